/*
 * Records an audit entry before each intercepted EJB call and then runs the call. When syslog is
 * enabled and the target is not excluded, it resolves the caller's user name and client IP, looks
 * up an action handler keyed by the invoked method, and passes the call's parameters to the audit
 * logger. Audit failures are logged and never stop the call itself.
 */
package com.brivilio.nms.common.enterprise.audit.ejb3;

import com.brivilio.nms.common.enterprise.audit.ActionHandler;
import com.brivilio.nms.common.enterprise.audit.AuditLogManager;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.syslog.SyslogUtils;
import com.brivilio.nms.common.util.InvocationUtils;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

public class AuditLogInterceptor {

    @Resource
    private SessionContext ctx;

    @AroundInvoke
    public Object intercept(InvocationContext invocation) throws Exception {

        AuditLogManager manager = AuditLogManager.getInstance();

        // Targets matched by isException skip auditing entirely but are still invoked below.
        if (!isException(invocation)) {
            if (SyslogUtils.getInstance().isSysLogEnabled()) {

                try {
                    String username = null;
                    String clientIP = null;

                    // Get user name: remote calls carry it in the context data
                    if (!InvocationUtils.isLocalCall(ctx)) {
                        // Remote calls read both values from the context data; local calls fall
                        // back to the caller principal and leave clientIP null.
                        username = (String) ctx.getContextData().get("username");
                        clientIP = (String) ctx.getContextData().get("clientIP");
                    } else if (ctx.getCallerPrincipal() != null && ctx.getCallerPrincipal().getName() != null) {
                        username = ctx.getCallerPrincipal().getName();
                    }

                    // A caller whose name cannot be resolved is audited as unknown.
                    if (username == null) {
                        username = "unknown";
                    }


                    // The lookup key is the declaring class's full name, a dot and the method
                    // name, so save on pkg.FooBean gives pkg.FooBean.save; methods with no handler
                    // are not audited.
                    ActionHandler actionHandler = manager.getActionHandler(ParamsExtractorUtils.join(invocation.getMethod().getDeclaringClass().getName(), ".", invocation.getMethod().getName()));

                    if (actionHandler != null) {
                        ParamsExtractorUtils.logTransaction(username, clientIP, actionHandler, invocation.getParameters(), manager);
                    }
                } catch (Exception e) {
                    LogUtils.error(this.getClass(), "Error in audit log interceptor : " + e.getMessage(), e);
                }
            }
        }

        try {
            // Exceptions from the call itself are logged against the target's class and rethrown
            // unchanged.
            return invocation.proceed();
        } catch (Exception e) {
            LogUtils.error(invocation.getTarget().getClass(), "error executing EJB call", e);
            throw e;
        }

    }

    /**
     * Matches on the target's toString, so any bean whose string form contains that class name is
     * excluded.
     */
    private boolean isException(InvocationContext invocationContext) {
        return invocationContext.getTarget().toString().contains("PublicConfigurationControllerBean");
    }
}
