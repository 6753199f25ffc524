/*
 * Builds a ClearSee BI properties panel for an existing collector whose SSL flag is on, with
 * ParameterHelper mocked, and checks that the data the panel returns still has SSL on.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

public class ClearSeeBiPropertiesPanelTest {

    /** Saving an edited BI that uses SSL keeps SSL on. */
    @Test
    public void editedBiKeepsItsSsl() throws Exception {
        // The final Boolean.TRUE is the value the assertion expects back from getSsl; the other
        // arguments only fill the constructor.
        Collector bi = new Collector(21, null, "bi", "10.0.0.21", CollectorStatus.UNKNOWN, null, 4, 5,
                11, null, null, 5, null, null, Boolean.TRUE);
        // The collector's ClearSee device properties are a mock, so the panel gets an object
        // rather than null when it asks for them.
        bi.setCsDeviceProperties(mock(ClearSeeDeviceProperties.class));
        // ParameterHelper.getInstance returns a mock only inside this block, so panel construction
        // and getData both run while it is in force; the static stub ends when the try closes.
        try (MockedStatic<ParameterHelper> parameters = Mockito.mockStatic(ParameterHelper.class)) {
            parameters.when(ParameterHelper::getInstance).thenReturn(mock(ParameterHelper.class));

            ClearSeeBiPropertiesPanel panel = new ClearSeeBiPropertiesPanel(mock(TopologyModel.class), bi, false);

            assertEquals(Boolean.TRUE, panel.getData().getSsl());
        }
    }
}
