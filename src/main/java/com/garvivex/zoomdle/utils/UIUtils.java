package com.garvivex.zoomdle.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.garvivex.zoomdle.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

/**
 * Helpers shared by the screens.
 */
public class UIUtils {

    /** True while the navigation goes forward (a new screen), false when it goes back. */
    public static boolean isForwardTransition = true;

    /** Whether the screen being placed animates its entrance. */
    public static boolean doAnimation;

    /**
     * Tablet layouts are used from a smallest screen width of 600dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void applyTint(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void applyPrimaryTint(ImageView imageView) {
        applyTint(imageView, imageView.getResources().getColor(R.color.zoomdle_color_primary));
    }

    /**
     * Shows two decimals when the price has cents, none otherwise.
     */
    public static void configureDecimalFormat(DecimalFormat decimalFormat, String price) {
        int fractionDigits = 0;
        int point = price.indexOf('.');
        if (point != -1) {
            String decimal = price.substring(point + 1);
            if ((decimal.length() >= 2 && !decimal.startsWith("00")) || (decimal.length() == 1 && !decimal.startsWith("0"))) {
                fractionDigits = 2;
            }
        }
        decimalFormat.setMinimumFractionDigits(fractionDigits);
        decimalFormat.setMaximumFractionDigits(fractionDigits);
    }

    /**
     * Shakes a field to show that its value is wrong.
     *
     * @return false, the validity of the form the field is in
     */
    public static boolean showError(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
        return false;
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Colour of the image's pixel under a touch point of the view, 0 where the image has none.
     */
    public static int getPixelFromImageView(float x, float y, ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        float[] point = new float[]{x - imageView.getPaddingLeft(), y - imageView.getPaddingTop()};
        inverse.mapPoints(point);
        int pixelX = (int) (point[0] * bitmap.getWidth() / drawable.getIntrinsicWidth());
        int pixelY = (int) (point[1] * bitmap.getHeight() / drawable.getIntrinsicHeight());
        if (pixelX < 0 || pixelY < 0 || pixelX >= bitmap.getWidth() || pixelY >= bitmap.getHeight()) {
            return 0;
        }
        return bitmap.getPixel(pixelX, pixelY);
    }

    /**
     * Centre of a view, in the coordinates of its parent, from its margins and size.
     */
    public static Point getPointInMiddleOfView(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return new Point(params.leftMargin + view.getWidth() / 2, params.topMargin + view.getHeight() / 2);
    }

    /**
     * Places a text view at a position given in percent of the width and height of another view.
     */
    public static void setTextViewInPercentOfView(TextView textView, View view, int percentX, int percentY) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        params.leftMargin = view.getWidth() * percentX / 100;
        params.topMargin = view.getHeight() * percentY / 100;
        textView.setLayoutParams(params);
    }

    /**
     * Gives a list view inside a scroll view the height of all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Sets how long, in ms, the view pager takes to scroll to a page.
     */
    public static void setScrollViewPagerDuration(Context context, ViewPager viewPager, final int duration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new Scroller(context) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // the pager keeps its own duration
        }
    }
}
