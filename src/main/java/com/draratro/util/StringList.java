/*
 * Wraps a String array, copying it on the way in and again through cloneValues, so callers cannot
 * alter the held references.
 */
package com.draratro.util;

import java.io.Serializable;

public final class StringList implements Serializable {
	
	private static final long serialVersionUID = -7775926833741417093L;

	
	/**
	 * Contains/encapsulates a String[]. 
	 * StringList[] is, of course, an array of StringList.
	 */
	private String[] values = null;
	
	
	
	public StringList(String value) {
		values = (new String[]{value});
	}
	
	
	
	/**
	 * A null array becomes one null slot, so size returns 1 and first returns null.
	 */
	public StringList(String[] values) {
		if (values != null) {
			this.values = values.clone();
		}
		else {
			this.values = new String[1];
		}
	}
	
	
	
	public final int size() {
		return values.length;
	}
	
	
	
	public final String first() {
		return values[0];
	}
	
	
	
	public final String[] cloneValues() throws CloneNotSupportedException {
		return values.clone();
	}
	
	
}
