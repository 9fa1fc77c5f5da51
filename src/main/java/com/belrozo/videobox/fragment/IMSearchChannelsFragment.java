package com.belrozo.videobox.fragment;

/**
 * The "Channels" tab of a search: the channels whose name holds the query.
 */
public class IMSearchChannelsFragment extends IMSearchAllFragment {
    @Override
    boolean listsContacts() {
        // Only the contacts loop is skipped; channels match as on the All tab.
        return false;
    }
}
