/*
 * Builds and caches one connection pool per collector address and pool type, handing back the
 * cached pool while it is neither CLOSED nor SHUTDOWN. The constructor runs once, from the static
 * block. It reads the pool settings from the ConfigManager "DBCPs" category and from
 * ParameterHelper parameters into one shared static properties object, registers the configured
 * JDBC driver and sets the DriverManager login timeout. getCollectorDBCP takes the instance lock
 * only when a pool must be built, and may first check the collector's operational status. Removal
 * closes a pool before dropping its entry, and close empties the whole cache.
 */
package com.brivilio.nms.common.enterprise.collector.connection;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.topology.client.TopologyHelper;

import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CollectorDBCPFactory {    
	
	/**
	 * Category passed with each ConfigManager lookup in initCollectorDBCPProperty.
	 */
	public static final String DBCPS_CATEGORY = "DBCPs";  
	public static final String JDBC_DRIVER_CLASS_PROPERTY = "jdbcDriverClass";
	public static final String JDBC_URL_PREFIX_PROPERTY = "jdbcUrlPrefix";
	public static final String INITIAL_SIZE_PROPERTY = "initialSize";
	public static final String MAX_ACTIVE_PROPERTY = "maxActive";
	public static final String MAX_IDLE_PROPERTY = "maxIdle";
	public static final String MIN_IDLE_PROPERTY = "minIdle";
	public static final String MAX_WAIT_PROPERTY = "maxWait";	
	public static final String LOGIN_TIME_OUT_PROPERTY = "loginTimeout";
	
	public static final String TEST_ON_BORROW_PROPERTY = "testOnBorrow";
	public static final String TEST_ON_RETUEN_PROPERTY = "testOnReturn";
	public static final String TEST_WHILE_IDLE_PROPERTY = "testWhileIdle";
	public static final String VALIDATION_QUERY_PROPERTY = "validationQuery";
	public static final String NUM_TESTS_PER_EVICATION_RUN_PROPERTY = "numTestsPerEvictionRun";
	public static final String TIME_BETWEEN_EVICATION_RUNS_MILLIS_PROPERTY = "timeBetweenEvictionRunsMillis";
	public static final String MIN_EVICABLE_IDLE_TIME_MILLIS_PROPERTY = "minEvictableIdleTimeMillis";
	public static final String REMOVE_ABANDOND_PROPERTY = "removeAbandoned";
	public static final String REMOVE_ABANDOND_TIMEOUT_PROPERTY = "removeAbandonedTimeout";
	public static final String LOG_ABANDOND_PROPERTY = "logAbandoned";
	
	/**
	 * Keyed by address plus type. The synchronized map makes single get, put and remove calls
	 * atomic, but the check-then-create sequence relies on the instance lock instead. close sets
	 * this field to null.
	 */
	private static Map<CollectorDBCPIdentifier, CollectorDBCP> cache = null;
	private static CollectorDBCPFactory instance = null;
	/**
	 * Filled once by the constructor and read by ConnectionTask and TestOnBorrowTask through
	 * getProperties.
	 */
	private static CollectorDBCPProperties properties = null;
	
	static {		    
		// Any failure while reading settings or loading the driver is logged and rethrown as a
		// RuntimeException. Class initialisation then fails, so the factory cannot be used.
		try {			
			instance = new CollectorDBCPFactory();
		    
		} catch(Exception e) {			
			String errMsg = "Could Not Initialize collector DBCP";
			LogUtils.error(CollectorDBCPFactory.class, errMsg, e);
			throw new RuntimeException(errMsg);
		} 
	}
	
	private CollectorDBCPFactory() throws Exception {	    
	    cache = Collections.synchronizedMap(new HashMap<CollectorDBCPIdentifier, CollectorDBCP>());
	   	    
	    // Must run before the next lines, which take the driver class name and login timeout from
	    // the properties it fills.
	    initCollectorDBCPProperty();
	   	 	    
	    // Loads the named driver class by reflection and registers an instance with DriverManager.
	    Driver driver = (Driver) Class.forName(properties.getDriverClass()).newInstance();	
		DriverManager.registerDriver(driver);
	
		// This setting is JVM-wide and affects every DriverManager connection, not only these
		// pools. The value is in seconds, which is why ConnectionTask multiplies it by 1000.
		DriverManager.setLoginTimeout(properties.getLoginTimeout());
		LogUtils.debug(getClass(), "CollectorDBCP Cache Created");
	}
	
	/**
	 * Settings come from two sources. The driver, URL prefix, maxWait, test flags, validation
	 * query, eviction timings and abandon settings come from the DBCPs config category. The URL
	 * properties, database details, pool sizes and the login, validation and recovery timeouts
	 * come from parameters.
	 */
	private void initCollectorDBCPProperty() {		
		properties = new CollectorDBCPProperties();		
		ParameterHelper parameterHelper = ParameterHelper.getInstance();
	
		properties.setDriverClass(ConfigManager.getProperty(JDBC_DRIVER_CLASS_PROPERTY, DBCPS_CATEGORY));	  		
		properties.setJdbcUrlPrefix(ConfigManager.getProperty(JDBC_URL_PREFIX_PROPERTY, DBCPS_CATEGORY));						
		
		properties.setJdbcUrlProperties(parameterHelper.getParameter("COLLECTOR_DBCP", "jdbcUrlProperties").getStrVal());
			
		// Each of STC, LTC, SMF, CFG and ETC gets its database name, port and user from its own
		// parameter group.
		properties.setStcDBName(parameterHelper.getParameter("STC_DB", "db_name").getStrVal());
		properties.setStcPort(parameterHelper.getParameter("STC_DB", "port").getStrVal());
		properties.setStcUser(parameterHelper.getParameter("STC_DB", "user_name").getStrVal());
				
		properties.setLtcDBName(parameterHelper.getParameter("LTC_DB", "db_name").getStrVal());
		properties.setLtcPort(parameterHelper.getParameter("LTC_DB", "port").getStrVal());
		properties.setLtcUser(parameterHelper.getParameter("LTC_DB", "user_name").getStrVal());
		
		properties.setSmfDBName(parameterHelper.getParameter("SMF_DB", "db_name").getStrVal());
		properties.setSmfPort(parameterHelper.getParameter("SMF_DB", "port").getStrVal());
		properties.setSmfUser(parameterHelper.getParameter("SMF_DB", "user_name").getStrVal());
		
		properties.setCfgDBName(parameterHelper.getParameter("CFG_DB", "db_name").getStrVal());
		properties.setCfgPort(parameterHelper.getParameter("CFG_DB", "port").getStrVal());
		properties.setCfgUser(parameterHelper.getParameter("CFG_DB", "user_name").getStrVal());
		
		properties.setEtcDBName(parameterHelper.getParameter("ETC_DB", "db_name").getStrVal());
		properties.setEtcPort(parameterHelper.getParameter("ETC_DB", "port").getStrVal());
		properties.setEtcUser(parameterHelper.getParameter("ETC_DB", "user_name").getStrVal());
		
		properties.setLoginTimeout(parameterHelper.getParameter("COLLECTOR_DBCP", LOGIN_TIME_OUT_PROPERTY).getIntVal());
		
		properties.setMaxActive(parameterHelper.getParameter("COLLECTOR_DBCP", MAX_ACTIVE_PROPERTY).getIntVal());
		properties.setMaxIdle(parameterHelper.getParameter("COLLECTOR_DBCP", MAX_IDLE_PROPERTY).getIntVal());
		properties.setMinIdle(parameterHelper.getParameter("COLLECTOR_DBCP", MIN_IDLE_PROPERTY).getIntVal());
		properties.setInitialSize(parameterHelper.getParameter("COLLECTOR_DBCP", INITIAL_SIZE_PROPERTY).getIntVal());
		properties.setMaxWait(ConfigManager.getIntProperty(MAX_WAIT_PROPERTY, DBCPS_CATEGORY));	
		
		properties.setTestOnBorrow(ConfigManager.getBooleanProperty(TEST_ON_BORROW_PROPERTY, DBCPS_CATEGORY));					
		properties.setTestOnReturn(ConfigManager.getBooleanProperty(TEST_ON_RETUEN_PROPERTY, DBCPS_CATEGORY));
		properties.setTestWhileIdle(ConfigManager.getBooleanProperty(TEST_WHILE_IDLE_PROPERTY, DBCPS_CATEGORY));
		
		properties.setValidationQuery(ConfigManager.getProperty(VALIDATION_QUERY_PROPERTY, DBCPS_CATEGORY));
		properties.setValidationQueryTimeout(parameterHelper.getParameter("COLLECTOR_DBCP", "validationQueryTimeout").getIntVal());
		// The value is derived from minIdle rather than read from its own key. For example, a
		// minIdle of 2 means two idle connections are tested per eviction run.
		properties.setNumTestsPerEvictionRun(properties.getMinIdle());
		
		// Long.parseLong throws NumberFormatException when the configured text is not a whole
		// number. Through the static block, that fails class initialisation.
		properties.setTimeBetweenEvictionRunsMillis(Long.parseLong(ConfigManager.getProperty(TIME_BETWEEN_EVICATION_RUNS_MILLIS_PROPERTY, DBCPS_CATEGORY)));
		properties.setMinEvictableIdleTimeMillis(Long.parseLong(ConfigManager.getProperty(MIN_EVICABLE_IDLE_TIME_MILLIS_PROPERTY, DBCPS_CATEGORY)));
		
		properties.setRemoveAbandoned(ConfigManager.getBooleanProperty(REMOVE_ABANDOND_PROPERTY, DBCPS_CATEGORY));
		properties.setRemoveAbandonedTimeout(ConfigManager.getIntProperty(REMOVE_ABANDOND_TIMEOUT_PROPERTY, DBCPS_CATEGORY));
		properties.setLogAbandoned(ConfigManager.getBooleanProperty(LOG_ABANDOND_PROPERTY, DBCPS_CATEGORY));
		
		properties.setRecoveryTimeout(parameterHelper.getParameter("COLLECTOR_DBCP", "recoveryTimeout").getIntVal().intValue());
	}
	
	/**
	 * Returns the shared object itself, not a copy, so changes made through it are seen by every
	 * later pool and task.
	 */
	public static CollectorDBCPProperties getProperties() {
		return properties;
	}
	
	public static CollectorDBCPFactory getInstance() {
		return instance;
	}
	
	public CollectorDBCP getCollectorDBCP(String collectorIp, CollectorDBCP.Type type) throws CollectorDBCPException {
		return getCollectorDBCP(collectorIp, type, false);	
	} 
	
	/**
	 * The first lookup runs without the lock, so a live pool returns quickly. Only on a miss, or
	 * when the cached pool is CLOSED or SHUTDOWN, is the lock taken and the entry checked again,
	 * so two threads cannot both build a pool for the same key.
	 */
	public CollectorDBCP getCollectorDBCP(String collectorIp, CollectorDBCP.Type type, boolean isOperationalStatusIgnored) throws CollectorDBCPException {
		CollectorDBCPIdentifier collectorIdentifier = new CollectorDBCPIdentifier(collectorIp, type);
		CollectorDBCP collectorDBCP = null;
		try {
			collectorDBCP = cache.get(collectorIdentifier);
			if(collectorDBCP == null || 
			   collectorDBCP.getState() == CollectorDBCP.State.CLOSED ||
			   collectorDBCP.getState() == CollectorDBCP.State.SHUTDOWN) {
				synchronized(this) {
					collectorDBCP = cache.get(collectorIdentifier);
					if(collectorDBCP == null || 
					   collectorDBCP.getState() == CollectorDBCP.State.CLOSED ||
					   collectorDBCP.getState() == CollectorDBCP.State.SHUTDOWN) {						
						// Unless this check is skipped, the topology service must report the
						// collector active, or a CollectorDBCPException is thrown before any pool
						// is built.
						if(!isOperationalStatusIgnored) {
							TopologyHelper topologyHelper = new TopologyHelper();
							// The lookup receives the type's ordinal, so reordering the Type
							// constants changes which status is queried.
							boolean isOperationalStatusActive = 
								topologyHelper.isOperationalStatusActive(collectorIp, type.ordinal()); 
							if(!isOperationalStatusActive) {
								throw new CollectorDBCPException("Operational Status of CollectorDBCP " 
										+ collectorIdentifier + " is not Active");
							}
						}
						try {							
							collectorDBCP = createCollectorDBCP(collectorIp, type);
							addCollectorDBCP(collectorDBCP);							
						} catch(Exception e) {
							LogUtils.debug(getClass(), "Add CollectorDBCP " + collectorIdentifier + " Failed", e);
							// If the constructor threw, collectorDBCP still holds the stale cached
							// pool and that one is closed. If addCollectorDBCP threw, it is the
							// new pool.
							if(collectorDBCP != null) {
								collectorDBCP.close();
							}
							throw e;
						}
					}
				}				
			}
		} catch(Exception ex) {			
			LogUtils.debug(getClass(), "Add/GET CollectorDBCP " + collectorIdentifier + " Failed", ex);
			// Closes and drops whatever the key holds, including a stale closed pool, so the next
			// call starts fresh. This also runs when the operational status check fails. The
			// caller always receives a CollectorDBCPException.
			removeCollectorDBCP(collectorIdentifier);	
			throw new CollectorDBCPException(ex);
		}
		// Either the live cached pool or the one just built and cached.
		return collectorDBCP;
	}
	
	private synchronized CollectorDBCP createCollectorDBCP(String collectorIp, CollectorDBCP.Type type) throws CollectorDBCPException {
		return new CollectorDBCP(collectorIp, type);
	}
	
	/**
	 * A pool already cached under the same identifier is closed and removed before the new one
	 * takes the key.
	 */
	private synchronized void addCollectorDBCP(CollectorDBCP collectorDBCP) {
		if(cache.containsKey(collectorDBCP.getIdentifier())) {
			removeCollectorDBCP(collectorDBCP.getIdentifier());
		}
		cache.put(collectorDBCP.getIdentifier(), collectorDBCP);
		LogUtils.info(getClass(), "Add CollectorDBCP : " + collectorDBCP.getIdentifier() + " Cache size : " + cache.size());
	}
	
	protected synchronized void removeCollectorDBCP(String collectorIp, CollectorDBCP.Type type) {
		removeCollectorDBCP(new CollectorDBCPIdentifier(collectorIp, type));
	}
	
	/**
	 * Shares the instance lock with the creation block in getCollectorDBCP, so removal cannot
	 * interleave with building a pool. Close errors are swallowed so that a cached entry is still
	 * removed. An absent key does nothing.
	 */
	protected synchronized void removeCollectorDBCP(CollectorDBCPIdentifier collectorIdentifier) {
		if(cache.containsKey(collectorIdentifier)) {
			try {
				CollectorDBCP collectorDBCP = cache.get(collectorIdentifier);
				if(collectorDBCP != null) {
					collectorDBCP.close();
				}
			} catch(Exception e) {}
			
			cache.remove(collectorIdentifier);
			LogUtils.info(getClass(), "Remove CollectorDBCP : " + collectorIdentifier + " Cache size : " + cache.size());
		}
	}
	
	public synchronized void close() {			
		LogUtils.info(getClass(), "CollectorDBCP Cache size : " + cache.size());
		// The keys are copied first because removeCollectorDBCP changes the map while the loop
		// runs.
		Collection<CollectorDBCPIdentifier> identifiers = new ArrayList<CollectorDBCPIdentifier>(cache.keySet());
		for(CollectorDBCPIdentifier collectorIdentifier : identifiers) {
			removeCollectorDBCP(collectorIdentifier);
		}
		cache = null;
		LogUtils.info(getClass(), "All CollectorDBCP's are Closed");
	}	
	
	@Override
	protected void finalize() throws Throwable {		
		super.finalize();
		// Closes every cached pool if the instance is finalized.
		close();
	}	

}
