/*
 * Parses a banner reply whose result object holds the banner array as text under ADCONTEXT, then
 * splits the banners into two groups by title.
 */
package app.gateway.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BannerResponse extends ResponseBase {
    BannerList banners = new BannerList();

    public static BannerResponse parse(String msg){
        BannerResponse res = new BannerResponse();
        res.onMessage(msg);
        return res;
    }

    /**
     * op 0 returns the banners whose title lacks "TAB1_BANNER", and any other op returns only
     * those that contain it. For titles "TAB1_BANNER_X" and "HOME", op 0 gives [HOME] and op 1
     * gives [TAB1_BANNER_X], in parsed order.
     */
    public List<BannerItem> filterBanners(int op){
        List<BannerItem> ret = new ArrayList<>();
        for(int i = 0; i < banners.getItems().size(); i++){
            if(op==0){
                if(banners.getItems().get(i).getTitle().indexOf("TAB1_BANNER") >= 0){
                    continue;
                }
            }else{
                if(banners.getItems().get(i).getTitle().indexOf("TAB1_BANNER") < 0){
                    continue;
                }
            }
            ret.add(banners.getItems().get(i));
        }
        return  ret;
    }

    @Override
    protected void parseData(Object data) {
        if(data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            // A missing key reads as "", which is not a valid array, so the list ends up empty.
            banners.onMessage(json.optString("ADCONTEXT"));
        }
    }
}
