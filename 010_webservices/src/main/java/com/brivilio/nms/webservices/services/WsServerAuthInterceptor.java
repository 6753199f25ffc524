/*
 * Checks every incoming SOAP call before the service method runs. It takes the user name and
 * password from the header element and asks the remote PublicConfigurationController to log that
 * user in with the caller's IP address. It then compares the user's role with the gdpr flag fixed
 * at construction. A missing header, a failed or refused login, or a role mismatch ends the call
 * with a Fault carrying a SecurityException, while a call that passes returns without touching the
 * message.
 */
package com.brivilio.nms.webservices.services;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserRole;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.management.ejb.PublicConfigurationController;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.interceptor.AbstractSoapInterceptor;
import org.apache.cxf.headers.Header;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.phase.Phase;
import org.apache.cxf.transport.http.AbstractHTTPDestination;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Server side of the tools' WsAuthInterceptor: reads header/AuthenticationToken/Username+Password
 * (the password encrypted with the server's public key) and lets the call through only for a user
 * the server's login accepts. The GDPR service is for DPO users only, every other service for any
 * role but DPO, as the login of the application rules.
 */
public class WsServerAuthInterceptor extends AbstractSoapInterceptor {

    /**
     * The header element and its Username and Password children are all looked up in this
     * namespace, so an element with the same local name in another namespace is not found.
     */
    private static final String NAMESPACE_URI = "http://com.brivilio";

    private final boolean gdpr;

    public WsServerAuthInterceptor(boolean gdpr) {
        // PRE_INVOKE places the check after the message has been read and before the service
        // method is invoked, so a refused call never reaches the implementation.
        super(Phase.PRE_INVOKE);
        this.gdpr = gdpr;
    }

    @Override
    public void handleMessage(SoapMessage message) throws Fault {
        Header header = message.getHeader(new QName(NAMESPACE_URI, "header"));
        if (header == null || !(header.getObject() instanceof Element)) {
            throw new Fault(new SecurityException("Authentication header missing"));
        }
        Element element = (Element) header.getObject();
        String username = childText(element, "Username");
        String password = childText(element, "Password");
        HttpServletRequest request = (HttpServletRequest) message.get(AbstractHTTPDestination.HTTP_REQUEST);
        // A call that carries no HTTP request leaves clientIP null, both for the login and for the
        // warning.
        String clientIP = request != null ? request.getRemoteAddr() : null;
        SystemUserDTO user;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance().getRemoteEJB3(PublicConfigurationController.class);
            user = controller.findAuthenticatedUser(username, password, false, clientIP);
        } catch (Exception e) {
            LogUtils.warn(getClass(), "Web service login of " + username + " from " + clientIP + " failed: " + e.getMessage());
            throw new Fault(new SecurityException("Authentication failed: " + e.getMessage()));
        }
        if (user == null) {
            throw new Fault(new SecurityException("Authentication failed"));
        }
        boolean isDpo = UserRole.DPO.getId().equals(user.getRole());
        // Only matching flags pass. With gdpr true, a non-DPO user gives false != true, which is a
        // fault. With gdpr false, a DPO user gives true != false, also a fault.
        if (isDpo != gdpr) {
            throw new Fault(new SecurityException("User role of " + username + (gdpr ? " is not DPO" : " is DPO")));
        }
    }

    private static String childText(Element element, String localName) {
        // This searches all descendants, not only direct children, and the first match in document
        // order wins.
        NodeList nodes = element.getElementsByTagNameNS(NAMESPACE_URI, localName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }
}
