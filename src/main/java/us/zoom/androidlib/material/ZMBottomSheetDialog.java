/*
 * Bottom sheet dialog whose width and height can be fixed in pixels. The width goes to the window
 * in onCreate, and the height goes to the sheet view and its peek height in onStart. Both setters
 * therefore have to be called before the dialog is shown.
 */
package us.zoom.androidlib.material;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet dialog of a given width and height (px); 0 keeps the sheet's own size.
 */
public class ZMBottomSheetDialog extends BottomSheetDialog {
    private int dialogWidth;
    private int dialogHeight;

    public ZMBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDialogWidth(int width) {
        dialogWidth = width;
    }

    public void setDialogHeight(int height) {
        dialogHeight = height;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A width of 0 or less leaves the window layout that the superclass set.
        if (dialogWidth > 0 && getWindow() != null) {
            getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (dialogHeight > 0 && sheet != null) {
            sheet.getLayoutParams().height = dialogHeight;
            // Setting the peek height to the sheet's own height makes the collapsed sheet show all
            // of it; for example, 600 shows all 600 px.
            BottomSheetBehavior.from(sheet).setPeekHeight(dialogHeight);
        }
    }
}
