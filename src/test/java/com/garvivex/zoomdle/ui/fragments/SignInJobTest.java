/*
 * Drives sign-in, account creation, Facebook connect, password reset and profile edits through the
 * app's real screens, with one AppHost per test kept in host and closed after each test. Small
 * helpers do the user's part: view finds a view in the top activity's window, type sets an
 * EditText, click performs a click then runs the looper 300 ms, and pickDate answers the date
 * picker fragment. screen() returns the fragment in content_frame, which is how each wait knows
 * which screen is up, and runUntil polls such conditions while starting what the app asks for.
 * Customers that must already exist are created through the app's own web-API client before the
 * app starts.
 */
package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ShadowServerProtocol;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.event.ws.CreateCustomerEvent;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.WsTestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;

/**
 * Sign in and accounts, and the profile, on a phone and on a tablet, from the app's start against the
 * web-API stand-in (and the Graph API stand-in for Facebook): the side menu's account entry opens the sign-in screen
 * while nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServerProtocol.class)
public class SignInJobTest {

    /**
     * Set by openAccount; stays null in a test that fails before launching, which closeApp allows
     * for.
     */
    AppHost host;

    @After
    public void closeApp() {
        // Closing ends this test's activities, so they stop taking the app's bus events before the
        // next test's host starts.
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void createAccountInTwoStepsSignsTheNewCustomerIn() throws Exception {
        openAccount();
        // Page 1 of the login pager is the account creation tab.
        pager().setCurrentItem(1);
        type(R.id.create_account_email, "nina.roux@zoomdle.test");
        type(R.id.create_account_password, "moulin7");
        type(R.id.create_account_confirm_password, "moulin7");
        click(R.id.create_account_validate_step_1_btn);
        click(R.id.create_account_man_button);
        type(R.id.profile_firstname, "Nino");
        type(R.id.profile_lastname, "Roux");
        click(R.id.create_account_birthdate_root);
        // Months are zero-based as DatePickerDialog takes them: 1995, 0, 3 is 3 January, shown day
        // first as 03/01/1995.
        pickDate(1995, 0, 3);
        assertEquals("03/01/1995", text(R.id.create_account_birth_date));
        click(R.id.create_account_validate_step_2_btn);

        // Creation ends with a notice dialog over the account screen, and the drawer header then
        // shows the new customer's name.
        assertTrue(host.runUntil(() -> shown("dialog_notif_user_create") && screen() instanceof AccountFragment));
        assertEquals("Nino Roux", text(R.id.drawer_header_name));
        String customerId = UserHandler.getInstance(host.top()).getCustomerId();
        // The id held in memory and the id stored in the database must agree, since the restart
        // below reads the stored one.
        assertEquals(customerId, String.valueOf(ZoomdleDatabase.getInstance(host.top()).getCustomerId()));

        // the stored customer is signed in again at the next start, as created
        restart();
        // After the restart the user model is rebuilt from storage; gender 1 follows the man
        // button clicked in step 2.
        UserModel restored = UserHandler.getInstance(host.top()).getUserModel();
        assertEquals(customerId, restored.getCustomerId());
        assertEquals("1 03/01/1995 nina.roux@zoomdle.test", restored.getGender() + " " + restored.getBirthDate() + " "
                + restored.getEmail());
    }

    @Test
    public void createAccountChecksEachField() throws Exception {
        openAccount();
        pager().setCurrentItem(1);
        // Each click of step 1 shows the first rule that fails: an empty email, then a malformed
        // one, then a password of 3 characters where 6 are needed, then two passwords that differ.
        click(R.id.create_account_validate_step_1_btn);
        assertMessage("Please enter a valid email.");
        type(R.id.create_account_email, "nina@roux");
        type(R.id.create_account_password, "moulin7");
        type(R.id.create_account_confirm_password, "moulin7");
        click(R.id.create_account_validate_step_1_btn);
        assertMessage("This email is not valid.");
        type(R.id.create_account_email, "claire.martin@zoomdle.test");
        type(R.id.create_account_password, "mou");
        click(R.id.create_account_validate_step_1_btn);
        assertMessage("The password must have at least 6 characters.");
        type(R.id.create_account_password, "moulin7");
        type(R.id.create_account_confirm_password, "moulin8");
        click(R.id.create_account_validate_step_1_btn);
        assertMessage("The two passwords do not match.");
        type(R.id.create_account_confirm_password, "moulin7");
        // All step-1 fields pass, so the form moves to step 2; the email is already used, which
        // only the shop's answer to step 2 reveals.
        click(R.id.create_account_validate_step_1_btn);

        // an email already used is refused by the shop
        type(R.id.profile_firstname, "Claire");
        type(R.id.profile_lastname, "Martin");
        click(R.id.create_account_birthdate_root);
        pickDate(1988, 3, 12);
        click(R.id.create_account_validate_step_2_btn);
        assertMessage("An account already exists with this email.");

        // back to step 1 to change the email: both tabs again
        host.top().onBackPressed();
        // Back from step 2 returns to step 1 instead of leaving the screen, and both tab titles
        // are on screen again.
        host.run(500);
        assertEquals(View.VISIBLE, view(R.id.create_account_tab_step_1).getVisibility());
        assertTrue(screenText().contains("Sign in\nCreate an account\n"));
    }

    @Test
    public void signInRefusesAWrongPasswordThenSignsOutAfterConfirm() throws Exception {
        openAccount();
        type(R.id.login_email, "claire.martin@zoomdle.test");
        type(R.id.login_password, "soleil7");
        click(R.id.login_validate_btn);
        // The wrong password is refused with a message and the form stays, so only the password is
        // typed again.
        assertMessage("Wrong email or password.");
        type(R.id.login_password, "lune2016");
        click(R.id.login_validate_btn);
        // The account screen is awaited together with part of the stored address, so the
        // customer's data has loaded and not just the fragment.
        assertTrue(host.runUntil(() -> screen() instanceof AccountFragment && screenText().contains("12 rue des Lilas")));
        assertEquals("Claire Martin", text(R.id.drawer_header_name));

        click(R.id.account_action_bar_disconnect);
        // The sign-out confirmation uses this same dialog tag on the phone as on the tablet.
        dialogView("disconnect_from_profil_tablet").findViewById(R.id.dialog_yes_button).performClick();
        assertTrue(host.runUntil(() -> screen() instanceof TabBarFragment));
        // Signing out clears the stored customer id, and the account entry then leads back to
        // sign-in.
        assertNull(ZoomdleDatabase.getInstance(host.top()).getCustomerId());
        openAccountEntry();
        assertTrue(host.runUntil(() -> screen() instanceof UserLoginFragment));
    }

    @Test
    public void facebookConnectCreatesTheCustomerThenSignsIn() throws Exception {
        openAccount();
        // The first connect creates the shop customer from the Facebook data; the birthday keeps
        // Facebook's month-first order, 07/21/1992, unlike dates typed in the app.
        facebookConnect();
        assertTrue(host.runUntil(() -> shown("dialog_notif_user_create") && screen() instanceof AccountFragment));
        assertEquals("Léa Dubois", text(R.id.drawer_header_name));
        String customerId = UserHandler.getInstance(host.top()).getCustomerId();
        assertEquals("the birthday Facebook gives", "07/21/1992", UserHandler.getInstance(host.top()).getUserModel().getBirthDate());

        click(R.id.account_action_bar_disconnect);
        dialogView("disconnect_from_profil_tablet").findViewById(R.id.dialog_yes_button).performClick();
        assertTrue(host.runUntil(() -> screen() instanceof TabBarFragment));
        openAccountEntry();
        // Connecting again with the same Facebook user must find that customer, with the same id,
        // rather than create another.
        facebookConnect();
        assertTrue(host.runUntil(() -> screen() instanceof AccountFragment));
        assertEquals(customerId, UserHandler.getInstance(host.top()).getCustomerId());
    }

    @Test
    public void resetPasswordSendsTheMailOrShowsTheUnknownEmail() throws Exception {
        // The customer exists before the app starts, so the reset below has a known email to send
        // to.
        newCustomer("hugo.blanc@zoomdle.test", "Hugo", "Blanc");
        openAccount();
        click(R.id.login_forgot_password);
        View dialog = dialogView("dialog_reset_password");
        ((EditText) dialog.findViewById(R.id.reset_password_email)).setText("personne@zoomdle.test");
        // An unknown email keeps the dialog open with its message; the known one sends the mail
        // and dismisses the dialog.
        dialog.findViewById(R.id.reset_password_dialog_btn).performClick();
        assertMessage("The email is not valid.");
        assertTrue(shown("dialog_reset_password"));
        ((EditText) dialog.findViewById(R.id.reset_password_email)).setText("hugo.blanc@zoomdle.test");
        dialog.findViewById(R.id.reset_password_dialog_btn).performClick();
        assertMessage("An email has been sent to reset your password.");
        assertFalse(shown("dialog_reset_password"));
    }

    @Test
    public void profileSavesItsChangesAndChangesThePassword() throws Exception {
        newCustomer("jules.petit@zoomdle.test", "Jules", "Petit");
        // soleil01 is the password newCustomer gives every customer it creates.
        openProfile("jules.petit@zoomdle.test", "soleil01");
        assertEquals("Jules Petit", text(R.id.profile_firstname) + " " + text(R.id.profile_lastname));
        type(R.id.profile_firstname, "Julie");
        click(R.id.profile_fragment_card_woman);
        click(R.id.profile_birth_date);
        // 1991, 10, 30 is 30 November with zero-based months, read back after the restart as
        // 30/11/1991.
        pickDate(1991, 10, 30);
        ((MainActivity) host.top()).getFloatingActionButton().performClick();
        assertMessage("Your profile has been updated.");

        // The restart shows the changes were stored, not only shown on screen.
        restart();
        openAccountEntry();
        click(R.id.account_modify_profile_root);
        assertTrue(host.runUntil(() -> screen() instanceof ProfileFragment));
        assertEquals("Julie Petit 30/11/1991", text(R.id.profile_firstname) + " " + text(R.id.profile_lastname) + " "
                + text(R.id.profile_birth_date));
        assertEquals(host.top().getResources().getColor(R.color.primary_text_default_material_light),
                ((TextView) view(R.id.fragment_profile_woman_text)).getCurrentTextColor());

        click(R.id.profile_password);
        View dialog = dialogView("change_password_dialog");
        ((EditText) dialog.findViewById(R.id.change_password_old)).setText("soleil02");
        ((EditText) dialog.findViewById(R.id.change_password_new)).setText("orage2020");
        ((EditText) dialog.findViewById(R.id.change_password_confirm)).setText("orage2020");
        dialog.findViewById(R.id.change_password_dialog_btn).performClick();
        // A wrong old password shows its snackbar inside the dialog's own window, so the wait
        // looks there and not at the screen's texts.
        assertTrue(host.runUntil(() -> dialog.findViewById(R.id.snackbar_text) != null));
        assertEquals("The password is not valid.", ((TextView) dialog.findViewById(R.id.snackbar_text)).getText().toString());
        ((EditText) dialog.findViewById(R.id.change_password_old)).setText("soleil01");
        // With the right old password the change is saved and the dialog closes.
        dialog.findViewById(R.id.change_password_dialog_btn).performClick();
        assertMessage("Your changes have been saved.");
        assertFalse(shown("change_password_dialog"));
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void tabletCreatesTheAccountEditsTheProfileInItsDialogAndSignsOut() throws Exception {
        openAccount();
        pager().setCurrentItem(1);
        type(R.id.create_account_email, "mila.garnier@zoomdle.test");
        type(R.id.create_account_password, "moulin7");
        type(R.id.create_account_confirm_password, "moulin7");
        click(R.id.create_account_validate_step_1_btn);
        type(R.id.profile_firstname, "Mila");
        type(R.id.profile_lastname, "Garnier");
        click(R.id.create_account_birthdate_root);
        // 1993, 6, 14 is 14 July with zero-based months, shown as 14/07/1993 on the line after the
        // last name.
        pickDate(1993, 6, 14);
        click(R.id.create_account_validate_step_2_btn);
        assertTrue(host.runUntil(() -> screen() instanceof ProfileTabletFragment && screenText().contains("Garnier\n14/07/1993")));

        click(R.id.profile_tablet_pencil);
        View dialog = dialogView("edit_password_dialog_tag");
        ((EditText) dialog.findViewById(R.id.profile_lastname)).setText("Garnier-Roy");
        dialog.findViewById(R.id.profile_birth_date).performClick();
        // The picker is given 300 ms to appear before pickDate looks up its fragment by tag.
        host.run(300);
        pickDate(1993, 6, 15);
        dialog.findViewById(R.id.edit_customer_profile_dialog_btn).performClick();
        assertMessage("Your changes have been saved.");
        // The tablet profile lists first name, last name and birth date on consecutive lines, so
        // the edits show there in order.
        assertTrue(screenText().contains("Mila\nGarnier-Roy\n15/07/1993"));

        click(R.id.profil_tablet_deconect);
        dialogView("disconnect_from_profil_tablet").findViewById(R.id.dialog_yes_button).performClick();
        assertTrue(host.runUntil(() -> screen() instanceof TabBarFragment));
        assertNull(ZoomdleDatabase.getInstance(host.top()).getCustomerId());
        openAccountEntry();
        assertTrue(host.runUntil(() -> screen() instanceof UserLoginFragment));
    }

    /** The system recreates the screen (a change of language) while the birth-date picker is open: the app goes on. */
    @Test
    public void aBirthDatePickerOpenWhenTheScreenIsRecreatedLeavesTheAppRunning() throws Exception {
        openProfile("claire.martin@zoomdle.test", "lune2016");
        // The picker is left open when the activity is recreated; afterwards the app must be back
        // on the tab screen with no datePicker fragment left.
        click(R.id.profile_birth_date);

        host.recreate();
        assertTrue(host.runUntil(() -> screen() instanceof TabBarFragment));
        assertNull(host.top().getFragmentManager().findFragmentByTag("datePicker"));
    }

    /** Creates a customer in the shop through the app's web-API client (password soleil01). */
    static void newCustomer(String email, String firstName, String lastName) throws Exception {
        // Gender 1 and a fixed birth date fill the customer fields the create call sends along
        // with the password.
        UserModel customer = new UserModel();
        customer.setEmail(email);
        customer.setFirstName(firstName);
        customer.setLastName(lastName);
        customer.setGender("1");
        customer.setBirthDate("02/02/1990");
        // The helper is made before the call so await can receive the CreateCustomerEvent it leads
        // to; it is closed once the answer is checked.
        WsTestHelper ws = new WsTestHelper();
        WsCallManager.getInstance().callCreateCustomerV3(RuntimeEnvironment.getApplication(), "soleil01", customer, null,
                6, 1, 1, null);
        assertFalse(ws.await(CreateCustomerEvent.class).isError());
        ws.close();
    }

    /** Starts the app and opens the account entry of the side menu. */
    void openAccount() throws Exception {
        host = new AppHost().launch();
        // The tab screen is awaited first, because the side menu's navigation view only exists
        // once MainActivity is up.
        assertTrue(host.runUntil(() -> screen() instanceof TabBarFragment));
        openAccountEntry();
        assertTrue(host.runUntil(() -> screen() instanceof UserLoginFragment));
    }

    /** Starts the app, signs the customer in and opens the profile from the account screen. */
    void openProfile(String email, String password) throws Exception {
        openAccount();
        type(R.id.login_email, email);
        type(R.id.login_password, password);
        click(R.id.login_validate_btn);
        assertTrue(host.runUntil(() -> screen() instanceof AccountFragment));
        click(R.id.account_modify_profile_root);
        assertTrue(host.runUntil(() -> screen() instanceof ProfileFragment));
    }

    void openAccountEntry() throws Exception {
        ((NavigationView) view(R.id.navigation_view)).getMenu().performIdentifierAction(6, 0);
        host.run(300);
    }

    void restart() throws Exception {
        host.restart();
        // Waits for the tab screen so callers can use the menu and read the restored customer at
        // once.
        assertTrue(host.runUntil(() -> screen() instanceof TabBarFragment));
    }

    /** Facebook's login page (the SDK's web dialog) signs Léa Dubois in and redirects with her token. */
    void facebookConnect() throws Exception {
        click(R.id.login_facebook_btn);
        // The Facebook login opens the SDK's own activity, whose web dialog is found in the latest
        // dialog's window.
        assertTrue(host.runUntil(() -> host.top() instanceof FacebookActivity));
        WebView page = AppHost.webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The page loaded must be the OAuth dialog with the app's client id; the test then answers
        // as the page would, calling the web view client with the fbconnect redirect that carries
        // a token and a signed request.
        assertTrue(shadowOf(page).getLastLoadedUrl().matches("https://m.facebook.com/v2.5/dialog/oauth\\?.*client_id=123456789012345.*"));
        // The signed request is built as a signature part, a dot, and the Base64 of a JSON object
        // holding the user id.
        String signedRequest = "signature." + Base64.getEncoder().encodeToString("{\"user_id\":\"10150000000000001\"}".getBytes());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success#access_token="
                + "EAAJfbLeaDubois0001&expires_in=5183999&signed_request=" + signedRequest);
    }

    void pickDate(int year, int month, int day) throws Exception {
        // The picker is the dialog of the fragment tagged datePicker; updateDate then the positive
        // button is what a user's choice does, and 100 ms lets the result reach the form.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) host.top().getFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
    }

    void assertMessage(String message) throws Exception {
        // Waits up to 20 s for the message among the top screen's visible texts, and names it when
        // the wait fails.
        assertTrue(message, host.runUntil(() -> screenText().contains(message)));
    }

    boolean shown(String dialogTag) {
        // A dialog fragment counts as shown while its tag is on the top activity's fragment
        // manager.
        return host.top().getFragmentManager().findFragmentByTag(dialogTag) != null;
    }

    View dialogView(String tag) throws Exception {
        assertTrue(host.runUntil(() -> shown(tag)));
        // Waits for the dialog, then returns its window's root view so its own fields can be
        // found, since they are not in the activity's window.
        return ((DialogFragment) host.top().getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    Object screen() {
        Activity top = host.top();
        // null when no activity is left on top, so conditions can be polled while the app closes.
        return top == null ? null : top.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    String screenText() {
        return host.screenText();
    }

    View view(int id) {
        return host.top().getWindow().getDecorView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(int id) throws Exception {
        // The 300 ms run lets the work the click posts, and any activity it starts, happen before
        // the next step.
        view(id).performClick();
        host.run(300);
    }

    ViewPager pager() {
        return (ViewPager) view(R.id.login_create_account_pager);
    }
}
