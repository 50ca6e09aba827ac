/*
 * Shared base for screens. onCreate adds each instance to a static list and onDestroy removes it,
 * so exitApp, logout, restart and tab navigation can finish every live screen at once.
 * setBaseContent wraps a screen's view in a common frame with an optional header and footer, and
 * wires the footer tabs and header shortcuts to their listeners. A per-screen counter lets
 * overlapping requests share one progress dialog, and deliver sends network results through
 * handleResponse before subclasses see them in onApiResponse. onResume and onRestart send the user
 * to the login, language or launch screen, depending on session state, stored preferences and time
 * spent in the background.
 */
package com.oblemex.gw.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.request.StatusMessages;
import app.gateway.response.ResponseBase;
import app.common.util.ApiFacade;
import app.common.util.AppUtils;
import app.common.util.DialogUtils;
import app.common.util.LocaleUtils;
import app.common.util.PermissionUtils;
import app.common.util.Prefs;
import app.net.callback.ResponseCallback;
import app.net.callback.Result;
import app.net.request.HttpResponse;

import com.oblemex.gw.R;
import com.oblemex.gw.application.TApplication;
import com.oblemex.gw.exchanges.ExchangesActivity;
import com.oblemex.gw.gift.activity.GiftActivity;
import com.oblemex.gw.home.activity.HomeActivity;
import com.oblemex.gw.login.activity.LanguageActivity;
import com.oblemex.gw.login.activity.LoginActivity;
import com.oblemex.gw.prepaid.activity.RechargeActivity;
import com.oblemex.gw.promotion.activity.PromotionActivity;
import com.oblemex.gw.purchase.activity.ExchangeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Common base for screens. It keeps a static stack of live activities, builds the header and
 * footer frame, counts loading requests and routes API responses.
 */
public class BaseActivity extends AppCompatActivity implements ResponseCallback {

	/**
	 * Every created and not yet destroyed BaseActivity, in creation order, so the last element is
	 * the newest screen; onPause and onResume use that to decide whether to change isForeground.
	 */
	private static ArrayList<Activity> activityStack = new ArrayList<Activity>();
	// 4096: confirm dialog, 8192: press back twice
	private static int exitMode = 4096;
	/**
	 * When false, a back press on an exit-enabled screen exits at once, with no dialog or toast.
	 */
	private static boolean useDoubleBackExit = true;

	ViewGroup footerContainer;
	/**
	 * Static, so one toast is kept across screens and back presses; showExitToast checks its
	 * window visibility to spot a second press.
	 */
	private static Toast toast;
	/**
	 * Set in onStop by any screen and read in onRestart; null until the first stop.
	 */
	private static Calendar lastStopTime = null;

	private ProgressDialog progressDialog;
	/**
	 * Number of outstanding loading requests on this screen; the dialog only closes through
	 * dismissLoading when this falls to zero or below.
	 */
	private int loadingCount = 0;

	private boolean exitConfirmEnabled = false;
	private boolean backToHomeEnabled = false;

	private boolean showHeader = false;
	private boolean showFooter = false;
	/**
	 * Cleared by disableLoginCheck; while true, onResume may send the user to login or language
	 * selection.
	 */
	private boolean needLoginCheck = true;

	/**
	 * Index into tabActivities of the last tab marked or clicked, shared statically with
	 * FooterClickListener; -1 until one of them sets it.
	 */
	static int currentTabIndex = -1;
	/**
	 * True while the newest tracked screen is resumed; onResume sets it and onPause clears it, but
	 * only when called on that newest screen.
	 */
	public static boolean isForeground = false;

	/**
	 * Footer tabs in the same order as the footer's child views; markCurrentTab and
	 * FooterClickListener map a child index straight to an entry here, so the layout's child order
	 * must match this array.
	 */
	static Class<?>[] tabActivities = { HomeActivity.class,
			RechargeActivity.class, ExchangeActivity.class,
			PromotionActivity.class, GiftActivity.class };

