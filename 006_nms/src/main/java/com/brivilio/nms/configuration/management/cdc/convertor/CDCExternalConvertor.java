/*
 * Builds the CdcConfigData sent for the external CDC mode, and maps CDC status reports back into
 * NetUnitStatusDTOs. convertQoeToCdcConfigInfo fills every section from one
 * EnterpriseNetAwarnessTopicDTO: device targets, bandwidth mode, the hex-encoded zipped file,
 * congestion control, detection thresholds and ClearSee targets. It sets the matching flag to true
 * for each section it fills. onCsSystemChange and onNetEnforcerChange build partial objects that
 * hold only one of those sections, reusing getCsInfo and the same NeTargetInfo mapping. No state
 * is kept between calls; every method builds new objects. onQoEChange separately reads the QoE
 * rule catalog into a name-to-id map.
 */
package com.brivilio.nms.configuration.management.cdc.convertor;

import com.brivilio.cdc.configuration.enums.BandwidthUpdateChangeTypes;
import com.brivilio.cdc.configuration.enums.ThresholdTypes;
import com.brivilio.cdc.configuration.object.CdcConfigData;
import com.brivilio.cdc.configuration.object.CdcNetunitStatusReport;
import com.brivilio.cdc.configuration.object.CdcPacketDropThresholdValue;
import com.brivilio.cdc.configuration.object.CdcRTTThresholdValue;
import com.brivilio.cdc.configuration.object.ControlConfig;
import com.brivilio.cdc.configuration.object.ControlGlobalConfig;
import com.brivilio.cdc.configuration.object.ControlSensitivityLevel;
import com.brivilio.cdc.configuration.object.DetectionConfig;
import com.brivilio.cdc.configuration.object.DetectionThresholds;
import com.brivilio.cdc.configuration.object.NeTargetInfo;
import com.brivilio.cdc.configuration.object.TargetIpInfo;
import com.brivilio.nms.catalog.qoerule.client.QoeRuleDefCatalogHelper;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.dto.CdcDeviceDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitParameterDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitBandwidthType;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitWorkingMode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.binary.Hex;

public class CDCExternalConvertor implements CDCConvertorInterface<CdcConfigData, CdcNetunitStatusReport> {

