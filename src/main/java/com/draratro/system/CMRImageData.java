/*
 * Typed view of CMResponseData whose payload is an AWT Image; getImage casts the shared data
 * field, so any other payload type throws ClassCastException.
 */
package com.draratro.system;

import java.awt.Image;

public class CMRImageData extends CMResponseData {

	public CMRImageData(CodeMessageResponse response) {
		super(response);
	}

	public CMRImageData(CodeMessageResponse response, Image image) {
		super(response, image);
	}

	public Image getImage() {
		return (Image) this.data;
	}

	public void setImage(Image image) {
		this.data = image;
	}
}
