/*
 * Modal dialog for creating or editing a compound report, hosting a CompoundRptPanel with Save and
 * Cancel buttons. A given definition is cloned and moved to the given folder, so edits touch only
 * the copy. The caller reads that copy through getReportDef once isBOk returns true. Save
 * validates, copies the panel's edits into the definition and closes; an error during save shows a
 * warning and closes with bOk false.
 */
package com.brivilio.nms.client.ui.report.view.compound;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class CompoundRptPropertiesDlg extends JDialog
{
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();

	private MyAL myAL = new MyAL();
	private boolean bOk = false;
	private CompoundRptPanel reportPanel = null;

	/**
	 * Any failure while building the dialog is logged and rethrown as a MonClientException
	 * carrying the original message.
	 */
	public CompoundRptPropertiesDlg(ReportDef reportDef, int folderId, boolean addMode) throws MonClientException
	{
		super(Controller.getInstance().getFrame());

		setResizable(false);
		setTitle(Msgi18n.getString("Report.CompoundReportPropertiesDialog.COMPOUND_REPORT_PROPERTIES"));
		getContentPane().setLayout(null);
		setSize(575, 690);
		setVisible(false);
		try
		{
			// A null definition lets the panel create a fresh one in this folder.
			if (reportDef == null)
				reportPanel = new CompoundRptPanel(reportDef, folderId, addMode);
			else
			{
				ReportDef newDef = (ReportDef) reportDef.clone();
				newDef.setFolderId(folderId);
				reportPanel = new CompoundRptPanel(newDef, folderId, addMode);
			}
			getContentPane().add(reportPanel);

			reportPanel.mgrToPanel();

			okButton.setText(Msgi18n.getString("Report.CompoundReportPropertiesDialog.SAVE"));
			okButton.setActionCommand("Save");
			// Below the system root, Save is enabled only for users allowed user configuration;
			// elsewhere it stays enabled.
			boolean isAdmin = Controller.getInstance().getUserPrincipal().isUsersConfigurationAllowed();

			if (ReportsTreePanel.isSelectionBelowSystemRoot())
			{
				okButton.setEnabled(isAdmin);
			}

			getContentPane().add(okButton);
			okButton.setBounds(360, 625, 95, 25);
			GuiUtils.installDefaultDialogBehavior(this, okButton);

			cancelButton.setText(Msgi18n.getString("Report.CompoundReportPropertiesDialog.CANCEL"));
			cancelButton.setActionCommand("Cancel");
			getContentPane().add(cancelButton);
			cancelButton.setBounds(464, 625, 95, 25);

			okButton.addActionListener(myAL);
			cancelButton.addActionListener(myAL);
		} catch (Throwable t)
		{
			LogUtils.error(getClass(), "Error in constructing CompoundrptPropertiesDlg", t);
			throw new MonClientException(t.getMessage());
		}
	}

	public CompoundReportDef getReportDef()
	{
		return reportPanel.getReportDef();
	}

	/**
	 * Routes button events by source object to the OK or Cancel handler.
	 */
	private class MyAL implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okButton)
				okButton_actionPerformed(event);
			else if (object == cancelButton)
				cancelButton_actionPerformed(event);
		}
	}

	/**
	 * Order matters: validate first, then copy panel to managers, then managers to the definition.
	 * A failed validation leaves the dialog open with bOk still false.
	 */
	void okButton_actionPerformed(ActionEvent event)
	{
		try
		{
			if (reportPanel.validatePanel())
			{
				reportPanel.panelToMgr();
				reportPanel.mgrToDef();
				bOk = true;
				dispose();
			}
		} catch (Throwable e)
		{
			bOk = false;
			String message = e.getMessage();
			LogUtils.error(getClass(), "error in compound-report dialog, because " + message, e);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.RPT_003_FAILED_TO_ADD,
					e.getMessage());
			// The dialog is closed even after a failure, with bOk reset to false.
			dispose();
		}

	}

	void cancelButton_actionPerformed(ActionEvent event)
	{
		dispose();
	}

	/**
	 * True only after a successful Save; the caller checks it once the modal dialog returns.
	 */
	public boolean isBOk()
	{
		return bOk;
	}
}
