/*
 * Shows the chats picked for sharing a file and shares the file to one of them. showSelection
 * rebuilds one chip per picked chat. The Share button lists the same chats, and a choice is kept
 * in chosenItem while a confirmation dialog is shown. onConfirmItem shares the file by its web id
 * to that chat's group id, then tells the selection manager the item changed. Without a file set
 * through setFile, a choice in the menu opens no confirmation.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.widget.MenuListAdapter;

/**
 * Below the session picker: a chip for each chat picked (a tap takes it away) and a Share button,
 * which offers the picked chats and, once one is chosen and confirmed, shares the file to it.
 */
public class ContactSelectionPanel extends LinearLayout {
    /**
     * The chip holders are inner instances of this manager, made with selectionManager.new in
     * showSelection.
     */
    private final SelectionManager selectionManager = new SelectionManager(this);
    private final LinearLayout chipsView;
    /**
     * Starts empty, so Share shows the no-chat toast until showSelection is given a non-empty
     * list.
     */
    private List<SelectSessionListItem> selection = Collections.emptyList();
    @Nullable
    private FileItem file;
    @Nullable
    private ContactSelectItem chosenItem;

    /** A picked chat as the Share menu offers it. */
    static class ContactSelectItem {
        final SelectSessionListItem item;

        ContactSelectItem(SelectSessionListItem item) {
            this.item = item;
        }

        @NonNull
        @Override
        public String toString() {
            return item.getName();
        }
    }

    public ContactSelectionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chipsView = new LinearLayout(context);
        addView(chipsView);
        Button shareButton = new Button(context);
        shareButton.setId(R.id.btnShare);
        shareButton.setText(R.string.zm_btn_share);
        shareButton.setOnClickListener(v -> showShareMenu());
        addView(shareButton);
    }

    SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public void setFile(@Nullable FileItem file) {
        this.file = file;
    }

    void showSelection(List<SelectSessionListItem> selection) {
        this.selection = selection;
        // Old chips are removed first, so the row matches the new list with no chips left from
        // earlier calls.
        chipsView.removeAllViews();
        for (SelectSessionListItem item : selection) {
            chipsView.addView(selectionManager.new ItemHolder(getContext(), item).view);
        }
    }

    private void showShareMenu() {
        if (selection.isEmpty()) {
            Toast.makeText(getContext(), R.string.zm_mm_no_chat_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // The menu lists the selection in its current order, each chat wrapped in a
        // ContactSelectItem whose text form is its name.
        MenuListAdapter<ContactSelectItem> adapter = new MenuListAdapter<>(getContext());
        for (SelectSessionListItem item : selection) {
            adapter.add(new ContactSelectItem(item));
        }
        new AlertDialog.Builder(getContext()).setTitle(R.string.zm_btn_share)
                .setAdapter(adapter, new ItemSelectListener(this, adapter)).show();
    }

    /** Asks whether to share the file to the chosen chat. */
    void onSelectItem(ContactSelectItem item) {
        // Without a file, the choice is dropped and chosenItem keeps its earlier value.
        if (file == null) {
            return;
        }
        chosenItem = item;
        new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.zm_mm_share_file_confirm, file.getName(), item.item.getName()))
                .setPositiveButton(R.string.zm_btn_share, new ShareFileConfirmListener(this, file))
                .setNegativeButton(R.string.zm_btn_cancel, new ShareCancelListener(this))
                .show();
    }

    /** Shares the file to the chosen chat, which then leaves the selection. */
    void onConfirmItem(FileItem file) {
        ContactSelectItem item = chosenItem;
        // Nothing is shared when no chat was chosen or the file content manager is unavailable.
        if (item == null || PTApp.getInstance().getZoomFileContentMgr() == null) {
            return;
        }
        // The list holds only the chosen chat's group id, so one confirmation shares the file to
        // one chat.
        PTApp.getInstance().getZoomFileContentMgr().shareFile(file.getWebFileId(),
                Collections.singletonList(item.item.getGroupId()));
        selectionManager.onItemChanged(item.item);
    }
}
