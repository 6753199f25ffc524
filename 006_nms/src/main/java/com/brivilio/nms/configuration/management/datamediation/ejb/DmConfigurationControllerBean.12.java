package com.brivilio.nms.configuration.management.datamediation.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.datamediation.dto.DMConfig;
import com.brivilio.nms.configuration.management.datamediation.dto.DMConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMGlobalParamsDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DmConfigurationDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DmGlobalInputFilteringRuleListDTO;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigHandler;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigType;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.ejb.RedundantControllerInternal;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.SourceUnitData;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * The class implements batch of APIs for configuration management.
 */
@Stateless
public class DmConfigurationControllerBean implements DmConfigurationController, DmConfigurationControllerInternal {

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    @EJB
    private DeviceControllerInternal deviceController;
    @EJB
    private RedundantControllerInternal ruController;

    /*
    * Sync DM configuration on specific DM.
    * if dmId is given than sync on specific DM other wise sync on all available DMs.
    * */
    @Override
    public void syncDmConfig(Integer dmId, DmConfigType... dmConfigTypes) {
        String dmIp = null;
        // The IP is looked up only for the log messages.
        if (dmId != null) {
            DeviceHelper dh = new DeviceHelper();
            dmIp = dh.getDeviceNetAddrById(dmId);
        }
        LogUtils.info(this.getClass(), "Sync config for all DMs started." +
                "DM id: " +
                ((dmId == null) ? "all" : dmId + "IP:" + dmIp) +
                " Config types: " + Arrays.toString(dmConfigTypes));
        Collection<Integer> dmIds = new ArrayList<Integer>();
        if (dmId == null) {
            dmIds = getDmListForSync();
        } else if (isDmSupportSync(dmId)) {
            dmIds.add(dmId);
        } else {
            LogUtils.info(this.getClass(), "DM with id:" + dmId + " and IP " + dmIp + " does not support NX sync, catalogs will not be send.");
        }
          // An empty list still goes to handleDmConfig. That happens when the single DM lacks sync
          // support. No DM is contacted in that case, because the loop there has nothing to
          // iterate.
          handleDmConfig(dmIds, dmConfigTypes);
    }
    
    @Override
    public Collection<Integer> getDmListForSync() {
        Collection<Integer> dmIds = new ArrayList<Integer>();
        DeviceHelper dh = new DeviceHelper();
        CollectorManagerHelper ch = new CollectorManagerHelper();
        // Each row holds the collector's device id at index 0 and its operation status at index 1.
        Collection<Object[]> dms = ch.findCollectorsOperByMdType(8);
        for (Object[] dm: dms) {
            Integer id = (Integer) dm[0];
            Integer opr = (Integer) dm[1];
            String ip = dh.getDeviceNetAddrById(id);
            //check operation status
            if (DTOConstants.OPERATION_OFF.equals(opr) || DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
                LogUtils.debug(this.getClass(), "DM with id:" + id + " and ip:" + ip + " is not in active state this time, catalogs will not be send.");
            } else if (isDmSupportSync(id)) {
                dmIds.add(id);
            } else {
                LogUtils.info(this.getClass(), "DM with id:" + id + " and ip:" + ip + " does not support NX sync, catalogs will not be send.");
            }
        }
        return dmIds;
    }
    
    private List<Integer> getDmListForSync(DmOutputBucketEntity bucket) {
        // The bucket is reloaded by id, so its profile relations are read from a managed instance.
        // If it has no profiles, the result is an empty list.
        DmOutputBucketEntity dbBucket = manager.find(DmOutputBucketEntity.class, bucket.getId());
        Set<DmOutputBucketProfileEntity> bucketProfiles = dbBucket.getOutputBucketProfileEntities();
        List<Integer> dmIds;
        if (bucketProfiles != null ){
            dmIds = getDmIds(bucketProfiles);
        } else {
            dmIds = new ArrayList<Integer>(0);
        }

        return dmIds;
    }


