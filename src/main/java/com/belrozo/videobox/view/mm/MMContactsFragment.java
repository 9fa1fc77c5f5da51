/*
 * Builds contact lists from the messenger's buddies, one per tab, and shows only the frame child
 * whose index matches the selected tab. reloadAllBuddies fills the lists once all the adapters
 * exist; the filter box feeds trimmed text to the buddies, quick search and address book search
 * lists. A buddy change reported by the messenger updates the address book, quick search, search
 * and company lists in place. selectedJids, edited from the long click dialog, drives both the
 * selected and highlighted names of the buddies list.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.widget.QuickSearchListView;
import us.zoom.androidlib.widget.recyclerview.OnRecyclerViewListener;

/**
 * The contacts screen: the signed-in user's buddies in five lists, one per tab (the buddies, the
 * address book's quick search, the address book, the company contacts, the address book as the
 * show-offline setting filters it), under one filter box.
 * A buddy's click opens the chat with it, a long click selects or deselects it; a buddy that the
 * engine reports changed is shown anew.
 */
public class MMContactsFragment extends ZMDialogFragment implements MMContactsAdapter.MMContactsAdapterListener {
    /**
     * The full, unfiltered buddy rows; setFilter hands this list back to the adapter after each
     * filter change.
     */
    private final List<BuddyItem> buddyItems = new ArrayList<>();
    /**
     * Kept in the order chosen; removing a jid moves the next one up.
     */
    private final List<String> selectedJids = new ArrayList<>();
    private MMContactsAdapter contactsAdapter;
    ContactsListAdapter quickSearchAdapter;
    AddrBookAdapter addrBookAdapter;
    private ActionItemAdapter companyAdapter;
    private IMAddrBookSearchAdapter addrBookSearchAdapter;
    /**
     * Callbacks can come at any time while registered, so refreshBuddy checks that the view still
     * exists.
     */
    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onBuddyChanged(String jid) {
            refreshBuddy(jid);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_mm_contacts_fragment, container, false);
        contactsAdapter = new MMContactsAdapter(getContext());
        contactsAdapter.setListener(this);
        RecyclerView buddiesList = view.findViewById(R.id.buddiesListView);
        buddiesList.setLayoutManager(new LinearLayoutManager(getContext()));
        buddiesList.setAdapter(contactsAdapter);
        quickSearchAdapter = new ContactsListAdapter(getContext());
        ((QuickSearchListView) view.findViewById(R.id.quickSearchListView)).setAdapter(quickSearchAdapter);
        addrBookAdapter = new AddrBookAdapter(getContext());
        // A row click opens the chat with that address book entry; a long click is left
        // unconsumed.
        addrBookAdapter.setOnItemClickListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View row, int position) {
                IMAddrBookItem item = (IMAddrBookItem) addrBookAdapter.getItem(position);
                if (item != null) {
                    MessageFragment.show(item.getJid());
                }
            }

            @Override
            public boolean onItemLongClick(View row, int position) {
                return false;
            }
        });
        RecyclerView addrBookList = view.findViewById(R.id.addrBookListView);
        addrBookList.setLayoutManager(new LinearLayoutManager(getContext()));
        addrBookList.setAdapter(addrBookAdapter);
        companyAdapter = new ActionItemAdapter(getContext());
        ListView companyList = view.findViewById(R.id.companyContactsListView);
        companyList.setAdapter(companyAdapter);
        // A click flips the contact's selection and redraws the whole company list.
        companyList.setOnItemClickListener((parent, row, position, id) -> {
            CompanyContactItem item = (CompanyContactItem) companyAdapter.getItem(position);
            item.setSelected(!item.isSelected());
            companyAdapter.notifyDataSetChanged();
        });
        addrBookSearchAdapter = new IMAddrBookSearchAdapter(getContext());
        ((QuickSearchListView) view.findViewById(R.id.addrBookSearchListView)).setAdapter(addrBookSearchAdapter);
        // Tabs are set up before the buddies load; reloadAllBuddies needs every adapter above
        // already created.
        setUpTabs(view);
        ((EditText) view.findViewById(R.id.edtFilterContacts)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces at either end are dropped, so " ann " filters as "ann".
                setFilter(s.toString().trim());
            }
        });
        reloadAllBuddies();
        // Registered after the first load, so refreshBuddy only runs with the adapters in place.
        ZoomMessengerUI.getInstance().addListener(messengerListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes, so no buddy change reaches a destroyed view.
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onDestroyView();
    }

    private void setUpTabs(View view) {
        // The lists are the children of the buddies list's FrameLayout parent; their order must
        // match the tab order below.
        FrameLayout lists = (FrameLayout) view.findViewById(R.id.buddiesListView).getParent();
        TabLayout tabs = view.findViewById(R.id.contactsTabs);
        // Five titles give five tabs, matched by position to the frame's children.
        for (int title : new int[]{R.string.zm_contacts_tab_buddies, R.string.zm_contacts_tab_search,
                R.string.zm_contacts_tab_addr_book, R.string.zm_contacts_tab_company, R.string.zm_contacts_tab_online}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // Added after the tabs exist, and it is the only code that changes the lists' visibility,
        // so the starting visibility comes from the layout.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < lists.getChildCount(); i++) {
                    // Tab position i shows child i and hides the rest: the third tab (position 2)
                    // shows the frame's third child.
                    lists.getChildAt(i).setVisibility(i == tab.getPosition() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** Fills every list with the messenger's buddies, the signed-in user left out. */
    private void reloadAllBuddies() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        List<IMAddrBookItem> addrBookItems = new ArrayList<>();
        List<CompanyContactItem> companyItems = new ArrayList<>();
        // The buddy rows and both search adapters start empty before the loop refills them.
        buddyItems.clear();
        quickSearchAdapter.clearItems();
        addrBookSearchAdapter.clearAllItems();
        // The messenger is checked on each pass; with none, no rows are built.
        for (int i = 0; messenger != null && i < messenger.getBuddyCount(); i++) {
            ZoomBuddy buddy = messenger.getBuddyAt(i);
            // Null entries and the object getMyself returns are skipped.
            if (buddy == null || buddy == messenger.getMyself()) {
                continue;
            }
            IMAddrBookItem item = IMAddrBookItem.fromZoomBuddy(buddy);
            BuddyItem buddyItem = new BuddyItem(buddy, item);
            // BuddyNameComparator orders buddies by their local name.
            buddyItem.setLocalName(buddyItem.getDisplayName());
            buddyItems.add(buddyItem);
            // Each buddy goes to five places: the buddy rows, quick search, address book search,
            // the address book list and a company contact.
            quickSearchAdapter.addOrUpdateItem(item);
            addrBookSearchAdapter.putItem(item);
            addrBookItems.add(item);
            companyItems.add(toCompanyContact(item));
        }
        contactsAdapter.setItems(buddyItems);
        quickSearchAdapter.notifyDataSetChanged();
        addrBookSearchAdapter.notifyDataSetChanged();
        addrBookAdapter.setData(addrBookItems);
        // Company contacts are sorted by name in the default locale before they are added.
        Collections.sort(companyItems, new LocaleNameComparator(LocaleUtils.getDefaultLocale()));
        for (CompanyContactItem item : companyItems) {
            companyAdapter.addOrReplaceItem(item);
        }
        companyAdapter.notifyDataSetChanged();
    }

    /**
     * Copies only the jid and screen name; the selection flag starts at CompanyContactItem's
     * default.
     */
    private static CompanyContactItem toCompanyContact(IMAddrBookItem item) {
        CompanyContactItem contact = new CompanyContactItem();
        contact.setJid(item.getJid());
        contact.setName(item.getScreenName());
        return contact;
    }

    private void setFilter(String filter) {
        // The filter is set first and the full list passed again, so the adapter filters from all
        // buddies rather than the last filtered set.
        contactsAdapter.setFilterText(filter);
        contactsAdapter.setItems(buddyItems);
        // Any quick search selection is dropped on each filter change.
        quickSearchAdapter.clearSelectedJids();
        quickSearchAdapter.setFilterText(filter);
        addrBookSearchAdapter.setFilterText(filter);
    }

    /** The engine reports a changed buddy: its rows are shown anew, in place. */
    private void refreshBuddy(String jid) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // With no messenger the lookup gets null; a null item or a view that is gone ends the
        // refresh.
        IMAddrBookItem item = IMAddrBookItem.fromZoomBuddy(messenger == null ? null : messenger.getBuddyWithJID(jid));
        if (item == null || getView() == null) {
            return;
        }
        // Only the address book, quick search, search and company lists are updated here; the
        // buddies tab rows are left as they are.
        addrBookAdapter.refreshBuddy(jid);
        quickSearchAdapter.addOrUpdateItem(item);
        quickSearchAdapter.notifyDataSetChanged();
        addrBookSearchAdapter.putItem(item);
        addrBookSearchAdapter.notifyDataSetChanged();
        companyAdapter.addOrReplaceItem(toCompanyContact(item));
        companyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(BuddyItem item) {
        MessageFragment.show(item.getJid());
    }

    @Override
    public void onItemLongClicked(BuddyItem item) {
        // Read when the dialog is built, so its single entry offers deselect for a chosen buddy
        // and select otherwise.
        boolean selected = selectedJids.contains(item.getJid());
        new AlertDialog.Builder(requireContext()).setTitle(item.getDisplayName())
                .setItems(new CharSequence[]{getString(selected ? R.string.zm_contacts_deselect : R.string.zm_contacts_select)},
                        (dialog, which) -> {
                            // Example: with [a] chosen, selecting b gives [a, b]; deselecting a
                            // then leaves [b].
                            if (selected) {
                                selectedJids.remove(item.getJid());
                            } else {
                                selectedJids.add(item.getJid());
                            }
                            // The first chosen buddy is tagged "first", the others "selected".
                            contactsAdapter.setSelectedNames(selectedJids);
                            contactsAdapter.setHighlightNames(selectedJids);
                            contactsAdapter.notifyDataSetChanged();
                        }).show();
    }
}
