package com.brivilio.nms.configuration.management.clearsee.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.enterprise.filetransfer.FTConnection;
import com.brivilio.nms.common.enterprise.filetransfer.FTConnectionConfig;
import com.brivilio.nms.common.enterprise.filetransfer.FTConnectionFactory;
import com.brivilio.nms.common.enterprise.filetransfer.FTProtocolType;
import com.brivilio.nms.common.enterprise.util.IOFileUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.cdc.CDCManager;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.netawr.ejb.NetAwarenessControllerInternal;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.ejb.WorkServerEntity;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;

/**
 * Implementation of {@link CsConfigurationControllerInternal}.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class CsConfigurationControllerBean implements CsConfigurationControllerInternal, CsConfigurationController {
    private static final CsDsFileNames[] list = { CsDsFileNames.servicePlans, CsDsFileNames.cellInfo,
            CsDsFileNames.sgsnIpList, CsDsFileNames.serviceDescription };
    @Resource(mappedName = "java:/AllotDS")
    private DataSource dataSource;

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    @EJB
    private DmConfigurationControllerInternal dmController;

    @EJB
    private NetAwarenessControllerInternal netAwarenessController;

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
            // The caller's list is modified here, so it must be mutable. The radio access type
            // file is matched by substring, so any entry whose name contains the catalog file name
            // counts as already present.
            fileNames.add(DmFileCatalogType.RADIO_ACCESS_TYPES.getPathToFile().toString());
        }

        if (fileNames.isEmpty()) {
            String msg = "No Data Sources for distribute to ClearSee system:[" + csSystem.getName() + "].";
            LogUtils.debug(this.getClass(), msg);
            return true;
        }

        long beg = System.currentTimeMillis();
        // The per-system subfolder is named after the system id and must exist before the archive
        // is written into it.
        CsUtils.getOrCreateClearSeeSubFolder(folderName);
        long end = System.currentTimeMillis();
        LogUtils.info(this.getClass(), "CS### Create Files CS system:[" + csSystem.getName() + "] took["
                + (end - beg) + "] ms");

        try {
            beg = System.currentTimeMillis();
            // The tar step gets its own timestamp suffix. IOException here ends the method with
            // false before any connection is attempted.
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
        // IPv6 addresses are wrapped in brackets before the SFTP connection is built. IPv4
        // addresses pass through unchanged.
        ip = NetAddr.encloseIpv6InBrackets(ip);
        String csFolder = ParameterHelper.getInstance()
                .getParameter("CLEARSEE_CONFIG", "NX_to_CS_files_path").getStrVal();
        String user = ParameterHelper.getInstance()
                .getParameter("CLEARSEE_CONFIG", "CS_SFTP_user").getStrVal();
        // The stored password parameter is encrypted and is decrypted just before the connection
        // config is built.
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
            // The remote name takes a fresh timestamp, read after tarring and connecting. It can
            // differ from the suffix passed to tarGzFiles above. The local archive keeps its fixed
            // name and only the copy on the ClearSee side is stamped.
            String timestamp = "_" + CsUtils.getTimestamp();
            String tarFileNameTS = "ExternalDataSource" + timestamp + ".tar.gz";
            String fileCsDestinationPath = csFolder + "/" + tarFileNameTS;
            connection.copyFile(fileTarNxFullPath, fileCsDestinationPath);
            LogUtils.info(this.getClass(), fileTarNxFullPath + " sent to:" + fileCsDestinationPath);

            // remove file at NX
            File csFile = new File(fileTarNxFullPath);
            // The local archive is removed only after copyFile returns. If the transfer throws,
            // the tar.gz stays under the NX folder and is overwritten on the next run, since its
            // local name never changes.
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
            // The connection is released on both success and failure. It stays null when
            // establishConnection itself throws, so there is nothing to destroy in that case.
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

        LicenseAdapter la = new AdminHelper().getNewLicense();

        // Without a license nothing is deleted or sent, and the method reports false.
        if (la == null) {
            LogUtils.debug(this.getClass(), "saveAndDistributeTacDataSources: NX license not defined");
            return false;
        }

        // The TAC flag is only logged. Deletion and distribution below run whether it is active or
        // not.
        boolean isTacActive = la.isActive(NMSAttrTypes.tacDeviceDB.getTypeId());
        LogUtils.debug(this.getClass(), "saveAndDistributeTacDataSources: New license TAC attribute is:[" + isTacActive + "]");

        // delete device_pp.csv file
        String folderNxPath = CsUtils.CLEAR_SEE_DIRECTORY + CsDsFileNames.devicesPP.getFolder() + File.separator;
        String fileName = CsDsFileNames.devicesPP.getName();
        // The deletion result is only logged; ret is replaced by the distribution result, which
        // alone decides the return value.
        ret = CsUtils.deleteFile(folderNxPath, fileName);
        LogUtils.debug(this.getClass(), "saveAndDistributeTacDataSources: device_pp.csv file deleted :[" + ret + "]");

        // Send device_pp.csv file to all systems
        ret = distributeToCsSystems(CsDsFileNames.devicesPP);
        LogUtils.debug(this.getClass(), "saveAndDistributeTacDataSources: device_pp.csv file distribution :[" + ret + "]");
        return ret;
    }

    /**
     * getReference returns a proxy without loading the row. The system found by id is attached and
     * the data source is flagged DISABLE before the merge.
     */
    private void setDataSourceDisable(final Integer scSystemId, final Integer dsId) {
        CsSystemEntity localSystem = manager.find(CsSystemEntity.class, scSystemId);
        CsDataSourcesEntity local = (CsDataSourcesEntity) manager.getReference(CsDataSourcesEntity.class, dsId);
        local.setCsSystemEntity(localSystem);
        local.setEnabled(CsDataSourcesEntity.DISABLE);
        manager.merge(local);
    }

    /**
     * A missing folder and a missing file both give false. The folder is checked first so a file
     * path is never built under an absent directory.
     */
    private boolean isFileExists(final String folder, final String filename) {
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

    /**
     * A new set of unsaved entities is built on each call, one per entry in list. Ids are left
     * null so persistence assigns them, and each is marked NEW so the update flow persists it.
     */
    public Collection<CsDataSourcesEntity> getNewInternalDataSources() {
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

    /**
     * Each link gets its back-reference set to the given group. Only links of type 1 contribute
     * ids. A null or empty link collection yields an empty set, never null.
     */
    private Collection<Integer> getDmCollIds(final CsEtlGroupEntity csEtlGroupEntity) {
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
        // The output profile id is always taken from the stored system, so an incoming value for
        // it is ignored.
        CsSystemEntity localSystem = manager.find(CsSystemEntity.class, csSystem.getId());
        csSystem.setDmOutputProfileId(localSystem.getDmOutputProfileId());
        DmOutputProfileEntity dmOutputProfileEntity = manager.find(DmOutputProfileEntity.class, localSystem.getDmOutputProfileId());

        // The smart data check runs before any entity change, so an unsupported BI device aborts
        // the update with nothing applied.
        if (csSystem.getSmartDataExportOnly()) {
            Integer biDevId = CsUtils.getBiDeviceId(csSystem);
            if(!DevicePropertyHelper.isPropertySupportedByDevice(Property.CSSystemSmartDataSupported, biDevId)) {
                throw new ConfigurationException("Smart data not supported for this version of Clear See.");
            }
        }

        Collection<Integer> dmColl2DelIds = new HashSet<>();
        Collection<Integer> dmColl2UpdIds = new HashSet<>();
        Collection<Integer> dmCollIds = null;
        Set<Integer> hsDmIds = new HashSet<>();

        if (csSystem.getCsEtlGroupsChanged()) {
            // The CS profile is updated before the groups are walked, using the profile of the
            // stored system.
            updateCSProfile(csSystem, dmOutputProfileEntity);
            Collection<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();

            for (Iterator<CsEtlGroupEntity> iterator = etlGroups.iterator(); iterator.hasNext();) {
                CsEtlGroupEntity csEtlGroupEntity = iterator.next();

                // New Entity
                if (DTOConstants.CHANGE_STATUS_NEW.equals(csEtlGroupEntity.getChangeStatus())) {
                    // process DM collectorIds
                    dmCollIds = getDmCollIds(csEtlGroupEntity);
                    dmColl2UpdIds.addAll(dmCollIds);
                    hsDmIds.addAll(dmCollIds);
                    // Used for etlgr-collector entity relations
                    setNewEtlGroupCollectors(csEtlGroupEntity);
                    csEtlGroupEntity.setId(null);
                    csEtlGroupEntity.setCsSystemEntity(localSystem);
                    csSystem.getEtlGroups().add(csEtlGroupEntity);
                    csEtlGroupEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(csEtlGroupEntity.getChangeStatus())) {
                    // For an updated group, the stored group's DM collectors go to the delete set
                    // and the incoming ones to the update set. hsDmIds collects both, so every DM
                    // touched gets its tokens refreshed.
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
                    // The group is dropped from the incoming collection first, so the later merge
                    // of csSystem does not bring it back. It is then removed from the stored
                    // system and deleted.
                    iterator.remove();

                    CsEtlGroupEntity local = manager.getReference(CsEtlGroupEntity.class, csEtlGroupEntity.getId());
                    dmCollIds = getDmCollIds(local);
                    // process DM collectorIds
                    dmColl2DelIds.addAll(dmCollIds);
                    hsDmIds.addAll(dmCollIds);

                    // External DMs are unrelated from the group before the stored group is
                    // removed.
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

                // Any group left without an owner is attached to the stored system so the merge
                // keeps the relation.
                if (csEtlGroupEntity.getCsSystemEntity() == null) {
                    csEtlGroupEntity.setCsSystemEntity(localSystem);
                }
            }
        } else {
            // ETL groups unchanged: take collectors from the stored groups
            Collection<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();

            // With no group changes, each incoming group gets the stored collectors so the merge
            // does not overwrite them with what the client sent.
            for (CsEtlGroupEntity csEtlGroupEntity : etlGroups) {
                csEtlGroupEntity.setCsSystemEntity(localSystem);
                CsEtlGroupEntity localEtlGr = manager.getReference(CsEtlGroupEntity.class, csEtlGroupEntity.getId());
                csEtlGroupEntity.setCsCollectorIds(localEtlGr.getCsCollectorIds());
            }
        }

        if (csSystem.getCsSnmpIpsChanged()) {
            Set<WorkServerEntity> set = csSystem.getSnmpIpEntities();

            for (Iterator<WorkServerEntity> iter = set.iterator(); iter.hasNext();) {
                WorkServerEntity wsEntity = iter.next();

                // New SNMP targets are persisted directly with fixed type and oper values and
                // owned by the stored system.
                if (DTOConstants.CHANGE_STATUS_NEW.equals(wsEntity.getChangeStatus())) {
                    wsEntity.setId(null);
                    wsEntity.setType(14);
                    wsEntity.setOper(2);
                    wsEntity.setCsSystemEntity(localSystem);

                    manager.persist(wsEntity);
                    wsEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(wsEntity.getChangeStatus())) {
                    // For an updated target only the network address is copied onto the stored
                    // row.
                    WorkServerEntity local = manager.getReference(WorkServerEntity.class, wsEntity.getId());
                    local.setNetAddress(wsEntity.getNetAddress());
                    manager.merge(local);

                    wsEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(wsEntity.getChangeStatus())) {
                    // A deleted target is removed from the incoming set first, then from the
                    // stored system, before the row is deleted.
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

        if (csSystem.getCsDataSourcesChanged()) {
            for (Iterator<CsDataSourcesEntity> iterator = dataSources.iterator(); iterator.hasNext();) {
                CsDataSourcesEntity dataSource = iterator.next();

                // New data sources are persisted with a cleared id. Updated ones are merged as
                // sent, and deleted ones are removed from the incoming collection before the
                // stored row goes.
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
            // With no data source changes, only the owner is reset, so the merge keeps the link to
            // this system.
            for (CsDataSourcesEntity ds : csSystem.getDataSourcesEntities()) {
                ds.setCsSystemEntity(localSystem);
            }
        }

        if (csSystem.getCsAggregationsChanged()) {
            Collection<CsAggregationEntity> aggregations = csSystem.getAggregationEntities();

            for (Iterator<CsAggregationEntity> iterator = aggregations.iterator(); iterator.hasNext();) {
                CsAggregationEntity csAggregationEntity = iterator.next();

                // Aggregations follow the same NEW, UPDATED and DELETED handling as data sources.
                // A DELETED one leaves the incoming collection before its row is removed.
                if (DTOConstants.CHANGE_STATUS_NEW.equals(csAggregationEntity.getChangeStatus())) {
                    csAggregationEntity.setId(null);
                    csAggregationEntity.setCsSystemEntity(localSystem);
                    manager.persist(csAggregationEntity);
                    csAggregationEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(csAggregationEntity.getChangeStatus())) {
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
            // Only aggregations without an owner are reattached here.
            for (CsAggregationEntity aggr : csSystem.getAggregationEntities()) {
                if (aggr.getCsSystemEntity() == null) {
                    aggr.setCsSystemEntity(localSystem);
                }
            }
        }

        // The profile is rewritten only for CS type profiles and only when the connection, the
        // name or the BI mode changed.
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
        // An updated time indication is merged directly. A new one only has its id cleared so the
        // merge of csSystem below creates it.
        if (tiEntity != null && csSystem.isTimeIndicationChanged()) { // timeIndication: new or updated
            if (DTOConstants.CHANGE_STATUS_UPDATED.equals(tiEntity.getChangeStatus())) {
                manager.merge(tiEntity);
            }
            
            if (DTOConstants.CHANGE_STATUS_NEW.equals(tiEntity.getChangeStatus())) {
                tiEntity.setId(null);
            }
        }
        
        // The system is merged after all child collections are settled, so removed children are
        // already gone from the incoming graph.
        manager.merge(csSystem);
        csSystem.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        // The license is sent to the system after the merge, on every update.
        distributeNxLicenseToScSystem(csSystem, false);

        boolean isSucceed = true;

        // Send files to CS
        if (dataSources != null && csSystem.getCsDataSourcesChanged()) {
            // A data source push failure is only logged and the update goes on. A configuration
            // push failure below throws instead.
            isSucceed = saveAndDistributeDataSources(csSystem, dataSources);

            if (!isSucceed) {
                String errMsg = "ClearSee system update problem, cannot push DataSource files."
                        + " Continue update ...";
                LogUtils.error(this.getClass(), errMsg);
            }
        }
        
        isSucceed = saveAndDistributeConfiguration(csSystem);

        if (!isSucceed) {
            String errMsg = "ClearSee system update failed, cannot push configuration";
            LogUtils.error(this.getClass(), errMsg);
            throw new ConfigurationException(errMsg);
        }

        // Update filters of the deleted and updated DM collectors
        updateFilters(csSystem.getId(), dmColl2DelIds, dmColl2UpdIds);
        updateDmTokens(hsDmIds);

        // The CDC manager is notified only in QoE mode.
        if (this.netAwarenessController.isQoe()) {
            CDCManager.getInstance().onCsSystemChange();
        }

        return csSystem;
    }
}
