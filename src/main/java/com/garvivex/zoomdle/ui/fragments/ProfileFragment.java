/*
 * Shows and edits the logged-in user's profile. On the first onResume after a view is created, the
 * fields are filled from UserHandler's user model. The gender cards set mGender, and the floating
 * check button runs submitProfile, then isValidValues, then updateUserOnMagento, which sends the
 * form through WsCallManager. The reply arrives as an UpdateCustomerEvent on the bus, which is
 * registered only between onStart and onStop. A photo chosen from the gallery or taken with the
 * camera comes back in onActivityResult; it is decoded on a background thread, shown, and stored
 * as Base64 PNG in mAvatarImg for the next update.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ws.UpdateCustomerEvent;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.dialogs.ChangeCustomerPasswordDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileFragment extends ZoomdleFragment {

    // Value generate form magento for man and woman of customer
    private static final String MAN = "1";
    /**
     * initProfile treats any non-null gender that is not MAN as WOMAN.
     */
    private static final String WOMAN = "2";

    private static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Read once when the class loads, and gates the log output.
     */
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    // Image of user if is change
    private String mAvatarImg;

    // For see if user is a man or woman
    private String mGender;

    /**
     * The bound fields are package-visible so that the binder can assign them and null them from
     * outside the class.
     */
    @Bind(R.id.profile_user_image)
    ImageView mProfileUserImage;

    @Bind(R.id.progress_bar)
    ProgressBar mProgressForUserImage;


    @Bind(R.id.profile_lastname)
    EditText mProfileLastname;

    @Bind(R.id.profile_firstname)
    EditText mProfileFirstname;

    @Bind(R.id.profile_email)
    EditText mProfileEmail;

    @Bind(R.id.profile_birth_date_hint)
    TextView mProfileBirthDateHint;

    @Bind(R.id.profile_birth_date)
    TextView mProfileBirthDate;

    @Bind(R.id.fragment_profile_man_text)
    TextView manCard;

    @Bind(R.id.fragment_profile_woman_text)
    TextView womanCard;

    /**
     * Request code that onActivityResult matches to recognise the photo chooser's result.
     */
    private final int SELECT_PHOTO = 1;

    // True once the fields of the current view were filled from the user model
    private boolean mProfileLoaded;


    public static ProfileFragment newInstance(Bundle b) {
        ProfileFragment f = new ProfileFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile_v3, container, false);
        ButterKnife.bind(this, view);
        // A newly created view has empty fields, so this reset makes the next onResume fill it. A
        // resume that reuses the same view keeps the user's unsaved edits.
        mProfileLoaded = false;
        return view;
    }

    private void initProfile() {
        // When the user is not logged in, mProfileLoaded stays false, so every later onResume runs
        // this check again.
        if (!UserHandler.getInstance(getActivity()).isLogged()) {
            if (DEBUG_MODE) Log.i(TAG, "User non identificate");
            super.onUserNonAuthentificate("ProfileFragment");
            hideLoader();
        } else {
            mProfileLoaded = true;
            UserModel model = UserHandler.getInstance(getActivity()).getUserModel();
            // The picture is loaded only when a URL exists. DiskCacheStrategy.SOURCE caches the
            // downloaded original rather than resized copies.
            String imageUrl = model.getPicture();
            if (imageUrl != null) {
                Glide.with(getActivity()).
                        load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mProfileUserImage);
            }
            // Email is written only when non-null, while names and birth date are written
            // unconditionally.
            if (model.getEmail() != null) {
                mProfileEmail.setText(model.getEmail());
            }
            mProfileFirstname.setText(model.getFirstName());
            mProfileLastname.setText(model.getLastName());
            mProfileBirthDate.setText(model.getBirthDate());

            // The click handlers are called directly so that the card colours and mGender are set
            // the same way a tap would set them. With a null gender, mGender stays null and
            // neither card is highlighted.
            String gender = model.getGender();
            if (gender != null) {
                if (MAN.equals(gender)) {
                    onClickManButton();
                } else {
                    onClickWomanButton();
                }
            }
        }
    }

    private void submitProfile() {
        hideKeyboard(mProfileEmail);
        // Invalid fields are already marked by isValidValues, so no loader is shown and no request
        // is sent for them; hideLoader later runs in onUpdateCustomerEvent.
        if (isValidValues()) {
            showLoader();
            updateUserOnMagento();
        }
    }

    private void updateUserOnMagento() {
        UserModel userModel = UserHandler.getInstance(getActivity()).getUserModel();

        if (getText(mProfileEmail).equals(userModel.getEmail())) {
            // Mean that no need to update email on MAGENTO
            WsCallManager.getInstance()
                    .callUpdateCustomerV3(getActivity(),
                            userModel.getCustomerId(),
                            null,
                            null,
                            mGender,
                            getText(mProfileFirstname),
                            getText(mProfileLastname),
                            userModel.getFaceBookId(), getText(mProfileBirthDate), mAvatarImg);
        } else {
            WsCallManager.getInstance().callUpdateCustomerV3(getActivity(),
                    userModel.getCustomerId(),
                    getText(mProfileEmail),
                    null,
                    mGender,
                    getText(mProfileFirstname),
                    getText(mProfileLastname),
                    userModel.getFaceBookId(), getText(mProfileBirthDate), mAvatarImg);
        }
    }

    private boolean isValidValues() {
        boolean isValid = true;
        // Birth dates are parsed as day/month/four-digit year, the text the date view holds.
        SimpleDateFormat formatDateJour = new SimpleDateFormat("dd/MM/yyyy");

        // Validation email
        String email = getText(mProfileEmail);
        String lastName = getText(mProfileLastname);
        String firstName = getText(mProfileFirstname);
        String birthdate = getText(mProfileBirthDate);

        // Text shorter than five characters, such as "a@b", is rejected before Utils.isValidEmail
        // runs.
        if (email.length() < 5 || !Utils.isValidEmail(email)) {
            UIUtils.showError(mProfileEmail);
            isValid = false;
        }
        // Only an exactly empty string fails, so a name made of spaces passes.
        if ("".equals(lastName)) {
            UIUtils.showError(mProfileLastname);
            isValid = false;
        }

        if ("".equals(firstName)) {
            UIUtils.showError(mProfileFirstname);
            isValid = false;
        }

        // An empty birth date marks the hint view rather than the date view itself.
        if ("".equals(birthdate)) {
            UIUtils.showError(mProfileBirthDateHint);
            isValid = false;
        }

        // A parsed birth date later than the current moment marks the date view. Text that fails
        // to parse, including empty text, throws, and the exception is caught, so the result of
        // the earlier checks stands.
        try {
            Date mDate = new Date();
            if (mDate.before(formatDateJour.parse(getText(mProfileBirthDate)))) {
                UIUtils.showError(mProfileBirthDate);
                isValid = false;
            }
        } catch (Exception e) {
            e.getMessage();
        }


        // Every check runs before returning, so all invalid fields are highlighted at once rather
        // than only the first one.
        return isValid;
    }

    /**
     * Overload resolution picks this version for EditText arguments and the TextView version for
     * the birth date views.
     */
    private String getText(EditText e) {
        return e.getText().toString();
    }

    private String getText(TextView t) {
        return t.getText().toString();
    }

    private void changeUserImage() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);

        // The camera intent goes in as an extra initial intent, so the chooser lists camera apps
        // next to the gallery pickers.
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String pickTitle = getString(R.string.profile_select_or_take_picture);
        Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);

        chooserIntent.putExtra
                (
                        Intent.EXTRA_INITIAL_INTENTS,
                        new Intent[]{takePhotoIntent}
                );

        // The outcome returns to onActivityResult tagged with SELECT_PHOTO.
        startActivityForResult(chooserIntent, SELECT_PHOTO);
    }

    /**
     * This method receive the event when the callUpdateCustomerV3() service has answered
     *
     * @param event: event information
     */
    @Subscribe
    public void onUpdateCustomerEvent(UpdateCustomerEvent event) {
        // If the fragment is detached, the UI work is skipped, but hideLoader below still runs
        // either way.
        if (isAdded()) {
            if (event.isError()) {
                manageEventError(event);
            } else {
                showMessageForUser(getString(R.string.update_profile_success));
                // The event's message reinitialises the stored user, so later screens see the
                // updated profile; back navigation then closes this screen.
                UserHandler.getInstance(getActivity()).init(event.getMessage());
                getActivity().onBackPressed();
            }
        }
        hideLoader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Only SELECT_PHOTO is handled; other request codes just go through the superclass.
        switch (requestCode) {
            case SELECT_PHOTO:
                // A cancelled pick leaves the current picture and its visibility untouched.
                if (resultCode == Activity.RESULT_OK) {

                    //Show loader if need to download image
                    mProgressForUserImage.setVisibility(View.VISIBLE);
                    mProfileUserImage.setVisibility(View.INVISIBLE);

                    // Stream reading, decoding and PNG compression run off the UI thread; every
                    // view change is posted back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap imageBitmap = null;
                            // A camera capture without an output Uri returns a bitmap under the
                            // "data" extra, while a gallery pick returns a content Uri in getData.
                            Bundle extras = intentData.getExtras();
                            if (extras != null) {
                                imageBitmap = (Bitmap) extras.get("data");
                            }

                            Uri selectedImageUri = intentData.getData() == null ? null : intentData.getData();
                            InputStream imageStream = null;
                            // shows the previous picture again when the picked one can't be read
                            Runnable showPreviousImage = new Runnable() {
                                @Override
                                public void run() {
                                    mProgressForUserImage.setVisibility(View.INVISIBLE);
                                    mProfileUserImage.setVisibility(View.VISIBLE);
                                }
                            };

                            // The content stream is opened only when no bitmap came in the extras;
                            // if opening fails, the previous picture is shown again.
                            if (imageBitmap == null) {
                                try {
                                    imageStream = getActivity().getContentResolver().openInputStream(selectedImageUri);
                                } catch (Exception e) {
                                    getActivity().runOnUiThread(showPreviousImage);
                                    return;
                                }
                            }

                            final Bitmap yourSelectedBitmap = imageBitmap == null ? BitmapFactory.decodeStream(imageStream) : imageBitmap;

                            // decodeStream returns null for data it cannot decode, which also
                            // restores the previous picture and leaves mAvatarImg unchanged.
                            if (yourSelectedBitmap == null) {
                                getActivity().runOnUiThread(showPreviousImage);
                                return;
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressForUserImage.setVisibility(View.INVISIBLE);
                                    mProfileUserImage.setImageBitmap(yourSelectedBitmap);
                                    mProfileUserImage.setVisibility(View.VISIBLE);
                                }
                            });

                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 0 is ignored.
                            yourSelectedBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                            byte[] avatarByteArray = byteArrayOutputStream.toByteArray();

                            // Flag 0 is Base64.DEFAULT. The string stays in mAvatarImg and is sent
                            // with every later update until another photo replaces it.
                            mAvatarImg = Base64.encodeToString(avatarByteArray, 0);
                        }
                    }).start();
                }
        }
    }

    public void showDatePickerDialog(View v) {
        // The picker receives the birth date view, which is the text that isValidValues parses.
        DialogFragment newFragment = new DatePickerFragment(mProfileBirthDate);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**********************
     * Floating button part
     *********************/

    @Override
    protected boolean hasFloatingButton() {
        // Enables the floating button, whose listener below submits the form.
        return true;
    }

    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProfile();
            }
        };
    }

    @Override
    protected int getFloatingButtonResourceImage() {
        return R.drawable.ic_check_white_24dp;
    }

    @Override
    protected ColorStateList getFloatingButtonColor() {
        return getResources().getColorStateList(R.color.zoomdle_color_primary);
    }

    /*********************
     * Listener part
     ********************/

    @OnClick(R.id.profile_fragment_card_woman)
    public void onClickWomanButton() {
        // The selected card gets the default text colour and the other card the disabled colour;
        // onClickManButton mirrors this.
        manCard.setTextColor(getResources().getColor(R.color.primary_text_disabled_material_light));
        womanCard.setTextColor(getResources().getColor(R.color.primary_text_default_material_light));
        this.mGender = WOMAN;

    }

    @OnClick(R.id.profile_fragment_card_man)
    public void onClickManButton() {
        manCard.setTextColor(getResources().getColor(R.color.primary_text_default_material_light));
        womanCard.setTextColor(getResources().getColor(R.color.primary_text_disabled_material_light));
        this.mGender = MAN;
    }

    /**********************************
     * Listener for TextView and image
     *********************************/

    @OnClick(R.id.profile_user_image)
    public void onProfileImageClicked(View v){
        changeUserImage();
    }
    @OnClick(R.id.profile_birth_date)
    public void onProfileBirthDateClicked(View v){
        showDatePickerDialog(v);
    }

    /**************************************
     * Listener for change password dialog
     *************************************/

    @OnClick(R.id.profile_password)
    public void onChangePasswordClicked(View v) {
        // The analytics event is tracked before the dialog is created.
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_psw));

        ChangeCustomerPasswordDialog changeCustomerPasswordDialog =
                ChangeCustomerPasswordDialog.newInstance(new Bundle());
        // The success message appears whenever the dialog invokes this dismiss callback.
        changeCustomerPasswordDialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
            @Override
            public void onDismiss(Context context) {
                showMessageForUser(getString(R.string.change_customer_password_success));
            }
        });
        changeCustomerPasswordDialog.show(getFragmentManager(), "change_password_dialog");
    }

    /***************
     * Other
     ****************/

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so an update reply that arrives while the
        // fragment is stopped is not delivered to it.
        BusUtils.bus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // init profile part
        if (!mProfileLoaded) {
            initProfile();
        }
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
