package com.brivilio.nms.infra.snmp.mibs;

import java.util.List;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PCFactory;
import org.snmp4j.agent.mo.DefaultMOMutableTableModel;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

/**
 * Builds, registers and unregisters the scalars and tables of the MIB groups in this package.
 */
final class MibObjects {

    /** Column access codes used in the column specifications of {@link #table}. */
    static final int READ_ONLY = 0;
    static final int READ_WRITE = 1;

    private MibObjects() {
    }

    /**
     * Adds the scalar to objects, so the same list drives register and unregister; the returned
     * scalar lets the caller set its value later.
     */
    static MOScalar scalar(MOFactory moFactory, List<ManagedObject> objects, OID oid, MOAccess access, Variable value) {
        MOScalar scalar = moFactory.createScalar(oid, access, value);
        objects.add(scalar);
        return scalar;
    }

    /**
     * Builds a table whose rows can be created and cleared by the lookup listeners.
     *
     * @param indexSyntaxes the SMI syntax of each sub-index; the index objects are the entry's columns 1..n
     * @param columns       for each accessible column: {column id, SMI syntax, READ_ONLY or READ_WRITE}
     */
    static MOTable table(MOFactory moFactory, List<ManagedObject> objects, OID entryOid, int[] indexSyntaxes, int[][] columns) {
        // Sub-index i gets the OID entryOid.(i+1). With two index syntaxes the index objects are
        // entryOid.1 and entryOid.2, so the index columns must be the entry's first columns.
        MOTableSubIndex[] subIndexes = new MOTableSubIndex[indexSyntaxes.length];
        for (int i = 0; i < indexSyntaxes.length; i++) {
            boolean octets = indexSyntaxes[i] == SMIConstants.SYNTAX_OCTET_STRING;
            // An octet-string sub-index takes 0 to 128 sub-identifiers; every other syntax takes
            // exactly one.
            subIndexes[i] = moFactory.createSubIndex(new OID(entryOid).append(i + 1), indexSyntaxes[i],
                    octets ? 0 : 1, octets ? 128 : 1);
        }
        // The index is not implied, so a variable-length last sub-index is prefixed by its length
        // in the row OID.
        MOTableIndex index = moFactory.createIndex(subIndexes, false);
        MOColumn[] moColumns = new MOColumn[columns.length];
        for (int i = 0; i < columns.length; i++) {
            moColumns[i] = moFactory.createColumn(columns[i][0], columns[i][1],
                    columns[i][2] == READ_WRITE ? MOAccessImpl.ACCESS_READ_WRITE : MOAccessImpl.ACCESS_READ_ONLY);
        }
        DefaultMOMutableTableModel model = new DefaultMOMutableTableModel();
        // Rows from this factory take part in the agent's two-phase set, which the READ_WRITE
        // columns need.
        model.setRowFactory(new DefaultMOMutableRow2PCFactory());
        MOTable table = moFactory.createTable(entryOid, index, moColumns, model);
        objects.add(table);
        return table;
    }

    /**
     * Registers in list order. The first DuplicateRegistrationException ends the loop, and objects
     * registered before it stay registered.
     */
    static void register(MOServer server, OctetString context, List<ManagedObject> objects)
            throws DuplicateRegistrationException {
        for (ManagedObject object : objects) {
            server.register(object, context);
        }
    }

    /**
     * The context must be the one used in register.
     */
    static void unregister(MOServer server, OctetString context, List<ManagedObject> objects) {
        for (ManagedObject object : objects) {
            server.unregister(object, context);
        }
    }
}
