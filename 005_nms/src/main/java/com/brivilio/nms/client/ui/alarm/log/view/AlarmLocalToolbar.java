/*
 * Local toolbar of the alarms log pane, filled with five alarm actions right after the
 * SouthWorkPaneToolbar setup.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import com.brivilio.nms.client.ui.actions.alarms.AckSelectedAction;
import com.brivilio.nms.client.ui.actions.alarms.ClearSelectedAction;
import com.brivilio.nms.client.ui.actions.alarms.FilterAlarmAction;
import com.brivilio.nms.client.ui.actions.alarms.FindAlarmAction;
import com.brivilio.nms.client.ui.actions.alarms.SortAlarmToolbarAction;
import com.brivilio.nms.client.ui.frm.SouthWorkPaneToolbar;

/**
 * The <code>AlarmLocalToolbar</code> class is the local toolbar 
 * of the alarms log pane.
 */
public class AlarmLocalToolbar extends SouthWorkPaneToolbar {       
    
    public AlarmLocalToolbar() {
	super();
	addApplicButtons();
	
    }
    
    /**
     * Buttons appear in the order they are added: acknowledge, clear, find, sort, filter; each
     * call creates new action instances for this toolbar.
     */
    protected void addApplicButtons() { 
	addAction(new AckSelectedAction());
	addAction(new ClearSelectedAction());
	addAction(new FindAlarmAction());
	addAction(new SortAlarmToolbarAction());
	addAction(new FilterAlarmAction());	
    }    
}
