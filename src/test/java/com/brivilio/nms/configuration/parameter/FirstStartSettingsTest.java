/*
 * Loads the first-start rows into a mocked ParameterHelper and makes ParameterHelper.getInstance
 * return it inside each test, so the services under test read those rows. One test reads and
 * writes the data-mediation field extension through the web service. The other compares the global
 * configuration of three web facades with the rows.
 */
package com.brivilio.nms.configuration.parameter;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.webservices.services.WsNxServicesImpl;

import java.util.Map;

import org.junit.Test;
import org.mockito.MockedStatic;

/**
 * The settings the first-start data gives the jobs that read them: the data-mediation field extension of the
 * configuration tool and the global configuration of the web modules.
 */
public class FirstStartSettingsTest {

    @Test
    public void dmFieldExtensionIsReadAndSetThroughTheConfigurationService() throws Exception {
        ParameterHelper parameters = FirstStartParameters.helper(FirstStartParameters.read());
        // The static stub lasts only until the try block closes, so every getInstance call the
        // code under test makes has to happen inside it.
        try (MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class)) {
            p.when(ParameterHelper::getInstance).thenReturn(parameters);
            assertEquals("", WsNxServicesImpl.createService().getDmFieldExtension().getStrVal());
            // A second service instance does the write, and only the call recorded on the mock
            // shows it, since nothing is stored.
            WsNxServicesImpl.createService().setDmFieldExtension("_x");
            // The subname must match exactly as written here, together with the new value.
            verify(parameters).modifyParameter(argThat(d -> "dmFieldExtention".equals(d.getSubName()) && "_x".equals(d.getStrVal())));
        }
    }

    @Test
    public void webModulesAnswerTheirGlobalConfiguration() throws Exception {
        ParameterHelper parameters = FirstStartParameters.helper(FirstStartParameters.read());
        try (MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class)) {
            p.when(ParameterHelper::getInstance).thenReturn(parameters);
            // The three facades share the simple name ConfigurationFacade, hence the fully
            // qualified names.
            Map<String, Object> npp = new com.brivilio.nms.npp.client.web.facade.ConfigurationFacade().getGlobalConfiguration();
            Map<String, Object> sms = new com.brivilio.nms.sms.client.web.facade.ConfigurationFacade().getGlobalConfiguration();
            Map<String, Object> websafe = new com.brivilio.nms.websafe.client.web.facade.ConfigurationFacade().getGlobalConfiguration();
            // The literal is boxed to Integer for assertEquals(Object, Object), so a facade that
            // returns a Long or a String for the same number fails.
            assertEquals(30, npp.get("session_timeout"));
            assertEquals(10, npp.get("max_report_elements"));
            assertEquals(30, sms.get("session_timeout"));
            assertEquals(0, sms.get("whiteLabeling"));
            // The websafe map must hold exactly five entries, not just the ones checked.
            assertEquals(5, websafe.size());
            assertEquals(0, websafe.get("WS_overwrite"));
        }
    }
}
