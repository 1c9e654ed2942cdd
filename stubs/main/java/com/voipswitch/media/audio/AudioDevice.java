/*
 * Plain stand-in for the vendor SDK's AudioDevice, the engine's sound card driver. It opens no
 * device; it only knows whether it runs.
 */
package com.voipswitch.media.audio;

import android.content.Context;

public class AudioDevice {

	private final Context context;
	private boolean running;

	public AudioDevice(Context context) {
		this.context = context;
	}

	public synchronized void start() {
		running = context != null;
	}

	public synchronized void stop() {
		running = false;
	}
}
