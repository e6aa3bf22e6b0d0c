/*
 * Checked exception for a payment type that has no entry screen.
 */
package com.op.android.activities;

public class UnsupportedPaymentMethod extends Exception {
}
