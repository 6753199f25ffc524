/*
 * Holds the collector pool settings as a mutable bean with one getter and one setter per field and
 * no logic, checks or defaults of its own. The database settings come in five groups of name, port
 * and user (stc, ltc, smf, cfg, etc), and each group is combined with the shared driver, URL
 * prefix and URL properties. The remaining fields describe the pool as a whole. Ports are kept as
 * strings, so nothing here checks that they are numeric.
 */
package com.brivilio.nms.common.enterprise.collector.connection;

/**
 * Settings of the collectors' database connection pools (CollectorDBCPFactory reads them from the
 * configuration and the parameters): the JDBC driver and URL parts, the user, port and database of
 * each collector database, and the pool sizes and timeouts (seconds, eviction times in ms).
 */
public class CollectorDBCPProperties {

	/**
	 * The driver class, URL prefix and URL properties are shared by all five databases. Each of
	 * them is null until its setter is called.
	 */
	private String driverClass;
	private String jdbcUrlPrefix;
	private String jdbcUrlProperties;
	/**
	 * Every database group has the same three string fields. A group whose setters are never
	 * called keeps null in all three.
	 */
	private String stcDBName;
	private String stcPort;
	private String stcUser;
	private String ltcDBName;
	private String ltcPort;
	private String ltcUser;
	private String smfDBName;
	private String smfPort;
	private String smfUser;
	private String cfgDBName;
	private String cfgPort;
	private String cfgUser;
	private String etcDBName;
	private String etcPort;
	private String etcUser;
	/**
	 * The numeric settings are primitives, so an unset one reads as 0 rather than null and cannot
	 * be told apart from an explicit 0.
	 */
	private int loginTimeout;
	private int maxActive;
	private int maxIdle;
	private int minIdle;
	private int initialSize;
	/**
	 * maxWait and the two eviction times are long, and the other numbers are int. No range is
	 * checked, so a negative or zero value is stored as given.
	 */
	private long maxWait;
	/**
	 * The three test flags are false until set. validationQuery is null until set, and
	 * validationQueryTimeout is 0.
	 */
	private boolean testOnBorrow;
	private boolean testOnReturn;
	private boolean testWhileIdle;
	private String validationQuery;
	private int validationQueryTimeout;
	private int numTestsPerEvictionRun;
	private long timeBetweenEvictionRunsMillis;
	private long minEvictableIdleTimeMillis;
	/**
	 * The abandoned-connection settings follow the same defaults when they are not set: both flags
	 * false and the timeout 0.
	 */
	private boolean removeAbandoned;
	private int removeAbandonedTimeout;
	private boolean logAbandoned;
	/**
	 * Held like the other timeouts: an int that reads 0 until set.
	 */
	private int recoveryTimeout;

	public String getDriverClass() {
		return driverClass;
	}

	/**
	 * Every setter stores its argument as given, including null or an empty string. No setter
	 * trims, parses or validates its value.
	 */
	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getJdbcUrlPrefix() {
		return jdbcUrlPrefix;
	}

	public void setJdbcUrlPrefix(String jdbcUrlPrefix) {
		this.jdbcUrlPrefix = jdbcUrlPrefix;
	}

	public String getJdbcUrlProperties() {
		return jdbcUrlProperties;
	}

	public void setJdbcUrlProperties(String jdbcUrlProperties) {
		this.jdbcUrlProperties = jdbcUrlProperties;
	}

	public String getStcDBName() {
		return stcDBName;
	}

	public void setStcDBName(String stcDBName) {
		this.stcDBName = stcDBName;
	}

	public String getStcPort() {
		return stcPort;
	}

	public void setStcPort(String stcPort) {
		this.stcPort = stcPort;
	}

	public String getStcUser() {
		return stcUser;
	}

	public void setStcUser(String stcUser) {
		this.stcUser = stcUser;
	}

	public String getLtcDBName() {
		return ltcDBName;
	}

	public void setLtcDBName(String ltcDBName) {
		this.ltcDBName = ltcDBName;
	}

	public String getLtcPort() {
		return ltcPort;
	}

	public void setLtcPort(String ltcPort) {
		this.ltcPort = ltcPort;
	}

	public String getLtcUser() {
		return ltcUser;
	}

	public void setLtcUser(String ltcUser) {
		this.ltcUser = ltcUser;
	}

	public String getSmfDBName() {
		return smfDBName;
	}

	public void setSmfDBName(String smfDBName) {
		this.smfDBName = smfDBName;
	}

