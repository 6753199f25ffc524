package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * Add EditRuleDialog - dialog that lets the user to add/edit filtering rules for DM profile.
 */
public class AddEditRuleDialog extends JDialog implements ActionListener, MouseListener, ListSelectionListener, KeyListener {

  /**
   * Stays false unless OK passes validation, so callers should read isOK() only after the dialog
   * closes.
   */
  private boolean mIsOK = false;
  /**
   * Mode flag: 1 means add a new rule and 2 means edit an existing one; other values get the edit
   * title but no data load.
   */
  private int action = 0;

  private JLabel mRuleNameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.RULE_NAME"));
  private JTextField mRuleNameTxt = new JTextField();
  private JTable mAttrTable = new JTable();

  private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ADD"));
  private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.EDIT"));
  private JButton mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.DELETE"));

  private JButton mOKButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.OK"));
  private JButton mCancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.CANCEL"));

  private TitledBorder mBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ATTRIBUTES"));

  private String titleAdd = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ADD_RULE");
  private String titleEdit = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.EDIT_RULE");

  private DmFilterRule mRule;

  /**
   * Name the rule had when the dialog opened; in edit mode, keeping it unchanged skips the
   * uniqueness check.
   */
  private String editedRuleName;

  private FilteringRulesPanelTab parentPanel;

  public AddEditRuleDialog(FilteringRulesPanelTab parentPanel, DmFilterRule rule, int action) {
    this.parentPanel = parentPanel;
    this.mRule = rule;
    this.action = action;
    // In add mode the rule's current name is ignored, so any typed name is checked against
    // existing names.
    editedRuleName = (action == 1) ? "" : rule.getRuleName();
    setTitle((action == 1) ? titleAdd : titleEdit);
    buildDialog();

    // Data is filled in only after buildDialog, because setDataToDialog writes to the table model
    // that buildDialog installs.
    if (action == 2)
      setDataToDialog();
  }

  /**
   * build the dialog
   */
  private void buildDialog() {
    setResizable(false);

    // panel that contains all the fields components (editable parameters of the rule)
    GridbagPanel fieldsPanel = new GridbagPanel();
    fieldsPanel.setBothFill();

    // Name
    mRuleNameTxt.setPreferredSize(new Dimension(180, 20));
    mRuleNameTxt.setDocument(DocumentsFactory.createDmOutputFolderNameDocument());       // accepts the same characters as a DM output folder name

    GridbagPanel topPanel = new GridbagPanel();
    topPanel.add(mRuleNameLabel, 0, 0, 1, 1, 1, 1);
    topPanel.add(mRuleNameTxt, 1, 0, 1, 1, 1, 1);

    // attributes table
    mAttrTable.setModel(new FilterRuleAttrTableModel());
    mAttrTable.setPreferredSize(new Dimension(200, 350));
    mAttrTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    mEditButton.setEnabled(false);
    mDeleteButton.setEnabled(false);
    JPanel cPanel = PanelsFactory.createMutableTablePanel(mAttrTable, mAddButton, mEditButton, mDeleteButton);
    cPanel.setBorder(mBorder);

    fieldsPanel.constraints.fill = GridBagConstraints.NONE;
    fieldsPanel.add(topPanel, 0, 0, 1, 1, 1, 1);
    fieldsPanel.add(cPanel, 0, 1, 1, 1, 1, 1);

    // buttons panel in dialog bottom
    setLayout(new BorderLayout());
    // OK starts disabled and is enabled only once the name is non-empty and at least one attribute
    // exists.
    mOKButton.setEnabled(false);
    JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(mOKButton, mCancelButton);

    // Default dialog behavior is installed for both OK and Cancel buttons on this dialog.
    GuiUtils.installDefaultDialogBehavior(this, mOKButton);
    GuiUtils.installDefaultDialogBehavior(this, mCancelButton);

    // add panels to dialog
    add(buttonsPanel, BorderLayout.SOUTH);
    add(fieldsPanel, BorderLayout.NORTH);
    addListeners();
  }


  /**
   * add listeners to handle actions on dialog's components.  
   */
  public void addListeners() {
    mOKButton.addActionListener(this);
    mCancelButton.addActionListener(this);

    mAddButton.addActionListener(this);
    mEditButton.addActionListener(this);
    mDeleteButton.addActionListener(this);

    mAttrTable.addMouseListener(this);
    mAttrTable.getSelectionModel().addListSelectionListener(this);

    mRuleNameTxt.addKeyListener(this);
  }

