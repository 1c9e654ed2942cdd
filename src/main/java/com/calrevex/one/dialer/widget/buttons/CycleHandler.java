/*
 * Each message 1 replaces the button's last character with the next one in its list, clicks the
 * button so its grid sees the change, and schedules another step.
 */
package com.calrevex.one.dialer.widget.buttons;

import android.os.Handler;
import android.os.Message;

class CycleHandler extends Handler {
	final CharacterCycleButton button;
	
	CycleHandler(CharacterCycleButton button) {
		this.button = button;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				button.deleteLast();
				// With characters 2, a and b, the text ends in 2, then a, then b, and then 2 again
				// as the index wraps to 0.
				if (++button.index >= button.characters.length) {
					button.index = 0;
				}

				button.append(button.characters[button.index]);
				button.notifyTextChanged();
				button.scheduleNext();
				break;
		}
	}
}
