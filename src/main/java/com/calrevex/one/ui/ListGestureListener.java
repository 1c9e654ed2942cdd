/*
 * Turns touch gestures on the list into scrolling and item callbacks. A down stops a fling and a
 * fling starts one. A scroll adds the drag distance to scrollX and requests layout. Taps and long
 * presses find the child under the touch point and report its adapter position, leftIndex + 1 plus
 * the child's index.
 */
package com.calrevex.one.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;

	ListGestureListener(HorizontalListView view) {
		listView = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.stopFling(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.flingFromGesture(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized(listView) {
			// distanceX is positive when the finger moves left, so content moves left; onLayout
			// clamps the result.
			listView.scrollX += (int)distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		Rect viewRect = new Rect();
		int left;
		int right;
		for(int index = 0; index < listView.getChildCount(); index++) {
			View child = listView.getChildAt(index);
			left = child.getLeft();
			right = child.getRight();
			viewRect.set(left, child.getTop(), right, child.getBottom());
			// Example: with leftIndex 4, a tap on the third child (index 2) reports position 7.
			if (viewRect.contains((int)e.getX(), (int)e.getY())){
				if (listView.itemClickListener != null){
					listView.itemClickListener.onItemClick(listView, child, listView.leftIndex + 1 + index, listView.adapter.getItemId(listView.leftIndex + 1 + index));
				}
				if (listView.itemSelectedListener != null){
					listView.itemSelectedListener.onItemSelected(listView, child, listView.leftIndex + 1 + index, listView.adapter.getItemId(listView.leftIndex + 1 + index));
				}
				// Only the first child containing the point is reported.
				break;
			}				
		}			
		// Consumes the tap even when it hits no child.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Rect viewRect = new Rect();
		int childCount = listView.getChildCount();
		int left;
		int right;
		for (int i = 0; i < childCount; i++){
			View child = listView.getChildAt(i);
			left = child.getLeft();
			right = child.getRight();
			viewRect.set(left, child.getTop(), right, child.getBottom());
			if (viewRect.contains((int)e.getX(), (int)e.getY())){
				if (listView.itemLongClickListener != null){
					listView.itemLongClickListener.onItemLongClick(listView, child, listView.leftIndex + 1 + i, listView.adapter.getItemId(listView.leftIndex + 1 + i));
				}
				break;
			}				
		}		
	}
}
