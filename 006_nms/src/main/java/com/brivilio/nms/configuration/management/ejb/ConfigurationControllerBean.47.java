package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.util.validators.EmailValidator;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.apache.commons.lang3.StringUtils;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private ParameterControllerInternal parameterController;
    @EJB
    private DeviceControllerInternal deviceController;
    @EJB
    private PolicyControllerInternal policyController;
		
	//WorkServers validation
	private void validateSnmpServerValues(WorkServerDTO wsd, Collection<WorkServerDTO> list) throws ConfigurationException {
			
        String value = null;
        int port = 0;
                
        // work server type 9 is an SNMP trap target
        boolean isSnmpTrapTargetType = wsd.getType().intValue() == 9;
        
        Integer trapSecurityMode = null;
        boolean communityFound = false;
        String v3SecurityName = null;
        Integer v3SecurityLevel = null;
        Integer v3AuthProtocol = null;
        Integer v3PrivacyProtocol = null;
        
        String v3AuthPassword = null;
        String v3PrivacyPassword = null;

        for (Object param : wsd.getWorkServerParams()) {
        		        	
            WorkServerParamDTO wsp = (WorkServerParamDTO)param;
                                
            // Parameters without a name are skipped before the empty-value check, so such a
            // parameter can hold anything.
            if(wsp.getName() == null){
            	continue;
            }
            
            value = wsp.getValue();                      
            if(StringUtils.isEmpty(value)){
                throwConfigurationException(wsd.getNetAddr() + ": " + "Value for work server parameter '" + wsp.getName() + " can't be empty.");           
            }
                                               
            // Port is checked for any work server type, not only for trap targets; 0 to 65535 are
            // accepted, including 0.
            if( wsp.getName().equalsIgnoreCase( "port" )){
                try{
                    port = Integer.parseInt(value);                    
                }catch(NumberFormatException nfe){
                    String msg = wsd.getNetAddr() + ": " + "Wrong port value:[" + value + "]";    
                    LogUtils.error(getClass(),"ERROR: " + msg);
                    ConfigurationException ce = new ConfigurationException();
                    ce.setErrorDescription(msg);
                    throw ce;                    
                }
                
                if( port > 65535 || port < 0 ){                    
                    String msg= wsd.getNetAddr() + ": " + "Wrong port value:[" + value + "]";
                    LogUtils.error(getClass(),"ERROR: " + msg);
                    ConfigurationException ce = new ConfigurationException();
                    ce.setErrorDescription(msg);
                    throw ce;                    
                } 
            }
            
            if(isSnmpTrapTargetType){
            	
            	if(wsp.getName().equals("traps_security_mode")){
		        	try{
		        		trapSecurityMode = Integer.parseInt(value);                    
		        	}catch(NumberFormatException nfe){
		        		throwConfigurationException(wsd.getNetAddr() + ": " + "Wrong trap security value:[" + value + "] - must be numeric");                
		        	}            
		        	// 1 is V2, 2 is V3
		        	if(trapSecurityMode.intValue() != 1 && trapSecurityMode.intValue() != 2){
		        		throwConfigurationException(wsd.getNetAddr() + ": " + "Traps security mode value:[" + value + "] is not supported.");
		        	}
            	}
            	
            	if(wsp.getName().equals("community")){
		        	communityFound = true;
            	}
            	
            	if(wsp.getName().equals("v3_snmp_security_name")){
		        	v3SecurityName = value;
            	}
            	
            	if(wsp.getName().equals("v3_security_level")){
		        	try{
		        		v3SecurityLevel = Integer.parseInt(value);
		        	}catch(NumberFormatException nfe){
		        		throwConfigurationException(wsd.getNetAddr() + ": " + "Wrong security level value:[" + value + "] - must be numeric");                
		        	}            
		        	if(!(v3SecurityLevel.intValue() == 2 || v3SecurityLevel.intValue() == 3 || v3SecurityLevel.intValue() == 1)){
		        		throwConfigurationException(wsd.getNetAddr() + ": " + "Security value:[" + value + "] is not supported.");
		        	}
            	}
            	
            	if(wsp.getName().equals("v3_authentication_protocol")){
		        	
		        	try{
		        		v3AuthProtocol = Integer.parseInt(value);
                
		        	}catch(NumberFormatException nfe){
		        		throwConfigurationException(wsd.getNetAddr() + ": " + "Wrong authentication protocol value:[" + value  + "] - must be numeric");
		        	}
                
		        	OID oid = null;
                
		        	// The numeric code is valid only if SNMPHelper maps it to a protocol OID; a
		        	// null OID means the code is unsupported.
		        	oid = SNMPHelper.getAuthenticationProtocol(v3AuthProtocol);            
		        	if (oid == null){
		        		throwConfigurationException(wsd.getNetAddr() + ": " + "Authentication protocol value:[" + value + "] is not supported." );                    
		        	}
            	}
            	
            	if(wsp.getName().equals("v3_authentication_passphrase")){                    
            		
            		// The stored value is encrypted, so the length rule of at least 8 characters
            		// applies to the decrypted text, while the encrypted form is kept for the
            		// comparison with other targets.
            		String password = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(value);
            		if(password.length() < 8){
            			throwConfigurationException(wsd.getNetAddr() + " :" + "RFC 3414 - Authentication password must be at least 8 characters long");                                	
            		}
		        	v3AuthPassword = value;                
            	}
            	
            	if(wsp.getName().equals("v3_privacy_protocol")){
		        	try{
		        		v3PrivacyProtocol = Integer.parseInt(value);
		        	}catch(NumberFormatException nfe){
		        		throwConfigurationException(wsd.getNetAddr() + ": " + "Wrong privacy protocol value:[" + value  + "] - must be numeric");
		        	}          
		        	OID oid = SNMPHelper.getPrivacyProtocol(v3PrivacyProtocol);                     
		        	if (oid == null){
		        		throwConfigurationException(wsd.getNetAddr() + ": " + "Privacy protocol value:[" + value + "] is not supported." );
		        	}
            	}
            	
            	if(wsp.getName().equals("v3_privacy_passphrase")){                    
            		String password = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(value);
            		if(password.length() < 8){
            			throwConfigurationException(wsd.getNetAddr() + " :" + "RFC 3414 - Privacy password must be at least 8 characters long");                                	
            		}
		        	v3PrivacyPassword = value;                            
            	}            	            	
           	}            
        }
                        
        if(isSnmpTrapTargetType){
        	    		    		
        	//need also to verify that all required values exists
        	
        	if(trapSecurityMode == null){
        		throwConfigurationException(wsd.getNetAddr() + ": " + "traps_security_mode" + " must be entered.");
        	}
        	
        	// Whichever mode was given, settings that belong to the other mode are refused, so a
        	// target is either pure V2 or pure V3.
        	if(trapSecurityMode.intValue() == 1){
        		
        		if(!communityFound){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "community" + " must be entered for V2.");
        		}
        		
        		if(v3SecurityName != null){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_snmp_security_name" + " is not supported for V2.");
        		}
        		
        		if(v3SecurityLevel != null){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_security_level" + " is not supported for V2.");
        		}
        		
        		if(v3AuthProtocol != null){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_authentication_protocol" + " is not supported for V2.");
        		}
        		
        		if(v3AuthPassword != null){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_authentication_passphrase" + " is not supported for V2.");
        		}
        		if(v3PrivacyProtocol != null){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_privacy_protocol" + " is not supported for V2.");
        		}
        		
        		if(v3PrivacyPassword != null){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_privacy_passphrase" + " is not supported for V2.");                		
        		}
        	}else if(trapSecurityMode.intValue() == 2){
        		
        		if(v3SecurityName == null){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_snmp_security_name" + " must be entered for V3.");
        		}
        		
        		if(v3SecurityLevel == null){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_security_level" + " must be entered for V3.");
        		}
        		
        		// Levels 2 and 3 require authentication settings and only level 3 requires privacy
        		// settings, so level 1 passes with neither. Extra parameters for a lower level are
        		// not rejected.
        		if((v3AuthProtocol == null) && ((v3SecurityLevel.intValue() == 2) || (v3SecurityLevel.intValue() == 3))){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_authentication_protocol" + " must be entered for security level " + v3SecurityLevel + " for V3.");
        		}
        		
        		if((v3AuthPassword == null) && ((v3SecurityLevel.intValue() == 2) || (v3SecurityLevel.intValue() == 3))){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_authentication_passphrase" + " must be entered for security level " + v3SecurityLevel + " for V3.");
        		}
        		
        		if((v3PrivacyProtocol == null) && (v3SecurityLevel.intValue() == 3)){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_privacy_protocol" + " must be entered for security level " + v3SecurityLevel + " for V3.");
        		}
        		
        		if((v3PrivacyPassword == null) && (v3SecurityLevel.intValue() == 3)){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "v3_privacy_passphrase" + " must be entered for security level " + v3SecurityLevel + " for V3.");
        		}
        		
        		if(communityFound){
        			throwConfigurationException(wsd.getNetAddr() + ": " + "community" + " is not supported for V3.");
        		}
        		
        		validateTheSameV3TrapTargetCredentials(wsd, v3SecurityName, v3AuthProtocol, v3AuthPassword, v3PrivacyProtocol, v3PrivacyPassword, list);	        		
        	}
        }
	}
		
	/**
	 * SMTP servers must have a valid port and a sender_email that EmailValidator accepts. Any
	 * empty value is rejected, and unlike the SNMP check a parameter with a null name would fail
	 * on the name comparisons.
	 */
	private void validateSmtpServerValues(WorkServerDTO wsd) throws ConfigurationException {
		
        boolean portFound = false;
        boolean mailSenderFound = false;
                
        for (Object param : wsd.getWorkServerParams()) {
        	
            WorkServerParamDTO wsp = (WorkServerParamDTO)param;
            String value =  wsp.getValue();
            
            if(StringUtils.isEmpty(value)){
                throwConfigurationException(wsd.getNetAddr() + ": " + "Value for work server parameter '" + wsp.getName() + " can't be empty.");           
            }
            
            int port;
            
            if( wsp.getName().equalsIgnoreCase( "port" )){
                try{
                    port = Integer.parseInt(value);                    
                }catch(NumberFormatException nfe){
                	String msg = wsd.getNetAddr() + ": " + "Wrong port value:[" + value + "]";    
                    LogUtils.error(getClass(),"ERROR: " + msg);
                    ConfigurationException ce = new ConfigurationException();
                    ce.setErrorDescription(msg);
                    throw ce;                    
                }
                
                if( port > 65535 || port < 0 ){                    
                    String msg= wsd.getNetAddr() + ": " + "Wrong port value:[" + value + "]";
                    LogUtils.error(getClass(),"ERROR: " + msg);
                    ConfigurationException ce = new ConfigurationException();
                    ce.setErrorDescription(msg);
                    throw ce;                    
                }
                
                portFound = true;
            }
            if( wsp.getName().equalsIgnoreCase( "sender_email" ) ){
                
                if(!EmailValidator.isValidEmailAddress(value)){
                    throwConfigurationException(wsd.getNetAddr() + ": " + value + " is invalid email.");
                }
                
                mailSenderFound = true;
            }
        }
        
        if(!portFound){
            throwConfigurationException(wsd.getNetAddr() + ": " + "port" + " must be entered.");
        }
        
        if(!mailSenderFound){
            throwConfigurationException(wsd.getNetAddr() + ": " + "sender_email" + " must be entered.");        
        }
	}
			
	/**
	 * Requires that every V3 trap target sharing a security name also uses the same authentication
	 * and privacy protocols and passphrases. Throws on the first mismatch found.
	 */
	private void validateTheSameV3TrapTargetCredentials (WorkServerDTO wsd, String v3SecurityName, Integer v3AuthProtocol, 
													String v3AuthPassword, Integer v3PrivacyProtocol, String v3PrivacyPassword,
														Collection<WorkServerDTO> list) throws ConfigurationException{
		
		String tempTrapSecurityMode, tempV3SecurityName, tempV3AuthProtocol, tempV3AuthPassword, tempV3PrivacyProtocol, tempV3PrivacyPassword;
		
		for(WorkServerDTO tempWsd : list){
			
			// Only other live SNMP trap targets (type 9) are compared; the target being validated
			// is skipped by identity, so an equal copy in the list would still be checked.
			if(tempWsd.getType().intValue() != 9){
				continue;
			}
			
			if(tempWsd.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)){
				continue;
			}
			
			if(wsd == tempWsd){
				continue;
			}

			// Reset per peer so values from the previous trap target never carry over when this
			// one lacks a parameter.
			tempTrapSecurityMode = tempV3SecurityName = tempV3AuthProtocol = tempV3AuthPassword = tempV3PrivacyProtocol = tempV3PrivacyPassword = null;
			
			for(WorkServerParamDTO wsp : (Collection<WorkServerParamDTO>)tempWsd.getWorkServerParams()){
				
				// Parameters with other names, such as "community" or "port", are ignored here; a
				// null name would throw from the switch.
				switch(wsp.getName()){
					
					case "traps_security_mode":
						tempTrapSecurityMode = wsp.getValue();
						break;
						
					case "v3_snmp_security_name":
						tempV3SecurityName = wsp.getValue();
						break;
						
					case "v3_authentication_protocol":
						tempV3AuthProtocol = wsp.getValue();
						break;
						
					case "v3_authentication_passphrase":
						tempV3AuthPassword = wsp.getValue();
						break;
						
					case "v3_privacy_protocol":
						tempV3PrivacyProtocol = wsp.getValue();
						break;
						
					case "v3_privacy_passphrase":
						tempV3PrivacyPassword = wsp.getValue();
						break;	
				}
			}
							
			if(StringUtils.equals(tempTrapSecurityMode, String.valueOf(2)) && StringUtils.equals(v3SecurityName, tempV3SecurityName)){
				
				if(!StringUtils.equals(Objects.toString(v3AuthProtocol, null), tempV3AuthProtocol)){
					throwConfigurationException(wsd.getNetAddr() + ": " + "v3_snmp_security_name" + " '" + v3SecurityName + 
							"' already defined for " + tempWsd.getNetAddr() + " with another " + "v3_authentication_protocol");
				}
				
				// Passphrases are compared in the form they are stored, not decrypted, so two
				// encodings of the same secret would count as different.
				if(!StringUtils.equals(v3AuthPassword, tempV3AuthPassword)){
					throwConfigurationException(wsd.getNetAddr() + ": " + "v3_snmp_security_name" + " '" + v3SecurityName + 
							"' already defined for " + tempWsd.getNetAddr() + " with another " + "v3_authentication_passphrase");
				}
				
				if(!StringUtils.equals(Objects.toString(v3PrivacyProtocol, null), tempV3PrivacyProtocol)){
					throwConfigurationException(wsd.getNetAddr() + ": " + "v3_snmp_security_name" + " '" + v3SecurityName + 
							"' already defined for " + tempWsd.getNetAddr() + " with another " + "v3_privacy_protocol");
				}
				
				if(!StringUtils.equals(v3PrivacyPassword, tempV3PrivacyPassword)){
					throwConfigurationException(wsd.getNetAddr() + ": " + "v3_snmp_security_name" + " '" + v3SecurityName + 
							"' already defined for " + tempWsd.getNetAddr() + " with another " + "v3_privacy_passphrase");
				}
			}			
		}
	}
	
	/**
	 * Rejects a second live server with the same net address and type. A new server conflicts with
	 * any live match other than itself; an existing server conflicts with a new entry or with a
	 * match whose id differs, so its own stored row is allowed.
	 */
	private void validateServerExistence (WorkServerDTO wsd, Collection<WorkServerDTO> list) throws ConfigurationException {
        
        for(WorkServerDTO tmpWsd : list){
            
            if(!tmpWsd.getNetAddr().equals(wsd.getNetAddr()) || !tmpWsd.getType().equals(wsd.getType())){
            	continue;
            }
            
            if(tmpWsd.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)){
            	continue;
            }
                        
            if(wsd.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){

                if(wsd != tmpWsd){               	
                    throwConfigurationException("Work Server with net address: " + wsd.getNetAddr() + " and type: " + wsd.getType() + " already exists.");
                }
            }else if(tmpWsd.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW) || !wsd.getId().equals(tmpWsd.getId())){           	
            	
            	throwConfigurationException("Work Server with net address: " + wsd.getNetAddr() + " and type: " + wsd.getType() + " already exists.");
            }
        }        
	}

	/**
	 * Reads the model type over SNMP and returns the device address only for the two video
	 * expansion models. Any failure, including the "not video device" error, is rethrown as one
	 * generic ConfigurationException, so the specific reason is only in the log.
	 */
	private String validateVideoDeviceModelType(Integer deviceId) throws ConfigurationException {

        SNMPHelper helper = new SNMPHelper();
        List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();        
                
        VariableBinding vb = getVariableBinding(TopicDTOToSNMPConstants.modelType, null);
        varsToSet.add(vb);        
                   
        DeviceIdentificationTopicDTO vdd = null;
        
        try {
        	                        
            vdd = new DeviceIdentificationTopicDTO();
                        
            DeviceHelper deviceHelper = new DeviceHelper ();
            String sIP = deviceHelper.getDeviceNetAddrById(deviceId);                 
            
            SNMPResponse r = helper.getRequest(sIP, varsToSet);
                    
            String modelType = r.getVariableBindingValue(TopicDTOToSNMPConstants.modelType).toString();
                
            int sizeOfPrefix = TopicDTOToSNMPConstants.productTypePrefix.length();
            // The returned value is the product type prefix followed by one separator character
            // and then the numeric model id; the extra 1 skips that separator. With a prefix of 10
            // characters, the id starts at index 11.
            modelType = modelType.substring(sizeOfPrefix + 1);
                
            Integer modelTypeAsInteger = new Integer (modelType);
                      
            if (!modelTypeAsInteger.equals(DeviceModelType.VDCExpansion6.getModelTypeId()) && 
                !modelTypeAsInteger.equals(DeviceModelType.VDCExpansion14.getModelTypeId())){
            	                
                String msg = "Not video device, model:[" + modelType + "]";
                LogUtils.error(getClass(),"ERROR: " + msg);
                ConfigurationException ce = new ConfigurationException (msg);
                ce.setErrorDescription(msg);
                throw ce;
            }
            
            return sIP;           	 
        } catch (Exception e) {
        	
            String msg = "Exception was thrown in analyzeModelType ";
            LogUtils.error(getClass(),"ERROR: " + msg, e);
            ConfigurationException ce = new ConfigurationException (msg);
            ce.setErrorDescription(msg);
            throw ce;
        }		
	}
	
    /**
     * Runs in its own transaction, so the parameter change commits or rolls back on its own,
     * whatever happens to the caller's transaction.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void modifyParameter(ParameterDTO dto) throws ConfigurationException {
        try {
            parameterController.modifyParameter(dto);
        }catch(Exception e) {
            String errMsg = "failed to look up modify " + dto.getName() +" " +dto.getSubName();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    public void removeAndsetConfFromVideoDeviceToDB(Integer pk, int confType ) throws ConfigurationException {
        removeAndSetConfigurationFromVideoDeviceToDB(pk, confType);
    }
    public void removeAndSetConfFromCollectorToDB(Integer pk, int confType) throws ConfigurationException {
        removeAndSetConfigurationFromCollectorToDB(pk, confType);
    }

	public Collection<ParameterDTO> getAllParameters() throws ConfigurationException {
        try {
            return parameterController.findAllParameters();
        }catch (Exception e){
            throw new ConfigurationException(e);
        }
	}

	public Collection<ParameterDTO> getAllParametersForCache() throws ConfigurationException {
        try {
            return parameterController.findAllParametersForCache();
        }catch (Exception e){
            throw new ConfigurationException(e);
        }
	}

    /**
     * Reads both ordering values for every policy of the device in one SNMP get and writes them
     * back marked as updated. A null policy collection is an error, but an empty one still sends
     * an empty request and an empty update.
     */
    public void setMultiPolicyDataFromDeviceToDB(Integer deviceId)throws ConfigurationException {

        SNMPHelper helper = new SNMPHelper();
        List<VariableBinding> varbindList = new ArrayList<VariableBinding>();
        VariableBinding vb;
        Collection<PolicyDTO> policies = policyController.getAllPoliciesByDeviceID(deviceId);

        if (policies == null) {
            String msg = "Policies not defined for device id:[" + deviceId +  "]";
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(msg);
            LogUtils.error(getClass(),msg);
            throw ce;
        }
        for(PolicyDTO policyDTO: policies) {
            // Each OID is the column base followed by the policy name as the row index, so the
            // same string must be used when the reply is read below.
            vb = getVariableBinding(TopicDTOToSNMPConstants.internalToExternalOrder+ "." + policyDTO.getName(), null);
            varbindList.add(vb);
            vb = getVariableBinding(TopicDTOToSNMPConstants.externalToInternalOrder + "." + policyDTO.getName(), null);
            varbindList.add(vb);
        }

        Integer tempInt = null;
        try {
            String sIP = deviceController.getDeviceNetAddrById(deviceId);
            SNMPResponse r = helper.getRequest(sIP, varbindList);

            for(PolicyDTO pol: policies) {
                String polName = pol.getName();
                // The agent returns these as Gauge32; the unsigned value is cast to int, so values
                // above Integer.MAX_VALUE wrap to negative numbers. A missing or differently typed
                // binding ends up in the generic exception below.
                tempInt = new Integer((int) ((Gauge32)r.getVariableBindingValue(TopicDTOToSNMPConstants.internalToExternalOrder+"."+ polName)).getValue());
                pol.setIntToExtOrder(tempInt);
                tempInt = new Integer((int) ((Gauge32)r.getVariableBindingValue(TopicDTOToSNMPConstants.externalToInternalOrder+"."+ polName)).getValue());
                pol.setExtToIntOrder(tempInt);
                pol.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }

            policyController.updatePoliciesDtosByDeviceId(deviceId, policies);
        } catch (Exception e) {
        	
            String msg = "Exception was thrown in setMultiPolicyDataFromDeviceToDB ";
            LogUtils.error(getClass(),"ERROR: " + msg, e);
            ConfigurationException ce = new ConfigurationException (msg);
            ce.setErrorDescription(msg);
            throw ce;
        }
    }
}
