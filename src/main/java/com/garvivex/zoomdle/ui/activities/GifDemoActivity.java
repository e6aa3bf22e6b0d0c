/*
 * Demo screen that shows the same loading drawable in two ways: Glide loads it into a plain
 * ImageView, and the GifImageView gets it as its background. ButterKnife injects the views in
 * onCreate. Both views are filled in onResume, so the images are set again each time the screen
 * comes back to the foreground.
 */
package com.garvivex.zoomdle.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garvivex.zoomdle.R;

import pl.droidsonroids.gif.GifImageView;

public class GifDemoActivity extends Activity {

   //**********************************************************************************************
   // FIELDS
   //**********************************************************************************************
   @Bind(R.id.gif_demo_image)
   ImageView imageView;
   /**
    * The fields are package-private because the generated binder in the same package assigns them
    * directly.
    */
   @Bind(R.id.gif_demo_gif_image_view)
   GifImageView gifImageView;

   //**********************************************************************************************
   // LIFE CYCLE
   //**********************************************************************************************
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_gif_demo);
      ButterKnife.bind(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // glide
      Glide.with(this)
           .load(R.drawable.message_chargement_ancre)
           .into(imageView);
      // gif frame
      gifImageView.setBackgroundResource(R.drawable.message_chargement_ancre);
   }
}