	private View.OnClickListener footerClickListener = new FooterClickListener(this);

	private boolean isExitConfirmEnabled() {
		return exitConfirmEnabled;
	}

	private void showExitConfirmDialog() {
		this.showConfirmDialog(null, "確定要離開應用程式?",
				new ExitConfirmListener(this));
	}

	/**
	 * Handles the press-back-twice exit. The first press shows the toast, and a press while its
	 * view is still visible exits the app. The toast is built once with the context of the first
	 * screen that needs it and is reused after that.
	 */
	private void showExitToast() {
		if (toast == null) {
			toast = Toast
					.makeText(this, "再點擊一次返回鍵離開應用程式", Toast.LENGTH_SHORT);
		}
		if (toast.getView().getWindowVisibility() == View.VISIBLE) {
			exitApp();
		} else {
			toast.show();
		}
	}

	/**
	 * Picks the header text. It starts from the activity title, takes the manifest label resource
	 * when labelRes is not 0, and a missing activity entry keeps the plain title. A title equal to
	 * app_name shows the logo in place of text.
	 */
	private void updateHeaderTitle() {
		if (showHeader == false)
			return;

		String title = this.getTitle().toString();
		try {
			PackageManager pm = getPackageManager();
			int resId = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).labelRes;
			if (resId != 0) {
				title = getString(resId);
			}

			// A label equal to Tab1_Banner1 is replaced by the static ExchangesActivity.pageTitle,
			// so the header shows whatever that field holds when the header is built.
			if (title.equals("Tab1_Banner1")) {
				title = ExchangesActivity.pageTitle;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		View logoView = findViewById(R.id.headerLogo);
		TextView txtTitleView = findViewById(R.id.headerTitle);
		if (title.equals(getString(R.string.app_name))) {
			logoView.setVisibility(View.VISIBLE);
			txtTitleView.setVisibility(View.GONE);
		} else {
			logoView.setVisibility(View.GONE);
			txtTitleView.setVisibility(View.VISIBLE);
			txtTitleView.setText(title);
		}
	}

	/**
	 * Finishes every tracked screen, then ends the process with System.exit, so no code after this
	 * call runs.
	 */
	public static void exitApp() {
		finishAllActivities();
		System.exit(0);
	}

	/**
	 * Calls finish on each screen from newest to oldest. finish does not destroy at once, so
	 * entries leave the list later in onDestroy and the list does not change during this loop.
	 */
	public static void finishAllActivities() {
		int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			Activity a = activityStack.get(i);
			if (a != null) {
				a.finish();
			}
		}
	}

	/**
	 * Returns the live list itself, so a caller's changes affect the tracking used by
	 * finishAllActivities.
	 */
	public static List<Activity> getActivityStack() {
		return activityStack;
	}

	/**
	 * Finds the first tabActivities entry this screen is an instance of and disables every child
	 * view of the footer item at that index. For example, a RechargeActivity sets currentTabIndex
	 * to 1 and disables the children of footer child 1. A screen that is not a tab keeps the old
	 * index, and the second isInstance check then skips the disabling.
	 */
	private void markCurrentTab() {
		int count = tabActivities.length;
		for (int i = 0; i < count; ++i) {
			if (tabActivities[i].isInstance(this)) {
				currentTabIndex = i;
				break;
			}
		}
		if (currentTabIndex != -1
				&& tabActivities[currentTabIndex].isInstance(this)) {
			ViewGroup footerItem = (ViewGroup) footerContainer
					.getChildAt(currentTabIndex);
			count = footerItem.getChildCount();
			for (int i = 0; i < count; ++i) {
				View v = footerItem.getChildAt(i);
				v.setEnabled(false);
			}
		}
	}

	/**
	 * 4096 asks through a dialog, 8192 uses the double-press toast, and any other value does
	 * nothing.
	 */
	private void handleBackKey() {
		if (BaseActivity.exitMode == 4096) {
			showExitConfirmDialog();
		} else if (BaseActivity.exitMode == 8192) {
			showExitToast();
		}
	}

