/*
 * Client-side EJB interceptor that adds caller credentials and an IP address to each outgoing
 * invocation's context data. It uses the keys "username", "password" and "clientIP", which the
 * server-side log and security interceptors read. One shared instance holds the values: callers
 * set them through the setters, and each request copies whatever is current at that moment.
 */
package com.brivilio.nms.common;

import com.brivilio.nms.common.net.NetAddr;

import org.jboss.ejb.client.EJBClientInterceptor;
import org.jboss.ejb.client.EJBClientInvocationContext;

public class NMSEJBClientInterceptor implements EJBClientInterceptor{

    /**
     * Eagerly created single instance, so a setter call changes what every later request through
     * it carries.
     */
    private static NMSEJBClientInterceptor instance = new NMSEJBClientInterceptor();

    private String userName;
    private String password;
    private String clientIP = NetAddr.LOCAL_IP;

    public static NMSEJBClientInterceptor getInstance() {
        return instance;
    }

    private NMSEJBClientInterceptor(){}

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void handleInvocation(EJBClientInvocationContext context) throws Exception {
        // Null credentials are left out of the context data, so the server sees them as missing
        // rather than as empty values.
        if (userName != null)
            context.getContextData().put("username", userName);
        if (password != null)
            context.getContextData().put("password", password);
        // Always sent, defaulting to NetAddr.LOCAL_IP unless setClientIP overrides it.
        context.getContextData().put("clientIP", clientIP);

        context.sendRequest();
    }

    public Object handleInvocationResult(EJBClientInvocationContext context)
            throws Exception {
        return context.getResult();
    }

    @Override
    public String toString() {
        // A set password is masked as "****"; an unset one prints as null.
        return "NMSEJBClientInterceptor [userName=" + userName + ", password=" + (password == null ? null : "****") + ", clientIP=" + clientIP + "]";
    }
}
