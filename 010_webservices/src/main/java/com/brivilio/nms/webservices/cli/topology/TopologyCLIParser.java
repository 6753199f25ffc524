/*
 * Turns one topology command line into DTOs for the web service layer, checking each request
 * against the server's current state. The two-argument constructor parses the arguments once;
 * parseCommand then names the command from the first matching option, and the caller invokes the
 * matching parse method, which reads options from that stored command line. Most checks query the
 * server through the WsNxServices binding (devices, collectors, redundant units, license, output
 * profiles), and a few open a fresh client for the host in the "server" system property. Invalid
 * input ends either in a ParseException or in printAndExit, which prints help and terminates the
 * JVM with status 1. The logical group methods go further: they call the service themselves and
 * print the results.
 */
package com.brivilio.nms.webservices.cli.topology;

import com.brivilio.nms.admin.license.dto.LicenseAttrDTO;
import com.brivilio.nms.admin.license.dto.LicenseParamDTO;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroup2DeviceEntity;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroup2PolicyDistGroupEntity;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroup2UnitEntity;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.netawr.dto.CmtsEntity;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitNameTypePair;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SourceUnitData;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Each instance is tied to one argument array: the two-argument constructor parses it and every
 * later call reads that result. Results leave as returned DTOs, as printed output or through
 * process exit.
 */
public class TopologyCLIParser {
	/**
	 * Collector id given to a new device when neither noCollector nor collectorId is present, and
	 * only if the server reports a collector with this id.
	 */
	private static final int DEFAULT_COLLECTOR = 1;
	private Options options;
	/**
	 * Static, so every constructor call reassigns this one shared builder; it supplies both the
	 * option definitions and the help printer used on failure.
	 */
	private static TopologyOptionBuilder topologyOptionBuilder;
	private CommandLineParser parser;
	/**
	 * Filled once by the two-argument constructor; every parse method reads options from it, so it
	 * must be set before any of them is called.
	 */
	private CommandLine commandLine;
	/**
	 * Service binding supplied by the caller; most lookups go through it, though a few paths build
	 * a separate client from the "server" system property instead.
	 */
	private WsNxServices binding;

	public static final String ILLEGAL_NAME_CHARACTERS = "\\'\"`%|/:*?<>~,;!#$";
	/**
	 * Whitelist for isValidForAcceptedCharsInDeviceName: letters, digits, space and the listed
	 * punctuation; any character outside it makes a name invalid.
	 */
	public static final String STR = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-@^()+=[]{}. ";

	/**
	 * Loads only the option definitions; parser, commandLine and binding stay unset, so only
	 * methods that touch none of them can be used on such an instance.
	 */
	public TopologyCLIParser() {
		topologyOptionBuilder = TopologyOptionBuilder.getInstance();
		this.options = topologyOptionBuilder.getOptions();
	}

	public TopologyCLIParser(String[] args, WsNxServices binding) throws ParseException {
		topologyOptionBuilder = TopologyOptionBuilder.getInstance();
		this.options = topologyOptionBuilder.getOptions();
		this.parser = new GnuParser();
		try {
			// A parse failure is rethrown with a fixed message, so the detail from commons-cli
			// about the unknown or malformed option does not reach the caller.
			this.commandLine = parser.parse(options, args);
		} catch (ParseException e) {
			throw new ParseException("CLIParser init failed");
		}
		// The binding is stored only after parsing has succeeded.
		this.binding = binding;
	}

	/**
	 * Returns the command name for the first option found in this fixed order, so when several
	 * command options are present the earlier one wins; addDevice beats help, for example. The
	 * result comes from the command line parsed in the constructor. When none matches, help is
	 * printed with a reason and null is returned, so callers must handle null.
	 */
	public String parseCommand(String args[]) throws ParseException {
		if (commandLine.hasOption("addDevice")) {
			return "addDevice";
		} else if (commandLine.hasOption("importDevice")) {
			return "importDevice";
		} else if (commandLine.hasOption("deleteDevice")) {
			return "deleteDevice";
		} else if (commandLine.hasOption("addMdDevice")) {
			return "addMdDevice";
		} else if (commandLine.hasOption("updateMdDevice")) {
			return "updateMdDevice";
		} else if (commandLine.hasOption("deleteMdDevice")) {
			return "deleteMdDevice";
		} else if (commandLine.hasOption("addSmpGroup")) {
			return "addSmpGroup";
		} else if (commandLine.hasOption("updateSmpGroup")) {
			return "updateSmpGroup";
		} else if (commandLine.hasOption("deleteSmpGroup")) {
			return "deleteSmpGroup";
		} else if (commandLine.hasOption("updateCmtsFile")) {
			return "updateCmtsFile";

		} else if (commandLine.hasOption("help")) {
			return "help";
		} else if (commandLine.hasOption("assignSmpGroupToSmpRouter")) {
			return "assignSmpGroupToSmpRouter";
		} else if (commandLine.hasOption("unassignSmpGroupFromSmpRouter")) {
			return "unassignSmpGroupFromSmpRouter";
		} else if (commandLine.hasOption("addBiHaGroup")) {
			return "addBiHaGroup";
		} else if (commandLine.hasOption("deleteBiHaGroup")) {
			return "deleteBiHaGroup";
		} else if (commandLine.hasOption("getTopologyDevices")) {
			return "getTopologyDevices";
		} else if (commandLine.hasOption("getTopologyCollectors")) {
			return "getTopologyCollectors";
		} else if (commandLine.hasOption("getTopologyDeviceByName")) {
			return "getTopologyDeviceByName";
		} else if (commandLine.hasOption("getTopologyCollectorByName")) {
			return "getTopologyCollectorByName";
		} else if (commandLine.hasOption("addSourceUnitsToDM")) {
			return "addSourceUnitsToDM";
		} else if (commandLine.hasOption("deleteSourceUnitsFromDM")) {
			return "deleteSourceUnitsFromDM";
		}else if (commandLine.hasOption("getSGGroups")) {
			return "getSGGroups";
		} else if (commandLine.hasOption("getSGGroupByName")) {
			return "getSGGroupByName";
		} else if (commandLine.hasOption("getSGGroupById")) {
			return "getSGGroupById";
		} else if (commandLine.hasOption("createSGGroup")) {
			return "createSGGroup";
		} else if (commandLine.hasOption("updateSGGroup")) {
			return "updateSGGroup";
		} else if (commandLine.hasOption("deleteSGGroup")) {
			return "deleteSGGroup";
		} else if (commandLine.hasOption("getLogicalGroups")) {
			return "getLogicalGroups";
		} else if (commandLine.hasOption("getLogicalGroupByName")) {
			return "getLogicalGroupByName";
		} else if (commandLine.hasOption("createLogicalGroup")) {
			return "createLogicalGroup";
		} else if (commandLine.hasOption("updateLogicalGroup")) {
			return "updateLogicalGroup";
		} else if (commandLine.hasOption("deleteLogicalGroup")) {
			return "deleteLogicalGroup";
		} else {
			topologyOptionBuilder.printHelp("Parsing failed.  Reason: topology command missing");
		}
		return null;
	}

	/**
	 * Builds a device DTO purely from options. Numeric options go through Integer.parseInt, so a
	 * non-numeric value raises NumberFormatException rather than ParseException. The binding
	 * parameter is used only to encrypt the password; the collector existence check goes through
	 * the field binding.
	 */
	public DeviceTopologyDTO parseDevice(String args[], WsNxServices binding) throws ParseException {
		DeviceTopologyDTO device = null;
		device = (new DeviceTopologyDTO());
		if (commandLine.hasOption("id")) {
			device.setId(Integer.parseInt(commandLine.getOptionValue("id")));
		}
		if (commandLine.hasOption("hostName")) {
			device.setHostName(commandLine.getOptionValue("hostName"));
		}
		if (commandLine.hasOption("domainName")) {
			device.setDomainName(commandLine.getOptionValue("domainName"));
		}
		if (commandLine.hasOption("uiName")) {
			String name = commandLine.getOptionValue("uiName");
			// A name with bad characters ends the process through printAndExit instead of
			// throwing.
			if (isValidForAcceptedCharsInDeviceName(name)) {
				device.setUiName(name);
			} else {
				printAndExit("Wrong device name:[" + name + "]");
			}
		}
		if (commandLine.hasOption("administrator")) {
			device.setAdministrator(Integer.parseInt(commandLine.getOptionValue("administrator")));
		} else {
			// default, if not provided.
			device.setAdministrator(0);
		}
		if (commandLine.hasOption("operational")) {
			device.setOperational(Integer.parseInt(commandLine.getOptionValue("operational")));
		} else {
			// default, if not provided
			device.setOperational(0);
		}
		if (commandLine.hasOption("ip")) {
			// The numeric ip is converted to dotted form only when netAddress is absent. With both
			// present, netAddress is the value stored, but ip is still parsed, so a non-numeric ip
			// still throws.
			int ip = Integer.parseInt(commandLine.getOptionValue("ip"));
			if (!commandLine.hasOption("netAddress")) {
				device.setNetAddress(NetAddr.toIpv4Addr(ip));
			}
		}
		if (commandLine.hasOption("netAddress")) {
			String netAddress = commandLine.getOptionValue("netAddress");
			device.setNetAddress(netAddress);
			// The address is checked only when no ip option was given. InetAddress.getByName
			// accepts a literal or a resolvable host name, so this may perform a DNS lookup;
			// failure becomes a ParseException.
			if (!commandLine.hasOption("ip")) {
				try {
					InetAddress.getByName(netAddress);
				} catch (UnknownHostException e) {
					throw new ParseException("Cannot parse Net Address:[" + netAddress + "]");
				}
			}
		}
		if (commandLine.hasOption("ipInterface")) {
			device.setIpInterface(Integer.parseInt(commandLine.getOptionValue("ipInterface")));
		} else { // default, if not provided
			device.setIpInterface(new Integer(0));
		}
		if (commandLine.hasOption("gateway")) {
			device.setGateway(Integer.parseInt(commandLine.getOptionValue("gateway")));
		}

		// Collector :
		boolean hasNoCollectorOption = commandLine.hasOption("noCollector");
		boolean hasCollectorIdOption = commandLine.hasOption("collectorId");
		// The two collector options are mutually exclusive.
		if (hasNoCollectorOption && hasCollectorIdOption) {
			throw new ParseException(String.format("Confilcting options: '%s' and '%s'", "noCollector", "collectorId"));
		}

		// Three outcomes. No option gives collector 1 if the server knows it, otherwise null.
		// noCollector gives null. collectorId=7 gives 7 only if collector 7 exists, otherwise a
		// ParseException; a non-numeric collectorId throws NumberFormatException.
		Integer collectorId = null;
		if (!hasNoCollectorOption && !hasCollectorIdOption) { // default behavior
			if (doesCollectorExist(DEFAULT_COLLECTOR)) {
				collectorId = DEFAULT_COLLECTOR;
			}
		}
		else if(hasCollectorIdOption){
			collectorId = Integer.parseInt(commandLine.getOptionValue("collectorId"));
			if(!doesCollectorExist(collectorId)){
				throw new ParseException(String.format("Collector with ID %d doesn't exist", collectorId));
			}
		}
		
		// Null here leaves the device without a native collector.
		device.setNativeCollectorId(collectorId);

		if (commandLine.hasOption("devMode")) {
			device.setDevMode(Integer.parseInt(commandLine.getOptionValue("devMode")));
		}
		if (commandLine.hasOption("password")) {
			// The password is passed through the client security manager for the given binding,
			// and the value it returns is what the DTO carries.
			device.setPassword(SecurityUtils.getSOAPClientSecurityManager(binding).encrypt(
				commandLine.getOptionValue("password")));
		}
		if (commandLine.hasOption("bypass")) {
			device.setBypass(Integer.parseInt(commandLine.getOptionValue("bypass")));
		}
		if (commandLine.hasOption("lTAllowed")) {
			device.setLTAllowed(Integer.parseInt(commandLine.getOptionValue("lTAllowed")));
		}
		if (commandLine.hasOption("rTAllowed")) {
			device.setRTAllowed(Integer.parseInt(commandLine.getOptionValue("rTAllowed")));
		}
		if (commandLine.hasOption("collectionMode")) {
			device.setCollectionMode(Integer.parseInt(commandLine.getOptionValue("collectionMode")));
		}
		if (commandLine.hasOption("modelType")) {
			device.setModelType(Integer.parseInt(commandLine.getOptionValue("modelType")));
		}

		return device;
	}

