/*
 * A serializable model of one company contact in a selectable list. It holds identity fields, a
 * selection flag and a sort key derived from the name, and it binds itself to a row view. A new
 * item starts unselected.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.Serializable;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.SortKeyUtils;

public class CompanyContactItem implements Serializable {
   private static final long serialVersionUID = 1L;
   private String email;
   private String jid;
   private String name;
   private String phoneNumber;
   private boolean selected;
   /**
    * Written only by setName, so it stays in step with the name once a name has been set.
    */
   private String sortKey;

   public CompanyContactItem() {
      this.selected = false;
   }

   public String getEmail() {
      return this.email;
   }

   public String getPhoneNumber() {
      return this.phoneNumber;
   }

   public String getJid() {
      return this.jid;
   }

   public String getName() {
      return this.name;
   }

   public String getSortKey() {
      return this.sortKey;
   }

   @Nullable
   public View getView(Context context, View convertView) {
      AddCompanyContactsItemView itemView;
      if (convertView instanceof AddCompanyContactsItemView) {
         itemView = (AddCompanyContactsItemView)convertView;
      } else {
         itemView = new AddCompanyContactsItemView(context);
      }

      itemView.setItem(this);
      return itemView;
   }

   public boolean isSelected() {
      return this.selected;
   }

   public void setJid(String jid) {
      this.jid = jid;
   }

   public void setName(String name) {
      this.name = name;
      // Uses the default locale at the time of the call, so names set under different default
      // locales may get keys built by different rules.
      this.sortKey = SortKeyUtils.getSortKey(name, LocaleUtils.getDefaultLocale());
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }
}
