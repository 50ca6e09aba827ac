/*
 * Opens the prepaid record screen for a logged-in subscriber. It checks that nine records are
 * listed and what the first row shows.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.oblemex.gw.prepaid.activity.PrepaidRecordActivity;

import org.junit.Test;

/** The coupon records are listed. */
public class CouponRecordsJobTest extends JobTest {

    @Test
    public void theCouponsAreListed() {
        logIn("0912345678", "123456");
        PrepaidRecordActivity records = open(PrepaidRecordActivity.class);
        ListView list = records.findViewById(R.id.listView);
        // Footer views are subtracted from the adapter count so only record rows are counted.
        assertEquals(9, list.getAdapter().getCount() - list.getFooterViewsCount());
        View first = list.getChildAt(0);
        assertEquals("通話費100元(贈送5)", text(first, R.id.titleTextView));
        assertEquals("2018/01/11\n經銷代理商 / $100", text(first, R.id.contentTextView));
    }
}
