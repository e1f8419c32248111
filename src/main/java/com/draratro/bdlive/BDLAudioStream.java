/*
 * Holds one audio stream's path type, codec, language code and description, fixed at construction,
 * and renders them as indented text for debug output. Every output line starts with a newline plus
 * one tab per indent level. Fields always print in the order codec, description, lang_code,
 * path_type. With tags, the lines are wrapped in opening and closing lines built from the class
 * name and the hex hash code.
 */
package com.draratro.bdlive;

public class BDLAudioStream {
	private int pathType;
	private String codec;
	private String languageCode;
	private String description;

	public BDLAudioStream(int pathType, String codec, String languageCode, String description) {
		this.pathType = pathType;
		this.codec = codec;
		this.languageCode = languageCode;
		this.description = description;
	}

	public int getPathType()	{
		return this.pathType;
	}

	public String getCodec() {
		return this.codec;
	}

	public String getLanguageCode() {
		return this.languageCode;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Final, so subclasses can change the text only through toString(int, boolean); this form uses
	 * indent 0 with tags.
	 */
	public final String toString()	{
		return this.toString(0, true);
	}

	public String toString(int indent)	{
		return this.toString(indent, true);
	}

	public String toString(int indent, boolean withTags)	{
		// s becomes the line prefix; for indent 2 it is "\n\t\t", so each field prints as
		// "\n\t\tcodec=...".
		String s = "\n";
		StringBuffer sbuf;
		String tab = "\t";

		for (int x = 0; x < indent; x++)	{
			sbuf = new StringBuffer(s);
			sbuf.append(tab);
			s = sbuf.toString();
		}

		sbuf = new StringBuffer();
		// sb keeps this first buffer and collects every line, while sbuf is rebuilt for each line
		// from the prefix.
		StringBuffer sb = sbuf;

		if (withTags)	{
			sbuf = new StringBuffer(s);
			sbuf.append("<");
			sbuf.append(this.getClass().getName());
			sbuf.append("_");
			sbuf.append(Integer.toHexString(this.hashCode()));
			sbuf.append(">");
			sb.append(sbuf.toString());
		}

		sbuf = new StringBuffer(s);
		sbuf.append("codec=");
		sbuf.append(this.codec);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(s);
		sbuf.append("description=");
		sbuf.append(this.description);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(s);
		sbuf.append("lang_code=");
		sbuf.append(this.languageCode);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(s);
		sbuf.append("path_type=");
		sbuf.append(this.pathType);
		sb.append(sbuf.toString());

		if (withTags)	{
			sbuf = new StringBuffer(s);
			sbuf.append("</");
			sbuf.append(this.getClass().getName());
			sbuf.append("_");
			sbuf.append(Integer.toHexString(this.hashCode()));
			sbuf.append(">");
			sb.append(sbuf.toString());
		}

		return sb.toString();
	}
}
