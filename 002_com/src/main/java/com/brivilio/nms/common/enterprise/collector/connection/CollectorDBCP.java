/*
 * Manages one JDBC connection pool for a collector address and database type, and decides when
 * that pool should be torn down after repeated failures. The constructor builds the data source
 * and a dedicated worker pool. getConnection borrows and validates connections on that worker pool
 * under a timeout and counts consecutive failures. Once isTerminationRequired judges those
 * failures too many or too long, it hands termination to CollectorDBCPTerminationHandler. State
 * moves CLOSED to INIT to ACTIVATED on construction, then to SHUTDOWN and CLOSED on close, with
 * changes guarded by this object's monitor.
 */
package com.brivilio.nms.common.enterprise.collector.connection;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.apache.commons.dbcp.SQLNestedException;
import org.apache.commons.lang.time.DateFormatUtils;

public class CollectorDBCP {

    private DataSource dataSource;


    /**
     * Each constant names the configuration parameter group that holds that database's encrypted
     * password.
     */
    public enum Type {    // modes supported

        STC("STC_DB"),
        LTC("LTC_DB"),
        SMF("SMF_DB"),
        CFG("CFG_DB"),
        ETC("ETC_DB");



        private static final String defaultPassword = "<DEFAULT_DB_PASSWORD>";
        private static final String passwordSubname = "pass_phrase";
        private final String dbParamName;
        private String encryptedPassword;


        Type(String dbParamName) {
            this.dbParamName = dbParamName;
            // Runs once per constant when the enum is first used; a missing parameter or a null
            // string value falls back to the default password.
            encryptedPassword = Optional.ofNullable(getParam()).map(ParameterDTO::getStrVal).orElse(defaultPassword);
        }


        /**
         * Decrypts the cached value on every call; no decrypted form is kept.
         */
        public String getDecryptedPassword() {
            return com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(encryptedPassword);
        }

        /**
         * Persists the new value through ParameterHelper before updating the cache, and expects
         * the parameter to exist, since the result of getParam is used directly.
         */
        public void setEncryptedPassword(String encryptedPassword) {
            ParameterDTO param = getParam();
            param.setStrVal(encryptedPassword);
            ParameterHelper.getInstance().modifyParameter(param);
            this.encryptedPassword = encryptedPassword;
        }

        private ParameterDTO getParam() {
            return ParameterHelper.getInstance().getParameter(dbParamName, Type.passwordSubname);
        }

    }


    public enum State {
        INIT, ACTIVATED, SHUTDOWN, CLOSED
    }

    /**
     * Starts CLOSED so that init, which acts only from CLOSED, runs its setup.
     */
    private State state = State.CLOSED;
    private ThreadPool threadPool;

    /**
     * Time of the first failure in the current run of failures, or 0 after a successful borrow;
     * together with failureCounter it drives isTerminationRequired.
     */
    private long failureTime;
    private AtomicInteger failureCounter;

    private CollectorDBCPIdentifier identifier;
    /**
     * Set once a termination has been handed off, so later failures do not queue another handler;
     * only init clears it.
     */
    private boolean isTerminating;

    public CollectorDBCP(String collectorIp, Type type) throws CollectorDBCPException {
        identifier = new CollectorDBCPIdentifier(collectorIp, type);
        init();
    }

    /**
     * Does nothing unless the pool is CLOSED, and it is called only from the constructor, so a
     * closed pool stays closed. Any setup error is wrapped in CollectorDBCPException and leaves
     * the state at INIT.
     */
    private synchronized void init() throws CollectorDBCPException {
        if (getState() == State.CLOSED) {
            try {
                setState(State.INIT);
                setTerminating(false);
                dataSource = createDataSource();
                threadPool = createThreadPool();
                failureCounter = new AtomicInteger(0);
                failureTime = 0L;
                setState(State.ACTIVATED);
            } catch (Exception ex) {
                throw new CollectorDBCPException(ex);
            }
        }
    }

