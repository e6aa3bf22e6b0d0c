/*
 * Hosts the app's screens as fragments in one content frame and moves between them by string id.
 * An incoming intent carries a target id and a detail flag. onNewIntent checks whether that id
 * needs a logged-in user and swaps in the login screen if so, then builds the fragment through the
 * enum factory. It either stacks the fragment on the back stack or resets the stack to it alone.
 * Two stacks, fragment ids and fragment objects, follow the FragmentManager back stack and are
 * pushed and popped together; back presses go first to the top fragment, then unwind those stacks,
 * and with nothing to unwind count toward a two-press quit prompt.
 */
package com.garvivex.zoomdle.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleCheckToQuitYesNoDialog;
import com.garvivex.zoomdle.ui.fragments.AccountFragment;
import com.garvivex.zoomdle.ui.fragments.AddAddressFragment;
import com.garvivex.zoomdle.ui.fragments.AddCardFragment;
import com.garvivex.zoomdle.ui.fragments.CameraFragment;
import com.garvivex.zoomdle.ui.fragments.CartCongratsFragment;
import com.garvivex.zoomdle.ui.fragments.CartFragment;
import com.garvivex.zoomdle.ui.fragments.CartPaymentFragment;
import com.garvivex.zoomdle.ui.fragments.CartShippingFragment;
import com.garvivex.zoomdle.ui.fragments.ContactFragment;
import com.garvivex.zoomdle.ui.fragments.FullScreenFragment;
import com.garvivex.zoomdle.ui.fragments.MagazineFragment;
import com.garvivex.zoomdle.ui.fragments.OrderHistoryListFragment;
import com.garvivex.zoomdle.ui.fragments.OrderInfoFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperComplementFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperEditFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperFifthValidationFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperFirstGenderBudgetFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperFlashFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperFourthBrandsFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperLookLikeFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperRequestFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperSecondTinderFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperThanksFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperThirdSizeFragment;
import com.garvivex.zoomdle.ui.fragments.ProductFragment;
import com.garvivex.zoomdle.ui.fragments.ProductGalleryFragment;
import com.garvivex.zoomdle.ui.fragments.ProfileFragment;
import com.garvivex.zoomdle.ui.fragments.ProfileTabletFragment;
import com.garvivex.zoomdle.ui.fragments.SupportDetailFragment;
import com.garvivex.zoomdle.ui.fragments.TabBarFragment;
import com.garvivex.zoomdle.ui.fragments.TabletCartPaymentFragment;
import com.garvivex.zoomdle.ui.fragments.TabletFilterFragment;
import com.garvivex.zoomdle.ui.fragments.TabletShopFragment;
import com.garvivex.zoomdle.ui.fragments.UserLoginFragment;
import com.garvivex.zoomdle.ui.fragments.WishListFragment;
import com.garvivex.zoomdle.ui.fragments.ZoomdleFragment;
import com.garvivex.zoomdle.ui.fragments.ZoomdleWebViewFragment;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

// the main activity
public class MainActivity extends ZoomdleActivity {

