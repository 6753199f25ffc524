package com.brivilio.nms.monitor.managment.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DualPurposeProtocolTest {

    /** TCP traffic (type 3) is also the catalog's "Other TCP"; a catalog service (type 0) is not dual. */
    @Test
    public void tcpServiceIsDualPurposeCatalogServiceIsNot() {
        // Type 3 gives OTHER_TCP whatever the second argument is; types 0 and 1 give null.
        assertEquals(DualPurposeProtocol.OTHER_TCP, DualPurposeProtocol.valueOfService(3, 80));
        assertNull(DualPurposeProtocol.valueOfService(0, 22));
        assertNull(DualPurposeProtocol.valueOfService(1, 2048));
    }
}
