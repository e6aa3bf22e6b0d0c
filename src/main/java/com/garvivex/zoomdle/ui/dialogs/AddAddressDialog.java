/*
 * Shows a form for entering a delivery address, used either to create a new one or, when the
 * arguments carry a local address id, to edit that stored address. After the parent binds the
 * views, onBinded loads the country spinner, requesting the country list from the web service if
 * it is not cached yet, and fills the fields from AddressesHandler when editing. On submit, the
 * fields are copied into an AddressModel, validated, and sent through WsCallManager as a create or
 * update call for the logged-in customer. The result comes back asynchronously as Otto bus events,
 * which are received only between onStart and onStop and dismiss the dialog on success.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.CreateCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.UpdateCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ws.GetCountriesListEvent;
import com.garvivex.zoomdle.handler.AddressesHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.CountryUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetCountriesListBean;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * The view fields are package-visible so AddAddressDialog$$ViewBinder can assign and clear them
 * directly.
 */
public class AddAddressDialog extends ZoomdleDialogParent
{
    //--------------------------------------------------------------------------------------------------------------------//
    //------------------------------------------------------ VIEWS ----------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------//

    //######## TEXT INPUT LAYOUTS #########
    @Bind(R.id.add_address_lastname_input_layout)
    TextInputLayout mLastnameTextInput;
    @Bind(R.id.add_address_firstname_input_layout)
    TextInputLayout mFirstnameTextInput;
    @Bind(R.id.add_address_street_input_layout)
    TextInputLayout mStreetTextInput;
    @Bind(R.id.add_address_postal_input_layout)
    TextInputLayout mPostalTextInput;
    @Bind(R.id.add_address_city_input_layout)
    TextInputLayout mCityTextInput;
    @Bind(R.id.add_address_phone_input_layout)
    TextInputLayout mPhoneTextInput;

    //######## REAL INPUTS #########
    @Bind(R.id.add_address_lastname)
    EditText mLastname;
    @Bind(R.id.add_address_firstname)
    EditText mFirstname;
    @Bind(R.id.add_address_street)
    EditText mStreet;
    @Bind(R.id.add_address_street_complement)
    EditText mStreetComplement;
    @Bind(R.id.add_address_postal)
    EditText mPostal;
    @Bind(R.id.add_address_city)
    EditText mCity;
    @Bind(R.id.add_address_phone)
    EditText mPhone;

    //######## COUNTRY #########
    @Bind(R.id.add_address_country_spinner)
    Spinner mCountrySpinner;

    //######## ICONS #########
    @Bind(R.id.dialog_add_address_icon)
    ImageView mIcon;

    /**
     * Local id of the address being edited, read from the arguments in onBinded; null means the
     * dialog creates a new address, and both setCountrySpinner and onClickSubmit branch on it.
     */
    private String addressIdToUpdate;

    /**
     * The bundle is stored as fragment arguments, so onBinded can read the address id even after
     * the dialog is recreated.
     */
    public static AddAddressDialog newInstance(Bundle b)
    {
        AddAddressDialog f = new AddAddressDialog();
        f.setArguments(b);
        return f;
    }

