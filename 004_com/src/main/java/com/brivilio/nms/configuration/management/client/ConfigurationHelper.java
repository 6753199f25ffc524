/*
 * A client-side facade that sends configuration requests to a remote ConfigurationController EJB.
 * The requests cover single devices, collectors and video devices, enterprise-wide topics,
 * licensing, SNMP trap registration, ClearSee real-time filters and the Facebook traffic-control
 * settings. Each call looks the controller up fresh through ServiceLocator, makes one remote call
 * and turns any failure into a ConfigurationException, using one of a few fixed message shapes.
 * Some write paths first read the server license through AdminHelper and refuse to run once it has
 * expired; setConfiguration also checks the device software version before that. Data-mediation
 * calls go to a new DmConfigHelper instead of the controller. A few static utilities turn strings
 * and SNMP octet values into OID index text and IP address text.
 */
package com.brivilio.nms.configuration.management.client;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPReceiveTrap;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.subnetmap.SubnetMapException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfBase;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterDictionary;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAccountingTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseDMTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseDataMediationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileReportsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSPTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.RedirectionTopicDTO;
import com.brivilio.nms.configuration.management.dto.SGTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.dto.SystemLimitsTopicDTO;
import com.brivilio.nms.configuration.management.dto.SystemPropertyTopicDTO;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.dto.WuConfDTO;
import com.brivilio.nms.configuration.management.ejb.ConfigurationController;
import com.brivilio.nms.configuration.management.enumeration.AllotAppliance;
import com.brivilio.nms.configuration.management.enumeration.ConfTopicType;
import com.brivilio.nms.configuration.management.enumeration.ConfigWarningType;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusFilter;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.graphql.facade.ConfigurationFacade;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * The class has no instance fields, so instances hold no state and its methods may be called in
 * any order. Every controller call goes through getController. ConfigurationException is thrown
 * from several methods that declare no checked exceptions, which the language allows only for
 * unchecked exceptions, so callers are not forced to catch it.
 */
