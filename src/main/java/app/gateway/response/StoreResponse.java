/*
 * Parses a store reply whose result object gives a store code and a store name. Only the name has
 * a getter.
 */
package app.gateway.response;

import org.json.JSONObject;

public class StoreResponse extends ResponseBase {
    private String storeName = "";
    private String storeCode = "";

    public static StoreResponse parse(String msg) {
        StoreResponse res = new StoreResponse();
        res.onMessage(msg);
        return res;
    }

    @Override
    protected void parseData(Object data) {
        // Null or non-object result data leaves both fields as "".
        if(!(data instanceof JSONObject)) {
            return;
        }

        JSONObject json = (JSONObject) data;
        storeCode = json.optString("STORE_CODE");
        storeName = json.optString("STORE_NAME");
    }

    public String getStoreName() {
        return storeName;
    }
}
