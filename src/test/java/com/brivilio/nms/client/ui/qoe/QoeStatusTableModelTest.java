/*
 * Checks the value in the inbound max bandwidth column for two units that differ only in working
 * mode. The Controller singleton is replaced by a deep-stubbed mock for the length of the try
 * block. Its topology offers one rule engine that supports reporting the working mode. The model
 * is built and filled inside that block, so every Controller lookup it makes reaches the mock.
 */
package com.brivilio.nms.client.ui.qoe;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitBandwidthType;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitWorkingMode;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * The Net Unit Status report's inbound max bandwidth cell: a detection-only unit has none (N/A), an
 * enforcing unit with a static bandwidth and a cleared status may use the maximum allowed.
 */
public class QoeStatusTableModelTest {

    /**
     * Bandwidth type and status are the same for every unit, which leaves the working mode as the
     * only input that varies.
     */
    private static NetUnitStatusDTO unit(NetUnitWorkingMode mode) {
        NetUnitStatusDTO dto = new NetUnitStatusDTO();
        dto.setInboundWorkingMode(mode);
        dto.setInboundBWType(NetUnitBandwidthType.STATIC);
        dto.setInboundStatus(NetUnitStatus.CLEARED);
        return dto;
    }

    @Test
    public void maxBandwidthCellFollowsTheUnitsWorkingMode() {
        Collector ruleEngine = mock(Collector.class);
        // Setting this capability to true is what lets the model take the working mode into
        // account.
        when(ruleEngine.isCapabilitySupported(Property.reNetunitReportWorkingMode)).thenReturn(true);
        Controller controller = mock(Controller.class, RETURNS_DEEP_STUBS);
        when(controller.getDataController().getTopologyModel().getRuleEngines()).thenReturn(new Collector[] { ruleEngine });
        // The static mock applies only inside this try block; closing it restores the real
        // getInstance.
        try (MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class)) {
            controllers.when(Controller::getInstance).thenReturn(controller);
            QoeStatusTableModel model = new QoeStatusTableModel();
            model.setData(new ArrayList<NetUnitStatusDTO>(Arrays.asList(
                    unit(NetUnitWorkingMode.DETECTION_AND_ENFORCEMENT), unit(NetUnitWorkingMode.DETECTION_ONLY))));
            // The column index comes from scanning columnsMap. If no inMaxBW column exists, the
            // index stays -1 and getValueAt is called with -1.
            int maxBw = -1;
            for (Map.Entry<Integer, QoeStatusType> column : model.columnsMap.entrySet()) {
                if (column.getValue() == QoeStatusType.inMaxBW) {
                    maxBw = column.getKey();
                }
            }

            // Row 0 is the enforcing unit and row 1 the detection-only unit, in the order they
            // were added to the list.
            assertEquals(QoeStatusTableModel.MAX_ALLOWED, model.getValueAt(0, maxBw));
            assertEquals(QoeStatusTableModel.NA, model.getValueAt(1, maxBw));
        }
    }
}
