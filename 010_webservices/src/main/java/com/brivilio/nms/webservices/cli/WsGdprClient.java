package com.brivilio.nms.webservices.cli;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.webservices.services.WsGdpr;

import java.util.HashMap;
import java.util.Map;

import org.apache.cxf.aegis.databinding.AegisDatabinding;
import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.frontend.ClientProxyFactoryBean;

public class WsGdprClient {

	public WsGdpr getService(String serverIp, String user, String password) {
		String serviceUrl = SecurityTransportManager.getInstance().getHTTPprefix() + "://" + serverIp + "/nx/gdpr/WsGdpr";

		ClientProxyFactoryBean factory = new ClientProxyFactoryBean();
		factory.setServiceClass(WsGdpr.class);
		factory.setAddress(serviceUrl);
		factory.getServiceFactory().setDataBinding(new AegisDatabinding());

		factory.getOutInterceptors().add(new SAAJOutInterceptor());
		// The password is encrypted by the client security manager before being placed in the
		// header.
		factory.getOutInterceptors().add(new WsAuthInterceptor(user, SecurityUtils.getClientSecurityManager().encryptRSA(password)));

		// Specify that the user wants to deal with MTOM attachments
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("mtom-enabled", Boolean.TRUE);
		factory.setProperties(props);

		WsGdpr service = factory.create(WsGdpr.class);
		WsClientUtils.supportSslIfNeeded(service);

		// The defaults are 300000 ms (5 minutes) to connect and 1800000 ms (30 minutes) to
		// receive. They can be overridden with the system properties connection.timeout and
		// receive.timeout.
		long connectionTimeout = Long.getLong("connection.timeout", 300000);
		long receiveTimeout = Long.getLong("receive.timeout", 1800000);
		WsClientUtils.setTimeouts(service, connectionTimeout, receiveTimeout);

		LogUtils.info(getClass(), "Service: WsNxServices was created by client");
		return service;
	}

}
