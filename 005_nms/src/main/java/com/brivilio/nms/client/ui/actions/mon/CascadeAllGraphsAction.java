/*
 * Cascades the internal graph frames of a monitoring desktop. With shiftToTab set, actionPerformed
 * first selects the work pane named moduleName, and getMonMgr finds the MonViewMgr through that
 * module's manager. Otherwise getMonMgr takes it from the current MonContext selection, which must
 * be a ReportPanel whose view wrapper is a MoInternalFrameObj. selectionChanged disables the
 * action while that frame's MonViewMgr is in full-screen mode.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonPane;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewMgr;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Cascade all graphs within MDI (button)
 */
public class CascadeAllGraphsAction extends AppAbstractAction 
{

    static ImageIcon CASCADE_ICON = Images.getImageIcon("mon/cascade.png");
    private static String CASCADE_NAME = Msgi18n.getString("Monitoring.Action.CASCADE");
    
    /**
     * Must be non-null when shiftToTab is true, because getMonMgr then calls equals on it.
     */
    private String moduleName = null;
    private boolean shiftToTab = false;
    
    /** constructor */
    public CascadeAllGraphsAction(boolean shiftToTab, boolean isTabSelectionNeeded, String moduleName) {
        super(CASCADE_NAME, CASCADE_ICON, true);
        setEnabled(true); // need to check for enabled problem later...
        this.shiftToTab = shiftToTab;
        this.moduleName = moduleName;
    }


    public String getTooltip() {
        return CASCADE_NAME;
    }
    
    
    /**
     * Reads MonContext instead of the moduleMgr argument. Enabled state changes only for a
     * ReportPanel with a frame view on the short-term, long-term or mobile tab; everything else
     * leaves it as it was.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
    	Object selection = MonContext.getInstance().getCurrentSelection();	    
	    ModuleType appType = MonContext.getInstance().getCurrentTab();
		    	
	    if (((ModuleType.SHORT_TERM == appType) ||
 	         (ModuleType.LONG_TERM == appType)  ||
 	         (ModuleType.MOBILE_MON == appType) )  &&
	        selection != null &&
	        selection instanceof ReportPanel) {
		    	
		    	ReportPanel reportPanel = (ReportPanel)selection;
			    	
		    	if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj)
			    	{
			    		MoInternalFrameObj monFrame= (MoInternalFrameObj)reportPanel.getCurrentViewWrapper();
			    		MonViewMgr monMgr= monFrame.getMonViewMgr();
			    		if (monMgr.isFullScreenMode()) 
			    			setEnabled(false);
			    		else
			    			setEnabled(true);	
			    	}
	    }

    }
    
    
    public void applicationBusy(boolean bBusy) {
    }



	public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request for monitoring cascade action");
        //if this action is performed from the tabbed page of applications need to shift
		// the focus to the correct tab.
        if (shiftToTab) {
		   // Selecting the pane happens before the cascade, so the desktop being cascaded is the
		   // one shown.
		   Controller.getInstance().selectWorkPane(moduleName);
        }
		// getMonMgr can return null, for example when the selection is no frame view; nothing is
		// cascaded then.
		MonViewMgr monMgr = getMonMgr(); 
		if (monMgr != null) {
			monMgr.getMonDesktop().cascadeAll();
		}
		LogUtils.info(getClass(), "Exiting user request for monitoring cascade action");

	}
	
    
	/**
	 * Gets the correct MonviewMgr
	 */
	private MonViewMgr getMonMgr() {
		
		// The real-time label maps to SHORT_TERM and the mobile label to MOBILE_MON; any other
		// name falls to LONG_TERM.
		if (shiftToTab) {

			ModuleMgrI moduleMgr = null;
			if (moduleName.equals(AppConsts.APP_MON_REAL_TIME_LBL)) {
				moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.SHORT_TERM);
			} else if (moduleName.equals(AppConsts.APP_MON_MOBILE_LBL)) {
				moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.MOBILE_MON);
			} else {
				moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.LONG_TERM);
			}
			
	        // A module manager that is not a MonPane gives null, and actionPerformed then does
	        // nothing.
	        if (moduleMgr instanceof MonPane) {
				return ((MonPane)moduleMgr).getMonViewMgr();
				
			} else {
				return null;
			}
			
        } else {	
			// The same tab and selection conditions that selectionChanged uses to decide
			// enablement.
			Object selection = MonContext.getInstance().getCurrentSelection();	    
		    ModuleType appType = MonContext.getInstance().getCurrentTab();
		    if (((ModuleType.SHORT_TERM == appType) ||
		         (ModuleType.LONG_TERM == appType)  ||
		         (ModuleType.MOBILE_MON == appType) )  &&
		        selection != null &&
		        selection instanceof ReportPanel) {
		    	
		    	ReportPanel reportPanel = (ReportPanel)selection;
		    	
		    	if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj)
		    	{
		    		MoInternalFrameObj monFrame= (MoInternalFrameObj)reportPanel.getCurrentViewWrapper();
		    		return monFrame.getMonViewMgr();
		    	} 
		    } 
		    return null;
        }
	}    

}
