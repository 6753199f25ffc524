package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.ConfigurationBusDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.client.EventBusMessagingHelper;
import com.brivilio.nms.configuration.device.client.HostAllowedHelper;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseAccountingTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseDMTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseDataMediationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileReportsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.websafe.client.WebSafeHelper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.apache.commons.collections.CollectionUtils;

/**
 * Stores enterprise topic settings through parameter, device, work server and WebSafe helpers.
 * Every method joins the caller's transaction or starts one.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private ParameterControllerInternal parameterController;

    @EJB
    private DeviceControllerInternal deviceController;

    /**
     * Read-modify-write: the device's current net settings are loaded and only the ipInterface
     * field is replaced with the mode before the whole DTO is saved back.
     */
    private void setDeviceMode(Integer deviceId, Integer mode) {
        final DeviceNetDTO dto = deviceController.findDeviceNetByDeviceId(deviceId);
        dto.setIpInterface(mode);
        deviceController.setDeviceNetDTO(deviceId, dto);
    }

    private void setDeviceRegistrationDTO(DeviceRegistrationDTO rDTO) {
        deviceController.setDeviceRegistrationDTO(rDTO);
    }

    private void setEnterpriseAccountingTopicDTO(EnterpriseAccountingTopicDTO enterpriseAccountingTopicDTO) throws ConfigurationException {
        boolean distributeSTC = false;
        if (enterpriseAccountingTopicDTO.isModeChanged()) {
            ParameterDTO paramModeDTO = getParameterDTO("Accounting", "mode");
            paramModeDTO.setIntVal(enterpriseAccountingTopicDTO.getMode());

            ParameterDTO paramDataSrcDTO = getParameterDTO("Accounting", "data_source");
            // data_source is always derived from the new mode and never taken from the DTO.
            // LEGACY_ACCOUNTING maps to NON_EXACT_DATA_CONV, and every other mode maps to
            // EXACT_DATA_VC.
            if (enterpriseAccountingTopicDTO.getMode().equals(EnterpriseAccountingTopicDTO.LEGACY_ACCOUNTING)) {
                paramDataSrcDTO.setIntVal(EnterpriseAccountingTopicDTO.NON_EXACT_DATA_CONV);
            } else {
                paramDataSrcDTO.setIntVal(EnterpriseAccountingTopicDTO.EXACT_DATA_VC);
            }
            // Mode and data_source are written together, so a mode change always rewrites
            // data_source as well.
            parameterController.modifyParameter(paramModeDTO);
            parameterController.modifyParameter(paramDataSrcDTO);
            distributeSTC = true;
        }

        if (enterpriseAccountingTopicDTO.isExportRootDirChanged()) {
            ParameterDTO paramDTO = getParameterDTO("Accounting", "export_root_dir");
            paramDTO.setStrVal(enterpriseAccountingTopicDTO.getExportRootDir());
            parameterController.modifyParameter(paramDTO);
        }

        if (enterpriseAccountingTopicDTO.isIntervalChanged()) {
            ParameterDTO paramDTO = getParameterDTO("Accounting", "interval");
            paramDTO.setIntVal(enterpriseAccountingTopicDTO.getInterval());
            parameterController.modifyParameter(paramDTO);
            distributeSTC = true;
        }

        if (enterpriseAccountingTopicDTO.isTimeToKeepFilesChanged()) {
            ParameterDTO paramDTO = getParameterDTO("Accounting", "time_to_keep_files");
            paramDTO.setIntVal(enterpriseAccountingTopicDTO.getTimeToKeepFiles());
            parameterController.modifyParameter(paramDTO);
        }

        // Only a change of mode or interval pushes the parameters to the STC. Export directory and
        // file retention changes are saved but not distributed. A failure to distribute is only
        // logged and does not undo the parameter writes above.
        if (distributeSTC) {
            CollectorManagerHelper helper = new CollectorManagerHelper();
            try {
                helper.stcParamsChanged(null, true);
            } catch (Exception e) {
                LogUtils.info(this.getClass(), "ERROR: Exception was thrown in setEnterpriseAccountingTopicDTO when trying to distribute params to STC", e);
            }
        }
    }

    private void setEnterpriseAddedServicesTopicDTO2DB(EnterpriseAddedServicesTopicDTO asTopic) throws ConfigurationException {
        ParameterHelper parameterHelper = ParameterHelper.getInstance();
        // Validation runs before any write. A rejected admin status, enforcement mode or traffic
        // service makes this method throw before it stores any WebSafe setting.
        validateWebsafeServiceSpecificConfiguration(asTopic);

        if(asTopic.isAdminStatusChanged()) {
            ParameterDTO parameterDTO = parameterHelper.getParameter("WebSafe", "admin_status");
            parameterDTO.setIntVal(asTopic.getAdminStatus());
            parameterHelper.modifyParameter(parameterDTO);
        }

        if(asTopic.isEnforcementModeChanged()) {
            ParameterDTO parameterDTO = parameterHelper.getParameter("WebSafe", "enforcement_mode");
            parameterDTO.setIntVal(asTopic.getEnforcementMode());
            parameterHelper.modifyParameter(parameterDTO);
        }

        if(asTopic.isTrafficServiceChanged()) {
            ParameterDTO parameterDTO = parameterHelper.getParameter("WebSafe", "traffic_service_local_id");
            parameterDTO.setIntVal(asTopic.getTrafficServiceLocalId());
            parameterHelper.modifyParameter(parameterDTO);
        }

        if(asTopic.isStatusChangeNotifyChanged()) {
            ParameterDTO parameterDTO = parameterHelper.getParameter("WebSafe", "US_status_change_en");
            // Maps the flag to 1 for TRUE and 0 for FALSE. The flag must be non-null whenever it
            // is marked as changed.
            Integer val = (asTopic.getIsStatusChangeNotify().equals(Boolean.TRUE) ? new Integer(1) : new Integer(0));
            parameterDTO.setIntVal(val);
            parameterHelper.modifyParameter(parameterDTO);
        }

        if(asTopic.isOperatorDirectoryChanged()) {
            ParameterDTO parameterDTO = parameterHelper.getParameter("WebSafe", "OPERATOR_DIRECTORY");
            parameterDTO.setStrVal(asTopic.getOperatorDirectory());
            parameterHelper.modifyParameter(parameterDTO);
        }

        if(asTopic.isOperatorSourcesChanged()) {
            // Operator sources, tracking rate, blacklist downloads and update timeout go through
            // WebSafeHelper rather than ParameterHelper. Each call creates its own helper
            // instance.
            WebSafeHelper wsh = new WebSafeHelper();
            wsh.setOperatorSources(asTopic.getOperatorSources());
        }

        if(asTopic.isUpdateServerTrackingRateChanged()) {
            WebSafeHelper wsh = new WebSafeHelper();
            wsh.setUpdateServerTrackingRate(asTopic.getUpdateServerTrackingRate());
        }

        if(asTopic.isUpdateServerBlacklistDownloadsChanged()) {
            WebSafeHelper wsh = new WebSafeHelper();
            wsh.setBlacklistDownloads(asTopic.getUpdateServerBlacklistDownloads());
        }

        if(asTopic.isUrlMonitoringOpModeChanged()) {
            ParameterDTO parameterDTO = parameterHelper.getParameter("URLMonitoring", "URL_MON_OPERATION_MODE");
            parameterDTO.setIntVal(asTopic.getUrlMonitoringOpMode());
            parameterHelper.modifyParameter(parameterDTO);
        }

        if(asTopic.isUpdateTimeoutEnableChanged()) {
            ParameterDTO parameterDTO = parameterHelper.getParameter("WebSafe", "update_timeout_enable");
            parameterDTO.setIntVal(asTopic.getUpdateTimeoutEnable());
            parameterHelper.modifyParameter(parameterDTO);
        }

        if(asTopic.isUpdateTimeoutChanged()) {
            WebSafeHelper wsh = new WebSafeHelper();
            wsh.setUpdateTimeout(asTopic.getUpdateTimeout());
        }
    }

    private void validateWebsafeServiceSpecificConfiguration(EnterpriseAddedServicesTopicDTO asTopic) throws ConfigurationException {
        // A changed admin status must be non-null and equal either ADMIN_STATUS_ENABLE or
        // ADMIN_STATUS_DISABLE. Unlike enforcement mode, it has no null guard.
        if (asTopic.isAdminStatusChanged() &&
                                asTopic.getAdminStatus().intValue() != EnterpriseAddedServicesTopicDTO.ADMIN_STATUS_ENABLE &&
                                    asTopic.getAdminStatus().intValue() != EnterpriseAddedServicesTopicDTO.ADMIN_STATUS_DISABLE) {
            String msg = "Admin Status value " + asTopic.getAdminStatus() + " is not valid. Must be one of: " +
                            EnterpriseAddedServicesTopicDTO.ADMIN_STATUS_ENABLE + ", " +
                                EnterpriseAddedServicesTopicDTO.ADMIN_STATUS_DISABLE;
            LogUtils.error(this.getClass(), msg);
            throw new ConfigurationException(msg);
        }

        // A null enforcement mode passes validation and is then written as is by the setter.
        if (asTopic.isEnforcementModeChanged() && asTopic.getEnforcementMode() != null &&
                                asTopic.getEnforcementMode().intValue() != EnterpriseAddedServicesTopicDTO.ENFORCEMENT_MODE_POLICY_BASED &&
                                    asTopic.getEnforcementMode().intValue() != EnterpriseAddedServicesTopicDTO.ENFORCEMENT_MODE_GLOBAL) {
            String msg = "Enforcement Mode value " + asTopic.getEnforcementMode() + " is not valid. Must be one of: " +
                                EnterpriseAddedServicesTopicDTO.ENFORCEMENT_MODE_POLICY_BASED+ ", " +
                                    EnterpriseAddedServicesTopicDTO.ENFORCEMENT_MODE_GLOBAL;
            LogUtils.error(this.getClass(), msg);
            throw new ConfigurationException(msg);
        }

        // A changed traffic service id must match element [1] of some WebSafe entry in the CoC
        // catalog. A null id skips this lookup.
        if (asTopic.isTrafficServiceChanged() && asTopic.getTrafficServiceLocalId() != null) {
            CocCatalogHelper cocHelper = new CocCatalogHelper();
            Collection<Object[]> websafeEntriesList = cocHelper.getCocCatalogEntriesByServerType(CocEntity.COC_SERVICE_TYPE_WEBSAFE);
            Object[] currentWebsafeService = websafeEntriesList.stream()
                    .filter(arr -> {
                        Integer localId = (Integer) arr[1];
                        return localId.equals(asTopic.getTrafficServiceLocalId());
                    }).findFirst().orElse(null);
            if (currentWebsafeService == null) {
                String msg = "Websafe service with local Id " + asTopic.getTrafficServiceLocalId() + " doesn't exist";
                LogUtils.error(this.getClass(), msg);
                throw new ConfigurationException(msg);
            }
        }
    }

    private void setEnterpriseDataMediationTopicDTO(EnterpriseDataMediationTopicDTO enterpriseDataMediationTopicDTO) throws ConfigurationException {
        DmConfigHelper helper = new DmConfigHelper();
        helper.setEnterpriseDataMediationTopicDTO2DB(enterpriseDataMediationTopicDTO);
    }

    private void setEnterpriseDMTopicDTO(EnterpriseDMTopicDTO enterpriseDMTopicDTO) throws ConfigurationException {
        DmConfigHelper helper = new DmConfigHelper();
        helper.setEnterpriseDMTopic(enterpriseDMTopicDTO);
    }

    private void setEnterpriseMobileReportsTopicDTO2DB(EnterpriseMobileReportsTopicDTO eTopicDto) {
        // update WorkServerDTO list
        WorkServerHelper helper = new WorkServerHelper();
        // Every server in the list is dispatched by change status. Entries of the wrong type are
        // skipped with a debug log, and UNTOUCHED entries are skipped silently.
        if (eTopicDto.isSgsnListChanged()) {
            Collection sgsnList = eTopicDto.getSgsnList();
            for (Object obj : sgsnList) {
                WorkServerDTO wsDto = (WorkServerDTO) obj;
                if (!wsDto.getType().equals(EnterpriseMobileReportsTopicDTO.SGSN_WORK_SERVER_TYPE)) {
                    LogUtils.debug(this.getClass(), "Wrong type:[" + wsDto.getType() + "] for SGSN: [" + wsDto.toString() + "], ignored.");
                    continue;
                }
                if (wsDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)) {
                    continue;
                }
                if (wsDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    // The SGSN path passes true to the helper on delete, add and update, whereas
                    // the SMTP path calls the overloads without it.
                    helper.deleteWorkServer(wsDto.getId(), true);
                    continue;
                }
                if (wsDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    helper.addWorkServer(wsDto, true);
                    continue;
                }
                if (wsDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                    helper.updateWorkServer(wsDto, true);
                }
            }
            // Notify of the work server change
            CsConfigHelper csConfigHelper = new CsConfigHelper();
            // The work server change notification is sent once after the loop, even if every entry
            // was skipped.
            csConfigHelper.onWorkServerChange();
        }
        // update params
        ParameterDTO param = null;
        // Each export setting is read, changed and written back independently. Only flags marked
        // as changed are touched, and the same param variable is reused for each.
        ParameterHelper paramHelper = ParameterHelper.getInstance();
        if (eTopicDto.isSdrExportIndicatorChanged()) {
            param = paramHelper.getParameter("STATISTICS_EXPORT", "sdrExportIndicator");
            param.setIntVal(eTopicDto.getSdrExportIndicator());
            paramHelper.modifyParameter(param);
        }
        if (eTopicDto.isConversationExportIndicatorChanged()) {
            param = paramHelper.getParameter("STATISTICS_EXPORT", "conversationExportIndicator");
            param.setIntVal(eTopicDto.getConversationExportIndicator());
            paramHelper.modifyParameter(param);
        }
        if (eTopicDto.isSessionUsageExportIndicatiorChanged()) {
            param = paramHelper.getParameter("STATISTICS_EXPORT", "sessionUsageExportIndicator");
            param.setIntVal(eTopicDto.getSessionUsageExportIndicator());
            paramHelper.modifyParameter(param);
        }
        if (eTopicDto.isVcStatisticExportIndicatorChanged()) {
            param = paramHelper.getParameter("STATISTICS_EXPORT", "vcStatisticExportIndicator");
            param.setIntVal(eTopicDto.getVcStatisticExportIndicator());
            paramHelper.modifyParameter(param);
        }
        if (eTopicDto.isTargetFileHostIpChanged()) {
            param = paramHelper.getParameter("STATISTICS_EXPORT", "targetFileHostIp");
            param.setStrVal(eTopicDto.getTargetFileHostIp());
            paramHelper.modifyParameter(param);
        }
    }

    private void setEnterpriseServersTopicDTO(EnterpriseServersTopicDTO enterpriseServersTopicDTO)
            throws ConfigurationException {

        WorkServerHelper wsHelper = new WorkServerHelper();
        Map<Integer, Collection<WorkServerDTO>> addUpdateSmtpWorkServersMap = null;
        // Adds and updates run before the primary change and before deletions, and the returned
        // map is kept for the messages sent at the end.
        if (enterpriseServersTopicDTO.isSmtpWorkServerDTOListChanged()) {
            addUpdateSmtpWorkServersMap = addUpdateSmtpWorkServers(enterpriseServersTopicDTO, wsHelper);
        }
        if (enterpriseServersTopicDTO.isSmtpPrimaryWorkServerDTOChanged()) {
            // A null primary means delete. It uses the same type and sequence values that the
            // lookup below uses.
            if (enterpriseServersTopicDTO.getSmtpPrimaryWorkServerDTO() != null) {
                validateSmtpServerValues(enterpriseServersTopicDTO.getSmtpPrimaryWorkServerDTO());
                wsHelper.addUpdateWorkServerForDevice(
                        null,
                        enterpriseServersTopicDTO.getSmtpPrimaryWorkServerDTO(),
                        new Integer(1));
            } else {
                // delete Primary
                wsHelper.deleteServerFromDevice(null, new Integer(7), new Integer(1));
            }
        }
        // Deletions run whether or not the SMTP list is marked as changed. They run after adds,
        // updates and the primary change, so the SMTP list must be non-null.
        Collection<WorkServerDTO> deletedSMTPWorkServersList = deleteSmtpWorkServers(enterpriseServersTopicDTO, wsHelper);

        // update AllowedHost and SyslogServer DTOs
        if (enterpriseServersTopicDTO.isAllowedHostDTOListChanged()) {
            HostAllowedHelper ahh = new HostAllowedHelper();
            ahh.updateAllowedHosts(enterpriseServersTopicDTO.getAllowedHostDTOList());
        }
        if (enterpriseServersTopicDTO.isSyslogServerDTOChanged()) {
            wsHelper.updateSyslogServers(enterpriseServersTopicDTO.getSyslogServerDTOList());
        }
        // The topic DTO's list is replaced by the result of modifyRemoteNxs, so callers reading
        // the DTO afterwards see the modified entities.
        if (enterpriseServersTopicDTO.isRemoteNxEntityListChanged()) {
            Collection<RemoteNxEntity> remoteNxEntityList = modifyRemoteNxs(enterpriseServersTopicDTO.getRemoteNxEntityList());
            // Store the modified entities back on the topic DTO
            enterpriseServersTopicDTO.setRemoteNxEntityList(remoteNxEntityList);
        }
        // Messages are sent before the transaction completes
        if (enterpriseServersTopicDTO.isSmtpPrimaryWorkServerDTOChanged() || enterpriseServersTopicDTO.isSmtpWorkServerDTOListChanged()) {
            // The primary is read back only after all adds, updates, deletes and the primary
            // change. Every message therefore carries the primary as it stands after this call.
            WorkServerDTO primarySMTPServer = wsHelper.getServerForDeviceByTypeAndSeqOrder(
                    new Integer(7),
                    null,
                    new Integer(1));
            // A null or empty map means no SMTP adds or updates were made, so no CREATE or UPDATE
            // message is sent. Deletions are still handled below.
            if(addUpdateSmtpWorkServersMap != null && addUpdateSmtpWorkServersMap.size() >  0) {
                // Send Create message to topic
                Collection<WorkServerDTO> list = addUpdateSmtpWorkServersMap.get(DTOConstants.CHANGE_STATUS_NEW);
                EnterpriseServersTopicDTO dto;
                // Each action is sent as a separate message, and only when it has at least one
                // server. With 2 new and 0 updated servers, only the CREATE message goes out.
                if(CollectionUtils.isNotEmpty(list)) {
                    dto = new EnterpriseServersTopicDTO();
                    dto.setSmtpPrimaryWorkServerDTO(primarySMTPServer);
                    dto.setSmtpWorkServerDTOList(list);
                    EventBusMessagingHelper.getInstance().sendMessage(new ConfigurationBusDTO(dto, Action.CREATE));
                }
                // Send Update message to topic
                list = addUpdateSmtpWorkServersMap.get(DTOConstants.CHANGE_STATUS_UPDATED);
                if(CollectionUtils.isNotEmpty(list)) {
                    dto = new EnterpriseServersTopicDTO();
                    dto.setSmtpPrimaryWorkServerDTO(primarySMTPServer);
                    dto.setSmtpWorkServerDTOList(list);
                    EventBusMessagingHelper.getInstance().sendMessage(new ConfigurationBusDTO(dto, Action.UPDATE));
                }

            }
            // Deleted servers are announced only inside the SMTP-changed block above. A deletion
            // made while neither SMTP flag is set produces no DELETE message.
            if(CollectionUtils.isNotEmpty(deletedSMTPWorkServersList)) {
                // Send Delete message to topic
                EnterpriseServersTopicDTO dto = new EnterpriseServersTopicDTO();
                dto.setSmtpPrimaryWorkServerDTO(primarySMTPServer);
                dto.setSmtpWorkServerDTOList(deletedSMTPWorkServersList);
                EventBusMessagingHelper.getInstance().sendMessage(new ConfigurationBusDTO(dto, Action.DELETE));
            }
        }
    }

    private Collection<WorkServerDTO> deleteSmtpWorkServers(
            EnterpriseServersTopicDTO enterpriseServersTopicDTO, WorkServerHelper wsHelper) {
        // Collects only DELETED entries, each removed before it is added, so the returned list
        // matches what was deleted. The list is empty when nothing is marked.
        Collection<WorkServerDTO> list = new ArrayList<WorkServerDTO>(enterpriseServersTopicDTO.getSmtpWorkServerDTOList().size());
        for (Object smtpWorkServer : enterpriseServersTopicDTO.getSmtpWorkServerDTOList()) {
            WorkServerDTO smtpWorkServerDTO = (WorkServerDTO) smtpWorkServer;
            if (smtpWorkServerDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                wsHelper.deleteWorkServer(smtpWorkServerDTO.getId());
                list.add(smtpWorkServerDTO);
            }
        }
        return list;
    }

    private Map<Integer, Collection<WorkServerDTO>> addUpdateSmtpWorkServers(EnterpriseServersTopicDTO enterpriseServersTopicDTO, WorkServerHelper wsHelper) {
        Map<Integer,Collection<WorkServerDTO>> map = new HashMap<Integer, Collection<WorkServerDTO>>();
        for (Object smtpWorkServer : enterpriseServersTopicDTO.getSmtpWorkServerDTOList()) {
            WorkServerDTO smtpWorkServerDTO = (WorkServerDTO) smtpWorkServer;
            // The bucket is looked up by the server's own change status. It is created lazily, so
            // the map holds a key only for statuses that actually occurred.
            Collection<WorkServerDTO> list = map.get(smtpWorkServerDTO.getChangeStatus());
            if (smtpWorkServerDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                // Each server is validated just before it is written. If a later server fails
                // validation, the earlier ones in the loop have already been written.
                validateServerExistence(smtpWorkServerDTO, enterpriseServersTopicDTO.getSmtpWorkServerDTOList());
                validateSmtpServerValues(smtpWorkServerDTO);
                wsHelper.updateWorkServer(smtpWorkServerDTO);
                if(list == null) {
                    list = new ArrayList<WorkServerDTO>(enterpriseServersTopicDTO.getSmtpWorkServerDTOList().size());
                    map.put(DTOConstants.CHANGE_STATUS_UPDATED,list);
                }
                list.add(smtpWorkServerDTO);
            } else if (smtpWorkServerDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                validateServerExistence(smtpWorkServerDTO, enterpriseServersTopicDTO.getSmtpWorkServerDTOList());
                validateSmtpServerValues(smtpWorkServerDTO);
                if(list == null) {
                    list = new ArrayList<WorkServerDTO>(enterpriseServersTopicDTO.getSmtpWorkServerDTOList().size());
                    map.put(DTOConstants.CHANGE_STATUS_NEW,list);
                }
                // The bucket holds the DTO returned by addWorkServer, not the input. The CREATE
                // message therefore carries the helper's result.
                list.add(wsHelper.addWorkServer(smtpWorkServerDTO));
            }
        }
        return map;
    }
}
