/*
 * Walks the phone catalog from end to end and supplies the static helpers that
 * CatalogTabletJobTest imports: home, await, tap, content, title, searchView, clickText and
 * clickItem. Every check reads host.screenText() and compares runs of newline-separated text, so
 * each expected string fixes both the values and their order on screen. Waiting goes through
 * await, which hands a condition to host.runUntil and fails with the screen text as its message.
 * Navigation helpers such as openCategory let host time pass after clicks, so that the next view
 * lookup sees the updated tree.
 */
package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ShadowSearchableSearchManager;
import com.garvivex.zoomdle.ui.activities.MainActivity;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * On a phone, from the app's start against the web-API stand-in: the shop's categories, the product
 * gallery with its filters, sort and paging, the search, the product page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSearchableSearchManager.class)
public class CatalogJobTest {

    @Test
    public void shopCategoryShowsItsSubCategoriesAndALeafOpensItsGalleryWithPrices() throws Exception {
        AppHost host = home();
        openCategory(host, "Sacs");
        // a discount shows the original price struck and the final one; a price on demand shows none
        await(host, "Kaori\nSac Lotus\n245 €\nKaori\nPochette Origami\n69 €\n49 €\nKaori\nCabas Bambou\n89 €\n"
                + "Kaori\nSac Héritage\n");
        // The action bar title follows the opened sub-category.
        assertEquals("Sacs", title(host));
    }

    @Test
    public void filtersAndSortNarrowAndOrderTheGalleryAndNoMatchShowsTheEmptyState() throws Exception {
        AppHost host = home();
        openCategory(host, "Robes");
        View gallery = content(host).getView();
        TabLayout tabs = (TabLayout) gallery.findViewById(R.id.gallery_filters_tabs);
        // Tab 1 holds the brand, size and price filters and tab 2 the sort cards; selecting tab 0
        // at the end is expected to bring back the unfiltered gallery.
        tabs.getTabAt(1).select();
        tap(host, gallery.findViewById(R.id.filter_brand_title));
        clickItem((ListView) gallery.findViewById(R.id.gallery_tablet_filter_brand_list), "Maison Lune");
        tap(host, gallery.findViewById(R.id.filter_size_card));
        // Sizes are grouped in rows by garment title; only the S in the T-SHIRT row is clicked.
        clickSize(gallery, "T-SHIRT", "S");
        tabs.getTabAt(2).select();
        tap(host, gallery.findViewById(R.id.filter_sort_descending_price_card));
        // applyFilter lets the last tap settle, then clicks the floating button, which applies the
        // filters on this screen.
        applyFilter(host);
        // Robe Minuit has no size S
        await(host, "Robe Solstice\n149 €\nMaison Lune\nRobe Aurore\n99 €\nMaison Lune\nRobe Céleste\n129 €\n89 €\n");
        assertFalse(host.screenText().contains("Robe Minuit"));

        tabs.getTabAt(1).select();
        ((RangeBar) gallery.findViewById(R.id.filter_price_rangebar)).setRangePinsByValue(101, 201);
        assertEquals("100 - 200€", ((TextView) gallery.findViewById(R.id.filter_price_text_range)).getText());
        applyFilter(host);
        await(host, () -> !host.screenText().contains("Robe Aurore"));
        assertTrue(host.screenText().contains("Robe Solstice"));

        tabs.getTabAt(1).select();
        // Clicking Maison Lune again is expected to unselect it; with Vega Sport plus the size and
        // price still set, nothing matches.
        clickItem((ListView) gallery.findViewById(R.id.gallery_tablet_filter_brand_list), "Maison Lune");
        clickItem((ListView) gallery.findViewById(R.id.gallery_tablet_filter_brand_list), "Vega Sport");
        applyFilter(host);
        await(host, "No product found.");

        tabs.getTabAt(0).select();
        await(host, "Robe Minuit");
        assertFalse(host.screenText().contains("No product found."));
    }

