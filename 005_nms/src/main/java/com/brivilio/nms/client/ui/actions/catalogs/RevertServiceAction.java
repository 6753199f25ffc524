/*
 * Swing action that reverts one selected service-catalog entry to its default definition.
 * selectionChanged enables it only when editing is allowed, the active module is the catalog table
 * showing the SERVICE catalog, exactly one entry is selected, and that entry's data is a
 * PrimaryMemberData whose definition control equals ServiceEntity.USER_CONTROL. actionPerformed
 * asks for confirmation on the calling thread, marks the application busy, and hands the entry to
 * ReloadRunnable on a new thread. That thread calls DataController.revertService and reports
 * success on the status line, or failure in a warning dialog and on the status line.
 */
package com.brivilio.nms.client.ui.actions.catalogs;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.CatalogModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * The Class RevertServiceAction.
 */
public class RevertServiceAction extends AppAbstractAction {

    /** The parent frame. */
    private JFrame frame;

    /**
     * Data controller given at construction; ReloadRunnable calls revertService on it.
     */
    private DataController dataController;

    /**
     * Instantiates a new revert service action.
     * 
     * @param frame
     *            the parent frame
     * @param controller
     *            the data controller
     */
    public RevertServiceAction(JFrame frame, DataController controller) {
	super(Msgi18n.getString("RevertServiceAction.REVERT_SRV_ACTION"));
	dataController = controller;
	this.frame = frame;
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
	LogUtils.info(getClass(), "User request to Revert service to default entered.");
	// The module and catalog type are checked again when the action fires; for any other module or
	// catalog the method only writes its two log lines.
	ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
	ModuleType moduleType = moduleMgr.getAppType();
	CatalogEntry entry = null;

	if (ModuleType.CATALOG_TABLE == moduleType) {
	    CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI) moduleMgr;
	    CatalogType catalogType = catalogModuleMgrI.getSelectedCatalogType();

	    if (catalogType.equals(CatalogType.SERVICE)) {

		// selectionChanged enables the action only for a single selection, so the selection is
		// expected to be one CatalogEntry here.
		entry = (CatalogEntry) catalogModuleMgrI.getSelection();
		// Declining the question returns before busy is set, so no thread starts and the exit log
		// line is skipped.
		if (!AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
			Msgi18n.getString("RevertServiceAction.CONFIRM"),
			Msgi18n.getString("RevertServiceAction.CONFIRM_TITLE"))) {
		    return;
		}
		// Busy is set on the calling thread before the worker starts; ReloadRunnable clears it on
		// every path through its finally block.
		AppContext.getInstance().setBusy(true);
		// The revert runs on its own thread, so the calling thread returns while the data
		// controller works.
		Thread thread = new Thread(new ReloadRunnable(entry, dataController));
		thread.start();
	    }
	}
	LogUtils.info(getClass(), "Exiting user request to move service catalog entry.");
    }

    /**
     * The Class ReloadRunnable.
     */
    private static class ReloadRunnable implements Runnable {

	/** The entry. */
	private CatalogEntry entry;
	/**
	 * Controller whose revertService is called with the entry.
	 */
	private DataController dataController;

	/**
	 * Instantiates a new reload runnable.
	 * 
	 * @param entry
	 *            the entry
	 * @param dataController
	 *            the data controller
	 */
	public ReloadRunnable(CatalogEntry entry, DataController dataController) {
	    this.entry = entry;
	    this.dataController = dataController;
	}

	/**
	 * {@inheritDoc}
	 */
	public void run() {
	    // Status cell 0 shows the waiting icon and text until writeStatusMessage replaces it with
	    // the result.
	    try {
		Controller
			.getInstance()
			.getStatusLine()
			.writeCell(0, Msgi18n.getString("RevertServiceAction.REVERTING_SRV"), "",
				Images.getImageIcon("common/aniwait16.gif"));
		// A DataModelException here skips the success message and goes to the catch branch.
		this.dataController.revertService(entry);
		AppContext.getInstance().setBusy(false);
		Controller.getInstance().writeStatusMessage(
			Msgi18n.getString("RevertServiceAction.REVERTED"));
	    } catch (DataModelException e) {
		LogUtils.error(getClass(), "Revert service to default", e);
		AppContext.getInstance().setBusy(false);
		// The warning dialog receives the fixed message constant together with the exception's
		// detailed message.
		AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
			AppMsgs.CAT_028_SRV_FAILED_TO_MOVE_SERVICE_ENTRIES, e.getDetailedMessage());
		Controller.getInstance().writeStatusMessage(
			Msgi18n.getString("RevertServiceAction.FAILED"));
		return;
	    } finally {
		// Clears busy again on every exit, including unchecked exceptions that the catch above
		// does not handle.
		AppContext.getInstance().setBusy(false);
	    }
	}
    }

    /**
     * {@inheritDoc}
     */
    public String getTooltip() {
	return null;
    }

    /**
     * {@inheritDoc}
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
	ModuleType moduleType = moduleMgr.getAppType();
	// Without editing permission the action is disabled, whatever the module or selection.
	if (!Controller.getInstance().isUserEditingAllowed()) {
	    setEnabled(false);
	} else if (ModuleType.CATALOG_TABLE == moduleType) {
	    CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI) moduleMgr;
	    CatalogType catalogType = catalogModuleMgrI.getSelectedCatalogType();

	    // A null catalog type is handled before equals is called on it.
	    if (catalogType == null) {
		setEnabled(false);
	    } else {
		if (catalogType.equals(CatalogType.SERVICE)) {
		    // With a multiple selection the action is disabled, because revert acts on a single
		    // entry.
		    if (catalogModuleMgrI.isSingleSelection()) {
			CatalogEntry entry = (CatalogEntry) catalogModuleMgrI.getSelection();
			if (entry == null) {
			    setEnabled(false);
			} else {
			    // The action is enabled only when the data is PrimaryMemberData and its definition
			    // control equals USER_CONTROL; other data types, or any other control value,
			    // disable it.
			    if (entry.getData() instanceof PrimaryMemberData) {
				PrimaryMemberData d = (PrimaryMemberData) entry.getData();
				setEnabled(ServiceEntity.USER_CONTROL.equals(d.getDefinitionControl()));
			    } else {
				setEnabled(false);
			    }
			}
		    } else {
			setEnabled(false);
		    }
		} else {
		    setEnabled(false);
		}

	    }

	} else {
	    setEnabled(false);
	}
    }

    /**
     * {@inheritDoc}
     */
    public void applicationBusy(boolean bBusy) {
	// Do nothing
    }
}
