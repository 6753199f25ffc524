/*
 * Moves the selected graph backward through its data by calling goBackward on its GraphObj, then
 * sets the same panel as the tab's selection again. The action starts disabled, and only
 * selectionChanged can enable it. It is enabled on the four monitoring tabs when the selected
 * graph is neither in update mode nor busy.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/** 
 * Backward (data travel) for monitoring tab
 */
public class BackwardMonAction extends AppAbstractAction {

    boolean isStopAction = true;
    static ImageIcon BACKWARD_ICON = Images.getImageIcon("common/backward16.png");
    static String BACKWARD_NAME = Msgi18n.getString("Monitoring.Action.BACKWARD");


    public BackwardMonAction() {
        super(BACKWARD_NAME, BACKWARD_ICON, true);
        // Stays disabled until selectionChanged sees a suitable graph.
        setEnabled(false); // enabled only on the selection action that comes from the graph...
    }

    
	public void actionPerformed(ActionEvent e) {
		ModuleType monTabType = MonContext.getInstance().getCurrentTab();
		
		if ((monTabType == ModuleType.SHORT_TERM) ||
		    (monTabType == ModuleType.LONG_TERM) ||
	        (monTabType == ModuleType.MOBILE_MON) ||
		    (monTabType == ModuleType.FAVORITE_VIEW)) {
			Object selection = MonContext.getInstance().getCurrentSelection();
			if (selection instanceof ReportPanel) {
				ReportPanel reportPanel = (ReportPanel) selection;
				GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
				
				graphObj.goBackward();
				MonContext.getInstance().setSelection(monTabType, reportPanel);
				
			}
		}
	}

	
	
	
	/**
	 * A null selection disables the action. On any other tab the method returns and the previous
	 * enabled state remains. A ReportPanel is checked for update mode first, then for busy; any
	 * other selection object leaves the state unchanged.
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType tabType = moduleMgr.getAppType();
		Object selection = moduleMgr.getSelection();
		
		if (selection == null)
			setEnabled(false);
		else if (!((tabType == ModuleType.SHORT_TERM) ||
					   (tabType == ModuleType.LONG_TERM) ||
			           (tabType == ModuleType.MOBILE_MON) ||
					   (tabType == ModuleType.FAVORITE_VIEW))) 
				return;
		else if (selection instanceof ReportPanel) {
			ReportPanel reportPanel = (ReportPanel)selection;
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
			
			if (graphObj.isInUpdateMode()) {
				setEnabled(false);
				return;
			}
			
			if (graphObj.isGraphBusy()) {
				setEnabled(false);
				return;
			} else { 
				setEnabled(true);
				return;
			}
		}
	}
	
    
    public String getTooltip() {
        // The tooltip uses its own message key, separate from the label.
        return Msgi18n.getString("Monitoring.Action.Tooltip.BACKWARD");
    }

    
    public void applicationBusy(boolean bBusy) {
    }

    
}