  /**
   * get a flag that indicates if the editing was finished succesfully.
   *
   * @return boolean -
   * true - if no problem was found
   * False - otherwise
   */
  public boolean isOK() {
    return mIsOK;
  }

  /**
   * set the fields value with data from selected object.
   */
  private void setDataToDialog() {
    if (mRule == null) {
      return;
    }
    mRuleNameTxt.setText(mRule.getRuleName());

    // The attribute set is copied into a new list, so table edits do not touch the rule until OK
    // is pressed.
    List<DMFilteringAttr> attrList = new ArrayList<DMFilteringAttr>(mRule.getAttrList());
    ((FilterRuleAttrTableModel) mAttrTable.getModel()).setAttrList(attrList);
  }

  /**
   * get the data from dialog's fields , and update the mRule instance
   */
  private boolean getDataFromDialog() {
    String ruleName = mRuleNameTxt.getText();
    // The duplicate check runs for every add, and for an edit only when the name was changed; an
    // edit that keeps its name can never collide with itself.
    if ((action == 1) || !ruleName.equals(editedRuleName)) {
      if(parentPanel.isRuleNameAlreadyExist(ruleName)) {
        String nonValidStr = createNameAlreadyExistsMessage(ruleName);
        // The message always holds fixed text, so in practice a duplicate name always blocks OK.
        if (!nonValidStr.isEmpty()) {
          AppUtils.showInfoMessage(this, nonValidStr);
          return false;
        }
      }
    }

    // The rule object is changed only after the name check passes; a rejected OK leaves mRule as
    // it was.
    mRule.setRuleName(mRuleNameTxt.getText());

    List<DMFilteringAttr> attrList = ((FilterRuleAttrTableModel) mAttrTable.getModel()).getAttrList();
    // Going through a HashSet drops entries that are equal under DMFilteringAttr's equals and does
    // not keep table order.
    Set<DMFilteringAttr> attrSet = new HashSet<DMFilteringAttr>(attrList);
    mRule.setAttrList(attrSet);
    
    return true;
  }
  
  /**
   * get a message saying that filtering rule is already exist.
   * @param ruleName - rule name
   * @return the message text
   */
  private String createNameAlreadyExistsMessage(String ruleName){

    StringBuilder sb = new StringBuilder();
    sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PROFILE.RULE_NAME_SHOULD_BE_UNIQUE"));
    sb.append("\n");
    sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.RULE_NAME"));
    sb.append(" <");
    sb.append(ruleName );
    sb.append("> ");
    sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PROFILE.ALREADY_EXISTS"));
    sb.append("\n");
    sb.append( Msgi18n.getString("Monitoring.MonLabels.PLEASE_ADJUST_THEN_TRY_AGAIN"));
    sb.append(".");
   
    return sb.toString();
  }



  /**
   * add Attribute to rule.
   */
  public void addAttr() {
    int numOfAttr = ((FilterRuleAttrTableModel) mAttrTable.getModel()).getRowCount();
    // Each rule holds at most five attributes; the sixth Add is refused before any dialog opens.
    if (numOfAttr >= 5) {
      AppUtils.showInfoMessage(this, FilteringRulesPanelTab.createFilteringRulesLimitedMessage(false));
      return;
    }

    DMFilteringAttr attr = new DMFilteringAttr();
    AddEditRuleAttrDialog dlg = new AddEditRuleAttrDialog(attr, 1);
    dlg.setModal(true);
    AppUtils.centerDialog(dlg);
    dlg.pack();
    dlg.setVisible(true);
    if (dlg.isOK()) {
      List<DMFilteringAttr> attrS = ((FilterRuleAttrTableModel) mAttrTable.getModel()).getAttrList();

      // Duplicates are matched on both key and value; the same key with a different value is
      // allowed.
      for (DMFilteringAttr cAttr : attrS) {
        if ((cAttr.getKey().equals(attr.getKey())) && (cAttr.getValue().equals(attr.getValue()))) {
          AppUtils.showInfoMessage(this, FilteringRulesPanelTab.createAttrWithSameKeyValueAlreadyExistsMessage(mRuleNameTxt.getText(),
                  attr.getKey(), attr.getValue()));
          return;
        }
      }

      ((FilterRuleAttrTableModel) mAttrTable.getModel()).addAttr(attr);

      // if name is not empty, and at least 1 attr is added, enable OK button
      if (!mRuleNameTxt.getText().isEmpty())
        mOKButton.setEnabled(true);
    }
  }

