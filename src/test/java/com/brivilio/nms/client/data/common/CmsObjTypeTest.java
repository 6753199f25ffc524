package com.brivilio.nms.client.data.common;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CmsObjTypeTest {

    /** A collector group is not the user-defined report root. */
    @Test
    public void collectorGroupDiffersFromUserDefinedReportRoot() {
        assertFalse(CmsObjType.COLLECTOR_GROUP.equals(CmsObjType.USER_DEFINED_REPORT_ROOT));
    }
}
