// Stand-in for the RangeBar library (no registry serves it): a bar of ticks from tickStart to tickEnd, one every
// tickInterval (the last one on tickEnd), with two thumbs the user drags; each change of the chosen interval is
// reported to the listener with the thumbs' tick indexes and values.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue,
                String rightPinValue);
    }

    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mTickStart = 0f;
    private float mTickEnd = 5f;
    private float mTickInterval = 1f;
    private float mTickHeight;
    private int mBarColor = 0xffcccccc;
    private int mTickColor = 0xff000000;
    private int mPinColor = 0xff0099cc;
    private int mSelectorColor = 0xff0099cc;
    private int mConnectingLineColor = 0xff0099cc;

    private int mLeftIndex;
    private int mRightIndex;
    private boolean mIsDraggingLeft;
    private OnRangeBarChangeListener mListener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTickHeight = mDensity;
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        resetPins();
    }

    public void setTickStart(float tickStart) {
        // The library rejects a start, end or interval that leaves fewer than two ticks with
        // IllegalArgumentException; this stub accepts any value without a check.
        mTickStart = tickStart;
        resetPins();
    }

    public void setTickEnd(float tickEnd) {
        mTickEnd = tickEnd;
        resetPins();
    }

    public void setTickInterval(float tickInterval) {
        mTickInterval = tickInterval;
        resetPins();
    }

    public void setTickHeight(float tickHeight) {
        mTickHeight = tickHeight * mDensity;
        invalidate();
    }

    public void setBarColor(int color) {
        mBarColor = color;
        invalidate();
    }

    public void setTickColor(int color) {
        mTickColor = color;
        invalidate();
    }

    public void setPinColor(int color) {
        mPinColor = color;
        invalidate();
    }

    public void setSelectorColor(int color) {
        mSelectorColor = color;
        invalidate();
    }

    public void setConnectingLineColor(int color) {
        mConnectingLineColor = color;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    /** Puts the thumbs on the ticks nearest to these values. */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        // The library throws IllegalArgumentException for a value outside tickStart to tickEnd.
        // This stub instead clamps the rounded index in setPins, so with ticks 0 to 5 a value of 9
        // simply puts the thumb on the last tick.
        setPins(indexOfValue(leftPinValue), indexOfValue(rightPinValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (60 * mDensity), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = indexAtX(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsDraggingLeft = Math.abs(index - mLeftIndex) < Math.abs(index - mRightIndex)
                        || (index < mLeftIndex);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched thumb goes to the touched tick
            case MotionEvent.ACTION_MOVE:
                if (mIsDraggingLeft) {
                    setPins(Math.min(index, mRightIndex), mRightIndex);
                } else {
                    setPins(mLeftIndex, Math.max(index, mLeftIndex));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 2 / 3f;
        float radius = 8 * mDensity;

        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(mBarColor);
        canvas.drawLine(xOfIndex(0), y, xOfIndex(lastIndex()), y, mPaint);
        if (mTickHeight > 0) {
            mPaint.setColor(mTickColor);
            for (int i = 0; i <= lastIndex(); i++) {
                canvas.drawLine(xOfIndex(i), y - mTickHeight, xOfIndex(i), y + mTickHeight, mPaint);
            }
        }
        mPaint.setColor(mConnectingLineColor);
        canvas.drawLine(xOfIndex(mLeftIndex), y, xOfIndex(mRightIndex), y, mPaint);
        for (int index : new int[]{mLeftIndex, mRightIndex}) {
            mPaint.setColor(mSelectorColor);
            canvas.drawCircle(xOfIndex(index), y, radius, mPaint);
            mPaint.setColor(mPinColor);
            canvas.drawText(valueText(index), xOfIndex(index), y - 2 * radius, mPaint);
        }
    }

    private void resetPins() {
        mLeftIndex = 0;
        mRightIndex = lastIndex();
        invalidate();
    }

    private void setPins(int leftIndex, int rightIndex) {
        leftIndex = Math.max(0, Math.min(leftIndex, lastIndex()));
        rightIndex = Math.max(leftIndex, Math.min(rightIndex, lastIndex()));
        if (leftIndex == mLeftIndex && rightIndex == mRightIndex) {
            return;
        }
        mLeftIndex = leftIndex;
        mRightIndex = rightIndex;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChangeListener(this, mLeftIndex, mRightIndex, valueText(mLeftIndex),
                    valueText(mRightIndex));
        }
    }

    private int lastIndex() {
        return (int) Math.ceil((mTickEnd - mTickStart) / mTickInterval);
    }

    private float valueOfIndex(int index) {
        return Math.min(mTickStart + index * mTickInterval, mTickEnd);
    }

    private String valueText(int index) {
        float value = valueOfIndex(index);
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private int indexOfValue(float value) {
        return Math.round((value - mTickStart) / mTickInterval);
    }

    private float xOfIndex(int index) {
        float padding = 16 * mDensity;
        return padding + (getWidth() - 2 * padding) * index / Math.max(1, lastIndex());
    }

    private int indexAtX(float x) {
        float padding = 16 * mDensity;
        return Math.round((x - padding) / Math.max(1f, getWidth() - 2 * padding) * lastIndex());
    }
}
