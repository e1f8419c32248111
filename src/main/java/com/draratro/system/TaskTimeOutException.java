/*
 * Checked exception reporting a task time-out, with an optional message.
 */
package com.draratro.system;

/** Dead-interval timeout exception */
public class TaskTimeOutException extends Exception 
{
	private static final long serialVersionUID = -602971007117143586L;

	public TaskTimeOutException()
	{}
	
	public TaskTimeOutException(String msg)
	{
		super(msg);
	}
}
