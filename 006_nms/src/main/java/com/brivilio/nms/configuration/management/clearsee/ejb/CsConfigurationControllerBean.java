/*
 * Keeps stored CS system records and the remote CS hosts, DM output profiles and shared runtime
 * context in step with each other. Create, update and delete requests arrive as entities tagged
 * with change statuses, and updateCsSystems routes each one to addCsSystem, updateCsSystem or
 * deleteCsSystem. Those methods persist through the JPA EntityManager, adjust the system's DM
 * output profile, set the license key over SNMP, and push an XML configuration and a tar.gz of
 * data source files to the host over SFTP. Two kinds of state live in the NMSUtils context and are
 * shared: the CSSystemMngSupported flag, which is cleared and recomputed around each batch and
 * each enable_nx_reports change so STC collectors are toggled when it flips, and the per-device
 * "_dataMediationId" timestamp tokens. The on* hooks regenerate one data source file and
 * redistribute it to every system, while the JDBC and named-query lookups further down answer
 * counts and id searches for other components.
 */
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
import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.LicenseFeatureTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.common.enterprise.filetransfer.FTConnection;
import com.brivilio.nms.common.enterprise.filetransfer.FTConnectionConfig;
import com.brivilio.nms.common.enterprise.filetransfer.FTConnectionFactory;
import com.brivilio.nms.common.enterprise.filetransfer.FTProtocolType;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.management.clearsee.util.CsSystemConverter;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import java.io.File;
import java.util.HashSet;
import com.brivilio.nms.common.enterprise.util.IOFileUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import java.io.IOException;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.snmp4j.smi.VariableBinding;
import au.com.bytecode.opencsv.CSVWriter;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import au.com.bytecode.opencsv.CSVReader;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;
import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;
import com.brivilio.nms.webupdates.client.WuHelper;
import java.io.StringReader;
import com.brivilio.nms.catalog.catalogs.dto.CatalogsDTO;
import com.brivilio.nms.catalog.monitoredServiceGroup.client.MonitoredServiceGroupHelper;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.MonitoredServiceGroupCatalogDecorator;
import com.brivilio.nms.common.communication.ServiceCatalogDecorator;
import com.brivilio.nms.configuration.management.clearsee.dto.CatalogsDescriptionDTO;
import com.brivilio.nms.configuration.management.clearsee.dto.MonitoredServiceGroupDescriptionDTO;
import com.brivilio.nms.configuration.management.clearsee.dto.ServiceDescriptionDTO;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigType;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import java.util.Collections;
import org.apache.commons.collections.CollectionUtils;

