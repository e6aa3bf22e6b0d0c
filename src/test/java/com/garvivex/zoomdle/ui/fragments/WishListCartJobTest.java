/*
 * Drives the whole app under Robolectric, from a cold launch or a deep link, through the wishlist,
 * the cart and the start of payment, checking what the user would read. Each test builds an
 * AppHost, then alternates one user action (a click, typed text, back, restart) with await, which
 * lets the app run until a condition on the current content fragment and the visible text holds.
 * Helpers such as click, item and line locate views by their shown text rather than by position.
 * Screen text is matched as newline-joined runs, so the expected strings also pin the order in
 * which values appear.
 */
package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.AssociateCustomerToCartEvent;
import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.ui.activities.SplashScreenActivity;
import com.garvivex.zoomdle.ws.WsTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** From the app's start, against the web-API stand-in: the wishlist and the cart. */
@RunWith(RobolectricTestRunner.class)
public class WishListCartJobTest {

    /**
     * Set by each test, directly or through openProductFromHome, before any helper runs, since
     * every helper reads host.top().
     */
    private AppHost host;

    @Test
    public void heartWhileSignedOutSignsInThenTheWishListListsAndRemovesIt() throws Exception {
        // Clicking the heart signed out must route to the login screen and, after signing in, come
        // back to the same product with the add already done.
        openProductFromHome("Robe Céleste");
        host.top().findViewById(R.id.product_button_add_to_wishlist).performClick();
        await(() -> content() instanceof UserLoginFragment);
        signIn();
        await(() -> content() instanceof ProductFragment
                && host.screenText().contains("The product was added to your wishlist."));

        // A second click on the same product must be refused with the already-present message
        // rather than adding a duplicate.
        host.top().findViewById(R.id.product_button_add_to_wishlist).performClick();
        await(() -> host.screenText().contains("This product is already in your wishlist."));

        host.top().onBackPressed();
        await(() -> content() instanceof TabBarFragment);
        click("Wishlist");
        View wishList = host.top().findViewById(R.id.wishlist_filled);
        // The filled list view is looked up once and then polled, so it must stay the same view
        // while the tab loads its items.
        await(() -> wishList.isShown() && AppHost.text(wishList).contains("Robe Céleste"));
        item(wishList, "Robe Céleste").findViewById(R.id.item_delete_image).performClick();
        await(() -> !AppHost.text(wishList).contains("Robe Céleste"));
        // The removal is checked both on screen and through the latest toast, so the message must
        // come from a Toast.
        assertEquals("The product was removed from your wishlist.", ShadowToast.getTextOfLatestToast());
    }

    /** The product's menu in a list while signed out: after signing in, AddToWishListRedictionEvent adds it. */
    @Test
    public void menuAddWhileSignedOutAddsTheProductAfterSigningIn() throws Exception {
        host = new AppHost().launch();
        await(() -> host.top() instanceof MainActivity && host.screenText().contains("Wishlist"));
        click("Wishlist");
        View suggestions = host.top().findViewById(R.id.empty_grid);
        await(() -> AppHost.text(suggestions).contains("Robe Aurore"));
        item(suggestions, "Robe Aurore").findViewById(R.id.item_context_menu).performClick();
        // The context menu is a popup window, so it is reached through the application's latest
        // popup and not through the activity's views.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Add to my wishlist", menu.getAdapter().getItem(0));
        // Item 0 is clicked with a row view built by the adapter, since the popup's own row is not
        // needed for the click to reach the listener.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        await(() -> content() instanceof UserLoginFragment);
        signIn();

        await(() -> content() instanceof TabBarFragment);
        click("Wishlist");
        View wishList = host.top().findViewById(R.id.wishlist_filled);
        await(() -> wishList.isShown() && AppHost.text(wishList).contains("Robe Aurore"));
    }

