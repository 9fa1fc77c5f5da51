/*
 * Stops an active voice recording, first storing whether it counts as cancelled so the recorder's
 * end callback can delete the file or keep it.
 */
package com.belrozo.videobox.view.mm;

final class CancelRecordRunnable implements Runnable {
    final boolean cancel;
    final VoiceRecordView recordView;

    CancelRecordRunnable(VoiceRecordView voiceRecordView, boolean cancel) {
        this.recordView = voiceRecordView;
        this.cancel = cancel;
    }

    @Override
    public final void run() {
        if (this.recordView.voiceRecorder != null) {
            this.recordView.cancelled = this.cancel;
            this.recordView.voiceRecorder.stopRecord();
        }
    }
}
