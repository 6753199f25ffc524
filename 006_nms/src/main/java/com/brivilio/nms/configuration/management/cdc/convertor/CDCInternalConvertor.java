/*
 * Translates between the management side's topic and status DTOs and the CDC configuration
 * interfaces, in both directions. convertQoeToCdcConfigInfo builds a complete CdcConfigInfoImpl
 * from an EnterpriseNetAwarnessTopicDTO: device targets, bandwidth mode, a hex-encoded zipped file
 * read from disk, congestion control settings, three sets of detection thresholds and the CS
 * service address. netunitStatusConverter goes the other way and copies each reported CDC status
 * into a NetUnitStatusDTO. onCsSystemChange and the device-change handler build partial messages
 * with a single section each, and the Boolean flag fields on CdcConfigInfoImpl mark which sections
 * a message carries as updates. getCsInfo and getZippedFile are the shared helpers behind the full
 * message, and the nested Impl classes are plain holders for the interface values.
 */
package com.brivilio.nms.configuration.management.cdc.convertor;

import com.brivilio.cdc.common.configuration.enums.BandwidthUpdateChangeTypes;
import com.brivilio.cdc.common.configuration.enums.ThresholdTypes;
import com.brivilio.cdc.common.configuration.interfaces.CdcConfigInfoInterface;
import com.brivilio.cdc.common.configuration.interfaces.CdcNetunitStatusReportInterface;
import com.brivilio.cdc.common.configuration.interfaces.CdcThresholdValueInterface;
import com.brivilio.cdc.common.configuration.interfaces.CongestionControlConfigInterface;
import com.brivilio.cdc.common.configuration.interfaces.CongestionControlSensitivityLevelInterface;
import com.brivilio.cdc.common.configuration.interfaces.CongestionDetectionConfigInterface;
import com.brivilio.cdc.common.configuration.interfaces.CongestionDetectionThresholdsInterface;
import com.brivilio.cdc.common.configuration.interfaces.NeTargetInfoInterface;
import com.brivilio.cdc.common.configuration.interfaces.TargetIpInfoInterface;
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

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.apache.commons.codec.binary.Hex;

/**
 * Holds no fields of its own, so every public method builds fresh objects on each call and results
 * from separate calls share only what the caller's inputs hand in.
 */
public class CDCInternalConvertor implements CDCConvertorInterface<CdcConfigInfoInterface, CdcNetunitStatusReportInterface> {

