/*
 * Checks that UserInfoType.findByValue maps each constant's getValue back to that same constant.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class UserInfoTypeTest {

    @Test
    public void everyTypeIsFoundByItsOwnCode() {
        for (UserInfoType type : UserInfoType.values()) {
            assertSame(type, UserInfoType.findByValue(type.getValue()));
        }
    }
}
