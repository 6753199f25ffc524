package com.brivilio.nms.client.ui.mon.props.elements.autosystem;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This panel is the SysAutoUi indicator panel.
 * A panel showing a title and an orientation panel above
 * an Auto Tree panel.
 * 
 */
public class SavvyAutoSystemSelectionPanel extends ItemsSelectionPanel {


  /**
   * The main border of the panel.
   */
  private TitledBorder panelTitleBorder = null;


  /**
   * The common action listener of the control buttons in the sub panels.
   */
  private ActionListener myActionListener = null;


  /**
   * The panel manager.
   */
  MonAutoSystemSelectionPanelMgr mgr = null;


  /**
   * The panel enabling selection of the specific graph / top count ..
   */
  GraphOrientationPanel orientationPanel = null;


  /**
   * The AutoSystem panel - an AutoSystem tree component.
   */
  MonAutoSystemSelectionPanel autoSystemPanel = null;


  /**
   * Constructs the SysAuto indicator panel using the supplied manager.
   * @param panelMgr the appropriate panel manager.
   * @throws MonClientException in case of a general failure.
   */
  public SavvyAutoSystemSelectionPanel(
      MonAutoSystemSelectionPanelMgr panelMgr) throws MonClientException {
    // The manager must be set first: setupBorder, setOrientationPanel and buildAutoSystemPane all
    // read it.
    this.mgr = panelMgr;
    // Null layout means every child is placed by the absolute locations and sizes set below, so
    // the 522x402 size and child bounds must be kept consistent.
    setLayout(null);
    setSize(522, 402);
   setupBorder();
    // The orientation panel must exist before adjustInitialState and before the auto system pane
    // is enabled or disabled from it.
    setOrientationPanel();
    // Built before adjustInitialState, which enables or disables autoSystemPanel and would
    // otherwise hit a null field.
    buildAutoSystemPane();

    // Setup listening and adjust the initial state.
    adjustInitialState();
    // Set after adjustInitialState, so the initial state is applied without any graph config
    // listeners in place.
    graphConfigListeners = new ArrayList();
  }// constructor






  /**
   * Inits the AutoSystem selection panel.
   * @throws MonClientException in case of a general failure.
   */
  private void buildAutoSystemPane() throws MonClientException {
    autoSystemPanel = new MonAutoSystemSelectionPanel(mgr);
    // Sits below the orientation panel placed at y=15; 100 + 297 = 397 stays inside the 402 high
    // panel.
    autoSystemPanel.setLocation(6, 100);
    autoSystemPanel.setSize(new Dimension(510, 297));
    autoSystemPanel.setVisible(true);
    add(autoSystemPanel);
  }


  /**
   * Return the manager of the panel.
   * @return the manager of the panel.
   */
  public ItemsSelectionPanelMgr getPanelMgr() {
    return mgr;
  }// getPanelMgr




  /**
   * Set the orientation panel. Add listeners and register components.
   */

  private void setOrientationPanel() {
    orientationPanel = mgr.getOrientation();
    orientationPanel.setLocation(8, 15);
    add(orientationPanel);

    // Add listeners to the orientation panel.
    myActionListener = new MyAL();
    // One shared listener serves all four radio buttons; MyAL tells them apart by event source.
    orientationPanel.getIsMostRB().addActionListener(myActionListener);
    orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
    orientationPanel.getSelPromptRadioButton().addActionListener(
        myActionListener);
    orientationPanel.getAllInScopeRadioButton().addActionListener(
        myActionListener);
  }

  /**
   * Adjust the initial state of the orientation based on the configuration.
   */
  private void adjustInitialState() {

    // Mirrors MyAL: a 'Most' chart disables the specific controls and the item tree, a specific
    // chart enables them and the tree follows the prompt/all-in-scope choice.
    if (orientationPanel.isMost()) {
      orientationPanel.getIsMostRB().setSelected(true);
      orientationPanel.setSpecificButtonEnableState(false);
      setItemsSelectionEnableState(false);
    }
    else {
      orientationPanel.getIsSpecificRB().setSelected(true);
      orientationPanel.setSpecificButtonEnableState(true);
      if (!orientationPanel.isAllInScope()) {
        orientationPanel.getSelPromptRadioButton().setSelected(true);
        setItemsSelectionEnableState(true);
      }
      else {
        orientationPanel.getAllInScopeRadioButton().setSelected(true);
        setItemsSelectionEnableState(false);
      }
    }
    // This button is disabled at all times.
    orientationPanel.getAllInScopeRadioButton().setEnabled(false);
  }




  /**
   * Forms and sets the panel border and the title content.
   */
  private void setupBorder() {
    panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
    panelTitleBorder.setBorder(new EtchedBorder());
    setBorder(panelTitleBorder);

  }// setupBorder()

  /**
   * Returns a selected items from the panels.
   * The implemented method is polymorphic, and as such it can return
   * different type of items
   * Each solving panel knows itself what type of item it contains.
   * @return the selected items.
   */
  public ArrayList getSelectedItems() {

    // A null result means all items in scope, not an empty selection; callers must tell the two
    // apart.
    if (orientationPanel.getAllInScopeRadioButton().isSelected())
      return null;

    return autoSystemPanel.getSelectedItems();
  }

  /**
   * A flag indicating that all elements should be selected into this graph.
   * @return is all in scope.
   */
  public boolean isAllInScope() {
    return orientationPanel.getAllInScopeRadioButton().isSelected();
  }


