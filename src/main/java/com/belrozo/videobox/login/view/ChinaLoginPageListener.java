/*
 * Keeps the panel's tab host in step with its view pager: when the user moves to a page, the tab
 * at the same index is selected.
 */
package com.belrozo.videobox.login.view;

import androidx.viewpager.widget.ViewPager;

final class ChinaLoginPageListener extends ViewPager.SimpleOnPageChangeListener {
   final ZmChinaLoginPanel panel;
   ChinaLoginPageListener(ZmChinaLoginPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public final void onPageSelected(int position) {
      panel.tabHost.setCurrentTab(position);
   }
}
