// Stand-in for the vendor SDK's message store listener (com.voipswitch.data.MessageStoreListener, also
// named history.MessageStoreListener and data.EntryListener by the app), written from its implementors:
// the store calls onMessageChanged(entry) and onTypeChanged(protocol), which pass to the names the
// implementors take (onEntryChanged; onThreadsChanged in the thread list, onAttachmentStateChanged in
// the chat screens).
package com.voipswitch.data;

public interface MessageStoreListener {

	default void onMessageChanged(CallEntry entry) {
		onEntryChanged(entry);
	}

	default void onTypeChanged(int type) {
		onThreadsChanged(type);
		onAttachmentStateChanged(type);
	}

	default void onEntryChanged(CallEntry entry) {
	}

	default void onThreadsChanged(int type) {
	}

	default void onAttachmentStateChanged(int state) {
	}

	default void onProgressChanged(Long id, int progress) {
	}
}
