/*
 * Shows an introductory personal-shopper dialog with a single create action. Tapping create clears
 * the dismiss listener, opens the first personal-shopper step with an empty bundle, and then
 * dismisses. As an OnDismissZoomdleDialogListener, this dialog opens the camera screen from
 * onDismiss.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.utils.GotoUtils;

public class PersonalShopperFirstContact extends ZoomdleDialogParent implements ZoomdleDialogParent.OnDismissZoomdleDialogListener  {
    private static final String TAG = PersonalShopperFirstContact.class.getSimpleName();
    private static final boolean DEBUG_MODE = (ZoomdleApplication.DEBUG_MODE);

    @Bind(R.id.personal_shopper_icon)
    ImageView mPersonalShopperIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static PersonalShopperFirstContact newInstance(Bundle bundle) {
        PersonalShopperFirstContact personalShopperFirstContact = new PersonalShopperFirstContact();
        personalShopperFirstContact.setArguments(bundle);
        return personalShopperFirstContact;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_personal_shopper_first_contact_v3;
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_personal_shopper_top_icon;
    }

    @Override
    protected ImageView getIconImageView() {
        return mPersonalShopperIcon;
    }

    @OnClick(R.id.personal_shopper_first_contact_create)
    public void onClickCreateProfil(View v) {

        // The dismiss listener is cleared before dismiss() is called on the last line of this
        // method.
        setOnDismissZoomdleDialogV3(null);

        // Go to personal shopper
        GotoUtils.goToPersonalShopperFirst(getActivity(), new Bundle());
        dismiss();
    }

    @Override
    public void onDismiss(Context context) {
        // The Context argument is not used; navigation goes through getActivity() with an empty
        // bundle.
        GotoUtils.goToCamera(getActivity(), new Bundle());
    }
}
