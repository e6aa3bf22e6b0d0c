/*
 * Collects a "look like" personal shopper request: the user picks one colour, a set of brands, a
 * budget and a contact channel (email, or phone plus a call time slot), then the form is validated
 * and sent through WsCallManager, with a Base64 JPEG attached when the arguments carry a picture
 * URI. Colours, brands and time slots live in three ItemHorizontalScrollViewHelper lists whose
 * items are string maps, and a "selected" key in each map is what validation and submission read
 * back. onCreateView nulls the helpers and onResume builds them, so they exist only after the
 * first resume of each new view. The reply comes back on the event bus, which is registered only
 * between onStart and onStop, and is matched to this screen through CALLER_ID.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.PSCloseFlashDialogEvent;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.ColorModel;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalShopperLookLikeFragment extends ZoomdleFragment {


    /**
     * Contact channel flags, set only by the two radio click handlers, which make at most one of
     * them true; both stay false until the user picks one.
     */
    private boolean mEmailSelected = false;
    private boolean mPhoneSelected = false;
    /**
     * Number of brand items whose "selected" value is "true", kept in step by select and unselect
     * in the brand click listener; reset to zero in onCreateView.
     */
    private int numberOfBrandChoose;
    /**
     * When false, onCreateView hides the title and subtitle, so it must be set before the view is
     * created, as the two-argument newInstance does.
     */
    private boolean mTitleEnable = true;
    /**
     * Base64 JPEG of the picture passed under "Zoomdle_last_picture_taken"; stays null for
     * requests started from a product, and is sent with the request as it is.
     */
    private String mBase64ImgToSend = null;

    @Bind(R.id.personal_shopper_complement_amount)
    EditText mBudgetTextView;
    @Bind(R.id.personal_shopper_complement_email_adress)
    EditText mEmailAdressTextView;
    @Bind(R.id.personal_shopper_complement_phone_number)
    EditText mPhoneNumberTextView;
    @Bind(R.id.personal_shopper_phone_number_layout)
    ViewGroup mPhoneNumberLayout;

    @Bind(R.id.personal_shopper_look_like_title)
    TextView mTitle;
    @Bind(R.id.personal_shopper_look_like_subtitle)
    TextView mSubTitle;

    @Bind(R.id.icon_budget_purse)
    public ImageView mIconPurse;

    @Bind(R.id.personal_shopper_look_like_radio_email)
    RadioButton mEmailRadioButton;
    @Bind(R.id.personal_shopper_look_like_radio_phone)
    RadioButton mPhoneRadioButton;

    @Bind(R.id.zoomdle_personal_shopper_phone_layout)
    ViewGroup mPhoneLayout;
    @Bind(R.id.zoomdle_personal_shopper_email_layout)
    ViewGroup mEmailLayout;
    @Bind(R.id.personal_shopper_budget_layout)
    ViewGroup mBudgetLayout;

    @Bind(R.id.icon_brand)
    ImageView mIconBrand;
    @Bind(R.id.icon_size)
    ImageView mIconSize;
    @Bind(R.id.brand_see_others)
    ImageView mIconBrandSeeOthers;
    @Bind(R.id.color_see_others)
    ImageView mIconColorSeeOthers;

    //Scrollview brand
    @Bind(R.id.brand_horizontal_scroll_view)
    HorizontalScrollView mBrandHorizontalScrollView;
    @Bind(R.id.personal_shopper_look_like_brand_scroll)
    LinearLayout mBrandScrollLinearLayout;
    /**
     * Built lazily in initBrandScrollView; each item map holds "brand_name", "brand_on" and
     * "brand_off", plus "selected" once clicked.
     */
    private ItemHorizontalScrollViewHelper mBrandScrollViewHelper;

    //Scrollview color
    @Bind(R.id.color_horizontal_scroll_view)
    HorizontalScrollView mColorHorizontalScrollView;
    @Bind(R.id.personal_shopper_look_like_color_scroll)
    LinearLayout mColorScrollLinearLayout;
    /**
     * Built lazily in initColorScrollView; each item map holds "color_on", "color_off" and
     * "color_name", plus "selected" once clicked.
     */
    private ItemHorizontalScrollViewHelper mColorScrollViewHelper;

    //Scrollview time
    @Bind(R.id.personal_shopper_look_like_time_slot_scroll)
    LinearLayout mTimeScrollLinearLayout;
    /**
     * Built lazily in initTimeSlotScrollView with four items, each holding the display text under
     * "time_slot" and the server value under "time_slot_to_send".
     */
    private ItemHorizontalScrollViewHelper mTimeSlotScrollViewHelper;

    /**
     * Tags the outgoing request so onSetPersonalShopperEvent can discard replies meant for other
     * callers.
     */
    private static final String CALLER_ID = PersonalShopperLookLikeFragment.class.getName();


    public static PersonalShopperLookLikeFragment newInstance(Bundle bundle) {
        PersonalShopperLookLikeFragment personalShopperLookLikeFragment = new PersonalShopperLookLikeFragment();
        personalShopperLookLikeFragment.setArguments(bundle);
        return personalShopperLookLikeFragment;
    }

    /**
     * Same as the one-argument factory, but also sets whether the title block is shown.
     */
    public static PersonalShopperLookLikeFragment newInstance(Bundle bundle, boolean isTitleEnabled) {
        PersonalShopperLookLikeFragment personalShopperLookLikeFragment = new PersonalShopperLookLikeFragment();
        personalShopperLookLikeFragment.setTitleEnable(isTitleEnabled);
        personalShopperLookLikeFragment.setArguments(bundle);
        return personalShopperLookLikeFragment;
    }

    /**
     * Logs the click under the flash or the product origin, then, only when isValid passes, reads
     * the selections back from the three helpers and starts the request; nothing is sent when
     * validation fails, though the click is still tracked.
     */
    @OnClick(R.id.zoomdle_personal_shopper_look_like_validate)
    public void onClickValidate(){
        String from = null;
        String productId = null;

        // The presence of the picture key decides the origin: "flash" sends no product id, while
        // "product" reads the id from the arguments and may send null if that key is absent.
        if (getArguments().containsKey("Zoomdle_last_picture_taken")) {
            from = "flash";
            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_flash_looklike_validate_clicked));
        }
        else {
            from = "product";
            productId = getArguments().getString("com.garvivex.zoomdle.product_id");
            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_looklike_validate_clicked));
        }

        if (isValid()){
            String phone = mPhoneNumberTextView.getText().toString();
            String email = mEmailAdressTextView.getText().toString();
            String timeInterval = null;
            String size = null;
            //Send time interval to receive the call
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    timeInterval = item.getString("time_slot_to_send");
                    break;
                }
            }
            // A one-element array, because the request takes colours as an array while the UI
            // allows only one colour.
            String []color = new String[1];
            //Send selected color
            for (int i = 0; i < mColorScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mColorScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    color[0] = item.getString("color_name");
                    break;
                }
            }
            //Send selected brands
            List<String> listBrandToSend = new ArrayList<>();
            // Every selected brand is collected. The array stays null when none is selected,
            // though isValid has already required at least one.
            for (int i = 0; i < mBrandScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    listBrandToSend.add(item.getString("brand_name"));
                }
            }
            String []brand = null;
            if (!listBrandToSend.isEmpty()) {
                brand = listBrandToSend.toArray(new String[listBrandToSend.size()]);
            }
            //Budget
            int budget = Integer.parseInt(mBudgetTextView.getText().toString());

            if(from.equals("flash")){
                // The flash path logs one event per selected brand; the product path below logs
                // only the first brand, which exists because isValid requires one.
                for (String s : listBrandToSend) {
                    UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_flash_looklike_brand), s));
                }
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_flash_looklike_budget), budget));
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_flash_looklike_color), color[0]));
                if (mEmailSelected){
                    UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_flash_looklike_contact_mail));
                }
                // The call hour is logged only for the phone channel, even though timeInterval is
                // sent in the request either way.
                if(mPhoneSelected){
                    UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_flash_looklike_contact_phone));
                    UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_flash_looklike_hour), timeInterval));
                }

            }
            else{
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_looklike_brand), listBrandToSend.get(0)));
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_looklike_budget), budget));
                UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_looklike_color), color[0]));
                if (mEmailSelected){
                    UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_looklike_contact_mail));
                }
                if(mPhoneSelected){
                    UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_from_product_looklike_contact_phone));
                    UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_product_looklike_hour), timeInterval));
                }
            }


            // Request type is fixed to "look_like", size is always null, and the picture string is
            // null unless initPicture encoded one.
            WsCallManager.getInstance().callAddPersonalShopperRequest(getActivity(), CALLER_ID, UserHandler.getInstance(getActivity()).getCustomerId() ,
                    from,
                    "look_like",
                    productId,
                    email,
                    phone,
                    timeInterval,
                    budget,
                    brand,
                    color,
                    size,
                    null,
                    mBase64ImgToSend);


            // The loader stays up until a SetPersonalShopperEvent arrives and
            // onSetPersonalShopperEvent hides it.
            showLoader();

        }
    }

    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent event) {
        // The loader is hidden before the caller check, so a reply for any caller hides it.
        hideLoader();
        // Replies that carry no caller id, or a tag other than this class's CALLER_ID, are
        // ignored.
        if (event.getCallerId() == null || event.getCallerId() != CALLER_ID) {
            return;
        }

        if (event.isError()) {
            manageEventError(event);
        } else {

            if (UIUtils.isTablet(getActivity())) {
                BusUtils.bus.post(new PSCloseFlashDialogEvent(true));
            }
            else {
                final PersonalShopperRequestDoneDialog personalShopperRequestDoneDialog = PersonalShopperRequestDoneDialog.newInstance(new Bundle());
                personalShopperRequestDoneDialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
                    @Override
                    public void onDismiss(Context context) {
                        // Closing the confirmation dialog leaves this screen through the
                        // activity's back handling.
                        getActivity().onBackPressed();
                    }
                });
                personalShopperRequestDoneDialog.show(getFragmentManager(), "ps_request_done_dialog");
            }
        }
    }


    /**
     * Runs every check instead of stopping at the first failure, so each bad field gets
     * UIUtils.showError. Passing the running isValid flag to showMessageError means only the first
     * failure's message is shown: for example, with an empty budget and no colour, only the budget
     * message appears, but both areas are highlighted.
     */
    private boolean isValid() {
        boolean isValid = true;
        String phone = mPhoneNumberTextView.getText().toString();
        String email = mEmailAdressTextView.getText().toString();

        String budget = mBudgetTextView.getText().toString();
        // Empty text is tested first so that Integer.valueOf never sees "". Any numeric text equal
        // to zero, such as "0" or "00", is rejected as well.
        if ("".equals(budget) || Integer.valueOf(budget) == 0) {
            showMessageError(getString(R.string.error_budget_incorrect), isValid);
            UIUtils.showError(mBudgetLayout);
            isValid = false;
        }

        String color = null;
        //Check if a color is selected
        for (int i = 0; i < mColorScrollViewHelper.getCount(); i++) {
            ItemHorizontalScrollViewHelper.Item item = mColorScrollViewHelper.getItemAt(i);
            if ("true".equals(item.getString("selected"))) {
                color = item.getString("color_name");
                break;
            }
        }

        if (color == null) {
            showMessageError(getString(R.string.error_color_not_selected), isValid);
            UIUtils.showError(mColorScrollLinearLayout);
            isValid = false;
        }

        //Check if a brand is selected
        String brand = null;
        for (int i = 0; i < mBrandScrollViewHelper.getCount(); i++) {
            ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(i);
            if ("true".equals(item.getString("selected"))) {
                brand = item.getString("brand_name");
                break;
            }
        }

        if (brand == null) {
            showMessageError(getString(R.string.error_brand_not_selected), isValid);
            UIUtils.showError(mBrandScrollLinearLayout);
            isValid = false;
        }

        //Check information of contact
        if (!mPhoneSelected && !mEmailSelected) {
            showMessageError(getString(R.string.error_choose_phone_or_email), isValid);
            UIUtils.showError(mEmailRadioButton);
            UIUtils.showError(mPhoneRadioButton);
            isValid = false;
        }

        // The phone number is only required to be non-empty; no format check is made here.
        if (mPhoneSelected && phone.equals("")) {
            showMessageError(getString(R.string.error_phone_incorrect), isValid);
            UIUtils.showError(mPhoneNumberLayout);
            isValid = false;
        }

        // A time slot is needed only when the phone channel is chosen.
        if(mPhoneSelected){
            //Check if a time interval is selected
            String timeSlot = null;
            for (int i = 0; i < mTimeSlotScrollViewHelper.getCount(); i++) {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(i);
                if ("true".equals(item.getString("selected"))) {
                    timeSlot = item.getString("time_slot_to_send");
                    break;
                }
            }

            if (timeSlot == null) {
                showMessageError(getString(R.string.error_time_interval_incorrect), isValid);
                UIUtils.showError(mTimeScrollLinearLayout);
                isValid = false;
            }
        }

        if(mEmailSelected){
            // Text shorter than five characters fails before Utils.isValidEmail is called; for
            // example "a@b." has four characters and is rejected.
            if (email.length() < 5 || !Utils.isValidEmail(email)) {
                showMessageError(getString(R.string.error_email_incorrect), isValid);
                UIUtils.showError(mEmailAdressTextView);
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Shows the message only when showMessage is true. isValid passes its running result here,
     * which limits output to the first error.
     */
    private void showMessageError(String message, boolean showMessage) {
        if (showMessage) {
            showMessageForUser(message, true);
        }
    }

    /**
     * Switches the form to the email channel. It shows the email field, hides the phone block
     * (number and time slots) and makes the flags exclusive.
     */
    @OnClick(R.id.personal_shopper_look_like_radio_email)
    public void onClickRadioEmail(){
        mPhoneLayout.setVisibility(View.GONE);
        mEmailLayout.setVisibility(View.VISIBLE);
        mPhoneSelected = false;
        mEmailSelected = true;

        // On API 19 alone, the checked state is cleared and the marked and blank drawables are
        // swapped by hand, so the look of the radios comes from the drawables and not from
        // isChecked.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            mEmailRadioButton.setChecked(false);
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_marked);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        }
        else{
            mEmailRadioButton.setChecked(true);
            mPhoneRadioButton.setChecked(false);
        }
    }

    @OnClick(R.id.personal_shopper_look_like_radio_phone)
    public void onClickRadioPhone(){
        mPhoneLayout.setVisibility(View.VISIBLE);
        mEmailLayout.setVisibility(View.GONE);
        mPhoneSelected = true;
        mEmailSelected = false;

        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            mPhoneRadioButton.setChecked(false);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_marked);
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        }
        else{
            mPhoneRadioButton.setChecked(true);
            mEmailRadioButton.setChecked(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A page view is logged only when the arguments carry a product SKU.
        if (getArguments().containsKey("com.zoomdle.Constant.product_sku")) {
            String sku = getArguments().getString("com.zoomdle.Constant.product_sku");
            UATracker.getInstance(getActivity()).trackPageView(String.format(getString(R.string.ua_screen_personal_shopper_from_product_looklike), sku));
        }

        View view =
                inflater.inflate(R.layout.fragment_personal_shopper_look_like_v3, container, false);

        ButterKnife.bind(this, view);

        // Nulling the helpers makes the next onResume rebuild them against the views just bound,
        // and the brand count is reset to match empty selections.
        mColorScrollViewHelper = null;
        mBrandScrollViewHelper = null;
        mTimeSlotScrollViewHelper = null;
        numberOfBrandChoose = 0;

        if(!mTitleEnable){
            mTitle.setVisibility(View.GONE);
            mSubTitle.setVisibility(View.GONE);
        }

        // Tints the brand, size, purse and the two "see others" icons through
        // UIUtils.applyPrimaryTint.
        UIUtils.applyPrimaryTint(mIconBrand);
        UIUtils.applyPrimaryTint(mIconSize);
        UIUtils.applyPrimaryTint(mIconPurse);
        UIUtils.applyPrimaryTint(mIconColorSeeOthers);
        UIUtils.applyPrimaryTint(mIconBrandSeeOthers);

        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. The scroll views are only filled when their helper is null, but
        // the picture is re-encoded and the email field is reset each time.
        initPicture();
        initColorScrollView();
        initBrandScrollView();
        initTimeSlotScrollView();
        initRadioButton();
        initUserPref();
    }

    private void initUserPref(){
        // Replaces whatever is in the email field with the stored user email on every resume.
        mEmailAdressTextView.setText(UserHandler.getInstance(getActivity()).getEmail());
    }

    private void initPicture() {
        // Only requests started from a taken picture carry a URI under this key.
        if (getArguments().containsKey("Zoomdle_last_picture_taken") ) {

            String fileUri = getArguments().getString("Zoomdle_last_picture_taken");
            Uri uri = Uri.parse(fileUri);

            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 with JPEG gives the largest file at this size, and NO_WRAP keeps the
                // Base64 text on one line without newline characters.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                mBase64ImgToSend = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

            } catch (IOException e) {
                e.getMessage();
            }

        }
    }


    /**
     * Single choice for colours: the clicked item is marked and shows its "on" image, then every
     * other colour is reset to "off".
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemColorClick = new ItemHorizontalScrollViewHelper.OnItemClick() {

        @Override
        public void onClick(Context context, View view, ItemHorizontalScrollViewHelper.Item item) {

            String colorOn = item.getString("color_on");
            ImageView imageView = (ImageView) view.findViewById(R.id.circle);

            // A colour without an "on" image is not marked as selected, but resetOthers still
            // clears all the other colours.
            if (colorOn != null) {
                item.putString("selected", "true");
                // Image ids are stored as decimal strings in the item map and parsed back here.
                imageView.setImageResource(Integer.parseInt(colorOn));
            }

            resetOthers(item);
        }

        // Compares items with equals, and skips items without an "off" image, which are left as
        // they are.
        private void resetOthers(ItemHorizontalScrollViewHelper.Item item) {

            for (int position = 0; position < mColorScrollViewHelper.getCount(); position++) {
                ItemHorizontalScrollViewHelper.Item iItem = mColorScrollViewHelper.getItemAt(position);
                String colorOff = iItem.getString("color_off");

                if (!iItem.equals(item) && colorOff != null) {
                    iItem.putString("selected", "false");
                    ImageView imageView = (ImageView) mColorScrollViewHelper.getItemViewAt(position).findViewById(R.id.circle);

                    imageView.setImageResource(Integer.parseInt(colorOff));
                }
            }
        }
    };

    /**
     * Gives each colour circle its "off" image when it is first built.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemColorConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {

        @Override
        public void onConfigure(Context context, View view, ItemHorizontalScrollViewHelper.Item item) {
            String colorOff = item.getString("color_off");
            ImageView imageView = (ImageView) view.findViewById(R.id.circle);

            if (colorOff != null) {
                imageView.setImageResource(Integer.parseInt(colorOff));
            }
        }
    };


    /**
     * Brand selection rules: clicking a selected brand unselects it. The first item in the list
     * cannot be combined with other brands, so choosing it clears the rest, and choosing any other
     * brand clears the first item.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemBrandClick = new ItemHorizontalScrollViewHelper.OnItemClick() {

        @Override
        public void onClick(Context context, View view, ItemHorizontalScrollViewHelper.Item item) {
            if ("true".equals(item.getString("selected"))) {
                unselect(view, item);
            } else {
                if (item.equals(mBrandScrollViewHelper.getItemAt(0))) {
                    //Unselect others brand
                    for (int i = 1; i < mBrandScrollViewHelper.getCount(); i++) {
                        if("true".equals(mBrandScrollViewHelper.getItemAt(i).getString("selected"))){
                            unselect(mBrandScrollViewHelper.getItemViewAt(i), mBrandScrollViewHelper.getItemAt(i));
                        }
                    }
                    //Select the first item, which excludes the others
                    select(view, item);
                } else if(numberOfBrandChoose < 3){
                    //Unselect the first item
                    if("true".equals(mBrandScrollViewHelper.getItemAt(0).getString("selected"))){
                        unselect(mBrandScrollViewHelper.getItemViewAt(0), mBrandScrollViewHelper.getItemAt(0));
                    }
                    //Select the brand
                    select(view, item);
                }
            }
        }
        // Shows the brand's "on" image, marks it selected and raises the shared count. Callers
        // only call it for unselected items, which keeps the count equal to the number selected.
        private void select(View view, ItemHorizontalScrollViewHelper.Item item){
            String brandOn = item.getString("brand_on");
            ImageView imageView = (ImageView) view.findViewById(R.id.circle);

            imageView.setImageResource(Integer.parseInt(brandOn));
            item.putString("selected", "true");
            numberOfBrandChoose++;
        }

        // Reverse of select; callers only call it for items already selected, so the count cannot
        // go below zero through this listener.
        private void unselect(View view, ItemHorizontalScrollViewHelper.Item item){
            String brandOff = item.getString("brand_off");
            ImageView imageView = (ImageView) view.findViewById(R.id.circle);

            imageView.setImageResource(Integer.parseInt(brandOff));
            item.putString("selected", "false");
            numberOfBrandChoose--;
        }
    };

    /**
     * Shows each brand's "off" image when its view is first built.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemBrandConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {

        @Override
        public void onConfigure(Context context, View view, ItemHorizontalScrollViewHelper.Item item) {
            String brandOff = item.getString("brand_off");
            ImageView imageView = (ImageView) view.findViewById(R.id.circle);

            if (brandOff != null) {
                imageView.setImageResource(Integer.parseInt(brandOff));
            }
        }
    };

    /**
     * Single choice for time slots: the clicked slot gets white text and a blue circle background,
     * and all the others get grey text and a transparent background.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemTimeSlotClick = new ItemHorizontalScrollViewHelper.OnItemClick() {

        @Override
        public void onClick(Context context, View view, ItemHorizontalScrollViewHelper.Item item) {
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setTextColor(view.getResources().getColor(R.color.zoomdle_text_color_white));

            item.putString("selected", "true");

            resetOthers(item);

            setBackgroundBlue(view);

        }

        private void resetOthers(ItemHorizontalScrollViewHelper.Item item) {

            for (int position = 0; position < mTimeSlotScrollViewHelper.getCount(); position++) {
                ItemHorizontalScrollViewHelper.Item iItem = mTimeSlotScrollViewHelper.getItemAt(position);

                if (!iItem.equals(item)) {
                    iItem.putString("selected", "false");
                    TextView textView = (TextView) mTimeSlotScrollViewHelper.getItemViewAt(position).findViewById(R.id.text);
                    textView.setTextColor(textView.getResources().getColor(R.color.zoomdle_text_grey_v3));
                    setBackgroundTransparent(mTimeSlotScrollViewHelper.getItemViewAt(position));
                }
            }
        }
    };

    /**
     * Fills each slot view with its display text in grey, the unselected look.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemTimeSlotConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {

        @Override
        public void onConfigure(Context context, View view, ItemHorizontalScrollViewHelper.Item item) {

            String timeSlot = item.getString("time_slot");
            TextView textView = (TextView) view.findViewById(R.id.text);

            if (timeSlot != null) {
                textView.setText(timeSlot);
                textView.setTextColor(textView.getResources().getColor(R.color.zoomdle_text_grey_v3));
            }
        }
    };


    /**
     * Creates the helper once per view and adds one item per ColorModel. Image resource ids are
     * turned into strings with "" + int, so an id such as 2130837600 is stored as "2130837600" and
     * parsed back with Integer.parseInt in the listeners.
     */
    private void initColorScrollView() {
        if (mColorScrollViewHelper == null) {
            mColorScrollViewHelper = new ItemHorizontalScrollViewHelper(mColorScrollLinearLayout, mOnItemColorConf, mOnItemColorClick);

            List<ColorModel> colorModelList = ColorModel.getColorList();
            HashMap<String, Object> hashMap = null;

            for (int i = 0; i < colorModelList.size(); i++) {
                hashMap = new HashMap<>();
                hashMap.put("color_on", "" + colorModelList.get(i).getClickedImageResource());
                hashMap.put("color_off", "" + colorModelList.get(i).getNormalImageResource());
                hashMap.put("color_name", "" + colorModelList.get(i).getColorName());

                mColorScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_circle_color, hashMap));

            }

            // The width check needs the items laid out, so it is deferred to the next global
            // layout pass.
            mColorHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mColorOnGlobalLayoutListener);
        }


    }

    /**
     * Runs once: it removes itself first, then hides the "see others" arrow when the colour row is
     * no wider than its scroll view, so nothing is left to scroll to.
     */
    ViewTreeObserver.OnGlobalLayoutListener mColorOnGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mColorHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mColorOnGlobalLayoutListener);

                    if (!mColorScrollViewHelper.isLinearLayoutLongerThan(mColorHorizontalScrollView.getWidth())) {
                        mIconColorSeeOthers.setVisibility(View.INVISIBLE);
                    }
                }
            };

    /**
     * Same one-shot check as the colour listener, applied to the brand row and its arrow.
     */
    ViewTreeObserver.OnGlobalLayoutListener mBrandOnGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mBrandHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mBrandOnGlobalLayoutListener);

                    if (!mBrandScrollViewHelper.isLinearLayoutLongerThan(mBrandHorizontalScrollView.getWidth())) {
                        mIconBrandSeeOthers.setVisibility(View.INVISIBLE);
                    }
                }
            };

    private void initBrandScrollView() {

        // Item order follows BrandModel.getPSBrandList, and it matters because the brand click
        // listener treats index 0 as the exclusive choice.
        if (mBrandScrollViewHelper == null) {
            mBrandScrollViewHelper = new ItemHorizontalScrollViewHelper(mBrandScrollLinearLayout, mOnItemBrandConf, mOnItemBrandClick);

            List<BrandModel> brandModelList = BrandModel.getPSBrandList(getActivity(), true);
            HashMap<String, Object> hashMap = null;

            for (int i = 0; i < brandModelList.size(); i++) {
                hashMap = new HashMap<>();
                hashMap.put("brand_name", "" + brandModelList.get(i).getBrandName());
                hashMap.put("brand_on", "" + brandModelList.get(i).getBigClicked());
                hashMap.put("brand_off", "" + brandModelList.get(i).getBigNormal());

                mBrandScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_brand_look_like_personal_shopper, hashMap));

            }

            mBrandHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mBrandOnGlobalLayoutListener);
        }
    }

    /**
     * Adds the four fixed slots from TIME_1 to TIME_4; each map pairs the text shown with the
     * value sent to the server.
     */
    private void initTimeSlotScrollView() {

        if (mTimeSlotScrollViewHelper == null) {
            mTimeSlotScrollViewHelper = new ItemHorizontalScrollViewHelper(mTimeScrollLinearLayout, mOnItemTimeSlotConf, mOnItemTimeSlotClick);

            HashMap<String, Object> hashMap = null;
            hashMap = new HashMap<>();
            hashMap.put("time_slot", TimeIntervalModel.TimeInterval.TIME_1.getValueToDisplay());
            hashMap.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_1.getValueToSend());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, hashMap));

            hashMap = new HashMap<>();
            hashMap.put("time_slot", TimeIntervalModel.TimeInterval.TIME_2.getValueToDisplay());
            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, hashMap));
            hashMap.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_2.getValueToSend());

            hashMap = new HashMap<>();
            hashMap.put("time_slot", TimeIntervalModel.TimeInterval.TIME_3.getValueToDisplay());
            hashMap.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_3.getValueToSend());

            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, hashMap));

            hashMap = new HashMap<>();
            hashMap.put("time_slot", TimeIntervalModel.TimeInterval.TIME_4.getValueToDisplay());
            hashMap.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_4.getValueToSend());

            mTimeSlotScrollViewHelper.addItem(new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, hashMap));
        }
    }

    /**
     * On API 19 the radios use drawables instead of the checked state, so both are reset to blank
     * while no channel has been chosen.
     */
    private void initRadioButton(){
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            if(!mPhoneSelected && !mEmailSelected){
                mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
                mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
            }
        }
    }
    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    /**
     * The blue circle marks the selected time slot, and setBackgroundTransparent below clears it
     * from the others.
     */
    private void setBackgroundBlue(View view){
        view.setBackgroundResource(R.drawable.blue_primary_circle);
    }

    private void setBackgroundTransparent(View view){
        view.setBackgroundResource(R.color.transparent);
    }

    /**
     * Only takes effect before onCreateView runs, since that is the only place the flag is read.
     */
    public void setTitleEnable(boolean mTitleEnable) {
        this.mTitleEnable = mTitleEnable;
    }

    /**
     * Registering in onStart and unregistering in onStop means a reply that arrives while the
     * fragment is stopped does not reach onSetPersonalShopperEvent.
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

    /**
     * Hides the keyboard for any editor action, but submits only on the IME "done" action.
     * Returning true marks every action as handled.
     */
    @OnEditorAction(R.id.personal_shopper_complement_email_adress)
    public boolean onEmailAddressDone(TextView v, int actionId, KeyEvent event) {
        hideKeyboard(v);
        if(actionId == EditorInfo.IME_ACTION_DONE){
            onClickValidate();
        }
        return true;
    }

    /**
     * Same behaviour as onEmailAddressDone, for the phone number field.
     */
    @OnEditorAction(R.id.personal_shopper_complement_phone_number)
    public boolean onPhoneNumberDone(TextView v, int actionId, KeyEvent event) {
        hideKeyboard(v);
        if(actionId == EditorInfo.IME_ACTION_DONE){
            onClickValidate();
        }
        return true;
    }

}
