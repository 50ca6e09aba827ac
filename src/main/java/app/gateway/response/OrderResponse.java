/*
 * Parses an order-setup reply. Three dealer strings come from the nested ORDER_SYS object.
 * Products and channel options arrive as JSON array text under PRODCONTEXT and CSV_CHANNEL and go
 * to their list parsers.
 */
package app.gateway.response;

import java.util.List;

import org.json.JSONObject;

public class OrderResponse extends ResponseBase {
    public String dealerCode = "";
    public String dealerName = "";
    public String csvOrderExp = "";
    ProductItemList productList = new ProductItemList();
    CsvOptionList csvOptions = new CsvOptionList();

    public static OrderResponse parse(String msg) {
        OrderResponse res = new OrderResponse();
        res.onMessage(msg);
        return res;
    }

    @Override
    protected void parseData(Object data) {
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            JSONObject orderSys = json.optJSONObject("ORDER_SYS");
            // ORDER_SYS is optional. Without it, the three dealer fields stay "" but both lists
            // are still parsed.
            if(orderSys != null) {
                csvOrderExp = orderSys.optString("CSV_ORDER_EXP");
                dealerCode = orderSys.optString("DEALER_CODE");
                dealerName = orderSys.optString("DEALER_NAME");
            }
            productList.onMessage(json.optString("PRODCONTEXT"));
            csvOptions.onMessage(json.optString("CSV_CHANNEL"));
        }
    }

    /**
     * Returns the parser's own backing list, so changes the caller makes show up here too.
     */
    public List<CsvOption> getCsvOptions() {
        return csvOptions.getItems();
    }

    public List<ProductItem> getProducts() {
       return productList.getItems();
    }
}
