/*
 * Bottom bar of the report wizard with Back, Next, Save and Cancel buttons in absolute positions;
 * each press is passed to the owning RptWizardDlg. The dialog calls adjustButtonStates with the id
 * of the panel it is showing. Back is disabled on the first panel and Next on the summary panel.
 * Save is allowed only where the current user may edit and owns the report, and under the system
 * root an admin flag decides instead. Save runs a fixed sequence on the dialog and stops at the
 * first failing step, so the dialog closes for saving only after validation and the data transfer
 * succeed.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class ButtonBar extends JPanel implements ActionListener {
	private JButton leftButton = new JButton();
	private JButton rtButton = new JButton();
	private JButton saveButton = new JButton();
	private JButton cancelButton = new JButton();
	private RptWizardDlg parentDlg = null;
	private JPanel sepPanel = new JPanel();
	/**
	 * Captured once when the bar is built; every ownership check compares the report's user id
	 * against this value.
	 */
	private int currentUserId = Controller.getInstance().getUserPrincipal().getUserId();
	public ButtonBar(RptWizardDlg dlg) {
		parentDlg = dlg;
		buildBar();
		addListeners();
		GuiUtils.installDefaultDialogBehavior(parentDlg, saveButton);

	}

	private void addListeners() {
		leftButton.addActionListener(this);
		rtButton.addActionListener(this);
		cancelButton.addActionListener(this);
		saveButton.addActionListener(this);
	}

	private void buildBar() {
		// Absolute layout: the 125x25 buttons sit at x 8, 142, 276 and 410, one every 134 px (125
		// wide plus a 9 px gap), at y 12, below the separator.
		setLayout(null);
		setSize(500,40);
		leftButton.setText(Msgi18n.getString("Report.WizardButtons.BACK"));
		// The action commands are set but never read, because actionPerformed dispatches on the
		// event source.
		leftButton.setActionCommand("< Back");
		add(leftButton);
		leftButton.setBounds(8,12,125,25);

		rtButton.setText(Msgi18n.getString("Report.WizardButtons.NEXT"));
		rtButton.setActionCommand("Next >");
		add(rtButton);
		rtButton.setBounds(142,12,125,25);

		saveButton.setText(Msgi18n.getString("Report.WizardButtons.SAVE"));
		saveButton.setActionCommand("Save");
		add(saveButton);
		saveButton.setBounds(276,12,125,25);

		cancelButton.setText(Msgi18n.getString("Report.WizardButtons.CANCEL"));
		cancelButton.setActionCommand("Cancel");
		add(cancelButton);
		cancelButton.setBounds(410,12,125,25);

		// A 2 px etched line at y 1 that marks the top edge of the bar.
		sepPanel.setBounds(0,1,550,2);
		sepPanel.setVisible(true);
		sepPanel.setBorder(new EtchedBorder());
		add(sepPanel);

	}

	/**
	 * Fixed at 500x40, the same as setSize, for layouts that ask for a preferred size.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(500, 40);
	}

	public void actionPerformed(ActionEvent event) { 
		//dispatches the button press to the dialog
		Object object = event.getSource();
		if (object == leftButton) {

			parentDlg.changePanel(RptConsts.CHANGE_LEFT);

		} else if (object == rtButton) {

			parentDlg.changePanel(RptConsts.CHANGE_RIGHT);

		} else if (object == cancelButton) {

			parentDlg.cancelDialog();
		} else if (object == saveButton) {
			// The order matters. First cross-panel validation runs. Then CHANGE_NONE makes the
			// current panel push its data into the managers without moving. Last come the time
			// handling and display adjustments, and then the close. A false result from either of
			// the first two returns early, leaving the dialog open.
			if (!parentDlg.interPanelValidation())
				//one panel failed to validate, return
				return;
			//advance the panel mechanism in order to set the managers 
			//with all the panel's data
			if (!parentDlg.changePanel(RptConsts.CHANGE_NONE))
				return;

			parentDlg.doLastTimeHandling();
			//make sure the display values in the panels are ok to display
			parentDlg.doLastDisplayAdjustments();
			parentDlg.closeReportForSaving();
		}
	}

	/**
	 * enable/disable buttons as needed, based on the displayed panel id
	 */
	public void adjustButtonStates(int iPanelId) {

		// An id not listed here leaves all four buttons as they were.
		switch (iPanelId) {
		case RptConsts.RPTID_PANEL_ID:

			leftButton.setEnabled(false);
			rtButton.setEnabled(true);
			// On the first panel, Save needs all three: an existing report, editing allowed, and
			// the report owned by the current user. For example, a new report always starts with
			// Save disabled here.
			boolean bIsNewReport = parentDlg.isNewReport();
			boolean bCanUserEdit = Controller.getInstance().isUserEditingAllowed();
			boolean bIsUsersReport = (parentDlg.getReport().getUserId() == currentUserId);
			if (!bIsNewReport && bCanUserEdit && bIsUsersReport) {
				//edit existing report, enable save if user can edit it
				saveButton.setEnabled(true);
			} else {
				saveButton.setEnabled(false);
			}
			// For an existing report under the system root, the admin flag alone decides, so an
			// admin can save another user's report and a non-admin owner cannot.
			if (!bIsNewReport && ReportsTreePanel.isSelectionBelowSystemRoot()) {
				boolean bIsAdminUser = Controller.getInstance().getUserPrincipal().isUsersConfigurationAllowed();
				saveButton.setEnabled(bIsAdminUser);
			}

			break;

		case RptConsts.TARGET_PANEL_ID:

			// Every intermediate panel uses the same states: Back and Next enabled, Save disabled.
			leftButton.setEnabled(true);
			rtButton.setEnabled(true);
			saveButton.setEnabled(false);
			break;

		case RptConsts.GRAPHTYPE_PANEL_ID:

			leftButton.setEnabled(true);
			rtButton.setEnabled(true);
			saveButton.setEnabled(false);
			break;

		case RptConsts.DATETIME_PANEL_ID:

			leftButton.setEnabled(true);
			rtButton.setEnabled(true);
			saveButton.setEnabled(false);
			break;

		case RptConsts.REGULARDEF_PANEL_ID:

			leftButton.setEnabled(true);
			rtButton.setEnabled(true);
			saveButton.setEnabled(false);
			break;

		case RptConsts.MOSTACTIVEDEF_PANEL_ID:

			leftButton.setEnabled(true);
			rtButton.setEnabled(true);
			saveButton.setEnabled(false);
			break;
	
		case RptConsts.SCHEDULE_PANEL_ID:

			leftButton.setEnabled(true);
			rtButton.setEnabled(true);
			// Unlike the first panel there is no new-report check, so a new report owned by the
			// current user can be saved from here, and the system-root override applies to new
			// reports as well.
			bCanUserEdit = Controller.getInstance().isUserEditingAllowed();
			bIsUsersReport = (parentDlg.getReport().getUserId() == currentUserId);
			if (bCanUserEdit && bIsUsersReport) {
				//edit existing report, enable save if user can edit it
				saveButton.setEnabled(true);
			} else {
				saveButton.setEnabled(false);
			}
			if (ReportsTreePanel.isSelectionBelowSystemRoot()) {
				boolean bIsAdminUser = Controller.getInstance().getUserPrincipal().isUsersConfigurationAllowed();
				saveButton.setEnabled(bIsAdminUser);
			}

			break;

		case RptConsts.SUMMARY_PANEL_ID:

			leftButton.setEnabled(true);
			// Next is disabled because this is the last panel; the Save rules are the same as on
			// the schedule panel.
			rtButton.setEnabled(false);
			bCanUserEdit = Controller.getInstance().isUserEditingAllowed();
			bIsUsersReport = (parentDlg.getReport().getUserId() == currentUserId);
			if (bCanUserEdit && bIsUsersReport) {
				//edit existing report, enable save if user can edit it
				saveButton.setEnabled(true);
			} else {
				saveButton.setEnabled(false);
			}
			if (ReportsTreePanel.isSelectionBelowSystemRoot()) {
				boolean bIsAdminUser = Controller.getInstance().getUserPrincipal().isUsersConfigurationAllowed();
				saveButton.setEnabled(bIsAdminUser);
			}


			break;

		case RptConsts.GRAPH_ITEMS_PANEL_ID:

			leftButton.setEnabled(true);
			rtButton.setEnabled(true);
			saveButton.setEnabled(false);
			break;

		case RptConsts.GRAPH_SCOPE_PANEL_ID:

			leftButton.setEnabled(true);
			rtButton.setEnabled(true);
			saveButton.setEnabled(false);
			break;
		case RptConsts.GRAPH_DISPLAY_PANEL_ID:

			leftButton.setEnabled(true);
			rtButton.setEnabled(true);
			saveButton.setEnabled(false);
			break;

		}
	}

}
