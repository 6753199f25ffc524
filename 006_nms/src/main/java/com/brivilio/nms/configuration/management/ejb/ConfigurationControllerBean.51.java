package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.service.dto.ServiceThinDTO;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsAggregationEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDataSourcesEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDsFileNames;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitToRouterDTO;
import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.events.dto.MibTranslValueDTO;
import com.brivilio.nms.events.dto.MibTranslationDTO;
import com.brivilio.nms.infra.cache.Cache;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.apache.commons.collections.keyvalue.MultiKey;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    /* ***********************************************************
     ***** EJB subscriptions
     ************************************************************/
    @EJB
    private NMSCache nmsCache;

    /* ***********************************************************
     ***** Internal methods impl
     ************************************************************/
    @Override
    public void dumpCache() throws Exception {
        StringBuilder sb = new StringBuilder();

        Cache<String, Integer> deviceIdByNetAddrCache = nmsCache.getDeviceIdByNetAddrCache();
        sb.append("===========================deviceIdByIpCache===========================\n");
        for (String netAddress : deviceIdByNetAddrCache.getCacheMap().keySet()) {
            // This section and several others call toString() on each cached value, so a null
            // value throws NullPointerException. Sections that concatenate the value directly
            // print "null" instead.
            sb.append("Device netAddress " + netAddress + "; device id " + deviceIdByNetAddrCache.get(netAddress).toString() + "\n");
        }

        Cache<Integer, Timestamp> deviceIdToLastRebootCache = nmsCache.getDeviceIdToLastRebootCache();
        sb.append("\n");
        sb.append("===========================deviceIdToLastRebootCache===========================\n");
        for (Integer deviceId : deviceIdToLastRebootCache.getCacheMap().keySet()) {
            sb.append("Device Id " + deviceId + "; last reboot " + deviceIdToLastRebootCache.get(deviceId).toString() + "\n");
        }

        Cache<Integer, Boolean> deviceInUnitCache = nmsCache.getDeviceInUnitCache();
        sb.append("\n");
        sb.append("===========================deviceInUnitCache===========================\n");
        for (Integer deviceId : deviceInUnitCache.getCacheMap().keySet()) {
            sb.append("Device Id " + deviceId + "; is in unit: " + deviceInUnitCache.get(deviceId).toString() + "\n");
        }

        Cache<Integer, String> deviceNetAddrByIdCache = nmsCache.getDeviceNetAddrByIdCache();
        sb.append("\n");
        sb.append("===========================deviceNetAddrByIdCache===========================\n");
        for (Integer deviceId : deviceNetAddrByIdCache.getCacheMap().keySet()) {
            sb.append("Device Id " + deviceId + "; device net address " + deviceNetAddrByIdCache.get(deviceId) + "\n");
        }

        Cache<Integer, String> deviceSoftwareVersionCache = nmsCache.getDeviceSoftwareVersionCache();
        sb.append("\n");
        sb.append("===========================deviceSoftwareVersionCache===========================\n");
        for (Integer deviceId : deviceSoftwareVersionCache.getCacheMap().keySet()) {
            sb.append("Device Id " + deviceId + "; SW version " + deviceSoftwareVersionCache.get(deviceId) + "\n");
        }

        Cache<Integer, EventDefCoreDTO> idToEventDefCoreCache = nmsCache.getIdToEventDefCoreCache();
        sb.append("\n");
        sb.append("===========================idToEventDefCoreCache===========================\n");
        for (Integer id : idToEventDefCoreCache.getCacheMap().keySet()) {
            sb.append("EventDefCoreDTO Id " + id + "; EventDefCoreDTO: " + idToEventDefCoreCache.get(id).toString() + "\n");
        }

        Cache<Integer, RedundantUnitDTO> idToRedundantUnitCache = nmsCache.getIdToRedundantUnitCache();
        sb.append("\n");
        sb.append("===========================idToRedundantUnitCache===========================\n");
        for (Integer id : idToRedundantUnitCache.getCacheMap().keySet()) {
            sb.append("RedundantUnitDTO Id " + id + "; RedundantUnitDTO: " + idToRedundantUnitCache.get(id).toString() + "\n");
        }

        Cache<Integer, RedundantUnitToRouterDTO> idToRedundantUnitToRouterCache = nmsCache.getIdToRedundantUnitToRouter();
        sb.append("\n");
        sb.append("===========================idToRedundantUnitCache===========================\n");
        for (Integer id : idToRedundantUnitToRouterCache.getCacheMap().keySet()) {
            sb.append("RedundantUnitToRouterDTO Id " + id + "; RedundantUnitToRouterDTO: " + idToRedundantUnitToRouterCache.get(id).toString() + "\n");
        }

        Cache<MultiKey, MibTranslValueDTO> mibTranslationValueCache = nmsCache.getMidTranslationValueCache();
        sb.append("\n");
        sb.append("===========================mibTranslationValueCache===========================\n");
        for (MultiKey key : mibTranslationValueCache.getCacheMap().keySet()) {
            sb.append("Oid, CodeVal " + key.toString() + "; MibTranslValueDTO: " + mibTranslationValueCache.get(key).toString() + "\n");
        }

        Cache<String, MibTranslationDTO> oidToMibTranslationCache = nmsCache.getOidToMibTranslationCache();
        sb.append("\n");
        sb.append("===========================oidToMibTranslationCache===========================\n");
        for (String oid : oidToMibTranslationCache.getCacheMap().keySet()) {
            sb.append("Oid " + oid + "; MibTranslationDTO: " + oidToMibTranslationCache.get(oid).toString() + "\n");
        }

        Cache<MultiKey, ParameterDTO> parameterCache = nmsCache.getParameterCache();
        sb.append("\n");
        sb.append("===========================parameterCache===========================\n");
        for (MultiKey key : parameterCache.getCacheMap().keySet()) {
            sb.append("Name,Subname " + key.toString() + "; ParameterDTO: " + parameterCache.get(key).toString() + "\n");
        }

        Cache<Integer, Properties> deviceLinkTranslationValueCache = nmsCache.getDeviceLinkTranslationValueCache();
        sb.append("\n");
        sb.append("===========================deviceLinkTranslationValueCache===========================\n");
        for (Integer deviceId : deviceLinkTranslationValueCache.getCacheMap().keySet()) {
            sb.append("Device Id " + deviceId + "; Link Translation " + deviceLinkTranslationValueCache.get(deviceId) + "\n");
        }

        Cache<Integer, Integer> deviceMdTypeCache = nmsCache.getDeviceMdTypeCache();
        sb.append("\n");
        sb.append("===========================deviceMdTypeCache===========================\n");
        for (Integer deviceId : deviceMdTypeCache.getCacheMap().keySet()) {
            sb.append("Device Id " + deviceId + "; Md Type " + deviceMdTypeCache.get(deviceId) + "\n");
        }

        Cache<Integer, ServiceThinDTO> idToServiceCache = nmsCache.getIdToServiceCache();
        sb.append("\n");
        sb.append("===========================idToServiceCache===========================\n");
        for (Integer id : idToServiceCache.getCacheMap().keySet()) {
            sb.append("Id " + id + "; Service " + idToServiceCache.get(id) + "\n");
        }

        Cache<Integer, Integer> deviceSslCache = nmsCache.getDeviceSslCache();
        sb.append("\n");
        sb.append("===========================deviceSslCache===========================\n");
        for (Integer deviceId : deviceSslCache.getCacheMap().keySet()) {
            sb.append("Device Id " + deviceId + "; ssl " + deviceSslCache.get(deviceId) + "\n");
        }

        Cache<String, String> deviceIpByHostNameCache = nmsCache.getDeviceIpByHostNameCache();
        sb.append("\n");
        sb.append("===========================deviceIpByHostNameCache===========================\n");
        for (String hostName : deviceIpByHostNameCache.getCacheMap().keySet()) {
            sb.append("Device Host Name: " + hostName + "; IP: " + deviceIpByHostNameCache.get(hostName) + "\n");
        }

        Cache<String, String> deviceHostNameByIpCache = nmsCache.getDeviceHostNameByIpCache();
        sb.append("\n");
        sb.append("===========================deviceHostNameByIpCache===========================\n");
        for (String ip : deviceHostNameByIpCache.getCacheMap().keySet()) {
            sb.append("Device IP: " + ip + "; Host Name: " + deviceHostNameByIpCache.get(ip) +"\n");
        }

        Cache<String, String> dmOutputFieldFormatVersionsCache = nmsCache.getDmOutputFieldFormatVersionsCache();
        sb.append("\n");
        sb.append("===========================dmOutputFieldFormatVersionsCache===========================\n");
        for (String format : dmOutputFieldFormatVersionsCache.getCacheMap().keySet()) {
            sb.append("Format: " + format + "; software version: " + dmOutputFieldFormatVersionsCache.get(format) + "\n");
        }
        sb.append("\n");

        sb.append("===========================deviceIdByPhysicalNetAddrCache===========================\n");
        // %n writes the platform line separator, unlike the "\n" used in the sections above.
        nmsCache.getPhysicalNetAddrsToDeviceIds().entrySet().stream()
                .map(entry -> String.format("Device Physical Address: %s; Device ID: %s%n", entry.getKey(), entry.getValue()))
                .forEach(sb::append);


        // The path is plain string concatenation of the server base dir and the constant. Each
        // call overwrites the previous dump file.
        String filePath = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CACHE_DUMP;
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(filePath)));
        ZipEntry e = new ZipEntry("cacheDump.txt");
        out.putNextEntry(e);
        // getBytes() uses the platform default charset, so non-ASCII keys or values depend on the
        // server's locale.
        byte[] data = sb.toString().getBytes();
        out.write(data, 0, data.length);
        // The entry must be closed before the stream, so the zip's central directory records its
        // size.
        out.closeEntry();
        out.close();
    }

    private void updateDefaultNetworkDomain(Integer smpGroupId, List<Integer> deviceIdList) {

        // Create Routing Map
        RoutingMapEntity routingMapEntity = createRoutingMap(smpGroupId, deviceIdList);

        // Add routing map to Default network domain
        NetworkDomainHelper domainHelper = new NetworkDomainHelper();
        // Assumes a network domain named "Default" already exists. A null result fails on the next
        // line.
        NetworkDomainEntity defaultNetworkDomain = domainHelper.getNetworkDomainByName("Default");
        defaultNetworkDomain.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        // The routing-map set can be null on a loaded domain, so it is created before the new map
        // is added.
        if(defaultNetworkDomain.getRoutingMaps() == null) {
            defaultNetworkDomain.setRoutingMaps(new HashSet<RoutingMapEntity>());
        }
        defaultNetworkDomain.getRoutingMaps().add(routingMapEntity);
        List<NetworkDomainEntity> list = new ArrayList<>();
        list.add(defaultNetworkDomain);
        // The update API takes a collection, so the single domain is wrapped in a one-element
        // list.
        domainHelper.updateNetworkDomainEntities(list, false);
    }

    private Map<String,Integer> createHostCatalogs(Integer deviceId){
        Collection<String> hostIps = new ArrayList<>();
        hostIps.add("1.1.1.0");
        hostIps.add("1.1.2.0");
        hostIps.add("1.1.3.0");
        // Creates host catalog entries for the three fixed addresses and returns the map produced
        // by HostCatalogHelper.
        Map<String,Integer> nametoId = new HostCatalogHelper().createHosts(hostIps);
        return nametoId;
    }



	private Integer createWspVs(Integer deviceId){
        Integer id = new CocCatalogHelper().createIntegratedServiceWSP(deviceId);
        return id;
    }

    /**
     * Validates the server license for a full setup and returns the SMP capacity limits. Throws
     * LicenseException when the license is absent, expired, below the device minimum, or lacks
     * tiered-services mode while an SMP address is given.
     */
    private Map<String,Integer> validateLicenseForFullSetupAndGetMaxCapacityOnSmp(String smpIp) {
		AdminHelper admin = new AdminHelper();
		LicenseAdapter la = admin.getNewLicense();
		Map<String,Integer> maxCapacity = new HashMap<>();
		if (la != null) {
			boolean isExpired = la.isExpired();
			if (isExpired) {
				LicenseException e = new LicenseException("Server license has expired, please insert a new license");
				throw e;
			}
			Object obj = la.getAttributeValue(NMSAttrTypes.NumOfSupportedDevices.getTypeId(), LimitParamTypes.NumOfActiveElems);
			if (obj != null){
				// The license attribute may come back as a Long or an Integer. Any other type
				// throws ClassCastException here, and intValue() truncates values above
				// Integer.MAX_VALUE.
				Long maxDev = (obj instanceof Long) ? Long.class.cast(obj) : ((Integer)obj).longValue();
				// A full setup needs at least 4 supported devices. A limit of 3 fails here, while
				// a missing attribute (null) skips the check entirely.
				if (maxDev.intValue() < 4){
					LicenseException e = new LicenseException("Number of supported devices in license should be at least 4");
					throw e;
				}
			}
			// The SMP capacity lookup only runs when an SMP address is given. For a null or empty
			// address the returned map is empty rather than holding null entries.
			if (smpIp != null && !smpIp.isEmpty()) {
				boolean isTsGx = la.isActive(NMSAttrTypes.TieredServicesGx.getTypeId());
				boolean isTs = la.isActive(NMSAttrTypes.TieredServices.getTypeId());
				boolean isSmpMode = (isTsGx || isTs);
				if (!isSmpMode) {
					LicenseException e = new LicenseException("SMP attributes (TieredServices or TieredServicesGx) mode should be enabled in license");
					throw e;
				}
				// When both TieredServicesGx and TieredServices are active, the Gx attribute is
				// the one read.
				Object activeSubs = isTsGx ? la.getAttributeValue(NMSAttrTypes.TieredServicesGx.getTypeId(),
						LimitParamTypes.ActiveSubs) : isTs ? la.getAttributeValue(NMSAttrTypes.TieredServices.getTypeId(),
						LimitParamTypes.ActiveSubs) : null;
				Object activeSubsIp = isTsGx ? la.getAttributeValue(NMSAttrTypes.TieredServicesGx.getTypeId(),
						LimitParamTypes.ActSubsIP) : isTs ? la.getAttributeValue(NMSAttrTypes.TieredServices.getTypeId(),
						LimitParamTypes.ActSubsIP) : null;
				// A subscriber limit takes precedence over an IP-session limit. Once this branch
				// is reached, the map always holds both keys, with at most one of them non-null.
				// For example, an ActiveSubs of 5000 gives {capacitySubs=5000,
				// capacityIPSess=null}.
				if (activeSubs != null){
					Long capacity = (activeSubs instanceof Long) ? Long.class.cast(activeSubs) : ((Integer)activeSubs).longValue();
					maxCapacity.put("capacitySubs",capacity.intValue());
					maxCapacity.put("capacityIPSess",null);
				}
				else if (activeSubsIp != null){
					Long capacity = (activeSubsIp instanceof Long) ? Long.class.cast(activeSubsIp) : ((Integer)activeSubsIp).longValue();
					maxCapacity.put("capacitySubs",null);
					maxCapacity.put("capacityIPSess",capacity.intValue());
				}
				else {
					maxCapacity.put("capacitySubs",null);
					maxCapacity.put("capacityIPSess",null);
				}
			}
		}
		else{
			// A missing license is rejected the same way as an expired one, so callers only see
			// LicenseException.
			LicenseException e = new LicenseException("No server license, please insert license");
			throw e;
		}
        return maxCapacity;
    }

    /**
     * Builds one CS system named CS_SYSTEM with default aggregations, default data sources and one
     * ETL group linking the CS collector and the data-mediation collector. It then saves the
     * system through the configuration helper.
     */
    private void createCsSystem(CollectorTopologyDTO csSingle, CollectorTopologyDTO dataMediation){
        // Create CS system
        CsSystemEntity csSystem = new CsSystemEntity();
        csSystem.setName("CS_SYSTEM");
        csSystem.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        csSystem.setBiCollId(csSingle.getId());
        csSystem.setUserName("DataExportUser");
        csSystem.setPassword("W7BdH0NGNH1zUSAkizl5eO==");
        csSystem.setTransportMethod(CsSystemEntity.TRANSPORT_METHOD_SFTP);
        csSystem.setMaxPendingFiles(50);

        // Add copies of the default aggregations
        CsConfigHelper helper = new CsConfigHelper();
        Collection<CsAggregationEntity> defaultAggregations = helper.getCsAggregationDefaults();
        Set<CsAggregationEntity> defAggrSet = new HashSet<>();
        Collection<CsAggregationEntity> clonedDefaultAggregations = new ArrayList<>();

        for (CsAggregationEntity aggr : defaultAggregations) {
            // Each default aggregation is cloned without its CS system, so the new system gets its
            // own copies and the shared defaults are not reassigned.
            CsAggregationEntity clone = aggr.cloneWithoutCSSystemEntity(aggr);
            clonedDefaultAggregations.add(clone);
        }
        // Copies that are equal by equals/hashCode collapse to one entry in the set.
        defAggrSet.addAll(clonedDefaultAggregations);
        csSystem.setAggregationEntities(defAggrSet);

        // Add DataSources
        csSystem.setDataSourcesEntities(setDefaultDataSources());

        // Use the mobile report mode when the device supports CS time configuration
        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        // Without CS time-configuration support, the report mode is left at the entity's default.
        boolean isTimeIndicationSupport = devicePropertyHelper.isSupported(csSingle.getDeviceId(), Property.CSTimeConfigurationSupport);
        if(isTimeIndicationSupport){
            csSystem.setReportMode(CsSystemEntity.ReportModeTypes.Mobile.name());
        }

        // Create ETL group
        CsEtlGroupEntity etl = new CsEtlGroupEntity();
        etl.setName("ETL_GROUP");
        etl.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        Set<CsEtlGroup2CollectorEntity> set = new HashSet<>();
        CsEtlGroup2CollectorEntity ent = new CsEtlGroup2CollectorEntity();
        ent.setCollectorId(csSingle.getId());
        // The CS collector is added with collection disabled (type 0). The data-mediation
        // collector is added with collection enabled (type 1). Swapping either the types or the
        // modes changes which collector the ETL group gathers data from.
        ent.setEnableCollection(CollectorDTO.DmCollectionMode.CollectorDisableCollection.getId());
        ent.setType(0);
        set.add(ent);
        CsEtlGroup2CollectorEntity entDm = new CsEtlGroup2CollectorEntity();
        entDm.setCollectorId(dataMediation.getId());
        entDm.setEnableCollection(CollectorDTO.DmCollectionMode.CollectorEnableCollection.getId());
        entDm.setType(1);

        set.add(entDm);
        etl.setCsCollectorIds(set);

        // The changed flags are set alongside the new ETL group and CS system, so both are carried
        // in the configuration passed to setConfiguration.
        csSystem.setCsEtlGroupsChanged(true);
        Set<CsEtlGroupEntity> etlGroups = new HashSet<>();
        etlGroups.add(etl);
        csSystem.setEtlGroups(etlGroups);

        Collection<CsSystemEntity> systems = new ArrayList<>();
        EnterpriseCsTopicDTO enterpriseCsTopicDTO = new EnterpriseCsTopicDTO();
        systems.add(csSystem);
        enterpriseCsTopicDTO.setCsSystems(systems);
        enterpriseCsTopicDTO.setCsSystemsChanged(true);

        ConfigurationHelper ch = new ConfigurationHelper();
        ConfigurationDTO confDTO = new ConfigurationDTO();
        confDTO.setEnterpriseCsTopicDTO(enterpriseCsTopicDTO);
        // The configuration is applied with a null first argument, carrying only the enterprise CS
        // topic.
        ch.setConfiguration(null, confDTO);
    }

	private Set<CsDataSourcesEntity> setDefaultDataSources(){
		// External sources get an empty source path. Internal sources take their folder from the
		// enum.
		CsDsFileNames[] listExt = {CsDsFileNames.iana, CsDsFileNames.devices, CsDsFileNames.subscribers, CsDsFileNames.networkAccessTech};
		CsDsFileNames[] listInt = {CsDsFileNames.servicePlans, CsDsFileNames.cellInfo, CsDsFileNames.sgsnIpList, CsDsFileNames.serviceDescription, CsDsFileNames.cellInfo_14_5_10};
		// Entries equal by equals/hashCode would collapse, so the returned set can be smaller than
		// the nine names listed.
		Set<CsDataSourcesEntity> dsEntities = new HashSet<>();
		for (CsDsFileNames csDsFileName : listExt){
			CsDataSourcesEntity newDs = new CsDataSourcesEntity();
			// The id is left null and the status is NEW, so each entry is created as a new row
			// rather than matched to an existing one.
			newDs.setId(null);
			newDs.setType(CsDataSourcesEntity.TYPE_EXTERNAL);
			newDs.setName(csDsFileName.getName());
			newDs.setSourcePath("");
			newDs.setEnabled(CsDataSourcesEntity.ENABLE);
			newDs.setDescription("");
			newDs.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			dsEntities.add(newDs);
		}
		for (CsDsFileNames csDsFileName : listInt){
			CsDataSourcesEntity newDs = new CsDataSourcesEntity();
			newDs.setId(null);
			newDs.setType(CsDataSourcesEntity.TYPE_NX_GENERATED);
			newDs.setName(csDsFileName.getName());
			newDs.setSourcePath(csDsFileName.getFolder());
			newDs.setEnabled(CsDataSourcesEntity.ENABLE);
			newDs.setDescription("");
			newDs.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			dsEntities.add(newDs);
		}
		return dsEntities;
	}

	/**
	 * Returns an unsaved topology DTO with no id assigned here.
	 */
	private CollectorTopologyDTO createCsSingle(String bidwIp){
		CollectorTopologyDTO cs;
		cs = new CollectorTopologyDTO();
		cs.setUiName("CS_" + bidwIp);
		cs.setNetAddress(bidwIp);
		cs.setType(5);
		cs.setOperational(0);
		cs.setCollectMode(5);
		return cs;
	}

}
