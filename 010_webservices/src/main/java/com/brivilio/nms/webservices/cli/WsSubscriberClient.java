package com.brivilio.nms.webservices.cli;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.webservices.services.WsSubscriber;

import org.apache.cxf.aegis.databinding.AegisDatabinding;
import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.frontend.ClientProxyFactoryBean;

public class WsSubscriberClient {

	public WsSubscriber getService(String serverIp) {
		String serviceUrl = SecurityTransportManager.getInstance().getHTTPprefix() + "://" + serverIp + "/nx/subscriber/WsSubscriber";

		ClientProxyFactoryBean factory = new ClientProxyFactoryBean();
		factory.setServiceClass(WsSubscriber.class);
		factory.setAddress(serviceUrl);
		factory.getServiceFactory().setDataBinding(new AegisDatabinding());

		factory.getOutInterceptors().add(new SAAJOutInterceptor());
		// Falls back to guest and password when the properties are unset, and encrypts the
		// password with RSA.
		factory.getOutInterceptors().add(new WsAuthInterceptor(System.getProperty("user", "guest"),
																SecurityUtils.getClientSecurityManager().encryptRSA(System.getProperty("password", "password"))));
		WsSubscriber service = factory.create(WsSubscriber.class);

		WsClientUtils.supportSslIfNeeded(service);

		LogUtils.info(getClass(), "Service: WsSubscriber was created by client");
		return service;
	}

}
