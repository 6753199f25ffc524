package com.brivilio.nms.client.ui.distrib.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * An empty distribution table, as when every target is removed, still tells its sorter the class
 * of each column.
 */
public class DistribTableModelTest {

    @Test
    public void anEmptyTableGivesEveryColumnClass() {
        // With no rows, the column classes cannot come from the values of a first row.
        DistribTableModel model = new DistribTableModel(new ArrayList(), null);

        assertEquals(String.class, model.getColumnClass(DistribTableModel.COL_STATUS_TIME));
        assertEquals(JLabel.class, model.getColumnClass(DistribTableModel.COL_STATUS_MESSAGE));
    }
}
