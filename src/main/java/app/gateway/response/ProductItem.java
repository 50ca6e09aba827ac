/*
 * Holds one product parsed from JSON object text, one per array element that ProductItemList hands
 * it. The price and pnlName can also be overwritten through setters.
 */
package app.gateway.response;

import org.json.JSONObject;

import app.net.callback.MessageListener;

public class ProductItem implements MessageListener {
    private String ppiId = "";
    private String pnlName = "";
    private String price = "";
    private String pnlContext = "";
    private String expiryDay = "";
    private String expiryMonth = "";
    private String csvId = "";
    private String csvType = "";
    private String ppiIdRef = "";
    private String pName = "";
    private String erpPn = "";

    public String getCsvType() {
        return csvType;
    }

    @Override
    public void onMessage(String message) {
        // Text that is not a JSON object throws on construction and is caught, leaving every field
        // unchanged.
        try {
            JSONObject json = new JSONObject(message);
            // Missing keys read as "", so the getters return "" rather than null.
            pnlName = json.optString("PNL_PNAME");
            price = json.optString("PPRICE");
            pnlContext = json.optString("PNL_PCONTEXT");
            ppiId = json.optString("PPI_ID");
            expiryDay = json.optString("PP_EXPIRDATE_D");
            expiryMonth = json.optString("PP_EXPIRDATE_M");
            csvId = json.optString("CSV_ID");
            csvType = json.optString("CSV_TYPE");
            ppiIdRef = json.optString("PPI_ID");
            pName = json.optString("PNAME");
            erpPn = json.optString("ERP_PN");
        } catch (Exception e) {
        }
    }

    public String getErpPn() {
        return erpPn;
    }

    /**
     * Overrides the parsed price until the next onMessage call replaces it.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getExpiryDay() {
        return expiryDay;
    }

    public void setPnlName(String pnlName) {
        this.pnlName = pnlName;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getPpiId() {
        return ppiId;
    }

    public String getPrice() {
        return price;
    }

    public String getPName() {
        return pName;
    }

    public String getPnlName() {
        return pnlName;
    }
}
