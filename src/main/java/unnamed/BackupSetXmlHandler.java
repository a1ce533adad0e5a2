/*
 * SAX handler that builds a NamedNode tree from nested "D" (directory) and "F" (file) elements,
 * plus static helpers that parse a stream or reader into that tree and escape or unescape paths.
 * Each "D" start adds a child to the current node, pushes the parent and descends; the matching
 * end pops back, so the stack mirrors the element nesting. "F" elements become leaf children of
 * the current node. External entities are turned off before parsing, and checked parser errors are
 * rethrown as RemoteException carrying only the message.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BackupSetXmlHandler extends org.xml.sax.helpers.DefaultHandler
	implements DebugFlags{
	/**
	 * Holds the enclosing directories of currentDir; the parser's well-formedness check keeps each
	 * push matched by a pop.
	 */
	private Stack pathStack = new Stack();
	private NamedNode currentDir;
	public BackupSetXmlHandler(NamedNode root) {
        currentDir = root;
        root.selected = true;
	}
	public final void startElement(String namespaceURI, String localName, String qName, Attributes atrrs){
		// A parser that is not namespace-aware, the factory default, gives an empty localName, so
		// qName is used instead.
		String name = localName;
		if ("".equals (name))
			name = qName;
		if("D".equals(name)){
			String dirName = "";
			boolean isOpen = false;
			// Attribute "N" gives the name and "L" equal to "Y" sets the last constructor flag;
			// other attributes are ignored, and a missing "N" leaves an empty name.
			for(int i = 0; atrrs != null && i < atrrs.getLength(); i++){
				String id = atrrs.getQName(i);
				if("N".equals(id)){
					dirName = atrrs.getValue(i);
				}
				else if("L".equals(id)){
                    isOpen = "Y".equals(atrrs.getValue(i));
                }
			}
			NamedNode subDir = new NamedNode(new ArrayList(64), dirName, false, 0, 0, 0, isOpen);
			// create a subdir, push to stack
			currentDir.children.add(subDir);
			pathStack.push(currentDir);
			currentDir = subDir;
		}
		else if("F".equals(name)){
			String fileName = "";
			String fileType = "";
			String csSize = "";
			String fileDate = "";
			String fileCrc32 = "";
			for(int i = 0; atrrs != null && i < atrrs.getLength(); i++){
				String id = atrrs.getQName(i);
				if("N".equals(id)){
					fileName = atrrs.getValue(i);
				}
				else if("Y".equals(id)){
					fileType = atrrs.getValue(i);
				}
				else if("M".equals(id)){ // size
					csSize = atrrs.getValue(i);
				}
                else if("T".equals(id)){ // T (time)
					fileDate = atrrs.getValue(i);
				}
				else if("S".equals(id)){
					fileCrc32 = atrrs.getValue(i);
				}
			}
			// "M" is parsed as decimal, and "T" and "S" as hex, so T="1A" gives 26. A missing one
			// stays "" and makes Long.parseLong throw NumberFormatException, which parseReader's
			// catches do not cover.
			NamedNode file = new NamedNode(new ArrayList(64), fileName, "F".equals(fileType), Long.parseLong(csSize), Long.parseLong(fileDate, 16), Long.parseLong(fileCrc32, 16), true);
            currentDir.children.add(file);

        }
	}
	public final void endElement(String namespaceURI, String localName, String qName){
		String name = localName;
		if ("".equals (name))
			name = qName;
		if("D".equals(name)) {
			NamedNode parent = (NamedNode)pathStack.pop();
			currentDir = parent;
	    }
	}

	/**
	 * Bytes are always decoded as UTF-8, whatever the document declares.
	 */
	public static final void parseStream(InputStream in, NamedNode dest) throws UnsupportedEncodingException, RemoteException{
		parseReader(new InputStreamReader(in, "UTF8"), dest);
	}

	public static final void parseReader(Reader reader, NamedNode root) throws RemoteException{
		try {
	        InputSource is = new InputSource(reader);
	        DefaultHandler handler = new BackupSetXmlHandler(root);

	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        SAXParser parser = factory.newSAXParser();
	        parser.parse(is, handler);

		}catch(ParserConfigurationException ex){
			throw new RemoteException(ex.getMessage());
		}catch(SAXException ex){
			throw new RemoteException(ex.getMessage());
		}catch(IOException ex){
			throw new RemoteException(ex.getMessage());
		}
	}
	/**
	 * A leading double backslash becomes "_\", then % becomes %25 and : becomes %3A. For example,
	 * \\srv\a:b becomes _\srv\a%3Ab. The path must be non-null, since startsWith runs before the
	 * loop's null test.
	 */
	public static final String encodePath(String path){
	    if(path.startsWith("\\\\")) path = "_\\" + path.substring(2);
		StringBuffer sb = new StringBuffer(path.length() + 10);
		for(int i = 0; path != null && i < path.length(); i++){
			char c = path.charAt(i);
			if(c == '%')
				sb.append("%25");
			else if(c == ':')
				sb.append("%3A");
			else
				sb.append(c);
		}				
		return sb.toString();
	}
	/**
	 * Reverses encodePath: "_" or a leading "_\" gets its underscore replaced by a backslash, then
	 * %25 and %3A are restored. _\srv\a%3Ab comes back as \\srv\a:b; any other %xx stays as
	 * written.
	 */
	public static final String decodePath(String path){
	    if(path.equals("_") || path.startsWith("_\\"))	    
	        path = "\\" + path.substring(1);
		StringBuffer sb = new StringBuffer(path.length());
		for(int i = 0; path != null && i < path.length(); i++){
			char c = path.charAt(i);
			if(c == '%'){
				try{
					char c1 = path.charAt(i+1);
					char c2 = path.charAt(i+2);
					if(c1 == '2' && c2 == '5'){
						sb.append('%');
						i += 2;
					}
					else if(c1 == '3' && c2 == 'A'){
						sb.append(':');						
						i += 2;
					}
					else{
						sb.append(c);
					}
				}catch(StringIndexOutOfBoundsException ex){
					sb.append(c);
				}
			}	
			else{
				sb.append(c);
			}
		}				
		return sb.toString();
	}
}
