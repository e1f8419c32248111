package com.draratro.system;

/**
 * Task that stops itself when the reported progress doesn't change within the time-out interval.
 */
public class TimeOutTask extends DualTask implements SystemCodeStatus
{
	/**
	 * Runs a Taskable or DualTaskable and stops it when its reported progress stays unchanged for
	 * longer than the time-out.
	 */
	public static final boolean ENABLE_DEBUG_REPORT = true;
	
	public static final long TIME_OUT_NONE = -1;
	
	public static final long TIME_OUT_SECOND_5 = 5000;
	public static final long TIME_OUT_SECOND_10 = 10000;
	public static final long TIME_OUT_SECOND_15 = 15000;
	public static final long TIME_OUT_SECOND_20 = 20000;
	public static final long TIME_OUT_SECOND_25 = 25000;
	public static final long TIME_OUT_SECOND_30 = 30000;
	public static final long TIME_OUT_SECOND_35 = 35000;
	public static final long TIME_OUT_SECOND_40 = 40000;
	public static final long TIME_OUT_SECOND_45 = 45000;
	public static final long TIME_OUT_SECOND_50 = 50000;
	public static final long TIME_OUT_SECOND_55 = 55000;
	public static final long TIME_OUT_MINUTE_1 	= 60000;
	
	public static final long DEFAULT_TIME_OUT = TIME_OUT_SECOND_20;
	/**
	 * 5000 / 10 = 500 milliseconds between progress checks.
	 */
	public static final long DEFAULT_SAMPLE_TIME = TIME_OUT_SECOND_5 / 10;
	
	private long timeOut = DEFAULT_TIME_OUT;

	private long sampleTime = DEFAULT_SAMPLE_TIME; //DEFAULT

	private Taskable taskable;
	
	private DualTaskable dualTaskable;
	
	private long prevProgress;
	private long prevProgressTime;

	private boolean subTaskPending;
	
	/**
	 * Instantiate with default constructor params.
	 */
	public TimeOutTask()
	{}
	
	/**
	 * @param timeOutInterval Maximum milliseconds without reported progress.
	 */
	public TimeOutTask(long timeOutInterval)
	{
		timeOut = timeOutInterval;
	}

	/**
	 * @param timeOutInterval Maximum milliseconds without reported progress.
	 * @param sampleTime Wait time between progress checks; negative values become zero.
	 */
	public TimeOutTask(long timeOutInterval, long sampleTime) 
	{
		timeOut = timeOutInterval;
		// A sample time of zero means the checks are not throttled.
		this.sampleTime = (sampleTime>=0) ? sampleTime:0L;
	}
	
	private synchronized void setPrevProgress(long progress, long timestamp)
	{
		prevProgress = progress; prevProgressTime = timestamp;
	}
	
	public synchronized long getPrevProgress()
	{
		return prevProgress;
	}
	
	public synchronized long getPrevProgressTime()
	{
		return prevProgressTime;
	}

	/**
	 * Starts the given task on a new thread; does nothing while a previous one is running.
	 * 
	 * @return whether the task was started.
	 */
	public synchronized boolean execute(Taskable _task)
	{
		return startTask(_task, null);
	}

	public synchronized boolean execute(DualTaskable _dualTask)
	{
		return startTask(null, _dualTask);
	}

	private synchronized boolean startTask(Taskable _task, DualTaskable _dualTask)
	{
		boolean result;
		
		if(result = !isRunning())
		{
			taskable = _task; dualTaskable = _dualTask;
			// -1 marks that no progress sample has been taken yet for this run.
			setPrevProgress(-1,-1);
			subTaskPending = true;
			
			resetTaskProgress(0);
			
			setException(null);
			setStatus(STATUS_TASK_LAUNCHED);

			// Clears any earlier stop or time-out so the new run is not ended at once.
			setForceStop(false); //important before the task executes!
			
			// Running from here on, so a second start before the thread runs is refused.
			setRunning(true);
			
			masterThread = new Thread(this);
			masterThread.start();
		}
		
		return result;
	}
	
	/**
	 * Runs the given task on the calling thread; does nothing while a previous one is running.
	 * 
	 * @return whether the task was run.
	 */
	public boolean executeBlock(Taskable _task)
	{
		return executeBlock(_task, null);
	}

	public boolean executeBlock(DualTaskable _dualTask)
	{
		return executeBlock(null, _dualTask);
	}
	
