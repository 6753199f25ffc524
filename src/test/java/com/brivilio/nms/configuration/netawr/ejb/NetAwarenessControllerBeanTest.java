/*
 * Runs NetAwarenessControllerBean's SQL against an in-memory H2 database injected into its private
 * dataSource field. NET_AWR_UNIT is created and filled before each test.
 */
package com.brivilio.nms.configuration.netawr.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Network Awareness cells (NET_AWR_UNIT: a cell, GROUP_ID, has one row per sector) read and
 * loaded by the bean's own SQL on an H2 database.
 */
public class NetAwarenessControllerBeanTest {

    /**
     * H2 keeps a named in-memory database only while a connection to it is open. This connection
     * keeps netawr alive between setUp and the bean's own connections. Closing it in tearDown
     * drops the data, so each test starts from the same three rows.
     */
    private Connection keepAlive;
    private NetAwarenessControllerBean bean;

    @Before
    public void setUp() throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL("jdbc:h2:mem:netawr");
        keepAlive = dataSource.getConnection();
        try (Statement statement = keepAlive.createStatement()) {
            statement.execute("CREATE TABLE NET_AWR_UNIT (ID INT, GROUP_ID VARCHAR(50), UNIT_ID VARCHAR(50))");
            // cellA has two sector rows and cellB has one.
            statement.execute("INSERT INTO NET_AWR_UNIT VALUES (1, 'cellA', 's1'), (2, 'cellA', 's2'), (3, 'cellB', 's1')");
        }
        bean = new NetAwarenessControllerBean();
        Field field = NetAwarenessControllerBean.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        field.set(bean, dataSource);
    }

    @After
    public void tearDown() throws Exception {
        keepAlive.close();
    }

    @Test
    public void aPageOfCellsListsEachCellOnce() {
        List<String> cells = new ArrayList<String>();
        // The wildcard "cell" matches all three rows, yet each cell is listed only once, in the
        // order cellA, cellB.
        for (CellSectorDTO cell : bean.findCellsByWildcard("cell", 0, 10)) {
            cells.add(cell.getCellValue());
        }
        assertEquals(List.of("cellA", "cellB"), cells);
    }

    @Test
    public void aFailedLoadOfTheCellFileIsReported() {
        try {
            // Loading this quoted file path fails on this database, and the bean must report that
            // by throwing a ConfigurationException rather than returning normally.
            bean.saveAllCellToDbLoad(" '/tmp/cell_info_14_5_10.csv' ");
            fail("the load failed, but no ConfigurationException was thrown");
        } catch (ConfigurationException expected) {
        }
    }
}
