/*
 * A TextView that takes its typeface from a .ttf asset: the XML constructor applies verdana.ttf,
 * and setTypeface(String) switches to another named asset, keeping the current face when loading
 * fails.
 */
package com.op.android.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * Class OPFontTextView to customize font type
 * for xml
 */
class OPFontTextView extends TextView {

	private Context mContext;

	public OPFontTextView(Context context, final AttributeSet attrs) {
		super(context, attrs);
		mContext =context;
		Typeface font = readFont(context,"verdana");//use the default font
		Log.i("font", font + "");
		this.setTypeface(font);
	}

    /**
     * Builds the asset path as the name plus ".ttf", e.g. "verdana" becomes "verdana.ttf".
     */
    public static Typeface readFont(Context context, String fontName){

        Typeface font = null;
        try {
			String path = fontName+".ttf";

			font = Typeface.createFromAsset(context.getAssets(),path);
		} catch(Exception e) {
			// missing font asset: null is returned
		}

        return  font;
    }


	public void setTypeface(String fontName){
		Typeface tf = readFont(mContext,fontName);
		if(tf!=null)
			setTypeface(tf);

	}
}
