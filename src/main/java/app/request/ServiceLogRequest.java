/*
 * Sends one service log entry through the GWAPPSERVICELOG call and parses the reply under code
 * 0x1000 as PlainResponse. The caller supplies line, contract, service code and texts; status,
 * channel and system fields are fixed.
 */
package app.request;

import android.content.Context;

import app.gateway.response.EmptyResponse;
import app.gateway.response.PlainResponse;
import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;
import app.net.request.HttpResponse;
import app.config.ApiUrls;

import org.json.JSONObject;

public class ServiceLogRequest extends BaseRequest {

    public ServiceLogRequest(Context context, ResponseCallback<ResponseBase> callback) {
        super(context, callback);
    }

    @Override
    protected ResponseBase parseResponse(int id, HttpResponse response) {
        ResponseBase result;

        switch (id) {
            case 0x1000:
                result = PlainResponse.parse(response.content);
                break;
            default:
                result = EmptyResponse.parse(response.content);
        }

        return result;
    }

    public void logServiceEvent(int id, String msisdn, String contractId, String serviceCode, String behavior, String actionDesc, String message) {

        JSONObject request = new JSONObject();
        try {
            request.put("type", "GWAPPSERVICELOG");
            request.put("MSISDN", msisdn);
            request.put("ContractId", contractId);
            request.put("SERVICECODE", serviceCode);
            request.put("STATUSORDER", "0");
            // SO_DESC joins the action text and behavior with a dash, so "open" and "tap" give
            // "open-tap"; the behavior argument reaches the server only here, since BEHAVIOR is
            // always "0".
            request.put("SO_DESC", actionDesc + "-" + behavior);
            request.put("RE_STATUS", "00000");
            // RE_STATUS is fixed at "00000", while the caller's message text goes into RE_DESC.
            request.put("RE_DESC", message);
            request.put("CHANNEL", "GWA_Android");
            request.put("OUT_SYSTEM", "GWA");
            request.put("BEHAVIOR", "0");
            request = buildPayload(request);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        startRequest(0x1000, id, ApiUrls.getUrl(), request, "POST");
    }
}
