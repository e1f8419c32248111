/*
 * Describes one rendition by profile, file size, id and description, and carries the objects
 * fetched for it: a stream request, a file-list reply and three manifests. The four constructor
 * values are fixed. The other five start null and are set only through protected final setters, so
 * only this package or subclasses fill them. toString lists every field, and toString(int,
 * boolean) controls the indentation and the enclosing tags.
 */
package com.draratro.bdlive;

import com.draratro.network.ProgressiveStreamRequest;

public class BDLRendition
{
	// Instance Variables
	private int profile;
	private int fileSize;
	private String description;
	private String renditionID;
	/**
	 * Protected, so subclasses can read and write it directly as well as through setPSRequest.
	 */
	protected ProgressiveStreamRequest psRequest;
	private BDLGCDResponse gcDescription;
	private DLManifest dlManifest;
	private RenManifest renManifest;
	private RenManiText renManiText;
	
	public BDLRendition(int profile, int fileSize, String renditionID, String description)
	{
		this.profile = profile;
		this.fileSize = fileSize;
		this.renditionID = renditionID;
		this.description = description;
	}
	
	public int getProfile()
	{
		return(profile);
	}
	
	public int getFileSize()
	{
		return(fileSize);
	}
	
	public String getDescription()
	{
		return(description);
	}

	public String getRenditionID()
	{
		return(renditionID);
	}

	public ProgressiveStreamRequest getPSRequest()
	{
		return(psRequest);
	}

	protected final void setPSRequest(ProgressiveStreamRequest psr)
	{
		this.psRequest = psr;
	}
	
	public BDLGCDResponse getGCDescription()
	{
		return(gcDescription);
	}

	protected final void setGCDescription(BDLGCDResponse description)
	{
		this.gcDescription = description;
	}

	public DLManifest getDLManifest()
	{
		return(dlManifest);
	}
	
	protected final void setDLManifest(DLManifest manifest)
	{
		this.dlManifest = manifest;
	}
	
	public RenManifest getRenManifest()
	{
		return(renManifest);
	}

	protected final void setRenManifest(RenManifest manifest)
	{
		this.renManifest = manifest;
	}
	
	public RenManiText getRenManiText()
	{
		return(renManiText);
	}

	protected final void setRenManiText(RenManiText manifest)
	{
		this.renManiText = manifest;
	}

	public final String toString()
	{
		// Final, so a subclass can change the output only by overriding toString(int, boolean).
		return(toString(0, true));
	}

	public String toString(int withTabs)
	{
		return(toString(withTabs, true));
	}
	
	public String toString(int withTabs, boolean withTags)
	{
		// Every field line starts with this prefix: a newline plus one tab per level. For example,
		// withTabs 2 gives a newline and two tabs.
		String t = "\n";
		for(int i=0; i<withTabs; i++)
		{
			t = new StringBuffer(String.valueOf(t)).append("\t").toString();
		}
		StringBuffer buffer = new StringBuffer();
		if(withTags)
		{
			// The opening tag names the runtime class and the hex hash code, for example
			// <com.draratro.bdlive.BDLRendition_1a2b>, so nested dumps of different objects can be
			// told apart.
			buffer.append(new StringBuffer(String.valueOf(t)).append("<").append(getClass().getName()).append("_").append(Integer.toHexString(hashCode())).append(">").toString());
		}
		buffer.append(new StringBuffer(String.valueOf(t)).append("description=").append(description).toString());
		// Nested objects are appended through their own toString, and a null one shows as "null".
		buffer.append(new StringBuffer(String.valueOf(t)).append("dlManifest=").append(dlManifest).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("file_size=").append(fileSize).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("gcd=").append(gcDescription).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("profile=").append(profile).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("psr=").append(psRequest).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("renManifest=").append(renManifest).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("renManiText=").append(renManiText).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("rid=").append(renditionID).toString());
		if(withTags)
		{
			buffer.append(new StringBuffer(String.valueOf(t)).append("</").append(getClass().getName()).append("_").append(Integer.toHexString(hashCode())).append(">").toString());
		}
		return(buffer.toString());
	}
}
