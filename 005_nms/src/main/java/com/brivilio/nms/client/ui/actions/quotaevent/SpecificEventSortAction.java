/*
 * Menu action for one sort choice of the quota event table. Each instance carries a sort index and
 * its label. Triggering it passes the index to the QuotaEventTable singleton's setSortIndex, and
 * the tooltip prefixes the label with a localized sort-by text.
 */
package com.brivilio.nms.client.ui.actions.quotaevent;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.quotaevent.view.QuotaEventTable;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * 
 * Sort quota events on a specific item
 *
 */
public class SpecificEventSortAction extends AppAbstractAction 
{
    /**
     * Index handed unchanged to setSortIndex; its meaning is defined by the table, not here.
     */
    private int     iSortType;
    /**
     * Shown as the action's name and appended to the tooltip prefix.
     */
    private String  sSortLabel;

    /**
     * Constructor
     * 
     * @param iSortType           sort index
     * @param sSortLabel          sort label
     */
    public SpecificEventSortAction(int iSortType, String sSortLabel)
    {
        super(sSortLabel);
        this.iSortType = iSortType;
        this.sSortLabel = sSortLabel;
        // Starts enabled, and the empty selection and busy hooks never change that.
        setEnabled(true);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {       
        LogUtils.info(getClass(), "Entered user request to sort events on specific item."); //$NON-NLS-1$
        QuotaEventTable.getInstance().setSortIndex(iSortType);
        LogUtils.info(getClass(), "Exiting user request to sort events on specific item."); //$NON-NLS-1$
    }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {        
    }

    @Override
    public void applicationBusy(boolean bBusy) 
    {
    }

    @Override
    public String getTooltip() 
    {
        // Example: a label of Date yields the bundle's prefix text followed directly by Date, with
        // no separator added here.
        return Msgi18n.getString("QuotaEvents.Tooltip.SORT_BY") + sSortLabel; //$NON-NLS-1$
    }
}
