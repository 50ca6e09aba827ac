/*
 * Runs a two-page flow for gifting to another mobile number. On page 1, next validates the number
 * and sends a profile lookup (0x5100), whose success stores the card lot, company and contract ids
 * and switches to page 2; recharge sends the pin code (0x5000). Entering page 2 queries stores
 * (0x5200) and fills the spinner, and then StoreSelectedListener and ProductBuyListener narrow the
 * products by store and confirm one (0x5300). onApiResponse routes each reply by its action id,
 * and it either opens a saved barcode order or requests a new one (0x5400) and stores it through
 * barcodeManager. pageState tracks the visible page, and back goes from page 2 to page 1.
 */
package com.oblemex.gw.gift.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.database.BarcodeOrderTable;
import app.gateway.response.BarcodeResponse;
import app.gateway.response.CardLotResponse;
import app.gateway.response.ErrorResponse;
import app.gateway.response.OrderResponse;
import app.gateway.response.ProductItem;
import app.gateway.response.ResponseBase;
import app.request.OrderRequest;
import app.request.ProfileRequest;
import app.request.RefillRequest;
import app.request.StatusMessages;
import app.common.util.ApiFacade;
import app.common.util.KeyboardUtils;
import app.common.util.PhoneUtils;
import app.common.util.Prefs;
import app.common.util.Validators;

import com.oblemex.gw.view.NoticeDialog;

import com.jaiselrahman.hintspinner.HintSpinner;
import com.oblemex.gw.R;
import com.oblemex.gw.barcode.activity.BarcodeActivity;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.view.ExpandView.SingleExpandListView;

import java.util.ArrayList;
import java.util.List;

public class GiveGiftActivity extends BaseActivity implements View.OnClickListener {

	Button nextButton, rechargeButton;
	EditText msisdnEditText, pincodeEditText;
	TextView counterTextView, msisdnTextView;

	RefillRequest pincodeApi;
	ProfileRequest verifyApi;
	OrderRequest giftApi;

	View noticeButton;

	ViewGroup page1Layout, page2Layout;
	SingleExpandListView expandListView;
	HintSpinner storeSpinner;
	LinearLayout barcodeProductLayout;

	/**
	 * Set by each successful store query and read by the spinner listener and
	 * submitBarcodeRequest; stays null until the first such query succeeds.
	 */
	OrderResponse storeInfo = null;
	/**
	 * Set in onCreate after initViews; while it is null, successful barcode replies return without
	 * doing anything.
	 */
	private BarcodeOrderTable barcodeManager = null;

	/**
	 * Holds 0x1100 for page 1 or 0x1200 for page 2; only setPageState changes it.
	 */
	private int pageState = 0x1100;
	/**
	 * cardLotNo, companyId and contractId are filled from the 0x5100 response and sent
	 * by queryStores.
	 */
	private String cardLotNo = "", companyId = "", contractId = "";
	/**
	 * StoreSelectedListener sets selectedCsvName, and ProductBuyListener sets selectedProduct
	 * before requestProduct; the 0x5300 and 0x5400 replies read both.
	 */
	String selectedCsvName = ""; // 商店代號
	ProductItem selectedProduct = null; // 商品實體

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pincodeApi = new RefillRequest(this, this);
		verifyApi = new ProfileRequest(this, this);
		giftApi = new OrderRequest(this, this);

		// This inflates the layout and binds every view, so all view fields stay
		// null until it runs.
		initViews();

