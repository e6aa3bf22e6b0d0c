/*
 * Checked Throwable subclass that adds no fields or constructors.
 */
package com.garvivex.zoomdle.exception;

public class NotInitializedException extends Throwable {}
