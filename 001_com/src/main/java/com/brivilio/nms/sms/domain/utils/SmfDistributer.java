/*
 * Runs one SQL update against the collector database of a single device as a background task. The
 * constructor stores the statement and device ID, and run skips the work when either is missing.
 * Otherwise updateDB resolves the device's network address, borrows a pooled SMF connection for it
 * and executes the statement in its own transaction, rolling back and logging on failure. The
 * finally block undoes the setup in reverse order: statement, then the auto-commit flag, then the
 * connection.
 */
package com.brivilio.nms.sms.domain.utils;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPException;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SmfDistributer implements Runnable {
    private String sql;
    private Integer deviceId;

    public SmfDistributer(String sql, Integer deviceId) {
        this.deviceId = deviceId;
        this.sql = sql;
    }

    public void run() {
        try {
            // A null or empty statement or a null device ID makes the task a no-op rather than an
            // error.
            if (sql != null && !sql.isEmpty() && deviceId != null) updateDB();
        } catch (Exception e) {
            // Exceptions escaping updateDB, such as one thrown by the rollback, are wrapped as
            // unchecked because run cannot declare checked ones.
            throw new RuntimeException(e);
        }
    }

    private void updateDB() throws SQLException, CollectorDBCPException {
        // Holds the connection's original auto-commit mode so the finally block can put it back
        // before the connection is closed.
        boolean isAutoCommit = true;
        Connection connection = null;
        PreparedStatement statement = null;

        // Resolved outside the try, so a lookup failure skips the rollback and logging below and
        // propagates to run.
        String smfIp = getSmfIp(deviceId);
        try {
            //#1
            CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory.getInstance();
            CollectorDBCP collectorDBCP = collectorDBCPFactory.getCollectorDBCP(smfIp, CollectorDBCP.Type.SMF);
            connection = collectorDBCP.getConnection();

            //#2
            isAutoCommit = connection.getAutoCommit();
            // Auto-commit is switched off only when it is on, so the update and the commit below
            // form one transaction.
            if (isAutoCommit) {
                com.brivilio.nms.common.util.DBUtils.setAutoCommit(connection, false);
            }

            //#3
            statement = connection.prepareStatement(sql);
            statement.executeUpdate();
            connection.commit();
        }
        catch (Exception e) {
            if (connection != null) {
                connection.rollback();
            }
            LogUtils.error(getClass(),
                    "Unable to update  smf IP:" + smfIp + ", device ID:" + deviceId + ", message: " + e.getMessage(), e);
        }
        finally {
            //#3
            DBUtils.closeQuietly(statement);

            //#2
            DBUtils.setAutoCommitQuietly(connection, isAutoCommit);


            //#1
            DBUtils.closeQuietly(connection);

            LogUtils.debug(getClass(), "SmfDistributer ID: " + deviceId + " finished");
        }
    }


    private String getSmfIp(Integer deviceId) {
        DeviceHelper helper = new DeviceHelper();
        return helper.getDeviceNetAddrById(deviceId);
    }
}
