/*
 * Runs a dial pad. The key listener appends each key's label to a single text field, the back key
 * deletes one character (or, on a long press, all of them), and the call key dials whatever has
 * been typed. A number passed to setNumber before the view exists is parked in pendingNumber. It
 * is shown once onCreateView runs initViews.
 */
package com.oblemex.gw.call.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.util.AppUtils;

import com.oblemex.gw.R;
import com.oblemex.gw.activity.TabFragment;

public class CallKeyboardFragment extends TabFragment implements View.OnClickListener {
    private View.OnClickListener digitListener = new DigitClickListener(this);
    /**
     * Holds a number set while phoneNumberView is still null; it is emptied as soon as the view
     * shows it, so it is applied only once.
     */
    String pendingNumber = "";

    private void initViews(View dialView) {
        phoneNumberView = dialView.findViewById(R.id.phoneNumberTextView);
        phoneNumberView.setText(pendingNumber);
        pendingNumber = "";

        // Each of these keys shares one listener, which appends the pressed key's own label text.
        int[] dialKeyIds = {R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5,
                R.id.num6, R.id.num7, R.id.num8, R.id.num9, R.id.mi,
                R.id.num0, R.id.jin};
        for (int id : dialKeyIds) {
            dialView.findViewById(id).setOnClickListener(digitListener);
        }

        dialView.findViewById(R.id.back).setOnClickListener(this);
        dialView.findViewById(R.id.back).setOnLongClickListener(new BackLongClickListener(this));
        dialView.findViewById(R.id.call).setOnClickListener(this);
    }

    TextView phoneNumberView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_phone_dial, container, false);
        initViews(rootView);

        return rootView;
    }

    public void setNumber(String number) {
        if (phoneNumberView != null) {
            phoneNumberView.setText(number);
        } else {
            pendingNumber = number;
        }
    }

    public void clearNumber() {
        setNumber("");
    }

    @Override
    public void onClick(View view) {
        String phoneNumber = phoneNumberView.getText().toString();
        int id = view.getId();
        if (id == R.id.back) {
            if (!phoneNumber.isEmpty()) {
                // Drops the last character, so "123" becomes "12"; an empty field is left alone.
                phoneNumberView.setText(phoneNumber.substring(0, phoneNumber.length() - 1));
            }
        } else if (id == R.id.call) {
            if (!phoneNumber.isEmpty()) {
                AppUtils.callPhone(getContext(), getContext(), phoneNumberView.getText().toString(), true);
            }
        }
    }
}
