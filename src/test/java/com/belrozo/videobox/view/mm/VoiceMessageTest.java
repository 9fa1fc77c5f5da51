/*
 * Drives the voice-record control in the chat with Ann through raw touch events and Robolectric's
 * main-looper clock, then checks what the message list, the sent message, the recording file and
 * the volume meter show. Each test opens the chat, presses with hold, which only advances virtual
 * time, and then releases or cancels with touch; rows reads the list back after letting pending
 * posts run. Robolectric's recorder writes no audio, so writeRecording creates the file before
 * release. ShadowHalfLoudRecorder fixes the amplitude and exposes the error listener to the tests.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
    /**
     * Account the chat screens are built from: the user Me, the buddy Ann, and one session with
     * Ann holding the single message 'hello', which is why every expected list starts with 'Ann:
     * hello'.
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann'}],
             'sessions': [{'id': 'ann', 'messages': [{'id': 'a1', 'sender': 'ann', 'stamp': 1000, 'body': 'hello'}]}]}""";

    /** The platform recorder with a microphone that hears half the loudest sound, and whose errors a test raises. */
    @Implements(MediaRecorder.class)
    public static class ShadowHalfLoudRecorder extends ShadowMediaRecorder {
        /**
         * Static so a test can reach the listener the view registered without holding the
         * recorder; each call to setOnErrorListener replaces it.
         */
        static MediaRecorder.OnErrorListener errorListener;

        @Implementation
        protected int getMaxAmplitude() {
            // A fixed amplitude keeps the meter's position predictable: the volume test expects it
            // to read METER_MAX / 2.
            return 16384;
        }

        @Override
        @Implementation
        protected void setOnErrorListener(MediaRecorder.OnErrorListener listener) {
            // Keeps the base shadow's own bookkeeping before the listener is captured.
            super.setOnErrorListener(listener);
            errorListener = listener;
        }
    }

    private ChatPanelView panel;
    private VoiceRecordView recordView;

    /** Starts at home and opens the chat with Ann. */
    private void open() throws Exception {
        panel = ChatScreens.panel(ChatScreens.open(ACCOUNT, "Ann"));
        recordView = panel.getView().findViewById(R.id.voiceRecordView);
        // Gives the control bounds of 200 by 100, so a touch at x 10 falls inside it and one at x
        // -10 falls outside.
        recordView.layout(0, 0, 200, 100);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and no meta state is set.
        recordView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Holds the control down for the given time, counted from the press. */
    private void hold(long millis) {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Only virtual time passes, so the control's delayed start runs exactly when millis
        // reaches START_DELAY_MS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<String> rows() {
        // Lets the posts that follow a send or a cancel run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        panel.messageListView.measure(0, 0);
        // Measuring and laying out at a tall size creates the child rows; a list has none until it
        // is laid out.
        panel.messageListView.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < panel.messageListView.getChildCount(); i++) {
            TextView body = panel.messageListView.getChildAt(i).findViewById(R.id.txtBody);
            // Rows without a body view are skipped, so only message rows appear, each as 'sender:
            // body'.
            if (body != null) {
                rows.add(((TextView) panel.messageListView.getChildAt(i).findViewById(R.id.txtSender)).getText() + ": " + body.getText());
            }
        }
        return rows;
    }

    /** Stands in for the microphone's data, which Robolectric's recorder does not write. */
    private static File writeRecording(String path) throws Exception {
        File file = new File(path);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    @Test
    public void pressThenReleaseSendsTheRecordingWithItsLength() throws Exception {
        open();
        // The recording starts at START_DELAY_MS and lasts 2500 ms more, which the sent row shows
        // as 00:02.
        hold(VoiceRecordView.START_DELAY_MS + 2500);
        assertNotNull(recordView.voiceRecorder);
        String path = recordView.voiceRecorder.getOutputFile();
        // The file must exist at release for the message to carry it; the last assertion checks
        // that a send keeps it rather than deleting it.
        writeRecording(path);
        touch(MotionEvent.ACTION_UP, 10, 10);

        assertEquals(List.of("Ann: hello", "Me: [Voice message] 00:02"), rows());
        assertNull(recordView.voiceRecorder);
        ZoomMessage sent = PTApp.getInstance().getZoomMessenger().getSessionById("ann").getLastMessage();
        assertEquals(path, sent.getLocalFilePath());
        assertTrue(new File(path).exists());
    }

    @Test
    public void cancelBeforeTheStartRecordsNothingAndCancelAfterItDeletesTheFile() throws Exception {
        open();
        // Released at half the delay, so the start never runs and no recorder is created.
        hold(VoiceRecordView.START_DELAY_MS / 2);
        touch(MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(recordView.voiceRecorder);

        hold(VoiceRecordView.START_DELAY_MS + 1000);
        File file = writeRecording(recordView.voiceRecorder.getOutputFile());
        // x -10 lies left of the control's bounds, so this release cancels: no row is added and
        // the file is deleted.
        touch(MotionEvent.ACTION_UP, -10, 10);

        assertEquals(List.of("Ann: hello"), rows());
        assertFalse(file.exists());
        assertNull(recordView.voiceRecorder);
    }

    @Test
    @Config(shadows = ShadowHalfLoudRecorder.class)
    public void aPressHeldSoonAfterAShortOneRecordsOnceAndStopsOnRelease() throws Exception {
        open();
        // A short press, then a full one straight after; the list must show a single recording of
        // 00:01.
        hold(VoiceRecordView.START_DELAY_MS / 2);
        touch(MotionEvent.ACTION_UP, 10, 10);
        hold(VoiceRecordView.START_DELAY_MS + 1500);
        touch(MotionEvent.ACTION_UP, 10, 10);

        assertEquals(List.of("Ann: hello", "Me: [Voice message] 00:01"), rows());
        assertNull(recordView.voiceRecorder);
        // Release resets the meter that the half-loud amplitude had raised.
        assertEquals(0, recordView.volumeMeter.getProgress());
    }

    @Test
    @Config(shadows = ShadowHalfLoudRecorder.class)
    public void volumeReachesTheMeterWhileRecordingAndAnErrorSendsNothing() throws Exception {
        open();
        hold(VoiceRecordView.START_DELAY_MS + 500);
        assertEquals(View.VISIBLE, recordView.volumeMeter.getVisibility());
        // With the shadow's amplitude of 16384, the meter sits at half its range while recording.
        assertEquals(VoiceRecordView.METER_MAX / 2, recordView.volumeMeter.getProgress());

        File file = writeRecording(recordView.voiceRecorder.getOutputFile());
        // Raises a recorder error with a null recorder and the unknown-error code; the view drops
        // the recording, deletes its file and sends nothing.
        ShadowHalfLoudRecorder.errorListener.onError(null, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);

        assertEquals(List.of("Ann: hello"), rows());
        assertFalse(file.exists());
        assertNull(recordView.voiceRecorder);
        assertEquals(0, recordView.volumeMeter.getProgress());
    }
}
