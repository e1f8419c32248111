/*
 * Holds the date, time and time zone of a time reply as three strings. setupTimeInfo stores them
 * unparsed, and separate getters read them back; all three are null until that call.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;

public class BDLGTimeResponse extends BDLResponse
{
	// Instance Variables
	private String date;
	private String time;
	private String timeZone;
	
	public BDLGTimeResponse(CodeMessageResponse cmr)
	{
		super(cmr);
	}
	
	public BDLGTimeResponse(BDLResponse bdlResponse)
	{
		super(bdlResponse);
	}
	
	public BDLGTimeResponse(int protVer, int status)
	{
		super(protVer, status);
	}

	public BDLGTimeResponse(int protVer, int status, int extendedStatus, String message)
	{
		super(protVer, status, extendedStatus, message);
	}

	public void setupTimeInfo(String date, String time, String timeZone)
	{
		// The three values are replaced together, so a later call with a null argument clears that
		// part.
		this.date = date;
		this.time = time;
		this.timeZone = timeZone;
	}
	
	public String getDate()
	{
		return(this.date);
	}
	
	public String getTime()
	{
		return(this.time);
	}
	
	public String getTimeZone()
	{
		return(this.timeZone);
	}
}
