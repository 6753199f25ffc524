/*
 * Wizard panel where the user enters a report's name and description. mgrToPanel stores the
 * RptIdMgr and fills the fields, and panelToMgr writes the trimmed values back. validatePanel
 * requires a non-empty name that no other report visible to the current user already has.
 * mgrToPanel must run before panelToMgr, validatePanel or getMgr, because the manager is null
 * until then.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.RptIdMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizMgrI;
import com.brivilio.nms.reporting.exception.ReportingException;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RptIdPanel extends WizPanel {

  private JLabel reportNameLabel = new JLabel();
  private JLabel descriptionLabel = new JLabel();
  private JTextField nameTextField = new JTextField();
  private JTextField descriptionTextField = new JTextField();

  private RptIdMgr rptIdMgr = null;

  public RptIdPanel() {
    buildComponents();
  }

  private void buildComponents() {

    reportNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
    reportNameLabel.setText(Msgi18n.getString("Report.IdPanel.REPORT_NAME"));
    add(reportNameLabel);
    // Components are placed with fixed pixel bounds: labels at x 12, fields at x 120, and rows at
    // y 35 and 69.
    reportNameLabel.setBounds(12, 35, 100, 22);

    descriptionLabel.setHorizontalAlignment(SwingConstants.LEFT);
    descriptionLabel.setText(Msgi18n.getString("Report.IdPanel.DESCRIPTION"));
    add(descriptionLabel);
    descriptionLabel.setBounds(12, 69, 100, 22);

    nameTextField.setDocument(DocumentsFactory.createDirectoryDocument(128));
    add(nameTextField);
    nameTextField.setBounds(120, 35, 405, 22);
    nameTextField.setToolTipText(Msgi18n.getString("Report.IdPanel.Tooltip.ENTER_NAME_IDENTIFIER_FOR_REPORT_HERE"));

    // The name field gets a directory document with 128 as its argument, while the description
    // gets a name document with 254.
    descriptionTextField.setDocument(DocumentsFactory.createNameDocument(254));
    add(descriptionTextField);
    descriptionTextField.setBounds(120, 69, 405, 22);
    descriptionTextField.setToolTipText(Msgi18n.getString("Report.IdPanel.Tooltip.ENTER_DESCRIPTION_OF_REPORT_HERE"));


  }

  public int getPanelType() {
    return RptConsts.RPTID_PANEL_ID;
  }

  public void mgrToPanel(WizMgrI wizMgrI) {
    // Whatever manager is passed must be an RptIdMgr, or the cast fails. It is kept for later
    // panelToMgr and uniqueness checks.
    this.rptIdMgr = (RptIdMgr)wizMgrI;

    nameTextField.setText(rptIdMgr.getName());
    descriptionTextField.setText(rptIdMgr.getDescription());

  }

  public void panelToMgr() {

    String s;

    s = nameTextField.getText().trim();
    rptIdMgr.setName(s);

    s = descriptionTextField.getText().trim();
    rptIdMgr.setDescription(s);
  }

  /**
   * With bMuteError true, the checks run without showing warning dialogs, and the caller still
   * gets the false result.
   */
  public boolean validatePanel(boolean bMuteError) {
    String s;

    s = nameTextField.getText().trim();
    if (s.equals("")) {
      if (!bMuteError) {
        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.RPT_002_NO_NAME);
      }
      return false;
    }

    if (!isReportNameUnique(bMuteError)) {
      return false;
    }
    return true;
  }

  /**
   * Checks that the report name is unique among the reports visible to the user.
   */
  private boolean isReportNameUnique(boolean bMuteError) {

    String sReportName = nameTextField.getText().trim();

    // Fetches the full list of report definitions visible to the current user on every validation.
    ReportsDataController reportsDataController = Controller.getInstance().getReportsController();

    ReportDef[] reportDefs = null;
    try {
      Integer userId = Controller.getInstance().getUserPrincipal().getUserId();
      reportDefs = reportsDataController.getReportDefsVisibleToUser(userId, true);
    } catch (ReportingException e) {
      // When errors are muted, a ReportingException leaves reportDefs null, so the check below
      // passes. When they are not muted, the warning is shown and validation fails.
      if(!bMuteError) {
        // The detailed text puts the error description, when present, above the exception message,
        // separated by a blank line.
        String detailedMessage = (e.getErrorDescription() == null ? "" : e.getErrorDescription()+ "\n\n") + e.getMessage();
        AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
            AppMsgs.RPT_014_PROBLEM_VALIDATING_PANEL,
            detailedMessage);
        return false;
      }
    }

    if(reportDefs == null) return true;
    
    // A linear scan with exact, case-sensitive equality against each visible report's name.
    for(int i = 0 ; i < reportDefs.length ; i++) {
      ReportDef def = reportDefs[i];
      if(def.getName().equals(sReportName)) {
        String sExistingName = rptIdMgr.getName();
        boolean addMode = rptIdMgr.isAddMode();
        // Example: when editing report "Sales" and keeping the name "Sales", the match is the
        // report itself, so the check passes. In add mode any match fails, as does a match after
        // renaming to another report's name.
        if(sExistingName.equals(sReportName)) {
          if(!addMode) {
            return true; // no change
          }
        }
        if (!bMuteError) {
          AppUtils.showWarningMessage(this, AppMsgs.RPT_013_REPORT_NAME_ALREADY_EXISTS);
        }
        return false;
      }
    }
    return true;
  }


  public String getPanelName() {
    return RptConsts.RPTID_PANEL_NAME;
  }

  public String getPanelTitle() {
    return RptConsts.RPTID_PANEL_TITLE;
  }

  public String getPanelSubtitle() {
    return RptConsts.RPTID_PANEL_SUBTITLE;
  }

  /**
   * Clears both fields but leaves the stored manager unchanged.
   */
  public void flushPanel() {
    nameTextField.setText("");
    descriptionTextField.setText("");
  }

  public WizMgrI getMgr() {
    return rptIdMgr;
  }

  /**
   * Document that drops an insertion entirely when it would push the length past the limit, and
   * can uppercase accepted text. For example, with limit 5, current length 3 and insert "abc", 6
   * is over 5, so nothing is inserted and the text is not truncated.
   */
  private class JTextFieldLimit extends PlainDocument {

    private int limit;
    private boolean toUppercase = false;

    JTextFieldLimit(int limit) {
      super();
      this.limit = limit;
    }

    JTextFieldLimit(int limit, boolean upper) {
      super();
      this.limit = limit;
      toUppercase = upper;
    }

    public void insertString(int offset, String str, AttributeSet attr)
        throws BadLocationException {
      // A null insertion is ignored rather than passed to the superclass.
      if (str == null) {
        return;
      }
      if ((getLength() + str.length()) <= limit) {
        if (toUppercase) {
          str = str.toUpperCase();
        }
        super.insertString(offset, str, attr);
      }
    }
  }



}
