/*
 * Bus event typed Object; the brands fragment reads only its error state.
 */
package com.garvivex.zoomdle.event.ws;

public class SetPersonalShopperEvent extends ZoomdleEvent<Object> {
}
