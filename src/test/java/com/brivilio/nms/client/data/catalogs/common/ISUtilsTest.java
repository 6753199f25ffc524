/*
 * Sorts interface records with the board-id comparator when one record has no board id, and checks
 * that the null comes first and the rest ascend.
 */
package com.brivilio.nms.client.data.catalogs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import com.brivilio.nms.configuration.device.dto.InterfaceDTO;

public class ISUtilsTest {

    /**
     * Makes an interface record whose only set field is the board id, which may be null.
     */
    private static InterfaceDTO port(Integer boardId) {
        InterfaceDTO dto = new InterfaceDTO();
        dto.setBoardId(boardId);
        return dto;
    }

    @Test
    public void sortByBoardIdOrdersBoardsWhenSomePortsHaveNone() {
        InterfaceDTO[] ports = { port(5), port(null), port(3) };

        Arrays.sort(ports, ISUtils.getInstance().getComparatorByBoardId());

        assertNull(ports[0].getBoardId());
        assertEquals(Integer.valueOf(3), ports[1].getBoardId());
        assertEquals(Integer.valueOf(5), ports[2].getBoardId());
    }
}
