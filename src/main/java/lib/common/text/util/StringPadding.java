/*
 * Left-pads a string with a repeated character up to a minimum length.
 */
package lib.common.text.util;

public class StringPadding {

    /**
     * Pads s on the left with pad up to size characters. Longer input is returned unchanged, and
     * null counts as "".
     */
    public static String leftPad(String s, int size, char pad) {
        StringBuilder padded = new StringBuilder(s == null ? "" : s);
        while (padded.length() < size) {
            // Inserts at 0 on each pass: leftPad("7", 3, '0') gives "07", then "007".
            padded.insert(0, pad);
        }
        return padded.toString();
    }
}
