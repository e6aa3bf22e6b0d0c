/*
 * Wraps a support ActionBar: it inflates a custom layout into it, picks a holder object for that
 * layout through a layout-to-type map, and wires the search view and cart button from the options
 * menu. Cart and wish-list counts go to the holder when one exists and otherwise to a badge text
 * view inside the cart menu item, so counts still show when no mapped custom layout is active.
 * Both constructors register the helper on the shared event bus, and clear unregisters it.
 * hideActionBar and showActionBar need the ActionBar set by a constructor or setter first.
 */
package com.garvivex.zoomdle.ui.helper;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.actionbar.ActionBarHolderable;
import com.garvivex.zoomdle.ui.actionbar.PhoneActionBarAccountHolder;
import com.garvivex.zoomdle.ui.actionbar.PhoneActionBarWithoutCartHolder;
import com.garvivex.zoomdle.ui.actionbar.PhoneNormalActionBarHolder;
import com.garvivex.zoomdle.ui.actionbar.TabletDisconnectActionBarHolder;
import com.garvivex.zoomdle.ui.actionbar.TabletNormalActionBarHolder;
import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.ui.activities.SearchActivity;
import com.garvivex.zoomdle.ui.activities.ZoomdleActivity;
import com.garvivex.zoomdle.ui.widgets.MySearchView.OnExpandChangeListener;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;

import java.util.HashMap;
import java.util.Map;

public class ActionBarHelper {

    public static final int CUSTOM_ACTION_BAR_TABLET_NORMAL     = R.layout.actionbar_tablet_normal_v3;
    public static final int CUSTOM_ACTION_BAR_TABLET_DISCONNECT = R.layout.actionbar_tablet_disconnect_v3;

    public static final int CUSTOM_ACTION_BAR_PHONE_CART        = R.layout.actionbar_phone_cart_v3;
    public static final int CUSTOM_ACTION_BAR_PHONE_NORMAL      = R.layout.actionbar_phone_default_v3;
    public static final int CUSTOM_ACTION_BAR_PHONE_ACCOUNT     = R.layout.actionbar_phone_account;
    
    /**
     * Only layouts listed here get a holder; the anonymous HashMap subclass fills the map once
     * when the class loads.
     */
    private static Map<Integer, BarType> barTypeMap = new HashMap<Integer, BarType>(){{
        put(CUSTOM_ACTION_BAR_TABLET_NORMAL  , BarType.NORMAL);
        put(CUSTOM_ACTION_BAR_TABLET_DISCONNECT, BarType.DISCONNECT);
        put(CUSTOM_ACTION_BAR_PHONE_CART, BarType.PHONE_WITHOUT_CART_ICON);
        put(CUSTOM_ACTION_BAR_PHONE_NORMAL, BarType.PHONE_NORMAL);
        put(CUSTOM_ACTION_BAR_PHONE_ACCOUNT, BarType.PHONE_ACCOUNT);
    }};

    /**
     * Each constant builds the holder class matching its layout, passing this helper, the inflated
     * view and the expand listener.
     */
    enum BarType {
        NORMAL {
            @Override
            public ActionBarHolderable getInterface(ActionBarHelper actionBar, View view, OnExpandChangeListener onExpandChangeListener) {
                return new TabletNormalActionBarHolder(view, actionBar, onExpandChangeListener);
            }
        },
        DISCONNECT {
            @Override
            public ActionBarHolderable getInterface(ActionBarHelper actionBar, View view, OnExpandChangeListener onExpandChangeListener) {
                return new TabletDisconnectActionBarHolder(view, actionBar, onExpandChangeListener);
            }
        },
        PHONE_NORMAL {
            @Override
            public ActionBarHolderable getInterface(ActionBarHelper actionBar, View view, OnExpandChangeListener onExpandChangeListener) {
                return new PhoneNormalActionBarHolder(view, actionBar, onExpandChangeListener);
            }
        },
        PHONE_WITHOUT_CART_ICON {
            @Override
            public ActionBarHolderable getInterface(ActionBarHelper actionBar, View view, OnExpandChangeListener onExpandChangeListener) {
                return new PhoneActionBarWithoutCartHolder(view, actionBar, onExpandChangeListener);
            }
        },
        PHONE_ACCOUNT {
            @Override
            public ActionBarHolderable getInterface(ActionBarHelper actionBar, View view, OnExpandChangeListener onExpandChangeListener) {
                // The account bar is built with a null expand listener, whatever listener the
                // caller passed.
                return new PhoneActionBarAccountHolder(view, actionBar, null);
            }
        };

