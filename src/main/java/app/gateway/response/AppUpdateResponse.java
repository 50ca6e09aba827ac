/*
 * Reads the app-update fields from a gateway reply. parse passes the raw text to
 * ResponseBase.onMessage, which handles the status and hands the result object to parseData here.
 * Callers then read the update flag, URL and release note, or ask whether the two version strings
 * differ.
 */
package app.gateway.response;

import org.json.JSONObject;

public class AppUpdateResponse extends ResponseBase {
    private String appVrid = "";
    private String vid = "";
    private boolean updateAvailable = false;
    private String updateUrl = "";
    private String releaseNote = "";

    public static AppUpdateResponse parse(String msg) {
        AppUpdateResponse res = new AppUpdateResponse();
        res.onMessage(msg);
        return res;
    }

    @Override
    protected void parseData(Object data) {
        if(!(data instanceof JSONObject)) {
            return;
        }

        JSONObject json = (JSONObject) data;
        appVrid = json.optString("APP_VRID");
        vid = json.optString("VID");
        // Any value other than exactly "0" sets the flag, so a missing IS_APP_UPDATE (read as "")
        // also counts as an update.
        updateAvailable = !json.optString("IS_APP_UPDATE").equals("0");
        updateUrl = json.optString("UPDATE_URL_A");
        releaseNote = json.optString("RELEASE_NOTE");
    }

    // NOTE: True when APP_VRID differs from VID..
    public boolean isVersionChanged() {
        try {
            // If the result was not an object, both fields keep their "" default, compare equal
            // and give false.
            return !appVrid.equals(vid);
        } catch (Exception e) {
        }
        return false;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }
}
