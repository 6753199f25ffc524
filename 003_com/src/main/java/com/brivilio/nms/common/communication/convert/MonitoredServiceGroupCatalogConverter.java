/*
 * Converts a monitored service group entity to and from an element with `id`, `name` and `a_right`
 * attributes and one empty `mon_service_member` child per member service. When writing, a
 * per-thread full-export flag decides where each member's service local id comes from: directly
 * from the member on a full export, otherwise from a batch lookup of the members' service ids
 * through ServiceCatalogHelper. When reading, each member's service id is resolved first from a
 * per-thread map of service names, and failing that by looking up the member's `id` attribute as a
 * service local id.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MonitoredServiceGroupCatalogConverter implements Converter {

    Mapper cmapper = null;

    public MonitoredServiceGroupCatalogConverter(Mapper cm) {
        cmapper = cm;
    }

    public boolean canConvert(Class c) {
        return c.equals(MonitoredServiceGroupEntity.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        MonitoredServiceGroupEntity entity = (MonitoredServiceGroupEntity) obj;
        // A set, so a service that appears in several members is looked up only once.
        Set<Integer> membersIds=new HashSet<Integer>();

        // Null values get defaults: the access right falls back to the provisioning-user constant,
        // and name and id become empty strings, so all three attributes are always written.
        String accessRight =entity.getAccessRight() == null ? DTOConstants.ACCESS_RIGHT_PROVISIONING_USER.toString() : entity.getAccessRight().toString();
        String name = entity.getName() == null ? "" : entity.getName();
        String id = entity.getLocalId() == null ? "" : entity.getLocalId().toString();
        hsw.addAttribute("id", id);
        hsw.addAttribute("name", name);
        hsw.addAttribute("a_right", accessRight);

        // A group with no members, or a null member set, is written with attributes only.
        if ((entity.getMonitoredServiceGroupMembers() != null) && (!(entity.getMonitoredServiceGroupMembers().isEmpty()))) {
            Collection<Integer> servicesLocalIds = new ArrayList<Integer>();
            // The flag is keyed by the current thread id plus `_isFullExport`, so only a value
            // stored on the same thread counts; a missing or false flag selects the lookup path.
            Boolean isFullExport=(Boolean)NMSUtils.getFromContext(Thread.currentThread().getId()+"_isFullExport");
            boolean fullExport=isFullExport!=null && isFullExport.equals(Boolean.TRUE);
            for (Iterator<MonitoredServiceGroupMemberEntity> memberIterator = entity.getMonitoredServiceGroupMembers().iterator(); memberIterator.hasNext();) {
                MonitoredServiceGroupMemberEntity memberEntity = memberIterator.next();
                // On a full export the local ids go into a list as they are, so duplicates are
                // kept and a null becomes an empty `id` when written below.
                if (fullExport){
                    servicesLocalIds.add(memberEntity.getServiceLocalId());
                }
                else{
                    membersIds.add(memberEntity.getServiceId());
                }
            }

            if (!fullExport){
                ServiceCatalogHelper helper = new ServiceCatalogHelper();
                Collection<Integer> localIds;
                try {
                    // Any failure of the lookup is logged and rethrown as a CatalogException that
                    // carries only the message, which aborts the whole marshal.
                    localIds= helper.getServiceLocalIdsByIds(membersIds);
                            if (localIds!=null && !localIds.isEmpty()){
                            for (Integer localId:localIds){
                                servicesLocalIds.add(localId);
                            }
                            }
                } catch (Exception e) {
                    LogUtils.error(this.getClass(), "An error occured while trying to get a monitored service group members : "+e.getMessage(), e);
                    throw new CatalogException(e.getMessage());
                }

            }
            if (servicesLocalIds != null && !servicesLocalIds.isEmpty()) {
                for (Iterator<Integer> serviceIterator = servicesLocalIds.iterator(); serviceIterator.hasNext();) {
                    Integer serviceLocalId = serviceIterator.next();
                    // Each member is an empty node whose `id` attribute holds the service local
                    // id, for example `<mon_service_member id="42"/>`.
                    hsw.startNode("mon_service_member");
                    String srvLocalId = serviceLocalId == null ? "" : serviceLocalId.toString();
                    hsw.addAttribute("id", srvLocalId);
                    hsw.endNode();
                }
            }
        }
    }

    /**
     * Builds a new entity from the current element. Absent or empty attributes leave their fields
     * unset.
     */
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {

        MonitoredServiceGroupEntity entity = new MonitoredServiceGroupEntity();

        String idStr = hsr.getAttribute("id");
        if ((idStr != null) && (!idStr.equals(""))) {
            // The one `id` attribute fills both the local id and the id, so `id="12"` gives
            // localId 12 and id 12; a non-numeric value throws NumberFormatException.
            entity.setLocalId(Integer.valueOf(idStr));
            entity.setId(Integer.valueOf(idStr));
        }
        String nameStr = hsr.getAttribute("name");
        if (!nameStr.equals("")) {
            entity.setName(nameStr);
        }
        String aRightStr = hsr.getAttribute("a_right");
        if ((aRightStr != null) && (!aRightStr.equals(""))) {
            entity.setAccessRight(Integer.valueOf(aRightStr));
        }
        
        // Read here even though marshal never writes a description.
        String descriptionStr = hsr.getAttribute("description");
        if ((descriptionStr != null) && (!descriptionStr.equals(""))) {
            entity.setDescription(descriptionStr);
        }


        if (hsr.hasMoreChildren()) {

            Set<MonitoredServiceGroupMemberEntity> membersEntityList = new HashSet<MonitoredServiceGroupMemberEntity>();
            // Only `mon_service_member` children become members; any other child is stepped into
            // and back out of without being read.
            while (hsr.hasMoreChildren()) {
                hsr.moveDown();
                String name = hsr.getNodeName();
                if (name.equals("mon_service_member")) {
                    MonitoredServiceGroupMemberEntity memberEntity = new MonitoredServiceGroupMemberEntity();
                    idStr = hsr.getAttribute("id");
                    String serviceName=hsr.getAttribute("name");
                    boolean isServiceIdSet=false;
                    if ((serviceName != null) && (!serviceName.equals(""))) {
                        memberEntity.setServiceName(serviceName);
                        // Map from service name to service id, stored per thread under the thread
                        // id plus `_serviceMap`.
                        Map<String, Integer> map = (Map<String, Integer>) NMSUtils.getFromContext(Thread.currentThread().getId() + "_serviceMap");
                        if (map != null) {
                            Integer serviceId = map.get(serviceName);

                            if (serviceId != null) {
                                memberEntity.setServiceId(serviceId);
                                memberEntity.setMonitoredServiceGroupEntity(entity);
                                isServiceIdSet=true;
                            }
                        }
                    }
                    if ((idStr != null) && (!idStr.equals(""))) {
                        // The `id` attribute sets the member's own id, and, when the name did not
                        // resolve, it is also used as a service local id to look up the service
                        // id.
                        memberEntity.setId(Integer.valueOf(idStr));
                        if (!isServiceIdSet){
                            ServiceCatalogHelper helper = new ServiceCatalogHelper();
                            Integer membersLocalId = Integer.valueOf(idStr);
                            Integer serviceId = helper.getServiceIdByLocalId(membersLocalId);
                            if (serviceId != null) {
                                memberEntity.setServiceId(serviceId);
                                memberEntity.setMonitoredServiceGroupEntity(entity);
                            }
                        }
                    }
                    // The member is added even when no service id was found, in which case it also
                    // has no link back to the group.
                    membersEntityList.add(memberEntity);
                }
                hsr.moveUp();
            }
            entity.setMonitoredServiceGroupMembers(membersEntityList);
        }

        return entity;
    }
}
