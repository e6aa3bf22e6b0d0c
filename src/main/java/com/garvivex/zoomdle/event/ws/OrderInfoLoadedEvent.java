/*
 * Turns the answer held by a GetPreviousOrderEvent into an OrderInfoBean, the shape the order
 * screen reads. The constructor first calls fillWith with the source event, then, when the order
 * data is present, copies the totals, the date and state, both addresses and every product line
 * into a new OrderInfoBean.Response. Two values are derived rather than copied: the tax-inclusive
 * subtotal and the total quantity ordered. Missing order data leaves the event marked as an error
 * with no message built here.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetOrderBeanV3;
import com.garvivex.zoomdle.ws.bean.OrderInfoBean;

import java.math.BigDecimal;

/**
 * The details of an order as the order screen reads them: the order service's answer (GetPreviousOrderEvent) in the
 * fields of OrderInfoBean.
 */
public class OrderInfoLoadedEvent extends ZoomdleEvent<OrderInfoBean> {

    public OrderInfoLoadedEvent(GetPreviousOrderEvent orderEvent) {
        fillWith(orderEvent);
        // A null message or null data counts as an error as well, and the constructor returns
        // before building anything, so nothing below runs on absent data.
        if (isError || orderEvent.getMessage() == null || orderEvent.getMessage().data == null) {
            isError = true;
            return;
        }
        GetOrderBeanV3.User order = orderEvent.getMessage().data;
        OrderInfoBean.Response response = new OrderInfoBean.Response();
        response.created_at = order.date;
        response.status = order.state;
        response.grand_total = order.total_order;
        response.subtotal = order.total_without_tax;
        response.tax_amount = order.total_tax;
        response.shipping_incl_tax = order.shipping_fees;
        // Subtotal including tax is the order total minus the shipping fees, done in BigDecimal on
        // the strings so the decimal digits stay exact, e.g. "59.90" minus "4.90" gives "55.00";
        // toPlainString keeps it out of exponent notation. A value that is not a decimal number
        // throws NumberFormatException out of the constructor.
        response.subtotal_incl_tax = new BigDecimal(order.total_order).subtract(new BigDecimal(order.shipping_fees)).toPlainString();
        response.shipping_address = address(order.shipping_address);
        response.billing_address = address(order.billing_address);
        // One item per product, in the order the products arrive.
        response.items = new OrderInfoBean.Response.OrderInfoItems[order.products.length];
        int quantity = 0;
        for (int i = 0; i < order.products.length; i++) {
            response.items[i] = new OrderInfoBean.Response.OrderInfoItems();
            response.items[i].name = order.products[i].name;
            response.items[i].price_incl_tax = order.products[i].price;
            response.items[i].qty_ordered = order.products[i].quantity;
            response.items[i].additional_data = "";
            // Quantities are strings, parsed and summed, e.g. "2" and "1" give "3"; a non-integer
            // quantity throws NumberFormatException out of the constructor.
            quantity += Integer.parseInt(order.products[i].quantity);
        }
        response.total_qty_ordered = String.valueOf(quantity);
        message = new OrderInfoBean();
        message.response = response;
    }

    /**
     * Copies only first and last name, the first street line, postal code and city; the same
     * ShippingAddress type is filled for the billing address too.
     */
    private static OrderInfoBean.Response.ShippingAddress address(GetOrderBeanV3.User.Address orderAddress) {
        OrderInfoBean.Response.ShippingAddress address = new OrderInfoBean.Response.ShippingAddress();
        address.firstname = orderAddress.first_name;
        address.lastname = orderAddress.last_name;
        address.street = orderAddress.street_line1;
        address.postcode = orderAddress.postal_code;
        address.city = orderAddress.city;
        return address;
    }
}
