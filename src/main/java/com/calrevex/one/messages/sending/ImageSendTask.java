/*
 * Uploads a JPEG image in the background, then reports the outcome to the callback on the main
 * thread.
 */
package com.calrevex.one.messages.sending;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.voipswitch.data.CallEntry;

public class ImageSendTask extends AttachmentSendTask {

	private CallEntry message;

	public ImageSendTask(int messageType, AttachmentCallback callback) {
		super(messageType, callback);
	}

	@Override
	protected Object doInBackground(Object[] filePaths) {
		return uploadImage((String[]) filePaths);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String[]) result);
	}

	protected String[] uploadImage(String... params) {
		// The id comes from getFileId on the source path. A non-numeric value throws on the
		// background thread.
		long attachmentId = Long.parseLong(AttachmentInfo.getFileId(params[0]));
		message = createMessage(AttachmentInfo.buildFileName(attachmentId, 0, ".jpg"), params);
		// The index order [response, message id, text] is what SendCallback reads.
		return new String[] { VippieApplication.getSipManager().getCallsLog().uploadFile(
				message.getId(), params[0], params[1], "image/jpeg"), message.getMessageId(), message.getText() };
	}

	protected void deliverResult(String[] result) {
		super.onPostExecute(null);
		// A length above 3 counts as success. A response "-1" (length 2) goes to onError, which
		// reads result[1] as the message id.
		if (result[0].length() > 3) {
			callback.onSuccess(result, message);
		} else {
			callback.onError(result);
		}
	}

}
