package com.belrozo.videobox.view.mm;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrozo.videobox.R;

import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.utils.UIUtil;

/**
 * A company contact's row: its name (its phone number without one), with a check mark when chosen.
 */
public class AddCompanyContactsItemView extends AppCompatTextView {
    public AddCompanyContactsItemView(Context context) {
        super(context);
        int padding = UIUtil.dip2px(getContext(), 12);
        setPadding(padding, padding, padding, padding);
    }

    public void setItem(CompanyContactItem item) {
        // A null or empty name falls back to the phone number.
        setText(StringUtilZm.isEmptyOrNull(item.getName()) ? item.getPhoneNumber() : item.getName());
        // 0 removes the check mark. setSelected keeps the view's selected state in step with the
        // choice.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isSelected() ? R.drawable.zm_ic_check : 0, 0);
        setSelected(item.isSelected());
    }
}
