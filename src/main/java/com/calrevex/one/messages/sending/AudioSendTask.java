/*
 * Uploads an audio file in the background and reports the outcome to the callback on the main
 * thread. doInBackground creates the message entry and uploads the file, and onPostExecute chooses
 * success or error from the returned array.
 */
package com.calrevex.one.messages.sending;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.voipswitch.data.CallEntry;

public class AudioSendTask extends AttachmentSendTask {

	private CallEntry message;

	public AudioSendTask(int messageType, AttachmentCallback callback) {
		super(messageType, callback);
	}

	@Override
	protected Object doInBackground(Object[] filePaths) {
		return uploadAudio((String[]) filePaths);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String[]) result);
	}

	protected String[] uploadAudio(String... params) {
		// The id comes from getFileId on the source path. A non-numeric id throws
		// NumberFormatException on the background thread.
		long audioId = Long.parseLong(AttachmentInfo.getFileId(params[0]));
		message = createMessage(AttachmentInfo.buildFileName(audioId, 2, ".3gp"), params);
		// Result layout is [0] upload response, [1] message id, [2] message text, which is what
		// SendCallback reads.
		return new String[] { VippieApplication.getSipManager().getCallsLog().uploadFile(
			message.getId(), params[0], params[1], "audio/mpeg"), message.getMessageId(), message.getText() };
	}

	protected void deliverResult(String[] result) {
		super.onPostExecute(null);
		// A response of three characters or fewer counts as failure, e.g. "-1".
		if (result[0].length() > 3) {
			callback.onSuccess(result, message);
		} else {
			callback.onError(result);
		}
	}
}
