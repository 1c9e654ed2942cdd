/*
 * Holds the TopUpActivity; TopUpActivity exposes an instance of this class to page script as cpjs.
 */
package com.calrevex.one.features.recharge;

public class TopUpJsBridge {

	final TopUpActivity activity;
	
	TopUpJsBridge(TopUpActivity activity) {
		this.activity = activity;
	}

}
