/*
 * Client-side data source that fetches topology, policy tubes, catalogs and charging policy from
 * server helper classes. It converts the returned DTOs into client model objects through per-type
 * translators, and back again for create, update and delete calls. getChildren is the main entry
 * point: it maps a tree node's object type to the matching fetch method. Two instance maps cache
 * group-to-collector and group-to-mediator data; loadMaps fills them at construction, and they are
 * refreshed when the server reports a later last-change than the topology model. A third map,
 * filled during full topology loads, lets pipe and VC lookups skip server calls.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology;

import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.mobile.client.MobileHelper;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.client.common.utils.Demo;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.TubeQosData;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.policy.PolicyChange;
import com.brivilio.nms.client.data.policy.PolicyChangeList;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.policy.TubePath;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.Network;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.RedundantGroup;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.alert.AlertCounterTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.collector.ClearSeeBiGroupTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.collector.CollectorGroupTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.collector.CollectorTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.collector.MediatorGroupTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.cp.CPTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.device.DeviceTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.mobile.MobileTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.service.ServiceLibraryTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.DataNode2TubeDtoTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.TubeTranslatorFactory;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.TubeTranslatorI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.datasrc.spec.topology.DataSrcI;
import com.brivilio.nms.client.model.cp.CostComparator;
import com.brivilio.nms.client.model.topology.CatalogCounters;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.policy.chargingpolicy.client.ChargingPolicyHelper;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.SGGroupChanges;
import com.brivilio.nms.topology.dto.SGGroupState;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.topology.exception.TopologyException;
import com.brivilio.nms.websafe.client.WebsafeFilterCatalogHelper;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Retrieves topological data (devices, lines, vcs) from Server Side
 * and translates them to client's entities.
 */
public class DataSrc implements DataSrcI {

    /**
     * Cache keyed by collector group id; each value maps a collector DTO to the device DTOs it
     * serves. loadMaps fills it only while it is empty. refetchGroupCollectorsInMapIfNeeded
     * replaces single group entries when the server copy is newer. getGroupCollectorsFromMap reads
     * it and falls back to a direct server call, without storing the result, when a group id is
     * absent.
     */
    private HashMap<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> groupCollectorsMap =
            new HashMap<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>>();
    /**
     * Same shape as the collector cache but for mediator groups. getGroupMediatorsFromMap stores
     * any group it has to fetch on a miss, so this map also grows lazily after construction.
     */
    private Map<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> groupMediatorsMap =
            new HashMap<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>>();
    /**
     * Child-tube cache keyed by a device, line or pipe model object, holding that node's child
     * DTOs. A lookup hits only when the parent later passed to getPipes or getVcs is equal, under
     * its equals and hashCode, to the key translated in fillChildMap. Entries are overwritten per
     * key and never removed here.
     */
    private HashMap<TopologyObjI, Collection<TubeDTO>> childsMap = new HashMap<TopologyObjI, Collection<TubeDTO>>();

    /**
     * Populates both group caches as soon as the object exists. A server failure is only logged
     * inside loadMaps, so construction never fails because of it and the maps stay empty.
     */
    public DataSrc() {
        loadMaps();
    }

    @Override
    public void loadMaps() {

        // Each map is fetched only while it is empty, so a second call after a successful first
        // load does no server work for that map.
        TopologyHelper collectorTopologyHelper = new TopologyHelper();
        try {
            LogUtils.info(getClass(), "in loadMaps");

            if (groupCollectorsMap.isEmpty()) {
                LogUtils.info(getClass(), "before: collection = collectorTopologyHelper.getGroupCollectors() - all - from constructor");
                // Passing only the unit type id asks for every collector group at once.
                // getGroupCollectorsMap instead passes a single group id as well.
                groupCollectorsMap = collectorTopologyHelper.getGroupCollectors(RedundantUnitType.COLLECTOR.getId());
                LogUtils.info(getClass(), "after: collection = collectorTopologyHelper.getGroupCollectors() - all - from constructor");
            }

            if (groupMediatorsMap.isEmpty()) {
                LogUtils.info(getClass(), "before: collection = collectorTopologyHelper.getGroupMediators() - all - from constructor");
                // Mediators come from a separate all-groups call that takes no type id.
                groupMediatorsMap = collectorTopologyHelper.getAllGroupMediators();
                LogUtils.info(getClass(), "after: collection = collectorTopologyHelper.getGroupMediators() - all - from constructor");
            }

            LogUtils.info(getClass(), "finish loadMaps");

        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getCollectors", e);
        }
    }

    @Override
    public SgGroup[] getSgGroups() throws DataSrcException {
        // Returns an empty array rather than null when the server has no SG groups, so callers can
        // test the length directly.
        Set<SGGroup> sgGroups = new TopologyHelper().getSGGroups();
        if (sgGroups.isEmpty()) {
            return new SgGroup[0];
        }

        List<SgGroup> topologySgGroups = new ArrayList<>();
        for (SGGroup sgGroup : sgGroups) {
            try {
                // One device lookup per group. The first group whose devices cannot be resolved
                // aborts the whole method, so no partial group list is ever returned.
                List<Device> groupedDevices = getDevicesByIds(sgGroup.getDeviceIds());
                topologySgGroups.add(new SgGroup(sgGroup, groupedDevices));
            } catch (DataSrcException e) {
                final String errorMessage = "Failed to get grouped devices for group" + sgGroup.getName();
                LogUtils.error(getClass(), errorMessage, e);
                // The low-level error is logged with the group name but rethrown with a generic
                // message, wrapped in an NMSServerException cause.
                throw new DataSrcException("Failed to get grouped devices", new NMSServerException(e));
            }
        }

        return topologySgGroups.toArray(new SgGroup[0]);
    }

    @Override
    public Device[] getDevices() throws DataSrcException {

        // Returns every device known to the server, grouped or not. getUngrouppedDevices and
        // getChildren filter the result when SG groups exist.
        TopologyHelper deviceTopologyHelper = new TopologyHelper();
        Collection collection;
        try {
            LogUtils.debug(getClass(), "before: collection = deviceTopologyHelper.getTopologyDeviceEntries()");
            collection = deviceTopologyHelper.getTopologyDeviceEntries();
            LogUtils.debug(getClass(), "after: collection = deviceTopologyHelper.getTopologyDeviceEntries() collection.size=" + collection.size());
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getDevices", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        List<Device> list = new ArrayList<Device>();
        DeviceTranslator translator = new DeviceTranslator();

        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            // The helper returns a raw collection, so each element is cast. An element that is not
            // a DeviceTopologyDTO would raise ClassCastException here.
            DeviceTopologyDTO entryDTO = (DeviceTopologyDTO) iterator.next();

            // Devices built here do not get initCapability called, unlike getDevice and
            // getDevicesByIds. Capability checks on these objects see whatever the translator set.
            Device device = translator.dto2Device(entryDTO);

            list.add(device);
        }

        LogUtils.debug(getClass(), "timeTrace: has done translating devices..");
        Device[] res = new Device[list.size()];
        res = list.toArray(res);
        return res;
    }


