/*
 * Checks that a time filter holding the current year keeps that year when it is loaded into
 * TimeFilterPanel and saved back out. setFilterDef takes the stored definition, getFilterDef fills
 * a new one, and the two years must match.
 */
package com.brivilio.nms.client.ui.alarm.log.view.filter;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import java.util.Calendar;

import org.junit.Test;

public class TimeFilterPanelTest {

    @Test
    public void aStoredCurrentYearIsKeptOnSave() {
        // The year is read at run time, so the stored date always falls in the year the test runs.
        String year = "" + Calendar.getInstance().get(Calendar.YEAR);
        FilterDef stored = new FilterDef();
        stored.setIsFiltered(true);
        stored.setShowLimitDates(true);
        stored.setDay("15");
        stored.setMonth("06");
        stored.setYear(year);
        stored.setHour("10");
        stored.setMinute("30");
        TimeFilterPanel panel = new TimeFilterPanel(mock(FilterDlg.class));

        panel.setFilterDef(stored);
        FilterDef saved = new FilterDef();
        saved.setIsFiltered(true);
        // Only the filtered flag is set on the target before the panel fills it.
        panel.getFilterDef(saved);

        assertEquals(year, saved.getYear());
    }
}
