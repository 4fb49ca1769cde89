/*
 * A pull-to-refresh ListView. When the list is at the top, dragging grows the header's visible
 * height at 1/1.8 of the finger movement. Once the header is taller than its measured content
 * height, it switches to the ready state, and releasing it then starts a refresh and calls the
 * listener. The header animates back through a Scroller that is stepped in computeScroll, to its
 * full height while refreshing or to zero otherwise, and the caller must call stopRefresh to
 * collapse it. The list registers itself as its own scroll listener and forwards the events to the
 * caller's listener.
 */
package com.ixraren.vassdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;

public class MyPullListView extends ListView implements OnScrollListener {
    private MyPullListViewHeader header;
    private TextView refreshTimeView;
    RelativeLayout headerContent;
    /**
     * Stays 0 until the first layout, so until then any positive header height counts as past the
     * threshold.
     */
    int headerHeight;
    private OnScrollListener scrollListener;
    private Scroller scroller;
    private MyPullListViewListener refreshListener;
    private int totalItemCount;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int SCROLL_DURATION = 400;
    private static final int SCROLL_THRESHOLD = 50;
    private static final float PULL_RATIO = 1.8f;

    /**
     * -1 marks that no touch is being tracked, and onTouchEvent re-seeds it from the next event.
     */
    private float lastTouchY = -1f;

    /**
     * Only ever set to 0 here, which lets computeScroll apply each Scroller step to the header
     * height.
     */
    private int scrollFlag;

    public MyPullListView(Context context) {
        super(context);
        init(context);
    }

    public MyPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Uses super directly because this class overrides setOnScrollListener to store the
        // caller's listener instead of registering it.
        super.setOnScrollListener(this);
        header = new MyPullListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(RUtil.getId(
                "pptvvas_mypulllistview_header_content"));
        refreshTimeView = (TextView) header.findViewById(RUtil.getId(
                "pptvvas_mypulllistview_header_time"));
        addHeaderView(header);

        // Measure the header content once it has been laid out
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height is measured only once, on the first layout, and kept as the refresh
                // threshold.
                headerHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Disabling only hides the header content: the header can still be pulled open, but its state
     * no longer changes and releasing starts no refresh.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    public void setRefreshTime(String time) {
        refreshTimeView.setText(time);
    }

    private void notifyXScroll() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScroll(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // delta is a movement, not a position; it is truncated to int, and negative totals
        // clamp to 0 in the header.
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (header.getVisiableHeight() > headerHeight)
                header.setState(MyPullListViewHeader.STATE_READY);
            else
                header.setState(MyPullListViewHeader.STATE_NORMAL);
        }
        // Keeps the list pinned at the first row while the header changes size, so the drag
        // resizes the header instead of scrolling the rows.
        setSelection(0);
    }

    /**
     * The target is zero, unless a refresh is running and the header is taller than headerHeight,
     * in which case it is headerHeight. For example, at height 150 with a threshold of 100 while
     * refreshing, the header animates by -50 to 100. At height 80 while refreshing, it stays as it
     * is.
     */
    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        if (height == 0)
            return;
        if (refreshing && height <= headerHeight)
            return;
        int finalHeight = 0;
        if (refreshing && height > headerHeight)
            finalHeight = headerHeight;
        scrollFlag = 0;
        scroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event seen may not be ACTION_DOWN, so the anchor is seeded from whatever event
        // arrives.
        if (lastTouchY == -1f)
            lastTouchY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down. A 36-pixel move grows the header
                // by 20 pixels after the 1.8 ratio.
                final float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                // Moving up while the header is open shrinks the header first. The rows only
                // scroll normally once the header height reaches 0.
                if (getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / PULL_RATIO);
                    notifyXScroll();
                }
                break;
            // Handles ACTION_UP, ACTION_CANCEL and every other action. A refresh starts only if
            // the header was pulled past headerHeight, and the header then snaps to headerHeight
            // instead of zero.
            default:
                lastTouchY = -1f;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled
                            && header.getVisiableHeight() > headerHeight) {
                        refreshing = true;
                        header.setState(MyPullListViewHeader.STATE_LOADING);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // The event always reaches the ListView too, so normal scrolling and clicks still work
        // alongside the header drag.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Returns true while the snap-back animation runs. postInvalidate schedules another frame,
        // which calls this method again until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollFlag == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            }
            postInvalidate();
            notifyXScroll();
        }
        super.computeScroll();
    }

    /**
     * The caller's listener is only stored, and the list stays registered as the real listener
     * through init.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setMyPullListViewListener(MyPullListViewListener listener) {
        refreshListener = listener;
    }

    /**
     * A scroll listener that is also told about each header drag step and each animation frame,
     * through notifyXScroll.
     */
    public interface OnXScrollListener extends OnScrollListener {
        public void onXScroll(View view);
    }

    public interface MyPullListViewListener {
        public void onRefresh();
    }
}
