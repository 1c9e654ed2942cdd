/*
 * Wraps MediaRecorder and MediaPlayer around a single sample file. startRecording creates the file
 * when none is held and records into it, stopRecording stores the length, startPlayback plays the
 * file, and deleteSample removes it. Every start first calls stop, so at most one recorder or
 * player exists. A failed start reports SDCARD_ACCESS_ERROR or INTERNAL_ERROR and stays IDLE.
 */
package com.calrevex.one.features.attachment;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records one audio sample into a file and plays it back. States: 0 idle, 1 recording,
 * 2 playing; lengths and progress are in seconds.
 */
public class AudioRecorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public static final int IDLE = 0;
	public static final int RECORDING = 1;
	public static final int PLAYING = 2;

	public static final int SDCARD_ACCESS_ERROR = 1;
	public static final int INTERNAL_ERROR = 2;

	private final String savePath;
	private int state = IDLE;
	private RecordingListener listener;
	/**
	 * elapsedRealtime when the current recording or playback began; it is the base for getProgress
	 * and the recorded length.
	 */
	private long startTime;
	private int sampleLength;
	private File sampleFile;
	private MediaRecorder recorder;
	private MediaPlayer player;

	/**
	 * savePath is the file the sample is written to; when empty, a temporary file is used.
	 */
	public AudioRecorder(String savePath) {
		this.savePath = savePath;
	}

	public void setRecordingListener(RecordingListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads the keys sample_path and sample_length. A missing or nonexistent file, a missing
	 * length (read as -1), or the file already held leaves everything unchanged. Otherwise the
	 * current sample and its file are deleted before the restored one is adopted.
	 */
	public void restoreState(Bundle state) {
		String path = state.getString("sample_path");
		if (path == null) {
			return;
		}
		int length = state.getInt("sample_length", -1);
		File file = new File(path);
		if (!file.exists() || length < 0 || (sampleFile != null && sampleFile.getAbsolutePath().equals(path))) {
			return;
		}
		deleteSample();
		sampleFile = file;
		sampleLength = length;
		signalStateChanged(IDLE);
	}

	public int getState() {
		return state;
	}

	public boolean isRecording() {
		return state == RECORDING;
	}

	public boolean isPlaying() {
		return state == PLAYING;
	}

	/**
	 * Seconds since the recording or playback started; 0 when idle.
	 */
	public long getProgress() {
		if (state == RECORDING || state == PLAYING) {
			// Whole seconds, truncated: 4,700 ms gives 4.
			return (SystemClock.elapsedRealtime() - startTime) / 1000;
		}
		return 0;
	}

	public int getSampleLength() {
		return sampleLength;
	}

	public File getSampleFile() {
		return sampleFile;
	}

	/**
	 * Stops everything and removes the recorded file.
	 */
	public void deleteSample() {
		stop();
		if (sampleFile != null) {
			sampleFile.delete();
		}
		sampleFile = null;
		sampleLength = 0;
		signalStateChanged(IDLE);
	}

	public void startRecording(int outputFormat, String extension, Context context) {
		stop();
		// A held sample file is reused, so a new recording overwrites the previous one.
		if (sampleFile == null) {
			try {
				// With no savePath, a temp file with prefix recording and the given extension is
				// created in the cache directory.
				sampleFile = savePath == null || savePath.length() == 0
						? File.createTempFile("recording", extension, context.getCacheDir())
						: new File(savePath);
			} catch (IOException e) {
				setError(SDCARD_ACCESS_ERROR);
				return;
			}
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(outputFormat);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(sampleFile.getAbsolutePath());
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			setError(SDCARD_ACCESS_ERROR);
			releaseRecorder();
			return;
		} catch (RuntimeException e) {
			setError(INTERNAL_ERROR);
			releaseRecorder();
			return;
		}
		startTime = SystemClock.elapsedRealtime();
		signalStateChanged(RECORDING);
	}

	public void stopRecording() {
		if (recorder == null) {
			return;
		}
		try {
			// The recorder is released and the length recorded even when stop throws.
			recorder.stop();
		} catch (RuntimeException e) {
			// stop right after start leaves no valid sample
		}
		releaseRecorder();
		// Example: started at 10,000 ms and stopped at 14,700 ms gives 4 seconds.
		sampleLength = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
		signalStateChanged(IDLE);
	}

	public void startPlayback() {
		stop();
		if (sampleFile == null) {
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(sampleFile.getAbsolutePath());
			// Completion and playback errors come back to this object, which stops playback and
			// returns to IDLE.
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.prepare();
			player.start();
		} catch (IOException e) {
			setError(SDCARD_ACCESS_ERROR);
			player = null;
			return;
		} catch (RuntimeException e) {
			setError(INTERNAL_ERROR);
			player = null;
			return;
		}
		startTime = SystemClock.elapsedRealtime();
		signalStateChanged(PLAYING);
	}

	public void stopPlayback() {
		if (player == null) {
			return;
		}
		player.stop();
		player.release();
		player = null;
		signalStateChanged(IDLE);
	}

	/**
	 * Each half does nothing when nothing of that kind is running.
	 */
	public void stop() {
		stopRecording();
		stopPlayback();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		setError(SDCARD_ACCESS_ERROR);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	private void releaseRecorder() {
		recorder.release();
		recorder = null;
	}

	private void signalStateChanged(int newState) {
		// deleteSample can signal IDLE twice in a row (once inside stop, once itself); this guard
		// keeps listeners from hearing it twice.
		if (newState == state) {
			return;
		}
		state = newState;
		if (listener != null) {
			listener.onStateChanged(newState);
		}
	}

	private void setError(int error) {
		// Errors never change the state by themselves.
		if (listener != null) {
			listener.onError(error);
		}
	}
}
