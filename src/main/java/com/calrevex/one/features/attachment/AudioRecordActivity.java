/*
 * Runs a record, review and send screen for one audio sample. onCreate checks the intent's MIME
 * type and required save path, builds an AudioRecorder writing to that path, and restores any
 * saved recorder state. Button clicks then drive the recorder, which reports back through
 * onStateChanged and onError. Each state change re-runs updateUi, which sets which buttons are
 * visible for the recorder state and ends by calling updateTimer. That timer reposts itself every
 * second while the state is 1 or 2 and stops the recorder once the shown time reaches the duration
 * limit. Only the send button can turn the default RESULT_CANCELED into RESULT_OK with a 'path'
 * extra.
 */
package com.calrevex.one.features.attachment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.BaseActivity;
import com.calrevex.one.widget.RecordingIndicator;
import com.voipswitch.util.Logger;

public class AudioRecordActivity extends BaseActivity implements View.OnClickListener,
        RecordingListener {

	/**
	 * Static flag set in onCreate and cleared in onDestroy, and read by isRecording(); it tracks
	 * whether this screen exists, not whether the recorder is capturing audio.
	 */
	private static boolean recordingActive = false;

	/**
	 * Screen-dim wake lock taken when the recorder enters state 1 and released on any other state
	 * change while it is held.
	 */
	PowerManager.WakeLock wakeLock;
	RecordingIndicator recordingIndicator;
	TextView primaryMessage;
	TextView secondaryMessage;
	TextView timerText;
	TextView statusText;
	ImageView exitButton;
	ImageButton sendButton;
	ImageButton recordButton;
	ImageButton recordAgainButton;
	ImageButton playButton;
	ImageButton stopButton;

	/**
	 * Pattern for unpadded minutes and padded seconds, set in bindViews and filled by updateTimer.
	 */
	String timeFormat;
	/**
	 * Limit on the timer value, in the same units updateTimer shows as seconds; it is 30 when the
	 * intent lacks the extra, and reaching it stops the recorder.
	 */
	private int durationLimit;
	// Recording file path
	private String savePath = "";

	// The object responsible for recording.
	AudioRecorder recorder = null;

	// Mime-type of audio source.
	String mimeType = "audio/*";

	// Whether a previous asynchronous operation was terminated abnormally.
	boolean sampleInterrupted = false;

	// Non-null when an error message is to be shown.
	String errorMessage = null;

	/**
	 * Created during construction of the activity, so posted runnables run on the main thread that
	 * updates the views.
	 */
	final Handler handler = new Handler();
	/**
	 * Posted one second ahead from updateTimer while the recorder is in state 1 or 2.
	 */
	Runnable timerRunnable = new RecordingTimer(this);

	// Broadcast receiver for media changes.
	private BroadcastReceiver mediaReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any early finish, so onDestroy still clears it when the activity closes from
		// here.
		recordingActive = true;
		Intent intent = getIntent();
		if (intent != null) {
			final String type = intent.getType();
			if ("audio/amr".equals(type) || "audio/3gpp".equals(type)
					|| "audio/*".equals(type)) {
				mimeType = type;
			} else if (type != null) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			durationLimit = intent.getIntExtra("durationLimit", 30);
			// The save path is required; without it the activity cancels and closes before any
			// recorder or receiver is created.
			savePath = intent.getStringExtra("fileSavePath");
			if (savePath == null) {
				Logger.debug("AudioRecordActivity: record ath not provided");
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
		}

		if ("audio/*".equals(mimeType)) {
			// Use the default audio format.
			mimeType = "audio/3gpp";
		}

		// The recorder writes under savePath and calls back into this activity for state changes
		// and errors.
		recorder = new AudioRecorder(savePath);
		recorder.setRecordingListener(this);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SoundRecorder");
		setContentView(R.layout.audio_recorder);
		bindViews();
		// Default result, replaced only by returnRecordedResult when a non-empty sample exists.
		setResult(RESULT_CANCELED);

		// Register a broadcast receiver to monitor changes to environment
		// (i.e. sdcard)
		registerMediaReceiver();

		// Initialize state from the recovery bundle.
		if (savedInstanceState != null) {
			// Restores the recorder and the interrupted flag from the 'recorder_state' bundle, so
			// the updateUi call below shows buttons matching the restored state.
			Bundle recorderState = savedInstanceState.getBundle("recorder_state");
			if (recorderState != null) {
				recorder.restoreState(recorderState);
				sampleInterrupted = recorderState.getBoolean("sample_interrupted", false);
			}
		}
		// If the restored state is 1 or 2, this call also starts the one-second timer loop through
		// updateTimer.
		updateUi();
	}

	@Override
	public void onPause() {
		super.onPause();
		// If we have been paused, pause the recording.
		sampleInterrupted = recorder.getState() == 1;
		// Stopping unconditionally ends any recording or playback when the screen leaves the
		// foreground; the flag captured just before lets updateUi show the stopped notice.
		recorder.stop();
	}

	@Override
	public void onDestroy() {
		recordingActive = false;
		// The receiver registered in onCreate is released here, and nulling it keeps a repeated
		// call from unregistering twice.
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
		super.onDestroy();
	}

	// Interpret the various button presses.
	@Override
	public void onClick(View button) {
		if (!button.isEnabled())
			return;
		switch (button.getId()) {
			case R.id.exit:
				// Exit discards the sample before closing, so the caller gets the default canceled
				// result.
				recorder.deleteSample();
				finish();
				break;
			case R.id.btn_record:
				startRecording();
				break;
			case R.id.btn_record_again:
				// Record again deletes the current sample first, so the new recording replaces it.
				recorder.deleteSample();
				startRecording();
				break;
			case R.id.btn_stop:
				// The stop button has three roles: it ends recording and reveals send, ends
				// playback if playing, and otherwise starts playback.
				if (recorder.isRecording()) {
					recorder.stop();

					sendButton.setVisibility(View.VISIBLE);
				} else if (recorder.isPlaying()) {
					recorder.stopPlayback();
				} else {
					recorder.startPlayback();
				}
				break;
			case R.id.btn_play:
				recorder.startPlayback();
				break;
			case R.id.btn_send:
				// The recorder is stopped first so the sample length and file are final before the
				// result is built.
				recorder.stop();
				returnRecordedResult();
				finish();
				break;
		}
	}

	private void startRecording() {
		// Recording needs mounted external storage; otherwise the error text and interrupted flag
		// are set and shown through updateUi, and the recorder is left untouched.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sampleInterrupted = true;
			errorMessage = getResources().getString(R.string.insert_sd_card);
			updateUi();
			return;
		}
		// Make sure we are not competing for audio resources with other app
		// parts.
		pauseOtherMusic();
		// The activity is passed as the context, and '.3gp' is the file extension for the sample.
		recorder.startRecording(2, ".3gp", this);
	}

	// Asks the music player service to pause.
	private void pauseOtherMusic() {
		// Broadcasts a pause command to the music service action; nothing happens if no receiver
		// listens.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		sendBroadcast(i);
	}

	// Called when we are going to return the recorded sample.
	private void returnRecordedResult() {
		// A zero-length sample leaves the earlier RESULT_CANCELED in place.
		if (recorder.getSampleLength() != 0) {
			String filepath = recorder.getSampleFile().getAbsolutePath(); // Output file path.
			if (filepath != null) {
                setResult(RESULT_OK, new Intent().putExtra("path", filepath));
			}
		}
	}

	// Register an intent filter for media changes.
	private void registerMediaReceiver() {
		// The null check keeps a repeated call from registering a second receiver.
		if (mediaReceiver == null) {
			mediaReceiver = new MediaEjectReceiver(this);
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			// Media eject and mount broadcasts carry file-scheme data, so the filter needs this
			// scheme to match them.
			iFilter.addDataScheme("file");
			registerReceiver(mediaReceiver, iFilter);
		}
	}

	private void bindViews() {
		primaryMessage = ((TextView) findViewById(R.id.message1));
		secondaryMessage = ((TextView) findViewById(R.id.message2));
		timerText = ((TextView) findViewById(R.id.timer));
		statusText = (TextView) findViewById(R.id.status);
		exitButton = (ImageView) findViewById(R.id.exit);
		sendButton = (ImageButton) findViewById(R.id.btn_send);
		stopButton = (ImageButton) findViewById(R.id.btn_stop);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		recordButton = (ImageButton) findViewById(R.id.btn_record);
		recordAgainButton = (ImageButton) findViewById(R.id.btn_record_again);

		playButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		recordAgainButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		recordingIndicator = (RecordingIndicator) findViewById(R.id.recording_indicator);
		timeFormat = "%s:%s";
	}

	// Updates the timer.
	final void updateTimer() {
		getResources();
		boolean recording = false;

		// States 1 and 2 keep the timer running.
		int state = recorder.getState();
		if (state == 1 || state == 2) {
			recording = true;
		}
		// While active, the timer shows live progress; otherwise it shows the stored sample
		// length.
		long time = recording ? recorder.getProgress() : recorder
				.getSampleLength();
		// Example: a time of 75 gives seconds 15 and minutes 1, shown as '1:15'; a time of 5 shows
		// '0:05', because only the seconds are padded.
		int seconds = (int) time % 60;
		String secText = seconds < 10 ? "0" + seconds : String
				.valueOf(seconds);
		String timeStr = String.format(timeFormat, time / 60, secText);
		timerText.setText(timeStr);
		if (recording) {
			// Each call schedules only the next tick, so the loop stops as soon as a tick finds
			// the state is no longer 1 or 2.
			handler.postDelayed(timerRunnable, 1000);
		}
		// Checked on every tick, so with the default limit of 30 the recorder stops when the shown
		// time reaches 30 and the send button appears.
		if (time >= durationLimit) {
			recorder.stop();
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	// Controls which icon is shown at a given time, e.g. play/pause Called
	// every time there is a state change.
	final void updateUi() {
		Resources resources = getResources();
		// State 0 splits on whether a sample exists: without one only record is offered, with one
		// send, play and record again.
		switch (recorder.getState()) {
			case 0:
				if (recorder.getSampleLength() == 0) {
					sendButton.setVisibility(View.GONE);
					stopButton.setVisibility(View.GONE);
					playButton.setVisibility(View.GONE);
					recordButton.setVisibility(View.VISIBLE);
					recordAgainButton.setVisibility(View.GONE);
					primaryMessage.setVisibility(View.GONE);
					secondaryMessage.setVisibility(View.INVISIBLE);
					setStatus(resources.getString(R.string.record_your_message));
				} else {
					sendButton.setVisibility(View.VISIBLE);
					stopButton.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);
					recordButton.setVisibility(View.GONE);
					recordAgainButton.setVisibility(View.VISIBLE);
					primaryMessage.setVisibility(View.GONE);
					secondaryMessage.setVisibility(View.GONE);
					setStatus(resources.getString(R.string.message_recorded));
				}
				// The interrupted and error notices are added only in state 0, on top of either
				// layout.
				if (sampleInterrupted) {
					secondaryMessage.setText(resources
							.getString(R.string.recording_stopped));
					secondaryMessage.setVisibility(View.VISIBLE);
				}
				if (errorMessage != null) {
					primaryMessage.setText(errorMessage);
					primaryMessage.setVisibility(View.VISIBLE);
				}
				break;
			// State 1 leaves only the stop button visible and shows the recording message.
			case 1:
				sendButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				recordButton.setVisibility(View.GONE);
				recordAgainButton.setVisibility(View.GONE);
				primaryMessage.setVisibility(View.GONE);
				secondaryMessage.setVisibility(View.VISIBLE);
				secondaryMessage.setText(resources.getString(R.string.recording));
				setStatus(resources.getString(R.string.record_your_message));
				break;
			// State 2 offers send, stop and record again, with the review status.
			case 2:
				sendButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				recordButton.setVisibility(View.GONE);
				recordAgainButton.setVisibility(View.VISIBLE);
				primaryMessage.setVisibility(View.GONE);
				secondaryMessage.setVisibility(View.GONE);
				setStatus(resources.getString(R.string.review_message));
				break;
		}
		// Every UI refresh ends with a timer refresh, which also restarts the one-second loop in
		// states 1 and 2.
		updateTimer();
	}

	private void setStatus(String status) {
		statusText.setText(status);
	}

	// Called on state changes.
	@Override
	public void onStateChanged(int stateCode) {
		if (stateCode == 2 || stateCode == 1) {
			// A recording has started, reset the sample interrupted flag.
			sampleInterrupted = false;
			errorMessage = null;
		}

		// The wake lock is acquired only for state 1; other states release it only if it is held,
		// so a lock that was never taken is not released.
		if (stateCode == 1) {
			recordingIndicator.start(); // turn on flash
			wakeLock.acquire();
		} else if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		// The indicator is started only on state 1 and stopped only on state 0, so this method
		// leaves it running through state 2.
		if (stateCode == 0) {
			recordingIndicator.stop(); // turn off flash
		}
		updateUi();
	}

	// Called on errors.
	@Override
	public void onError(int error) {
		Resources res = getResources();

		String message = null;
		// Codes other than 1 and 2 leave the message null, so no dialog appears.
		switch (error) {
			case 1:
				message = res.getString(R.string.error_sdcard_access);
				break;
			case 2:
				message = res.getString(R.string.error_app_internal);
				break;
		}
		if (message != null) {
			// The dialog cannot be cancelled by back or outside taps, so only its OK button closes
			// it.
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(R.string.button_ok, null)
					.setCancelable(false)
					.show();
		}
	}

	public static boolean isRecording() {
		return recordingActive;
	}
}
