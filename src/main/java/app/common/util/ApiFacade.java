/*
 * Gives UI code static access to the cached customer profile in SessionCache and to the profile
 * and login requests. Most getters read one field of SessionCache.profile and catch any exception,
 * so with no profile they return "" or, for numeric balances, -1. Each network call builds an
 * AuthRequest or ProfileRequest around a callback wrapper from this package and starts it with the
 * caller's transactionId, so replies reach the caller's callback only through that wrapper. Saved
 * login details live in Prefs and are read back by getSavedMsisdn and getSavedUserPw; logout
 * clears them together with the profile.
 */
package app.common.util;

import android.content.Context;

import com.oblemex.gw.R;

import app.net.callback.ResponseCallback;
import app.request.AuthRequest;
import app.request.ProfileRequest;
import app.gateway.response.EmptyResponse;
import app.gateway.response.ResponseBase;

/**
 * Static entry point over SessionCache.profile and the request classes. Every profile getter
 * catches all exceptions, so with no profile (before login or after logout) it returns "" or -1
 * instead of throwing.
 */
public class ApiFacade {

    /**
     * Starts false and is only read in this class, through isSessionFlagged.
     */
    static boolean sessionFlag = false;

    /**
     * A double cannot be "", so -1 stands for a missing profile here; getNetBalanceFValue and
     * getNetBalanceDValue use the same -1.
     */
    public static double getBalance() {
        try {
           return SessionCache.profile.getTelBalanceValue();
        } catch (Exception e) {}
        return -1;
    }

    public static String getUid() {
        try {
           return SessionCache.profile.getUid();
        } catch (Exception e) {}
        return "";
    }

    public static String getWelcomeDesc() {
        try {
           return SessionCache.profile.getWellcomeDesc();
        } catch (Exception e) {}
        return "";
    }

    public static boolean isSessionFlagged() {
        return sessionFlag;
    }

    public static String getAddress() {
        try {
           return SessionCache.profile.getAddress();
        } catch (Exception e) {}
        return "";
    }

    /**
     * The context is only passed through to the profile; without a profile the result is ""
     * whatever the context.
     */
    public static String getGenderLabel(Context context) {
        try {
           return SessionCache.profile.getGenderLabel(context);
        } catch (Exception e) {}
        return "";
    }

    /**
     * Sends nothing to the server: it drops the cached profile and overwrites the saved MSISDN and
     * password with "", so getSavedMsisdn and getSavedUserPw return "". It then replies at once on
     * the calling thread with an EmptyResponse whose status code is "00000". A null callback just
     * skips that reply.
     */
    public static void logout(Context context, int transactionId, ResponseCallback<ResponseBase> callback) {
        SessionCache.profile = null;
        Prefs prefs = Prefs.getInstance(context);
        prefs.setMsisdn("");
        prefs.setUserPw("");

        ResponseBase responseBase = new EmptyResponse();
        responseBase.setStatusCode("00000");
        if (callback != null) callback.deliver(transactionId, responseBase);
    }

    /**
     * The caller's callback is not given to the request directly but wrapped in
     * ForwardingCallback, and the request starts right away.
     */
    public static void updatePicture(Context context, int transactionId, String newUrl, ResponseCallback<ResponseBase> callback) {
        ProfileRequest request = new ProfileRequest(context, new ForwardingCallback (callback));
        request.updatePicture(transactionId, newUrl);
    }

    /**
     * LoginCallback gets the same msisdn and userPw that checkLogin sends, plus the context, so it
     * handles the reply with the credentials that produced it.
     */
    public static void login(Context context, int transactionId, String msisdn, String userPw, ResponseCallback<ResponseBase> callback) {
        AuthRequest request = new AuthRequest(context, new LoginCallback(context, msisdn, userPw, callback));
        request.checkLogin(transactionId, msisdn, userPw);
    }

    public static String getPicUrl() {
        try {
           return SessionCache.profile.getPicUrl();
        } catch (Exception e) {}
        return "";
    }

    /**
     * Returns the part of getNetBalanceD before the first dot when it parses as a whole number of
     * 0 or more: "12.5" gives "12". A negative part such as "-3.0" gives "". Text that does not
     * parse, such as "abc", is returned whole from the catch. The context is not read.
     */
    public static String getNetBalanceDDays(Context context) {
        String netBalanceD = ApiFacade.getNetBalanceD();
        try {
            String [] strings = netBalanceD.split("\\.");
            if (Long.parseLong(strings[0]) >= 0) {
                return strings[0];
            }
        } catch (Exception e) {
            return ApiFacade.getNetBalanceD();
        }
        return "";
    }

    public static void getMemberInfo(Context context, int transactionId, ResponseCallback<ResponseBase> callback) {
        // Same pattern as updatePicture, but the wrapper is SessionForwardingCallback.
        ProfileRequest request = new ProfileRequest(context, new SessionForwardingCallback (callback));
        request.getMemberInfo(transactionId);
    }

    /**
     * Like updateEmail and updateNickname, this passes newValue both to its callback wrapper and
     * to the request, so the wrapper gets the exact value that was sent.
     */
    public static void updateBirthday(Context context, int transactionId, String newValue, ResponseCallback<ResponseBase> callback) {
        ProfileRequest request = new ProfileRequest(context, new BirthdayUpdateCallback(newValue, callback));
        request.updateBirthday(transactionId, newValue);
    }

