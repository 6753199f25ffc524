/*
 * Asks the user for a date range, service plan and subscribers through a modal dialog and, on OK,
 * builds the quota-event pane from them. The constructor and updateWorkObj both run the dialog
 * through getDateRange, which stores plan and subscribers as a side effect before the pane is
 * made. hasDateRange then reports whether the last dialog was accepted. getTitle caches a title
 * from the current topology path until clearTitleForReload empties it, and retrieveTimeBoundary
 * turns a range into start or end calendars.
 */
package com.brivilio.nms.client.ui.quotaevent.factory;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.quotaevent.view.QuotaEventPane;
import com.brivilio.nms.client.ui.quotaevent.view.QuotaEventsRangeDialog;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;

import java.util.Calendar;
import java.util.Collection;

public class QuotaEventWorkObj extends AbstractWorkObj {

    private DateRange dateRange = null;
    private CatalogEntry servicePlan = null;
    private Collection<SubscriberDTO> subscribers = null;
    private boolean bDateRangeSet = false;
    private String sTitle = "";

    /**
     * The null field initializers run before this body, so the plan and subscribers that
     * getDateRange stores survive and reach the pane. properties and workPane are not declared
     * here, so they are inherited fields, and on cancel workPane is not assigned.
     */
    public QuotaEventWorkObj(AppProperties props) {
        properties = props;
        bDateRangeSet = false;

        DateRange tempDateRange = getDateRange();
        if (tempDateRange != null) {
            dateRange = tempDateRange;
            bDateRangeSet = true;
            workPane = new QuotaEventPane(dateRange, servicePlan, subscribers, this);
        }
    }

    /**
     * Seeds the dialog with a one-day relative range and blocks until it closes, since it is
     * modal. It returns the dialog's range on OK and null on cancel.
     */
    private DateRange getDateRange() {
        DateRange dateRange = new DateRange();
        // relative mode, last one day by default
        dateRange.setMode(1);
        dateRange.setRelativeUnit(RelativeTimeUnit.DAY.getName());
        dateRange.setRelativeRange(1);

        QuotaEventsRangeDialog dlg = new QuotaEventsRangeDialog(dateRange, null);
        AppUtils.centerDialog(dlg);
        dlg.setModal(true);
        dlg.show();

        if (dlg.isDialogOK()) {
            servicePlan = dlg.getServicePlan();
            subscribers = dlg.getSubscribers();
            return dlg.getDateRange();
        } else {
            return null;
        }
    }

    @Override
    public AppProperties getAppProperties() {
        return null;
    }

    public WorkPane getWorkPane() {
        return workPane;
    }

    /**
     * On cancel the old range, plan, properties and pane are kept, but hasDateRange turns false,
     * which makes the factory return null.
     */
    public void updateWorkObj(AppProperties p) {
        bDateRangeSet = false;
        sTitle = "";
        DateRange tempDateRange = getDateRange();
        if (tempDateRange != null) {
            dateRange = tempDateRange;
            bDateRangeSet = true;
            properties = p;
            workPane = new QuotaEventPane(dateRange, servicePlan, subscribers, this);
        }
    }

    public void clearTitleForReload() {
        sTitle = "";
    }

    public boolean hasDateRange() {
        return bDateRangeSet;
    }

    /**
     * An empty string means not yet computed, so a cached title is reused until
     * clearTitleForReload or updateWorkObj empties it. A topology object whose name is empty is
     * looked up again on every call. No path, or no last component, yields an empty string that is
     * not cached.
     */
    public String getTitle() {

        AppContext appContext = AppContext.getInstance();

        TopologyPath path = null;
        TopologyObjI topologyObj = null;
        CmsObjType objType = null;

        if (!sTitle.equals("")) {
            return sTitle;
        }

        path = appContext.getTopologyPath();

        if (path != null) {
            //determine title
            topologyObj = path.getLastPathComponent();
            if (topologyObj == null) {
                return ("");
            }
            objType = topologyObj.getCmsObjType();

            if (objType == CmsObjType.COLLECTORS_ROOT) {
                sTitle = "All";
            } else {
                sTitle = topologyObj.getName();
            }
            return sTitle;
        }
        return "";
    }

    /**
     * Absolute mode returns the stored calendars, and any other mode counts back from the current
     * local time. For a start boundary with unit DAY and range 1, the offset is 1 × 24 × 60 × 60 ×
     * 1000 = 86,400,000 ms, so start is exactly one day before now. A unit that matches none of
     * the four leaves the offset at 0, so start equals now. The long literals make each product
     * long, so large ranges don't overflow int.
     */
    public static Calendar retrieveTimeBoundary(boolean bStart, DateRange dateRange) {
        // mode 2 is absolute
        if (dateRange.getMode() == 2) {
            if (bStart) {
                return dateRange.getAbsoluteStartCalendar();
            }
            return dateRange.getAbsoluteEndCalendar();
        } else {
            Calendar endCalendar = TimeUtil.getInstance().getCurrentLocalCalendar();
            Calendar startCalendar = TimeUtil.getInstance().getCurrentLocalCalendar();
            long lEnd = endCalendar.getTimeInMillis();
            long lStart = lEnd;
            long lOffset = 0;

            if (bStart) {
                int iRange = dateRange.getRelativeRange();
                String sRelativeUnit = dateRange.getRelativeUnit();

                if (sRelativeUnit.equals(RelativeTimeUnit.MIN.getName())) {
                    lOffset = iRange * 60L * 1000L;
                }
                if (sRelativeUnit.equals(RelativeTimeUnit.HOUR.getName())) {
                    lOffset = iRange * 60L * 60L * 1000L;
                }
                if (sRelativeUnit.equals(RelativeTimeUnit.DAY.getName())) {
                    lOffset = iRange * 24L * 60L * 60L * 1000L;
                }
                if (sRelativeUnit.equals(RelativeTimeUnit.WEEK.getName())) {
                    lOffset = iRange * 7L * 24L * 60L * 60L * 1000L;
                }

                lStart = lEnd - lOffset;
                startCalendar.setTimeInMillis(lStart);
                return startCalendar;
            } else {
                return endCalendar;
            }
        }
    }

}
