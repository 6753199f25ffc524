/*
 * Defines the SNMP4J objects of the subscriber-management subtree, hands them out through getters
 * so other code can set their values, and emits this group's notifications. The constructor runs
 * createMO once, and each MibObjects call there builds one scalar or table and receives the shared
 * managedObjects list. registerMOs and unregisterMOs later pass that list to MibObjects for one
 * server and context. All 122 scalars and every table column are created read-only, so a manager's
 * SET cannot change them. The nine notify methods stand apart from registration: each only pairs a
 * fixed OID with bindings the caller supplies.
 */
package com.brivilio.nms.infra.snmp.mibs;

import com.brivilio.nms.common.net.snmp.SNMPTrapConstants;

import java.util.ArrayList;
import java.util.List;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.VariableBinding;

/**
 * The subscriber-management (SMP) group of the box agent: message statistics scalars, the trap variables,
 * the service plan and data collector statistics tables, and the SMP notifications (OIDs of SNMPTrapConstants).
 * Statistics sit under 2603.11.1, trap variables under 2603.11.2, except the prev/next counters at 2603.5.2.201/202
 * that TrapSender appends to every trap. Values come from the file-based lookup listeners.
 */
public class AllotMdMib implements MOGroup {

    /**
     * Root of this group; each statistic and trap-variable OID below repeats its eight arcs in
     * full, so a change here does not carry over to them.
     */
    public static final OID oidAllotMdMib = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11 });

    /**
     * Statistic OIDs have the form root.1.1.N.0. N numbers the object from 1 to 102, and the
     * trailing 0 is the scalar instance, so a GET on root.1.1.N without it finds no value.
     */
    public static final OID oidAlSmpUpdateMsgRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 1, 0 });
    public static final OID oidAlSmpNumOfSubs = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 2, 0 });
    /**
     * N = 3 becomes the group's only Counter32 in createMO; every message total elsewhere uses
     * Counter64.
     */
    public static final OID oidAlSmpTrapCounter = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 3, 0 });
    public static final OID oidAlSmpNumOfActiveSubs = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 4, 0 });
    public static final OID oidAlSmpNumOfActiveSess = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 5, 0 });
    /**
     * N 6 to 9 hold the RADIUS rates by message name (all, Start, Stop, Interim), and N 10 and 11
     * hold the Fup rates in each direction.
     */
    public static final OID oidAlSmpInRadiusMsgRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 6, 0 });
    public static final OID oidAlSmpInRadiusStartMsgRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 7, 0 });
    public static final OID oidAlSmpInRadiusStopMsgRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 8, 0 });
    public static final OID oidAlSmpInRadiusInterimMsgRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 9, 0 });
    public static final OID oidAlSmpInFupMsgRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 10, 0 });
    public static final OID oidAlSmpOutFupMsgRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 11, 0 });
    /**
     * Gx occupies N 12 to 41 in three runs of ten: totals 12 to 21, failures 22 to 31 and peak
     * rates 32 to 41.
     */
    public static final OID oidAlSmpInGxMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 12, 0 });
    public static final OID oidAlSmpInGxCcaiMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 13, 0 });
    public static final OID oidAlSmpInGxCcauMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 14, 0 });
    public static final OID oidAlSmpInGxCcatMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 15, 0 });
    public static final OID oidAlSmpOutGxMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 16, 0 });
    public static final OID oidAlSmpOutGxCcriMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 17, 0 });
    public static final OID oidAlSmpOutGxCcruMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 18, 0 });
    public static final OID oidAlSmpOutGxCcrtMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 19, 0 });
    public static final OID oidAlSmpInGxRarMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 20, 0 });
    public static final OID oidAlSmpOutGxRaaMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 21, 0 });
    /**
     * The failure run lists inbound before outbound, so offsets vary. InGxMsg at 12 has its
     * failure counter at 22, ten later, but InGxRar at 20 has its failure counter at 26, six
     * later.
     */
    public static final OID oidAlSmpInFailedGxMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 22, 0 });
    public static final OID oidAlSmpInFailedGxCcaiMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 23, 0 });
    public static final OID oidAlSmpInFailedGxCcauMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 24, 0 });
    public static final OID oidAlSmpInFailedGxCcatMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 25, 0 });
    public static final OID oidAlSmpInFailedGxRarMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 26, 0 });
    public static final OID oidAlSmpOutFailedGxMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 27, 0 });
    public static final OID oidAlSmpOutFailedGxCcriMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 28, 0 });
    public static final OID oidAlSmpOutFailedGxCcruMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 29, 0 });
    public static final OID oidAlSmpOutFailedGxCcrtMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 30, 0 });
    public static final OID oidAlSmpOutFailedGxRaaMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 31, 0 });
    /**
     * Each Gx peak rate sits exactly 20 arcs after its total: InGxMsg 12 pairs with 32, and
     * OutGxRaa 21 pairs with 41.
     */
    public static final OID oidAlSmpInGxMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 32, 0 });
    public static final OID oidAlSmpInGxCcaiMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 33, 0 });
    public static final OID oidAlSmpInGxCcauMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 34, 0 });
    public static final OID oidAlSmpInGxCcatMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 35, 0 });
    public static final OID oidAlSmpOutGxMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 36, 0 });
    public static final OID oidAlSmpOutGxCcriMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 37, 0 });
    public static final OID oidAlSmpOutGxCcruMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 38, 0 });
    public static final OID oidAlSmpOutGxCcrtMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 39, 0 });
    public static final OID oidAlSmpInGxRarMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 40, 0 });
    public static final OID oidAlSmpOutGxRaaMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 41, 0 });
    /**
     * Gy spans N 42 to 65 in runs of four. Inbound is 42 to 45, failed inbound 46 to 49, outbound
     * 50 to 53, failed outbound 54 to 57, then peaks 58 to 65. With no Rar or Raa objects, its
     * offsets differ from Gx: InGyMsg at 42 peaks at 58, sixteen later.
     */
    public static final OID oidAlSmpInGyMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 42, 0 });
    public static final OID oidAlSmpInGyCcaiMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 43, 0 });
    public static final OID oidAlSmpInGyCcauMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 44, 0 });
    public static final OID oidAlSmpInGyCcatMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 45, 0 });
    public static final OID oidAlSmpInFailedGyMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 46, 0 });
    public static final OID oidAlSmpInFailedGyCcaiMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 47, 0 });
    public static final OID oidAlSmpInFailedGyCcauMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 48, 0 });
    public static final OID oidAlSmpInFailedGyCcatMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 49, 0 });
    /**
     * Outbound Gy totals start at N 50, directly after the inbound failures, not after all inbound
     * objects.
     */
    public static final OID oidAlSmpOutGyMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 50, 0 });
    public static final OID oidAlSmpOutGyCcriMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 51, 0 });
    public static final OID oidAlSmpOutGyCcruMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 52, 0 });
    public static final OID oidAlSmpOutGyCcrtMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 53, 0 });
    public static final OID oidAlSmpOutFailedGyMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 54, 0 });
    public static final OID oidAlSmpOutFailedGyCcriMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 55, 0 });
    public static final OID oidAlSmpOutFailedGyCcruMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 56, 0 });
    public static final OID oidAlSmpOutFailedGyCcrtMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 57, 0 });
    public static final OID oidAlSmpInGyMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 58, 0 });
    public static final OID oidAlSmpInGyCcaiMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 59, 0 });
    public static final OID oidAlSmpInGyCcauMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 60, 0 });
    public static final OID oidAlSmpInGyCcatMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 61, 0 });
    public static final OID oidAlSmpOutGyMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 62, 0 });
    public static final OID oidAlSmpOutGyCcriMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 63, 0 });
    public static final OID oidAlSmpOutGyCcruMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 64, 0 });
    public static final OID oidAlSmpOutGyCcrtMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 65, 0 });
    /**
     * Gz has a single object, N 66, between the Gy and Sd blocks.
     */
    public static final OID oidAlSmpOutGzRecords = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 66, 0 });
    /**
     * Sd (N 67 to 96) copies the Gx layout shifted by 55, with Tsr and Tsa in the slots Gx gives
     * to Ccai and Ccri. For example, InGxCcai 13 corresponds to InSdTsr 68, and OutGxCcri 17 to
     * OutSdTsa 72.
     */
    public static final OID oidAlSmpInSdMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 67, 0 });
    public static final OID oidAlSmpInSdTsrMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 68, 0 });
    public static final OID oidAlSmpInSdCcauMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 69, 0 });
    public static final OID oidAlSmpInSdCcatMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 70, 0 });
    public static final OID oidAlSmpOutSdMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 71, 0 });
    public static final OID oidAlSmpOutSdTsaMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 72, 0 });
    public static final OID oidAlSmpOutSdCcruMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 73, 0 });
    public static final OID oidAlSmpOutSdCcrtMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 74, 0 });
    public static final OID oidAlSmpInSdRarMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 75, 0 });
    public static final OID oidAlSmpOutSdRaaMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 76, 0 });
    /**
     * Sd failures keep the Gx failure order too: InSdRar at 75 has its failure counter at 81, six
     * later, as InGxRar does.
     */
    public static final OID oidAlSmpInFailedSdMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 77, 0 });
    public static final OID oidAlSmpInFailedSdTsrMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 78, 0 });
    public static final OID oidAlSmpInFailedSdCcauMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 79, 0 });
    public static final OID oidAlSmpInFailedSdCcatMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 80, 0 });
    public static final OID oidAlSmpInFailedSdRarMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 81, 0 });
    public static final OID oidAlSmpOutFailedSdMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 82, 0 });
    public static final OID oidAlSmpOutFailedSdTsaMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 83, 0 });
    public static final OID oidAlSmpOutFailedSdCcruMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 84, 0 });
    public static final OID oidAlSmpOutFailedSdCcrtMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 85, 0 });
    public static final OID oidAlSmpOutFailedSdRaaMsg = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 86, 0 });
    /**
     * As for Gx, each Sd peak rate is its total plus 20, for example InSdMsg 67 to 87 and OutSdRaa
     * 76 to 96.
     */
    public static final OID oidAlSmpInSdMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 87, 0 });
    public static final OID oidAlSmpInSdTsrMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 88, 0 });
    public static final OID oidAlSmpInSdCcauMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 89, 0 });
    public static final OID oidAlSmpInSdCcatMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 90, 0 });
    public static final OID oidAlSmpOutSdMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 91, 0 });
    public static final OID oidAlSmpOutSdTsaMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 92, 0 });
    public static final OID oidAlSmpOutSdCcruMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 93, 0 });
    public static final OID oidAlSmpOutSdCcrtMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 94, 0 });
    public static final OID oidAlSmpInSdRarMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 95, 0 });
    public static final OID oidAlSmpOutSdRaaMsgPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 96, 0 });
    /**
     * N 97 to 102 pair each dynamic-rule total with its peak rate: the total sits on the odd arc
     * and the peak on the even arc after it.
     */
    public static final OID oidAlSmpDynamicQosRule = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 97, 0 });
    public static final OID oidAlSmpDynamicQosRulePeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 98, 0 });
    public static final OID oidAlSmpDynamicServiceActivationRule = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 99, 0 });
    public static final OID oidAlSmpDynamicServiceActivationRulePeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 100, 0 });
    public static final OID oidAlSmpDynamicServicePlanAddOn = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 101, 0 });
    public static final OID oidAlSmpDynamicServicePlanAddOnPeakRate = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 1, 102, 0 });
    /**
     * Trap variables use root.2.K.0, with K running 1 to 18 in declaration order. The two counters
     * from another branch are interleaved after K 14 and K 17, and createMO follows the same
     * interleaving.
     */
    public static final OID oidAlIniatingProcess = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 1, 0 });
    public static final OID oidAlProvisioningType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 2, 0 });
    public static final OID oidAlFailCause = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 3, 0 });
    public static final OID oidAlSubscriberName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 4, 0 });
    /**
     * IPv4 subscriber addresses go here as IpAddress in createMO; the IPv6 address and prefix get
     * their own objects, K 15 and 16, as text.
     */
    public static final OID oidAlSubscriberIp = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 5, 0 });
    public static final OID oidAlSysSubject = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 6, 0 });
    public static final OID oidAlSysCause = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 7, 0 });
    public static final OID oidAlSysInfo = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 8, 0 });
    /**
     * K 9 to 13 describe a unit: id, label, status and the two bandwidths.
     */
    public static final OID oidAlUnitId = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 9, 0 });
    public static final OID oidAlUnitLabel = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 10, 0 });
    public static final OID oidAlUnitStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 11, 0 });
    public static final OID oidAlUnitUplinkBandwidth = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 12, 0 });
    public static final OID oidAlUnitDownlinkBandwidth = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 13, 0 });
    public static final OID oidAlChangeTimestamp = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 14, 0 });
    public static final OID oidAlPrevCounter = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 5, 2, 201, 0 });
    public static final OID oidAlSubscriberIpv6Addr = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 15, 0 });
    public static final OID oidAlSubscriberIpv6Prefix = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 16, 0 });
    public static final OID oidAlDcServerName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 17, 0 });
    public static final OID oidAlNextCounter = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 5, 2, 202, 0 });
    public static final OID oidAlSgDeviceName = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 2, 18, 0 });
    /**
     * Table entry OIDs carry no instance 0: a cell is entry.column.index, so column 3 of
     * service-plan row 4 is this OID followed by .3.4.
     */
    public static final OID oidAlSmpServicePlanEntry = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 2, 1 });
    /**
     * Two integer indexes address this table, so a cell is entry.column.index1.index2. For
     * example, column 4 of the row indexed 2 and 7 is this OID followed by .4.2.7.
     */
    public static final OID oidAlDatColStatEntry = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 11, 1, 3, 1 });
    /**
     * Notification OIDs are built from SNMPTrapConstants, so their numbers are defined there, not
     * in this class.
     */
    public static final OID oidAlSMPProvisionErrTrap = new OID(SNMPTrapConstants.alSMPProvisionErrTrap);
    public static final OID oidAlSMPMultiFailTrap = new OID(SNMPTrapConstants.alSMPMultiFailTrap);
    /**
     * Built from the constant alSMPSystemTrapNew, although the field and its notify method are
     * named without the suffix.
     */
    public static final OID oidAlSMPSystemTrap = new OID(SNMPTrapConstants.alSMPSystemTrapNew);
    public static final OID oidAlNetAwareTrap = new OID(SNMPTrapConstants.alNetAwareTrap);
    public static final OID oidAlSMPProvisionErrTrapIpv6 = new OID(SNMPTrapConstants.alSMPProvisionErrTrapIpv6);
    /**
     * Connection state is carried by the choice of OID: up and down have separate notification
     * OIDs, for the pcrf and the ocs connection alike.
     */
    public static final OID oidAlSMPpcrfConnectTrapUp = new OID(SNMPTrapConstants.alSMPpcrfConnectTrapUp);
    public static final OID oidAlSMPpcrfConnectTrapDown = new OID(SNMPTrapConstants.alSMPpcrfConnectTrapDown);
    public static final OID oidAlSMPocsConnectTrapUp = new OID(SNMPTrapConstants.alSMPocsConnectTrapUp);
    public static final OID oidAlSMPocsConnectTrapDown = new OID(SNMPTrapConstants.alSMPocsConnectTrapDown);

    /**
     * Every object built in createMO is passed this list, and registerMOs and unregisterMOs hand
     * the same list to MibObjects. It is the only state shared between creation and registration.
     */
    private final List<ManagedObject> managedObjects = new ArrayList<>();
    /**
     * One field per scalar OID, declared in the same order as the constants and the createMO
     * calls; within this class only createMO assigns them.
     */
    private MOScalar alSmpUpdateMsgRate;
    private MOScalar alSmpNumOfSubs;
    private MOScalar alSmpTrapCounter;
    private MOScalar alSmpNumOfActiveSubs;
    private MOScalar alSmpNumOfActiveSess;
    private MOScalar alSmpInRadiusMsgRate;
    private MOScalar alSmpInRadiusStartMsgRate;
    private MOScalar alSmpInRadiusStopMsgRate;
    private MOScalar alSmpInRadiusInterimMsgRate;
    private MOScalar alSmpInFupMsgRate;
    private MOScalar alSmpOutFupMsgRate;
    private MOScalar alSmpInGxMsg;
    private MOScalar alSmpInGxCcaiMsg;
    private MOScalar alSmpInGxCcauMsg;
    private MOScalar alSmpInGxCcatMsg;
    private MOScalar alSmpOutGxMsg;
    private MOScalar alSmpOutGxCcriMsg;
    private MOScalar alSmpOutGxCcruMsg;
    private MOScalar alSmpOutGxCcrtMsg;
    private MOScalar alSmpInGxRarMsg;
    private MOScalar alSmpOutGxRaaMsg;
    private MOScalar alSmpInFailedGxMsg;
    private MOScalar alSmpInFailedGxCcaiMsg;
    private MOScalar alSmpInFailedGxCcauMsg;
    private MOScalar alSmpInFailedGxCcatMsg;
    private MOScalar alSmpInFailedGxRarMsg;
    private MOScalar alSmpOutFailedGxMsg;
    private MOScalar alSmpOutFailedGxCcriMsg;
    private MOScalar alSmpOutFailedGxCcruMsg;
    private MOScalar alSmpOutFailedGxCcrtMsg;
    private MOScalar alSmpOutFailedGxRaaMsg;
    private MOScalar alSmpInGxMsgPeakRate;
    private MOScalar alSmpInGxCcaiMsgPeakRate;
    private MOScalar alSmpInGxCcauMsgPeakRate;
    private MOScalar alSmpInGxCcatMsgPeakRate;
    private MOScalar alSmpOutGxMsgPeakRate;
    private MOScalar alSmpOutGxCcriMsgPeakRate;
    private MOScalar alSmpOutGxCcruMsgPeakRate;
    private MOScalar alSmpOutGxCcrtMsgPeakRate;
    private MOScalar alSmpInGxRarMsgPeakRate;
    private MOScalar alSmpOutGxRaaMsgPeakRate;
    private MOScalar alSmpInGyMsg;
    private MOScalar alSmpInGyCcaiMsg;
    private MOScalar alSmpInGyCcauMsg;
    private MOScalar alSmpInGyCcatMsg;
    private MOScalar alSmpInFailedGyMsg;
    private MOScalar alSmpInFailedGyCcaiMsg;
    private MOScalar alSmpInFailedGyCcauMsg;
    private MOScalar alSmpInFailedGyCcatMsg;
    private MOScalar alSmpOutGyMsg;
    private MOScalar alSmpOutGyCcriMsg;
    private MOScalar alSmpOutGyCcruMsg;
    private MOScalar alSmpOutGyCcrtMsg;
    private MOScalar alSmpOutFailedGyMsg;
    private MOScalar alSmpOutFailedGyCcriMsg;
    private MOScalar alSmpOutFailedGyCcruMsg;
    private MOScalar alSmpOutFailedGyCcrtMsg;
    private MOScalar alSmpInGyMsgPeakRate;
    private MOScalar alSmpInGyCcaiMsgPeakRate;
    private MOScalar alSmpInGyCcauMsgPeakRate;
    private MOScalar alSmpInGyCcatMsgPeakRate;
    private MOScalar alSmpOutGyMsgPeakRate;
    private MOScalar alSmpOutGyCcriMsgPeakRate;
    private MOScalar alSmpOutGyCcruMsgPeakRate;
    private MOScalar alSmpOutGyCcrtMsgPeakRate;
    private MOScalar alSmpOutGzRecords;
    private MOScalar alSmpInSdMsg;
    private MOScalar alSmpInSdTsrMsg;
    private MOScalar alSmpInSdCcauMsg;
    private MOScalar alSmpInSdCcatMsg;
    private MOScalar alSmpOutSdMsg;
    private MOScalar alSmpOutSdTsaMsg;
    private MOScalar alSmpOutSdCcruMsg;
    private MOScalar alSmpOutSdCcrtMsg;
    private MOScalar alSmpInSdRarMsg;
    private MOScalar alSmpOutSdRaaMsg;
    private MOScalar alSmpInFailedSdMsg;
    private MOScalar alSmpInFailedSdTsrMsg;
    private MOScalar alSmpInFailedSdCcauMsg;
    private MOScalar alSmpInFailedSdCcatMsg;
    private MOScalar alSmpInFailedSdRarMsg;
    private MOScalar alSmpOutFailedSdMsg;
    private MOScalar alSmpOutFailedSdTsaMsg;
    private MOScalar alSmpOutFailedSdCcruMsg;
    private MOScalar alSmpOutFailedSdCcrtMsg;
    private MOScalar alSmpOutFailedSdRaaMsg;
    private MOScalar alSmpInSdMsgPeakRate;
    private MOScalar alSmpInSdTsrMsgPeakRate;
    private MOScalar alSmpInSdCcauMsgPeakRate;
    private MOScalar alSmpInSdCcatMsgPeakRate;
    private MOScalar alSmpOutSdMsgPeakRate;
    private MOScalar alSmpOutSdTsaMsgPeakRate;
    private MOScalar alSmpOutSdCcruMsgPeakRate;
    private MOScalar alSmpOutSdCcrtMsgPeakRate;
    private MOScalar alSmpInSdRarMsgPeakRate;
    private MOScalar alSmpOutSdRaaMsgPeakRate;
    private MOScalar alSmpDynamicQosRule;
    private MOScalar alSmpDynamicQosRulePeakRate;
    private MOScalar alSmpDynamicServiceActivationRule;
    private MOScalar alSmpDynamicServiceActivationRulePeakRate;
    private MOScalar alSmpDynamicServicePlanAddOn;
    private MOScalar alSmpDynamicServicePlanAddOnPeakRate;
    /**
     * The trap-variable objects go into the same list as the statistics, so they are registered
     * and unregistered together with them.
     */
    private MOScalar alIniatingProcess;
    private MOScalar alProvisioningType;
    private MOScalar alFailCause;
    private MOScalar alSubscriberName;
    private MOScalar alSubscriberIp;
    private MOScalar alSysSubject;
    private MOScalar alSysCause;
    private MOScalar alSysInfo;
    private MOScalar alUnitId;
    private MOScalar alUnitLabel;
    private MOScalar alUnitStatus;
    private MOScalar alUnitUplinkBandwidth;
    private MOScalar alUnitDownlinkBandwidth;
    private MOScalar alChangeTimestamp;
    private MOScalar alPrevCounter;
    private MOScalar alSubscriberIpv6Addr;
    private MOScalar alSubscriberIpv6Prefix;
    private MOScalar alDcServerName;
    private MOScalar alNextCounter;
    private MOScalar alSgDeviceName;
    /**
     * The two tables are the last objects created, after every scalar.
     */
    private MOTable alSmpServicePlanEntry;
    private MOTable alDatColStatEntry;

    /**
     * createMO is protected and runs inside the constructor, so a subclass override executes
     * before that subclass's own field initializers have run.
     */
    public AllotMdMib(MOFactory moFactory) {
        createMO(moFactory);
    }

    /**
     * Call order here is the order of managedObjects; each call fixes one object's OID, access and
     * initial value type.
     */
    protected void createMO(MOFactory moFactory) {
        // Rates and subscriber counts are Gauge32: unsigned 32-bit values that may rise and fall
        // and stop at 4294967295 instead of wrapping.
        alSmpUpdateMsgRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpUpdateMsgRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpNumOfSubs = MibObjects.scalar(moFactory, managedObjects, oidAlSmpNumOfSubs, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        // Counter32 only increases and wraps to 0 after 4294967295, so a manager reads the trap
        // counter as the difference between two polls.
        alSmpTrapCounter = MibObjects.scalar(moFactory, managedObjects, oidAlSmpTrapCounter, MOAccessImpl.ACCESS_READ_ONLY, new Counter32());
        alSmpNumOfActiveSubs = MibObjects.scalar(moFactory, managedObjects, oidAlSmpNumOfActiveSubs, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpNumOfActiveSess = MibObjects.scalar(moFactory, managedObjects, oidAlSmpNumOfActiveSess, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        // The RADIUS and Fup rates use Gauge32 like the other rates, not a counter type.
        alSmpInRadiusMsgRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInRadiusMsgRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInRadiusStartMsgRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInRadiusStartMsgRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInRadiusStopMsgRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInRadiusStopMsgRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInRadiusInterimMsgRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInRadiusInterimMsgRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInFupMsgRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFupMsgRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutFupMsgRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFupMsgRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        // Message totals are Counter64, which wraps only after 2^64 - 1 and cannot be carried in
        // SNMPv1, so v1 managers cannot read these objects.
        alSmpInGxMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGxMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInGxCcaiMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGxCcaiMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInGxCcauMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGxCcauMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInGxCcatMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGxCcatMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutGxMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGxMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutGxCcriMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGxCcriMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutGxCcruMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGxCcruMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutGxCcrtMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGxCcrtMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInGxRarMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGxRarMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutGxRaaMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGxRaaMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        // Failure totals are Counter64 as well, like the successful totals above them.
        alSmpInFailedGxMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedGxMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedGxCcaiMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedGxCcaiMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedGxCcauMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedGxCcauMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedGxCcatMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedGxCcatMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedGxRarMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedGxRarMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedGxMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedGxMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedGxCcriMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedGxCcriMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedGxCcruMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedGxCcruMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedGxCcrtMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedGxCcrtMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedGxRaaMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedGxRaaMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        // Peak rates switch back to Gauge32, since a gauge may be set lower than before and
        // counter semantics forbid that.
        alSmpInGxMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGxMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInGxCcaiMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGxCcaiMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInGxCcauMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGxCcauMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInGxCcatMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGxCcatMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutGxMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGxMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutGxCcriMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGxCcriMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutGxCcruMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGxCcruMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutGxCcrtMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGxCcrtMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInGxRarMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGxRarMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutGxRaaMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGxRaaMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        // Gy totals start here and follow the same split as Gx: Counter64 for totals and failures,
        // Gauge32 for peaks.
        alSmpInGyMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGyMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInGyCcaiMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGyCcaiMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInGyCcauMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGyCcauMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInGyCcatMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGyCcatMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedGyMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedGyMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedGyCcaiMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedGyCcaiMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedGyCcauMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedGyCcauMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedGyCcatMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedGyCcatMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        // Outbound Gy totals, N 50 to 53, are created after the inbound failures, matching their
        // arcs.
        alSmpOutGyMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGyMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutGyCcriMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGyCcriMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutGyCcruMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGyCcruMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutGyCcrtMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGyCcrtMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedGyMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedGyMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedGyCcriMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedGyCcriMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedGyCcruMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedGyCcruMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedGyCcrtMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedGyCcrtMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        // Gy peaks, N 58 to 65, are all Gauge32.
        alSmpInGyMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGyMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInGyCcaiMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGyCcaiMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInGyCcauMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGyCcauMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInGyCcatMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInGyCcatMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutGyMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGyMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutGyCcriMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGyCcriMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutGyCcruMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGyCcruMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutGyCcrtMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGyCcrtMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        // The single Gz object is a Counter64 total with no peak-rate partner.
        alSmpOutGzRecords = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutGzRecords, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        // Sd totals and failures, N 67 to 86, are all Counter64.
        alSmpInSdMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInSdMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInSdTsrMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInSdTsrMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInSdCcauMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInSdCcauMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInSdCcatMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInSdCcatMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutSdMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutSdMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutSdTsaMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutSdTsaMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutSdCcruMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutSdCcruMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutSdCcrtMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutSdCcrtMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInSdRarMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInSdRarMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutSdRaaMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutSdRaaMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        // Sd failure counters start here, in the same inbound-then-outbound order as their OIDs.
        alSmpInFailedSdMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedSdMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedSdTsrMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedSdTsrMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedSdCcauMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedSdCcauMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedSdCcatMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedSdCcatMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpInFailedSdRarMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInFailedSdRarMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedSdMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedSdMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedSdTsaMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedSdTsaMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedSdCcruMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedSdCcruMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedSdCcrtMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedSdCcrtMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpOutFailedSdRaaMsg = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutFailedSdRaaMsg, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        // Sd peaks, N 87 to 96, are Gauge32.
        alSmpInSdMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInSdMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInSdTsrMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInSdTsrMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInSdCcauMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInSdCcauMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInSdCcatMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInSdCcatMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutSdMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutSdMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutSdTsaMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutSdTsaMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutSdCcruMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutSdCcruMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutSdCcrtMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutSdCcrtMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpInSdRarMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpInSdRarMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpOutSdRaaMsgPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpOutSdRaaMsgPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        // The dynamic-rule objects alternate between a Counter64 total and a Gauge32 peak,
        // matching their odd and even arcs.
        alSmpDynamicQosRule = MibObjects.scalar(moFactory, managedObjects, oidAlSmpDynamicQosRule, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpDynamicQosRulePeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpDynamicQosRulePeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpDynamicServiceActivationRule = MibObjects.scalar(moFactory, managedObjects, oidAlSmpDynamicServiceActivationRule, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpDynamicServiceActivationRulePeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpDynamicServiceActivationRulePeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alSmpDynamicServicePlanAddOn = MibObjects.scalar(moFactory, managedObjects, oidAlSmpDynamicServicePlanAddOn, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        alSmpDynamicServicePlanAddOnPeakRate = MibObjects.scalar(moFactory, managedObjects, oidAlSmpDynamicServicePlanAddOnPeakRate, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        // From here on the objects hold trap variables: text values are OctetString, while
        // identifiers and status are Integer32.
        alIniatingProcess = MibObjects.scalar(moFactory, managedObjects, oidAlIniatingProcess, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        alProvisioningType = MibObjects.scalar(moFactory, managedObjects, oidAlProvisioningType, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alFailCause = MibObjects.scalar(moFactory, managedObjects, oidAlFailCause, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        alSubscriberName = MibObjects.scalar(moFactory, managedObjects, oidAlSubscriberName, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        // IpAddress holds exactly four bytes, so only an IPv4 subscriber address fits; IPv6 data
        // goes to the OctetString objects at K 15 and 16.
        alSubscriberIp = MibObjects.scalar(moFactory, managedObjects, oidAlSubscriberIp, MOAccessImpl.ACCESS_READ_ONLY, new IpAddress());
        alSysSubject = MibObjects.scalar(moFactory, managedObjects, oidAlSysSubject, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        alSysCause = MibObjects.scalar(moFactory, managedObjects, oidAlSysCause, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        alSysInfo = MibObjects.scalar(moFactory, managedObjects, oidAlSysInfo, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        alUnitId = MibObjects.scalar(moFactory, managedObjects, oidAlUnitId, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alUnitLabel = MibObjects.scalar(moFactory, managedObjects, oidAlUnitLabel, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        alUnitStatus = MibObjects.scalar(moFactory, managedObjects, oidAlUnitStatus, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        // Bandwidths are Gauge32, so no value above 4294967295 can be represented.
        alUnitUplinkBandwidth = MibObjects.scalar(moFactory, managedObjects, oidAlUnitUplinkBandwidth, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        alUnitDownlinkBandwidth = MibObjects.scalar(moFactory, managedObjects, oidAlUnitDownlinkBandwidth, MOAccessImpl.ACCESS_READ_ONLY, new Gauge32());
        // The change timestamp is plain text rather than a time type, so its format is whatever
        // the writer stores.
        alChangeTimestamp = MibObjects.scalar(moFactory, managedObjects, oidAlChangeTimestamp, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        // The prev and next counters are signed Integer32, covering -2147483648 to 2147483647,
        // unlike the unsigned gauges.
        alPrevCounter = MibObjects.scalar(moFactory, managedObjects, oidAlPrevCounter, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alSubscriberIpv6Addr = MibObjects.scalar(moFactory, managedObjects, oidAlSubscriberIpv6Addr, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        alSubscriberIpv6Prefix = MibObjects.scalar(moFactory, managedObjects, oidAlSubscriberIpv6Prefix, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        alDcServerName = MibObjects.scalar(moFactory, managedObjects, oidAlDcServerName, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        alNextCounter = MibObjects.scalar(moFactory, managedObjects, oidAlNextCounter, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alSgDeviceName = MibObjects.scalar(moFactory, managedObjects, oidAlSgDeviceName, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        // Service-plan table: one INTEGER index, a text column 2 and a Gauge32 column 3. Each
        // inner array holds a column's sub-identifier, syntax and access.
        alSmpServicePlanEntry = MibObjects.table(moFactory, managedObjects, oidAlSmpServicePlanEntry,
                new int[] { SMIConstants.SYNTAX_INTEGER },
                new int[][] { { 2, SMIConstants.SYNTAX_OCTET_STRING, MibObjects.READ_ONLY }, { 3, SMIConstants.SYNTAX_GAUGE32, MibObjects.READ_ONLY } });
        // Data-collector table: two INTEGER indexes, and its listed columns start at 3, both
        // Counter64. Every cell needs both index values to be addressed.
        alDatColStatEntry = MibObjects.table(moFactory, managedObjects, oidAlDatColStatEntry,
                new int[] { SMIConstants.SYNTAX_INTEGER, SMIConstants.SYNTAX_INTEGER },
                new int[][] { { 3, SMIConstants.SYNTAX_COUNTER64, MibObjects.READ_ONLY }, { 4, SMIConstants.SYNTAX_COUNTER64, MibObjects.READ_ONLY } });
    }

    @Override
    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
        // A DuplicateRegistrationException from MibObjects passes straight to the caller;
        // registering the same list twice in one context is the case to expect it for.
        MibObjects.register(server, context, managedObjects);
    }

    @Override
    public void unregisterMOs(MOServer server, OctetString context) {
        // Takes the same list, so it removes what registerMOs added for this server and context,
        // and it declares no checked exception.
        MibObjects.unregister(server, context, managedObjects);
    }

    /**
     * Getters return the live objects, not copies; changing a value through them changes what the
     * agent answers for that OID.
     */
    public MOScalar getAlSmpUpdateMsgRate() {
        return alSmpUpdateMsgRate;
    }

    public MOScalar getAlSmpNumOfSubs() {
        return alSmpNumOfSubs;
    }

    /**
     * The Counter32 object; values set on it should only grow, wrapping after 4294967295.
     */
    public MOScalar getAlSmpTrapCounter() {
        return alSmpTrapCounter;
    }

    /**
     * Gauge32 like the subscriber count before it, so the value may go down between reads.
     */
    public MOScalar getAlSmpNumOfActiveSubs() {
        return alSmpNumOfActiveSubs;
    }

    public MOScalar getAlSmpNumOfActiveSess() {
        return alSmpNumOfActiveSess;
    }

    /**
     * First of the RADIUS rate getters, N 6 to 9; all are Gauge32.
     */
    public MOScalar getAlSmpInRadiusMsgRate() {
        return alSmpInRadiusMsgRate;
    }

    public MOScalar getAlSmpInRadiusStartMsgRate() {
        return alSmpInRadiusStartMsgRate;
    }

    public MOScalar getAlSmpInRadiusStopMsgRate() {
        return alSmpInRadiusStopMsgRate;
    }

    public MOScalar getAlSmpInRadiusInterimMsgRate() {
        return alSmpInRadiusInterimMsgRate;
    }

    public MOScalar getAlSmpInFupMsgRate() {
        return alSmpInFupMsgRate;
    }

    public MOScalar getAlSmpOutFupMsgRate() {
        return alSmpOutFupMsgRate;
    }

    /**
     * First of the Gx totals; these objects are Counter64, and values written to them should stay
     * Counter64 to keep the declared syntax.
     */
    public MOScalar getAlSmpInGxMsg() {
        return alSmpInGxMsg;
    }

    public MOScalar getAlSmpInGxCcaiMsg() {
        return alSmpInGxCcaiMsg;
    }

    public MOScalar getAlSmpInGxCcauMsg() {
        return alSmpInGxCcauMsg;
    }

    public MOScalar getAlSmpInGxCcatMsg() {
        return alSmpInGxCcatMsg;
    }

    public MOScalar getAlSmpOutGxMsg() {
        return alSmpOutGxMsg;
    }

    public MOScalar getAlSmpOutGxCcriMsg() {
        return alSmpOutGxCcriMsg;
    }

    public MOScalar getAlSmpOutGxCcruMsg() {
        return alSmpOutGxCcruMsg;
    }

    public MOScalar getAlSmpOutGxCcrtMsg() {
        return alSmpOutGxCcrtMsg;
    }

    public MOScalar getAlSmpInGxRarMsg() {
        return alSmpInGxRarMsg;
    }

    public MOScalar getAlSmpOutGxRaaMsg() {
        return alSmpOutGxRaaMsg;
    }

    /**
     * Failure totals for inbound Gx, N 22 to 26.
     */
    public MOScalar getAlSmpInFailedGxMsg() {
        return alSmpInFailedGxMsg;
    }

    public MOScalar getAlSmpInFailedGxCcaiMsg() {
        return alSmpInFailedGxCcaiMsg;
    }

    public MOScalar getAlSmpInFailedGxCcauMsg() {
        return alSmpInFailedGxCcauMsg;
    }

    public MOScalar getAlSmpInFailedGxCcatMsg() {
        return alSmpInFailedGxCcatMsg;
    }

    public MOScalar getAlSmpInFailedGxRarMsg() {
        return alSmpInFailedGxRarMsg;
    }

    /**
     * Failure totals for outbound Gx, N 27 to 31.
     */
    public MOScalar getAlSmpOutFailedGxMsg() {
        return alSmpOutFailedGxMsg;
    }

    public MOScalar getAlSmpOutFailedGxCcriMsg() {
        return alSmpOutFailedGxCcriMsg;
    }

    public MOScalar getAlSmpOutFailedGxCcruMsg() {
        return alSmpOutFailedGxCcruMsg;
    }

    public MOScalar getAlSmpOutFailedGxCcrtMsg() {
        return alSmpOutFailedGxCcrtMsg;
    }

    public MOScalar getAlSmpOutFailedGxRaaMsg() {
        return alSmpOutFailedGxRaaMsg;
    }

    /**
     * Gx peak getters; each object sits 20 arcs after its total.
     */
    public MOScalar getAlSmpInGxMsgPeakRate() {
        return alSmpInGxMsgPeakRate;
    }

    public MOScalar getAlSmpInGxCcaiMsgPeakRate() {
        return alSmpInGxCcaiMsgPeakRate;
    }

    public MOScalar getAlSmpInGxCcauMsgPeakRate() {
        return alSmpInGxCcauMsgPeakRate;
    }

    public MOScalar getAlSmpInGxCcatMsgPeakRate() {
        return alSmpInGxCcatMsgPeakRate;
    }

    public MOScalar getAlSmpOutGxMsgPeakRate() {
        return alSmpOutGxMsgPeakRate;
    }

    public MOScalar getAlSmpOutGxCcriMsgPeakRate() {
        return alSmpOutGxCcriMsgPeakRate;
    }

    public MOScalar getAlSmpOutGxCcruMsgPeakRate() {
        return alSmpOutGxCcruMsgPeakRate;
    }

    public MOScalar getAlSmpOutGxCcrtMsgPeakRate() {
        return alSmpOutGxCcrtMsgPeakRate;
    }

    public MOScalar getAlSmpInGxRarMsgPeakRate() {
        return alSmpInGxRarMsgPeakRate;
    }

    public MOScalar getAlSmpOutGxRaaMsgPeakRate() {
        return alSmpOutGxRaaMsgPeakRate;
    }

    /**
     * Gy getters follow the inbound, failed inbound, outbound, failed outbound order of their
     * arcs.
     */
    public MOScalar getAlSmpInGyMsg() {
        return alSmpInGyMsg;
    }

    public MOScalar getAlSmpInGyCcaiMsg() {
        return alSmpInGyCcaiMsg;
    }

    public MOScalar getAlSmpInGyCcauMsg() {
        return alSmpInGyCcauMsg;
    }

    public MOScalar getAlSmpInGyCcatMsg() {
        return alSmpInGyCcatMsg;
    }

    public MOScalar getAlSmpInFailedGyMsg() {
        return alSmpInFailedGyMsg;
    }

    public MOScalar getAlSmpInFailedGyCcaiMsg() {
        return alSmpInFailedGyCcaiMsg;
    }

    public MOScalar getAlSmpInFailedGyCcauMsg() {
        return alSmpInFailedGyCcauMsg;
    }

    public MOScalar getAlSmpInFailedGyCcatMsg() {
        return alSmpInFailedGyCcatMsg;
    }

    public MOScalar getAlSmpOutGyMsg() {
        return alSmpOutGyMsg;
    }

    public MOScalar getAlSmpOutGyCcriMsg() {
        return alSmpOutGyCcriMsg;
    }

    public MOScalar getAlSmpOutGyCcruMsg() {
        return alSmpOutGyCcruMsg;
    }

    public MOScalar getAlSmpOutGyCcrtMsg() {
        return alSmpOutGyCcrtMsg;
    }

    public MOScalar getAlSmpOutFailedGyMsg() {
        return alSmpOutFailedGyMsg;
    }

    public MOScalar getAlSmpOutFailedGyCcriMsg() {
        return alSmpOutFailedGyCcriMsg;
    }

    public MOScalar getAlSmpOutFailedGyCcruMsg() {
        return alSmpOutFailedGyCcruMsg;
    }

    public MOScalar getAlSmpOutFailedGyCcrtMsg() {
        return alSmpOutFailedGyCcrtMsg;
    }

    /**
     * Gy peak getters, N 58 to 65.
     */
    public MOScalar getAlSmpInGyMsgPeakRate() {
        return alSmpInGyMsgPeakRate;
    }

    public MOScalar getAlSmpInGyCcaiMsgPeakRate() {
        return alSmpInGyCcaiMsgPeakRate;
    }

    public MOScalar getAlSmpInGyCcauMsgPeakRate() {
        return alSmpInGyCcauMsgPeakRate;
    }

    public MOScalar getAlSmpInGyCcatMsgPeakRate() {
        return alSmpInGyCcatMsgPeakRate;
    }

    public MOScalar getAlSmpOutGyMsgPeakRate() {
        return alSmpOutGyMsgPeakRate;
    }

    public MOScalar getAlSmpOutGyCcriMsgPeakRate() {
        return alSmpOutGyCcriMsgPeakRate;
    }

    public MOScalar getAlSmpOutGyCcruMsgPeakRate() {
        return alSmpOutGyCcruMsgPeakRate;
    }

    public MOScalar getAlSmpOutGyCcrtMsgPeakRate() {
        return alSmpOutGyCcrtMsgPeakRate;
    }

    /**
     * The Gz total, N 66, has no peak counterpart among the getters.
     */
    public MOScalar getAlSmpOutGzRecords() {
        return alSmpOutGzRecords;
    }

    /**
     * Sd getters mirror the Gx ones, with Tsr and Tsa in the Ccai and Ccri positions.
     */
    public MOScalar getAlSmpInSdMsg() {
        return alSmpInSdMsg;
    }

    public MOScalar getAlSmpInSdTsrMsg() {
        return alSmpInSdTsrMsg;
    }

    public MOScalar getAlSmpInSdCcauMsg() {
        return alSmpInSdCcauMsg;
    }

    public MOScalar getAlSmpInSdCcatMsg() {
        return alSmpInSdCcatMsg;
    }

    public MOScalar getAlSmpOutSdMsg() {
        return alSmpOutSdMsg;
    }

    public MOScalar getAlSmpOutSdTsaMsg() {
        return alSmpOutSdTsaMsg;
    }

    public MOScalar getAlSmpOutSdCcruMsg() {
        return alSmpOutSdCcruMsg;
    }

    public MOScalar getAlSmpOutSdCcrtMsg() {
        return alSmpOutSdCcrtMsg;
    }

    public MOScalar getAlSmpInSdRarMsg() {
        return alSmpInSdRarMsg;
    }

    public MOScalar getAlSmpOutSdRaaMsg() {
        return alSmpOutSdRaaMsg;
    }

    /**
     * Sd failure getters, N 77 to 86.
     */
    public MOScalar getAlSmpInFailedSdMsg() {
        return alSmpInFailedSdMsg;
    }

    public MOScalar getAlSmpInFailedSdTsrMsg() {
        return alSmpInFailedSdTsrMsg;
    }

    public MOScalar getAlSmpInFailedSdCcauMsg() {
        return alSmpInFailedSdCcauMsg;
    }

    public MOScalar getAlSmpInFailedSdCcatMsg() {
        return alSmpInFailedSdCcatMsg;
    }

    public MOScalar getAlSmpInFailedSdRarMsg() {
        return alSmpInFailedSdRarMsg;
    }

    public MOScalar getAlSmpOutFailedSdMsg() {
        return alSmpOutFailedSdMsg;
    }

    public MOScalar getAlSmpOutFailedSdTsaMsg() {
        return alSmpOutFailedSdTsaMsg;
    }

    public MOScalar getAlSmpOutFailedSdCcruMsg() {
        return alSmpOutFailedSdCcruMsg;
    }

    public MOScalar getAlSmpOutFailedSdCcrtMsg() {
        return alSmpOutFailedSdCcrtMsg;
    }

    public MOScalar getAlSmpOutFailedSdRaaMsg() {
        return alSmpOutFailedSdRaaMsg;
    }

    /**
     * Sd peak getters, N 87 to 96, each 20 arcs after its total.
     */
    public MOScalar getAlSmpInSdMsgPeakRate() {
        return alSmpInSdMsgPeakRate;
    }

    public MOScalar getAlSmpInSdTsrMsgPeakRate() {
        return alSmpInSdTsrMsgPeakRate;
    }

    public MOScalar getAlSmpInSdCcauMsgPeakRate() {
        return alSmpInSdCcauMsgPeakRate;
    }

    public MOScalar getAlSmpInSdCcatMsgPeakRate() {
        return alSmpInSdCcatMsgPeakRate;
    }

    public MOScalar getAlSmpOutSdMsgPeakRate() {
        return alSmpOutSdMsgPeakRate;
    }

    public MOScalar getAlSmpOutSdTsaMsgPeakRate() {
        return alSmpOutSdTsaMsgPeakRate;
    }

    public MOScalar getAlSmpOutSdCcruMsgPeakRate() {
        return alSmpOutSdCcruMsgPeakRate;
    }

    public MOScalar getAlSmpOutSdCcrtMsgPeakRate() {
        return alSmpOutSdCcrtMsgPeakRate;
    }

    public MOScalar getAlSmpInSdRarMsgPeakRate() {
        return alSmpInSdRarMsgPeakRate;
    }

    public MOScalar getAlSmpOutSdRaaMsgPeakRate() {
        return alSmpOutSdRaaMsgPeakRate;
    }

    /**
     * Dynamic-rule getters come in total and peak pairs.
     */
    public MOScalar getAlSmpDynamicQosRule() {
        return alSmpDynamicQosRule;
    }

    public MOScalar getAlSmpDynamicQosRulePeakRate() {
        return alSmpDynamicQosRulePeakRate;
    }

    public MOScalar getAlSmpDynamicServiceActivationRule() {
        return alSmpDynamicServiceActivationRule;
    }

    public MOScalar getAlSmpDynamicServiceActivationRulePeakRate() {
        return alSmpDynamicServiceActivationRulePeakRate;
    }

    public MOScalar getAlSmpDynamicServicePlanAddOn() {
        return alSmpDynamicServicePlanAddOn;
    }

    public MOScalar getAlSmpDynamicServicePlanAddOnPeakRate() {
        return alSmpDynamicServicePlanAddOnPeakRate;
    }

    /**
     * Trap-variable getters start here; each object keeps the last value set on it, whether or not
     * a notification is sent.
     */
    public MOScalar getAlIniatingProcess() {
        return alIniatingProcess;
    }

    /**
     * Integer32, like the unit id and unit status objects.
     */
    public MOScalar getAlProvisioningType() {
        return alProvisioningType;
    }

    public MOScalar getAlFailCause() {
        return alFailCause;
    }

    public MOScalar getAlSubscriberName() {
        return alSubscriberName;
    }

    /**
     * Returns an IPv4-only object; an IPv6 subscriber goes through the Ipv6Addr and Ipv6Prefix
     * getters.
     */
    public MOScalar getAlSubscriberIp() {
        return alSubscriberIp;
    }

    public MOScalar getAlSysSubject() {
        return alSysSubject;
    }

    public MOScalar getAlSysCause() {
        return alSysCause;
    }

    public MOScalar getAlSysInfo() {
        return alSysInfo;
    }

    public MOScalar getAlUnitId() {
        return alUnitId;
    }

    public MOScalar getAlUnitLabel() {
        return alUnitLabel;
    }

    public MOScalar getAlUnitStatus() {
        return alUnitStatus;
    }

    /**
     * Gauge32, like the downlink bandwidth object that follows.
     */
    public MOScalar getAlUnitUplinkBandwidth() {
        return alUnitUplinkBandwidth;
    }

    public MOScalar getAlUnitDownlinkBandwidth() {
        return alUnitDownlinkBandwidth;
    }

    public MOScalar getAlChangeTimestamp() {
        return alChangeTimestamp;
    }

    /**
     * Signed Integer32, like the object from getAlNextCounter.
     */
    public MOScalar getAlPrevCounter() {
        return alPrevCounter;
    }

    public MOScalar getAlSubscriberIpv6Addr() {
        return alSubscriberIpv6Addr;
    }

    public MOScalar getAlSubscriberIpv6Prefix() {
        return alSubscriberIpv6Prefix;
    }

    public MOScalar getAlDcServerName() {
        return alDcServerName;
    }

    public MOScalar getAlNextCounter() {
        return alNextCounter;
    }

    public MOScalar getAlSgDeviceName() {
        return alSgDeviceName;
    }

    /**
     * Rows of this table are addressed by a single INTEGER index.
     */
    public MOTable getAlSmpServicePlanEntry() {
        return alSmpServicePlanEntry;
    }

    /**
     * Rows of this table need two INTEGER index values.
     */
    public MOTable getAlDatColStatEntry() {
        return alDatColStatEntry;
    }

    /**
     * Each notify method uses only a static OID and its own arguments and touches no managed
     * object, so it works whether or not registerMOs has run. The vbs array goes to the originator
     * unchanged.
     */
    public void alSMPProvisionErrTrap(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
        notificationOriginator.notify(context, oidAlSMPProvisionErrTrap, vbs);
    }

    /**
     * Same pattern as above: the caller alone chooses which bindings accompany this OID.
     */
    public void alSMPMultiFailTrap(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
        notificationOriginator.notify(context, oidAlSMPMultiFailTrap, vbs);
    }

    /**
     * The method is void, so whatever notify returns is dropped and the caller gets no result from
     * here.
     */
    public void alSMPSystemTrap(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
        notificationOriginator.notify(context, oidAlSMPSystemTrap, vbs);
    }

    /**
     * context selects the SNMP context the notification is sent for; nothing here checks it
     * against the context used at registration.
     */
    public void alNetAwareTrap(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
        notificationOriginator.notify(context, oidAlNetAwareTrap, vbs);
    }

    /**
     * Differs from alSMPProvisionErrTrap only in its OID; choosing between the two is left to the
     * caller.
     */
    public void alSMPProvisionErrTrapIpv6(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
        notificationOriginator.notify(context, oidAlSMPProvisionErrTrapIpv6, vbs);
    }

    /**
     * Up and down are separate methods with separate OIDs, so no binding is needed to convey the
     * new state.
     */
    public void alSMPpcrfConnectTrapUp(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
        notificationOriginator.notify(context, oidAlSMPpcrfConnectTrapUp, vbs);
    }

    /**
     * Down counterpart of alSMPpcrfConnectTrapUp, sent under its own OID.
     */
    public void alSMPpcrfConnectTrapDown(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
        notificationOriginator.notify(context, oidAlSMPpcrfConnectTrapDown, vbs);
    }

    /**
     * The ocs pair mirrors the pcrf pair, with its own two OIDs.
     */
    public void alSMPocsConnectTrapUp(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
        notificationOriginator.notify(context, oidAlSMPocsConnectTrapUp, vbs);
    }

    /**
     * As with the other eight methods, a null notificationOriginator throws NullPointerException
     * before anything is sent.
     */
    public void alSMPocsConnectTrapDown(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
        notificationOriginator.notify(context, oidAlSMPocsConnectTrapDown, vbs);
    }
}
