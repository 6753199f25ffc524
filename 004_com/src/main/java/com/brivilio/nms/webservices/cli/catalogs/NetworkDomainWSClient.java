/*
 * Provides a command-line client for the network domain catalog, built on CatalogWSClient and its
 * remote binding. The constructor loads identifiers, redundant units, hosts and host groups once,
 * so that names typed on the command line can be turned into ids and ids can be turned back into
 * names when printing. getCatalog loads one domain, and buildDTO merges the option strings in
 * params into it (or into a new entity), marking each child key, routing map, range and device
 * link as NEW, UPDATED or DELETED. addCatalog, updateCatalog and deleteCatalog then send that
 * single entity to the binding. Device name and id caches are filled lazily as lookups miss.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.sms.domain.ejb.IpRangeEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainKeyEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainTextValueEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapToDeviceEntity;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class NetworkDomainWSClient extends CatalogWSClient {
	
	/**
	 * Domain being edited; it stays null until getCatalog or buildDTO sets it, and the write
	 * methods and printToLog() dereference it without a check, so one of those must run first.
	 */
	private NetworkDomainEntity dto = null;
	
	/**
	 * Filled in fillMaps; printToLog uses the id map, and option parsing uses the name map. If two
	 * identifiers share a name, the one put last wins.
	 */
	private Map<Integer, NetworkDomainIdentifierEntity> idToIdentifier = new HashMap<Integer, NetworkDomainIdentifierEntity>();
	private Map<String, NetworkDomainIdentifierEntity> nameToIdentifier = new HashMap<String, NetworkDomainIdentifierEntity>();
	
	/**
	 * Unit lookups for the "smp_group" option and its printout; fillMaps replaces both with fresh
	 * maps.
	 */
	private Map<Integer, String> redundantUnitIdToNameMap = null;
	private Map<String, Integer> redundantUnitNameToIdMap = null;
	
	/**
	 * Device caches that start empty and fill independently: updateRoutingMaps fills the
	 * name-to-id map and printToLog fills the id-to-UI-name map.
	 */
	private Map<Integer,  String> deviceIdToUINameMap = new HashMap<>(); 
	private Map<String, Integer> deviceUINameToIdMap = new HashMap<>();
	/**
	 * Built once in the constructor from the full host and host group lists; setHostValue resolves
	 * names through them and printToLog resolves ids through them.
	 */
	private final Map<String, HostEntity> nameToHost;
	private final Map<Integer, String> hostIdToName;
	private final Map<String, HostGroupEntity> nameToHostGroup;
	private final Map<Integer, String> hostGroupIdToName;

	
	/**
	 * super(...) must come first because fillMaps and the host calls use the binding it provides;
	 * all lookup tables are loaded here, before any option is parsed.
	 */
	public NetworkDomainWSClient(CatalogCommand.Actions action, Hashtable params) {
		super(action, params);
		
		fillMaps();
		HostEntity[] hosts = binding.getHostCatalogEntries();
		HostGroupEntity[] hostGroups = binding.getHostGroups();
		// Collectors.toMap throws IllegalStateException when two entries give the same key, so two
		// hosts or host groups sharing a name make construction fail.
		nameToHost = getKeyToValue(hosts, HostEntity::getName, Function.identity());
		hostIdToName = getKeyToValue(hosts, CommonEntity::getId, HostEntity::getName);
		nameToHostGroup = getKeyToValue(hostGroups, HostGroupEntity::getName, Function.identity());
		hostGroupIdToName = getKeyToValue(hostGroups, CommonEntity::getId, HostGroupEntity::getName);
	}

	/**
	 * Turns a catalog array into a map, using one function for the key and one for the value.
	 */
	private <T, K, V> Map<K, V> getKeyToValue(T[] catalogs, Function<T, K> getKey, Function<T, V> getValue) {
		return Stream.of(catalogs)
				.collect(Collectors.toMap(getKey, getValue));
	}

	@Override
	void getCatalog() throws RemoteException, CatalogsClientException {
		// Resolves the NAME option to an id, then fetches by that one id and takes the first
		// result; an empty result makes next() throw NoSuchElementException.
		Integer id = 
				getCatalogID(Catalogs.ID_NETWORK_DOMAIN_CATALOG,params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
		
		Integer[] ids = {id};
		Collection<NetworkDomainEntity> dtoList = binding.getNetworkDomainsByIds(ids);
		dto = dtoList.iterator().next();
		
	}

	/**
	 * Keeps an entity loaded by getCatalog or starts a new one. It fills in empty key and routing
	 * map sets so the update helpers can add to them. Params are walked in Hashtable order, which
	 * is unspecified, and keys it does not recognise are ignored.
	 */
	@Override
	void buildDTO() throws RemoteException, CatalogsClientException {
		if (dto == null) {
			dto = new NetworkDomainEntity();
		}
		
		if (dto.getKeys() == null) {
			dto.setKeys(new HashSet<NetworkDomainKeyEntity>());
		}
		
		if (dto.getRoutingMaps() == null) {
			dto.setRoutingMaps(new HashSet<RoutingMapEntity>());
		}
		
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.get(key);
			
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
				// A non-numeric value makes Integer.valueOf throw NumberFormatException.
				dto.setAccessRight(Integer.valueOf(value));
			}
			else if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
				dto.setName(value);
			}
			else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
				dto.setDescription(value);
			}
			else if (key.equals(CatalogsOptionBuilder.networkDomainOptions.ADD_IDENTIFIER_TO_DOMAIN.name()) ||
					 key.equals(CatalogsOptionBuilder.networkDomainOptions.ADD_CONTROL_PLANE_IDENTIFIER.name())) {
				updateKeys(dto.getId(), dto.getKeys(), value, CatalogWSClient.ItemsActions.ADD);
			}
			else if (key.equals(CatalogsOptionBuilder.networkDomainOptions.UPDATE_IDENTIFIER_IN_DOMAIN.name()) ||
					 key.equals(CatalogsOptionBuilder.networkDomainOptions.UPDATE_CONTROL_PLANE_IDENTIFIER.name())) {
				updateKeys(dto.getId(), dto.getKeys(), value, CatalogWSClient.ItemsActions.UPDATE);
			}
			else if (key.equals(CatalogsOptionBuilder.networkDomainOptions.DELETE_IDENTIFIER_FROM_DOMAIN.name()) ||
					key.equals(CatalogsOptionBuilder.networkDomainOptions.DELETE_CONTROL_PLANE_IDENTIFIER.name())) {
				updateKeys(dto.getId(), dto.getKeys(), value, CatalogWSClient.ItemsActions.REMOVE);
			}
			else if (key.equals(CatalogsOptionBuilder.networkDomainOptions.ADD_ROUTING_MAP.name())) {
				updateRoutingMaps(dto.getId(), dto.getRoutingMaps(), value, CatalogWSClient.ItemsActions.ADD);
			}
			else if (key.equals(CatalogsOptionBuilder.networkDomainOptions.UPDATE_ROUTING_MAP.name())) {
				updateRoutingMaps(dto.getId(), dto.getRoutingMaps(), value, CatalogWSClient.ItemsActions.UPDATE);
			}
			else if (key.equals(CatalogsOptionBuilder.networkDomainOptions.DELETE_ROUTING_MAP.name())) {
				updateRoutingMaps(dto.getId(), dto.getRoutingMaps(), value, CatalogWSClient.ItemsActions.REMOVE);
			}
		}
	}

	@Override
	void addCatalog() throws RemoteException, CatalogsClientException {
		// The default access right applies only when none was given. The timestamp is taken from
		// the current clock.
		if (dto.getAccessRight() == null) {
			dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		}
		
		dto.setLastChange( new Timestamp(new GregorianCalendar().getTimeInMillis()));
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		
		List<NetworkDomainEntity> list = Arrays.asList(new NetworkDomainEntity[] {dto});
		binding.addNetworkDomains(list);
	}

	@Override
	void updateCatalog() throws RemoteException, CatalogsClientException {
		// Only the domain itself is flagged here; child entities keep whatever status buildDTO
		// gave them, or the status they were loaded with.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		
		List<NetworkDomainEntity> list = Arrays.asList(new NetworkDomainEntity[] {dto});
		binding.updateNetworkDomains(list);	
	}

	@Override
	void deleteCatalog() throws RemoteException, CatalogsClientException {
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		
		List<NetworkDomainEntity> list = Arrays.asList(new NetworkDomainEntity[] {dto});
		binding.deleteNetworkDomains(list);	
	}
	
	/**
	 * The loop variable shadows the dto field, so each fetched domain is printed and the field is
	 * left unchanged.
	 */
	@Override
	void listAll() throws RemoteException, CatalogsClientException {
		Collection<NetworkDomainEntity> list = binding.getAllNetworkDomains();
		for (NetworkDomainEntity dto : list) {
			printToLog(dto);
		}
	}

	@Override
	void printToLog() {
		printToLog(dto);
	}

	/**
	 * For ADD and UPDATE, actionsStr holds ';'-separated entries of the form "identifier:v1,v2".
	 * For example, "imsi:1,2; apn:web" gives two keys, the first with values {"1","2"}. For REMOVE
	 * it is a ','-separated list of identifier names.
	 */
	private void updateKeys(Integer networkDomainId, Set<NetworkDomainKeyEntity> keys, 
			String actionsStr, CatalogWSClient.ItemsActions action) throws CatalogsClientException {
		// Update and delete need keys loaded from an existing domain, which a domain without an id
		// cannot have.
		if (networkDomainId == null && (action == CatalogWSClient.ItemsActions.UPDATE || 
				action == CatalogWSClient.ItemsActions.REMOVE)) {
			throw new CatalogsClientException("It is impossible to update/delete control plane indentifiers for a new network domain catalog.");
		}
		
		if (action == CatalogWSClient.ItemsActions.ADD || action == CatalogWSClient.ItemsActions.UPDATE) {
			StringTokenizer keysTokenizer = new StringTokenizer(actionsStr, ";");
			while (keysTokenizer.hasMoreElements()) {
				String keyValue = keysTokenizer.nextToken().trim();
				
				// The identifier name is the text before the first colon; further down only the
				// text between the first and second colon is used as values.
				String key = keyValue.split(":")[0].trim();
				NetworkDomainIdentifierEntity identifier = nameToIdentifier.get(key);
				if (identifier == null) {
					throw new CatalogsClientException("Control plane identifier name '" + key + "' doesn't exists.");
				}
				
				Integer identifierId = identifier.getId();
				
				NetworkDomainKeyEntity domainKey = null;
				// ADD always makes a new key entity; it does not look for an existing key for the
				// same identifier.
				if (action == CatalogWSClient.ItemsActions.ADD) {
					domainKey = new NetworkDomainKeyEntity();
					domainKey.setIdentifierId(identifierId);
					domainKey.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
					
					keys.add(domainKey);
				}
				else {
					// UPDATE reuses a loaded key, but only an UNTOUCHED one, so updating the same
					// identifier twice in one run fails unless a second untouched key for it
					// exists.
					domainKey = getKeyForUpdateDelete(identifierId, key, keys);
					domainKey.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				}

				String[] valuesArr = keyValue.split(":")[1].split(",");
				// Values are trimmed and collected into a set, so "a, a" becomes the single value
				// "a".
				Set<String> values = Stream.of(valuesArr)
                        .map(String::trim)
                        .collect(Collectors.toSet());
				if (values.isEmpty()) {
					String m = String.format("No value provided for %s", identifier.getName());
					throw new CatalogsClientException(m);
				}

				// A text identifier stores the strings themselves; any other identifier must name
				// exactly one shared host or host group.
				if (identifier.isTextIdentifier()) {
					domainKey.setTextStrs(values);
				} else {
					setHostValue(domainKey, values, identifier.getName());
				}
			}
		}
		else {
			// A delete list separates names with commas, not semicolons.
			StringTokenizer keysTokenizer = new StringTokenizer(actionsStr, ",");
			while (keysTokenizer.hasMoreElements()) {
				String key = keysTokenizer.nextToken().trim();
				NetworkDomainIdentifierEntity identifier = nameToIdentifier.get(key);
				if (identifier == null) {
					throw new CatalogsClientException("Control plane identifier name '" + key + "' doesn't exists.");
				}
				
				Integer identifierId = identifier.getId();
				
				NetworkDomainKeyEntity networkDomainKeyEntity = getKeyForUpdateDelete(identifierId, key, keys);

				networkDomainKeyEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			}
		}
	}

	/**
	 * Takes the single name and checks the host map before the host group map, so if a host and a
	 * group share the name, the host is used. It then stores one id and clears the other, so a key
	 * refers to only one catalog.
	 */
	private void setHostValue(NetworkDomainKeyEntity key, Set<String> values, String identifierName)
			throws CatalogsClientException {
		if (values.size() > 1) {
			String m = String.format("Only one Host or Host Group name should be provided for identifer %s", identifierName);
			throw new CatalogsClientException(m);
		}
		String catalogName = values.stream().findFirst().get();

		HostEntity host = nameToHost.get(catalogName);
		HostGroupEntity hostGroup = nameToHostGroup.get(catalogName);

		if (host == null && hostGroup == null) {
			String m = String.format("No such Host or Host Group catalog: %s", catalogName);
			throw new CatalogsClientException(m);
		}

		// A non-null deviceId marks a private catalog, which cannot be attached to a network
		// domain.
		boolean localHost = host != null && host.getDeviceId() != null;
		boolean localHostGroup = hostGroup != null && hostGroup.getDeviceId() != null;

		if (localHost || localHostGroup) {
			String catalogType = localHost ? "Host" : "Host Group";
			String m = String.format("Can't assign private %s '%s' to Network Domain catalog.", catalogType, catalogName);
			throw new CatalogsClientException(m);
		}
		if (host != null) {
			key.setHostId(host.getId());
			key.setHostGroupId(null);
		} else if (hostGroup != null) {
			key.setHostGroupId(hostGroup.getId());
			key.setHostId(null);
		}
	}

	/**
	 * Returns the first UNTOUCHED key with this identifier id in set iteration order; keys already
	 * flagged by earlier options in the same run are skipped.
	 */
	private NetworkDomainKeyEntity getKeyForUpdateDelete(Integer identifierNameID, String key, 
			Set<NetworkDomainKeyEntity> keys) throws CatalogsClientException {		
		NetworkDomainKeyEntity textKey = null;
		for (NetworkDomainKeyEntity tmpNetworkDomainKeyEntity : keys) {
			if (tmpNetworkDomainKeyEntity.getIdentifierId().equals(identifierNameID) && 
				tmpNetworkDomainKeyEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)) {
				textKey = tmpNetworkDomainKeyEntity;
				break;
			}
		}
		
		if (textKey == null) {
			throw new CatalogsClientException("Control plane identifier with name '" + key + "' doesn't exist in Network Domain catalog. Nothing to update/delete.");
		}
		
		return textKey;
	}
	
	private void updateRoutingMaps(Integer networkDomainId, Set<RoutingMapEntity> routingMaps, 
			String actionsStr, CatalogWSClient.ItemsActions action) throws CatalogsClientException {
		if (networkDomainId == null && (action == CatalogWSClient.ItemsActions.UPDATE || 
				action == CatalogWSClient.ItemsActions.REMOVE)) {
			throw new CatalogsClientException("It is impossible to update/delete routing maps for a new network domain catalog.");
		}
		
		// The system domain type is read once per call; it is stamped on new maps and decides
		// which range types are accepted.
		ParameterDTO paramDto = binding.getParameter("Domain", "Type");
		Integer domainType = paramDto.getIntVal();
		
		if (action == CatalogWSClient.ItemsActions.ADD || action == CatalogWSClient.ItemsActions.UPDATE) {
			StringTokenizer mapsTokenizer = new StringTokenizer(actionsStr, ";");
			while (mapsTokenizer.hasMoreElements()) {
				String routingMapStr = mapsTokenizer.nextToken().trim();
				
				String[] partArr = routingMapStr.split(",");
				Map<String, String> map = new HashMap<String, String>(partArr.length);
				for (String part : partArr) {
					// The value is the text after the first '=' up to any next '='; if a key is
					// repeated, the later pair replaces the earlier one.
					map.put(part.split("=")[0].trim(), part.split("=")[1].trim());
				}
				
				String name = map.get("name");
				if (name == null) {
					throw new CatalogsClientException("'name' for routing map must be entered.");
				}
				
				RoutingMapEntity routingMapEntity = null;
				if (action == CatalogWSClient.ItemsActions.ADD) {
					routingMapEntity = new RoutingMapEntity();
					routingMapEntity.setName(name);
					routingMapEntity.setType(domainType);
					routingMapEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
					routingMapEntity.setIpRanges(new HashSet<IpRangeEntity>());
					routingMapEntity.setDeviceList(new HashSet<RoutingMapToDeviceEntity>());
					
					routingMaps.add(routingMapEntity);
				}
				else {
					routingMapEntity = getRoutingMapForUpdateDelete(name, domainType, routingMaps);					
					// An update marks every existing range and device link DELETED and then adds
					// the given ones as NEW, so the range and gateway lists are replaced, not
					// merged.
					routingMapEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					
					if (routingMapEntity.getIpRanges() != null) {
						for (IpRangeEntity ipRangeEntity : routingMapEntity.getIpRanges()) {
							ipRangeEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
						}
					}
					if (routingMapEntity.getDeviceList() != null) {
						for (RoutingMapToDeviceEntity  routingMapToDeviceEntity : routingMapEntity.getDeviceList()) {
							routingMapToDeviceEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
						}
					}
				}				
								
				// This runs for updates too, so an update without "description" sets it to null.
				routingMapEntity.setDescription(map.get("description"));
				
				String smpGroupName = map.get("smp_group");
				
				if (smpGroupName == null) {
					throw new CatalogsClientException("'smp_group' for routing map '" + name + "' must be entered.");
				}
				Integer unitId = redundantUnitNameToIdMap.get(smpGroupName);
				if (unitId == null) {
					throw new CatalogsClientException("Smp Group with name '" + smpGroupName + "' doesn't exists.");
				}
				routingMapEntity.setUnitId(unitId);
				
				// The flag changes only when "default" is given; Boolean.parseBoolean yields true
				// only for "true", ignoring case.
				String isDefaultStr = map.get("default");
				if (isDefaultStr != null) {
					routingMapEntity.setIsDefault(Boolean.parseBoolean(isDefaultStr));
				}
				
				String ipRangesStr = map.get("ip_ranges");
				if (ipRangesStr != null) {
					// A default map may not have ranges, and a non-default one must have them (see
					// the else branch below).
					if (routingMapEntity.getIsDefault().booleanValue()) {
						throw new CatalogsClientException("Routing map '" + name + "' defined as default. It can't have ranges.");
					}
					
					String[] ipRangeArr = ipRangesStr.split("&");
					for (String ipRange : ipRangeArr) {
						String type = ipRange.split("\\(")[0].trim();
						String[] values = ipRange.split("\\(")[1].replace(")","").split("-");
						
						IpRangeEntity ipRangeEntity = new IpRangeEntity();
						ipRangeEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
						
						switch (type) {
						case "IpRange":
							// IP and IPv6 range types are refused in a non-IP domain, and Label is
							// refused in an IP domain.
							if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_NON_IP)) {
								throw new CatalogsClientException("Range type 'IpRange' is not supported for type '" + domainTypeToString(domainType) + "'");
							}
							ipRangeEntity.setType(IpRangeEntity.ADDRESS_TYPE_RANGE);
							// The long address is cast to int, which keeps its low 32 bits;
							// printToLog turns it back with NetAddr.toIpv4Addr(int).
							ipRangeEntity.setIp1((int)NetAddr.toLongIpv4(values[0].trim()));
							ipRangeEntity.setIp2((int)NetAddr.toLongIpv4(values[1].trim()));
							
							break;
						
						case "IpSubnet":
							if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_NON_IP)) {
								throw new CatalogsClientException("Range type 'IpSubnet' is not supported for type '" + domainTypeToString(domainType) + "'");
							}
							
							ipRangeEntity.setType(IpRangeEntity.ADDRESS_TYPE_SUBNET);
							ipRangeEntity.setIp1((int)NetAddr.toLongIpv4(values[0].trim()));							
							ipRangeEntity.setNetMask((int)NetAddr.toLongIpv4(values[1].trim()));							
							
							break;
							
						case "Ipv6PrefixRange":
							if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_NON_IP)) {
								throw new CatalogsClientException("Range type 'Ipv6PrefixRange' is not supported for type '" + domainTypeToString(domainType) + "'");
							}
							
							ipRangeEntity.setType(IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE);
							ipRangeEntity.setIpv6From(values[0].trim());							
							ipRangeEntity.setIpv6To(values[1].trim());
							
							break;
							
						case "Label":
							if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_IP)) {
								throw new CatalogsClientException("Range type 'Label' is not supported for type '" + domainTypeToString(domainType) + "'");
							}
							
							ipRangeEntity.setType(IpRangeEntity.ADDRESS_TYPE_LABEL);
							ipRangeEntity.setLabel(values[0].trim());							

							break;

						default:
							break;
						}
						
						ipRangeEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
						
						routingMapEntity.getIpRanges().add(ipRangeEntity);
					}
				}
				else if (!routingMapEntity.getIsDefault().booleanValue()) {
					throw new CatalogsClientException("'ip_ranges' for routing map '" + name + "' must be entered.");
				}

				String serviceGateways = map.get("service_gateways");
				if (serviceGateways != null) {
					// Gateway names are separated by '&' and are not trimmed. A name missing from
					// the cache is looked up once through the binding and then cached for later
					// entries.
					String[] uiNameArr = serviceGateways.split("&");
					
					for (String uiName : uiNameArr) {
						Integer deviceId = deviceUINameToIdMap.get(uiName);
						DeviceTopologyDTO deviceTopologyDTO = null;
						if ( deviceId == null) {
							deviceTopologyDTO = binding.getDeviceByName(uiName);
							if ( deviceTopologyDTO == null) {
								throw new CatalogsClientException("Device with name '" + uiName + "' doesn't exist.");					
							}
							deviceId = deviceTopologyDTO.getId();
							deviceUINameToIdMap.put(uiName, deviceId);
						}
						RoutingMapToDeviceEntity routingMapToDeviceEntity = new RoutingMapToDeviceEntity();
						routingMapToDeviceEntity.setDeviceId(deviceId);
						routingMapToDeviceEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
						
						routingMapEntity.getDeviceList().add(routingMapToDeviceEntity);
					}
				}
			}
		}
		else {
			// A delete list holds map names separated by commas.
			StringTokenizer mapsTokenizer = new StringTokenizer(actionsStr, ",");
			while (mapsTokenizer.hasMoreElements()) {
				String name = mapsTokenizer.nextToken().trim();

				RoutingMapEntity routingMapEntity = getRoutingMapForUpdateDelete(name, domainType, routingMaps);
				
				routingMapEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			}
		}
	}
	
	/**
	 * Finds the first UNTOUCHED map with this name, then requires its stored type to equal the
	 * current domain type, so maps of another type cannot be edited or removed here.
	 */
	private RoutingMapEntity getRoutingMapForUpdateDelete(String name, Integer domainType, 
			Set<RoutingMapEntity> routingMaps) throws CatalogsClientException {
		RoutingMapEntity routingMapEntity = null;
		for (RoutingMapEntity tmpRoutingMapEntity : routingMaps) {
			if (tmpRoutingMapEntity.getName().equals(name) && 
				tmpRoutingMapEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)) {
				routingMapEntity = tmpRoutingMapEntity;
				break;
			}
		}
		
		if (routingMapEntity == null) {
			throw new CatalogsClientException("Routing map with name '" + name + "' doesn't exist in Network Domain catalog. Nothing to update/delete.");
		}
		
		if (!routingMapEntity.getType().equals(domainType)) {
			throw new CatalogsClientException("Routing map with name '" + name + "' has type '" + 
					domainTypeToString(routingMapEntity.getType()) + "'. NX supports only '" + domainTypeToString(domainType) + "' type.");
		}
		
		return routingMapEntity;
	}
	
	/**
	 * Every value other than DOMAIN_TYPE_IP is reported as "Subscriber Domain".
	 */
	private String domainTypeToString(Integer domainType) {
		if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_IP)) {
			return "IP Domain";
		}

		return "Subscriber Domain";
	}
	
	/**
	 * Builds a text block for one domain and writes it to standard output, not to a logger.
	 * Identifier, host, unit and device ids are turned back into names through the maps and
	 * caches.
	 */
	private void printToLog(NetworkDomainEntity dto) {
		String lf = System.getProperty("line.separator");
		StringBuilder result = new StringBuilder();
		
		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" description : " + dto.getDescription()).append(lf);
		result.append(" access right : " + dto.getAccessRight()).append(lf);
		result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf).append(lf);
		
		if (dto.getKeys() != null && dto.getKeys().size() > 0) {
			result.append(" Network Domain Identifiers : ").append(lf);
			int j = 0;
			for (NetworkDomainKeyEntity key : dto.getKeys()) {
				if (j++ > 0) {
					result.append(lf);
				}
				// The identifier comes from the map loaded at construction, so an id that was not
				// in that list gives null here.
				NetworkDomainIdentifierEntity identifier = idToIdentifier.get(key.getIdentifierId());
				result.append("\t\tidentifier name : " + identifier.getName()).append(lf);
				
				StringBuilder valuesBuilder = new StringBuilder();
				if (identifier.isTextIdentifier()) {
					int i = 0;
					for (NetworkDomainTextValueEntity networkDomainTextValueEntity : key.getTextValues()) {
						if (i++ > 0) {
							valuesBuilder.append(", ");
						}
						valuesBuilder.append(networkDomainTextValueEntity.getValue());
					}

					result.append("\t\tidentifier values : " + valuesBuilder).append(lf);
				} else {

					// Each optional becomes empty when no id is set or the id is unknown. Since
					// setHostValue sets only one of the two, the present name is printed; if
					// neither is present, get() throws NoSuchElementException.
					Optional<String> hostName = key.getHostId().map(hostIdToName::get);
					Optional<String> hostGroupName = key.getHostGroupId().map(hostGroupIdToName::get);
					String catalogName = Stream.of(hostName, hostGroupName)
							.filter(Optional::isPresent)
							.findAny()
							.get()
							.get();
					result.append("\t\tidentifier host value : " + catalogName).append(lf);
				}
			}
			result.append(lf);
		}

		if (dto.getRoutingMaps() != null && dto.getRoutingMaps().size() > 0) {
			result.append(" session maps : ").append(lf);
			int j = 0;
			for (RoutingMapEntity routingMapEntity : dto.getRoutingMaps()) {
				if (j++ > 0) {
					result.append(lf);
				}
				
				result.append("\t\tmap name : " + routingMapEntity.getName()).append(lf);
				result.append("\t\tmap description : " + routingMapEntity.getDescription()).append(lf);
				result.append("\t\tdefault : " + routingMapEntity.getIsDefault()).append(lf);

				// Ranges are listed only for non-default maps, which matches buildDTO refusing
				// ranges on default maps.
				if (!routingMapEntity.getIsDefault()) {
					StringBuilder rangesBuilder = new StringBuilder();
					int i = 0;
					for (IpRangeEntity ipRangeEntity : routingMapEntity.getIpRanges()) {
						if (i++ > 0) {
							rangesBuilder.append(", ");
						}
						if (IpRangeEntity.ADDRESS_TYPE_RANGE.equals(ipRangeEntity.getType())) {
							rangesBuilder.append("IPv4 Range(" + NetAddr.toIpv4Addr(ipRangeEntity.getIp1().intValue()) + "-" + 
												 NetAddr.toIpv4Addr(ipRangeEntity.getIp2().intValue()) + ")");
						}
						else if (IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE.equals(ipRangeEntity.getType())) {
							rangesBuilder.append("IPv6 Prefix Range(" + ipRangeEntity.getIpv6From() + "-" + 
												 ipRangeEntity.getIpv6To() + ")");
						}
						else if (IpRangeEntity.ADDRESS_TYPE_SUBNET.equals(ipRangeEntity.getType())) {
							rangesBuilder.append("IPv4 Subnet(" + NetAddr.toIpv4Addr(ipRangeEntity.getIp1().intValue()) + "/" + 
												 NetAddr.toIpv4Addr(ipRangeEntity.getNetMask().intValue()) + ")");
						}
						else if (IpRangeEntity.ADDRESS_TYPE_LABEL.equals(ipRangeEntity.getType())) {
							rangesBuilder.append("Label(" + ipRangeEntity.getLabel() + ")");
						}						
					}
					
					result.append("\t\tmap identifiers : ").append(rangesBuilder).append(lf);
				}
				
				// If the unit id is not in the map, the word null is printed.
				result.append("\t\tsmp group : ").append(redundantUnitIdToNameMap.get(routingMapEntity.getUnitId())).append(lf);
				
				if (routingMapEntity.getDeviceList() != null) {
					StringBuilder devicesBuilder = new StringBuilder();
					int i = 0;
					for (RoutingMapToDeviceEntity routingMapToDeviceEntity : routingMapEntity.getDeviceList()) {
						if (i++ > 0) {
							devicesBuilder.append(", ");
						}
						// On a cache miss the device is fetched through the binding, and its UI
						// name is cached for the remaining links and domains.
						String uiName = deviceIdToUINameMap.get(routingMapToDeviceEntity.getDeviceId());
						if (uiName == null) {
							DeviceTopologyDTO deviceTopologyDTO = null;
							deviceTopologyDTO = binding.getDeviceById(routingMapToDeviceEntity.getDeviceId());
							uiName = deviceTopologyDTO.getUiName();
							
							deviceIdToUINameMap.put(routingMapToDeviceEntity.getDeviceId(), uiName);
						}
						devicesBuilder.append(uiName);
					}
					
					result.append("\t\tservice gateways : ").append(devicesBuilder).append(lf);
				}
			}
			result.append(lf);
		}
		
		result.append("----------------------------------------").append(lf);
		
		System.out.println(result);
	}
	
	/**
	 * Loads the identifier and redundant unit lookups. A null or empty unit list leaves the unit
	 * maps empty, so every smp_group given later is rejected as unknown.
	 */
	private void fillMaps() {
		Collection<NetworkDomainIdentifierEntity> identifiers = binding.getNetworkDomainIdentifierNames();
		for (NetworkDomainIdentifierEntity networkDomainIdentifierEntity : identifiers) {
			idToIdentifier.put(networkDomainIdentifierEntity.getId(), networkDomainIdentifierEntity);
			nameToIdentifier.put(networkDomainIdentifierEntity.getName(), networkDomainIdentifierEntity);
		}
		
		redundantUnitIdToNameMap = new HashMap<Integer, String>();
		redundantUnitNameToIdMap = new HashMap<String, Integer>();
		List<RedundantUnitDTO> redundantUnits = binding.getAllRedundantUnits();
		if (redundantUnits != null && redundantUnits.size() > 0) {
			for (RedundantUnitDTO redundantUnitDTO : redundantUnits) {
				redundantUnitIdToNameMap.put(redundantUnitDTO.getId(), redundantUnitDTO.getName());
				redundantUnitNameToIdMap.put(redundantUnitDTO.getName(), redundantUnitDTO.getId());
			}
		}
	}
}
