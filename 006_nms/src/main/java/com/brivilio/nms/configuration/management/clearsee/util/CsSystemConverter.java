/*
 * Turns a CsSystemEntity into XStream output: attributes and child nodes that describe one
 * system's setup. marshal first picks push or pull collection, depending on whether the BI
 * collector id gives an IP. It then writes the system-wide attributes and adds optional sections
 * for ETL groups, aggregations, external files, SNMP targets and time indication, each only when
 * its data is present. Capability checks use the device id found by getBiId, so aggregation,
 * subnet-map and network-quality output all depend on that device. The pull flag chosen at the
 * start is passed to convertEtlGroupEntities, where it decides whether DM credentials are written.
 */
package com.brivilio.nms.configuration.management.clearsee.util;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsAggregationEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDataSourcesEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDsFileNames;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsTimeIndicationEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.ETLGroupDMSetting;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.servers.ejb.WorkServerEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.stream.Collectors;

public class CsSystemConverter implements Converter {

    /**
     * Base directory for DM export data; each data source path is this value, then
     * LINUX_SEPARATOR, then a bucket profile folder name.
     */
    private static final String dmPullPath = "/opt/allot/datamediation/export";
    private static final String dmUserName = "DataExportUser";
    /**
     * Sent as the DM password attribute only in pull mode, exactly as stored here, with no
     * decoding in this class.
     */
    private static final String dmEncodedPassword = "W7XdV1OQVI9jIPSvkcs2yC==";
    private static final String LINUX_SEPARATOR = "/";

    Mapper cmapper = null;

    /** routingGroup for RTU conversation */
    public static final String RT_CONV_RTU_NAME = "CONV_RTU_CS";
    /** routingGroup for RTS conversation */
    public static final String RT_CONV_RTS_NAME = "CONV_RTS_CS";

    public CsSystemConverter(Mapper mapper) {
        this.cmapper = mapper;
    }

