/*
 * Builds a new, preconfigured XStream for XML over a StAX parser on each call.
 */
package com.brivilio.nms.infra.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

public class XStreamUtils {

	public static XStream createXStream() {

		return createXStream(null);
	}

	public static XStream createXStream(Class clazz) {

		XStream xstream = new XStream(new StaxDriver());
		xstream.autodetectAnnotations(true);
		// A null alias stops XStream from using a "class" attribute.
		xstream.aliasSystemAttribute(null, "class");
		xstream.allowTypesByRegExp(new String[] { "com.brivilio.*" });
		if (clazz != null) {
			xstream.processAnnotations(clazz);
		}

		return xstream;
	}
}
