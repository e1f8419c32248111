/*
 * Holds a CodeMessageResponse together with an untyped payload for the CMRData interface; both
 * fields are public, so subclasses such as CMRImageData read and write them directly.
 */
package com.draratro.system;

public class CMResponseData implements CMRData {

	public CodeMessageResponse cmr;
	public Object data;

	public CMResponseData(CodeMessageResponse response) {
		this.cmr = response;
	}

	public CMResponseData(CodeMessageResponse response, Object data) {
		this.cmr = response;
		this.data = data;
	}

	public CodeMessageResponse getResponse() {
		return this.cmr;
	}

	public void setResponse(CodeMessageResponse response) {
		this.cmr = response;
	}

	public Object getData() {
		return this.data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
