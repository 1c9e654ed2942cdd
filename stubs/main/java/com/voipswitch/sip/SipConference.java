/*
 * Stand-in for the vendor SDK's SipConference: a call made of the member calls it holds. It is
 * established, active or video while any member is, on hold or ended when all members are; its
 * party, state and direction are those of its first member.
 */
package com.voipswitch.sip;

import java.util.List;
import java.util.function.Predicate;

public class SipConference implements SipCall {

	final List<SipCall> members;

	protected SipConference(List<SipCall> members) {
		this.members = members;
	}

	public int getCallCount() {
		return members.size();
	}

	public SipCall getCall(int index) {
		return members.get(index);
	}

	private boolean any(Predicate<SipCall> test) {
		for (SipCall call : members) {
			if (test.test(call)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isConference() {
		return true;
	}

	@Override
	public int getErrorCode() {
		return getCall(0).getErrorCode();
	}

	@Override
	public int getId() {
		return getCall(0).getId();
	}

	@Override
	public SipUri getRemoteUri() {
		return getCall(0).getRemoteUri();
	}

	@Override
	public int getState() {
		return getCall(0).getState();
	}

	@Override
	public SipUri getUri() {
		return getCall(0).getUri();
	}

	@Override
	public boolean isActive() {
		return any(SipCall::isActive);
	}

	@Override
	public boolean isEstablished() {
		return any(SipCall::isEstablished);
	}

	@Override
	public boolean isIncoming() {
		return getCall(0).isIncoming();
	}

	@Override
	public boolean isOnHold() {
		return !any(call -> !call.isOnHold());
	}

	@Override
	public boolean isOutgoing() {
		return getCall(0).isOutgoing();
	}

	@Override
	public boolean isTerminated() {
		return !any(call -> !call.isTerminated());
	}

	@Override
	public boolean isVideo() {
		return any(SipCall::isVideo);
	}

	@Override
	public boolean isWaiting() {
		return getCall(0).isWaiting();
	}
}
