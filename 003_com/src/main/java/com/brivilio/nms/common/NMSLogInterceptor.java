/*
 * Server-side EJB interceptor that writes a trace line for remote calls, naming the caller from
 * the "username" context entry, the method and its formatted arguments. It then runs the
 * invocation and logs any exception before rethrowing it. Local calls, calls without a username
 * and methods in the excluded set are not traced, but the invocation proceeds in every case.
 */
package com.brivilio.nms.common;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.InvocationUtils;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

public class NMSLogInterceptor {

    @Resource
    SessionContext ctx;  
        
    @AroundInvoke
    public Object intercept(InvocationContext invocationContext) throws Exception {
    	Object obj = null;    	
        if (!InvocationUtils.isLocalCall(ctx)) {
            String username = (String) ctx.getContextData().get("username");
            // A missing username becomes "unknown", and the next check uses that value to suppress
            // the trace.
            if (username == null)
                username = "unknown";
            String methodName = invocationContext.getMethod().getName();
            if (!excludeMethodNames.contains(methodName) && !username.equals("unknown")) {
                String argsFormatted = buildInvocationParameterString(invocationContext.getParameters());
                LogUtils.trace(getClass(), "[-- user " + username + " invoking " + methodName + " with parameters [" + argsFormatted + "] --]");
            }
        }
        
        try { 
            obj = invocationContext.proceed();
        } catch (Exception e) {
        	LogUtils.error(getClass(), "error executing EJB call", e);
        	throw e;
        }
        
    	return obj;   
    }
    
    /**
     * Wraps each argument in brackets and expands Iterables into comma-separated elements, so the
     * arguments "a" and a list of 1 and 2 give "[a][1, 2]". If building fails, including on a null
     * array, formatting stops and the text built so far is returned.
     */
    public String buildInvocationParameterString(Object[] args) {
        StringBuilder build = new StringBuilder();
        try {
            for (Object object : args) {
                build.append('[');
                if (object instanceof Iterable) {
                    Iterable iterable = (Iterable) object;
                    int i = 0;
                    for (Object object2 : iterable) {
                        if (i++ > 0) {
                            build.append(", ");
                        }
                        build.append(object2);
                    }
                } else {
                    build.append(object);
                }
                build.append(']');
            }
        }
        catch (Exception e) {
            // ignore
        }
        return build.toString();
    }
    
    /**
     * Method names that are never traced, whichever bean declares them.
     */
    private static final Set excludeMethodNames = new HashSet();
    static {
        excludeMethodNames.add("remove");
        excludeMethodNames.add("handleFileHostCatalogChange");
        excludeMethodNames.add("handleFileHostGroupChange");
    }
}