		/* 條碼記錄 */
		barcodeManager = getTApp().getBarcodeQuery();
	}

	/**
	 * Accepts only a non-empty number that Validators approves and that differs from the user's
	 * own number; an empty or invalid number shows message 10027, and the user's own number shows
	 * 10024.
	 */
	private boolean validateMsisdn() {
		String msisdn = msisdnEditText.getText().toString().trim();

		if (msisdn.isEmpty() == false && Validators.isValidMobile(msisdn)) {

			if (msisdn.equals(ApiFacade.getRawMsisdn())) {
				showMessage(StatusMessages.getMessage(this, "10024"));
				return false;
			}

		} else {
			showMessage(StatusMessages.getMessage(this, "10027"));
			return false;
		}

		return true;
	}

	/**
	 * Only emptiness is checked, and since the input is trimmed first, a pin code of only spaces
	 * counts as empty.
	 */
	private boolean validatePincode() {
		StringBuilder message = new StringBuilder();
		String pincode = pincodeEditText.getText().toString().trim();

		if (pincode.isEmpty()) {
			message.append(StatusMessages.getMessage(this, "10016"));

		}

		if (message.length() != 0) {
			showMessage(message.toString());
			return false;
		}

		return true;
	}

	/**
	 * Needs storeInfo and selectedProduct; it is reached only from a 0x5300 reply, after a product
	 * was picked from rows shown for a non-null storeInfo.
	 */
	private void submitBarcodeRequest() {
		showWaiting();
		String msisdn = msisdnEditText.getText().toString().trim();
		giftApi.getBarcodeOrderFriend(0x5400, msisdn, this.selectedProduct, this.storeInfo.dealerCode,
				this.storeInfo.dealerName, this.companyId);
	}

	private void queryStores() {
		showWaiting();
		String msisdn = msisdnEditText.getText().toString().trim();
		giftApi.queryProInfoDetail(0x5200, msisdn, this.cardLotNo, this.companyId, this.contractId);
	}

	private void verifyMsisdn() {
		showWaiting();
		String msisdn = msisdnEditText.getText().toString().trim();
		verifyApi.getCustProfile(0x5100, msisdn);
	}

	private void submitPincode() {
		showWaiting();
		String pincode = pincodeEditText.getText().toString().trim();
		String msisdn = msisdnEditText.getText().toString().trim();
		pincodeApi.refillPinCodeSimple(0x5000, msisdn, pincode);
	}

	/**
	 * Returns a new list of the products whose csvType equals the given one, in input order, or
	 * null for null input; no match gives an empty list. getCsvType must not return null.
	 */
	List<ProductItem> filterByStore(String csvType, List<ProductItem> products) {
		if (products == null)
			return null;

		List<ProductItem> result = new ArrayList<ProductItem>();
		for (int i = 0; i < products.size(); i += 1) {
			if (products.get(i).getCsvType().equals(csvType)) {
				result.add(products.get(i));
			}
		}
		return result;
	}

	/**
	 * Returns without a request when the price or erpPn is null or empty, so clicking such a
	 * product sends nothing.
	 */
	void requestProduct(String price, String erpPn) {
		if (price == null || erpPn == null || price.isEmpty() || erpPn.isEmpty()) {
			return;
		}

		showWaiting();
		String msisdn = msisdnEditText.getText().toString().trim();
		giftApi.confirmCredits(0x5300, msisdn, price, erpPn);
	}

	void showProducts(List<ProductItem> products) {
		// Old rows are removed before the null check, so passing null just clears the list;
		// onBackPressed relies on that.
		this.barcodeProductLayout.removeAllViews();

		if (products == null)
			return;

		int productCount = products.size();
		for (int i = 0; i < productCount; i += 1) {

			/* 產生兌換資訊 layout */
			View view = LayoutInflater.from(this).inflate(R.layout.item_barcode_product, barcodeProductLayout, false);
			TextView productName = view.findViewById(R.id.productName);
			TextView price = view.findViewById(R.id.price);
			TextView content = view.findViewById(R.id.content);
			TextView expireDate = view.findViewById(R.id.expireDate);
			Button buyButton = view.findViewById(R.id.buyButton);

			TextView expireDateTitle = view.findViewById(R.id.expireDateTitle);

			ProductItem product = products.get(i);
			buyButton.setOnClickListener(new ProductBuyListener(this, product));
			buyButton.setEnabled(true);

			/* 通用外觀設定 */
			view.setBackgroundResource(R.drawable.bg_exchange_product_item);
			productName.setTextColor(Color.WHITE);
			price.setTextColor(Color.WHITE);
			content.setTextColor(Color.WHITE);
			expireDate.setTextColor(Color.WHITE);
			expireDateTitle.setTextColor(Color.WHITE);

			productName.setText(product.getPnlName());

			// 金額
			String priceVal = "—";
			// A price that does not parse as a number keeps the dash, which shows "NT.—";
			// otherwise PhoneUtils formats the parsed value.
			try {
				priceVal = PhoneUtils.formatNumber(Double.parseDouble(product.getPrice()));
			} catch (Exception ex) {
			}

			price.setText("NT." + priceVal);

			// 有效日期
			if (!product.getExpiryDay().isEmpty()) {
				expireDate.setText(product.getExpiryDay() + " ");
				String unit;
				try {
					unit = this.getString(Float.parseFloat(product.getExpiryDay()) > 1 ? R.string.unit_days : R.string.unit_day);
				} catch (Exception e) {
					unit = this.getString(R.string.unit_days);
				}
				expireDate.append(unit);
			} else {
				expireDate.setText(!product.getExpiryMonth().isEmpty() ? product.getExpiryMonth() + " " + this.getString(R.string.unit_minutes)
						: "");
			}

			barcodeProductLayout.addView(view);
		}
	}

	private void setPageState(int state) {
		pageState = state;
		if (pageState == 0x1100) {
			page1Layout.setVisibility(View.VISIBLE);
			page2Layout.setVisibility(View.GONE);
		} else if (pageState == 0x1200) {
			// Every entry to page 2 queries stores again. The 0x5100 values must already be set,
			// as the 0x5100 reply sets them before it opens page 2.
			queryStores();
			page1Layout.setVisibility(View.GONE);
			page2Layout.setVisibility(View.VISIBLE);
			msisdnTextView.setText(msisdnEditText.getText().toString().trim());
			expandListView.expandItem(0);
		}
	}

	@Override
	public void onApiResponse(int actionId, ResponseBase base) {
		String errorMessage;
		// Each handled branch first dismisses the loading shown by its request method; branches
		// that return skip the final showMessage, and the others fall through to show
		// errorMessage.
		if (actionId == 0x5000) {
			dismissLoading();
			// The pin code field is cleared on both success and failure.
			pincodeEditText.setText("");
			if (base.isSuccess()) {
				errorMessage = StatusMessages.getMessage(this, "10031");
			} else {
				errorMessage = base.getLangDesc();
			}

		} else if (actionId == 0x5100) {
			dismissLoading();
			if (base.isSuccess()) {
				CardLotResponse cardLot = (CardLotResponse) base;
				cardLotNo = cardLot.getCardLotNo();
				companyId = cardLot.getCompanyId();
				contractId = cardLot.getContractId();
				setPageState(0x1200);
				return;
			}
			errorMessage = base.getLangDesc();
		} else if (actionId == 0x5200) {
			dismissLoading();

			// A failed store query shows no message, and the spinner gets a new adapter only when
			// the option list is non-empty.
			OrderResponse stores = (OrderResponse) base;
			if (stores.isSuccess()) {
				this.storeInfo = stores;
				/* 儲存 csvOrderExp */
				if (stores.csvOrderExp.isEmpty() == false) {
					Prefs.getInstance(this).setCsvOrderExp(stores.csvOrderExp);
				}

				if (stores.getCsvOptions() != null && stores.getCsvOptions().size() > 0) {
					storeSpinner.setAdapter(new StoreAdapter(this, this, stores.getCsvOptions(), getString(R.string.select_cvs)));
				}
			}
			return;
		} else if (actionId == 0x5400) {
			dismissLoading();
			BarcodeResponse barResponse = (BarcodeResponse) base;
			if (barResponse.isSuccess()) {
				if (barcodeManager == null) {
					return;
				}
				String mobile = msisdnEditText.getText().toString().trim();
				int orderId = barcodeManager.insertOrder(mobile, selectedProduct.getCsvType(), this.selectedCsvName, selectedProduct.getErpPn(),
						selectedProduct.getPrice(), selectedProduct.getPnlName(), barResponse.response.content);
				// A negative id ends the flow without any message.
				if (orderId < 0) {
					return;
				}

				Intent intent = new Intent(this, BarcodeActivity.class);
				intent.putExtra("barcodeId", "" + orderId);
				startActivity(intent);
				return;
			}
			errorMessage = base.getLangDesc();
		} else if (actionId == 0x5300) {
			dismissLoading();
			dismissLoading();
			ErrorResponse status = (ErrorResponse) base;
			// Both isSuccess and isOk must hold. A saved order matching this number, store type
			// and product opens at once; a new barcode is requested with 0x5400 only when the
			// lookup returns a negative id.
			if (status.isSuccess()) {
				if (status.isOk() == false)
					return;

				if (barcodeManager == null) {
					return;
				}

				String mobile = msisdnEditText.getText().toString().trim();
				int orderId = barcodeManager.findLatestOrderId(this, mobile, selectedProduct.getCsvType(), selectedProduct.getErpPn());
				if (orderId < 0) {
					submitBarcodeRequest();
					return;
				}

				Intent intent = new Intent(this, BarcodeActivity.class);
				intent.putExtra("barcodeId", "" + orderId);
				startActivity(intent);
				return;
			}
			errorMessage = base.getLangDesc();
		} else {
			return;
		}
		showMessage(errorMessage);
	}

	@Override
	public void onBackPressed() {
		// On page 2, back returns to page 1 and clears the product rows instead of leaving the
		// screen.
		if (pageState == 0x1200) {
			setPageState(0x1100);
			showProducts(null);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == nextButton.getId()) {
			if (this.validateMsisdn()) {
				KeyboardUtils.hideKeyboard(this, getCurrentFocus());
				this.verifyMsisdn();
			}
		} else if (id == rechargeButton.getId()) {
			if (this.validatePincode()) {
				this.submitPincode();
			}
		} else if (id == noticeButton.getId()) {
			new NoticeDialog(this).show();
		}
	}

	public void initViews() {
		this.setPageLayout(R.layout.activity_give_gift);

		page1Layout = findViewById(R.id.page1Layout);
		page2Layout = findViewById(R.id.page2Layout);

		msisdnEditText = findViewById(R.id.msisdnEditText);
		pincodeEditText = findViewById(R.id.pincodeEditText);
		msisdnTextView = findViewById(R.id.msisdnTextView);

		nextButton = findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);
		rechargeButton = findViewById(R.id.rechargeButton);
		rechargeButton.setOnClickListener(this);

		noticeButton = findViewById(R.id.noticeButton);
		noticeButton.setOnClickListener(this);

		expandListView = findViewById(R.id.singleExpandListView);

		counterTextView = findViewById(R.id.counterTextView);
		// The watcher writes to counterTextView, which is found just before the watcher is
		// attached.
		pincodeEditText.addTextChangedListener(new CounterTextWatcher(this));

		storeSpinner = findViewById(R.id.giftConvenienceStoreList);
		storeSpinner.setOnItemSelectedListener(new StoreSelectedListener(this));

		barcodeProductLayout = findViewById(R.id.giftBarcodeProductListLayout);

		// Runs last because setPageState uses page1Layout and page2Layout; starting at 0x1100 only
		// toggles visibility and sends no store query.
		this.setPageState(0x1100);
	}

}
