/*
 * A row model for a session picker listing one-to-one chats and groups. getView inflates or reuses
 * a tagged row, then fills the avatar, name label and presence from the item's fields and from the
 * messenger held by PTApp. hasJid and hasPhoneNumber look up the messenger's buddies or group
 * members to match a search value. The setters must supply the name, group flag, groupId and, for
 * one-to-one items, addrBookItem before the row is shown. Without a messenger, rows stay unfilled
 * and no match succeeds.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;

import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.widget.ZMEllipsisTextView;

public final class SelectSessionListItem {
   /**
    * Used for one-to-one sessions; when it is null, the item counts as active and the avatar,
    * status label and presence steps are skipped.
    */
   private IMAddrBookItem addrBookItem;
   /**
    * Holds the group id for a group, and the buddy's JID for a one-to-one item, which is how
    * hasPhoneNumber and hasJid use it.
    */
   private String groupId;
   private boolean group;
   private String name;
   /**
    * Stored and returned by its accessors; getView does not read it.
    */
   private long timestamp;

   public SelectSessionListItem() {
      new Handler();
   }

   /**
    * Account status 0 counts as active, while statuses 1 and 2 are the deactivated and deleted
    * cases labelled in getView. Items without an address-book entry count as active.
    */
   private boolean isActive() {
      IMAddrBookItem item = this.addrBookItem;
      return item == null || item.getAccountStatus() == 0;
   }

   @Nullable
   public final View getView(@Nullable Context context, @Nullable View convertView, ViewGroup parent) {
      // A null context returns null instead of a row, so callers must allow for that.
      if (context == null) {
         return null;
      } else {
         // The tag marks rows made here; a recycled view of another row type is not reused but
         // replaced by a fresh inflation.
         if (convertView == null || !"MMSelectSessionListItem".equals(convertView.getTag())) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (inflater == null) {
               return null;
            }

            // Inflated with attachToRoot false, so the adapter and not this method adds the row to
            // parent.
            convertView = inflater.inflate(R.layout.select_session_list_item, parent, false);
            convertView.setTag("MMSelectSessionListItem");
         }

         ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
         if (messenger == null) {
            // Without a messenger, the row is returned as inflated or recycled, with none of its
            // fields set.
            return convertView;
         } else {
            boolean fullAlpha = this.isActive();
            AvatarView avatarView = convertView.findViewById(R.id.avatarView);
            ZMEllipsisTextView nameView = convertView.findViewById(R.id.txtScreenName);
            PresenceStateView presenceView = convertView.findViewById(R.id.presenceStateView);
            if (avatarView != null) {
               float alpha;
               // Inactive items, for example status 1 or 2, draw the avatar at half opacity.
               if (fullAlpha) {
                  alpha = 1.0F;
               } else {
                  alpha = 0.5F;
               }

               avatarView.setAlpha(alpha);
               if (!this.group) {
                  IMAddrBookItem item = this.addrBookItem;
                  if (item != null) {
                     avatarView.show(item.getAvatarOptions());
                  }
               } else if (this.group) {
                  int avatarRes = R.drawable.group_avatar;
                  AvatarView.AvatarOptions options = new AvatarView.AvatarOptions();
                  options.setResource(avatarRes, null);
                  avatarView.show(options);
               }
            }

            if (nameView != null) {
               String name = this.name;
               if (name != null) {
                  int labelRes;
                  if (!this.group) {
                     IMAddrBookItem item = this.addrBookItem;
                     if (item != null) {
                        // Status 1 gets the deactivated label and status 2 the deleted label; 0
                        // passes no label resource to the ellipsis view.
                        if (item.getAccountStatus() == 1) {
                           labelRes = R.string.deactivatedLabel;
                        } else {
                           labelRes = 0;
                           if (item.getAccountStatus() == 2) {
                              labelRes = R.string.deletedLabel;
                           }
                        }
                     } else {
                        labelRes = 0;
                     }
                  } else {
                     labelRes = 0;
                  }

                  nameView.setEllipsisText(name, labelRes);
                  int styleRes = R.style.listItemPrimaryText;
                  // Items for which isActive is true keep the primary style; others get the
                  // secondary style.
                  if (!this.isActive()) {
                     styleRes = R.style.listItemSecondaryText;
                  }

                  nameView.setTextAppearance(context, styleRes);
               }
            }

            // Hidden unless a one-to-one item's buddy gives a presence, so a reused view shows no
            // earlier presence state.
            presenceView.setVisibility(View.GONE);
            if (!this.group) {
               // Presence needs both an address-book item and a buddy that the messenger knows for
               // its buddy JID; if either is missing, the row returns with the indicator left
               // hidden.
               IMAddrBookItem item = this.addrBookItem;
               if (item == null) {
                  return convertView;
               }

               ZoomBuddy buddy = messenger.getBuddyWithJID(item.getBuddyJid());
               if (buddy == null) {
                  return convertView;
               }

               messenger.isMyContact(item.getBuddyJid());
               presenceView.setVisibility(View.VISIBLE);
               // The state comes from a new address-book item built from the messenger's buddy,
               // not from the stored addrBookItem.
               presenceView.setState(IMAddrBookItem.fromZoomBuddy(buddy));
               presenceView.refresh();
            }

            return convertView;
         }
      }
   }

   public final String getGroupId() {
      return this.groupId;
   }

   public final void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public final void setAddrBookItem(IMAddrBookItem addrBookItem) {
      this.addrBookItem = addrBookItem;
   }

   public final void setGroupId(String groupId) {
      this.groupId = groupId;
   }

   public final void setGroup(boolean group) {
      this.group = group;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final long getTimestamp() {
      return this.timestamp;
   }

   public final void setFilter(String filter) {
   }

   /**
    * For a group, true when any member's phone number matches; otherwise the number of the item's
    * buddy (groupId holds its JID) must match it. Null input or no messenger gives false.
    */
   public final boolean hasPhoneNumber(@Nullable String phoneNumber) {
      if (phoneNumber == null) {
         return false;
      } else {
         ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
         if (messenger == null) {
            return false;
         } else if (this.group) {
            ZoomGroup zoomGroup = messenger.getGroupById(this.groupId);
            if (zoomGroup == null) {
               return false;
            } else {
               int buddyCount = zoomGroup.getBuddyCount();

               // Members are scanned by index, null entries are skipped, and the first match
               // returns true; a group with no members returns false.
               for(int i = 0; i < buddyCount; ++i) {
                  ZoomBuddy buddy = zoomGroup.getBuddyAt(i);
                  if (buddy != null) {
                     String buddyPhoneNumber = buddy.getPhoneNumber();
                     if (StringUtilZm.isSameString(phoneNumber, buddyPhoneNumber)) {
                        return true;
                     }
                  }
               }

               return false;
            }
         } else {
            ZoomBuddy buddy = messenger.getBuddyWithJID(this.groupId);
            if (buddy == null) {
               return false;
            } else {
               String buddyPhoneNumber = buddy.getPhoneNumber();
               return StringUtilZm.isSameString(phoneNumber, buddyPhoneNumber);
            }
         }
      }
   }

   /**
    * For a group, this is true when any member's JID equals jid. For a one-to-one item, the
    * messenger must know a buddy for jid, and that buddy's JID must equal groupId. Null input or
    * no messenger gives false.
    */
   public final boolean hasJid(@Nullable String jid) {
      if (jid == null) {
         return false;
      } else {
         ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
         if (messenger == null) {
            return false;
         } else if (this.group) {
            ZoomGroup zoomGroup = messenger.getGroupById(this.groupId);
            if (zoomGroup == null) {
               return false;
            } else {
               int buddyCount = zoomGroup.getBuddyCount();

               for(int i = 0; i < buddyCount; ++i) {
                  ZoomBuddy buddy = zoomGroup.getBuddyAt(i);
                  if (buddy != null) {
                     String buddyJid = buddy.getJid();
                     if (StringUtilZm.isSameString(jid, buddyJid)) {
                        return true;
                     }
                  }
               }

               return false;
            }
         } else {
            // Looks up by the given jid rather than by groupId, so a jid the messenger does not
            // know gives false before any comparison.
            ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
            if (buddy == null) {
               return false;
            } else {
               String buddyJid = buddy.getJid();
               return StringUtilZm.isSameString(this.groupId, buddyJid);
            }
         }
      }
   }
}
