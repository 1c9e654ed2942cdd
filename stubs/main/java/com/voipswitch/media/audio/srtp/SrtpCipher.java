/*
 * Plain stand-in for the vendor SDK's SrtpCipher, the cipher of a secured media stream. The
 * engine stand-in secures no stream, so no cipher is ever made and there is no icon to show.
 */
package com.voipswitch.media.audio.srtp;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class SrtpCipher {

	public abstract Drawable getIcon(Context context);
}
