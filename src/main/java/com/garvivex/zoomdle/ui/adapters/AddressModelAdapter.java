/*
 * Shows a list of addresses as rows and tracks one selected index, in either of two modes. In
 * selectable mode only the row at the selected index is drawn in normal colours with its check
 * mark, and the other rows are greyed; otherwise the edit and delete icons are tinted. getView
 * stores an AddressViewHolder in each row's tag and in the tag of every clickable child. onClick
 * uses it to recover the row position and then changes the selection, opens the add-address screen
 * for editing, or hands the address to AddressesHandler for deletion. Selection changes go through
 * setSelectedItem, which refreshes the list and reports the new index to the registered listener.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.AddressesHandler;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.utils.CountryUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.PreferencesUtils;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.List;

public class AddressModelAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Receives the new selected index each time setSelectedItem changes it, including resets made
     * by update.
     */
    public interface OnClickedAddressListener {
        public void onClickedAddress(int idx);
    }


    private OnClickedAddressListener mClickedAddressListener;

    /**
     * Index into the address list, not an address id; it starts at the first row.
     */
    private int mSelectedId = 0;
    private boolean mIsSarcellesOrWaves;

    private List<AddressModel> mAddressModelList;
    private boolean mIsSelectable;

    private static final int DEFAULT_LAYOUT = R.layout.address_item_v3;

    private int mLayoutId;

    public AddressModelAdapter(Context context, boolean isSelectable) {
        // True when either of the two customer preference flags is set; both default to false when
        // absent.
        mIsSarcellesOrWaves = PreferencesUtils.getInstance(context).getPreferenceBoolean("wavesCustomers", false) ||
                PreferencesUtils.getInstance(context).getPreferenceBoolean("myPlaceCustomers", false);
        this.mIsSelectable = isSelectable;
        mLayoutId = DEFAULT_LAYOUT;
    }

    public void setOnClickedAddressListener(OnClickedAddressListener clickedAddressListener) {
        mClickedAddressListener = clickedAddressListener;
    }

    /**
     * Replaces the list reference and keeps the selection in range. With index 3 selected and a
     * new list of two addresses, the selection falls back to 0 and the listener is told. With an
     * empty list and index 0 already selected nothing changes, since setSelectedItem ignores an
     * unchanged index.
     */
    public void update(List<AddressModel> addressModelList) {
        mAddressModelList = addressModelList;
        if (mSelectedId >= addressModelList.size()) {
            setSelectedItem(0);
        }
        notifyDataSetChanged();
    }

    public void setLayoutId(int layoutId) {
        // Only rows inflated afterwards use this layout; recycled rows keep the layout they were
        // created with.
        mLayoutId = layoutId;
    }


    @Override
    public int getCount() {
        return mAddressModelList == null ? 0 : mAddressModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return  mAddressModelList == null ? null : mAddressModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        View viewToReturn = convertView;
        AddressViewHolder addressViewHolder;
        // A recycled row already carries its holder in its tag, so the view lookups run only once
        // per inflated row.
        if (convertView == null) {
            viewToReturn = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            addressViewHolder = new AddressViewHolder(viewToReturn);
            viewToReturn.setTag(addressViewHolder);
        } else {
            addressViewHolder = (AddressViewHolder) viewToReturn.getTag();
        }

        AddressModel productModel = (AddressModel) getItem(position);

        String gender = productModel.getGender();
        String firstName = productModel.getFirstName();
        String lastName = productModel.getLastName();
        String street1 = productModel.getStreet1();
        String street2 = productModel.getStreet2();
        String city = productModel.getCity();
        String countryId = productModel.getCountry();
        String country = CountryUtils.getInstance(ctx).getCountryTextFromId(countryId);
        String postalCode = productModel.getPostalCode();

        // The name line reads "gender first last", or just "first last" when gender is null or
        // empty.
        if (gender != null && gender.length() > 0) {
            addressViewHolder.addressGenderFirstLastName.setText(gender + " " + firstName + " " + lastName);
        } else {
            addressViewHolder.addressGenderFirstLastName.setText(firstName + " " + lastName);
        }

        addressViewHolder.addressStreet1.setText(street1);

        // The second street line takes no space when it is empty.
        if (street2.length() > 0) {
            addressViewHolder.addressStreet2.setText(street2);
            addressViewHolder.addressStreet2.setVisibility(View.VISIBLE);
        } else {
            addressViewHolder.addressStreet2.setVisibility(View.GONE);
        }

        // City and postal code share one line, formatted as "city, postal code".
        addressViewHolder.cityAndPostalCode.setText(city + ", " + postalCode);
        if (addressViewHolder.country != null) {
            addressViewHolder.country.setText(country);
        }


        // Stored on every bind because a recycled holder may now show a different row, and click
        // handling reads this position.
        addressViewHolder.position = position;

        // Both branches reset colours, alpha, enabled state and check visibility, since a recycled
        // row may still carry the other state.
        if (mIsSelectable) {

            // Only the row whose position equals the selected index counts as enabled.
            if (!isEnable(position)) {
                int disableColor = ctx.getResources().getColor(R.color.zoomdle_text_color_disable);
                addressViewHolder.locationImage.setEnabled(false);
                addressViewHolder.addressGenderFirstLastName.setTextColor(disableColor);
                addressViewHolder.addressStreet1.setTextColor(disableColor);
                addressViewHolder.addressStreet2.setTextColor(disableColor);
                addressViewHolder.cityAndPostalCode.setTextColor(disableColor);
                if (addressViewHolder.country != null) {
                    addressViewHolder.country.setTextColor(disableColor);
                }
                addressViewHolder.locationImage.setImageResource(R.drawable.account_location_icon);
                // Unselected rows show the plain location icon at 20% opacity and no check mark.
                addressViewHolder.locationImage.setAlpha(0.2f);
                if (addressViewHolder.checkImage != null) {
                    addressViewHolder.checkImage.setVisibility(View.GONE);
                }
            } else {

                int textColor = ctx.getResources().getColor(R.color.zoomdle_text_black_v3);

                addressViewHolder.locationImage.setEnabled(true);
                addressViewHolder.addressGenderFirstLastName.setTextColor(textColor);
                addressViewHolder.addressGenderFirstLastName.setTextColor(textColor);
                addressViewHolder.addressStreet1.setTextColor(textColor);
                addressViewHolder.addressStreet2.setTextColor(textColor);
                addressViewHolder.cityAndPostalCode.setTextColor(textColor);
                if (addressViewHolder.country != null) {
                    addressViewHolder.country.setTextColor(textColor);
                }

                // The selected row uses the white icon tinted with the primary colour, and full
                // opacity is restored below.
                addressViewHolder.locationImage.setImageResource(R.drawable.account_location_white_icon);

                    UIUtils.applyPrimaryTint(addressViewHolder.locationImage);

                    UIUtils.applyPrimaryTint(addressViewHolder.checkImage);

                if (addressViewHolder.checkImage != null) {
                    addressViewHolder.checkImage.setVisibility(View.VISIBLE);
                }

                addressViewHolder.locationImage.setAlpha(1.0f);
            }
        } else {
            // Non-selectable mode shows edit and delete actions instead of a selection marker.
            UIUtils.applyPrimaryTint(addressViewHolder.deleteAddressImage);
            UIUtils.applyPrimaryTint(addressViewHolder.editAddressImage);
        }
        // Each clickable view gets the holder as its tag so onClick can find the row.
        if (addressViewHolder.cardView != null) {
            addressViewHolder.cardView.setTag(addressViewHolder);
            addressViewHolder.cardView.setOnClickListener(this);
        }
        if (addressViewHolder.cellRoot != null) {
            addressViewHolder.cellRoot.setTag(addressViewHolder);
            addressViewHolder.cellRoot.setOnClickListener(this);
        }


        // Edit and delete icons are optional in the layout, and configureEditImage skips the
        // absent ones.
        configureEditImage(addressViewHolder.deleteAddressImage, addressViewHolder);
        configureEditImage(addressViewHolder.editAddressImage, addressViewHolder);


        return viewToReturn;
    }

    private void configureEditImage(ImageView imageView, AddressViewHolder addressViewHolder) {
        if (imageView != null) {
            imageView.setTag(addressViewHolder);
            imageView.setOnClickListener(this);
        }
    }




    public int getSelectedItem() {
        return mSelectedId;
    }

    /**
     * Does nothing when the index is unchanged, so clicking the selected row again causes no
     * refresh and no listener call.
     */
    public void setSelectedItem(int id) {
        if (mSelectedId != id) {
            mSelectedId = id;
            notifyDataSetChanged();
            if (mClickedAddressListener != null) {
                mClickedAddressListener.onClickedAddress(id);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on views whose tag is not an AddressViewHolder are ignored.
        Object holderTag = v.getTag();
        if (holderTag != null && holderTag.getClass().isAssignableFrom(AddressViewHolder.class)) {
            AddressViewHolder addressViewHolder = (AddressViewHolder) holderTag;
            // The card view and the row root both select the row. Edit passes the address id under
            // a fixed key to the add-address screen. Delete hands the model to AddressesHandler
            // without touching this adapter's list, which changes here only through update,
            // addItem or clear.
            switch (v.getId()) {
                case R.id.card_view:
                    setSelectedItem(addressViewHolder.position);
                    break;
                case R.id.address_item_edit_image:
                    //Edit Address
                    Bundle bundle = new Bundle();
                    bundle.putString("com.smartsystem.garvivex.Constant.address_local_id", mAddressModelList.get(addressViewHolder.position).getAddressId());
                    GotoUtils.goToAddAddress(v.getContext(), bundle);
                    break;
                case R.id.address_item_delete_image:
                    //Delete Address
                    AddressModel addressModelDelete = mAddressModelList.get(addressViewHolder.position);
                    AddressesHandler.getInstance(v.getContext()).deleteAddress(addressModelDelete);
                    break;
                case R.id.address_root_view:
                    setSelectedItem(addressViewHolder.position);
                    break;
            }
        }
    }

    /**
     * Uses the selected index directly as a list index, so the list must be set and non-empty.
     */
    public AddressModel getSelectedAddressModel() {
        return mAddressModelList.get(mSelectedId);
    }

    /**
     * Dropping the list makes getCount report zero rows, and update must be called before addItem
     * is used again.
     */
    public void clear() {
        mAddressModelList = null;
        notifyDataSetChanged();
    }

    /**
     * Appends to the same list object passed to update, so the caller's list grows too.
     */
    public void addItem(AddressModel model) {
        mAddressModelList.add(model);
        notifyDataSetChanged();
    }


    /**
     * Holds one row's views; the fields marked Nullable may be absent from the layout chosen
     * through setLayoutId.
     */
    public class AddressViewHolder {

        @Bind(R.id.address_gender_first_last_name)
        TextView addressGenderFirstLastName;
        @Bind(R.id.address_street_1)
        TextView addressStreet1;
        @Bind(R.id.address_street_2)
        TextView addressStreet2;
        @Bind(R.id.address_city_postal_code)
        TextView cityAndPostalCode;
        @Bind(R.id.address_country) @Nullable
        TextView country;
        @Bind(R.id.address_item_start)
        ImageView locationImage;
        @Bind(R.id.address_item_check)
        @Nullable
        ImageView checkImage;
        @Bind(R.id.card_view)
        @Nullable
        CardView cardView;
        @Bind(R.id.address_root_view)
        @Nullable
        ViewGroup cellRoot;
        @Bind(R.id.address_item_edit_image) @Nullable
        ImageView editAddressImage;
        @Bind(R.id.address_item_delete_image) @Nullable
        ImageView deleteAddressImage;
        /**
         * Row index last bound into this holder, read by onClick.
         */
        public int position;

        public AddressViewHolder(View source) {
            ButterKnife.bind(this, source);
        }
    }

    /**
     * True only for the selected position.
     */
    private boolean isEnable(int position) {
        return mSelectedId == position ? true : false;
    }

}
