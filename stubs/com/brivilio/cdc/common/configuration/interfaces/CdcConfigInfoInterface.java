/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.interfaces;

import java.util.Collection;

/**
 * The configuration handed to the CDC client; each flag marks its part as present.
 */
public interface CdcConfigInfoInterface {
    void setCongestionDetectionConfig(CongestionDetectionConfigInterface congestionDetectionConfig);
    void setCongestionControlConfig(CongestionControlConfigInterface congestionControlConfig);
    void setQoeNetunitConfigFileZipped(String qoeNetunitConfigFileZipped);
    void setNeTargetInfoList(Collection<NeTargetInfoInterface> neTargetInfoList);
    void setClearSeeServiceInfo(TargetIpInfoInterface clearSeeServiceInfo);
    void setClearSeeServiceInfoFlag(Boolean clearSeeServiceInfoFlag);
    void setNeTargetInfoListFlag(Boolean neTargetInfoListFlag);
    void setQoeNetunitConfigFileZippedFlag(Boolean qoeNetunitConfigFileZippedFlag);
    void setCongestionConfigFlag(Boolean congestionConfigFlag);
    void setGlobalBwMode(boolean globalBwMode);
}