    /**
     * Converts QOE object to CDC interface for message generation.
     */
    @Override
    public CdcConfigInfoInterface convertQoeToCdcConfigInfo(EnterpriseNetAwarnessTopicDTO topic) {
        // Starts from the no-arg holder, so cdcServiceEnabled is TRUE and every flag is FALSE
        // until the steps below set the sections they fill.
        CdcConfigInfoInterface ifc = new CdcConfigInfoImpl();
        Collection<NeTargetInfoInterface> neTargetInfoList = new ArrayList<NeTargetInfoInterface>();
        // A null or empty device collection produces an empty target list rather than null, and
        // the list flag below is still set to true in that case.
        if (topic.getCdcDeviceDTOs() != null && !topic.getCdcDeviceDTOs().isEmpty()) {
            for (CdcDeviceDTO cdcDeviceDTO : topic.getCdcDeviceDTOs()) {
                // Port is always passed as null; device id, name, net address and group name land
                // in neId, neName, ip and neGroupId respectively.
                NeTargetInfoImpl trg = new NeTargetInfoImpl(cdcDeviceDTO.getDeviceId(), cdcDeviceDTO.getDeviceName(), null, cdcDeviceDTO.getDeviceNetAddr(), cdcDeviceDTO.getGroupName());
                neTargetInfoList.add(trg);
            }
        }
        ifc.setNeTargetInfoList(neTargetInfoList);
        // The target list is flagged on every full conversion, even when no devices were found.
        ifc.setNeTargetInfoListFlag(true);

        // The topic setting is inverted here: when the topic reports distributed mode (true),
        // globalBwMode becomes false, and a non-distributed topic gives globalBwMode true.
        ifc.setGlobalBwMode(!topic.isDynamicBWupdateModeDistributed());
        
        // getZippedFile returns null when the file cannot be read; the file field and its flag
        // then keep their defaults (null and FALSE), and the rest of the message is still built
        // and returned.
        String zipFile = getZippedFile();
        if (zipFile != null) {
            ifc.setQoeNetunitConfigFileZipped(zipFile);
            ifc.setQoeNetunitConfigFileZippedFlag(true);
        }

        // Maps enums by label: the CDC label of the topic's sensitivity method must exactly match
        // a BandwidthUpdateChangeTypes constant name, otherwise valueOf throws
        // IllegalArgumentException, and a null label throws NullPointerException, aborting the
        // whole conversion.
        BandwidthUpdateChangeTypes sensMethod = BandwidthUpdateChangeTypes.valueOf(topic.getBwDynamicSensitivityMethod().getCdcLabel());
        // The minimum interval is passed here and again to CongestionControlConfigImpl, so both
        // objects carry the same value; percentage and absolute change are both passed whatever
        // the chosen method is.
        CongestionControlSensitivityLevelInterface sensitivityLevel = new CongestionControlSensitivityLevelImpl(topic.getBwUpdatesMinimumInterval(), sensMethod,
                topic.getBwUpdateChangePercentage(), topic.getBwUpdateChangeAbsolute());

        // equals is called on the topic's value, so a null enable setting throws
        // NullPointerException; any value other than the enable constant gives false.
        Boolean dynamicBandwidthInboundEnable = topic.getDynamicBandwidthInboundEnable().equals(EnterpriseNetAwarnessTopicDTO.CDC_DYNAMIC_BW_ENABLE);

        Boolean enableDynamicBWOutbound = topic.getDynamicBandwidthOutboundEnable().equals(EnterpriseNetAwarnessTopicDTO.CDC_DYNAMIC_BW_ENABLE);
        // The constructor takes only lower limits, in inbound then outbound order, so the
        // upper-limit fields of the result stay null.
        CongestionControlConfigInterface congestionControlConfig = new CongestionControlConfigImpl(dynamicBandwidthInboundEnable, enableDynamicBWOutbound, sensitivityLevel,
                topic.getBwUpdatesMinimumInterval(), topic.getBwDynamicInboundLowerLimit(), topic.getBwDynamicOutboundLowerLimit());

        ifc.setCongestionControlConfig(congestionControlConfig);

        // Baselines use the one-argument constructor, so their threshold type is ThresholdTypes.NA
        // and only the raw topic value is carried.
        CdcThresholdValueInterface internalRTTBaseLine = new CdcThresholdValueImpl(topic.getInternalRttBaseline());
        CdcThresholdValueInterface inboundPacketDropBaseLine = new CdcThresholdValueImpl(topic.getInboundPacketDropBaseline());
        CdcThresholdValueInterface outboundPacketDropBaseLine = new CdcThresholdValueImpl(topic.getOutboundPacketDropBaseline());
        // Argument order is internal RTT, inbound drop, outbound drop; the congestion and
        // clearance sets below use the same order, and swapping two arguments would silently swap
        // the values sent.
        CongestionDetectionThresholdsInterface congestionDetectionGlobalBaseLine = new CongestionDetectionThresholdsImpl(internalRTTBaseLine, inboundPacketDropBaseLine,
                outboundPacketDropBaseLine);

        // Each congestion threshold carries its own method, mapped by label through valueOf with
        // the same failure cases as the sensitivity method; RTT takes the parameter's int value
        // while the packet-drop thresholds below take the float value.
        NetUnitParameterDTO par = topic.getInternalRttCongestionThreashold();
        ThresholdTypes method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcThresholdValueInterface internalRTTCongestion = new CdcThresholdValueImpl(method, par.getIntValue());

        // The par and method variables are reassigned for each parameter, so each constructor call
        // must follow its own reassignment or it would pick up the previous threshold's method and
        // value.
        par = topic.getInboundPacketDropCongestionThreashold();
        method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcThresholdValueInterface inboundPacketDropCongestion = new CdcThresholdValueImpl(method, par.getFloatValue());

        par = topic.getOutboundPacketDropCongestionThreashold();
        method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcThresholdValueInterface outboundPacketDropCongestion = new CdcThresholdValueImpl(method, par.getFloatValue());
        CongestionDetectionThresholdsInterface congestionDetectionGlobal = new CongestionDetectionThresholdsImpl(internalRTTCongestion,
                inboundPacketDropCongestion, outboundPacketDropCongestion);

        // Clearance thresholds repeat the congestion pattern with the same int-for-RTT and
        // float-for-packet-drop split.
        par = topic.getInternalRttClearnaceThreashold();
        method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcThresholdValueInterface internalRTTClearance = new CdcThresholdValueImpl(method, par.getIntValue());

        par = topic.getInboundPacketDropClearnaceThreashold();
        method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcThresholdValueInterface inboundPacketDropClearance = new CdcThresholdValueImpl(method, par.getFloatValue());

        par = topic.getOutboundPacketDropClearnaceThreashold();
        method = ThresholdTypes.valueOf(par.getMethod().getCdcLabel());
        CdcThresholdValueInterface outboundPacketDropClearance = new CdcThresholdValueImpl(method, par.getFloatValue());
        CongestionDetectionThresholdsInterface congestionDetectionGlobalClearance = new CongestionDetectionThresholdsImpl(internalRTTClearance,
                inboundPacketDropClearance, outboundPacketDropClearance);

        // Constructor order is baseline, congestion, clearance; the middle set is read back
        // through getCongestionDetectionGlobalCongestion.
        CongestionDetectionConfigInterface congestionDetectionConfigInterface = new CongestionDetectionConfigImpl(congestionDetectionGlobalBaseLine, congestionDetectionGlobal,
                congestionDetectionGlobalClearance);

        ifc.setCongestionDetectionConfig(congestionDetectionConfigInterface);
        // One flag marks both the congestion control and the congestion detection sections as
        // updated.
        ifc.setCongestionConfigFlag(true);

        // The CS lookup runs on every full conversion and the section is flagged even when no CS
        // system exists, in which case the target object carries no ip.
        NeTargetInfoInterface clearSeeServiceInfo = getCsInfo();
        ifc.setClearSeeServiceInfo(clearSeeServiceInfo);
        ifc.setClearSeeServiceInfoFlag(true);

        return ifc;
    }

