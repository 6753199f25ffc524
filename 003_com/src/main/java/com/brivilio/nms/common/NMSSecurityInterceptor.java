/*
 * Server-side EJB interceptor that authenticates and authorizes remote invocations before they
 * proceed. It first makes sure the process-wide security manager holds server credentials. For
 * calls that are not local and not to a target matched by isException, it reads username, password
 * and client IP from the context data. It then applies whichever configuration switches are on:
 * security enforcement, privilege checking or both. A failed check logs and throws
 * AuthorizationException, so the bean method never runs; otherwise the call proceeds, and any
 * exception is logged and rethrown.
 */
package com.brivilio.nms.common;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.security.ServerSecurityCredentials;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.useractions.ServerUserActionManager;
import com.brivilio.nms.common.util.CommonUtils;
import com.brivilio.nms.common.util.InvocationUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.infra.security.SecurityCredentials;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import org.jboss.security.authorization.AuthorizationException;

public class NMSSecurityInterceptor {

    @Resource
    private SessionContext ctx;

    @AroundInvoke
    public Object validate(InvocationContext invocationContext) throws Exception {
        SecurityCredentials cred = com.brivilio.nms.infra.security.SecurityManager.getInstance().getSecurityCredentials();
        // Runs whenever the current credentials are missing or of another type. It installs server
        // credentials, sets VM arguments and loads custom certificates, logging the trust store
        // first.
        if(cred == null || !(cred instanceof ServerSecurityCredentials)){
            com.brivilio.nms.infra.security.SecurityManager.getInstance().setSecurityCredentials(new ServerSecurityCredentials());
            CommonUtils.setVMArguments();
            LogUtils.debug(getClass(), "loadCustomCertificates, trustStore = " + System.getProperty("javax.net.ssl.trustStore"));
            com.brivilio.nms.infra.security.SecurityManager.getInstance().loadCustomCertificates();
        }
        
        Object result = null;
        if (!InvocationUtils.isLocalCall(ctx) && !isException(invocationContext)) {
            boolean securityEnforced = ParameterHelper.getInstance().isSecurityEnforced();
            boolean checkPrivileges = ParameterHelper.getInstance().isCheckPrivileges();
            // With both switches off, remote calls pass without any credential check.
            if(securityEnforced || checkPrivileges){
                boolean authenticated = false;
                String errorMessage = null;
                String username = (String)ctx.getContextData().get("username");
                String password = (String)ctx.getContextData().get("password");
                String clientIP = (String)ctx.getContextData().get("clientIP");
                // Joins the declaring class name and method name with a dot, for example
                // "com.x.FooBean.save", for use in the privilege lookup and in error messages.
                String action = ParamsExtractorUtils.join(
                        new String[]{invocationContext.getMethod().getDeclaringClass().getName(), ".", invocationContext.getMethod().getName()});
                if (username != null && password != null) {
                    SystemUserDTO user = null;
                    // Only security enforcement looks the user up; a null result or an exception
                    // becomes an error message here rather than being thrown.
                    if(securityEnforced){
                        try{
                            user = new AdminHelper().findAuthenticatedUser(username, password, false, clientIP);
                            if(user == null)
                                errorMessage = "User <" + username + "> not found";    
                        }catch(Exception e){
                            errorMessage = "User <" + username + "> not found: " + e.getMessage();
                        }
                    }
                    if(errorMessage == null){
                        if(checkPrivileges){
                            // When only privilege checking is on, no user was looked up, so the
                            // role passed is null.
                            Byte role = user != null ? Byte.valueOf(user.getRole().byteValue()) : null;
                            authenticated = ServerUserActionManager.getInstance().checkPrivileges(username, password, role, action, clientIP);
                            if(!authenticated)
                                errorMessage = "User " + username + " has no provileges to perform action " + action; 
                        }else{
                            authenticated = true;
                        }
                    }
                    
                } else {
                   errorMessage = "Empty username or password. Can't perform action " + action; 
                }       
                
                // Prefixes the collected reason, giving for example "Remote authentication for
                // user = bob failed: User <bob> not found".
                if (!authenticated) {
                    errorMessage = "Remote authentication for user = " + username + " failed: " + errorMessage;
                    LogUtils.error(getClass(), errorMessage);
                    throw new AuthorizationException(errorMessage);    
                }
            }            
        }
        
        try { 
            result = invocationContext.proceed();            
        } catch (Exception e) {
            LogUtils.error(invocationContext.getTarget().getClass(), "error executing EJB call", e);
            throw e;
        }
        
        return result; 
    }
    
    /**
     * Exempts from the credential checks any target whose toString contains
     * "PublicConfigurationControllerBean".
     */
    private boolean isException(InvocationContext invocationContext){
    	return invocationContext.getTarget().toString().contains("PublicConfigurationControllerBean");
    }
}
