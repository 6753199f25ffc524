/*
 * Holds the pre-selected sector list and builds the panel that edits it. A
 * SavvySectorSelectionPanel is built when a GraphOrientationPanel is supplied, and a
 * SectorSelectionPanel otherwise. Each constructor stores its arguments and then builds the panel,
 * whose constructor calls back into this manager for the pre-selected items. The selection limit
 * is read from the monitor templates on every call, with -1 meaning no limit.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;

import java.util.ArrayList;

/**
 * Manager of the sector selection panel.<br>
 */
public class SectorSelectionPanelMgr extends ItemsSelectionPanelMgr {
    ArrayList preSelectedItems = null;
    /**
     * It stays null when the FilterType constructor is used, and that choice picks the plain
     * panel.
     */
    public GraphOrientationPanel orientation = null;

    // ctr
    public SectorSelectionPanelMgr (ArrayList subsItems,FilterType filterType) throws MonClientException {
        preSelectedItems = subsItems;
        this.filterType = filterType;
        // The panel is built last, because its constructor reads the fields stored just above
        // through the manager's getters.
        createItemsSelectionPanel();
    }

    public SectorSelectionPanelMgr (ArrayList subsItems, GraphOrientationPanel orientation) throws MonClientException {
        preSelectedItems = subsItems;
        this.orientation = orientation;
        createItemsSelectionPanel();
    }

    /**
     * <p>createItemsSelectionPanel.</p>
     *
     * @throws MonClientException if any.
     */
    protected void createItemsSelectionPanel () throws MonClientException {
        // The orientation field decides which panel type is built.
        if (orientation != null) {
            sectorsPanel = new SavvySectorSelectionPanel(this);
        } else {
            sectorsPanel = new SectorSelectionPanel(this);
        }
        sectorsPanel.setVisible (true);
    }

    /** {@inheritDoc} */
    public ItemsSelectionPanel getItemsPanel () {
        return sectorsPanel;
    }

    /** {@inheritDoc} */
    public ArrayList getSelectedItems () {
        // The panel is created in every constructor, so after construction this returns what the
        // panel's own getSelectedItems builds.
        return sectorsPanel.getSelectedItems ();
    }

    /** {@inheritDoc} */
    public boolean isAllInScope () {
        return false;
    }

    /** {@inheritDoc} */
    public String getMgrValidationStr () {
        return null;
    }

    /** {@inheritDoc} */
    public ArrayList getPreSelectedItems () {
        return preSelectedItems;
    }

    /** {@inheritDoc} */
    public boolean isSelectionNumLimited () {
        // For example, a template maximum of 10 means the selection is limited, while -1 means it
        // is not.
        if (getMaxAllowedSelections() != -1) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    public int getMaxAllowedSelections () {
        // The value is read from the templates each time, so a change there shows up in the next
        // validation.
        return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
    }

    /**
     * <p>getItemsTypeLbl.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    public String getItemsTypeLbl () {
        return MonLabels.SECTOR_SUBJECT_TYPE_many;
    }

    // contained objects
    ItemsSelectionPanel sectorsPanel = null;

    public GraphOrientationPanel getOrientation() {
        return orientation;
    }
}
