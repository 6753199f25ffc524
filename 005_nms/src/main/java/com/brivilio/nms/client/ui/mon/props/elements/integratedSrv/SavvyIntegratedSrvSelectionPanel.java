/*
 * Combines an orientation panel, obtained from the manager, with a small panel for choosing
 * services. The orientation panel offers top-N ("most") or specific mode, and in specific mode a
 * choice between prompted selection and all in scope. The constructor builds the border, the
 * orientation panel and the service panel in that order, then mirrors the orientation panel's
 * current state onto its radio buttons. Radio-button actions enable or disable the service panel
 * and fire graph-type changes. The flag passed is true whenever items are not picked by hand.
 * Selection, capacity, sorting and validation read or delegate to these two child panels.
 */
package com.brivilio.nms.client.ui.mon.props.elements.integratedSrv;

import com.brivilio.nms.client.ui.common.AppUtils;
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

public class SavvyIntegratedSrvSelectionPanel extends ItemsSelectionPanel {

    private TitledBorder panelTitleBorder = null;

    private ActionListener myActionListener = null;

    IntegratedSrvSelectionPanelMgr mgr = null;

    GraphOrientationPanel orientationPanel = null;

    /**
     * Receives this panel as its owner. setItemsSelectionEnableState dereferences it, so it must
     * exist before any state adjustment.
     */
    IntegratedSrvAvailSelSmallPanel availSelPanel = null;
    

    public SavvyIntegratedSrvSelectionPanel(IntegratedSrvSelectionPanelMgr m) throws MonClientException {
        super();
        mgr = m;
        setLayout(null);

        setSize(522, 402);
        
        setupBorder();
        setOrientationPanel();
        buildAvailSelPane();
        // This runs after both child panels exist. It sets the buttons and enable state without
        // firing graph-type changes.
        adjustInitialState();
        graphConfigListeners = new ArrayList();
    }

    private void buildAvailSelPane() throws MonClientException {
        availSelPanel = new IntegratedSrvAvailSelSmallPanel(mgr, this);
        availSelPanel.setLocation(6, 100);
        this.add(availSelPanel);
    }

    
    
    public ItemsSelectionPanelMgr getPanelMgr() {
        return mgr;
    }


    private void setOrientationPanel() {
        // The orientation panel is shared with the manager, so its isMost and isAllInScope values
        // arrive already set and are applied by adjustInitialState.
        orientationPanel = mgr.getOrientation();
        orientationPanel.setLocation(8, 15);

        this.add(orientationPanel);

        // One listener serves all four buttons and tells them apart by event source.
        myActionListener = new MyAL();
        orientationPanel.getIsMostRB().addActionListener(myActionListener);
        orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
        orientationPanel.getSelPromptRadioButton().addActionListener(myActionListener);
        orientationPanel.getAllInScopeRadioButton().addActionListener(myActionListener);

        
    }

    /**
     * Most selects the most button and disables both specific choices and the service panel.
     * Specific with prompt enables the service panel. Specific with all in scope keeps it
     * disabled.
     */
    private void adjustInitialState() {

        if (orientationPanel.isMost()) {
            orientationPanel.getIsMostRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(false);
            setItemsSelectionEnableState(false);
        } else { //not "most"
            orientationPanel.getIsSpecificRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(true);
            if (!orientationPanel.isAllInScope()) {
                orientationPanel.getSelPromptRadioButton().setSelected(true);
                setItemsSelectionEnableState(true);
            } else {
                orientationPanel.getAllInScopeRadioButton().setSelected(true);
                setItemsSelectionEnableState(false);
            }
        }
    }

    private void setupBorder() {
        panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
        panelTitleBorder.setBorder(new EtchedBorder());
        
        this.setBorder(panelTitleBorder);
    }
    
    
    /**
     * Null stands for all in scope, which keeps it apart from an empty hand-picked list.
     */
    public ArrayList getSelectedItems() {
        if (orientationPanel.getAllInScopeRadioButton().isSelected()) {
            return null;
        }
        return availSelPanel.getSelectedItems();
    }

    
    public boolean isAllInScope() {
        return orientationPanel.getAllInScopeRadioButton().isSelected(); 
    }

    
    
    @Override
    public boolean isMost() {
        return orientationPanel.getIsMostRB().isSelected();
    }

    @Override
    public int getCapacity() {
        // The spinner's value is cast to Integer, so its model must hold Integer values.
        Integer val = (Integer)orientationPanel.getNumberOfTopSpinner().getValue();
        return val.intValue();
    }

    @Override
    public UserInfoType getSortingCriteriaInfoType() {
        return orientationPanel.getSelectedSortingCriteriaType();
    }

    
    public boolean validatePanel(boolean bMuteError) {
        // Orientation checks come first. Items and the manager's own rule are checked only when
        // services are picked by hand.
        if (!orientationPanel.validatePanel(bMuteError, this.inWizardUse)) {
            return false;
        } 
        if ( !isMost() && !isAllInScope()){
            if (!availSelPanel.validatePanel(bMuteError)) {
                return false;
            }
            String mgrValidationStr;
            mgrValidationStr = mgr.getMgrValidationStr();
            // A non-null string is the manager's error message, and it is shown as the warning
            // text.
            if (mgrValidationStr != null) {
                if (!bMuteError) {
                    if (!this.isShowing()) {
                        mgr.setItemsPanelVisible(true);
                    }
                    AppUtils.showWarningMessage(this, mgrValidationStr);
                }
                return false;
            }
        }
        return true;
    }
    
    
    
    public JPanel getSmallPanel() throws MonClientException {
        // After construction this field is already set, so the existing panel is returned.
        if (availSelPanel == null) {
            availSelPanel = new IntegratedSrvAvailSelSmallPanel(mgr, this);
        }
        return availSelPanel;
    }

    @Override
    public void setSpecificMode(boolean val) {
        if (val) { //specific
            orientationPanel.getIsSpecificRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(true);
            orientationPanel.getSelPromptRadioButton().setSelected(true);
            setItemsSelectionEnableState(true);
            fireGraphTypeSelectionChange(false);
        } else {
            // Leaving specific mode selects all in scope and does not select the most button.
            orientationPanel.getIsSpecificRB().setSelected(false);
            orientationPanel.getAllInScopeRadioButton().setSelected(true); //default selection
            setItemsSelectionEnableState(false);
            fireGraphTypeSelectionChange(true);
        }
    }
    
    
    private class MyAL implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == orientationPanel.getIsMostRB()) {
                orientationPanel.setSpecificButtonEnableState(false);
                // Choosing most resets the top count to 8 each time, discarding any earlier
                // spinner value.
                orientationPanel.setCapacity(8);
                setItemsSelectionEnableState(false);
                fireGraphTypeSelectionChange(true);
            } else if (e.getSource() == orientationPanel.getIsSpecificRB()) {
                orientationPanel.setSpecificButtonEnableState(true);
                if (orientationPanel.getSelPromptRadioButton().isSelected()) {
                    setItemsSelectionEnableState(true);
                    fireGraphTypeSelectionChange(false);
                } else {
                    setItemsSelectionEnableState(false);
                    fireGraphTypeSelectionChange(true);
                }
            } else if (e.getSource() == orientationPanel.getSelPromptRadioButton()) { 
                setItemsSelectionEnableState(true);
            } else {
                setItemsSelectionEnableState(false);
            }
        }
    }

    private void setItemsSelectionEnableState(boolean val) {
        availSelPanel.setEnabled(val);
    }
    
    
}
