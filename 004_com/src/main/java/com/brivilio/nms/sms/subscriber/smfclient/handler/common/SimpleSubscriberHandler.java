/*
 * Talks to one SMF device over SOAP through a generated SMFAdmin port. It builds the WSDL address
 * from the device IP: https on the default port when the device requires SSL, otherwise http on a
 * configured port, and it applies TLS parameters to the port when SSL is required. Each instance
 * method logs the request, makes one remote call, and turns any exception into a
 * SubscriberHandlerException carrying the message. The SSL requirement comes from the device
 * record, which is found first through a redundant unit's virtual address and otherwise by the
 * address itself.
 */
package com.brivilio.nms.sms.subscriber.smfclient.handler.common;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberConverter;
import com.brivilio.smf.ws.ArrayOfString;
import com.brivilio.smf.ws.SMFAdmin;
import com.brivilio.smf.ws.SMFAdminPortType;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriber;
import com.brivilio.smf.ws.dataobject.Subscriber;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.transport.http.HTTPConduit;

public class SimpleSubscriberHandler 
{
	/**
	 * Every instance method calls through this port. If the WSDL URL could not be built it stays
	 * null, and calls then fail inside their try blocks and surface as SubscriberHandlerException.
	 */
	private SMFAdminPortType smfAdminPortType;
	
	public SimpleSubscriberHandler(String ipAddress) {
		// The SSL decision comes first because it picks the URL scheme, the port, and whether TLS
		// settings are applied afterwards.
		boolean enforceSSL = isEnforceSSL(ipAddress);
		try {
			SMFAdmin server = new SMFAdmin(new URL( getWsdlUrl(ipAddress, enforceSSL) ));
			smfAdminPortType = server.getSMFAdminHttpPort();
			// turns off JAXB validation and sets up TLS when required
			disableSOAPValidations(smfAdminPortType, enforceSSL);
		} catch (MalformedURLException e) {
			// A malformed URL is only logged; the handler is still created, with a null port.
			LogUtils.error(getClass(), e.getMessage(), e);
		}
	}
	
	/**
	 * Uses a port that is already configured, skipping URL building and SSL setup.
	 */
	public SimpleSubscriberHandler(SMFAdminPortType smfAdminPortType) {
		this.smfAdminPortType = smfAdminPortType;
	}

	public void addSubscriber(SubscriberEntity dto, boolean isIpDomainEnv) throws SubscriberHandlerException {

		Subscriber sub = new Subscriber();
		String namespace = "http://dataobject.ws.smf.brivilio.com";
		// String fields are wrapped as JAXBElements named in the data object namespace; admin and
		// billing cycle day are set directly as plain values.
		JAXBElement<String> extId = new JAXBElement<String>(new QName(namespace, "extid"), String.class, dto.getExtId());
		sub.setExtid(extId);

		JAXBElement<String> basicGroupName = new JAXBElement<String>(new QName(namespace, "basicGroupName"), String.class, dto.getBasicHostGroupName());
		sub.setBasicGroupName(basicGroupName);

		JAXBElement<String> currGroupName = new JAXBElement<String>(new QName(namespace, "currentGroupName"), String.class, dto.getCurrHostGroupName());
		sub.setCurrentGroupName(currGroupName);

		
		// In an IP-domain environment no domain element is sent and routingMapName is ignored;
		// otherwise the routing map name is sent as the domain.
		if (isIpDomainEnv) {
			sub.setDomain(null);
		} else {
			JAXBElement<String> domain = new JAXBElement<String>(new QName(namespace, "domain"), String.class, dto.getRoutingMapName());
			sub.setDomain(domain);
		}
		sub.setAdmin(dto.getAdmin());
		
		sub.setBillingCycleDay(dto.getBillingCycleDay());

		LogUtils.debug(getClass(), "adding subscriber: " + dto.toString());
		try {
			smfAdminPortType.addSubscriber(sub);
		} catch (Exception e) {
			String errMsg = "failed to add subscriber: " + dto.toString() + ", reason: " + e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}
	}

