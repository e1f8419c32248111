/*
 * Opens a connection to one URL to test that it can be reached, then closes and destroys it.
 * checkConnection runs this under a TimeOutTask and reads the response set here.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Connectable;
import com.draratro.system.SystemCodeStatus;
import com.draratro.system.Task;

class CheckConnectionTask extends Task {
	private Connectable connectable;
	private String url;

	public Task setup(Connectable connectable, String url) {
		this.connectable = connectable;
		this.url = url;
		return this;
	}

	public void mainTask() {
		CodeMessageResponse cmr;
		try {
			cmr = this.connectable.openConnection(this.url);
		}
		catch(Exception e) {
			cmr = new CodeMessageResponse(SystemCodeStatus.STATUS_EXCEPTION_ERROR, e.toString() + ": " + e.getMessage());
		}

		// This runs even when opening threw, so the connection is released after a failure too.
		if(this.connectable != null) {
			this.connectable.closeConnection();
			this.connectable.destroyConnection();
		}

		// A null result from openConnection becomes CMR_FAILED, so the caller gets a failure code
		// rather than null.
		setResponse(cmr != null ? cmr : SystemCodeStatus.CMR_FAILED);
	}
}
