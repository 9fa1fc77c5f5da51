package us.zoom.androidlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line name with an optional label after it; the name is ellipsized so the label stays.
 */
public class ZMEllipsisTextView extends AppCompatTextView {
    @Nullable
    private String name;
    private String label = "";

    public ZMEllipsisTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /** Shows the text followed by the string labelRes, or the text alone for 0. */
    public void setEllipsisText(@Nullable String text, int labelRes) {
        name = text == null ? "" : text;
        label = labelRes == 0 ? "" : " " + getContext().getString(labelRes);
        fit(getWidth());
    }

    private void fit(int width) {
        // Until setEllipsisText is first called, size changes leave the text as it is.
        if (name == null) {
            return;
        }
        // A width of 300 with 10 px padding on each side and an 80 px label leaves 200 px for the
        // name. A label wider than the room leaves the name none.
        float room = width - getPaddingLeft() - getPaddingRight() - getPaint().measureText(label);
        setText(width <= 0 ? name + label : TextUtils.ellipsize(name, getPaint(), Math.max(room, 0), TextUtils.TruncateAt.END) + label);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w);
    }
}
