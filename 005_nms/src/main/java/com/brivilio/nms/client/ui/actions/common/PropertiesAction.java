/*
 * Offers a Properties action whose enabled state follows the active module and its current
 * selection, and which opens that module's properties view when triggered. The constructor
 * registers the action with AppContext and starts it disabled, so nothing is enabled until the
 * first selectionChanged callback arrives. Triggering it marks the application busy, then runs the
 * active module manager's properties() on a new thread. The flag is cleared after that call
 * returns. Enablement is decided by module type first and then, for some modules, by the type of
 * the selected object.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.quota.SmpAvailability;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.data.npp.NppAvailability;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.CatalogModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.cp.CPPanel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.policy.PolicyPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class PropertiesAction extends AppAbstractAction {
	

	public PropertiesAction(){
		super(Msgi18n.getString("Common.Action.PROPERTIES"), 
 		      Images.getImageIcon("common/properties16.png"));
		
		// Registration lets AppContext call selectionChanged and applicationBusy on this action,
		// which is the only way it becomes enabled.
		AppContext.getInstance().addAppContextListener(this);	
		setEnabled(false);
	}
		
	public void actionPerformed(ActionEvent e) {  
		Thread thread = new Thread(new PropertiesRunnable());
		// Busy is set on the calling thread before the worker starts, so the busy state is in
		// place before properties() can begin.
		AppContext.getInstance().setBusy(true);
		thread.start();
	}
	
	/**
	 * The active module manager is looked up when the thread runs, not when the action was
	 * clicked.
	 */
	private class PropertiesRunnable implements Runnable {
		public void run() {
			LogUtils.info(this.getClass(),"User request to show properties entered.");
			ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
			moduleMgr.properties();
			LogUtils.info(this.getClass(),"Exiting user request to show properties.");
			// Busy is cleared only when properties() returns normally.
			AppContext.getInstance().setBusy(false);	
		}
	}


	/**
	 * Busy changes do not alter this action's enabled state.
	 */
	public void applicationBusy(boolean bBusy) {
		
		
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType appType = moduleMgr.getAppType();
		Object selection = moduleMgr.getSelection();
		
		// In the system tree a non-null selection is cast to CmsObjI and enabled only for the
		// object types listed below; any other type falls to the final else and is disabled.
		if (appType == ModuleType.SYSTEM_TREE) {
			if (selection == null) {
				this.setEnabled(false);
			}
			else {
				CmsObjI cmsObj = (CmsObjI) selection;
				// Groups are enabled except the group root.
				if (CmsObjType.GROUP == cmsObj.getCmsObjType() &&
						((Group)selection).getElementsCmsObjType() != CmsObjType.GROUP_ROOT) {
					this.setEnabled(true);
				}
				else if (CmsObjType.REPORT == cmsObj.getCmsObjType() && 
						((ReportDef)selection).getElementCmsObjType() != CmsObjType.SYSTEM_REPORT_ROOT && ((ReportDef)selection).getElementCmsObjType() != CmsObjType.USER_DEFINED_REPORT_ROOT) {
					this.setEnabled(true);
				}
				else if (CmsObjType.DEVICE == cmsObj.getCmsObjType()) {
					this.setEnabled(true);
				}
				else if (CmsObjType.SG_GROUP == cmsObj.getCmsObjType()) {
					this.setEnabled(true);
				}
				else if (CmsObjType.LTM_COLLECTOR == cmsObj.getCmsObjType() || 
						CmsObjType.STM_COLLECTOR == cmsObj.getCmsObjType() ||
						CmsObjType.COLLECTOR_GROUP == cmsObj.getCmsObjType()) {
					this.setEnabled(true);
				}
				else if (CmsObjType.COLLECTORS_ROOT == cmsObj.getCmsObjType()) {
					try {
						if (SmpAvailability.getInstance().isSmpAvailable()) {
							boolean isVersion2 = (TopologyUtils.getServerLicenseVersion() == KeyVersionEnum.version2.getTypeId().intValue());
							boolean isAllGroupsSmpsSupportSchema2 = false;
							if (isVersion2) {
								MediatorGroup []groups = DataController.getInstance().getTopologyModel().getMediatorsGroups();
								// A null or empty group array leaves isAllGroupsSmpsSupportSchema2
								// false.
								if (groups != null && groups.length > 0 ) {
									isAllGroupsSmpsSupportSchema2 = TopologyUtils.isAllGroupsSmpsSupportSchema2(groups);
								}
							}
						
							if(isVersion2 && isAllGroupsSmpsSupportSchema2) {	
								this.setEnabled(false);
							}
							else {
								this.setEnabled(true);
							}
						}
						else this.setEnabled(false);
					}
					catch(Throwable t) {
						this.setEnabled(false);
					}
				}
				else if (CmsObjType.MEDIATOR  == cmsObj.getCmsObjType() ||
						CmsObjType.MEDIATOR_GROUP == cmsObj.getCmsObjType()) {
					this.setEnabled(true);
				}
				else if (CmsObjType.CS_BI == cmsObj.getCmsObjType() ||
						CmsObjType.CS_DW == cmsObj.getCmsObjType() ||
						CmsObjType.CS_BI_HA_GROUP == cmsObj.getCmsObjType()) {
					this.setEnabled(true);
				}
				else if (CmsObjType.DEVICES_ROOT == cmsObj.getCmsObjType()) {
					this.setEnabled(true);
				}
				else if (CmsObjType.ACCOUNT == cmsObj.getCmsObjType() ||
						CmsObjType.ACCOUNT_ROOT == cmsObj.getCmsObjType()) {
					// Account objects and their root depend only on NPP availability.
					this.setEnabled(NppAvailability.getInstance().isNppAvailable());
				}
				else if (CmsObjType.MEDIATOR == cmsObj.getCmsObjType()) {
					if (((Collector) selection).getGroupId() == -1) {
						this.setEnabled(SmpAvailability.getInstance().isSmpAvailable());
					}
				}
				else if (CmsObjType.DATA_MEDIATION == cmsObj.getCmsObjType()) {
					this.setEnabled(true);
				} 				
				else if (CmsObjType.VDC == cmsObj.getCmsObjType()) {
					this.setEnabled(true);
				}
				else if (CmsObjType.CDC == cmsObj.getCmsObjType() || 
						CmsObjType.DDOS_SECURE == cmsObj.getCmsObjType()) {
					this.setEnabled(true);
				}
				else {
					this.setEnabled(false);
				}
			}		 
		}
		else if (appType == ModuleType.CHARGING_EDITOR) {
			// The charging editor enables the action only for a single selection.
			boolean sel = ((CPPanel) moduleMgr).isSingleSelection();
			setEnabled(sel);
		}
		else if (appType == ModuleType.POLICY_EDITOR) {
			// In the policy editor, a fallback pipe is disabled when its parent is not a fallback,
			// multi-line support is on and full multi-line editing is not. Cast or null-chain
			// failures are swallowed and fall through to the generic check below.
			try
			{
				
				Tube  tube = (Tube)((PolicyPanel) moduleMgr).getSelection();
				Tube parentTube =  ((PolicyPanel) moduleMgr).getSelectedDataNode().getParent().getTube();
				
				if(tube.isFallback() && tube.getCmsObjType() == CmsObjType.PIPE && ((PolicyPanel) moduleMgr).isMultiLineSupport() && 
						!((PolicyPanel) moduleMgr).isFullMultiLineEditingSupport() && !parentTube.isFallback())
				{
					this.setEnabled(false);
					return;
				}
			}
			catch (Exception e){
				// nothing to do
			}
			// An array selection means several items are selected, which disables the action just
			// as no selection does.
			if (moduleMgr.getSelection() == null || moduleMgr.getSelection() instanceof Object[]){
				setEnabled(false);
			}
			else {
				CmsObjI cmsObjI = (CmsObjI)moduleMgr.getSelection();
				if (cmsObjI.getCmsObjType() == CmsObjType.VC_APPLICATION || cmsObjI == null)
					setEnabled(false);
				else
					setEnabled(true);
			}
		}
		else if (appType == ModuleType.CATALOG_TABLE) {
			// Catalog tables require a single selection. User-specific service entries are
			// disabled, and a selection that is not a CatalogEntry is enabled.
			if (((CatalogModuleMgrI) moduleMgr).isSingleSelection()) {
				CmsObjI cmsObjI = (CmsObjI)moduleMgr.getSelection();
				if ((cmsObjI != null) && (cmsObjI instanceof CatalogEntry)) {
					CatalogEntry ce = (CatalogEntry)cmsObjI;
					if(ce.getCatalogType().equals(CatalogType.USER_SPECIFIC_SERVICE)) {
						setEnabled(false);
					} else {
						setEnabled(true);
					}
				} else {
					setEnabled(true);
				}
			} else {
				setEnabled(false);
			}
		}
		else if (appType == ModuleType.SOUTH_PANE) {
			// The south pane uses the same null-or-array rule as the policy editor.
			if (moduleMgr.getSelection() == null || moduleMgr.getSelection() instanceof Object[]){
				setEnabled(false);
			}
			else {
				setEnabled(true);
			}
		}
		else if (appType == ModuleType.ACCOUNT) {
			setEnabled(NppAvailability.getInstance().isNppAvailable());
		}
		else {
			// Every module type not handled above leaves the action enabled.
			this.setEnabled(true);
		}
	}

	public String getTooltip() {
		return Msgi18n.getString("Common.Action.Tooltip.PROPERTIES");
	}
}
