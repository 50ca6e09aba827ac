/*
 * Shows the home screen: balance, remaining data, expiry date, a recharge history that can be
 * expanded and collapsed, and a column of banners. onCreate builds the views and requests member
 * info. When that reply (5888) succeeds, onApiResponse fills the summary and then requests
 * recharge records (5632) and banners (36880), so those two requests are sent only after a
 * successful member lookup. The replies fill fields that onClick reads: rechargeRecords backs the
 * history toggle, and bannerViews holds the banners whose image clicks open either a web page or
 * ExchangesActivity. Each request id is what ties a send method to its case in onApiResponse.
 */
package com.oblemex.gw.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.request.RefillRequest;
import app.request.ServiceLogRequest;
import app.gateway.response.BannerItem;
import app.gateway.response.BannerResponse;
import app.gateway.response.RechargeHistoryResponse;
import app.gateway.response.RechargeRecord;
import app.gateway.response.ResponseBase;
import app.common.util.ApiFacade;
import app.common.util.LocaleUtils;
import app.common.util.PhoneUtils;
import app.common.util.SessionCache;

import com.oblemex.gw.R;
import com.oblemex.gw.exchanges.ExchangesActivity;
import com.oblemex.gw.home.view.RechargeRecordListView;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.view.BannerView;
import com.oblemex.gw.view.TImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    TextView priceText;
    TextView netUsageText;
    TextView netUsageUnitText;
    TextView expiredDateText;

    RechargeRecordListView rechargeRecordList;
    /**
     * Set by the 5632 reply, or from SessionCache when member info fails, and null until then. It
     * is read only when the history is expanded, so a reply that arrives while the list is open
     * does not redraw it.
     */
    List<RechargeRecord> rechargeRecords;


    TextView historyButton;

    LinearLayout bannerContainer;
    List<BannerItem> banners;
    /**
     * Small banners from each banner reply are appended here and never removed in this class; the
     * container is rebuilt from the whole list each time.
     */
    ArrayList<BannerView> bannerViews;

    ServiceLogRequest tracker;
    RefillRequest apiClient;

    /**
     * Starts collapsed and flips on every click of the history button.
     */
    boolean historyExpanded = false;

    /**
     * The waiting indicator shown here is dismissed only in the 5888 failure branch or in the 5632
     * reply.
     */
    private void loadHomeData() {
        showWaiting();
        ApiFacade.getMemberInfo(this, 5888, this);
    }

    private void loadRechargeRecords() {
        // Runs only after member info has succeeded; its 5632 reply clears the waiting indicator
        // that loadHomeData started.
        apiClient.queryPpdInfo(5632);
    }

    private void initViews() {
        setContentLayout(R.layout.activity_home, false, true);

        priceText = findViewById(R.id.remainPriceText);
        netUsageText = findViewById(R.id.remainNetUsageText);
        netUsageUnitText = findViewById(R.id.remainNetUsageUnitText);
        expiredDateText = findViewById(R.id.expiredDateTextView);

        rechargeRecordList = findViewById(R.id.rechargeRecordListView);

        historyButton = findViewById(R.id.HomeHistoryText);
        historyButton.setOnClickListener(this);

        bannerContainer = findViewById(R.id.bannerList);
        bannerViews = new ArrayList<BannerView>();

        // Needed by onClick to log banner clicks before any navigation.
        tracker = new ServiceLogRequest(this, this);
    }

    private void loadBanners() {
        apiClient.queryAd(36880, 10);
    }

    private void updateSummary() {
        setWelcomeText(ApiFacade.getWelcomeDesc());

        setHeaderName(ApiFacade.getNickname());
        setHeaderMsisdn(ApiFacade.getMaskedMsisdn());

        expiredDateText.setText(ApiFacade.getExpiredDate());

        // A negative balance leaves priceText untouched, so it keeps whatever it showed before.
        double balance = ApiFacade.getBalance();

        if (balance >= 0) {
            String priceStr = PhoneUtils.formatNumber(balance);

            // The "$" gets its own 16dp span (the true flag means device-independent units), and
            // the formatted number is appended at the view's normal size. So a balance of 120
            // shows a smaller "$" followed by the formatter's text.
            SpannableString spanString = new SpannableString("$");
            spanString.setSpan(new AbsoluteSizeSpan(16, true), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(spanString);
            priceText.append(priceStr);
        }

        double dailyValue = ApiFacade.getNetBalanceDValue();
        double amountValue = ApiFacade.getNetBalanceFValue();
        // The day-based value takes priority: if it is zero or more, the days text is shown. The F
        // value is shown in MB only when the day value is negative. If both are negative, neither
        // text nor unit view changes.
        if (dailyValue >= 0) {
            netUsageText.setText(ApiFacade.getNetBalanceDDays(this) + " ");
            netUsageUnitText.setVisibility(View.VISIBLE);
            netUsageUnitText.setText(getString(R.string.unit_days));
        } else if (amountValue >= 0) {
            netUsageText.setText(PhoneUtils.formatNumber(amountValue));
            netUsageUnitText.setVisibility(View.VISIBLE);
            netUsageUnitText.setText("MB");
        }
    }


    /**
     * Dispatches each reply by the id given when its request was sent; an id with no case is
     * ignored.
     */
    @Override
    public void onApiResponse(int requestId, ResponseBase response) {
        switch (requestId) {
            case 5888:
                // On success, two more requests follow. On failure, the cached records from
                // SessionCache are used, and a null cache keeps the current list.
                if (response.isSuccess()) {
                    updateSummary();
                    loadRechargeRecords();
                    loadBanners();
                } else {
                    dismissLoading();

                    List<RechargeRecord> localRecords = SessionCache.rechargeRecords;
                    if (localRecords != null) {
                        rechargeRecords = localRecords;
                    }
                }

                break;
            case 5632:
                dismissLoading();
                // The cast depends on the 5632 reply always being a RechargeHistoryResponse. On
                // failure the records become null, so expanding the history then shows an empty
                // list.
                RechargeHistoryResponse res = (RechargeHistoryResponse) response;
                if (res.isSuccess()) {
                    rechargeRecords = res.getRecords();
                } else {
                    rechargeRecords = null;
                }
                break;
            case 36880:
                BannerResponse adRes = (BannerResponse) response;

                // filterBanners runs before isSuccess is checked, so a failed reply must still
                // allow the call.
                banners = adRes.filterBanners(1);

                if (banners != null && banners.size() > 0 && adRes.isSuccess()) {
                    List<BannerView> smallBannerList = new ArrayList<BannerView>();
                    List<BannerView> detailBannerList = new ArrayList<BannerView>();

                    for (int i = 0; i < banners.size(); i++) {
                        BannerView bannerView = new BannerView(this);

                        String title = banners.get(i).getTitle();
                        // Titles that start with TAB1_BANNER are split into two kinds. Without
                        // "DETAIL" the entry is a small banner with its own image and link; with
                        // "DETAIL" after the prefix it is a detail banner holding the child image,
                        // link and text. For example, "TAB1_BANNER_A" is small and
                        // "TAB1_BANNER_A_DETAIL" is its detail. Any other title is dropped.
                        if (title.indexOf("TAB1_BANNER") == 0 && title.indexOf("DETAIL") < 0) {
                            bannerView.setBannerTitle(title);
                            bannerView.setTitle(banners.get(i).getContext());
                            bannerView.setImageViewUrl(banners.get(i).getImageUrl());
                            bannerView.setAdUrl(banners.get(i).getAdUrl());
                            smallBannerList.add(bannerView);
                        } else if (title.indexOf("TAB1_BANNER") == 0 && title.indexOf("DETAIL") > 0) {
                            bannerView.setBannerTitle(title);
                            bannerView.setChildImageClick(banners.get(i).getAdUrl());
                            bannerView.setChildImageUrl(banners.get(i).getImageUrl());
                            bannerView.setChildWarningText(banners.get(i).getContext());
                            detailBannerList.add(bannerView);
                        }
                    }

                    // copy the detail data of each matching detail banner onto its small banner
                    for (int j = 0; j < smallBannerList.size(); j++) {
                        String smallTitle = smallBannerList.get(j).getBannerTitle();
                        for (int k = 0; k < detailBannerList.size(); k++) {
                            String detailTitle = detailBannerList.get(k).getBannerTitle();

                            // Matching is by substring: a detail title that contains the small
                            // title attaches to it. If several details match, each one overwrites
                            // the last, so the last match in the list wins.
                            if (detailTitle.indexOf(smallTitle) >= 0) {
                                smallBannerList.get(j).setChildBannerTitle(detailBannerList.get(k).getBannerTitle());

                                smallBannerList.get(j).setChildImageClick(detailBannerList.get(k).getChildImageClick());
                                smallBannerList.get(j).setChildImageUrl(detailBannerList.get(k).getChildImageUrl());
                                smallBannerList.get(j).setChildWarningText(detailBannerList.get(k).getChildWarningText());
                            }
                        }
                        smallBannerList.get(j).wrapBannerHeight();

                        // A click listener goes only on clickable banners' images; onClick then
                        // finds the banner through the image's grandparent.
                        if (smallBannerList.get(j).getClickable()) {
                            smallBannerList.get(j).getImageView().setOnClickListener(this);
                        }
                        bannerViews.add(smallBannerList.get(j));
                    }

                    // Clears the container before re-adding every accumulated view, so no view is
                    // added twice.
                    bannerContainer.removeAllViews();

                    for (int i = 0; i < bannerViews.size(); i++) {
                        bannerContainer.addView(bannerViews.get(i));
                    }

                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Collapsing passes null, and setData treats null as an empty list, so all rows are
        // removed.
        if (view.getId() == historyButton.getId()) {
            if (historyExpanded) {
                historyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0);
                rechargeRecordList.setData(null);
            } else {
                historyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0);
                rechargeRecordList.setData(rechargeRecords);
            }
            historyExpanded = !historyExpanded;
        }

        // A banner image click is recognised by structure, a TImageView whose grandparent is a
        // BannerView, which matches where listeners were attached in the banner reply.
        if (view instanceof TImageView && view.getParent().getParent() instanceof BannerView) {
            BannerView bannerView = (BannerView) view.getParent().getParent();

            String url = bannerView.getAdUrl();
            String msisdn = ApiFacade.getRawMsisdn();
            String langCode = LocaleUtils.getLanguageIndex(this);

            String bannerTitle = bannerView.getTitle();

            // Absolute http or https URLs open in an external viewer. Any other non-blank value is
            // sent as "title" to ExchangesActivity, together with the matched detail fields. A
            // blank URL does nothing and logs nothing, and both paths log event 4096 before
            // starting the activity.
            if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                tracker.logServiceEvent(4096, msisdn, ApiFacade.getContractId(), bannerView.getBannerTitle(),
                        langCode, bannerTitle, url);

                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(url));
                startActivity(webIntent);
            } else if (!url.trim().equals("")) {
                tracker.logServiceEvent(4096, msisdn, ApiFacade.getContractId(), bannerView.getBannerTitle(),
                        langCode, bannerTitle, url);

                Intent intent = new Intent(this, ExchangesActivity.class);
                intent.putExtra("title", url);
                intent.putExtra("banner_title", bannerView.getChildBannerTitle());
                intent.putExtra("img_url", bannerView.getChildImageUrl());
                intent.putExtra("ad_url", bannerView.getChildImageClick());
                intent.putExtra("context", bannerView.getChildWarningText());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initViews and loadHomeData because the member-info success branch sends
        // its follow-up requests through it.
        apiClient = new RefillRequest(this, this);

        initViews();
        loadHomeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs straight after onCreate, before member info replies, so the summary first
        // shows whatever ApiFacade already holds and is refreshed again on success.
        updateSummary();
    }

}