    public static String getAccountId() {
        try {
           return SessionCache.profile.getAccountId();
        } catch (Exception e) {}
        return "";
    }

    /**
     * Reads Prefs, not the profile, so it works before login and yields "" after logout.
     */
    public static String getSavedMsisdn(Context context) {
        return Prefs.getInstance(context).getMsisdn();
    }

    public static void updateEmail(Context context, int transactionId, String newValue, ResponseCallback<ResponseBase> callback) {
        ProfileRequest request = new ProfileRequest(context, new EmailUpdateCallback(newValue, callback));
        request.updateEmail(transactionId, newValue);
    }

    public static String getBirthday() {
        try {
           return SessionCache.profile.getBirthday();
        } catch (Exception e) {}
        return "";
    }

    public static String getSavedUserPw(Context context) {
        return Prefs.getInstance(context).getUserPw();
    }

    public static void updateGender(Context context, int transactionId, String newValue, ResponseCallback<ResponseBase> callback) {
        // GenderCallback is built before the mapping below, so it keeps the localized label while
        // the request gets "M", "F", or "" for any other text.
        ProfileRequest request = new ProfileRequest(context, new GenderCallback(context, newValue, callback));
        // The server expects "M" / "F" instead of the localized label
        newValue = context.getString(R.string.male).equals(newValue) ? "M" :
                (context.getString(R.string.female).equals(newValue) ? "F" : "");

        request.updateGender(transactionId, newValue);
    }

    public static String getCcCode() {
        try {
           return SessionCache.profile.getCcCode();
        } catch (Exception e) {}
        return "";
    }

    public static void updateNickname(Context context, int transactionId, String newValue, ResponseCallback<ResponseBase> callback) {
        ProfileRequest request = new ProfileRequest(context, new NicknameUpdateCallback(newValue, callback));
        request.updateNickname(transactionId, newValue);
    }

    public static String getCompanyId() {
        try {
           return SessionCache.profile.getCompanyId();
        } catch (Exception e) {}
        return "";
    }

    public static String getContractId() {
        try {
           return SessionCache.profile.getContractId();
        } catch (Exception e) {}
        return "";
    }

    public static String getCustId() {
        try {
           return SessionCache.profile.getCustId();
        } catch (Exception e) {}
        return "";
    }

    public static String getBuyerName() {
        try {
           return SessionCache.profile.getCustName();
        } catch (Exception e) {}
        return "";
    }

    public static String getCustomerType() {
        try {
           return SessionCache.profile.getCustType();
        } catch (Exception e) {}
        return "";
    }

    /**
     * With no profile getRawMsisdn yields "", which fails maskMsisdn's digit check and so comes
     * back as "".
     */
    public static String getMaskedMsisdn() {
        return PhoneUtils.maskMsisdn(getRawMsisdn());
    }

    public static String getBuyerEmail() {
        try {
           return SessionCache.profile.getEmail();
        } catch (Exception e) {}
        return "";
    }

    public static String getExpiredDate() {
        try {
           return SessionCache.profile.getExpiredDate();
        } catch (Exception e) {}
        return "";
    }

    public static String getGsmTolTeFlag() {
        try {
           return SessionCache.profile.getGsmTolTeFlag();
        } catch (Exception e) {}
        return "";
    }

    public static String getRawMsisdn() {
        try {
           return SessionCache.profile.getMsisdn();
        } catch (Exception e) {}
        return "";
    }

    public static String getNationality() {
        try {
           return SessionCache.profile.getNationality();
        } catch (Exception e) {}
        return "";
    }

    public static String getNickname() {
        try {
           return SessionCache.profile.getNickname();
        } catch (Exception e) {}
        return "";
    }

    public static String getCardLotNo() {
        try {
           return SessionCache.profile.getCardLotNo();
        } catch (Exception e) {}
        return "";
    }
    public static String getProjectName() {
        try {
            return SessionCache.profile.getProjectName();
        } catch (Exception e) {}
        return "";
    }

    public static String getNetBalanceF() {
        try {
            return SessionCache.profile.getNetBalanceF();
        } catch (Exception e) {}
        return "";
    }

    public static String getNetBalanceFExpiry() {
        try {
            return SessionCache.profile.getNetBalanceFExpiry();
        } catch (Exception e) {}
        return "";
    }

    public static double getNetBalanceFValue() {
        try {
           return SessionCache.profile.getNetBalanceFValue();
        } catch (Exception e) {}
        return -1;
    }

    public static String getNetBalanceD() {
        try {
            return SessionCache.profile.getNetBalanceD();
        } catch (Exception e) {}
        return "";
    }

    public static String getNetBalanceDExpiry() {
        try {
            return SessionCache.profile.getNetBalanceDExpiry();
        } catch (Exception e) {}
        return "";
    }

    public static double getNetBalanceDValue() {
        try {
            return SessionCache.profile.getNetBalanceDValue();
        } catch (Exception e) {}
        return -1;

    }

    public static String getTelBalance() {
        try {
            return SessionCache.profile.getTelBalance();
        } catch (Exception e) {}
        return "";
    }
}
