/*
 * Builds an ElementsGraphdefPanel around a mocked manager and checks which items are selected
 * after initContent. The manager's graph definition is a subscriber usage template on QUOTA_IN_SP,
 * with SP_SUBSCRIBER as its only filter type. The definition is a deep-stub mock, so its unstubbed
 * calls return further mocks instead of null.
 */
package com.brivilio.nms.client.ui.mon.props.elements;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class ElementsGraphdefPanelTest {

    /** Reopening a subscriber quota graph shows the subscriber that was stored as its filter. */
    @Test
    public void aSubscriberQuotaGraphIsReopenedWithItsStoredSubscriber() throws Exception {
        WorkGraphDef def = mock(WorkGraphDef.class, RETURNS_DEEP_STUBS);
        // These three answers lead the panel to the subscriber filter, and the stored filter list
        // then supplies the one subscriber.
        when(def.getSubjectType()).thenReturn(SubjectType.QUOTA_IN_SP);
        when(def.getGraphTemplate().getGraphTemplateNameEnum()).thenReturn(GraphTemplateName.A_Subscriber_Usage_Analysis);
        when(def.getGraphTemplate().getAvailableFilterTypes()).thenReturn(new FilterType[] {FilterType.SP_SUBSCRIBER});
        SubsDefiner stored = new SubsDefiner("sub1", SubscriberInstanceType.MSISDN);
        when(def.getFilterList()).thenReturn(new Vector<Object>(Arrays.asList(stored)));
        ElementsGraphdefPanelMgr mgr = mock(ElementsGraphdefPanelMgr.class);
        // The definition is both assigned to the field and returned by getGraphDef, because a
        // mock's fields stay null unless assigned and its methods return null unless stubbed.
        mgr.workGraphDef = def;
        when(mgr.getGraphDef()).thenReturn(def);

        ElementsGraphdefPanel panel = new ElementsGraphdefPanel();
        panel.setGraphdefPanelMgr(mgr);
        panel.initContent();

        assertEquals(Arrays.asList(stored), panel.itemsPanel.getSelectedItems());
    }
}
