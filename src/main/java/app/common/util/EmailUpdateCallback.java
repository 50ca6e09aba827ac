/*
 * Wraps a response callback so that a successful email change is written into the cached session
 * profile, then forwards the response unchanged.
 */
package app.common.util;

import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;

final class EmailUpdateCallback implements ResponseCallback<ResponseBase> {

    final String value;
    final ResponseCallback delegate;

    EmailUpdateCallback(String value, ResponseCallback delegate) {
        this.value = value;
        this.delegate = delegate;
    }

    @Override
    public void deliver(int requestCode, ResponseBase responseBase) {
        // A failure leaves the cache untouched, and so does a null cached profile.
        if (responseBase.isSuccess()) {
            if (SessionCache.profile != null) {
                SessionCache.profile.setEmail(value);
            }
        }
        if (delegate != null) {
            delegate.deliver(requestCode, responseBase);
        }
    }
}
