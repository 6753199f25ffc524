/*
 * Fixed model positions and localized labels for the seven event table columns, plus localized
 * severity names.
 */
package com.brivilio.nms.client.ui.event.view;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * A list of constant variables used in the <code>Events</code> package.
 */
public class EventsConsts {
        
    /**
     * Indices 0 through 6 are contiguous and must agree with COLUMN_COUNT. They must also match
     * the hard-coded column numbers in EventTable, where 3 gets the severity renderer and 1, 2, 4
     * and 6 get preferred widths.
     */
    public static final int ID_COLUMN_INDEX = 0;
        /**
         * Each label is looked up once, when this class is initialized, so these fields keep the
         * strings Msgi18n returned at that moment.
         */
        public static final String ID_COLUMN_LABEL = Msgi18n.getString("Events.ConstantLabel.ID");

        public static final int DATE_COLUMN_INDEX = 1;
        public static final String DATE_COLUMN_LABEL = Msgi18n.getString("Events.ConstantLabel.DATE");

        public static final int TIME_COLUMN_INDEX = 2;
        public static final String TIME_COLUMN_LABEL = Msgi18n.getString("Events.ConstantLabel.TIME");

        public static final int SEVERITY_COLUMN_INDEX = 3;
        public static final String SEVERITY_COLUMN_LABEL = Msgi18n.getString("Events.ConstantLabel.SEVERITY");

        public static final int EVENT_TYPE_COLUMN_INDEX = 4;
        public static final String EVENT_TYPE_COLUMN_LABEL = Msgi18n.getString("Events.ConstantLabel.TYPE");

        public static final int EVENT_CATEGORY_COLUMN_INDEX = 5;
        public static final String EVENT_CATEGORY_COLUMN_LABEL = Msgi18n.getString("Events.ConstantLabel.CATEGORY");

        public static final int DESCRIPTION_COLUMN_INDEX = 6;
        public static final String DESCRIPTION_COLUMN_LABEL = Msgi18n.getString("Events.ConstantLabel.DESCRIPTION");

        // SEVERITY
        public static final String CRITICAL     = Msgi18n.getString("Events.ConstantLabel.CRITICAL");
        public static final String MAJOR        = Msgi18n.getString("Events.ConstantLabel.MAJOR");
        public static final String MINOR        = Msgi18n.getString("Events.ConstantLabel.MINOR");
        public static final String WARNING      = Msgi18n.getString("Events.ConstantLabel.WARNING");
        public static final String CLEARED      = Msgi18n.getString("Events.ConstantLabel.CLEARED");
        public static final String INFO         = Msgi18n.getString("Events.ConstantLabel.INFO");

        // COLUMN COUNT
        public static final int COLUMN_COUNT = 7;        
}
