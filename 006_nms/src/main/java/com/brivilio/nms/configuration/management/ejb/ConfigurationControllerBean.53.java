package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookTrafficControlControllerInternal;
import com.brivilio.nms.configuration.management.cdc.CDCManager;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusFilter;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.ejb.WorkServerEntity;
import com.brivilio.nms.configuration.userawr.enumeration.UserAwarenessFileName;
import com.brivilio.nms.configuration.userawr.utils.UserAwarenessUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO.SourceUnitTypes;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SourceUnitData;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;

/**
 * Configuration Controller bean implementation.
 *
 */
@Stateless
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean  implements ConfigurationController, ConfigurationControllerInternal {
    /* ============= Fields section ========================================= */
    @EJB
    private FacebookTrafficControlControllerInternal facebookTrafficControlController;
    
    /* ============= Methods section ======================================== */

    private Map<String, Integer> getWSPHostCatalogs() {
        // Returns host catalog name to id for the three fixed subnet catalogs. Names not found are
        // simply absent from the map, so callers must check its size.
        HostCatalogHelper cch = new HostCatalogHelper();
        Collection<String> names = new ArrayList<String>();
        names.add("subnet 1.1.1.0");
        names.add("subnet 1.1.2.0");
        names.add("subnet 1.1.3.0");
        Collection<HostEntity> hosts = cch.getHostsCatalogByNames(names);
        Map<String, Integer> nameToId = new HashMap<String, Integer>();
        for (HostEntity host : hosts) {
            nameToId.put(host.getName(), host.getId());
        }
        return nameToId;
    }

    public boolean validateSSGExistence(String wspFilterIp, String secondWspFilterIp)
            throws Exception {
        DeviceHelper dh = new DeviceHelper();
        // Validation order is: at least one device of md type 8 exists, neither WSP filter address
        // is already registered as a type 16 work server, the "CS_SYSTEM" ClearSee system exists,
        // the "Steering" integrated service exists, and all three subnet host catalogs exist. The
        // first failed check throws; the method never returns false.
        Collection<DeviceTopologyDTO> devs = dh.getTopologyDevicesByMdType(8);
        if ((devs == null) || devs.isEmpty()) {
            String errMsg = "validateSSGExistence:  DM not found.";
            LogUtils.error(this.getClass(), errMsg);
            throw new Exception(errMsg);
        }
        // A null or empty WSP address skips its duplicate check, so either address may be omitted.
        if (wspFilterIp != null && !wspFilterIp.isEmpty()){
            WorkServerHelper wsh = new WorkServerHelper();
            Collection<WorkServerEntity> servers = wsh.getWorkServersByNetAddrAndType(wspFilterIp, 16);
            if ((servers != null) && !servers.isEmpty()) {
                String errMsg = "validateSSGExistence:  WSP(" + wspFilterIp + ") already exists";
                LogUtils.error(this.getClass(), errMsg);
                throw new Exception(errMsg);
            }
        }
        if (secondWspFilterIp != null && !secondWspFilterIp.isEmpty()){
            WorkServerHelper wsh = new WorkServerHelper();
            Collection<WorkServerEntity> servers = wsh.getWorkServersByNetAddrAndType(secondWspFilterIp, 16);
            if ((servers != null) && !servers.isEmpty()) {
                String errMsg = "validateSSGExistence:  WSP(" + secondWspFilterIp + ") already exists";
                LogUtils.error(this.getClass(), errMsg);
                throw new Exception(errMsg);
            }
        }
        // check cs config system
        CsConfigHelper csh = new CsConfigHelper();
        try {
            csh.getCsSystemByName("CS_SYSTEM");
        }
        catch (ConfigurationException e) {
            String errMsg = "validateSSGExistence:  ClearSee system not found.";
            LogUtils.error(this.getClass(), errMsg);
            throw new Exception(errMsg);
        }
        // check integrated service steering
        CocCatalogHelper cchp = new CocCatalogHelper();
        try {
            cchp.getVsIdByName("Steering");
        }
        catch (Exception e) {
            String errMsg = "validateSSGExistence:  \"Steering\" integrated service not found.";
            LogUtils.error(this.getClass(), errMsg);
            throw new Exception(errMsg);
        }
        HostCatalogHelper hch = new HostCatalogHelper();
        try {
            Map<String, Integer> hosts = getWSPHostCatalogs();
            if(null==hosts  || hosts.isEmpty()){
                String errMsg = "validateSSGExistence:  \"subnet ...\"" + " host catalogs not found 1.";
                LogUtils.error(this.getClass(), errMsg);
                throw new Exception(errMsg);
            }
            // getWSPHostCatalogs asks for exactly three named host catalogs, so any map size other
            // than 3 means at least one is missing. Duplicate names in the catalog would also
            // collapse in the map and change the count.
            if (hosts.size() != 3){
                String errMsg = "validateSSGExistence:  \"subnet ...\"" + " all host catalogs not found 2.";
                LogUtils.error(this.getClass(), errMsg);
                throw new Exception(errMsg);
            }
        }
        catch (Exception e) {
            String errMsg = "validateSSGExistence:  \"subnet ...\"" + " host catalog not found 3.";
            LogUtils.error(this.getClass(), errMsg);
            throw new Exception(errMsg);
        }
        return true;
    }

    private boolean validateActiveRedundancyPorts(Integer deviceId, Integer secondDeviceId) {
        DeviceHelper dh = new DeviceHelper();
        // The first device's interfaces come from findAllInterfacesByDeviceId but the second
        // device's from getDeviceInterface; both results go through the same check. Validation
        // stops at the first device that fails, so the second device is only queried if the first
        // passes.
        Collection<InterfaceDTO> ifcs = dh.findAllInterfacesByDeviceId(deviceId);
        boolean ret = validateNEInterfaces(ifcs);
        if (!ret) {
            return false;
        }
        LogUtils.debug(this.getClass(), "validateActiveRedundancyPorts for device id:[" + deviceId + "] succeed.");
        ifcs = dh.getDeviceInterface(secondDeviceId);
        ret = validateNEInterfaces(ifcs);
        if (!ret) {
            return false;
        } else {
            LogUtils.debug(this.getClass(), "validateActiveRedundancyPorts for device id:[" + secondDeviceId + "] succeed.");
            return true;
        }
    }

    private boolean validateNEInterfaces(Collection<InterfaceDTO> Ifcs) {

        // An empty collection passes, so a device with no interfaces is reported valid. A null
        // collection throws a NullPointerException.
        for (InterfaceDTO ifc : Ifcs) {
            // An interface fails validation only when all hold: its type is not exempted by
            // checkPort4Validation, its port id is not 29 to 32, and its usage is not 2. The first
            // failing interface ends the scan with false. equals is called on getPortId and
            // getUsage, so a null port id or usage throws instead of failing validation.
            if (checkPort4Validation(ifc.getType()) && !ifc.getPortId().equals(29) && !ifc.getPortId().equals(30) && !ifc.getPortId().equals(31) && !ifc.getPortId().equals(32) && (!ifc.getUsage().equals(2))) {
                LogUtils.debug(this.getClass(), "validateNEInterfaces non valid interface: " + ifc.toString());
                return false;
            }
        }
        return true;
    }

    // port functions 3 to 7 are exempt from the interface check
    private boolean checkPort4Validation(Integer portFunction) {
        boolean isTest = true;
        // Switching on an Integer unboxes it, so a null port function throws a
        // NullPointerException rather than taking the default branch.
        switch(portFunction){
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                isTest = false;
                break;
            default:
                isTest = true;
                break;
        }
        return isTest;
    }

    private void setActiveRedundanceMode(String deviceIp, String secondDeviceIp)
            throws ConfigurationException, SNMPManagerException, DeviceUnReachableException, ReportException {
        LogUtils.debug(this.getClass(), "setActiveRedundanceMode: ip1: " + deviceIp + " ip2: " + secondDeviceIp);
        SNMPHelper helper = new SNMPHelper();
        // The same single varbind, redundancy mode set to 4, is sent to both devices in turn. If
        // the first set request throws, the second device is never set, leaving the pair in
        // different modes.
        List varbindList = new ArrayList();
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.redundancyMode, new Integer32(4)));
        SNMPResponse r = helper.setRequest(deviceIp, varbindList);
        LogUtils.debug(this.getClass(), "Device ip: " + deviceIp + " setConfiguration: response is " + r);
        r = helper.setRequest(secondDeviceIp, varbindList);
        LogUtils.debug(this.getClass(), "Device ip: " + secondDeviceIp + " setConfiguration: response is " + r);
    }

    private Integer createWspVs(Integer deviceId, Integer secondDeviceId) {
        CocCatalogHelper cch = new CocCatalogHelper();
        return cch.createIntegratedServiceWSP(deviceId, secondDeviceId);

    }

    private Integer updateWspVs(Integer deviceId, Integer secondDeviceId, Integer wspIntServiceId) {
        CocCatalogHelper cch = new CocCatalogHelper();
        return cch.updateIntegratedServiceWSP(deviceId, secondDeviceId, wspIntServiceId);

    }

    /**
     * Builds the data mediation collector in memory only; nothing is saved here. Source units are
     * added in order: first NE, its WSP, second NE, second WSP, then the SMP group. The second WSP
     * is added only when a second device is given, even if its address is set.
     */
    private CollectorTopologyDTO createDm(String dmIp, DeviceTopologyDTO device, DeviceTopologyDTO secondDevice, TopologyUnitDTO smpGroup, String wspFilterIp, String secondWspFilterIp) {
        CollectorTopologyDTO dataMediation = new CollectorTopologyDTO();
        dataMediation.setUiName("DM_" + dmIp);
        dataMediation.setNetAddress(dmIp);
        dataMediation.setMdType(8);
        dataMediation.setType(3);
        dataMediation.setOperational(0);
        dataMediation.setCollectMode(5);
        List<SourceUnitData> sudl = new ArrayList<SourceUnitData>();
        sudl.add(getSourceUnitData(SourceUnitTypes.NE, device.getId()));
        
        if (wspFilterIp != null && !wspFilterIp.isEmpty()){
            sudl.add(getSourceUnitData(SourceUnitTypes.WSP, wspFilterIp));
        }
        if (secondDevice != null) {
            sudl.add(getSourceUnitData(SourceUnitTypes.NE, secondDevice.getId()));
            if (secondWspFilterIp != null && !secondWspFilterIp.isEmpty()){
                sudl.add(getSourceUnitData(SourceUnitTypes.WSP, secondWspFilterIp));
            }
        }
        if (smpGroup != null) {
            sudl.add(getSourceUnitData(SourceUnitTypes.SMP_GROUP, smpGroup.getCollectorUnit().getId()));
        }
        dataMediation.setSourceUnits(sudl);
        return dataMediation;
    }

    /**
     * Unlike createDm, this appends to the collector's current source units, marks each new one as
     * CHANGE_STATUS_NEW and saves through TopologyHelper. Existing entries are kept, and an NE or
     * WSP already present is appended again. The SMP group is never added here.
     */
    private void updateDm(CollectorTopologyDTO dataMediation, DeviceTopologyDTO device, DeviceTopologyDTO secondDevice, String wspFilterIp, String secondWspFilterIp) {
        List<SourceUnitData> sudl = new ArrayList<SourceUnitData>();

        SourceUnitData addSU = getSourceUnitData(SourceUnitTypes.NE, device.getId());
        addSU.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        sudl.add(addSU);
        
        if (wspFilterIp != null && !wspFilterIp.isEmpty()){
            addSU = getSourceUnitData(SourceUnitTypes.WSP, wspFilterIp);
            addSU.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            sudl.add(addSU);
        }
        if (secondDevice != null) {
            addSU = getSourceUnitData(SourceUnitTypes.NE, secondDevice.getId());
            addSU.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            sudl.add(addSU);
            if (secondWspFilterIp != null && !secondWspFilterIp.isEmpty()){
                addSU = getSourceUnitData(SourceUnitTypes.WSP, secondWspFilterIp);
                addSU.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                sudl.add(addSU);
            }
        }
        // getSourceUnits must return a modifiable, non-null list, because the new units are added
        // to it directly.
        List<SourceUnitData> sus = dataMediation.getSourceUnits();
        sus.addAll(sudl);
        dataMediation.setSourceUnits(sus);
        new TopologyHelper().modifyTopologyCollector(dataMediation);
    }

    private SourceUnitData getSourceUnitData(SourceUnitTypes type, Integer sourceUnitId) {
        return getSourceUnitData(new SourceUnitData(type,sourceUnitId));
    }

    private SourceUnitData getSourceUnitData(SourceUnitTypes type, String sourceUnitIp) {
        return getSourceUnitData(new SourceUnitData(type,sourceUnitIp));
    }

    /**
     * Every source unit created here uses HTTP as its transfer protocol.
     */
    private SourceUnitData getSourceUnitData(SourceUnitData su) {
        su.setProtocol(SourceUnitData.TransferProtocol.HTTP);
        return su;
    }

    @Override
    public void poll() throws Exception {
        facebookTrafficControlController.poll();
    }

    @Override
    public FacebookTrafficControlDTO getFacebookTrafficControlDTO() {
        // Every Facebook traffic-control method below only delegates to the injected internal
        // controller, so any state or persistence lives there, not in this stateless bean.
        FacebookTrafficControlDTO facebookTrafficControlDTO = facebookTrafficControlController.getFacebookTrafficControlDTO();
        return facebookTrafficControlDTO;
    }

    @Override
    public void updateFacebookTrafficControlDTO(FacebookTrafficControlDTO facebookTrafficControlDTO) {
        facebookTrafficControlController.updateFacebookTrafficControlDTO(facebookTrafficControlDTO);
    }

    @Override
    public FacebookRevisionConfigurationDTO getFacebookRevisionConfigurationDTO(String category) {
        return facebookTrafficControlController.getFacebookRevisionConfigurationDTO(category);
    }

    @Override
    public FacebookRevisionEntity updateDeployedFacebookRevisionEntity(FacebookRevisionEntity facebookRevision) throws IOException {
        return facebookTrafficControlController.updateDeployedFacebookRevisionEntity(facebookRevision);
    }

    @Override
    public void setFacebookPollingTimeInterval(Integer timeInterval) {
        facebookTrafficControlController.setTimeInterval(timeInterval);
    }

    @Override
    public Collection<NetUnitStatusDTO> getNetUnitInterfaceStatus(NetUnitStatusFilter netUnitStatusFilter) {
        Collection<NetUnitStatusDTO> netunitStatuses = CDCManager.getInstance().createNetunitStatusReport(netUnitStatusFilter);
        return netunitStatuses;
    }

    /**
     * All three uploads are parsed and validated before any file is written, so a bad file of any
     * kind throws NMSServerException and nothing is saved, distributed or recorded.
     */
    private void handleUserAwarenessFileUpload(EnterpriseMobileTopicDTO mtDTO) {
        String strDirName = UserAwarenessUtils.getUserAwarenessFolder().getPath();
        List<ParameterDTO> params = new ArrayList<ParameterDTO>();
        Integer fileStatus = EnterpriseMobileTopicDTO.USER_AWARENESS_FILE_NONE;
        // Each changed upload is read from its raw bytes as CSV; only the changed flags decide
        // which files get checked.
        if (mtDTO.isGroupSpMappingChanged()) {
            ByteArrayInputStream csvCellInfoInputStream = null;
            List<String[]> csvParserResult = null;
            try {
                csvCellInfoInputStream = new ByteArrayInputStream(mtDTO.getGroupSpMapping());
                csvParserResult = CSVUtils.parseToCollectionOfStringArr(csvCellInfoInputStream, null);
                UserAwarenessUtils.validateGroupMapping(csvParserResult, UserAwarenessFileName.GROUP_SP_MAPPING);
            } catch (Exception e) {
                String msg = "Problem reading input user awareness group to service plan mapping from Client. "
                        + e.getMessage();
                LogUtils.error(this.getClass(), msg);
                throw new NMSServerException(msg, e);
            }
        }
        if (mtDTO.isExcludeIpsChanged()) {
            ByteArrayInputStream csvCellInfoInputStream = null;
            List<String[]> csvParserResult = null;
            try {
                csvCellInfoInputStream = new ByteArrayInputStream(mtDTO.getExcludeIps());
                csvParserResult = CSVUtils.parseToCollectionOfStringArr(csvCellInfoInputStream, null);
                UserAwarenessUtils.validateExcludeIps(csvParserResult, UserAwarenessFileName.EXCLUDE_IPS);
            } catch (Exception e) {
                String msg = "Problem reading input user awareness exclude ips from Client. "
                        + e.getMessage();
                LogUtils.error(this.getClass(), msg);
                throw new NMSServerException(msg, e);
            }
        }
        if (mtDTO.isExcludeUsersChanged()) {
            ByteArrayInputStream csvCellInfoInputStream = null;
            List<String[]> csvParserResult = null;
            try {
                csvCellInfoInputStream = new ByteArrayInputStream(mtDTO.getExcludeUsers());
                csvParserResult = CSVUtils.parseToCollectionOfStringArr(csvCellInfoInputStream, null);
                UserAwarenessUtils.validateExcludeUsers(csvParserResult, UserAwarenessFileName.EXCLUDE_USERS);
            } catch (Exception e) {
                String msg = "Problem reading input user awareness exclude users from Client. "
                        + e.getMessage();
                LogUtils.error(this.getClass(), msg);
                throw new NMSServerException(msg, e);
            }
        }
        // validation is good if arrived here (no exception thrown)
        // now we can save files
        if (mtDTO.isGroupSpMappingChanged()) {
            ParameterDTO parameterDTO = null;
            String strFileName = strDirName + File.separator + UserAwarenessFileName.GROUP_SP_MAPPING.getFileName();
            saveFileToDisk(mtDTO.getGroupSpMapping(), strFileName, strDirName);
            fileStatus = EnterpriseMobileTopicDTO.USER_AWARENESS_FILE_SUCCESS;
            parameterDTO = getParameterDTO("USER_AWARENESS", "group_sp_mapping_file_status");
            parameterDTO.setIntVal(fileStatus);
            params.add(parameterDTO);
        }
        if (mtDTO.isExcludeIpsChanged()) {
            ParameterDTO parameterDTO = null;
            String strFileName = strDirName + File.separator + UserAwarenessFileName.EXCLUDE_IPS.getFileName();
            saveFileToDisk(mtDTO.getExcludeIps(), strFileName, strDirName);
            fileStatus = EnterpriseMobileTopicDTO.USER_AWARENESS_FILE_SUCCESS;
            parameterDTO = getParameterDTO("USER_AWARENESS", "exclude_ips_file_status");
            parameterDTO.setIntVal(fileStatus);
            params.add(parameterDTO);
        }

        if (mtDTO.isExcludeUsersChanged()) {
            ParameterDTO parameterDTO = null;
            String strFileName = strDirName + File.separator + UserAwarenessFileName.EXCLUDE_USERS.getFileName();
            saveFileToDisk(mtDTO.getExcludeUsers(), strFileName, strDirName);
            fileStatus = EnterpriseMobileTopicDTO.USER_AWARENESS_FILE_SUCCESS;
            parameterDTO = getParameterDTO("USER_AWARENESS", "exclude_users_file_status");
            parameterDTO.setIntVal(fileStatus);
            params.add(parameterDTO);
        }
        // The zip and distribution steps below run on every call, including for unchanged files,
        // using whatever bytes the DTO holds.
        byte[] groupSpMappingFile = mtDTO.getGroupSpMapping();
        // compress to zip file all excludes
        byte[] excludeUsersFile = compressFileAndSaveAndReturnZipBytes(mtDTO.getExcludeUsers(), strDirName + File.separator + UserAwarenessFileName.EXCLUDE_USERS_ZIPPED.getFileName());
        byte[] excludeIpsFile = compressFileAndSaveAndReturnZipBytes(mtDTO.getExcludeIps(), strDirName + File.separator + UserAwarenessFileName.EXCLUDE_IPS_ZIPPED.getFileName());

        // distribute to all active SMPs
        distributeUserAwarenessFiles(groupSpMappingFile, excludeUsersFile, excludeIpsFile);
        // store the new file statuses
        ParameterHelper.getInstance().modifyParameters(params);
    }
    
    /**
     * Sends the files to every SMP collector of md type 6 that is neither off nor unknown and that
     * supports user awareness. Each send runs as its own task on the shared MEDIATION_COMM pool,
     * so this method returns before any send is done.
     */
    private void distributeUserAwarenessFiles(byte[] groupSpMappingFile, byte[] excludeUsersFile, byte[] excludeIpsFile) {
        LogUtils.info(this.getClass(), "Start distribute user awareness file");
        String strFileName = UserAwarenessUtils.getUserAwarenessFolder().getPath();
        CollectorManagerHelper ch = new CollectorManagerHelper();
        Collection<Object[]> smps = ch.findCollectorsOperByMdType(6);
        ThreadPool pool = ThreadPoolFactory.getInstance().getPool("MEDIATION_COMM");
        DeviceHelper dh = new DeviceHelper();
        for (Object[] smp : smps) {
            // Each row is read as id at index 0 and operational state at index 1.
            Integer id = (Integer) smp[0];
            Integer opr = (Integer) smp[1];
            // The address is looked up before the state checks so skip messages can include it,
            // which means there is one lookup even for SMPs that are skipped.
            final String ip = dh.getDeviceNetAddrById(id);
            if (DTOConstants.OPERATION_OFF.equals(opr)
                    || DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
                LogUtils.debug(this.getClass(), "SMP with id:" + id + " and ip:" + ip + " is not in active state this time , net awarenes files will not be send.");
                continue;
            }
            
            if (UserAwarenessUtils.isSMPSupportUserAwareness(id) == false) {
                LogUtils.debug(this.getClass(), "SMP with id: " + id + " and ip: " + ip + " does not support user awareness, file will not be sent.");
                continue;
            }
            
            final Integer fId = id;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // A task does nothing when all three byte arrays are null. This is checked
                    // inside the task, so a task is still queued for each eligible SMP.
                    if (groupSpMappingFile != null || excludeUsersFile != null || excludeIpsFile != null) {
                        // The task reads dh and the array parameters from the enclosing method, so
                        // they must stay effectively final.
                        SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ip, dh.isEnforceSSLConnectionToDevice(fId));
                        smpConfigHandler.sendSMPUserAwareFiles(groupSpMappingFile, excludeUsersFile, excludeIpsFile, false);
                        LogUtils.debug(this.getClass(), "Sending User Awareness Files to SMP with id: " + fId + " and ip: " + ip);
                    }
                }
            };
            // A failure to queue one SMP's task is logged and the loop goes on to the rest. Errors
            // thrown inside a task are not caught here.
            try {
                pool.execute(task);
            } catch (Throwable t) {
                LogUtils.error(this.getClass(), "problem in method [handleUserAwarenessFileEvent] could not distribute data to SMP=" + ip + ". Due to: " + t.getMessage());
            }
        }
        LogUtils.info(this.getClass(), "Finished distribute file event");
    }
    
}
