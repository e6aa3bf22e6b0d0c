/*
 * Shows a dialog that sums up the user's personal-shopper profile in four underlined lines
 * (brands, budget, liked looks, sizes). On each resume it reads the profile model from
 * PersonalShopperHandler and builds each line as a sentence, or as a "not set" text when that part
 * is empty. Tapping a row dismisses the dialog and opens the matching personal-shopper step with a
 * bundle whose edit flag is set to true.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.LookModel;
import com.garvivex.zoomdle.model.PersonalShopperModel;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.List;
import java.util.Set;

/**
 * The parent inflates getLayoutId(), binds views, and then calls onBinded with the inflated view.
 * It also uses getIconImageView and getIconImageResource for the header icon.
 */
public class PersonalShopperEditProfileDialog extends ZoomdleDialogParent {

    @Bind(R.id.dialog_personal_shopper_edit_brands_text)
    TextView mPersonalShopperEditBrandsTextView;

    @Bind(R.id.dialog_personal_shopper_edit_budget_text)
    TextView mPersonalShopperEditBudgetTextView;

    @Bind(R.id.dialog_personal_shopper_edit_look_text)
    TextView mPersonalShopperEditLookTextView;

    @Bind(R.id.dialog_personal_shopper_edit_size_text)
    TextView mPersonalShopperEditSizeTextView;

    @Bind(R.id.icone_money)
    ImageView mIconMoney;

    @Bind(R.id.icone_heart_v3)
    ImageView mIconHeart;

    @Bind(R.id.icone_size)
    ImageView mIconSize;

    @Bind(R.id.icone_brands)
    ImageView mIconBrands;

    @Bind(R.id.dialog_personal_shopper_edit_icon)
    ImageView mDialogIcon;

    public PersonalShopperEditProfileDialog() {
        super();
    }

