/*
 * Pastes the shared clipboard contents into the active module manager. Two pieces of state decide
 * whether the command is enabled. The first is a flag kept in step with AppTransferHandler through
 * a clipboard listener registered in the constructor. The second is canEnable, which looks at the
 * active module type and at the selection of the manager passed to selectionChanged. A clipboard
 * change sets the enabled state from the flag alone, while a selection change enables paste only
 * when the flag is set and canEnable agrees. The paste itself fetches the clipboard contents and
 * passes them to the transfer handler's import for the active manager.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.ui.app.AppClipboardListener;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppTransferHandler;
import com.brivilio.nms.client.ui.app.CatalogModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.cp.CPPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.util.Set;
import java.util.TreeSet;

/**
 * PasteAction
 */
public class PasteAction extends AppAbstractAction {

	/**
	 * Module types where paste starts out allowed; the per-type checks in canEnable can still
	 * override this. The raw TreeSet needs the ModuleType values to be mutually comparable.
	 */
	private Set pasteEnabledModuleTypesSet;
	/**
	 * Changed only by the clipboard listener; starting false keeps paste disabled until the
	 * transfer handler reports a change.
	 */
	private boolean clipboardHasContent = false;

	/**
	 * Constructor
	 */
	public PasteAction() {
		super(Msgi18n.getString("Common.Action.PASTE"), Images.getImageIcon("common/paste16.png"));
		// Replaced a few lines below by the clipboard flag, which is still false at that point.
		setEnabled(true); // initial transient state
		pasteEnabledModuleTypesSet = new TreeSet();
		pasteEnabledModuleTypesSet.add(ModuleType.CATALOG_TABLE);
		pasteEnabledModuleTypesSet.add(ModuleType.POLICY_EDITOR);
		pasteEnabledModuleTypesSet.add(ModuleType.SEC_POLICY_EDITOR);
		pasteEnabledModuleTypesSet.add(ModuleType.ALARM_DEFS);
		pasteEnabledModuleTypesSet.add(ModuleType.EVENT_TYPE);
		setEnabled(clipboardHasContent);
		// The listener is an inner class, so it writes this instance's flag and enabled state
		// directly; each PasteAction created registers its own listener.
		AppTransferHandler.getInstance().addClipboardListener(new MyAppClipboardListener());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy(boolean)
	 */
	public void applicationBusy(boolean bBusy) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged(ModuleMgrI)
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {
		if (clipboardHasContent) {
			setEnabled(canEnable(moduleMgr));
		} else {
			setEnabled(false);
		}
	}

	/**
	 * Checks whether paste can be enabled for the active module and the given module manager's selection.
	 */

	private boolean canEnable(ModuleMgrI moduleMgr) {
		boolean canEnable = false;
		// The type comes from the context's active manager while the selection comes from the
		// argument; the casts further down need both to be the same kind of manager.
		ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();

		boolean contain = pasteEnabledModuleTypesSet.contains(moduleType);
		canEnable = contain;

		Object obj = moduleMgr.getSelection();
		// With no selection, paste is off whatever the module type.
		if (obj == null) {
			return false;
		}

		// Catalog tables and alarm definitions keep the set-membership result, except that a
		// SERVICE or MOBILE catalog type always disables paste.
		if ((ModuleType.CATALOG_TABLE == moduleType) || (ModuleType.ALARM_DEFS == moduleType)) {
			CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI) moduleMgr;
			CatalogType catalogType = catalogModuleMgrI.getSelectedCatalogType();
			if (CatalogType.SERVICE == catalogType) {
				canEnable = false;
			}
			

			if (CatalogType.MOBILE == catalogType) {
				canEnable = false;
			}
		
		} else if ((ModuleType.POLICY_EDITOR == moduleType) || (ModuleType.SEC_POLICY_EDITOR == moduleType)) {
			// In the two policy editors an array selection disables paste, and a single object
			// keeps the set result.
			if (moduleMgr.getSelection() instanceof Object[]) {
				canEnable = false;
			}
		} else if (ModuleType.CHARGING_EDITOR == moduleType) {
			// CHARGING_EDITOR is not in the set, so this branch alone decides: paste is allowed
			// only for a single selection in the CPPanel.
			if ((moduleMgr.getSelection() != null) && ((CPPanel) moduleMgr).isSingleSelection()) {
				canEnable = true;
			} else {
				canEnable = false;
			}
		} else if (ModuleType.SYSTEM_TREE == moduleType) {
			// SYSTEM_TREE is not in the set, so non-report nodes stay disabled. A report node is
			// enabled, but a system report root, or a report while the tree selection is below the
			// system root, needs the user-configuration permission.
			boolean isAdmin = Controller.getInstance().getUserPrincipal().isUsersConfigurationAllowed();
			if (obj != null) {
				CmsObjType type = ((CmsObjI) obj).getCmsObjType();
				if (type == CmsObjType.REPORT) {
					canEnable = true;
					ReportDef rptDef = (ReportDef) obj;
					if (rptDef.getElementCmsObjType() == CmsObjType.SYSTEM_REPORT_ROOT) {
						canEnable = isAdmin;
					} else {
						if (ReportsTreePanel.isSelectionBelowSystemRoot()) {
							canEnable = isAdmin;
						}
					}
				}
			}
		}
		return canEnable;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#getTooltip()
	 */
	public String getTooltip() {
		return Msgi18n.getString("Common.Action.Tooltip.PASTE");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed(java.awt.event. ActionEvent)
	 */

	public void actionPerformed(ActionEvent e) {

		LogUtils.info(getClass(), "User request to paste entered.");
		ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();

		AppTransferHandler transferHandler = AppTransferHandler.getInstance();

		Transferable transferable = null;

		// A null transferable means there is nothing to import, and the method only logs and
		// returns.
		transferable = transferHandler.getClipboardContents();
		if (transferable != null) {
			transferHandler.importData(moduleMgr, transferable);
		}
		LogUtils.info(getClass(), "Exiting user request to paste.");
	}

	private class MyAppClipboardListener implements AppClipboardListener {
		public void clipboardContentsChanged(boolean state) {
			// The flag is the negation of the reported state. For example, a call with false marks
			// the clipboard as having content and enables paste without checking the active module
			// type.
			clipboardHasContent = !state;
			setEnabled(clipboardHasContent);
		}
	}

}
