/*
 * Contract for an openable source that yields an InputStream; open, close and destroy each report
 * their outcome as a CodeMessageResponse built from the codes and messages declared here.
 */
package com.draratro.system;

import java.io.InputStream;

public interface Connectable {

	/**
	 * Only success is positive; plain failure is 0 and the specific errors are negative.
	 */
	int CODE_RESPONSE_SUCCESS = 1;
	int CODE_RESPONSE_FAILED = 0;
	int CODE_RESPONSE_NOT_OPEN = -100;
	int CODE_RESPONSE_POOR_REQUEST = -101;
	int CODE_RESPONSE_CLOSE_FAILED = -102;

	public static final String MESSAGE_RESPONSE_SUCCESS = "Connection success.";
	public static final String MESSAGE_RESPONSE_FAILED = "Connection failed.";
	public static final String MESSAGE_RESPONSE_NOT_OPEN = "Connection has not been open.";
	public static final String MESSAGE_RESPONSE_POOR_REQUEST = "Poor request input.";

	public static final String MESSAGE_CLOSE_SUCCESS = "Close success.";
	public static final String MESSAGE_CLOSE_FAILED = "Close failed.";

	/**
	 * CodeMessageResponse has no setters, so these shared instances can be returned from any
	 * number of calls.
	 */
	public static final CodeMessageResponse DEFAULT_CONNECTION_SUCCESS = new CodeMessageResponse(
			CODE_RESPONSE_SUCCESS, MESSAGE_RESPONSE_SUCCESS);
	public static final CodeMessageResponse DEFAULT_CONNECTION_FAILED = new CodeMessageResponse(
			CODE_RESPONSE_FAILED, MESSAGE_RESPONSE_FAILED);

	CodeMessageResponse openConnection(String url);

	CodeMessageResponse closeConnection();

	CodeMessageResponse destroyConnection();

	InputStream getInputStream();
}
