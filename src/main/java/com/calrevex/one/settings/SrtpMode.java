/*
 * Call security modes whose ordinals SettingsManagerImpl reports as plain numbers.
 */
package com.calrevex.one.settings;

/**
 * Declaration order fixes the numbers, from ENC_NONE as 0 to ZRTP as 3.
 */
public enum SrtpMode {

	ENC_NONE,
	SRTP_OPTIONAL,
	SRTP_REQUIRED,
	ZRTP
	
}
