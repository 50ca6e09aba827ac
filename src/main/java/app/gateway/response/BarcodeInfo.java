package app.gateway.response;

import app.net.callback.MessageListener;

import org.json.JSONObject;

/**
 * Holds barcode fields. Only the ticket number, the three barcodes and the expiry come from the
 * message. Lot, batch, serial, detail, serial number and note change only through their setters.
 */
public class BarcodeInfo implements MessageListener {
    private String tNo = "";
    private String barcode1 = "";
    private String barcode2 = "";
    private String barcode3 = "";
    private String barcodeExpiry = "";
    private String barcodeLot = "";
    private String barcodeBatch = "";
    private String barcodeSerial = "";
    private String barcodeDetail = "";
    private String serialNumber = "";
    private String barcodeNote = "";

    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // Fields sit under a nested resultData object. If it is absent, json becomes null, the
            // next read throws, and the catch leaves every field at its previous value.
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

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getBarcode2() {
        return barcode2;
    }

    public void setBarcodeSerial(String barcodeSerial) {
        this.barcodeSerial = barcodeSerial;
    }

    public String getBarcode3() {
        return barcode3;
    }

    public void setBarcodeBatch(String barcodeBatch) {
        this.barcodeBatch = barcodeBatch;
    }

    public String getBarcodeSerial() {
        return barcodeSerial;
    }

    public void setBarcodeDetail(String barcodeDetail) {
        this.barcodeDetail = barcodeDetail;
    }

    public String getBarcodeBatch() {
        return barcodeBatch;
    }

    public void setBarcodeLot(String barcodeLot) {
        this.barcodeLot = barcodeLot;
    }

    public String getBarcodeExpiry() {
        return barcodeExpiry;
    }

    public void setBarcodeNote(String barcodeNote) {
        this.barcodeNote = barcodeNote;
    }

    public String getBarcodeLot() {
        return barcodeLot;
    }

    public String getBarcodeNote() {
        return barcodeNote;
    }
}
