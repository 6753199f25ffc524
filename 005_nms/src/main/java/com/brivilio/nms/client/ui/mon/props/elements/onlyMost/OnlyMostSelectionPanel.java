/*
 * Wraps a shared graph orientation panel in a titled box that offers only the most-active choice
 * for graph elements. The constructor takes the orientation panel from its manager and sizes
 * itself 20 pixels taller than it. It titles the border with the manager's plural subject label
 * and then copies the orientation panel's starting mode onto its radio buttons. A listener on the
 * main radio buttons enables the scope-choice buttons only in specific mode, and the overridden
 * getters read the user's choices straight from the orientation panel's widgets.
 */
package com.brivilio.nms.client.ui.mon.props.elements.onlyMost;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class OnlyMostSelectionPanel extends ItemsSelectionPanel {


    private TitledBorder panelTitleBorder = null;
    private ActionListener myActionListener = null;
    OnlyMostSelectionPanelMgr mgr = null;
    GraphOrientationPanel orientationPanel = null;
    
    /**
     * setOrientationPanel must run before setSize, because the height is read from the orientation
     * panel; with its 95-pixel height this panel becomes 522 by 115.
     */
    public OnlyMostSelectionPanel(OnlyMostSelectionPanelMgr m) throws MonClientException {
        mgr = m;
        setLayout(null);
        setOrientationPanel();
        setSize(522,orientationPanel.getHeight()+20);
        setupBorder();
        adjustInitialState();
    }
    
    @Override
    public ItemsSelectionPanelMgr getPanelMgr() {
        return mgr;
    }




    private void setOrientationPanel() {
        orientationPanel = mgr.getOrientation();
        orientationPanel.setLocation(8,15);
        add(orientationPanel);
        myActionListener = new MyAL();
        orientationPanel.getIsMostRB().addActionListener(myActionListener);
        orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
        orientationPanel.getSelPromptRadioButton().addActionListener(myActionListener);
        orientationPanel.getAllInScopeRadioButton().addActionListener(myActionListener);
        // The specific button is disabled, so the user cannot pick it here, yet adjustInitialState
        // can still select it in code when the orientation starts outside most mode.
        orientationPanel.getIsSpecificRB().setEnabled(false);
    }


    private void adjustInitialState() {
        
        // Mirrors the mode read from the graph definition: most mode disables the scope choices,
        // otherwise the specific button and the matching scope button are selected and the scope
        // choices are enabled.
        if (orientationPanel.isMost()) {
            orientationPanel.getIsMostRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(false);
        } else {
            orientationPanel.getIsSpecificRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(true);
            if (!orientationPanel.isAllInScope()) {
                orientationPanel.getSelPromptRadioButton().setSelected(true);
            } else {
                orientationPanel.getAllInScopeRadioButton().setSelected(true);
            }
        }
    }

    private class MyAL implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == orientationPanel.getIsMostRB()) {
                orientationPanel.setSpecificButtonEnableState(false);
            } else if (e.getSource() == orientationPanel.getIsSpecificRB()) {
                orientationPanel.setSpecificButtonEnableState(true);
            } else if (e.getSource() == orientationPanel.getSelPromptRadioButton()) {

            }
        }
    }
    
    private void setupBorder() {
    	
        panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
        panelTitleBorder.setBorder(new EtchedBorder());
        setBorder(panelTitleBorder);
    }




    @Override
    public boolean isAllInScope() {
    	return orientationPanel.getAllInScopeRadioButton().isSelected();
    }

    @Override
    public boolean isMost() {
    	return orientationPanel.getIsMostRB().isSelected();
    }
    
    /**
     * Unboxes the spinner value, which is an Integer because the orientation panel gives the
     * spinner an integer SpinnerNumberModel.
     */
    @Override
    public int getCapacity() {
        Integer val = (Integer)orientationPanel.getNumberOfTopSpinner().getValue();
        return val;
    }
    
    @Override
    public UserInfoType getSortingCriteriaInfoType() {
        return orientationPanel.getSelectedSortingCriteriaType();
    }
    
    /**
     * The orientation check runs first and covers the sorting criteria. Once it passes, specific
     * mode is valid only with all-in-scope chosen, so specific mode with the select prompt fails,
     * while most mode passes.
     */
    @Override
    public boolean validatePanel(boolean bMuteError) {
    	
    	if (!orientationPanel.validatePanel(bMuteError, inWizardUse))
    		return false;
    	
    	if (isMost() == false) {
    		if (isAllInScope())
    			return true;
    			else 
    				return false;
    	}
    	
        return true;
    }

    @Override
    public JPanel getSmallPanel() throws MonClientException {
        // not used here
        return null;
    }

    @Override
    public ArrayList getSelectedItems() {
    	  // not used here        
    	return null; 
    }

    @Override
    public void setSpecificMode(boolean val) {
    	// not used here
    }




}