	/**
	 * dtos must hold at least one entry, because the debug line reads dtos[0] before the try
	 * block; an empty array therefore throws without being wrapped.
	 */
	public void addSubscribers(SubscriberEntity[] dtos, boolean isIpDomainEnv) throws SubscriberHandlerException {
		
		LogUtils.debug(getClass(), "adding subscribers: " + dtos[0].toString()); // only the first one is logged
		try {
			// Conversion runs inside the try, so its failures are wrapped like remote ones; the
			// error text is just the exception message, without the entities.
			ArrayOfSubscriber arrayOfSubscriber = SubscriberConverter.toArrayOfSubscriber(dtos, isIpDomainEnv);
			smfAdminPortType.addSubscribers(arrayOfSubscriber);
		} catch (Exception e) {
			String errMsg = e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}
	}

	/**
	 * This method has no IP-domain flag, unlike the add methods; the domain is passed to the port
	 * exactly as given.
	 */
	public void modifySubscriber(String extId, String serviceName, String domain) throws SubscriberHandlerException {

		LogUtils.debug(getClass(), "modifying subscriber: " + extId + " to service " + serviceName + " and to domain " + domain);
		try {
			smfAdminPortType.modifySubscriber(extId, serviceName, domain);
		} catch (Exception e) {
			String errMsg = "failed to modify subscriber " + extId + " to service " + serviceName + " and to domain " + domain + ", reason: " + e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}
	}

	public void modifySubscribers(SubscriberEntity[] dtos, boolean isIpDomainEnv) throws SubscriberHandlerException {
		
		LogUtils.debug(getClass(), "modifying subscribers count: " + dtos.length);
		try {
			ArrayOfSubscriber arrayOfSubscriber = SubscriberConverter.toArrayOfSubscriber(dtos, isIpDomainEnv);
			smfAdminPortType.modifySubscribersService(arrayOfSubscriber);
		} catch (Exception e) {
			String errMsg = e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}
	}

	public void removeSubscriber(String extId) throws SubscriberHandlerException {

		LogUtils.debug(getClass(), "removing subscriber: " + extId);
		try {
			smfAdminPortType.removeSubscriber(extId);
		} catch (Exception e) {
			String errMsg = "failed to remove subscriber " + extId + ", reason: " + e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}
	}

	public void removeSubscribers(String[] extIds) throws SubscriberHandlerException {

		LogUtils.debug(getClass(), "removing subscribers count: " + extIds.length);
		try {
			// Ids are converted to the service's ArrayOfString type inside the try, so conversion
			// failures are wrapped as well.
			ArrayOfString externalIds = SubscriberConverter.toArrayOfString(extIds);
			smfAdminPortType.removeSubscribers(externalIds);
		} catch (Exception e) {
			String errMsg = e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}
	}
	
	/**
	 * The billing cycle day is forwarded unchecked, and neither the debug line nor the error
	 * message names the subscriber.
	 */
	public void modifySubscriberServiceBc(String extid, String serviceName,
			int billingCycleDay) throws SubscriberHandlerException {

		LogUtils.debug(this.getClass(), "modifying  Subscriber Service Bc: ");
		try {
			smfAdminPortType.modifySubscriberServiceBc(extid,  serviceName,
					billingCycleDay);
		} catch (Exception e) {
			String errMsg = "failed in  modifySubscriberServiceBc due to: " + e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}
	}

	public void modifySubscriberServiceByIPBc(String ipAddress,
			String serviceName, int billingCycleDay)
			throws SubscriberHandlerException {

		LogUtils.debug(this.getClass(), "modifying  Subscriber Service by IP  Bc: ");
		try {
			smfAdminPortType.modifySubscriberServiceByIPBc(ipAddress, serviceName,
					billingCycleDay);						
		} catch (Exception e) {
			String errMsg = "failed in  modifySubscriberServiceByIPBcc due to: " + e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}		
	}	
		
	public void modifySubscriberBc(String extid, String serviceName,
			String domain, int billingCycleDay) throws SubscriberHandlerException {

		LogUtils.debug(this.getClass(), "modifying  Subscriber Bc: ");		

		try {
			smfAdminPortType.modifySubscriberBc(extid, serviceName, domain,
					billingCycleDay);
		} catch (Exception e) {
			String errMsg = "failed in  modifySubscriberBc due to: " + e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}				
	}	
	
