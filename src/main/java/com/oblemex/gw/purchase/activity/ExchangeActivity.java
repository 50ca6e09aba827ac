/*
 * Lets the user buy products with their phone balance and see past purchases. onCreate sends two
 * requests, products and purchase history; the product reply is stored in products and followed by
 * a member-info refresh, and only that refresh's reply draws the product list, so buy buttons are
 * judged against the balance read after it. Buying runs from the button through a confirmation
 * dialog to purchaseProduct, whose reply shows a message and reloads member info, which redraws
 * the usage table and products. The requesting flag lets only one purchase be in flight at a time.
 */
package com.oblemex.gw.purchase.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.callback.ResultCallback;
import app.request.OrderRequest;
import app.request.StatusMessages;
import app.gateway.response.OrderResponse;
import app.gateway.response.ProductItem;
import app.gateway.response.Purchase;
import app.gateway.response.PurchaseHistoryResponse;
import app.gateway.response.ResponseBase;
import app.common.util.ApiFacade;
import app.common.util.PhoneUtils;

import com.oblemex.gw.R;
import com.oblemex.gw.call.activity.PhoneCallActivity;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.view.DataUsageTableView;
import com.oblemex.gw.view.ExpandView.ExpandView;

import java.util.List;

/**
 * Every API result, success or failure, arrives in onApiResponse and is routed by its request code.
 */
public class ExchangeActivity extends BaseActivity implements ResultCallback {

    TextView noDataView;
    TextView noRecordView;
    ViewGroup productListLayout;
    ViewGroup recordLayout;
    ViewGroup recordContentLayout;
    ExpandView expandView;
    DataUsageTableView usageTable;
    OrderRequest requester;
    /**
     * Last successfully fetched products, or null after a failed fetch; showProducts reads it when
     * a member-info reply arrives.
     */
    List<ProductItem> products;
    /**
     * True from sending a purchase until its reply arrives, so repeated confirms are dropped.
     */
    private boolean requesting = false;

    private void loadRecords() {
        showWaiting();
        requester.queryProExchange(13312);
    }

    /**
     * Unlike reloadAccount this shows no waiting indicator, and its reply code 13056 redraws
     * without any error message, while 12800 also shows the failure text.
     */
    private void refreshAccount() {
        ApiFacade.getMemberInfo(this, 13056, this);
    }

    private void loadProducts() {
        showWaiting();
        requester.queryProInfo(12288);
    }

    private void reloadAccount() {
        showWaiting();
        ApiFacade.getMemberInfo(this, 12800, this);
    }

    private void initViews() {
        setPageLayout(R.layout.activity_exchange);

        usageTable = findViewById(R.id.dataUsageTableView);
        noDataView = findViewById(R.id.noDataTextView);
        productListLayout = findViewById(R.id.productListLayout);

        recordLayout = findViewById(R.id.recordLayout);
        noRecordView = findViewById(R.id.noRecordDataTextView);
        recordContentLayout = findViewById(R.id.recordContentLayout);

        expandView = findViewById(R.id.exchangeExpandView);
    }

    /**
     * Rebuilds the whole product list each time; a null list leaves it empty. A buy button is
     * enabled only when the balance and the price both parse and balance >= price. For example,
     * balance "150" with price "100" enables it, and price "abc" disables it.
     */
    private void showProducts(List<ProductItem> items) {
        // Old boxes are removed first, so repeated calls replace the list rather than stacking
        // copies.
        productListLayout.removeAllViews();

        if (items == null) {
            return;
        }

        int count = items.size();

        ProductItem product;
        for (int i = 0; i < count; i++) {
            View productBox = LayoutInflater.from(this).inflate(R.layout.item_exchange_product, productListLayout, false);

            TextView productName = productBox.findViewById(R.id.productName);
            TextView priceView = productBox.findViewById(R.id.price);
            TextView contentView = productBox.findViewById(R.id.content);
            TextView expireDateView = productBox.findViewById(R.id.expireDate);
            Button buyButton = productBox.findViewById(R.id.buyButton);
            TextView expireDateTitle = productBox.findViewById(R.id.expireDateTitle);

            product = items.get(i);
            buyButton.setOnClickListener(new BuyClickListener(this, product));

            boolean enabled;

            try {
                // The balance is read from ApiFacade anew for each product, each time the list is
                // drawn.
                float balance = Float.parseFloat(ApiFacade.getTelBalance());
                float price = Float.parseFloat(product.getPrice());

                if (balance >= price) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            } catch (Exception e) {
                buyButton.setEnabled(false);
                enabled = false;
            }

            buyButton.setEnabled(enabled);

            // Enabled boxes get the normal background with white text; disabled boxes get the
            // disabled background with black text.
            int itemColor;
            if (enabled) {
                productBox.setBackgroundResource(R.drawable.bg_exchange_product_item);
                itemColor = Color.WHITE;
            } else {
                productBox.setBackgroundResource(R.drawable.bg_exchange_product_item_disable);
                itemColor = Color.BLACK;
            }

            productName.setTextColor(itemColor);
            priceView.setTextColor(itemColor);
            contentView.setTextColor(itemColor);
            expireDateView.setTextColor(itemColor);
            expireDateTitle.setTextColor(itemColor);

            productName.setText(product.getPName());

            // Shows "NT." plus the formatted price, or "NT.—" when the price does not parse.
            String formattedPrice = "—";

            try {
                formattedPrice = PhoneUtils.formatNumber(Double.parseDouble(product.getPrice()));
            } catch (Exception e) {
                // keep the dash when the price is not a number
            }
            priceView.setText("NT." + formattedPrice);

            // getExpiryDay must not be null. A day value is used first: a parsed value above 1
            // gets unit_days, 1 or less gets unit_day, and an unparsable one gets unit_days, so
            // "1" shows "1 " plus unit_day and "30" shows "30 " plus unit_days. Otherwise the
            // month value is shown with unit_minutes, or the text is cleared.
            if ( !product.getExpiryDay().isEmpty() ) {
                expireDateView.setText(product.getExpiryDay() + " ");
                String unit;
                try {
                    float day = Float.parseFloat(product.getExpiryDay());

                    if (day > 1) {
                        unit = getString(R.string.unit_days);
                    } else {
                        unit = getString(R.string.unit_day);
                    }
                } catch (Exception e) {
                    unit = getString(R.string.unit_days);
                }
                expireDateView.append(unit);
            } else if ( !product.getExpiryMonth().isEmpty() ) {
                expireDateView.setText(product.getExpiryMonth() + " " + getString(R.string.unit_minutes));
            } else {
                expireDateView.setText("");
            }

            productListLayout.addView(productBox);
        }
    }

