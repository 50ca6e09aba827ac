/*
 * Wraps a response callback so that a successful gender update stores a code in the cached
 * profile, then forwards the response. The code is found by matching the chosen label against
 * localized strings.
 */
package app.common.util;

import android.content.Context;

import com.oblemex.gw.R;

import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;

final class GenderCallback implements ResponseCallback<ResponseBase> {
    final String genderLabel;
    final ResponseCallback delegate;
    final Context context;

    GenderCallback(Context context, String newGender, ResponseCallback delegate) {
        this.context = context;
        this.genderLabel = newGender;
        this.delegate = delegate;
    }

    @Override
    public void deliver(int requestCode, ResponseBase responseBase) {
        if (responseBase.isSuccess() && SessionCache.profile != null) {
            // Labels are compared with the current locale's strings: the male label becomes "M",
            // the female label becomes "F", and any other text becomes an empty string.
            if (context.getString(R.string.male).equals(genderLabel)) {
                SessionCache.profile.setGender("M");
            } else if (context.getString(R.string.female).equals(genderLabel)) {
                SessionCache.profile.setGender("F");
            } else {
                SessionCache.profile.setGender("");
            }
        }
        if (delegate != null) {
            delegate.deliver(requestCode, responseBase);
        }
    }
}
