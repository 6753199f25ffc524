/*
 * Clones a report definition whose last two constructor values are null, and checks that the copy
 * keeps its name, its folder id and an empty schedule.
 */
package com.brivilio.nms.client.data.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.client.data.common.CmsObjType;

import org.junit.Test;

public class ReportDefTest {

    /** A report without a schedule or graph is copied for editing, not lost. */
    @Test
    public void reportWithoutScheduleIsCloned() {
        RptDetailsDef details = new RptDetailsDef();
        details.setName("Top hosts");
        // The third value, 2, is read back as the folder id, and the name comes from the details
        // object.
        ReportDef def = new ReportDef(7, 1, 2, CmsObjType.REPORT, details, null, null);

        ReportDef copy = (ReportDef) def.clone();

        assertNotNull(copy);
        assertEquals("Top hosts", copy.getName());
        assertEquals(2, copy.getFolderId());
        assertNull(copy.getRptScheduleDef());
    }
}
