/*
 * Carries one string value, BUSF, beside the status fields inherited from BDLResponse. Each
 * constructor only forwards to the matching BDLResponse constructor, and the value stays null
 * until setBUSF is called.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;

public class BDLGBUDataResponse extends BDLResponse
{
	// Instance Variables
	private String busf = null;
	
	public BDLGBUDataResponse(CodeMessageResponse cmr)
	{
		super(cmr);
	}
	
	public BDLGBUDataResponse(BDLResponse bdlResponse)
	{
		super(bdlResponse);
	}
	
	public BDLGBUDataResponse(int protVer, int status)
	{
		super(protVer, status);
	}
	
	public BDLGBUDataResponse(int protVer, int status, int extendedStatus, String message)
	{
		super(protVer, status, extendedStatus, message);
	}
	
	public void setBUSF(String busf)
	{
		this.busf = busf;
	}
	
	public String getBUSF()
	{
		return this.busf;
	}
}
