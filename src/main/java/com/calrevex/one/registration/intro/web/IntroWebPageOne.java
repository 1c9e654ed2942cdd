/*
 * Intro web page number 1, which loads the URL held in the intro_page1 string resource.
 */
package com.calrevex.one.registration.intro.web;

import com.calrevex.one.R;

public class IntroWebPageOne extends IntroWebPage{

	@Override
	public int getPageNumber() {
		return 1;
	}

	@Override
	public String getPageText() {
		return getString(R.string.intro_page1);
	}

}
