/*
 * Wires a CameraFragment's views into its fields after inflation and clears them in unbind. bind
 * looks up each id in source and casts the found view to the field's type. For some ids it also
 * attaches a debounced click listener that calls back into the fragment. Required lookups fail
 * when the id is absent, while optional ones yield null, so layouts lacking those ids still bind.
 * unbind nulls every field set here but leaves the listeners on the views.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.widgets.CameraPreview;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class CameraFragment$$ViewBinder<T extends CameraFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when a required id is missing or
    // its view has the wrong type.
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.camera_preview_2, "field 'mCameraPreview'");
    target.mCameraPreview = finder.castView(view, R.id.camera_preview_2, "field 'mCameraPreview'");
    // This view is both stored in a field and given a click listener, so one description covers
    // both uses.
    view = finder.findRequiredView(source, R.id.camera_toggle_flash_btn, "field 'mToggleFlashImageView' and method 'onToggleFlashClicked'");
    target.mToggleFlashImageView = finder.castView(view, R.id.camera_toggle_flash_btn, "field 'mToggleFlashImageView'");
    // Debouncing drops further clicks that arrive before the first is handled, so rapid taps call
    // onToggleFlashClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onToggleFlashClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.help_dialog_magazine_icon, "field 'mMagazineDialogIcon'");
    target.mMagazineDialogIcon = finder.castView(view, R.id.help_dialog_magazine_icon, "field 'mMagazineDialogIcon'");
    view = finder.findRequiredView(source, R.id.help_dialog_flash_icon, "field 'mFlashDialogIcon'");
    target.mFlashDialogIcon = finder.castView(view, R.id.help_dialog_flash_icon, "field 'mFlashDialogIcon'");
    // Optional lookups pass no description and yield null when the inflated layout lacks the id,
    // leaving the field null, so code using these fields must check for null.
    view = finder.findOptionalView(source, R.id.camera_phone_sliding_layout, null);
    target.mHelpSlidingLayout = finder.castView(view, R.id.camera_phone_sliding_layout, "field 'mHelpSlidingLayout'");
    view = finder.findOptionalView(source, R.id.camera_drag_panel, null);
    target.mPhoneDragHandler = finder.castView(view, R.id.camera_drag_panel, "field 'mPhoneDragHandler'");
    view = finder.findOptionalView(source, R.id.camera_tablet_sliding_layout, null);
    target.mTabletSlidingPaneLayout = finder.castView(view, R.id.camera_tablet_sliding_layout, "field 'mTabletSlidingPaneLayout'");
    view = finder.findOptionalView(source, R.id.camera_help_header, null);
    target.mCameraHelpHeader = finder.castView(view, R.id.camera_help_header, "field 'mCameraHelpHeader'");
    view = finder.findOptionalView(source, R.id.camera_help_handle, null);
    target.mHelpChevron = finder.castView(view, R.id.camera_help_handle, "field 'mHelpChevron'");
    view = finder.findRequiredView(source, R.id.camera_help_dialog, "field 'helpDialog'");
    target.helpDialog = finder.castView(view, R.id.camera_help_dialog, "field 'helpDialog'");
    // The flash mask and take-picture mask have no field, so only a listener is set, and only when
    // the view exists in this layout.
    view = finder.findOptionalView(source, R.id.camera_flash_mask, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFlashMaskClicked(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.camera_take_picture_mask, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTakePictureMaskClicked(p0);
        }
      });
    }
  }

  /**
   * The two mask listeners are not removed here; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mCameraPreview = null;
    target.mToggleFlashImageView = null;
    target.mMagazineDialogIcon = null;
    target.mFlashDialogIcon = null;
    target.mHelpSlidingLayout = null;
    target.mPhoneDragHandler = null;
    target.mTabletSlidingPaneLayout = null;
    target.mCameraHelpHeader = null;
    target.mHelpChevron = null;
    target.helpDialog = null;
  }
}
