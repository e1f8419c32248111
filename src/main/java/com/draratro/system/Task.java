package com.draratro.system;

/**
 * Runs preTask, mainTask and postTask on its own thread, either on itself or on a delegate, and
 * records progress, status and any exception.
 */
public class Task implements CMRData, Taskable, Runnable 
{
	private Taskable 	delegate;
	protected Thread 	masterThread;
	private Exception 	exception;
	private CodeMessageResponse response;
	private Object data;
	private int status = STATUS_TASK_IDLE;
	protected long thisTaskProgress;
	private boolean running;
	protected boolean forceStop;

	public Task()
	{
		
	}
	
	public Task(Taskable _delegate)
	{
		delegate = _delegate;
	}
	
	/**
	 * Default method always return true, while subclasses can return false to prevent this task's delegate from enter the mainTask.
	 */
	@Override
	public boolean preTask()
	{
		return true;
	}

	/**
	 * Override me.
	 */
	@Override
	public void mainTask()
	{
		//override me
	}

	/**
	 * Override me.
	 */
	@Override
	public void postTask(boolean preResult)
	{
		//override me
	}

	@Override
	public void run()
	{
			// Progress rises by three over a complete run: at start, before postTask, and after
			// it.
			try
			{
				setRunning(true); //mark as running

				incTaskProgress();  //mark as started
				
				setStatus(STATUS_TASK_EXECUTING);
				
				boolean preTaskResult = false;
				
				//this task must use its delegate...
				Taskable t = (delegate!=null) ? delegate:this;
				
				preTaskResult = t.preTask();
				
				// postTask still runs when preTask returns false; it receives that result so it
				// can tell the two cases apart.
				if(preTaskResult)
					t.mainTask();
				
				incTaskProgress();  //mark as done
				t.postTask(preTaskResult);

				incTaskProgress();
				
				// A status set by a stop, such as incomplete, is kept.
				if(getStatus()>0)
					setStatus(STATUS_TASK_COMPLETE);
			}
			catch(Exception e)
			{
				// A status already at zero or below, such as incomplete or time-out set by a stop,
				// is kept rather than replaced with the exception status.
				if(getStatus()>0)
					setStatus(STATUS_TASK_ERROR_EXCEPTION);

				setException(e);
			}
		
		// This runs after the catch, so the running flag is cleared whether or not the task threw.
		setRunning(false); //unlock this task
	}

	//-------------- Utilities ----------------	
	protected final synchronized boolean setRunning(boolean r)
	{
		return (this.running = r);
	}
		
	public synchronized boolean isRunning() 
	{
		return running;
	}
	
	public synchronized boolean isForceStop() 
	{
		return forceStop;
	}
	
	public synchronized Thread getMasterThread()
	{
		return masterThread;
	}
	
	//PROTECTED!
	protected synchronized boolean setForceStop(boolean forceStop) 
	{
		this.forceStop = forceStop;
		
		// Only a live thread is interrupted and marked incomplete; stopping an idle task just sets
		// the flag.
		if(forceStop && masterThread!=null)
			if(masterThread.isAlive())
			{
				try{ masterThread.interrupt(); }catch(Exception e){/*ignored*/}
				setStatus(STATUS_TASK_INCOMPLETE);
			}

		return forceStop;
	}
	
	public synchronized void stop()
	{
		setForceStop(true);
	}
	
	//-----------------------------------------
	/**
	 * Starts this task on a new thread; does nothing while it is running.
	 */
	public synchronized boolean execute()
	{
		boolean ok;
		
		// A task that is already running is not restarted and this returns false.
		if(ok = !isRunning())
		{
			resetTaskProgress(0);
			setException(null);
			setStatus(STATUS_TASK_LAUNCHED);
			
			// The running flag is set before the thread starts, so a second execute call before run
			// begins is refused.
			setRunning(true);
			(masterThread = new Thread(this)).start();
		}
		
		return ok;
	}

	/**
	 * Returns this task's most current status. 
	 * 
	 * @return this task's most current status.
	 */
	public synchronized int getStatus()
	{
		return this.status;
	}

	protected final synchronized int setStatus(int status)
	{
		this.status = status;
		return status;
	}

	public synchronized Exception getException()
	{
		return exception;
	}

	protected final synchronized void setException(Exception exception) 
	{
		this.exception = exception;
	}

	@Override
	public CodeMessageResponse getResponse() 
	{
		return response;
	}

	@Override
	public void setResponse(CodeMessageResponse response) 
	{
		this.response = response;
	}

	@Override
	public Object getData() 
	{
		return data;
	}

	@Override
	public void setData(Object data) 
	{
		this.data = data;
	}

	//-------------------------------------
	
	public synchronized long incTaskProgress()
	{
		// Wraps to -1 so the increment yields 0 rather than overflowing to a negative value.
		if(thisTaskProgress>=Long.MAX_VALUE) thisTaskProgress = -1;
		return ++thisTaskProgress;
	}
	
	/**
	 * The argument is ignored; progress always restarts at zero.
	 */
	protected final synchronized void resetTaskProgress(long progress)
	{
		thisTaskProgress = 0;
	}
	
	//returns the delegate's progress if one is set, else this task's progress
	public synchronized long getTaskProgress()
	{
		if(delegate!=null)
			return delegate.getTaskProgress();
		else
			return thisTaskProgress;
	}

	//returns this TASK's progress only
	public synchronized long getThisTaskProgress()
	{
			return thisTaskProgress;
	}
}
