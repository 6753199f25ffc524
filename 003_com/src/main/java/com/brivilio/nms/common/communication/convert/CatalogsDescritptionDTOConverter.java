/*
 * Serializes a CatalogsDescriptionDTO by writing each MonitoredServiceGroupDescriptionDTO in its
 * monitored service description list as a child node. Each child is named by the Mapper's
 * serialized name for the element's runtime class, and its content comes from whichever converter
 * XStream selects for that class. No attributes are written on the outer node, so the output is
 * just the list of child elements in list order.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.clearsee.dto.CatalogsDescriptionDTO;
import com.brivilio.nms.configuration.management.clearsee.dto.MonitoredServiceGroupDescriptionDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Iterator;
import java.util.List;

public class CatalogsDescritptionDTOConverter implements Converter {

    Mapper cmapper = null;

    public CatalogsDescritptionDTOConverter (Mapper cm) {

        super();
        cmapper = cm;
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
     */
    @SuppressWarnings("unchecked")
    public boolean canConvert(Class c) {
        // Exact class match against CatalogsDescriptionDTO.
        return c.equals(CatalogsDescriptionDTO.class);
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
     */
    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {

        CatalogsDescriptionDTO catalogsDesc = (CatalogsDescriptionDTO) o;

        // The list is iterated without a null check, so it must be non-null. An empty list writes
        // no children.
        List<MonitoredServiceGroupDescriptionDTO> monServiceDescList = catalogsDesc.getMonitoredServiceDescList();
        MonitoredServiceGroupDescriptionDTO monServiceGroupDesc;
        for (Iterator<MonitoredServiceGroupDescriptionDTO> iterator =
            monServiceDescList.iterator(); iterator.hasNext();) {
            monServiceGroupDesc = iterator.next();
            // The name comes from the element's runtime class, so a subclass element is named
            // after its own class rather than the declared list type.
            hsw.startNode(cmapper.serializedClass(monServiceGroupDesc.getClass()));
            mc.convertAnother(monServiceGroupDesc);
            hsw.endNode();
        }
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
     */
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        return null;
    }

}
