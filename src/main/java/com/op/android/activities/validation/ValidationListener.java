package com.op.android.activities.validation;

/**
 * 
 * This interface must be implemented if we want get a callback on input validation state change
 */
public interface ValidationListener {
	
	/**
	 * Will be called when the validation state changes
	 */
	public void validationCouldChanged();
}
