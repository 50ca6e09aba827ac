/*
 * Passes each response straight to the wrapped callback with no side effects, and does nothing
 * when no delegate was given.
 */
package app.common.util;

import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;

final class ForwardingCallback implements ResponseCallback<ResponseBase> {
    final ResponseCallback delegate;

    ForwardingCallback(ResponseCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void deliver(int requestCode, ResponseBase responseBase) {
        if (delegate != null) {
            delegate.deliver(requestCode, responseBase);
        }
    }
}