	/**
	 * Receives each response that handleResponse does not handle itself; the default ignores it.
	 */
	public void onApiResponse(int requestCode, ResponseBase response) { // override this if needed
	}

	/**
	 * Entry point for the network callback; the result is cast to ResponseBase, so every Result
	 * delivered here must be one.
	 */
	public void deliver(int requestCode, Result result) {
		handleResponse(requestCode, (ResponseBase) result);
	}

	/**
	 * Inflates with no parent, so the root's layout params are not applied here; setBaseContent
	 * then attaches the view to the base container.
	 */
	public void setContentLayout(int layoutId, boolean showHeader,
			boolean showFooter) {
		View view = getLayoutInflater().inflate(layoutId, null);
		setBaseContent(view, showHeader, showFooter);
	}

	/**
	 * Replaces the whole content with activity_base and adds the screen's view to baseContainer,
	 * so screens call this instead of setContentView to get the frame. The flags are stored before
	 * updateHeaderTitle runs because it reads showHeader, and footerContainer is set only when the
	 * footer is shown, which markCurrentTab and FooterClickListener depend on.
	 */
	public void setBaseContent(View view, boolean showHeader, boolean showFooter) {
		setContentView(R.layout.activity_base);
		((ViewGroup) findViewById(R.id.baseContainer)).addView(view);
		this.showHeader = showHeader;
		this.showFooter = showFooter;

		// header & footer
		View headerView = findViewById(R.id.baseHeader);
		if (showHeader) {
			headerView.setVisibility(View.VISIBLE);
			Toolbar toolbar = findViewById(R.id.baseToolbar);
			setSupportActionBar(toolbar);
			// Hides the toolbar's own title so only the custom header views show text.
			getSupportActionBar().setDisplayShowTitleEnabled(false);

			updateHeaderTitle();
		} else {
			headerView.setVisibility(View.GONE);
		}

		ViewGroup footerView = findViewById(R.id.baseFooter);
		if (showFooter) {
			footerContainer = footerView;
			footerView.setVisibility(View.VISIBLE);
			int count = footerView.getChildCount();
			for (int i = 0; i < count; ++i) {
				View v = footerView.getChildAt(i);
				v.setOnClickListener(footerClickListener);
			}
			markCurrentTab();
		} else {
			footerView.setVisibility(View.GONE);
		}

		// The header shortcuts are wired only when the layout has pageHeader2, and the four views
		// inside it are then expected to exist.
		if (findViewById(R.id.pageHeader2) != null) {
			HeaderNavListener headerNavListener = new HeaderNavListener(this);
			findViewById(R.id.headerMemberLayout).setOnClickListener(headerNavListener);
			findViewById(R.id.headerServiceCallLayout).setOnClickListener(headerNavListener);
			findViewById(R.id.headerFaqLayout).setOnClickListener(headerNavListener);
			findViewById(R.id.headerPhoneCallButton).setOnClickListener(headerNavListener);
		}
	}

	/**
	 * Cuts the name to the byte limit in nickname_byte_length_limit before showing it; a screen
	 * without header_name ignores the call.
	 */
	protected void setHeaderName(String name) {
		TextView textView = findViewById(R.id.header_name);
		if (textView != null) {
			int limitByte = getResources().getInteger(
					R.integer.nickname_byte_length_limit);
			String truncatedName = AppUtils.truncateToBytes(name, limitByte);
			textView.setText(truncatedName);
		}
	}

