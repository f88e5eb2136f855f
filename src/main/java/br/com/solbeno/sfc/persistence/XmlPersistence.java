/*
 * Forwards SAX parse events to the SSPersistenceProprietary it was built with. That object fills
 * its table name, column map and named queries as the mapping file is read. The end of the
 * document is ignored.
 */
package br.com.solbeno.sfc.persistence;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class XmlPersistence extends DefaultHandler {
	
    private final SSPersistenceProprietary persistent;

	XmlPersistence(SSPersistenceProprietary persistent)  
	{
		super();  
		this.persistent = persistent;
	}  

	public void startDocument() throws SAXException {
		persistent.XMLstartDocument() ;
	}

	public void endDocument()	throws SAXException {	}

	public void startElement(String namespaceURI, String lName, String qName, Attributes atts) throws SAXException {
		persistent.XMLstartElement(namespaceURI, lName, qName, atts);
	}

	public void endElement(String namespaceURI, String lName, String qName) throws SAXException {
		persistent.XMLendElement(namespaceURI, lName, qName);
	}

	/**
	 * Text may come in several chunks per element; each is passed on as it arrives.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		persistent.XMLcharacters(ch, start, length);
	}
}
