/*
 * Static helpers that turn XML from a stream, a file path or a string into a DOM Document, run
 * XPath node-set queries on it, and print a document or node back as indented UTF-8 text. The
 * parse helpers log failures through LogUtils and return null instead of throwing, so callers must
 * check the result. mergeHdrAndHdraNodes builds on the lookup and removal helpers: it finds the
 * DataType elements named HDR and HDRA, moves the HDRA output fields that HDR lacks into HDR, and
 * then takes HDRA out of the document.
 */
package com.brivilio.nms.common.xml;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlUtils {
	
	
	/**
	 * Returns the parsed Document, or null when factory setup or parsing throws, logging the
	 * exception with its stack trace; with validating set the parser also checks the input against
	 * its DTD.
	 */
	public static Document parseXmlFile(InputStream inputStream,
			boolean validating) {
		// get the factory
		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setValidating(validating);
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Using the factory get an instance of document builder
			DocumentBuilder builder = factory.newDocumentBuilder();

			// parse using the builder to get the DOM mapping of the
			// XML file
			Document doc = builder.parse(inputStream);
			return doc;
		} catch (Exception e) {
			String msg = "Exception was thrown in parseXmlFile ";
			LogUtils.error(XmlUtils.class, "ERROR: " + msg, e);
		}
		return null;
	}
	
	/**
	 * Same parsing as the stream overload but reads the named file; on failure only the exception
	 * text is logged, without the stack trace, and null is returned.
	 */
	public static Document parseXmlFile(String filename,
			boolean validating) {
		// get the factory
		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setValidating(validating);
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Using the factory get an instance of document builder
			DocumentBuilder builder = factory.newDocumentBuilder();

			// parse using the builder to get the DOM mapping of the
			// XML file
			Document doc = builder.parse(new File(filename));
			return doc;
		} catch (Exception e) {
			LogUtils.error(XmlUtils.class, "parseXmlFile error: " + e);
		}

		return null;
	}
	
	/**
	 * Selects the element children of a top element named root; a document whose top element has
	 * any other name yields an empty list.
	 */
	public static NodeList getRootChilds(Document doc) throws TransformerException{
		String xpath = "/root/*";
		
		return getNodeList(doc, xpath);
	}
	
	/**
	 * A new XPath object is built on each call; a malformed expression is rethrown wrapped in
	 * TransformerException, so callers handle one checked type.
	 */
	public static NodeList getNodeList(Document doc, String xpath) throws TransformerException{
		try {
			return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new TransformerException(e);
		}
	}
	
	
	/**
	 * Serializes with an identity transform, indenting by four spaces through the xalan-specific
	 * indent-amount property. Null input gives null; a failing transform is only logged, and the
	 * text written before the failure, possibly empty, is still returned.
	 */
	public static String domToString(Document document) {
		String result = null;

		if (document != null) {
			java.io.StringWriter strWtr = new java.io.StringWriter();
			StreamResult strResult = new StreamResult(strWtr);
			TransformerFactory tfac = TransformerFactory.newInstance();

			try {

				javax.xml.transform.Transformer t = tfac.newTransformer();

				t.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING,
						"UTF-8");
				t.setOutputProperty(OutputKeys.INDENT, "yes");
				t.setOutputProperty(OutputKeys.METHOD, "xml");
				t.setOutputProperty(
						"{http://xml.apache.org/xslt}indent-amount", "4");

				// Only the document element is passed, so comments or processing instructions
				// beside it at document level are left out of the output.
				t.transform(new DOMSource(document.getDocumentElement()),
						strResult);
			} catch (Exception e) {
				LogUtils.error(XmlUtils.class, "XML.toString(Document) error: "
						+ e);
			}
			result = strResult.getWriter().toString();
		}

		return result;
	}
	
	/**
	 * Same output settings as the Document overload, but the node itself is transformed, so an
	 * element prints with its whole subtree.
	 */
	public static String domToString(Node doc) {
		String result = null;

		if (doc != null) {
			java.io.StringWriter strWtr = new java.io.StringWriter();
			StreamResult strResult = new StreamResult(strWtr);
			TransformerFactory tfac = TransformerFactory.newInstance();

			try {

				javax.xml.transform.Transformer t = tfac.newTransformer();

				t.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING,
						"UTF-8");
				t.setOutputProperty(OutputKeys.INDENT, "yes");
				t.setOutputProperty(OutputKeys.METHOD, "xml");
				t.setOutputProperty(
						"{http://xml.apache.org/xslt}indent-amount", "4");

				t.transform(new DOMSource(doc),
						strResult);
			} catch (Exception e) {
				LogUtils.error(XmlUtils.class, "XML.toString(Document) error: "
						+ e);
			}
			result = strResult.getWriter().toString();
		}

		return result;
	}
	
	/**
	 * Parses in-memory XML through a StringReader, with the same entity settings as parseXmlFile
	 * but no validation option; any failure is logged with its stack trace and gives null.
	 */
	public static Document getDocumentFromString(String string) {
		// get the factory

		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Using the factory get an instance of document builder
			DocumentBuilder builder = factory.newDocumentBuilder();
			// parse the string into a DOM document
			Document doc = builder.parse(new InputSource(new StringReader(string)));
			

			return doc;
		} catch (Exception e) {
			String msg = "Exception was thrown in parseXmlFile ";
			LogUtils.error(XmlUtils.class, "ERROR: " + msg, e);
		}

		return null;
	}
	
	
	
	/**
	 * getElementsByTagName covers only descendants of the document element, in document order, and
	 * the first one whose attribute equals value is returned, else null. Each element found with
	 * that tag must carry the attribute. Example: for DataType and name HDR, a DataType named HDRA
	 * is passed over.
	 */
	public static Node extractFirstTagFromXmlDocByNodeAttrAndValue(Document doc, String nodeName, String AttrName, String value){
		// first element with the given tag whose attribute equals the value
		
		Element rootElement;	
		rootElement = doc.getDocumentElement();
		NodeList list = rootElement.getElementsByTagName(nodeName);
		
		if (list != null && list.getLength() > 0) {
			for (int i = 0; i < list.getLength(); i++) {
				 Node node = list.item(i);
				 NamedNodeMap namedNodeMap = node.getAttributes();
				 Node attrNode = namedNodeMap.getNamedItem(AttrName);
				 String nodeValue = attrNode.getNodeValue();
				 if(value.equals(nodeValue))
					 return node; 
			}
		}

		return null;
	}
	
	/**
	 * Tries a direct removeChild first; when the DOM rejects it because the node is not a direct
	 * child, it recurses into every child and returns true if any branch removed the node. A
	 * childless root returns false, which ends the recursion at the leaves.
	 */
	public static boolean removeNodeFromDoc(Node root, Node toDeleteNode){
		
		if(root.getChildNodes() == null || root.getChildNodes().getLength() == 0)
			return false;
		
		try {
			root.removeChild(toDeleteNode);
			return true;
		} catch (Exception e) {
			boolean returnResult = false;
			for(int i =0; i < root.getChildNodes().getLength(); i ++){
				if(removeNodeFromDoc(root.getChildNodes().item(i),toDeleteNode))
					returnResult = true;
			}
			return returnResult;
		}
	}
	
	/**
	 * Returns the document unchanged when the HDR or HDRA DataType element, or the OutputStructure
	 * child of either, is missing.
	 */
	public static Document mergeHdrAndHdraNodes(Document doc) {
		
		Node nodeHdr = extractFirstTagFromXmlDocByNodeAttrAndValue(doc, "DataType", "name", "HDR");
		if(nodeHdr == null)
			return doc;
		NodeList HdrNodesList = nodeHdr.getChildNodes();
		Node outputStructHdr = null;
		if (HdrNodesList != null && HdrNodesList.getLength() > 0) {
			for (int i = 0; i < HdrNodesList.getLength(); i++) {
				if(HdrNodesList.item(i).getNodeName().equals("OutputStructure")){
					outputStructHdr = HdrNodesList.item(i);
					break;
				}
			}
		}
		
		if(outputStructHdr == null)
			return doc;
		
		Node nodeHdra = extractFirstTagFromXmlDocByNodeAttrAndValue(doc, "DataType", "name", "HDRA");
		if(nodeHdra == null)
			return doc;
		NodeList HdraNodesList = nodeHdra.getChildNodes();
		Node outputStructHdra = null;
		if (HdraNodesList != null && HdraNodesList.getLength() > 0) {
			for (int i = 0; i < HdraNodesList.getLength(); i++) {
				if(HdraNodesList.item(i).getNodeName().equals("OutputStructure")){
					outputStructHdra = HdraNodesList.item(i);
					break;
				}
			}
		}
		
		if(outputStructHdra == null)
			return doc;
		
		// collect all HDRA fields not present in HDR
		NodeList hdrFields = outputStructHdr.getChildNodes();
		NodeList hdraFields = outputStructHdra.getChildNodes();
		// Matches are collected first and moved later, because hdraFields is a live NodeList and
		// moving nodes during the scan would shift indexes and skip entries.
		List<Node> listToAdd = new ArrayList<Node>();
		// An HDRA child is kept only if no HDR element has the same Type value and the same Name,
		// where two missing Names also match. Example: HDR has Type int Name seq; HDRA has int seq
		// and str host; only host is kept. HDRA children without attributes, such as text nodes,
		// are dropped once HDR has any element child.
		for(int i =0; i < hdraFields.getLength(); i++){
			boolean toAdd = true;
			for(int j =0; j < hdrFields.getLength(); j++){
				
				NamedNodeMap namedNodeMapHdrItem = hdrFields.item(j).getAttributes();
				if (namedNodeMapHdrItem != null) {
					
					Node fieldTypeHdr = namedNodeMapHdrItem.getNamedItem("Type");
					Node fieldNameHdr = namedNodeMapHdrItem.getNamedItem("Name");
					
					
					NamedNodeMap namedNodeMapHdraItem = hdraFields.item(i).getAttributes();
					if(namedNodeMapHdraItem == null){
						toAdd = false;
						break;
					}
						
					Node fieldTypeHdra = namedNodeMapHdraItem.getNamedItem("Type");
					Node fieldNameHdra = namedNodeMapHdraItem.getNamedItem("Name");
					
					
					if(fieldTypeHdr.getNodeValue().equals(fieldTypeHdra.getNodeValue()) && ((fieldNameHdr == null && fieldNameHdra == null) || 
							(fieldNameHdr != null && fieldNameHdra != null && fieldNameHdr.getNodeValue().equals(fieldNameHdra.getNodeValue()))))
					{
						// not to add this field
						toAdd = false;
					}
				}
			}
			
			if(toAdd){
				listToAdd.add(hdraFields.item(i));
			}
		}
		
		outputStructHdr.appendChild(doc.createTextNode("    "));
		// append the collected fields to HDR
		for(Node node: listToAdd){
			node.getFirstChild();
			// appendChild detaches each node from the HDRA output structure and adds it at the end
			// of the HDR one.
			outputStructHdr.appendChild(node);
			
		}
		
		// The sibling is read before HDRA is removed, since a detached node has no siblings; both
		// removals search down from the document.
		Node newLineNode = nodeHdra.getPreviousSibling();
		removeNodeFromDoc(doc, nodeHdra);
		removeNodeFromDoc(doc, newLineNode);
				
		return doc;		
	}

}