    private List<Integer> getDmListForSync(DmOutputProfileEntity profile) {
        // The profile is reloaded by id. If it has no DM collectors, the result is an empty list.
        DmOutputProfileEntity dbProfile = manager.find(DmOutputProfileEntity.class, profile.getId());
        Set<CollectorEntity> dmCollectors = dbProfile.getDataMediationEntities();
        List<Integer> dmIds;
        if(dmCollectors != null){
            dmIds = getDmDeviceIds(dmCollectors);
        } else {
            dmIds = new ArrayList<Integer>(0);
        }

        return dmIds;
    }

    private List<Integer> getDmIds(Set<DmOutputBucketProfileEntity> bucketProfiles) {
        List<DmOutputProfileEntity> profiles = getOutputProfiles(bucketProfiles);
        List<CollectorEntity> collectors = getDmCollectors(profiles);
        return getDmDeviceIds(collectors);
    }

    private List<DmOutputProfileEntity> getOutputProfiles (Set<DmOutputBucketProfileEntity> bucketProfiles) {
        return bucketProfiles.stream()
                .map(bp -> bp.getDmOutputProfileEntity())
                .filter(p -> p != null)
                .collect(Collectors.toList());
    }

    /**
     * Collectors that appear in several profiles show up more than once. The resulting ids are not
     * deduplicated.
     */
    private List<CollectorEntity> getDmCollectors (List<DmOutputProfileEntity> profiles) {
        return profiles.stream()
                .map(profile-> profile.getDataMediationEntities())
                .filter(collectors -> collectors != null)
                .flatMap(collectors -> collectors.stream())
                .collect(Collectors.toList());
    }

    /**
     * Collectors without a device id are dropped.
     */
    private List<Integer> getDmDeviceIds (Collection<CollectorEntity> collectors) {
        return collectors.stream()
                .map(collectorEntity -> collectorEntity.getDeviceId())
                .filter(id -> id != null)
                .collect(Collectors.toList());
    }

