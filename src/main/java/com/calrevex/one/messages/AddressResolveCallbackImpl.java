/*
 * Resolves a typed address and, if resolution succeeds, asks the activity to load the conversation
 * for the resolved SIP address. resolveAddress stores the sipOnly flag and hands itself to
 * SipAddressUtils as the callback. The flag is read back in onMessageSent, so it must be set
 * before dispatching.
 */
package com.calrevex.one.messages;

import com.voipswitch.util.Logger;

class AddressResolveCallbackImpl implements ChatMessageCallback {

    private boolean sipOnly;

    final BaseMessageActivity activity;
    private final SipAddressUtils resolver;

    AddressResolveCallbackImpl(BaseMessageActivity activity) {
        this.activity = activity;
        resolver = new SipAddressUtils();
    }

    public synchronized void resolveAddress(String address, boolean sipOnly) {
        // Stored before dispatch because onMessageSent passes this field to loadMessages and has
        // no other way to learn it.
        this.sipOnly = sipOnly;
        this.resolver.dispatchAddress(address, this);
    }

    @Override
    public void onMessageSent(String sipAddress) {
        Logger.debug("MessagesActivity handle as sip address");
        // Loads with the activity's current protocol, the resolved address and the sipOnly flag
        // from the last resolveAddress call.
        activity.loadMessages(activity.getProtocol(), sipAddress, sipOnly);
    }

    @Override
    public void onMessageFailed(String address) {
        // A failed resolution is only logged, so no conversation is loaded and the activity is not
        // told.
        Logger.error("MessagesActivity - unresolved address: " + address);
    }
}
