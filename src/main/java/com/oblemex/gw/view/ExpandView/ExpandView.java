/*
 * A vertical layout whose child 0 is an inflated header (arrow and title) and whose child 1, if
 * present, is content shown or hidden by clicks on the header. The expanded flag follows the
 * content's visibility. expand() and collapse() calls made while there is no content are stored as
 * pending and replayed from onLayout once a child 1 exists. Each completed change, and each
 * toggle, is reported to one OnStateChangeListener. XML attributes style the header, and
 * setHeaderLayout can replace it.
 */
package com.oblemex.gw.view.ExpandView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblemex.gw.R;

public class ExpandView extends LinearLayout implements View.OnClickListener {

    /**
     * Called after a change has been applied; stored pending requests do not call it until
     * onLayout replays them.
     */
    public static interface OnStateChangeListener {
        public void onStateChanged(ExpandView expandView, boolean isExpanded);
    }

    private View    contentView;
    private boolean expanded;

    /**
     * Set by expand() or collapse() when there is no content view; a completed expand or collapse
     * clears both.
     */
    private boolean pendingExpand;
    private boolean pendingCollapse;

    private ImageView         arrowView;
    private TextView          titleView;
    private OnStateChangeListener stateListener;

    private View      headerView;
    /**
     * Index 0 is the expanded icon and index 1 the collapsed icon; each instance has its own
     * array, so the setters affect only this panel.
     */
    private int[]     arrowResIds   = new int[]{R.drawable.ic_arrow_up, R.drawable.ic_arrow_down};
    private Context   context;

    public ExpandView(Context context) {
        super(context);

        this.expanded = false;

        this.pendingExpand = false;
        this.pendingCollapse = false;

        this.context = context;
        init(null, 0, 0);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.expanded = false;

        this.pendingExpand = false;
        this.pendingCollapse = false;

        this.context = context;
        init(attrs, 0, 0);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.expanded = false;

        this.pendingExpand = false;
        this.pendingCollapse = false;

        this.context = context;
        init(attrs, 0, 0);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        this.expanded = false;

        this.pendingExpand = false;
        this.pendingCollapse = false;

        this.context = context;
        init(attrs, 0, 0);
    }

    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {

        // inflate the header
        initViews();

        // apply XML attributes if present
        if (attrs != null)
            readAttributes(attrs, defStyle, defStyleRes);

        // sync the state with the content view's visibility
        View contentView = this.contentView;


        // The layout is newly constructed and has no children when initViews reads child 1, so
        // contentView is null here and the panel starts collapsed with the collapsed icon; real
        // content is picked up in onLayout.
        this.expanded = contentView != null && contentView.getVisibility() == View.VISIBLE;
        if (this.expanded) {
            arrowView.setImageResource(arrowResIds[0]);
            if (contentView != null)
                contentView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setImageResource(arrowResIds[1]);
            if (contentView != null)
                contentView.setVisibility(View.GONE);
        }
    }

    private void readAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {

        // load all attrs configs
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandView, defStyle, defStyleRes);

        // -- Content Text
        setPanelTitle(a.getString(R.styleable.ExpandView_panelTitle));

        // -- Background
        Drawable bg = a.getDrawable(R.styleable.ExpandView_panelHeaderBackground);
        if (bg != null)
            setPanelBackgroundDrawable(bg);

        // -- Arrow
        int iconResId = a.getResourceId(R.styleable.ExpandView_panelExpandedIcon, -1);
        if (iconResId != -1)
            setPanelExpandedIconResource(iconResId);

        iconResId = a.getResourceId(R.styleable.ExpandView_panelCollapsedIcon, -1);
        if (iconResId != -1)
            setPanelCollapsedIconResource(iconResId);

        // -- Panel Padding
        int padding = (int) a.getDimension(R.styleable.ExpandView_panelPadding, -1);
        if (padding != -1)
            setPanelPadding(padding, padding, padding, padding);

        // Each side defaults to the header's current padding, which already holds panelPadding, so
        // a side attribute overrides only its own side; for example panelPadding 8px with
        // panelPaddingTop 2px gives 8, 2, 8, 8.
        int paddingLeft = (int) a.getDimension(R.styleable.ExpandView_panelPaddingLeft, headerView.getPaddingLeft());
        int paddingTop = (int) a.getDimension(R.styleable.ExpandView_panelPaddingTop, headerView.getPaddingTop());
        int paddingRight = (int) a.getDimension(R.styleable.ExpandView_panelPaddingRight, headerView.getPaddingRight());
        int paddingBottom = (int) a.getDimension(R.styleable.ExpandView_panelPaddingBottom, headerView.getPaddingBottom());
        setPanelPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // -- Text Color
        ColorStateList colorState = a.getColorStateList(R.styleable.ExpandView_panelTextColor);
        if (colorState != null)
            setPanelTextColor(colorState);


        // -- Text Size
        int textSize = (int) a.getDimension(R.styleable.ExpandView_panelTextSize, -1);
        if (textSize != -1)
            setPanelTextSize(textSize);