/**
 * ClearSee configuration controller bean: retrieval of the ClearSee topic,
 * create and update handling of ClearSee systems, and the automatic data
 * collection and NX report toggles.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class CsConfigurationControllerBean implements CsConfigurationControllerInternal, CsConfigurationController {

    /**
     * Suffix of the per-device token keys kept in the NMSUtils context.
     * saveAndDistributeConfiguration and updateDmTokens build the same key inline, from a device
     * id plus the text "_dataMediationId". For example, device id 42 gives the key
     * "42_dataMediationId", whose value is a System.currentTimeMillis() stamp.
     */
    private final static String DATA_MEDIATION_ID = "_dataMediationId";

    /**
     * Raw JDBC source for the find*, getCs* and count lookups. Each of those methods opens its own
     * connection and releases it, with the statement and result set, through DBUtils.closeQuietly
     * in a finally block. A failure to close is only logged.
     */
    @Resource(mappedName = "java:/AllotDS")
    private DataSource dataSource;

    /**
     * Persistence context shared by every entity read and write in this bean: CS systems, ETL
     * groups, collector links, data sources, RT filters and DM output profiles. Because the
     * class-level attribute is REQUIRED, all of one call's changes go into the caller's
     * transaction, or into a new one when there is none. The exception is
     * getExternalDmsEnabledGroups.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Used to relate and unrelate external DMs to ETL groups, and to save real-time and push
     * changes to DM output profiles through updateDmOutputProfileEntities.
     */
    @EJB
    private DmConfigurationControllerInternal dmController;

    /**
     * Its isQoe result decides whether add, update and delete notify CDCManager after a system
     * changes.
     */
    @EJB
    private NetAwarenessControllerInternal netAwarenessController;

    /**
     * Maps collector ids to device ids in getInternalDMs, one call per DM-typed collector link.
     */
    @EJB
    private CollectorManagerControllerInternal collectorController;

    /**
     * Sends the radio access types file to the DMs through syncFileCatalogs in
     * sendRadioAccessTypeToDm.
     */
    @EJB
    private DmClient dmClient;

    /**
     * Used only by sendRadioAccessTypeToDm, to get the list of DMs to sync. The other methods
     * create a fresh DmConfigHelper for each call.
     */
    private final DmConfigHelper dmConfigHelper = new DmConfigHelper();

    /**
     * Cap on RT filters per system. addRtFilters enforces the same limit of 50 with a literal.
     */
    static public final int MAX_RT_FILTERS = 50;

    /**
     * The tag and file name constants match the literals used in saveAndDistributeConfiguration
     * and in the data source tar overload. Examples are the XStream alias "clearSeeSystem", the
     * "ClearSeeSystemsConfigFile" + ".xml" config name and the "ExternalDataSource" + ".tar.gz"
     * archive name.
     */
    static public final String CS_TAG = "clearSeeSystem";
    static public final String CS_CONF_FILE_NAME = "ClearSeeSystemsConfigFile";
    static public final String CS_CONF_FILE_NAME_EXT = ".xml";
    static public final String CS_DATA_SOURCE_TAR_FILE_NAME = "ExternalDataSource";
    static public final String CS_DATA_SOURCE_TAR_FILE_EXT = ".tar.gz";

    /**
     * The four locally generated data source kinds that getNewInternalDataSources creates for a
     * new system. cellInfo_14_5_10, devices and devicesPP are not in this list, so they only exist
     * when the client supplies them.
     */
    private static final CsDsFileNames[] list = {CsDsFileNames.servicePlans, CsDsFileNames.cellInfo, CsDsFileNames.sgsnIpList, CsDsFileNames.serviceDescription};

    @Override
    public EnterpriseCsTopicDTO getEnterpriseCsTopicDTO() throws ConfigurationException {
        // Thin wrapper over getCsSystems with timing logs. A lookup failure reaches the caller as
        // the ConfigurationException thrown by getCsSystems.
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
        // Nothing is applied unless the DTO flags its systems as changed and holds at least one of
        // them. The collection returned by updateCsSystems is dropped, so callers see the results
        // only through the entities, which are changed in place (new ids, change status set to
        // UPDATED, deleted entries removed).
        Collection<CsSystemEntity> csSystems = dto.getCsSystems();
        if(dto.isCsSystemsChanged() && csSystems != null && csSystems.size() > 0) {
            updateCsSystems(csSystems);            
        } 
    }


    public CsSystemEntity getCsSystemById(Integer csId) throws ConfigurationException {
        
        
        try {
            // Positional parameter 1 carries the id. Any failure, including one raised by
            // EJBUtils.getSingleResult, is logged and rethrown as a ConfigurationException whose
            // message and error description both name the id.
            Query query = manager.createNamedQuery("CsSystem.getCsSystemEntityById");
            query.setParameter(1, csId);
            CsSystemEntity retCsSys = EJBUtils.getSingleResult(query.getResultList(), CsSystemEntity.class);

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
        // The flag is read before anything changes because removeCurrentCsSystemMngParam clears it
        // further down. Comparing this old value with the recomputed one decides whether the STC
        // collectors are disabled, enabled or left alone.
        boolean oldCsSystemMngParamOn = testCurrentCsSystemMngParam();

        try {
            // External DM relations for ETL groups are settled first, over every system in the
            // batch including entries marked deleted. When the central NX toggle is off, the call
            // returns without doing anything.
            handleAutomaticDataCollection(csSystems);
            // An explicit iterator is used so that deleted entries can be removed from the
            // caller's collection while looping. Removing them here means the
            // testAndSetCsSystemMngParam call below no longer counts those systems.
            for (Iterator<CsSystemEntity> iterator = csSystems.iterator(); iterator.hasNext(); ) {
                CsSystemEntity csSystem = iterator.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(csSystem.getChangeStatus())) {
                    isAdded = true;
                    beg = System.currentTimeMillis();

                    // Location rules are checked against the whole batch before each add. A
                    // violation throws, and the catch below turns it into the batch-level
                    // ConfigurationException, so later entries are not processed.
                    validateCSParameters(csSystem, csSystems);
                    result.add(addCsSystem(csSystem));
                    end = System.currentTimeMillis();
                    LogUtils.info(getClass(), "CS### add CS system:[" + csSystem.getName() + "] took[" + (end - beg) + "] ms");
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(csSystem.getChangeStatus())) {
                    beg = System.currentTimeMillis();

                    // An UPDATED entry without an id is skipped without error. Only its timing
                    // line is logged, and it does not appear in the returned collection.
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
                    // A DELETED entry that has no id is neither removed from the collection nor
                    // deleted from storage. Such an entry only ever existed on the client side.
                    if (csSystem.getId() != null) {
                        iterator.remove();
                        deleteCsSystem(csSystem);
                    }
                    end = System.currentTimeMillis();
                    LogUtils.info(getClass(), "CS### delete CS system:[" + name + "] took[" + (end - beg) + "] ms");
                }
                else if (DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(csSystem.getChangeStatus())) {
                    // Untouched stored systems are passed through to the result as they are, with
                    // no database work.
                    if (csSystem.getId() != null) {
                        result.add(csSystem);
                    }                        
                }                
            }

            ParameterHelper prameterHelper = ParameterHelper.getInstance();
            // The count is taken after the loop, so it reflects this batch's additions and
            // removals.
            int csCount = findCsSystemCount();
            // enable_nx_reports is flipped only at the edges. Adding the first system to an empty
            // set (count 1 after an add) sets it to 0. Deleting the last one (count 0 after a
            // delete) removes all local CS folders and sets it back to 1. Adding a second system
            // (count 2) changes nothing.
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

            // The cached flag is cleared because testAndSetCsSystemMngParam returns at once when
            // the flag is already true. Without this step, a batch that removes the last managed
            // system would keep the old true value.
            removeCurrentCsSystemMngParam();
            boolean newCsSystemMngParamOn = testAndSetCsSystemMngParam(csSystems);
            // Transitions: off to on disables all STC collectors, and on to off enables them
            // again. When the value is unchanged, the collectors are not touched.
            if (newCsSystemMngParamOn && !oldCsSystemMngParamOn) {

                CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
                collectorManagerHelper.setAllStcCollectorsDisableStatus();
            } else if (!newCsSystemMngParamOn && oldCsSystemMngParamOn) {

                CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
                collectorManagerHelper.setAllStcCollectorsEnableStatus();
            }
        } catch (Exception e) {
            // Any failure in the batch, validation included, ends here. exceptionBuild always
            // throws, so the result is returned only when every step succeeded.
            exceptionBuild(e);
        }

        return result;
    }

    private void handleAutomaticDataCollection(Collection<CsSystemEntity> csSystems) {
        ParameterHelper paramHelper = ParameterHelper.getInstance();
        // The whole external data collection step depends on the central NX toggle.
        if (!paramHelper.isToggleCentralNXEnabled()) {
            return;
        }

        // ETL groups from every system in the batch are gathered into one set, so a group
        // reachable twice is handled once according to its equality.
        Set<CsEtlGroupEntity> etlGroups = csSystems.stream()
                .map(CsSystemEntity::getEtlGroups)
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());

        // The stored external DM links are loaded and added to each in-memory group. This way
        // hasExternalDMs and the DM controller see the persisted relations next to the ones the
        // client sent. Groups without an id have no stored links.
        Map<Integer, Set<ETLToExternalDMEntity>> etlsToExternalDms = getEtlsToExternalDms(etlGroups);
        etlGroups.forEach(etlGroup -> {
            Set<ETLToExternalDMEntity> etlToExternalDm = etlsToExternalDms.get(etlGroup.getId());
            if (etlToExternalDm != null) {
                etlGroup.getEtlToExternalDms().addAll(etlToExternalDm);
            }
        });

        // Only groups whose external DM toggle changed are considered. partitioningBy always
        // produces both the true and false keys, possibly with empty lists, so neither call below
        // receives null.
        Map<Boolean, List<CsEtlGroupEntity>> externalDataCollectionEnabled = etlGroups.stream()
                .filter(CsEtlGroupEntity::isExternalDmsToggleChanged)
                .collect(Collectors.partitioningBy(CsEtlGroupEntity::isExternalDmsEnabled));

        setAutomaticDataCollectionOn(externalDataCollectionEnabled.get(true));
        setAutomaticDataCollectionOff(externalDataCollectionEnabled.get(false));
    }

    private Map<Integer, Set<ETLToExternalDMEntity>> getEtlsToExternalDms(Collection<CsEtlGroupEntity> etlGroups) {
        // Returns an empty map when no group has an id, which avoids running the query with an
        // empty id list. Otherwise, the links are grouped by the id of their owning ETL group.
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
        // Collector links whose type equals 1 are dropped from each group's in-memory set before
        // the DM controller relates the groups to external DMs. The two kinds of link are thus not
        // left side by side on a group.
        etlGroups.forEach(etlGroup -> etlGroup.getCsCollectorIds()
                .removeIf(groupToCollector -> groupToCollector.getType().equals(1)));
        dmController.relateEtlGroupsToExternalDms(etlGroups);
    }

    private void setAutomaticDataCollectionOff(Collection<CsEtlGroupEntity> etlGroups) {
        // Turning collection off only asks the DM controller to detach external DMs. Collector
        // links are not restored here.
        dmController.unrelateExternalDmsFromEtlGroups(etlGroups);
    }

    private void validateCSParameters(CsSystemEntity csSystem, Collection<CsSystemEntity> list) throws ConfigurationException {
        boolean externalCDCEnabled = ParameterHelper.getInstance().isToggleExternalCDCEnabled();
        boolean dmRedundancyEnabled = ParameterHelper.getInstance().isToggleDmRedundancyEnabled();

        // When both external CDC and DM redundancy are on, every system needs a non-empty location
        // that is unique among the non-deleted systems of the batch. For example, systems A and B
        // both at "east" fail, while A at "east" and a deleted B at "east" pass.
        if (externalCDCEnabled && dmRedundancyEnabled) {
            if (csSystem.getLocation() == null || csSystem.getLocation().length() == 0) {
                throw new ConfigurationException("Location must be entered for CS System '" + csSystem.getName() + "'.");
            }
            for (CsSystemEntity currCS : list) {
                // Identity comparison skips the system being validated. Deleted peers are ignored,
                // so their location neither needs to be set nor blocks reuse.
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

    private void exceptionBuild(Exception e) throws ConfigurationException {
        // Every failure is turned into a ConfigurationException that has no message and carries
        // the text only as its error description. ConfigurationException and TopologyException add
        // their own descriptions, while any other exception adds getMessage().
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


    public void updateEnableNXReports(boolean enableNXReports) throws ConfigurationException {
        LogUtils.info(getClass(), "CS### update enable NX collectors started, enableNXReports = " + enableNXReports);

        //remove the current param
        boolean oldCsSystemMngParamOn = testCurrentCsSystemMngParam();
        removeCurrentCsSystemMngParam();

        ParameterHelper parameterHelper = ParameterHelper.getInstance();
        ParameterDTO dto = parameterHelper.getParameter("MONITOR", "enable_nx_reports");
        dto.setIntVal(enableNXReports ? 1 : 0);
        parameterHelper.modifyParameter(dto);

        // Unlike updateCsSystems, this recompute uses every stored system rather than a client
        // batch.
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

        // Smart-data-only systems are checked against their BI device's capability before anything
        // is persisted. A system on an unsupported device is rejected at once.
        if (csSystem.getSmartDataExportOnly()) {
            Integer biDevId = CsUtils.getBiDeviceId(csSystem);
            if (!DevicePropertyHelper.isPropertySupportedByDevice(Property.CSSystemSmartDataSupported, biDevId)) {
                throw new ConfigurationException("Smart data not supported for this version of Clear See.");
            }
        }
        
        // Ids are cleared on the system and on every child so that persist inserts new rows, even
        // when the client sent ids copied from another system.
        csSystem.setId(null);

        // SNMP addresses become work-server children with the fixed type 14, oper 2 and the
        // description "CS system", each pointing back to this system.
        Set<WorkServerEntity> setSys = csSystem.getSnmpIpEntities();
        if (setSys != null && setSys.size() > 0) {
            Iterator<WorkServerEntity> iter = setSys.iterator();
            while (iter.hasNext()) {
                WorkServerEntity wsEntity = iter.next();
                wsEntity.setId(null);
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
                // The path of an external source is blanked now and set to the system id after
                // persist, once that id exists.
                if (csDataSourcesEntity.getType().equals(CsDataSourcesEntity.TYPE_EXTERNAL)) {
                    csDataSourcesEntity.setSourcePath("");
                }
            }
        }

        Collection<CsEtlGroupEntity> csEtlGroups = csSystem.getEtlGroups();
        if (csEtlGroups != null && csEtlGroups.size() > 0) {
            for (CsEtlGroupEntity csEtlGroupEntity : csEtlGroups) {
                csEtlGroupEntity.setId(null);
                csEtlGroupEntity.setCsSystemEntity(csSystem);
                // Collector links of each group are persisted here with their back-reference to
                // the group.
                setNewEtlGroupCollectors(csEtlGroupEntity);
            }
        }

        CsTimeIndicationEntity tiEntity = csSystem.getTimeIndication();
        if (tiEntity != null) {
            tiEntity.setId(null);
            tiEntity.setCsSystemEntity(csSystem);
        }

        // A failing persist is logged at info level and the method carries on with the later
        // steps.
        try {
            manager.persist(csSystem);
        } catch (Exception e) {
            LogUtils.info(getClass(), "Error: ", e);
        }

        // The system is marked UPDATED so the returned entity reads as stored rather than new.
        csSystem.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        long end = System.currentTimeMillis();
        LogUtils.info(getClass(), "CS### save in DB took[" + (end - beg) + "] ms");
        //Distribute license
        beg = System.currentTimeMillis();
        // The license key is sent to the system's BI address over SNMP. A failure inside that call
        // is logged and does not stop the add.
        distributeNxLicenseToScSystem(csSystem, false);
        end = System.currentTimeMillis();
        LogUtils.info(getClass(), "CS### distribute license took[" + (end - beg) + "] ms");
        //create profile
        beg = System.currentTimeMillis();
        // A null type makes createCSProfile pick the light or professional default from the
        // license.
        createCSProfile(csSystem, null);
        end = System.currentTimeMillis();
        LogUtils.info(getClass(), "CS### create profile took[" + (end - beg) + "] ms");

        boolean isSucceed = false;
        // Example: for new system id 17, an external source's path becomes "17", which matches the
        // local folder the system's uploaded files are written to. Every source is marked UPDATED
        // because the distribution step only handles NEW or UPDATED entries that are enabled.
        if (csDataSources != null) {
            for (CsDataSourcesEntity csDataSourcesEntity : csDataSources) {
                // update the 'external' sourcePath with the sysId
                if (csDataSourcesEntity.getType().equals(CsDataSourcesEntity.TYPE_EXTERNAL)) {
                    csDataSourcesEntity.setSourcePath(csSystem.getId().toString());
                    manager.merge(csDataSourcesEntity);
                }
                csDataSourcesEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }

            beg = System.currentTimeMillis();
            isSucceed = saveAndDistributeDataSources(csSystem, csDataSources);
            // Failing to push data source files is not fatal. Creation goes on to the
            // configuration push.
            if (!isSucceed) {
                String errMsg = "ClearSee system create problem, cannot push DataSource files. Continue creation...";
                LogUtils.error(getClass(), errMsg);
            }
            end = System.currentTimeMillis();
            LogUtils.info(getClass(), "CS### distribute data sources took[" + (end - beg) + "] sec");

        } else {
            LogUtils.error(getClass(), "No data sources defined, nothing to distribute.");
        }

        beg = System.currentTimeMillis();
        // Failing to push the configuration is fatal for the add. The system's local folder is
        // removed and the error is thrown, which also ends the batch in updateCsSystems.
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
        // CDC is told about the change only in QoE mode.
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



	public boolean testAndSetCsSystemMngParam(Collection<CsSystemEntity> csSystems)
	{
		// A cached true short-circuits everything below and leaves the context as it is. A cached
		// false or a missing value leads to a full recompute.
		Boolean csSystemMngSupported = testCurrentCsSystemMngParam();
		if(csSystemMngSupported == false){
			ParameterDTO enableNXReportsParam = ParameterHelper.getInstance().getParameter("MONITOR", "enable_nx_reports");
			// While enable_nx_reports is 1, the result is false whatever the license and devices
			// allow.
			if (enableNXReportsParam.getIntVal() == 1) // enable_nx_reports parameter is active
			{
				csSystemMngSupported = false;
			}
			else
			{
				boolean hasCsLicense = false;
				AdminHelper ah = new AdminHelper();
				LicenseAdapter la = ah.getNewLicense();
				
				if(la != null)
				{
					// A system license is needed, with either the csLight or the csProfessional
					// attribute active. A missing license counts as not licensed.
					if(la.isActive(NMSAttrTypes.csLight.getTypeId()) || la.isActive(NMSAttrTypes.csProfessional.getTypeId()))
					{
						hasCsLicense = true;
					}
				}
				
				if(hasCsLicense)
				{
					csSystemMngSupported = false;
					if(null != csSystems)
					{
						DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
						// The result is true as soon as one system's BI device supports
						// CSSystemMngSupported and that system is not smart-data-export only. For
						// example, one supported but smart-only system plus one unsupported full
						// system gives false. A null collection also gives false.
						for(CsSystemEntity csSystemEntity:csSystems)
						{
							if(devicePropertyHelper.isSupported(CsUtils.getBiDeviceId(csSystemEntity), Property.CSSystemMngSupported))
							{
								if (csSystemEntity.getSmartDataExportOnly() == false)
								{
									csSystemMngSupported = true;
									break;
								}
							}
						}
					}
				}
			}
			// The recomputed value, false included, is stored so that testCurrentCsSystemMngParam
			// can report it. Only a stored true avoids a recompute on the next call.
			NMSUtils.putInContext("CSSystemMngSupported", csSystemMngSupported);
		}
		return csSystemMngSupported;
	}

	public boolean testCurrentCsSystemMngParam()
	{
		// Both a missing entry and a stored false read as false.
		Boolean csSystemMngSupported = (Boolean)NMSUtils.getFromContext("CSSystemMngSupported");
		if(null == csSystemMngSupported || csSystemMngSupported == false)
		{
			return false;
		}
		return true;
	}

	public void removeCurrentCsSystemMngParam(){
		// Clearing the entry makes the next testAndSetCsSystemMngParam recompute instead of
		// trusting the cache.
		NMSUtils.removeFromContext("CSSystemMngSupported");
	}

	private CsConfigHelper.CsProfileType getCsProfileTypeFromLicense()
	{
		// Professional is chosen when csProfessional is active. Otherwise the result is light,
		// including when there is no license.
		AdminHelper ah = new AdminHelper();
		LicenseAdapter la = ah.getNewLicense();
		CsConfigHelper.CsProfileType type = CsConfigHelper.CsProfileType.light;
		boolean isProActive = la != null ? la.isActive(NMSAttrTypes.csProfessional.getTypeId()) : false;
		if(isProActive)
		{
			type = CsConfigHelper.CsProfileType.professional;
		}
		return type;
	}

	private Collection<CsConfigHelper.CsProfileType> getCsProfileAddTypesFromLicense()
	{
		// Holds realtime when the csRTAddOn attribute is active, and is empty otherwise, including
		// without a license.
		Collection<CsConfigHelper.CsProfileType> ret = new ArrayList<CsConfigHelper.CsProfileType>();
		AdminHelper ah = new AdminHelper();
		LicenseAdapter la = ah.getNewLicense();
		boolean isRtActive = la != null ? la.isActive(NMSAttrTypes.csRTAddOn.getTypeId()) : false;
		if(isRtActive)
		{
			ret.add(CsConfigHelper.CsProfileType.realtime);
		}
		return ret;
	}

	@Override
	public boolean saveAndDistributeConfiguration(CsSystemEntity csSystem){
		long beg = System.currentTimeMillis();
		
		boolean isRealTimeReportingFeature = false;
		// The real-time flag has three outcomes. With internal DMs, every NE under them must have
		// RealTimeReportingFeature. With internal DMs but no NEs, it stays false. With no internal
		// DMs, it equals whether any ETL group has external DM links. Example: DMs 5 and 6 with
		// devices {10,11} and {11,12} give {10,11,12}, and if 12 lacks the feature the flag is
		// false.
		Set<Integer> internalDMList = getInternalDMs(csSystem);
		if (internalDMList != null && !internalDMList.isEmpty())
		{
			Set<Integer> neIdList = new HashSet<Integer>();
			DmConfigHelper dmHelper = new DmConfigHelper();
			for (Integer dmId : internalDMList)
			{
				// The NE ids of all internal DMs are merged into one set, so an NE shared by two
				// DMs is checked once.
				Set<Integer> deviceIds = dmHelper.getDeviceIdsByDm(dmId, 0);
				if (deviceIds != null && !deviceIds.isEmpty())
				{
					neIdList.addAll(deviceIds);
				}
				
			}
			if (neIdList != null && !neIdList.isEmpty())
			{
				boolean res = true;
				Iterator<Integer> it = neIdList.iterator();
				NetEnforcerLicenseAssist assist;
				// The loop stops at the first NE without the feature, which is enough to make the
				// flag false.
				while (it.hasNext())
				{
					Integer neId = it.next();
					assist = new NetEnforcerLicenseAssist(neId);
					boolean isRT = assist.isActiveFeature(LicenseFeatureTypes.RealTimeReportingFeature);
					
					if (!isRT)
					{
						res = false;
						break;
					}
				}
				isRealTimeReportingFeature = res;
			}else{
			    LogUtils.info(getClass(),"CS### No NEs at CS system for internal DMs");
			}

		}else{
			LogUtils.info(getClass(),"CS### No Internal DMs at CS system");
			isRealTimeReportingFeature = this.hasExternalDMs(csSystem);
			if(isRealTimeReportingFeature){
			    LogUtils.info(getClass(),"CS### There are external DMs at CS system");
			}else{
                LogUtils.info(getClass(),"CS### No External DMs at CS system");
            }
		}
		csSystem.setRealTimeAnalyticsEnable(isRealTimeReportingFeature);
		LogUtils.info(getClass(),"CS### RealTimeAnalytics = " + isRealTimeReportingFeature);
      	
      	// The system must already have an id, because the local folder is named after it.
      	String folderName = csSystem.getId().toString();
      	// The XML is produced by XStream through CsSystemConverter. The alias makes the root
      	// element "clearSeeSystem" instead of the class name.
      	XStream xstream = new XStream(new DomDriver());
      	xstream.registerConverter(new CsSystemConverter(null));
      	xstream. alias("clearSeeSystem",CsSystemEntity.class);
      	String xmlString = xstream.toXML(csSystem);
      	long end = System.currentTimeMillis();
      	LogUtils.info(getClass(),"CS### build XML configuration took[" + (end-beg) + "] ms");

      	beg = System.currentTimeMillis();
      	String filename = "ClearSeeSystemsConfigFile.xml";
      	// The XML is written to the local folder first, and that local copy is the file sent
      	// below.
      	CsUtils.createClearSeeFile(folderName, filename, xmlString.getBytes());
      	end = System.currentTimeMillis();
      	LogUtils.info(getClass(),"CS### create XML configuration file took[" + (end-beg) + "] ms");

      	
      	beg = System.currentTimeMillis();
      	// The target host is the system's active BI address, with IPv6 wrapped in brackets. The
      	// remote folder, user and encrypted password come from the CLEARSEE_CONFIG parameters, and
      	// the password is decrypted just before use.
      	String ip = NetAddr.encloseIpv6InBrackets(CsUtils.getActiveCsSystemBiIp(csSystem));
      	String csFolder = ParameterHelper.getInstance().getParameter("CLEARSEE_CONFIG", "NX_to_CS_files_path").getStrVal();
      	String user = ParameterHelper.getInstance().getParameter("CLEARSEE_CONFIG", "CS_SFTP_user").getStrVal();
      	String passwordEnc = ParameterHelper.getInstance().getParameter("CLEARSEE_CONFIG", "CS_SFTP_password").getStrVal();
      	String password = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(passwordEnc);

      	
    	boolean ret = true;
      	FTProtocolType protocol = FTProtocolType.SFTP;
      	FTConnectionConfig config = new FTConnectionConfig(protocol,ip,user,password);
      	FTConnectionFactory connectionFactory = new FTConnectionFactory(config);
      	FTConnection connection = null;
      	
		try {
			connection = connectionFactory.establishConnection();
			String fileSourceNxPath = CsUtils.CLEAR_SEE_DIRECTORY + File.separator + folderName + File.separator + filename;
			// The remote name carries a fresh timestamp: the configured folder +
			// "/ClearSeeSystemsConfigFile_" + timestamp + ".xml". Pushes made at different
			// timestamps therefore land as separate files.
			String fileCsDestinationPath = csFolder + "/" + "ClearSeeSystemsConfigFile" + "_" + CsUtils.getTimestamp() + ".xml";
			connection.copyFile(fileSourceNxPath, fileCsDestinationPath);
		} catch (Exception e) {
			String errMsg = "Failed to send configuration xml to ClearSee system. Error message: " + e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			ret = false;
		} finally{
			if(connection != null){
				connectionFactory.destroyConnection(connection);
			}
		}
		
      	end = System.currentTimeMillis();
      	LogUtils.info(getClass(),"CS### send XML configuration file took[" + (end-beg) + "] ms");
      	

      	// Whether or not the send worked, each collector link of type 1 refreshes its device's
      	// token under deviceId + "_dataMediationId" with the current time.
      	Collection<CsEtlGroupEntity> groups = csSystem.getEtlGroups();
      	CollectorEntity localColl;
      	
      	if(groups != null)
      	{
	      
      		for(CsEtlGroupEntity csGr:groups)
      		{
      			Collection<CsEtlGroup2CollectorEntity> collIds = csGr.getCsCollectorIds();
      			for (CsEtlGroup2CollectorEntity grCollEnt : collIds)
      			{
					if(grCollEnt.getType().intValue() == 1)
					{
						localColl = manager.find(CollectorEntity.class, grCollEnt.getCollectorId());
						
			      		NMSUtils.putInContext(localColl.getDeviceId() + "_dataMediationId", System.currentTimeMillis());
					}
      			}
      		}
      	}
      	
		// Only the SFTP result is reported. The real-time flag and the tokens are set either way.
		return ret;
	}

	/**
	 * extract {DM} -> [collectorIds] from csSystem, and from them create dataMediationIds list
	 */
	private Set<Integer> getInternalDMs(CsSystemEntity csSystem)
	{
		// Each collector link of type 1 is resolved to a device id through the collector
		// controller, one lookup per link. The set keeps two collectors on the same device as one
		// entry.
		Set<Integer> resultSet = new HashSet<Integer>();
		
		// fill-in set of internal DMs, without duplicates
		Set<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();
		if(etlGroups != null && !etlGroups.isEmpty())
		{
			for (CsEtlGroupEntity csEtlGr : etlGroups)
			{
				Set<CsEtlGroup2CollectorEntity> colls = csEtlGr.getCsCollectorIds();
				if(colls != null && !colls.isEmpty())
				{
					for (CsEtlGroup2CollectorEntity csCollEnt : colls)
					{
						if (csCollEnt.getType().equals(1))
						{
							Integer dmCollId = csCollEnt.getCollectorId();
							Set<Integer> set = new HashSet<Integer>();
							set.add(dmCollId);
							// Precondition: the lookup returns at least one device id for each
							// such collector. The first id returned is taken, and an empty result
							// makes iterator().next() throw.
							Collection<Integer> deviceIdList = collectorController.findDeviceIdsByCollectorIds(set);
							Integer dmId = deviceIdList.iterator().next();
							resultSet.add(dmId);
						}
					}	
				}
			}
		}
			
		return resultSet;
	}

	private boolean hasExternalDMs(CsSystemEntity csSystem) {
        // Returns true at the first group that has any external DM link in memory. A null or empty
        // group set gives false.
        Set<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();
        if (etlGroups != null && !etlGroups.isEmpty()) {
            for (CsEtlGroupEntity csEtlGr : etlGroups) {
                if (csEtlGr.getEtlToExternalDms() != null && csEtlGr.getEtlToExternalDms().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

	public boolean saveAndDistributeDataSources(CsSystemEntity csSystem, Collection <CsDataSourcesEntity> csDataSources)
	{
        // Missing input is treated as nothing to do and reported as success. This includes a
        // system without an id, since the local folder is named after it.
        if(csDataSources == null || csDataSources.isEmpty() || csSystem == null || csSystem.getId() == null)
		{
			LogUtils.debug(getClass(), "No data for distribute.");
			return true;
		}
        // With the TAC device DB attribute active, the devices file is left out and devicesPP is
        // allowed. Without it, devicesPP is disabled.
        boolean isTacAttrEnable = false;
        AdminHelper ah = new AdminHelper(); 
		LicenseAdapter la = ah.getNewLicense();
		if (la != null)
		{
			isTacAttrEnable = la.isActive(NMSAttrTypes.tacDeviceDB.getTypeId());
		}
	    LogUtils.error(getClass(),"saveDeviceCustomFile, license test (attribute Id = 114): isTacAttrEnable = " + isTacAttrEnable);
	    
	    boolean isCSNewCellInfoStructSupported = false;
	    // The BI device's support for the new cell info structure decides which of the two cell
	    // files the system keeps.
	    Integer biDevId = CsUtils.getBiDeviceId(csSystem);
	    isCSNewCellInfoStructSupported = 
	    		DevicePropertyHelper.isPropertySupportedByDevice(Property.CSNewCellInfoStructSupported, biDevId);

	      	String folderName = csSystem.getId().toString();
	      	List <String> fileNames = new ArrayList<String>();
	        long begAll = System.currentTimeMillis();
	        long beg = 0, end = 0;

	      	Iterator<CsDataSourcesEntity> it = csDataSources.iterator();
	      		      	
	      	while(it.hasNext()){
	      		CsDataSourcesEntity csDS = it.next();
	      		// Only NEW or UPDATED sources that are enabled are handled. Every other source is
	      		// skipped and stays out of the archive.
	      		if (!(csDS.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED) || csDS.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) ||
	      	    		!csDS.getEnabled().equals(CsDataSourcesEntity.ENABLE))
	      	    {
	      	    	continue;
	      	    }else{
	      	    	beg = System.currentTimeMillis();
	      	    }

	      		// Empty paths get defaults: external sources use the system id, the two cell files
	      		// use their own folders, and every other generated source uses "common".
	      		if(csDS.getSourcePath() == null || csDS.getSourcePath().equals(""))
	      		{
	      			if (csDS.getType().equals(CsDataSourcesEntity.TYPE_EXTERNAL))
	      			{
	      				// external file data sources source path under clearSee directory gather under CS-id directory
	      				csDS.setSourcePath(csSystem.getId().toString());
	      			}
	      			else if (csDS.getType().equals(CsDataSourcesEntity.TYPE_NX_GENERATED))
	      			{
		      			if(csDS.getName().equals(CsDsFileNames.cellInfo.getName()))
		      			{
		      				csDS.setSourcePath(CsDsFileNames.cellInfo.getFolder());
		      			}
		      			else if(csDS.getName().equals(CsDsFileNames.cellInfo_14_5_10.getName()))
		      			{
		      				csDS.setSourcePath(CsDsFileNames.cellInfo_14_5_10.getFolder());
		      			}
		      			else 
		      			{
	      					csDS.setSourcePath("common");
		      			}

	      			}
	      		}
	      		
	      		// The default local folder is the CS directory plus the source path. The cell
	      		// files below switch to a folder under the server base directory.
	      		String folderNxPath = CsUtils.CLEAR_SEE_DIRECTORY + csDS.getSourcePath() + File.separator;
	      		if (csDS.getType().equals(CsDataSourcesEntity.TYPE_EXTERNAL))
	      		{
		      		// With TAC active, the devices file is disabled persistently and not sent,
		      		// because devicesPP takes its place.
		      		if (csDS.getName().equals(CsDsFileNames.devices.getName()) && isTacAttrEnable == true)
		      		{
		      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
		      			manager.merge(csDS);
		      		    LogUtils.debug(getClass(),"devices.csv file not be send because of TAC defined in license, Clear See system:[" + csSystem.getName() 
		      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
		      			continue;
		      		}
		      		// Newly uploaded content is written to the system's folder. Without new
		      		// content, a file saved earlier must already exist, or the source is disabled.
		      		byte[] content = csDS.getFileContent();
		      		if(content != null)
		      		{
		      			CsUtils.createClearSeeFile(folderName,csDS.getName(),content);
		      		}
		      		else
		      		{
		      			// no new content: rely on a file saved earlier
		      			boolean isExist = isFileExists(folderNxPath, csDS.getName());
		      			if(!isExist)
		      			{
			      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      			manager.merge(csDS);
			      		    LogUtils.debug(getClass(),"Not defined " + csDS.getName() + ", Clear See system:[" + csSystem.getName() 
			      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      			continue;
		      			}
		      		}
	      		}
	      		else if (csDS.getType().equals(CsDataSourcesEntity.TYPE_NX_GENERATED))
	      		{
	      			// Cell files are sent only while net awareness is on. The value is read once
	      			// per generated source.
	      			boolean isCellEnable = new NetAwarenessHelper().isNetAwareness();

		      		if(csDS.getName().equals(CsDsFileNames.cellInfo.getName()))
		      		{
		      			// When the new structure is supported, the old cellInfo source is removed
		      			// from the caller's collection and deleted from storage. cellInfo_14_5_10
		      			// gets the reverse treatment below, so each system keeps only the cell
		      			// file its BI device can read.
		      			if(isCSNewCellInfoStructSupported)
		      			{
		      				it.remove();
	      					csDS = manager.getReference(CsDataSourcesEntity.class, csDS.getId());
			      			manager.remove(csDS);
			      			continue;
		      			}

		      			if (!isCellEnable)
		      			{
			      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      			manager.merge(csDS);
			      		    LogUtils.debug(getClass(),"NetAwareness disable, Clear See system:[" + csSystem.getName() 
			      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      			continue;
		      			}
		      			
		      			// Cell files are read from jboss.server.base.dir plus CELL_INFO_DIRECTORY.
		      			// If the file is not there yet, the source is disabled.
		      			folderNxPath = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY;
		      	      	boolean isExist = isFileExists(folderNxPath, csDS.getName());
		      	      	if(!isExist)
		      	      	{
			      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      			manager.merge(csDS);
			      		    LogUtils.debug(getClass(),"Not defined " + csDS.getName() + ", Clear See system:[" + csSystem.getName() 
			      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      			continue;
		      	      	}

		      		}
		      		else if(csDS.getName().equals(CsDsFileNames.cellInfo_14_5_10.getName()))
		      		{
		      			if(!isCSNewCellInfoStructSupported)
		      			{
		      				it.remove();
	      					csDS = manager.getReference(CsDataSourcesEntity.class, csDS.getId());
			      			manager.remove(csDS);
			      			continue;
		      			}

		      			if (!isCellEnable)
		      			{
			      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      			manager.merge(csDS);
			      		    LogUtils.debug(getClass(),"NetAwareness disable, Clear See system:[" + csSystem.getName() 
			      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      			continue;
		      			}
		      			
		      			folderNxPath = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY;
		      	      	boolean isExist = isFileExists(folderNxPath, csDS.getName());
		      	      	if(!isExist)
		      	      	{
			      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      			manager.merge(csDS);
			      		    LogUtils.debug(getClass(),"Not defined " + csDS.getName() + ", Clear See system:[" + csSystem.getName() 
			      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      			continue;
		      	      	}

		      		}
		      		else 
		      		{
		      			String filename;
		      			boolean isExist = false;
		      			// The service plans file is regenerated only when missing. A null result
		      			// from the generator disables the source. The path is then rebuilt from
		      			// the CS directory and the source path.
		      			if(csDS.getName().equals(CsDsFileNames.servicePlans.getName()))
		      			{
		      				isExist = isFileExists(folderNxPath, csDS.getName());
		      				if(!isExist)
		      				{
			      				filename = saveServicePlansToFile();
			      				if(filename == null)
			      				{
			      					csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      					manager.merge(csDS);
								    LogUtils.debug(getClass(),"Not defined Service Plans entries, Clear See system:[" + csSystem.getName() 
					      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      					continue;
			      				}
		      				}
		      			
		      				folderNxPath = CsUtils.CLEAR_SEE_DIRECTORY + csDS.getSourcePath() + File.separator;
		            	}
		      			else if(csDS.getName().equals(CsDsFileNames.sgsnIpList.getName()))
		      			{
		      				// Same regenerate-if-missing rule for the SGSN list. An empty
		      				// work-server list makes the generator return null, which disables the
		      				// source.
		      				isExist = isFileExists(folderNxPath, csDS.getName());
		      				if(!isExist)
		      				{
			      				filename = saveSGSNToFile();
			      				if(filename == null)
			      				{
			      					csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      					manager.merge(csDS);
								    LogUtils.debug(getClass(),"Not defined SGSN entries, Clear See system:[" + csSystem.getName() 
					      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      					continue;
			      				}
		      				}
		      			}
		      			else if(csDS.getName().equals(CsDsFileNames.serviceDescription.getName()))
		      			{
		      				// Same regenerate-if-missing rule for the service description file.
		      				isExist = isFileExists(folderNxPath, csDS.getName());
		      				if(!isExist)
		      				{
			      				filename = saveServiceDescriptionFile();
			      				if(filename == null)
			      				{
			      					csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      					manager.merge(csDS);
								    LogUtils.debug(getClass(),"Not defined Service Description entries, Clear See system:[" + csSystem.getName() 
					      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      					continue;
			      				}
		      				}
		      			}
		      			else if(csDS.getName().equals(CsDsFileNames.devicesPP.getName()))
		      			{
		      				// devicesPP needs the TAC attribute. Without it, the source is
		      				// disabled before any file check.
		      				if(isTacAttrEnable == false)
		      				{
			      				csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      				manager.merge(csDS);
								LogUtils.debug(getClass(),"Not defined in license TAC device DB attribute, Clear See system:[" + csSystem.getName() 
		      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
								continue;
		      				}
		      				
		      				isExist = isFileExists(folderNxPath, csDS.getName());
		      				if(!isExist)
		      				{
			      				filename = saveDeviceTacToFile();
			      				if(filename == null)
			      				{
			      					csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      					manager.merge(csDS);
								    LogUtils.debug(getClass(),"Not defined devices protocol pack entries Clear See system:[" + csSystem.getName() 
					      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      					continue;
			      				}
		      				}
		      			}
	      		}
	      		}
	      		
	      		// Sources that get this far contribute folder + name to the archive list.
	      		String fileSourceNxFullPath = folderNxPath + csDS.getName();
	      		fileNames.add(fileSourceNxFullPath);
		      	end = System.currentTimeMillis();
		      	LogUtils.info(getClass(),"CS### generated and saved file[" + csDS.getName() + "] for CS system:[" + csSystem.getName() + "] took[" + (end-beg) + "] ms");	      		
	      	}
	      	
	      	// The collected paths and the start time go to the overload, which builds the archive,
	      	// sends it and logs the total time.
	      	return saveAndDistributeDataSources(csSystem, fileNames, begAll);
	}

    @Override
    public boolean saveAndDistributeDataSources(
            final CsSystemEntity csSystem, 
            List<String> fileNames, 
            final long begAll) {
        String folderName = csSystem.getId().toString();
        String tarFileName = "ExternalDataSource.tar.gz";
        String fileTarNxFullPath = CsUtils.CLEAR_SEE_DIRECTORY + folderName + File.separator + tarFileName;

        // Add Radio Access Type file from DM directory
        if (fileNames.stream()
                .noneMatch(fileName -> fileName.contains(DmFileCatalogType.RADIO_ACCESS_TYPES.getFileName()))) {
            fileNames.add(DmFileCatalogType.RADIO_ACCESS_TYPES.getPathToFile().toString());
        }

        if (fileNames.isEmpty()) {
            String msg = "No Data Sources for distribute to ClearSee system:[" + csSystem.getName() + "].";
            LogUtils.debug(this.getClass(), msg);
            return true;
        }

        long beg = System.currentTimeMillis();
        // The system's local folder must exist before the archive is written into it.
        CsUtils.getOrCreateClearSeeSubFolder(folderName);
        long end = System.currentTimeMillis();
        LogUtils.info(this.getClass(), "CS### Create Files CS system:[" + csSystem.getName() + "] took["
                + (end - beg) + "] ms");

        try {
            beg = System.currentTimeMillis();
            // The timestamp suffix is handed to IOFileUtils.tarGzFiles together with the file list
            // and the archive path.
            String timestamp = "_" + CsUtils.getTimestamp();
            IOFileUtils.tarGzFiles(fileNames, fileTarNxFullPath, timestamp);
            StringBuilder sb = new StringBuilder();
            for (String fileName : fileNames) {
                sb.append(fileName).append(":");
            }
            LogUtils.info(this.getClass(), "CS### Opened Tar.gz CS system:[" + fileTarNxFullPath
                    + "] created.\nIncluded files:[" + sb.toString() + "]");
            end = System.currentTimeMillis();
            LogUtils.info(this.getClass(), "CS### Tar Files CS system:[" + csSystem.getName() + "] took["
                    + (end - beg) + "] ms");
        } catch (IOException e) {
            String errMsg = "Failed to build TAR file Data Sources to ClearSee system:[" + csSystem.getName()
                    + "]. Error message: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            return false;
        }

        beg = System.currentTimeMillis();
        String ip = CsUtils.getActiveCsSystemBiIp(csSystem);
        ip = NetAddr.encloseIpv6InBrackets(ip);
        String csFolder = ParameterHelper.getInstance()
                .getParameter("CLEARSEE_CONFIG", "NX_to_CS_files_path").getStrVal();
        String user = ParameterHelper.getInstance()
                .getParameter("CLEARSEE_CONFIG", "CS_SFTP_user").getStrVal();
        String passwordEnc = ParameterHelper.getInstance()
                .getParameter("CLEARSEE_CONFIG", "CS_SFTP_password").getStrVal();
        String password = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(passwordEnc);

        boolean ret = true;
        FTProtocolType protocol = FTProtocolType.SFTP;
        FTConnectionConfig config = new FTConnectionConfig(protocol, ip, user, password);
        FTConnectionFactory connectionFactory = new FTConnectionFactory(config);
        FTConnection connection = null;

        try {
            connection = connectionFactory.establishConnection();
            String timestamp = "_" + CsUtils.getTimestamp();
            // The remote archive gets its own fresh timestamp, for example NX_to_CS_files_path +
            // "/ExternalDataSource_" + timestamp + ".tar.gz".
            String tarFileNameTS = "ExternalDataSource" + timestamp + ".tar.gz";
            String fileCsDestinationPath = csFolder + "/" + tarFileNameTS;
            connection.copyFile(fileTarNxFullPath, fileCsDestinationPath);
            LogUtils.info(this.getClass(), fileTarNxFullPath + " sent to:" + fileCsDestinationPath);

            // remove file at NX
            File csFile = new File(fileTarNxFullPath);
            if (csFile.exists()) {
                boolean deleted = csFile.delete();
                LogUtils.info(this.getClass(), fileTarNxFullPath + " deleted:" + deleted);
            }
        } catch (Exception e) {
            String errMsg = "Failed to distribute Data Sources to ClearSee system:[" + csSystem.getName()
                    + "]. Error message: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ret = false;
        } finally {
            if (connection != null) {
                connectionFactory.destroyConnection(connection);
            }
        }

        end = System.currentTimeMillis();
        LogUtils.info(this.getClass(), "CS### SFTP send files to CS system:[" + csSystem.getName() + "] took["
                + (end - beg) + "] ms");

        long endAll = System.currentTimeMillis();
        LogUtils.info(this.getClass(), "CS### saveAndDistributeDataSources CS system:[" + csSystem.getName()
                + "] took[" + (endAll - begAll) + "] ms");

        // Send radio_access_type.csv file to DM
        sendRadioAccessTypeToDm(fileNames);

        return ret;
    }

    public boolean saveAndDistributeTacDataSources() throws ConfigurationException {
        boolean ret = true;

        // A missing license returns false without touching files. The TAC attribute is only logged
        // here; the actual enable decision is taken per system inside distributeToCsSystems.
        LicenseAdapter la = new AdminHelper().getNewLicense();

        if (la == null) {
            LogUtils.debug(this.getClass(), "saveAndDistributeTacDataSources: NX license not defined");
            return false;
        }

        boolean isTacActive = la.isActive(NMSAttrTypes.tacDeviceDB.getTypeId());
        LogUtils.debug(this.getClass(), "saveAndDistributeTacDataSources: New license TAC attribute is:[" + isTacActive + "]");

        // delete device_pp.csv file
        String folderNxPath = CsUtils.CLEAR_SEE_DIRECTORY + CsDsFileNames.devicesPP.getFolder() + File.separator;
        String fileName = CsDsFileNames.devicesPP.getName();
        // Deleting the stored file forces the distribution path to call saveDeviceTacToFile again,
        // because that path builds devicesPP only when the file is missing. The delete result is
        // overwritten, so the return value reflects only the distribution.
        ret = CsUtils.deleteFile(folderNxPath, fileName);
        LogUtils.debug(this.getClass(), "saveAndDistributeTacDataSources: device_pp.csv file deleted :[" + ret + "]");

        // Send device_pp.csv file to all systems
        ret = distributeToCsSystems(CsDsFileNames.devicesPP);
        LogUtils.debug(this.getClass(), "saveAndDistributeTacDataSources: device_pp.csv file distribution :[" + ret + "]");
        return ret;
    }

    private void setDataSourceDisable(final Integer scSystemId, final Integer dsId) {
        // The system is loaded, and the data source is obtained as a reference and re-pointed at
        // it before the disabled state is merged.
        CsSystemEntity localSystem = manager.find(CsSystemEntity.class, scSystemId);
        CsDataSourcesEntity local = manager.getReference(CsDataSourcesEntity.class, dsId);
        local.setCsSystemEntity(localSystem);
        local.setEnabled(CsDataSourcesEntity.DISABLE);
        manager.merge(local);
    }

    private boolean isFileExists(final String folder, final String filename) {
        // Checks the folder first and then folder + separator + name. A missing folder gives false
        // without checking the file.
        File dir = new File(folder);

        if (!dir.exists()) {
            return false;
        }

        String fullFilePath = folder + File.separator + filename;
        File csFile = new File(fullFilePath);

        if (!csFile.exists()) {
            return false;
        }
        return true;
    }

    public Collection<CsDataSourcesEntity> getNewInternalDataSources() {
        // Each call builds four fresh, unsaved entities from the list above. Each is enabled,
        // locally generated, NEW and has an empty description, ready for the add path to persist.
        Set<CsDataSourcesEntity> dsIntEntities = new HashSet<>();

        for (CsDsFileNames csDsFileName : list) {
            CsDataSourcesEntity newDs = new CsDataSourcesEntity();
            newDs.setId(null);
            newDs.setType(CsDataSourcesEntity.TYPE_NX_GENERATED);
            newDs.setName(csDsFileName.getName());
            newDs.setSourcePath(csDsFileName.getFolder());
            newDs.setEnabled(CsDataSourcesEntity.ENABLE);
            newDs.setDescription("");
            newDs.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            dsIntEntities.add(newDs);
        }

        return dsIntEntities;
    }

    private Collection<Integer> getDmCollIds(final CsEtlGroupEntity csEtlGroupEntity) {
        // Besides collecting the ids of links whose type is 1, this sets every link's
        // back-reference to the given group. The set keeps duplicate collector ids once.
        Collection<CsEtlGroup2CollectorEntity> grToCollectors = csEtlGroupEntity.getCsCollectorIds();
        Collection<Integer> dmCollIds = new HashSet<>();

        if (grToCollectors != null && grToCollectors.size() > 0) {
            for (CsEtlGroup2CollectorEntity gr2coll : grToCollectors) {
                gr2coll.setCsEtlGroupEntity(csEtlGroupEntity);

                // type 1: DM collector
                if (1 == gr2coll.getType().intValue()) {
                    dmCollIds.add(gr2coll.getCollectorId());
                }
            }
        }

        return dmCollIds;
    }

    /**
     * Applies the changes of the given cs system and distributes its configuration.
     * @param csSystem cs system
     * @return updated cs system
     */
    private CsSystemEntity updateCsSystem(final CsSystemEntity csSystem) {
        // The stored system is loaded so the profile id comes from storage rather than from the
        // client copy. The matching DM output profile is then used by all the profile work below.
        CsSystemEntity localSystem = manager.find(CsSystemEntity.class, csSystem.getId());
        csSystem.setDmOutputProfileId(localSystem.getDmOutputProfileId());
        DmOutputProfileEntity dmOutputProfileEntity = manager.find(DmOutputProfileEntity.class, localSystem.getDmOutputProfileId());

        // Same smart-data capability check as on add. It runs before any child change is applied.
        if (csSystem.getSmartDataExportOnly()) {
            Integer biDevId = CsUtils.getBiDeviceId(csSystem);
            if(!DevicePropertyHelper.isPropertySupportedByDevice(Property.CSSystemSmartDataSupported, biDevId)) {
                throw new ConfigurationException("Smart data not supported for this version of Clear See.");
            }
        }

        // Three working sets: collectors whose RT filters must be removed, collectors whose
        // filters must be added, and every touched collector, whose device tokens are refreshed at
        // the end.
        Collection<Integer> dmColl2DelIds = new HashSet<>();
        Collection<Integer> dmColl2UpdIds = new HashSet<>();
        Collection<Integer> dmCollIds = null;
        Set<Integer> hsDmIds = new HashSet<>();

        if (csSystem.getCsEtlGroupsChanged()) {
            // Profile associations are rebuilt for changed groups before the per-group loop below
            // replaces their collector links.
            updateCSProfile(csSystem, dmOutputProfileEntity);
            Collection<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();

            for (Iterator<CsEtlGroupEntity> iterator = etlGroups.iterator(); iterator.hasNext();) {
                CsEtlGroupEntity csEtlGroupEntity = iterator.next();

                // New Entity
                if (DTOConstants.CHANGE_STATUS_NEW.equals(csEtlGroupEntity.getChangeStatus())) {
                    // process DM collectorIds
                    dmCollIds = getDmCollIds(csEtlGroupEntity);
                    // Collectors of a new group are only added to the add set, since they had no
                    // filters before.
                    dmColl2UpdIds.addAll(dmCollIds);
                    hsDmIds.addAll(dmCollIds);
                    // Used for etlgr-collector entity relations
                    setNewEtlGroupCollectors(csEtlGroupEntity);
                    csEtlGroupEntity.setId(null);
                    csEtlGroupEntity.setCsSystemEntity(localSystem);
                    csSystem.getEtlGroups().add(csEtlGroupEntity);
                    csEtlGroupEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(csEtlGroupEntity.getChangeStatus())) {
                    // For an UPDATED group, the stored links go to the delete set and the incoming
                    // links to the add set. Example: stored {3,4} and incoming {4,5} give delete
                    // {3,4} and add {4,5}, which updateFilters later turns into delete {3} and add
                    // {4,5}.
                    CsEtlGroupEntity local = manager.getReference(CsEtlGroupEntity.class, csEtlGroupEntity.getId());
                    dmCollIds = getDmCollIds(local);
                    // process DM collectorIds
                    dmColl2DelIds.addAll(dmCollIds);
                    hsDmIds.addAll(dmCollIds);

                    dmCollIds = getDmCollIds(csEtlGroupEntity);
                    // process DM collectorIds
                    dmColl2UpdIds.addAll(getDmCollIds(csEtlGroupEntity));
                    hsDmIds.addAll(dmCollIds);

                    updateEtlGroupCollectors(local, csEtlGroupEntity, dmOutputProfileEntity);
                    //Status = CHANGE_STATUS_UPDATED(Clear previous changes if exist)
                    csEtlGroupEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(csEtlGroupEntity.getChangeStatus())) {
                    // A deleted group leaves the incoming collection, has its external DMs
                    // unrelated, and is removed from the stored system and from storage. Its
                    // collectors go to the delete set.
                    iterator.remove();

                    CsEtlGroupEntity local = manager.getReference(CsEtlGroupEntity.class, csEtlGroupEntity.getId());
                    dmCollIds = getDmCollIds(local);
                    // process DM collectorIds
                    dmColl2DelIds.addAll(dmCollIds);
                    hsDmIds.addAll(dmCollIds);

                    dmController.unrelateExternalDmsFromEtlGroup(csEtlGroupEntity);
                    localSystem.getEtlGroups().remove(local);
                    manager.remove(local);
                } else if (DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(csEtlGroupEntity.getChangeStatus())) {
                    // NO CHANGES at groups
                    // Thats case when incoming ETL group update does not affect on Etl Group definition,
                    // and as it has defined collectors (in csCollectorIds), not need to further changes 

                    CsEtlGroupEntity localEtlGr = manager.getReference(CsEtlGroupEntity.class, csEtlGroupEntity.getId());

                    // Set local collectors to ETL Group entity 
                    csEtlGroupEntity.setCsCollectorIds(localEtlGr.getCsCollectorIds());
                }

                // Any group still without an owner is linked to the stored system.
                if (csEtlGroupEntity.getCsSystemEntity() == null) {
                    csEtlGroupEntity.setCsSystemEntity(localSystem);
                }
            }
        } else {
            // ETL groups unchanged: take collectors from the stored groups
            Collection<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();

            for (CsEtlGroupEntity csEtlGroupEntity : etlGroups) {
                csEtlGroupEntity.setCsSystemEntity(localSystem);
                // Each group's collector links are replaced by the stored ones, so the merge below
                // keeps what is already saved.
                CsEtlGroupEntity localEtlGr = manager.getReference(CsEtlGroupEntity.class, csEtlGroupEntity.getId());
                csEtlGroupEntity.setCsCollectorIds(localEtlGr.getCsCollectorIds());
            }
        }

        // For SNMP addresses: new ones are persisted with the fixed type 14 and oper 2, updated
        // ones copy only the net address onto the stored row, and deleted ones are removed from
        // the collection, the stored system and storage.
        if (csSystem.getCsSnmpIpsChanged()) {
            Set<WorkServerEntity> set = csSystem.getSnmpIpEntities();

            for (Iterator<WorkServerEntity> iter = set.iterator(); iter.hasNext();) {
                WorkServerEntity wsEntity = iter.next();

                if (DTOConstants.CHANGE_STATUS_NEW.equals(wsEntity.getChangeStatus())) {
                    wsEntity.setId(null);
                    wsEntity.setType(14);
                    wsEntity.setOper(2);
                    wsEntity.setCsSystemEntity(localSystem);

                    manager.persist(wsEntity);
                    wsEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(wsEntity.getChangeStatus())) {
                    WorkServerEntity local = manager.getReference(WorkServerEntity.class, wsEntity.getId());
                    local.setNetAddress(wsEntity.getNetAddress());
                    manager.merge(local);

                    wsEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(wsEntity.getChangeStatus())) {
                    iter.remove();

                    WorkServerEntity local = manager.getReference(WorkServerEntity.class, wsEntity.getId());
                    localSystem.getSnmpIpEntities().remove(local);
                    manager.remove(local);
                }

                if (wsEntity.getCsSystemEntity() == null) {
                    wsEntity.setCsSystemEntity(localSystem);
                }
            }
        } else {
        	// SNMP targets unchanged
            Collection<WorkServerEntity> wServers = csSystem.getSnmpIpEntities();

            for (WorkServerEntity wsEntity : wServers) {
                wsEntity.setCsSystemEntity(localSystem);
            }
        }

        // Data source changes
        Collection<CsDataSourcesEntity> dataSources = csSystem.getDataSourcesEntities();

        // New data sources are persisted and marked UPDATED. Updated ones are merged with all of
        // their incoming state, and deleted ones are removed from the collection and from storage.
        if (csSystem.getCsDataSourcesChanged()) {
            for (Iterator<CsDataSourcesEntity> iterator = dataSources.iterator(); iterator.hasNext();) {
                CsDataSourcesEntity dataSource = iterator.next();

                if (DTOConstants.CHANGE_STATUS_NEW.equals(dataSource.getChangeStatus())) {
                    dataSource.setId(null);
                    dataSource.setCsSystemEntity(localSystem);
                    manager.persist(dataSource);
                    dataSource.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dataSource.getChangeStatus())) {
                    manager.merge(dataSource);
                    dataSource.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dataSource.getChangeStatus())) {
                    iterator.remove();
                    CsDataSourcesEntity local = manager.getReference(CsDataSourcesEntity.class, dataSource.getId());

                    manager.remove(local);
                }

                if (dataSource.getCsSystemEntity() == null) {
                    dataSource.setCsSystemEntity(localSystem);
                }
            }
        } else {
            for (CsDataSourcesEntity ds : csSystem.getDataSourcesEntities()) {
                ds.setCsSystemEntity(localSystem);
            }
        }

        if (csSystem.getCsAggregationsChanged()) {
            Collection<CsAggregationEntity> aggregations = csSystem.getAggregationEntities();

            for (Iterator<CsAggregationEntity> iterator = aggregations.iterator(); iterator.hasNext();) {
                CsAggregationEntity csAggregationEntity = iterator.next();

                if (DTOConstants.CHANGE_STATUS_NEW.equals(csAggregationEntity.getChangeStatus())) {
                    csAggregationEntity.setId(null);
                    csAggregationEntity.setCsSystemEntity(localSystem);
                    manager.persist(csAggregationEntity);
                    csAggregationEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(csAggregationEntity.getChangeStatus())) {
                    // Updated aggregations are linked to the incoming system object before their
                    // merge. New and untouched ones are linked to the stored system.
                    csAggregationEntity.setCsSystemEntity(csSystem);
                    manager.merge(csAggregationEntity);
                    csAggregationEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(csAggregationEntity.getChangeStatus())) {
                    iterator.remove();

                    CsAggregationEntity local = manager.getReference(CsAggregationEntity.class, csAggregationEntity.getId());
                    manager.remove(local);
                }

                if (csAggregationEntity.getCsSystemEntity() == null) {
                    csAggregationEntity.setCsSystemEntity(localSystem);
                }
            }
        } else {
            for (CsAggregationEntity aggr : csSystem.getAggregationEntities()) {
                if (aggr.getCsSystemEntity() == null) {
                    aggr.setCsSystemEntity(localSystem);
                }
            }
        }

        // Push settings are recomputed only for CS_TYPE profiles, and only when connection
        // properties change, the name changes, or a BI collector or group id goes from null to
        // set. Example: stored biCollId null and incoming 8 means the BI mode changed.
        if (DmOutputProfileEntity.CS_TYPE.equals(dmOutputProfileEntity.getType())) {
            // check if new bi mode is defined
            boolean isBiModeChanged = (csSystem.getBiCollId() != null && localSystem.getBiCollId() == null)
                    || (csSystem.getBiGroupId() != null && localSystem.getBiGroupId() == null);

            // check if name was changed          
            boolean isCsNameChanged = !csSystem.getName().equals(localSystem.getName());

            if (csSystem.getConnectionPropertiesChanged() || isCsNameChanged || isBiModeChanged) {
                updateCsSystemProfile(csSystem, isBiModeChanged, dmOutputProfileEntity);
            }
        }
        
        CsTimeIndicationEntity tiEntity = csSystem.getTimeIndication();
        // An UPDATED time indication is merged on its own. A NEW one only has its id cleared
        // before the system merge below.
        if (tiEntity != null && csSystem.isTimeIndicationChanged()) { // timeIndication: new or updated
            if (DTOConstants.CHANGE_STATUS_UPDATED.equals(tiEntity.getChangeStatus())) {
                manager.merge(tiEntity);
            }
            
            if (DTOConstants.CHANGE_STATUS_NEW.equals(tiEntity.getChangeStatus())) {
                tiEntity.setId(null);
            }
        }
        
        // The incoming state is merged, the system is marked UPDATED, and the current license key
        // is sent again over SNMP.
        manager.merge(csSystem);
        csSystem.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        distributeNxLicenseToScSystem(csSystem, false);

        boolean isSucceed = true;

        // Send files to CS
        if (dataSources != null && csSystem.getCsDataSourcesChanged()) {
            // Data source files are pushed only when the client changed the sources. A push
            // failure is logged and the update goes on.
            isSucceed = saveAndDistributeDataSources(csSystem, dataSources);

            if (!isSucceed) {
                String errMsg = "ClearSee system update problem, cannot push DataSource files."
                        + " Continue update ...";
                LogUtils.error(this.getClass(), errMsg);
            }
        }
        
        // The configuration is pushed on every update, and a failure is thrown. In that case the
        // filter and token steps below are skipped.
        isSucceed = saveAndDistributeConfiguration(csSystem);

        if (!isSucceed) {
            String errMsg = "ClearSee system update failed, cannot push configuration";
            LogUtils.error(this.getClass(), errMsg);
            throw new ConfigurationException(errMsg);
        }

        // Update filters of the deleted and updated DM collectors
        updateFilters(csSystem.getId(), dmColl2DelIds, dmColl2UpdIds);
        // Tokens are refreshed for the devices of every collector touched by group changes.
        updateDmTokens(hsDmIds);

        if (this.netAwarenessController.isQoe()) {
            CDCManager.getInstance().onCsSystemChange();
        }

        return csSystem;
    }

	private void updateFilters(Integer csSysId , Collection<Integer> dmColl2DelIds, Collection<Integer> dmColl2UpdIds){
		LogUtils.info(this.getClass(), "CS### updateFilters start for csSystem id:[" + csSysId +"]" );
		long beg = System.currentTimeMillis();
		// The add set is subtracted from the delete set before it is used, so collectors that stay
		// keep their filters. This changes the caller's set. Example: delete {3,4} and add {4,5}
		// remove filters for 3 and add them for 4 and 5.
		if (!dmColl2DelIds.isEmpty()){
			dmColl2DelIds.removeAll(dmColl2UpdIds);
			updateRtFilters(dmColl2DelIds, csSysId, DTOConstants.CHANGE_STATUS_DELETED);
		}
		if (!dmColl2UpdIds.isEmpty()){
			updateRtFilters(dmColl2UpdIds, csSysId, DTOConstants.CHANGE_STATUS_NEW);
		}
		
		long end = System.currentTimeMillis();
		LogUtils.info(this.getClass(), "CS### updateFilters end for csSystem id:[" + csSysId +"]:took " +  (end - beg) + "] ms , begin:[" + beg + "], end:[" + end + "]");
		
	}

	private Collection<CsDataSourcesEntity> getInternalDataSourcesByCsId(Integer csSysId) {
		
		try {
			Query query = manager.createNamedQuery("CsSystem.getCsIntDataSourcesEntitiesByCsSysId");
			query.setParameter(1, csSysId);
			// Every stored internal source comes back marked UNTOUCHED. Any lookup failure becomes
			// a ConfigurationException.
			Collection<CsDataSourcesEntity> selected = query.getResultList();
			Collection<CsDataSourcesEntity> retval = new ArrayList<CsDataSourcesEntity>(selected.size());
			Iterator<CsDataSourcesEntity> i = selected.iterator();
			while (i.hasNext()) {
				CsDataSourcesEntity local = i.next();
				local.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
				retval.add(local);
			}
			return retval;
		} catch (Exception e) {
			String errMsg = "failed to look up Internal Data SourcesByCsId";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	private void setNewEtlGroupCollectors(CsEtlGroupEntity csEtlGroupEntity) {
		
		// Each link gets its group back-reference and is persisted. Ids are not cleared here,
		// unlike in updateEtlGroupCollectors.
		Collection<CsEtlGroup2CollectorEntity> grToCollectors = csEtlGroupEntity.getCsCollectorIds();
		if (grToCollectors != null && grToCollectors.size()>0){
		for (CsEtlGroup2CollectorEntity gr2coll : grToCollectors) {
			gr2coll.setCsEtlGroupEntity(csEtlGroupEntity);
			manager.persist(gr2coll);
		}
		  }
		
		
	}

	private void updateRtFilters(Collection<Integer> dmCollIds, Integer csSysId, Integer chStatus){
		// Every filter of the system is applied, with the given status, to each NE under each
		// collector. Example: 2 collectors with 3 NEs each give 6 updateRtFilters calls. When the
		// system has no filters, nothing is sent.
		if(dmCollIds!=null && !dmCollIds.isEmpty()){
			Collection<CsRtFilterEntity> filters = getRtFiltersByCsId(csSysId);
			if(filters!=null && !filters.isEmpty()){
				ConfigurationHelper ch = new ConfigurationHelper();
				for(Integer collId : dmCollIds){
					Collection<Integer> neIds = ch.getNeIdsByDmCollId(collId);			
					if(neIds!=null && !neIds.isEmpty()){
						for(Integer neId : neIds){
							ch.updateRtFilters(neId, filters, chStatus);
						}
					}
				}
			}
		}
	}

	private CsEtlGroupEntity updateEtlGroupCollectors(CsEtlGroupEntity local , CsEtlGroupEntity csEtlGroupEntity, DmOutputProfileEntity csProfile) {
		// The stored links are removed first, which also leaves the stored collection null. The
		// incoming links are then persisted as new rows under the stored group. If there are no
		// incoming links, the stored group's links stay null.
		deleteCollectorIds(local,csProfile);
		Set<CsEtlGroup2CollectorEntity> grToCollectors = csEtlGroupEntity.getCsCollectorIds();
		if (grToCollectors != null && grToCollectors.size()>0){
		for (CsEtlGroup2CollectorEntity gr2coll : grToCollectors) {
			gr2coll.setId(null);
			gr2coll.setCsEtlGroupEntity(local);
			
			manager.persist(gr2coll);
			
			// A type 1 link in the enable-collection mode adds its collector to the profile on
			// both sides of the relation.
			if(gr2coll.getType().equals(1)){
				
				CollectorEntity localColl = manager.find(CollectorEntity.class, gr2coll.getCollectorId());
					if (gr2coll.getEnableCollection().equals(CollectorDTO.DmCollectionMode.CollectorEnableCollection.getId())){
						
						csProfile.getDataMediationEntities().add(localColl);
						localColl.getDmProfileEntities().add(csProfile);
						
					}//enableCollection
			}
		}
		local.setCsCollectorIds(grToCollectors);
		
		  }
		manager.merge(csProfile);
		manager.merge(local);
	
		return local;
		
	}

	private void deleteCollectorIds(CsEtlGroupEntity local, DmOutputProfileEntity csProfile) {
		
		Set<CsEtlGroup2CollectorEntity>collIds = local.getCsCollectorIds();
		if (collIds != null && collIds.size()>0){
			Iterator<CsEtlGroup2CollectorEntity> iter = collIds.iterator();	
				while (iter.hasNext()){
					CsEtlGroup2CollectorEntity toDeleteEntity = iter.next();
					// Each stored link is loaded by id and removed, and the iterator keeps the
					// in-memory set in step.
					CsEtlGroup2CollectorEntity toDel = manager.find(CsEtlGroup2CollectorEntity.class, toDeleteEntity.getId());
					Integer collId = toDel.getCollectorId();//collector id
					iter.remove();
					manager.remove(toDel);
					
					// collectors of type 3 are also detached from the profile
					CollectorEntity localColl = manager.find(CollectorEntity.class,  collId);
						// When the linked collector's type is 3, it is also detached from the
						// profile on both sides and both are merged.
						if(Integer.valueOf(3).equals(localColl.getType())){
							csProfile.getDataMediationEntities().remove(localColl);
							manager.merge(csProfile);
							Set<DmOutputProfileEntity> profiles = localColl.getDmProfileEntities();
							Iterator<DmOutputProfileEntity> it = profiles.iterator();
							while (it.hasNext()) {								
								DmOutputProfileEntity dmPrEnt = it.next();
								// Ids are compared by value.
								if (Objects.equals(csProfile.getId(), dmPrEnt.getId())){
									it.remove();
									manager.merge(localColl);
									break;
								}
							}
							
							
							
						}
				}
			local.setCsCollectorIds(null);
		}
	}

	private void deleteCsSystem(CsSystemEntity csSystem) {
		Integer sysId = csSystem.getId();
		String sysName = csSystem.getName();
		// The client copy's groups are kept before the reload, so external DMs are unrelated using
		// the groups the client sent.
		Set<CsEtlGroupEntity> externalDmsIncludedGroups= csSystem.getEtlGroups();
		
		// From here on, the managed stored system is used.
		csSystem = manager.find(CsSystemEntity.class, sysId);
		Collection<Integer> dmCollIds = null;
		Set<Integer> hsDmIds = new HashSet<Integer>();
		Collection<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();
		Iterator<CsEtlGroupEntity> iterator = etlGroups.iterator();
		
		// Collectors are gathered from all stored groups so their devices' tokens can be refreshed
		// after the delete.
		while(iterator.hasNext()){
			CsEtlGroupEntity csEtlGroupEntity = iterator.next();
			
			
				
			dmCollIds = getDmCollIds(csEtlGroupEntity);
			hsDmIds.addAll(dmCollIds);
			
		}//while etl groups 
		//unrelate external DMs from the ETL groups
		dmController.unrelateExternalDmsFromEtlGroups(externalDmsIncludedGroups);
		
		
		//delete dm output profile
		DmOutputProfileEntity dmOutputProfileEntity = manager.find(DmOutputProfileEntity.class, csSystem.getDmOutputProfileId());
		// The profile id is cleared before the profile itself is marked deleted and handed to the
		// DM helper.
		csSystem.setDmOutputProfileId(null);
		deleteCSProfile(csSystem, dmOutputProfileEntity);
		// The local folder is removed. Passing true sends an empty activation key over SNMP, which
		// blanks the license on the host.
		CsUtils.deleteFolder(sysId.toString());
		//delete license part
		distributeNxLicenseToScSystem(csSystem, true);
		// A null rule-id list removes every RT filter stored for the system's name.
		removeRtFilters(sysName,null);
		// The stored system is removed last, after the steps that still read its groups, profile
		// id and name.
		manager.remove(csSystem);
		updateDmTokens(hsDmIds);
		if(netAwarenessController.isQoe()){
			CDCManager.getInstance().onCsSystemChange();
		}
		
	}

	private void updateDmTokens(Set<Integer> hsDmIds) {
		if (hsDmIds!=null && !hsDmIds.isEmpty()){
		// Collector ids are mapped to device ids, and all devices receive one shared timestamp.
		// Null or empty input does nothing.
		CollectorManagerHelper helper = new CollectorManagerHelper();
		Collection<Integer> dmDevIds = helper.findDeviceIdsByCollectorIds(hsDmIds);
		Long currentToken = System.currentTimeMillis();
		if(dmDevIds!=null && !dmDevIds.isEmpty()){
			for(Integer dmDevId : dmDevIds){
				NMSUtils.putInContext(dmDevId + "_dataMediationId", currentToken);
			}
		}
		
		}
	}

	public void changeCellInfoNameByCsId(Integer csId , String oldName , String newName ){
		// Only the first internal source whose name equals oldName is renamed and merged. With no
		// match, nothing is changed.
		Collection<CsDataSourcesEntity> csDs = getInternalDataSourcesByCsId(csId);
		for (CsDataSourcesEntity csDSEntity : csDs) {
			if( csDSEntity.getName().equals(oldName)){
				csDSEntity.setName(newName);
				csDSEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				manager.merge(csDSEntity);
				break;
			}
		}
	
		
		
	}

	@Override
	public Collection<CsSystemEntity> getCsSystems() throws ConfigurationException {
		try {
			long beg = System.currentTimeMillis();
			// The results are copied into a new list sized to the result. The entities stay
			// managed, so changes made to them by callers reach storage in the same transaction.
			Query query = manager.createNamedQuery("CsSystem.findAll");

			Collection<CsSystemEntity> selected = query.getResultList();
			Collection<CsSystemEntity> retval = new ArrayList<CsSystemEntity>(selected.size());
			
			Iterator<CsSystemEntity> i = selected.iterator();
			while (i.hasNext()) {
				CsSystemEntity local = i.next();
				
				retval.add(local);
			}
			long end = System.currentTimeMillis();
			LogUtils.info(this.getClass(), "CS### getCsSystems [" +  (end - beg) + "] ms");
			
			return retval;
		} catch (Exception e) {
			String errMsg = "failed to look up ClearSee systems";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	public Collection<CsAggregationEntity> getCsAggregationDefaults() {
		List<CsAggregationEntity> list = null;
		try {
			list = manager.createNamedQuery(
					"CsAggregation.getCsAggregationDefaults").getResultList();

			// The defaults are marked NEW so the add path persists them as new rows owned by the
			// system.
			for (CsAggregationEntity csAggregationEntity : list) {
				csAggregationEntity
						.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			}
		} catch (Exception e) {
			String errMsg = "failed to look up CsAggregationDefaults";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
		return list;
	}

	public void distributeNxLicenseToScSystems(String licenseEncStr) {
	
		SNMPHelper helper = new SNMPHelper();
		List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();

		// A null or empty key is sent as an empty string, which clears the key on every host.
		if (licenseEncStr != null && licenseEncStr.length() > 0) {
		varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey, licenseEncStr));
			
		} else {
			varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey, ""));
		}

		// Each row of getAllCsIpList is one target, covering both direct BI addresses and group
		// VIPs. A failure on one host is logged and the loop moves on to the next.
		Collection<Object[]> biIps = getAllCsIpList();
		if (biIps != null && biIps.size() != 0) {
			for (Object[] biIp : biIps) {
				try {
					helper.setRequest((String) (biIp[0]), varsToSet);
				} catch (Exception e) {
					String msg = "Exception was thrown in distributeNxLicenseToScSystems to Clear See system BI IP:[" + biIp[0] + "] " + e.getMessage();
					LogUtils.error(this.getClass(), "ERROR: " + msg);
					LogUtils.debug(this.getClass(), "Continue distribute...");

				}
			}
		} else {

			String msg = "Not existed Clear See systems for distribute license.";
			LogUtils.info(this.getClass(), "Info: " + msg);
		}
	}

	public void distributeNxLicenseToScSystem(CsSystemEntity csSystem,
			boolean isSystemDeleted) {

		AdminHelper ah = new AdminHelper();
		LicenseAdapter la = ah.getNewLicense();

		SNMPHelper helper = new SNMPHelper();
		List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();

		// The key is chosen as follows: a deleted system gets an empty key, a missing license also
		// gives an empty key, and otherwise the license's encrypted key is sent.
		if (la != null) {
			if (isSystemDeleted) {
				varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey,""));
			} else {
				varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey, la.getEncryptedKey()));
			}
		} else {
			varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey, ""));
		}

		CsConfigHelper csConfigHelper = new CsConfigHelper();
		String biIp = CsUtils.getActiveCsSystemBiIp(csSystem);

	
		// Without an active BI address, the failure is logged and the method returns without
		// sending.
		if (biIp == null ) {
			String msg = "Exception IP for distribution not found for :[" + csSystem.getId()
					+ "] BI ip:[" + biIp + "]";
			LogUtils.error(this.getClass(), "ERROR: " + msg);

			LogUtils.debug(this.getClass(), "Continue distribute...");
			return;
		}
		try {
			helper.setRequest(biIp, varsToSet);
		} catch (Exception e) {
			String msg = "Exception was thrown in distributeNxLicenseToScSystem cannot distribute license to Clear See system id:[" + csSystem.getId() + "] BI ip:[" + biIp + "] " + e.getMessage();

			LogUtils.error(this.getClass(), "ERROR: " + msg);
			LogUtils.debug(this.getClass(), "Continue distribute...");
		}

	}

	public void distributeNxLicenseToBi(String ip,String licenseEncStr) throws ConfigurationException{
		
		SNMPHelper helper = new SNMPHelper();
		List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();
		// Only a non-empty key is sent. An SNMP failure is logged and not thrown, despite the
		// declared exception.
		if (licenseEncStr != null && licenseEncStr.length() > 0) {
			varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey, licenseEncStr));
			try {
				helper.setRequest(ip, varsToSet);
			} catch (Exception e) {
				
				String msg = "Exception was thrown in distributeNxLicenseToBi to Clear See system BI IP:[" + ip +"] "+ e.getMessage();
				LogUtils.error(this.getClass(), "ERROR: " + msg);
			} 
			
			} else {
			LogUtils.debug(this.getClass(), "NX license is empty, nothing to distribute yo BI ip :[" + ip + "]");
		}

		
		
	}

	public int findCsSystemCountByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		int count = 0;
		
		try  {
			con = dataSource.getConnection();  
			// Counts systems whose BI group is a redundant unit that contains the device. A null
			// id fails inside the try and surfaces as a ConfigurationException.
			String query = "select count( cs.BI_GROUP_ID ) from CS_SYSTEM cs where cs.BI_GROUP_ID in (SELECT ru.ID from REDUND_UNIT ru, REDUND2DEVICE r2d where ru.id=r2d.REDUND_ID and r2d.DEVICE_ID=?1)";	
			preStmt = con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, deviceId);
			rs = preStmt.executeQuery();
			if (rs.next()){
				count = rs.getInt(1);
			}
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in findCsSystemCountByDeviceIdInBiGroup ",e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con,preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources",	e);
			}
		}
		return count;
	}

	public Integer findCsSystemBiGroupIdByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException {
		

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Integer biGroupId = null;
		
		try  {
			con = dataSource.getConnection();  
			// Returns the first matching group id, or null when no system's group contains the
			// device.
			String query = "select cs.BI_GROUP_ID from CS_SYSTEM cs where cs.BI_GROUP_ID in (SELECT ru.ID from REDUND_UNIT ru, REDUND2DEVICE r2d where ru.id=r2d.REDUND_ID and r2d.DEVICE_ID=?1)";	
			preStmt = con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, deviceId);
			rs = preStmt.executeQuery();
			if (rs.next()){
				biGroupId = rs.getInt(1);
			}
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in findCsSystemBiGroupIdByDeviceIdInBiGroup ",e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con,preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources",	e);
			}
		}
		return biGroupId;
	}

	public int findCsSystemCountByBiGroupId(Integer biGroupId) throws ConfigurationException {

		

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		int count = 0;
		
		try  {
			con = dataSource.getConnection();  
			// Counts systems in one BI group. A null group id fails inside the try and is rethrown
			// as a ConfigurationException.
			String query = "select count( cs.ID ) from CS_SYSTEM cs where cs.BI_GROUP_ID = ?1";	
			preStmt = con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, biGroupId);
			rs = preStmt.executeQuery();
			if (rs.next()){
				count = rs.getInt(1);
			}
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in findCsSystemCountByBiGroupId ",e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con,preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources",	e);
			}
		}
		return count;
	}

	public int findCsSystemCount() throws ConfigurationException {
		try {
			Query query = manager
					.createNamedQuery("CsSystem.count");
			Long result = EJBUtils.getSingleResult(
					query.getResultList(), Long.class);
			// The count comes back from the named query as a Long and is narrowed to int. Any
			// failure is rethrown with its message as the description.
			return (result).intValue();
		} catch (Exception e) {
			String errMsg = "findCsSystemCount, " + e.getMessage();
			LogUtils.error(this.getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
		}

	}

	public int findCsSystemCountByCollectorId(Integer collectorId) throws ConfigurationException {

		
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		int count = 0;
		
		try  {
			con = dataSource.getConnection();  
			// Counts systems whose BI collector is the given collector.
			String query = "SELECT count(csSys.ID) FROM CS_SYSTEM csSys where csSys.BI_COLL_ID=?1";	
			preStmt = con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, collectorId);
			rs = preStmt.executeQuery();
			if (rs.next()){
				count = rs.getInt(1);
			}
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in findScSystemCountByCollectorId ",e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con,preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources",	e);
			}
		}
		return count;
	}

	public int findCsEtlCountByCollectorId(Integer collectorId) throws ConfigurationException {

		
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		int count = 0;
		
		try  {
			con = dataSource.getConnection();  
			// Only links that belong to an ETL group are counted.
			String query = "SELECT count(etlColl.ID) FROM CS_ETL_GROUP_2_COLLECTOR etlColl where etlColl.COLLECTOR_ID=?1 and etlColl.CS_ETL_GROUP_ID IS NOT NULL";	
			preStmt = con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, collectorId);
			rs = preStmt.executeQuery();
			if (rs.next()){
				count = rs.getInt(1);
			}
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in findCsEtlCountByCollectorId ",e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con,preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources",	e);
			}
		}
		return count;
	}

	@Override
	public int findCsDevicePropertyCountByDeviceId(Integer deviceId)
			throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		int count=0;
		try {
			con = dataSource.getConnection();
			// Counts CS device property rows for the device.
			String query = "SELECT count(prop.ID) FROM CS_DEVICE_PROPERTY prop where prop.DEVICE_ID=?1";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, deviceId);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in findScSystemCountByCollectorId ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		return count;
	}

	public int findCsDeviceCountByCollectorType(Integer collType)
			throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		int count=0;
		try {
			con = dataSource.getConnection();
			// Counts collectors of the given type whose ADMIN value is not 3.
			String query = "SELECT count(coll.ID) FROM COLLECTOR coll where coll.TYPE=?1 and coll.ADMIN <>3";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, collType);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in findCsDeviceCountByCollectorType ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		return count;
	}

	public Integer findCountBiGroupByDeviceId(Integer deviceId) throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Integer biGroupId=null;
		try {
			con = dataSource.getConnection();
			// The value returned is a count of redundant units that contain the device, not a
			// group id.
			String query = "SELECT count(ru.ID) from REDUND_UNIT ru, REDUND2DEVICE r2d where ru.id=r2d.REDUND_ID and r2d.DEVICE_ID=?1";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, deviceId);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				biGroupId = rs.getInt(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in findCsSystemBiGroupIdByDeviceIdInBiGroup ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		return biGroupId;
	}

	public Integer getCountBiGroups() throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Integer biGrCount=null;
		try {
			con = dataSource.getConnection();
			// Counts units with type 3 and admin other than 3. It stays null only if the query
			// returns no row.
			String query = "SELECT count(ru.ID) from REDUND_UNIT ru where type=3 and admin <> 3";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				biGrCount = rs.getInt(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in getCountBiGroups ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		return biGrCount;
	}

	private VariableBinding getStringVariableBinding(String oidValue, Object value) {

		// The value must be a String, because the cast to String is not checked. It is wrapped as
		// an OctetString and bound to the OID.
		OID oid = new OID(oidValue);
		Variable variableValue = null;
		variableValue = new OctetString((String) value);

		return new VariableBinding(oid,
				variableValue);
	}

	public String saveServicePlansToFile() throws ConfigurationException {
		String fullFileName = null;
		ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
		Collection<Object[]> selected = servicePlanHelper
				.findAllNamesAndDescriptions();
		List<String[]> list = new ArrayList<String[]>();
		// A header row comes first, then one row per plan. A null description becomes an empty
		// cell. The file is written as UTF-8 and null is returned on an IO error.
		String[] arr = { "Service_plan_name", "service_plan_description" };
		list.add(arr);
		for (Object[] nameDescrArr : selected) {
			arr = new String[] {
					nameDescrArr[0].toString(),
					(nameDescrArr[1] != null) ? nameDescrArr[1].toString() : "" };
			list.add(arr);
		}
		CSVWriter writer = null;
		try {
			String folder = CsUtils
					.getOrCreateClearSeeSubFolder(CsDsFileNames.servicePlans
							.getFolder());
			fullFileName = folder + File.separator
					+ CsDsFileNames.servicePlans.getName();
			writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(
					fullFileName), "UTF-8"));

			writer.writeAll(list);

			LogUtils.debug(getClass(), "\nCreated file " + fullFileName);
		} catch (IOException e) {
			LogUtils.error(getClass(), e.getMessage(), e);
			return null;
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				LogUtils.error(getClass(),
						"Error closing CSV writer" + e.getMessage());
			}
		}
		return fullFileName;
	}

	/**
	 * Column titles passed to CSVUtils.dtoToCsv for the SGSN file.
	 */
	private static final String sgsn_titles[] = { "Sgsn_ip_address", "description" };

	public String saveSGSNToFile() throws ConfigurationException {
		String fullFileName = null;
		WorkServerHelper workServerHelper = new WorkServerHelper();
		// Work servers of type 11 are exported. With none, no file is written and null is
		// returned, which the distribution path treats as nothing to send.
		Collection<WorkServerDTO> selected = workServerHelper
				.getAllWorkServersByType(11);
		if (selected != null && !selected.isEmpty()) {
			try {
				String folder = CsUtils
						.getOrCreateClearSeeSubFolder(CsDsFileNames.sgsnIpList
								.getFolder());
				fullFileName = folder + File.separator
						+ CsDsFileNames.sgsnIpList.getName();
				CSVUtils.dtoToCsv(sgsn_titles, selected, fullFileName, false,
						true, false);
				LogUtils.debug(getClass(), "\nCreated file " + fullFileName);
			} catch (IOException e) {
				String errMsg = "Failed to save Clear See SGSN File";
				LogUtils.error(getClass(), errMsg, e);
				return null;
			}
		}
		return fullFileName;
	}

	public CsSystemEntity findCsSystemByCollectorId(Integer collectorId)
			throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Integer sysId = null;
		try {
			con = dataSource.getConnection();
			// The system id is found by JDBC and the entity is loaded through the manager. With no
			// matching row, the result is null.
			String query = "SELECT csSys.ID FROM CS_SYSTEM csSys where csSys.BI_COLL_ID=?1";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, collectorId);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				sysId = rs.getInt(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in findCsSystemByCollectorId ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		CsSystemEntity csSystem = null;
		if (sysId != null) {
			try {
				csSystem = manager.find(CsSystemEntity.class, sysId);
			} catch (Exception e) {
				String errMsg = "findCsSystemByCollectorId failed to look up ClearSee systems";
				LogUtils.error(getClass(), errMsg, e);
				throw new ConfigurationException(errMsg);
			}
		}

		return csSystem;
	}

	public CsSystemEntity findCsSystemByDeviceIdInBiGroup(Integer deviceId)
			throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Integer sysId = null;
		try {
			con = dataSource.getConnection();
			// Finds the first system whose BI group contains the device, then loads it. With no
			// match, the result is null.
			String query = "select cs.ID from CS_SYSTEM cs where cs.BI_GROUP_ID in "
					+ "(SELECT ru.ID from REDUND_UNIT ru, REDUND2DEVICE r2d where ru.id=r2d.REDUND_ID and r2d.DEVICE_ID=?1)";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, deviceId);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				sysId = rs.getInt(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in findCsSystemByCollectorId ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		CsSystemEntity csSystem = null;
		if (sysId != null) {
			try {
				csSystem = manager.find(CsSystemEntity.class, sysId);
			} catch (Exception e) {
				String errMsg = "findCsSystemByCollectorId failed to look up ClearSee systems";
				LogUtils.error(getClass(), errMsg, e);
				throw new ConfigurationException(errMsg);
			}
		}

		return csSystem;
	}

	public String getCsBiIp(Integer biCollId) throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		String ip=null;
		try {
			con = dataSource.getConnection();
			// Returns the first network address of the device behind the BI collector, or null
			// when none is found.
			String query = "SELECT dnet.NETADDR "
					+ "FROM DEVICE_NET dnet "
					+ "where dnet.DEVICE_ID in (SELECT DEVICE_ID FROM COLLECTOR where ID=?1)";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, biCollId);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				ip = rs.getString(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in getCsBiIp ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}

		return ip;
	}

	public String getCsBiGroupVip(Integer biGroupId) throws ConfigurationException {
		RedundantHelper redundantHelper=new RedundantHelper();
		// The VIP address of the BI group's redundant unit.
		RedundantUnitDTO redundantUnitDTO=redundantHelper.getRedundantUnitByPrimaryKey(biGroupId);
		return redundantUnitDTO.getVipNetAddr();		
	}

	@Override
	public Collection<Object[]> getAllCsIpList() throws ConfigurationException  {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Collection<Object[]> ips= new ArrayList<Object[]>();
		try {
			con = dataSource.getConnection();
			// Each row is an address paired with a group id. UNION ALL yields both direct
			// collector addresses and group VIPs. For rows whose group id is NULL, getInt reads 0.
			String query = "SELECT dnet.NETADDR, csSys.BI_GROUP_ID FROM DEVICE_NET dnet, CS_SYSTEM csSys "
					+ " where dnet.DEVICE_ID in (SELECT DEVICE_ID FROM COLLECTOR where ID=csSys.BI_COLL_ID)"
					+ "UNION ALL SELECT ru.VIP_NETADDR, csSys.BI_GROUP_ID from REDUND_UNIT ru, CS_SYSTEM csSys "
					+ " where ru.ID=csSys.BI_GROUP_ID";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = preStmt.executeQuery();
			while (rs.next()) {
				Object[] tmp={rs.getString(1),rs.getInt(2)};
				ips.add(tmp);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in getAllCsIpList ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}

		return ips;
	}

	public void onServicePlanChange() throws ConfigurationException {
		LogUtils.debug(getClass(), "onServicePlanChange called.");
		// With no systems, nothing is generated. A failed generation skips distribution.
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(),
					"onServicePlanChange: not defined ClearSee systems.");
			return;
		}

		String fullFileName = saveServicePlansToFile();
		if (fullFileName == null) {
		} else {
			distributeToCsSystems(CsDsFileNames.servicePlans);
		}
	}

	public void onCellChange() throws ConfigurationException {
		LogUtils.debug(getClass(), "onCellChange called.");
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(),
					"onCellChange: not defined ClearSee systems.");
			return;
		}
		// The cell file is not regenerated here. Distribution reads it from the server's cell info
		// folder and enables or disables it from net awareness.
		distributeToCsSystems(CsDsFileNames.cellInfo);
	}

	public void onServiceGroupChange() throws ConfigurationException {
		LogUtils.debug(getClass(), "onServiceGroupChange called.");
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(),
					"onServiceGroupChange: not defined ClearSee systems.");
			return;
		}
		// A failed service description build skips distribution.
		String fileName = saveServiceDescriptionFile();
		if (fileName == null) {
		} else {
			distributeToCsSystems(CsDsFileNames.serviceDescription);
		}
	}

	public void onWorkServerChange() throws ConfigurationException {
		LogUtils.debug(getClass(), "onWorkServerChange called.");
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(),
					"onWorkServerChange: not defined ClearSee systems.");
			return;
		}
		// An empty SGSN list returns null and skips distribution.
		String fullFileName = saveSGSNToFile();
		if (fullFileName == null) {
		} else {
			distributeToCsSystems(CsDsFileNames.sgsnIpList);
		}
	}

	public void onDmProfileChange(CsSystemEntity csSystem) throws ConfigurationException {
		LogUtils.debug(getClass(), "onDmProfileChange called for update ClearSee system:["+csSystem.getName()+"]");
		// The configuration is sent again for this one system, and the send result is not checked.
		saveAndDistributeConfiguration(csSystem);
	}

	public void onProtocolUpdate() {
		LogUtils.debug(getClass(), "onProtocolUpdate called.");
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(),
					"onProtocolUpdate: not defined ClearSee systems.");
			return;
		}
		// Here we should:
		// 1. remove devices_pp.csv
		// 2. create devices_pp.csv
		// 3. distribute devices_pp.csv
		String folderNxPath = CsUtils.CLEAR_SEE_DIRECTORY
				+ CsDsFileNames.devicesPP.getFolder() + File.separator;
		// Distribution runs even when regeneration failed. Then the per-system path tries to
		// generate devicesPP again or disables it.
		CsUtils.deleteFile(folderNxPath, CsDsFileNames.devicesPP.getName());
		String fullFileName = saveDeviceTacToFile();
		if (fullFileName == null) {
			LogUtils.debug(getClass(),
					"onProtocolUpdate: new devices_pp.csv not created.");
		}
		this.distributeToCsSystems(CsDsFileNames.devicesPP);
	}

	public void onProtocolUpdateCommon() throws ConfigurationException {
		LogUtils.debug(getClass(), "onProtocolUpdateCommon called.");
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(), "Not defined ClearSee systems.");
			return;
		}
		LogUtils.debug(getClass(),
				"onProtocolUpdateCommon:ServiceGroupChange called.");

		// Here we should:
		// 1. Create serviceDescription file then
		ArrayList<CsDsFileNames> filesList = new ArrayList<CsDsFileNames>();
		// Only files generated successfully are put on the list. An empty list still runs the
		// loop, and each system's push then returns at once because it has no sources.
		String fileName = saveServiceDescriptionFile();
		if (fileName == null) {
			LogUtils.debug(getClass(), "New service_groups.xml not created.");
		} else {
			filesList.add(CsDsFileNames.serviceDescription);
			LogUtils.debug(getClass(), "New service_groups.xml saved.");
		}

		// 2. remove devices_pp.csv
		// 3. create devices_pp.csv
		String folderNxPath = CsUtils.CLEAR_SEE_DIRECTORY
				+ CsDsFileNames.devicesPP.getFolder() + File.separator;
		CsUtils.deleteFile(folderNxPath, CsDsFileNames.devicesPP.getName());
		String fullFileName = saveDeviceTacToFile();
		if (fullFileName == null) {
			LogUtils.debug(getClass(), "New devices_pp.csv not created.");
		} else {
			filesList.add(CsDsFileNames.devicesPP);
			LogUtils.debug(getClass(), "New devices_pp.csv saved.");
		}
		// 4. distribute new files (service_groups.xml, devices_pp.csv)
		LogUtils.debug(getClass(), "Distribution of new files began.");
		distributeToCsSystems(filesList);
		LogUtils.debug(getClass(), "Distribution of new files end.");
		LogUtils.debug(getClass(), "onProtocolUpdateCommon:end.");
	}

	/**
	 * Column titles for the devicesPP CSV written from ClientDevice entries.
	 */
	private static final String tac_titles[] = { "TAC", "Model", "Vendor",
			"Family", "Category", "OS", "Generic info1", "Generic info2" };

	/**
	* Builds the device TAC CSV file from the Protocol Pack files and saves it.
	* @return full name of the created file, or null on failure
	**/
	private String saveDeviceTacToFile()
	{
		
		// Check upfront, if wide license 'tacDeviceDB' is active, only then should we proceed...
		AdminHelper ah = new AdminHelper();		
		// The TAC attribute must be active on the system license. Otherwise null is returned and
		// no file is written.
		LicenseAdapter la =  ah.getNewLicense();
		if (la == null)
		{
			LogUtils.error(getClass(), "saveDeviceTacToFile: Not existed wide license, cannot proceed.");
			return null;
		}
		if (la.isActive(NMSAttrTypes.tacDeviceDB.getTypeId()) == false)
		{
			LogUtils.error(getClass(), "saveDeviceTacToFile: Wide license tacDeviceDB disabled, cannot proceed.");
			return null;			
		}
		
		String fullFileName = null;				
		try
		{			
			WuHelper helper = new WuHelper();
			// The TacMap content from WuHelper is decrypted and read as CSV pairs of TAC and OS
			// id.
			byte [] fileContent = helper.getFileByType("TacMap");
			if (fileContent == null || fileContent.length == 0)
			{
				LogUtils.error(getClass(), 
					"saveDeviceTacToFile: TacMap file not found in Protocol Pack, cannot proceed.");
				return null;				
			}
			String enc = new String(fileContent);
			String decStr = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(enc);
			StringReader sr = new StringReader(decStr);
			HashMap <Integer, Integer> mapTac = new HashMap <Integer, Integer>(); 
			CSVReader reader = new CSVReader(sr);
		    List<String[]> entries = reader.readAll();  // OS id -> TAC map, first line is the header
			int index = 0;
			for (Iterator<String[]> iter = entries.iterator(); iter.hasNext();) 
			{
				String[] element = iter.next();
				// Lines that do not have exactly two fields are skipped. The first two-field line
				// is treated as the header even if malformed lines came before it.
				if (element.length != 2)
				{
					LogUtils.error(getClass(), "saveDeviceTacToFile: CSV Format eror, line must have 2 elements at line");
					continue;
				}
				if (index == 0)
				{
					index = 1;
					continue;
				}
				// Example: the row "35123456,17" maps OS id 17 to TAC 35123456. A non-numeric
				// field throws, and the catch at the end returns null.
				Integer osid = Integer.parseInt(element[1]);
				Integer tac = Integer.parseInt(element[0]); 
				mapTac.put(osid, tac);
			}
			
			// Now get the client devices XML from Protocol pack
			fileContent = helper.getFileByType("ClientDeviceIDsXmlHash");
			if (fileContent == null || fileContent.length == 0)
			{
				LogUtils.error(getClass(), 
					"saveDeviceTacToFile: ClientDeviceIDsXmlHash file not found in Protocol Pack, cannot proceed.");
				return null;				
			}
			XMLMappingManager man = XMLMappingManager.getInstance();
			// The client device list is read from the ClientDeviceIDsXmlHash content through
			// XMLMappingManager.
			ArrayList<ClientDevice> cdList = (ArrayList<ClientDevice>) man.fromXML(new String(fileContent));						
			
			// Now loop through cdList only and collect those which also have a TAC mapping
			HashMap<Integer, ClientDevice> mapMerged = new HashMap<Integer, ClientDevice>();
			for (ClientDevice cd : cdList)
			{
				// Only devices with a TAC mapping are kept, keyed by id, so a repeated id keeps
				// its last entry.
				Integer tac = mapTac.get(cd.getId()); 
				if (tac != null)
				{
					cd.setTac(tac);
					mapMerged.put (cd.getId(), cd);
				}
			}						
			Collection<ClientDevice> selected = mapMerged.values();
			System.out.println("size:["+selected.size()+ "]");
	        // With no merged devices, no file is written and the returned name is null.
	        if (selected != null && !selected.isEmpty())
	        {
	        	String folder = CsUtils.getOrCreateClearSeeSubFolder(CsDsFileNames.devicesPP.getFolder()); 
	        	fullFileName = folder + File.separator + CsDsFileNames.devicesPP.getName();
	        	// now make a CSV file from collection
	            CSVUtils.dtoToCsv(tac_titles,
	                    selected,
	                    fullFileName,
	                    false,
	                    true,
	                    true);
		        LogUtils.debug(getClass(),"\nCreated file " + fullFileName);
	        }        
	        return fullFileName;
		}
		catch (Exception ex)
		{
			String errMsg = "Failed to save Clear See DeviceTac File";
			LogUtils.error(getClass(), errMsg, ex);
			return null;
		}
	}

    /**
     * Writes the given data to the file, re-creating the file if it exists.
     * 
     * @param contextS
     * @param fullFilePath
     */
    private void saveTacEncodedFile(String contextS, String fullFilePath) 
    {
    	// An existing file is deleted first. A failure to delete is only logged, and the write is
    	// still attempted. Any error is logged at debug level and not thrown.
    	byte[] context = contextS.getBytes();
        FileOutputStream stream = null;

        try 
        {
            File csFile = new File(fullFilePath);

            if(csFile.exists())
            {
                boolean deleted = csFile.delete();
                String msg = "File " + fullFilePath + " exists, re-creating="+deleted;
                LogUtils.debug(getClass(), msg);

                if(!deleted)
                {
                    LogUtils.debug(getClass(), "Cannot delete file:" + fullFilePath);
                }
            }

            stream = new FileOutputStream(csFile);
            stream.write(context);
            stream.close();
            LogUtils.debug(getClass(), "<" + fullFilePath + ">  created successfully.");
        } 
        catch (Exception e) 
        {
            String msg = "Exception was thrown in createClearSeeFile ";
            LogUtils.debug(getClass(), msg);
            
        } 
        finally 
        {
            try 
            {
                if (stream != null) 
                {
                    stream.close();
                }
            } 
            catch (Exception e) 
            {
                LogUtils.debug(getClass(), "IO resources did not closed properly");
            }
        }
    }

	/**
	 * Distribute <code>file</code> to ClearSee systems configured for the current NM.
	 * @return true; distribution failures are logged per ClearSee system
	 */
	private boolean distributeToCsSystems(CsDsFileNames file)
	{
        // For each system, the sources matching the file are marked UPDATED, their enabled state
        // is set, they are pushed, and the configuration is sent again when the enabled set may
        // have changed. ret starts as true and is combined with OR.
        Collection<CsDataSourcesEntity> csDataSources = new ArrayList<CsDataSourcesEntity>();
        Collection<CsSystemEntity> syss = this.getCsSystems();
		boolean ret = true;
		boolean isConfChange = false;

		// Find if wide license has the TAC feature active
		LicenseAdapter la =  new AdminHelper().getNewLicense();
		boolean isTacActive = (la != null) ? la.isActive(NMSAttrTypes.tacDeviceDB.getTypeId()) : false; 		

		LogUtils.debug(getClass(), "New license TAC attribute is:["+ isTacActive +"]");
		
		for (CsSystemEntity csSystem:syss) 
		{			
			// Per-system state is reset so one system's selection and resend decision do not carry
			// over to the next.
			csDataSources = new ArrayList<CsDataSourcesEntity>();
			isConfChange = false;
			boolean isCSNewCellInfoStructSupported = false;
			// Before performing the configuration to the CS, we check the compatibility. 
			Integer biDevId = CsUtils.getBiDeviceId(csSystem);
			isCSNewCellInfoStructSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.CSNewCellInfoStructSupported, biDevId);

			boolean isCellEnable = (new NetAwarenessHelper().isNetAwareness());
			
	        Collection<CsDataSourcesEntity> dss =  csSystem.getDataSourcesEntities();
	        for (CsDataSourcesEntity csDs:dss)
	        {
	        	// This is special logic for CellInfo. 
	        	if (file.equals(CsDsFileNames.cellInfo))
	        	{
	        		// For cell info, the system's BI capability picks the new or the old cell
	        		// file, and its enabled state follows net awareness. Either match forces a
	        		// configuration resend.
	        		if (isCSNewCellInfoStructSupported)
	        		{	        		
	        			// Update only the new cellInfo_14_5_10
	        			if (csDs.getName().equals(CsDsFileNames.cellInfo_14_5_10.getName()))
	        			{
	        				isConfChange = true;
		        			csDs.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		        			csDs.setEnabled(isCellEnable?CsDataSourcesEntity.ENABLE : CsDataSourcesEntity.DISABLE);
		        			csDataSources.add(csDs);
	        			}
	        		}
	        		else
	        		{	        			
	        			// Update only the old cellInfo
	        			if (csDs.getName().equals(CsDsFileNames.cellInfo.getName()))
	        			{
	        				isConfChange = true;	        			
	        				csDs.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);	        			
	            			csDs.setEnabled(isCellEnable?CsDataSourcesEntity.ENABLE : CsDataSourcesEntity.DISABLE);
	        				csDataSources.add(csDs);
	        			}	        			
	        		}	        		
	        	}	        	
	        	else if (!csDs.getName().equals(file.getName()))
					continue;
	        	else
	        	{	        		
					csDs.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
	        		// A previously disabled source that is now being sent changes the enabled set,
	        		// so the configuration must be sent again.
	        		if (csDs.getEnabled().equals(CsDataSourcesEntity.DISABLE))
					{
	        			// Need to re-send configuration to the CS in this case, data sources is checked after.
	        			isConfChange = true;
	        		}

					// devicesPP is enabled exactly when TAC is active, and devices is the
					// opposite. Both cases force a configuration resend because the configured
					// sources change.
					if(file.getName().equals(CsDsFileNames.devicesPP.getName())){
						if(isTacActive){
							csDs.setEnabled(CsDataSourcesEntity.ENABLE);
							isConfChange = true;
						}else{
							csDs.setEnabled(CsDataSourcesEntity.DISABLE);
							isConfChange = true;
						}
						csDataSources.add(csDs);
					}else if(file.getName().equals(CsDsFileNames.devices.getName())){
						if(isTacActive){
							csDs.setEnabled(CsDataSourcesEntity.DISABLE);
							isConfChange = true;
						}else{
							csDs.setEnabled(CsDataSourcesEntity.ENABLE);
							isConfChange = true;
						}
						csDataSources.add(csDs);
					} else {
						csDs.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						csDs.setEnabled(CsDataSourcesEntity.ENABLE);
						csDataSources.add(csDs);
					}
				}
			}

			boolean isSucceed = false;							
			// The push uses only this system's selection. An empty selection returns success at
			// once.
			isSucceed = saveAndDistributeDataSources(csSystem, csDataSources);
			if (isSucceed == false)
			{
				String errMsg = "Data Source distribution:[" + file.getName() + "] at ClearSee system:["+ csSystem.getName()+ "failed."; 
				LogUtils.error(getClass(), errMsg);
			}

			if (isConfChange) 
			{
				// Sending configuration to the CS
				isSucceed = saveAndDistributeConfiguration(csSystem);
				ret = ret || isSucceed;
				
				if (isSucceed == false)
				{
					String errMsg = "Data Source distribution:[" + file.getName() + " ClearSee system configuration was not changed"; 
					LogUtils.error(getClass(), errMsg);
				}
			}
		}
		return ret;
	}

	/**
	 * Distribute <code>files</code> to ClearSee systems configured for the current NM.
	 * @return true; distribution failures are logged per ClearSee system
	 */
	private boolean distributeToCsSystems(Collection<CsDsFileNames> files)
	{
        // Same per-system flow for several files at once, without the cell info special case. Each
        // file is matched by name against all of the system's sources.
        Collection<CsDataSourcesEntity> csDataSources = new ArrayList<CsDataSourcesEntity>();
        Collection<CsSystemEntity> syss = this.getCsSystems();
		boolean ret = true;
		boolean isConfChange = false;

		// Find if wide license has the TAC feature active
		LicenseAdapter la =  new AdminHelper().getNewLicense();
		boolean isTacActive = (la != null) ? la.isActive(NMSAttrTypes.tacDeviceDB.getTypeId()) : false; 		

		LogUtils.debug(getClass(), "New license TAC attribute is:["+ isTacActive +"]");
		
		StringBuilder fileList = new StringBuilder();
		for (CsDsFileNames file:files) {
			fileList.append(file.getName()).append(':');
		}
		for (CsSystemEntity csSystem:syss) 
		{
			csDataSources = new ArrayList<CsDataSourcesEntity>();
			isConfChange = false;
			for (CsDsFileNames file:files) 
			{
		        Collection<CsDataSourcesEntity> dss =  csSystem.getDataSourcesEntities();
		        for (CsDataSourcesEntity csDs:dss)
		        {
		        	if (!csDs.getName().equals(file.getName()))
						continue;
		        	else
		        	{
						csDs.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						// Sending a previously disabled source changes the enabled set, so the
						// configuration must be sent again.
						if (csDs.getEnabled().equals(CsDataSourcesEntity.DISABLE))
						{
		        			// Need to re-send configuration to the CS in this case, data sources is checked after.
		        			isConfChange = true;
		        		}

						// Same TAC rule as the single-file version: devicesPP is enabled with TAC,
						// devices without it, and both force a resend.
						if(file.getName().equals(CsDsFileNames.devicesPP.getName())){
							if(isTacActive){
								csDs.setEnabled(CsDataSourcesEntity.ENABLE);
								isConfChange = true;
							}else{
								csDs.setEnabled(CsDataSourcesEntity.DISABLE);
								isConfChange = true;
							}
							csDataSources.add(csDs);
						}else if(file.getName().equals(CsDsFileNames.devices.getName())){
							if(isTacActive){
								csDs.setEnabled(CsDataSourcesEntity.DISABLE);
								isConfChange = true;
							}else{
								csDs.setEnabled(CsDataSourcesEntity.ENABLE);
								isConfChange = true;
							}
							csDataSources.add(csDs);
						} else {
							csDs.setEnabled(CsDataSourcesEntity.ENABLE);
							csDataSources.add(csDs);
						}
					}
				}
			}

			boolean isSucceed = false;
			// One push per system carries every matched source of every listed file.
			isSucceed = saveAndDistributeDataSources(csSystem, csDataSources);
			if (isSucceed == false)
			{
				String errMsg = "Data Sources distribution:[" + fileList.toString() + "] at ClearSee system:["+ csSystem.getName()+ "failed."; 
				LogUtils.error(getClass(), errMsg);
			}

			if (isConfChange) 
			{
				// Sending configuration to the CS
				isSucceed = saveAndDistributeConfiguration(csSystem);
				ret = ret || isSucceed;
				
				if (isSucceed == false)
				{
					String errMsg = "Data Sources distribution:[" + fileList.toString() + "] ClearSee system configuration was not changed"; 
					LogUtils.error(getClass(), errMsg);
				}
			}
		}
		return ret;
	}

	/**
	 * Creates Clear See profile
	 * @param csSystem		the ClearSee system
	 * @param type			profile type, taken from the license when null
	 */
	private void createCSProfile(CsSystemEntity csSystem, CsConfigHelper.CsProfileType type)
	{
		// Three cases: an existing profile id loads that profile; a profile name loads the first
		// profile with that name; neither clones the license default.
		DmConfigHelper dmHelper = new DmConfigHelper();
		DmOutputProfileEntity dmOutputProfileEntity = null;
		if (csSystem.getDmOutputProfileId() == null)
		{
			if (csSystem.getDmOutputProfileName() == null)
			{
				if (type == null) {
					type = getCsProfileTypeFromLicense();
				}
				String version = CsUtils.getSoftVersion(csSystem.getBiCollId(), csSystem.getBiGroupId());
				// The light or professional default profile is chosen by type and cloned. The
				// clone is renamed to the metric or analytics name plus "_" and the system name,
				// so each system gets its own copy.
				String profileName = type.equals(CsConfigHelper.CsProfileType.light) ? "Allot Default ClearSee Metric Profile" : "Allot Default ClearSee Analytics Profile";
				DmOutputProfileEntity csProfile =
					dmHelper.getDmOutputProfileByTypeAndName(profileName, DmOutputProfileEntity.CS_TYPE);
				if (csProfile != null)
				{
					dmOutputProfileEntity = csProfile.clone();
					dmOutputProfileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
					dmOutputProfileEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
					String newProfileName = type.equals(CsConfigHelper.CsProfileType.light) ? "ClearSee Metric Profile" : "ClearSee Analytics Profile";
					// append ClearSee server Name at the end to make profile name unique per server.
					dmOutputProfileEntity.setName(newProfileName + "_" + csSystem.getName());
					// Real-time buckets are copied from their default profile when the add-on is
					// licensed. The toggle-gated default is copied when its toggle is on, and the
					// parental control default is always copied.
					Collection<CsConfigHelper.CsProfileType> newTypes = getCsProfileAddTypesFromLicense();
					for (CsConfigHelper.CsProfileType csProfileType : newTypes) {
						// add additional real time buckets
						if (CsConfigHelper.CsProfileType.realtime.equals(csProfileType)) {
							DmOutputProfileEntity csAddProfile =
								dmHelper.getDmOutputProfileByTypeAndName("Allot Default ClearSee Real Time Profile",
																		 DmOutputProfileEntity.CS_TYPE);
							copyOutputBucketProfiles(csAddProfile, dmOutputProfileEntity);
						}
					}
					if (ParameterHelper.getInstance().isToggleInfoBloxProfileForClearSeeEnabled()) {
						DmOutputProfileEntity infoBloxProfile =
							dmHelper.getDmOutputProfileByTypeAndName("Allot Default ClearSee InfoBlox Profile",
																		 DmOutputProfileEntity.CS_TYPE);
						copyOutputBucketProfiles(infoBloxProfile, dmOutputProfileEntity);
					}
					DmOutputProfileEntity parentalControlProfile =
						dmHelper.getDmOutputProfileByTypeAndName("Allot Default ClearSee Parental Control Profile",
																DmOutputProfileEntity.CS_TYPE);
					copyOutputBucketProfiles(parentalControlProfile, dmOutputProfileEntity);
					
					// Set push settings of every bucket to the ClearSee system
					if (csSystem.getBiCollId() != null ) {
						Map<DmOutputBucketProfileEntity, CsUtils.ProfileData> dataFromProfile = CsUtils.getDataFromProfileMap(dmOutputProfileEntity, "/clearsee_input/");
						Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = dmOutputProfileEntity.getOutputBucketProfileEntities();
						for (DmOutputBucketProfileEntity outputBucketProfileEntity : outputBucketProfileEntities) {
									DmProfilePushEntity pushEntity = new DmProfilePushEntity();
                            pushEntity.setUserName(csSystem.getUserName());
                            pushEntity.setPassw(csSystem.getPassword());
                            pushEntity.setPath(dataFromProfile.get(outputBucketProfileEntity).getPath());
                            String biIp = CsUtils.getActiveCsSystemBiIp(csSystem);
                            pushEntity.setServer(biIp != null ? biIp : "");
                            pushEntity.setMethod(PushMethodEnum.getPushMethodById(csSystem
                                .getTransportMethod()));
							outputBucketProfileEntity.setPushEntity(pushEntity);
						}
					}
					Collection<DmOutputProfileEntity> profileCollection = new ArrayList<DmOutputProfileEntity>();
					profileCollection.add(dmOutputProfileEntity);
					// The clone is saved through the DM helper, and the first entity returned
					// supplies the new profile id.
					Collection<DmOutputProfileEntity> outputDmProfileEntities =
						dmHelper.updateOutputDmProfileEntities(profileCollection, false, false);
					dmOutputProfileEntity = outputDmProfileEntities.iterator().next();
					csSystem.setDmOutputProfileId(dmOutputProfileEntity.getId());

				} else
				{
					LogUtils.debug(getClass(), "Clear See profile for version " +
									version + " doesn't found.");
				}
			} else
			{
				dmOutputProfileEntity = dmHelper.getDmOutputProfileEntityByName(csSystem.getDmOutputProfileName()).iterator().next();
				csSystem.setDmOutputProfileId(dmOutputProfileEntity.getId());
			}
		}
		else 
		{
			dmOutputProfileEntity = dmHelper.getDmOutputProfileById(csSystem.getDmOutputProfileId());
		}
		// The merge stores the profile id on the system.
		manager.merge(csSystem);
		Set<CsEtlGroupEntity> csEtlGroups = csSystem.getEtlGroups();
		if (csEtlGroups != null && csEtlGroups.size() > 0) {
			// Reset the data mediation entities of the profile before re-associating them
			dmOutputProfileEntity.setDataMediationEntities(new HashSet<>());
            for(CsEtlGroupEntity csEtlGroupEntity : csEtlGroups) {
                associateProfile2EtlGroup(csEtlGroupEntity, dmOutputProfileEntity, DTOConstants.CHANGE_STATUS_NEW);
            }
		}
	}

	private void copyOutputBucketProfiles(DmOutputProfileEntity srcProfileEntity,
										  DmOutputProfileEntity dstProfileEntity) {
		// Bucket names already in the destination are collected first. Only source buckets with
		// new names are cloned as NEW, unsaved entries. Example: with destination {A,B} and source
		// {B,C}, only C is added.
		Set<String> bucketNamesSet =
			dstProfileEntity.getOutputBucketProfileEntities().stream().map(bucketProfile -> bucketProfile.getDmOutputBucketEntity().getName()).collect(Collectors.toSet());
		Set<DmOutputBucketProfileEntity> bucketEnts = srcProfileEntity.getOutputBucketProfileEntities();
		for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : bucketEnts) {
			if (!bucketNamesSet.contains(dmOutputBucketProfileEntity.getDmOutputBucketEntity().getName())) {
				DmOutputBucketProfileEntity newBuck = dmOutputBucketProfileEntity.clone();
				newBuck.setId(null);
				newBuck.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				newBuck.setDmOutputProfileEntity(dstProfileEntity);
				dstProfileEntity.getOutputBucketProfileEntities().add(newBuck);
				// The name is recorded at once, so a second source bucket with the same name is
				// skipped too.
				bucketNamesSet.add(dmOutputBucketProfileEntity.getDmOutputBucketEntity().getName());
			}
		}
	}

	/**
	 * Updates Clear See profile
	 * @param csSystem the ClearSee system
	 */
	private void updateCSProfile(CsSystemEntity csSystem, DmOutputProfileEntity dmOutputProfileEntity) 
	{
    	// Every DELETED or UPDATED group is detached before any NEW or UPDATED group is attached.
    	// An UPDATED group therefore ends up attached through its incoming links, not its old
    	// ones.
    	if (dmOutputProfileEntity != null ) {
    		Set<CsEtlGroupEntity> csEtlGroups = csSystem.getEtlGroups();
			if (csEtlGroups != null && csEtlGroups.size() > 0) {
		        for(CsEtlGroupEntity csEtlGroupEntity : csEtlGroups) {
		        	if(DTOConstants.CHANGE_STATUS_DELETED.equals(csEtlGroupEntity.getChangeStatus())
		        			|| DTOConstants.CHANGE_STATUS_UPDATED.equals(csEtlGroupEntity.getChangeStatus())) {
		        		associateProfile2EtlGroup(csEtlGroupEntity, dmOutputProfileEntity, DTOConstants.CHANGE_STATUS_DELETED);
		        	}
		        }
		        for(CsEtlGroupEntity csEtlGroupEntity : csEtlGroups) {
		        	if(DTOConstants.CHANGE_STATUS_NEW.equals(csEtlGroupEntity.getChangeStatus())
		        			|| DTOConstants.CHANGE_STATUS_UPDATED.equals(csEtlGroupEntity.getChangeStatus())) {
		        		associateProfile2EtlGroup(csEtlGroupEntity, dmOutputProfileEntity, DTOConstants.CHANGE_STATUS_NEW);
		        	}
		        }
			}
        }
	}