    /**
     * Converts NetUnit statuses from CDC Netunit statuses to QOE Netunit statuses.
     * @param cdcNetunitStatuses - NetUnit statuses (dynamic updates from CDC).
     * @return netunitStatusDTO.
     */
    @Override
    public Collection<NetUnitStatusDTO> netunitStatusConverter(Collection<CdcNetunitStatusReportInterface> cdcNetunitStatuses) {
        // Presized to the input size; the output holds one DTO per input status in iteration
        // order, an empty input gives an empty list, and a null input throws NullPointerException
        // on size().
        Collection<NetUnitStatusDTO> netunitStatuses = new ArrayList<NetUnitStatusDTO>(cdcNetunitStatuses.size());
        for (CdcNetunitStatusReportInterface cdcNetunitStatus : cdcNetunitStatuses) {
            NetUnitStatusDTO netunit = new NetUnitStatusDTO();
            // Each field is copied only when the CDC value is non-null, so a missing value leaves
            // whatever the new DTO starts with rather than overwriting it with null.
            if (cdcNetunitStatus.getNetUnitName() != null) {
                netunit.setNetUnitName(cdcNetunitStatus.getNetUnitName());
            }
            if (cdcNetunitStatus.getNetUnitId() != null) {
                netunit.setNetUnitId(cdcNetunitStatus.getNetUnitId());
            }
            if (cdcNetunitStatus.getInboundStatus() != null) {
                // Converts between the two status enums by constant name; a CDC status whose name
                // has no NetUnitStatus constant throws IllegalArgumentException and the whole
                // batch is lost.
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
                // The max bandwidth type is converted by name like the statuses and lands in
                // setInboundBWType, with the same failure if the names differ.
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
                // Outbound bandwidth type follows the same by-name conversion and failure case as
                // the inbound one.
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
                netunit.setInboundPacketDropCongestionThresholds(cdcNetunitStatus.getInboundPacketDropCongestionThresholds());
            }
            if (cdcNetunitStatus.getOutboundPacketDropCongestionThresholds() != null) {
                netunit.setOutboundPacketDropCongestionThresholds(cdcNetunitStatus.getOutboundPacketDropCongestionThresholds());
            }
            if (cdcNetunitStatus.getInboundPacketDropClearanceThresholds() != null) {
                netunit.setInboundPacketDropClearanceThresholds(cdcNetunitStatus.getInboundPacketDropClearanceThresholds());
            }
            if (cdcNetunitStatus.getOutboundPacketDropClearanceThresholds() != null) {
                netunit.setOutboundPacketDropClearanceThresholds(cdcNetunitStatus.getOutboundPacketDropClearanceThresholds());
            }
            // The last-window measurements are stored under setters without the Last prefix.
            if (cdcNetunitStatus.getLastInternalWindowRTT() != null) {
                netunit.setInternalWindowRtt(cdcNetunitStatus.getLastInternalWindowRTT());
            }
            if (cdcNetunitStatus.getLastInboundWindowPacketDrop() != null) {
                netunit.setInboundWindowPacketDrop(cdcNetunitStatus.getLastInboundWindowPacketDrop());
            }
            if (cdcNetunitStatus.getLastOutboundWindowPacketDrop() != null) {
                netunit.setOutboundWindowPacketDrop(cdcNetunitStatus.getLastOutboundWindowPacketDrop());
            }
            // A DTO is added even when every source field was null, so output size always equals
            // input size.
            netunitStatuses.add(netunit);
        }
        return netunitStatuses;
    }

