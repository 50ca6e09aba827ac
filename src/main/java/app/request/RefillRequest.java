/*
 * Builds the top-up calls: prepaid info query, ad query, store name lookup and PIN code refill,
 * and maps their replies to parsers by code. parseResponse has one side effect: a successful
 * 0x1100 reply stores its records in the static SessionCache.rechargeRecords, where any reader
 * sees them until the next successful reply replaces them. refillPinCode is private and reached
 * only through its two public wrappers.
 */
package app.request;

import android.content.Context;

import app.gateway.response.EmptyResponse;
import app.gateway.response.RechargeHistoryResponse;
import app.gateway.response.ResponseBase;
import app.gateway.response.BannerResponse;
import app.gateway.response.StoreResponse;
import app.net.callback.ResponseCallback;
import app.net.request.HttpResponse;
import app.config.ApiUrls;
import app.common.util.DateUtils;
import app.common.util.ApiFacade;
import app.common.util.SessionCache;

import org.json.JSONObject;

public class RefillRequest extends BaseRequest {

    public RefillRequest(Context context, ResponseCallback<ResponseBase> callback) {
        super(context, callback);
    }

    @Override
    protected ResponseBase parseResponse(int id, HttpResponse response) {

        ResponseBase result;
        switch (id) {
            case 0x1100:
                RechargeHistoryResponse historyResponse = RechargeHistoryResponse.parse(response.content);
                result = historyResponse;

                // A failed reply leaves the previously cached records untouched; each success
                // replaces them.
                if (historyResponse.isSuccess()) {
                    SessionCache.rechargeRecords = historyResponse.getRecords();
                }
                break;

            case 0x1200:
                result = StoreResponse.parse(response.content);
                break;

            case 0x1300:
                result = BannerResponse.parse(response.content);
                break;

            default:
                result = EmptyResponse.parse(response.content);
                break;
        }
        return result;
    }

    public void queryPpdInfo(int id) {

        JSONObject request = new JSONObject();
        try {
            request.put("type", "QUERYPPDINFO");
            request.put("MSISDN", ApiFacade.getRawMsisdn());
            request.put("ContractId", ApiFacade.getContractId());
            request.put("COMPANYID", ApiFacade.getCompanyId());

            request = buildPayload(request);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Code 0x1100 is what triggers the caching of recharge records in parseResponse.
        startRequest(0x1100, id, ApiUrls.getUrl(), request, "POST");

    }

    /**
     * Same fields as AdRequest.queryAd, but sent under code 0x1300, which this class maps to
     * BannerResponse.
     */
    public void queryAd(int id, int count) {

        JSONObject request = new JSONObject();
        try {

            request.put("type", "QUERYAD");
            request.put("MSISDN", ApiFacade.getRawMsisdn());
            request.put("ContractId", ApiFacade.getContractId());
            request.put("AD_COUNT", String.valueOf(count));
            request = buildPayload(request);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        startRequest(0x1300, id, ApiUrls.getUrl(), request, "POST");

    }

    /**
     * Looks up a store by code; the reply is parsed as StoreResponse under 0x1200.
     */
    public void getStoreName(int id, String code) {

        JSONObject request = new JSONObject();
        try {

            request.put("type", "GETSTORENAME");
            request.put("MSISDN", ApiFacade.getRawMsisdn());
            request.put("STORE_CODE", code);
            request = buildPayload(request);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        startRequest(0x1200, id, ApiUrls.getUrl(), request, "POST");
    }

    /**
     * Sends the refill with the card lot and contract of the signed-in account even when msisdn
     * names another line; TIMESTAMP uses a 17-digit pattern down to milliseconds.
     */
    private void refillPinCode(int id, String msisdn, String pinCode, String store) {

        JSONObject request = new JSONObject();
        try {

            request.put("type", "REFILLPINCODE_1");
            request.put("MSISDN", msisdn);
            request.put("PINCODE", pinCode);
            request.put("RECOMMAND_STORE", store);
            request.put("ContractId", ApiFacade.getContractId());
            request.put("TIMESTAMP", DateUtils.formatTaipeiTime("yyyyMMddHHmmssSSS"));
            request.put("PPD_CARDLOTNO", ApiFacade.getCardLotNo());
            request = buildPayload(request);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 4096 is 0x1000, which has no case in parseResponse, so the refill reply becomes an
        // EmptyResponse.
        startRequest(4096, id, ApiUrls.getUrl(), request, "POST");

    }

    /**
     * Refills the account's own number and passes the store code as RECOMMAND_STORE.
     */
    public void refillPinCodeForSelf(int id, String pinCode, String store) {
        refillPinCode(id, ApiFacade.getRawMsisdn(), pinCode, store);
    }

    /**
     * Refills any given number with an empty RECOMMAND_STORE.
     */
    public void refillPinCodeSimple(int id, String msisdn, String pinCode) {
        refillPinCode(id, msisdn, pinCode, "");
    }
}
