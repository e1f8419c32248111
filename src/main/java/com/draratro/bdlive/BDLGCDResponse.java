/*
 * Holds the file list of a server reply, together with a manifest string and a stated file count.
 * File infos are kept twice: in insertion order in a list, and by file id in a map, so they can be
 * looked up both by index and by name. Adds, removes and clear update both. The stated file count
 * is set separately from the list and can differ from its size.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class BDLGCDResponse extends BDLResponse
{
	// Instance Variables
	private HashMap fileInfosByName = new HashMap();
	/**
	 * The list keeps insertion order. The map above it holds the latest info added under each file
	 * id, and infos with a null id are only in the list.
	 */
	private ArrayList fileInfos = new ArrayList();
	private int numberOfFiles;
	private String manifest;

	public BDLGCDResponse(CodeMessageResponse cmr)
	{
		super(cmr);
	}
	
	public BDLGCDResponse(BDLResponse bdlResponse)
	{
		super(bdlResponse);
	}
	
	public BDLGCDResponse(int protVer, int status)
	{
		super(protVer, status);
	}
	
	public BDLGCDResponse(int protVer, int status, int extendedStatus, String message)
	{
		super(protVer, status, extendedStatus, message);
	}

	public void setManifest(String manifest)
	{
		this.manifest = manifest;
	}
	
	public String getManifest()
	{
		return(this.manifest);
	}
	
	public int getNumberOfFiles()
	{
		return(numberOfFiles);
	}
	
	public void setNumberOfFiles(int numberOfFiles)
	{
		this.numberOfFiles = numberOfFiles;
	}
	
	public void clearFileInfos()
	{
		fileInfos.clear();
		fileInfosByName.clear();
	}
	
	public void addFileInfo(BDLFileInfo fileInfo)
	{
		// An info already in the list (by equals) is skipped. A different info with an already
		// mapped id is still listed and takes over the map entry for that id.
		if(fileInfo != null && !fileInfos.contains(fileInfo))
		{
			fileInfos.add(fileInfo);
			if(fileInfo.fileId != null)
			{
				fileInfosByName.put(fileInfo.fileId, fileInfo);
			}
		}
	}
	
	public ArrayList getFileInfos()
	{
		// Returns a shallow copy, so callers can't add or remove entries without the map being
		// updated too.
		return((ArrayList)fileInfos.clone());
	}
	
	public BDLFileInfo getFileInfo(int fiiIndex)
	{
		return((BDLFileInfo)fileInfos.get(fiiIndex));
	}
	
	public BDLFileInfo getFileInfo(String fileName)
	{
		BDLFileInfo fileInfo = null;
		if(fileName != null)
		{
			fileInfo = (BDLFileInfo)fileInfosByName.get(fileName);
		}
		return(fileInfo);
	}
	
	public BDLFileInfo removeFileInfo(int fiiIndex)
	{
		BDLFileInfo fileInfo = (BDLFileInfo)fileInfos.remove(fiiIndex);
		// The name stays mapped when it belongs to a later info of the same file id.
		if(fileInfo != null && fileInfosByName.get(fileInfo.fileId) == fileInfo)
		{
			fileInfosByName.remove(fileInfo.fileId);
		}
		return(fileInfo);
	}
	
	public BDLFileInfo removeFileInfo(String fileName)
	{
		BDLFileInfo fileInfo = null;
		if(fileName != null)
		{
			// Removing by name drops the map entry first, then the first list element equal to
			// that info.
			fileInfo = (BDLFileInfo)fileInfosByName.remove(fileName);
		}
		if(fileInfo != null)
		{
			fileInfos.remove(fileInfo);
		}
		return(fileInfo);
	}

	public int getFileInfoSize()
	{
		return(fileInfos.size());
	}
	
	public long getFileInfoTotalByteSize()
	{
		long total = 0;
		// Sums into a long. For example, sizes 3000 and 4000 give 7000, and an empty list gives 0.
		for(int i=(fileInfos.size()-1); i>=0; i--)
		{
			total += ((BDLFileInfo)fileInfos.get(i)).getFileSize();
		}
		return(total);
	}
	
	public String getFileInfoChksums()
	{
		StringBuffer buffer = new StringBuffer();
		BDLFileInfo fInfo = null;
		for(int i=0, ii=fileInfos.size(); i<ii; i++)
		{
			fInfo = (BDLFileInfo)fileInfos.get(i);
			// Each info becomes one line of file id, a dash and the checksum. For example, id 7
			// with checksum abc gives "7-abc" followed by a newline.
			buffer.append(new StringBuffer(String.valueOf(fInfo.getFileId())).append("-").append(fInfo.getCheckSum()).append("\n").toString());
		}
		return(buffer.toString());
	}
}
