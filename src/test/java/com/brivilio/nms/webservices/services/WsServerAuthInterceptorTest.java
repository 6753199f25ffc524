/*
 * Tests WsServerAuthInterceptor against SOAP messages that carry an AuthenticationToken header
 * with a user name and password. ServiceLocator.getInstance is mocked statically so that it
 * returns a locator whose PublicConfigurationController knows exactly two logins, an administrator
 * and a DPO. An interceptor built with true must let in only the DPO and answer an administrator
 * with a Fault. One built with false lets the administrator in. A login the controller does not
 * know must fail with an "Authentication failed" Fault.
 */
package com.brivilio.nms.webservices.services;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserRole;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.management.ejb.PublicConfigurationController;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.headers.Header;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.MessageImpl;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WsServerAuthInterceptorTest {

    private static final String NS = "http://com.brivilio";

    /**
     * Builds a header element holding AuthenticationToken with Username and Password children, all
     * in NS. It then adds the element to a new SoapMessage under the QName (NS, "header").
     */
    private static SoapMessage messageWith(String user, String password) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element header = doc.createElementNS(NS, "header");
        Element token = (Element) header.appendChild(doc.createElementNS(NS, "AuthenticationToken"));
        token.appendChild(doc.createElementNS(NS, "Username")).setTextContent(user);
        token.appendChild(doc.createElementNS(NS, "Password")).setTextContent(password);
        SoapMessage message = new SoapMessage(new MessageImpl());
        message.getHeaders().add(new Header(new QName(NS, "header"), header));
        return message;
    }

    @Test
    public void gdprServiceIsForDpoUsersOnly() throws Exception {
        PublicConfigurationController controller = mock(PublicConfigurationController.class);
        ServiceLocator locator = mock(ServiceLocator.class);
        when(locator.getRemoteEJB3(PublicConfigurationController.class)).thenReturn(controller);
        SystemUserDTO admin = new SystemUserDTO();
        admin.setRole(UserRole.ADMINISTRATOR.getId());
        SystemUserDTO dpo = new SystemUserDTO();
        dpo.setRole(UserRole.DPO.getId());
        // Only these exact argument lists find a user. Any other, such as ("dpo", "wrong"),
        // returns null.
        when(controller.findAuthenticatedUser("admin", "enc1", false, null)).thenReturn(admin);
        when(controller.findAuthenticatedUser("dpo", "enc2", false, null)).thenReturn(dpo);

        // The static mock holds only inside this block, so the interceptors are built and used
        // here.
        try (MockedStatic<ServiceLocator> statics = Mockito.mockStatic(ServiceLocator.class)) {
            statics.when(ServiceLocator::getInstance).thenReturn(locator);
            WsServerAuthInterceptor gdpr = new WsServerAuthInterceptor(true);

            // These two calls should pass without throwing: the DPO on the GDPR interceptor and
            // the administrator on the ordinary one.
            gdpr.handleMessage(messageWith("dpo", "enc2"));
            new WsServerAuthInterceptor(false).handleMessage(messageWith("admin", "enc1"));
            try {
                gdpr.handleMessage(messageWith("admin", "enc1"));
                fail("an administrator must not reach the GDPR service");
            } catch (Fault e) {
                // The Fault for a known user with the wrong role must say the user is not a DPO.
                assertTrue(e.getMessage().contains("not DPO"));
            }
            try {
                gdpr.handleMessage(messageWith("dpo", "wrong"));
                fail("a refused login must stop the call");
            } catch (Fault e) {
                // An unknown login fails with a different message from the role refusal.
                assertTrue(e.getMessage().contains("Authentication failed"));
            }
        }
    }
}
