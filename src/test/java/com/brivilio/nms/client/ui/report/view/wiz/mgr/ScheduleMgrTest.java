/*
 * Runs a weekly schedule from the wizard's manager through ReportTranslator to a DTO and back. The
 * manager writes into the shared RptScheduleDef only when mgrToDef is called. The DTO's frequency
 * and day fields are checked first, and then the def rebuilt from that DTO is compared field by
 * field.
 */
package com.brivilio.nms.client.ui.report.view.wiz.mgr;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.data.report.RptScheduleDef;
import com.brivilio.nms.client.datasrc.concrete.remote.report.ReportTranslator;
import com.brivilio.nms.reporting.dto.ReportScheduleDTO;

import org.junit.Test;

public class ScheduleMgrTest {

    /** A weekly schedule chosen in the wizard is stored as frequency 4 and read back the same. */
    @Test
    public void weeklyScheduleIsStoredAndReadBack() throws Exception {
        RptScheduleDef def = new RptScheduleDef();
        // The manager edits the def passed in here; the test passes null as the second argument.
        ScheduleMgr mgr = new ScheduleMgr(def, null);
        mgr.setScheduleMode(RptScheduleDef.PERIODIC_SCHEDULE_MODE);
        mgr.setPeriodicUnit(RptScheduleDef.WEEKLY_UNIT);
        // The last two arguments, 6 and 30, come back as the hour and the minute below.
        mgr.setTime(0, 0, 0, 6, 30);
        mgr.setDayOfWeek(3);
        mgr.setReportFormat(RptScheduleDef.PDF_FORMAT);
        mgr.setEmail("ops@example.com");
        // Without this step the def keeps its defaults, and the translator would see none of the
        // values set above.
        mgr.mgrToDef();

        ReportTranslator translator = new ReportTranslator();
        ReportScheduleDTO dto = translator.rptScheduleDef2Dto(def);
        assertEquals(4, dto.getFrequency().intValue());
        assertEquals(3, dto.getInit_day_of_week().intValue());

        // The def rebuilt from the DTO must match everything set on the manager.
        RptScheduleDef back = translator.dto2RptScheduleDef(dto);
        assertEquals(RptScheduleDef.PERIODIC_SCHEDULE_MODE, back.getScheduleMode());
        assertEquals(RptScheduleDef.WEEKLY_UNIT, back.getPeriodicUnit());
        assertEquals(6, back.getHour());
        assertEquals(30, back.getMinute());
        assertEquals(3, back.getDayOfWeek());
        assertEquals(RptScheduleDef.PDF_FORMAT, back.getReportFormat());
        assertEquals("ops@example.com", back.getEmail());
    }
}
