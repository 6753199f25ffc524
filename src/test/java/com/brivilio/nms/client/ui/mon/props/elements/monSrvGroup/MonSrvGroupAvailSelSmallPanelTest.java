/*
 * Checks the popup of the available list in MonSrvGroupAvailSelSmallPanel. When one group is
 * selected and the list is right-clicked, the popup offers a single item. The test finds the list
 * by position, selects its only entry, then fires popupMenuWillBecomeVisible to every listener, as
 * a right-click would before showing.
 */
package com.brivilio.nms.client.ui.mon.props.elements.monSrvGroup;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.Test;

public class MonSrvGroupAvailSelSmallPanelTest {

    @Test
    public void thePopupOfTheAvailableListOffersTheSelectedGroup() throws Exception {
        MonSrvGroupSelectionPanelMgr mgr = mock(MonSrvGroupSelectionPanelMgr.class);
        // One available group, so index 0 below selects it.
        when(mgr.getAvailableItems()).thenReturn(new ArrayList(Arrays.asList(
            new MonitoredServiceGroupDefiner(1, 1, "Voice"))));
        MonSrvGroupAvailSelSmallPanel panel = new MonSrvGroupAvailSelSmallPanel(mgr, null);

        // Relies on the panel laying the available list's scroll pane at the point 20, 40; a
        // layout change breaks this lookup.
        JScrollPane availPane = (JScrollPane) SwingUtilities.getDeepestComponentAt(panel, 20, 40);
        JList availList = (JList) availPane.getViewport().getView();
        availList.setSelectedIndex(0);
        // what a right-click does before the popup shows
        JPopupMenu popup = availList.getComponentPopupMenu();
        // Set by hand because the popup is never actually shown here.
        popup.setInvoker(availList);
        for (PopupMenuListener l : popup.getPopupMenuListeners())
            l.popupMenuWillBecomeVisible(new PopupMenuEvent(popup));

        // The listeners build the menu's content, so one component means one offered entry.
        assertEquals(1, popup.getComponentCount());
    }
}