	/**
	 * Sets loadingCount to the given value rather than adding to it, then shows one shared,
	 * non-cancelable, indeterminate dialog that is built on first use and reused with the new
	 * message.
	 */
	protected void showLoading(String message, int loadingCount) {
		this.loadingCount = loadingCount;
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void showDialog(String message,
			DialogInterface.OnClickListener listener) {
		showTwoButtonDialog(null, message, listener, null);
	}

	public void showOkDialog(String title, String message,
			DialogInterface.OnClickListener listener) {
		DialogUtils.showDialog(this, title, message,
				getString(android.R.string.ok), listener);
	}

	protected void showTwoButtonDialog(String title, String message,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		DialogUtils.showDialog(this, null, title, message, true, okListener,
				cancelListener);
	}

	public void showToast(String message, boolean longDuration) {
		int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast.makeText(this, message, duration).show();
	}

	/**
	 * Opens login with the autoLogin extra, then finishes every tracked screen; on the login
	 * screen itself it does nothing, so login is not opened on top of itself.
	 */
	protected void logoutToLogin(boolean autoLogin) {
		if (this instanceof LoginActivity) {
			// do nothing
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			Bundle extra = new Bundle();
			extra.putBoolean("autoLogin", autoLogin);
			intent.putExtras(extra);
			startActivity(intent);
			finishAllActivities();
		}
	}

	/**
	 * Every screen's base context goes through LocaleUtils.wrapContext before it is attached, so
	 * resource lookups use the wrapped context.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		newBase = LocaleUtils.wrapContext(newBase);
		super.attachBaseContext(newBase);
	}

	/**
	 * Responses whose HTTP response code is -2 only close loading. The session-expired status closes
	 * loading and prompts. Everything else goes to onApiResponse.
	 */
	public final void handleResponse(int requestCode, ResponseBase response) {

		HttpResponse httpResponse = response.response;
		if (httpResponse != null
				&& httpResponse.code == -2) {

			hideLoading();

		} else if ("10018".equals(response.getStatusCode())) {

			// session expired
			hideLoading();
			// Request code 8448 makes the dialog's OK quit the app; any other code returns to
			// login without auto-login.
			showSessionExpiredDialog(requestCode == 8448);

		} else {
			onApiResponse(requestCode, response);
		}
	}

	protected void setHeaderMsisdn(String mobile) {
		TextView txt = findViewById(R.id.headerMsisdn);
		if (txt != null) {
			txt.setText(mobile);
			txt.setVisibility(View.VISIBLE);
		}
	}

	protected void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener okListener) {
		showTwoButtonDialog(title, message, okListener, null);
	}

	protected void setBackToHomeEnabled(boolean backToHomeEnabled) {
		this.backToHomeEnabled = backToHomeEnabled;
	}

	public TApplication getTApp() {
		return (TApplication) getApplicationContext();
	}

	protected void setWelcomeText(String welcome) {
		TextView txt = findViewById(R.id.headerWelcomeText);
		if (txt != null) {
			txt.setText(welcome);
		}
	}

	public void disableLoginCheck() {
		this.needLoginCheck = false;
	}

	protected boolean isBackToHomeEnabled() {
		return backToHomeEnabled;
	}

	protected void showMessage(String message) {
		showOkDialog(null, message, null);
	}

	/**
	 * The message comes from StatusMessages for the same status 10018 that handleResponse checks.
	 */
	protected void showSessionExpiredDialog(boolean quitApp) {
		String message = StatusMessages.getMessage(this, "10018");
		showOkDialog(null, message, new SessionExpiredListener(this, quitApp));
	}

	/**
	 * Resets the counter to 0, so the next dismissLoading closes the dialog at once, since 0 - 1
	 * is below zero.
	 */
	protected void showLoadingMessage(String message) {
		showLoading(message, 0);
	}

	/**
	 * Adds one outstanding request. For example, two calls give a count of 2; the first
	 * dismissLoading leaves 1 and keeps the dialog open, and the second reaches 0 and closes it.
	 */
	protected void showLoadingWithCount(String message) {
		this.loadingCount += 1;
		showLoading(message, this.loadingCount);
	}

	public void showWaiting() {
		showLoadingWithCount(getString(R.string.waiting));
	}

	public void setPageLayout(int layoutId) {
		setContentLayout(layoutId, true, true);
	}

