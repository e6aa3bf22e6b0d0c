/*
 * Drives the app through Robolectric the way a person would, for the personal-shopper flows. It
 * checks both the screens and what the web API behind WsTestHelper.standIn() stored or received.
 * Each test starts from a fresh launch in newUser, and closeApp closes the host afterwards. The
 * helpers read the topmost window, tap or type, then let the host run so the app's handlers and
 * network events finish before the next step. Requests are checked through requestDone, which
 * closes the confirmation dialog and prints chosen fields of the last request received. Profiles
 * are checked through field or a strict JSON text comparison. Tablet tests use the sw800dp-land
 * qualifier, where the same flows open in dialogs.
 */
package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.utils.camera.PictureCamera;
import com.garvivex.zoomdle.ws.WsTestHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The personal shopper, from the app's start against the web-API stand-in: the survey and its rules, the
 * profile read back and edited, the requests (from the home, from a product page: complement, look-like), on a phone
 * and on a tablet (dialogs).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalShopperJobTest {

    // a customer of the stand-in's seed with a personal-shopper profile (looks liked: 12; budget 300; brand Kaori)
    private static final String HUGO = "hugo.bernard@zoomdle.test";
    /**
     * Item ids handed to the side menu's performIdentifierAction by openFromMenu. MENU_ACCOUNT is
     * the same 6 that SignInJobTest.openAccountEntry uses.
     */
    private static final int MENU_HOME = 0;
    private static final int MENU_FLASH = 2;
    private static final int MENU_PERSONAL_SHOPPER = 3;
    private static final int MENU_ACCOUNT = 6;

    /**
     * Set anew before each test and closed after it. Every helper reads the current top activity
     * from it, so the helpers keep working after host.restart().
     */
    private AppHost host;

    /**
     * Runs before each test. It launches the app, waits until the main activity shows the
     * first-start guide, closes the guide by clicking it, and waits for the home to list its
     * products.
     */
    @Before
    public void newUser() throws Exception {
        host = new AppHost().launch();
        // the guide of a first start, closed
        waitFor(() -> host.top() instanceof MainActivity && view(R.id.dialog_flash_guide_personal_shopper) != null);
        click(R.id.dialog_flash_guide_personal_shopper);
        // "Robe Céleste" is the product that openProductAsHugo opens from the home. Seeing it
        // means the home's list has loaded.
        waitFor(() -> screenHas("Robe Céleste"));
    }

    @After
    public void closeApp() {
        // Runs even when a test fails, so one test's app does not keep running into the next.
        host.close();
    }

    /**
     * Goes through the whole survey on a phone as a new customer: gender and budget, one like and
     * one dislike, three sizes, two brands, then an account created from the sign-in step the
     * survey opens. The stored profile must equal the expected text exactly. Key order therefore
     * matters, and so does the type of each value: budgets are numbers, while sizes and gender are
     * strings.
     */
    @Test
    public void surveyStoresTheProfileAndTheTabThenShowsTheHome() throws Exception {
        openPersonalShopperTab();
        click(R.id.personal_shopper_home_first_button);
        touchGender(0.75f); // the man, on the right
        type(R.id.personal_shopper_budget_min, "100");
        type(R.id.personal_shopper_budget_max, "400");
        next(PersonalShopperSecondTinderFragment.class);
        waitFor(() -> screenHas("Casual"));
        click(R.id.ps_second_step_i_like);
        click(R.id.ps_second_step_i_dislike);
        next(PersonalShopperThirdSizeFragment.class);
        chooseSize(R.id.personal_shopper_size_first, R.id.personal_shopper_size_relative_first, 1);
        chooseSize(R.id.personal_shopper_size_second, R.id.personal_shopper_size_relative_second, 2);
        chooseSize(R.id.personal_shopper_size_third, R.id.personal_shopper_size_relative_third, 3);
        next(PersonalShopperFourthBrandsFragment.class);
        chooseBrand(0);
        chooseBrand(2);
        next(UserLoginFragment.class);
        signUp();
        // Closes the dialog through its OK button. The back press then leaves the sign-in screen
        // for the survey's validation step, which now shows the new name Durand.
        clickText("OK");
        host.top().onBackPressed();
        waitFor(() -> content() instanceof PersonalShopperFifthValidationFragment && screenHas("Durand"));
        type(R.id.profile_phone_number, "0612345678");
        click(R.id.personal_shopper_validate_final);
        waitFor(() -> screenHas("Your personal-shopper profile is saved."));
        click(R.id.ps_survey_validation_done_ok_button);
        waitFor(() -> screenHas("Contact my personal shopper"));
        // The customer id is only known once sign-up is done, so it is read from the app and put
        // into the expected JSON.
        String customer = UserHandler.getInstance(host.top()).getCustomerId();
        // Only the liked look is in "look"; the disliked one clicked right after it is absent.
        assertEquals("{\"customer_id\":\"" + customer + "\",\"budget_from\":100,\"budget_to\":400,\"top_size\":\"M\","
                + "\"shoes_size\":\"43\",\"pant_size\":\"44\",\"look\":[\"11\"],\"brands\":[\"Atelier Nord\",\"Maison Lune\"],"
                + "\"gender\":\"1\"}", WsTestHelper.standIn().personalShopperProfile(customer).toString());

        // the app started again reads the profile back: the tab shows the home, not the survey
        host.restart();
        // After a restart the home has to load again before the tab can be opened.
        waitFor(() -> host.top() instanceof MainActivity && screenHas("Robe Céleste"));
        openPersonalShopperTab();
        waitFor(() -> screenHas("Contact my personal shopper"));
    }

    /** The survey's steps on a tablet, each with what it asks for: gender, a budget range, a look, sizes, a brand. */
    @Test
    @Config(qualifiers = "sw800dp-land")
    public void surveyStepsAskForWhatIsMissing() throws Exception {
        openPersonalShopperTab();
        click(R.id.personal_shopper_home_first_button);
        waitFor(() -> content() instanceof PersonalShopperFirstGenderBudgetFragment);
        // Next with nothing chosen shows the gender message and stays on the first step.
        click(R.id.floating_action_button);
        waitFor(() -> screenHas("Please choose woman or man."));
        touchGender(0.25f); // the woman, on the left
        // A minimum of 400 against a maximum of 100 is refused. Changing only the maximum to 500
        // then lets next pass.
        type(R.id.personal_shopper_budget_min, "400");
        type(R.id.personal_shopper_budget_max, "100");
        click(R.id.floating_action_button);
        waitFor(() -> screenHas("The minimum budget is higher than the maximum budget."));
        type(R.id.personal_shopper_budget_max, "500");
        next(PersonalShopperSecondTinderFragment.class);
        click(R.id.floating_action_button);
        // The message is read from the latest toast at once, before the looks have loaded, because
        // it is not part of the screen text.
        assertEquals("Please give your opinion on at least one look.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> screenHas("Chic"));
        click(R.id.ps_second_step_i_like);
        next(PersonalShopperThirdSizeFragment.class);
        click(R.id.floating_action_button);
        waitFor(() -> screenHas("Please choose your top size."));
        // Index 0 picks the first entry of each of the three size lists. For the woman chosen at
        // step one these read XXS, 56 and 42.
        chooseSize(R.id.personal_shopper_size_first, R.id.personal_shopper_size_relative_first, 0);
        chooseSize(R.id.personal_shopper_size_second, R.id.personal_shopper_size_relative_second, 0);
        chooseSize(R.id.personal_shopper_size_third, R.id.personal_shopper_size_relative_third, 0);
        // a woman's sizes
        assertEquals("XXS 56 42", text(R.id.personal_shopper_size_first) + " " + text(R.id.personal_shopper_size_second)
                + " " + text(R.id.personal_shopper_size_third));
        next(PersonalShopperFourthBrandsFragment.class);
        click(R.id.floating_action_button);
        waitFor(() -> screenHas("Please choose at least one brand."));
    }

    /**
     * Hugo's profile is read as text on the edit screen, then only the look is changed through the
     * looks step. Afterwards the profile holds look ["11"], while budget_to 300 and brands
     * ["Kaori"] are kept.
     */
    @Test
    public void profileReadBackAndEdited() throws Exception {
        signIn(HUGO);
        openFromMenu(MENU_PERSONAL_SHOPPER);
        waitFor(() -> screenHas("Contact my personal shopper"));
        click(R.id.personal_shopper_home_second_button);
        waitFor(() -> content() instanceof PersonalShopperEditFragment);
        // screenHas needs these lines to be consecutive texts in view-tree order. On failure the
        // whole screen text is the message.
        assertTrue(screenText(), screenHas("Budget up to 300€\nNo look yet\nTop L, trousers 42 and shoes 44\nYour brand: Kaori"));
        click(R.id.personal_shopper_edit_look_layout);
        likeFirstLook();
        waitFor(() -> content() instanceof PersonalShopperEditFragment && screenHas("You like the look Casual"));
        assertEquals("[\"11\"] 300 [\"Kaori\"]", field("look") + " " + field("budget_to") + " " + field("brands"));
    }

    /**
     * From the home of a signed-in customer: validating the empty request first shows the budget
     * message. The filled request then reaches the web API with its choices, and the app returns
     * to the tab bar.
     */
    @Test
    public void requestFromTheHomeSendsItsChoices() throws Exception {
        signIn(HUGO);
        openFromMenu(MENU_PERSONAL_SHOPPER);
        waitFor(() -> screenHas("Contact my personal shopper"));
        click(R.id.personal_shopper_home_first_button);
        waitFor(() -> content() instanceof PersonalShopperRequestFragment);
        click(R.id.personal_shopper_complement_validate);
        waitFor(() -> screenHas("Please enter a budget."));
        fillRequest();
        assertEquals("customer_id=\"2\" coming_from=\"survey\" type=\"request\" occasion=\"2\" brands=[\"Kaori\"] "
                + "product_type=\"sac\" budget=250 tel=\"0612345678\" contact_interval=\"14-18\"", requestDone("customer_id",
                "coming_from", "type", "occasion", "brands", "product_type", "budget", "tel", "contact_interval"));
        waitFor(() -> content() instanceof TabBarFragment && screenHas("Contact my personal shopper"));
    }

    @Test
    public void requestsFromAProductPageCompleteItOrFindALookLikeIt() throws Exception {
        // Both requests are made one after the other from the same product page. The page stays
        // open after each confirmation, so the second request starts there.
        openProductAsHugo();
        fillComplement(R.id.personal_shopper_second_contact_complete);
        assertEquals(COMPLEMENT, requestDone(COMPLEMENT_FIELDS));
        waitFor(() -> content() instanceof ProductFragment);
        // These are the phone layout's ids. The tablet test passes the dialog ids for the same
        // fields.
        fillLookLike(R.id.personal_shopper_second_contact_find, R.id.personal_shopper_look_like_color_scroll,
                R.id.personal_shopper_look_like_brand_scroll, R.id.personal_shopper_look_like_radio_phone,
                R.id.personal_shopper_look_like_time_slot_scroll, R.id.personal_shopper_look_like_validate);
        assertEquals(LOOK_LIKE, requestDone(LOOK_LIKE_FIELDS));
        waitFor(() -> content() instanceof ProductFragment);
    }

    /**
     * With PictureCamera as a shadow, the camera hands the app the bytes set in
     * flashAndCallThePersonalShopper. The image field only has to be non-empty; its content is not
     * compared. After the confirmation the app is back on the camera screen.
     */
    @Test
    @Config(shadows = PictureCamera.class)
    public void flashThisProductSendsThePicture() throws Exception {
        signIn(HUGO);
        flashAndCallThePersonalShopper();
        waitFor(() -> content() instanceof PersonalShopperFlashFragment && view(R.id.personal_shopper_flash_product_validate) != null);
        fillFlashThisProduct();
        assertEquals(FLASH, requestDone(FLASH_FIELDS));
        assertTrue(lastRequest().get("image").getAsString().length() > 0);
        waitFor(() -> content() instanceof CameraFragment && screenHas("Flash a product"));
    }

    /**
     * On a tablet the edit screen and the request open as dialogs, so screen() and view() search
     * the last dialog still showing. After the look is edited the tab bar is back, and the same
     * home button opens the request. Fewer fields are checked here than on the phone.
     */
    @Test
    @Config(qualifiers = "sw800dp-land")
    public void tabletEditsTheProfileAndSendsARequestInDialogs() throws Exception {
        signIn(HUGO);
        openFromMenu(MENU_PERSONAL_SHOPPER);
        waitFor(() -> screenHas("Contact my personal shopper"));
        click(R.id.personal_shopper_home_second_button);
        waitFor(() -> screenHas("Top L, trousers 42 and shoes 44"));
        click(R.id.dialog_personal_shopper_edit_look_layout);
        likeFirstLook();
        waitFor(() -> content() instanceof TabBarFragment);
        assertEquals("[\"11\"]", field("look"));
        click(R.id.personal_shopper_home_first_button);
        waitFor(() -> screenHas("Choose an occasion"));
        fillRequest();
        assertEquals("coming_from=\"survey\" type=\"request\" occasion=\"2\" brands=[\"Kaori\"] product_type=\"sac\" "
                + "budget=250", requestDone("coming_from", "type", "occasion", "brands", "product_type", "budget"));
    }

    /**
     * The same product-page requests as on the phone, plus the flash, all using the tablet
     * layout's dialog ids.
     */
    @Test
    @Config(qualifiers = "sw800dp-land", shadows = PictureCamera.class)
    public void tabletRequestsFromAProductPageAndAFlashInDialogs() throws Exception {
        openProductAsHugo();
        fillComplement(R.id.personal_shopper_second_contact_complete);
        assertEquals(COMPLEMENT, requestDone(COMPLEMENT_FIELDS));
        fillLookLike(R.id.personal_shopper_second_contact_find, R.id.personal_shopper_look_like_dialog_color_scroll,
                R.id.personal_shopper_look_like_dialog_brand_scroll, R.id.personal_shopper_look_like_dialog_radio_phone,
                R.id.personal_shopper_look_like_dialog_time_slot_scroll, R.id.personal_shopper_look_like_dialog_validate);
        assertEquals(LOOK_LIKE, requestDone(LOOK_LIKE_FIELDS));
        flashAndCallThePersonalShopper();
        waitFor(() -> view(R.id.personal_shopper_flash_product_validate) != null);
        fillFlashThisProduct();
        assertEquals(FLASH, requestDone(FLASH_FIELDS));
        assertTrue(lastRequest().get("image").getAsString().length() > 0);
        waitFor(() -> content() instanceof CameraFragment && screenHas("Flash a product"));
    }

    // region the requests' choices and what the stand-in receives

    private static final String[] COMPLEMENT_FIELDS = {"coming_from", "type", "product_id", "brands", "product_type",
            "budget", "email"};
    /**
     * Expected text for fillComplement. Strings keep their quotes, budget is a bare number and
     * brands is a JSON array. Email is the signed-in customer's, since the answer goes by email.
     */
    private static final String COMPLEMENT = "coming_from=\"product\" type=\"additional\" product_id=\"2001\" "
            + "brands=[\"Maison Lune\"] product_type=\"pochette\" budget=120 email=\"hugo.bernard@zoomdle.test\"";
    private static final String[] LOOK_LIKE_FIELDS = {"coming_from", "type", "product_id", "brands", "colors", "budget",
            "tel", "contact_interval"};
    /**
     * Expected text for fillLookLike. Because the answer goes by phone, tel and contact_interval
     * take the place of email.
     */
    private static final String LOOK_LIKE = "coming_from=\"product\" type=\"look_like\" product_id=\"2001\" "
            + "brands=[\"Atelier Nord\"] colors=[\"gris\"] budget=90 tel=\"0612345678\" contact_interval=\"9-12\"";

    private static final String[] FLASH_FIELDS = {"coming_from", "type", "brands", "email"};
    /**
     * Expected text for fillFlashThisProduct; it has no product_id, since the picture matched no
     * product.
     */
    private static final String FLASH = "coming_from=\"flash\" type=\"this_product\" brands=[\"Kaori\"] "
            + "email=\"hugo.bernard@zoomdle.test\"";

    /** Takes a picture the shop does not recognise (grey) and asks the personal shopper for it. */
    private void flashAndCallThePersonalShopper() throws Exception {
        openFromMenu(MENU_FLASH);
        waitFor(() -> content() instanceof CameraFragment);
        // The preview is shown before the picture bytes are set and the floating button takes the
        // picture.
        PictureCamera.showPreview(host);
        // A 64×64 bitmap is erased to grey and compressed to JPEG at quality 90. These bytes are
        // what the camera shadow returns.
        Bitmap grey = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        grey.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PictureCamera.picture = jpeg.toByteArray();
        click(R.id.floating_action_button);
        // The call button only appears once the app has handled the picture, so it is waited for
        // before the click.
        waitFor(() -> view(R.id.personal_shopper_product_unroconized_call) != null);
        click(R.id.personal_shopper_product_unroconized_call);
    }

    /** This product: a brand, an answer by email. */
    private void fillFlashThisProduct() throws Exception {
        // Brand index 1 in this list gives brands ["Kaori"] in FLASH.
        chooseItem(R.id.personal_shopper_flash_product_brand_scroll, 1);
        click(R.id.personal_shopper_flash_product_radio_email);
        click(R.id.personal_shopper_flash_product_validate);
    }

    /** A request from the home: an occasion, a brand, a type of product, a budget, a call in the afternoon. */
    private void fillRequest() throws Exception {
        // The occasion button opens a popup. Its ListView is taken from the application shadow's
        // latest popup window, and row 1 is clicked with id 1. The request then reports occasion
        // "2".
        click(R.id.personal_shopper_request_occasion_btn);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 1, 1);
        // Brand 1, product 0 and time slot 2 give brands ["Kaori"], product_type "sac" and
        // contact_interval "14-18" in the expected request.
        chooseItem(R.id.personal_shopper_complement_brand_scroll, 1);
        chooseItem(R.id.personal_shopper_complement_product_scroll, 0);
        type(R.id.personal_shopper_complement_amount, "250");
        click(R.id.personal_shopper_complement_radio_phone);
        type(R.id.personal_shopper_complement_phone_number, "0612345678");
        chooseItem(R.id.personal_shopper_complement_time_slot_scroll, 2);
        click(R.id.personal_shopper_complement_validate);
    }

    /**
     * Signs in as Hugo, returns to the home and opens the product page of "Robe Céleste" through
     * its text.
     */
    private void openProductAsHugo() throws Exception {
        signIn(HUGO);
        openFromMenu(MENU_HOME);
        waitFor(() -> screenHas("Robe Céleste"));
        clickText("Robe Céleste");
        waitFor(() -> content() instanceof ProductFragment);
    }

    /** Completes the product: a type of product, a brand, a budget, an answer by email. */
    private void fillComplement(int choice) throws Exception {
        // The product's personal-shopper button first offers a choice. The parameter is the id of
        // the option to take.
        click(R.id.product_button_personnal_shopper);
        waitFor(() -> view(choice) != null);
        click(choice);
        waitFor(() -> view(R.id.personal_shopper_complement_product_scroll) != null);
        // Product 1, brand 2 and an amount of 120 give product_type "pochette", brands ["Maison
        // Lune"] and budget 120 in COMPLEMENT.
        chooseItem(R.id.personal_shopper_complement_product_scroll, 1);
        chooseItem(R.id.personal_shopper_complement_brand_scroll, 2);
        type(R.id.personal_shopper_complement_amount, "120");
        click(R.id.personal_shopper_complement_radio_email);
        click(R.id.personal_shopper_complement_validate);
    }

    /** Looks like the product: a colour, a brand, a budget, a call in the morning. */
    private void fillLookLike(int choice, int colours, int brands, int phone, int times, int validate) throws Exception {
        // Ids are passed in because the phone and tablet layouts differ here. The amount and
        // phone-number fields use the same ids in both.
        click(R.id.product_button_personnal_shopper);
        waitFor(() -> view(choice) != null);
        click(choice);
        waitFor(() -> view(colours) != null);
        // Colour 1, brand 0 and slot 0 give colors ["gris"], brands ["Atelier Nord"] and
        // contact_interval "9-12" in LOOK_LIKE.
        chooseItem(colours, 1);
        chooseItem(brands, 0);
        type(R.id.personal_shopper_complement_amount, "90");
        click(phone);
        type(R.id.personal_shopper_complement_phone_number, "0612345678");
        chooseItem(times, 0);
        click(validate);
    }

    /**
     * Waits for the request-done dialog and closes it; returns these fields of the last request the stand-in
     * received.
     */
    private String requestDone(String... fields) throws Exception {
        waitFor(() -> view(R.id.ps_request_done_ok_button) != null);
        click(R.id.ps_request_done_ok_button);
        // Waits for the dialog to go, so the next step does not act on a window that is closing.
        waitFor(() -> view(R.id.ps_request_done_ok_button) == null);
        StringBuilder out = new StringBuilder();
        for (String field : fields) {
            // Each field prints as name=JSON text: strings keep their quotes, while numbers and
            // arrays print bare. An absent field prints null. For example, fields budget and tel
            // give budget=250 tel="0612345678", with a space only between pairs.
            out.append(out.length() > 0 ? " " : "").append(field).append('=').append(lastRequest().get(field));
        }
        return out.toString();
    }

    private static JsonObject lastRequest() {
        List<JsonObject> requests = WsTestHelper.standIn().personalShopperRequests();
        // The last entry is taken as the request just confirmed. With no request at all, index -1
        // throws.
        return requests.get(requests.size() - 1);
    }

    /** A field of the signed-in customer's profile on the stand-in. */
    private String field(String name) {
        // The JSON element's text is returned, so a string keeps its quotes and an array prints as
        // ["11"]. A name missing from the profile throws NullPointerException.
        return WsTestHelper.standIn().personalShopperProfile(UserHandler.getInstance(host.top()).getCustomerId())
                .get(name).toString();
    }

    // endregion

    // region a person's steps

    private Fragment content() {
        // The fragment in content_frame of the top activity. What a dialog shows is not found
        // here.
        return host.top().getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The window the person acts on: the last dialog shown, else the activity's. */
    private View screen() {
        // Searches newest first. The shadow's list can still hold dialogs that have been closed,
        // so only one that is still showing counts.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return host.top().getWindow().getDecorView();
    }

    private View view(int id) {
        return screen().findViewById(id);
    }

    private String screenText() {
        StringBuilder out = new StringBuilder();
        texts(screen(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not visible skips its whole subtree.
        if (view.getVisibility() == View.VISIBLE) {
            // Buttons and edit fields are TextViews too, so their texts count as well. Empty texts
            // add nothing.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                // Each text ends in a line break, which lets screenHas match neighbouring texts
                // joined by "\n".
                out.append(((TextView) view).getText()).append('\n');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private boolean screenHas(String text) {
        return screenText().contains(text);
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // runUntil reports whether the condition came true. On failure the message is the screen
        // text at that moment.
        assertTrue(screenText(), host.runUntil(condition));
    }

    /** Clicks a view of the screen; the app's click listeners take one click a frame. */
    private void click(int id) throws Exception {
        // Because view searches the top dialog first, an id inside an open dialog resolves there
        // rather than in the activity.
        view(id).performClick();
        host.run(50);
    }

    /** Clicks the text shown on the screen (the clickable view that holds it). */
    private void clickText(String text) throws Exception {
        // Returns the first shown TextView, depth first, whose whole text equals the argument; a
        // partial match does not count. If nothing matches, the loop throws.
        View view = find(screen(), text);
        // Climbs to the nearest clickable ancestor, since the text may sit inside a row that takes
        // the click.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.run(50);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Chooses an item of a horizontal list of choices. */
    private void chooseItem(int list, int index) throws Exception {
        ((ViewGroup) view(list)).getChildAt(index).performClick();
        host.run(50);
    }

    private void openPersonalShopperTab() throws Exception {
        ((ViewPager) view(R.id.main_pager)).setCurrentItem(2);
        // Page 2 of main_pager is the personal-shopper tab. Its text is waited for before acting.
        waitFor(() -> screenHas("personal shopper"));
    }

    /** Opens an entry of the side menu. */
    private void openFromMenu(int entry) throws Exception {
        ((NavigationView) view(R.id.navigation_view)).getMenu().performIdentifierAction(entry, 0);
        // With flag 0, the item's action runs as a tap on the menu would.
        host.run(50);
    }

    /** Signs in from the account entry of the menu; waits for the personal-shopper profile to be read back. */
    private void signIn(String email) throws Exception {
        openFromMenu(MENU_ACCOUNT);
        waitFor(() -> content() instanceof UserLoginFragment);
        type(R.id.login_email, email);
        type(R.id.login_password, "soleil2016");
        click(R.id.login_validate_btn);
        // Waits for the personal-shopper profile rather than the account screen, because the tests
        // that sign in go on to use that profile.
        waitFor(() -> PersonalShopperHandler.getInstance(host.top()).isPersonalShopperModelValid());
    }

    /** Creates an account on the sign-in screen. */
    private void signUp() throws Exception {
        type(R.id.create_account_email, "paul.durand@zoomdle.test");
        type(R.id.create_account_password, "secret12");
        type(R.id.create_account_confirm_password, "secret12");
        // Step 1 checks the email and password; step 2 takes the name, birth date and gender. The
        // wait ends once the app reports the user signed in.
        click(R.id.create_account_validate_step_1_btn);
        type(R.id.profile_lastname, "Durand");
        type(R.id.profile_firstname, "Paul");
        type(R.id.create_account_birth_date, "11/02/1991");
        click(R.id.create_account_man_button);
        click(R.id.create_account_validate_step_2_btn);
        waitFor(() -> UserHandler.getInstance(host.top()).isLogged());
    }

    /** The survey's next button (the floating button); waits for the next screen. */
    private void next(Class<? extends Fragment> screen) throws Exception {
        click(R.id.floating_action_button);
        // Waiting on the fragment's class keeps the next step from acting on the previous screen.
        waitFor(() -> screen.isInstance(content()));
    }

    /** Touches the picture of the first step at a share of its width (woman on the left, man on the right). */
    private void touchGender(float x) throws Exception {
        waitFor(() -> content() instanceof PersonalShopperFirstGenderBudgetFragment);
        View picture = view(R.id.personal_shopper_gender_man_mask);
        // Only ACTION_DOWN is sent, at mid height. With a picture 400 wide, 0.25 touches at 100
        // and 0.75 at 300.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picture.getWidth() * x,
                picture.getHeight() / 2f, 0));
    }

    /** Likes the first look of the looks step (opened to edit the profile), then validates it. */
    private void likeFirstLook() throws Exception {
        // Waits until Casual, the first look, has loaded before liking it.
        waitFor(() -> content() instanceof PersonalShopperSecondTinderFragment && screenHas("Casual"));
        click(R.id.ps_second_step_i_like);
        // The floating button validates the looks step and returns to the screen it was opened
        // from.
        click(R.id.floating_action_button);
    }

    private void chooseSize(int button, int list, int index) throws Exception {
        // The size button opens its list, then the entry at index is chosen.
        click(button);
        chooseItem(list, index);
    }

    private void chooseBrand(int index) {
        GridView brands = (GridView) view(R.id.personal_shopper_brands_grid);
        // Clicks the grid cell at index, with position and id both equal to index.
        brands.performItemClick(brands.getChildAt(index), index, index);
    }

    // endregion
}
