/*
 * Places a service-plan picker (ServicePlanAvailSelSmallPanel) beneath an orientation panel taken
 * from the manager, and keeps the two in step. When the orientation panel offers the most mode,
 * one shared listener is attached to its four radio buttons and the initial radio and enable state
 * is set. Without that mode, isMost, isAllInScope and getCapacity return fixed defaults. A mode
 * change enables or disables the picker and fires a graph-type selection change. Validation checks
 * the orientation panel first and skips the list checks in most or all-in-scope mode. Otherwise it
 * then checks the picker and finally the manager's own message.
 */
package com.brivilio.nms.client.ui.mon.props.elements.serviceplan;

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

/**
 * Allows selection of Service Plans mode and items
 */
public class SavyServicePlanSelectionPanel extends ItemsSelectionPanel {
    private TitledBorder panelTitleBorder = null;
    private ActionListener myActionListener = null;
    ServicePlanSelectionPanelMgr mgr = null;
    GraphOrientationPanel orientationPanel = null;
    ServicePlanAvailSelSmallPanel availSelPanel = null;
    /**
     * Set only in setOrientationPanel; every mode-dependent getter and setSpecificMode read it, so
     * it has to be known before adjustInitialState runs.
     */
    boolean isMostModeAvailable = false;

    public SavyServicePlanSelectionPanel(ServicePlanSelectionPanelMgr m) throws MonClientException {
        mgr = m;
        setLayout(null);

        setSize(522, 402);

        // Order matters: setOrientationPanel decides isMostModeAvailable, and adjustInitialState
        // needs availSelPanel to exist because it toggles the picker's enabled state.
        setupBorder();
        setOrientationPanel();
        buildAvailSelPane();
        if (isMostModeAvailable) {
            adjustInitialState();

            // The paths that fire graph-type changes in this class run only in most mode: the
            // listener is attached only then, and setSpecificMode returns early otherwise.
            this.graphConfigListeners = new ArrayList();
        }
    }

    private void buildAvailSelPane() throws MonClientException {
        availSelPanel = new ServicePlanAvailSelSmallPanel(mgr, this);
        availSelPanel.setLocation(6, 100);
        add(availSelPanel);
    }

    /**
     * Returns the panel mgr that manages panel selections
     *
     * @return panel mgr.
     */
    public ItemsSelectionPanelMgr getPanelMgr() {
        return mgr;
    }

    private void setOrientationPanel() {
        orientationPanel = mgr.getOrientation();
        orientationPanel.setLocation(8, 15);
        add(orientationPanel);

        // Without the most mode no listener is attached, so the radio buttons never change the
        // picker's enabled state from this class.
        if (orientationPanel.isMostModeAvailable()) {
            this.isMostModeAvailable = true;
            myActionListener = new MyAL();
            orientationPanel.getIsMostRB().addActionListener(myActionListener);
            orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
            orientationPanel.getSelPromptRadioButton().addActionListener(myActionListener);
            orientationPanel.getAllInScopeRadioButton().addActionListener(myActionListener);
        } else {
            return;
        }
    }

    private void adjustInitialState() {
        // Three starting states are possible. Most selected disables the specific options and the
        // picker. Specific with a limited selection enables the picker. Specific with all-in-scope
        // keeps the picker disabled.
        if (orientationPanel.isMost()) {
            orientationPanel.getIsMostRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(false);
            setItemsSelectionEnableState(false);
        } else {
            orientationPanel.getIsSpecificRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(true);
            if (!orientationPanel.isAllInScope()) {
                // show limited selection
                orientationPanel.getSelPromptRadioButton().setSelected(true);
                setItemsSelectionEnableState(true);
            } else {
                // show all in scope
                orientationPanel.getAllInScopeRadioButton().setSelected(true);
                setItemsSelectionEnableState(false);
            }
        }
    }

    /**
     * setup panel's border
     */
    private void setupBorder() {
        panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
        panelTitleBorder.setBorder(new EtchedBorder());

        setBorder(panelTitleBorder);
    }

    public ArrayList getSelectedItems() {
        return availSelPanel.getSelectedItems();
    }

