/*
 * Builds the personal shopper request form: a budget, a product type, an occasion, brands, and a
 * contact method of email or phone with a time slot. onResume loads the occasion list, either from
 * the cache in PersonalShopperHandler or from a web service whose result arrives in
 * onGetPersonalShopperEventsEvent, which stores it in that cache. Either path feeds fillEvent,
 * which builds the dropdown popup once. Picking an occasion records its list position. On
 * validate, isValid checks every field, then the selections are read back from the scroll helpers
 * and sent. The result event shows a done dialog that returns to the personal shopper home.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.GetPersonalShopperEventsEvent;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.PsEventModel;
import com.garvivex.zoomdle.ui.dialogs.PersonalShopperRequestDoneDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent;
import com.garvivex.zoomdle.ui.helper.ContextualMenuBuilder;
import com.garvivex.zoomdle.ui.helper.ItemHorizontalScrollViewHelper;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetPersonalShopperEventBean;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PersonalShopperRequestFragment extends PersonalShopperComplementFragment {

    /**
     * The fully qualified class name, passed as the caller argument of
     * callAddPersonalShopperRequest.
     */
    private static final String CALLER_ID = PersonalShopperRequestFragment.class.getName();

    @Bind(R.id.personal_shopper_request_occasion_btn)
    public TextView mOccasionText;

    @Bind(R.id.icon_occasion)
    public ImageView mOccasionImage;

    private PopupWindow mListPopupWindow;
    private ContextualMenuBuilder.PopupMenuCustomAdapter mOccasionArrayAdapter;

    /**
     * Holds the adapter position of the picked occasion, not a server id. It stays -1 until the
     * user taps an item in the popup, and isValid rejects -1.
     */
    private int mSelectedEventId = -1;

    public static PersonalShopperRequestFragment newInstance(Bundle bundle) {
        PersonalShopperRequestFragment fragment = new PersonalShopperRequestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /*
     * ##################################################################
     * LIFE CYCLE METHODS
     * ##################################################################
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Logged every time the view is created, so returning to the fragment from the back stack
        // counts as another page view.
        UATracker.getInstance(getActivity()).trackPageView(
                String.format(getString(R.string.ua_screen_personal_shopper_from_actionbar))
        );

        View rootView = inflater.inflate(R.layout.fragment_personal_shopper_request_v3, container, false);
        ButterKnife.bind(this, rootView);

        // This must run after ButterKnife.bind, because mOccasionImage is null until then.
        UIUtils.applyPrimaryTint(mOccasionImage);

        return rootView;
    }

    @Override
    @OnClick(R.id.personal_shopper_complement_validate)
    public void onClickValidate() {

        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_actionbar_validate_clicked));

        // isValid guarantees everything the code below relies on: a positive budget, a selected
        // product, an occasion position other than -1, and at least one selected brand.
        if (this.isValid()) {
            String timeMessaging = null;
            // Only the first selected time slot is used. It stays null when none is selected,
            // which isValid allows when phone contact is off, so an email-only request sends a
            // null time.
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if (Boolean.TRUE.toString().equals(item.getString("selected"))) {
                    timeMessaging = item.getString("time_slot_to_send");
                    break;
                }
            }

            List<String> selectedBrands = new ArrayList<>();
            String[] allBrandId = null;

            // Unlike the product and time loops, this loop does not break, so every selected brand
            // is collected; for example, two ticked brands give a two-element array.
            for (int i = 0; i < mBrandScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(i);
                if (Boolean.TRUE.toString().equals(item.getString("selected"))) {
                    selectedBrands.add(item.getString("brand_name"));
                }
            }

            if (!selectedBrands.isEmpty()) {
                allBrandId = new String[selectedBrands.size()];
                for (int index = 0; index < selectedBrands.size(); index++) {
                    allBrandId[index] = selectedBrands.get(index);
                }
            }

            String typeSelected = null;
            for (int i = 0; i < mProductScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mProductScrollViewHelper.getItemAt(i);
                if (Boolean.TRUE.toString().equals(item.getString("selected"))) {
                    typeSelected = item.getString("product_name");
                    break;
                }
            }

            // The stored position indexes the same adapter the popup shows, so position 2 yields
            // the id of the third occasion in the list.
            String eventId = ((PsEventModel)mOccasionArrayAdapter.getItem(mSelectedEventId)).getId();
            // isValid has already rejected an empty or zero budget before this parse.
            int budget = Integer.parseInt(mBudgetTextView.getText().toString());

            UATracker.getInstance(getActivity()).trackEvent(
                    String.format(getString(R.string.ua_event_personal_shopper_from_actionbar_brand), selectedBrands.get(0)));
            UATracker.getInstance(getActivity()).trackEvent(
                    String.format(getString(R.string.ua_event_personal_shopper_from_actionbar_budget), budget));
            UATracker.getInstance(getActivity()).trackEvent(
                    String.format(getString(R.string.ua_event_personal_shopper_from_actionbar_type), typeSelected));
            UATracker.getInstance(getActivity()).trackEvent(
                    String.format(getString(R.string.ua_event_personal_shopper_from_actionbar_event),
                            ((PsEventModel)mOccasionArrayAdapter.getItem(mSelectedEventId)).getLabel()));
            if (mEmailSelected) {
                UATracker.getInstance(getActivity()).trackEvent(
                        getString(R.string.ua_event_personal_shopper_from_actionbar_contact_mail));
            }

            if (mPhoneSelected) {
                UATracker.getInstance(getActivity()).trackEvent(
                        getString(R.string.ua_event_personal_shopper_from_actionbar_contact_phone));
                UATracker.getInstance(getActivity()).trackEvent(
                        String.format(getString(R.string.ua_event_personal_shopper_from_actionbar_hour), timeMessaging));
            }

            // The loader shown right after this call is hidden in onSetPersonalShopperEvent.
            WsCallManager.getInstance().callAddPersonalShopperRequest(
                    getActivity(),
                    CALLER_ID,
                    UserHandler.getInstance(getActivity()).getCustomerId(),
                    "survey",
                    "request",
                    null,
                    mEmailAdressTextView.getText().toString(),
                    mPhoneNumberTextView.getText().toString(),
                    timeMessaging,
                    budget,
                    allBrandId,
                    null,
                    typeSelected,
                    eventId,
                    null
            );

            this.showLoader();
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so every invalid field gets its
     * error highlight. isValid is passed to showMessageError, so only the first failure's message
     * is shown. For example, budget "0" with no brand selected shows only the budget message but
     * highlights both the budget and brand areas.
     */
    @Override
    protected boolean isValid() {
        boolean isValid = true;
        String phoneStr = mPhoneNumberTextView.getText().toString();
        String collectEmail = mEmailAdressTextView.getText().toString();

        String budgetString = mBudgetTextView.getText().toString();
        // An empty string fails the first test, and "0" parses to 0 and fails the second.
        if ("".equals(budgetString) || Integer.valueOf(budgetString) == 0) {
            this.showMessageError(getString(R.string.error_budget_incorrect), isValid);
            UIUtils.showError(mBudgetLayout);
            isValid = false;
        }

        String typeSelected = null;
        for (int i = 0; i < mProductScrollViewHelper.getCount(); i++) {
            ItemHorizontalScrollViewHelper.Item item = mProductScrollViewHelper.getItemAt(i);
            if (Boolean.TRUE.toString().equals(item.getString("selected"))) {
                typeSelected = item.getString("product_name");
                break;
            }
        }

        if (typeSelected == null) {
            this.showMessageError(getString(R.string.error_product_type_not_selected), isValid);
            UIUtils.showError(mProductScrollLinearLayout);
            isValid = false;
        }

        // An occasion also counts as missing while the button still shows the default prompt text.
        if (mSelectedEventId == -1 || getString(R.string.personal_shopper_request_occasion).equals(mOccasionText.getText().toString())) {
            UIUtils.showError(mOccasionText);
            this.showMessageError(getString(R.string.error_personal_shopper_request_add_occasion), isValid);
            isValid = false;
        }

        String brandId = null;
        for (int i = 0; i < mBrandScrollViewHelper.getCount(); i++) {
            ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(i);
            if (Boolean.TRUE.toString().equals(item.getString("selected"))) {
                brandId = item.getString("brand_name");
                break;
            }
        }

        if (brandId == null) {
            this.showMessageError(getString(R.string.error_brand_not_selected), isValid);
            UIUtils.showError(mBrandScrollLinearLayout);
            isValid = false;
        }

        // check if selected phone or email
        if (!mPhoneSelected && !mEmailSelected) {
            this.showMessageError(getString(R.string.error_choose_phone_or_email), isValid);
            UIUtils.showError(mEmailRadioButton);
            UIUtils.showError(mPhoneRadioButton);
            isValid = false;
        }

        // check if phone number is correct
        if (mPhoneSelected && (phoneStr.equals(""))) {
            this.showMessageError(getString(R.string.error_phone_incorrect), isValid);
            UIUtils.showError(mPhoneNumberLayout);
            isValid = false;
        }

        // check if interval is correct
        if (mPhoneSelected) {
            String intervals = null;
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if (Boolean.TRUE.toString().equals(item.getString("selected"))) {
                    intervals = item.getString("time_slot_to_send");
                    break;
                }
            }

            if (intervals == null) {
                this.showMessageError(getString(R.string.error_time_interval_incorrect), isValid);
                UIUtils.showError(mTimeScrollLinearLayout);
                isValid = false;
            }
        }

        // check email address
        if (mEmailSelected && (collectEmail.length() < 5 || !Utils.isValidEmail(collectEmail))) {
            this.showMessageError(getString(R.string.error_email_incorrect), isValid);
            UIUtils.showError(mEmailAdressTextView);
            isValid = false;
        }

        // check budget
        if ("".equals(budgetString) || Integer.valueOf(budgetString) == 0) {
            this.showMessageError(getString(R.string.error_budget_incorrect), isValid);
            UIUtils.showError(mBudgetLayout);
            isValid = false;
        }

        return isValid;
    }


    /**
     * When addMessage is false the message is dropped. isValid uses this to limit each attempt to
     * a single message.
     */
    public void showMessageError(String message, boolean addMessage) {
        if (addMessage) {
            this.showMessageForUser(message, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty cached list is used directly. Otherwise a web service call is made, and its
        // result reaches onGetPersonalShopperEventsEvent.
        List<PsEventModel> psEventModelList = PersonalShopperHandler.getInstance(getActivity()).getPsEventModelList();
        if (psEventModelList != null && psEventModelList.size() > 0) {
            fillEvent(psEventModelList);
        } else {
            WsCallManager.getInstance().callGetPersonalShopperEvent(getActivity());
        }
    }

    private void fillEvent(List<PsEventModel> psEventModelList) {
        buildPopupWindow(mOccasionText, psEventModelList);
    }

    /*
     * ##################################################################
     * WS methods.
     * ##################################################################
     */

    @Override
    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent setPersonalShopperEvent) {
        this.hideLoader(true);
        // On error the form stays as filled, so the user can correct it and submit again.
        if (setPersonalShopperEvent.isError()) {
            this.showMessageForUser(setPersonalShopperEvent.getMessageError());
        } else {
            // Go to next step: done
            PersonalShopperRequestDoneDialog dialog = PersonalShopperRequestDoneDialog.newInstance(new Bundle());

            // Return to the personal shopper home once the dialog is dismissed
            dialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
                @Override
                public void onDismiss(Context context) {
                    // Navigation happens on dismiss rather than right after show, so the user sees
                    // the done dialog before leaving.
                    GotoUtils.goToPersonalShopperHomeGeneral(getActivity(), new Bundle());
                }
            });
            dialog.show(getFragmentManager(), "ps_request_done_dialog");
        }
    }

    private PopupWindow buildPopupWindow(View v, final List<PsEventModel> psEventModelList) {

        // The popup and its adapter are built only on the first call; later calls return the same
        // popup without using the list they are given.
        if (mListPopupWindow == null) {
            mListPopupWindow = new PopupWindow();
            ListView actionListView = new ListView(v.getContext());
            mListPopupWindow.setContentView(actionListView);
            final Context ctx = v.getContext();

            mListPopupWindow.setBackgroundDrawable(this.getResources()
                    .getDrawable(R.drawable.spinner_list_view_selector));

            mOccasionArrayAdapter = new ContextualMenuBuilder.PopupMenuCustomAdapter(
                    R.layout.drop_down_menu_item, psEventModelList);
            actionListView.setAdapter(mOccasionArrayAdapter);
            actionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {

                    // Shows the chosen label and stores its position. isValid checks both, the
                    // label against the default prompt and the position against -1.
                    mOccasionText.setText(((PsEventModel) mOccasionArrayAdapter.getItem(position)).getLabel());
                    mSelectedEventId = position;
                    mListPopupWindow.dismiss();
                }
            });
            // The width comes from measuring the adapter's items, so the popup is as wide as its
            // widest occasion label.
            mListPopupWindow.setWidth(ContextualMenuBuilder.measureContentWidth(mOccasionArrayAdapter, new LinearLayout(ctx)));
            mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Animates dropdown list appearance
            mListPopupWindow.setAnimationStyle(R.style.popup_request_animation_style);

            // Outside touch together with focus lets a tap outside the popup, or the back key,
            // close the list without changing the selection.
            mListPopupWindow.setOutsideTouchable(true);
            mListPopupWindow.setFocusable(true);
            mListPopupWindow.setBackgroundDrawable(new ColorDrawable(ctx.getResources()
                    .getColor(R.color.zoomdle_background)));
        }
        return mListPopupWindow;
    }

    @OnClick(R.id.personal_shopper_request_occasion_btn)
    public void onOccasionClicked(View v) {
        // The popup is null until an occasion list has been loaded, so taps made before then do
        // nothing.
        if (mListPopupWindow != null)
            mListPopupWindow.showAsDropDown(v);
    }

    /*
     * ##################################################################
     * WS methods for manage events.
     * ##################################################################
     */

    @Subscribe
    public void onGetPersonalShopperEventsEvent(GetPersonalShopperEventsEvent event) {
        this.hideLoader();
        if (event.isError()) {
            manageEventError(event);
        } else {
            GetPersonalShopperEventBean bean = event.getMessage();

            // An error-free response with no occasions is neither cached nor shown, so the popup
            // stays unbuilt and the occasion button stays inactive.
            if (bean.data != null && bean.data.occasions != null && bean.data.occasions.length > 0) {
                List<PsEventModel> psEventModelList = bean.data.toModelList();
                // Caching the list lets the next onResume skip the web service call.
                PersonalShopperHandler.getInstance(getActivity()).setPsEventModelList(psEventModelList);
                fillEvent(psEventModelList);
            }
        }
    }
}
