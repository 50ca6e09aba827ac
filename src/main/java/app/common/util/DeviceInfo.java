/*
 * Reads screen metrics, package version and build fields once, in the constructor, and keeps them
 * in a process-wide singleton. Only the version name and the screen's long and short sides are
 * public; the sides are stored by length, not as width and height.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfo {

	private static DeviceInfo instance;

	private int screenShortSide = 0;
	private int screenLongSide = 0;
	private float density = 0;
	private int densityDpi = 0;
	private float scaledDensity = 0;

	private String packageName = "";
	private String versionName = "0";
	private int versionCode = 0;

	private String serial = "";
	private String manufacturer = "";
	private String model = "";
	private int sdkInt = 0;

	protected DeviceInfo(Context context) {
		readScreenMetrics(context);
		readPackageInfo(context);
		readBuildInfo(context);
	}

	/**
	 * Synchronized so that two threads cannot both build an instance. Only the first caller's
	 * context is ever read; later contexts are ignored.
	 */
	public synchronized static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	/**
	 * A missing package falls back to version name "0" and code 0, the same as the field defaults.
	 */
	private void readPackageInfo(Context context) {
		this.packageName = context.getPackageName();
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			this.versionName = info.versionName;
			this.versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			this.versionName = "0";
			this.versionCode = 0;
		}
	}

	@SuppressWarnings("deprecation")
	private void readBuildInfo(Context context) {
		this.serial = Build.SERIAL;
		this.model = Build.MODEL;
		this.manufacturer = Build.MANUFACTURER;

		this.sdkInt = Build.VERSION.SDK_INT;
	}

	@SuppressWarnings("deprecation")
	private void readScreenMetrics(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		// Taking min and max removes the effect of orientation: 1080x1920 and 1920x1080 both give
		// short 1080 and long 1920.
		this.screenShortSide = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
		this.screenLongSide = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);

		this.density = outMetrics.density;
		this.densityDpi = outMetrics.densityDpi;
		this.scaledDensity = outMetrics.scaledDensity;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getScreenLongSide() {
		return screenLongSide;
	}

	public int getScreenShortSide() {
		return screenShortSide;
	}

}
