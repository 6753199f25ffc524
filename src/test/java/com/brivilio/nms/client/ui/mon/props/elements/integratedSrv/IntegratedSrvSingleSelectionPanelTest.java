/*
 * Checks that IntegratedSrvSingleSelectionPanel can be built from a manager offering no items and
 * no preselection. The panel then reports an empty selection.
 */
package com.brivilio.nms.client.ui.mon.props.elements.integratedSrv;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.ArrayList;

import org.junit.Test;

public class IntegratedSrvSingleSelectionPanelTest {

    @Test
    public void anEmptyPreselectionBuildsThePanelWithNothingSelected() throws Exception {
        IntegratedSrvSelectionPanelMgr mgr = mock(IntegratedSrvSelectionPanelMgr.class);
        when(mgr.getAvailableItems()).thenReturn(new ArrayList());
        // Empty lists rather than null: the case where nothing is preselected.
        when(mgr.getPreSelectedItems()).thenReturn(new ArrayList());

        IntegratedSrvSingleSelectionPanel panel = new IntegratedSrvSingleSelectionPanel(mgr);
        assertTrue(panel.getSelectedItems().isEmpty());
    }
}
