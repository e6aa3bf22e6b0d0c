/*
 * A dialog that lets the signed-in customer edit first name, last name, email, birth date and
 * avatar, then sends the changes to a web service and waits for the reply on an event bus. After
 * binding, the form is filled from the UserModel held by UserHandler. The birth-date views open a
 * date picker, and the avatar opens the system image picker, whose result is decoded on a worker
 * thread and kept as a Base64 PNG string. Submitting validates the form, shows a loader and calls
 * callUpdateCustomerV3. The reply reaches onUpdateCustomerEvent only while the dialog is
 * registered on the bus, between onStart and onStop.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.UpdateCustomerEvent;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.fragments.DatePickerFragment;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditCustomerProfileDialog extends ZoomdleDialogParent {

    /**
     * Request code passed with the picker intent and matched in onActivityResult to recognise the
     * picker's result.
     */
    private final int SELECT_PHOTO = 1;
    /**
     * Base64 PNG of the picked avatar, written on the worker thread; it stays null until a photo
     * is picked, and that null is then sent as the avatar in the update call.
     */
    private String mAvatarImg;

    @Bind(R.id.profile_firstname_input_layout)
    TextInputLayout mFirstnameInputLayout;
    @Bind(R.id.profile_lastname_input_layout)
    TextInputLayout mLastnameInputLayout;
    @Bind(R.id.profile_email_input_layout)
    TextInputLayout mEmailInputLayout;

    @Bind(R.id.edit_profile_dialog_icon)
    ImageView mIcon;
    @Bind(R.id.profile_user_image)
    ImageView mProfileUserImage;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressForUserImage;

    @Bind(R.id.profile_firstname)
    EditText mProfileFirstname;
    @Bind(R.id.profile_lastname)
    EditText mProfileLastname;
    @Bind(R.id.profile_email)
    EditText mProfileEmail;
    @Bind(R.id.profile_birth_date)
    TextView mProfileBirthDate;
    @Bind(R.id.profile_birth_date_hint)
    TextView mProfileBirthDateHint;

    /**
     * Fragments are re-created through a public no-argument constructor, so any arguments travel
     * in the Bundle given to newInstance.
     */
    public EditCustomerProfileDialog() {
        super();
    }

    public static EditCustomerProfileDialog newInstance(Bundle b) {
        EditCustomerProfileDialog f = new EditCustomerProfileDialog();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The form is filled here, after the parent's own onBinded work, because initProfile writes
     * into the bound fields.
     */
    @Override
    protected void onBinded(View view) {
        super.onBinded(view);

        initProfile();
    }

    private void initProfile() {
        UserModel model = UserHandler.getInstance(getActivity()).getUserModel();

        // Glide loads the picture URL as a bitmap and caches the downloaded source on disk; with
        // no URL, the layout's own image stays.
        String imageUrl = model.getPicture();
        if (imageUrl != null) {
            Glide.with(getActivity())
                    .load(imageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mProfileUserImage);
        }

        // Only the email is guarded; TextView.setText shows empty text for a null name or birth
        // date.
        if (model.getEmail() != null) {
            mProfileEmail.setText(model.getEmail());
        }
        mProfileFirstname.setText(model.getFirstName());
        mProfileLastname.setText(model.getLastName());
        mProfileBirthDate.setText(model.getBirthDate());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_customer_profile;
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_info_top_icon;
    }

    @Override
    protected ImageView getIconImageView() {
        return mIcon;
    }

    /**
     * Otto calls this with the result of the update request; the loader is hidden first, in both
     * branches.
     */
    @Subscribe
    public void onUpdateCustomerEvent(UpdateCustomerEvent event) {
        hideLoader(true);
        if (event.isError()) {
            Snackbar.make(getView(), event.getErrorType().getErrorMessage(getActivity()), Snackbar.LENGTH_LONG)
                    .show();
        } else {
            // The returned message re-initialises the stored user before the dialog closes, so
            // later reads of getUserModel see the new values.
            UserHandler.getInstance(getActivity()).init(event.getMessage());
            dismiss();
        }
    }

    @OnClick(R.id.profile_birth_date)
    public void onProfileBirthDateClicked(View v) {
        showDatePickerDialog(v);
    }

    @OnClick(R.id.profile_birth_date_hint)
    public void onProfileBirthDateHintClicked(View v) {
        showDatePickerDialog(v);
    }

    /**
     * Both birth-date views open the same picker, which is handed mProfileBirthDate as its target
     * view.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment(mProfileBirthDate);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @OnClick(R.id.profile_user_image)
    public void onChangePhotoClicked(View v) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case SELECT_PHOTO:
                // A cancelled pick leaves the shown image and mAvatarImg unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    // The spinner replaces the avatar until the worker finishes; each exit path of
                    // the thread posts a runnable that makes the avatar visible again.
                    mProgressForUserImage.setVisibility(View.VISIBLE);
                    mProfileUserImage.setVisibility(View.INVISIBLE);
                    // Decode and encode the picked image off the UI thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Uri selectedImage = imageReturnedIntent.getData();
                            // shows the previous picture again when the picked one can't be read
                            Runnable showPreviousImage = new Runnable() {
                                @Override
                                public void run() {
                                    mProgressForUserImage.setVisibility(View.INVISIBLE);
                                    mProfileUserImage.setVisibility(View.VISIBLE);
                                }
                            };
                            InputStream imageStream;
                            // If the stream cannot be opened, the old picture is shown again and
                            // mAvatarImg keeps its previous value.
                            try {
                                imageStream = getActivity().getContentResolver()
                                        .openInputStream(selectedImage);
                            } catch (Exception e) {
                                getActivity().runOnUiThread(showPreviousImage);
                                return;
                            }
                            // decodeStream returns null when the data is not a decodable image,
                            // which takes the same path back to the previous picture.
                            final Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                            if (yourSelectedImage == null) {
                                getActivity().runOnUiThread(showPreviousImage);
                                return;
                            }
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 0 is ignored and the
                            // full image is kept.
                            yourSelectedImage.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                            byte[] avatarByteArray = byteArrayOutputStream.toByteArray();
                            // Base64.DEFAULT breaks the output into lines of 76 characters.
                            mAvatarImg = Base64.encodeToString(avatarByteArray, Base64.DEFAULT);
                            // Views may only be changed on the UI thread, so the new bitmap is
                            // posted there.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressForUserImage.setVisibility(View.INVISIBLE);
                                    mProfileUserImage.setImageBitmap(yourSelectedImage);
                                    mProfileUserImage.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.edit_customer_profile_dialog_btn)
    public void onEditProfileClicked(View v) {
        submitProfile();
    }

    private void submitProfile() {
        // The keyboard closes on every submit, whether or not the form is valid.
        hideKeyboard(mProfileEmail);
        // When validation fails, no loader is shown and no request is sent; the error marks were
        // already set by isValidValues.
        if (isValidValues()) {
            showLoader();
            updateUserOnMagento();
        }
    }

    /**
     * Customer id, gender and Facebook id come from the stored model, and the rest comes from the
     * form as typed, without the trimming used during validation.
     */
    private void updateUserOnMagento() {

        UserModel userModel = UserHandler.getInstance(getActivity()).getUserModel();

        String inputEmail = getText(mProfileEmail);

        WsCallManager.getInstance().callUpdateCustomerV3(getActivity(), userModel.getCustomerId(),
                inputEmail, null,
                userModel.getGender(),
                getText(mProfileFirstname), getText(mProfileLastname), userModel.getFaceBookId(),
                getText(mProfileBirthDate), mAvatarImg
        );
    }

    /**
     * Every check runs without stopping at the first failure, so all invalid fields are marked at
     * once; for example, empty first and last names are both flagged and the method returns false.
     */
    private boolean isValidValues() {
        boolean isValid = true;

        // Expected birth-date text such as "25/12/1990": day, month, four-digit year.
        SimpleDateFormat formatDateJour = new SimpleDateFormat("dd/MM/yyyy");
        String email = getText(mProfileEmail).trim();
        String lastName = getText(mProfileLastname).trim();
        String firstName = getText(mProfileFirstname).trim();
        String birthdate = getText(mProfileBirthDate).trim();

        // An email shorter than 5 characters, such as "a@b", is flagged even before
        // Utils.isValidEmail is asked.
        if (email != null && (email.length() < 5
                    || !Utils.isValidEmail(email))) {
            UIUtils.showError(mEmailInputLayout);
            isValid = false;
        }
        if("".equals(lastName)){
            UIUtils.showError(mLastnameInputLayout);
            isValid = false;
        }
        if("".equals(firstName)){
            UIUtils.showError(mFirstnameInputLayout);
            isValid = false;
        }
        // An empty birth date marks the hint view, while a date that is present but too late marks
        // the date view itself.
        if ("".equals(birthdate)) {
            UIUtils.showError(mProfileBirthDateHint);
            isValid = false;
        } else {
            try {
                // A birth date later than the current moment, for example a day in the next year,
                // fails the check.
                if (new Date().before(formatDateJour.parse(getText(mProfileBirthDate)))) {
                    UIUtils.showError(mProfileBirthDate);
                    isValid = false;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return isValid;
    }

    /**
     * EditText extends TextView, so the compiler picks this overload for the EditText fields and
     * the TextView one for the birth date.
     */
    private String getText(EditText e) {
        return e.getText().toString();
    }

    private String getText(TextView e) {
        return e.getText().toString();
    }

    /**
     * Registering in onStart means update replies are handled only while the dialog is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means a reply that arrives after this point is not
        // delivered to this dialog.
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
