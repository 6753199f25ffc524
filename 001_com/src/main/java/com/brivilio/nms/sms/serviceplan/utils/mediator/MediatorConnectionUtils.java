/*
 * Opens SMF connections to mediator devices by IP and runs SQL on them: capability-keyed write
 * batches in one transaction per device, and read queries returned as row maps. For each map,
 * sendStatements picks the statement under the highest capability key that the device reports as
 * supported through its product property. It then commits all maps together, or rolls back on
 * error. The multi-device variants either submit one task per IP to the MEDIATION_COMM thread pool
 * or loop over the IPs on the calling thread. Each call gets its own connection, restores the
 * auto-commit flag it read, and closes the connection in a finally block.
 */
package com.brivilio.nms.sms.serviceplan.utils.mediator;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPException;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 *         Utilities to perform SQL actions
 */

// connect to Mediator and perform all actions
final class MediatorConnectionUtils {

    // capability 0 is always supported; others are checked against the device's property
    private static boolean smpSupportsCapability(Integer deviveID, Integer capabilityProperty) {
        // Comparing an Integer with an int literal unboxes it, so this is a value test. Any other
        // id is looked up as a Property, and a missing DTO counts as unsupported.
        if (capabilityProperty == 0) {
            return true;
        }
        DevicePropertyHelper helper = new DevicePropertyHelper();

        ProductCapabilityDTO dto = helper.getProperty(deviveID, Property.getProperty(capabilityProperty));
        if (dto == null) {
            return false;
        }
        return dto.getBitValue();
    }

    private MediatorConnectionUtils() {
    }

    // bind the params to pstmt and execute the update
    private static void sendPreparedStatement(PreparedStatement pstmt, SqlParam... params) throws SQLException {
        try {
            // JDBC parameter indexes start at 1, hence i + 1. Null values go through setNull with
            // the param's SQL type, since a null value carries no type of its own.
            for (int i = 0; i < params.length; i++) {
                if (params[i].value != null) {
                    pstmt.setObject(i + 1, params[i].value);
                } else {
                    pstmt.setNull(i + 1, params[i].sqlType);
                }
            }
            pstmt.executeUpdate();
        } catch (SQLException e) {
            throw e;
        }
    }

    // formulate and send syntax to database
    private static void sendSqlStatement(Connection conn, String sqlStatement, SqlParam... params) throws SQLException {

        // The batch path calls this with no params, so the SQL runs as complete text; the
        // statement is closed after the update returns.
        PreparedStatement pstmt = conn.prepareStatement(sqlStatement);
        sendPreparedStatement(pstmt, params);
        DBUtils.closeQuietly(pstmt);
    }

    // send the collection (containing for each DTO all its statements) to the SMP,
    // choosing per DTO the statement of the highest capability the SMP supports
    static void sendStatements(String mediationIp, Collection<HashMap<Integer, String>> statements)
            throws MediatorConnectionException {
        // Defaults to true so the finally block has a value to restore even if reading the flag
        // throws.
        boolean isAutoCommit = true;
        Connection conn = getSMFConnection(mediationIp);
        DeviceHelper deviceHelper = new DeviceHelper();
        // The device id is resolved from the same IP, so the capability checks below use that
        // device's properties.
        Integer devID = deviceHelper.getDeviceIdByNetAddr(mediationIp);
        if (conn == null) {
            LogUtils.error(MediatorConnectionUtils.class, "Could not establish connection to sendSqlStatement "
                    + mediationIp);
            throw new MediatorConnectionException();
        }
       
        try {
            int curCapability;
            isAutoCommit = conn.getAutoCommit();
            // All maps in the collection are sent in one transaction: a single commit at the end,
            // or a rollback when an exception occurs.
            DBUtils.setAutoCommit(conn, false);

            for (HashMap<Integer, String> statement : statements) {
                String sql = null;
                // Starting at -1 lets key 0 qualify. Because HashMap iteration order is arbitrary,
                // the greater-than test is what keeps the highest supported key. Example: for {0:
                // plain insert, G: insert with GX column}, a device whose property G has its bit
                // set runs the G statement; otherwise it runs the key-0 one.
                curCapability = -1;

                for (Map.Entry<Integer, String> entry : statement.entrySet()) {
                    if (entry.getKey() > curCapability && smpSupportsCapability(devID, entry.getKey())) {
                        sql = entry.getValue();
                        curCapability = entry.getKey();
                    }
                }
                sendSqlStatement(conn, sql);
                LogUtils.debug(MediatorConnectionUtils.class,
                        "Sent: " + sql + " (capability-" + curCapability + ") to " + mediationIp);
            }
            // Commit happens only after every map has been sent, so a failure on any of them
            // leaves none applied.
            conn.commit();
        } catch (SQLException sqlException) {
            // Errors are logged and rolled back but not rethrown, so callers only hear of a
            // missing connection, through MediatorConnectionException.
            try {
                LogUtils.error(MediatorConnectionUtils.class, sqlException.getMessage(), sqlException);
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException e) {
                LogUtils.error(MediatorConnectionUtils.class, "Error rolling back", e);
            }
        } catch (Exception ex) {
            LogUtils.error(MediatorConnectionUtils.class, ex.getMessage());
            try {
                conn.rollback();
            } catch (SQLException e) {
                LogUtils.error(MediatorConnectionUtils.class, "Error rolling back", e);
            }
        } finally {
            // Puts back the auto-commit value read at the start before the connection is closed.
            DBUtils.setAutoCommitQuietly(conn, isAutoCommit);
            DBUtils.closeQuietly(conn);
        }
    }

