/*
 * Eager singleton bean: when the container starts the application it calls SyslogUtils'
 * loadSyslogServers and logs the start, and when the container destroys the bean it calls
 * shutdownAll.
 */
package com.brivilio.nms.common.syslog;

import com.brivilio.nms.common.logging.LogUtils;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.Singleton;
import javax.ejb.Startup;

@Singleton
@Startup
public class SyslogHostsLoaderEJBService {

    @PostConstruct
    public void start() {
        SyslogUtils.getInstance().loadSyslogServers();
        LogUtils.info(getClass(), "SyslogHostsLoader - Started.");
    }

    @PreDestroy
    public void stop() {
        SyslogUtils.getInstance().shutdownAll();
    }
}
