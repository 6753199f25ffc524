/*
 * Connects the objects of an AllotMdMib group in an SNMP4J agent to a file-backed data manager.
 * The constructor builds a FileSNMPDataManager for SNMPConstants.ALLOT_MD_FILE_NAME, hands it to
 * the inherited ProxyObjectLookupListener, registers the OIDs of the two table entries and starts
 * the manager. register then subscribes this listener to lookups of the group's scalars and both
 * tables and marks the tables volatile. unregister removes the same subscriptions and stops the
 * manager. The inherited manager field is the shared state: this listener and the
 * ScalarFileListener built in the constructor both get that one instance, and the code assumes the
 * lifecycle runs constructor, then register, then unregister.
 */
package com.brivilio.nms.infra.snmp.listener;

import com.brivilio.nms.infra.snmp.mibs.AllotMdMib;
import com.brivilio.nms.infra.snmp.utils.FileSNMPDataManager;
import com.brivilio.nms.infra.snmp.utils.SNMPConstants;

import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOTable;

/**
 * Lookup listener for one AllotMdMib group. Each new instance creates and starts its own
 * FileSNMPDataManager for the same constant file name, so two instances run two managers over that
 * file.
 */
public class AllotMdMibFileBasedListener extends ProxyObjectLookupListener {
    /**
     * Built in the constructor around the same manager instance as this listener, so both work
     * from one data source rather than from separate copies.
     */
    private ScalarFileListener scalarListener;

    /**
     * The order of steps matters. super must receive the manager before the inherited manager
     * field can be used by registerTable and startManager. Both tables are registered before
     * startManager runs, and the constructor completes before an agent can call register.
     */
    public AllotMdMibFileBasedListener() {
        // Creating the concrete FileSNMPDataManager here is what lets the casts on manager, in
        // this constructor and in unregister, succeed. Any other manager type would fail those
        // casts with a ClassCastException.
        super(new FileSNMPDataManager(SNMPConstants.ALLOT_MD_FILE_NAME));
        // The OID constant comes from AllotMdMib, the same class whose getAlSmpServicePlanEntry
        // supplies the table object that register subscribes and marks volatile.
        registerTable(AllotMdMib.oidAlSmpServicePlanEntry);
        // This is the second table OID. A new table needs a registerTable call here plus matching
        // addLookupListener and removeLookupListener calls in register and unregister, or the two
        // sides fall out of step.
        registerTable(AllotMdMib.oidAlDatColStatEntry);
        ((FileSNMPDataManager)manager).startManager();
        // The scalar listener is created after startManager, so it receives a manager that is
        // already running.
        scalarListener = new ScalarFileListener(manager);
    }

