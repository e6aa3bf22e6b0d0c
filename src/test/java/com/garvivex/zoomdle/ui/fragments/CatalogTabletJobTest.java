/*
 * Runs the catalog on an 800dp-wide landscape tablet, reusing CatalogJobTest's static helpers for
 * launch, waiting, taps and text lookups. Here the shop is a grid of tiles, counted by shown. The
 * gallery's filters sit in a panel opened from gallery_menu_filter_button, and the gallery is a
 * RecyclerView. openSearchedProduct reaches a product page through the search and expects exactly
 * one match; the product tests then check the add_to_cart view's visibility.
 */
package com.garvivex.zoomdle.ui.fragments;

import static com.garvivex.zoomdle.ui.fragments.CatalogJobTest.await;
import static com.garvivex.zoomdle.ui.fragments.CatalogJobTest.clickItem;
import static com.garvivex.zoomdle.ui.fragments.CatalogJobTest.content;
import static com.garvivex.zoomdle.ui.fragments.CatalogJobTest.home;
import static com.garvivex.zoomdle.ui.fragments.CatalogJobTest.searchView;
import static com.garvivex.zoomdle.ui.fragments.CatalogJobTest.tap;
import static com.garvivex.zoomdle.ui.fragments.CatalogJobTest.title;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ShadowSearchableSearchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On a tablet: the shop's category tiles flip to the sub-categories, the gallery's filter panel, the
 * search and the product page with its add-to-cart button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-land", shadows = ShadowSearchableSearchManager.class)
public class CatalogTabletJobTest {

    @Test
    public void shopTileFlipsToItsSubCategoriesAndTheFilterPanelNarrowsAndOrdersTheGallery() throws Exception {
        final AppHost host = home();
        ((ViewPager) host.top().findViewById(R.id.main_pager)).setCurrentItem(1);
        host.run(100);
        ViewGroup tiles = (ViewGroup) host.top().findViewById(R.id.shop_grid);
        // Six tiles are visible at first; clicking the first tile leaves four, and clicking the
        // first of those opens Robes.
        assertEquals(6, shown(tiles));
        // The click goes to the mask view inside the tile, not to the tile itself.
        tiles.getChildAt(0).findViewById(R.id.category_image_view_mask_click).performClick();
        host.run(100);
        assertEquals(4, shown(tiles));
        tiles.getChildAt(0).findViewById(R.id.category_image_view_mask_click).performClick();
        await(host, () -> content(host) instanceof ProductGalleryFragment);
        await(host, "Kaori\nRobe Kimono\n139 €\n");
        assertEquals("Robes", title(host));

        View gallery = content(host).getView();
        tap(host, gallery.findViewById(R.id.gallery_menu_filter_button));
        clickItem((ListView) gallery.findViewById(R.id.gallery_tablet_filter_brand_list), "Maison Lune");
        clickItem((ListView) gallery.findViewById(R.id.gallery_tablet_filter_price_list), "100€ - 200€");
        tap(host, gallery.findViewById(R.id.gallery_filter_sort_price_descending));
        tap(host, gallery.findViewById(R.id.gallery_tablet_filter_filter_button));
        await(host, () -> !host.screenText().contains("Robe Kimono"));
        // Cutting the text at the first Maison Lune leaves just the results: Robe Minuit at 159 €
        // before Robe Solstice at 149 €, while Robe Aurore at 99 € is outside 100€ - 200€.
        assertEquals("Maison Lune\nRobe Minuit\n159 €\nMaison Lune\nRobe Solstice\n149 €\n",
                host.screenText().substring(host.screenText().indexOf("Maison Lune")));

        tap(host, gallery.findViewById(R.id.gallery_menu_filter_button));
        // Reset in the reopened panel is expected to drop brand, price and sort, so Kaori's Robe
        // Kimono returns.
        tap(host, gallery.findViewById(R.id.gallery_tablet_filter_reset_button));
        await(host, "Robe Kimono");
    }

    @Test
    public void searchedProductPageShowsAddToCartOnceItsSizesAreLoadedAndAnImageFullScreen() throws Exception {
        final AppHost host = home();
        openSearchedProduct(host, "céleste");
        final View addToCart = content(host).getView().findViewById(R.id.add_to_cart);
        // Add to cart comes before Sizes and its S, M, L on screen; visibility is checked only
        // once the sizes appear in the text.
        await(host, "Maison Lune\nRobe Céleste\n129 €\n89 €\nAdd to cart\nSizes\nS\nM\nL\n");
        assertEquals(View.VISIBLE, addToCart.getVisibility());

        ((ViewPager) content(host).getView().findViewById(R.id.product_carousel)).getChildAt(0).performClick();
        await(host, () -> content(host) instanceof FullScreenFragment);
        assertEquals(2, ((ViewPager) content(host).getView().findViewById(R.id.product_carousel)).getAdapter().getCount());
    }

    @Test
    public void aProductWithoutSizesKeepsItsAddToCartOnReturnFromItsFullScreenImage() throws Exception {
        final AppHost host = home();
        openSearchedProduct(host, "minuit");
        // Robe Minuit shows no sizes, only Add to cart after its price.
        await(host, "Maison Lune\nRobe Minuit\n159 €\nAdd to cart\n");

        ((ViewPager) content(host).getView().findViewById(R.id.product_carousel)).getChildAt(0).performClick();
        await(host, () -> content(host) instanceof FullScreenFragment);
        host.top().onBackPressed();
        await(host, () -> content(host) instanceof ProductFragment);
        // Back returns to ProductFragment; the 300 ms run lets any visibility change after the
        // return take effect before the check.
        host.run(300);
        assertEquals(View.VISIBLE, content(host).getView().findViewById(R.id.add_to_cart).getVisibility());
    }

    /** Searches the text and opens the one product found. */
    private static void openSearchedProduct(final AppHost host, String query) throws Exception {
        searchView(host).setQuery(query, true);
        await(host, () -> content(host) instanceof ProductGalleryFragment);
        final RecyclerView gallery = (RecyclerView) content(host).getView().findViewById(R.id.gallery_gridview);
        // Exactly one result is required before position 0 is clicked, so a query that matches
        // more products times out here.
        await(host, () -> gallery.getAdapter().getItemCount() == 1);
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(host, () -> content(host) instanceof ProductFragment);
    }

    private static int shown(ViewGroup tiles) {
        int shown = 0;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Only VISIBLE children count; INVISIBLE and GONE tiles stay in the group but are left
            // out of the count.
            if (tiles.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        return shown;
    }
}
