/*
 * Holds a fixed set of text settings for the payment screens: colour, size, shadow with its x and
 * y offsets, bold, italic and a typeface name. They are set once in the constructor and only read
 * afterwards, and being Serializable lets the style travel as an extra in a Bundle or Intent.
 */
package com.op.android.utils;

import java.io.Serializable;

/**
 * Text style of the payment screens, handed in through the visual scheme's extras
 * (table_cell_text_style, card_text_style, edit_text_style).
 */
public class OPTextStyle implements Serializable {

    private final int color;
    private final float textSize;
    private final boolean shadow;
    /**
     * The offsets are stored whatever the shadow flag says; nothing here ties them to it.
     */
    private final float dx_shadow;
    private final float dy_shadow;
    private final boolean bold;
    private final boolean italic;
    private final String typeface;

    /**
     * There are no defaults, so a caller must give every value; the typeface is kept as a name,
     * not as a loaded Typeface.
     */
    public OPTextStyle(int color, float textSize, boolean shadow, float dx_shadow, float dy_shadow,
                       boolean bold, boolean italic, String typeface) {
        this.color = color;
        this.textSize = textSize;
        this.shadow = shadow;
        this.dx_shadow = dx_shadow;
        this.dy_shadow = dy_shadow;
        this.bold = bold;
        this.italic = italic;
        this.typeface = typeface;
    }

    public int getColor() {
        return color;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isShadow() {
        return shadow;
    }

    public float getDx_shadow() {
        return dx_shadow;
    }

    public float getDy_shadow() {
        return dy_shadow;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public String getTypeface() {
        return typeface;
    }
}
