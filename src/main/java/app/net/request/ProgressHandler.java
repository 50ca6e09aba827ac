/*
 * Delivers read progress from HttpRequest on the main thread, passing the running byte total from
 * msg.what and the request's content length to its listener.
 */
package app.net.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {

    final HttpRequest request;

    ProgressHandler(HttpRequest request, Looper looper) {
        super(looper);
        this.request = request;
    }

    @Override
    public void handleMessage(Message msg) {
        int progress = msg.what;
        request.listener.onProgress(request.response.contentLength, progress);
    }
}
