/*
 * Validates configuration XML in two independent ways: checkValidation checks a file against an
 * XSD loaded from the classpath, and validateDataExportConfig applies rules for data export
 * configuration text. The second path parses the text, merges nodes through XmlUtils, then walks
 * every DataType element and runs per-section checks on the Field elements under it. Each rule
 * stops at the first violation by logging an error and throwing ConfigurationException whose
 * message and error description are the same text. The three static name lists are filled once in
 * the static initializer and are only read afterwards.
 */
package com.brivilio.nms.common.xml;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ConfValidator {

	private final static String DATA_TYPE = "DataType";
	private final static String ATTR_NAME = "name";
	private final static String ATTR_NAME_UPPER_CASE = "Name";
	private final static String ATTR_FIELD = "Field";
	private final static String ATTR_TYPE = "Type";
	private final static String ATTR_FIELD_FORMAT = "FieldFormat";
	private final static String ATTR_MAX_LEN = "MaxLength";
	private final static String ATTR_STRING = "STRING";
	private final static String CUSTOM_ATTR = "CustomAttr";
	/**
	 * Allowed DataType name values; a section whose name is not in this list, including one with
	 * no name attribute, is rejected.
	 */
	private static Collection<String> bucketTypes = new ArrayList<String>();
	/**
	 * Field Type values that may carry a Name attribute.
	 */
	private static Collection<String> typeForNames = new ArrayList<String>();
	/**
	 * Field attributes that mark a radius attribute; if any of them is non-empty, the field's Type
	 * must start with CustomAttr.
	 */
	private static Collection<String> radiusAttrNames = new ArrayList<String>();
	
	static {
		bucketTypes.add("HDR");bucketTypes.add("BDR");bucketTypes.add("SDR");
		bucketTypes.add("UDR");bucketTypes.add("VC");bucketTypes.add("CONV");
		bucketTypes.add("MOU");bucketTypes.add("VDR");bucketTypes.add("HDRA");bucketTypes.add("CMDR");bucketTypes.add("CMCS");bucketTypes.add("CMBM");
		
		typeForNames.add("RequestHeader");typeForNames.add("ResponseHeader");
		typeForNames.add("ClientDeviceID");typeForNames.add("LineID");
		
		radiusAttrNames.add("RadiusAttr");radiusAttrNames.add("RadiusVendorID");
		radiusAttrNames.add("RadiusVendorAttr");
		
		
	}
	
	/**
	 * The schema is read with getResourceAsStream, so xsdFilePath is a classpath resource path,
	 * while xmlFilePath is handed to StreamSource as a system ID. An invalid document surfaces as
	 * a SAXException; the method returns normally when the document is valid.
	 */
	public static void checkValidation(String xmlFilePath, String xsdFilePath) throws SAXException, IOException, SAXParseException {

	        // Same value as XMLConstants.W3C_XML_SCHEMA_NS_URI, which selects a W3C XML Schema
	        // factory.
	        String schemaLang = "http://www.w3.org/2001/XMLSchema";

	        SchemaFactory factory = SchemaFactory.newInstance(schemaLang);
	        InputStream is = ConfValidator.class.getResourceAsStream(xsdFilePath);
	        Schema schema = factory.newSchema(new StreamSource(is));

	        Validator validator = schema.newValidator();
	        // do not resolve external DTDs or schemas referenced by the validated document
	        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

	        validator.validate(new StreamSource(xmlFilePath));
	        
	}	

	public static void validateDataExportConfig(String configXml) throws ConfigurationException {
		Document doc = XmlUtils.getDocumentFromString(configXml);
		// The parser logs its error and gives null for text that is not well-formed XML.
		if (doc == null) {
			String msg = "Invalid DataExportConfig: not well-formed XML";
			ConfigurationException ce = new ConfigurationException(msg);
			ce.setErrorDescription(msg);
			throw ce;
		}
        // The merge runs before any rule, so every check below sees the merged document rather
        // than the raw text.
        doc = XmlUtils.mergeHdrAndHdraNodes(doc);

        Map<String,String> namesMap = new HashMap<String,String>();
	    // getElementsByTagName returns DataType elements at any depth in document order, so nested
	    // sections are checked too.
	    NodeList nl = doc.getElementsByTagName(DATA_TYPE);

		for (int n = 0; n < nl.getLength(); n++) {
			Node nNode = nl.item(n);
				
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					
				Element eElement = (Element) nNode;
				
				String name = eElement.getAttribute(ATTR_NAME);

				// The name is checked first, so the field checks below run only for known bucket
				// types.
				if (!bucketTypes.contains(name)) {
					String msg = "Invalid Bucket type name:[" + name + "]";
					LogUtils.error(ConfValidator.class, "ERROR: " + msg);
					ConfigurationException ce = new ConfigurationException(msg);
					ce.setErrorDescription(msg);
					throw ce;
				}

				// Only VDR and HDR sections get the rule that field IDs are integers and unique.
				if (name.equals("VDR") || name.equals("HDR")) {
					validateFieldUnique(eElement);
				}
				
				validateTypeNameLength(eElement);
				validateRadiusAttr(eElement);
				
				// check duplication
				if (namesMap.containsKey(name)) {
					String msg = "Invalid duplicate section name:[" + name + "]";
					LogUtils.error(ConfValidator.class, "ERROR: " + msg);
					ConfigurationException ce = new ConfigurationException(msg);
					ce.setErrorDescription(msg);
					throw ce;
				}
				// The map is used as a set of section names already seen. It is tested only after
				// the field checks, so a field error in a repeated section is thrown before its
				// duplicate name is found.
				namesMap.put(name, name);
			}
		}
	}
	
	// check if radius attribute has correctly been defined
	/**
	 * If a radius attribute (RadiusAttr, RadiusVendorAttr or RadiusVendorID) is defined on a field,
	 * the field type must start with CustomAttr
	 */
	private static void validateRadiusAttr(Element elem) {
		// Field elements are collected only from under this DataType, so fields from different
		// sections are never checked together.
		NodeList fieldNodes = elem.getElementsByTagName(ATTR_FIELD);
		for (int i = 0; i < fieldNodes.getLength(); i++) {
			Node fieldNode = fieldNodes.item(i);
			if (fieldNode.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) fieldNode;
				//check if radius attributes defined
				for (String attrName : radiusAttrNames) {  
					String tmpAttr = eElement.getAttribute(attrName);
					// DOM getAttribute returns an empty string for an absent attribute, so empty
					// means not defined. For example, a field with RadiusAttr set and a Type
					// starting with CustomAttr passes, while the same field with any other Type,
					// or with no Type, throws.
					if (!tmpAttr.equals("")) {
						String attrType = eElement.getAttribute(ATTR_TYPE);
						if (!attrType.startsWith(CUSTOM_ATTR)) {
							String msg = "Radius attribute name:[" + attrName + "] value: [" + tmpAttr + "] may be defined only for custom attrtibute";
							LogUtils.error(ConfValidator.class, "ERROR: " + msg);
							ConfigurationException ce = new ConfigurationException(msg);
							ce.setErrorDescription(msg);
							throw ce;
						}
					}
				}
			}
		}
	}
	/**
	 * Check that Name may be defined only for RequestHeader, ResponseHeader, ClientDeviceID and LineID
	 * Check's for format STRING that maxLength is defined
	 * Check that each Type and Name pair is unique
	 * Check is done per DataType section.
	 */
	private static void validateTypeNameLength(Element elem) {
		// Keys are Type.Name strings used as a set. The map is created on each call, so uniqueness
		// holds only within one DataType section.
		HashMap<String, String> valMapTypeAndName = new HashMap<String,String>();
		NodeList fieldNodes = elem.getElementsByTagName(ATTR_FIELD);
		for (int i = 0; i < fieldNodes.getLength(); i++) {
			Node fieldNode = fieldNodes.item(i);
			if (fieldNode.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) fieldNode;
				String typeStr = eElement.getAttribute(ATTR_TYPE);
				String nameStr = eElement.getAttribute(ATTR_NAME_UPPER_CASE);
				String formatStr = eElement.getAttribute(ATTR_FIELD_FORMAT);
				String lengthStr = eElement.getAttribute(ATTR_MAX_LEN);
				// FieldFormat STRING matches in any letter case, such as String or string, and
				// MaxLength must then be present; its value is not checked here.
				if (!formatStr.equals("") && formatStr.equalsIgnoreCase(ATTR_STRING)) {
					if (lengthStr.equals("")) {
						String msg = "Mandatory field " + ATTR_MAX_LEN + " not defined for String format, Type:[" + typeStr + "], " + ATTR_NAME_UPPER_CASE + ":[" + nameStr + "]";
						LogUtils.error(ConfValidator.class, "ERROR: " + msg);
						ConfigurationException ce = new ConfigurationException(msg);
						ce.setErrorDescription(msg);
						throw ce;
					}
				}
				// A Name is allowed only for the four types in typeForNames; when Type is empty,
				// this rule does not check the Name.
				if (typeStr != null && !typeStr.equals("")) {
					if (!typeForNames.contains(typeStr)) {
						if (nameStr != null && !nameStr.equals("")) {
							String msg = "For Type:[" + typeStr + "], " + ATTR_NAME_UPPER_CASE + ":[" + nameStr + "] cannot be defined";
							LogUtils.error(ConfValidator.class, "ERROR: " + msg);
							ConfigurationException ce = new ConfigurationException(msg);
							ce.setErrorDescription(msg);
							throw ce;
						}
					}
				}
				// check unique
				String key = typeStr + "." + nameStr;
				// Only fields with both Type and Name take part in this check. Two fields with
				// Type RequestHeader and Name Host fail, while repeated fields with no Name pass.
				if (typeStr != null && !typeStr.equals("") && nameStr != null && !nameStr.equals("")) {
					if (valMapTypeAndName.containsKey(key)) {
						String msg = "Duplicate Type:[" + typeStr + "], " + ATTR_NAME_UPPER_CASE + ":[" + nameStr + "]";
						LogUtils.error(ConfValidator.class, "ERROR: " + msg);
						ConfigurationException ce = new ConfigurationException(msg);
						ce.setErrorDescription(msg);
						throw ce;
					}
					valMapTypeAndName.put(key, key);
				}
			}
		}
	}
	/**
	 * Checks that the field IDs of an HDR or VDR section, where defined, are integers
	 * and unique.
	 */
	private static void validateFieldUnique(Element elem) {
		// Keyed by the parsed number, so IDs 7 and 07 both become 7 and count as duplicates.
		HashMap<Integer, String> valMapField = new HashMap<Integer,String>();
		NodeList fieldNodes = elem.getElementsByTagName(ATTR_FIELD);
		for (int i = 0; i < fieldNodes.getLength(); i++) {
			Node fieldNode = fieldNodes.item(i);
			if (fieldNode.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) fieldNode;
				String idStr = eElement.getAttribute("ID");
				Integer iVal = null;
				// Fields with no ID are skipped. Any value Integer.valueOf rejects, such as 1.5 or
				// one with spaces, throws with the field's Type in the message.
				if (idStr != null && !idStr.equals("")) {
					try {
						iVal = Integer.valueOf(idStr); 
					} catch (NumberFormatException nfe) { 
						String msg = "Id should have integer value:[" + eElement.getAttribute("Type") + "]";
						LogUtils.error(ConfValidator.class, "ERROR: " + msg);
						ConfigurationException ce = new ConfigurationException(msg);
						ce.setErrorDescription(msg);
						throw ce;
					}
				}
				if (iVal != null) {
					if (valMapField.containsKey(iVal)) {
						String msg = "Duplicate id:[" + eElement.getAttribute("Type") + "], value:[" + iVal +"]";
						LogUtils.error(ConfValidator.class, "ERROR: " + msg);
						ConfigurationException ce = new ConfigurationException(msg);
						ce.setErrorDescription(msg);
						throw ce;
					}
					valMapField.put(iVal, idStr);
				}
			}
		}
	}
}
