/*
 * Startup singleton that opens the SNMP listener when the container starts and tears it down at
 * shutdown. Through @DependsOn, the container creates CollectorDBCPEJBService before this bean and
 * destroys it after this bean.
 */
package com.brivilio.nms.common.net.snmp;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

// referencing first the entity to be started
@Singleton
@Startup
@DependsOn("CollectorDBCPEJBService")
public class SNMPListenerEJBService {
    
    private SNMPListenerManager manager;

    @PostConstruct
    public void start() {
        // A new manager is created on each start and kept in the field so that stop halts the same
        // listener.
        manager = new SNMPListenerManager();
        
        try {
            // A listen failure is only printed, so startup continues and "start" is still logged.
            manager.listen();
        } catch (Exception e){
            e.printStackTrace();
        }
        
        LogUtils.info(this.getClass(), "start");
    }

    @PreDestroy
    public void stop() {
        
        // Each shutdown step has its own try block, so a failure while stopping the listener does
        // not stop the SNMP session from being closed.
        try {
            manager.listenerStop();
        } catch (Exception e){
            e.printStackTrace();
        }
        
        LogUtils.info(this.getClass(),  getClass().getName() + " - stopped");

        try {
            SNMPHelper snmpInterface = new SNMPHelper();
            snmpInterface.closeSnmp();
        } catch (Exception e1) {
            LogUtils.error(this.getClass(),"Error when trying to close snmp ",e1);
        }

    }
}
