/*
 * A request body that carries only the consumer key and secret.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

public class NewApiGetPersonalShopperEventBodyBuilder extends NewApiNoParamRequestBodyBuilder {
}
