/*
 * Receives an upload outcome: the result array, plus the created message on success.
 */
package com.calrevex.one.messages.sending;

import com.voipswitch.data.CallEntry;

public interface AttachmentCallback {
	public void onError(String[] result);
	public void onSuccess(String[] result, CallEntry message);
}
