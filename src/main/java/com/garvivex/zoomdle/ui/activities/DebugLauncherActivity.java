/*
 * Debug launcher screen that opens other screens, shows an interstitial and a GIF demo, prints the
 * app signing hash and exercises a scratch SQLite table. Clicks arrive two ways: six buttons go
 * through ButterKnife @OnClick handlers bound in onCreate, and the rest are registered on this and
 * routed through the onClick switch. currentValue is shared state: initCurrentValue seeds it from
 * the table's row count in onStart, and addRow increments it to choose each new value it writes.
 */
package com.garvivex.zoomdle.ui.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.handler.InterstitialHandler;
import com.garvivex.zoomdle.ui.dialogs.AlertDialogFragment;
import com.garvivex.zoomdle.utils.GotoUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressWarnings({"unused", "Convert2Diamond"})
public class DebugLauncherActivity extends Activity implements View.OnClickListener {

   //**********************************************************************************************
   // CONSTANTS
   //**********************************************************************************************
   static final String TAG = DebugLauncherActivity.class.getSimpleName();
   // Mirrors the application-wide flag. onStart uses it to show or hide the debug section, and the
   // create and show handlers print SQL stack traces only when it is set.
   static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

   //**********************************************************************************************
   // FIELDS
   //**********************************************************************************************
   private ViewGroup mRootViewGroup;
   private TextView mVersionCode;
   private TextView mVersionName;
   private TextView mUserCurrent;
   private View mDebugMode;
   private View mForceOffline;
   private LinearLayout mContainerStart;
   private LinearLayout mContainerDialog;
   private LinearLayout mContainerConfig;
   private TextView mDatabaseVersion;

   // Both names are concatenated straight into the CREATE, DROP and query strings, so changing
   // either one changes the schema every table button acts on.
   private String TABLE_NAME = "TOTO";
   private String COL_NAME   = "VALUE";
   // Holds the last value written by addRow, seeded from the row count so numbering carries on:
   // with 3 rows present, the next add writes 4.
   private int currentValue  = 0;

   //**********************************************************************************************
   // LIFE CYCLE
   //**********************************************************************************************
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // activity
      setContentView(R.layout.activity_debug_launcher);
      mRootViewGroup = (ViewGroup) findViewById(R.id.root_activity_debug_launcher);
      // Must come after setContentView, because the generated binder looks up the @OnClick buttons
      // in the inflated layout and throws if a required one is absent.
      ButterKnife.bind(this);

      // fields

      mVersionCode = (TextView) findViewById(R.id.debug_version_code);
      mVersionName = (TextView) findViewById(R.id.debug_version_name);
      mUserCurrent = (TextView) findViewById(R.id.debug_current_user);
      mDebugMode = findViewById(R.id.debug_mode);
      mForceOffline = findViewById(R.id.debug_force_offline);
      mContainerStart = (LinearLayout) findViewById(R.id.debug_container_start);
      mContainerDialog = (LinearLayout) findViewById(R.id.debug_container_dialog);
      mContainerConfig = (LinearLayout) findViewById(R.id.debug_container_config);
      mDatabaseVersion = (TextView) findViewById(R.id.debug_database_version);


      // open by default
      mContainerStart.setVisibility(View.VISIBLE);
      mContainerDialog.setVisibility(View.VISIBLE);
      mContainerConfig.setVisibility(View.VISIBLE);

      // listeners
      findViewById(R.id.debug_title_start).setOnClickListener(this);
      findViewById(R.id.debug_title_dialog).setOnClickListener(this);
      findViewById(R.id.debug_title_config).setOnClickListener(this);

