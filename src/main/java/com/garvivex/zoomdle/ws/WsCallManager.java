/*
 * Sends every call to the shop backend through one lazily created singleton that owns several
 * Retrofit REST adapters, each bound to its own endpoint but all sharing one Gson instance. Most
 * call methods build a request object with a RequestBodyBuilder, turn it into JSON, encrypt it in
 * getEncodedData and send the Base64 result either as the `data` query parameter on GET routes or
 * as a multipart part named `data` on POST routes. The asynchronous calls return an RxJava
 * Subscription. Their RetrofitSubscriber fills a ZoomdleEvent with the response bean or an error
 * type and posts it on BusUtils.bus, so results reach screens through bus listeners rather than
 * return values. callCreateCustomerSynch and callLtuSendTrigger instead block and return the bean
 * directly, or null when anything throws.
 */
package com.garvivex.zoomdle.ws;

import android.content.Context;
import android.util.Base64;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.AddProductToCartEvent;
import com.garvivex.zoomdle.event.ws.AddToWishListEvent;
import com.garvivex.zoomdle.event.ws.ApplyCouponEvent;
import com.garvivex.zoomdle.event.ws.AssociateAddressToCartEvent;
import com.garvivex.zoomdle.event.ws.AssociateCustomerToCartEvent;
import com.garvivex.zoomdle.event.ws.AuthenticateEvent;
import com.garvivex.zoomdle.event.ws.AuthenticateWithFacebookEvent;
import com.garvivex.zoomdle.event.ws.CalculateShippingFeeEvent;
import com.garvivex.zoomdle.event.ws.CancelOrderEvent;
import com.garvivex.zoomdle.event.ws.CategoryTreeEvent;
import com.garvivex.zoomdle.event.ws.CreateCartEvent;
import com.garvivex.zoomdle.event.ws.CreateCustomerAddressEvent;
import com.garvivex.zoomdle.event.ws.CreateCustomerEvent;
import com.garvivex.zoomdle.event.ws.CrossSaleEvent;
import com.garvivex.zoomdle.event.ws.DeleteCustomerAddressEvent;
import com.garvivex.zoomdle.event.ws.DeleteProductFromCartEvent;
import com.garvivex.zoomdle.event.ws.GetCartEvent;
import com.garvivex.zoomdle.event.ws.GetCategoryEvent;
import com.garvivex.zoomdle.event.ws.GetCategoryProductEvent;
import com.garvivex.zoomdle.event.ws.GetCountriesListEvent;
import com.garvivex.zoomdle.event.ws.GetCustomerEvent;
import com.garvivex.zoomdle.event.ws.GetFilteredCategoryProductEvent;
import com.garvivex.zoomdle.event.ws.GetInterstitialEvent;
import com.garvivex.zoomdle.event.ws.GetPersonalShopperEventsEvent;
import com.garvivex.zoomdle.event.ws.GetPersonalShopperLookLikeEvent;
import com.garvivex.zoomdle.event.ws.GetPersonalShopperSurveyInfoEvent;
import com.garvivex.zoomdle.event.ws.GetPreviousOrderEvent;
import com.garvivex.zoomdle.event.ws.GetProductEvent;
import com.garvivex.zoomdle.event.ws.GetWishListEvent;
import com.garvivex.zoomdle.event.ws.ListCustomerAddressEvent;
import com.garvivex.zoomdle.event.ws.ListOrderHistoryEvent;
import com.garvivex.zoomdle.event.ws.PingEvent;
import com.garvivex.zoomdle.event.ws.RemoveCouponEvent;
import com.garvivex.zoomdle.event.ws.RemoveFromWishListEvent;
import com.garvivex.zoomdle.event.ws.ResetCustomerPasswordEvent;
import com.garvivex.zoomdle.event.ws.SearchResultEvent;
import com.garvivex.zoomdle.event.ws.SetPaymentDataEvent;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.event.ws.ToOrderEvent;
import com.garvivex.zoomdle.event.ws.UpdateCustomerAddressEvent;
import com.garvivex.zoomdle.event.ws.UpdateCustomerEvent;
import com.garvivex.zoomdle.event.ws.UpdateCustomerPasswordEvent;
import com.garvivex.zoomdle.event.ws.UpdateProductInCartEvent;
import com.garvivex.zoomdle.event.ws.UpdateZoomdleAppEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent.ErrorType;
import com.garvivex.zoomdle.handler.WSPay;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.model.FilterModel;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.bean.AddPersonalShopperRequestBean;
import com.garvivex.zoomdle.ws.bean.AuthenticateBean;
import com.garvivex.zoomdle.ws.bean.CalculateShippingFeeBeanV3;
import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;
import com.garvivex.zoomdle.ws.bean.CreateCartBeanV3;
import com.garvivex.zoomdle.ws.bean.CustomerAddressBeanV3;
import com.garvivex.zoomdle.ws.bean.CustomerCreateAddressBeanV3;
import com.garvivex.zoomdle.ws.bean.CustomerCreateBeanV3;
import com.garvivex.zoomdle.ws.bean.DataErrorForBean;
import com.garvivex.zoomdle.ws.bean.GenericResponseBeanV3;
import com.garvivex.zoomdle.ws.bean.GetCartBeanV3;
import com.garvivex.zoomdle.ws.bean.GetCategoryProductBeanV2;
import com.garvivex.zoomdle.ws.bean.GetCountriesListBean;
import com.garvivex.zoomdle.ws.bean.GetCustomerBean;
import com.garvivex.zoomdle.ws.bean.GetInterstitialBeanV2;
import com.garvivex.zoomdle.ws.bean.GetOrderBeanV3;
import com.garvivex.zoomdle.ws.bean.GetPersonalShopperEventBean;
import com.garvivex.zoomdle.ws.bean.GetPersonalShopperLookLikeBean;
import com.garvivex.zoomdle.ws.bean.GetPersonalShopperProfileBean;
import com.garvivex.zoomdle.ws.bean.GetProductBeanV3;
import com.garvivex.zoomdle.ws.bean.GetWishListBeanV3;
import com.garvivex.zoomdle.ws.bean.ListOrderHistoryBeanV3;
import com.garvivex.zoomdle.ws.bean.LtuSendTriggerResponse;
import com.garvivex.zoomdle.ws.bean.PaymentRealizeBean;
import com.garvivex.zoomdle.ws.bean.ProductCartBean;
import com.garvivex.zoomdle.ws.bean.ResponseCancelOrderBeanV3;
import com.garvivex.zoomdle.ws.bean.ResponseFailBeanV3;
import com.garvivex.zoomdle.ws.bean.ResponseSuccessBeanV3;
import com.garvivex.zoomdle.ws.bean.SearchResultBeanV3;
import com.garvivex.zoomdle.ws.bean.ToOrderBeanV3;
import com.garvivex.zoomdle.ws.bean.UpdateZoomdleAppBean;
import com.garvivex.zoomdle.ws.requestbody.ResponseV3Deserializer;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiAddPersonalShopperRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiAddToCartRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiAddToWishListRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiApplyCouponRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiAssociateAddressToCartRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiAssociateCustomerRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiAuthenticateRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiCalculateShippingFeeRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiCancelOrderBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiCategoryRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiCheckUpdateRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiCreateCustomerAddressRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiCreateCustomerRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiDeleteCustomerAddressRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiDeleteFromCartRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiGetCartRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiGetCategoryProductsRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiGetCustomerRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiGetFilteredProductsRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiGetInterstitialRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiGetOrderRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiGetPersonalShopperEventBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiGetPersonalShopperLookLikeBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiGetPersonalShopperProfileRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiGetWishListRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiListAddressRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiListOrderHistoryRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiNoParamRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiProductRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiRemoveCouponRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiRemoveFromWishListRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiResetCustomerPasswordRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiSearchRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiSetPaymentDataRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiSetPersonalShopperRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiUpdateCustomerAddressRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiUpdateCustomerPasswordRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.NewApiUpdateCustomerRequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.builder.RequestBodyBuilder;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAddPersonalShopperRequestNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAddToCartAddressNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAddToWishListNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestApplyCouponNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAssociateAddressToCartNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAssociateCustomerToCartNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAuthenticateNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestCalculateShippingFeeNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestCancelOrderNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestCheckUpdateNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestCreateCustomerAddressNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestCreateCustomerNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestDeleteCustomerAddressNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestDeleteFromCartNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetCartNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetCategoryNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetCategoryProductsNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetCustomerIdNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetFilteredProductsNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetInterstitialNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetOrderNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetPersonalShopperLookLikeNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetPersonalShopperProfileNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetProductNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetWishListNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestListAddressNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestListOrderHistoryNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestRemoveCouponNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestRemoveFromWishListNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestResetCustomerPasswordNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestSearchNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestSetPaymentDataNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestSetPersonalShopperProfileNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestUpdateCustomerAddressNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestUpdateCustomerNewApi;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestUpdateCustomerPasswordNewApi;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Executors;

