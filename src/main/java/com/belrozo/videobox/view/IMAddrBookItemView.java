package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

/**
 * A contact's row (layout addr_book_item): avatar, name and a subtitle line.
 */
public class IMAddrBookItemView extends LinearLayout {
    public IMAddrBookItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text on the subtitle line. */
    public void setExtraText(String text) {
        TextView subtitle = findViewById(R.id.txtSubtitle);
        subtitle.setText(text);
        subtitle.setVisibility(View.VISIBLE);
    }

    /** What the row says: the name, then the subtitle when it shows. */
    public String getDescription() {
        TextView subtitle = findViewById(R.id.txtSubtitle);
        String name = ((TextView) findViewById(R.id.txtScreenName)).getText().toString();
        return subtitle.getVisibility() == View.VISIBLE ? name + ", " + subtitle.getText() : name;
    }
}
