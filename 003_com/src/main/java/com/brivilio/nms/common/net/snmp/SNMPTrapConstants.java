/*
 * Holds SNMP notification OIDs, plus some variable-binding OIDs and OID prefixes, as
 * dotted-decimal String constants in a class that cannot be instantiated. Most lie under the
 * 1.3.6.1.4.1.2603 subtree, grouped by sub-arc (.0.N, .5.5.20.1.N, .11.3.N, .12.4.N, .14.4.N). A
 * few lie under 1.3.6.1.6.3.1.1, and one lies under 1.3.6.1.4.1.1123. Most are built with new
 * String, so each is an object separate from any equal literal and must be compared with equals,
 * not ==.
 */
package com.brivilio.nms.common.net.snmp;

/**
 * Has no methods and no usable constructor, so callers read the static fields directly, as in
 * SNMPTrapConstants.linkUp.
 */
public class SNMPTrapConstants {
    // Can't create instances of this class
    private SNMPTrapConstants() {}

    /**
     * This opens the .0.N series, which runs from 0.1 here to 0.51 at the end of the class. The
     * series is not in declaration order (0.28 comes before 0.21), and no constant here uses 0.44
     * or 0.45.
     */
    public final static String alDeviceConfChangeTrap = new String("1.3.6.1.4.1.2603.0.1");

    public final static String alCatalogConfChangeTrap = new String("1.3.6.1.4.1.2603.0.2");

    public final static String alLineConfChangeTrap = new String("1.3.6.1.4.1.2603.0.3");

    public final static String alPipeConfChangeTrap = new String("1.3.6.1.4.1.2603.0.4");

    public final static String alVCConfChangeTrap = new String("1.3.6.1.4.1.2603.0.5");

    /**
     * The rising and falling alert notifications are separate OIDs on adjacent arcs 6 and 7, as
     * are the DoS on and off pair on 8 and 9 below, so one side never matches the other.
     */
    public final static String alAlertRisingTrap = new String("1.3.6.1.4.1.2603.0.6");

    public final static String alAlertFallingTrap = new String("1.3.6.1.4.1.2603.0.7");
    
    public final static String alDosAttackOnTrap = new String("1.3.6.1.4.1.2603.0.8");
    
    public final static String alDosAttackOffTrap = new String("1.3.6.1.4.1.2603.0.9");
    
    /**
     * The V2 counterparts declared near the end (0.48 and 0.49) hold different values, so a trap
     * matching this constant matches neither of them.
     */
    public final static String alDataSourceDownTrap = new String("1.3.6.1.4.1.2603.0.10");
    
    public final static String alDataSourceUpTrap = new String("1.3.6.1.4.1.2603.0.11");
    
    public final static String alSoftwareProblemTrap = new String("1.3.6.1.4.1.2603.0.12");
    
    public final static String alAccessViolationTrap = new String("1.3.6.1.4.1.2603.0.13");

    public final static String alIpAddrConfChangeTrap = new String("1.3.6.1.4.1.2603.0.14");
    
    public final static String alConnRouteConfChangeTrap = new String("1.3.6.1.4.1.2603.0.15");
    
    public final static String alDeviceStatusUpTrap = new String("1.3.6.1.4.1.2603.0.16");
    
    public final static String alDeviceStatusDownTrap = new String("1.3.6.1.4.1.2603.0.17");
    
    public final static String alApplicationInfoTrap = new String("1.3.6.1.4.1.2603.0.18");
    
    public final static String alBoardStatusChangeTrap = new String("1.3.6.1.4.1.2603.0.19");
    
    public final static String alWebUpdateTrap = new String("1.3.6.1.4.1.2603.0.20");
    
    public final static String alSmpProvisionErrTrap = new String("1.3.6.1.4.1.2603.5.5.20.1.1");
    
    public final static String alSmpMultiFailTrap = new String("1.3.6.1.4.1.2603.5.5.20.1.2");
    
    public final static String alSmpHATrap = new String("1.3.6.1.4.1.2603.5.5.20.1.3");
    
