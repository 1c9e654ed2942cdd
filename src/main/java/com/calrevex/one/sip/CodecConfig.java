/*
 * Holds a fixed table of audio and video codecs and pushes each codec's name, priority and type to
 * the remote SIP service through applyCodec. enableCodecs first sets each codec's enabled flag
 * through applyCodecSettings and then calls the base implementation. The table is static, so every
 * instance shares the same SipCodec objects and their enabled flags.
 */
package com.calrevex.one.sip;

import android.content.Context;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.service.IRemoteSipService;
import com.calrevex.one.settings.SettingsManager;
import com.voipswitch.sip.BaseCodecConfig;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipCodec;
import com.voipswitch.util.Logger;

/**
 * Implementation of codec configuration System.
 */
public class CodecConfig extends BaseCodecConfig {

	protected CodecConfig(Context context) {
	}

	@Override
	public void onAccountState(SipAccount2 account) {
		super.onAccountState(account);
	}

	@Override
	public void start() {
		super.start();
	}

	@Override
	public SipCodec[] getCodecs() {
		return codecs;
	}

	@Override
	public void enableCodecs() {
		applyCodecSettings(true);
		super.enableCodecs();
	}

	// ////////
	// Codecs //
	// ////////

	@Override
	public void applyCodec(final SipCodec codec) {
		try {
			Logger.info(codec.getName() + " - priority: " + codec.getPriority() + " - type: " + codec.getType());
			// Any exception, including one from a remote call, is logged here and not thrown to
			// the caller.
			getService().setTiming(codec.getName(), codec.getPriority(), codec.getType());
		} catch (Exception e) {
			Logger.info(e);
		}
	}

	/**
	 * enableCodecs passes true, which enables every codec. With false, switchable codecs are
	 * disabled and the others are enabled.
	 */
	private void applyCodecSettings(boolean initial) {
		SettingsManager rootSettings = VippieApplication.getSettings().getSettingsStore();

		for (SipCodec codec : codecs) {
			boolean enabled = false;

			if (codec.isSwitchable()) {
				if (initial) {
					rootSettings.getSetting(settingKey(codec));
					enabled = true;
				}
			} else {
				rootSettings.getSetting(settingKey(codec));
				enabled = true;
			}

			codec.setEnabled(enabled);
		}
	}

	private IRemoteSipService getService() {
		return SipManager.getService();
	}

	public String settingKey(SipCodec codec) {
		// For example, "AMR-WB/16000/1" becomes "settings_key_AMR_WB_16000_1".
		return ("settings_key_" + codec.getName()).replace("/", "_").replace("-", "_");
	}

	/**
	 * applyCodecSettings walks the codecs in the order listed here.
	 */
	private static final SipCodec[] codecs =
	{

	new SipCodec("G729", 1, 0, true), new SipCodec("G722/16000", 0, 0, false),
			new SipCodec("PCMU/8000", 8, 0, true), new SipCodec("PCMA/8000", 16, 0, true),
			new SipCodec("SILK/8000", 0, 0, true), new SipCodec("SILK/12000", 0, 0, true),
			new SipCodec("SILK/16000", 0, 0, true), new SipCodec("SILK/24000", 0, 0, true),
			new SipCodec("GSM/8000", 0, 0, false), new SipCodec("AMR/8000/1", 2, 0, true),
			new SipCodec("AMR-WB/16000/1", 0, 0, true), new SipCodec("speex/16000", 0, 0, false),
			new SipCodec("speex/8000", 0, 0, false), new SipCodec("ILBC/8000", 0, 0, false),
			new SipCodec("opus/48000", 4, 0, true), new SipCodec("ISAC/16000", 0, 0, true),
			new SipCodec("VP8/121", 32, 1, true), new SipCodec("H264/116", 8, 1, true),
	};
}
