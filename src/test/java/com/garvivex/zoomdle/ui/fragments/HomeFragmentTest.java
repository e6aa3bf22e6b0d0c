/*
 * Launches the app onto its home and waits until a product title from the server data shows. It
 * then taps the home's lists, banner pager and magazine entry, reading
 * MainActivity.getCurrentFragment to see which screen each one opens. screenAfterTouch goes back
 * to home after each touch, so the touches can run one after another from the same starting
 * screen. A second test checks the same data in a large landscape layout.
 */
package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home: its blocks come from the web-API stand-in, and each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private AppHost host;
    private MainActivity main;

    private void startOnHome() throws Exception {
        host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        main = (MainActivity) host.top();
    }

    private String touch(int recyclerId, int position) throws Exception {
        final RecyclerView recycler = (RecyclerView) main.findViewById(recyclerId);
        // The holder exists only once the list has loaded and laid out that position.
        assertTrue(host.runUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null));
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        return screenAfterTouch();
    }

    private String screenAfterTouch() throws Exception {
        // Waits to leave home, then runs 500 ms more so the opened screen's name is read after it
        // has settled.
        host.runUntil(() -> !"HomeFragment".equals(main.getCurrentFragment()));
        host.run(500);
        String screen = main.getCurrentFragment();
        // Going back and waiting for home again lets the next touch start from home.
        main.onBackPressed();
        host.runUntil(() -> "HomeFragment".equals(main.getCurrentFragment()));
        return screen;
    }

    @Test
    public void homeEntriesOpenTheProductTheGalleryAndTheMagazine() throws Exception {
        startOnHome();
        // The flash list holds the seven items of the server data.
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.home_top_ten_flashs_recycler)).getAdapter().getItemCount());
        assertEquals("ProductFragment", touch(R.id.home_top_ten_flashs_recycler, 0));
        assertEquals("ProductGalleryFragment", touch(R.id.home_brands_recycler, 0));

        ViewPager banners = (ViewPager) main.findViewById(R.id.home_view_pager);
        assertEquals(2, banners.getAdapter().getCount());
        // The banner pager's first page is clicked the way the list entries are.
        banners.getChildAt(0).performClick();
        assertEquals("ProductGalleryFragment", screenAfterTouch());

        ((RecyclerView) main.findViewById(R.id.home_magazines_recycler)).findViewHolderForAdapterPosition(0)
                .itemView.performClick();
        host.runUntil(() -> "ProductGalleryFragment".equals(main.getCurrentFragment()));
        // The magazine opens in the gallery with its issue header and the previous-issues link.
        assertTrue(host.screenText().contains("N°12 - Été\nPrevious issues"));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.gallery_filters_tabs);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        // Moving to tab 1 and back to tab 0 brings up MagazinesFragment.
        assertTrue(host.runUntil(() -> "MagazinesFragment".equals(main.getCurrentFragment())));
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void tabletHomeShowsTheStandInData() throws Exception {
        startOnHome();
        View flashs = main.findViewById(R.id.home_top_ten_flashs_recycler);
        // The tablet layout shows the same count of flash items.
        assertEquals(7, ((RecyclerView) flashs).getAdapter().getItemCount());
        assertTrue(host.screenText().contains("Flash"));
    }
}
