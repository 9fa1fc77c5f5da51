/*
 * When run, starts recording on the voice record view unless the view's cancelled flag was set
 * before this runnable ran.
 */
package com.belrozo.videobox.view.mm;

final class RecordStartRunnable implements Runnable {
    final VoiceRecordView recordView;

    RecordStartRunnable(VoiceRecordView voiceRecordView) {
        this.recordView = voiceRecordView;
    }

    @Override
    public final void run() {
        if (!this.recordView.cancelled) {
            this.recordView.startRecord();
        }
    }
}
