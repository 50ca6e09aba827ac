/*
 * Holds one banner parsed from JSON object text, one per array element that BannerList hands it.
 * onMessage fills the title, context, image URL, ad URL and the two dates. The selected flag
 * changes only through its setter and stays false until then.
 */
package app.gateway.response;

import org.json.JSONObject;

import app.net.callback.MessageListener;

public class BannerItem implements MessageListener {
    private boolean selected = false;
    private String title = "";
    private String startDate = "";
    private String endDate = "";
    private String context = "";
    private String imageUrl = "";
    private String adUrl = "";

    public String getEndDate() {
        return endDate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onMessage(String message) {
        // A null message leaves every field at its previous value, which is "" on a fresh item.
        if(message == null) return;
        try {
            // Text that is not a JSON object throws here, the outer catch swallows it, and no
            // field changes.
            JSONObject json = new JSONObject(message);
            title = json.optString("AC_TITLE");
            context = json.optString("AC_CONTEXT");
            imageUrl = json.optString("A_IMG_URL");
            startDate =  json.optString("A_SD");
            endDate =  json.optString("A_ED");
            // Keep only the date part
            try{
                // Keeps the text before the first space, so a value shaped like "date time" keeps
                // only its date part, and a value with no space is kept whole.
                startDate = startDate.split(" ")[0];
            }catch (Exception e){
            }
            try{
                endDate = endDate.split(" ")[0];
            }catch (Exception e){
            }
            // Each split has its own catch, so the ad URL is still read after the date steps.
            adUrl = json.optString("AD_URL");
        } catch (Exception e) {
        }
    }
}
