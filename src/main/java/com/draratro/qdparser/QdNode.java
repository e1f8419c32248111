package com.draratro.qdparser;

import java.io.Serializable;

/**
 * Base of the nodes of a parsed XML tree: elements (QDElement) and their text (QdValue).
 */
public abstract class QdNode implements Serializable {

	private static final long serialVersionUID = 6204178321547300781L;

	/**
	 * Replaces the characters XML reserves with their entities, e.g. "a<b & c" gives
	 * "a&lt;b &amp; c"; null gives an empty string.
	 */
	public static String escapeText(String text) {
		StringBuffer result = new StringBuffer();
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				switch (c) {
				case '&': result.append("&amp;"); break;
				case '<': result.append("&lt;"); break;
				case '>': result.append("&gt;"); break;
				case '"': result.append("&quot;"); break;
				// Apostrophes are kept as they are, so the result fits inside double quotes, as
				// appendTo writes attributes.
				default: result.append(c);
				}
			}
		}
		return result.toString();
	}

	/**
	 * Writes this node as XML text at indent level depth; a newline and the indent come first only
	 * when appendCrLF is set.
	 */
	protected abstract StringBuffer appendTo(StringBuffer sb, boolean appendCrLF, int depth);
}
