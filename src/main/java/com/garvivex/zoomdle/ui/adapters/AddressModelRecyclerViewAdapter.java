/*
 * Shows a list of AddressModel entries as cards and tracks which row is selected. update or
 * addAddressModel supply the data, and onBindViewHolder copies each model into a HolderInfo,
 * writes it into the row's views and colors the row by whether its index equals the selected
 * index. The adapter itself is the click listener. A card click changes the selection and redraws
 * every row, the edit icon opens an address editor with the address id, and the delete icon posts
 * a DeleteAddressClickedEvent on the shared bus. When selection is off, rows are not recolored and
 * only the edit and delete icons are tinted.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.ui.activities.ZoomdleActivity;
import com.garvivex.zoomdle.ui.dialogs.AddAddressDialog;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.CountryUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressModelRecyclerViewAdapter extends RecyclerView.Adapter<AddressModelRecyclerViewAdapter.AddressViewHolder> implements View.OnClickListener {

    private final static int DEFAULT_LAYOUT = R.layout.address_item_v3;
    private final static int TABLET_PROFIL_LAYOUT = R.layout.address_item_profil_tablet_v3;
    private List<AddressModel> mAddressModelList;
    /**
     * Index in mAddressModelList of the selected row, not an address id. It starts at 0, so the
     * first address is selected until a card is tapped.
     */
    private int mSelectedId = 0;
    /**
     * When false, rows are never styled by selection, so a card click still changes mSelectedId
     * but changes nothing on screen.
     */
    private boolean mIsSelectable;
    /**
     * Layout inflated for each new row; only holders created after setLayoutId use a new value.
     * onBindViewHolder compares it with TABLET_PROFIL_LAYOUT to decide whether street 2 and the
     * check mark are shown.
     */
    private int mLayoutId;

    /**
     * @param shouldBeSelectable Is the address should be selectable ? ( not for profile )
     */
    public AddressModelRecyclerViewAdapter(Context context, boolean shouldBeSelectable) {
        mIsSelectable = shouldBeSelectable;
        mLayoutId = DEFAULT_LAYOUT;
    }

    /**
     * @param shouldBeSelectable Is the address should be selectable ? ( not for profile )
     */
    public AddressModelRecyclerViewAdapter(Context context, boolean shouldBeSelectable, int layoutId) {
        mIsSelectable = shouldBeSelectable;
        mLayoutId = layoutId;
    }

    @Override
    public void onClick(View v) {
        Object holderTag = v.getTag();
        // Only views whose tag holds a row's holder are handled; onBindViewHolder and
        // configureEditImage set those tags. A view with no tag or any other tag is ignored.
        if (holderTag != null && holderTag.getClass().isAssignableFrom(AddressViewHolder.class)) {
            AddressViewHolder holder = (AddressViewHolder) holderTag;
            switch (v.getId()) {
                case R.id.card_view:
                    // The card uses the holder's current adapter position, whereas edit and delete
                    // below use holder.position, the index recorded at the last bind.
                    int position = holder.getAdapterPosition();
                    setSelectedItem(position);
                    break;
                case R.id.address_item_edit_image:
                    Bundle extras = new Bundle();
                    // Both branches put the same address id under the same key. Tablets open a
                    // dialog, and only when the view's context is a ZoomdleActivity; other devices
                    // go to the add-address screen.
                    if (UIUtils.isTablet(v.getContext())) {
                        extras.putString("com.smartsystem.garvivex.Constant.address_local_id", mAddressModelList.get(holder.position).getAddressId());
                        if (v.getContext() instanceof ZoomdleActivity) {
                            AddAddressDialog.showDialog(((ZoomdleActivity) v.getContext()).getFragmentManager(), "update address from profile", extras);
                        }
                    } else {
                        extras.putString("com.smartsystem.garvivex.Constant.address_local_id", mAddressModelList.get(holder.position).getAddressId());
                        GotoUtils.goToAddAddress(v.getContext(), extras);
                    }
                    break;
                case R.id.address_item_delete_image:
                    // The list is left unchanged here; the row's model is only posted on the bus.
                    DeleteAddressClickedEvent deleteAddressClickedEvent = new DeleteAddressClickedEvent();
                    deleteAddressClickedEvent.addressModel = mAddressModelList.get(holder.position);
                    BusUtils.bus.post(deleteAddressClickedEvent);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A missing list counts as empty, so the adapter can be attached before update is called.
        return mAddressModelList == null ? 0 : mAddressModelList.size();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        Context ctx = holder.locationImage.getContext();
        // The tablet profile layout hides street 2 and leaves the check image's visibility
        // untouched; every other layout shows street 2 when it has text and shows or hides the
        // check by selection.
        if (mLayoutId == TABLET_PROFIL_LAYOUT) {
            setAddressViewHolder(getHolderInfo(position), holder, false);
            setColorDependingOfPosition(holder, position, ctx, false);
        } else {
            setAddressViewHolder(getHolderInfo(position), holder);
            setColorDependingOfPosition(holder, position, ctx);
        }

        // The card, delete and edit views all send clicks to this adapter and carry the holder as
        // their tag so onClick can find the row. configureEditImage skips the optional icons a
        // layout lacks.
        holder.cardView.setTag(holder);
        holder.cardView.setOnClickListener(this);
        configureEditImage(holder.deleteAddressImage, holder);
        configureEditImage(holder.editAddressImage, holder);
    }

    public void setLayoutId(int id) {
        mLayoutId = id;
    }

    public void update(List<AddressModel> addressModelList) {
        mAddressModelList = addressModelList;
        // Keeps the caller's list itself rather than a copy, and moves the selection back to 0
        // when the old index falls past the end. For example, index 3 with a new list of 2
        // addresses resets to 0.
        if (mSelectedId >= addressModelList.size()) setSelectedItem(0);
        notifyDataSetChanged();
    }

    public int getSelectedItemPosition() {
        return mSelectedId;
    }

    public AddressModel getDataAtPosition(int position) {
        return mAddressModelList != null ? mAddressModelList.get(position) : null;
    }

    public AddressModel getSelectedAddressModel() {
        // Needs a list from update or addAddressModel, and returns the row at mSelectedId.
        return mAddressModelList.get(getSelectedItemPosition());
    }

    public void setSelectedItem(int id) {
        // Re-selecting the current row does nothing. Otherwise every row is rebound, so the old
        // selection is redrawn disabled and the new one enabled.
        if (mSelectedId != id) {
            mSelectedId = id;
            notifyDataSetChanged();
        }
    }

    private void configureEditImage(ImageView imageView, AddressViewHolder holder) {
        if (imageView != null) {
            imageView.setTag(holder);
            imageView.setOnClickListener(this);
        }
    }

    public void addAddressModel(AddressModel addressModel) {
        if (mAddressModelList == null) {
            mAddressModelList = new ArrayList<>();
        }
        // The new item goes at the end: with 2 addresses it is added at index 2 and only that
        // position is announced as inserted. The list is created the first time if update has not
        // supplied one.
        int newModelPosition = mAddressModelList.size();
        mAddressModelList.add(addressModel);
        notifyItemInserted(newModelPosition);
    }

    private void setAddressViewHolder(HolderInfo infoHolder, AddressViewHolder holder, boolean displayAddressStreet2) {

        // Gender is put in front only when it is present and non-empty, giving "G First Last" or
        // "First Last".
        if (infoHolder.genderInfo != null && infoHolder.genderInfo.length() > 0) {
            holder.addressGenderFirstLastName.setText(infoHolder.genderInfo + " " + infoHolder.firstNameInfo + " " + infoHolder.lastNameInfo);
        } else {
            holder.addressGenderFirstLastName.setText(infoHolder.firstNameInfo + " " + infoHolder.lastNameInfo);
        }

        holder.addressStreet1.setText(infoHolder.street1Info);
        // Street 2 is hidden when the caller turns it off or when its value is empty.
        if (displayAddressStreet2 && infoHolder.street2Info.length() > 0) {
            holder.addressStreet2.setText(infoHolder.street2Info);
            holder.addressStreet2.setVisibility(View.VISIBLE);
        } else {
            holder.addressStreet2.setVisibility(View.GONE);
        }
        holder.cityAndPostalCode.setText(infoHolder.cityInfo + ", " + infoHolder.postalCodeInfo);

        // The model stores a country id, which CountryUtils turns into display text; the text is
        // shown only when the layout has a country view.
        String country = CountryUtils.getInstance(holder.cardView.getContext()).getCountryTextFromId(infoHolder.countryIdInfo);
        if (holder.country != null) holder.country.setText(country);
        // Records the bound index that onClick uses for edit and delete.
        holder.position = infoHolder.position;
    }

    private void setAddressViewHolder(HolderInfo infoHolder, AddressViewHolder holder) {
        setAddressViewHolder(infoHolder, holder, true);
    }

    private void setColorDependingOfPosition(AddressViewHolder holder, int position, Context ctx, boolean showCheckImage) {
        // Only the row at mSelectedId is drawn enabled. With mSelectedId 1 and three rows, rows 0
        // and 2 get the disabled color, a faded location icon at alpha 0.2 and, if allowed, a
        // hidden check. Row 1 gets the primary color, a tinted icon at full alpha and a visible
        // check.
        if (mIsSelectable) {
            if (!isEnable(position)) {
                int disableTextColor = ctx.getResources().getColor(R.color.zoomdle_text_color_disable);

                holder.locationImage.setEnabled(false);
                holder.addressGenderFirstLastName.setTextColor(disableTextColor);
                holder.addressStreet1.setTextColor(disableTextColor);
                holder.addressStreet2.setTextColor(disableTextColor);
                holder.cityAndPostalCode.setTextColor(disableTextColor);
                holder.country.setTextColor(disableTextColor);

                holder.locationImage.setImageResource(R.drawable.account_location_icon);
                holder.locationImage.setAlpha(0.2f);

                if (showCheckImage && holder.checkImage != null) holder.checkImage.setVisibility(View.GONE);
            } else {
                int enableTextColor = ctx.getResources().getColor(R.color.zoomdle_color_primary);

                holder.locationImage.setEnabled(true);
                holder.addressGenderFirstLastName.setTextColor(enableTextColor);
                holder.addressGenderFirstLastName.setTextColor(enableTextColor);
                holder.addressStreet1.setTextColor(enableTextColor);
                holder.addressStreet2.setTextColor(enableTextColor);
                holder.cityAndPostalCode.setTextColor(enableTextColor);
                holder.country.setTextColor(enableTextColor);

                holder.locationImage.setImageResource(R.drawable.account_location_white_icon);
                UIUtils.applyPrimaryTint(holder.locationImage);
                UIUtils.applyPrimaryTint(holder.checkImage);

                if (showCheckImage && holder.checkImage != null) holder.checkImage.setVisibility(View.VISIBLE);
                holder.locationImage.setAlpha(1f);
            }
        } else {
            UIUtils.applyPrimaryTint(holder.deleteAddressImage);
            UIUtils.applyPrimaryTint(holder.editAddressImage);
        }
    }

    private void setColorDependingOfPosition(AddressViewHolder holder, int position, Context ctx) {
        setColorDependingOfPosition(holder, position, ctx, true);
    }

    private boolean isEnable(int position) {
        // Selection is matched by list index.
        return mSelectedId == position;
    }

    /**
     * Copies the model at this position, together with the position itself, into a fresh
     * HolderInfo for setAddressViewHolder.
     */
    private HolderInfo getHolderInfo(int position) {
        AddressModel productModel = mAddressModelList.get(position);
        HolderInfo infHolder = new HolderInfo();
        infHolder.position = position;
        infHolder.genderInfo = productModel.getGender();
        infHolder.firstNameInfo = productModel.getFirstName();
        infHolder.lastNameInfo = productModel.getLastName();
        infHolder.street1Info = productModel.getStreet1();
        infHolder.street2Info = productModel.getStreet2();
        infHolder.cityInfo = productModel.getCity();
        infHolder.countryIdInfo = productModel.getCountry();
        infHolder.postalCodeInfo = productModel.getPostalCode();
        infHolder.phoneInfo = productModel.getPhone();
        return infHolder;
    }

    /**
     * Snapshot of one address's display fields plus its list index, passed from getHolderInfo to
     * setAddressViewHolder.
     */
    private class HolderInfo {
        public String genderInfo;
        public String firstNameInfo;
        public String lastNameInfo;
        public String street1Info;
        public String street2Info;
        public String cityInfo;
        public String countryIdInfo;
        public String postalCodeInfo;
        public String phoneInfo;
        public int position;
    }

    /**
     * Holds one row's views, bound by ButterKnife from the inflated layout. Fields marked Nullable
     * are absent from some layouts and stay null there.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.address_gender_first_last_name) TextView addressGenderFirstLastName;
        @Bind(R.id.address_street_1) TextView addressStreet1;
        @Bind(R.id.address_street_2) TextView addressStreet2;
        @Bind(R.id.address_city_postal_code) TextView cityAndPostalCode;
        @Bind(R.id.address_country) @Nullable TextView country;
        @Bind(R.id.address_item_start) ImageView locationImage;
        @Bind(R.id.address_item_check) @Nullable ImageView checkImage;
        @Bind(R.id.card_view) CardView cardView;
        @Bind(R.id.address_item_edit_image) @Nullable ImageView editAddressImage;
        @Bind(R.id.address_item_delete_image) @Nullable ImageView deleteAddressImage;

        /**
         * List index written by setAddressViewHolder at bind time.
         */
        public int position;

        public AddressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Bus message carrying the address whose delete icon was tapped.
     */
    public static class DeleteAddressClickedEvent {
        public AddressModel addressModel;
    }
}
