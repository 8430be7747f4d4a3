/*
 * Sees touches before its children. A vertical drag, halved, moves the last child and shows a tip
 * above or below it. Releasing past the threshold starts a refresh or a load and holds the content
 * at the threshold until the matching finish call resets the state; while a refresh or load runs,
 * moves are ignored.
 */
package com.talvonex.bc.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Hosts a {@link Pullable} view: dragged down while it canPullDown(), it asks the listener to
 * refresh; dragged up while it canPullUp(), to load more. refreshFinish and loadmoreFinish end
 * those states and put the content back.
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * INIT lets drags move the content; REFRESHING and LOADING block new drags until refreshFinish
     * or loadmoreFinish matches them.
     */
    private static final int INIT = 0, REFRESHING = 1, LOADING = 2;

    private final TextView mTip;
    private final float mThreshold;
    private OnRefreshListener mListener;
    private int mState = INIT;
    private float mDownY;
    private float mOffset;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sixty density-independent pixels: at density 2 the content must move 120 px, which takes
        // a 240 px finger drag.
        mThreshold = 60 * getResources().getDisplayMetrics().density;
        mTip = new TextView(context);
        mTip.setGravity(Gravity.CENTER);
        // The tip view is added first, so any child added later, from XML or from code, is the
        // content and is drawn above it.
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mThreshold));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    private View content() {
        // The last child is the pulled content and must implement Pullable, or the cast in
        // dispatchTouchEvent fails.
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Pullable pullable = (Pullable) content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != INIT) {
                    break;
                }
                // Halving the finger distance makes the content trail the finger, so a 100 px drag
                // moves it 50 px.
                float dy = (ev.getY() - mDownY) / 2;
                if ((dy > 0 && pullable.canPullDown()) || (dy < 0 && pullable.canPullUp())) {
                    moveTo(dy, dy > 0 ? (dy >= mThreshold ? "释放立即刷新" : "下拉刷新")
                            : (-dy >= mThreshold ? "释放立即加载" : "上拉加载更多"));
                    // Consuming the move without calling super keeps the child from scrolling
                    // while it is being pulled.
                    return true;
                }
                // the pull counts from where the content could first be pulled
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release with the content pulled at least the threshold down starts a refresh,
                // and at least the threshold up starts a load; the content is held at that
                // distance. A shorter pull springs back to zero.
                if (mOffset >= mThreshold && mListener != null) {
                    mState = REFRESHING;
                    moveTo(mThreshold, "正在刷新...");
                    mListener.onRefresh(this);
                    return true;
                } else if (-mOffset >= mThreshold && mListener != null) {
                    mState = LOADING;
                    moveTo(-mThreshold, "正在加载...");
                    mListener.onLoadMore(this);
                    return true;
                } else if (mState == INIT && mOffset != 0) {
                    moveTo(0, "");
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(float offset, String tip) {
        mOffset = offset;
        mTip.setText(tip);
        LayoutParams params = (LayoutParams) mTip.getLayoutParams();
        // The tip sits at the top for a pull down and at the bottom for a pull up, so it shows in
        // the gap the moved content leaves.
        params.gravity = offset < 0 ? Gravity.BOTTOM : Gravity.TOP;
        mTip.setLayoutParams(params);
        content().setTranslationY(offset);
    }

    /** Ends a refresh; 0 means it succeeded. */
    public void refreshFinish(int refreshResult) {
        finish(REFRESHING, refreshResult == 0 ? "刷新成功" : "刷新失败");
    }

    /** Ends a load; 0 means it succeeded. */
    public void loadmoreFinish(int loadResult) {
        finish(LOADING, loadResult == 0 ? "加载成功" : "加载失败");
    }

    private void finish(int state, String tip) {
        // A finish that does not match the running state is ignored, for example loadmoreFinish
        // during a refresh.
        if (mState == state) {
            mState = INIT;
            moveTo(0, tip);
        }
    }
}
