package com.brivilio.nms.common.communication;

import java.util.Map;

/**
 Interface for XML (de)-serialization (can be implemented by XStream)
 */
public interface XMLMapper {

	public String toXML(Object xml);

	/**
	 * converts to XML, adding if required the xml-encoding is required
	 * 
	 * @param xml
	 *            Object
	 * @param xmlWithEncoding
	 *            boolean
	 * @return String - The XML
	 */
	public String toXML(Object xml, boolean xmlWithEncoding,
	        Map<Object, Object> xmlParams);

	/**
	 * Inverse of toXML; returns an object of whatever type the XML names.
	 */
	public Object fromXML(String xml);

	public String mapObjectTypeToXML(Class c);

	/**
	 * Typed as Object so callers are not tied to one library; XStreamXMLMapper returns its
	 * reflection provider.
	 */
	public Object getDefaultProvider();

}
