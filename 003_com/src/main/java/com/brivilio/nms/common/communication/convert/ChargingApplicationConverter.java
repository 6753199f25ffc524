/*
 * Writes a ChargingApplicationEntity as a node with id, name and a_right attributes. For each
 * linked service entry it then adds a charging_app_member child, followed by a tethering child
 * when tethering is set. Each member names either the service-group catalog or the service catalog
 * in its cid attribute. Its id is the local id that ServiceCatalogHelper resolves for that
 * catalog, not the stored group or service id.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplication2ServiceEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Set;

public class ChargingApplicationConverter implements Converter {

    Mapper cmapper = null;

    public ChargingApplicationConverter(Mapper cm) {
        super();
        cmapper = cm;
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
     */
    @SuppressWarnings("unchecked")
    public boolean canConvert(Class c) {
        // Exact class match against ChargingApplicationEntity.
        return c.equals(ChargingApplicationEntity.class);
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
     */
    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        ChargingApplicationEntity cpa = (ChargingApplicationEntity)obj;

        // A null access right or name becomes an empty attribute, with no default constant
        // substituted.
        String accessRight = (cpa.getAccessRight() == null)?"":cpa.getAccessRight().toString();
        String name = (cpa.getName() == null)?"":cpa.getName();
        // The local id wins whenever it is set, even if it is zero. Otherwise the id is used, and
        // it must then be non-null.
        String id = (cpa.getLocalId() == null)?cpa.getId().toString():cpa.getLocalId().toString();

        hsw.addAttribute("id",id);
        hsw.addAttribute("name",name);
        hsw.addAttribute("a_right",accessRight);

        Set<ChargingApplication2ServiceEntity> set = cpa.getApplicationServicesList();
        // A null or empty set writes no children. One helper instance serves every lookup in this
        // call.
        if ( set != null && set.size() > 0 ) {
            ServiceCatalogHelper helper = new ServiceCatalogHelper();
            for (ChargingApplication2ServiceEntity ca2Service : set) {
                hsw.startNode("charging_app_member");
                // A non-null group id marks the link as pointing to a service group; otherwise the
                // service id is looked up in the service catalog.
                if (ca2Service.getGroupId() != null) {
                    hsw.addAttribute("cid", Catalogs.ID_SERVICEGROUP_CATALOG.toString());
                    Integer appLocalId = null;
                    // A failed lookup is logged and swallowed so that marshalling continues.
                    // appLocalId then stays null, and String.valueOf writes it as the text "null".
                    try {
                        appLocalId = helper.getLocalId(ca2Service.getGroupId(),Catalogs.ID_SERVICEGROUP_CATALOG);
                    } catch (Exception e) {
                        LogUtils.error(this.getClass(), "Cannot get service group local id by id", e);
                        e.printStackTrace();
                    }
                    
                    hsw.addAttribute("id", String.valueOf(appLocalId));
                } else {
                    hsw.addAttribute("cid", Catalogs.ID_SERVICE_CATALOG.toString());
                    Integer appLocalId = null;
                    try {
                        appLocalId = helper.getLocalId(ca2Service.getServiceId(),Catalogs.ID_SERVICE_CATALOG);
                    } catch (Exception e) {
                        LogUtils.error(this.getClass(), "Cannot get service local id by id", e);
                        e.printStackTrace();
                    }
                    
                    hsw.addAttribute("id", String.valueOf(appLocalId));
                }
                hsw.endNode();
                
                // The tethering node opens after charging_app_member has closed, so it is a
                // sibling inside the application node, not a child of the member.
                if (ca2Service.getTethering() != null) {
                    hsw.startNode("tethering");
                    hsw.setValue(ca2Service.getTethering().toString());
                    hsw.endNode();
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
     */
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
        return null;
    }
}
