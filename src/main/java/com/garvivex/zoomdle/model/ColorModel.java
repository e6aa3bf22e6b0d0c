/*
 * Defines a fixed palette of colours, each with a code string, a display name and two drawable
 * resources for the selected and unselected states, and turns it into a list of plain ColorModel
 * objects. The Color enum holds the data through per-constant overrides of four abstract getters.
 * getColorList walks the constants in declaration order and copies each one into a new ColorModel,
 * whose public fields the instance getters simply return.
 */
package com.garvivex.zoomdle.model;

import com.garvivex.zoomdle.R;

import java.util.ArrayList;
import java.util.List;

public class ColorModel
{
    /**
     * Code string kept exactly as written in the enum, with no leading # and with letter case as
     * given by each constant.
     */
    public String mColorCode;
    /**
     * Drawable resource id shown for the selected state.
     */
    public int mClickedImageResource;
    /**
     * Drawable resource id shown for the unselected state.
     */
    public int mNormalImageResource;
    public String mColorName;

    /**
     * The argument order differs from the field order: the name comes second, and the clicked
     * image comes before the normal image.
     */
    public ColorModel(String colorCode, String colorName, int clickedImage, int normalImage)
    {
        mColorCode = colorCode;
        mClickedImageResource = clickedImage;
        mNormalImageResource = normalImage;
        mColorName = colorName;
    }

    public String getColorCode()
    {
        return mColorCode;
    }

    public int getClickedImageResource()
    {
        return mClickedImageResource;
    }

    public int getNormalImageResource()
    {
        return mNormalImageResource;
    }

    /**
     * Every constant must override all four abstract getters, and declaration order fixes each
     * constant's position in values() and so in getColorList.
     */
    public enum Color
    {
        /**
         * First constant, at index 0 in values() and in the list returned by getColorList.
         */
        WHITE
                {
                    @Override
                    public String getColorCode()
                    {
                        return "FFFFFF";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.white_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.white_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "blanc";
                    }
                },
        /**
         * Index 1 in the colour list; its drawables follow the same name_on and name_off pairing
         * as the constant before it.
         */
        GREY
                {
                    @Override
                    public String getColorCode()
                    {
                        return "AAAAAA";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.grey_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.grey_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "gris";
                    }
                },
        /**
         * Index 2 in the colour list.
         */
        BEIGE
                {
                    @Override
                    public String getColorCode()
                    {
                        return "efe3d3";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.beige_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.beige_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "beige";
                    }
                },
        /**
         * Index 3 in the colour list.
         */
        BLACK
                {
                    @Override
                    public String getColorCode()
                    {
                        return "000000";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.black_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.black_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "black";
                    }
                },
        /**
         * Index 4 in the colour list.
         */
        GREEN
                {
                    @Override
                    public String getColorCode()
                    {
                        return "aeb8a6";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.green_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.green_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "vert";
                    }
                },
        /**
         * Index 5 in the colour list.
         */
        RED
                {
                    @Override
                    public String getColorCode()
                    {
                        return "e9998d";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.red_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.red_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "rouge";
                    }
                },
        /**
         * Index 6 in the colour list.
         */
        YELLOW
                {
                    @Override
                    public String getColorCode()
                    {
                        return "fef3ae";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.yellow_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.yellow_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "jaune";
                    }
                },

		/**
		 * Index 7 in the colour list.
		 */
		BROWN
                {
                    @Override
                    public String getColorCode()
                    {
                        return "804000";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.brown_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.brown_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "marron";
                    }
                },
        /**
         * Index 8 in the colour list.
         */
        ORANGE
                {
                    @Override
                    public String getColorCode()
                    {
                        return "FC9303";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.orange_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.orange_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "orange";
                    }
                },
        /**
         * Index 9 in the colour list; its drawables are named kaki_on and kaki_off rather than
         * after the constant.
         */
        KHAKI
                {
                    @Override
                    public String getColorCode()
                    {
                        return "BDB76B";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.kaki_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.kaki_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "kaki";
                    }
                },
        /**
         * Index 10 in the colour list.
         */
        BLUE
                {
                    @Override
                    public String getColorCode()
                    {
                        return "b5cff3";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.blue_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.blue_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "bleu";
                    }
                },ROSE
                {
                    // ROSE is the last constant, at index 11, so getColorList returns twelve
                    // entries.
                    @Override
                    public String getColorCode()
                    {
                        return "EEA5A7";
                    }

                    @Override
                    public int getClickedImage()
                    {
                        return R.drawable.rose_on;
                    }

                    @Override
                    public int getNormalImage()
                    {
                        return R.drawable.rose_off;
                    }          @Override
                    public String getColorName()
                    {
                        return "rose";
                    }
                };

        /**
         * Returns the code string as written, with no leading #.
         */
        public abstract String getColorCode();

        /**
         * Drawable resource id for the selected state.
         */
        public abstract int getClickedImage();

        /**
         * Drawable resource id for the unselected state.
         */
        public abstract int getNormalImage();

        /**
         * Display name shown for the colour.
         */
        public abstract String getColorName();
    }

    /**
     * Builds a fresh list on every call, with one ColorModel per constant in declaration order, so
     * a caller can modify it without affecting later calls.
     */
    public static List<ColorModel> getColorList()
    {
        List<ColorModel> colorModelList = new ArrayList<>();

        for (Color color : Color.values())
        {
            // The values are read into locals and passed in the constructor's order: code, name,
            // clicked image, normal image.
            String colorCode = color.getColorCode();
            int normalImage = color.getNormalImage();
            int clickedImage = color.getClickedImage();
            String colorName = color.getColorName();

            ColorModel model = new ColorModel(colorCode, colorName, clickedImage, normalImage);

            colorModelList.add(model);
        }

        return colorModelList;

    }


    public String getColorName()
    {
        return mColorName;
    }
}
