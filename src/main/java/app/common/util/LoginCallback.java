package app.common.util;

import android.content.Context;

import app.gateway.response.CustomerInfoResponse;
import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;

final class LoginCallback implements ResponseCallback<ResponseBase> {

    final Context context;
    final ResponseCallback delegate;
    final String primaryValue;
    final String secondaryValue;

    LoginCallback(Context context, String primary, String secondary, ResponseCallback delegate) {
        this.context = context;
        this.primaryValue = primary;
        this.secondaryValue = secondary;
        this.delegate = delegate;
    }

    @Override
    public void deliver(int i, ResponseBase responseBase) {
        CustomerInfoResponse profile = (CustomerInfoResponse) responseBase;
        if (profile.isSuccess()) {
            ApiFacade.sessionFlag = true;
            SessionCache.profile = profile;
            Prefs prefs = Prefs.getInstance(context);
            prefs.setMsisdn(primaryValue);
            prefs.setUserPw(secondaryValue);
        }
        if (delegate != null) {
            delegate.deliver(i, responseBase);
        }
    }
}
