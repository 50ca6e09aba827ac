/*
 * Lists promotion banners as cards with a title, date range, image, description and an optional
 * link. The adapter reads rows through getData and recycles each row with a holder stored as its
 * tag; the holder also handles clicks on the image and the link and remembers which position it
 * currently shows. Tapping the image flips the banner's selected flag, which getView turns into
 * expanded or collapsed content, and on expanding the list jumps to the top before a posted
 * ScrollToPositionRunnable scrolls the tapped row into place. maxPosition tracks the furthest row
 * drawn so far and feeds the image loader.
 */
package com.oblemex.gw.promotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.gateway.response.BannerItem;
import app.common.util.AppUtils;

import com.oblemex.gw.R;
import com.oblemex.gw.view.TImageView;
import com.oblemex.gw.view.loadmore.DataListView;

import java.util.List;

public class PromotionListView extends DataListView<BannerItem> {
    public PromotionListView(Context context) {
        super(context);
    }

    public PromotionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new PromotionAdapter();
    }

    class PromotionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            List<BannerItem> data = getData();
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Highest position drawn so far, starting at -1 so row 0 counts as new on its first draw.
         * getView passes position <= maxPosition to loadImage before updating this field, so the
         * flag is false the first time a row is reached and true when it is drawn again, e.g. row
         * 3 after rows 0 to 5 have shown.
         */
        public int maxPosition = -1;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PromotionViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.item_promotion, parent, false);

                holder = new PromotionViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (PromotionViewHolder) convertView.getTag();
            }

            // Recycling moves one holder across rows, so its position must be reset on every bind;
            // the click handler uses it to find the banner.
            holder.position = position;

            BannerItem banner = getData().get(position);
            holder.titleView.setText(banner.getTitle());

            // The date range is hidden when the end date's first "/"-separated part equals "2099",
            // or when the split throws, e.g. on a null end date.
            boolean dateHidden = false;
            try {
                String year = banner.getEndDate().split("/")[0];
                if ("2099".equals(year)) {
                    dateHidden = true;
                }
            } catch (Exception e) {
                dateHidden = true;
            }

            if (dateHidden) {
                holder.dateView.setVisibility(View.GONE);
            } else {
                holder.dateView.setVisibility(View.VISIBLE);
            }
            // The text is set even when the date view is hidden, so a recycled row never keeps an
            // old range.
            holder.dateView.setText(banner.getStartDate() + "~" + banner.getEndDate());
            holder.contentView.setText(banner.getContext());
            holder.imageView.setListViewPosition(position);
            holder.imageView.loadImage(banner.getImageUrl(), position <= maxPosition);

            String adUrl = banner.getAdUrl();
            holder.urlView.setText(adUrl);

            // getAdUrl must not be null here, or isEmpty throws; an empty link hides the whole
            // link area.
            if (adUrl.isEmpty()) {
                holder.adLayout.setVisibility(View.GONE);
            } else {
                holder.adLayout.setVisibility(View.VISIBLE);
            }

            // Expanded state lives on the BannerItem, not the holder, so it survives recycling and
            // is reapplied on every bind.
            if (banner.isSelected()) {
                holder.expand();
            } else {
                holder.collapse();
            }
            if (position > maxPosition) {
                maxPosition = position;
            }

            return convertView;
        }

        /**
         * Caches the row's views and acts as the click listener for its image and link; position
         * is the row it was last bound to.
         */
        class PromotionViewHolder implements View.OnClickListener {

            int position = 0;
            TextView titleView;
            TextView dateView;
            TImageView imageView;
            TextView contentView;
            TextView urlView;
            ViewGroup adLayout;
            ViewGroup contentLayout;
            TextView arrowView;

            public PromotionViewHolder(View convertView) {
                titleView = convertView.findViewById(R.id.promotionTitle);
                contentView = convertView.findViewById(R.id.promotionContent);
                dateView = convertView.findViewById(R.id.promotionDate);
                imageView = convertView.findViewById(R.id.promotionImageView);
                contentLayout = convertView.findViewById(R.id.promotionContentLayout);
                adLayout = convertView.findViewById(R.id.adUrlLayout);
                arrowView = convertView.findViewById(R.id.promotionArrow);
                urlView = convertView.findViewById(R.id.promotionUrlTextView);

                // 監聽事件
                urlView.setOnClickListener(this);
                imageView.setOnClickListener(this);
            }

            /**
             * Gives ScrollToPositionRunnable access to the outer list that owns this holder.
             */
            PromotionListView getListView() {
                return PromotionListView.this;
            }

            /**
             * "+" marks a collapsed card and "-" an expanded one.
             */
            public void collapse() {
                arrowView.setText("+");
                contentLayout.setVisibility(View.GONE);
            }

            public void expand() {
                arrowView.setText("-");
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();

                if (id == imageView.getId()) {
                    // 點擊 image 可收合下屬的文章內容
                    BannerItem banner = getData().get(position);

                    // Collapsing only redraws. Expanding also calls setSelection(0) and then posts
                    // the scroll, which runs on the UI thread after this click handling returns
                    // and the list has been told to redraw.
                    if (banner.isSelected()) {
                        banner.setSelected(false);
                        notifyDataSetChanged();
                    } else {
                        banner.setSelected(true);
                        setSelection(0);
                        notifyDataSetChanged();
                        post(new ScrollToPositionRunnable(this));
                    }
                } else if (id == urlView.getId()) {
                    // 點擊網址, 開啟網頁
                    BannerItem banner = getData().get(position);
                    String adUrl = banner.getAdUrl();
                    // Opens the link of the banner at the holder's current position, read fresh
                    // from the data rather than from the text view.
                    AppUtils.openUrl(getContext(), adUrl);
                }
            }
        }
    }
}
