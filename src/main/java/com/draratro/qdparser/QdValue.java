package com.draratro.qdparser;

import com.draratro.util.ValueParser;

/**
 * Class for element values, optionally represented in CDATA.
 * 
 */
public final class QdValue extends QdNode implements Cloneable {

	private static final long serialVersionUID = -1954677500416770013L;

	/**
	 * Raw text; in CDATA mode toString() and appendTo wrap it, otherwise appendTo escapes it.
	 */
	String value;

	/**
	 * Cached parse of value; null means not yet parsed or not a plain integer.
	 */
	Integer numberValue;

	private boolean cdata;

	public QdValue(String value) {
		this.value = value;
		this.numberValue = null;
		this.cdata = false;
	}

	/**
	 * Unlike the public constructor, this leaves cdata at its default of false.
	 */
	private QdValue(int value) {
		this.value = new StringBuffer().append(value).toString();
		this.numberValue = new Integer(value);
	}

	/**
	 * Copies the cached Integer so the clone holds its own instance.
	 */
	public final Object clone() throws CloneNotSupportedException {
		QdValue clone = (QdValue) super.clone();
		if (this.numberValue != null) {
			clone.numberValue = new Integer(this.numberValue.intValue());
		}
		return clone;
	}

	private void setString(String value) {
		this.value = value;
		this.numberValue = null;
		this.cdata = false;
	}

	private void setInt(int value) {
		this.value = new StringBuffer().append(value).toString();
		this.numberValue = new Integer(value);
	}

	public final void setCdata(boolean cdata) {
		this.cdata = cdata;
	}

	private boolean isCdata() {
		return this.cdata;
	}

	/**
	 * Parses lazily and caches the result; a failed parse leaves numberValue null and is retried
	 * on each call. Surrounding spaces make the parse fail, since value is not trimmed here.
	 */
	public final boolean isInteger() {
		if (this.numberValue == null) {
			try {
				this.numberValue = new Integer(this.value);
			} catch (NumberFormatException e) {
			}
		}
		if (this.numberValue != null) {
			return true;
		}
		return false;
	}

	private int parseInteger() {
		int result = 0;
		if (!isInteger()) {
			try {
				// Reached only when isInteger() failed, so this covers values with surrounding
				// spaces, e.g. " 42 " gives 42; anything else stays 0.
				result = Integer.parseInt(this.value.trim());
			} catch (Exception e) {
			}
		} else {
			result = this.numberValue.intValue();
		}
		return result;
	}

	/**
	 * Non-integer or null text yields defaultValue; a trimmed value goes through ValueParser as a
	 * second chance.
	 */
	public final int getIntOrDefault(int defaultValue) {
		int result = defaultValue;
		if (!isInteger()) {
			if (this.value != null) {
				result = ValueParser.parseInt(this.value.trim(), defaultValue);
			}
		} else {
			result = this.numberValue.intValue();
		}
		return result;
	}

	private void parseNumberValue() {
		if (this.numberValue == null) {
			try {
				this.numberValue = new Integer(this.value);
			} catch (NumberFormatException e) {
			}
		}
	}

	public final String toString() {
		if (this.cdata) {
			StringBuffer result = new StringBuffer(this.value);
			int searchPos = 0;
			// Each "]]>" inside the value is followed by "]]&gt;<![CDATA[", and the search resumes
			// after the inserted text, so the loop ends once no match is left at or after
			// searchPos.
			while ((searchPos >= 0) && (searchPos <= result.length())) {
				searchPos = result.toString().indexOf("]]>", searchPos);
				if (searchPos >= 0) {
					searchPos += 3;
					result.insert(searchPos, "]]&gt;<![CDATA[");
				}
			}
			result.insert(0, "<![CDATA[");
			result.append("]]>");
			return result.toString();
		} else {
			return this.value;
		}
	}

	/**
	 * When appendCrLF is set, writes a newline and then two spaces per level, e.g. depth 3 gives six
	 * spaces. CDATA text is written in its CDATA wrapper, other text escaped.
	 */
	protected final StringBuffer appendTo(StringBuffer sb, boolean appendCrLF,
			int depth) {
		if (appendCrLF) {
			sb.append("\n");
			int num = depth;
			while (num > 0) {
				sb.append("  ");
				num--;
			}
		}
		if (this.cdata) {
			sb.append(wrapCdata(this.value));
		} else {
			sb.append(QdNode.escapeText(this.value));
		}
		return sb;
	}

	private static StringBuffer wrapCdata(String str) {
		StringBuffer result = new StringBuffer(str);
		int searchPos = 0;
		while ((searchPos >= 0) && (searchPos <= result.length())) {
			searchPos = result.toString().indexOf("]]>", searchPos);
			if (searchPos >= 0) {
				searchPos += 3;
				result.insert(searchPos, "]]&gt;<![CDATA[");
			}
		}
		result.insert(0, "<![CDATA[");
		result.append("]]>");
		return result;
	}
}
