/*
 * Shows a two-list picker for the reports in a compound report: the left list holds available
 * reports in PDF format, and the right list holds the chosen ones. The arrow buttons and a
 * double-click move the list selection between the two DefaultListModels, which make up all of the
 * panel's shared state. Construction first fills both models from the manager, then builds the
 * lists and buttons. validatePanel later checks the chosen count and the manager's own rule.
 * getSelectedItems returns the chosen reports as names.
 */
package com.brivilio.nms.client.ui.report.view.compound;

import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptScheduleDef;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CompoundRptAvailSelPanel extends JPanel implements ActionListener {

  //Available List Components
  private JScrollPane availScrollPane = null;
  private JPanel availPane = null;
  private JList availList = null;
  /**
   * ReportDef objects that are in PDF format and not currently chosen; filled in
   * initAvailAndSelModels before the list is built.
   */
  private DefaultListModel availListModel = null;

  //Selected List Components
  private JScrollPane selScrollPane = null;
  private JPanel selPane = null;
  private JList selList = null;
  /**
   * ReportDef objects in the order chosen; getSelectedItems turns them into names in that order.
   */
  private DefaultListModel selListModel = null;

  //Common members
  private MouseListener mouseListener = new MyML();

  //move buttons
  private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
  private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
  private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

  CompoundRptAvailSelMgr mgr = null;
  /**
   * Case-insensitive name order, applied whenever reports go back to the available list.
   */
  public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();

  public CompoundRptAvailSelPanel(CompoundRptAvailSelMgr m) throws MonClientException {

    mgr = m;
    // Absolute layout on a 540x260 panel: the left pane spans x 2..227, the buttons x 235..290,
    // and the right pane starts at x 301.
    this.setLayout(null);
    this.setSize(540, 260);

    // Must run after mgr is assigned, because building the models reads from the manager.
    buildPanes();
  }

  public CompoundRptAvailSelMgr getPanelMgr() {
    return mgr;
  }

  private void buildAvailTreePane() throws MonClientException {
    // Wraps the model filled in initAvailAndSelModels, so that method must run first.
    availList = new JList(availListModel);
    availList.setCellRenderer(new ReportListCellRenderer());
    availList.addMouseListener(mouseListener);
    availScrollPane = new JScrollPane(availList);
    availScrollPane.setSize(200, 219);
    availScrollPane.setLocation(12, 20);
    availPane = new JPanel();
    availPane.setLayout(null);
    availPane.setLocation(2, 9);
    availPane.setSize(225, 253);
    TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Report.Compound.AvailSelPanel.AVAILABLE_REPORTS"));
    titledBorder.setBorder(new EtchedBorder());
    availPane.setBorder(titledBorder);
    availPane.add(availScrollPane);
    add(availPane);
  }

  /**
   * Rebuilds the chosen model from the pre-selected names, keeping their order. Each name found by
   * existInAvail is moved out of the available model. For example, pre-selected ["A","B"], with A
   * an available PDF report and B absent, gives chosen [A] and removes A from the available list.
   */
  private void adjustAvailAndSelModels(ReportDef[] availReports, String[] selReports) {
    selListModel = new DefaultListModel();
    if (selReports == null) {
      return;
    }
    for (int i = 0; i < selReports.length; i++) {
      String selReport = selReports[i];
      ReportDef exist = existInAvail(availReports, selReport);
      if (exist != null) {
        selListModel.addElement(exist);
      }
    }
  }

  /**
   * The first report whose name matches decides the result. If it is not PDF, null is returned
   * without checking later reports of the same name. On a match, the report is also removed from
   * availListModel as a side effect.
   */
  private ReportDef existInAvail(ReportDef[] availReports, String selReport) {
    for (int i = 0; i < availReports.length; i++) {
      if (availReports[i].getName().equals(selReport)) {
    	if (availReports[i].getRptScheduleDef().getReportFormat() != RptScheduleDef.PDF_FORMAT)
    		return null; //only report format 4 is accepted in compound reports
        availListModel.removeElement(availReports[i]);
        return availReports[i];
      }
    }
    return null;
  }

  private void buildSelTablePane() {
    selList = new JList(selListModel);
    selList.setCellRenderer(new ReportListCellRenderer());
    selList.addMouseListener(mouseListener);
    selScrollPane = new JScrollPane(selList);
    selScrollPane.setSize(200, 219);
    selScrollPane.setLocation(12, 20);
    selPane = new JPanel();
    selPane.setLayout(null);
    selPane.setLocation(301, 9);
    selPane.setSize(225, 253);
    TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Report.Compound.AvailSelPanel.SELECTED_REPORTS"));
    titledBorder.setBorder(new EtchedBorder());
    selPane.setBorder(titledBorder);
    selPane.add(selScrollPane);
    add(selPane);
  }

  private void buildPanes() throws MonClientException {
    initAvailAndSelModels();
    buildAvailTreePane();
    buildSelTablePane();
    setupButtons();
  }

  /**
   * availReports keeps every report, PDF or not, while only PDF ones enter the available model;
   * existInAvail therefore sees non-PDF names but rejects them.
   */
  private void initAvailAndSelModels() throws MonClientException {
    ReportDef[] availReports = null;
    String[] selReports = null;
    ArrayList<ReportDef> availReportsArr = null;
    ArrayList<String> selReportsArr = null;
    availReportsArr = mgr.getAvailableItems();
    // A null list from the manager aborts construction; an empty list just gives empty models.
    if (availReportsArr == null) {
      throw new MonClientException("no available reports.");
    }
    availListModel = new DefaultListModel();
    int reportsNum = availReportsArr.size();
    availReports = new ReportDef[reportsNum];
    for (int i = 0; i < reportsNum; i++) {
      availReports[i] = availReportsArr.get(i);
      if (availReports[i].getRptScheduleDef().getReportFormat() == RptScheduleDef.PDF_FORMAT)
    	  availListModel.addElement(availReports[i]);
    }
    selReportsArr = mgr.getPreSelectedItems();
    if (selReportsArr != null) {
      reportsNum = selReportsArr.size();
      selReports = new String[reportsNum];
      for (int i = 0; i < reportsNum; i++) {
        selReports[i] = selReportsArr.get(i);
      }
    }
    adjustAvailAndSelModels(availReports, selReports);
  }

  private void setupButtons() {
    // Three buttons stacked in the gap between the panes, 30 pixels apart at y 92, 122 and 152.
    availToSel.setSize(55, 25);
    availToSel.setLocation(235, 92);
    availToSel.addActionListener(this);
    add(availToSel);
    selToAvail.setSize(55, 25);
    selToAvail.setLocation(235, 122);
    selToAvail.addActionListener(this);
    add(selToAvail);
    selToAvailAll.setSize(55, 25);
    selToAvailAll.setLocation(235, 152);
    selToAvailAll.addActionListener(this);
    add(selToAvailAll);
  }

  /**
   * Routes by event source so each button triggers only its own move.
   */
  public void actionPerformed(ActionEvent e) {

    if (e.getSource() == availToSel) {
      doAvailToSel();
    }

    if (e.getSource() == selToAvail) {
      doSelToAvail();
    }

    if (e.getSource() == selToAvailAll) {
      doSelToAvailAll();
    }
  }

  /**
   * With nothing selected, getSelectedValues gives an empty array and the calls below change
   * nothing. Chosen items are appended unsorted, so the right list keeps the order the user
   * picked.
   */
  public void doAvailToSel() {

    Object[] selItems = availList.getSelectedValues();
    if (selItems == null)
      return;

    removeFromList(availList, availListModel, selItems);
    boolean doSort = false;
    addToList(selList, selListModel, selItems, doSort);
  }

  /**
   * Items sent back are merged and sorted by name, so the available list stays alphabetical.
   */
  public void doSelToAvail() {

    if (selListModel == null) {
      return;
    }

    Object[] selItems = selList.getSelectedValues();

    if (selItems == null)
      return;

    removeFromList(selList, selListModel, selItems);
    addToList(availList, availListModel, selItems, true);
  }

  private void doSelToAvailAll() {

    if (selListModel == null) {
      return;
    }

    // Copies the elements into a Vector first, so the model is not changed while it is being
    // enumerated.
    Vector items = new Vector();
    Enumeration e = selListModel.elements();
    while (e.hasMoreElements())
      items.addElement(e.nextElement());

    if (items.isEmpty())
      return;

    Object[] selItems = items.toArray();
    removeFromList(selList, selListModel, selItems);
    addToList(availList, availListModel, selItems, true);
  }


  /**
   * Returns names in list order; an empty model gives an empty list, never null.
   */
  public ArrayList<String> getSelectedItems() {
    ArrayList<String> selected = new ArrayList<String>();
    int size = selListModel.size();
    for (int i = 0; i < size; i++) {
      selected.add(((ReportDef)selListModel.get(i)).getName());
    }
    return selected;
  }

  /**
   * removeElement drops the first element equal to each item.
   */
  private void removeFromList(JList list, DefaultListModel listModel, Object[] itemsToRemove) {
    for (int i = 0; i < itemsToRemove.length; i++) {
      listModel.removeElement(itemsToRemove[i]);
    }
  }

  /**
   * Copies the current contents, appends the new items, optionally sorts everything, and refills
   * the model. It then selects and scrolls to the last added item. Example: [Beta, delta] plus
   * [alpha], sorted, gives [alpha, Beta, delta], because the case of letters is ignored.
   */
  private void addToList(JList list, DefaultListModel listModel, Object[] itemsToAdd, boolean doSort) {
    List tempList = Arrays.asList(listModel.toArray());
    Vector tempVec = new Vector(tempList);
    for (int i = 0; i < itemsToAdd.length; i++) {
      tempVec.addElement(itemsToAdd[i]);
    }
    Object[] tempArr = tempVec.toArray();
    if (doSort)
      Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);

    listModel.removeAllElements();
    for (int i = 0; i < tempArr.length; i++) {
      listModel.addElement(tempArr[i]);
    }
    if (itemsToAdd.length > 0)
      list.setSelectedValue(itemsToAdd[itemsToAdd.length - 1], true);
  }


  /**
   * Double-click moves the clicked list's selection across; any JList other than availList is
   * treated as the chosen list.
   */
  private class MyML extends MouseAdapter {

    public void mouseClicked(MouseEvent e) {

      if (e.getClickCount() == 2 && e.getSource() instanceof JList) {
        JList list = (JList) e.getSource();
        if (list == availList) {
          doAvailToSel();
        }
        else {
          doSelToAvail();
        }
      }
    }
  }

  private class MyAL implements ActionListener {

    public void actionPerformed(ActionEvent actionEvent) {
    }
  }

  /**
   * Assumes both items are ReportDef; anything else throws ClassCastException on the cast.
   */
  private static class NameComparator implements Comparator {

    public int compare(Object o1, Object o2) {
      String entry1 = ((ReportDef)o1).getName();
      String entry2 = ((ReportDef)o2).getName();
      return String.CASE_INSENSITIVE_ORDER.compare(entry1, entry2);
    }
  }

  /**
   * Turns each child pane, list, scroll pane and button on or off one by one, so none of them
   * responds while disabled.
   */
  public void setEnabled(boolean val) {
    availPane.setEnabled(val);
    availList.setEnabled(val);
    availScrollPane.setEnabled(val);
    selPane.setEnabled(val);
    selList.setEnabled(val);
    selScrollPane.setEnabled(val);
    availToSel.setEnabled(val);
    selToAvail.setEnabled(val);
    selToAvailAll.setEnabled(val);
  }

  /**
   * Runs three checks in order and returns false at the first failure; bMuteError suppresses the
   * warning dialogs but not the result. Example: a maximum of 3 with 4 chosen fails, and the
   * warning shows 3 and 4.
   */
  public boolean validatePanel(boolean bMuteError) {

    // check if maximum number of selected items is allowed and exceeded
    if (mgr.isSelectionNumLimited()) {
      int iMaxCnt = mgr.getMaxAllowedSelections();
      int iSelectedCnt = selListModel.getSize();
      if (iSelectedCnt > iMaxCnt) {
        if (!bMuteError) {
          AppUtils.showWarningMessage(this, Msgi18n.getString("Report.Compound.AvailSelPanel.Prefix.ALLOWED_MAXIMUM_NUMBER_OF_SELECTED_ITEMS_IS") + iMaxCnt +
                                             Msgi18n.getString("Report.Compound.AvailSelPanel.Prefix.THERE_ARE") + iSelectedCnt + Msgi18n.getString("Report.Compound.AvailSelPanel.Prefix.ITEMS_SELECTED_PLEASE_ADJUST"));
        }
        return false;
      }
    }

    // check that at least one item is selected
    if (getSelectedItems() == null || getSelectedItems().isEmpty()) {
      if (!bMuteError) {
        AppUtils.showWarningMessage(this, Msgi18n.getString("Report.Compound.AvailSelPanel.Prefix.PLEASE_SELECT_SOME_ITEMS"));
      }
      return false;
    }

    // check other messages that manager should produce
    String mgrValidationStr = mgr.getMgrValidationStr();
    if (mgrValidationStr != null) {
      if (!bMuteError) {
        AppUtils.showWarningMessage(this, mgrValidationStr);
      }
      return false;
    }

    return true; // no errors
  }
}
