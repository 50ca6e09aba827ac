/*
 * Holds one option parsed from JSON object text, one per element of the array that CsvOptionList
 * parses. Only the name, the short name and the type have getters.
 */
package app.gateway.response;

import org.json.JSONObject;

import app.net.callback.MessageListener;

public class CsvOption implements MessageListener
{
    private String csvId = "";
    private String csvType = "";
    private String csvNameShort = "";
    private String csvName = "";
    private String seq = "";
    private Boolean isDefault = false;

    public String getCsvName() {
        return csvName;
    }

    @Override
    public void onMessage(String message) {
        // A null message leaves all fields as they were.
        if(message == null) return;
        try {
            JSONObject json = new JSONObject(message);
            csvId = json.optString("CSV_ID");
            csvType = json.optString("CSV_TYPE");
            csvNameShort = json.optString("CSV_NAME_SHORT");
            csvName = json.optString("CSV_NAME");
            seq = json.optString("SEQ");
            // isDefault is true only when IS_DEFAULT is exactly "0". A missing key falls back to
            // "1" and gives false.
            isDefault = json.optString("IS_DEFAULT", "1").equals("0");
        } catch (Exception e) {
        }
    }

    public String getCsvNameShort() {
        return csvNameShort;
    }

    public String getCsvType() {
        return csvType;
    }
}
