package com.brivilio.nms.client.ui.cmts;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The CMTS status table whose first interface has no MAC domain name still reports a class for
 * that column, so it can be rendered and sorted.
 */
public class CmtsStatusTableModelTest {

    @Test
    public void aMissingValueInTheFirstRowGivesAColumnClass() {
        CmtsInterfaceStatus status = new CmtsInterfaceStatus();
        status.setCmtsName("cmts1");
        ArrayList<CmtsInterfaceStatus> rows = new ArrayList<CmtsInterfaceStatus>();
        rows.add(status);
        CmtsStatusTableModel model = new CmtsStatusTableModel(rows);

        // The only row never gets a MAC domain name, so that column has to fall back to Object
        // instead of failing on the null value.
        assertEquals(Object.class, model.getColumnClass(CmtsIfcStatusType.mdn.getId()));
        // A column whose value is set still reports that value's own class.
        assertEquals(String.class, model.getColumnClass(CmtsIfcStatusType.cmts_name.getId()));
    }
}
