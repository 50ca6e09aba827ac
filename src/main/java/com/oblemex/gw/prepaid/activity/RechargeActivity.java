/*
 * Screen for recharging by pincode and for buying store barcode products. onCreate sends a
 * store-and-product list request and a history request, and each request carries a numeric id that
 * onApiResponse uses to route its reply. A buy runs in two steps: requestBarcode sends request
 * 8192, whose reply either reopens a saved barcode order or calls sendPurchase, and the 8448 reply
 * saves the new order and opens BarcodeActivity. The helper listener classes in this package read
 * and write this activity's package-private fields, such as selectedProduct, storeListResponse and
 * csvName, so those must be set before the replies that read them arrive.
 */
package com.oblemex.gw.prepaid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.BarcodeOrderTable;
import com.oblemex.gw.view.NoticeDialog;
import app.request.OrderRequest;
import app.request.RefillRequest;
import app.request.StatusMessages;
import app.gateway.response.BarcodeResponse;
import app.gateway.response.ErrorResponse;
import app.gateway.response.OrderResponse;
import app.gateway.response.ProductItem;
import app.gateway.response.RechargeHistoryResponse;
import app.gateway.response.RechargeRecord;
import app.gateway.response.ResponseBase;
import app.gateway.response.StoreResponse;
import app.common.util.ApiFacade;
import app.common.util.PhoneUtils;
import app.common.util.Prefs;
import app.common.util.SessionCache;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.jaiselrahman.hintspinner.HintSpinner;
import com.oblemex.gw.R;
import com.oblemex.gw.activity.CustomScannerActivity;
import com.oblemex.gw.barcode.activity.BarcodeActivity;
import com.oblemex.gw.call.activity.PhoneCallActivity;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.view.ExpandView.SingleExpandListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each store-code lookup increments this before sending, and onApiResponse only matches the
     * current value, so a reply to an older lookup is not shown.
     */
    private int storeLookupRequestCode = 6144;
    /**
     * When true, the next history reply expands the records section and clears this flag; it is
     * set from the "record" extra and after a successful pincode recharge.
     */
    private boolean recordMode = false;
    /**
     * Stays true when there are no extras, but becomes false when extras exist without "pincode";
     * onResume expands the first section once while it is true.
     */
    private boolean pincodeFlag = true;
    /**
     * True while a store code lookup is outstanding; together with statusImageRes it keeps
     * queryStoreCode from restarting the loading animation on every lookup.
     */
    private boolean loading = false;
    /**
     * Set only from a successful 6400 reply; while it is null, StoreSelectListener clears the
     * product area instead of filtering.
     */
    OrderResponse storeListResponse = null;
    /**
     * Set by ProductBuyListener just before requestBarcode; the 8192 and 8448 handlers read it.
     */
    ProductItem selectedProduct = null;
    /**
     * Assigned at the end of onCreate; both purchase reply handlers return early while it is null.
     */
    private BarcodeOrderTable barcodeHelper = null;

    TextView counterTextView;
    ImageView storeCodeStatusImageView;
    EditText pincodeEditText;
    EditText recommendCodeEditText;
    ViewGroup recommendCodeLayout;
    ImageView recommendCodeArrowIcon;
    Button rechargeButton;
    RefillRequest rechargeApi;
    OrderRequest paymentApi;
    SingleExpandListView expandListView;
    ViewGroup recordLayout;
    ViewGroup commandCodeLayout;
    TextView noRecordDataTextView;
    ViewGroup recordContentLayout;
    HintSpinner convenienceStoreList;
    ViewGroup barcodeProductListLayout;
    TextView storeNameTextView;
    View noticeButton;
    ImageView scanPincodeButton;
    CountDownTimer storeQueryTimer;
    /**
     * Name of the store chosen in the spinner, written by StoreSelectListener and saved with each
     * new barcode order.
     */
    String csvName = "";

    /**
     * Drawable last put on the store code status icon; 0 until the first lookup or result.
     */
    private int statusImageRes = 0;

          @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rechargeApi = new RefillRequest(this, this);
        paymentApi = new OrderRequest(this, this);
        // An 800 ms countdown with 100 ms ticks; RecommendCodeWatcher cancels and restarts it on
        // each edit, so a lookup fires only after typing pauses.
        storeQueryTimer = new StoreCodeTimer(this, 800, 100);
        // With extras present, each missing key reads as false; without extras, both flags keep
        // their field defaults.
        if (getIntent().getExtras() != null) {
            recordMode = getIntent().getExtras().getBoolean("record", false);
            pincodeFlag = getIntent().getExtras().getBoolean("pincode", false);
        }
        initViews();
        // Neither of these two replies uses barcodeHelper, which is only assigned on the line
        // after them.
        requestStoreList();
        requestRecords();
        barcodeHelper = getTApp().getBarcodeQuery();
    }

    /**
     * Binds the views and attaches listeners; it runs before any request is sent, and the reply
     * handlers write into these views.
     */
    public void initViews() {
        setPageLayout(R.layout.activity_recharge);
        noticeButton = findViewById(R.id.noticeButton);
        noticeButton.setOnClickListener(this);
        pincodeEditText = findViewById(R.id.pincodeEditText);
        recommendCodeLayout = findViewById(R.id.recommendCodeLayout);
        recommendCodeArrowIcon = findViewById(R.id.recommendCodeArrowIcon);
        rechargeButton = findViewById(R.id.rechargeButton);
        rechargeButton.setOnClickListener(this);
        recordLayout = findViewById(R.id.recordLayout);
        commandCodeLayout = findViewById(R.id.commandCodeLayout);
        expandListView = findViewById(R.id.singleExpandListView);
        storeNameTextView = findViewById(R.id.storeNameTextView);
        recommendCodeLayout.setOnClickListener(this);
        // The recommend code section starts collapsed, with the down arrow.
        setCommandCodeVisible(false);
        counterTextView = findViewById(R.id.counterTextView);
        storeCodeStatusImageView = findViewById(R.id.storeCodeStatusImageView);
        recommendCodeEditText = findViewById(R.id.recommendCodeEditText);
        scanPincodeButton = findViewById(R.id.scanPincodeButton);
        scanPincodeButton.setOnClickListener(this);
        // The focus listener fills an empty recommend code field with the last saved code, and the
        // watcher restarts the lookup delay on each edit.
        recommendCodeEditText.setOnFocusChangeListener(new RecommendCodeFocusListener(this));
        recommendCodeEditText.addTextChangedListener(new RecommendCodeWatcher(this));
        noRecordDataTextView = findViewById(R.id.noRecordDataTextView);
        recordContentLayout = findViewById(R.id.recordContentLayout);
        pincodeEditText.addTextChangedListener(new PincodeLengthWatcher(this));

        convenienceStoreList = findViewById(R.id.convenienceStoreList);
        // Choosing a store filters the products in storeListResponse by that store's type and
        // shows them.
        convenienceStoreList.setOnItemSelectedListener(new StoreSelectListener(this));

        barcodeProductListLayout = findViewById(R.id.barcodeProductListLayout);
    }

    /**
     * Only checks that the trimmed pincode is non-empty; on failure it shows the status text for
     * key "10016" and returns false.
     */
    private boolean validateInput() {
        StringBuilder message = new StringBuilder();
        String pincodeEditTextValue = pincodeEditText.getText().toString().trim();
        if (pincodeEditTextValue.isEmpty()) {
            message.append(StatusMessages.getMessage(this, "10016"));
        }

        if (message.length() != 0) {
            showMessage(message.toString());
            return false;
        }
        return true;
    }

    /**
     * Dispatches by view id among the four views this activity registered itself on.
     */
    @Override public void onClick(View v) {
        if (v.getId() == recommendCodeLayout.getId()) {
            toggleCommandCode();
        } else if (v.getId() == rechargeButton.getId()) {
            // The recommend code is saved before the request, so it is kept even if the recharge
            // then fails.
            if (validateInput()) {
                // 記住上次輸入的推薦碼
                Prefs.getInstance(this).setStoreRecommendCode(recommendCodeEditText.getText().toString());

                checkPincode();
            }
        } else if (v.getId() == noticeButton.getId()) {
            new NoticeDialog(this).show();
        } else if (v.getId() == scanPincodeButton.getId()) {
            // Starts a barcode scan in CustomScannerActivity with an empty prompt; the result
            // comes back through onActivityResult, which puts it into the pincode field.
            IntentIntegrator scanIntegrator = new IntentIntegrator(this);
            scanIntegrator.setCaptureActivity(CustomScannerActivity.class);
            scanIntegrator.setPrompt("");
            scanIntegrator.initiateScan();
        }
    }

    /**
     * Does nothing when either argument is null or empty; otherwise it sends request 8192, whose
     * reply decides between reopening a saved barcode order and calling sendPurchase.
     */
    void requestBarcode(String price, String erpPn) {
        if (price != null && erpPn != null) {
            if (!price.isEmpty() && !erpPn.isEmpty()) {
                isBackToHomeEnabled();
                paymentApi.confirmCreditsSelf(8192, price, erpPn);
            }
        }
    }

    /**
     * Sends request 8448 for selectedProduct with the dealer code and name from the stored store
     * list reply. It is called only from the 8192 handler when no saved order matches, and buy
     * buttons exist only after storeListResponse is set.
     */
    private void sendPurchase() {
        isBackToHomeEnabled();
        paymentApi.getBarcodeOrder(8448,
                ApiFacade.getRawMsisdn(),
                selectedProduct, storeListResponse.dealerCode, storeListResponse.dealerName);
    }

    /**
     * Request 6400; its reply fills the store spinner and keeps the product list for filtering.
     */
    private void requestStoreList() {
        isBackToHomeEnabled();
        paymentApi.queryProInfoForSelf(6400);
    }

    /**
     * Sends the trimmed pincode and recommend code as request 5376; its reply clears both fields
     * whatever the result.
     */
    private void checkPincode() {
        isBackToHomeEnabled();
        String pincodeText = pincodeEditText.getText().toString().trim();
        String recommendCodeText = recommendCodeEditText.getText().toString().trim();
        rechargeApi.refillPinCodeForSelf(5376, pincodeText, recommendCodeText);
    }

    /**
     * Request 5632; its reply fills the records section and falls back to
     * SessionCache.rechargeRecords on failure.
     */
    private void requestRecords() {
        isBackToHomeEnabled();
        rechargeApi.queryPpdInfo(5632);
    }

    /**
     * Expands the section at index 2, while onResume expands index 0.
     */
    private void openRecords() {
        expandListView.expandItem(2);
    }

    private void toggleCommandCode() {
        setCommandCodeVisible(commandCodeLayout.getVisibility() != View.VISIBLE);
    }

    /**
     * Returns null for a null list, otherwise a new list of the products whose csv type equals
     * csvType, in their original order. For example, types A, B, A with csvType "A" give the first
     * and third items, and no match gives an empty list.
     */
    List<ProductItem> filterProductsByStore(String csvType, List<ProductItem> productItems) {
        if (productItems == null) {
            return null;
        }

        ArrayList<ProductItem> filterList = new ArrayList<>();
        for (int i = 0; i < productItems.size(); i++) {
            if (productItems.get(i).getCsvType().equals(csvType)) {
                filterList.add(productItems.get(i));
            }
        }
        return filterList;
    }

    /**
     * On success it shows a green check and the store name; on failure it shows a red cross and
     * the reply's description. The name line is hidden and blanked when that text is null or
     * empty.
     */
    private void showCheckResult(StoreResponse storeCheckResponse) {
        String statusMessage;
        if (storeCheckResponse.isSuccess()) {
            // Kept in statusImageRes so that queryStoreCode can tell whether the loading icon is
            // already showing.
            statusImageRes = R.drawable.ic_check_green_padding;
            statusMessage = storeCheckResponse.getStoreName();
        } else {
            statusImageRes = R.drawable.ic_x_red_padding;
            statusMessage = storeCheckResponse.getLangDesc();
        }

        storeCodeStatusImageView.setImageResource(statusImageRes);

        if (statusMessage != null && !statusMessage.isEmpty()) {
            storeNameTextView.setVisibility(View.VISIBLE);
            storeNameTextView.setText(statusMessage);
        } else {
            storeNameTextView.setVisibility(View.GONE);
            storeNameTextView.setText("");
        }

    }

    /**
     * Handles every reply in one place, keyed by the id each request was sent with. A store lookup
     * reply returns early. Among the fixed ids, a failed 5376, 8448 or 8192 reply reaches the
     * break and shows the reply's description at the end, while every other path returns.
     */
    @Override public void onApiResponse(int reqId, ResponseBase responseBase) {
        // store code lookups use ids counted up from 6144, so they are matched before the fixed ids
        if (reqId == storeLookupRequestCode) {
            // Only the reply to the newest lookup gets here; a reply to an older lookup id falls
            // to the switch's default and is dropped.
            loading = false;
            // If the reply is not a StoreResponse, the cast throws and the result is skipped,
            // though the animation has already been cleared.
            try {
                storeCodeStatusImageView.clearAnimation();
                StoreResponse storeCheckResponse = (StoreResponse) responseBase;
                showCheckResult(storeCheckResponse);
            } catch (Exception e) {
                // ignore
            }
            return;
        }

        switch (reqId) {
            case 5376:
                dismissLoading();
                // Both fields are cleared before the result is checked, so the user re-enters them
                // after a failure too.
                pincodeEditText.setText("");
                recommendCodeEditText.setText("");
                if (responseBase.isSuccess()) {
                    String message = StatusMessages.getMessage(this, "10031");
                    showMessage(message);
                    // Makes the history reply that follows expand the records section.
                    recordMode = true;
                    requestRecords();
                    return;
                }
                break;
            case 5632:
                dismissLoading();
                RechargeHistoryResponse response = (RechargeHistoryResponse) responseBase;
                if (response.isSuccess()) {
                    List<RechargeRecord> records = response.getRecords();
                    showRecords(records);
                } else {
                    // On failure the cached session records are shown instead; showRecords shows
                    // the no-data text for null or empty.
                    showRecords(SessionCache.rechargeRecords);
                }
                if (recordMode) {
                    recordMode = false;
                    openRecords();
                }
                return;

            case 6400:
                dismissLoading();
                OrderResponse orderResponse = (OrderResponse) responseBase;
                if (orderResponse.isSuccess()) {
                    storeListResponse = orderResponse;

                    // The value is saved only when non-empty, so an empty value keeps the one
                    // saved before.
                    if (!orderResponse.csvOrderExp.isEmpty()) {
                        Prefs.getInstance(this).setCsvOrderExp(orderResponse.csvOrderExp);
                    }

                    // The spinner adapter is replaced only when there is at least one store
                    // option; otherwise any earlier adapter stays.
                    if (orderResponse.getCsvOptions() != null && orderResponse.getCsvOptions().size() > 0) {
                        convenienceStoreList.setAdapter(new StoreSpinnerAdapter(
                                this, this, orderResponse.getCsvOptions(), getString(R.string.select_cvs)
                        ));
                    }
                }
                return;

            case 8448:
                dismissLoading();
                BarcodeResponse barcodeResponse = (BarcodeResponse) responseBase;
                if (barcodeResponse.isSuccess()) {
                    // Without the order table, the reply is dropped and no barcode page opens.
                    if (barcodeHelper == null) return;

                    // Saves the new order with the current store name and the reply content. A
                    // negative result ends here with no page; any other value becomes the barcode
                    // id passed to BarcodeActivity.
                    int insertResult = barcodeHelper.insertOrder(ApiFacade.getRawMsisdn(), selectedProduct.getCsvType(), csvName,
                            selectedProduct.getErpPn(), selectedProduct.getPrice(), selectedProduct.getPnlName(),
                            barcodeResponse.response.content);

                    // 載入條碼頁
                    if (insertResult < 0) return;

                    Intent intent = new Intent(RechargeActivity.this, BarcodeActivity.class);
                    // The id is passed as a string; for example, 42 becomes "42".
                    intent.putExtra("barcodeId", insertResult+"");
                    startActivity(intent);
                    return;
                }
                break;
            case 8192:
                dismissLoading();
                ErrorResponse errorResponse = (ErrorResponse) responseBase;
                if (errorResponse.isSuccess()) {
                    // A successful reply that is not ok ends quietly, with no message and no
                    // purchase.
                    if (!errorResponse.isOk()) {
                        return;
                    }

                    if (barcodeHelper == null) return;

                    // 先搜尋現有 barcode order
                    int checkResult = barcodeHelper
                            .findLatestOrderId(this, ApiFacade.getRawMsisdn(), selectedProduct.getCsvType(), selectedProduct.getErpPn());

                    // A negative id means there is no saved order for this number, store type and
                    // product, so a new order is bought; otherwise the saved order is reopened
                    // without a new purchase.
                    if (checkResult < 0) {
                        sendPurchase();
                        return;
                    }

                    // 載入條碼頁
                    Intent intent = new Intent(RechargeActivity.this, BarcodeActivity.class);
                    intent.putExtra("barcodeId", checkResult+"");
                    startActivity(intent);
                    return;
                }
                break;

            // Unknown ids are ignored, including replies to older store lookups.
            default:
                return;
        }

        // Reached only from the failed 5376, 8448 and 8192 branches.
        showMessage(responseBase.getLangDesc());
    }

    /**
     * Rebuilds the product area from scratch: old rows are always removed first, so null leaves it
     * empty. Each product gets an inflated row whose buy button is bound to that product.
     */
    void showProducts(List<ProductItem> products) {
        barcodeProductListLayout.removeAllViews();
        if (products == null) {
            return;
        }

        int len = products.size();
        for (int i = 0; i < len; i++) {
            // Inflated against the container but not attached, so the row gets the container's
            // layout params, and addView at the end of the loop attaches it.
            View view = LayoutInflater.from(this).inflate(R.layout.item_barcode_product,
                    barcodeProductListLayout, false);

            TextView productName = view.findViewById(R.id.productName);
            TextView price = view.findViewById(R.id.price);
            TextView content = view.findViewById(R.id.content);
            TextView expireDate = view.findViewById(R.id.expireDate);
            Button buyButton = view.findViewById(R.id.buyButton);
            TextView expireDateTitle = view.findViewById(R.id.expireDateTitle);

            ProductItem product = products.get(i);
            buyButton.setOnClickListener(new ProductBuyListener(this, product));
            buyButton.setEnabled(true);

            view.setBackgroundResource(R.drawable.bg_exchange_product_item);
            productName.setTextColor(Color.WHITE);
            price.setTextColor(Color.WHITE);
            content.setTextColor(Color.WHITE);
            expireDate.setTextColor(Color.WHITE);
            expireDateTitle.setTextColor(Color.WHITE);

            productName.setText(product.getPnlName());

            // The price falls back to an em dash when it does not parse as a number; otherwise it
            // is formatted by PhoneUtils.formatNumber.
            String priceStr = "\u2014";
            try {
                priceStr = PhoneUtils.formatNumber(Double.parseDouble(product.getPrice()));
            } catch (Exception e) {
                // ignore
            }

            price.setText("NT." + priceStr);

            // expire
            if (!product.getExpiryDay().isEmpty()) {
                // A day value takes priority over a month value. A value above 1 uses the plural
                // unit, so "30" or "1.5" reads as days while "1" uses the singular; a non-numeric
                // value also gets the plural.
                expireDate.setText(product.getExpiryDay() + " ");

                String unitText;
                try {
                    float expiryValue = Float.parseFloat(product.getExpiryDay());
                    unitText = getString(expiryValue > 1.0F ? R.string.unit_days : R.string.unit_day);
                } catch (Exception e) {
                    unitText = getString(R.string.unit_days);
                }

                expireDate.append(unitText);
            } else if (!product.getExpiryMonth().isEmpty()) {
                expireDate.setText(product.getExpiryMonth() + " " + getString(R.string.unit_minutes));
            } else {
                expireDate.setText("");
            }

            barcodeProductListLayout.addView(view);
        }
    }

    /**
     * Clears old rows, then shows either the no-data text for null or empty input, or one row per
     * record with its name, recharge date and channel.
     */
    private void showRecords(List<RechargeRecord> records) {
        recordLayout.removeAllViews();

        if (records == null || records.size() < 1) {
            noRecordDataTextView.setVisibility(View.VISIBLE);
            recordContentLayout.setVisibility(View.GONE);
            return;
        }

        noRecordDataTextView.setVisibility(View.GONE);
        recordContentLayout.setVisibility(View.VISIBLE);

        for (Iterator<RechargeRecord> itor = records.iterator(); itor.hasNext(); ) {
            RechargeRecord record = itor.next();
            // Inflated without a parent, so the row's root layout attributes are not applied by
            // the inflater before addView.
            View view = getLayoutInflater().inflate(R.layout.item_prepaid_record, null, false);
            TextView textView = view.findViewById(R.id.titleTextView);
            textView.setText(record.getPnlName());

            String dateStr = record.getRechargeDate();

            textView = view.findViewById(R.id.contentTextView);
            textView.setText(dateStr);

            String rechargeChannel = record.getChannel();
            textView = view.findViewById(R.id.content2TextView);
            textView.setText(rechargeChannel);

            recordLayout.addView(view);
        }
    }

    /**
     * Keeps the arrow icon in step with the section: the up arrow when it is shown, the down arrow
     * when it is gone.
     */
    private void setCommandCodeVisible(boolean visible) {
        if (visible) {
            commandCodeLayout.setVisibility(View.VISIBLE);
            recommendCodeArrowIcon.setImageResource(R.drawable.ic_arrow_up);
        } else {
            commandCodeLayout.setVisibility(View.GONE);
            recommendCodeArrowIcon.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exchange, menu);
        return true;
    }

    /**
     * Opens PhoneCallActivity for the phone call item; every item, including any other, is
     * reported as handled.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.phoneCall) {
            Intent intent = new Intent(RechargeActivity.this, PhoneCallActivity.class);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Clearing the flag means only the first resume after creation can expand the first section.
     */
    @Override protected void onResume() {
        super.onResume();
        if (pincodeFlag) {
            expandListView.expandItem(0);
            pincodeFlag = false;
        }
    }

    /**
     * When this is the only activity in BaseActivity's stack, the back-to-home flag is set before
     * finishing.
     */
    @Override public void finish() {
        if (BaseActivity.getActivityStack().size() == 1) {
            setBackToHomeEnabled(true);
        }
        super.finish();
    }

    /**
     * Makes the same single-activity check as finish, on every key press and not only back.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (BaseActivity.getActivityStack().size() == 1) {
            setBackToHomeEnabled(true);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only scan results are handled; a scan that returns no contents leaves the pincode field
        // unchanged.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult != null) {
                if (scanResult.getContents() != null) {
                    if (pincodeEditText != null) {
                        pincodeEditText.setText(scanResult.getContents());
                    }
                }
            }
        }
    }

    /**
     * Called by StoreCodeTimer once typing pauses. The loading icon and animation restart only if
     * a lookup is not already showing them. Each call still bumps storeLookupRequestCode (the
     * first call sends 6145, the next 6146), so only the last lookup's reply is shown.
     */
    void queryStoreCode(String recommendCode) {
        if (!loading || statusImageRes != R.drawable.ic_loading_bar) {
            statusImageRes = R.drawable.ic_loading_bar;
            storeCodeStatusImageView.setImageResource(statusImageRes);
            storeCodeStatusImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.progressbar_loading));
        }

        loading = true;
        storeLookupRequestCode++;
        rechargeApi.getStoreName(storeLookupRequestCode, recommendCode);
    }
}