    @Override
    public Tube[] getTubes(Device device, boolean getSecondary, boolean fullTopologyLoad) throws DataSrcException {

        // Builds a device's first tree level. Policy "0" is always fetched. With fullTopologyLoad
        // it is fetched with the last flag false and its child DTOs are cached through
        // fillChildMap; otherwise the flag is true. When getSecondary is set, policy "1" entries
        // are appended. For example, primary lines L1 and L2 plus a secondary line whose first
        // pipe has three VCs produce L1, L2 and those three VCs.
        PolicyHelper policyHelper = new PolicyHelper();
        Collection collection;
        try {
            LogUtils.debug(getClass(), "timeTrace: going to fetch lines from server..");
            if (fullTopologyLoad) {
                collection = policyHelper.getPolicyUsePolicyName(new Integer(device.getDeviceId()), "0", false);
                try {
                    // Cache filling is best-effort. Any exception is logged at debug level only,
                    // and getPipes and getVcs then fall back to the server for keys that are
                    // missing.
                    fillChildMap(device, collection);
                } catch (Exception e) {
                    LogUtils.debug(getClass(), "Cannot create childMap", e);
                }
            } else {
                collection = policyHelper.getPolicyUsePolicyName(new Integer(device.getDeviceId()), "0", true);
            }
            if (getSecondary) {
                Collection secCollection = policyHelper.getPolicyUsePolicyName(new Integer(device.getDeviceId()), "1", false);
                // Secondary entries are appended to the collection returned for the primary
                // policy, so both are walked by the single loop below.
                collection.addAll(secCollection);
            }
            LogUtils.debug(getClass(), "getLines() after  collection.size=" + collection.size());
        } catch (PolicyException e) {
            LogUtils.error(getClass(), "getLines() " + device.getDeviceId(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        List<Tube> list = new ArrayList<Tube>();
        TubeTranslatorFactory tubeTranslatorFactory = TubeTranslatorFactory.getInstance();
        TubeTranslatorI lineTranslator = tubeTranslatorFactory.getLineTranslator();
        TubeTranslatorI vcTranslator = tubeTranslatorFactory.getVcTranslator();

        // Iterating lines
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {

            TubeDTO tubeDTO = (TubeDTO) iterator.next();

            // Costs one extra server lookup per DTO. A line whose policy name is "1" is not shown
            // itself; it is replaced by the VCs of its first pipe.
            if (policyHelper.getPolicyNameByLineId(tubeDTO.getLine()).equals("1")) {
                TubeTranslatorI translator = vcTranslator;
                // getSecVCs throws if this line has no pipes or its first pipe has no VCs. That
                // aborts the whole tube list for the device.
                Collection secVCs = getSecVCs(tubeDTO);

                // Iterating VCs
                for (Iterator it = secVCs.iterator(); it.hasNext();) {
                    TubeDTO vc = (TubeDTO) it.next();
                    Tube tube = translator.dto2Tube(vc);
                    list.add(tube);
                }

            } else {
                TubeTranslatorI translator = lineTranslator;
                Tube tube = translator.dto2Tube(tubeDTO);
                list.add(tube);
            }
        }

        LogUtils.debug(getClass(), "timeTrace: has done translating lines..");
        Tube[] res = new Tube[list.size()];
        res = list.toArray(res);
        return res;
    }

    private void fillChildMap(Device device, Collection<TubeDTO> collection) throws DataSrcException {
        // Caches three levels for later tree expansion: the device maps to its lines, each line to
        // its pipes, and each pipe to its VCs. VCs are not descended into. An exception partway
        // through leaves the entries already stored in place; getTubes catches and logs it.
        TubeTranslatorFactory tubeTranslatorFactory = TubeTranslatorFactory.getInstance();
        TubeTranslatorI lineTranslator = tubeTranslatorFactory.getLineTranslator();
        TubeTranslatorI pipeTranslator = tubeTranslatorFactory.getPipeTranslator();
        childsMap.put(device, collection);

        // Iterating lines
        for (TubeDTO lineDto : collection) {
            // The translated line is used only as a map key. It must equal the Line that
            // getChildren later hands to getPipes for the cache to hit.
            Tube line = lineTranslator.dto2Tube(lineDto);
            TubeDTO[] lineChild = lineDto.getChildTubes();
            childsMap.put(line, Arrays.asList(lineChild));
            // Iterating pipes
            for (TubeDTO pipeDto : lineChild) {
                Tube pipe = pipeTranslator.dto2Tube(pipeDto);
                TubeDTO[] pipeChild = pipeDto.getChildTubes();
                childsMap.put(pipe, Arrays.asList(pipeChild));
            }

        }
    }

    @Override
    public Tube[] getPipes(TopologyObjI parentLine, int deviceId, int lineId,
                           boolean fullTopologyLoad) throws DataSrcException {

        // Uses cached child DTOs only when both fullTopologyLoad is set and fillChildMap stored an
        // entry for this exact parent; anything else goes to the server. parentLine serves only as
        // the cache key, and deviceId and lineId drive the server call.
        PolicyHelper policyHelper = new PolicyHelper();
        Collection collection;
        try {
            Collection<TubeDTO> pipeDtos = childsMap.get(parentLine);
            if (fullTopologyLoad && pipeDtos != null) {
                collection = pipeDtos;
            } else {
                LogUtils.debug(getClass(), "timeTrace: going to fetch pipes from server..");
                // The second argument is passed as null, and the final true matches the flag used
                // by the non-full tube fetch.
                collection = policyHelper.getPipes(
                        new Integer(deviceId), null,
                        new Integer(lineId),
                        true);
                LogUtils.debug(getClass(), "timeTrace: has done fetching pipes from server..");
            }

        } catch (PolicyException e) {
            LogUtils.error(getClass(), "getPipes() " + deviceId + "," + lineId, e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        List<Tube> list = new ArrayList<Tube>();

        // All children of a line are translated with the pipe translator, whether they came from
        // the cache or the server.
        TubeTranslatorI translator = TubeTranslatorFactory.getInstance().getPipeTranslator();
        // Iterating pipes
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            TubeDTO tubeDTO = (TubeDTO) iterator.next();

            Tube pipe = translator.dto2Tube(tubeDTO);
            list.add(pipe);
        }

        LogUtils.debug(getClass(), "timeTrace: has done translating pipses..");
        Tube[] res = new Tube[list.size()];
        res = list.toArray(res);
        return res;
    }

    @Override
    public Tube[] getVcs(
            TopologyObjI parentPipe,
            int deviceId, int lineId, int pipeId, boolean fullTopologyLoad) throws DataSrcException {

        // Same cache-or-server choice as getPipes, one level lower: a pipe's cached VC DTOs are
        // used only under fullTopologyLoad and only on a cache hit.
        PolicyHelper policyHelper = new PolicyHelper();
        Collection collection;
        try {
            Collection<TubeDTO> vcDtos = childsMap.get(parentPipe);
            if (fullTopologyLoad && vcDtos != null) {
                collection = vcDtos;
            } else {
                LogUtils.debug(getClass(), "timeTrace: going to fetch VCs from server..");
                collection = policyHelper.getVcs(
                        new Integer(deviceId),
                        null,
                        new Integer(lineId),
                        new Integer(pipeId),
                        true);
                LogUtils.debug(getClass(), "timeTrace: has done fetching VCs from server..");
            }

        } catch (PolicyException e) {
            LogUtils.error(getClass(), "getVcs() " + deviceId + "," + lineId + "," + pipeId, e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        List<Tube> list = new ArrayList<Tube>();

        // Children of a normal pipe are translated as VCs; service-plan pipes are routed to
        // getSpApplications by getChildren instead.
        TubeTranslatorI translator = TubeTranslatorFactory.getInstance().getVcTranslator();
        // Iterating VCs
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            TubeDTO tubeDTO = (TubeDTO) iterator.next();

            Tube vc = translator.dto2Tube(tubeDTO);
            list.add(vc);
        }

        LogUtils.debug(getClass(), "timeTrace: has done translating VCs..");
        Tube[] res = new Tube[list.size()];
        res = list.toArray(res);
        return res;
    }

    // Service Plan applications under a pipe
    public Tube[] getSpApplications(int deviceId, int lineId, int pipeId) throws DataSrcException {

        // Issues the same server call as getVcs but never consults the child cache. It translates
        // the results with the VC-application translator, so children of a pipe carrying a service
        // plan id appear as application tubes.
        PolicyHelper policyHelper = new PolicyHelper();
        Collection collection;
        try {
            collection = policyHelper.getVcs(
                    new Integer(deviceId),
                    null,
                    new Integer(lineId),
                    new Integer(pipeId),
                    true);
        } catch (PolicyException e) {
            LogUtils.error(getClass(), "getSpApplications() " + deviceId + "," + lineId + "," + pipeId, e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        List<Tube> list = new ArrayList<Tube>();

        TubeTranslatorI translator = TubeTranslatorFactory.getInstance().getVcAppTranslator();
        // Iterating VCs
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            TubeDTO tubeDTO = (TubeDTO) iterator.next();
            Tube vc = translator.dto2Tube(tubeDTO);
            list.add(vc);
        }

        Tube[] res = new Tube[list.size()];
        res = list.toArray(res);
        return res;
    }

    private ArrayList<Collector> getAllCollectors() throws DataSrcException {
        // Fetches every collector with its device DTOs in one server call and builds Collector
        // objects with deduplicated device lists. Each call hits the server again; the group
        // caches are not consulted.
        TopologyHelper collectorTopologyHelper = new TopologyHelper();
        HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> collection;
        try {
            LogUtils.debug(getClass(), "before: collection = collectorTopologyHelper.getTopologyCollectorEntries()");
            // The helper returns a map from collector DTO to its device DTOs, so collectors are
            // read from the key set and devices from each value.
            collection =  collectorTopologyHelper.getTopologyCollectorEntriesEnc();
            LogUtils.debug(getClass(), "after: collection = collectorTopologyHelper.getTopologyCollectorEntries()");
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getCollectors", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        ArrayList<Collector> list = new ArrayList<Collector>();
        CollectorTranslator translator = new CollectorTranslator();

        for (Iterator iterator = collection.keySet().iterator(); iterator.hasNext();) {
            CollectorTopologyDTO entryDTO = (CollectorTopologyDTO) iterator.next();
            Collector collector = translator.dto2Collector(entryDTO);
            Collection<Device> devices = new ArrayList<Device>();
            DeviceTranslator deviceTranslator = new DeviceTranslator();
            for (Iterator deviceDTOsIter = collection.get(entryDTO).iterator(); deviceDTOsIter.hasNext();) {
                Device device = deviceTranslator.dto2Device((DeviceTopologyDTO) deviceDTOsIter.next());
                // Deduplication uses Device equals through contains, which is quadratic per
                // collector. For example, device DTOs A, A, B yield the list A, B.
                if (!devices.contains(device)) {
                    devices.add(device);
                }
            }
            collector.setDevices(devices);
            list.add(collector);
        }
        return list;
    }

    @Override
    public Integer getSystemDefaultCollectorId() throws DataSrcException {
        // Asks the server for its default collector using the arguments 0 and false as given.
        // Returns null rather than throwing when no default exists.
        CollectorManagerHelper helper = new CollectorManagerHelper();
        CollectorDTO dto = null;
        try {
            dto = helper.getDefaultCollector(0, false);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getSystemDefaultCollector", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        return (dto != null) ? dto.getId() : null;
    }

    @Override
    public Collector[] getUnGroupedCollectors() throws DataSrcException {
        // Both lists come from one server fetch, and the grouped list holds the same Collector
        // instances. removeAll therefore strips them regardless of how Collector defines equality
        // beyond identity.
        ArrayList<Collector> resList = getAllCollectors();
        ArrayList<Collector> groupedCollectorList = getGroupedCollectorArr(resList);
        resList.removeAll(groupedCollectorList);
        Collector[] collectors = new Collector[resList.size()];
        return resList.toArray(collectors);
    }

    @Override
    public Collector[] getGroupedCollectors() throws DataSrcException {
        // A collector linked from more than one redundant-unit device entry is added once per
        // link, so duplicates can appear here.
        ArrayList<Collector> list = getGroupedCollectorArr(getAllCollectors());
        Collector[] collectors = new Collector[list.size()];
        return list.toArray(collectors);
    }

    @Override
    public Device[] getUngrouppedDevices() throws DataSrcException {
        // Needs two server reads, the SG groups and the full device list. removeAll matches
        // devices from those different reads through Device equals. For example, devices 1, 2, 3
        // with one group holding device 2 return devices 1 and 3.
        SgGroup[] sgGroups = getSgGroups();
        if (sgGroups == null || sgGroups.length == 0) {
            return getDevices();
        }

        List<Device> grouppedDevices = new ArrayList<>();
        Stream.of(sgGroups).forEach(sgGroup ->
                grouppedDevices.addAll(sgGroup.getDevices()));

        List<Device> allDevices = new ArrayList<>(Arrays.asList(getDevices()));
        allDevices.removeAll(grouppedDevices);
        return allDevices.toArray(new Device[0]);
    }

    private ArrayList<Collector> getGroupedCollectorArr(ArrayList<Collector> allCollectors) throws DataSrcException {
        // Marks a collector as grouped when any redundant unit, of any type, links to a device id
        // equal to the collector's device id. Units with a null link list are skipped.
        RedundantHelper redundantHelper = new RedundantHelper();
        ArrayList<Collector> groupedCollectors = new ArrayList<>();
        // This call sits outside any try block, so whatever it throws propagates unchanged.
        Collection<RedundantUnitDTO> reduntUnitCollection = redundantHelper.getAllRedundantUnits();
        for (RedundantUnitDTO dto : reduntUnitCollection) {
            if (dto.getUnitToDevices() != null)
                for (RedundantToDeviceDTO redunt2DevDTO : dto.getUnitToDevices()) {
                    for (Collector collector : allCollectors) {
                        if (redunt2DevDTO.getDeviceId().equals(collector.getDeviceId())) {
                            groupedCollectors.add(collector);
                        }
                    }
                }
        }
        return groupedCollectors;
    }

    @Override
    public MediatorGroup[] getMediatorsGroups() throws DataSrcException {
        // Loads redundant units of the SMP type and converts each to a MediatorGroup, keeping the
        // server's order. Unlike collector groups, these do not refresh any cache.
        LogUtils.info(getClass(), "start - getMediatorsGroups() - client");

        MediatorGroupTranslator translator = new MediatorGroupTranslator();
        TopologyHelper topologytHelper = new TopologyHelper();
        Collection<TopologyUnitDTO> topologyUnitCollection = new ArrayList<TopologyUnitDTO>();
        List<MediatorGroup> list = new ArrayList<MediatorGroup>();
        try {
            LogUtils.info(getClass(), "start - getMediatorsGroups() - from server");
            topologyUnitCollection = topologytHelper.getCollectorsGroups(RedundantUnitType.SMP.getId());
            LogUtils.info(getClass(), "end - getMediatorsGroups() - from server");
        } catch (ConfigurationException e) {
            LogUtils.error(getClass(), "getCollectors", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        MediatorGroup mediatorGroup;
        for (Iterator iterator = topologyUnitCollection.iterator(); iterator.hasNext();) {
            TopologyUnitDTO entryDTO = (TopologyUnitDTO) iterator.next();
            mediatorGroup = translator.dto2MediatorGroup(entryDTO);
            list.add(mediatorGroup);
        }
        MediatorGroup[] mediatorsGroups = new MediatorGroup[list.size()];
        mediatorsGroups = list.toArray(mediatorsGroups);
        LogUtils.info(getClass(), "end - getMediatorGroups() - client");
        return mediatorsGroups;

    }

    public CollectorGroup[] getCollectorsGroups() throws DataSrcException {
        // Loads units of the COLLECTOR type. For each group it may also refresh that group's entry
        // in the collector cache when the server's last-change is newer than the topology model's.
        LogUtils.info(getClass(), "start - getCollectorGroups() - client");

        CollectorGroupTranslator translator = new CollectorGroupTranslator();
        TopologyHelper topologytHelper = new TopologyHelper();
        Collection<TopologyUnitDTO> topologyUnitCollection = new ArrayList<TopologyUnitDTO>();
        List<CollectorGroup> list = new ArrayList<CollectorGroup>();
        try {
            LogUtils.info(getClass(), "start - getCollectorGroups() - from server");
            topologyUnitCollection = topologytHelper.getCollectorsGroups(RedundantUnitType.COLLECTOR.getId());
            LogUtils.info(getClass(), "end - getCollectorGroups() - from server");
        } catch (ConfigurationException e) {
            LogUtils.error(getClass(), "getCollectors", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        CollectorGroup collectorGroup;
        for (Iterator iterator = topologyUnitCollection.iterator(); iterator.hasNext();) {
            TopologyUnitDTO entryDTO = (TopologyUnitDTO) iterator.next();
            collectorGroup = translator.dto2CollectorGroup(entryDTO);
            // Runs before the group is added to the result, so a later getGroupCollectorsFromMap
            // for this group sees fresh data.
            refetchGroupCollectorsInMapIfNeeded(collectorGroup);
            list.add(collectorGroup);
        }
        CollectorGroup[] collectorsGroups = new CollectorGroup[list.size()];
        collectorsGroups = list.toArray(collectorsGroups);
        LogUtils.info(getClass(), "end - getCollectorGroups() - client");
        return collectorsGroups;
    }

    private void refetchGroupCollectorsInMapIfNeeded(CollectorGroup collectorGroup) throws DataSrcException {
        // Does nothing for groups not already cached. Otherwise it compares the server's
        // last-change date, taken from the translated group, with the date the topology model
        // holds for the same id. It refetches only when both dates exist and the remote one is
        // strictly later: 10:05 against 10:00 refetches, while equal dates or a missing local date
        // do not.
        LogUtils.info(getClass(), "in refetchGroupCollectorsInMapIfNeeded, for collectorGroup " + collectorGroup.getName());
        Integer collectorGroupId = collectorGroup.getId();
        HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> map = groupCollectorsMap.get(collectorGroupId);
        if (map == null) return;

        try {
            Date remoteGroupLastChange = collectorGroup.getLastChange();
            Date localGroupLastChange = null;
            try {
                // Any problem reading the model is logged and leaves the local date null, which
                // suppresses the refetch.
                CollectorGroup[] groups = DataController.getInstance().getTopologyModel().getCollectorsGroups();
                for (CollectorGroup collGroup : groups) {
                    if (collGroup.getId().intValue() == collectorGroupId.intValue()) {
                        localGroupLastChange = collGroup.getLastChange();
                        break;
                    }
                }
            } catch (Throwable t) {
                LogUtils.error(getClass(), "could not obtain local collector group last-change", t);
            }

            boolean isRemoteLaterThanLocal = false;
            if (remoteGroupLastChange != null && localGroupLastChange != null) {
                if (remoteGroupLastChange.getTime() > localGroupLastChange.getTime()) {
                    isRemoteLaterThanLocal = true;
                }
            }

            if (isRemoteLaterThanLocal) {
                LogUtils.info(getClass(), "remote group last change is later than local for group Id = " + collectorGroupId + " refetching group collectors from server...");
                // Replaces only this group's entry; other groups in the cache are left untouched.
                map = getGroupCollectorsMap(collectorGroupId);
                groupCollectorsMap.put(collectorGroupId, map);
            }

        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getGroupCollectorsFromMap", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

    }

    public ClearSeeBiGroup[] getClearSeeBiGroups() throws DataSrcException {
        // Loads units of the BI type. Unlike the other group loaders it catches Throwable: an
        // NMSServerException is kept as the cause, while anything else is reduced to its message
        // appended to the generic error.
        LogUtils.info(getClass(), "start - getClearSeeBiGroups() - client");

        ClearSeeBiGroupTranslator translator = new ClearSeeBiGroupTranslator();
        TopologyHelper topologytHelper = new TopologyHelper();
        Collection<TopologyUnitDTO> topologyUnitCollection = new ArrayList<TopologyUnitDTO>();
        List<ClearSeeBiGroup> list = new ArrayList<ClearSeeBiGroup>();
        try {
            LogUtils.info(getClass(), "start - getClearSeeBiGroups() - from server");
            topologyUnitCollection = topologytHelper.getCollectorsGroups(RedundantUnitType.BI.getId());
            LogUtils.info(getClass(), "end - getClearSeeBiGroups() - from server");
        } catch (Throwable e) {
            LogUtils.error(getClass(), "getCollectors", e);
            if (e instanceof NMSServerException) {
                throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, (NMSServerException)e);
            } else {
                throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR + "; " + e.getMessage());
            }
        }

        ClearSeeBiGroup biGroup;
        for (Iterator iterator = topologyUnitCollection.iterator(); iterator.hasNext();) {
            TopologyUnitDTO entryDTO = (TopologyUnitDTO) iterator.next();
            biGroup = translator.dto2BiGroup(entryDTO);
            list.add(biGroup);
        }
        ClearSeeBiGroup[] biGroups = new ClearSeeBiGroup[list.size()];
        biGroups = list.toArray(biGroups);
        LogUtils.info(getClass(), "end - getClearSeeBiGroups() - client");
        return biGroups;
    }

    @Override
    public RedundantGroup[] getGroups() throws DataSrcException {
        // Concatenates three separately fetched arrays in the order collector, mediator, BI. With
        // lengths 2, 1 and 3, indices 0–1 come from collector groups, index 2 from mediator
        // groups, and 3–5 from BI groups. Index 4, for example, reads biGroups[4 − 2 − 1] =
        // biGroups[1].
        RedundantGroup[] collGroups = getCollectorsGroups();
        RedundantGroup[] mdGroups = getMediatorsGroups();
        RedundantGroup[] biGroups = getClearSeeBiGroups();

        RedundantGroup[] groups = new RedundantGroup[mdGroups.length + collGroups.length + biGroups.length];

        for (int i = 0; i < groups.length; i++) {
            if (i < collGroups.length) {
                groups[i] = collGroups[i];
            } else if (i < collGroups.length + mdGroups.length) {
                groups[i] = mdGroups[i - collGroups.length];
            } else {
                groups[i] = biGroups[i - collGroups.length - mdGroups.length];
            }
        }
        return groups;
    }

    private Collector[] getGroupUnits(int elementId, int type) throws DataSrcException {
        // Returns the collectors linked to one redundant unit of the given type and id. Each match
        // is moved onto the group path and gets its devices through setAssosiatedDevices, which
        // costs two further server calls per collector.
        ArrayList<Collector> groupMediators = new ArrayList<Collector>();
        ArrayList<Collector> allCollectors = getAllCollectors();

        RedundantHelper redundantHelper = new RedundantHelper();
        Collection<RedundantUnitDTO> reduntUnitCollection = redundantHelper.getRedundantUnitsByType(type);
        for (RedundantUnitDTO dto : reduntUnitCollection) {
            // elementId is autoboxed for this equals comparison. Only the unit whose id matches
            // contributes collectors.
            if (dto.getId().equals(elementId))
                for (RedundantToDeviceDTO redunt2DevDTO : dto.getUnitToDevices()) {
                    for (Collector elem : allCollectors) {
                        if (redunt2DevDTO.getDeviceId().equals(elem.getDeviceId())) {
                            groupMediators.add(
                                    setAssosiatedDevices(
                                            elem.toGroupPath(Integer.valueOf(elementId))));
                        }
                    }
                }
        }
        Collector[] arr = new Collector[groupMediators.size()];

        return groupMediators.toArray(arr);
    }

    @Override
    public Collector[] getGroupBIs(int biGroupId) throws DataSrcException {
        // BI collectors are built without device lists and placed under the BI group's path. No
        // cache is involved; every call hits the server.
        TopologyHelper collectorTopologyHelper = new TopologyHelper();
        LogUtils.info(getClass(), "start: getGroupBIs() client");
        Collection<CollectorTopologyDTO> groupBIs;
        try {
            LogUtils.info(getClass(), "before: collection = TopologyHelper.getGroupBIs()");
            groupBIs = collectorTopologyHelper.getBiGroupCollectors(biGroupId);
            LogUtils.info(getClass(), "after: collection = TopologyHelper.getGroupBIs()");
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getCollectors", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        CollectorTranslator translator = new CollectorTranslator();
        Iterator iterator = groupBIs.iterator();
        ArrayList<Collector> list = new ArrayList<Collector>();
        while (iterator.hasNext()) {
            CollectorTopologyDTO biDTO = (CollectorTopologyDTO) iterator.next();
            Collector collector = translator.dto2Collector(biDTO);
            collector = collector.toGroupPath(biGroupId);
            list.add(collector);

        }
        LogUtils.info(getClass(), "end: getGroupBIs() client");
        return list.toArray(new Collector[list.size()]);
    }

    protected HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getGroupMediatorsMap(int mdGroupId) throws DataSrcException {
        // Raw server fetch for one mediator group. It is used to fill or refresh the mediator
        // cache and returns the map untranslated.
        TopologyHelper collectorTopologyHelper = new TopologyHelper();
        LogUtils.info(getClass(), "start: getGroupMediators() client");
        try {
            LogUtils.info(getClass(), "before: collection = TopologyHelper.getGroupMediators()");
            HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> map = collectorTopologyHelper.getGroupMediators(mdGroupId);
            LogUtils.info(getClass(), "after: collection = TopologyHelper.getGroupMediators()");
            return map;
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getCollectors", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    protected HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getGroupCollectorsMap(int collGroupId) throws DataSrcException {
        // Raw server fetch for one collector group, limited to the COLLECTOR unit type. It is used
        // by the refresh logic to replace a cached entry.
        TopologyHelper collectorTopologyHelper = new TopologyHelper();
        LogUtils.info(getClass(), "start: getGroupCollectorsMap() client");
        try {
            LogUtils.info(getClass(), "before: collection = TopologyHelper.getGroupCollectors()");
            HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> map = collectorTopologyHelper.getGroupCollectors(collGroupId, RedundantUnitType.COLLECTOR.getId());
            LogUtils.info(getClass(), "after: collection = TopologyHelper.getGroupCollectors()");
            return map;
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getCollectors", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    @Override
    public Collector[] getGroupMediators(int mdGroupId) throws DataSrcException {
        // Always fetches from the server and never reads or writes the mediator cache. Devices are
        // deduplicated per collector by Device equals.
        TopologyHelper collectorTopologyHelper = new TopologyHelper();
        LogUtils.info(getClass(), "start: getGroupMediators() client");
        HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> map;
        try {
            LogUtils.info(getClass(), "before: collection = TopologyHelper.getGroupMediators()");
            map = collectorTopologyHelper.getGroupMediators(mdGroupId);
            LogUtils.info(getClass(), "after: collection = TopologyHelper.getGroupMediators()");
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getCollectors", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        CollectorTranslator translator = new CollectorTranslator();
        Iterator iterator = map.keySet().iterator();
        ArrayList<Collector> list = new ArrayList<Collector>();
        while (iterator.hasNext()) {
            CollectorTopologyDTO entryDTO = (CollectorTopologyDTO) iterator.next();
            Collector collector = translator.dto2Collector(entryDTO);
            // toGroupPath's result replaces the collector, and the devices are then set on that
            // returned object, so they belong to the collector actually added.
            collector = collector.toGroupPath(mdGroupId);
            Collection<Device> devices = new ArrayList<Device>();
            DeviceTranslator deviceTranslator = new DeviceTranslator();
            for (Iterator deviceDTOsIter = map.get(entryDTO).iterator(); deviceDTOsIter.hasNext();) {
                Device device = deviceTranslator.dto2Device((DeviceTopologyDTO) deviceDTOsIter.next());
                if (!devices.contains(device)) {
                    devices.add(device);
                }
            }
            collector.setDevices(devices);
            list.add(collector);
        }
        LogUtils.info(getClass(), "end: getGroupMediators() client");
        return list.toArray(new Collector[list.size()]);
    }

    @Override
    public Collector[] getGroupMediatorsFromMap(int mdGroupId, RedundantUnitDTO mediatorUnitDTO) throws DataSrcException {
        // A missing group is fetched from the server and stored in the cache. A cached group is
        // refetched only when a unit DTO is supplied and its last-change is later than the
        // topology model's date. getChildren passes null, so from the tree only cache misses cause
        // server calls.
        String groupName = (mediatorUnitDTO == null) ? "" : mediatorUnitDTO.getName();
        LogUtils.info(getClass(), "start: getGroupMediatorsFromMap() client, for group " + groupName);
        HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> map;
        try {
            map = groupMediatorsMap.get(mdGroupId);
            if (map == null) {
                LogUtils.info(getClass(), "getMediators from Map - group Mediators for group Id = " + mdGroupId + "not found in map; trying to fetch it from server...");
                LogUtils.info(getClass(), "putting the new smpGroup in groupMediatorsMap");
                map = getGroupMediatorsMap(mdGroupId);
                groupMediatorsMap.put(mdGroupId, map);
            } else {
                Date localGroupLastChange = null;
                try {
                    // Errors reading the model are logged and leave the local date null, which
                    // keeps the cached entry.
                    MediatorGroup[] groups = DataController.getInstance().getTopologyModel().getMediatorsGroups();
                    for (MediatorGroup mdGroup : groups) {
                        if (mdGroup.getId().intValue() == mdGroupId) {
                            localGroupLastChange = mdGroup.getLastChange();
                            break;
                        }
                    }
                } catch (Throwable t) {
                    LogUtils.error(getClass(), "could not obtain local mediator group last-change", t);
                }
                boolean isRemoteLaterThanLocal = false;
                if (mediatorUnitDTO != null && localGroupLastChange != null) {
                    if (mediatorUnitDTO.getLastChange().getTime() > localGroupLastChange.getTime()) {
                        isRemoteLaterThanLocal = true;
                    }
                }

                if (isRemoteLaterThanLocal) {
                    LogUtils.info(getClass(), "remote group last change is later than local for group Id = " + mdGroupId + " refetching group smps from server...");
                    map = getGroupMediatorsMap(mdGroupId);
                    groupMediatorsMap.put(mdGroupId, map);
                }
            }
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getCollectors", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        CollectorTranslator translator = new CollectorTranslator();
        Iterator iterator = map.keySet().iterator();
        ArrayList<Collector> list = new ArrayList<Collector>();
        while (iterator.hasNext()) {
            CollectorTopologyDTO entryDTO = (CollectorTopologyDTO) iterator.next();
            Collector collector = translator.dto2Collector(entryDTO);
            collector = collector.toGroupPath(mdGroupId);
            Collection<Device> devices = new ArrayList<Device>();
            DeviceTranslator deviceTranslator = new DeviceTranslator();
            for (Iterator deviceDTOsIter = map.get(entryDTO).iterator(); deviceDTOsIter.hasNext();) {
                Device device = deviceTranslator.dto2Device((DeviceTopologyDTO) deviceDTOsIter.next());
                if (!devices.contains(device)) {
                    devices.add(device);
                }
            }
            collector.setDevices(devices);
            list.add(collector);
        }
        LogUtils.info(getClass(), "end: getGroupMediatorsFromMap() client");
        return list.toArray(new Collector[list.size()]);
    }

    @Override
    public Collector[] getGroupCollectors(int collectorGroupId) throws DataSrcException {
        // Direct server fetch for one collector group that neither reads nor updates the collector
        // cache. getGroupCollectorsFromMap uses it as its fallback.
        TopologyHelper collectorTopologyHelper = new TopologyHelper();
        LogUtils.info(getClass(), "start: getGroupCollectors() client");
        HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> map;
        try {
            LogUtils.info(getClass(), "before: collection = collectorTopologyHelper.getGroupCollectors()");
            map = collectorTopologyHelper.getGroupCollectors(collectorGroupId, RedundantUnitType.COLLECTOR.getId());
            LogUtils.info(getClass(), "after: collection = collectorTopologyHelper.getGroupCollectors()");
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getCollectors", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        ArrayList<Collector> list = new ArrayList<Collector>();
        CollectorTranslator translator = new CollectorTranslator();
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
            CollectorTopologyDTO entryDTO = (CollectorTopologyDTO) iterator.next();
            Collector collector = translator.dto2Collector(entryDTO);
            Collection<Device> devices = new ArrayList<Device>();
            DeviceTranslator deviceTranslator = new DeviceTranslator();
            for (Iterator deviceDTOsIter = map.get(entryDTO).iterator(); deviceDTOsIter.hasNext();) {
                Device device = deviceTranslator.dto2Device((DeviceTopologyDTO) deviceDTOsIter.next());
                if (!devices.contains(device))
                    devices.add(device);
            }
            // Devices are attached after the move to the group path, so they land on the object
            // that is returned.
            collector = collector.toGroupPath(collectorGroupId);
            collector.setDevices(devices);
            list.add(collector);
        }
        LogUtils.info(getClass(), "end: getGroupCollectors() client");
        return list.toArray(new Collector[list.size()]);
    }

    public Collector[] getGroupCollectorsFromMap(int collectorGroupId) throws DataSrcException {
        // Reads the collector cache without any freshness check; refreshing happens in
        // getCollectorsGroups. On a miss it logs an error and delegates to getGroupCollectors,
        // whose result is not stored, so each later miss for that group calls the server again.
        LogUtils.info(getClass(), "start: getGroupCollectorsFromMap() client");
        HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> map;
        try {
            map = groupCollectorsMap.get(collectorGroupId);
            if (map == null) {

                LogUtils.error(getClass(), "getCollectors - group Collectors for group Id = " + collectorGroupId + "not found!!");
                return getGroupCollectors(collectorGroupId);
            }
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "getGroupCollectorsFromMap", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        ArrayList<Collector> list = new ArrayList<Collector>();
        CollectorTranslator translator = new CollectorTranslator();
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
            CollectorTopologyDTO entryDTO = (CollectorTopologyDTO) iterator.next();
            Collector collector = translator.dto2Collector(entryDTO);
            Collection<Device> devices = new ArrayList<Device>();
            DeviceTranslator deviceTranslator = new DeviceTranslator();
            for (Iterator deviceDTOsIter = map.get(entryDTO).iterator(); deviceDTOsIter.hasNext();) {
                Device device = deviceTranslator.dto2Device((DeviceTopologyDTO) deviceDTOsIter.next());
                if (!devices.contains(device))
                    devices.add(device);
            }
            collector = collector.toGroupPath(collectorGroupId);
            collector.setDevices(devices);
            list.add(collector);
        }
        LogUtils.info(getClass(), "end: getGroupCollectorsFromMap() client");
        return list.toArray(new Collector[list.size()]);
    }

    private Collector setAssosiatedDevices(Collector collector) throws DataSrcException {
        // Builds a collector's device list from two server calls. Native devices are added first
        // without deduplication, then other devices are added unless already present. For example,
        // native A, B and all-devices B, C give A, B, C.
        TopologyHelper collectorTopologyHelper = new TopologyHelper();

        DeviceTranslator deviceTranslator = new DeviceTranslator();
        Collection<Device> devices = new ArrayList<Device>();
        Collection nativeDeviceDTOs = collectorTopologyHelper.getAllCollectorNativeDevices(collector
                .getCollectorId());
        Device device;
        for (Iterator nativeDeviceDTOsIter = nativeDeviceDTOs.iterator(); nativeDeviceDTOsIter
                .hasNext();) {
            device = deviceTranslator.dto2Device((DeviceTopologyDTO) nativeDeviceDTOsIter.next());
            devices.add(device);
        }
        Collection deviceDTOs = collectorTopologyHelper.getAllCollectorDevices(collector
                .getCollectorId());
        for (Iterator deviceDTOsIter = deviceDTOs.iterator(); deviceDTOsIter.hasNext();) {
            device = deviceTranslator.dto2Device((DeviceTopologyDTO) deviceDTOsIter.next());
            if (!devices.contains(device)) {
                devices.add(device);
            }
        }
        collector.setDevices(devices);
        return collector;
    }

    @Override
    public Device addDevice(Device device) throws DataSrcException {
        // Round-trips a new device: the model is translated to a DTO, the server creates it, and
        // the returned DTO is translated back. Values the server fills in therefore appear in the
        // result, which then has its capabilities initialised.
        LogUtils.trace(getClass(), "addDevice() " + device);
        DeviceTranslator deviceTranslator = new DeviceTranslator();
        DeviceTopologyDTO dto = deviceTranslator.device2Dto(device);

        TopologyHelper helper = new TopologyHelper();
        try {
            dto = helper.createTopologyDevice(dto);
            device = deviceTranslator.dto2Device(dto);
            device.initCapability();
            return device;
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "addDevice() " + device.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    @Override
    public ImportedDeviceTopologyDTO importDevice(Device device) throws DataSrcException {
        // Sends the device for import and returns the server's import result DTO rather than a
        // Device. Callers read the device part from that DTO themselves.
        LogUtils.trace(getClass(), "importDevice() " + device);
        DeviceTranslator deviceTranslator = new DeviceTranslator();
        DeviceTopologyDTO dto = deviceTranslator.device2Dto(device);

        TopologyHelper helper = new TopologyHelper();
        try {
            ImportedDeviceTopologyDTO importedDeviceTopologyDTO = helper.importDevice(dto);
            dto = importedDeviceTopologyDTO.getDeviceTopologyDTO();
            device = deviceTranslator.dto2Device(dto);
            return importedDeviceTopologyDTO;
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "addDevice() " + device.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    @Override
    public void updateDevice(Device device) throws DataSrcException {
        // The device is sent as a translated DTO with the modify flag false; nothing is returned
        // to the caller.
        DeviceTranslator deviceTranslator = new DeviceTranslator();
        DeviceTopologyDTO deviceDto = deviceTranslator.device2Dto(device);

        TopologyHelper helper = new TopologyHelper();
        try {
            helper.modifyTopologyDevice(deviceDto, false);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "updateDevice() " + device.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

    }

    @Override
    public void updateMediatorGroup(MediatorGroup mdGroup) throws DataSrcException {
        // Mediator, collector and BI groups all travel as the same generic unit DTO type and use
        // the same modify call; only the translator differs.
        MediatorGroupTranslator translator = new MediatorGroupTranslator();
        TopologyUnitDTO dto = translator.mediatorGroup2Dto(mdGroup);
        TopologyHelper helper = new TopologyHelper();
        try {
            helper.modifyTopologyUnitDTO(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "updateMediatorGroup() " + mdGroup.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    @Override
    public void updateClearSeeBiGroup(ClearSeeBiGroup biGroup) throws DataSrcException {
        // Like the other group updates, but catches Throwable and keeps the cause only when it is
        // an NMSServerException.
        ClearSeeBiGroupTranslator translator = new ClearSeeBiGroupTranslator();
        TopologyUnitDTO dto = translator.biGroup2Dto(biGroup);
        TopologyHelper helper = new TopologyHelper();
        try {
            helper.modifyTopologyUnitDTO(dto);
        } catch (Throwable e) {
            LogUtils.error(getClass(), "updateClearSeeBiGroup() " + biGroup.toString(), e);
            if (e instanceof NMSServerException) {
                throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, (NMSServerException) e);
            } else {
                throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR + "; " + e.getMessage());
            }
        }
    }

    @Override
    public void updateCollectorGroup(CollectorGroup collectorGroup) throws DataSrcException {
        CollectorGroupTranslator translator = new CollectorGroupTranslator();
        TopologyUnitDTO dto = translator.collectorGroup2Dto(collectorGroup);
        TopologyHelper helper = new TopologyHelper();
        try {
            helper.modifyTopologyUnitDTO(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "updateCollectorGroup() " + collectorGroup.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    @Override
    public void updateRedundantUnits(MediatorGroup[] mdGroupArr) throws DataSrcException {
    }

    @Override
    public void deleteDevice(Device device) throws DataSrcException {
        // Deletion is sent as the full translated DTO, not just an id.
        DeviceTranslator deviceTranslator = new DeviceTranslator();
        DeviceTopologyDTO dto = deviceTranslator.device2Dto(device);

        TopologyHelper helper = new TopologyHelper();

        try {
            helper.removeTopologyDevice(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "deleteDevice() " + device.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

    }

    // Catalogs
    @Override
    public synchronized CatalogEntry updateCatalogEntry(CatalogEntry entry)
            throws DataSrcException {

        // Chooses the action from the entry's state: DELETED removes the entry, DIRTY updates it,
        // and NEW adds it together with a parent DTO. Any other state raises
        // IllegalArgumentException. The translator and server helper are both selected by the
        // entry's catalog type. The method is synchronized, so catalog writes from one instance
        // are serialised with the other synchronized catalog and policy calls.
        EntryTranslatorI translator = TranslatorsFactory.getInstance().getTranslator(entry.getCatalogType());

        LogUtils.debug(getClass(), "in synchronized updateCatalogEntry(entry) with entry: " + entry.getName() + " state: " + entry.getState());

        Object dto = translator.entry2Dto(entry);

        LogUtils.debug(getClass(), "done translating entry2Dto for entry: " + entry.getName());

        Object parentDto = null;
        // Only service member entries of primary or secondary type have a parent. The parent is
        // translated with the same translator as the entry, and only the NEW branch sends it.
        CatalogEntry parentEntry = getEntryParent(entry);
        if (parentEntry != null) {
            parentDto = translator.entry2Dto(parentEntry);
            LogUtils.debug(getClass(), "done translating entry PARENT to dto for entry: " + entry.getName());
        }

        CatalogsHelperMgr catalogsHelperMgr = CatalogsHelperMgr.getInstance();
        HelperWrapperI helperWrapper = catalogsHelperMgr.getHelperWrapper(entry.getCatalogType());

        State state = entry.getState();
        if (State.DELETED == state) {
            helperWrapper.deleteCatalogEntry(dto);
        } else if (State.DIRTY == state) {
            dto = helperWrapper.updateCatalogEntry(dto);
        } else if (State.NEW == state) {
            // For updates and additions the server's returned DTO replaces the local one, so
            // server-assigned fields flow back to the caller.
            dto = helperWrapper.addCatalogEntry(dto, parentDto);
        } else {
            throw new IllegalArgumentException("state=" + state);
        }

        LogUtils.debug(getClass(), "done handling the action at the server side, for entry: " + entry.getName());

        // A delete returns no DTO, so the caller gets back the entry it passed in, still marked
        // DELETED.
        if (State.DELETED != state) {
            entry = translator.dto2entry(dto);
            LogUtils.debug(getClass(), "done translating the returning dto back to entry , for entry: " + entry.getName());
        }

        return entry;
    }

    @Override
    public synchronized ArrayList<MobileData> getMobileEntries() throws DataSrcException {
        // Any exception, checked or not, is logged and rethrown as a DataSrcException that carries
        // only the original message.
        LogUtils.debug(getClass(), "starting synchronized getMobileEntries()");
        try {
            MobileHelper h = new MobileHelper();
            Collection<MobileEntity> e = h.getCatalogEntries();

            ArrayList<MobileData> res = new ArrayList<MobileData>();
            MobileTranslator t = new MobileTranslator();
            for (MobileEntity m : e) {
                res.add(t.dto2entry(m));
            }

            LogUtils.debug(getClass(), "ending synchronized getMobileEntries()");

            return res;
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to load mobile Entries from Server", e);
            throw new DataSrcException(e.getMessage());
        }
    }

    @Override
    public synchronized ArrayList<MobileData> saveMobileEntries(
            ArrayList<MobileData> entries) throws DataSrcException {
        // Sends the whole list in one replace call and then re-reads it, so the caller receives
        // the server's stored state. The nested synchronized call reacquires the same lock, which
        // Java allows on the owning thread.
        try {
            MobileHelper h = new MobileHelper();
            ArrayList<MobileEntity> mobileEntries = new ArrayList<MobileEntity>();
            MobileTranslator t = new MobileTranslator();
            for (MobileData m : entries) {
                mobileEntries.add((MobileEntity) t.entry2Dto(m));
            }
            h.replaceCatalogEntries(mobileEntries);
            return getMobileEntries();
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to load mobile Entries from Server", e);
            throw new DataSrcException(e.getMessage());
        }

    }


    @Override
    public synchronized CatalogEntry[] getCatalogEntries(
            CatalogType catalogType) throws DataSrcException, IllegalArgumentException {

        // MOBILE returns null rather than an empty array; mobile data is served by
        // getMobileEntries. For other types, DTOs that fail translation are skipped and their
        // names are gathered. The remaining entries are returned after a warning lists the names.
        // For example, ten DTOs with two failures return eight entries and a warning naming two.
        LogUtils.debug(getClass(), "in getCatalogEntries for catalogType: " + catalogType.getName());

        // mobile catalog entries are not returned here
        if (catalogType.equals(CatalogType.MOBILE)) {
            return null;
        } else {
            CatalogsHelperMgr catalogsHelperMgr = CatalogsHelperMgr.getInstance();
            HelperWrapperI helperWrapper = catalogsHelperMgr.getHelperWrapper(catalogType);
            // Server fetch for the requested catalog type; the helper wrapper is looked up per
            // type.
            Collection collection = helperWrapper.getCatalogEntriesDTO();

            LogUtils.debug(getClass(), "in getCatalogEntries for catalogType: " + catalogType.getName() + ", has DONE getting entrieDTOs from SERVER !");

            List<CatalogEntry> list = new ArrayList<CatalogEntry>();
            EntryTranslatorI translator = TranslatorsFactory.getInstance().getTranslator(catalogType);
            Iterator iterator = collection.iterator();

            // A set, so a name shared by several failing DTOs is listed once in the warning.
            Set<String> corruptedEntries = new HashSet<String>();

            while (iterator.hasNext()) {
                Object entryDTO = iterator.next();
                try {
                    CatalogEntry entry = translator.dto2entry(entryDTO);
                    list.add(entry);
                } catch (IllegalArgumentException e) {
                    // Assumes every catalog DTO extends CommonDTO; another type would raise
                    // ClassCastException inside this handler.
                    CommonDTO obj = (CommonDTO) entryDTO;
                    LogUtils.error(getClass(), "error when trying dto2entry for dto name: " + obj.getName(), e);
                    corruptedEntries.add(obj.getName());
                } catch (DataSrcException e) {
                    CommonDTO obj = (CommonDTO) entryDTO;
                    LogUtils.error(getClass(), "error when trying dto2entry for dto name: " + obj.getName(), e);
                    corruptedEntries.add(obj.getName());
                }
            }

            if (corruptedEntries.size() != 0) {
                String message = "Corrupted Catalog entries:\n ";
                for (String s : corruptedEntries) {
                    message += s + ", ";
                }

                // Shows a modal warning on the main frame from whichever thread called this
                // method, then continues and returns the good entries.
                AppUtils.showWarningWithDetails(
                        Controller.getInstance().getFrame(), AppMsgs.CAT_092_FAILED_TO_LOAD_CATALOG_ENTRY, message);
            }

            CatalogEntry[] entries = new CatalogEntry[list.size()];
            entries = list.toArray(entries);

            LogUtils.debug(getClass(), "in getCatalogEntries for catalogType: " + catalogType.getName() + ", has DONE translating dtos to entries !");
            return entries;

        }

    }

    @Override
    public synchronized HashMap<Integer, Collection> getCatalogEntries() throws DataSrcException {
        // Returns the helper's map of all catalogs untouched. Only CatalogException is translated,
        // using its error description.
        CatalogsHelper h = new CatalogsHelper();
        try {
            return h.getAllCatalogs();
        } catch (CatalogException e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            throw new DataSrcException(e.getErrorDescription());
        }
    }


    // Policy

    @Override
    public synchronized PolicyDataNode[] getPolicy(int deviceId, String policyName) throws DataSrcException {
        // With policy name "0", lines are returned, each with a full subtree built by
        // createSubTree. For any other name, the server must return at least one DTO, and the
        // result is the VCs of the first pipe of the first DTO as flat nodes. An empty result
        // throws.
        PolicyHelper policyHelper = new PolicyHelper();
        Collection collection;
        try {
            collection = policyHelper.getPolicyUsePolicyName(deviceId, policyName, false);
        } catch (PolicyException e) {
            LogUtils.error(getClass(), "getPolicy() deviceId=" + deviceId, e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        List<PolicyDataNode> list = new ArrayList<PolicyDataNode>();

        TubeTranslatorI translator;
        if ("0".equals(policyName)) {
            translator = TubeTranslatorFactory.getInstance().getLineTranslator();
        } else {

            if (collection == null || collection.size() == 0) {
                LogUtils.error(getClass(), " gePolicy()");
                throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR);
            }
            // Only the first returned DTO is used; any further DTOs for this policy name are
            // ignored.
            collection = getSecVCs((TubeDTO) collection.iterator().next());
            translator = TubeTranslatorFactory.getInstance().getVcTranslator();
        }

        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            TubeDTO tubeDTO = (TubeDTO) iterator.next();
            Tube tube = translator.dto2Tube(tubeDTO);
            PolicyDataNode policyDataNode = new PolicyDataNode(tube);
            list.add(policyDataNode);
            if ("0".equals(policyName)) {
                createSubTree(tubeDTO, policyDataNode);
            }
        }

        PolicyDataNode[] res = new PolicyDataNode[list.size()];
        list.toArray(res);
        return res;
    }

    // VCs of the first pipe of the given line
    private Collection getSecVCs(TubeDTO tubeDTO) throws DataSrcException {

        // Returns the VCs under the first pipe of the given line. It throws when the line has no
        // pipes or that pipe has no VCs, and callers let that exception abort their whole result.
        TubeDTO[] pipes = tubeDTO.getChildTubes();
        if (pipes == null || pipes.length == 0) {
            LogUtils.error(getClass(), " getSecVCs");
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR);
        }
        TubeDTO[] vcs = pipes[0].getChildTubes();

        if (vcs == null || vcs.length == 0) {
            LogUtils.error(getClass(), " getSecVCs");
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR);
        }

        return Arrays.asList(vcs);
    }

    @Override
    public synchronized PolicyDataNode[] getPolicy(int deviceId) throws DataSrcException {
        // Passes a null policy name, so "0".equals(null) is false in getPolicy and the non-"0"
        // branch runs. The server call also receives null as the name.
        return getPolicy(deviceId, null);
    }

    @Override
    public synchronized PolicyDataNode[] getSgPolicy(int groupId) throws DataSrcException {
        // Loads an SG group's shared policy. Every DTO is treated as a line with its full subtree,
        // as in the "0" branch of getPolicy.
        PolicyHelper policyHelper = new PolicyHelper();
        Collection collection;
        try {
            collection = policyHelper.getSGGroupPolicy(groupId);
        } catch (PolicyException e) {
            LogUtils.error(getClass(), "failed getSgPolicy(), groupId=" + groupId, e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

        List<PolicyDataNode> list = new ArrayList<PolicyDataNode>();

        TubeTranslatorI translator = TubeTranslatorFactory.getInstance().getLineTranslator();
        // Iterating lines

        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            TubeDTO tubeDTO = (TubeDTO) iterator.next();
            Tube tube = translator.dto2Tube(tubeDTO);
            PolicyDataNode policyDataNode = new PolicyDataNode(tube);
            list.add(policyDataNode);
            createSubTree(tubeDTO, policyDataNode);
        }

        PolicyDataNode[] res = new PolicyDataNode[list.size()];
        list.toArray(res);
        return res;
    }

    private void createSubTree(TubeDTO parentTubeDTO, PolicyDataNode parentPolicyDataNode) throws DataSrcException {
        // Recursively mirrors a DTO's child tubes under the given tree node, choosing the child
        // translator from the parent DTO. A null child array stops the recursion, and so does an
        // empty one, because the loop then does not run.
        TubeDTO[] list = parentTubeDTO.getChildTubes();

        if (list == null) {
            // no need to do anything
            return;
        }

        TubeTranslatorFactory tubeTranslatorFactory = TubeTranslatorFactory.getInstance();

        TubeTranslatorI translator = tubeTranslatorFactory.getChildsTranslator(parentTubeDTO);

        for (TubeDTO tubeDTO : list) {
            Tube tubeToInsert = translator.dto2Tube(tubeDTO);
            PolicyDataNode nodeToInsert = new PolicyDataNode(tubeToInsert);

            // children are kept ordered by cost
            int i = parentPolicyDataNode.getChildCount();
            int cost = tubeToInsert.getCost();

            for (Enumeration e = parentPolicyDataNode.children(); e.hasMoreElements();) {
                PolicyDataNode tempNode = (PolicyDataNode) e.nextElement();
                if (tempNode.getTube().getCost() > cost) {
                    i = parentPolicyDataNode.getIndex(tempNode);
                    break;
                }
            }

            parentPolicyDataNode.insert(nodeToInsert, i);

            // Recursion happens after insertion, so each child's subtree is built under the node
            // already placed in the parent.
            createSubTree(tubeDTO, nodeToInsert);
        }
    }

    @Override
    public void savePolicy(PolicyChangeList changeList, String policyName) throws DataSrcException {
        // Saving runs in order: changes become DTOs, the DTOs are compressed, an empty result
        // returns quietly, demo mode converts plan ids, and the bandwidth check may ask the user.
        // A refusal throws a DataSrcException with a cancel message. Only then are the DTOs logged
        // and sent.
        Device device = changeList.getDevice();
        Collection<TubeDTO> tubes = convertChangeList2tubeDtos(changeList);
        tubes = TubesCompressor.compress(tubes);

        // Equivalent to "null or empty": there is nothing to send, so no server call is made.
        if (tubes == null || tubes!= null && tubes.size() < 1) {
            // no need to save an empty changeList
            return;
        }

        if (Demo.IS_DEMO_MODE) {
            new Demo().convert2PlanIds(tubes);
        }

        if (!validateMaxBW(tubes, device.getDeviceId())) {
            throw new DataSrcException("Save Action Canceled");
        }

        LogUtils.debug(getClass(), "the following are changes to save:");
        for (Iterator tubesIter = tubes.iterator(); tubesIter.hasNext();) {
            LogUtils.info(getClass(), tubesIter.next().toString());
        }

        updatePolicy(device.getDeviceId(), policyName, tubes);
    }

    private boolean isDeviceInGroup(int groupId) {
        // getDeviceInGroup returns -1 for a device that belongs to no SG group.
        return groupId != -1;
    }

    private void updatePolicy(Integer deviceId, String policyName, Collection<TubeDTO> tubes) throws DataSrcException {
        // For a device inside an SG group, the changes are written to the group's policy and
        // policyName is ignored. Otherwise they go to the device's named policy.
        int groupId = getTopologyModel().getDeviceInGroup(deviceId);

        PolicyHelper policyHelper = new PolicyHelper();
        try {
            if (isDeviceInGroup(groupId)) {
                policyHelper.updateSGGroupPolicy(groupId, tubes);
            } else {
                policyHelper.updatePolicyUsePolicyName(deviceId, policyName, tubes, false);
            }
        } catch (PolicyException e) {
            LogUtils.error(getClass(), "savePolicy()", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    public void savePolicy(PolicyChangeList changeList) throws DataSrcException {
        // Default save target is the policy named "0", the same name getTubes and getPolicy treat
        // as primary.
        savePolicy(changeList, "0");
    }

    private boolean validateMaxBW(Collection<TubeDTO> tubes, int deviceID) {

        ConfigurationHelper configurationHelper = new ConfigurationHelper();

        try {
            CatalogEntry[] qosEntries = DataController.getInstance().getCatalogsModel().getCatalogEntries(CatalogType.QOS);
            ProductIDKeyTopicDTO productIDKeyTopicDTO = configurationHelper.getProductIDKeyTopicDTO(deviceID);
            // The system limit is divided by 8 before comparison. A limit of 8000 becomes 1000, so
            // a wire with maximum 1200, or with maximum 900 and minimum 1100, triggers the
            // question.
            long boxMaxBW = productIDKeyTopicDTO.getSystemLimitsTopicDTO().getMaxBW() / 8;

            TubeDTO[] tubesArr = tubes.toArray(new TubeDTO[tubes.size()]);
            for (TubeDTO tube : tubesArr) {
                for (CatalogEntry qosEntry : qosEntries) {
                    // Matches a tube's QoS action id against each QoS catalog entry id; tubes
                    // without a matching entry are never questioned.
                    if (tube.getAction().getQos().intValue() == qosEntry.getId()) {
                        for (QosWire wire : ((TubeQosData) qosEntry.getData()).getWires()) {
                            // Wires whose maximum is null or zero are skipped entirely, even when
                            // their minimum exceeds the limit.
                            if ((wire.getMaxBandwidth() != null) && !wire.getMaxBandwidth().equals(0L) && (wire.getMaxBandwidth() > boxMaxBW || wire.getMinBandwidth() > boxMaxBW)) {
                                return AppUtils.showYesNoQuestionDialog(
                                        Controller.getInstance().getFrame(),
                                        "<html>" + tube.getName() + " refers to a Qos Catalog entry that has a bandwidth definition greater than" +
                                                " the NetEnforcer bandwidth capacity<br>" +
                                                "Continue with Save ?</html>",
                                        AppMsgs.SYSTEM_MESSAGE);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            return true;
        }
        return true;
    }

    private Collection<TubeDTO> convertChangeList2tubeDtos(PolicyChangeList changeList) throws DataSrcException {
        // Builds DTOs from the compressed change list. INSERT walks the inserted subtree in
        // preorder so parents precede children. UPDATE produces a single DTO, and DELETE
        // translates the last component of the removed path. existingDTOs keys every DTO by its
        // short string so that repeated inserts can be collapsed.
        Collection changesCollection = changeList.getCompressedChanges();

        Collection<TubeDTO> tubes = new ArrayList<TubeDTO>();
        HashMap<String, TubeDTO> existingDTOs = new HashMap<String, TubeDTO>();

        TubeTranslatorI tubeTranslator;
        TubePath tubePath;


        for (Iterator iterator = changesCollection.iterator(); iterator.hasNext();) {
            PolicyChange policyChange = (PolicyChange) iterator.next();

            ChangeType changeType = policyChange.getChangeType();
            TubeDTO tubeDTO;

            if (ChangeType.INSERT == changeType) {
                PolicyDataNode dataNode = policyChange.getPolicyDataNode();
                // translate to tubes in preorder
                Enumeration enumeration = dataNode.preorderEnumeration();

                while (enumeration.hasMoreElements()) {
                    PolicyDataNode aDataNode = (PolicyDataNode) enumeration.nextElement();
                    Tube tube = aDataNode.getTube();

                    CmsObjType type = tube.getCmsObjType();
                    tubeTranslator = TubeTranslatorFactory.getInstance().getTranslator(type);

                    // Each inserted tube takes its policy name from its own path: primary paths go
                    // to "0", the rest to "1".
                    String policyName = tube.getTubeIdPath().isPrimary() ? "0" : "1";

                    tubeDTO = tubeTranslator.tube2Dto(tube, changeType, policyName);

                    String idstring = tubeDTO.shortStr();

                    // a newly inserted tube with the same id is replaced by the current one
                    TubeDTO old = existingDTOs.get(idstring);
                    // A repeated insert replaces an earlier DTO only when that DTO has NEW status.
                    // The old one is dropped and the new one appended at the end. A matching DTO
                    // with any other status stays, so both are sent.
                    if (old != null) {
                        if (old.getChangeStatus() == DtoConstants.CHANGE_STATUS_NEW) {
                            tubes.remove(old);
                            existingDTOs.remove(idstring);
                        }
                    }

                    tubes.add(tubeDTO);
                    existingDTOs.put(idstring, tubeDTO);

                }
            } else if (ChangeType.UPDATE == changeType) {
                PolicyDataNode dataNode = policyChange.getPolicyDataNode();

                DataNode2TubeDtoTranslator dataNode2TubeDtoTranslator = new DataNode2TubeDtoTranslator();
                tubeDTO = dataNode2TubeDtoTranslator.dataNode2tubeDto(dataNode, ChangeType.UPDATE);

                tubes.add(tubeDTO);
                // Updates and deletes are also registered under their short string so that a later
                // insert of the same tube is compared with them.
                existingDTOs.put(tubeDTO.shortStr(), tubeDTO);
            } else { // DELETE

                tubePath = policyChange.getTubePath();
                Tube tube = tubePath.getLastPathComponent();

                CmsObjType type = tube.getCmsObjType();

                tubeTranslator = TubeTranslatorFactory.getInstance().getTranslator(type);
                tubeDTO = tubeTranslator.tube2Dto(tube, changeType);

                tubes.add(tubeDTO);
                existingDTOs.put(tubeDTO.shortStr(), tubeDTO);

            }
        }

        return tubes;
    }


    @Override
    public synchronized AlertCounter[] getAlertCounters() throws DataSrcException {
        AlertCatalogHelper alertCatalogHelper = new AlertCatalogHelper();
        try {
            Collection collection = alertCatalogHelper.getAlertCounterCatalogEntries();

            ArrayList<AlertCounter> alertCounters = new ArrayList<AlertCounter>();

            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                AlertCounterEntity alertCounterDTO = (AlertCounterEntity) iterator.next();
                if (isCounterSupported(alertCounterDTO)) {
                    AlertCounterTranslator alertCounterTranslator = new AlertCounterTranslator();
                    alertCounters.add(alertCounterTranslator.dto2alertCounter(alertCounterDTO));
                }
            }
            AlertCounter[] ret = new AlertCounter[alertCounters.size()];
            int i = 0;
            for (Iterator iter = alertCounters.iterator(); iter.hasNext();) {
                ret[i] = (AlertCounter) iter.next();
                i++;
            }
            return ret;
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "getAlertCounters()", e);
            throw new DataSrcException(AppMsgs.DSC_006_FAILED_TO_ALERT_COUNTERS, e);
        }
    }

    private boolean isCounterSupported(AlertCounterEntity dto) {

        final String[] nonSupported = new String[]{
                "1.3.6.1.4.1.2603.5.5.6.0"
        };

        for (int i = 0; i < nonSupported.length; i++) {
            if (nonSupported[i].equals(dto.getOid())) { return false; }
        }

        return true;
    }

    @Override
    public ServiceLibraryProtocol[] getServiceLibraryProtocols() throws DataSrcException {
        ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
        // The array is sized from the collection and filled in iteration order, so every slot is
        // set. A new translator is created for each element.
        ServiceLibraryProtocol[] serviceLibraryProtocols = new ServiceLibraryProtocol[0];
        try {
            Collection collection = serviceCatalogHelper.getProtocolLibrary();
            serviceLibraryProtocols = new ServiceLibraryProtocol[collection.size()];
            int i = 0;
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                ProtocolLibEntity protocolDTO = (ProtocolLibEntity) iterator.next();
                ServiceLibraryTranslator serviceLibraryTranslator = new ServiceLibraryTranslator();
                serviceLibraryProtocols[i] = serviceLibraryTranslator.dto2protocol(protocolDTO);
                i++;
            }
            return serviceLibraryProtocols;
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "getServiceLibraryProtocols()", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    @Override
    public synchronized void moveServiceEntries(CatalogEntry[] entries2move, CatalogEntry toEntry) throws DataSrcException {

        // A null array fails fast with a NullPointerException. A null destination entry sends a
        // null group to the server; how the server treats that is up to the helper. Exceptions
        // from the move call propagate unwrapped.
        if (entries2move == null) {
            throw new NullPointerException("entry2move");
        }

        ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
        EntryTranslatorI translator = TranslatorsFactory.getInstance().getTranslator(CatalogType.SERVICE);

        Collection dtos2moveCollection = new ArrayList();

        for (int i = 0; i < entries2move.length; i++) {
            CatalogEntry anEntry = entries2move[i];
            Object dto2move = translator.entry2Dto(anEntry);
            dtos2moveCollection.add(dto2move);
        }
        ServiceGroupEntity destinationGroupDto = null;
        if (toEntry != null) {
            destinationGroupDto = (ServiceGroupEntity) translator.entry2Dto(toEntry);
        }

        serviceCatalogHelper.moveServiceEntities(dtos2moveCollection, destinationGroupDto);
    }


    @Override
    public synchronized void revertServiceGroupAssign() throws DataSrcException {
        // Server-side revert of every service group assignment; only CatalogException is wrapped.
        ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
        try {
            serviceCatalogHelper.revertAllServiceGroupEntitiesToDefault();
        } catch (CatalogException e) {
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }


    @Override
    public synchronized void revertService(CatalogEntry entry) throws DataSrcException {

        // Reverts a single service by sending a one-element collection to the bulk revert call.
        ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
        EntryTranslatorI translator = TranslatorsFactory.getInstance().getTranslator(CatalogType.SERVICE);
        Collection dtos = new ArrayList();
        Object dto = translator.entry2Dto(entry);
        dtos.add(dto);

        try {
            serviceCatalogHelper.revertServiceEntitiesToDefault(dtos);
        } catch (CatalogException e) {
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }


    @Override
    public synchronized TopologyObjI[] getChildren(TopologyObjI parentTopologyObj, boolean fullTopologyLoad) throws DataSrcException {

        // Resolves a tree node's children by its object type. The root yields devices, ungrouped
        // when SG groups exist, then SG groups, then ungrouped collectors. A device yields its
        // tubes, a line its pipes, a pipe its VCs or service-plan applications, and each group
        // type its members. The types in this chain are the only ones handled; anything else
        // raises IllegalArgumentException.
        CmsObjType type = parentTopologyObj.getCmsObjType();

        LogUtils.debug(getClass(), "in synchronized DataSrc.getChildren()");
        // check for Network's special case
        if (CmsObjType.TOPOLOGY_ROOT == type) {
            TopologyObjI[] sgGroups = getSgGroups();
            // When SG groups exist, getSgGroups runs a second time inside getUngrouppedDevices, so
            // the groups are fetched twice per root expansion.
            TopologyObjI[] devices = sgGroups.length > 0 ? getUngrouppedDevices() : getDevices();
            TopologyObjI[] collectors = getUnGroupedCollectors();
            TopologyObjI[] devicesGroupsOfDevicesAndCollectors = new TopologyObjI[devices.length + collectors.length + sgGroups.length];
            // Copy order fixes the tree order: devices first, then SG groups, then collectors.
            System.arraycopy(devices, 0, devicesGroupsOfDevicesAndCollectors, 0, devices.length);
            System.arraycopy(sgGroups, 0, devicesGroupsOfDevicesAndCollectors, devices.length, sgGroups.length);
            System.arraycopy(collectors, 0, devicesGroupsOfDevicesAndCollectors, devices.length + sgGroups.length, collectors.length);
            return devicesGroupsOfDevicesAndCollectors;
        } else if (CmsObjType.DEVICES_ROOT == type) {
            return getDevicesAndSgGroups();
        } else if (CmsObjType.COLLECTORS_ROOT == type) {
            return getUnGroupedCollectors();
        } else if (CmsObjType.DEVICE == type) {
            Device device = (Device) parentTopologyObj;

            boolean isMultiPolicySupportedBySystem = getDataController().getIsMultiPolicySupported();
            boolean isMultiPolicySupportedByDev = device.isCapabilitySupported(Property.orthogonalPolicySupport);
            boolean isSecEnabledForDevice = device.isSecEnabled();

            // Secondary tubes are requested only when the system, the device capability and the
            // device's own flag all allow them.
            boolean getSecondary = isMultiPolicySupportedBySystem && isMultiPolicySupportedByDev && isSecEnabledForDevice;

            return getTubes(device, getSecondary, fullTopologyLoad);
        } else if (CmsObjType.LINE == type) {
            Line line = (Line) parentTopologyObj;
            int deviceId = line.getTubeIdPath().getDeviceId().getId();
            int lineId = line.getTubeIdPath().getLineId().getId();

            return getPipes(line, deviceId, lineId, fullTopologyLoad);
        } else if (CmsObjType.PIPE == type || CmsObjType.SERVICE_PLAN_PIPE == type) {
            Tube pipe = (Tube) parentTopologyObj;
            int deviceId = pipe.getTubeIdPath().getDeviceId().getId();
            int lineId = pipe.getTubeIdPath().getLineId().getId();
            int pipeId = pipe.getTubeIdPath().getPipeId().getId();

            // A null service plan id marks an ordinary pipe whose children are VCs; any id routes
            // to the application view instead.
            if (pipe.getServicePlanId() == null) {
                // Normal Pipe
                return getVcs(pipe, deviceId, lineId, pipeId, fullTopologyLoad);
            } else {
                // Service Plan Pipe
                return getSpApplications(deviceId, lineId, pipeId);
            }
        } else if (CmsObjType.MEDIATOR_GROUP == type) {
            MediatorGroup mdGroup = (MediatorGroup) parentTopologyObj;
            // For all three group types the group id is read from the device-id slot of the node's
            // tube path.
            int mdGroupId = mdGroup.getTubeIdPath().getDeviceId().getId();
            return getGroupMediatorsFromMap(mdGroupId, null);
        } else if (CmsObjType.CS_BI_HA_GROUP == type) {
            ClearSeeBiGroup biGroup = (ClearSeeBiGroup) parentTopologyObj;
            int biGroupId = biGroup.getTubeIdPath().getDeviceId().getId();
            return getGroupBIs(biGroupId);
        } else if (CmsObjType.COLLECTOR_GROUP == type) {
            CollectorGroup collectorGroup = (CollectorGroup) parentTopologyObj;
            int collectorGroupId = collectorGroup.getTubeIdPath().getDeviceId().getId();
            return getGroupCollectorsFromMap(collectorGroupId);
        } else if (CmsObjType.SG_GROUP == type) {
            SgGroup sgGroup = (SgGroup) parentTopologyObj;
            return getSgGroupChilds(sgGroup.getId());
        }

        throw new IllegalArgumentException(parentTopologyObj.toString());
    }

    private DataController getDataController() {
        // Reaches the data controller through the UI controller singleton, so this requires the UI
        // controller to be initialised.
        return Controller.getInstance().getDataController();
    }

    private TopologyModel getTopologyModel() {
        return getDataController().getTopologyModel();
    }

    private TopologyObjI[] getDevicesAndSgGroups() throws DataSrcException {
        // Devices come first, then SG groups, in the same order the root expansion uses.
        SgGroup[] sgGroups = getSgGroups();
        Device[] devices = sgGroups.length > 0 ? getUngrouppedDevices() : getDevices();
        TopologyObjI[] list = new TopologyObjI[devices.length + sgGroups.length];
        System.arraycopy(devices, 0, list, 0, devices.length);
        System.arraycopy(sgGroups, 0, list, devices.length, sgGroups.length);
        return list;
    }

    private TopologyObjI[] getSgGroupChilds(int sgGroupId) {
        // Returns null when the server has no group with this id. Each member is fetched with its
        // own server call. A member that fails is printed to standard error and becomes a null
        // element in the returned array.
        SGGroup dataSrcGroup = new TopologyHelper().getSGGroup(sgGroupId);
        if (dataSrcGroup == null) {
            return null;
        }

        List<Device> deviceList = dataSrcGroup.getDeviceIds().stream()
                .map(deviceId -> {
                    try {
                        return getDevice(deviceId);
                    } catch (DataSrcException e) {
                        e.printStackTrace();
                        return null;
                    }
                })
                .collect(Collectors.toList());
        return deviceList.toArray(new Device[0]);
    }

    @Override
    public List<Device> getDevicesByIds(Set<Integer> deviceIds) throws DataSrcException {
        // The ids are joined with commas in set iteration order; for example, {3, 7} logs as
        // "3,7".
        LogUtils.trace(getClass(), "getDevicesByIds() for deviceIds=" + deviceIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
        DeviceHelper devHelper = new DeviceHelper();

        Collection<DeviceTopologyDTO> deviceTopologyDTOs;
        try {
            // Batch fetch of all requested devices in one call. Any exception is rethrown as a
            // ConfigurationException wrapping an NMSServerException.
            deviceTopologyDTOs = devHelper.getTopologyDevicesDTO(deviceIds);
        } catch (Exception e) {
            throw new ConfigurationException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, new NMSServerException(e));
        }

        return convertDtosToDeviceList(deviceTopologyDTOs);
    }

    private List<Device> convertDtosToDeviceList(Collection<DeviceTopologyDTO> deviceTopologyDTOs) throws DataSrcException {
        // Each device has its capabilities initialised, so capability checks on SG group members
        // see server values.
        List<Device> devicesList = new ArrayList<>();
        Device device;
        DeviceTranslator translator = new DeviceTranslator();

        for (DeviceTopologyDTO dto : deviceTopologyDTOs) {
            device = translator.dto2Device(dto);
            device.initCapability();
            devicesList.add(device);
        }

        return devicesList;
    }

    @Override
    public Device getDevice(int deviceId) throws DataSrcException {
        // Single-device fetch. Unlike getDevices, the result has its capabilities initialised.
        LogUtils.trace(getClass(), "getDevice() deviceId=" + deviceId);
        TopologyHelper deviceTopologyHelper = new TopologyHelper();
        DeviceTopologyDTO deviceTopologyDTO;
        try {
            deviceTopologyDTO = deviceTopologyHelper.getTopologyDevice(new Integer(deviceId));
        } catch (TopologyException e) {
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        DeviceTranslator translator = new DeviceTranslator();
        Device device = translator.dto2Device(deviceTopologyDTO);
        device.initCapability();
        return device;
    }

    @Override
    public Line getLine(int deviceId, int lineId) throws DataSrcException {
        PolicyHelper policyHelper = new PolicyHelper();
        TubeDTO tubeDTO;
        try {
            // The trailing null ids stop the lookup at the line level; the pipe and VC lookups
            // below fill one more id each. The result is cast to Line, which assumes the line
            // translator produces Line objects.
            tubeDTO = policyHelper.getTubeDTO(
                    new Integer(deviceId), null,
                    new Integer(lineId),
                    null,
                    null,
                    true);
        } catch (PolicyException e) {
            LogUtils.error(getClass(), "getLine() " + deviceId + "," + lineId, e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        TubeTranslatorI translator = TubeTranslatorFactory.getInstance().getLineTranslator();
        return (Line) translator.dto2Tube(tubeDTO);
    }

    @Override
    public Pipe getPipe(int deviceId, int lineId, int pipeId) throws DataSrcException {
        PolicyHelper policyHelper = new PolicyHelper();
        TubeDTO tubeDTO;
        try {
            tubeDTO = policyHelper.getTubeDTO(
                    new Integer(deviceId), null,
                    new Integer(lineId),
                    new Integer(pipeId),
                    null,
                    true);
        } catch (PolicyException e) {
            LogUtils.error(getClass(), "getPipe() " + deviceId + "," + lineId + ", " + pipeId, e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        // The same lookup one level deeper, with the VC id left null, and the result cast to Pipe.
        TubeTranslatorI translator = TubeTranslatorFactory.getInstance().getPipeTranslator();
        return (Pipe) translator.dto2Tube(tubeDTO);
    }

    @Override
    public Vc getVc(int deviceId, int lineId, int pipeId, int vcId) throws DataSrcException {
        PolicyHelper policyHelper = new PolicyHelper();
        TubeDTO tubeDTO;
        try {
            tubeDTO = policyHelper.getTubeDTO(
                    new Integer(deviceId), null,
                    new Integer(lineId),
                    new Integer(pipeId),
                    new Integer(vcId),
                    true);
        } catch (PolicyException e) {
            LogUtils.error(getClass(), "getVc() " + deviceId + "," + lineId + ", " + pipeId + ", " + vcId, e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        // The deepest lookup, with all four ids supplied, cast to Vc.
        TubeTranslatorI translator = TubeTranslatorFactory.getInstance().getVcTranslator();
        return (Vc) translator.dto2Tube(tubeDTO);
    }


    // Convenient Ctx-related methods
    private String getAppServerAddress() throws DataSrcException {
        // Checks that a JNDI context can be created and that it reports an environment, failing
        // with a generic data-source error otherwise. The address itself comes from the service
        // locator, not from that environment.
        Context ctx = null;
        Hashtable hashtable;
        try {
            ctx = new InitialContext();
        } catch (NamingException e) {
            LogUtils.error(getClass(), "getAppServerAddress()", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR);
        }
        try {
            hashtable = ctx.getEnvironment();
        } catch (NamingException e) {
            LogUtils.error(getClass(), "getAppServerAddress()", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR);
        }
        if (hashtable == null) {
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR);
        }
        return ServiceLocator.getInstance().getServerIP();
    }

    @Override
    public TopologyObjI getTopologyRoot() throws DataSrcException {
        // The tree root is a Network labelled with the application server address; building it
        // performs the JNDI checks above.
        String address = getAppServerAddress();
        return new Network(address);
    }

    @Override
    public CatalogCounters getCatalogCounters()
            throws DataSrcException {
        // Builds one change counter per known catalog. Ids with no catalog type are skipped. A
        // known catalog with a null change id aborts with an exception, so callers never get
        // counters with gaps for known types. Several ids share a type and are told apart by
        // subtype: the host and host-group ids both map to HOST, with HOST_MEMBER and HOST_GROUP.
        CatalogsHelper helper = new CatalogsHelper();
        LogUtils.debug(getClass(), "in getCatalogCounters(); triggering helper.getCatalogEntries()");
        java.util.Collection catalogsCounters = helper.getCatalogEntries();
        LogUtils.debug(getClass(), "in getCatalogCounters(); has done helper.getCatalogEntries()");

        CatalogCounters catalogCounters = new CatalogCounters();
        CatalogEntity dto;
        CatalogType type;
        CatalogSubType catalogSubType;
        Integer id, counter;

        for (Iterator iter = catalogsCounters.iterator(); iter.hasNext();) {
            dto = (CatalogEntity) iter.next();
            id = dto.getId();

            type = translateToCatalogType(id);

            if (type == null) { continue; }

            // May be null for catalogs that have no member/group split; counters are then stored
            // with a null subtype.
            catalogSubType = translateToCatalogSubType(id);
            // if catalogtype has subtype, retrieve it here

            counter = dto.getChangeId();

            if (counter == null) {
                // The factory builds the exception, and it is thrown here.
                throw DataSrcException.createIllegalArgumentException(
                        type.getName() + " counter=null");
            }

            catalogCounters.put(type, catalogSubType, counter);
        }

        return catalogCounters;
    }

    public static void exportToCsv(List<Integer> catalogIds) {
        // Static pass-through to the catalog helper; it needs no instance state.
        new CatalogsHelper().exportToCsv(catalogIds);
    }


    public static CatalogSubType translateToCatalogSubType(final Integer catalogType) {

        // Only catalogs split into members and groups, or similar sub-kinds, have a subtype; every
        // other id returns null. Unboxing a null argument would throw a NullPointerException.
        int catType = catalogType.intValue();

        if (catType == Catalogs.ID_HOST_CATALOG.intValue()) {
            return CatalogSubType.HOST_MEMBER;
        } else if (catType == Catalogs.ID_HOSTGROUP_CATALOG.intValue()) {
            return CatalogSubType.HOST_GROUP;

        } else if (catType == Catalogs.ID_SERVICE_CATALOG.intValue()) {
            return CatalogSubType.SERVICE_MEMBER;
        } else if (catType == Catalogs.ID_SERVICEGROUP_CATALOG.intValue()) {
            return CatalogSubType.SERVICE_GROUP;
        } else if (catType == Catalogs.ID_MONITORED_SERVICE_GROUP.intValue()) {
            return CatalogSubType.MON_SERVICE_GROUP;
        } else if (catType == Catalogs.ID_VS_CATALOG.intValue()) {
            return CatalogSubType.VIRT_SRV;
        } else if (catType == Catalogs.ID_COC_CATALOG.intValue()) {
            return CatalogSubType.IS_MEMBER;
        } else if (catType == Catalogs.ID_COC_GRP_CATALOG.intValue()) {
            return CatalogSubType.IS_GROUP;
        } else if (catType == Catalogs.ID_IFC_PORT_CATALOG.intValue()) {
            return CatalogSubType.IFC_PORT;
        } else if (catType == Catalogs.ID_IFC_GRP_CATALOG.intValue()) {
            return CatalogSubType.IFC_GROUP;
        } else if (catType == Catalogs.ID_GRE_CATALOG.intValue()) {
            return CatalogSubType.ENCAP_GRE_MEMBER;
        } else if (catType == Catalogs.ID_GRE_GRP_CATALOG.intValue()) {
            return CatalogSubType.ENCAP_GRE_GROUP;
        } else if (catType == Catalogs.ID_VLAN_CATALOG.intValue()) {
            return CatalogSubType.ENCAP_VLAN_MEMBER;
        } else if (catType == Catalogs.ID_VLAN_GRP_CATALOG.intValue()) {
            return CatalogSubType.ENCAP_VLAN_GROUP;
        } else {
            return null;
        }
    }

    private CatalogType translateToCatalogType(final Integer catalogType) {

        // Many ids collapse to one client type, for example the two VLAN ids and the two GRE ids
        // all map to ENCAP. Ids not listed return null, which getCatalogCounters treats as "skip".
        int catType = catalogType.intValue();

        if (catType == Catalogs.ID_APPLICATION_CATALOG.intValue()) {
            return CatalogType.APP_TYPE;
        } else if (catType == Catalogs.ID_COC_CATALOG.intValue() || catType == Catalogs.ID_COC_GRP_CATALOG.intValue() || catType == Catalogs.ID_VS_CATALOG.intValue()) {
            return CatalogType.COC;
        } else if (catType == Catalogs.ID_HOST_CATALOG.intValue() || catType == Catalogs.ID_HOSTGROUP_CATALOG.intValue()) {
            return CatalogType.HOST;
        } else if (catType == Catalogs.ID_QOS_CATALOG.intValue()) {
            return CatalogType.QOS;
        } else if (catType == Catalogs.ID_SERVICE_CATALOG.intValue() || catType == Catalogs.ID_MONITORED_SERVICE_GROUP.intValue() || catType == Catalogs.ID_SERVICEGROUP_CATALOG.intValue()) {
            return CatalogType.SERVICE;
        } else if (catType == Catalogs.ID_TIME_CATALOG.intValue()) {
            return CatalogType.TIME;
        } else if (catType == Catalogs.ID_WEBSAFE_FILTER_CATALOG.intValue()) {
            return CatalogType.WEBSAFE_FILTERS;
        } else if (catType == Catalogs.ID_TOS_CATALOG.intValue()) {
            return CatalogType.TOS;
        } else if (catType == Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG.intValue()) {
            return CatalogType.USER_SPECIFIC_SERVICE;
        } else if (catType == Catalogs.ID_VLAN_CATALOG.intValue() || catType == Catalogs.ID_GRE_CATALOG.intValue() || catType == Catalogs.ID_GRE_GRP_CATALOG.intValue() || catType == Catalogs.ID_VLAN_GRP_CATALOG.intValue()) {
            return CatalogType.ENCAP;
        } else if (catType == Catalogs.ID_ALERT_CATALOG.intValue()) {
            return CatalogType.ALERT;
        } else if (catType == Catalogs.ID_ACTION_CATALOG.intValue()) {
            return CatalogType.ALERT_ACTION;
        } else if (catType == Catalogs.ID_DOS_CATALOG.intValue()) {
            return CatalogType.DOS;
        } else if (catType == Catalogs.ID_QUOTA_CATALOG.intValue()) {
            return CatalogType.QUOTA;
        } else if (catType == Catalogs.ID_QUOTA_RULE_CATALOG.intValue()) {
            return CatalogType.QUOTA_RULE;
        } else if (catType == Catalogs.ID_QUOTA_PLAN_CATALOG.intValue()) {
            return CatalogType.QUOTA_PLAN;
        } else if (catType == Catalogs.ID_SERVICE_PLAN_CATALOG.intValue()) {
            return CatalogType.SERVICE_PLAN;
        } else if (catType == Catalogs.ID_IFC_PORT_CATALOG.intValue() || catType == Catalogs.ID_IFC_GRP_CATALOG.intValue()) {
            return CatalogType.IFC;
        } else if (catType == Catalogs.ID_CHARGING_APPLICATION_CATALOG.intValue()) {
            return CatalogType.CHARGING_APPLICATION;
        } else if (catType == Catalogs.ID_CHARGING_PLAN_CATALOG.intValue()) {
            return CatalogType.CHARGING_PLAN;
        } else if (catType == Catalogs.ID_MOBILE_CATALOG.intValue()) {
            return CatalogType.MOBILE;
        } else if (catType == Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG.intValue()) {
            return CatalogType.AUTO_SYSTEM;
        } else if (catType == Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG.intValue()) {
            return CatalogType.HTTP_HEADER_ENRICHMENT;
        } else if (catType == Catalogs.ID_SERVICE_PLAN_ADD_ON_CATALOG.intValue()) {
            return CatalogType.PREDEFINED_RULE;
        } else if (catType == Catalogs.ID_NETWORK_DOMAIN_CATALOG.intValue()) {
            return CatalogType.NETWORK_DOMAIN;
        } else if (catType == Catalogs.ID_QOE_RULE_DEF_CATALOG.intValue()) {
            return CatalogType.QOE_RULE;
        } else {
            return null;
        }
    }

    // another utility method
    private CatalogEntry getEntryParent(CatalogEntry entry) {
        // Only service entries whose data is a primary or secondary member have a parent; every
        // other entry returns null. The data is cast to MemberData based on that service type.
        if (entry.getCatalogType() == CatalogType.SERVICE) {
            ServiceType type = ((ServiceDataI) entry.getData()).getServiceType();
            if (ServiceType.PRIMARY_MEMBER == type || ServiceType.SECONDARY_MEMBER == type) {
                return ((MemberData) entry.getData()).getParent();
            }
        }
        return null;
    }

    @Override
    public Collector addCollector(Collector collector)
            throws DataSrcException {
        // Sends the collector for creation and returns the translation of the server's DTO, so
        // fields the server assigns are included.
        LogUtils.trace(getClass(), "addCollector() " + collector);
        CollectorTranslator collectorTranslator = new CollectorTranslator();
        CollectorTopologyDTO dto = collectorTranslator.collector2Dto(collector);

        TopologyHelper helper = new TopologyHelper();
        try {
            dto = helper.createTopologyCollector(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "addCollector() " + collector.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        collector = collectorTranslator.dto2Collector(dto);
        return collector;
    }

    @Override
    public MediatorGroup addMediatorGroup(MediatorGroup mediatorGroup)
            throws DataSrcException {
        // Group creation goes through the shared topology-unit call; the translator determines
        // which group kind the DTO describes.
        MediatorGroupTranslator translator = new MediatorGroupTranslator();
        LogUtils.trace(getClass(), "addMediatorGroup() " + mediatorGroup);
        TopologyUnitDTO dto = translator.mediatorGroup2Dto(mediatorGroup);

        TopologyHelper helper = new TopologyHelper();
        try {
            dto = helper.createTopologyUnit(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "addMediatorGroup() " + mediatorGroup.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        mediatorGroup = translator.dto2MediatorGroup(dto);
        return mediatorGroup;
    }

    @Override
    public CollectorGroup addCollectorGroup(CollectorGroup collectorGroup) throws DataSrcException {
        // Same create-and-translate-back flow as the mediator group, using the collector group
        // translator.
        CollectorGroupTranslator translator = new CollectorGroupTranslator();
        LogUtils.trace(getClass(), "addMediatorGroup() " + collectorGroup);
        TopologyUnitDTO dto = translator.collectorGroup2Dto(collectorGroup);

        TopologyHelper helper = new TopologyHelper();
        try {
            dto = helper.createTopologyUnit(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "addMediatorGroup() " + collectorGroup.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        collectorGroup = translator.dto2CollectorGroup(dto);
        return collectorGroup;
    }

    @Override
    public ClearSeeBiGroup addClearSeeBiGroup(ClearSeeBiGroup biGroup) throws DataSrcException {
        // Same flow for BI groups, but it catches Throwable and keeps the cause only when it is an
        // NMSServerException.
        ClearSeeBiGroupTranslator translator = new ClearSeeBiGroupTranslator();
        LogUtils.trace(getClass(), "addClearSeeBiGroup() " + biGroup);
        TopologyUnitDTO dto = translator.biGroup2Dto(biGroup);

        TopologyHelper helper = new TopologyHelper();
        try {
            dto = helper.createTopologyUnit(dto);
        } catch (Throwable e) {
            LogUtils.error(getClass(), "addClearSeeBiGroup() " + biGroup.toString(), e);
            if (e instanceof NMSServerException) {
                throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, (NMSServerException) e);
            } else {
                throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR + "; " + e.getMessage());
            }
        }
        biGroup = translator.dto2BiGroup(dto);
        return biGroup;
    }

    @Override
    public void deleteCollector(Collector collector) throws DataSrcException {
        // Removal sends the translated collector DTO; only TopologyException is wrapped.
        CollectorTranslator collectorTranslator = new CollectorTranslator();
        CollectorTopologyDTO dto = collectorTranslator.collector2Dto(collector);

        TopologyHelper helper = new TopologyHelper();

        try {
            helper.removeTopologyCollector(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "deleteCollector() " + collector.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    @Override
    public void deleteMediatorGroup(MediatorGroup group) throws DataSrcException {
        // Mediator, BI and collector group deletions all use the same unit removal call with their
        // own translator's DTO.
        MediatorGroupTranslator translator = new MediatorGroupTranslator();
        TopologyUnitDTO dto = translator.mediatorGroup2Dto(group);

        TopologyHelper helper = new TopologyHelper();

        try {
            helper.removeTopologyUnitDTO(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "deleteMediatorGroup() " + group.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    @Override
    public void deleteClearSeeBiGroup(ClearSeeBiGroup group) throws DataSrcException {
        ClearSeeBiGroupTranslator translator = new ClearSeeBiGroupTranslator();
        TopologyUnitDTO dto = translator.biGroup2Dto(group);
        TopologyHelper helper = new TopologyHelper();

        try {
            helper.removeTopologyUnitDTO(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "deleteClearSeeBiGroup() " + group.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    @Override
    public void deleteCollectorGroup(CollectorGroup group) throws DataSrcException {
        CollectorGroupTranslator translator = new CollectorGroupTranslator();
        TopologyUnitDTO dto = translator.collectorGroup2Dto(group);

        TopologyHelper helper = new TopologyHelper();

        try {
            helper.removeTopologyUnitDTO(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "deleteCollectorGroup() " + group.toString(), e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    @Override
    public void updateCollector(Collector collector)
            throws DataSrcException {
        // Unlike the other update methods, failure is reported with a localised collector-update
        // message instead of the generic data-source error.
        CollectorTranslator collectorTranslator = new CollectorTranslator();
        CollectorTopologyDTO dto = collectorTranslator.collector2Dto(collector);
        TopologyHelper helper = new TopologyHelper();

        try {
            helper.modifyTopologyCollector(dto);
        } catch (TopologyException e) {
            LogUtils.error(getClass(), "updateCollector() " + collector.toString(), e);
            throw new DataSrcException(Msgi18n.getString("AppMsg.NET_043_COLLECTOR_UPDATE_FAILED"), e);
        }
    }

    @Override
    public synchronized ArrayList<CPRule> getCP(String srcId)
            throws DataSrcException {
        // The online label selects the online charging policy; any other source id, including an
        // unknown one, selects the offline policy. A null rule collection returns an empty list.
        // Otherwise the rules are translated and sorted by CostComparator.
        ChargingPolicyHelper cph = new ChargingPolicyHelper();
        String name;
        if (srcId.equals(AppConsts.APP_CP_ONLINE_LBL)) {
            name = ChargingPolicyHelper.ONLINE_CHARGING;
        } else {
            name = ChargingPolicyHelper.OFFLINE_CHARGING;
        }
        ChargingPolicyEntity policy;
        try {
            policy = cph.getAllPolicyTreeByName(name);
        } catch (PolicyException e) {
            LogUtils.error(getClass(), "getCP() name=" + name, e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        CPTranslator translator = new CPTranslator();
        Collection<ChargingPolicyRuleEntity> rules = policy.getRules();
        ArrayList<CPRule> res = new ArrayList<CPRule>();
        if (rules == null) {
            return res;
        }
        for (ChargingPolicyRuleEntity e : rules) {
            res.add(translator.entity2rule(e));
        }
        Collections.sort(res, new CostComparator());
        return res;
    }

    @Override
    public void saveCP(ArrayList<CPRule> changedRules) throws DataSrcException {
        // All changed rules are translated first and then sent in one update call; a translation
        // failure stops before anything is sent.
        ArrayList<ChargingPolicyRuleEntity> rules = new ArrayList<ChargingPolicyRuleEntity>();
        CPTranslator cpt = new CPTranslator();
        for (CPRule rule : changedRules) {
            rules.add(cpt.rule2entity(rule));
        }
        ChargingPolicyHelper policyHelper = new ChargingPolicyHelper();
        try {
            policyHelper.updatePolicy(rules);
        } catch (PolicyException e) {
            LogUtils.error(getClass(), "saveCP()", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }


    @Override
    public SGGroup addSgGroup(SGGroupState sgGroup) {

        // SG group creation returns the server's group object directly with no translation, and
        // nothing here catches its exceptions.
        TopologyHelper helper = new TopologyHelper();
        return helper.addSGGroup(sgGroup);
    }

    @Override
    public void deleteSgGroup(SgGroup sgGroup, boolean retainPolicy) {
        // Deletes by group id, passing retainPolicy through unchanged to the server.
        TopologyHelper helper = new TopologyHelper();
        helper.deleteSGGroup(sgGroup.getId(), retainPolicy);
    }

    @Override
    public void updateSgGroup(Integer id, SGGroupChanges sgGroupChanges) {
        // Sends the change set for the given id with no translation or error wrapping.
        TopologyHelper helper = new TopologyHelper();
        helper.updateSGGroup(id, sgGroupChanges);
    }

    @Override
    public Integer getDefaultCatalogEntryId(CatalogType catalogType) throws DataSrcException {
        // Only the web-filter catalog has a default lookup here. It returns null when no default
        // exists, and null for every other catalog type. Any exception from the lookup is wrapped
        // in a DataSrcException.
        try {
            if (CatalogType.WEBSAFE_FILTERS.equals(catalogType)) {
                WebsafeFilterCatalogHelper h = new WebsafeFilterCatalogHelper();
                WebsafeFilterEntity defEntity = h.getDefault();
                if (defEntity == null) return null;
                return defEntity.getId();
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), "getDefaultCatalogEntryId()", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, new NMSServerException(e));
        }
        return null;
    }
}
