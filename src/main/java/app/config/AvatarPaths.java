/*
 * Builds paths under the app's cache directory; the avatar path is that directory plus a separator
 * and "avatar".
 */
package app.config;

import android.content.Context;

import java.io.File;

public class AvatarPaths {

	public static String getAvatarPath(Context context) {
		return getCacheDir(context) + File.separator + "avatar";
	}

	public static String getCacheDir(Context context) {
		return context.getCacheDir() + "";
	}

}
