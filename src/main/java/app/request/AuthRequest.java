/*
 * Sends the sign-in calls: app version check, one-time password request, login check and password
 * change. Each method fills a JSON object, wraps it with buildPayload as its last step, then calls
 * startRequest with a code. parseResponse later uses that code to choose the parser: 0x1000 gives
 * CustomerInfoResponse and 0x1300 gives AppUpdateResponse.
 */
package app.request;

import android.content.Context;

import app.gateway.response.AppUpdateResponse;
import app.gateway.response.CustomerInfoResponse;
import app.gateway.response.EmptyResponse;
import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;
import app.net.request.HttpResponse;
import app.config.ApiUrls;
import app.common.util.DeviceInfo;
import app.common.util.Crypto;
import app.common.util.DateUtils;

import org.json.JSONObject;

public class AuthRequest extends BaseRequest {

    /**
     * Kept here because BaseRequest holds its own copy privately; getAppVersion needs it to read
     * the version name through DeviceInfo.
     */
    Context context;

    public AuthRequest(Context context, ResponseCallback<ResponseBase> callback) {
        super(context, callback);

        this.context = context;
    }

    @Override
    protected ResponseBase parseResponse(int id, HttpResponse response) {

        ResponseBase result;
        switch (id) {
            case 0x1000:
                result = CustomerInfoResponse.parse(response.content);
                break;
            case 0x1300:
                result = AppUpdateResponse.parse(response.content);
                break;
            // Reached by sendOtp (0x1100) and changePassword (0x1200), whose replies come back as
            // EmptyResponse.
            default:
                result = EmptyResponse.parse(response.content);
        }

        return result;
    }

    public void getAppVersion(int id) {
        JSONObject request = new JSONObject();
        try {
            request.put("type", "GETAPPVERSION");
            // MSISDN is the fixed value "0" and APP_OS the fixed "A"; no account data is read for
            // this call.
            request.put("MSISDN", "0");
            request.put("APP_OS", "A");
            request.put("APP_VRID", DeviceInfo.getInstance(context).getVersionName());
            request = buildPayload(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startRequest(0x1300, id, ApiUrls.getUrl(), request, "POST");
    }

    public void sendOtp(int id, String msisdn) {
        JSONObject json = new JSONObject();

        try {
            json.put("type", "SENDOTPPWD_1");
            json.put("MSISDN", msisdn);
            json.put("DEVICE", "A");
            json = buildPayload(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startRequest(0x1100, id, ApiUrls.getUrl(), json, "POST");
    }

    public void checkLogin(int id, String msisdn, String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "CHECKLOGIN");
            json.put("MSISDN", msisdn);
            // The password goes through Crypto.md5 before it enters the payload, so the raw value
            // is not put in this JSON.
            json.put("MPassword", Crypto.md5(password));
            json.put("Cid", "009,026,036");
            json = buildPayload(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startRequest(0x1000, id, ApiUrls.getUrl(), json, "POST");

    }

    public void changePassword(int id, String msisdn, String otp, String newPassword) {
        JSONObject request = new JSONObject();
        try {

            request.put("type", "CHECKOPPWD");
            request.put("MSISDN", msisdn);
            request.put("OTP_CODE", otp);
            request.put("NEW_LOGINPW", newPassword);
            // Login time uses the pattern yyyy/MM/dd HH:mm:ss, with separators, unlike the compact
            // TIMESTAMP pattern used by other requests.
            request.put("OTP_LOGINTIME", DateUtils.formatTaipeiTime("yyyy/MM/dd HH:mm:ss"));
            request = buildPayload(request);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        startRequest(0x1200, id, ApiUrls.getUrl(), request, "POST");
    }
}
