/*
 * Guide dialog whose seven tiles all close it; only the home tile first navigates to the home
 * screen through GotoUtils. It slides in using the DialogSlideAnim window animation and reports no
 * header icon to its parent.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.Dialog;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.utils.GotoUtils;

public class FirstTimeGuideDialog extends ZoomdleDialogParent {

    public FirstTimeGuideDialog() {
        super();
    }

    public static FirstTimeGuideDialog newInstance(Bundle b) {
        FirstTimeGuideDialog f = new FirstTimeGuideDialog();
        f.setArguments(b);
        return f;
    }
    /**
     * Creates the dialog with an empty Bundle and shows it on the given manager under the tag
     * guide_dialog.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag) {
        FirstTimeGuideDialog dialog = FirstTimeGuideDialog.newInstance(new Bundle());
        dialog.show(fragmentManager, "guide_dialog");
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        // The animation style is set on the window attributes of the dialog returned by the
        // parent, before the dialog is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        return dialog;
    }

    /**
     * Nothing needs filling after binding, and the parent's onBinded is not called from here.
     */
    @Override
    protected void onBinded(View view) {

    }

    @OnClick(R.id.dialog_flash_guide_new)
    public void onClickHome(){
        // Navigation to home starts before the dialog is dismissed.
        GotoUtils.goToHome(getActivity(),new Bundle());
        dismiss();
    }

    @OnClick(R.id.dialog_flash_guide_shop)
    public void onClickShop(){
        dismiss();
    }

    @OnClick(R.id.dialog_flash_guide_flash)
    public void onClickFlash(){
        dismiss();
    }

    @OnClick(R.id.dialog_flash_guide_personal_shopper)
    public void onClickPersonalShopper(){
        dismiss();
    }

    @OnClick(R.id.dialog_flash_guide_profil)
    public void onClickProfil(){
        dismiss();
    }

    @OnClick(R.id.dialog_flash_guide_like)
    public void onClickLike(){
        dismiss();
    }

    @OnClick(R.id.dialog_flash_guide_cart)
    public void onClickCart(){
        dismiss();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.dialog_flash_guide_v3;
    }

    @Override
    protected int getIconImageResource() {
        // This dialog has no icon: it returns -1 as the resource here and null as the image view
        // below.
        return -1;
    }

    @Override
    protected ImageView getIconImageView() {
        return null;
    }
}
