/*
 * Keeps a lazily created singleton that turns the Ogone RetrofitConfig into a RestAdapter and a
 * generated OgoneApiService proxy. Both are built once, in the private constructor.
 * callSendOgoneOrder then passes its eleven arguments straight through, in the same order, as form
 * fields of a POST to orderdirect.asp.
 */
package com.garvivex.zoomdle.ws;

import android.content.Context;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WsOgoneCallManager {

	private static WsOgoneCallManager instance;
	private RestAdapter ogoneRestAdapter;
	private OgoneApiService ogoneApiService;

	/**
	 *
	 * @return instance of Ogone calls manager
	 */
	public static synchronized WsOgoneCallManager getInstance(Context ctx) {

		// Because the method is synchronized on the class, concurrent first callers still produce
		// one instance. ctx matters only on the call that creates it.
		if (instance == null)
			instance = new WsOgoneCallManager(ctx);

		return instance;
	}

	/**
	 * Private constructor
	 *
	 * @param ctx
	 */
	private WsOgoneCallManager(Context ctx) {
		RetrofitConfig ogoneConfig = RetrofitConfigFactory.getOgoneHttpsConfig(ctx);
		ogoneRestAdapter = configRestAdapter(ogoneConfig);

		ogoneApiService = ogoneRestAdapter.create(OgoneApiService.class);
	}

	/**
	 * Config rest adapter with Retrofit config
	 *
	 * @param config
	 *            config to apply to adapter
	 * @return object
	 */
	private RestAdapter configRestAdapter(RetrofitConfig config) {

		RestAdapter.Builder adapterBuilder = new RestAdapter.Builder();

		// The log level and endpoint are always applied. Each optional setting below is applied
		// only when non-null; otherwise Retrofit's default stays in place.
		adapterBuilder.setLogLevel(config.getLogLevel()).setEndpoint(config.getEndPoint());

		if (config.getGsonConverter() != null)
			adapterBuilder.setConverter(config.getGsonConverter());

		if (config.getOkClient() != null)
			adapterBuilder.setClient(config.getOkClient());

		if (config.getRequestInterceptor() != null)
			adapterBuilder.setRequestInterceptor(config.getRequestInterceptor());

		// With a null callback executor, Retrofit runs any Callback methods on the HTTP executor's
		// thread.
		if (config.getExecutor() != null)
			adapterBuilder.setExecutors(config.getExecutor(), null);

		return adapterBuilder.build();
	}

	/**
	 * Ogone service definition
	 */
	public interface OgoneApiService {
		 @FormUrlEncoded
		 @POST("/orderdirect.asp")
		Response sendOgoneOrder(
				@Field("PSPID") String psId,
				@Field("USERID") String userId,
				@Field("PSWD") String password,
				@Field("CURRENCY") String orderCurrency,
				@Field("AMOUNT") String orderAmount,
				@Field("ORDERID") String ogoneOrderId,
				@Field("CN") String cardHolder,
				@Field("CARDNO") String cardNo,
				@Field("ED") String cardED,
				@Field("CVC") String cardCVC,
				@Field("SHASIGN") String shasign
		);
	}

	public Response callSendOgoneOrder(
			 String psId,
			 String userId,
			 String password,
			 String orderCurrency,
			 String orderAmount,
			 String ogoneOrderId,
			 String cardHolder,
			 String cardNo,
			 String cardED,
			 String cardCVC,
			 String shasign
	){
		return ogoneApiService.sendOgoneOrder(psId, userId, password, orderCurrency, orderAmount, ogoneOrderId, cardHolder, cardNo, cardED, cardCVC, shasign);
	}
}
