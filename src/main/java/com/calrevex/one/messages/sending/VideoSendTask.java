/*
 * Copies a video into the attachments directory under a generated name, then uploads the copy.
 * Both steps run in the background, and the outcome goes to the callback on the main thread.
 */
package com.calrevex.one.messages.sending;

import android.net.Uri;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.data.CallEntry;

import java.io.File;

public class VideoSendTask extends AttachmentSendTask {

	private CallEntry message;

	public VideoSendTask(int messageType, AttachmentCallback callback) {
		super(messageType, callback);
	}

	@Override
	protected Object doInBackground(Object[] filePaths) {
		return uploadVideo((String[]) filePaths);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String[]) result);
	}

	protected String[] uploadVideo(String... params) {
		// The target is a new .mp4 file under the attachments/ storage path, named by
		// generateFileName.
		Uri uriDir = Uri.fromFile(new File(StorageUtils.getPath("attachments/"), AttachmentInfo.generateFileName() + ".mp4"));

		// The id comes from the copy's path, not the source path. If the copy fails, nothing is
		// uploaded and "-1" is returned with no message id or text.
		if (AttachmentInfo.copyFile(params[0], uriDir.getPath())) {
			long videoId = Long.parseLong(AttachmentInfo.getFileId(uriDir.getPath()));
			message = createMessage(AttachmentInfo.buildFileName(videoId, 1, ".mp4"), params);
			// The upload sends the copy's path rather than params[0], in the same result order as
			// the image and audio tasks.
			return new String[]{VippieApplication.getSipManager().getCallsLog().uploadFile(
					message.getId(), uriDir.getPath(), params[1], "video/mp4"), message.getMessageId(), message.getText()};
		}
		return new String[]{"-1", null, null};
	}

	protected void deliverResult(String[] result) {
		super.onPostExecute(null);
		// A failed copy returns "-1", which has length 2, so it goes to onError. message then
		// keeps whatever it held before, which is null on a new task.
		if (result[0].length() > 3) {
			callback.onSuccess(result, message);
		} else {
			callback.onError(result);
		}
	}

}
