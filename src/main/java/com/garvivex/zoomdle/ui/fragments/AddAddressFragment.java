/*
 * Shows a form for creating or editing a customer delivery address, checks it, and sends it to the
 * web service; the results come back as bus events. onCreateView binds the views and reads up to
 * three arguments: a local address id, a cart-delivery flag and an address model. When the flag
 * and a matching stored preference are set, it pre-fills a fixed address. onResume runs
 * initFragment once country data exists, which fills the spinner and the fields. The floating
 * button leads to submitAddress, which validates and then calls create or update. The bus handlers
 * close the loop, and bus registration only lasts from onStart to onStop.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ui.CreateCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.UpdateCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ws.GetCountriesListEvent;
import com.garvivex.zoomdle.handler.AddressesHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.CountryUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.PreferencesUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetCountriesListBean;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddAddressFragment extends ZoomdleFragment
{
    static final String TAG = AddAddressFragment.class.getSimpleName();
    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    @Bind(R.id.add_address_country_spinner) Spinner mCountrySpinner;

    /**
     * Alpha given to fields that are locked with setEnabled(false), so they look dimmed but stay
     * readable.
     */
    private float disabledAlpha = 0.75f;

    /**
     * Read from the "wavesCustomers" preference in onCreateView; checked before the MyPlace flag,
     * so it wins when both are set.
     */
    private boolean mProfileWavesCustomer;

    private boolean mProfileMyPlaceCustomer;

    // Delivery components
    @Bind(R.id.profile_delivery_addr1_text_input_layout) TextInputLayout mProfileDeliveryAddr1TextInputLayout;
    @Bind(R.id.profile_delivery_addr1) EditText mProfileDeliveryAddr1;
    @Bind(R.id.profile_delivery_addr2) EditText mProfileDeliveryAddr2;
    @Bind(R.id.profile_delivery_postalcode) EditText mProfileDeliveryPostalCode;
    @Bind(R.id.profile_delivery_postalcode_text_input_layout) TextInputLayout mProfileDeliveryPostalcodeTextInputLayout;
    @Bind(R.id.profile_delivery_city) EditText mProfileDeliveryCity;
    @Bind(R.id.profile_delivery_city_text_input_layout) TextInputLayout mProfileDeliveryCityTextInputLayout;
    @Bind(R.id.profile_delivery_firstname) EditText mProfileDeliveryFirstname;
    @Bind(R.id.profile_delivery_firstname_text_input_layout) TextInputLayout mProfileDeliveryFirstnameTextInputLayout;
    @Bind(R.id.profile_delivery_lastname) EditText mProfileDeliveryLastname;
    @Bind(R.id.profile_delivery_lastname_text_input_layout) TextInputLayout mProfileDeliveryLastnameTextInputLayout;
    @Bind(R.id.profile_delivery_phone) EditText mProfileDeliveryPhone;
    @Bind(R.id.profile_delivery_phone_text_input_layout) TextInputLayout mProfileDeliveryPhoneTextInputLayout;
    @Bind(R.id.delivery_waves_warning) TextView mProfileWavesWarning;
    @Bind(R.id.delivery_myplace_warning) TextView mProfileMyPlaceWarning;

    /**
     * Maps a field key to each required EditText except the second street line; only used by
     * resetFieldsBackground to repaint those fields' borders.
     */
    private HashMap<String, TextView> deliveryFieldMap;
    private AddressModel mAddressModelToEdit;
    /**
     * True when the "from_cart_delivery" argument is set; locks the street, postal code and city
     * fields and hides the phone field.
     */
    private boolean mIsWavesMyplaces = false;
    /**
     * Local id of an address held by AddressesHandler; when non-null the form edits that address
     * and submit sends an update instead of a create.
     */
    private String addressIdToUpdate;

    /**
     * The arguments bundle is passed through unchanged and read back in onCreateView, so callers
     * must use the same keys.
     */
    public static AddAddressFragment newInstance(Bundle arguments) {
        AddAddressFragment contactFragment = new AddAddressFragment();
        contactFragment.setArguments(arguments);
        return contactFragment;
    }

    @Override
    protected int getFloatingButtonResourceImage()
    {
        return R.drawable.ic_check_white_24dp;
    }

    @Override
    protected ColorStateList getFloatingButtonColor()
    {
        return getResources().getColorStateList(R.color.zoomdle_color_primary);
    }

    /**
     * Routes the floating check button to onClickSubmit, which is the only way the form is
     * submitted.
     */
    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickSubmit(v);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_add_address_v3, container, false);
        // Binding has to happen before the field map and the pre-fill below, because both touch
        // the bound views.
        ButterKnife.bind(this, root);

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // Any of the three arguments may be missing; the fields then stay null or false and
            // initFragment falls back to an empty form.
            addressIdToUpdate = arguments.getString("com.smartsystem.garvivex.Constant.address_local_id");
            mIsWavesMyplaces = arguments.getBoolean("com.zoomdle.Constant.from_cart_delivery");
            mAddressModelToEdit = arguments.getParcelable("com.zoomdle.Constant.address_model_parcelable");
        }

        deliveryFieldMap = new HashMap<>();
        deliveryFieldMap.put("addressCity", mProfileDeliveryCity);
        deliveryFieldMap.put("addressFirstName", mProfileDeliveryFirstname);
        deliveryFieldMap.put("addressLastName", mProfileDeliveryLastname);
        deliveryFieldMap.put("addressPhone", mProfileDeliveryPhone);
        deliveryFieldMap.put("addressPostalCode", mProfileDeliveryPostalCode);
        deliveryFieldMap.put("addressStreet1", mProfileDeliveryAddr1);

        // Both customer flags default to false, so the fixed addresses are used only when a
        // preference was stored as true.
        mProfileWavesCustomer = PreferencesUtils.getInstance(getActivity()).getPreferenceBoolean("wavesCustomers", false);
        mProfileMyPlaceCustomer = PreferencesUtils.getInstance(getActivity()).getPreferenceBoolean("myPlaceCustomers", false);

        // Runs before onResume, so initFragment later leaves these pre-filled values in place
        // unless fillLocal or fillWithModel overwrites them.
        if (mIsWavesMyplaces) {
            if (mProfileWavesCustomer) {
                fillWavesAddress();
                mProfileWavesWarning.setVisibility(View.VISIBLE);
                mProfileMyPlaceWarning.setVisibility(View.GONE);
            }
            else if (mProfileMyPlaceCustomer) {
                fillMyPlaceAddress();
                mProfileWavesWarning.setVisibility(View.GONE);
                mProfileMyPlaceWarning.setVisibility(View.VISIBLE);
            }
        }

        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Without country data the spinner can't be filled, so setup waits;
        // onGetCountriesListEvent runs initFragment after a successful country-list event.
        if (CountryUtils.getInstance(getActivity()).getCountryData() != null)
        {
            initFragment();
        }
        else
            CountryUtils.getInstance(getActivity()).synchCountries();
    }

    /**
     * setCountrySpinner must run first so the adapter exists before fillLocal selects a country
     * position. The field sources are checked in order: local id, then passed model, then an empty
     * form with focus on first name.
     */
    private void initFragment()
    {
        setCountrySpinner();

        if (addressIdToUpdate != null)
        {
            fillLocal();
        }
        else if (mAddressModelToEdit != null)
            fillWithModel();
        else
        {
            mProfileDeliveryFirstname.requestFocus();
            showKeyboard(mProfileDeliveryFirstname);
        }
    }

    /**
     * Spinner entries come from getCountryNames, while positions are found by walking
     * getCountryData, so both lists are taken to be in the same order.
     */
    private void setCountrySpinner()
    {
        String[] countryNames = CountryUtils.getInstance(getActivity()).getCountryNames();

        if (countryNames != null)
        {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_template_v3, countryNames);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCountrySpinner.setAdapter(dataAdapter);

            // For a new or model-based address the default is the entry whose code is "FR"; for
            // example, if it is the third entry the loop stops with posSpinner = 2. Local edits
            // skip this because fillLocal selects the stored country itself.
            if (addressIdToUpdate == null)
            {
                int posSpinner = 0;
                for (GetCountriesListBean.CountryData countryData :
                        CountryUtils.getInstance(getActivity()).getCountryData())
                {
                    if (countryData.code.equals("FR"))
                        break;
                    posSpinner++;
                }
                mCountrySpinner.setSelection(posSpinner);
            }
        }
        else
        {
            // No names available: the loader stays up until onGetCountriesListEvent, which hides
            // it and retries initFragment.
            showLoader();
            WsCallManager.getInstance().callGetCountriesList(getActivity());
        }
    }

    /**
     * Copies every text field from the passed model but leaves the spinner on its default
     * selection. In cart-delivery mode the address fields are locked and the phone hidden, the
     * same as the fixed-address fill.
     */
    private void fillWithModel()
    {
        mProfileDeliveryFirstname.setText(mAddressModelToEdit.getFirstName());
        mProfileDeliveryLastname.setText(mAddressModelToEdit.getLastName());
        mProfileDeliveryAddr1.setText(mAddressModelToEdit.getStreet1());
        mProfileDeliveryAddr2.setText(mAddressModelToEdit.getStreet2());
        mProfileDeliveryCity.setText(mAddressModelToEdit.getCity());
        mProfileDeliveryPostalCode.setText(mAddressModelToEdit.getPostalCode());
        mProfileDeliveryPhone.setText(mAddressModelToEdit.getPhone());

        if (mIsWavesMyplaces)
        {
            mProfileDeliveryAddr1.setEnabled(false);
            mProfileDeliveryAddr1.setAlpha(disabledAlpha);
            mProfileDeliveryAddr2.setEnabled(false);
            mProfileDeliveryAddr2.setAlpha(disabledAlpha);
            mProfileDeliveryPostalCode.setEnabled(false);
            mProfileDeliveryPostalCode.setAlpha(disabledAlpha);
            mProfileDeliveryCity.setEnabled(false);
            mProfileDeliveryCity.setAlpha(disabledAlpha);
            mProfileDeliveryPhone.setVisibility(View.GONE);
        }
        mProfileDeliveryFirstname.requestFocus();
        showKeyboard(mProfileDeliveryFirstname);
    }

    /**
     * Looks up the stored address by local id; if none is found it behaves like a new form and
     * only focuses the first name.
     */
    private void fillLocal()
    {
        AddressModel currentAddress = AddressesHandler.getInstance(getActivity()).getAddressMap().get(addressIdToUpdate);

        if (currentAddress != null)
        {
            List<EditText> editTextList = new ArrayList<>();
            editTextList.add(mProfileDeliveryFirstname);
            editTextList.add(mProfileDeliveryLastname);
            editTextList.add(mProfileDeliveryAddr1);
            editTextList.add(mProfileDeliveryCity);
            editTextList.add(mProfileDeliveryPostalCode);
            editTextList.add(mProfileDeliveryPhone);

            String firstName = currentAddress.getFirstName();
            String lastName = currentAddress.getLastName();
            String address1 = currentAddress.getStreet1();
            String address2 = currentAddress.getStreet2();
            String city = currentAddress.getCity();
            String postalCode = currentAddress.getPostalCode();
            String phone = currentAddress.getPhone();

            mProfileDeliveryFirstname.setText(firstName);
            mProfileDeliveryLastname.setText(lastName);
            mProfileDeliveryAddr1.setText(address1);
            mProfileDeliveryAddr2.setText(address2);
            mProfileDeliveryCity.setText(city);

            // The spinner position is the index of the first country whose code equals the stored
            // country code; for example, a match on the fifth entry gives ix = 4.
            int ix = 0;
            for (GetCountriesListBean.CountryData countryData : CountryUtils.getInstance(getActivity()).getCountryData())
            {
                if (countryData.code.equals(currentAddress.getCountry()))
                    break;
                ix++;
            }
            mCountrySpinner.setSelection(ix);

            mProfileDeliveryPostalCode.setText(postalCode);
            mProfileDeliveryPhone.setText(phone);

            // Focus the first field with fewer than two characters and show the keyboard
            for (EditText editText : editTextList) {
                if (checkToFocusThisField(editText))
                    break;
            }
        }
        else
        {
            mProfileDeliveryFirstname.requestFocus();
            showKeyboard(mProfileDeliveryFirstname);
        }
    }

    /**
     * Focuses a field and opens the keyboard when it holds fewer than two characters. It returns
     * true when it did so, which stops the caller's loop. For example, first name "Jo" (length 2)
     * is skipped and an empty last name gets focus.
     */
    public boolean checkToFocusThisField(EditText editText) {
        boolean isFocusSet = false;

        if (editText != null && editText.getText().length() < 2) {
            isFocusSet = true;
            editText.requestFocus();
            showKeyboard(editText);
        }
        return isFocusSet;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Registration is limited to the visible period, so web-service events that arrive while
        // stopped are not delivered to this fragment.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop()
    {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    /**
     * Writes a fixed delivery address into the locked street, postal code and city fields and
     * hides the phone field. The phone value is then not checked against user input but is still
     * read and validated on submit.
     */
    private void fillWavesAddress()
    {
        mProfileDeliveryAddr1.setEnabled(false);
        mProfileDeliveryAddr1.setAlpha(disabledAlpha);
        mProfileDeliveryAddr1.setText("1 chemin de la Pie Grieche");
        mProfileDeliveryAddr2.setEnabled(false);
        mProfileDeliveryAddr2.setAlpha(disabledAlpha);
        mProfileDeliveryAddr2.setText("Lounge VIP - Centre commercial Waves");
        mProfileDeliveryPostalCode.setEnabled(false);
        mProfileDeliveryPostalCode.setAlpha(disabledAlpha);
        mProfileDeliveryPostalCode.setText("57160");
        mProfileDeliveryCity.setEnabled(false);
        mProfileDeliveryCity.setAlpha(disabledAlpha);
        mProfileDeliveryCity.setText("Moulins-lès-Metz");
        mProfileDeliveryPhone.setVisibility(View.GONE);
    }

    /**
     * Same locking and hiding as fillWavesAddress, with a different fixed address; the second
     * street line gets a single dash.
     */
    private void fillMyPlaceAddress()
    {
        mProfileDeliveryAddr1.setEnabled(false);
        mProfileDeliveryAddr1.setAlpha(disabledAlpha);
        mProfileDeliveryAddr1.setText("200 avenue de la Division");
        mProfileDeliveryAddr2.setEnabled(false);
        mProfileDeliveryAddr2.setAlpha(disabledAlpha);
        mProfileDeliveryAddr2.setText("-");
        mProfileDeliveryPostalCode.setEnabled(false);
        mProfileDeliveryPostalCode.setAlpha(disabledAlpha);
        mProfileDeliveryPostalCode.setText("95200");
        mProfileDeliveryCity.setEnabled(false);
        mProfileDeliveryCity.setAlpha(disabledAlpha);
        mProfileDeliveryCity.setText("Sarcelles");
        mProfileDeliveryPhone.setVisibility(View.GONE);
    }

    /**
     * Repaints the border of every mapped field in the white background colour so highlights from
     * a previous attempt are cleared before validation.
     */
    private void resetFieldsBackground()
    {
        for (TextView tv : this.deliveryFieldMap.values())
        {
            setColorToField(tv, getResources().getColor(R.color.white_background));
        }
    }

    /**
     * Builds an AddressModel from the form and sends it only when the user is logged in, a country
     * is selected, every required field is valid and the list does not already contain an equal
     * address.
     */
    private void submitAddress()
    {
        if (DEBUG_MODE)
            Log.i(TAG, "Submit Profile");

        resetFieldsBackground();
        if (!UserHandler.getInstance(getActivity()).isLogged())
        {
            Log.e(TAG, "submitAddress: Current user is not set, abnormal behaviour.");
        }
        else
        {
            AddressModel addressModel = new AddressModel();
            addressModel.setLastName((mProfileDeliveryLastname.getText().toString()));
            addressModel.setFirstName(mProfileDeliveryFirstname.getText().toString());
            addressModel.setStreet1(mProfileDeliveryAddr1.getText().toString());
            addressModel.setStreet2(mProfileDeliveryAddr2.getText().toString());
            addressModel.setCity(mProfileDeliveryCity.getText().toString());
            addressModel.setPostalCode(mProfileDeliveryPostalCode.getText().toString());
            addressModel.setPhone(mProfileDeliveryPhone.getText().toString());
            // The selection is null when the adapter is empty, and then nothing is sent and no
            // message is shown.
            Object selectedCountry = mCountrySpinner.getSelectedItem();
            if (selectedCountry == null)
                return;
            String countryName = selectedCountry.toString();
            // The spinner holds display names, so the name is mapped back to a country code before
            // it is stored and used for phone validation.
            String countryCode = CountryUtils.getInstance(getActivity())
                    .getCountryIdFromText(countryName);
            addressModel.setCountry(countryCode);

            if (!isError(addressModel))
            {
                List<AddressModel> addressModelList = AddressesHandler.getInstance(getActivity()).getAddressModelList();

                // Duplicate detection uses AddressModel's equals against the handler's list. The
                // new model is added to that list before the web call is made.
                if (!addressModelList.contains(addressModel))
                {
                    addressModelList.add(addressModel);

                    // On edit, the local id is set on the model so the update call targets the
                    // existing address; the tracking event and loader appear only on this path.
                    if (addressIdToUpdate != null)
                    {
                        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_address_validate));
                        showLoader();
                        addressModel.setAddressId(addressIdToUpdate);
                        WsCallManager.getInstance().callUpdateCustomerAddressV3(getActivity(), UserHandler.getInstance(getActivity()).getCustomerId(), addressModel);
                    }
                    else
                        WsCallManager.getInstance().callCreateCustomerAddressV3(getActivity(), UserHandler.getInstance(getActivity()).getCustomerId(), addressModel);
                }
                else
                    Toast.makeText(getActivity(), R.string.address_already_exist, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all invalid inputs are
     * flagged at once. The second street line is optional. The phone must also pass the
     * country-specific check; for example, an empty first name plus an invalid phone marks both
     * layouts and returns true.
     */
    private boolean isError(AddressModel addressModel)
    {
        boolean isError = false;

        if (addressModel.getFirstName() == null || addressModel.getFirstName().length() == 0) {
            isError = true;
            UIUtils.showError(mProfileDeliveryFirstnameTextInputLayout);

        }

        if (addressModel.getLastName() == null || addressModel.getLastName().length() == 0) {
            isError = true;
            UIUtils.showError(mProfileDeliveryLastnameTextInputLayout);
        }

        if (addressModel.getStreet1() == null || addressModel.getStreet1().length() == 0) {
            isError = true;
            UIUtils.showError(mProfileDeliveryAddr1TextInputLayout);
        }

        if (addressModel.getCity() == null || addressModel.getCity().length() == 0) {
            isError = true;
            UIUtils.showError(mProfileDeliveryCityTextInputLayout);
        }

        if (addressModel.getPostalCode() == null || addressModel.getPostalCode().length() == 0) {
            isError = true;
            UIUtils.showError(mProfileDeliveryPostalcodeTextInputLayout);
        }

        if (addressModel.getPhone() == null ||
                addressModel.getPhone().length() == 0 ||
                !CountryUtils.getInstance(getActivity()).isPhoneNumberValid(addressModel.getPhone(), addressModel.getCountry())) {
            isError = true;
            UIUtils.showError(mProfileDeliveryPhoneTextInputLayout);
        }
        return isError;
    }

    /**
     * Draws a rectangle outline with a 4-pixel stroke in the given colour as the background of the
     * field's parent view, not of the field itself.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean setColorToField(TextView tv, int color) {
        ShapeDrawable rectShape = new ShapeDrawable(new RectShape());
        rectShape.getPaint().setColor(color);
        rectShape.getPaint().setStyle(Paint.Style.STROKE);
        rectShape.getPaint().setStrokeWidth(4f);
        // Below API 16 only the older setBackgroundDrawable exists, so the branch keeps the call
        // valid on both sides.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ((View) tv.getParent()).setBackgroundDrawable(rectShape);
        } else {
            ((View) tv.getParent()).setBackground(rectShape);
        }
        return true;
    }

    /**
     * Handles the result of a create call: the loader is hidden, errors are passed to
     * manageEventError, and success shows a message and leaves the screen through the activity's
     * back action.
     */
    @Subscribe
    public void onCreateCustomerAddressUIEvent(CreateCustomerAddressUIEvent customerAddressUIEvent)
    {
        hideLoader(true);
        if (customerAddressUIEvent.isError())
        {
            manageEventError(customerAddressUIEvent);
        } else
        {
            showMessageForUser(getString(R.string.address_added));
            getActivity().onBackPressed();
        }
    }

    /**
     * Handles the result of an update call; on success it only shows a message and the user stays
     * on the form.
     */
    @Subscribe
    public void onUpdateCustomerAddressUIEvent(UpdateCustomerAddressUIEvent customerAddressUIEvent)
    {
        hideLoader();
        if (customerAddressUIEvent.isError())
        {
            manageEventError(customerAddressUIEvent);
        }
        else
            showMessageForUser(getString(R.string.address_updated));
    }

    /**
     * Follows the country-list request made from setCountrySpinner; on success it reruns
     * initFragment now that names can be loaded.
     */
    @Subscribe
    public void onGetCountriesListEvent(GetCountriesListEvent getCountriesListEvent)
    {
        hideLoader();
        if (getCountriesListEvent.isError())
        {
            manageEventError(getCountriesListEvent);
        }
        else
        {
            initFragment();
        }
    }


    /**
     * The keyboard is hidden first so the toast or loader is not covered.
     */
    public void onClickSubmit(View view)
    {
        hideKeyboard(view);
        // When the user is not logged in, the current arguments are nested in a bundle together
        // with a next-fragment name before going to login.
        if (UserHandler.getInstance(getActivity()).isLogged())
            submitAddress();
        else
        {
            Bundle bundle = new Bundle();
            bundle.putBundle("com.smartsystem.garvivex.Constant.next_bundle", getArguments());
            bundle.putString("com.smartsystem.garvivex.Constant.EXTRA_NEXT_FRAGMENT", "DeliveryFragment");

            Toast.makeText(getActivity(), getString(R.string.please_re_log_in), Toast.LENGTH_SHORT).show();
            GotoUtils.goToUserLogin(getActivity(), bundle);
        }
    }
}
