/*
 * Extends the file-list reply of BDLGCDResponse with a forced flag, a priority, a file size, a
 * description and a version number. Each is a plain field with its own getter and setter. Each
 * keeps its Java default (false, 0 or null) until it is set.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;

public class BDLGLVResponse extends BDLGCDResponse
{
	// Instance Variables
	private boolean forced;
	private int priority;
	/**
	 * Stored as given. It is not derived from the listed file infos, whose sizes
	 * getFileInfoTotalByteSize adds up.
	 */
	private long fileSize;
	private String description;
	private int versionNumber;

	public BDLGLVResponse(CodeMessageResponse cmr)
	{
		super(cmr);
	}
	
	public BDLGLVResponse(BDLResponse bdlResponse)
	{
		super(bdlResponse);
	}
	
	public BDLGLVResponse(int protVer, int status)
	{
		super(protVer, status);
	}
	
	public BDLGLVResponse(int protVer, int status, int extendedStatus, String message)
	{
		super(protVer, status, extendedStatus, message);
	}

	public boolean isForced()
	{
		return(forced);
	}

	public void setForced(boolean forced)
	{
		this.forced = forced;
	}
	
	public void setPriority(int priority)
	{
		this.priority = priority;
	}
	
	public int getPriority()
	{
		return(priority);
	}
	
	public long getFileSize()
	{
		return(fileSize);
	}
	
	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public String getDescription()
	{
		return(description);
	}
	
	public void setVersionNumber(int versionNumber)
	{
		this.versionNumber = versionNumber;
	}
	
	public int getVersionNumber()
	{
		return(versionNumber);
	}
}
