/*
 * Restores a maximized graph window in the short-term, long-term or mobile monitoring tab to its
 * previous size. selectionChanged enables the action only when the selected ReportPanel sits in a
 * MoInternalFrameObj that is maximized and whose view manager is not in full-screen mode.
 * actionPerformed re-reads the tab and selection from MonContext and un-maximizes that internal
 * frame if it is still maximized. It then re-selects the panel so the tab's selection stays on it.
 * Favorite-view tabs are not handled by either method.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ResizeGraphAction extends AppAbstractAction
{
    static ImageIcon RESIZE_ICON = Images.getImageIcon("favorite/defaultView16.png");
    private static String RESIZE_NAME = Msgi18n.getString("Monitoring.Action.PREVIOUS_SIZE");

	public ResizeGraphAction()
	{
		super(RESIZE_NAME, RESIZE_ICON, true);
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
    	LogUtils.info(getClass(), "Entered user request for graph resize");
    	ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    	if ( (monTabType == ModuleType.SHORT_TERM) ||
    				(monTabType == ModuleType.LONG_TERM) ||
    				(monTabType == ModuleType.MOBILE_MON)) {
	    	Object selection = MonContext.getInstance().getCurrentSelection();
	    	if (selection instanceof ReportPanel) {
	    		ReportPanel reportPanel = (ReportPanel)selection;	    		
	    		// Panels whose view wrapper is not an internal frame are only re-selected, with no
	    		// size change.
	    		if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj){
	    			MoInternalFrameObj internalFrame = (MoInternalFrameObj)reportPanel.getCurrentViewWrapper();
	    			// Any exception from checking or changing the maximized state is ignored,
	    			// leaving the frame as it was, and the panel is still re-selected below.
	    			try{
			    		if (internalFrame.isMaximum())
			    			internalFrame.setMaximum(false);
	    			}catch(Exception ex){}
	    		} 
	    		// Runs whether or not the frame was resized, keeping the tab's selection on this
	    		// panel.
	    		MonContext.getInstance().setSelection(monTabType, reportPanel);
	    	}
    	}
    	LogUtils.info(getClass(), "Exiting user request for graph resize");
    }

    /**
     * Enables the action only when the selected report panel is shown in a maximized
     * internal frame that is not in full screen mode.
     *
     * @param moduleMgr
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
    	ModuleType tabType = moduleMgr.getAppType();  	
    	Object selection = moduleMgr.getSelection();  	
        // An empty selection disables the action in every tab.
        if (selection == null) {
        	setEnabled(false);
        	return;
        }	        
        // Only the three handled tab types are examined; in other tabs, or for a selection that is
        // not a ReportPanel, the enabled state is left unchanged.
        if (tabType == ModuleType.SHORT_TERM || 
        		tabType == ModuleType.MOBILE_MON ||
        		tabType == ModuleType.LONG_TERM) {
        	if ( ! (selection instanceof ReportPanel) )
        		return;
        	ReportPanel reportPanel = (ReportPanel)selection;
    		// A wrapper that is not an internal frame also leaves the enabled state as it was.
    		if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj){
    			MoInternalFrameObj internalFrame = (MoInternalFrameObj)reportPanel.getCurrentViewWrapper();
    			 if (internalFrame.isMaximum()){
    				 // A frame that is maximized and in full-screen mode gives disabled; one that
    				 // is maximized and windowed gives enabled.
    				 if (internalFrame.getMonViewMgr().isFullScreenMode())
    					 setEnabled (false);
    				 else
    					 setEnabled (true);
    			 }
    			 else
    				 setEnabled (false);
    		} 
        } 	
    }

    /**
     * The tooltip reuses the action name.
     */
    public String getTooltip() {
        return RESIZE_NAME;
    }

    public void applicationBusy(boolean bBusy){}

	
}
