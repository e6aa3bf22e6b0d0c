/*
 * A ZoomdleEvent whose message type is CustomerCreateAddressBeanV3; it declares no members.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.CustomerCreateAddressBeanV3;

public class CreateCustomerAddressEvent extends ZoomdleEvent<CustomerCreateAddressBeanV3> {
}
