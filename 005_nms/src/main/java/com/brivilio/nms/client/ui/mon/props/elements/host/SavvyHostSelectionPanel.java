/*
 * Lays out, at absolute positions, a graph orientation panel taken from the manager above a
 * HostSelectionPanel for choosing hosts. Radio buttons in the orientation panel decide the mode:
 * "most" disables the host selection, while "specific" with the selection prompt enables it and
 * reports through fireGraphTypeSelectionChange whether the graph is no longer item-specific. After
 * each mode change the all-in-scope button is disabled again, so users cannot select it directly.
 * The constructor must build the orientation and host panels before adjustInitialState, which
 * reads the orientation state and enables or disables hostPanel.
 */
package com.brivilio.nms.client.ui.mon.props.elements.host;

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

public class SavvyHostSelectionPanel extends ItemsSelectionPanel {

    //OBJECTS
    private TitledBorder panelTitleBorder = null;

    //LISTENERS
    private ActionListener myActionListener = null;

    //PANELS AND MANAGERS
    HostSelectionPanelMgr mgr = null;
    GraphOrientationPanel orientationPanel = null;
    HostSelectionPanel hostPanel = null;

    public SavvyHostSelectionPanel(HostSelectionPanelMgr m) throws MonClientException {
        // The manager supplies the border title, the orientation panel, validation text and the
        // host panel's data, so it must be set before any of the build steps below.
        mgr = m;

        //LAY OUT PANELS AND OTHER COMPONENTS
        setLayout(null);
        // With a null layout, this size and the child locations below fix the geometry; the host
        // panel at y=100 sits below the orientation panel placed at y=15.
        setSize(522,402);

        //BUILD BORDERS WITH TITLES SHOWING WHAT THIS PANEL BELONGS TO
        setupBorder();

        //GRAPH ORIENTATION PANEL
        setOrientationPanel();

        //PANEL USED TO SELECT ENTITIES FOR THE HOSTS DEFINITION
        buildHostPane();

        // Runs only after buildHostPane, since it calls setItemsSelectionEnableState, which uses
        // hostPanel.
        adjustInitialState();

        //CREATE LISTENERS
        graphConfigListeners = new ArrayList();
    }

    private void buildHostPane() throws MonClientException{
        //NOW APPEND HOSTS PANEL
        hostPanel = new HostSelectionPanel(mgr);
        hostPanel.setLocation(6, 100);
        hostPanel.setSize(new Dimension(510,297));
        hostPanel.setVisible(true);
        add(hostPanel);
    }

    public ItemsSelectionPanelMgr getPanelMgr() {
        return mgr;
    }

    private void setOrientationPanel() {
        // The orientation panel is owned by the manager and only positioned and added here.
        orientationPanel = mgr.getOrientation();
        orientationPanel.setLocation(8, 15);
        add(orientationPanel);

        //ADD LISTENERS TO ENABLE/DISABLE DEPENDING COMPONENTS
        myActionListener = new MyAL();
        orientationPanel.getIsMostRB().addActionListener(myActionListener);
        orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
        orientationPanel.getSelPromptRadioButton().addActionListener(myActionListener);
        orientationPanel.getAllInScopeRadioButton().addActionListener(myActionListener);
    }

    private void adjustInitialState() {
        //PREPARE INITIAL INTERFACE STATE
        if (orientationPanel.isMost()) {
            //MOST OF - ORIENTATION PANEL
            orientationPanel.getIsMostRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(false);

            //SELECTION PANEL
            setItemsSelectionEnableState(false);
        }
        else {
            orientationPanel.getIsSpecificRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(true);

            //CHECK IF ALL IN SCOPE OR INNER SELECTION WAS MADE
            if (!orientationPanel.isAllInScope()) {
                orientationPanel.getSelPromptRadioButton().setSelected(true);
                setItemsSelectionEnableState(true);
            }
            else {
                orientationPanel.getAllInScopeRadioButton().setSelected(true);
                setItemsSelectionEnableState(false);
            }
        }

        //DISABLE ALL IN SCOPE OPTION ALWAYS
        orientationPanel.getAllInScopeRadioButton().setEnabled(false);
    }

    private void setupBorder() {
        panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
        panelTitleBorder.setBorder(new EtchedBorder());
        setBorder(panelTitleBorder);
    }

    public ArrayList getSelectedItems() {
        if(orientationPanel.getAllInScopeRadioButton().isSelected()) {
            // A null return means all in scope, i.e. no explicit host list; callers must check for
            // it.
            return null;
        }
        else {
            return hostPanel.getSelectedItems();
        }
    }