    /**
     * Passes an empty bundle, so no address id is found and the dialog opens in create mode.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag)
    {
        AddAddressDialog dialog = newInstance(new Bundle());
        dialog.show(fragmentManager, tag);
    }

    /**
     * The bundle may carry the address local id, which opens the dialog in edit mode for that
     * address.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag, Bundle bundle)
    {
        AddAddressDialog dialog = newInstance(bundle);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onBinded(View rootView)
    {
        // getArguments is never null here, because newInstance always sets a bundle.
        addressIdToUpdate = getArguments().getString("com.smartsystem.garvivex.Constant.address_local_id");

        // The spinner adapter has to exist before fillLocal sets its selection, otherwise the
        // saved country index would be applied to an empty spinner.
        setCountrySpinner();

        if (addressIdToUpdate != null)
        {
            fillLocal();
        }

        // Focus goes to the last name field in both modes, after any prefilled text has been set.
        this.mLastname.requestFocus();
    }

    //--------------------------------------------------------------------------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------//
    //---------------------------------------------------- ONCLICK BUTTON ---------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------//

    @OnClick(R.id.dialog_add_address_finish)
    public void onClickSubmit(View v)
    {
        // A null view ends the call without doing anything. A logged-out user is sent to the login
        // screen, and a logged-in user's input is validated and submitted, the reply arriving
        // later as a UI event handled below.
        if (v != null)
        {
            UIUtils.hideKeyboard(getActivity(), v);

            if (UserHandler.getInstance(getActivity()).isLogged())
            {
                AddressModel addressModel = this.getAddressModel();

                // Submission needs both a selected country and a successful isValid; when either
                // fails nothing is sent and the dialog stays open with the error hints shown.
                if (mCountrySpinner.getSelectedItem() != null && this.isValid(addressModel))
                {
                    UATracker.getInstance(this.getActivity()).trackEvent(this.getString(R.string.ua_event_address_validate));

                    // In edit mode the model takes the existing id, so the server updates that
                    // address instead of creating another.
                    if (addressIdToUpdate != null)
                    {
                        addressModel.setAddressId(addressIdToUpdate);
                        WsCallManager.getInstance().callUpdateCustomerAddressV3(getActivity(), UserHandler.getInstance(getActivity()).getCustomerId(), addressModel);
                    }
                    else
                    {
                        List<AddressModel> addressModelList = AddressesHandler.getInstance(this.getActivity()).getAddressModelList();
                        // The duplicate test uses AddressModel's equality against the handler's
                        // cached list; a match stops the create call and only shows a toast.
                        if (addressModelList.contains(addressModel))
                        {
                            Toast.makeText(getActivity(), R.string.address_already_exist, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // The new model goes into the shared cached list before the create
                            // request is sent, so it is already in the list the next time the
                            // duplicate test runs.
                            addressModelList.add(addressModel);
                            WsCallManager.getInstance().callCreateCustomerAddressV3(getActivity(), UserHandler.getInstance(getActivity()).getCustomerId(), addressModel);
                        }
                    }
                }
            }
            else
            {
                // The current arguments are nested under the next-bundle key, together with the
                // name of the fragment to open next, so the login screen can pass this context on
                // after the user logs in again.
                Bundle b = new Bundle();
                b.putBundle("com.smartsystem.garvivex.Constant.next_bundle", getArguments());
                b.putString("com.smartsystem.garvivex.Constant.EXTRA_NEXT_FRAGMENT", "DeliveryFragment");
                Toast.makeText(getActivity(), getString(R.string.please_re_log_in), Toast.LENGTH_SHORT).show();
                GotoUtils.goToUserLogin(getActivity(), b);
            }
        }
    }

    /**
     * Create result from the bus: on error the dialog stays open so the user can correct the
     * fields, and on success it confirms and dismisses.
     */
    @Subscribe
    public void onCreateCustomerAddressUIEvent(CreateCustomerAddressUIEvent evt)
    {
        if (evt.isError())
        {
            Toast.makeText(this.getActivity(), this.getString(R.string.error_invalid_address_setting), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(this.getActivity(), this.getString(R.string.address_added), Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     * Handles the update result in the same way as the create result, only with an "updated"
     * confirmation message.
     */
    @Subscribe
    public void onUpdateCustomerAddressUIEvent(UpdateCustomerAddressUIEvent evt)
    {
        if (evt.isError())
        {
            Toast.makeText(this.getActivity(), this.getString(R.string.error_invalid_address_setting), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(this.getActivity(), this.getString(R.string.address_updated), Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     * Layout that the parent dialog inflates; it must contain every id the view binder asks for.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_add_address_v3;
    }

    @Override
    protected int getIconImageResource()
    {
        return R.drawable.dialog_address_top_icon;
    }

    /**
     * Supplies the bound header icon view so the parent can set getIconImageResource on it.
     */
    @Override
    protected ImageView getIconImageView()
    {
        return this.mIcon;
    }

    //--------------------------------------------------------------------------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------//
    //----------------------------------------------- BUS LIFECYCLE AND EVT ------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------//

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering only while started means the create, update and country-list events below
        // reach the dialog only while it is visible.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop()
    {
        // Unregisters before the parent's onStop, so no bus event is delivered while the dialog is
        // stopping.
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    /**
     * Builds a fresh model from the current field text on every call; the country is stored as an
     * id looked up from the selected spinner label, or null when nothing is selected.
     */
    private AddressModel getAddressModel()
    {
        AddressModel addressModel = new AddressModel();
        addressModel.setLastName(mLastname.getText().toString());
        addressModel.setFirstName(mFirstname.getText().toString());
        addressModel.setStreet1(mStreet.getText().toString());
        addressModel.setStreet2(mStreetComplement.getText().toString());
        addressModel.setCity(mCity.getText().toString());
        addressModel.setPhone(mPhone.getText().toString());
        addressModel.setPostalCode(mPostal.getText().toString());
        Object selectedCountry = mCountrySpinner.getSelectedItem();
        String countryId = null;
        if (selectedCountry != null)
        {
            String countryText = selectedCountry.toString();
            countryId = CountryUtils.getInstance(getActivity()).getCountryIdFromText(countryText);
        }
        addressModel.setCountry(countryId);

        return addressModel;
    }

    /**
     * Every check runs without returning early, so all empty fields show their error hint at once.
     * A field that passes does not reset the flag, so the result is true only when no check fails,
     * and otherwise it is whatever UIUtils.showError returned for the last failing field.
     */
    private boolean isValid(AddressModel addressModel)
    {
        boolean isValid = true;
        String countryId = addressModel.getCountry();

        // A field counts as missing when it is null or has length 0; the street complement is
        // never checked, so it may stay empty.
        if (addressModel.getFirstName() == null || addressModel.getFirstName().length() == 0)
        {
            isValid = UIUtils.showError(this.mFirstnameTextInput);
        }
        if (addressModel.getLastName() == null || addressModel.getLastName().length() == 0)
        {
            isValid = UIUtils.showError(this.mLastnameTextInput);
        }
        if (addressModel.getStreet1() == null || addressModel.getStreet1().length() == 0)
        {
            isValid = UIUtils.showError(this.mStreetTextInput);
        }
        if (addressModel.getCity() == null || addressModel.getCity().length() == 0)
        {
            isValid = UIUtils.showError(this.mCityTextInput);
        }
        // Postal code and phone are checked only when a country id was resolved, because the phone
        // test uses that country's rules.
        if (countryId != null)
        {
            if (addressModel.getPostalCode() == null || addressModel.getPostalCode().length() == 0)
            {
                isValid = UIUtils.showError(this.mPostalTextInput);
            }
            // The phone must be non-empty and also pass the country-specific check, for example a
            // number accepted for one country id may be rejected for another.
            if (addressModel.getPhone() == null || addressModel.getPhone().length() == 0 || !CountryUtils.getInstance(this.getActivity()).isPhoneNumberValid(addressModel.getPhone(),countryId))
            {
                isValid = UIUtils.showError(this.mPhoneTextInput);
            }
        }

        return isValid;
    }

    /**
     * Fills the spinner from the cached country names, or, when none are cached yet, shows the
     * loader and requests the list; onGetCountriesListEvent calls this method again once the list
     * arrives.
     */
    @SuppressWarnings("all")
    private void setCountrySpinner()
    {
        String[] countries = CountryUtils.getInstance(getActivity()).getCountryNames();
        if (countries == null)
        {
            this.showLoader();
            WsCallManager.getInstance().callGetCountriesList(getActivity());
        }
        else
        {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_template_v3, countries);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCountrySpinner.setAdapter(dataAdapter);

            // The default country is chosen only in create mode; in edit mode fillLocal selects
            // the saved country instead.
            if(addressIdToUpdate == null)
            {
                GetCountriesListBean.CountryData[] countriesData = CountryUtils.getInstance(getActivity()).getCountryData();
                int i = 0;
                // The loop stops at the first entry whose code equals "FR", leaving i at its
                // position; for codes ["DE", "FR", "IT"] it breaks with i = 1. The index is
                // applied to the spinner, so getCountryNames and getCountryData have to list the
                // countries in the same order.
                for (GetCountriesListBean.CountryData data : countriesData)
                {
                    if (data.code.equals("FR"))
                    {
                        break;
                    }
                    i += 1;
                }
                mCountrySpinner.setSelection(i);
            }
        }
    }

    /**
     * Copies the stored address with the edit id into the fields; when the handler has no address
     * under that id, the form is left empty.
     */
    private void fillLocal()
    {
        AddressModel addressModel = AddressesHandler.getInstance(this.getActivity()).getAddressMap().get(addressIdToUpdate);
        if (addressModel != null)
        {
            final String firstname = addressModel.getFirstName();
            final String lastname = addressModel.getLastName();
            final String street = addressModel.getStreet1();
            final String complement = addressModel.getStreet2();
            final String city = addressModel.getCity();
            final String postal = addressModel.getPostalCode();
            final String phone = addressModel.getPhone();

            this.mFirstname.setText(firstname);
            this.mLastname.setText(lastname);
            this.mStreet.setText(street);
            this.mStreetComplement.setText(complement);
            this.mCity.setText(city);
            // The spinner index comes from the saved country code, found in the same way as the
            // default country in setCountrySpinner; for a saved code "IT" in ["DE", "FR", "IT"]
            // the selection is 2.
            GetCountriesListBean.CountryData[] countriesData = CountryUtils.getInstance(getActivity()).getCountryData();
            int i = 0;
            for (GetCountriesListBean.CountryData data : countriesData)
            {
                if (data.code.equals(addressModel.getCountry()))
                {
                    break;
                }
                i += 1;
            }
            this.mCountrySpinner.setSelection(i);
            this.mPostal.setText(postal);
            this.mPhone.setText(phone);
        }
    }

    /**
     * Always hides the loader shown by setCountrySpinner, then either reports the service error or
     * rebuilds the spinner from the freshly cached list.
     */
    @Subscribe
    public void onGetCountriesListEvent(GetCountriesListEvent evt)
    {
        this.hideLoader(true);
        if (evt.isError())
        {
            this.showMessageForUser(evt.getMessageError());
        }
        else
        {
            this.setCountrySpinner();
        }
    }
}