	/**
	 * Any exception from the remote lookup counts as the collector being absent, not only a null
	 * reply. A failed connection therefore also makes the default collector skipped and an
	 * explicit collectorId rejected.
	 */
	private boolean doesCollectorExist(final Integer collectorId) {
		boolean collectorExists = true;
		try {
			CollectorTopologyDTO collector = binding.getTopologyCollector(collectorId);
			collectorExists = (collector != null);
		} catch (Exception e) {
			collectorExists = false;
		}
		return collectorExists;
	}

	/**
	 * Starts from an empty DTO, so mdType may be set; to update, the caller passes the existing
	 * DTO to the other overload instead.
	 */
	public CollectorTopologyDTO parseMdDevice() throws ParseException {
		return parseMdDevice(new CollectorTopologyDTO());
	}

	/**
	 * Fills or updates mdDevice in a fixed order: address and name, MD type, backup collector,
	 * source units, output profiles, location, SSL. Later steps test mdDevice.getType(), so they
	 * rely on the type set by the mdType step or already present on a passed-in DTO.
	 */
	public CollectorTopologyDTO parseMdDevice(CollectorTopologyDTO mdDevice) throws ParseException {
		int TYPE_SHORT_TERM_COLLECTOR = 0;
		int TYPE_SMF = 2;
		final int TYPE_DATA_MEDIATION = 3;
		int COLLECTION_MODE_FULL = 5;
		int TYPE_BI = 5;
		int TYPE_DW = 6;

		// Collection mode is overwritten with 5 on every call, including updates of an existing
		// device.
		mdDevice.setCollectMode(COLLECTION_MODE_FULL);

		if (commandLine.hasOption("netAddress")) {
			String netAddress = commandLine.getOptionValue("netAddress");
			mdDevice.setNetAddress(netAddress);
			if (!commandLine.hasOption("ip")) {
				try {
					InetAddress.getByName(netAddress);
				} catch (UnknownHostException e) {
					throw new ParseException("Cannot parse Net Address:[" + netAddress + "]");
				}
			}
		}
		if (commandLine.hasOption("uiName")) {
			String name = commandLine.getOptionValue("uiName");
			if (isValidForAcceptedCharsInDeviceName(name)) {
				mdDevice.setUiName(name);
			} else {
				printAndExit("Wrong device name:[" + name + "]");
			}
		}
		if (commandLine.hasOption("mdType")) {
			// An existing DTO that already carries an MD type cannot get a new one, so mdType is
			// accepted only when creating.
			if (mdDevice.getMdType() != null) {
				throw new ParseException("Can't change existing MD type");
			}
			String mdType = commandLine.getOptionValue("mdType");
			// Each known value sets MD type and device type together, and pcc also reads the
			// wideband option. The match is case-sensitive, and a value not listed here changes
			// nothing. bi sets only the device type, leaving the MD type as it was.
			switch (mdType) {
			case "pcc":
				mdDevice.setMdType(6);
				mdDevice.setType(TYPE_SHORT_TERM_COLLECTOR);
				mdDevice.setWidebandEnabled(getWidebandConfiguration());
				break;
			case "stc":
				mdDevice.setMdType(1);
				mdDevice.setType(TYPE_SHORT_TERM_COLLECTOR);
				break;
			case "stcExt":
				mdDevice.setMdType(7);
				mdDevice.setType(TYPE_SMF);
				break;
			case "ftc":
				mdDevice.setMdType(10);
				mdDevice.setType(TYPE_SMF);
				break;
			case "dataMediation":
				mdDevice.setMdType(8);
				mdDevice.setType(TYPE_DATA_MEDIATION);
				break;
			case "router":
				mdDevice.setMdType(5);
				mdDevice.setType(TYPE_SMF);
				break;
			case "bi":
				mdDevice.setType(TYPE_BI);
				break;
			case "dw":
				mdDevice.setMdType(13);
				mdDevice.setType(TYPE_DW);
				break;
			case "cdc":
				mdDevice.setMdType(14);
				mdDevice.setType(7);
				break;
			case "ddosSecure":
				mdDevice.setMdType(15);
				mdDevice.setType(8);
				break;

			}
		}
		if (commandLine.hasOption("backupCollectorName")) {
			// A backup collector is allowed only when this device's type is 0, the short-term
			// type.
			if (!mdDevice.getType().equals(TYPE_SHORT_TERM_COLLECTOR)) {
				throw new ParseException("Setting bachup collector possible only on STC collector.");
			}
			String backupCollectorName = commandLine.getOptionValue("backupCollectorName");
			// A fresh service client for the host in the server system property does this lookup;
			// this local binding shadows the field only inside this block.
			String serverIp = System.getProperty("server");

			WsNxClient wsClient = new WsNxClient();
			WsNxServices binding = wsClient.getService(serverIp);
			CollectorTopologyDTO collectorDTO = binding.getMdDeviceByName(backupCollectorName);
			if (collectorDTO == null) {
				throw new ParseException("Collector " + backupCollectorName + " not found.");
			}
			// MD type 1 is the short term collector
			if (!collectorDTO.getMdType().equals(1)
					|| !collectorDTO.getType().equals(TYPE_SHORT_TERM_COLLECTOR)) {
				throw new ParseException("Backup collector must be a short term collector.");
			}
			mdDevice.setBackupId(collectorDTO.getId());
		}
		// The three inline source options are used together and require the mediation type 3; the
		// file option below is read only when none of them is present.
		if (commandLine.hasOption("sourceUnitNe") || commandLine.hasOption("sourceUnitSmpGroup")
				|| commandLine.hasOption("sourceUnitWsp")) {
			if (!mdDevice.getType().equals(TYPE_DATA_MEDIATION)) {
				throw new ParseException("Setting source unit possible only on mediation device.");
			}
			List<SourceUnitData> sudl = new ArrayList<>();
			if (commandLine.hasOption("sourceUnitNe")) {
				String[] neNames = commandLine.getOptionValues("sourceUnitNe");
				for (String option : neNames) {
					// Each value has the form name:protocol:port with optional :user:password;
					// core1:HTTPS:443 gives name core1 and configArgs [HTTPS, 443]. With only a
					// name, configArgs is empty and getSourceUnitData rejects it for lacking
					// protocol and port.
					String[] values = option.split(":");
					String name = values[0];
					String[] configArgs = Arrays.copyOfRange(values, Math.min(1, values.length), values.length);
					DeviceTopologyDTO device = binding.getDeviceByName(name);
					if (device == null) {
						// printAndExit terminates the process, so device.getId() below runs only
						// for a device that was found.
						printAndExit("Unknown device, UI name:" + name);
					}
					sudl.add(getSourceUnitData(CollectorTopologyDTO.SourceUnitTypes.NE,
							device.getId(), null, configArgs));
				}
			}
			if (commandLine.hasOption("sourceUnitSmpGroup")) {
				String[] smpGroupNames = commandLine.getOptionValues("sourceUnitSmpGroup");
				for (String option : smpGroupNames) {
					String[] values = option.split(":");
					String name = values[0];
					String[] configArgs = Arrays.copyOfRange(values, Math.min(1, values.length), values.length);
					// The full redundant unit list is fetched again for every option value, and
					// the first unit whose name matches exactly is used, whatever its type.
					Collection<RedundantUnitDTO> redundantUnitList = binding.getAllRedundantUnits();
					if (redundantUnitList != null && redundantUnitList.size() > 0) {
						boolean found = false;
						for (RedundantUnitDTO redundantUnit : redundantUnitList) {
							if (redundantUnit.getName().equals(name)) {
								sudl.add(getSourceUnitData(CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP,
										redundantUnit.getId(), null, configArgs));
								found = true;
								break;
							}
						}
						if (!found) {
							printAndExit("SMP GROUP with name '" + name + "' not defined.");
						}
					} else {
						printAndExit("No SMP GROUPs defined.");
					}
				}
			}
			if (commandLine.hasOption("sourceUnitWsp")) {
				String[] wspNames = commandLine.getOptionValues("sourceUnitWsp");
				for (String option : wspNames) {
					String[] values = option.split(":");
					String name = values[0];
					String[] configArgs = Arrays.copyOfRange(values, Math.min(1, values.length), values.length);
					// WSP entries carry the given name as their IP without an address check here,
					// whereas the file path tests it with NetAddr.isIpAddress.
					sudl.add(getSourceUnitData(CollectorTopologyDTO.SourceUnitTypes.WSP,
							null, name, configArgs));
				}
			}

			// Sets the new list in place of any source list already on the DTO rather than merging
			// with it.
			mdDevice.setSourceUnits(sudl);
		} else if (commandLine.hasOption("sourceUnitsFileName")) {
			List<SourceUnitData> sudl;
			sudl = parseDMSourcesFile(commandLine.getOptionValue("sourceUnitsFileName"));
			mdDevice.setSourceUnits(sudl);
		}

		if (commandLine.hasOption("outputProfileNames")) {
			if (!mdDevice.getType().equals(TYPE_DATA_MEDIATION)) {
				throw new ParseException("Setting record types possible only on mediation device.");
			}
			// Profiles are looked up in a list fetched once through a fresh client. The map, keyed
			// by profile name, collects the accepted profiles so that duplicates and record
			// clashes are detected against earlier values of the same option.
			String[] outputProfileNames = commandLine.getOptionValues("outputProfileNames");
			WsNxServices binding = getBinding();
			Collection<DmOutputProfileEntity> allOutputProfiles = binding.getAllDmOutputProfileEntities();
			Map<String, DmOutputProfileEntity> map = new HashMap<>();
			for (String outputProfileName : outputProfileNames) {
				// This literal name is rejected before the lookup; profiles of CS_TYPE are
				// rejected after it, whatever their name.
				if (outputProfileName.equals("Allot ClearSee Profile")) {
					printAndExit("Allot ClearSee Profile is not allowed to assign to data mediation.");
				}
				if (map.containsKey(outputProfileName)) {
					printAndExit("Output profile with name '" + outputProfileName
							+ "' already exists in data mediation.");
				}
				DmOutputProfileEntity outputProfile = getDMOutputProfile(outputProfileName, allOutputProfiles);
				if (outputProfile == null) {
					printAndExit("Output profile with name '" + outputProfileName + "' does not exist.");
				} else {
					if (outputProfile.getType().equals(DmOutputProfileEntity.CS_TYPE)) {
						printAndExit("ClearSee Profile:[" + outputProfileName
								+ "] is not allowed to assign to data mediation.");
					}
				}

				// Compares this profile's output records with those of the profiles already
				// accepted. If profile A was accepted with record R and profile B also holds R, B
				// is refused with a message naming R and A.
				Map<String, String> profileRecordMap = findDMOutputRecordInTheSameDM(outputProfile, map.values());
				if (profileRecordMap != null) {
					printAndExit("Output profile '" + outputProfileName + "': Output record with name '"
							+ profileRecordMap.get("OUTPUT_RECORD") + "' already exist in output profile with name '"
							+ profileRecordMap.get("PROFILE")
							+ "'.\nNot allowed more than one output profile with the same output record in one data mediation.");
				}

				map.put(outputProfileName, outputProfile);
			}
			// The device gets a new set built from the accepted profiles, in place of any previous
			// assignment.
			mdDevice.setDmProfileEntities(new HashSet<>(map.values()));
		}

		if (commandLine.hasOption("location")) {
			// type 7 is the CDC collector
			if (!mdDevice.getType().equals(7)) {
				throw new ParseException("Setting location possible only on CDC collector.");
			}
			CDCDevicePropEntity cdcProperty = new CDCDevicePropEntity();
			cdcProperty.setLocation(commandLine.getOptionValue("location"));

			mdDevice.setCdcProperty(cdcProperty);
		}

		if (commandLine.hasOption("ssl")) {
			// Boolean.parseBoolean yields true only for true in any letter case; any other value,
			// such as yes or 1, sets false.
			mdDevice.setSsl(Boolean.parseBoolean(commandLine.getOptionValue("ssl")));
		}

		return mdDevice;
	}

