/*
 * Downloads one file through StreamDownloader to savePath and keeps the download's response.
 * retrieveFile runs it under a TimeOutTask and reads that response after any timeout is remapped
 * onto it.
 */
package com.draratro.bdlive;

import com.draratro.network.StreamDownloader;
import com.draratro.system.Task;

class RetrieveFileTask extends Task {
	private BDLiveConnectable connection;
	private String url;
	private String savePath;
	private boolean overwrite;

	public Task setup(BDLiveConnectable connection, String url, String savePath, boolean overwrite) {
		this.connection = connection;
		this.url = url;
		this.savePath = savePath;
		this.overwrite = overwrite;
		return this;
	}

	public void mainTask() {
		setResponse(StreamDownloader.download(this.connection, url, savePath, this, overwrite));
	}
}
