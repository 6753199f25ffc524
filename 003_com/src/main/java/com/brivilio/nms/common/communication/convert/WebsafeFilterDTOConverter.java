/*
 * Writes a WebsafeFilterEntity as an XStream element made only of attributes. These are the local
 * id, name, access right, default action as a device value, and the captive portal when it has
 * text. The attribute names are kept in the string constants declared below the constructor.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Optional;

public class WebsafeFilterDTOConverter implements Converter {

    public WebsafeFilterDTOConverter(Mapper mapper) {
        //Nothing to do here
    }

    private static final String id = "id";
    private static final String name = "name";
    private static final String accessRight = "a_right";
    private static final String defaultAction = "default_action";
    private static final String captivePortal = "captive_portal";

    @Override
    public boolean canConvert(Class c) {
        return c.equals(WebsafeFilterEntity.class);
    }

    @Override
    public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
        WebsafeFilterEntity filter = (WebsafeFilterEntity) obj;
        // getLocalId, getAccessRight and getAction must be non-null here, since each is
        // dereferenced directly.
        writer.addAttribute(id, filter.getLocalId().toString());
        writer.addAttribute(name, filter.getName());
        writer.addAttribute(accessRight, filter.getAccessRight().toString());
        // The action is sent as the integer returned by getDeviceValue, converted to its decimal
        // text.
        writer.addAttribute(defaultAction, Integer.toString(filter.getAction().getDeviceValue()));

        // Null and empty captive portals both leave out the attribute, so captive_portal appears
        // only when it has text. The lambda parameter shadows the captivePortal constant; the
        // constant is used again as the attribute name below.
        Optional<String> optionalCaptivePortal = Optional.ofNullable(filter.getCaptivePortal())
                .filter(captivePortal -> !captivePortal.isEmpty());
        if(optionalCaptivePortal.isPresent()){
            writer.addAttribute(captivePortal, optionalCaptivePortal.get());
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        //Not Implemented yet
        return null;
    }

}
