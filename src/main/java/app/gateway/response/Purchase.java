/*
 * Holds one purchase parsed from JSON object text: the product name, the channel, and a purchase
 * time reformatted from "yyyy-MM-dd HH:mm" to "yyyy/MM/dd HH:mm".
 */
package app.gateway.response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.net.callback.MessageListener;

public class Purchase implements MessageListener {
    private String productName = "";
    private String purchaseDate = "";
    private String productChannel = "";

    public String getProductChannel() {
        return productChannel;
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            productName =  json.optString("PRODUCTNAME");
            productChannel =  json.optString("PRODUCTCHANNEL");
            // The name and channel are set first, and the raw date is stored before conversion. A
            // date that does not parse therefore stays as raw text, and the other two fields are
            // kept.
            purchaseDate = json.optString("PURCHASEDATE");
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(purchaseDate);
            purchaseDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date);
        } catch (Exception e) {
        }
    }

    public String getProductName() {
        return productName;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

}
