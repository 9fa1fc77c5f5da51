package com.belrozo.videobox.ptapp.mm;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Stand-in for the engine's voice recorder: records the microphone into a file with the platform's
 * MediaRecorder and reports to its listener on the main thread: the elapsed time and the volume
 * every {@link #UPDATE_INTERVAL_MS} ms while recording, the end after stopRecord, and errors.
 */
public class VoiceRecorder {
    public static final long UPDATE_INTERVAL_MS = 100;
    /** The largest amplitude MediaRecorder reports; the volume is the amplitude's share of it. */
    private static final float MAX_AMPLITUDE = 32767f;

    private final String outputFile;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };
    @Nullable
    private MediaRecorder recorder;
    @Nullable
    private IVoiceRecorderListener listener;
    private long startTime;

    /** What a recording reports. */
    public interface IVoiceRecorderListener {
        void onInfo(int what, int extra);

        void onRecordEnd();

        void onError(int what, int extra);

        /** The volume since the last update, 0 to 1. */
        void onVolumeUpdate(float volume);

        /** The time recorded so far, in ms. */
        void onTimeUpdate(long time);
    }

    public VoiceRecorder(String outputFile) {
        this.outputFile = outputFile;
    }

    public void setListener(@Nullable IVoiceRecorderListener listener) {
        this.listener = listener;
    }

    /** Starts recording into the output file; a recorder that can't start reports onError. */
    public void startRecord() {
        MediaRecorder mediaRecorder = new MediaRecorder();
        recorder = mediaRecorder;
        mediaRecorder.setOnErrorListener((mr, what, extra) -> reportError(what, extra));
        mediaRecorder.setOnInfoListener((mr, what, extra) -> {
            if (listener != null) {
                listener.onInfo(what, extra);
            }
        });
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(outputFile);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            reportError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            return;
        }
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(updateTask, UPDATE_INTERVAL_MS);
    }

    /** Stops recording; the listener then gets onRecordEnd, or onError when nothing was recorded. */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(updateTask);
        try {
            reportProgress();
            recorder.stop();
        } catch (RuntimeException e) {
            reportError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            return;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onRecordEnd();
            }
        });
    }

    public String getOutputFile() {
        return outputFile;
    }

    /** Frees the platform recorder; the recorder can't be used after. */
    public void release() {
        handler.removeCallbacks(updateTask);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void reportProgress() {
        if (listener != null && recorder != null) {
            listener.onTimeUpdate(SystemClock.uptimeMillis() - startTime);
            listener.onVolumeUpdate(recorder.getMaxAmplitude() / MAX_AMPLITUDE);
        }
    }

    private void reportError(int what, int extra) {
        handler.removeCallbacks(updateTask);
        handler.post(() -> {
            if (listener != null) {
                listener.onError(what, extra);
            }
        });
    }
}
