/*
 * Wraps one integer group id in a public, mutable field.
 */
package com.draratro.bdlive;

public class BDLGroup
{
	public int group_id;

	public BDLGroup(int group_id)
	{
		this.group_id = group_id;
	}
}
