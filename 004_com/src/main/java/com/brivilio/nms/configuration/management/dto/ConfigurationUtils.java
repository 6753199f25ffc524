/*
 * Decides from the change flags and working mode of an EnterpriseNetAwarnessTopicDTO whether a
 * change counts as QoE-relevant. isQoeChanged covers the full flag set and also considers the
 * previous working mode. isCsQoeChanged tests a small group of flags, and isCdcQoeChanged tests a
 * different, larger group. Each method handles NET_AWARENESS_QOE and NET_AWARENESS_QOE_MOBILE in
 * two parallel branches and reads only the topic passed in, so a null topic throws
 * NullPointerException.
 */
package com.brivilio.nms.configuration.management.dto;

public class ConfigurationUtils {
	
	/**
	 * Same property name as ConfigurationDTOConstants.JBOSS_ROOT_DIRECTORY, but the two are
	 * separate constants, so editing one does not change the other.
	 */
	public static final String JBOSS_ROOT_DIRECTORY = "jboss.server.base.dir";
	public static final String CDC_DIRECTORY =  "cdc";
	
	/**
	 * if one of the CDC parameters are changed
	 */
	public static final boolean isQoeChanged(EnterpriseNetAwarnessTopicDTO topic, Integer prevWorkingMode){
		
		boolean isQoeChanged = false;
		// Since && binds tighter than ||, this reads as (any flag set and current mode is QOE) or
		// previous mode is QOE or (current mode is QOE and previous is not). The last two clauses
		// make the branch true whenever either mode is QOE, whatever the flags. Example: previous
		// QOE, current null and no flags gives true; previous null, current QOE and no flags gives
		// true. A null prevWorkingMode simply fails QOE.equals.
		if ((topic.isNetworkInterfaceFileChanged() 
				|| topic.isCdcDeviceDtosChanged() 
				|| topic.isSensitivityLevelChanged() 
				|| topic.isInternalRttBaselineChanged() 
				|| topic.isInboundPacketDropBaselineChanged() 
				|| topic.isOutboundPacketDropBaselineChanged() 
				|| topic.isInternalRttCongestionThreasholdChanged() 
				|| topic.isInboundPacketDropCongestionThreasholdChanged() 
				|| topic.isOutboundPacketDropCongestionThreasholdChanged() 
				|| topic.isInternalRttClearnaceThreasholdChanged() 
				|| topic.isInboundPacketDropClearnaceThreasholdChanged() 
				|| topic.isOutboundPacketDropClearnaceThreasholdChanged() 
				|| topic.isStartBaselineTimeIntervalChanged() 
				|| topic.isEndBaselineTimeIntervalChanged()
				|| topic.isBwUpdateChangePercentageChanged()
				|| topic.isBwUpdateChangeAbsoluteChanged()
				|| topic.isBwDynamicInboundLowerLimitChanged()
				|| topic.isBwDynamicOutboundLowerLimitChanged()
				|| topic.isBwUpdatesMinimumIntervalChanged()
				|| topic.isDynamicBandwidthInboundEnableChanged()
				|| topic.isDynamicBandwidthOutboundEnableChanged()) 
				&& topic.getNetAwarenessWorkingMode()!= null && topic.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE)
				|| EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE.equals(prevWorkingMode)
				|| topic.getNetAwarenessWorkingMode()!= null && topic.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE)
				&& !EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE.equals(prevWorkingMode)){
			isQoeChanged = true;
		}
		else if ((topic.isNetworkInterfaceFileChanged() 
				|| topic.isCdcDeviceDtosChanged() 
				|| topic.isSensitivityLevelChanged() 
				|| topic.isInternalRttBaselineChanged() 
				|| topic.isInboundPacketDropBaselineChanged() 
				|| topic.isOutboundPacketDropBaselineChanged() 
				|| topic.isInternalRttCongestionThreasholdChanged() 
				|| topic.isInboundPacketDropCongestionThreasholdChanged() 
				|| topic.isOutboundPacketDropCongestionThreasholdChanged() 
				|| topic.isInternalRttClearnaceThreasholdChanged() 
				|| topic.isInboundPacketDropClearnaceThreasholdChanged() 
				|| topic.isOutboundPacketDropClearnaceThreasholdChanged() 
				|| topic.isStartBaselineTimeIntervalChanged() 
				|| topic.isEndBaselineTimeIntervalChanged()
				|| topic.isBwUpdateChangePercentageChanged()
				|| topic.isBwUpdateChangeAbsoluteChanged()
				|| topic.isBwDynamicInboundLowerLimitChanged()
				|| topic.isBwDynamicOutboundLowerLimitChanged()
				|| topic.isBwUpdatesMinimumIntervalChanged()
				|| topic.isDynamicBandwidthInboundEnableChanged()
				|| topic.isDynamicBandwidthOutboundEnableChanged()) 
				&& topic.getNetAwarenessWorkingMode()!= null && topic.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE)
				|| EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE.equals(prevWorkingMode)
				|| topic.getNetAwarenessWorkingMode()!= null && topic.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE)
				&& !EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE.equals(prevWorkingMode)){
			// Reached only when the QOE branch failed; the same precedence makes this branch true
			// whenever the current or previous mode is QOE_MOBILE.
			isQoeChanged = true;
		}
		// False only when neither the current nor the previous working mode is QOE or QOE_MOBILE,
		// including when both are null.
		return isQoeChanged;
	}

	/**
	 * if one of the CS parameters are changed
	 */
	public static final boolean isCsQoeChanged(EnterpriseNetAwarnessTopicDTO topic){
		
		boolean isCsQoeChanged = false;
		
		// True only when the current mode is QOE and at least one of the sensitivity-level or
		// baseline start/end flags is set; a null mode short-circuits to false before equals is
		// called.
		if (topic.getNetAwarenessWorkingMode()!= null && topic.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE) 
		&& (topic.isSensitivityLevelChanged() || topic.isStartBaselineTimeIntervalChanged() || topic.isEndBaselineTimeIntervalChanged())){
			isCsQoeChanged = true;
		}
		else if (topic.getNetAwarenessWorkingMode()!= null && topic.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE) 
		&& (topic.isSensitivityLevelChanged() || topic.isStartBaselineTimeIntervalChanged() || topic.isEndBaselineTimeIntervalChanged())){
			// The mobile branch tests the same three flags, so QOE and QOE_MOBILE behave
			// identically here; any other mode returns false even when these flags are set.
			isCsQoeChanged = true;
		}
		
		return isCsQoeChanged;
	}
	
	/**
	 * if one of the CDC parameters are changed
	 */
	public static final boolean isCdcQoeChanged(EnterpriseNetAwarnessTopicDTO topic){

		boolean isCdcQoeChanged = false;
		// Compared with isQoeChanged, this list adds isDynamicBWupdateModeDistributedChanged and
		// isBwDynamicSensitivityMethodChanged. It leaves out the sensitivity-level and baseline
		// start/end flags, which are exactly the ones isCsQoeChanged tests. There is no
		// previous-mode parameter, so a topic whose current mode is no longer QOE returns false.
		if ((topic.isNetworkInterfaceFileChanged()
				|| topic.isCdcDeviceDtosChanged()
				|| topic.isDynamicBWupdateModeDistributedChanged()
				|| topic.isInternalRttBaselineChanged()
				|| topic.isInboundPacketDropBaselineChanged()
				|| topic.isOutboundPacketDropBaselineChanged()
				|| topic.isInternalRttCongestionThreasholdChanged()
				|| topic.isInboundPacketDropCongestionThreasholdChanged()
				|| topic.isOutboundPacketDropCongestionThreasholdChanged()
				|| topic.isInternalRttClearnaceThreasholdChanged()
				|| topic.isInboundPacketDropClearnaceThreasholdChanged()
				|| topic.isOutboundPacketDropClearnaceThreasholdChanged()
				|| topic.isBwDynamicInboundLowerLimitChanged()
				|| topic.isBwDynamicOutboundLowerLimitChanged()
				|| topic.isBwUpdateChangePercentageChanged() 
				|| topic.isBwUpdateChangeAbsoluteChanged()
				|| topic.isBwDynamicSensitivityMethodChanged()
				|| topic.isBwUpdatesMinimumIntervalChanged()
				|| topic.isDynamicBandwidthInboundEnableChanged()
				|| topic.isDynamicBandwidthOutboundEnableChanged())
				&& topic.getNetAwarenessWorkingMode()!= null 
				&& topic.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE)){

			isCdcQoeChanged = true;
		}
		else if ((topic.isNetworkInterfaceFileChanged()
				|| topic.isCdcDeviceDtosChanged()
				|| topic.isDynamicBWupdateModeDistributedChanged()
				|| topic.isInternalRttBaselineChanged()
				|| topic.isInboundPacketDropBaselineChanged()
				|| topic.isOutboundPacketDropBaselineChanged()
				|| topic.isInternalRttCongestionThreasholdChanged()
				|| topic.isInboundPacketDropCongestionThreasholdChanged()
				|| topic.isOutboundPacketDropCongestionThreasholdChanged()
				|| topic.isInternalRttClearnaceThreasholdChanged()
				|| topic.isInboundPacketDropClearnaceThreasholdChanged()
				|| topic.isOutboundPacketDropClearnaceThreasholdChanged()
				|| topic.isBwDynamicInboundLowerLimitChanged()
				|| topic.isBwDynamicOutboundLowerLimitChanged()
				|| topic.isBwUpdateChangePercentageChanged() 
				|| topic.isBwUpdateChangeAbsoluteChanged()
				|| topic.isBwDynamicSensitivityMethodChanged()
				|| topic.isBwUpdatesMinimumIntervalChanged()
				|| topic.isDynamicBandwidthInboundEnableChanged()
				|| topic.isDynamicBandwidthOutboundEnableChanged())
				&& topic.getNetAwarenessWorkingMode()!= null 
				&& topic.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE)){

			// Same flag list as above, accepted only when the current mode is QOE_MOBILE.
			isCdcQoeChanged = true;
		}
		return isCdcQoeChanged;
	}
	
}
