package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseDTO;
import com.brivilio.nms.admin.license.utils.EncodeProcessor;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.LicenseUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.IfStackDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.LagDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicHelperDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.RedirectionTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.webupdates.dto.WuCounterDTO;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * SessionBean use to retrieve parameters.
 */

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController,
                                                   ConfigurationControllerInternal {

    @EJB
    private ParameterControllerInternal parameterController;
     @EJB
     private DeviceControllerInternal deviceController;
    
    

    private static final Integer LAG_IANA_TYPE_INT = 161;
    /**
     * Used for the empty-key checks on activation keys.
     */
    private String EMPTY_STRING = String.valueOf("");

    // CHECKSTYLE:OFF
        
 



   
    
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public ParameterDTO getParameterDTONewTR(String parameterName, String parameterSubName) throws ConfigurationException {
        try {
            return getParameterDTO(parameterName, parameterSubName);
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }


	@Override
	public Map<String, ParameterDTO> getParameters(String parameterName) {
		// Errors from the parameter controller are rethrown as ConfigurationException.
		try {
			return parameterController.getParameters(parameterName);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}
	
	
	public PortsTopicDTO getPortsTopicDTO(Integer pk) {
		PortsTopicDTO ports = new PortsTopicDTO();
		boolean isPortUsageSupported = com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper.isPropertySupportedByDevice(Property.portUsage, pk);
		boolean extendedInterfacesSupport = com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper.isPropertySupportedByDevice(Property.extendedInterfacesSupport, pk);
		boolean isLagSupported = com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper.isPropertySupportedByDevice(Property.neSupportLag, pk);
		boolean isPortRedundLagSupported = com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper.isPropertySupportedByDevice(Property.nePortRedundLagSupports, pk);

		List nicTopicDTOList = new ArrayList();
		List lagTopicDTOList = new ArrayList();
		if (isLagSupported)
			lagTopicDTOList = new ArrayList();

		try {
			Collection deviceInterfaceDTOs = deviceController.findAllInterfacesByDeviceId(pk);
			// Interfaces are sorted by database id so the NIC and LAG lists come back in a stable
			// order; the cast assumes the controller returns a List.
			Collections.sort((List) deviceInterfaceDTOs, new Comparator(){

            	@Override
            	public int compare(Object arg0, Object arg1) {
            		InterfaceDTO one = (InterfaceDTO) arg0;
            		InterfaceDTO two = (InterfaceDTO) arg1;

            		Integer int1 = one.getId();
            		Integer int2 = two.getId();

            		return int1.compareTo(int2);
            	}

			});

			// check operational status and if it's not closed -
			// try to connect to the machine
			NicTopicHelperDTO nicTopicHelper = null;

			// A device in the closed state is never polled; its ports carry only database values,
			// and the speed, mode, usage and supported-actions fields stay null.
			Integer operational = deviceController.getOperationalById(pk);
			if (!operational.equals((Object) 4)) // OPERATIONAL_STATUS_DEVICE_CLOSED)
			{
				// try to get Variables from SNMP connection
				try {
					// An SNMP failure here is logged and swallowed so the topic can still be built
					// from the database; nicTopicHelper then stays null, which every later lookup
					// checks for.
					nicTopicHelper = getInterfaceDynamicParametersFromDevice(pk, deviceInterfaceDTOs);

				} catch (Exception e) {
					// return DB info only
					LogUtils.error(getClass(), e.getMessage(), e);
				}
			}

			nicTopicDTOList = new ArrayList();

			for (Iterator iterator = deviceInterfaceDTOs.iterator(); iterator.hasNext();) {
				InterfaceDTO interfaceDTO = (InterfaceDTO) iterator.next();
				Integer ifcId = interfaceDTO.getIfId();

				// An interface becomes a LAG entry only when the device supports LAGs and its IANA
				// type equals LAG_IANA_TYPE_INT; otherwise, even with that type, it is reported as
				// a NIC.
				if (isLagSupported && interfaceDTO.getIanaType().intValue() == LAG_IANA_TYPE_INT.intValue()) {
					LagTopicDTO lagTopicDTO = new LagTopicDTO();
		
					lagTopicDTO.setId(interfaceDTO.getId());
					lagTopicDTO.setIfId(ifcId);
					lagTopicDTO.setPortPhysicalType(interfaceDTO.getIanaType());
					lagTopicDTO.setSpeedOption(interfaceDTO.getSpeedOption());
					lagTopicDTO
							.setSpeed(nicTopicHelper != null ? (BigInteger) nicTopicHelper.getVarFromSpeedMap(interfaceDTO.getIfId())
									: null);
					lagTopicDTO.setMode(nicTopicHelper != null ? (Integer) nicTopicHelper.getVarFromModeMap(interfaceDTO.getIfId())
							: null);
					lagTopicDTO.setModeOption(interfaceDTO.getModeFlag());
					lagTopicDTO.setPortFunction(interfaceDTO.getType());
					lagTopicDTO.setStatus(interfaceDTO.getStatus());
					lagTopicDTO.setPortNumber(interfaceDTO.getIfId());
					lagTopicDTO.setLabel(interfaceDTO.getLabel());
					lagTopicDTO.setOper(interfaceDTO.getOper());
					lagTopicDTO.setSupport(interfaceDTO.getSupport());
					lagTopicDTO.setAction(interfaceDTO.getAction());
                    lagTopicDTO.setAdmin(interfaceDTO.getAdmin());
					if(isPortUsageSupported)
					{
					  lagTopicDTO.setUsage(nicTopicHelper!=null?(Integer)nicTopicHelper.getVarFromUsageMap(interfaceDTO.getIfId()):null);
					  lagTopicDTO.setUsageCapability(nicTopicHelper!=null?(Integer)nicTopicHelper.getUsageCapabilityVariablesMap(interfaceDTO.getIfId()):null);
					}
					
					if (extendedInterfacesSupport) {
						lagTopicDTO.setSupportedActions(nicTopicHelper != null ? (Integer)nicTopicHelper.getSupportedActionsVariablesMap(interfaceDTO.getIfId()) : null);
					    lagTopicDTO.setBoardId(interfaceDTO.getBoardId());	
					}
					
					if (isPortRedundLagSupported) {
						lagTopicDTO.setActiveLagMem(interfaceDTO.getActiveLagMember());	
					}

					// Only the first LAG record found for this interface is used for the
					// properties; with none, the properties stay unset.
					Collection<LagDTO> lags = deviceController.getLagByIfcAndDeviceId(ifcId, pk);
					if (lags != null && lags.size() > 0) {
						LagDTO lag = lags.iterator().next();
						lagTopicDTO.setProp(lag);
						lag.setId(lag.getId());
					}

					// Member ids are the lower layers of the interface stack beneath this LAG; an
					// empty stack gives an empty member list.
					Collection<IfStackDTO> lagMembers = deviceController.findIfStackByHigherLayerAndDeviceId(ifcId, pk);

					ArrayList<Integer> mems = new ArrayList<Integer>(lagMembers.size());
					for(IfStackDTO ifStackTemp : lagMembers)
					{
						mems.add(ifStackTemp.getLowerLayer());
					}
					lagTopicDTO.setMemberIds(mems);
					LogUtils.debug(getClass(), "LAG Topic: [" + lagTopicDTO.toString() + "]");
					lagTopicDTOList.add(lagTopicDTO);
				} else {
		
					// NIC interface
					NicTopicDTO nicTopicDTO = new NicTopicDTO();
		
					nicTopicDTO.setId(interfaceDTO.getId());
					nicTopicDTO.setIfId(ifcId);
					nicTopicDTO.setPortPhysicalType(interfaceDTO.getIanaType());
					nicTopicDTO.setSpeedOption(interfaceDTO.getSpeedOption());
		
					nicTopicDTO
							.setSpeed(nicTopicHelper != null ? (BigInteger) nicTopicHelper.getVarFromSpeedMap(interfaceDTO.getIfId())
									: null);
		
					nicTopicDTO.setMode(nicTopicHelper != null ? (Integer) nicTopicHelper.getVarFromModeMap(interfaceDTO.getIfId())
							: null);
		
					nicTopicDTO.setModeOption(interfaceDTO.getModeFlag());
					nicTopicDTO.setPortFunction(interfaceDTO.getType());
					nicTopicDTO.setStatus(interfaceDTO.getStatus());
					nicTopicDTO.setPortNumber(interfaceDTO.getIfId());
					nicTopicDTO.setLabel(interfaceDTO.getLabel());
					nicTopicDTO.setOper(interfaceDTO.getOper());
					nicTopicDTO.setSupport(interfaceDTO.getSupport());
					nicTopicDTO.setAction(interfaceDTO.getAction());

					if(isPortUsageSupported)
					{
					  nicTopicDTO.setUsage(nicTopicHelper!=null?(Integer)nicTopicHelper.getVarFromUsageMap(interfaceDTO.getIfId()):null);
					  nicTopicDTO.setUsageCapability(nicTopicHelper!=null?(Integer)nicTopicHelper.getUsageCapabilityVariablesMap(interfaceDTO.getIfId()):null);
					}
					
					if (extendedInterfacesSupport) {
						nicTopicDTO.setSupportedActions(nicTopicHelper != null ? (Integer)nicTopicHelper.getSupportedActionsVariablesMap(interfaceDTO.getIfId()) : null);
					    nicTopicDTO.setBoardId(interfaceDTO.getBoardId());	
					}
					
					LogUtils.debug(getClass(), "NIC Topic: [" + nicTopicDTO.toString() + "]");
		
					nicTopicDTOList.add(nicTopicDTO);
				}
			}

		} catch (Exception e) {
			LogUtils.error(getClass(), "ERROR: Exception was thrown in getPortsTopicDTO ", e);
			throw new ConfigurationException();
		}
		ports.setNics(nicTopicDTOList);
		ports.setLags(lagTopicDTOList);
		return ports;
	}
	
	
	

	public ProductIDKeyTopicDTO getProductIDKeyTopicDTO(Integer pk) throws ConfigurationException {
		ProductIDKeyTopicDTO productIDKeyTopicDTO = new ProductIDKeyTopicDTO();

		try {
			AdminHelper ah = new AdminHelper();
			boolean isEnhLicense = ah.isNewDeviceLicense(pk);
			KeyVersionEnum licVer = KeyVersionEnum.version1;

			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(pk);
			DeviceRegistrationDTO deviceRegistrationDTO = deviceDTO.getDeviceRegistration();
			DeviceNetDTO netDTO = deviceDTO.getDeviceNet();

			productIDKeyTopicDTO.setProductModel(deviceRegistrationDTO.getModel());
			productIDKeyTopicDTO.setSoftwareVersion(deviceRegistrationDTO.getSoftVersion());
			productIDKeyTopicDTO.setModelType(deviceDTO.getModelType());
			productIDKeyTopicDTO.setBoxNumber(deviceRegistrationDTO.getSerial());
			
			if (deviceDTO.getModelType().equals(DeviceModelType.SGVE.getModelTypeId()) || deviceDTO.getModelType().equals(DeviceModelType.SGVE200.getModelTypeId()))
			{
				productIDKeyTopicDTO.setActivationSerial(deviceRegistrationDTO.getSerial());
			}

			String actKey = deviceRegistrationDTO.getActKey();
			// The key version is asked for only when a key exists; otherwise version1 is passed to
			// the SNMP read.
			if (actKey != null && !EMPTY_STRING.equals(actKey))
				licVer = ah.getVersion(pk);

			productIDKeyTopicDTO.setActivationKey(actKey);
			if (!isEnhLicense)
				productIDKeyTopicDTO.setLtAllow(deviceRegistrationDTO.getLtAllow());

			boolean isVDC = false;
			// VDC NIC expansion module
			if((deviceDTO.getModelType().intValue() == DeviceModelType.VDCExpansion6.getModelTypeId()) || ((deviceDTO.getModelType().intValue() == DeviceModelType.VDCExpansion14.getModelTypeId())))
			{
				isVDC = true;
			}
			// Activation keys that start with "NE" keep the database ltAllow value even for
			// enhanced licenses, except on VDC expansion modules.
			if((!isVDC && actKey != null && actKey.indexOf("NE") == 0) && deviceRegistrationDTO.getLtAllow() != null)
				{
					productIDKeyTopicDTO.setLtAllow(deviceRegistrationDTO.getLtAllow());
				}

			productIDKeyTopicDTO.setBwLimitsType(netDTO.getBwLimitsType());
			productIDKeyTopicDTO.setBwLimitsIn(netDTO.getBwLimitsIn());
			productIDKeyTopicDTO.setBwLimitsOut(netDTO.getBwLimitsOut());

			// Only enhanced-license devices with a key longer than 5 characters are decoded; an
			// "NE" key is logged as needing a new license instead.
			if (isEnhLicense && actKey != null && (!"".equals(actKey) && actKey.length() > 5)) {
				if (actKey.indexOf("NE") == 0) {
					// NEED TO READ LICENSE
					String msg = "Error in setProductIDKeyTopicDTO - need to insert new license";
					LogUtils.error(getClass(), "ERROR: " + msg);
				} else {
					try {
						LicenseDTO lic = licenseValidation(pk, actKey);
						lic.setEncryptedKey(actKey);
						productIDKeyTopicDTO.setLicense(lic);
						productIDKeyTopicDTO.setIsNewLicense(isEnhLicense);
					} catch (ConfigurationException ce) {
						LogUtils.error(getClass(), "ERROR: License cannot be set to NE:" + ce.getErrorDescription());
					}
				}
			}

			// The new-license flag is set from isEnhLicense when the device is enhanced or has no
			// key; a device that is not enhanced but has a key keeps the DTO default.
			if ((isEnhLicense) || (actKey == null) || ("".equals(actKey)))
				productIDKeyTopicDTO.setIsNewLicense(isEnhLicense);

			// This step must follow the one above: an enhanced device holding an "NE" key is
			// reported as using the old license.
			if (isEnhLicense && actKey != null && actKey.indexOf("NE") == 0) {
				// New device but with old license
				productIDKeyTopicDTO.setIsNewLicense(false);
			}

			// WU SUPPORTED PROPERTY
			boolean wuSupported = com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper.isPropertySupportedByDevice(
					Property.webUpdates, pk);
			if (wuSupported) {
				// Web-update counters are read only when the device supports web updates; the
				// update number is set apart from the base, major and patch counters.
				DeviceEventCounterDTO counterDTODB = deviceController.findDeviceEventCounterDTOByDeviceId(pk);
				WuCounterDTO countDTO = new WuCounterDTO(counterDTODB.getWuBaseCounter(), counterDTODB.getWuCurrentMajorCounter(), counterDTODB.getWuCurrentPatchCounter());
				countDTO.setUpdateNumber(counterDTODB.getWuCurrentCounter());

				productIDKeyTopicDTO.setWuCounter(countDTO);
			}

			// Product and license fields are filled from the database first; when the device is
			// not closed, the SNMP read may replace the whole DTO, and if it fails the database
			// values are returned unchanged.
			if (!(deviceDTO.getOperational().equals((Object) 4))) // OPERATIONAL_STATUS_DEVICE_CLOSED))
			{
				try {
					productIDKeyTopicDTO = getSNMPProductIDKeyTopicDTOVars(pk, productIDKeyTopicDTO, isEnhLicense, licVer);
				} catch (Exception e) {
					LogUtils.error(getClass(), e.getMessage(), e);
				}
			}

		} catch (Exception e) {

			String msg = "ERROR: Exception was thrown in getProductIDKeyTopicDTO, pk=" + pk + " due to:" + e.getMessage();
			LogUtils.error(getClass(), msg, e);
			ConfigurationException ce = new ConfigurationException();
			ce.setErrorDescription(msg);
			throw ce;
		}

		return productIDKeyTopicDTO;
	}

	/**
	 * Decodes the activation key and checks it against the device and the NMS-wide license.
	 * Validation errors are rethrown as ConfigurationException; any other decoding failure is only
	 * logged, and the method then returns whatever was parsed, possibly null.
	 */
	private LicenseDTO licenseValidation(Integer pk, String actKey) throws ConfigurationException {
		LicenseDTO lic = null;
		String msg = null;
		AdminHelper ah = new AdminHelper();

		try {
			String licDecoded = EncodeProcessor.doDecoding(actKey);
			lic = LicenseUtil.getLicenseFromStr(licDecoded);
			Integer keyVer = lic.getHeader().getKeyVersion();

			boolean isNeV2 = KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2);

			boolean licenseV2Supported = com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper.isPropertySupportedByDevice(
					Property.licenseVersion2Support, pk);

			// A version 2 key is rejected on devices without the licenseVersion2Support property.
			if (isNeV2 && !licenseV2Supported) {
				msg = "Error in setProductIDKeyTopicDTO - device id: [" + pk + "] not supported for license version 2";
				ConfigurationException ce = new ConfigurationException();
				ce.setErrorDescription(msg);
				LogUtils.error(getClass(), "ERROR: " + msg);
				throw ce;
			}

			// check that the new device has the  same version as the NMS (otherwise it can not work together)
			LicenseAdapter laNMS = ah.getNewLicense();
			// With no NMS-wide license the version compatibility check is skipped.
			if (laNMS != null) {
				boolean isNxV1 = KeyVersionEnum.valueOf(laNMS.getLicenseHeader().getKeyVersion()).equals(KeyVersionEnum.version1.getTypeId());
				if (isNxV1 && isNeV2) {
					msg = "Validation Error: NMS wide license has version 1, cannot support device id: [" + pk + "] with license version 2";
					ConfigurationException ce = new ConfigurationException();
					ce.setErrorDescription(msg);
					LogUtils.error(getClass(), "ERROR: " + msg);
					throw ce;
				}
			}
		} catch(ConfigurationException e)
		{
			throw e;
		}catch (Exception e) {
			msg = "Error in setProductIDKeyTopicDTO - error in new license decoding";
			LogUtils.error(getClass(), "ERROR: " + msg, e);
		}
		return lic;
	}

	/**
	 * Appends the boot-time product varbinds, each with a null value, to the given list in place
	 * and returns that same list.
	 */
	private List getProductIDKeyTopicVarbindsToGetFromDeviceAtBootTime(List varbindList) {
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.productModel, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.softwareVersion, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.backplaneVersion, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.boxNumber, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ActivationKey, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.DeviceBWLimitsType, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.DeviceBWLimitsIn, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.DeviceBWLimitsOut, null));

		return varbindList;
	}
	
	
	/**
	 * Always returns an empty DTO; no device data is read.
	 */
	public RedirectionTopicDTO getRedirectionTopicDTO(Integer pk) {
		RedirectionTopicDTO redirectionTopicDTO = new RedirectionTopicDTO();
		return redirectionTopicDTO;
	}

	/**
	 * The argument is not used; the key comes from the security manager's encryption key provider.
	 */
	public String getSecretKey(String secret)
	   {
	       return com.brivilio.nms.infra.security.SecurityManager.getInstance().getSecurityCredentials().getEncryptionKeyProvider().getKey();
	   }
	
	
	public SecurityTopicDTO getSecurityTopicDTO(Integer pk) {

		SecurityTopicDTO securityTopicDTO = new SecurityTopicDTO();

		try {
			DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(pk);
			DeviceStatusDTO dstatusDTO = deviceController.getDeviceStatusDTO(pk);

			securityTopicDTO.setIsTelnetEnabled(dnetDTO.getTelnet());
			securityTopicDTO.setIsPingEnabled(dnetDTO.getPing());
			securityTopicDTO.setHttp(dnetDTO.getHttp());
			securityTopicDTO.setConsoleTelnetTimeout(dnetDTO.getTimeout());
			securityTopicDTO.setAllowedHosts(deviceController.getDeviceAccessList(pk));
			securityTopicDTO.setEnhancedTcpSec(dnetDTO.getEnhancedTcpSec());
			securityTopicDTO.setLcdEnabled(dstatusDTO.getLcdEnabled());
			securityTopicDTO.setSsh(dnetDTO.getSsh());
			
			
			// SSL is copied only for devices that support the ssl property; otherwise it stays
			// unset.
			boolean sslProperty = DevicePropertyHelper.isPropertySupportedByDevice(Property.ssl, pk);
			
			if (sslProperty)
		   {
				securityTopicDTO.setSsl(dnetDTO.getSsl());
		   }

			
	
		} catch (Exception e) {

			String msg = "ERROR: Exception was thrown in getSecurityTopicDTO, pk=" + pk + " due to:" + e.getMessage();
			LogUtils.error(getClass(), msg, e);
			ConfigurationException ce = new ConfigurationException();
			ce.setErrorDescription(msg);
			throw ce;

		}
		
		return securityTopicDTO;
	}

}
