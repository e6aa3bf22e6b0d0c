/*
 * Shows a personal-shopper request form where the user picks one product type, one or more brands,
 * a budget and a contact method, then sends the request through WsCallManager. Three
 * ItemHorizontalScrollViewHelper instances hold the product, brand and time-slot choices. Each
 * item's values carry a "selected" flag stored as the string "true" or "false"; the click
 * listeners write it, and isValid and onClickValidate read it back. onResume builds the helpers
 * once, validation runs from the validate button or the keyboard Done action, and a loader stays
 * up until a SetPersonalShopperEvent arrives on the Otto bus. The bus is subscribed only between
 * onStart and onStop, and on success the dialog posts PSCloseFlashDialogEvent and dismisses
 * itself.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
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
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.PSCloseFlashDialogEvent;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.ProductTypeModel;
import com.garvivex.zoomdle.model.TimeIntervalModel;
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

/**
 * Dialog built on ZoomdleDialogParent, which receives the layout from getLayoutId and the top icon
 * from getIconImageView and getIconImageResource; onBinded uses the bound views, so it depends on
 * binding having been done.
 */
public class PersonalShopperComplementDialog extends ZoomdleDialogParent {
    /**
     * Wraps the product row; its width is compared with the row content to decide whether the
     * product "see others" icon stays visible.
     */
    @Bind(R.id.product_horizontal_scroll_view)
    HorizontalScrollView mProductHorizontalScrollView;
    /**
     * Wraps the brand row, measured the same way for the brand "see others" icon.
     */
    @Bind(R.id.brand_horizontal_scroll_view)
    HorizontalScrollView mBrandHorizontalScrollView;
    /**
     * Budget entry, parsed as an int; isValid rejects an empty or zero value.
     */
    @Bind(R.id.personal_shopper_complement_amount)
    TextView mBudgetTextView;
    /**
     * Filled from the stored user email on every resume and checked by isValid only when email is
     * the chosen contact.
     */
    @Bind(R.id.personal_shopper_complement_email_adress)
    TextView mEmailAdressTextView;
    @Bind(R.id.personal_shopper_complement_phone_number)
    TextView mPhoneNumberTextView;
    /**
     * Row the brand helper fills with item views; UIUtils.showError highlights it when no brand is
     * selected.
     */
    @Bind(R.id.personal_shopper_complement_brand_scroll)
    LinearLayout mBrandScrollLinearLayout;
    /**
     * Row the product helper fills; highlighted when no product type is selected.
     */
    @Bind(R.id.personal_shopper_complement_product_scroll)
    LinearLayout mProductScrollLinearLayout;
    /**
     * Row of time slots; a slot is required only when phone is the contact method.
     */
    @Bind(R.id.personal_shopper_complement_time_slot_scroll)
    LinearLayout mTimeScrollLinearLayout;
    /**
     * Contact radio buttons; on KitKat their look is driven by swapped drawables rather than the
     * checked state.
     */
    @Bind(R.id.personal_shopper_complement_radio_phone)
    RadioButton mPhoneRadioButton;
    @Bind(R.id.personal_shopper_complement_radio_email)
    RadioButton mEmailRadioButton;
    @Bind(R.id.icon_brand_see_others)
    ImageView mIconBrandSeeOthers;
    @Bind(R.id.icon_product_see_others)
    ImageView mIconProductSeeOthers;
    @Bind(R.id.icon_brand)
    ImageView mIconBrand;
    @Bind(R.id.icon_size)
    ImageView mIconSize;
    @Bind(R.id.icon_budget_purse)
    ImageView mIconPurse;
    /**
     * Highlighted by isValid when the budget is empty or zero.
     */
    @Bind(R.id.personal_shopper_budget_layout)
    ViewGroup mBudgetLayout;
    /**
     * Shown or hidden by the contact radio clicks; only one of the email and phone layouts is
     * visible after a click.
     */
    @Bind(R.id.zoomdle_personal_shopper_email_layout)
    ViewGroup mEmailLayout;
    @Bind(R.id.zoomdle_personal_shopper_phone_layout)
    ViewGroup mPhoneLayout;
    /**
     * Highlighted when phone is chosen but the number field is empty.
     */
    @Bind(R.id.personal_shopper_phone_number_layout)
    ViewGroup mPhoneNumberLayout;

