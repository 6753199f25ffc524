package com.brivilio.nms.common.net.snmp;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.log.JavaLogFactory;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StateReference;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

/**
 * SNMP stack implementation based on SNMP4J.
 */
public class SNMP4JStackImpl implements SNMPStack, CommandResponder {

	int retries;
	int timeout;
	private Snmp snmp;
	private TransportMapping transport;

	/**
	 * The JVM-wide SNMP4J log factory is set before the Snmp instance is built, so that instance
	 * and every later one log through Log4j.
	 */
	public SNMP4JStackImpl() throws IOException {
		LogFactory.setLogFactory(new JavaLogFactory());
		// TODO define sync/async

		this.transport = new DefaultUdpTransportMapping();

		// The Snmp session and this class share one UDP transport, which is bound to a local port.
		// Each instance therefore holds its own socket until closeSNMP.
		this.snmp = new Snmp(this.transport);

		LogUtils.debug(SNMPManager.class, "transport.listen()");
		// The transport must listen before any send, or synchronous requests never see their
		// responses.
		transport.listen();

		// A value of -1 means "not configured". Any other value, including 0, is used as given.
		retries = ConfigManager.getIntProperty("retries", "snmp");
		if (retries == -1) {
			// took default value if not configured
			retries = 3;
		}

		ConfigurationHelper confHelper = new ConfigurationHelper();
		String paramName = ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME;
		// The timeout comes from the configuration service, with no default. It is applied to
		// every target in constructSNMP4JTarget.
		ParameterDTO paramDTO = confHelper.getParameterByNameAndSubName(paramName, "timeout");
		this.timeout = paramDTO.getIntVal();
		LogUtils.info(this.getClass(), "SNMP retries: " + retries);
		LogUtils.info(this.getClass(), "SNMP timeout: " + timeout);
	}

	@Override
	public void shutdown() throws Exception {
	}

	@Override
	public SNMPResponse sendSNMPRequest(SNMPRequest request) throws Exception {

		// Only version 3 is checked explicitly here. Every other version takes the community path
		// below.
		SNMPResponse result = new SNMPResponse();
		Target target;
		// check if the request is creation with instance of SNMPv3 manager
		// TODO: break monolic class to 2 separate classes with shared interface
		// this will get rid of the (V3 || else)
		int version = request.getVersion();

		// following default values for getBulk
		final int maxRepetitions = 10;
		final int nonRepeaters = 0;

		if (version == 3) {

			target = constructSNMP4JTarget(request);
			ScopedPDU scopedPDU = new ScopedPDU();
			scopedPDU.setContextName(new OctetString());
			int commandType = request.getCommandType();
			int snmp4jCommandType = getCommandType(commandType);
			scopedPDU.setType(snmp4jCommandType);
			// The getType() result is compared, not snmp4jCommandType. Unknown command types map
			// to -111 and so never get bulk settings.
			if (scopedPDU.getType() == PDU.GETBULK) {
				scopedPDU.setMaxRepetitions(maxRepetitions);
				scopedPDU.setNonRepeaters(nonRepeaters);
			}

			setVariableBindingsNew(scopedPDU, request.getVarBindsList());
			// A user is added only on first sight of its security name, so later changes to that
			// user's credentials are ignored.
			this.addUsmUser(this.snmp, request.getSecurityName(), request.getAuthProtocol(), request.getAuthPassPhrase(), request.getPrivacyProtocol(), request
					.getPrivacyPassPhrase());

			// on no response or a report, clear the cached engine data and retry once
			PDU response = sendRequest(scopedPDU, target);
			// A REPORT or a missing response can come from stale engine ID or engine time data.
			// The request is resent only when cached data was actually removed, so an unknown
			// engine is tried once.
			if (response == null || (response.getType() == PDU.REPORT)) {
				boolean deletedFromCahche = clearEngineCache(target);
				if (deletedFromCahche) {
					response = sendRequest(scopedPDU, target);
				}
			}

			if (response == null) {
				// in case of null response - there is a timeout in spite of retries,
				// so we can assume that device is unreachable.
				throw new DeviceUnReachableException("Device " + target.getAddress() + " is unreachable when trying to send pdu ");
			} else if (response.getType() == PDU.REPORT) {
				// A REPORT after the retry means USM discovery or authentication still failed.
				throw new ReportException("response: " + response);
			} else if (response.getErrorStatus() != PDU.noError) {
				throw new Exception("SNMP Error when sending pdu - error status = " + response.getErrorStatus() + " Response from SNMP = " + response.toString());
			}

			populateVarBinds(result, new Vector(response.getVariableBindings()));
			result.setPureVarBinds(new Vector(response.getVariableBindings()));
		} else {

			// Versions other than 1, 2 or 3 yield a null PDU from getPDU, and the setType call
			// then fails.
			PDU pdu = getPDU(version);
			int commandType = request.getCommandType();
			int snmp4jCommandType = getCommandType(commandType);
			pdu.setType(snmp4jCommandType);
			setVariableBindings(pdu, request.getVariablesBindings());

			target = constructSNMP4JTarget(request);

			// As on the v3 path, a timeout makes response null and the device is reported as
			// unreachable, and an error status in the response is reported as an error.
			PDU response = sendRequest(pdu, target);
			if (response == null) {
				throw new DeviceUnReachableException("Device " + target.getAddress() + " is unreachable when trying to send pdu ");
			} else if (response.getErrorStatus() != PDU.noError) {
				throw new Exception("SNMP Error when sending pdu - error status = " + response.getErrorStatus() + " Response from SNMP = " + response.toString());
			}

			populateVarBinds(result, new Vector(response.getVariableBindings()));
			result.setPureVarBinds(new Vector(response.getVariableBindings()));
		}

		return result;
	}

