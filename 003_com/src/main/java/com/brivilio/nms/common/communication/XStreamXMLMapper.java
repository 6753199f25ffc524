/*
 * Serialises objects to XML and back with XStream, set up once per instance from the common
 * configuration. The constructor applies XStream's default security with this application's
 * packages allowed. It then registers configured aliases, hides the resolves-to attribute, and
 * registers configured converters plus ValuedEnumConverter. Only the encoding-title path of toXML
 * writes through a data holder, which is how the caller's parameters reach converters during
 * marshalling.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.common.communication.convert.ValuedEnumConverter;
import com.brivilio.nms.common.config.ConfigManager;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.DataHolder;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.mapper.Mapper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Implementation for the XMLMapper intrerface
 */
public final class XStreamXMLMapper implements XMLMapper {
  private XStream xstream = null;

  /**
   * fills the mapping for object to XML
   */
  public XStreamXMLMapper() {

    // Passes "$" and "_" as the replacement strings, so names containing those characters are
    // written with them instead of XStream's default escape sequences.
    XmlFriendlyNameCoder decoder = new XmlFriendlyNameCoder("$", "_");
    xstream = new XStream(new DomDriver("UTF-8", decoder));


    //Security Framework processes:
    XStream.setupDefaultSecurity(xstream);
    // Any class under com.brivilio.nms and its subpackages may be read back, in addition to what
    // the default security setup permits.
    xstream.allowTypesByWildcard(new String[] {"com.brivilio.nms.**"});
    // With references off, an object reached twice is written twice in full; cyclic object graphs
    // cannot be marshalled in this mode.
    xstream.setMode(XStream.NO_REFERENCES);

    // Each entry of mapperAliases is both the XML element name and the property key holding the
    // class it maps to. For example, an alias entry whose property names a class X makes X
    // serialise under that alias.
    String[] aliases = ConfigManager.getArray("mapperAliases", "common");

    for (int aliasIndex = 0; aliasIndex < aliases.length ; aliasIndex++){
      String alias = aliases[aliasIndex];
      String mappedClassName = ConfigManager.getProperty(alias, "common");
      ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
      try {
        Class mappedClass = classLoader.loadClass(mappedClassName);
        xstream.alias(alias, mappedClass);
        // Allowing the aliased class and its subtypes lets them deserialise even when they sit
        // outside the wildcard package.
        xstream.allowTypeHierarchy(mappedClass);
      } catch (Exception e) {
        // A missing property or unloadable class aborts construction, so a mapper is never built
        // with only some aliases.
        throw new RuntimeException(e);
      }
    }

    try {
      // A null alias tells XStream not to write this system attribute, so serialised XML carries
      // no resolves-to markers.
      xstream.aliasSystemAttribute(null, "resolves-to");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }


    Mapper mapper = xstream.getMapper();
    String[] converters = ConfigManager.getArray("mapperConverters", "common");
    String converterPackagePrefix = ConfigManager.getProperty("converterPackage", "common");
    for(int converterIndex = 0; converterIndex < converters.length; converterIndex++) {
      // Plain string concatenation, so converterPackage must end with a dot. For example, a prefix
      // "a.b." and an entry "FooConverter" give "a.b.FooConverter".
      String currentConverterClassName =
              converterPackagePrefix  + converters[converterIndex];
      ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
      try {
        Class converterClass = classLoader.loadClass(currentConverterClassName);
        Class[] classTypes = {Mapper.class};
        // Each configured converter needs a public constructor taking a single Mapper; otherwise
        // getConstructor fails and construction aborts below.
        Constructor constructor = converterClass.getConstructor(classTypes);
         Object[] args = { xstream.getMapper() };
        Converter converter = (Converter) constructor.newInstance(args);
        xstream.registerConverter(converter);

      } catch (Exception e) {
        throw new RuntimeException(e);

      }
    }
    // ValuedEnumConverter is always registered after the configured converters, using the mapper
    // captured before the loop.
    xstream.registerConverter(new ValuedEnumConverter(mapper));
  }

  public String toXML(Object obj) {
    String result = null;
    // Uses XStream's default writer: no XML declaration, and no data holder for converters.
    result = xstream.toXML(obj);
    return result;
  }

	/**
	 * converts to XML, adding if required the xml-encoding is required
	 *
	 * @param obj             Object
	 * @param addEncodingTitle        boolean
	 * @param xmlParams passed to the converters through the marshalling data holder
	 * @return String - The XML
	 */
	public String toXML(Object obj, boolean addEncodingTitle, Map<Object, Object> xmlParams) {

		// Only this branch uses xmlParams; with addEncodingTitle false the parameters are ignored
		// and plain toXML output is returned.
		if (addEncodingTitle) {

			String result = null;
      try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
           Writer writer = new OutputStreamWriter(outputStream, "UTF-8");){
        // The declaration is written first into the same UTF-8 writer, so it precedes the
        // pretty-printed root element.
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        marshalWithParams(obj, writer, xmlParams);
        result = outputStream.toString("UTF-8");
      } catch (Exception e) {
        // Encoding or marshalling failures surface unchecked, so callers need no checked-exception
        // handling.
        throw new RuntimeException(e);
      }

			return result;
		} else {
			return toXML(obj);
		}
	}

	/**
	 * Converters can read each parameter during marshalling through the data holder, looked up by
	 * its original key.
	 */
	private void marshalWithParams(Object obj, Writer writer, Map<Object, Object> xmlParams) {
		DataHolder dataHolder = toDataHolder(xmlParams);
    PrettyPrintWriter xmlWriter = new PrettyPrintWriter(writer);
    xstream.marshal(obj, xmlWriter, dataHolder);
	}

	/**
	 * Builds a fresh holder per call, so parameters never carry over between serialisations. An
	 * empty map yields an empty holder, and a null map throws NullPointerException.
	 */
	private DataHolder toDataHolder(Map<Object, Object> xmlParams) {
		DataHolder dataHolder = xstream.newDataHolder();
		Set<Entry<Object, Object>> entrySet = xmlParams.entrySet();
		for (Entry<Object, Object> entry : entrySet) {
			dataHolder.put(entry.getKey(), entry.getValue());
		}
		return dataHolder;
	}

	public Object fromXML(String xml) {
		Object result = null;
		// Deserialisation is limited by the security permissions set in the constructor; XML
		// naming a type outside them raises an XStream exception.
		result = xstream.fromXML(xml);
		return result;
	}

	/**
	 * gets the mapped name for the specific class.
	 *
	 * @param c
	 *            Class
	 * @return String the mapped name of the class
	 */
	public String mapObjectTypeToXML(Class c) {
		String result = null;
		// Returns the registered alias when the class has one, otherwise its class name as the
		// mapper writes it.
		result = xstream.getMapper().serializedClass(c);
		return result;
	}

	public Object getDefaultProvider() {
		// Exposes the reflection provider XStream uses, so callers can build converters that
		// create and populate objects the same way.
		return this.xstream.getReflectionProvider();
	}

}
