/*
 * Holds one public boolean, mShowSuccessDialog, copied from the constructor argument and left
 * mutable.
 */
package com.garvivex.zoomdle.event.ui;

public class PSCloseFlashDialogEvent {

    public boolean mShowSuccessDialog;

    public PSCloseFlashDialogEvent(boolean showSuccessDialog) {
        mShowSuccessDialog = showSuccessDialog;
    }


}
