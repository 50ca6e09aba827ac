/*
 * Sets a TextView's text so that every match of a keyword is coloured. Matching ignores spaces and
 * letter case.
 */
package app.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    /**
     * Colours every case-insensitive occurrence of keyword in text. The contact loader matches
     * with spaces removed, so spaces in the text are skipped here too: "0912345" is found in
     * "0912 345 678".
     */
    public static void highlightText(TextView view, String text, String keyword, int color) {
        if (text == null) text = "";
        SpannableString spannable = new SpannableString(text);
        String key = keyword == null ? "" : keyword.replace(" ", "").toLowerCase();
        // compact is the text with its spaces removed. positions maps each index in compact back
        // to its index in the original text.
        StringBuilder compact = new StringBuilder();
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                compact.append(text.charAt(i));
                positions.add(i);
            }
        }
        String lower = compact.toString().toLowerCase();
        // An empty key would match at every index, so it colours nothing.
        int start = key.isEmpty() ? -1 : lower.indexOf(key);
        while (start >= 0) {
            int end = start + key.length();
            // The span runs from the original index of the first matched character to one past the
            // last, so spaces inside a match are coloured too. For example, in "0912 345" the key
            // "0912345" starts at 0 and ends at positions.get(6) = 7, so the span is 0 to 8.
            spannable.setSpan(new ForegroundColorSpan(color), positions.get(start), positions.get(end - 1) + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching again from end keeps the matches from overlapping.
            start = lower.indexOf(key, end);
        }
        view.setText(spannable);
    }
}