    /**
     * Produces a target object with every field null except possibly ip, which holds the active CS
     * system address when one is found.
     */
    private NeTargetInfoInterface getCsInfo() {
        NeTargetInfoInterface clearSeeServiceInfo = new NeTargetInfoImpl();
        CsConfigHelper csHelper = new CsConfigHelper();
        // The count is checked first so the systems are fetched only when at least one exists;
        // with a count of zero, ip stays unset.
        int csCount = csHelper.findCsSystemCount();
        String csBiIp = null;
        if (csCount != 0) {
            Collection<CsSystemEntity> css = csHelper.getCsSystems();
            // Only the first system the collection's iterator yields is used; any others are
            // ignored.
            CsSystemEntity cs = css.iterator().next();
            csBiIp = CsUtils.getActiveCsSystemNetAddrForCDC(cs);
            // A null address from CsUtils leaves ip unset rather than writing null.
            if (csBiIp != null) {
                clearSeeServiceInfo.setIp(csBiIp);
            }
        }
        return clearSeeServiceInfo;
    }

    /**
     * Creates an interface with CS info when CS systems synchronization on change.
     */
    @Override
    public CdcConfigInfoInterface onCsSystemChange() {
        // Partial message: only the CS section is filled and flagged, all other flags stay FALSE
        // and their fields null, while cdcServiceEnabled keeps its TRUE default.
        CdcConfigInfoInterface ifc = new CdcConfigInfoImpl();

        NeTargetInfoInterface clearSeeServiceInfo = getCsInfo();
        ifc.setClearSeeServiceInfo(clearSeeServiceInfo);
        ifc.setClearSeeServiceInfoFlag(true);

        return ifc;
    }

    /**
     * Creates an interface with NE info when NetEnforcer CDC devices synchronization on change.
     */
    @Override
    public CdcConfigInfoInterface onNetEnforcerChange(Set<CdcDeviceDTO> cdcDeviceDtos) {
        // Builds targets exactly as the full conversion does, but without a null check, so a null
        // set throws NullPointerException; an empty set yields an empty list that is still flagged
        // as an update.
        CdcConfigInfoInterface ifc = new CdcConfigInfoImpl();
        Collection<NeTargetInfoInterface> neTargetInfoList = new ArrayList<NeTargetInfoInterface>();
        if (!cdcDeviceDtos.isEmpty()) {
            for (CdcDeviceDTO cdcDeviceDTO : cdcDeviceDtos) {
                NeTargetInfoImpl trg = new NeTargetInfoImpl(cdcDeviceDTO.getDeviceId(), cdcDeviceDTO.getDeviceName(), null, cdcDeviceDTO.getDeviceNetAddr(), cdcDeviceDTO.getGroupName());
                neTargetInfoList.add(trg);
            }
        }
        ifc.setNeTargetInfoList(neTargetInfoList);
        ifc.setNeTargetInfoListFlag(true);

        return ifc;
    }

    /**
     * Implementation for CdcConfigInfoInterface.
     */
    public class CdcConfigInfoImpl implements CdcConfigInfoInterface {

        /**
         * No method in this file changes cdcServiceEnabled, so every message built here carries
         * TRUE.
         */
        Boolean cdcServiceEnabled = Boolean.TRUE;
        /**
         * Named differently from its accessors, which use getCongestionDetectionConfig and
         * setCongestionDetectionConfig.
         */
        CongestionDetectionConfigInterface congestionDetectionConfigInterface;
        CongestionControlConfigInterface congestionControlConfig;
        String qoeNetunitConfigFileZipped;
        Collection<NeTargetInfoInterface> neTargetInfoList;
        TargetIpInfoInterface clearSeeServiceInfo;
        // true: update
        // false: no update
        Boolean clearSeeServiceInfoFlag = Boolean.FALSE;
        /**
         * Each section flag starts FALSE, so a freshly built holder announces no sections until a
         * builder method sets the flag for each section it fills.
         */
        Boolean neTargetInfoListFlag = Boolean.FALSE;
        Boolean qoeNetunitConfigFileZippedFlag = Boolean.FALSE;
        Boolean congestionConfigFlag = Boolean.FALSE;
        /**
         * Stored boxed but read and written through primitive boolean accessors; the setter cannot
         * store null, and the getter unboxes this default FALSE.
         */
        Boolean globalBwMode = Boolean.FALSE; 