    @Bind(R.id.dialog_top_icon)
    ImageView mTopIcon;

    /**
     * Number of brands currently marked selected; select adds one and unselect removes one, and
     * once it reaches 3 a click on any brand other than the first is ignored. It is set to 0 only
     * when the brand helper is first built.
     */
    private int numberOfBrandChoose;

    /**
     * Contact choice; after a radio click exactly one is true, and both stay false until the first
     * click, which isValid reports as an error.
     */
    private boolean mEmailSelected = false;
    private boolean mPhoneSelected = false;

    /**
     * Created lazily in onResume and kept for the dialog's life, so selections survive a pause and
     * resume.
     */
    private ItemHorizontalScrollViewHelper mProductScrollViewHelper;
    private ItemHorizontalScrollViewHelper mBrandScrollViewHelper;
    private ItemHorizontalScrollViewHelper mTimeSlotScrollViewHelper;

    /**
     * Passed to WsCallManager as the caller id with the request.
     */
    private static final String CALLER_ID = PersonalShopperComplementDialog.class.getSimpleName();

    /**
     * Attaches the given arguments; onBinded and onClickValidate call getArguments() and read keys
     * from it, so args must be non-null.
     */
    public static PersonalShopperComplementDialog newInstance(Bundle args) {
        PersonalShopperComplementDialog fragment = new PersonalShopperComplementDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses an empty bundle, so no SKU page view is tracked and the product id read in
     * onClickValidate comes back null.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag) {
        PersonalShopperComplementDialog fragment = PersonalShopperComplementDialog.newInstance(new Bundle());
        fragment.show(fragmentManager, tag);
    }

