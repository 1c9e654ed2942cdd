/*
 * Callback interface through which AudioRecorder reports state changes and error codes to its
 * listener.
 */
package com.calrevex.one.features.attachment;

/**
 * Told by AudioRecorder when its state changes (0 idle, 1 recording, 2 playing) and on errors
 * (1 storage access, 2 internal).
 */
public interface RecordingListener {

	void onStateChanged(int state);

	void onError(int error);
}
