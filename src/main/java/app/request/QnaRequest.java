/*
 * Sends a QANDACOUNT call for one question id on behalf of the signed-in line. Every reply,
 * whatever its code, is parsed as EmptyResponse, so no typed data comes back through this class.
 */
package app.request;

import android.content.Context;

import app.common.util.ApiFacade;
import app.gateway.response.EmptyResponse;
import app.net.callback.ResponseCallback;
import app.gateway.response.ResponseBase;
import app.net.request.HttpResponse;
import app.config.ApiUrls;

import org.json.JSONObject;

public class QnaRequest extends BaseRequest {

    public QnaRequest(Context context, ResponseCallback<ResponseBase> callback) {
        super(context, callback);

    }

    @Override
    protected ResponseBase parseResponse(int id, HttpResponse response) {

        return EmptyResponse.parse(response.content);
    }

    public void requestQnaCount(int id, String qnaId) {

        JSONObject request = new JSONObject();
        try {
            request.put("type", "QANDACOUNT");
            request.put("MSISDN", ApiFacade.getRawMsisdn());
            request.put("QNAID", qnaId);
            request = buildPayload(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 4096 equals 0x1000; parseResponse ignores the code in any case.
        startRequest(4096, id, ApiUrls.getUrl(), request, "POST");

    }
}
