/*
 * Feeds a Device2Alert2ActionEntity into AlertConverterImpl, with ServiceLocator.getInstance()
 * mocked statically so that the catalog controller it hands out returns a prepared AlertEntity for
 * id 7. The first case reads the JSON from toJson and checks ids, name, severity, definition type
 * and the raise and clear rules. The second calls toDto with missing values, then with an unmapped
 * relation code. setUp opens the static mock before each test and tearDown closes it, because a
 * static mock left open on the thread makes the next mockStatic of ServiceLocator fail.
 */
package com.brivilio.nms.sms.configuration.smfclient.alert.converter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.alert.ejb.AlertCatalogController;
import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.policy.ejb.Device2Alert2ActionEntity;
import com.brivilio.nms.sms.configuration.smfclient.alert.dto.AlertDefinition;
import com.brivilio.nms.sms.configuration.smfclient.alert.dto.AlertDto;
import com.brivilio.nms.sms.configuration.smfclient.alert.dto.AlertSeverity;
import com.brivilio.nms.sms.configuration.smfclient.alert.dto.LogicalOperation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Converts a device's alert assignment into the alert sent to the SMP, with the catalog alert
 * read through the alert catalog helper.
 */
public class AlertConverterImplTest {

    /**
     * The conversion reaches this mock only through the locator stubbed in setUp.
     */
    private final AlertCatalogController catalog = mock(AlertCatalogController.class);
    private MockedStatic<ServiceLocator> locatorClass;
    private final AlertEntity alert = new AlertEntity();
    private final Device2Alert2ActionEntity assignment = new Device2Alert2ActionEntity();

    @Before
    public void setUp() throws Exception {
        ServiceLocator locator = mock(ServiceLocator.class);
        when(locator.getRemoteEJB3(AlertCatalogController.class)).thenReturn(catalog);
        // The static mock is bound to the current thread and stays active until tearDown closes
        // it.
        locatorClass = Mockito.mockStatic(ServiceLocator.class);
        locatorClass.when(ServiceLocator::getInstance).thenReturn(locator);
        // Alert id 7 matches the assignment's alert id below; for any other id the mock returns
        // null.
        when(catalog.getAlertById(7)).thenReturn(alert);
        assignment.setId(3);
        assignment.setAlertId(7);
        alert.setName("fup starts");
        // The assertions expect severity 3 as CRITICAL and relation 1 as GREATER_THAN. Threshold
        // 100 becomes the raise value and normal 80 the clear value.
        alert.setSeverity(3);
        alert.setRelation(1);
        alert.setThreshold(100);
        alert.setNormal(80);
    }

    @After
    public void tearDown() {
        locatorClass.close();
    }

    @Test
    public void sendsCatalogAlertWithRaiseAndClearRules() {
        // Only the first test attaches a counter, here with id 22. With it the definition type is
        // FUP_START_RATE; the second test sets no counter and expects none.
        AlertCounterEntity counter = new AlertCounterEntity();
        counter.setId(22);
        alert.setCounter(counter);

        // The JSON is parsed back into a tree so that fields are checked by name, whatever the key
        // order.
        JsonObject json = JsonParser.parseString(new AlertConverterImpl().toJson(assignment)).getAsJsonObject();

        assertEquals(3, json.get("assignmentId").getAsLong());
        assertEquals(7, json.get("catalogId").getAsLong());
        assertEquals("fup starts", json.get("name").getAsString());
        assertEquals(AlertSeverity.CRITICAL.name(), json.get("severity").getAsString());
        assertEquals(AlertDefinition.FUP_START_RATE.name(), json.get("alarmDefinitionType").getAsString());
        assertEquals("GREATER_THAN", json.getAsJsonObject("alarmUpRule").get("logicalOperation").getAsString());
        assertEquals(100, json.getAsJsonObject("alarmUpRule").get("comparisonValue").getAsLong());
        // the alarm clears at or below the normal value, whatever raises it
        assertEquals("LESS_OR_EQUALS_TO", json.getAsJsonObject("alarmDownRule").get("logicalOperation").getAsString());
        assertEquals(80, json.getAsJsonObject("alarmDownRule").get("comparisonValue").getAsLong());
    }

    @Test
    public void leavesUnsetWhatTheCatalogLacksAndRefusesUnknownRelation() {
        // Null id, null threshold, severity 9 and no counter each give an unset or UNKNOWN field
        // rather than an error.
        assignment.setId(null);
        alert.setThreshold(null);
        alert.setSeverity(9);

        AlertDto dto = new AlertConverterImpl().toDto(assignment);
        assertNull(dto.getAssignmentId());
        assertNull(dto.getAlarmDefinitionType());
        assertNull(dto.getAlarmUpRule().getComparisonValue());
        assertEquals(AlertSeverity.UNKNOWN, dto.getSeverity());
        // Relation 1 still maps to GREATER_THAN, even though the value to compare with is null.
        assertEquals(LogicalOperation.GREATER_THAN, dto.getAlarmUpRule().getLogicalOperation());

        // Relation 12 has no mapping. The expected IllegalArgumentException means no partial
        // AlertDto comes back.
        alert.setRelation(12);
        try {
            new AlertConverterImpl().toDto(assignment);
            // Reached only if toDto returns normally.
            org.junit.Assert.fail("an unknown relation code must not be sent");
        } catch (IllegalArgumentException expected) {
            // the whole conversion fails
        }
    }
}