public class ConfigurationHelper implements ConfigurationFacade {
    /**
     * The remote bean is looked up again on every call rather than cached. A
     * ServiceLocatorException raised here is caught by the calling method's own catch-all block
     * and wrapped the same way as a controller failure.
     */
    private ConfigurationController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(ConfigurationController.class);
    }

    @Override
    public void setConfiguration(Integer pk, ConfigurationDTO configurationDTO) throws ConfigurationException {
    	// A null pk skips the software-version check entirely and goes straight to the license
    	// check. So a configuration with no device key is still forwarded whenever the license is
    	// valid.
    	if (pk != null) {
    		// The version check runs before the license check and outside the try below. A
    		// ConfigurationException from isDeviceSoftwareVersionSupported therefore reaches the
    		// caller unchanged instead of being rewrapped with a Details prefix.
    		if (!isDeviceSoftwareVersionSupported(pk)) {
    			String errorMsg = "Device software version is not supported by the server, failed to save configuration";
           	 	// The same text goes into both the message and the error description, so callers
           	 	// that read only the description still see why the save was refused.
           	 	ConfigurationException ce = new ConfigurationException(errorMsg);
   	        	ce.setErrorDescription(errorMsg);
   	        throw ce;
    		}
    	}

        // getIsLicenseExpired reports false when no license object is found. So only a license
        // that itself reports expiry blocks the save.
        if (!getIsLicenseExpired()) {
            try {
                ConfigurationController controller = getController();
                controller.setConfiguration(pk, configurationDTO);
            } catch (Exception e) {
                // Only the text extracted by NMSUtils is kept, behind a "Details:" prefix. The
                // original exception is not attached as the cause here, unlike the device and
                // collector import paths below.
                String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
                ConfigurationException ce = new ConfigurationException(errorMessage);
                ce.setErrorDescription(errorMessage);
                throw ce;
               }
        }
        else{
            // In the expired case the controller is never called. The refusal is both logged at
            // error level and thrown, so the caller always learns that nothing was saved.
            LogUtils.error(this.getClass(), "ERROR: Server license has expired, ignoring method setConfiguration");
	        String errorMessage = "Server licence has expired. ignoring method setConfiguration";
	        ConfigurationException configurationException = new ConfigurationException(errorMessage);
	        configurationException.setErrorDescription(errorMessage);
	        throw configurationException;
        }
    }

    /**
     * Imports the device's current configuration of the given type into the database. It has the
     * same license guard as setConfiguration but no software-version check.
     */
    public void setConfigurationFromDeviceToDB(Integer pk, int confType) throws ConfigurationException {
    	if (!getIsLicenseExpired()) {
	        try {
	            ConfigurationController controller = getController();
	            controller.setConfigurationFromDeviceToDB(pk, confType);
	        } catch (Exception e) {
		        // On failure the message has two parts: a fixed line naming the add-device step
		        // and a newline, then "Details:" followed by the extracted text. The original
		        // exception is kept as the cause.
		        String errorMessage =
		                "Error has occurred when trying to set configuration from device during add device to the system\n";
		        // For example, a failure whose extracted text is "timeout" yields "Error has
		        // occurred when trying to set configuration from device during add device to the
		        // system\nDetails:timeout" as both message and description.
		        errorMessage = errorMessage.concat("Details:" + NMSUtils.extractErrorMessageFromException(e));
		        ConfigurationException ce = new ConfigurationException(errorMessage, e);
		        ce.setErrorDescription(errorMessage);
		        throw ce;
	           }
    	} else{
	        LogUtils.error(this.getClass(), "ERROR: Server license has expired, ignoring method setConfigurationFromDeviceToDB");
	
		    String errorMessage = "Server licence has expired. ignoring method setConfigurationFromDeviceToDB";
		    ConfigurationException configurationException = new ConfigurationException(errorMessage);
		    configurationException.setErrorDescription(errorMessage);
		    throw configurationException;
    	}
    }

    /**
     * Makes the same controller round trip as setConfigurationFromDeviceToDB, but with no license
     * check. Any failure, including a lookup failure, is wrapped directly with
     * ConfigurationException(Throwable), so no description is set here.
     */
    public void removeAndsetConfigurationFromDeviceToDB(Integer pk, int confType) throws ConfigurationException {
        try {
            ConfigurationController controller = getController();
            controller.removeAndSetConfigurationFromDeviceToDB(pk, confType);
        } catch (Exception e) {
            throw new ConfigurationException(e);
           }
    }

    /**
     * The collector counterpart of setConfigurationFromDeviceToDB. The software version string is
     * passed to the controller unchanged, and the license guard and two-part failure message have
     * the same shape.
     */
    public void setConfFromCollectorToDB(Integer pk, String swVersion, int confType) throws ConfigurationException {
        if (!getIsLicenseExpired()) {
            try {
                ConfigurationController controller = getController();
                controller.setConfFromCollectorToDB(pk, swVersion, confType);
            } catch (Exception e) {
                String errorMessage =
                        "Error has occurred when trying to set configuration from collector during add collector to the system\n";
                errorMessage = errorMessage.concat("Details:" + NMSUtils.extractErrorMessageFromException(e));
                ConfigurationException ce = new ConfigurationException(errorMessage, e);
                ce.setErrorDescription(errorMessage);
                throw ce;
               }
        } else{
            LogUtils.error(this.getClass(), "ERROR: Server license has expired, ignoring method setConfFromCollectorToDB");
            String errorMessage = "Server licence has expired. ignoring method setConfFromCollectorToDB";
            ConfigurationException configurationException = new ConfigurationException(errorMessage);
            configurationException.setErrorDescription(errorMessage);
            throw configurationException;
        }
    }

    /**
     * Uses the video-device controller method. The license guard, the logged refusal and the
     * two-part failure message with the cause kept follow the collector path.
     */
    public void setConfFromVideoDeviceToDB(Integer pk, int confType) throws ConfigurationException {
    	 if (!getIsLicenseExpired()) {
	        try {
	            ConfigurationController controller = getController();
	            controller.setConfigurationFromVideoDeviceToDB(pk, confType);
	        } catch (Exception e) {
	            String errorMessage =
	                    "Error has occurred when trying to set configuration from video device during add collector to the system\n";
	            errorMessage = errorMessage.concat("Details:" + NMSUtils.extractErrorMessageFromException(e));
	            ConfigurationException ce = new ConfigurationException(errorMessage, e);
	            ce.setErrorDescription(errorMessage);
	            throw ce;
	           }
	    } else{
	        LogUtils.error(this.getClass(), "ERROR: Server license has expired, ignoring method setConfigurationFromVideoDeviceToDB");
	
	        String errorMessage = "Server licence has expired. ignoring method setConfigurationFromVideoDeviceToDB";
	        ConfigurationException configurationException = new ConfigurationException(errorMessage);
	        configurationException.setErrorDescription(errorMessage);
	        throw configurationException;
    	}
    }
    
    /**
     * Remove-then-set variant for video devices. Unlike the device and collector remove-and-set
     * methods, it checks the license first and builds the two-part message with the cause
     * attached.
     */
    public void removeAndsetConfFromVideoDeviceToDB(Integer pk, int confType) throws ConfigurationException {
    	 if (!getIsLicenseExpired()) {
	        try {
	            ConfigurationController controller = getController();
	            controller.removeAndsetConfFromVideoDeviceToDB(pk, confType);
	        } catch (Exception e) {
	            String errorMessage =
	                    "Error has occurred when trying to set configuration from video device during add collector to the system\n";
	            errorMessage = errorMessage.concat("Details:" + NMSUtils.extractErrorMessageFromException(e));
	            ConfigurationException ce = new ConfigurationException(errorMessage, e);
	            ce.setErrorDescription(errorMessage);
	            throw ce;
	           }
	    } else{
	        LogUtils.error(this.getClass(), "ERROR: Server license has expired, ignoring method removeAndsetConfFromVideoDeviceToDB");
	        String errorMessage = "Server licence has expired. ignoring method removeAndsetConfFromVideoDeviceToDB";
	        ConfigurationException configurationException = new ConfigurationException(errorMessage);
	        configurationException.setErrorDescription(errorMessage);
	        throw configurationException;
    	}
	}
    /**
     * Has no license guard; any failure is wrapped with its cause and no description is set.
     */
    public void removeAndsetConfFromCollectorToDB(Integer pk, int confType) throws ConfigurationException {
        try {
            ConfigurationController controller = getController();
            controller.removeAndSetConfFromCollectorToDB(pk, confType);
        } catch (Exception e) {
            throw new ConfigurationException(e);
           }
    }

    /**
     * Reads one collector configuration topic. The concrete subtype of CollectorConfBase is
     * whatever the controller returns for topicType. On failure the message is the fixed "get
     * configuration from collector" line followed by Details, and the cause is kept.
     */
    @Override
	public CollectorConfBase getCollectorConf(Integer deviceId, ConfTopicType topicType) throws ConfigurationException {
		CollectorConfBase result;
		try {
			ConfigurationController controller = getController();
			result = controller.getCollectorConf(deviceId, topicType);
		} catch (Exception e) {
            String errorMessage =
                    "Error has occurred when trying to get configuration from collector \n";
            errorMessage = errorMessage.concat("Details:" + NMSUtils.extractErrorMessageFromException(e));
            ConfigurationException ce = new ConfigurationException(errorMessage, e);
            ce.setErrorDescription(errorMessage);
            throw ce;
		}
		return result;
	}

    /**
     * Writes collector configuration with no license check. Failures carry only "Details:" plus
     * the extracted text, as message and description, with the cause attached.
     */
    public void setCollectorConf(Integer deviceId, CollectorConfDTO dto) throws ConfigurationException {
    	try {
            ConfigurationController controller = getController();
            controller.setCollectorConf(deviceId, dto);
        } catch (Exception e) {
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            ConfigurationException ce = new ConfigurationException(errorMessage, e);
            ce.setErrorDescription(errorMessage);
            throw ce;
           }
    }
    
    /**
     * Pushes the stored configuration from the database back to the device identified by pk. Any
     * failure is wrapped with its cause.
     */
    public void setConfigurationFromDBToDevice(Integer pk) throws ConfigurationException {
         try {
            ConfigurationController controller = getController();
            controller.setConfigurationFromDBToDevice(pk);
        } catch (Exception e) {
        	throw new ConfigurationException(e);
          }
   }

    /**
     * The per-device topic getters from here to getSystemLimitsTopicDTO share one shape. A local
     * variable starts as null and is replaced by the controller's result, and any exception is
     * wrapped with its cause. A null returned by the controller reaches the caller as null.
     */
    @Override
    public ProductIDKeyTopicDTO getProductIDKeyTopicDTO(Integer pk) throws ConfigurationException {
        ProductIDKeyTopicDTO productIDKeyTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            productIDKeyTopicDTO = controller.getProductIDKeyTopicDTO(pk);
        } catch (Exception e) {
           throw new ConfigurationException(e);
          }
        return productIDKeyTopicDTO;
    }

    @Override
    public SecurityTopicDTO getSecurityTopicDTO(Integer pk) throws ConfigurationException {
        SecurityTopicDTO securityTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            securityTopicDTO = controller.getSecurityTopicDTO(pk);
        } catch (Exception e) {
         	throw new ConfigurationException(e);
          }
        return securityTopicDTO;
    }

    @Override
    public SnmpTopicDTO getSnmpTopicDTO(Integer pk) throws ConfigurationException {
        SnmpTopicDTO snmpTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            snmpTopicDTO = controller.getSnmpTopicDTO(pk);
        } catch (Exception e) {
        	throw new ConfigurationException(e);
          }
        return snmpTopicDTO;
    }

    /**
     * Returns a raw Collection straight from the controller. The signature does not fix the
     * element type, so callers cast the elements themselves.
     */
    public Collection getNicTopicDTO(Integer pk) throws ConfigurationException {
        Collection nicTopicDTOCollection = null;
        try {
            ConfigurationController controller = getController();
            nicTopicDTOCollection = controller.getNicTopicDTO(pk);
        } catch (Exception e) {
         	throw new ConfigurationException(e);
          }
        return nicTopicDTOCollection;
    }

    /**
     * Same getter shape for the networking topic; failures are wrapped with their cause.
     */
    public NetworkingTopicDTO getNetworkingTopicDTO(Integer pk) throws ConfigurationException {
        NetworkingTopicDTO networkingTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            networkingTopicDTO = controller.getNetworkingTopicDTO(pk);
        } catch (Exception e) {
        	throw new ConfigurationException(e);
          }
        return networkingTopicDTO;
    }

    /**
     * Returns the controller's status topic for pk as it stands.
     */
    public StatusTopicDTO getStatusTopicDTO(Integer pk) throws ConfigurationException {
    	StatusTopicDTO statusTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            statusTopicDTO = controller.getStatusTopicDTO(pk);
        } catch (Exception e) {
         	throw new ConfigurationException(e);
          }
        return statusTopicDTO;
    }

    @Override
    public DeviceIdentificationTopicDTO getDeviceIdentificationTopicDTO(Integer pk) throws ConfigurationException {
        DeviceIdentificationTopicDTO deviceIdentificationTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            deviceIdentificationTopicDTO = controller.getDeviceIdentificationTopicDTO(pk);
        } catch (Exception e) {
           throw new ConfigurationException(e);
          }
        return deviceIdentificationTopicDTO;
    }

    @Override
    public DateTopicDTO getDateTopicDTO(Integer pk) throws ConfigurationException {
        DateTopicDTO dateTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            dateTopicDTO = controller.getDateTopicDTO(pk);
        } catch (Exception e) {
           throw new ConfigurationException(e);
          }
        return dateTopicDTO;
    }

    /**
     * Reads the device's COC topic; a failure is wrapped with its cause.
     */
    public DeviceCOCTopicDTO getDeviceCOCTopicDTO(Integer pk) throws ConfigurationException {
    	DeviceCOCTopicDTO cocTopic = null;
        try {
            ConfigurationController controller = getController();
            cocTopic = controller.getDeviceCOCTopicDTO(pk);
        } catch (Exception e) {
           throw new ConfigurationException(e);
          }
        return cocTopic;
    }
    
    public SGTopicDTO getSGTopicDTO(Integer pk) throws ConfigurationException {
    	SGTopicDTO sgTopic = null;
        try {
            ConfigurationController controller = getController();
            sgTopic = controller.getSGTopicDTO(pk);
        } catch (Exception e) {
           throw new ConfigurationException(e);
          }
        return sgTopic;
    }
    
    public RedirectionTopicDTO getRedirectionTopicDTO(Integer pk) throws ConfigurationException {
    	RedirectionTopicDTO redirectionTopicDTO  = null;
        try {
            ConfigurationController controller = getController();
            redirectionTopicDTO = controller.getRedirectionTopicDTO(pk);
        } catch (Exception e) {
           throw new ConfigurationException(e);
          }
        return redirectionTopicDTO;
    }

    /**
     * The enterprise-wide topics take no device key, because they describe server-level settings
     * rather than one device.
     */
    @Override
    public EnterpriseSnmpTopicDTO getEnterpriseSnmpTopicDTO() throws ConfigurationException {
		EnterpriseSnmpTopicDTO enterpriseTopicDTO = null;
		try {
			ConfigurationController controller = getController();
			enterpriseTopicDTO = controller.getEnterpriseSnmpTopicDTO();
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
		return enterpriseTopicDTO;
	}
    
    /**
     * Writes the enterprise SNMP topic with no license check; failures are wrapped with their
     * cause.
     */
    public void setEnterpriseSnmpTopicDTO(EnterpriseSnmpTopicDTO topicDTO) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.setEnterpriseSnmpTopicDTO(topicDTO);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

    @Override
    public EnterpriseServersTopicDTO getEnterpriseServersTopicDTO() throws ConfigurationException {
		EnterpriseServersTopicDTO enterpriseTopicDTO = null;
		try {
			ConfigurationController controller = getController();
			enterpriseTopicDTO = controller.getEnterpriseServersTopicDTO();
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
		return enterpriseTopicDTO;
	}
    
    /**
     * Reads the enterprise NetAwarness topic through the same null-then-assign shape as the other
     * getters.
     */
    public EnterpriseNetAwarnessTopicDTO getEnterpriseNetAwarnessTopicDTO() throws ConfigurationException {
		EnterpriseNetAwarnessTopicDTO enterpriseNetAwarnessTopicDTO = null;
		try {
			ConfigurationController controller = getController();
			enterpriseNetAwarnessTopicDTO = controller.getEnterpriseNetAwarnessTopicDTO();
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
		return enterpriseNetAwarnessTopicDTO;
	}

    public SystemLimitsTopicDTO getSystemLimitsTopicDTO(Integer pk) throws ConfigurationException {
        SystemLimitsTopicDTO systemLimitsTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            systemLimitsTopicDTO = controller.getSystemLimitsTopicDTO(pk);
        } catch (Exception e) {
           throw new ConfigurationException(e);
          }
        return systemLimitsTopicDTO;
    }

    /**
     * Sends the variable updates together with the device they came from in one controller call.
     * Any failure is wrapped with its cause.
     */
    public void insertVarsUpdatesFromDevice(DeviceDataUpdatesDTO dataUpdates, DeviceDTO deviceDTO) throws ConfigurationException {
        try {
            ConfigurationController controller = getController();
            controller.insertVarsUpdatesFromDevice(dataUpdates, deviceDTO);
       } catch (Exception e) {
           throw new ConfigurationException(e);
       }
 	
    }
    
    /**
     * Forwards an entity event to the controller unchanged; failures are wrapped with their cause.
     */
    public void handleEvent(EntityEventDTO entityEventDTO) throws ConfigurationException{
        try {
            ConfigurationController controller = getController();
            controller.handleEvent(entityEventDTO);
       } catch (Exception e) {
           throw new ConfigurationException(e);
       }
   	
    }
    
    /**
     * The failure message names the add-device registration step but does not add the extracted
     * details. The cause is still attached, so the detail is only reachable through it.
     */
    public void registerASToSnmpTables(Integer deviceId) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.registerASToSnmpTables(deviceId);
		} catch (Exception e) {
			String errorMessage = "Error has occurred when trying to register AS to snmp tables during add device to the system";
	        ConfigurationException ce = new ConfigurationException(errorMessage, e);
	        ce.setErrorDescription(errorMessage);
	        throw ce;
		}
	}
    
    /**
     * This message joins its two parts with the platform line separator instead of "\n" and puts a
     * space after "Details:". Text compared against messages from other methods may therefore
     * differ.
     */
    public void registerASToCollectorSnmpTables(Integer deviceId) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.registerASToCollectorSnmpTables(deviceId);
		} catch (Exception e) {
			String errorMessage = "Error has occurred when trying to register AS to snmp tables during add collector to the system" + System.getProperty("line.separator");
			errorMessage= errorMessage.concat("Details: " + NMSUtils.extractErrorMessageFromException(e));
            ConfigurationException ce = new ConfigurationException(errorMessage, e);
            ce.setErrorDescription(errorMessage);
            throw ce;
		}
	}
    
    public void removeASRegistrationFromSnmpTables(Integer deviceId) throws ConfigurationException {
		try {
			// The instance is fetched and discarded before the controller call. Any exception
			// raised while getting it is wrapped like a controller failure, and the deregistration
			// is then not attempted.
			SNMPReceiveTrap.getInstance();
			ConfigurationController controller = getController();
		    controller.removeASRegistrationFromSnmpTables(deviceId);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}
    
      /**
       * Looks a parameter up by name and sub-name. Before wrapping a failure it logs both names,
       * because the thrown exception carries only the cause and not which parameter was asked for.
       */
      public ParameterDTO getParameterByNameAndSubName(String name,String subName) throws ConfigurationException {
        ParameterDTO paramDTO = null;
        try {
            ConfigurationController controller = getController();
            paramDTO = controller.getParameterDTO(name, subName);
          
        } catch (Exception e) {
        	LogUtils.error(this.getClass(), "Error Exception was thrown in getParameterByNameAndSubName for name = " + name + " subname = " + subName);
           throw new ConfigurationException(e);
          }
        return paramDTO;
    }

    /**
     * Device actions are license-guarded like configuration saves. Controller failures are wrapped
     * with their cause and get no description.
     */
    public void performDeviceAction(Integer deviceId,int actionType) throws ConfigurationException {
    	if (!getIsLicenseExpired()) {
        try {
            ConfigurationController controller = getController();
            controller.performDeviceAction(deviceId,actionType);
        } catch (Exception e) {
           throw new ConfigurationException(e);
          }
    	}
        else{
            LogUtils.error(this.getClass(), "ERROR: Server license has expired, ignoring method performDeviceAction");
	
	        String errorMessage = "Server licence has expired. ignoring method performDeviceAction";
	        ConfigurationException configurationException = new ConfigurationException(errorMessage);
	        configurationException.setErrorDescription(errorMessage);
	        throw configurationException;
        }
    }
    
    /**
     * Only e.getMessage() is kept, so the cause and its stack trace are not carried to the caller.
     */
    public void refreshDeviceEventCountersFromDevice(Integer deviceId,int counterType) throws ConfigurationException {
        try {
            ConfigurationController controller = getController();
            controller.refreshDeviceEventCountersFromDevice(deviceId,counterType);
        } catch (Exception e) {
           throw new ConfigurationException(e.getMessage());
          }
    }
    
    /**
     * The controller's boolean is returned directly from inside the try.
     */
    public boolean checkCorrectASIpInTrapTable(DeviceDTO deviceDTO, String registeredIP) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.checkCorrectASIpInTrapTable(deviceDTO, registeredIP);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}
    
    
    /**
     * A new AdminHelper is built on every check, so each guarded call re-reads the license. A null
     * result from getNewLicense leaves the result false, meaning "not expired".
     */
    private boolean getIsLicenseExpired(){
        boolean result = false;
        AdminHelper admin = new AdminHelper();
        LicenseAdapter la = admin.getNewLicense();
        if (la != null)
        	result = la.isExpired();
        return (result);
    }


	/**
	 * The single-argument form that setConfiguration uses. Any failure throws rather than
	 * returning false, so false here always comes from the controller's answer.
	 */
	public boolean isDeviceSoftwareVersionSupported(Integer deviceId) throws ConfigurationException {
		boolean result=false;
		try {
            ConfigurationController controller = getController();
            result=controller.isDeviceSoftwareVersionSupported(deviceId);
       } catch (Exception e) {
           throw new ConfigurationException(e);
       }
       return result;
	}
	
	/**
	 * Passes the old version text, the device key, the new version text and the IP to the
	 * controller in that order and returns its verdict.
	 */
	public boolean isDeviceSoftwareVersionSupported(String oldSoftVersion, Integer deviceId, String deviceSoftVersion, String ip) throws ConfigurationException {
		boolean result = false;

		try {
			ConfigurationController controller = getController();
			result = controller.isDeviceSoftwareVersionSupported(oldSoftVersion, deviceId, deviceSoftVersion, ip);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}

		return result;
	}
	
	/**
	 * Asks the controller by device key. Failures get the two-part "check device software version
	 * supported" message with the cause kept.
	 */
	public boolean checkDeviceSoftwareVersionSupported(Integer deviceId) throws ConfigurationException{
		boolean result=false;
		try {
            ConfigurationController controller = getController();
            result=controller.checkDeviceSoftwareVersionSupported(deviceId);
       } catch (Exception e) {
		   String errorMessage =
	                "Error has occurred when trying to check device software version supported\n";
	        errorMessage = errorMessage.concat("Details:" + NMSUtils.extractErrorMessageFromException(e));
	        ConfigurationException ce = new ConfigurationException(errorMessage, e);
	        ce.setErrorDescription(errorMessage);
	        throw ce;
       }
       return result;
	}
	
	/**
	 * The same check keyed by IP address, with an identical message shape, for devices that have
	 * no key yet.
	 */
	public boolean checkDeviceSoftwareVersionSupported(String ip) throws ConfigurationException{
		boolean result=false;
		try {
            ConfigurationController controller = getController();
            result=controller.checkDeviceSoftwareVersionSupported(ip);
       } catch (Exception e) {
    	   String errorMessage =
	                "Error has occurred when trying to check device software version supported\n";
	        errorMessage = errorMessage.concat("Details:" + NMSUtils.extractErrorMessageFromException(e));
	        ConfigurationException ce = new ConfigurationException(errorMessage, e);
	        ce.setErrorDescription(errorMessage);
	        throw ce;
       }
       return result;
	}
	
	/**
	 * Parsing of version text into a VersionDTO happens on the controller. Failures are wrapped
	 * with their cause.
	 */
	public VersionDTO parseVersion(String softVersion) throws ConfigurationException {
        try {
           ConfigurationController controller = getController();
           return controller.parseVersion(softVersion);
        } catch (Exception e) {
             throw new ConfigurationException(e);
           }
   }

	/**
	 * Asks the controller whether the device at ip is of the given appliance type.
	 */
	public void checkDeviceHardwareAppliance(String ip,AllotAppliance applianceType) throws ConfigurationException {
        try {
           ConfigurationController controller = getController();
           boolean allotAppliance = controller.checkDeviceHardwareAppliance(ip,applianceType);
           // A negative answer is thrown inside the try, so the catch below wraps it again.
           // Callers receive the add-device message, with the text NMSUtils extracts from the
           // inner exception under Details and the inner exception as the cause.
           if (allotAppliance == false) {
        	    String errorMessage = "Device hardware type is not Allot appliance ";
        	    ConfigurationException ce = new ConfigurationException(errorMessage);
        	    ce.setErrorDescription(errorMessage);
        	    throw ce;
           }
        } catch (Exception e) {
        	String errorMessage =
	                "Error has occurred when trying to check the device hardware type during add device to the system\n";
	        errorMessage = errorMessage.concat("Details:" + NMSUtils.extractErrorMessageFromException(e));
	        ConfigurationException ce = new ConfigurationException(errorMessage, e);
	        ce.setErrorDescription(errorMessage);
	        throw ce;
       }
   }
	
	/**
	 * Makes no remote call and reads neither argument.
	 */
	public void checkCollectorHardwareAppliance(String ip,AllotAppliance applianceType) throws ConfigurationException {
        try {
           // Collector hardware is always treated as an Allot appliance
           boolean allotAppliance = true;
           if (allotAppliance == false) {
        	    String errorMessage = "Collector hardware type is not Allot appliance ";
        	    ConfigurationException ce = new ConfigurationException(errorMessage);
        	    ce.setErrorDescription(errorMessage);
        	    throw ce;
           }
        } catch (Exception e) {
        	String errorMessage =
	                "Error has occurred when trying to check the collector hardware type during add collector to the system\n";
	        errorMessage = errorMessage.concat("Details:" + NMSUtils.extractErrorMessageFromException(e));
	        ConfigurationException ce = new ConfigurationException(errorMessage, e);
	        ce.setErrorDescription(errorMessage);
	        throw ce;
       }
   }
	
	/**
	 * Returns the server's own addresses keyed by IP address type.
	 */
	public Map<IPAddress.IPAddressType, String> getASIP() throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getASIP();
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}
	
	/**
	 * First reads whether the device supports IPv6 management through DevicePropertyHelper, then
	 * lets the controller choose the server address to use. A failure in the property lookup is
	 * wrapped like a controller failure.
	 */
	public String resolveASIP4Device(Map<IPAddress.IPAddressType, String> asIPs, Integer deviceId) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			boolean isIPv6Supports = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
			return controller.resolveASIP4Device(asIPs, deviceId, isIPv6Supports);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}
	
	/**
	 * Overload for callers that already know the IPv6 flag, which skips the per-device property
	 * lookup.
	 */
	public String resolveASIP4Device(Map<IPAddress.IPAddressType, String> asIPs, Integer deviceId, boolean isIpv6Supports) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.resolveASIP4Device(asIPs, deviceId, isIpv6Supports);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}
	
    /**
     * Reads the enterprise WU configuration through getEnterpriseWuConfDTO on the controller, a
     * different controller method from the one getEnterpriseWuTopicDTO uses.
     */
    public WuConfDTO getEnterpriseWuConfDTO() throws ConfigurationException {
    	WuConfDTO wuConfDTO = null;
        try {
            ConfigurationController controller = getController();
            wuConfDTO = controller.getEnterpriseWuConfDTO();
        } catch (Exception e) {
         	throw new ConfigurationException(e);
          }
        return wuConfDTO;
    }
    
    public EnterpriseAccountingTopicDTO getEnterpriseAccountingTopicDTO() throws ConfigurationException {
        EnterpriseAccountingTopicDTO eAccountingTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            eAccountingTopicDTO = controller.getEnterpriseAccountingTopicDTO();
        } catch (Exception e) {
         	throw new ConfigurationException(e);
          }
        return eAccountingTopicDTO;
    }

    /**
     * The controller method is named getEnterpriseSPDTO; the result is returned as the SP topic.
     */
    public EnterpriseSPTopicDTO getEnterpriseSPTopicDTO() throws ConfigurationException {
        EnterpriseSPTopicDTO spTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            spTopicDTO = controller.getEnterpriseSPDTO();
        } catch (Exception e) {
         	throw new ConfigurationException(e);
          }
        return spTopicDTO;
    }
    
    /**
     * Stores the enterprise added-services topic.
     */
    public void setEnterpriseWebSafeTopicDTO(EnterpriseAddedServicesTopicDTO topic) throws ConfigurationException {
    	try {
            ConfigurationController controller = getController();
            controller.setEnterpriseAddedServicesTopicDTO(topic);
        } catch (ConfigurationException e) {
            throw e;
        } catch (Exception e) {
    		// A rebuilt exception carries the extracted text as its message but no cause. When the
    		// failure is an NMSServerException, its error code is copied so callers can still
    		// branch on it.
    		String errorMsg= NMSUtils.extractErrorMessageFromException(e);
    		ConfigurationException ce = new ConfigurationException(errorMsg);
    		if (e instanceof NMSServerException)
    		 ce.setErrorCode(((NMSServerException) e).getErrorCode());
    		throw ce;
        }
    }
    
    /**
     * Reads the topic through the controller's added-services getter, the counterpart of
     * setEnterpriseWebSafeTopicDTO.
     */
    public EnterpriseAddedServicesTopicDTO getEnterpriseWebSafeTopicDTO() throws ConfigurationException {
        EnterpriseAddedServicesTopicDTO wsTopicDTO = null;
        try {
            ConfigurationController controller = getController();
            wsTopicDTO = controller.getEnterpriseAddedServicesTopicDTO();
        } catch (Exception e) {
         	throw new ConfigurationException(e);
          }
        return wsTopicDTO;
    }
    
    /**
     * Sends the enterprise added-services topic to one device; failures are wrapped with their
     * cause.
     */
    public void distributeEnterpriseWebSafeTopicDTO2Device(Integer devId) throws ConfigurationException {
    	try {
            ConfigurationController controller = getController();
            controller.distributeEnterpriseAddedServicesTopicDTO2Device(devId);
        } catch (Exception e) {
          	throw new ConfigurationException(e);
          }
    }
    
    /**
     * A separate controller method from distributeEnterpriseWebSafeTopicDTO2Device, with the same
     * wrapping.
     */
    public void distributeEnterpriseAddedServices2Device(Integer devId) throws ConfigurationException {
    	try {
            ConfigurationController controller = getController();
            controller.distributeEnterpriseAddedServices2Device(devId);
        } catch (Exception e) {
            throw new ConfigurationException(e);
          }
    }
    /**
     * Returns nothing, so the check shows a problem only by throwing.
     */
    public void checkCorrectASIpInCollectorTrapTable(Integer deviceId, String registeredIP) throws ConfigurationException {
        try {
            ConfigurationController controller = getController();
            controller.checkCorrectASIpInCollectorTrapTable(deviceId, registeredIP);
       } catch (Exception e) {
             throw new ConfigurationException(e);
       }
    }
    /**
     * The collector counterpart of insertVarsUpdatesFromDevice; failures are wrapped with their
     * cause.
     */
    public void insertVarsUpdatesFromCollector(DeviceDataUpdatesDTO dataUpdates, CollectorDTO collector) throws ConfigurationException {
    	try {
    		ConfigurationController controller = getController();
    		controller.insertVarsUpdatesFromCollector(dataUpdates, collector);
    	} catch (Exception e) {
    		throw new ConfigurationException(e);
 	
    	}
		
    }
    
    /**
     * Declares no checked exception but can throw ConfigurationException. The failure is logged
     * with its message before being wrapped with its cause.
     */
    public EnterpriseMobileTopicDTO getEnterpriseMobileTopicDTO() {
        EnterpriseMobileTopicDTO mobileTopicDTO = null;
        try {
			ConfigurationController controller = getController();
			mobileTopicDTO = controller.getMobileTopicDTO();
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: error in getMobileTopicDTO : " + e.getMessage());
			throw new ConfigurationException(e);
		}
		return mobileTopicDTO;
	}
    
	/**
	 * Calls the controller's distribute method directly. This skips the null-IP and license checks
	 * that distributeMobileTopicDTO2SMP in this class applies before the same controller call.
	 */
	public void setEnterpriseMobileTopicDTO(String ipAddress, EnterpriseMobileTopicDTO dto) {
		try {
			ConfigurationController controller = getController();
			controller.distributeMobileTopicDTO2SMP(ipAddress, dto);
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: error in getMobileTopicDTO : " + e.getMessage());
			throw new ConfigurationException(e);
		}
	}
	
	/**
	 * Stores the enterprise mobile topic without sending it anywhere. Failures are logged and
	 * wrapped with their cause.
	 */
	public void setEnterpriseMobileTopicDTO(EnterpriseMobileTopicDTO dto) {
		try {
			ConfigurationController controller = getController();
			controller.setMobileTopicDTO(dto);
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: error in getMobileTopicDTO : " + e.getMessage());
			throw new ConfigurationException(e);
		}
	}
	
	/**
	 * Reads the enterprise mobile-reports topic; the log text on failure is the same as in the
	 * mobile-topic methods.
	 */
	public EnterpriseMobileReportsTopicDTO getEnterpriseMobileReportsTopicDTO() {
        EnterpriseMobileReportsTopicDTO dto = null;
        try {
			ConfigurationController controller = getController();
			dto = controller.getEnterpriseMobileReportsTopicDTO();
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: error in getMobileTopicDTO : " + e.getMessage());
			throw new ConfigurationException(e);
		}
		return dto;
	}

	/**
	 * Stores the enterprise mobile-reports topic; failures are logged and wrapped with their
	 * cause.
	 */
	public void setEnterpriseMobileReportsTopicDTO(EnterpriseMobileReportsTopicDTO dto) {
		try {
			ConfigurationController controller = getController();
			controller.setEnterpriseMobileReportsTopicDTO(dto);
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: error in getMobileTopicDTO : " + e.getMessage());
			throw new ConfigurationException(e);
		}
	}
	
    public void distributeMobileTopicDTO2SMP(String ipAddress, EnterpriseMobileTopicDTO mobDTO){
        // The null IP is rejected before the license is read. An empty string passes this test.
        // The exception raised here has a message but no error description.
        if(ipAddress==null){
            ConfigurationException ce = new ConfigurationException("IP cannot be empty for synchronization");
            throw ce;
        }
        
        // Once the IP is present, the license guard and the "Details:" wrapping follow
        // setConfiguration, including the text of the log entry and the refusal.
        if (!getIsLicenseExpired()) {
            try {
                ConfigurationController controller = getController();
                controller.distributeMobileTopicDTO2SMP(ipAddress, mobDTO);
            } catch (Exception e) {
                String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
                ConfigurationException ce = new ConfigurationException(errorMessage, e);
                ce.setErrorDescription(errorMessage);
                throw ce;
               }
        }
        else{
            LogUtils.error(this.getClass(), "ERROR: Server license has expired, ignoring method setConfiguration");
	
	        String errorMessage = "Server licence has expired. ignoring method setConfiguration";
	        ConfigurationException configurationException = new ConfigurationException(errorMessage);
	        configurationException.setErrorDescription(errorMessage);
	        throw configurationException;
        }
    }
    
    /**
     * From here on most methods share one failure shape. A fresh ConfigurationException gets a
     * description of "ERROR: <method> exception : " followed by the inner exception's description
     * when the failure is a ConfigurationException, or its message otherwise. The full exception
     * is logged with its stack trace but is not attached to what is thrown.
     */
    public void removeNTPRegistrationFromSMP(Integer deviceId) throws ConfigurationException{
    	  try {
              ConfigurationController controller = getController();
              controller.removeNTPRegistrationFromSMP(deviceId);
         } catch (Exception e) {
        	 ConfigurationException ce = new ConfigurationException();
        	 String msg = "ERROR: removeNTPRegistrationFromSMP exception : ";
        	 // For example, a ConfigurationException whose description is "device unreachable"
        	 // becomes "ERROR: removeNTPRegistrationFromSMP exception : device unreachable". An
        	 // inner exception with no description adds the text "null".
        	 if (e instanceof ConfigurationException)
        		 msg = msg + ((ConfigurationException)e).getErrorDescription();
        	 else
        		 msg = msg + e.getMessage();
        	 ce.setErrorDescription(msg);
        	 LogUtils.error(this.getClass(), msg, e);
             throw ce;
         }
  }
    
    /**
     * Clears selective bypass on the device, with the same logged-and-rebuilt failure shape.
     */
    public void clearSelectiveBypass(Integer deviceId) throws ConfigurationException{
  	  try {
            ConfigurationController controller = getController();
            controller.clearSelectiveBypass(deviceId);
       } catch (Exception e) {
      	 ConfigurationException ce = new ConfigurationException();
      	 String msg = "ERROR: clearSelectiveBypass exception : ";
      	 if (e instanceof ConfigurationException)
      		 msg = msg + ((ConfigurationException)e).getErrorDescription();
      	 else
      		 msg = msg + e.getMessage();
      	 ce.setErrorDescription(msg);
      	 LogUtils.error(this.getClass(), msg, e);
           throw ce;
       }
	}
    
    /**
     * Returns the controller's count unchanged when the call succeeds.
     */
    public Integer getSgccDynamicCount(Integer deviceId) throws ConfigurationException{
    	Integer ret = 1;
      	  try {
              ConfigurationController controller = getController();
              ret = controller.getSgccDynamicCount(deviceId);
         } catch (Exception e) {
        	 ConfigurationException ce = new ConfigurationException();
        	 String msg = "ERROR: getSgccDynamicCount exception : ";
        	 if (e instanceof ConfigurationException)
        		 msg = msg + ((ConfigurationException)e).getErrorDescription();
        	 else
        		 msg = msg + e.getMessage();
        	 ce.setErrorDescription(msg);
        	 LogUtils.error(this.getClass(), msg, e);
             throw ce;
         }
    	  return ret;
    }
    
    /**
     * Re-imports the device's boards and interfaces; failures are logged and rebuilt with a
     * prefixed description.
     */
    public void removeAndSetBoardAndInterfacesConfigurationFromDeviceToDB(Integer pk) throws ConfigurationException{
    	  try {
              ConfigurationController controller = getController();
              controller.removeAndSetBoardAndInterfacesConfigurationFromDeviceToDB(pk);
         } catch (Exception e) {
        	 ConfigurationException ce = new ConfigurationException();
        	 String msg = "ERROR: removeAndSetBoardAndInterfacesConfigurationFromDeviceToDB exception : ";
        	 if (e instanceof ConfigurationException)
        		 msg = msg + ((ConfigurationException)e).getErrorDescription();
        	 else
        		 msg = msg + e.getMessage();
        	 ce.setErrorDescription(msg);
        	 LogUtils.error(this.getClass(), msg, e);
             throw ce;
         }
    }
    
    /**
     * Re-imports only the interfaces; same failure shape.
     */
    public void removeAndSetInterfacesConfigurationFromDeviceToDB(Integer pk) throws ConfigurationException{
    	  try {
              ConfigurationController controller = getController();
              controller.removeAndSetInterfacesConfigurationFromDeviceToDB(pk);
         } catch (Exception e) {
        	 ConfigurationException ce = new ConfigurationException();
        	 String msg = "ERROR: removeAndSetInterfacesConfigurationFromDeviceToDB exception : ";
        	 if (e instanceof ConfigurationException)
        		 msg = msg + ((ConfigurationException)e).getErrorDescription();
        	 else
        		 msg = msg + e.getMessage();
        	 ce.setErrorDescription(msg);
        	 LogUtils.error(this.getClass(), msg, e);
             throw ce;
         }
    	
    }
    
    /**
     * Passes both flags to the controller in one call, so the two settings are updated together.
     */
    public void updateMobileReportsAndStatisticsExport(Integer deviceId, boolean isMobileReports, boolean isStatisticsExport) throws ConfigurationException{
  	  try {
      ConfigurationController controller = getController();
          controller.updateMobileReportsAndStatisticsExport(deviceId, isMobileReports, isStatisticsExport);
    } catch (Exception e) {
  	 ConfigurationException ce = new ConfigurationException();
  	 String msg = "ERROR: updateMobileReportsAndStatisticsExport exception : ";
  	 if (e instanceof ConfigurationException)
  		 msg = msg + ((ConfigurationException)e).getErrorDescription();
  	 else
  		 msg = msg + e.getMessage();
  	 ce.setErrorDescription(msg);
  	 LogUtils.error(this.getClass(), msg, e);
       throw ce;
   }
    	
    }
    
    /**
     * Reads the enterprise external-server topic; failures are logged and rebuilt with a prefixed
     * description.
     */
    public EnterpriseExternalServerTopicDTO getEnterpriseExternalServerTopicDTO() throws ConfigurationException{
   	  EnterpriseExternalServerTopicDTO topic = null;
   	  	try {
           ConfigurationController controller = getController();
               topic = controller.getEnterpriseExternalServerTopicDTO();
         } catch (Exception e) {
       	 ConfigurationException ce = new ConfigurationException();
       	 String msg = "ERROR: getEnterpriseExternalServerTopicDTO exception : ";
       	 if (e instanceof ConfigurationException)
       		 msg = msg + ((ConfigurationException)e).getErrorDescription();
       	 else
       		 msg = msg + e.getMessage();
       	 ce.setErrorDescription(msg);
       	 LogUtils.error(this.getClass(), msg, e);
             throw ce;
         }
    	  return topic;
    }
    
    public void setEnterpriseExternalServerTopicDTO(EnterpriseExternalServerTopicDTO topic) throws ConfigurationException{
     	  try {
              ConfigurationController controller = getController();
                  controller.setEnterpriseExternalServerTopicDTO(topic);
            } catch (Exception e) {
          	 ConfigurationException ce = new ConfigurationException();
          	 String msg = "ERROR: setEnterpriseExternalServerTopicDTO exception : ";
          	 if (e instanceof ConfigurationException)
          		 msg = msg + ((ConfigurationException)e).getErrorDescription();
          	 else
          		 msg = msg + e.getMessage();
          	 ce.setErrorDescription(msg);
          	 LogUtils.error(this.getClass(), msg, e);
                throw ce;
            }
      	
      }
    
    /**
     * Sends the given work server to the controller as the proxy server.
     */
    public void setProxyServer(WorkServerDTO workServer) throws ConfigurationException{
     	  try {
              ConfigurationController controller = getController();
                  controller.setProxyServer(workServer);
            } catch (Exception e) {
          	 ConfigurationException ce = new ConfigurationException();
          	 String msg = "ERROR: setProxyServer exception : ";
          	 if (e instanceof ConfigurationException)
          		 msg = msg + ((ConfigurationException)e).getErrorDescription();
          	 else
          		 msg = msg + e.getMessage();
          	 ce.setErrorDescription(msg);
          	 LogUtils.error(this.getClass(), msg, e);
                throw ce;
            }
    }
    
    /**
     * The dto parameter is replaced by the controller's result, so the caller gets back the
     * controller's object and not necessarily the one it passed in.
     */
    public DeviceEventCounterDTO setWuCounterUpdate(DeviceEventCounterDTO dto, Integer devId){
    	  try {
              ConfigurationController controller = getController();
                  dto = controller.setWuCounterUpdate(dto, devId);
            } catch (Exception e) {
          	 ConfigurationException ce = new ConfigurationException();
          	 String msg = "ERROR: setWuCounterUpdate exception : ";
          	 if (e instanceof ConfigurationException)
          		 msg = msg + ((ConfigurationException)e).getErrorDescription();
          	 else
          		 msg = msg + e.getMessage();
          	 ce.setErrorDescription(msg);
          	 LogUtils.error(this.getClass(), msg, e);
                throw ce;
            }
    	return dto;
    }
    
    /**
     * Looks license info up by IP; the overload below does it by device key. Both return the
     * controller's raw Collection.
     */
    public Collection getLicenseInfoTable(String ip) throws ConfigurationException{
  	  Collection infoDtos = null;
  	  try {
               ConfigurationController controller = getController();
                  infoDtos = controller.getLicenseInfoByIp(ip);
           } catch (Exception e) {
         	 ConfigurationException ce = new ConfigurationException();
         	 String msg = "ERROR: getLicenseInfoTable exception : ";
         	 if (e instanceof ConfigurationException)
         		 msg = msg + ((ConfigurationException)e).getErrorDescription();
         	 else
         		 msg = msg + e.getMessage();
         	 ce.setErrorDescription(msg);
         	 LogUtils.error(this.getClass(), msg, e);
               throw ce;
           }
   	  return infoDtos;
    }
    
    /**
     * The device-key overload; its failure prefix is the same as the IP form, so log lines do not
     * tell the two apart.
     */
    public Collection getLicenseInfoTable(Integer id) throws ConfigurationException{
    	  Collection infoDtos = null;
    	  try {
                 ConfigurationController controller = getController();
                 infoDtos = controller.getLicenseInfoById(id);
           } catch (Exception e) {
         	 ConfigurationException ce = new ConfigurationException();
         	 String msg = "ERROR: getLicenseInfoTable exception : ";
         	 if (e instanceof ConfigurationException)
         		 msg = msg + ((ConfigurationException)e).getErrorDescription();
         	 else
         		 msg = msg + e.getMessage();
         	 ce.setErrorDescription(msg);
         	 LogUtils.error(this.getClass(), msg, e);
               throw ce;
           }
     	  return infoDtos;
      }
    
    /**
     * Unlike the other methods with this shape, the log call omits the exception, so no stack
     * trace is recorded for a failed Nx license read.
     */
    @Override
    public Collection getNxLicenseInfoTable() throws ConfigurationException{
        Collection infoDtos = null;
        try {
            ConfigurationController controller = getController();
            infoDtos = controller.getNxLicenseInfoTable();
        } catch (Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getNxLicenseInfoTable exception : ";
            if (e instanceof ConfigurationException)
                msg = msg + ((ConfigurationException)e).getErrorDescription();
            else
                msg = msg + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error(this.getClass(), msg);
            throw ce;
        }
        return infoDtos;
    }
    
    /**
     * Delegates to a new DmConfigHelper rather than the controller. Whatever that helper throws
     * propagates unchanged, with no wrapping here.
     */
    public Collection<DmProfileEntity> getDmProfileByName(String profileName) throws ConfigurationException{
  	    DmConfigHelper dmh = new DmConfigHelper();
  	    return dmh.getDmProfileEntityByName(profileName);
  	
    }

    /**
     * Reads the enterprise data-mediation topic through a new DmConfigHelper.
     */
    public EnterpriseDataMediationTopicDTO getEnterpriseDmConfiguration() throws ConfigurationException {
    	DmConfigHelper dmh = new DmConfigHelper();
    	return dmh.getEnterpriseDataMediationTopic();
	}

    /**
     * Writes the topic to the database through DmConfigHelper; exceptions propagate as that helper
     * raises them.
     */
    public void setEnterpriseDmConfiguration(EnterpriseDataMediationTopicDTO dto) throws ConfigurationException {
    	DmConfigHelper dmh = new DmConfigHelper();
    	dmh.setEnterpriseDataMediationTopicDTO2DB(dto);
    	
	}

    /**
     * Reads the ports topic for pk; failures are logged and rebuilt with a prefixed description.
     */
    @Override
    public PortsTopicDTO getPortsTopicDTO(Integer pk) throws ConfigurationException{
    	PortsTopicDTO ports = null;
    	try {
            ConfigurationController controller = getController();
            ports = controller.getPortsTopicDTO(pk);
      } catch (Exception e) {
    	 ConfigurationException ce = new ConfigurationException();
    	 String msg = "ERROR: getPortsTopicDTO exception : ";
    	 if (e instanceof ConfigurationException)
    		 msg = msg + ((ConfigurationException)e).getErrorDescription();
    	 else
    		 msg = msg + e.getMessage();
    	 ce.setErrorDescription(msg);
    	 LogUtils.error(this.getClass(), msg, e);
          throw ce;
    }
   return ports;
}

    /**
     * Turns each byte of the name into a ".n" segment, giving an OID-style index. For example,
     * "ab" gives ".97.98" and an empty name gives an empty string.
     */
    public static String createSnmpTrapTableIndex(String name) {
    	// getBytes() uses the platform default charset, so names outside ASCII may produce
    	// different indexes on hosts with different defaults.
    	byte[] arr = name.getBytes();
    	String index = new String();
    	for (int i=0; i < arr.length; i++) {
    		index = index.concat(".");
    		// Masking with 0xff turns a negative byte into its unsigned value, so byte -1 becomes
    		// 255 rather than -1 in the index.
    		int tempInt = 0xff & arr[i];
    		index = index.concat(String.valueOf(tempInt));
    	}
    	
    	return index;
    }

	/**
	 * The pattern a colon followed by two zeros, used to strip leading zeros from hex groups in
	 * convertByteArrayIPToString.
	 */
	public static final String f00 = String.valueOf(":00");
	/**
	 * The pattern a colon followed by one zero, applied after the two-zero pass to strip a
	 * remaining single leading zero.
	 */
	public static final String f0 = String.valueOf(":0");
	/**
	 * Three colons appear when neighbouring all-zero groups have been emptied; one colon is
	 * deleted per match.
	 */
	public static final String scope3 = ":::";

	/**
	 * Returns null when the value's syntax code is not below 128. Otherwise it returns dotted IPv4
	 * text, or compressed IPv6 text when isIPv6 is true.
	 */
	public static String convertByteArrayIPToString(Variable value, boolean isIPv6) {
		String result = null;

		if (value.getSyntax() < 128) {
			if (isIPv6) {
				// Splits the value's text form on colons into one token per byte.
				String[] split = value.toString().split(":");
				StringBuilder sb = new StringBuilder();
				// Tokens are joined two at a time into colon-terminated groups, so tokens 20, 01,
				// 0d and b8 give "2001:0db8:".
				for (int i = 0; i < split.length - 2; i = i + 2)
					sb.append(split[i]).append(split[i + 1]).append(":");
				sb.deleteCharAt(sb.length() - 1);
				int index = 0;
				// The three passes run in this order. Take "2001:0db8:0000:0001". The ":00" pass
				// gives "2001:0db8::01", the ":0" pass then gives "2001:db8::1", and the ":::"
				// pass finds nothing. Each loop searches again from the start after every
				// deletion, and a match at index 0 is not taken.
				while ((index = sb.indexOf(f00)) > 0)
					sb.delete(index + 1, index + 3);
				index = 0;
				while ((index = sb.indexOf(f0)) > 0)
					sb.delete(index + 1, index + 2);
				index = 0;
				while ((index = sb.indexOf(scope3, 0)) > 0)
					sb.delete(index, index + 1);
				// The compressed text is normalised by NetAddr. A null result means the text could
				// not be read as an address.
				result = NetAddr.normalizeInetAddress(sb.toString());
				// If normalisation fails on non-empty text, the value is read as IPv4 from its
				// first four bytes and a debug line is logged. This needs an OctetString with at
				// least four bytes.
				if (result == null && !sb.toString().isEmpty()) {
					OctetString ipAsByteArray = (OctetString) value;
					byte[] ipArr = ipAsByteArray.getValue();
					// Convert the signed bytes to unsigned values
					int[] arr = new int[4];
					arr[0] = NetAddr.unsignedByteToInt(ipArr[0]);
					arr[1] = NetAddr.unsignedByteToInt(ipArr[1]);
					arr[2] = NetAddr.unsignedByteToInt(ipArr[2]);
					arr[3] = NetAddr.unsignedByteToInt(ipArr[3]);

					// Calculate the actual IP address in String
					// format(xxx.xxx.xxx.xx)
					result = new String(arr[0] + "." + arr[1] + "." + arr[2] + "." + arr[3]);
					String msg = "Regardless IPv6 definition found IPv4 address: [" + result + "]";
					LogUtils.debug(ConfigurationHelper.class, msg);
				}
			} else {
				// In the IPv4 path the value must be an OctetString of at least four bytes.
				// Otherwise the cast or the array access throws, and bytes after the fourth are
				// ignored.
				OctetString ipAsByteArray = (OctetString) value;
				byte[] ipArr = ipAsByteArray.getValue();
				// Convert the signed bytes to unsigned values
				int[] arr = new int[4];
				arr[0] = NetAddr.unsignedByteToInt(ipArr[0]);
				arr[1] = NetAddr.unsignedByteToInt(ipArr[1]);
				arr[2] = NetAddr.unsignedByteToInt(ipArr[2]);
				arr[3] = NetAddr.unsignedByteToInt(ipArr[3]);

				// Calculate the actual IP address in String format
				// (xxx.xxx.xxx.xx)
				result = new String(arr[0] + "." + arr[1] + "." + arr[2] + "." + arr[3]);
			}
		}

		return result;
	}

    /**
     * Uses the controller's getEnterpriseWuTopicDTO, unlike getEnterpriseWuConfDTO above, which
     * calls a different controller method for the same DTO type.
     */
    @Override
    public WuConfDTO getEnterpriseWuTopicDTO() throws ConfigurationException {
    	WuConfDTO dto = null;
        try {
            ConfigurationController controller = getController();
            dto = controller.getEnterpriseWuTopicDTO();
        } catch (Exception e) {
       	 ConfigurationException ce = new ConfigurationException();
       	 String msg = "ERROR: getEnterpriseWuTopicDTO exception : ";
       	 if (e instanceof ConfigurationException)
       		 msg = msg + ((ConfigurationException)e).getErrorDescription();
       	 else
       		 msg = msg + e.getMessage();
       	 ce.setErrorDescription(msg);
       	 LogUtils.error(this.getClass(), msg, e);
            throw ce;
          }
        return dto;
    }

    /**
     * Get the WU key enabled flag of the given device
     * 
     * @param deviceId
     * @throws ConfigurationException
     * @return Boolean
     */
    public Boolean getWuKeyEnabled(Integer deviceId) throws ConfigurationException{
		// FALSE is only a starting value; on success the controller's Boolean replaces it and is
		// returned as given.
		Boolean result = Boolean.FALSE;
        try {
            ConfigurationController controller = getController();
            result = controller.getWuKeyEnabled(deviceId);
        } catch (Exception e) {
       	 ConfigurationException ce = new ConfigurationException();
       	 String msg = "ERROR: getWuKeyEnabled exception : ";
       	 if (e instanceof ConfigurationException)
       		 msg = msg + ((ConfigurationException)e).getErrorDescription();
       	 else
       		 msg = msg + e.getMessage();
       	 ce.setErrorDescription(msg);
       	 LogUtils.error(this.getClass(), msg, e);
            throw ce;
          }
        return result;
	}
	/**
	 * Passes the start and end OIDs through unchanged, so the range is interpreted on the
	 * controller. The boards are returned as a list.
	 */
	public List<BoardDTO> readBoardsFromSnmpTable(Integer deviceId, String startOID, String endOID) throws ConfigurationException {
		List<BoardDTO> result = null;
		try {
			ConfigurationController controller = getController();
			result = controller.readBoardsFromSnmpTable(deviceId, startOID, endOID);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: readBoardsFromSnmpTable exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
		return result;
	}
	
    /**
     * Imports the device's multi-policy data into the database; failures are logged and rebuilt
     * with a prefixed description.
     */
    public void setMultiPolicyDataFromDeviceToDB(Integer deviceId) throws ConfigurationException{
    	  try {
              ConfigurationController controller = getController();
              controller.setMultiPolicyDataFromDeviceToDB(deviceId);
         } catch (Exception e) {
        	 ConfigurationException ce = new ConfigurationException();
        	 String msg = "ERROR: setMultiPolicyDataFromDeviceToDB exception : ";
        	 if (e instanceof ConfigurationException)
        		 msg = msg + ((ConfigurationException)e).getErrorDescription();
        	 else
        		 msg = msg + e.getMessage();
        	 ce.setErrorDescription(msg);
        	 LogUtils.error(this.getClass(), msg, e);
             throw ce;
         }
	}
    
    public void setMultiPolicyGlobalEnable(Integer deviceId) throws ConfigurationException{
    	  try {
              ConfigurationController controller = getController();
              // The second controller argument is always null here, so whatever default the
              // controller applies for null is used.
              controller.setMultiPolicyGlobalEnable(deviceId,null);
         } catch (Exception e) {
        	 ConfigurationException ce = new ConfigurationException();
        	 String msg = "ERROR: setMultiPolicyGlobalEnable exception : ";
        	 if (e instanceof ConfigurationException)
        		 msg = msg + ((ConfigurationException)e).getErrorDescription();
        	 else
        		 msg = msg + e.getMessage();
        	 ce.setErrorDescription(msg);
        	 LogUtils.error(this.getClass(), msg, e);
             throw ce;
         }
	}
    
    /**
     * Enables dynamic rules for the device, with the same logged-and-rebuilt failure shape.
     */
    public void setDynamicRulesGlobalEnable(Integer deviceId) throws ConfigurationException{
  	  try {
            ConfigurationController controller = getController();
            controller.setDynamicRulesGlobalEnable(deviceId);
       } catch (Exception e) {
      	 ConfigurationException ce = new ConfigurationException();
      	 String msg = "ERROR: setDynamicRulesGlobalEnable exception : ";
      	 if (e instanceof ConfigurationException)
      		 msg = msg + ((ConfigurationException)e).getErrorDescription();
      	 else
      		 msg = msg + e.getMessage();
      	 ce.setErrorDescription(msg);
      	 LogUtils.error(this.getClass(), msg, e);
           throw ce;
       }
	}
    
    
    /**
     * Disables internal DQoS for the device; failures are logged and rebuilt with a prefixed
     * description.
     */
    public void setInternalDQosDisable(Integer deviceId) throws ConfigurationException{
   	  try {
             ConfigurationController controller = getController();
             controller.setInternalDQosDisable(deviceId);
        } catch (Exception e) {
       	 ConfigurationException ce = new ConfigurationException();
       	 String msg = "ERROR: setInternalDQosDisable exception : ";
       	 if (e instanceof ConfigurationException)
       		 msg = msg + ((ConfigurationException)e).getErrorDescription();
       	 else
       		 msg = msg + e.getMessage();
       	 ce.setErrorDescription(msg);
       	 LogUtils.error(this.getClass(), msg, e);
            throw ce;
        }
	}
    
    /**
     * Reads the enterprise general topic; the description on failure is prefixed with the method
     * name.
     */
    public EnterpriseGeneralTopicDTO getEnterpriseGeneralTopicDTO() throws ConfigurationException {
    	EnterpriseGeneralTopicDTO dto = null;
        try {
            ConfigurationController controller = getController();
            dto = controller.getEnterpriseGeneralTopicDTO();
        } catch (Exception e) {
       	 ConfigurationException ce = new ConfigurationException();
       	 String msg = "ERROR: getEnterpriseGeneralTopicDTO exception : ";
       	 if (e instanceof ConfigurationException)
       		 msg = msg + ((ConfigurationException)e).getErrorDescription();
       	 else
       		 msg = msg + e.getMessage();
       	 ce.setErrorDescription(msg);
       	 LogUtils.error(this.getClass(), msg, e);
            throw ce;
          }
        return dto;
    }
    
    /**
     * Reads the DM topic through a new DmConfigHelper, a different helper method from
     * getEnterpriseDmConfiguration.
     */
    public EnterpriseDMTopicDTO getEnterpriseDataMediationConfiguration() throws ConfigurationException {
    	DmConfigHelper dmh = new DmConfigHelper();
    	return dmh.getEnterpriseDMTopic();
	}
    
    /**
     * Writes through DmConfigHelper; no wrapping, so its exceptions reach the caller as they are.
     */
    public void setEnterpriseDataMediationConfiguration(EnterpriseDMTopicDTO dto) throws ConfigurationException{
    	DmConfigHelper dmh = new DmConfigHelper();
    	dmh.setEnterpriseDMTopic(dto);
	}

    /**
     * Builds a new DmConfigHelper for each call and returns its data dictionary.
     */
    public DMDataDictionary getDMDataDictionary() {
    	DmConfigHelper dmh = new DmConfigHelper();
    	return dmh.getDMDataDictionary();
    }
    
    /**
     * Returns the formatter dictionary from a new DmConfigHelper.
     */
    public DmFormatterDictionary getDmFormatterDictionary(){
    	DmConfigHelper dmh = new DmConfigHelper();
    	return dmh.getFormatterDictionary();
    }
    
    /**
     * Maps status codes 1 to 4 to fixed names, so 2 gives "licenseExpired". Any other value keeps
     * the "unknown" default.
     */
    public static final String getLicenseStatusString(Integer licenseStatus){
    	
    	String ret = "unknown";
    	
    	// Switching on an Integer unboxes it, so a null licenseStatus throws a
    	// NullPointerException instead of returning "unknown".
    	switch(licenseStatus){
    	
    		case 1:
    			ret = "licenseValid";
    		break;
    		case 2:
    			ret = "licenseExpired";
    		break;
    		case 3:
    			ret = "licenseAbsence";
    		break;
    		case 4:
    			ret = "licenseInvalid";
    		break;
    	}
    	return ret;
    }

	/**
	 * Declares no checked exception; failures are wrapped with their cause as the unchecked
	 * ConfigurationException.
	 */
	public EnterpriseCsTopicDTO getEnterpriseCsTopicDTO() {
		EnterpriseCsTopicDTO dto = null;
		try {
			ConfigurationController controller = getController();
			dto = controller.getEnterpriseCsTopicDTO();
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
		return dto;

	}
    
	/**
	 * Stores the enterprise ClearSee topic; failures are logged and rebuilt with a prefixed
	 * description.
	 */
	public void setEnterpriseCsTopicDTO(EnterpriseCsTopicDTO dto) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.setEnterpriseCsTopicDTO(dto);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: setEnterpriseCsTopicDTO exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}
	
	/**
	 * Returns the controller's type for the device at ip directly from inside the try.
	 */
	public Integer getCsDeviceMdType(String ip) throws ConfigurationException{
		try {
			ConfigurationController controller = getController();
			return controller.getCsDeviceMdType(ip);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsDeviceMdType exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}
	
	/**
	 * A ConfigurationException from validation passes through unchanged so its description
	 * survives. Other failures keep only their message, not the cause.
	 */
	public void validateDeviceMdTypeBySNMP(String ip, Integer mdType) throws ConfigurationException{
		try {
			ConfigurationController controller = getController();
			controller.validateDeviceMdTypeBySNMP(ip, mdType);
		} catch (ConfigurationException e){
			throw e;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Each element is an Object array whose layout is fixed by the controller, not by this
	 * signature.
	 */
	public Collection<Object[]> getCsBiInClearSeeSystemIps() throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getCsBiInClearSeeSystemIps();
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsBiInClearSeeSystemIps exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * The deletion flag goes to the controller with the whole id collection in one call.
	 */
	public void distributeNxLicenseToNe(Collection<Integer> neIds, boolean isDevDeleted) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.distributeNxLicenseToNe(neIds, isDevDeleted);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: distributeNxLicenseToNe exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * The Nx counters below each return the controller's Long directly, and report failures with
	 * the prefixed description.
	 */
	public Long getNxActiveVc() throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getNxActiveVc();
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getNxActiveVc exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Returns the active subscriber count as the controller reports it.
	 */
	public Long getNxActiveSubscribers() throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getNxActiveSubscribers();
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getNxActiveSubscribers exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Returns the active IP session count; same failure shape.
	 */
	public Long getNxActiveIpSessions() throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getNxActiveIpSessions();
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getNxActiveIpSessions exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * The raw Collection from the controller is returned under the typed signature without any
	 * element check here.
	 */
	public Collection<SmpRadiusTargetEntity> getSmpRadiusTargets() throws ConfigurationException {
		Collection ret = null;
		try {
			ConfigurationController controller = getController();
			ret = controller.getSmpRadiusTargets();
			return ret;
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getSmpRadiusTargets exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Sends the whole target collection in one controller call.
	 */
	public void updateSmpRadiusTargets(Collection<SmpRadiusTargetEntity> targets) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.updateSmpRadiusTargets(targets);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: updateSmpRadiusTargets exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}
	
	/**
	 * Returns the system property topic for pk as the controller builds it.
	 */
	public SystemPropertyTopicDTO getSystemPropertyTopicDTO(Integer pk) throws ConfigurationException{
		SystemPropertyTopicDTO ret = null;
		try {
			ConfigurationController controller = getController();
			ret = controller.getSystemPropertyTopicDTO(pk);
			return ret;
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: SystemPropertyTopicDTO exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Adds the given filters under the named ClearSee system in one call.
	 */
	public void addRtFilters(String csName, Collection<CsRtFilterEntity> rtFilters) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.addRtFilters(csName, rtFilters);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: addRtFilters exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Filters are removed by rule id, not by entity.
	 */
	public void removeRtFilters(String csName, Collection<Integer> ruleIds) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.removeRtFilters(csName, ruleIds);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: removeRtFilters exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * The status value is passed through to the controller with the filters for one network
	 * element.
	 */
	public void updateRtFilters(Integer neId, Collection<CsRtFilterEntity> rtFilters, Integer status) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.updateRtFilters(neId, rtFilters, status);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: updateRtFilters exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Returns the controller's collection as it is. A failure throws rather than returning the
	 * empty list built above.
	 */
	public Collection<CsRtFilterEntity> getRtFiltersByNeId(Integer deviceId) throws ConfigurationException {
		Collection<CsRtFilterEntity> rtFilters = new ArrayList<>();
		try {
			ConfigurationController controller = getController();
			rtFilters = controller.getRtFiltersByNeId(deviceId);
			return rtFilters;
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getRtFiltersByNeId exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Same shape as getRtFiltersByNeId, keyed by data-mediation id instead of network element.
	 */
	public Collection<CsRtFilterEntity> getRtFiltersByDmId(Integer dmId) throws ConfigurationException {
		Collection<CsRtFilterEntity> rtFilters = new ArrayList<>();
		try {
			ConfigurationController controller = getController();
			rtFilters = controller.getRtFiltersByDmId(dmId);
			return rtFilters;
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getRtFiltersByDmId exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Returns the controller's answer directly from inside the try.
	 */
	public boolean isNeInCsSystem(Integer devId) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.isNeInCsSystem(devId);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: isNeInCsSystem exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Returns the ids of the network elements that the controller links to the named ClearSee
	 * system.
	 */
	public List<Integer> getNeIdsForFilter(String csName) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getNeIdsForFilter(csName);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getNeIdsForFilter exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Returns the network-element ids linked to the given data-mediation collector.
	 */
	public Collection<Integer> getNeIdsByDmCollId(Integer collId) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getNeIdsByDmCollId(collId);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getNeIdsByDmCollId exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * The collection is raw, so its element type is fixed only by the controller's contract.
	 */
	public void sendToDevice(int id, Collection col, Integer changeStatus) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.sendToDevice(id, col, changeStatus);
		} catch (Exception e) {
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: sendToDevice exception : ";
			if (e instanceof ConfigurationException)
				msg = msg + ((ConfigurationException) e).getErrorDescription();
			else
				msg = msg + e.getMessage();
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg, e);
			throw ce;
		}
	}

	/**
	 * Declares no checked exception; a failure is wrapped with its cause.
	 */
	public void removeAndSetDeviceConfigurationViaCli(String deviceName) {
		try {
			ConfigurationController controller = getController();
			controller.removeAndSetDeviceConfigurationViaCli(deviceName);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}

	}
	
	/**
	 * Asks the controller to dump its cache; any failure is wrapped with its cause.
	 */
	public void dumpCache() {
		try {
			ConfigurationController controller = getController();
			controller.dumpCache();
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * The seven addresses are passed in this exact order. Failures use a different shape: an
	 * NMSServerException contributes its description, anything else its message, after an "Error
	 * in createFullSetup: " prefix, and no cause is kept.
	 */
	public void createFullSetup(String deviceIp, String secondDeviceIp, String smpIp, String dmIp, String bidwIp, String wspFilterIp, String secondWspFilterIp) {
		try {
			ConfigurationController controller = getController();
			controller.createFullSetup(deviceIp, secondDeviceIp, smpIp, dmIp, bidwIp, wspFilterIp, secondWspFilterIp);
		} catch (Exception e) {
        	String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException)e).getErrorDescription() : e.getMessage();
        	throw new ConfigurationException("Error in createFullSetup: "+errorMsg);
		}
	}

	/**
	 * Returns the controller's verdict for the two filter addresses; failures follow the
	 * createFullSetup shape.
	 */
	public boolean validateSSGExistence(String wspFilterIp,String secondWspFilterIp){
		try {
			ConfigurationController controller = getController();
			return controller.validateSSGExistence(wspFilterIp, secondWspFilterIp);
		} catch (Exception e) {
			String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException) e).getErrorDescription() : e.getMessage();
			throw new ConfigurationException("Error in validateSSGExistence: " + errorMsg);
		}
	}

	/**
	 * Triggers a controller poll; failures are wrapped with their cause.
	 */
	public void poll() throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.poll();
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * Returns the server root directory as the controller reports it.
	 */
	public String getSrvRootDir() throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getSrvRootDir();
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * The Facebook traffic-control methods below all wrap any failure with its cause and set no
	 * description.
	 */
	public FacebookTrafficControlDTO getFacebookTrafficControlDTO() throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getFacebookTrafficControlDTO();
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	public void updateFacebookTrafficControlDTO(FacebookTrafficControlDTO facebookTrafficControlDTO) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.updateFacebookTrafficControlDTO(facebookTrafficControlDTO);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	public FacebookRevisionConfigurationDTO getFacebookRevisionConfigurationDTO(String category) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getFacebookRevisionConfigurationDTO(category);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * Returns the entity the controller gives back after the update, which callers should use in
	 * place of the one they passed in.
	 */
	public FacebookRevisionEntity updateDeployedFacebookRevision(FacebookRevisionEntity facebookRevision) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.updateDeployedFacebookRevisionEntity(facebookRevision);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

    /**
     * The interval is passed through unchanged; its unit is set by the controller.
     */
    public void setFacebookPollingTimeInterval(Integer timeInterval) throws ConfigurationException {
        try {
            ConfigurationController controller = getController();
            controller.setFacebookPollingTimeInterval(timeInterval);
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

	/**
	 * Declares no checked exception; a failure gives a "Error in getNetUnitInterfaceStatus: "
	 * message with no cause.
	 */
	public Collection<NetUnitStatusDTO> getNetUnitInterfaceStatus(NetUnitStatusFilter netUnitStatusFilter) {
		try {
			ConfigurationController controller = getController();
			return controller.getNetUnitInterfaceStatus(netUnitStatusFilter);
		} catch (Exception e) {
			String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException)e).getErrorDescription() : e.getMessage();
			throw new ConfigurationException("Error in getNetUnitInterfaceStatus: "+errorMsg);
		}
	}

	/**
	 * Reuses the add-collector registration message, with the platform line separator and the
	 * extracted details, and keeps the cause.
	 */
	public void validateCollectorSnmpTables(Integer id) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.validateCollectorSnmpTables(id);
		} catch (Exception e) {
			String errorMessage = "Error has occurred when trying to register AS to snmp tables during add collector to the system" + System.getProperty("line.separator");
			errorMessage= errorMessage.concat("Details: " + NMSUtils.extractErrorMessageFromException(e));
            ConfigurationException ce = new ConfigurationException(errorMessage, e);
            ce.setErrorDescription(errorMessage);
            throw ce;
		}
	}

	/**
	 * Declares SubnetMapException, but failures here surface as the unchecked
	 * ConfigurationException with an "Error in SubnetMap update: " message.
	 */
	public void updateSubnetMap(Path path) throws SubnetMapException {
		try {
			ConfigurationController controller = getController();
			controller.updateSubnetMap(path);
		} catch (Exception e) {
			String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException) e).getErrorDescription() : e.getMessage();
			throw new ConfigurationException("Error in SubnetMap update: " + errorMsg);
		}

	}

	/**
	 * Maps a numeric code through the controller; failures carry the NMSServerException
	 * description or the plain message.
	 */
	public NMSReturnCodeEnum getNMSReturnCode(int code) {
		try {
			ConfigurationController controller = getController();
			return controller.getNMSReturnCode(code);
		} catch (Exception e) {
			String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException) e).getErrorDescription() : e.getMessage();
			throw new ConfigurationException("Error in getNMSReturnCode: " + errorMsg);
		}
	}

	/**
	 * params is passed through as a plain Object, so its expected shape depends on the warning
	 * type on the controller side.
	 */
	public String getConfigWarning(ConfigWarningType type, Object params) {
		try {
			ConfigurationController controller = getController();
			return controller.getConfigWarning(type, params);
		} catch (Exception e) {
			String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException) e).getErrorDescription() : e.getMessage();
			throw new ConfigurationException("Error in getConfigWarning: " + errorMsg);
		}
	}

	/**
	 * Failures keep only the NMSServerException description or the message, with no prefix and no
	 * cause.
	 */
	public String getSoftwareVersionBySNMP(String ip) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getSoftwareVersionBySNMP(ip);
		} catch (Exception e) {
			String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException) e).getErrorDescription() : e.getMessage();
			throw new ConfigurationException(errorMsg);
		}
	}

	/**
	 * The four-argument overload that also passes a new network address to the controller.
	 */
	public String resolveASIP4Device(Map<IPAddress.IPAddressType, String> asIPs, Integer devId, String newNetAddr, boolean isIpv6Supports) {
		try {
			ConfigurationController controller = getController();
			return controller.resolveASIP4Device(asIPs, devId, newNetAddr, isIpv6Supports);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * Resolves by network address alone, without a device key.
	 */
	public String resolveDeviceIpByNetAddress(Map<IPAddress.IPAddressType, String> asIPs, String newNetAddr, boolean isIpv6Supports) {
		try {
			ConfigurationController controller = getController();
			return controller.resolveDeviceIpByNetAddress(asIPs, newNetAddr, isIpv6Supports);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * The two overloads below take an explicit server address, and the second also takes the
	 * previous network address. Both wrap failures with their cause, unlike the one-argument form,
	 * which builds a two-part message.
	 */
	public void registerASToCollectorSnmpTables(Integer deviceId, String asIP) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.registerASToCollectorSnmpTables(deviceId, asIP);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	public void registerASToCollectorSnmpTables(Integer deviceId, String oldNetAddr, String asIP) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.registerASToCollectorSnmpTables(deviceId, oldNetAddr, asIP);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * Returns the device IP that the controller reads for the device key.
	 */
	public String getDeviceIpDynamicallyFromEncTable(Integer deviceId) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getDeviceIpDynamicallyFromEncTable(deviceId);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * Informs the controller of the new default Websafe filter; failures get an "Error in
	 * onDefaultWebsafeFilterChange: " message.
	 */
	public void onDefaultWebsafeFilterChange(WebsafeFilterEntity defaultWebsafeFilter) throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			controller.onDefaultWebsafeFilterChange(defaultWebsafeFilter);
		} catch (Exception e) {
			String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException) e).getErrorDescription() : e.getMessage();
			throw new ConfigurationException("Error in onDefaultWebsafeFilterChange: " + errorMsg);
		}
	}

	/**
	 * Informs the controller of the new default Websafe service, with the same failure shape.
	 */
	public void onDefaultWebsafeServiceChange(CocEntity defaultWebsafeService) {
		try {
			ConfigurationController controller = getController();
			controller.onDefaultWebsafeServiceChange(defaultWebsafeService);
		} catch (Exception e) {
			String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException) e).getErrorDescription() : e.getMessage();
			throw new ConfigurationException("Error in onDefaultWebsafeServiceChange: " + errorMsg);
		}
	}
	
	/**
	 * Returns the stored value as the controller gives it, without decrypting it.
	 */
	public String getValueFromVault(String key) {
		try {
			ConfigurationController controller = getController();
			return controller.getValueFromVault(key);
		} catch (Exception e) {
			String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException) e).getErrorDescription() : e.getMessage();
			throw new ConfigurationException("Error in getValueFromVault: " + errorMsg);
		}
	}
	/**
	 * Fetches through getValueFromVault, then decrypts locally. Any failure in either step,
	 * including the already-wrapped vault failure, is wrapped again with its cause.
	 */
	@Override
	public String getAndDecryptValueFromVault(String key) {
		try {
			String encryptedValue = getValueFromVault(key);
			String decryptedValue;
			// Inside the server process the infra SecurityManager decrypts; elsewhere the client
			// security manager from SecurityUtils does. This lets the same method serve both
			// sides.
			if (ServiceLocator.getInstance().isServer()) {
				decryptedValue = com.brivilio.nms.infra.security.SecurityManager
						.getInstance().decrypt(encryptedValue);
			} else {
				decryptedValue = SecurityUtils.getClientSecurityManager()
						.decrypt(encryptedValue);
			}
			return decryptedValue;
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * Returns the controller's map as given; failures get an "Error in
	 * getConfigurationAfterAuthentication: " message without the cause.
	 */
	@Override
	public Map<String, String> getConfigurationAfterAuthentication() throws ConfigurationException {
		try {
			ConfigurationController controller = getController();
			return controller.getConfigurationAfterAuthentication();
		} catch (Exception e) {
			String errorMsg = (e instanceof NMSServerException) ? ((NMSServerException) e).getErrorDescription() : e.getMessage();
			throw new ConfigurationException("Error in getConfigurationAfterAuthentication: " + errorMsg);
		}
	}
}
