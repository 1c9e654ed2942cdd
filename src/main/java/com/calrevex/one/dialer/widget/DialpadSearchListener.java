/*
 * Search context bound to a dialpad; it adds no methods of its own.
 */
package com.calrevex.one.dialer.widget;

import com.calrevex.one.features.search.SearchContext;

class DialpadSearchListener implements SearchContext {
	final Dialpad dialpad;
	
	DialpadSearchListener(Dialpad dialpad) {
		this.dialpad = dialpad;
	}
}
