/*
 * Parses a reply whose result object gives a card lot number, a company id and a contract id.
 */
package app.gateway.response;

import org.json.JSONObject;

public class CardLotResponse extends ResponseBase {
    private String cardLotNo = "";
    private String companyId = "";
    private String contractId = "";

    public static CardLotResponse parse(String msg){
        CardLotResponse res = new CardLotResponse();
        res.onMessage(msg);
        return res;
    }

    @Override
    protected void parseData(Object data) {
        // ResponseBase also calls this with null when RESULTDATA is absent. This check covers that
        // case and leaves all three fields as "".
        if(!(data instanceof JSONObject)) {
            return;
        }

        JSONObject json = (JSONObject) data;
        cardLotNo = json.optString("PPD_CARDLOTNO");
        companyId = json.optString("COMPANYID");
        contractId = json.optString("CONTRACTID");
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getContractId() {
        return contractId;
    }

    public String getCardLotNo() {
        return cardLotNo;
    }
}
