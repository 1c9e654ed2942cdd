/*
 * Callbacks from AttachmentInfo. Progress also reports PROGRESS_NONE (-1) after a failed transfer,
 * and state codes arrive without a message id.
 */
package com.calrevex.one.features.attachment;

/**
 * Told about attachment transfers of a conversation: a transfer's progress (0..100, see
 * AttachmentInfo.DONE) for the message with the given database id, and state changes.
 */
public interface AttachmentListener {

	void onAttachmentStateChanged(int state);

	void onProgressChanged(Long messageDBId, int progress);
}
