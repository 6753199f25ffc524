/*
 * Lays out a subscriber selection panel: the manager's orientation panel at the top and a
 * SubsSelectionPanel list below it, inside a titled etched border. The orientation panel's Most,
 * Specific, selection-prompt and all-in-scope radio buttons decide whether the list is enabled.
 * Mode changes are reported through fireGraphTypeSelectionChange, with true when the list is not
 * in use. The getters read the current choice back from those buttons and the spinner. The
 * all-in-scope button is disabled again after setup, after setSpecificMode and after every button
 * event.
 */
package com.brivilio.nms.client.ui.mon.props.elements.subscriber;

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

public class SavvySubscriberSelectionPanel extends ItemsSelectionPanel {

  private TitledBorder panelTitleBorder = null;

  private ActionListener myActionListener = null;
  SubsSelectionPanelMgr mgr = null;
  GraphOrientationPanel orientationPanel = null;
  SubsSelectionPanel subsPanel = null;


  /**
   * Order matters: the border and orientation panel read mgr, and adjustInitialState enables or
   * disables subsPanel, so buildSubsPane must run before it.
   */
  public SavvySubscriberSelectionPanel(SubsSelectionPanelMgr m) throws MonClientException {
    mgr = m;
    setLayout(null);
    setSize(522, 402);
    setupBorder();
    setOrientationPanel();
    buildSubsPane();
    adjustInitialState();
    graphConfigListeners = new ArrayList();
  }


  private void buildSubsPane()  throws MonClientException{
    subsPanel = new SubsSelectionPanel(mgr);
    // With no layout manager the list sits at y=100 and is 297 high, so it ends at 397, inside the
    // panel's 402 height.
    subsPanel.setLocation(6, 100);
    subsPanel.setSize(new Dimension(510, 297));
    subsPanel.setVisible(true);
    add(subsPanel);
  }

  public ItemsSelectionPanelMgr getPanelMgr() {
    return mgr;
  }

  private void setOrientationPanel() {
    orientationPanel = mgr.getOrientation();
    orientationPanel.setLocation(8, 15);
    add(orientationPanel);
    // One listener serves all four buttons and tells them apart by event source.
    myActionListener = new MyAL();
    orientationPanel.getIsMostRB().addActionListener(myActionListener);
    orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
    orientationPanel.getSelPromptRadioButton().addActionListener(myActionListener);
    orientationPanel.getAllInScopeRadioButton().addActionListener(myActionListener);
  }


  // The "All in scope" option is always shown disabled.
  private void adjustInitialState() {
    // When Most is not offered, the stored mode is forced to Specific, so in that case the
    // Specific branch below is the one that runs.
    boolean isMostModeAvailable = orientationPanel.isMostModeAvailable();
    if (!isMostModeAvailable)
      orientationPanel.setMost(false);
    if (orientationPanel.isMost()) {
      orientationPanel.getIsMostRB().setSelected(true);
      orientationPanel.setSpecificButtonEnableState(false);
      setItemsSelectionEnableState(false);
    } else {
      orientationPanel.getIsSpecificRB().setSelected(true);
      orientationPanel.setSpecificButtonEnableState(true);
      if (!isMostModeAvailable)
        orientationPanel.setMostActiveButtonEnableState(false);
      if (!orientationPanel.isAllInScope()) {
        orientationPanel.getSelPromptRadioButton().setSelected(true);
        setItemsSelectionEnableState(true);
      } else {
        orientationPanel.getAllInScopeRadioButton().setSelected(true);
        setItemsSelectionEnableState(false);
      }
    }
    orientationPanel.getAllInScopeRadioButton().setEnabled(false);
  }


  private void setupBorder() {
    panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
    panelTitleBorder.setBorder(new EtchedBorder());
    setBorder(panelTitleBorder);
  }