    /*
    * Handle distribution of DM configuration on all DMs that received as param.
    * */
    private void handleDmConfig(Collection<Integer> dmIds, DmConfigType... dmConfigTypes) {
        ParameterDTO dmConfigParam = ParameterHelper.getInstance().getParameter("DM", "enable_dm_config");
        // Only an explicit value of 0 disables distribution. If the parameter is missing (null),
        // distribution goes ahead as enabled.
        if (dmConfigParam != null && dmConfigParam.getIntVal() == 0) {
            LogUtils.info(this.getClass(), "handleDmConfig return");
            return;
        }

        // EnumSet drops duplicate config types. If no types are passed, each DM is still visited,
        // and a task with an empty DMConfig is still submitted for it.
        Set<DmConfigType> dmConfigTypesSet = EnumSet.noneOf(DmConfigType.class);
        dmConfigTypesSet.addAll(Arrays.asList(dmConfigTypes));
        boolean isOutputBucketNeeded = dmConfigTypesSet.contains(DmConfigType.OUTPUT_BUCKETS);
        boolean isGlobalParamsNeeded = dmConfigTypesSet.contains(DmConfigType.GLOBAL_PARAMS);
        boolean isDataDictionaryNeeded = dmConfigTypesSet.contains(DmConfigType.DATA_DICTIONARY);
        boolean isGlobalInputExcludeRulesNeeded = dmConfigTypesSet.contains(DmConfigType.GLOBAL_INPUT_EXCLUDE_RULES);

        for (Integer dmId : dmIds) {
            DMConfigDTO dmConfigDTO = new DMConfigDTO();
            DMConfig dmConfig = new DMConfig();
            dmConfigDTO.setDmCommonConfig(dmConfig);
            DeviceHelper dh = new DeviceHelper();
            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("MEDIATION_COMM");
            String ip = dh.getDeviceNetAddrById(dmId);
            // The SSL flag is read per DM. It decides how the handler connects to that DM.
            boolean supportSSL = dh.isEnforceSSLConnectionToDevice(dmId);

            if (isOutputBucketNeeded) {
                DmConfigurationDTO dmConfigurationDTO = new DmConfigurationDTO();
                Collection<CollectorEntity> colls = getCollectorEntitiesByDmId(dmId);
                if (colls != null && !colls.isEmpty()) {
                    // Only the first collector found for the device is used. Its profiles define
                    // the output buckets for the whole DM.
                    CollectorEntity dmCollEnt = colls.iterator().next();
                    Collection<DmOutputProfileEntity> dmProfilesList = getProfileByVersion(dmCollEnt.getDmProfileEntities());
                    if ((dmProfilesList != null) && (!dmProfilesList.isEmpty())) {
                        // Stat export buckets are filtered out only when testMobileReportLicense
                        // returns true for this DM. Output fields are pruned by DM version either
                        // way.
                        if(testMobileReportLicense(dmId)){
                            dmProfilesList = deleteStatExportBucketsIfNotClearSee(dmProfilesList);
                        }
                        removeOutputFieldsByDMVersion(dmId, dmProfilesList);
                    }
                    
                    // The DTO gets the profile list even when it is null or empty. The XML is
                    // still produced and sent in that case.
                    dmConfigurationDTO.setProfileEntities(dmProfilesList);
                    
                    Map<Object, Object> dmConfigParams = getDmConfigParams(dmId);
                    String dmConfigXml = XMLMappingManager.getInstance().toXML(dmConfigurationDTO, true, dmConfigParams);
                    LogUtils.info(this.getClass(), "Output buckets config xml for DM " + ip + " is:\n" + dmConfigXml.toString());
                    // getBytes uses the platform default charset before the Base64 encoding. The
                    // DM therefore receives the XML bytes in that charset.
                    dmConfig.setOutputBucketsConfig(Base64.getEncoder().encodeToString(dmConfigXml.toString().getBytes()));
                } else {
                    // If no collector is found, this config type is left unset. The remaining
                    // types are still built, and the DM is still sent its config.
                    LogUtils.error(this.getClass(), "Error in find DM by device id:[" + dmId + "]");
                }
            }

            if (isGlobalParamsNeeded) {
                DMGlobalParamsDTO dmGlobalParamsDTO = getDmGlobalParamsDTO(dmId);
                String dmConfigXml = XMLMappingManager.getInstance().toXML(dmGlobalParamsDTO, true);
                LogUtils.info(DmConfigHandler.class, "Global params for DM "+ ip+ " is:\n" + dmConfigXml);
                dmConfig.setGlobalParams(Base64.getEncoder().encodeToString(dmConfigXml.toString().getBytes()));
            }

            if(isDataDictionaryNeeded) {
                String dataDict = DmDistributeUtils.getDataDictionary(dmId);
                dmConfig.setDataDictionary(Base64.getEncoder().encodeToString(dataDict.getBytes()));
                LogUtils.info(DmConfigHandler.class, "Data dictionary:\n" + dataDict);
            }
            if(isGlobalInputExcludeRulesNeeded) {
                Collection<DmInputFilteringRuleEntity> inputFilteringRuleList = getAllGlobalInputFilteringRuleEntities();
                DmGlobalInputFilteringRuleListDTO globalInputFilteringRuleListDTO = new DmGlobalInputFilteringRuleListDTO();
                globalInputFilteringRuleListDTO.setInputFilteringRuleEntities(inputFilteringRuleList);
                String globalInputFilteringRuleXml = XMLMappingManager.getInstance().toXML(globalInputFilteringRuleListDTO, true);
                dmConfig.setGlobalInputFilteringRules(Base64.getEncoder().encodeToString(globalInputFilteringRuleXml.getBytes()));
                LogUtils.info(DmConfigHandler.class, "Global input filtering rules:\n" + globalInputFilteringRuleXml);
            }

            // The task captures ip, supportSSL and the DTO that was fully built for this DM. It
            // runs later on the MEDIATION_COMM pool, so a failure inside handleConfig never
            // reaches this method or its caller.
            Runnable task = new Runnable() {
                @Override
                public void run() {

                    DmConfigHandler dmConfigHandler = new DmConfigHandler(ip, supportSSL);
                    dmConfigHandler.handleConfig(dmConfigDTO);
                }
            };
            // A failure to submit is logged and the loop moves on to the next DM. One DM that
            // cannot be queued does not stop distribution to the others.
            try {
                pool.execute(task);
            } catch (Throwable e) {
                LogUtils.error(this.getClass(), "problem in method [" + "handleDmCatalogs" +
                        "] could not distribute data to DM=" + ip);
            }
        }
    }



