/*
 * Holds one recharge entry parsed from JSON object text. The setters let callers overwrite the
 * name, channel and date, and a later onMessage call replaces them again.
 */
package app.gateway.response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.net.callback.MessageListener;

public class RechargeRecord implements MessageListener {
    private String pnlName = "";
    private String rechargeDate = "";
    private String channel = "";

    public String getChannel() {
        return channel;
    }

    public String getPnlName() {
        return pnlName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public void setPnlName(String pnlName) {
        this.pnlName = pnlName;
    }

    public void setRechargeDate(String rechargeDate) {
        this.rechargeDate = rechargeDate;
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            pnlName = json.optString("PNL_PNAME");
            channel = json.optString("GWAPP_CHANNEL");
            // The raw date is stored before conversion, so text that fails to parse stays as
            // given. Otherwise "yyyy-MM-dd HH:mm" becomes "yyyy/MM/dd HH:mm".
            rechargeDate = json.optString("RECHARGEDATE");
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(rechargeDate);
            rechargeDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date);
        } catch (Exception e) {
        }
    }
}
