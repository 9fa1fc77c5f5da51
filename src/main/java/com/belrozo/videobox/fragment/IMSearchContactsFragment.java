package com.belrozo.videobox.fragment;

/**
 * The "Contacts" tab of a search: the contacts whose name holds the query.
 */
public class IMSearchContactsFragment extends IMSearchAllFragment {
    @Override
    boolean listsChannels() {
        // Only the channels loop is skipped; contacts match as on the All tab.
        return false;
    }
}
