package com.oblemex.gw;

import static com.oblemex.gw.PinTopUpJobTest.icon;
import static com.oblemex.gw.PinTopUpJobTest.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.oblemex.gw.prepaid.activity.RechargeActivity;

import org.junit.Test;

public class PinTopUpRulesTest extends JobTest {

    @Test
    public void anEmptyOrUsedPinIsRefused() {
        logIn("0987654321", "654321");
        RechargeActivity recharge = open(RechargeActivity.class);
        click(recharge, R.id.rechargeButton);
        assertEquals(recharge.getString(R.string.api_status_code_10016), dialogMessage());

        type(recharge, R.id.pincodeEditText, "999900001111");
        click(recharge, R.id.rechargeButton);
        assertEquals("This PIN has already been used", dialogMessage());
        assertEquals("", text(recharge, R.id.pincodeEditText));
        assertEquals("50", gateway.subscriber("0987654321").get("PPD_BALANCE_TEL"));
    }

    @Test
    public void anUnknownStoreCodeShowsTheErrorAndACross() {
        logIn("0987654321", "654321");
        RechargeActivity recharge = open(RechargeActivity.class);
        click(recharge, R.id.recommendCodeLayout);
        type(recharge, R.id.recommendCodeEditText, "S9999");
        pause();
        assertEquals("Unknown store code: S9999", text(recharge, R.id.storeNameTextView));
        assertEquals(R.drawable.ic_x_red_padding, icon(recharge, R.id.storeCodeStatusImageView));

        type(recharge, R.id.recommendCodeEditText, "");
        pause();
        assertFalse(recharge.findViewById(R.id.storeNameTextView).isShown());
    }
}
