/*
 * Reacts to the cloud radio group. While the panel is unlocked, the chosen cloud is applied to the
 * panel and then stored through CloudSwitchManager. While it is locked, the panel's locked handler
 * runs instead and nothing is saved.
 */
package com.belrozo.videobox.login.view;

import android.widget.RadioGroup;

import com.belrozo.videobox.R;
import com.belrozo.videobox.login.CloudSwitchManager;
import com.belrozo.videobox.login.CloudSwitchResolver;

import us.zoom.androidlib.util.ZMLog;

final class CloudSwitchCheckListener implements RadioGroup.OnCheckedChangeListener {
   final ZmSsoCloudSwitchPanel panel;

   CloudSwitchCheckListener(ZmSsoCloudSwitchPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      ZMLog.i("ZmInternationalLoginPanel", " onCheckedChanged");
      if (!panel.locked) {
         // the cloud is parsed from the checked button's text
         int cloud;
         if (checkedId == R.id.firstCloudButton) {
            cloud = CloudSwitchResolver.parseCloud(panel.firstCloudButton.getText().toString());
         } else if (checkedId == R.id.secondCloudButton) {
            cloud = CloudSwitchResolver.parseCloud(panel.secondCloudButton.getText().toString());
         } else {
            cloud = CloudSwitchResolver.CLOUD_GLOBAL;
         }

         // The panel is updated first and then the same value is stored in the CloudSwitchManager
         // singleton, so both hold one choice.
         panel.setCloudSwitch(cloud);
         CloudSwitchManager.getInstance().saveCloud(cloud);
      } else {
         panel.onCloudLocked();
      }

   }
}
