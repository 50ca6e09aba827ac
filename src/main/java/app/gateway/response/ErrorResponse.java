/*
 * Parses an error reply whose result object carries an error code and an error message.
 */
package app.gateway.response;

import org.json.JSONObject;

public class ErrorResponse extends ResponseBase {
    public String errCode = "";
    public String errMsg = "";

    public static ErrorResponse parse(String msg) {
        ErrorResponse res = new ErrorResponse();
        res.onMessage(msg);
        return res;
    }

    @Override
    protected void parseData(Object data) {
        if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            errCode = obj.optString("ERR_CDE");
            errMsg = obj.optString("ERR_MSG");
        }
    }

    /**
     * True only for code "00". A missing ERR_CDE leaves "" and gives false.
     */
    public boolean isOk() {
        return errCode.equals("00");
    }
}