    /**
     * Casts the group to AllotMdMib, adds this listener to the group's scalar objects and then to
     * both table entries, and marks those tables volatile. super.register is not called, so this
     * list is the whole registration this class performs.
     */
    @Override
    public void register(MOServer server, MOGroup group) {
        // The cast fails with a ClassCastException for any other MOGroup type, before any listener
        // has been added, so a wrong group leaves the server unchanged.
        AllotMdMib mib = (AllotMdMib) group;
        // Each addLookupListener call asks the SNMP4J server to notify this listener when that
        // managed object is looked up. That notification is the only path by which lookups of the
        // object reach the inherited proxy logic, so a scalar left out of this list never triggers
        // it.
        server.addLookupListener(this, mib.getAlSmpUpdateMsgRate());
        server.addLookupListener(this, mib.getAlSmpNumOfSubs());
        server.addLookupListener(this, mib.getAlSmpTrapCounter());
        server.addLookupListener(this, mib.getAlSmpNumOfActiveSubs());
        server.addLookupListener(this, mib.getAlSmpNumOfActiveSess());
        server.addLookupListener(this, mib.getAlSmpInRadiusMsgRate());
        server.addLookupListener(this, mib.getAlSmpInRadiusStartMsgRate());
        server.addLookupListener(this, mib.getAlSmpInRadiusStopMsgRate());
        server.addLookupListener(this, mib.getAlSmpInRadiusInterimMsgRate());
        server.addLookupListener(this, mib.getAlSmpInFupMsgRate());
        server.addLookupListener(this, mib.getAlSmpOutFupMsgRate());
        server.addLookupListener(this, mib.getAlSmpInGxMsg());
        server.addLookupListener(this, mib.getAlSmpInGxCcaiMsg());
        server.addLookupListener(this, mib.getAlSmpInGxCcauMsg());
        server.addLookupListener(this, mib.getAlSmpInGxCcatMsg());
        server.addLookupListener(this, mib.getAlSmpOutGxMsg());
        server.addLookupListener(this, mib.getAlSmpOutGxCcriMsg());
        server.addLookupListener(this, mib.getAlSmpOutGxCcruMsg());
        server.addLookupListener(this, mib.getAlSmpOutGxCcrtMsg());
        server.addLookupListener(this, mib.getAlSmpInGxRarMsg());
        server.addLookupListener(this, mib.getAlSmpOutGxRaaMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedGxMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedGxCcaiMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedGxCcauMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedGxCcatMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedGxRarMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedGxMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedGxCcriMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedGxCcruMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedGxCcrtMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedGxRaaMsg());
        server.addLookupListener(this, mib.getAlSmpInGxMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInGxCcaiMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInGxCcauMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInGxCcatMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutGxMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutGxCcriMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutGxCcruMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutGxCcrtMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInGxRarMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutGxRaaMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInGyMsg());
        server.addLookupListener(this, mib.getAlSmpInGyCcaiMsg());
        server.addLookupListener(this, mib.getAlSmpInGyCcauMsg());
        server.addLookupListener(this, mib.getAlSmpInGyCcatMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedGyMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedGyCcaiMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedGyCcauMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedGyCcatMsg());
        server.addLookupListener(this, mib.getAlSmpOutGyMsg());
        server.addLookupListener(this, mib.getAlSmpOutGyCcriMsg());
        server.addLookupListener(this, mib.getAlSmpOutGyCcruMsg());
        server.addLookupListener(this, mib.getAlSmpOutGyCcrtMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedGyMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedGyCcriMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedGyCcruMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedGyCcrtMsg());
        server.addLookupListener(this, mib.getAlSmpInGyMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInGyCcaiMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInGyCcauMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInGyCcatMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutGyMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutGyCcriMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutGyCcruMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutGyCcrtMsgPeakRate());
        // The Gz, Sd and dynamic rule scalars follow the same pattern. Adding a scalar to
        // AllotMdMib means adding it here and also removing it at the matching point in
        // unregister.
        server.addLookupListener(this, mib.getAlSmpOutGzRecords());
        server.addLookupListener(this, mib.getAlSmpInSdMsg());
        server.addLookupListener(this, mib.getAlSmpInSdTsrMsg());
        server.addLookupListener(this, mib.getAlSmpInSdCcauMsg());
        server.addLookupListener(this, mib.getAlSmpInSdCcatMsg());
        server.addLookupListener(this, mib.getAlSmpOutSdMsg());
        server.addLookupListener(this, mib.getAlSmpOutSdTsaMsg());
        server.addLookupListener(this, mib.getAlSmpOutSdCcruMsg());
        server.addLookupListener(this, mib.getAlSmpOutSdCcrtMsg());
        server.addLookupListener(this, mib.getAlSmpInSdRarMsg());
        server.addLookupListener(this, mib.getAlSmpOutSdRaaMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedSdMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedSdTsrMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedSdCcauMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedSdCcatMsg());
        server.addLookupListener(this, mib.getAlSmpInFailedSdRarMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedSdMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedSdTsaMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedSdCcruMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedSdCcrtMsg());
        server.addLookupListener(this, mib.getAlSmpOutFailedSdRaaMsg());
        server.addLookupListener(this, mib.getAlSmpInSdMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInSdTsrMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInSdCcauMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInSdCcatMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutSdMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutSdTsaMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutSdCcruMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutSdCcrtMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpInSdRarMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpOutSdRaaMsgPeakRate());
        server.addLookupListener(this, mib.getAlSmpDynamicQosRule());
        server.addLookupListener(this, mib.getAlSmpDynamicQosRulePeakRate());
        server.addLookupListener(this, mib.getAlSmpDynamicServiceActivationRule());
        server.addLookupListener(this, mib.getAlSmpDynamicServiceActivationRulePeakRate());
        server.addLookupListener(this, mib.getAlSmpDynamicServicePlanAddOn());
        server.addLookupListener(this, mib.getAlSmpDynamicServicePlanAddOnPeakRate());
        // The remaining scalars are descriptive values, such as subscriber name and address, unit
        // identity, status and bandwidth, and the counter and timestamp fields. They are routed
        // through this listener in the same way as the counters above.
        server.addLookupListener(this, mib.getAlIniatingProcess());
        server.addLookupListener(this, mib.getAlProvisioningType());
        server.addLookupListener(this, mib.getAlFailCause());
        server.addLookupListener(this, mib.getAlSubscriberName());
        server.addLookupListener(this, mib.getAlSubscriberIp());
        server.addLookupListener(this, mib.getAlSysSubject());
        server.addLookupListener(this, mib.getAlSysCause());
        server.addLookupListener(this, mib.getAlSysInfo());
        server.addLookupListener(this, mib.getAlUnitId());
        server.addLookupListener(this, mib.getAlUnitLabel());
        server.addLookupListener(this, mib.getAlUnitStatus());
        server.addLookupListener(this, mib.getAlUnitUplinkBandwidth());
        server.addLookupListener(this, mib.getAlUnitDownlinkBandwidth());
        server.addLookupListener(this, mib.getAlChangeTimestamp());
        server.addLookupListener(this, mib.getAlPrevCounter());
        server.addLookupListener(this, mib.getAlSubscriberIpv6Addr());
        server.addLookupListener(this, mib.getAlSubscriberIpv6Prefix());
        server.addLookupListener(this, mib.getAlDcServerName());
        server.addLookupListener(this, mib.getAlNextCounter());
        server.addLookupListener(this, mib.getAlSgDeviceName());

        // The table objects are subscribed as whole entries, matching the two OIDs passed to
        // registerTable in the constructor. Keep these two lines in step with those calls.
        server.addLookupListener(this, mib.getAlSmpServicePlanEntry());
        server.addLookupListener(this, mib.getAlDatColStatEntry());

        //MO table should be marked as volatile so the content is not stored on agent
        if (mib.getAlSmpServicePlanEntry() instanceof DefaultMOTable)
            ((DefaultMOTable) mib.getAlSmpServicePlanEntry()).setVolatile(true);
        // The instanceof guard means a getter that returns some other MOTable implementation
        // leaves that table without the volatile marking, instead of causing a ClassCastException.
        if (mib.getAlDatColStatEntry() instanceof DefaultMOTable)
            ((DefaultMOTable) mib.getAlDatColStatEntry()).setVolatile(true);
    }

