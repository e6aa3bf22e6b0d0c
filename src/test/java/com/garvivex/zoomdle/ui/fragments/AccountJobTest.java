/*
 * Signs a customer in through the side menu's account entry and works the account screens through
 * their views: adding, editing and deleting an address, an edit made while the same address is
 * deleted through the web service, a card that is checked, stored encrypted in ZoomdleDatabase,
 * listed masked, read again after SecurityKeyUtils is reset and the app relaunched, then deleted,
 * and the order history with one order's details. Each test gets a fresh AppHost from @Before, and
 * three of the five make their own customer with newCustomer. Small helpers read the top
 * activity's content fragment, lists and fields; waits go through host.runUntil or host.run.
 */
package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.event.ui.DeleteCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.UpdateCustomerAddressUIEvent;
import com.garvivex.zoomdle.handler.AddressesHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.utils.AesCbcWithIntegrity;
import com.garvivex.zoomdle.utils.SecurityKeyUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.WsTestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Signed in from the account entry of the side menu: addresses, saved cards, orders. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * Menu item id passed to performIdentifierAction to open the account entry of the
     * NavigationView.
     */
    private static final int ACCOUNT_MENU_ENTRY = 6;
    /**
     * Password given to every customer newCustomer creates, and used by openAccount to sign them
     * in.
     */
    private static final String PASSWORD = "secret1";

    private static int customers;

    private AppHost host;

    @Before
    public void startStandIn() throws Exception {
        // Made but not launched: openAccount launches it, and the signature test needs no app on
        // screen.
        host = new AppHost();
    }

    /** The app's singletons outlive a test: the customer signs out, as the account's sign-out dialog does. */
    @After
    public void signOut() {
        if (UserHandler.getInstance(RuntimeEnvironment.getApplication()).isLogged()) {
            UserHandler.getInstance(RuntimeEnvironment.getApplication()).logout();
        }
    }

    @Test
    public void addressIsAddedEditedAndDeletedAndTheListFollows() throws Exception {
        openAccount(newCustomer(), PASSWORD);
        click(R.id.account_add_address_button);
        assertTrue(host.runUntil(() -> content() instanceof AddAddressFragment));
        Spinner countries = (Spinner) host.top().findViewById(R.id.add_address_country_spinner);
        // The country spinner offers five entries with France preselected, and the form below is
        // saved without touching it.
        assertEquals(5, countries.getCount());
        assertEquals("France", countries.getSelectedItem());

        type(R.id.profile_delivery_firstname, "Ana");
        type(R.id.profile_delivery_lastname, "Lopez");
        type(R.id.profile_delivery_addr1, "3 quai Saint-Vincent");
        type(R.id.profile_delivery_postalcode, "69001");
        type(R.id.profile_delivery_phone, "0611223344");
        // Every field but the city is filled: 300 ms after the save press the form must still be
        // showing.
        click(R.id.floating_action_button);
        host.run(300);
        assertTrue("a missing city is refused", content() instanceof AddAddressFragment);
        type(R.id.profile_delivery_city, "Lyon");
        click(R.id.floating_action_button);
        // The saved address is shown as city, postal code, here Lyon, 69001, and the list holds
        // exactly one row.
        assertTrue(host.runUntil(() -> content() instanceof AccountFragment && host.screenText().contains("Lyon, 69001")));
        assertEquals(1, addresses().getAdapter().getItemCount());

        // The pencil on row 0 reopens the form filled with the saved address; changing only the
        // city must report Address updated. and, back on the account, still list one row, now
        // Villeurbanne.
        addresses().getChildAt(0).findViewById(R.id.address_item_edit_image).performClick();
        assertTrue(host.runUntil(() -> content() instanceof AddAddressFragment));
        assertEquals("Lyon", ((EditText) host.top().findViewById(R.id.profile_delivery_city)).getText().toString());
        type(R.id.profile_delivery_city, "Villeurbanne");
        click(R.id.floating_action_button);
        assertTrue(host.runUntil(() -> host.screenText().contains("Address updated.")));
        host.top().onBackPressed();
        assertTrue(host.runUntil(() -> content() instanceof AccountFragment && host.screenText().contains("Villeurbanne, 69001")));
        assertEquals(1, addresses().getAdapter().getItemCount());

        // The trash icon on row 0 must empty the list and drop the address from the screen, with
        // no dialog answered for it.
        addresses().getChildAt(0).findViewById(R.id.address_item_delete_image).performClick();
        assertTrue(host.runUntil(() -> addresses().getAdapter().getItemCount() == 0));
        assertFalse(host.screenText().contains("Villeurbanne"));
    }

    @Test
    public void anEditOfAnAddressDeletedMeanwhileShowsTheShopsRefusal() throws Exception {
        openAccount(newCustomer(), PASSWORD);
        AddressModel address = new AddressModel();
        address.setFirstName("Ana");
        address.setLastName("Lopez");
        address.setStreet1("3 quai Saint-Vincent");
        address.setPostalCode("69001");
        address.setCity("Lyon");
        address.setCountry("FR");
        address.setPhone("0611223344");
        // The address is created through the web service, not the form, for the signed-in
        // customer's id; the account list must then show it as its single row.
        WsCallManager.getInstance().callCreateCustomerAddressV3(host.top(), UserHandler.getInstance(host.top()).getCustomerId(), address);
        assertTrue(host.runUntil(() -> addresses() != null && addresses().getAdapter().getItemCount() == 1));
        addresses().getChildAt(0).findViewById(R.id.address_item_edit_image).performClick();
        assertTrue(host.runUntil(() -> content() instanceof AddAddressFragment));

        // the address is deleted on the shop's side (another device) while it is edited here
        WsTestHelper ws = new WsTestHelper();
        // The id comes from AddressesHandler's list, which still holds the address the form was
        // opened for.
        WsCallManager.getInstance().callDeleteCustomerAddressV3(host.top(), AddressesHandler.getInstance(host.top()).getAddressModelList().get(0).getAddressId());
        ws.await(DeleteCustomerAddressUIEvent.class);
        type(R.id.profile_delivery_city, "Villeurbanne");
        click(R.id.floating_action_button);
        ws.await(UpdateCustomerAddressUIEvent.class);
        ws.close();
        host.run(300);
        assertFalse(host.screenText(), host.screenText().contains("Address updated."));
    }

    @Test
    public void cardIsCheckedStoredEncryptedListedMaskedStillReadAfterARestartAndDeleted() throws Exception {
        openAccount(newCustomer(), PASSWORD);
        click(R.id.account_add_card_button);
        assertTrue(host.runUntil(() -> content() instanceof AddCardFragment));
        type(R.id.cart_payement_card_owner, "Ana Lopez");
        // The first round fails every check at once: this number differs from the accepted one
        // below only in its last digit and gets the exact not-valid message, 01/15 and the
        // two-digit 12 must each get an error, and no save-card dialog may open.
        type(R.id.cart_payement_card_number, "4111111111111112");
        type(R.id.cart_payement_expiry_date, "01/15");
        type(R.id.cart_payement_cvv, "12");
        click(R.id.floating_action_button);
        host.run(300);
        assertEquals("This card number is not valid.", error(R.id.cart_payement_card_number));
        assertTrue(error(R.id.cart_payement_expiry_date).length() > 0);
        assertTrue(error(R.id.cart_payement_cvv).length() > 0);
        assertNull(host.top().getFragmentManager().findFragmentByTag("dialog_save_card"));

        // Three years in milliseconds is 3 × 365 × 24 × 3600 × 1000 = 94,608,000,000, above
        // Integer.MAX_VALUE, so 3L keeps the product a long; formatted MM/yy, the date lies ahead
        // of whenever the test runs.
        String expiry = new SimpleDateFormat("MM/yy").format(new Date(System.currentTimeMillis() + 3L * 365 * 24 * 3600 * 1000));
        type(R.id.cart_payement_card_number, "4111111111111111");
        type(R.id.cart_payement_expiry_date, expiry);
        type(R.id.cart_payement_cvv, "123");
        click(R.id.floating_action_button);
        assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentByTag("dialog_save_card") != null));
        // Answering yes in the save-card dialog must store the card and return to the account.
        answerYes(host.top().getFragmentManager(), "dialog_save_card");
        assertTrue(host.runUntil(() -> content() instanceof AccountFragment));

        // Reads the stored row straight from the database: the number column must not hold the
        // plain number, nor the cryptogram column 123 as typed.
        Cursor row = ZoomdleDatabase.getInstance(host.top()).getCardsOfUser(UserHandler.getInstance(host.top()).getCustomerId());
        assertTrue(row.moveToFirst());
        assertFalse(row.getString(row.getColumnIndex("cardNumber")).contains("4111111111111111"));
        assertNotEquals("123", row.getString(row.getColumnIndex("cardCrypto")));
        row.close();
        assertCardListed(expiry);

        // a new process: SecurityKeyUtils starts again without keys
        Field instance = SecurityKeyUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // After the field is cleared and a new AppHost is launched, the card must still be listed
        // with its holder, masked number and expiry, as before.
        instance.set(null, null);
        host = new AppHost().launch();
        // The relaunched app needs the account entry opened again; the customer is still signed
        // in, so it goes straight to AccountFragment.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && content() != null));
        openAccountEntry();
        assertTrue(host.runUntil(() -> content() instanceof AccountFragment));
        assertCardListed(expiry);

        cards().getChildAt(0).findViewById(R.id.card_trash).performClick();
        // The delete question is added to the account fragment's child fragment manager, not the
        // activity's, so it is looked up there.
        FragmentManager pages = content().getChildFragmentManager();
        assertTrue(host.runUntil(() -> pages.findFragmentByTag("dialog_question_delete_card") != null));
        answerYes(pages, "dialog_question_delete_card");
        // cards() is a ListView, so its rows are counted with getCount rather than through an
        // adapter as for addresses.
        assertTrue(host.runUntil(() -> cards().getCount() == 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void ordersAreListedWithDatesTotalsAndStatusesAndOneOpensItsDetails() throws Exception {
        // Places two orders before sign-in, one paid and one not; each returned string must head a
        // history row.
        String paid = WsTestHelper.standIn().placeOrder("1", "3021", true);
        String waiting = WsTestHelper.standIn().placeOrder("1", "3022", false);
        openAccount("claire.martin@zoomdle.test", "lune2016");
        ((ViewPager) host.top().findViewById(R.id.account_pager)).setCurrentItem(2);
        String today = new SimpleDateFormat("dd-MM-yy").format(new Date());
        assertTrue(host.runUntil(() -> host.screenText().contains(waiting + "\n" + today + "\nPending\n104.9 €\n")));
        assertTrue(host.screenText(), host.screenText().contains(paid + "\n" + today + "\nProcessing\n104.9 €\n"));

        // the newest opens its details
        ListView orders = (ListView) host.top().findViewById(R.id.order_history_list_view);
        // Row 0 is the unpaid order placed second, its details showing pending_payment; the
        // figures add up two ways, 99 + 5.9 = 104.9 and 87.42 + 17.48 = 104.9, the total the list
        // showed.
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        assertTrue(host.runUntil(() -> content() instanceof OrderInfoFragment && host.screenText().contains("Order of " + today
                + "\npending_payment\n1 item\n99€\n87.42€\n17.48€\n5.9€\n104.9€\nDelivery address\nClaire Martin\n12 rue des Lilas\n")));
        assertTrue(host.screenText().contains("Maison Lune - Robe Aurore-M\n1\n99€"));
    }

    @Test
    public void storedCardWithAnAlteredSignatureIsRefused() throws Exception {
        // Uses the keys SecurityKeyUtils holds in this JVM; no app is launched.
        AesCbcWithIntegrity.SecretKeys keys = SecurityKeyUtils.getInstance().getKeys();
        // Encrypts two card numbers under the same keys and splits each result on colons; the
        // second field of the first is swapped for the second field of the other, the first and
        // third fields kept.
        String[] parts = AesCbcWithIntegrity.encrypt("4111111111111111", keys).toString().split(":");
        String otherMac = AesCbcWithIntegrity.encrypt("5555555555554444", keys).toString().split(":")[1];
        String altered = parts[0] + ":" + otherMac + ":" + parts[2];
        try {
            // Decryption must throw GeneralSecurityException; reaching fail() means the swapped
            // field went unnoticed.
            AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(altered), keys);
            fail("decrypted in spite of its signature");
        } catch (GeneralSecurityException expected) {
        }
    }

    private void assertCardListed(String expiry) throws Exception {
        ((ViewPager) host.top().findViewById(R.id.account_pager)).setCurrentItem(1);
        // The number is shown as twelve stars and its last four digits, 4111111111111111 giving
        // ************1111, between the holder and the expiry.
        assertTrue(host.runUntil(() -> host.screenText().contains("Ana Lopez\n************1111\n" + expiry + "\n")));
        ImageView brand = (ImageView) cards().getChildAt(0).findViewById(R.id.card_image);
        // The brand image must have been created from R.drawable.card_visa.
        assertEquals(R.drawable.card_visa, shadowOf(brand.getDrawable()).getCreatedFromResId());
    }

    /** A customer of its own for each test, made through the app's web service. */
    private String newCustomer() {
        UserModel user = new UserModel();
        String email = "account" + (++customers) + "." + System.nanoTime() + "@zoomdle.test";
        user.setEmail(email);
        user.setFirstName("Ana");
        user.setLastName("Lopez");
        // The account is made with PASSWORD so openAccount can sign in with the returned e-mail.
        WsCallManager.getInstance().callCreateCustomerSynch(RuntimeEnvironment.getApplication(), user, null, PASSWORD, 1, 1, 1, null);
        return email;
    }

    /** Starts the app, opens the account entry of the side menu and signs in there. */
    private void openAccount(String email, String password) throws Exception {
        // Launches the host made in @Before and waits for MainActivity to have content before the
        // side menu is used.
        host.launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && content() != null));
        openAccountEntry();
        assertTrue(host.runUntil(() -> content() instanceof UserLoginFragment));
        type(R.id.login_email, email);
        type(R.id.login_password, password);
        click(R.id.login_validate_btn);
        assertTrue(host.runUntil(() -> content() instanceof AccountFragment));
    }

    private void openAccountEntry() {
        ((NavigationView) host.top().findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(ACCOUNT_MENU_ENTRY, 0);
    }

    private Fragment content() {
        // The fragment in the content frame of the top activity; null until one is attached, which
        // the waits test for.
        return host.top().getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private RecyclerView addresses() {
        return (RecyclerView) host.top().findViewById(R.id.manage_address_list_view);
    }

    private ListView cards() {
        return (ListView) host.top().findViewById(R.id.manage_cards_list_view);
    }

    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    private String error(int id) {
        CharSequence error = ((EditText) host.top().findViewById(id)).getError();
        // An unset error reads as an empty string, so callers can compare or measure it without a
        // null check.
        return error == null ? "" : error.toString();
    }

    private void click(int id) {
        host.top().findViewById(id).performClick();
    }

    private void answerYes(FragmentManager fragmentManager, String tag) {
        // Expects a DialogFragment under the tag whose view has a yes button; callers wait for the
        // tag first.
        View dialog = ((DialogFragment) fragmentManager.findFragmentByTag(tag)).getView();
        dialog.findViewById(R.id.dialog_yes_button).performClick();
    }
}
