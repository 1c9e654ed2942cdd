/*
 * Posts work to a Handler, but only while the fragment's ensureAdded check passes; otherwise it
 * returns false without posting.
 */
package com.calrevex.one.util;

import android.os.Handler;

import com.calrevex.one.BaseFragment;

public class PostHelper {

	Handler handler;
	BaseFragment parser;

	public PostHelper(BaseFragment parser) {
		super();
		// new Handler() binds to the Looper of the thread that runs this constructor, so that
		// thread must have one.
		this.handler = new Handler();
		this.parser=parser;
	}

	public boolean post(Runnable runnable,String TAG) {
		
		if (parser.ensureAdded(TAG)) {
			return handler.post(runnable);
		}else {
			return false;
		}
		
	}
}
