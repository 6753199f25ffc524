/*
 * Builds the SNMP4J managed objects for the analytics-system subtree and hands them out through
 * getters, so other code can set their values. The constructor runs createMO once. That creates
 * nine read-only scalars, one read-write scalar and the KPI table, each through a MibObjects call
 * that receives the shared managedObjects list. registerMOs and unregisterMOs later pass that same
 * list to MibObjects for one server and context. Values therefore become visible to managers only
 * after both construction and registration.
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

/**
 * The analytics-system group of the box agent under 2603.14 (its notifications are 2603.14.4.x): server, deployment and HA
 * scalars under 2603.14.1 and the KPI table (index, name, value) at 2603.14.2.1. Values come from the analytics system's data file.
 */
public class AllotClearseeMib implements MOGroup {

    /**
     * Root of this group; each scalar and table OID below repeats its eight arcs in full, so a
     * change here does not carry over to them.
     */
    public static final OID oidAllotClearseeMib = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14 });

    /**
     * Scalar OIDs end in the instance suffix 0 that SNMP requires for scalar objects, and the arc
     * before it numbers the object from 1 to 10. A GET on the OID without the trailing 0 finds no
     * instance.
     */
    public static final OID oidAlCsServerType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 1, 1, 0 });
    public static final OID oidAlCsDeploymentType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 1, 2, 0 });
    public static final OID oidAlCsCollectionMethod = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 1, 3, 0 });
    public static final OID oidAlCsHaMode = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 1, 4, 0 });
    public static final OID oidAlCsHaStatus = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 1, 5, 0 });
    public static final OID oidAlCsHaType = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 1, 6, 0 });
    public static final OID oidAlCsDbReplicationNumber = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 1, 7, 0 });
    public static final OID oidAlCsOperationMode = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 1, 8, 0 });
    public static final OID oidAlCsErrorReason = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 1, 9, 0 });
    public static final OID oidAlCsSyncConfigRequest = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 1, 10, 0 });
    /**
     * The table entry OID has no trailing 0: a cell is addressed as entry, column, index appended
     * to it.
     */
    public static final OID oidAlCsKpiEntry = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2603, 14, 2, 1 });

    /**
     * Every MibObjects call in createMO receives this list, and registerMOs and unregisterMOs pass
     * it on unchanged. It is the group's only link between creating objects and registering them.
     */
    private final List<ManagedObject> managedObjects = new ArrayList<>();
    private MOScalar alCsServerType;
    private MOScalar alCsDeploymentType;
    private MOScalar alCsCollectionMethod;
    private MOScalar alCsHaMode;
    private MOScalar alCsHaStatus;
    private MOScalar alCsHaType;
    private MOScalar alCsDbReplicationNumber;
    private MOScalar alCsOperationMode;
    private MOScalar alCsErrorReason;
    private MOScalar alCsSyncConfigRequest;
    private MOTable alCsKpiEntry;

    /**
     * createMO is protected and runs inside the constructor, so a subclass override executes
     * before that subclass's own field initializers have run.
     */
    public AllotClearseeMib(MOFactory moFactory) {
        createMO(moFactory);
    }

    /**
     * Call order here is the order of managedObjects; each call fixes one object's OID, access and
     * initial value type.
     */
    protected void createMO(MOFactory moFactory) {
        // Each scalar starts from a default-constructed value of its SNMP type; values written
        // later should keep that type, since it is the object's declared syntax.
        alCsServerType = MibObjects.scalar(moFactory, managedObjects, oidAlCsServerType, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alCsDeploymentType = MibObjects.scalar(moFactory, managedObjects, oidAlCsDeploymentType, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alCsCollectionMethod = MibObjects.scalar(moFactory, managedObjects, oidAlCsCollectionMethod, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alCsHaMode = MibObjects.scalar(moFactory, managedObjects, oidAlCsHaMode, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alCsHaStatus = MibObjects.scalar(moFactory, managedObjects, oidAlCsHaStatus, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alCsHaType = MibObjects.scalar(moFactory, managedObjects, oidAlCsHaType, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alCsDbReplicationNumber = MibObjects.scalar(moFactory, managedObjects, oidAlCsDbReplicationNumber, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        alCsOperationMode = MibObjects.scalar(moFactory, managedObjects, oidAlCsOperationMode, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        // The error reason is the group's only text scalar; the other nine scalars hold Integer32
        // values.
        alCsErrorReason = MibObjects.scalar(moFactory, managedObjects, oidAlCsErrorReason, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        // The only writable object of the group: an SNMP SET can change this value, while every
        // other object here is created read-only.
        alCsSyncConfigRequest = MibObjects.scalar(moFactory, managedObjects, oidAlCsSyncConfigRequest, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
        // Builds a table with one INTEGER index and two text columns, numbered 2 and 3. Each inner
        // array gives a column's sub-identifier, syntax and access, and the index has no column
        // entry. For example, column 2 of row 5 is the entry OID followed by .2.5.
        alCsKpiEntry = MibObjects.table(moFactory, managedObjects, oidAlCsKpiEntry,
                new int[] { SMIConstants.SYNTAX_INTEGER },
                new int[][] { { 2, SMIConstants.SYNTAX_OCTET_STRING, MibObjects.READ_ONLY }, { 3, SMIConstants.SYNTAX_OCTET_STRING, MibObjects.READ_ONLY } });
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
    public MOScalar getAlCsServerType() {
        return alCsServerType;
    }

    /**
     * Integer32 scalar; values set on it should stay Integer32.
     */
    public MOScalar getAlCsDeploymentType() {
        return alCsDeploymentType;
    }

    public MOScalar getAlCsCollectionMethod() {
        return alCsCollectionMethod;
    }

    public MOScalar getAlCsHaMode() {
        return alCsHaMode;
    }

    /**
     * Same form as the HA mode and type scalars beside it: read-only Integer32.
     */
    public MOScalar getAlCsHaStatus() {
        return alCsHaStatus;
    }

    public MOScalar getAlCsHaType() {
        return alCsHaType;
    }

    public MOScalar getAlCsDbReplicationNumber() {
        return alCsDbReplicationNumber;
    }

    public MOScalar getAlCsOperationMode() {
        return alCsOperationMode;
    }

    /**
     * Returns the OctetString scalar, the only one in this group that carries text.
     */
    public MOScalar getAlCsErrorReason() {
        return alCsErrorReason;
    }

    /**
     * The read-write scalar; code reading it sees whatever a manager's SET or local code last
     * stored.
     */
    public MOScalar getAlCsSyncConfigRequest() {
        return alCsSyncConfigRequest;
    }

    /**
     * This class adds no rows itself; rows are managed through the returned table instance.
     */
    public MOTable getAlCsKpiEntry() {
        return alCsKpiEntry;
    }
}
