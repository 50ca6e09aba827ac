/*
 * A vertical list of ExpandView panels, either declared in the layout or built from an
 * ExpandViewAdapter. One ExpandStateHandler listens to all panels, collapses the previous panel
 * when another expands, and forwards changes to an OnItemExpandListener. The adapter, detailView,
 * itemListener and expandedIndex fields are package-visible so that handler can read and update
 * them. Expand and collapse requests made before the first layout, and the expandDefaultIndex
 * attribute, are stored and applied in onLayout.
 */
package com.oblemex.gw.view.ExpandView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblemex.gw.R;
import app.common.util.DisplayUtils;

public class SingleExpandListView extends LinearLayout {
    public static interface OnItemExpandListener {
        public void onItemExpanded(int index);

        public void onItemCollapsed(int index);
    }

    private Context context;
    ExpandViewAdapter adapter;
    View            detailView;
    OnItemExpandListener itemListener;
    /**
     * Child index of the expanded panel, or -1 when none; written by ExpandStateHandler and reset
     * by rebuildItems.
     */
    int expandedIndex;
    private int defaultExpandIndex;
    /**
     * Becomes true on the first onLayout; until then, expandItem and collapseItem store their
     * index instead of acting.
     */
    private boolean laidOut;
    private int     itemSpacing;
    // pending info
    private int pendingExpand;
    /**
     * These hold a child index waiting for the first layout, or -1 when none is waiting; applying
     * a request clears them.
     */
    private int pendingCollapse;
    private ExpandView.OnStateChangeListener expandListener;


    public SingleExpandListView(Context context) {
        super(context);

        this.expandedIndex = -1;
        this.defaultExpandIndex = -1;
        this.laidOut = false;
        this.itemSpacing = 0;

        this.pendingExpand = -1;
        this.pendingCollapse = -1;
        this.expandListener = new ExpandStateHandler(this);

        this.context = context;
        init(context, null, 0, 0);
    }


    public SingleExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.expandedIndex = -1;
        this.defaultExpandIndex = -1;
        this.laidOut = false;
        this.itemSpacing = 0;

        this.pendingExpand = -1;
        this.pendingCollapse = -1;
        this.expandListener = new ExpandStateHandler(this);

        this.context = context;
        init(context, attrs, 0, 0);
    }

    public SingleExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.expandedIndex = -1;
        this.defaultExpandIndex = -1;
        this.laidOut = false;
        this.itemSpacing = 0;

        this.pendingExpand = -1;
        this.pendingCollapse = -1;
        this.expandListener = new ExpandStateHandler(this);

        this.context = context;
        init(context, attrs, defStyle, 0);
    }

    public SingleExpandListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        this.expandedIndex = -1;
        this.defaultExpandIndex = -1;
        this.laidOut = false;
        this.itemSpacing = 0;

        this.pendingExpand = -1;
        this.pendingCollapse = -1;
        this.expandListener = new ExpandStateHandler(this);

        this.context = context;
        init(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Every old panel, including the one holding the detail view, is removed, so nothing is
     * expanded afterwards. Items are appended in order, so each child index equals its adapter
     * index.
     */
    private void rebuildItems() {
        this.removeAllViews();
        this.expandedIndex = -1;
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            addItem(i);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

        setOrientation(VERTICAL);

        final TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.SingleExpandListView, defStyle, defStyleRes);

        defaultExpandIndex = a.getInt(R.styleable.SingleExpandListView_expandDefaultIndex, -1);
        // Spacing defaults to 1dp converted to pixels.
        itemSpacing = a.getDimensionPixelSize(R.styleable.SingleExpandListView_expandItemSpacing, DisplayUtils.dpToPx(context, 1.0F));
        a.recycle();
    }


    /**
     * Children declared in the layout exist only after construction, so they get the shared
     * listener here. With no adapter they are tagged 8448, so the handler treats them as
     * self-contained panels rather than giving them the detail view.
     */
    private void bindChildListeners() {
        for (int i = 0, s = this.getChildCount(); i < s; i++) {
            View v = getChildAt(i);
            if (v instanceof ExpandView) {
                ((ExpandView) v).setOnStateChangeListener(expandListener);
                if (adapter == null) {
                    v.setTag(Integer.valueOf(8448));
                }
            }
        }
    }

    private void addItem(final int index) {
        // Adapter panels start with no content; the handler attaches the shared detail view when
        // one expands.
        ExpandView expandView = new ExpandView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        expandView.setOnStateChangeListener(expandListener);
        expandView.setTag(Integer.valueOf(8192));
        addView(expandView);

        if (adapter != null) {
            // Only the last item has no bottom margin; with a count of 3, items 0 and 1 get
            // itemSpacing and item 2 gets 0.
            lp.bottomMargin = (index == adapter.getCount() - 1 ? 0 : itemSpacing);
            expandView.setPanelTitle(adapter.getTitle(index));
            // This runs after the title is set, so the adapter can still change the title or style
            // of the panel.
            adapter.bindItemView(expandView, index);
        }
        expandView.setLayoutParams(lp);
    }

    public void collapseItem(int childIndex) {
        try {
            // A child that is not an ExpandView makes this cast throw, and the catch below drops
            // the request.
            ExpandView view = (ExpandView) getChildAt(childIndex);
            if (laidOut && view != null) {
                view.collapse();
                pendingExpand = -1;
                // After an immediate collapse, setting the index to -1 makes the next line clear
                // pendingCollapse; otherwise the index is stored for the first layout.
                childIndex = -1;
            }
            pendingCollapse = childIndex;
        } catch (Exception e) {
        }
    }

    public void expandItem(int childIndex) {
        try {
            ExpandView view = (ExpandView) getChildAt(childIndex);
            // expandItem leaves pendingCollapse as it is, but onLayout gives a pending expand
            // priority over a pending collapse.
            if (!laidOut || view == null) {
                pendingExpand = childIndex;
            } else {
                view.expand();
                pendingExpand = -1;
                pendingCollapse = -1;
            }
        } catch (Exception e) {
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut) {
            // This is set before the calls below, so expandItem and collapseItem act at once
            // rather than storing the index again.
            laidOut = true;

            // update the child listeners
            // bind global listener to all sub views
            bindChildListeners();

            // expanding the default view when first constructed
            if (defaultExpandIndex != -1) {
                // The default expansion runs after the listeners are bound, so the handler records
                // expandedIndex and notifies itemListener.
                expandItem(defaultExpandIndex);
            }

            // apply an expand or collapse requested before the first layout
            if (pendingExpand != -1) {
                expandItem(pendingExpand);
            } else if (pendingCollapse != -1) {
                collapseItem(pendingCollapse);
            }
        }
    }


    public void setAdapter(ExpandViewAdapter adapter) {
        this.adapter = adapter;
        // A null adapter removes every child, including children declared in the layout.
        if (adapter == null) {
            this.removeAllViews();
            return;
        }
        try {
            // One detail view is created per adapter and shared by all panels. It stays hidden
            // until a panel expands, and setContentView then gives it the panel's visibility.
            this.detailView = adapter.createDetailView(LayoutInflater.from(context));
            this.detailView.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.detailView.setLayoutParams(layoutParams);

            // Rebuild All items
            rebuildItems();

        } catch (Exception e) {
        }
    }

    public void setOnItemExpandListener(OnItemExpandListener itemListener) {
        this.itemListener = itemListener;
    }

}
