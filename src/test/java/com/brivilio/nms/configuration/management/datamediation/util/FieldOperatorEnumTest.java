/*
 * Checks that getFieldOperatorIdByLabel maps the label of id 6 back to 6, and also accepts the
 * strings CONTAIN and LSS, giving 6 and 2.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FieldOperatorEnumTest {

    @Test
    public void labelLookupTakesLabelsAndNames() {
        assertEquals(6, FieldOperatorEnum.getFieldOperatorIdByLabel(FieldOperatorEnum.getFieldOperatorLabelById(6)));
        assertEquals(6, FieldOperatorEnum.getFieldOperatorIdByLabel("CONTAIN"));
        assertEquals(2, FieldOperatorEnum.getFieldOperatorIdByLabel("LSS"));
    }
}
