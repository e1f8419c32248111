/*
 * Holds an integer status code with its message text, both fixed at construction since the class
 * has no setters.
 */
package com.draratro.system;

/**
 * Class of data with code, message.
 * 
 */
public class CodeMessageResponse {

	private int code;
	private String message;

	public CodeMessageResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return this.code;
	}

	public String getMessage() {
		return this.message;
	}
}
