package com.brivilio.nms.client.ui.mon.props.elements.cell;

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
 * Savvy panel for Cell Subjects selection
 */

public class SavvyCellSelectionPanel extends ItemsSelectionPanel {
    private TitledBorder panelTitleBorder = null;
    private ActionListener myActionListener = null;


    CellSelectionPanelMgr mgr = null;
    GraphOrientationPanel orientationPanel = null;
    com.brivilio.nms.client.ui.mon.props.elements.cell.CellSelectionPanel cellPanel = null;

    /**
     * Constructor
     * Important addition - SavvyCellSelectionPanel have
     * GraphOrientationPanel field as well as
     * com.brivilio.nms.client.ui.mon.props.elements.cell.CellSelectionPanel field
     *
     * @param panelMgr - manager providing the orientation panel and the items
     */
    public SavvyCellSelectionPanel(CellSelectionPanelMgr panelMgr) throws MonClientException {
        mgr = panelMgr;

        // With a null layout each child is placed by the explicit setLocation and setSize calls
        // below.
        setLayout(null);

        setSize(522, 402);
        setupBorder();

        // Adding orientation
        setOrientationPanel();

        // Build cells selection panel
        buildCellPane();
        // The starting mode comes from the orientation object rather than from the radio buttons'
        // defaults.
        adjustInitialState();
    }

    /**
     * Build cell selection panel
     */
    private void buildCellPane() throws MonClientException {
        cellPanel = new com.brivilio.nms.client.ui.mon.props.elements.cell.CellSelectionPanel(mgr);
        cellPanel.setLocation(6, 100);
        cellPanel.setSize(new java.awt.Dimension(510, 297));
        cellPanel.setVisible(true);
        add(cellPanel);
    }

    public ItemsSelectionPanelMgr getPanelMgr() {
        return mgr;
    }

    /**
     * Create orientation panel
     */
    private void setOrientationPanel() {
        orientationPanel = mgr.getOrientation();
        orientationPanel.setLocation(8, 15);
        add(orientationPanel);

        myActionListener = new MyAL();
        orientationPanel.getIsMostRB().addActionListener(myActionListener);
        orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
        orientationPanel.getSelPromptRadioButton().addActionListener(myActionListener);
        orientationPanel.getAllInScopeRadioButton().addActionListener(myActionListener);

    }

