/*
 * A handler is built for one collector address with an ordered list of processes; run opens a
 * pooled connection of the chosen type, turns off auto-commit, applies every row of every process
 * in order and commits once. Any SQLException or RuntimeException rolls back, then the original
 * auto-commit flag is restored and the connection closed. Dispatch goes by process kind and row
 * class: REMOVE_ALL marks tables deleted, SmfParameter rows update PARAM under any kind, and Fup
 * and SMPToDomain rows are inserted only under CREATE.
 */
package com.brivilio.nms.topology.util.smfdto.distributer;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPException;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.topology.util.smfdto.Fup;
import com.brivilio.nms.topology.util.smfdto.FupToDomain;
import com.brivilio.nms.topology.util.smfdto.SMPToDomain;
import com.brivilio.nms.topology.util.smfdto.SmfParameter;
import com.brivilio.nms.topology.util.smfdto.SmfTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Applies a list of SMF processes to the database of one collector (the SMF database unless
 * another type is set), in one transaction: on a failure nothing of the list is kept. Rows are
 * never removed: a removed row gets ADMIN 3 (deleted), and every change stamps LAST_CHANGE, which
 * is what the SMF polls.
 */
public class SmfProcessHandler implements Runnable {

    /**
     * Equals the deleted code of RedundantUnitDTO; removeAll both writes it and uses it to skip
     * rows already deleted.
     */
    private static final int ADMIN_DELETED = 3;

    private final String ipAddress;
    private final Collection<SmfProcess> processes;
    /**
     * Read by process when it opens the connection, so it must be set before run to reach another
     * database of the collector.
     */
    private CollectorDBCP.Type collectorDBCPType = CollectorDBCP.Type.SMF;

    public SmfProcessHandler(String ipAddress, SmfProcess process) {
        this(ipAddress, Collections.singletonList(process));
    }

