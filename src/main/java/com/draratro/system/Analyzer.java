/*
 * Checks a path object, giving either a boolean or a result object.
 */
package com.draratro.system;

public interface Analyzer
{
    public boolean analyze(Object path);
    public Object analyzeWithResult(Object path);
}
