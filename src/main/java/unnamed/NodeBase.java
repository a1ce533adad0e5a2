/*
 * Static parsers for server reply XML whose top element must be Reply. parseError takes the Err
 * text from a string, and parse turns a stream into an OK or error reply object.
 */
package unnamed;

import java.io.InputStream;
import java.io.StringReader;

public abstract class NodeBase {

	public final static String parseError(String xml) {
		XmlNode root;
		StringReader sr = new StringReader(xml);
		XmlDecoder dom = new XmlDecoder();
		try {
			root = dom.getFirstChild(XmlDecoderBase.parseReader(sr));
			dom.checkTagName(root, "Reply");
			XmlNode child = dom.getFirstChild(root);
			String tagName = dom.getTagName(child);
			// Returns null when the first child is not Err. A parse or tag-name failure returns
			// the exception's message instead of null.
			if ("Err".equals(tagName)) {
				String msg = dom.getStringTag(child, "Err");
				return msg;
			}
		}
		catch (Exception ex) {
			return ex.getMessage();
		}
		return null;
	}

	/**
	 * The text of an Err reply line, or "" when the line carries none.
	 */
	public final static String getReplyError(String line) {
		String msg = parseError(line);
		return msg == null ? "" : msg;
	}

	public final static NodeBase parse(InputStream is) {
		XmlDecoder dom = new XmlDecoder();
		try {
			XmlNode root = dom.getFirstChild(XmlDecoderBase.parseStream(is));
			dom.checkTagName(root, "Reply");
			XmlNode child = dom.getFirstChild(root);
			String tagName = dom.getTagName(child);
			// OK gives a DefaultTreeNode, and Err gives an ErrorReply holding its first child's
			// text. Any other tag, or a failure whose message is printed, gives the fixed
			// unknown-error reply.
			if ("OK".equals(tagName)) {
				return new DefaultTreeNode();
			}
			if ("Err".equals(tagName)) {
				XmlNode errRoot = dom.getFirstChild(child);
				return new ErrorReply(errRoot.getText());
			}
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		return new ErrorReply("[Reply.parse] Unknown error");
	}
}