import org.abstractj.kalium.crypto.Random;
import org.abstractj.kalium.crypto.SecretBox;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * All communications with the webservice have to be done through this class.
 */
public class WsCallManager {

    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static WsCallManager instance;
    /**
     * Adapter for the HTTPS configuration; it backs zoomdleServiceHttps, which getSecureService
     * returns.
     */
    private RestAdapter secureRestAdapter;
    /**
     * Adapter behind getV2Service. Nearly every call method in this class sends its request
     * through it.
     */
    private RestAdapter apiV2RestAdapter;
    private RestAdapter updateApiRestAdapter;
    /**
     * Adapter for the personal shopper endpoint; the callSetPersonalShopperProfile,
     * callGetPersonalShopper* and callAddPersonalShopperRequest methods go through the service
     * built on it.
     */
    private RestAdapter personnalRestAdapter;
    /**
     * Adapter for the endpoint used only by callLtuSendTrigger.
     */
    private RestAdapter ltulRestAdapter;
    private ZoomdleApiService zoomdleServiceHttps;
    /**
     * Same ZoomdleApiService interface as the other two ZoomdleApiService fields; only the base
     * URL of its adapter differs, so one interface method can reach different servers depending on
     * which field is used.
     */
    private ZoomdleApiService zoomdleV2ServiceHttp;
    private UpdateApiService updateApiService;
    private ZoomdleApiService personalShopperApiService;
    private LtuApiService ltuApiService;
    /**
     * Shared by the converters of every adapter and by getEncodedData, so request JSON and
     * response parsing agree. Java field names become lower case with underscores (productId is
     * written as product_id), dates use the ISO-like pattern with milliseconds, and
     * GenericResponseBeanV3 is parsed by ResponseV3Deserializer instead of plain reflection.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).registerTypeAdapter(GenericResponseBeanV3.class, new ResponseV3Deserializer()).create();

    /**
     * Private so that instances come only from getInstance. Builds all five adapters up front and
     * then creates the typed service proxies from them; each adapter gets its own RetrofitConfig
     * object so per-adapter changes such as endpoint or executor do not leak into the others.
     */
    private WsCallManager() {

        // One converter wrapping the shared Gson, set on every config below.
        GsonConverter gsonConverter = new GsonConverter(gson);

        RetrofitConfig httpConfig = RetrofitConfigFactory.getHttpConfig();
        httpConfig.setGsonConverter(gsonConverter);
        RetrofitConfig httpsConfig = RetrofitConfigFactory.getHttpsConfig();
        httpsConfig.setGsonConverter(gsonConverter);

        // The HTTPS adapter keeps the endpoint and settings supplied by
        // RetrofitConfigFactory.getHttpsConfig.
        secureRestAdapter = configRestAdapter(httpsConfig);

        RetrofitConfig httpDevConfig = RetrofitConfigFactory.getHttpConfig();
        httpDevConfig.setGsonConverter(gsonConverter);
        // Only this adapter gets a fixed pool of four threads, so at most four of the V2 requests
        // run at once and further ones queue in the pool.
        httpDevConfig.setExecutor(Executors.newFixedThreadPool(4));
        apiV2RestAdapter = configRestAdapter(httpDevConfig);

        RetrofitConfig updateHttpDevConfig = RetrofitConfigFactory.getHttpConfig();
        // The `zoomdle.server` system property overrides the endpoint when set; otherwise the
        // built-in default is used.
        updateHttpDevConfig.setEndPoint(System.getProperty("zoomdle.server", "http://update-service.example/api"));
        updateHttpDevConfig.setGsonConverter(gsonConverter);
        updateApiRestAdapter = configRestAdapter(updateHttpDevConfig);

        RetrofitConfig personalShopperConfig = RetrofitConfigFactory.getHttpConfig();
        // Reads the same `zoomdle.server` property as the update adapter, so when it is set both
        // adapters point at the same server.
        personalShopperConfig.setEndPoint(System.getProperty("zoomdle.server", "http://shopper-service.example/api"));
        personalShopperConfig.setGsonConverter(gsonConverter);
        personnalRestAdapter = configRestAdapter(personalShopperConfig);

        RetrofitConfig ltuConfig = RetrofitConfigFactory.getHttpConfig();
        // With `zoomdle.server` set, this endpoint becomes that server plus "/ltu"; without it, a
        // fixed HTTPS endpoint is used.
        ltuConfig.setEndPoint(System.getProperty("zoomdle.server") != null ? System.getProperty("zoomdle.server") + "/ltu" : "https://cloud.ltutech.com/api/v1");
        ltuConfig.setGsonConverter(gsonConverter);
        ltulRestAdapter = configRestAdapter(ltuConfig);

        // Proxies are created last, after every adapter has been built; each proxy turns annotated
        // interface calls into HTTP requests against its adapter's endpoint.
        zoomdleServiceHttps = secureRestAdapter.create(ZoomdleApiService.class);
        zoomdleV2ServiceHttp = apiV2RestAdapter.create(ZoomdleApiService.class);
        updateApiService = updateApiRestAdapter.create(UpdateApiService.class);
        personalShopperApiService = personnalRestAdapter.create(ZoomdleApiService.class);
        ltuApiService = ltulRestAdapter.create(LtuApiService.class);
    }

    /**
     * Turns a RetrofitConfig into a RestAdapter. Log level and endpoint are always applied; the
     * converter, HTTP client, request interceptor and executor are applied only when the config
     * supplies them, otherwise Retrofit's own defaults stay in place.
     */
    private RestAdapter configRestAdapter(RetrofitConfig config) {
        RestAdapter.Builder adapterBuilder = new RestAdapter.Builder();
        adapterBuilder.setLogLevel(config.getLogLevel())
                .setEndpoint(config.getEndPoint());
        if (config.getGsonConverter() != null)
            adapterBuilder.setConverter(config.getGsonConverter());
        if (config.getOkClient() != null)
            adapterBuilder.setClient(config.getOkClient());
        if (config.getRequestInterceptor() != null)
            adapterBuilder.setRequestInterceptor(config.getRequestInterceptor());
        // The config's executor becomes the HTTP executor; null is passed for the callback
        // executor, leaving that choice to Retrofit.
        if (config.getExecutor() != null)
            adapterBuilder.setExecutors(config.getExecutor(), null);
        return adapterBuilder.build();
    }

    /**
     * Synchronized on the class so two threads calling at the same time cannot both see null and
     * build two managers with separate adapters and pools.
     */
    public synchronized static WsCallManager getInstance() {
        if (instance == null) {
            instance = new WsCallManager();
        }
        return instance;
    }

    /**
     * Service on the V2 adapter; the target of nearly all request methods below.
     */
    public ZoomdleApiService getV2Service() {
        return zoomdleV2ServiceHttp;
    }

    /**
     * Service bound to the HTTPS adapter; no method in this class calls through it.
     */
    public ZoomdleApiService getSecureService() {
        return zoomdleServiceHttps;
    }

    /**
     * Service exposing the `.php` update route on the update endpoint.
     */
    public UpdateApiService getUpdateService() {
        return updateApiService;
    }

    /**
     * Service on the personal shopper adapter; it shares the ZoomdleApiService interface, so only
     * the profile and request routes make sense against its endpoint.
     */
    public ZoomdleApiService getPersonalShopperService() {
        return personalShopperApiService;
    }

