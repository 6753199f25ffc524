/*
 * Decides when the Cut command is available and runs it for the active module. canEnable is
 * recomputed on each selection change from the active manager's type and selection.
 * actionPerformed exports through the shared AppTransferHandler in MOVE mode. Only the two policy
 * editors start enabled. The charging editor is enabled solely by its own check. The catalog
 * branch can only clear the result, so cut stays off in catalog tables.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppTransferHandler;
import com.brivilio.nms.client.ui.app.CatalogModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.cp.CPPanel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;
import java.util.TreeSet;

import javax.swing.TransferHandler;

public class CutAction extends AppAbstractAction { 

	/**
	 * Module types where cut starts out allowed: only POLICY_EDITOR and SEC_POLICY_EDITOR.
	 * canEnable seeds its result from this set.
	 */
	private TreeSet cutEnabledModuleTypesSet;
	
	/**
	 * Constructor.
	 */
	public CutAction(DataController dataController) {
		super(Msgi18n.getString("Common.Action.CUT"),//$NON-NLS-1$
				Images.getImageIcon("common/cut16.png"));//$NON-NLS-1$

		// The action stays disabled until the first selectionChanged call.
		setEnabled(false);
		
		cutEnabledModuleTypesSet = new TreeSet();
		cutEnabledModuleTypesSet.add(ModuleType.POLICY_EDITOR);
		cutEnabledModuleTypesSet.add(ModuleType.SEC_POLICY_EDITOR);
	}
	
	/**
	 * Executed when action is performed
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to do cut entered."); 
		
		ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
 
		// MOVE asks the transfer handler for a cut, where COPY would leave the source in place.
		AppTransferHandler.getInstance().exportToClipboard(moduleMgr, TransferHandler.MOVE);

		LogUtils.info(getClass(), "Exiting user request to do cut."); 	
	}

	/**
	 * Notification about current selection changed
	 * 
	 * @param moduleMgr
	 *            the module manager whose selection changed
	 */
	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
	     // The argument is ignored. canEnable reads both the type and the selection from the
	     // globally active manager.
	     setEnabled(canEnable());	
	}

	/**
	 * Notification about application status changed
	 * 
	 * @param bBusy
	 *            the application busy status true in case application is busy
	 */
	@Override
	public void applicationBusy(boolean bBusy) {
		// Nothing to do
	}

	/**
	 * Get the action tooltip text
	 */
	@Override
	public String getTooltip() {
		return Msgi18n.getString("Common.Action.Tooltip.CUT"); //$NON-NLS-1$
	}	
	
	/**
	 * Determines if can be enabled
	 */
	private boolean canEnable() {		
		boolean canEnable = false;
	
		ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();	
		ModuleType moduleType = moduleMgr.getAppType();
	
		canEnable = cutEnabledModuleTypesSet.contains(moduleType);
		
		if (ModuleType.POLICY_EDITOR == moduleType) {	
			// An array selection is refused. A null selection is refused after the cast below.
			if (moduleMgr.getSelection() instanceof Object[]) {
				canEnable = false;
			} else {
				Tube tube = (Tube) moduleMgr.getSelection();
				if (tube == null) {
					canEnable = false;
				} else {
					// These are the same blocked tube types as in the copy policy branch, but cut
					// has no line-count limit.
					if (tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_VC || tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_PIPE
							 || tube.getCmsObjType() == CmsObjType.VC_APPLICATION) {
						return false;
					}
					canEnable = !tube.isFallback();
				}
			}
		} else 	if (ModuleType.SEC_POLICY_EDITOR == moduleType) {	
			if (moduleMgr.getSelection() instanceof Object[]) {
				canEnable = false;
			} else {
				Tube tube = (Tube) moduleMgr.getSelection();
				if (tube == null) {
					canEnable = false; 
				} else {
					// Only VC application tubes are blocked here. A service-plan VC can be cut in
					// the security editor.
					if (tube.getCmsObjType() == CmsObjType.VC_APPLICATION) {
						return false;
					}
					canEnable = !tube.isFallback();
				}
			}
		} else 	if (ModuleType.CHARGING_EDITOR == moduleType) {	
			// Cut is allowed for a non-null, single-selection, non-fallback CPRule. The cast
			// assumes a CPPanel manager.
			if ((moduleMgr.getSelection() != null) && (((CPPanel)moduleMgr).isSingleSelection())) { 
				CPRule r = (CPRule) moduleMgr.getSelection();
				canEnable = !r.isFallback();
			} else { 
				canEnable = false;
			}
		} else if (ModuleType.CATALOG_TABLE == moduleType) {
			// CATALOG_TABLE is not in the set, so the result is already false. These checks cannot
			// turn it on.
			CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI)moduleMgr;
			CatalogType catalogType = catalogModuleMgrI.getSelectedCatalogType();
			if (CatalogType.SERVICE == catalogType) {
				canEnable = false;
			}
			if (CatalogType.MOBILE == catalogType) {
				canEnable = false;
			}	
		}
	
		return canEnable;
	}

}
