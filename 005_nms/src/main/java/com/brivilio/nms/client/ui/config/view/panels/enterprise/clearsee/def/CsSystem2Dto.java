/*
 * Converts a client-side CsSystemDef into a CsSystemEntity graph, with one private converter for
 * each nested part: ETL groups, time indication, data sources, SNMP addresses and aggregation
 * buckets. Each converter copies fields, sends a null id for items whose state reports new, and
 * maps the item's CsState to a DTOConstants change status through csState2changeStatus.
 * csSystem2Dto runs a converter on every element of each non-null list and collects the results
 * into HashSets. Any Throwable during the conversion is logged and makes the result null, so
 * callers must check for null. The data source converter may also read uploaded file bytes through
 * CsSystemMgr.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsAggregationEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDataSourcesEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsTimeIndicationEntity;
import com.brivilio.nms.configuration.servers.ejb.WorkServerEntity;

import java.util.HashSet;
import java.util.Set;

public class CsSystem2Dto {

    public CsSystem2Dto() {
    }

    /**
     * Either a fully built entity or null is returned, never a partial one, because the catch
     * covers all Throwables. These include a null selected BI, a null ETL list inside a group, and
     * an unknown state thrown by csState2changeStatus.
     */
    public static CsSystemEntity csSystem2Dto(CsSystemDef systemDef) {
        try {
            CsSystemEntity systemEntity = new CsSystemEntity();
            // A new system sends no id even if the def holds one. Every converter below follows
            // the same rule for its own items.
            systemEntity.setId(systemDef.getState().isNew() ? null : systemDef.getSystemId());
            systemEntity.setName(systemDef.getSystemName());
            systemEntity.setDmOutputProfileId(systemDef.getDmOutputProfileId());
            systemEntity.setDmOutputProfileName(systemDef.getDmOutputProfileName());
            // isBiGroup is read as a field, not through a getter. Only one of the BI group id or
            // the BI collector id is set, and the other keeps the entity's default.
            if (systemDef.isBiGroup) {
                systemEntity.setBiGroupId(systemDef.getSelectedBiGroup().getId());
            } else {
                systemEntity.setBiCollId(systemDef.getSelectedBi().getCollectorId());
            }
            systemEntity.setWspDeploymentMode(systemDef.getWspDeploymentMode());
            systemEntity.setSmartDataExportOnly(systemDef.isSmartDataExportOnly());
            // A null list leaves the entity's set untouched, while an empty list gives an empty
            // set. Elements that the entity type's equals treats as equal collapse into one set
            // entry.
            if (systemDef.getCsEtlGroupArr() != null) {
                Set<CsEtlGroupEntity> etlGroupsSet = new HashSet<CsEtlGroupEntity>();
                for (int i = 0; i < systemDef.getCsEtlGroupArr().size(); i++) {
                    etlGroupsSet.add(etlDef2EtlDto(systemDef.getCsEtlGroupArr().get(i)));
                }
                systemEntity.setEtlGroups(etlGroupsSet);
            }
            systemEntity.setMaxPendingFiles(systemDef.getMaxPendingFiles());
            systemEntity.setTransportMethod(systemDef.getTransportMethod());
            systemEntity.setUserName(systemDef.getSftpUserName());
            systemEntity.setPassword(systemDef.getSftpPassword());
            systemEntity.setReportMode(systemDef.getReportMode());
            // The time indication is set to null explicitly when the def has no time
            // configuration.
            systemEntity.setTimeIndication(systemDef.getCsTimeConfDef() == null ? null : timeConfDef2timeDto(systemDef.getCsTimeConfDef()));
            if (systemDef.getCsDataSourceArr() != null) {
                Set<CsDataSourcesEntity> dataSourcesSet = new HashSet<CsDataSourcesEntity>();
                for (int i = 0; i < systemDef.getCsDataSourceArr().size(); i++) {
                    dataSourcesSet.add(dataSourceDef2dataSourceDto(systemDef.getCsDataSourceArr().get(i)));
                }
                systemEntity.setDataSourcesEntities(dataSourcesSet);
            }
            if (systemDef.getCsSnmpArr() != null) {
                Set<WorkServerEntity> snmpSet = new HashSet<WorkServerEntity>();
                for (int i = 0; i < systemDef.getCsSnmpArr().size(); i++) {
                    snmpSet.add(snmpDef2snmpDto(systemDef.getCsSnmpArr().get(i)));
                }
                systemEntity.setSnmpIpEntities(snmpSet);
            }
            if (systemDef.getCsAggrArr() != null) {
                Set<CsAggregationEntity> aggrSet = new HashSet<CsAggregationEntity>();
                for (int i = 0; i < systemDef.getCsAggrArr().size(); i++) {
                    aggrSet.add(aggrDef2AggrDto(systemDef.getCsAggrArr().get(i)));
                }
                systemEntity.setAggregationEntities(aggrSet);
            }
            // The section-level changed flags are copied as they are. They are separate from the
            // per-item change statuses that each converter sets.
            systemEntity.setChangeStatus(csState2changeStatus(systemDef.getState()));
            systemEntity.setCsEtlGroupsChanged(systemDef.isCsEtlGroupsChanged());
            systemEntity.setTimeIndicationChanged(systemDef.isTimeconfChanged());
            systemEntity.setCsAggregationsChanged(systemDef.isCsAggregationsChanged());
            systemEntity.setCsDataSourcesChanged(systemDef.isCsDataSourcesChanged());
            systemEntity.setCsSnmpIpsChanged(systemDef.isCsSnmpIpsChanged());
            systemEntity.setConnectionPropertiesChanged(systemDef.isConnectionPropertiesChanged());
            systemEntity.setLocation(systemDef.getLocation());

            return systemEntity;
        } catch (Throwable t) {
            LogUtils.error(CsSystem2Dto.class, "Error when trying to translate CsSystemDef to CsSystemEntitiy", t);
            return null;
        }
    }

    /**
     * DELETED maps to deleted; NEW and NEW_DIRTY both map to new; DIRTY maps to updated; CLEAN
     * maps to untouched. Any other value throws a RuntimeException, and a null state throws
     * NullPointerException from the equals call. Either one ends up in csSystem2Dto's catch and
     * nulls the whole result.
     */
    private static Integer csState2changeStatus(CsState state) {
        if (state.equals(CsState.DELETED)) {
            return DTOConstants.CHANGE_STATUS_DELETED;
        } else if (state.equals(CsState.NEW) || state.equals(CsState.NEW_DIRTY)) {
            return DTOConstants.CHANGE_STATUS_NEW;
        } else if (state.equals(CsState.DIRTY)) {
            return DTOConstants.CHANGE_STATUS_UPDATED;
        } else if (state.equals(CsState.CLEAN)) {
            return DTOConstants.CHANGE_STATUS_UNTOUCHED;
        } else {
            throw new RuntimeException("Unlegitimate state when trying to translate to dto change-status; " + state);
        }
    }

    /**
     * Entries from getCsDwArr and getDmArr go into one collector set, tagged type 0 and type 1
     * respectively. Neither list is null-checked here.
     */
    private static CsEtlGroupEntity etlDef2EtlDto(CsEtlGroupDef etlDef) {
        CsEtlGroupEntity etlEntity = new CsEtlGroupEntity();
        etlEntity.setId(etlDef.getState().isNew() ? null : etlDef.getEtlGroupId());
        etlEntity.setName(etlDef.getEtlGroupName());
        HashSet<CsEtlGroup2CollectorEntity> csCollectors = new HashSet<CsEtlGroup2CollectorEntity>();
        for (int i = 0; i < etlDef.getCsDwArr().size(); i++) {
            CsEtlGroup2CollectorEntity colDTO = new CsEtlGroup2CollectorEntity();
            Collector col = etlDef.getCsDwArr().get(i);
            colDTO.setCollectorId(col.getCollectorId());
            colDTO.setType(0);
            csCollectors.add(colDTO);
        }
        for (int i = 0; i < etlDef.getDmArr().size(); i++) {
            CsEtlGroup2CollectorEntity colDTO = new CsEtlGroup2CollectorEntity();
            CsEtlDmDef dmDef = etlDef.getDmArr().get(i);
            Collector col = dmDef.getDmColl();
            colDTO.setCollectorId(col.getCollectorId());
            colDTO.setType(1);
            // Only type 1 entries get a collection mode, which is the enable or disable
            // DmCollectionMode id chosen by isEnableDataCollection.
            colDTO.setEnableCollection(dmDef.isEnableDataCollection() ? CollectorDTO.DmCollectionMode.CollectorEnableCollection.getId() : CollectorDTO.DmCollectionMode.CollectorDisableCollection.getId());
            csCollectors.add(colDTO);
        }
        etlEntity.setCsCollectorIds(csCollectors);
        etlEntity.setExternalDmsEnabled(etlDef.isExternalDMsEnabled());
        etlEntity.setChangeStatus(csState2changeStatus(etlDef.getState()));
        // The toggle-changed flag is forced to true for a new group and taken from the def for an
        // updated group. For deleted or untouched groups it is left at the entity's default. For
        // example, a CLEAN group maps to untouched, so neither branch runs.
        if (DTOConstants.CHANGE_STATUS_NEW.equals(etlEntity.getChangeStatus())) {
            etlEntity.setExternalDmsToggleChanged(true);
        } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(etlEntity.getChangeStatus())) {
            etlEntity.setExternalDmsToggleChanged(etlDef.isExternalDMsEnabledChanged());
        }
        return etlEntity;
    }

    /**
     * The time configuration is a straight field copy plus id and change status, with no
     * validation of the day or hour values.
     */
    private static CsTimeIndicationEntity timeConfDef2timeDto(CsTimeConfDef timeDef) {
        CsTimeIndicationEntity timeEntity = new CsTimeIndicationEntity();
        timeEntity.setId(timeDef.getState().isNew() ? null : timeDef.getId());
        timeEntity.setWeekendDays(timeDef.getWeekendDays());
        timeEntity.setWeekendActDate(timeDef.getWeekendActDate());
        timeEntity.setBusyHoursWeekDays(timeDef.getBH_WeekDays());
        timeEntity.setBusyHoursWeekend(timeDef.getBH_Weekend());
        timeEntity.setBusyHoursActDate(timeDef.getBH_hours_ActDate());
        timeEntity.setWorkHours(timeDef.getWH_hours());
        timeEntity.setWorkHoursActDate(timeDef.getWH_hours_ActDate());
        timeEntity.setChangeStatus(csState2changeStatus(timeDef.getState()));
        return timeEntity;
    }

    /**
     * The enabled value from the def can later be overridden by the upload branch below.
     */
    private static CsDataSourcesEntity dataSourceDef2dataSourceDto(CsDataSourceDef dsDef) {
        CsDataSourcesEntity dsEntity = new CsDataSourcesEntity();
        dsEntity.setId(dsDef.getState().isNew() ? null : dsDef.getId());
        dsEntity.setName(dsDef.getName());
        dsEntity.setDescription(dsDef.getDescription());
        dsEntity.setType(dsDef.getType());
        dsEntity.setEnabled(dsDef.isEnabled() ? CsDataSourcesEntity.ENABLE : CsDataSourcesEntity.DISABLE);
        dsEntity.setSourcePath(dsDef.getServerSourcePath());
        dsEntity.setChangeStatus(csState2changeStatus(dsDef.getState()));
        // With a non-empty upload path, the file bytes replace the content, lastUpload becomes the
        // current UTC time, and the source is forced to enabled. A failure here is logged and
        // swallowed, so the entity is still returned. If reading the file throws, the content,
        // timestamp and forced enable are all skipped, and enabled stays as the def gave it.
        String pathStr = dsDef.getUploadPath();
        if (pathStr != null && !pathStr.equals("")) {
            try {
                byte[] fileData = CsSystemMgr.getUploadedFileData(pathStr);
                dsEntity.setFileContent(fileData);
                dsEntity.setLastUpload(TimeUtil.getInstance().createUTCTimestampForUTCLong(TimeUtil.getInstance().getCorrectUtcCurrentTime()));
                dsEntity.setEnabled(CsDataSourcesEntity.ENABLE);
            } catch (Throwable t) {
                LogUtils.error(CsSystem2Dto.class, "Error when trying to upload following file: " + pathStr, t);
            }
        } else {
            // Without an upload, -1 marks no previous upload and leaves lastUpload unset. Any
            // other stored long is converted with createUTCTimestampForUTCLong.
            if (dsDef.getLastUpload() != -1L) {
                dsEntity.setLastUpload(TimeUtil.getInstance().createUTCTimestampForUTCLong(dsDef.getLastUpload()));
            }
        }
        return dsEntity;
    }

    /**
     * Only the id, address and change status come from the def. The type 14 and oper 2 values are
     * fixed for every SNMP entry.
     */
    private static WorkServerEntity snmpDef2snmpDto(CsSnmpDef snmpDef) {
        WorkServerEntity snmpEntity = new WorkServerEntity();
        snmpEntity.setId(snmpDef.getState().isNew() ? null : snmpDef.getId());
        snmpEntity.setNetAddress(snmpDef.getIpStr());
        snmpEntity.setType(14);
        snmpEntity.setOper(2);
        snmpEntity.setChangeStatus(csState2changeStatus(snmpDef.getState()));
        return snmpEntity;
    }

    /**
     * Retention and delay are each copied as a value together with its min, max and default. No
     * range check is done here, so a value outside min and max passes through unchanged.
     */
    private static CsAggregationEntity aggrDef2AggrDto(CsAggrBucketDef aggrDef) {
        CsAggregationEntity aggrEntity = new CsAggregationEntity();
        aggrEntity.setId(aggrDef.getState().isNew() ? null : aggrDef.getId());
        aggrEntity.setName(aggrDef.getName());
        aggrEntity.setRetention(aggrDef.getRetention());
        aggrEntity.setRetentionMin(aggrDef.getRetentionMin());
        aggrEntity.setRetentionMax(aggrDef.getRetentionMax());
        aggrEntity.setRetentionDef(aggrDef.getRetentionDef());
        aggrEntity.setDelay(aggrDef.getDelay());
        aggrEntity.setDelayMin(aggrDef.getDelayMin());
        aggrEntity.setDelayMax(aggrDef.getDelayMax());
        aggrEntity.setDelayDef(aggrDef.getDelayDef());
        aggrEntity.setChangeStatus(csState2changeStatus(aggrDef.getState()));
        return aggrEntity;
    }

}
