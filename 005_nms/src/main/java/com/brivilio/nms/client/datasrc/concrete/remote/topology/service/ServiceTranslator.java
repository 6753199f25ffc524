package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberItemI;
import com.brivilio.nms.client.data.catalogs.content.service.member.PDPItype;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.SecondaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;
import com.brivilio.nms.client.data.catalogs.content.service.monGroup.MonServiceGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * Represents translator between service catalog to dtos.
 */
public class ServiceTranslator implements EntryTranslatorI {
    /**
     * Represents strategy for converting entries contatins member services.
     */
    private static TranslatorStrategryI MEMBER_STARTEGY = new MemberTranslatorStrategy();

    /**
     * Represents strategy for converting entries contatins group services.
     */
    private static TranslatorStrategryI GROUP_STARTEGY = new GroupTranslatorStrategy();

    /**
     * Represents strategy for converting entries contatins group monitoredservice.
     */
    private static TranslatorStrategryI MON_GROUP_STARTEGY = new MonGroupTranslatorStrategy();

    public static final int HOST_TYPE_HOST = 0;

    public static final int HOST_TYPE_HOST_GROUP = 1;

    /**
     * Converts entry data to ejb dto.
     *
     * @param inEntry - catalog entry
     * @return ejb dto
     * @throws DataSrcException if failed to convert data to dto
     */
    public Object entry2Dto(CatalogEntry inEntry) throws DataSrcException {
        // Assumes every catalog entry given to this translator carries service data; any other
        // data type fails here with a ClassCastException before a strategy is chosen.
        ServiceDataI serviceData = (ServiceDataI)inEntry.getData();

        TranslatorStrategryI strategry;
        // GROUP and MON_GROUP each get a dedicated strategy; every other service type, primary or
        // secondary member, goes to the member strategy, which later splits on the type again when
        // reading back.
        if (ServiceType.GROUP == serviceData.getServiceType()) {
            strategry = GROUP_STARTEGY;
        } else if (ServiceType.MON_GROUP == serviceData.getServiceType()) {
            strategry = MON_GROUP_STARTEGY;
        } else {
            strategry = MEMBER_STARTEGY;
        }

        return strategry.entry2Dto(inEntry);
    }

