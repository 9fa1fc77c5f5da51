/*
 * Receives events from the voice recorder held by a VoiceRecordView. It keeps the latest elapsed
 * time reported and drives the view's volume meter. On end or error it releases the recorder and
 * clears the view's reference before reporting. A cancelled recording's output file is deleted and
 * the view reset, and it is not reported as finished.
 */
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.VoiceRecorder;

import java.io.File;

final class VoiceRecorderCallback implements VoiceRecorder.IVoiceRecorderListener {
    private long elapsedTime = 0;
    final VoiceRecordView recordView;

    VoiceRecorderCallback(VoiceRecordView voiceRecordView) {
        this.recordView = voiceRecordView;
    }

    @Override
    public final void onInfo(int what, int extra) {
    }

    @Override
    public final void onRecordEnd() {
        // Whichever of onRecordEnd or onError runs first clears voiceRecorder, so a later end or
        // error event finds null and does nothing.
        if (this.recordView.voiceRecorder != null) {
            String outputFile = this.recordView.voiceRecorder.getOutputFile();
            this.recordView.voiceRecorder.release();
            this.recordView.voiceRecorder = null;
            if (this.recordView.cancelled) {
                if (outputFile != null) {
                    File file = new File(outputFile);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                this.recordView.reset();
                return;
            }
            this.recordView.onRecordFinished(true, outputFile, this.elapsedTime);
        }
    }

    @Override
    public final void onError(int what, int extra) {
        if (this.recordView.voiceRecorder != null) {
            String outputFile = this.recordView.voiceRecorder.getOutputFile();
            this.recordView.voiceRecorder.release();
            this.recordView.voiceRecorder = null;
            // An error reports failure with the output path and the last elapsed time received,
            // and the file is left in place.
            this.recordView.onRecordFinished(false, outputFile, this.elapsedTime);
        }
    }

    @Override
    public final void onVolumeUpdate(float volume) {
        // The volume is multiplied by METER_MAX and rounded to the nearest int, so a volume of 0.5
        // fills half the meter's scale.
        this.recordView.volumeMeter.setProgress(Math.round(volume * VoiceRecordView.METER_MAX));
    }

    @Override
    public final void onTimeUpdate(long time) {
        this.elapsedTime = time;
    }
}
