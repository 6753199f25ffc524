/*
 * Static helpers that prepare client authentication for EJB calls, install the matching
 * credentials (client, server or SOAP client) on the shared SecurityManager singleton, and read
 * the authentication-mode system property. The three security-manager getters all return the same
 * singleton. Each replaces its credentials only when the current ones are of another kind, so
 * callers in different roles overwrite each other's setup.
 */
package com.brivilio.nms.common.security;

import com.brivilio.nms.common.NMSEJBClientInterceptor;
import com.brivilio.nms.common.enterprise.security.ServerSecurityCredentials;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.infra.security.SecurityCredentials;
import com.brivilio.nms.infra.security.SecurityManager;
import com.brivilio.nms.webservices.services.WsNxServices;

import org.jboss.ejb.client.EJBClientContext;

public class SecurityUtils {
	private static final String authPropName = "auth";

	/**
	 * Synchronized because it sets fields on the shared interceptor singleton. It always returns
	 * true: a trust-store load failure is only logged, and no credential is checked here.
	 */
	public static synchronized boolean authenticate(String username, String password) {
		if (!ServiceLocator.getInstance().isServer()) {
			try {
				SecurityManager.getInstance().loadCustomCertificates();
			} catch (Exception e) {
				LogUtils.error(SecurityUtils.class, "Cannot load local trust store for SSL comunication");
			}
		}

		NMSEJBClientInterceptor interceptor = NMSEJBClientInterceptor.getInstance();
		interceptor.setUserName(username);
		interceptor.setPassword(password);

		EJBClientContext.getCurrent().registerInterceptor(0, interceptor);

		return true;
	}
	
	public static final SecurityManager getClientSecurityManager() {
		SecurityManager sm = SecurityManager.getInstance();
		SecurityCredentials cred = sm.getSecurityCredentials();
		// Replaces the credentials only when they are absent or not client credentials, so
		// repeated calls keep the existing key providers.
		if (cred == null || !(cred instanceof ClientSecurityCredentials)) {
			SecurityManager.getInstance().setSecurityCredentials(new ClientSecurityCredentials());
		}
		return sm;
	}
	
	/** The security manager with the server's credentials (code running in the server). */
	public static final SecurityManager getServerSecurityManager() {
		SecurityManager sm = SecurityManager.getInstance();
		if (!(sm.getSecurityCredentials() instanceof ServerSecurityCredentials)) {
			sm.setSecurityCredentials(new ServerSecurityCredentials());
		}
		return sm;
	}

	public static final SecurityManager getSOAPClientSecurityManager(WsNxServices binding) {
		SecurityManager sm = SecurityManager.getInstance();
		SecurityCredentials cred = sm.getSecurityCredentials();
		if (cred == null || !(cred instanceof SOAPClientSecurityCredentials)) {
			SecurityManager.getInstance().setSecurityCredentials(new SOAPClientSecurityCredentials(binding));
		}
		return sm;
	}

	public static boolean isAuthenticationMode() {
		String authValue = System.getProperty(authPropName);
		// Only the exact text true after trimming counts, e.g. " true " gives true but "TRUE"
		// gives false.
		if ((authValue != null) && ("true".equals(authValue.trim()))) {
			return true;
		}
		return false;
	}
}
