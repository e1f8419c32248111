/*
 * Response record that extends CMResponseData and passes itself to setData as its own payload. It
 * carries a BUMFComposer, an ordered list of BDLStaticContent entries, a priority level, an app
 * version, a total byte size and two flags. The index-based get and remove return null, rather
 * than throwing, for an index outside the list.
 */
package com.draratro.bdlive;

import com.draratro.system.CMResponseData;
import com.draratro.system.CodeMessageResponse;
import com.draratro.util.BUMFComposer;

import java.util.ArrayList;

public class BDLBootloaderData extends CMResponseData {
	private BUMFComposer bumfComposer;
	/**
	 * Untyped list in insertion order; every entry added through addStaticContent is a
	 * BDLStaticContent, which the getters cast back.
	 */
	private ArrayList staticContents = new ArrayList();
	private int checkPriorityLevel;
	private int appVersion;
	private long totalByteSize;
	private boolean appUpdate;
	private boolean bumfOverwrite;

	public BDLBootloaderData() {
		// No response is given here, so the base class receives null.
		super(null);
		setData(this);
	}

	public BDLBootloaderData(CodeMessageResponse response)	{
		super(response);
		this.setData(this);
	}

	public void setBUMFComposer(BUMFComposer composer) {
		this.bumfComposer = composer;
	}

	public BUMFComposer getBUMFComposer() {
		return this.bumfComposer;
	}

	public void addStaticContent(BDLStaticContent content) {
		this.staticContents.add(content);
	}

	public BDLStaticContent getStaticContent(int index) {
		// Valid indexes are 0 to size-1; with two entries, index 2 or -1 gives null.
		return index >= 0 && index < this.staticContents.size() ? (BDLStaticContent)this.staticContents.get(index) : null;
	}

	public BDLStaticContent removeStaticContent(int index) {
		// Removing an entry shifts the later entries down by one, so their indexes change.
		return index >= 0 && index < this.staticContents.size() ? (BDLStaticContent)this.staticContents.remove(index) : null;
	}

	public void clearStaticContents() {
		this.staticContents.clear();
	}

	public int getStaticContentSize() {
		return this.staticContents.size();
	}

	public int getCheckPriorityLevel() {
		return this.checkPriorityLevel;
	}

	public void setCheckPriorityLevel(int level) {
		this.checkPriorityLevel = level;
	}

	public long getTotalByteSize() {
		return this.totalByteSize;
	}

	public void setTotalByteSize(long size) {
		this.totalByteSize = size;
	}

	public boolean getBUMFOverwrite() {
		return this.bumfOverwrite;
	}

	/**
	 * Returns the value it stores, so the call can be used inside an expression.
	 */
	public boolean setBUMFOverwrite(boolean overwrite) {
		this.bumfOverwrite = overwrite;
		return overwrite;
	}

	public boolean getAppUpdate() {
		return this.appUpdate;
	}

	public boolean setAppUpdate(boolean update) {
		this.appUpdate = update;
		return update;
	}

	public void setAppVersion(int version) {
		this.appVersion = version;
	}

	public int getAppVersion() {
		return this.appVersion;
	}
}
