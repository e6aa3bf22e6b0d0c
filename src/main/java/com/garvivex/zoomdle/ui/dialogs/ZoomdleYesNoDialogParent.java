/*
 * Base for yes/no dialogs. It uses one layout, finds its icon, text and two buttons in onBinded,
 * and routes each button to the optional listener and then to dismiss. Subclasses override
 * onBinded, call super first so the views exist, and then set the texts.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivex.zoomdle.R;

/**
 * A dialog that asks a question answered by yes or no; the listener gets the answer.
 * Subclasses set the texts once the views are bound (onBinded).
 */
public abstract class ZoomdleYesNoDialogParent extends ZoomdleDialogParent {

    /**
     * Both callbacks receive the button that was pressed.
     */
    public interface ZoomdleYesNoListener {
        void onUserAcceptYesNo(View view);

        void onUserRefuseYesNo(View view);
    }

    /**
     * These views stay null until onBinded runs; subclasses use them only after super.onBinded.
     */
    protected ImageView mIconImageView;
    protected TextView mTextView;
    protected Button mYesButton;
    protected Button mNoButton;

    private ZoomdleYesNoListener mZoomdleYesNoListener;

    public void setZoomdleYesNoListener(ZoomdleYesNoListener listener) {
        mZoomdleYesNoListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_zoomdle_yes_no;
    }

    @Override
    protected ImageView getIconImageView() {
        return mIconImageView;
    }

    @Override
    protected void onBinded(View view) {
        mIconImageView = (ImageView) view.findViewById(R.id.dialog_yes_no_icon);
        mTextView = (TextView) view.findViewById(R.id.dialog_yes_no_text);
        mYesButton = (Button) view.findViewById(R.id.dialog_yes_button);
        mNoButton = (Button) view.findViewById(R.id.dialog_no_button);

        mYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so without one the button only closes the dialog. The
                // listener runs before dismiss.
                if (mZoomdleYesNoListener != null) mZoomdleYesNoListener.onUserAcceptYesNo(v);
                dismiss();
            }
        });
        mNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the yes button: the optional callback first, then the close.
                if (mZoomdleYesNoListener != null) mZoomdleYesNoListener.onUserRefuseYesNo(v);
                dismiss();
            }
        });
    }
}
