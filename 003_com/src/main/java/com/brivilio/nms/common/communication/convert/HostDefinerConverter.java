/*
 * Delegates HostDefiner serialization to a ReflectionConverter built from this mapper and the
 * default provider held by XMLMappingManager, so fields are written and read reflectively. After
 * reading, it rebuilds the IPAddress object from the ip string when the reflective pass left it
 * unset.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class HostDefinerConverter implements Converter {
    Mapper cmapper = null;

    public HostDefinerConverter(Mapper mapper) {
        this.cmapper = mapper;
    }

    public boolean canConvert(Class clazz) {
        return clazz.equals(HostDefiner.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {

        // A new ReflectionConverter is created on each call. The provider from XMLMappingManager
        // is cast, so it must be a ReflectionProvider.
        ReflectionConverter rc = new ReflectionConverter(cmapper,
                (ReflectionProvider) XMLMappingManager.getInstance().getDefaultConverterProvider());
        rc.marshal(obj, writer, context);
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        HostDefiner result = null;
        ReflectionProvider rp = (ReflectionProvider) XMLMappingManager.getInstance().getDefaultConverterProvider();
        ReflectionConverter rc = new ReflectionConverter(cmapper, rp);
        result = (HostDefiner) rc.unmarshal(reader, context);
        // The address is derived from the text form only when the ip text is not the "Undefined"
        // marker; getIp must be non-null at this point.
        if (result.getIpAddress() == null && !result.getIp().equals("Undefined")) {
            result.setIpAddress(new IPAddress(result.getIp()));
        }

        return result;
    }

}