    public final static String alSMPSystemTrap = new String("1.3.6.1.4.1.2603.5.5.20.1.4");
    
    /**
     * Arc 0.28 is declared here, ahead of 0.21 to 0.27, so the declaration order does not follow
     * the numbering.
     */
    public final static String alBoardHostActivityStatusChangeTrap = new String("1.3.6.1.4.1.2603.0.28");
 	
    public final static String alAsymmetricRemoteDeviceConfTrap = new String("1.3.6.1.4.1.2603.0.21");
    
    public final static String alAsymmetricRemoteDeviceStatusTrap = new String("1.3.6.1.4.1.2603.0.22");
    
    public final static String alLicenseWarnEventTrap = new String("1.3.6.1.4.1.2603.0.23");
    
    public final static String alLicenseCritEventTrap = new String("1.3.6.1.4.1.2603.0.24");
    
    public final static String alBoardTemperatureStatusTrap = new String("1.3.6.1.4.1.2603.0.25");
    
    public final static String alURLFilteringUpdateTrap = new String("1.3.6.1.4.1.2603.0.26");
    
    public final static String alGenericTrap = new String("1.3.6.1.4.1.2603.0.27");
    
    /**
     * Ends in .0, the form SNMP uses for a scalar object instance, and lies under 2603.5 rather
     * than 2603.0. It therefore has the shape of a variable-binding OID rather than of the .0.N
     * notifications around it.
     */
    public final static String alGenericTrapParam1 = new String("1.3.6.1.4.1.2603.5.2.15.1.0");
    
    /**
     * The 11.3.N group, spread across the class, covers arcs 1 to 13 and 16.
     */
    public final static String alSMPProvisionErrTrap = new String("1.3.6.1.4.1.2603.11.3.1");
    
    public final static String alSMPMultiFailTrap = new String("1.3.6.1.4.1.2603.11.3.2");
    
    public final static String alSMPSystemTrapNew = new String("1.3.6.1.4.1.2603.11.3.3");
    
    public final static String alNetAwareTrap = new String("1.3.6.1.4.1.2603.11.3.4");

    public final static String alSMPProvisionErrTrapIpv6 = new String("1.3.6.1.4.1.2603.11.3.5");

    public final static String alBoardStatusChangeExTrap = new String("1.3.6.1.4.1.2603.0.29");
    
    /**
     * In the 12.4.N group, an Up and its Down are not always neighbours: CopyToFailure uses arcs 1
     * and 4, while RecordRate uses 2 and 3.
     */
    public final static String alDmCopyToFailureUp = new String("1.3.6.1.4.1.2603.12.4.1");
    
    public final static String alDmRecordRateUp = new String("1.3.6.1.4.1.2603.12.4.2");
    
    public final static String alDmRecordRateDown = new String("1.3.6.1.4.1.2603.12.4.3");
    
    public final static String alDmCopyToFailureDown = new String("1.3.6.1.4.1.2603.12.4.4");
    
    public final static String alDmGetFileFailureUp = new String("1.3.6.1.4.1.2603.12.4.5");
    
    public final static String alOptIfInputTrap = new String("1.3.6.1.4.1.2603.0.30");

    public final static String alOptIfOutputTrap = new String("1.3.6.1.4.1.2603.0.31");

    public final static String alIfXInFrameErrorRateTrap = new String("1.3.6.1.4.1.2603.0.32");

    public final static String alIfXOutFrameErrorRateTrap = new String("1.3.6.1.4.1.2603.0.33");
    
    /**
     * These five share 1.3.6.1.6.3.1.1.5 with last arcs 1 to 5, outside the 2603 subtree.
     * alLinkDown and alLinkUp further down (0.34 and 0.35) are different values from linkDown and
     * linkUp.
     */
    public final static String coldStart = new String("1.3.6.1.6.3.1.1.5.1");
    
    public final static String warmStart = new String("1.3.6.1.6.3.1.1.5.2");

    public final static String linkDown = new String("1.3.6.1.6.3.1.1.5.3");

    public final static String linkUp = new String("1.3.6.1.6.3.1.1.5.4");

    public final static String authenticationFailure = new String("1.3.6.1.6.3.1.1.5.5");
  
