/*
 * Lets the user pick a China-cloud login method by tab or by swipe. The tabs only label the
 * methods. Each input is a pager page that MethodPagerAdapter builds from the same index into the
 * METHODS, HINTS and INPUT_TYPES tables. A page listener and a tab listener, each given this
 * panel, are registered after both widgets are set up.
 */
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.R;

/**
 * The login panel of the China cloud: a row of tabs over a pager, one tab and one page per login
 * method, in the same order, kept in step both ways.
 */
public class ZmChinaLoginPanel extends LinearLayout {
    /** Tab labels and page hints of the login methods, in tab order. */
    private static final int[] METHODS = {R.string.login_method_phone, R.string.login_method_email};
    /**
     * Indexed by page position along with METHODS. Since getCount uses METHODS.length, these
     * tables need at least as many entries.
     */
    private static final int[] HINTS = {R.string.login_hint_phone, R.string.login_hint_email};
    /**
     * The phone type brings up a phone keypad; the email type brings up the text keyboard for
     * addresses.
     */
    private static final int[] INPUT_TYPES = {InputType.TYPE_CLASS_PHONE,
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS};

    TabHost tabHost;
    ViewPager viewPager;

    public ZmChinaLoginPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.login_china_panel, this);
        tabHost = findViewById(R.id.loginTabHost);
        // setup() must run before addTab when the TabHost is not inside a TabActivity.
        tabHost.setup();
        for (int method : METHODS) {
            String label = context.getString(method);
            // Each tab's content is an empty view, and the label also serves as the tab's tag.
            tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(tag -> new View(getContext())));
        }
        viewPager = findViewById(R.id.loginPager);
        viewPager.setAdapter(new MethodPagerAdapter());
        // The listeners are added only after the adapter and all the tabs exist.
        viewPager.addOnPageChangeListener(new ChinaLoginPageListener(this));
        tabHost.setOnTabChangedListener(new ChinaLoginTabListener(this));
    }

    /** One input page per login method. */
    private static final class MethodPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return METHODS.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Example: position 1 gives an email-address field with the email hint.
            EditText page = new EditText(container.getContext());
            page.setHint(HINTS[position]);
            page.setInputType(INPUT_TYPES[position]);
            container.addView(page);
            // The page itself is the key, which isViewFromObject checks by identity.
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object page) {
            // Removing the view drops whatever was typed on that page.
            container.removeView((View) page);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object page) {
            return view == page;
        }
    }
}
