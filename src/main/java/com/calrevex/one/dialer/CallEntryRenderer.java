/*
 * Contract for drawing one call row, so the adapter can choose a renderer per call type.
 */
package com.calrevex.one.dialer;

import android.view.View;
import android.view.ViewGroup;

import com.voipswitch.sip.SipCall;

interface CallEntryRenderer {

	public View getView(SipCall call, int position, View convertView, ViewGroup parent);
}
