/*
 * Opens a file for reading, either through a BD-Live session or directly over HTTP, and then
 * forwards stream, close and destroy calls to whichever connection was opened. The route is chosen
 * per request from the download type of the file info that the optional BDLGCDResponse holds under
 * that request name. Without such an info, the session route is used.
 */
package com.draratro.bdlive;

import com.draratro.network.BDLiveNetSession;
import com.draratro.network.BDLiveProtocols;
import com.draratro.network.HTTPConnectable;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Connectable;

import java.io.InputStream;

public class BDLiveConnectable implements Connectable
{
	private BDLiveNetSession netSession;
	private BDLGCDResponse gcdResponse;
	private Connectable connection;

	public BDLiveConnectable(BDLiveNetSession netSession)
	{
		this(netSession, null);
	}

	public BDLiveConnectable(BDLiveNetSession netSession, BDLGCDResponse gcdResponse)
	{
		this.netSession = netSession;
		netSession.getURL();
		setBDLGCDResponse(gcdResponse);
	}
	
	public void setBDLGCDResponse(BDLGCDResponse gcdResponse)
	{
		this.gcdResponse = gcdResponse;
	}
	
	public BDLGCDResponse getBDLGCDResponse()
	{
		return(gcdResponse);
	}

	public CodeMessageResponse openConnection(String request)
	{
		int downloadType = BDLFileInfo.DOWNLOAD_TYPE_FILE_ID;
		CodeMessageResponse response = null;
		BDLFileInfo fileInfo = (gcdResponse != null) ? gcdResponse.getFileInfo(request) : null;
		if(fileInfo != null)
		{
			downloadType = fileInfo.downloadType;
		}
		// fileInfo is non-null in the CDN branch, since downloadType leaves its file-id default
		// only when an info was found. Any other download type leaves response null.
		switch(downloadType)
		{
			// fetched through the BD-Live session
			case BDLFileInfo.DOWNLOAD_TYPE_FILE_ID:
				BDLGFileResponse fileResponse = BDLiveProtocols.doGetFile(netSession, request, 0L);
				// The connection is kept only for a positive code; otherwise the failed reply is
				// still returned.
				if(fileResponse.cmr.getCode() > 0)
				{
					connection = fileResponse.getConnectable();
				}
				response = fileResponse.cmr;
			break;
			
			// fetched directly over HTTP
			case BDLFileInfo.DOWNLOAD_TYPE_CDN:
				connection = new HTTPConnectable();
				response = connection.openConnection(fileInfo.downloadURL);
			break;
		}

		if(response != null)
		{
			return(response);
		}
		else
		{
			return(Connectable.DEFAULT_CONNECTION_FAILED);
		}
	}

	public InputStream getInputStream()
	{
		InputStream stream = null;
		if(connection != null)
		{
			stream = connection.getInputStream();			
		}
		return(stream);
	}
	
	public CodeMessageResponse closeConnection()
	{
		CodeMessageResponse response = null;
		if(connection != null)
		{
			response = connection.closeConnection();			
		}
		if(response != null)
		{
			return(response);
		}
		else
		{
			return(new CodeMessageResponse(-100, "Connection has not been open."));
		}
	}

	public CodeMessageResponse destroyConnection()
	{
		CodeMessageResponse response = null;
		if(connection != null)
		{
			response = connection.destroyConnection();			
			// Clearing the field makes later stream requests return null, and later close or
			// destroy calls report -100.
			connection = null;			
		}
		if(response != null)
		{
			return(response);
		}
		else
		{
			return(new CodeMessageResponse(-100, "Connection has not been open."));
		}
	}
}
