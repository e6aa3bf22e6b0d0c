package com.op.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.garvivex.zoomdle.R;
import com.op.android.card.OPCardListItem;
import com.op.android.card.OPCardPrototype;
import com.op.android.card.OPCredentials;
import com.op.android.card.OPPayData;
import com.op.android.card.OPPayType;
import com.op.android.net.OPActionStatus;
import com.op.android.net.OPErrorAction;
import com.op.android.net.OPServerResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Collections;

import standin.op.OPGateway;

/**
 * Payments through the library as a host makes them: a small OPActivity subclass sends the request, each screen the
 * library starts is run in turn, and its result is handed back to the screen that started it. The gateway is the
 * stand-in (the library reads op.gateway.url once, so this class alone starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class OPActivityTest {

    /**
     * Both the credentials and the gateway are given this passphrase.
     */
    private static final String PASSPHRASE = "Zoomdle-sha-in-1";
    private static final OPCredentials CREDENTIALS = new OPCredentials("zoomdle", "zoomdle-api", "secret", PASSPHRASE);
    private static OPGateway gateway;

    private HostActivity host;

    /** The host: keeps what the library hands back. */
    public static class HostActivity extends OPActivity {
        OPServerResponse success;
        OPPayType errorType;
        OPErrorAction error;
        boolean cancelled;

        @Override
        protected void onResultSuccess(OPServerResponse response) {
            success = response;
        }

        @Override
        protected void onResultCancel() {
            cancelled = true;
        }

        @Override
        protected void onResultError(OPPayType actionType, OPErrorAction errorStatus) {
            errorType = actionType;
            error = errorStatus;
        }
    }

    @BeforeClass
    public static void startGateway() throws Exception {
        // The gateway's URL is set before any activity is built, because the library reads
        // op.gateway.url once.
        gateway = new OPGateway(0, PASSPHRASE);
        System.setProperty("op.gateway.url", gateway.url());
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
        System.clearProperty("op.gateway.url");
    }

    @Before
    public void setUp() {
        // Every test starts with the gateway declining. Only a test that calls accept(true) gets
        // an acceptance.
        gateway.accept(false);
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void declinedPaymentEndsInOnResultErrorWithTheRefusal() throws Exception {
        OPCardPrototype card = new OPCardPrototype();
        card.setBrand("VISA");
        card.setCardNumber("4111111111111111");
        card.setCardHolder("Jane Doe");
        card.setExpiryDate("1230");
        card.setCVC("123");
        host.sendHiddenNewRequest(new OPPayData(OPPayType.NewPayment, "order-1", 12.5, "EUR", card), CREDENTIALS,
                OPActivity.Backend.TEST);

        // With a card already in the request, the host starts a single screen that sends it. That
        // screen's result goes straight back to the host.
        runAndAnswer(host, startNext(host));

        assertEquals(OPErrorAction.AUTHORIZATION_REFUSED, host.error);
        assertEquals(OPPayType.NewPayment, host.errorType);
        assertNull(host.success);
    }

    @Test
    public void acceptedPaymentOnTheCardScreenEndsInOnResultSuccessWithAliasAndStatus() throws Exception {
        gateway.accept(true);
        payWithVisaOnly("order-2");
        Activity selection = startNext(host);
        // With only the Visa card offered, the host starts a selection screen, and that screen
        // starts the card screen.
        Activity cardScreen = startNext(selection);
        ((EditText) cardScreen.findViewById(R.id.card_holder)).setText("Jane Doe");
        ((EditText) cardScreen.findViewById(R.id.card_number)).setText("4111111111111112");
        ((EditText) cardScreen.findViewById(R.id.cvc)).setText("123");
        // 4111111111111112 differs from the valid number only in its last digit, so the check
        // digit fails and the buy button stays disabled.
        assertFalse("a wrong check digit is not sent", cardScreen.findViewById(R.id.buy_button).isEnabled());
        ((EditText) cardScreen.findViewById(R.id.card_number)).setText("4111111111111111");
        ((Spinner) cardScreen.findViewById(R.id.exp_year)).setSelection(2);
        ((CheckBox) cardScreen.findViewById(R.id.remember)).setChecked(true);
        assertTrue(cardScreen.findViewById(R.id.buy_button).performClick());

        // The card screen sends the request, so the test waits for it. The selection screen needs
        // only the card screen's result, so it is answered without waiting.
        runAndAnswer(selection, cardScreen);
        answer(host, selection);

        assertEquals(OPActionStatus.OK, host.success.getStatus());
        assertEquals(9, host.success.getStatusId());
        // The alias the gateway returned stands for the full card number entered with remember
        // checked.
        assertEquals("4111111111111111", gateway.cardOf(host.success.getAlias()));
        assertNull(host.error);
    }

    @Test
    public void cancellingTheCardScreenEndsInOnResultCancel() throws Exception {
        payWithVisaOnly("order-3");
        Activity selection = startNext(host);
        Activity cardScreen = startNext(selection);

        // Back on the card screen ends without a request. The cancel goes up through the selection
        // screen to the host.
        cardScreen.onBackPressed();
        answer(selection, cardScreen);
        answer(host, selection);

        assertTrue(host.cancelled);
    }

    @Test
    public void checksBeforeSendingEndInTheirErrorWithoutARequest() {
        host.sendNewRequest(new OPPayData(OPPayType.NewPayment, "", 12.5, "EUR", null), CREDENTIALS,
                OPActivity.Backend.TEST);
        assertEquals(OPErrorAction.EMPTY_PAYMENT_ID, host.error);

        host.sendNewRequest(new OPPayData(OPPayType.NewPayment, "order-4", 12.5, "EURO", null), CREDENTIALS,
                OPActivity.Backend.TEST);
        assertEquals(OPErrorAction.INCORRECT_CURRENCY, host.error);

        // Neither check started a screen, so both refusals come before any request.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    private void payWithVisaOnly(String orderId) {
        host.sendNewRequest(new OPPayData(OPPayType.NewPayment, orderId, 12.5, "EUR", null), CREDENTIALS,
                Collections.singletonList(OPCardListItem.createVisaCard()), OPActivity.Backend.TEST);
    }

    /** Runs the screen that the parent started for a result, as the system would. */
    private static Activity startNext(Activity parent) throws Exception {
        // Peeks rather than takes: the intent stays queued until answer takes it with
        // getNextStartedActivityForResult.
        IntentForResult started = shadowOf(parent).peekNextStartedActivityForResult();
        Class<? extends Activity> screen = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Waits until the screen's request to the gateway is answered and the screen finishes, then answers its parent. */
    private static void runAndAnswer(Activity parent, Activity screen) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s. If the screen never finishes, the assertion in
        // answer fails.
        for (int i = 0; i < 1000 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        answer(parent, screen);
    }

    /** Hands a finished screen's result to the screen that started it. */
    private static void answer(Activity parent, Activity screen) {
        assertTrue(screen.isFinishing());
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        // Hands the screen's result code and intent to the parent, as onActivityResult would
        // receive them.
        shadowOf(parent).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
