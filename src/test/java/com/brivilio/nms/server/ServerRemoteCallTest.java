package com.brivilio.nms.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import com.brivilio.nms.sms.netawarness.client.NetAwarenessRuleHelper;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;

import javax.naming.Context;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls the running server the way the desktop client does: a helper, through ServiceLocator, over
 * http://HOST/wildfly-services to a remote controller, which stores a rule and reads it back from
 * the database. Runs only when the system property nms.server names the server's host (.ci/run
 * starts the server with server/start-server.sh and sets it); skipped otherwise.
 */
public class ServerRemoteCallTest {

    @BeforeClass
    public static void server() {
        String host = System.getProperty("nms.server");
        // With no host given, or an empty one, the test is skipped rather than failed.
        assumeTrue("no server: set -Dnms.server=HOST", host != null && !host.isEmpty());
        // Set as system properties, so every InitialContext built later uses the WildFly client.
        // The other server tests call this method for the same setup.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.wildfly.naming.client.WildFlyInitialContextFactory");
        // Remote calls go over HTTP to the server's wildfly-services path.
        System.setProperty(Context.PROVIDER_URL, "http://" + host + "/wildfly-services");
    }

    @Test
    public void ruleIsStoredAndReadBack() {
        NetAwarenessRuleHelper helper = new NetAwarenessRuleHelper();
        NetAwarenessRuleEntity rule = new NetAwarenessRuleEntity();
        rule.setBasicServicePlanId(7);
        rule.setCongestionServicePlanId(8);
        rule.setAdministrator(NetAwarenessRuleEntity.ADMINISTRATOR_ENABLED);
        // The finally block deletes the rule so none is left on the server when an assertion
        // fails.
        Integer id = helper.createNetAwarnessRuleDTO(rule).getId();
        try {
            NetAwarenessRuleEntity read = helper.getNetAwarnessRuleByPrimaryKey(id);
            assertEquals(Integer.valueOf(7), read.getBasicServicePlanId());
            assertEquals(Integer.valueOf(8), read.getCongestionServicePlanId());
        } finally {
            helper.deleteNetAwarnessRule(id);
        }
    }
}
