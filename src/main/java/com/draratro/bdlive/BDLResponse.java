/*
 * Base reply type holding a protocol version, a status, an extended status and a message beside
 * the inherited response. Every constructor ends in the four-value one, which passes null up and
 * then stores the object itself as its data.
 */
package com.draratro.bdlive;

import com.draratro.system.CMResponseData;
import com.draratro.system.CodeMessageResponse;

public class BDLResponse extends CMResponseData
{
	// Instance Variables
	private int protocolVersion;
	private int status;
	private int extendedStatus;
	private String message;
	
	public BDLResponse(CodeMessageResponse cmr)
	{
		// An unknown version and status are marked as -1 before the given response is attached.
		this(-1, -1, 0, null);
		setResponse(cmr);
	}
	
	public BDLResponse(BDLResponse bdlResponse)
	{
		this(bdlResponse.protocolVersion, bdlResponse.status, bdlResponse.extendedStatus, bdlResponse.message);
		setResponse(bdlResponse.cmr);
	}
	
	public BDLResponse(int protVer, int status)
	{
		this(protVer, status, 0, null);
	}
	
	public BDLResponse(int protVer, int status, int extendedStatus, String message)
	{
		super(null);
		
		this.protocolVersion = protVer;
		this.status = status;
		this.extendedStatus = extendedStatus;
		this.message = message;
		
		setData(this);
	}

	public int getProtocolVersion()
	{
		return(protocolVersion);
	}
	
	public int getStatus()
	{
		return(status);
	}
	
	public int getExtendedStatus()
	{
		return(extendedStatus);
	}
	
	public String getMessage()
	{
		return(message);
	}

	/**
	 * The response of a server reply; a refusal of the server (a status not positive) comes as its
	 * status and message.
	 */
	public CodeMessageResponse getServedResponse()
	{
		CodeMessageResponse cmr = getResponse();
		// For example, a response code 1 with status 0 and message "denied" gives a new response
		// (0, "denied"). A code of -2 is returned as it is, whatever the status.
		return cmr.getCode() > 0 && getStatus() <= 0 ? new CodeMessageResponse(getStatus(), getMessage()) : cmr;
	}
}
