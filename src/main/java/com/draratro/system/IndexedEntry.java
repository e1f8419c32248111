/*
 * Pairs an int index with an object value. Only the constructor and same-package code set them,
 * because the setters are private and the fields protected.
 */
package com.draratro.system;

// A value stored at an index
public final class IndexedEntry
{
	protected int index;
	protected Object value;
	
	public IndexedEntry(int index, Object value) {
		this.index = index;
		this.value = value;
	}
	
	public final int getIndex() {
		return index;
	}
	
	private void setIndex(int index) {
		this.index = index;
	}
	
	public final Object getValue() {
		return value;
	}

	private void setValue(Object value) {
		this.value = value;
	}
}
