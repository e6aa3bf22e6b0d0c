/*
 * Response shape for calls whose reply is only a status string.
 */
package com.garvivex.zoomdle.ws.bean;

public class GenericResponseBeanV3 {

    public String status;
}
