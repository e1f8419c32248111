package com.draratro.qdparser;

import com.draratro.util.ValueParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An element of a parsed XML document: its name, its attributes and its children (elements and
 * QdValue text) in document order.
 */
public class QDElement extends QdNode {

	private static final long serialVersionUID = -3308529561804418726L;

	final String name;

	/**
	 * Attribute names to values in the order read, which is the order appendTo writes them back.
	 */
	final LinkedHashMap attributes = new LinkedHashMap();

	/**
	 * Holds only QDElement and QdValue entries, because appendText casts anything that is not a
	 * QdValue to QDElement.
	 */
	final ArrayList children = new ArrayList();

	QDElement(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Null when the attribute is absent.
	 */
	public String getAttribute(String name) {
		return (String) this.attributes.get(name);
	}

	/**
	 * First element of that name below this one (children, grandchildren and so on) in document
	 * order; this element itself is not matched. Null if none.
	 */
	public QDElement findElement(String name) {
		// Depth first: a child's whole subtree is searched before the child's later siblings, so a
		// nested match can win over a shallower one further on.
		for (int i = 0; i < this.children.size(); i++) {
			if (this.children.get(i) instanceof QDElement) {
				QDElement child = (QDElement) this.children.get(i);
				if (child.name.equals(name)) {
					return child;
				}
				if ((child = child.findElement(name)) != null) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * With strict set, the first element of that name at any depth below this one (as
	 * findElement); otherwise the first direct child of that name. Null if none.
	 */
	public QDElement getElement(String name, boolean strict) {
		if (strict) {
			return findElement(name);
		}
		ArrayList elements = getElements(name);
		return elements.isEmpty() ? null : (QDElement) elements.get(0);
	}

	/**
	 * The direct children of that name in document order; empty, never null, when there are none.
	 */
	public ArrayList getElements(String name) {
		ArrayList elements = new ArrayList();
		for (int i = 0; i < this.children.size(); i++) {
			Object child = this.children.get(i);
			if (child instanceof QDElement && ((QDElement) child).name.equals(name)) {
				elements.add(child);
			}
		}
		return elements;
	}

	/**
	 * Text of the first element of that name below this one; null if there is none or it has no
	 * text.
	 */
	public String getValue(String name) {
		return getText(findElement(name));
	}

	/**
	 * The element's text content (its own text and that of the elements inside it), trimmed; null
	 * for a null element or one with no text.
	 */
	public static String getText(QDElement element) {
		String text = null;
		if (element != null) {
			// Text of nested elements is joined with no separator and only the ends are trimmed,
			// e.g. <a> x<b>y</b> </a> gives "xy".
			text = element.appendText(new StringBuffer()).toString().trim();
			// Whitespace-only text counts as no text.
			if (text.length() == 0) {
				text = null;
			}
		}
		return text;
	}

	/**
	 * The default is returned when the element or its text is missing or is not a number; the
	 * same holds for getLong and getDouble.
	 */
	public static int getInt(QDElement element, int def) {
		return ValueParser.parseInt(getText(element), def);
	}

	public static long getLong(QDElement element, long def) {
		return ValueParser.parseLong(getText(element), def);
	}

	public static double getDouble(QDElement element, double def) {
		return ValueParser.parseDouble(getText(element), def);
	}

	/**
	 * "true", "yes" and "1" give true, "false", "no" and "0" give false (any case); a missing
	 * element and any other text give the default.
	 */
	public static boolean getBoolean(QDElement element, boolean def) {
		String text = getText(element);
		if (text != null) {
			text = text.toLowerCase();
			if (text.equals("true") || text.equals("yes") || text.equals("1")) {
				return true;
			}
			if (text.equals("false") || text.equals("no") || text.equals("0")) {
				return false;
			}
		}
		return def;
	}

	private StringBuffer appendText(StringBuffer sb) {
		for (int i = 0; i < this.children.size(); i++) {
			Object child = this.children.get(i);
			if (child instanceof QdValue) {
				sb.append(((QdValue) child).value);
			} else {
				((QDElement) child).appendText(sb);
			}
		}
		return sb;
	}

	/**
	 * Child elements go one level deeper; text is written in place.
	 */
	protected StringBuffer appendTo(StringBuffer sb, boolean appendCrLF, int depth) {
		if (appendCrLF) {
			sb.append("\n");
			// Two spaces per level, e.g. depth 2 indents four spaces.
			for (int num = depth; num > 0; num--) {
				sb.append("  ");
			}
		}
		sb.append("<").append(this.name);
		for (Iterator it = this.attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry attribute = (Map.Entry) it.next();
			sb.append(" ").append(attribute.getKey()).append("=\"")
					.append(QdNode.escapeText((String) attribute.getValue())).append("\"");
		}
		if (this.children.isEmpty()) {
			// An element with no children, not even text, is written self-closed.
			return sb.append("/>");
		}
		sb.append(">");
		boolean nested = false;
		for (int i = 0; i < this.children.size(); i++) {
			QdNode child = (QdNode) this.children.get(i);
			// Only element children get a newline and indent; text is written right after the tag,
			// so its own whitespace is not changed.
			nested |= child instanceof QDElement;
			child.appendTo(sb, appendCrLF && child instanceof QDElement, depth + 1);
		}
		// The closing tag goes on its own line only when some child was an element; an element
		// holding only text closes on the same line.
		if (appendCrLF && nested) {
			sb.append("\n");
			for (int num = depth; num > 0; num--) {
				sb.append("  ");
			}
		}
		return sb.append("</").append(this.name).append(">");
	}
}
