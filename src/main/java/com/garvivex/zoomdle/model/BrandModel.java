package com.garvivex.zoomdle.model;

import android.app.Activity;
import android.content.Context;

import com.garvivex.zoomdle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand of the shop, with its logos (big ones for the brand lists, small ones for the scroll views).
 */
public class BrandModel {

    private String mBrandName;
    private int mBigNormal;
    private int mBigClicked;
    private int mSmallNormal;
    private int mSmallClicked;

    public BrandModel(String brandName, int bigNormal, int bigClicked, int smallNormal, int smallClicked) {
        mBrandName = brandName;
        mBigNormal = bigNormal;
        mBigClicked = bigClicked;
        mSmallNormal = smallNormal;
        mSmallClicked = smallClicked;
    }

    public enum Brand {
        AURORE("Aurore", R.drawable.brand_aurore_big_off, R.drawable.brand_aurore_big_on, R.drawable.brand_aurore_small_off, R.drawable.brand_aurore_small_on),
        BELLE_RIVE("Belle Rive", R.drawable.brand_belle_rive_big_off, R.drawable.brand_belle_rive_big_on, R.drawable.brand_belle_rive_small_off, R.drawable.brand_belle_rive_small_on),
        CAMILLE_ROUX("Camille Roux", R.drawable.brand_camille_roux_big_off, R.drawable.brand_camille_roux_big_on, R.drawable.brand_camille_roux_small_off, R.drawable.brand_camille_roux_small_on),
        DORIS("Doris", R.drawable.brand_doris_big_off, R.drawable.brand_doris_big_on, R.drawable.brand_doris_small_off, R.drawable.brand_doris_small_on),
        ESTELLE("Estelle", R.drawable.brand_estelle_big_off, R.drawable.brand_estelle_big_on, R.drawable.brand_estelle_small_off, R.drawable.brand_estelle_small_on);

        private final String mName;
        private final int mBigNormal;
        private final int mBigClicked;
        private final int mSmallNormal;
        private final int mSmallClicked;

        Brand(String name, int bigNormal, int bigClicked, int smallNormal, int smallClicked) {
            mName = name;
            mBigNormal = bigNormal;
            mBigClicked = bigClicked;
            mSmallNormal = smallNormal;
            mSmallClicked = smallClicked;
        }

        /**
         * The brand of this name, or null if the shop has none.
         */
        public static Brand getBrandByName(Context ctx, String name) {
            for (Brand brand : values()) {
                if (brand.mName.equals(name)) {
                    return brand;
                }
            }
            return null;
        }

        public BrandModel toModel(Context ctx) {
            return new BrandModel(mName, mBigNormal, mBigClicked, mSmallNormal, mSmallClicked);
        }
    }

    /**
     * The brands a customer can choose in the personal shopper, in alphabetical order (the order of {@link Brand}).
     */
    public static List<BrandModel> getPSBrandList(Activity activity, boolean sorted) {
        List<BrandModel> list = new ArrayList<>();
        for (Brand brand : Brand.values()) {
            list.add(brand.toModel(activity));
        }
        return list;
    }

    /**
     * The names of the brands the product galleries can be filtered on, in alphabetical order.
     */
    public static List<String> getFilterBrandList(Activity activity, boolean sorted) {
        List<String> names = new ArrayList<>();
        for (Brand brand : Brand.values()) {
            names.add(brand.mName);
        }
        return names;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public int getBigNormal() {
        return mBigNormal;
    }

    public int getBigClicked() {
        return mBigClicked;
    }

    public int getSmallNormal() {
        return mSmallNormal;
    }

    public int getSmallClicked() {
        return mSmallClicked;
    }
}