    public boolean isAllInScope() {
        return orientationPanel.getAllInScopeRadioButton().isSelected();
    }

    public boolean isMost() {
        return orientationPanel.getIsMostRB().isSelected();
    }

    public int getCapacity() {
        // The spinner value is cast to Integer, so it must use an integer model.
        Integer val = (Integer) orientationPanel.getNumberOfTopSpinner().getValue();
        return val.intValue();
    }

    public UserInfoType getSortingCriteriaInfoType() {
        return orientationPanel.getSelectedSortingCriteriaType();
    }

    public boolean validatePanel(boolean bMuteError) {

        //START BY VALIDATING ORIENTATION PANEL
        if (!orientationPanel.validatePanel(bMuteError, inWizardUse)) {
            return false;
        }

        //CHECK IF IS MOST
        if(isMost()) {
            // In most mode the host selection is not required, so the later checks are skipped.
            return true;
        }
        //CHECK IF HOST AS USER SELECTED ANYTHING
        if (!hostPanel.validatePanel(bMuteError)){
            return false;
        }

        //CHECK IF THERES A FORCED VALIDATION RUN BY SPECIFIC TYPE OF ITEMS SELECTION PANEL MANAGER
        String mgrValidationStr = mgr.getMgrValidationStr();
        // A non-null string from the manager counts as a failure; with errors muted it is returned
        // false silently.
        if (mgrValidationStr != null) {
            //DISPLAY ERROR MSG
            if (bMuteError==false) {
                //IF NOT SHOWN NOW - MAKE SHOWING
                if (!isShowing()) {
                    //make panel visible
                    mgr.setItemsPanelVisible(true);
                }
                AppUtils.showWarningMessage(this, mgrValidationStr);
            }
            return false;
        }

        return true;
    }


    public JPanel getSmallPanel() throws MonClientException {
        // Creates the host panel on demand when called before buildHostPane; otherwise returns the
        // one already laid out.
        if (hostPanel==null) hostPanel = new HostSelectionPanel(mgr);
        return hostPanel;
    }

    public void setSpecificMode(boolean val) {
        if(val) {
            // Switches to specific mode with prompt selection, enables the host list and reports
            // the graph as item-specific (false).
            orientationPanel.getIsSpecificRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(true);
            orientationPanel.getSelPromptRadioButton().setSelected(true);
            setItemsSelectionEnableState(true);
            fireGraphTypeSelectionChange(false);
        }
        else {
            orientationPanel.getIsSpecificRB().setSelected(false);
            // The all-in-scope button is selected here in code even though it is disabled for the
            // user.
            orientationPanel.getAllInScopeRadioButton().setSelected(true);
            setItemsSelectionEnableState(false);
            fireGraphTypeSelectionChange(true);
        }
        //DISABLE ALL IN SCOPE OPTION ALWAYS
        orientationPanel.getAllInScopeRadioButton().setEnabled(false);
    }

    private class MyAL implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if(e.getSource()==orientationPanel.getIsMostRB()) {
                orientationPanel.setSpecificButtonEnableState(false);
                setItemsSelectionEnableState(false);
                // Most mode turns off both the specific options and the host list, and reports the
                // change as true.
                fireGraphTypeSelectionChange(true);
            }
            else if(e.getSource()==orientationPanel.getIsSpecificRB()) {
                orientationPanel.setSpecificButtonEnableState(true);
                // Returning to specific mode restores whichever sub-option was last selected,
                // prompt or all in scope, and enables the host list only for prompt.
                if(orientationPanel.getSelPromptRadioButton().isSelected()) {
                    setItemsSelectionEnableState(true);
                    fireGraphTypeSelectionChange(false);
                }
                else {
                    setItemsSelectionEnableState(false);
                    fireGraphTypeSelectionChange(true);
                }
            }
            else if(e.getSource()==orientationPanel.getSelPromptRadioButton()) {
                    // Only the enable state changes here; no graph type change is fired for the
                    // prompt or all-in-scope buttons.
                    setItemsSelectionEnableState(true);
            }
            else {
                //ALL IN SCOPE SELECTED
                setItemsSelectionEnableState(false);
            }

            //DISABLE ALL IN SCOPE OPTION ALWAYS
            orientationPanel.getAllInScopeRadioButton().setEnabled(false);

        }
    }
    private void setItemsSelectionEnableState(boolean val) {
        // Enabling or disabling is delegated to HostSelectionPanel.setEnabled.
        hostPanel.setEnabled(val);
    }

}
