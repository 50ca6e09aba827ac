/*
 * Builds and shows alert dialogs, list dialogs and a country picker whose choice formats a phone
 * number. The message dialogs share createBuilder for title, message, icon and cancelable flag and
 * differ only in their buttons, while the list dialogs use the framework AlertDialog with an
 * ArrayAdapter. Every method shows its dialog at once and returns nothing, so callers act only
 * through the listeners they pass.
 */
package app.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DialogUtils {

    private static final android.support.v7.app.AlertDialog.Builder createBuilder(Context context, Drawable icon, String title, String message, boolean cancelable) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setIcon(icon);

        return builder;
    }

    public static final void showDialog(Context context, Drawable icon, String title, String message, boolean cancelable, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Labels the two buttons with the platform's localized OK and Cancel strings.
        showDialog(context, icon, title, message, cancelable, context.getString(android.R.string.ok), positiveListener, context.getString(android.R.string.cancel), negativeListener);
    }

    public static final void showDialog(Context context, Drawable icon, String title, String message, boolean cancelable, String buttonTxt, DialogInterface.OnClickListener listener) {
        android.support.v7.app.AlertDialog.Builder ad = createBuilder(context, icon, title, message, cancelable);
        ad.setPositiveButton(buttonTxt, listener);
        ad.create().show();
    }

    public static final void showDialog(Context context, Drawable icon, String title, String message, boolean cancelable, String positiveButtonTxt, DialogInterface.OnClickListener positiveListener, String negativeButtonTxt, DialogInterface.OnClickListener negativeListener) {
        android.support.v7.app.AlertDialog.Builder ad = createBuilder(context, icon, title, message, cancelable);
        ad.setPositiveButton(positiveButtonTxt, positiveListener);
        ad.setNegativeButton(negativeButtonTxt, negativeListener);
        ad.create().show();
    }

    public static final void showCountryPicker(Context context, Object target, String phoneNumber, boolean makeCall) {
        final String taiwanName = new Locale("zh", "TW").getDisplayCountry(LocaleUtils.getLocale(context));
        final String countryName = LocaleUtils.getCountryName(context);

        // The list holds exactly two entries in a fixed order: index 0 is Taiwan's country name
        // shown in the app's locale, index 1 the country of the app language, and
        // PhoneNumberClickListener turns index 0 into an international number and index 1 into a
        // local one.
        final String[] countries = {taiwanName, countryName};
        PhoneNumberClickListener listener = new PhoneNumberClickListener(phoneNumber, makeCall, context, target);
        DialogUtils.showListDialog(context, countries, listener);
    }

    public static final void showDialog(Context context, String title, String message, String buttonTxt, DialogInterface.OnClickListener listener) {
        // Shortcut with no icon that the user cannot dismiss by tapping outside or pressing back.
        DialogUtils.showDialog(context, null, title, message, false, buttonTxt, listener);
    }

    public static final void showListDialog(final Context context, final String title, final List<String> items, DialogInterface.OnClickListener listener) {
        items.toArray();
        // Each item is shown through simple_list_item_1, and the listener receives the tapped
        // position as which.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setAdapter(adapter, listener)
                .create()
                .show();
    }

    public static final void showListDialog(final Context context, final String[] items, DialogInterface.OnClickListener listener) {
        // Passes a null title, so the dialog shows only the list.
        showListDialog(context, null, Arrays.asList(items), listener);
    }
}
