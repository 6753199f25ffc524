/*
 * Modal dialog where the user enters or edits a report folder name. It starts with the name passed
 * in, or "New Folder" when that is null. Save trims the text, rejects an empty name with a warning
 * and closes only on a valid name. Cancel closes without changes. After the dialog closes, the
 * caller reads isOk and getFolderName, and should trust the name only when isOk is true.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReportFolderDialog extends JDialog implements ActionListener {

  private JButton saveButton = null;
  private JButton cancelButton = null;
  /**
   * Replaced by the constructor's old name when that is non-null, and by the trimmed field text on
   * each save attempt.
   */
  private String folderName = "New Folder";
  private JTextField nameText;
  /**
   * Becomes true only when a save passes the empty-name check, so cancelling or closing the window
   * leaves it false.
   */
  private boolean isOk = false;
  private ReportDef[] existingFolders;

  public ReportFolderDialog(String oldName, ReportDef[] existingFolders) {
    // The third argument makes the dialog modal, and it is owned by the application's main frame.
    super(Controller.getInstance().getFrame(), Msgi18n.getString("ReportFolderDialog.REPORT_FOLDER_PROPERTIES"), true);
    setResizable(false);
    this.existingFolders = existingFolders;
    if(oldName != null) {
      this.folderName = oldName;
    }
    getContentPane().setLayout(new BorderLayout());

    getContentPane().add(buildMainPanel(), BorderLayout.CENTER);
    getContentPane().add(buildSysButtons(), BorderLayout.SOUTH);

    // Packs only after both panels are added, so the fixed-size dialog fits its fields and
    // buttons.
    pack();
  }

  private JPanel buildMainPanel() {

    GridbagPanel panel = new GridbagPanel();
    panel.setHorizontalFill();

    JLabel l = new JLabel(Msgi18n.getString("ReportFolderDialog.REPORT_FOLDER_NAME"));
    nameText = new JTextField(14);
    nameText.setDocument(DocumentsFactory.createNameDocument(128));
    nameText.setText(folderName);

    panel.add(l, 0, 0, 1, 1);
    panel.add(nameText, 1, 0, 1, 1);

    return panel;

  }

  private JPanel buildSysButtons() {

    saveButton = new JButton(Msgi18n.getString("ReportFolderDialog.REPORT_FOLDER_SAVE"));
    cancelButton = new JButton(Msgi18n.getString("ReportFolderDialog.REPORT_FOLDER_CANCEL"));

    saveButton.addActionListener(this);
    cancelButton.addActionListener(this);

    GuiUtils.installDefaultDialogBehavior(this, saveButton);

    // Save starts disabled when the user may not edit. If selection in the reports tree is below
    // the system root, it also needs the users-configuration permission.
    boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
    saveButton.setEnabled(bCanEdit);

    if(bCanEdit) {
      if(ReportsTreePanel.isSelectionBelowSystemRoot()) {
        saveButton.setEnabled(Controller.getInstance().getUserPrincipal().isUsersConfigurationAllowed());
      }
    }

    return PanelsFactory.createHorizontalButtonsPanel(new JButton[] {saveButton, cancelButton});
  }

  public void actionPerformed(ActionEvent e) {
    // The cast assumes the source is a JComponent, which holds because only the two buttons
    // register this listener.
    JComponent sourceComp = (JComponent) e.getSource();
    if (sourceComp == saveButton) {
      doSave();
    }
    if (sourceComp == cancelButton) {
      this.dispose();
    }
  }

  public String getFolderName() {
    return folderName;
  }

  public boolean isOk() {
    return isOk;
  }

  private void doSave() {

    // The trimmed text is stored before validation. After an empty-name warning, folderName
    // therefore holds "" while the dialog stays open and isOk stays false.
    this.folderName = nameText.getText().trim();

    if (folderName.equals("")) {   // the folder name must not be empty
      AppUtils.showWarningMessage(this, AppMsgs.RPT_021_FOLDER_NO_NAME);
      return;
    }

    this.isOk = true;

    dispose();

  }

}