	/**
	 * Reads a CSV whose rows are sourceType,source,protocol,port with an optional user and
	 * password, e.g. NE,core1,HTTPS,443. Format and lookup errors end the process through
	 * printAndExit; a ParseException comes only from getSourceUnitData. An empty file name yields
	 * an empty list without touching the file system.
	 */
	private List<SourceUnitData> parseDMSourcesFile(String filename) throws ParseException {
		List<SourceUnitData> sud = new ArrayList<>();
		if (!filename.isEmpty()) {
			// getFileInfoData returns null for a missing or unreadable file, which is reported
			// before any reading.
			byte[] csvInputStream = getFileInfoData(filename);
			// An existing but empty file yields a zero-length array, not null, and is caught by
			// the size check after parsing.
			if (csvInputStream == null) {
				printAndExit("Problem reading source units file: [" + filename + "]");
			}
			ByteArrayInputStream csvSourcesInputStream = new ByteArrayInputStream(csvInputStream);
			List<String[]> csvParserResult = new ArrayList<>();
			try {
				csvParserResult = CSVUtils.parseToCollectionOfStringArr(csvSourcesInputStream, null);
			} catch (Exception e) {
				printAndExit("Problem reading source units file: [" + filename + "]");
			}
			if (csvParserResult.size() == 0) {
				printAndExit("Problem reading source units file: [" + filename + "], file is empty");
			}
			int index = 0;
			String srcType = null;
			// Redundant units are fetched lazily on the first SMP_GROUP row and reused for later
			// rows.
			Collection<RedundantUnitDTO> redundantUnitList = null;
			final int sourceType = 0;
			final int source = 1;
			for (String result[] : csvParserResult) {
				// index is the 1-based row number used in error messages.
				index++;
				int length = result.length;
				// Four columns are required, so configArgs always holds at least protocol and
				// port, and the first check in getSourceUnitData never fails for file rows.
				if (length < 4) {
					printAndExit("Error at line " + index + ", CSV Format error, line must have at least 4 elements");
				}
				String[] configArgs = Arrays.copyOfRange(result, 2, result.length);
				String tmp = result[sourceType];
				// The type must equal an enum constant name exactly, letter case included: NE is
				// accepted and ne is not.
				if (StringUtils.isEmpty(tmp) || !(
						CollectorTopologyDTO.SourceUnitTypes.NE.name().equals(tmp)
								|| CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP.name().equals(tmp)
								|| CollectorTopologyDTO.SourceUnitTypes.WSP.name().equals(tmp)
				)) {
					printAndExit("Error at line " + index
							+ ", CSV Format error, sourceType must contain right value (NE/SMP_GROUP/WSP)");
				} else {
					srcType = tmp;
				}

				tmp = result[source];
				if (StringUtils.isEmpty(result[source])) {
					printAndExit("Error at line " + index
							+ ", CSV Format error, source must contain IP or unit name value");
					continue;
				}

				CollectorTopologyDTO.SourceUnitTypes type = null;
				Integer sourceUnitId = null;
				String sourceUnitIp = null;

				// NE rows resolve the name to a device id and SMP_GROUP rows to a redundant unit
				// id. WSP rows keep the value as an IP, which must pass NetAddr.isIpAddress.
				if (CollectorTopologyDTO.SourceUnitTypes.NE.name().equals(srcType)) {
					DeviceTopologyDTO device = binding.getDeviceByName(tmp);
					if (device == null) {
						printAndExit("Unknown device, UI name:" + tmp);
					}
					type = CollectorTopologyDTO.SourceUnitTypes.NE;
					sourceUnitId = device.getId();
				} else if (CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP.name().equals(srcType)) {
					if (redundantUnitList == null) {
						redundantUnitList = binding.getAllRedundantUnits();
					}
					// When no redundant units exist at all, the process exits with an error.
					if (redundantUnitList != null && redundantUnitList.size() > 0) {
						boolean found = false;
						for (RedundantUnitDTO redundantUnit : redundantUnitList) {
							if (redundantUnit.getName().equals(tmp)) {
								type = CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP;
								sourceUnitId = redundantUnit.getId();
								found = true;
								break;
							}
						}
						if (!found) {
							printAndExit("SMP GROUP with name '" + tmp + "' not defined.");
						}
					} else {
						printAndExit("No SMP GROUPs defined.");
					}

				} else if (CollectorTopologyDTO.SourceUnitTypes.WSP.name().equals(srcType)) {
					if (NetAddr.isIpAddress(tmp)) {
						type = CollectorTopologyDTO.SourceUnitTypes.WSP;
						sourceUnitIp = tmp;
					} else {
						printAndExit("WSP source '" + tmp + "' should be IP address.");
					}
				}

				// The type and one of the id or IP are set by this point, since every failing
				// branch above exits.
				sud.add(getSourceUnitData(type, sourceUnitId, sourceUnitIp, configArgs));
			}
		}
		return sud;
	}

	/**
	 * Validates protocol, port and credentials and builds the source unit. configArgs holds
	 * protocol, port, user and password, with the last two optional.
	 */
	private SourceUnitData getSourceUnitData(CollectorTopologyDTO.SourceUnitTypes type, Integer sourceUnitId,
			String sourceUnitIp, String[] configArgs) throws ParseException {
		if (configArgs.length < 2) {
			throw new ParseException(
				"Insufficent source unit configuration parameters - must provide a transfer protocol and a port number.");
		}

		SourceUnitData su = new SourceUnitData(type, sourceUnitId, sourceUnitIp);
		try {
			// valueOf needs the exact constant name, so https in lower case is rejected with a
			// list of the valid names.
			su.setProtocol(SourceUnitData.TransferProtocol.valueOf(configArgs[0]));
		} catch (IllegalArgumentException e) {
			String message = String.format(
				"Invalid protocol: %s.\n Please choose one the following protocols: %s\n",
				configArgs[0], Arrays.toString(SourceUnitData.TransferProtocol.values()));
			throw new ParseException(message);
		}

		try {
			// Any integer is accepted; no range check is made here, so 0 or 70000 pass.
			su.setPort(Integer.parseInt(configArgs[1]));
		} catch (NumberFormatException e) {
			String message = String.format("Invalid port number: %s. Please provide a valid number.", configArgs[1]);
			throw new ParseException(message);
		}

		// HTTP takes no credentials. HTTPS needs both for WSP and forbids them for NE and
		// SMP_GROUP. For a protocol other than these two, extra entries are not checked.
		if (su.getProtocol() == SourceUnitData.TransferProtocol.HTTP && configArgs.length > 2) {
			throw new ParseException(
				"Invalid source unit configuration parameters - username and password should only be provided for HTTPS protocol.");
		}

		if (su.getProtocol() == SourceUnitData.TransferProtocol.HTTPS) {
			if (type == CollectorTopologyDTO.SourceUnitTypes.WSP) {
				if (configArgs.length < 4 || configArgs[2].isEmpty() || configArgs[3].isEmpty()) {
					throw new ParseException(
							"Insufficent source unit configuration parameters - must provide a username and a password for WSP HTTPS protocol.");
				}
				su.setUser(configArgs[2]);

				// What is stored on the source unit is the value returned by
				// OldEncryptionUtils.encrypt, not the text as typed.
				String encryptedPassword = OldEncryptionUtils.encrypt(configArgs[3]);
				su.setPassword(encryptedPassword);

			} else if (type == CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP ||
					type == CollectorTopologyDTO.SourceUnitTypes.NE) {
				if (configArgs.length > 2) {
					throw new ParseException(
							"Insufficent source unit configuration parameters - not supported username/password for "
									+ type
									+ " HTTPS protocol.");
				}
			}
		}
		return su;
	}

