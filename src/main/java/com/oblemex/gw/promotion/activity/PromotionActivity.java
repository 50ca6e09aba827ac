/*
 * Shows promotion banners in a list, loaded once when the page opens. onCreate builds the ad
 * requester, binds the views and sends the banner request while the list shows a loading footer.
 * The reply arrives in onApiResponse, which hides the footer, switches between the list and a
 * no-data message, and hands the filtered banners to the list. The options menu adds a shortcut to
 * the phone call page.
 */
package com.oblemex.gw.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.request.AdRequest;
import app.gateway.response.BannerItem;
import app.gateway.response.BannerResponse;
import app.gateway.response.ResponseBase;

import com.oblemex.gw.R;
import com.oblemex.gw.call.activity.PhoneCallActivity;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.promotion.view.PromotionListView;

import java.util.List;

public class PromotionActivity extends BaseActivity {

    PromotionListView listView;
    AdRequest requester;
    TextView noDataView;

    private void initViews() {
        setPageLayout(R.layout.activity_promotion);

        listView = findViewById(R.id.listView);
        noDataView = findViewById(R.id.noDataTextView);
    }

    private void loadData() {
        listView.showLoadingFooter();
        // 36880 is the request code that onApiResponse matches to pick out this response.
        requester.queryAd(36880, 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackToHomeEnabled(true);

        requester = new AdRequest(this, this);

        // Views must be bound before loadData, which calls showLoadingFooter on the list.
        initViews();

        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_promotion, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.phoneCall) {
            Intent i = new Intent(this, PhoneCallActivity.class);
            startActivity(i);
        }

        // Returns true for every item, handled or not, so each selection counts as consumed here.
        return true;
    }

    @Override
    public void onApiResponse(int requestCode, ResponseBase response) {
        if (requestCode == 36880) {
            // The footer is hidden whatever the response holds, so a failed reply does not leave
            // it spinning.
            listView.hideLoadingFooter();

            // The cast assumes any reply carrying this request code is a BannerResponse.
            BannerResponse bannerResponse = (BannerResponse)response;

            // Visibility is decided from the banners that pass filterBanners(0); an empty result
            // shows the no-data text and hides the list.
            List<BannerItem> banners = bannerResponse.filterBanners(0);
            if (banners.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            bannerResponse.isSuccess();

            // The list data comes from a second filterBanners(0) call, made after visibility is
            // chosen.
            listView.setData(bannerResponse.filterBanners(0));
        }
    }
}