	/**
	 * Populate the variable bindings
	 * 
	 * @param result
	 * @param varBinds
	 */
	private void populateVarBinds(SNMPResponse result, Vector varBinds) {
		// TODO: continue the list - see that respo bindings are translated to
		// results bindings

		Map resultObjectVarBinds = result.getVariablesBindings();

		// get all the OidS and populate result (from Response to result)
		Iterator varBindsIter = varBinds.iterator();
		while (varBindsIter.hasNext()) {
			VariableBinding tempBinding = (VariableBinding) varBindsIter.next();
			String oid = tempBinding.getOid().toString();
			tempBinding.getVariable().toString();
			resultObjectVarBinds.put(oid, tempBinding.getVariable());

		}
	}

	/**
	 * Builds the SNMP4J target according to the SNMP version
	 */

	private Target constructSNMP4JTarget(SNMPRequest request) {
		// A version outside 1 to 3 leaves this null, so the setVersion call below throws.
		Target result = null;
		switch (request.getVersion()) {
		case SNMPConstants.SNMPv1:
			// A v1 target falls through and gets its address and community as a v2 target does.
			result = new CommunityTarget();
		case SNMPConstants.SNMPv2: {
			CommunityTarget tempTarget = (CommunityTarget) result;
			tempTarget = new CommunityTarget();
			tempTarget.setAddress(GenericAddress.parse(request.getTarget()));
			// community name chosen by the command type
			switch (request.getCommandType()) {
			// GET and GETBULK use the read community and SET uses the write community. TRAP or an
			// unknown type leaves the community unset.
			case SNMPConstants.SNMP_GET:
				tempTarget.setCommunity(new OctetString(SNMPConstants.communityReadName));
				break;
			case SNMPConstants.SNMP_SET:
				tempTarget.setCommunity(new OctetString(SNMPConstants.communityWriteName));
				break;
			case SNMPConstants.SNMP_GETBULK:
				tempTarget.setCommunity(new OctetString(SNMPConstants.communityReadName));
			}
			result = tempTarget;
			break;
		}
		case SNMPConstants.SNMPv3: {
			UserTarget userTarget = new UserTarget();
			userTarget.setSecurityLevel(request.getSecurityLevel());
			userTarget.setSecurityName(new OctetString(request.getSecurityName()));
			userTarget.setSecurityModel(SecurityModel.SECURITY_MODEL_USM);
			result = userTarget;
			result.setAddress(new UdpAddress(request.getTarget()));
			break;
		}
		}
		// in order to make transparent
		result.setVersion(request.getVersion());
		// The request version number is passed straight to SNMP4J. This path depends on the SNMP4J
		// version constants matching these values.
		result.setRetries(retries);
		result.setTimeout(timeout);
		return result;
	}

	/**
	 * set variablebindins
	 * 
	 * @param pdu
	 * @param map
	 *            map value to Variable object
	 */

