/*
 * Reads a module's activity-log settings through the parser and exposes version, enabled flag and
 * url. It uses the nested activitylog element when found, otherwise the parsed root. Parsing stops
 * early when the version is negative, and any exception ends the constructor with fields left as
 * already set.
 */
package com.draratro.system;

/** Represents ActivityLog data retrieved from an XML configuration file. */
public final class ActivityLogConfig 
{
	// xml tags
	private static String 	XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
							ACTIVITY_LOG_ELEMENT = "activitylog" , VERSION_ATTRIBUTE = "version"
							, URL_ELEMENT = "url" , ENABLE_ELEMENT = "enable";
	
	// configuration values
	public 	String	url;
	public 	int version = -1;
	public 	boolean enabled;

	private static int counter = 0;
	

	public ActivityLogConfig()
	{}
	
	public ActivityLogConfig(Connectable connector, String moduleName)
	{
		com.draratro.qdparser.QDElement dObj;
		com.draratro.qdparser.QDElement logObj;
		
		try
		{
			dObj = com.draratro.qdparser.QDParser.parse(connector, moduleName); //load the module's configuration
			
			if((logObj = dObj.getElement(ACTIVITY_LOG_ELEMENT, true))!=null)
				dObj = logObj; //found!

			// Retrieve version
			version = com.draratro.util.ValueParser.parseInt(dObj.getAttribute(VERSION_ATTRIBUTE), -1);
			// A version below zero leaves enabled false and url null, because the method returns
			// before reading them.
			if(version<0) return;

			enabled = com.draratro.qdparser.QDElement.getBoolean(dObj.getElement(ENABLE_ELEMENT, true), false);
			
			url 	= com.draratro.qdparser.QDElement.getText(dObj.getElement(URL_ELEMENT, true));

		}
		catch (Exception e)
		{
			// Every failure, including a null parse result, ends here silently.
			return;
		}
	}
		
	public final String getUrl()
	{
		return url;
	}
	
	public final int getVersion()
	{
		return version;
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}
}