private void deleteCSProfile(CsSystemEntity csSystem, DmOutputProfileEntity dmOutputProfileEntity) {
        // Only CS_TYPE profiles are cleaned up. All groups are detached, then the profile is
        // marked deleted and passed to the DM helper.
        if (dmOutputProfileEntity != null && DmOutputProfileEntity.CS_TYPE.equals(dmOutputProfileEntity.getType())) {
                Set<CsEtlGroupEntity> csEtlGroups = csSystem.getEtlGroups();
                if (csEtlGroups != null && csEtlGroups.size() > 0)
                {
                        for (CsEtlGroupEntity csEtlGroupEntity : csEtlGroups) {
                                associateProfile2EtlGroup(csEtlGroupEntity, dmOutputProfileEntity, DTOConstants.CHANGE_STATUS_DELETED);
                        }
                }
               
                dmOutputProfileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                // cleanup the profile
                Collection<DmOutputProfileEntity> profileCollecrion = new ArrayList<DmOutputProfileEntity>();
                profileCollecrion.add(dmOutputProfileEntity);
                DmConfigHelper dmHelper = new DmConfigHelper();
                dmHelper.updateOutputDmProfileEntities(profileCollecrion, false, false);
        }
}

public void onDmProfileTypeChange(CsConfigHelper.CsProfileType newType) {
	// The profile id is cleared before createCSProfile runs. Otherwise createCSProfile would
	// reload the old profile by id instead of cloning the default for the new type.
	Collection<CsSystemEntity> syss =  getCsSystems();
	for (CsSystemEntity csSystem : syss) {
		DmOutputProfileEntity dmOutputProfileEntity = manager.find(DmOutputProfileEntity.class,
                csSystem.getDmOutputProfileId());
		csSystem.setDmOutputProfileId(null);
        deleteCSProfile(csSystem, dmOutputProfileEntity);
        createCSProfile(csSystem, newType);
        
	}
	
	
}

