/*
 * Builds the QUERYAD request for the signed-in line, asking for a given number of ads, and turns
 * the reply into a BannerResponse. The fields go through the inherited buildPayload before
 * startRequest, and parseResponse picks the parser by the code passed first to startRequest.
 */
package app.request;

import android.content.Context;

import app.common.util.ApiFacade;
import app.gateway.response.BannerResponse;
import app.gateway.response.EmptyResponse;
import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;
import app.net.request.HttpResponse;
import app.config.ApiUrls;

import org.json.JSONObject;

public class AdRequest extends BaseRequest {

    public AdRequest(Context context, ResponseCallback<ResponseBase> callback) {
        super(context, callback);
    }

    @Override
    protected ResponseBase parseResponse(int id, HttpResponse response) {

        // Only code 0x1000, the one queryAd sends, yields a BannerResponse; any other code falls
        // back to EmptyResponse.
        return id == 0x1000 ?
                BannerResponse.parse(response.content) :
                EmptyResponse.parse(response.content);
    }

    public void queryAd(int id, int count) {

        JSONObject request = new JSONObject();
        try {

            request.put("type", "QUERYAD");
            request.put("MSISDN", ApiFacade.getRawMsisdn());
            request.put("ContractId", ApiFacade.getContractId());
            // The count is sent as a string, so 3 becomes "3".
            request.put("AD_COUNT", String.valueOf(count));
            request = buildPayload(request);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        startRequest(0x1000, id, ApiUrls.getUrl(), request, "POST");

    }
}
