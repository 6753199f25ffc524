package com.brivilio.nms.configuration.management.datamediation.ejb;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationControllerInternal;
import com.brivilio.nms.catalog.host.ejb.HostCatalogControllerInternal;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupControllerInternal;
import com.brivilio.nms.catalog.service.ejb.ServiceCatalogControllerInternal;
import com.brivilio.nms.catalog.subscriberdetails.synchronization.SubscriberDetailsSynchronizer;
import com.brivilio.nms.catalog.subscriberdetails.synchronization.SubscriberDetailsSynchronizerFactory;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogs;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMGlobalParamsDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSourceUnitDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;
import com.brivilio.nms.configuration.management.datamediation.util.DmCatalogType;
import com.brivilio.nms.configuration.management.datamediation.util.DmClient;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigHandler;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigType;
import com.brivilio.nms.configuration.netawr.ejb.NetAwarenessControllerInternal;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.configuration.redundant.ejb.RedundantControllerInternal;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.SourceUnitData;
import com.brivilio.nms.websafe.ejb.WebsafeFilterCatalogControllerInternal;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;
import com.brivilio.nms.webupdates.ejb.WuControllerInternal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.sql.DataSource;

@Stateless
public class DmConfigurationControllerBean
        implements DmConfigurationController, DmConfigurationControllerInternal {

    @Resource(mappedName = "java:/AllotDS")
    private DataSource                             dataSource;

    @EJB
    private DeviceControllerInternal               deviceController;

    @EJB
    private WuControllerInternal                   wuController;

    @EJB
    private MonitoredServiceGroupControllerInternal monitoredServiceGroupController;

    @EJB
    private ChargingApplicationControllerInternal  chargingApplicationController;

    @EJB
    private ServiceCatalogControllerInternal       serviceController;

    @EJB
    private HostCatalogControllerInternal          hostController;

    @EJB
    private NetAwarenessControllerInternal         netAwarenessController;

    @EJB
    private PolicyControllerInternal               policyController;

    @EJB
    private RedundantControllerInternal            ruController;

    @EJB
    private WebsafeFilterCatalogControllerInternal websafeFilterCatalogController;

    @EJB
    private DmClient                               dmClient;

    /**
     * Collects the SMF ids this DM serves. The set removes duplicates when several devices or
     * units share an SMF.
     */
    private Set<Integer> getSmfIdsForDM(String netAddress) {
        Set<Integer> smfIds = new HashSet<Integer>();
        DeviceHelper deviceHelper = new DeviceHelper();
        RedundantHelper redundantHelper = new RedundantHelper();
        Integer datamediationId = deviceHelper.getDeviceIdByNetAddr(netAddress);
        Set<Integer> deviceIdList = getDeviceIdsByDm(datamediationId);

        for (Integer deviceId : deviceIdList) {
            Collection<RedundantUnitDTO> redundantUnitsByDevice = redundantHelper
                    .getRedundantUnitByDevice(deviceId);
            for (RedundantUnitDTO redundantUnitByDevice : redundantUnitsByDevice) {
                // A DEVICE-type unit holds no SMF id of its own here. It is looked up again by its
                // device unit id, and that unit's SMF id is used. An SMP-type unit carries the SMF
                // id directly.
                if (redundantUnitByDevice.getType().intValue() == RedundantUnitType.DEVICE.getId()) {
                    RedundantUnitDTO unitDto = redundantHelper
                            .getRedundantUnitByPrimaryKey(redundantUnitByDevice.getDeviceUnitId());
                    smfIds.add(unitDto.getSmfId());
                }
                else if (redundantUnitByDevice.getType()
                        .intValue() == RedundantUnitType.SMP.getId()) {
                    smfIds.add(redundantUnitByDevice.getSmfId());
                }

            }

        }

        // Units tied to the DM itself are added too, not only those reached through its devices.
        Collection<RedundantUnitDTO> redundantUnitsList = redundantHelper
                .getRedundantUnitsByDataMediation(datamediationId);

        for (RedundantUnitDTO redundantUnit : redundantUnitsList) {
            smfIds.add(redundantUnit.getSmfId());
        }
        return smfIds;
    }

    /**
     * Builds the DM's global parameters from the DM_ENTERPRISE_TOPIC parameters. Each key read
     * below is expected to exist, since map.get is dereferenced with no null check.
     */
    private DMGlobalParamsDTO getDmGlobalParamsDTO(Integer dmId) {
        DMGlobalParamsDTO dmGlobalParamsDTO = new DMGlobalParamsDTO();

        Map<String, ParameterDTO> map = ParameterHelper.getInstance()
                .getParameters("DM_ENTERPRISE_TOPIC");

        // Boolean parameters are stored as integers. Only 1 means true; 0 or any other value gives
        // false.
        dmGlobalParamsDTO.setAddHeaderToOutputFile(
                map.get("addHeaderToOutputFile")
                        .getIntVal() == 1);
        dmGlobalParamsDTO.setBdrRecordsSeparatorSignature(
                map.get("bdrRecordsSeparatorSignature").getStrVal());
        dmGlobalParamsDTO
                .setConnectionTimeout(map.get("connectionTimeout")
                        .getIntVal());
        dmGlobalParamsDTO.setKpiLastInterval(
                map.get("kpiLastInterval").getIntVal());
        dmGlobalParamsDTO.setKpiRecordsRateAlarmThreshold(
                map.get("recordsRateAlarmThreshold")
                        .getIntVal());
        dmGlobalParamsDTO.setWarningAlarmInterval(
                map.get("warningAlarmInterval").getIntVal());
        dmGlobalParamsDTO.setGlobalFieldExtention(
                map.get("dmFieldExtention").getStrVal());
        dmGlobalParamsDTO.setEncryptionKey(
                OldEncryptionUtils.downgrade(map.get(ParameterServerConstants.DM_ENCRYPTION_KEY).getStrVal()));
        dmGlobalParamsDTO.setDiscardOnSubResolutionFailure(map
                .get("discardOnSubResolutionFailure").getIntVal() == 1);

        // Add identification token
        if (DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, dmId)) {
            dmGlobalParamsDTO.setIdentificationToken(Integer.toString(dmId));
        }

        String policies = map.get("policyExcludeListCV")
                .getStrVal();
        int[] excludePolicyList = null;
        // If the exclude list cannot be converted, the failure is swallowed and the DTO gets null
        // instead of an array.
        try {
            excludePolicyList = convertPoliciesToIntArray(policies);
        } catch (Exception ignored) {
        }
        dmGlobalParamsDTO.setPolicyExcludeListConv(excludePolicyList);

        policies = map.get("policyExcludeListVC").getStrVal();
        // The variable is reset before the second conversion. Otherwise a failed VC conversion
        // would send the CV list under the VC setting.
        excludePolicyList = null;
        try {
            excludePolicyList = convertPoliciesToIntArray(policies);
        } catch (Exception ignored) {
        }
        dmGlobalParamsDTO.setPolicyExcludeListVC(excludePolicyList);

        TopologyHelper th = new TopologyHelper();
        List<SourceUnitData> sourceUnits = th.findSourceUnitsByDataMediation(dmId);
        setSourceUnitIps(sourceUnits);
        dmGlobalParamsDTO.setSourceUnits(sourceUnits);

        return dmGlobalParamsDTO;
    }

    /**
     * Fills in the IP of each source unit in place, dispatching by type. Types other than NE and
     * SMP_GROUP are left without an IP.
     */
    private void setSourceUnitIps(Collection<SourceUnitData> sourceUnits) {
        Map<CollectorTopologyDTO.SourceUnitTypes, List<SourceUnitData>> typeToSourceUnits = sourceUnits.stream()
                .collect(Collectors.groupingBy(SourceUnitData::getType));
        // groupingBy creates no entry for a type that has no units, so get may return null. The
        // overload below skips null.
        setSourceUnitIps(typeToSourceUnits.get(CollectorTopologyDTO.SourceUnitTypes.NE),
                this::setDeviceSourceUnitIps);
        setSourceUnitIps(typeToSourceUnits.get(CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP),
                this::setSmpSourceUnitIps);
    }

    private void setSourceUnitIps(Collection<SourceUnitData> sourceUnits,
            Consumer<Collection<SourceUnitData>> setMethod) {
        if (sourceUnits != null) {
            setMethod.accept(sourceUnits);
        }
    }

    private void setDeviceSourceUnitIps(Collection<SourceUnitData> devices) {
        devices.forEach(device -> {
            String ip = deviceController.getDeviceNetAddrById(device.getSourceUnitId());
            device.setSourceUnitIp(ip);
        });
    }

    /**
     * A group's VIP is preferred. Without one, the address of the first device in the unit is
     * used. get() throws if the unit has no devices.
     */
    private void setSmpSourceUnitIps(Collection<SourceUnitData> smps) {
        smps.forEach(smp -> {
            RedundantUnitDTO ru = ruController.findRedundantUnitByPrimaryKey(smp.getSourceUnitId());
            String ip = ru.getVipNetAddr();
            if (ip == null) {
                ip = ru.getUnitToDevices().stream()
                        .map(RedundantToDeviceDTO::getDeviceId)
                        .map(deviceController::getDeviceNetAddrById)
                        .findFirst().get();
            }
            smp.setSourceUnitIp(ip);
        });
    }

    /*
     * Sends the DM its catalogs, file catalogs and subscriber details, and then its configuration types
     * (see handleDmConfig). Catalogs are sent before the configuration.
     */
    public void syncDm(Integer dmId){
        DeviceHelper dh = new DeviceHelper();
        String dmIp = dh.getDeviceNetAddrById(dmId);
        LogUtils.debug(getClass(), "Syc DM with id:" + dmId + " and ip:" +  dmIp + " started.");
        // The list stays empty when the DM does not support sync, and nothing is sent.
        Collection<Integer> dmIds = new ArrayList<>();
        if (isDmSupportSync(dmId)) {
            dmIds.add(dmId);
            // Catalogs go first, then file catalogs and subscriber details, and the configuration
            // goes last.
            handleDmCatalogs(dmIds,DmCatalogType.values());
            dmClient.syncFileCatalogs(Collections.singletonList(dmId), DmFileCatalogType.values());
            synchSubscriberDetailsCatalog(dmIds);
            handleDmConfig(dmIds, DmConfigType.values());
        }
        else {
            LogUtils.info(getClass(), "DM with id:" + dmId + " and ip:" +  dmIp + " does not support NX sync, syncDm will not be run.");
        }

    }

    /**
     * Unlike syncDm, this sends the configuration before file catalogs and subscriber details. The
     * DM list is fetched a second time for the file catalogs.
     */
    public void syncDms() {
        LogUtils.info(getClass(), "Sync all DMs started.");
        Collection<Integer> dmIds = getDmListForSync();
        handleDmCatalogs(dmIds, DmCatalogType.values());
        handleDmConfig(dmIds, DmConfigType.values());
        dmClient.syncFileCatalogs(new ArrayList<>(getDmListForSync()), DmFileCatalogType.values());
        synchSubscriberDetailsCatalog(dmIds);
    }

    private void synchSubscriberDetailsCatalog(Collection<Integer> dmIds) {
        SubscriberDetailsSynchronizer synchronizer = SubscriberDetailsSynchronizerFactory.of(dmIds);
        synchronizer.synchronize();
    }

    /**
     * A null dmId means every DM returned by getDmListForSync. A DM that does not support sync
     * leaves the list empty, and handleDmCatalogs then returns without sending.
     */
    public void syncDmCatalogs(Integer dmId, DmCatalogType... catalogTypes) {
        String dmIp = null;
        if (dmId != null){
            DeviceHelper dh = new DeviceHelper();
            dmIp = dh.getDeviceNetAddrById(dmId);
        }
        LogUtils.info(getClass(), "Sync catalogs for DM started. DM id: " + (dmId == null ? "all" : dmId + "IP:" + dmIp) + " Catalog types: "
                + Arrays.toString(catalogTypes));
        Collection<Integer> dmIds = new ArrayList<>();
        if (dmId == null) {
            dmIds = getDmListForSync();
        }
        else if(isDmSupportSync(dmId))
        {
            dmIds.add(dmId);
        }
        else
        {
            LogUtils.info(getClass(), "DM with id:" + dmId + " and IP " +  dmIp + " does not support NX sync, catalogs will not be send.");
        }
        handleDmCatalogs(dmIds, catalogTypes);
    }

    /**
     * Builds the catalogs shared by all DMs once. Per-DM parts (tubes and conversation export
     * state) are then added for each DM, and each DM is sent its catalogs on the MEDIATION_COMM
     * pool.
     */
    private void handleDmCatalogs(Collection<Integer> dmIds, DmCatalogType... catalogTypes) {

        //not send catalogs to DM if DM config is disabled
        ParameterDTO dmConfigParam = ParameterHelper.getInstance().getParameter("DM",
        		"enable_dm_config");
        // Only an explicit 0 disables sending. A missing parameter leaves sending enabled.
        if (dmConfigParam != null && dmConfigParam.getIntVal() == 0) {
        	LogUtils.info(getClass(), "handleDmCatalogs return");
            return;
        }
		// The empty check comes after the enable check, so an empty list with config disabled logs
		// only the disabled message.
		if (dmIds.isEmpty()) {
			LogUtils.info(getClass(), "There is no DMs to update catalogs");
			return;
		}
        Connection jdbcConn = null;
    	DMCatalogs catalogs = new DMCatalogs();
    	// Tubes and conversation export state depend on the DM. These flags only record the
    	// request, and the values are built inside the per-DM loop.
    	boolean isTubeNeeded = false;
    	boolean isConvExportStatNeeded = false;
        try {
        	jdbcConn = dataSource.getConnection();
            for (DmCatalogType dmCatalog : catalogTypes) {
                switch (dmCatalog) {
                    case MONITORED_SERVICE_GROUP:
                        Map<Integer, String> monitoredServiceGroups = monitoredServiceGroupController.getLocalIdsToNamesMap();
                        catalogs.setMonitoredServiceGroups(monitoredServiceGroups);
                        LogUtils.info(DmConfigHandler.class, "Monitored service group map:\n" +  monitoredServiceGroups);
                        break;
                    case CHARGING_APPLICATION:
                        Map<Integer, String> apps = chargingApplicationController.getLocalIdsToNamesMap();
                        catalogs.setChargingApplications(apps);
                        LogUtils.info(DmConfigHandler.class, "Charging application map:\n" + apps);
                        break;
                    case SERVICE:
                        Map<Integer, String> services = serviceController.getServiceLocalIdsToNamesMap();
                        catalogs.setServices(services);
                        LogUtils.info(DmConfigHandler.class, "Service map:\n" +  services);
                        break;
                    case HOST_GROUP:
                        Map<Integer, String> hostGroups = hostController.getHostGroupLocalIdsToNamesMap();
                        catalogs.setHostGroups(hostGroups);
                        LogUtils.info(DmConfigHandler.class, "Host group map:\n" +  hostGroups);
                        break;
                    case HOST:
                        Map<Integer, String> hosts = hostController.getHostLocalIdsToNamesMap();
                        catalogs.setHosts(hosts);
                        LogUtils.info(DmConfigHandler.class, "Host map:\n" +  hosts);
                        break;
                    case DEVICE_NAME:
                        Map<Integer, String> deviceIDs = deviceController.getIdsToNamesMap();
                        catalogs.setDeviceIDs(deviceIDs);
                        LogUtils.info(DmConfigHandler.class, "Device ids map:\n" +  deviceIDs);
                        break;
                    case DEVICE_IP:
                        Map<String, String> deviceIPs = deviceController.getIpsToNamesMap();
                        // add the VIP of each redundant unit to the DM device IP catalog
                        RedundantHelper rh = new RedundantHelper();
                        Collection<RedundantUnitDTO> redundantUnits = rh.getAllRedundantUnits();
                        if (redundantUnits!=null){
                            for(RedundantUnitDTO redundantUnit:redundantUnits) {
                                // Units without a VIP are skipped. A VIP equal to a device IP
                                // replaces that device's name with the unit's name.
                                if (redundantUnit.getVipNetAddr() != null) {
                                    // insert RUnit's VIP and name as a device IP and name
                                    deviceIPs.put(redundantUnit.getVipNetAddr(), redundantUnit.getName());
                                }
                            }
                        }
                        Map<String,String> wspIPs = getSourceUnitIps(CollectorTopologyDTO.SourceUnitTypes.WSP, jdbcConn);
                        // WSP source unit IPs are merged last, so they win over device or VIP
                        // entries with the same IP.
                        deviceIPs.putAll(wspIPs);
                        catalogs.setDeviceIPs(deviceIPs);
                        LogUtils.info(DmConfigHandler.class, "Device ips map:\n" +  deviceIPs);
                        break;
                    case TUBES:
                        isTubeNeeded = true;
                        break;
                    case CLIENT_DEVICE_IDS:
                        byte[] xml = wuController.getFileByType("ClientDeviceIDsXmlHash");
                        if (xml != null) {
                            LogUtils.info(DmConfigHandler.class, "Client device ids map:\n" +  xml);
                            // The file is sent as Base64 text. When no file is stored, this
                            // catalog is left unset rather than sent empty.
                            catalogs.setClientDeviceIDsXmlText(Base64.getEncoder().encodeToString(xml));
                        }
                        break;
                    case CLIENT_DEVICE_OS_IDS:
                        xml = wuController.getFileByType("ClientDeviceOsIDsXmlHash");
                        if (xml != null) {
                            LogUtils.info(DmConfigHandler.class, "Client device os ids map:\n" +  xml);
                            catalogs.setClientDeviceOsIDsXmlText(Base64.getEncoder().encodeToString(xml));
                        }
                        break;
                    case NET_AWARENESS:
                        Map<Integer, String> netUnitLabels = netAwarenessController.getIdsToLabelsMap();
                        catalogs.setNetUnitLabels(netUnitLabels);
                        LogUtils.info(DmConfigHandler.class, "Net awarness map:\n" +  netUnitLabels);
                        break;
                    case DEVICE_IP2CONV_EXPORT_STAT:
                    	isConvExportStatNeeded = true;
                        break;
                    case WEBSAFE_FILTERS:
                        Set<WebsafeFilterEntity> set = websafeFilterCatalogController.get();
                        // Keyed by local id. If two filters share a local id, the last one
                        // iterated wins.
                        Map<Integer, String> websafeFilters = new HashMap<>(set.size());
                        set.forEach(filter -> websafeFilters.put(filter.getLocalId(), filter.getName()));
                        catalogs.setWebsafeFilters(websafeFilters);
                        LogUtils.info(DmConfigHandler.class, "Websafe filters map:\n" +  websafeFilters);
                        break;
                    default:
                        break;
                }
            }
            DeviceHelper dh = new DeviceHelper();
            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("MEDIATION_COMM");
            for (Integer id : dmIds) {
                // Each DM gets its own DMCatalogs built from the shared one. The per-DM setters
                // below act on this object and not on the shared catalogs used for the next DM.
                DMCatalogs dmCatalogs = new DMCatalogs(catalogs);
            	String ip = dh.getDeviceNetAddrById(id);
                // ip and supportSSL are read here, on the calling thread, and captured by the
                // task, so the pool thread needs no lookup.
                boolean supportSSL = dh.isEnforceSSLConnectionToDevice(id);
                if (isTubeNeeded) {
                    Map<String, String> tubes = policyController.getTubeMapForDmId(id);
                    dmCatalogs.setTubes(tubes);
                    LogUtils.info(DmConfigHandler.class, "Tubes for DM IP:" + ip + " map:\n" +  tubes);
                }
                if (isConvExportStatNeeded){
                	Map<String, Boolean> deviceIp2ConvExportStateBoolean = new HashMap<String, Boolean>();
                	ArrayList<DMSourceUnitDTO> sourceUnitsToCollect = querySourceUnitsToCollect(jdbcConn, id);
                	for (DMSourceUnitDTO sourceUnit : sourceUnitsToCollect) {
                		// Only source units of type 0 get an entry, keyed by their IP.
                		if (Integer.valueOf(0).equals(sourceUnit.getType())){
                			Integer deviceId = dh.getDeviceIdByNetAddr(sourceUnit.getIp());
                			Boolean value = (Boolean) NMSUtils.getFromContext("ConversationExportState_"+deviceId);
                			// When no state is held in the context for the device, conversation
                			// export is treated as enabled.
                			deviceIp2ConvExportStateBoolean.put(sourceUnit.getIp(), value!=null ? value : true);
                		}
                	}
                	dmCatalogs.setDeviceConvExports(deviceIp2ConvExportStateBoolean);
                    LogUtils.info(DmConfigHandler.class, "Device conv exports for DM IP:" + ip + " map:\n" +  deviceIp2ConvExportStateBoolean);
                }
                DMCatalogsDTO dmCatalogsDTO = new DMCatalogsDTO();
                dmCatalogsDTO.setCatalogs(dmCatalogs);
                // The send runs asynchronously. This method returns without waiting for the DMs to
                // receive their catalogs.
                Runnable task = new Runnable() {
        	            @Override
        	            public void run() {
        	            	DmConfigHandler dmConfigHandler = new DmConfigHandler(ip, supportSSL);
        	            	dmConfigHandler.handleCatalogs(dmCatalogsDTO);
        	            }
        	        };
        	        try {
        	            // A failure to submit is logged for this DM only. The loop goes on to the
        	            // remaining DMs.
        	            pool.execute(task);
        	        } catch (Throwable e) {
        	        	LogUtils.error(getClass(),"problem in method [handleDmCatalogs] could not distribute data to DM=" + ip);
        	        }
            }
        } catch (ConfigurationException ce) {
            LogUtils.info(getClass(), "ERROR: in handleDmCatalogs. " + ce.getErrorDescription(), ce);
            throw ce;
        } catch (Throwable e) {
            LogUtils.info(getClass(), "ERROR: in handleDmCatalogs. " + e.getMessage(), e);
            String msg = (e.getCause() != null ? e.getCause().toString() : "");
            throw new ConfigurationException("Exception: " + msg + " " + e.getMessage());
        } finally {
            // The connection is released on every path, after all tasks have been submitted. The
            // tasks themselves do not use it.
            DBUtils.closeQuietly(jdbcConn);
        }
    }

}