private void associateProfile2EtlGroup(CsEtlGroupEntity csEtlGroup, DmOutputProfileEntity dmOutputProfileEntity,
	            Integer changeStatus) {

	        // Only links whose type equals 1 are processed. DELETED on a CS_TYPE profile detaches
	        // the collector on both sides. Otherwise, a link in the enable-collection mode
	        // attaches it and validation runs.
	        Collection<CsEtlGroup2CollectorEntity> grToCollectors = csEtlGroup.getCsCollectorIds();
        if (grToCollectors != null && grToCollectors.size() > 0) {
                DmConfigHelper dmHelper = new DmConfigHelper();
                for (CsEtlGroup2CollectorEntity gr2coll : grToCollectors) {
                        // only real collectors can be associated to dm profiles
	                if (gr2coll.getType().equals(1)) {
			            CollectorEntity localColl = manager.find(CollectorEntity.class, gr2coll.getCollectorId());
			            if (DTOConstants.CHANGE_STATUS_DELETED.equals(changeStatus)
			                            && DmOutputProfileEntity.CS_TYPE.equals(dmOutputProfileEntity.getType())) {
			                    dmOutputProfileEntity.getDataMediationEntities().remove(localColl);
			                    localColl.getDmProfileEntities().remove(dmOutputProfileEntity);
			            } else if (gr2coll.getEnableCollection().equals(CollectorDTO.DmCollectionMode.CollectorEnableCollection.getId())) {
			                    dmOutputProfileEntity.getDataMediationEntities().add(localColl);
			                    localColl.getDmProfileEntities().add(dmOutputProfileEntity);
			                    dmHelper.validateUniqueOutputRecords(localColl.getDmProfileEntities(), localColl.getName());
			                    dmHelper.validateOutputProfilesForDM(localColl.getDeviceId(), localColl.getDmProfileEntities());
			            }
			            manager.merge(dmOutputProfileEntity);
			            manager.merge(localColl);
			            // Changes are written to the database before the DM config is synced for
			            // the collector's device, limited to output buckets.
			            manager.flush();
			            dmHelper.syncDmConfig(localColl.getDeviceId(), new DmConfigType[] { DmConfigType.OUTPUT_BUCKETS });
	                }
                }
        }
	}

