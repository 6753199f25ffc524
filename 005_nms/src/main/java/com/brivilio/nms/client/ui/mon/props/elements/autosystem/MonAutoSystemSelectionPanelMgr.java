/*
 * Holds the pre-selected AS items and the AS type. Its constructor builds the matching selection
 * panel: a SavvyAutoSystemSelectionPanel when a GraphOrientationPanel is given, otherwise a
 * MonAutoSystemSelectionPanel. The panel then calls back into this manager for its initial items,
 * type, selection limit and validation string. The selection limit is read from OpenGraphFlowMgr's
 * templates on each call. The subject-type label comes from the orientation panel when there is
 * one.
 */
package com.brivilio.nms.client.ui.mon.props.elements.autosystem;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;

import java.util.ArrayList;

public class MonAutoSystemSelectionPanelMgr extends ItemsSelectionPanelMgr {
    ItemsSelectionPanel asPanel = null;
    ArrayList preSelectedItems = null;
    public GraphOrientationPanel orientation = null;
    private FilterType autoSystemType = null;

    public MonAutoSystemSelectionPanelMgr(ArrayList asItems, FilterType filterType) throws MonClientException
    {
        this.preSelectedItems = asItems;
        // Only this constructor sets the inherited filterType. The other constructor sets only
        // autoSystemType.
        this.filterType = filterType;
        this.autoSystemType = filterType;
        // This must run after the fields are set, because the panel's constructor calls
        // getPreSelectedItems and getAutoSystemType.
        createItemsSelectionPanel();
    }

    public MonAutoSystemSelectionPanelMgr(ArrayList asItems, GraphOrientationPanel orientation, FilterType autoSystemType)
        throws MonClientException {
        this.preSelectedItems = asItems;
        this.orientation = orientation;
        this.autoSystemType = autoSystemType;
        // As in the other constructor, the fields are set before the panel is built, because the
        // panel reads them during construction.
        createItemsSelectionPanel();
    }


    protected void createItemsSelectionPanel()
            throws MonClientException {
        // The first constructor never sets orientation, so it always produces a
        // MonAutoSystemSelectionPanel.
        if (this.orientation != null)
        {
            this.asPanel = new SavvyAutoSystemSelectionPanel(this);
        }
        else
        {
            this.asPanel = new MonAutoSystemSelectionPanel(this);
        }

        this.asPanel.setVisible(true);
    }

    public ItemsSelectionPanel getItemsPanel() {
        return this.asPanel;
    }

    public ArrayList getSelectedItems() {
        return this.asPanel.getSelectedItems();
    }

    public String getMgrValidationStr() {
        return null; // no complaint
    }

    /**
     * -1 means no limit. Any other value, for example 20, makes the panel enforce it.
     */
    public boolean isSelectionNumLimited() {
        if (getMaxAllowedSelections() != -1)
        {
            return true;
        }

        return false;
    }

    /**
     * This value is fetched from the OpenGraphFlowMgr singleton on every call, so template changes
     * take effect at the next validation.
     */
    public int getMaxAllowedSelections() {
        return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
    }

    public boolean isAllInScope()
    {
        return false;
    }

    /**
     * When no items were given, a new empty list is returned on each call. It is not stored, so
     * nothing added to it is kept here.
     */
    public ArrayList getPreSelectedItems()
    {
        if (this.preSelectedItems == null)
        {
            return new ArrayList();
        }

        return this.preSelectedItems;
    }

    /**
     * Without an orientation panel, the general AS subject label is used.
     */
    public String getItemsTypeLbl()
    {
        if (this.orientation == null)
        {
            return MonLabels.AUTO_SYSTEM_GENERAL_SUBJECT_TYPE;
        }

        return this.orientation.getSubjectTypeLabel();
    }

    public GraphOrientationPanel getOrientation()
    {
        return this.orientation;
    }

    protected FilterType getAutoSystemType() {
        return autoSystemType;
    }
}
