/*
 * Parses a recharge history reply whose result object holds the record array as text under
 * RETURNDATA.
 */
package app.gateway.response;

import java.util.List;

import org.json.JSONObject;

public class RechargeHistoryResponse extends ResponseBase {

    RechargeRecordList records = new RechargeRecordList();


    public static RechargeHistoryResponse parse(String msg) {
        RechargeHistoryResponse res = new RechargeHistoryResponse();
        res.onMessage(msg);
        return res;
    }

    @Override
    protected void parseData(Object data) {
        if(data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            records.onMessage(json.optString("RETURNDATA"));
        }
    }

    /**
     * Returns the live list. It is empty when the result was not an object, or when RETURNDATA was
     * missing or not an array.
     */
    public List<RechargeRecord> getRecords(){
        return records.getItems();
    }

}