	public String getSmfPort() {
		return smfPort;
	}

	public void setSmfPort(String smfPort) {
		this.smfPort = smfPort;
	}

	public String getSmfUser() {
		return smfUser;
	}

	public void setSmfUser(String smfUser) {
		this.smfUser = smfUser;
	}

	public String getCfgDBName() {
		return cfgDBName;
	}

	public void setCfgDBName(String cfgDBName) {
		this.cfgDBName = cfgDBName;
	}

	public String getCfgPort() {
		return cfgPort;
	}

	public void setCfgPort(String cfgPort) {
		this.cfgPort = cfgPort;
	}

	public String getCfgUser() {
		return cfgUser;
	}

	public void setCfgUser(String cfgUser) {
		this.cfgUser = cfgUser;
	}

	public String getEtcDBName() {
		return etcDBName;
	}

	public void setEtcDBName(String etcDBName) {
		this.etcDBName = etcDBName;
	}

	public String getEtcPort() {
		return etcPort;
	}

	public void setEtcPort(String etcPort) {
		this.etcPort = etcPort;
	}

	public String getEtcUser() {
		return etcUser;
	}

	public void setEtcUser(String etcUser) {
		this.etcUser = etcUser;
	}

	/**
	 * Every getter returns the stored value with no fallback; for example, a login timeout that
	 * was never set reads 0.
	 */
	public int getLoginTimeout() {
		return loginTimeout;
	}

	public void setLoginTimeout(int loginTimeout) {
		this.loginTimeout = loginTimeout;
	}

	public int getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	public int getMinIdle() {
		return minIdle;
	}

	public void setMinIdle(int minIdle) {
		this.minIdle = minIdle;
	}

	public int getInitialSize() {
		return initialSize;
	}

	public void setInitialSize(int initialSize) {
		this.initialSize = initialSize;
	}

	public long getMaxWait() {
		return maxWait;
	}

	public void setMaxWait(long maxWait) {
		this.maxWait = maxWait;
	}

	/**
	 * The boolean getters use the "is" prefix, so bean introspection exposes them under the
	 * property names testOnBorrow, testOnReturn, testWhileIdle, removeAbandoned and logAbandoned.
	 */
	public boolean isTestOnBorrow() {
		return testOnBorrow;
	}

	public void setTestOnBorrow(boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}

	public boolean isTestOnReturn() {
		return testOnReturn;
	}

	public void setTestOnReturn(boolean testOnReturn) {
		this.testOnReturn = testOnReturn;
	}

	public boolean isTestWhileIdle() {
		return testWhileIdle;
	}

	public void setTestWhileIdle(boolean testWhileIdle) {
		this.testWhileIdle = testWhileIdle;
	}

	public String getValidationQuery() {
		return validationQuery;
	}

	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}

	public int getValidationQueryTimeout() {
		return validationQueryTimeout;
	}

	public void setValidationQueryTimeout(int validationQueryTimeout) {
		this.validationQueryTimeout = validationQueryTimeout;
	}

	public int getNumTestsPerEvictionRun() {
		return numTestsPerEvictionRun;
	}

	public void setNumTestsPerEvictionRun(int numTestsPerEvictionRun) {
		this.numTestsPerEvictionRun = numTestsPerEvictionRun;
	}

	public long getTimeBetweenEvictionRunsMillis() {
		return timeBetweenEvictionRunsMillis;
	}

	public void setTimeBetweenEvictionRunsMillis(long timeBetweenEvictionRunsMillis) {
		this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
	}

	public long getMinEvictableIdleTimeMillis() {
		return minEvictableIdleTimeMillis;
	}

	public void setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
		this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
	}

	public boolean isRemoveAbandoned() {
		return removeAbandoned;
	}

	public void setRemoveAbandoned(boolean removeAbandoned) {
		this.removeAbandoned = removeAbandoned;
	}

	public int getRemoveAbandonedTimeout() {
		return removeAbandonedTimeout;
	}

	public void setRemoveAbandonedTimeout(int removeAbandonedTimeout) {
		this.removeAbandonedTimeout = removeAbandonedTimeout;
	}

	public boolean isLogAbandoned() {
		return logAbandoned;
	}

	public void setLogAbandoned(boolean logAbandoned) {
		this.logAbandoned = logAbandoned;
	}

	public int getRecoveryTimeout() {
		return recoveryTimeout;
	}

	public void setRecoveryTimeout(int recoveryTimeout) {
		this.recoveryTimeout = recoveryTimeout;
	}
}
