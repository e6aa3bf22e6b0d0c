/*
 * Wires the seven guide tiles of the first-time guide dialog to the dialog's click methods; no
 * tile is kept as a field. bind lets the parent binder run first. For each id it then looks up the
 * view with findRequiredView, which fails if the layout lacks it, and sets a debounced listener
 * that calls the matching method. unbind only defers to the parent, since this class sets no
 * fields of its own.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class FirstTimeGuideDialog$$ViewBinder<T extends com.garvivex.zoomdle.ui.dialogs.FirstTimeGuideDialog> extends com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The handlers take no arguments, so the clicked View passed to doClick is dropped.
    view = finder.findRequiredView(source, R.id.dialog_flash_guide_new, "method 'onClickHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The debouncing listener ignores rapid repeat taps, so a tile's action runs once per
      // deliberate click.
      @Override public void doClick(
        View p0
      ) {
        target.onClickHome();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_flash_guide_shop, "method 'onClickShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickShop();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_flash_guide_flash, "method 'onClickFlash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickFlash();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_flash_guide_personal_shopper, "method 'onClickPersonalShopper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickPersonalShopper();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_flash_guide_profil, "method 'onClickProfil'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickProfil();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_flash_guide_like, "method 'onClickLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickLike();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_flash_guide_cart, "method 'onClickCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickCart();
      }
    });
  }

  /**
   * No fields were assigned in bind, so only the parent's references need clearing.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
