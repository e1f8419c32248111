/*
 * Holds the path type, number of angles and resolution of one video stream, fixed at construction
 * and read by getters. toString lists the three values in tag-wrapped lines. toString(int,
 * boolean) sets the indentation and whether the tags appear.
 */
package com.draratro.bdlive;

public class BDLVideoStream
{
	private int pathType;
	private int numberOfAngles;
	private int resolution;

	public BDLVideoStream(int pathType, int numberOfAngles, int resolution)
	{
		this.pathType = pathType;
		this.numberOfAngles = numberOfAngles;
		this.resolution = resolution;
	}
	
	public int getPathType()
	{
		return(this.pathType);
	}

	public int getNumberOfAngles()
	{
		return(this.numberOfAngles);
	}
	
	public int getResolution()
	{
		return(this.resolution);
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
		String t = "\n";
		for(int i=0; i<withTabs; i++)
		{
			t = new StringBuffer(String.valueOf(t)).append("\t").toString();
		}
		StringBuffer buffer = new StringBuffer();
		if(withTags)
		{
			// The tag pairs the runtime class name with the hex hash code, so two streams with
			// equal values still print distinct tags. A withTabs of 0 or less adds no tabs.
			buffer.append(new StringBuffer(String.valueOf(t)).append("<").append(getClass().getName()).append("_").append(Integer.toHexString(hashCode())).append(">").toString());
		}
		buffer.append(new StringBuffer(String.valueOf(t)).append("num_angles=").append(numberOfAngles).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("path_type=").append(pathType).toString());
		buffer.append(new StringBuffer(String.valueOf(t)).append("resolution=").append(resolution).toString());
		if(withTags)
		{
			buffer.append(new StringBuffer(String.valueOf(t)).append("</").append(getClass().getName()).append("_").append(Integer.toHexString(hashCode())).append(">").toString());
		}
		return(buffer.toString());
	}
}