    @Test
    public void searchShowsTheMatchesOrTheNoResultMessageAndAnEmptyQueryDoesNothing() throws Exception {
        final AppHost host = home();
        // A query of only spaces is submitted but must leave the home TabBarFragment in place
        // after 300 ms.
        searchView(host).setQuery("  ", true);
        host.run(300);
        assertTrue(content(host) instanceof TabBarFragment);

        // A query with no match still opens the gallery, which then shows the empty-state text.
        searchView(host).setQuery("zzz", true);
        await(host, () -> content(host) instanceof ProductGalleryFragment);
        await(host, "No product found.");

        searchView(host).setQuery("kimono", true);
        await(host, "Kaori\nRobe Kimono\n139 €\n");
        assertFalse(host.screenText().contains("No product found."));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAlsoOfASortedList() throws Exception {
        final AppHost host = home();
        // The one-letter query is expected to match 26 products, arriving as a first page of 20
        // and a second page of 6.
        searchView(host).setQuery("e", true);
        await(host, () -> content(host) instanceof ProductGalleryFragment);
        final GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) content(host).getView()
                .findViewById(R.id.gridView_product);
        await(host, () -> grid.getOriginalAdapter().getCount() == 20);
        // Selecting the last cell scrolls the grid to its end, which is what must load the next
        // page.
        grid.setSelection(grid.getCount() - 1);
        await(host, () -> grid.getOriginalAdapter().getCount() == 26);

        TabLayout tabs = (TabLayout) content(host).getView().findViewById(R.id.gallery_filters_tabs);
        tabs.getTabAt(2).select();
        tap(host, content(host).getView().findViewById(R.id.filter_sort_ascending_price_card));
        applyFilter(host);
        // the dearest product comes last, on the sorted list's second page
        await(host, () -> {
            grid.setSelection(grid.getCount() - 1);
            return host.screenText().contains("Kaori\nSac Héritage\n");
        });
        // After the sorted reload the adapter holds 26 items, not 20 + 26 = 46, so the old list
        // was replaced rather than appended to.
        assertEquals(26, grid.getOriginalAdapter().getCount());
    }

    @Test
    public void productPageShowsTheProductAndAChosenSizeInStockEnablesAddingToTheCart() throws Exception {
        final AppHost host = home();
        openCategory(host, "Robes");
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) content(host).getView()
                .findViewById(R.id.gridView_product);
        // Position 0 of the Robes gallery is Robe Céleste, as the awaited text below shows.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        await(host, () -> content(host) instanceof ProductFragment);
        await(host, "Maison Lune\nRobe Céleste\n129 €\n89 €\n");
        await(host, "S\nM\nL\n");
        String screen = host.screenText();
        // screen is passed as the message so that a failure prints the whole page text.
        assertTrue(screen, screen.contains("You may also like\nAtelier Nord\nEscarpins Onde\n189 €\nKaori\nSac Lotus\n245 €\n"));

        View product = content(host).getView();
        View addToCart = host.top().findViewById(R.id.floating_action_button);
        // L is tapped first and leaves add-to-cart without a click listener; M then gives it one.
        clickText((ViewGroup) product.findViewById(R.id.product_size_layout), "L");
        assertFalse(addToCart.hasOnClickListeners());
        clickText((ViewGroup) product.findViewById(R.id.product_size_layout), "M");
        assertTrue(addToCart.hasOnClickListeners());

        tap(host, product.findViewById(R.id.product_fragment_delivery_more_text));
        // The delivery "more" text must open a fragment with this tag on the activity's fragment
        // manager.
        await(host, () -> host.top().getFragmentManager().findFragmentByTag("open show more of product") != null);

