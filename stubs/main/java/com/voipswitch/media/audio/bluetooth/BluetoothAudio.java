/* Plain stand-in for the vendor SDK's BluetoothAudio: the engine has no bluetooth audio route here. */
package com.voipswitch.media.audio.bluetooth;

public class BluetoothAudio {

	public static boolean isSupported() {
		return false;
	}
}
