/*
 * STAND-IN: a plain replacement for the XML element of the ISY SDK (stubs/, see README). It parses a
 * string of XML with the JDK's parser; only the members NK8-PC calls.
 */
package com.nanoxml;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLElement {

	private Element element;

	public XMLElement() {
	}

	private XMLElement(Element element) {
		this.element = element;
	}

	public void parseString(String xml) throws Exception {
		element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	public Vector getChildren() {
		Vector children = new Vector();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				children.addElement(new XMLElement((Element) n));
			}
		}
		return children;
	}

	public String getTagName() {
		return element.getTagName();
	}

	public String getContents() {
		return element.getTextContent();
	}
}
