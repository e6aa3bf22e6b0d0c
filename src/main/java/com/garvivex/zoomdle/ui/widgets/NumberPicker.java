/*
 * Builds a stepper from a numeric EditText between two green text buttons, minus and plus, all
 * created in code and arranged by the orientation read from the layout attributes. The current
 * number lives in value: increment and decrement stop at MAXIMUM and MINIMUM, setValue clamps to
 * MAXIMUM, and all three write the number into the field, zero-padded below 10. Typing changes
 * value on a key event only when the parsed text is within the bounds. A long press on either
 * button starts a RepetetiveUpdater chain on the shared handler that steps the value every 50 ms
 * until the finger lifts.
 */
package com.garvivex.zoomdle.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvivex.zoomdle.R;

public class NumberPicker extends LinearLayout {

    /**
     * Pause in milliseconds between steps while a button is held.
     */
    private final long REPEAT_DELAY = 50;

    /**
     * Side length in pixels of each square button.
     */
    private final int ELEMENT_HEIGHT = 100;
    private final int ELEMENT_WIDTH = 100;

    /**
     * Bounds checked by increment, decrement and the key listener; setValue clamps only to MAXIMUM
     * and ignores negatives.
     */
    private int MINIMUM = 0;
    private int MAXIMUM = 999;

    private final int TEXT_SIZE = 20;

    /**
     * Created with no looper argument, so it runs updater steps on the thread that built the view.
     */
    private Handler repeatUpdateHandler = new Handler();

    /**
     * Set by a long press and cleared by the matching button's ACTION_UP; RepetetiveUpdater keeps
     * rescheduling itself while either flag is true.
     */
    private boolean autoIncrement = false;
    private boolean autoDecrement = false;

    TextView decrement;
    TextView increment;
    public EditText valueText;

    /**
     * Boxed Integer, so each comparison and each step unboxes and reboxes it.
     */
    public Integer value;


    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        LayoutParams elementParams = new LayoutParams(
                ELEMENT_HEIGHT,
                ELEMENT_WIDTH);

        LayoutParams inputParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // All three children are created before any is added; getOrientation already reflects the
        // orientation that the LinearLayout constructor read from attrs, which defaults to
        // horizontal.
        initDecrementButton(context);

        initValueEditText(context);

        initIncrementButton(context);

        // Vertical puts plus above the field and minus below it; otherwise minus sits on the left
        // and plus on the right.
        if (getOrientation() == VERTICAL) {
            addView(increment, elementParams);
            addView(valueText, inputParams);
            addView(decrement, elementParams);
        } else {
            addView(decrement, elementParams);
            addView(valueText, inputParams);
            addView(increment, elementParams);

        }
    }

    private void initIncrementButton(Context context) {

        increment = new TextView(context);

        increment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);

        increment.setGravity(Gravity.CENTER);

        increment.setBackgroundColor(context.getResources().getColor(R.color.zoomdle_green));

        increment.setTextColor(context.getResources().getColor(R.color.white_background));

        increment.setText("+");

        increment.setPadding(5,5,5,5);

        increment.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                increment();
            }
        });
        // Returning false leaves the long press unconsumed, so the plain click listener still
        // fires on release and adds one more step after the repeat stops.
        increment.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        autoIncrement = true;
                        repeatUpdateHandler.post(new RepetetiveUpdater());
                        return false;
                    }
                });
        // Touch events are only observed, never consumed, so click and long-click handling still
        // run; lifting the finger ends the auto-repeat.
        increment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP) && autoIncrement) {
                    autoIncrement = false;
                }
                return false;
            }
        });

    }

    private void initValueEditText(Context context) {
        // Instantiation
        value = new Integer(MINIMUM);
        valueText = new EditText(context);

        /* Attributes */
        valueText.setTextSize(TEXT_SIZE);

        // Update the value on key press
        valueText.setOnKeyListener(new OnKeyListener() {
            // Runs on every key event; text that is empty, non-numeric or outside MINIMUM to
            // MAXIMUM keeps the earlier value, while the field still shows what was typed.
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back up of previous value
                int backupValue = value;
                try {
                    // Parse the value
                    value = Integer.parseInt(((EditText) v).getText().toString());
                    if (value > MAXIMUM || value < MINIMUM)
                        value = backupValue;
                } catch (NumberFormatException nfe) {
                    // Restore value
                    value = backupValue;
                }
                return false;
            }
        });

        // Also add a focus change listener
        valueText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Select all on focus
                if (hasFocus) {
                    ((EditText) v).selectAll();
                }
            }
        });

        // Center the text
        valueText.setGravity(Gravity.CENTER);

        // Set starting value
        setValue(value);

        // Limit input type to only numbers
        valueText.setInputType(InputType.TYPE_CLASS_NUMBER);


    }

    private void initDecrementButton(Context context) {

        decrement = new TextView(context);

        decrement.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);

        decrement.setGravity(Gravity.CENTER);

        decrement.setBackgroundColor(context.getResources().getColor(R.color.zoomdle_green));

        decrement.setTextColor(context.getResources().getColor(R.color.white_background));

        decrement.setText("-");

        decrement.setPadding(5,5,5,5);

        decrement.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                decrement();
            }
        });

        decrement.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        autoDecrement = true;
                        repeatUpdateHandler.post(new RepetetiveUpdater());
                        return false;
                    }
                });

        decrement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP) && autoDecrement) {
                    autoDecrement = false;
                }
                return false;
            }
        });

    }

    /**
     * Only stores the new upper bound; the current value is not clamped again until the next
     * setValue.
     */
    public void setPickerMaximumValue(int nvalue) {

        MAXIMUM = nvalue;

    }

    /**
     * Also resets the value to the new minimum, e.g. 5 shows as 05; a negative minimum leaves
     * value and text unchanged, because setValue ignores negatives.
     */
    public void setPickerMinimumValue(int nvalue) {

        MINIMUM = nvalue;
        setValue(MINIMUM);

    }

    public void disableEditText() {
        valueText.setEnabled(false);
    }

    /**
     * Each run makes one step and posts a fresh updater 50 ms later; once both flags are false, a
     * run posts nothing and the chain ends. Increment wins if both flags are set.
     */
    class RepetetiveUpdater implements Runnable {

        public void run() {
            if (autoIncrement) {
                increment();
                repeatUpdateHandler.postDelayed(new RepetetiveUpdater(), REPEAT_DELAY);
            } else if (autoDecrement) {
                decrement();
                repeatUpdateHandler.postDelayed(new RepetetiveUpdater(), REPEAT_DELAY);
            }
        }
    }

    /**
     * Steps up by one unless already at MAXIMUM; e.g. 8 becomes 9, shown as 09, and 9 becomes 10,
     * shown as 10.
     */
    public void increment() {
        if (value < MAXIMUM) {
            value += 1;
            String stringValue = (value < 10 ? "0" : "") + value;
            valueText.setText("" + stringValue);
        }
    }

    /**
     * Steps down by one unless already at MINIMUM, with the same zero padding below 10.
     */
    public void decrement() {
        if (value > MINIMUM) {
            value -= 1;
            String stringValue = (value < 10 ? "0" : "") + value;
            valueText.setText("" + stringValue);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * The parameter shadows the field, hence this.value; e.g. 1200 with the default bound is
     * clamped and shown as 999, while a negative number leaves value and text unchanged.
     */
    public void setValue(int value) {

        if (value > MAXIMUM)
            value = MAXIMUM;

        if (value >= 0) {
            this.value = value;
            String stringValue = (this.value < 10 ? "0" : "") + this.value;
            valueText.setText("" + stringValue);
        }
    }
}
