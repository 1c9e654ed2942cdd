/*
 * Horizontally scrolling adapter view that creates only the children covering its width and
 * recycles those that leave it. Touches go to a GestureDetector whose listener changes scrollX on
 * a drag or starts the Scroller on a fling, then requests layout. onLayout clamps scrollX, drops
 * children that moved off either edge, fills gaps from the adapter on both sides and places the
 * children. leftIndex is the position just before the first child and rightIndex the one just
 * after the last.
 */
package com.calrevex.one.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {

	protected Scroller scroller;
	
	/**
	 * Scroll position applied at the last layout; the next layout shifts children by the
	 * difference from scrollX.
	 */
	protected int layoutOriginX;
	
	//aktualna pozycja widoków
	protected int scrollX;
	
	protected ListAdapter adapter;
	
	private GestureDetector gestureDetector;
	
	OnItemSelectedListener itemSelectedListener;
	
	OnItemClickListener itemClickListener;
	
	OnItemLongClickListener itemLongClickListener;
	
	public boolean scrollEnabled = true;
	
	//indeks pozycji po lewej krawędzi widoku
	int leftIndex = -1;
	
	private int rightIndex = 0;
	
	/**
	 * Largest allowed scrollX; stays unbounded until fillRight attaches the last adapter item and
	 * can compute it.
	 */
	private int maxScrollX = Integer.MAX_VALUE;
	
	//x offset of the first visible child
	private int leftEdgeOffset = 0;
	
	/**
	 * Used only when the adapter has one view type, so any recycled view suits any position.
	 */
	private Queue recycledViews = new LinkedList();
	
	/**
	 * Set by the data observer; the next onLayout rebuilds every child but keeps the scroll
	 * position.
	 */
	boolean dataChanged = false;
	
	/**
	 * true sizes the height from the attached children, false from every adapter item.
	 */
	private boolean measureChildrenOnly = true;
	
	private DataSetObserver dataObserver = new ListDataObserver(this);
	
	private GestureDetector.OnGestureListener gestureListener = new ListGestureListener(this);
	
	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}
	
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}
	
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}
	
	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}
	
	@Override
	public View getSelectedView() {
		return null;
	}
	
	public void setAdapter(ListAdapter adapter) {
		// The adapter passed in must not be null, since the observer is registered on it straight
		// away.
		if(this.adapter != null) this.adapter.unregisterDataSetObserver(dataObserver);
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataObserver);
		relayout();
	}
	
	public void setHeightMeasureMode(boolean mode) {
		if(measureChildrenOnly != mode) {
			measureChildrenOnly = mode;
			requestLayout();
		}
	}
	
	/**
	 * Clears scroll state and all children, so the next layout starts again at position 0.
	 */
	final synchronized void relayout() {
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}
	
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reset();
	}
	
	@Override
	public void setSelection(int index) {

	}
	
	private synchronized void reset() {
		leftIndex = -1;
		rightIndex = 0;
		leftEdgeOffset = 0;
		layoutOriginX = 0;
		scrollX = 0;
		maxScrollX = Integer.MAX_VALUE;
		// New Scroller and GestureDetector instances drop any fling in progress.
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}
	
	/**
	 * Add child view to the layout and measure it
	 */
	private void addAndMeasureChild(final View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if(params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        }
        // The true flag skips the layout request addView would make, since this runs during
        // onLayout.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// An exact height is kept; otherwise the height is that of the tallest measured child,
		// capped by an AT_MOST limit.
		if(heightMode != MeasureSpec.EXACTLY) {
			int maxHeight = 0;
			
			if(measureChildrenOnly) {
				int childCount = getChildCount();
				for(int index=0; index < childCount; index++) {
					final View child = getChildAt(index);
					child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
					maxHeight = child.getMeasuredHeight() > maxHeight ? child.getMeasuredHeight() : maxHeight;
				}
			}else{
				// Reuses one view per view type across the loop, so at most one view per type is
				// inflated; an adapter must be set.
				Map types = new HashMap();
				int adapterCount = getAdapter().getCount();
				for(int index=0; index < adapterCount; index++) {
					int viewType = getAdapter().getItemViewType(index);
					View reusableChild = (View) types.get(viewType);
					View child = getAdapter().getView(index, reusableChild, HorizontalListView.this);
					types.put(viewType, child);
					child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
					maxHeight = child.getMeasuredHeight() > maxHeight ? child.getMeasuredHeight() : maxHeight;
				}
			}
			
			// Example: a 200 px limit and a 250 px tallest child give 200 px.
			if(heightMode == MeasureSpec.AT_MOST) {
				int height = MeasureSpec.getSize(heightMeasureSpec);
                maxHeight = height < maxHeight ? height : maxHeight;
			}
			
			setMeasuredDimension(getMeasuredWidth(), maxHeight);
		}
	}
	
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if(adapter == null) return;
		
		// Saves the position before reset sets it to zero, then restores it after all children are
		// dropped.
		if(dataChanged) {
			int originX = layoutOriginX;
			reset();
			removeAllViewsInLayout();
			scrollX = originX;
			dataChanged = false;
		}
		
		if(scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
        }
		
		// Before the last item is attached, maxScrollX is Integer.MAX_VALUE, so only the left end
		// is enforced.
		if(scrollX <= 0){
			scrollX = 0;
            scroller.forceFinished(true);
        }
		if(scrollX >= maxScrollX){     
            scrollX = maxScrollX;
            scroller.forceFinished(true);
        }
		
		// Scrolling from 0 to 30 gives dx = -30, which moves the children 30 px to the left.
		final int dx = layoutOriginX - scrollX;
		removeOffscreenChildren(dx);
		fillBothEdges(dx);
		positionChildren(dx);
		// Recording the applied position makes the next dx relative to this layout.
		layoutOriginX = scrollX;
		// Posting another layout request steps the fling frame by frame until the Scroller
		// finishes.
		if(!scroller.isFinished()) {
			post(new LayoutRequestRunnable(HorizontalListView.this));
		}
		
	}
	
	private void fillBothEdges(int dx) {
		final View lastChild = getChildAt(getChildCount()-1);
		// Child edges still hold their pre-shift positions here, so the fill loops add dx when
		// they test against the view bounds.
		int initialRight = lastChild != null ? lastChild.getRight() : 0;
		fillRight(initialRight, dx);
		final View firstChild = getChildAt(0);
		int initialLeft = firstChild != null ? firstChild.getLeft() : 0;
		fillLeft(initialLeft, dx);
	}
	
	private void fillRight(int initialRight, int dx) {
		int right = initialRight;
		while(right + dx < getWidth() && rightIndex < adapter.getCount()) {
            final View recycled = adapter.getViewTypeCount() == 1 ? (View) recycledViews.poll() : null;
            final View child = adapter.getView(rightIndex, recycled, HorizontalListView.this);            
			addAndMeasureChild(child, -1);
			right += child.getMeasuredWidth();
			// Example: origin 100, right edge 900 and width 480 give a limit of 520.
			if(rightIndex == adapter.getCount() - 1) {
	             maxScrollX = (layoutOriginX + right) - getWidth();
	        }
            // Content narrower than the view cannot scroll.
            if (maxScrollX < 0)
            	maxScrollX = 0;
			rightIndex ++;
        }
	}
	
	private void fillLeft(int initialLeft, int dx) {
		int left = initialLeft;
		// Adds earlier items while a gap remains at the left edge. leftEdgeOffset moves left by
		// each width, so positionChildren starts there.
		while(left + dx > 0 && leftIndex >= 0) {
			final View recycled = adapter.getViewTypeCount() == 1 ? (View) recycledViews.poll() : null;
            final View child = adapter.getView(leftIndex, recycled, HorizontalListView.this);
            addAndMeasureChild(child, 0);
            left -= child.getMeasuredWidth();
            leftIndex--;
            leftEdgeOffset -= child.getMeasuredWidth();
		}
	}
	
	//remove offscreen children
	private void removeOffscreenChildren(int dx) {
		View child = getChildAt(0);
		// Adding the dropped width to leftEdgeOffset keeps the remaining first child at the same
		// x.
		while(child != null && child.getRight() + dx <= 0) {
			leftEdgeOffset += child.getMeasuredWidth();
			if(adapter.getViewTypeCount() == 1) recycledViews.offer(child);
			removeViewInLayout(child);
			leftIndex ++;
			child =  getChildAt(0);
		}
		
		child = getChildAt(getChildCount()-1);
		// rightIndex steps back for each drop, so fillRight fetches that item again when it
		// returns.
		while(child != null && child.getLeft() + dx >= getWidth()) {
			if(adapter.getViewTypeCount() == 1) recycledViews.offer(child);
			removeViewInLayout(child);
			rightIndex --;
			child = getChildAt(getChildCount()-1);
		}
	}
	
	//arrange children within the view
	private void positionChildren(int dx) {
        final int childCount = getChildCount();
        if(childCount > 0){
            // Applies this layout's shift once, then lays the children end to end at their
            // measured sizes, each starting at top 0.
            leftEdgeOffset += dx;
            int left = leftEdgeOffset;
            for(int index = 0; index < childCount; index++){
                final View child = getChildAt(index);
                final int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
        // The non-short-circuit OR always feeds the detector, so drags that start over clickable
        // children still scroll.
        result = result | gestureDetector.onTouchEvent(ev);
        return result;
	}
	
	protected boolean flingFromGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized(HorizontalListView.this){
            // Velocity is negated so that a leftward swipe raises scrollX; the fling stays within
            // 0 to maxScrollX.
            scroller.fling(scrollX, 0, (int)-velocityX, 0, 0, maxScrollX, 0, 0);    
        }
        requestLayout();
        return true;
    }
    
    protected boolean stopFling(MotionEvent e) {
        // A touch down halts a running fling at its current position.
        scroller.forceFinished(true);
        return true;
    }

}
