/*
 * Runs when the reaction dialog's emoji panel stub inflates, storing the inflated panel view back
 * on the dialog and setting the overlay's visibility.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;
import android.view.ViewStub;

import com.belrozo.videobox.R;

final class EmojiPanelInflateListener implements ViewStub.OnInflateListener {
    final ReactionEmojiDialog dialog;

    EmojiPanelInflateListener(ReactionEmojiDialog containedDialog) {
        dialog = containedDialog;
    }

    @Override
    public final void onInflate(final ViewStub stub, final View view) {
        dialog.emojiPanelView = view.findViewById(R.id.commonEmojiPanel);
        // showBelow is decided during the dialog's first layout pass, before the stub is inflated.
        dialog.overlayView.setVisibility(dialog.showBelow ? View.VISIBLE : View.GONE);
    }
}