	/**
	 * Returns the whole file as bytes, or null when it does not exist or an IO error occurs;
	 * errors are printed rather than thrown.
	 */
	private byte[] getFileInfoData(String fileName) {
		byte[] arrToRet = null;
		File file = new File(fileName);
		if (file.exists()) {
			FileInputStream fins = null;
			byte[] buff = new byte[1024];
			try {
				fins = new FileInputStream(file);

				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				int len = 0;
				// Copies in 1024-byte chunks until read reports end of stream with -1.
				while ((len = fins.read(buff)) > 0) {
					outputStream.write(buff, 0, len);
				}
				arrToRet = outputStream.toByteArray();

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				// The stream is closed in finally, so it is released on both the success and the
				// failure paths.
				try {
					if (fins != null) {
						fins.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return arrToRet;
	}

	/**
	 * Returns the first profile whose name matches exactly, or null.
	 */
	private DmOutputProfileEntity getDMOutputProfile(String outputProfileName,
			Collection<DmOutputProfileEntity> allOutputProfiles) {
		for (DmOutputProfileEntity outputProfile : allOutputProfiles) {
			if (outputProfile.getName().equals(outputProfileName)) {
				return outputProfile;
			}
		}
		return null;
	}

	/**
	 * Returns a two-entry map naming the first output record that outputProfile shares with any
	 * profile in existingOutputProfiles, or null when none is shared. An empty collection always
	 * gives null.
	 */
	private Map<String, String> findDMOutputRecordInTheSameDM(DmOutputProfileEntity outputProfile, Collection<DmOutputProfileEntity> existingOutputProfiles) {
		for (DmOutputProfileEntity existingProfile : existingOutputProfiles) {
			for (DmOutputBucketProfileEntity outputBucketProfile : outputProfile.getOutputBucketProfileEntities()) {
				if (getDmOutputBucketProfileEntity(
						outputBucketProfile.getDmOutputBucketEntity().getName(),
						existingProfile.getOutputBucketProfileEntities()) != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("OUTPUT_RECORD", outputBucketProfile.getDmOutputBucketEntity().getName());
					map.put("PROFILE", existingProfile.getName());
					return map;
				}
			}
		}
		return null;
	}

	private DmOutputBucketProfileEntity getDmOutputBucketProfileEntity(String outputRecordName,
			Set<DmOutputBucketProfileEntity> outputBucketProfileEntities) {
		// A profile without bucket entities is treated as having no records.
		if (outputBucketProfileEntities == null) {
			return null;
		}
		for (DmOutputBucketProfileEntity entity : outputBucketProfileEntities) {
			if (entity.getDmOutputBucketEntity().getName().equals(outputRecordName)) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Returns 0 when the option is absent. A numeric value is used as given; otherwise the value
	 * must name a constant of widebandEnabledOption and its ordinal is used, so the second
	 * constant gives 1. An unknown name makes valueOf throw IllegalArgumentException.
	 */
	private Integer getWidebandConfiguration() {
		int widebandEnabled = 0;
		if (commandLine.hasOption("wideband")) {
			String value = commandLine.getOptionValue("wideband");
			value = NumberUtils.isNumber(value) ? value
					: String.valueOf(TopologyOptionBuilder.widebandEnabledOption.valueOf(value).ordinal());
			widebandEnabled = Integer.valueOf(value);
		}
		return widebandEnabled;
	}

	/**
	 * Builds a new SMP group of type 2. The existing redundant units are fetched once, and that
	 * snapshot serves the uniqueness check, the membership checks in parseSmpToUnit and the
	 * license capacity totals.
	 */
	public TopologyUnitDTO parseSmpGroup() throws ParseException {
		TopologyUnitDTO unitDto = null;
		int TYPE_MD = 2;
		List<RedundantUnitDTO> allRedundantUnits = binding.getAllRedundantUnits();

		unitDto = new TopologyUnitDTO();
		unitDto.setCollectorUnit(new RedundantUnitDTO());
		unitDto.getCollectorUnit().setDescription("Descr");
		unitDto.getCollectorUnit().setType(TYPE_MD);
		// uiName is mandatory; a missing option throws before the character check runs.
		String name = checkAndResolveStringParam("uiName");
		if (isValidForAcceptedCharsInDeviceName(name)) {
			unitDto.getCollectorUnit().setName(name);
		} else {
			printAndExit("Wrong SMP group name:[" + name + "]");
		}
		// Uniqueness is checked against units of every type, not only SMP groups.
		checkSmpNameUnique(commandLine.getOptionValue("uiName"), allRedundantUnits);
		final String smpGroupType = checkAndResolveStringParam("smpGroupType");

		switch (smpGroupType) {
		case "standalone":
			String smpName = checkAndResolveStringParam("smpName");
			unitDto.getCollectorUnit().setUnitToDevices(parseSmpToUnit(smpName, null, allRedundantUnits));
			break;
		case "cluster":
			String smpNames = checkAndResolveStringParam("smpName");
			// Only the whole value is trimmed, so a,b works, but a, b gives a second name with a
			// leading space, which is looked up as typed.
			String[] allSmpNames = smpNames.trim().split(",");
			if (allSmpNames.length != 2) {
				throw new ParseException("smpName must contain two name only.");
			}

			unitDto.getCollectorUnit().setUnitToDevices(
					parseSmpToUnit(allSmpNames[0], allSmpNames[1], allRedundantUnits));

			// A cluster also needs clusterIp, which becomes the group VIP; standalone groups get
			// none.
			String vipNetAddr = checkAndResolveStringParam("clusterIp");
			unitDto.getCollectorUnit().setVipNetAddr(vipNetAddr);
			break;

		default:
			throw new ParseException("smpGroupType must be: standalone / cluster.");

		}

		if (commandLine.hasOption("cmtsFilePath")) {
			Collection<CmtsEntity> cmtsList = getCmtsList(commandLine.getOptionValue("cmtsFilePath"));
			unitDto.getCollectorUnit().setCmtsEntities(cmtsList);
			unitDto.getCollectorUnit().setCmtsEntitiesChanged(true);
		}

		// With a version 2 license key the unit is kept as built and no capacity options are read;
		// other versions go through the license capacity checks.
		Integer keyVer = binding.getLicenseVersion();
		boolean isV2 = KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2);
		if (isV2) {
			unitDto.setCollectorUnit(unitDto.getCollectorUnit());
		}
		else {
			unitDto.setCollectorUnit(parseSmpParamToRedundantUnit(allRedundantUnits, unitDto.getCollectorUnit()));
		}
		return unitDto;
	}

	/**
	 * Only a group that already has a VIP, that is one in HA mode, can get a new one, and
	 * clusterIp is then mandatory.
	 */
	private void parseVipAddress(TopologyUnitDTO smpGroup) throws ParseException {
		RedundantUnitDTO collector = smpGroup.getCollectorUnit();
		if (collector.getVipNetAddr() == null) {
			throw new ParseException(String.format("SMP group '%s' is not in HA mode", collector.getName()));
		}

		String vip = checkAndResolveStringParam("clusterIp");
		collector.setVipNetAddr(vip);
	}

	/**
	 * True when deviceId belongs to any unit of the given type. Passing null fetches the current
	 * list from the server; a list passed in is used as is.
	 */
	public boolean isDeviceInGroup(int deviceId, int type, Collection<RedundantUnitDTO> allRedundantUnits) {
		if (allRedundantUnits == null) {
			allRedundantUnits = binding.getAllRedundantUnits();
		}
		for (RedundantUnitDTO redundantUnitDTO : allRedundantUnits) {
			if (redundantUnitDTO.getType().equals(type)) {
				Collection<RedundantToDeviceDTO> allUnitToDevice = redundantUnitDTO.getUnitToDevices();
				for (RedundantToDeviceDTO redundantToDeviceDTO : allUnitToDevice) {
					if (redundantToDeviceDTO.getDeviceId().equals(deviceId)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Builds the membership list: smpName1 as primary with role 0 and, when given, smpName2 as
	 * secondary with role 1. Each name must resolve to a known MD device not already in an SMP
	 * group, and a pair must share the MD type and be distinct devices.
	 */
	private List<RedundantToDeviceDTO> parseSmpToUnit(String smpName1, String smpName2,
			List<RedundantUnitDTO> allRedundantUnits) throws ParseException {
		final int ROLE_PRIMARY = 0;
		final int ROLE_SECONDARY = 1;
		int TYPE_MD = 2;

		List<RedundantToDeviceDTO> redundantToDeviceList = new ArrayList<RedundantToDeviceDTO>();
		RedundantToDeviceDTO smpRedundant1 = new RedundantToDeviceDTO();
		CollectorTopologyDTO smpDto1 = binding.getMdDeviceByName(smpName1);
		if (smpDto1 == null) {
			throw new ParseException("Smp " + smpName1 + " not found.");
		}
		if (isDeviceInGroup(smpDto1.getDeviceId(), TYPE_MD, allRedundantUnits)) {
			throw new ParseException("Smp " + smpName1 + " already associated to another smp group");
		}
		smpRedundant1.setDeviceId(smpDto1.getDeviceId());
		smpRedundant1.setRole(ROLE_PRIMARY);
		redundantToDeviceList.add(smpRedundant1);
		if (smpName2 != null) {
			RedundantToDeviceDTO smpRedundant2 = new RedundantToDeviceDTO();
			CollectorTopologyDTO smpDto2 = binding.getMdDeviceByName(smpName2);
			if (smpDto2 == null) {
				throw new ParseException("Smp " + smpName2 + " not found.");
			}
			if (!smpDto1.getMdType().equals(smpDto2.getMdType())) {
				throw new ParseException("Both SMPs should be from the same type");
			}
			if (smpDto1.getDeviceId() == smpDto2.getDeviceId()) {
				throw new ParseException("Group SMPs can not be the same");
			}
			if (isDeviceInGroup(smpDto2.getDeviceId(), TYPE_MD, allRedundantUnits)) {
				throw new ParseException("Smp " + smpName2 + " already associated to another smp group");
			}

			smpRedundant2.setDeviceId(smpDto2.getDeviceId());
			smpRedundant2.setRole(ROLE_SECONDARY);
			redundantToDeviceList.add(smpRedundant2);

		}
		return redundantToDeviceList;
	}

	/**
	 * Reads the capacity options for each feature enabled in the license, then checks them in two
	 * passes: first against what remains after the existing SMP groups, then against this group's
	 * tiered services capacity.
	 */
	private RedundantUnitDTO parseSmpParamToRedundantUnit(List<RedundantUnitDTO> allRedundantUnits, RedundantUnitDTO collectorUnit)
			throws ParseException {
		Long enableValue = 1L;
		int ipSessionsType = 7;
		int subscribersType = 8;
		int TYPE_MD = 2;
		int tieredServicesSubscribersCapacityValue = 0;
		int tieredServicesSessionsCapacityValue = 0;
		int tieredServicesGxSubscribersCapacityValue = 0;
		int tieredServicesGxSessionsCapacityValue = 0;
		int onlineChargingSubscribersCapacityValue = 0;
		int onlineChargingSessionsCapacityValue = 0;
		int offlineChargingSubscribersCapacityValue = 0;
		int offlineChargingSessionsCapacityValue = 0;
		int quotaManagementSubscribersCapacityValue = 0;
		int quotaManagementSessionsCapacityValue = 0;
		int volumeReportingSessionsCapacityValue = 0;
		int volumeReportingSubscribersCapacityValue = 0;
		int mobileReportsSessionsCapacityValue = 0;
		int mobileReportsSubscribersCapacityValue = 0;
		boolean isTieredServices = false;
		List<LicenseParamDTO> licenseParams = null;
		LicenseParamDTO statusParam = null;
		LicenseParamDTO valueParam = null;
		Collection<LicenseAttrDTO> licenseAttributes = binding.getLicense();
		// For each licensed feature the sorted params are read as follows: the first is the
		// status, enabled when it equals 1L; the last is the capacity, whose type 7 or 8 picks IP
		// sessions or subscribers. Only one param is last, so per feature only one of the two
		// capacity options is read; the other stays null and counts as 0.
		for (LicenseAttrDTO licenseAttrDTO : licenseAttributes) {
			if (licenseAttrDTO.getAttrType().equals(NMSAttrTypes.TieredServices.getTypeId())) {
				licenseParams = new ArrayList<>(licenseAttrDTO.getSortedParams());
				statusParam = licenseParams.get(0);
				if (statusParam.getValue().equals(enableValue)) {
					// isTieredServices records that plain tiered services is enabled; the final
					// checks compare against it, or against the Gx values when it is false.
					isTieredServices = true;
					valueParam = licenseParams.get(licenseParams.size() - 1);
					if (valueParam.getType().equals(ipSessionsType)) {
						tieredServicesSessionsCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxTieredServicesIPSessions(resolveIntParam("tieredServicesIpSesCapacity"));
					}
					if (valueParam.getType().equals(subscribersType)) {
						tieredServicesSubscribersCapacityValue = (Integer) valueParam.getValue();
						collectorUnit.setMaxTieredServicesSubscribes(resolveIntParam("tieredServicesSubsCapacity"));
					}
				}
			}
			if (licenseAttrDTO.getAttrType().equals(NMSAttrTypes.TieredServicesGx.getTypeId())) {
				licenseParams = new ArrayList<>(licenseAttrDTO.getSortedParams());
				statusParam = licenseParams.get(0);
				if (statusParam.getValue().equals(enableValue)) {
					valueParam = licenseParams.get(licenseParams.size() - 1);
					if (valueParam.getType().equals(ipSessionsType)) {
						tieredServicesGxSessionsCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxTieredServicesGxIPSessions(resolveIntParam("tieredServicesGxIpSesCapacity"));
					}
					if (valueParam.getType().equals(subscribersType)) {
						tieredServicesGxSubscribersCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxTieredServicesGxSubscribes(resolveIntParam("tieredServicesGxSubsCapacity"));
					}
				}
			}
			if (licenseAttrDTO.getAttrType().equals(NMSAttrTypes.QuotaManagement.getTypeId())) {
				licenseParams = new ArrayList<>(licenseAttrDTO.getSortedParams());
				statusParam = licenseParams.get(0);
				if (statusParam.getValue().equals(enableValue)) {
					valueParam = licenseParams.get(licenseParams.size() - 1);
					if (valueParam.getType().equals(ipSessionsType)) {
						quotaManagementSessionsCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxQuotaManagementIPSessions(resolveIntParam("quotaIpSesCapacity"));
					}
					if (valueParam.getType().equals(subscribersType)) {
						quotaManagementSubscribersCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxQuotaManagementSubscribes(resolveIntParam("quotaSubsCapacity"));
					}
				}
			}
			if (licenseAttrDTO.getAttrType().equals(NMSAttrTypes.VolumeReporting.getTypeId())) {
				licenseParams = new ArrayList<>(licenseAttrDTO.getSortedParams());
				statusParam = licenseParams.get(0);
				if (statusParam.getValue().equals(enableValue)) {
					valueParam = licenseParams.get(licenseParams.size() - 1);
					if (valueParam.getType().equals(ipSessionsType)) {
						volumeReportingSessionsCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxVolumeReportingIPSessions(resolveIntParam("volumeIpSesCapacity"));
					}
					if (valueParam.getType().equals(subscribersType)) {
						volumeReportingSubscribersCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxVolumeReportingSubscribes(resolveIntParam("volumeSubsCapacity"));
					}
				}
			}
			if (licenseAttrDTO.getAttrType().equals(NMSAttrTypes.OnlineCharging.getTypeId())) {
				licenseParams = new ArrayList<>(licenseAttrDTO.getSortedParams());
				statusParam = licenseParams.get(0);
				if (statusParam.getValue().equals(enableValue)) {
					valueParam = licenseParams.get(licenseParams.size() - 1);
					if (valueParam.getType().equals(ipSessionsType)) {
						onlineChargingSessionsCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxOnlineChargingIPSessions(resolveIntParam("onlineChargingIpSesCapacity"));
					}
					if (valueParam.getType().equals(subscribersType)) {
						onlineChargingSubscribersCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxOnlineChargingSubscribers(resolveIntParam("onlineChargingSubsCapacity"));
					}
				}
			}
			if (licenseAttrDTO.getAttrType().equals(NMSAttrTypes.OfflineCharging.getTypeId())) {
				licenseParams = new ArrayList<>(licenseAttrDTO.getSortedParams());
				statusParam = licenseParams.get(0);
				if (statusParam.getValue().equals(enableValue)) {
					valueParam = licenseParams.get(licenseParams.size() - 1);
					if (valueParam.getType().equals(ipSessionsType)) {
						offlineChargingSessionsCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxOfflineChargingIPSessions(resolveIntParam("offlineChargingIpSesCapacity"));
					}
					if (valueParam.getType().equals(subscribersType)) {
						offlineChargingSubscribersCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxOfflineChargingSubscribers(resolveIntParam("offlineChargingSubsCapacity"));
					}
				}
			}

			if (licenseAttrDTO.getAttrType().equals(NMSAttrTypes.MobileReportsSMP.getTypeId())) {
				licenseParams = new ArrayList<>(licenseAttrDTO.getSortedParams());
				statusParam = licenseParams.get(0);
				if (statusParam.getValue().equals(enableValue)) {
					valueParam = licenseParams.get(licenseParams.size() - 1);
					if (valueParam.getType().equals(subscribersType)) {
						mobileReportsSubscribersCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxMobileReportsSubscribers(resolveIntParam("mobileReportsSubsCapacity"));
					}
					if (valueParam.getType().equals(ipSessionsType)) {
						mobileReportsSessionsCapacityValue = (int) valueParam.getValue();
						collectorUnit.setMaxMobileReportsIPSessions(resolveIntParam("mobileReportsIpSesCapacity"));
					}
				}
			}
		}
		// Subtracts the capacity already assigned to each existing SMP group, leaving what is
		// free. A license of 1000 offline charging sessions with groups holding 300 and 400 leaves
		// 300.
		for (RedundantUnitDTO redundantUnitDTO : allRedundantUnits) {
			if (redundantUnitDTO.getType().equals(TYPE_MD)) {
				offlineChargingSessionsCapacityValue -= getIntValue(redundantUnitDTO
						.getMaxOfflineChargingIPSessions());
				offlineChargingSubscribersCapacityValue -= getIntValue(redundantUnitDTO
						.getMaxOfflineChargingSubscribers());
				onlineChargingSessionsCapacityValue -= getIntValue(redundantUnitDTO.getMaxOnlineChargingIPSessions());
				onlineChargingSubscribersCapacityValue -= getIntValue(redundantUnitDTO.getMaxOnlineChargingSubscribers());
				tieredServicesGxSessionsCapacityValue -= getIntValue(redundantUnitDTO.getMaxTieredServicesGxIPSessions());
				tieredServicesGxSubscribersCapacityValue -= getIntValue(redundantUnitDTO.getMaxTieredServicesGxSubscribes());
				tieredServicesSessionsCapacityValue -= getIntValue(redundantUnitDTO.getMaxTieredServicesIPSessions());
				tieredServicesSubscribersCapacityValue -= getIntValue(redundantUnitDTO.getMaxTieredServicesSubscribes());
				quotaManagementSubscribersCapacityValue -= getIntValue(redundantUnitDTO.getMaxQuotaManagementSubscribes());
				quotaManagementSessionsCapacityValue -= getIntValue(redundantUnitDTO.getMaxQuotaManagementIPSessions());
				volumeReportingSessionsCapacityValue -= getIntValue(redundantUnitDTO.getMaxVolumeReportingIPSessions());
				volumeReportingSubscribersCapacityValue -= getIntValue(redundantUnitDTO.getMaxVolumeReportingSubscribes());
				mobileReportsSessionsCapacityValue -= getIntValue(redundantUnitDTO.getMaxMobileReportsIPSessions());
				mobileReportsSubscribersCapacityValue -= getIntValue(redundantUnitDTO.getMaxMobileReportsSubscribers());
			}
		}

		// A request larger than what remains fails. Continuing the example, requesting 350 gives
		// 300 - 350 < 0 and throws, while 300 passes.
		if (offlineChargingSessionsCapacityValue - getIntValue(collectorUnit.getMaxOfflineChargingIPSessions()) < 0) {
			throw new ParseException("offlineChargingSessionsCapacity contain invalid value.");
		}
		if (offlineChargingSubscribersCapacityValue - getIntValue(collectorUnit.getMaxOfflineChargingSubscribers()) < 0) {
			throw new ParseException("offlineChargingSubscribersCapacity contain invalid value.");
		}
		if (onlineChargingSessionsCapacityValue - getIntValue(collectorUnit.getMaxOnlineChargingIPSessions()) < 0) {
			throw new ParseException("onlineChargingSessionsCapacity contain invalid value.");
		}
		if (onlineChargingSubscribersCapacityValue - getIntValue(collectorUnit.getMaxOnlineChargingSubscribers()) < 0) {
			throw new ParseException("onlineChargingSubscribersCapacity contain invalid value.");
		}
		if (tieredServicesGxSessionsCapacityValue - getIntValue(collectorUnit.getMaxTieredServicesGxIPSessions()) < 0) {
			throw new ParseException("tieredServicesGxSessionsCapacity contain invalid value.");
		}
		if (tieredServicesGxSubscribersCapacityValue - getIntValue(collectorUnit.getMaxTieredServicesGxSubscribes()) < 0) {
			throw new ParseException("tieredServicesGxSubscribersCapacity contain invalid value.");
		}
		if (tieredServicesSessionsCapacityValue - getIntValue(collectorUnit.getMaxTieredServicesIPSessions()) < 0) {
			throw new ParseException("tieredServicesSessionsCapacity contain invalid value.");
		}
		if (tieredServicesSubscribersCapacityValue - getIntValue(collectorUnit.getMaxTieredServicesSubscribes()) < 0) {
			throw new ParseException("tieredServicesSubscribersCapacity contain invalid value.");
		}
		if (quotaManagementSubscribersCapacityValue - getIntValue(collectorUnit.getMaxQuotaManagementSubscribes()) < 0) {
			throw new ParseException("quotaManagementSubscribersCapacity contain invalid value.");
		}
		if (quotaManagementSessionsCapacityValue - getIntValue(collectorUnit.getMaxQuotaManagementIPSessions()) < 0) {
			throw new ParseException("quotaManagementSessionsCapacity contain invalid value.");
		}
		if (volumeReportingSessionsCapacityValue - getIntValue(collectorUnit.getMaxVolumeReportingIPSessions()) < 0) {
			throw new ParseException("volumeReportingSessionsCapacity contain invalid value.");
		}
		if (volumeReportingSubscribersCapacityValue - getIntValue(collectorUnit.getMaxVolumeReportingSubscribes()) < 0) {
			throw new ParseException("volumeReportingSubscribersCapacity contain invalid value.");
		}
		if (mobileReportsSessionsCapacityValue - getIntValue(collectorUnit.getMaxMobileReportsIPSessions()) < 0) {
			throw new ParseException("mobileReportsSessionsCapacity contain invalid value.");
		}
		if (mobileReportsSubscribersCapacityValue - getIntValue(collectorUnit.getMaxMobileReportsSubscribers()) < 0) {
			throw new ParseException("mobileReportsSubscribersCapacity contain invalid value.");
		}

		// Second pass: no feature capacity for this group may exceed the tiered services capacity
		// of the same kind requested for this group. If the group asks for 200 tiered services
		// sessions, 250 online charging sessions throws.
		int maxIpSessionToCheck = isTieredServices ? getIntValue(collectorUnit.getMaxTieredServicesIPSessions())
				: getIntValue(collectorUnit.getMaxTieredServicesGxIPSessions());
		int maxSubsToCheck = isTieredServices ? getIntValue(collectorUnit.getMaxTieredServicesSubscribes())
				: getIntValue(collectorUnit.getMaxTieredServicesGxSubscribes());
		String tieredServicesMessage = isTieredServices ? "TieredServices" : "TieredServicesGX";
		if (getIntValue(collectorUnit.getMaxOfflineChargingIPSessions()) > maxIpSessionToCheck) {
			throw new ParseException("offlineChargingSessionsCapacity can not be bigger then capacity on "
					+ tieredServicesMessage);
		}
		if (getIntValue(collectorUnit.getMaxOfflineChargingSubscribers()) > maxSubsToCheck) {
			throw new ParseException("offlineChargingSubscribersCapacity can not be bigger then capacity on "
					+ tieredServicesMessage);
		}
		if (getIntValue(collectorUnit.getMaxOnlineChargingIPSessions()) > maxIpSessionToCheck) {
			throw new ParseException("onlineChargingSessionsCapacity can not be bigger then capacity on "
					+ tieredServicesMessage);
		}
		if (getIntValue(collectorUnit.getMaxOnlineChargingSubscribers()) > maxSubsToCheck) {
			throw new ParseException("onlineChargingSubscribersCapacity can not be bigger then capacity on "
					+ tieredServicesMessage);
		}
		if (getIntValue(collectorUnit.getMaxQuotaManagementIPSessions()) > maxIpSessionToCheck) {
			throw new ParseException("quotaManagementSessionsCapacity can not be bigger then capacity on "
					+ tieredServicesMessage);
		}
		if (getIntValue(collectorUnit.getMaxQuotaManagementSubscribes()) > maxSubsToCheck) {
			throw new ParseException("quotaManagementSubscribersCapacity can not be bigger then capacity on "
					+ tieredServicesMessage);
		}
		if (getIntValue(getIntValue(collectorUnit.getMaxVolumeReportingIPSessions())) > maxIpSessionToCheck) {
			throw new ParseException("volumeReportingSessionsCapacity can not be bigger then capacity on "
					+ tieredServicesMessage);
		}
		if (getIntValue(getIntValue(collectorUnit.getMaxVolumeReportingSubscribes())) > maxSubsToCheck) {
			throw new ParseException("volumeReportingSubscribersCapacity can not be bigger then capacity on "
					+ tieredServicesMessage);
		}
		if (getIntValue(collectorUnit.getMaxMobileReportsIPSessions()) > maxIpSessionToCheck) {
			throw new ParseException("mobileReportsIPSessionsCapacity can not be bigger then capacity on "
					+ tieredServicesMessage);
		}
		if (getIntValue(collectorUnit.getMaxMobileReportsSubscribers()) > maxSubsToCheck) {
			throw new ParseException("mobileReportsSubscribersCapacity can not be bigger then capacity on "
					+ tieredServicesMessage);
		}

		return collectorUnit;
	}

	/**
	 * Maps an unset capacity to 0 so that null values can take part in sums and comparisons.
	 */
	private int getIntValue(Integer value) {
		if (value == null) {
			return 0;
		}
		return value;
	}

	/**
	 * For required options: a missing option throws a ParseException naming it.
	 */
	public String checkAndResolveStringParam(String param) throws ParseException {
		if (!commandLine.hasOption(param)) {
			throw new ParseException(param + " must be specified");
		}
		return commandLine.getOptionValue(param);
	}

	/**
	 * For optional numeric options: a missing option gives 0, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public int resolveIntParam(String param) throws ParseException {
		int value = 0;
		if (commandLine.hasOption(param)) {
			value = Integer.valueOf(commandLine.getOptionValue(param));
		}
		return value;
	}

	private void checkSmpNameUnique(String name, List<RedundantUnitDTO> allRedundantUnits) throws ParseException {
		for (RedundantUnitDTO redundantUnitDTO : allRedundantUnits) {
			if (redundantUnitDTO.getName().equals(name)) {
				throw new ParseException("There is another SMP Group with the same name.");
			}
		}
	}

	/**
	 * Finds an SMP group of type 2 by exact name. When none matches, the returned DTO has no
	 * collector unit set; when several match, the last one wins.
	 */
	public TopologyUnitDTO parseExistingSmpGroup() throws ParseException {
		int TYPE_MD = 2;
		String redundantName = checkAndResolveStringParam("uiName");
		TopologyUnitDTO topologyUnitToDelete = new TopologyUnitDTO();
		Collection<RedundantUnitDTO> allredundantUnits = binding.getAllRedundantUnits();
		for (RedundantUnitDTO redundantUnitDTO : allredundantUnits) {
			if (redundantUnitDTO.getName().equals(redundantName) && redundantUnitDTO.getType().equals(TYPE_MD)) {
				topologyUnitToDelete.setCollectorUnit(redundantUnitDTO);
			}
		}
		return topologyUnitToDelete;
	}

	/**
	 * Throws ParseException while the MD device is still referenced and returns normally
	 * otherwise. MD type 5 skips every check. Types 10, 7 and 1 are blocked by any NE device using
	 * this collector id or by membership of a type-1 group. All others are blocked by SMP group
	 * membership and, for types 11, 12, 13 and 8, by a type-specific reference.
	 */
	public void validateMdForDelete(CollectorTopologyDTO dto) throws ParseException {
		int TYPE_MD = 2;
		int TYPE_COLLECTOR = 1;

		// MD types: 5 router, 10 FTC, 7 STC ext, 1 STC, 11 BI, 12 ClearSee, 13 DW, 8 data mediation
		if (!dto.getMdType().equals(5)) {
			if (dto.getMdType().equals(10) || dto.getMdType().equals(7) || dto.getMdType().equals(1)) {
				List<DeviceTopologyDTO> allNeDevice = binding.getAllNeDevice();
				for (DeviceTopologyDTO deviceTopologyDTO : allNeDevice) {
					// This compares dto.getId(), the collector id, whereas the group checks use
					// dto.getDeviceId().
					if (dto.getId().equals(deviceTopologyDTO.getCollectorId())) {
						throw new ParseException("Mediation device associate to device, Therefore MD can not be deleted.");
					}
				}
				if (isDeviceInGroup(dto.getDeviceId(), TYPE_COLLECTOR, null)) {
					throw new ParseException("Mediation device associate to group, Therefore MD can not be deleted.");
				}
			} else {
				if (isDeviceInGroup(dto.getDeviceId(), TYPE_MD, null)) {
					throw new ParseException("Mediation device associate to a SMP group, Therefore MD can not be deleted.");
				}

				if (dto.getMdType().equals(11)) {
					if(isDeviceInGroup(dto.getDeviceId(), RedundantUnitType.BI.getId(), null)){
						throw new ParseException("Bi assosiated to Bi Ha group, cannot delete!");
					}
				} else if (dto.getMdType().equals(12)) {
					Collection<CsSystemEntity> cs = binding.getAllCSSystems();
					for (CsSystemEntity entity : cs) {
						if(entity.getBiCollId().equals(dto.getDeviceId())) {
							throw new ParseException("Bi assigned to clear see system - cannot delete");
						}
					}
				} else if (dto.getMdType().equals(13)) {
					// Types 13 and 8 use the same ETL count lookup by collector id.
					int count = binding.findCsEtlCountByCollectorId(dto.getId());
					if (count > 0) {
						throw new ParseException("DW assigned to etl group - cannot delete!");
					}
				} else if (dto.getMdType().equals(8)) {
					int count = binding.findCsEtlCountByCollectorId(dto.getId());
					if (count > 0) {
						throw new ParseException("DM assigned to etl group - cannot delete!");
					}
				}
			}
		}

	}

	/**
	 * Prints help with the reason and ends the JVM with status 1. Callers rely on it never
	 * returning, so checks that call it need no else branch.
	 */
	private void printAndExit(String message) {
		TopologyOptionBuilder.getInstance().printHelp("Failed.  Reason: " + message);
		System.exit(1);
	}

	/**
	 * Rejects a leading space and any character not in STR: core-1 passes, and core/1 fails on the
	 * slash. A trailing space is allowed, and an empty string passes because the loop never runs.
	 */
	public boolean isValidForAcceptedCharsInDeviceName(String str) {
		if (str.startsWith(" ")) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (STR.indexOf(String.valueOf(str.charAt(i))) == -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Parses a name,ip,community file into CMTS entities. Bad lines are skipped with a debug log
	 * rather than failing the call; a missing or unreadable file gives an empty or partial list.
	 */
	private Collection<CmtsEntity> getCmtsList(String filePath) {

		ArrayList<CmtsEntity> cmtsEntityList = new ArrayList<CmtsEntity>();
		String delimiter = ",";

		String line;
		StringTokenizer st;
		CmtsEntity cmtsEntity;
		int index = 1;

		BufferedReader in;
		try {
			in = new BufferedReader(new FileReader(filePath));
			while (in.ready()) {
				line = in.readLine();
				// StringTokenizer merges adjacent commas and drops empty tokens, so a,,b yields
				// two tokens and the line is skipped.
				st = new StringTokenizer(line, delimiter);

				if (st.countTokens() != 3) {
					LogUtils.debug(TopologyCLI.class, "Line " + index + ": " + line);
					LogUtils.debug(TopologyCLI.class, "Doesn't contain 3 elements as expected, line shall not be taken");
					continue;
				}

				cmtsEntity = new CmtsEntity();

				String name = st.nextToken().trim();
				if (null == name || name.isEmpty()) {
					LogUtils.debug(TopologyCLI.class, "Line " + index + ": " + line);
					LogUtils.debug(TopologyCLI.class, "Name cannot be empty, line shall not be taken");
					continue;
				}
				cmtsEntity.setName(name);

				String ip = st.nextToken().trim();
				if (null == ip || ip.isEmpty()) {
					LogUtils.debug(TopologyCLI.class, "Line " + index + ": " + line);
					LogUtils.debug(TopologyCLI.class, "IP cannot be empty, line shall not be taken");
					continue;
				}
				if (!NetAddr.isIpAddress(ip)) {
					LogUtils.debug(TopologyCLI.class, "Line " + index + ": " + line);
					LogUtils.debug(TopologyCLI.class, "contain invalid ip, line shall not be taken");
					continue;
				}
				cmtsEntity.setIp(ip);

				String snmpCommunity = st.nextToken().trim();
				if (null == snmpCommunity || snmpCommunity.isEmpty()) {
					LogUtils.debug(TopologyCLI.class, "Line " + index + ": " + line);
					LogUtils.debug(TopologyCLI.class, "Snmp community cannot be empty, line shall not be taken");
					continue;
				}
				cmtsEntity.setSnmpCommunity(snmpCommunity);

				cmtsEntityList.add(cmtsEntity);
				// index grows only after an accepted line, so the number in a log message is one
				// more than the count of lines accepted so far.
				index++;
			}
			in.close();
		} catch (FileNotFoundException e) {
			LogUtils.debug(TopologyCLI.class, "File " + filePath + " was not found");
		} catch (IOException e) {
			LogUtils.debug(TopologyCLI.class, "IO Exception was thrown " + e.getMessage());
		}

		return cmtsEntityList;
	}

	public TopologyUnitDTO updateGroupForCmtsFile() throws ParseException {
		// Looks the group up by uiName first; cmtsFilePath is then required.
		TopologyUnitDTO smpGroup = parseExistingSmpGroup();

		return updateGroupForCmtsFile(smpGroup);
	}

	/**
	 * Replaces the group's whole CMTS list and marks it changed, so a missing file, which yields
	 * an empty list, sends an empty list marked as changed.
	 */
	public TopologyUnitDTO updateGroupForCmtsFile(TopologyUnitDTO parseSmpGroup) throws ParseException {
		String filePath = checkAndResolveStringParam("cmtsFilePath");
		Collection<CmtsEntity> cmtsList = getCmtsList(filePath);
		parseSmpGroup.getCollectorUnit().setCmtsEntities(cmtsList);
		parseSmpGroup.getCollectorUnit().setCmtsEntitiesChanged(true);

		return parseSmpGroup;
	}

	/**
	 * Both changes are optional; without cmtsFilePath or clusterIp the group is returned as found.
	 */
	public TopologyUnitDTO parseSmpGroupForUpdate() throws ParseException {
		TopologyUnitDTO smpGroup = parseExistingSmpGroup();

		if (commandLine.hasOption("cmtsFilePath")) {
			updateGroupForCmtsFile(smpGroup);
		}

		if (commandLine.hasOption("clusterIp")) {
			parseVipAddress(smpGroup);
		}

		return smpGroup;
	}

	/**
	 * Adds the id of the named SMP group to the router's list. A group matches by its name or the
	 * name with a trailing $, and it must be type 2. Without routerName the id goes onto a fresh
	 * DTO; without smpGroupName the DTO is returned unchanged. An id already in the list is added
	 * again.
	 */
	public CollectorTopologyDTO parseSmpRouterToGroup(String args[]) throws ParseException {
		int TYPE_MD = 2;
		CollectorTopologyDTO dto = new CollectorTopologyDTO();
		String routerName;
		if (commandLine.hasOption("routerName")) {
			routerName = commandLine.getOptionValue("routerName");
			dto = binding.getMdDeviceByName(routerName);
			if (dto == null) {
				throw new ParseException("Smp router with name " + routerName + " not found");
			}
		}

		if (commandLine.hasOption("smpGroupName")) {
			String smpName = commandLine.getOptionValue("smpGroupName");
			Collection<RedundantUnitDTO> allredundantUnits = binding.getAllRedundantUnits();
			boolean isSmpGrFound = false;
			for (RedundantUnitDTO redundantUnitDTO : allredundantUnits) {
				if ((redundantUnitDTO.getName().equals(smpName) || redundantUnitDTO.getName().equals(smpName + '$')) && redundantUnitDTO.getType().equals(TYPE_MD)) {
					if (dto.getSmpUnitIds() == null) {
						dto.setSmpUnitIds(new ArrayList<>());
					}
					dto.getSmpUnitIds().add(redundantUnitDTO.getId());
					isSmpGrFound = true;
					break;
				}
			}
			if (!isSmpGrFound) {
				throw new ParseException("Smp group with name " + smpName + " not found");
			}
		} else {
			return dto;
		}
		return dto;
	}

	/**
	 * Counterpart of parseSmpRouterToGroup that removes the group id instead. When routerName is
	 * given, a router with no assigned groups is rejected before the group lookup, and any error
	 * during removal becomes a ParseException.
	 */
	public CollectorTopologyDTO parseSmpRouterFromGroup(String args[]) throws ParseException {
		int TYPE_MD = 2;
		CollectorTopologyDTO dto = new CollectorTopologyDTO();
		String routerName;
		if (commandLine.hasOption("routerName")) {
			routerName = commandLine.getOptionValue("routerName");
			dto = binding.getMdDeviceByName(routerName);
			if (dto == null) {
				throw new ParseException("Smp router with name " + routerName + " not found");
			}
			if (dto.getSmpUnitIds() == null || dto.getSmpUnitIds().isEmpty()) {
				throw new ParseException("No group is assigned to router!");
			}
		}

		if (commandLine.hasOption("smpGroupName")) {
			String smpName = commandLine.getOptionValue("smpGroupName");
			Collection<RedundantUnitDTO> allredundantUnits = binding.getAllRedundantUnits();
			boolean isSmpGrFound = false;
			for (RedundantUnitDTO redundantUnitDTO : allredundantUnits) {
				if ((redundantUnitDTO.getName().equals(smpName) || redundantUnitDTO.getName().equals(smpName + '$')) && redundantUnitDTO.getType().equals(TYPE_MD)) {
					isSmpGrFound = true;
					try {
						dto.getSmpUnitIds().remove(redundantUnitDTO.getId());
					} catch (Exception e) {
						throw new ParseException("Failed to unassign group " + smpName);
					}
					break;
				}
			}
			if (!isSmpGrFound) {
				throw new ParseException("Smp group with name " + smpName + " not found");
			}
		} else {
			return dto;
		}
		return dto;
	}

	/**
	 * Wraps the group built by createBiHaGroup in a topology unit DTO.
	 */
	public TopologyUnitDTO parseBiHaGroup() throws ParseException {
		TopologyUnitDTO topologyUnitDto = new TopologyUnitDTO();
		RedundantUnitDTO redundantUnitDto = createBiHaGroup();
		if (redundantUnitDto != null) {
			topologyUnitDto.setCollectorUnit(redundantUnitDto);
		} else {
			throw new ParseException("Creating new topology unit failed");
		}
		return topologyUnitDto;
	}

	/**
	 * Builds a BI group with administrator 1: a name that is validated and unique among BI groups,
	 * an optional description, a mandatory VIP, and one or two member devices given as a
	 * comma-separated list. Each member must have MD type 11, 12 or 13, CS properties and HA mode,
	 * and two members are further checked by validateBiDevices.
	 */
	private RedundantUnitDTO createBiHaGroup() throws ParseException {
		RedundantUnitDTO dto = new RedundantUnitDTO();
		dto.setAdministrator(1);
		dto.setType(RedundantUnitType.BI.getId());
		if (commandLine.hasOption("uiName")) {
			String biGroupName = commandLine.getOptionValue("uiName");
			if (biGroupName != null && !biGroupName.isEmpty()) {
				validateName(biGroupName);

				// check if already exist
				Collection<RedundantUnitDTO> allredundantUnits = binding.getAllRedundantUnits();
				for (RedundantUnitDTO redundantUnitDTO : allredundantUnits) {
					if (redundantUnitDTO.getName().equals(biGroupName) && redundantUnitDTO.getType().intValue() == RedundantUnitType.BI.getId()) {
						throw new ParseException("Bi Ha Group name " + biGroupName + " already exists!");
					}
				}
				dto.setName(biGroupName);
			} else {
				throw new ParseException("Bi Ha Group name is mandatory!");
			}
		} else {
			throw new ParseException("Bi Ha Group name is mandatory!");
		}

		if (commandLine.hasOption("description")) {
			String description = commandLine.getOptionValue("description");
			if (description != null && !description.isEmpty()) {
				dto.setDescription(description);
			}
		}

		if (commandLine.hasOption("biHaGroupVip")) {
			String setVipNetAddr = commandLine.getOptionValue("biHaGroupVip");
			if (setVipNetAddr != null && !setVipNetAddr.isEmpty()) {
				dto.setVipNetAddr(setVipNetAddr);
			} else {
				throw new ParseException("Vip is mandatory!");
			}
		} else {
			throw new ParseException("Vip is mandatory!");
		}

		if (commandLine.hasOption("biHaNames")) {
			String biNames = commandLine.getOptionValue("biHaNames");
			String[] allBiNames = biNames.trim().split(",");
			// More than two names is rejected; a single name is accepted and skips the pair
			// checks.
			if (allBiNames.length > 2) {
				throw new ParseException("Bi Ha Group can contain maximum two BI.");
			}
			CsDevicePropDTO[] biDeviceProps = new CsDevicePropDTO[allBiNames.length];
			CollectorTopologyDTO bi;
			for (int i = 0; i < allBiNames.length; i++) {
				bi = binding.getMdDeviceByName(allBiNames[i]);
				if (bi != null) {
					// MD types: 11 BI, 12 ClearSee, 13 DW
					if (bi.getMdType().equals(11) ||
							bi.getMdType().equals(12) ||
							bi.getMdType().equals(13)) {

						if (bi.getCsProperty() != null) {
							if (bi.getCsProperty().getHaMode().equals(CsDevicePropDTO.HaMode.HA_MODE_HA.ordinal())) {
								biDeviceProps[i] = bi.getCsProperty();
							} else {
								throw new ParseException("Bi device should be in HA mode! Cannot create group with bi device " + allBiNames[i]);
							}
						} else {
							throw new ParseException("Cannot get cs device properties for topology collector with id " + bi.getDeviceId());
						}

					} else {
						throw new ParseException("Cannot find bi device by name " + allBiNames[i]);
					}
				} else {
					throw new ParseException("Cannot find bi device by name " + allBiNames[i]);
				}
			}
			if (biDeviceProps.length > 1) {
				validateBiDevices(biDeviceProps);
			}
			ArrayList<RedundantToDeviceDTO> coll = new ArrayList<RedundantToDeviceDTO>();
			RedundantToDeviceDTO dev;
			for (int i = 0; i < biDeviceProps.length; i++) {
				dev = new RedundantToDeviceDTO();
				// Members take their device ids from the CS properties, in the order given, and
				// each gets role 0.
				dev.setDeviceId(biDeviceProps[i].getDeviceId());
				dev.setRole(0);
				coll.add(dev);
			}
			dto.setUnitToDevices(coll);
		} else {
			throw new ParseException("Bi Ha Group cannot be empty! Assign at least one ClearSee BI HA!");
		}
		return dto;
	}

	/**
	 * Allows at most 64 characters and none of the listed characters. This set differs from STR,
	 * so BI group names follow other rules than device names.
	 */
	private void validateName(String name) throws ParseException {
		final String ILLEGAL_CHARACTERS = "|'%`'\\~<>;,*?!/#$";
		final int MAX_NAME_LENGHT = 64;
		if (name.length() > MAX_NAME_LENGHT) {
			throw new ParseException("Max length of the name is " + MAX_NAME_LENGHT + " characters");
		}
		if (!(StringUtils.containsNone(name, ILLEGAL_CHARACTERS))) {
			throw new ParseException("Name cannot contain characters " + ILLEGAL_CHARACTERS);
		}

	}

	/**
	 * Expects exactly two entries with the same deployment type, a different HA type and a
	 * different HA status.
	 */
	private void validateBiDevices(CsDevicePropDTO[] biDeviceProps) throws ParseException {
		if (biDeviceProps[0].getDeploymentType().intValue() != biDeviceProps[1].getDeploymentType().intValue()) {
			throw new ParseException("Bi devices must have same deployment type!");
		}
		if (biDeviceProps[0].getHaType().intValue() == biDeviceProps[1].getHaType().intValue()) {
			throw new ParseException("Bi devices must have different redundancy type!");
		}
		if (biDeviceProps[0].getHaStatus().intValue() == biDeviceProps[1].getHaStatus().intValue()) {
			throw new ParseException("Bi devices must have different redundancy status!");
		}
	}

	/**
	 * Matches a BI group by name or by name plus $. The last match wins, and no match leaves the
	 * collector unit unset. NE units are set to an empty list.
	 */
	public TopologyUnitDTO parseBiHaGroupForDelete() throws ParseException {
		String redundantName = checkAndResolveStringParam("uiName");
		TopologyUnitDTO topologyUnitToDelete = new TopologyUnitDTO();
		topologyUnitToDelete.setNeUnits(new ArrayList<>());
		Collection<RedundantUnitDTO> allredundantUnits = binding.getAllRedundantUnits();
		for (RedundantUnitDTO redundantUnitDTO : allredundantUnits) {
			if ((redundantUnitDTO.getName().equals(redundantName) || redundantUnitDTO.getName().equals(redundantName + '$'))
					&& redundantUnitDTO.getType().intValue() == RedundantUnitType.BI.getId()) {
				topologyUnitToDelete.setCollectorUnit(redundantUnitDTO);
			}
		}

		return topologyUnitToDelete;

	}

	/**
	 * Returns a DTO carrying only the UI name. Without uiName the name is left unset, and an empty
	 * value ends the process.
	 */
	public CollectorTopologyDTO parseCollectorName(String args[]) {
		CollectorTopologyDTO col = new CollectorTopologyDTO();

		if (commandLine.hasOption("uiName")) {
			String name = commandLine.getOptionValue("uiName");
			if (!name.isEmpty()) {
				col.setUiName(name);
			} else {
				printAndExit("Collector name is missing!");
			}
		}

		return col;
	}

	/**
	 * Merges sources from the file into the named collector's existing list. A new source is
	 * dropped when an existing one has the same type and the same id (NE, SMP_GROUP) or IP (WSP).
	 * With existing NE 4 and file rows NE 4 and NE 9, only NE 9 is added, and the existing NE 4
	 * keeps its old protocol and port.
	 */
	public CollectorTopologyDTO parseSourcesFromFile(String args[]) throws ParseException {
		CollectorTopologyDTO dto = null;
		if (commandLine.hasOption("sourceUnitsFileName") && commandLine.hasOption("uiName")) {
			dto = getCollectorTopologyDTO(args);
			List<SourceUnitData> sud = parseDMSourcesFile(commandLine.getOptionValue("sourceUnitsFileName"));
			List<SourceUnitData> sudEx = dto.getSourceUnits();
			if (sudEx == null || sudEx.isEmpty()) {
				dto.setSourceUnits(sud);
			} else {
				// drop new sources that are already defined on the device
				Iterator<SourceUnitData> sourceIterator = sud.iterator();
				SourceUnitData src;
				SourceUnitData srcEx;
				while (sourceIterator.hasNext()) {
					src = sourceIterator.next();
					for (final SourceUnitData existingSource : sudEx) {
						srcEx = existingSource;
						if (srcEx.getType().equals(src.getType())) {
							if ((CollectorTopologyDTO.SourceUnitTypes.NE.equals(src.getType()) ||
									CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP.equals(src.getType())) &&
									srcEx.getSourceUnitId().equals(src.getSourceUnitId())) {
								sourceIterator.remove();
							} else if (CollectorTopologyDTO.SourceUnitTypes.WSP.equals(src.getType()) &&
									srcEx.getSourceUnitIp().equals(src.getSourceUnitIp())) {
								sourceIterator.remove();
							}
						}
					}
				}
				// The remaining new sources are appended after the existing ones, and the combined
				// list is set on the DTO.
				sudEx.addAll(sud);
				dto.setSourceUnits(sudEx);
			}
		} else {
			printAndExit("Missing mandatory parameters!");
		}

		return dto;
	}

	/**
	 * Clears every source of the named collector by setting an empty list on the DTO it returns.
	 */
	public CollectorTopologyDTO deleteSourcesFromDM(String args[]) {
		CollectorTopologyDTO dto = getCollectorTopologyDTO(args);
		dto.setSourceUnits(new ArrayList<SourceUnitData>());

		return dto;
	}

	/**
	 * Looks the collector up among all topology collectors by exact UI name. Without uiName,
	 * collName stays null, no name equals it, and the process ends with not found.
	 */
	private CollectorTopologyDTO getCollectorTopologyDTO(String args[]) {
		boolean isFound = false;
		String collName = null;
		CollectorTopologyDTO dto = null;
		if (commandLine.hasOption("uiName")) {
			String name = commandLine.getOptionValue("uiName");
			if (!name.isEmpty()) {
				collName = name;
			} else {
				printAndExit("Collector name is missing!");
			}
		}
		Collection<CollectorTopologyDTO> collectors = binding.getAllTopologyCollectors();
		for (CollectorTopologyDTO collector : collectors) {
			if (collector.getUiName().equals(collName)) {
				dto = collector;
				isFound = true;
				break;
			}
		}
		if (!isFound) {
			printAndExit("Data Mediation device not found by name");
		}
		return dto;
	}

	/**
	 * Creates a new client for the host in the server system property on each call.
	 */
	private WsNxServices getBinding() {
		String serverIp = System.getProperty("server");

		WsNxClient wsClient = new WsNxClient();
		return wsClient.getService(serverIp);
	}

	/**
	 * uiName is mandatory here; its absence throws ParseException.
	 */
	public String parseName() throws ParseException {
		return Optional.ofNullable(commandLine.getOptionValue("uiName")).orElseThrow(() -> new ParseException("Missing UI name"));
	}

	public String getSGGroupName(String args[]) throws ParseException {
		return Optional.ofNullable(commandLine.getOptionValue("sgGroupName")).orElseThrow(() -> new ParseException("Missing SG Group name"));
	}
	/**
	 * Optional values such as this one come back as null when the option is absent.
	 */
	public String getSGGroupNewName(String args[]) throws ParseException {
		return Optional.ofNullable(commandLine.getOptionValue("sgGroupNewName")).orElse(null);
	}
	public String getSGGroupDescription(String args[]) throws ParseException {
		return Optional.ofNullable(commandLine.getOptionValue("sgGroupDescription")).orElse(null);
	}
	/**
	 * Mandatory; Integer.valueOf throws NumberFormatException for a non-numeric id.
	 */
	public Integer getSGGroupById(String args[]) throws ParseException {
		String id = Optional.ofNullable(commandLine.getOptionValue("sgGroupId")).orElseThrow(() -> new ParseException("Missing SG Group ID"));
		return Integer.valueOf(id);
	}
	public String getDeviceNameAsSource(String args[]) throws ParseException {
		return Optional.ofNullable(commandLine.getOptionValue("sgDeviceSrcName")).orElse(null);
	}

	/**
	 * Splits on commas without trimming. The set drops repeated names, and an absent or empty
	 * option gives an empty set.
	 */
	public Set<String> getDeviceNames2Add(String args[]) {
		Set<String> setRes = new HashSet<>();
		String devs = Optional.ofNullable(commandLine.getOptionValue("sgAddDeviceNames")).orElse(null);
		if (devs!=null && !devs.isEmpty()) {
			String[] arr = devs.split(",");
			Collections.addAll(setRes, arr);
		}
		return setRes;
	}

	/**
	 * Each distinct name maps to FALSE; an absent or empty option gives an empty map.
	 */
	public Map<String, Boolean> getDeviceNames2Del(String args[]) {
		Map<String, Boolean> setRes = new HashMap<>();
		Set<String> setNames = new HashSet<>();
		String devs = Optional.ofNullable(commandLine.getOptionValue("sgDelDeviceNames")).orElse(null);
		if (devs!=null && !devs.isEmpty()) {
			String[] arr = devs.split(",");
			Collections.addAll(setNames, arr);
			setNames.forEach(key -> {
				setRes.put(key, Boolean.FALSE);
			} );
		}
		return setRes;
	}

	/**
	 * Defaults to false and is true only for true in any letter case.
	 */
	public Boolean getSGGroupRetain(String args[]) {
		String policyRet = Optional.ofNullable(commandLine.getOptionValue("sgPolicyRetain")).orElse("false");
		return Boolean.valueOf(policyRet);
	}

	/**
	 * Prints each group preceded by a blank line; nothing is printed when there are none.
	 */
	public void getLogicalGroups() throws ParseException {
		Collection<LogicalGroupEntity> list = binding.getLogicalGroups();
		if (list != null && list.size() > 0) {
			for (LogicalGroupEntity dto : list) {
				System.out.println("\n" + logicalGroupToString(dto));
			}
		}
	}

	/**
	 * Prints only when the group is found; an unknown name produces no output and no error.
	 */
	public void getLogicalGroupByName() throws ParseException {
		String name = parseName();
		LogicalGroupEntity dto = binding.getLogicalGroupByName(name);
		if (dto != null) {
			System.out.println(logicalGroupToString(dto));
		}
	}

	/**
	 * Renders id, name, description and the member lists. Each listed device, unit and SG group
	 * costs one extra service call to fetch its name.
	 */
	private String logicalGroupToString(LogicalGroupEntity dto) {
		StringBuilder builder = new StringBuilder();
		builder.append("LogicalGroup [Id=");
		builder.append(dto.getId());
		builder.append(", name=");
		builder.append(dto.getName());
		builder.append(", description=");
		builder.append(dto.getDescription());
		if(dto.getDevices() != null && dto.getDevices().size() > 0) {
			builder.append("\nLogicalGroup devices = [");
			for(LogicalGroup2DeviceEntity entity: dto.getDevices()) {
				builder.append("\n");
				builder.append("id=" + entity.getDeviceId() + " name=" + binding.getDeviceUINameById(entity.getDeviceId()));
			}
			builder.append("]");
		}
		if(dto.getUnits() != null && dto.getUnits().size() > 0) {
			builder.append("\nLogicalGroup Redundant Units = [");
			for(LogicalGroup2UnitEntity entity: dto.getUnits()) {
				builder.append("\n");
				RedundantUnitDTO redundantUnitDTO = binding.getRedundantUnitById(entity.getUnitId());
				builder.append("id=" + entity.getUnitId() + " name=" + redundantUnitDTO.getName()+ " type= "+ RedundantUnitType.getById(redundantUnitDTO.getType().intValue()).name());
			}
			builder.append("]");
		}
		if(dto.getPolicyDistGroups() != null && dto.getPolicyDistGroups().size() > 0) {
			builder.append("\nLogicalGroup SG Groups = [");
			for(LogicalGroup2PolicyDistGroupEntity entity: dto.getPolicyDistGroups()) {
				builder.append("\n");
				builder.append("id=" + entity.getPolicyDistGroupId() + " name=" + binding.getSGGroupNameById(entity.getPolicyDistGroupId()));
			}
			builder.append("]");
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Options that are absent reach the service as null lists, not empty ones.
	 */
	public void createLogicalGroup() throws ParseException {
		String name = parseName();
		String description = commandLine.getOptionValue("description");
		List<String> deviceNames = getLogicalGroupChildrenNames("addDeviceNames");
		List<RedundantUnitNameTypePair> redundantUnits = getLogicalGroupUnitNames("addRedundantUnits");
		List<String> sgGroupNames = getLogicalGroupChildrenNames("addSGGroupNames");
		binding.addLogicalGroup(name, description, deviceNames, redundantUnits, sgGroupNames);
		System.out.println("Logical Group was added successfully.");
	}

	/**
	 * newUIName and description are optional and passed as null when absent, and each add or
	 * delete list is null when its option is missing.
	 */
	public void updateLogicalGroup() throws ParseException {
		String name = parseName();
		String newName = commandLine.getOptionValue("newUIName");
		String description = commandLine.getOptionValue("description");
		List<String> addDeviceNames = getLogicalGroupChildrenNames("addDeviceNames");
		List<RedundantUnitNameTypePair> addRedundantUnits = getLogicalGroupUnitNames("addRedundantUnits");
		List<String> addSGGroupNames = getLogicalGroupChildrenNames("addSGGroupNames");
		List<String> deleteDeviceNames = getLogicalGroupChildrenNames("deleteDeviceNames");
		List<RedundantUnitNameTypePair> deleteRedundantUnits = getLogicalGroupUnitNames("deleteRedundantUnits");
		List<String> deleteSGGroupNames = getLogicalGroupChildrenNames("deleteSGGroupNames");
		binding.updateLogicalGroup(name, newName, description, addDeviceNames, addRedundantUnits, addSGGroupNames,
				deleteDeviceNames, deleteRedundantUnits, deleteSGGroupNames);
		System.out.println("Logical Group was updated successfully.");
	}

	/**
	 * Splits on commas and trims each name; returns null when the option is absent.
	 */
	private List<String> getLogicalGroupChildrenNames(String option) {
		List<String> result = null;
		if (commandLine.hasOption(option)) {
			String[] arr = commandLine.getOptionValue(option).split(",");
			result = new ArrayList<>(arr.length);
			for (String name : arr) {
				result.add(name.trim());
			}
		}
		return result;
	}

	/**
	 * Parses name:TYPE pairs, so grp1:BI gives the pair grp1 and BI. TYPE must equal a
	 * RedundantUnitType constant name after trimming, else valueOf throws
	 * IllegalArgumentException; an entry without a colon throws ArrayIndexOutOfBoundsException.
	 */
	private List<RedundantUnitNameTypePair> getLogicalGroupUnitNames(String option) {
		List<RedundantUnitNameTypePair> result = null;
		if (commandLine.hasOption(option)) {
			String[] arr = commandLine.getOptionValue(option).split(",");
			result = new ArrayList<>(arr.length);
			for (String value : arr) {
				String[] nameTypePair = value.split(":");
				String name = nameTypePair[0].trim();
				RedundantUnitType type = RedundantUnitType.valueOf(nameTypePair[1].trim());
				RedundantUnitNameTypePair key = new RedundantUnitNameTypePair(name, type);
				result.add(key);
			}
		}
		return result;
	}

	/**
	 * Deletes by name and prints success once the service call returns without an exception.
	 */
	public void deleteLogicalGroup() throws ParseException {
		String name = parseName();
		binding.deleteLogicalGroup(name);
		System.out.println("Logical Group was deleted successfully.");
	}
}
