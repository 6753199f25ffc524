/*
 * Adds a copy of the selected graph's definition, with legends turned off, to the current user's
 * favorite views. selectionChanged enables the action for a graph that is not busy on the
 * short-term, long-term or mobile monitoring tabs. actionPerformed checks the tab and selection
 * again in MonContext, clones the GraphDef and wraps it with the user id in an FVElem for
 * FVDataController. The boolean it gets back picks a success or a warning message, and afterwards
 * the same panel is set as the tab's selection again.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.data.favorite.FVElem;
import com.brivilio.nms.client.model.favorite.FVDataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action that adds a graph obj to the favorite views directory; exists both on long-term
 * monitoring tab and short-term monitoring tab. Adds the
 * graph definition of the selected graph to the favorite views.
 */
public class AddToFvAction extends AppAbstractAction {

    static ImageIcon ADD_TO_FV_ICON =  Images.getImageIcon("mon/addToFV16.png");
    private static String ADD_TO_FV_NAME = Msgi18n.getString("Monitoring.Action.ADD_TO_FAVORITE_VIEW");

    /** constructor */
    public AddToFvAction() {
        super(ADD_TO_FV_NAME, ADD_TO_FV_ICON, true);
        setEnabled(true); // need to check for enabled problem later...
    }

    public void actionPerformed(ActionEvent e) {
    	ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    	// FAVORITE_VIEW is not among the accepted tabs here, unlike the add-to-reports action.
    	if ((monTabType == ModuleType.SHORT_TERM) ||
	            (monTabType == ModuleType.LONG_TERM) ||
    		    (monTabType == ModuleType.MOBILE_MON)) {
    		Object selection = MonContext.getInstance().getCurrentSelection();
    		if (selection instanceof ReportPanel) {
    			ReportPanel reportPanel = (ReportPanel) selection;
    			GraphObj graphObj = (GraphObj) reportPanel.getReportObj();

    			LogUtils.info(getClass(), "asking to add this graph to Favorite View: " + graphObj.getGraphIndexStr());
    			
    			GraphDef graphDef = null;
    			try {
    				// need to clone, because we sometimes change the graph def, and we don't
    				// want it to be changed in the actual graph !
    				graphDef = (GraphDef) graphObj.getGraphDef().clone(); 
                    // Legends are switched off only on the copy; the displayed graph keeps its own
                    // setting.
                    graphDef.getDisplayDef().setShowLegends(false);
    			}
    			catch (CloneNotSupportedException ce) {
    				LogUtils.error(getClass(), "cannot add to favorite view, because " + ce, ce);
    			}
    			// Null only when clone threw; the method returns without a message and without
    			// selecting the panel again.
    			if (graphDef==null) 
    				return;
    			
    	        // Stays 0 when no principal is logged in, so the element is then stored under user
    	        // id 0.
    	        int userId                          = 0;
    	        AppPrincipal principal = Controller.getInstance().getUserPrincipal();
    	        if (principal!=null) {
    				userId = principal.getUserId();
    	        }
    			
    			// The boolean result alone decides whether the info or the warning message is
    			// shown.
    			boolean isAdded = FVDataController.getInstance().addToFV(new FVElem(userId, graphDef));
    			
				if (isAdded) {
					String message = AppMsgs.MON_001_FAVORITE_VIEW_ADD_SUCCESS;
					MonContext.getInstance().getCurrentSelection();	
					AppUtils.showInfoMessage(Controller.getInstance().getFrame(), message);
				} else {
					String message = AppMsgs.MON_002_FAVORITE_VIEW_ADD_FAILURE;
					MonContext.getInstance().getCurrentSelection();	
	       			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), message);
				}
				// Runs after success and failure alike.
				MonContext.getInstance().setSelection(monTabType, reportPanel);
    		}
    	}
    }
    
    
    
    
    /**
     * The checks run in order: null selection, tab type, busy graph. Unlike the add-to-reports
     * action there is no editing-rights check, and a non-null selection that is not a ReportPanel
     * leaves the enabled state unchanged.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        Object selection = moduleMgr.getSelection();
        ModuleType tabType = moduleMgr.getAppType();

        if (selection == null) {
            setEnabled(false);
            return;
        }

        if (!((tabType == ModuleType.SHORT_TERM) ||
                  (tabType == ModuleType.LONG_TERM) ||
              (tabType == ModuleType.MOBILE_MON)  )) {

            setEnabled(false);
                return;
            }  
      
	    if (selection instanceof ReportPanel) {
		    ReportPanel reportPanel = (ReportPanel)selection;
		    GraphObj graphObj = (GraphObj)reportPanel.getReportObj();

		    if (graphObj.isGraphBusy())
			    setEnabled(false);
		    else
			    setEnabled(true);
	    }
    }


    public String getTooltip() {
        return ADD_TO_FV_NAME;
    }


    public void applicationBusy(boolean bBusy) {
    }
}
