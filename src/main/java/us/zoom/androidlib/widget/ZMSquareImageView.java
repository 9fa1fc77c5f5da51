package us.zoom.androidlib.widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view as tall as it is wide.
 */
public class ZMSquareImageView extends AppCompatImageView {
    public ZMSquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width's spec is given for both sides, so the height's own spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