    /**
     * Converts service ejb dto to catalog entry
     *
     * @param inServiceDto - service ejb dto
     * @return catalog entry
     * @throws DataSrcException if failed to convert data to entry
     */
    public CatalogEntry dto2entry(Object inServiceDto) throws DataSrcException {
        // The choice is made from the runtime class of the dto, not from a type field, so the
        // order of the instanceof checks matters only if these entity classes ever share a
        // hierarchy.
        TranslatorStrategryI strategry = null;
        if (inServiceDto instanceof ServiceEntity) {
            strategry = MEMBER_STARTEGY;
        } else if (inServiceDto instanceof MonitoredServiceGroupEntity) {
            strategry = MON_GROUP_STARTEGY;
        } else {
            // any other dto is treated as a ServiceGroupEntity
            strategry = GROUP_STARTEGY;
        }

        // A null dto fails the two instanceof checks and reaches the group strategy, where the
        // cast succeeds on null but the first getter throws a NullPointerException.
        CatalogEntry entry = strategry.dto2entry(inServiceDto);
        return entry;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    ///                 PRIVATE CLASSES
    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Simple interface represents translation between catalog entries to ejb dtos.
     */
    private interface TranslatorStrategryI extends EntryTranslatorI {
    }

    /**
     * Represents member service translator.
     */
    private static class MemberTranslatorStrategy implements TranslatorStrategryI {

        /**
         * Converts entry data to ejb dto.
         *
         * @param inEntry - catalog entry
         * @return ejb dto
         * @throws DataSrcException if failed to convert data to dto
         */
        public Object entry2Dto(CatalogEntry inEntry) throws DataSrcException {
            ServiceEntity entryDTO = new ServiceEntity();
            Integer accessRights = TranslationUtils.getAccessRights(inEntry.getAccessRights());
            entryDTO.setAccessRight(accessRights);
            Integer changeStatus = TranslationUtils.getChangeStatus(inEntry.getState());
            entryDTO.setChangeStatus(changeStatus);
            entryDTO.setName(inEntry.getName());
            entryDTO.setId(new Integer(inEntry.getId()));
            entryDTO.setLocalId(new Integer(inEntry.getLocalId()));
            // The last-change time is stamped with the current clock rather than copied from the
            // entry, so every conversion to a dto marks the service as changed now; the group
            // strategy copies the entry's own time instead.
            entryDTO.setLastChange(new Date(System.currentTimeMillis()));

            MemberData memberData = (MemberData)inEntry.getData();
            // Member services are always written with admin enabled, whatever the entry holds.
            entryDTO.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
            entryDTO.setApplicationId(Member2Dto.getApplicationId(memberData));
            entryDTO.setApplicationLocalId(Member2Dto.getApplicationLocalId(memberData));

            // The content values and ports are built with the entry id so each child row is tied
            // to this service; the arrays are copied into hash sets, so duplicates collapse
            // according to the entities' equals and hashCode.
            Service2ContentValueEntity[] arr = Member2Dto.getServiceContents(inEntry.getId(),
                                                                             memberData);
            // An empty array gives an empty set, not null, so the dto always has a content
            // collection.
            HashSet<Service2ContentValueEntity> setContents = new HashSet<Service2ContentValueEntity>();
            for (Service2ContentValueEntity service2ContentValueEntity : arr) {
                setContents.add(service2ContentValueEntity);
            }
            entryDTO.setService2ContentValueEntities(setContents);

            ServicePortEntity[] ports = Member2Dto.getServicePorts(inEntry.getId(), memberData);
            HashSet<ServicePortEntity> setPorts = new HashSet<ServicePortEntity>();
            for (ServicePortEntity servicePortEntity : ports) {
                setPorts.add(servicePortEntity);
            }
            entryDTO.setServicePortEntities(setPorts);

            entryDTO.setType(Member2Dto.getType(memberData));
            entryDTO.setParentId(Member2Dto.getParentService(memberData));
            entryDTO.setDescription(inEntry.getDescription());
            entryDTO.setUds(Member2Dto.getUds(memberData));
            entryDTO.setPdpi(Member2Dto.getPDPI(memberData));
            entryDTO.setDefinitionControl(Member2Dto.getDefinitionControl(memberData));
            entryDTO.setGroupAssignmentControl(Member2Dto.getGroupAssignmentControl(memberData));

            return entryDTO;
        }

        /**
         * Converts service ejb dto to catalog entry
         *
         * @param inServiceDto - service ejb dto
         * @return catalog entry
         * @throws DataSrcException if failed to convert data to entry
         */
        public CatalogEntry dto2entry(Object inServiceDto) throws DataSrcException {
            // The cast assumes the caller already checked the class; dto2entry of the outer
            // translator only routes ServiceEntity instances here.
            ServiceEntity serviceDTO = (ServiceEntity)inServiceDto;

            AccessRights accessRights = null;
            ServiceDataI serviceData = null;

            // Auto-unboxing of the id throws a NullPointerException if the dto has no id, unlike
            // the local id below, which defaults to 0 when missing.
            int id = serviceDTO.getId();
            accessRights = TranslationUtils.getAccessRights(serviceDTO.getAccessRight());

            int localId = (serviceDTO.getLocalId() == null) ? 0 : serviceDTO.getLocalId();
            long lastChanged = TranslationUtils.getLastChanged(serviceDTO.getLastChange());
            serviceData = createServiceData(serviceDTO);
            // Entries read from a dto always start in the CLEAN state, so only edits made after
            // loading are reported as changes.
            CatalogEntry catalogEntry = new CatalogEntry(id,
                                                         serviceDTO.getName(),
                                                         serviceDTO.getDescription(),
                                                         accessRights,
                                                         State.CLEAN,
                                                         localId,
                                                         lastChanged,
                                                         serviceData);
            return catalogEntry;
        }

        /**
         * Creates service data from dto service.According to declared type of the dto service creates
         * the  right  concrete class that implements ServiceDataI.
         *
         * @param serviceDto - dto service
         * @return concrete service data
         * @throws DataSrcException in case of conversion failure
         */
        private ServiceDataI createServiceData(ServiceEntity serviceDto) throws DataSrcException {
            ServiceDataI serviceData = null;
            int appTypeId = Dto2Member.getAppTypeId(serviceDto);
            int appLocalId = Dto2Member.getAppLocalId(serviceDto);
            // The service type read from the dto decides which concrete data class is built;
            // anything other than PRIMARY_MEMBER is treated as a secondary member with a parent
            // service.
            ServiceType serviceType = Dto2Member.getServiceType(serviceDto);
            if (ServiceType.PRIMARY_MEMBER == serviceType) {
                MemberItemI[] memberItems = Dto2Member.getMemberItems(serviceDto);
                Integer definitionControl = serviceDto.getDefinitionControl();
                Integer groupAssignmentControl = serviceDto.getGroupAssignmentControl();
                serviceData = new PrimaryMemberData(appTypeId, appLocalId, definitionControl,
                                                    groupAssignmentControl, memberItems);
                // The pdpi is set after construction because the primary member constructor takes
                // no pdpi argument; an unknown pdpi value aborts the whole conversion with a
                // DataSrcException.
                PDPItype pdpiType = get2ClientPDPItype(serviceDto);
                ((PrimaryMemberData)serviceData).setPdpi(pdpiType);
            } else {
                // Only secondary members carry a parent service and content values; primary
                // members carry member items instead.
                int parentId = Dto2Member.getParentService(serviceDto);
                ServiceContent[] serviceContents = Dto2Member.getServiceContents(serviceDto);
                Integer uds = serviceDto.getUds();
                // Uds is true only for the value 1; null, 0 or any other number reads as false.
                // For example, uds 2 gives false.
                boolean isUds = uds != null && uds.equals(1);
                PDPItype pdpiType = get2ClientPDPItype(serviceDto);
                Integer definitionControl = serviceDto.getDefinitionControl();
                Integer groupAssignmentControl = serviceDto.getGroupAssignmentControl();
                serviceData = new SecondaryMemberData(parentId, appTypeId, appLocalId,
                                                      serviceContents, isUds, pdpiType,
                                                      definitionControl, groupAssignmentControl);
            }
            return serviceData;
        }

        /**
         * PDPI type converter. Converts the pdpi  int value from the service dto
         * to the PDPItype.
         *
         * @param serviceDTO - dto service
         * @return PDPItype value matching the pdpi constants of ServiceEntity, or null if the dto has no pdpi
         * @throws DataSrcException if the pdpi value is not recognized
         */
        private PDPItype get2ClientPDPItype(ServiceEntity serviceDTO)
            throws DataSrcException {
            PDPItype pdpiType = null;
            Integer pdpiInteger = serviceDTO.getPdpi();
            // A missing pdpi maps to null rather than to DISABLED, so callers must accept a null
            // pdpi type.
            if (pdpiInteger == null) {
                pdpiType = null;
            } else {
                int pdpiVal = pdpiInteger.intValue();
                // Values are compared against the ServiceEntity constants by int value, so both
                // sides must stay numerically in step; any value outside the three constants
                // throws.
                if (pdpiVal == ServiceEntity.PDPI_DISABLED.intValue()) {
                    pdpiType = PDPItype.DISABLED;
                } else if (pdpiVal == ServiceEntity.PDPI_ENABLED.intValue()) {
                    pdpiType = PDPItype.ENABLED;
                } else if (pdpiVal == ServiceEntity.PDPI_EXCLUSIVE.intValue()) {
                    pdpiType = PDPItype.EXCLUSIVE;
                } else {
                    throw new DataSrcException("Cannot recognize this pdpi type: " +
                                               pdpiVal);
                }
            }
            return pdpiType;
        }
    }

    /**
     * Represents group service translator.
     */
    private static class GroupTranslatorStrategy implements TranslatorStrategryI {

        /**
         * Converts entry data to ejb dto.
         *
         * @param inEntry - catalog entry
         * @return ejb dto
         * @throws DataSrcException if failed to convert data to dto
         */
        public Object entry2Dto(CatalogEntry inEntry) throws DataSrcException {
            ServiceGroupEntity serviceGroupDTO = new ServiceGroupEntity();
            Integer changeStatus = TranslationUtils.getChangeStatus(inEntry.getState());
            serviceGroupDTO.setChangeStatus(changeStatus);
            serviceGroupDTO.setName(inEntry.getName());
            serviceGroupDTO.setDescription(inEntry.getDescription());
            serviceGroupDTO.setId(new Integer(inEntry.getId()));
            serviceGroupDTO.setLocalId(new Integer(inEntry.getLocalId()));
            // Unlike the member and monitored group strategies, the group keeps the entry's own
            // last-change time instead of stamping the current clock.
            serviceGroupDTO.setLastChange(new Date(inEntry.getLastChanged()));
            serviceGroupDTO.setAccessRight(TranslationUtils.getAccessRights(inEntry.getAccessRights()));

            ServiceGroupData serviceGroupData = (ServiceGroupData)inEntry.getData();

            Integer parentId = Group2Dto.getParentId(serviceGroupData);
            // Members are built with the group id so each member row points back to this group;
            // duplicate members collapse in the hash set below.
            ServiceGroupMemberEntity[] members = Group2Dto.getServiceGroupMembers(inEntry.getId(), serviceGroupData);
            serviceGroupDTO.setParentId(parentId);
            HashSet<ServiceGroupMemberEntity> memberSet = new HashSet<ServiceGroupMemberEntity>();
            for (ServiceGroupMemberEntity serviceGroupMemberEntity : members) {
                memberSet.add(serviceGroupMemberEntity);
            }
            serviceGroupDTO.setServiceGroupMemberEntities(memberSet);

            return serviceGroupDTO;
        }

        /**
         * Converts service ejb dto to catalog entry
         *
         * @param inGroupDto - service ejb dto
         * @return catalog entry
         */
        public CatalogEntry dto2entry(Object inGroupDto) {
            ServiceGroupEntity groupDto = (ServiceGroupEntity)inGroupDto;

            // Access rights are read through the group helper here, while member services use
            // TranslationUtils directly.
            AccessRights accessRights = Dto2Group.getAccessRights(groupDto);
            long lastChanged = TranslationUtils.getLastChanged(groupDto.getLastChange());
            int id = groupDto.getId();
            // A missing local id becomes 0; a missing id is not guarded and fails on unboxing.
            int localId = (groupDto.getLocalId() == null) ? 0 : groupDto.getLocalId();
            EntryDataI hostData = createGroupData(groupDto);

            // Group data is passed as EntryDataI, but it is always a ServiceGroupData built from
            // the parent id and the group items.
            CatalogEntry catalogEntry = new CatalogEntry(id,
                                                         groupDto.getName(),
                                                         groupDto.getDescription(),
                                                         accessRights,
                                                         State.CLEAN,
                                                         localId,
                                                         lastChanged,
                                                         hostData);
            return catalogEntry;
        }

        /**
         * Creates ServiceDataI component from the group dto service. The ServiceGroupEntity contain parent id
         * and its group members. This method creates the ServiceGroupData that shouuld hold parent id
         * and array of GroupItems.
         *
         * @param groupDto - group dto service
         * @return ServiceGroupData instance which implemented the ServiceDataI interface
         */
        private ServiceGroupData createGroupData(ServiceGroupEntity groupDto) {
            // The parent id is kept as an Integer, so a group without a parent can pass null
            // through to ServiceGroupData.
            Integer parentId = Dto2Group.getParentId(groupDto);
            GroupItem[] groupItems =
                Dto2Group.getGroupItems(groupDto);
            return new ServiceGroupData(parentId, groupItems);
        }

    }

    /**
     * Represents group monitored service translator.
     */
    private static class MonGroupTranslatorStrategy implements TranslatorStrategryI {

        /**
         * Converts entry data to ejb dto.
         *
         * @param inEntry - catalog entry
         * @return ejb dto
         * @throws DataSrcException if failed to convert data to dto
         */
        public Object entry2Dto(CatalogEntry inEntry) throws DataSrcException {
            MonitoredServiceGroupEntity e = new MonitoredServiceGroupEntity();
            Integer changeStatus = TranslationUtils.getChangeStatus(inEntry.getState());
            e.setChangeStatus(changeStatus);
            e.setName(inEntry.getName());
            e.setDescription(inEntry.getDescription());
            e.setId(new Integer(inEntry.getId()));
            e.setLocalId(new Integer(inEntry.getLocalId()));
            // As with member services, the current clock is stamped instead of the entry's
            // last-change time.
            e.setLastChange(new Date(System.currentTimeMillis()));
            e.setAccessRight(TranslationUtils.getAccessRights(inEntry.getAccessRights()));

            MonServiceGroupData serviceGroupData = (MonServiceGroupData)inEntry.getData();

            // The member list is copied into a hash set, so members equal by their entity's equals
            // method appear once.
            ArrayList<MonitoredServiceGroupMemberEntity> members = Group2Dto.getMonServiceGroupMembers(inEntry.getId(),
                                                                                                       serviceGroupData);
            HashSet<MonitoredServiceGroupMemberEntity> membersSet = new HashSet<MonitoredServiceGroupMemberEntity>();
            for (MonitoredServiceGroupMemberEntity mem : members) {
                membersSet.add(mem);
            }
            e.setMonitoredServiceGroupMembers(membersSet);

            return e;
        }

        /**
         * Converts service ejb dto to catalog entry
         *
         * @param inGroupDto - service ejb dto
         * @return catalog entry
         */
        public CatalogEntry dto2entry(Object inGroupDto) {
            MonitoredServiceGroupEntity groupDto = (MonitoredServiceGroupEntity)inGroupDto;

            // Same null handling as the service group: a missing local id becomes 0, and a missing
            // id throws on unboxing.
            AccessRights accessRights = Dto2Group.getAccessRights(groupDto);
            long lastChanged = TranslationUtils.getLastChanged(groupDto.getLastChange());
            int id = groupDto.getId();
            int localId = (groupDto.getLocalId() == null) ? 0 : groupDto.getLocalId();
            EntryDataI data = createGroupData(groupDto);

            return new CatalogEntry(id,
                                                         groupDto.getName(),
                                                         groupDto.getDescription(),
                                                         accessRights,
                                                         State.CLEAN,
                                                         localId,
                                                         lastChanged,
                                                         data);
        }

        /**
         * Creates ServiceDataI component from the group dto service. The MonitoredServiceGroupEntity contain list
         * of monitored services.
         *
         * @param groupDto - group dto service
         * @return MonServiceGroupData instance holding the group items
         */
        private MonServiceGroupData createGroupData(MonitoredServiceGroupEntity groupDto) {
            // A monitored service group has no parent id; only its items are carried over.
            GroupItem[] groupItems =
                Dto2Group.getGroupItems(groupDto);
            return new MonServiceGroupData(groupItems);
        }


    }
}
