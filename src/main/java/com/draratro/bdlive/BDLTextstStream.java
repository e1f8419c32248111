/*
 * Holds the path type, format and language code of one text stream, fixed at construction and read
 * by getters. toString gives a tag-wrapped listing of the three values, one per line.
 * toString(int, boolean) sets the tab indentation and whether the tags appear.
 */
package com.draratro.bdlive;

public class BDLTextstStream
{
	private int pathType;
	private int format;
	private String languageCode;
	
	public BDLTextstStream(int pathType, int format, String languageCode)
	{
		this.pathType = pathType;
		this.format = format;
		this.languageCode = languageCode;
	}

	public int getPathType()
	{
		return(this.pathType);
	}

	public int getFormat()
	{
		return(this.format);
	}
	
	public String getLanguageCode()
	{
		return(this.languageCode);
	}

	public final String toString()
	{
		return(toString(0, true));
	}

	public String toString(int withTabs)
	{
		return(toString(withTabs, true));
	}
	
	public String toString(int withTabs, boolean withTags)
	{
		// Each value line starts with a newline and withTabs tabs. With withTabs 1 and tags off,
		// the output is three lines, each starting with one tab, the first being format=.
		String t = "\n";
		for(int i=0; i<withTabs; i++)
		{
			t = new StringBuffer(String.valueOf(t)).append("\t").toString();
		}
		StringBuffer buffer = new StringBuffer();
		if(withTags)
		{
			buffer.append(new StringBuffer(String.valueOf(t)).append("<").append(getClass().getName()).append("_").append(Integer.toHexString(hashCode())).append(">").toString());
		}
		buffer.append(new StringBuffer(String.valueOf(t)).append("format=").append(format).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("lang_code=").append(languageCode).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("path_type=").append(pathType).toString());
		if(withTags)
		{
			buffer.append(new StringBuffer(String.valueOf(t)).append("</").append(getClass().getName()).append("_").append(Integer.toHexString(hashCode())).append(">").toString());
		}
		return(buffer.toString());
	}
}
