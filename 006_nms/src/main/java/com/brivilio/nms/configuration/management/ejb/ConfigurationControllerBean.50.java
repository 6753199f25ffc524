package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.communication.XMLMessageBuilder;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.enterprise.util.XmlToDeviceUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.RtFiltersEntity;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.OID;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {


	@EJB
	private DeviceControllerInternal deviceController;
	@EJB
	private CsConfigurationControllerInternal csController;
	@EJB
	private CollectorManagerControllerInternal collectorController;

	private OID[] getHRStorageTableColumnsOIDs() {
		OID  columnOIDs[] = new OID[6];
		columnOIDs[0] = new OID(new String("1.3.6.1.2.1.25.2.3.1.1"));
		columnOIDs[1] = new OID(new String("1.3.6.1.2.1.25.2.3.1.2"));
		columnOIDs[2] = new OID(new String("1.3.6.1.2.1.25.2.3.1.3"));
		columnOIDs[3] = new OID(new String("1.3.6.1.2.1.25.2.3.1.4"));
		columnOIDs[4] = new OID(new String("1.3.6.1.2.1.25.2.3.1.5"));
		columnOIDs[5] = new OID(new String("1.3.6.1.2.1.25.2.3.1.6"));
		return columnOIDs;
	}
	
	private OID[] getHRDeviceTableColumnsOIDs() {
        OID columnOIDs[] = new OID[4];
        columnOIDs[0] = new OID(new String("1.3.6.1.2.1.25.3.2.1.1"));  //hrDeviceIndex
        columnOIDs[1] = new OID(new String("1.3.6.1.2.1.25.3.2.1.2")); // hrDeviceType
        columnOIDs[2] = new OID(new String("1.3.6.1.2.1.25.3.2.1.3")); // hrDeviceDescr
        // The fourth column is 1.3.6.1.2.1.25.3.2.1.5; column 4 is skipped.
        columnOIDs[3] = new OID(new String("1.3.6.1.2.1.25.3.2.1.5"));
        return columnOIDs;
	}
	
	public String getStatusStr(Integer status) {
		// A null status throws a NullPointerException when the switch unboxes it; values outside 1
		// to 5 return "n/a".
		switch (status) {
		case 1: 
			return "unknown";
		case 2:
			return "running";
		case 3:
			return "warning";
		case 4:
			return "testing";
		case 5:
			return "down";
		}
		return "n/a";
	}
	
	/*
	 * hrStorageOther OBJECT-IDENTITY (1),
     hrStorageRam OBJECT-IDENTITY (2),
     hrStorageVirtualMemory OBJECT-IDENTITY (3),
     hrStorageFixedDisk OBJECT-IDENTITY (4),
     hrStorageRemovableDisk OBJECT-IDENTITY (5),
     hrStorageFloppyDisk OBJECT-IDENTITY (6),
     hrStorageCompactDisc OBJECT-IDENTITY (7),
     hrStorageRamDisk OBJECT-IDENTITY (8),
     hrStorageFlashMemory OBJECT-IDENTITY (9),
     hrStorageNetworkDisk OBJECT-IDENTITY (10)
	*/
	
	private String getStorageType(Integer tp) {
		// Codes 1 to 10 follow the list above; anything else gives "Unknown", and null throws on
		// unboxing.
		String type = "Unknown";
		switch (tp) {
			case 1:	
				type = "hrStorageOther";
				break;
			case 2:	
				type = "hrStorageRam";
				break;
			case 3:	
				type = "hrStorageVirtualMemory";
				break;
			case 4:	
				type = "hrStorageFixedDisk";
				break;
			case 5:	
				type = "hrStorageRemovableDisk";
				break;
			case 6:	
				type = "hrStorageFloppyDisk"; 
				break;
			case 7:	
				type = "hrStorageCompactDisc";
				break;
			case 8:	
				type = "hrStorageRamDisk";
				break;
			case 9:	
				type = "hrStorageFlashMemory";
				break;
			case 10:	
				type = "hrStorageNetworkDisk";
				break;
			default:
		}
		return type;
	}

	
	/*
	 * hrDeviceOther OBJECT-IDENTITY (1),
     hrDeviceUnknown OBJECT-IDENTITY (2),
     hrDeviceProcessor OBJECT-IDENTITY (3),
     hrDeviceNetwork OBJECT-IDENTITY (4),
     hrDevicePrinter OBJECT-IDENTITY (5),
     hrDeviceDiskStorage OBJECT-IDENTITY (6),
     hrDeviceVideo OBJECT-IDENTITY (10),
     hrDeviceAudio OBJECT-IDENTITY (11),
     hrDeviceCoprocessor OBJECT-IDENTITY(12),
     hrDeviceKeyboard OBJECT-IDENTITY (13),
     hrDeviceModem OBJECT-IDENTITY (14),
     hrDeviceParallelPort OBJECT-IDENTITY (15),
     hrDevicePointing OBJECT-IDENTITY (16)
	*/
	
	private String getHostResourcesDeviceType(Integer tp) {
		// Only types 3, 4, 5, 6 and 12 are named; all others, including 1, 2 and 10, fall back to
		// "Unknown". Code 12 is returned as "hrCoProcessor", not the MIB name listed above.
		String result = "Unknown";
			switch (tp) {
			case 3:	
				result = "hrDeviceProcessor";
				break;
			case 4:	
				result = "hrDeviceNetwork";
				break;
			case 5:	
				result = "hrDevicePrinter";
				break;
			case 6:	
				result = "hrDeviceDiskStorage";
				break;
			case 12:	
				result  = "hrCoProcessor";
				break;
			default:
		}
		return result;
	}

	
	/*==========================================================================*/
    /**
     * CS rule related methods
     * 
     */
	public void addRtFilters(String csName, Collection<CsRtFilterEntity> rtFilters) throws ConfigurationException {
		LogUtils.debug(this.getClass(), "addRtFilters, received csName=[" + csName + "] filters=[" + rtFilters.toString() + "]");
        DevicePropertyHelper dph = new DevicePropertyHelper();
        Integer sysId = null;
        try {
        	sysId = csController.getCsSystemIdByName(csName);
        } catch (Exception ex) {
        	String msg = "Not found CS system by name:["+csName+"], cannot proceed.\n Error: " + ex.getMessage();
        	LogUtils.error(this.getClass(),msg);
        	throw ex;
        }
        // Subscriber-type filters carry a subscriber name in instance key 1 on input; it is
        // replaced in place with the numeric subscriber id before storing, and one unknown name
        // aborts the whole call before anything is stored.
        for (CsRtFilterEntity rtFilter : rtFilters) {
        	if (CsRtFilterEntity.CsRtFilterSubType.Subscriber.equals(rtFilter.getRuleSubType())) {
        		SubscriberEntity sub = new SubscriberHelper().getSubscriberByName(rtFilter.getInstanceKey1());
        		if (sub != null) {
        			rtFilter.setInstanceKey1(Long.toString(sub.getSubscriberId()));
        		} else {
        			String msg = "Subscriber with name: "+rtFilter.getInstanceKey1()+" was not found in smp's";
        			LogUtils.error(this.getClass(), msg);
        			throw new ConfigurationException(msg);
        		}
        	}
        }
        // Filters are stored first, then pushed to every NE under the CS system that reports the
        // real-time reporting capability; NEs without it are skipped.
        csController.addRtFilters(csName, rtFilters);
        List<Integer> neIds = getNeIdsForFilter(csName);
		for (Integer neId : neIds) {
			ProductCapabilityDTO pcDto = dph.getProperty(neId, Property.realTimeReportingSupport);
			if (pcDto != null) {
				updateRtFilters(neId, rtFilters, DTOConstants.CHANGE_STATUS_NEW);
			} else {
				LogUtils.debug(this.getClass(), "addRtFilters, for NE id:["+neId+"] realTimeReporting capability not supported");
			}
		}
        LogUtils.debug(this.getClass(), "addRtFilters, proceed csName=[" + csName + "] filters=[" + rtFilters.toString() + "]");
	}
	
	
	public void removeRtFilters(String csName, Collection<Integer> ruleIds) throws ConfigurationException {
		LogUtils.debug(this.getClass(), "removeRTFilter, received csName=[" + csName + "] ruleIds=[" + ruleIds.toString() + "]");
        DevicePropertyHelper dph = new DevicePropertyHelper();
        Integer sysId = null;
        try {
        	sysId = csController.getCsSystemIdByName(csName);
        } catch (Exception ex) {
        	String msg = "Not found CS system by name:["+csName+"], cannot proceed.\n Error: " + ex.getMessage();
        	LogUtils.error(this.getClass(),msg);
        	throw ex;
        }
		Collection<CsRtFilterEntity> rtFilters = csController.getRtFiltersByCsNameAndRuleIds(csName, sysId, ruleIds);
		// When fewer filters were found than ids requested, the found ids are removed from the
		// caller's ruleIds collection, leaving only the missing ones; this mutates the argument
		// and needs a modifiable collection.
		if (rtFilters.size() != ruleIds.size()) {
			for (CsRtFilterEntity csRtFilterEntity : rtFilters) {
				Integer ruleId = csRtFilterEntity.getRuleId();
				if (ruleIds.contains(ruleId)) {
					ruleIds.remove(ruleId);
				}
			 }
			 if (!ruleIds.isEmpty() ) {
			 String errMsg = "Filters with rule ids:"+ruleIds.toString() + " not existed at NX.";
			 LogUtils.debug(this.getClass(),errMsg);
			 }
		 }
		 // The removal proceeds when at least one requested filter exists; it fails only when none
		 // were found.
		 if (rtFilters.isEmpty() ) {
			 String msg = "Not found all RT filters for delete, CS:["+csName+"] rule ids:["+
			 ruleIds.toString()+"] not existed at NX.";
			 ConfigurationException ce = new ConfigurationException(msg);
			 ce.setErrorDescription(msg);
			 LogUtils.debug(this.getClass(),msg);
			 throw ce;
		 }
		// Device distribution runs before the filters are removed from the CS store, and a send
		// failure does not stop the store removal because updateRtFilters catches it.
		List<Integer> neIds = getNeIdsForFilter(csName);
		for (Integer neId : neIds) {
			ProductCapabilityDTO pcDto = dph.getProperty(neId, Property.realTimeReportingSupport);
			if (pcDto != null) {
				updateRtFilters(neId, rtFilters, DTOConstants.CHANGE_STATUS_DELETED);
			} else {
				LogUtils.debug(this.getClass(), "removeRtFilters, for NE id:["+neId+"] realTimeReporting capability not supported");
			}
		}
		csController.removeRtFilters(rtFilters);
		StringBuilder sb = new StringBuilder();
		for(CsRtFilterEntity ff:rtFilters) {
			sb.append(ff.getRuleId()).append(",");
		}
		LogUtils.debug(this.getClass(), "removeRTFilter, proceed csName=[" + csName + "] ruleIds=[" + sb.toString() + "]");
	}
	
	
	public void updateRtFilters(Integer neId, Collection<CsRtFilterEntity> rtFilters, Integer status)
	throws ConfigurationException {
		// Every filter is validated and stamped with the status before any distribution, so one
		// invalid filter throws and nothing is sent to this NE, though earlier filters keep their
		// new status.
		for (CsRtFilterEntity csRtFilterEntity : rtFilters) {
			validateRTFilters(csRtFilterEntity);
			csRtFilterEntity.setChangeStatus(status);
		}
		try {
			distributeCsRulesToDevice(neId, rtFilters, status);
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "Could not distribute rt filters to device "+neId+e.getMessage());
		}
	}
	
	private void validateRTFilters(CsRtFilterEntity csRtFilterEntity) throws ConfigurationException {
		String clientIP = csRtFilterEntity.getClientIpAddress();
		// A null client IP is allowed and skips the address check.
		if (clientIP != null) {
			IPAddress test = new IPAddress(clientIP);
			if (IPAddress.IPAddressType.UNKNOWN.equals(test.getIPAddressType())) {
				String msg = "Validation Exception, RT Filter rule ID:["+csRtFilterEntity.getRuleId()+"] "+
				"Wrong IP address, type UNKNOWN, original string:["+clientIP+"]";
				LogUtils.error(this.getClass(), msg);
				ConfigurationException ce = new ConfigurationException(msg);
				ce.setErrorDescription(msg);
				throw ce;
			}
		}
		Integer instType = csRtFilterEntity.getInstanceType();
		// Instance type must fit in one unsigned byte, 0 to 255; 256 or -1 is rejected. A null
		// instance type throws a NullPointerException on unboxing.
		if (instType >= 0 && instType <= 0xFF) {
			return;
		} else {
			String msg = "Validation Exception, RT Filter rule ID:["+csRtFilterEntity.getRuleId()+"] "+
				"Wrong instance type:["+instType+"]";
				LogUtils.error(this.getClass(), msg);
				ConfigurationException ce = new ConfigurationException(msg);
				ce.setErrorDescription(msg);
				throw ce;
		}
	}
	
	public List<Integer> getNeIdsForFilter(String csName) {
		// The CS system is assumed to exist for this name; a null result would fail on
		// getEtlGroups.
		CsSystemEntity csSys = csController.getCsSystemByName(csName);
		List<Integer> neIds = new ArrayList<Integer>();
		Set<CsEtlGroupEntity> etlGroups = csSys.getEtlGroups();
		if (etlGroups != null && !etlGroups.isEmpty()) {
			for (CsEtlGroupEntity csEtlGr : etlGroups) {
				Set<CsEtlGroup2CollectorEntity> colls = csEtlGr.getCsCollectorIds();
				if (colls != null && !colls.isEmpty()) {
					for (CsEtlGroup2CollectorEntity csCollEnt : colls) {
						// Only collector links of type 1 contribute NEs. Each such collector is
						// assumed to map to at least one device; the first device id returned is
						// taken as the DM, and an empty result throws NoSuchElementException.
						if (csCollEnt.getType().equals(1)) {
							Integer dmCollId = csCollEnt.getCollectorId();
							Set<Integer> set = new HashSet<Integer>();
							set.add(dmCollId);
							Collection<Integer> deviceIdList = collectorController.findDeviceIdsByCollectorIds(set);
							Integer dmId = deviceIdList.iterator().next();
							Collection<Integer> devs = new DmConfigHelper()
								.getDeviceIdsByDm(dmId, Integer.valueOf(0));
							if (devs != null && !devs.isEmpty()) {
								neIds.addAll(devs);
							}
						}
					}
				}
			}
		}
		return neIds;
	}

	public Collection<CsRtFilterEntity> getRtFiltersByNeId(Integer deviceId) throws ConfigurationException {
		Collection<CsRtFilterEntity> filters = new ArrayList<CsRtFilterEntity>();
		// The returned DTO is discarded; the call runs only for its side effects, such as failing
		// for an unknown device id.
		deviceController.getDeviceDTO(deviceId);
		List<Integer> dmIds = deviceController.getDmIdsByDevice(deviceId);
		Collection<CollectorDTO> collectors = new LinkedList<CollectorDTO>();
		for (Integer dmId : dmIds) {
			collectors.addAll(collectorController.findCollectorsByDeviceId(dmId, false));
		}
		Integer dmCollId = null;
		// An NE may be served by at most one collector across all its DMs; two or more is an
		// error, while none yields an empty result with only a debug log.
		if (collectors != null && collectors.size() > 1) {
			String errMsg = "More than one collector found by deviceId:["+deviceId+"], cannot proceed.";
			LogUtils.error(this.getClass(), errMsg);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
		}
		if (!collectors.isEmpty()) {
			dmCollId = collectors.iterator().next().getId();
			Collection<Integer> csSysIds = csController.getCsSystemIdsByDmCollId(dmCollId);
			if (csSysIds!= null && !csSysIds.isEmpty()) {
				for(Integer id : csSysIds) {
					filters.addAll(csController.getRtFiltersByCsId(id));
				}
			} else {
				LogUtils.debug(this.getClass(), "Clear See System not found by NE id:[" + deviceId+"] " +
						"and by DM collector id:["+dmCollId+"]");
			}
		} else {
			String msg = "Collector id not found by deviceId:["+deviceId+"], cannot proceed.";
			LogUtils.debug(this.getClass(), msg);
		}
		return filters;
	}
	
	public Collection<CsRtFilterEntity> getRtFiltersByDmId(Integer dmDevId) throws ConfigurationException {
		Collection<CsRtFilterEntity> filters = new ArrayList<CsRtFilterEntity>();
		Collection<Integer> neIds = new ArrayList<Integer>();
		Collection<Integer> devs = new DmConfigHelper().getDeviceIdsByDm(dmDevId, Integer.valueOf(0));
		if (devs != null && !devs.isEmpty()) {
			neIds.addAll(devs);
		}
		
		// A DM must front at most one NE; more than one is rejected rather than merging their
		// filters.
		if (neIds != null && neIds.size() > 1) {
			String errMsg = "Found more than one NE by DM device Id:["+dmDevId+"], cannot proceed.";
			LogUtils.error(this.getClass(), errMsg);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
		}
		if (!neIds.isEmpty()) {
			Integer neId = neIds.iterator().next();
			filters = getRtFiltersByNeId(neId);
		}
		return filters;
	}
	
	
	public boolean isNeInCsSystem (Integer devId) throws ConfigurationException {
		List<Integer>  list = deviceController.getDmIdsByDevice(devId);
		if (list != null && list.size() != 0) {
			// Returns true as soon as any DM of the device has a collector linked to a CS system;
			// DMs without a collector are logged and skipped.
			for (Integer dmDevId : list) { 
				Integer dmCollId = collectorController.findCollectorIdByDeviceId(dmDevId);
				if (dmCollId == null) {
					String msg = "isDmInCsSystem - Collector id not found by DM device Id:["+dmDevId+"].";
					LogUtils.debug(this.getClass(), msg);
				} else {
					Collection<Integer> csSysIds = csController.getCsSystemIdsByDmCollId(dmCollId);
					if (csSysIds!= null && !csSysIds.isEmpty()) {
						LogUtils.debug(this.getClass(), "Clear See System found by DM device id:[" + dmDevId+"], CS system ids:[" + csSysIds.toString() + "]" );
						return true;
					} else {
						
						LogUtils.debug(this.getClass(), "Clear See System not found by DM device id:["+dmDevId+"].");
					}
				}
			}
			return false;
		} else {
			LogUtils.debug(this.getClass(), "isNeInCsSystem NE, device id:["+devId+"], not related to Clear See system.");
			return false;
		}
	}
	
	public Collection<Integer> getNeIdsByDmCollId(Integer collId) throws ConfigurationException {
		Collection<Integer> neIds = new ArrayList<Integer>();
		CollectorManagerHelper cmh = new CollectorManagerHelper();
		Set<Integer> set = new HashSet<Integer>();
		set.add(collId);
		Collection<Integer> list = cmh.findDeviceIdsByCollectorIds(set);
		// The collector must resolve to at least one device; the first is used as the DM, and an
		// empty list throws NoSuchElementException.
		Integer dmDevId = list.iterator().next();
		Collection<Integer> devs = new DmConfigHelper().getDeviceIdsByDm(dmDevId, Integer.valueOf(0));
		if (devs != null && !devs.isEmpty()) {
			neIds.addAll(devs);
		}
		
		// At most one NE is allowed behind the DM; the result is an empty or single-element
		// collection.
		if ( neIds != null && neIds.size() > 1) {
			String errMsg = "Found more than one NE by DM device Id:["+dmDevId+"], cannot proceed.";
			LogUtils.error(this.getClass(), errMsg);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
		}
		return neIds;
	}

	 public void distributeCsRulesToDevice(Integer deviceId, Collection col, Integer changeStatus)
		throws CommunicationException {
		 Collection colToDistribute;
		 // Only CHANGE_STATUS_UPDATED wraps the whole collection in a single RtFiltersEntity
		 // before building XML; new and deleted statuses send the filters as individual elements.
		 if (changeStatus.equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
			 RtFiltersEntity rtFiltersEntity = new RtFiltersEntity(col);
			 colToDistribute = new ArrayList<RtFiltersEntity>();
			 colToDistribute.add(rtFiltersEntity);
		 } else{
			 colToDistribute = col;
		 }
	        DeviceHelper dh = new DeviceHelper();
	        String password = dh.getDevicePassword(deviceId);
	        String fullUrlStr = XmlToDeviceUtils.getInstance().getFullUrlStr(dh.getDeviceNetAddrById(deviceId));
	        XMLMessageBuilder xmlBuilder = new XMLMessageBuilder();
			DeviceMessage deviceMessage = xmlBuilder.buildXML(colToDistribute, null);
			String xmlStr = XMLMappingManager.getInstance().toXML(deviceMessage);
			// Downgrade the password to the old encryption format
			String pass = OldEncryptionUtils.downgrade(password);
			if(pass != null) {
				// The built XML is expected to hold exactly one "<check/>" placeholder; with none,
				// splitMsg has length 1 and indexing [1] throws ArrayIndexOutOfBoundsException,
				// and with more than one, everything after the second placeholder is dropped.
				String[] splitMsg = xmlStr.split("<check/>");
				xmlStr = splitMsg[0] + "<check>" + pass + "</check>" + splitMsg[1];
			} else {
				LogUtils.debug(this.getClass(), "no password has been assigned to device id=" + deviceId);
			}
			DeviceMessage message;
			// A CommunicationException from the send is logged and swallowed here, so callers
			// never see a delivery failure through this method, and the response message is not
			// inspected.
			try {
				message = (DeviceMessage) DeviceAwareHTTPSender.getInstance().sendPost(xmlStr, fullUrlStr, deviceId);
			} catch (CommunicationException e) {
				LogUtils.error(this.getClass(), "Could not distribute rt filters to device "+deviceId);
			}
		}




	/**
	 * Communication errors are logged and swallowed, so callers always return normally.
	 */
	public void sendToDevice(int id, Collection col, Integer changeStatus) {
		try {
			distributeCsRulesToDevice(id, col, changeStatus);
		} catch (CommunicationException e) {
			LogUtils.error(this.getClass(), "ERROR");
		}
	}

	public void removeAndSetDeviceConfigurationViaCli(String deviceName) {
		Integer deviceId = getDeviceIdByName(deviceName);
		// The fixed second argument 2 is passed as given.
		removeAndSetConfigurationFromDeviceToDB(deviceId,2);

	}
	
    private Integer getDeviceIdByName(String deviceName) {
        Integer id = deviceController.findDeviceIdByUiName(deviceName);
        return id;
    }


}
