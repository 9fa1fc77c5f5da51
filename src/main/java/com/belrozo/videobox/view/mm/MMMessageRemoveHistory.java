/*
 * Builds a centered text row with 12 dp padding on every side, sized for a RecyclerView, whose
 * text the owner sets through setMessage.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;

import us.zoom.androidlib.utils.UIUtil;

/**
 * Notice at the end of a list telling how long this device keeps the history.
 */
public class MMMessageRemoveHistory extends AppCompatTextView {
    public MMMessageRemoveHistory(Context context) {
        super(context);
        // RecyclerView.LayoutParams so the row can sit directly in a RecyclerView: full width, and
        // as tall as its text.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // 12 dp converted to pixels for this device's density.
        int padding = UIUtil.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        setTextColor(getResources().getColor(R.color.zm_file_notice_text));
    }

    public void setMessage(String message) {
        setText(message);
    }
}
