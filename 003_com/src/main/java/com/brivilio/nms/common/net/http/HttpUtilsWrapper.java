package com.brivilio.nms.common.net.http;

import com.brivilio.nms.common.net.CommunicationException;

import java.util.Hashtable;

import javax.ejb.Stateless;

/**
 * HTTPUtils as an injectable bean, for the beans that send over HTTP.
 */
@Stateless
public class HttpUtilsWrapper {

	/**
	 * Passes every argument on to HTTPUtils.post unchanged, requestMethod included, and adds no
	 * handling of its own.
	 */
	public String send(String url, String data, Hashtable headers, boolean isCompressed, String requestMethod) throws CommunicationException {
		return HTTPUtils.post(url, data, headers, isCompressed, requestMethod);
	}
}
