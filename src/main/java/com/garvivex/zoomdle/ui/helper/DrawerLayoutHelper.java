/*
 * Fills a NavigationView with the drawer header and one checkable menu entry per main screen. Two
 * maps are keyed by entry title: one gives the fragment id each entry opens, the other its
 * tracking label. The constructor builds the entries and both maps from three parallel arrays and
 * swaps in a tablet fragment for the account entry. Callers read the maps when an entry is tapped,
 * call updateHeaderView when the login state changes, and call setSelectedItem to check the entry
 * of the screen shown.
 */
package com.garvivex.zoomdle.ui.helper;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The side menu: its header (the customer) and its entries, each opening a main screen.
 */
public class DrawerLayoutHelper {

    // title, tracking label and fragment id of each entry
    private static final int[] ENTRY_TITLES = {
            R.string.drawer_home, R.string.drawer_shop, R.string.drawer_flash, R.string.drawer_personal_shopper,
            R.string.drawer_wishlist, R.string.drawer_cart, R.string.drawer_account, R.string.drawer_contact};
    private static final int[] ENTRY_UA_TAGS = {
            R.string.ua_event_menu_home, R.string.ua_event_menu_shop, R.string.ua_event_menu_flash,
            R.string.ua_event_menu_personal_shopper, R.string.ua_event_menu_wishlist, R.string.ua_event_menu_cart,
            R.string.ua_event_menu_account, R.string.ua_event_menu_contact};
    /**
     * The three arrays are read with the same index, so they must keep the same length and order;
     * item i of each array describes the same menu entry.
     */
    private static final String[] ENTRY_FRAGMENT_IDS = {
            "HomeFragment", "ShopFragmentGeneral", "CameraFragmentGeneral", "personalShopperHomeFragmentGeneral",
            "WishListFragment_v3", "CartGeneralFragmentV3", "AccountFragment", "ContactDrawerGeneralFragment"};
    private static final String ACCOUNT_TABLET_FRAGMENT_ID = "ProfileTabletFragmentV3";

    private final Activity mActivity;
    private final NavigationView mNavigationView;
    private final TextView mHeaderName;
    private final TextView mHeaderEmail;

    private final Map<String, String> mGotoMap = new HashMap<>();
    private final Map<String, String> mUATagMap = new HashMap<>();

    public DrawerLayoutHelper(Activity activity, NavigationView navigationView, DrawerLayout drawerLayout) {
        mActivity = activity;
        mNavigationView = navigationView;

        View header = navigationView.inflateHeaderView(R.layout.drawer_header);
        mHeaderName = (TextView) header.findViewById(R.id.drawer_header_name);
        mHeaderEmail = (TextView) header.findViewById(R.id.drawer_header_email);

        Menu menu = navigationView.getMenu();
        for (int i = 0; i < ENTRY_TITLES.length; i++) {
            String title = activity.getString(ENTRY_TITLES[i]);
            String fragmentId = ENTRY_FRAGMENT_IDS[i];
            // On a tablet the account entry opens ACCOUNT_TABLET_FRAGMENT_ID instead of
            // AccountFragment.
            if (ENTRY_TITLES[i] == R.string.drawer_account && UIUtils.isTablet(activity)) {
                fragmentId = ACCOUNT_TABLET_FRAGMENT_ID;
            }
            // The loop index is both the item id and its order, so entries appear in array order.
            menu.add(Menu.NONE, i, i, title).setCheckable(true);
            // Both maps are keyed by the displayed title, so two entries with the same text would
            // share one slot, and the later entry wins.
            mGotoMap.put(title, fragmentId);
            mUATagMap.put(title, activity.getString(ENTRY_UA_TAGS[i]));
        }
    }

    /**
     * @return the fragment id each entry opens, from the entry's title
     */
    public Map<String, String> getGotoMap() {
        return mGotoMap;
    }

    /**
     * @return the tracking label of each entry, from the entry's title
     */
    public Map<String, String> getUATagMap() {
        return mUATagMap;
    }

    public void updateHeaderView(boolean isLogged, UserModel userModel) {
        // A null model counts as not logged in, even when isLogged is true.
        if (isLogged && userModel != null) {
            mHeaderName.setText(mActivity.getString(R.string.drawer_header_name,
                    userModel.getFirstName(), userModel.getLastName()));
            mHeaderEmail.setText(userModel.getEmail());
        } else {
            mHeaderName.setText(R.string.drawer_header_not_logged);
            mHeaderEmail.setText("");
        }
    }

    /**
     * Checks the entry that opens the fragment, if one does.
     */
    public void setSelectedItem(String fragmentId) {
        Menu menu = mNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The item's title is mapped back to its fragment id. An id that no entry opens checks
            // nothing, and fragmentId must not be null because equals is called on it.
            if (fragmentId.equals(mGotoMap.get(item.getTitle().toString()))) {
                item.setChecked(true);
            }
        }
    }
}
