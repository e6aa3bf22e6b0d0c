/*
 * Collects the extra details of a personal shopper request tied to one product and sends them to
 * the server. The request covers one product type, up to three brands, a budget, and a contact
 * choice: email, or phone with a time slot. Three ItemHorizontalScrollViewHelper lists hold the
 * choices, and each item records its own state as the string "selected" in its map. onResume
 * builds the lists once per view, and onCreateView clears them so they are rebuilt against new
 * views. onClickValidate runs isValid, reads the selected items and fires the web call. The reply
 * comes back on the Otto bus in onSetPersonalShopperEvent, which is registered only between
 * onStart and onStop.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.ProductTypeModel;
import com.garvivex.zoomdle.model.TimeIntervalModel;
import com.garvivex.zoomdle.ui.dialogs.PersonalShopperRequestDoneDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent;
import com.garvivex.zoomdle.ui.helper.ItemHorizontalScrollViewHelper;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalShopperComplementFragment extends ZoomdleFragment {
    /**
     * Passed to WsCallManager as the caller id of the request sent from onClickValidate.
     */
    private static final String CALLER_ID = PersonalShopperComplementFragment.class.getName();

    @Bind(R.id.icon_product_see_others)
    ImageView mIconProductSeeOthers;
    @Bind(R.id.icon_brand)
    ImageView mIconBrand;
    @Bind(R.id.icon_brand_see_others)
    ImageView mIconBrandSeeOthers;

    @Bind(R.id.product_horizontal_scroll_view)
    HorizontalScrollView mProductHorizontalScrollView;
    @Bind(R.id.brand_horizontal_scroll_view)
    HorizontalScrollView mBrandHorizontalScrollView;


    @Bind(R.id.personal_shopper_complement_product_scroll)
    LinearLayout mProductScrollLinearLayout;
    @Bind(R.id.personal_shopper_complement_brand_scroll)
    LinearLayout mBrandScrollLinearLayout;
    @Bind(R.id.personal_shopper_complement_time_slot_scroll)
    LinearLayout mTimeScrollLinearLayout;

    @Bind(R.id.personal_shopper_complement_radio_phone)
    RadioButton mPhoneRadioButton;
    @Bind(R.id.personal_shopper_complement_radio_email)
    RadioButton mEmailRadioButton;

    @Bind(R.id.zoomdle_personal_shopper_phone_layout)
    ViewGroup mPhoneLayout;
    @Bind(R.id.zoomdle_personal_shopper_email_layout)
    ViewGroup mEmailLayout;
    @Bind(R.id.personal_shopper_phone_number_layout)
    ViewGroup mPhoneNumberLayout;

    @Bind(R.id.personal_shopper_budget_layout)
    ViewGroup mBudgetLayout;
    @Bind(R.id.personal_shopper_complement_phone_number)
    TextView mPhoneNumberTextView;
    @Bind(R.id.personal_shopper_complement_email_adress)
    TextView mEmailAdressTextView;


    @Bind(R.id.icon_budget_purse)
    public ImageView mIconPurse;

    @Bind(R.id.icon_size)
    ImageView mIconSize;

    @Bind(R.id.personal_shopper_complement_amount)
    TextView mBudgetTextView;


    /**
     * The radio click handlers set these two flags so that at most one is true. Both stay false
     * until the user taps a contact option, and isValid rejects that state.
     */
    protected boolean mEmailSelected = false;
    protected boolean mPhoneSelected = false;


    /**
     * Counts the brand items whose "selected" is "true". select() and unselect() keep it in step,
     * initBrandScrollView resets it to 0, and the brand click listener refuses new non-first
     * selections once it reaches 3.
     */
    private int numberOfBrandChoose;

    /*
     * product scroll view helper
     */
    protected ItemHorizontalScrollViewHelper mProductScrollViewHelper;

    /**
     * Makes the product list single-choice. The tapped item gets its "product_on" image and the
     * blue circle background, and every other item is switched off.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemProductClick =
            new ItemHorizontalScrollViewHelper.OnItemClick() {

                @Override
                public void onClick(Context context, View view,
                                    ItemHorizontalScrollViewHelper.Item item) {
                    // Image ids are stored as decimal strings (see initProductScrollView) and
                    // parsed back to int drawable ids here. When "product_on" is missing, the item
                    // is not marked selected, but the others are still reset.
                    String productOn = item.getString("product_on");
                    ImageView imageView = (ImageView) view.findViewById(R.id.circle);
                    if (productOn!=null) {
                        item.putString("selected", "true");
                        imageView.setImageResource(Integer.parseInt(productOn));
                        setBackgroundBlue(view);
                    }

                    // Runs after the tapped item is marked, and only touches other items, so the
                    // new selection is kept.
                    resetOthers(item);
                }

                // Walks every product item by index so that the item model and its view at the
                // same index are updated together. Items with no "product_off" image are skipped
                // and keep their state.
                private void resetOthers(ItemHorizontalScrollViewHelper.Item item) {
                    for (int i = 0; i < mProductScrollViewHelper.getCount(); i++) {
                        ItemHorizontalScrollViewHelper.Item itemAt =
                                mProductScrollViewHelper.getItemAt(i);
                        String productOff = itemAt.getString("product_off");
                        // Identity is by Item.equals, so only the tapped item is left out of the
                        // reset.
                        if (!itemAt.equals(item) && productOff != null) {
                            itemAt.putString("selected", "false");
                            ImageView imageView = (ImageView) mProductScrollViewHelper
                                    .getItemViewAt(i).findViewById(R.id.circle);
                            setBackgroundTransparent(mProductScrollViewHelper.getItemViewAt(i));
                            imageView.setImageResource(Integer.parseInt(productOff));
                        }
                    }

                }
            };

    /**
     * Shows each product item in its "off" image when it is first configured, before any
     * selection.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemProductConf =
            new ItemHorizontalScrollViewHelper.OnItemConfigure() {

                @Override
                public void onConfigure(Context context, View view,
                                        ItemHorizontalScrollViewHelper.Item item) {
                    String productOff = item.getString("product_off");
                    ImageView imageView = (ImageView) view.findViewById(R.id.circle);
                    if (productOff!=null)
                        imageView.setImageResource(Integer.parseInt(productOff));

                }
            };

    /**
     * Handles brand taps. Tapping a selected brand unselects it. The item at index 0 is exclusive:
     * selecting it clears every other brand, and selecting any other brand clears index 0.
     * Example: with brands 2 and 3 selected, tapping index 0 unselects both (count 2 to 0) and
     * then selects index 0 (count 1).
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemBrandClick =
            new ItemHorizontalScrollViewHelper.OnItemClick() {

                @Override
                public void onClick(Context context, View view,
                                    ItemHorizontalScrollViewHelper.Item item) {


                    // Unselecting is always allowed, even at the cap, so the user can free a slot.
                    if (("true").equals(item.getString("selected"))) {
                        unselect(view, item);
                    } else {
                        // Choosing index 0 is not limited by the cap, because it first drops every
                        // other selection.
                        if (item.equals(mBrandScrollViewHelper.getItemAt(0))) {
                            for (int i = 1; i < mBrandScrollViewHelper.getCount(); i++) {
                                if (("true")
                                        .equals(mBrandScrollViewHelper.getItemAt(i)
                                                .getString("selected"))) {
                                    unselect(mBrandScrollViewHelper.getItemViewAt(i),
                                            mBrandScrollViewHelper.getItemAt(i));
                                }
                            }
                            select(view, item);

                        } else if(numberOfBrandChoose < 3){
                            // Reached only while fewer than 3 brands are selected. Dropping index
                            // 0 first means it never counts toward the three other brands.
                            // Example: with index 0 selected (count 1), tapping brand 4 unselects
                            // index 0 (count 0) and then selects brand 4 (count 1).
                            if (("true")
                                    .equals(mBrandScrollViewHelper.getItemAt(0)
                                            .getString("selected"))) {
                                unselect(mBrandScrollViewHelper.getItemViewAt(0),
                                        mBrandScrollViewHelper.getItemAt(0));
                            }
                            select(view, item);
                        }


                    }

                }

                // Swaps in the "on" image, marks the item and increments the shared counter.
                // Callers must only pass items that are not already selected, or the count drifts.
                private void select(View view, ItemHorizontalScrollViewHelper.Item item) {

                    String brandOn = item.getString("brand_on");
                    ImageView imageView = (ImageView) view.findViewById(R.id.circle);
                    imageView.setImageResource(Integer.parseInt(brandOn));

                    item.putString("selected", "true");
                    numberOfBrandChoose++;
                }

                // Mirror of select(): restores the "off" image and decrements the counter. It is
                // only called on items whose "selected" is "true".
                private void unselect(View view, ItemHorizontalScrollViewHelper.Item item) {
                    String brandOff = item.getString("brand_off");
                    ImageView imageView = (ImageView) view.findViewById(R.id.circle);
                    imageView.setImageResource(Integer.parseInt(brandOff));
                    item.putString("selected", "false");
                    numberOfBrandChoose--;

                }

            };

    /**
     * Shows each brand item in its "off" image when it is configured. Items without one keep the
     * layout's default image.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemBrandConf =
            new ItemHorizontalScrollViewHelper.OnItemConfigure() {

                @Override
                public void onConfigure(Context context, View view,
                                        ItemHorizontalScrollViewHelper.Item item) {
                    String brandOff = item.getString("brand_off");
                    ImageView imageView = (ImageView) view.findViewById(R.id.circle);
                    if (brandOff != null)
                        imageView.setImageResource(Integer.parseInt(brandOff));
                }
            };
    /*
     * Brand scroll helper
     */
    protected ItemHorizontalScrollViewHelper mBrandScrollViewHelper;

    /**
     * Makes the time slot list single-choice. The tapped slot gets white text and the blue
     * background, and all others return to grey text on a transparent background.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemTimeSlotClick =
            new ItemHorizontalScrollViewHelper.OnItemClick() {

                @Override
                public void onClick(Context context, View view,
                                    ItemHorizontalScrollViewHelper.Item item) {
                    TextView textView = (TextView) view.findViewById(R.id.text);
                    textView.setTextColor(view.getResources().getColor(R.color.zoomdle_text_color_white));
                    item.putString("selected", "true");

                    // Resetting before the background change is safe because resetOthers skips the
                    // tapped item, so its new state is not undone.
                    resetOthers(item);
                    setBackgroundBlue(view);
                }

                private void resetOthers(ItemHorizontalScrollViewHelper.Item item) {
                    for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                        ItemHorizontalScrollViewHelper.Item itemAt = mTimeSlotScrollViewHelper.getItemAt(i);
                        if (!itemAt.equals(item)) {
                            itemAt.putString("selected", "false");
                            TextView imageView = (TextView) mTimeSlotScrollViewHelper.getItemViewAt(i).findViewById(R.id.text);
                            imageView.setTextColor(imageView.getResources().getColor(R.color.zoomdle_text_grey_v3));
                            setBackgroundTransparent(mTimeSlotScrollViewHelper.getItemViewAt(i));
                        }
                    }

                }
            };
    /**
     * Fills each slot with its display text in grey, the unselected look. Items with no
     * "time_slot" keep the layout's text.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemTimeSlotConf =
            new ItemHorizontalScrollViewHelper.OnItemConfigure() {

                @Override
                public void onConfigure(Context context, View view,
                                        ItemHorizontalScrollViewHelper.Item item) {
                    String timeSlot = item.getString("time_slot");
                    TextView textView = (TextView) view.findViewById(R.id.text);
                    if (timeSlot != null) {
                        textView.setText(timeSlot);
                        textView.setTextColor(textView.getResources().getColor(R.color.zoomdle_text_grey_v3));
                    }
                }
            };
    /*
     * Timeslot scroll view helper;
     */
    protected ItemHorizontalScrollViewHelper mTimeSlotScrollViewHelper;


    /**
     * Runs once after the first layout: it removes itself, then hides the product "see others"
     * arrow when the items fit within the scroll view's width and there is nothing to scroll to.
     */
    ViewTreeObserver.OnGlobalLayoutListener mProductOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removal comes first so later layout passes do not re-run the width check.
            mProductHorizontalScrollView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mProductOnGlobalLayoutListener);
            // The width is only known after layout, which is why this check lives in a global
            // layout listener and not in initProductScrollView.
            if (!mProductScrollViewHelper.isLinearLayoutLongerThan(mProductHorizontalScrollView.getWidth())) {
                mIconProductSeeOthers.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Same one-shot check as the product listener, for the brand list and its "see others" arrow.
     */
    ViewTreeObserver.OnGlobalLayoutListener mBrandOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mBrandHorizontalScrollView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mBrandOnGlobalLayoutListener);
            if (!mBrandScrollViewHelper.isLinearLayoutLongerThan(mBrandHorizontalScrollView.getWidth())) {
                mIconBrandSeeOthers.setVisibility(View.INVISIBLE);
            }
        }
    };


    /**
     * The arguments must carry "com.garvivex.zoomdle.product_id", which onClickValidate reads.
     * They may also carry the SKU that onCreateView tracks.
     */
    public static PersonalShopperComplementFragment newInstance(Bundle args) {
        PersonalShopperComplementFragment personalShopperFragment = new PersonalShopperComplementFragment();
        personalShopperFragment.setArguments(args);
        return personalShopperFragment;
    }

    /**
     * Tracks the click, then builds the request only if isValid passes. Each list is scanned for
     * items whose "selected" is "true": the first time slot, the first product type, and every
     * brand in list order. It sends the request and shows the loader until
     * onSetPersonalShopperEvent hides it.
     */
    @OnClick(R.id.personal_shopper_submit)
    public void onClickValidate() {

        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_completelook_validate_clicked));
        // When validation fails, isValid has already shown the message and highlighted the fields,
        // so nothing else happens here.
        if (isValid()) {
            String interval = null;
            String product = null;
            int budget;
            List<String> brands = new ArrayList<String>();
            int i;
            // The interval is read from any selected slot, whatever contact mode is chosen, and
            // stays null if none is selected.
            for (i= 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if (("true").equals(item.getString("selected"))) {
                    interval = item.getString("time_slot_to_send");
                    break;
                }
            }
            for ( i= 0; i < mProductScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mProductScrollViewHelper.getItemAt(i);
                if (("true").equals(item.getString("selected"))) {
                    product = item.getString("product_name");
                    break;
                }
            }

            for (i = 0; i < mBrandScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(i);
                if (("true").equals(item.getString("selected"))) {
                    brands.add(item.getString("brand_name"));
                }
            }

            // A null brand array is sent when no brand is selected. Under isValid at least one
            // brand is selected, so a non-empty array is sent.
            String[] arrayBrand = null;
            if (!brands.isEmpty()) {
                arrayBrand = brands.toArray(new String[brands.size()]);

            }

            // isValid has already rejected an empty or zero budget, so this parse gets the same
            // text that passed that check.
            budget = Integer.parseInt(mBudgetTextView.getText().toString());

            // brands.get(0) is the first selected brand in list order. isValid guarantees there is
            // one.
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_completelook_brand), brands.get(0)));
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_completelook_budget), budget));
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_completelook_type), product));
            // The radio handlers keep the two flags exclusive, so at most one of these two
            // independent ifs fires. The hour event is only tracked for phone contact.
            if (mEmailSelected) {
                UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_completelook_contact_mail));
            } if (mPhoneSelected) {
                UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_completelook_contact_phone));
                UATracker.getInstance(getActivity()).trackEvent( String.format(getString(R.string.ua_event_personal_shopper_from_product_completelook_hour), interval));
            }
            // A missing key gives a null product id, which is passed on as is.
            String productId = getArguments().getString("com.garvivex.zoomdle.product_id");
            // Both the email and the phone text are sent whatever mode is chosen. The other
            // arguments are fixed strings and nulls for fields this screen does not collect.
            WsCallManager.getInstance().callAddPersonalShopperRequest(getActivity(), CALLER_ID,
                    UserHandler.getInstance(getActivity()).getCustomerId(),
                    "product",
                    "additional",
                    productId,
                    mEmailAdressTextView.getText().toString(),
                    mPhoneNumberTextView.getText().toString(),
                    interval,
                    budget,
                    arrayBrand,
                    null,
                    product,
                    null,
                    null);
            // Shown after the call is queued. Only the bus event hides it, so a reply that arrives
            // while the fragment is stopped is not delivered here.
            showLoader();

        }

    }

    /**
     * Receives the web call reply from the bus. Errors are shown as a user message. On success, a
     * confirmation dialog is shown, and dismissing it goes back to the previous screen.
     */
    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent event) {
        hideLoader();

        // The loader is hidden first, so it never stays on screen whatever the outcome.
        if (event.isError()) {

            showMessageForUser(event.getMessageError(), false);
        } else {
            PersonalShopperRequestDoneDialog dialog = PersonalShopperRequestDoneDialog.newInstance(new Bundle());
            // Closing the confirmation dialog calls onBackPressed on the host activity, which
            // leaves this screen.
            dialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
                @Override
                public void onDismiss(Context context) {
                    getActivity().onBackPressed();
                }
            });
            dialog.show(getFragmentManager(), "ps_request_done_dialog");
        }
    }


    /**
     * Runs every check and highlights every failing field. Because showMessageError is passed the
     * current value of valid, only the first failure in check order shows a message. Example: with
     * an empty budget and no brand, only the budget message appears, but both the budget layout
     * and the brand list are highlighted.
     */
    protected boolean isValid() {
        boolean valid = true;

        String phone = mPhoneNumberTextView.getText().toString();
        String email = mEmailAdressTextView.getText().toString();
        String budget = mBudgetTextView.getText().toString();
        // The empty check comes first so that Integer.valueOf is never given an empty string. A
        // budget of "0" is rejected as well.
        if ("".equals(budget) || Integer.valueOf(budget).intValue() == 0){
            // valid is still true here, so a budget error is always the one message shown.
            showMessageError(getString(R.string.error_budget_incorrect), valid);
            UIUtils.showError(mBudgetLayout);
            valid = false;
        }

        String productSelected = null;
        int j;
        for (j = 0; j < mProductScrollViewHelper.getCount(); j++) {
            ItemHorizontalScrollViewHelper.Item item = mProductScrollViewHelper.getItemAt(j);
            if (("true").equals(item.getString("selected"))) {
                productSelected = item.getString("product_name");
                break;
            }
        }
        if (productSelected == null) {
            showMessageError(getString(R.string.error_product_type_not_selected), valid);
            UIUtils.showError(mProductScrollLinearLayout);
            valid = false;
        }
        String brandSelected = null;
        for (j = 0; j < mBrandScrollViewHelper.getCount(); j++) {
            ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(j);
            if (("true").equals(item.getString("selected"))) {
                brandSelected = item.getString("brand_name");
                break;
            }
        }
        if (brandSelected == null) {
            showMessageError(getString(R.string.error_brand_not_selected), valid);
            UIUtils.showError(mBrandScrollLinearLayout);
            valid = false;
        }
        // Neither contact mode was chosen. Both radio buttons are highlighted, since either would
        // fix it.
        if (!mPhoneSelected && !mEmailSelected) {
            showMessageError(getString(R.string.error_choose_phone_or_email), valid);
            UIUtils.showError(mEmailRadioButton);
            UIUtils.showError(mPhoneRadioButton);
            valid = false;
        }

        // Only an empty phone number is rejected. No format check is made.
        if (mPhoneSelected && phone.equals("")) {
            showMessageError(getString(R.string.error_phone_incorrect), valid);
            UIUtils.showError(mPhoneNumberLayout);
            valid = false;
        }
        // A time slot is only required for phone contact. With email, a missing slot passes.
        if (mPhoneSelected) {
            String interval = null;
            for (j = 0; j < mTimeSlotScrollViewHelper.getCount(); j++) {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(j);
                if (("true").equals(item.getString("selected"))) {
                    interval = item.getString("time_slot_to_send");
                    break;
                }
            }
            if (interval == null) {
                showMessageError(getString(R.string.error_time_interval_incorrect), valid);
                UIUtils.showError(mTimeScrollLinearLayout);
                valid = false;
            }

        }
        // Email needs at least 5 characters and must pass Utils.isValidEmail. Example: "a@b" has
        // length 3, so it fails before the format check runs.
        if (mEmailSelected && (email.length() < 5 || !Utils.isValidEmail(email))) {
            showMessageError(getString(R.string.error_email_incorrect), valid);
            UIUtils.showError(mEmailAdressTextView);
            valid = false;
        }
        return valid;
    }

    /**
     * Shows msg only when showMessage is true. isValid passes its running result, so only the
     * first error reaches the user.
     */
    private void showMessageError(String msg, boolean showMessage) {
        if (showMessage)
            showMessageForUser(msg, true);

    }


    /**
     * Switches to email contact: shows the email layout, hides the phone one and updates the
     * exclusive flags. On SDK level 19 the choice is shown by swapping button drawables while the
     * checked state is cleared. Other levels use the checked state directly.
     */
    @OnClick(R.id.personal_shopper_complement_button_radio_email)
    public void onClickRadioEmail() {
        mPhoneLayout.setVisibility(View.GONE);
        mEmailLayout.setVisibility(View.VISIBLE);
        mPhoneSelected = false;
        mEmailSelected = true;

        // The flags, not the radio buttons' checked state, are what isValid and onClickValidate
        // read, so both branches leave the data the same.
        if (Build.VERSION.SDK_INT == 19) {
            mEmailRadioButton.setChecked(false);
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_marked);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);

        } else {
            mEmailRadioButton.setChecked(true);
            mPhoneRadioButton.setChecked(false);
        }
    }

    /**
     * Mirror of onClickRadioEmail for phone contact. This is the mode that makes a time slot and a
     * phone number required.
     */
    @OnClick(R.id.personal_shopper_complement_button_radio_phone)
    public void onClickRadioPhone() {
        mPhoneLayout.setVisibility(View.VISIBLE);
        mEmailLayout.setVisibility(View.GONE);
        mPhoneSelected = true;
        mEmailSelected = false;
        if (Build.VERSION.SDK_INT == 19) {

            mPhoneRadioButton.setChecked(false);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_marked);
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        } else {
            mPhoneRadioButton.setChecked(true);
            mEmailRadioButton.setChecked(false);
        }
    }

    /**
     * On SDK level 19, while no contact mode is chosen, both radio buttons get the blank drawable
     * to match the drawable-based display used by the click handlers. Once a choice exists, the
     * drawables set by the handlers are kept.
     */
    private void initRadioButton() {
        if (Build.VERSION.SDK_INT == 19 && (!mPhoneSelected && !mEmailSelected)) {
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        }
    }

    /**
     * initProductScrollView: init list of product types displayed in the horizontal scroll view
     */
    private void initProductScrollView() {

        // The null check makes the list build once per view. onCreateView sets the helper to null
        // so a new view gets a new list and the selection is lost.
        if (mProductScrollViewHelper == null) {
            mProductScrollViewHelper = new ItemHorizontalScrollViewHelper(
                    mProductScrollLinearLayout, mOnItemProductConf, mOnItemProductClick);

            List<ProductTypeModel> productModelList = ProductTypeModel.getProductList(getActivity());

            for (int i = 0; i < productModelList.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Drawable ids are stored as strings through string concatenation, because the
                // item map is read back with getString. The click and configure listeners parse
                // them back with Integer.parseInt.
                map.put("product_on", productModelList.get(i).getClickedImage() + "");
                map.put("product_off", productModelList.get(i).getNormalImage() + "");
                map.put("product_name", productModelList.get(i).getProductTypeName());
                mProductScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(
                        R.layout.item_circle_product,
                        map));
            }
            // The listener is added after the items, so the width check in
            // mProductOnGlobalLayoutListener measures the filled list.
            mProductHorizontalScrollView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(mProductOnGlobalLayoutListener);
        }
    }


    /**
     * initBrandScrollView: init list of brands displayed in the horizontal scroll view
     */
    private void initBrandScrollView() {

        if (mBrandScrollViewHelper == null) {
            // The counter is reset together with the new helper, because a fresh list has no
            // selected brands.
            numberOfBrandChoose = 0;
            mBrandScrollViewHelper = new ItemHorizontalScrollViewHelper(
                    mBrandScrollLinearLayout, mOnItemBrandConf, mOnItemBrandClick);

            List<BrandModel> brandModelList = BrandModel.getPSBrandList(getActivity(), true);

            for (int i = 0; i < brandModelList.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("brand_name", brandModelList.get(i).getBrandName());
                map.put("brand_on", brandModelList.get(i).getSmallClicked() + "");
                map.put("brand_off", brandModelList.get(i).getSmallNormal() + "");

                mBrandScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(
                        R.layout.item_brand_look_like_personal_shopper,
                        map));
            }
            mBrandHorizontalScrollView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(mBrandOnGlobalLayoutListener);
        }
    }

    /**
     * Builds the fixed list of four time slots from TimeIntervalModel.TimeInterval. Each item has
     * a "time_slot" for display and a "time_slot_to_send" for the request. Like the other lists,
     * it is built once per view.
     */
    private void initTimeSlotScrollView() {
        if (mTimeSlotScrollViewHelper == null) {
            mTimeSlotScrollViewHelper = new ItemHorizontalScrollViewHelper(
                    mTimeScrollLinearLayout, mOnItemTimeSlotConf, mOnItemTimeSlotClick);
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("time_slot", TimeIntervalModel.TimeInterval.TIME_1.getValueToDisplay());
            map1.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_1.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(
                    R.layout.item_personal_shopper_look_like_time_slot,
                    map1));
            HashMap<String, Object> map2 = new HashMap<String, Object>();
            map2.put("time_slot", TimeIntervalModel.TimeInterval.TIME_2.getValueToDisplay());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(
                    R.layout.item_personal_shopper_look_like_time_slot,
                    map2));
            map2.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_2.getValueToSend());
            HashMap<String, Object> map3 = new HashMap<String, Object>();
            map3.put("time_slot", TimeIntervalModel.TimeInterval.TIME_3.getValueToDisplay());
            map3.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_3.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(
                    R.layout.item_personal_shopper_look_like_time_slot,
                    map3));
            HashMap<String, Object> map4 = new HashMap<String, Object>();
            map4.put("time_slot", TimeIntervalModel.TimeInterval.TIME_4.getValueToDisplay());
            map4.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_4.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(
                    R.layout.item_personal_shopper_look_like_time_slot,
                    map4));
        }
    }

    /**
     * Tracks the page view, plus a second SKU-specific view when the arguments carry a SKU. It
     * then inflates and binds the layout. Clearing the three helpers makes onResume rebuild them
     * against the newly bound layouts, not views from an earlier onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_personal_shopper_from_product_completelook));
        // The SKU is read under a key distinct from the product id key used in onClickValidate.
        if (getArguments().containsKey("com.zoomdle.Constant.product_sku")) {
            String productSku = getArguments().getString("com.zoomdle.Constant.product_sku");
            UATracker.getInstance(getActivity()).trackPageView(String.format(getString(R.string.ua_screen_personal_shopper_from_product_completelook_sku), productSku));

        }
        View rootView = inflater.inflate(R.layout.fragment_personal_shopper_complement_v3, container, false);
        ButterKnife.bind(this, rootView);

        // Without this, a helper kept from an earlier view would survive and the lists would not
        // be rebuilt into the new layouts.
        mProductScrollViewHelper = null;
        mBrandScrollViewHelper = null;
        mTimeSlotScrollViewHelper = null;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UIUtils.applyPrimaryTint(mIconBrand);
        UIUtils.applyPrimaryTint(mIconPurse);
        UIUtils.applyPrimaryTint(mIconSize);
        UIUtils.applyPrimaryTint(mIconProductSeeOthers);
        UIUtils.applyPrimaryTint(mIconBrandSeeOthers);
    }

    /**
     * The init calls are guarded or idempotent, so resuming again does not add duplicate items.
     * initUserPref runs each time and overwrites the email field with the stored user email.
     */
    @Override
    public void onResume() {
        super.onResume();
        initProductScrollView();
        initBrandScrollView();
        initTimeSlotScrollView();
        initRadioButton();
        initUserPref();

    }

    /**
     * Pre-fills the email field from the user profile on every resume, replacing anything typed
     * before the fragment was paused.
     */
    private void initUserPref() {
        mEmailAdressTextView.setText(UserHandler.getInstance(getActivity()).getEmail());
    }

    @Override
    protected boolean hasFloatingButton() {
        return false;
    }


    /**
     * Selected-item background, shared by the product and time slot lists. Brand items change only
     * their image.
     */
    private void setBackgroundBlue(View view){
        view.setBackgroundResource(R.drawable.blue_primary_circle);
    }


    private void setBackgroundTransparent(View view){
        view.setBackgroundResource(R.color.transparent);
    }

    /**
     * Registering here and unregistering in onStop means bus events are only delivered to this
     * fragment while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        // Unregistering comes before super.onStop, so no event is handled during or after the
        // stop.
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    /**
     * Hides the keyboard on any editor action, but submits only on IME_ACTION_DONE. The email and
     * phone fields share this logic.
     */
    @OnEditorAction(R.id.personal_shopper_complement_email_adress)
    public boolean onEmailAddressDone(TextView tv, int actionId, KeyEvent event) {
        hideKeyboard(tv);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickValidate();
        }
        // Returning true consumes the action whether or not a submit happened.
        return true;
    }

    @OnEditorAction(R.id.personal_shopper_complement_phone_number)
    public boolean onPhoneNumberDone(TextView tv, int actionId, KeyEvent event) {
        hideKeyboard(tv);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickValidate();
        }
        return true;
    }
}
