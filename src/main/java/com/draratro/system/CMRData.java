package com.draratro.system;

/**
 * Interface class for data with response code, message.
 * 
 */
public interface CMRData {

	/**
	 * Code and message part of the result.
	 */
	CodeMessageResponse getResponse();

	void setResponse(CodeMessageResponse response);

	/**
	 * Payload; its type depends on the implementation.
	 */
	Object getData();

	void setData(Object data);
}
