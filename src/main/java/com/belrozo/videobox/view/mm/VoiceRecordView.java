package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.mm.VoiceRecorder;

import java.io.File;

/**
 * The chat input's record control: held down, it records a voice message after a short delay and
 * shows the volume; released, the recording is handed to its listener; released outside the control,
 * the recording is thrown away.
 */
public class VoiceRecordView extends LinearLayout {
    /** A press shorter than this records nothing. */
    static final long START_DELAY_MS = 300;
    /**
     * The volume meter's top value; reset puts the meter back at 0 and hides it.
     */
    static final int METER_MAX = 100;

    /** Receives the finished recordings. */
    public interface OnRecordListener {
        void onRecordFinished(String path, long durationMs);
    }

    @Nullable
    VoiceRecorder voiceRecorder;
    /** Set when the press ended in a cancel (or before the start), so the recording is thrown away. */
    boolean cancelled;
    /** The start posted by the last press, removed when the press ends before it runs. */
    @Nullable
    private Runnable pendingStart;
    @Nullable
    private OnRecordListener listener;
    private final TextView label;
    final ProgressBar volumeMeter;

    public VoiceRecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        label = new TextView(context);
        label.setTextColor(Color.BLACK);
        addView(label);
        volumeMeter = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        volumeMeter.setMax(METER_MAX);
        addView(volumeMeter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    public void setOnRecordListener(@Nullable OnRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A recorder still exists, so a recording or its stop is in progress: the press is
                // refused, and returning false passes the rest of this gesture to other views.
                if (voiceRecorder != null) {
                    return false;
                }
                // Cleared so a cancel left over from an earlier press does not throw away this
                // one.
                cancelled = false;
                setPressed(true);
                label.setText(R.string.zm_mm_lbl_release_to_send);
                // The start runs only after START_DELAY_MS; a release before then removes it in
                // stopRecord.
                pendingStart = new RecordStartRunnable(this);
                postDelayed(pendingStart, START_DELAY_MS);
                return true;
            case MotionEvent.ACTION_UP:
                // Bounds are in view coordinates, so x = -5 or x = getWidth() counts as outside
                // and cancels.
                boolean inside = event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight();
                stopRecord(!inside);
                return true;
            // The system took the gesture away, for example because a parent intercepted it, so
            // the recording is always thrown away.
            case MotionEvent.ACTION_CANCEL:
                stopRecord(true);
                return true;
            // Returning true keeps this gesture's MOVE events coming, so the final UP still
            // arrives here.
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the screen throws away a recording in progress or about to start.
        cancelled = true;
        if (voiceRecorder != null) {
            voiceRecorder.stopRecord();
        }
        super.onDetachedFromWindow();
    }

    private void stopRecord(boolean cancel) {
        if (voiceRecorder == null) {
            // The delayed start has not run yet: it is skipped.
            cancelled = true;
            removeCallbacks(pendingStart);
            reset();
        }
        // Posted on every release, even when no recording started; it runs after this touch event
        // returns.
        post(new CancelRecordRunnable(this, cancel));
    }

    void startRecord() {
        // Named by the start time in milliseconds, in the app's private files directory.
        File file = new File(getContext().getFilesDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        voiceRecorder = new VoiceRecorder(file.getPath());
        voiceRecorder.setListener(new VoiceRecorderCallback(this));
        volumeMeter.setVisibility(View.VISIBLE);
        voiceRecorder.startRecord();
    }

    /** Back to the idle control. */
    void reset() {
        setPressed(false);
        label.setText(R.string.zm_mm_btn_hold_to_talk);
        volumeMeter.setProgress(0);
        volumeMeter.setVisibility(View.INVISIBLE);
    }

    /** A recording ended: a good one goes to the listener, a failed one's partial file is deleted. */
    void onRecordFinished(boolean success, @Nullable String path, long durationMs) {
        // reset comes first, so the control is idle again even when there is no file.
        reset();
        if (path == null) {
            return;
        }
        // A good recording with no listener is neither sent nor deleted; it stays on disk.
        if (success && listener != null) {
            listener.onRecordFinished(path, durationMs);
        } else if (!success) {
            new File(path).delete();
        }
    }
}
