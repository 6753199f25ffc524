package com.brivilio.nms.client.ui.frm;

import javax.swing.Action;
import javax.swing.JToolBar;

/**
 * SouthWorkPaneToolbar - base of the small toolbar a pane of the south (alarms) area shows at the
 * right of the tab strip; subclasses add their buttons with addAction.
 */
public class SouthWorkPaneToolbar extends JToolBar {

    public SouthWorkPaneToolbar() {
        setFloatable(false);
        setRollover(true);
        // Without a border the toolbar sits in the tab strip without a frame of its own.
        setBorderPainted(false);
    }

    protected void addAction(Action action) {
        add(new AppToolbarButton(action));
    }
}
