/*
 * Builds the product, top-up and barcode order calls for a line and routes each reply to its
 * parser by code. The plan queries share the QUERYPROINFO_1 type and differ in PPI_TYPE, in the
 * target number, and in where contract, company and card lot values come from: queryProInfo and
 * queryProInfoForMsisdn read them from ApiFacade, while queryProInfoDetail takes them as
 * arguments. The two barcode orders assemble buyer fields and a one-line orderDetail array from a
 * ProductItem. Each method wraps its fields with buildPayload as its last step, then calls
 * startRequest.
 */
package app.request;

import android.content.Context;

import app.gateway.response.BarcodeResponse;
import app.gateway.response.EmptyResponse;
import app.gateway.response.ErrorResponse;
import app.gateway.response.OrderResponse;
import app.gateway.response.ProductItem;
import app.gateway.response.PurchaseHistoryResponse;
import app.gateway.response.ResponseBase;
import app.net.callback.ResponseCallback;
import app.net.request.HttpResponse;
import app.config.ApiUrls;
import app.common.util.DateUtils;
import app.common.util.ApiFacade;
import lib.common.text.util.StringPadding;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRequest extends BaseRequest {

    public OrderRequest(Context context, ResponseCallback<ResponseBase> callback) {
        super(context, callback);
    }

    @Override
    protected ResponseBase parseResponse(int id, HttpResponse response) {

        // Codes map to parsers: 0x1000, 0x2000 and 0x2100 (the three plan queries) to
        // OrderResponse, 0x2200 (confirmCredits) to ErrorResponse, 0x2300 and 0x2400 (the two
        // barcode orders) to BarcodeResponse, 0x2500 (queryProExchange) to
        // PurchaseHistoryResponse; 0x1100 (changeProService) and any other code get EmptyResponse.
        ResponseBase result;
        switch (id) {
            case 0x1000:
                result = OrderResponse.parse(response.content);
                break;
            case 0x2000:
                result = OrderResponse.parse(response.content);
                break;
            case 0x2100:
                result = OrderResponse.parse(response.content);
                break;
            case 0x2200:
                result = ErrorResponse.parse(response.content);
                break;
            case 0x2300:
                result = BarcodeResponse.parse(response.content);
                break;
            case 0x2400:
                result = BarcodeResponse.parse(response.content);
                break;
            case 0x2500:
                result = PurchaseHistoryResponse.parse(response.content);
                break;

            default:
                result = EmptyResponse.parse(response.content);

        }
        return result;
    }

    public void queryProInfo(int id) {

        JSONObject request = new JSONObject();

        try {
            request.put("type", "QUERYPROINFO_1");
            request.put("MSISDN", ApiFacade.getRawMsisdn());
            request.put("ContractId", ApiFacade.getContractId());
            // PPI_TYPE "0" marks this query; the msisdn variant and queryProInfoDetail send "1"
            // and use their own reply codes, 0x2000 and 0x2100.
            request.put("PPI_TYPE", "0");
            request.put("COMPANYID", ApiFacade.getCompanyId());
            String gsmFlag = ApiFacade.getGsmTolTeFlag();
            // An empty flag from ApiFacade is sent as "-1", the same value queryProInfoDetail
            // always sends.
            request.put("GSMTOLTEFLAG", gsmFlag.isEmpty() ? "-1" : gsmFlag);
            request.put("PPD_CARDLOTNO", ApiFacade.getCardLotNo());
            request = buildPayload(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

        startRequest(0x1000, id, ApiUrls.getUrl(), request, "POST");

    }

    /**
     * 查詢好友儲值與續轉優惠方案資訊
     */
    public void queryProInfoForMsisdn(int id, String msisdn) {

        // Only the target MSISDN comes from the caller; contract, company, flag and card lot still
        // come from the signed-in account via ApiFacade.
        JSONObject request = new JSONObject();

        try {
            request.put("type", "QUERYPROINFO_1");
            request.put("MSISDN", msisdn);
            request.put("ContractId", ApiFacade.getContractId());
            request.put("PPI_TYPE", "1");
            request.put("COMPANYID", ApiFacade.getCompanyId());
            String gsmFlag = ApiFacade.getGsmTolTeFlag();
            request.put("GSMTOLTEFLAG", gsmFlag.isEmpty() ? "-1" : gsmFlag);
            request.put("PPD_CARDLOTNO", ApiFacade.getCardLotNo());
            request = buildPayload(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

        startRequest(0x2000, id, ApiUrls.getUrl(), request, "POST");

    }

    /**
     * 查詢儲值與續轉優惠方案資訊
     */
    public void queryProInfoForSelf(int id) {
        // Same as queryProInfoForMsisdn with the account's own number, so the reply still arrives
        // under code 0x2000.
        queryProInfoForMsisdn(id, ApiFacade.getRawMsisdn());
    }

    /**
     * Every account field is passed in instead of read from ApiFacade, and GSMTOLTEFLAG is fixed
     * at "-1"; replies use code 0x2100.
     */
    public void queryProInfoDetail(int id, String msisdn, String cardlotno, String company_id, String contract_id) {

        JSONObject request = new JSONObject();

        try {
            request.put("type", "QUERYPROINFO_1");
            request.put("MSISDN", msisdn);
            request.put("ContractId", contract_id);
            request.put("PPI_TYPE", "1");
            request.put("COMPANYID", company_id);
            request.put("GSMTOLTEFLAG", "-1");
            request.put("PPD_CARDLOTNO", cardlotno);
            request = buildPayload(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

        startRequest(0x2100, id, ApiUrls.getUrl(), request, "POST");
    }

    /**
     * Amount and product number are sent as the given strings; the reply is parsed as
     * ErrorResponse under code 0x2200.
     */
    public void confirmCredits(int id, String msisdn, String amount, String productNo) {
        JSONObject request = new JSONObject();
        try {
            request.put("type", "CONFIRMCREADITS");
            request.put("MSISDN", msisdn);
            request.put("AMT", amount);
            request.put("ERP_PN", productNo);
            request = buildPayload(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startRequest(0x2200, id, ApiUrls.getUrl(), request, "POST");

    }

    /**
     * Confirms credits for the signed-in line by passing its own number to confirmCredits.
     */
    public void confirmCreditsSelf(int id, String amount, String productNo) {
        confirmCredits(id, ApiFacade.getRawMsisdn(), amount, productNo);
    }

    public void queryProExchange(int id) {
        JSONObject request = new JSONObject();
        try {
            request.put("type", "QUERYPPD_PRODEXCHANGE");
            request.put("MSISDN", ApiFacade.getRawMsisdn());
            request.put("ContractId", ApiFacade.getContractId());
            request.put("COMPANYID", ApiFacade.getCompanyId());
            request = buildPayload(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The exchange query's reply is read as PurchaseHistoryResponse under 0x2500.
        startRequest(0x2500, id, ApiUrls.getUrl(), request, "POST");
    }


    public void changeProService(int id, String requestId) {
        JSONObject request = new JSONObject();
        try {
            request.put("type", "CHANGEPROSERVICE");
            request.put("MSISDN", ApiFacade.getRawMsisdn());
            request.put("ContractId", ApiFacade.getContractId());
            request.put("RequestID", requestId);
            // TIMESTAMP uses the pattern yyyyMMddHHmmssSSS, 17 digits down to milliseconds, taken
            // when the request is built.
            request.put("TIMESTAMP", DateUtils.formatTaipeiTime("yyyyMMddHHmmssSSS"));
            request = buildPayload(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Code 0x1100 has no case in parseResponse, so this reply becomes an EmptyResponse.
        startRequest(0x1100, id, ApiUrls.getUrl(), request, "POST");
    }

    /**
     * Orders a barcode for the line given by msisdn, with CONTRACTID sent empty and dealer_name
     * fixed; company_code comes from the companyId argument, while card lot and buyer contact
     * fields come from the signed-in account.
     */
    public void getBarcodeOrderFriend(int id, String msisdn, ProductItem selectedProduct, String dealerCode, String contractId, String companyId) {
        JSONObject request = new JSONObject();
        try {

            request.put("type", "GETBARCODEORDER_FRIEND_1");
            request.put("MSISDN", msisdn);
            request.put("cvsType", selectedProduct.getCsvType());
            request.put("CONTRACTID", "");
            request.put("product_count", "1");
            request.put("account", selectedProduct.getPrice());
            request.put("statcode", "0");
            request.put("webcode", dealerCode);
            // The one dealerCode argument fills both webcode and dealer_code.
            request.put("dealer_code", dealerCode);
            request.put("dealer_name", "demoAPP");
            request.put("company_code", companyId);
            // Customer type "1" sends donate_mark "2" with the account's customer id as
            // buyer_identifier; any other type sends donate_mark "0" and an empty
            // buyer_identifier. customer_number is built the same way in both branches.
            if (ApiFacade.getCustomerType().equals("1")) {
                request.put("donate_mark", "2");
                // The uid is left-padded with '0' to 15 characters, so "12345" becomes
                // "000000000012345".
                request.put("customer_number", StringPadding.leftPad(ApiFacade.getUid(), 15, '0'));
                request.put("buyer_identifier", ApiFacade.getCustId());
            } else {
                request.put("donate_mark", "0");
                request.put("customer_number", StringPadding.leftPad(ApiFacade.getUid(), 15, '0'));
                request.put("buyer_identifier", "");
            }
            request.put("PPD_CARDLOTNO", ApiFacade.getCardLotNo());
            request.put("buyer_tel", ApiFacade.getRawMsisdn());
            request.put("buyer_name", ApiFacade.getBuyerName());
            request.put("buyer_email", ApiFacade.getBuyerEmail());
            // Unlike getBarcodeOrder, buyer_address is always put here, even when it is empty.
            request.put("buyer_address", ApiFacade.getAddress());

            // A single order line: quantity "1" and amount equal to unitPrice, since one unit is
            // bought; the product name doubles as the note.
            JSONObject orderDetail = new JSONObject();
            orderDetail.put("ERP_PN", selectedProduct.getErpPn());
            orderDetail.put("prodName", selectedProduct.getPName());
            orderDetail.put("unitPrice" , selectedProduct.getPrice());
            orderDetail.put("unit", "個");
            orderDetail.put("quantity", "1");
            orderDetail.put("amount", selectedProduct.getPrice());
            orderDetail.put("note", selectedProduct.getPName());
            JSONArray orderDetails = new JSONArray();
            orderDetails.put(orderDetail);
            // The array is added before buildPayload so it is serialized inside the encrypted
            // data.
            request.put("orderDetail", orderDetails);
            request = buildPayload(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startRequest(0x2400, id, ApiUrls.getUrl(), request, "POST");
    }

    /**
     * Orders a barcode with contract and billing account numbers from the signed-in account; here
     * the dealer name comes from the caller.
     */
    public void getBarcodeOrder(int id, String msisdn, ProductItem selectedProduct, String dealerCode, String dealerName) {

        JSONObject request = new JSONObject();
        try {
            request.put("type", "GETBARCODEORDER_1");
            request.put("MSISDN", msisdn);
            request.put("cvsType", selectedProduct.getCsvType());
            request.put("crm_contract_num", ApiFacade.getContractId());
            request.put("billing_account_num", ApiFacade.getAccountId());
            request.put("product_count", "1");
            request.put("account", selectedProduct.getPrice());
            request.put("statcode", "0");
            request.put("webcode", dealerCode);
            request.put("dealer_code", dealerCode);
            request.put("dealer_name", dealerName);
            request.put("buyer_name", ApiFacade.getBuyerName());
            request.put("buyer_email", ApiFacade.getBuyerEmail());
            request.put("PPD_CARDLOTNO", ApiFacade.getCardLotNo());
            request.put("company_code", ApiFacade.getCompanyId());
            // buyer_address is left out of the JSON entirely when the stored address is empty.
            if (!ApiFacade.getAddress().isEmpty()) request.put("buyer_address", ApiFacade.getAddress());
            request.put("buyer_tel", ApiFacade.getRawMsisdn());
            request.put("buyer_fax", "");
            if (ApiFacade.getCustomerType().equals("1")) {
                request.put("donate_mark", "2");
                request.put("customer_number", StringPadding.leftPad(ApiFacade.getUid(), 15, '0'));
                request.put("buyer_identifier", ApiFacade.getCustId());
            } else {
                request.put("donate_mark", "0");
                request.put("customer_number", StringPadding.leftPad(ApiFacade.getUid(), 15, '0'));
                request.put("buyer_identifier", "");
            }
            // remark joins the account's own number and nationality with "#@#", so "A" and "B"
            // give "A#@#B".
            request.put("remark", ApiFacade.getRawMsisdn()+ "#@#"+ApiFacade.getNationality());
            request.put("project_name", ApiFacade.getProjectName());

            JSONObject orderDetail = new JSONObject();
            orderDetail.put("ERP_PN", selectedProduct.getErpPn());
            orderDetail.put("prodName", selectedProduct.getPName());
            orderDetail.put("unitPrice" , selectedProduct.getPrice());
            orderDetail.put("unit", "個");
            orderDetail.put("quantity", "1");
            orderDetail.put("amount", selectedProduct.getPrice());
            orderDetail.put("note", selectedProduct.getPName());
            JSONArray orderDetails = new JSONArray();
            orderDetails.put(orderDetail);
            request.put("orderDetail", orderDetails);
            request = buildPayload(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Code 0x2300 makes parseResponse read the reply as BarcodeResponse.
        startRequest(0x2300, id, ApiUrls.getUrl(), request, "POST");
    }
}
