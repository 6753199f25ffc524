package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.IpRangeEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapToDeviceEntity;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

	@EJB
	private NMSCache nmsCache;
	
	/**
	 * Creates smp group
	 * 
	 * @param maxCapacity
	 *            - max capacity of subscribers and ip sessions on smp
	 * @param smp
	 *            - smp
	 */
	private TopologyUnitDTO createSmpGroup(CollectorTopologyDTO smp, Map<String, Integer> maxCapacity) {
		TopologyUnitDTO smpGroup = new TopologyUnitDTO();
		smpGroup.setCollectorUnit(new RedundantUnitDTO());
		smpGroup.getCollectorUnit().setType(2);
		smpGroup.getCollectorUnit().setName("SMP_GROUP");
		// A missing "capacitySubs" or "capacityIPSess" key in maxCapacity gives a null limit.
		smpGroup.getCollectorUnit().setMaxTieredServicesSubscribes(maxCapacity.get("capacitySubs"));
		smpGroup.getCollectorUnit().setMaxTieredServicesIPSessions(maxCapacity.get("capacityIPSess"));
		RedundantHelper helper = new RedundantHelper();
		helper.getAllRedundantUnits();
		List<RedundantToDeviceDTO> redundantToDeviceList = new ArrayList<RedundantToDeviceDTO>();
		// smp processes
		RedundantToDeviceDTO smpRedundant = new RedundantToDeviceDTO();
		smpRedundant.setDeviceId(smp.getDeviceId());
		// The single SMP is attached to the group with role 0.
		smpRedundant.setRole(0);
		redundantToDeviceList.add(smpRedundant);

		smpGroup.getCollectorUnit().setUnitToDevices(redundantToDeviceList);
		return smpGroup;
	}

	/**
	 * Creates routing map with All ips domain
	 * 
	 * @param smpGroupId
	 *            - id of smp rgoup unit
	 * @param deviceIdList
	 *            - list of devices to assign all ips to
	 */
	private RoutingMapEntity createRoutingMap(Integer smpGroupId, List<Integer> deviceIdList) {
		// create routing map
		RoutingMapEntity routingMapEntity = new RoutingMapEntity();
		routingMapEntity.setName("All_ips_domain");
		routingMapEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		routingMapEntity.setType(0);
		routingMapEntity.setA_right(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		routingMapEntity.setAdmin(DTOConstants.ADMIN_ON);
		routingMapEntity.setUnitId(smpGroupId);
		// The ranges are set on the new map before its device links.
		updateRoutingMapRanges(routingMapEntity);
		// create routing map to devices
		routingMapEntity.setDeviceList(new HashSet<RoutingMapToDeviceEntity>());
		// An empty device list gives a map with no device links.
		for (Integer deviceId : deviceIdList) {
			RoutingMapToDeviceEntity routingMapToDeviceEntity = new RoutingMapToDeviceEntity();
			routingMapToDeviceEntity.setDeviceId(deviceId);
			routingMapToDeviceEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			routingMapEntity.getDeviceList().add(routingMapToDeviceEntity);
		}

		return routingMapEntity;

	}

	/**
	 * Creates smp collector according to smp ip address
	 * 
	 * @param smpIp
	 *            - smp ip address
	 *            
	 * @return collector according to smp ip address
	 */
	private CollectorTopologyDTO createSmp(String smpIp) {
		CollectorTopologyDTO smp = new CollectorTopologyDTO();
		smp.setUiName("SMP_" + smpIp);
		smp.setNetAddress(smpIp);
		smp.setType(2);
		smp.setMdType(6);
		smp.setOperational(0);
		smp.setCollectMode(5);
		return smp;
	}
	
	/**
	 * Creates device according to device ip address
	 * 
	 * @param deviceIp
	 *            - device ip address
	 *            
	 * @return device according to device ip address
	 */
	private DeviceTopologyDTO createDeviceTopologyDTO(String deviceIp) {
		DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setUiName("NE_" + deviceIp);
        device.setNetAddress(deviceIp);
        device.setPassword("UfsPjtG5Tn6y0QGlh65HEj==");
        device.setOperational(0);
        return device;
	}

	/**
	 * Sets the routing map ranges to cover all IPv4 and IPv6 addresses
	 * 
	 * @param routingMapEntity
	 *            - routing map to update
	 */
	private void updateRoutingMapRanges(RoutingMapEntity routingMapEntity) {
		Set<IpRangeEntity> ipRangeArray = new HashSet<IpRangeEntity>();
		IpRangeEntity ipv4Range = new IpRangeEntity();
		ipv4Range.setType(IpRangeEntity.ADDRESS_TYPE_RANGE);
		ipv4Range.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		ipv4Range.setIp1((int) NetAddr.toLongIpv4("1.0.0.0"));
		ipv4Range.setIp2((int) NetAddr.toLongIpv4("254.255.255.255"));
		ipRangeArray.add(ipv4Range);
		IpRangeEntity ipv6Range = new IpRangeEntity();
		ipv6Range.setType(IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE);
		ipv6Range.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		// The IPv6 range runs from :: up to FFFE:FFFF:...:FFFF. Addresses starting with FFFF are
		// outside it, just as 0.x.x.x and 255.x.x.x are outside the IPv4 range above.
		ipv6Range.setIpv6From("0000::/128");
		ipv6Range.setIpv6To("FFFE:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF/128");
		ipRangeArray.add(ipv6Range);
		routingMapEntity.setIpRanges(ipRangeArray);
	}

	public void createFullSetup(String deviceIp, String secondDeviceIp, String smpIp, String dmIp, String bidwIp, 
			String wspFilterIp, String secondWspFilterIp) throws Exception {
		LogUtils.debug(getClass(), "createFullSetup2 started");
		
		// When either the DM or the BI address is non-empty, a full setup is built from scratch.
		// Otherwise only network elements are added to an existing setup, which must already hold
		// the SSG parts checked by validateSSGExistence.
		if ((dmIp != null && !dmIp.isEmpty()) || (bidwIp != null && !bidwIp.isEmpty())) {
			createFullSSGSetup(deviceIp, secondDeviceIp, smpIp, dmIp, bidwIp, wspFilterIp, secondWspFilterIp);
		} else {
			validateSSGExistence(wspFilterIp, secondWspFilterIp);
			addSSGNEs(deviceIp, secondDeviceIp, wspFilterIp, secondWspFilterIp);
		}
		LogUtils.debug(getClass(), "createFullSetup2 finished");
	}

	private void addSSGNEs(String deviceIp, String secondDeviceIp, String wspFilterIp, String secondWspFilterIp) throws Exception {
		LogUtils.debug(getClass(), "createFullSetup3 - NE addition started");
		String callerId = String.valueOf("ConfigurationControllerBean.createFullSetup_addSSGNEs"+System.currentTimeMillis());
		TopologyHelper topHelper = new TopologyHelper();
        try {
        	// The same callerId is used to open and to remove the cache. Changing it between the
        	// two calls would leave the thread-local cache in place after the call ends.
        	nmsCache.startThreadLocalCache(callerId);
        	
        	NMSUtils.putInContext("createFullSetup_insert_deviceIp", deviceIp);
        	DeviceTopologyDTO device = createDeviceTopologyDTO(deviceIp);
            try {
    			device = topHelper.createTopologyDevice(device);
    		} catch (Exception e) {
    			String msg = "Failed to add device " + deviceIp + " " + e.getCause().getMessage();
    			throwConfigurationException(msg);
    		}
            DeviceTopologyDTO secondDevice = null;
    		// The second device is optional. It is added only when its address is non-null, and an
    		// empty string still counts as given here.
    		if (secondDeviceIp != null) {
    			NMSUtils.putInContext("createFullSetup_insert_deviceIp1", secondDeviceIp);
    			secondDevice = createDeviceTopologyDTO(secondDeviceIp);
    			try {
    				secondDevice = topHelper.createTopologyDevice(secondDevice);
    			} catch (Exception e) {
    				String msg = "Failed to add device " + secondDeviceIp + " " + e.getCause().getMessage();
    				throwConfigurationException(msg);
    			}
            }
    		Integer deviceId = device.getId();
            Integer secondDeviceId = null;
        	if (secondDeviceIp != null) {
        		secondDeviceId = secondDevice.getId();
        	}
	        // Ports are checked only when two devices are given, before any service, policy or DM
	        // refers to the pair.
	        if (deviceIp != null && secondDeviceIp != null) {
	        	boolean isValidPorts = validateActiveRedundancyPorts(deviceId, secondDeviceId);
	        	if (!isValidPorts) {
	        		String msg = "To enable active-active all ports should be set to network usage besides ports L29 & L30 & L31 & L32 that are used for steering (direct indirect)";
	                throwConfigurationException(msg);
	        	}
	        }
	        TopologyUnitDTO smpGroup = null;
			Collection<TopologyUnitDTO> unitGroups = topHelper.getTopologyUnitsByCollectorUnitType(2);
			if (unitGroups != null && !unitGroups.isEmpty()) {
				for (TopologyUnitDTO topUnit : unitGroups) {
					// The first unit of collector type 2 named "SMP_GROUP" is used. When there is
					// none, the routing-map step is skipped and only logged.
					if (topUnit.getCollectorUnit().getName().equals("SMP_GROUP")) {
						smpGroup = topUnit;
						break;
					}
				}
			}
			if (smpGroup != null) {
				NetworkDomainHelper domainHelper = new NetworkDomainHelper();
				RoutingMapEntity routingMapEntity = domainHelper.getRoutingMapByName("All_ips_domain");
				// Without an "All_ips_domain" map, a new default domain is created for the SMP
				// group. With one, the map is kept but pointed at the SMP group, and its device
				// links are replaced.
				if (routingMapEntity == null) {
					List<Integer> deviceIdList = new ArrayList<Integer>();
					deviceIdList.add(device.getId());
					if (secondDevice != null) {
						deviceIdList.add(secondDevice.getId());
					}
					updateDefaultNetworkDomain(smpGroup.getCollectorUnit().getId(),deviceIdList);
				} else {
					routingMapEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					routingMapEntity.setUnitId(smpGroup.getCollectorUnit().getId());
					if (routingMapEntity.getDeviceList() != null) {
						// mark all existing devices as deleted
						for (RoutingMapToDeviceEntity routingMapToDeviceEntity : routingMapEntity.getDeviceList()) {
							// Old links are marked deleted rather than removed from the set, so
							// that the update below can delete them. The new links for the added
							// devices are then put into the same set.
							routingMapToDeviceEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
						}
					} else {
						// create new device set
						routingMapEntity.setDeviceList(new HashSet<RoutingMapToDeviceEntity>());
					}
					
					RoutingMapToDeviceEntity routingMapToDeviceEntity = new RoutingMapToDeviceEntity();
					routingMapToDeviceEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
					routingMapToDeviceEntity.setDeviceId(device.getId());
					routingMapEntity.getDeviceList().add(routingMapToDeviceEntity);
					if (secondDevice != null) {
						routingMapToDeviceEntity = new RoutingMapToDeviceEntity();
						routingMapToDeviceEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
						routingMapToDeviceEntity.setDeviceId(secondDevice.getId());
						routingMapEntity.getDeviceList().add(routingMapToDeviceEntity);
					}
					// The owning network domain is marked updated and passed as the unit of
					// update, because the routing map and its device links are saved through it.
					routingMapEntity.getNetworkDomainEntity().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					List<NetworkDomainEntity> list = new ArrayList<NetworkDomainEntity>();
					list.add(routingMapEntity.getNetworkDomainEntity());
					domainHelper.updateNetworkDomainEntities(list, false);
				}
			} else {
				LogUtils.debug(getClass(), "createFullSetup3 - SMP group not found");
			}
			Map<String, Integer> hostNamesToId = getWSPHostCatalogs();
			CocCatalogHelper cchp = new CocCatalogHelper();
			Integer vsId = null;
			try {
				// The Steering service is looked up by name and then updated for the devices. If
				// the update fails, the message shows the id found by the lookup.
				vsId = cchp.getVsIdByName("Steering");
				vsId = updateWspVs(deviceId, secondDeviceId, vsId);
			} catch (CatalogException ce) {
				String msg = "Failed to update WSP Integrated service id:[" + vsId + "] for devices " + ce.getCause().getMessage();
				throwConfigurationException(msg);
			}
			PolicyHelper ph = new PolicyHelper();
			try {
				ph.createFullSetupPolicy(deviceId, hostNamesToId, vsId);
			} catch (PolicyException pe) {
				String msg = "Failed to create full setup policy for device id " + deviceId + " " + pe.getCause().getMessage();
				throwConfigurationException(msg);
			}
			if (secondDeviceId != null) {
				try {
					ph.createFullSetupPolicy(secondDeviceId, hostNamesToId, vsId);
				} catch (PolicyException pe) {
					String msg = "Failed to create full setup policy for device id " + secondDeviceId + " " + pe.getCause().getMessage();
					throwConfigurationException(msg);
				}
			}
			CsConfigHelper csh = new CsConfigHelper();
			CsSystemEntity cs = null;
			try {
				cs = csh.getCsSystemByName("CS_SYSTEM");
			} catch (ConfigurationException e) {
				LogUtils.error(getClass(), "ClearSee system not found.");
			}
			Integer dmCollId = null;
			if (cs != null) {
				// Only the first ETL group of the ClearSee system is examined. Within it, the
				// first collector link of type 1 gives the DM collector id.
				CsEtlGroupEntity etl = cs.getEtlGroups().iterator().next();
				if  (etl != null)	 {
					Set<CsEtlGroup2CollectorEntity> etl2gr = etl.getCsCollectorIds();
					for (CsEtlGroup2CollectorEntity collEnt : etl2gr) {
						if (Integer.valueOf(1).equals(collEnt.getType())) {
							dmCollId = collEnt.getCollectorId();
							break;
						}
					}
				}
			}
			CollectorTopologyDTO dm = null;
			if (dmCollId != null) {
				dm = topHelper.getTopologyCollector(dmCollId);
			} else {
				// When no DM is found through ClearSee, the first collector of mdType 8 is taken.
				// This relies on such a collector already existing.
				Collection<CollectorTopologyDTO> colls = topHelper.getTopologyCollectorEntriesByMDType(8);
				dm = colls.iterator().next();
			}
			
			try {
				updateDm(dm, device, secondDevice, wspFilterIp, secondWspFilterIp);
			} catch (Exception e) {
				String msg = "Failed to update DM " + e.getCause().getMessage();
				throwConfigurationException(msg);
			}
			
			// Active-active mode is set only when two devices were added, after the DM and the
			// policies are in place for both devices.
			if (device != null && secondDevice != null) {
		    	// enable active-active
		    	try {
		    		setActiveRedundanceMode(deviceIp, secondDeviceIp);
				} catch (Exception e) {
					// For an NMSServerException, its error description is used as the message
					// text. For other exceptions, getMessage() is used.
					String errMsg = "";
					if (e instanceof NMSServerException) {
						errMsg = ((NMSServerException) e).getErrorDescription();
					} else {
						errMsg = e.getMessage();
					}
					String msg = "Failed to setActiveRedundanceMode for devices " + errMsg;
					throwConfigurationException(msg);
				}
		    	LogUtils.debug(getClass(), "setActiveRedundanceMode proceed for device ids: " + deviceIp + ", " + secondDeviceIp + ".");
	        }
        }   
        catch( Exception e ){
        	// Any failure in the steps above reverts the thread-local cache before the exception
        	// is passed on. Already persisted topology, catalogs and policies are left as they
        	// are, so a partial setup can remain.
        	nmsCache.rollbackCacheFromCurrentThread();
        	throw e;
        }
        finally
        {
        	// This removes the context entries set before each device is created. The second entry
        	// is put only when secondDeviceIp is non-null, so it is removed under that same
        	// condition.
        	NMSUtils.removeFromContext("createFullSetup_insert_deviceIp");
        	if (secondDeviceIp != null) {
        		NMSUtils.removeFromContext("createFullSetup_insert_deviceIp1");
        	}
        	nmsCache.removeThreadLocalCache(callerId);
		}
		LogUtils.debug(getClass(), "createFullSetup3 - NE addition finished");
	}

	private void createFullSSGSetup(String deviceIp, String secondDeviceIp,
			String smpIp, String dmIp, String bidwIp, String wspFilterIp, String secondWspFilterIp) throws Exception {
		String callerId = String.valueOf("ConfigurationControllerBean.createFullSetup_" + System.currentTimeMillis());
        Integer vsId = null;
        CollectorTopologyDTO smp = null;
        CollectorTopologyDTO csSingle = null;
        CollectorTopologyDTO dataMediation = null;
        DeviceTopologyDTO device = null;
        DeviceTopologyDTO secondDevice = null;
        Map<String, Integer> hostNamesToId = null;
        try {
        	// The cache is opened before the license check, so the rollback in the catch block and
        	// the removal in the finally block always have a cache to act on. The callerId carries
        	// the current time so that each call gets its own cache key, and the same id must be
        	// passed to removeThreadLocalCache.
        	nmsCache.startThreadLocalCache(callerId);
        	
			// The license is checked and the SMP capacity read before anything is created, so a
			// license failure leaves no topology behind.
			Map<String, Integer> maxCapacity = validateLicenseForFullSetupAndGetMaxCapacityOnSmp(smpIp);
			
			boolean isSerialSmfprocesses = true;
			TopologyHelper topHelper = new TopologyHelper();
			// The SMP is optional. Without smpIp, no SMP collector, SMP group or default network
			// domain is created, and createDm receives a null smpGroup.
			if (smpIp != null && !smpIp.isEmpty()) {
			smp = createSmp(smpIp);
			
			try {
				smp = topHelper.createTopologyCollector(smp, isSerialSmfprocesses);
			} catch (Exception e) {
				String msg = "Failed to add SMP " + e.getCause().getMessage();
				throwConfigurationException(msg);
			}
			
			}
			
			try {
				hostNamesToId = createHostCatalogs(null);
			} catch (CatalogException ce) {
				String msg = "Failed to create host catalogs " + ce.getCause().getMessage();
				throwConfigurationException(msg);
			}
			
			NMSUtils.putInContext("createFullSetup_insert_deviceIp", deviceIp);
			device = createDeviceTopologyDTO(deviceIp);
			try {
				device = topHelper.createTopologyDevice(device);
			} catch (Exception e) {
				String msg = "Failed to add device " + deviceIp + " " + e.getCause().getMessage();
				throwConfigurationException(msg);
			}
			
			if (secondDeviceIp != null) {
				NMSUtils.putInContext("createFullSetup_insert_deviceIp1", secondDeviceIp);
				secondDevice = createDeviceTopologyDTO(secondDeviceIp);
				try {
					secondDevice = topHelper.createTopologyDevice(secondDevice);
				} catch (Exception e) {
					String msg = "Failed to add device " + secondDeviceIp + " " + e.getCause().getMessage();
					throwConfigurationException(msg);
				}
	        }
			Integer deviceId = device.getId();
	        Integer secondDeviceId = null;
			if (secondDeviceIp != null) {
				secondDeviceId = secondDevice.getId();
			}
	        // This is the same port check as for the NE-only path, done once both devices exist
	        // and before the WSP service is created for them.
	        if (deviceIp != null && secondDeviceIp != null) {
	        	boolean isValidPorts = validateActiveRedundancyPorts(deviceId, secondDeviceId);
	        	if (!isValidPorts) {
	        		String msg = "To enable active-active all ports should be set to network usage besides ports L29 & L30 & L31 & L32 that are used for steering (direct indirect)";
	                throwConfigurationException(msg);
	        	}
	        }
			try {
				vsId = createWspVs(deviceId, secondDeviceId);
			} catch (CatalogException ce) {
				String msg = "Failed to create full WSP Integrated service for devices " + ce.getCause().getMessage();
				throwConfigurationException(msg);
			}

			csSingle = createCsSingle(bidwIp);

			try {
				csSingle = topHelper.createTopologyCollector(csSingle);
			} catch (Exception e) {
				String msg = "Failed to add Clearsee BI " + e.getCause().getMessage();
				throwConfigurationException(msg);
			}
			TopologyUnitDTO smpGroup = null;
			// The SMP group needs the created SMP's device id, so it is built after the SMP. The
			// default domain then needs the new group id, so the group must be created first.
			if (smpIp != null && !smpIp.isEmpty()) {
			smpGroup = createSmpGroup(smp, maxCapacity);
				try {
					smpGroup = topHelper.createTopologyUnit(smpGroup, isSerialSmfprocesses);
				} catch (Exception e) {
					String msg = "Failed to create smp group " + e.getCause().getMessage();
					throwConfigurationException(msg);
				}
				List<Integer> deviceIdList = new ArrayList<Integer>();
				deviceIdList.add(device.getId());
				if (secondDevice != null) {
					deviceIdList.add(secondDevice.getId());
				}
				updateDefaultNetworkDomain(smpGroup.getCollectorUnit().getId(),deviceIdList);
			}
			// The DM is created after the devices and the SMP group because it refers to them.
			dataMediation = createDm(dmIp, device, secondDevice, smpGroup, wspFilterIp, secondWspFilterIp);
			try {
				dataMediation = topHelper.createTopologyCollector(dataMediation);
			} catch (Exception e) {
				String msg = "Failed to add DM " + e.getCause().getMessage();
				throwConfigurationException(msg);
			}
			PolicyHelper ph = new PolicyHelper();
			try {
				// Policies need the device ids, the host catalog ids and the WSP service id, so
				// they come after all three are created.
				ph.createFullSetupPolicy(deviceId, hostNamesToId, vsId);
			} catch (PolicyException pe) {
				String msg = "Failed to create full setup policy for device id " + deviceId + " " + pe.getCause().getMessage();
				throwConfigurationException(msg);
			}
			if (secondDeviceId != null) {
				try {
					ph.createFullSetupPolicy(secondDeviceId, hostNamesToId, vsId);
				} catch (PolicyException pe) {
					String msg = "Failed to create full setup policy for device id " + secondDeviceId + " " + pe.getCause().getMessage();
					throwConfigurationException(msg);
				}
			}

			try {
				// The ClearSee system joins the BI collector and the DM, so it is created only
				// after both exist.
				createCsSystem(csSingle, dataMediation);
			} catch (Exception e) {
				String msg = "Failed to create Clearsee System " + e.getCause().getMessage();
				throwConfigurationException(msg);
			}
			if (device != null && secondDevice != null) {
		    	// enable active-active
		    	try {
		    		setActiveRedundanceMode(deviceIp, secondDeviceIp);
				} catch (Exception e) {
					String errMsg = "";
					if (e instanceof NMSServerException) {
						errMsg = ((NMSServerException) e).getErrorDescription();
					} else {
						errMsg = e.getMessage();
					}
					String msg = "Failed to setActiveRedundanceMode for devices " + errMsg;
					throwConfigurationException(msg);
				}
		    	LogUtils.debug(getClass(), "setActiveRedundanceMode proceed for device ids: " + deviceIp + ", " + secondDeviceIp + ".");
	        }
        }   
        catch( Exception e ){
        	// Any failure reverts the thread-local cache and rethrows. Objects created by earlier
        	// steps, such as the SMP, devices or ClearSee BI, stay as they were created.
        	nmsCache.rollbackCacheFromCurrentThread();
        	throw e;
        }
        finally
        {
        	NMSUtils.removeFromContext("createFullSetup_insert_deviceIp");
        	if (secondDeviceIp != null) {
        		NMSUtils.removeFromContext("createFullSetup_insert_deviceIp1");
        	}
        	nmsCache.removeThreadLocalCache(callerId);
		}
        LogUtils.debug(getClass(), "createFullSetup2 finished");
	}

}
