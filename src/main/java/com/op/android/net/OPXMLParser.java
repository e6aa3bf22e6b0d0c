package com.op.android.net;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** Reads the gateway's XML answer (<ncresponse .../>). */
class OPXMLParser {

	public Document getDomElement(String xml) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/** The text of the element's first child element of that name; "" when there is none. */
	public String getValue(Element item, String name) {
		NodeList nodes = item.getElementsByTagName(name);
		return (nodes.getLength() == 0) ? "" : nodes.item(0).getTextContent();
	}
}
