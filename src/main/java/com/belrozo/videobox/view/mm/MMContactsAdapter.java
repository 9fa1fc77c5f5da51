/*
 * Feeds BuddyItem contacts into a RecyclerView. setItems copies the given list, keeps only names
 * that start with the current filter text when one is set, sorts by name and refreshes the view.
 * Each row is a ContactViewHolder inflated from contact_list_item, which binds the avatar,
 * presence, name, tag label and accessibility text for one item. Highlight and selection lists are
 * read only at bind time, and row taps reach the MMContactsAdapterListener through listeners made
 * for each position.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.chat.ChatSessionChecker;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.PresenceStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.ListUtils;
import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.widget.ZMEllipsisTextView;

public final class MMContactsAdapter extends RecyclerView.Adapter {
	private Context context;

	/**
	 * This is the adapter's own copy from setItems: filterItems removes from it and sortItems
	 * reorders it in place, and getItems hands out this same list.
	 */
	List<BuddyItem> items;

	/**
	 * Read only inside setItems, so a new filter text has no effect on the shown rows until items
	 * are set again.
	 */
	private @Nullable String filterText;

	private List<String> selectedNames;

	private List<String> highlightNames;

	/**
	 * Click and long-click handlers are attached in onBindViewHolder only while this is non-null.
	 */
	MMContactsAdapterListener listener;

	public MMContactsAdapter(Context context) {
		this.context = context;
	}

	// Drops items whose display name does not start with the given text, then sorts the rest.
	private void filterItems(String text) {
		// A null or empty list returns early, so nothing is sorted either.
		if (ListUtils.isEmpty(items)) {
			return;
		}
		Locale locale = LocaleUtils.getDefaultLocale();
		// Both sides are lowercased in the default locale, so the prefix match ignores case; for
		// example, filter "an" keeps "Anna" and drops "Dan".
		text = text.toLowerCase(locale);
		// Walks backwards so that removing index i does not shift the entries still to be checked.
		for (int index = items.size() - 1; index >= 0; index--) {
			BuddyItem item = items.get(index);
			String displayName = item.getDisplayName();
			// Items with a null or empty display name are never removed by the filter.
			if (!TextUtils.isEmpty(displayName)) {
				displayName = displayName.toLowerCase(locale);
				if (!displayName.startsWith(text)) {
					items.remove(index);
				}
			}
		}
		sortItems();
	}

	private void sortItems() {
		// Each sort builds a fresh BuddyNameComparator for the current default locale.
		Collections.sort(items, new BuddyNameComparator(LocaleUtils.getDefaultLocale()));
	}

	@Override
	public final int getItemCount() {
		// Before the first setItems the list is null, so the view shows no rows.
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	public final List<BuddyItem> getItems() {
		return items;
	}

	public final void setFilterText(@Nullable String filterText) {
		this.filterText = filterText;
	}

	public final void setItems(List<BuddyItem> items) {
		// Copying keeps the filtering and sorting below from touching the caller's list.
		this.items = new ArrayList<>(items);
		if (TextUtils.isEmpty(filterText)) {
			sortItems();
		} else {
			filterItems(filterText);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the list in place without notifying the RecyclerView, so the shown rows stay until a
	 * later notify; a null list stays null.
	 */
	public final void clearItems() {
		if (items != null) {
			items.clear();
		}
	}

	public final void setHighlightNames(List<String> highlightNames) {
		this.highlightNames = highlightNames;
	}

	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ContactViewHolder cVH = ((ContactViewHolder) holder);
		// The position indexes the filtered, sorted list.
		BuddyItem item = items.get(position);
		cVH.bindItem(item, highlightNames, selectedNames);
		if (listener != null) {
			// Each bind sets a fresh pair of listeners, so a recycled view carries the position it
			// was last bound to.
			holder.itemView.setOnClickListener(new ItemClickListener(this, position));
			holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
		}
	}

	public final @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself.
		View root = LayoutInflater.from(context)
				.inflate(R.layout.contact_list_item, parent, false);
		return new ContactViewHolder(root, context);
	}

	public final void setSelectedNames(List<String> selectedNames) {
		this.selectedNames = selectedNames;
	}

	public final void setListener(MMContactsAdapterListener listener) {
		this.listener = listener;
	}

	public interface MMContactsAdapterListener {
		void onItemClicked(BuddyItem item);

		void onItemLongClicked(BuddyItem item);
	}

	public final class ContactViewHolder extends RecyclerView.ViewHolder {
		private AvatarView avatarView;

		private Context context;

		private TextView extraView;

		private PresenceStateView presenceStateView;

		private ZMEllipsisTextView rightView;

		private ZMEllipsisTextView screenNameView;

		private TextView statusView;

		private View rootView;

		public final void bindItem(
				@NonNull BuddyItem item, List<String> highlightNames,
				List<String> selectedNames) {
			// Uses the address-book item's own avatar options when present; otherwise builds them
			// from the picture path, display name and jid.
			if (item.getAddrBookItem() != null) {
				avatarView.show(item.getAddrBookItem().getAvatarOptions());
			} else {
				AvatarView.AvatarOptions avatarOptions = new AvatarView.AvatarOptions();
				avatarOptions.setPicturePath(item.getPicturePath());
				avatarOptions.setNameAndId(item.getDisplayName(), item.getJid());
				avatarView.show(avatarOptions);
			}
			// Presence visibility depends only on the jid, but its state is set only when an
			// address-book item exists.
			if (ChatSessionChecker.INSTANCE.canShowPresence(item.getJid())) {
				this.presenceStateView.setVisibility(View.VISIBLE);
			} else {
				this.presenceStateView.setVisibility(View.GONE);
			}
			// Stays false without an address-book item, so such rows never get the robot suffix in
			// their description.
			boolean isRobot = false;
			if (item.getAddrBookItem() != null) {
				this.presenceStateView.setState(item.getAddrBookItem());
				this.presenceStateView.refresh();
				if (!TextUtils.isEmpty(item.getAddrBookItem().getExtraInfo())) {
					this.extraView.setText(item.getAddrBookItem().getExtraInfo());
					this.extraView.setVisibility(View.VISIBLE);
				} else {
					this.extraView.setVisibility(View.GONE);
				}
				this.statusView.setVisibility(item.getAddrBookItem()
						.isRobot() ? View.VISIBLE : View.GONE);
				isRobot = item.getAddrBookItem().isRobot();
			} else {
				this.extraView.setVisibility(View.GONE);
				this.statusView.setVisibility(View.GONE);
			}
			this.rightView.setText(item.getDisplayName());
			boolean isHighlighted = false;
			// Only the first entry of highlightNames counts, matched against the jid; for example,
			// highlightNames ["a@x", "b@x"] tags only the item whose jid is "a@x".
			if (highlightNames != null && highlightNames.size() > 0 && highlightNames.get(0).equals(item.jid)) {
				isHighlighted = true;
			}
			boolean isSelected = false;
			if (!ListUtils.isEmpty(selectedNames) && selectedNames.contains(item.jid)) {
				isSelected = true;
			}
			boolean isDeactivated = false;
			// An account status of exactly 1 sets the deactivated flag.
			if (item.getAccountStatus() == 1) {
				isDeactivated = true;
			}
			// Only one tag shows: highlighted wins over selected, and selected wins over
			// deactivated.
			if (isHighlighted) {
				this.screenNameView.setText(context.getResources()
						.getString(R.string.tag_first));
				this.screenNameView.setVisibility(View.VISIBLE);
			} else if (isSelected) {
				this.screenNameView.setText(context.getResources()
						.getString(R.string.tag_selected));
				this.screenNameView.setVisibility(View.VISIBLE);
			} else {
				if (isDeactivated) {
					this.screenNameView.setText(context.getResources()
							.getString(R.string.tag_deactivated, ""));
					this.screenNameView.setVisibility(View.VISIBLE);
				} else {
					this.screenNameView.setVisibility(View.GONE);
				}
			}
			// Robot rows describe themselves as the display name, then the first tag if
			// highlighted, then the robot text; the early return skips the plain description
			// below.
			if (isRobot) {
				this.rootView.setContentDescription(item.getDisplayName() + (
						isHighlighted? context.getResources().getString(R.string.tag_first): "")
						+ context.getResources().getString(R.string.description_robot));
				return;
			}
			this.rootView.setContentDescription(item.getDisplayName() + (
					isHighlighted? context.getResources().getString(R.string.tag_first): ""));
		}

		/**
		 * Looks up the child views once so each bind reuses them.
		 */
		public ContactViewHolder(@NonNull View itemView, Context context) {
			super(itemView);
			this.context = context;
			this.rootView = itemView ;

			this.avatarView = itemView.findViewById(R.id.avatar_view);
			this.presenceStateView = itemView.findViewById(R.id.presence_state_view);
			this.screenNameView = itemView.findViewById(R.id.tag_label);
			this.rightView = itemView.findViewById(R.id.name_label);
			this.statusView = itemView.findViewById(R.id.robot_label);
			this.extraView = itemView.findViewById(R.id.extra_label);
			ImageView disabledView = (ImageView) itemView.findViewById(R.id.image_icon);
		}

	}
}
