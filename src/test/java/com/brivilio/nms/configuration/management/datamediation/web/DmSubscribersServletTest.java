/*
 * Calls DmSubscribersServlet.doPost directly with a mocked request and response, replacing the
 * transport, parameter, admin and DM configuration helpers with Mockito static and construction
 * mocks. The ParameterHelper mock's security-enforced flag decides whether the Authorization
 * header is checked. With the flag on, a matching user leads to the subscriber lookup and a JSON
 * reply, while a missing header stops the request before any DmConfigHelper is built. With the
 * flag off, a lookup that throws becomes a 500.
 */
package com.brivilio.nms.configuration.management.datamediation.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersInstanceConfigDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.infra.security.SecurityCredentials;
import com.brivilio.nms.infra.security.SecurityManager;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Base64;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * A DM POSTs its request with Basic authorization when security is enforced: a known user gets the
 * subscribers configuration as JSON (its password checked in the encrypted form the user
 * authentication takes), a request without credentials gets 401, one whose lookup fails gets 500.
 */
public class DmSubscribersServletTest {

    private HttpServletRequest request(String authorization, String body) throws Exception {
        HttpServletRequest req = mock(HttpServletRequest.class);
        when(req.getHeader("AUTHORIZATION")).thenReturn(authorization);
        when(req.getRemoteHost()).thenReturn("10.0.0.9");
        when(req.getReader()).thenReturn(new BufferedReader(new StringReader(body)));
        return req;
    }

    @Test
    public void answersKnownUserWithSubscribersConfig() throws Exception {
        // The credentials are read from the SecurityManager singleton before the call and put back
        // further down, so that later tests see them unchanged.
        SecurityCredentials before = SecurityManager.getInstance().getSecurityCredentials();
        SecurityTransportManager transport = mock(SecurityTransportManager.class);
        ParameterHelper parameters = mock(ParameterHelper.class);
        when(parameters.isSecurityEnforced()).thenReturn(true);
        DMSubscribersInstanceConfigDTO config = new DMSubscribersInstanceConfigDTO();
        config.setResultMap(Collections.singletonMap("12;345", "alice"));
        HttpServletResponse res = mock(HttpServletResponse.class);
        StringWriter out = new StringWriter();
        // The response writer writes into out, which afterwards holds the exact JSON the servlet
        // sent.
        when(res.getWriter()).thenReturn(new PrintWriter(out, true));
        try (MockedStatic<SecurityTransportManager> t = mockStatic(SecurityTransportManager.class);
                MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class);
                MockedConstruction<AdminHelper> admin = mockConstruction(AdminHelper.class, (m, c) ->
                        when(m.findAuthenticatedUser(eq("admin"), anyString(), eq(false), eq("10.0.0.9"))).thenReturn(new SystemUserDTO()));
                MockedConstruction<DmConfigHelper> dm = mockConstruction(DmConfigHelper.class, (m, c) ->
                        when(m.getDMSubscribersConfigDTO(any(DMSubscribersConfigRequestDTO.class), anyBoolean())).thenReturn(config))) {
            t.when(SecurityTransportManager::getInstance).thenReturn(transport);
            p.when(ParameterHelper::getInstance).thenReturn(parameters);
            // Basic credentials for user admin with password admin, Base64-encoded as the header
            // carries them.
            String auth = "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes());

            new DmSubscribersServlet().doPost(request(auth,
                    "{\"dmIpAddress\":\"10.0.0.9\",\"loadFully\":false,\"subscriberIDsToResolve\":[\"12_345\"]}"), res);

            // the user authentication takes the password encrypted with the server's public key
            ArgumentCaptor<String> password = ArgumentCaptor.forClass(String.class);
            // The captured password decrypts with the server security manager's RSA key back to
            // "admin". So the servlet passes the header's password on in encrypted form.
            verify(admin.constructed().get(0)).findAuthenticatedUser(eq("admin"), password.capture(), eq(false), eq("10.0.0.9"));
            assertEquals("admin", SecurityUtils.getServerSecurityManager().decryptRSA(password.getValue()));
            SecurityManager.getInstance().setSecurityCredentials(before);
            // The second argument reaches the configuration helper as true, while the body sends
            // loadFully false.
            verify(dm.constructed().get(0)).getDMSubscribersConfigDTO(any(DMSubscribersConfigRequestDTO.class), eq(true));
            verify(res).setContentType("application/json");
            // The helper's result map is written as the subscriberMapping object, with its key
            // "12;345" kept as the helper returned it.
            assertEquals("{\"subscriberMapping\":{\"12;345\":\"alice\"}}", out.toString());
        }
    }

    @Test
    public void refusesRequestWithoutCredentials() throws Exception {
        SecurityTransportManager transport = mock(SecurityTransportManager.class);
        ParameterHelper parameters = mock(ParameterHelper.class);
        when(parameters.isSecurityEnforced()).thenReturn(true);
        HttpServletResponse res = mock(HttpServletResponse.class);
        try (MockedStatic<SecurityTransportManager> t = mockStatic(SecurityTransportManager.class);
                MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class);
                MockedConstruction<DmConfigHelper> dm = mockConstruction(DmConfigHelper.class)) {
            t.when(SecurityTransportManager::getInstance).thenReturn(transport);
            p.when(ParameterHelper::getInstance).thenReturn(parameters);

            // With no Authorization header and security enforced, the servlet must answer 401.
            new DmSubscribersServlet().doPost(request(null, "{}"), res);

            verify(res).sendError(HttpServletResponse.SC_UNAUTHORIZED, "Authentication failed");
            // No DmConfigHelper was constructed, so the refusal comes before any subscriber
            // lookup.
            assertTrue(dm.constructed().isEmpty());
        }
    }

    /**
     * Here isSecurityEnforced is not stubbed, so it returns false and the null header is not
     * checked. The request goes on to the lookup, whose IllegalStateException must become a 500
     * with "Request failed".
     */
    @Test
    public void answersFailedLookupWithServerError() throws Exception {
        SecurityTransportManager transport = mock(SecurityTransportManager.class);
        ParameterHelper parameters = mock(ParameterHelper.class);
        HttpServletResponse res = mock(HttpServletResponse.class);
        try (MockedStatic<SecurityTransportManager> t = mockStatic(SecurityTransportManager.class);
                MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class);
                MockedConstruction<DmConfigHelper> dm = mockConstruction(DmConfigHelper.class, (m, c) ->
                        when(m.getDMSubscribersConfigDTO(any(DMSubscribersConfigRequestDTO.class), anyBoolean())).thenThrow(new IllegalStateException("no subscribers")))) {
            t.when(SecurityTransportManager::getInstance).thenReturn(transport);
            p.when(ParameterHelper::getInstance).thenReturn(parameters);

            new DmSubscribersServlet().doPost(request(null, "{\"dmIpAddress\":\"10.0.0.9\"}"), res);

            verify(res).sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Request failed");
        }
    }
}
