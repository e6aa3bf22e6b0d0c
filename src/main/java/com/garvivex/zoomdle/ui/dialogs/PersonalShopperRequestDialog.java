/*
 * Builds a personal shopper request form inside a dialog. The user picks an occasion from a popup
 * list, exactly one product type, up to three brands (or the first brand on its own), a budget,
 * and a contact channel: email, or phone plus a time slot. onResume fills each selector. The
 * occasion list comes from the PersonalShopperHandler cache or, when that is empty, from a web
 * service call whose reply arrives on the Otto bus, which is registered only between onStart and
 * onStop. Product, brand and time-slot choices live in each Item's "selected" string, so isValid
 * and onClickValidate re-scan the helpers to read them. A valid form is sent through
 * WsCallManager, and the bus reply either shows an error or opens a confirmation dialog that
 * navigates to the personal shopper home when it is dismissed.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.GetPersonalShopperEventsEvent;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.ProductTypeModel;
import com.garvivex.zoomdle.model.PsEventModel;
import com.garvivex.zoomdle.model.TimeIntervalModel.TimeInterval;
import com.garvivex.zoomdle.ui.helper.ContextualMenuBuilder;
import com.garvivex.zoomdle.ui.helper.ContextualMenuBuilder.PopupMenuCustomAdapter;
import com.garvivex.zoomdle.ui.helper.ItemHorizontalScrollViewHelper;
import com.garvivex.zoomdle.ui.helper.ItemHorizontalScrollViewHelper.Item;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetPersonalShopperEventBean;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalShopperRequestDialog extends ZoomdleDialogParent {

    /**
     * Passed as the caller identifier to callAddPersonalShopperRequest.
     */
    private static final String CALLER_ID = PersonalShopperRequestDialog.class.getName();
    /**
     * Contact channel flags, set only by the two radio click handlers. Each handler sets one flag
     * and clears the other, so at most one is true. Both stay false until the first click, and
     * isValid rejects that state.
     */
    private boolean mEmailSelected = false;
    private boolean mPhoneSelected = false;
    /**
     * Position in mOccasionArrayAdapter of the chosen occasion, or -1 until a popup row is
     * clicked. It is passed straight to getItem, so it must be a valid adapter position whenever
     * validation passes.
     */
    private int mSelectedEventId = -1;
    /**
     * Count of brand items currently marked selected, including the first item. It is changed only
     * by select and unselect in mOnItemBrandClick, and reset to 0 only when the brand helper is
     * created.
     */
    private int numberOfBrandChoose;

    /**
     * Views bound by ButterKnife from the dialog layout. They are not private because ButterKnife
     * assigns them from generated code.
     */
    @Bind(R.id.zoomdle_personal_shopper_phone_layout)
    ViewGroup mPhoneLayout;
    @Bind(R.id.icon_brand)
    ImageView mIconBrand;
    @Bind(R.id.product_horizontal_scroll_view)
    HorizontalScrollView mProductHorizontalScrollView;
    @Bind(R.id.personal_shopper_complement_amount)
    TextView mBudgetTextView;
    @Bind(R.id.icon_occasion)
    ImageView mIconOccasion;
    @Bind(R.id.personal_shopper_complement_radio_phone)
    RadioButton mPhoneRadioButton;
    @Bind(R.id.brand_horizontal_scroll_view)
    HorizontalScrollView mBrandHorizontalScrollView;
    @Bind(R.id.personal_shopper_budget_layout)
    ViewGroup mBudgetLayout;
    @Bind(R.id.personal_shopper_phone_number_layout)
    ViewGroup mPhoneNumberLayout;
    @Bind(R.id.icon_brand_see_others)
    ImageView mIconBrandSeeOthers;
    @Bind(R.id.personal_shopper_icon)
    ImageView mIcon;
    @Bind(R.id.personal_shopper_complement_phone_number)
    TextView mPhoneNumberTextView;
    @Bind(R.id.zoomdle_personal_shopper_email_layout)
    ViewGroup mEmailLayout;
    @Bind(R.id.personal_shopper_complement_product_scroll)
    LinearLayout mProductScrollLinearLayout;
    @Bind(R.id.icon_product_see_others)
    ImageView mIconProductSeeOthers;
    @Bind(R.id.personal_shopper_complement_time_slot_scroll)
    LinearLayout mTimeScrollLinearLayout;
    @Bind(R.id.personal_shopper_request_occasion_btn)
    public TextView mOccasionText;
    @Bind(R.id.icon_size)
    ImageView mIconSize;
    @Bind(R.id.personal_shopper_complement_email_adress)
    TextView mEmailAdressTextView;
    @Bind(R.id.icon_budget_purse)
    ImageView mIconPurse;
    @Bind(R.id.personal_shopper_complement_brand_scroll)
    LinearLayout mBrandScrollLinearLayout;
    @Bind(R.id.personal_shopper_complement_radio_email)
    RadioButton mEmailRadioButton;

    /**
     * Each helper is created once per fragment instance behind a null check in its init method, so
     * repeated onResume calls do not add duplicate items.
     */
    private ItemHorizontalScrollViewHelper     mProductScrollViewHelper;
    private ItemHorizontalScrollViewHelper     mTimeSlotScrollViewHelper;
    private ItemHorizontalScrollViewHelper     mBrandScrollViewHelper;
    /**
     * Created lazily when the occasion list first becomes available. Until then, onOccasionClicked
     * does nothing.
     */
    private PopupWindow                        mListPopupWindow;
    private PopupMenuCustomAdapter             mOccasionArrayAdapter;

    /**
     * Standard fragment factory. Arguments go through setArguments so the framework can restore
     * them when it recreates the fragment.
     */
    public static PersonalShopperRequestDialog newInstance(Bundle arguments) {
        PersonalShopperRequestDialog fragment = new PersonalShopperRequestDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static void showDialog(FragmentManager fragmentManager, String tag) {
        PersonalShopperRequestDialog dialog = PersonalShopperRequestDialog.newInstance(new Bundle());
        dialog.show(fragmentManager, tag);
    }

    /**
     * Called with the bound views. It records the page view and then tints the six section icons
     * with the primary colour.
     */
    @Override
    protected void onBinded(View view) {
        //Send tracking information to UA
        UATracker.getInstance(getActivity()).trackPageView(String.format(getString(R.string.ua_screen_personal_shopper_from_actionbar)));

        UIUtils.applyPrimaryTint(mIconBrand);
        UIUtils.applyPrimaryTint(mIconPurse);
        UIUtils.applyPrimaryTint(mIconSize);
        UIUtils.applyPrimaryTint(mIconOccasion);
        UIUtils.applyPrimaryTint(mIconProductSeeOthers);
        UIUtils.applyPrimaryTint(mIconBrandSeeOthers);
    }

    /**
     * Runs on every resume. Only initOccasion, initRadioButton and initUserPref have visible
     * effects on later runs; the scroll-view initialisers return early once their helper exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        initOccasion();
        initProductScrollView();
        initBrandScrollView();
        initTimeSlotScrollView();
        initRadioButton();
        initUserPref();
    }

    /**
     * Overwrites the email field with the stored user email on each resume, replacing any text the
     * user typed before the dialog was paused.
     */
    private void initUserPref() {
        mEmailAdressTextView.setText(UserHandler.getInstance(getActivity()).getEmail());
    }

    /**
     * Uses the cached event list when it has entries. Otherwise it shows the loader and requests
     * the list; onGetPersonalShopperEventsEvent then caches the reply, so later resumes skip the
     * network call.
     */
    public void initOccasion() {
        List<PsEventModel> psEventModelList = PersonalShopperHandler.getInstance(getActivity()).getPsEventModelList();
        if (psEventModelList != null && psEventModelList.size() > 0) {
            fillEvent(psEventModelList);
        } else {
            showLoader();
            WsCallManager.getInstance().callGetPersonalShopperEvent(getActivity());
        }
    }

    /**
     * Calling this more than once is harmless because buildPopupWindow only builds on its first
     * call.
     */
    private void fillEvent(List<PsEventModel> psEventModelList) {
        buildPopupWindow(mOccasionText, psEventModelList);
    }

    /**
     * Builds the occasion popup only on its first call. Later calls return the existing window and
     * ignore the list they are given. Its width is measured from the adapter rows and its height
     * wraps its content. The background set from the selector drawable is replaced a few lines
     * later by the ColorDrawable; the later call is the one that takes effect.
     */
    private PopupWindow buildPopupWindow(View anchorView, List<PsEventModel> psEventModelList) {
        if (mListPopupWindow == null) {
            mListPopupWindow = new PopupWindow();
            ListView actionListView = new ListView(anchorView.getContext());
            mListPopupWindow.setContentView(actionListView);
            Context ctx = anchorView.getContext();
            mListPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_list_view_selector));
            mOccasionArrayAdapter = new ContextualMenuBuilder.PopupMenuCustomAdapter(R.layout.drop_down_menu_item, psEventModelList);
            actionListView.setAdapter(mOccasionArrayAdapter);
            actionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Shows the chosen label in the occasion field and stores the row position.
                    // isValid and onClickValidate read the occasion back through that position.
                    mOccasionText.setText(((PsEventModel) mOccasionArrayAdapter.getItem(position)).getLabel());
                    mSelectedEventId = position;
                    mListPopupWindow.dismiss();
                }
            });
            mListPopupWindow.setWidth(ContextualMenuBuilder.measureContentWidth(mOccasionArrayAdapter, new LinearLayout(ctx)));
            mListPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mListPopupWindow.setAnimationStyle(R.style.popup_request_animation_style);
            mListPopupWindow.setOutsideTouchable(true);
            mListPopupWindow.setFocusable(true);
            mListPopupWindow.setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.zoomdle_background)));
        }
        return mListPopupWindow;
    }

    /**
     * Bus reply to the request from initOccasion. It hides the loader in every case. On success,
     * an empty or missing occasion array leaves the popup unbuilt, so the occasion field stays
     * unclickable and validation keeps failing on the occasion.
     */
    @Subscribe
    public void onGetPersonalShopperEventsEvent(GetPersonalShopperEventsEvent event) {
        hideLoader(true);
        if (event.isError()) {
            showMessageForUser(event.getMessageError());
        } else {
            GetPersonalShopperEventBean bean = event.getMessage();
            if (bean.data != null && bean.data.occasions != null
                    && bean.data.occasions.length > 0) {
                List<PsEventModel> psEventModelList = bean.data.toModelList();
                PersonalShopperHandler.getInstance(getActivity()).setPsEventModelList(psEventModelList);
                fillEvent(psEventModelList);
            }
        }
    }


    /**
     * Bus reply to the request sent by onClickValidate, which showed the loader that is hidden
     * here. On success, it opens the confirmation dialog instead of closing this one.
     */
    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent event) {
        hideLoader(true);
        if (event.isError()) {
            showMessageForUser(event.getMessageError());
        } else {
            PersonalShopperRequestDoneDialog dialog = PersonalShopperRequestDoneDialog.newInstance(new Bundle());
            // Navigation to the personal shopper home happens only after the user dismisses the
            // confirmation dialog.
            dialog.setOnDismissZoomdleDialogV3(new OnDismissZoomdleDialogListener() {
                @Override
                public void onDismiss(Context context) {
                    GotoUtils.goToPersonalShopperHomeGeneral(getActivity(), new Bundle());
                }
            });
            dialog.show(getFragmentManager(), "ps_request_done_dialog");
        }
    }

    @OnClick(R.id.personal_shopper_request_btn)
    public void onClickValidate() {

        //Send tracking information to UA
        UATracker.getInstance(getActivity()).trackEvent(getString(
                R.string.ua_event_personal_shopper_from_actionbar_validate_clicked));

        // Nothing below runs unless every field passes. isValid has already marked the failing
        // views and shown one message.
        if (isValid()) {
            String interval = null;
            // Takes the first time slot marked selected. The click handler keeps at most one
            // selected. The value is null if none was picked, and a slot picked before switching
            // to email is still sent.
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    interval = item.getString("time_slot_to_send");
                    break;
                }
            }

            // Collects every selected brand name in scroll order, for example two names if brands
            // 2 and 4 are marked.
            List<String> brands = new ArrayList<>();

            for (int i = 0; i < mBrandScrollViewHelper.getCount(); i++) {
                Item item = mBrandScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    brands.add(item.getString("brand_name"));
                }
            }

            // When no brand is selected, null is sent rather than an empty array. After isValid,
            // the list has at least one entry.
            String[] brandsArray = null;
            if (!brands.isEmpty()) {
                brandsArray = brands.toArray(new String[brands.size()]);
            }

            String productType = null;
            for (int i = 0; i < mProductScrollViewHelper.getCount(); i++) {
                Item item = mProductScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    productType = item.getString("product_name");
                    break;
                }
            }

            // The text cannot be empty here because isValid already parsed it and rejected empty
            // and zero values.
            int budget = Integer.parseInt(mBudgetTextView.getText().toString());

            //Send tracking information to UA
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(
                    R.string.ua_event_personal_shopper_from_actionbar_brand), brands.get(0)));
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(
                    R.string.ua_event_personal_shopper_from_actionbar_budget), budget));
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(
                            R.string.ua_event_personal_shopper_from_actionbar_type), productType));
            // Because isValid rejects -1, mSelectedEventId is an adapter position here.
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(
                    R.string.ua_event_personal_shopper_from_actionbar_event),
                    ((PsEventModel) mOccasionArrayAdapter.getItem(mSelectedEventId)).getLabel()));

            if (mEmailSelected) {
                UATracker.getInstance(getActivity()).trackEvent(getString(
                        R.string.ua_event_personal_shopper_from_actionbar_contact_mail));
            }

            if (mPhoneSelected) {
                UATracker.getInstance(getActivity()).trackEvent(getString(
                        R.string.ua_event_personal_shopper_from_actionbar_contact_phone));
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(
                        R.string.ua_event_personal_shopper_from_actionbar_hour), interval));
            }

            String eventId = ((PsEventModel) mOccasionArrayAdapter.getItem(mSelectedEventId)).getId();
            // Both the email and the phone text are sent whichever channel was chosen, along with
            // the interval found above. The loader shown next is hidden in
            // onSetPersonalShopperEvent.
            WsCallManager.getInstance().callAddPersonalShopperRequest(getActivity(), CALLER_ID,
                    UserHandler.getInstance(getActivity()).getCustomerId(),
                    "survey", "request", null, mEmailAdressTextView.getText().toString(), mPhoneNumberTextView.getText().toString(),
                    interval, Integer.parseInt(mBudgetTextView.getText().toString()), brandsArray, null,
                    productType, eventId, null);
            showLoader();
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, and marks each failing view
     * with UIUtils.showError. showMessageError is passed the running result, so only the first
     * failure shows a message. Example: budget "0" and no product type selected shows only the
     * budget message, while both the budget layout and the product row are marked.
     */
    protected boolean isValid() {
        boolean isValid = true;
        String phone = mPhoneNumberTextView.getText().toString();
        String email = mEmailAdressTextView.getText().toString();
        String budget = mBudgetTextView.getText().toString();

        // An empty string or a value equal to 0 counts as no budget.
        if ("".equals(budget) || Integer.valueOf(budget) == 0) {
            showMessageError(getString(R.string.error_budget_incorrect), isValid);
            UIUtils.showError(mBudgetLayout);
            isValid = false;
        }

        // Any one selected product passes this check. The click handler keeps the selection to a
        // single product.
        String productSelected = null;
        for (int i = 0; i < mProductScrollViewHelper.getCount(); i++) {
            Item item = mProductScrollViewHelper.getItemAt(i);
            if ("true".equals(item.getString("selected"))) {
                productSelected = item.getString("product_name");
                break;
            }
        }

        if (productSelected == null) {
            showMessageError(getString(R.string.error_product_type_not_selected), isValid);
            UIUtils.showError(mProductScrollLinearLayout);
            isValid = false;
        }

        // Fails if no popup row was ever chosen, or if the field still shows the placeholder
        // occasion string.
        if (mSelectedEventId == -1 || getString(R.string.personal_shopper_request_occasion).equals(mOccasionText.getText().toString())) {
            UIUtils.showError(mOccasionText);
            showMessageError(getString(R.string.error_personal_shopper_request_add_occasion), isValid);
            isValid = false;
        }

        // One selected brand is enough to pass, so the loop stops at the first one it finds.
        String brandSelected = null;
        for (int i = 0; i < mBrandScrollViewHelper.getCount(); i++) {
            Item item = mBrandScrollViewHelper.getItemAt(i);
            if ("true".equals(item.getString("selected"))) {
                brandSelected = item.getString("brand_name");
                break;
            }
        }
        if (brandSelected == null) {
            showMessageError(getString(R.string.error_brand_not_selected), isValid);
            UIUtils.showError(mBrandScrollLinearLayout);
            isValid = false;
        }

        // If neither phone nor email are selected
        if (!mPhoneSelected && !mEmailSelected) {
            showMessageError(getString(R.string.error_choose_phone_or_email), isValid);
            UIUtils.showError(mEmailRadioButton);
            UIUtils.showError(mPhoneRadioButton);
            isValid = false;
        }

        // For the phone channel, only an empty number is rejected; its format is not checked.
        if (mPhoneSelected && phone.equals("")) {
            showMessageError(getString(R.string.error_phone_incorrect), isValid);
            UIUtils.showError(mPhoneNumberLayout);
            isValid = false;
        }

        // A time slot is required only for the phone channel. With email, an unset slot is
        // accepted.
        if (mPhoneSelected) {
            String interval = null;
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    interval = item.getString("time_slot_to_send");
                    break;
                }
            }

            if (interval == null) {
                showMessageError(getString(R.string.error_time_interval_incorrect), isValid);
                UIUtils.showError(mTimeScrollLinearLayout);
                isValid = false;
            }
        }

        if (mEmailSelected) {
            // An address must be at least 5 characters long and also pass Utils.isValidEmail.
            if ((email.length() < 5 || !Utils.isValidEmail(email))) {
                showMessageError(getString(R.string.error_email_incorrect), isValid);
                UIUtils.showError(mEmailAdressTextView);
                isValid = false;
            }
        }

        if ("".equals(budget) || Integer.valueOf(budget) == 0) {
            showMessageError(getString(R.string.error_budget_incorrect), isValid);
            UIUtils.showError(mBudgetLayout);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Shows the message only when showMessage is true. isValid passes its running result here,
     * which limits the user to one message per validation.
     */
    public void showMessageError(String msg, boolean showMessage) {
        if (showMessage) {
            showMessageForUser(msg, true);
        }
    }

    /**
     * Switches the form to email contact. On API 19 exactly, the button is left unchecked and the
     * checked look comes from swapping drawables. On every other level, the checked states are set
     * directly.
     */
    @OnClick(R.id.personal_shopper_complement_radio_email)
    public void onClickRadioEmail() {
        mPhoneLayout.setVisibility(View.GONE);
        mEmailLayout.setVisibility(View.VISIBLE);
        mPhoneSelected = false;
        mEmailSelected = true;

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mEmailRadioButton.setChecked(false);
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_marked);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        } else {
            mEmailRadioButton.setChecked(true);
            mPhoneRadioButton.setChecked(false);
        }
    }

    /**
     * Mirror of onClickRadioEmail for phone contact. It shows the phone layout, which holds the
     * number and time slot fields validated only for this channel.
     */
    @OnClick(R.id.personal_shopper_complement_radio_phone)
    public void onClickRadioPhone() {
        mPhoneLayout.setVisibility(View.VISIBLE);
        mEmailLayout.setVisibility(View.GONE);
        mPhoneSelected = true;
        mEmailSelected = false;

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mPhoneRadioButton.setChecked(false);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_marked);
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        } else {
            mPhoneRadioButton.setChecked(true);
            mEmailRadioButton.setChecked(false);
        }
    }

    /**
     * On API 19, before any choice has been made, both buttons show the blank drawable. After a
     * choice, the drawables set by the click handlers are left alone on resume.
     */
    private void initRadioButton() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && !mPhoneSelected && !mEmailSelected) {
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        }
    }

    /**
     * Opens the occasion popup under the tapped layout. Before the event list has loaded there is
     * no popup, and the tap is ignored.
     */
    @OnClick(R.id.layout_occasion)
    public void onOccasionClicked(View v) {
        if (mListPopupWindow != null) {
            mListPopupWindow.showAsDropDown(v);
        }
    }

    /**
     * Hides the keyboard for any editor action but submits only on IME_ACTION_DONE. Returning true
     * consumes the action.
     */
    @OnEditorAction(R.id.personal_shopper_complement_email_adress)
    public boolean onEmailAddressDone(TextView tv, int actionId, KeyEvent event) {
        hideKeyboard(tv);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickValidate();
        }
        return true;
    }

    /**
     * Same behaviour as onEmailAddressDone, for the phone number field.
     */
    @OnEditorAction(R.id.personal_shopper_complement_phone_number)
    public boolean onPhoneNumberDone(TextView tv, int actionId, KeyEvent event) {
        hideKeyboard(tv);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickValidate();
        }
        return true;
    }

    /**
     * Single-choice product selector. Image resource ids are stored as decimal strings, hence
     * parseInt. Tapping an item that has a "product_on" image marks it selected, shows that image
     * and a blue circle. resetOthers then clears every other item that has a "product_off" image.
     * Tapping the already selected product leaves it selected.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemProductClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
        public void onClick(Context context, View view, Item item) {
                String backgroundImageResourceId = item.getString("product_on");
                ImageView imageView = ((ImageView) view.findViewById(R.id.circle));
                if (backgroundImageResourceId != null) {
                    item.putString("selected", "true");
                    imageView.setImageResource(Integer.parseInt(backgroundImageResourceId));
                    setBackgroundBlue(view);
                }
                resetOthers(item);
            }

            // Compares items with equals, so it skips only the tapped item. Each other item gets
            // "false", a transparent background and its off image.
            private void resetOthers(Item item) {
                for (int i = 0; i < mProductScrollViewHelper.getCount(); i++) {
                    Item iterator = mProductScrollViewHelper.getItemAt(i);
                    String backgroundImageOffResourceId = iterator.getString("product_off");
                    if (!iterator.equals(item) && backgroundImageOffResourceId != null) {
                        iterator.putString("selected", "false");
                        ImageView imageView = ((ImageView) mProductScrollViewHelper.getItemViewAt(i).findViewById(R.id.circle));
                        setBackgroundTransparent(mProductScrollViewHelper.getItemViewAt(i));
                        imageView.setImageResource(Integer.parseInt(backgroundImageOffResourceId));
                    }
                }
            }
    };

    /**
     * Gives each product its unselected image when its view is configured. Items without
     * "product_off" keep whatever the layout shows.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemProductConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {
        public void onConfigure(Context context, View view, Item item) {
            String backgroundImageResourceId = item.getString("product_off");
            ImageView imageView = ((ImageView) view.findViewById(R.id.circle));
            if (backgroundImageResourceId != null){
                imageView.setImageResource(Integer.parseInt(backgroundImageResourceId));
            }
        }
    };

    /**
     * Brand rules: tapping a selected brand unselects it. The first item is exclusive, so
     * selecting it first unselects every other brand. Selecting any other brand unselects the
     * first item and is allowed only while fewer than three are chosen. Example: brands 2, 3 and 4
     * are selected (count 3), so tapping 5 is ignored. Tapping item 0 then unselects all three
     * (count 0) and selects itself (count 1).
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemBrandClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
        public void onClick(Context context, View view, Item item) {
            if ("true".equals(item.getString("selected"))) {
                unselect(view, item);
            } else {
                if (item.equals(mBrandScrollViewHelper.getItemAt(0))) {
                    for (int i = 1; i < mBrandScrollViewHelper.getCount(); i++) {
                        if ("true".equals(mBrandScrollViewHelper.getItemAt(i).getString("selected"))) {
                            unselect(mBrandScrollViewHelper.getItemViewAt(i), mBrandScrollViewHelper.getItemAt(i));
                        }
                    }
                    select(view, item);
                } else if (numberOfBrandChoose < 3) {
                    if ("true".equals(mBrandScrollViewHelper.getItemAt(0).getString("selected"))) {
                        unselect(mBrandScrollViewHelper.getItemViewAt(0), mBrandScrollViewHelper.getItemAt(0));
                    }
                    select(view, item);
                }
            }
        }

        // Shows the "brand_on" image, marks the item and increments the counter. The counter stays
        // accurate only because select is reached only for unselected items and unselect only for
        // selected ones.
        private void select(View view, Item item) {
            String exSelectedImg = item.getString("brand_on");
            ((ImageView) view.findViewById(R.id.circle)).setImageResource(Integer.parseInt(exSelectedImg));
            item.putString("selected", "true");
            numberOfBrandChoose++;
        }

        // Reverses select: shows the "brand_off" image, marks the item "false" and decrements the
        // counter.
        private void unselect(View view, Item item) {
            String exNormalImg = item.getString("brand_off");
            ((ImageView) view.findViewById(R.id.circle)).setImageResource(Integer.parseInt(exNormalImg));
            item.putString("selected", "false");
            numberOfBrandChoose--;
        }
    };

    /**
     * Gives each brand its unselected image when its view is configured.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemBrandConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {
        public void onConfigure(Context context, View view, Item item) {
            String backgroundImageResourceId = item.getString("brand_off");
            ImageView imageView = ((ImageView) view.findViewById(R.id.circle));
            if (backgroundImageResourceId != null) {
                imageView.setImageResource(Integer.parseInt(backgroundImageResourceId));
            }
        }
    };

    /**
     * Builds one item per product type, storing the on and off image ids as strings and the name
     * that is sent. The layout listener is added after the items so its one-time check sees the
     * full row.
     */
    private void initProductScrollView() {
        if (mProductScrollViewHelper == null) {
            mProductScrollViewHelper = new ItemHorizontalScrollViewHelper(mProductScrollLinearLayout, mOnItemProductConf, mOnItemProductClick);

            List<ProductTypeModel> productModelList = ProductTypeModel.getProductList(getActivity());

            for (int i = 0; i < productModelList.size(); i++) {
                HashMap values = new HashMap();
                values.put("product_on", "" + productModelList.get(i).getClickedImage());
                values.put("product_off", "" + productModelList.get(i).getNormalImage());
                values.put("product_name", productModelList.get(i).getProductTypeName());
                mProductScrollViewHelper.addItem(new Item(R.layout.item_circle_product, values));
            }

            mProductHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mProductOnGlobalLayoutListener);
        }
    }

    /**
     * The counter is reset together with the helper's creation, so it starts at 0 for the fresh,
     * unselected brand items.
     */
    private void initBrandScrollView() {
        if (mBrandScrollViewHelper == null) {
            numberOfBrandChoose = 0;
            mBrandScrollViewHelper = new ItemHorizontalScrollViewHelper(mBrandScrollLinearLayout, mOnItemBrandConf, mOnItemBrandClick);

            List<BrandModel> brandModelList = BrandModel.getPSBrandList(getActivity(), true);

            for (int i = 0; i < brandModelList.size(); i++) {
                HashMap values = new HashMap();
                values.put("brand_name", brandModelList.get(i).getBrandName());
                values.put("brand_on", "" + brandModelList.get(i).getBigClicked());
                values.put("brand_off", "" + brandModelList.get(i).getBigNormal());
                mBrandScrollViewHelper.addItem(new Item(R.layout.item_brand_look_like_personal_shopper, values));
            }
            mBrandHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mBrandOnGlobalLayoutListener);
        }
    }

    /**
     * Single-choice time slot selector. The tapped item gets white text, "true" and a blue
     * background. Every other item goes back to grey text, "false" and a transparent background.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemTimeSlotClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
            public void onClick(Context context, View view, Item item) {
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setTextColor(view.getResources().getColor(R.color.zoomdle_text_color_white));
                item.putString("selected", "true");
                resetOthers(item);
                setBackgroundBlue(view);
            }

            private void resetOthers(Item item) {
                for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                    Item iterator = mTimeSlotScrollViewHelper.getItemAt(i);
                    if (!iterator.equals(item)) {
                        iterator.putString("selected", "false");
                        TextView textView = ((TextView) mTimeSlotScrollViewHelper.getItemViewAt(i).findViewById(R.id.text));
                        textView.setTextColor(textView.getResources().getColor(R.color.zoomdle_text_grey_v3));
                        setBackgroundTransparent(mTimeSlotScrollViewHelper.getItemViewAt(i));
                    }
                }
            }
    };

    /**
     * Shows the display text of each slot in grey, the unselected colour that the click handler
     * later toggles.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemTimeSlotConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {
        public void onConfigure(Context context, View view, Item item) {
            String text = item.getString("time_slot");
            TextView textView = (TextView) view.findViewById(R.id.text);
            if (text != null) {
                textView.setText(text);
                textView.setTextColor(textView.getResources().getColor(R.color.zoomdle_text_grey_v3));
            }
        }
    };

    /**
     * Adds four fixed slots, TIME_1 to TIME_4. Each holds a display string for the view and a
     * separate value to send, which is what onClickValidate reads as the interval.
     */
    private void initTimeSlotScrollView() {
        if (mTimeSlotScrollViewHelper == null) {
            mTimeSlotScrollViewHelper = new ItemHorizontalScrollViewHelper(mTimeScrollLinearLayout, mOnItemTimeSlotConf, mOnItemTimeSlotClick);
            HashMap<String, Object> timeSlot1Values = new HashMap();
            timeSlot1Values.put("time_slot", TimeInterval.TIME_1.getValueToDisplay());
            timeSlot1Values.put("time_slot_to_send", TimeInterval.TIME_1.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new Item(R.layout.item_personal_shopper_look_like_time_slot, timeSlot1Values));
            HashMap<String, Object> timeSlot2Values = new HashMap();
            timeSlot2Values.put("time_slot", TimeInterval.TIME_2.getValueToDisplay());
            mTimeSlotScrollViewHelper.addItem(new Item(R.layout.item_personal_shopper_look_like_time_slot, timeSlot2Values));
            timeSlot2Values.put("time_slot_to_send", TimeInterval.TIME_2.getValueToSend());
            HashMap<String, Object> timeSlot3Values = new HashMap();
            timeSlot3Values.put("time_slot", TimeInterval.TIME_3.getValueToDisplay());
            timeSlot3Values.put("time_slot_to_send", TimeInterval.TIME_3.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new Item(R.layout.item_personal_shopper_look_like_time_slot, timeSlot3Values));
            HashMap<String, Object> timeSlot4Values = new HashMap();
            timeSlot4Values.put("time_slot", TimeInterval.TIME_4.getValueToDisplay());
            timeSlot4Values.put("time_slot_to_send", TimeInterval.TIME_4.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new Item(R.layout.item_personal_shopper_look_like_time_slot, timeSlot4Values));
        }
    }

    /**
     * Removes itself on the first layout pass so it runs once. It then hides the "see others"
     * arrow when the product row is not wider than its scroll view. INVISIBLE keeps the arrow's
     * space, so the layout does not shift.
     */
    ViewTreeObserver.OnGlobalLayoutListener mProductOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            mProductHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mProductOnGlobalLayoutListener);
            if (!mProductScrollViewHelper.isLinearLayoutLongerThan(mProductHorizontalScrollView.getWidth())) {
                mIconProductSeeOthers.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Same one-time check as the product listener, applied to the brand row and its arrow.
     */
    ViewTreeObserver.OnGlobalLayoutListener mBrandOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            mBrandHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mBrandOnGlobalLayoutListener);
            if (!mBrandScrollViewHelper.isLinearLayoutLongerThan(mBrandHorizontalScrollView.getWidth())) {
                mIconBrandSeeOthers.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Selected look shared by the product and time slot selectors; brands show selection through
     * their image instead.
     */
    private void setBackgroundBlue(View view) {
        view.setBackgroundResource(R.drawable.blue_primary_circle);
    }

    private void setBackgroundTransparent(View view) {
        view.setBackgroundResource(R.color.transparent);
    }

    /**
     * Supplies the parent dialog with the top icon drawable, the layout to inflate and the view
     * that shows the icon.
     */
    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_personal_shopper_top_icon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_personal_shopper_request_v3;
    }

    @Override
    protected ImageView getIconImageView() {
        return mIcon;
    }

    /**
     * The bus is registered in onStart and unregistered in onStop. Web service replies posted
     * while the dialog is stopped therefore do not reach these subscribers.
     */
    @Override
    public void onStart() {
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
