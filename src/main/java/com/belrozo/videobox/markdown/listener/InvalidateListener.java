package com.belrozo.videobox.markdown.listener;

/**
 * Told when rendered markdown changed after it was shown (an image arrived), so its view redraws.
 */
public interface InvalidateListener {
    /**
     * Takes no argument, so each listener must know itself which view to redraw.
     */
    void onInvalidate();
}
