/*
 * ZoomdleEvent subclass typed with AddressModel, adding no members of its own.
 */
package com.garvivex.zoomdle.event.ui;

import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.model.AddressModel;

public class DeleteCustomerAddressUIEvent extends ZoomdleEvent<AddressModel> {

}
