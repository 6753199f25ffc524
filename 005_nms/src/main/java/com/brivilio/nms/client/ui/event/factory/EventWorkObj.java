/*
 * Holds the date range and window title for one event view, and builds its EventPane once the user
 * confirms a range in a modal dialog. Both the constructor and updateWorkObj go through
 * getDateRange, and each sets the flag that the factory checks. The static retrieveTimeBoundary
 * turns a range into start and end calendars, measuring relative ranges back from the current
 * local time.
 */
package com.brivilio.nms.client.ui.event.factory;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.event.view.EventPane;
import com.brivilio.nms.client.ui.event.view.EventsRangeDialog;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.util.Calendar;

public class EventWorkObj extends AbstractWorkObj {
    /**
     * True only after the dialog was confirmed on the latest construction or update, so a cancel
     * can be told apart from a valid range.
     */
    private boolean bDateRangeSet = false;
    private DateRange dateRange = null;

    /**
     * Caches the title; an empty string means it has not been computed yet.
     */
    private String sTitle = "";

    public boolean hasDateRange() {
        return bDateRangeSet;
    }

    /**
     * Blocks on the modal range dialog, and creates the pane only when a range was confirmed.
     */
    public EventWorkObj(AppProperties props) {
        properties = props;
        bDateRangeSet = false;
        DateRange tempDateRange = getDateRange();
        if (tempDateRange != null) {
            dateRange = tempDateRange;
            bDateRangeSet = true;
            workPane = new EventPane(dateRange, this);
        }
    }

    /**
     * Starts the dialog with a default relative range of one day, returns the edited range on OK
     * and null on cancel.
     */
    private DateRange getDateRange() {
        // First show date range selection dialog
        DateRange dateRange = new DateRange();
        // relative range mode
        dateRange.setMode(1);
        dateRange.setRelativeUnit(RelativeTimeUnit.DAY.getName());
        dateRange.setRelativeRange(1);
        EventsRangeDialog dlg = new EventsRangeDialog(dateRange);
        AppUtils.centerDialog(dlg);
        dlg.setModal(true);
        // Because the dialog is modal, this call returns only after the user closes it, so
        // isDialogOK is read after the choice is made.
        dlg.show();
        if (dlg.isDialogOK()) {
            return dlg.getDateRange();
        }
        return null;
    }

    public AppProperties getAppProperties() {
        return null;
    }

    public WorkPane getWorkPane() {
        return workPane;
    }

    /**
     * The flag and title are reset before the dialog opens, so a cancel leaves hasDateRange false
     * while the old range and pane stay in place; the properties are replaced only on OK.
     */
    public void updateWorkObj(AppProperties appProps) {
        bDateRangeSet = false;
        sTitle = "";

        // First show date range selection dialog
        DateRange tempDateRange = getDateRange();
        if (tempDateRange != null) {
            dateRange = tempDateRange;
            bDateRangeSet = true;
            properties = appProps;
            workPane = new EventPane(dateRange, this);
        }
    }

    public void clearTitleForReload() {
        sTitle = "";
    }

    /**
     * Returns the cached title, or else the name of the last topology path component from the app
     * context. Empty results are not cached, so the lookup is retried on the next call.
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
            topologyObj = path.getLastPathComponent();
            if (topologyObj == null) {
                return "";
            }
            objType = topologyObj.getCmsObjType();
            String res = topologyObj.getName();
            sTitle = res;
            return res;
        }
        return "";
    }

    /**
     * Mode 2 returns the stored absolute calendars. Any other mode measures back from now: for a
     * range of 3 in HOUR units the start is 3 * 3,600,000 = 10,800,000 ms earlier. An unmatched
     * unit leaves the offset at 0, so the start equals now.
     */
    public static Calendar retrieveTimeBoundary(boolean bStart, DateRange dateRange) {
        long lEnd, lStart;
        Calendar endCalendar, startCalendar;
        // absolute range mode
        if (dateRange.getMode() == 2) {
            if (bStart)
                return dateRange.getAbsoluteStartCalendar();
            else
                return dateRange.getAbsoluteEndCalendar();
        } else {
            // END values
            endCalendar = TimeUtil.getInstance().getCurrentLocalCalendar();// now
            startCalendar = TimeUtil.getInstance().getCurrentLocalCalendar();
            lEnd = endCalendar.getTimeInMillis();

            // START values
            lStart = lEnd;
            long lOffset = 0L;
            if (bStart) {
                // First calculate start time value
                int iRange = dateRange.getRelativeRange();
                String sRelativeUnit = dateRange.getRelativeUnit();
                if (sRelativeUnit.equals(RelativeTimeUnit.MIN.getName()))
                    lOffset = iRange * 60L * 1000L;
                if (sRelativeUnit.equals(RelativeTimeUnit.HOUR.getName()))
                    lOffset = iRange * 60L * 60L * 1000L;
                if (sRelativeUnit.equals(RelativeTimeUnit.DAY.getName()))
                    lOffset = iRange * 24L * 60L * 60L * 1000L;
                if (sRelativeUnit.equals(RelativeTimeUnit.WEEK.getName()))
                    lOffset = iRange * 7L * 24L * 60L * 60L * 1000L;
                lStart = lEnd - lOffset;
                startCalendar.setTimeInMillis(lStart);
                return startCalendar;

            } else
                return endCalendar;
        }
    }


}
