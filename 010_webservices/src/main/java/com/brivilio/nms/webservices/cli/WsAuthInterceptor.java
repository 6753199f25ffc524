/*
 * Adds a credentials block to the SOAP header of each outgoing message once SAAJ has turned it
 * into a SOAPMessage. The constructor places it in the post-protocol phase after
 * SAAJOutInterceptor, so handleMessage can read the SAAJ content. The client classes in this
 * package add SAAJOutInterceptor to the same out chain before this one. The setters change the
 * credentials used for messages handled afterwards.
 */
package com.brivilio.nms.webservices.cli;

import com.brivilio.nms.common.logging.LogUtils;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.interceptor.AbstractSoapInterceptor;
import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.interceptor.Fault;

/**
 * This interceptor will add an authentication header to every SOAP message.
 */
public class WsAuthInterceptor extends AbstractSoapInterceptor {

	/**
	 * Every element added to the header is qualified with this namespace.
	 */
	private static final String NAMESPACE_URI = "http://com.brivilio";

	private String username = null;
	private String password	= null;


	public WsAuthInterceptor(String username, String password) {
		// The phase and the ordering rule together make this run after the SAAJ model of the
		// message has been built.
		super("post-protocol");
		addAfter(SAAJOutInterceptor.class.getName());
		this.username = username;
		this.password = password;
	}


	public void setUsername(String username) {
		this.username = username;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	/**
	 * Add an authentication header, to the provided SOAP message, which is represented in the interceptor chain by a {@link SoapMessage}.
	 */
	@Override
	public void handleMessage(SoapMessage message) throws Fault {
		SOAPMessage sm = message.getContent(SOAPMessage.class);
		try {
			SOAPHeader sh = sm.getSOAPHeader();
			// An envelope may have no header yet, so one is created before adding children.
			if(sh == null) {
				sh = sm.getSOAPPart().getEnvelope().addHeader();
			}
			// Builds the nested structure header > AuthenticationToken > Username and Password.
			SOAPElement shElement = sh.addChildElement(new QName(NAMESPACE_URI, "header"));
			SOAPElement authElement = shElement.addChildElement(new QName(NAMESPACE_URI, "AuthenticationToken"));
			SOAPElement userNameElement = authElement.addChildElement(new QName(NAMESPACE_URI, "Username"));
			userNameElement.addTextNode(username);
			SOAPElement passwordElement = authElement.addChildElement(new QName(NAMESPACE_URI, "Password"));
			passwordElement.addTextNode(password);
			//Add the updated header element to the message...
			sm.saveChanges();
		}
		catch (SOAPException e) {
			// Logs the error and wraps it in a CXF Fault, which stops the outgoing call.
			LogUtils.error(getClass(), e.getMessage(), e);
			throw new Fault(e);
		}
	}

}