private void updateCsSystemProfile(CsSystemEntity csSystem, boolean isBiModeChanged, DmOutputProfileEntity profile) {
        // The name is recomputed from the license type and the current system name. The push
        // handling depends on whether the BI mode changed or only the connection properties did.
        if (profile != null) {
                CsConfigHelper.CsProfileType type = getCsProfileTypeFromLicense();
                String profileName = type.equals(CsConfigHelper.CsProfileType.light) ? "ClearSee Metric Profile" : "ClearSee Analytics Profile";
                profile.setName(profileName + "_" + csSystem.getName());
                if (isBiModeChanged) {
		            Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = profile.getOutputBucketProfileEntities();
		            // With a direct BI collector, every bucket gets a new push entity. Otherwise,
		            // each bucket's existing push entity is marked deleted, which requires every
		            // bucket to have one.
		            if (csSystem.getBiCollId() != null) {
		                    Map<DmOutputBucketProfileEntity, CsUtils.ProfileData> dataFromProfile = CsUtils.getDataFromProfileMap(profile,
		                                    "/clearsee_input/");
		                    for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : outputBucketProfileEntities) {
		                            DmProfilePushEntity pushEntity = new DmProfilePushEntity();
		                            pushEntity.setUserName(csSystem.getUserName());
		                            pushEntity.setPassw(csSystem.getPassword());
		                            pushEntity.setPath(dataFromProfile.get(dmOutputBucketProfileEntity).getPath());
		                            String biIp = CsUtils.getActiveCsSystemBiIp(csSystem);
		                            pushEntity.setServer(biIp != null ? biIp : "");
		                            pushEntity.setMethod(PushMethodEnum.getPushMethodById(csSystem.getTransportMethod()));
		                            pushEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		                            dmOutputBucketProfileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		                            dmOutputBucketProfileEntity.setPushEntity(pushEntity);
		                    }
		            } else {
		                    for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : outputBucketProfileEntities) {
		                            dmOutputBucketProfileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		                            dmOutputBucketProfileEntity.getPushEntity().setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		                    }
		            }
                } else if (csSystem.getConnectionPropertiesChanged() && csSystem.getBiCollId() != null) {
		            // A connection change keeps the existing push entities and updates their
		            // method and credentials. The server is not touched here.
		            Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = profile.getOutputBucketProfileEntities();
		            for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : outputBucketProfileEntities) {
		                    DmProfilePushEntity pushEntity = dmOutputBucketProfileEntity.getPushEntity();
		                    pushEntity.setMethod(PushMethodEnum.getPushMethodById(csSystem.getTransportMethod()));
		                    pushEntity.setUserName(csSystem.getUserName());
		                    pushEntity.setPassw(csSystem.getPassword());
		                    pushEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		            }
                }
                profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                Collection<DmOutputProfileEntity> profileCollection = new ArrayList<DmOutputProfileEntity>();
                profileCollection.add(profile);
                DmConfigHelper dmHelper = new DmConfigHelper();
                // The profile is handed to the DM helper as UPDATED, with true as the last
                // argument, unlike on creation.
                dmHelper.updateOutputDmProfileEntities(profileCollection, false, true);
        }
}

