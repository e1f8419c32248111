package com.draratro.system;

/**
 * Task whose mainTask runs on a slave thread while the calling (master) thread calls subTask
 * every getWaitTime() milliseconds, until the slave ends or a stop is forced.
 */
public abstract class DualTask extends Task implements DualTaskable
{
	private Thread slaveThread;

	/**
	 * The thread that runs (or ran) mainTask in the latest run; it may outlive a forced stop.
	 */
	public synchronized Thread getSlaveThread()
	{
		return slaveThread;
	}

	private synchronized Thread setSlaveThread(Thread thread)
	{
		return (slaveThread = thread);
	}

	@Override
	public void run()
	{
			try
			{
				setRunning(true); //mark as running

				incTaskProgress();  //mark as started
				
				setStatus(STATUS_TASK_EXECUTING);
				
				boolean preTaskResult = preTask();
				
				if(preTaskResult)
				{
					Thread slave = setSlaveThread(new DualTaskThread(this).withTaskable(this));
					
					// An exception in mainTask is recorded as Task.run records it.
					slave.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
					{
						public void uncaughtException(Thread t, Throwable e)
						{
							// Only a positive status is replaced, so a stop, time-out or earlier
							// error status set first stands.
							if(getStatus()>0)
								setStatus(STATUS_TASK_ERROR_EXCEPTION);

							setException((e instanceof Exception) ? (Exception)e:new Exception(e));
						}
					});
					slave.start();
					
					// A wait time of zero checks without pause; a stop interrupts the wait.
					while(slave.isAlive() && !isForceStop())
					{
						subTask();
						long waitTime = getWaitTime();
						// join returns as soon as the slave ends, so the loop leaves without
						// waiting out the full time.
						try{ if(waitTime>0) slave.join(waitTime); else Thread.yield(); }catch(InterruptedException e){/*stopped*/}
					}
				}
				
				// Reached also when preTask fails, so progress always advances three times and
				// postTask learns the preTask result.
				incTaskProgress();  //mark as done
				postTask(preTaskResult);

				incTaskProgress();
				
				// A status set by a stop, a time-out or an exception is kept.
				if(getStatus()>0)
					setStatus(isForceStop() ? STATUS_TASK_INCOMPLETE:STATUS_TASK_COMPLETE);
			}
			catch(Exception e)
			{
				if(getStatus()>0)
					setStatus(STATUS_TASK_ERROR_EXCEPTION);

				setException(e);
			}
		
		// Outside the try, so the running flag is cleared even after an exception.
		setRunning(false); //unlock this task
	}
}
