package com.valdetia.browsalite.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the backend's XML replies.
 */
public class XMLParser {

    /**
     * Parses an XML string, or returns null where it is not well-formed.
     */
    public static Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of the first element named str inside item, or "" where there is none.
     */
    public static String getValue(Element item, String str) {
        NodeList nodes = item.getElementsByTagName(str);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }
}
