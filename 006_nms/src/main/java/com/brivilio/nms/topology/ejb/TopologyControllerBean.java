/*
 * Stateless session bean that assembles the network topology from data kept elsewhere. Devices
 * come through DeviceHelper, collector rows through the entity manager and the collector manager
 * bean, redundant units through RedundantHelper, and SG groups are read and written as policy
 * distribution group entities. Business methods join or start a container transaction;
 * fullExportNewTransaction alone asks for a new one. Create and modify methods write the device
 * first, then the collector or unit, then re-read what was stored for the caller. A full-export
 * flag then pushes catalogs, policies or mediator configuration to the devices involved. Between
 * calls the bean holds only the injected entity manager and collector controller.
 */
package com.brivilio.nms.topology.ejb;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.collectors.management.ejb.CollectorTopologyDTOFactory;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.smartengage.SmartEngageChangeFileListener;
import com.brivilio.nms.configuration.device.smartengage.SmartEngageConstants;
import com.brivilio.nms.configuration.device.subnetmap.SubnetMapConstants;
import com.brivilio.nms.configuration.device.subnetmap.SubnetMapFileListener;
import com.brivilio.nms.configuration.distributiongroups.client.PolicyDistributionGroupsHelper;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;
import com.brivilio.nms.configuration.logicalgroup.client.LogicalGroupHelper;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.infra.watchService.WatchServiceListener;
import com.brivilio.nms.infra.watchService.WatchServiceMgr;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.SGGroupChanges;
import com.brivilio.nms.topology.dto.SGGroupState;
import com.brivilio.nms.topology.dto.SourceUnitData;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.topology.exception.TopologyException;
import com.brivilio.nms.topology.util.TopologyUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * The topology: network elements (devices of MD type 0), collectors (a COLLECTOR row on a device
 * of a collector MD type), topology units (a collector redundant unit with the network element
 * units pointing at it) and SG groups (kept as policy distribution groups). Devices are kept by
 * the device controller and units by the redundant controller; this bean puts them together.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class TopologyControllerBean implements TopologyController, TopologyControllerInternal {

    /** MD type of a network element */
    private static final int MD_NE = 0;
    /** device type of a network element and of the device a collector runs on */
    private static final int DEVICE_TYPE_NE = 0;
    /**
     * Device type given to a host device created for a new collector whose DTO names no device
     * type.
     */
    private static final int DEVICE_TYPE_COLLECTOR = 1;
    /** Model of a device not yet read from it (the clients' devices carry a model number). */
    private static final int MODEL_NOT_READ = 0;
    /** device MD type of each collector type (CollectorTopologyDTO.TYPE_*), used when a new collector names none */
    private static final int[] COLLECTOR_TYPE_TO_MD_TYPE = { 1, 1, 2, 8, 9, 11, 13, 14, 15 };

    /**
     * Used directly for collector, SG group and member entities, and handed to the collector DTO
     * factory along with each entity.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Collector writes, SMP lookups, device assignment removal and topology unit notifications go
     * through this bean rather than the entity manager.
     */
    @EJB
    private CollectorManagerControllerInternal collectorController;

    // ------------------------------------------------------------------ devices

    @Override
    public Collection<DeviceTopologyDTO> getDeviceTopologyEntries() throws TopologyException {
        // Filters on MD type 0, so a host device created for a collector whose MD type resolves to
        // anything else is not listed.
        return new DeviceHelper().getTopologyDevicesByMdType(MD_NE);
    }

    @Override
    public Collection<DeviceTopologyDTO> getTopologyDeviceEntriesByOperational(Integer operational) throws TopologyException {
        // Same MD type 0 filter, narrowed by the operational value passed through unchanged.
        return new DeviceHelper().getTopologyDevicesByMdTypeAndOper(MD_NE, operational);
    }

    @Override
    public Collection<Integer> getTopologyDeviceIdsByOperational(Integer operational) throws TopologyException {
        return new DeviceHelper().getDeviceIdsByMdTypeAndOper(MD_NE, operational);
    }

    @Override
    public DeviceTopologyDTO getTopologyDevice(Integer topologyId) throws TopologyException {
        return new DeviceHelper().getTopologyDeviceDTO(topologyId);
    }

    @Override
    public Collection<DeviceTopologyDTO> getTopologyDevices(Set<Integer> deviceIds) throws TopologyException {
        return new DeviceHelper().getTopologyDevicesDTO(deviceIds);
    }

    /**
     * Null when no device has that name.
     */
    @Override
    public DeviceTopologyDTO getTopologyDevice(String name) throws TopologyException {
        DeviceHelper deviceHelper = new DeviceHelper();
        // A null id from the name lookup short-circuits to null, so the DTO load runs only for a
        // device that was found.
        Integer deviceId = deviceHelper.findDeviceIdOrNullByUiName(name);
        return deviceId == null ? null : deviceHelper.getTopologyDeviceDTO(deviceId);
    }

    @Override
    public Collection<DeviceTopologyDTO> getTopologyDeviceEntriesByProductProperty(Property prop) {
        // Ids are resolved first and their DTOs loaded in one call; the HashSet also drops any
        // duplicate ids.
        return new DeviceHelper().getTopologyDevicesDTO(new HashSet<Integer>(getTopologyDeviceIdsByProductProperty(prop)));
    }

    @Override
    public Collection<Integer> getTopologyDeviceIdsByProductProperty(Property prop) {
        Collection<Integer> ret = new ArrayList<Integer>();
        // Every network element is checked against the property one by one, so the cost grows with
        // the number of network elements; ids keep the order the helper returns them in.
        for (Integer deviceId : new DeviceHelper().getDeviceIdsByMdType(MD_NE)) {
            if (DevicePropertyHelper.isPropertySupportedByDevice(prop, deviceId)) {
                ret.add(deviceId);
            }
        }
        return ret;
    }

    /**
     * A new device is enabled; a network element unless the DTO names another MD and device type,
     * without SSL unless asked, and of no model until the model is read from it; it collects nothing
     * and is allowed no long/real-time collection unless asked (the device edit compares these). A
     * network element created without a software version has it read from the device, and an added
     * one has its configuration read from it and gets the default policy (the fallback line the
     * client adds new lines before).
     */
    @Override
    public DeviceTopologyDTO createTopologyDevice(DeviceTopologyDTO topologyDTO) throws TopologyException {
        // Defaults are filled and the device stored before anything is read from it, so the
        // configuration read and policy export below have the new id to work with.
        DeviceTopologyDTO created = addTopologyDevice(topologyDTO);
        // equals is used so a null MD type on the returned DTO counts as not a network element. A
        // host device created for a collector with a non-zero MD type therefore skips both the
        // configuration read and the default policy.
        if (Integer.valueOf(MD_NE).equals(created.getMdType())) {
            new ConfigurationHelper().setConfigurationFromDeviceToDB(created.getId(),
                    ConfigurationDTOConstants.REMOVE_AND_SET_CONF_TYPE_ADD_DEVICE);
            new PolicyHelper().exportDefaultPolicy(created);
        }
        return created;
    }

    /** Adds the device without a policy: an imported device keeps the one it holds. */
    private DeviceTopologyDTO addTopologyDevice(DeviceTopologyDTO topologyDTO) throws TopologyException {
        // Each null field gets a default, and the caller's DTO is changed in place, so a caller
        // reusing the DTO sees the defaults. Fields already set are kept: a DTO with MD type 2 and
        // no SSL flag is stored with MD type 2 and SSL false.
        if (topologyDTO.getMdType() == null) {
            topologyDTO.setMdType(MD_NE);
        }
        if (topologyDTO.getDeviceType() == null) {
            topologyDTO.setDeviceType(DEVICE_TYPE_NE);
        }
        if (topologyDTO.getAdministrator() == null) {
            topologyDTO.setAdministrator(DTOConstants.ADMIN_ON);
        }
        if (topologyDTO.getSsl() == null) {
            topologyDTO.setSsl(Boolean.FALSE);
        }
        if (topologyDTO.getModelType() == null) {
            topologyDTO.setModelType(MODEL_NOT_READ);
        }
        if (topologyDTO.getCollectionMode() == null) {
            topologyDTO.setCollectionMode(DeviceTopologyDTO.COLLECTION_MODE_NONE);
        }
        if (topologyDTO.getLTAllowed() == null) {
            topologyDTO.setLTAllowed(0);
        }
        if (topologyDTO.getRTAllowed() == null) {
            topologyDTO.setRTAllowed(0);
        }
        // The version is read only after the insert, because readSoftVersion needs the created
        // device's id for the support check and the event counter.
        DeviceTopologyDTO created = new DeviceHelper().createTopologyDeviceDTO(topologyDTO);
        if (created.getSoftVersion() == null && Integer.valueOf(MD_NE).equals(created.getMdType())) {
            readSoftVersion(created);
        }
        return created;
    }

    /**
     * Reads the device's software version over SNMP and stores it (with the check whether this
     * server supports it) as the device's registration does, which also gives the device its
     * event counters; a device that does not answer is not added.
     */
    private void readSoftVersion(DeviceTopologyDTO device) {
        ConfigurationHelper configHelper = new ConfigurationHelper();
        try {
            // The support check runs before the version is set on the DTO. Any exception from the
            // SNMP read, the check or the counter lookup lands in the single catch below.
            String softVersion = configHelper.getSoftwareVersionBySNMP(device.getNetAddress());
            configHelper.isDeviceSoftwareVersionSupported(null, device.getId(), softVersion, device.getNetAddress());
            device.setSoftVersion(softVersion);
            device.setDeviceEventCounter(new DeviceHelper().findOrCreateNewEventCounterByDeviceId(device.getId()));
        } catch (Exception e) {
            // TopologyException is thrown here without a throws clause, so it is unchecked. The
            // cause is kept and its message appended, so the caller sees the device's UI name and
            // the underlying reason.
            throw new TopologyException("The software version of device " + device.getUiName() + " was not read: " + e.getMessage(), e);
        }
    }

    @Override
    public DeviceTopologyDTO modifyTopologyDevice(DeviceTopologyDTO topologyDeviceDTO, boolean fullExportRequired)
            throws TopologyException {
        DeviceHelper deviceHelper = new DeviceHelper();
        deviceHelper.modifyTopologyDeviceDTO(topologyDeviceDTO, true);
        // The export uses the stored id, so it runs after the modify. The device is then re-read,
        // so the caller gets the stored state rather than the DTO it passed in.
        if (fullExportRequired) {
            fullExport(topologyDeviceDTO.getId());
        }
        return deviceHelper.getTopologyDeviceDTO(topologyDeviceDTO.getId());
    }

    /**
     * The device leaves its collector, its SG group, its logical and asymmetry groups, and is marked deleted; with a full export
     * the SMPs that route it are told.
     */
    @Override
    public void removeTopologyDevice(DeviceTopologyDTO topologyDTO, boolean fullExportRequired) throws TopologyException {
        Integer deviceId = topologyDTO.getId();
        // The device's collector assignment, SG group membership, logical groups and asymmetry
        // group are cleared first, and the device row last. All of these steps share one
        // transaction.
        collectorController.removeDeviceAssignment(deviceId);
        new PolicyDistributionGroupsHelper().checkAndRemoveFromGroup(deviceId);
        new LogicalGroupHelper().deleteDeviceFromLogicalGroups(deviceId);
        new AsymHelper().deleteDeviceFromAsymGroup(deviceId);
        new DeviceHelper().removeTopologyDeviceDTO(deviceId);
        if (fullExportRequired) {
            // The sync looks units up by the network element's id only, so it does not need the
            // device row that was just marked deleted.
            syncMediatorDueToDeviceChanges(deviceId);
        }
    }

    /**
     * Sends the device all the catalogs and its own policy again.
     */
    @Override
    public void fullExport(int provider) throws TopologyException {
        // Catalogs are sent before the policy. Callers in this class pass a device id here
        // (modifyTopologyDevice and deleteSGGroup).
        new CatalogsHelper().exportCatalogs(provider);
        new PolicyHelper().exportPolicy(provider);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void fullExportNewTransaction(int provider) throws TopologyException {
        // Calling fullExport on this same instance bypasses the container, so the new transaction
        // applies only when this method is invoked through the bean's interface.
        fullExport(provider);
    }

    /**
     * A device already known by address or name is updated (keeping its id), any other is created;
     * the catalogs the device holds are then read in.
     */
    @Override
    public ImportedDeviceTopologyDTO importDevice(DeviceTopologyDTO deviceDTO) throws TopologyException {
        // Matches on network address or UI name. When several devices match, the first one
        // returned wins, and its id is written into the incoming DTO in place.
        Collection<DeviceTopologyDTO> existing = new DeviceHelper()
                .getTopologyDevicesByNetAddressOrUiName(deviceDTO.getNetAddress(), deviceDTO.getUiName());
        DeviceTopologyDTO imported;
        if (existing != null && !existing.isEmpty()) {
            deviceDTO.setId(existing.iterator().next().getId());
            // Neither branch exports to the device: the modify runs without a full export, and
            // addTopologyDevice skips the configuration read and the default policy.
            imported = modifyTopologyDevice(deviceDTO, false);
        } else {
            imported = addTopologyDevice(deviceDTO);
        }
        // Catalogs are imported for the device as stored, whichever branch produced it, and
        // returned together with it.
        return new ImportedDeviceTopologyDTO(imported, new CatalogsHelper().importCatalogs(imported));
    }

    // ------------------------------------------------------------------ collectors

    private CollectorTopologyDTO toCollectorTopologyDTO(CollectorEntity entity, boolean deepRetrieve) {
        return CollectorTopologyDTOFactory.toCollectorTopologyDTO(manager, entity, deepRetrieve);
    }

    /**
     * Each element is cast to CollectorEntity, so the list must hold collector entities only; any
     * other element type throws ClassCastException.
     */
    private Collection<CollectorTopologyDTO> toCollectorTopologyDTOs(List<?> entities, boolean deepRetrieve) {
        Collection<CollectorTopologyDTO> ret = new ArrayList<CollectorTopologyDTO>();
        for (Object entity : entities) {
            ret.add(toCollectorTopologyDTO((CollectorEntity) entity, deepRetrieve));
        }
        return ret;
    }

    @Override
    public Collection<CollectorTopologyDTO> getTopologyCollectorEntries() throws TopologyException {
        return getTopologyCollectorEntries(false);
    }

    @Override
    public Collection<CollectorTopologyDTO> getTopologyCollectorEntries(boolean loadDevices) throws TopologyException {
        // loadDevices is handed to the factory as its deep-retrieve flag; the no-argument overload
        // passes false.
        return toCollectorTopologyDTOs(manager.createNamedQuery("Collector.findAll").getResultList(), loadDevices);
    }

    /**
     * Null when there is no such collector.
     */
    @Override
    public CollectorTopologyDTO getTopologyCollector(Integer topologyId) throws TopologyException {
        CollectorEntity entity = manager.find(CollectorEntity.class, topologyId);
        // EntityManager.find returns null for an unknown id, which becomes a null result here. A
        // found collector is always converted with deep retrieval.
        return entity == null ? null : toCollectorTopologyDTO(entity, true);
    }

    @Override
    public CollectorTopologyDTO getTopologyCollectorByDeviceId(Integer deviceId) throws TopologyException {
        List<?> entities = manager.createNamedQuery("Collector.findAllCollectorByDeviceId").setParameter(1, deviceId)
                .getResultList();
        // When the device has several collector rows, only the first row of the result is used; no
        // ordering is set here.
        return entities.isEmpty() ? null : toCollectorTopologyDTO((CollectorEntity) entities.get(0), true);
    }

    /**
     * The collector's address is that of a device, and the code is a collector connection pool
     * type (STC, LTC, SMF, ...): active when the collector of that type on the device (or any
     * collector of it, for the other pool types) is operational.
     */
    @Override
    public boolean isOperationalStatusActive(String deviceName, Integer operationalStatus) {
        // The name is resolved as an IP or network address. A name that does not resolve gives
        // false without any collector lookup.
        Integer deviceId = new DeviceHelper().getDeviceIdByIpOrNetAddr(deviceName);
        if (deviceId == null) {
            return false;
        }
        for (CollectorDTO collector : collectorController.findCollectorsByDeviceId(deviceId, false)) {
            // A null status, or any value above the SMF type, matches every collector on the
            // device; otherwise the value must equal the collector's type. So with the SMF type
            // itself only the device's SMF counts, while any larger code lets any operational
            // collector make the result true.
            boolean typeMatches = operationalStatus == null || operationalStatus.intValue() > CollectorDTO.TYPE_SMF
                    || operationalStatus.equals(collector.getType());
            if (typeMatches && DTOConstants.OPERATION_ON.equals(collector.getOper())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Collection<CollectorTopologyDTO> getTopologyCollectorEntriesByMDType(Integer mdType) throws TopologyException {
        // Null or 0 means no filter: all collectors are returned, and shallow, unlike the filtered
        // path, which retrieves deep.
        if (mdType == null || mdType.intValue() == 0) {
            return getTopologyCollectorEntries(false);
        }
        return getTopologyCollectorEntriesByMDType(new Integer[] { mdType });
    }

    /**
     * The collectors running on devices of the given MD types, with their related data.
     */
    @Override
    public Collection<CollectorTopologyDTO> getTopologyCollectorEntriesByMDType(Integer... mdTypes) throws TopologyException {
        // Joins collectors to their host devices by device id. Rows whose collector admin value or
        // device administrator value is 3 are left out.
        List<?> entities = manager.createQuery("SELECT c FROM CollectorEntity c, DeviceEntity d WHERE d.id = c.deviceId"
                + " AND d.mdType IN (:mdTypes) AND c.admin <> 3 AND d.administrator <> 3")
                .setParameter("mdTypes", Arrays.asList(mdTypes)).getResultList();
        return toCollectorTopologyDTOs(entities, true);
    }

    @Override
    public Collection<CollectorTopologyDTO> getTopologyCollectorEntriesByTypes(Collection<Integer> types) throws TopologyException {
        // Filters on collector type only, with the same admin value 3 exclusion but no device
        // join, and returns shallow DTOs.
        List<?> entities = manager.createQuery("SELECT c FROM CollectorEntity c WHERE c.type IN (:types) AND c.admin <> 3")
                .setParameter("types", types).getResultList();
        return toCollectorTopologyDTOs(entities, false);
    }

    /**
     * Rows of [device id, collector oper] of the SMPs; the collection can be added to.
     */
    @Override
    public Collection<Object[]> getLightTopologySMFsEntries() throws TopologyException {
        // Copied into a fresh list, so a caller's additions do not reach the collection the
        // controller returned.
        return new ArrayList<Object[]>(collectorController.findSmpsOper());
    }

    /**
     * The argument is a network element: the ids of the devices its collectors (assigned and
     * native) run on.
     */
    @Override
    public Collection<Integer> getCollectorDeviceIds(Integer deviceId) throws TopologyException {
        // The device must exist, because its DTO is dereferenced straight away.
        DeviceTopologyDTO device = new DeviceHelper().getTopologyDeviceDTO(deviceId);
        // A set, so when the assigned and native collectors are the same id, that id is queried
        // once.
        Set<Integer> collectorIds = new HashSet<Integer>();
        if (device.getCollectorId() != null) {
            collectorIds.add(device.getCollectorId());
        }
        if (device.getNativeCollectorId() != null) {
            collectorIds.add(device.getNativeCollectorId());
        }
        // With no collector at all, no query is made and an empty list is returned.
        if (collectorIds.isEmpty()) {
            return new ArrayList<Integer>();
        }
        return collectorController.findDeviceIdsByCollectorIds(collectorIds);
    }

    /**
     * Maps a collector type to a device MD type by indexing the table. A null, negative or
     * out-of-range type falls back to MD_NE. For example, type 3 reads index 3 and gives 8, while
     * type 9 is past the nine entries and gives 0.
     */
    private static Integer toMdType(Integer collectorType) {
        if (collectorType != null && collectorType.intValue() >= 0 && collectorType.intValue() < COLLECTOR_TYPE_TO_MD_TYPE.length) {
            return COLLECTOR_TYPE_TO_MD_TYPE[collectorType.intValue()];
        }
        return MD_NE;
    }

    /**
     * Every field the topology DTO carries is copied, nulls included, so on modify a field the
     * caller left unset overwrites the stored value with null.
     */
    private static void setCollectorDTO(CollectorDTO collector, CollectorTopologyDTO topologyCollector) {
        collector.setDevice_id(topologyCollector.getDeviceId());
        collector.setType(topologyCollector.getType());
        collector.setName(topologyCollector.getUiName());
        collector.setBackup_collector_id(topologyCollector.getBackupId());
        collector.setOper(topologyCollector.getOperational());
        collector.setAdmin(topologyCollector.getAdministrator());
        collector.setCollectMode(topologyCollector.getCollectMode());
        collector.setRoutingEn(topologyCollector.getRoutingEn());
        collector.setProfileName(topologyCollector.getProfileName());
        collector.setHaMode(topologyCollector.getHaMode());
        collector.setWidebandEnabled(topologyCollector.getWidebandEnabled());
        collector.setBucketTypesForCollection(topologyCollector.getBucketTypesForCollection());
        collector.setDmProfileEntity(topologyCollector.getDmProfileEntity());
        collector.setDmProfileEntities(topologyCollector.getDmProfileEntities());
    }

    /**
     * Only the device fields a collector DTO carries are copied, and the rest of the device DTO is
     * left as it was. This matters on modify, where the device is loaded first. The collector's
     * collect mode becomes the device's collection mode.
     */
    private static void setDeviceTopologyDTO(DeviceTopologyDTO device, CollectorTopologyDTO topologyCollector) {
        device.setUiName(topologyCollector.getUiName());
        device.setNetAddress(topologyCollector.getNetAddress());
        // An explicit MD type wins; otherwise it is derived from the collector type through
        // toMdType.
        device.setMdType(topologyCollector.getMdType() != null ? topologyCollector.getMdType() : toMdType(topologyCollector.getType()));
        device.setModelType(topologyCollector.getModelType());
        device.setSsl(topologyCollector.getSsl());
        device.setCollectionMode(topologyCollector.getCollectMode());
    }

    private static boolean isDataMediation(CollectorTopologyDTO collector) {
        // A null type counts as not data mediation.
        return collector.getType() != null && collector.getType().intValue() == CollectorTopologyDTO.TYPE_DATA_MEDIATION;
    }

    /**
     * The device the collector runs on is created first when the DTO names none, with its event
     * counters, and its configuration is read from the collector; a data mediation keeps its source
     * units, and with a full export an SMF gets its mediator configuration.
     */
    @Override
    public CollectorTopologyDTO createTopologyCollector(CollectorTopologyDTO topologyCollectorDTO, boolean fullExportRequired)
            throws TopologyException {
        // A host device is created only when the DTO names no device id. It goes through
        // createTopologyDevice, so it gets the defaults. When its MD type resolves to 0, it also
        // gets the network element treatment: SNMP version read, configuration read and default
        // policy.
        DeviceTopologyDTO device = null;
        if (topologyCollectorDTO.getDeviceId() == null) {
            device = new DeviceTopologyDTO();
            setDeviceTopologyDTO(device, topologyCollectorDTO);
            device.setOperational(topologyCollectorDTO.getOperational());
            // The device type defaults to DEVICE_TYPE_COLLECTOR here, before createTopologyDevice
            // could default it to DEVICE_TYPE_NE.
            device.setDeviceType(topologyCollectorDTO.getDeviceType() != null ? topologyCollectorDTO.getDeviceType()
                    : Integer.valueOf(DEVICE_TYPE_COLLECTOR));
            device = createTopologyDevice(device);
            // The new device id is written back into the caller's DTO, and setCollectorDTO then
            // copies it onto the collector.
            topologyCollectorDTO.setDeviceId(device.getId());
        }
        CollectorDTO collector = new CollectorDTO();
        setCollectorDTO(collector, topologyCollectorDTO);
        // Only the id of the added collector is kept; the full result is re-read from the store at
        // the end.
        Integer collectorId = collectorController.addCollector(collector).getId();
        // These steps run only for a host device created in this call, and only after the
        // collector row has been added.
        if (device != null) {
            new DeviceHelper().findOrCreateNewEventCounterByDeviceId(device.getId());
            new ConfigurationHelper().setConfFromCollectorToDB(device.getId(), device.getSoftVersion(),
                    ConfigurationDTOConstants.REMOVE_AND_SET_CONF_TYPE_ADD_DEVICE);
        }
        // For a data mediation the source unit list is dereferenced, so it must not be null there.
        // An empty list skips the call, and the HashSet drops units that are equal to one another.
        if (isDataMediation(topologyCollectorDTO) && !topologyCollectorDTO.getSourceUnits().isEmpty()) {
            new DmConfigHelper().addSourceUnits(collectorId, new HashSet<SourceUnitData>(topologyCollectorDTO.getSourceUnits()));
        }
        // A null type or any non-SMF type skips the mediator sync.
        if (fullExportRequired && topologyCollectorDTO.getType() != null
                && topologyCollectorDTO.getType().intValue() == CollectorTopologyDTO.TYPE_SMF) {
            syncMediator(collectorId, null);
        }
        // Re-read deep through the entity manager, so the caller sees the stored values.
        return getTopologyCollector(collectorId);
    }

    @Override
    public CollectorTopologyDTO modifyTopologyCollector(CollectorTopologyDTO topologyCollectorDTO) throws TopologyException {
        DeviceHelper deviceHelper = new DeviceHelper();
        // The device is loaded before being changed, so fields the collector DTO does not carry
        // keep their stored values. The device is written before the collector.
        DeviceTopologyDTO device = deviceHelper.getTopologyDeviceDTO(topologyCollectorDTO.getDeviceId());
        setDeviceTopologyDTO(device, topologyCollectorDTO);
        deviceHelper.modifyTopologyDeviceDTO(device, true);

        // The stored collector is loaded and then overwritten field by field, so any field
        // setCollectorDTO does not touch keeps its stored value.
        CollectorDTO collector = collectorController.findCollectorByPk(topologyCollectorDTO.getId(), true);
        setCollectorDTO(collector, topologyCollectorDTO);
        collectorController.modifyCollector(collector);
        if (isDataMediation(topologyCollectorDTO)) {
            DmConfigHelper dmConfigHelper = new DmConfigHelper();
            // Source units are replaced as a whole: all are removed and the DTO's list added back.
            // An empty list therefore clears them, and a null list makes the HashSet constructor
            // throw.
            dmConfigHelper.removeSourceUnits(topologyCollectorDTO.getId());
            dmConfigHelper.addSourceUnits(topologyCollectorDTO.getId(), new HashSet<SourceUnitData>(topologyCollectorDTO.getSourceUnits()));
        }
        return getTopologyCollector(topologyCollectorDTO.getId());
    }

    /**
     * Removes the collector and the device it runs on.
     */
    @Override
    public void removeTopologyCollector(CollectorTopologyDTO topologyCollector) throws TopologyException {
        if (isDataMediation(topologyCollector)) {
            new DmConfigHelper().removeSourceUnits(topologyCollector.getId());
        }
        // The order is source units, then the collector's connection pool on the host device, then
        // the collector row, and the host device last. The MD type comes from the caller's DTO,
        // not from the store.
        collectorController.terminateCollectorDBCP(topologyCollector.getDeviceId(), topologyCollector.getMdType());
        collectorController.deleteCollector(topologyCollector.getId());
        new DeviceHelper().removeTopologyDeviceDTO(topologyCollector.getDeviceId());
    }

    /**
     * The first collector of the unit's devices that is operational; null when none is.
     */
    @Override
    public CollectorTopologyDTO getActiveTopologyCollector(RedundantUnitDTO redundantUnit) throws TopologyException {
        // Units are walked in their device order, and the first operational collector found wins.
        // The DTO returned is shallow.
        for (RedundantToDeviceDTO unitToDevice : redundantUnit.getUnitToDevices()) {
            for (Object entity : manager.createNamedQuery("Collector.findCollectorsByDeviceId")
                    .setParameter(1, unitToDevice.getDeviceId()).getResultList()) {
                CollectorEntity collector = (CollectorEntity) entity;
                if (DTOConstants.OPERATION_ON.equals(collector.getOper())) {
                    return toCollectorTopologyDTO(collector, false);
                }
            }
        }
        return null;
    }

    private HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getCollectorsWithDevices(
            Collection<CollectorTopologyDTO> collectors) {
        // Keys are collector DTOs, so lookups in the map depend on CollectorTopologyDTO's equals
        // and hashCode. Each collector costs one device query.
        HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> ret = new HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>();
        DeviceHelper deviceHelper = new DeviceHelper();
        for (CollectorTopologyDTO collector : collectors) {
            ret.put(collector, deviceHelper.getAllCollectorTopologyDevices(collector.getId()));
        }
        return ret;
    }

    @Override
    public HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getTopologyCollectorEntriesEnc() throws TopologyException {
        // Collectors are loaded deep, and each is paired with all the devices it collects.
        return getCollectorsWithDevices(getTopologyCollectorEntries(true));
    }

    @Override
    public Collection<TopologyUnitDTO> getCollectorsGroups(Integer groupId) throws TopologyException {
        // groupId is passed on as a unit type, not a unit id, so the result holds every unit of
        // that type.
        return getTopologyUnitsByCollectorUnitType(groupId);
    }

    /**
     * The collectors running on the devices of the group (a redundant unit of the given unit type),
     * each with the devices it collects; empty when the group is not of that type.
     */
    @Override
    public HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getGroupCollectors(Integer groupId, Integer collectorModelType)
            throws TopologyException {
        // A missing unit, a null unit type or a missing device list also gives an empty map rather
        // than an error.
        RedundantUnitDTO unit = new RedundantHelper().getRedundantUnitByPrimaryKey(groupId);
        Collection<CollectorTopologyDTO> collectors = new ArrayList<CollectorTopologyDTO>();
        if (unit != null && unit.getType() != null && unit.getType().equals(collectorModelType) && unit.getUnitToDevices() != null) {
            for (RedundantToDeviceDTO unitToDevice : unit.getUnitToDevices()) {
                // Every collector on every device of the unit is added, deep, whatever the
                // collector's own type.
                collectors.addAll(toCollectorTopologyDTOs(manager.createNamedQuery("Collector.findCollectorsByDeviceId")
                        .setParameter(1, unitToDevice.getDeviceId()).getResultList(), true));
            }
        }
        return getCollectorsWithDevices(collectors);
    }

    @Override
    public HashMap<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> getGroupCollectors(Integer groupId)
            throws TopologyException {
        HashMap<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> ret =
                new HashMap<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>>();
        // Here groupId is a unit type. Each unit of that type is loaded again by id inside the
        // two-argument overload, and the result is keyed by unit id.
        for (RedundantUnitDTO unit : new RedundantHelper().getRedundantUnitsByType(groupId)) {
            ret.put(unit.getId(), getGroupCollectors(unit.getId(), groupId));
        }
        return ret;
    }

    @Override
    public HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getGroupMediators(Integer groupId) throws TopologyException {
        // Mediators are the collectors found on the devices of a unit of the SMP type.
        return getGroupCollectors(groupId, RedundantUnitType.SMP.getId());
    }

    @Override
    public Map<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> getAllGroupMediators() throws TopologyException {
        return getGroupCollectors(RedundantUnitType.SMP.getId());
    }

    @Override
    public Collection<CollectorTopologyDTO> getBiGroupCollectors(Integer groupId) throws TopologyException {
        // Only the collectors are kept; the device lists built for them are discarded.
        return new ArrayList<CollectorTopologyDTO>(getGroupCollectors(groupId, RedundantUnitType.BI.getId()).keySet());
    }

    @Override
    public List<SourceUnitData> findSourceUnitsByDataMediation(Integer collectorId) {
        return new ArrayList<SourceUnitData>(new DmConfigHelper().getSourceUnits(collectorId));
    }

    // ------------------------------------------------------------------ mediators

    private RedundantUnitDTO getSmpUnit(Integer deviceId) {
        // A device can belong to several units; only its unit of the SMP type is asked for.
        return new RedundantHelper().getRedundantUnitByDeviceAndUnitType(deviceId, RedundantUnitType.SMP.getId());
    }

    /**
     * The network domains and routing data of the mediator's SMP unit are put in its SMF.
     */
    @Override
    public void syncMediatorDomains(Integer mediatorId) throws TopologyException {
        // An unknown mediator id fails before anything is sent. The host device id serves both as
        // the device argument and for the SMP unit lookup.
        CollectorTopologyDTO mediator = getTopologyCollector(mediatorId);
        if (mediator == null) {
            throw new TopologyException("Mediator " + mediatorId + " does not exist");
        }
        new NetworkDomainHelper().clearAndPutNetworkDomainsAndRoutingDataToSMP(mediator.getDeviceId(), mediatorId,
                getSmpUnit(mediator.getDeviceId()));
    }

    @Override
    public void syncMediator(Integer mediatorId) throws TopologyException {
        syncMediator(mediatorId, null);
    }

    /**
     * The service plans (and quota) go to the mediator, a data mediation gets its configuration,
     * and the mediator's domains are synced. The server data is read from smfParams when given.
     */
    @Override
    public void syncMediator(Integer mediatorId, SyncSmfParamsEntity smfParams) {
        CollectorTopologyDTO mediator = getTopologyCollector(mediatorId);
        if (mediator == null) {
            throw new TopologyException("Mediator " + mediatorId + " does not exist");
        }
        // Service plans go only when TopologyUtil says the mediator's MD type includes SMF.
        // smfParams may be null, as the one-argument overload and the internal callers pass it.
        if (TopologyUtil.isMdTypeIncludesSMF(mediator.getMdType())) {
            new ServicePlanHelper().checkAndSyncRulesOfServicePlan(mediator.getDeviceId(), mediator.getNetAddress(), smfParams);
        }
        if (isDataMediation(mediator)) {
            new DmConfigHelper().syncDm(mediatorId);
        }
        // Domains are synced for every mediator whatever its type; this loads the collector a
        // second time.
        syncMediatorDomains(mediatorId);
    }

    /**
     * The argument is the changed network element: the SMPs of the units that route it get their
     * domains again.
     */
    @Override
    public void syncMediatorDueToDeviceChanges(Integer neDeviceId) throws TopologyException {
        RedundantHelper redundantHelper = new RedundantHelper();
        // Each unit that routes the network element is loaded, and every device in it is checked
        // for a collector. A unit id that loads nothing, or a unit without devices, is skipped.
        for (Integer unitId : new NetworkDomainHelper().getRedundantUnitIdsByDeviceId(neDeviceId)) {
            RedundantUnitDTO unit = redundantHelper.getRedundantUnitByPrimaryKey(unitId);
            if (unit == null || unit.getUnitToDevices() == null) {
                continue;
            }
            for (RedundantToDeviceDTO unitToDevice : unit.getUnitToDevices()) {
                // At most one collector id comes back per device, so only that collector of the
                // device has its domains synced.
                Integer collectorId = collectorController.findCollectorIdByDeviceId(unitToDevice.getDeviceId());
                if (collectorId != null) {
                    syncMediatorDomains(collectorId);
                }
            }
        }
    }

    // ------------------------------------------------------------------ topology units

    private TopologyUnitDTO toTopologyUnitDTO(RedundantUnitDTO collectorUnit) {
        TopologyUnitDTO unit = new TopologyUnitDTO();
        unit.setCollectorUnit(collectorUnit);
        // The network element units are those whose device unit id points at this collector unit.
        unit.setNeUnits(new RedundantHelper().getRedundantUnitsByDeviceUnitId(collectorUnit.getId()));
        return unit;
    }

    private Collection<TopologyUnitDTO> toTopologyUnitDTOs(Collection<RedundantUnitDTO> collectorUnits) {
        Collection<TopologyUnitDTO> ret = new ArrayList<TopologyUnitDTO>();
        // A null collection converts to an empty one.
        if (collectorUnits != null) {
            for (RedundantUnitDTO collectorUnit : collectorUnits) {
                ret.add(toTopologyUnitDTO(collectorUnit));
            }
        }
        return ret;
    }

    /**
     * Null when there is no such unit.
     */
    @Override
    public TopologyUnitDTO getTopologyUnitDTO(Integer topologyId) throws TopologyException {
        RedundantUnitDTO collectorUnit = new RedundantHelper().getRedundantUnitByPrimaryKey(topologyId);
        return collectorUnit == null ? null : toTopologyUnitDTO(collectorUnit);
    }

    @Override
    public Collection<TopologyUnitDTO> getTopologyUnitsByTypeList(Set<Integer> typeIds) throws TopologyException {
        return toTopologyUnitDTOs(new RedundantHelper().findRedundantUnitsByTypeList(typeIds));
    }

    /**
     * The unit (other than a network element unit) that the collector's device belongs to; null
     * when there is none.
     */
    @Override
    public TopologyUnitDTO getTopologyUnitByCollectorId(Integer collectorId) throws TopologyException {
        // The collector is loaded shallow only for its device id. The first unit of that device
        // whose type is set and is not DEVICE is returned, in the order the helper gives.
        CollectorDTO collector = collectorController.findCollectorByPk(collectorId, false);
        if (collector == null) {
            return null;
        }
        for (RedundantUnitDTO unit : new RedundantHelper().getRedundantUnitByDevice(collector.getDevice_id())) {
            if (unit.getType() != null && unit.getType().intValue() != RedundantUnitType.DEVICE.getId()) {
                return toTopologyUnitDTO(unit);
            }
        }
        return null;
    }

    @Override
    public TopologyUnitDTO getTopologyUnitByNameAndType(String name, Integer topologyType) throws TopologyException {
        RedundantUnitDTO collectorUnit = new RedundantHelper().findRedundantUnitByNameAndType(name, topologyType);
        return collectorUnit == null ? null : toTopologyUnitDTO(collectorUnit);
    }

    /**
     * The units holding the device, directly or by routing; a network element unit stands for the
     * collector unit it points at.
     */
    @Override
    public Collection<TopologyUnitDTO> getTopologyUnitsByDeviceId(Integer deviceId) throws TopologyException {
        RedundantHelper redundantHelper = new RedundantHelper();
        // A LinkedHashMap keyed by unit id drops duplicates while keeping first-seen order. A
        // device in two network element units that both point at collector unit 5 yields unit 5
        // once.
        Map<Integer, RedundantUnitDTO> collectorUnits = new LinkedHashMap<Integer, RedundantUnitDTO>();
        for (RedundantUnitDTO unit : redundantHelper.getRedundantUnitByDevice(deviceId)) {
            // A network element unit with no device unit id, or whose target does not load, is
            // dropped.
            if (unit.getType() != null && unit.getType().intValue() == RedundantUnitType.DEVICE.getId()) {
                RedundantUnitDTO collectorUnit = unit.getDeviceUnitId() == null ? null
                        : redundantHelper.getRedundantUnitByPrimaryKey(unit.getDeviceUnitId());
                if (collectorUnit != null) {
                    collectorUnits.put(collectorUnit.getId(), collectorUnit);
                }
            } else {
                // Units of any other type, a null type included, are kept as they are.
                collectorUnits.put(unit.getId(), unit);
            }
        }
        return toTopologyUnitDTOs(collectorUnits.values());
    }

    @Override
    public Collection<TopologyUnitDTO> getTopologyUnitsByCollectorUnitType(Integer collectorType) throws TopologyException {
        return toTopologyUnitDTOs(new RedundantHelper().getRedundantUnitsByType(collectorType));
    }

    @Override
    public Collection<TopologyUnitDTO> getTopologyUnitsByDeviceIdAndCollectorUnitType(Integer deviceId, Integer collectorType)
            throws TopologyException {
        // The result of getTopologyUnitsByDeviceId is filtered in place. collectorType must not be
        // null, since equals is called on it.
        Collection<TopologyUnitDTO> ret = getTopologyUnitsByDeviceId(deviceId);
        for (Iterator<TopologyUnitDTO> it = ret.iterator(); it.hasNext();) {
            if (!collectorType.equals(it.next().getCollectorUnit().getType())) {
                it.remove();
            }
        }
        return ret;
    }

    /**
     * The network element units of the given unit are pointed at the collector unit and saved;
     * units that left it are removed.
     */
    private void saveNeUnits(Integer collectorUnitId, Collection<RedundantUnitDTO> neUnits, Collection<RedundantUnitDTO> oldNeUnits) {
        // Old units are removed only when their id is not among the kept ones, so passing a null
        // new list removes every old unit, which removeTopologyUnitDTO relies on.
        RedundantHelper redundantHelper = new RedundantHelper();
        Set<Integer> keptIds = new HashSet<Integer>();
        if (neUnits != null) {
            for (RedundantUnitDTO neUnit : neUnits) {
                // Every given unit is stamped with the collector unit id before saving. Units
                // without an id are created, and the others are modified and remembered. For
                // example, with old units 4 and 7 and new units 7 and one without an id: 7 is
                // modified, the new one created, and 4 removed.
                neUnit.setDeviceUnitId(collectorUnitId);
                if (neUnit.getId() == null) {
                    redundantHelper.createRedundantUnit(neUnit);
                } else {
                    redundantHelper.modifyRedundantUnit(neUnit);
                    keptIds.add(neUnit.getId());
                }
            }
        }
        if (oldNeUnits != null) {
            for (RedundantUnitDTO oldNeUnit : oldNeUnits) {
                if (!keptIds.contains(oldNeUnit.getId())) {
                    redundantHelper.removeRedundantUnit(oldNeUnit.getId());
                }
            }
        }
    }

    /**
     * With a full export, each mediator of the unit is synced.
     */
    private void exportUnit(TopologyUnitDTO unit) {
        // A unit without devices has nothing to sync.
        if (unit.getCollectorUnit().getUnitToDevices() == null) {
            return;
        }
        for (RedundantToDeviceDTO unitToDevice : unit.getCollectorUnit().getUnitToDevices()) {
            // Only the SMF collectors of each device are synced, with no server data.
            for (CollectorDTO collector : collectorController.findCollectorsByTypeAndDeviceId(CollectorDTO.TYPE_SMF,
                    unitToDevice.getDeviceId(), false)) {
                syncMediator(collector.getId(), null);
            }
        }
    }

    @Override
    public TopologyUnitDTO createTopologyUnitDTO(TopologyUnitDTO topologyDTO, boolean fullExportRequired) throws TopologyException {
        // The collector unit is created first, so its new id can be given to the network element
        // units.
        RedundantUnitDTO collectorUnit = new RedundantHelper().createRedundantUnit(topologyDTO.getCollectorUnit());
        saveNeUnits(collectorUnit.getId(), topologyDTO.getNeUnits(), null);
        TopologyUnitDTO created = getTopologyUnitDTO(collectorUnit.getId());
        // The unit is re-read and handed to the collector controller with an empty TopologyUnitDTO
        // as the previous state, since nothing existed before this call.
        collectorController.modifyTopologyUnit(new TopologyUnitDTO(), created);
        if (fullExportRequired) {
            // The export uses the re-read unit, so it sees the devices as stored.
            exportUnit(created);
        }
        return created;
    }

    @Override
    public TopologyUnitDTO modifyTopologyUnitDTO(TopologyUnitDTO topologyDTO) throws TopologyException {
        return modifyTopologyUnitDTO(topologyDTO, false);
    }

    @Override
    public TopologyUnitDTO modifyTopologyUnitDTO(TopologyUnitDTO unitDTO, boolean fullExportRequired) {
        Integer unitId = unitDTO.getCollectorUnit().getId();
        // The old state is read before anything is written. It supplies the network element units
        // to compare against and the before-image for the collector controller. A unit that does
        // not load is treated as empty on both counts.
        TopologyUnitDTO oldUnit = getTopologyUnitDTO(unitId);
        new RedundantHelper().modifyRedundantUnit(unitDTO.getCollectorUnit());
        saveNeUnits(unitId, unitDTO.getNeUnits(), oldUnit == null ? null : oldUnit.getNeUnits());
        TopologyUnitDTO modified = getTopologyUnitDTO(unitId);
        collectorController.modifyTopologyUnit(oldUnit == null ? new TopologyUnitDTO() : oldUnit, modified);
        if (fullExportRequired) {
            exportUnit(modified);
        }
        return modified;
    }

    @Override
    public void removeTopologyUnitDTO(TopologyUnitDTO topologyCollector) throws TopologyException {
        // The unit is reloaded by id, so its network element units come from the store, not from
        // the caller; an unknown id is ignored.
        Integer unitId = topologyCollector.getCollectorUnit().getId();
        TopologyUnitDTO unit = getTopologyUnitDTO(unitId);
        if (unit == null) {
            return;
        }
        // The collector controller is told first, then all the network element units are removed,
        // and the collector unit itself last.
        collectorController.removeTopologyUnit(unit);
        saveNeUnits(unitId, null, unit.getNeUnits());
        new RedundantHelper().removeRedundantUnit(unitId);
    }

    // ------------------------------------------------------------------ file listeners

    private void registerFolderListener(String folderName, WatchServiceListener listener) {
        // The folder sits under the directory given by the jboss.server.base.dir system property.
        // That property must be set, because Paths.get does not accept a null first part.
        Path folder = Paths.get(System.getProperty("jboss.server.base.dir"), folderName);
        try {
            // createDirectories succeeds when the folder already exists. An IOException here is
            // logged and not rethrown, so the caller is not told that the listener was not
            // registered.
            Files.createDirectories(folder);
            WatchServiceMgr.getInstance().register(folder, listener);
            LogUtils.debug(getClass(), "Register folder " + folder);
        } catch (IOException e) {
            LogUtils.error(getClass(), "Cannot register folder " + folder + " with watch service!", e);
        }
    }

    @Override
    public void registerSmartEngageFileChangeListener() {
        registerFolderListener(SmartEngageConstants.ARCHIVE_FOLDER, new SmartEngageChangeFileListener());
    }

    @Override
    public void registerSgSubnetMapFileChangeListener() {
        registerFolderListener(SubnetMapConstants.SG_SUBNET_MAPPING_FOLDER, new SubnetMapFileListener());
    }

    // ------------------------------------------------------------------ SG groups

    private static SGGroup toSGGroup(PolicyDistributionGroupEntity entity) {
        // Only device ids are kept from the members, and duplicates collapse in the set.
        SGGroup group = new SGGroup();
        group.setId(entity.getId());
        group.setName(entity.getName());
        group.setDescription(entity.getDescription());
        Set<Integer> deviceIds = new HashSet<Integer>();
        for (PolicyDistributionGroupMemberEntity member : entity.getGroupDevices()) {
            deviceIds.add(member.getDeviceId());
        }
        group.setDeviceIds(deviceIds);
        return group;
    }

    private PolicyDistributionGroupEntity getGroupEntity(Integer groupId) throws TopologyException {
        // Unlike getSGGroup, a missing group is an error here.
        PolicyDistributionGroupEntity entity = manager.find(PolicyDistributionGroupEntity.class, groupId);
        if (entity == null) {
            throw new TopologyException("SG group " + groupId + " does not exist");
        }
        return entity;
    }

    private static void addMembers(PolicyDistributionGroupEntity entity, Set<Integer> deviceIds) {
        if (deviceIds == null) {
            return;
        }
        // Each id becomes a new member entity linked both ways: the member points at the group and
        // is added to the group's collection. Ids are added without checking the current members.
        for (Integer deviceId : deviceIds) {
            PolicyDistributionGroupMemberEntity member = new PolicyDistributionGroupMemberEntity();
            member.setDeviceId(deviceId);
            member.setPolicyDistributionGroup(entity);
            entity.getGroupDevices().add(member);
        }
    }

    @Override
    public SGGroup addSGGroup(SGGroupState state) throws TopologyException {
        PolicyDistributionGroupEntity entity = new PolicyDistributionGroupEntity();
        entity.setName(state.getName());
        entity.setDescription(state.getDescription());
        addMembers(entity, state.getDeviceIds());
        // flush forces the insert within this call, so a database error surfaces here rather than
        // at commit.
        manager.persist(entity);
        manager.flush();
        return toSGGroup(entity);
    }

    @Override
    public SGGroup addSGGroup(SGGroupState state, Integer userId) throws TopologyException {
        // Logs who added the group, then delegates; the user id is used for nothing else.
        LogUtils.info(getClass(), "SG group " + state.getName() + " added by user " + userId);
        return addSGGroup(state);
    }

    /**
     * Added devices get the group's policy; removed devices that do not retain it get the default
     * policy.
     */
    @Override
    public SGGroup updateSGGroup(Integer groupId, SGGroupChanges changes) throws TopologyException {
        PolicyDistributionGroupEntity entity = getGroupEntity(groupId);
        // A null name or description leaves the stored value unchanged.
        if (changes.getName() != null) {
            entity.setName(changes.getName());
        }
        if (changes.getDescription() != null) {
            entity.setDescription(changes.getDescription());
        }
        Set<Integer> removedWithoutPolicy = new HashSet<Integer>();
        // The map's keys are the devices to remove, and each value says whether that device keeps
        // its policy. A null or false value puts the device on the default-policy list. For
        // example, {3: true, 5: null} removes both members, but only device 5 gets the default
        // policy. Keys that are not members are ignored.
        if (changes.getDeletedDeviceIdsToRetainPolicy() != null) {
            for (Iterator<PolicyDistributionGroupMemberEntity> it = entity.getGroupDevices().iterator(); it.hasNext();) {
                PolicyDistributionGroupMemberEntity member = it.next();
                Boolean retainPolicy = changes.getDeletedDeviceIdsToRetainPolicy().get(member.getDeviceId());
                if (changes.getDeletedDeviceIdsToRetainPolicy().containsKey(member.getDeviceId())) {
                    // The member is taken out of the collection and also deleted, so the managed
                    // group and the store agree before the flush.
                    it.remove();
                    manager.remove(member);
                    if (!Boolean.TRUE.equals(retainPolicy)) {
                        removedWithoutPolicy.add(member.getDeviceId());
                    }
                }
            }
        }
        // Additions come after removals, so an id that is both removed and added ends up a member
        // again.
        addMembers(entity, changes.getAddedDeviceIds());
        // Flushed so the membership changes are written before the policy exports below.
        manager.flush();

        PolicyHelper policyHelper = new PolicyHelper();
        if (changes.getAddedDeviceIds() != null && !changes.getAddedDeviceIds().isEmpty()) {
            // Added devices get a policy only when the group has an active one; otherwise nothing
            // is sent to them.
            Integer activePolicyId = policyHelper.getSGGroupActivePolicyId(groupId);
            if (activePolicyId != null) {
                policyHelper.exportPolicyToSGGroupAddedDevices(groupId, activePolicyId, changes.getAddedDeviceIds());
            }
        }
        if (!removedWithoutPolicy.isEmpty()) {
            // Removed devices are loaded as DTOs and put in a HashSet, which drops duplicates by
            // the DTO's equals.
            policyHelper.exportDefaultPolicyToDevices(new HashSet<DeviceTopologyDTO>(new DeviceHelper().getTopologyDevicesDTO(removedWithoutPolicy)));
        }
        // Built from the managed entity, so it shows the name, description and members after all
        // the changes.
        return toSGGroup(entity);
    }

    @Override
    public SGGroup updateSGGroup(Integer groupId, SGGroupChanges changes, Integer userId) throws TopologyException {
        LogUtils.info(getClass(), "SG group " + groupId + " updated by user " + userId);
        return updateSGGroup(groupId, changes);
    }

    @Override
    public void deleteSGGroup(Integer groupId, boolean fullExportRequired) throws TopologyException {
        PolicyDistributionGroupEntity entity = getGroupEntity(groupId);
        // Member ids are taken before the entity is removed. When a full export is asked for, each
        // former member gets one after its membership is gone within the same transaction.
        Set<Integer> deviceIds = toSGGroup(entity).getDeviceIds();
        manager.remove(entity);
        if (fullExportRequired) {
            for (Integer deviceId : deviceIds) {
                fullExport(deviceId);
            }
        }
    }

    @Override
    public Set<SGGroup> getSGGroups() throws TopologyException {
        Set<SGGroup> ret = new HashSet<SGGroup>();
        // Returned as a set, so order is lost and groups equal by SGGroup's equals collapse into
        // one.
        for (Object entity : manager.createNamedQuery("PolicyDistributionGroupEntity.getAllGroups").getResultList()) {
            ret.add(toSGGroup((PolicyDistributionGroupEntity) entity));
        }
        return ret;
    }

    /**
     * Null when there is no such group.
     */
    @Override
    public SGGroup getSGGroup(Integer groupId) throws TopologyException {
        PolicyDistributionGroupEntity entity = manager.find(PolicyDistributionGroupEntity.class, groupId);
        return entity == null ? null : toSGGroup(entity);
    }

    @Override
    public SGGroup getSGGroupByName(String groupName) throws TopologyException {
        // When several groups share the name, only the first match is returned.
        List<?> entities = manager.createNamedQuery("PolicyDistributionGroupEntity.getGroupByName").setParameter(1, groupName)
                .getResultList();
        return entities.isEmpty() ? null : toSGGroup((PolicyDistributionGroupEntity) entities.get(0));
    }

    @Override
    public boolean isDeviceInSGGroup(String deviceName) {
        // An unknown name gives false rather than an error.
        Integer deviceId = new DeviceHelper().findDeviceIdOrNullByUiName(deviceName);
        return deviceId != null && isDeviceInSGGroup(deviceId);
    }

    @Override
    public boolean isDeviceInSGGroup(Integer deviceId) {
        return getSGGroupIdByDeviceId(deviceId) != null;
    }

    /**
     * Null when the device is in no group.
     */
    @Override
    public Integer getSGGroupIdByDeviceId(Integer deviceId) {
        // A device with several member rows yields the group of the first row only.
        List<?> members = manager.createNamedQuery("PolicyDistributionGroupMemberEntity.getMembersByDeviceId")
                .setParameter(1, deviceId).getResultList();
        return members.isEmpty() ? null : ((PolicyDistributionGroupMemberEntity) members.get(0)).getPolicyDistributionGroup().getId();
    }
}
