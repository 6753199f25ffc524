/*
 * Checks DBUtils.getNextFreeID against in-memory H2 tables. An empty table gives the lower bound
 * of the range; stored ids 1, 2 and 5 give the first gap, 3; a range lying above every stored id
 * starts at its lower bound; and the service-plan table seeded from the first-start SQL script
 * gives 1024. Each test uses its own named in-memory database, so tables never clash.
 */
package com.brivilio.nms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class DBUtilsTest {

    @Test
    public void firstRowOfAnEmptyTableGetsTheLowestIdAndALaterOneFillsTheGap() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps this in-memory database alive for the life of the JVM, even
        // after its connections close.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:dbutils;DB_CLOSE_DELAY=-1");
                Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE HOST (LOCALID BIGINT)");
            // No rows at all, so the lowest id in 1..100 is returned.
            assertEquals(Integer.valueOf(1), DBUtils.getNextFreeID(connection, "HOST", "LOCALID", 1, 100, false));

            statement.execute("INSERT INTO HOST VALUES (1), (2), (5)");
            // 1 and 2 are taken and 3 is free, so 3 is returned ahead of the gap that follows 5.
            assertEquals(Integer.valueOf(3), DBUtils.getNextFreeID(connection, "HOST", "LOCALID", 1, 100, false));
        }
    }

    @Test
    public void rangeAboveAllStoredIdsStartsAtItsLowestId() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:dbutilsrange;DB_CLOSE_DELAY=-1");
                Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE HOST (LOCALID BIGINT)");
            statement.execute("INSERT INTO HOST VALUES (1), (2), (3)");
            // Every stored id (1 to 3) lies below 1024, so the range 1024..2047 starts at its
            // bound.
            assertEquals(Integer.valueOf(1024), DBUtils.getNextFreeID(connection, "HOST", "LOCALID", 1024, 2047, false));
        }
    }

    /** ServicePlanControllerBean's first search for a new plan's local id, beside the first-start data's built-in Default plan. */
    @Test
    public void firstAddedServicePlanTakesTheStartOfItsRangeBesideTheBuiltInPlan() throws Exception {
        // A relative path, resolved against the working directory, so the test must run from the
        // directory that contains 006_nms.
        String sql = new String(Files.readAllBytes(Paths.get("006_nms/src/main/resources/db/nms-first-start.sql")), StandardCharsets.UTF_8);
        // The lazy .*? with DOTALL takes the first INSERT INTO SM_SERVICE_PLAN statement, even
        // across line breaks, up to its first semicolon.
        Matcher insert = Pattern.compile("INSERT INTO SM_SERVICE_PLAN .*?;", Pattern.DOTALL).matcher(sql);
        assertTrue(insert.find());
        // With no DB_CLOSE_DELAY, this database lasts only while the connection is open.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:serviceplans");
                Statement statement = connection.createStatement()) {
            // The columns are declared here so that the script's insert can run against them.
            statement.execute("CREATE TABLE SM_SERVICE_PLAN (NAME VARCHAR(64), DESCRIPTION VARCHAR(255), A_RIGHT INT, ADMIN INT,"
                    + " LOCAL_ID INT, TYPE INT, HOST_GR_ID INT, LAST_CHANGE TIMESTAMP)");
            statement.execute(insert.group());
            // Whatever local id the built-in row holds, the first free id in 1024..2047 must be
            // 1024.
            assertEquals(Integer.valueOf(1024), DBUtils.getNextFreeID(connection, "SM_SERVICE_PLAN", "LOCAL_ID", 1024, 2047, true));
        }
    }
}