	/**
	 * Both arguments may be set; the Taskable then takes priority for pre, main and post tasks.
	 */
	public boolean executeBlock(Taskable _task, DualTaskable _dualTask)
	{
		boolean result;
		
		if(result = !isRunning())
		{
			taskable = _task; dualTaskable = _dualTask;
			setPrevProgress(-1,-1);
			subTaskPending = true;

			resetTaskProgress(0);
			
			setException(null);
			setStatus(STATUS_TASK_LAUNCHED);
			
			setForceStop(false); //important before the task executes!
			
			setRunning(false);
			
			//using default run-method to execute in synchronous mode
			run();
		}
		
		return result;
	}

	//-----------------------------
	@Override
	public synchronized long getWaitTime() 
	{
		// The dual task's own wait time wins only when it is positive.
		return (dualTaskable!=null && dualTaskable.getWaitTime()>0) ? dualTaskable.getWaitTime():sampleTime;
	}
	
	/**
	 * Stops the task when its progress hasn't changed over the time-out interval,
	 * then forwards to the dual task's subTask if it has a wait time or on the first call.
	 * 
	 * @return the dual task's subTask result, or true if it wasn't called.
	 */
	@Override
	public boolean subTask()
	{
		boolean subTaskResult = true;
		long thisProgress = 0;
		long thisProgressTimeStamp = 0;
		
		if(taskable!=null) 
			thisProgress = taskable.getTaskProgress();
		else if(dualTaskable!=null)
			thisProgress = dualTaskable.getTaskProgress();
		else
			thisProgress = getTaskProgress();
		
		
		thisProgressTimeStamp = System.currentTimeMillis();
		long lastProgressTimeStamp = getPrevProgressTime();
		long lastProgress = getPrevProgress();
		
		// The first matching sample only records the timestamp; the time-out is measured from it.
		// For example, with a 20000 ms time-out, progress fixed since t=1000 stops the task at the
		// first check at or after t=21000.
		if(thisProgress==lastProgress)
		{
			if(lastProgressTimeStamp>0)
			{
				// A time-out of zero or TIME_OUT_NONE disables the check.
				if(timeOut>0)
					if(thisProgressTimeStamp - lastProgressTimeStamp >= timeOut)
					{
						setForceStop(true);
						setStatus(STATUS_TASK_TIME_OUT_EXCEPTION);
						setException(new TaskTimeOutException(new StringBuffer("Task has stopped due to lack of reported progress (@").append(thisProgress).append(") over the specified interval of ").append(timeOut).append(" milliseconds.").toString()));
					}
			}
			else 
				setPrevProgress(thisProgress, thisProgressTimeStamp);
		}
		else
		{
			setPrevProgress(thisProgress, thisProgressTimeStamp);
		}
		
		if(dualTaskable!=null)
		{
			// With no wait time, the dual task's subTask is called only on the first pass of each
			// run.
			if(dualTaskable.getWaitTime()>0 || subTaskPending) subTaskResult = dualTaskable.subTask();
			subTaskPending = false; //only one time is queued
		}
		
		return subTaskResult;
	}

	
	@Override
	public boolean preTask() 
	{
		boolean result = true;

		if(taskable!=null)
			result = taskable.preTask();
		else
			if(dualTaskable!=null) 
				result = dualTaskable.preTask();
		
		return result;
	}

	@Override
	public void mainTask() 
	{
		if(taskable!=null)
			taskable.mainTask();
		else 
			if(dualTaskable!=null) 
				dualTaskable.mainTask();
	}

	@Override
	public void postTask(boolean preTaskResult) 
	{
		if(taskable!=null)
			taskable.postTask(preTaskResult);
		else 
			if(dualTaskable!=null)
				dualTaskable.postTask(preTaskResult);
	}

	/**
	 * Sets a response on the given data that matches the task's failure status.
	 * @param _task the finished task
	 * @param _cmrd the data receiving the response
	 */
	public static void remapCMR(TimeOutTask _task, CMRData _cmrd)
	{
		// Only idle or failure statuses are remapped; a status with no case here, including idle,
		// leaves the response unchanged.
		if(_task.getStatus()<=0)
			switch(_task.getStatus())
			{
				case Taskable.STATUS_TASK_TIME_OUT_EXCEPTION:
					_cmrd.setResponse(CMR_CONNECTION_TIME_OUT);
					break;
				case Taskable.STATUS_TASK_ERROR_EXCEPTION:
					_cmrd.setResponse(new CodeMessageResponse(STATUS_EXCEPTION_ERROR, ((_task.getException()!=null) ? _task.getException().toString():MESSAGE_EXCEPTION_ERROR)));
					break;
				case Taskable.STATUS_TASK_INCOMPLETE:
					_cmrd.setResponse(CMR_FAILED);
					break;
			}
	}
}
