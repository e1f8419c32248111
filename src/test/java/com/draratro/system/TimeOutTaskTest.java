package com.draratro.system;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimeOutTaskTest implements SystemCodeStatus
{
	/** A task that sleeps for ms milliseconds, ticking its progress every tick ms (0: never). */
	static Task sleeper(final long ms, final long tick)
	{
		return new Task()
		{
			public void mainTask()
			{
				// An interrupt ends the task without setting a response, so the timer's own
				// outcome is what remapCMR leaves on it.
				try
				{
					// Sleeps in 50 ms steps, so the run time rounds up to a multiple of 50:
					// sleeper(100, 0) sleeps twice.
					for (long t = 0; t < ms; t += 50)
					{
						Thread.sleep(50);
						// Progress ticks every 50 ms whatever tick is; only tick > 0 matters.
						if (tick > 0) incTaskProgress();
					}
					setResponse(new CodeMessageResponse(STATUS_SUCCESS, "done"));
				}
				catch (InterruptedException e) { }
			}
		};
	}

	@Test
	public void stalledTaskTimesOutAndTheTimerRunsTheNextTask()
	{
		TimeOutTask timer = new TimeOutTask(300, 50);
		Task task = sleeper(10000, 0);
		long start = System.currentTimeMillis();
		timer.executeBlock(task);
		long took = System.currentTimeMillis() - start;
		// remapCMR puts the timer's outcome on the task; after a time-out that is
		// CMR_CONNECTION_TIME_OUT.
		TimeOutTask.remapCMR(timer, task);
		// Ends the abandoned 10 s sleeper so it does not outlive the test.
		timer.getSlaveThread().interrupt();

		// A 300 ms time-out checked every 50 ms: at least 300 ms, far below the task's 10 s.
		assertTrue("took " + took, took >= 300 && took < 1000);
		assertFalse(timer.isRunning());
		assertSame(CMR_CONNECTION_TIME_OUT, task.getResponse());

		// The same timer runs a task that finishes: its own response stands.
		task = sleeper(100, 0);
		timer.executeBlock(task);
		TimeOutTask.remapCMR(timer, task);
		assertEquals(Taskable.STATUS_TASK_COMPLETE, timer.getStatus());
		assertEquals("done", task.getResponse().getMessage());
	}

	@Test
	public void taskReportingProgressRunsPastTheInterval()
	{
		TimeOutTask timer = new TimeOutTask(300, 50);
		// 800 ms against a 300 ms time-out; ticks every 50 ms keep it from firing.
		Task task = sleeper(800, 50);
		timer.executeBlock(task);
		TimeOutTask.remapCMR(timer, task);
		assertEquals("done", task.getResponse().getMessage());
	}

	@Test
	public void aZeroTimeOutNeverFiresAndAStoppedTaskFails() throws Exception
	{
		TimeOutTask timer = new TimeOutTask(0, 50);
		Task task = sleeper(400, 0);
		timer.executeBlock(task);
		TimeOutTask.remapCMR(timer, task);
		assertEquals("done", task.getResponse().getMessage());

		timer = new TimeOutTask(5000, 50);
		task = sleeper(10000, 0);
		// execute returns at once; the task runs on while the test sleeps and stops it.
		assertTrue(timer.execute(task));
		Thread.sleep(200);
		timer.stop();
		timer.getMasterThread().join(2000);
		timer.getSlaveThread().interrupt();
		TimeOutTask.remapCMR(timer, task);
		assertSame(CMR_FAILED, task.getResponse());
	}

	@Test
	public void aTaskStartedTwiceRunsOnceAndAStoppedOneStaysIncomplete() throws Exception
	{
		// Holding the task's lock keeps its new thread from running before the second start.
		Task task = sleeper(10000, 0);
		synchronized (task)
		{
			assertTrue(task.execute());
			assertFalse(task.execute());
		}
		TimeOutTask timer = new TimeOutTask(5000, 50);
		synchronized (timer)
		{
			assertTrue(timer.execute(sleeper(100, 0)));
			// A second start while the first is still held back is refused.
			assertFalse(timer.execute(sleeper(100, 0)));
		}
		timer.getMasterThread().join(2000);

		// The stopped task's mainTask returns normally; the stop still shows.
		Thread.sleep(200);
		task.stop();
		task.getMasterThread().join(2000);
		assertEquals(Taskable.STATUS_TASK_INCOMPLETE, task.getStatus());
	}

	@Test
	public void exceptionInTaskGivesTheExceptionResponse()
	{
		TimeOutTask timer = new TimeOutTask(5000, 50);
		Task task = new Task()
		{
			public void mainTask()
			{
				throw new IllegalStateException("broken");
			}
		};
		timer.executeBlock(task);
		TimeOutTask.remapCMR(timer, task);
		assertEquals(STATUS_EXCEPTION_ERROR, task.getResponse().getCode());
		assertTrue(task.getResponse().getMessage().contains("broken"));
	}
}
