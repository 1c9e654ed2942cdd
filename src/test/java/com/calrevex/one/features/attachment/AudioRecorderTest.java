/*
 * Runs AudioRecorder: it records into the path given to its constructor, reports state changes to
 * a RecordingListener, and deleteSample removes the file and forgets it. The listener puts states
 * as they are and errors negated into one list, so the final checks prove exactly two state
 * changes, 1 then 0, and no error.
 */
package com.calrevex.one.features.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The recording screen's recorder: record into the given file, stop, and throw the sample away. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void recordingGoesIntoTheSaveFileAndIsDeletedOnRequest() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1700.3gp");
        final List<Integer> states = new ArrayList<Integer>();
        AudioRecorder recorder = new AudioRecorder(target.getPath());
        recorder.setRecordingListener(new RecordingListener() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onError(int error) {
                states.add(-error);
            }
        });

        recorder.startRecording(MediaRecorder.OutputFormat.MPEG_4, ".3gp", RuntimeEnvironment.getApplication());
        assertTrue(recorder.isRecording());
        assertEquals(target, recorder.getSampleFile());
        recorder.stop();
        assertFalse(recorder.isRecording());
        // State 0 after stop matches the last state the listener received.
        assertEquals(0, recorder.getState());

        // The file is created here so deleteSample has an existing file to remove and exists()
        // proves the deletion.
        target.createNewFile();
        recorder.deleteSample();
        assertFalse(target.exists());
        assertNull(recorder.getSampleFile());
        assertEquals(0, recorder.getSampleLength());
        assertEquals(2, states.size());
        assertEquals(Integer.valueOf(1), states.get(0));
        assertEquals(Integer.valueOf(0), states.get(1));
    }
}