    @Override
    public boolean isDmSupportSync(Integer DmId) {
        boolean isSupported = false;
         DevicePropertyHelper helper = new DevicePropertyHelper();
         isSupported = helper.isSupported(DmId, Property.dmSyncSupport);
        return isSupported;
    }

    @SuppressWarnings("unused")
    private Map<String, String> getSourceUnitIps(CollectorTopologyDTO.SourceUnitTypes type, Connection jdbcConn) {
        // The type is matched by its ordinal value. Reordering SourceUnitTypes would change which
        // rows match.
        String sql = "select d_t_su.netaddr, d_t_su.netaddr" +
                " from dm_to_source_unit d_t_su" +
                " where d_t_su.type = " + type.ordinal();
        Map<String, String> wspIPs = runDMKeyToNameQuery(jdbcConn, sql, String.class);
        return wspIPs;
    }

    /**
     * Validation of output records uniqueness. An output record can be sent to a DM only once.
     * @param profiles A set of output profiles of the same DM.
     * @param dmName The name of the DM.
     * @throws ConfigurationException If an output record was listed in more than one profile.
     */
    public void validateUniqueOutputRecords(Set<DmOutputProfileEntity> profiles, String dmName) {
        // Records are compared by id across all profiles of the DM. The first occurrence is
        // accepted, and the second one throws.
        Set<Integer> recordIds = new HashSet<>();
        for (DmOutputProfileEntity profile : profiles) {
            Set<DmOutputBucketProfileEntity> profileBuckets = profile.getOutputBucketProfileEntities();
            for (DmOutputBucketProfileEntity profileBucket : profileBuckets) {
                DmOutputBucketEntity record = profileBucket.getDmOutputBucketEntity();
                Integer recordId = record.getId();
                if (!recordIds.contains(recordId)){
                    recordIds.add(recordId);
                } else {
                    String e = String.
                            format("DM '%s' already contains output record '%s'. All output records of a DM must be unique.", dmName, record.getName());
                    LogUtils.debug(this.getClass(), e);
                    throw new ConfigurationException(e);
                }
            }
        }
    }

    /**
     * Adds source units to the DM with the specified device id.
     * @param dmId The device id of the DM.
     * @param sourceUnits The source units to be added.
     */
    public void addSourceUnits(Integer dmId, Set<SourceUnitData> sourceUnits) {
        // First create the entity set to avoid persisting only part of the set on validation error
        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        boolean dmSupportsConfiguration = devicePropertyHelper.isSupported(dmId, Property.dmSyncSupport);
        // All entities are built, and so validated, before the association check and before any
        // persist. Duplicates collapse according to the entity's equals.
        Set<DmToSourceUnitEntity> entities = new HashSet<>(sourceUnits.size());
        sourceUnits.forEach(sourceUnit -> entities.add(toSourceUnitEntity(dmId, sourceUnit, dmSupportsConfiguration )));
        // The check that a unit is already assigned elsewhere runs only while DM redundancy is
        // off. A single hit throws before anything in the set is persisted.
        if (!ParameterHelper.getInstance().isToggleDmRedundancyEnabled()) {
            entities.forEach(entity -> {
                    // Only existence matters here, so one row is enough to reject the set.
                    List<?> dmAssociations = DBUtils.getQuery(manager, "DmToSourceUnit.isAssociatedToDm", Integer.class, entity.getDeviceId(), entity.getRuId(), entity.getNetaddress())
                                                    .setMaxResults(1)
                                                    .getResultList();

                    if (!dmAssociations.isEmpty()) {
                        String message = "Source unit is already assigned to another datamediation device.";
                        LogUtils.error(this.getClass(), message);
                        throw new ConfigurationException(message);
                    }
                });
        }
        entities.forEach(manager::persist);
    }

