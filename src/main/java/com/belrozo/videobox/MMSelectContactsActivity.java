/*
 * Lets a fragment pick contacts and get them back as its activity result. show packs the
 * SelectContactsParams under EXTRA_PARAMS. onCreate reads them back, hands them to the contacts
 * list along with the list of checked contacts, and sends every edit of the search box to the
 * list's filter. The OK button returns the list's current selection and closes the screen.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.view.mm.MMSelectContactsListView;
import com.belrozo.videobox.view.mm.MMSelectCustomListView;

import java.io.Serializable;
import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The contact picker: started for a result, it answers with the picked contacts under
 * "selectedItems" (a list of IMAddrBookItem). A search box filters the contacts by name; the
 * checked ones are listed below in name order.
 */
public class MMSelectContactsActivity extends ZMActivity {
    /**
     * Key of the serialized SelectContactsParams in the starting intent, shared by show and
     * onCreate.
     */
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

    /**
     * Extras are added after the params, so an extras bundle that also holds "params" replaces
     * them. The fragment gets the answer in its onActivityResult under requestCode.
     */
    public static void show(Fragment fragment, SelectContactsParams params, int requestCode, @Nullable Bundle extras) {
        Intent intent = new Intent(fragment.getContext(), MMSelectContactsActivity.class).putExtra(EXTRA_PARAMS, params);
        if (extras != null) {
            intent.putExtras(extras);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        SelectContactsParams params = (SelectContactsParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        // Started without params, the picker runs on defaults: null title and group, no
        // preselection, and every flag false.
        if (params == null) {
            params = new SelectContactsParams();
        }
        ((TextView) findViewById(R.id.txtTitle)).setText(params.title);
        MMSelectContactsListView listView = findViewById(R.id.selectContactsListView);
        listView.setSelectedListView((MMSelectCustomListView) findViewById(R.id.selectedListView));
        listView.setParams(params);
        ((EditText) findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter runs after each change, so the list follows the box letter by letter;
                // clearing the box filters by the empty string.
                listView.filter(s.toString());
            }
        });
        findViewById(R.id.btnOK).setOnClickListener(v -> {
            // Only OK sets a result; leaving by back gives the caller RESULT_CANCELED with no
            // data.
            setResult(Activity.RESULT_OK, new Intent().putExtra("selectedItems", listView.getSelectedItems()));
            finish();
        });
    }
}
