package com.oblemex.gw;

import static com.oblemex.gw.StoreTopUpJobTest.buy;
import static com.oblemex.gw.StoreTopUpJobTest.chooseStore;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.oblemex.gw.login.activity.LoginActivity;
import com.oblemex.gw.prepaid.activity.RechargeActivity;

import org.junit.Test;

public class StoreTopUpRulesTest extends JobTest {

    @Test
    public void eachStoreListsItsOwnProductsWithTheirDays() {
        gateway.setProductDays("GWRC500S", "1");
        logIn("0912345678", "123456");
        RechargeActivity recharge = open(RechargeActivity.class);
        ViewGroup products = chooseStore(recharge, 1);
        assertEquals(2, products.getChildCount());
        assertEquals("Top-up $300", row(products, 1, R.id.productName));
        assertEquals("90 days", row(products, 1, R.id.expireDate));

        products = chooseStore(recharge, 3);
        assertEquals(1, products.getChildCount());
        assertEquals("Top-up $500", row(products, 0, R.id.productName));
        assertEquals("1 day", row(products, 0, R.id.expireDate));
    }

    @Test
    public void aSavedOrderIsReusedOnlyWithinItsMinutesAndDroppedAtLoginOnceExpired() throws Exception {
        gateway.setOrderExpiry(0);
        logIn("0987654321", "654321");
        RechargeActivity recharge = open(RechargeActivity.class);
        int orders = gateway.barcodeOrderCount();
        buy(chooseStore(recharge, 2), 0);
        Thread.sleep(1100);
        buy(chooseStore(recharge, 2), 0);
        assertEquals(orders + 2, gateway.barcodeOrderCount());

        Thread.sleep(1100);
        open(LoginActivity.class);
        gateway.setOrderExpiry(30);
        recharge = open(RechargeActivity.class);
        buy(chooseStore(recharge, 2), 0);
        buy(chooseStore(recharge, 2), 0);
        assertEquals(orders + 3, gateway.barcodeOrderCount());
    }
}