    private DmToSourceUnitEntity toSourceUnitEntity(Integer dmId, SourceUnitData data , boolean dmSupportsConfiguration) {
        // Overriding comes before validation. A DM without sync support therefore always validates
        // as HTTP on the default port with no credentials, whatever the caller sent.
        overrideIfUnsupported(data, dmSupportsConfiguration);
        validateSourceUnitConfiguration(data);
        CollectorTopologyDTO.SourceUnitTypes type = data.getType();
        Integer sourceUnitId = data.getSourceUnitId();
        DmToSourceUnitEntity entity = new DmToSourceUnitEntity(type, dmId, data.getProtocol(), data.getPort(), data.getUser(), data.getPassword());

        // NE units store the device id, and WSP units store the IP. An SMP group with a VIP
        // address stores the redundant unit id. Otherwise it stores the device id of its first
        // member. If it has no members, neither id is set.
        if (type == CollectorTopologyDTO.SourceUnitTypes.NE) {
            entity.setDeviceId(sourceUnitId);
        } else if (type == CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP) {
            RedundantUnitDTO ru = ruController.findRedundantUnitByPrimaryKey(sourceUnitId);
            if (ru.getVipNetAddr() != null) {
                entity.setRuId(sourceUnitId);
            } else {
                Collection<RedundantToDeviceDTO> ruToDevices = ruController.findRedundantToDeviceByRedundantId(sourceUnitId);
                if (ruToDevices != null && !ruToDevices.isEmpty()) {
                    Integer smpId = ruToDevices.iterator().next().getDeviceId();
                    entity.setDeviceId(smpId);
                }
            }
        } else if (type == CollectorTopologyDTO.SourceUnitTypes.WSP) {
            entity.setNetaddress(data.getSourceUnitIp());
        }
        return entity;
    }

    private void overrideIfUnsupported(SourceUnitData data, boolean dmSupportsConfiguration) {
        if (!dmSupportsConfiguration){
            LogUtils.debug(this.getClass(),"DM Configuration for source unit connection is unsupported," +
                    "setting configuration to HTTP:80.");
            data.setProtocol(SourceUnitData.TransferProtocol.HTTP);
            data.setPort(SourceUnitData.TransferProtocol.HTTP.defaultPort);
            data.setUser(null);
            data.setPassword(null);
        }
    }

    private void validateSourceUnitConfiguration(SourceUnitData data) {
        final String invalidWPCredentialsText = "Username and password should only be used with HTTPS protocol.";
        final String unsupportedWPCredentialsText = "Username and password not supported for %s HTTPS protocol.";
        final String missingWPCredentialsText = "Username and password must be specified for %s HTTPS protocol.";
        final String unsupportedHttpsText = "HTTPS not supported for the %s version of %s %s";
        final String missingTransferInfoText = "Transfer protocol and port number must be specified for source unit.";

        SourceUnitData.TransferProtocol protocol = data.getProtocol();
        Integer port = data.getPort();
        String user = data.getUser();
        String password = data.getPassword();

        // Protocol and port are both required. After an override for an unsupported DM they are
        // always set.
        if (protocol == null || port == null) {
            throw new ConfigurationException(missingTransferInfoText);
        }

        // An empty string counts the same as null. Full authentication needs both user and
        // password non-empty. Empty authentication needs both to be absent.
        boolean fullAuthentication = user != null && !user.isEmpty() && password != null && !password.isEmpty();
        boolean emptyAuthentication = (user == null || user.isEmpty()) && (password == null || password.isEmpty());

        // HTTP accepts no credentials at all. A user without a password, or the reverse, is also
        // rejected.
        if (protocol == SourceUnitData.TransferProtocol.HTTP && !emptyAuthentication) {
            throw new ConfigurationException(invalidWPCredentialsText);
        }

        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        // Under HTTPS, WSP must have both credentials. NE and SMP groups must support SSL and must
        // have no credentials. For other types, HTTPS passes with no further check.
        if (protocol == SourceUnitData.TransferProtocol.HTTPS) {
            if (data.getType() == CollectorTopologyDTO.SourceUnitTypes.WSP) {
                if (!fullAuthentication) {
                    throw new ConfigurationException(String.format(missingWPCredentialsText, "WSP"));
                }
            } else if (data.getType() == CollectorTopologyDTO.SourceUnitTypes.NE) {
                if (!devicePropertyHelper.isSupported(data.getSourceUnitId(), Property.ssl)) {
                    throw new ConfigurationException("HTTPS not supported for the version of device "
                            + deviceController.getUINameById(data.getSourceUnitId()));
                }
                if (!emptyAuthentication) {
                    throw new ConfigurationException(String.format(unsupportedWPCredentialsText, "NE"));
                }
            } else if (data.getType() == CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP) {
                RedundantUnitDTO redundantUnitDTO = ruController.findRedundantUnitByPrimaryKey(data.getSourceUnitId());
                // SSL support is judged from the first member device of the group only.
                RedundantToDeviceDTO firstSMP = redundantUnitDTO.getUnitToDevices().iterator().next();
                if (!devicePropertyHelper.isSupported(firstSMP.getDeviceId(), Property.ssl)) {
                    throw new ConfigurationException(String.format(unsupportedHttpsText, "SMP", "SMP Group", redundantUnitDTO.getName()));
                }
                if (!emptyAuthentication) {
                    throw new ConfigurationException(String.format(unsupportedWPCredentialsText, "SMP"));
                }
            }
        }
    }

