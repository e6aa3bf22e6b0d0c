/*
 * Collects a personal-shopper request for one photographed product. The user picks a single brand
 * and chooses contact by email or by phone, with a time slot for phone, and the photo is sent as a
 * Base64 JPEG. Views are bound in onCreateView. On resume, the brand and time-slot rows are built
 * once per view through ItemHorizontalScrollViewHelper, whose items hold string maps with a
 * "selected" flag that the click listeners keep exclusive. onClickValidate runs isValid, reads the
 * selected items back and fires a web-service call. The reply arrives as a SetPersonalShopperEvent
 * on the bus, which this fragment listens to only between onStart and onStop, and it ends in a
 * done dialog on phones or a close event on tablets.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.app.Activity;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.PSCloseFlashDialogEvent;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.BrandModel;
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

public class PersonalShopperFlashThisProductFragment extends ZoomdleFragment {
    /**
     * Tag passed with the web-service call and checked against the reply's caller id, so that this
     * fragment reacts only to replies to its own request.
     */
    private static final String CALLER_ID = PersonalShopperFlashThisProductFragment.class.getName();

    @Bind(R.id.fragment_flash_product_brand_horizontal_scroll_view)
    HorizontalScrollView mBrandHorizontalScrollView;

    @Bind(R.id.personal_shopper_flash_product_brand_scroll)
    LinearLayout mBrandScrollLinearLayout;

    @Bind(R.id.personal_shopper_flash_product_time_slot_scroll)
    LinearLayout mTimeScrollLinearLayout;

    @Bind(R.id.personal_shopper_flash_product_picture)
    ImageView mPicture;

    @Bind(R.id.personal_shopper_flash_product_email_adress)
    TextView mEmailAdressTextView;

    @Bind(R.id.personal_shopper_flash_product_phone_number)
    TextView mPhoneNumberTextView;

    @Bind(R.id.zoomdle_personal_shopper_phone_layout)
    ViewGroup mPhoneLayout;

    @Bind(R.id.zoomdle_personal_shopper_email_layout)
    ViewGroup mEmailLayout;

    @Bind(R.id.personal_shopper_flash_product_radio_email)
    RadioButton mEmailRadioButton;

    @Bind(R.id.personal_shopper_flash_product_radio_phone)
    RadioButton mPhoneRadioButton;

    @Bind(R.id.icon_brand)
    ImageView mBrandIcon;

    @Bind(R.id.fragment_flash_product_brand_see_others)
    ImageView mIconBrandSeeOthers;

    /**
     * Contact mode flags; the two radio handlers always set exactly one of them true. Both stay
     * false until the user taps a radio, and isValid reports that case as an error.
     */
    private boolean mEmailSelected = false;
    private boolean mPhoneSelected = false;
    /**
     * Single-line Base64 of the argument picture, encoded as JPEG in initPicture. It stays null
     * when no path is given or the bitmap fails to load, and it is passed to the request in that
     * state.
     */
    private String mBase64ImgToSend;

    /**
     * Created lazily in onResume and reset to null in onCreateView, so each new view hierarchy
     * gets helpers bound to its own layouts.
     */
    private ItemHorizontalScrollViewHelper mBrandScrollViewHelper;
    private ItemHorizontalScrollViewHelper mTimeSlotScrollViewHelper;

    /**
     * The bundle may carry "Zoomdle_last_picture_taken", a URI string that initPicture loads and
     * encodes.
     */
    public static PersonalShopperFlashThisProductFragment newInstance(Bundle bundle) {
        PersonalShopperFlashThisProductFragment fragment = new PersonalShopperFlashThisProductFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.frame_personal_shopper_flash_product_validate)
    public void onClickValidate() {
        UATracker.getInstance( getActivity() ).trackEvent(getString(R.string.ua_event_personal_shopper_from_flash_this_product_validate_clicked));
        if (isValid()) {
            String interval = null;
            // mPhoneSelected is part of the loop condition, so in email mode the loop never runs
            // and interval stays null. That null selects the mail tracking branch below and is
            // sent as the request's time interval.
            for(int p=0; mPhoneSelected && p<mTimeSlotScrollViewHelper.getCount(); p++)
            {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(p);
                if("true".equals(item.getString("selected")))
                {
                    interval = item.getString("time_slot_to_send");
                    break;
                }
            }

            List<String> brands = new ArrayList<>();
            for(int p=0; p<mBrandScrollViewHelper.getCount(); p++)
            {
                ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(p);
                if("true".equals(item.getString("selected")))
                {
                    brands.add(item.getString("brand_name"));
                }
            }

            // Starts with the first brand as a fallback; isValid has just required a selected
            // brand, so the list below normally replaces it. Only brandsArray[0] is tracked.
            String[] brandsArray = new String[]{mBrandScrollViewHelper.getItemAt(0).getString("brand_name")};
            if(!brands.isEmpty())
            {
                brandsArray = brands.toArray(new String[brands.size()]);
            }

            UATracker.getInstance( getActivity() ).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_flash_this_product_brand), brandsArray[0]));
            if(interval != null)
            {
                UATracker.getInstance( getActivity() ).trackEvent(getString(R.string.ua_event_personal_shopper_from_flash_this_product_contact_phone));
                UATracker.getInstance( getActivity() ).trackEvent(String.format(getString(R.string.ua_event_personal_shopper_from_flash_this_product_hour), interval));
            }
            else {
                UATracker.getInstance( getActivity() ).trackEvent(getString(R.string.ua_event_personal_shopper_from_flash_this_product_contact_mail));
            }

            // Both text fields are sent whatever mode is chosen; "flash" and "this_product" label
            // where the request comes from, and the encoded image rides along.
            WsCallManager.getInstance().callAddPersonalShopperRequest(getActivity(), CALLER_ID,
                    UserHandler.getInstance(getActivity()).getCustomerId(), "flash", "this_product",
                    null, mEmailAdressTextView.getText().toString(),mPhoneNumberTextView.getText().toString(),
                    interval, 0, brandsArray, null, null, null, mBase64ImgToSend);

            // The loader stays up until a SetPersonalShopperEvent is delivered.
            showLoader();
        }
    }

    @Subscribe
    public void onSetPersonalShopperEvent(final SetPersonalShopperEvent event) {
        // Hidden before the caller check, so a reply meant for another caller also clears the
        // loader.
        hideLoader();
        // Only replies carrying this fragment's CALLER_ID go on; an error reply shows the server's
        // message and nothing else happens.
        if(event.getCallerId() != null && event.getCallerId() == CALLER_ID ) {
            if (event.isError()) {
                showMessageForUser(event.getMessageError());
            } else {
                // On phones a confirmation dialog is shown, and dismissing it navigates back. On
                // tablets a PSCloseFlashDialogEvent(true) is posted on the bus instead.
                if(!UIUtils.isTablet(getActivity())) {//phone
                    PersonalShopperRequestDoneDialog dialog = PersonalShopperRequestDoneDialog.newInstance(new Bundle());
                    dialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
                        @Override
                        public void onDismiss(Context context) {
                            // If the fragment is already detached, getActivity() returns null and
                            // the call throws; the dialog's own context is then used to go back.
                            try {
                                getActivity().onBackPressed();
                            } catch (Exception ex) {
                                ((Activity) context).onBackPressed();
                            }
                        }
                    });
                    dialog.show(getFragmentManager(), "ps_request_done_dialog");
                }
                else //tablet
                {
                    BusUtils.bus.post(new PSCloseFlashDialogEvent(true));
                }
            }
        }
    }

    /**
     * Runs every check instead of stopping at the first one, so each failing field is highlighted.
     * showMessageError only shows text while isValid is still true, so the user reads the first
     * failure's message only. Example: with no brand chosen and email "x", the brand error text
     * appears, and both the brand row and the email field are marked.
     */
    private boolean isValid() {
        boolean isValid = true;
        String phone = mPhoneNumberTextView.getText().toString();
        String email = mEmailAdressTextView.getText().toString();

        String productSelected = null;
        // Items that were never clicked have no "selected" key; "true".equals copes with the null
        // this gives.
        for(int p=0; p<mBrandScrollViewHelper.getCount(); p++)
        {
            ItemHorizontalScrollViewHelper.Item item = mBrandScrollViewHelper.getItemAt(p);
            if("true".equals(item.getString("selected")))
            {
                productSelected = item.getString("brand_name");
                break;
            }
        }
        if (productSelected == null) {
            showMessageError(getString(R.string.error_brand_not_selected), isValid);
            UIUtils.showError(mBrandScrollLinearLayout);
            isValid = false;
        }

        //!mPhoneSelected && !mEmailSelected
        if (!mPhoneSelected && !mEmailSelected) {
            showMessageError(getString(R.string.error_choose_phone_or_email), isValid);
            UIUtils.showError(mEmailRadioButton);
            UIUtils.showError(mPhoneRadioButton);
            isValid = false;
        }

        //mPhoneSelected:
        if (mPhoneSelected && phone.equals("")) {
            showMessageError(getString(R.string.error_phone_incorrect), isValid);
            UIUtils.showError(mPhoneNumberTextView);
            isValid = false;
        }
        // Same search as in onClickValidate: a phone request needs one selected time slot.
        if(mPhoneSelected) {
            String interval = null;
            for (int p = 0; p < mTimeSlotScrollViewHelper.getCount(); p++) {
                ItemHorizontalScrollViewHelper.Item item = mTimeSlotScrollViewHelper.getItemAt(p);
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
        //mEmailSelected
        if(mEmailSelected) {
            // Text shorter than 5 characters is rejected before the helper runs; for example
            // "a@b." (4 characters) fails here.
            if (email.length() < 5 || !Utils.isValidEmail(email)) {
                showMessageError(getString(R.string.error_email_incorrect), isValid);
                UIUtils.showError(mEmailAdressTextView);
                isValid = false;
            }
        }


        return isValid;
    }

    /**
     * Shows msg only when no earlier check has failed, which keeps it to a single message per
     * validation.
     */
    private void showMessageError(String msg, boolean isValid)
    {
        if(isValid)
        {
            showMessageForUser(msg) ;
        }
    }

    @OnClick(R.id.frame_personal_shopper_flash_product_radio_email)
    public void onClickRadioEmail(){
        mPhoneLayout.setVisibility(View.GONE);
        mEmailLayout.setVisibility(View.VISIBLE);
        mPhoneSelected = false;
        mEmailSelected = true;
        // On KitKat the checked state is cleared and the look comes from swapping marked and blank
        // drawables; on other versions the standard checked state of both buttons is toggled.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mEmailRadioButton.setChecked(false);
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_marked);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        }
        else
        {
            mEmailRadioButton.setChecked(true);
            mPhoneRadioButton.setChecked(false);
        }
    }
    @OnClick(R.id.frame_personal_shopper_flash_product_radio_phone)
    public void onClickRadioPhone(){
        mPhoneLayout.setVisibility(View.VISIBLE);
        mEmailLayout.setVisibility(View.GONE);
        mPhoneSelected = true;
        mEmailSelected = false;
        // Mirror of onClickRadioEmail with phone and email swapped.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            mPhoneRadioButton.setChecked(false);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_marked);
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        }
        else
        {
            mPhoneRadioButton.setChecked(true);
            mEmailRadioButton.setChecked(false);
        }
    }

    /**
     * Only on KitKat with no mode picked yet: both buttons get the blank drawable, matching the
     * drawable scheme the click handlers use there.
     */
    private void initRadioButton(){
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && (!mPhoneSelected && !mEmailSelected)) {
            mEmailRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
            mPhoneRadioButton.setButtonDrawable(R.drawable.radiobox_blank);
        }
    }

    /**
     * The null guard stops repeated onResume calls from adding items twice. Each item map holds
     * the brand name and the on/off drawable ids turned into strings with ""+, which the listeners
     * turn back with Integer.parseInt.
     */
    private void initBrandScrollView() {
        if(mBrandScrollViewHelper == null) {
            mBrandScrollViewHelper = new ItemHorizontalScrollViewHelper(mBrandScrollLinearLayout, mOnItemBrandConf, mOnItemBrandClick);
            List<BrandModel> brandModelList = BrandModel.getPSBrandList(getActivity(), true);
            for (int brandModelIndex = 0 ; brandModelIndex < brandModelList.size(); brandModelIndex++) {
                HashMap<String, Object> values = new HashMap<>();
                values.put("brand_name", brandModelList.get(brandModelIndex).getBrandName());
                values.put("brand_on", ""+brandModelList.get(brandModelIndex).getBigClicked());
                values.put("brand_off", ""+brandModelList.get(brandModelIndex).getBigNormal());
                ItemHorizontalScrollViewHelper.Item item = new ItemHorizontalScrollViewHelper.Item(R.layout.item_brand_look_like_personal_shopper, values);
                mBrandScrollViewHelper.addItem(item);
            }

            // The width comparison needs a finished layout, so it waits for the first global
            // layout pass.
            mBrandHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mBrandOnGlobalLayoutListener);
        }
    }


    /**
     * Four fixed slots from TimeIntervalModel: "time_slot" is the text shown, and
     * "time_slot_to_send" is the value that validation and the request read.
     */
    private void initTimeSlotScrollView() {
        if (mTimeSlotScrollViewHelper == null) {
            mTimeSlotScrollViewHelper = new ItemHorizontalScrollViewHelper(mTimeScrollLinearLayout, mOnItemTimeSlotConf, mOnItemTimeSlotClick);
            HashMap<String, Object> values1 = new HashMap<>();
            values1.put("time_slot", TimeIntervalModel.TimeInterval.TIME_1.getValueToDisplay());
            values1.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_1.getValueToSend());
            ItemHorizontalScrollViewHelper.Item item1 = new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, values1);
            mTimeSlotScrollViewHelper.addItem(item1);

            HashMap<String, Object> values2 = new HashMap<>();
            values2.put("time_slot", TimeIntervalModel.TimeInterval.TIME_2.getValueToDisplay());
            ItemHorizontalScrollViewHelper.Item item2 = new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, values2);
            mTimeSlotScrollViewHelper.addItem(item2);
            values2.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_2.getValueToSend());

            HashMap<String, Object> values3 = new HashMap<>();
            values3.put("time_slot", TimeIntervalModel.TimeInterval.TIME_3.getValueToDisplay());
            values3.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_3.getValueToSend());
            ItemHorizontalScrollViewHelper.Item item3 = new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, values3);
            mTimeSlotScrollViewHelper.addItem(item3);

            HashMap<String, Object> values4 = new HashMap<>();
            values4.put("time_slot", TimeIntervalModel.TimeInterval.TIME_4.getValueToDisplay());
            values4.put("time_slot_to_send", TimeIntervalModel.TimeInterval.TIME_4.getValueToSend());
            ItemHorizontalScrollViewHelper.Item item4 = new ItemHorizontalScrollViewHelper.Item(R.layout.item_personal_shopper_look_like_time_slot, values4);
            mTimeSlotScrollViewHelper.addItem(item4);
        }
    }

    /**
     * Runs on every resume, so the picture is read and encoded again each time. The JPEG is
     * written at quality 100 before encoding. Glide then shows the same path, and a missing path
     * hides the image view.
     */
    private void initPicture() {
        String path = this.getArguments().getString("Zoomdle_last_picture_taken");
        if (path != null) {
            Uri uri = Uri.parse(path);
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                // NO_WRAP keeps the Base64 text on one line without newline characters.
                mBase64ImgToSend = Base64.encodeToString(b, Base64.NO_WRAP);
            }
            catch (IOException ex)
            {
                ex.getMessage();
            }
        }

        if (path != null) {
            Glide.with(getActivity())
                    .load(path)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mPicture);
        } else {
            mPicture.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_shopper_flash_product_v3, container, false);
        ButterKnife.bind(this, view);

        // The helpers were bound to the previous view's layouts, so they are dropped here and
        // rebuilt by onResume against the new ones.
        mBrandScrollViewHelper = null;
        mTimeSlotScrollViewHelper = null;

        UIUtils.applyPrimaryTint(mBrandIcon);
        UIUtils.applyPrimaryTint(mIconBrandSeeOthers);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bus events are delivered here only while the fragment is started; unregistering in
        // onStop means a reply arriving later is not handled by this fragment.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        initBrandScrollView();
        initTimeSlotScrollView();
        initRadioButton();
        initPicture();
        // Called on every resume, so the email field is reset to the stored address, replacing any
        // text typed before the fragment was paused.
        initUserPref();
    }

    private void initUserPref()
    {
        mEmailAdressTextView.setText(UserHandler.getInstance(getActivity()).getEmail());
    }

    /**
     * Selected look for a time-slot item; setBackgroundTransparent gives the unselected look.
     */
    private void setBackgroundBlue(View view) {
        view.setBackgroundResource(R.drawable.blue_primary_circle);
    }

    private void setBackgroundTransparent(View view) {
        view.setBackgroundResource(R.color.transparent);
    }


    /**
     * Single choice: the clicked item is marked "true" and shows its on drawable, and every other
     * item is set to "false" and shows its off drawable. The selection lives only in the item
     * maps, which isValid and onClickValidate read.
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemBrandClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
        @Override
        public void onClick(Context context, View v, ItemHorizontalScrollViewHelper.Item item) {
            String brandOn = item.getString("brand_on");
            ((ImageView)v.findViewById(R.id.circle)).setImageResource(Integer.parseInt(brandOn));
            item.putString("selected", "true");
            resetOthers(item);
        }
        private void resetOthers(ItemHorizontalScrollViewHelper.Item item) {
            for(int p=0; p<mBrandScrollViewHelper.getCount(); p++)
            {
                ItemHorizontalScrollViewHelper.Item itemAt = mBrandScrollViewHelper.getItemAt(p);
                // The clicked item itself is skipped so its fresh "true" is kept.
                if(!itemAt.equals(item)) {
                    itemAt.putString("selected", "false");
                    String brandOff = itemAt.getString("brand_off");
                    ((ImageView) mBrandScrollViewHelper.getItemViewAt(p).findViewById(R.id.circle)).setImageResource(Integer.parseInt(brandOff));
                }
            }
        }
    };

    /**
     * First look of each brand item: the off drawable. An item without "brand_off" keeps the image
     * from its layout.
     */
    ItemHorizontalScrollViewHelper.OnItemConfigure mOnItemBrandConf = new ItemHorizontalScrollViewHelper.OnItemConfigure() {
        @Override
        public void onConfigure(Context context, View view, ItemHorizontalScrollViewHelper.Item item) {
            String brandOff = item.getString("brand_off");
            ImageView brandImageView = (ImageView)view.findViewById(R.id.circle);
            if (brandOff != null) {
                brandImageView.setImageResource(Integer.parseInt(brandOff));
            }
        }
    };

    /**
     * Same single-choice scheme as the brand row: the clicked slot gets white text and a blue
     * circle background, and the others get grey text, a transparent background and "false".
     */
    ItemHorizontalScrollViewHelper.OnItemClick mOnItemTimeSlotClick = new ItemHorizontalScrollViewHelper.OnItemClick() {
        @Override
        public void onClick(Context context, View v, ItemHorizontalScrollViewHelper.Item item) {
            TextView textView1 = (TextView) v.findViewById(R.id.text);
            textView1.setTextColor(v.getResources().getColor(R.color.zoomdle_text_color_white));
            item.putString("selected", "true");
            resetOthers(item);
            setBackgroundBlue(v);
        }
        private void resetOthers(ItemHorizontalScrollViewHelper.Item item) {
            for(int p=0; p<mTimeSlotScrollViewHelper.getCount(); p++)
            {
                ItemHorizontalScrollViewHelper.Item itemAt = mTimeSlotScrollViewHelper.getItemAt(p);
                if(!itemAt.equals(item)) {
                    itemAt.putString("selected", "false");
                    TextView textView = (TextView) mTimeSlotScrollViewHelper.getItemViewAt(p).findViewById(R.id.text);
                    textView.setTextColor(textView.getResources().getColor(R.color.zoomdle_text_grey_v3));
                    setBackgroundTransparent(mTimeSlotScrollViewHelper.getItemViewAt(p));
                }
            }
        }
    };

    /**
     * Fills each slot with its display text in grey, the unselected look that the click listener
     * later switches.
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
     * One-shot: the listener removes itself on its first call. If the brand row is not wider than
     * the scroll view, everything is already visible, so the see-others icon is hidden; INVISIBLE
     * keeps its space in the layout.
     */
    ViewTreeObserver.OnGlobalLayoutListener mBrandOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mBrandHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (!mBrandScrollViewHelper.isLinearLayoutLongerThan(mBrandHorizontalScrollView.getWidth())) {
                mIconBrandSeeOthers.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * This screen shows no floating button.
     */
    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    /**
     * Any editor action hides the keyboard, but only DONE submits the form; returning true marks
     * the action as consumed.
     */
    @OnEditorAction(R.id.personal_shopper_flash_product_email_adress)
    public boolean onEmailAddressDone(TextView v, int actionId, KeyEvent event){
        hideKeyboard(v);
        if (actionId == EditorInfo.IME_ACTION_DONE){
            onClickValidate();
        }
        return true;
    }

    /**
     * Same as onEmailAddressDone, for the phone field.
     */
    @OnEditorAction(R.id.personal_shopper_flash_product_phone_number)
    public boolean onPhoneNumberDone(TextView v, int actionId, KeyEvent event){
        hideKeyboard(v);
        if (actionId == EditorInfo.IME_ACTION_DONE){
            onClickValidate();
        }
        return true;
    }
}
