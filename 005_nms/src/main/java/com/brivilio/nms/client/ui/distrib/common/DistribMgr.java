package com.brivilio.nms.client.ui.distrib.common;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.Arrays;

import javax.swing.JLabel;

/**
 * Holds the dialog-wide distribution state and carries out table edits requested from the popup
 * menu and the dialog.
 */
public class DistribMgr {

	/**
	 * State values used by the exec thread: it polls for ABORTING between rows and sets IDLE when
	 * it ends.
	 */
	public static final int SYSTEM_IDLE = 0;

	public static final int SYSTEM_ABORTING = 1;

	public static final int SYSTEM_DISTRIBUTING = 2;

	private DistribDlg distribDlg;

	private DistribTable distribTable;

	private volatile int systemState = 0;

	/**
	 * @param distribDlg
	 */
	public DistribMgr(DistribDlg distribDlg) {
		super();
		this.distribDlg = distribDlg;
	}

	public void initialize() {
		setSystemState(SYSTEM_IDLE);
	}

	public void setSystemState(int systemState) {
		this.systemState = systemState;
		// Every state change refreshes the dialog, which may be called from the distribution
		// thread as well as the UI thread.
		distribDlg.updateContext();
	}

	public int getSystemState() {
		return systemState;
	}

	/**
	 * setTables
	 */
	public void setTables() {
		// Must be called before any table action; until then distribTable is null.
		distribTable = distribDlg.getDistribTable();
	}

	/**
	 * upOne - moves the selected row in the distribution table up one row
	 */
	public void upOne() {
		// Moving applies only to a single selected row; multiple selection does nothing.
		if (distribTable.getSelectedRowCount() > 1) {
			return;
		}
		int iSel = distribTable.getSelectedRow();
		if (iSel == -1)
			return;
		if (iSel == 0)
			return;
		DistribTableModel distribModel = (DistribTableModel) distribTable.getModel();
		distribModel.upOne(iSel);
		// Keeps the moved row selected so repeated moves step the same row.
		distribTable.setRowSelectionInterval(iSel - 1, iSel - 1);
	}

	/**
	 * downOne - moves the selected row in the distribution table down one row
	 */
	public void downOne() {
		if (distribTable.getSelectedRowCount() > 1) {
			return;
		}
		int iSel = distribTable.getSelectedRow();
		if (iSel == -1)
			return;
		// Bottom row cannot move down; the upper bound comes from the current row count.
		if (iSel == (distribTable.getRowCount() - 1))
			return;
		DistribTableModel distribModel = (DistribTableModel) distribTable.getModel();
		distribModel.downOne(iSel);
		distribTable.setRowSelectionInterval(iSel + 1, iSel + 1);
	}

	/**
	 * checkDistrib - check the selected rows to distribute
	 */
	public void checkDistrib() {
		DistribTableModel distribModel = (DistribTableModel) distribTable.getModel();
		int[] selRows = distribTable.getSelectedRows();
		int iLen = selRows.length;
		for (int i = 0; i < iLen; i++) {
			distribModel.checkRow(distribTable.convertRowIndexToModel(selRows[i]), true);
		}
	}

	/**
	 * uncheckDistrib - uncheck the selected rows to distribute
	 */
	public void uncheckDistrib() {
		DistribTableModel distribModel = (DistribTableModel) distribTable.getModel();
		int[] selRows = distribTable.getSelectedRows();
		int iLen = selRows.length;
		for (int i = 0; i < iLen; i++) {
			distribModel.checkRow(distribTable.convertRowIndexToModel(selRows[i]), false);
		}
	}

	/**
	 * removeDevices - remove the selected rows from the table
	 */
	public void removeDevices() {
		DistribTableModel distribModel = (DistribTableModel) distribTable.getModel();
		int[] selRows = distribTable.getSelectedRows();
		// View rows become model rows, ascending as removeRows expects, and the selection is
		// cleared first, since the table's isSelectedIndex reads rows the model is removing.
		for (int i = 0; i < selRows.length; i++) {
			selRows[i] = distribTable.convertRowIndexToModel(selRows[i]);
		}
		Arrays.sort(selRows);
		distribTable.clearSelection();
		distribModel.removeRows(selRows);
	}

	/**
	 * clearStatus - clears the status of all rows in the table
	 */
	public void clearStatus() {
		DistribTableModel distribModel = (DistribTableModel) distribTable.getModel();
		int iCnt = distribTable.getRowCount();
		for (int i = 0; i < iCnt; i++) {
			distribModel.clearStatusForRow(i);
		}
		writeLastStatus(""); //$NON-NLS-1$
	}

	/**
	 * writeLastStatus - writes the last status message in the status bar of the
	 * dialog
	 * 
	 * @param sMsg
	 */
	public void writeLastStatus(String sMsg) {
		JLabel lastStatusLabel = distribDlg.getLastStatusLabel();
		lastStatusLabel.setText(sMsg);
		lastStatusLabel.setToolTipText(sMsg);
	}

	/**
	 * handleDistrib - handles the distribute button action event
	 */
	public void handleDistrib(DistribExecThread distribExecThread) {
		setSystemState(SYSTEM_DISTRIBUTING);
		writeLastStatus(Msgi18n.getString("DistributionDialog.Status.DISTRIBUTION_STARTED")); //$NON-NLS-1$
		distribExecThread.start();
	}

	/**
	 * handleAbort - handles actions per the abort button being pressed
	 */
	public void handleAbort(DistribExecThread distribExecThread) {
		writeLastStatus(Msgi18n.getString("DistributionDialog.Status.ABORTING_DISTRIBUTION")); //$NON-NLS-1$
		// Only sets the flag; the running thread stops at its next row check, or not at all once
		// abort has been disabled.
		setSystemState(SYSTEM_ABORTING);

	}

	/**
	 * killDistribThread - drops the thread reference and resets the state to idle
	 */
	public void killDistribThread(DistribExecThread distribExecThread) {
		// Clears only the local parameter, so no reference held elsewhere is dropped; the visible
		// effect is the reset to idle.
		distribExecThread = null;
		setSystemState(SYSTEM_IDLE);
	}

	public void doPrintTable() {
		distribDlg.doPrintTable();
	}

}
