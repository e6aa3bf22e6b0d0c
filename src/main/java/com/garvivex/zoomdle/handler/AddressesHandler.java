/*
 * Keeps the signed-in customer's addresses in memory as a de-duplicated list plus a map keyed by
 * address id, and tracks the chosen shipping and billing address. One instance, made by
 * getInstance, registers on the Otto bus and reacts to web-service result events. A list result
 * rebuilds both collections, a successful delete or create requests a fresh list, and a successful
 * update patches that one entry locally. After each result it posts a matching UI event with the
 * same error state, once the collections are updated. Requests go out through WsCallManager with
 * the customer id from UserHandler.
 */
package com.garvivex.zoomdle.handler;

import android.content.Context;

import com.garvivex.zoomdle.event.ui.CreateCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.DeleteCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.ListCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.UpdateCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ws.CreateCustomerAddressEvent;
import com.garvivex.zoomdle.event.ws.DeleteCustomerAddressEvent;
import com.garvivex.zoomdle.event.ws.ListCustomerAddressEvent;
import com.garvivex.zoomdle.event.ws.UpdateCustomerAddressEvent;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.CustomerAddressBeanV3;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class AddressesHandler {
	
	private boolean isInvalidate = true;
	private List<AddressModel> mAddressModelList;
	private Map<String, AddressModel> mAddressMap;
	private Context mContext;
	private AddressModel mCurrentShippingAddress;
	private AddressModel mCurrentBillingAddress;
	private static AddressesHandler instance;

    @SuppressWarnings("unused")
    private static final String LOG_TAG = AddressesHandler.class.getSimpleName();

	private AddressesHandler(Context context)
	{
		this.mContext = context;
		this.mAddressModelList = new ArrayList<AddressModel>();
		this.mAddressMap = new Hashtable<String, AddressModel>();
		BusUtils.bus.register(this);
	}

	/**
	 * Synchronized, so concurrent first calls build a single instance; it keeps the application
	 * context, so the passed context, for example an Activity, is not held by the singleton.
	 */
	public static synchronized AddressesHandler getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AddressesHandler(context.getApplicationContext());
		}
		return instance;
	}

	public List<AddressModel> getAddressModelList()
	{
		return mAddressModelList;
	}

	/**
	 * Replaces the list reference only; the address map is not rebuilt, so the two can disagree
	 * until the next list result.
	 */
	public void setAddressModelList(List<AddressModel> mAddressModel)
	{
		this.mAddressModelList = mAddressModel;
	}

	public boolean isInvalidate()
	{
		return isInvalidate;
	}
	
	public Map<String, AddressModel> getAddressMap()
	{
		return this.mAddressMap;
	}

	/**
	 * Sends the list request for the current customer; the reply is handled in
	 * onListCustomerAddressEvent when a ListCustomerAddressEvent is posted on the bus.
	 */
	public Subscription synchAddresses()
	{
		return WsCallManager.getInstance().callListCustomerAddressV3(this.mContext, UserHandler.getInstance(mContext).getCustomerId());
	}

	@Subscribe
	public void onListCustomerAddressEvent(ListCustomerAddressEvent event)
	{
		ListCustomerAddressUIEvent uiEvent = new ListCustomerAddressUIEvent();
		// Copies only the error state; the UI event gets no payload, so subscribers read the new
		// list from this handler.
		uiEvent.fillWith(event);
		if (!event.isError())
		{
			List<AddressModel> tmpFullList = new ArrayList<AddressModel>();
			CustomerAddressBeanV3 bean = event.getMessage();
			for(CustomerAddressBeanV3.Address address : bean.data){
				AddressModel tmp = new AddressModel();
				tmp.setCity(address.city);
				tmp.setGender("");
				tmp.setFirstName(address.first_name);
				tmp.setLastName(address.last_name);
				tmp.setPhone(address.phone_number);
				tmp.setPostalCode(address.postal_code);
				tmp.setAddressId(address.address_id);
				tmp.setCountry(address.country_id);
				tmp.setStreet1(address.street_line1);
				tmp.setStreet2(address.street_line2);
				tmpFullList.add(tmp);
			}

			// Both collections are emptied only on success, so a failed sync leaves the previous
			// addresses in place, while an empty reply leaves them empty.
			mAddressModelList.clear();
			mAddressMap.clear();
			if (tmpFullList.size() > 0)
			{
				// Keep the first address, then skip duplicates of already listed ones
				for (int i = 0; i < tmpFullList.size(); i++)
				{
					AddressModel model = tmpFullList.get(i);
					// The first address is always kept; each later one is added only if
					// List.contains, using AddressModel.equals, finds no equal entry already kept.
					if (i == 0)
					{
						mAddressModelList.add(model);
					}
					else
					{
						if (!this.mAddressModelList.contains(model))
						{
							this.mAddressModelList.add(model);
						}
					}
				}
				// The map is keyed by address id; if two kept entries share an id, put keeps the
				// later one, e.g. kept entries A and B both with id 7 leave B under 7.
				for (AddressModel elt : this.mAddressModelList)
				{
					String addrId = elt.getAddressId();
					this.mAddressMap.put(addrId, elt);
				}
			}
		}
		BusUtils.bus.post(uiEvent);

	}

	public void deleteAddress(AddressModel mAddress)
	{
		if (mAddress != null)
		{
			deleteAddress(mAddress.getAddressId());
		}
	}

	public void deleteAddress(String addressId)
	{
		WsCallManager.getInstance().callDeleteCustomerAddressV3(this.mContext, addressId);
	}

	@Subscribe
	public void onDeleteCustomerAddressEvent(DeleteCustomerAddressEvent event)
	{
		DeleteCustomerAddressUIEvent uiEvent = new DeleteCustomerAddressUIEvent();
		uiEvent.fillWith(event);
		if (!event.isError())
		{
			// A successful delete reloads the whole list instead of removing the entry locally.
			synchAddresses();
		}
		BusUtils.bus.post(uiEvent);
	}

	@Subscribe
	public void onCreateCustomerAddressEvent(CreateCustomerAddressEvent event)
	{
		CreateCustomerAddressUIEvent uiEvent = new CreateCustomerAddressUIEvent();
		uiEvent.fillWith(event);
		if (!event.isError())
		{
			WsCallManager.getInstance().callListCustomerAddressV3(this.mContext, UserHandler.getInstance(mContext).getCustomerId());

		}
		BusUtils.bus.post(uiEvent);
	}

	@Subscribe
	public void onUpdateCustomerAddressEvent(UpdateCustomerAddressEvent event)
	{
		UpdateCustomerAddressUIEvent uiEvent = new UpdateCustomerAddressUIEvent();
		uiEvent.fillWith(event);
		if (!event.isError())
		{
			// The request's input tag must be the updated AddressModel; any other type throws
			// ClassCastException.
			AddressModel model = (AddressModel) event.getInputTag();

			AddressModel prevModel = mAddressMap.get(model.getAddressId());
			this.mAddressModelList.remove(prevModel);
			this.mAddressMap.remove(model.getAddressId());

			// The new model is appended, so an updated address moves to the end of the list; if
			// its id was not in the map, it is added as a new entry.
			this.mAddressModelList.add(model);
			this.mAddressMap.put(model.getAddressId(), model);
		}
		BusUtils.bus.post(uiEvent);
	}
	
	public AddressModel getmCurrentShippingAddress()
	{
		// Defaults lazily to the first listed address; once set, it stays even when a later sync
		// or update replaces that entry, until clearAll or the setter changes it.
		if (mCurrentShippingAddress == null && !mAddressModelList.isEmpty())
		{
			mCurrentShippingAddress = mAddressModelList.get(0);
		}
		return mCurrentShippingAddress;
	}

	public void setmCurrentShippingAddress(AddressModel mCurrentShippingAddress)
	{
		this.mCurrentShippingAddress = mCurrentShippingAddress;
	}

	public AddressModel getmCurrentBillingAddress()
	{
		// Same lazy default as the shipping address, chosen on its own.
		if (mCurrentBillingAddress == null && !mAddressModelList.isEmpty())
		{
			mCurrentBillingAddress = mAddressModelList.get(0);
		}
		return mCurrentBillingAddress;
	}

	public void setmCurrentBillingAddress(AddressModel mCurrentBillingAddress)
	{
		this.mCurrentBillingAddress = mCurrentBillingAddress;
	}
	
	public void clearAll()
	{
		// Resets the selections too, so once the list is refilled the next getter call picks the
		// first address again.
		this.mCurrentShippingAddress = null;
		this.mCurrentBillingAddress = null;
		this.mAddressMap.clear();
		this.mAddressModelList.clear();
	}

}