        // -- Text Style
        boolean boldTextStyle = a.getBoolean(R.styleable.ExpandView_panelTextBold, false);
        if (boldTextStyle)
            setTitleBold();
        a.recycle();
    }

    private void initViews() {

        setOrientation(VERTICAL);

        // Inflated without attaching, then inserted at index 0, so the header always precedes the
        // content child.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_expand, this, false);

        contentView = getChildAt(1);
        arrowView = headerView.findViewById(R.id.expandArrow);
        titleView = headerView.findViewById(R.id.expandTitle);

        addView(headerView, 0);

        headerView.setOnClickListener(this);
    }

    private void updateArrow() {
        // The icon is chosen for the opposite of the current flag, so callers must call this
        // before flipping expanded; for example, while expanded is still true it shows index 1,
        // the collapsed icon.
        int arrowIndex = expanded ? 1 : 0;

        arrowView.setImageResource(arrowResIds[arrowIndex]);
    }

    public void collapse() {
        if (!expanded)
            return;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
            // Collapsed during a layout pass, the hidden content's layout request is dropped; the
            // header's is kept, so the panel is measured again without the content.
            headerView.requestLayout();
            updateArrow();

            expanded = false;
            pendingExpand = false;
            pendingCollapse = false;
            if (stateListener != null)
                stateListener.onStateChanged(this, expanded);
        } else {
            // With nothing to hide, the flag stays unchanged and the listener is not called until
            // onLayout replays the request.
            pendingCollapse = true;
        }
    }

    /**
     * Replaces child 0 with a header inflated from headerLayoutId and looks up the arrow and title
     * by the given ids. Only the title text carries over; padding, background and text styling set
     * on the old header are not copied.
     */
    public void setHeaderLayout(int headerLayoutId, int arrowResourceId, int headerTextId) {
        if (headerView != null)
            removeView(headerView);
        // keep the current title
        String lastHeaderTitle = "";
        if (titleView != null) {
            lastHeaderTitle = titleView.getText().toString();
        }

        headerView = LayoutInflater.from(context).inflate(headerLayoutId, this, false);

        arrowView = headerView.findViewById(arrowResourceId);
        titleView = headerView.findViewById(headerTextId);
        titleView.setText(lastHeaderTitle);

        addView(headerView, 0);

        headerView.setOnClickListener(this);

    }

    public void setPanelPadding(int left, int top, int right, int bottom) {
        headerView.setPadding(left, top, right, bottom);
    }

    public void expand() {
        if (expanded)
            return;
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            updateArrow();

            expanded = true;
            pendingExpand = false;
            pendingCollapse = false;

            if (stateListener != null)
                stateListener.onStateChanged(this, expanded);
        } else {
            pendingExpand = true;
        }
    }

    public void setTitleBold() {
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Unlike expand() and collapse(), this flips the flag and notifies the listener even when
     * there is no content view.
     */
    public void toggle() {
        if (contentView != null) {
            int visibility = expanded ? View.GONE : View.VISIBLE;
            contentView.setVisibility(visibility);
        }
        updateArrow();
        expanded = !expanded;
        if (stateListener != null) {
            stateListener.onStateChanged(this, expanded);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == headerView.getId()) {
            toggle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Read again on every layout, so content added by XML inflation or setContentView is
        // picked up here.
        contentView = getChildAt(1);

        if (contentView != null) {
            // Content that is visible while the state says collapsed, as a layout-file child is by
            // default, gets expanded forced true so that collapse() does not return early. The
            // panel therefore starts collapsed and the listener is told, unless an expand() made
            // before the first layout is pending; that one is applied below.
            if (!expanded && !pendingExpand && contentView.getVisibility() == View.VISIBLE) {
                expanded = true;

                collapse();
            }

            // A pending request is replayed only now that child 1 exists.
            if (pendingExpand) {
                expand();
            } else if (pendingCollapse) {
                collapse();
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces child 1. The new view is appended after the header and given the visibility of the
     * current state, so the state does not change and the listener is not called. The contentView
     * field itself is refreshed from child 1 at the next onLayout.
     */
    public void setContentView(View contentView) {
        if (getChildAt(1) != null)
            removeViewAt(1);
        if (contentView != null) {
            addView(contentView);
            contentView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }

    }

    public void setOnStateChangeListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setPanelBackgroundDrawable(Drawable bg) {
        headerView.setBackgroundDrawable(bg);
    }

    /**
     * Only stores the id; the arrow changes at the next updateArrow, except during init, where the
     * icon is applied after the attributes are read.
     */
    public void setPanelCollapsedIconResource(int resId) {
        arrowResIds[1] = resId;
    }

    public void setPanelExpandedIconResource(int resId) {
        arrowResIds[0] = resId;
    }

    public void setPanelTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setPanelTextColor(ColorStateList colorStateList) {
        titleView.setTextColor(colorStateList);
    }

    /**
     * The size is in pixels.
     */
    public void setPanelTextSize(int textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setPanelTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
}
