package com.brivilio.nms.common.enterprise.collector.connection;

import com.brivilio.nms.common.logging.LogUtils;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

/**
 * Loads the collector DBCP settings and JDBC driver at deployment (CollectorDBCPFactory), after the
 * thread pools its connection tasks run on, and closes every collector pool at undeployment.
 */
@Singleton
@Startup
@DependsOn("ThreadPoolEJBService")
public class CollectorDBCPEJBService {

    @PostConstruct
    public void start() {
        try {
            // Called for its side effect: the first getInstance builds the factory, so setup
            // happens at deployment.
            CollectorDBCPFactory.getInstance();
            LogUtils.info(getClass(), "Started.");
        } catch (Throwable e) {
            // Logged only, so the beans that depend on this one still start.
            LogUtils.error(getClass(), "Collector DBCP initialization failed: " + e.getMessage(), e);
        }
    }

    @PreDestroy
    public void stop() {
        try {
            // Throwable is caught so a failing close never stops the undeployment.
            CollectorDBCPFactory.getInstance().close();
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Closing the collector DBCPs failed: " + e.getMessage(), e);
        }
    }
}