    /**
     * Requests the address list of one customer. Like the other GET calls, the encrypted body
     * travels in the `data` query string, and the ListCustomerAddressEvent reaches listeners
     * through the subscriber.
     */
    public Subscription callListCustomerAddressV3(Context ctx, String customerId) {
        ZoomdleEvent event = new ListCustomerAddressEvent();
        Subscription subscription = null;
        // The builder captures the customer id. Its build() result is what gets turned into JSON
        // and encrypted.
        RequestBodyBuilder<DataRequestListAddressNewApi> rq = new NewApiListAddressRequestBodyBuilder(customerId);
        try {
            // Encryption runs on the calling thread before any network work; a failure here skips
            // the request entirely.
            String encoded64String = getEncodedData(ctx, rq.build());

            // Subscribing starts the request. The returned Subscription can be unsubscribed to
            // stop the event from being posted.
            subscription = getV2Service().listCustomerAddressV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            // In this path the event is flagged as an error but never posted on the bus, and the
            // caller gets null.
            event.setError(true);
        }
        return subscription;
    }

    /**
     * Logs a customer in with email and password, or with a Facebook id when one is given. The
     * password is passed to the builder as given, and the whole body is encrypted before it
     * reaches the query string.
     */
    public Subscription callAuthenticateV3(Context ctx, String email, String password, String facebookId, Map<String, String> facebookData) {
        Subscription subscription = null;

        ZoomdleEvent event;
        // A non-null facebookId alone selects the Facebook event type, so listeners can tell the
        // two login flows apart. The raw facebookData map rides along as the input tag, for use by
        // whoever handles the event.
        if (facebookId != null) {
            event = new AuthenticateWithFacebookEvent();
            event.setInputTag(facebookData);
        } else
            event = new AuthenticateEvent();

        // The same builder serves both flows; email, password and facebookId are all passed as
        // given, including nulls.
        RequestBodyBuilder<DataRequestAuthenticateNewApi> rq = new NewApiAuthenticateRequestBodyBuilder(email, password, facebookId);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            // Both flows hit the same authenticate route and both deliver an AuthenticateBean.
            subscription = getV2Service().authenticateV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
        }
        return subscription;
    }

    /**
     * Loads one customer by id; the result arrives as a GetCustomerEvent carrying a
     * GetCustomerBean.
     */
    public Subscription callGetCustomer(Context ctx, String customerId) {
        Subscription subscription;
        ZoomdleEvent event = new GetCustomerEvent();
        RequestBodyBuilder<DataRequestGetCustomerIdNewApi> rq = new NewApiGetCustomerRequestBodyBuilder(customerId);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().getCustomerV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }

        return subscription;
    }

    /**
     * Fetches a single past order by id. The event type is GetPreviousOrderEvent, not a generic
     * order event, which is what listeners must subscribe to.
     */
    public Subscription callGetOrder(Context ctx, String orderId) {
        Subscription subscription;
        ZoomdleEvent event = new GetPreviousOrderEvent();
        RequestBodyBuilder<DataRequestGetOrderNewApi> rq = new NewApiGetOrderRequestBodyBuilder(orderId);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().getOrderV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }

        return subscription;
    }

    /**
     * Asks the server for a new cart. The request body has no parameters; the product and quantity
     * never go to the server here.
     */
    public Subscription callCreateCartV3(Context ctx, String productId, int qty) {
        Subscription subscription;
        ZoomdleEvent event = new CreateCartEvent();

        ProductCartBean bean = new ProductCartBean();
        bean.productId = productId;
        bean.qty = qty;

        // productId and qty are kept only on the event, so the handler that receives the new cart
        // id can follow up, for example with callAddProductToCartV3 for that product and quantity.
        event.setInputTag(bean);

        // The no-parameter builder still produces an envelope that is encrypted, so even an empty
        // request carries a `data` value.
        RequestBodyBuilder<DataRequestNewApi> rq = new NewApiNoParamRequestBodyBuilder();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().createCartV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Loads a cart by id and posts a GetCartEvent with the GetCartBeanV3.
     */
    public Subscription callGetCart(Context ctx, String cartId) {
        Subscription subscription;
        ZoomdleEvent event = new GetCartEvent();
        RequestBodyBuilder<DataRequestGetCartNewApi> rq = new NewApiGetCartRequestBodyBuilder(cartId);

        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().getCartV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Asks the server to compute shipping fees for the given cart.
     */
    public Subscription callCalculateShippingFees(Context ctx, String cartId) {
        Subscription subscription;
        ZoomdleEvent event = new CalculateShippingFeeEvent();
        RequestBodyBuilder<DataRequestCalculateShippingFeeNewApi> rq = new NewApiCalculateShippingFeeRequestBodyBuilder(cartId);

        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().calculateShippingFeesV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Converts a cart into an order. kindOfPayment is not sent; it is kept as the event's input
     * tag for the listener that continues the payment flow.
     */
    public Subscription callToOrder(Context ctx, String cartId, WSPay.KindOfPayment kindOfPayment) {
        Subscription subscription;
        ZoomdleEvent event = new ToOrderEvent();
        event.setInputTag(kindOfPayment);
        // Reuses the shipping-fee builder because the request carries only the cart id, the same
        // shape as that call; only the route (`/cart/to_order`) differs.
        RequestBodyBuilder<DataRequestCalculateShippingFeeNewApi> rq = new NewApiCalculateShippingFeeRequestBodyBuilder(cartId);

        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().toOrderV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Lists the orders of a customer, posting a ListOrderHistoryEvent.
     */
    public Subscription callListOrderHistory(Context ctx, String customerId) {
        Subscription subscription;
        ZoomdleEvent event = new ListOrderHistoryEvent();
        RequestBodyBuilder<DataRequestListOrderHistoryNewApi> rq = new NewApiListOrderHistoryRequestBodyBuilder(customerId);

        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().listOrderHistoryV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * First of the POST-style calls: the encrypted body goes into a multipart form part named
     * `data` instead of the query string. If building or encrypting throws, nothing is posted and
     * the caller receives null.
     */
    public Subscription callCreateCustomerAddressV3(Context ctx, String customerId, AddressModel addressModel) {
        Subscription subscription = null;

        ZoomdleEvent event = new CreateCustomerAddressEvent();
        RequestBodyBuilder<DataRequestCreateCustomerAddressNewApi> rq = new NewApiCreateCustomerAddressRequestBodyBuilder(customerId, addressModel);
        // A fresh multipart container per call; parts added to it are sent as the request body.
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            // The part name `data` is the same key the GET routes use as their query parameter.
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().createCustomerAddressV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Updates an existing address. The AddressModel is attached as the input tag, so the listener
     * can refresh its local copy with what was sent.
     */
    public Subscription callUpdateCustomerAddressV3(Context ctx, String customerId, AddressModel addressModel) {
        Subscription subscription = null;

        ZoomdleEvent event = new UpdateCustomerAddressEvent();
        event.setInputTag(addressModel);

        RequestBodyBuilder<DataRequestUpdateCustomerAddressNewApi> rq = new NewApiUpdateCustomerAddressRequestBodyBuilder(customerId, addressModel);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();

        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().updateCustomerAddressV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Deletes one address by its id. No customer id is sent, so the address id alone identifies
     * the record.
     */
    public Subscription callDeleteCustomerAddressV3(Context ctx, String addressId) {
        Subscription subscription = null;

        ZoomdleEvent event = new DeleteCustomerAddressEvent();
        RequestBodyBuilder<DataRequestDeleteCustomerAddressNewApi> rq = new NewApiDeleteCustomerAddressRequestBodyBuilder(addressId);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().deleteCustomerAddressV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Creates a customer asynchronously. storeId, groupId and websiteId go into the request
     * unchanged, and the UserModel is attached to the event for the listener.
     */
    public Subscription callCreateCustomerV3(Context ctx, String password, UserModel userModel, String avatarImg, int storeId, int groupId, int websiteId, String facebookId) {
        Subscription subscription = null;

        ZoomdleEvent event = new CreateCustomerEvent();
        // Attaching the submitted model lets the listener combine it with the id returned in the
        // response.
        event.setInputTag(userModel);

        RequestBodyBuilder<DataRequestCreateCustomerNewApi> rq = new NewApiCreateCustomerRequestBodyBuilder(password, userModel, avatarImg, storeId, groupId, websiteId, facebookId);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().createCustomerV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Changes a password; both the old and the new password are encrypted inside the body before
     * sending.
     */
    public Subscription callUpdateCustomerPassword(Context ctx, String newPassword, String oldPassword, String customerId) {
        Subscription subscription = null;

        ZoomdleEvent event = new UpdateCustomerPasswordEvent();

        RequestBodyBuilder<DataRequestUpdateCustomerPasswordNewApi> rq = new NewApiUpdateCustomerPasswordRequestBodyBuilder(newPassword, oldPassword, customerId);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));

            subscription = getV2Service().updateCustomerPassword(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Triggers the server's forgot-password route for the given email; the only input is that
     * address.
     */
    public Subscription callResetCustomerPassword(Context ctx, String email) {
        Subscription subscription = null;

        ZoomdleEvent event = new ResetCustomerPasswordEvent();

        RequestBodyBuilder<DataRequestResetCustomerPasswordNewApi> rq = new NewApiResetCustomerPasswordRequestBodyBuilder(email);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));

            subscription = getV2Service().resetCustomerPassword(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Sends every profile field in one update. The result arrives as a GetCustomerBean, the same
     * bean that callGetCustomer delivers.
     */
    public Subscription callUpdateCustomerV3(Context ctx, String customerId, String email, String password, String gender, String firstName, String lastName, String facebookId, String birthDate, String avatarImg) {
        Subscription subscription = null;
        ZoomdleEvent event = new UpdateCustomerEvent();
        RequestBodyBuilder<DataRequestUpdateCustomerNewApi> rq = new NewApiUpdateCustomerRequestBodyBuilder(customerId, email, password, gender, firstName, lastName, facebookId, birthDate, avatarImg);

        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));

            subscription = getV2Service().updateCustomerV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Cancels one order of one customer; the ResponseCancelOrderBeanV3 arrives in a
     * CancelOrderEvent.
     */
    public Subscription callCancelOrderV3(Context ctx, String customerId, String orderId) {
        Subscription subscription;
        ZoomdleEvent event = new CancelOrderEvent();

        RequestBodyBuilder<DataRequestCancelOrderNewApi> rq = new NewApiCancelOrderBodyBuilder(customerId, orderId);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());

            MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().cancelOrder(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            // The exception message is read and discarded; the caller only sees a null
            // Subscription.
            e.getMessage();
            subscription = null;
        }
        return subscription;
    }

    /**
     * Blocking version of callCreateCustomerV3. The calling thread waits for the HTTP response, no
     * event is posted, and any failure (encryption, network or HTTP error) yields null.
     */
    public CustomerCreateBeanV3 callCreateCustomerSynch(Context ctx, UserModel userModel, String avatarImg, String password, int storeId, int groupId, int websiteId, String facebookId) {
        CustomerCreateBeanV3 rt = null;
        RequestBodyBuilder<DataRequestCreateCustomerNewApi> rq = new NewApiCreateCustomerRequestBodyBuilder(password, userModel, avatarImg, storeId, groupId, websiteId, facebookId);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            // The interface method returns a bean rather than an Observable, so Retrofit runs it
            // synchronously on this thread.
            rt = getV2Service().createCustomerSynch(multipartTypedOutputData);
        } catch (Exception e) {
            e.getMessage();
        }
        return rt;
    }

    /**
     * Adds a quantity of one product to a cart. The product id is kept as the input tag so the
     * listener knows which product the result is about.
     */
    public Subscription callAddProductToCartV3(Context ctx, String cartId, String productId, int qty) {
        Subscription subscription = null;

        ZoomdleEvent event = new AddProductToCartEvent();
        // Only the product id is tagged here, not the quantity; callUpdateProductInCartV3 tags
        // both.
        event.setInputTag(productId);
        RequestBodyBuilder<DataRequestAddToCartAddressNewApi> rq = new NewApiAddToCartRequestBodyBuilder(cartId, productId, qty);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().addProductToCartV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Changes the quantity of a product already in the cart. Product and quantity are wrapped in a
     * ProductCartBean for the listener.
     */
    public Subscription callUpdateProductInCartV3(Context ctx, String cartId, String productId, int qty) {
        Subscription subscription = null;

        ZoomdleEvent event = new UpdateProductInCartEvent();

        ProductCartBean bean = new ProductCartBean();
        bean.productId = productId;
        bean.qty = qty;
        event.setInputTag(bean);

        // Uses the same builder and body shape as adding; only the route `/cart/product/update`
        // differs.
        RequestBodyBuilder<DataRequestAddToCartAddressNewApi> rq = new NewApiAddToCartRequestBodyBuilder(cartId, productId, qty);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().updateProductInCartV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Removes a product from the cart, tagging the event with the product id.
     */
    public Subscription callDeleteProductFromCartV3(Context ctx, String cartId, String productId) {
        Subscription subscription = null;

        ZoomdleEvent event = new DeleteProductFromCartEvent();
        event.setInputTag(productId);

        RequestBodyBuilder<DataRequestDeleteFromCartNewApi> rq = new NewApiDeleteFromCartRequestBodyBuilder(cartId, productId);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().deleteProductFromCartV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Links a cart to a customer. The mode string is passed unchanged to the builder and is not
     * interpreted in this class.
     */
    public Subscription callAssociateCustomerV3(Context ctx, String cartId, String customerId, int storeId, int groupId, int websiteId, String mode) {
        Subscription subscription = null;
        ZoomdleEvent event = new AssociateCustomerToCartEvent();

        RequestBodyBuilder<DataRequestAssociateCustomerToCartNewApi> rq = new NewApiAssociateCustomerRequestBodyBuilder(cartId, customerId, storeId, groupId, websiteId, mode);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().associateCustomerV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Sets the shipping and billing addresses of a cart in one request; the two ids may be the
     * same address.
     */
    public Subscription callAssociateAddressV3(Context ctx, String cartId, String shippingAddessId, String billingAddessId) {
        Subscription subscription = null;

        ZoomdleEvent event = new AssociateAddressToCartEvent();

        RequestBodyBuilder<DataRequestAssociateAddressToCartNewApi> rq = new NewApiAssociateAddressToCartRequestBodyBuilder(cartId, shippingAddessId, billingAddessId);

        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().associateAddressToCartV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Reports a payment outcome for an order. A PaymentRealizeBean mirroring the submitted values
     * is attached to the event so the listener can act on the same status and ids.
     */
    public Subscription callSetPaymentData(Context ctx, String paymentMode, int status, String errorMessage, String transactionId, String orderId, String paymentInfo) {
        Subscription subscription = null;

        ZoomdleEvent event = new SetPaymentDataEvent();

        // errorMessage is stored in the bean's ncError field and transactionId in paymentId;
        // paymentInfo is sent to the server but not kept on the bean.
        PaymentRealizeBean bean = new PaymentRealizeBean();
        bean.status = status;
        bean.ncError = errorMessage;
        bean.orderId = orderId;
        bean.paymentId = transactionId;
        bean.method = paymentMode;
        event.setInputTag(bean);

        RequestBodyBuilder<DataRequestSetPaymentDataNewApi> rq = new NewApiSetPaymentDataRequestBodyBuilder(paymentMode, status, errorMessage, transactionId, orderId, paymentInfo);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().setPaymentDataV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Applies a coupon code to a cart. The code is kept as the input tag so a failure such as
     * APPLY_COUPON_FAILED (server code 16) can be shown with the code that was tried.
     */
    public Subscription callApplyCoupon(Context ctx, String cartId, String couponCode) {
        Subscription subscription = null;

        ZoomdleEvent event = new ApplyCouponEvent();
        event.setInputTag(couponCode);
        RequestBodyBuilder<DataRequestApplyCouponNewApi> rq = new NewApiApplyCouponRequestBodyBuilder(cartId, couponCode);

        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().applyCouponV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Removes whatever coupon is on the cart; only the cart id is sent.
     */
    public Subscription callRemoveCoupon(Context ctx, String cartId) {
        Subscription subscription = null;

        ZoomdleEvent event = new RemoveCouponEvent();
        RequestBodyBuilder<DataRequestRemoveCouponNewApi> rq = new NewApiRemoveCouponRequestBodyBuilder(cartId);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().removeCouponV3(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Loads one product and chooses the event type from eventClass. The test is isAssignableFrom,
     * so CrossSaleEvent is checked first and wins for CrossSaleEvent or any of its supertypes;
     * GetProductEvent is picked only when that check fails.
     */
    public Subscription callGetProductV3(final Context ctx, String productId, final Class eventClass, String callerId) {
        Subscription subscription = null;

        ZoomdleEvent event = null;
        // eventClass must be CrossSaleEvent, GetProductEvent or a supertype of one of them;
        // otherwise event stays null.
        if (eventClass.isAssignableFrom(CrossSaleEvent.class))
            event = new CrossSaleEvent();
        else if (eventClass.isAssignableFrom(GetProductEvent.class))
            event = new GetProductEvent();
        // The caller id lets several screens that request products at once tell which event
        // answers their own request.
        event.setCallerId(callerId);

        RequestBodyBuilder<DataRequestGetProductNewApi> rq = new NewApiProductRequestBodyBuilder(productId);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            // The subscriber is subclassed so the product can be stored before listeners hear
            // about it.
            subscription = getV2Service().getProductV3(encoded64String)
                    .subscribe(new RetrofitSubscriber<GetProductBeanV3>(event) {
                        @Override
                        public void onNext(GetProductBeanV3 bean) {
                            // Saving first means a listener reacting to the event can already read
                            // the product from the database.
                            bean.data.saveInDb(ctx);
                            super.onNext(bean);
                        }
                    });
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Loads the category tree under a category id and posts a CategoryTreeEvent tagged with the
     * caller id.
     */
    public Subscription callGetCategoryTreeV3(final Context ctx, String categoryId, String callerId) {
        Subscription subscription;

        ZoomdleEvent event = new CategoryTreeEvent();
        event.setCallerId(callerId);

        RequestBodyBuilder<DataRequestGetCategoryNewApi> rq = new NewApiCategoryRequestBodyBuilder(categoryId);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().getCategoryTree(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception ex) {
            // The stack trace is printed, and as in the other flagged paths the event is not
            // posted.
            ex.printStackTrace();
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Returns the raw tree Observable instead of subscribing, so the caller decides when the
     * request runs and handles the result itself. Nothing is posted on the bus on this path.
     */
    public Observable<CategoryTreeBeanV3> callGetCategoryTreeV3Obserable(final Context ctx, String categoryId, String callerId) {
        ZoomdleEvent event = new CategoryTreeEvent();
        event.setCallerId(callerId);

        RequestBodyBuilder<DataRequestGetCategoryNewApi> rq = new NewApiCategoryRequestBodyBuilder(categoryId);
        String encoded64String;
        try {
            encoded64String = getEncodedData(ctx, rq.build());
        } catch (Exception e) {
            e.printStackTrace();
            // A null return means encryption failed and no request was built; callers must check
            // for it before subscribing.
            return null;
        }
        // Nothing is sent until the caller subscribes to this Observable.
        return getV2Service().getCategoryTree(encoded64String);
    }

    /**
     * Loads the details of one category through the `get` route; the result type is the same
     * CategoryTreeBeanV3 used for the tree.
     */
    public Subscription callGetCategoryV2(Context ctx, String categoryId, String callerId) {
        Subscription subscription;
        ZoomdleEvent event = new GetCategoryEvent();
        event.setCallerId(callerId);
        RequestBodyBuilder<DataRequestGetCategoryNewApi> rq = new NewApiCategoryRequestBodyBuilder(categoryId);

        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().getCategoryInfoV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Loads a page of products in a category. pageOffset and pageLimit go straight into the
     * request, and the category id is kept as the input tag so listeners can match pages to
     * categories.
     */
    public Subscription callGetCategoryProductsV2(final Context ctx, String callerId, String categoryId, int pageOffset, int pageLimit) {
        Subscription subscription;
        ZoomdleEvent event = new GetCategoryProductEvent();
        event.setCallerId(callerId);
        // Both caller id and category id are set, so a listener can match on either.
        event.setInputTag(categoryId);

        RequestBodyBuilder<DataRequestGetCategoryProductsNewApi> rq = new NewApiGetCategoryProductsRequestBodyBuilder(categoryId, pageOffset, pageLimit);

        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().getListProductsV2(encoded64String)
                    .subscribe(new RetrofitSubscriber<GetCategoryProductBeanV2>(event) {
                        @Override
                        public void onNext(GetCategoryProductBeanV2 bean) {
                            // The whole page is written to the database before the event is
                            // posted, as with single products.
                            bean.saveInDb(ctx);
                            super.onNext(bean);
                        }
                    });
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Loads a page of products filtered by category, search text and a FilterModel. The builder
     * receives category before searchedText, the reverse of this method's parameter order.
     */
    public Subscription callGetFilteredProductsV2(final Context ctx, String callerId, String searchedText, String category, FilterModel filterModel, int pageOffset, int pageLimit) {
        Subscription subscription;

        ZoomdleEvent event = new GetFilteredCategoryProductEvent();
        event.setCallerId(callerId);

        RequestBodyBuilder<DataRequestGetFilteredProductsNewApi> rq = new NewApiGetFilteredProductsRequestBodyBuilder(category, searchedText, filterModel, pageOffset, pageLimit);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().getFilteredListProductsV2(encoded64String)
                    .subscribe(new RetrofitSubscriber<GetCategoryProductBeanV2>(event) {
                        @Override
                        public void onNext(GetCategoryProductBeanV2 bean) {
                            // Filtered pages are stored the same way as plain category pages.
                            bean.saveInDb(ctx);
                            super.onNext(bean);
                        }
                    });
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Runs a text search with paging. Unlike the product list calls, the results are not saved to
     * the database before the event is posted.
     */
    public Subscription callSearchlV3(Context ctx, String searchText, String callerId, int pageOffset, int pageLimit) {

        Subscription subscription;
        ZoomdleEvent event = new SearchResultEvent();
        event.setCallerId(callerId);
        RequestBodyBuilder<DataRequestSearchNewApi> rq = new NewApiSearchRequestBodyBuilder(searchText, pageOffset, pageLimit);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().searchV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }

        return subscription;
    }

    /**
     * Adds a product to a customer's wish list. A product that is already on it is expected to
     * come back with code 30, mapped to ALREADY_IN_WISHLIST.
     */
    public Subscription callAddToWishListV3(Context ctx, String customerId, String productId) {
        Subscription subscription;
        ZoomdleEvent event = new AddToWishListEvent();

        RequestBodyBuilder<DataRequestAddToWishListNewApi> rq = new NewApiAddToWishListRequestBodyBuilder(customerId, productId);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().addToWishList(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Removes a product from a customer's wish list.
     */
    public Subscription callRemoveFromWishListV3(Context ctx, String customerId, String productId) {
        Subscription subscription;
        ZoomdleEvent event = new RemoveFromWishListEvent();
        RequestBodyBuilder<DataRequestRemoveFromWishListNewApi> rq = new NewApiRemoveFromWishListRequestBodyBuilder(customerId, productId);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getV2Service().removeFromWishList(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Fetches the wish list of a customer. If building the body fails, the event is neither
     * flagged nor posted.
     */
    public Subscription callGetWishListV3(Context ctx, String customerId) {
        Subscription subscription = null;

        ZoomdleEvent event = new GetWishListEvent();
        RequestBodyBuilder<DataRequestGetWishListNewApi> rq = new NewApiGetWishListRequestBodyBuilder(customerId);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().getWishList(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Sends a parameterless ping. No Subscription is returned, so the request cannot be cancelled
     * and its PingEvent arrives only on the bus.
     */
    public void callPingServer(Context ctx) {
        ZoomdleEvent event = new PingEvent();
        RequestBodyBuilder<DataRequestNewApi> rq = new NewApiNoParamRequestBodyBuilder();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            getV2Service().pingServer(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
        }
    }

    /**
     * Fetches the country list; like the ping, it is fire-and-forget, with the result delivered
     * only as a GetCountriesListEvent.
     */
    public void callGetCountriesList(Context ctx) {
        ZoomdleEvent event = new GetCountriesListEvent();
        RequestBodyBuilder<DataRequestNewApi> rq = new NewApiNoParamRequestBodyBuilder();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            getV2Service().getCountries(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
        }
    }

    /**
     * Requests the interstitial for a screen resolution string. The builder also receives the
     * Context, so it can add device data of its own.
     */
    public Subscription callGetInterstitialV3(Context ctx, String resolution) {
        Subscription subscription;
        ZoomdleEvent event = new GetInterstitialEvent();
        // The Context is passed to the builder here in addition to getEncodedData, unlike the
        // other builders.
        RequestBodyBuilder<DataRequestGetInterstitialNewApi> rq = new NewApiGetInterstitialRequestBodyBuilder(ctx, resolution);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().getInterstitialV3(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Asks whether a newer app version exists. It uses the V2 service's `/custom/latest_version`
     * route, not updateApiService.
     */
    public Subscription callUpdateApp(Context ctx, String currentVersion) {
        Subscription subscription;
        ZoomdleEvent event = new UpdateZoomdleAppEvent();
        // The application name comes from the ws_application_name string resource, so a build with
        // a different resource reports a different app.
        RequestBodyBuilder<DataRequestCheckUpdateNewApi> rq = new NewApiCheckUpdateRequestBodyBuilder(currentVersion, ctx.getString(R.string.ws_application_name));
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getV2Service().checkForUpdate(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Saves the personal shopper survey answers. This goes to the personal shopper adapter, not
     * the V2 one; budget bounds and the brand and look arrays are passed to the builder as given.
     */
    public Subscription callSetPersonalShopperProfile(Context ctx, String customerId, int budgetFrom, int budgetTo, String gender, String topSize, String pantSize, String shoesSize, String[] brands, String[] looks) {
        Subscription subscription = null;
        ZoomdleEvent event = new SetPersonalShopperEvent();
        RequestBodyBuilder<DataRequestSetPersonalShopperProfileNewApi> rq = new NewApiSetPersonalShopperRequestBodyBuilder(customerId, budgetFrom, budgetTo, gender, topSize, pantSize, shoesSize, brands, looks);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            // The same ZoomdleApiService interface, but the call travels to the personal shopper
            // endpoint.
            subscription = getPersonalShopperService().setPersonalShopperProfile(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Reads a customer's saved personal shopper profile; the answer arrives as a
     * GetPersonalShopperSurveyInfoEvent.
     */
    public Subscription callGetPersonalShopperProfile(Context ctx, String customerId) {
        Subscription subscription;
        ZoomdleEvent event = new GetPersonalShopperSurveyInfoEvent();
        RequestBodyBuilder<DataRequestGetPersonalShopperProfileNewApi> rq = new NewApiGetPersonalShopperProfileRequestBodyBuilder(customerId);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getPersonalShopperService().getPersonalShopperProfile(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Loads looks for a gender, asking for the phone variant unless UIUtils reports a tablet. The
     * gender is tagged so the listener knows which set it received.
     */
    public Subscription callGetPersonalShopperLookLike(Context ctx, String gender) {
        Subscription subscription;
        ZoomdleEvent event = new GetPersonalShopperLookLikeEvent();
        event.setInputTag(gender);
        // isPhone is the negation of isTablet: true on any device UIUtils does not classify as a
        // tablet.
        boolean isPhone = false;
        if (!UIUtils.isTablet(ctx)) {
            isPhone = true;

        }
        RequestBodyBuilder<DataRequestGetPersonalShopperLookLikeNewApi> rq = new NewApiGetPersonalShopperLookLikeBodyBuilder(gender, isPhone);
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getPersonalShopperService().getPersonalShopperLookLike(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Loads personal shopper events; the request has no parameters beyond those the builder adds.
     */
    public Subscription callGetPersonalShopperEvent(Context ctx) {
        Subscription subscription;
        ZoomdleEvent event = new GetPersonalShopperEventsEvent();
        RequestBodyBuilder<DataRequestNewApi> rq = new NewApiGetPersonalShopperEventBodyBuilder();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            subscription = getPersonalShopperService().getPersonalShopperEvent(encoded64String)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
            event.setError(true);
            subscription = null;
        }
        return subscription;
    }

    /**
     * Files a personal shopper request with contact and preference details. It reuses
     * SetPersonalShopperEvent, so the callerId is what separates its answer from
     * callSetPersonalShopperProfile on the bus.
     */
    public Subscription callAddPersonalShopperRequest(Context ctx, String callerId, String customerId, String comingFrom, String type, String productId, String email,
                                                      String tel, String contactInterval, int budget, String[] brands, String[] colors, String productType, String occasion, String image) {
        Subscription subscription = null;
        ZoomdleEvent event = new SetPersonalShopperEvent();
        event.setCallerId(callerId);
        // The application name from resources goes last to the builder, labelling the request with
        // this app.
        String application = ctx.getString(R.string.ws_application_name);
        RequestBodyBuilder<DataRequestAddPersonalShopperRequestNewApi> rq = new NewApiAddPersonalShopperRequestBodyBuilder(customerId, comingFrom, type, productId,
                email, tel, contactInterval, budget, brands, colors, productType, occasion, image, application);
        MultipartTypedOutput multipartTypedOutputData = new MultipartTypedOutput();
        try {
            String encoded64String = getEncodedData(ctx, rq.build());
            multipartTypedOutputData.addPart("data", new TypedString(encoded64String));
            subscription = getPersonalShopperService().addPersonalShopperRequest(multipartTypedOutputData)
                    .subscribe(new RetrofitSubscriber(event));
        } catch (Exception e) {
        }
        return subscription;
    }

    /**
     * Uploads an image with a project id to the endpoint behind LtuApiService and waits for the
     * answer. Nothing is encrypted here; the authorization value is sent in the header as given,
     * and any exception yields null.
     */
    public LtuSendTriggerResponse callLtuSendTrigger(String authen, String projectId, byte[] img) {
        // The image bytes go out as an octet-stream part; a null img reaches TypedByteArray
        // unchanged.
        TypedByteArray typedImage = new TypedByteArray("application/octet-stream", img);
        TypedString typedProjectId = new TypedString(projectId);
        LtuSendTriggerResponse response = null;
        try {
            // Synchronous Retrofit call, so it blocks the calling thread until the response or an
            // error arrives.
            response = ltuApiService.sendTrigger(authen, typedImage, typedProjectId);
        } catch (Exception e) {

        }
        return response;
    }

    // Encrypts the JSON request with the asset key and returns base64(nonce + ciphertext)
    private String getEncodedData(Context ctx, DataRequestNewApi data) {
        // SecretBox expects a 32-byte key, so exactly that many bytes are read from the asset.
        byte[] secretBytes = new byte[32];
        BufferedInputStream buf = null;
        try {
            // The key file is opened from the app's bundled assets on every call; nothing is
            // cached between requests.
            buf = new BufferedInputStream(ctx.getAssets().open("privateKey"));
        } catch (IOException e1) {
        }
        try {
            // A single read fills the buffer from offset 0, after which the stream is closed.
            buf.read(secretBytes, 0, secretBytes.length);
            buf.close();
        } catch (IOException e) {
        }
        // A new random nonce per request, so two identical JSON bodies still give different
        // ciphertexts.
        Random r = new Random();
        final SecretBox secretBox = new SecretBox(secretBytes);
        // 24 bytes is the nonce length the secret box construction requires.
        final byte[] nonce = r.randomBytes(24);
        // The request object is turned into JSON with the shared Gson (underscore field names) and
        // encrypted; the output is 16 bytes longer than the input because of the authentication
        // tag.
        byte[] encryptedMessage = secretBox.encrypt(nonce, gson.toJson(data).getBytes());
        // Buffer layout: nonce first, then the ciphertext, so the receiver can split off the first
        // 24 bytes to decrypt. For a 100-byte JSON body: 116 bytes of ciphertext plus 24 of nonce
        // gives 140 bytes.
        byte[] encryptedMessageWithNonce = new byte[encryptedMessage.length + nonce.length];
        int index = 0;
        // Index runs on across both loops, so the ciphertext starts right after the nonce, at
        // position 24.
        for (byte b : nonce)
            encryptedMessageWithNonce[index++] = b;
        for (byte b : encryptedMessage)
            encryptedMessageWithNonce[index++] = b;
        // NO_WRAP keeps the Base64 on one line, with no newlines to break the query string or form
        // part; 140 bytes become 188 characters.
        return Base64.encodeToString(encryptedMessageWithNonce, Base64.NO_WRAP);
    }

    /**
     * One interface for every backend route. Each GET takes the encrypted string as the `data`
     * query parameter, and each POST takes a multipart body holding a `data` part. Methods
     * returning Observable run when subscribed; createCustomerSynch returns its bean directly and
     * blocks.
     */
    public interface ZoomdleApiService {
        /**
         * Used only through the personal shopper service, as are the other `/ps/` routes.
         */
        @POST("/ps/request/add")
        Observable<AddPersonalShopperRequestBean> addPersonalShopperRequest(@Body MultipartTypedOutput data);

        @POST("/cart/product/add")
        Observable<GenericResponseBeanV3> addProductToCartV3(@Body MultipartTypedOutput data);

        @POST("/wishlist/add")
        Observable<GenericResponseBeanV3> addToWishList(@Body MultipartTypedOutput data);

        @POST("/cart/apply_coupon")
        Observable<GenericResponseBeanV3> applyCouponV3(@Body MultipartTypedOutput data);

        @POST("/cart/associate_address")
        Observable<GenericResponseBeanV3> associateAddressToCartV3(@Body MultipartTypedOutput data);

        @POST("/cart/associate_customer")
        Observable<GenericResponseBeanV3> associateCustomerV3(@Body MultipartTypedOutput data);

        /**
         * Credentials travel in the encrypted query string, not in a request body.
         */
        @GET("/customer/authenticate")
        Observable<AuthenticateBean> authenticateV3(@Query("data") String data);

        @GET("/cart/calculate_shipping_fees")
        Observable<CalculateShippingFeeBeanV3> calculateShippingFeesV3(@Query("data") String data);

        @POST("/order/cancel")
        Observable<ResponseCancelOrderBeanV3> cancelOrder(@Body MultipartTypedOutput data);

        @GET("/custom/latest_version")
        Observable<UpdateZoomdleAppBean> checkForUpdate(@Query("data") String data);

        @GET("/cart/create")
        Observable<CreateCartBeanV3> createCartV3(@Query("data") String data);

        @POST("/customer/address/create")
        Observable<CustomerCreateAddressBeanV3> createCustomerAddressV3(@Body MultipartTypedOutput data);

        /**
         * Same route as createCustomerV3; only the return type differs, which makes Retrofit call
         * it synchronously.
         */
        @POST("/customer/create")
        CustomerCreateBeanV3 createCustomerSynch(@Body MultipartTypedOutput data);

        @POST("/customer/create")
        Observable<CustomerCreateBeanV3> createCustomerV3(@Body MultipartTypedOutput data);

        @POST("/customer/address/delete")
        Observable<GenericResponseBeanV3> deleteCustomerAddressV3(@Body MultipartTypedOutput data);

        @POST("/cart/product/delete")
        Observable<GenericResponseBeanV3> deleteProductFromCartV3(@Body MultipartTypedOutput data);

        @GET("/cart/get")
        Observable<GetCartBeanV3> getCartV3(@Query("data") String data);

        @GET("/catalog/category/get")
        Observable<CategoryTreeBeanV3> getCategoryInfoV3(@Query("data") String data);

        @GET("/catalog/category/get_tree")
        Observable<CategoryTreeBeanV3> getCategoryTree(@Query("data") String data);

        @GET("/custom/list_countries")
        Observable<GetCountriesListBean> getCountries(@Query("data") String data);

        @GET("/customer/get")
        Observable<GetCustomerBean> getCustomerV3(@Query("data") String data);

        @GET("/catalog/product/filters")
        Observable<GetCategoryProductBeanV2> getFilteredListProductsV2(@Query("data") String data);

        @GET("/custom/get_interstital")
        Observable<GetInterstitialBeanV2> getInterstitialV3(@Query("data") String data);

        @GET("/catalog/category/list_products")
        Observable<GetCategoryProductBeanV2> getListProductsV2(@Query("data") String data);

        @GET("/customer/order/get")
        Observable<GetOrderBeanV3> getOrderV3(@Query("data") String data);

        @GET("/ps/service/getevent")
        Observable<GetPersonalShopperEventBean> getPersonalShopperEvent(@Query("data") String data);

        @GET("/ps/service/getlook")
        Observable<GetPersonalShopperLookLikeBean> getPersonalShopperLookLike(@Query("data") String data);

        @GET("/ps/profile/get")
        Observable<GetPersonalShopperProfileBean> getPersonalShopperProfile(@Query("data") String data);

        @GET("/catalog/product/get")
        Observable<GetProductBeanV3> getProductV3(@Query("data") String data);

        @GET("/wishlist/get")
        Observable<GetWishListBeanV3> getWishList(@Query("data") String data);

        @GET("/customer/address/list")
        Observable<CustomerAddressBeanV3> listCustomerAddressV3(@Query("data") String data);

        @GET("/customer/order/list")
        Observable<ListOrderHistoryBeanV3> listOrderHistoryV3(@Query("data") String data);

        /**
         * The response body is not parsed into a bean.
         */
        @GET("/custom/ping")
        Observable<Void> pingServer(@Query("data") String data);

        @POST("/cart/remove_coupon")
        Observable<GenericResponseBeanV3> removeCouponV3(@Body MultipartTypedOutput data);

        @POST("/wishlist/remove")
        Observable<GenericResponseBeanV3> removeFromWishList(@Body MultipartTypedOutput data);

        @POST("/customer/forgotpassword")
        Observable<GenericResponseBeanV3> resetCustomerPassword(@Body MultipartTypedOutput data);

        @GET("/catalog/search")
        Observable<SearchResultBeanV3> searchV3(@Query("data") String data);

        @POST("/cart/set_payment_data")
        Observable<GenericResponseBeanV3> setPaymentDataV3(@Body MultipartTypedOutput data);

        @POST("/ps/profile/set")
        Observable<ResponseSuccessBeanV3> setPersonalShopperProfile(@Body MultipartTypedOutput data);

        @GET("/cart/to_order")
        Observable<ToOrderBeanV3> toOrderV3(@Query("data") String data);

        @POST("/customer/address/update")
        Observable<GenericResponseBeanV3> updateCustomerAddressV3(@Body MultipartTypedOutput data);

        @POST("/customer/updatepassword")
        Observable<GenericResponseBeanV3> updateCustomerPassword(@Body MultipartTypedOutput data);

        @POST("/customer/update")
        Observable<GetCustomerBean> updateCustomerV3(@Body MultipartTypedOutput data);

        @POST("/ps/profile/update")
        Observable<GetCustomerBean> updatePersonalShopperProfile(@Body MultipartTypedOutput data);

        @POST("/cart/product/update")
        Observable<GenericResponseBeanV3> updateProductInCartV3(@Body MultipartTypedOutput data);
    }

    /**
     * Interface for the update adapter, pointing at the `.php` variant of the latest-version
     * route; no call method in this class uses it.
     */
    public interface UpdateApiService {
        @GET("/custom/latest_version.php")
        Observable<UpdateZoomdleAppBean> checkForUpdate(@Query("data") String data);
    }

    public interface OgoneApiService {
    }

    /**
     * Multipart upload API for callLtuSendTrigger; results come back synchronously as
     * LtuSendTriggerResponse.
     */
    public interface LtuApiService {
        /**
         * The image part name embeds `"; filename="image.jpg`, a known Retrofit 1 trick that makes
         * the part's Content-Disposition carry a filename, which the receiving server may need to
         * treat the part as a file.
         */
        @Multipart
        @POST("/queries")
        LtuSendTriggerResponse sendTrigger(@Header("Authorization") String authorization,
                                           @Part("image\"; filename=\"image.jpg\"") TypedByteArray image,
                                           @Part("projects") TypedString projectId);
    }

    /*
     * This class is use as generic success/error handler for all requests.
     */
    private static class RetrofitSubscriber<T> extends Subscriber<T> {

        /**
         * The event this subscriber fills and posts; each request gets its own event, so
         * subscribers are never reused across calls.
         */
        private ZoomdleEvent event;

        /**
         * The event must be non-null, since both onNext and onError write to it without checking.
         */
        public RetrofitSubscriber(ZoomdleEvent event) {
            this.event = event;
        }

        /**
         * No work on completion: the single response has already been handled in onNext.
         */
        @Override
        public void onCompleted() {

        }

        /**
         * Turns any transport or HTTP failure into a posted error event, so a failed request still
         * reaches listeners. No subscribeOn or observeOn is set here, so the post happens on
         * whichever thread Retrofit delivers the failure.
         */
        @Override
        public void onError(Throwable throwable) {
            event.setError(true);

            // Only RetrofitError carries a response or an error kind; other throwables skip these
            // checks.
            if (throwable instanceof RetrofitError) {
                Response response = ((RetrofitError) throwable).getResponse();
                if (response != null) {
                    // HTTP 504 (gateway timeout) is treated as the server being unreachable.
                    if (response.getStatus() == 504) {
                        event.setErrorType(ErrorType.SERVER_NOT_REACHABLE);
                    }
                } else {
                    // With no HTTP response at all, a network-kind failure (no connection,
                    // timeout) is classed as unreachable as well.
                    if (((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK) {
                        event.setErrorType(ErrorType.SERVER_NOT_REACHABLE);
                    }
                }
            }
            // Runs after the branches above for every failure, so the posted error type is
            // SERVER_NOT_REACHABLE whatever the cause.
            event.setErrorType(ZoomdleEvent.ErrorType.SERVER_NOT_REACHABLE);
            // Posting is the only way the failure reaches listeners; no value is returned to the
            // original caller.
            BusUtils.bus.post(event);
        }

        /**
         * Handles a parsed response. The bean's public `status` and `data` fields are read by
         * reflection so one subscriber can serve every bean type, and the event is posted whether
         * the outcome was success or failure.
         */
        @Override
        public void onNext(T o) {

            try {
                // getField finds only public fields (inherited ones too). A bean without a public
                // `status` field throws here and ends in the catch below as UNKNOWN.
                Field fieldStatus = Class.forName(o.getClass().getName()).getField("status");
                String status = (String) fieldStatus.get(o);

                // ResponseFailBeanV3 is checked first and read through its typed data field,
                // without reflection.
                if (o instanceof ResponseFailBeanV3) {
                    ResponseFailBeanV3 failBean = (ResponseFailBeanV3) o;
                    manageErrorMessage(event, failBean.data.error_code);
                } else {
                    // A status other than "fail" leaves the event as it was, that is, successful.
                    // A null status throws here and becomes UNKNOWN.
                    if (status.equals("fail")) {
                        // For other beans reporting failure, the `data` field is expected to hold
                        // a DataErrorForBean; any other type fails the cast and falls to UNKNOWN.
                        Field fieldDataError = Class.forName(o.getClass().getName()).getField("data");
                        DataErrorForBean errorBean = (DataErrorForBean) fieldDataError.get(o);
                        manageErrorMessage(event, errorBean.error_code);
                    }
                }
            } catch (Exception e) {
                // Any reflection or cast problem marks the event as failed with UNKNOWN, but the
                // bean is still attached and posted below.
                event.setError(true);
                event.setErrorType(ErrorType.UNKNOWN);
            }
            // The raw bean is attached in every case, so listeners can read partial data even when
            // isError is set.
            event.setMessage(o);
            BusUtils.bus.post(event);
        }

        /**
         * Maps the server's numeric error_code onto ErrorType and always sets the error flag, even
         * for codes without a specific case. For example, code 16 gives APPLY_COUPON_FAILED and
         * code 31 gives CUSTOMER_ALREADY_EXIST.
         */
        private void manageErrorMessage(ZoomdleEvent event, int errorCode) {
            event.setError(true);
            // Codes 2 to 32 each have their own case; the numbers must match the server's error
            // codes one for one.
            switch (errorCode) {
                case 2:
                    event.setErrorType(ErrorType.API_ERROR);
                    break;
                case 3:
                    event.setErrorType(ErrorType.API_INVALID_PARAMETERS);
                    break;
                case 4:
                    event.setErrorType(ErrorType.DATA_PARAMETERS_MISSING);
                    break;
                case 5:
                    event.setErrorType(ErrorType.CREDENTIAL_MISSING);
                    break;
                case 6:
                    event.setErrorType(ErrorType.CREDENTIAL_INVALID);
                    break;
                case 7:
                    event.setErrorType(ErrorType.ENCRYPTION_EMPTY);
                    break;
                case 8:
                    event.setErrorType(ErrorType.ENCRYPTION_ERROR);
                    break;
                case 9:
                    event.setErrorType(ErrorType.DECRYPTION_ERROR);
                    break;
                case 10:
                    event.setErrorType(ErrorType.OBJECT_LOADING_FAILED);
                    break;
                case 11:
                    event.setErrorType(ErrorType.LOGIN_FAILED);
                    break;
                case 12:
                    event.setErrorType(ErrorType.AUTHENT_GUEST_ERROR);
                    break;
                case 13:
                    event.setErrorType(ErrorType.NO_SHIPPING_METHOD);
                    break;
                case 14:
                    event.setErrorType(ErrorType.INVALID_RESOLUTION);
                    break;
                case 15:
                    event.setErrorType(ErrorType.INVALID_PLATFORM_DEVICE);
                    break;
                case 16:
                    event.setErrorType(ErrorType.APPLY_COUPON_FAILED);
                    break;
                case 17:
                    event.setErrorType(ErrorType.REMOVING_COUPON_FAILED);
                    break;
                case 18:
                    event.setErrorType(ErrorType.ASSIGN_PAYMENT_FAILED);
                    break;
                case 19:
                    event.setErrorType(ErrorType.CREATING_ORDER_FAILED);
                    break;
                case 20:
                    event.setErrorType(ErrorType.ORDER_PROCESSING);
                    break;
                case 21:
                    event.setErrorType(ErrorType.ORDER_NEW);
                    break;
                case 22:
                    event.setErrorType(ErrorType.UPDATE_QTY_FAILED);
                    break;
                case 23:
                    event.setErrorType(ErrorType.UPDATE_CART_ADDRESS_FAILED);
                    break;
                case 24:
                    event.setErrorType(ErrorType.IMAGE_ENCODE_FAILED);
                    break;
                case 25:
                    event.setErrorType(ErrorType.ORDER_NOT_MATCH);
                    break;
                case 26:
                    event.setErrorType(ErrorType.UNABLE_CANCEL_ORDER);
                    break;
                case 27:
                    event.setErrorType(ErrorType.PASSWORD_NOT_VALID);
                    break;
                case 28:
                    event.setErrorType(ErrorType.INVALID_EMAIL);
                    break;
                case 29:
                    event.setErrorType(ErrorType.UNABLE_TO_SEND_EMAIL);
                    break;
                case 30:
                    event.setErrorType(ErrorType.ALREADY_IN_WISHLIST);
                    break;
                case 31:
                    event.setErrorType(ErrorType.CUSTOMER_ALREADY_EXIST);
                    break;
                case 32:
                    event.setErrorType(ErrorType.ADD_TO_CART_FAILED);
                    break;
                // Codes 0, 1, negatives and anything from 33 up end here as UNKNOWN.
                default:
                    event.setErrorType(ErrorType.UNKNOWN);
                    break;
            }
        }
    }
}
