/*
 * Holds a set of UiEventListener objects and passes one UiEvent source to each of them in turn.
 */
package com.calrevex.one;

import java.util.concurrent.CopyOnWriteArraySet;

import com.calrevex.one.ui.UiEvent;
import com.calrevex.one.ui.UiEventListener;

public class CallbackDispatcher {

	/**
	 * A copy-on-write set drops duplicate listeners and iterates over a snapshot, so changing the
	 * set during a notification cannot break the loop.
	 */
	private CopyOnWriteArraySet<UiEventListener> listeners;

	public CallbackDispatcher() {
		this.listeners = new CopyOnWriteArraySet<UiEventListener>();
	}

	public void notifyListeners(UiEvent source) {
		for (UiEventListener listener : listeners) {
			listener.onEvent(source);
		}
	}

}