      // buttons
      findViewById(R.id.debug_start_camera).setOnClickListener(this);
      findViewById(R.id.debug_start_splash).setOnClickListener(this);
      findViewById(R.id.debug_start_cart).setOnClickListener(this);
      findViewById(R.id.debug_start_profile).setOnClickListener(this);
      findViewById(R.id.debug_start_stories).setOnClickListener(this);
      findViewById(R.id.debug_start_support).setOnClickListener(this);
      findViewById(R.id.debug_start_animation).setOnClickListener(this);
      findViewById(R.id.debug_dialog_notif).setOnClickListener(this);
      findViewById(R.id.debug_dialog_error).setOnClickListener(this);
      findViewById(R.id.debug_dialog_question).setOnClickListener(this);
      findViewById(R.id.debug_dialog_prompt).setOnClickListener(this);
      findViewById(R.id.debug_config_exception).setOnClickListener(this);
      findViewById(R.id.debug_start_login).setOnClickListener(this);
      findViewById(R.id.debug_config_get_hashkey).setOnClickListener(this);
   }

   @Override
   protected void onStart() {
      super.onStart();

      // release / debug

      // show debug section only in debug mode
      if (DEBUG_MODE) {
         mDebugMode.setVisibility(View.VISIBLE);
      }
      else {
         mDebugMode.setVisibility(View.GONE);
      }
      // force offline remove
      mForceOffline.setVisibility(View.GONE);
      // version
      try {
         // Flags 0 asks for basic package info only; if the lookup fails, the version fields keep
         // whatever text the layout gave them.
         PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
         mVersionCode.setText(String.valueOf(pinfo.versionCode));
         mVersionName.setText(pinfo.versionName);
      }
      catch (PackageManager.NameNotFoundException e) {
      }
      // db
      ZoomdleDatabase openHelper = ZoomdleDatabase.getInstance(getApplicationContext());
      SQLiteDatabase db = openHelper.getReadableDatabase();
      mDatabaseVersion.setText(String.valueOf(db.getVersion()));
      db.close();

      // row count of the test table
      initCurrentValue();
   }

   //**********************************************************************************************
   // VIEW_EVENT
   //**********************************************************************************************
   @OnClick(R.id.debug_show_interstitial)
   public void onShowInterstitialClicked(View v) {
      String assetPath = "file:///android_asset/interstitiel_promo_360x568_xxhdpi.png";
      Uri uri = Uri.parse(assetPath);
      InterstitialHandler handler = new InterstitialHandler.InterstitialBuilder()
            .setDuration(3000)
            .setRootView(mRootViewGroup)
            .setImageUri(uri)
            .setOnEndListener(new InterstitialHandler.InterstitialListener() {
               @Override
               public void onInterstitialEnded() {
                  // go TO camera
                  GotoUtils.goToCamera(mRootViewGroup.getContext(), new Bundle());
               }
            })
            .build();

      handler.show();
   }

   @OnClick(R.id.debug_show_gif)
   public void onShowGifClicked(View v) {
      // go to GIF DEMO
      Intent gifIntent = new Intent(this, GifDemoActivity.class);
      startActivity(gifIntent);
   }

   // Create, add and drop receive the writable database and show receives the readable one; every
   // worker except addRow closes the database it was given.
   @OnClick(R.id.debug_create_table_TOTO)
   public void onCreateTableClicked(View v) {
      // create table
      createTotoTable(getWriteDb());
   }

   @OnClick(R.id.debug_show_table_TOTO)
   public void onShowTableClicked(View v) {
      // show table
      showTable(getReadDb());
   }

   @OnClick(R.id.debug_add_row_in_TOTO)
   public void onAddRowClicked(View v) {
      // add row
      addRow(getWriteDb());
   }

   @OnClick(R.id.debug_drop_table_TOTO)
   public void onDropTableClicked(View v) {
      // delete table
      dropTotoTable(getWriteDb());
   }

   //**********************************************************************************************
   // METHOD
   //**********************************************************************************************

   //----------------------------------------------------------------------------------------------
   // DATABASE
   //----------------------------------------------------------------------------------------------

   private void initCurrentValue() {
      // Sets currentValue to the number of rows in the scratch table. A missing table makes query
      // throw, and the catch turns that into 0; an empty result where moveToFirst fails also gives
      // 0. So after a drop and a re-create, the next addRow writes 1.
      String[] columns = new String[]{"_id", COL_NAME};
      ZoomdleDatabase openHelper = ZoomdleDatabase.getInstance(getApplicationContext());
      SQLiteDatabase db = openHelper.getReadableDatabase();
      try {
         Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
         if (cursor != null && cursor.moveToFirst()) {
            this.currentValue = cursor.getCount();
         }
         else {
            this.currentValue = 0;
         }
         cursor.close();
      }
      catch (Exception e) {
         this.currentValue = 0;
      }
      db.close();
   }

   private void createTotoTable(final SQLiteDatabase db) {
      String message;
      try {

         // There is no IF NOT EXISTS, so a second create raises SQLiteException. Every
         // SQLiteException here is reported as the table already existing. Because _id is an
         // INTEGER PRIMARY KEY, SQLite assigns it when an insert leaves it out.
         db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY NOT NULL, " + COL_NAME + " TEXT, UNIQUE (_id) ON CONFLICT REPLACE)");
         message = "table TOTO created";
      }
      catch (SQLiteException ex) {
         if (DEBUG_MODE) {
            ex.printStackTrace();
         }
         message = "table toto already created";
      }
      Toast.makeText(DebugLauncherActivity.this, message, Toast.LENGTH_SHORT).show();
      db.close();
   }

   private void dropTotoTable(final SQLiteDatabase db) {
      // IF EXISTS turns dropping a missing table into a no-op instead of an error. currentValue is
      // not reset here, so it is recounted only on the next onStart.
      db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
      db.close();
   }

   private void showTable(final SQLiteDatabase db) {
      String[] columns = new String[]{"_id", COL_NAME};
      String selection = null;
      String[] selectionArgs = null;
      final Cursor cursor;
      try {
         // Querying a missing table throws. The catch closes the database and returns before any
         // cursor exists, which is why cursor is final and assigned only inside try.
         cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
      }
      catch (SQLiteException ex) {
         if (DEBUG_MODE) {
            ex.printStackTrace();
         }
         Toast.makeText(this, "table TOTO not found", Toast.LENGTH_SHORT).show();
         db.close();
         return;
      }
      final StringBuilder sb = new StringBuilder();
      if (cursor != null && cursor.moveToFirst()) {
         // The output is a header line and then one id|value line per row. For example, two rows
         // give KEY|VALUE, 1|1 and 2|2 on separate lines, and the whole listing goes into one
         // short toast.
         sb.append("KEY").append("|").append("VALUE").append('\n');
         do {
            String key = cursor.getString(cursor.getColumnIndex("_id"));
            String value = cursor.getString(cursor.getColumnIndex(COL_NAME));
            sb.append(key).append("|").append(value).append('\n');
         } while (cursor.moveToNext());
      }
      else {
         sb.append("Table is empty");
      }
      cursor.close();

      Toast.makeText(this, sb.toString(), Toast.LENGTH_SHORT).show();
      db.close();
   }

   private void addRow(final SQLiteDatabase db) {
      ContentValues cv = new ContentValues();
      // The increment happens before the insert, so currentValue advances even when the insert
      // fails. Only VALUE is set, so SQLite assigns _id, and the integer is stored as text because
      // of the column's TEXT affinity.
      cv.put(COL_NAME, ++this.currentValue);
      String message;
      try {
         // insertOrThrow raises an exception on failure, such as when the table has not been
         // created, instead of returning -1. Every exception is turned into the same generic error
         // toast.
         db.insertOrThrow(TABLE_NAME, null, cv);
         message = "added value : " + this.currentValue;
      }
      catch (Exception ex) {
         ex.printStackTrace();
         message = "error while adding value";
      }
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
   }

   // Both getters reach the helper through getInstance with the application context, so the helper
   // is not tied to this activity.
   private SQLiteDatabase getWriteDb() {
      ZoomdleDatabase openHelper = ZoomdleDatabase.getInstance(getApplicationContext());
      return openHelper.getWritableDatabase();
   }

   private SQLiteDatabase getReadDb() {
      ZoomdleDatabase openHelper = ZoomdleDatabase.getInstance(getApplicationContext());
      return openHelper.getReadableDatabase();
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.debug_title_start:
            if (mContainerStart.getVisibility() == View.GONE) {
               mContainerStart.setVisibility(View.VISIBLE);
            }
            else {
               mContainerStart.setVisibility(View.GONE);
            }
            break;
         case R.id.debug_start_splash:
            Intent intentSplash = new Intent(this, SplashScreenActivity.class);
            // The extra key is written out as a literal, so it must match the key
            // SplashScreenActivity reads.
            intentSplash.putExtra("com.smartsystem.garvivex.Constant.IGNORE_DEBUG", true);
            startActivity(intentSplash);
            break;
         case R.id.debug_start_camera:
            GotoUtils.goToCamera(this, new Bundle());
            break;
         case R.id.debug_start_cart:
            GotoUtils.goToCartGeneral(this, new Bundle());
            break;
         case R.id.debug_start_profile:
            GotoUtils.goToProfile(this, new Bundle());
            break;
         case R.id.debug_start_support:
            GotoUtils.goToSupportHome(this, new Bundle());
            break;
         case R.id.debug_start_login:
            GotoUtils.goToUserLogin(this, new Bundle());
            break;
         case R.id.debug_start_animation:
            // The millisecond clock modulo 5 gives a value from 0 to 4. For example, a time ending
            // in 7 gives 2, which selects the profile screen; 3 and 4 select no screen.
            int choice = (int) (System.currentTimeMillis() % 5L);
            int confirmed = 0;
            // nothing confirmed, so the animated navigation never runs
            if (confirmed == 0) {
               Log.e(TAG, "Operation aborted");
               break;
            }

            if (choice == 0) {
               GotoUtils.goToCamera(this, new Bundle());
            }
            else if (choice == 1) {
               GotoUtils.goToCartGeneral(this, new Bundle());
            }
            else if (choice == 2) {
               GotoUtils.goToProfile(this, new Bundle());
            }
            // overridePendingTransition applies to the start or finish that has just been
            // requested, so it must follow the navigation call.
            overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

            break;
         case R.id.debug_title_dialog:
            if (mContainerDialog.getVisibility() == View.GONE) {
               mContainerDialog.setVisibility(View.VISIBLE);
            }
            else {
               mContainerDialog.setVisibility(View.GONE);
            }
            break;
         case R.id.debug_title_config:
            if (mContainerConfig.getVisibility() == View.GONE) {
               mContainerConfig.setVisibility(View.VISIBLE);
            }
            else {
               mContainerConfig.setVisibility(View.GONE);
            }
            break;
         case R.id.debug_config_get_hashkey:
            try {
               // GET_SIGNATURES fills info.signatures with the certificates the APK was signed
               // with, and the loop logs a hash and shows a dialog for each one.
               PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
               for (Signature signature : info.signatures) {
                  // SHA names SHA-1 in the Java security providers. Its 20-byte digest is
                  // Base64-encoded with flags 0 (DEFAULT), which adds a trailing newline to the
                  // string.
                  MessageDigest md = MessageDigest.getInstance("SHA");
                  md.update(signature.toByteArray());
                  final String something = new String(Base64.encode(md.digest(), 0));


                  Log.w(TAG, "hashkey=" + something);
                  // The dialog gets a null title and the hash string as its message.
                  final AlertDialogFragment notifKey = AlertDialogFragment.newInstance(null, something);
                  notifKey.show(getFragmentManager(), "dialog_notif_key");
               }
            }
            catch (PackageManager.NameNotFoundException e) {
               Log.e(TAG, "name not found", e);

            }
            catch (NoSuchAlgorithmException e) {
               Log.e(TAG, "no such an algorithm", e);
            }
            catch (Exception e) {
               // Any other exception from the lookup, the hashing or showing the dialog is only
               // logged as text.
               Log.e(TAG, e.toString());
            }

            break;
      }
   }
}
