/*
 * Checks that a host with a last-change date still yields a single CSV line whose comma-separated
 * field count equals the header count.
 */
package com.brivilio.nms.catalog.host.ejb;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class HostEntityCsvTest {

    @Test
    public void lastChangeStaysOneCsvColumn() {
        HostEntity host = new HostEntity();
        host.setName("branch");
        host.setDescription("edge hosts");
        host.setLastChange(new Date());

        List<String> lines = host.toCsvString();

        assertEquals(1, lines.size());
        // The -1 limit keeps trailing empty fields, so empty columns still count.
        assertEquals(HostEntity.csvHeaders().size(), lines.get(0).split(",", -1).length);
    }
}