    /**
     * These four are prefixes rather than complete OIDs: an OID built on one, such as the prefix
     * followed by ".7", begins with the string but is not equal to it. All four start with
     * 1.3.6.1.4.1.2603.5.3 and end in .1.2.
     */
    public final static String alCatalogConfChangeTrapOidPrefix = new String("1.3.6.1.4.1.2603.5.3.1.4.1.2");
   
    public final static String alLineConfChangeTrapOidPrefix = new String("1.3.6.1.4.1.2603.5.3.2.2.1.2");
    
    public final static String alPipeConfChangeTrapOidPrefix = new String("1.3.6.1.4.1.2603.5.3.2.4.1.2");
    
    public final static String alVcConfChangeTrapOidPrefix = new String("1.3.6.1.4.1.2603.5.3.2.6.1.2");
    
    /**
     * Equal in value to ALARM_FALLING_TRAP_SIZE_LIMIT (both 11). new Integer always makes a
     * distinct object, so compare these with equals or intValue(), not ==.
     */
    public final  static Integer ALARM_RISING_TRAP_SIZE_LIMIT = new Integer(11);
    
    /**
     * Holds the same string as ALARM_FALLING_TRAP_INSTANCE_PREFIX, so an OID that starts with one
     * starts with the other, and the prefix alone cannot tell a rising instance from a falling
     * one.
     */
    public final  static String ALARM_RISING_TRAP_INSTANCE_PREFIX = new String("1.3.6.1.4.1.2603.5.4.2.1");
    
    public final  static Integer ALARM_FALLING_TRAP_SIZE_LIMIT = new Integer(11);
    
    public final  static String ALARM_FALLING_TRAP_INSTANCE_PREFIX = new String("1.3.6.1.4.1.2603.5.4.2.1");
        
    /**
     * The three license constants lie under 2603.4 rather than the notification arc 2603.0.
     * alLicenseEventType (4.15) is shorter than the two 4.14.1.N values.
     */
    public final static String alLicenseAttrType = new String("1.3.6.1.4.1.2603.4.14.1.1");
    
    public final static String alLicenseLimitType = new String("1.3.6.1.4.1.2603.4.14.1.2");
           
    public final static String alLicenseEventType = new String("1.3.6.1.4.1.2603.4.15");
    
    public final static String alLastMessage = new String("1.3.6.1.4.1.2603.5.5.16");
    
    /**
     * In SNMPv2 notifications, the variable binding with this name carries the notification's own
     * OID as its value. That value is what the trap OIDs in this class are compared with.
     */
    public final static String trapOidOid = new String("1.3.6.1.6.3.1.1.4.1.0");
    
    /**
     * The only constant under the 1.3.6.1.4.1.1123 subtree; every other value lies under 2603 or
     * 1.3.6.1.6.
     */
    public final static String diskStorageTrapOid = new String("1.3.6.1.4.1.1123.4.500.0.2");
    public static final String alLastURLFilteringUpdateStatus = new String("1.3.6.1.4.1.2603.5.2.6.24.1.4");

    /**
     * Like the error-rate alarm values below, this ends in .0 and is a separate OID from its
     * notification counterpart, alOptIfInputTrap (0.30).
     */
    public final static String alOptIfInputAlarm = new String("1.3.6.1.4.1.2603.5.2.6.31.1.11.0");

    public final static String alOptIfOutputAlarm = new String("1.3.6.1.4.1.2603.5.2.6.31.1.12.0");

    public final static String alIfXInFrameErrorRateAlarm = new String("1.3.6.1.4.1.2603.5.2.6.3.1.26.0");

    public final static String alIfXOutFrameErrorRateAlarm = new String("1.3.6.1.4.1.2603.5.2.6.3.1.30.0");
    
    /**
     * This is the enterprise pair on 0.34 and 0.35, not the standard linkDown and linkUp values
     * defined above.
     */
    public final static String alLinkDown = new String("1.3.6.1.4.1.2603.0.34");
    
    public final static String alLinkUp = new String("1.3.6.1.4.1.2603.0.35");
    
