package com.garvivex.zoomdle.utils;

import com.facebook.CallbackManager;

/**
 * Facebook login: the activities hand their results to this callback manager.
 */
public class FacebookUtils {

    public static final CallbackManager facebookCallbackManager = CallbackManager.Factory.create();
}
