package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.oblemex.gw.promotion.activity.PromotionActivity;

import org.junit.Test;

/** Promotions list the banners that are not for home, with dates (none when they run to 2099), text, image and link. */
public class PromotionJobTest extends JobTest {

    @Test
    public void promotionsShowDatesTextImageAndLink() {
        logIn("0912345678", "123456");
        PromotionActivity promotions = open(PromotionActivity.class);
        ListView list = promotions.findViewById(R.id.listView);
        assertEquals(2, list.getCount() - list.getFooterViewsCount());
        View open = list.getChildAt(1);
        assertEquals("Pay at any convenience store", text(open, R.id.promotionTitle));
        assertEquals(View.GONE, open.findViewById(R.id.promotionDate).getVisibility());

        View bonus = list.getChildAt(0);
        assertEquals("Year-end top-up bonus", text(bonus, R.id.promotionTitle));
        assertEquals("2024/12/01~2030/12/31", text(bonus, R.id.promotionDate));
        assertTrue(showsImage(bonus.findViewById(R.id.promotionImageView)));
        bonus.findViewById(R.id.promotionImageView).performClick();
        settle();
        bonus = list.getChildAt(0);
        assertTrue(bonus.findViewById(R.id.promotionContent).isShown());
        assertEquals("Top up $300 or more and get 500MB extra.", text(bonus, R.id.promotionContent));
        bonus.findViewById(R.id.promotionUrlTextView).performClick();
        assertEquals("https://gwa.telecom.example/promo/year-end", shadowOf(promotions).getNextStartedActivity().getDataString());
    }
}