    public CollectorDBCPIdentifier getIdentifier() {
        return identifier;
    }

    private String getThreadPoolIdentifier() {
        // Adds this instance's hash in hex, so two pools for the same collector and type get
        // distinct worker pools; close removes the pool under the same name.
        return getIdentifier() + "@" + Integer.toHexString(hashCode());
    }

    private ThreadPool createThreadPool() {
        ThreadPoolFactory threadPoolFactory = ThreadPoolFactory.getInstance();
        return threadPoolFactory.getPool("DBCPs", getThreadPoolIdentifier());

    }

    @SuppressWarnings("ConstantConditions")
    private DataSource createDataSource() throws Exception {
        // All sizing, validation and eviction settings come from the shared factory properties, so
        // every pool gets the same limits; only the URL and credentials depend on the identifier.
        AllotDataSource bds = new AllotDataSource();

        bds.setUrl(DBUtils.getJdbcUrl(identifier));
        bds.setUsername(DBUtils.getDBUser(identifier));
        bds.setPassword(DBUtils.getDBPassword(identifier));

        bds.setDriverClassName(CollectorDBCPFactory.getProperties().getDriverClass());
        bds.setInitialSize(CollectorDBCPFactory.getProperties().getInitialSize());
        bds.setMaxActive(CollectorDBCPFactory.getProperties().getMaxActive()); //Max number of connections created (reuse idle..)

        bds.setMaxIdle(CollectorDBCPFactory.getProperties().getMaxIdle());
        bds.setMinIdle(CollectorDBCPFactory.getProperties().getMinIdle());

        bds.setMaxWait(CollectorDBCPFactory.getProperties().getMaxWait()); // Max time to wait for obtaining new connection
        bds.setTestOnBorrow(CollectorDBCPFactory.getProperties().isTestOnBorrow());
        bds.setTestOnReturn(CollectorDBCPFactory.getProperties().isTestOnReturn());
        bds.setTestWhileIdle(CollectorDBCPFactory.getProperties().isTestWhileIdle());

        bds.setNumTestsPerEvictionRun(CollectorDBCPFactory.getProperties().getNumTestsPerEvictionRun());
        bds.setTimeBetweenEvictionRunsMillis(CollectorDBCPFactory.getProperties().getTimeBetweenEvictionRunsMillis());
        bds.setMinEvictableIdleTimeMillis(CollectorDBCPFactory.getProperties().getMinEvictableIdleTimeMillis());

        bds.setRemoveAbandoned(CollectorDBCPFactory.getProperties().isRemoveAbandoned());
        bds.setRemoveAbandonedTimeout(CollectorDBCPFactory.getProperties().getRemoveAbandonedTimeout());
        bds.setLogAbandoned(CollectorDBCPFactory.getProperties().isLogAbandoned());
        // Each new physical connection first runs this statement, which sets a temporary
        // connection option.
        bds.setConnectionInitSqls(Arrays.asList("SET TEMPORARY OPTION CONNECTION_AUTHENTICATION='Company=Example Company ;Application=NMS;Signature=<CONNECTION_AUTHENTICATION_SIGNATURE>'"));

        LogUtils.debug(this.getClass(), "New DataSource created on : " + bds.getUrl());

        return bds;
    }

    public int getNumActive() {
        AllotDataSource bds = (AllotDataSource) dataSource;
        // Reports 0 once close has cleared the data source.
        return bds == null ? 0 : bds.getNumActive();
    }
    public int getNumIdle() {
        AllotDataSource bds = (AllotDataSource) dataSource;
        return bds == null ? 0 : bds.getNumIdle();
    }

    public String getCollectorIp() {
        return identifier.getCollectorIp();
    }

    public Type getType() {
        return identifier.getCollectorDBCPtype();
    }

    public synchronized State getState() {
        return state;
    }

    private synchronized void setState(State state) {
        this.state = state;
    }

    public synchronized boolean isTerminating() {
        return isTerminating;
    }

