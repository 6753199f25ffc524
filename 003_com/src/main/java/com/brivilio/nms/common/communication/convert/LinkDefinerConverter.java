/*
 * Serializes LinkDefiner objects field by field with XStream's ReflectionConverter, built on each
 * call from this converter's mapper and the default provider held by the XMLMappingManager
 * singleton. After reading, it derives an instance id when the nested instance has none.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.monitor.common.InstanceIDBuilder;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**                                                      
 * LinkDefiner XStream converter.
 * uses the XStream Reflection Converter and fills in a missing instance id after reading.
 */ 
public class LinkDefinerConverter implements Converter
{
	Mapper cmapper = null;

	public LinkDefinerConverter(Mapper mapper)
	{
		this.cmapper = mapper;
	}

	/*
	 * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
	 */
	public boolean canConvert(Class c)
	{
		return c.equals(LinkDefiner.class);
	}

	/*
	 * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object,
	 *      com.thoughtworks.xstream.io.HierarchicalStreamWriter,
	 *      com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext ctx)
	{		
		// A ReflectionConverter is called directly instead of the marshalling context, because the
		// context would select this converter again for a LinkDefiner.
		ReflectionConverter rc = new ReflectionConverter(cmapper, (ReflectionProvider) XMLMappingManager.getInstance().getDefaultConverterProvider());
		rc.marshal(obj, hsw, ctx);		
	}

	/*
	 * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader,
	 *      com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext ctx)
	{
		LinkDefiner result = null;
		// The default converter provider is cast to ReflectionProvider; any other type throws
		// ClassCastException.
		ReflectionProvider rp = (ReflectionProvider) XMLMappingManager.getInstance().getDefaultConverterProvider();	
		ReflectionConverter rc = new ReflectionConverter(this.cmapper, rp);
		
		result = (LinkDefiner) rc.unmarshal(hsr, ctx);
		// Only an instance that is present and has a null instance id is filled in, built from its
		// type and value. An id already read from the XML is kept, and a missing instance stays
		// null.
		if (result.getInstance() != null && result.getInstance().getInstanceId() == null)
					result.getInstance().setInstanceId(InstanceIDBuilder.createInstanceID(result.getInstance().getInstanceType(), result.getInstance().getValue()));

		return result;
	}
}
