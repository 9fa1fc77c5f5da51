package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.StringUtilZm;

/**
 * The chats picked in the session picker. A change of one chat (a tap on its row in the list, or on
 * its chip in the panel) adds it or takes it away, and the panel is told the new selection.
 */
public class SelectionManager {
    /**
     * Events are handed this list itself, not a copy, so they see later toggles.
     */
    private final List<SelectSessionListItem> selection = new ArrayList<>();
    private final SelectionEvent.SelectionListener changeListener = new SelectionCallback(this);
    private final SelectionEvent.SelectionListener selectionListener = new ActionListenerAdapter(this);
    private final ContactSelectionPanel panel;

    /** One chat that changed, with the selection as it is then. */
    static class SelectionEvent {
        /** Hears selection events; each listener takes the ones it needs. */
        interface SelectionListener {
            /** The selection is now the event's selection. */
            default void onCallback(SelectionEvent event) {
            }

            /** The event's item is to be added to or taken from the selection. */
            default void onChanged(@NonNull SelectionEvent event) {
            }

            /** A tap on an item's row or chip changes that item. */
            default void onItemClick(@NonNull SelectionEvent event) {
                onChanged(event);
            }
        }

        final SelectSessionListItem item;
        final List<SelectSessionListItem> selection;
        @Nullable
        SelectionListener listener;

        SelectionEvent(SelectSessionListItem item, List<SelectSessionListItem> selection, @Nullable SelectionListener listener) {
            this.item = item;
            this.selection = selection;
            this.listener = listener;
        }
    }

    /** The chip of a picked chat in the panel: a tap takes the chat away. */
    class ItemHolder {
        final TextView view;

        ItemHolder(Context context, SelectSessionListItem item) {
            view = new TextView(context);
            view.setText(item.getName());
            view.setPadding(16, 8, 16, 8);
            // Every chip event carries changeListener; its handling is changeListener's own.
            view.setOnClickListener(new SelectionChipClickListener(this, new SelectionEvent(item, selection, changeListener)));
        }
    }

    SelectionManager(ContactSelectionPanel panel) {
        this.panel = panel;
    }

    /** A chat's row was tapped in the list. */
    void onItemChanged(@Nullable SelectSessionListItem item) {
        if (item != null) {
            // A null item, as from an empty row, changes nothing.
            changeListener.onChanged(new SelectionEvent(item, selection, changeListener));
        }
    }

    /** Adds the chat, or takes it away when it is picked already (the same session id). */
    void toggle(SelectSessionListItem item) {
        boolean removed = false;
        // Walking down from the end lets removal go on without skipping entries, and every entry
        // with a matching group id goes, duplicates included.
        for (int i = selection.size() - 1; i >= 0; i--) {
            if (StringUtilZm.isSameString(selection.get(i).getGroupId(), item.getGroupId())) {
                selection.remove(i);
                removed = true;
            }
        }
        if (!removed) {
            selection.add(item);
        }
        // The callback is built after the list is changed, so it gets the new selection.
        selectionListener.onCallback(new SelectionEvent(item, selection, selectionListener));
    }

    void onSelectionChanged(List<SelectSessionListItem> selection) {
        panel.showSelection(selection);
    }
}
