/* Stand-in for the vendor SDK's QualityInfoCallback: receiver of a call's quality statistics text. */
package com.voipswitch.media.audio.quality;

public interface QualityInfoCallback extends QualityCallback {

	void onQualityInfo(String quality);
}
