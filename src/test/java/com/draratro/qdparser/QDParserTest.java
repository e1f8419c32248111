package com.draratro.qdparser;

import static org.junit.Assert.*;

import com.draratro.io.FileConnectable;
import com.draratro.network.HTTPConnectable;
import com.draratro.network.HTTPPostConnectable;
import com.draratro.system.Connectable;
import com.draratro.system.Task;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QDParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileIsParsedWithDescendantAndChildLookups() throws Exception {
		File f = tmp.newFile("a.xml");
		Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root id=\"7\"><item><name>inner</name></item>"
				+ "<name> top &amp; \u00e9 </name><item/><n>x</n><size>5000000000</size><flag>yes</flag><empty> </empty></root>")
				.getBytes("UTF-8"));
		FileConnectable c = new FileConnectable();
		QDElement root = QDParser.parse(c, f.getAbsolutePath());
		// Parsing leaves no open stream on the connectable.
		assertNull(c.getInputStream());
		assertEquals("root", root.getName());
		assertEquals("7", root.getAttribute("id"));
		assertNull(root.getAttribute("none"));
		// With true the lookup searches descendants and finds the nested name first. With false it
		// looks only at direct children.
		assertEquals("inner", QDElement.getText(root.getElement("name", true)));
		// The text is trimmed and the entity decoded, while the accented character is kept.
		assertEquals("top & \u00e9", QDElement.getText(root.getElement("name", false)));
		// getValue finds the nested name, as the descendant lookup does.
		assertEquals("inner", root.getValue("name"));
		assertEquals(2, root.getElements("item").size());
		assertEquals(0, root.getElements("name2").size());
		// findElement never matches the element it is called on.
		assertNull(root.findElement("root"));
		// Text made only of whitespace reads as null.
		assertNull(QDElement.getText(root.findElement("empty")));
		assertNull(QDElement.getText(null));
		// Text that is not a number gives the default.
		assertEquals(-1, QDElement.getInt(root.findElement("n"), -1));
		// 5000000000 is beyond int range, so it needs getLong.
		assertEquals(5000000000L, QDElement.getLong(root.findElement("size"), -1));
		assertTrue(QDElement.getBoolean(root.findElement("flag"), false));
		// A value that is not a boolean, such as "x", returns the default.
		assertTrue(QDElement.getBoolean(root.findElement("n"), true));
		assertEquals(2.5, QDElement.getDouble(null, 2.5), 0);
		// A missing file gives null rather than an exception.
		assertNull(QDParser.parse(c, new File(tmp.getRoot(), "missing.xml").getPath()));

		// CDATA text is written back in its wrapper, so the written tree parses to the same text.
		Files.write(f.toPath(), "<root><t><![CDATA[a < b & c]]></t></root>".getBytes("UTF-8"));
		String written = QDParser.parse(c, f.getAbsolutePath()).appendTo(new StringBuffer(), false, 0).toString();
		Files.write(f.toPath(), written.getBytes("UTF-8"));
		assertEquals("a < b & c", QDParser.parse(c, f.getAbsolutePath()).getValue("t"));
	}

	@Test
	public void httpRepliesAreParsedAndNonXmlGivesNull() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange x) -> {
			String body = new String(com.draratro.util.StreamUtility.readAllBytes(x.getRequestBody()), "UTF-8");
			// The request body is escaped before it is echoed, so "a=1&b=2" stays valid XML text.
			byte[] reply = (x.getRequestURI().getPath().equals("/xml")
					? "<response><status>1</status><echo>" + QdNode.escapeText(body) + "</echo></response>" : "not xml").getBytes("UTF-8");
			x.sendResponseHeaders(200, reply.length);
			OutputStream os = x.getResponseBody();
			os.write(reply);
			os.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			Task task = new Task();
			HTTPPostConnectable c = new HTTPPostConnectable(url + "/xml");
			QDElement root = QDParser.parse(c, "a=1&b=2", "UTF-8", task);
			assertEquals(1, QDElement.getInt(root.getElement("status", true), -1));
			assertEquals("a=1&b=2", root.getValue("echo"));
			// Parsing through the task advances its progress to 2.
			assertEquals(2, task.getThisTaskProgress());
			assertNull(c.getInputStream());
			// The parser closes the connection itself. A second close reports
			// CODE_RESPONSE_NOT_OPEN.
			assertEquals(Connectable.CODE_RESPONSE_NOT_OPEN, c.closeConnection().getCode());
			// A reply that is not XML parses to null.
			assertNull(QDParser.parse(new HTTPPostConnectable(url + "/text"), "x=1"));
			assertEquals(1, QDElement.getInt(QDParser.parse(new HTTPConnectable(), url + "/xml").findElement("status"), -1));
		} finally {
			server.stop(0);
		}
	}
}
