/*
 * Checks that an AppGroupTableModel built with no rows still answers getColumnClass, returning
 * Object for column 0.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargPlan;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanAppGroupItem;

import org.junit.Test;

public class AppGroupTableModelTest {

    @Test
    public void emptyModelStillReportsAColumnClass() {
        AppGroupTableModel model = new AppGroupTableModel(new ChargPlanAppGroupItem[0]);

        assertEquals(Object.class, model.getColumnClass(0));
    }
}
