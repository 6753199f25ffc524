/*
 * Fixes the position and header label of each of the seven quota event table columns as paired
 * constants.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

public class QuotaEventsConsts {
    // column indices and labels of the quota events table
    public static final int ID_COLUMN_INDEX = 0;
    public static final String ID_COLUMN_LABEL = "ID";

    public static final int DATE_COLUMN_INDEX = 1;
    public static final String DATE_COLUMN_LABEL = "Date";

    public static final int TIME_COLUMN_INDEX = 2;
    public static final String TIME_COLUMN_LABEL = "Time";

    public static final int SUBSCRIBER_NAME_COLUMN_INDEX = 3;
    public static final String SUBSCRIBER_NAME_COLUMN_LABEL = "Subscriber";

    public static final int EVENT_TYPE_COLUMN_INDEX = 4;
    public static final String EVENT_TYPE_COLUMN_LABEL = "Type";

    public static final int EVENT_SERVICE_PLAN_COLUMN_INDEX = 5;
    public static final String EVENT_SERVICE_PLAN_COLUMN_LABEL = "Service Plan";

    public static final int DESCRIPTION_COLUMN_INDEX = 6;
    public static final String DESCRIPTION_COLUMN_LABEL = "Description";

    /**
     * One more than the highest index (DESCRIPTION_COLUMN_INDEX, 6); it must change whenever a
     * column is added or removed.
     */
    public static final int COLUMN_COUNT = 7;
}
