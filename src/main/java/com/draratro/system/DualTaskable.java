package com.draratro.system;

/**
 * Task with an additional sub task and a wait time.
 * 
 */
public interface DualTaskable extends Taskable {

	/**
	 * Result of the sub task; its meaning is up to the implementer.
	 */
	boolean subTask();

	/**
	 * Delay around the sub task; the unit is not fixed here.
	 */
	long getWaitTime();

}