        /**
         * Fills the data fields but leaves every flag and globalBwMode at FALSE, so a caller using
         * this constructor must still set the flags for any section meant as an update.
         */
        public CdcConfigInfoImpl(Boolean cdcServiceEnabled, CongestionDetectionConfigInterface congestionDetectionConfigInterface, CongestionControlConfigInterface congestionControlConfig,
                                 String qoeNetunitConfigFileZipped, Collection<NeTargetInfoInterface> neTargetInfoList, TargetIpInfoInterface clearSeeServiceInfo) {
            super();
            this.cdcServiceEnabled = cdcServiceEnabled;
            this.congestionDetectionConfigInterface = congestionDetectionConfigInterface;
            this.congestionControlConfig = congestionControlConfig;
            this.qoeNetunitConfigFileZipped = qoeNetunitConfigFileZipped;
            this.neTargetInfoList = neTargetInfoList;
            this.clearSeeServiceInfo = clearSeeServiceInfo;
        }

        public CdcConfigInfoImpl() {
            super();
        }

        public Boolean getCdcServiceEnabled() {
            return cdcServiceEnabled;
        }

        public void setCdcServiceEnabled(Boolean cdcServiceEnabled) {
            this.cdcServiceEnabled = cdcServiceEnabled;
        }

        public CongestionDetectionConfigInterface getCongestionDetectionConfig() {
            return congestionDetectionConfigInterface;
        }

        @Override
        public void setCongestionDetectionConfig(CongestionDetectionConfigInterface congestionDetectionConfigInterface) {
            this.congestionDetectionConfigInterface = congestionDetectionConfigInterface;
        }

        public CongestionControlConfigInterface getCongestionControlConfig() {
            return congestionControlConfig;
        }

        @Override
        public void setCongestionControlConfig(CongestionControlConfigInterface congestionControlConfig) {
            this.congestionControlConfig = congestionControlConfig;
        }

        @Override
        public void setQoeNetunitConfigFileZipped(String qoeNetunitConfigFileZipped) {
            this.qoeNetunitConfigFileZipped = qoeNetunitConfigFileZipped;
        }

        public String getQoeNetunitConfigFileZipped() {
            return qoeNetunitConfigFileZipped;
        }

        public Collection<NeTargetInfoInterface> getNeTargetInfoList() {
            return neTargetInfoList;
        }

        @Override
        public void setNeTargetInfoList(Collection<NeTargetInfoInterface> neTargetInfoList) {
            this.neTargetInfoList = neTargetInfoList;
        }

        public TargetIpInfoInterface getClearSeeServiceInfo() {
            return clearSeeServiceInfo;
        }

        @Override
        public void setClearSeeServiceInfo(TargetIpInfoInterface clearSeeServiceInfo) {
            this.clearSeeServiceInfo = clearSeeServiceInfo;
        }

        public Boolean getClearSeeServiceInfoFlag() {
            return clearSeeServiceInfoFlag;
        }

        @Override
        public void setClearSeeServiceInfoFlag(Boolean clearSeeServiceInfoFlag) {
            this.clearSeeServiceInfoFlag = clearSeeServiceInfoFlag;
        }

        public Boolean getNeTargetInfoListFlag() {
            return neTargetInfoListFlag;
        }

        @Override
        public void setNeTargetInfoListFlag(Boolean neTargetInfoListFlag) {
            this.neTargetInfoListFlag = neTargetInfoListFlag;
        }

        public Boolean getQoeNetunitConfigFileZippedFlag() {
            return qoeNetunitConfigFileZippedFlag;
        }

        @Override
        public void setQoeNetunitConfigFileZippedFlag(Boolean qoeNetunitConfigFileZippedFlag) {
            this.qoeNetunitConfigFileZippedFlag = qoeNetunitConfigFileZippedFlag;
        }

        public Boolean getCongestionConfigFlag() {
            return congestionConfigFlag;
        }

        @Override
        public void setCongestionConfigFlag(Boolean congestionConfigFlag) {
            this.congestionConfigFlag = congestionConfigFlag;
        }

        /**
         * Unboxes the field; it can only be null if set directly, because the setter takes a
         * primitive.
         */
        public boolean isGlobalBwMode() {
            return globalBwMode;
        }

        @Override
        public void setGlobalBwMode(boolean globalBwMode) {
            this.globalBwMode = globalBwMode;
        }
    }

    /**
     * Implementation for CongestionDetectionConfigInterface.
     */
    public class CongestionDetectionConfigImpl implements CongestionDetectionConfigInterface {

        /**
         * The three threshold sets: baseline values, congestion triggers and clearance triggers,
         * matching the order built in convertQoeToCdcConfigInfo.
         */
        CongestionDetectionThresholdsInterface congestionDetectionGlobalBaseLine;
        CongestionDetectionThresholdsInterface congestionDetectionGlobal;
        CongestionDetectionThresholdsInterface congestionDetectionGlobalClearance;