    /**
     * Returns all the source units associated with the specified DM.
     * @param dmId The device id of the DM.
     */
    public Set<SourceUnitData> getSourceUnits(Integer dmId) {
        Set<DmToSourceUnitEntity> entities = getDmToSourceUnits(dmId);
        Set<SourceUnitData> sourceUnits = new HashSet<>(entities.size());
        entities.forEach(entity -> sourceUnits.add(toSourceUnitData(entity)));
        return sourceUnits;
    }

    private SourceUnitData toSourceUnitData(DmToSourceUnitEntity entity) {
        CollectorTopologyDTO.SourceUnitTypes type = entity.getType();
        SourceUnitData data = new SourceUnitData(type, entity.getProtocol(), entity.getPort(), entity.getUser(), entity.getPassword());

        if (type == CollectorTopologyDTO.SourceUnitTypes.NE) {
            data.setSourceUnitId(entity.getDeviceId());
        } else if (type == CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP) {
            Integer ruId = entity.getRuId();
            // Groups that were stored by member device, with no VIP, are mapped back to a
            // redundant unit through that device. If none is found, the source unit id stays null.
            if (ruId == null) {
                Collection<RedundantUnitDTO> rus =
                    ruController.findRedundantUnitByDevice(entity.getDeviceId());
                if (rus != null && !rus.isEmpty()) {
                    ruId = rus.iterator().next().getId();
                }
            }
            data.setSourceUnitId(ruId);
        } else if (type == CollectorTopologyDTO.SourceUnitTypes.WSP) {
            data.setSourceUnitIp(entity.getNetaddress());
        }
        return data;
    }

    @Override
    public void removeSourceUnits(Integer dmId) {
        final Set<DmToSourceUnitEntity> entities = getDmToSourceUnits(dmId);
        // Every source unit linked to the DM is removed. Nothing is filtered by type.
        entities.forEach(entity -> manager.remove(entity));
    }

    @Override
    public Set<Integer> getDeviceIdsByDm(Integer dmId) {
        return querySourceUnits("DmToSourceUnit.getDeviceIdsByDm", Integer.class, dmId);
    }

    @Override
    public Set<Integer> getDeviceIdsByDm(Integer dmId, Integer mdType) {
        return querySourceUnits("DmToSourceUnit.getDeviceIdsByDmAndMdType", Integer.class, dmId, mdType);
    }

    @Override
    public Set<Integer> getDmIdsByDevice(Integer deviceId){
        return querySourceUnits("DmToSourceUnit.getDmIdsByDevice", Integer.class, deviceId);
    }
}
