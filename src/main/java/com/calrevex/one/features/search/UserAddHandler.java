/*
 * Handler subclass that only keeps a reference to its UserAddActivity and adds no message
 * handling.
 */
package com.calrevex.one.features.search;

import android.os.Handler;

class UserAddHandler  extends Handler{

	final UserAddActivity parent;
	
	UserAddHandler(UserAddActivity parent) {
		this.parent = parent;
	}
}
