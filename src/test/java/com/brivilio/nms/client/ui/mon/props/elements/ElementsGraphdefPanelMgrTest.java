/*
 * Checks that saving a most-selection graph definition loaded without sorting criteria fills in
 * the template's default criterion. The WorkGraphDef is a deep-stubbed mock. The panel manager
 * reads it at construction, and mgrToDef writes back through its setters, which are then verified.
 */
package com.brivilio.nms.client.ui.mon.props.elements;

import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.monitor.common.StatisticType;

import org.junit.Test;

public class ElementsGraphdefPanelMgrTest {

    @Test
    public void aMostGraphWithoutStoredSortingCriteriaIsSaved() throws Exception {
        // the definition stays in most-selection and takes its criteria from the template default
        WorkGraphDef def = mock(WorkGraphDef.class, RETURNS_DEEP_STUBS);
        when(def.isMostSelectionType()).thenReturn(true);
        when(def.getSelectionType()).thenReturn(ElemSelectionType.MOST);
        // read at load and before the save, then the criteria the save has set
        when(def.getSortingCriteria()).thenReturn(null, null, StatisticType.TOTAL_BANDWIDTH);
        when(def.getSubjectIdentifierList()).thenReturn(null);
        // The template's default, and its only available criterion, so it is the one the save can
        // pick.
        when(def.getGraphTemplate().getDefaultSortingCriteria()).thenReturn(StatisticType.TOTAL_BANDWIDTH);
        when(def.getGraphTemplate().getAvailableSortingCriterias())
            .thenReturn(new StatisticType[] {StatisticType.TOTAL_BANDWIDTH});
        when(def.getGraphTemplate().isMobileGraph()).thenReturn(false);
        when(def.getWorkGraphIssue().getGraphIssueName()).thenReturn(GraphIssueName.A_Subscriber_Usage_Analysis);

        new ElementsGraphdefPanelMgr(def).mgrToDef();

        verify(def).setSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
        // The save also writes a null filter list.
        verify(def).setFilterList(null);
    }
}
