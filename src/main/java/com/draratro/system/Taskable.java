package com.draratro.system;

public interface Taskable 
{
	/**
	 * Values above zero mean launched or running; zero is idle; negative values are failures.
	 * Task.run relies on this sign.
	 */
	public static final int STATUS_TASK_TIME_OUT_EXCEPTION = -3;
	public static final int STATUS_TASK_ERROR_EXCEPTION = -2;
	public static final int STATUS_TASK_INCOMPLETE 	   = -1;
	public static final int STATUS_TASK_IDLE 		   = 0;
	public static final int STATUS_TASK_LAUNCHED 	   = 1;
	public static final int STATUS_TASK_EXECUTING 	   = 2;
	public static final int STATUS_TASK_COMPLETE 	   = 3;

	/**
	 * Executed before mainTask()
	 */
	public boolean preTask();
	
	/**
	 * Executed after preTask().
	 */
	public void mainTask();

	/**
	 * Executed after mainTask() with the result of preTask().
	 */
	public void postTask(boolean preTaskResult);

	/**
	 * Return a representation of the current progress.
	 */
	public long getTaskProgress();
}
