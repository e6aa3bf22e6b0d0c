/*
 * Describes the shop's brands as a fixed enum, each with a display name and four drawable
 * resources: a big and a small logo, each in a normal and a clicked state. BrandModel is the plain
 * value the screens receive, made from a constant by toModel. Both list methods walk
 * Brand.values(), so their order is the order in which the constants are declared, which is
 * alphabetical. Lookup by name scans the constants and matches the display name exactly.
 */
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
    /**
     * Drawable resource ids for the logos, as passed in from the enum.
     */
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

    /**
     * Each constant holds its display name, which getBrandByName matches, and four drawable ids in
     * the order big normal, big clicked, small normal, small clicked.
     */
    public enum Brand {
        ATELIER_NORD("Atelier Nord", R.drawable.brand_atelier_nord_big_off, R.drawable.brand_atelier_nord_big_on, R.drawable.brand_atelier_nord_small_off, R.drawable.brand_atelier_nord_small_on),
        KAORI("Kaori", R.drawable.brand_kaori_big_off, R.drawable.brand_kaori_big_on, R.drawable.brand_kaori_small_off, R.drawable.brand_kaori_small_on),
        MAISON_LUNE("Maison Lune", R.drawable.brand_maison_lune_big_off, R.drawable.brand_maison_lune_big_on, R.drawable.brand_maison_lune_small_off, R.drawable.brand_maison_lune_small_on),
        PETIT_PAS("Petit Pas", R.drawable.brand_petit_pas_big_off, R.drawable.brand_petit_pas_big_on, R.drawable.brand_petit_pas_small_off, R.drawable.brand_petit_pas_small_on),
        VEGA_SPORT("Vega Sport", R.drawable.brand_vega_sport_big_off, R.drawable.brand_vega_sport_big_on, R.drawable.brand_vega_sport_small_off, R.drawable.brand_vega_sport_small_on);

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
            // Linear scan with exact, case-sensitive equals: "Kaori" finds KAORI, "kaori" returns
            // null; a null name returns null because equals(null) is false.
            for (Brand brand : values()) {
                if (brand.mName.equals(name)) {
                    return brand;
                }
            }
            return null;
        }

        public BrandModel toModel(Context ctx) {
            // A new BrandModel on every call, copying the five values.
            return new BrandModel(mName, mBigNormal, mBigClicked, mSmallNormal, mSmallClicked);
        }
    }

    /**
     * The brands a customer can choose in the personal shopper, in alphabetical order (the order of {@link Brand}).
     */
    public static List<BrandModel> getPSBrandList(Activity activity, boolean sorted) {
        List<BrandModel> list = new ArrayList<>();
        // One model per constant in declaration order: Atelier Nord, Kaori, Maison Lune, Petit
        // Pas, Vega Sport; a brand declared out of alphabetical place breaks the order promised
        // above.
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
            // Display names only, in the same declaration order.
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
