/*
 * Wraps a response callback so that a successful birthday change is mirrored into the cached
 * session profile before the caller's own callback runs.
 */
package app.common.util;

import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;

final class BirthdayUpdateCallback implements ResponseCallback<ResponseBase> {

    final ResponseCallback delegate;
    final String value;

    BirthdayUpdateCallback(String newBirthday, ResponseCallback delegate) {
        this.value = newBirthday;
        this.delegate = delegate;
    }

    @Override
    public void deliver(int requestCode, ResponseBase responseBase) {
        if (responseBase.isSuccess()) {
            if (SessionCache.profile != null) {
                SessionCache.profile.setBirthday(value);
            }
        }
        // The delegate is optional; when present it always receives the response, whether it
        // succeeded or failed.
        if (delegate != null) {
            delegate.deliver(requestCode, responseBase);
        }
    }
}
