package com.belrozo.videobox.view.mm;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * The chat input's owner of SlashCommandPopupView: typing '/', '@' or '#' opens the popup of the
 * session's robot commands, members or channels above the input, each change of the text filters
 * it, and the chosen item takes the place of the trigger and what follows it up to the cursor. While
 * the input is on screen, the engine's buddy and channel events update the open popup.
 */
final class SlashCommandInputWatcher implements TextWatcher, SlashCommandPopupView.ItemSelectListener,
        View.OnAttachStateChangeListener {
    /** The trigger characters; the popup's mode is a trigger's index plus one. */
    private static final String TRIGGERS = "/@#";

    private final EditText inputView;
    private final String sessionId;
    /**
     * Registered only while the input is attached, so these events update just an open popup.
     */
    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onBuddyChanged(String jid) {
            if (popup != null) {
                popup.refreshBuddy(jid);
            }
        }

        @Override
        public void onGroupDeleted(String groupId) {
            if (popup != null) {
                popup.removeRoom(groupId);
            }
        }
    };
    @Nullable
    private SlashCommandPopupView popup;
    private int popupMode;

    private SlashCommandInputWatcher(EditText inputView, String sessionId) {
        this.inputView = inputView;
        this.sessionId = sessionId;
    }

    /** Makes the input the owner of the popup for the session. */
    static void install(EditText inputView, String sessionId) {
        // The text watcher and the attach listener are one object, so both share the popup state.
        SlashCommandInputWatcher watcher = new SlashCommandInputWatcher(inputView, sessionId);
        inputView.addTextChangedListener(watcher);
        inputView.addOnAttachStateChangeListener(watcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a single typed character can open a popup: '@' gives index 1, so mode 2; any other
        // character gives -1 + 1 = 0. A paste of "/x" opens nothing.
        int mode = count == 1 ? TRIGGERS.indexOf(s.charAt(start)) + 1 : 0;
        // The same trigger again keeps the open popup; a different trigger replaces it.
        if (mode == 0 || (popup != null && mode == popupMode)) {
            return;
        }
        dismissPopup();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(sessionId);
        SlashCommandPopupView created = new SlashCommandPopupView(inputView.getContext(), inputView, mode, sessionId,
                session != null && session.isGroup());
        created.setListener(this);
        created.setOnDismissListener(() -> {
            // A popup closing late must not clear a newer one that has replaced it.
            if (popup == created) {
                popup = null;
            }
        });
        popup = created;
        popupMode = mode;
        created.scheduleShow();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (popup != null) {
            // Runs after onTextChanged, so a newly made popup is filtered by the text that
            // includes its trigger.
            popup.setFilter(s.toString(), inputView.getSelectionStart());
        }
    }

    @Override
    public void onItemSelected(Object item, int triggerIndex) {
        String text;
        if (item instanceof SlashCommandPopupView.CommandItem) {
            text = ((SlashCommandPopupView.CommandItem) item).getRobotCommand().getCommand();
        } else if (item instanceof IMAddrBookItem) {
            text = "@" + ((IMAddrBookItem) item).getScreenName();
        } else if (item instanceof GroupInfo) {
            text = "#" + ((GroupInfo) item).getName();
        } else {
            return;
        }
        // The popup closes itself after the choice; the text put in is no filter of it.
        popup = null;
        Editable input = inputView.getText();
        // triggerIndex is taken as the place just after the trigger. E.g. "hi @jo" with the cursor
        // at 6 and triggerIndex 4: characters 3 to 5 become "@name ". The max keeps the end from
        // falling before triggerIndex when the cursor sits earlier or is -1.
        input.replace(triggerIndex - 1, Math.max(triggerIndex, inputView.getSelectionStart()), text + " ");
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View v) {
        ZoomMessengerUI.getInstance().addListener(messengerListener);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View v) {
        // When detached the input no longer shows, so its popup is closed along with the listener.
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        dismissPopup();
    }
}
