/*
 * Feeds a Properties object into FileSNMPDataManager after registering one table OID, then reads
 * back how each key was classified: a key under a registered table is split into a column and a
 * row index, while other keys become scalars.
 */
package com.brivilio.nms.infra.snmp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Properties;

import org.junit.Test;
import org.snmp4j.smi.OID;

public class FileSNMPDataManagerTest {

    @Test
    public void splitsCellsOfRegisteredTablesIntoColumnAndIndexAndKeepsOtherKeysAsScalars() {
        // The store is filled from the Properties passed to createSNMPDataStore below.
        FileSNMPDataManager manager = new FileSNMPDataManager("unused.txt");
        manager.registerTable(new OID("1.2.3"));
        Properties data = new Properties();
        // Under table 1.2.3, the remainder 4.7.8 gives column 4 and index 7.8, so the table maps
        // 7.8 to {4 = "cell"}.
        data.setProperty("1.2.3.4.7.8", "cell");
        // Under the table but with no index after the column, so it becomes neither a table cell
        // nor a scalar.
        data.setProperty("1.2.3.4", "no index");
        data.setProperty("1.2.9.0", "scalar");
        manager.createSNMPDataStore(data);

        assertEquals(Collections.singletonMap(new OID("7.8"), Collections.singletonMap(4, "cell")),
                manager.getTable(new OID("1.2.3")));
        assertNull(manager.getScalarValue(new OID("1.2.3.4")));
        assertEquals("scalar", manager.getScalarValue(new OID("1.2.9.0")));
    }
}
