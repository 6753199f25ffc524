/*
 * Builds three read-only scalars and five tables through MibObjects in the constructor, appending
 * each to one list in creation order. registerMOs and unregisterMOs walk that list against an
 * MOServer and context. The getters return the same instances that get registered, so values and
 * rows set on them are what the agent serves. createMO runs from the constructor, so a subclass
 * override runs before the subclass's own fields are initialized.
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
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;

/**
 * The interfaces group (IF-MIB, RFC 2863) of the box agent: ifNumber, the last-change scalars and the
 * interface, extension, stack, test and receive-address tables, filled from the interface data file.
 */
public class IfMib implements MOGroup {

    /**
     * Root of the IF-MIB subtree. oidIfNumber and oidIfEntry lie under 1.3.6.1.2.1.2 instead, so
     * this OID is not a prefix of every object in the group.
     */
    public static final OID oidIfMib = new OID(new int[] { 1, 3, 6, 1, 2, 1, 31 });

    public static final OID oidIfNumber = new OID(new int[] { 1, 3, 6, 1, 2, 1, 2, 1, 0 });
    public static final OID oidIfTableLastChange = new OID(new int[] { 1, 3, 6, 1, 2, 1, 31, 1, 5, 0 });
    public static final OID oidIfStackLastChange = new OID(new int[] { 1, 3, 6, 1, 2, 1, 31, 1, 6, 0 });
    public static final OID oidIfEntry = new OID(new int[] { 1, 3, 6, 1, 2, 1, 2, 2, 1 });
    public static final OID oidIfXEntry = new OID(new int[] { 1, 3, 6, 1, 2, 1, 31, 1, 1, 1 });
    public static final OID oidIfStackEntry = new OID(new int[] { 1, 3, 6, 1, 2, 1, 31, 1, 2, 1 });
    public static final OID oidIfTestEntry = new OID(new int[] { 1, 3, 6, 1, 2, 1, 31, 1, 3, 1 });
    public static final OID oidIfRcvAddressEntry = new OID(new int[] { 1, 3, 6, 1, 2, 1, 31, 1, 4, 1 });

    /**
     * Holds every scalar and table in creation order; registration and unregistration follow this
     * order.
     */
    private final List<ManagedObject> managedObjects = new ArrayList<>();
    private MOScalar ifNumber;
    private MOScalar ifTableLastChange;
    private MOScalar ifStackLastChange;
    private MOTable ifEntry;
    private MOTable ifXEntry;
    private MOTable ifStackEntry;
    private MOTable ifTestEntry;
    private MOTable ifRcvAddressEntry;

    public IfMib(MOFactory moFactory) {
        createMO(moFactory);
    }