	private void setVariableBindings(PDU pdu, Map map) {
		// The map keys must be dotted OID strings. Bindings are added in the map's iteration
		// order.
		Iterator varBindEntries = map.entrySet().iterator();

		while (varBindEntries.hasNext()) {
			Map.Entry mapEntry = (Map.Entry) varBindEntries.next();

			/*
			 * read data from map
			 */
			OID oid = new OID((String) mapEntry.getKey());
			Variable variable = getVariable(mapEntry.getValue());
			pdu.add(new VariableBinding(oid, variable));
		}
	}

	/**
	 * set variablebindings
	 * 
	 * @param pdu
	 * @param varBindsList
	 *            variable bindings added to the pdu
	 * 
	 */
	private void setVariableBindingsNew(PDU pdu, List varBindsList) {
		// Bindings are added as given, with no copy, so the PDU shares the caller's
		// VariableBinding objects.
		Iterator varBindEntries = varBindsList.iterator();
		while (varBindEntries.hasNext()) {
			VariableBinding varBindEntry = (VariableBinding) varBindEntries.next();

			/*
			 * insert data to pdu
			 */
			pdu.add(varBindEntry);
		}
	}

	/**
	 * @param object
	 * @return Variable Object
	 */
	private Variable getVariable(Object object) {
		// get the variable of object
		Variable result = null;

		Object converted;
		if (object == null) {
			converted = new Null();
		} else {
			// Long maps to an unsigned 32-bit value. Any other type that is not a Variable throws
			// ClassCastException.
			if (object instanceof String) {
				converted = new OctetString((String) object);
			} else if (object instanceof Long) {
				converted = new UnsignedInteger32(((Long) object).longValue());
			} else if (object instanceof Integer32) {
				converted = new Integer32(((Integer32) object).getValue());
			} else if (object instanceof IpAddress) {
				converted = (IpAddress) object;
			} else {
				converted = (Variable) object;
			}

		}
		result = (Variable) converted;
		return result;
	}

	/**
	 * @param commandType
	 * @return pduType: decide which type of pdu to send
	 */
	private int getCommandType(int commandType) {
		// value used for unknown command types
		int result = -111;
		if (commandType == SNMPConstants.SNMP_GET) {
			result = PDU.GET;
		} else if (commandType == SNMPConstants.SNMP_SET) {

			result = PDU.SET;
		} else if (commandType == SNMPConstants.SNMP_TRAP) {
			result = PDU.TRAP;
		} else if (commandType == SNMPConstants.SNMP_GETBULK) {
			result = PDU.GETBULK;
		}

		return result;
	}

	/**
	 * @param version
	 * @return new PDU depend on the version
	 */

	// TODO check that instance can be one of 2 classes - in order to
	// discover it
	private PDU getPDU(int version) {
		PDU pdu = null;
		if (version == SNMPConstants.SNMPv1) {
			pdu = new PDUv1();
		} else if (version == SNMPConstants.SNMPv2) {
			pdu = new PDU();
		} else if (version == SNMPConstants.SNMPv3) {
			pdu = new ScopedPDU();
		}

		return pdu;
	}

	/**
	 * add a new user
	 */
	private synchronized void addUsmUser(Snmp snmp, String securityName, OID authProtocol, String authPassphrase, OID privacyProtocol, String privacyPassphrase) {
		// TODO optimize code for create creating only when is needed
		// create a localID
		byte[] localID = MPv3.createLocalEngineID();
		// get USM

		USM usm = snmp.getUSM();

		// create a new USM if no usm exist
		if (usm == null) {
			// The local engine ID is created fresh, and the engine boots and time both start at 0.
			// The USM is registered in the global SecurityModels singleton.
			usm = new USM(SecurityProtocols.getInstance(), new OctetString(localID), 0);

			SecurityModels.getInstance().addSecurityModel(usm);
			snmp.setLocalEngine(localID, 0, 0);

			LogUtils.debug(this.getClass(), "New USM was created");

		}

		OctetString securityOctString = null;
		OctetString authPassphraseOctString = null;
		OctetString privacyPassphraseOctString = null;

		// create all needed octStrings and add user if not allready exist
		if (securityName != null) {
			securityOctString = new OctetString(securityName);
		}
		if (authPassphrase != null) {
			authPassphraseOctString = new OctetString(authPassphrase);
		}
		if (privacyPassphrase != null) {
			privacyPassphraseOctString = new OctetString(privacyPassphrase);
		}
		// add the user
		if (usm.getUserTable().getUser(securityOctString) == null) {

			UsmUser usmUser = new UsmUser(securityOctString, authProtocol, authPassphraseOctString, privacyProtocol, privacyPassphraseOctString);
			snmp.getUSM().addUser(securityOctString, usmUser);
			LogUtils.debug(this.getClass(), "USM user was added");

		}
	}

