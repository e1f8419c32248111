/*
 * Wraps a content item and reads its priority from the item's description when built. An
 * app-content flag is kept beside it and set separately. The priority stays 0 when the description
 * is null or has no priority entry.
 */
package com.draratro.bdlive;

import com.draratro.util.ValueParser;

import java.util.ArrayList;

public class BDLStaticContent extends BDLContentItem
{
	private static final String PRIORITY_KEY = "priority";
	
	private int priority;
	private boolean appContent;

	public BDLStaticContent(BDLContentItem item)
	{
		super(item);
		parsePriority();
	}

	public int getPriority()
	{
		return(priority);
	}
	
	public boolean isAppContent()
	{
		return(appContent);
	}

	public void setAppContent(boolean appContent)
	{
		this.appContent = appContent;
	}

	// Reads the first "priority=<n>" entry from the description, -1 if it is not a number
	private void parsePriority()
	{
		if(description != null)
		{
			ArrayList tokens = DescriptionParser.parse(description);

			String token;
			int equalIndex;
			
			while(tokens.size() > 0)
			{
				// Tokens without '=', or starting with it, are skipped, for example "=3" or "hd".
				// Each token is removed from the list as it is read.
				if((equalIndex = (token = (String)tokens.remove(0)).indexOf('=')) <= 0)
				{
					continue;
				}
				
				if(BDLStaticContent.PRIORITY_KEY.compareToIgnoreCase(token.substring(0, equalIndex).trim()) == 0)
				{
					priority = ValueParser.parseInt(token.substring(equalIndex+1), -1);
					break;
				}
			}
		}		
	}
}
