package com.belrozo.videobox.view.mm;

/**
 * Hands the given text to the panel's controller when run.
 */
final class DeferredTextRunnable implements Runnable {

    // The text passed on when run
    final String text;

    // The owning chat panel
    final ChatPanelView host;


    /**
     * Only stores the text. The controller gets it when run() executes.
     */
    DeferredTextRunnable(final ChatPanelView panel, final String text) {
        host = panel;
        this.text = text;
    }

    @Override
    public final void run() {
        host.controller.onTextReady(text);
    }
}
