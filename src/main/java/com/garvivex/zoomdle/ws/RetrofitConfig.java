/*
 * Holds the settings from which one Retrofit RestAdapter is built. The log level and endpoint are
 * set at construction. The HTTP client, Gson converter, request interceptor and executor are
 * optional and stay null until set. RetrofitConfigFactory fills instances in, and
 * WsOgoneCallManager.configRestAdapter reads them back, applying only the optional values that are
 * non-null.
 */
package com.garvivex.zoomdle.ws;

import android.support.annotation.NonNull;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.ExecutorService;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * Configuration settings for retrofit Rest adapter.
 * 
 */
public class RetrofitConfig {

	private RestAdapter.LogLevel mLogLevel;

	/**
	 * Stores Retrofit's OkClient wrapper, not the raw OkHttpClient that setOkClient receives.
	 */
	private OkClient mOkClient;

	private GsonConverter mGsonConverter;

	private RequestInterceptor mRequestInterceptor;

	private String mEndPoint;

    /**
     * Becomes the adapter's HTTP executor when set; configRestAdapter pairs it with a null
     * callback executor.
     */
    private ExecutorService executor;

	/**
	 * Constructor with mandatory parameters logLeve and endPoint.
	 * 
	 * @param logLevel
	 * @param endPoint
	 */
	public RetrofitConfig(@NonNull RestAdapter.LogLevel logLevel, @NonNull String endPoint) {
		// @NonNull is a lint annotation only, and nothing here checks the arguments at run time.
		super();
		this.mLogLevel = logLevel;
		this.mEndPoint = endPoint;
	}

	public RestAdapter.LogLevel getLogLevel() {
		return mLogLevel;
	}

	public void setLogLevel(RestAdapter.LogLevel logLevel) {
		this.mLogLevel = logLevel;
	}

	public RequestInterceptor getRequestInterceptor() {
		return mRequestInterceptor;
	}

	public void setRequestInterceptor(RequestInterceptor requestInterceptor) {
		this.mRequestInterceptor = requestInterceptor;
	}

	public String getEndPoint() {
		return mEndPoint;
	}

	public void setEndPoint(String endPoint) {
		this.mEndPoint = endPoint;
	}

	public OkClient getOkClient() {
		return mOkClient;
	}

	public void setOkClient(OkHttpClient okHttpClient) {
		this.mOkClient = new OkClient(okHttpClient);
	}

	/**
	 * Declared to return the Converter interface, though only a GsonConverter can be stored.
	 */
	public Converter getGsonConverter() {
		return mGsonConverter;
	}

	public void setGsonConverter(GsonConverter gsonConverter) {
		this.mGsonConverter = gsonConverter;
	}

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
