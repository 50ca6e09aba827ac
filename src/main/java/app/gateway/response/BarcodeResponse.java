/*
 * Parses a barcode reply. When the result data is a JSON object, it is turned back into text and
 * handed to a new BarcodeInfo.
 */
package app.gateway.response;

import org.json.JSONObject;

public class BarcodeResponse extends ResponseBase {
    /**
     * Stays null unless the result data was a JSON object, so callers must check it before use.
     */
    public BarcodeInfo barcodeInfo = null;

    public static BarcodeResponse parse(String msg){
        BarcodeResponse res = new BarcodeResponse();
        res.onMessage(msg);
        return res;
    }

    @Override
    protected void parseData(Object data) {
        if(data instanceof JSONObject) {
            barcodeInfo = new BarcodeInfo();
            barcodeInfo.onMessage(data.toString());
        }
    }
}
