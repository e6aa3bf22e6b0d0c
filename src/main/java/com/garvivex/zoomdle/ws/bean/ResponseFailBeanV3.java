/*
 * Failure response: the fields of GenericResponseBeanV3 plus a data object with no fields of its
 * own beyond DataErrorForBean.
 */
package com.garvivex.zoomdle.ws.bean;

public class ResponseFailBeanV3 extends GenericResponseBeanV3 {
    
    public Data data;

    public static class Data extends DataErrorForBean {

    }
}
