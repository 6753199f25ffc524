/*
 * Opens UDP listeners for incoming SNMP traps and messages and sends every PDU they receive to the
 * SNMPReceiveTrap singleton. listen reads the addresses to bind from configuration, keyed by IPv4
 * or IPv6, and reads the port from a parameter. It builds one multi-threaded dispatcher that all
 * sessions share, with SNMPv3 and SNMPv2c processing models, and registers a USM in the
 * process-wide SecurityModels. Then, for each address, it creates a transport, registers two USM
 * users and starts listening. Every transport opened is kept in transportList so that listenerStop
 * can close it later.
 */
package com.brivilio.nms.common.net.snmp;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.IPAddress.IPAddressType;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.log.JavaLogFactory;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

public class SNMPListenerManager {
	/**
	 * Transports are added by listen and read by listenerStop. Closing them does not remove them
	 * from this list.
	 */
	private List<TransportMapping> transportList = new ArrayList<>();

	public SNMPListenerManager() {
		// Sends SNMP4J's internal logging to java.util.logging. It runs in the constructor so the
		// logger is set before listen creates any SNMP4J objects.
		LogFactory.setLogFactory(new JavaLogFactory());

	}

	@SuppressWarnings({ "deprecation" })
	public void listen() throws IOException, ConfigurationException {

		// A null or empty map makes listen log an error and return without opening any transport.
		Map<IPAddress.IPAddressType, String> asIps = new ConfigurationHelper().getASIP();
		if (asIps == null || asIps.isEmpty()) {
			LogUtils.error(this.getClass(), "Cannot resolve AS IPs at SNMPListenerManager");
			return;
		}

		Integer port = ParameterHelper
				.getInstance().getParameter(ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME,
						ConfigurationDTOConstants.AS_TRAP_PORT).getIntVal();
		// num is both the size of the dispatcher thread pool (one thread) and the second argument
		// of both getSnmpUserInfo calls.
		int num = 1;
		SNMPReceiveTrap snmpReceiveTrap = SNMPReceiveTrap.getInstance();

		SNMPHelper snmpHelper = new SNMPHelper();
		ThreadPool threadPool = ThreadPool.create("DispatcherPool", num);
		// All Snmp sessions created in the loop share this dispatcher. Messages from every bound
		// address are therefore processed on the same one-thread pool.
		MessageDispatcher mtDispatcher = new MultiThreadedMessageDispatcher(threadPool, new MessageDispatcherImpl());

		mtDispatcher.addMessageProcessingModel(new MPv3());
		mtDispatcher.addMessageProcessingModel(new MPv2c());

		SecurityProtocols.getInstance().addDefaultProtocols();

		// The USM gets a fresh local engine ID and an engine boot count of 0. It is registered in
		// the SecurityModels singleton, which is global to the process, not to this object.
		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		SecurityModels.getInstance().addSecurityModel(usm);

		// Only IPV4 and IPV6 keys set ip. Any other key leaves ip null, and that entry is skipped
		// at the check below.
		for (IPAddressType addressType : asIps.keySet()) {
			String ip = null;
			String transportAddress = null;
			boolean ipv6 = false;
			if (addressType == IPAddressType.IPV6) {
				ip = asIps.get(IPAddressType.IPV6);
				// For example, ip "2001:db8::1" with port 162 becomes "udp:[2001:db8::1]/162".
				transportAddress = createTransportAddress(ip, port, addressType);
				ipv6 = true;
			} else if (addressType == IPAddressType.IPV4) {
				ip = asIps.get(IPAddressType.IPV4);
				transportAddress = createTransportAddress(ip, port, addressType);
			}

			if (ip != null) {
				TransportMapping transport = null;
				if (ipv6) {
					// The cast to UdpAddress depends on the "udp:" prefix that
					// createTransportAddress adds for IPv6.
					Address listenAddress = GenericAddress.parse(transportAddress);
					transport = new DefaultUdpTransportMapping((UdpAddress) listenAddress);
				} else {
					transport = new DefaultUdpTransportMapping(
							new UdpAddress(transportAddress));
				}

				// The transport is stored before listen() is called, so listenerStop still closes
				// it if a later step in this loop throws.
				transportList.add(transport);

				// Two user requests are fetched for the same ip, the first with 3 and the second
				// with 2. Both users are added to this session before the responder is attached
				// and listening starts.
				SNMPRequest request = snmpHelper.getSnmpUserInfo(3, num, ip);
				SNMPRequest request2 = snmpHelper.getSnmpUserInfo(2, num, ip);
				Snmp snmp = new Snmp(mtDispatcher, transport);

				addUsmUser(snmp, request.getSecurityName(), request.getAuthProtocol(), request.getAuthPassPhrase(),
						request.getPrivacyProtocol(), request.getPrivacyPassPhrase());

				addUsmUser(snmp, request2.getSecurityName(), request2.getAuthProtocol(), request2.getAuthPassPhrase(),
						request2.getPrivacyProtocol(), request2.getPrivacyPassPhrase());

				// The same SNMPReceiveTrap singleton handles PDUs from every transport.
				snmp.addCommandResponder(snmpReceiveTrap);

				// Do not forget this line!
				transport.listen();
				LogUtils.info(this.getClass(), "Listening on " + transportAddress);
			}
		}
	}

	/**
	 * Returns null for any address type other than IPV6 or IPV4. listen only calls it with those
	 * two types.
	 */
	private String createTransportAddress(String ip, Integer port, IPAddressType addressType) {

		String overriddenIp = overrideLocalIpIfNeed(ip);

		if (addressType == IPAddressType.IPV6) {
			return "udp:[" + overriddenIp + "]" + "/" + port;
		} else if (addressType == IPAddressType.IPV4) {
			return overriddenIp + "/" + port;
		}

		return null;
	}

	/**
	 * When the ip equals NetAddr.LOCAL_IP_FROM_ENV, it is replaced with the local host's address.
	 * If that lookup throws UnknownHostException, the unchanged value is returned. A null ip
	 * throws NullPointerException at equals.
	 */
	private String overrideLocalIpIfNeed(String specialLocalIpRepresentor) {
		if (specialLocalIpRepresentor.equals(NetAddr.LOCAL_IP_FROM_ENV)) {

			String overridenLocalIp = null;
			try {
				overridenLocalIp = InetAddress.getLocalHost().getHostAddress();
				return overridenLocalIp;
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}

		}

		return specialLocalIpRepresentor;
	}

	/**
	 * A close failure is logged, and the loop goes on to close the remaining transports.
	 */
	public void listenerStop() throws IOException {
		transportList.forEach(transport -> {
			try {
				transport.close();
			} catch (IOException e) {
				LogUtils.error(this.getClass(), e.getMessage(), e);
			}
		});
	}

	/**
	 * A null passphrase stays a null OctetString, so the UsmUser is created without that key. The
	 * username is used both as the USM lookup key and as the user's security name.
	 */
	private void addUsmUser(Snmp snmp, String username, OID authenticationProtocol, String authenticationPassphrase,
			OID privacyProtocol, String privacyPassphrase) {
		OctetString authPassphraseOctString = null;
		OctetString privacyPassphraseOctString = null;
		if (authenticationPassphrase != null)
			authPassphraseOctString = new OctetString(authenticationPassphrase);

		if (privacyPassphrase != null)
			privacyPassphraseOctString = new OctetString(privacyPassphrase);

		snmp.getUSM().addUser(new OctetString(username), new UsmUser(new OctetString(username), authenticationProtocol,
				authPassphraseOctString, privacyProtocol, privacyPassphraseOctString));
	}

}
