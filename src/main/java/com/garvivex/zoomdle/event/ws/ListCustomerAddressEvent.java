/*
 * A ZoomdleEvent whose message type is CustomerAddressBeanV3; it declares no members.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.CustomerAddressBeanV3;

public class ListCustomerAddressEvent extends ZoomdleEvent<CustomerAddressBeanV3> {
}