    protected void createMO(MOFactory moFactory) {
        // Each scalar starts from a default-constructed value, zero for both Integer32 and
        // TimeTicks, until it is set through its getter.
        ifNumber = MibObjects.scalar(moFactory, managedObjects, oidIfNumber, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        ifTableLastChange = MibObjects.scalar(moFactory, managedObjects, oidIfTableLastChange, MOAccessImpl.ACCESS_READ_ONLY, new TimeTicks());
        ifStackLastChange = MibObjects.scalar(moFactory, managedObjects, oidIfStackLastChange, MOAccessImpl.ACCESS_READ_ONLY, new TimeTicks());
        // Indexed by one integer sub-index of fixed length 1 at ifEntry.1. All 22 RFC 2863 columns
        // are listed, so ifIndex (column 1) is also readable as a column. Only column 7,
        // ifAdminStatus, is read-write.
        ifEntry = MibObjects.table(moFactory, managedObjects, oidIfEntry,
                new int[] { SMIConstants.SYNTAX_INTEGER },
                new int[][] { { 1, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_ONLY }, { 2, SMIConstants.SYNTAX_OCTET_STRING, MibObjects.READ_ONLY }, { 3, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_ONLY }, { 4, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_ONLY }, { 5, SMIConstants.SYNTAX_GAUGE32, MibObjects.READ_ONLY }, { 6, SMIConstants.SYNTAX_OCTET_STRING, MibObjects.READ_ONLY }, { 7, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_WRITE }, { 8, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_ONLY }, { 9, SMIConstants.SYNTAX_TIMETICKS, MibObjects.READ_ONLY }, { 10, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 11, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 12, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 13, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 14, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 15, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 16, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 17, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 18, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 19, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 20, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 21, SMIConstants.SYNTAX_GAUGE32, MibObjects.READ_ONLY }, { 22, SMIConstants.SYNTAX_OBJECT_IDENTIFIER, MibObjects.READ_ONLY } });
        // Columns 6 to 13 are the 64-bit high-capacity counters. Columns 14, 16 and 18
        // (ifLinkUpDownTrapEnable, ifPromiscuousMode, ifAlias) are the read-write ones.
        ifXEntry = MibObjects.table(moFactory, managedObjects, oidIfXEntry,
                new int[] { SMIConstants.SYNTAX_INTEGER },
                new int[][] { { 1, SMIConstants.SYNTAX_OCTET_STRING, MibObjects.READ_ONLY }, { 2, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 3, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 4, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 5, SMIConstants.SYNTAX_COUNTER32, MibObjects.READ_ONLY }, { 6, SMIConstants.SYNTAX_COUNTER64, MibObjects.READ_ONLY }, { 7, SMIConstants.SYNTAX_COUNTER64, MibObjects.READ_ONLY }, { 8, SMIConstants.SYNTAX_COUNTER64, MibObjects.READ_ONLY }, { 9, SMIConstants.SYNTAX_COUNTER64, MibObjects.READ_ONLY }, { 10, SMIConstants.SYNTAX_COUNTER64, MibObjects.READ_ONLY }, { 11, SMIConstants.SYNTAX_COUNTER64, MibObjects.READ_ONLY }, { 12, SMIConstants.SYNTAX_COUNTER64, MibObjects.READ_ONLY }, { 13, SMIConstants.SYNTAX_COUNTER64, MibObjects.READ_ONLY }, { 14, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_WRITE }, { 15, SMIConstants.SYNTAX_GAUGE32, MibObjects.READ_ONLY }, { 16, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_WRITE }, { 17, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_ONLY }, { 18, SMIConstants.SYNTAX_OCTET_STRING, MibObjects.READ_WRITE }, { 19, SMIConstants.SYNTAX_TIMETICKS, MibObjects.READ_ONLY } });
        // Two integer sub-indexes at .1 and .2 (higher and lower layer) form the row index, so an
        // instance OID ends in two numbers. For example, column 3 of the row for layer 5 over
        // layer 2 is ifStackEntry.3.5.2.
        ifStackEntry = MibObjects.table(moFactory, managedObjects, oidIfStackEntry,
                new int[] { SMIConstants.SYNTAX_INTEGER, SMIConstants.SYNTAX_INTEGER },
                new int[][] { { 3, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_WRITE } });
        // Columns 4 (ifTestResult) and 5 (ifTestCode) are read-only; the other four can be set.
        ifTestEntry = MibObjects.table(moFactory, managedObjects, oidIfTestEntry,
                new int[] { SMIConstants.SYNTAX_INTEGER },
                new int[][] { { 1, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_WRITE }, { 2, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_WRITE }, { 3, SMIConstants.SYNTAX_OBJECT_IDENTIFIER, MibObjects.READ_WRITE }, { 4, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_ONLY }, { 5, SMIConstants.SYNTAX_OBJECT_IDENTIFIER, MibObjects.READ_ONLY }, { 6, SMIConstants.SYNTAX_OCTET_STRING, MibObjects.READ_WRITE } });
        // The second sub-index is an octet string, which MibObjects gives a variable length of 0
        // to 128, so each address becomes part of the row index after the integer. Only the status
        // and type columns, 2 and 3, are built.
        ifRcvAddressEntry = MibObjects.table(moFactory, managedObjects, oidIfRcvAddressEntry,
                new int[] { SMIConstants.SYNTAX_INTEGER, SMIConstants.SYNTAX_OCTET_STRING },
                new int[][] { { 2, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_WRITE }, { 3, SMIConstants.SYNTAX_INTEGER, MibObjects.READ_WRITE } });
    }

    @Override
    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
        // Registers in list order. If the server rejects one object as a duplicate, the exception
        // stops the loop and the objects registered before it stay registered.
        MibObjects.register(server, context, managedObjects);
    }

    @Override
    public void unregisterMOs(MOServer server, OctetString context) {
        MibObjects.unregister(server, context, managedObjects);
    }

    public MOScalar getIfNumber() {
        return ifNumber;
    }

    public MOScalar getIfTableLastChange() {
        return ifTableLastChange;
    }

    public MOScalar getIfStackLastChange() {
        return ifStackLastChange;
    }

    /**
     * Returns the same table instance that registerMOs hands to the server, so rows added to its
     * model become visible to SNMP requests.
     */
    public MOTable getIfEntry() {
        return ifEntry;
    }

    public MOTable getIfXEntry() {
        return ifXEntry;
    }

    public MOTable getIfStackEntry() {
        return ifStackEntry;
    }

    public MOTable getIfTestEntry() {
        return ifTestEntry;
    }

    public MOTable getIfRcvAddressEntry() {
        return ifRcvAddressEntry;
    }
}
