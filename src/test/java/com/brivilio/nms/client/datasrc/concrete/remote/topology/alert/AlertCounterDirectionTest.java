/*
 * Converts alert counter directions between the server's integer codes and the client enum, one
 * way and then the other.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;

import org.junit.Test;

public class AlertCounterDirectionTest {

    @Test
    public void directionCodesOfTheServerMapBothWays() throws Exception {
        AlertCounterEntity entity = new AlertCounterEntity();
        entity.setDirection(2);
        // Server code 2 reads as OUTBOUND.
        Direction direction = Dto2AlertCounter.getDirection(entity);
        assertEquals(Direction.OUTBOUND, direction);

        // A counter with the NOT_APPLICABLE direction is written as code 3.
        AlertCounter counter = new AlertCounter(1, null, UnitType.Kbps, Direction.NOT_APPLICABLE, null, "d", "oid", null);
        assertEquals(Integer.valueOf(3), AlertCounter2Dto.getDirection(counter));
    }
}
