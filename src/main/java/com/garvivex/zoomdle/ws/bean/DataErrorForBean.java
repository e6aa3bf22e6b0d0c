/*
 * Base class for response payloads that adds a message and a numeric error_code.
 */
package com.garvivex.zoomdle.ws.bean;

public class DataErrorForBean {
	public String message;
	public int error_code;
}
