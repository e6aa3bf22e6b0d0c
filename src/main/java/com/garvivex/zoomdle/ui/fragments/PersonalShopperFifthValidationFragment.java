/*
 * Runs the final step of a personal-shopper survey: it shows the logged-in user's name, birth date
 * and phone number for editing, validates them, and submits both a customer update and the
 * collected survey profile. onResume either sends a guest to login or copies the stored UserModel
 * into the fields and keeps it in mUserModel, and checkFields marks invalid inputs and writes
 * valid values back into that model. onFinalValidationClicked sends two web calls, logs analytics
 * events and shows a loader. The SetPersonalShopperEvent, received on the bus only between onStart
 * and onStop, hides the loader and either reports the error or navigates home with a thank-you
 * dialog.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.LookModel;
import com.garvivex.zoomdle.model.PersonalShopperModel;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.dialogs.PersonalShopperSurveyValidationDoneDialog;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.CountryUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.SecurityKeyUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class PersonalShopperFifthValidationFragment extends ZoomdleFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; the text views hold the values, while the
     * TextInputLayout wrappers are what checkFields marks on error.
     */
    @Bind(R.id.profile_lastname)
    public EditText mProfileLastname;

    @Bind(R.id.profile_firstname)
    public EditText mProfileFirstname;

    @Bind(R.id.profile_birth_date)
    public TextView mProfileBirthDate;

    @Bind(R.id.profile_phone_number)
    public TextView mProfilePhoneNumber;

    @Bind(R.id.profile_lastname_input_layout)
    public TextInputLayout mProfileLastnameTextInput;

    @Bind(R.id.profile_firstname_input_layout)
    public TextInputLayout mProfileFirstnameTextInput;

    @Bind(R.id.profile_phone_number_input_layout)
    public TextInputLayout mProfilePhoneNumberTextInput;

    @Bind(R.id.profile_birthdate_root)
    public TextInputLayout mProfileBirthdateRoot;

    /**
     * Assigned only in onResume when a user is logged in; checkFields and the submit path
     * dereference it, so both rely on onResume having taken that branch first.
     */
    private UserModel mUserModel;

    /**
     * The given bundle becomes the fragment's arguments unchanged.
     */
    public static PersonalShopperFifthValidationFragment newInstance(Bundle b) {
        PersonalShopperFifthValidationFragment fragment = new PersonalShopperFifthValidationFragment();
        fragment.setArguments(b);
        return fragment;
    }

    public PersonalShopperFifthValidationFragment() {
    }

    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_ps_fifth_step));
        View v = inflater.inflate(R.layout.fragment_personal_shopper_fifth_account_v3,
                container, false);
        // Binding must follow inflation and precede onResume, which writes into the bound fields.
        ButterKnife.bind(this, v);

        // ADJUST_PAN pans the host activity's whole window instead of resizing it when the
        // keyboard opens, so the layout keeps its size.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so a result event posted while the fragment is stopped
        // does not reach onSetPersonalShopperEvent.
        BusUtils.bus.register(this);
        // Runs on every start, which comes before onResume refills the form.
        clearSession();
    }

    private void clearSession() {
        SecurityKeyUtils.getInstance().clearSession();
    }

    @Override
    public boolean mustAnimate() {
        return true;
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A guest is sent to login with two flags in the bundle and the fields are left as they
        // are; otherwise the form is refilled from the stored model on every resume, replacing any
        // edits not yet saved.
        if (!UserHandler.getInstance(getActivity()).isLogged()) {
            Bundle b = new Bundle();
            b.putBoolean("shouldGoBack", true);
            b.putBoolean("com.zoomdle.Constant.from_survey", true);
            GotoUtils.goToUserLogin(getActivity(), b);
        } else {
            mUserModel = UserHandler.getInstance(getActivity()).getUserModel();
            mProfileLastname.setText(mUserModel.getLastName());
            mProfileFirstname.setText(mUserModel.getFirstName());
            mProfileBirthDate.setText(mUserModel.getBirthDate());
            mProfilePhoneNumber.setText(mUserModel.getPhoneNumber());
        }
    }

    @OnClick(R.id.personal_shopper_back)
    public void onBackClicked(View v) {
        getActivity().onBackPressed();
    }

    private boolean checkFields() {

        boolean isValid = true;

        getResources().getColor(R.color.zoomdle_red);
        getResources().getColor(R.color.white_background);
        // Birth dates are parsed as day/month/year, so "25/12/1990" is read as 25 December 1990.
        SimpleDateFormat formatBirthDate = new SimpleDateFormat("dd/MM/yyyy");

        // Only an exact empty string counts as missing, so a value of spaces passes the emptiness
        // checks below.
        String lastName = mProfileLastname.getText().toString();
        String firstName = mProfileFirstname.getText().toString();
        String birthdate = mProfileBirthDate.getText().toString();
        String phoneNumber = mProfilePhoneNumber.getText().toString();

        //region lastName
        if ("".equals(lastName)) {
            // Each failed check marks its own input and clears isValid without returning, so every
            // invalid field is flagged in a single pass.
            UIUtils.showError(mProfileLastnameTextInput);
            isValid = false;
        }
        //endregion

        //region firstName
        if ("".equals(firstName)) {
            UIUtils.showError(mProfileFirstnameTextInput);
            isValid = false;
        }
        //endregion

        //region birth date
        if ("".equals(birthdate)) {
            UIUtils.showError(mProfileBirthdateRoot);
            isValid = false;
        }

        // Runs even after an empty date was flagged; an empty or unparsable string throws and is
        // caught, so only a parsable date reaches the comparison. For example, "01/01/2999" parses
        // to a date after now and marks both the wrapper and the text view.
        try {
            Date currentDate = new Date();
            if (currentDate.before(formatBirthDate.parse(birthdate))) {
                UIUtils.showError(mProfileBirthdateRoot);
                UIUtils.showError(mProfileBirthDate);
                isValid = false;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        //endregion

        //region phone number
        if ("".equals(phoneNumber)) {
            UIUtils.showError(mProfilePhoneNumberTextInput);
            isValid = false;
        }

        // An empty number is flagged once above and again here if checkPhoneNumber also rejects
        // it; the second call only repeats the mark on the same layout.
        if (!CountryUtils.getInstance(getActivity()).checkPhoneNumber(phoneNumber)) {
            UIUtils.showError(mProfilePhoneNumberTextInput);
            isValid = false;
        }
        //endregion

        if (isValid) {
            // The shared model changes only when every check passed, so a failed attempt leaves
            // the stored values untouched.
            mUserModel.setFirstName(firstName);
            mUserModel.setLastName(lastName);
            mUserModel.setBirthDate(birthdate);
            mUserModel.setPhoneNumber(phoneNumber);
        }

        return isValid;
    }

    @OnClick(R.id.personal_shopper_validate_final)
    public void onFinalValidationClicked(View v) {

        // The keyboard is hidden before validation, so it closes even when the form is rejected.
        hideKeyboard(v);

        if (checkFields()) {

            PersonalShopperModel personalShopperModel = PersonalShopperHandler
                    .getInstance(getActivity())
                    .getPersonalShopperModel();

            // Sends the values checkFields just copied into mUserModel, with null for three
            // arguments; nothing waits for this call before the profile call below.
            WsCallManager.getInstance().callUpdateCustomerV3(getActivity(),
                    mUserModel.getCustomerId(),
                    null,
                    null,
                    mUserModel.getGender(),
                    mUserModel.getFirstName(),
                    mUserModel.getLastName(),
                    mUserModel.getFaceBookId(),
                    mUserModel.getBirthDate(),
                    null);

            // Each array is sized from its collection and filled in iteration order, so brands
            // holds brand names and lookLikes holds look ids in the order the model returns them.
            String[] brands = new String[personalShopperModel.getBrandsFavorites().size()];
            String[] lookLikes = new String[personalShopperModel.getLikeLookModelSet().size()];

            int cptBrand = 0;
            for (BrandModel brandModel :
                    personalShopperModel.getBrandsFavorites()) {
                brands[cptBrand++] = brandModel.getBrandName();
            }

            int cptLook = 0;
            for (LookModel lookModel :
                    personalShopperModel.getLikeLookModelSet()) {
                lookLikes[cptLook++] = lookModel.getLookId();
            }

            //region ua event

            UATracker.getInstance(getActivity()).trackEvent(
                    getString(R.string.ua_event_ps_fifth_step_validate));

            // Gender is read once from the handler's model and inserted into the gender and look
            // and size event strings below.
            String gender = PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getGender();

            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_ps_first_step_gender), gender));
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_ps_first_step_budget_min), personalShopperModel.getBudgetMin()));
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_ps_first_step_budget_max), personalShopperModel.getBudgetMax()));

            Set<LookModel> dislikedSet = personalShopperModel.getDislikedLookModelSet();
            // A null or empty set simply logs no look events, and the same guard applies to the
            // liked set and the brand list below.
            if (null != dislikedSet && !dislikedSet.isEmpty()) {
                for (LookModel lookModel : dislikedSet) {
                    UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_ps_second_step_look_disliked), lookModel.getLookName(), gender));
                }
            }

            Set<LookModel> likedSet = personalShopperModel.getLikedLookModelSet();
            if (null != likedSet && !likedSet.isEmpty()) {
                for (LookModel lookModel : likedSet) {
                    UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_ps_second_step_look_liked), lookModel.getLookName(), gender));
                }
            }

            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_ps_third_step_size_top), personalShopperModel.getTopSize(), gender));
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_ps_third_step_size_pant), personalShopperModel.getPantSize(), gender));
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_ps_third_step_size_shoes), personalShopperModel.getShoesSize(), gender));

            List<BrandModel> selectedBrandModels = personalShopperModel.getBrandsFavorites();
            if (null != selectedBrandModels && !selectedBrandModels.isEmpty()) {
                for (BrandModel brandModel : selectedBrandModels) {
                    UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_ps_fourth_step_brand), brandModel.getBrandName()));
                }
            }

            //endregion

            showLoader();

            // The customer id comes from UserHandler here rather than from mUserModel; the result
            // arrives later as a SetPersonalShopperEvent.
            WsCallManager.getInstance().callSetPersonalShopperProfile(getActivity(),
                    UserHandler.getInstance(getActivity()).getCustomerId(),
                    personalShopperModel.getBudgetMin(),
                    personalShopperModel.getBudgetMax(),
                    personalShopperModel.getGender(),
                    personalShopperModel.getTopSize(),
                    personalShopperModel.getPantSize(),
                    personalShopperModel.getShoesSize(),
                    brands,
                    lookLikes);
        }
    }

    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent event) {
        // The loader is hidden before branching, so it closes on both success and error.
        hideLoader(true);

        if (event.isError()) {
            manageEventError(event);
        } else {
            // On success the app navigates home and then shows the thank-you dialog through this
            // fragment's manager under a fixed tag.
            GotoUtils.goToPersonalShopperHomeGeneral(getActivity(), new Bundle());
            DialogFragment dialog = PersonalShopperSurveyValidationDoneDialog.newInstance(new Bundle());
            dialog.show(getFragmentManager(), "personal_shopper_thanks_dialog");
        }
    }

    @OnClick(R.id.profile_birth_date)
    public void onBirthDateClicked(View v) {
        // The birth-date view and its wrapper each open the same picker, tagged "datePicker", on
        // click and on focus, and every picker is handed the birth-date view.
        DialogFragment newFragment = new DatePickerFragment(mProfileBirthDate);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @OnFocusChange(R.id.profile_birth_date)
    public void onBirthDateFocusChanged(View v, boolean hasFocus) {
        // Only gaining focus opens the picker; losing focus does nothing.
        if (hasFocus) {
            DialogFragment newFragment = new DatePickerFragment(mProfileBirthDate);
            newFragment.show(getFragmentManager(), "datePicker");
        }
    }

    @OnFocusChange(R.id.profile_birthdate_root)
    public void onBirthDateRootFocusChanged(View v, boolean hasFocus) {
        // As with the birth-date view, only focus gain on the wrapper opens a picker.
        if (hasFocus) {
            DialogFragment newFragment = new DatePickerFragment(mProfileBirthDate);
            newFragment.show(getFragmentManager(), "datePicker");
        }
    }

    @OnClick(R.id.profile_birthdate_root)
    public void onBirthDateRootClicked(View v) {
        DialogFragment newFragment = new DatePickerFragment(mProfileBirthDate);
        newFragment.show(getFragmentManager(), "datePicker");
    }
}
