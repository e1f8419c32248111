package com.draratro.qdparser;

import com.draratro.system.Connectable;
import com.draratro.system.Task;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document from a Connectable into a tree of QDElement, using the JDK's XML reader.
 */
public class QDParser {

	/**
	 * Same as parse(connectable, request, "UTF-8", null).
	 */
	public static QDElement parse(Connectable connectable, String request) {
		return parse(connectable, request, "UTF-8", null);
	}

	/**
	 * Opens the connectable with the request (a POST body, a URL or a file path, whatever the
	 * connectable takes), reads the XML from its input stream in the given encoding and closes the
	 * connection on every path. A task, when given, is ticked after the open attempt and again
	 * after the read.
	 * @return the root element, or null when the connection does not open or the XML does not
	 * parse.
	 */
	public static QDElement parse(Connectable connectable, String request, String encoding, Task task) {
		QDElement root = null;
		try {
			// A code above zero means the open succeeded; zero or less is a failure.
			boolean opened = connectable.openConnection(request).getCode() > 0;
			if (task != null) {
				task.incTaskProgress();
			}
			InputStream is;
			// An open connection with no input stream gives null without parsing.
			if (opened && (is = connectable.getInputStream()) != null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// A DOCTYPE's external DTD is not fetched: the reader stays off the network.
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				// Errors throw instead of being printed to System.err.
				builder.setErrorHandler(new DefaultHandler());
				// The reader decodes the bytes with the given encoding, so the encoding named in
				// the XML declaration is not used; an unknown encoding name throws and gives null.
				root = toElement(builder.parse(new InputSource(new InputStreamReader(is, encoding)))
						.getDocumentElement());
			}
		} catch (Exception e) {
			root = null;
		} finally {
			if (task != null) {
				task.incTaskProgress();
			}
			// In finally, so a failed open or a parse error still releases the connection.
			connectable.closeConnection();
		}
		return root;
	}

	private static QDElement toElement(Element node) {
		QDElement element = new QDElement(node.getTagName());
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			element.attributes.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		// Only elements, text and CDATA are kept; comments and processing instructions are
		// dropped.
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				element.children.add(toElement((Element) child));
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				QdValue value = new QdValue(child.getNodeValue());
				// The CDATA flag stays on the value so the node records which kind of text it came
				// from.
				value.setCdata(child.getNodeType() == Node.CDATA_SECTION_NODE);
				element.children.add(value);
			}
		}
		return element;
	}
}
