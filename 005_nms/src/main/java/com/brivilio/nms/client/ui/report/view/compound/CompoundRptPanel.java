/*
 * Builds the fixed-layout body of the compound report dialog: an id panel, a selector of included
 * reports and a schedule panel, each paired with a manager. mgrToPanel must run first because it
 * creates the id and schedule managers. After validatePanel succeeds, panelToMgr and then mgrToDef
 * write the edits into the definition returned by getReportDef. With no definition given, a new
 * one is created with a fresh id and owner.
 */
package com.brivilio.nms.client.ui.report.view.compound;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.report.CRContentDef;
import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptDetailsDef;
import com.brivilio.nms.client.data.report.RptScheduleDef;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.RptIdMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.ScheduleMgr;
import com.brivilio.nms.client.ui.report.view.wiz.panels.RptIdPanel;
import com.brivilio.nms.client.ui.report.view.wiz.panels.SchedulePanel;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class CompoundRptPanel extends JPanel
{
	private CompoundReportDef reportDef = null;

	RptIdPanel idPanel = null;
	RptIdMgr idPanelMgr = null;

	SchedulePanel schedulePanel = null;
	ScheduleMgr scheduleMgr = null;

	CompoundRptAvailSelPanel reportsSelectionPanel = null;
	CompoundRptAvailSelMgr reportsSelectionMgr = null;
	boolean addMode;

	/**
	 * A null argument casts to null and is replaced by createNewReportDef; folderId is used only
	 * in that case. A null layout means every child is placed by the fixed bounds below.
	 */
	public CompoundRptPanel(ReportDef reportDef, int folderId, boolean addMode) throws MonClientException
	{
		this.reportDef = (CompoundReportDef) reportDef;
		this.addMode = addMode;
		if (reportDef == null)
		{
			createNewReportDef(folderId);
		}
		setLayout(null);
		setBounds(8, 5, 555, 600);
		setBorder(BorderFactory.createEtchedBorder());
		buildPanel();
	}

	private void createNewReportDef(int folderId)
	{
		RptDetailsDef rptDetailsDef = new RptDetailsDef();
		CRContentDef rptContentDef = new CRContentDef();
		RptScheduleDef rptScheduleDef = new RptScheduleDef();
		// The owner is the current user's id, 0 when there is no principal, and -1 whenever the
		// tree selection is below the system root, which overrides the user id.
		int id = IdGenerator.getInstance().getId();
		int iUserId = 0;
		AppPrincipal principal = Controller.getInstance().getUserPrincipal();
		if (principal != null)
		{
			iUserId = principal.getUserId();
		}

		if (ReportsTreePanel.isSelectionBelowSystemRoot())
		{
			iUserId = -1;
		}

		reportDef = new CompoundReportDef(id, iUserId, folderId, CmsObjType.REPORT, rptDetailsDef, rptScheduleDef, rptContentDef);
	}

	/**
	 * Must run after the definition exists, because the selection manager is built from its
	 * content list. The schedule panel's parts are repositioned for this dialog, and its format
	 * label and combo are hidden.
	 */
	private void buildPanel() throws MonClientException
	{
		idPanel = new RptIdPanel();
		idPanel.setBounds(2, 5, 545, 70);
		add(idPanel);

		schedulePanel = new SchedulePanel();
		schedulePanel.setBounds(2, 340, 545, 240);

		schedulePanel.getScheduleModePanel().setBounds(12, 12, 526, 120);
		schedulePanel.getSpecificRadioButton().setBounds(12, 56, 230, 22);
		schedulePanel.getNoScheduleRadioButton().setBounds(12, 88, 170, 22);

		schedulePanel.getSpecificSchedPanel().setLocation(255, 56);

		schedulePanel.getFormatLabel().setVisible(false);
		schedulePanel.getFormatComboBox().setVisible(false);

		schedulePanel.getEmailLabel().setLocation(12, 143);

		add(schedulePanel);

		reportsSelectionMgr = new CompoundRptAvailSelMgr(reportDef.getCrContentDef().getReports());

		reportsSelectionPanel = reportsSelectionMgr.getItemsPanel();
		reportsSelectionPanel.setLocation(11, 80);
		add(reportsSelectionPanel);
	}

	public void mgrToPanel() throws Exception
	{
		idPanelMgr = new RptIdMgr(reportDef.getRptDetailsDef(), addMode);
		idPanel.mgrToPanel(idPanelMgr);

		scheduleMgr = new ScheduleMgr(reportDef.getRptScheduleDef(), null);
		schedulePanel.mgrToPanel(scheduleMgr);
		schedulePanel.getEmailItemsPanel().setSize(new Dimension(350, 100));
		schedulePanel.getEmailItemsPanel().setLocation(162, 142);
		// The format combo is hidden but is still set to .pdf.
		schedulePanel.getFormatComboBox().setSelectedItem(".pdf");

	}

	/**
	 * Checks the id, schedule and report-selection panels in that order and stops at the first
	 * failure.
	 */
	public boolean validatePanel()
	{
		if (!idPanel.validatePanel(false))
		{
			return false;
		}
		if (!schedulePanel.validatePanel(false))
		{
			return false;
		}
		if (!reportsSelectionPanel.validatePanel(false))
		{
			return false;
		}

		return true;
	}

	/**
	 * The report selection is not copied here; mgrToDef reads it straight from its manager.
	 */
	public void panelToMgr()
	{
		idPanel.panelToMgr();
		schedulePanel.panelToMgr();
	}

	/**
	 * Requires mgrToPanel to have run, since idPanelMgr and scheduleMgr are created there.
	 */
	public void mgrToDef()
	{
		idPanelMgr.mgrToDef();
		scheduleMgr.mgrToDef();
		reportDef.getCrContentDef().setReports(reportsSelectionMgr.getSelectedItems());
	}

	public CompoundReportDef getReportDef()
	{
		return reportDef;
	}

}
