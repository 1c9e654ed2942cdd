/*
 * Interface with two notifications, onShow and onHide, for video content.
 */
package com.calrevex.one.dialer.widget;

public interface VideoCallback {

	void onShow();

	void onHide();
}
