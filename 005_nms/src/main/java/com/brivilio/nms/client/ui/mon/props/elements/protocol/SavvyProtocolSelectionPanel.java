/*
 * Builds a titled panel that pairs the orientation panel supplied by the manager with an
 * available/selected items sub-panel, and keeps the radio buttons and the sub-panel's enabled
 * state in step. The constructor order matters. The orientation panel is fetched first because it
 * sets isProportionOption, which the sub-panel's constructor and its vertical position depend on.
 * adjustInitialState then needs both panels to exist. Button clicks go through the inner listener,
 * and setSpecificMode drives the same transitions from code. Queries such as getSelectedItems,
 * isMost and validatePanel read the radio buttons directly rather than any cached mode.
 */
package com.brivilio.nms.client.ui.mon.props.elements.protocol;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.ProportionGraphOrientationPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SavvyProtocolSelectionPanel extends ItemsSelectionPanel
{

  private TitledBorder panelTitleBorder = null;
  private ActionListener myActionListener = null;
  ProtocolSelectionPanelMgr mgr = null;
  GraphOrientationPanel orientationPanel = null;
  ProtocolAvailSelSmallPanel availSelPanel = null;
  boolean isProportionOption = false;
  
  public SavvyProtocolSelectionPanel(ProtocolSelectionPanelMgr m) throws MonClientException
  {
    mgr = m;
    setLayout(null);
    setSize(522,402);
    setupBorder();
    setOrientationPanel();
    buildAvailSelPane();
    adjustInitialState();
    // The listener list is created last; adjustInitialState only toggles enabled states and fires
    // no change events, so nothing is notified before this point.
    graphConfigListeners = new ArrayList();
  }

  
  private void buildAvailSelPane() throws MonClientException
  {
    // Reads isProportionOption, so setOrientationPanel must already have run; the proportion
    // layout sits 35 pixels lower.
    availSelPanel = new ProtocolAvailSelSmallPanel(mgr, this, isProportionOption);
    int locationY = (isProportionOption ? 135 : 100);
    availSelPanel.setLocation(6, locationY);
    add(availSelPanel);
  }
  
  
  
  public ItemsSelectionPanelMgr getPanelMgr()
  {
    return mgr;
  }
  
  
  /*
   * Places the manager's orientation panel and registers the action listener
   * on all of its radio buttons.
   */
  private void setOrientationPanel()
  {
    orientationPanel = mgr.getOrientation();
    orientationPanel.setLocation(8, 15);
  	add(orientationPanel);
    if( orientationPanel instanceof ProportionGraphOrientationPanel )
    	isProportionOption = true;
    
    myActionListener = new MyAL();
    // One shared listener serves all the orientation buttons and tells them apart by event source.
    orientationPanel.getIsMostRB().addActionListener(myActionListener);
    orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
    // The proportion button exists only on ProportionGraphOrientationPanel, hence the cast and the
    // guard.
    if (isProportionOption)
    	((ProportionGraphOrientationPanel) orientationPanel).getIsProportionRB().addActionListener(myActionListener);
    	
    orientationPanel.getSelPromptRadioButton().addActionListener(myActionListener);
    orientationPanel.getAllInScopeRadioButton().addActionListener(myActionListener);
  }

  
  
  /* Where applicable the Proportion option is selected. But this can be changed later in the
   * class's lifetime.
   */
  private void adjustInitialState()
  {
    // Proportion wins over most: if isProportion and isMost are both true, the second branch runs,
    // proportion is selected and item selection is enabled. Only the specific branch looks at
    // isAllInScope to choose between prompting for items and taking everything in scope.
    boolean isProportion = orientationPanel.isProportion();
    
    if( !isProportion && orientationPanel.isMost() )
    {
      orientationPanel.getIsMostRB().setSelected(true);
      orientationPanel.setSpecificButtonEnableState(false);
      setItemsSelectionEnableState(false);
    }

    else if( isProportion )
    {
    	orientationPanel.getIsProportionRB().setSelected(true);
    	orientationPanel.setSpecificButtonEnableState(true);
    	setItemsSelectionEnableState(true);
    }

    else
    {  
      orientationPanel.getIsSpecificRB().setSelected(true);
      orientationPanel.setSpecificButtonEnableState(true);
      
      if( !orientationPanel.isAllInScope() )
      {
        orientationPanel.getSelPromptRadioButton().setSelected(true);
        setItemsSelectionEnableState(true);
      }
      
      // Else - initial state should be that of all in scope
      else
      {  
        orientationPanel.getAllInScopeRadioButton().setSelected(true);
        setItemsSelectionEnableState(false);
      }  
    }  
  }
  
  
  private void setupBorder()
  {
    panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
    panelTitleBorder.setBorder(new EtchedBorder());
    setBorder(panelTitleBorder);
  }
  

  /**
   * Returns the selected items. Return null if isAllInScope is true.
   */
  public ArrayList getSelectedItems()
  {
  	// Callers must treat null as all in scope, which is different from an empty selection.
  	if( orientationPanel.getAllInScopeRadioButton().isSelected() ) return null;
  	return availSelPanel.getSelectedItems();
  }	
    

  public boolean isAllInScope()
  {
  	return orientationPanel.getAllInScopeRadioButton().isSelected();
  } 
  

  
  public boolean isMost()
  {
	  // Proportion mode counts as a most mode here; the null check covers an orientation panel
	  // that has no proportion button.
	  boolean isMost = orientationPanel.getIsMostRB().isSelected() ||
	  (orientationPanel.getIsProportionRB() != null && orientationPanel.getIsProportionRB().isSelected());
  	return isMost;
  }
  

  
  public int getCapacity()
  {
  	// The spinner value is cast to Integer and auto-unboxed on return.
  	Integer val = (Integer) orientationPanel.getNumberOfTopSpinner().getValue();
  	return val;
  }
  


private class MyAL implements ActionListener
  {
    /**
     * Most and proportion fix item selection off and on. Specific depends on the
     * prompt/all-in-scope sub-choice. The prompt and all-in-scope buttons only toggle item
     * selection and fire no change event.
     */
    public void actionPerformed(ActionEvent e)
    {  
      // If it's NOT the specific items options that are picked then items selection is disabled
      if( e.getSource() == orientationPanel.getIsMostRB() )
      {
        orientationPanel.setSpecificButtonEnableState(false);
        setItemsSelectionEnableState(false);
        fireGraphTypeSelectionChange(true);
      }  
      
      else if( e.getSource() == orientationPanel.getIsSpecificRB() )
      {
        orientationPanel.setSpecificButtonEnableState(true);
        if( orientationPanel.getSelPromptRadioButton().isSelected() )
        {
          setItemsSelectionEnableState(true);
          // Puts the cursor in the sub-panel's filter field so the user can start narrowing the
          // list at once.
          availSelPanel.availFilterTF.requestFocus();
          // Of the branches that fire a change, this is the only one that passes false; most,
          // proportion and specific with all in scope pass true.
          fireGraphTypeSelectionChange(false);
        }  
          
        else 
        {
        	setItemsSelectionEnableState(false);
        	fireGraphTypeSelectionChange(true);
        }
      }  
      
      else if( e.getSource() == orientationPanel.getIsProportionRB() )
      {
          orientationPanel.setSpecificButtonEnableState(true);
          setItemsSelectionEnableState(true);
          fireGraphTypeSelectionChange(true);
      }
      
      else if( e.getSource() == orientationPanel.getSelPromptRadioButton() )
        setItemsSelectionEnableState(true);
        
      
      // Else (i.e. - if all in scope is selected) disable items selection
      else  
        setItemsSelectionEnableState(false);
    }  
  } 
  
  
  private void setItemsSelectionEnableState(boolean val)
  { 
	  // Enables or disables the whole available/selected sub-panel as one unit.
	  availSelPanel.setEnabled(val);
  }
  

public UserInfoType getSortingCriteriaInfoType()
{
  return orientationPanel.getSelectedSortingCriteriaType();
} 

  
  
  public boolean validatePanel(boolean bMuteError)
  {
	// The orientation panel is checked first. Most and all-in-scope need no item list, so they
	// pass without checking the items. Otherwise the sub-panel is checked, then the manager's own
	// rule.
	if( !orientationPanel.validatePanel(bMuteError, inWizardUse) ) 
	  return false;

    else if( isMost() || isAllInScope() )
      return true;

    else if( !availSelPanel.validatePanel(bMuteError) )
      return false;
		
    // Validate the items configuration. 
    // The manager is responsible for validating the selection panel.
    String mgrValidationStr = mgr.getMgrValidationStr();
    // A non-null string is the error text. Unless muted, the items panel is made visible if this
    // panel is not on screen, and the warning is shown so the user can correct it.
    if( mgrValidationStr != null )
    {
      if( !bMuteError )
      {   
		// Should switch to the item list tab so the user can correct the mistake
        if( !isShowing() )
          mgr.setItemsPanelVisible(true);
          
        AppUtils.showWarningMessage(this, mgrValidationStr);
      }  
      
      return false; 
    }
    
    return true;
  }
  
  
  /**
   * Returns the available/selected items panel, creating it if needed.
   */
  public JPanel getSmallPanel() throws MonClientException
  {  
    if( availSelPanel == null )
      availSelPanel = new ProtocolAvailSelSmallPanel(mgr, this, isProportionOption);
      
    return availSelPanel;
  }
  
  public void setSpecificMode(boolean val)
  {
	  // A request to enter specific mode is ignored while proportion is selected, because
	  // proportion already keeps item selection enabled.
	  if( val && isProportionOption && orientationPanel.getIsProportionRB().isSelected())
		  return;
	  if( val )
	  {
        orientationPanel.getIsSpecificRB().setSelected(true);
        orientationPanel.setSpecificButtonEnableState(true);
        orientationPanel.getSelPromptRadioButton().setSelected(true);
        setItemsSelectionEnableState(true);
        fireGraphTypeSelectionChange(false);
	  }
	  else
	  {
        // Leaving specific mode falls back to all in scope, with items disabled and a change fired
        // with true.
        orientationPanel.getIsSpecificRB().setSelected(false);
        orientationPanel.getAllInScopeRadioButton().setSelected(true);
        setItemsSelectionEnableState(false);
        fireGraphTypeSelectionChange(true);
      }
  }

}