    private void adjustInitialState() {
        // Adding state not predefined, but calculated from orientation object
        if (orientationPanel.isMost()) {
            orientationPanel.getIsMostRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(false);
            setItemsSelectionEnableState(false);
        } else {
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
        // Graphs of given type are not allowed to have All-In-Scope option selected!
        orientationPanel.getAllInScopeRadioButton().setEnabled(false);
    }

    /**
     * Sets up the main panels title border
     */
    private void setupBorder() {
        panelTitleBorder =
                new TitledBorder(mgr.getItemsTypeLbl());
        panelTitleBorder.setBorder(new EtchedBorder());

        setBorder(panelTitleBorder);
    }

    /**
     * Gets cells selected by user
     *
     * @return - list of cells or null if the All-In-Scope option is selected
     */
    public ArrayList getSelectedItems() {
        // Graphs of given type are not allowed to have All-In-Scope option selected!
        if (orientationPanel.getAllInScopeRadioButton().isSelected()) {
            return null;
        }

        return cellPanel.getSelectedItems();
    }

    /**
     * @return true if graph should be created on the entire scope
     */
    public boolean isAllInScope() {
        return orientationPanel.getAllInScopeRadioButton().isSelected();
    }

    /**
     * Gets isMost flag state
     *
     * @return isMost flag state
     */
    public boolean isMost() {
        return orientationPanel.getIsMostRB().isSelected();
    }

    /**
     * Gets number of top to display in most viewer
     *
     * @return - number of top to display in most viewer
     */
    public int getCapacity() {
        // The cast assumes the spinner holds Integer values.
        Integer capacity = (Integer) orientationPanel.getNumberOfTopSpinner().getValue();
        return capacity.intValue();
    }

    /*
    * Get the sorting criteria to be used
    *
    * @return  the sorting criteria info type selected in the orientation panel
    */
    public UserInfoType getSortingCriteriaInfoType() {
        return orientationPanel.getSelectedSortingCriteriaType();
    }

    /**
     * Validates panel. If validation fails, return false
     *
     * @param bMuteError - if true, validator will work in silent mode, probably used to return
     *                   boolean result only. Otherwise, if false, problems will be reported
     *                   through the user interface.
     * @return true if panel state is valid
     */
    public boolean validatePanel(boolean bMuteError) {
        // Now validation is different for different modes.

        // First local validation.
        if (!orientationPanel.validatePanel(bMuteError, inWizardUse)) {
            return false;
        }

        if (isMost()) {
            // We are on Most Panel, items list is irrelevant - we done
            return true;
        } else {
            // We are on Specific viewer, let's CellSelectionPanel object validate.
            if (!cellPanel.validatePanel(bMuteError)) {
                return false;
            }
        }

        // Now manager have opportunity to accept or reject this selection.
        String mgrValidationStr = mgr.getMgrValidationStr();
        if (mgrValidationStr != null) {
            if (!bMuteError) {
                if (!this.isShowing()) {
                    mgr.setItemsPanelVisible(true);
                }
                AppUtils.showWarningMessage(this, mgrValidationStr);
            }
            return false;
        }

        // everything is ok!
        return true;
    }

    /**
     * The cell pane is built in the constructor, so this normally returns that same instance.
     */
    public JPanel getSmallPanel() throws MonClientException {
        if (cellPanel == null) {
            cellPanel = new CellSelectionPanel(mgr);
        }
        return cellPanel;
    }

    public void setSpecificMode(boolean specific) {
        if (specific) {
            orientationPanel.getIsSpecificRB().setSelected(true);
            orientationPanel.setSpecificButtonEnableState(true);
            orientationPanel.getSelPromptRadioButton().setSelected(true);
            setItemsSelectionEnableState(true);
        } else {
            // Leaving specific mode selects All-In-Scope and disables the list, yet the
            // All-In-Scope button itself is still disabled below.
            orientationPanel.getIsSpecificRB().setSelected(false);
            orientationPanel.getAllInScopeRadioButton().setSelected(true);
            setItemsSelectionEnableState(false);
        }
        // Graph of given type are not allowed to have All-In-Scope option selected.
        orientationPanel.getAllInScopeRadioButton().setEnabled(false);
    }

    // Private
    ////////////////////////////////////////////

    /**
     * Action listener for the orientation radio buttons
     */
    private class MyAL implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == orientationPanel.getIsMostRB()) {
                orientationPanel.setSpecificButtonEnableState(false);
                setItemsSelectionEnableState(false);
            } else if (e.getSource() == orientationPanel.getIsSpecificRB()) {
                orientationPanel.setSpecificButtonEnableState(true);
                // Returning to Specific enables the list only if the prompt option was already
                // selected.
                if (orientationPanel.getSelPromptRadioButton().isSelected()) {
                    setItemsSelectionEnableState(true);
                } else {
                    setItemsSelectionEnableState(false);
                }
            } else if (e.getSource() == orientationPanel.getSelPromptRadioButton()) {
                setItemsSelectionEnableState(true);
            } else {
                setItemsSelectionEnableState(false);
            }
            // Graphs of given type are not allowed to have All-In-Scope option selected!
            orientationPanel.getAllInScopeRadioButton().setEnabled(false);
        }
    }

    /**
     * Sets enable state for over-viewer items list
     *
     * @param enabled - true to enable, false to disable
     */
    private void setItemsSelectionEnableState(boolean enabled) {
        cellPanel.setEnabled(enabled);
    }


}
