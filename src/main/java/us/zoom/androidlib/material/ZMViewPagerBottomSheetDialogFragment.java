package us.zoom.androidlib.material;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet holding a view pager: the sheet lays itself out again for each page shown, so it
 * scrolls and sizes with the current page.
 */
public class ZMViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public void bindViewPager(ViewPager viewPager) {
        // The listener stays on the pager for its life, so call this once per pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // There is no dialog before it is created or after it is dismissed.
                View sheet = getDialog() == null ? null
                        : getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (sheet != null) {
                    sheet.requestLayout();
                }
            }
        });
    }
}
