/*
 * A ViewPager with the two constructors used from code and from layout inflation with attributes.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's view pager.
 */
public class ZMViewPager extends ViewPager {
    public ZMViewPager(Context context) {
        super(context);
    }

    public ZMViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
