package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVParserResult;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.util.DmCatalogType;
import com.brivilio.nms.configuration.management.dto.AllSmpsCellDistributor;
import com.brivilio.nms.configuration.management.dto.CmtsChannelDistributerToSMP;
import com.brivilio.nms.configuration.management.dto.CmtsChannelInfoDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.ConfigurationUtils;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetAwareUnitDto;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.netawr.common.service.NetAwarenessSchedulerEJBService;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;
import com.brivilio.nms.configuration.netawr.ejb.CmtsControllerInternal;
import com.brivilio.nms.configuration.netawr.ejb.NetAwarenessControllerInternal;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.sms.netawarness.client.NetAwarenessRuleHelper;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.TopologyCollectorDTOManager;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import com.brivilio.nms.topology.util.NxToSmfConverter;
import com.brivilio.nms.topology.util.smfdto.SmfTable;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcessHandler;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.apache.commons.lang.math.NumberUtils;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private TopologyControllerInternal topologyController;
    @EJB
    private CmtsControllerInternal cmtsController;
    @EJB
    private NetAwarenessControllerInternal netAwarenessController;
    
    private void setEnterpriseNetAwarnessTopicDTO(EnterpriseNetAwarnessTopicDTO enterpriseNetAwarnessTopicDTO) {
        ParameterHelper parameterHelper = ParameterHelper.getInstance();
        DevicePropertyHelper dph = new DevicePropertyHelper();
        ParameterDTO parameterDTO;

        //keep current value, if changed, we need special handling
        ParameterDTO paramDTO = parameterHelper.getParameter("Network Awareness", "Working_mode");
        Integer prevWorkingMode = paramDTO.getIntVal();


        if (enterpriseNetAwarnessTopicDTO.isAutolearnChanged()) {
            parameterDTO = parameterHelper.getParameter("Network Awareness", "Enable learning");
            parameterDTO.setIntVal(enterpriseNetAwarnessTopicDTO.isAutolearn() ? 1 : 0);
            parameterHelper.modifyParameter(parameterDTO);

        }

        if (enterpriseNetAwarnessTopicDTO.isDynamicBWupdateModeDistributedChanged()) {
            parameterDTO = parameterHelper.getParameter("Network Awareness", "Dynamic_BW_Update_mode");
            parameterDTO.setIntVal(enterpriseNetAwarnessTopicDTO.isDynamicBWupdateModeDistributed() ? 1 : 0);
            parameterHelper.modifyParameter(parameterDTO);

        }

        if (enterpriseNetAwarnessTopicDTO.isMonitoringResolutionChanged()) {
            parameterDTO = parameterHelper.getParameter("Network Awareness", "Monitoring_resolution");
            parameterDTO.setIntVal(enterpriseNetAwarnessTopicDTO.getMonitoringResolution());
            parameterHelper.modifyParameter(parameterDTO);

        }
        if (enterpriseNetAwarnessTopicDTO.isCongestionOnTimeSpanChanged()) {
            parameterDTO = parameterHelper.getParameter("Network Awareness", "Congestion_On_time");
            parameterDTO.setIntVal(enterpriseNetAwarnessTopicDTO.getCongestionOnTimeSpan());
            parameterHelper.modifyParameter(parameterDTO);
        }
        if (enterpriseNetAwarnessTopicDTO.isCongestionOffTimeSpanChanged()) {
            parameterDTO = parameterHelper.getParameter("Network Awareness", "Congestion_Off_time");
            parameterDTO.setIntVal(enterpriseNetAwarnessTopicDTO.getCongestionOffTimeSpan());
            parameterHelper.modifyParameter(parameterDTO);

        }

        // The new working mode is set before the CMTS block, which tests the requested mode from
        // the DTO rather than the stored value.
        if (enterpriseNetAwarnessTopicDTO.isNetAwarenessWorkingModeChanged()) {
            NetAwarenessHelper nah = new NetAwarenessHelper();
            nah.setWorkingMode(enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode());
        }

        if (enterpriseNetAwarnessTopicDTO.isMonitoringIntervalChanged()) {
            parameterDTO = parameterHelper.getParameter("Network Awareness", "Monitoring_interval");
            parameterDTO.setIntVal(enterpriseNetAwarnessTopicDTO.getMonitoringInterval());
            parameterHelper.modifyParameter(parameterDTO);

        }


        // CMTS parameters, rules and channel info are handled only when the requested working mode
        // is CMTS.
        if (EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_CMTC.equals(enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode())) {

            Collection<SmfTable> smfParameters = new ArrayList<>();

            //The working mode was changed to CMTS:
            //sync all parameters here to be sure they are in the system and in the SMFs
            boolean syncCmtsParams = false;
            // A switch into CMTS mode forces every CMTS parameter and the rules to be pushed, even
            // when their own changed flags are false, so system values and SMFs start out
            // consistent.
            if (enterpriseNetAwarnessTopicDTO.isNetAwarenessWorkingModeChanged()) {
                syncCmtsParams = true;
            }

            if (syncCmtsParams || enterpriseNetAwarnessTopicDTO.isCmtsChannelUpdateIntervalChanged()) {
                parameterDTO = getNxIntParam(parameterHelper, "Network Awareness", "CMTS_channel_interval", enterpriseNetAwarnessTopicDTO.getCmtsChannelUpdateInterval());
                parameterHelper.modifyParameter(parameterDTO);
                smfParameters.add(getSmfIntParam("CMTS", "Usage_Update_Interval",enterpriseNetAwarnessTopicDTO.getCmtsChannelUpdateInterval()));
            }
            if (syncCmtsParams || enterpriseNetAwarnessTopicDTO.isCmtsInterfaceUpdateIntervalChanged()) {
                parameterDTO = getNxIntParam(parameterHelper, "Network Awareness", "CMTS_interface_interval", enterpriseNetAwarnessTopicDTO.getCmtsInterfaceUpdateInterval());
                parameterHelper.modifyParameter(parameterDTO);
                smfParameters.add(getSmfIntParam("CMTS", "Inventory_Update_Interval",enterpriseNetAwarnessTopicDTO.getCmtsInterfaceUpdateInterval()));
            }
            if (syncCmtsParams || enterpriseNetAwarnessTopicDTO.isCmtsInterfaceClearanceIntervalChanged()) {
                parameterDTO = getNxIntParam(parameterHelper, "Network Awareness", "CMTS_clearance_interval", enterpriseNetAwarnessTopicDTO.getCmtsInterfaceClearanceInterval());
                parameterHelper.modifyParameter(parameterDTO);
                smfParameters.add(getSmfIntParam("CMTS", "Clearance_Interval",enterpriseNetAwarnessTopicDTO.getCmtsInterfaceClearanceInterval()));
            }
            if (syncCmtsParams || enterpriseNetAwarnessTopicDTO.isCmtsCongestionThresholdChanged()) {
                parameterDTO = getNxIntParam(parameterHelper, "Network Awareness", "CMTS_congestion_on_threshold", enterpriseNetAwarnessTopicDTO.getCmtsCongestionThreshold());
                parameterHelper.modifyParameter(parameterDTO);
                smfParameters.add(getSmfIntParam("CMTS", "Congestion_Threshold",enterpriseNetAwarnessTopicDTO.getCmtsCongestionThreshold()));
            }
            if (syncCmtsParams || enterpriseNetAwarnessTopicDTO.isCmtsClearanceThresholdChanged()) {
                parameterDTO = getNxIntParam(parameterHelper, "Network Awareness", "CMTS_congestion_off_threshold", enterpriseNetAwarnessTopicDTO.getCmtsClearanceThreshold());
                parameterHelper.modifyParameter(parameterDTO);
                smfParameters.add(getSmfIntParam("CMTS", "Clearance_Threshold",enterpriseNetAwarnessTopicDTO.getCmtsClearanceThreshold()));
            }
            if (syncCmtsParams || enterpriseNetAwarnessTopicDTO.isCmtsDefaultEnforcementActionChanged()) {
                parameterDTO = getNxIntParam(parameterHelper, "Network Awareness", "CMTS_Default_Enforcement_Action", enterpriseNetAwarnessTopicDTO.getCmtsDefaultEnforcementAction());
                parameterHelper.modifyParameter(parameterDTO);
                smfParameters.add(getSmfIntParam("CMTS", "Default_Enforcement_Action",enterpriseNetAwarnessTopicDTO.getCmtsDefaultEnforcementAction()));
            }

            // Parameter tables are sent to the SMPs in one batch, and only when at least one CMTS
            // parameter was written.
            if (!smfParameters.isEmpty()) {
                syncSmpsWithParams(smfParameters);
            }

            TopologyHelper topologyHelper = new TopologyHelper();

            // The SMF id list is fetched once and reused for both the rules push and the
            // channel-info distribution.
            Collection<Integer> smfIds = topologyHelper.getTopologySMFsEntriesAndOper(1);

            if (syncCmtsParams || enterpriseNetAwarnessTopicDTO.isCmtsRulesChanged()) {
                Collection<CmtsRuleEntity> cmtsRules = enterpriseNetAwarnessTopicDTO.getCmtsRules();
                //update the cmts rules persistent storage
                cmtsRules = cmtsController.updateCmtsRules(cmtsRules);

                //get map of service plan id and its corresponding host group id
                ServicePlanHelper spHelper = new ServicePlanHelper();
                Map<Integer, Integer> spToHgMap = spHelper.getServicePlanToHostGroupMap();

                //update the required SMPs with the new rules
                if (smfIds != null && !smfIds.isEmpty()) {
                    DeviceHelper dh = new DeviceHelper();
                    for (Integer smfId : smfIds) {
                        // Only SMPs that report the CMTS-support capability receive rules; the
                        // others are skipped with a debug log.
                        ProductCapabilityDTO pcDto = dph.getProperty(smfId, Property.smpCmtsSupport);
                        if (pcDto != null){
                            SMPConfigHandler smpConfigHandler = new SMPConfigHandler(dh.getDeviceNetAddrById(smfId),dh.isEnforceSSLConnectionToDevice(smfId));
                            smpConfigHandler.setCmtsRules(cmtsRules, spToHgMap);
                        } else {
                            LogUtils.debug(this.getClass(), "SMP with device id: " + smfId + " doesn't support CMTS, Therefore cmts data will not send");
                        }
                    }
                }
            }

            if (enterpriseNetAwarnessTopicDTO.isCmtsInfoFileChanged() && enterpriseNetAwarnessTopicDTO.getCmtsInfoFile() != null) {
                //save the file to *.csv file
                byte[] cmtsInfoFile = enterpriseNetAwarnessTopicDTO.getCmtsInfoFile();
                // The channel-info file is saved to disk before parsing, so a file that fails to
                // parse is still kept, and the parse error is returned to the client.
                saveCmtsInfoFileToDisk(cmtsInfoFile);
                //parse the file to collection of java objects
                ByteArrayInputStream csvCmtsInfoInputStream = new ByteArrayInputStream(cmtsInfoFile);
                CSVParserResult<CmtsChannelInfoDTO> csvParserResult = null;
                try {
                    csvParserResult = CSVUtils.parseToDto(csvCmtsInfoInputStream, CmtsChannelInfoDTO.class, null);
                } catch (Exception e) {
                    LogUtils.error(this.getClass(), "Problem reading input cmts info data from Client", e);
                    throw new NMSServerException("Problem reading input cmts info data from Client", e);
                }
                if (smfIds != null && !smfIds.isEmpty()) {
                    // The latch starts at one count per SMF. A task that cannot be submitted is
                    // counted down here, so await does not wait on it; each distributor is
                    // expected to count down when it finishes.
                    CountDownLatch doneSignal = new CountDownLatch(smfIds.size());
                    ThreadPool pool = ThreadPoolFactory.getInstance().getPool("common");

                    //Send complete list of cmts channel info to all required SMFs
                    for (Integer smfId : smfIds) {
                        CmtsChannelDistributerToSMP cmtsChannelDistributer = new CmtsChannelDistributerToSMP(smfId, csvParserResult.getDtos(), doneSignal);
                        try {
                            pool.execute(cmtsChannelDistributer);
                        } catch (Throwable e) {
                            LogUtils.error(this.getClass(), "Cannot execute CmtsChannelDistributerToSMP [net address=" + new DeviceHelper().getDeviceNetAddrById(smfId) + "] in pool", e);
                            doneSignal.countDown();
                        }
                    }
                    try {
                        // This blocks the calling transaction until every submitted distributor
                        // counts down; there is no timeout. An interruption or other error is
                        // logged, and the method goes on while distribution may still be running.
                        doneSignal.await();
                        LogUtils.info(this.getClass(), "Done distributing Cmts channel info to all SMPs");
                    } catch (Throwable e) {
                        LogUtils.error(this.getClass(), "Error at CountDownLatch, cmts channel info distribution may still be in proccess at the SMPs", e);
                    }
                }

            }

        }




        // Scheduling is adjusted when the working mode or the monitoring interval changed, since
        // both affect the schedule.
        if (enterpriseNetAwarnessTopicDTO.isNetAwarenessWorkingModeChanged()
                || enterpriseNetAwarnessTopicDTO.isMonitoringIntervalChanged()) {
           NetAwarenessSchedulerEJBService netAwarenessService = new NetAwarenessSchedulerEJBService();
           netAwarenessService.adjustScheduling();
        }

        if (enterpriseNetAwarnessTopicDTO.isNetAwarnessRulesChanged()) {
            Collection<NetAwarenessRuleEntity> netAwarnessRules = enterpriseNetAwarnessTopicDTO.getNetAwarnessRules();
            if (netAwarnessRules != null){
                NetAwarenessRuleHelper naHelper = new NetAwarenessRuleHelper();
                //update rule table
                for (NetAwarenessRuleEntity netAwarnessRuleDTO : netAwarnessRules) {
                    // A rule without an id is new and is created; a rule with an id is deleted
                    // when its administrator value is 3 and modified otherwise.
                    if (netAwarnessRuleDTO.getId() == null){
                        naHelper.createNetAwarnessRuleDTO(netAwarnessRuleDTO);
                    } else {
                        //administrator state 3 marks the rule for deletion
                        if (netAwarnessRuleDTO.getAdministrator().intValue() == 3) {
                            naHelper.deleteNetAwarnessRule(netAwarnessRuleDTO.getId());
                        } else {
                            naHelper.modifyNetAwarnessRule(netAwarnessRuleDTO);
                        }
                    }
                }

                //update the smps
                Collection<Object[]> smfCollectorTopologyDTOs =
                        topologyController.getLightTopologySMFsEntries();

                if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty()) {
                    NxToSmfConverter nxToSmfConverter = new NxToSmfConverter();
                    // The whole rule table is rebuilt from storage and pushed to every SMF in the
                    // light topology, so the devices get the final state after all the creates,
                    // updates and deletes above.
                    SmfTableProcess smfTableProcess = nxToSmfConverter.getNetAwarnessRulesSmfTableProcess();
                    if (smfTableProcess != null) {
                        DeviceHelper deviceHelper = new DeviceHelper();
                        Collection<SmfProcessHandler> smfProcessHandlers = new ArrayList<>();
                        for (Object[] smp : smfCollectorTopologyDTOs) {
                            // The first element of each light topology entry is the device id.
                            Integer deviceId = (Integer) smp[0];
                            SmfProcessHandler smfProcessHandler = new SmfProcessHandler(
                                    deviceHelper.getDeviceNetAddrById(deviceId), smfTableProcess);
                            smfProcessHandlers.add(smfProcessHandler);
                        }
                        TopologyCollectorDTOManager.distributeProcessesToSMP(smfProcessHandlers, false);
                    }
                }
            }
        }


        if (enterpriseNetAwarnessTopicDTO.isCellInfoFileChanged() && enterpriseNetAwarnessTopicDTO.getCellInfoFile() != null) {
            //parse the file to collection of string.
            LogUtils.info(this.getClass(), "NetAwareness upload cell file start");

            byte[] cellInfoFile = enterpriseNetAwarnessTopicDTO.getCellInfoFile();
            ByteArrayInputStream csvCellInfoInputStream = new ByteArrayInputStream(cellInfoFile);
            List<String[]> csvParserResult = new ArrayList<>();
            try {
                csvParserResult = CSVUtils.parseToCollectionOfStringArr(csvCellInfoInputStream, null);
            } catch (Exception e) {
                LogUtils.error(this.getClass(), "Problem reading input cell info data from Client", e);
                throw new NMSServerException("Problem reading input cell info data from Client", e);
            }

            // Fallback ids for cell groups whose hashed id collides start at 2 and count up one
            // per collision; a fallback can itself equal a later group's hash, and then that later
            // group falls back too.
            int lastUsedId = 2;

            List<NetAwareUnitDto> listNtAwDtos = new ArrayList<>();
            HashMap<Integer, Boolean> idMap = new HashMap<>();
            Set<String> labelValidation = new HashSet<>();
            Set<String> GroupAndUnitValidation = new HashSet<>();
            int index = 0;
            for (String[] result : csvParserResult) {
                index++;
                // Rows with a column count other than 13 are skipped and only logged, so a partly
                // bad file still loads its good rows; index counts every row, so the logged line
                // number matches the row's position in the parsed file.
                if (result.length != 13) {
                    LogUtils.error(CSVUtils.class, "Error at line " + index + ", CSV Format error, line must have 13 elements ");
                    continue;
                }
                // These checks only test that the text is numeric; the later Integer.valueOf also
                // rejects decimals, exponents and values beyond int range, and that failure is not
                // caught here.
                if (!NumberUtils.isNumber(result[3]) || !NumberUtils.isNumber(result[4])) {
                    LogUtils.error(CSVUtils.class, "Error at line " + index + ", CapacityIn and CapacityOut must be a number");
                    continue;
                }
                if (!NumberUtils.isNumber(result[5]) || !NumberUtils.isNumber(result[6])) {
                    LogUtils.error(CSVUtils.class, "Error at line " + index + ", InCongestionRate and OutCongestionsRate must be a number");
                    continue;
                }
                if (!NumberUtils.isNumber(result[7]) || !NumberUtils.isNumber(result[8])) {
                    LogUtils.error(CSVUtils.class, "Error at line " + index + ", InCongestionClearRate and OutCongestionClearRate must be a number");
                    continue;
                }
                if (!NumberUtils.isNumber(result[9])) {
                    LogUtils.error(CSVUtils.class, "Error at line " + index + ", Action must be a number");
                    continue;
                }
                // Labels are compared trimmed and upper-cased, so "cell1" and " CELL1" count as
                // duplicates and the first row wins.
                String label = result[0].trim().toUpperCase();
                // Group and unit are joined with a comma so the pair is unique as a whole; the
                // same group with a different unit is accepted.
                String groupAndUnit = result[1].trim() + ',' + result[2].trim();
                if (labelValidation.contains(label)) {
                    LogUtils.error(CSVUtils.class, "Error at line " + index + ", Lable already exist");
                    continue;
                }
                if (GroupAndUnitValidation.contains(groupAndUnit)) {
                    LogUtils.error(CSVUtils.class, "Error at line " + index + ", Group and unit already exist");
                    continue;
                }
                NetAwareUnitDto netAwareUnitDto = new NetAwareUnitDto();
                netAwareUnitDto.setLabel(label);
                netAwareUnitDto.setGroupID(result[1].trim());
                netAwareUnitDto.setUnitID(result[2].trim());
                netAwareUnitDto.setCapacityIn(Integer.valueOf(result[3]));
                netAwareUnitDto.setCapacityOut(Integer.valueOf(result[4]));
                netAwareUnitDto.setInCongestionRate(Integer.valueOf(result[5]));
                netAwareUnitDto.setOutCongestionsRate(Integer.valueOf(result[6]));
                netAwareUnitDto.setInCongestionClearRate(Integer.valueOf(result[7]));
                netAwareUnitDto.setOutCongestionClearRate(Integer.valueOf(result[8]));
                netAwareUnitDto.setAction(Integer.valueOf(result[9]));
                netAwareUnitDto.setZone(result[10].trim());
                netAwareUnitDto.setRegion(result[11].trim());
                netAwareUnitDto.setCity(result[12].trim());


                //add data for check
                labelValidation.add(label);
                GroupAndUnitValidation.add(groupAndUnit);


                
                // A cell's id is the hash code of its trimmed group id, so two rows with the same
                // group but different units both hash to the same value and the second one takes
                // the next fallback id.
                int id = netAwareUnitDto.getGroupID().hashCode();
                if (idMap.get(id) != null) { //we have hash duplicate generate a different id for the rule
                    id = lastUsedId++;
                    netAwareUnitDto.setId(id);
                    // The logged index is the value after the increment, so it is one more than
                    // the id just assigned; for example, the first collision gets id 2 and logs 3.
                    LogUtils.debug(this.getClass(), "Duplicate group:[" + netAwareUnitDto.getGroupID() + "] used last index:[" + lastUsedId + "]");
                } else {
                    netAwareUnitDto.setId(id);
                }
                idMap.put(id, Boolean.TRUE);
                
                validateCellUnit(netAwareUnitDto);
                listNtAwDtos.add(netAwareUnitDto);


            }
            


            // The default unit from the NetAwareness controller is always added after the parsed
            // rows, so the saved list is never empty, even when every row was skipped.
            listNtAwDtos.add(netAwarenessController.getDefaultNetAwareUnitDto());
            // The validation structures and parsed rows are released before the long-running save
            // and distribution steps.
            idMap = null;
            labelValidation = null;
            GroupAndUnitValidation = null;
            csvParserResult = null;

            //save the file to disk and to the database
            String strPathName = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY;
            String strFileName = "cell_info_14_5_10.csv";
            // The path is wrapped in single quotes with surrounding spaces because it goes
            // straight into the database load call.
            String fullPath = " '" + strPathName + strFileName + "' ";
            // The full list is written to the database-load file first and loaded from fullPath,
            // and only then is the "smp_" copy written and compressed for the devices. The value
            // passed as the last argument differs between the two writes.
            saveCellFileToDisk(listNtAwDtos, strFileName, strPathName, false);
            netAwarenessController.saveAllCellToDbLoad(fullPath);
            saveCellFileToDisk(listNtAwDtos, "smp_" + strFileName, strPathName, true);
            String pathToZippedFile = compressSMPFileToZipAndSaveToDisc();
            CatalogsHelper catalogsHelper = new CatalogsHelper();
            // The cell-info catalog counter is bumped and the data-mediation catalogs are synced
            // only after the file is in the database.
            catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_CELL_INFO_CATALOG);

            DmConfigHelper dmHelper = new DmConfigHelper();
            dmHelper.syncDmCatalogs(new DmCatalogType[]{DmCatalogType.NET_AWARENESS});

            //send the file to all smps (NetAwareness)
            Collection<Object[]> smfCollectorTopologyDTOs =
                    topologyController.getLightTopologySMFsEntries();
            if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty()) {
                ThreadPool pool = ThreadPoolFactory.getInstance().getPool("common");
                Collection<Integer> deviceList = smfCollectorTopologyDTOs.stream().mapToInt(smfEntry -> ((Integer) smfEntry[0])).boxed().collect(Collectors.toList());
                AllSmpsCellDistributor distributor = new AllSmpsCellDistributor(deviceList, listNtAwDtos, pathToZippedFile);
                try {
                    // Distribution to the SMPs runs as one task in the common pool and is not
                    // awaited, so this method returns while devices may still be receiving the
                    // file; a rejected submission is only logged.
                    pool.execute(distributor);
                } catch (Throwable e) {
                    LogUtils.error(this.getClass(), "Cannot execute AllSmpsCellDistributor in pool", e);
                }
            }

            // The raw uploaded bytes are saved last, after parsing and distribution have started.
            saveCellInfoFileToDisk(cellInfoFile);
            LogUtils.info(this.getClass(), "NetAwareness upload cell file finished. Number of cells " + listNtAwDtos.size());
        }

        // The QoE handling runs last, after every other parameter change, and gets the working
        // mode that was read at the start.
        if (ConfigurationUtils.isQoeChanged(enterpriseNetAwarnessTopicDTO, prevWorkingMode)) {
            handleQoeChange(enterpriseNetAwarnessTopicDTO, prevWorkingMode);
        }

    }

}
