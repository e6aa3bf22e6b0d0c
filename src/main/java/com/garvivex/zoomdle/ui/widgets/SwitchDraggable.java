/*
 * Extends the platform Switch to report how far its thumb has been dragged, reading the thumb's
 * private position and scroll range through reflection. onMeasure stores the scroll range, and
 * each onDraw turns the thumb position into a percentage. During a drag it fires one-shot
 * callbacks when the thumb crosses 50 percent in either direction or enters the outer 10 percent
 * at either end. Boolean flags remember which events have already fired. The touch listener sets
 * the moving flag, and the checked-change listener resets all flags to match the new state; both
 * events are passed on to the registered OnDraggableSwitchListener.
 */
package com.garvivex.zoomdle.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SwitchDraggable extends Switch {

    private final static String TAG = SwitchDraggable.class.getSimpleName();

    /**
     * Last thumb offset read from Switch's private mThumbPosition during drawing.
     */
    private float thumbPosition;

    /**
     * Thumb travel from Switch's private getThumbScrollRange, refreshed on every measure; while it
     * is 0 the percentage stays 0.
     */
    private int thumbScrollRange;

    /**
     * isMiddleOn and isMiddleOff record which side of the pivot was last reported, and isOnMax and
     * isOffMin whether each end zone was reported, so each callback fires once per crossing; the
     * starting values match an unchecked switch at the off end.
     */
    private boolean isMiddleOn = false;
    private boolean isMiddleOff = true;

    private boolean isOnMax = false;
    private boolean isOffMin = true;

    /**
     * True only while the latest touch event is ACTION_MOVE, so draws after release, such as the
     * thumb settling, fire no drag callbacks.
     */
    private boolean isMoving = false;

    private Method getThumbScrollRange;

    private OnDraggableSwitchListener onDraggableSwitchListener;

    /**
     * Percent thresholds: crossing 50 reports the middle, 10 or below reports the off end, and 90
     * or above reports the on end.
     */
    private final int PIVOT_PERCENT = 50;
    private final int OFF_PERCENT_TOLERANCE = 10;
    private final int ON_PERCENT_TOLERANCE = 10;
    private final int ON_MAX_PERCENT = 100;
    private final int OFF_MIN_PERCENT = 0;

    public interface OnDraggableSwitchListener {

        void onTouchEvent(View v, MotionEvent event);

        void onDraggableSwitchOnMiddle(int positionPercentage);

        void onDraggableSwitchOffMiddle(int positionPercentage);

        void onDraggableSwitchOffMin();

        void onDraggableSwitchOnMax();

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    public SwitchDraggable(Context context) {
        this(context, null);
    }

    public SwitchDraggable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchDraggable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTextOff("NON");
        setTextOn("OUI");

        // Records the drag state and passes every touch event on; returning false leaves Switch's
        // own drag handling in place.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isMoving = true;
                } else {
                    isMoving = false;
                }

                if (onDraggableSwitchListener != null) {
                    onDraggableSwitchListener.onTouchEvent(v, event);

                }

                return false;
            }
        });

        // A settled checked state sets the flags as if the thumb rested at that end; after turning
        // on, the next events are the drop below 50 and then the entry into 10 percent or less.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isMiddleOn = isChecked;
                isMiddleOff = !isChecked;
                isOnMax = isChecked;
                isOffMin = !isChecked;

                if (onDraggableSwitchListener != null) {
                    onDraggableSwitchListener.onCheckedChanged(buttonView, isChecked);

                }
            }
        });

        try {
            // Looked up once per instance; if the method is missing the error is logged,
            // getThumbScrollRange stays null, and every onMeasure then logs the failed invoke and
            // leaves the range at 0.
            getThumbScrollRange = Switch.class.getDeclaredMethod("getThumbScrollRange");
            getThumbScrollRange.setAccessible(true);
        } catch (NoSuchMethodException e) {
            Log.e(SwitchDraggable.TAG, "Error", e);
        }
    }

    public void setOnDraggableSwitchListener(OnDraggableSwitchListener listener) {
        onDraggableSwitchListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            // Read after super.onMeasure so the range reflects the sizes just measured.
            thumbScrollRange = (int) getThumbScrollRange.invoke(this);
        } catch (Exception e) {
            Log.e(SwitchDraggable.TAG, "", e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        try {


            // Read after super.onDraw; e.g. a position of 45 in a range of 60 gives (45 / 60) *
            // 100 = 75 percent.
            thumbPosition = getField("mThumbPosition").getFloat(this);

            int percentage = 0;
            if (thumbScrollRange != 0) {
                percentage = (int) ((thumbPosition / thumbScrollRange) * 100f);
            }

            Log.v(TAG, "Percentage: " + percentage);

            // Each direction of the pivot crossing fires once: the on-middle event needs
            // isMiddleOn false and then sets it, clearing isMiddleOff and isOffMin so the off side
            // can fire again; the off branch mirrors this. Exactly 50 matches neither branch.
            if (percentage > PIVOT_PERCENT && !isMiddleOn && isMoving) {


                if (onDraggableSwitchListener != null)
                    onDraggableSwitchListener.onDraggableSwitchOnMiddle(percentage);


                isMiddleOn = true;
                isMiddleOff = false;
                isOffMin = false;
                Log.v(TAG, "MIDDLE ON TRUE");
            } else if (percentage < PIVOT_PERCENT && !isMiddleOff && isMoving) {

                if (onDraggableSwitchListener != null)
                    onDraggableSwitchListener.onDraggableSwitchOffMiddle(percentage);


                isMiddleOff = true;
                isMiddleOn = false;
                isOnMax = false;
                Log.v(TAG, "MIDDLE OFF TRUE");
            }

            // End zones are tested apart from the pivot, so one draw can report both; e.g. a jump
            // from 60 to 8 percent fires off-middle and then off-min.
            if (percentage <= OFF_PERCENT_TOLERANCE && !isOffMin && isMoving) {

                if (onDraggableSwitchListener != null)
                    onDraggableSwitchListener.onDraggableSwitchOffMin();

                isOffMin = true;

                Log.v(TAG, "OFF MIN TRUE");
            }
            else if (percentage >= (ON_MAX_PERCENT - ON_PERCENT_TOLERANCE) && !isOnMax && isMoving) {

                if (onDraggableSwitchListener != null)
                    onDraggableSwitchListener.onDraggableSwitchOnMax();

                isOnMax = true;
                Log.v(TAG, "ON MAX TRUE");
            }
        } catch (IllegalArgumentException e) {
            Log.e(SwitchDraggable.TAG, "", e);
        } catch (IllegalAccessException e) {
            Log.e(SwitchDraggable.TAG, "", e);
        }


    }

    /**
     * Reflected Switch fields by name, filled on first use by getField.
     */
    private Map<String, Field> fieldCache = new HashMap<String, Field>();

    /**
     * Looks the name up on Switch itself and wraps any lookup failure in a RuntimeException, which
     * the catch blocks in onDraw let pass.
     */
    private Field getField(String name) {
        try {
            if (!fieldCache.containsKey(name)) {
                Field field = Switch.class.getDeclaredField(name);
                field.setAccessible(true);
                fieldCache.put(name, field);
            }
            return fieldCache.get(name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
