package com.brivilio.nms.client.ui.mon.props.elements;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeElem;
import com.brivilio.nms.client.ui.mon.props.view.MonDefTabbedPane;
import com.brivilio.nms.monitor.common.FilterType;

import java.util.ArrayList;

import javax.swing.JTabbedPane;

/**
 * Creates and owns a selection panel and reports its selection. Limits default to none, with -1
 * meaning no maximum.
 */
public abstract class ItemsSelectionPanelMgr {
    public boolean isAllInScopeAvailable = true;
    private Object itemsPanelParent = null;
    protected FilterType filterType = null;

    protected abstract void createItemsSelectionPanel() throws MonClientException;

    public abstract ItemsSelectionPanel getItemsPanel();

    // Should return the current selected items data.
    // It should have similar format to what is returned by the ItemsSelectionPanel.getSelectedItems().
    //
    public abstract ArrayList getSelectedItems();

    // Should return true if all the items were selected (all traffic profiles for example).
    //
    public abstract boolean isAllInScope();

    public abstract String getItemsTypeLbl();

    //-----------------------------------------------------------------------------------------
    // Methods with default implementations
    //-----------------------------------------------------------------------------------------
    public ArrayList getPreSelectedItems() {
        return null;
    }
    public boolean isSelectionNumLimited() {
        return false;
    }
    public int getMaxAllowedSelections() {
        return -1;
    }
    public boolean isNodeSelectable(LinkTreeElem linkTreeElem) throws MonClientException {
        return false;
    }
    //-----------------------------------------------------------------------------------------

    public abstract String getMgrValidationStr();

    // An empty selection is allowed only when a filter type is set.
    //
    public boolean isEmptySelectionAllowed() {
        // With no filter type set, at least one item must be selected.
        if ( filterType != null )
            return true;
        return false;
    }

    //-----------------------------------------------------------------------------------------
    // Methods that are implemented in the base panel objects only.
    //-----------------------------------------------------------------------------------------

    // When the items parent is a MonDefTabbedPane, making the items panel visible
    // resets that pane to its definition view.
    //
    public void setItemsPanelVisible(boolean bVisible) {
        // The check is made against JTabbedPane, but the cast is to MonDefTabbedPane, so any other
        // JTabbedPane parent throws a ClassCastException. A null parent or a hide request does
        // nothing.
        if ( bVisible && itemsPanelParent != null &&
            ( itemsPanelParent instanceof JTabbedPane) ) {
            MonDefTabbedPane parentPane = (MonDefTabbedPane) itemsPanelParent;
            parentPane.setDefPaneVisible();
        }
    }

    public void setItemsPanelParent(Object itemsPanelParent) {
        this.itemsPanelParent = itemsPanelParent;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }
    //-----------------------------------------------------------------------------------------
}
