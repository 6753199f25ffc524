/*
 * Expands or collapses the policy tree, either from the selected node or over the whole tree,
 * depending on isAll. The constructor picks a plus or minus icon from isExpand. actionPerformed
 * passes a start node and the direction to the active PolicyModuleMgrI. selectionChanged keeps the
 * action disabled unless editing is allowed and, for the per-node variant, one object is selected
 * in the policy editor.
 */
package com.brivilio.nms.client.ui.actions.policy;

import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.PolicyModuleMgrI;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * Expand/Collapse Policy Model Recursively.
 */
public class ExpandCollapsePolicyAction extends AppAbstractAction {

	private DataController dataController;
	private AppMgrI appMgr;
	private boolean isExpand;
	private boolean isAll;
	
	public ExpandCollapsePolicyAction(Frame frame, AppMgrI appMgr, DataController dataController, String actionLabel, boolean isExpand, boolean isAll) {
		super(actionLabel);
		
        // Required arguments fail fast with a NullPointerException that names the parameter.
        if (frame == null)
        	throw new NullPointerException("frame");
        
        if (appMgr == null)
        	throw new NullPointerException("appMgr");
           	
        if (dataController == null)
        	throw new NullPointerException("dataController");
        
        String iconS = "policy/";
        // For example, isExpand true gives the icon path policy/plus.png, and false gives
        // policy/minus.png.
        if (isExpand)
        	iconS += "plus.png";
        else
        	iconS += "minus.png";
        Icon icon = Images.getImageIcon(iconS);
        putValue(SMALL_ICON, icon);
        
        this.dataController = dataController;
        this.appMgr = appMgr;
        this.isExpand = isExpand;
        this.isAll = isAll;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request to expand/collapse policy");
		ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
		ModuleType applicationType = moduleMgr.getAppType();

		
		// This check guards the cast below; in any other module type the action only logs.
		if (applicationType == ModuleType.POLICY_EDITOR){
			PolicyModuleMgrI policyModuleMgr = (PolicyModuleMgrI) moduleMgr;
			TreeNode fromNode = null;
			// With isAll, the start node stays null and is passed as null; otherwise the currently
			// selected tree node is used.
			if (!isAll)
				fromNode = policyModuleMgr.getSelectedNode();
			
			policyModuleMgr.expandCollapsePolicy(fromNode, isExpand);
		}
		LogUtils.info(getClass(), "Exiting user request to to expand/collapse policy");
	}
	
	//----------------------------------------------------------------------------------------------------------	
	@Override
	public String getTooltip() {		
		return null;
	}//End of Method  ------------------------------------------------------------------------------------

	@Override
	public void applicationBusy(boolean bBusy) {		
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) 
	{
	    if (!appMgr.isUserEditingAllowed()){
	    	setEnabled(false);
	    	return;
	    }
	    
		ModuleType applicationType = moduleMgr.getAppType();
		moduleMgr.getSelection();
		
		// The whole-tree variant needs no selection and is enabled in any module type once editing
		// is allowed; the per-node variant needs exactly one selected object in the policy editor.
		if (isAll)
			setEnabled(true);
		else if (applicationType == ModuleType.POLICY_EDITOR)
		{
			if (moduleMgr.getSelection() == null)
				setEnabled(false);
			else if (moduleMgr.getSelection() instanceof Object[])
				setEnabled(false);
			else 
				setEnabled(true);
		}
		else
			setEnabled(false);
	}

}
