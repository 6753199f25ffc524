/*
 * Parses the formatter dictionary XML into DmFormatterDictionary objects with XStream. The
 * no-argument form fetches the XML from DmDistributeUtils and delegates to the string form. That
 * form builds a new parser each time, resets its type whitelist to nulls, primitives, java.lang
 * and java.util types and the three formatter dto classes, and aliases the element names. It also
 * registers the custom converters before reading.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

import com.brivilio.nms.common.communication.convert.DmFormatterDictionaryConverter;
import com.brivilio.nms.common.communication.convert.DmFormatterRecordConverter;
import com.brivilio.nms.common.communication.convert.DmFormatterRecordParamConverter;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecordParam;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmDistributeUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.Mapper;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

public class DmFormatterDictionaryUtils
{
	public static DmFormatterDictionary  getDMFormatterDictionary()
	{
		// The XML is fetched on each call and never cached here.
		String formatterDictionaryStr =  DmDistributeUtils.getFormatterDictionary();
		return getDMFormatterDictionary(formatterDictionaryStr);
	}

	public static DmFormatterDictionary  getDMFormatterDictionary(String formatterDictionaryStr)
	{
		// This method has no null check: the string goes straight to fromXML, so a null string
		// never returns a null dictionary from here.
		XStream xstream = new XStream(new DomDriver("UTF-8"));
		XStream.setupDefaultSecurity(xstream);
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypesByWildcard(new String[] {"java.lang.*", "java.util.*"});
		xstream.allowTypes(new Class[] {DmFormatterDictionary.class, DmFormatterRecord.class , DmFormatterRecordParam.class});

        Mapper mapper = xstream.getMapper();
		// The root element must be FormatterDictionary, with formatter and param elements nested
		// beneath it, for the cast below to succeed.
		xstream.alias("FormatterDictionary", DmFormatterDictionary.class);
		xstream.alias("formatter", DmFormatterRecord.class);
		xstream.alias("param",DmFormatterRecordParam.class);

		xstream.registerConverter( new DmFormatterDictionaryConverter(mapper));
		xstream.registerConverter( new DmFormatterRecordConverter(mapper));
		xstream.registerConverter( new DmFormatterRecordParamConverter(mapper));

		// A root element that maps to another allowed type makes this cast throw
		// ClassCastException.
		return (DmFormatterDictionary) xstream.fromXML(formatterDictionaryStr);
	}

}
