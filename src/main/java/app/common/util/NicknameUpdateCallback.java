/*
 * Wraps a response callback so that a successful nickname change updates the cached session
 * profile before the caller is notified.
 */
package app.common.util;

import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;

final class NicknameUpdateCallback implements ResponseCallback<ResponseBase> {
    final ResponseCallback delegate;
    final String value;

    NicknameUpdateCallback(String newNickname, ResponseCallback delegate) {
        this.value = newNickname;
        this.delegate = delegate;
    }

    @Override
    public void deliver(int requestCode, ResponseBase responseBase) {
        // Nothing is cached on failure or when no profile is loaded; the delegate, if present, is
        // always called.
        if (responseBase.isSuccess()) {
            if (SessionCache.profile != null) {
                SessionCache.profile.setNickname(value);
            }
        }
        if (delegate != null) {
            delegate.deliver(requestCode, responseBase);
        }
    }
}
