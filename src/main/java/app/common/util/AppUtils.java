/*
 * Static helpers for screens: barcode bitmaps, byte-limited text, key upper-casing for JSON trees,
 * and phone or browser intents. callPhone picks one of three paths. The first is
 * callWithPermission, which places the call through CallPermissionAction once PermissionUtils
 * grants CALL_PHONE. The second is dial, and the third is the DialogUtils country picker.
 */
package app.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

	/**
	 * The bitmap takes the BitMatrix's own size, with black for set modules and white otherwise.
	 * Any failure, such as text CODE_39 cannot encode, returns null, so callers must check.
	 */
	synchronized public static Bitmap createBarcode(String sn, int width, int height) {
		Map<EncodeHintType, Object> hint = new HashMap<>(2);
		hint.put(EncodeHintType.CHARACTER_SET, "UTF-8");

		try {
			MultiFormatWriter writer = new MultiFormatWriter();
			BitMatrix matrix = writer.encode(sn, BarcodeFormat.CODE_39, width, height, hint);
			int mWidth = matrix.getWidth();
			int mHeight = matrix.getHeight();
			int[] pixels = new int[mWidth * mHeight];

			for (int y = 0; y < mHeight; y++) {
				int offset = y * mWidth;
				for (int x = 0; x < mWidth; x++) {
					pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);

			return bitmap;

		} catch (Exception e) {
			return null;
		}
	}

	// Cuts the string so its byte length stays within byteCount, appending "..." when cut
	public static String truncateToBytes(String body, int byteCount) {
		// Bytes are counted with getBytes() in the platform default charset, which is UTF-8 on
		// Android. With byteCount 5, "ab中文" counts 1, 2, 5, then 8, so it returns "ab中..."; the
		// added "..." is not counted against the limit.
		String targetString = body;
		if (targetString == null || targetString.length() == 0) {
			return targetString;
		}

		boolean isOverLimit = false;

		int totalByteSize = 0;
		int totalCount = targetString.length();
		int appendCount = -1;

		for (int i = 0; i < totalCount; i++) {
			int currentByteLength;
			// A surrogate pair is one character: its two halves are counted and kept together.
			int next = targetString.offsetByCodePoints(i, 1);

			currentByteLength = targetString.substring(i, next).getBytes().length;

			totalByteSize += currentByteLength;

			if (totalByteSize > byteCount) {
				isOverLimit = true;
				break;
			}
			i = next - 1;
			appendCount = i;
		}

		// This happens only when the first character alone exceeds byteCount; the body then comes
		// back whole, without "...".
		if (appendCount == -1) {
			return body;
		}

		targetString = targetString.substring(0, appendCount + 1);

		if (isOverLimit) {
			targetString = targetString + "...";
		}

		return targetString;
	}

	/**
	 * Keeps only nested arrays and objects, each converted recursively; plain values in an array
	 * are dropped, so ["a", {"k":1}] gives [{"K":1}]. On any exception the input is returned.
	 */
	public static JSONArray upperCaseKeys(JSONArray array) {
		try {
			JSONArray capitaledArray = new JSONArray();
			int len = array.length();
			for (int i = 0; i < len; i++) {
				Object obj = array.opt(i);
				if (obj == null) continue;
				if (obj instanceof JSONArray) {
					obj = upperCaseKeys((JSONArray) obj);
				} else if (obj instanceof JSONObject) {
					obj = upperCaseKeys((JSONObject) obj);
				} else {
					continue;
				}
				capitaledArray.put(obj);
			}
			return capitaledArray;
		} catch (Exception ignored) {
			return array;
		}
	}

	/**
	 * Upper-cases keys at every depth and keeps every value of this object. Keys that differ only
	 * in case, such as "id" and "ID", collapse to one, and the later one in iteration wins. Null
	 * input comes back as null.
	 */
	public static JSONObject upperCaseKeys(JSONObject object) {
		try {
			JSONObject capitaledObject = new JSONObject();
			Iterator<String> keyIterator = object.keys();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				Object obj = object.opt(key);
				if (obj instanceof JSONArray) {
					key = key.toUpperCase();
					obj = upperCaseKeys((JSONArray) obj);
				} else if (obj instanceof JSONObject) {
					key = key.toUpperCase();
					obj = upperCaseKeys((JSONObject) obj);
				} else {
					key = key.toUpperCase();
				}
				capitaledObject.put(key, obj);
			}
			return capitaledObject;
		} catch (Exception ignored) {
			return object;
		}
	}

	/**
	 * A requester that is neither an Activity nor a support Fragment makes this a no-op.
	 */
	static public void callWithPermission(Context context, Object requester, String phoneNumber) {
		String[] permissions = new String[] {Manifest.permission.CALL_PHONE};

		PermissionUtils.PermissionCallback phoneCallAction = new CallPermissionAction(context, phoneNumber);

		if (requester instanceof android.app.Activity) {
			Activity activity = (Activity) requester;
			PermissionUtils.requestPermissions(activity, permissions, phoneCallAction);
		} else if (requester instanceof android.support.v4.app.Fragment) {
			android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) requester;
			PermissionUtils.requestPermissions(fragment, permissions, phoneCallAction);
		}
	}

	/**
	 * Only the digits are used for the prefix test: "+886 2-1234" gives "88621234". A match on
	 * "886" or on a non-empty getCcCode proceeds with the original text; anything else opens the
	 * country picker.
	 */
	static public void callPhone(Context context, Object requester, String phoneNumber, boolean makeCall) {
		String digits = phoneNumber.replaceAll("[^0-9]", "").trim();

		String ccCode = ApiFacade.getCcCode();
		boolean isTaiwanLocal = digits.startsWith("886")||
				(!ccCode.isEmpty() && digits.startsWith(ccCode));

		if (isTaiwanLocal) {
			if (makeCall) {
				callWithPermission(context, requester, phoneNumber);
			} else {
				dial(context, phoneNumber);
			}
		} else {
			DialogUtils.showCountryPicker(context, requester, phoneNumber, makeCall);
		}
	}

	static public void dial(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		context.startActivity(intent);
	}

	static public void openUrl(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception ignore) {}
	}

}
