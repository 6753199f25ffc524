package com.brivilio.nms.configuration.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.policy.chargingpolicy.client.ChargingPolicyHelper;
import com.brivilio.nms.webservices.services.WsNxServicesImpl;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;
import org.mockito.MockedStatic;

/**
 * The settings the first-start data gives the jobs that read them: the data-mediation field extension of the
 * configuration tool, the global configuration of the web modules and the charging policies the policy tool names.
 */
public class FirstStartSettingsTest {

    @Test
    public void dmFieldExtensionIsReadAndSetThroughTheConfigurationService() throws Exception {
        ParameterHelper parameters = FirstStartParameters.helper(FirstStartParameters.read());
        try (MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class)) {
            p.when(ParameterHelper::getInstance).thenReturn(parameters);
            assertEquals("", WsNxServicesImpl.createService().getDmFieldExtension().getStrVal());
            WsNxServicesImpl.createService().setDmFieldExtension("_x");
            verify(parameters).modifyParameter(argThat(d -> "dmFieldExtention".equals(d.getSubName()) && "_x".equals(d.getStrVal())));
        }
    }

    @Test
    public void webModulesAnswerTheirGlobalConfiguration() throws Exception {
        ParameterHelper parameters = FirstStartParameters.helper(FirstStartParameters.read());
        try (MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class)) {
            p.when(ParameterHelper::getInstance).thenReturn(parameters);
            Map<String, Object> npp = new com.brivilio.nms.npp.client.web.facade.ConfigurationFacade().getGlobalConfiguration();
            Map<String, Object> sms = new com.brivilio.nms.sms.client.web.facade.ConfigurationFacade().getGlobalConfiguration();
            Map<String, Object> websafe = new com.brivilio.nms.websafe.client.web.facade.ConfigurationFacade().getGlobalConfiguration();
            assertEquals(30, npp.get("session_timeout"));
            assertEquals(10, npp.get("max_report_elements"));
            assertEquals(30, sms.get("session_timeout"));
            assertEquals(0, sms.get("whiteLabeling"));
            assertEquals(5, websafe.size());
            assertEquals(0, websafe.get("WS_overwrite"));
        }
    }

    @Test
    public void chargingPoliciesTheProgramNamesAreInTheFirstStartData() throws Exception {
        String sql = new String(Files.readAllBytes(Paths.get("006_nms/src/main/resources/db/nms-first-start.sql")), StandardCharsets.UTF_8);
        for (String[] policy : new String[][] { { ChargingPolicyHelper.ONLINE_CHARGING, "TRUE" }, { ChargingPolicyHelper.OFFLINE_CHARGING, "FALSE" } }) {
            assertTrue(policy[0], Pattern.compile("(?s)INSERT INTO CHARGING_POLICY \\(NAME, TYPE, LAST_CHANGE\\).*\\('" + policy[0] + "', "
                    + policy[1] + "\\)").matcher(sql).find());
        }
    }
}
