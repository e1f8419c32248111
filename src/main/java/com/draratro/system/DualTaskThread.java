/*
 * Thread that runs the mainTask of the DualTaskable given to withTaskable, which must be set
 * before start, then clears it.
 */
package com.draratro.system;

final class DualTaskThread extends Thread
{
	private DualTaskable taskable;
	private DualTask task;
	
	DualTaskThread(DualTask dualTask)
	{
	}
	
	public final Thread withTaskable(DualTaskable _taskable)
	{
		taskable = _taskable;
		
		return this;
	}
	
	public final void run()
	{
		taskable.mainTask();
		taskable = null;
	}
}
