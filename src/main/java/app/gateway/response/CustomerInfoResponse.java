/*
 * Parses a customer profile reply. parseData copies balances, their expiry times, identifiers and
 * personal details from the result object, and reformats the three net-balance expiries for
 * display. Four setters let the caller overwrite personal details until the next parse.
 * getGenderLabel turns the gender code into a resource string. The three ...Value methods turn
 * balance text from ApiFacade into numbers instead of reading this object's fields.
 */
package app.gateway.response;

import android.content.Context;

import app.common.util.ApiFacade;

import com.oblemex.gw.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CustomerInfoResponse extends ResponseBase {
    private String telBalance = "";
    private String netBalanceD = "";
    private String netBalanceF = "";
    private String netBalanceH = "";
    private String netBalanceDExpiry = "";
    private String netBalanceFExpiry = "";
    private String netBalanceHExpiry = "";
    private String contractId = "";
    private String msisdn = "";
    private String custId = "";
    private String accountId = "";
    private String nationality = "";
    private String custType = "";
    private String projectName = "";
    private String birthday = "";
    private String address = "";
    private String picUrl = "";
    private String uid = "";
    private String expiredDate = "";
    private String gender = "";
    private String email = "";
    private String companyId = "";
    private String nickname = "";
    private String ccCode = "";
    private String custName = "";
    private String wellcomeDesc = "";
    private String gsmTolTeFlag = "";
    private String cardLotNo = "";

    /**
     * Builds an instance and runs the shared onMessage, so the status fields are set even when the
     * reply carries no profile.
     */
    public static CustomerInfoResponse parse(String msg){
        CustomerInfoResponse res = new CustomerInfoResponse();
        res.onMessage(msg);
        return res;
    }

    public String getCardLotNo(){
        return cardLotNo;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUid() {
        return uid;
    }

    public String getWellcomeDesc() {
        return wellcomeDesc;
    }

    /**
     * "M" gives the male string and "F" the female string, looked up through the context. Any
     * other value, including "" from a missing GENDER or a null stored via setGender, returns ""
     * without touching the context.
     */
    public String getGenderLabel(Context context){
        int resId = 0;
        if ("M".equals(gender)) {
            resId = R.string.male;
        }else if ("F".equals(gender)) {
            resId = R.string.female;
        } else {
            return "";
        }
        return context.getString(resId);
    }

    @Override
    protected void parseData(Object data) {
        // Called with null when RESULTDATA is absent, and with other types when it is not an
        // object. In both cases every field keeps "".
        if(!(data instanceof JSONObject)) {
            return;
        }

        JSONObject json = (JSONObject) data;
        telBalance = json.optString("PPD_BALANCE_TEL");
        netBalanceD = json.optString("PPD_BALANCE_NET_D");
        netBalanceF = json.optString("PPD_BALANCE_NET_F");
        netBalanceH = json.optString("PPD_BALANCE_NET_H");
        netBalanceDExpiry = json.optString("PPD_BALANCE_NET_D_ET");
        netBalanceFExpiry = json.optString("PPD_BALANCE_NET_F_ET");
        netBalanceHExpiry = json.optString("PPD_BALANCE_NET_H_ET");

        // Expiries arrive as "yyyy-MM-dd HH:mm" and are shown as "yyyy/MM/dd HH:mm": dashes become
        // slashes and the time is kept. Both formats use the same default time zone, so parsing
        // and formatting cancel out and the clock time stays the same.
        SimpleDateFormat df1 =  new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df2 =  new SimpleDateFormat("yyyy/MM/dd HH:mm");

        try {
            // Text that does not parse, including "" from a missing key, is caught and left raw.
            // Parsing needs only a leading match, so anything after the minutes, such as seconds,
            // is dropped from the result.
            Date d = df1.parse(netBalanceDExpiry);
            netBalanceDExpiry = df2.format(d);
        }catch (Exception e){
        }

        try {
            // The same conversion runs for the F expiry. Each expiry has its own try, so a bad
            // value here does not affect the D or H values.
            Date d = df1.parse(netBalanceFExpiry);
            netBalanceFExpiry = df2.format(d);
        }catch (Exception e){
        }

        try {
            // The same conversion runs for the H expiry, again isolated by its own try.
            Date d = df1.parse(netBalanceHExpiry);
            netBalanceHExpiry = df2.format(d);
        }catch (Exception e){
        }

        // These are plain copies. A missing key reads as "" rather than null.
        cardLotNo = json.optString("PPD_CARDLOTNO");
        contractId = json.optString("CONTRACTID");
        msisdn = json.optString("MSISDN");
        custId = json.optString("CUSTID");
        accountId = json.optString("ACCOUNTID");
        nationality = json.optString("NATIONALITY");
        custType = json.optString("CUSTTYPE");
        projectName = json.optString("PROJECTNAME");
        birthday = json.optString("BIRTHDAY");
        address = json.optString("ADDRESS");
        picUrl = json.optString("PICURL");
        uid = json.optString("UID");
        expiredDate = json.optString("EXPIREDDATE");
        gender = json.optString("GENDER");
        email = json.optString("EMAIL");
        companyId = json.optString("COMPANYID");
        nickname = json.optString("NICKNAME");
        ccCode = json.optString("CC_CODE");
        custName = json.optString("CUSTNAME");
        wellcomeDesc = json.optString("WELLCOME_DESC");
        gsmTolTeFlag = json.optString("GSMTOLTEFLAG");
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * setBirthday, setEmail, setGender and setNickname change only this object. A later onMessage
     * call replaces them with parsed values.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * getGenderLabel only recognizes "M" and "F", so any other value stored here gives an empty
     * label.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCcCode() {
        return ccCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getContractId() {
        return contractId;
    }

    public String getCustId() {
        return custId;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustType() {
        return custType;
    }

    public String getEmail() {
        return email;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getGsmTolTeFlag() {
        return gsmTolTeFlag;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getNetBalanceD() {
        return netBalanceD;
    }

    /**
     * Returns -1 when ApiFacade.getNetBalanceD() is not a number or the call throws, so a real -1
     * looks the same.
     */
    public double getNetBalanceDValue(){
        double ret = -1;
        try{
            ret = Double.parseDouble(ApiFacade.getNetBalanceD());
        }catch (Exception e){
        }
        return  ret;
    }

    public String getNetBalanceDExpiry() {
        return netBalanceDExpiry;
    }

    public String getNetBalanceF() {
        return netBalanceF;
    }

    /**
     * Returns -1 when ApiFacade.getNetBalanceF() is not a number or the call throws.
     */
    public double getNetBalanceFValue(){
        double ret = -1;
        try{
            ret = Double.parseDouble(ApiFacade.getNetBalanceF());
        }catch (Exception e){
        }
        return  ret;
    }

    public String getNetBalanceFExpiry() {
        return netBalanceFExpiry;
    }

    /**
     * Returns -1 when ApiFacade.getTelBalance() is not a number or the call throws.
     */
    public double getTelBalanceValue(){
        double ret = -1;
        try{
            ret = Double.parseDouble(ApiFacade.getTelBalance());
        }catch (Exception e){
        }
        return  ret;
    }

    public String getTelBalance() {
        return telBalance;
    }
}
