/*
 * Shows the saved personal-shopper preferences as four underlined summary lines: brands, budget,
 * liked looks and sizes. onCreateView inflates the layout, binds the views and tints the icons.
 * onResume reads the model from the PersonalShopperHandler singleton and rebuilds every line, so
 * changes made on other screens appear on return. Tapping a row opens the matching step through
 * GotoUtils, with a bundle flagged for editing.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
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

public class PersonalShopperEditFragment extends ZoomdleFragment {

    @Bind(R.id.icone_money) ImageView mIconMoney;
    @Bind(R.id.icone_heart_v3) ImageView mIconHeart;
    @Bind(R.id.icone_size) ImageView mIconSize;
    @Bind(R.id.icone_brands) ImageView mIconBrands;

    @Bind(R.id.personal_shopper_edit_brands_text) TextView mPersonalShopperEditBrandsTextView;
    @Bind(R.id.personal_shopper_edit_budget_text) TextView mPersonalShopperEditBudgetTextView;
    @Bind(R.id.personal_shopper_edit_look_text) TextView mPersonalShopperEditLookTextView;
    @Bind(R.id.personal_shopper_edit_size_text) TextView mPersonalShopperEditSizeTextView;

    /**
     * The caller's bundle becomes the fragment arguments unchanged.
     */
    public static PersonalShopperEditFragment newInstance(Bundle b) {
        PersonalShopperEditFragment f = new PersonalShopperEditFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_shopper_edit_v3, container, false);
        // Binding must come before the tint calls, because the icon fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);

        UIUtils.applyPrimaryTint(mIconMoney);
        UIUtils.applyPrimaryTint(mIconHeart);
        UIUtils.applyPrimaryTint(mIconSize);
        UIUtils.applyPrimaryTint(mIconBrands);

        return view;
    }

    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Texts are rebuilt on every resume, not only at creation, so they reflect the model as it
        // is after any edit step the user returns from.
        initTextViews();
    }

    private void initTextViews() {
        // The model is fetched again on each call, so the four builders below all read the same
        // snapshot.
        PersonalShopperModel personalShopperModel = PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel();

        mPersonalShopperEditBrandsTextView.setText(getBrandViewText(personalShopperModel));
        // OR-ing with the current flags adds underlining while keeping any paint flags already
        // set.
        mPersonalShopperEditBrandsTextView.setPaintFlags(mPersonalShopperEditBrandsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPersonalShopperEditBudgetTextView.setText(getBudgetViewText(personalShopperModel));
        mPersonalShopperEditBudgetTextView.setPaintFlags(mPersonalShopperEditBudgetTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPersonalShopperEditLookTextView.setText(getLookViewText(personalShopperModel));
        mPersonalShopperEditLookTextView.setPaintFlags(mPersonalShopperEditLookTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPersonalShopperEditSizeTextView.setText(getSizeViewText(personalShopperModel));
        mPersonalShopperEditSizeTextView.setPaintFlags(mPersonalShopperEditSizeTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Joins brand names as "prefix A, B and C". With three brands this gives the plural prefix, "
     * A", then ", B" from the loop, then " and C". With one brand it gives the singular prefix and
     * " A" only. A null or empty list yields the no-brand string.
     */
    private String getBrandViewText(PersonalShopperModel personalShopperModel) {
        String brandViewText;
        List<BrandModel> brands = personalShopperModel.getBrandsFavorites();
        if (brands != null && brands.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            if (brands.size() == 1) {
                stringBuilder.append(getResources().getString(R.string.personal_shopper_edit_brands_singular_text));
            } else {
                stringBuilder.append(getResources().getString(R.string.personal_shopper_edit_brands_text));
            }
            stringBuilder.append(" ").append(brands.get(0).getBrandName());
            // Covers only the middle items, indexes 1 to size-2. With two brands it does not run,
            // giving "prefix A and B".
            for (int i = 1; i < brands.size() - 1; i++) {
                stringBuilder.append(", ").append(brands.get(i).getBrandName());
            }
            // Skipped when there is exactly one brand, so the first name is never repeated after
            // "and".
            if (brands.size() - 1 != 0) {
                stringBuilder.append(" ").append(getResources().getString(R.string.and)).append(" ").append(brands.get(brands.size() - 1).getBrandName());
            }
            brandViewText = stringBuilder.toString();
        } else {
            brandViewText = getResources().getString(R.string.personal_shopper_edit_no_brand_found);
        }
        return brandViewText;
    }

    /**
     * Needs all three sizes non-null and non-empty. If any one is missing, the whole line falls
     * back to the no-size string rather than showing partial sizes. Example with top M, pant 40
     * and shoes 42: first text + " M, " + second text + " 40 " + third text + " 42".
     */
    private String getSizeViewText(PersonalShopperModel personalShopperModel) {
        String sizeViewText;
        String topSize = personalShopperModel.getTopSize();
        String bottomSize = personalShopperModel.getPantSize();
        String shoesSize = personalShopperModel.getShoesSize();
        if (topSize != null && topSize.length() > 0 &&
                bottomSize != null && bottomSize.length() > 0 &&
                shoesSize != null && shoesSize.length() > 0) {
            sizeViewText = getResources().getString(R.string.personal_shopper_edit_size_first_text)
                    + " " + topSize + ", "
                    + getResources().getString(R.string.personal_shopper_edit_size_second_text)
                    + " " + bottomSize + " " + getResources().getString(R.string.personal_shopper_edit_size_third_text) + " " + shoesSize;
        } else {
            sizeViewText = getResources().getString(R.string.personal_shopper_edit_no_size_found);
        }
        return sizeViewText;
    }

    /**
     * Uses the same "prefix A, B and C" join as the brand text, but over a Set, so names appear in
     * the set's iteration order.
     */
    private String getLookViewText(PersonalShopperModel personalShopperModel) {
        String LookViewText;
        Set<LookModel> looks = personalShopperModel.getLikeLookModelSet();
        if (looks != null && looks.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            if (looks.size() == 1) {
                stringBuilder.append(getResources().getString(R.string.personal_shopper_edit_look_singular_text));
            } else {
                stringBuilder.append(getResources().getString(R.string.personal_shopper_edit_look_text));
            }
            // The set is copied to an array to get indexed access to the first, middle and last
            // looks.
            LookModel[] lookArray = looks.toArray(new LookModel[looks.size()]);
            stringBuilder.append(" ").append(lookArray[0].getLookName());
            for (int i = 1; i < lookArray.length - 1; i++) {
                stringBuilder.append(", ").append(lookArray[i].getLookName());
            }
            if (lookArray.length - 1 != 0) {
                stringBuilder.append(" ").append(getResources().getString(R.string.and)).append(" ").append(lookArray[lookArray.length - 1].getLookName());
            }
            LookViewText = stringBuilder.toString();
        } else {
            LookViewText = getResources().getString(R.string.personal_shopper_edit_no_Look_found);
        }
        return LookViewText;
    }

    /**
     * A budget of zero or less counts as unset. For example, 150 becomes the budget prefix + "
     * 150€", with the euro sign appended directly after the number.
     */
    private String getBudgetViewText(PersonalShopperModel personalShopperModel) {
        String BudgetViewText;
        int budgetMax = personalShopperModel.getBudgetMax();
        if (budgetMax <= 0) {
            BudgetViewText = getResources().getString(R.string.personal_shopper_edit_no_budget_found);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getResources().getString(R.string.personal_shopper_edit_budget_text)).append(" ")
                    .append(budgetMax).append("€");
            BudgetViewText = stringBuilder.toString();
        }
        return BudgetViewText;
    }

    /**
     * Each row opens a different step. Brands goes to the fourth step, budget to the first (with
     * an extra true argument), looks to the second and sizes to the third.
     */
    @OnClick(R.id.personal_shopper_edit_brands_layout)
    public void onClickBrandsLayout() {
        Bundle b = getEditBundle();
        GotoUtils.goToPersonalShopperFourth(getActivity(), b);
    }

    @OnClick(R.id.personal_shopper_edit_budget_layout)
    public void onClickBudgetLayout() {
        Bundle b = getEditBundle();
        GotoUtils.goToPersonalShopperFirst(getActivity(), b, true);
    }

    @OnClick(R.id.personal_shopper_edit_look_layout)
    public void onClickLookLayout() {
        Bundle b = getEditBundle();
        GotoUtils.goToPersonalShopperSecond(getActivity(), b);
    }

    @OnClick(R.id.personal_shopper_edit_size_layout)
    public void onClickSizeLayout() {
        Bundle b = getEditBundle();
        GotoUtils.goToPersonalShopperThird(getActivity(), b);
    }

    /**
     * A new Bundle is built per click, so nothing carries over between taps. The target screens
     * receive the boolean under this key set to true.
     */
    private Bundle getEditBundle() {
        Bundle b = new Bundle();
        b.putBoolean("com.zoomdle.Constant.edit_personal_shopper", true);
        return b;
    }
}
