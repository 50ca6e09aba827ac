/*
 * Reads and updates the member profile of the signed-in line, and looks up another line's customer
 * profile. The update helpers all funnel into updateMemberInfo, which names one column per call in
 * UD_COLUMN and puts its value in UD_VALUE1. Reply codes steer parseResponse: 0x3200 to
 * CustomerInfoResponse, 0x3400 to CardLotResponse, and updates under 0x3300 to EmptyResponse.
 */
package app.request;

import android.content.Context;

import app.gateway.response.CardLotResponse;
import app.gateway.response.CustomerInfoResponse;
import app.gateway.response.EmptyResponse;
import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;
import app.net.request.HttpResponse;
import app.config.ApiUrls;
import app.common.util.ApiFacade;

import org.json.JSONObject;

public class ProfileRequest extends BaseRequest {

    public ProfileRequest(Context context, ResponseCallback<ResponseBase> callback) {
        super(context, callback);
    }

    @Override
    protected ResponseBase parseResponse(int id, HttpResponse res) {
        ResponseBase result;
        switch (id) {
            case 0x3200:
                result = CustomerInfoResponse.parse(res.content);
                break;

            case 0x3400:
                result = CardLotResponse.parse(res.content);
                break;

            default:
                result = EmptyResponse.parse(res.content);
                break;
        }

        return result;
    }

    public void getMemberInfo(int id) {

        JSONObject request = new JSONObject();
        try {
            request.put("type", "GETMEMBERINFO_1");
            request.put("MSISDN", ApiFacade.getRawMsisdn());
            request.put("ContractId", ApiFacade.getContractId());
            request = buildPayload(request);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        startRequest(0x3200, id, ApiUrls.getUrl(), request, "POST");
    }

    /**
     * Each of these wrappers fixes the column name, so one call changes one field; changing
     * several fields means one request per field.
     */
    public void updateNickname(int id, String nickname) {
        updateMemberInfo(id, "NICKNAME", nickname);
    }

    public void updateGender(int id, String gender) {
        updateMemberInfo(id, "GENDER", gender);
    }

    public void updateEmail(int id, String email) {
        updateMemberInfo(id, "EMAIL", email);
    }

    public void updateBirthday(int id, String birthday) {
        updateMemberInfo(id, "BIRTHDAY", birthday);
    }

    public void updatePicture(int id, String picture) {
        updateMemberInfo(id, "PICFILEBINARY", picture);
    }

    /**
     * field must not be null, since equals is called on it; the wrappers above always pass a
     * literal.
     */
    public void updateMemberInfo(int id, String field, String value) {
        JSONObject request = new JSONObject();

        try {
            request.put("type", "UPDATEMEMBERINFO");
            request.put("MSISDN", ApiFacade.getRawMsisdn());
            request.put("ContractId", ApiFacade.getContractId());
            request.put("UD_COLUMN", field);
            request.put("UD_VALUE1", value);
            // Only a picture update adds UD_VALUE2, a file name built from the uid, so uid "42"
            // gives "42.jpg".
            if (field.equals("PICFILEBINARY")) {
                request.put("UD_VALUE2", ApiFacade.getUid() + ".jpg");
            }
            request = buildPayload(request);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        startRequest(0x3300, id, ApiUrls.getUrl(), request, "POST");
    }

    /**
     * Unlike the other methods here, the number comes from the caller and no ContractId is sent;
     * the reply is read as CardLotResponse.
     */
    public void getCustProfile(int id, String msisdn) {
        JSONObject request = new JSONObject();
        try {
            request.put("type", "GETCUSTPROFILE");
            request.put("MSISDN", msisdn);
            request = buildPayload(request);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        startRequest(0x3400, id, ApiUrls.getUrl(), request, "POST");
    }
}
