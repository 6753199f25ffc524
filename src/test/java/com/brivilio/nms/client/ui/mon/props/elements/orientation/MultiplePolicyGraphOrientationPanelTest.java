/*
 * Checks that MultiplePolicyGraphOrientationPanel passes validatePanel when built from a mocked
 * manager that reports all elements in scope. The manager's workGraphDef field is set directly
 * because the mock does not run the manager's constructor. The sorting types, capacity and chosen
 * criterion are stubbed so the panel can be built.
 */
package com.brivilio.nms.client.ui.mon.props.elements.orientation;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanelMgr;

import java.util.ArrayList;

import org.junit.Test;

public class MultiplePolicyGraphOrientationPanelTest {

    @Test
    public void aPanelShowingTheScopeChoiceValidates() throws Exception {
        ElementsGraphdefPanelMgr mgr = mock(ElementsGraphdefPanelMgr.class);
        mgr.workGraphDef = mock(WorkGraphDef.class, RETURNS_DEEP_STUBS);
        // No sorting types to list, while a criterion is still reported as selected.
        when(mgr.getSortingCriteriaTypes()).thenReturn(new ArrayList<>());
        when(mgr.getCapacity()).thenReturn(10);
        when(mgr.getSelectedSortingCriteriaType()).thenReturn(UserInfoType.TOTAL_BANDWIDTH);
        // all in scope shows the scope choice buttons instead of the policy combo
        when(mgr.isAllInScope()).thenReturn(true);

        MultiplePolicyGraphOrientationPanel panel = new MultiplePolicyGraphOrientationPanel(mgr);
        // Validated with true and false as arguments; the panel must be valid without any user
        // input.
        assertTrue(panel.validatePanel(true, false));
    }
}
