/*
 * Intro web page number 2, which loads the URL held in the intro_page2 string resource.
 */
package com.calrevex.one.registration.intro.web;

import com.calrevex.one.R;

public class IntroWebPageTwo extends IntroWebPage {

	@Override
	public int getPageNumber() {
		return 2;
	}

	@Override
	public String getPageText() {
		return getString(R.string.intro_page2);
	}

}
