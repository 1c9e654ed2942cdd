/* Stand-in for the vendor SDK's SipConference: a call made of the member calls it holds. */
package com.voipswitch.sip;

import java.util.List;

public abstract class SipConference implements SipCall {

	private final List<SipCall> members;

	protected SipConference(List<SipCall> members) {
		this.members = members;
	}

	public int getCallCount() {
		return members.size();
	}

	public SipCall getCall(int index) {
		return members.get(index);
	}

	@Override
	public boolean isConference() {
		return true;
	}
}