        public CongestionDetectionConfigImpl(CongestionDetectionThresholdsInterface congestionDetectionGlobalBaseLine, CongestionDetectionThresholdsInterface congestionDetectionGlobal,
                                             CongestionDetectionThresholdsInterface congestionDetectionGlobalClearance) {
            super();
            this.congestionDetectionGlobalBaseLine = congestionDetectionGlobalBaseLine;
            this.congestionDetectionGlobal = congestionDetectionGlobal;
            this.congestionDetectionGlobalClearance = congestionDetectionGlobalClearance;
        }

        public CongestionDetectionConfigImpl() {
            super();
        }

        public CongestionDetectionThresholdsInterface getCongestionDetectionGlobalBaseLine() {
            return congestionDetectionGlobalBaseLine;
        }

        public void setCongestionDetectionGlobalBaseLine(CongestionDetectionThresholdsInterface congestionDetectionGlobalBaseLine) {
            this.congestionDetectionGlobalBaseLine = congestionDetectionGlobalBaseLine;
        }

        /**
         * The getter and setter names end in GlobalCongestion while the field is
         * congestionDetectionGlobal; both refer to the congestion set.
         */
        public CongestionDetectionThresholdsInterface getCongestionDetectionGlobalCongestion() {
            return congestionDetectionGlobal;
        }

        public void setCongestionDetectionGlobalCongestion(CongestionDetectionThresholdsInterface congestionDetectionGlobal) {
            this.congestionDetectionGlobal = congestionDetectionGlobal;
        }

        public CongestionDetectionThresholdsInterface getCongestionDetectionGlobalClearance() {
            return congestionDetectionGlobalClearance;
        }

        public void setCongestionDetectionGlobalClearance(CongestionDetectionThresholdsInterface congestionDetectionGlobalClearance) {
            this.congestionDetectionGlobalClearance = congestionDetectionGlobalClearance;
        }
    }

    /**
     * Implementation for CongestionControlConfigInterface.
     */
    public class CongestionControlConfigImpl implements CongestionControlConfigInterface {

        /**
         * Field names omit the Global that appears in the accessor names below.
         */
        Boolean enableDynamicBWInbound;
        Boolean enableDynamicBWOutbound;
        CongestionControlSensitivityLevelInterface sensitivityLevel;
        Integer updatesMinimumInterval;
        Integer globalDynamicInboundBWLowerLimit;
        /**
         * The upper-limit fields are never assigned by the constructors and have no accessors in
         * this class, so they remain null.
         */
        Integer globalDynamicInboundBWUpperLimit;
        Integer globalDynamicOutboundBWLowerLimit;
        Integer globalDynamicOutboundBWUpperLimit;

        public CongestionControlConfigImpl(Boolean enableDynamicBWInbound, Boolean enableDynamicBWOutbound, CongestionControlSensitivityLevelInterface sensitivityLevel,
                                           Integer updatesMinimumInterval, Integer globalDynamicInboundBWLowerLimit, Integer globalDynamicOutboundBWLowerLimit) {
            super();
            this.enableDynamicBWInbound = enableDynamicBWInbound;
            this.enableDynamicBWOutbound = enableDynamicBWOutbound;
            this.sensitivityLevel = sensitivityLevel;
            this.updatesMinimumInterval = updatesMinimumInterval;
            this.globalDynamicInboundBWLowerLimit = globalDynamicInboundBWLowerLimit;
            this.globalDynamicOutboundBWLowerLimit = globalDynamicOutboundBWLowerLimit;
        }

        public CongestionControlConfigImpl() {
            super();
        }

        /**
         * Reads the inbound enable value computed by comparing the topic setting with the enable
         * constant.
         */
        public Boolean getEnableGlobalDynamicBWInbound() {
            return enableDynamicBWInbound;
        }

        public void setEnableGlobalDynamicBWInbound(Boolean enableDynamicBWInbound) {
            this.enableDynamicBWInbound = enableDynamicBWInbound;
        }

        public Boolean getEnableGlobalDynamicBWOutbound() {
            return enableDynamicBWOutbound;
        }

        public void setEnableGlobalDynamicBWOutbound(Boolean enableDynamicBWOutbound) {
            this.enableDynamicBWOutbound = enableDynamicBWOutbound;
        }

        public Integer getUpdatesMinimumInterval() {
            return updatesMinimumInterval;
        }

        public void setUpdatesMinimumInterval(Integer updatesMinimumInterval) {
            this.updatesMinimumInterval = updatesMinimumInterval;
        }

        public CongestionControlSensitivityLevelInterface getSensitivityLevel() {
            return sensitivityLevel;
        }

