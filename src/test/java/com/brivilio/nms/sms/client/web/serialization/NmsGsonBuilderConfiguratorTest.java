package com.brivilio.nms.sms.client.web.serialization;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.sms.serviceplan.ejb.GxUsageEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.google.gson.GsonBuilder;
import com.softwarementors.extjs.djn.config.GlobalConfiguration;

import org.junit.Test;

/**
 * The Gson of the sms Direct router writes a service plan whose Gx usages link back to it: the
 * back links, marked @NmsWebIgnore, are left out.
 */
public class NmsGsonBuilderConfiguratorTest {

    @Test
    public void writesServicePlanWithoutItsBackLinkedUsages() {
        GsonBuilder builder = new GsonBuilder();
        // A mocked configuration answers every call with its default, so only the configurator's
        // own settings shape this Gson.
        new NmsGsonBuilderConfigurator().configure(builder, mock(GlobalConfiguration.class));

        ServicePlanEntity plan = new ServicePlanEntity();
        plan.setName("Gold");
        GxUsageEntity usage = new GxUsageEntity();
        plan.getGxUsages().add(usage);
        // This closes a cycle from plan to usage and back; unless one side is left out, Gson would
        // recurse without end.
        usage.setServicePlan(plan);

        String json = builder.create().toJson(plan);

        // The whole gxUsages list is absent from the output, not just the link inside each usage.
        assertTrue(json, json.contains("\"name\":\"Gold\"") && !json.contains("gxUsages"));
    }
}
