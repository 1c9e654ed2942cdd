/* Stand-in for the vendor SDK's QualityCallback: receiver of a call-quality request that failed. */
package com.voipswitch.media.audio.quality;

public interface QualityCallback {

	void onFailure();
}
