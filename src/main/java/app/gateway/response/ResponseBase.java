/*
 * Shared parsing for the reply classes. onMessage reads the status code and description, picks a
 * display text, and then passes the result data to the subclass's parseData. Each subclass here
 * has a static parse that creates an instance and calls onMessage, so their fields are filled only
 * through this path.
 */
package app.gateway.response;

import app.request.StatusMessages;
import app.common.util.AppUtils;
import app.net.callback.MessageListener;
import app.net.callback.Result;

import com.oblemex.gw.application.TApplication;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseBase extends Result implements MessageListener {
    /**
     * Starts as "10018", the same code set for an empty message, so an instance that never
     * receives a message reports that code.
     */
    private String statusCode = "10018";
    private String statusDesc = "";
    private String langDesc = "";

    public String getLangDesc() {
        return langDesc;
    }

    protected abstract void parseData(Object data);

    @Override
    public void onMessage(String message) {
        // Null or empty text never reaches parseData, so subclass fields keep their defaults.
        if (message == null || message.isEmpty()) {
            statusCode = "10018";
            statusDesc = StatusMessages.getMessage(TApplication.appContext, statusCode);
            langDesc = statusDesc;
        } else {
            try {
                JSONObject json = new JSONObject(message);
                json = AppUtils.upperCaseKeys(json);
                // Keys are looked up in upper case after upperCaseKeys. A missing STATUSCODE gives
                // "90001", and a missing STATUSDESC falls back to the StatusMessages text for that
                // code.
                statusCode = json.optString("STATUSCODE", "90001");
                statusDesc = json.optString("STATUSDESC",
                        StatusMessages.getMessage(TApplication.appContext, statusCode));
                // opt returns null when RESULTDATA is absent, and parseData still runs with null
                // or any non-object value, so each subclass checks the type itself.
                Object data = json.opt("RESULTDATA");
                if (data instanceof JSONObject) {
                    // Only an object result can supply RESULT_LANGU_DESC. Otherwise langDesc keeps
                    // its earlier value, which is "" on a fresh instance.
                    langDesc = ((JSONObject) data).optString("RESULT_LANGU_DESC", statusDesc);
                }
                parseData(data);
            } catch (JSONException e) {
                statusCode = "10001";
                statusDesc = StatusMessages.getMessage(TApplication.appContext, statusCode);
                langDesc = statusDesc;
            }
        }
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        // "00000" and "10010" both count as success. Every other code, including the defaults set
        // above, does not.
        return statusCode.equals("00000") || statusCode.equals("10010");
    }
}
