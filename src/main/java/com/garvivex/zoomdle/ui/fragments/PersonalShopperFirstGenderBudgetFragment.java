/*
 * First step of the personal shopper survey: the user picks a gender by touching a picture and
 * enters a minimum and maximum budget. onResume refills the widgets from the shared
 * PersonalShopperModel held by PersonalShopperHandler. Touches on the mask image update
 * mPersonalShopperCurrentGender and the highlight, and the floating button or the Done key runs
 * onClickNext. That method validates through isValidValues and writes gender and budgets into the
 * model. It then either uploads the survey in edit mode, whose result comes back as a
 * SetPersonalShopperEvent on the bus, or opens the second step.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnTouch;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.model.PersonalShopperModel;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.squareup.otto.Subscribe;

public class PersonalShopperFirstGenderBudgetFragment extends ZoomdleFragment {
    @Bind(R.id.personal_shopper_budget_min)
    EditText mPersonalShopperBudgetMin;
    @Bind(R.id.personal_shopper_budget_max)
    EditText mPersonalShopperBudgetMax;
    @Bind(R.id.personal_shopper_budget_min_input_layout)
    TextInputLayout mPersonalShopperBudgetMinInputLayout;
    @Bind(R.id.personal_shopper_budget_max_input_layout)
    TextInputLayout mPersonalShopperBudgetMaxInputLayout;
    @Bind(R.id.personal_shopper_gender_man_mask)
    ImageView mPersonalShopperGenderManMask;
    @Bind(R.id.personal_shopper_gender_woman_mask)
    ImageView mPersonalShopperGenderWomanMask;
    @Bind(R.id.personal_shopper_gender_man_picture)
    ImageView mPersonalShopperGenderManPicture;
    @Bind(R.id.personal_shopper_gender_woman_picture)
    ImageView mPersonalShopperGenderWomanPicture;
    @Bind(R.id.personal_shopper_gender_man_text)
    TextView mPersonalShopperGenderManText;
    @Bind(R.id.personal_shopper_gender_woman_text)
    TextView mPersonalShopperGenderWomanText;
    /**
     * Set to "1" when the man side is touched and "2" for the woman side, or loaded from the
     * model; null means no choice yet, which drives firstGenderMaskAndText and the gender error in
     * isValidValues.
     */
    private String mPersonalShopperCurrentGender = null;
    /**
     * Set only by newInstance from the arguments; when true and the gender did not change,
     * onClickNext uploads the survey instead of opening the second step.
     */
    private boolean mIsEdit;


    /**
     * Create a new instance of PersonalShopperFirstGenderBudgetFragment.
     *
     * @param args to give to the fragment
     * @return a new instance of PersonalShopperFirstGenderBudgetFragment
     */
    public static PersonalShopperFirstGenderBudgetFragment newInstance(Bundle args) {
        PersonalShopperFirstGenderBudgetFragment
                personalShopperFirstGenderBudgetFragment =
                new PersonalShopperFirstGenderBudgetFragment();
        personalShopperFirstGenderBudgetFragment.setArguments(args);
        // args must be non-null because containsKey is called on it; without the key mIsEdit keeps
        // its default false.
        if (args.containsKey("com.zoomdle.Constant.edit_personal_shopper")) {
            personalShopperFirstGenderBudgetFragment.mIsEdit = args.getBoolean
                    ("com.zoomdle.Constant.edit_personal_shopper");
        }
        return personalShopperFirstGenderBudgetFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_ps_first_step));
        View view = inflater.inflate(R.layout.fragment_personal_shopper_first_gender_budget_v3,
                container, false);
        // Binding must happen here, before onResume, which reads the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Alpha 10 out of 255 leaves both masks nearly invisible on screen while they still serve
        // as the hit areas that onTouchGenderManMask samples.
        mPersonalShopperGenderManMask.setImageAlpha(10);
        mPersonalShopperGenderWomanMask.setImageAlpha(10);
        PersonalShopperModel personalShopperModel = PersonalShopperHandler.getInstance(getActivity())
                .getPersonalShopperModel();
        String gender = personalShopperModel.getGender();
        int budgetMin = personalShopperModel.getBudgetMin();
        int budgetMax = personalShopperModel.getBudgetMax();
        // Zero or negative budgets count as unset and leave the field untouched; for example
        // budgetMin 0 and budgetMax 150 fill only the maximum field with "150".
        if (budgetMin > 0) {
            mPersonalShopperBudgetMin.setText("" + budgetMin);
        }
        if (budgetMax > 0) {
            mPersonalShopperBudgetMax.setText("" + budgetMax);
        }
        mPersonalShopperCurrentGender = gender;
        // A gender already stored in the model, such as when editing, is shown as selected;
        // otherwise both sides are greyed out.
        if(mPersonalShopperCurrentGender == null){
            firstGenderMaskAndText();
        }else {
            setGenderMaskAndText();
        }
    }



    /**
     * Checks gender and both budgets and marks each bad widget through UIUtils.showError; a
     * message and focus change happen only while isValid is still true at that check, so the user
     * is told about the first problem found.
     */
    private boolean isValidValues() {
        boolean isValid = true;
        if (mPersonalShopperCurrentGender == null) {
            isValid = false;
            UIUtils.showError(mPersonalShopperGenderManPicture);
            UIUtils.showError(mPersonalShopperGenderWomanPicture);
            showMessageForUser(getString(R.string.personal_shopper_error_gender), true);
        }
        String budgetMinStr = mPersonalShopperBudgetMin.getText().toString();
        String budgetMaxStr = mPersonalShopperBudgetMax.getText().toString();

        // -1 marks a budget that was not parsed, so the zero and ordering checks below can still
        // run.
        int budgetMinInt = -1;
        int budgetMaxInt = -1;

        // Empty text or text longer than six characters is rejected before parsing; a six-digit
        // value is at most 999999 and fits in an int.
        if (budgetMinStr.length() != 0 && budgetMinStr.length() <= 6) {
            budgetMinInt = Integer.parseInt(budgetMinStr);
        } else {
            if (isValid) {
                mPersonalShopperBudgetMin.requestFocus();
                showMessageForUser(getString(R.string.error_ps_budget_min_not_valid), true);
            }
            UIUtils.showError(mPersonalShopperBudgetMinInputLayout);
            isValid = false;
        }

        if (budgetMaxStr.length() != 0 && budgetMaxStr.length() <= 6) {
            budgetMaxInt = Integer.parseInt(budgetMaxStr);
        } else {
            if (isValid) {
                mPersonalShopperBudgetMax.requestFocus();
                showMessageForUser(getString(R.string.error_ps_budget_max_not_valid), true);
            }
            isValid = UIUtils.showError(mPersonalShopperBudgetMaxInputLayout);
        }

        // Zero passes the length check, for example "0" or "000", but is not accepted as a budget.
        if (budgetMinInt == 0) {
            if (isValid) {
                showMessageForUser(getString(R.string.error_ps_budget_min_not_valid), true);
            }
            isValid = UIUtils.showError(mPersonalShopperBudgetMinInputLayout);
        }

        if (budgetMaxInt == 0) {
            if (isValid) {
                showMessageForUser(getString(R.string.error_ps_budget_max_not_valid), true);
            }
            isValid = UIUtils.showError(mPersonalShopperBudgetMaxInputLayout);
        }

        // Example: min "200" and max "150" give 200 > 150, so the min-higher-than-max message
        // appears if nothing earlier failed; with max empty, budgetMaxInt stays -1 and any parsed
        // minimum also lands here.
        if (budgetMinInt > budgetMaxInt) {
            if (isValid) {
                showMessageForUser(getString(R.string.error_ps_budget_min_higher_than_max), true);
                UIUtils.showError(mPersonalShopperBudgetMinInputLayout);
                mPersonalShopperBudgetMax.requestFocus();
            }
            isValid = UIUtils.showError(mPersonalShopperBudgetMaxInputLayout);
        }
        return isValid;
    }

    /**
     * Returns gender when it matches, ignoring case, an array entry reached by the loop, and "M."
     * otherwise; null or empty input sets boolfind first, so the loop is skipped and "M." is
     * returned.
     */
    public String getGenderId(String gender) {
        String Szendist;
        boolean boolfind = false;
        int cpt = 0;
        String[] mGenderArray = getResources().getStringArray(R.array.gender_array);
        Szendist = "M.";

        if (gender == null || gender.length() == 0)
            boolfind = true;
        int lenght = mGenderArray.length - 1;
        while ((!boolfind) && cpt < lenght) {
            if (mGenderArray[cpt].equalsIgnoreCase(gender)) {
                Szendist = gender;
                boolfind = true;
            }
            cpt++;
        }
        return Szendist;
    }


    /**
     * Any non-null value other than "1" highlights the woman side; only "1" selects the man
     * picture and text colour.
     */
    private void setGenderMaskAndText() {

        if ("1".equals(mPersonalShopperCurrentGender)) {
            mPersonalShopperGenderManPicture.setImageResource(R.drawable.homme_select);
            mPersonalShopperGenderWomanPicture.setImageResource(R.drawable.femme_no_select);
            mPersonalShopperGenderManText.setTextColor(getResources().getColor(R.color.zoomdle_text_black_v3));
            mPersonalShopperGenderWomanText.setTextColor(getResources().getColor(R.color.zoomdle_text_disable_v3));

        } else {
            mPersonalShopperGenderWomanPicture.setImageResource(R.drawable.femme_select);
            mPersonalShopperGenderManPicture.setImageResource(R.drawable.homme_no_select);
            mPersonalShopperGenderManText.setTextColor(getResources().getColor(R.color.zoomdle_text_disable_v3));
            mPersonalShopperGenderWomanText.setTextColor(getResources().getColor(R.color.zoomdle_text_black_v3));
        }
    }

    private void firstGenderMaskAndText() {
        mPersonalShopperGenderWomanPicture.setImageResource(R.drawable.femme_no_select);
        mPersonalShopperGenderWomanText.setTextColor(getResources().getColor(R.color.zoomdle_text_disable_v3));
        mPersonalShopperGenderManPicture.setImageResource(R.drawable.homme_no_select);
        mPersonalShopperGenderManText.setTextColor(getResources().getColor(R.color.zoomdle_text_disable_v3));
    }

    /**
     * Does nothing unless isValidValues passes; the Integer.parseInt calls below rely on both
     * budget texts having been accepted there.
     */
    private void onClickNext() {
        if (isValidValues()) {
            PersonalShopperModel personalShopperModel = PersonalShopperHandler
                    .getInstance(getActivity()).getPersonalShopperModel();
            boolean genderedited = false;
            // A stored gender that differs from the current choice removes the stored model and
            // continues with the one the handler returns afterwards; genderedited then sends the
            // user to the second step even in edit mode.
            if (personalShopperModel.getGender() != null && !personalShopperModel.getGender()
                    .equals(mPersonalShopperCurrentGender)) {
                genderedited = true;
                PersonalShopperHandler.getInstance(getActivity()).removePersonalShopperModel();
                personalShopperModel = PersonalShopperHandler.getInstance(getActivity())
                        .getPersonalShopperModel();
            }
            personalShopperModel.setGender(mPersonalShopperCurrentGender);
            String budgetMax = mPersonalShopperBudgetMax.getText().toString();
            String budgetMin = mPersonalShopperBudgetMin.getText().toString();
            personalShopperModel.setBudgetMax(Integer.parseInt(budgetMax));
            personalShopperModel.setBudgetMin(Integer.parseInt(budgetMin));
            if (mIsEdit && !genderedited) {
                PersonalShopperHandler.getInstance(getActivity()).uploadPersonalShopperSurvey();
            } else {
                GotoUtils.goToPersonalShopperSecond(getActivity(), new Bundle());
            }
        }
    }


    /*******************************************************************************************
     * Event bus method
     *******************************************************************************************/

    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent event) {
        // Answers the upload started in onClickNext: on success the fragment leaves through a back
        // press, on error the inherited manageEventError handles it.
        if (event.isError()) {
            manageEventError(event);
        } else {
            getActivity().onBackPressed();
        }
    }




    /*******************************************************************************************
     * Methods behavior
     *******************************************************************************************/

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);

                UATracker.getInstance(getActivity()).trackEvent(
                        PersonalShopperFirstGenderBudgetFragment.this.getString(
                                R.string.ua_event_ps_first_step_validate));

                // With gender and minimum filled but the maximum empty and not focused, the first
                // press moves focus to the maximum field and opens the keyboard instead of
                // validating; a second press finds the field focused and goes on to onClickNext.
                if (mPersonalShopperCurrentGender != null
                        && mPersonalShopperBudgetMin.getText().length() > 0
                        && mPersonalShopperBudgetMax.getText().length() == 0
                        && !mPersonalShopperBudgetMax.hasFocus()) {
                    mPersonalShopperBudgetMax.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mPersonalShopperBudgetMax, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    onClickNext();
                }
            }
        };
    }

    @Override
    protected int getFloatingButtonResourceImage() {
        return R.drawable.ic_chevron_right_white_24dp;
    }

    @Override
    protected ColorStateList getFloatingButtonColor() {
        return getResources().getColorStateList(R.color.zoomdle_color_primary);
    }

    /**
     * Reads the pixel under the touch point from both masks; a non-zero man pixel selects "1",
     * otherwise a non-zero woman pixel selects "2", and a touch where both are zero changes
     * nothing. Returning false leaves the event unconsumed.
     */
    @OnTouch(R.id.personal_shopper_gender_man_mask)
    public boolean onTouchGenderManMask(View v, MotionEvent event) {
        int manPixel = UIUtils.getPixelFromImageView(event.getX(), event.getY(),
                mPersonalShopperGenderManMask);
        int womanPixel = UIUtils.getPixelFromImageView(event.getX(), event.getY(),
                mPersonalShopperGenderWomanMask);
        if (womanPixel != 0 || manPixel != 0) {
            if (manPixel == 0) {
                mPersonalShopperCurrentGender = "2";
            } else {
                mPersonalShopperCurrentGender = "1";
            }
            setGenderMaskAndText();
        }
        return false;
    }

    @OnEditorAction(R.id.personal_shopper_budget_max)
    public boolean onBudgetMaxDone(TextView tv, int actionId, KeyEvent event) {
        hideKeyboard(tv);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickNext();
        }
        return true;
    }

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.personal_shopper_fragment_v3_title);
    }


    /*******************************************************************************************
     * Override inherited
     *******************************************************************************************/

    @Override
    public void onStart() {
        // Otto delivers SetPersonalShopperEvent to this fragment only between this register and
        // the unregister in onStop.
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
