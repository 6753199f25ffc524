/*
 * Action that lets the user change the time span, service plan and subscribers used to load the
 * quota event table. actionPerformed reads the table's current range, plan and subscribers and
 * opens a modal range dialog seeded with them. On OK, the dialog's plan and subscribers are stored
 * in this action's fields before the new range is returned. That range is converted to start and
 * end instants and written back to the table, and the table reloads its events using those fields.
 * On cancel, nothing changes.
 */
package com.brivilio.nms.client.ui.actions.quotaevent;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.quotaevent.factory.QuotaEventWorkObj;
import com.brivilio.nms.client.ui.quotaevent.view.QuotaEventTable;
import com.brivilio.nms.client.ui.quotaevent.view.QuotaEventsRangeDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Collection;

/**
 * 
 * Quota events date span (data coverage) action
 *
 */
public class DateSpanAction extends AppAbstractAction 
{
    /**
     * Service plan chosen in the last confirmed dialog; null until the user first presses OK, and
     * left as it was when a later dialog is cancelled.
     */
    private CatalogEntry servicePlan = null;
    
    /**
     * Subscribers chosen in the last confirmed dialog; same lifetime as servicePlan.
     */
    private Collection<SubscriberDTO> subscribers = null;

    public DateSpanAction()
    {
        super(Msgi18n.getString("QuotaEvents.Action.DATA_COVERAGE"), //$NON-NLS-1$
                Images.getImageIcon("common/calendar16.png")); //$NON-NLS-1$        
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {       
        LogUtils.info(getClass(), "Entered user request to show events span dialog."); //$NON-NLS-1$
        QuotaEventTable eventTable = QuotaEventTable.getInstance();
        DateRange curDateRange = eventTable.getDateRange();
        CatalogEntry sp = eventTable.getServicePlan();
        Collection<SubscriberDTO> lsubscribers = eventTable.getSubscribers();
        // Blocks until the modal dialog closes and, on OK, refreshes servicePlan and subscribers,
        // which loadEvents below reads, so this call must come first.
        DateRange newDateRange = getDateRange(curDateRange, sp, lsubscribers);
        if(newDateRange != null)
        {
            // first update date range in the quota events table
            Calendar startCal = QuotaEventWorkObj.retrieveTimeBoundary(true, newDateRange);
            // retrieveTimeBoundary with true yields the start of the range and with false its end;
            // both are turned into epoch milliseconds for loadEvents.
            long startTime = startCal.getTimeInMillis();
            Calendar endCal = QuotaEventWorkObj.retrieveTimeBoundary(false, newDateRange);
            long endTime = endCal.getTimeInMillis();
            // Stores the range object on the table itself, separately from the millisecond bounds
            // passed to loadEvents.
            eventTable.setDateRange(newDateRange);
            
            // refresh the quota events search
            eventTable.loadEvents(startTime, endTime, servicePlan, subscribers);
        }
        LogUtils.info(getClass(), "Exiting user request to show events span dialog."); //$NON-NLS-1$
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {        
    }

    @Override
    public void applicationBusy(boolean bBusy) 
    {
    }
    
    /**
     * @{inheritDoc}
     */
    @Override
    public String getTooltip() 
    {
        return Msgi18n.getString("QuotaEvents.Action.Tooltip.QUOTA_EVENTS_DATA_COVERAGE"); //$NON-NLS-1$
    }
    
    /**
     * Returns the confirmed range, or null on cancel; the fields are overwritten only when the
     * user confirms.
     */
    private DateRange getDateRange(DateRange curDateRange,
            CatalogEntry sp, Collection<SubscriberDTO> lsubscribers)
    {
        // Open a quota events range dialog
        QuotaEventsRangeDialog dlg = new QuotaEventsRangeDialog(curDateRange, sp, lsubscribers);
        AppUtils.centerDialog(dlg);
        // Modality is set before show, so show blocks and isDialogOK can be read right after it
        // returns.
        dlg.setModal(true);
        dlg.show();

        // The user push ok
        if (dlg.isDialogOK())
        {
            servicePlan = dlg.getServicePlan();
            subscribers = dlg.getSubscribers();
            return dlg.getDateRange();            
        }
        // Return null if the user select cancel 
        return null;
    }

}