    public boolean isAllInScope() {
        // All-in-scope applies only when the radio buttons are in use, as with isMost.
        if (isMostModeAvailable) {
            return orientationPanel.getAllInScopeRadioButton().isSelected();
        } else {
            return false;
        }
    }

    public boolean isMost() {
        if (isMostModeAvailable) {
            return orientationPanel.getIsMostRB().isSelected();
        } else {
            return false;
        }
    }

    /**
     * Returns -1 when no top-N count applies; otherwise the spinner value is cast directly to
     * Integer.
     */
    public int getCapacity() {
        if (isMostModeAvailable) {
            Integer val = (Integer) orientationPanel.getNumberOfTopSpinner().getValue();
            return val.intValue();
        } else {
            return -1;
        }
    }

    public UserInfoType getSortingCriteriaInfoType() {
        return orientationPanel.getSelectedSortingCriteriaType();
    }

    /**
     * checks the validity of the entries in the panel. if optional error remains quiet, does not expose it to the user, but
     * still returns a boolean telling that something is not in order.
     *
     * @param bMuteError true in order to remain quiet about errors (i.e. do not show pop-up message).
     * @return true if all entries are valid.
     */
    public boolean validatePanel(boolean bMuteError) {
        // An orientation error ends validation before any list check.
        if (!orientationPanel.validatePanel(bMuteError, inWizardUse)) {
            return false;
        }

        // In most or all-in-scope mode the picked items are not used, so their count and emptiness
        // are not checked.
        if (isMost() || isAllInScope()) {
            return true;
        }

        if (!availSelPanel.validatePanel(bMuteError)) {
            return false;
        }

        String mgrValidationStr = this.mgr.getMgrValidationStr();
        if (mgrValidationStr != null) {
            if (!bMuteError) {
                // A hidden panel is made visible first, so the warning points at something on
                // screen.
                if (!isShowing()) {
                    mgr.setItemsPanelVisible(true);
                }
                AppUtils.showWarningMessage(this, mgrValidationStr);
            }

            return false;
        }

        // conclude success
        return true;
    }

    /**
     * Returns the picker built by the constructor; a new one is created only if none exists yet.
     */
    public JPanel getSmallPanel() throws MonClientException {
        if (availSelPanel == null) {
            availSelPanel = new ServicePlanAvailSelSmallPanel(mgr, this);
        }
        return availSelPanel;
    }

    /**
     * The picker calls this on every move-button press and list click. true forces specific mode
     * with a limited selection and enables the picker; false switches to all-in-scope and disables
     * it. Both fire a change with the inverse of val.
     */
    public void setSpecificMode(boolean val) {
        if (!isMostModeAvailable) {
            return;
        }

        if (val) {
            orientationPanel.getIsSpecificRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(true);
            orientationPanel.getSelPromptRadioButton().setSelected(true);
            setItemsSelectionEnableState(true);
            fireGraphTypeSelectionChange(false);
        } else {
            orientationPanel.getIsSpecificRB().setSelected(false);
            orientationPanel.getAllInScopeRadioButton().setSelected(true);
            setItemsSelectionEnableState(false);
            fireGraphTypeSelectionChange(true);
        }
    }

    /**
     * Shared by the four radio buttons, and any source other than the first three is treated as
     * all-in-scope. Choosing specific restores whichever sub-option was already selected: the
     * picker is enabled only if the limited-selection button is on.
     */
    private class MyAL implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == orientationPanel.getIsMostRB()) {
                orientationPanel.setSpecificButtonEnableState(false);
                setItemsSelectionEnableState(false);
                fireGraphTypeSelectionChange(true);
                return;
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
                fireGraphTypeSelectionChange(false);
            } else {
                setItemsSelectionEnableState(false);
                fireGraphTypeSelectionChange(true);
            }
        }
    } // End of class MyAL

    /**
     * The picker's setEnabled switches its two lists, scroll panes, titled panes and all three
     * move buttons together.
     */
    private void setItemsSelectionEnableState(boolean val) {
        availSelPanel.setEnabled(val);
    }
}