    /**
     * Reverses register by removing this listener from the same managed objects and then stopping
     * the manager. Nothing here resets the volatile flag on the tables. startManager is called
     * only in the constructor, so calling register again on this instance after unregister leaves
     * the manager stopped.
     */
    @Override
    public void unregister(MOServer server, MOGroup group) {
        // This is the same cast as in register. A group of another type fails here before any
        // subscription is removed and before stopManager runs, so the manager keeps running in
        // that case.
        AllotMdMib mib = (AllotMdMib) group;
        // This list mirrors the one in register, in the same order. Keeping the two in step
        // ensures that no subscription made by register outlives unregister.
        server.removeLookupListener(this, mib.getAlSmpUpdateMsgRate());
        server.removeLookupListener(this, mib.getAlSmpNumOfSubs());
        server.removeLookupListener(this, mib.getAlSmpTrapCounter());
        server.removeLookupListener(this, mib.getAlSmpNumOfActiveSubs());
        server.removeLookupListener(this, mib.getAlSmpNumOfActiveSess());
        server.removeLookupListener(this, mib.getAlSmpInRadiusMsgRate());
        server.removeLookupListener(this, mib.getAlSmpInRadiusStartMsgRate());
        server.removeLookupListener(this, mib.getAlSmpInRadiusStopMsgRate());
        server.removeLookupListener(this, mib.getAlSmpInRadiusInterimMsgRate());
        server.removeLookupListener(this, mib.getAlSmpInFupMsgRate());
        server.removeLookupListener(this, mib.getAlSmpOutFupMsgRate());
        server.removeLookupListener(this, mib.getAlSmpInGxMsg());
        server.removeLookupListener(this, mib.getAlSmpInGxCcaiMsg());
        server.removeLookupListener(this, mib.getAlSmpInGxCcauMsg());
        server.removeLookupListener(this, mib.getAlSmpInGxCcatMsg());
        server.removeLookupListener(this, mib.getAlSmpOutGxMsg());
        server.removeLookupListener(this, mib.getAlSmpOutGxCcriMsg());
        server.removeLookupListener(this, mib.getAlSmpOutGxCcruMsg());
        server.removeLookupListener(this, mib.getAlSmpOutGxCcrtMsg());
        server.removeLookupListener(this, mib.getAlSmpInGxRarMsg());
        server.removeLookupListener(this, mib.getAlSmpOutGxRaaMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedGxMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedGxCcaiMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedGxCcauMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedGxCcatMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedGxRarMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedGxMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedGxCcriMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedGxCcruMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedGxCcrtMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedGxRaaMsg());
        server.removeLookupListener(this, mib.getAlSmpInGxMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInGxCcaiMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInGxCcauMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInGxCcatMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutGxMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutGxCcriMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutGxCcruMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutGxCcrtMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInGxRarMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutGxRaaMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInGyMsg());
        server.removeLookupListener(this, mib.getAlSmpInGyCcaiMsg());
        server.removeLookupListener(this, mib.getAlSmpInGyCcauMsg());
        server.removeLookupListener(this, mib.getAlSmpInGyCcatMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedGyMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedGyCcaiMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedGyCcauMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedGyCcatMsg());
        server.removeLookupListener(this, mib.getAlSmpOutGyMsg());
        server.removeLookupListener(this, mib.getAlSmpOutGyCcriMsg());
        server.removeLookupListener(this, mib.getAlSmpOutGyCcruMsg());
        server.removeLookupListener(this, mib.getAlSmpOutGyCcrtMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedGyMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedGyCcriMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedGyCcruMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedGyCcrtMsg());
        server.removeLookupListener(this, mib.getAlSmpInGyMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInGyCcaiMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInGyCcauMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInGyCcatMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutGyMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutGyCcriMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutGyCcruMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutGyCcrtMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutGzRecords());
        server.removeLookupListener(this, mib.getAlSmpInSdMsg());
        server.removeLookupListener(this, mib.getAlSmpInSdTsrMsg());
        server.removeLookupListener(this, mib.getAlSmpInSdCcauMsg());
        server.removeLookupListener(this, mib.getAlSmpInSdCcatMsg());
        server.removeLookupListener(this, mib.getAlSmpOutSdMsg());
        server.removeLookupListener(this, mib.getAlSmpOutSdTsaMsg());
        server.removeLookupListener(this, mib.getAlSmpOutSdCcruMsg());
        server.removeLookupListener(this, mib.getAlSmpOutSdCcrtMsg());
        server.removeLookupListener(this, mib.getAlSmpInSdRarMsg());
        server.removeLookupListener(this, mib.getAlSmpOutSdRaaMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedSdMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedSdTsrMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedSdCcauMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedSdCcatMsg());
        server.removeLookupListener(this, mib.getAlSmpInFailedSdRarMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedSdMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedSdTsaMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedSdCcruMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedSdCcrtMsg());
        server.removeLookupListener(this, mib.getAlSmpOutFailedSdRaaMsg());
        server.removeLookupListener(this, mib.getAlSmpInSdMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInSdTsrMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInSdCcauMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInSdCcatMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutSdMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutSdTsaMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutSdCcruMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutSdCcrtMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpInSdRarMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpOutSdRaaMsgPeakRate());
        server.removeLookupListener(this, mib.getAlSmpDynamicQosRule());
        server.removeLookupListener(this, mib.getAlSmpDynamicQosRulePeakRate());
        server.removeLookupListener(this, mib.getAlSmpDynamicServiceActivationRule());
        server.removeLookupListener(this, mib.getAlSmpDynamicServiceActivationRulePeakRate());
        server.removeLookupListener(this, mib.getAlSmpDynamicServicePlanAddOn());
        server.removeLookupListener(this, mib.getAlSmpDynamicServicePlanAddOnPeakRate());
        server.removeLookupListener(this, mib.getAlIniatingProcess());
        server.removeLookupListener(this, mib.getAlProvisioningType());
        server.removeLookupListener(this, mib.getAlFailCause());
        server.removeLookupListener(this, mib.getAlSubscriberName());
        server.removeLookupListener(this, mib.getAlSubscriberIp());
        server.removeLookupListener(this, mib.getAlSysSubject());
        server.removeLookupListener(this, mib.getAlSysCause());
        server.removeLookupListener(this, mib.getAlSysInfo());
        server.removeLookupListener(this, mib.getAlUnitId());
        server.removeLookupListener(this, mib.getAlUnitLabel());
        server.removeLookupListener(this, mib.getAlUnitStatus());
        server.removeLookupListener(this, mib.getAlUnitUplinkBandwidth());
        server.removeLookupListener(this, mib.getAlUnitDownlinkBandwidth());
        server.removeLookupListener(this, mib.getAlChangeTimestamp());
        server.removeLookupListener(this, mib.getAlPrevCounter());
        server.removeLookupListener(this, mib.getAlSubscriberIpv6Addr());
        server.removeLookupListener(this, mib.getAlSubscriberIpv6Prefix());
        server.removeLookupListener(this, mib.getAlDcServerName());
        server.removeLookupListener(this, mib.getAlNextCounter());
        server.removeLookupListener(this, mib.getAlSgDeviceName());

        // The tables are removed last among the subscriptions. Only after that is the manager
        // stopped, so none of this listener's subscriptions on the group's objects remain while
        // the manager is stopped.
        server.removeLookupListener(this, mib.getAlSmpServicePlanEntry());
        server.removeLookupListener(this, mib.getAlDatColStatEntry());

        ((FileSNMPDataManager)manager).stopManager();
    }
}
