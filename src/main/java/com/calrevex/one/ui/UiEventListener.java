/*
 * Callback that receives one UiEvent per call.
 */
package com.calrevex.one.ui;

public interface UiEventListener {
	
	void onEvent(UiEvent event);

}
