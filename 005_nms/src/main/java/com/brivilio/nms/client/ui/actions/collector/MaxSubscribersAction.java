/*
 * Menu action that opens the dialog for setting the subscriber capacity of mediator groups, and
 * keeps itself enabled only when that edit makes sense. The constructor reads the standalone flag
 * first and then computes the initial enabled state. Later, selectionChanged reapplies the
 * standalone, license and selection checks and leaves the final permission checks to
 * setEditableState. The bStandalone field is set once, at construction, and both checks read it,
 * so setupStandaloneState must run before setEditableState.
 */
package com.brivilio.nms.client.ui.actions.collector;

import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.client.data.catalogs.content.quota.SmpAvailability;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.topology.panel.MediatorGroupsSubscribersCapacityDlg;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.event.ActionEvent;

public class MaxSubscribersAction extends AppAbstractAction {

	/**
	 * Set only by setupStandaloneState. When true, the action stays disabled whatever the
	 * selection or permissions.
	 */
	private boolean bStandalone = false;

	
	public MaxSubscribersAction(){
		super(Msgi18n.getString("SMPGroup.Action.SMP_GROUPS_SUBSCRIBERS_CAPACITY"));
		setupStandaloneState();
		setEditableState();
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		
        LogUtils.info(getClass(), "Entered user request to define SMP subscribers capacity");

        // Any Throwable while building or showing the dialog is logged and shown to the user as a
        // warning that carries the exception message, so no failure escapes this method.
        try {
            MediatorGroupsSubscribersCapacityDlg collectorsPropsDlg = new MediatorGroupsSubscribersCapacityDlg(Controller.getInstance().getFrame());
            AppUtils.centerDialog(collectorsPropsDlg);
            collectorsPropsDlg.setVisible(true);
            
        }
        catch (Throwable t) {
            LogUtils.error(getClass(), "failed to open smp capacity dialog", t);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    Msgi18n.getString("SMPGroupsSubscribersCapacityDialog.FAILS_TO_OPEN_DIALOG"), t.getMessage());
        }

        LogUtils.info(getClass(), "Exiting user request to define SMP subscribers capacity");

	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		
		if (bStandalone){
			this.setEnabled(false);
			return;
		}
		
		//don't enable if license version is version2 and all groups are supporting schema2
        try{
        	// Version 2 alone does not disable the action: every mediator group must also support
        	// schema 2. A null or empty group array leaves the flag false, so the action stays
        	// eligible. A failure in any of these lookups disables the action and skips the
        	// selection checks.
        	boolean isVersion2 = TopologyUtils.getServerLicenseVersion()==KeyVersionEnum.version2.getTypeId().intValue();
	        boolean isAllGroupsSmpsSupportSchema2 = false;
	        if (isVersion2){
	        	MediatorGroup[] groups = DataController.getInstance().getTopologyModel().getMediatorsGroups();
	        	if (groups!=null && groups.length>0){
	        		isAllGroupsSmpsSupportSchema2 = TopologyUtils.isAllGroupsSmpsSupportSchema2(groups);
	        	}
	        }
	        if (isVersion2 && isAllGroupsSmpsSupportSchema2){
	        	this.setEnabled(false);
	        	return;
	        }
        }catch(Throwable t){
        	this.setEnabled(false);
        	return;
        }
		

		// Only a SysTreesPanel module changes the state here; for other modules the previous
		// enabled state is kept. The selection must be the collectors root, a mediator or a
		// mediator group. Any other selection, or none, disables the action.
		if (moduleMgr instanceof SysTreesPanel) {
			Object selection = moduleMgr.getSelection();
			if (selection == null) {
				setEnabled(false);
			} else if (selection!=null && 
					  ((CmsObjI) selection).getCmsObjType() != CmsObjType.COLLECTORS_ROOT &&
					  ((CmsObjI) selection).getCmsObjType() != CmsObjType.MEDIATOR &&
					  ((CmsObjI) selection).getCmsObjType() != CmsObjType.MEDIATOR_GROUP
					  ) {
				setEnabled(false);
			} else {
				// An eligible selection still needs editing rights, SMP availability and
				// non-standalone mode.
				setEditableState();
			}
		}
	}

	@Override
	public String getTooltip() {
		return null;
	}

	@Override
	public void applicationBusy(boolean bBusy) {
		// do nothing
	}

	/**
	 * Checks run in this order: user editing rights, SMP availability, standalone mode. The first
	 * check that fails disables the action, and the action is enabled only when all three pass.
	 */
	private void setEditableState(){
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		if (bCanEdit == false) {
			setEnabled(false);
			return;
		}
		
		// SMP must be available
		if (!SmpAvailability.getInstance().isSmpAvailable()) {
			setEnabled(false);
			return;
		}
		
		if (bStandalone){
			setEnabled(false);
			return;
		}
		
		setEnabled(true);
	}

	
	private void setupStandaloneState() {
		try {
			ParameterDTO standAloneParam = ParameterHelper.getInstance()
					.isStandaloneForGui();

			// Standalone only when the parameter exists and its integer value is exactly 1. A
			// missing parameter or any other value leaves the flag false, and a
			// ConfigurationException also forces it false.
			if (standAloneParam != null
					&& standAloneParam.getIntVal().equals(1))
				bStandalone = true;

		} catch (ConfigurationException e) {
			bStandalone = false;
		}
		
	}
	
}
