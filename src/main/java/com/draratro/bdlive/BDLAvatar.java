/*
 * Holds an avatar's id, description, image data and MIME content type; id and description are
 * fixed at construction, while image data and content type can be replaced through setters.
 */
package com.draratro.bdlive;

public class BDLAvatar {
	private int avatarId;
	private String description;
	private String imageData;
	private String MIMEContentType;

	public BDLAvatar(int avatarId, String description, String imageData, String mimeContentType) {
		this.avatarId = avatarId;
		this.description = description;
		this.imageData = imageData;
		this.MIMEContentType = mimeContentType;
	}

	public int getAvatarId() {
		return this.avatarId;
	}

	public String getDescription() {
		return this.description;
	}

	public String getImageData() {
		return this.imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public String getMIMEContentType() {
		return this.MIMEContentType;
	}

	public void setMIMEContentType(String mimeContentType) {
		this.MIMEContentType = mimeContentType;
	}
}
