/*
 * Supplies fixed demo content: nine recharge records, nine banner items, nine product items, and
 * five-entry string tables of profile text. All of it sits in static fields that the static
 * initializer fills once when the class loads, so every instance shares the same objects. The
 * constructor only picks a language slot from the device locale, and getCoupons is the only
 * accessor.
 */
package app.demo;

import android.content.Context;

import app.common.util.LocaleUtils;
import app.gateway.response.BannerItem;
import app.gateway.response.ProductItem;
import app.gateway.response.RechargeRecord;

import java.util.ArrayList;
import java.util.List;

public class TicketData {
    /**
     * Slot into the five-entry tables: 0 English, 1 Chinese, 2 Indonesian, 3 Thai, 4 Vietnamese;
     * any other locale keeps 0.
     */
    private int languageIndex = 0;
    /**
     * Each of these arrays holds one entry per languageIndex slot, in the same 0 to 4 order.
     */
    private static String[] names;
    private static String[] genders;
    private static String[] welcomes;
    private static String[] dates;
    private static String phone;
    private static String email;
    private static String defaultDate;
    private static String price;
    private static String dataLimit;
    private static String dataUnit;
    private static String validMonths;
    private static String[] dayUnits;
    private static String[] expiredTexts;
    private static List<ProductItem> products;
    private static List<BannerItem> banners;
    private static List<RechargeRecord> coupons;

    public TicketData(Context context) {
        this.context = context;
        String currLanguage = LocaleUtils.getLanguage(context);
        if (currLanguage.equals("en")){
            languageIndex = 0;
        } else if (currLanguage.equals("zh")) {
            languageIndex = 1;
        } else if (currLanguage.equals("in")) {
            languageIndex = 2;
        } else if (currLanguage.equals("th")) {
            languageIndex = 3;
        } else  if (currLanguage.equals("vi")) {
            languageIndex = 4;
        }
    }
    static {
        // Nine records for idx 1 to 9; for idx 3 the name reads 通話費300元(贈送15), the channel ends in
        // $300 and the day of month is 13.
        coupons = new ArrayList<RechargeRecord>();
        for (int idx = 1; idx < 10; idx++){
            RechargeRecord item = new RechargeRecord();
            item.setPnlName("通話費" + idx + "00元(贈送"+(idx*5)+")");
            item.setRechargeDate("2018/01/" + (idx + 10));
            item.setChannel("經銷代理商 / $" + (idx * 100));
            coupons.add(item);
        }
        // Nine banners that all share the same title, start time, body text and image address.
        banners = new ArrayList<BannerItem>();
        for (int idx = 1; idx < 10; idx++){
            BannerItem item = new BannerItem();
            item.setTitle("Title");
            item.setStartDate("2018/01/01 12:00");
            item.setContext("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
            item.setImageUrl("https://i.ytimg.com/vi/UVZltL6aUJI/maxresdefault.jpg");
            banners.add(item);
        }
        // Nine products that all share the same plan name and a price of 499.
        products = new ArrayList<ProductItem>();
        for (int idx = 1; idx < 10; idx++){
            ProductItem item = new ProductItem();
            item.setPnlName("超值吃到飽方案");
            item.setPrice("499");
            products.add(item);
        }
        names = new String[]{"Alex Sample","小明","小明印尼","小明三碗豬腳","小明越南"};
        genders = new String[]{"Male","男","男印","男泰","男越"};
        welcomes = new String[]{"Welcome to Sample Telecom","歡迎來到範例電信","歡迎來到範例電信印","歡迎來到範例電信泰","歡迎來到範例電信越"};
        dates = new String[]{"2020/01/01","2020/01/01","2020/01/01(印)","2020/01/01(泰)","2020/01/01(越)"};
        phone = "0912000000";
        email = "user@mail.example";
        defaultDate = "1900/01/01";
        price = "$320";
        dataLimit = "800";
        dataUnit = "MB";
        validMonths = "12";
        expiredTexts = new String[]{"(expired date: 2020/01/01)","(2020/01/01到期)","(2020/01/01到期[印])","(2020/01/01到期[泰])","(2020/01/01到期[越])"};
        dayUnits = new String[]{"days","天","天(印)","天(泰)","天(越)"};
    }
    private Context context;
    /**
     * Returns the shared static list itself, so a change made by any caller shows through every
     * TicketData instance.
     */
    public List<RechargeRecord> getCoupons(){
        return coupons;
    }
}
