/*
 * Runs an HTTP call on a new background thread and hands the outcome back through a Handler bound
 * to the Looper of the thread that built the object. startRequest starts a RequestThread, which
 * calls HttpRequest with the chosen method and passes the HttpResponse to dispatch. The
 * ResultHandler then has the subclass's parseResponse turn it into a result and delivers that to
 * the ResponseCallback under the original request code. The who value travels in arg1 and the
 * request code in what.
 */
package app.net.callback;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.net.request.HttpRequest;
import app.net.request.HttpResponse;

public abstract class AsyncRequest<T extends Result> {
    private ResponseCallback<T> callback;
    private ResultHandler<T> handler;
    private final Object lock = new Object();


    public AsyncRequest(ResponseCallback<T> callback) {
        this.callback = callback;
        if (callback != null) {
            // Without a callback no handler is made, so sendMessage drops every result; the
            // no-argument Handler constructor needs a Looper on the current thread.
            handler = new ResultHandler<T>(this, callback);
        }
    }

    /**
     * Called from the handler's thread with a non-null response; a result returned with a null
     * response field gets the raw response attached afterwards.
     */
    protected abstract T parseResponse(int who, HttpResponse response);


    private final void dispatch(int who, int requestCode, HttpResponse response) {
        // Serializes sends from concurrent request threads that share this object.
        synchronized (lock) {
            sendMessage(who, requestCode, response);
        }
    }

    private void sendMessage(int who, int requestCode, Object obj) {
        Message message = new Message();
        message.what = requestCode;
        message.obj = obj;
        message.arg1 = who;

        if (handler != null)
            handler.sendMessage(message);
    }

    protected void startRequest(int who, int requestCode, String url, JSONObject jsonBody, String method) {
        AsyncRequest.RequestThread thread = new AsyncRequest.RequestThread(who, requestCode, url, jsonBody, method);
        thread.start();
    }


    class RequestThread extends Thread {
        private int who;
        private ContentValues values;
        private JSONObject json;
        private int requestCode;
        private HttpRequest request;

        private String method;


        private RequestThread(int who, int requestCode, String url, String method) {
            this.who = who;
            this.requestCode = requestCode;
            this.method = method;
            request = new HttpRequest(url);
        }

        public RequestThread(int who, int requestCode, String url, JSONObject json, String method) {
            this(who, requestCode, url, method);
            this.json = json;
        }


        /**
         * Any method string other than these four leaves response null, which the handler replaces
         * with a fresh HttpResponse carrying code -1.
         */
        private void performRequest() {
            HttpResponse response = null;
            if (method.equals("POST")) {
                response = request.post();
            } else if (method.equals("GET")) {
                response = request.get();
            } else if (method.equals("PUT")) {
                response = request.put();
            } else if (method.equals("DELETE")) {
                response = request.delete();
            }

            dispatch(who, requestCode, response);
        }

        @Override
        public void run() {
            if (values != null && values.size() > 0)
                request.setParams(values);
            else if (json != null)
                request.setJsonBody(json);

            performRequest();
        }
    }

    /**
     * Static, and holds the callback and owner only weakly, so a queued message does not keep them
     * alive; if either has been collected when the message arrives, the result is dropped without
     * parsing.
     */
    private static class ResultHandler<T extends Result> extends Handler {

        private WeakReference<ResponseCallback<T>> callback;
        private WeakReference<AsyncRequest> owner;


        public ResultHandler(AsyncRequest owner, ResponseCallback<T> callback) {
            this.owner = new WeakReference<>(owner);
            this.callback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            ResponseCallback<T> callbackInstance = callback.get();
            AsyncRequest owner = this.owner.get();

            if (callbackInstance != null && owner != null) {
                int who = msg.arg1;
                int requestCode = msg.what;

                // -800 marks a ready-made result that is delivered without parsing
                if (who == -800) {
                    Result result = (Result) msg.obj;
                    if (callbackInstance != null)
                        callbackInstance.deliver(requestCode, (T) result);
                    return;
                }

                // Example: an unsupported method sends null, so parseResponse sees an empty
                // response with code -1 and message "Prepare connection".
                HttpResponse response = msg.obj != null ? (HttpResponse) msg.obj : new HttpResponse();
                T result = (T) owner.parseResponse(who, response);
                if (result != null && result.response == null)
                    result.response = response;
                if (callbackInstance != null)
                    callbackInstance.deliver(requestCode, result);
            }
        }
    }
}