        public abstract ActionBarHolderable getInterface(ActionBarHelper actionBar, View view, OnExpandChangeListener onExpandChangeListener);
    }


    private ActionBar actBarSupport;
    /**
     * Null until a mapped layout is set and again after removeCustomActionBar; the count setters
     * test it to choose where to write.
     */
    private ActionBarHolderable mActionBarHolder;
    private SearchView mSearchView;
    private MenuItem mCartItem;
    private Context mContext;

    /**
     * Leaves the holder null, so counts are shown through the cart menu item once setMenu has run.
     */
    public ActionBarHelper(ActionBar actbar, Context context) {
        actBarSupport = actbar;
        mContext = context;
        BusUtils.bus.register(this);
    }

    public ActionBarHelper(ActionBar actbar, Context context, int customActionBarLayout, OnExpandChangeListener onExpandChangeListener) {
        BusUtils.bus.register(this);
        setCustomActionBar(actbar, context, customActionBarLayout, onExpandChangeListener);
    }

    public void setCustomActionBar(ActionBar actbar, Context context, int customActionBarLayout, OnExpandChangeListener onExpandChangeListener) {
        actBarSupport = actbar;
        mContext = context;

        // Inflated with no parent and then handed to the ActionBar as its custom view, with the
        // title kept visible.
        final View customView = LayoutInflater.from(mContext).inflate(customActionBarLayout, null);
        actbar.setCustomView(customView);
        actbar.setDisplayShowCustomEnabled(true);
        actbar.setDisplayShowTitleEnabled(true);

        // For a layout missing from the map the view is still shown, but the holder is not
        // replaced and keeps whatever it held before.
        if (barTypeMap.containsKey(customActionBarLayout)) {
            mActionBarHolder = barTypeMap.get(customActionBarLayout).getInterface(this, customView, onExpandChangeListener);

            final SearchView searchView = mActionBarHolder.getSearchView();
            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String newText) {
                        // The tracking label depends on the hosting screen: MainActivity maps its
                        // current fragment name through UATracker, SearchActivity has its own
                        // label, and any other context gets the unknown label.
                        int resTrackLabel = 0;
                        if (mContext instanceof MainActivity) {
                            String currentFragment = ((MainActivity) mContext).getCurrentFragment();
                            // If the fragment lookup throws, the unknown label is used so the
                            // event is still sent.
                            try {
                                resTrackLabel = UATracker.getSearchViewLabelMap(currentFragment);
                            } catch (Exception e) {
                                e.getMessage();
                                resTrackLabel = R.string.ua_event_search_unknown;
                            }
                        } else if (mContext instanceof SearchActivity) {
                            resTrackLabel = R.string.ua_event_search_search;
                        } else {
                            resTrackLabel = R.string.ua_event_search_unknown;
                        }
                        // The label resource is used as a format string with the submitted query
                        // as its argument.
                        UATracker.getInstance(mContext).trackEvent(String.format(mContext.getString(resTrackLabel), newText));
                        // Returning false lets the SearchView carry out its default submit action,
                        // which uses the searchable configuration set in setSearchView.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Not needed
                        return false;
                    }
                });

                searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Losing focus collapses the search field back to its collapsed form.
                        if (!hasFocus) {
                            searchView.onActionViewCollapsed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns the custom view off and drops the holder, so later counts fall back to the cart menu
     * item.
     */
    public void removeCustomActionBar(ActionBar actbar, Context context) {
        actBarSupport = actbar;
        mContext = context;

        actbar.setDisplayShowCustomEnabled(false);
        actbar.setDisplayShowTitleEnabled(true);
        mActionBarHolder = null;
    }

    /**
     * Binds the menu's search and cart items; a menu lacking either item leaves that part
     * untouched.
     */
    public void setMenu(Menu menu){
        setSearchView(menu);
        mCartItem = menu.findItem(R.id.action_bar_cart);
        if (mCartItem != null) {
            View v = ButterKnife.findById(mCartItem.getActionView(), R.id.action_bar_cart_root);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the soft keyboard first when hosted by a ZoomdleActivity, then opens
                    // the cart detail screen with an empty Bundle.
                    if (mContext instanceof ZoomdleActivity) { ((ZoomdleActivity) mContext).hideSoftKeyboard(); }
                    GotoUtils.goToCartDetail(view.getContext(), new Bundle());
                }
            });
        }
    }

    private void setSearchView(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_bar_search);
        if (searchItem != null) {
            // The search item's action view is cast to the support SearchView, so the menu must
            // declare that class for this item.
            mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            SearchManager searchManager = (SearchManager) mSearchView.getContext().getSystemService(Context.SEARCH_SERVICE);
            // Points the SearchView at SearchActivity's searchable configuration, so submitted
            // queries are delivered to that activity.
            ComponentName cn = new ComponentName(mContext, SearchActivity.class);
            mSearchView.setSearchableInfo(searchManager.getSearchableInfo(cn));
        }
        mCartItem = menu.findItem(R.id.action_bar_cart);
        if (mCartItem != null) {
            View v = ButterKnife.findById(mCartItem.getActionView(), R.id.action_bar_cart_root);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof ZoomdleActivity) { ((ZoomdleActivity) mContext).hideSoftKeyboard(); }
                    GotoUtils.goToCartDetail(view.getContext(), new Bundle());
                }
            });
        }
    }

    /**
     * The holder takes priority; without one the count goes into the cart item's badge and is
     * shown only above zero, e.g. 3 shows "3" while 0 or a negative count clears the text.
     */
    public void setCartItemCount(int count) {
        if (mActionBarHolder != null) {
            mActionBarHolder.setCartItemCount(count);
        } else if (mCartItem != null) {
            // Requires the cart action view to be a RelativeLayout containing the count text view.
            TextView tv = (TextView) ((RelativeLayout) mCartItem.getActionView()).findViewById(R.id.actionbar_cart_count_textview);
            if (count > 0) {
                tv.setText("" + count);
            } else {
                tv.setText("");
            }
            tv.requestLayout();
        }
    }

    /**
     * Without a holder the wish-list count is written into the same cart badge text view that
     * setCartItemCount uses.
     */
    public void setWishListCount(int count) {
        if (mActionBarHolder != null) {
            mActionBarHolder.setWishListItemCount(count);
        } else if (mCartItem != null) {
            TextView tv = (TextView) ((RelativeLayout) mCartItem.getActionView()).findViewById(R.id.actionbar_cart_count_textview);
            if (count > 0) {
                tv.setText("" + count);
            } else {
                tv.setText("");
            }
            tv.requestLayout();
        }
    }

    /**
     * Undoes the bus registration made in each constructor; call it once the helper is no longer
     * used.
     */
    public void clear() {
        BusUtils.bus.unregister(this);
    }
    
    public void hideActionBar() {
        this.actBarSupport.hide();
    }

    public void showActionBar() {
        this.actBarSupport.show();
    }

    /**
     * Null when no mapped custom layout is active.
     */
    public ActionBarHolderable getActionBarHolder() {
        return this.mActionBarHolder;
    }
}
