/*
 * Checks that MathUtils.sum keeps all nine significant digits of 1.2 plus 0.03456789, more than a
 * float can hold.
 */
package com.brivilio.nms.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilsTest {

    @Test
    public void aSumWithMoreDigitsThanAFloatHoldsKeepsThemAll() {
        assertEquals("1.23456789", MathUtils.sum(1.2, 0.03456789).toString());
    }
}
