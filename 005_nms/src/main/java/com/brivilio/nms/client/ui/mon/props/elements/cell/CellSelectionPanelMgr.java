/*
 * Manager for cell selection: it keeps the preselected cells and builds the panel that shows them.
 * If an orientation panel was given it builds a SavvyCellSelectionPanel, otherwise a plain
 * CellSelectionPanel, and getSelectedItems delegates to whichever was built. Selection limits are
 * read from the OpenGraphFlowMgr templates on every call.
 */
package com.brivilio.nms.client.ui.mon.props.elements.cell;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;

import java.util.ArrayList;

/**
 * Manager for the panel used to select Cells
 */

public class CellSelectionPanelMgr extends ItemsSelectionPanelMgr {

    ItemsSelectionPanel cellsPanel = null;

    ArrayList preSelectedItems = null;
    public GraphOrientationPanel orientation = null;

    /**
     * @param subsItems - selected items (to display on opening)
     */
    public CellSelectionPanelMgr(ArrayList subsItems, FilterType filterType) throws MonClientException {
        // Fields are set before createItemsSelectionPanel, because the new panel calls back
        // getPreSelectedItems and getOrientation during construction.
        preSelectedItems = subsItems;
        this.filterType = filterType;
        createItemsSelectionPanel();
    }

    /**
     * Setting orientation before the panel is created is what selects the savvy panel in
     * createItemsSelectionPanel.
     */
    public CellSelectionPanelMgr(ArrayList subsItems, GraphOrientationPanel orientation) throws MonClientException {
        preSelectedItems = subsItems;
        this.orientation = orientation;
        createItemsSelectionPanel();
    }

    protected void createItemsSelectionPanel() throws MonClientException {
        if (orientation != null) {
            cellsPanel = new SavvyCellSelectionPanel(this);
        } else {
            cellsPanel = new CellSelectionPanel(this);
        }
        cellsPanel.setVisible(true);
    }

    public ItemsSelectionPanel getItemsPanel() {
        return cellsPanel;
    }

    public ArrayList getSelectedItems() {
        return cellsPanel.getSelectedItems();
    }

    public boolean isAllInScope() {
        return false;
    }

    /**
     * Null means the manager raises no objection; SavvyCellSelectionPanel treats any non-null text
     * as a failed validation.
     */
    public String getMgrValidationStr() {
        return null;
    }

    public ArrayList getPreSelectedItems() {
        return preSelectedItems;
    }

    // Selection is limited unless the templates report -1 as the maximum
    public boolean isSelectionNumLimited() {
        if (getMaxAllowedSelections() != -1) {
            return true;
        }
        return false;
    }

    public int getMaxAllowedSelections() {
        // Read fresh on each call, so a change in the templates takes effect at the next
        // validation.
        return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
    }

    public String getItemsTypeLbl() {
        return MonLabels.CELL_SUBJECT_TYPE_many;
    }

    public GraphOrientationPanel getOrientation() {
        return orientation;
    }


}