  /**
   * A flag indicating that the chart is a 'Most' kind chart.
   * @return is this a most chart.
   */
  public boolean isMost() {

    return orientationPanel.getIsMostRB().isSelected();
  }

  /**
   * Return the capacity/number of top items for the MONTOP
   * chart.
   * @return the capacity/number of top items for the MONTOP
   * chart.
   */
  public int getCapacity() {
    // Assumes the spinner model holds Integer values; any other value type throws
    // ClassCastException here.
    Integer val = (Integer) orientationPanel.getNumberOfTopSpinner()
        .getValue();
    return val.intValue();
  }

  /**
   * Return the sorting criteria as an InfoType. Only applicable for indicators of type MON_TOP.
   */
  public UserInfoType getSortingCriteriaInfoType() {
    return orientationPanel.getSelectedSortingCriteriaType();
  }

  /**
   * Validates the panel, or more precisely, its good condition
   * for constructing the required graph on it.
   * In case it is not in a good condition, the panel displays an
   * appropriate message.
   * @param bMuteError should the error display itself or not.
   * @return valid condition or not.
   */
  public boolean validatePanel(boolean bMuteError) {

    // Validate the orientation selection validness.
    if (!orientationPanel.validatePanel(bMuteError, inWizardUse))
      return false;

    // A 'Most' chart needs no further validation.
    if (isMost())
      return true;

    // Validate this component; all-in-scope mode needs no item selection.
    if (!isAllInScope() && !autoSystemPanel.validatePanel(bMuteError))
      return false;

    // Validate the manager validation.
    String mgrValidationStr = mgr.getMgrValidationStr();
    // A non-null string from the manager is the error text; null means valid.
    if (mgrValidationStr != null) {
      if (!bMuteError) {
        // The warning is shown against this panel, so the items panel is made visible first if
        // hidden.
        if (!isShowing()) mgr.setItemsPanelVisible(true);
        AppUtils.showWarningMessage(this, mgrValidationStr);
      }
      return false;
    }


    return true;

  }// validatePanel()


  /**
   * Returns the small representation of this panel.
   * @return the small representation of this panel.
   */
  public JPanel getSmallPanel() throws MonClientException {

    // Create the new small panel if needed.
    if (autoSystemPanel == null) {
      autoSystemPanel = new MonAutoSystemSelectionPanel(mgr);
    }

    return autoSystemPanel;
  }




  /**
   * Switches the panel between specific selection and all-in-scope mode.
   * @param val true for specific selection mode.
   */
  public void setSpecificMode(boolean val) {

    if (val) {
      orientationPanel.getIsSpecificRB().setSelected(true);
      orientationPanel.setSpecificButtonEnableState(true);
      orientationPanel.getSelPromptRadioButton().setSelected(true);
      setItemsSelectionEnableState(true);
      // The flag passed is true whenever the item tree is disabled, matching MyAL.
      fireGraphTypeSelectionChange(false);
    }
    else {
      orientationPanel.getIsSpecificRB().setSelected(false);
      orientationPanel.getAllInScopeRadioButton().setSelected(true);
      setItemsSelectionEnableState(false);
      fireGraphTypeSelectionChange(true);
    }

    // Kept disabled in both modes, as in adjustInitialState and MyAL.
    orientationPanel.getAllInScopeRadioButton().setEnabled(false);

  }// setSpecificMode()

  /**
   * A private class defining a listener to Orientation panel's
   * RadioButton and ListSelection.
   * The listener listens to the button GROUP and allows only
   * a single panel to be enabled.
   */
  private class MyAL implements ActionListener {

    public void actionPerformed(ActionEvent e) {

      // Sources are compared by identity against the orientation panel's buttons; any other
      // source, the all-in-scope button included, falls to the last branch and disables the tree.
      if (e.getSource() == orientationPanel.getIsMostRB()) {

        orientationPanel.setSpecificButtonEnableState(false);
        setItemsSelectionEnableState(false);
        fireGraphTypeSelectionChange(true);
      }
      else if (e.getSource() == orientationPanel.getIsSpecificRB()) {
        orientationPanel.setSpecificButtonEnableState(true);
        // Re-selecting 'specific' restores the tree state from the sub-choice still selected in
        // the group.
        if (orientationPanel.getSelPromptRadioButton().isSelected()) {
          setItemsSelectionEnableState(true);
          fireGraphTypeSelectionChange(false);
        }
        else {
          setItemsSelectionEnableState(false);
          fireGraphTypeSelectionChange(true);
        }
      }
      else if (e.getSource() == orientationPanel.getSelPromptRadioButton()) {
        setItemsSelectionEnableState(true);
        fireGraphTypeSelectionChange(false);
      }
      else {
        setItemsSelectionEnableState(false);
      }

      // This button is disabled at all times.
      orientationPanel.getAllInScopeRadioButton().setEnabled(false);

    }// actionPerformed

  }// MyAL



  /**
   * Enables/disables the inner component respectively.
   * @param val enable("true") or disable("false").
   */
  private void setItemsSelectionEnableState(boolean val) {
    // Only the tree panel's own enabled flag is set; whether its children follow depends on
    // MonAutoSystemSelectionPanel.
    autoSystemPanel.setEnabled(val);
  }// setItemsSelectionEnableState



}
