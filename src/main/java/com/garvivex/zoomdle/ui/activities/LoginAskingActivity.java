/*
 * Hosts the user login fragment. onCreate locks the orientation by device type, builds the
 * fragment's arguments and places the fragment in the container. onActivityResult passes results
 * on so the Facebook login flow can finish. Intent extras go to the fragment unchanged when
 * present. Only when the activity starts without extras does it supply a bundle that marks the
 * login as shown on the landing screen.
 */
package com.garvivex.zoomdle.ui.activities;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.fragments.UserLoginFragment;
import com.garvivex.zoomdle.ui.fragments.ZoomdleFragment;
import com.garvivex.zoomdle.utils.FacebookUtils;
import com.garvivex.zoomdle.utils.UIUtils;

/**
 * Class used to open fragment UserLoginFragment !
 */
public class LoginAskingActivity extends FragmentActivity {

   //**********************************************************************************************
   // STATIC
   //**********************************************************************************************
   public static final String LANDING_ACCOUNT_TAG = "landing_account_tag";

   //**********************************************************************************************
   // LIFE CYCLE
   //**********************************************************************************************
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_login_asking_v3);

      // tablet landscape, phone portrait
      if (UIUtils.isTablet(this)) {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
      else {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }

      Bundle args = getIntent().getExtras();
      if (args == null) {
         args = new Bundle();
         args.putBoolean("com.zoomdle.Constant.login_is_in_landing_screen", true);
      }
      final ZoomdleFragment userLoginFragmentV3 = UserLoginFragment.newInstance(args);
      // getFragmentManager is the platform manager, not the support one this FragmentActivity also
      // offers, so the fragment placed here has to be a platform Fragment.
      final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
      // replace rather than add means that if onCreate runs again, for example after a
      // configuration change, the restored fragment is swapped out instead of a second one being
      // stacked under LANDING_ACCOUNT_TAG.
      fragmentTransaction.replace(R.id.fragment_container_for_activity_login, userLoginFragmentV3, LANDING_ACCOUNT_TAG);
      fragmentTransaction.commit();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // facebook
      FacebookUtils.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
   }
}
