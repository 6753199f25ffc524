/*
 * Opens the properties view of the report in the selected monitoring panel. selectionChanged
 * enables the action once a ReportPanel is selected in a short-term, long-term, mobile or
 * favorite-view tab, and disables it only on an empty selection. actionPerformed re-reads the tab
 * and selection from MonContext and asks OpenGraphFlowMgr to open the properties. It then sets the
 * same panel back as that tab's selection.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PropertiesMonAction extends AppAbstractAction
{
    static ImageIcon PROPERTIES_ICON = Images.getImageIcon("common/properties16.png");
    static String PROPERTIES_NAME = Msgi18n.getString("Monitoring.Action.PROPERTIES");

	public PropertiesMonAction()
	{
		super(PROPERTIES_NAME, PROPERTIES_ICON, true);
		setEnabled(false);  //default has no valid action.
	}

    /**
     * This method is called when this action is performed. and is the core
     * functionality of the object.
     *
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
    	LogUtils.info(getClass(), "Entered user request for monitoring properties display");
    	ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    	// Accepts the same four tab types as selectionChanged; for other tabs or a selection that
    	// is not a ReportPanel it only logs.
    	if ( (monTabType == ModuleType.SHORT_TERM) ||
    				(monTabType == ModuleType.LONG_TERM) ||
    				(monTabType == ModuleType.MOBILE_MON) ||
                    (monTabType == ModuleType.MOBILE_MON) ||
                    (monTabType == ModuleType.FAVORITE_VIEW)) {

	    	Object selection = MonContext.getInstance().getCurrentSelection();
	    	if (selection instanceof ReportPanel) {
	    		ReportPanel reportPanel = (ReportPanel)selection;	    		
	    		OpenGraphFlowMgr.getInstance().openGraphProperties(reportPanel);
                // Runs after the properties call returns, putting this report back as the tab's
                // current selection.
                MonContext.getInstance().setSelection(monTabType, reportPanel);
	    	}
    	}
    	LogUtils.info(getClass(), "Exiting user request for monitoring properties display");
    }

    /**
     * Disables the action when nothing is selected and enables it when a report
     * panel is selected in a monitoring tab.
     *
     * @param moduleMgr
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
    	ModuleType tabType = moduleMgr.getAppType();  	
    	Object selection = moduleMgr.getSelection();
        // An empty selection disables the action whatever the tab.
        if (selection == null) {
        	setEnabled(false);        	
        } else if (tabType == ModuleType.SHORT_TERM || 
        		   tabType == ModuleType.LONG_TERM ||
                   tabType == ModuleType.MOBILE_MON || 
                   tabType == ModuleType.FAVORITE_VIEW) {
        	if (! (selection instanceof ReportPanel))
        		return;
		    setEnabled (true);
        }
    }

    /**
     * The tooltip text is the same localized string as the action name.
     */
    public String getTooltip() {
        return PROPERTIES_NAME;
    }

    public void applicationBusy(boolean bBusy){}

	
}
