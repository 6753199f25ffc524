/*
 * Builds the properties data with a null first argument and a mocked topology model, then checks
 * that validating a group with no devices gives GROUP_IS_EMPTY.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.model.topology.TopologyModel;

import java.util.ArrayList;

import org.junit.Test;

/** A group saved without devices is refused as empty. */
public class SgGroupPropertiesDataTest {

    @Test
    public void groupWithNoDevicesIsEmpty() {
        SgGroupPropertiesData data = new SgGroupPropertiesData(null, mock(TopologyModel.class));

        // The group has id 1, name g1, an empty third field and a fresh empty device list.
        assertEquals(SgGroupInvalidEnum.GROUP_IS_EMPTY,
                data.checkValidation(new SgGroup(1, "g1", "", new ArrayList<Device>())));
    }
}