    @Override
    public CdcConfigData convertQoeToCdcConfigInfo(EnterpriseNetAwarnessTopicDTO topic) {

        // A new object is built per call; the sections set below are each paired with their flag.
        CdcConfigData ifc = new CdcConfigData();

        /* Set NeTargetInfoList */
        ifc.setCdcServiceEnabled(true);
        Collection<NeTargetInfo> neTargetInfoList = new ArrayList<>();
        // If the topic has no devices, an empty list is still set and flagged rather than left
        // unset.
        if (topic.getCdcDeviceDTOs() != null && !topic.getCdcDeviceDTOs().isEmpty()) {
            for (CdcDeviceDTO cdcDeviceDTO : topic.getCdcDeviceDTOs()) {
                // The first constructor argument is always null; the other four come from the
                // device DTO in order: net address, id, name, group name.
                NeTargetInfo trg = new NeTargetInfo(null, cdcDeviceDTO.getDeviceNetAddr(), cdcDeviceDTO.getDeviceId(),
                        cdcDeviceDTO.getDeviceName(), cdcDeviceDTO.getGroupName());
                neTargetInfoList.add(trg);
            }
        }
        ifc.setNeTargetInfoList(neTargetInfoList);
        ifc.setNeTargetInfoListFlag(true);

        // The value is inverted: distributed dynamic bandwidth update mode gives global mode
        // false, and any other mode gives true.
        ifc.setGlobalBwMode(!topic.isDynamicBWupdateModeDistributed());

        // getZippedFile returns null when the file cannot be read; then the zipped field and its
        // flag are both left untouched, unlike the other sections, whose flags are always set.
        String zipFile = getZippedFile();
        if (zipFile != null) {
            ifc.setQoeNetunitConfigFileZipped(zipFile);
            ifc.setQoeNetunitConfigFileZippedFlag(true);
        }

        /* controlGlobalConfig begins */
        BandwidthUpdateChangeTypes sensMethod = BandwidthUpdateChangeTypes.valueOf(topic
                .getBwDynamicSensitivityMethod().getCdcLabel());
        // sensMethod above comes from enum valueOf on the topic's CDC label; a label with no
        // matching constant throws IllegalArgumentException, and the whole conversion fails before
        // anything is returned.
        ControlSensitivityLevel sensitivityLevel = new ControlSensitivityLevel();
        sensitivityLevel.setBandwidthUpdateChangeInAbsoluteValue(topic.getBwUpdateChangeAbsolute());
        sensitivityLevel.setBandwidthUpdateChangeInPercentage(topic.getBwUpdateChangePercentage());
        sensitivityLevel.setBandwidthUpdateChangeType(sensMethod);
        sensitivityLevel.setUpdatesMinimumInterval(topic.getBwUpdatesMinimumInterval());

        // equals is called on the topic's value, so that value must be non-null; any value other
        // than CDC_DYNAMIC_BW_ENABLE gives false for that direction.
        Boolean dynamicBandwidthInboundEnable = topic.getDynamicBandwidthInboundEnable().equals(
                EnterpriseNetAwarnessTopicDTO.CDC_DYNAMIC_BW_ENABLE);
        Boolean enableDynamicBWOutbound = topic.getDynamicBandwidthOutboundEnable().equals(
                EnterpriseNetAwarnessTopicDTO.CDC_DYNAMIC_BW_ENABLE);
        ControlGlobalConfig controlGlobalConfig = new ControlGlobalConfig();
        controlGlobalConfig.setEnableGlobalDynamicBWInbound(dynamicBandwidthInboundEnable);
        controlGlobalConfig.setEnableGlobalDynamicBWOutbound(enableDynamicBWOutbound);
        controlGlobalConfig.setGlobalDynamicInboundBWLowerLimit(topic.getBwDynamicInboundLowerLimit());
        controlGlobalConfig.setGlobalDynamicOutboundBWLowerLimit(topic.getBwDynamicOutboundLowerLimit());
        controlGlobalConfig.setSensitivityLevel(sensitivityLevel);
        /* controlGlobalConfig ends */

        ControlConfig congestionControlConfig = new ControlConfig();
        // The control config carries only the global part built above, which holds the sensitivity
        // level.
        congestionControlConfig.setCongestionControlGlobalConfig(controlGlobalConfig);

        ifc.setCongestionControlConfig(congestionControlConfig);

        /* CongestionDetectionConfig begins */

        /* RTTValue Section baseLine */
        CdcRTTThresholdValue internalRTTBaseLine = new CdcRTTThresholdValue(ThresholdTypes.NA,
                topic.getInternalRttBaseline());
        CdcPacketDropThresholdValue inboundPacketDropBaseLine = new CdcPacketDropThresholdValue(ThresholdTypes.NA,
                topic.getInboundPacketDropBaseline());
        CdcPacketDropThresholdValue outboundPacketDropBaseLine = new CdcPacketDropThresholdValue(ThresholdTypes.NA,
                topic.getOutboundPacketDropBaseline());

        // All three baseline values are built with ThresholdTypes.NA and the raw topic value; only
        // the congestion and clearance sets below take a method from the topic.
        DetectionThresholds congestionDetectionGlobalBaseLine = new DetectionThresholds(internalRTTBaseLine,
                inboundPacketDropBaseLine, outboundPacketDropBaseLine);

        // Section Congestion values
        NetUnitParameterDTO par = topic.getInternalRttCongestionThreashold();
        // The topic parameter's method is mapped by its CDC label, which must name a
        // ThresholdTypes constant. RTT thresholds take the int value and packet drop thresholds
        // take the float value.
        ThresholdTypes method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcRTTThresholdValue internalRTTCongestion = new CdcRTTThresholdValue(method, par.getIntValue());

        // par is reused; each reassignment reads the next parameter, and method is recomputed from
        // it before use.
        par = topic.getInboundPacketDropCongestionThreashold();
        method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcPacketDropThresholdValue inboundPacketDropCongestion = new CdcPacketDropThresholdValue(method,
                par.getFloatValue());

        par = topic.getOutboundPacketDropCongestionThreashold();
        method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcPacketDropThresholdValue outboundPacketDropCongestion = new CdcPacketDropThresholdValue(method,
                par.getFloatValue());

        // The constructor order is RTT, inbound drop, outbound drop, the same order used for the
        // baseline and clearance sets.
        DetectionThresholds congestionDetectionGlobal = new DetectionThresholds(internalRTTCongestion,
                inboundPacketDropCongestion, outboundPacketDropCongestion);

        // Section Clearance values

        par = topic.getInternalRttClearnaceThreashold();
        // Clearance mirrors the congestion section, reading the three clearance parameters
        // instead.
        method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcRTTThresholdValue internalRTTClearance = new CdcRTTThresholdValue(method, par.getIntValue());

        par = topic.getInboundPacketDropClearnaceThreashold();
        method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcPacketDropThresholdValue inboundPacketDropClearance = new CdcPacketDropThresholdValue(method,
                par.getFloatValue());

        par = topic.getOutboundPacketDropClearnaceThreashold();
        method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcPacketDropThresholdValue outboundPacketDropClearance = new CdcPacketDropThresholdValue(method,
                par.getFloatValue());

        DetectionThresholds congestionDetectionGlobalClearance = new DetectionThresholds(internalRTTClearance,
                inboundPacketDropClearance, outboundPacketDropClearance);

        // The three threshold sets go into one detection config; baseline, clearance and
        // congestion are set through separate setters, so they cannot be mixed up by order.
        DetectionConfig congestionDetectionConfigInterface = new DetectionConfig();
        congestionDetectionConfigInterface.setCongestionDetectionGlobalBaseLine(congestionDetectionGlobalBaseLine);
        congestionDetectionConfigInterface.setCongestionDetectionGlobalClearance(congestionDetectionGlobalClearance);
        congestionDetectionConfigInterface.setCongestionDetectionGlobalCongestion(congestionDetectionGlobal);
        ifc.setCongestionDetectionConfig(congestionDetectionConfigInterface);

        // This single flag is set after both the control and the detection sections are in place.
        ifc.setCongestionConfigFlag(true);

        // The ClearSee systems are queried afresh on each conversion, through the same helper
        // onCsSystemChange uses.
        List<TargetIpInfo> clearSeeList = getCsInfo();
        ifc.setClearSeeTargetList(clearSeeList);
        ifc.setClearSeeServiceInfoFlag(true);

        return ifc;
    }

