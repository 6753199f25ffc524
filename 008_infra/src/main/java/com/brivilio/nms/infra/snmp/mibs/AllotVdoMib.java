/*
 * Builds the video group's one KPI table through MibObjects in the constructor and appends it to a
 * list. registerMOs and unregisterMOs pass that list to an MOServer under a given context.
 * getAlVdoKpiEntry returns the same table instance that gets registered, so rows put into its
 * model are what the agent answers with.
 */
package com.brivilio.nms.infra.snmp.mibs;

import java.util.ArrayList;
import java.util.List;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;

/**
 * The video (VDO) group of the box agent under 2603.16: the KPI table (index, name, value) at 2603.16.1.1,
 * filled from the video data file.
 */
public class AllotVdoMib implements MOGroup {

    public static final OID oidAllotVdoMib = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 16 });

    public static final OID oidAlVdoKpiEntry = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 16, 1, 1 });

    private final List<ManagedObject> managedObjects = new ArrayList<>();
    private MOTable alVdoKpiEntry;

    public AllotVdoMib(MOFactory moFactory) {
        createMO(moFactory);
    }

    protected void createMO(MOFactory moFactory) {
        // The single integer sub-index gets OID 2603.16.1.1.1 with a fixed length of 1. Only
        // columns 2 and 3 are listed, as read-only octet strings, so no accessible column is built
        // for the index itself.
        alVdoKpiEntry = MibObjects.table(moFactory, managedObjects, oidAlVdoKpiEntry,
                new int[] { SMIConstants.SYNTAX_INTEGER },
                new int[][] { { 2, SMIConstants.SYNTAX_OCTET_STRING, MibObjects.READ_ONLY }, { 3, SMIConstants.SYNTAX_OCTET_STRING, MibObjects.READ_ONLY } });
    }

    @Override
    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
        MibObjects.register(server, context, managedObjects);
    }

    @Override
    public void unregisterMOs(MOServer server, OctetString context) {
        MibObjects.unregister(server, context, managedObjects);
    }

    public MOTable getAlVdoKpiEntry() {
        return alVdoKpiEntry;
    }
}
