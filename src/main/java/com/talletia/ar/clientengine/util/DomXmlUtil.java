/*
 * Loads an XML file into a DOM once in the constructor, then serves reads and in-memory edits of
 * element text against that document; saveXML writes it back to the same path. Reads and edits
 * locate elements by tag name and mostly work on an element's first child, so they suit elements
 * holding plain text. Edits do not reach the disk until saveXML is called.
 */
package com.talletia.ar.clientengine.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomXmlUtil {

	private File xmlFile = null;
	private DocumentBuilderFactory factory = null;
	private DocumentBuilder builder = null;
	private Document document = null;

	public DomXmlUtil(String path) {
		xmlFile = new File(path);
		try {
			factory = DocumentBuilderFactory.newInstance();
			try {
				// External entities are turned off, and entity references are kept as nodes rather
				// than expanded.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 解析器不支持这些特性时沿用其默认设置
			}
			factory.setExpandEntityReferences(false);
			// A missing or malformed file gives an empty document, which has no elements.
			builder = factory.newDocumentBuilder();
			document = builder.parse(xmlFile);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
			// Building an empty document here keeps document non-null for the query methods after
			// a parse or read failure.
			document = builder.newDocument();
		} catch (IOException e) {
			e.printStackTrace();
			document = builder.newDocument();
		}
	}

	public void addElement(String tagName, String contentString) {

	}

	public String[][] getChildElement(String elementTag) {
		NodeList nodeList = document.getElementsByTagName(elementTag);
		// Returns one row per matching element in document order, with one entry per child node.
		// Text children, including whitespace between tags, give their text, while element
		// children give null because an element's node value is null. No match gives an empty
		// array.
		String res[][] = null;
		if (nodeList != null) {
			int eleTagNum = nodeList.getLength();
			res = new String[eleTagNum][];
			for (int i = 0; i < eleTagNum; i++) {
				NodeList clds = nodeList.item(i).getChildNodes();
				if (clds != null) {
					int clNum = clds.getLength();
					res[i] = new String[clNum];
					for (int j = 0; j < clNum; j++) {
						res[i][j] = clds.item(j).getNodeValue();
					}
				}
			}
		}
		return res;
	}

	public String[] getElement(String elementTag) {
		NodeList nodeList = document.getElementsByTagName(elementTag);
		String res[] = null;
		if (nodeList != null) {
			int eleTagNum = nodeList.getLength();
			res = new String[eleTagNum];
			for (int i = 0; i < eleTagNum; i++) {
				// Entry i is the value of the i-th match's first child, or null when that element
				// is empty.
				Node nd = nodeList.item(i).getFirstChild();
				if (nd != null) {
					res[i] = nd.getNodeValue();
				}
			}
		}
		return res;
	}

	public void modifyXML(String src, String des) {
		// The "*" tag matches every element. Only a first child that is a text node and exactly
		// equals src is replaced, so text after a leading child element is never examined. src
		// must be non-null.
		NodeList nl = document.getElementsByTagName("*");
		int eleTagNum = nl.getLength();
		for (int i = 0; i < eleTagNum; i++) {
			Node nd = nl.item(i).getFirstChild();
			if (nd != null && nd.getNodeType() == Node.TEXT_NODE) {
				String nodeValue = nd.getNodeValue();
				if (src.equals(nodeValue)) {
					nd.setNodeValue(des);
				}
			}
		}
	}

	public void parseXML() {
		// Prints the root tag and each element's leading text to standard output.
		NodeList nl = document.getElementsByTagName("*");
		if (document.getDocumentElement() != null) {
			System.out.println("Root is " + document.getDocumentElement().getTagName());
		}
		int eleTagNum = nl.getLength();
		for (int i = 0; i < eleTagNum; i++) {
			Node nd = nl.item(i).getFirstChild();
			if (nd != null && nd.getNodeType() == Node.TEXT_NODE) {
				String nodeValue = nd.getNodeValue();
				System.out.println(nodeValue);
			}
		}
		System.out.println("---------------- End! -------------------");
	}

	/**
	 * Overwrites the file the document was loaded from; false if it could not be written.
	 */
	public boolean saveXML() {
		Transformer transformer;
		try {
			transformer = TransformerFactory.newInstance().newTransformer();
			DOMSource source = new DOMSource(document);
			StreamResult result = new StreamResult(xmlFile);
			transformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (TransformerException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void setElementValue(String elementTag, String content) {
		NodeList nodeList = document.getElementsByTagName(elementTag);
		if (nodeList != null) {
			int eleTagNum = nodeList.getLength();
			for (int i = 0; i < eleTagNum; i++) {
				Node nd = nodeList.item(i).getFirstChild();
				// Sets the first child's value; when that child is an element the DOM ignores the
				// call, so only elements that start with text change. Empty elements are skipped
				// rather than given a new text node.
				if (nd != null) {
					nd.setNodeValue(content);
				}
			}
		}
	}
}
