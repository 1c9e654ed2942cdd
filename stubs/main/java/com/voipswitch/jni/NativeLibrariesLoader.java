/*
 * Plain stand-in for the vendor SDK's NativeLibrariesLoader. The engine is a Java stand-in, so
 * there is no native library to load; it only remembers that loading was asked for.
 */
package com.voipswitch.jni;

import android.content.Context;

public class NativeLibrariesLoader {

	private static boolean loaded;

	public static synchronized void loadLibraries(Context context) {
		loaded = context != null;
	}
}
