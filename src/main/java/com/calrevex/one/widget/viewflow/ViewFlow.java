/*
 * Pages through an adapter's items one view at a time. setAdapter attaches a data observer that
 * calls showCurrent on every change. Swipes seen in onInterceptTouchEvent call switchTo, which
 * moves the index, rebuilds the view and notifies the switch listener. showCurrent also
 * invalidates the linked CircleFlowIndicator, so its dots follow the index.
 */
package com.calrevex.one.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one adapter item at a time; a horizontal swipe moves to the next or previous item. The
 * touches come through onInterceptTouchEvent, which the host may also feed directly.
 */
public class ViewFlow extends FrameLayout {

    private Adapter adapter;
    private int mCurrentAdapterIndex;
    private CircleFlowIndicator indicator;
    private ViewSwitchListener switchListener;
    private final DataSetObserver observer = new FlowDataObserver(this);
    private final int swipeDistance;
    private float downX;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four times the system touch slop; a slop of 16 px requires a 64 px swipe.
        swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // The old adapter is released, so its changes no longer rebuild this flow.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // A null adapter throws here, so the adapter must not be null.
        adapter.registerDataSetObserver(observer);
        // Each new adapter starts at its first item.
        mCurrentAdapterIndex = 0;
        showCurrent();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        // The indicator must not be null. It keeps a reference back to read the item count and the
        // index.
        indicator.setViewFlow(this);
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        this.switchListener = listener;
    }

    public int getmCurrentAdapterIndex() {
        return mCurrentAdapterIndex;
    }

    int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Never takes the touches from the children; a finished horizontal swipe changes the page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is kept; moves between down and up are not looked at.
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float distance = event.getX() - downX;
                // A leftward swipe (negative distance) goes to the next item and a rightward one
                // goes back. At either end nothing happens; there is no wrap-around.
                if (distance <= -swipeDistance && mCurrentAdapterIndex < getItemCount() - 1) {
                    switchTo(mCurrentAdapterIndex + 1);
                } else if (distance >= swipeDistance && mCurrentAdapterIndex > 0) {
                    switchTo(mCurrentAdapterIndex - 1);
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void switchTo(int index) {
        mCurrentAdapterIndex = index;
        View view = showCurrent();
        if (switchListener != null) {
            // The listener gets the newly built view and its index.
            switchListener.onSwitched(view, index);
        }
    }

    /**
     * Puts the current item's view in place (the first item again when the data shrank).
     */
    final View showCurrent() {
        // Every call builds a new view with a null convertView and drops the previous one.
        removeAllViews();
        if (getItemCount() == 0) {
            // With no items nothing is shown and the indicator is not redrawn.
            return null;
        }
        if (mCurrentAdapterIndex >= getItemCount()) {
            mCurrentAdapterIndex = 0;
        }
        View view = adapter.getView(mCurrentAdapterIndex, null, this);
        addView(view);
        if (indicator != null) {
            indicator.invalidate();
        }
        return view;
    }
}
