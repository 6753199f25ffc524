/*
 * Checks that resizing MonDesktopPane moves its minimized frame icons by the height change exactly
 * once.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import javax.swing.JInternalFrame;

import org.junit.Test;

public class MonDesktopPaneTest {

    @Test
    public void setSizeShiftsIconsByTheHeightChangeOnce() {
        MonDesktopPane pane = new MonDesktopPane(mock(MonViewMgr.class));
        pane.setBounds(0, 0, 400, 300);
        JInternalFrame.JDesktopIcon icon = new JInternalFrame().getDesktopIcon();
        icon.setBounds(0, 270, 100, 30);
        pane.add(icon);

        pane.setSize(400, 350);

        // The height grows from 300 to 350, so the icon at y 270 moves by 50 to 320; applying the
        // shift twice would give 370.
        assertEquals(320, icon.getY());
    }
}
