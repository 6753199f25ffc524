/*
 * Shared helpers for the command-line web service clients. supportSslIfNeeded and setTimeouts take
 * a proxy returned by ClientProxyFactoryBean.create, get its CXF Client and cast the conduit to
 * HTTPConduit, so they are called after the proxy exists. The other methods format the current
 * time and print command-line arguments.
 */
package com.brivilio.nms.webservices.cli;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;

import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.SSLContext;

import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;

public class WsClientUtils {

	public static final String OPERATION_STATUS_OK 					= "[[ok]]";
	public static final String OPERATION_STATUS_ERROR 				= "[[error]]";
	public static final String OPERATION_STATUS_TIMESTAMP_FORMAT	= "yyyy-MM-dd HH:mm:ss";

	public static void supportSslIfNeeded(Object service) {
		// The conduit is changed only when the transport manager reports secure mode; otherwise it
		// is left as created.
		if(SecurityTransportManager.getInstance().isSecure()) {
			// SOAP WS over ssl definitions
			Client proxy = ClientProxy.getClient(service);
			TLSClientParameters tcp = new TLSClientParameters();
			try {
				SSLContext ctx = SSLContext.getDefault();
				tcp.setSSLSocketFactory(ctx.getSocketFactory());
			} catch (NoSuchAlgorithmException e) {
				LogUtils.error(WsClientUtils.class, e.getMessage(), e);
			}
			final HTTPConduit conduit = (HTTPConduit) proxy.getConduit();
			conduit.setTlsClientParameters(tcp);
		}
	}

	public static void setTimeouts(Object service, long connectionTimeout, long receiveTimeout) {
		Client proxy = ClientProxy.getClient(service);
		final HTTPConduit conduit = (HTTPConduit) proxy.getConduit();

		// A new policy replaces the conduit's client policy, and both timeouts are in
		// milliseconds.
		HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();
		httpClientPolicy.setConnectionTimeout(connectionTimeout);
		httpClientPolicy.setReceiveTimeout(receiveTimeout);
		conduit.setClient(httpClientPolicy);
	}

	public static final String getTimestamp(String dateTimeFormat) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		DateFormat FILE_NAME_DATE_FIELD_FORMAT = new SimpleDateFormat(dateTimeFormat);
		Date currentTime = new Date();
		return FILE_NAME_DATE_FIELD_FORMAT.format(currentTime);
	}

	public static final String getOperationStatusTimestamp() {
		// Produces 19 characters: four-digit year, month, day, then hour in 24-hour form, minutes
		// and seconds.
		return getTimestamp(OPERATION_STATUS_TIMESTAMP_FORMAT);
	}

	public static void printArgs(String[] args) {
		// print arguments - for debug purposes
		StringBuffer helpText = new StringBuffer();
		String lf = System.getProperty("line.separator");
		helpText.append(lf);
		helpText.append("ARGS received:").append(lf);
		for (int i = 0; i < args.length; i++) {
			// Each argument is followed by a space, so the line ends with a trailing space.
			helpText.append(args[i] + " ");
		}
		helpText.append(lf);

		System.out.println(helpText);
	}

}
