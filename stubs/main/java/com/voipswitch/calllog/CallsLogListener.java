// Stand-in for the vendor SDK's call-log listener (com.voipswitch.calllog.CallsLogListener, also named
// calllog.ContactRefreshListener by the app), written from its implementors: the store calls
// onCallsLogChanged(), which passes to onRefresh() for the implementor that takes that name.
package com.voipswitch.calllog;

public interface CallsLogListener {

	default void onCallsLogChanged() {
		onRefresh();
	}

	default void onRefresh() {
	}
}
