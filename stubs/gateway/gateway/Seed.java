// Seed data of the gateway stand-in (GatewayServer), for tests and runs on this machine: the subscribers, PIN cards,
// products, store channels, store codes, banners and past records a fresh stand-in starts with. Plain data only.
// Keys starting with "_" are the stand-in's own bookkeeping and are never sent to the app.
package gateway;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    private Seed() {
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String et(ZonedDateTime t) {
        return GatewayServer.fmt(t, "yyyy-MM-dd HH:mm");
    }

    private static String day(ZonedDateTime t) {
        return GatewayServer.fmt(t, "yyyy/MM/dd");
    }

    private static String stamp(ZonedDateTime t) {
        return GatewayServer.fmt(t, "yyyy-MM-dd HH:mm:ss");
    }

    /** Subscribers. PASSWORD is the plaintext password; PICURL is filled in by the server from its own port. */
    static List<Map<String, String>> subscribers(ZonedDateTime now) {
        List<Map<String, String>> l = new ArrayList<>();
        l.add(row("MSISDN", "0912345678", "PASSWORD", "123456",
                "CONTRACTID", "2024001234567", "COMPANYID", "GW01", "PPD_CARDLOTNO", "LOT2024A",
                "UID", "100001", "CUSTID", "A123456789", "ACCOUNTID", "AC100001", "CUSTTYPE", "0",
                "CUSTNAME", "Chen Mei-Ling", "ADDRESS", "No. 7, Sec. 5, Xinyi Rd., Taipei",
                "NATIONALITY", "TW", "PROJECTNAME", "GW Prepaid 4G", "CC_CODE", "0",
                "WELLCOME_DESC", "Welcome back, Mei-Ling!", "GSMTOLTEFLAG", "1",
                "NICKNAME", "Mei", "GENDER", "F", "EMAIL", "meiling@example.com", "BIRTHDAY", "1990/05/17",
                "PICURL", "",
                "PPD_BALANCE_TEL", "300",
                "PPD_BALANCE_NET_D", "3.12", "PPD_BALANCE_NET_D_ET", et(now.plusDays(3).plusHours(12)),
                "PPD_BALANCE_NET_F", "1024", "PPD_BALANCE_NET_F_ET", et(now.plusDays(20)),
                "PPD_BALANCE_NET_H", "", "PPD_BALANCE_NET_H_ET", "",
                "EXPIREDDATE", day(now.plusDays(60))));
        l.add(row("MSISDN", "0987654321", "PASSWORD", "654321",
                "CONTRACTID", "2024007654321", "COMPANYID", "GW01", "PPD_CARDLOTNO", "LOT2024B",
                "UID", "100002", "CUSTID", "12345678", "ACCOUNTID", "AC100002", "CUSTTYPE", "1",
                "CUSTNAME", "Oblemex Trading Co.", "ADDRESS", "",
                "NATIONALITY", "ID", "PROJECTNAME", "GW Prepaid Data", "CC_CODE", "0",
                "WELLCOME_DESC", "Selamat datang!", "GSMTOLTEFLAG", "0",
                "NICKNAME", "", "GENDER", "", "EMAIL", "", "BIRTHDAY", "",
                "PICURL", "",
                "PPD_BALANCE_TEL", "50",
                "PPD_BALANCE_NET_D", "", "PPD_BALANCE_NET_D_ET", "",
                "PPD_BALANCE_NET_F", "512", "PPD_BALANCE_NET_F_ET", et(now.plusDays(5)),
                "PPD_BALANCE_NET_H", "", "PPD_BALANCE_NET_H_ET", "",
                "EXPIREDDATE", day(now.plusDays(10))));
        return l;
    }

    /**
     * PIN cards. _TEL: balance credited; _MB: data (MB) credited; _MIN: unlimited-data time credited (minutes);
     * _VALID: days added to the validity of what is credited; USED "1" once used.
     */
    static List<Map<String, String>> pins() {
        List<Map<String, String>> l = new ArrayList<>();
        l.add(row("PINCODE", "123456789012", "PNL_PNAME", "Prepaid card $100", "_TEL", "100", "_VALID", "30", "USED", "0"));
        l.add(row("PINCODE", "234567890123", "PNL_PNAME", "Prepaid card $300", "_TEL", "300", "_VALID", "90", "USED", "0"));
        l.add(row("PINCODE", "345678901234", "PNL_PNAME", "Data card 2GB", "_MB", "2048", "_VALID", "30", "USED", "0"));
        l.add(row("PINCODE", "456789012345", "PNL_PNAME", "Unlimited data 3 days", "_MIN", "4320", "USED", "0"));
        l.add(row("PINCODE", "567890123456", "PNL_PNAME", "Combo $150 + 1GB", "_TEL", "150", "_MB", "1024", "_VALID", "30", "USED", "0"));
        l.add(row("PINCODE", "999900001111", "PNL_PNAME", "Prepaid card $100", "_TEL", "100", "_VALID", "30", "USED", "1",
                "USED_BY", "0987654321"));
        return l;
    }

    /** Products: PPI_TYPE "0" add-ons bought with the balance (effects as for PINs); PPI_TYPE "1" store recharge products. */
    static List<Map<String, String>> products() {
        List<Map<String, String>> l = new ArrayList<>();
        l.add(row("PPI_TYPE", "0", "PPI_ID", "P001", "PNAME", "Unlimited data 60 minutes", "PNL_PNAME", "Unlimited data 60 minutes",
                "PNL_PCONTEXT", "Unlimited mobile data for one hour", "PPRICE", "30", "PP_EXPIRDATE_D", "", "PP_EXPIRDATE_M", "60",
                "_MIN", "60"));
        l.add(row("PPI_TYPE", "0", "PPI_ID", "P002", "PNAME", "1GB data 30 days", "PNL_PNAME", "1GB data 30 days",
                "PNL_PCONTEXT", "1024 MB of mobile data, valid 30 days", "PPRICE", "100", "PP_EXPIRDATE_D", "30", "PP_EXPIRDATE_M", "",
                "_MB", "1024", "_VALID", "30"));
        l.add(row("PPI_TYPE", "0", "PPI_ID", "P003", "PNAME", "Unlimited data 7 days", "PNL_PNAME", "Unlimited data 7 days",
                "PNL_PCONTEXT", "Unlimited mobile data for seven days", "PPRICE", "500", "PP_EXPIRDATE_D", "7", "PP_EXPIRDATE_M", "",
                "_MIN", "10080"));
        l.add(row("PPI_TYPE", "1", "PPI_ID", "R001", "PNL_PNAME", "Top-up $100", "PNAME", "GW top-up $100",
                "PNL_PCONTEXT", "$100 call balance", "PPRICE", "100", "ERP_PN", "GWRC100F", "CSV_TYPE", "1", "CSV_ID", "FM01",
                "PP_EXPIRDATE_D", "30", "PP_EXPIRDATE_M", ""));
        l.add(row("PPI_TYPE", "1", "PPI_ID", "R002", "PNL_PNAME", "Top-up $300", "PNAME", "GW top-up $300",
                "PNL_PCONTEXT", "$300 call balance", "PPRICE", "300", "ERP_PN", "GWRC300F", "CSV_TYPE", "1", "CSV_ID", "FM01",
                "PP_EXPIRDATE_D", "90", "PP_EXPIRDATE_M", ""));
        l.add(row("PPI_TYPE", "1", "PPI_ID", "R003", "PNL_PNAME", "Top-up $200", "PNAME", "GW top-up $200",
                "PNL_PCONTEXT", "$200 call balance", "PPRICE", "200", "ERP_PN", "GWRC200H", "CSV_TYPE", "2", "CSV_ID", "HL01",
                "PP_EXPIRDATE_D", "60", "PP_EXPIRDATE_M", ""));
        l.add(row("PPI_TYPE", "1", "PPI_ID", "R004", "PNL_PNAME", "Top-up $500", "PNAME", "GW top-up $500",
                "PNL_PCONTEXT", "$500 call balance", "PPRICE", "500", "ERP_PN", "GWRC500S", "CSV_TYPE", "3", "CSV_ID", "SE01",
                "PP_EXPIRDATE_D", "180", "PP_EXPIRDATE_M", ""));
        return l;
    }

    /** Store channels: CSV_TYPE "1" FamilyMart, "2" Hi-Life, "3" 7-Eleven. */
    static List<Map<String, String>> channels() {
        List<Map<String, String>> l = new ArrayList<>();
        l.add(row("CSV_ID", "FM01", "CSV_TYPE", "1", "CSV_NAME", "FamilyMart convenience store", "CSV_NAME_SHORT", "FamilyMart",
                "SEQ", "1", "IS_DEFAULT", "0"));
        l.add(row("CSV_ID", "HL01", "CSV_TYPE", "2", "CSV_NAME", "Hi-Life convenience store", "CSV_NAME_SHORT", "Hi-Life",
                "SEQ", "2", "IS_DEFAULT", "1"));
        l.add(row("CSV_ID", "SE01", "CSV_TYPE", "3", "CSV_NAME", "7-Eleven convenience store", "CSV_NAME_SHORT", "7-Eleven",
                "SEQ", "3", "IS_DEFAULT", "1"));
        return l;
    }

    static Map<String, String> orderSys() {
        return row("CSV_ORDER_EXP", "30", "DEALER_CODE", "GWA001", "DEALER_NAME", "GW App");
    }

    /** Recommend (store) codes and their store names. */
    static Map<String, String> stores() {
        return row("S1001", "FamilyMart Xinyi Store", "S2002", "7-Eleven Taipei Station Store");
    }

    /** Banners; A_IMG_URL holds only the image name, the server makes it a URL on its own port. */
    static List<Map<String, String>> banners() {
        List<Map<String, String>> l = new ArrayList<>();
        l.add(row("AC_TITLE", "TAB1_BANNER1", "AC_CONTEXT", "Double data weekend", "A_IMG_URL", "tab1_banner1",
                "A_SD", "2024/01/01 00:00:00", "A_ED", "2030/12/31 23:59:59", "AD_URL", "https://gwa.telecom.example/promo/double-data"));
        l.add(row("AC_TITLE", "TAB1_BANNER1_DETAIL", "AC_CONTEXT", "<p>Twice the data on every weekend top-up.</p>",
                "A_IMG_URL", "tab1_banner1_detail", "A_SD", "2024/01/01 00:00:00", "A_ED", "2030/12/31 23:59:59",
                "AD_URL", "https://gwa.telecom.example/promo/double-data/apply"));
        l.add(row("AC_TITLE", "TAB1_BANNER2", "AC_CONTEXT", "Refer a friend", "A_IMG_URL", "tab1_banner2",
                "A_SD", "2024/01/01 00:00:00", "A_ED", "2030/12/31 23:59:59", "AD_URL", "Refer a friend"));
        l.add(row("AC_TITLE", "TAB1_BANNER2_DETAIL", "AC_CONTEXT", "<h3>How it works</h3><p>Invite a friend and both get 1GB.</p>",
                "A_IMG_URL", "tab1_banner2_detail", "A_SD", "2024/01/01 00:00:00", "A_ED", "2030/12/31 23:59:59",
                "AD_URL", "https://gwa.telecom.example/referral?{cno}"));
        l.add(row("AC_TITLE", "Year-end top-up bonus", "AC_CONTEXT", "Top up $300 or more and get 500MB extra.",
                "A_IMG_URL", "promo_yearend", "A_SD", "2024/12/01 00:00:00", "A_ED", "2030/12/31 23:59:59",
                "AD_URL", "https://gwa.telecom.example/promo/year-end"));
        l.add(row("AC_TITLE", "Pay at any convenience store", "AC_CONTEXT", "Buy top-ups at FamilyMart, Hi-Life and 7-Eleven.",
                "A_IMG_URL", "promo_stores", "A_SD", "2024/01/01 00:00:00", "A_ED", "2099/12/31 23:59:59", "AD_URL", ""));
        return l;
    }

    /** Past recharge records (QUERYPPDINFO); _MSISDN is whose record it is. */
    static List<Map<String, String>> recharges(ZonedDateTime now) {
        List<Map<String, String>> l = new ArrayList<>();
        l.add(row("_MSISDN", "0912345678", "PNL_PNAME", "Top-up $100", "RECHARGEDATE", stamp(now.minusDays(45)),
                "GWAPP_CHANNEL", "FamilyMart barcode"));
        l.add(row("_MSISDN", "0912345678", "PNL_PNAME", "Prepaid card $300", "RECHARGEDATE", stamp(now.minusDays(20)),
                "GWAPP_CHANNEL", "GW App"));
        return l;
    }

    /** Past add-on purchases (QUERYPPD_PRODEXCHANGE). */
    static List<Map<String, String>> purchases(ZonedDateTime now) {
        List<Map<String, String>> l = new ArrayList<>();
        l.add(row("_MSISDN", "0912345678", "PRODUCTNAME", "1GB data 30 days", "PURCHASEDATE", stamp(now.minusDays(10)),
                "PRODUCTCHANNEL", "GW App"));
        return l;
    }
}
