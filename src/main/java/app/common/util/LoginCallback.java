/*
 * Completes a login response. On success it sets ApiFacade.sessionFlag, caches the returned
 * customer profile, and saves the msisdn and password to Prefs, then forwards the response.
 */
package app.common.util;

import android.content.Context;

import app.gateway.response.CustomerInfoResponse;
import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;

final class LoginCallback implements ResponseCallback<ResponseBase> {

    final Context context;
    final ResponseCallback delegate;
    final String msisdn;
    final String userPw;

    LoginCallback(Context context, String msisdn, String userPw, ResponseCallback delegate) {
        this.context = context;
        this.msisdn = msisdn;
        this.userPw = userPw;
        this.delegate = delegate;
    }

    @Override
    public void deliver(int requestCode, ResponseBase responseBase) {
        // The cast requires the response to be a CustomerInfoResponse; any other type throws
        // ClassCastException before the delegate is reached.
        CustomerInfoResponse profile = (CustomerInfoResponse) responseBase;
        if (profile.isSuccess()) {
            ApiFacade.sessionFlag = true;
            SessionCache.profile = profile;
            Prefs prefs = Prefs.getInstance(context);
            prefs.setMsisdn(msisdn);
            prefs.setUserPw(userPw);
        }
        if (delegate != null) {
            delegate.deliver(requestCode, responseBase);
        }
    }
}
