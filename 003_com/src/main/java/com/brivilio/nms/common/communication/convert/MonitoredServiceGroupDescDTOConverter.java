/*
 * Writes a monitored service group description as `id`, `name` and `description` attributes. Each
 * contained service description then becomes a child element, which the marshalling context
 * converts.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.clearsee.dto.MonitoredServiceGroupDescriptionDTO;
import com.brivilio.nms.configuration.management.clearsee.dto.ServiceDescriptionDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;

public class MonitoredServiceGroupDescDTOConverter implements Converter {

    /**
     * Used to turn each service description's runtime class into its element name.
     */
    Mapper cmapper = null;

    public MonitoredServiceGroupDescDTOConverter(Mapper cm) {
        cmapper = cm;
    }

    public boolean canConvert(Class c) {
        return c.equals(MonitoredServiceGroupDescriptionDTO.class);
    }

    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        MonitoredServiceGroupDescriptionDTO monServiceDesc = (MonitoredServiceGroupDescriptionDTO) o;

        // Null values become empty strings, so all three attributes are always present.
        String name = monServiceDesc.getName() == null ? "" : monServiceDesc.getName();
        String id = monServiceDesc.getLocalId() == null ? "" : monServiceDesc.getLocalId().toString();
        String description = monServiceDesc.getDescription() == null ? "" : monServiceDesc.getDescription();

        hsw.addAttribute("id", id);
        hsw.addAttribute("name", name);
        hsw.addAttribute("description", description);
        //marshal services

        Collection<ServiceDescriptionDTO> members = monServiceDesc.getServiceDescriptionColl();
        // A null collection writes no children. Each child node is named by the mapper's alias for
        // the element's class, and its content comes from whatever converter the context picks for
        // that class.
        if (members != null) {
            for (ServiceDescriptionDTO element : members) {
                hsw.startNode(cmapper.serializedClass(element.getClass()));
                mc.convertAnother(element);
                hsw.endNode();
            }
        }


    }

    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        return null;
    }
}
