/*
 * Click listener that advances the intro flow by asking the page's hosting activity to show its
 * next page.
 */
package com.calrevex.one.registration.intro.web;

import android.view.View;

import com.calrevex.one.registration.intro.Intro;

class IntroWebClickListener implements View.OnClickListener {

	final IntroWebPage page;
	
	IntroWebClickListener(IntroWebPage page) {
        this.page = page;
    }
	
	@Override
	public void onClick(View v) {
		((Intro)page.getActivity()).showNextPage();
	}


}