    @Override
    public Collection<NetUnitStatusDTO> netunitStatusConverter(Collection<CdcNetunitStatusReport> cdcNetunitStatuses) {
        // The input must be non-null. The result holds one DTO per report, in the input's
        // iteration order, and its capacity is sized to the input.
        Collection<NetUnitStatusDTO> netunitStatuses = new ArrayList<>(cdcNetunitStatuses.size());
        for (CdcNetunitStatusReport cdcNetunitStatus : cdcNetunitStatuses) {
            NetUnitStatusDTO netunit = new NetUnitStatusDTO();

            // Each field is copied only when non-null, so a missing report value leaves the DTO's
            // own default instead of writing null into it.
            if (cdcNetunitStatus.getNetUnitName() != null) {
                netunit.setNetUnitName(cdcNetunitStatus.getNetUnitName());
            }
            if (cdcNetunitStatus.getNetUnitId() != null) {
                netunit.setNetUnitId(cdcNetunitStatus.getNetUnitId());
            }
            if (cdcNetunitStatus.getInboundStatus() != null) {
                // The enum is mapped by constant name; a name that has no NetUnitStatus
                // counterpart throws IllegalArgumentException and aborts the whole conversion.
                netunit.setInboundStatus(NetUnitStatus.valueOf(cdcNetunitStatus.getInboundStatus().name()));
            }
            if (cdcNetunitStatus.getInboundStatusLastUpdate() != null) {
                netunit.setInboundStatusLastUpdate(cdcNetunitStatus.getInboundStatusLastUpdate());
            }
            if (cdcNetunitStatus.getOutboundStatus() != null) {
                netunit.setOutboundStatus(NetUnitStatus.valueOf(cdcNetunitStatus.getOutboundStatus().name()));
            }
            if (cdcNetunitStatus.getOutboundStatusLastUpdate() != null) {
                netunit.setOutboundStatusLastUpdate(cdcNetunitStatus.getOutboundStatusLastUpdate());
            }
            if (cdcNetunitStatus.getInternalRTTBaseline() != null) {
                netunit.setInternalRttBaseline(cdcNetunitStatus.getInternalRTTBaseline());
            }
            if (cdcNetunitStatus.getInboundPacketDropBaseline() != null) {
                netunit.setInboundPacketDropBaseline(cdcNetunitStatus.getInboundPacketDropBaseline());
            }
            if (cdcNetunitStatus.getOutboundPacketDropBaseline() != null) {
                netunit.setOutboundPacketDropBaseline(cdcNetunitStatus.getOutboundPacketDropBaseline());
            }
            if (cdcNetunitStatus.getInboundMaxBW() != null) {
                netunit.setInboundMaxBW(cdcNetunitStatus.getInboundMaxBW());
            }
            if (cdcNetunitStatus.getInboundMaxBWType() != null) {
                // The report's max-bandwidth type is stored through the DTO's plain bandwidth-type
                // setter, mapped by name into NetUnitBandwidthType.
                netunit.setInboundBWType(NetUnitBandwidthType.valueOf(cdcNetunitStatus.getInboundMaxBWType().name()));
            }
            if (cdcNetunitStatus.getInboundBWUpperLimit() != null) {
                netunit.setInboundBWUpperLimit(cdcNetunitStatus.getInboundBWUpperLimit());
            }
            if (cdcNetunitStatus.getInboundBWLowerLimit() != null) {
                netunit.setInboundBWLowerLimit(cdcNetunitStatus.getInboundBWLowerLimit());
            }
            if (cdcNetunitStatus.getOutboundMaxBW() != null) {
                netunit.setOutboundMaxBW(cdcNetunitStatus.getOutboundMaxBW());
            }
            if (cdcNetunitStatus.getOutboundMaxBWType() != null) {
                netunit.setOutboundBWType(NetUnitBandwidthType.valueOf(cdcNetunitStatus.getOutboundMaxBWType().name()));
            }
            if (cdcNetunitStatus.getOutboundBWUpperLimit() != null) {
                netunit.setOutboundBWUpperLimit(cdcNetunitStatus.getOutboundBWUpperLimit());
            }
            if (cdcNetunitStatus.getOutboundBWLowerLimit() != null) {
                netunit.setOutboundBWLowerLimit(cdcNetunitStatus.getOutboundBWLowerLimit());
            }
            if (cdcNetunitStatus.getInternalRTTClearanceThreshold() != null) {
                netunit.setInternalRttClearanceThreshold(cdcNetunitStatus.getInternalRTTClearanceThreshold());
            }
            if (cdcNetunitStatus.getInternalRTTCongestionThreshold() != null) {
                netunit.setInternalRttCongestionThreshold(cdcNetunitStatus.getInternalRTTCongestionThreshold());
            }
            if (cdcNetunitStatus.getInboundPacketDropCongestionThresholds() != null) {
                netunit.setInboundPacketDropCongestionThresholds(cdcNetunitStatus
                        .getInboundPacketDropCongestionThresholds());
            }
            if (cdcNetunitStatus.getOutboundPacketDropCongestionThresholds() != null) {
                netunit.setOutboundPacketDropCongestionThresholds(cdcNetunitStatus
                        .getOutboundPacketDropCongestionThresholds());
            }
            if (cdcNetunitStatus.getInboundPacketDropClearanceThresholds() != null) {
                netunit.setInboundPacketDropClearanceThresholds(cdcNetunitStatus
                        .getInboundPacketDropClearanceThresholds());
            }
            if (cdcNetunitStatus.getOutboundPacketDropClearanceThresholds() != null) {
                netunit.setOutboundPacketDropClearanceThresholds(cdcNetunitStatus
                        .getOutboundPacketDropClearanceThresholds());
            }
            // The report's last-window values go into the DTO's window fields, which have no
            // "last" prefix.
            if (cdcNetunitStatus.getLastInternalWindowRTT() != null) {
                netunit.setInternalWindowRtt(cdcNetunitStatus.getLastInternalWindowRTT());
            }
            if (cdcNetunitStatus.getLastInboundWindowPacketDrop() != null) {
                netunit.setInboundWindowPacketDrop(cdcNetunitStatus.getLastInboundWindowPacketDrop());
            }
            if (cdcNetunitStatus.getLastOutboundWindowPacketDrop() != null) {
                netunit.setOutboundWindowPacketDrop(cdcNetunitStatus.getLastOutboundWindowPacketDrop());
            }

            if (cdcNetunitStatus.getNetworkUnitGroupName() != null) {
                netunit.setNetUnitGroupName(cdcNetunitStatus.getNetworkUnitGroupName());
            }

            // Working modes are mapped by name into NetUnitWorkingMode in the same way as the
            // status enums above.
            if (cdcNetunitStatus.getInboundWorkingMode() != null) {
                netunit.setInboundWorkingMode(NetUnitWorkingMode.valueOf(cdcNetunitStatus.getInboundWorkingMode().name()));
            }

            if (cdcNetunitStatus.getOutboundWorkingMode() != null) {
                netunit.setOutboundWorkingMode(NetUnitWorkingMode.valueOf(cdcNetunitStatus.getOutboundWorkingMode().name()));
            }
            
            // A DTO is added even when every field of the report was null.
            netunitStatuses.add(netunit);
        }
        return netunitStatuses;
    }

