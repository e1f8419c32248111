/*
 * Pairs a response with a ProgressivePlayerManager kept in the inherited data slot. The getter
 * casts that slot, so it gives null when the slot is empty and throws ClassCastException if it
 * holds another type.
 */
package com.draratro.bdlive;

import com.draratro.media.ProgressivePlayerManager;
import com.draratro.system.CMResponseData;
import com.draratro.system.CodeMessageResponse;

public class BDLPPManagerData extends CMResponseData
{	
	public BDLPPManagerData(CodeMessageResponse cmr)
	{
		super(cmr);
	}

	public BDLPPManagerData(CodeMessageResponse cmr, ProgressivePlayerManager mgr)
	{
		super(cmr, mgr);
	}

	public ProgressivePlayerManager getProgressivePlayerManager()
	{
		return((ProgressivePlayerManager)data);
	}
	
	public void setProgressivePlayerManager(ProgressivePlayerManager mgr)
	{
		this.data = mgr;
	}
}