    /**
     * All three personal-shopper dialogs use the same top icon.
     */
    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_personal_shopper_top_icon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_personal_shopper_edit_v3;
    }

    @Override
    protected ImageView getIconImageView() {
        // This is only non-null after binding, because mDialogIcon is filled by the view binder.
        return mDialogIcon;
    }

    /**
     * Arguments go through setArguments so the system can rebuild the fragment from them. That is
     * why creation goes through this factory and the public no-arg constructor is kept.
     */
    public static PersonalShopperEditProfileDialog newInstance(Bundle bundle) {
        PersonalShopperEditProfileDialog fragment = new PersonalShopperEditProfileDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The dialog takes no inputs, so an empty bundle is passed; everything shown comes from the
     * model at resume time.
     */
    public static void showDialog(FragmentManager fm, String tag) {
        Bundle bundle = new Bundle();

        PersonalShopperEditProfileDialog dialog = PersonalShopperEditProfileDialog.newInstance(bundle);

        dialog.show(fm, tag);
    }


    /**
     * The four row icons get the primary tint once after binding. They are redrawn with
     * invalidate() so the tint shows right away.
     */
    @Override
    protected void onBinded(View inflatedView) {
       // Tint images
        UIUtils.applyPrimaryTint(mIconMoney);
        UIUtils.applyPrimaryTint(mIconHeart);
        UIUtils.applyPrimaryTint(mIconSize);
        UIUtils.applyPrimaryTint(mIconBrands);
        mIconMoney.invalidate();
        mIconHeart.invalidate();
        mIconSize.invalidate();
        mIconBrands.invalidate();
    }

    /**
     * The text is rebuilt every time the dialog resumes, so each resume shows whatever the
     * handler's model holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Set text of text view
        initTextViews();
    }

    /**
     * Each text view gets its sentence, then the underline flag is OR-ed into its current paint
     * flags. This keeps any other flags already set.
     */
    private void initTextViews() {
        PersonalShopperModel personalShopperModel = PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel();
        mPersonalShopperEditBrandsTextView.setText(getBrandViewText(personalShopperModel));
        mPersonalShopperEditBrandsTextView.setPaintFlags(mPersonalShopperEditBrandsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPersonalShopperEditBudgetTextView.setText(getBudgetViewText(personalShopperModel));
        mPersonalShopperEditBudgetTextView.setPaintFlags(mPersonalShopperEditBudgetTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPersonalShopperEditLookTextView.setText(getLookViewText(personalShopperModel));
        mPersonalShopperEditLookTextView.setPaintFlags(mPersonalShopperEditLookTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPersonalShopperEditSizeTextView.setText(getSizeViewText(personalShopperModel));
        mPersonalShopperEditSizeTextView.setPaintFlags(mPersonalShopperEditSizeTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Builds the brands sentence with a prefix, the first name, comma-separated middle names, and
     * " and " plus the last name. For example, with [A, B, C] the result is the plural prefix
     * followed by " A, B and C". With [A] it is the singular prefix followed by " A". A null or
     * empty list gives the "no brand" text.
     */
    private String getBrandViewText(PersonalShopperModel personalShopperModel) {
        String viewText;
        List<BrandModel> brands = personalShopperModel.getBrandsFavorites();

        if (brands != null && brands.size() > 0) {
            StringBuilder sbViewText = new StringBuilder();

            // Singular or plural prefix
            if (brands.size() == 1) {
                sbViewText.append(getResources().getString(R.string.personal_shopper_edit_brands_singular_text));
            } else {
                sbViewText.append(getResources().getString(R.string.personal_shopper_edit_brands_text));
            }
            sbViewText.append(" ").append(brands.get(0).getBrandName());

            // The loop covers indexes 1 to size-2 only, so it skips the first and last names. With
            // one or two brands it does not run at all.
            for (int i = 1; i < brands.size() - 1; ++i) {
                sbViewText.append(", ").append(brands.get(i).getBrandName());
            }

            // With more than one element, the last one is joined with "and"
            if ((brands.size() - 1) != 0) {
                sbViewText.append(" ").append(getResources().getString(R.string.and)).append(" ").append(brands.get(brands.size() - 1).getBrandName());
            }

            viewText = sbViewText.toString();
        } else {
            viewText = getResources().getString(R.string.personal_shopper_edit_no_brand_found);
        }

        return viewText;
    }

    /**
     * All three sizes must be non-null and non-empty. If any one is missing, the whole line falls
     * back to the "no size" text.
     */
    private String getSizeViewText(PersonalShopperModel personalShopperModel) {
        String viewText;
        String top = personalShopperModel.getTopSize();
        String bot = personalShopperModel.getPantSize();
        String foot = personalShopperModel.getShoesSize();

        if (top != null && top.length() > 0 && bot != null && bot.length() > 0 && foot != null && foot.length() > 0) {
            // With top "M", pant "40" and shoes "42", the line reads first-text " M", second-text
            // " 40", third-text " 42". There is a comma before the second part and only a space
            // before the third.
            viewText = getResources().getString(R.string.personal_shopper_edit_size_first_text) + " " + top;
            viewText += ", " + getResources().getString(R.string.personal_shopper_edit_size_second_text) + " " + bot;
            viewText += " " + getResources().getString(R.string.personal_shopper_edit_size_third_text) + " " + foot;
        } else {
            viewText = getResources().getString(R.string.personal_shopper_edit_no_size_found);
        }

        return viewText;
    }

    /**
     * Uses the same joining rules as the brands text, applied to the liked looks. Because the
     * source is a Set, the names appear in the set's iteration order.
     */
    private String getLookViewText(PersonalShopperModel personalShopperModel) {
        String viewText;
        Set<LookModel> looks = personalShopperModel.getLikeLookModelSet();

        if (looks != null && looks.size() > 0) {
            StringBuilder sbViewText = new StringBuilder();

            // Singular or plural prefix
            if (looks.size() == 1) {
                sbViewText.append(getResources().getString(R.string.personal_shopper_edit_look_singular_text));
            } else {
                sbViewText.append(getResources().getString(R.string.personal_shopper_edit_look_text));
            }

            // Convert to array to access data
            LookModel lookArray[] = looks.toArray(new LookModel[looks.size()]);

            sbViewText.append(" ").append(lookArray[0].getLookName());

            for (int i = 1; i < lookArray.length - 1; ++i) {
                sbViewText.append(", ").append(lookArray[i].getLookName());
            }

            // With more than one element, the last one is joined with "and"
            if ((lookArray.length - 1) != 0) {
                sbViewText.append(" ").append(getResources().getString(R.string.and)).append(" ").append(lookArray[lookArray.length - 1].getLookName());
            }

            viewText = sbViewText.toString();
        } else {
            viewText = getResources().getString(R.string.personal_shopper_edit_no_Look_found);
        }

        return viewText;
    }

    /**
     * A budget of 0 or less counts as unset. Otherwise 150 becomes the budget text followed by "
     * 150€".
     */
    private String getBudgetViewText(PersonalShopperModel personalShopperModel) {
        String viewText;
        int budget = personalShopperModel.getBudgetMax();

        if (budget <= 0) {
            viewText = getResources().getString(R.string.personal_shopper_edit_no_budget_found);
        } else {
            viewText = getResources().getString(R.string.personal_shopper_edit_budget_text) + " " + budget + "€";
        }

        return viewText;
    }

    /**
     * Each row handler dismisses this dialog first, then navigates with a fresh edit bundle built
     * by getEditBundle.
     */
    @OnClick(R.id.dialog_personal_shopper_edit_brands_layout)
    public void onClickBrandsLayout() {
        // Dismiss
        dismiss();

        // Go to personal shopper
        Bundle bundle = getEditBundle();
        GotoUtils.goToPersonalShopperFourth(getActivity(), bundle);
    }

    @OnClick(R.id.dialog_personal_shopper_edit_budget_layout)
    public void onClickBudgetLayout() {
        // Dismiss
        dismiss();

        // Go to personal shopper
        Bundle bundle = getEditBundle();
        // Unlike the other three steps, the budget step is opened with an extra true argument.
        GotoUtils.goToPersonalShopperFirst(getActivity(), bundle, true);
    }

    @OnClick(R.id.dialog_personal_shopper_edit_look_layout)
    public void onClickLookLayout() {
        // Dismiss
        dismiss();

        // Go to personal shopper
        Bundle bundle = getEditBundle();
        GotoUtils.goToPersonalShopperSecond(getActivity(), bundle);
    }

    @OnClick(R.id.dialog_personal_shopper_edit_size_layout)
    public void onClickSizeLayout() {
        // Dismiss
        dismiss();

        // Go to personal shopper
        Bundle bundle = getEditBundle();
        GotoUtils.goToPersonalShopperThird(getActivity(), bundle);
    }

    /**
     * The screens opened from here get this boolean key set to true. A new bundle is built on each
     * call, so the handlers never share one.
     */
    private Bundle getEditBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.zoomdle.Constant.edit_personal_shopper", true);
        return bundle;
    }
}