    private List<TargetIpInfo> getCsInfo() {
        List<TargetIpInfo> list = new ArrayList<TargetIpInfo>();

        CsConfigHelper csHelper = new CsConfigHelper();
        // The count is checked first; when it is zero, getCsSystems is never called and an empty
        // list is returned.
        int csCount = csHelper.findCsSystemCount();
        String csBiIp = null;

        if (csCount != 0) {
            Collection<CsSystemEntity> css = csHelper.getCsSystems();
            for (CsSystemEntity cs : css) {
                // Systems with no active address for CDC yield null and are skipped, so the list
                // can be shorter than the count. For example, three systems with one null address
                // give two entries.
                csBiIp = CsUtils.getActiveCsSystemNetAddrForCDC(cs);
                if (csBiIp != null) {
                    TargetIpInfo targetIpInfo = new TargetIpInfo();
                    targetIpInfo.setIp(csBiIp);
                    // The site is taken from the system's location, paired with the address found
                    // above.
                    targetIpInfo.setSite(cs.getLocation());
                    list.add(targetIpInfo);
                }
            }
        }
        return list;
    }

    @Override
    public CdcConfigData onCsSystemChange() {
        // This is a partial update: only the service flag and the ClearSee section are set, and
        // every other section flag stays at its default.
        CdcConfigData ifc = new CdcConfigData();

        ifc.setCdcServiceEnabled(true);

        List<TargetIpInfo> clearSeeList = getCsInfo();

        ifc.setClearSeeTargetList(clearSeeList);
        ifc.setClearSeeServiceInfoFlag(true);

        return ifc;
    }