	@Override
	public synchronized void removeUsmUsers() {
		USM usm = this.snmp.getUSM();
		if (usm != null) {
			usm.removeAllUsers();
		}

	}

	/*
	 * 
	 * @see
	 * org.snmp4j.CommandResponder#processPdu(org.snmp4j.CommandResponderEvent)
	 */
	public synchronized void processPdu(CommandResponderEvent e) {
		PDU command = e.getPDU();
		// use logger instead (see equivalent in transactionManager
		if (command != null) {

			System.out.println(command.toString());
			// Traps, reports and responses are never answered. Any other PDU is echoed back with
			// its type switched to RESPONSE and with no error.
			if ((command.getType() != PDU.TRAP) && (command.getType() != PDU.V1TRAP) && (command.getType() != PDU.REPORT)
					&& (command.getType() != PDU.RESPONSE)) {
				command.setErrorIndex(0);
				command.setErrorStatus(0);
				command.setType(PDU.RESPONSE);
				StatusInformation statusInformation = new StatusInformation();
				StateReference ref = e.getStateReference();
				try {
					// respond to incoming request
					e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(), e.getSecurityName(), e.getSecurityLevel(), command,
							e.getMaxSizeResponsePDU(), ref, statusInformation);
				} catch (MessageException ex) {
					System.err.println("Error while sending response: " + ex.getMessage());
				}
			}
		}

	}

	public PDU sendRequest(PDU request, Target target) throws Exception {
		// This is a synchronous send. It blocks for up to the timeout multiplied by (retries + 1),
		// then returns a null response.
		ResponseEvent responseEvent = snmp.send(request, target);
		PDU response = responseEvent.getResponse();

		LogUtils.debug(this.getClass(), "responseEvent.request: " + responseEvent.getRequest());
		LogUtils.debug(this.getClass(), "responseEvent.response: " + responseEvent.getResponse());
		LogUtils.debug(this.getClass(), "responseEvent.UserObject: " + responseEvent.getUserObject());
		
		return response;
	}

	@Override
	public List sendSNMPGetTableRequest(SNMPRequest request, OID[] columnOIDs, OID lowerBoundIndex, OID upperBoundIndex) throws Exception {
		int version = request.getVersion();

		// following default values for getBulk
		final int maxRepetitions = 10;
		final int nonRepeaters = 0;

		List rawList = null;
		// Only SNMPv3 is supported here. Other versions return null without sending.
		if (version == 3) {
			PDU requestV3 = null;
			Target target = null;

			this.addUsmUser(this.snmp, request.getSecurityName(), request.getAuthProtocol(), request.getAuthPassPhrase(), request.getPrivacyProtocol(), request
					.getPrivacyPassPhrase());
			target = constructSNMP4JTarget(request);

			// requestV3 is built but never used. TableUtils builds its PDUs through
			// SNMPDefaultPDUFactory.
			requestV3 = new ScopedPDU();

			int commandType = request.getCommandType();
			int snmp4jCommandType = getCommandType(commandType);
			requestV3.setType(snmp4jCommandType);
			if (requestV3.getType() == PDU.GETBULK) {
				requestV3.setMaxRepetitions(maxRepetitions);
				requestV3.setNonRepeaters(nonRepeaters);
			}

			SNMPDefaultPDUFactory defaultPDUFactory = new SNMPDefaultPDUFactory();

			TableUtils tableUtils = new TableUtils(this.snmp, defaultPDUFactory);

			// Up to 64 rows are requested per PDU.
			tableUtils.setMaxNumRowsPerPDU(64); // default size is 10 rows per 1
			// PDU

			long before = System.currentTimeMillis();
			LogUtils.debug(this.getClass(), "***** Time before sending snmp get table request = " + before);

			// At moment use default values
			// TOD: to use values from send if needed: request.getCommandType()
			rawList = tableUtils.getTable(target, columnOIDs, lowerBoundIndex, upperBoundIndex);

			long after = System.currentTimeMillis();
			LogUtils.debug(this.getClass(), "***** Time after sending snmp get table request = " + after);
			// For example, 2500 ms gives 2.5 seconds.
			float length = after - before;
			length = length / 1000; // change to seconds

			LogUtils.debug(this.getClass(), "***** Request took = " + length + " seconds");
		}

		return rawList;
	}

	@Override
	public List sendSNMPGetTableRequest(SNMPRequest request, OID[] columnOIDs, OID lowerBoundIndex, OID upperBoundIndex, int len) throws Exception {
		int version = request.getVersion();

		// following default values for getBulk
		final int maxRepetitions = 10;
		final int nonRepeaters = 0;

		List rawList = null;
		if (version == 3) {
			PDU requestV3 = null;
			Target target = null;

			this.addUsmUser(this.snmp, request.getSecurityName(), request.getAuthProtocol(), request.getAuthPassPhrase(), request.getPrivacyProtocol(), request
					.getPrivacyPassPhrase());
			target = constructSNMP4JTarget(request);

			requestV3 = new ScopedPDU();

			int commandType = request.getCommandType();
			int snmp4jCommandType = getCommandType(commandType);
			requestV3.setType(snmp4jCommandType);
			if (requestV3.getType() == PDU.GETBULK) {
				requestV3.setMaxRepetitions(maxRepetitions);
				requestV3.setNonRepeaters(nonRepeaters);
			}

			SNMPDefaultPDUFactory defaultPDUFactory = new SNMPDefaultPDUFactory();

			TableUtils tableUtils = new TableUtils(this.snmp, defaultPDUFactory);

			// A len that is zero or negative is passed straight to TableUtils.
			tableUtils.setMaxNumRowsPerPDU(len); // default size is 10 rows per 1
													// PDU

			long before = System.currentTimeMillis();
			LogUtils.debug(this.getClass(), "***** Time before sending snmp get table request = " + before);

			// At moment use default values
			// TOD: to use values from send if needed: request.getCommandType()
			rawList = tableUtils.getTable(target, columnOIDs, lowerBoundIndex, upperBoundIndex);

			long after = System.currentTimeMillis();
			LogUtils.debug(this.getClass(), "***** Time after sending snmp get table request = " + after);
			float length = after - before;
			length = length / 1000; // change to seconds

			LogUtils.debug(this.getClass(), "***** Request took = " + length + " seconds");
		}

		return rawList;
	}

	/**
	 * Removes the cached engine ID and engine time of the target so that they
	 * are discovered again.
	 * 
	 * @param target
	 * @return true if cached data was found and removed
	 */
	private boolean clearEngineCache(Target target) {
		boolean gotCleared = false;
		// The cast assumes the session has an MPv3 model, which the default Snmp constructor
		// registers.
		MPv3 mpv3 = (MPv3) snmp.getMessageProcessingModel(MessageProcessingModel.MPv3);

		OctetString id = mpv3.getEngineID(target.getAddress());
		if (id != null) {

			LogUtils.info(this.getClass(), "Cleaning the cache to force the engine time re-discovery for address " + target);
			// Engine time is removed before the engine ID, because the ID lookup comes from MPv3
			// and is needed first.
			snmp.getUSM().removeEngineTime(id);
			mpv3.removeEngineID(target.getAddress());
			gotCleared = true;
		}
		return (gotCleared);
	}

	@Override
	public void closeSNMP() throws Exception {
		this.snmp.close();

	}

	private void debugPrintTableResult(List results) {
		LogUtils.debug(this.getClass(), "***** Print the result of the getTable from device ");
		// print the result list
		VariableBinding tempBinding;
		VariableBinding[] resultObjectVarBinds;
		int index = 0;
		TableEvent event;

		String raw = "";
		for (int i = 0; i < results.size(); i++) {
			event = (TableEvent) results.get(i);

			if (event.getStatus() != PDU.noError) {
				LogUtils.error(this.getClass(), "ERROR: TableEvent status is " + event.getStatus() + " instead of " + PDU.noError + " in insertInterfaceTableValuesFromDeviceToDB");
				// The first TableEvent whose status is not noError aborts the whole print.
				throw new ConfigurationException();
			}
			resultObjectVarBinds = event.getColumns();

			while (index < resultObjectVarBinds.length) {
				tempBinding = resultObjectVarBinds[index++];
				if (tempBinding != null) {
					raw = raw + tempBinding.getVariable().toString() + " ";
				} else {
					// Null columns are appended as the text "null" with no trailing separator.
					raw = raw + null;
				}
			}
			System.out.println("raw = " + i + " : ");
			System.out.println("value = " + raw);
			LogUtils.info(this.getClass(), "raw = " + i + " : ");
			LogUtils.info(this.getClass(), "value = " + raw);

			raw = "";
			index = 0;
		}
		index = 0;

	}

}
