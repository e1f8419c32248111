/*
 * Pairs a response with a ProgressiveStreamRequest kept in the inherited data slot, which
 * setPSRequest replaces. getPSRequest casts the slot back and gives null when it is empty.
 */
package com.draratro.bdlive;

import com.draratro.network.ProgressiveStreamRequest;
import com.draratro.system.CMResponseData;
import com.draratro.system.CodeMessageResponse;

public class BDLPSRequestData extends CMResponseData
{	
	public BDLPSRequestData(CodeMessageResponse cmr)
	{
		super(cmr);
	}

	public BDLPSRequestData(CodeMessageResponse cmr, ProgressiveStreamRequest psr)
	{
		super(cmr, psr);
	}

	public ProgressiveStreamRequest getPSRequest()
	{
		return((ProgressiveStreamRequest)data);
	}
	
	public void setPSRequest(ProgressiveStreamRequest psr)
	{
		this.data = psr;
	}
}