	/**
	 * Here Up takes the lower arc (6 before 7, and 8 before 9). The AdDc and Fup pairs at 11.3.10
	 * to 11.3.13 do the reverse and give Down the lower arc.
	 */
	public final static String alSMPpcrfConnectTrapUp = new String("1.3.6.1.4.1.2603.11.3.6");

	public final static String alSMPpcrfConnectTrapDown = new String("1.3.6.1.4.1.2603.11.3.7");

	public final static String alSMPocsConnectTrapUp = new String("1.3.6.1.4.1.2603.11.3.8");

	public final static String alSMPocsConnectTrapDown = new String("1.3.6.1.4.1.2603.11.3.9");
	
	/**
	 * The 14.4.N group mostly pairs consecutive odd and even arcs: the odd arc is the rising or
	 * set side and the even arc the falling or clear side. Arcs 13 and 14 are two single events,
	 * 37 and 38 are Down then Up, and no constant uses 31 or 32.
	 */
	public final static String alCsStorageUtilAbove70AlarmRisingTrap = new String("1.3.6.1.4.1.2603.14.4.1");
    public final static String alCsStorageUtilAbove70AlarmFallingTrap = new String("1.3.6.1.4.1.2603.14.4.2");
    public final static String alCsStorageUtilAbove80AlarmRisingTrap = new String("1.3.6.1.4.1.2603.14.4.3");
    public final static String alCsStorageUtilAbove80AlarmFallingTrap = new String("1.3.6.1.4.1.2603.14.4.4");
    public final static String alCsStorageUtilAbove90AlarmRisingTrap = new String("1.3.6.1.4.1.2603.14.4.5");
    public final static String alCsStorageUtilAbove90AlarmFallingTrap = new String("1.3.6.1.4.1.2603.14.4.6");
    public final static String alCsDmCommLossAlarmRisingTrap = new String("1.3.6.1.4.1.2603.14.4.7");
    public final static String alCsDmCommLossAlarmFallingTrap = new String("1.3.6.1.4.1.2603.14.4.8");
    public final static String alCsNoDataUploadedAlarmRisingTrap = new String("1.3.6.1.4.1.2603.14.4.9");
    public final static String alCsNoDataUploadedAlarmFallingTrap = new String("1.3.6.1.4.1.2603.14.4.10");
    public final static String alCsInCorruptedLastIntervalPercentAbove30RisingTrap = new String("1.3.6.1.4.1.2603.14.4.11");
    public final static String alCsInCorruptedLastIntervalPercentAbove30FallingTrap = new String("1.3.6.1.4.1.2603.14.4.12");
    public final static String alCsHaFailoverEventTrap = new String("1.3.6.1.4.1.2603.14.4.13");
    public final static String alCsHaPassiveAvailableEventTrap = new String("1.3.6.1.4.1.2603.14.4.14");
    public final static String alCsConfigurationFileDownloadFailedTrap = new String("1.3.6.1.4.1.2603.14.4.15");
    public final static String alCsConfigurationFileDownloadFailedClearTrap = new String("1.3.6.1.4.1.2603.14.4.16");
    public final static String alCsBIsyncErrorSetTrap = new String("1.3.6.1.4.1.2603.14.4.17");
    public final static String alCsBIsyncErrorClearTrap = new String("1.3.6.1.4.1.2603.14.4.18");
    public final static String alCsReportsUnavailableSetTrap = new String("1.3.6.1.4.1.2603.14.4.19");
    public final static String alCsReportsUnavailableClearTrap = new String("1.3.6.1.4.1.2603.14.4.20");
    public final static String alCsReportsHAdownSetTrap = new String("1.3.6.1.4.1.2603.14.4.21");
    public final static String alCsReportsHAdownClearTrap = new String("1.3.6.1.4.1.2603.14.4.22");
    public final static String alCsSystemDownSetTrap = new String("1.3.6.1.4.1.2603.14.4.23");
    public final static String alCsSystemDownClearTrap = new String("1.3.6.1.4.1.2603.14.4.24");
    public final static String alCsDataWarehouseHADownSetTrap = new String("1.3.6.1.4.1.2603.14.4.25");
    public final static String alCsDataWarehouseHADownClearTrap = new String("1.3.6.1.4.1.2603.14.4.26");
    public final static String alCsSystemHADownSetTrap = new String("1.3.6.1.4.1.2603.14.4.27");
    public final static String alCsSystemHADownClearTrap = new String("1.3.6.1.4.1.2603.14.4.28");
    public final static String alCsPDBDownSetTrap = new String("1.3.6.1.4.1.2603.14.4.29");
    public final static String alCsPDBDownClearTrap = new String("1.3.6.1.4.1.2603.14.4.30");
    
