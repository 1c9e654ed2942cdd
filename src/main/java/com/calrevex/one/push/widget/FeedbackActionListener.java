/*
 * Callbacks for the two places a feedback push widget can send the user.
 */
package com.calrevex.one.push.widget;

public interface FeedbackActionListener {
	void onFeedbackOpen();
	void onMarketOpen();
}