private String saveServiceDescriptionFile()
{
    // The returned name is the local path of the file. It becomes null if building or writing
    // fails.
    String fileName = CsUtils.CLEAR_SEE_DIRECTORY
    + CsDsFileNames.serviceDescription.getFolder()
    + File.separator
    + CsDsFileNames.serviceDescription.getName();

    Map<String, ServiceDescriptionDTO> serviceDescMap = new HashMap<String, ServiceDescriptionDTO>();
    Map<String, MonitoredServiceGroupDescriptionDTO> monServiceDescMap = new HashMap<String, MonitoredServiceGroupDescriptionDTO>();

    // Descriptions obtained through WuHelper come first, keyed by name. Any failure here is
    // ignored and only the local catalogs are used.
    try {
    	//read first from PP
		ParameterDTO parameter = ParameterHelper.getInstance().getParameterNewTR(ParameterServerConstants.WU_NAME,
				"SERVICE_DESCRIPTION_FILE");
		WuHelper wuHelper = new WuHelper();
		CatalogsDTO catalogsDescFromPP = 
		wuHelper.getCatalogsFromWu(parameter.getStrVal());
		
		Collection<AbstractCatalogDTODecorator> catalogs
		= catalogsDescFromPP.getCatalogs();
		
		for (AbstractCatalogDTODecorator dtoDecorator : catalogs) {
			if (dtoDecorator instanceof ServiceCatalogDecorator)
			{
				ServiceCatalogDecorator serviceDTODecorator = (ServiceCatalogDecorator)dtoDecorator; 
				List<ServiceEntity> allServiceDesc = serviceDTODecorator.getChilds();
		        for (ServiceEntity serviceDTO : allServiceDesc) {
		        	ServiceDescriptionDTO serviceDesc = createServiceDescDTO(serviceDTO);
		            serviceDescMap.put(serviceDTO.getName(), serviceDesc);
		        }		        
			}
			else if (dtoDecorator instanceof MonitoredServiceGroupCatalogDecorator)
			{
				MonitoredServiceGroupCatalogDecorator monServiceDTODecorator = (MonitoredServiceGroupCatalogDecorator)dtoDecorator;
				List<MonitoredServiceGroupEntity> allMonServiceDesc = monServiceDTODecorator.getChilds();
		        for (MonitoredServiceGroupEntity monService : allMonServiceDesc) {
		        	MonitoredServiceGroupDescriptionDTO monServiceDesc = createMonServiceDescDTO(monService);
		            monServiceDescMap.put(monService.getName(), monServiceDesc);
		        }		        
			}
		}
		catalogs = null;
		catalogsDescFromPP = null;
		
    } catch (Exception e) {
        // descriptions from PP are optional, go on with the local catalogs
    }
    
    try {

        //read from the local catalogs
        ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
        Collection<ServiceEntity> serviceCatalogEntries = serviceCatalogHelper.getServiceEntities();
        for (ServiceEntity serviceDTO : serviceCatalogEntries) {
            // A local service takes its entry by name, sets its id and keeps the first entry's
            // description unless that is null. The map is then re-keyed by the id as text.
            // Example: local id 7 "web" ends up under "7".
            ServiceDescriptionDTO serviceDescriptionDTO = serviceDescMap.remove(serviceDTO.getName());
            if (serviceDescriptionDTO != null)
            {

                serviceDescriptionDTO.setId(serviceDTO.getId());
                if (serviceDescriptionDTO.getDescription() == null && serviceDTO.getDescription() != null)
                {
                    serviceDescriptionDTO.setDescription(serviceDTO.getDescription());
                }
            }
            else
            {
                serviceDescriptionDTO = createServiceDescDTO(serviceDTO);
            }

            serviceDescMap.put(String.valueOf(serviceDTO.getId()), serviceDescriptionDTO);
        }
        serviceCatalogEntries = null;

        MonitoredServiceGroupHelper monitoredServiceGroupHelper = new MonitoredServiceGroupHelper();
        Collection<MonitoredServiceGroupEntity> monitoredServiceGroupEntries = monitoredServiceGroupHelper.getMonitoredServiceGroupEntries();
        List<MonitoredServiceGroupDescriptionDTO> monServiceGroupDescEntries = new ArrayList<MonitoredServiceGroupDescriptionDTO>();
        for (MonitoredServiceGroupEntity monServiceGroupEntity : monitoredServiceGroupEntries) {
            // Groups are matched by name in the same way, with the local id and a fallback
            // description.
            MonitoredServiceGroupDescriptionDTO monServiceGroupDesc = monServiceDescMap.remove(monServiceGroupEntity.getName());
            if (monServiceGroupDesc != null)
            {
                monServiceGroupDesc.setId(monServiceGroupEntity.getId());
                if (monServiceGroupDesc.getDescription() == null
                    && monServiceGroupEntity.getDescription() != null)
                {
                    monServiceGroupDesc.setDescription(monServiceGroupEntity.getDescription());
                }
            }
            else
            {
                monServiceGroupDesc = createMonServiceDescDTO(monServiceGroupEntity);
            }

            Collection<MonitoredServiceGroupMemberEntity> monitoredServiceGroupMembers =
            monServiceGroupEntity.getMonitoredServiceGroupMembers();
            // Members pull their service entries out of the map by service id. A service therefore
            // appears in at most one group, and a missing one is added as null.
            for (MonitoredServiceGroupMemberEntity monServiceGroupMember : monitoredServiceGroupMembers) {
                ServiceDescriptionDTO serviceDescriptionDTO =
                serviceDescMap.remove(String.valueOf(monServiceGroupMember.getServiceId()));
                monServiceGroupDesc.getServiceDescriptionColl().add(serviceDescriptionDTO);
            }

            monServiceGroupDescEntries.add(monServiceGroupDesc);
        }

        serviceDescMap = null;
        monServiceDescMap = null;
        monitoredServiceGroupEntries = null;

        //create XML
        CatalogsDescriptionDTO catalogDescriptions = new CatalogsDescriptionDTO();
        // Only groups are written to the XML. Services that belong to no group are left out of the
        // file.
        catalogDescriptions.setMonitoredServiceDescList(monServiceGroupDescEntries);
        XMLMappingManager XMLManager = XMLMappingManager.getInstance();
        // The XML is serialized by XMLMappingManager and written as UTF-8 into the service
        // description folder.
        String serviceDescXml = XMLManager.toXML(catalogDescriptions, true);
        //create catalog file in specific folder       
        CsUtils.createClearSeeFile(CsDsFileNames.serviceDescription.getFolder(),
            CsDsFileNames.serviceDescription.getName(), serviceDescXml.getBytes("UTF-8"));
        
    } catch (Exception e) {
        String errMsg = "Failed to save Clear See Service Description File";
        LogUtils.error(getClass(), errMsg, e);
        fileName = null;
    }

    return fileName;
}