        public void setSensitivityLevel(CongestionControlSensitivityLevelInterface sensitivityLevel) {
            this.sensitivityLevel = sensitivityLevel;
        }

        public Integer getGlobalDynamicInboundBWLowerLimit() {
            return globalDynamicInboundBWLowerLimit;
        }

        public void setGlobalDynamicInboundBWLowerLimit(Integer globalDynamicInboundBWLowerLimit) {
            this.globalDynamicInboundBWLowerLimit = globalDynamicInboundBWLowerLimit;
        }

        public Integer getGlobalDynamicOutboundBWLowerLimit() {
            return globalDynamicOutboundBWLowerLimit;
        }

        public void setGlobalDynamicOutboundBWLowerLimit(Integer globalDynamicOutboundBWLowerLimit) {
            this.globalDynamicOutboundBWLowerLimit = globalDynamicOutboundBWLowerLimit;
        }
    }

    /**
     * Implementation for NeTargetInfoInterface.
     */
    public class NeTargetInfoImpl implements NeTargetInfoInterface {

        /**
         * neGroupId receives the constructor's group argument, which convertQoeToCdcConfigInfo
         * fills from the device's group name.
         */
        Integer neId;
        String neName;
        /**
         * Every target built in this file passes null here.
         */
        Integer port;
        String ip;
        String neGroupId;

        public NeTargetInfoImpl(Integer neId, String neName, Integer port, String ip, String group) {
            super();
            this.neId = neId;
            this.neName = neName;
            this.port = port;
            this.ip = ip;
            this.neGroupId = group;
        }

        /**
         * Used by getCsInfo, which may set only ip; all other fields stay null.
         */
        public NeTargetInfoImpl() {
            super();
        }

        public Integer getPort() {
            return port;
        }

        public void setPort(Integer port) {
            this.port = port;
        }

        public String getIp() {
            return ip;
        }

        /**
         * The only setter here marked as an interface override, and the one getCsInfo relies on.
         */
        @Override
        public void setIp(String ip) {
            this.ip = ip;
        }

        public Integer getNeId() {
            return neId;
        }

        public void setNeId(Integer neId) {
            this.neId = neId;
        }

        public String getNeName() {
            return neName;
        }

        public void setNeName(String neName) {
            this.neName = neName;
        }

        public String getNeGroupId() {
            return neGroupId;
        }

        public void setNeGroupId(String neGroupId) {
            this.neGroupId = neGroupId;
        }
    }

    /**
     * Implementation for CongestionDetectionThresholdsInterface.
     */
    public class CongestionDetectionThresholdsImpl implements CongestionDetectionThresholdsInterface {

        /**
         * The same three-value shape is reused for baseline, congestion and clearance sets; values
         * are stored as given, including null.
         */
        CdcThresholdValueInterface internalRTT;
        CdcThresholdValueInterface inboundPacketDrop;
        CdcThresholdValueInterface outboundPacketDrop;

        public CongestionDetectionThresholdsImpl(CdcThresholdValueInterface internalRTT, CdcThresholdValueInterface inboundPacketDrop, CdcThresholdValueInterface outboundPacketDrop) {
            super();
            this.internalRTT = internalRTT;
            this.inboundPacketDrop = inboundPacketDrop;
            this.outboundPacketDrop = outboundPacketDrop;
        }

        public CdcThresholdValueInterface getInternalRTT() {
            return internalRTT;
        }

        public void setInternalRTT(CdcThresholdValueInterface internalRTT) {
            this.internalRTT = internalRTT;
        }

        public CdcThresholdValueInterface getInboundPacketDrop() {
            return inboundPacketDrop;
        }

        public void setInboundPacketDrop(CdcThresholdValueInterface inboundPacketDrop) {
            this.inboundPacketDrop = inboundPacketDrop;
        }

        public CdcThresholdValueInterface getOutboundPacketDrop() {
            return outboundPacketDrop;
        }

        public void setOutboundPacketDrop(CdcThresholdValueInterface outboundPacketDrop) {
            this.outboundPacketDrop = outboundPacketDrop;
        }
    }

    /**
     * Implementation for CdcThresholdValueInterface.
     */
    public class CdcThresholdValueImpl implements CdcThresholdValueInterface {

        /**
         * Defaults to NA so that objects built without a type still report one; the value is an
         * Object so it can carry the int RTT values or the float packet-drop values.
         */
        ThresholdTypes thresholdType = ThresholdTypes.NA;
        Object thresholdValue;

        public CdcThresholdValueImpl(ThresholdTypes thresholdType, Object thresholdValue) {
            super();
            this.thresholdType = thresholdType;
            this.thresholdValue = thresholdValue;
        }

