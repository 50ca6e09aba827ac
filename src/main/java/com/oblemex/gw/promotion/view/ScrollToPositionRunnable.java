/*
 * Smooth-scrolls the holder's list so the row at the holder's current position sits at the top,
 * over 200 ms; a holder posts it after expanding a banner.
 */
package com.oblemex.gw.promotion.view;

class ScrollToPositionRunnable implements Runnable {

    final PromotionListView.PromotionAdapter.PromotionViewHolder holder;

    ScrollToPositionRunnable(PromotionListView.PromotionAdapter.PromotionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.getListView().smoothScrollToPositionFromTop(holder.position, 0, 200);
    }
}
