/*
 * Checks that GraphTemplateName.findByValue returns the very constant whose getValue was given,
 * first for the subscriber usage analysis template and then for every constant.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GraphTemplateNameTest {

    @Test
    public void subscriberUsageAnalysisIsRestoredByItsValue() {
        GraphTemplateName saved = GraphTemplateName.A_Subscriber_Usage_Analysis;

        assertSame(saved, GraphTemplateName.findByValue(saved.getValue()));
    }

    @Test
    public void everyTemplateIsRestoredByItsValue() {
        // If two constants shared a value, lookup could return only one of them, and the other
        // would fail here.
        for (GraphTemplateName saved : GraphTemplateName.values()) {
            assertSame(saved, GraphTemplateName.findByValue(saved.getValue()));
        }
    }
}
