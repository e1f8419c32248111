package com.draratro.io;

import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Connectable;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Connectable that opens a file by its path and gives its content as the input stream.
 */
public class FileConnectable implements Connectable {

	/**
	 * At most one stream is open at a time.
	 */
	private InputStream inputStream;

	/**
	 * Fails when the file cannot be opened for reading; a stream still open from an earlier call is
	 * closed first.
	 */
	public CodeMessageResponse openConnection(String path) {
		closeConnection();
		try {
			this.inputStream = new FileInputStream(path);
		} catch (Exception e) {
			// Every open failure, such as a missing file, a folder or denied access, gives the
			// same response, and the exception detail is dropped.
			return Connectable.DEFAULT_CONNECTION_FAILED;
		}
		return Connectable.DEFAULT_CONNECTION_SUCCESS;
	}

	/**
	 * Closes the file; -100 when none is open, -102 when closing fails.
	 */
	public CodeMessageResponse closeConnection() {
		if (this.inputStream == null) {
			return new CodeMessageResponse(CODE_RESPONSE_NOT_OPEN, MESSAGE_RESPONSE_NOT_OPEN);
		}
		CodeMessageResponse response = new CodeMessageResponse(CODE_RESPONSE_SUCCESS, MESSAGE_CLOSE_SUCCESS);
		try {
			this.inputStream.close();
		} catch (Exception e) {
			response = new CodeMessageResponse(CODE_RESPONSE_CLOSE_FAILED, MESSAGE_CLOSE_FAILED);
		}
		// The stream is cleared even when close fails, so the next close reports "not open".
		this.inputStream = null;
		return response;
	}

	/**
	 * A file holds nothing beyond its stream, so this is closeConnection.
	 */
	public CodeMessageResponse destroyConnection() {
		return closeConnection();
	}

	/**
	 * Null until a file is opened, then the same stream until it is closed.
	 */
	public InputStream getInputStream() {
		return this.inputStream;
	}
}
