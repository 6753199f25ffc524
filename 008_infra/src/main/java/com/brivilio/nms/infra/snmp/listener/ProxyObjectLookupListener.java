/*
 * Fills scalars and tables on lookup from an IDataStorage supplied by the subclass constructor.
 * Subclasses register table OIDs through registerTable and attach the instance to objects in
 * register. For a read of a scalar, lookupEvent converts the stored string to the scalar's syntax
 * and sets it. For a registered table it rebuilds every row, but only when the store's
 * lastUpdateTime differs from the time recorded in lastUpdate for that table.
 */
package com.brivilio.nms.infra.snmp.listener;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.snmp.utils.IDataStorage;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.snmp4j.agent.MOServerLookupEvent;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.DefaultMOMutableTableModel;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.snmp.DateAndTimeScalar;
import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.AssignableFromString;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public abstract class ProxyObjectLookupListener implements ManagedObjectLookupListener {

    protected IDataStorage manager;

    /**
     * Keyed by table OID, each entry holds the store's lastUpdateTime at that table's last
     * successful rebuild; a missing entry means the table has not been built yet.
     */
    protected Map<OID, Long> lastUpdate = new Hashtable<>();

    public ProxyObjectLookupListener(IDataStorage manager) {
        this.manager = manager;
    }
    public void registerTable(OID tableOid) {
        manager.registerTable(tableOid);
    }
    @Override
    public void queryEvent(MOServerLookupEvent moServerLookupEvent) {

    }

    @Override
    public void lookupEvent(MOServerLookupEvent event) {
        ManagedObject lookupResult = event.getLookupResult();
        if (lookupResult instanceof MOScalar) {
            // Only read lookups reload the value; on a SET the scalar keeps the value being
            // written instead of having it replaced from storage.
            if (!event.getQuery().isWriteAccessQuery()) {
                MOScalar scalar = (MOScalar) lookupResult;
                String value = manager.getScalarValue(scalar.getOid());
                // A blank or missing stored value leaves the scalar's current value untouched.
                if (StringUtils.isBlank(value)) {
                    return;
                }
                try {
                    if (scalar instanceof DateAndTimeScalar) {
                        // Stored dates must have the form date, comma, time with a fractional
                        // second, comma, zone; a mismatch throws and is logged below.
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss.S,ZZZ");
                        Date date = fmt.parse(value);
                        GregorianCalendar cal =
                                (GregorianCalendar) GregorianCalendar.getInstance();
                        cal.setTime(date);

                        ((DateAndTimeScalar) scalar).setCalendar(cal);
                    } else {
                        // A fresh variable of the current value's syntax receives the stored
                        // string. Counter64 goes through BigInteger.longValue, so a value above
                        // Long.MAX_VALUE keeps its low 64 bits: 18446744073709551615 becomes -1,
                        // which Counter64 reads as the unsigned maximum.
                        Variable var = AbstractVariable.createFromSyntax(scalar.getValue().getSyntax());
                        if (var instanceof Counter64) {
                            ((Counter64) var).setValue(new BigInteger(value).longValue());
                        } else if ((var != null) && (var instanceof AssignableFromString)) {
                            ((AssignableFromString) var).setValue(value);
                        }
                        Variable variable = scalar.getValue();
                        // The scalar is set only when the new value differs, so repeated reads of
                        // an unchanged store do not rewrite it.
                        if (variable == null || !variable.equals(var)) {
                            scalar.setValue(var);
                        }
                    }
                } catch (Exception e) {
                    // On any conversion error the scalar keeps its previous value.
                    LogUtils.error(this.getClass(), "Cannot populate value " + value + " " + "for oid " + scalar.getOid().toString() + " Error: " + e.getMessage());
                }
            }
        } else if (lookupResult instanceof MOTable) {
            MOTable table = (MOTable) lookupResult;
            handleTable(table);
        }
    }

    /**
     * Tables not registered with the manager are ignored. When getTable returns null, the model is
     * left cleared and lastUpdate is not written, so the next lookup tries again.
     */
    private void handleTable(MOTable table) {
        OID tableOID = table.getOID();
        if (manager.isRegisteredTable(tableOID)) {
            Long lastCreated = lastUpdate.get(tableOID);
            if (lastCreated != null && lastCreated.longValue() == manager.lastUpdateTime()) {
                return ;
            }
            DefaultMOMutableTableModel model = (DefaultMOMutableTableModel) table.getModel();

            synchronized (model) {
                model.clear();
                Map<OID, Map<Integer, String> > tableMap = manager.getTable(tableOID);
                if (tableMap != null) {
                    recreateTable(table, tableOID, model, tableMap);
                    lastUpdate.put(tableOID, manager.lastUpdateTime());
                }

            }
        }

    }

    /**
     * Each map key is the row's index OID, and each value maps a column ID to its string value.
     * Blank or absent columns stay null in vars. An exception affects only its own row: it is
     * logged and the loop goes on to the next entry.
     */
    private void recreateTable(MOTable table, OID tableOID,
            DefaultMOMutableTableModel model, Map<OID, Map<Integer, String>> tableMap) {
        for (Map.Entry<OID, Map<Integer, String> > entry : tableMap.entrySet() ) {
            MOColumn[] columns = table.getColumns();
            if (columns != null) {
                Variable[] vars = new Variable[columns.length];
                Map<Integer, String> columnData = entry.getValue();
                try {
                    for (int i = 0; i < columns.length; i++) {
                        // Data is matched by column ID, not by position in the columns array.
                        String dataCol = columnData.get(columns[i].getColumnID());
                        if (StringUtils.isNotBlank(dataCol)) {
                            Variable var = AbstractVariable.createFromSyntax(columns[i].getSyntax());
                            if (var != null) {
                                if (var instanceof Counter64) {
                                    ((Counter64) var).setValue(new BigInteger(dataCol).longValue());
                                } else if (var instanceof AssignableFromString) {
                                    ((AssignableFromString) var).setValue(dataCol);
                                }
                            }
                            vars[i] = var;
                        }
                    }
                    MOTableRow tRow = model.createRow(entry.getKey(), vars);
                    model.addRow(tRow);

                } catch (Exception e) {
                    LogUtils.error(this.getClass(), "Cannot create row in table " + "OID : " + tableOID.toString()
                            + "Error " + e.getMessage());
                }

            }
        }

    }

}// end class
