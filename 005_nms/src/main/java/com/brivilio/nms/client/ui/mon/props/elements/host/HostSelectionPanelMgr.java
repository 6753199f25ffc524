package com.brivilio.nms.client.ui.mon.props.elements.host;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;

import java.util.ArrayList;

/**
 * A HostSelectionPanelMgr is a placeholder able to wrap an items selecting
 * component.
 */
public class HostSelectionPanelMgr extends ItemsSelectionPanelMgr
{
    ItemsSelectionPanel hostPanel = null;
    ArrayList           preSelectedItems = null;

    /**
     * optional member in cases where the selection needs to appear with
     * a components orientations panel
     */
    public GraphOrientationPanel orientation = null;

    /**
     * CTOR
     * @param preSelectedItems selected items are based on preselectedItems
     * @throws MonClientException
     */
    public HostSelectionPanelMgr(ArrayList preSelectedItems) throws MonClientException
    {
        this.preSelectedItems = preSelectedItems;
        // Called last because the panel constructor reads this manager, including its pre-selected
        // items.
        createItemsSelectionPanel();
    }

    /**
     * CTOR
     * @param preSelectedItems selected items are based on preselectedItems
     * @throws MonClientException
     */
    public HostSelectionPanelMgr(ArrayList preSelectedItems, FilterType filterType) throws MonClientException
    {
        this.preSelectedItems = preSelectedItems;
        // Assigned before the panel is built so the panel can see it during construction.
        this.filterType = filterType;
        createItemsSelectionPanel();
    }
    
    /**
     * Savvy CTOR
     * 
     * @param preSelectedItems selected items are based on preselectedItems
     * @throws MonClientException
     */
    public HostSelectionPanelMgr(ArrayList preSelectedItems, GraphOrientationPanel orientation) throws MonClientException
    {
        this.preSelectedItems = preSelectedItems;
        this.orientation = orientation;
        createItemsSelectionPanel();
    }

    protected void createItemsSelectionPanel() throws MonClientException
    {
        // With an orientation panel the Savvy panel is used; otherwise the panel that adds the
        // IPv4/IPv6 filter.
        if(orientation!= null)
        {
            hostPanel = new SavvyHostSelectionPanel(this);
        }
        else
        {
            hostPanel = new HostFilterSelectionPanel(this);
        }
        
        hostPanel.setVisible(true);
    }

    public ItemsSelectionPanel getItemsPanel()
    {
        return hostPanel;
    }

    public ArrayList getSelectedItems()
    {
        return hostPanel.getSelectedItems();
    }

    /**
     * Impl in order to affect the validation (see  ItemsSelectionPanelMgr)
     * @return validation result
     */
    public String getMgrValidationStr()
    {
        return null;
    }

    public boolean isSelectionNumLimited()
    {
        // -1 is the value meaning no limit on the number of selections.
        if (getMaxAllowedSelections() != -1)
            return true;
        else
            return false;
    }

    /**
     * @return max number of items allowed for this selection panel
     */
    public int getMaxAllowedSelections()
    {
        // Read from the global flow manager on every call, so the limit follows the current
        // templates.
        return OpenGraphFlowMgr.getInstance().
            getMonTemplates().getMaxAllowedSelection();
    }

    /**
     * @return true if selection is "All in scope (such as "ALL user defined
     * services").
     */
    public boolean isAllInScope()
    {
        // Never true for hosts.
        return false;
    }

    /**
     * @return ArrayList a list of pre selected items
     */
    public ArrayList getPreSelectedItems()
    {
        return preSelectedItems;
    }

     public String getItemsTypeLbl()
     {
         // Without an orientation panel the fixed host label is used.
         if(orientation == null)
         {
            return MonLabels.HOST_SUBJECT_TYPE_many;
         }
         else
         {
            return orientation.getSubjectTypeLabel();
         }
    }
    
    public GraphOrientationPanel getOrientation()
    {
        return orientation;
    }
}
