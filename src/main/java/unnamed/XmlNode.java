package unnamed;

import java.io.Reader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * An element of the nk8.xml configuration: its tag name, attributes and child elements.
 */
public final class XmlNode {

	public String tagName = null;

	public String name = null;

	private Element element = null;

	private Vector children = null;

	public XmlNode() {
	}

	private XmlNode(Element element) {
		this.element = element;
		this.tagName = element.getTagName();
		this.name = this.tagName;
	}

	/**
	 * Parses the document read from the reader; this node becomes its root element.
	 */
	public final void parse(Reader in) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(in)).getDocumentElement();
			this.element = root;
			this.tagName = root.getTagName();
			this.name = this.tagName;
			this.children = null;
		} catch (SAXParseException e) {
			throw new XmlParseException(tagName, e.getLineNumber(), e.getMessage());
		} catch (Exception e) {
			throw new XmlParseException(tagName, 0, e.toString());
		}
	}

	/**
	 * Returns the value of the attribute, or null if the element does not have it.
	 */
	public final String getAttribute(String attributeName) {
		if (element == null || !element.hasAttribute(attributeName)) {
			return null;
		}
		return element.getAttribute(attributeName);
	}

	public final String getAttribute(String attributeName, String defaultValue) {
		String value = getAttribute(attributeName);
		return value == null ? defaultValue : value;
	}

	/**
	 * Returns the child elements in document order.
	 */
	public final Vector getChildren() {
		if (children == null) {
			children = new Vector();
			if (element != null) {
				for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						children.addElement(new XmlNode((Element)n));
					}
				}
			}
		}
		return children;
	}
}
