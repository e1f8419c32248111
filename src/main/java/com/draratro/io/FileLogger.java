package com.draratro.io;

/**
 * Logger to a file. BDLiveLogger only declares a field of this type and never uses it.
 */
public class FileLogger
{
}
