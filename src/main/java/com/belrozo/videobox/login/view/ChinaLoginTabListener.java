/*
 * Mirrors tab selection onto the panel's view pager, the reverse of the page listener, and
 * switches pages without a scroll animation.
 */
package com.belrozo.videobox.login.view;

import android.widget.TabHost;

import us.zoom.androidlib.app.ZMActivity;

final class ChinaLoginTabListener implements TabHost.OnTabChangeListener {
   final ZmChinaLoginPanel panel;
   ChinaLoginTabListener(ZmChinaLoginPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public final void onTabChanged(String tabId) {
      ZMActivity activity = (ZMActivity) panel.getContext();
      // The pager moves only while the hosting activity is active; the cast means the panel must
      // sit in a ZMActivity, or a ClassCastException is thrown.
      if (activity != null && activity.isActive()) {
         panel.viewPager.setCurrentItem(panel.tabHost.getCurrentTab(), false);
      }

   }
}
