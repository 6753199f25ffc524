/*
 * Carries one catalog object with the Action done on it. The request's catalogType argument
 * chooses which entity classes count as a match, and only result type names containing
 * CatalogResult are considered at all.
 */
package com.brivilio.nms.catalog.common.dto;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;

import java.util.Map;

public class EventCatalogBusDTO implements EventBusDTO {
    /**
     * This is the key read from the request arguments, and its value must equal one of the type
     * constants below.
     */
    public static final String CATALOG_TYPE="catalogType";
    public static final String SERVICE = "SERVICE";
    public static final String HOST = "HOST";
    public static final String TIME = "TIME";
    public static final String INTERFACE = "INTERFACE";
    public static final String QOS = "QOS";
    public static final String VLAN = "VLAN";

    private static final String CATALOG_RESULT = "CatalogResult";
    private CommonDTO dto;
    private Action action;

    public EventCatalogBusDTO(CommonDTO dto, Action action){
        this.dto = dto;
        this.action = action;
    }

    public CommonDTO getDto() {
        return dto;
    }

    public void setDto(CommonDTO dto) {
        this.dto = dto;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }


    @Override
    public boolean isAccepted(Map<String, Object> arguments, String resultTypeName) {
        // This is a substring test, so any result type name that includes CatalogResult passes
        // this gate, not just an exact match.
        if (resultTypeName.contains(CATALOG_RESULT)){
            String catalogType = (String) arguments.get(CATALOG_TYPE);
            // A missing catalogType throws NullPointerException on the switch, and an unknown
            // value leaves the switch and returns false. A null dto fails every instanceof test,
            // so it is never accepted.
            switch (catalogType){
                case SERVICE:
                    // Single and group entities both match here, so SERVICE accepts a
                    // ServiceEntity as well as a ServiceGroupEntity. HOST and INTERFACE use the
                    // same pairing.
                    return (dto instanceof ServiceEntity ||
                            dto instanceof ServiceGroupEntity);
                case HOST:
                    return (dto instanceof HostEntity ||
                            dto instanceof HostGroupEntity);
                case TIME:
                    return (dto instanceof TimeCatalogEntryEntity);
                case INTERFACE:
                    return (dto instanceof IfcPortEntity ||
                            dto instanceof IfcGroupEntity);
                case QOS:
                    return (dto instanceof QosEntity);
                case VLAN:
                    return (dto instanceof VlanEntity);

            }
        }
        return false;
    }
}
