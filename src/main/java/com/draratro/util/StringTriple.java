/*
 * Holds three strings in public fields that the constructor fills and callers may reassign.
 */
package com.draratro.util;

final class StringTriple
{
    public String first;

    public String second;

    public String third;

	public StringTriple( String first, String second, String third )
	{
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
