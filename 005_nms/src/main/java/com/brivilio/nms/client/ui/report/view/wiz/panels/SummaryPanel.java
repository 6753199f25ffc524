package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.SummaryMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizMgrI;

/**
 * Last page of the report wizard: the details of the defined report, shown read-only by a
 * ReportDetailsPanel.
 */
public class SummaryPanel extends WizPanel {

  private SummaryMgr summaryMgr = null;
  private ReportDetailsPanel detailsPanel = null;

  public SummaryPanel() {
    super();
  }

  public int getPanelType() {
    return RptConsts.SUMMARY_PANEL_ID;
  }

  public void mgrToPanel(WizMgrI wizMgrI) {
    // Each call adds a new details panel. flushPanel removes all components, so it must run before
    // the page is filled again or two panels would overlap.
    this.summaryMgr = (SummaryMgr)wizMgrI;

    detailsPanel = new ReportDetailsPanel(Controller.getInstance().getReportsController(), false);
    detailsPanel.setBounds(12, 12, 520, 500);
    add(detailsPanel);
    detailsPanel.setManager(summaryMgr);
  }

  /**
   * The summary is read-only, so nothing goes back to the manager.
   */
  public void panelToMgr() {
  }

  /**
   * A read-only page has nothing to check, so it is always valid.
   */
  public boolean validatePanel(boolean bMuteError) {
    return true;
  }

  public String getPanelName() {
    return RptConsts.SUMMARY_PANEL_NAME;
  }

  public String getPanelTitle() {
    return RptConsts.SUMMARY_PANEL_TITLE;
  }

  public String getPanelSubtitle() {
    return RptConsts.SUMMARY_PANEL_SUBTITLE;
  }

  public void flushPanel() {
    removeAll();
    detailsPanel = null;
  }

  public WizMgrI getMgr() {
    return summaryMgr;
  }
}
