/*
 * The header is the first child, zero high and hidden, with the refreshable view below it.
 * onInterceptTouchEvent watches gestures meant for the child and takes one over once it moves down
 * past the touch slop while canPull holds. onTouchEvent then grows the header with the drag and,
 * on release, starts a refresh or collapses it. mRefreshing blocks new pulls until
 * onRefreshComplete.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdazo.f3.ec608716.android.R;

/**
 * A header above a scrolling view. Dragging the view down while it shows its top pulls the header
 * out; letting go once the header is fully out shows it as refreshing and calls
 * OnRefreshListener.onRefresh. The header stays until onRefreshComplete.
 */
public abstract class PullToRefreshBaseNew<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView mHeader;
    private final T mRefreshableView;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private OnRefreshListener mOnRefreshListener;
    private boolean mPullToRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mStartY;
    /**
     * Header height last set by showHeader; ACTION_UP compares it with mHeaderHeight.
     */
    private int mPulled;

    public PullToRefreshBaseNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Full header height and the release threshold: 48 dp, e.g. 144 px at density 3.
        mHeaderHeight = (int) (48 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setVisibility(GONE);
        addView(mHeader, LayoutParams.MATCH_PARENT, 0);
        // Called while this constructor runs, before the subclass's own fields are set, so
        // implementations must not rely on them.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its top, so that a drag down pulls the header. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public OnRefreshListener getOnRefreshListener() {
        return mOnRefreshListener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshEnabled = enabled;
    }

    /** Shows the header as refreshing; it does not call the listener. */
    public void setRefreshing() {
        mRefreshing = true;
        showHeader(mHeaderHeight, R.string.ptr_refreshing);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        showHeader(0, R.string.ptr_pull);
    }

    private boolean canPull() {
        return mPullToRefreshEnabled && !mRefreshing && isReadyForPull();
    }

    private void showHeader(int height, int text) {
        mPulled = height;
        mHeader.setText(text);
        // The header already has LayoutParams from addView, so its height is changed in place.
        mHeader.getLayoutParams().height = height;
        mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
        mHeader.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = e.getY();
            mPulling = false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && !mPulling) {
            // Only a downward move beyond the slop counts, e.g. 30 px with a 24 px slop. Once true
            // it stays until the next down, and returning true sends the child a cancel and later
            // events to onTouchEvent.
            mPulling = e.getY() - mStartY > mTouchSlop && canPull();
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = e.getY();
                // A down that reaches here found no child to take it, so the pull starts at once.
                mPulling = canPull();
                return mPulling;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    // The header grows at half the finger's travel and never below 0: with a 96 px
                    // header a 192 px drag reaches the release text.
                    int pulled = (int) Math.max(0, (e.getY() - mStartY) / 2);
                    showHeader(pulled, pulled >= mHeaderHeight ? R.string.ptr_release : R.string.ptr_pull);
                }
                return mPulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mPulling) {
                    return false;
                }
                mPulling = false;
                // Only an up with the header fully out refreshes; a cancel always collapses it.
                if (mPulled >= mHeaderHeight && e.getAction() == MotionEvent.ACTION_UP) {
                    setRefreshing();
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                } else {
                    showHeader(0, R.string.ptr_pull);
                }
                return true;
            default:
                return mPulling;
        }
    }
}
