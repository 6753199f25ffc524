package com.brivilio.nms.common.util;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

public class DBUtilsTest {

    @Test
    public void firstRowOfAnEmptyTableGetsTheLowestIdAndALaterOneFillsTheGap() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:dbutils;DB_CLOSE_DELAY=-1");
                Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE HOST (LOCALID BIGINT)");
            assertEquals(Integer.valueOf(1), DBUtils.getNextFreeID(connection, "HOST", "LOCALID", 1, 100, false));

            statement.execute("INSERT INTO HOST VALUES (1), (2), (5)");
            assertEquals(Integer.valueOf(3), DBUtils.getNextFreeID(connection, "HOST", "LOCALID", 1, 100, false));
        }
    }
}
