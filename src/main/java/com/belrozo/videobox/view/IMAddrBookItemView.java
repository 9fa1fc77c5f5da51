package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import us.zoom.androidlib.utils.UIUtil;

/**
 * A contact's row (layout addr_book_item, or built with its content in code): avatar, name, a subtitle line, presence and a check box.
 */
public class IMAddrBookItemView extends LinearLayout {
    @Nullable
    private IMAddrBookItem item;

    /**
     * For rows built in code: 8 dp padding and vertical centring, then the content layout is
     * inflated into this view.
     */
    public IMAddrBookItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = UIUtil.dip2px(getContext(), 8);
        setPadding(padding, padding, padding, padding);
        inflate(context, R.layout.addr_book_item_content, this);
    }

    /**
     * For rows from XML, whose children come from the layout; nothing is inflated here.
     */
    public IMAddrBookItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebinds the avatar, name and presence together. A null item clears the name and avatar and
     * shows the contact as offline.
     */
    public void setItem(@Nullable IMAddrBookItem item) {
        this.item = item;
        refresh();
    }

    /** Shows the contact's avatar, name and presence anew. */
    public void refresh() {
        ((AvatarView) findViewById(R.id.avatarView)).show(item == null ? null : item.getAvatarOptions());
        ((TextView) findViewById(R.id.txtScreenName)).setText(item == null ? null : item.getScreenName());
        ((PresenceStateView) findViewById(R.id.presenceView)).setState(item);
    }

    /** Shows the text on the subtitle line. */
    public void setExtraText(String text) {
        TextView subtitle = findViewById(R.id.txtSubtitle);
        subtitle.setText(text);
        // Stays visible until hidden again; IMAddrBookItem.getView hides it on each bind.
        subtitle.setVisibility(View.VISIBLE);
    }

    /** What the row says: the name, then the subtitle when it shows. */
    public String getDescription() {
        TextView subtitle = findViewById(R.id.txtSubtitle);
        String name = ((TextView) findViewById(R.id.txtScreenName)).getText().toString();
        // For example, name "Ann" with subtitle "Work" gives "Ann, Work".
        return subtitle.getVisibility() == View.VISIBLE ? name + ", " + subtitle.getText() : name;
    }
}