    private synchronized void setTerminating(boolean isTerminating) {
        this.isTerminating = isTerminating;
    }


    public Connection getConnection() throws CollectorDBCPException {
        Connection connection = null;
        Statement statement = null;
        Boolean testValidated = Boolean.FALSE;
        try {
            if (getState() != State.ACTIVATED) {
                throw new CollectorDBCPException("CollectorDBCP " + getIdentifier() + " cannot return any connection, state : " + state);
            }
            // Borrowing runs on the worker pool so the wait can be cut off after the login
            // timeout, given in seconds; a timeout exception falls into the failure path below.
            Future<Connection> future = threadPool.submit(new ConnectionTask(dataSource));
            connection = future.get(CollectorDBCPFactory.getProperties().getLoginTimeout(), TimeUnit.SECONDS);


            // Validate the borrowed connection, bounded by the login timeout
            if (connection != null) {
                statement = connection.createStatement();
                // The validation query also runs on the worker pool with the same timeout, so a
                // connection that hangs counts as a failure instead of blocking the caller.
                final Future<Boolean> testOnBorrow = threadPool.submit(new TestOnBorrowTask(statement));
                testValidated = testOnBorrow.get(CollectorDBCPFactory.getProperties().getLoginTimeout(), TimeUnit.SECONDS);
                DBUtils.closeQuietly(statement);
            }


            if (connection == null || !testValidated) {
                throw new CollectorDBCPException("Connection validation failed");
            }
            synchronized (this) {
                // A successful borrow ends the run of failures, so counting and timing restart
                // from the next failure.
                failureCounter.set(0);
                failureTime = 0L;
            }
            return connection;
        } catch (Exception ex) {
            // Both are closed before rethrowing, so nothing half-acquired reaches the caller.
            DBUtils.closeQuietly(statement);
            DBUtils.closeQuietly(connection);

            String failureMsg = getFailureMessage(ex);
            LogUtils.debug(this.getClass(), failureMsg);

            // getFailureMessage has already counted this failure and, on the first one, set
            // failureTime to now, so a first failure normally fails the time checks; a
            // SQLNestedException anywhere in the cause chain forces termination regardless.
            if (isTerminationRequired() || isTerminationRequired(ex)) {
                terminate();
            }
            throw new CollectorDBCPException(failureMsg, ex);
        }
    }


    /**
     * Walks the cause chain recursively and stops when getCause returns null.
     */
    private boolean isTerminationRequired(Throwable ex) {
        if (ex == null) {
            return false;
        }
        if (ex instanceof SQLNestedException) {
            return true;
        }
        return isTerminationRequired(ex.getCause());
    }

    /**
     * Synchronized so the counter increment and the first-failure timestamp change together, and
     * never interleave with the reset in getConnection.
     */
    private synchronized String getFailureMessage(Exception ex) {
        failureCounter.incrementAndGet();
        if (failureTime == 0L) {
            failureTime = System.currentTimeMillis();
        }
        String failureMsg;
        failureMsg = "CollectorDBCP exception " + getIdentifier() +
                ", #" + failureCounter +
                ", Started at " + DateFormatUtils.format(failureTime, "dd-MM-yyyy HH:mm:ss") +
                ", reason=" + ex.toString();
        return failureMsg;
    }

    private void terminate() {
        // Checked again under the monitor so concurrent failures start only one handler. The
        // handler runs on the shared collectors pool, and errors submitting it are ignored while
        // isTerminating stays true.
        if (!isTerminating()) {
            synchronized (this) {
                if (isTerminating()) {
                    return; // lost the race!
                }
                setTerminating(true);
            }
            try {
                CollectorDBCPTerminationHandler collectorDBCPTerminationHandler = new CollectorDBCPTerminationHandler(identifier);
                ThreadPoolFactory threadPoolFactory = ThreadPoolFactory.getInstance();
                threadPoolFactory.getPool("collectors").execute(collectorDBCPTerminationHandler);
            } catch (Exception ignored) {
            }
        }
    }