    public SmfProcessHandler(String ipAddress, Collection<? extends SmfProcess> processes) {
        this.ipAddress = ipAddress;
        // Copied, so the caller may reuse its list; entries are applied in this order.
        this.processes = new ArrayList<SmfProcess>(processes);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Collection<SmfProcess> getProcesses() {
        return processes;
    }

    public void setCollectorDBCPType(CollectorDBCP.Type collectorDBCPType) {
        this.collectorDBCPType = collectorDBCPType;
    }

    public void run() {
        // Lets the handler serve as a Runnable for the pool: checked and unchecked exceptions
        // alike are wrapped, so the caller always gets a RuntimeException naming the collector
        // address.
        try {
            process();
        } catch (Exception e) {
            throw new RuntimeException("Unable to update SMF tables of " + ipAddress + ": " + e.getMessage(), e);
        }
    }

    public void process() throws SQLException, CollectorDBCPException {
        CollectorDBCP collectorDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(ipAddress, collectorDBCPType);
        Connection connection = collectorDBCP.getConnection();
        // Remembered so the finally block hands the pooled connection back in the state it was
        // borrowed.
        boolean isAutoCommit = connection.getAutoCommit();
        try {
            DBUtils.setAutoCommit(connection, false);
            process(connection);
            connection.commit();
        } catch (SQLException | RuntimeException e) {
            // Undoes every row written so far by this handler, including earlier processes of the
            // list, before the original exception is rethrown.
            connection.rollback();
            throw e;
        } finally {
            DBUtils.setAutoCommitQuietly(connection, isAutoCommit);
            DBUtils.closeQuietly(connection);
        }
        // Reached only after a successful commit.
        LogUtils.debug(getClass(), "SMF processes applied to " + ipAddress);
    }

    void process(Connection connection) throws SQLException {
        for (SmfProcess process : processes) {
            // Every process must be an SmfTableProcess; any other subclass fails with
            // ClassCastException, which also rolls back.
            SmfTableProcess tableProcess = (SmfTableProcess) process;
            for (SmfTable row : tableProcess.getSmfTables()) {
                // REMOVE_ALL is tested per row, so a REMOVE_ALL carrying two rows clears the table
                // twice; the second pass changes nothing because of the ADMIN <> 3 filter.
                if (process.getProcess() == SmfProcess.Process.REMOVE_ALL) {
                    removeAll(connection, row);
                } else if (row instanceof SmfParameter) {
                    setParameter(connection, (SmfParameter) row);
                } else if (row instanceof Fup && process.getProcess() == SmfProcess.Process.CREATE) {
                    createFup(connection, (Fup) row);
                } else if (row instanceof SMPToDomain && process.getProcess() == SmfProcess.Process.CREATE) {
                    SMPToDomain smpToDomain = (SMPToDomain) row;
                    update(connection, "INSERT INTO SMP2DOMAIN (SMP_ID, DOMAIN_ID, ADMIN, LAST_CHANGE) VALUES (?, ?, ?, "
                            + DBUtils.SQL_CURRENT_UTC + ")", smpToDomain.getSmpId(), smpToDomain.getDomainId(),
                            smpToDomain.getAdministrator());
                } else {
                    // Throwing here rolls back everything this handler already wrote, for a Fup
                    // under MODIFY, for example, or any row class other than the ones tested
                    // above.
                    throw new SQLException("No SMF table takes a " + process.getProcess() + " of "
                            + row.getClass().getSimpleName());
                }
            }
        }
    }

    private void removeAll(Connection connection, SmfTable row) throws SQLException {
        String table;
        if (row instanceof Fup) {
            // FUP2DOMAIN is cleared before FUP, so clearing FUP also marks the domain links of
            // every FUP deleted in the same transaction.
            removeAll(connection, "FUP2DOMAIN");
            table = "FUP";
        } else if (row instanceof SMPToDomain) {
            table = "SMP2DOMAIN";
        } else if (row instanceof FupToDomain) {
            table = "FUP2DOMAIN";
        } else {
            throw new SQLException("No SMF table to clear for " + row.getClass().getSimpleName());
        }
        removeAll(connection, table);
    }

    /**
     * Soft delete: rows stay and get ADMIN 3 with a fresh LAST_CHANGE, while rows already at 3
     * keep their old stamp. The table name is concatenated into the SQL, so only the fixed names
     * above are passed.
     */
    private void removeAll(Connection connection, String table) throws SQLException {
        update(connection, "UPDATE " + table + " SET ADMIN = ?, LAST_CHANGE = " + DBUtils.SQL_CURRENT_UTC
                + " WHERE ADMIN <> ?", ADMIN_DELETED, ADMIN_DELETED);
    }

    private void setParameter(Connection connection, SmfParameter parameter) throws SQLException {
        // Converted to Timestamp so the column gets date and time, e.g. a Date of 1500 ms gives a
        // Timestamp of 1500 ms; null stays null and becomes SQL NULL.
        Timestamp dateVal = parameter.getDateVal() == null ? null : new Timestamp(parameter.getDateVal().getTime());
        update(connection, "UPDATE PARAM SET INT_VAL = ?, STR_VAL = ?, DATE_VAL = ?, LAST_CHANGE = "
                + DBUtils.SQL_CURRENT_UTC + " WHERE NAME = ? AND SUBNAME = ?",
                parameter.getIntVal(), parameter.getStrVal(), dateVal, parameter.getName(), parameter.getSubName());
    }

    private void createFup(Connection connection, Fup fup) throws SQLException {
        // The FUP row goes in first, then its domain links, all inside the caller's transaction.
        update(connection, "INSERT INTO FUP (ID, PRIMARY_NE_ID, PRIMARY_NE_IP, PRIMARY_NE_NAME, MOBILE_REPORTS_STATUS, "
                + "STATISTICS_EXPORT_STATUS, DS_VERSION, ADMIN, LAST_CHANGE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, "
                + DBUtils.SQL_CURRENT_UTC + ")", fup.getId(), fup.getPrimaryNeId(), fup.getPrimaryNeIP(),
                fup.getPrimaryNeName(), fup.getMobileReports(), fup.getStatisticsExport(), fup.getDsVersion(),
                fup.getAdministrator());
        if (fup.getFupToDomains() != null) {
            for (FupToDomain fupToDomain : fup.getFupToDomains()) {
                update(connection, "INSERT INTO FUP2DOMAIN (FUP_ID, DOMAIN_ID, ADMIN, LAST_CHANGE) VALUES (?, ?, ?, "
                        + DBUtils.SQL_CURRENT_UTC + ")", fupToDomain.getFupId(), fupToDomain.getDomainId(),
                        fupToDomain.getAdministrator());
            }
        }
    }

    /**
     * Binds value i to placeholder i + 1, so the values must follow the order and count of the ?
     * marks in sql.
     */
    private static void update(Connection connection, String sql, Object... values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        try {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == null) {
                    // setNull needs a SQL type, taken here from the statement's parameter metadata
                    // for that position.
                    statement.setNull(i + 1, statement.getParameterMetaData().getParameterType(i + 1));
                } else {
                    statement.setObject(i + 1, values[i]);
                }
            }
            statement.executeUpdate();
        } finally {
            // Closed even when executeUpdate throws; the connection stays open for the next
            // statement of the transaction.
            DBUtils.closeQuietly(statement);
        }
    }
}
