package com.draratro.system;

/**
 * Status codes and messages returned by system requests. Success is 1, plain failure is 0 and
 * every error is negative, so callers can test the sign.
 */
public interface SystemCodeStatus 
{
	/**
	 * Status indicating a successful request.
	 */
	public static final int STATUS_SUCCESS 						   =  1;

	/**
	 * Status indicating failure. 
	 * <p>Try getting some extra information.</p>
	 * 
	 */
	public static final int STATUS_FAILED 						   =  0;

	/**
	 * Status indicating a failed connection.
	 * <p>In addition, try debugging your connection to verify the source of the problem.</p> 
	 * 
	 */
	public static final int STATUS_CONNECTION_FAILED 			   = -1;

	/**
	 * Status indicating a connection time out.
	 * <p>In addition, try increasing the time out value to most reasonable value to the request time.</p> 
	 * 
	 */
	public static final int STATUS_CONNECTION_TIME_OUT 			   = -2;

	/**
	 * Status indicating invalid network session.
	 * <p>Try retrying your request.</p> 
	 * 
	 */
	public static final int STATUS_INVALID_NET_SESSION 			   = -3;

	/**
	 * Status indicating lack of storage capacity to process a request.
	 * <p>May be a problem on client's side.</p>
	 * 
	 */
	public static final int STATUS_INSUFFICIENT_MEMORY_STORAGE 	   = -4;

	
	/**
	 * File security access error.
	 * 
	 */
	public static final int STATUS_FILE_ACCESS_ERROR 			   = -5;
	
	/**
	 * The requested file was not found
	 * 
	 */
	public static final int STATUS_FILE_NOT_FOUND_ERROR 		   = -6;

	/**
	 * Null exception error.
	 * <p>In addition, try troubleshooting your device and data.</p> 
	 * 
	 */
	public static final int STATUS_EXCEPTION_NULL_ERROR 		   = -7;
	
	/**
	 * Array out of bound exception error.
	 * 
	 */
	public static final int STATUS_EXCEPTION_ARRAY_OUT_OF_BOUND_ERROR =-8;

	/**
	 * Generic error was thrown.
	 * 
	 */
	public static final int STATUS_EXCEPTION_ERROR					= -9;

	/**
	 * Null response error.
	 * <p>In addition, try debugging your connection to verify the source of the problem.</p> 
	 * 
	 */
	public static final int STATUS_NULL_RESPONSE_ERROR 			   =-10;

	/**
	 * Poor request error.
	 * <p>In addition, try validating your request.</p> 
	 * 
	 */
	public static final int STATUS_POOR_REQUEST_ERROR 			   =-11;

	/**
	 * Poor response error.
	 * <p>In addition, try validating your response.</p> 
	 * 
	 */
	public static final int STATUS_POOR_RESPONSE_ERROR 			   =-12;

	/**
	 * Response parsing error.
	 * <p>In addition, try validating your response.</p> 
	 * 
	 */
	public static final int STATUS_PARSE_RESPONSE_ERROR 		   =-13;

	/**
	 * VFS preparation failed error was thrown.
	 */
	public static final int STATUS_EXCEPTION_VFS_PREPARATION_FAILED    = -14;

	// ----------------------------- STATUS MESSAGES ---------------------------

	public static final String MESSAGE_SUCCESS 						   = "Success.";
	/**
	 * Each message pairs with the status constant of the same suffix; the two are bundled below as
	 * a CodeMessageResponse.
	 */
	public static final String MESSAGE_FAILED 						   = "Failed.";
	public static final String MESSAGE_CONNECTION_FAILED 			   = "Connection failed.";
	public static final String MESSAGE_CONNECTION_TIME_OUT 			   = "Connection time out.";
	public static final String MESSAGE_PARSE_RESPONSE_ERROR 		   = "Error occur while parsing the response.";
	public static final String MESSAGE_POOR_RESPONSE_ERROR 		   	   = "Poor response. Expected field may be missing.";
	public static final String MESSAGE_NULL_RESPONSE_ERROR 		   	   = "Response is null.";
	public static final String MESSAGE_POOR_REQUEST_ERROR 			   = "Poor request was made.";

	/**
	 * File access, file-not-found and generic exception messages have no prebuilt response object;
	 * callers build one themselves.
	 */
	public static final String MESSAGE_EXCEPTION_ARRAY_OUT_OF_BOUND_ERROR ="Exception: Array out of bound.";
	public static final String MESSAGE_EXCEPTION_NULL_ERROR 		   = "Exception: Null.";
	public static final String MESSAGE_INSUFFICIENT_MEMORY_STORAGE     = "Insufficient memory storage.";
	public static final String MESSAGE_FILE_ACCESS_ERROR               = "File security access error.";
	public static final String MESSAGE_FILE_NOT_FOUND_ERROR            = "File not found.";
	public static final String MESSAGE_EXCEPTION_ERROR                 = "Exception was thrown.";
	/**
	 * The response objects are shared constants, so receivers should treat them as read-only.
	 */
	public static final String MESSAGE_EXCEPTION_VFS_PREPARATION_FAILED = "VFS PreparingFailedException was thrown.";

	// -------------------------- CODE MESSAGE RESPONSE OBJECTS ----------------
	
	public static final CodeMessageResponse
		CMR_SUCCESS 					= new CodeMessageResponse(STATUS_SUCCESS, MESSAGE_SUCCESS)
		,CMR_FAILED 					= new CodeMessageResponse(STATUS_FAILED, MESSAGE_FAILED)
		,CMR_CONNECTION_FAILED			= new CodeMessageResponse(STATUS_CONNECTION_FAILED, MESSAGE_CONNECTION_FAILED)
		,CMR_CONNECTION_TIME_OUT		= new CodeMessageResponse(STATUS_CONNECTION_TIME_OUT, MESSAGE_CONNECTION_TIME_OUT)
		,CMR_PARSE_RESPONSE_ERROR 		= new CodeMessageResponse(STATUS_PARSE_RESPONSE_ERROR, MESSAGE_PARSE_RESPONSE_ERROR)
		,CMR_POOR_RESPONSE_ERROR        = new CodeMessageResponse(STATUS_POOR_RESPONSE_ERROR, MESSAGE_POOR_RESPONSE_ERROR)
		,CMR_NULL_RESPONSE_ERROR		= new CodeMessageResponse(STATUS_NULL_RESPONSE_ERROR, MESSAGE_NULL_RESPONSE_ERROR)
		,CMR_EXCEPTION_ARRAY_OUT_OF_BOUND = new CodeMessageResponse(STATUS_EXCEPTION_ARRAY_OUT_OF_BOUND_ERROR, MESSAGE_EXCEPTION_ARRAY_OUT_OF_BOUND_ERROR)
		,CMR_EXCEPTION_NULL 			= new CodeMessageResponse(STATUS_EXCEPTION_NULL_ERROR, MESSAGE_EXCEPTION_NULL_ERROR)
		,CMR_INSUFFICIENT_MEMORY_STORAGE= new CodeMessageResponse (STATUS_INSUFFICIENT_MEMORY_STORAGE, MESSAGE_INSUFFICIENT_MEMORY_STORAGE)
		,CMR_EXCEPTION_VFS_PREPARATION_FAILED = new CodeMessageResponse(STATUS_EXCEPTION_VFS_PREPARATION_FAILED, MESSAGE_EXCEPTION_VFS_PREPARATION_FAILED) 		
		;
}
