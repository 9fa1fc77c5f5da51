package us.zoom.androidlib.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

/**
 * The entries of a menu dialog, each shown by its text (toString).
 */
public class MenuListAdapter<T> extends ArrayAdapter<T> {
    public MenuListAdapter(@NonNull Context context) {
        // Uses the platform's one-line row; the adapter starts empty until items are added.
        super(context, android.R.layout.simple_list_item_1);
    }
}
