/*
 * Describes the selectable product categories, each with a French display name and a pair of
 * drawable resources for its normal and clicked states. The ProductType enum is the single source
 * of this data: every constant overrides the three abstract getters. getProductList copies each
 * constant into a ProductTypeModel, which has no setters, in declaration order. Adding a category
 * means adding one constant with all three overrides, and the compiler rejects a constant that
 * leaves any of them out.
 */
package com.garvivex.zoomdle.model;

import android.content.Context;

import com.garvivex.zoomdle.R;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeModel {
    //region VARIABLES
    private String mProductTypeName;
    /**
     * Drawable resource id shown when the category is not selected, taken from getProductNormal.
     */
    private int mNormalImage;
    /**
     * Drawable resource id for the clicked state, taken from getProductClicked.
     */
    private int mClickedImage;
    //endregion
    //region ENUM
    public enum ProductType {
        /**
         * Each constant returns a lowercase French word as its name plus its matching _on and _off
         * icons. The name string is what ends up in mProductTypeName.
         */
        BAG {
            @Override
            public String getProductName() {
                return "sac";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_bag_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_bag_off;
            }
        },
        CLUTCH {
            @Override
            public String getProductName() {
                return "pochette";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_clutch_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_clutch_off;
            }
        },
        COAT {
            @Override
            public String getProductName() {
                return "manteau";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_coat_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_coat_off;
            }
        },
        DRESS {
            @Override
            public String getProductName() {
                return "robe";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_dress_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_dress_off;
            }
        },
        HAT {
            @Override
            public String getProductName() {
                return "chapeau";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_hat_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_hat_off;
            }
        },
        NECKLACE {
            @Override
            public String getProductName() {
                return "collier";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_necklace_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_necklace_off;
            }
        },
        JACKET {
            @Override
            public String getProductName() {
                return "veste";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_jacket_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_jacket_off;
            }
        },
        SCARF {
            @Override
            public String getProductName() {
                return "echarpe";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_scarf_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_scarf_off;
            }
        },
        SKIRT {
            @Override
            public String getProductName() {
                return "jupe";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_skirt_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_skirt_off;
            }
        },
        SHOES {
            @Override
            public String getProductName() {
                return "chaussure";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_shoes_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_shoes_off;
            }
        },
        TSHIRT {
            @Override
            public String getProductName() {
                return "teeshirt";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_tshirt_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_tshirt_off;
            }
        },
        /**
         * The trousers constant uses the icons whose resource names say pant rather than trouser.
         */
        TROUSER {
            @Override
            public String getProductName() {
                return "pantalon";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_pant_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_pant_off;
            }
        },
        WATCH {
            @Override
            public String getProductName() {
                return "montre";
            }

            @Override
            public int getProductClicked() {
                return R.drawable.icone_watch_on;
            }

            @Override
            public int getProductNormal() {
                return R.drawable.icone_watch_off;
            }
        };

        /**
         * This label becomes the category name. The constants return plain lowercase words without
         * accents, such as echarpe.
         */
        public abstract String getProductName();

        /**
         * Drawable resource id for the selected state. Every constant uses an icon ending in _on.
         */
        public abstract int getProductClicked();

        /**
         * Drawable resource id for the unselected state, the _off counterpart of
         * getProductClicked.
         */
        public abstract int getProductNormal();
    }
    //endregion

    //region CONSTRUCTEURS
    public ProductTypeModel(String categoryName, int normalImg, int clickedImg) {
        // Arguments are stored as given: the name is not checked against the enum and the ids are
        // not checked to be drawables. Callers outside getProductList can therefore build any
        // pairing.
        mProductTypeName = categoryName;
        mNormalImage = normalImg;
        mClickedImage = clickedImg;
    }
    //endregion

    //region GETTERS
    public String getProductTypeName() {
        return mProductTypeName;
    }
    //endregion

    //region GETTERS
    public int getNormalImage() {
        return mNormalImage;
    }
    //endregion

    //region GETTERS
    public int getClickedImage() {
        return mClickedImage;
    }
    //endregion

    public static List<ProductTypeModel> getProductList(Context ctx) {
        List<ProductTypeModel> list = new ArrayList<>();
        int i = 0;
        // values() returns constants in declaration order, so the list has thirteen entries,
        // starting with the bag and ending with the watch. Reordering the constants reorders the
        // list.
        for (ProductType productType : ProductType.values()) {
            String name = productType.getProductName();
            int normalImage = productType.getProductNormal();
            int clickedImage = productType.getProductClicked();
            // A new list of new models is built on every call, so callers may change the returned
            // list without affecting later calls.
            ProductTypeModel curItem = new ProductTypeModel(name, normalImage, clickedImage);
            list.add(curItem);
            i = i + 1;
        }
        return list;
    }
}
