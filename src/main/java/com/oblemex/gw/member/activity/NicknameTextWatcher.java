/*
 * Keeps the nickname field within a byte budget read from resources, trimming the text right after
 * each edit.
 */
package com.oblemex.gw.member.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblemex.gw.R;

/**
 * Cuts the nickname to nickname_byte_length_limit bytes, counted per character in the default
 * charset as AppUtils.truncateToBytes does, without an ellipsis.
 */
class NicknameTextWatcher implements TextWatcher {
    final EditNicknameActivity activity;

    NicknameTextWatcher(EditNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int limit = activity.getResources().getInteger(R.integer.nickname_byte_length_limit);
        int bytes = 0;
        for (int i = 0; i < s.length(); i++) {
            // Counts bytes one char at a time. With the UTF-8 default, a limit of 4 and input
            // "ab中" give running totals of 1, 2, then 5, so the text is cut back to "ab".
            bytes += s.subSequence(i, i + 1).toString().getBytes().length;
            if (bytes > limit) {
                // The nested call that this delete causes finds the text within the limit.
                s.delete(i, s.length());
                // Returning here matters because s has just shrunk under the loop.
                return;
            }
        }
    }
}
