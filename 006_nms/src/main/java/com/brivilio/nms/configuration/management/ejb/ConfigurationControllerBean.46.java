package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {
	@EJB
	private DeviceControllerInternal deviceController;

	/**
	 * Checks every changed LAG against the port collection: member count, single assignment,
	 * usage, equal speed, the mode/speed pairing, and board placement. It throws
	 * ConfigurationException on the first violation found.
	 */
	private void validateLagChangePossibility(Integer pk, Collection<LagTopicDTO> lags, Collection<NicTopicDTO> nics)
			throws ConfigurationException {
		boolean isSigmaE = false;
		boolean isSigmaE14 = false;
		String model = deviceController.getDeviceRegistrationDTO(pk).getModel();

		if (model.contains("SGSigmaE")) {
			isSigmaE = true;
		}

		// Any model containing "SGSigmaE14" also contains "SGSigmaE", so both flags are set for
		// it.
		if (model.contains("SGSigmaE14")) {
			isSigmaE14 = true;
		}

		// This set is shared by all LAGs. An ifcId that appears twice in one LAG, or in two
		// different LAGs, is rejected on its second appearance.
		HashSet<Integer> hs = new HashSet<Integer>();

		Iterator iLag = lags.iterator();
		while (iLag.hasNext()) {
			LagTopicDTO lagTopicDTO = (LagTopicDTO) iLag.next();
			Integer tmpSpeed = null;
			Integer speedOption = null;
			
			List<Integer> memberIds = lagTopicDTO.getMemberIds();
			// Only LAGs whose member list changed are validated. A LAG with a null or empty member
			// list is skipped. Members of skipped LAGs are not added to the duplicate set.
			if (lagTopicDTO.isMemberIdsChanged()) {
				if (memberIds != null && memberIds.size() > 0) {
					// getProp() must not be null here.
					if (memberIds.size() > lagTopicDTO.getProp().getMaxMembers()) {
						String errMgs = "Number of members more than maximum in LAG ifcId:["
								+ lagTopicDTO.getLabel() + "], should be not more than:["
								+ lagTopicDTO.getProp().getMaxMembers() + "]";
						LogUtils.error(this.getClass(), errMgs);
						ConfigurationException ce = new ConfigurationException(errMgs);
						ce.setErrorDescription(errMgs);
						throw ce;
					}

					Iterator im = memberIds.iterator();
					while (im.hasNext()) {
						Integer ifcId = (Integer) im.next();

						if (hs.contains(ifcId)) {
							String errMgs = "LAG member ifcId:[" + ifcId + "] in LAG ifcId:["
									+ lagTopicDTO.getLabel() + "] always assigned, should be assigned only once";
							LogUtils.error(this.getClass(), errMgs);
							ConfigurationException ce = new ConfigurationException(errMgs);
							ce.setErrorDescription(errMgs);
							throw ce;
						}
						hs.add(ifcId);

						NicTopicDTO nic = getNicTopicDTOFromCollectionByIfcId(ifcId, nics);
						if (nic == null) {
							String errMgs = "Defined LAG member ifcId:[" + ifcId + "] in "
									+ lagTopicDTO.getLabel() + ", not found in port collection";
							LogUtils.error(this.getClass(), errMgs);
							ConfigurationException ce = new ConfigurationException(errMgs);
							ce.setErrorDescription(errMgs);
							throw ce;
						}

						// The error message names usage 16 as usage_lag_member. Any other usage on
						// a member port is rejected.
						if (!nic.getUsage().equals(16)) {
							String errMgs = "Wrong usage of LAG member ifcId:[" + ifcId + "] in "
									+ lagTopicDTO.getLabel() + ", should be usage_lag_member";
							LogUtils.error(this.getClass(), errMgs);
							ConfigurationException ce = new ConfigurationException(errMgs);
							ce.setErrorDescription(errMgs);
							throw ce;
						}


						// On SigmaE models the first member's speed option becomes the reference
						// speed for the LAG. Every later member is then checked against it with
						// lagSpeedEquals.
						if (isSigmaE) {
							if (speedOption == null) {
								speedOption = nic.getSpeedOption();
							}
							if (tmpSpeed == null) {
								if (speedOption == 1) {
									tmpSpeed = 1;
								} else {
									tmpSpeed = nic.getSpeedOption();
								}
							}
						} else {
							if (tmpSpeed == null) {
								tmpSpeed = nic.getSpeedOption();
							}
						}

						// tmpSpeed is set from the first member of this LAG, so the first member
						// always passes. Later members are compared against that first value.
						if (!lagSpeedEquals(tmpSpeed, nic.getSpeedOption())) {
							String errMgs = "Speed of LAG member ifcId:["
									+ ifcId
									+ "] different from speed of other members in "
									+ lagTopicDTO.getLabel()
									+ ", should be the same speed";
							LogUtils.error(this.getClass(), errMgs);
							ConfigurationException ce = new ConfigurationException(errMgs);
							ce.setErrorDescription(errMgs);
							throw ce;
						}

						// A member with speed option 1 must also have mode option 1, and any other
						// speed must have mode option 2. The error message reads these as
						// auto:auto and speed:full duplex. The && pairs bind tighter than ||, so
						// the two cases are evaluated separately.
						if ((nic.getSpeedOption() == 1) && (!nic.getModeOption().equals(1)) || (nic.getSpeedOption() != 1) && (!nic.getModeOption().equals(2))) {
							String errMgs = "Non valid mode of LAG member ifcId:[" + ifcId + "] in "
									+ lagTopicDTO.getLabel()
									+ ", should be speed:mode [auto:auto] or [speed:full duplex]";
							LogUtils.error(this.getClass(), errMgs);
							ConfigurationException ce = new ConfigurationException(errMgs);
							ce.setErrorDescription(errMgs);
							throw ce;
						}

						// The board check runs only when the model is SigmaE14 and the LAG usage
						// is 15. A null boardId passes.
						if (isSigmaE14 && lagTopicDTO.getUsage().equals(15)) {
							Integer boardId = nic.getBoardId();
							if (boardId != null && (boardId == 6 || boardId == 9)) {
								String errMgs = "VDC expansion LAG member ports are not allowed in SFB 6 or 9 in "
										+ lagTopicDTO.getLabel();
								LogUtils.error(this.getClass(), errMgs);
								ConfigurationException ce = new ConfigurationException(errMgs);
								ce.setErrorDescription(errMgs);
								throw ce;
							}
						}
					}

				}

			}


		}

	}

	/**
	 * Speeds 4 and 1 count as equal in either order, so a LAG may mix them. All other values must
	 * match exactly. speed1 must not be null, because equals is called on it.
	 */
	private boolean lagSpeedEquals(Integer speed1, Integer speed2) {

		// the speeds are really equals
		if (speed1.equals(speed2))
			return true;

		// the speeds are equals from the point of view of the NPU
		if ((speed1.equals(4) && speed2.equals(1)) || (speed1.equals(1) && speed2.equals(4)))
			return true;

		return false;
	}

	/**
	 * Validates only ports whose status is STATUS_UPDATED, and only when the device defines the
	 * portUsage property. Each changed usage, action, mode and speed value is checked against the
	 * port's capability masks. A usage change is then rejected while the port is used by a local
	 * service server, an interface in a policy rule or group, or a local service server port.
	 */
	private void validateNicChangePossibility(Integer pk, Collection nicTopicCollection)
			throws ConfigurationException {

		// These ports are fetched once per call and reused for every NIC.
		Collection<String> portsInfo = new CocCatalogHelper().getCocServerUsedPortIdsPerDevice(pk);

		DevicePropertyHelper dph = new DevicePropertyHelper();
		ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.portUsage);

		DeviceHelper dh = new DeviceHelper();

		Iterator iterator = nicTopicCollection.iterator();

		
		while ( iterator.hasNext() ) {
			
			NicTopicDTO nicTopicDTO = (NicTopicDTO)iterator.next();

			// The validation must be performed only for updated interfaces

			if (nicTopicDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN))
				continue;


			// Statuses other than updated, such as new or deleted, are not validated here.
			if (!nicTopicDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED))
				continue;

			// The validation must be performed only if the port usage
			// property is defined for the product.
			
			if (pcDto == null)
				continue;

			// Validate usage mask
			Integer newUsage = nicTopicDTO.getUsage();
			if ((newUsage != null) &&
			    (nicTopicDTO.isUsageChanged()) &&
		            (!validateNicUsage(nicTopicDTO.getUsageCapability(), newUsage)))
			{
				throw new ConfigurationException("This value for usage : ["+
				    newUsage + "] disabled for port : [" +
				    nicTopicDTO.getLabel() + "]. Cannot proceed.");
			}

			// Validate action mask
			if ((nicTopicDTO.isActionChanged()) &&
		            (!validateNicAction(nicTopicDTO.getSupportedActions(), nicTopicDTO.getAction())))
			{
				throw new ConfigurationException("This value for action : ["+
				    nicTopicDTO.getAction() + "] disabled for port : [" +
				    nicTopicDTO.getLabel() + "]. Cannot proceed.");
			}

			// Validate mode mask
			if ((nicTopicDTO.getModeOption() != null) &&
			    (nicTopicDTO.isModeOptionChanged()) &&
		            (!validateNicMode(nicTopicDTO.getSupport(), nicTopicDTO.getModeOption())))
			{
				throw new ConfigurationException("This value for mode : ["+
				     nicTopicDTO.getModeOption() + "] disabled"+
				     "for port : [" + nicTopicDTO.getLabel() + "] Cannot proceed.");
			}

			// Validate speed mask
			if ((nicTopicDTO.getSpeedOption() != null) &&
			    (nicTopicDTO.isSpeedOptionChanged()) &&
		            (!validateNicSpeed(nicTopicDTO.getSupport(), nicTopicDTO.getSpeedOption())))
			{
				throw new ConfigurationException("This value for speed : ["+
				    nicTopicDTO.getSpeedOption() + "] disabled for port : [" +
				    nicTopicDTO.getLabel() + "] Cannot proceed.");
			}

			// Validate against each other mode and speed options
			// If one of the them was changed. Some combinations of
			// modes/speeds are valid, others are invalid.
			if (nicTopicDTO.isModeOptionChanged() ||
			    nicTopicDTO.isSpeedOptionChanged())
			{
	           		validateNicModeAndSpeed(nicTopicDTO.getLabel(), nicTopicDTO.getModeOption(), nicTopicDTO.getSpeedOption());
			}

			// Previous value for usage
			Integer oldUsage = nicTopicDTO.getUsagePreviousValue();

			// Get interface related to port
			InterfaceDTO intDTO = null;
			if (newUsage != oldUsage) 
			{
				// A failed lookup is only logged. intDTO stays null, and the local-service and
				// interface checks below are then skipped for this port.
				try {
					intDTO = dh.findInterfaceByIdAndDeviceId(nicTopicDTO.getId(), pk);
				} catch (Exception e) {
					String debugMgs = "Cannot find interface by id:[" +
						nicTopicDTO.getId() + "]";
					LogUtils.debug(this.getClass(), debugMgs);
				}
			}

			// Check if port was detected in local service server ports
			for (String portInfoStr : portsInfo) {
				// Each entry is expected to be "portId,lineId", for example "3,1" gives port 3 on
				// line 1. The line id is compared with the interface's switch id.
				String[] portInfo = portInfoStr.split(",");
				Integer portId  = Integer.valueOf(portInfo[0]);
				Integer lineId  = Integer.valueOf(portInfo[1]);
				if (intDTO != null &&
				    portId.intValue() == intDTO.getIfId().intValue() &&
				    lineId.intValue() == intDTO.getSwitchId().intValue())
				{
					String msg = "Cannot be changed usage of port " + "ifId=[" + intDTO.getIfId() +
						"] engaged in local service. Need to reload configuration to get values before change.";
					ConfigurationException ce = new ConfigurationException();
					ce.setErrorDescription(msg);
					throw ce;
				}
			}

			// This branch covers usage leaving 2. The next branch covers usage becoming 2. A null
			// oldUsage skips both.
			if (oldUsage != null && oldUsage.equals(2)
			    && !newUsage.equals(2)) 
			{
				Integer intId = nicTopicDTO.getId();
				boolean ret = true;
				
				if (intDTO != null) 
				{
					// Check that interface related to the port can be deleted
					IfcCatalogHelper ifcHelper = new IfcCatalogHelper();	
					ret = ifcHelper.isPossibleToUpdateInterface(pk, intDTO.getPortId(), intDTO.getSwitchId());
					if (!ret)
					{
						String errMgs = "Change of port was rejected. "
						    + "Port is assigned as an interface in the device policy rule or active interface group. "
						    + "Please, delete it from the policy or group and try again.";
						LogUtils.debug(this.getClass(),
							errMgs + "Interface id:["
								+ intId
								+ "] NIC label:[" + nicTopicDTO.getLabel() + "]");
						ConfigurationException ce = new ConfigurationException(errMgs);
						ce.setErrorDescription(errMgs);
						// return old value of usage
						nicTopicDTO.setUsage(oldUsage);
						throw ce;
					}
				}

			} 
			else if (oldUsage != null && newUsage.equals(2)
			    && !oldUsage.equals(2)) 
			{
				Integer intId = nicTopicDTO.getId();
				boolean ret = true;
				CocCatalogHelper cocHelper = new CocCatalogHelper();
				
				// When the device has the integratedServiceRealInterfaces property, the real port
				// and switch ids are checked directly. Otherwise they are first mapped through
				// SfcPorts for the model type.
				if (intDTO != null && isSupportProperty(pk, Property.integratedServiceRealInterfaces)) 
				{
					// Check that interface related to the port is not  
					// presented in local service servers
					ret = cocHelper.isPossibleToUpdateInterface(pk, intDTO.getPortId(), intDTO.getSwitchId());
				} else {

					// Get port information for the specific device
					// model.
				
					SfcPorts sfc = null;
					DeviceDTO  devDTO = new DeviceHelper().getDevice(pk, true);
					Integer mType = devDTO.getModelType();

					// For model types not listed here, sfc stays null and ret stays true, so the
					// change is allowed.
					if  (intDTO != null &&
					     ((mType.equals(DeviceModelType.SIGMA.getModelTypeId())) ||
					     (mType.equals(DeviceModelType.SIGMA_E14.getModelTypeId())) || 
					     (mType.equals(DeviceModelType.SIGMA_E6.getModelTypeId())))) 
					{
						sfc = SfcPorts.getByIndexSigma(intDTO.getIfId());
					} else if (intDTO != null &&
						   ((mType.equals(DeviceModelType.AC1K.getModelTypeId())) || 
						   (mType.equals(DeviceModelType.AC3000.getModelTypeId())) ||
					    	   (mType.equals(DeviceModelType.AC6000.getModelTypeId()))))
					{
						sfc = SfcPorts.getByIndex3k1400(intDTO.getIfId());
					}

					// Check is it possible to update port for 
					// local service. Do not allow update while 
					// the port is in local service servers.
					if (sfc != null)
					{
						ret = cocHelper.isPossibleToUpdateInterface(pk, sfc.getSfcPort(), sfc.getSfcId());
					}
				}

				if (!ret)
				{
					String errMgs = "Change of port was rejected. "
					    + "Port is assigned as an local service server. "
					    + "Please, delete it from the local service and try again.";
					LogUtils.debug(this.getClass(),
						errMgs + "Interface id:["
						+ intId
						+ "] NIC label:[" + nicTopicDTO.getLabel() + "]");
					ConfigurationException ce = new ConfigurationException(errMgs);
					ce.setErrorDescription(errMgs);
					// Return the old usage to the port
					nicTopicDTO.setUsage(oldUsage);
					throw ce;
				}

			}
	
		} /* while */

	}


	// Each usage value is allowed only if its bit is set in the capability mask
	private boolean validateNicUsage(int mask, Integer nicUsage) {
		if (nicUsage == 2
				&& isMaskSupportBit(mask, 1)) {
			return true;
		}
		if (nicUsage == 3
				&& isMaskSupportBit(mask, 2)) {
			return true;
		}
		if (nicUsage == 4
				&& isMaskSupportBit(mask, 4)) {
			return true;
		}
		if (nicUsage == 5
				&& isMaskSupportBit(mask, 8)) {
			return true;
		}
		if (nicUsage == 6
				&& isMaskSupportBit(mask, 16)) {
			return true;
		}
		if (nicUsage == 7
				&& isMaskSupportBit(mask, 32)) {
			return true;
		}
		if (nicUsage == 8
				&& isMaskSupportBit(mask, 64)) {
			return true;
		}
		if (nicUsage == 9
				&& isMaskSupportBit(mask, 128)) {
			return true;
		}
		if (nicUsage == 15
				&& isMaskSupportBit(mask, 8192)) {
			return true;
		}
		if (nicUsage == 16
				&& isMaskSupportBit(mask, 16384)) {
			return true;
		}
		if (nicUsage == 17
				&& isMaskSupportBit(mask, 32768)) {
			return true;
		}

		return false;
	}

	/**
	 * Action 1 to 4 needs bit 1, 2, 4 or 8 respectively. A null nicAction would throw on unboxing.
	 */
	private boolean validateNicAction(int mask, Integer nicAction) {
		if (nicAction == 1
				&& isMaskSupportBit(mask, 1)) {
			return true;
		}
		if (nicAction == 2
				&& isMaskSupportBit(mask, 2)) {
			return true;
		}
		if (nicAction == 3
				&& isMaskSupportBit(mask, 4)) {
			return true;
		}
		if (nicAction == 4
				&& isMaskSupportBit(mask, 8)) {
			return true;
		}

		return false;
	}

	/**
	 * Each mode accepts any one of several capability bits. Mode 2 also accepts bits 256 and 8192
	 * when both are present together.
	 */
	private boolean validateNicMode(int mask, Integer nicMode) {
		if (nicMode == 3
				&& (isMaskSupportBit(mask, 1)
						|| isMaskSupportBit(mask, 2)
						|| isMaskSupportBit(mask, 16) || isMaskSupportBit(
						mask, 128))) {
			return true;
		}
		if (nicMode == 2
				&& (isMaskSupportBit(mask, 2)
						|| isMaskSupportBit(mask, 8)
						|| isMaskSupportBit(mask, 32) || (isMaskSupportBit(
						mask, 256) && isMaskSupportBit(mask,
						8192)))) {
			return true;
		}
		if (nicMode == 1
				&& (isMaskSupportBit(mask, 64) || isMaskSupportBit(mask, 0))) {
			return true;
		}

		return false;
	}

	/**
	 * Each speed accepts one of its listed bits. For example, speed 4 passes when the mask
	 * contains 16 or 32.
	 */
	private boolean validateNicSpeed(int mask, Integer speed) {
		if (speed == 2
				&& (isMaskSupportBit(mask, 1)
						|| isMaskSupportBit(mask, 2)))
		{
			return true;
		}
		if (speed == 3
				&& (isMaskSupportBit(mask, 4)
						|| isMaskSupportBit(mask, 8))) {
			return true;
		}
		if (speed == 4
				&& (isMaskSupportBit(mask, 16) || isMaskSupportBit(mask,
						32))) {
			return true;
		}
		if (speed == 1 && isMaskSupportBit(mask, 64)) {
			return true;
		}
		if (speed == 5
				&& (isMaskSupportBit(mask, 128) 
						|| isMaskSupportBit(mask, 256))) {
			return true;
		}
		if (speed == 7 && isMaskSupportBit(mask, 4096)) {
			return true;
		}
		if (speed == 8 && isMaskSupportBit(mask, 8192)) {
			return true;
		}

		return false;
	}

	private void validateNicModeAndSpeed(String label, Integer nicMode, Integer nicSpeed)
		throws ConfigurationException {

		// Mode Auto - Speed Auto
		if ((1 == nicMode.intValue()) && (1 != nicSpeed.intValue())) {
			throw new ConfigurationException("Port : [" + label + "]. If 'Auto' is chosen for a port's Mode, "
				+ "then Speed Option must be set to 'Auto' as well. "
				+ "Please adjust, then try again.");
		}

		// Mode Auto - Speed Auto
		if ((1 == nicSpeed.intValue()) && (1 != nicMode.intValue())) {
			throw new ConfigurationException("Port : [" + label + "]. If 'Auto' is chosen for a port's Speed Option, "
				+ "then Mode must be set to 'Auto' as well. \nPlease adjust, then try again.");
		}
	}

	/**
	 * bit is meant to be a single-bit value. For example, mask 40 with bit 8 gives 8 and returns
	 * true, while bit 4 gives 0 and returns false. If the result is negative, which happens only
	 * with bit 0x80000000, the method returns false.
	 */
	public static boolean isMaskSupportBit(int mask, int bit) {
		int iResult = mask & bit;

		return iResult > 0;
	}


	/**
	 * A property counts as supported whenever the helper returns any DTO, whatever its contents.
	 */
	private boolean isSupportProperty(Integer pk, Property property) {
		boolean isSupported = false;

		DevicePropertyHelper dph = new DevicePropertyHelper();
		ProductCapabilityDTO pcDto = dph.getProperty(pk, property);
		if (pcDto != null) {
			isSupported = true;
		}

		return isSupported;
	}


}
