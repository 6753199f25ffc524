/*
 * Checks that an SNMP configuration with no agent community can be loaded into EnterpriseSnmpPanel
 * and read back without being marked as changed. The static getInstance methods of Controller,
 * ParamCacheMGR and ParameterHelper are mocked, so the panel can be built without a running
 * client. The test expects the same DTO object back and a false community-changed flag.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.mockito.MockedStatic;

public class EnterpriseSnmpPanelTest {

    @Test
    public void aConfigurationWithoutAgentCommunityCanBeSaved() throws Exception {
        // The agent community is left unset, and the work-server list is given as an empty list
        // rather than null.
        EnterpriseSnmpTopicDTO dto = new EnterpriseSnmpTopicDTO();
        dto.setSecurityName("nms");
        dto.setSecurityLevel(1);
        dto.setTimeout(5);
        dto.setSnmpWorkServerDTOList(new ArrayList());
        // Mockito's static mocks apply only inside this block and only on the current thread, so
        // the panel must be constructed and used here.
        try (MockedStatic<Controller> controllers = mockStatic(Controller.class);
             MockedStatic<ParamCacheMGR> caches = mockStatic(ParamCacheMGR.class);
             MockedStatic<ParameterHelper> params = mockStatic(ParameterHelper.class)) {
            Controller controller = mock(Controller.class);
            when(controller.getActionsRepository()).thenReturn(mock(ActionsRepositoryI.class));
            controllers.when(Controller::getInstance).thenReturn(controller);
            caches.when(ParamCacheMGR::getInstance).thenReturn(mock(ParamCacheMGR.class));
            params.when(ParameterHelper::getInstance).thenReturn(mock(ParameterHelper.class));
            EnterpriseSnmpPanel panel = new EnterpriseSnmpPanel(mock(ConfigPane.class));
            panel.setFieldsInPanel(dto);

            // The panel is expected to write its fields back into the DTO it was given instead of
            // creating a new one.
            assertSame(dto, panel.getFieldsFromPanel());
            assertFalse(dto.isSnmpAgentCommunityChanged());
        }
    }
}