	public static String getWsdlUrl(String smpIp, boolean enforceSSL) 
	{
		final String httpPrefix = (enforceSSL) ? "https" : "http";
		String addressPart = NetAddr.encloseIpv6InBrackets(smpIp);
		Integer soapPort = getSOAPPort(enforceSSL);
		if (soapPort != null) {
			addressPart += ":" + soapPort;
		}
		return httpPrefix + "://" + addressPart + "/services/SMFAdmin?wsdl";
	}

	/**
	 * Only the non-SSL case reads the SMF soap_port parameter. With SSL, or when the parameter or
	 * its integer value is missing, the method returns null.
	 */
	public static Integer getSOAPPort(boolean enforceSSL) 
	{
		if (! enforceSSL) {
			ParameterDTO parameterDTO = ParameterHelper.getInstance().getParameter("SMF", "soap_port");
			if (parameterDTO != null && parameterDTO.getIntVal() != null) {
				return parameterDTO.getIntVal();
			}
		}
		// return null in case of failure -> the port will stay default
		return null;
	}
	
	/**
	 * Setting this CXF request-context entry to "false" turns off JAXB validation on the client,
	 * so responses are unmarshalled without schema checks.
	 */
	public static void disableSOAPValidations(SMFAdminPortType smfAdminPortType, boolean enforceSSL)
	{
		Map<String, Object> requestContext = ((BindingProvider)smfAdminPortType).getRequestContext();
		requestContext.put("set-jaxb-validation-event-handler", "false");
		if (enforceSSL) {
			initSSLClient(smfAdminPortType);
		}
	}

	public static void initSSLClient(Object portType) 
	{
		TLSClientParameters params = new TLSClientParameters();
		// Host name checking against the certificate stays on, and the JVM's default SSLContext
		// supplies the socket factory.
		params.setDisableCNCheck(false);
		try {
			SSLContext ctx = SSLContext.getDefault();
			params.setSSLSocketFactory(ctx.getSocketFactory());
		} catch (NoSuchAlgorithmException e) {
			// Without a default context the error is logged, and the parameters are still applied,
			// but with no socket factory set.
			LogUtils.error(SMPConfigHandler.class, e.getMessage(), e);
		}
		// The cast holds only for a CXF client proxy whose conduit is HTTP, so portType must be
		// such a proxy.
		HTTPConduit httpConduit = (HTTPConduit)ClientProxy.getClient(portType).getConduit();
		httpConduit.setTlsClientParameters(params);
	}

	/**
	 * Passes DeviceHelper the id from getDeviceId, which may be null when no device matches.
	 */
	public static boolean isEnforceSSL(String smpIp) {
		DeviceHelper dh = new DeviceHelper();
		Integer deviceId = getDeviceId(smpIp);
		return dh.isEnforceSSLConnectionToDevice(deviceId);
	}

	/**
	 * Compares smpIp by exact string equality with each redundant unit's virtual address. On the
	 * first match it takes the first device in that unit's device collection and stops searching.
	 */
	public static Integer getDeviceId(String smpIp) 
	{
		DeviceHelper dh = new DeviceHelper();
		Integer deviceId = null;
		
		RedundantHelper redundantHelper = new RedundantHelper();
		Collection<RedundantUnitDTO> list = redundantHelper.getAllRedundantUnits();

		if (list != null && list.size() > 0) {
			for (RedundantUnitDTO redundantUnitDTO : list) {
				if (redundantUnitDTO.getVipNetAddr() != null && redundantUnitDTO.getVipNetAddr().equals(smpIp)) {
					// A matched unit must have at least one linked device, since next() is called
					// without a check.
					RedundantToDeviceDTO redundantToDeviceDTO = redundantUnitDTO.getUnitToDevices().iterator().next();
					deviceId = redundantToDeviceDTO.getDeviceId();
					break;
				}
			}
		}

		if (deviceId == null) {
			// not a redundant unit's virtual address
			deviceId = dh.getDeviceIdByNetAddr(smpIp);
		}

		return deviceId;
	}
}
