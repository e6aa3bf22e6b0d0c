package com.op.android.utils;

import android.os.Bundle;

/**
 * The look of the payment screens that a host hands in (OPActivity.getVisualMaster): its scheme is put into the
 * extras of each screen, which read even_color and odd_color for their rows.
 */
public class OPVisualMaster {

    private int evenColor;
    private int oddColor;

    public void setEvenColor(int evenColor) {
        this.evenColor = evenColor;
    }

    public void setOddColor(int oddColor) {
        this.oddColor = oddColor;
    }

    public Bundle getVisualScheme() {
        Bundle scheme = new Bundle();
        scheme.putInt("even_color", evenColor);
        scheme.putInt("odd_color", oddColor);
        return scheme;
    }
}
