package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The contact picker: started for a result, it answers with the picked contacts under
 * "selectedItems" (a list of IMAddrBookItem).
 */
public class MMSelectContactsActivity extends ZMActivity {
    static final String EXTRA_PARAMS = "params";

    /** What the picker offers and what it starts with. */
    public static class SelectContactsParams implements Serializable {
        public ArrayList<String> preSelectedItems;
        public String title;
        public boolean isMultiSelect;
        public boolean onlyGroupMembers;
        public boolean includeRobot;
        public String groupId;
    }

    public static void show(Fragment fragment, SelectContactsParams params, int requestCode, @Nullable Bundle extras) {
        Intent intent = new Intent(fragment.getContext(), MMSelectContactsActivity.class).putExtra(EXTRA_PARAMS, params);
        if (extras != null) {
            intent.putExtras(extras);
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
