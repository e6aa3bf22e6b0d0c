/*
 * Starts MainActivity with a fragment id and a detail flag put into the intent's extras, and
 * MainActivity then shows that screen. Each GotoEnum constant holds one id and its flag, and
 * goThere passes both to goToFragment. The public goTo methods each call one constant.
 * HELP_FRAGMENT and CGV add a page key to the extras before the shared path runs. gotoMap maps ids
 * back to constants and is built once, from the declaration order of the constants.
 */
package com.garvivex.zoomdle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.ui.fragments.SupportDetailFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Navigation: each screen is a fragment that MainActivity places from its fragment id.
 * A detail screen is pushed on the back stack; a main screen (home, the drawer's entries)
 * replaces the whole back stack.
 */
public class GotoUtils {

    /**
     * The id and detail keys are the only two values every navigation writes, so they are the
     * contract between goToFragment and the activity that reads the intent.
     */
    public static final String EXTRA_GOTO_FRAGMENT_ID = "com.garvivex.zoomdle.Constant.EXTRA_GOTO_FRAGMENT_ID";
    public static final String EXTRA_IS_FRAGMENT_DETAIL = "com.garvivex.zoomdle.Constant.EXTRA_IS_FRAGMENT_DETAIL";
    /**
     * Key of the support page to show; only HELP_FRAGMENT and CGV write it here.
     */
    private static final String EXTRA_SUPPORT_DETAIL = "com.smartsystem.garvivex.Constant.support_detail";

    /**
     * A constant's flag decides the back stack. For example, CART_CONGRATS is a detail, so the
     * payment screens stay beneath it, while CART_GENERAL is not, so opening it drops them.
     */
    public enum GotoEnum {
        HOME("HomeFragment", false),
        CAMERA("CameraFragment", true),
        CAMERA_GENERAL("CameraFragmentGeneral", false),
        SHOP("ShopFragment", true),
        SHOP_GENERAL("ShopFragmentGeneral", false),
        ACCOUNT("AccountFragment", false),
        PROFILE("ProfileFragment", true),
        PROFILE_TABLET("ProfileTabletFragmentV3", false),
        ORDER("OrderFragment", true),
        PRODUCT("ProductFragment", true),
        PRODUCT_GALLERY("ProductGalleryFragment", true),
        MAGAZINE("MagazinesFragment", true),
        WISH_LIST("WishListFragment_v3", true),
        CART_DETAIL("CartDetailFragmentV3", true),
        CART_GENERAL("CartGeneralFragmentV3", false),
        CART_PAYMENT_TABLET("CartPaymentFragmentV3", true),
        DELIVERY("DeliveryFragment", true),
        PAYMENT("PaymentFragment", true),
        CART_CONGRATS("ValidatePaymentFragment", true),
        ADD_CARD("addCardFragment", true),
        ADD_ADDRESS("addAddressFragment", true),
        USER_LOGIN("UserLoginFragment", true),
        SUPPORT_DETAIL("SupportDetailFragment", true),
        /**
         * Shares its fragment id with SUPPORT_DETAIL and differs only by the help page key it
         * writes. It overwrites any page key the caller already put in the bundle.
         */
        HELP_FRAGMENT("SupportDetailFragment", true) {
            @Override
            public void goThere(Context ctx, Bundle extras) {
                extras.putString(EXTRA_SUPPORT_DETAIL, SupportDetailFragment.SUPPORT_HELP);
                super.goThere(ctx, extras);
            }
        },
        /**
         * Writes the conditions page key and then takes the same path as every other constant.
         * Like HELP_FRAGMENT, it changes the caller's bundle.
         */
        CGV("CGVDetailFragment", true) {
            @Override
            public void goThere(Context ctx, Bundle extras) {
                extras.putString(EXTRA_SUPPORT_DETAIL, SupportDetailFragment.SUPPORT_CONDITION);
                super.goThere(ctx, extras);
            }
        },
        CONTACT_GENERAL("ContactDrawerGeneralFragment", false),
        WEB_VIEW("WebViewFragment", true),
        IMAGE_FULLSCREEN("imageFullScreenFragment", true),
        PERSONAL_SHOPPER_HOME_GENERAL("personalShopperHomeFragmentGeneral", false),
        PERSONAL_SHOPPER_FIRST("personalShopperFirstFragment", true),
        PERSONAL_SHOPPER_SECOND("personalShopperSecondFragment", true),
        PERSONAL_SHOPPER_THIRD("personalShopperThirdFragment", true),
        PERSONAL_SHOPPER_FOURTH("personalShopperFourthFragment", true),
        PERSONAL_SHOPPER_FIFTH("personalShopperFifthFragment", true),
        PERSONAL_SHOPPER_EDIT("personalShopperEditFragment", true),
        PERSONAL_SHOPPER_LOOK_LIKE("personalShopperLookLikeFragment", true),
        PERSONAL_SHOPPER_COMPLEMENT("personalShopperComplementFragment", true),
        PERSONAL_SHOPPER_REQUEST("personalShopperRequestFragment", true),
        PERSONAL_SHOPPER_FLASH("personalShopperFlashFragment", true);

        private final String mFragmentId;
        private final boolean mIsDetail;

        GotoEnum(String fragmentId, boolean isDetail) {
            mFragmentId = fragmentId;
            mIsDetail = isDetail;
        }

        /**
         * The default for every constant; the two overrides above call it through super after
         * adding their extra.
         */
        public void goThere(Context ctx, Bundle extras) {
            goToFragment(ctx, extras, mFragmentId, mIsDetail);
        }
    }

    // the screen to open for each fragment id
    public static final Map<String, GotoEnum> gotoMap = new HashMap<>();

    static {
        // values() runs in declaration order and only the first constant for an id is kept. The
        // duplicated "SupportDetailFragment" therefore maps to SUPPORT_DETAIL, never to
        // HELP_FRAGMENT, and swapping those two constants would change the lookup.
        for (GotoEnum gotoEnum : GotoEnum.values()) {
            if (!gotoMap.containsKey(gotoEnum.mFragmentId)) {
                gotoMap.put(gotoEnum.mFragmentId, gotoEnum);
            }
        }
    }

    /**
     * Writes into the caller's bundle rather than a copy, so the keys stay in it after the call. A
     * null bundle throws NullPointerException at the first put.
     */
    private static void goToFragment(Context ctx, Bundle extras, String fragmentId, boolean isDetail) {
        extras.putString(EXTRA_GOTO_FRAGMENT_ID, fragmentId);
        extras.putBoolean(EXTRA_IS_FRAGMENT_DETAIL, isDetail);
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtras(extras);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the application context; from an activity the new screen joins its
        // task.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * HOME is a main screen, so reaching it clears the whole back stack.
     */
    public static void goToHome(Context ctx, Bundle extras) {
        GotoEnum.HOME.goThere(ctx, extras);
    }

    public static void goToCamera(Context ctx, Bundle extras) {
        GotoEnum.CAMERA.goThere(ctx, extras);
    }

    public static void goToShop(Context ctx, Bundle extras) {
        GotoEnum.SHOP.goThere(ctx, extras);
    }

    public static void goToShopGeneral(Context ctx, Bundle extras) {
        GotoEnum.SHOP_GENERAL.goThere(ctx, extras);
    }

    /**
     * Leaves the cart for the shop.
     */
    public static void goToContinueShopping(Activity activity) {
        // SHOP_GENERAL is not a detail, so leaving the cart this way replaces the back stack and
        // Back does not return to the cart screens.
        goToShopGeneral(activity, new Bundle());
    }

    public static void goToProfile(Context ctx, Bundle extras) {
        GotoEnum.PROFILE.goThere(ctx, extras);
    }

    public static void goToProduct(Context ctx, Bundle extras) {
        GotoEnum.PRODUCT.goThere(ctx, extras);
    }

    public static void goToProductGalleryV3(Context ctx, Bundle extras) {
        GotoEnum.PRODUCT_GALLERY.goThere(ctx, extras);
    }

    public static void goToMagazineV3(Context ctx, Bundle extras) {
        GotoEnum.MAGAZINE.goThere(ctx, extras);
    }

    public static void goToWishListDetailV3(Context ctx, Bundle extras) {
        GotoEnum.WISH_LIST.goThere(ctx, extras);
    }

    public static void goToCartDetail(Context ctx, Bundle extras) {
        GotoEnum.CART_DETAIL.goThere(ctx, extras);
    }

    /**
     * Unlike goToCartDetail, this opens the cart as a main screen and drops the back stack.
     */
    public static void goToCartGeneral(Context ctx, Bundle extras) {
        GotoEnum.CART_GENERAL.goThere(ctx, extras);
    }

    public static void goToCartPaymentTablet(Context ctx, Bundle extras) {
        GotoEnum.CART_PAYMENT_TABLET.goThere(ctx, extras);
    }

    public static void goToDelivery(Context ctx, Bundle extras) {
        GotoEnum.DELIVERY.goThere(ctx, extras);
    }

    public static void goToPayment(Context ctx, Bundle extras) {
        GotoEnum.PAYMENT.goThere(ctx, extras);
    }

    /**
     * A detail screen, so Back from the confirmation leads to the screens that pushed it.
     */
    public static void goToCartCongratz(Context ctx, Bundle extras) {
        GotoEnum.CART_CONGRATS.goThere(ctx, extras);
    }

    public static void goToAddCard(Context ctx, Bundle extras) {
        GotoEnum.ADD_CARD.goThere(ctx, extras);
    }

    public static void goToAddAddress(Context ctx, Bundle extras) {
        GotoEnum.ADD_ADDRESS.goThere(ctx, extras);
    }

    public static void goToUserLogin(Context ctx, Bundle extras) {
        GotoEnum.USER_LOGIN.goThere(ctx, extras);
    }

    /**
     * Goes through HELP_FRAGMENT, so the help page key is always written whatever the caller
     * passed.
     */
    public static void goToSupportHome(Context ctx, Bundle extras) {
        GotoEnum.HELP_FRAGMENT.goThere(ctx, extras);
    }

    /**
     * Adds no page key, so the page shown depends only on what the caller put in the bundle.
     */
    public static void goToSupportDetail(Context ctx, Bundle extras) {
        GotoEnum.SUPPORT_DETAIL.goThere(ctx, extras);
    }

    public static void goToCGV(Context ctx, Bundle extras) {
        GotoEnum.CGV.goThere(ctx, extras);
    }

    public static void goToWebView(Context ctx, Bundle extras) {
        GotoEnum.WEB_VIEW.goThere(ctx, extras);
    }

    public static void goToImageFullscreen(Context ctx, Bundle extras) {
        GotoEnum.IMAGE_FULLSCREEN.goThere(ctx, extras);
    }

    /**
     * The survey entry is a main screen, while each step after it is a detail; the steps therefore
     * pile up and Back walks through them.
     */
    public static void goToPersonalShopperHomeGeneral(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_HOME_GENERAL.goThere(ctx, extras);
    }

    public static void goToPersonalShopperFirst(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_FIRST.goThere(ctx, extras);
    }

    /**
     * @param isDetail false to start the survey on an empty back stack
     */
    public static void goToPersonalShopperFirst(Context ctx, Bundle extras, boolean isDetail) {
        // Skips goThere and uses the constant only for its id. Passing true behaves like the
        // two-argument overload.
        goToFragment(ctx, extras, GotoEnum.PERSONAL_SHOPPER_FIRST.mFragmentId, isDetail);
    }

    public static void goToPersonalShopperSecond(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_SECOND.goThere(ctx, extras);
    }

    public static void goToPersonalShopperThird(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_THIRD.goThere(ctx, extras);
    }

    public static void goToPersonalShopperFourth(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_FOURTH.goThere(ctx, extras);
    }

    public static void goToPersonalShopperFifth(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_FIFTH.goThere(ctx, extras);
    }

    public static void goToPersonalShopperEdit(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_EDIT.goThere(ctx, extras);
    }

    public static void goToPersonalShopperLookLike(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_LOOK_LIKE.goThere(ctx, extras);
    }

    public static void goToPersonalShopperComplement(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_COMPLEMENT.goThere(ctx, extras);
    }

    public static void goToPersonalShopperRequest(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_REQUEST.goThere(ctx, extras);
    }

    public static void goToPersonalShopperFlash(Context ctx, Bundle extras) {
        GotoEnum.PERSONAL_SHOPPER_FLASH.goThere(ctx, extras);
    }
}
