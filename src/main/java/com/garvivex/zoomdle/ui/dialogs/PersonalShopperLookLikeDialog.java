/*
 * Collects a personal shopper request for a look-alike item. The user picks one colour, one to
 * three brands (or only the first brand entry), a budget, and either an email address or a phone
 * number with a call-back time slot, then submits. Colour, brand and time-slot rows are each built
 * once in onResume by an ItemHorizontalScrollViewHelper whose configure and click callbacks keep a
 * string "selected" flag on every item; validation and submission later read those flags back by
 * scanning the items. The request is tagged "flash" when the arguments hold a picture URI, whose
 * image is sent Base64-encoded, and "product" otherwise. The server's answer arrives as a
 * SetPersonalShopperEvent on the bus, which the dialog listens to only between onStart and onStop.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.PSCloseFlashDialogEvent;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.ColorModel;
import com.garvivex.zoomdle.model.TimeIntervalModel;
import com.garvivex.zoomdle.ui.helper.ItemHorizontalScrollViewHelper;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Form dialog on top of ZoomdleDialogParent, which takes its layout, top icon and icon view from
 * the overrides below and calls onBinded once the annotated views are bound.
 */
public class PersonalShopperLookLikeDialog extends ZoomdleDialogParent {

    /**
     * Identifies this dialog as the caller of the web-service request sent from onClickValidate.
     */
    private final static String CALLER_ID = PersonalShopperLookLikeDialog.class.getName();

    @Bind(R.id.dialog_top_icon)
    ImageView mTopIcon;
    @Bind(R.id.icon_brand)
    ImageView mIconBrand;
    @Bind(R.id.brand_see_others)
    ImageView mIconBrandSeeOthers;
    @Bind(R.id.brand_horizontal_scroll_view)
    HorizontalScrollView mBrandHorizontalScrollView;
    @Bind(R.id.color_horizontal_scroll_view)
    HorizontalScrollView mColorHorizontalScrollView;
    @Bind(R.id.icon_budget_purse)
    ImageView mIconPurse;
    @Bind(R.id.personal_shopper_complement_amount)
    EditText mBudgetTextView;
    @Bind(R.id.icon_size)
    ImageView mIconSize;
    @Bind(R.id.color_see_others)
    ImageView mIconColorSeeOthers;
    @Bind(R.id.personal_shopper_look_like_dialog_color_scroll)
    LinearLayout mColorScrollLinearLayout;
    @Bind(R.id.personal_shopper_look_like_dialog_brand_scroll)
    LinearLayout mBrandScrollLinearLayout;
    @Bind(R.id.personal_shopper_look_like_dialog_radio_email)
    RadioButton mEmailRadioButton;
    @Bind(R.id.personal_shopper_look_like_dialog_radio_phone)
    RadioButton mPhoneRadioButton;
    @Bind(R.id.personal_shopper_look_like_dialog_time_slot_scroll)
    LinearLayout mTimeScrollLinearLayout;
    @Bind(R.id.personal_shopper_complement_email_adress)
    EditText mEmailAdressTextView;
    @Bind(R.id.personal_shopper_complement_phone_number)
    EditText mPhoneNumberTextView;
    @Bind(R.id.personal_shopper_budget_layout)
    ViewGroup mBudgetLayout;
    @Bind(R.id.zoomdle_personal_shopper_email_layout)
    ViewGroup mEmailLayout;
    @Bind(R.id.zoomdle_personal_shopper_phone_layout)
    ViewGroup mPhoneLayout;
    @Bind(R.id.personal_shopper_phone_number_layout)
    ViewGroup mPhoneNumberLayout;

    /**
     * Which contact channel the user picked; the radio click handlers keep the two flags mutually
     * exclusive, and both stay false until the first tap, which isValid treats as an error.
     */
    private boolean mEmailSelected = false;
    private boolean mPhoneSelected = false;
    /**
     * Built lazily by the init methods called from onResume; the null guards there keep the rows
     * from being filled twice when the dialog resumes again.
     */
    private ItemHorizontalScrollViewHelper mColorScrollViewHelper;
    private ItemHorizontalScrollViewHelper mBrandScrollViewHelper;
    private ItemHorizontalScrollViewHelper mTimeSlotScrollViewHelper;
    /**
     * Count of brand items currently flagged selected, including the first entry; kept in step by
     * the brand select and unselect helpers and capped at three by the brand click handler.
     */
    private int numberOfBrandChoose;
    /**
     * Base64 JPEG of the flash picture, filled by initPicture; stays null on the product path or
     * when the picture cannot be read, and is passed as it is to the request.
     */
    private String mBase64ImgToSend = null;