    @Override
    public CdcConfigData onNetEnforcerChange(Set<CdcDeviceDTO> cdcDeviceDtos) {
        // This is a partial update carrying only the device target section, built with the same
        // mapping as the full conversion.
        CdcConfigData ifc = new CdcConfigData();

        ifc.setCdcServiceEnabled(true);

        Collection<NeTargetInfo> neTargetInfoList = new ArrayList<>();

        // The set must be non-null because isEmpty is called on it directly; the full conversion
        // null-checks the topic's list instead.
        if (!cdcDeviceDtos.isEmpty()) {
            for (CdcDeviceDTO cdcDeviceDTO : cdcDeviceDtos) {
                NeTargetInfo trg = new NeTargetInfo(null, cdcDeviceDTO.getDeviceNetAddr(), cdcDeviceDTO.getDeviceId(),
                        cdcDeviceDTO.getDeviceName(), cdcDeviceDTO.getGroupName());
                neTargetInfoList.add(trg);
            }
        }
        ifc.setNeTargetInfoList(neTargetInfoList);
        ifc.setNeTargetInfoListFlag(true);

        return ifc;
    }

    /**
     * Reads the whole file into memory and returns it as lowercase hex with two characters per
     * byte, so the bytes 0x1F, 0xA0, 0x05 become "1fa005". On an IOException the error is logged
     * and null is returned, which the caller treats as "no zipped data".
     */
    private final String getZippedFile() {
        byte[] fileBytes = null;
        Path path = Paths.get(ConfigurationDTOConstants.NET_UNIT_INTERFACE_ZIPPED_CDC_PATH);

        try {
            fileBytes = Files.readAllBytes(path);
        } catch (IOException e) {
            LogUtils.error(this.getClass(), "Error reading file! NetInterface zipped info will not be sent!");
        }

        if (fileBytes != null) {
            return Hex.encodeHexString(fileBytes);
        }

        return null;
    }

    /**
     * This method is not part of the interface. It maps each catalog rule's name to its local id;
     * when two rules share a name, the later one wins because HashMap.put replaces the value. A
     * null or empty catalog gives an empty map.
     */
    public HashMap<String, Integer> onQoEChange() {
        HashMap<String, Integer> map = new HashMap<>();

        QoeRuleDefCatalogHelper helper = new QoeRuleDefCatalogHelper();
        Collection<QoeRuleDefEntity> list = helper.getQoeRuleDefCatalogEntries();
        if (list != null && list.size() > 0) {
            for (QoeRuleDefEntity qoeRuleDefEntity : list) {
                map.put(qoeRuleDefEntity.getName(), qoeRuleDefEntity.getLocalId());
            }
        }

        return map;
    }

}
