/*
 * Modal dialog that edits a FilterDef for the alarm log. The FilterDef constructor copies the
 * definition's filtered flag into two radio buttons and hands the definition to a
 * TabbedFilterPane, whose tab panels fill their controls from it. Focusing a control in those
 * panels calls selectFiltered, which switches the dialog to filtered mode. On OK the content is
 * validated, the flag is written back, and the pane writes each panel's controls into the same
 * FilterDef object; only then does isOK turn true. Cancel disposes without touching the
 * definition, and callers read isOK and getFilterDef once the modal dialog closes.
 */
package com.brivilio.nms.client.ui.alarm.log.view.filter;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Frame;

public class FilterDlg extends javax.swing.JDialog {

  private javax.swing.JButton okButton = new javax.swing.JButton();
  private javax.swing.JButton cancelButton = new javax.swing.JButton();
  private javax.swing.JRadioButton showAllRadioButton = new javax.swing.JRadioButton();
  private javax.swing.JRadioButton showFilteredRadioButton = new javax.swing.JRadioButton();
  private TabbedFilterPane tabbedFilterPane = null;

  private FilterDef filterDef;
  /**
   * Set only in okButton_actionPerformed after validation passes, so any other way of closing the
   * dialog leaves it false.
   */
  private boolean bOK = false;


  public FilterDlg(Frame parent) {
    super(parent, true);
    setResizable(false);
    // Null layout: every component is placed with setBounds, so resizing the dialog needs matching
    // bounds below.
    getContentPane().setLayout(null);
    setSize(500, 392);

    setVisible(false);
    okButton.setText(Msgi18n.getString("Alarm.Log.FilterDlg.OK"));
    getContentPane().add(okButton);
    okButton.setBounds(296, 323, 85, 25);
    cancelButton.setText(Msgi18n.getString("Alarm.Log.FilterDlg.CANCEL"));
    getContentPane().add(cancelButton);
    cancelButton.setBounds(390, 323, 85, 25);

    showAllRadioButton.setText(Msgi18n.getString("Alarm.Log.FilterDlg.SHOW_ALL_ALARMS_NO_FILTER"));
    showAllRadioButton.setSelected(true);
    getContentPane().add(showAllRadioButton);
    showAllRadioButton.setBounds(12, 12, 400, 22);
    showFilteredRadioButton.setText(Msgi18n.getString("Alarm.Log.FilterDlg.SHOW_FILTERED_ALARMS_LIMIT_TO"));
    getContentPane().add(showFilteredRadioButton);
    showFilteredRadioButton.setBounds(12, 39, 400, 22);

    setTitle(Msgi18n.getString("Alarm.Log.FilterDlg.ALARM_LOG_FILTER_DEFINITIONS"));

    // The pane gets this dialog so its panels can call selectFiltered. The pane sets its own
    // 450x250 size, so only its location is set here; its right edge at 24+450=474 stays inside
    // the 500-wide dialog.
    tabbedFilterPane = new TabbedFilterPane(this);
    tabbedFilterPane.setLocation(24, 66);
    getContentPane().add(tabbedFilterPane);
    // Centred after setSize and after the components are added, so the final dimensions are used.
    AppUtils.centerDialog(this);

    // One listener dispatches all four buttons by event source. The radio buttons are not in a
    // ButtonGroup, so the handlers below keep them mutually exclusive.
    SymAction lSymAction = new SymAction();
    okButton.addActionListener(lSymAction);
    cancelButton.addActionListener(lSymAction);
    showAllRadioButton.addActionListener(lSymAction);
    showFilteredRadioButton.addActionListener(lSymAction);
  }

  public FilterDlg(FilterDef fDef) {
    this(Controller.getInstance().getFrame());

    GuiUtils.installDefaultDialogBehavior(this, okButton);

    filterDef = fDef;
    // fDef must not be null because its flag is read at once; that flag picks the starting radio
    // button and overrides the show-all default set in the other constructor.
    showAllRadioButton.setSelected(!filterDef.getIsFiltered());
    showFilteredRadioButton.setSelected(filterDef.getIsFiltered());
    // Loads every tab from the same object that OK later writes into, so edits land in place on
    // the caller's FilterDef.
    tabbedFilterPane.setFilterDef(filterDef);
  }


  class SymAction implements java.awt.event.ActionListener {

    public void actionPerformed(java.awt.event.ActionEvent event) {
      Object object = event.getSource();
      if (object == okButton)
        okButton_actionPerformed(event);
      else if (object == cancelButton)
        cancelButton_actionPerformed(event);
      else if (object == showAllRadioButton)
        showAllRadioButton_actionPerformed(event);
      else if (object == showFilteredRadioButton)
        showFilteredRadioButton_actionPerformed(event);
    }

  }


  // VALIDATION
  // returns FALSE if the content is invalid
  // true ... otherwise
  private boolean validateContent() {
    if (showAllRadioButton.isSelected()) {
      // if the user selected SHOW ALL ALARMS no validation is needed
      return true;
    }

    // each tab panel validates its own content and warns the user
    return tabbedFilterPane.validateContent();
  }

  void okButton_actionPerformed(java.awt.event.ActionEvent event) {

    if (validateContent()) {
      // if the content is correct we update the filter definition with the data.
      filterDef.setIsFiltered(showFilteredRadioButton.isSelected());
      // The flag is written before this call because the panels' getFilterDef branches on
      // getIsFiltered; with show-all chosen they clear their fields instead of saving what is on
      // screen.
      tabbedFilterPane.getFilterDef(filterDef);
      bOK = true;
      // Disposing a modal dialog returns control to the code that showed it, which can then check
      // isOK.
      dispose();
    }
  }

  void cancelButton_actionPerformed(java.awt.event.ActionEvent event) {
    dispose();
  }

  /**
   * Worked case: with show-all already selected, clicking it again toggles it off, so the first
   * branch turns it back on. With filtered selected, clicking show-all turns it on, and the else
   * branch clears filtered.
   */
  void showAllRadioButton_actionPerformed(java.awt.event.ActionEvent event) {
    // showAll is "selected" when user clicks on it.
    //  if it's not selected, select. If it was selected (ie the user clicked again )
    // unselect the "filter" one.
    if (!showAllRadioButton.isSelected()) {
      showAllRadioButton.setSelected(true);
    }
    else {
      showFilteredRadioButton.setSelected(false);
    }
  }

  /**
   * Mirror of the show-all handler: a repeat click reselects filtered, and a first click clears
   * show-all.
   */
  void showFilteredRadioButton_actionPerformed(java.awt.event.ActionEvent event) {
    if (!showFilteredRadioButton.isSelected()) {
      showFilteredRadioButton.setSelected(true);
    }
    else {
      showAllRadioButton.setSelected(false);
    }
  }

  /**
   * Called by the tab panels when one of their controls gains focus, so editing any criterion
   * implies filtered mode; nothing is validated here.
   */
  public void selectFiltered() {
    showAllRadioButton.setSelected(false);
    showFilteredRadioButton.setSelected(true);
  }

  public boolean isOK() {
    return bOK;
  }

  public FilterDef getFilterDef() {
    return filterDef;
  }
}