    /**
     * Attaches the caller's bundle; the keys read later are "Zoomdle_last_picture_taken" for the
     * flash path and "com.garvivex.zoomdle.product_id" and "com.zoomdle.Constant.product_sku" for
     * the product path.
     */
    public static PersonalShopperLookLikeDialog newInstance(Bundle args) {
        PersonalShopperLookLikeDialog dialog = new PersonalShopperLookLikeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Uses an empty bundle, so getArguments is not null but carries no picture, which sends the
     * request down the product path with a null product id.
     */
    public static void showDialog(FragmentManager fm, String tag) {
        PersonalShopperLookLikeDialog dialog = PersonalShopperLookLikeDialog.newInstance(new Bundle());
        dialog.show(fm, tag);
    }

    /**
     * Logs the page view, plus a second SKU-specific page view when a SKU argument is present,
     * then tints the section icons and the two "see others" arrows with the primary colour.
     */
    @Override
    protected void onBinded(View view) {
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_personal_shopper_from_product_looklike));
        if (getArguments().containsKey("com.zoomdle.Constant.product_sku")) {
            String productSku = getArguments().getString("com.zoomdle.Constant.product_sku");
            UATracker.getInstance(getActivity()).trackPageView(String.format(getString(R.string.ua_screen_personal_shopper_from_product_looklike_sku), productSku));
        }
        UIUtils.applyPrimaryTint(mIconBrand);
        UIUtils.applyPrimaryTint(mIconPurse);
        UIUtils.applyPrimaryTint(mIconSize);
        UIUtils.applyPrimaryTint(mIconColorSeeOthers);
        UIUtils.applyPrimaryTint(mIconBrandSeeOthers);
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_personal_shopper_top_icon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_personal_shopper_look_like_v3;
    }

    @Override
    protected ImageView getIconImageView() {
        return mTopIcon;
    }

    /**
     * The close button and the Done key of both text fields submit the form. The validate-click
     * analytics are sent before validation, so a rejected attempt is still counted; the remaining
     * tracking and the request only happen when isValid passes.
     */
    @OnClick(R.id.close_btn)
    public void onClickValidate() {
        String from;
        String productId = null;

        // The presence of the picture key alone decides between the flash and product paths, here
        // and again when tracking below.
        if (getArguments().containsKey("Zoomdle_last_picture_taken")) {
            from = "flash";
            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_flash_looklike_validate_clicked));
        } else {
            from = "product";
            productId = getArguments().getString("com.garvivex.zoomdle.product_id");
            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_looklike_validate_clicked));
        }

        // Once isValid passes, the budget is non-empty and non-zero, one colour and at least one
        // brand are flagged, and a time slot is flagged whenever phone is the chosen contact.
        if (isValid()) {
            // First flagged time slot, or null when none is flagged, which isValid allows only for
            // email contact; a slot tapped before switching to email is still sent.
            String timeSlotValue = null;
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    timeSlotValue = item.getString("time_slot_to_send");
                    break;
                }
            }

            // The colour goes out as a one-element array; the colour click handler keeps at most
            // one item flagged, so the loop stops at the first match.
            String[] selectedColor = new String[1];
            for (int i = 0; i < mColorScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mColorScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    selectedColor[0] = item.getString("color_name");
                    break;
                }
            }

            // Brands keep row order; for example flags on items 2 and 4 give an array of those two
            // names, and an empty list would become a null array.
            List<String> selectedBrands = new ArrayList<String>();
            for (int i = 0; i < mBrandScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    selectedBrands.add(item.getString("brand_name"));
                }
            }

            String[] selectedBrandsArr = null;
            if (!selectedBrands.isEmpty()) {
                selectedBrandsArr = selectedBrands.toArray(new String[selectedBrands.size()]);
            }

            // parseInt relies on isValid having already rejected an empty budget.
            int budgetValue = Integer.parseInt(mBudgetTextView.getText().toString());
            String emailValue = mEmailAdressTextView.getText().toString();
            String phoneValue = mPhoneNumberTextView.getText().toString();

            // Both paths log the same facts under different event names; the product path logs
            // only the first selected brand, which exists because isValid required one.
            if (getArguments().containsKey("Zoomdle_last_picture_taken")) {
                for (String brand : selectedBrands) {
                    UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_flash_looklike_brand), brand));
                }
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_flash_looklike_budget), budgetValue));
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_flash_looklike_color), selectedColor[0]));

                if (mEmailSelected) {
                    UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_flash_looklike_contact_mail));
                }

                // The hour event is logged only for phone contact, since only then is a time slot
                // required.
                if (mPhoneSelected) {
                    UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_flash_looklike_contact_phone));
                    UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_flash_looklike_hour), timeSlotValue));
                }
            } else {
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_looklike_brand), selectedBrands.get(0)));
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_looklike_budget), budgetValue));
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_looklike_color), selectedColor[0]));

                if (mEmailSelected) {
                    UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_looklike_contact_mail));
                }

                if (mPhoneSelected) {
                    UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_looklike_contact_phone));
                    UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_looklike_hour), timeSlotValue));
                }
            }

            // Sends the customer id from UserHandler, the "look_like" type, both contact fields as
            // typed whichever channel was picked, and the image string, null on the product path;
            // the answer comes back through onSetPersonalShopperEvent.
            WsCallManager.getInstance().callAddPersonalShopperRequest(getActivity(), CALLER_ID, UserHandler.getInstance(this.getActivity()).getCustomerId(),
                    from, "look_like", productId, emailValue, phoneValue, timeSlotValue, budgetValue,
                    selectedBrandsArr,
                    selectedColor, null, null, mBase64ImgToSend);
            // The loader stays up until the bus event arrives and hideLoader is called.
            showLoader();
        } else {
            return;
        }
    }

    /**
     * Handles any SetPersonalShopperEvent posted while the dialog is registered. On error the
     * server message is shown and the form stays open for another try; on success a
     * PSCloseFlashDialogEvent is posted for other listeners before this dialog dismisses itself.
     */
    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent event) {
        hideLoader(true);
        if (event.isError()) {
            showMessageForUser(event.getMessageError());
        } else {
            BusUtils.bus.post(new PSCloseFlashDialogEvent(true));
            dismiss();
        }
    }

    /**
     * Checks the fields in a fixed order: budget, colour, brand, contact choice, phone number,
     * time slot, email. Each failing field is highlighted, but the running isValid flag is passed
     * to showMessageError, so only the first failure's message appears. For example, an empty
     * budget and no colour show only the budget message while both the budget layout and the
     * colour row get the error look.
     */
    private boolean isValid() {
        boolean isValid = true;
        String mPhone = mPhoneNumberTextView.getText().toString();
        String mEmail = mEmailAdressTextView.getText().toString();
        String mBudgetValue = mBudgetTextView.getText().toString();

        // An empty budget or a value of 0 fails this check.
        if ("".equals(mBudgetValue) || Integer.valueOf(mBudgetValue) == 0) {
            showMessageError(getString(R.string.error_budget_incorrect), true);
            UIUtils.showError(mBudgetLayout);
            isValid = false;
        }

        String selectedColorValue = null;
        for (int i = 0; i < mColorScrollViewHelper.getCount(); i++) {
            ItemHorizontalScrollViewHelper.Item item = mColorScrollViewHelper.getItemAt(i);
            if ("true".equals(item.getString("selected"))) {
                selectedColorValue = item.getString("color_name");
                break;
            }
        }
        if (selectedColorValue == null) {
            showMessageError(getString(R.string.error_color_not_selected), isValid);
            UIUtils.showError(mColorScrollLinearLayout);
            isValid = false;
        }

        // Only the presence of a brand is checked here; the three-brand cap is kept by the brand
        // click handler.
        String selectedBrandValue = null;
        for (int i = 0; i < mBrandScrollViewHelper.getCount(); i++) {
            ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(i);
            if ("true".equals(item.getString("selected"))) {
                selectedBrandValue = item.getString("brand_name");
                break;
            }
        }
        if (selectedBrandValue == null) {
            showMessageError(getString(R.string.error_brand_not_selected), isValid);
            UIUtils.showError(mBrandScrollLinearLayout);
            isValid = false;
        }

        if (!mPhoneSelected && !mEmailSelected) {
            showMessageError(getString(R.string.error_choose_phone_or_email), isValid);
            UIUtils.showError(mEmailRadioButton);
            UIUtils.showError(mPhoneRadioButton);
            isValid = false;
        }

        // Only emptiness of the phone number is checked, and only when phone is the chosen
        // contact.
        if (mPhoneSelected && mPhone.equals("")) {
            showMessageError(getString(R.string.error_phone_incorrect), isValid);
            UIUtils.showError(mPhoneNumberLayout);
            isValid = false;
        }

        // A time slot is required only for phone contact.
        if (mPhoneSelected) {
            String selectedTimeIntervalValue = null;
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    selectedTimeIntervalValue = item.getString("time_slot_to_send");
                    break;
                }
            }
            if (selectedTimeIntervalValue == null) {
                showMessageError(getString(R.string.error_time_interval_incorrect), isValid);
                UIUtils.showError(mTimeScrollLinearLayout);
                isValid = false;
            }
        }

        // The email must have at least five characters and pass Utils.isValidEmail, checked only
        // when email is the chosen contact.
        if (mEmailSelected && (mEmail.length() < 5 || !Utils.isValidEmail(mEmail))) {
            showMessageError(getString(R.string.error_email_incorrect), isValid);
            UIUtils.showError(mEmailAdressTextView);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Shows the message only when the flag is true, which isValid uses to surface just the first
     * error.
     */
    private void showMessageError(String pMessage, boolean pNeedToShowMessageForUser) {
        if (pNeedToShowMessageForUser) {
            showMessageForUser(pMessage, true);
        }
    }

    /**
     * Switches the visible contact section to email and sets the flags that isValid and
     * onClickValidate read. On SDK 19 the checked state is cleared and the marked or blank
     * drawables are set by hand, so the look comes from the drawable; other versions call
     * setChecked on both buttons.
     */
    @OnClick(R.id.personal_shopper_look_like_dialog_radio_email)
    public void onClickRadioEmail() {
        mPhoneLayout.setVisibility(View.GONE);
        mEmailLayout.setVisibility(View.VISIBLE);
        mPhoneSelected = false;
        mEmailSelected = true;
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
     * Mirror of onClickRadioEmail for phone, revealing the phone layout with its number field and
     * time slots.
     */
    @OnClick(R.id.personal_shopper_look_like_dialog_radio_phone)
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
     * On SDK 19, with neither channel picked yet, both buttons show the blank drawable, matching
     * the hand-drawn state the click handlers use there.
     */
    private void initRadioButton() {
        if (Build.VERSION.SDK_INT == 19) {
            if (!mPhoneSelected && !mEmailSelected) {
                mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
                mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
            }
        }
    }

    /**
     * Colour clicks form a single choice: the tapped item gets its "color_on" image and a "true"
     * flag, then resetOthers gives every other item its "color_off" image and a "false" flag.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemColorClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
        @Override
        public void onClick(Context context, View linearView, ItemHorizontalScrollViewHelper.Item item) {
            String iconId = item.getString("color_on");
            ImageView colorRoundImageView = (ImageView) linearView.findViewById(R.id.circle);
            // Values were built with "" + resource id, so they are never null for items from
            // initColorScrollView; Integer.parseInt turns the string back into the drawable id.
            if (iconId != null) {
                item.putString("selected", "true");
                colorRoundImageView.setImageResource(Integer.parseInt(iconId));
            }
            resetOthers(item);
        }

        private void resetOthers(ItemHorizontalScrollViewHelper.Item except) {
            for (int i = 0; i < mColorScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mColorScrollViewHelper.getItemAt(i);
                String iconId = item.getString("color_off");
                // Items are compared with equals against the tapped one, so tapping the colour
                // already selected keeps it selected.
                if (!item.equals(except)) {
                    if (iconId != null) {
                        item.putString("selected", "false");
                        View linearView = mColorScrollViewHelper.getItemViewAt(i);
                        ImageView colorRoundImageView = (ImageView) linearView.findViewById(R.id.circle);
                        colorRoundImageView.setImageResource(Integer.parseInt(iconId));
                    }
                }
            }
        }
    };

    /**
     * Gives each colour circle its unselected image when the row is built; no item starts flagged,
     * so "selected" reads null until a first tap.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemColorConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {
        @Override
        public void onConfigure(Context context, View linearView, ItemHorizontalScrollViewHelper.Item item) {
            String imgName = item.getString("color_off");
            ImageView colorRoundImageView = (ImageView) linearView.findViewById(R.id.circle);
            if (imgName != null) {
                colorRoundImageView.setImageResource(Integer.parseInt(imgName));
            }
        }
    };

    /**
     * Traced: with items 2, 3 and 4 selected the count is 3, so tapping item 5 does nothing.
     * Tapping item 0 then unselects 2, 3 and 4 (count 0) and selects item 0 (count 1). Tapping
     * item 2 afterwards unselects item 0 and selects item 2, leaving the count at 1. Tapping any
     * selected item unselects it.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemBrandClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
        @Override
        public void onClick(Context context, View linearView, ItemHorizontalScrollViewHelper.Item item) {

            // The first brand excludes all others; otherwise up to three brands can be chosen
            if ("true".equals(item.getString("selected"))) {
                unselect(linearView, item);
            } else {
                if (item.equals(mBrandScrollViewHelper.getItemAt(0))) {
                    for (int i = 1; i < mBrandScrollViewHelper.getCount(); i++) {
                        if ("true".equals(mBrandScrollViewHelper.getItemAt(i).getString("selected"))) {
                            unselect(mBrandScrollViewHelper.getItemViewAt(i), mBrandScrollViewHelper.getItemAt(i));
                        }
                    }
                    select(linearView, item);
                } else if (numberOfBrandChoose < 3) {
                    if ("true".equals(mBrandScrollViewHelper.getItemAt(0).getString("selected"))) {
                        unselect(mBrandScrollViewHelper.getItemViewAt(0), mBrandScrollViewHelper.getItemAt(0));
                    }
                    select(linearView, item);
                }
            }

        }

        // Sets the "brand_on" image and the flag and raises the counter; every caller checks the
        // flag first, so the counter matches the number of flagged items.
        private void select(View linearView, ItemHorizontalScrollViewHelper.Item item) {
            String iconId = item.getString("brand_on");
            ImageView brandRoundImageView = (ImageView) linearView.findViewById(R.id.circle);
            brandRoundImageView.setImageResource(Integer.parseInt(iconId));
            item.putString("selected", "true");
            numberOfBrandChoose++;
        }

        // Reverse of select: restores the "brand_off" image, clears the flag and lowers the
        // counter.
        private void unselect(View linearView, ItemHorizontalScrollViewHelper.Item item) {
            String iconId = item.getString("brand_off");
            ImageView brandRoundImageView = (ImageView) linearView.findViewById(R.id.circle);
            brandRoundImageView.setImageResource(Integer.parseInt(iconId));
            item.putString("selected", "false");
            numberOfBrandChoose--;
        }
    };

    /**
     * Shows every brand in its unselected image when the row is built.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemBrandConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {
        @Override
        public void onConfigure(Context context, View linearView, ItemHorizontalScrollViewHelper.Item item) {
            String imgName = item.getString("brand_off");
            ImageView brandRoundImageView = (ImageView) linearView.findViewById(R.id.circle);
            if (imgName != null) {
                brandRoundImageView.setImageResource(Integer.parseInt(imgName));
            }
        }
    };

    /**
     * Time-slot clicks are single choice: the tapped slot gets white text and the blue circle
     * background, and every other slot goes back to grey text, a transparent background and a
     * "false" flag.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemTimeSlotClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
        @Override
        public void onClick(Context context, View linearView, ItemHorizontalScrollViewHelper.Item item) {
            TextView timeSlotTextView = (TextView) linearView.findViewById(R.id.text);
            timeSlotTextView.setTextColor(linearView
                    .getResources()
                    .getColor(
                            R.color.zoomdle_text_color_white));
            item.putString("selected", "true");
            resetOthers(item);
            setBackgroundBlue(linearView);
        }

        private void resetOthers(ItemHorizontalScrollViewHelper.Item except) {
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if (!item.equals(except)) {
                    item.putString("selected", "false");
                    View linearView = mTimeSlotScrollViewHelper.getItemViewAt(i);
                    TextView timeSlotTextView = (TextView) linearView.findViewById(R.id.text);
                    timeSlotTextView.setTextColor(timeSlotTextView
                            .getResources()
                            .getColor(
                                    R.color.zoomdle_text_grey_v3));
                    setBackgroundTransparent(mTimeSlotScrollViewHelper.getItemViewAt(i));
                }
            }
        }
    };

    /**
     * Sets each slot's label from "time_slot" in grey; the separate "time_slot_to_send" value is
     * what onClickValidate sends.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemTimeSlotConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {
        @Override
        public void onConfigure(Context context, View linearView, ItemHorizontalScrollViewHelper.Item item) {
            String timeSlotValue = item.getString("time_slot");
            TextView timeSlot = (TextView) linearView.findViewById(R.id.text);
            if (timeSlotValue != null) {
                timeSlot.setText(timeSlotValue);
                timeSlot.setTextColor(timeSlot.getResources().getColor(R.color.zoomdle_text_grey_v3));
            }
        }
    };

    /**
     * Builds the colour row once from ColorModel.getColorList, storing clicked and normal image
     * ids and the colour name as strings in each item's config, then waits for the first layout to
     * decide on the "see others" arrow.
     */
    private void initColorScrollView() {
        if (mColorScrollViewHelper == null) {
            mColorScrollViewHelper =
                    new ItemHorizontalScrollViewHelper(mColorScrollLinearLayout, mOnItemColorConf, mOnItemColorClick);
            List<ColorModel> colorModelList = ColorModel.getColorList();

            for (int i = 0; i < colorModelList.size(); i++) {
                HashMap<String, Object> itemConfig = new HashMap<>();
                itemConfig.put("color_on", "" + colorModelList.get(i).getClickedImageResource());
                itemConfig.put("color_off", "" + colorModelList.get(i).getNormalImageResource());
                itemConfig.put("color_name", "" + colorModelList.get(i).getColorName());
                mColorScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_circle_color, itemConfig));
            }
            mColorHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mColorOnGlobalLayoutListener);
        }
    }

    /**
     * Resets the brand counter and builds the brand row from BrandModel.getPSBrandList; list order
     * matters because item 0 is the exclusive entry in the brand click handler.
     */
    private void initBrandScrollView() {
        if (mBrandScrollViewHelper == null) {
            numberOfBrandChoose = 0;
            mBrandScrollViewHelper =
                    new ItemHorizontalScrollViewHelper(mBrandScrollLinearLayout, mOnItemBrandConf, mOnItemBrandClick);
            List<BrandModel> brandModelList = BrandModel.getPSBrandList(getActivity(), true);

            for (int i = 0; i < brandModelList.size(); i++) {
                HashMap<String, Object> itemConfig = new HashMap<>();
                itemConfig.put("brand_name", brandModelList.get(i).getBrandName());
                itemConfig.put("brand_on", "" + brandModelList.get(i).getSmallClicked());
                itemConfig.put("brand_off", "" + brandModelList.get(i).getSmallNormal());
                mBrandScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_brand_look_like_personal_shopper, itemConfig));
            }

            mBrandHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mBrandOnGlobalLayoutListener);
        }
    }

    /**
     * Adds four fixed slots from TimeIntervalModel, each holding a display label and a value to
     * send.
     */
    private void initTimeSlotScrollView() {
        if (mTimeSlotScrollViewHelper == null) {
            mTimeSlotScrollViewHelper = new ItemHorizontalScrollViewHelper(mTimeScrollLinearLayout, mOnItemTimeSlotConf, mOnItemTimeSlotClick);

            HashMap<String, Object> itemConfig = new HashMap<>();
            itemConfig.put("time_slot", TimeIntervalModel.TimeInterval.TIME_1.getValueToDisplay());
            itemConfig.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_1.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, itemConfig));

            itemConfig = new HashMap<>();
            itemConfig.put("time_slot", TimeIntervalModel.TimeInterval.TIME_2.getValueToDisplay());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, itemConfig));
            itemConfig.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_2.getValueToSend());

            itemConfig = new HashMap<>();
            itemConfig.put("time_slot", TimeIntervalModel.TimeInterval.TIME_3.getValueToDisplay());
            itemConfig.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_3.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, itemConfig));

            itemConfig = new HashMap<>();
            itemConfig.put("time_slot", TimeIntervalModel.TimeInterval.TIME_4.getValueToDisplay());
            itemConfig.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_4.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, itemConfig));
        }
    }

    /**
     * The three row builders skip work once their helper exists, so resuming again keeps current
     * selections; initPicture and initUserPref run on every resume, re-encoding the picture and
     * resetting the email field to the stored address.
     */
    @Override
    public void onResume() {
        super.onResume();
        initPicture();
        initColorScrollView();
        initBrandScrollView();
        initTimeSlotScrollView();
        initRadioButton();
        initUserPref();
    }

    /**
     * Runs once after the first layout pass, removing itself straight away; when the colour items
     * fit within the scroll view's width nothing is off screen, so the "see others" arrow is
     * hidden.
     */
    ViewTreeObserver.OnGlobalLayoutListener mColorOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mColorHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mColorOnGlobalLayoutListener);
            if (!mColorScrollViewHelper.isLinearLayoutLongerThan(mColorHorizontalScrollView.getWidth())) {
                mIconColorSeeOthers.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Same one-time width check for the brand row and its arrow.
     */
    ViewTreeObserver.OnGlobalLayoutListener mBrandOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mBrandHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mBrandOnGlobalLayoutListener);
            if (!mBrandScrollViewHelper.isLinearLayoutLongerThan(mBrandHorizontalScrollView.getWidth())) {
                mIconBrandSeeOthers.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Prefills the email field with the address stored for the user.
     */
    private void initUserPref() {
        mEmailAdressTextView.setText(UserHandler.getInstance(getActivity()).getEmail());
    }

    /**
     * On the flash path, loads the picture behind the stored URI, compresses it to JPEG at quality
     * 100 and encodes it as Base64 without line breaks. An IOException leaves mBase64ImgToSend as
     * it was, so a first failure sends the request without an image.
     */
    private void initPicture() {
        if (getArguments().containsKey("Zoomdle_last_picture_taken")) {
            String uri = getArguments().getString("Zoomdle_last_picture_taken");
            Uri uriTmpImage = Uri.parse(uri);
            Bitmap bm;

            try {
                bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uriTmpImage);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                mBase64ImgToSend = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            } catch (IOException e) {
                e.getMessage();
            }
        }
    }

    /**
     * The blue circle marks the selected time slot; setBackgroundTransparent clears it from the
     * others.
     */
    private void setBackgroundBlue(View v) {
        v.setBackgroundResource(R.drawable.blue_primary_circle);
    }

    private void setBackgroundTransparent(View v) {
        v.setBackgroundResource(R.color.transparent);
    }

    /**
     * Hides the keyboard on any editor action but submits only on Done; returning true consumes
     * the action.
     */
    @OnEditorAction(R.id.personal_shopper_complement_email_adress)
    public boolean onEmailAddressDone(TextView v, int actionId, KeyEvent event) {
        hideKeyboard(v);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickValidate();
        }
        return true;
    }

    /**
     * Same handling for the phone field: keyboard hidden on any action, submit only on Done.
     */
    @OnEditorAction(R.id.personal_shopper_complement_phone_number)
    public boolean onPhoneNumberDone(TextView v, int actionId, KeyEvent event) {
        hideKeyboard(v);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickValidate();
        }
        return true;
    }

    /**
     * Registering here and unregistering in onStop means a result posted while the dialog is
     * stopped does not reach it.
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
