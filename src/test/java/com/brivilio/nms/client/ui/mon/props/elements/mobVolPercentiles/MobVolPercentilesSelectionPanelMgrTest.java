/*
 * Checks that MobVolPercentilesSelectionPanelMgr falls back to a group interval of 10 when its
 * preselection list is empty.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobVolPercentiles;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;

import java.util.ArrayList;

import org.junit.Test;

public class MobVolPercentilesSelectionPanelMgrTest {

    @Test
    public void anEmptyPreselectionGivesTheDefaultInterval() throws Exception {
        MobVolPercentilesSelectionPanelMgr mgr = mock(MobVolPercentilesSelectionPanelMgr.class, CALLS_REAL_METHODS);
        // A partial mock skips the constructor, so preSelectedItems is set directly before the
        // real getter runs.
        mgr.preSelectedItems = new ArrayList<>();
        assertEquals(10, mgr.getSelectedGroupInterval());
    }
}
