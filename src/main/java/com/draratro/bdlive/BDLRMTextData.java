/*
 * Pairs a response with a RenManiText held in the inherited data slot. getRenManiText casts that
 * slot back and gives null if nothing was stored.
 */
package com.draratro.bdlive;

import com.draratro.system.CMResponseData;
import com.draratro.system.CodeMessageResponse;

public class BDLRMTextData extends CMResponseData
{	
	public BDLRMTextData(CodeMessageResponse cmr)
	{
		super(cmr);
	}

	public BDLRMTextData(CodeMessageResponse cmr, RenManiText mText)
	{
		super(cmr, mText);
	}

	public RenManiText getRenManiText()
	{
		return((RenManiText)data);
	}
	
	public void setRenManiText(RenManiText mText)
	{
		this.data = mText;
	}
}