  /**
   * edit selected attribute.
   */
  private void editAttr() {
    int selRow = mAttrTable.getSelectedRow();
    // With no row selected selRow is -1, and the model is expected to return null so the method
    // exits quietly.
    DMFilteringAttr attr = ((FilterRuleAttrTableModel) mAttrTable.getModel()).getAttr(selRow);
    if (attr == null) {
      return;
    }

    // The attribute dialog edits the table's own object in place, so the changes are already
    // applied before this check runs.
    AddEditRuleAttrDialog dlg = new AddEditRuleAttrDialog(attr, 2);
    dlg.setModal(true);
    AppUtils.centerDialog(dlg);
    dlg.pack();
    dlg.setVisible(true);

    if (dlg.isOK()) {
      List<DMFilteringAttr> attrS = ((FilterRuleAttrTableModel) mAttrTable.getModel()).getAttrList();

      for (DMFilteringAttr cAttr : attrS) {
        // The list still contains the edited object itself, so its own entry is skipped and only
        // other entries can report a duplicate.
        if ((cAttr != attr) && (cAttr.getKey().equals(attr.getKey())) && (cAttr.getValue().equals(attr.getValue()))) {
          AppUtils.showInfoMessage(this, FilteringRulesPanelTab.createAttrWithSameKeyValueAlreadyExistsMessage(mRuleNameTxt.getText(),
                  attr.getKey(), attr.getValue()));
          return;
        }
      }

      ((FilterRuleAttrTableModel) mAttrTable.getModel()).editAttr(selRow, attr);

      // if name is not empty, and at least 1 attr is added, enable OK button
      if (!mRuleNameTxt.getText().isEmpty())
        mOKButton.setEnabled(true);
    }

  }


  /**
   * delete selected attribute from table.
   */
  private void deleteAttr() {
    // Delete is enabled only while a row is selected, so selRow is normally a valid index here.
    int selRow = mAttrTable.getSelectedRow();
    ((FilterRuleAttrTableModel) mAttrTable.getModel()).deleteAttr(selRow);
    
    // enable OK button only if name text field is not empty and at least one attr is left in the table
    boolean isEnable = (!mRuleNameTxt.getText().isEmpty()) && mAttrTable.getRowCount() > 0;
    mOKButton.setEnabled(isEnable);
  }

  /**
   * handle "ActionPerformed" event
   */
  public void actionPerformed(ActionEvent e) {
    // The dialog stays open when validation fails, so the user can correct the name.
    if (e.getSource() == mOKButton) {  // OK button --> get data from fields and close dialog
      if (getDataFromDialog()) {
        mIsOK = true;
        this.dispose();
      }
    }
    else if (e.getSource() == mCancelButton)  // Cancel button --> close dialog
    {
      this.dispose();
    }
    else if (e.getSource() == mAddButton)   // delegate to addAttr method
    {
      addAttr();
    }
    else if (e.getSource() == mEditButton)   // delegate to editAttr method
    {
      editAttr();
    }
    else if (e.getSource() == mDeleteButton) // delegate to deleteAttr method
    {
      deleteAttr();
    }
  }

  /**
   * mouseListener for "doubleClick" and "Right Click" on attributes table.
   */
  public void mouseClicked(MouseEvent e) {
    // A double-click edits the selected row, the same as the Edit button.
    if (e.getClickCount() > 1) {
      editAttr();
    }

    // The exact equality means a right-click with any modifier key held does not open the popup.
    if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
      ((ConfigPane) Controller.getInstance().getSelectedWorkPane()).doConfigPopupMenu(e);
    }
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  /**
   * valueChanged event - an be triggered from attributes table actions
   */
  public void valueChanged(ListSelectionEvent e) {
    int selRow = mAttrTable.getSelectedRow();
    // Edit and Delete follow the selection, which keeps their handlers from running with no row
    // chosen.
    mEditButton.setEnabled(selRow >= 0);
    mDeleteButton.setEnabled(selRow >= 0);
  }

  public void keyTyped(KeyEvent e) {

  }

  public void keyPressed(KeyEvent e) {

  }

  /**
   * Typing in the name field re-evaluates the rule that OK needs a name and at least one
   * attribute.
   */
  public void keyReleased(KeyEvent e) {
    if (e.getSource() == mRuleNameTxt) {
      
      // enable OK button only if name text field is not empty and at least one attr is left in the table
      boolean isEnable = (!mRuleNameTxt.getText().isEmpty()) && mAttrTable.getRowCount() > 0;
      mOKButton.setEnabled(isEnable);
    }
  }
}
