/*
 * Shared base for every request class here. It keeps the Context, adds a language code to each
 * payload, and wraps the payload into an outer object whose data field holds the encrypted JSON
 * text. Subclasses build their fields, call buildPayload last, pass its result to startRequest
 * from AsyncRequest, and implement parseResponse to turn the reply into a ResponseBase.
 */
package app.request;

import android.content.Context;

import app.common.util.Crypto;
import app.common.util.LocaleUtils;
import app.net.callback.AsyncRequest;
import app.net.callback.ResponseCallback;
import app.gateway.response.ResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest extends AsyncRequest<ResponseBase> {
    private Context context;

    public BaseRequest(Context context, ResponseCallback<ResponseBase> callback) {
        super(callback);
        this.context = context;
    }

    // Takes every second character of the seed string
    private static String buildKey() {
        StringBuilder key = new StringBuilder();
        String keyString = "0a9b0c8d1eqfagzh2iwjskxl3mendoc";
        for (int count = 0; count < keyString.length(); count++) {
            if (count % 2 == 0) {
                key.append(keyString.charAt(count));
            }
        }
        return key.toString();
    }

    /**
     * Static and synchronized, so concurrent requests from any subclass encrypt one at a time; the
     * iv and key are rebuilt on every call.
     */
    public static  synchronized String encrypt(String plaintext) {

        try {

            String iv = buildIv();
            String key = buildKey();

            return Crypto.encrypt(plaintext, iv , key);
        } catch (Exception e) {
        }

        return plaintext;
    }

    // Takes every second character of the seed string
    private static String buildIv() {
        StringBuilder iv = new StringBuilder();
        String ivString = "0a9b0c8d1eqfagzh2iwjskxl3mendoc";
        for (int count = 0; count < ivString.length(); count++) {
            if (count % 2 == 0) {
                iv.append(ivString.charAt(count));
            }
        }
        return iv.toString();
    }

    /**
     * The language code is added to json in place before serializing, so it ends up inside the
     * encrypted data, not beside modelName. Result shape: {"modelName":"app","data":<cipher
     * text>}.
     */
    protected JSONObject buildPayload(JSONObject json) {
        addLanguageCode(json);

        JSONObject body = new JSONObject();
        try {
            body.put("modelName", "app");
            body.put("data", encrypt(json.toString()));
        } catch (JSONException ex) {
        }
        return body;
    }

    protected JSONObject addLanguageCode(JSONObject req) {
        try {
            if (!req.has("LANGU_CODE")) {
                String index = LocaleUtils.getLanguageIndex(context);
                // A LANGU_CODE already set by the caller is kept; an empty index from LocaleUtils
                // is replaced by "0".
                req.put("LANGU_CODE", index.isEmpty() ? "0" : index);
            }
        } catch (JSONException ex) {
        }

        return req;
    }
}