    /**
     * Only the server pair has Ver2 counterparts (0.46 and 0.47). These are separate from the
     * service pair at 0.38 and 0.39.
     */
    public final static String alIntegratedServiceServerUpTrap = new String("1.3.6.1.4.1.2603.0.36");
    public final static String alIntegratedServiceServerDownTrap = new String("1.3.6.1.4.1.2603.0.37");
    public final static String alIntegratedServiceUpTrap = new String("1.3.6.1.4.1.2603.0.38");
    public final static String alIntegratedServiceDownTrap = new String("1.3.6.1.4.1.2603.0.39");
    
    /**
     * These are separate OIDs from alBoardStatusChangeTrap (0.19) and alBoardStatusChangeExTrap
     * (0.29), so a board status change does not match them.
     */
    public final static String alBoardUpTrap = new String("1.3.6.1.4.1.2603.0.40");
    public final static String alBoardDownTrap = new String("1.3.6.1.4.1.2603.0.41");
    
    public final static String alCsFileBacklogSetTrap = new String("1.3.6.1.4.1.2603.14.4.33");
    public final static String alCsFileBacklogClearTrap = new String("1.3.6.1.4.1.2603.14.4.34");
    public final static String alCsAggregationBacklogSetTrap = new String("1.3.6.1.4.1.2603.14.4.35");
    public final static String alCsAggregationBacklogClearTrap = new String("1.3.6.1.4.1.2603.14.4.36");
    public final static String alCsCdcConnectionDownTrap = new String("1.3.6.1.4.1.2603.14.4.37");
    public final static String alCsCdcConnectionUpTrap = new String("1.3.6.1.4.1.2603.14.4.38");

    public final static String alSmpAdDcConnectLossAlarmDownTrap = new String("1.3.6.1.4.1.2603.11.3.10");
    public final static String alSmpAdDcConnectLossAlarmUpTrap = new String("1.3.6.1.4.1.2603.11.3.11");
    public final static String alSmpFupConnectLossAlarmDownTrap = new String("1.3.6.1.4.1.2603.11.3.12");
    public final static String alSmpFupConnectLossAlarmUpTrap = new String("1.3.6.1.4.1.2603.11.3.13");

    public final static String alSgNhrHaUpTrap = new String("1.3.6.1.4.1.2603.0.42");
    public final static String alSgNhrHaDownTrap = new String("1.3.6.1.4.1.2603.0.43");
    
	public final static String alIntegratedServiceServerUpVer2Trap = new String("1.3.6.1.4.1.2603.0.46");
	public final static String alIntegratedServiceServerDownVer2Trap = new String("1.3.6.1.4.1.2603.0.47");
	
	/**
	 * From here on the values are plain literals, which are interned, unlike the new String
	 * constants above. equals works the same for both kinds.
	 */
	public static final String alDataSourceDownV2Trap = "1.3.6.1.4.1.2603.0.48";
	public static final String alDataSourceUpV2Trap = "1.3.6.1.4.1.2603.0.49";
	public static final String alTrackedNetworkEntityUpTrap = "1.3.6.1.4.1.2603.0.50";
    public static final String alTrackedNetworkEntityDownTrap = "1.3.6.1.4.1.2603.0.51";
    
    /**
     * Arc 11.3.16 follows 11.3.13, with no constant on 14 or 15.
     */
    public static final String alRuleEngineGenericTrap = "1.3.6.1.4.1.2603.11.3.16";
}