	/**
	 * Finishes all tracked screens, then starts the package's launch intent with CLEAR_TOP, so the
	 * app comes up again from its launcher screen.
	 */
	public void restartApp() {
		// Clear activity stack
		finishAllActivities();

		Intent launchIntent = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(launchIntent);
	}

	public void setContainerView(View targetView) {
		setBaseContent(targetView, true, true);
	}

	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

	}

	public void setContentView(View view) {
		super.setContentView(view);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}

	/**
	 * Turns off the window and transition animations and adds the screen to activityStack; a
	 * subclass must call super for the screen to be tracked.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		overridePendingTransition(0, 0);
		activityStack.add(this);
	}

	/**
	 * Removes this screen by index, so only its own entry goes; a screen that was never added is
	 * left alone.
	 */
	protected void onDestroy() {
		int index = activityStack.indexOf(this);
		if (index != -1) {
			activityStack.remove(index);
		}
		super.onDestroy();
	}

	/**
	 * Back is consumed only when exit confirm or back-to-home is on, and exit confirm wins.
	 * Back-to-home starts HomeActivity before finishing all tracked screens; the new screen is
	 * created later, so it is not among those finished.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExitConfirmEnabled()) {
				if (useDoubleBackExit) {
					handleBackKey();
				} else {
					exitApp();
				}
				return true;
			} else if (isBackToHomeEnabled()) {
				startActivity(new Intent(this, HomeActivity.class));
				finishAllActivities();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears isForeground only when this is the newest tracked screen, so pausing an older screen
	 * does not change it.
	 */
	protected void onPause() {
		super.onPause();
		if (activityStack.size() != 0) {
			if (this == activityStack.get(activityStack.size() - 1)) {
				isForeground = false;
			}
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every permission result is also passed to PermissionUtils after the framework's own
		// handling.
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * lastStopTime is static, so the gap is measured from the latest stop of any screen, and a
	 * null time also restarts. For example, 1800000 ms is 30 × 60 × 1000: a gap of 1800001 ms
	 * restarts, exactly 1800000 does not.
	 */
	protected void onRestart() {
		super.onRestart();

		// restart the app after 30 minutes in the background
		if (lastStopTime == null
				|| Calendar.getInstance().getTimeInMillis() - lastStopTime.getTimeInMillis() > 1800000L) {
			restartApp();
		}
	}

	protected void onResume() {
		super.onResume();
		if (activityStack.size() != 0) {
			if (this == activityStack.get(activityStack.size() - 1)) {
				isForeground = true;
			}
		}

		// When login checks apply and ApiFacade.isSessionFlagged returns false, the screen is
		// left. With a language set up and stored it goes to login with auto-login; otherwise
		// language selection starts and every tracked screen finishes.
		if (this.needLoginCheck && !ApiFacade.isSessionFlagged()) {
			if (Prefs.getInstance(this).isSetupLanguage()
					&& !LocaleUtils.getLanguage(this).isEmpty()) {
				logoutToLogin(true);
			} else {
				startActivity(new Intent(this, LanguageActivity.class));

				finishAllActivities();
			}
		}
	}

	protected void onStop() {
		super.onStop();
		// Records the stop time for the 30-minute check in onRestart.
		lastStopTime = Calendar.getInstance();
	}

	/**
	 * Ends one request. The dialog closes once the count is zero or below, and the count is then
	 * reset to zero.
	 */
	public void dismissLoading() {
		loadingCount -= 1;
		if (progressDialog != null && loadingCount <= 0) {
			loadingCount = 0;
			progressDialog.dismiss();
		}
	}

	/**
	 * Drops all outstanding requests at once; handleResponse uses it when a response must end
	 * loading whatever the count.
	 */
	public void hideLoading() {
		loadingCount = 0;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Removes the closing transition after finishing, matching onCreate, which removes the opening
	 * one.
	 */
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, 0);
	}
}
