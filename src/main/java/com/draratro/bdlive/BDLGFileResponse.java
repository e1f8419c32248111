/*
 * Describes the reply to a file request and gives access to the file's bytes through a
 * Connectable. getInputStream opens the connection lazily with the stored request string, so
 * setRequest and setConnectable must both be called before it. closeInputStream then closes and
 * destroys that connection.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Connectable;

import java.io.InputStream;

public class BDLGFileResponse extends BDLResponse
{
	// Instance Variables
	private String request;
	private Connectable connectable;

	public BDLGFileResponse(CodeMessageResponse cmr)
	{
		super(cmr);
	}
	
	public BDLGFileResponse(BDLResponse bdlResponse)
	{
		super(bdlResponse);
	}
	
	public BDLGFileResponse(int protVer, int status)
	{
		super(protVer, status);
	}
	
	public BDLGFileResponse(int protVer, int status, int extendedStatus, String message)
	{
		super(protVer, status, extendedStatus, message);
	}
	
	public String getRequest()
	{
		return(request);
	}

	public void setRequest(String request)
	{
		this.request = request;
	}
	
	public Connectable getConnectable()
	{
		return connectable;
	}
	
	public void setConnectable(Connectable connectable)
	{
		this.connectable = connectable;
	}
	
	public InputStream getInputStream()
	{
		InputStream istream = null;
		if(connectable != null)
		{
			// A stream that is already open is reused. Only when there is none is the connection
			// opened with the request and the stream fetched again, and that stream may still be
			// null.
			if((istream = connectable.getInputStream()) == null)
			{
				connectable.openConnection(request);
				istream = connectable.getInputStream();
			}
		}	
		return(istream);
	}
	
	public void closeInputStream()
	{
		if(connectable != null)
		{
			// Close runs before destroy, and both run. The connectable itself stays set.
			connectable.closeConnection();
			connectable.destroyConnection();
		}	
	}
}