    /**
     * Returns null instead of throwing when the pool cannot supply a connection; each caller here
     * checks for null and raises MediatorConnectionException.
     */
    private static Connection getSMFConnection(String mediatorIp) {
        Connection conn = null;
        try {
            conn = CollectorDBCPFactory.getInstance()
                    .getCollectorDBCP(mediatorIp, CollectorDBCP.Type.SMF).getConnection();
        } catch (CollectorDBCPException e1) {
            LogUtils.error(MediatorConnectionUtils.class, "[getSMFConnection]Unable to retrieve smf connection ID:"
                    + mediatorIp);
            return null;
        }
        return conn;
    }

    // send the collection (containing for each DTO all its statements) to all SMPs in
    // allMediationsIps
    static void sendStatements(final Collection<HashMap<Integer, String>> stmnts, final Collection<String> allMediationsIps) {

        // Tasks run asynchronously, so this method returns before any SMP is updated. All tasks
        // share the same stmnts collection and only read it.
        final ThreadPool pool = ThreadPoolFactory.getInstance().getPool("MEDIATION_COMM");

        for (final String mediationIp : allMediationsIps) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.debug(MediatorConnectionUtils.class, "start mediation update for "
                                + mediationIp);
                        MediatorConnectionUtils.sendStatements(mediationIp, stmnts);
                        LogUtils.debug(MediatorConnectionUtils.class, "end mediation update for "
                                + mediationIp);
                    } catch (MediatorConnectionException e) {
                        // just continue
                        LogUtils.error(MediatorConnectionUtils.class, "Problem sending " + mediationIp, e);
                    }
                }
            };
            // A failed submission is logged, and the loop moves on to the next IP.
            try {
                pool.execute(task);
            } catch (Exception e) {
                LogUtils.error(MediatorConnectionUtils.class,
                        "problem in method [sendStatements]"
                                + " could not distribute data to SMP="
                                + mediationIp);
            }
        }
    }

    // send the statement to all SMPs in allMediationsIps
    static void sendSqlStatement(HashMap<Integer, String> sqlStatement, Collection<String> allMediationsIps) {
        // Wraps the single map as a one-item batch and sends it to each IP in turn on the caller's
        // thread, each in its own transaction; a failure on one IP does not stop the rest.
        Collection<HashMap<Integer, String>> statements = new ArrayList<HashMap<Integer, String>>();

        statements.add(sqlStatement);
        // go over list of SMPs
        for (String mediationIp : allMediationsIps) {
            try {
                sendStatements(mediationIp, statements);
            } catch (MediatorConnectionException e) {
                // just continue
                LogUtils.error(MediatorConnectionUtils.class, "Problem sendSqlStatement " + mediationIp,
                        e);
            }
        }
    }

    // send a query to SMP and return response
    static final Collection<RowObj> sendSqlQuery(String mediatorIp, String sqlQuery)
            throws MediatorConnectionException {
        Collection<RowObj> allRows = new ArrayList<RowObj>();
        Connection conn = MediatorConnectionUtils.getSMFConnection(mediatorIp);
        boolean isAutoCommit = true;

        if (conn == null) {
            LogUtils.error(MediatorConnectionUtils.class, "Could not establish connection to sendSqlStatement "
                    + mediatorIp);
            throw new MediatorConnectionException();
        }

        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        try {
            isAutoCommit = conn.getAutoCommit();
            pstmt = conn.prepareStatement(sqlQuery);
            resultSet = pstmt.executeQuery();
            // Rows are copied into maps before the connection closes, so callers get data that no
            // longer depends on the ResultSet.
            allRows.addAll(extrcatRowsFromResultSet(resultSet));
            DBUtils.closeQuietly(pstmt);

        } catch (SQLException e) {
            LogUtils.error(MediatorConnectionUtils.class, "problem sending query " + sqlQuery, e);
            // SQL failures are logged with the query text and converted, so callers deal only with
            // MediatorConnectionException.
            throw new MediatorConnectionException();

        } finally {
            DBUtils.setAutoCommitQuietly(conn, isAutoCommit);
            DBUtils.closeQuietly(conn);
        }

        return allRows;

    }

    // return all fields in a row rep
    private static Collection<RowObj> extrcatRowsFromResultSet(ResultSet resultSet) throws SQLException {
        Collection<RowObj> rows = new ArrayList<RowObj>();

        Object obj;
        String columnName;
        ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
        int numberOfColumns = resultSetMetaData.getColumnCount();
        int columnIndex;
        // Columns are read by 1-based index and keyed by metadata name. If two columns share a
        // name, the later value overwrites the earlier one in the map, while numberOfColumns still
        // counts both.
        while (resultSet.next()) {
            RowObj row = new RowObj(numberOfColumns);
            for (columnIndex = 1; columnIndex <= numberOfColumns; columnIndex++) {
                obj = resultSet.getObject(columnIndex);
                columnName = resultSetMetaData.getColumnName(columnIndex);
                row.addColumn(columnName, obj);
            }
            rows.add(row);
        }

        return rows;
    }

    // Class that encapsulate all column in one line
    static final class RowObj {
        /**
         * Maps column name to value for one row. Only the enclosing class can construct and fill
         * it, and getRow returns this map itself, not a copy.
         */
        final Map<String, Object> row = new HashMap<String, Object>();
        final int numberOfColumns;

        private RowObj(int numberOfColumns) {
            this.numberOfColumns = numberOfColumns;

        }

        private void addColumn(String name, Object obj) {
            row.put(name, obj);
        }

        final Map<String, Object> getRow() {
            return row;
        }

        final int getNumberOfColumns() {
            return numberOfColumns;
        }

    }

}
