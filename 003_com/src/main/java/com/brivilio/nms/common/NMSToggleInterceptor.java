/*
 * Server-side EJB interceptor that blocks calls to methods or beans annotated with
 * NMSFeatureToggle unless the named toggle is enabled in configuration. It looks for the
 * annotation on the method first and then on its declaring class. The toggle value comes from the
 * "FEATURE_TOGGLE" parameter group via ParameterHelper. Blocked calls are logged and rejected with
 * SecurityVaultException; allowed and unannotated calls proceed, and execution errors are logged
 * and rethrown.
 */
package com.brivilio.nms.common;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import org.jboss.security.vault.SecurityVaultException;

public class NMSToggleInterceptor {

    @AroundInvoke
    public Object validate(InvocationContext invocation) throws Exception {

        Object result = null;
        NMSFeatureToggle toggleAnnotation = getToggleAnnotation(invocation.getMethod());

        if (toggleAnnotation != null) {
            String toggleName = toggleAnnotation.name();
            ParameterDTO paramDTO = ParameterHelper.getInstance()
                    .getParameter("FEATURE_TOGGLE", toggleName);

            // Only an integer value of exactly 1 enables the toggle; a missing parameter or any
            // other value, such as 0 or 2, rejects the call.
            if ((paramDTO == null) || (paramDTO.getIntVal().intValue() != 1)) {
                String beanName = invocation.getMethod().getDeclaringClass().getName();
                String methodName = invocation.getMethod().getName();

                String errMsg = beanName + "." + methodName + "() : Illegal call. Feature toggle '" + toggleName + "' should be enabled.";
                LogUtils.error(getClass(), errMsg);
                throw new SecurityVaultException(errMsg);
            }
        }

        try {
            result = invocation.proceed();
        } catch (Exception e) {
            LogUtils.error(invocation.getTarget().getClass(), "error executing EJB call", e);
            throw e;
        }

        return result;
    }

    /**
     * A method-level annotation takes precedence over a class-level one. Only declared annotations
     * are read, so annotations inherited from a superclass are not seen.
     */
    private NMSFeatureToggle getToggleAnnotation(Method method) {
        NMSFeatureToggle toggleAnnotation = getToggleAnnotation(method.getDeclaredAnnotations());
        if (toggleAnnotation == null) {
            toggleAnnotation = getToggleAnnotation(method.getDeclaringClass().getDeclaredAnnotations());
        }
        return toggleAnnotation;
    }

    private NMSFeatureToggle getToggleAnnotation(Annotation[] annotationArray) {
        if ((annotationArray != null) && (annotationArray.length > 0)) {
            for (Annotation annotation : annotationArray) {
                if (annotation instanceof NMSFeatureToggle) {
                    return (NMSFeatureToggle) annotation;
                }
            }
        }
        return null;
    }
}
