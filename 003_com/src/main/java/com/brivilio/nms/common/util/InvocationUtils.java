package com.brivilio.nms.common.util;

import java.lang.annotation.Annotation;

import javax.ejb.SessionContext;

public class InvocationUtils {

	/**
	 * This is used to check is calling method is local or remote by checking @Local (or @Singleton) annotation on
	 * invoked business interface.
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isLocalCall(SessionContext ctx) {
		if (ctx.getInvokedBusinessInterface() != null) {
			Class ifc = ctx.getInvokedBusinessInterface();
			if (ifc.getInterfaces() != null && ifc.getDeclaredAnnotations() != null) {
				for (Annotation anot : ifc.getDeclaredAnnotations()) {
					if (anot.annotationType().getCanonicalName().equals("javax.ejb.Local")
							|| anot.annotationType().getCanonicalName().equals("javax.ejb.Singleton")) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
