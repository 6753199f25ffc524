/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

import java.util.Collection;
import java.util.List;

/**
 * The configuration sent to an external CDC as JSON; each flag marks its part as present.
 */
public class CdcConfigData {

    private boolean cdcServiceEnabled;
    private Collection<NeTargetInfo> neTargetInfoList;
    private boolean neTargetInfoListFlag;
    private boolean globalBwMode;
    private String qoeNetunitConfigFileZipped;
    private boolean qoeNetunitConfigFileZippedFlag;
    private ControlConfig congestionControlConfig;
    private DetectionConfig congestionDetectionConfig;
    private boolean congestionConfigFlag;
    private List<TargetIpInfo> clearSeeTargetList;
    private boolean clearSeeServiceInfoFlag;

    public void setCdcServiceEnabled(boolean cdcServiceEnabled) {
        this.cdcServiceEnabled = cdcServiceEnabled;
    }

    public void setNeTargetInfoList(Collection<NeTargetInfo> neTargetInfoList) {
        this.neTargetInfoList = neTargetInfoList;
    }

    public void setNeTargetInfoListFlag(boolean neTargetInfoListFlag) {
        this.neTargetInfoListFlag = neTargetInfoListFlag;
    }

    public void setGlobalBwMode(boolean globalBwMode) {
        this.globalBwMode = globalBwMode;
    }

    public void setQoeNetunitConfigFileZipped(String qoeNetunitConfigFileZipped) {
        this.qoeNetunitConfigFileZipped = qoeNetunitConfigFileZipped;
    }

    public void setQoeNetunitConfigFileZippedFlag(boolean qoeNetunitConfigFileZippedFlag) {
        this.qoeNetunitConfigFileZippedFlag = qoeNetunitConfigFileZippedFlag;
    }

    public void setCongestionControlConfig(ControlConfig congestionControlConfig) {
        this.congestionControlConfig = congestionControlConfig;
    }

    public void setCongestionDetectionConfig(DetectionConfig congestionDetectionConfig) {
        this.congestionDetectionConfig = congestionDetectionConfig;
    }

    public void setCongestionConfigFlag(boolean congestionConfigFlag) {
        this.congestionConfigFlag = congestionConfigFlag;
    }

    public void setClearSeeTargetList(List<TargetIpInfo> clearSeeTargetList) {
        this.clearSeeTargetList = clearSeeTargetList;
    }

    public void setClearSeeServiceInfoFlag(boolean clearSeeServiceInfoFlag) {
        this.clearSeeServiceInfoFlag = clearSeeServiceInfoFlag;
    }
}