        ViewPager images = (ViewPager) product.findViewById(R.id.product_carousel);
        assertEquals(2, images.getAdapter().getCount());
        // Clicking the first carousel page opens FullScreenFragment, whose own carousel must hold
        // the same two images.
        images.getChildAt(0).performClick();
        await(host, () -> content(host) instanceof FullScreenFragment);
        assertEquals(2, ((ViewPager) content(host).getView().findViewById(R.id.product_carousel)).getAdapter().getCount());
    }

    /** Launches the app and waits for its home screen. */
    static AppHost home() throws Exception {
        final AppHost host = new AppHost().launch();
        await(host, () -> host.top() instanceof MainActivity);
        await(host, "Robe Céleste");
        return host;
    }

    /** Phone: the Shop tab, its first category (Femme), then this sub-category. */
    private static void openCategory(final AppHost host, String name) throws Exception {
        ((ViewPager) host.top().findViewById(R.id.main_pager)).setCurrentItem(1);
        host.run(100);
        RecyclerView shop = (RecyclerView) host.top().findViewById(R.id.shop_recycler_view);
        // The first shop row expands into its sub-categories inside the same RecyclerView, which
        // is why clickText then searches shop itself.
        shop.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(100);
        assertTrue(host.screenText().contains("Robes\nChaussures\nSacs\nAccessoires\n"));
        // Archives must not be among the listed sub-categories.
        assertFalse(host.screenText().contains("Archives"));
        clickText(shop, name);
        await(host, () -> content(host) instanceof ProductGalleryFragment);
        // Waiting for " €\n" means at least one price line has rendered, so callers can read
        // gallery prices at once.
        await(host, " €\n");
    }

    static String title(AppHost host) {
        return ((TextView) host.top().findViewById(R.id.action_bar_custom_title)).getText().toString();
    }

    /** A person's tap: a click, then the time till the next one. */
    static void tap(AppHost host, View view) throws Exception {
        view.performClick();
        host.run(100);
    }

    static SearchView searchView(AppHost host) {
        return (SearchView) host.top().findViewById(R.id.action_bar_search_view);
    }

    private static void applyFilter(AppHost host) throws Exception {
        // The pause before clicking lets a preceding selection settle.
        host.run(100);
        host.top().findViewById(R.id.floating_action_button).performClick();
    }

    private static void clickSize(View gallery, String row, String size) {
        ViewGroup rows = (ViewGroup) gallery.findViewById(R.id.filter_size_root);
        // Every row whose title matches gets the click; if no title matches, nothing is clicked
        // and no assertion fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (row.equals(((TextView) rows.getChildAt(i).findViewById(R.id.filter_row_size_title)).getText())) {
                clickText((ViewGroup) rows.getChildAt(i).findViewById(R.id.filter_size_row_root), size);
            }
        }
    }

    static Fragment content(AppHost host) {
        // Looks up the fragment afresh on each call, so repeated calls follow navigation.
        return host.top().getFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void await(AppHost host, String text) throws Exception {
        // Matches a substring anywhere on screen, so a string with newlines checks lines that are
        // adjacent and in order.
        await(host, () -> host.screenText().contains(text));
    }

    static void await(AppHost host, Callable<Boolean> condition) throws Exception {
        // Java evaluates the message before runUntil, so a failure shows the screen as it was when
        // await began, not at timeout.
        assertTrue(host.screenText(), host.runUntil(condition));
    }

    /** Clicks the child view of this group that shows this text (or holds a view that does). */
    static void clickText(ViewGroup group, String text) {
        // Only direct children are compared, each by the first text found inside it.
        View child = childWithText(group, text);
        assertNotNull(text, child);
        child.performClick();
    }

    static void clickItem(ListView list, String text) {
        View item = childWithText(list, text);
        assertNotNull(text, item);
        // performItemClick calls the list's item click listener with the matched row's adapter
        // position.
        list.performItemClick(item, list.getPositionForView(item), 0);
    }

    private static View childWithText(ViewGroup group, String text) {
        // Returns the first child whose text matches, or null.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text.equals(texts(group.getChildAt(i)))) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of a view, or of the first text view it holds. */
    private static String texts(View view) {
        // A TextView is read even if its text is empty; an empty "" is not null, so it ends the
        // search in a parent group before any later sibling is looked at.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        // null means the view holds no TextView at all.
        return null;
    }
}
