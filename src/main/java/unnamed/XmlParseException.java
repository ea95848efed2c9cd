/*
 * An unchecked exception whose message names the element, or the whole XML definition when tagName
 * is null, with the line and the detail.
 */
package unnamed;

public final class XmlParseException extends RuntimeException {
	public XmlParseException(String tagName, int linenr, String detailMsg) {

		super("XML Parse Exception during parsing of "
			+ (tagName == null ? "the XML definition" : "a " + tagName + " element") + " at line " + linenr + ": "
			+ detailMsg);
	}
}
