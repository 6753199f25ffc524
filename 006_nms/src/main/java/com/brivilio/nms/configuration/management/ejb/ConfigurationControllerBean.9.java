package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.LicenseFeatureTypes;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.dto.SystemLimitsTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean	implements ConfigurationController,ConfigurationControllerInternal  {

	@EJB
	private DeviceControllerInternal deviceController;
	@EJB
	private PolicyControllerInternal policyController;
	private final OID indexBW = new OID("1.3");
	private final OID indexVC = new OID("4.4");
	private final OID indexPipe = new OID("5.4");
	private final OID indexLine = new OID("6.4");
	private String EMPTY_STRING  = String.valueOf("");

	
	/**
	 * Any failure, including a device not found, is logged and rethrown as a
	 * ConfigurationException whose description repeats the message.
	 */
	public SnmpTopicDTO getSnmpTopicDTO(Integer pk) {
		SnmpTopicDTO snmpTopicDTO = new SnmpTopicDTO();	
		try{
			DeviceDTO deciceDTO = deviceController.findDeviceByPrimaryKey(pk,false);
			snmpTopicDTO.setContact(deciceDTO.getContact());
			snmpTopicDTO.setLocation(deciceDTO.getLocation());
			snmpTopicDTO.setSystemName(deciceDTO.getSystemName());
			snmpTopicDTO.setSystemDescription(deciceDTO.getDescription());
			
		}catch (Exception e) {
			String msg = "ERROR in getSnmpTopicDTO, pk="+pk+" due to:"+e.getMessage();
			ConfigurationException ce = new ConfigurationException(msg, e);
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(), msg);
			throw ce;
		}
		
	return snmpTopicDTO;
	}
	
	/**
	 * Only fields flagged as changed are appended. The list passed in is modified in place and
	 * also returned, so an unchanged DTO leaves it as it was.
	 */
	private List getSnmpTopicVarbindsToSetToDevice(List varbindList,SnmpTopicDTO snmpTopicDTO)
	{
		if (snmpTopicDTO.isContactChanged())
			 varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.contact , snmpTopicDTO.getContact())); 
		if (snmpTopicDTO.isLocationChanged())
			 varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.location , snmpTopicDTO.getLocation())); 
		if (snmpTopicDTO.isSystemNameChanged())
			 varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.systemName , snmpTopicDTO.getSystemName())); 
		
		return varbindList;
	}

	
	public StatusTopicDTO getStatusTopicDTO(Integer pk) {
		StatusTopicDTO statusTopicDTO = new StatusTopicDTO();
		try{
			DeviceStatusDTO dStatusDTO = deviceController.getDeviceStatusDTO(pk);
			statusTopicDTO.setBypass(dStatusDTO.getBypass());
			statusTopicDTO.setBypassSetting(dStatusDTO.getBypassSetting());
			statusTopicDTO.setRemoteBypass(dStatusDTO.getRemoteBypass());
			statusTopicDTO.setPower(dStatusDTO.getPower());
			statusTopicDTO.setFan(dStatusDTO.getFan());
			DeviceHelper dh = new DeviceHelper();
			String version =dh.getSoftVersion(pk);
			 // AOS devices are detected by the "AOS" substring in the software version. Only those
			 // get fan and power-supply text filled in. A null version throws and becomes a
			 // ConfigurationException.
			 if (version.indexOf("AOS")!=-1) 
			 {
				 statusTopicDTO.setAOS(true);
				 String msg = dh.getAOSFansState(pk);
				 statusTopicDTO.setFansAosStatus(msg);
				 msg = dh.getAOSPowerState(pk);
				 statusTopicDTO.setPowerSupplyAosStatus(msg);
			 }
			 
			 // The secondary-policy state and the policy list are filled only when the device
			 // supports orthogonal policies. Otherwise they keep the DTO defaults.
			 boolean isMultiPolicySupports = DevicePropertyHelper.isPropertySupportedByDevice(Property.orthogonalPolicySupport, pk);
			 if (isMultiPolicySupports)
			 {
			 	statusTopicDTO.setSecondaryPolicyEnable(dStatusDTO.getMultiPolicyState());
			 	statusTopicDTO.setPolicies(this.policyController.getAllPoliciesByDeviceID(pk));
			 }
		}catch (Exception e) {
			// This message names getSnmpTopicDTO even though it is raised from getStatusTopicDTO.
			String msg = "ERROR in getSnmpTopicDTO, pk="+pk+ "due to: "+e.getMessage();
			ConfigurationException ce = new ConfigurationException(msg, e);
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg);
			throw ce;
		}
		
	return statusTopicDTO;	
	}

	public SystemLimitsTopicDTO getSystemLimitsTopicDTO(Integer pk) throws ConfigurationException
	{
		SystemLimitsTopicDTO systemLimitsTopicDTO = new SystemLimitsTopicDTO();
		try{
			 DeviceNetDTO dnetDTO=deviceController.getDeviceNetDTO(pk);
				
				AdminHelper ah = new AdminHelper();				
				
			    boolean isNewLicense = ah.isNewDeviceLicense(pk);									
				DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(pk);
				
				DeviceRegistrationDTO deviceRegistrationDTO = deviceDTO.getDeviceRegistration();		
				
				KeyVersionEnum licVer = KeyVersionEnum.version1;
				
				String actKey = deviceRegistrationDTO.getActKey();
				// The license version is asked of the device only when an activation key exists.
				// Without one, the table is read as version 1.
				if(actKey != null && ! EMPTY_STRING .equals(actKey)) {			
					licVer = ah.getVersion(pk);	
				}		
				List varsToSet = new ArrayList ();
		        dnetDTO.getIp();
		        SNMPHelper helper =new SNMPHelper();
		        String sIP =deviceController.getDeviceNetAddrById(pk);
		        // The varbind list is built on both paths, but it is sent only for old-style
		        // licenses. New licenses read the license table instead.
		        varsToSet = addSystemLimitsTopicVarbindsToGetFromDevice(varsToSet,isNewLicense);		
		        if (!isNewLicense)
		        {
		        	SNMPResponse r=helper.getRequest(sIP,varsToSet);
		        	LogUtils.info(getClass(), "getSystemLimitsTopicDTO: response is "+r);
		        	systemLimitsTopicDTO =createSystemLimitsTopicFromSnmpResponse(r,pk);
		        }else		        	
		        {
		        	systemLimitsTopicDTO = getSystemLimitsTopicDTOFromSnmpTable(pk,licVer);
		        }
		}catch(DeviceUnReachableException e)
		{
			LogUtils.error(getClass(),"getSystemLimitsTopicDTO: device unreachable",e);
		}catch(ReportException e)
		{
			LogUtils.error(this.getClass(),"getSystemLimitsTopicDTO: report exception",e);
										
		}catch(SNMPManagerException e)
		{
		    String err = new String("getSystemLimitsTopicDTO: SNMP exception");
		    LogUtils.error(getClass() , err ,e);
		    throw new ConfigurationException(err,e);
		}catch (Exception e)
		{
			String err= new String("getSystemLimitsTopicDTO, pk="+pk+" due to: "+e.getMessage() );
			LogUtils.error(getClass(),err,e);
			throw new ConfigurationException(err,e);
						
		}
		return systemLimitsTopicDTO;
	}
	private SystemLimitsTopicDTO getSystemLimitsTopicDTOFromSnmpTable(Integer pk,KeyVersionEnum licVer)
	{
		// Column position 3 is read from every license-table row; a device whose table has fewer
		// than four columns throws ArrayIndexOutOfBounds, which is wrapped in a
		// ConfigurationException below.
		int IND = 3;
		SystemLimitsTopicDTO dto  = new SystemLimitsTopicDTO();		
		List result = null;
		try{
			
			OID start = new OID ("1");
			OID end   = new OID("7");
			
			SNMPHelper helper =new SNMPHelper();
			String sIP =deviceController.getDeviceNetAddrById(pk);
			
			if (KeyVersionEnum.version2.equals(licVer))
			{
				start = new OID ("50.1");
				end   = new OID("50.3");
			}
			// Version 1 walks table rows "1" to "7"; version 2 narrows the walk to rows "50.1" to
			// "50.3". Any other version keeps the version 1 range but fills nothing, so the
			// returned DTO stays empty.
			result = helper.getBulkRequest(sIP,getLicenseTableColumnsOIDs(),start,end);
			if (KeyVersionEnum.version1.equals(licVer))
			{	
				   for (int i=0;i<result.size();i++)
				   {
					  TableEvent  event= (TableEvent)result.get(i);
					  OID index =event.getIndex();
					  VariableBinding[] resultObjectVarBinds =null;
					  Variable vb = null;
					  Long tmpLong = null;
					  // Rows are matched by their index OID. Rows with any other index are
					  // ignored, and a limit whose row is missing stays unset in the DTO.
					  if (index.equals(indexBW))
					  {							 
						   resultObjectVarBinds = event.getColumns();
						   vb= resultObjectVarBinds[IND].getVariable();
						   // The value must be a Counter64; any other SNMP type causes a
						   // ClassCastException, which turns the whole read into a
						   // ConfigurationException.
						   tmpLong = new Long(((Counter64)vb).toLong());
						   LogUtils.debug(getClass(),"Bandwidth:[" + tmpLong
								+ "] in bits per seconds");
						   dto.setMaxBW(tmpLong);
					  } else if (index.equals(indexVC))
					  {
						  resultObjectVarBinds = event.getColumns();
						  vb=resultObjectVarBinds[IND].getVariable();
						  tmpLong = new Long(((Counter64)vb).toLong());
						  LogUtils.debug(getClass(),"vc per policy:[" + tmpLong
							+ "]");
						  dto.setVcPerPolicy(new Long(tmpLong.longValue()));							
							  
					  } else if (index.equals(indexPipe))
					  {
						 resultObjectVarBinds = event.getColumns();
						 vb = resultObjectVarBinds[IND].getVariable();
						 tmpLong = new Long(((Counter64)vb).toLong());
						 LogUtils.debug(getClass(),"Pipe per policy:[" + tmpLong
							+ "]");
						 dto.setPipePerPolicy(new Long(tmpLong.longValue()));							 
					  } else if (index.equals(indexLine))
					  {
						resultObjectVarBinds = event.getColumns();
						vb= resultObjectVarBinds[IND].getVariable();
						tmpLong = new Long(((Counter64)vb).toLong());
						LogUtils.debug(getClass(),"Line per policy:[" + tmpLong
							+ "]");
						dto.setLinePerPolicy(new Long(tmpLong.longValue()));								 
					  }
			
				   }
			}else
				if (KeyVersionEnum.version2.equals(licVer))
				{
				   // Version 2 takes only the first returned row and only its bandwidth. An empty
				   // result throws IndexOutOfBounds here, which is wrapped in a
				   // ConfigurationException below.
				   int index = 0; 	
				   TableEvent  event= (TableEvent)result.get(index);
				   VariableBinding[] resultObjectVarBinds = event.getColumns();
				   Variable vb= resultObjectVarBinds[3].getVariable();
				   Long bw = new Long(((Counter64)vb).toLong());
				   dto.setMaxBW(bw);
				   LogUtils.debug(getClass(), "Real device id:["+pk+"] supported bandwidth:"+bw);
				}
			
			
		}catch (Exception ex)
		{
			LogUtils.error(getClass(),"ERROR: Exception was thrown in readBandwidthFromSnmpTable " ,ex);
			throw new ConfigurationException(ex);
		}
		return dto;
	}
	private Integer getTetheringStateFromDevice(Integer pk) {		
		// The value 2 is only the starting value. Every failure throws, so a caller never receives
		// it unless the read succeeds.
		Integer val = 2;
		List varsToSet = new ArrayList();	
		
		try{
			SNMPHelper helper =new SNMPHelper();
			String sIP =deviceController.getDeviceNetAddrById(pk);
			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.tetherDetectState,null));								
			SNMPResponse r = helper.getRequest(sIP,varsToSet);
			// The response must carry an Integer32 for this OID. A missing or differently typed
			// value throws and is wrapped in a ConfigurationException.
			val=((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.tetherDetectState)).getValue();
			
			LogUtils.debug(getClass(), "Device id:["+pk+"] tethering value:["+val+"]");
						
		}catch (Exception e)
		{
			LogUtils.error(this.getClass() ,"ERROR: Exception was thrown in getTetheringStateFromDevice ",e);
			throw new ConfigurationException(e);
		}
		
		return val;
	}
	/**
	 * Every failure here, including an SNMP error or a bad value type, yields false instead of an
	 * exception. Note that isNewDeviceLicense is called before the try block, so its failures do
	 * propagate.
	 */
	public Boolean getWuKeyEnabled(Integer pk)
	{
		List varsToSet = new ArrayList();
		Boolean isWuEnabled= new Boolean(false);
		
		
		AdminHelper ah = new AdminHelper();
		boolean isEnhLicense = ah.isNewDeviceLicense(pk);
		try{						    
			NetEnforcerLicenseAssist assist= new NetEnforcerLicenseAssist(pk);							
			// For enhanced licenses the answer comes from the license's APU feature. If no license
			// object is found, the result is false. Older licenses query the device over SNMP
			// instead.
			if (isEnhLicense)
			{				
				LicenseAdapter la = ah.getNewDeviceLicense(pk);
				if (la== null)
					return isWuEnabled= new Boolean(false);
				isWuEnabled= assist.isActiveFeature(LicenseFeatureTypes.APUFeature);
			}else
				{				
				varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.wuEnabled ,null));				
				SNMPHelper helper =new SNMPHelper();						
				String sIP =deviceController.getDeviceNetAddrById(pk);
				SNMPResponse r=helper.getRequest(sIP,varsToSet);				
				LogUtils.debug(getClass(), "getWuKeyEnabled: response is "+r);
				int tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.wuEnabled)).getValue();
				// the device reports 1 when the key is enabled
				boolean tempBoolean =(tempInt == 1);
				isWuEnabled = new Boolean( tempBoolean);
				}
			}catch (Exception e){
				LogUtils.error(getClass(), "ERROR: exception was thrown in getWuKeyEnabled ");
				isWuEnabled =  new Boolean(false);			
				}				
			return isWuEnabled;	
	}
	
}
