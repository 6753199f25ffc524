/*
 * Creates the old and new domain tables in a named in-memory H2 database, fills them with two old
 * domains, runs UpgradeNetworkDomain.main, then reads the result through the same connection. The
 * properties nms.db.url and nms.db.driver point the upgrade at that database, and tearDown clears
 * them after each test. DB_CLOSE_DELAY=-1 keeps the database alive across connections, so the rows
 * written here are still present when the upgrade connects, and its changes are visible
 * afterwards.
 */
package com.brivilio.nms.sms.domain.utils.upgrade;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * The network domain upgrade run on a database named by the nms.db.url setting (an in-memory one).
 */
public class UpgradeNetworkDomainTest {

    /**
     * Within the JVM, the name upgrade identifies the database, so every connection with this URL
     * sees the same tables.
     */
    private static final String URL = "jdbc:h2:mem:upgrade;DB_CLOSE_DELAY=-1";

    @After
    public void tearDown() {
        // Cleared so that later tests in the same JVM do not pick up this database.
        System.clearProperty("nms.db.url");
        System.clearProperty("nms.db.driver");
    }

    /**
     * Reads column 1 of the first row only. A query returning no rows would fail at getInt rather
     * than return 0.
     */
    private static int count(Statement st, String sql) throws Exception {
        try (ResultSet rs = st.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /** Old SMP domains become routing maps with their IP ranges and devices; the old units are removed. */
    @Test
    public void movesOldDomainsToRoutingMaps() throws Exception {
        System.setProperty("nms.db.url", URL);
        System.setProperty("nms.db.driver", "org.h2.Driver");
        try (Connection conn = DriverManager.getConnection(URL, "nms", "nms"); Statement st = conn.createStatement()) {
            st.execute("CREATE TABLE PARAM (NAME VARCHAR(50), SUBNAME VARCHAR(50), INT_VAL INT)");
            st.execute("CREATE TABLE SUBSCR_DOMAIN_OLD (ID INT, NAME VARCHAR(50), DESCRIPTION VARCHAR(50), TYPE INT, ADMIN INT, A_RIGHT INT, LAST_CHANGE DATE)");
            st.execute("CREATE TABLE DOMAIN2UNIT_OLD (DOMAIN_ID INT, UNIT_ID INT)");
            st.execute("CREATE TABLE REDUND_UNIT (ID INT, DEV_UNIT_ID INT, ADMIN INT)");
            st.execute("CREATE TABLE REDUND2DEVICE (REDUND_ID INT, DEVICE_ID INT)");
            st.execute("CREATE TABLE IP_RANGE_OLD (ID INT, TYPE INT, IP1 INT, IP2 INT, NET_MASK INT, LABEL VARCHAR(50), IPV6_FROM VARCHAR(50), IPV6_TO VARCHAR(50), DOMAIN_ID INT)");
            st.execute("CREATE TABLE ROUTING_MAP (ID INT, NAME VARCHAR(50), A_RIGHT INT, NETWORK_DOMAIN_ID INT, UNIT_ID INT, TYPE INT, ADMIN INT, DESCRIPTION VARCHAR(50), LAST_CHANGE DATE, IS_DEFAULT INT)");
            st.execute("CREATE TABLE IP_RANGE (ID INT, TYPE INT, IP1 INT, IP2 INT, NET_MASK INT, LABEL VARCHAR(50), IPV6_FROM VARCHAR(50), IPV6_TO VARCHAR(50), ROUTING_MAP_ID INT)");
            st.execute("CREATE TABLE ROUTING_MAP2DEVICE (ID INT, DEVICE_ID INT, ROUTING_MAP_ID INT)");
            // PARAM names domain 20 as the default. The assertions expect routing map 20 to be
            // flagged IS_DEFAULT and to receive none of its ranges.
            st.execute("INSERT INTO PARAM VALUES ('Domain', 'Default_Domain', 20)");
            st.execute("INSERT INTO SUBSCR_DOMAIN_OLD VALUES (10, 'north', 'n', 1, 1, 3, CURRENT_DATE), (20, 'default', 'd', 1, 1, 3, CURRENT_DATE)");
            // Each domain maps to one redundant unit (10 to 100, 20 to 200), and each unit to one
            // device (100 to 7, 200 to 8). Routing map 10 should therefore end up linked to device
            // 7.
            st.execute("INSERT INTO DOMAIN2UNIT_OLD VALUES (10, 100), (20, 200)");
            st.execute("INSERT INTO REDUND_UNIT VALUES (100, 5, 1), (200, 5, 1)");
            st.execute("INSERT INTO REDUND2DEVICE VALUES (100, 7), (200, 8)");
            // Range 1 belongs to domain 10 and range 2 to domain 20.
            st.execute("INSERT INTO IP_RANGE_OLD VALUES (1, 1, 10, 20, 0, 'a', NULL, NULL, 10), (2, 1, 30, 40, 0, 'b', NULL, NULL, 20)");

            UpgradeNetworkDomain.main(new String[0]);

            // One routing map per old domain, with the domain ids kept as the map ids queried
            // below.
            assertEquals(2, count(st, "SELECT COUNT(*) FROM ROUTING_MAP"));
            assertEquals(1, count(st, "SELECT IS_DEFAULT FROM ROUTING_MAP WHERE ID = 20"));
            // the default domain's ranges are not copied
            assertEquals(1, count(st, "SELECT COUNT(*) FROM IP_RANGE WHERE ROUTING_MAP_ID = 10"));
            assertEquals(0, count(st, "SELECT COUNT(*) FROM IP_RANGE WHERE ROUTING_MAP_ID = 20"));
            // count() returns the first column, so this query yields the device id itself, not a
            // count.
            assertEquals(7, count(st, "SELECT DEVICE_ID FROM ROUTING_MAP2DEVICE WHERE ROUTING_MAP_ID = 10"));
            // The old redundant units are gone once their devices have moved to routing maps.
            assertEquals(0, count(st, "SELECT COUNT(*) FROM REDUND_UNIT"));
        }
    }
}
