package com.op.android.activities.validation;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.widget.TextView;

/**
 * Tracks only the length of the watched text and tells the listener when validity flips, not on
 * every edit.
 */
public class StringLengthValidator implements InputValidator {
	private int _currentLength;
	private int _minLength;
	private int _maxLength;
	private ValidationListener _listener;
	
	private TextView _textView;
	private Drawable _drawable;
	
	/**
	 * Starts as not valid, so the first edit that makes the text valid fires a callback, while
	 * invalid text fires nothing until it has once been valid.
	 */
	private boolean _lastValidationState = false;
	
	/**
	 * 
	 * @param listener		- ValidationListener interface implementation which will get a callback on state change
	 * @param minLength		- the minimum length to be valid 
	 * @param maxLength		- the maximum length to be valid 
	 */
	public StringLengthValidator(ValidationListener listener, int minLength, int maxLength) {
			_listener = listener;
			_minLength = minLength;
			_maxLength = maxLength;
	}
	
	/**
	 * 
	 * @param listener		- ValidationListener interface implementation which will get a callback on state change
	 * @param maxLength		- the maximum length to be valid 
	 */
	public StringLengthValidator(ValidationListener listener, int maxLength) {
		// A minimum of 1 makes empty text invalid.
		this(listener, 1, maxLength);
	}
	
	/**
	 * If this is set the view will be marked to indicate the error.
	 * @param textView
	 * @param drawable
	 */
	public void markIfNotValid(TextView textView, Drawable drawable) {
		this._textView = textView;
		this._drawable = drawable;
	}
	
	/**
	 * 
	 * @return true if view marker is set
	 */
	private boolean shouldMarkView() {
		return this._textView != null && this._drawable != null;
	}
	
	public void afterTextChanged(Editable s) {
		this._currentLength = s.length();
		
		// The listener and the marker run only when the state differs from the last one seen, and
		// the listener must be set by then.
		if (this._lastValidationState != this.isValid()) {
			this._lastValidationState = this.isValid();
			
			if (this.shouldMarkView()) {
				this.markView(this.isValid());
			}
			
			this._listener.validationCouldChanged();
		}
	}
	
	/**
	 * Sets the view marker
	 * @param valid
	 */
	private void markView(boolean valid) {
		if (valid) {
			this._textView.setCompoundDrawables(null, null, null, null);
		} else {
			// The error drawable goes at the end of the text; setCompoundDrawables expects its
			// bounds to be set already.
			this._textView.setCompoundDrawables(null, null, this._drawable, null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		//nothing to do here
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//nothing to do here
	}

	@Override
	public boolean isValid() {
		// Both bounds are inclusive: with min 1 and max 4, lengths 1 to 4 pass and 0 or 5 fail.
		return this._currentLength >= this._minLength && this._currentLength <= this._maxLength;
	}
}