    /**
     * Compares with equals, so only the exact CsSystemEntity class matches; a subclass of it
     * returns false.
     */
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class clazz) {

        if (clazz.equals(CsSystemEntity.class)) {
            return true;
        }
        return false;
    }

    /**
     * All output is skipped when obj is null. Otherwise the push/pull choice made first decides
     * both the collectionMethod attribute and the isPull flag used later for DM credentials.
     */
    public void marshal(Object obj, HierarchicalStreamWriter hsw,
            MarshallingContext mc) {
        LogUtils.info(this.getClass(), "\n\nCS### convert began.");
        CsSystemEntity csSystem = (CsSystemEntity) obj;
        boolean isPull = true;
        if (csSystem != null) {
            long beg = System.currentTimeMillis();
            String ip = null;
            // first get collector IP
            Integer biCollId = csSystem.getBiCollId();
            // A set BI collector id takes priority over the BI group: push mode is used only when
            // this lookup returns an IP.
            if (biCollId != null) {
                ip = new CsConfigHelper().getCsBiIp(biCollId);
            }
            // Push mode sends the system's own sFTP credentials. In pull mode these attributes are
            // left out, and each DM gets the fixed credentials in convertEtlGroupEntities instead.
            if (ip != null) {
                isPull = false;
                hsw.addAttribute("collectionMethod", "push");

                hsw.addAttribute("sFTPuserName", csSystem.getUserName());
                hsw.addAttribute("sFTPpassword", csSystem.getPassword());
            } else {
                // if not set, use data group IP - this is pull mode
                Integer biGroupId = null;
                biGroupId = csSystem.getBiGroupId();
                if (biGroupId != null) {
                    ip = new CsConfigHelper().getCsBiGroupVip(biGroupId);
                }
                // A missing IP is only logged; marshalling goes on and biIP is still written below
                // with that null value.
                if (ip == null) {
                    String msg = "not defined BI IP for csSystem:["
                            + csSystem.getName() + "]";
                    LogUtils.error(this.getClass(), msg);
                }
                hsw.addAttribute("collectionMethod", "pull");
            }

            hsw.addAttribute("biIP", ip);
            hsw.addAttribute("systemName", csSystem.getName());
            hsw.addAttribute("fileTransportMethod",
                    csSystem.getTransportMethod().equals(
                            CsSystemEntity.TRANSPORT_METHOD_FTP) ? "FTP"
                            : "SFTP");
            hsw.addAttribute("maxPendingExtractFiles", csSystem
                    .getMaxPendingFiles().toString());

            hsw.addAttribute("realTimeAnalytics", csSystem
                    .isRealTimeAnalyticsEnable() ? "enable"
                    : "disable");

            if (csSystem.getReportMode() != null) {
                hsw.addAttribute("reportMode", csSystem.getReportMode());
            }
            hsw.addAttribute("smartDataExportOnly", 
            		(csSystem.getSmartDataExportOnly()) ? "enable" : "disable");
            // The stored value is mapped to its WSPDeploymentMode constant, and the constant's
            // name is written, not the raw stored value.
            hsw.addAttribute("wspDeploymentMode", 
            		CsSystemEntity.WSPDeploymentMode.fromValue(csSystem.getWspDeploymentMode()).name());

            // The same device id is used for every capability check below: network quality,
            // monthly aggregation, smart data and subnet mapping.
            Integer biDevId = getBiId(csSystem);
            boolean isNetQualityBasedSupports = DevicePropertyHelper
                    .isPropertySupportedByDevice(Property.congestionDetectionControl,
                            biDevId);
            // These attributes appear only when the BI device supports congestion detection
            // control. The on/off value comes from the QoE setting, and the three NetAwareness CDC
            // parameters fall back to 4, 0 and 0 when they have no integer value.
            if (isNetQualityBasedSupports) {
                ParameterHelper paramHelper = ParameterHelper.getInstance();
                boolean isNetQualityBasedModeEnable = new NetAwarenessHelper()
                        .isQoe();
                hsw.addAttribute("networkQualityBased",
                        (isNetQualityBasedModeEnable ? "enable"
                                : "disable"));

                String name = "NetAwareness CDC";
                String subName = "Congest_detect_sens_level";

                ParameterDTO param = paramHelper.getParameter(name, subName);
                hsw.addAttribute("congestDetectSensitivityLevel",
                        (param.getIntVal() != null) ? param.getIntVal()
                                .toString()
                                : "4");

                name = "NetAwareness CDC";
                subName = "Time_Interval_Start";

                param = paramHelper.getParameter(name, subName);
                hsw.addAttribute("congestDetectBaseLineStartHour",
                        (param.getIntVal() != null) ? param.getIntVal()
                                .toString()
                                : "0");

                name = "NetAwareness CDC";
                subName = "Time_Interval_End";

                param = paramHelper.getParameter(name, subName);
                hsw.addAttribute("congestDetectBaseLineEndHour",
                        (param.getIntVal() != null) ? param.getIntVal()
                                .toString() : "0");
            }

            // The default of 7 is kept if the lookup throws or the parameter exists but has
            // no integer value.
            Integer GdprRetentionTime = 7;
            try {
                Integer retention = ParameterHelper.getInstance()
                        .getParameter("GDPR", "Retention Time").getIntVal();
                if (retention != null) {
                    GdprRetentionTime = retention;
                }
            } catch (Exception ex) {
                LogUtils.error(
                        this.getClass(),
                        "CS###:" + ex.getMessage());
            }
            
            LogUtils.debug(this.getClass(), "CS###: GdprRetentionTime = " + GdprRetentionTime);
            hsw.addAttribute("GdprRetentionTime", GdprRetentionTime.toString());
			
            // ETL groups are written only when the collection is non-empty. isPull is passed on so
            // that pull-mode credentials go with each DM entry.
            Collection<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();
            if (etlGroups != null && (!(etlGroups.isEmpty()))) {
                convertEtlGroupEntities(csSystem, etlGroups, isPull, hsw, mc);
            }

            Collection<CsAggregationEntity> aggs = csSystem
                    .getAggregationEntities();

            // Each aggregation is removed if its name is one of the five monthly/HTTP names and
            // the device lacks monthly support, or if its name contains "WSP" and smart data is
            // unsupported. For example, "WSP Hourly" on a device with monthly support but no smart
            // data is dropped by the second rule.
            if (aggs != null && (!(aggs.isEmpty()))) {
            	boolean isMonthlyAggSupported = DevicePropertyHelper
                        .isPropertySupportedByDevice(Property.CSMonthlyAggregationSupport,
                                biDevId);
            	boolean smartDataSupported = DevicePropertyHelper
                        .isPropertySupportedByDevice(
                        		Property.CSSystemSmartDataSupported,
                                biDevId);
                for (Iterator<CsAggregationEntity> iterator = aggs.iterator(); iterator.hasNext();) {
                	// The removed flag stops a second iterator.remove() on the same element, which
                	// would throw IllegalStateException, when an entry matches both rules.
                	boolean removed = false;
                	CsAggregationEntity csAgg = iterator.next();
                	if(!isMonthlyAggSupported) {
	                	if(csAgg.getName().equals("Conversation Monthly Aggregation") ||
	                			csAgg.getName().equals("VDR Monthly Aggregation") ||
	                			csAgg.getName().equals("HDR Monthly Aggregation") ||
	                			csAgg.getName().equals("HTTP Day Aggregation") ||
	                			csAgg.getName().equals("HTTP Hour Aggregation")) {
	                    	iterator.remove();
	                    	removed = true;
	                	}
                	}
                	if(!removed && !smartDataSupported) {
	                	if(csAgg.getName().contains("WSP")) {
	                		iterator.remove();
	                	}
                	}
                }
                // The trimmed aggs collection is passed on, so maxHandledAggregations counts only
                // the aggregations that passed the filters above.
                convertCsAggregationEntities(aggs, hsw, mc);
            }

            Collection<CsDataSourcesEntity> dataSrs = csSystem
                    .getDataSourcesEntities();

            boolean isSubnetMappingSupports = DevicePropertyHelper.isPropertySupportedByDevice(
            		Property.neSubnetMap, biDevId);
            boolean isSubnetMapToggle = ParameterHelper.getInstance().isToggleSubnetMapEnabled();
            // The subnet inventory file is dropped unless the device supports subnet mapping and
            // the toggle is on. Collecting into a Set can change the iteration order of the
            // remaining entries.
            if (dataSrs != null &&
            		(!isSubnetMappingSupports || !isSubnetMapToggle)) {
            	// We should not send to DV the subnet map file - filter it out 
            	dataSrs = dataSrs.stream().filter(file -> !file.getName().equals(CsDsFileNames.sgSubnetInventory.getName())).collect(Collectors.toSet());
            }
            
            // This emptiness check comes after filtering, so a list that held only the subnet
            // inventory file produces no externalFileParam node.
            if (dataSrs != null && (!(dataSrs.isEmpty()))) {       	
                convertDataSourcesEntities(dataSrs, hsw, mc);
            }

            Collection<WorkServerEntity> snmpIps = csSystem
                    .getSnmpIpEntities();

            if (snmpIps != null && (!(snmpIps.isEmpty()))) {
                convertWorkServerEntities(snmpIps, hsw, mc);
            }

            CsTimeIndicationEntity tiEntity = csSystem.getTimeIndication();

            if (tiEntity != null) {
                convertTimeIndicationEntity(tiEntity, hsw, mc);
            }

            long end = System.currentTimeMillis();
            LogUtils.info(this.getClass(), "CS### convert took[" + (end - beg)
                    + "] ms");
            LogUtils.info(this.getClass(), "CS### convert end.\n\n");
        }
    }

    /**
     * Finds the BI device id. With a collector id, it asks the collector manager and takes the
     * first id returned. Otherwise it loads the redundant unit for the group id and takes its
     * first device. It returns null when neither id is set.
     */
    private Integer getBiId(CsSystemEntity csSystem) {
        Integer biDevId = null;
        Integer biCollId = csSystem.getBiCollId();

        if (biCollId != null) {
            CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
            Set<Integer> set = new HashSet<Integer>();
            set.add(biCollId);
            // The set holds one id, so the first element of the result is taken as that
            // collector's device; an empty result would throw NoSuchElementException.
            biDevId = collectorManagerHelper.findDeviceIdsByCollectorIds(set)
                    .iterator().next();

        } else if (biCollId == null) {
            Integer ruId = csSystem.getBiGroupId();
            if (ruId != null) {
                RedundantHelper rh = new RedundantHelper();
                RedundantUnitDTO ruDto = rh.getRedundantUnitByPrimaryKey(ruId);
                Collection<RedundantToDeviceDTO> devs = ruDto
                        .getUnitToDevices();
                // Only the first device of the redundant unit is used; the unit must have at least
                // one device mapping or next() throws.
                biDevId = devs.iterator().next().getDeviceId();

            }
        }
        return biDevId;
    }

    /**
     * Writes one timeIndication node with three children, weekendInd, busyHours and
     * workingHoursInd, each carrying its values and its own activationDate.
     */
    private void convertTimeIndicationEntity(
            CsTimeIndicationEntity tiEntity,
            HierarchicalStreamWriter hsw, MarshallingContext mc) {

        hsw.startNode("timeIndication");

        hsw.startNode("weekendInd");

        hsw.addAttribute("days", tiEntity.getWeekendDays());
        hsw.addAttribute("activationDate",
                tiEntity.getWeekendActDate());

        hsw.endNode();// weekendInd

        hsw.startNode("busyHours");

        hsw.addAttribute("busyHoursWeekday",
                tiEntity.getBusyHoursWeekDays());
        hsw.addAttribute("busyHoursWeekend",
                tiEntity.getBusyHoursWeekend());
        hsw.addAttribute("activationDate",
                tiEntity.getBusyHoursActDate());

        hsw.endNode();// busyHours

        hsw.startNode("workingHoursInd");

        hsw.addAttribute("hours", tiEntity.getWorkHours());
        hsw.addAttribute("activationDate",
                tiEntity.getWorkHoursActDate());

        hsw.endNode();// workingHoursInd

        hsw.endNode();// timeIndication

    }

    /**
     * Returns the DTOs of the group's collectors that still exist. All collectors are loaded once
     * and indexed by id, so each group member is one map lookup instead of a call per id. It
     * returns an empty set, never null, when the group has no collectors.
     */
    private Set<CollectorDTO> getCollectorDtoSet(CsEtlGroupEntity csEtlGroup) {

        Set<CsEtlGroup2CollectorEntity> csCollectorIds = csEtlGroup
                .getCsCollectorIds();

        Set<CollectorDTO> ret = new HashSet<CollectorDTO>();

        if (csCollectorIds != null && !csCollectorIds.isEmpty()) {

            // get all collectors DTO from collector manager
            CollectorManagerHelper cmh = new CollectorManagerHelper();
            Collection<CollectorDTO> colls = cmh.findAllCollectors(false);

            // create a map of id with the DTO itself
            HashMap<Integer, CollectorDTO> allCollectorsMap = new HashMap<Integer, CollectorDTO>();

            // If two DTOs share an id, the later one in iteration order replaces the earlier one
            // in the map.
            for (CollectorDTO collectorDTO : colls) {
                allCollectorsMap.put(collectorDTO.getId(), collectorDTO);
            }

            // now scan the given csEtlGroup to check if there is any of its
            // collectors in allCollectorsMap (normaly all of them should be
            // there unless they were deleted lately.
            for (CsEtlGroup2CollectorEntity csEtlGroup2CollectorEntity : csCollectorIds) {
                Integer collId = csEtlGroup2CollectorEntity.getCollectorId();
                CollectorDTO collDto = allCollectorsMap.get(collId);
                // skip collectors that no longer exist
                if (collDto != null) {
                    ret.add(collDto);
                }
            }
        }
        return ret;
    }

    /**
     * Writes one etlGroup node per group. The dwList and dmList children appear only when the
     * group has at least one existing collector or at least one DM setting. So dwList can be empty
     * when no collector has type 5 or 6.
     */
    private void convertEtlGroupEntities(CsSystemEntity csSystem,
            Collection<CsEtlGroupEntity> etlGroups, boolean isPull,
            HierarchicalStreamWriter hsw, MarshallingContext mc) {

        for (CsEtlGroupEntity csEtlGroup : etlGroups) {
            hsw.startNode("etlGroup");

            hsw.addAttribute("etlGroupName",
                    csEtlGroup.getName());

            Set<ETLGroupDMSetting> groupsToDms = ETLGroupDMSetting.of(csEtlGroup);
            Collection<CollectorDTO> collectors = getCollectorDtoSet(csEtlGroup);
            // The collectors null check never succeeds, because getCollectorDtoSet always returns
            // a set. The flag is true when either that set or the DM settings are non-empty.
            boolean atLeastOneCollector = (collectors != null && !collectors.isEmpty()) || (!groupsToDms.isEmpty());

            if (atLeastOneCollector) {
                hsw.startNode("dwList");
                for (CollectorDTO collDTO : collectors) {

                    // only collector types 6 and 5 are listed
                    if (collDTO.getType().equals(Integer.valueOf(6))
                            || collDTO.getType().equals(Integer.valueOf(5))) {

                        // The device address is looked up for each listed collector, so a group of
                        // N qualifying collectors makes N DeviceHelper calls.
                        Integer devId = collDTO.getDevice_id();
                        String ip = new DeviceHelper()
                                .getDeviceNetAddrById(devId);

                        hsw.startNode("dw");
                        hsw.addAttribute("Name",
                                collDTO.getName());
                        hsw.addAttribute("dwIP", ip);
                        hsw.endNode();// dw
                    }
                }
                hsw.endNode();// dwList
            }

            if (atLeastOneCollector) {

                /**
                 * Reports real destination path per report type (bucket type),
                 * by checking the CS RT licence it is possible to know
                 * the destination paths
                 */
                Collection<CsUtils.ProfileData> profData = getDataFromProfile(csSystem);

                hsw.startNode("dmList");
                // Each DM setting becomes one dm node with its name, address and data collection
                // state. In pull mode, the fixed export user and encoded password are added.
                groupsToDms.forEach(toDm -> {
                	hsw.startNode("dm");
                	hsw.addAttribute("dmName", toDm.dm.name);
                	hsw.addAttribute("dmIP", toDm.dm.netaddress);
                	hsw.addAttribute("enableDataCollection", (toDm.dataCollectionEnabled ? "enable" : "disable"));
                    if (isPull) {
                        hsw.addAttribute("userName", dmUserName);
                        hsw.addAttribute("password", dmEncodedPassword);
                    }

                    if ((profData != null) && (!profData.isEmpty())) {
                        for (CsUtils.ProfileData profileData : profData) {
                            hsw.startNode("dataSource");
                            hsw.addAttribute("dataSourceType",
                            		profileData.getBucketType());
                            hsw.addAttribute("dataSourcePath",
                            		profileData.getPath());
                            hsw.endNode();// dataSource
                        }
                    }
                    hsw.endNode();// dm
                });
                hsw.endNode();// dmList
            }

            hsw.endNode();// etlGroup
        }
    }

    /**
     * Builds one ProfileData per output bucket profile of the system's DM output profile, using
     * the latest profile version. It returns an empty list when the system has no profile id or
     * the profile has no bucket profiles.
     */
    private Collection<CsUtils.ProfileData> getDataFromProfile(CsSystemEntity csSystem) {
        ArrayList<CsUtils.ProfileData> list = new ArrayList<CsUtils.ProfileData>();
        if (csSystem.getDmOutputProfileId() != null) {
            LicenseAdapter la = new AdminHelper().getNewLicense();
            boolean isCsRTAddOnActive = (la != null) && !la.isActive(NMSAttrTypes.csRTAddOn.getTypeId());
            // refresh the DM profile to its latest version
            DmConfigHelper dmConfigHelper = new DmConfigHelper();
            DmOutputProfileEntity csProfile = dmConfigHelper.getDmOutputProfileById(csSystem.getDmOutputProfileId());
            // The profile is fetched by id and then resolved through getProfileByVersion, so paths
            // come from that version rather than the stored entity.
            DmOutputProfileEntity profile = dmConfigHelper.getProfileByVersion(csProfile);

            Collection<DmOutputBucketProfileEntity> outputBuckProfEnts = profile.getOutputBucketProfileEntities();
            if (outputBuckProfEnts != null && !(outputBuckProfEnts.isEmpty())) {
                for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : outputBuckProfEnts) {
                    String folderName = dmOutputBucketProfileEntity.getFolderName();
                    // RT export paths depend on the CS RT add-on licence
                    boolean isRTRoutingPaths = RT_CONV_RTU_NAME.equals(folderName) || RT_CONV_RTS_NAME.equals(folderName);
                    // Folders other than the two RT routing names are always included; the two RT
                    // routing folders are included only when isCsRTAddOnActive is false.
                    if (!isRTRoutingPaths || !isCsRTAddOnActive) {
                        // For example, folder name "CONV_RTU_CS" gives dmPullPath + "/CONV_RTU_CS"
                        // as the data source path.
                        String path = dmPullPath + LINUX_SEPARATOR + folderName;
                        DmOutputBucketEntity outputBucket = dmOutputBucketProfileEntity.getDmOutputBucketEntity();
                        Collection<DmOutputFieldEntity> fields = outputBucket.getOutputFieldEntities();
                        // The type comes from the first output field only, so every bucket needs
                        // at least one field or next() throws NoSuchElementException.
                        BucketTypeEnum bucketType = fields.iterator().next().getSource(); //iterate just to select type
                        // Non-generic buckets use their type label. Generic buckets use the bucket
                        // name with every "_CS" removed, for example "Custom_CS" becomes "Custom".
                        String bucketName = (bucketType != BucketTypeEnum.GENERIC) ? bucketType.getLabel() 
                        				//remove _CS from the name
                        				: outputBucket.getName().replace("_CS", "");
                        CsUtils.ProfileData pd = new CsUtils.ProfileData(path, bucketName);
                        list.add(pd);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Writes aggregationParam with maxHandledAggregations equal to the number of aggregations
     * passed in, then one aggregation node per entry. Retention and delay must be non-null, since
     * toString is called on them.
     */
    private void convertCsAggregationEntities(
            Collection<CsAggregationEntity> aggs,
            HierarchicalStreamWriter hsw, MarshallingContext mc) {
        hsw.startNode("aggregationParam");

        hsw.addAttribute("maxHandledAggregations",
                Integer.toString(aggs.size()));

        for (CsAggregationEntity csAgg : aggs) {
            hsw.startNode("aggregation");

            hsw.addAttribute("name", csAgg.getName());
            hsw.addAttribute("retention",
                    csAgg.getRetention().toString());
            hsw.addAttribute("delay", csAgg.getDelay()
                    .toString());

            hsw.endNode();
        }
        hsw.endNode();// aggregationParam

    }

    /**
     * Writes one externaFile node per data source, keeping that node name as it is. enable is
     * written only when getEnabled equals CsDataSourcesEntity.ENABLE; any other value gives
     * disable.
     */
    private void convertDataSourcesEntities(
            Collection<CsDataSourcesEntity> dataSrs,
            HierarchicalStreamWriter hsw, MarshallingContext mc) {
        hsw.startNode("externalFileParam");

        for (CsDataSourcesEntity csDs : dataSrs) {
            hsw.startNode("externaFile");
            hsw.addAttribute("name", csDs.getName());
            String enableStr = csDs.getEnabled().equals(
                    CsDataSourcesEntity.ENABLE) ? "enable"
                    : "disable";
            hsw.addAttribute("enable", enableStr);
            hsw.endNode();
        }

        hsw.endNode();// externalFileParam

    }

    /**
     * Writes each work server's network address as a target node under snmpTargetIPlist, in the
     * iteration order of the collection.
     */
    private void convertWorkServerEntities(
            Collection<WorkServerEntity> sqps,
            HierarchicalStreamWriter hsw, MarshallingContext mc) {
        hsw.startNode("snmpTargetIPlist");

        for (WorkServerEntity wSrv : sqps) {
            hsw.startNode("target");
            hsw.addAttribute("IP",
                    wSrv.getNetAddress());

            hsw.endNode();// target
        }
        hsw.endNode();// snmpTargetIPlist
    }

    public Object unmarshal(HierarchicalStreamReader reader,
            UnmarshallingContext context) {

        return null;
    }

}
