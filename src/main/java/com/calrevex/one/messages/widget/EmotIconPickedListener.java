package com.calrevex.one.messages.widget;

import com.calrevex.one.messages.Emoticon;

/**
 * Interface for emoticon picking.
 */
public interface EmotIconPickedListener {
	/**
	 * Called when emoticon is picked from grid list.
	 * @param emoticon the picked emoticon
	 */
	void onEmotIconPicked(Emoticon emoticon);
}
