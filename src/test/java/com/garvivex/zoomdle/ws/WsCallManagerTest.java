/*
 * Calls WsCallManager methods one by one against the test server and checks the event each answer
 * posts on the bus, through WsTestHelper. Each test gets a new helper in setUp that collects
 * events; await returns the next event of a class, and tearDown closes the helper. Success is
 * asserted with ok, which also returns the event for reading its bean; failures are read with
 * bus.await and getErrorType. Several tests chain calls, feeding ids from one answer, such as a
 * cart or order id, into the next call.
 */
package com.garvivex.zoomdle.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvivex.zoomdle.event.ws.AddProductToCartEvent;
import com.garvivex.zoomdle.event.ws.AddToWishListEvent;
import com.garvivex.zoomdle.event.ws.ApplyCouponEvent;
import com.garvivex.zoomdle.event.ws.AssociateAddressToCartEvent;
import com.garvivex.zoomdle.event.ws.AssociateCustomerToCartEvent;
import com.garvivex.zoomdle.event.ws.AuthenticateEvent;
import com.garvivex.zoomdle.event.ws.CancelOrderEvent;
import com.garvivex.zoomdle.event.ws.CategoryTreeEvent;
import com.garvivex.zoomdle.event.ws.CreateCartEvent;
import com.garvivex.zoomdle.event.ws.CreateCustomerAddressEvent;
import com.garvivex.zoomdle.event.ws.CreateCustomerEvent;
import com.garvivex.zoomdle.event.ws.DeleteCustomerAddressEvent;
import com.garvivex.zoomdle.event.ws.DeleteProductFromCartEvent;
import com.garvivex.zoomdle.event.ws.GetCartEvent;
import com.garvivex.zoomdle.event.ws.GetCategoryProductEvent;
import com.garvivex.zoomdle.event.ws.GetPersonalShopperLookLikeEvent;
import com.garvivex.zoomdle.event.ws.GetPersonalShopperSurveyInfoEvent;
import com.garvivex.zoomdle.event.ws.GetProductEvent;
import com.garvivex.zoomdle.event.ws.ListCustomerAddressEvent;
import com.garvivex.zoomdle.event.ws.ListOrderHistoryEvent;
import com.garvivex.zoomdle.event.ws.SearchResultEvent;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.event.ws.ToOrderEvent;
import com.garvivex.zoomdle.event.ws.UpdateProductInCartEvent;
import com.garvivex.zoomdle.event.ws.UpdateZoomdleAppEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent.ErrorType;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.model.PersonalShopperModel;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ws.bean.CustomerAddressBeanV3;
import com.garvivex.zoomdle.ws.bean.GetCartBeanV3;
import com.garvivex.zoomdle.ws.bean.GetCategoryProductBeanV2;
import com.garvivex.zoomdle.ws.bean.GetPersonalShopperLookLikeBean;
import com.garvivex.zoomdle.ws.bean.ListOrderHistoryBeanV3;
import com.garvivex.zoomdle.ws.data.GalleryData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calls the jobs rest on, through WsCallManager against the web-API stand-in: each answer reaches its subscriber
 * on the bus as the event of its call, with the bean of the answer or the error type of a fail answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WsCallManagerTest {

    // the stand-in's seed data: a customer with an address, and a product in stock
    private static final String CUSTOMER = "1";
    /**
     * Used both as the shipping and as the billing address when ordering.
     */
    private static final String ADDRESS = "11";
    private static final String PRODUCT = "2019";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private WsTestHelper bus;
    /**
     * The shared singleton, as the app uses it; only the helper is new for each test.
     */
    private WsCallManager ws;

    @Before
    public void setUp() throws Exception {
        bus = new WsTestHelper();
        ws = WsCallManager.getInstance();
    }

    @After
    public void tearDown() {
        bus.close();
    }

    private <T extends ZoomdleEvent<?>> T ok(Class<T> eventClass) throws InterruptedException {
        T event = bus.await(eventClass);
        // On failure the message names the event class and its error type.
        assertFalse(eventClass.getSimpleName() + ": " + event.getErrorType(), event.isError());
        return event;
    }

    private String newCustomer(String email) throws InterruptedException {
        UserModel user = new UserModel();
        user.setEmail(email);
        user.setFirstName("Jeanne");
        user.setLastName("Durand");
        // The password given here is the one the authentication test below signs in with.
        ws.callCreateCustomerV3(ctx, "secret12", user, null, 1, 1, 1, null);
        return ok(CreateCustomerEvent.class).getMessage().data.customer_id;
    }

    @Test
    public void customerCreatedThenAuthenticatedOnlyWithItsPassword() throws Exception {
        String customerId = newCustomer("jeanne.durand@zoomdle.test");

        ws.callAuthenticateV3(ctx, "jeanne.durand@zoomdle.test", "secret12", null, null);
        // Signing in with the right password must return the id given at creation.
        assertEquals(customerId, ok(AuthenticateEvent.class).getMessage().data.customer_id);

        ws.callAuthenticateV3(ctx, "jeanne.durand@zoomdle.test", "wrong-password", null, null);
        // A wrong password must come back as LOGIN_FAILED, read with bus.await because ok would
        // fail on the error.
        assertEquals(ErrorType.LOGIN_FAILED, bus.await(AuthenticateEvent.class).getErrorType());
    }

    @Test
    public void cartLinesAddedUpdatedDeletedAndAnExpiredCouponRefused() throws Exception {
        ws.callCreateCartV3(ctx, PRODUCT, 1);
        String cartId = ok(CreateCartEvent.class).getMessage().data.cart_id;

        ws.callAddProductToCartV3(ctx, cartId, PRODUCT, 1);
        ok(AddProductToCartEvent.class);
        // The line goes from 1 to 3; the cart then reports 3 as a string on its first quantity
        // entry.
        ws.callUpdateProductInCartV3(ctx, cartId, PRODUCT, 3);
        ok(UpdateProductInCartEvent.class);
        ws.callGetCart(ctx, cartId);
        GetCartBeanV3.Cart cart = ok(GetCartEvent.class).getMessage().data;
        assertEquals(PRODUCT, cart.quantities[0].product_id);
        assertEquals("3", cart.quantities[0].quantity);

        ws.callApplyCoupon(ctx, cartId, "NOEL2019");
        // The refusal arrives as an ApplyCouponEvent with APPLY_COUPON_FAILED and does not break
        // the later calls on the cart.
        assertEquals(ErrorType.APPLY_COUPON_FAILED, bus.await(ApplyCouponEvent.class).getErrorType());

        ws.callDeleteProductFromCartV3(ctx, cartId, PRODUCT);
        ok(DeleteProductFromCartEvent.class);
        ws.callGetCart(ctx, cartId);
        // After deleting its only product the cart still exists but holds no products.
        assertEquals(0, ok(GetCartEvent.class).getMessage().data.products.length);
    }

    private boolean listed(String addressId) throws InterruptedException {
        ws.callListCustomerAddressV3(ctx, CUSTOMER);
        // Scans the customer's addresses for the id; false when the list lacks it.
        for (CustomerAddressBeanV3.Address address : ok(ListCustomerAddressEvent.class).getMessage().data) {
            if (address.address_id.equals(addressId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addressCreatedListedThenDeleted() throws Exception {
        AddressModel address = new AddressModel();
        address.setFirstName("Claire");
        address.setLastName("Martin");
        address.setStreet1("3 quai Saint-Antoine");
        address.setPostalCode("69002");
        address.setCity("Lyon");
        address.setCountry("FR");
        address.setPhone("0601020304");
        ws.callCreateCustomerAddressV3(ctx, CUSTOMER, address);
        String addressId = ok(CreateCustomerAddressEvent.class).getMessage().data.address_id;
        assertTrue(listed(addressId));

        ws.callDeleteCustomerAddressV3(ctx, addressId);
        ok(DeleteCustomerAddressEvent.class);
        // After deletion the address must no longer appear in the list.
        assertFalse(listed(addressId));
    }

    @Test
    public void productAddedToTheWishlistOnlyOnce() throws Exception {
        // A customer created by this test, so the wishlist belongs to a customer no other test
        // touches.
        String customerId = newCustomer("wishlist@zoomdle.test");

        ws.callAddToWishListV3(ctx, customerId, PRODUCT);
        ok(AddToWishListEvent.class);

        ws.callAddToWishListV3(ctx, customerId, PRODUCT);
        // Adding the same product twice must fail with ALREADY_IN_WISHLIST instead of listing it
        // twice.
        assertEquals(ErrorType.ALREADY_IN_WISHLIST, bus.await(AddToWishListEvent.class).getErrorType());
    }

    @Test
    public void catalogueTreePagedCategoryProductAndSearch() throws Exception {
        ws.callGetCategoryTreeV3(ctx, "43", null);
        assertEquals("Femme", ok(CategoryTreeEvent.class).getMessage().data.children[2].category_name);

        ws.callGetCategoryProductsV2(ctx, null, "940", 1, 2);
        GetCategoryProductBeanV2 page = ok(GetCategoryProductEvent.class).getMessage();
        // The page holds two products and has_next is set, so the category has more beyond this
        // page.
        assertEquals(2, page.data.products.length);
        assertTrue(page.data.has_next);

        ws.callGetProductV3(ctx, "2001", GetProductEvent.class, null);
        assertEquals("Maison Lune", ok(GetProductEvent.class).getMessage().data.getBrandName());

        ws.callSearchlV3(ctx, "jade", null, 1, 20);
        GalleryData.Product[] found = ok(SearchResultEvent.class).getMessage().data.products;
        // The search must find exactly one product, the one with that name.
        assertEquals(1, found.length);
        assertEquals("Bracelet Jade", found[0].getProductName());
    }

    @Test
    public void cartOrderedListedThenCancelled() throws Exception {
        ws.callCreateCartV3(ctx, PRODUCT, 1);
        String cartId = ok(CreateCartEvent.class).getMessage().data.cart_id;
        ws.callAddProductToCartV3(ctx, cartId, PRODUCT, 1);
        ok(AddProductToCartEvent.class);
        ws.callAssociateCustomerV3(ctx, cartId, CUSTOMER, 1, 1, 1, "customer");
        ok(AssociateCustomerToCartEvent.class);
        // A cart must have a product, a customer and an address before it is turned into an order.
        ws.callAssociateAddressV3(ctx, cartId, ADDRESS, ADDRESS);
        ok(AssociateAddressToCartEvent.class);

        ws.callToOrder(ctx, cartId, null);
        String orderId = ok(ToOrderEvent.class).getMessage().data.order_id;

        ws.callListOrderHistory(ctx, CUSTOMER);
        ListOrderHistoryBeanV3.Order latest = ok(ListOrderHistoryEvent.class).getMessage().data[0];
        // The history lists newest first, so its first order is the one just placed.
        assertEquals(orderId, latest.order_id);

        ws.callCancelOrderV3(ctx, CUSTOMER, orderId);
        // Cancelling returns the order with status "canceled".
        assertEquals("canceled", ok(CancelOrderEvent.class).getMessage().data.order_status);
    }

    @Test
    public void personalShopperProfileSetReadAndLooksOfAGender() throws Exception {
        ws.callSetPersonalShopperProfile(ctx, CUSTOMER, 50, 200, "2", "M", "40", "38",
                new String[]{"Maison Lune"}, new String[]{"22"});
        ok(SetPersonalShopperEvent.class);

        ws.callGetPersonalShopperProfile(ctx, CUSTOMER);
        PersonalShopperModel profile = ok(GetPersonalShopperSurveyInfoEvent.class).getMessage().toModel(ctx);
        // The maximum budget set above, 200, must come back in the profile as read and converted
        // by toModel.
        assertEquals(200, profile.getBudgetMax());
        assertEquals("Maison Lune", profile.getBrandsFavorites().get(0).getBrandName());

        ws.callGetPersonalShopperLookLike(ctx, "2");
        GetPersonalShopperLookLikeBean.LookData looks = ok(GetPersonalShopperLookLikeEvent.class).getMessage().data;
        // Four looks are expected, the first with an image.
        assertEquals(4, looks.looks.length);
        assertNotNull(looks.looks[0].image);
    }

    @Test
    public void updateForcedForAVersionBelowTheMinimum() throws Exception {
        ws.callUpdateApp(ctx, "1.0");
        // Version "1.0" must get an answer that forces the update.
        assertTrue(ok(UpdateZoomdleAppEvent.class).getMessage().data.force_update);
    }

    @Test
    public void serverNotReachable() throws Exception {
        // With the server stopped, the call still posts its event, marked as an error of type
        // SERVER_NOT_REACHABLE.
        WsTestHelper.stopStandIn();
        ws.callGetCart(ctx, "1");
        GetCartEvent event = bus.await(GetCartEvent.class);
        assertTrue(event.isError());
        assertEquals(ErrorType.SERVER_NOT_REACHABLE, event.getErrorType());
    }
}