    @Test
    public void addingWithSizeCreatesTheCartThenLinesQuantityAndDeleteChangeTheTotalsAndItSurvivesARestart() throws Exception {
        openProductFromHome("Robe Céleste");
        click("M");
        addToCart();
        await(() -> content() instanceof CartFragment
                && host.screenText().contains("ROBE CÉLESTE-M\nSize: M\n129 €\n89 €\n1\n1 product\nSubtotal\n129 €\nDiscount\n-40 €\nTotal\n89 €"));
        assertEquals(1, lines().getCount());
        host.top().onBackPressed();
        await(() -> content() instanceof ProductFragment);
        // The action bar badge must appear and count one line once the cart exists.
        TextView count = (TextView) host.top().findViewById(R.id.actionbar_cart_count_textview);
        assertTrue(count.isShown());
        assertEquals("1", count.getText().toString());

        click("Sac Lotus");
        await(() -> content() instanceof ProductFragment && host.screenText().contains("Kaori\nSac Lotus\n245 €"));
        addToCart();
        // Adding the 245 € bag gives 129 + 245 = 374 € subtotal; the discount stays 40 €, so the
        // total is 334 €.
        await(() -> content() instanceof CartFragment
                && host.screenText().contains("2 products\nSubtotal\n374 €\nDiscount\n-40 €\nTotal\n334 €"));
        assertEquals(2, lines().getCount());

        line("SAC LOTUS").findViewById(R.id.cart_increase_qty).performClick();
        // One more bag adds 245 €: 374 + 245 = 619 €, minus 40 € gives 579 €; the product count
        // goes to 3.
        await(() -> host.screenText().contains("3 products\nSubtotal\n619 €\nDiscount\n-40 €\nTotal\n579 €"));

        line("ROBE CÉLESTE-M").findViewById(R.id.cart_delete).performClick();
        await(() -> dialog("dialog_question_delete_cart_product") != null);
        // Until the dialog is confirmed, both lines must still be there.
        assertEquals(2, lines().getCount());
        dialog("dialog_question_delete_cart_product").getDialog().findViewById(R.id.confirm_delete_product_yes).performClick();
        // With the discounted dress gone, only 2 × 245 = 490 € remains and no discount line is
        // shown.
        await(() -> host.screenText().contains("SAC LOTUS\nSize: TU\n245 €\n2\n2 products\nTotal\n490 €"));
        assertEquals(1, lines().getCount());

        // After a restart the cart must be found again: the badge shows 2 (the bag's quantity) and
        // the cart shows the same line and total.
        host.restart();
        await(() -> host.top() instanceof MainActivity && content() instanceof TabBarFragment);
        TextView restoredCount = (TextView) host.top().findViewById(R.id.actionbar_cart_count_textview);
        await(() -> restoredCount.isShown() && "2".equals(restoredCount.getText().toString()));
        host.top().findViewById(R.id.action_bar_cart_icon).performClick();
        await(() -> content() instanceof CartFragment && host.screenText().contains("SAC LOTUS\nSize: TU\n245 €\n2\n2 products\nTotal\n490 €"));
    }

    /** Added without touching a size: the cart gets the size that the page marks as chosen, whichever size answered first. */
    @Test
    public void addingWithoutChoosingASizeAddsTheSizeMarkedAsChosen() throws Exception {
        openProductFromHome("Robe Céleste");
        ViewGroup sizes = (ViewGroup) host.top().findViewById(R.id.product_size_layout);
        String chosen = null;
        for (int i = 0; i < sizes.getChildCount(); i++) {
            TextView size = (TextView) sizes.getChildAt(i);
            // The chosen size is the one drawn in white; if several were white the last one would
            // win.
            if (size.getCurrentTextColor() == Color.WHITE) {
                chosen = size.getText().toString();
            }
        }
        assertEquals("S", chosen);
        addToCart();
        await(() -> content() instanceof CartFragment && host.screenText().contains("ROBE CÉLESTE-S\nSize: S\n"));
    }

