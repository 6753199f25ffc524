/*
 * Checks that getBucketTypeIdByLabel maps the name returned for id 6 back to 6, and maps both
 * WSPMail and its upper-case form WSPMAIL to 18.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BucketTypeEnumTest {

    @Test
    public void labelLookupTakesLabelsAndNames() {
        assertEquals(6, BucketTypeEnum.getBucketTypeIdByLabel(BucketTypeEnum.getBucketTypeNameById(6)));
        assertEquals(18, BucketTypeEnum.getBucketTypeIdByLabel("WSPMail"));
        assertEquals(18, BucketTypeEnum.getBucketTypeIdByLabel("WSPMAIL"));
    }
}
