/*
 * A ZoomdleEvent typed on AuthenticateBean, adding nothing to its base class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.AuthenticateBean;

public class AuthenticateWithFacebookEvent extends ZoomdleEvent<AuthenticateBean> {
}
