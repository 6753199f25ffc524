package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.cdc.CDCManager;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.util.DmCatalogType;
import com.brivilio.nms.configuration.management.dto.AllSmpsNetInterfaceDistributor;
import com.brivilio.nms.configuration.management.dto.CdcDeviceDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.ConfigurationUtils;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitParameterDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Stateless session bean; every business method joins the caller's transaction or starts one
 * (REQUIRED), so parameter writes and the CS/CDC side effects below run under one container
 * transaction.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {
 

    @EJB
    private TopologyControllerInternal topologyController;

    @EJB
    private CsConfigurationControllerInternal csController;

    /**
     * Applies a NetAwareness topic: validates each changed field, writes all changed parameters in
     * one batch, then redistributes to CS systems, SMPs, DM and CDC. prevWorkingMode is the mode
     * before this change and drives CDC start/stop.
     */
    private void handleQoeChange(EnterpriseNetAwarnessTopicDTO topic,Integer prevWorkingMode) {
        Collection<ParameterDTO> params = new ArrayList<ParameterDTO>();
        String name = "";
        String subName = "";

        if(topic.isNetworkInterfaceFileChanged() && topic.getNetworkInterfaceFile() != null){
            handleNetworkInterfaceFileChanged(topic.getNetworkInterfaceFile());
        }

        if (topic.isCdcDeviceDtosChanged()) {

            // Device ids are recomputed and written back into the topic, so later CDC calls that
            // receive the topic see the updated set, not the caller's original one.
            Set<CdcDeviceDTO> cdcDevices = updateDeviceIdsList(topic.getCdcDeviceDTOs());
            topic.setCdcDeviceDTOs(cdcDevices);

        }

        ParameterHelper paramHelper = ParameterHelper.getInstance();
        ParameterDTO param = null;
        if (topic.isSensitivityLevelChanged()) {
            name = "NetAwareness CDC";
            subName = "Congest_detect_sens_level";
            param = paramHelper.getParameter(name, subName);

            Integer sensitivityLevel = topic.getSensitivityLevel();

            // Range checks run after the parameter is fetched but before anything is modified. A
            // failure here throws before modifyParameters, so no parameter from this topic is
            // written. A null value fails with an unboxing exception, not a configuration error.
            if (sensitivityLevel > 100 || sensitivityLevel < 1) {
                throwConfigurationException("QoE Sensitivity Level must be between 1-100");
            }

            param.setIntVal(sensitivityLevel);
            params.add(param);
        }
        
        if (topic.isInternalRttBaselineChanged()) {
            name = "NetAwareness CDC BGlobal";
            subName = "Internal_RTT";
            param = paramHelper.getParameter(name, subName);

            Integer internalRttBaseline = topic.getInternalRttBaseline();

            if (internalRttBaseline > 10000 || internalRttBaseline < 0) {
                throwConfigurationException("QoE Internal RTT Baseline must be between 0-10000");
            }

            param.setIntVal(internalRttBaseline);
            params.add(param);
        }
        
        if (topic.isInboundPacketDropBaselineChanged()) {
            name = "NetAwareness CDC BGlobal";
            subName = "Inbound_Packet_Drop";
            param = paramHelper.getParameter(name, subName);

            Float inboundPacketDropBaseline = topic.getInboundPacketDropBaseline();

            // Bounds are inclusive, so 0 and 99 are accepted. The Float goes through toString into
            // BigDecimal so the stored decimal matches the printed value: 2.5f becomes 2.5, not
            // the binary expansion new BigDecimal(double) would give.
            if (inboundPacketDropBaseline > 99 || inboundPacketDropBaseline < 0) {
                throwConfigurationException("QoE Inbound Packet Drop Baseline must be between 0-99");
            }

            param.setDecVal(new BigDecimal(inboundPacketDropBaseline.toString()));
            params.add(param);
        }
        
        if (topic.isOutboundPacketDropBaselineChanged()) {
            name = "NetAwareness CDC BGlobal";
            subName = "Outbound_Packet_Drop";
            param = paramHelper.getParameter(name, subName);

            Float outboundPacketDropBaseline = topic.getOutboundPacketDropBaseline();

            if (outboundPacketDropBaseline > 99 || outboundPacketDropBaseline < 0) {
                throwConfigurationException("QoE Outbound Packet Drop Baseline must be between 0-99");
            }

            param.setDecVal(new BigDecimal(outboundPacketDropBaseline.toString()));
            params.add(param);
        }
        
        if (topic.isDynamicBandwidthInboundEnableChanged()) {
            name = "NetAwareness CDC BGlobal";
            subName = "Dynamic_Bw_Inbound_Enable";
            param = paramHelper.getParameter(name, subName);

            Integer dynamicBandwidthInboundEnable = topic.getDynamicBandwidthInboundEnable();

            if (dynamicBandwidthInboundEnable > 1 || dynamicBandwidthInboundEnable < 0) {
                throwConfigurationException("QoE Dynamic Bandwidth Inbound must be between 0-1");
            }

            param.setIntVal(dynamicBandwidthInboundEnable);
            params.add(param);
        }
        
        if (topic.isDynamicBandwidthOutboundEnableChanged()) {
            name = "NetAwareness CDC BGlobal";
            subName = "Dynamic_Bw_Outbound_Enable";
            param = paramHelper.getParameter(name, subName);

            Integer dynamicBandwidthOutboundEnable = topic.getDynamicBandwidthOutboundEnable();

            if (dynamicBandwidthOutboundEnable > 1 || dynamicBandwidthOutboundEnable < 0) {
                throwConfigurationException("QoE Dynamic Bandwidth Outbound must be between 0-1");
            }

            param.setIntVal(dynamicBandwidthOutboundEnable);
            params.add(param);
        }
        
        if (topic.isInternalRttCongestionThreasholdChanged()) {
            name = "NetAwareness CDC GThresholds";
            subName = "Internal RTT Congestion";
            param = paramHelper.getParameter(name, subName);

            NetUnitParameterDTO par = topic.getInternalRttCongestionThreashold();

            // A null method is rejected before the range test, and setStrVal below dereferences
            // it. Threshold integer values exclude 0 (1-10000), while the RTT baseline above
            // allows 0.
            if (par.getMethod() == null || par.getIntValue() > 10000 || par.getIntValue() < 1) {
                throwConfigurationException("QoE Internal RTT Congestion Threashold must be between 1-10000");
            }

            param.setStrVal(par.getMethod().getLabel());
            param.setIntVal(par.getIntValue());
            params.add(param);
        }

        if (topic.isInboundPacketDropCongestionThreasholdChanged()) {
            name = "NetAwareness CDC GThresholds";
            subName = "Inbound Packet Drop Congestion";
            param = paramHelper.getParameter(name, subName);

            NetUnitParameterDTO par = topic.getInboundPacketDropCongestionThreashold();

            // Packet drop thresholds use the float value and the decimal column. RTT thresholds
            // use the int value and the int column of the same parameter group.
            if (par.getMethod() == null || par.getFloatValue() > 99 || par.getFloatValue() < 0) {
                throwConfigurationException("QoE Inbound Packet Drop Congestion Threashold must be between 0-99");
            }

            param.setStrVal(par.getMethod().getLabel());
            param.setDecVal(new BigDecimal(par.getFloatValue().toString()));
            params.add(param);
        }
        
        if (topic.isOutboundPacketDropCongestionThreasholdChanged()) {
            name = "NetAwareness CDC GThresholds";
            subName = "Outbound Packet Drop Congestion";
            param = paramHelper.getParameter(name, subName);

            NetUnitParameterDTO par = topic.getOutboundPacketDropCongestionThreashold();

            if (par.getMethod() == null || par.getFloatValue() > 99 || par.getFloatValue() < 0) {
                throwConfigurationException("QoE Outbound Packet Drop Congestion Threashold must be between 0-99");
            }

            param.setStrVal(par.getMethod().getLabel());
            param.setDecVal(new BigDecimal(par.getFloatValue().toString()));
            params.add(param);
        }
        
        if (topic.isInternalRttClearnaceThreasholdChanged()) {
            name = "NetAwareness CDC GThresholds";
            subName = "Internal RTT Clearance";
            param = paramHelper.getParameter(name, subName);

            NetUnitParameterDTO par = topic.getInternalRttClearnaceThreashold();

            if (par.getMethod() == null || par.getIntValue() > 10000 || par.getIntValue() < 1) {
                throwConfigurationException("QoE Internal RTT Clearance Threashold must be between 1-10000");
            }

            param.setStrVal(par.getMethod().getLabel());
            param.setIntVal(par.getIntValue());
            params.add(param);
        }
        
        if (topic.isInboundPacketDropClearnaceThreasholdChanged()) {
            name = "NetAwareness CDC GThresholds";
            subName = "Inbound Packet Drop Clearance";
            param = paramHelper.getParameter(name, subName);

            NetUnitParameterDTO par = topic.getInboundPacketDropClearnaceThreashold();

            if (par.getMethod() == null || par.getFloatValue() > 99 || par.getFloatValue() < 0) {
                throwConfigurationException("QoE Inbound Packet Drop Clearnace Threashold must be between 0-99");
            }

            param.setStrVal(par.getMethod().getLabel());
            param.setDecVal(new BigDecimal(par.getFloatValue().toString()));
            params.add(param);
        }
        
        if (topic.isOutboundPacketDropClearnaceThreasholdChanged()) {
            name = "NetAwareness CDC GThresholds";
            subName = "Outbound Packet Drop Clearance";
            param = paramHelper.getParameter(name, subName);

            NetUnitParameterDTO par = topic.getOutboundPacketDropClearnaceThreashold();

            if (par.getMethod() == null || par.getFloatValue() > 99 || par.getFloatValue() < 0) {
                throwConfigurationException("QoE Outbound Packet Drop Clearnace Threashold must be between 0-99");
            }

            param.setStrVal(par.getMethod().getLabel());
            param.setDecVal(new BigDecimal(par.getFloatValue().toString()));
            params.add(param);
        }
        
        if (topic.isStartBaselineTimeIntervalChanged()) {
            name = "NetAwareness CDC";
            subName = "Time_Interval_Start";
            param = paramHelper.getParameter(name, subName);

            Integer startBaselineTimeInterval = topic.getStartBaselineTimeInterval();

            // Baseline interval start and end are hours of the day, 0-23. Start is not checked
            // against end, so start 22 with end 2 is accepted.
            if (startBaselineTimeInterval > 23 || startBaselineTimeInterval < 0) {
                throwConfigurationException("QoE Start Baseline Time Interval must be between 00-23");
            }

            param.setIntVal(startBaselineTimeInterval);
            params.add(param);
        }
        
        if (topic.isEndBaselineTimeIntervalChanged()) {
            name = "NetAwareness CDC";
            subName = "Time_Interval_End";
            param = paramHelper.getParameter(name, subName);

            Integer endBaselineTimeInterval = topic.getEndBaselineTimeInterval();

            if (endBaselineTimeInterval > 23 || endBaselineTimeInterval < 0) {
                throwConfigurationException("QoE End Baseline Time Interval must be between 00-23");
            }

            param.setIntVal(endBaselineTimeInterval);
            params.add(param);
        }
        
        if (topic.isBwUpdatesMinimumIntervalChanged()) {
            name = "NetAwareness CDC";
            subName = "Bw_Update_Minimum_Interval";
            param = paramHelper.getParameter(name, subName);

            Integer bwUpdatesMinimumInterval = topic.getBwUpdatesMinimumInterval();

            if (bwUpdatesMinimumInterval > 1000 || bwUpdatesMinimumInterval < 1) {
                throwConfigurationException("QoE BW Updates Minimum Interval must be between 1-1000");
            }

            param.setIntVal(bwUpdatesMinimumInterval);
            params.add(param);
        }
        
        // Percentage, absolute value and method share one parameter row. Each changed part sets
        // its own column and the unchanged columns keep their fetched values. The row is added
        // once no matter how many parts changed.
        if (topic.isBwUpdateChangePercentageChanged() ||
          topic.isBwUpdateChangeAbsoluteChanged() ||
          topic.isBwDynamicSensitivityMethodChanged()) {
            name = "NetAwareness CDC";
            subName = "Dynamic_Bw_Sensitivity";
            param = paramHelper.getParameter(name, subName);

            if(topic.isBwUpdateChangePercentageChanged()) {
                Float bwUpdateChangePercentage = topic.getBwUpdateChangePercentage();

                // The lower bound is fractional: 0.1 passes, 0.05 fails. The comparison widens to
                // double, so the float nearest 0.1 is compared with the double 0.1.
                if (bwUpdateChangePercentage > 50 || bwUpdateChangePercentage < 0.1) {
                    throwConfigurationException("QoE BW Update Change Percentage must be between 0.1-50");
                }

                param.setDecVal(new BigDecimal(bwUpdateChangePercentage.toString()));
            }

            if(topic.isBwUpdateChangeAbsoluteChanged()) {
            Integer bwUpdateChangeAbsolute = topic.getBwUpdateChangeAbsolute();

            if (bwUpdateChangeAbsolute > 10000 || bwUpdateChangeAbsolute < 1) {
                throwConfigurationException("QoE BW Updates Change Absolute must be between 1-10000");
            }

            param.setIntVal(bwUpdateChangeAbsolute);
            }

            if(topic.isBwDynamicSensitivityMethodChanged()) {
                if (topic.getBwDynamicSensitivityMethod() == null){
                    throwConfigurationException("QoE BW Dynamic Sensitivity Method should be: 'PERCENTAGE' or 'ABSOLUTE'.");
                }
            // The method label is stored upper-cased, so a label such as "percentage" is stored as
            // "PERCENTAGE", matching the error text above.
            param.setStrVal(topic.getBwDynamicSensitivityMethod().getLabel().toUpperCase());
            }

            params.add(param);
        }
        
        if (topic.isBwDynamicInboundLowerLimitChanged()) {
            name = "NetAwareness CDC";
            subName = "Bw_Inbound_Lower_Limit";
            param = paramHelper.getParameter(name, subName);

            Integer bwDynamicInboundLowerLimit = topic.getBwDynamicInboundLowerLimit();

            if (bwDynamicInboundLowerLimit > 10000 || bwDynamicInboundLowerLimit < 0) {
                throwConfigurationException("QoE BW Dynamic Inbound Lower Limit must be between 0-10000");
            }

            param.setIntVal(bwDynamicInboundLowerLimit);
            params.add(param);
        }
        
        if (topic.isBwDynamicOutboundLowerLimitChanged()) {
            name = "NetAwareness CDC";
            subName = "Bw_Outbound_Lower_Limit";
            param = paramHelper.getParameter(name, subName);

            Integer bwDynamicOutboundLowerLimit = topic.getBwDynamicOutboundLowerLimit();

            if (bwDynamicOutboundLowerLimit > 10000 || bwDynamicOutboundLowerLimit < 0) {
                throwConfigurationException("QoE BW Dynamic Outbound Lower Limit must be between 0-10000");
            }

            param.setIntVal(bwDynamicOutboundLowerLimit);
            params.add(param);
        }


        // Every changed parameter is written in a single call, and only when at least one field
        // changed. That way one invalid field rejects the whole topic instead of part of it.
        if (!params.isEmpty()) {
            paramHelper.modifyParameters(params);
        }

        // CS systems get their configuration again when CS-relevant QoE fields or the working mode
        // changed. A null or empty system list skips this step.
        if (ConfigurationUtils.isCsQoeChanged(topic) || topic.isNetAwarenessWorkingModeChanged()) {
            Collection<CsSystemEntity> syss = csController.getCsSystems();

            if (syss != null && !syss.isEmpty()) {
                for (CsSystemEntity csSystem : syss) {
                    csController.saveAndDistributeConfiguration(csSystem);
                }
            }

        }

        // The interface file goes out only when it changed, is not empty, and the new mode is QoE
        // or mobile QoE. handleNetworkInterfaceFileChanged at the top still runs for a non-empty
        // file in other modes.
        if (topic.isNetworkInterfaceFileChanged() && topic.getNetworkInterfaceFile() != null && topic.getNetworkInterfaceFile().length != 0
          && (EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE.equals(topic.getNetAwarenessWorkingMode()) ||
          EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE.equals(topic.getNetAwarenessWorkingMode()))) {
                String pathToDbFile = ConfigurationDTOConstants.NET_UNIT_SMP_FILE_PATH;
                String pathToZippedFile = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY + "netUnitsInterfaceZipped.gzip";
                // The compressed file path that is returned, not the requested one, is what the
                // SMP distributor receives.
                pathToZippedFile = compressFileToZipAndSaveToDisc(pathToDbFile, pathToZippedFile);
                Collection<Object[]> smfCollectorTopologyDTOs = topologyController.getLightTopologySMFsEntries();
                if(smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty()) {
                    ThreadPool pool = ThreadPoolFactory.getInstance().getPool("common");
                    // The first column of each light topology SMF row is taken as the device id,
                    // and the cast expects an Integer there. Element 0 must never be null, or
                    // unboxing fails.
                    Collection<Integer> deviceList = smfCollectorTopologyDTOs.stream().mapToInt(entry -> (Integer) entry[0]).boxed().collect(Collectors.toList());
                    AllSmpsNetInterfaceDistributor distributor = new AllSmpsNetInterfaceDistributor(deviceList, pathToZippedFile);
                    // Distribution to SMPs runs asynchronously on the shared "common" pool.
                    // Submission failures are only logged, so the CS and DM steps below still run
                    // and the transaction is not rolled back.
                    try{
                        pool.execute(distributor);
                    }catch (Throwable e){
                        LogUtils.error(getClass(),"Cannot execute AllSmpsNetInterfaceDistributor in pool",e);
                    }
                }
                // The CDC copy of the interface file is compressed separately from the SMP copy,
                // from a different source path.
                compressFileToZipAndSaveToDisc(ConfigurationDTOConstants.NET_UNIT_INTERFACE_FILE_PATH, ConfigurationDTOConstants.NET_UNIT_INTERFACE_ZIPPED_CDC_PATH);
                sendInterfaceFileToCs();
                sendInterfaceFileToDM();
        }

        // CDC transitions compare the previous and new modes. Entering QoE starts CDC (external or
        // internal, depending on the toggle), leaving QoE stops all CDCs, and staying in QoE only
        // pushes changed CDC settings. Staying outside QoE does nothing even if CDC fields
        // changed.
        if(!isQoeOrMobileQoe(prevWorkingMode) && isQoeOrMobileQoe(topic.getNetAwarenessWorkingMode())) {
            if (paramHelper.isToggleExternalCDCEnabled()) {
                CDCManager.getInstance().onCDCConfigChange(topic);
            } else {
                CDCManager.getInstance().initInternalCDC(topic);
            }
        } else if(isQoeOrMobileQoe(prevWorkingMode) && !isQoeOrMobileQoe(topic.getNetAwarenessWorkingMode())){
            CDCManager.getInstance().stopALLCDCs();
        } else if(ConfigurationUtils.isCdcQoeChanged(topic)) {
            CDCManager.getInstance().onCDCConfigChange(topic);
        }

    }

    /**
     * Pushes the CS copy of the interface file to every CS system, each stamped with its own
     * current time. Unlike the loop above, this path does not guard against a null system list.
     */
    private void sendInterfaceFileToCs() {
        List<String> fileNames = Arrays.asList(
                ConfigurationDTOConstants.NET_UNIT_CS_FILE_PATH);
        csController.getCsSystems().forEach(csSystem -> csController.saveAndDistributeDataSources(csSystem, fileNames, System.currentTimeMillis()));
    }

    /**
     * The cell info catalog counter is incremented before the DM sync, so the sync sees the
     * catalog as changed and pulls the new NET_AWARENESS data.
     */
    private void sendInterfaceFileToDM() {
        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_CELL_INFO_CATALOG);
        DmConfigHelper dmHelper = new DmConfigHelper();
        dmHelper.syncDmCatalogs(new DmCatalogType[]{DmCatalogType.NET_AWARENESS});
    }

    /**
     * Null-tolerant: equals on the constant returns false for a null mode, so an unknown previous
     * mode counts as non-QoE.
     */
    private boolean isQoeOrMobileQoe(Integer workingMode){
        return EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE.equals(workingMode) ||
          EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE.equals(workingMode);
    }
}