    public synchronized boolean isTerminationRequired() {
        // No termination required if no previous failures found, or if we already in processing termination or closing.
        if (failureTime == 0L || getState() == State.SHUTDOWN || getState() == State.CLOSED) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long failureDuration = currentTime - failureTime;
        // The recovery timeout is configured in seconds. Example with recoveryTimeout 60,
        // maxActive 10 and minIdle 2: termination follows more than 60000 ms of failures, or 45000
        // ms with over 12 failures, 30000 ms with over 14, or 15000 ms with over 16.
        long recoveryTimeout = 1000L * CollectorDBCPFactory.getProperties().getRecoveryTimeout();

        // The more failures accumulated, the shorter the failure duration tolerated
        return failureDuration > recoveryTimeout ||
                (failureDuration > 0.75 * recoveryTimeout && (failureCounter.get() > (CollectorDBCPFactory.getProperties().getMaxActive() + CollectorDBCPFactory.getProperties().getMinIdle()))) ||
                (failureDuration > 0.5 * recoveryTimeout && (failureCounter.get() > (CollectorDBCPFactory.getProperties().getMaxActive() + 2 * CollectorDBCPFactory.getProperties().getMinIdle()))) ||
                (failureDuration > 0.25 * recoveryTimeout && (failureCounter.get() > (CollectorDBCPFactory.getProperties().getMaxActive() + 3 * CollectorDBCPFactory.getProperties().getMinIdle())));
    }

    /**
     * Only the caller that wins the check under the monitor moves the pool to SHUTDOWN and cleans
     * up; later calls return without work. Errors removing the worker pool or closing the data
     * source are logged, and the finally block always ends in CLOSED with both references cleared.
     */
    public void close() throws SQLException {
        LogUtils.debug(this.getClass(), "CollectorDBCP " + getIdentifier() + " termination was requested ");
        if (getState() != State.SHUTDOWN && getState() != State.CLOSED) {
            synchronized (this) {
                if (getState() == State.SHUTDOWN || getState() == State.CLOSED) {
                    LogUtils.debug(this.getClass(), "CollectorDBCP " + getIdentifier() + " state: " + getState() + " exiting without termination." );
                    return; // lost the race!
                }
                setState(State.SHUTDOWN);
            }

            try {
                ThreadPoolFactory threadPoolFactory = ThreadPoolFactory.getInstance();
                threadPoolFactory.removePool("DBCPs", getThreadPoolIdentifier());
            } catch (Exception e) {
                LogUtils.debug(this.getClass(), "CollectorDBCP " + getIdentifier() + " failed to remove pool due to: " + e.getMessage());
            }

            AllotDataSource bds = (AllotDataSource) dataSource;
            try {
                if (bds != null) {
                    // Before closing, the pool is capped at one active connection, and one
                    // connection is borrowed and closed; a failure in that step is logged and does
                    // not prevent bds.close.
                    LogUtils.debug(this.getClass(), "CollectorDBCP " + getIdentifier() + " closing datasource...");
                    ((AllotDataSource) dataSource).setMaxActive(1);
                    try{
                        DBUtils.closeQuietly(dataSource.getConnection());
                    }catch (Exception e) {
                        LogUtils.error(this.getClass(), "CollectorDBCP " + getIdentifier() + " failed to close last connection due to: " + e.getMessage());
                    }
                    bds.close();
                }
            } catch (Exception ex) {
                LogUtils.debug(this.getClass(), "CollectorDBCP " + getIdentifier() + " failed to close dataSource due to: " + ex.getMessage());
            } finally {
                threadPool = null;
                dataSource = null;
                setState(State.CLOSED);
                LogUtils.info(this.getClass(), "CollectorDBCP " + getIdentifier() + " state : " + getState());

            }
        }
    }


    /**
     * Garbage collection of an unclosed pool runs close, which does nothing if the pool is already
     * SHUTDOWN or CLOSED.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }
}