    @Test
    public void theTotalKeepsItsCentsWhenTheDiscountHasNone() throws Exception {
        // Opens the product page straight from a deep link handled by the splash screen, without
        // going through the home.
        host = new AppHost().start(new Intent(Intent.ACTION_VIEW, Uri.parse("zoomdle://ProductID=2011"),
                RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        await(() -> content() instanceof ProductFragment && host.screenText().contains("Mocassins Havre"));
        addToCart();
        // 135.50 − 18 = 117.50: the total keeps its cents even though the discount is whole.
        await(() -> content() instanceof CartFragment && host.screenText().contains("Subtotal\n135.50 €\nDiscount\n-18 €\nTotal\n117.50 €"));
    }

    @Test
    public void aValidCouponLowersTheTotalAndIsRemovedAnUnknownOneShowsItsError() throws Exception {
        openProductFromHome("Robe Céleste");
        click("S");
        addToCart();
        await(() -> content() instanceof CartFragment && host.screenText().contains("Total\n89 €"));
        host.top().findViewById(R.id.cart_pay_by_card).performClick();
        await(() -> content() instanceof UserLoginFragment);
        // Built before signing in, so the helper is in place before the sign-in starts the call
        // whose event is awaited below.
        WsTestHelper ws = new WsTestHelper();
        signIn();
        await(() -> content() instanceof CartShippingFragment && host.screenText().contains("Claire Martin"));
        // Waiting for the customer to be linked to the cart keeps the next step from running
        // against a cart that has no customer yet.
        ws.await(AssociateCustomerToCartEvent.class);
        ws.close();
        host.top().findViewById(R.id.floating_action_button).performClick();
        // Here amounts have two decimals; 129.00 − 40.00 = 89.00, and the total of 94.90 carries
        // 5.90 on top of the discounted subtotal.
        await(() -> content() instanceof CartPaymentFragment && host.screenText().contains("Subtotal\n129.00 €\nDiscount\n-40.00 €\nTotal\n (Colissimo)\n94.90 €"));

        TextView coupon = (TextView) host.top().findViewById(R.id.cart_payment_coupon_input);
        coupon.setText("BIENVENUE10");
        host.top().findViewById(R.id.cart_payment_coupon_validate).performClick();
        // The coupon raises the discount by 8.90, from 40.00 to 48.90, and lowers the total by the
        // same, from 94.90 to 86.00.
        await(() -> host.screenText().contains("Subtotal\n129.00 €\nDiscount\n-48.90 €\nTotal\n (Colissimo)\n86.00 €"));
        host.top().findViewById(R.id.cart_payment_coupon_delete).performClick();
        // Deleting the coupon must bring back exactly the amounts from before it.
        await(() -> host.screenText().contains("Subtotal\n129.00 €\nDiscount\n-40.00 €\nTotal\n (Colissimo)\n94.90 €"));

        coupon.setText("PASBON");
        host.top().findViewById(R.id.cart_payment_coupon_validate).performClick();
        await(() -> host.screenText().contains("The coupon could not be applied."));
        // A refused coupon must show only the apply error, not the remove error, and leave the
        // amounts untouched.
        assertFalse(host.screenText().contains("The coupon could not be removed."));
        assertTrue(host.screenText().contains("Subtotal\n129.00 €\nDiscount\n-40.00 €\nTotal\n (Colissimo)\n94.90 €"));
    }

    /** Runs the app until the condition holds; otherwise fails, showing the screen. */
    private void await(Callable<Boolean> condition) throws Exception {
        // The screen text is used as the failure message, so a failed wait shows what was actually
        // on screen.
        boolean holds = host.runUntil(condition);
        assertTrue(host.screenText(), holds);
    }

    private void openProductFromHome(String name) throws Exception {
        host = new AppHost().launch();
        await(() -> host.top() instanceof MainActivity && host.screenText().contains(name));
        click(name);
        // Waiting for the size list ensures the product has loaded before a test picks a size or
        // adds to the cart.
        await(() -> content() instanceof ProductFragment && host.screenText().contains("Sizes\nS\nM\nL"));
    }

    private void addToCart() {
        // On the product page this floating button adds to the cart; on the shipping step the same
        // id moves on to payment.
        host.top().findViewById(R.id.floating_action_button).performClick();
    }

    private void signIn() {
        ((TextView) host.top().findViewById(R.id.login_email)).setText("claire.martin@zoomdle.test");
        ((TextView) host.top().findViewById(R.id.login_password)).setText("lune2016");
        host.top().findViewById(R.id.login_validate_btn).performClick();
    }

    private Fragment content() {
        // The screen's main fragment lives in content_frame; tests compare its type to know which
        // screen is showing.
        return host.top().getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) host.top().getFragmentManager().findFragmentByTag(tag);
    }

    private ListView lines() {
        return (ListView) host.top().findViewById(R.id.cart_list);
    }

    /** A line of the cart, as the list shows it when scrolled to it. */
    private View line(String name) {
        ListView lines = lines();
        for (int i = 0; i < lines.getCount(); i++) {
            // Each row is built fresh by the adapter, so rows that are not laid out on screen can
            // still be found and clicked.
            View line = lines.getAdapter().getView(i, null, lines);
            if (AppHost.text(line).contains(name)) {
                return line;
            }
        }
        // Fails with the missing name instead of returning null.
        throw new AssertionError("no line " + name);
    }

    /** The product shown in a grid. */
    private static View item(View grid, String name) {
        // Only direct children of the grid are searched, and the first whose text contains the
        // name is returned.
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            View item = ((ViewGroup) grid).getChildAt(i);
            if (AppHost.text(item).contains(name)) {
                return item;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** Clicks what shows this text on the screen, as a finger does. */
    private void click(String text) {
        View view = find(host.top().getWindow().getDecorView(), text);
        // A text view is often not clickable itself, so the click goes to its nearest clickable
        // ancestor, as a touch on that text would.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden text is
        // never clicked.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly; the first match in depth-first order wins, so "S" does not
        // match "Sizes".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
