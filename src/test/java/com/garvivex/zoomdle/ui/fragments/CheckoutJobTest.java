/*
 * Drives checkout end to end in Robolectric: each test launches the app through AppHost, adds one
 * product with ShoppingCartHandler, then taps and types into views found by id in the top
 * activity. Before touching any screen or dialog it waits for it with host.runUntil. The helpers
 * build on one another in a fixed order (checkoutFilledCart, then signIn, then toPayment, then the
 * card helpers), so each test starts from the furthest state it needs. Results are checked on
 * screen text and on the server, by fetching the newest order through WsCallManager. tearDown
 * closes the host and turns card acceptance back off, because two tests switch it on.
 */
package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.ListOrderHistoryEvent;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.WsTestHelper;
import com.garvivex.zoomdle.ws.bean.ListOrderHistoryBeanV3;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;

/**
 * Checkout from a filled cart, against the web-API stand-in and its Ogone stand-in: sign-in (or sign-up) first, shipping
 * address and fee, payment by card (declined unless the test sets Ogone to accept) or by PayPal; phone and tablet.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobTest {

    // the stand-in's seed data: a product in stock at 39 €, the customer with a stored address in France (5.90 €)
    private static final String PRODUCT = "2019";
    /**
     * Credentials that signIn types; they must match the seeded customer whose stored address
     * toPayment expects to see.
     */
    private static final String EMAIL = "claire.martin@zoomdle.test";
    private static final String PASSWORD = "lune2016";

    /**
     * Set by checkoutFilledCart, which every test reaches first, directly or through toPayment;
     * tearDown closes it.
     */
    private AppHost host;

    /** Closes the app; Ogone declines again. */
    @After
    public void tearDown() {
        host.close();
        // Runs after every test, so a test that set acceptance to true cannot make a later card
        // test pay.
        WsTestHelper.standIn().ogone().setAccepting(false);
    }

    @Test
    public void shippingAsksToSignInThenAddsTheFeeOfTheChosenAddress() throws Exception {
        checkoutFilledCart();
        signIn();
        // Seeing the stored street proves that sign-in brought the customer back into checkout at
        // the shipping step.
        assertTrue(host.runUntil(() -> screen() instanceof CartShippingFragment && host.screenText().contains("12 rue des Lilas")));

        addAddressButTheCity();
        // Finishing with the city blank must keep the dialog open and flag only that field.
        tap(dialogView("dialog_add_address", R.id.dialog_add_address_finish));
        assertNotNull("the empty city shakes", dialogView("dialog_add_address", R.id.add_address_city_input_layout).getAnimation());
        // The street was filled, so its layout gets no shake: the check is made field by field,
        // not on the whole form.
        assertNull(dialogView("dialog_add_address", R.id.add_address_street_input_layout).getAnimation());
        // Gives the shake and the dialog a moment before the list height is read.
        host.run(100);

        RecyclerView addresses = (RecyclerView) view(R.id.shipping_address_list);
        // Height with only the stored address; the wait below uses it to tell that the new address
        // has arrived.
        int oneAddress = addresses.getHeight();
        type(dialogView("dialog_add_address", R.id.add_address_city), "Bruxelles");
        tap(dialogView("dialog_add_address", R.id.dialog_add_address_finish));
        // the list grows once the customer's addresses come back from the shop
        assertTrue(host.runUntil(() -> dialog("dialog_add_address") == null && addresses.getHeight() > oneAddress));
        // RecyclerView only holds view holders for laid-out positions, so position 1 is scrolled
        // into view before findViewHolderForAdapterPosition is asked for it.
        addresses.scrollToPosition(1);
        assertTrue(host.runUntil(() -> host.screenText().contains("3 avenue Louise")));
        // Chooses the new address by tapping its card, so it becomes the shipping address instead
        // of the stored one.
        tap(addresses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view));

        tap(view(R.id.floating_action_button));
        // The total follows the chosen address: 39.00 plus the 9.90 fee for the Belgian address
        // gives 48.90, against 44.90 with the stored French one.
        assertTrue(host.runUntil(() -> screen() instanceof CartPaymentFragment && host.screenText().contains("48.90 €")));
        String screen = host.screenText();
        // Passing the screen text as the message shows what was displayed if one of the three
        // parts is missing.
        assertTrue(screen, screen.contains("3 avenue Louise") && screen.contains("9.90 €") && screen.contains("39.00 €"));
    }

    @Test
    public void aCustomerCreatedAtCheckoutGetsTheCart() throws Exception {
        checkoutFilledCart();
        // With no customer signed in, checking out leads to the login screen instead of shipping.
        assertTrue(host.runUntil(() -> screen() instanceof UserLoginFragment && view(R.id.login_email) != null));
        ((ViewPager) view(R.id.login_create_account_pager)).setCurrentItem(1);
        host.run(300);
        type(view(R.id.create_account_email), "paul.girard@zoomdle.test");
        type(view(R.id.create_account_password), "moulin7");
        type(view(R.id.create_account_confirm_password), "moulin7");
        tap(view(R.id.create_account_validate_step_1_btn));
        // Step 1 has passed once the gender buttons of step 2 appear.
        assertTrue(host.runUntil(() -> view(R.id.create_account_man_button).isShown()));
        tap(view(R.id.create_account_man_button));
        host.run(300);
        type(view(R.id.profile_firstname), "Paul");
        type(view(R.id.profile_lastname), "Girard");
        tap(view(R.id.create_account_birthdate_root));
        assertTrue(host.runUntil(() -> dialog("datePicker") != null));
        ((DatePickerDialog) dialog("datePicker").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        tap(view(R.id.create_account_validate_step_2_btn));

        // signed in, on to the shipping step: the cart is theirs, so the fee of their first address is added
        assertTrue(host.runUntil(() -> screen() instanceof CartShippingFragment && view(R.id.add_address_btn).isShown()));
        addAddressButTheCity();
        type(dialogView("dialog_add_address", R.id.add_address_city), "Bruxelles");
        tap(dialogView("dialog_add_address", R.id.dialog_add_address_finish));
        // The new customer has no stored address, so the one added here is the only one, at
        // position 0.
        assertTrue(host.runUntil(() -> dialog("dialog_add_address") == null && host.screenText().contains("3 avenue Louise")));
        tap(((RecyclerView) view(R.id.shipping_address_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view));
        tap(view(R.id.floating_action_button));
        // Same sum as for the signed-in customer: 39.00 plus the 9.90 Belgian fee is 48.90.
        assertTrue(host.runUntil(() -> screen() instanceof CartPaymentFragment && host.screenText().contains("48.90 €")));
    }

    @Test
    public void cardPaymentIsRefusedByOgoneUntilItAccepts() throws Exception {
        // The yes answer saves the card; anOrderWhosePaymentCannotReachOgoneIsCancelled answers no
        // to cover the other branch.
        toPaymentWithANewCard(R.id.dialog_yes_button);

        tap(view(R.id.cart_pay_by_card));
        assertTrue(host.runUntil(() -> host.screenText().contains("Your payment was refused.")));
        assertTrue(screen() instanceof CartPaymentFragment);
        // A refused payment leaves an order on the server still waiting for payment, and the user
        // stays on the payment screen to try again.
        assertEquals("pending_payment", newestOrder().state);

        // Only the server's answer changes; the same card and cart are paid on the second tap.
        WsTestHelper.standIn().ogone().setAccepting(true);
        tap(view(R.id.cart_pay_by_card));
        assertTrue(host.runUntil(() -> screen() instanceof CartCongratsFragment));
        assertTrue(host.screenText().contains("Claire Martin"));
        ListOrderHistoryBeanV3.Order order = newestOrder();
        assertEquals("processing", order.state);
        // 39.00 for the product plus the 5.90 fee of the stored address.
        assertEquals("44.90", order.amount);
        // Looks in Robolectric's captured log for an entry under the tracker tag that starts with
        // purchase and ends with this order's id.
        assertTrue("the purchase of the order is tracked", ShadowLog.getLogsForTag("UATracker").stream()
                .anyMatch(log -> log.msg.startsWith("purchase") && log.msg.endsWith("order=" + order.order_id)));
        assertEquals(0, ShoppingCartHandler.getInstance(host.top()).getNumberOfProducts());
        // A paid order empties the cart and drops its id, so the next purchase starts a new cart.
        assertNull(ShoppingCartHandler.getInstance(host.top()).getCartId());
    }

    @Test
    public void anOrderWhosePaymentCannotReachOgoneIsCancelled() throws Exception {
        toPaymentWithANewCard(R.id.dialog_no_button);

        // Kept so that the finally block can put the server address back even when the wait fails.
        String server = System.getProperty("zoomdle.server");
        System.setProperty("zoomdle.server", "http://127.0.0.1:1"); // where Ogone's service is looked for: nothing answers
        try {
            tap(view(R.id.cart_pay_by_card));
            assertTrue(host.runUntil(() -> host.screenText().contains("Your payment was refused.")));
        } finally {
            // Restored whether or not the wait succeeded, so later requests go back to the usual
            // address.
            System.setProperty("zoomdle.server", server);
        }
        // the server is asked to cancel the order left waiting for its payment
        assertEquals("canceled", newestOrder().state);
    }

    @Test
    public void anOrderTheShopCannotMakeLeavesThePaymentToRetry() throws Exception {
        toPaymentWithANewCard(R.id.dialog_no_button);
        // Stopped only after the card is entered, so the failure falls on the payment tap.
        WsTestHelper.stopStandIn(); // the shop does not answer
        try {
            tap(view(R.id.cart_pay_by_card));
            // With no answer from the shop, the payment screen shows its amount-sync error dialog
            // instead of moving on.
            assertTrue(host.runUntil(() -> dialog(CartPaymentFragment.DIALOG_SYNCH_AMOUNT_ERROR) != null));
        } finally {
            // Runs whether or not the dialog appeared.
            new WsTestHelper().close();
        }
        // The card button is enabled again, so the user can retry the payment.
        assertTrue(view(R.id.cart_pay_by_card).isEnabled());
    }

    @Test
    public void aBadCardIsRefusedBeforeAnythingIsSent() throws Exception {
        toPayment();
        // The number, expiry and code are each chosen to fail the dialog's checks, while the owner
        // that fillCard fills in is valid.
        addCard("4111111111111112", "01/20", "12");
        host.run(300);
        // The save-card dialog only follows an accepted card, so its absence shows the card went
        // no further.
        assertNull(dialog("dialog_save_card"));
        assertNotNull(((EditText) dialogView("add_card_dialog", R.id.dialog_add_card_number)).getError());
        assertNotNull(((EditText) dialogView("add_card_dialog", R.id.dialog_add_card_expiry)).getError());
        assertNotNull(((EditText) dialogView("add_card_dialog", R.id.dialog_add_card_cvv)).getError());
        // No error on the owner shows that the checks are made per field.
        assertNull(((EditText) dialogView("add_card_dialog", R.id.dialog_add_card_owner)).getError());
    }

    @Test
    public void payPalGetsTheCartAmountAndItsConfirmationPays() throws Exception {
        toPayment();
        // Turns on the terms switch before any payment button is tapped.
        tap(view(R.id.cart_payment_cgv_switch_btn));

        tap(view(R.id.pay_with_paypal));
        assertTrue(host.runUntil(() -> host.lastOutside() != null));
        // lastOutside is the intent the app tried to start outside itself; here it must be
        // PayPal's PaymentActivity.
        assertEquals(PaymentActivity.class.getName(), host.lastOutside().getComponent().getClassName());
        PayPalPayment payment = host.lastOutside().getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertTrue(payment.isProcessable());
        // The PayPal amount is the cart total, 39.00 plus 5.90.
        assertEquals("44.90", payment.toJSONObject().getString("amount"));

        // Acts as the user backing out of PayPal: a cancel result with no data.
        host.returnResult(Activity.RESULT_CANCELED, null);
        // the cancel shows, then the refusal set on the order
        assertTrue(host.runUntil(() -> host.screenText().matches("(?s).*(The PayPal payment was cancelled|Your payment was refused)\\..*")));
        // The PayPal button comes back enabled once the cancellation is handled, which is when a
        // retry becomes possible.
        assertTrue(host.runUntil(() -> view(R.id.pay_with_paypal).isEnabled()));
        assertTrue(screen() instanceof CartPaymentFragment);
        // A cancelled PayPal payment leaves the order unpaid on the server, as a refused card
        // does.
        assertEquals("pending_payment", newestOrder().state);

        // Held by reference so the wait below can tell when a new PayPal intent has been started.
        Intent cancelled = host.lastOutside();
        tap(view(R.id.pay_with_paypal));
        assertTrue(host.runUntil(() -> host.lastOutside() != cancelled));
        // Answers the new intent with a confirmation built around the payment that intent carried,
        // as PayPal returns on approval.
        host.returnResult(Activity.RESULT_OK, confirmation(host.lastOutside().getParcelableExtra(PaymentActivity.EXTRA_PAYMENT)));
        assertTrue(host.runUntil(() -> screen() instanceof CartCongratsFragment));
        // The confirmation moves the order to processing.
        assertEquals("processing", newestOrder().state);
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void tabletPaysTheCartOnOneScreen() throws Exception {
        checkoutFilledCart();
        signIn();
        // On a large landscape screen, sign-in leads straight to the tablet payment screen, with
        // the stored address's 5.90 fee already inside the 44.90 total.
        assertTrue(host.runUntil(() -> screen() instanceof TabletCartPaymentFragment && host.screenText().contains("44.90 €")));
        assertTrue(host.screenText().contains("5.90 €"));
        // The tablet screen has its own add-card button, so the card is filled with fillCard
        // instead of addCard.
        tap(view(R.id.add_card_btn));
        fillCard("4111111111111111", "12/30", "123");
        saveCard(R.id.dialog_no_button);
        tap(view(R.id.cart_payment_cgv_switch_btn));

        tap(view(R.id.cart_pay_by_card));
        assertTrue(host.runUntil(() -> host.screenText().contains("Your payment was refused.")));
        // A refusal keeps the order waiting for payment, as on the phone.
        assertEquals("pending_payment", newestOrder().state);

        tap(view(R.id.pay_with_paypal));
        assertTrue(host.runUntil(() -> host.lastOutside() != null));
        assertEquals("44.90", ((PayPalPayment) host.lastOutside().getParcelableExtra(PaymentActivity.EXTRA_PAYMENT)).toJSONObject().getString("amount"));
        host.returnResult(Activity.RESULT_CANCELED, null);
        // After the PayPal cancel, the card button is usable again on the same screen.
        assertTrue(host.runUntil(() -> view(R.id.cart_pay_by_card).isEnabled()));

        // Card acceptance is turned on only now, so the last tap pays the order that was left
        // pending.
        WsTestHelper.standIn().ogone().setAccepting(true);
        tap(view(R.id.cart_pay_by_card));
        assertTrue(host.runUntil(() -> screen() instanceof CartCongratsFragment));
        assertEquals("processing", newestOrder().state);
    }

    /** Launches the app, puts the product in the cart (as its page's button does), opens the cart and checks out. */
    private void checkoutFilledCart() throws Exception {
        // Creates the host that the other helpers and tearDown use.
        host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && screen() != null));
        // Adds the product directly through the cart handler instead of through its product page.
        ShoppingCartHandler.getInstance(host.top()).addProductToCart(PRODUCT, 1);
        // Polls until the cart reports exactly one product before opening it.
        assertTrue(host.runUntil(() -> ShoppingCartHandler.getInstance(host.top()).getNumberOfProducts() == 1));
        tap(view(R.id.action_bar_cart_icon));
        assertTrue(host.runUntil(() -> screen() instanceof CartFragment && view(R.id.cart_pay_by_card).isShown()));
        // Checks out from the cart; where this leads depends on whether a customer is signed in.
        tap(view(R.id.cart_pay_by_card));
    }

    private void signIn() throws Exception {
        // Waits for the login form before typing; nothing waits after the tap, so callers wait for
        // the screen that follows.
        assertTrue(host.runUntil(() -> screen() instanceof UserLoginFragment && view(R.id.login_email) != null));
        type(view(R.id.login_email), EMAIL);
        type(view(R.id.login_password), PASSWORD);
        tap(view(R.id.login_validate_btn));
    }

    /** Checks out signed in, keeps the stored address and goes on to the payment screen with its amounts. */
    private void toPayment() throws Exception {
        checkoutFilledCart();
        signIn();
        // Keeps the stored address selected and moves on to payment.
        assertTrue(host.runUntil(() -> screen() instanceof CartShippingFragment && host.screenText().contains("12 rue des Lilas")));
        tap(view(R.id.floating_action_button));
        // 44.90 is 39.00 plus the 5.90 fee for the stored French address.
        assertTrue(host.runUntil(() -> screen() instanceof CartPaymentFragment && host.screenText().contains("44.90 €")));
        assertTrue(host.screenText().contains("5.90 €"));
    }

    /** Opens the address dialog of the shipping screen and fills a Belgian address but its city. */
    private void addAddressButTheCity() throws Exception {
        tap(view(R.id.add_address_btn));
        // Waiting for the country spinner ensures the dialog is built before any of its fields is
        // filled.
        assertTrue(host.runUntil(() -> dialogView("dialog_add_address", R.id.add_address_country_spinner) != null));
        type(dialogView("dialog_add_address", R.id.add_address_firstname), "Claire");
        type(dialogView("dialog_add_address", R.id.add_address_lastname), "Martin");
        type(dialogView("dialog_add_address", R.id.add_address_street), "3 avenue Louise");
        type(dialogView("dialog_add_address", R.id.add_address_postal), "1050");
        // The city is left out so that callers can check the validation or type it themselves.
        type(dialogView("dialog_add_address", R.id.add_address_phone), "+3225550100");
        ((Spinner) dialogView("dialog_add_address", R.id.add_address_country_spinner)).setSelection(1); // Belgique
    }

    /** Goes on to the payment screen, gives a good card (the answer: whether to save it) and accepts the terms. */
    private void toPaymentWithANewCard(int saveAnswer) throws Exception {
        toPayment();
        addCard("4111111111111111", "12/30", "123");
        saveCard(saveAnswer);
        // The saved card shows masked down to its last four digits, which proves it reached the
        // payment screen.
        assertTrue(host.runUntil(() -> host.screenText().contains("************1111")));
        tap(view(R.id.cart_payment_cgv_switch_btn));
    }

    private void addCard(String number, String expiry, String cvv) throws Exception {
        // The payment screen's no-card entry opens the add-card dialog.
        tap(view(R.id.cart_payment_no_card));
        fillCard(number, expiry, cvv);
    }

    private void fillCard(String number, String expiry, String cvv) throws Exception {
        // Waits for the number field, since the dialog may not be built yet when the opening tap
        // returns.
        assertTrue(host.runUntil(() -> dialogView("add_card_dialog", R.id.dialog_add_card_number) != null));
        type(dialogView("add_card_dialog", R.id.dialog_add_card_owner), "Claire Martin");
        type(dialogView("add_card_dialog", R.id.dialog_add_card_number), number);
        type(dialogView("add_card_dialog", R.id.dialog_add_card_expiry), expiry);
        type(dialogView("add_card_dialog", R.id.dialog_add_card_cvv), cvv);
        // Finishing either opens the save-card dialog or, for a bad card, puts errors on the
        // fields.
        tap(dialogView("add_card_dialog", R.id.dialog_add_card_finish));
    }

    private void saveCard(int answer) throws Exception {
        // answer is a button id in the save-card dialog: yes to keep the card, or no.
        assertTrue(host.runUntil(() -> dialogView("dialog_save_card", answer) != null));
        tap(dialogView("dialog_save_card", answer));
    }

    /** PayPal's answer for an approved payment, as PaymentActivity returns it. */
    private static Intent confirmation(PayPalPayment payment) throws Exception {
        // Both objects are built through their declared constructors with setAccessible, whatever
        // their access, to mimic what PaymentActivity hands back.
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(
                String.class, PayPalPayment.class, ProofOfPayment.class);
        proof.setAccessible(true);
        confirmation.setAccessible(true);
        // The confirmation carries the payment the app sent, so the amount in the result matches
        // the request.
        return new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation.newInstance("live", payment,
                proof.newInstance("approved", "PAY-7XK40922", "2016-05-02T10:12:00Z", "authorize", null)));
    }

    /** The customer's newest order, as the stand-in holds it. */
    private ListOrderHistoryBeanV3.Order newestOrder() throws Exception {
        // Each call uses a fresh WsTestHelper and closes it after awaiting the order-history
        // event.
        WsTestHelper ws = new WsTestHelper();
        WsCallManager.getInstance().callListOrderHistory(host.top(), "1");
        // data[0] is taken as the newest order; the result is read from the awaited event, not
        // from the call.
        ListOrderHistoryBeanV3.Order order = ws.await(ListOrderHistoryEvent.class).getMessage().data[0];
        ws.close();
        return order;
    }

    private Fragment screen() {
        // The fragment in the main content frame, which is what each screen check compares.
        return host.top().getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        return host.top().findViewById(id);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) host.top().getFragmentManager().findFragmentByTag(tag);
    }

    private View dialogView(String tag, int id) {
        DialogFragment dialog = dialog(tag);
        // Returns null while the dialog is absent or not yet created, so runUntil conditions can
        // poll it instead of throwing.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(id);
    }

    /** A person's tap: only on a view shown and enabled. */
    private void tap(View view) throws Exception {
        // Unlike a bare performClick, this fails with the view's description if the view is hidden
        // or disabled.
        assertTrue(view + " shown and enabled", view.isShown() && view.isEnabled());
        view.performClick();
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }
}