    // creates the fragment for each fragment id
    static enum FragmentInstantiatorEnum {
        /**
         * Each constant builds one fragment from the incoming extras. HOME adds no start tab key,
         * unlike SHOP and PERSONAL_SHOPPER_HOME_FRAGMENT, which build the same TabBarFragment. The
         * "WishListFragmentInHomeTab_v3" id also resolves here.
         */
        HOME {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return TabBarFragment.newInstance(extras);
            }
        }, CAMERA {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return CameraFragment.newInstance(extras);
            }
        }, SHOP {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                // The start tab is written into the Bundle the caller passed in, not a copy, so
                // that key stays in the caller's extras after this call. Index 1 is used for the
                // shop tab.
                extras.putInt("com.zoomdle.Constant.tab_item_at_start", 1); //shop
                return TabBarFragment.newInstance(extras);
            }
        }, SHOP_GENERAL {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                // Same body as SHOP. No key in fragmentInstantiatorMap points at SHOP_GENERAL;
                // both shop ids resolve to SHOP, so this constant is only reached by code that
                // names it directly.
                extras.putInt("com.zoomdle.Constant.tab_item_at_start", 1); //shop
                return TabBarFragment.newInstance(extras);
            }
        }, SHOP_TABLET {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return TabletShopFragment.newInstance(extras);
            }
        }, ACCOUNT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return AccountFragment.newInstance(extras);
            }
        }, PROFILE {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return ProfileFragment.newInstance(extras);
            }
        }, ORDER_HISTORY {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return OrderHistoryListFragment.newInstance(extras);
            }
        }, ORDER {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return OrderInfoFragment.newInstance(extras);
            }
        }, PRODUCT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return ProductFragment.newInstance(extras);
            }
        }, PRODUCT_GALLERY {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return ProductGalleryFragment.newInstance(extras);
            }
        }, CART_PAYMENT_TABLET {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
               // Reached through the "CartPaymentFragmentV3" id, which the login map marks as
               // needing a user.
               return TabletCartPaymentFragment.newInstance(extras);
            }
        }, CART_V3 {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                // Both cart ids, "CartDetailFragmentV3" and "CartGeneralFragmentV3", land here and
                // neither needs login, so the cart opens for anonymous users while the delivery
                // and payment steps after it do not.
                return CartFragment.newInstance(extras);
            }
        }, DELIVERY {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return CartShippingFragment.newInstance(extras);
            }
        }, PAYMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return CartPaymentFragment.newInstance(extras);
            }
        }, CONGRATS_PAYMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return CartCongratsFragment.newInstance(extras);
            }
        }, SUPPORT_DETAIL {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return SupportDetailFragment.newInstance(extras);
            }
        }, USER_LOGIN {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return UserLoginFragment.newInstance(extras);
            }
        }, WEB_VIEW {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return ZoomdleWebViewFragment.newInstance(extras);
            }
        }, ADD_CARD_CART {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return AddCardFragment.newInstance(extras);
            }
        }, ADD_ADDRESS_CART {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return AddAddressFragment.newInstance(extras);
            }
        }, IMAGE_FULLSCREEN {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return FullScreenFragment.newInstance(extras);
            }
        }, WISH_LIST_V3 {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return WishListFragment.newInstance(extras);
            }
        }, MAGAZINE_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return MagazineFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_FIRST_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperFirstGenderBudgetFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_SECOND_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperSecondTinderFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_FOURTH_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperFourthBrandsFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_THIRD_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperThirdSizeFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_FIFTH_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperFifthValidationFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_HOME_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                // Same tab bar as HOME and SHOP, but opened on tab index 2, the personal shopper
                // tab, for both personal shopper home ids.
                extras.putInt("com.zoomdle.Constant.tab_item_at_start", 2); //personal shopper
                return TabBarFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_EDIT_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperEditFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_LOOK_LIKE_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperLookLikeFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_COMPLEMENT_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperComplementFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_REQUEST_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperRequestFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_THANKS_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperThanksFragment.newInstance(extras);
            }
        }, PERSONAL_SHOPPER_FLASH_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return PersonalShopperFlashFragment.newInstance(extras);
            }
        }, CGV {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                // Builds the same fragment type as SUPPORT_DETAIL. The two differ only in the id
                // string that onNewIntent records as the transaction tag and in the history stack.
                return SupportDetailFragment.newInstance(extras);
            }
        }, PROFILE_TABLET_FARGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return ProfileTabletFragment.newInstance(extras);
            }
        }, FILTER_TABLET_FARGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return TabletFilterFragment.newInstance(extras);
            }
        }, CONTACT_DRAWER_FRAGMENT {
            @Override
            public ZoomdleFragment getInstance(Bundle extras) {
                return ContactFragment.newInstance(extras);
            }
        };

        /**
         * Every constant overrides this. Constants that write a start tab need a non-null extras,
         * since they call putInt on it.
         */
        public abstract ZoomdleFragment getInstance(Bundle extras);
    }

    /**
     * Maps the string id carried in the intent to its factory constant. Several ids share one
     * constant, for example "CameraFragment" and "CameraFragmentGeneral" both map to CAMERA. Keys
     * are case-sensitive and mixed in style ("addCardFragment" versus "AccountFragment"), so
     * callers must send the exact string.
     */
    public final static Map<String, FragmentInstantiatorEnum> fragmentInstantiatorMap = new HashMap<>();

    // add all the fragment available in the activity
    static {
        fragmentInstantiatorMap.put("HomeFragment", FragmentInstantiatorEnum.HOME);
        fragmentInstantiatorMap.put("CameraFragment", FragmentInstantiatorEnum.CAMERA);
        // The General variants resolve to the same factory as their plain ids. They are still
        // recorded under their own id, so history comparisons treat them as different screens.
        fragmentInstantiatorMap.put("CameraFragmentGeneral", FragmentInstantiatorEnum.CAMERA);
        fragmentInstantiatorMap.put("ShopFragment", FragmentInstantiatorEnum.SHOP);
        fragmentInstantiatorMap.put("ShopFragmentGeneral", FragmentInstantiatorEnum.SHOP);
        fragmentInstantiatorMap.put("ShopTabletFragment", FragmentInstantiatorEnum.SHOP_TABLET);
        fragmentInstantiatorMap.put("AccountFragment", FragmentInstantiatorEnum.ACCOUNT);
        fragmentInstantiatorMap.put("ProfileFragment", FragmentInstantiatorEnum.PROFILE);
        fragmentInstantiatorMap.put("OrderHistoryFragment", FragmentInstantiatorEnum.ORDER_HISTORY);
        fragmentInstantiatorMap.put("OrderFragment", FragmentInstantiatorEnum.ORDER);
        fragmentInstantiatorMap.put("WishListFragment_v3", FragmentInstantiatorEnum.WISH_LIST_V3);
        // This id builds the home tab bar rather than a WishListFragment, yet its entry in
        // fragmentCheckLoginMap still requires login.
        fragmentInstantiatorMap.put("WishListFragmentInHomeTab_v3", FragmentInstantiatorEnum.HOME);
        fragmentInstantiatorMap.put("ProductFragment", FragmentInstantiatorEnum.PRODUCT);
        fragmentInstantiatorMap.put("ProductGalleryFragment", FragmentInstantiatorEnum.PRODUCT_GALLERY);
        fragmentInstantiatorMap.put("CartDetailFragmentV3", FragmentInstantiatorEnum.CART_V3);
        fragmentInstantiatorMap.put("CartGeneralFragmentV3", FragmentInstantiatorEnum.CART_V3);
        // This id builds the tablet payment fragment, not CartPaymentFragment, which PAYMENT
        // builds for "PaymentFragment".
        fragmentInstantiatorMap.put("CartPaymentFragmentV3", FragmentInstantiatorEnum.CART_PAYMENT_TABLET);
        fragmentInstantiatorMap.put("DeliveryFragment", FragmentInstantiatorEnum.DELIVERY);
        fragmentInstantiatorMap.put("PaymentFragment", FragmentInstantiatorEnum.PAYMENT);
        fragmentInstantiatorMap.put("ValidatePaymentFragment", FragmentInstantiatorEnum.CONGRATS_PAYMENT);
        fragmentInstantiatorMap.put("SupportDetailFragment", FragmentInstantiatorEnum.SUPPORT_DETAIL);
        // The terms screen id reuses the support detail factory, so any difference between the two
        // screens has to come from the extras.
        fragmentInstantiatorMap.put("CGVDetailFragment", FragmentInstantiatorEnum.CGV);
        fragmentInstantiatorMap.put("UserLoginFragment", FragmentInstantiatorEnum.USER_LOGIN);
        fragmentInstantiatorMap.put("WebViewFragment", FragmentInstantiatorEnum.WEB_VIEW);
        fragmentInstantiatorMap.put("addCardFragment", FragmentInstantiatorEnum.ADD_CARD_CART);
        fragmentInstantiatorMap.put("addAddressFragment", FragmentInstantiatorEnum.ADD_ADDRESS_CART);
        fragmentInstantiatorMap.put("imageFullScreenFragment", FragmentInstantiatorEnum.IMAGE_FULLSCREEN);
        fragmentInstantiatorMap.put("MagazinesFragment", FragmentInstantiatorEnum.MAGAZINE_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperFirstFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_FIRST_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperSecondFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_SECOND_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperFourthFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_FOURTH_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperThirdFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_THIRD_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperFifthFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_FIFTH_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperHomeFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_HOME_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperHomeFragmentGeneral", FragmentInstantiatorEnum.PERSONAL_SHOPPER_HOME_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperEditFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_EDIT_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperLookLikeFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_LOOK_LIKE_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperComplementFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_COMPLEMENT_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperRequestFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_REQUEST_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperThanksFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_THANKS_FRAGMENT);
        fragmentInstantiatorMap.put("personalShopperFlashFragment", FragmentInstantiatorEnum.PERSONAL_SHOPPER_FLASH_FRAGMENT);
        fragmentInstantiatorMap.put("ProfileTabletFragmentV3", FragmentInstantiatorEnum.PROFILE_TABLET_FARGMENT);
        fragmentInstantiatorMap.put("FilterTabletFragmentV3",FragmentInstantiatorEnum.FILTER_TABLET_FARGMENT);
        fragmentInstantiatorMap.put("ContactDrawerFragmentV3", FragmentInstantiatorEnum.CONTACT_DRAWER_FRAGMENT);
        fragmentInstantiatorMap.put("ContactDrawerGeneralFragment",FragmentInstantiatorEnum.CONTACT_DRAWER_FRAGMENT);

    } //static initialization


    //map of fragment check login needed or not
    public final static Map<String, Boolean> fragmentCheckLoginMap;

    static {
        // onNewIntent unboxes the Boolean looked up here, so every id it receives must be a key in
        // this map. It must also be a key in fragmentInstantiatorMap. Entries such as
        // "CoordFragment", "ProductListFragment" and "SupportHomeFragment" exist only here, so a
        // request for them passes this check but finds no factory.
        fragmentCheckLoginMap = new HashMap<>();
        fragmentCheckLoginMap.put("HomeFragment", false);
        fragmentCheckLoginMap.put("ProductGalleryFragment", false);
        fragmentCheckLoginMap.put("CameraFragment", false);
        fragmentCheckLoginMap.put("CameraFragmentGeneral", false);
        fragmentCheckLoginMap.put("ShopFragment", false);
        fragmentCheckLoginMap.put("ShopFragmentGeneral", false);
        fragmentCheckLoginMap.put("ShopTabletFragment", false);
        // true means onNewIntent sends an anonymous user to the login screen first and hands the
        // requested id along as the next fragment.
        fragmentCheckLoginMap.put("AccountFragment", true);
        fragmentCheckLoginMap.put("ProfileFragment", true);
        fragmentCheckLoginMap.put("CoordFragment", true);
        fragmentCheckLoginMap.put("OrderHistoryFragment", true);
        fragmentCheckLoginMap.put("OrderFragment", true);
        fragmentCheckLoginMap.put("WishListFragment_v3", true);
        fragmentCheckLoginMap.put("WishListFragmentInHomeTab_v3", true);
        fragmentCheckLoginMap.put("ProductFragment", false);
        fragmentCheckLoginMap.put("ProductListFragment", false);
        fragmentCheckLoginMap.put("CartDetailFragmentV3", false);
        fragmentCheckLoginMap.put("CartGeneralFragmentV3", false);
        // Checkout steps after the cart need a user, while the two cart ids above stay open.
        fragmentCheckLoginMap.put("DeliveryFragment", true);
        fragmentCheckLoginMap.put("PaymentFragment", true);
        fragmentCheckLoginMap.put("ValidatePaymentFragment", true);
        fragmentCheckLoginMap.put("SupportHomeFragment", false);
        fragmentCheckLoginMap.put("SupportDetailFragment", false);
        fragmentCheckLoginMap.put("CGVDetailFragment", false);
        // The login screen itself must be false. Otherwise the redirect would look up login for
        // the login screen again and keep replacing it with itself.
        fragmentCheckLoginMap.put("UserLoginFragment", false);
        fragmentCheckLoginMap.put("WebViewFragment", false);
        fragmentCheckLoginMap.put("addCardFragment", true);
        fragmentCheckLoginMap.put("addAddressFragment", true);
        fragmentCheckLoginMap.put("imageFullScreenFragment", false);
        fragmentCheckLoginMap.put("MagazinesFragment", false);
        fragmentCheckLoginMap.put("CartPaymentFragmentV3", true);
        fragmentCheckLoginMap.put("personalShopperFirstFragment", false);
        fragmentCheckLoginMap.put("personalShopperSecondFragment", false);
        fragmentCheckLoginMap.put("personalShopperFourthFragment", false);
        fragmentCheckLoginMap.put("personalShopperThirdFragment", false);
        fragmentCheckLoginMap.put("personalShopperFifthFragment", false);
        fragmentCheckLoginMap.put("personalShopperHomeFragment", false);
        fragmentCheckLoginMap.put("personalShopperHomeFragmentGeneral", false);
        fragmentCheckLoginMap.put("personalShopperEditFragment", false);
        fragmentCheckLoginMap.put("personalShopperLookLikeFragment", false);
        fragmentCheckLoginMap.put("personalShopperComplementFragment", false);
        fragmentCheckLoginMap.put("personalShopperRequestFragment", false);
        fragmentCheckLoginMap.put("personalShopperThanksFragment", false);
        fragmentCheckLoginMap.put("personalShopperFlashFragment", false);
        // The tablet profile id needs no login, unlike the phone ProfileFragment above.
        fragmentCheckLoginMap.put("ProfileTabletFragmentV3", false);
        fragmentCheckLoginMap.put("FilterTabletFragmentV3", false);
        fragmentCheckLoginMap.put("ContactDrawerFragmentV3", false);
        fragmentCheckLoginMap.put("ContactDrawerGeneralFragment",false);
    }

    // true if the single pane layout is used
    private boolean isSinglePane = true;
    //stores value of back count
    private int countBack = 0;
    //fragment currently displayed
    private Fragment currentFragment;
    //keep track of the last fragment id in zoomdle for view
    private String currentZoomdleFragmentId;
    private int lastActionBar;
	//back stack
	private Stack<String> fragmentIdHistory = new Stack<>();
	/**
	 * Kept in step with fragmentIdHistory: every push or pop on one is matched on the other.
	 * onBackPressed peeks here to find which fragment gets the first chance to handle back.
	 */
	private Stack <ZoomdleFragment> fragmentStack = new Stack<>();


    /**
     * relaunches this activity with the same extras, so that onNewIntent places the requested fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras of the launching intent are copied onto a fresh explicit intent for this same
        // class and started at once. Building the screen is left to the intent delivery path
        // rather than done here. No content is placed in onCreate itself.
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(extras);
        // Whether this reaches onNewIntent of this instance or creates another one depends on the
        // activity's launch mode, which this method does not set.
        startActivity(intent);

    }

    /**
     * Resolves the requested id, applies the login redirect, builds the fragment and commits a
     * replace into R.id.content_frame, using the id as tag. Both history stacks are then updated
     * to match. With the detail flag the new fragment is pushed on top; without it, the
     * FragmentManager back stack and both history stacks are reset so the fragment becomes the
     * only entry. Example: ShopFragment without detail, then ProductFragment with detail, leaves
     * history [ShopFragment, ProductFragment] and one back stack entry.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        //begin transaction
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The intent must carry extras: the detail flag defaults to false when absent, but the id
        // lookup and the login redirect both need the bundle.
        Bundle extras = intent.getExtras();
        //check if the fragment is a detail or is the original single pane fragment
        boolean isDetail = extras.getBoolean("com.garvivex.zoomdle.Constant.EXTRA_IS_FRAGMENT_DETAIL");
        //fragment to go
        String fragmentId = extras.getString("com.garvivex.zoomdle.Constant.EXTRA_GOTO_FRAGMENT_ID");
        // Stored before the login check so that, when redirected, the original id is still held in
        // fragmentId and can be passed on as the next fragment.
        currentZoomdleFragmentId = fragmentId;
        //check if login required to see the page
        if (fragmentCheckLoginMap.get(currentZoomdleFragmentId) && !UserHandler.getInstance(this).isLogged()) {
            // The redirect swaps only the id being built. The pushed history entry and the tag are
            // "UserLoginFragment", which popBackStack later looks for so it can skip the login
            // screen when unwinding.
            currentZoomdleFragmentId = "UserLoginFragment";
            extras.putString("com.smartsystem.garvivex.Constant.EXTRA_NEXT_FRAGMENT", fragmentId);
        }
        //extract instance of the fragment to place
        FragmentInstantiatorEnum instantiatorEnum = fragmentInstantiatorMap.get(currentZoomdleFragmentId);
        // The bundle passed here is the intent's own extras, already holding the next fragment key
        // when redirected. SHOP and personal shopper home add a start tab key to it as well.
        Fragment fragmentToPlace = instantiatorEnum.getInstance(extras);
        // The cast to ZoomdleFragment just below relies on every factory returning a
        // ZoomdleFragment, which the enum's abstract signature guarantees.
        currentFragment = fragmentToPlace;
        //check the current fragment in the side menu
        setMenuItemChecked(currentZoomdleFragmentId);
        //init mode
        UIUtils.isForwardTransition = true;
        //if the current fragment will animate
        UIUtils.doAnimation = ((ZoomdleFragment) fragmentToPlace).mustAnimate();

        //if we are in single pane and mode is detail
        if (isSinglePane && isDetail) {
            // Only this branch adds a FragmentManager back stack entry. That keeps
            // getBackStackEntryCount equal to the number of detail screens stacked since the last
            // root screen, which onBackPressed uses to decide between popping and quitting.
            ft.replace(R.id.content_frame, fragmentToPlace, currentZoomdleFragmentId).addToBackStack(null).commit();
            //push the current fragment to back history
            fragmentIdHistory.push(currentZoomdleFragmentId);
	        // Pushed after the id so both stacks end with the same screen on top.
	        fragmentStack.push((ZoomdleFragment) currentFragment);

            //if we are in tablet or we come from main available fragment
        } else {
            //we come from a main available fragment (we have no detail)
            //so we need to remove all previous records back stack
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            //place the fragment
            ft.replace(R.id.content_frame, fragmentToPlace, currentZoomdleFragmentId).commit();
            //clear records from back history
            fragmentIdHistory.clear();
            // The root screen stays as the single bottom entry of history even though it has no
            // FragmentManager back stack entry. popBackStack relies on that to find the root id
            // when the last detail screen is removed.
            fragmentIdHistory.push(currentZoomdleFragmentId);
	        // Cleared together with the id history so the two stacks keep the same length.
	        fragmentStack.clear();
	        fragmentStack.push(((ZoomdleFragment) currentFragment));
        } //if

        //resetting count back for double back to exit
        countBack = 0;
    } //onNewIntent

    /**
     * indicate is it on camera fragment or not
     *
     * @return true if in camera fragment
     */
    public boolean isOnCameraFragment() {
        // Compares the stored id, so it is true only for the exact "CameraFragment" id, not
        // "CameraFragmentGeneral". popBackStack can also set this id as its fallback.
        return currentZoomdleFragmentId.equals("CameraFragment");
    } //isOnCameraFragment

    /**
     * always double back to exit
     */
    @Override
    public void onBackPressed() {

        // The top of fragmentStack is taken as the fragment that sees the back press first. If
        // manageBack returns true, the activity does nothing further for this press.
        FragmentManager fm = getFragmentManager();
	    //if fragmentStack not empty
	    if (!fragmentStack.isEmpty()) currentFragment = fragmentStack.peek();
	    //if current fragment is right type and if it manage back itself
	    if (!(currentFragment != null && currentFragment instanceof ZoomdleFragment &&
			    ((ZoomdleFragment) currentFragment).manageBack())) {
			//flag indicating forward/backward transition
			UIUtils.isForwardTransition = false;
			// The count holds only detail screens, so with a root screen alone it is zero and the
			// press goes to the quit check instead of popping.
			if (fm.getBackStackEntryCount() > 0) {
				//pop the top of back stack
				popBackStack();
			} //if
			// if no fragments placed in back stack double back to exit
			else checkToQuitApp();
        } //manage back

    } //onBackPressed

    /**
     * Undoes one detail step. It queues a FragmentManager pop and pops both history stacks right
     * away. Then it corrects currentZoomdleFragmentId, since the id popped is the screen being
     * left, not the one shown next. Example: history [ShopFragment, ProductFragment], one entry:
     * the pop returns "ProductFragment", equal to the old id. The count is still 1, because
     * FragmentManager.popBackStack only queues the pop. So the id becomes the peeked
     * "ShopFragment".
     */
    private void popBackStack() {
        FragmentManager fm = getFragmentManager();
	    //pop the top of back stack
	    getFragmentManager().popBackStack();
	    // Popped before the id so both stacks shrink by one together.
	    fragmentStack.pop();
	    // Saved so the popped id can be compared with the screen just left. When they are equal,
	    // the real destination is the next id down in history.
	    String oldFragment = currentZoomdleFragmentId; //save old id
        //pop the top id from history
        currentZoomdleFragmentId = fragmentIdHistory.pop();
        //if you arrive in a fragment equals with actual one
        if (currentZoomdleFragmentId.equals(oldFragment)) {
            //check if there is at least one fragment in back stack
            if (fm.getBackStackEntryCount() == 0) {
                //go camera
                currentZoomdleFragmentId = "CameraFragment";
                //if there are still fragments in the history
            } else if (fragmentIdHistory.size() > 0) {
                //take the top
                currentZoomdleFragmentId = fragmentIdHistory.peek();
                //if we are authenticating and we come from user login do another pop
                if (currentZoomdleFragmentId.equals("UserLoginFragment")) popBackStack();
                
                //coming back from the thanks page, pop all the personal shopper steps
				if(oldFragment.equals("personalShopperThanksFragment")){
					// The set holds the flow steps and the thanks screen, but not the personal
					// shopper home, edit or other screens. The loop below stops at the first id
					// outside the set. Example: history [personalShopperHomeFragment, First,
					// Second, Third, Fourth, Fifth] after leaving Thanks: it pops Fifth through
					// First and stops with the home id on top.
					Set<String> personalShopperIds = new HashSet<>();
					personalShopperIds.add("personalShopperFirstFragment");
                    personalShopperIds.add("personalShopperSecondFragment");
                    personalShopperIds.add("personalShopperThirdFragment");
                    personalShopperIds.add("personalShopperFourthFragment");
                    personalShopperIds.add("personalShopperThanksFragment");
                    personalShopperIds.add("personalShopperFifthFragment");
					//pop till the near personal shopper id disappear
                    while (personalShopperIds.contains(currentZoomdleFragmentId)) {

						// Each step pops all three stacks together, then peeks the new top. The
						// loop condition is then checked against the screen that will be shown.
						getFragmentManager().popBackStack();
						fragmentStack.pop();
						fragmentIdHistory.pop();
						currentZoomdleFragmentId = fragmentIdHistory.peek();
					}
				}

                //if no more fragments in history quit app
            } else {
                // Returns early so countBack is not reset below. A press that ends up here counts
                // toward the two-press quit.
                checkToQuitApp();
                return;
            }
        } //if

        //resetting count back for double back to exit
        countBack = 0;
    }

    /**
     * Two presses with nothing to pop are needed before the quit dialog opens. Example: countBack
     * 0 to 1 shows the toast; 1 to 2 shows the dialog. Any navigation through onNewIntent or a
     * successful popBackStack resets the count to 0, so the presses must come one after another.
     */
    private void checkToQuitApp() {
        countBack++;
        // Uses at least two, not exactly two, so each further press after the dialog also calls
        // showDialog again.
        if (countBack >= 2)
            ZoomdleCheckToQuitYesNoDialog.showDialog(getFragmentManager(), "Check to finish");
        else {
            // The first press only warns with a short toast; nothing is dismissed or finished
            // here.
            Toast.makeText(this, getString(R.string.pres_back_to_quit), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Registers on the shared bus only while started, so bus events posted while the activity is
     * stopped are not delivered to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        //register to the bus
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before calling super so no bus event reaches the activity during or after
        // its stop. This matches the register call in onStart one for one.
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    /**
     * return the current fragment displayed
     *
     * @return the id of the current fragment
     */
    public String getCurrentFragment() {
        // Returns the string id, not the Fragment object, despite the method name. After a login
        // redirect it is "UserLoginFragment", not the requested id. After popBackStack it may be
        // the camera fallback.
        return currentZoomdleFragmentId;
    }

}
