/*
 * Retrofit request interceptor that pauses the calling thread for 50 milliseconds before each
 * request goes out.
 */
package com.garvivex.zoomdle.ws;

import retrofit.RequestInterceptor;

public class DelayRequestInterceptor implements RequestInterceptor {

	@Override
	public void intercept(RequestFacade request) {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// Do nothing.
		}
	}
}
