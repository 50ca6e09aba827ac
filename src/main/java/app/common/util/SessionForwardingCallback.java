/*
 * Replaces the cached session profile with a successful customer-info response, then passes the
 * response on to the optional delegate.
 */
package app.common.util;

import app.gateway.response.CustomerInfoResponse;
import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;

final class SessionForwardingCallback implements ResponseCallback<ResponseBase> {

    final ResponseCallback delegate;

    SessionForwardingCallback(ResponseCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void deliver(int requestCode, ResponseBase responseBase) {
        // Requires a CustomerInfoResponse; a failed response keeps the previously cached profile.
        CustomerInfoResponse profile = (CustomerInfoResponse) responseBase;
        if (profile.isSuccess()) {
            SessionCache.profile = profile;
        }
        if (delegate != null) {
            delegate.deliver(requestCode, responseBase);
        }
    }
}
