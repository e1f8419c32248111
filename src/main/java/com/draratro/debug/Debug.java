package com.draratro.debug;

/**
 * Debugging tracer. The library traces nothing yet: init and destroy mark its life span only.
 */
public final class Debug
{
	/**
	 * Starts the tracer for the given organization ID, which may be null.
	 */
	public static void init(String orgID)
	{
	}

	/**
	 * Destroys the tracer.
	 */
	public static void destroy()
	{
	}
}
