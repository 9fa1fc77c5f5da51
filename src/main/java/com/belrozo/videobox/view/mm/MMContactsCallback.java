/*
 * Callback contract for contact add, remove, select, deselect and update events and for group
 * membership changes.
 */
package com.belrozo.videobox.view.mm;

import java.util.List;

public interface MMContactsCallback {
	void onContactAdded(String jid);
	void onContactRemoved(String jid);
	void onContactSelected(String jid);
	void onContactDeselected(String jid);
	void onGroupMembersChanged(String group, List<String> members);
	void onContactUpdated(String jid, ShareInfo share, boolean useContact, boolean server);
}