    @Override
    protected void onBinded(View view) {
        // The generic screen view is always tracked; a second view with the SKU formatted in is
        // added only when the arguments carry the SKU key.
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_personal_shopper_from_product_completelook));
        if(getArguments().containsKey("com.zoomdle.Constant.product_sku")){
            final String productSku = getArguments().getString("com.zoomdle.Constant.product_sku");
            UATracker.getInstance(getActivity()).trackPageView(String.format(getString(R.string.ua_screen_personal_shopper_from_product_completelook_sku), productSku));
        }
        //apply tint
        UIUtils.applyPrimaryTint(mIconBrand);
        // Tints every section icon bound here except the top icon.
        UIUtils.applyPrimaryTint(mIconPurse);
        UIUtils.applyPrimaryTint(mIconSize);
        UIUtils.applyPrimaryTint(mIconProductSeeOthers);
        UIUtils.applyPrimaryTint(mIconBrandSeeOthers);
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_personal_shopper_top_icon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_personal_shopper_complement_v3;
    }

    @Override
    protected ImageView getIconImageView() {
        return mTopIcon;
    }

    @Override
    public void onResume() {
        // The three init helpers act only on the first resume because each checks its helper for
        // null. initRadioButton runs on every resume, but it changes nothing unless the device
        // runs KitKat and no contact is chosen. initUserPref also runs on every resume and
        // replaces any typed email with the stored one.
        super.onResume();
        initProductScrollView();
        initBrandScrollView();
        initTimeSlotScrollView();
        initRadioButton();
        initUserPref();
    }

    private void initUserPref() {
        // Prefills the email field with the stored account email.
        mEmailAdressTextView.setText(UserHandler.getInstance(getActivity()).getEmail());
    }

    @OnClick(R.id.dialog_form_validate)
    public void onClickValidate() {
        // Selections are gathered only after isValid passes, so a product, a brand and (for phone)
        // a time slot are known to be marked.
        if(isValid()){
            //Get time slot selection
            String interval = null;
            // Takes the first marked time slot's send value; it can be non-null even when email is
            // the contact, if a slot was picked before switching.
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++){
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if("true".equals(item.getString("selected"))){
                    interval = item.getString("time_slot_to_send");
                    break;
                }
            }
            //Get product type selection
            String productType = null;
            // Product type is single-select, so the first marked item is the only one.
            for (int i = 0; i < mProductScrollViewHelper.getCount(); i++){
                ItemHorizontalScrollViewHelper.Item item = mProductScrollViewHelper.getItemAt(i);
                if("true".equals(item.getString("selected"))){
                    productType = item.getString("product_name");
                    break;
                }
            }

            //Get brand selection
            List<String> brands = new ArrayList<>();
            // Collects every marked brand in row order; for example, with items 2 and 4 marked,
            // the list holds their two names.
            for (int i = 0; i < mBrandScrollViewHelper.getCount(); i++){
                ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(i);
                if("true".equals(item.getString("selected"))){
                    String brand = item.getString("brand_name");
                    brands.add(brand);
                }
            }
            // Starts from the first brand's name and is replaced by the collected list whenever at
            // least one brand is marked.
            String brandsArray[] = {mBrandScrollViewHelper.getItemAt(0).getString("brand_name")};
            if(!brands.isEmpty())
                brandsArray = brands.toArray(new String[brands.size()]);

            // Read under "com.garvivex.zoomdle.product_id", a different key from the SKU key read
            // in onBinded; Bundle.getString gives null when the key is absent.
            String productId = getArguments().getString("com.garvivex.zoomdle.product_id");
            // isValid has already rejected empty and zero values, so this parses a non-zero
            // budget.
            int budget = Integer.parseInt(mBudgetTextView.getText().toString());
            // The brand event names only the first selected brand; the contact events depend on
            // the flags, and the hour is tracked only for phone.
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_completelook_brand), brands.get(0)));
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_completelook_budget), budget));
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_completelook_type), productType));
            if(mEmailSelected)UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_completelook_contact_mail));
            if(mPhoneSelected){
                UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_completelook_contact_phone));
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_completelook_hour), interval));
            }
            // Sends the email and phone field texts whatever contact was chosen, along with
            // interval, budget, brands and product type. The loader shown next is hidden in
            // onSetPersonalShopperEvent.
            WsCallManager.getInstance().callAddPersonalShopperRequest(getActivity(), CALLER_ID, UserHandler.getInstance(getActivity()).getCustomerId(), "product", "additional", productId, mEmailAdressTextView.getText().toString(), mPhoneNumberTextView.getText().toString(), interval, budget, brandsArray, null, productType, null, null);
            showLoader();
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so every faulty field is
     * highlighted. Because isValid is passed as showMessage, only the first failure's message is
     * shown. For example, an empty budget plus no product highlights both the budget layout and
     * the product row but shows only the budget message.
     */
    protected boolean isValid(){
        boolean isValid = true;
        //Validation data phone / email field
        String phone = mPhoneNumberTextView.getText().toString();
        String email = mEmailAdressTextView.getText().toString();
        String budget = mBudgetTextView.getText().toString();

        // The empty check comes first so Integer.valueOf is never given ""; "0" fails through the
        // second test.
        if("".equals(budget)|| Integer.valueOf(budget)==0){
            showMessageError(getString(R.string.error_budget_incorrect), isValid);
            UIUtils.showError(mBudgetLayout);
            isValid = false;
        }

        //Get product type selection
        String productSelected = null;
        // Same first-marked scan as onClickValidate; a null result means no product type was
        // chosen.
        for (int i = 0; i < mProductScrollViewHelper.getCount(); i++){
            ItemHorizontalScrollViewHelper.Item item = mProductScrollViewHelper.getItemAt(i);
            if("true".equals(item.getString("selected"))){
                productSelected = item.getString("product_name");
                break;
            }
        }

        if(productSelected == null) {
            showMessageError(getString(R.string.error_product_type_not_selected), isValid);
            UIUtils.showError(mProductScrollLinearLayout);
            isValid = false;
        }

        //Get brand selection
        String brandSelected = null;
        // Any one marked brand is enough to pass.
        for (int i = 0; i < mBrandScrollViewHelper.getCount(); i++){
            ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(i);
            if("true".equals(item.getString("selected"))){
                brandSelected = item.getString("brand_name");
                break;
            }
        }

        if(brandSelected == null) {
            showMessageError(getString(R.string.error_brand_not_selected), isValid);
            UIUtils.showError(mBrandScrollLinearLayout);
            isValid = false;
        }

        // Both flags false means no radio button was ever clicked.
        if(!mPhoneSelected && !mEmailSelected){
            showMessageError(getString(R.string.error_choose_phone_or_email), isValid);
            UIUtils.showError(mEmailRadioButton);
            UIUtils.showError(mPhoneRadioButton);
            isValid = false;
        }

        // Only an empty number is rejected; its format is not checked.
        if(mPhoneSelected && phone.equals("")){
            showMessageError(getString(R.string.error_phone_incorrect), isValid);
            UIUtils.showError(mPhoneNumberLayout);
            isValid = false;
        }

        // A time slot is required only for phone contact.
        if(mPhoneSelected){
            //Get time slot selection
            String interval = null;
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++){
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if("true".equals(item.getString("selected"))){
                    interval = item.getString("time_slot_to_send");
                    break;
                }
            }
            if(interval == null){
                showMessageError(getString(R.string.error_time_interval_incorrect), isValid);
                UIUtils.showError(mTimeScrollLinearLayout);
                isValid = false;
            }
        }
        // Email must be at least 5 characters and pass Utils.isValidEmail, and it is checked only
        // when email is the chosen contact.
        if(mEmailSelected && (email.length() < 5 || !Utils.isValidEmail(email))){
            showMessageError(getString(R.string.error_email_incorrect), isValid);
            UIUtils.showError(mEmailAdressTextView);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Shows the message only when showMessage is true; isValid uses this to keep later errors from
     * replacing the first one.
     */
    private void showMessageError(String msg, boolean showMessage){
        if(showMessage)
            showMessageForUser(msg, false);
    }

    @OnClick(R.id.personal_shopper_complement_radio_email)
    public void onClickRadioEmail(){
        // Email mode: hides the phone section and shows the email section.
        mPhoneLayout.setVisibility(View.GONE);
        mEmailLayout.setVisibility(View.VISIBLE);
        mPhoneSelected = false;
        mEmailSelected = true;
        // On KitKat the button is left unchecked and the marked or blank drawables show the
        // choice. On other versions the checked state does it, and both buttons are set
        // explicitly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mEmailRadioButton.setChecked(false);
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_marked);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        }else{
            mEmailRadioButton.setChecked(true);
            mPhoneRadioButton.setChecked(false);
        }
    }
    @OnClick(R.id.personal_shopper_complement_radio_phone)
    public void onClickRadioPhone(){
        // Phone mode mirrors onClickRadioEmail with the roles swapped.
        mPhoneLayout.setVisibility(View.VISIBLE);
        mEmailLayout.setVisibility(View.GONE);
        mPhoneSelected = true;
        mEmailSelected = false;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mPhoneRadioButton.setChecked(false);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_marked);
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        }else{
            mPhoneRadioButton.setChecked(true);
            mEmailRadioButton.setChecked(false);
        }
    }

    private void initRadioButton() {
        // On KitKat, before any choice, both buttons get the blank drawable so neither looks
        // selected.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            if (!mPhoneSelected && !mEmailSelected) {
                mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
                mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
            }
        }
    }

    /**
     * Image resource ids are stored as decimal strings because items are read back with getString
     * and turned into ids with Integer.parseInt. The layout listener is registered only on this
     * first build.
     */
    private void initProductScrollView() {
        if(mProductScrollViewHelper==null) {
            mProductScrollViewHelper = new ItemHorizontalScrollViewHelper(mProductScrollLinearLayout, mOnItemProductConf, mOnItemProductClick);
            List<ProductTypeModel> productModelList = ProductTypeModel.getProductList(getActivity());
            for (int i = 0; i < productModelList.size(); ++i) {
                HashMap<String, Object> values = new HashMap<>();
                values.put("product_on", "" + productModelList.get(i).getClickedImage());
                values.put("product_off", "" + productModelList.get(i).getNormalImage());
                values.put("product_name", productModelList.get(i).getProductTypeName());
                mProductScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_circle_product, values));
            }
            mProductHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mProductOnGlobalLayoutListener);
        }
    }

    private void initBrandScrollView() {
        if(mBrandScrollViewHelper==null) {
            numberOfBrandChoose = 0;
            mBrandScrollViewHelper = new ItemHorizontalScrollViewHelper(mBrandScrollLinearLayout, mOnItemBrandConf, mOnItemBrandClick);
            // Item order follows this list; the brand click listener treats index 0 differently
            // from the rest.
            List<BrandModel> brandModelList= BrandModel.getPSBrandList(getActivity(), true);
            for (int i = 0; i < brandModelList.size(); ++i) {
                HashMap<String, Object> values = new HashMap<>();
                values.put("brand_name", brandModelList.get(i).getBrandName());
                values.put("brand_on", "" + brandModelList.get(i).getSmallClicked());
                values.put("brand_off", "" + brandModelList.get(i).getSmallNormal());
                mBrandScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_brand_look_like_personal_shopper, values));
            }
            // Registered once; the listener removes itself after the first layout pass.
            mBrandHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mBrandOnGlobalLayoutListener);
        }
    }

    private void initTimeSlotScrollView() {
        if(mTimeSlotScrollViewHelper==null) {
            // Builds four fixed time slots; "time_slot" holds the displayed text and
            // "time_slot_to_send" holds the value sent with the request.
            mTimeSlotScrollViewHelper = new ItemHorizontalScrollViewHelper(mTimeScrollLinearLayout, mOnItemTimeSlotConf, mOnItemTimeSlotClick);
            final HashMap<String, Object> timeSlotValues1 = new HashMap<>();
            timeSlotValues1.put("time_slot", TimeIntervalModel.TimeInterval.TIME_1.getValueToDisplay());
            timeSlotValues1.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_1.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, timeSlotValues1));
            final HashMap<String, Object> timeSlotValues2 = new HashMap<>();
            timeSlotValues2.put("time_slot", TimeIntervalModel.TimeInterval.TIME_2.getValueToDisplay());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, timeSlotValues2));
            timeSlotValues2.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_2.getValueToSend());
            final HashMap<String, Object> timeSlotValues3 = new HashMap<>();
            timeSlotValues3.put("time_slot", TimeIntervalModel.TimeInterval.TIME_3.getValueToDisplay());
            timeSlotValues3.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_3.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, timeSlotValues3));
            final HashMap<String, Object> timeSlotValues4 = new HashMap<>();
            timeSlotValues4.put("time_slot", TimeIntervalModel.TimeInterval.TIME_4.getValueToDisplay());
            timeSlotValues4.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_4.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, timeSlotValues4));
        }
    }

    /**
     * Product choice is single-select: the clicked item is marked, shows its "on" image and blue
     * background, and then resetOthers clears every other item.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemProductClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
        @Override
        public void onClick(final Context context, final View view, final ItemHorizontalScrollViewHelper.Item item) {
            final String productOn = item.getString("product_on");
            final ImageView imageView = (ImageView) view.findViewById(R.id.circle);
            // Marked before the null check, so an item with no "on" image still counts as the
            // selection.
            item.putString("selected", "true");
            if (productOn != null) {
                imageView.setImageResource(Integer.parseInt(productOn));
                setBackgroundBlue(view);
            }
            resetOthers(item);
        }

        // Items without a "product_off" image are skipped and keep their state.
        private void resetOthers(ItemHorizontalScrollViewHelper.Item itemToIgnore){
            for (int i = 0; i < mProductScrollViewHelper.getCount(); i++){
                ItemHorizontalScrollViewHelper.Item clickedItem = mProductScrollViewHelper.getItemAt(i);
                final String mProductOff = clickedItem.getString("product_off");
                if(!clickedItem.equals(itemToIgnore)){
                    if(mProductOff != null){
                        clickedItem.putString("selected", "false");
                        ImageView imageView = (ImageView) mProductScrollViewHelper.getItemViewAt(i).findViewById(R.id.circle);
                        setBackgroundTransparent(mProductScrollViewHelper.getItemViewAt(i));
                        imageView.setImageResource(Integer.parseInt(mProductOff));
                    }
                }
            }
        }
    };

    /**
     * Gives each product item its "off" image when it is first shown.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemProductConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {
        @Override
        public void onConfigure(Context context, View view, ItemHorizontalScrollViewHelper.Item item) {
            final String mProductOff = item.getString("product_off");
            final ImageView imageView = (ImageView) view.findViewById(R.id.circle);
            if (mProductOff != null) imageView.setImageResource(Integer.parseInt(mProductOff));
        }
    };

    /**
     * A click on a marked brand unmarks it. A click on brand 0 first unmarks all others. For
     * example, with 2, 3 and 4 marked (count 3), clicking 0 brings the count to 0 and then to 1. A
     * click on any other brand is ignored at count 3; below 3 it first unmarks brand 0 if needed.
     * For example, with 0 marked (count 1), clicking 1 brings the count to 0 and then to 1.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemBrandClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
        @Override
        public void onClick(final Context context, final View view, final ItemHorizontalScrollViewHelper.Item item) {
            if ("true".equals(item.getString("selected"))) {
                unselect(view, item);
            } else {
                // Item identity is tested with equals against the first helper item.
                if(item.equals(mBrandScrollViewHelper.getItemAt(0))){
                    for (int i = 1; i < mBrandScrollViewHelper.getCount(); i++){
                        if("true".equals(mBrandScrollViewHelper.getItemAt(i).getString("selected"))){
                            unselect(mBrandScrollViewHelper.getItemViewAt(i), mBrandScrollViewHelper.getItemAt(i));
                        }
                    }
                }
                else{
                    if (numberOfBrandChoose < 3) {
                        if("true".equals(mBrandScrollViewHelper.getItemAt(0).getString("selected"))){
                            unselect(mBrandScrollViewHelper.getItemViewAt(0), mBrandScrollViewHelper.getItemAt(0));
                        }
                    } else {
                        return;
                    }
                }

                select(view, item);
            }
        }

        // Sets the "on" image, marks the item and raises the count; "brand_on" is parsed without a
        // null check.
        private void select(final View view, final ItemHorizontalScrollViewHelper.Item item){
            final String mBrandOn = item.getString("brand_on");
            final ImageView imageView = (ImageView) view.findViewById(R.id.circle);
            imageView.setImageResource(Integer.parseInt(mBrandOn));
            item.putString("selected", "true");
            ++numberOfBrandChoose;
        }

        // Reverses select: restores the "off" image, unmarks the item and lowers the count.
        private void unselect(final View view, final ItemHorizontalScrollViewHelper.Item item){
            final String mBrandOff = item.getString("brand_off");
            final ImageView imageView = (ImageView) view.findViewById(R.id.circle);
            imageView.setImageResource(Integer.parseInt(mBrandOff));
            item.putString("selected", "false");
            --numberOfBrandChoose;
        }


    };

    /**
     * Gives each brand item its "off" image when it is first shown.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemBrandConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {
        @Override
        public void onConfigure(Context context, View view, ItemHorizontalScrollViewHelper.Item item) {
            final String mBrandOff = item.getString("brand_off");
            final ImageView imageView = (ImageView) view.findViewById(R.id.circle);
            if (mBrandOff != null) imageView.setImageResource(Integer.parseInt(mBrandOff));
        }
    };

    /**
     * Time slot is single-select: the clicked slot gets white text and a blue background, and the
     * others are reset to grey on transparent.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemTimeSlotClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
        @Override
        public void onClick(final Context context, final View view, final ItemHorizontalScrollViewHelper.Item item) {
            final TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setTextColor(view.getResources().getColor(R.color.zoomdle_text_color_white));
            item.putString("selected", "true");
            resetOthers(item);
            setBackgroundBlue(view);
        }

        // Unmarks and restyles every slot except the clicked one.
        private void resetOthers(ItemHorizontalScrollViewHelper.Item itemToIgnore){
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++){
                ItemHorizontalScrollViewHelper.Item clickedItem = mTimeSlotScrollViewHelper.getItemAt(i);
                if(!clickedItem.equals(itemToIgnore)){
                    clickedItem.putString("selected", "false");
                    TextView timeSlotTextView = (TextView) mTimeSlotScrollViewHelper.getItemViewAt(i).findViewById(R.id.text);
                    timeSlotTextView.setTextColor(timeSlotTextView.getResources().getColor(R.color.zoomdle_text_grey_v3));
                    setBackgroundTransparent(mTimeSlotScrollViewHelper.getItemViewAt(i));
                }

            }
        }

    };

    /**
     * Sets the slot label and its grey unselected colour when first shown.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemTimeSlotConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {
        @Override
        public void onConfigure(Context context, View view, ItemHorizontalScrollViewHelper.Item item) {
            final String mTimeTextValue = item.getString("time_slot");
            final TextView textView = (TextView) view.findViewById(R.id.text);
            if (mTimeTextValue != null){
                textView.setText(mTimeTextValue);
                textView.setTextColor(textView.getResources().getColor(R.color.zoomdle_text_grey_v3));
            }
        }
    };

    /**
     * Removes itself first so it runs only once. If the product row's content is not longer than
     * the scroll view's width, it hides the "see others" icon with INVISIBLE, which keeps the
     * icon's space.
     */
    ViewTreeObserver.OnGlobalLayoutListener mProductOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mProductHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if(!mProductScrollViewHelper.isLinearLayoutLongerThan(mProductHorizontalScrollView.getWidth()))
            {
                mIconProductSeeOthers.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Same one-shot check for the brand row and its "see others" icon.
     */
    ViewTreeObserver.OnGlobalLayoutListener mBrandOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mBrandHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if(!mBrandScrollViewHelper.isLinearLayoutLongerThan(mBrandHorizontalScrollView.getWidth()))
            {
                mIconBrandSeeOthers.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Marks a selected product or time-slot item with the blue circle background.
     */
    private void setBackgroundBlue(View view){
        view.setBackgroundResource(R.drawable.blue_primary_circle);
    }

    /**
     * Clears the selection background on items that are no longer selected.
     */
    private void setBackgroundTransparent(View view){
        view.setBackgroundResource(R.color.transparent);
    }

    /**
     * Always hides the keyboard and returns true, so the action counts as handled. Validation runs
     * only for the Done action.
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
     * Same handling as the email field: the keyboard is hidden, and Done submits the form.
     */
    @OnEditorAction(R.id.personal_shopper_complement_phone_number)
    public boolean onPhoneNumberDone(TextView tv, int actionId, KeyEvent event) {
        hideKeyboard(tv);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickValidate();
        }
        return true;
    }

    /**********************************************************************************************/
    /* Event bus                                                                                  */
    /**********************************************************************************************/

    /* Events to receive */

    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent event) {
        // The loader from onClickValidate is always hidden. On error the message is shown and the
        // dialog stays open, so the user can submit again. On success the close event is posted
        // and the dialog is dismissed.
        hideLoader(true);
        if (event.isError()) showMessageForUser(event.getMessageError());
        else {
            BusUtils.bus.post(new PSCloseFlashDialogEvent(true));
            this.dismiss();
        }
    }

    /* End - Events to receive */

    @Override
    public void onStart() {
        // Registers with the bus so onSetPersonalShopperEvent is delivered while the dialog is
        // started.
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, so events posted while the dialog is stopped do not
        // reach it.
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    /**********************************************************************************************/
    /* Event bus                                                                                  */
    /**********************************************************************************************/
}
