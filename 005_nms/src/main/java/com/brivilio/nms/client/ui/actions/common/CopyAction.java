/*
 * Decides when the Copy command is available and runs it for the active module. Each selection
 * change recomputes the enabled state in canEnable. canEnable starts from the module type's
 * membership in copyEnabledModuleTypesSet and then applies per-type checks on the selected catalog
 * entry, tube, charging rule or report. actionPerformed passes the active module manager to the
 * shared AppTransferHandler in COPY mode.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.PolicyModel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppTransferHandler;
import com.brivilio.nms.client.ui.app.CatalogModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.cp.CPPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.event.ActionEvent;
import java.util.TreeSet;

import javax.swing.TransferHandler;

public class CopyAction extends AppAbstractAction {

	/**
	 * Module types where copy starts out allowed. canEnable seeds its result from this set, so
	 * types outside it, such as CHARGING_EDITOR or SYSTEM_TREE, start disabled and only their own
	 * branch can turn copy on. The raw TreeSet relies on the natural ordering of ModuleType.
	 */
	private TreeSet copyEnabledModuleTypesSet = new TreeSet();
	
	/**
	 * Constructor.
	 */
	public CopyAction() {
		super(Msgi18n.getString("Common.Action.COPY"), //$NON-NLS-1$
				Images.getImageIcon("common/copy16.png")); //$NON-NLS-1$
		
		copyEnabledModuleTypesSet.add(ModuleType.CATALOG_TABLE);
		copyEnabledModuleTypesSet.add(ModuleType.POLICY_EDITOR);
		copyEnabledModuleTypesSet.add(ModuleType.SEC_POLICY_EDITOR);
		copyEnabledModuleTypesSet.add(ModuleType.ALARM_DEFS);
		copyEnabledModuleTypesSet.add(ModuleType.REPORTS);
		copyEnabledModuleTypesSet.add(ModuleType.EVENT_TYPE);
		
		// The action stays disabled until the first selectionChanged call computes its real state.
		setEnabled(false);
	}

	/**
	 * Executed when action is performed
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to do copy entered."); 
		
		ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
 
		// Export is delegated to the shared transfer handler with the active manager as its
		// source. Passing COPY rather than MOVE is what separates this from CutAction.
		AppTransferHandler.getInstance().exportToClipboard(moduleMgr, TransferHandler.COPY);

		LogUtils.info(getClass(), "Exiting user request to do copy."); 		
	}

	/**
	 * Notification about current selection changed
	 * 
	 * @param moduleMgr
	 *            the module manager whose selection changed
	 */
	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		// The state is recomputed on every selection change. canEnable takes the module type from
		// the globally active manager but the selection from the manager passed in.
		setEnabled(canEnable(moduleMgr));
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
		return Msgi18n.getString("Common.Action.Tooltip.COPY"); //$NON-NLS-1$
	}

	/**
	 * Determines if can be enabled
	 * 
	 * @param moduleMgr
	 *            moduleMgr of application
	 * @return boolean true if can be enabled else false
	 */
	private boolean canEnable(ModuleMgrI moduleMgr) {
		boolean canEnable = false;
		// The type comes from the active manager, while obj below comes from the argument, so the
		// two can describe different managers.
		ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();
		canEnable = copyEnabledModuleTypesSet.contains(moduleType);
		Object obj = moduleMgr.getSelection();
		
		if (moduleMgr == null){
			return false;
		}
		// Catalog tables and alarm definitions allow copy only for a single selected entry that is
		// not READ_ONLY and whose catalog type is neither SERVICE nor MOBILE. A multi-selection
		// disables copy. Both casts assume a CatalogModuleMgrI and a CatalogEntry selection.
		if (ModuleType.CATALOG_TABLE == moduleType || ModuleType.ALARM_DEFS==moduleType) {
			
			if (((CatalogModuleMgrI)moduleMgr).isSingleSelection()) {
				// selection is null
				if (obj == null) {
					canEnable = false;
				} else if(AccessRights.READ_ONLY == ((CatalogEntry)obj).getAccessRights()) {
					canEnable = false;
				} else {			
					CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI)moduleMgr;
					CatalogType catalogType = catalogModuleMgrI.getSelectedCatalogType();
					if (CatalogType.SERVICE == catalogType) {
						canEnable = false;
					}
					if (CatalogType.MOBILE == catalogType) {
						canEnable = false;
					}	
				}
			} else {
				canEnable = false;
			}
		}else if (ModuleType.POLICY_EDITOR == moduleType) {
			// A null or array selection is refused. Any other selection is cast to Tube.
			if (moduleMgr.getSelection() != null && !(moduleMgr.getSelection() instanceof Object[])) {
				Tube tube = (Tube) moduleMgr.getSelection();
				if (tube == null) {
					canEnable = false;
				} else {
					// Service-plan VC, service-plan pipe and VC application tubes are refused
					// outright, even though POLICY_EDITOR is in the enabled set.
					if (tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_VC || tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_PIPE
							 || tube.getCmsObjType() == CmsObjType.VC_APPLICATION) {
						return false;
					}
					// Copying a LINE tube in EXPAND_NETUNIT mode adds another such line. It is
					// allowed only while canAddMoreLineTemplates permits another one.
					if(tube.getCmsObjType() == CmsObjType.LINE && tube.getExpandMode() == ExpandMode.EXPAND_NETUNIT ) {
						if (!canAddMoreLineTemplates(moduleMgr)){
							return false;
						}
					} 
					// Fallback tubes cannot be copied. Any other tube that got past the checks
					// above can be.
					canEnable = !tube.isFallback();
				}
			} else {
				canEnable = false;
			}
		} else if (ModuleType.SEC_POLICY_EDITOR == moduleType) {
			if (moduleMgr.getSelection() != null && !(moduleMgr.getSelection() instanceof Object[])) {
				Tube tube = (Tube) moduleMgr.getSelection();
				if (tube == null) {
					canEnable = false;
				} else {
					// The security editor blocks only service-plan VC and VC application tubes.
					// Service-plan pipes and EXPAND_NETUNIT lines get no extra check here.
					if ((tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_VC) || (tube.getCmsObjType() == CmsObjType.VC_APPLICATION)) {
						return false;
					}
					canEnable = !tube.isFallback();
				}
			} else {
				canEnable = false;
			}
		} else if (ModuleType.CHARGING_EDITOR == moduleType) {
			// Only this branch can enable copy for the charging editor. A non-null,
			// single-selection, non-fallback CPRule enables it. The cast assumes the manager is a
			// CPPanel.
			if ((moduleMgr.getSelection() != null) && (((CPPanel)moduleMgr).isSingleSelection())) { 
				CPRule r = (CPRule) moduleMgr.getSelection();
				canEnable = !r.isFallback();
			} else { 
				canEnable = false;
			}
		}else if (ModuleType.SYSTEM_TREE == moduleType) {
            // In the system tree canEnable starts false. Only a REPORT whose element type is
            // neither SYSTEM_REPORT_ROOT nor USER_DEFINED_REPORT_ROOT turns it true. Any other
            // CmsObjI type stays disabled.
            if (obj == null) {
                return false;
            }

            if (!(obj instanceof CmsObjI)) {
                return false;
            }

            CmsObjType type = ((CmsObjI) obj).getCmsObjType();

            if (type == CmsObjType.REPORT) {
            	ReportDef rptDef = (ReportDef)obj;
            	CmsObjType elementType = rptDef.getElementCmsObjType();
            	if((elementType == CmsObjType.SYSTEM_REPORT_ROOT) || (elementType == CmsObjType.USER_DEFINED_REPORT_ROOT) ){
            		// This disables the action directly. canEnable stays false, so
            		// selectionChanged then applies the same state.
            		this.setEnabled(false);
            	} else{
            	canEnable = true;
                }
            }
		}
		return canEnable;
	}
	
	/**
	 * This method does a validation of number of templates in policy tab
	 * and checks the congestion capability and the QOE rule toggle.
	 * @param moduleMgr
	 * @return true if another line template may be added
	 */
	private boolean canAddMoreLineTemplates(ModuleMgrI moduleMgr){
		ModuleType applicationType = moduleMgr.getAppType();
		DataController dataController = Controller.getInstance().getDataController();
		// The policy model key is "0" when the manager's own app type is POLICY_EDITOR and "1"
		// otherwise.
		String policyName = (applicationType == ModuleType.POLICY_EDITOR) ? "0" : "1";
		PolicyModel model = dataController.getPolicyModel(moduleMgr.getAppSourceId(), policyName);
		Line[] existingLines;
		// Only a primary policy can take another line. A non-primary model refuses at once.
		if (model.isPrimaryPolicy() ) {
			existingLines =  model.getLines();
		} else {
			return false;
		}
		
		int existingLineTemplatesCount = 0;
		
		// Only lines in EXPAND_NETUNIT mode count toward the limit.
		for(int i = 0; i < existingLines.length; i++) {
			if ( existingLines[i].getExpandMode() == ExpandMode.EXPAND_NETUNIT ) {
				existingLineTemplatesCount++;
			}
		}

		// The device must support congestion state and the global QoE rule toggle must be on.
		boolean isCongestionStateCapability = dataController.getPolicyModel(moduleMgr.getAppSourceId(), policyName).getDevice().isCapabilitySupported(Property.neCongestionSupport);
		boolean isQoeRuleToggle = ParameterHelper.getInstance().isToggleQoeRuleEnabled();
		
		// All three conditions must hold. With 99 counted lines copy is allowed; with 100 it is
		// refused.
		if (isCongestionStateCapability && isQoeRuleToggle && (existingLineTemplatesCount < 100) ) {
			return true;
		}
		return false;

	}
}
