package com.draratro.system;

/**
 * Exception thrown when data can not be analyzed.
 * 
 */
public class NotAnalyzableException extends Exception {

	private static final long serialVersionUID = -4073216059922723174L;

	/**
	 * Class reported as the source of the data that failed analysis.
	 */
	private Class exceptedClass;

	public NotAnalyzableException(String message, Class upstream) {
		super(message);
		this.exceptedClass = upstream;
	}

	public Class getExceptedClass() {
		return this.exceptedClass;
	}
}