        /**
         * Used for baselines, which have no method of their own; the type is set to NA explicitly.
         */
        public CdcThresholdValueImpl(Object thresholdValue) {
            super();
            this.thresholdType = ThresholdTypes.NA;
            this.thresholdValue = thresholdValue;
        }

        /**
         * Leaves the type at its NA default and the value null.
         */
        public CdcThresholdValueImpl() {
            super();
        }

        public ThresholdTypes getThresholdType() {
            return thresholdType;
        }

        public Object getThresholdValue() {
            return thresholdValue;
        }

        public void setThresholdType(ThresholdTypes thresholdType) {
            this.thresholdType = thresholdType;
        }

        public void setThresholdValue(Object thresholdValue) {
            this.thresholdValue = thresholdValue;
        }
    }


    /**
     * Implementation for CongestionControlSensitivityLevelInterface.
     */
    public class CongestionControlSensitivityLevelImpl implements CongestionControlSensitivityLevelInterface {

        /**
         * The percentage and absolute change are stored side by side with the change type; nothing
         * in this class picks one over the other.
         */
        Integer updatesMinimumInterval;
        BandwidthUpdateChangeTypes bandwidthUpdateChangeType;
        Float bandwidthUpdateChangeInPercentage;
        Integer bandwidthUpdateChangeInAbsoluteValue;

        /**
         * convertQoeToCdcConfigInfo passes the topic's minimum interval, mapped change type,
         * percentage and absolute value in that order.
         */
        public CongestionControlSensitivityLevelImpl(Integer updatesMinimumInterval, BandwidthUpdateChangeTypes bandwidthUpdateChangeType, Float bandwidthUpdateChangeInPercentage,
                                                     Integer bandwidthUpdateChangeInAbsoluteValue) {
            super();
            this.updatesMinimumInterval = updatesMinimumInterval;
            this.bandwidthUpdateChangeType = bandwidthUpdateChangeType;
            this.bandwidthUpdateChangeInPercentage = bandwidthUpdateChangeInPercentage;
            this.bandwidthUpdateChangeInAbsoluteValue = bandwidthUpdateChangeInAbsoluteValue;
        }

        public CongestionControlSensitivityLevelImpl() {
            super();
        }

        public Integer getUpdatesMinimumInterval() {
            return updatesMinimumInterval;
        }

        public void setUpdatesMinimumInterval(Integer updatesMinimumInterval) {
            this.updatesMinimumInterval = updatesMinimumInterval;
        }

        public BandwidthUpdateChangeTypes getBandwidthUpdateChangeType() {
            return bandwidthUpdateChangeType;
        }

        public void setBandwidthUpdateChangeType(BandwidthUpdateChangeTypes bandwidthUpdateChangeType) {
            this.bandwidthUpdateChangeType = bandwidthUpdateChangeType;
        }

        public Float getBandwidthUpdateChangeInPercentage() {
            return bandwidthUpdateChangeInPercentage;
        }

        public void setBandwidthUpdateChangeInPercentage(Float bandwidthUpdateChangeInPercentage) {
            this.bandwidthUpdateChangeInPercentage = bandwidthUpdateChangeInPercentage;
        }

        public Integer getBandwidthUpdateChangeInAbsoluteValue() {
            return bandwidthUpdateChangeInAbsoluteValue;
        }

        public void setBandwidthUpdateChangeInAbsoluteValue(Integer bandwidthUpdateChangeInAbsoluteValue) {
            this.bandwidthUpdateChangeInAbsoluteValue = bandwidthUpdateChangeInAbsoluteValue;
        }
    }

    /**
     * Reads the whole file at the constant path into memory and hex-encodes it, each byte becoming
     * two lowercase hex characters, so a 3-byte file gives a 6-character result; a read failure is
     * logged and null is returned instead of throwing.
     */
    public final String getZippedFile() {
        String encoded = null;
        byte[] fileBytes = null;

        // Logged at debug level on every call, including the calls made for each full conversion.
        LogUtils.debug(getClass(), "-----------sync CDC NetInterface file ------------");

        Path path = Paths.get(ConfigurationDTOConstants.NET_UNIT_INTERFACE_ZIPPED_CDC_PATH);
        try {
            // Any IOException, such as a missing or unreadable file, is caught below, leaving
            // fileBytes null.
            fileBytes = Files.readAllBytes(path);
        } catch (IOException e) {
            LogUtils.error(getClass(), "Error reading file! NetInterface zipped info will not be sent!");
        }
        // fileBytes is null only after a failed read; an empty file still reads successfully, so
        // the result is non-null and the caller attaches it and sets its flag.
        if (fileBytes != null) {
            encoded = Hex.encodeHexString(fileBytes);
        }
        return encoded;
    }


}
