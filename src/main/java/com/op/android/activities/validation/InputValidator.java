/*
 * Text watchers that can also report whether current input passes validation.
 */
package com.op.android.activities.validation;

import android.text.TextWatcher;

public interface InputValidator extends TextWatcher{
	public boolean isValid();
}