    /**
     * A null or empty list shows the no-record text and hides the content area; otherwise one row
     * is added per purchase, in list order.
     */
    private void showRecords(List<Purchase> purchases) {
        recordLayout.removeAllViews();

        String title, content, content2;
        if (purchases == null || purchases.size() < 1) {
            noRecordView.setVisibility(View.VISIBLE);
            recordContentLayout.setVisibility(View.GONE);
            return;
        }
        noRecordView.setVisibility(View.GONE);
        recordContentLayout.setVisibility(View.VISIBLE);

        for (Purchase purchase : purchases) {
            // Inflating with a null parent means the item root's layout parameters are not
            // applied; addView then lays it out with default parameters.
            View view = getLayoutInflater().inflate(R.layout.item_exchange_prepaid_record, null, false);

            title = purchase.getProductName();
            ((TextView) view.findViewById(R.id.titleTextView)).setText(title);

            content = purchase.getPurchaseDate();
            ((TextView) view.findViewById(R.id.contentTextView)).setText(content);

            content2 = purchase.getProductChannel();
            ((TextView) view.findViewById(R.id.content2TextView)).setText(content2);

            recordLayout.addView(view);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackToHomeEnabled(true);

        requester = new OrderRequest(this, this);

        initViews();

        // Both requests go out together, and their replies may arrive in either order.
        loadProducts();
        loadRecords();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exchange, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.phoneCall) {
            Intent i = new Intent(this, PhoneCallActivity.class);
            startActivity(i);
        }

        return true;
    }

    final void purchaseProduct(String ppId) {
        // A call made while a purchase is pending is ignored without any message.
        if ( !requesting ) {
            requesting = true;
            showWaiting();
            requester.changeProService(12544, ppId);
        }
    }

    @Override
    public void onApiResponse(int requestCode, ResponseBase response) {
        // The no-data message is chosen from the product count whatever the success flag, so
        // getProducts must return a list even on failure.
        if (requestCode == 12288) {
            OrderResponse orderResponse = (OrderResponse)response;
            if (orderResponse.getProducts().size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                productListLayout.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                productListLayout.setVisibility(View.VISIBLE);
            }

            if (orderResponse.isSuccess()) {
                products = orderResponse.getProducts();
            } else {
                products = null;
            }

            // Products are not drawn here; the member-info reply draws them so the buy buttons use
            // the refreshed balance.
            refreshAccount();
        } else if (requestCode == 12544) {
            dismissLoading();

            if (response.isSuccess()) {
                showMessage(StatusMessages.getMessage(this, "10032"));
                reloadAccount();
            } else {
                String errorCode = response.getStatusCode();
                // Status "90005" gets its own message from StatusMessages; any other failure shows
                // the server's language description.
                if ("90005".equals(errorCode)) {
                    showMessage(StatusMessages.getMessage(this, "90005"));
                } else {
                    showMessage(response.getLangDesc());
                }

            }
            // Cleared after every reply of this code, success or failure, so a failed purchase can
            // be retried.
            requesting = false;
        } else if (requestCode == 12800) {
            dismissLoading();
            if (!response.isSuccess()) {
                showMessage(response.getLangDesc());
            }
            // Both member-info replies redraw the usage table and the products, using whatever
            // products holds, which may be null.
            usageTable.refresh();
            showProducts(products);
        } else if (requestCode == 13056) {
            dismissLoading();
            usageTable.refresh();
            showProducts(products);
        } else if (requestCode == 13312) {
            dismissLoading();

            PurchaseHistoryResponse historyResponse = (PurchaseHistoryResponse) response;
            // A failed history reply leaves the record area as it was.
            if (historyResponse.isSuccess()) {
                showRecords(historyResponse.getPurchases());
            }
        }
    }
}
