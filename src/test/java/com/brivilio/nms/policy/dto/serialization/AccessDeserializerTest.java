/*
 * Writes an ActionDTO whose access is ACCESS_DROP to JSON with a plain Jackson ObjectMapper and
 * reads it back, expecting the same access value.
 */
package com.brivilio.nms.policy.dto.serialization;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class AccessDeserializerTest {

    /** A blocking rule's access, written as JSON, reads back as the same access. */
    @Test
    public void writtenDropAccessReadsBackAsDrop() throws Exception {
        ActionDTO action = new ActionDTO();
        action.setAccess(DtoConstants.ACCESS_DROP);
        ObjectMapper mapper = new ObjectMapper();

        // The same mapper writes and reads, so the test checks only that this round trip through
        // its JSON form keeps the access value.
        ActionDTO read = mapper.readValue(mapper.writeValueAsString(action), ActionDTO.class);

        assertEquals(DtoConstants.ACCESS_DROP, read.getAccess());
    }
}
