/*
 * Response for adding a personal-shopper request: a status, plus the new demande_id and error
 * fields.
 */
package com.garvivex.zoomdle.ws.bean;

public class AddPersonalShopperRequestBean {

    public String status;
    public AddPersonalShopperData data;

    public static class AddPersonalShopperData extends DataErrorForBean {

        public String demande_id;
    }
}
