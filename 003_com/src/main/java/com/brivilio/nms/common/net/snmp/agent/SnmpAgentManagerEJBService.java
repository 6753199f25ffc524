package com.brivilio.nms.common.net.snmp.agent;

import com.brivilio.nms.common.logging.LogUtils;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

/**
 * Starts the northbound SNMP agent when the server starts (the agent reads its community, port and
 * targets from the parameters, so it comes after the configuration init), rebuilds it when its
 * configuration changes (reload) and stops it at undeployment.
 */
@Singleton
@Startup
@DependsOn("ConfigurationInitEJBService")
public class SnmpAgentManagerEJBService {

    @PostConstruct
    public void start() {
        // getInstance logs and returns null when the agent cannot start; the server goes on.
        NxSnmpAgent agent = NxSnmpAgent.getInstance();
        LogUtils.info(getClass(), agent != null ? "SNMP agent started." : "SNMP agent not started.");
    }

    /**
     * Unlike start, this lets failures from rebuilding the agent propagate to the caller.
     */
    public void reload() throws Exception {
        NxSnmpAgent.reload();
    }

    @PreDestroy
    public void stop() {
        NxSnmpAgent agent = NxSnmpAgent.getInstance();
        if (agent != null) {
            agent.unregisterEventListener();
            agent.stop();
        }
    }
}
