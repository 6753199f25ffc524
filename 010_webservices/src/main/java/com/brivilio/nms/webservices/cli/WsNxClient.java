package com.brivilio.nms.webservices.cli;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.util.HashMap;
import java.util.Map;

import org.apache.cxf.aegis.databinding.AegisDatabinding;
import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.frontend.ClientProxyFactoryBean;

public class WsNxClient {

	public WsNxServices getService(String serverIp) {
		String serviceUrl = SecurityTransportManager.getInstance().getHTTPprefix() + "://" + serverIp + "/nx/services/WsNxServices";

		ClientProxyFactoryBean factory = new ClientProxyFactoryBean();
		factory.setServiceClass(WsNxServices.class);
		factory.setAddress(serviceUrl);
		factory.getServiceFactory().setDataBinding(new AegisDatabinding());

		factory.getOutInterceptors().add(new SAAJOutInterceptor());
		// The system properties user and password supply the credentials, defaulting to guest and
		// password. The password is RSA-encrypted before it goes into the header.
		factory.getOutInterceptors().add(new WsAuthInterceptor(System.getProperty("user", "guest"),
																SecurityUtils.getClientSecurityManager().encryptRSA(System.getProperty("password", "password"))));

		// Specify that the user wants to deal with MTOM attachments
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("mtom-enabled", Boolean.TRUE);
		factory.setProperties(props);

		WsNxServices service = factory.create(WsNxServices.class);
		WsClientUtils.supportSslIfNeeded(service);

		// Timeouts default to 5 minutes to connect and 30 minutes to receive, unless
		// connection.timeout or receive.timeout is set.
		long connectionTimeout = Long.getLong("connection.timeout", 300000);
		long receiveTimeout = Long.getLong("receive.timeout", 1800000);
		WsClientUtils.setTimeouts(service, connectionTimeout, receiveTimeout);

		LogUtils.info(getClass(), "Service: WsNxServices was created by client");
		return service;
	}

}
