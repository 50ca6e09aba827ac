/*
 * Holds one barcode record. onMessage reads a ticket number, three barcode strings and an expiry
 * from a nested object, while the order details beside them are set by the caller. Getters expose
 * both groups.
 */
package app.gateway.response;

import app.net.callback.MessageListener;

import org.json.JSONObject;

/**
 * Holds barcode fields. Only the ticket number, the three barcodes and the expiry come from the
 * message. The order's own fields change only through their setters.
 */
public class BarcodeInfo implements MessageListener {
    private String tNo = "";
    private String barcode1 = "";
    private String barcode2 = "";
    private String barcode3 = "";
    private String barcodeExpiry = "";
    private String msisdn = "";
    private String csvType = "";
    private String csvName = "";
    private String erpPn = "";
    private String amount = "";
    private String planName = "";

    public String getAmount() {
        return amount;
    }

    @Override
    public void onMessage(String message) {
        // Every failure is swallowed, so the fields keep whatever they held before the call.
        try {
            JSONObject json = new JSONObject(message);
            // optJSONObject returns null when resultData is missing or is not an object. The next
            // read then throws and is caught, so no field changes.
            json = json.optJSONObject("resultData");
            tNo = json.optString("T_NO");
            barcode1 = json.optString("BARCODE_1");
            barcode2 = json.optString("BARCODE_2");
            barcode3 = json.optString("BARCODE_3");
            barcodeExpiry = json.optString("BARCODE_Expiration_Date");
        } catch (Exception e) {
        }
    }

    public String getBarcode1() {
        return barcode1;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBarcode2() {
        return barcode2;
    }

    public void setCsvName(String csvName) {
        this.csvName = csvName;
    }

    public String getBarcode3() {
        return barcode3;
    }

    public void setCsvType(String csvType) {
        this.csvType = csvType;
    }

    public String getCsvName() {
        return csvName;
    }

    public void setErpPn(String erpPn) {
        this.erpPn = erpPn;
    }

    public String getCsvType() {
        return csvType;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getBarcodeExpiry() {
        return barcodeExpiry;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getPlanName() {
        return planName;
    }
}
