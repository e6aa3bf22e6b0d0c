package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Fragment;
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
import com.garvivex.zoomdle.ws.WsTestHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Job 16, the personal shopper: survey, profile edit and requests, against the web-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalShopperJobTest {

    private AppHost host;

    @Before
    public void newUser() throws Exception {
        host = new AppHost();
    }

    @Test
    public void surveyStoresTheProfileAndTheTabThenShowsTheHome() throws Exception {
        host.launch();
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
        GridView brands = (GridView) host.top().findViewById(R.id.personal_shopper_brands_grid);
        brands.performItemClick(brands.getChildAt(0), 0, 0);
        brands.performItemClick(brands.getChildAt(2), 2, 2);
        next(UserLoginFragment.class);
        signUp("paul.durand@zoomdle.test");
        host.top().onBackPressed();
        waitFor(() -> content() instanceof PersonalShopperFifthValidationFragment && screenHas("Durand"));
        type(R.id.profile_phone_number, "0612345678");
        click(R.id.personal_shopper_validate_final);
        waitFor(() -> host.top().getFragmentManager().findFragmentByTag("personal_shopper_thanks_dialog") != null);
        waitFor(() -> screenHas("Contact my personal shopper"));

        JsonObject profile = WsTestHelper.standIn().personalShopperProfile(UserHandler.getInstance(host.top()).getCustomerId());
        assertEquals("{\"customer_id\":\"" + UserHandler.getInstance(host.top()).getCustomerId() + "\",\"budget_from\":100,"
                + "\"budget_to\":400,\"top_size\":\"M\",\"shoes_size\":\"43\",\"pant_size\":\"44\",\"look\":[\"11\"],"
                + "\"brands\":[\"Atelier Nord\",\"Maison Lune\"],\"gender\":\"1\"}", profile.toString());
        // the app started again reads the profile back: the tab shows the home, not the survey
        host.restart();
        openPersonalShopperTab();
        waitFor(() -> screenHas("Contact my personal shopper"));
    }

    @Test
    public void surveyStepsAskForWhatIsMissing() throws Exception {
        host.launch();
        openPersonalShopperTab();
        click(R.id.personal_shopper_home_first_button);
        waitFor(() -> content() instanceof PersonalShopperFirstGenderBudgetFragment);
        click(R.id.floating_action_button);
        waitFor(() -> screenHas("Please choose woman or man."));
        touchGender(0.25f); // the woman, on the left
        type(R.id.personal_shopper_budget_min, "400");
        type(R.id.personal_shopper_budget_max, "100");
        click(R.id.floating_action_button);
        waitFor(() -> screenHas("The minimum budget is higher than the maximum budget."));
        type(R.id.personal_shopper_budget_max, "500");
        next(PersonalShopperSecondTinderFragment.class);
        click(R.id.floating_action_button);
        assertEquals("Please give your opinion on at least one look.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> screenHas("Chic"));
        click(R.id.ps_second_step_i_like);
        next(PersonalShopperThirdSizeFragment.class);
        click(R.id.floating_action_button);
        waitFor(() -> screenHas("Please choose your top size."));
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

    @Test
    public void profileReadBackAndEdited() throws Exception {
        host.launch();
        signIn(HUGO);
        openFromMenu(MENU_PERSONAL_SHOPPER);
        waitFor(() -> screenHas("Contact my personal shopper"));
        click(R.id.personal_shopper_home_second_button);
        waitFor(() -> content() instanceof PersonalShopperEditFragment);
        assertTrue(host.screenText(), screenHas("Budget up to 300€\nNo look yet\nTop L, trousers 42 and shoes 44\nYour brand: Kaori"));
        click(R.id.personal_shopper_edit_look_layout);
        waitFor(() -> content() instanceof PersonalShopperSecondTinderFragment && screenHas("Casual"));
        click(R.id.ps_second_step_i_like);
        click(R.id.floating_action_button);
        waitFor(() -> content() instanceof PersonalShopperEditFragment && screenHas("You like the look Casual"));
        assertEquals("[\"11\"] 300 [\"Kaori\"]", field("look") + " " + field("budget_to") + " " + field("brands"));
    }

    @Test
    public void requestFromTheHomeSendsItsChoices() throws Exception {
        host.launch();
        signIn(HUGO);
        openFromMenu(MENU_PERSONAL_SHOPPER);
        waitFor(() -> screenHas("Contact my personal shopper"));
        click(R.id.personal_shopper_home_first_button);
        waitFor(() -> content() instanceof PersonalShopperRequestFragment);
        click(R.id.personal_shopper_complement_validate);
        waitFor(() -> screenHas("Please enter a budget."));
        click(R.id.personal_shopper_request_occasion_btn);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        chooseItem(R.id.personal_shopper_complement_brand_scroll, 1);
        chooseItem(R.id.personal_shopper_complement_product_scroll, 0);
        type(R.id.personal_shopper_complement_amount, "250");
        click(R.id.personal_shopper_complement_radio_phone);
        type(R.id.personal_shopper_complement_phone_number, "0612345678");
        chooseItem(R.id.personal_shopper_complement_time_slot_scroll, 2);
        click(R.id.personal_shopper_complement_validate);
        assertEquals("customer_id=\"2\" coming_from=\"survey\" type=\"request\" occasion=\"2\" brands=[\"Kaori\"] "
                + "product_type=\"sac\" budget=250 tel=\"0612345678\" contact_interval=\"14-18\"", requestDone("customer_id",
                "coming_from", "type", "occasion", "brands", "product_type", "budget", "tel", "contact_interval"));
        waitFor(() -> content() instanceof TabBarFragment && screenHas("Contact my personal shopper"));
    }

    @Test
    public void requestsFromAProductPageCompleteItOrFindALookLikeIt() throws Exception {
        host.launch();
        signIn(HUGO);
        openFromMenu(MENU_HOME);
        waitFor(() -> screenHas("Robe Céleste"));
        clickText("Robe Céleste");
        waitFor(() -> content() instanceof ProductFragment);
        click(R.id.product_button_personnal_shopper);
        clickInDialog("zoomdle_personal_shopper_contact", R.id.personal_shopper_second_contact_complete);
        waitFor(() -> content() instanceof PersonalShopperComplementFragment);
        chooseItem(R.id.personal_shopper_complement_product_scroll, 1);
        chooseItem(R.id.personal_shopper_complement_brand_scroll, 2);
        type(R.id.personal_shopper_complement_amount, "120");
        click(R.id.personal_shopper_complement_radio_email);
        click(R.id.personal_shopper_complement_validate);
        System.out.println("REQ " + requestDone("customer_id", "coming_from", "type", "product_id", "brands", "product_type", "budget", "email"));
        waitFor(() -> content() instanceof ProductFragment);
        click(R.id.product_button_personnal_shopper);
        clickInDialog("zoomdle_personal_shopper_contact", R.id.personal_shopper_second_contact_find);
        waitFor(() -> content() instanceof PersonalShopperLookLikeFragment);
        chooseItem(R.id.personal_shopper_look_like_color_scroll, 1);
        chooseItem(R.id.personal_shopper_look_like_brand_scroll, 0);
        type(R.id.personal_shopper_complement_amount, "90");
        click(R.id.personal_shopper_look_like_radio_phone);
        type(R.id.personal_shopper_complement_phone_number, "0612345678");
        chooseItem(R.id.personal_shopper_look_like_time_slot_scroll, 0);
        click(R.id.personal_shopper_look_like_validate);
        System.out.println("REQ " + requestDone("customer_id", "coming_from", "type", "product_id", "brands", "colors", "budget", "tel", "contact_interval"));
        waitFor(() -> content() instanceof ProductFragment);
    }

    // region steps

    private static final String HUGO = "hugo.bernard@zoomdle.test";
    private static final int MENU_HOME = 0;
    private static final int MENU_PERSONAL_SHOPPER = 3;
    private static final int MENU_ACCOUNT = 6;

    private Fragment content() {
        return host.top().getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private boolean screenHas(String text) {
        return host.screenText().contains(text);
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        assertTrue(host.screenText(), host.runUntil(condition));
    }

    private void openPersonalShopperTab() throws Exception {
        waitFor(() -> host.top() instanceof MainActivity && screenHas("Robe Céleste"));
        ((ViewPager) host.top().findViewById(R.id.main_pager)).setCurrentItem(2);
        waitFor(() -> screenHas("personal shopper"));
    }

    /** Clicks a view of the screen; the app's click listeners take one click a frame. */
    private void click(int id) throws Exception {
        host.top().findViewById(id).performClick();
        host.run(50);
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) host.top().findViewById(id)).setText(text);
    }

    /** The survey's next button (the floating button); waits for the next screen. */
    private void next(Class<? extends Fragment> screen) throws Exception {
        click(R.id.floating_action_button);
        waitFor(() -> screen.isInstance(content()));
    }

    /** Touches the picture of the first step at a share of its width (woman on the left, man on the right). */
    private void touchGender(float x) throws Exception {
        waitFor(() -> content() instanceof PersonalShopperFirstGenderBudgetFragment);
        View picture = host.top().findViewById(R.id.personal_shopper_gender_man_mask);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picture.getWidth() * x,
                picture.getHeight() / 2f, 0));
    }

    private void chooseSize(int button, int list, int index) throws Exception {
        click(button);
        ((ViewGroup) host.top().findViewById(list)).getChildAt(index).performClick();
        host.run(50);
    }

    /** Clicks the text shown on the screen (the clickable view that holds it). */
    private void clickText(String text) throws Exception {
        View view = find(host.top().getWindow().getDecorView(), text);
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

    /** Waits for a dialog and clicks one of its views. */
    private void clickInDialog(String tag, int id) throws Exception {
        waitFor(() -> host.top().getFragmentManager().findFragmentByTag(tag) != null);
        ((DialogFragment) host.top().getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id).performClick();
        host.run(50);
    }

    /** Chooses an item of a horizontal list of choices. */
    private void chooseItem(int list, int index) throws Exception {
        ((ViewGroup) host.top().findViewById(list)).getChildAt(index).performClick();
        host.run(50);
    }

    /**
     * Waits for the request-done dialog and closes it; returns these fields of the last request the stand-in
     * received.
     */
    private String requestDone(String... fields) throws Exception {
        waitFor(() -> host.top().getFragmentManager().findFragmentByTag("ps_request_done_dialog") != null);
        ((DialogFragment) host.top().getFragmentManager().findFragmentByTag("ps_request_done_dialog")).getDialog()
                .findViewById(R.id.ps_request_done_ok_button).performClick();
        List<JsonObject> requests = WsTestHelper.standIn().personalShopperRequests();
        StringBuilder out = new StringBuilder();
        for (String field : fields) {
            out.append(out.length() > 0 ? " " : "").append(field).append('=').append(requests.get(requests.size() - 1).get(field));
        }
        return out.toString();
    }

    /** Opens an entry of the side menu. */
    private void openFromMenu(int entry) throws Exception {
        ((NavigationView) host.top().findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(entry, 0);
        host.run(50);
    }

    /** Signs in from the account entry of the menu (password of the stand-in's seed customers); waits for the
     * personal-shopper profile to be read back. */
    private void signIn(String email) throws Exception {
        waitFor(() -> host.top() instanceof MainActivity);
        openFromMenu(MENU_ACCOUNT);
        waitFor(() -> content() instanceof UserLoginFragment);
        type(R.id.login_email, email);
        type(R.id.login_password, "soleil2016");
        click(R.id.login_validate_btn);
        waitFor(() -> PersonalShopperHandler.getInstance(host.top()).isPersonalShopperModelValid());
    }

    /** A field of the signed-in customer's profile on the stand-in. */
    private String field(String name) {
        return WsTestHelper.standIn().personalShopperProfile(UserHandler.getInstance(host.top()).getCustomerId()).get(name).toString();
    }

    /** Creates an account on the sign-in screen. */
    private void signUp(String email) throws Exception {
        type(R.id.create_account_email, email);
        type(R.id.create_account_password, "secret12");
        type(R.id.create_account_confirm_password, "secret12");
        click(R.id.create_account_validate_step_1_btn);
        type(R.id.profile_lastname, "Durand");
        type(R.id.profile_firstname, "Paul");
        type(R.id.create_account_birth_date, "11/02/1991");
        click(R.id.create_account_man_button);
        click(R.id.create_account_validate_step_2_btn);
        waitFor(() -> UserHandler.getInstance(host.top()).isLogged());
    }

    // endregion
}