private MonitoredServiceGroupDescriptionDTO createMonServiceDescDTO(MonitoredServiceGroupEntity monService) {
    // The new group description starts with an empty service list, ready for member services to be
    // added.
    MonitoredServiceGroupDescriptionDTO monServiceDesc = new MonitoredServiceGroupDescriptionDTO();
    monServiceDesc.setName(monService.getName());
    monServiceDesc.setId(monService.getId());
    monServiceDesc.setLocalId(monService.getLocalId());
    monServiceDesc.setDescription(monService.getDescription());
    monServiceDesc.setServiceDescriptionColl(new ArrayList<ServiceDescriptionDTO>());
    return monServiceDesc;
}

private ServiceDescriptionDTO createServiceDescDTO(ServiceEntity serviceDTO) {
    // Copies the name, id, local id and description of the service.
    ServiceDescriptionDTO serviceDesc = new ServiceDescriptionDTO();
    serviceDesc.setName(serviceDTO.getName());
    serviceDesc.setId(serviceDTO.getId());
    serviceDesc.setLocalId(serviceDTO.getLocalId());
    serviceDesc.setDescription(serviceDTO.getDescription());
    return serviceDesc;
}

	   @Override
	    public Integer getCsSystemIdByName(String csName) throws ConfigurationException {
	        Integer retCsId = null;
	        try {
	            // Any lookup failure is logged and rethrown with the name in the description.
	            Query query = manager.createNamedQuery("CsSystem.findIdByName");
	            query.setParameter(1, csName);
	            retCsId = EJBUtils.getSingleResult(query.getResultList(), Integer.class);
	        } catch (Exception e) {       	
	            String errMsg = "failed to getCsSystemIdByName name:[" + csName + "], " + e.getMessage();
	            LogUtils.error(getClass(), errMsg);
	            ConfigurationException ce = new ConfigurationException(errMsg);
	            ce.setErrorDescription(errMsg);
	            throw ce;
	        }
	        return retCsId;
	    }

	   @Override
	    public CsSystemEntity getCsSystemByName(String csName) throws ConfigurationException {
	        CsSystemEntity retCsSys = null;
	        try {
	            // Same lookup as by id, by name, returning the entity.
	            Query query = manager.createNamedQuery("CsSystem.findByName");
	            query.setParameter(1, csName);
	            retCsSys = EJBUtils.getSingleResult(query.getResultList(), CsSystemEntity.class);
	        } catch (Exception e) {
	            String errMsg = "failed to getCsSystemByName name:[" + csName + "], " + e.getMessage();
	            LogUtils.error(getClass(), errMsg);
	            ConfigurationException ce = new ConfigurationException(errMsg);
	            ce.setErrorDescription(errMsg);
	            throw ce;
	        }
	        return retCsSys;
	    }

	    private int getRtFiltersCountByCsSystemId(Integer csId) throws ConfigurationException {
			// A null count from the query is read as 0.
			int countRt = Integer.valueOf(0);
			try {
			Query query = manager
			.createNamedQuery("CsRtFilter.countCsRtFilterEntitiesByCsId");
			query.setParameter(1, csId);
	        Long result = EJBUtils.getSingleResult(query.getResultList(), Long.class);
	        if (result != null)
	        {
	        	countRt = result.intValue();
	        }
	        
			} catch (Exception e) {
			String errMsg = "failed to getRtFiltersCountByCsSystemId id:["
			+ csId + "], "
			+ e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
			}
	
			return countRt;
	    }

	    @Override
	    public void addRtFilters(String csName, Collection<CsRtFilterEntity> filters ) throws ConfigurationException{
			try {
				
				Integer sysId = getCsSystemIdByName(csName);
				int ff = getRtFiltersCountByCsSystemId(sysId);
				
				// The limit counts both stored and new filters. For example, 45 stored plus 6 new
				// is 51 and is rejected, while 44 plus 6 is 50 and allowed.
				int newCount = ff + filters.size();
				if (50 < newCount)
				{
					String errMsg = "Maximum 50 filters per Clear See system exceeded, currently existed " + ff + " RT filters for "+csName+" system, cannot proceed." ;
				    LogUtils.error(getClass(), errMsg);
				    ConfigurationException ce = new ConfigurationException(errMsg);
				    ce.setErrorDescription(errMsg);
				    throw ce;
				}	
				// Filters are saved as new rows owned by the system's id. Any failure, the limit
				// included, is rethrown with the name prefixed.
				for (CsRtFilterEntity csRtFilterEntity : filters) {
					csRtFilterEntity.setId(null);
					csRtFilterEntity.setCsId(sysId);
					manager.persist(csRtFilterEntity);
				
				}
				
		} catch (Exception e) {
		String errMsg = "failed to addRtFilters ClearSee name:["
				+ csName 
				+ "], "
		+ e.getMessage();
		LogUtils.error(getClass(), errMsg, e);
		ConfigurationException ce = new ConfigurationException(errMsg);
		ce.setErrorDescription(errMsg);
		throw ce;
		}
	    }

		public void removeRtFilters(String csName, Collection<Integer> ruleIds)
				throws ConfigurationException {
			
	         try {
	        	    new ConfigurationHelper();
	        	    Collection<CsRtFilterEntity> filters = null;
		        	 // A null rule-id list removes every filter of the system. Otherwise, only
		        	 // filters that match both the system and the rule ids are removed.
		        	 if(ruleIds == null){
		        		 filters = getRtFiltersByCsName(csName);
		        	 } else{
		        		 filters = getRtFiltersByCsIdAndRuleIds(getCsSystemIdByName(csName), ruleIds);
		        	 }
		        	 
		        	 if(filters != null && !filters.isEmpty()){
		        		   for (CsRtFilterEntity csRtFilter : filters) {
		        	        	manager.remove(csRtFilter);
		        		   }
		        		   
		        		   LogUtils.info(getClass(), "removeRtFiltersByCsNameAndRuleIds name:[" + csName + "] from DB - finished");		        		   
		        		    
		        	 }

	         }  catch (Exception e) {
	     	        String errMsg = "failed to removeRtFilters ClearSee name:["+csName+"], " + e.getMessage();
	     	        LogUtils.error(getClass(), errMsg, e);
	     	        ConfigurationException ce = new ConfigurationException(errMsg);
	     	        ce.setErrorDescription(errMsg);
	     	        throw ce;
	     	    }

		}

		@Override
		public void removeRtFilters(Collection<CsRtFilterEntity> rtFilters)
				throws ConfigurationException {
			
		
			// Each filter must be managed in this persistence context, because
			// EntityManager.remove rejects detached instances.
			if (rtFilters != null && !rtFilters.isEmpty()) {
				for (CsRtFilterEntity csRtFilter : rtFilters) {
					manager.remove(csRtFilter);
				}
		    	LogUtils.info(getClass(), "removeRtFiltersByCsNameAndRuleIds from DB - finished");		        		   
			}
	}

		public Collection<CsRtFilterEntity> getRtFiltersByRuleIds(Collection<Integer> ruleIds)
				throws ConfigurationException {
	         try {
	        	    Collection<CsRtFilterEntity> filters = new ArrayList<CsRtFilterEntity>() ;
		        	 // A null or empty rule-id list returns an empty list without running the
		        	 // query.
		        	 if(ruleIds != null && !ruleIds.isEmpty()){
		        		 filters =  manager.createNamedQuery("CsRtFilter.getCsRtFilterEntityByRuleIds").setParameter("idList", ruleIds).getResultList();
		        	 } 		
		        	 return filters;
	         }  catch (Exception e) {
	     	        String errMsg = "failed to getRtFiltersByRuleIds:["+ruleIds.toString()+"], " + e.getMessage();
	     	        LogUtils.error(getClass(), errMsg, e);
	     	        ConfigurationException ce = new ConfigurationException(errMsg);
	     	        ce.setErrorDescription(errMsg);
	     	        throw ce;
	     	    }

		}

	public Collection<CsRtFilterEntity> getRtFiltersByCsName(String csName) throws ConfigurationException {
		try {
			// The name is resolved to an id, and failures are rethrown with the name.
			Integer sysId = getCsSystemIdByName(csName);
			return getRtFiltersByCsId(sysId);
		} catch (Exception e) {
			String errMsg = "failed to getRtFiltersByCsName ClearSee name:[" + csName + "]" + ", "  + e.getMessage();
			LogUtils.error(this.getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
		}
	}

    @Override
	public Collection<CsRtFilterEntity> getRtFiltersByCsNameAndRuleIds(String csName, Integer sysId, Collection<Integer> ruleIds) throws ConfigurationException {
        try {
            // The name is used only in the error text, and the lookup uses sysId.
            return this.getRtFiltersByCsIdAndRuleIds(sysId, ruleIds);
            } catch (Exception e) {
            String errMsg = "failed to getRtFiltersByCsName ClearSee name:["+csName+"]"+", "+e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            ConfigurationException ce= new ConfigurationException(errMsg); 
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

	@Override
	public Collection<CsRtFilterEntity> getRtFiltersByCsId(Integer csId) throws ConfigurationException {
		Collection<CsRtFilterEntity> filters = new ArrayList<CsRtFilterEntity>();
		try {
			// The filters are looked up by system id with positional parameter 1.
			Query query = manager.createNamedQuery("CsRtFilter.getCsRtFilterEntityByCsId");
			query.setParameter(1, csId);
			filters = query.getResultList();
		} catch (Exception e) {
			String errMsg = "failed to getRtFiltersByCsName ClearSee id:[" + csId + "]" + ", "  + e.getMessage();
			LogUtils.error(this.getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
		}
		return filters;
	}

	public Collection<CsRtFilterEntity> getRtFiltersByCsIdAndRuleIds(Integer csId,Collection<Integer> ruleIds) throws ConfigurationException {
	    Collection<CsRtFilterEntity> filters = new ArrayList<CsRtFilterEntity>();
	    try {
	        Query query = manager.createNamedQuery("CsRtFilter.getCsRtFilterEntityByCsIdAndRuleIds");
	        // The named query binds the system id as "id" and the rule ids as "idList".
	        query.setParameter("id", csId);
	        query.setParameter("idList", ruleIds).getResultList();
	        filters = query.getResultList();
	    } catch (Exception e) {
	        String errMsg = "failed to getRtFiltersByCsName ClearSee id:["+csId+"]"+", "+e.getMessage();
	        LogUtils.error(this.getClass(), errMsg,e);
	        ConfigurationException ce= new ConfigurationException(errMsg); 
	        ce.setErrorDescription(errMsg);
	        throw ce;
	    }
	    return filters;
	}

	@Override
	public Collection<Integer> getCsSystemIdsByDmCollId(Integer dmCollId) throws ConfigurationException {
		Collection<Integer> csIds = new ArrayList<Integer>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Integer csSysId = null;
		try {
			con = dataSource.getConnection();
			// Lists the systems whose ETL groups link the collector with type 1. A system with two
			// such groups appears twice.
			String query ="SELECT etlGr.CS_SYSTEM_ID from CS_ETL_GROUP etlGr where id in (select etlGrColl.cs_etl_group_id "
	 				 + "FROM CS_ETL_GROUP_2_COLLECTOR etlGrColl where COLLECTOR_ID=?1 and TYPE=1)";
			preStmt = con.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, dmCollId);
			rs = preStmt.executeQuery();
			while (rs.next()) {
				csSysId = rs.getInt(1);
				csIds.add(csSysId);
			}
		} catch (Exception e) {
			LogUtils.error(this.getClass(),
					"ERROR: Exception was thrown in findCsSystemBiGroupIdByDeviceIdInBiGroup ", e);
			throw new ConfigurationException(e);
		} finally {

			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources", e);
			}
		}
		return csIds;
	}

	/*
	 * Adds or marks as deleted the real time buckets of every ClearSee system's DM output profile,
	 * then hands the changed profiles to the DM controller.
	 */
	public void onDmProfileRTChange(Map<CsConfigHelper.CsProfileType, CsConfigHelper.ProfileChangeStatus> rtTypes4Change)	throws ConfigurationException {
		DmConfigHelper dmHelper = new DmConfigHelper();
		Collection<DmOutputProfileEntity> profileCollection = new ArrayList<DmOutputProfileEntity>();
		// Each map entry of every system's profile is processed. Realtime add copies the default
		// real-time buckets field by field, and delete marks matching buckets and their push
		// entities as deleted.
		if (rtTypes4Change != null && !rtTypes4Change.isEmpty()) {
			Collection<CsSystemEntity> syss = getCsSystems();
			for (CsSystemEntity csSystem : syss) {
				DmOutputProfileEntity profile = manager.find(
						DmOutputProfileEntity.class, csSystem.getDmOutputProfileId());
				if (profile != null) {
					for (Map.Entry<CsConfigHelper.CsProfileType, CsConfigHelper.ProfileChangeStatus> entry : rtTypes4Change.entrySet()) {
						CsConfigHelper.CsProfileType rtType = entry.getKey();
						CsConfigHelper.ProfileChangeStatus status = entry.getValue();
						if (CsConfigHelper.CsProfileType.realtime.equals(rtType)) {
							DmOutputProfileEntity csAddProfile = dmHelper.getDmOutputProfileByTypeAndName("Allot Default ClearSee Real Time Profile",
									DmOutputProfileEntity.CS_TYPE);
							Set<DmOutputBucketProfileEntity> addBucketEnts = csAddProfile.getOutputBucketProfileEntities();
							Map<DmOutputBucketProfileEntity, CsUtils.ProfileData> dataFromProfile = CsUtils.getDataFromProfileMap(csAddProfile, "/clearsee_input/");
							if (CsConfigHelper.ProfileChangeStatus.add.equals(status)) {
								for (DmOutputBucketProfileEntity addProfileEntity : addBucketEnts) {
									// A new bucket only gets a push entity when the system has a
									// direct BI collector, matching how profiles are built on
									// creation.
									DmOutputBucketProfileEntity newBuck = new DmOutputBucketProfileEntity();
									newBuck.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
									newBuck.setFileCloseTimeInterval(addProfileEntity.getFileCloseTimeInterval());
									newBuck.setFileCompress(addProfileEntity.getFileCompress());
									newBuck.setFileNameSchemaField(addProfileEntity.getFileNameSchemaField());
									newBuck.setFileSize(addProfileEntity.getFileSize());
									newBuck.setFolderName(addProfileEntity.getFolderName());
									newBuck.setRetentionPeriod(addProfileEntity.getRetentionPeriod());
									DmOutputBucketEntity buckEnt = addProfileEntity.getDmOutputBucketEntity();
									newBuck.setId(null);
									newBuck.setDmOutputBucketEntity(buckEnt);
									if (csSystem.getBiCollId() != null) {
										DmProfilePushEntity pushEntity = new DmProfilePushEntity();
										pushEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
										pushEntity.setUserName(csSystem.getUserName());
										pushEntity.setPassw(csSystem.getPassword());
										pushEntity.setPath(dataFromProfile.get(addProfileEntity).getPath());
										String biIp = CsUtils.getActiveCsSystemBiIp(csSystem);
										pushEntity.setServer(biIp != null ? biIp : "");
										
										pushEntity.setMethod(PushMethodEnum.getPushMethodById(csSystem.getTransportMethod()));
										newBuck.setPushEntity(pushEntity);
									}
									profile.getOutputBucketProfileEntities().add(newBuck);
								}
							} else if (CsConfigHelper.ProfileChangeStatus.delete.equals(status)) {
								Set<DmOutputBucketProfileEntity> profileBucketEnts = profile.getOutputBucketProfileEntities();
								for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : addBucketEnts) {
									Iterator<DmOutputBucketProfileEntity> it = profileBucketEnts.iterator();
									while (it.hasNext()) {
										DmOutputBucketProfileEntity dmProfOutBucketEnt = it.next();
										// Buckets are matched by folder name against the default
										// real-time profile's buckets.
										if (dmOutputBucketProfileEntity.getFolderName().equals(
												dmProfOutBucketEnt.getFolderName())) {
											DmProfilePushEntity push = dmProfOutBucketEnt.getPushEntity();
											if (push != null) {
												push.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
											}
											dmProfOutBucketEnt.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
										}
									}
								}
							}
						}
						// The profile is added once per map entry, so two entries put it on the
						// list twice before the single DM controller update.
						profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						profileCollection.add(profile);
					}
				}
			}
		} else {
			String msg = "Nothing to add to profile, Real Time types not defined";
			LogUtils.info(this.getClass(), msg);
		}
		if (!profileCollection.isEmpty()) {
			dmController.updateDmOutputProfileEntities(profileCollection, false, true, true);
		}
	}

	public void saveAndDistributeConfigurationByDmCollId(Integer dmCollId) throws ConfigurationException {
		// The configuration is sent again to every system linked to the DM collector. A system
		// listed twice gets two sends.
		Collection<Integer> csIdList = getCsSystemIdsByDmCollId(dmCollId);
		if (csIdList != null && !csIdList.isEmpty()) {
			Iterator<Integer> it = csIdList.iterator();
			while (it.hasNext()) {
				Integer csId = it.next();
				CsSystemEntity csSystem = getCsSystemById(csId);
				if (csSystem != null) {
					saveAndDistributeConfiguration(csSystem);
				}
			}
		}
	}

	public void updateDMProfilePush(Integer biCollId, String newIp, String oldIp) throws ConfigurationException {
		int csCount = findCsSystemCountByCollectorId(biCollId);
		if (csCount > 0) {
			CsSystemEntity csSys = findCsSystemByCollectorId(biCollId);
			if (csSys != null) {
				DmOutputProfileEntity dmOutputProfileEntity = manager.find(
						DmOutputProfileEntity.class, csSys.getDmOutputProfileId());
				Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = dmOutputProfileEntity
						.getOutputBucketProfileEntities();
				boolean isPushChanged = false;
				for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : outputBucketProfileEntities) {
					DmProfilePushEntity pushEnt = dmOutputBucketProfileEntity.getPushEntity();
					if (pushEnt != null && oldIp.equals(pushEnt.getServer())) {
						pushEnt.setServer(newIp);
						pushEnt.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						isPushChanged = true;
					}
				}
				if (isPushChanged) {
					dmOutputProfileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					Set<DmOutputProfileEntity> profileToUpdate = new HashSet<DmOutputProfileEntity>();
					profileToUpdate.add(dmOutputProfileEntity);
					dmController.updateDmOutputProfileEntities(profileToUpdate, false, true, true);
					
					LogUtils.info(this.getClass(), "Clear See system:["
							+ csSys.getName() + "] profile updated, BI IP changed from [" + oldIp + "] to ["
							+ newIp + "]");
				}
			}
		}
	}

	public Integer findCsSystemIdByCollectorId(Integer collectorId) throws ConfigurationException {
		Integer sysId=null;
		try {
			Query query = manager.createNamedQuery("CsSystem.findCsSystemIdByCollectorId");
			query.setParameter(1, collectorId);
			
			// Failures are logged and null is returned rather than thrown.
			sysId = EJBUtils.getSingleResult(query.getResultList(), Integer.class);
		} catch (Exception e) {
			String errMsg = "failed to findCsSystemIdByCollectorId:["+collectorId+"]"+", "+e.getMessage();
			LogUtils.error(this.getClass(), errMsg);
		}
		return sysId;
	}

	public Integer findCsSystemIdByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException {
		Integer sysId=null;
		try {
			Query query = manager.createNamedQuery("CsSystem.findCsSystemByDeviceIdInBiGroup");
			query.setParameter(1, deviceId);
			
			// Same behaviour as the collector lookup: failures are logged and null is returned.
			sysId = EJBUtils.getSingleResult(query.getResultList(), Integer.class);
		} catch (Exception e) {
			String errMsg = "failed to findCsSystemIdByDeviceIdInBiGroup:["+deviceId+"]"+", "+e.getMessage();
			LogUtils.error(this.getClass(), errMsg);
		}
		return sysId;
	}

	public void onRetentionTimeChange() throws ConfigurationException {
		LogUtils.debug(this.getClass(), "onRetentionTimeChange called.");
		if(findCsSystemCount()==0) {
			LogUtils.debug(this.getClass(), "onRetentionTimeChange: not defined ClearSee systems.");
			return;
		}
		// The configuration is sent again to every stored system, and the results are not checked.
		Collection<CsSystemEntity> syss = getCsSystems();
		for (CsSystemEntity csSystem : syss) {
			this.saveAndDistributeConfiguration(csSystem);
		}
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public List<CsEtlGroupEntity> getExternalDmsEnabledGroups() {
    	// REQUIRES_NEW runs this query in its own transaction with the caller's one suspended, so
    	// the caller's unsaved changes are not visible to it.
    	return manager.createNamedQuery("CsEtlGroup.getExternalDmsEnabled", CsEtlGroupEntity.class)
    			.getResultList();
    }

	public CsSystemEntity getCsSystemByProfileId(Integer dmOutputProfileId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery("CsSystem.getCsSystemEntityByProfileId");
            query.setParameter(1, dmOutputProfileId);
            // Returns the first matching system, or null when there is none.
            if (query.getResultList() != null && query.getResultList().size() > 0) {
                return (CsSystemEntity) query.getResultList().iterator().next();
            }
        } catch (Exception e) {
            String errMsg = "failed to getCsSystemByProfileId :["+dmOutputProfileId+"]"+", "+e.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce= new ConfigurationException(errMsg); 
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return null;
    }

    public Object[] getLightCsSystemByProfileId(Integer dmOutputProfileId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery("CsSystem.getLightCsSystemEntityByProfileId");
            query.setParameter(1, dmOutputProfileId);
            // Returns the first projected row as an Object array, or null.
            if (query.getResultList() != null && query.getResultList().size() > 0) {
                return (Object[]) query.getResultList().iterator().next();
            }
        } catch (Exception e) {
            String errMsg = "failed to getLightCsSystemByProfileId :["+dmOutputProfileId+"]"+", "+e.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce= new ConfigurationException(errMsg); 
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return null;
    }

    public void sendRadioAccessTypeFileToCsAndDm(String fileName) {
    	Collection<CsSystemEntity> csSystems = getCsSystems();
    	// With systems, each system's push also sends the file to the DMs, once per system.
    	// Without systems, the file goes to the DMs directly. The name must contain the radio
    	// access types file name, because otherwise the overload adds to the immutable singleton
    	// list.
    	if (CollectionUtils.isNotEmpty(csSystems)) {
    		csSystems.forEach(
    			cs -> saveAndDistributeDataSources(cs, Collections.singletonList(fileName), System.currentTimeMillis())
    		);
    	} else {
    		sendRadioAccessTypeToDm(Collections.singletonList(fileName));
    	}
    }

    private void sendRadioAccessTypeToDm(List<String> fileNames) {
    	try {
    		// The first listed path that contains the radio access types file name is synced to
    		// every DM from getDmListForSync. Failures are logged only.
    		List<Integer> dmIDs = dmConfigHelper.getDmListForSync();
    		fileNames.stream()
    			.filter(fileName -> fileName.contains(DmFileCatalogType.RADIO_ACCESS_TYPES.getFileName()))
    			.findFirst()
    			.ifPresent(fileName -> dmClient.syncFileCatalogs(dmIDs, fileName));
		} catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage());
		}
    }
}
