package com.brivilio.nms.configuration.management.clearsee.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.cdc.CDCManager;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.datamediation.util.DmClient;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.netawr.ejb.NetAwarenessControllerInternal;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.ejb.WorkServerEntity;
import com.brivilio.nms.topology.exception.TopologyException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.sql.DataSource;

/**
 * ClearSee configuration controller bean: retrieval of the ClearSee topic,
 * create and update handling of ClearSee systems, and the automatic data
 * collection and NX report toggles.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class CsConfigurationControllerBean implements CsConfigurationControllerInternal, CsConfigurationController {

    private final static String DATA_MEDIATION_ID = "_dataMediationId";

    @Resource(mappedName = "java:/AllotDS")
    private DataSource dataSource;

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    @EJB
    private DmConfigurationControllerInternal dmController;

    @EJB
    private NetAwarenessControllerInternal netAwarenessController;

    @EJB
    private CollectorManagerControllerInternal collectorController;

    @EJB
    private DmClient dmClient;

    private final DmConfigHelper dmConfigHelper = new DmConfigHelper();

    static public final int MAX_RT_FILTERS = 50;

    static public final String CS_TAG = "clearSeeSystem";
    static public final String CS_CONF_FILE_NAME = "ClearSeeSystemsConfigFile";
    static public final String CS_CONF_FILE_NAME_EXT = ".xml";
    static public final String CS_DATA_SOURCE_TAR_FILE_NAME = "ExternalDataSource";
    static public final String CS_DATA_SOURCE_TAR_FILE_EXT = ".tar.gz";

    private static final CsDsFileNames[] list = {CsDsFileNames.servicePlans, CsDsFileNames.cellInfo, CsDsFileNames.sgsnIpList, CsDsFileNames.serviceDescription};

    @Override
    public EnterpriseCsTopicDTO getEnterpriseCsTopicDTO() throws ConfigurationException {
        LogUtils.info(getClass(), "CS### getEnterpriseCsTopicDTO start");
        long beg = System.currentTimeMillis();
        EnterpriseCsTopicDTO dto = new EnterpriseCsTopicDTO();
        Collection<CsSystemEntity> csSystems = getCsSystems();
        dto.setCsSystems(csSystems);
        long end = System.currentTimeMillis();
        LogUtils.info(getClass(), "CS### getEnterpriseCsTopicDTO end [" + (end - beg) + "] ms , begin:[" + beg + "], end:[" + end + "]");


        return dto;
    }

    @Override
    public void setEnterpriseCsTopicDTO(EnterpriseCsTopicDTO dto) throws ConfigurationException {
        Collection<CsSystemEntity> csSystems = dto.getCsSystems();
        // Nothing is applied unless the systems are flagged as changed and at least one system is
        // present, so an empty list never deletes anything.
        if(dto.isCsSystemsChanged() && csSystems != null && csSystems.size() > 0) {
            updateCsSystems(csSystems);            
        } 
    }


    public CsSystemEntity getCsSystemById(Integer csId) throws ConfigurationException {
        
        
        try {
            Query query = manager.createNamedQuery("CsSystem.getCsSystemEntityById");
            query.setParameter(1, csId);
            // EJBUtils.getSingleResult turns the result list into a single entity. Any failure is
            // wrapped in a ConfigurationException that includes the requested id.
            CsSystemEntity retCsSys = (CsSystemEntity) EJBUtils.getSingleResult(query.getResultList(), CsSystemEntity.class);

            return retCsSys;
        } catch (Exception e) {
            String errMsg = "failed to getCsSystemById:[" + csId + "], " + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg);
            ce.setErrorDescription(errMsg);

            throw ce;
        }        
    }
    
    private Collection<CsSystemEntity> updateCsSystems(Collection<CsSystemEntity> csSystems) throws ConfigurationException {
        long beg;
        long end;
        Collection<CsSystemEntity> result = new ArrayList<CsSystemEntity>();
        boolean isAdded = false;
        boolean isDeleted = false;
        boolean oldCsSystemMngParamOn = testCurrentCsSystemMngParam();

        try {
            handleAutomaticDataCollection(csSystems);
            // Each system is handled according to its change status. An updated system without an
            // id is skipped but still logged. An untouched system is returned only if it has an
            // id, and a deleted system is removed only if it has an id.
            for (Iterator<CsSystemEntity> iterator = csSystems.iterator(); iterator.hasNext(); ) {
                CsSystemEntity csSystem = iterator.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(csSystem.getChangeStatus())) {
                    isAdded = true;
                    beg = System.currentTimeMillis();

                    validateCSParameters(csSystem, csSystems);
                    result.add(addCsSystem(csSystem));
                    end = System.currentTimeMillis();
                    LogUtils.info(getClass(), "CS### add CS system:[" + csSystem.getName() + "] took[" + (end - beg) + "] ms");
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(csSystem.getChangeStatus())) {
                    beg = System.currentTimeMillis();

                    if (csSystem.getId() != null) {
                        validateCSParameters(csSystem, csSystems);                    
                        result.add(updateCsSystem(csSystem));
                    }
                    end = System.currentTimeMillis();
                    LogUtils.info(getClass(), "CS### update CS system:[" + csSystem.getName() + "] took[" + (end - beg) + "] ms");
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(csSystem.getChangeStatus())) {
                    isDeleted = true;
                    beg = System.currentTimeMillis();
                    String name = csSystem.getName();
                    if (csSystem.getId() != null) {
                        // Deleted systems are removed from the submitted collection through the
                        // iterator, so the management parameter computed below only sees systems
                        // that remain. Removing them through the collection itself would break the
                        // running iteration.
                        iterator.remove();
                        deleteCsSystem(csSystem);
                    }
                    end = System.currentTimeMillis();
                    LogUtils.info(getClass(), "CS### delete CS system:[" + name + "] took[" + (end - beg) + "] ms");
                }
                else if (DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(csSystem.getChangeStatus())) {
                    if (csSystem.getId() != null) {
                        result.add(csSystem);
                    }                        
                }                
            }

            ParameterHelper prameterHelper = ParameterHelper.getInstance();
            int csCount = findCsSystemCount();
            // Adding the first ClearSee system turns the MONITOR enable_nx_reports parameter off
            // (0); deleting the last one turns it back on (1). The count is read after this run's
            // adds and deletes, so adding two systems at once to an empty set gives a count of 2
            // and leaves the parameter unchanged.
            if (isAdded && csCount == 1) {
                ParameterDTO enableNXReportsParam = prameterHelper.getParameter("MONITOR",
                        "enable_nx_reports");
                enableNXReportsParam.setIntVal(0);
                prameterHelper.modifyParameter(enableNXReportsParam);
            }
            else if (isDeleted && csCount == 0) {
                CsUtils.deleteAllFolders();
                ParameterDTO enableNXReportsParam = prameterHelper.getParameter("MONITOR",
                        "enable_nx_reports");
                enableNXReportsParam.setIntVal(1);
                prameterHelper.modifyParameter(enableNXReportsParam);
            }

            // The old management parameter state is read before any change and compared with the
            // state computed from the submitted systems. STC collectors are disabled only when the
            // state goes from off to on, and enabled only when it goes from on to off. An
            // unchanged state touches no collector.
            removeCurrentCsSystemMngParam();
            boolean newCsSystemMngParamOn = testAndSetCsSystemMngParam(csSystems);
            if (newCsSystemMngParamOn && !oldCsSystemMngParamOn) {

                CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
                collectorManagerHelper.setAllStcCollectorsDisableStatus();
            } else if (!newCsSystemMngParamOn && oldCsSystemMngParamOn) {

                CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
                collectorManagerHelper.setAllStcCollectorsEnableStatus();
            }
        } catch (Exception e) {
            // Every failure, including a validation error thrown part way through the loop, is
            // rethrown as a ConfigurationException whose description starts with a fixed prefix.
            // Systems handled earlier in the loop stay changed unless the surrounding REQUIRED
            // transaction rolls back.
            exceptionBuild(e);
        }

        return result;
    }

    private void handleAutomaticDataCollection(Collection<CsSystemEntity> csSystems) {
        ParameterHelper paramHelper = ParameterHelper.getInstance();
        // This step does nothing unless the central NX toggle is on. When it runs, it must come
        // before the add, update and delete loop, because it changes the ETL groups that are
        // persisted afterwards.
        if (!paramHelper.isToggleCentralNXEnabled()) {
            return;
        }

        Set<CsEtlGroupEntity> etlGroups = csSystems.stream()
                .map(CsSystemEntity::getEtlGroups)
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());

        // Stored external DM relations are merged into each ETL group before partitioning. Only
        // groups whose external DM toggle changed are passed on, split by their new enabled state.
        Map<Integer, Set<ETLToExternalDMEntity>> etlsToExternalDms = getEtlsToExternalDms(etlGroups);
        etlGroups.forEach(etlGroup -> {
            Set<ETLToExternalDMEntity> etlToExternalDm = etlsToExternalDms.get(etlGroup.getId());
            if (etlToExternalDm != null) {
                etlGroup.getEtlToExternalDms().addAll(etlToExternalDm);
            }
        });

        Map<Boolean, List<CsEtlGroupEntity>> externalDataCollectionEnabled = etlGroups.stream()
                .filter(CsEtlGroupEntity::getExternalDmsToggleChanged)
                .collect(Collectors.partitioningBy(CsEtlGroupEntity::isExternalDmsEnabled));

        // partitioningBy always creates both the true and the false key, so neither list is null
        // even when it is empty.
        setAutomaticDataCollectionOn(externalDataCollectionEnabled.get(true));
        setAutomaticDataCollectionOff(externalDataCollectionEnabled.get(false));
    }

    private Map<Integer, Set<ETLToExternalDMEntity>> getEtlsToExternalDms(Collection<CsEtlGroupEntity> etlGroups) {
        // Groups without an id, which are not yet persisted, are left out of the query. When no
        // group has an id, the query is skipped and an empty map is returned.
        Map<Integer, Set<ETLToExternalDMEntity>> etlsToExternalDms = new HashMap<>(0);
        Set<Integer> etlIds = etlGroups.stream()
                .map(CsEtlGroupEntity::getId)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        if (!etlIds.isEmpty()) {
            etlsToExternalDms = manager.createNamedQuery("CsEtlGroup.getEtlsToExternalDmsByEtlIds", ETLToExternalDMEntity.class)
                    .setParameter("etlIds", etlIds)
                    .getResultList()
                    .stream()
                    .collect(Collectors.groupingBy(
                            etlToExternalDm -> etlToExternalDm.getEtlGroup().getId(),
                            Collectors.toSet()
                    ));
        }
        return etlsToExternalDms;
    }

    private void setAutomaticDataCollectionOn(Collection<CsEtlGroupEntity> etlGroups) {
        // Enabling automatic collection first removes the group's collector links of type 1, then
        // relates the group to the external DMs.
        etlGroups.forEach(etlGroup -> etlGroup.getCsCollectorIds()
                .removeIf(groupToCollector -> groupToCollector.getType().equals(1)));
        dmController.relateEtlGroupsToExternalDms(etlGroups);
    }

    private void setAutomaticDataCollectionOff(Collection<CsEtlGroupEntity> etlGroups) {
        dmController.unrelateExternalDmsFromEtlGroups(etlGroups);
    }

    /**
     * Location is required and must be unique only when both external CDC and DM redundancy are
     * on. Deleted systems and the system being checked are left out of the uniqueness check, and
     * two equal locations are rejected. When either toggle is off, any non-empty location is
     * rejected, with the message naming the first toggle that is off.
     */
    private void validateCSParameters(CsSystemEntity csSystem, Collection<CsSystemEntity> list) throws ConfigurationException {
        boolean externalCDCEnabled = ParameterHelper.getInstance().isToggleExternalCDCEnabled();
        boolean dmRedundancyEnabled = ParameterHelper.getInstance().isToggleDmRedundancyEnabled();

        if (externalCDCEnabled && dmRedundancyEnabled) {
            if (csSystem.getLocation() == null || csSystem.getLocation().length() == 0) {
                throw new ConfigurationException("Location must be entered for CS System '" + csSystem.getName() + "'.");
            }
            for (CsSystemEntity currCS : list) {
                if (currCS == csSystem ||  DTOConstants.CHANGE_STATUS_DELETED.equals(currCS.getChangeStatus()))
                    continue;
                if (currCS.getLocation() == null || currCS.getLocation().length() == 0) {
                    throw new ConfigurationException("Location must be entered for CS System '" + currCS.getName() + "'.");
                }
                if (csSystem.getLocation().equals(currCS.getLocation())) {
                    throw new ConfigurationException("There more than one CS Systems with location '" + csSystem.getLocation() + "'");
                }
            }
        } else if (csSystem.getLocation() != null && csSystem.getLocation().length() > 0) {
            if (!externalCDCEnabled) {
                throw new ConfigurationException("Location for CS System is not supported for internal cdc mode.");
            } else if (!dmRedundancyEnabled) {
                throw new ConfigurationException("Location for CS System is not supported for disabled dm redundancy mode.");
            }
        }
    }

    /**
     * This method always throws. For configuration and topology exceptions, the error description
     * is appended to the message; for any other exception, the exception message is appended.
     */
    private void exceptionBuild(Exception e) throws ConfigurationException {
        String errMsg = "Failed to create/update/delete ClearSee system(s) ";
        String addedMsg = "";
        if (e instanceof ConfigurationException) {
            addedMsg = ((ConfigurationException) e).getErrorDescription();
            errMsg = errMsg + ": " + addedMsg;
        } else if (e instanceof TopologyException) {
            addedMsg = ((TopologyException) e).getErrorDescription();
            errMsg = errMsg + ": " + addedMsg;
        } else {
            errMsg = errMsg + ": " + e.getMessage();
        }
        LogUtils.error(this.getClass(), errMsg, e);
        ConfigurationException ce = new ConfigurationException();
        ce.setErrorDescription(errMsg);

        throw ce;
       
    }


    /**
     * The management parameter state is captured before enable_nx_reports is written, so that
     * collectors change only on a real transition. This is the same rule that updateCsSystems
     * follows.
     */
    public void updateEnableNXReports(boolean enableNXReports) throws ConfigurationException {
        LogUtils.info(getClass(), "CS### update enable NX collectors started, enableNXReports = " + enableNXReports);

        //remove the current param
        boolean oldCsSystemMngParamOn = testCurrentCsSystemMngParam();
        removeCurrentCsSystemMngParam();

        ParameterHelper parameterHelper = ParameterHelper.getInstance();
        ParameterDTO dto = parameterHelper.getParameter("MONITOR", "enable_nx_reports");
        dto.setIntVal(enableNXReports ? 1 : 0);
        parameterHelper.modifyParameter(dto);

        boolean newCsSystemMngParamOn = testAndSetCsSystemMngParam(getCsSystems());
        if (newCsSystemMngParamOn && !oldCsSystemMngParamOn) {

            CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
            collectorManagerHelper.setAllStcCollectorsDisableStatus();
        }
        else if (!newCsSystemMngParamOn && oldCsSystemMngParamOn) {

            CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
            collectorManagerHelper.setAllStcCollectorsEnableStatus();
        }
        LogUtils.info(getClass(), "CS### update enable NX collectors ended");
    }

    private CsSystemEntity addCsSystem(CsSystemEntity csSystem) throws ConfigurationException {

        LogUtils.info(getClass(), "CS### add CS system:[" + csSystem.getName() + "] began.");
        long beg = System.currentTimeMillis();
        long begAll = System.currentTimeMillis();

        if (csSystem.getSmartDataExportOnly()) {
            Integer biDevId = CsUtils.getBiDeviceId(csSystem);
            if (!DevicePropertyHelper.isPropertySupportedByDevice(Property.CSSystemSmartDataSupported, biDevId)) {
                throw new ConfigurationException("Smart data not supported for this version of Clear See.");
            }
        }
        
        // The ids of the system and of every child are cleared, and each child is pointed back at
        // this system, so that persist inserts new rows instead of reusing ids sent by the client.
        csSystem.setId(null);

        Set<WorkServerEntity> setSys = csSystem.getSnmpIpEntities();
        if (setSys != null && setSys.size() > 0) {
            Iterator<WorkServerEntity> iter = setSys.iterator();
            while (iter.hasNext()) {
                WorkServerEntity wsEntity = iter.next();
                wsEntity.setId(null);
                // Each SNMP server entry is tagged as belonging to a CS system, using fixed type
                // and oper values.
                wsEntity.setType(14);
                wsEntity.setDesc("CS system");
                wsEntity.setOper(2);
                wsEntity.setCsSystemEntity(csSystem);
            }
        }


        Collection<CsAggregationEntity> csAggregation = csSystem.getAggregationEntities();
        if (csAggregation != null && csAggregation.size() > 0) {
            for (CsAggregationEntity csAggregationEntity : csAggregation) {

                csAggregationEntity.setId(null);
                csAggregationEntity.setCsSystemEntity(csSystem);
            }
        }
        Collection<CsDataSourcesEntity> csDataSources = csSystem.getDataSourcesEntities();
        if (csDataSources != null && csDataSources.size() > 0) {
            for (CsDataSourcesEntity csDataSourcesEntity : csDataSources) {

                csDataSourcesEntity.setId(null);
                csDataSourcesEntity.setCsSystemEntity(csSystem);
                if (csDataSourcesEntity.getType().equals(CsDataSourcesEntity.TYPE_EXTERNAL)) {
                    // External data sources first get an empty path, because the system id does
                    // not exist until after persist. The path is set to that id further down.
                    csDataSourcesEntity.setSourcePath("");
                }
            }
        }

        Collection<CsEtlGroupEntity> csEtlGroups = csSystem.getEtlGroups();
        if (csEtlGroups != null && csEtlGroups.size() > 0) {
            for (CsEtlGroupEntity csEtlGroupEntity : csEtlGroups) {
                csEtlGroupEntity.setId(null);
                csEtlGroupEntity.setCsSystemEntity(csSystem);
                setNewEtlGroupCollectors(csEtlGroupEntity);
            }
        }

        CsTimeIndicationEntity tiEntity = csSystem.getTimeIndication();
        if (tiEntity != null) {
            tiEntity.setId(null);
            tiEntity.setCsSystemEntity(csSystem);
        }

        try {
            // A persist failure is only logged at info level, and the creation goes on. Later
            // steps such as csSystem.getId() then depend on whether the persist actually
            // succeeded.
            manager.persist(csSystem);
        } catch (Exception e) {
            LogUtils.info(getClass(), "Error: ", e);
        }

        // The system is marked UPDATED so that a later submission of the same object is treated as
        // an update, not as a second insert. Data sources are marked the same way below.
        csSystem.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        long end = System.currentTimeMillis();
        LogUtils.info(getClass(), "CS### save in DB took[" + (end - beg) + "] ms");
        //Distribute license
        beg = System.currentTimeMillis();
        distributeNxLicenseToScSystem(csSystem, false);
        end = System.currentTimeMillis();
        LogUtils.info(getClass(), "CS### distribute license took[" + (end - beg) + "] ms");
        //create profile
        beg = System.currentTimeMillis();
        createCSProfile(csSystem, null);
        end = System.currentTimeMillis();
        LogUtils.info(getClass(), "CS### create profile took[" + (end - beg) + "] ms");

        boolean isSucceed = false;
        if (csDataSources != null) {
            for (CsDataSourcesEntity csDataSourcesEntity : csDataSources) {
                // update the 'external' sourcePath with the sysId
                if (csDataSourcesEntity.getType().equals(CsDataSourcesEntity.TYPE_EXTERNAL)) {
                    // An external data source path becomes the system id as a string; for example,
                    // a system with id 7 gives the path "7".
                    csDataSourcesEntity.setSourcePath(csSystem.getId().toString());
                    manager.merge(csDataSourcesEntity);
                }
                csDataSourcesEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }

            beg = System.currentTimeMillis();
            isSucceed = saveAndDistributeDataSources(csSystem, csDataSources);
            // If pushing the data source files fails, this is only logged and creation continues.
            // If pushing the configuration fails, the system's folder is deleted and an exception
            // is thrown.
            if (!isSucceed) {
                String errMsg = "ClearSee system create problem, cannot push DataSource files. Continue creation...";
                LogUtils.error(getClass(), errMsg);
            }
            end = System.currentTimeMillis();
            // The time is measured in milliseconds, even though the log message says sec.
            LogUtils.info(getClass(), "CS### distribute data sources took[" + (end - beg) + "] sec");

        } else {
            LogUtils.error(getClass(), "No data sources defined, nothing to distribute.");
        }

        beg = System.currentTimeMillis();
        isSucceed = saveAndDistributeConfiguration(csSystem);
        if (!isSucceed) {
            Integer sysId = csSystem.getId();
            CsUtils.deleteFolder(sysId.toString());
            String errMsg = "ClearSee system create failed, cannot push configuration";
            LogUtils.error(getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException(errMsg);
            ce.setErrorDescription(errMsg);

            throw ce;
        }
        end = System.currentTimeMillis();
        LogUtils.info(getClass(), "CS### Save and Distribute Configuration took[" + (end - beg) + "] ms");
        // CDC is notified only in QoE mode.
        if (netAwarenessController.isQoe()) {
            beg = System.currentTimeMillis();
            CDCManager.getInstance().onCsSystemChange();
            end = System.currentTimeMillis();
            LogUtils.info(getClass(), "CS### CDC update took[" + (end - beg) + "] ms");
        }
        long endAll = System.currentTimeMillis();


        LogUtils.info(getClass(), "CS### add CS system:[" + csSystem.getName() + "] end. Took:[" + (endAll - begAll) + "] ms");

        return csSystem;
    }


}