  /**
   * Returns null rather than a list when all-in-scope is selected, so callers must check for null.
   */
  public ArrayList getSelectedItems() {
    if (orientationPanel.getAllInScopeRadioButton().isSelected())
      return null;
    return subsPanel.getSelectedItems();
  }


  public boolean isAllInScope() {
     return orientationPanel.getAllInScopeRadioButton().isSelected();    
   }


  public boolean isMost() {
    return orientationPanel.getIsMostRB().isSelected();
  }


  public int getCapacity() {
    // The spinner must hold an Integer; any other value type makes the cast throw.
    Integer val = Integer.class.cast(orientationPanel.getNumberOfTopSpinner().getValue());
    return val.intValue();
  }


  public UserInfoType getSortingCriteriaInfoType() {
    return orientationPanel.getSelectedSortingCriteriaType();
  }


  public boolean validatePanel(final boolean bMuteError) {
    // Orientation fields are checked first; in Most mode the subscriber list is never validated.
    if (!orientationPanel.validatePanel(bMuteError,inWizardUse)){
      return false;
    }

    if (isMost())
        return true;

  	if (!subsPanel.validatePanel(bMuteError))
    	return false;

    String mgrValidationStr = mgr.getMgrValidationStr();
    if (mgrValidationStr != null) {
      if (!bMuteError) {
        // If the panel is hidden, the manager is asked to show it before the warning appears.
        if(!isShowing())
          mgr.setItemsPanelVisible(true);
        AppUtils.showWarningMessage(this, mgrValidationStr);
      }
      return false;
    }

    return true;
  }


  public JPanel getSmallPanel()  throws MonClientException {
    // Builds the list here only if the constructor has not; after construction this returns the
    // same subsPanel.
    if (subsPanel == null)
      subsPanel = new SubsSelectionPanel(mgr);
    return subsPanel;
  }

  /**
   * fireGraphTypeSelectionChange receives the negation of val: true selects Specific with the
   * prompt button, enables the list and fires false; false selects all-in-scope, disables the list
   * and fires true.
   */
  public void setSpecificMode(boolean val){
    if (val){
      orientationPanel.getIsSpecificRB().setSelected(true);
      orientationPanel.setSpecificButtonEnableState(true);
      orientationPanel.getSelPromptRadioButton().setSelected(true);
      setItemsSelectionEnableState(true);
      fireGraphTypeSelectionChange(false);
    }
    else{
      orientationPanel.getIsSpecificRB().setSelected(false);
      orientationPanel.getAllInScopeRadioButton().setSelected(true);
      setItemsSelectionEnableState(false);
      fireGraphTypeSelectionChange(true);
    }  
    orientationPanel.getAllInScopeRadioButton().setEnabled(false);
  }

  private class MyAL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == orientationPanel.getIsMostRB()) {
          orientationPanel.setSpecificButtonEnableState(false);
          setItemsSelectionEnableState(false);
          fireGraphTypeSelectionChange(true);
        }
        else if (e.getSource() == orientationPanel.getIsSpecificRB()) {
          orientationPanel.setSpecificButtonEnableState(true);
          // Switching to Specific keeps the earlier sub-choice: the list is enabled only if the
          // prompt button was already selected.
          if (orientationPanel.getSelPromptRadioButton().isSelected()) {
            setItemsSelectionEnableState(true);
            fireGraphTypeSelectionChange(false);
          }
          else{
            setItemsSelectionEnableState(false);
            fireGraphTypeSelectionChange(true);
          }
        }
        else if (e.getSource() == orientationPanel.getSelPromptRadioButton()) {
          setItemsSelectionEnableState(true);
          fireGraphTypeSelectionChange(false);
        } else {
          // Any other source, such as the all-in-scope button, disables the list but fires no
          // change.
          setItemsSelectionEnableState(false);
        }
      orientationPanel.getAllInScopeRadioButton().setEnabled(false);
      }
  }

  private void setItemsSelectionEnableState(boolean val) {
    subsPanel.setEnabled(val);
  }

}
