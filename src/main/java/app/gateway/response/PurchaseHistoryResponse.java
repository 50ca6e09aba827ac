/*
 * Parses a purchase history reply whose result object holds the purchase array as text under
 * RETURNDATA.
 */
package app.gateway.response;

import java.util.List;

import org.json.JSONObject;

public class PurchaseHistoryResponse extends ResponseBase {
    PurchaseList purchases = new PurchaseList();

    public static PurchaseHistoryResponse parse(String msg) {
        PurchaseHistoryResponse res = new PurchaseHistoryResponse();
        res.onMessage(msg);
        return res;
    }

    @Override
    protected void parseData(Object data) {
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            purchases.onMessage(json.optString("RETURNDATA"));
        }
    }

    /**
     * Returns the live list. It is empty when the result was not an object, or when RETURNDATA was
     * missing or not an array.
     */
    public List<Purchase> getPurchases() {
        return purchases.getItems();
    }

}
