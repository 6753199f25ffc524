/*
 * Checks template name lists and a template default built by MonGraphsTmplts, running its real
 * methods on a partial mock whose subscribers check always answers false.
 */
package com.brivilio.nms.client.ui.mon.factory.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateUtil;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MonGraphsTmpltsListsTest {

    private static MonGraphsTmplts templates() {
        // CALLS_REAL_METHODS runs the class's own code on an instance Mockito makes without
        // calling a constructor, so only isSubscribers is replaced.
        MonGraphsTmplts templates = mock(MonGraphsTmplts.class, CALLS_REAL_METHODS);
        doReturn(false).when(templates).isSubscribers();
        return templates;
    }

    /** A host filter lists each most-active host graph once; an internal-host filter leaves out its own kind. */
    @Test
    public void hostFiltersListHostGraphsOnce() {
        String internal = GraphTemplateName.Most_Active_Internal_Hosts.getName();
        String external = GraphTemplateName.Most_Active_External_Hosts.getName();
        // Collections.frequency counts matches, so a name listed twice would fail the check for
        // one.
        List<String> host = Arrays.asList(templates().getGraphTemplatesNamesForFilterType(FilterType.HOST, SubjectType.LINE, null));
        assertEquals(1, Collections.frequency(host, internal));
        assertEquals(1, Collections.frequency(host, external));
        // With the INTERNAL_HOST filter the internal hosts graph is absent while the external
        // hosts graph still appears once.
        List<String> internalHost = Arrays.asList(templates().getGraphTemplatesNamesForFilterType(FilterType.INTERNAL_HOST, SubjectType.LINE, null));
        assertEquals(0, Collections.frequency(internalHost, internal));
        assertEquals(1, Collections.frequency(internalHost, external));
    }

    /** The mobile top-protocols graph opens on one of its own views. */
    @Test
    public void mobileTopProtocolsDefaultViewIsOffered() throws Exception {
        // A null structure mode is passed here, as the host lists pass a null last argument.
        GraphTemplate template = templates().getTemplateForTemplateNameAndStructureMode(GraphTemplateName.Mobile_Top_Protocols, null);
        // The default sub-view name must be among the names GraphTemplateUtil gives for the
        // template's available sub-view definitions.
        assertTrue(Arrays.asList(GraphTemplateUtil.getTemplateSubViewNames(template.getAvailableSubViewsDefs())).contains(template.getDefaultSubViewName()));
    }
}
