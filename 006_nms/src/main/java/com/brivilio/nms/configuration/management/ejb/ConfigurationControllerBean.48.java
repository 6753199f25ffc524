package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.TopologyCollectorDTOManager;
import com.brivilio.nms.topology.util.smfdto.SmfParameter;
import com.brivilio.nms.topology.util.smfdto.SmfTable;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcess;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcessHandler;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.sql.DataSource;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Used to comunicate with SMP/NE.
 * Set global in configuraton for device (NE/SMP).
 */

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean 
	implements ConfigurationController, ConfigurationControllerInternal
{


	@EJB
    private DeviceControllerInternal deviceController;
	
	@EJB
    private CsConfigurationControllerInternal csController;
	
	@PersistenceContext(unitName="nms")
	private EntityManager manager;
	
	@Resource (mappedName="java:/AllotDS")
    private DataSource dataSource;
	
	/**
	 * Set Multi-Policy enable
	 */
	public void setMultiPolicyGlobalEnable(Integer deviceId, Integer multiPolicyEnableValue) throws ConfigurationException {
		// 1. get value (if not given - get from ParameterDTO)
		Integer multiPolicyGlobalEnable = null;
		// An explicit value takes precedence over the stored OrthogonalPolicyEnabled parameter.
		if(multiPolicyEnableValue != null) {
			multiPolicyGlobalEnable = multiPolicyEnableValue;
		} else {
			ParameterHelper paramHelper = ParameterHelper.getInstance();
			ParameterDTO paramDTO = paramHelper.getParameter("Policy", "OrthogonalPolicyEnabled");
			multiPolicyGlobalEnable = paramDTO.getIntVal();
		}

		// 2. set DTO for SNMP settings
		Integer valueToSet  = (multiPolicyGlobalEnable.equals(1))? 1 : 2; // 1=enabled, 2=disabled 

		SNMPHelper helper = new SNMPHelper();

		// Create the list of variable bindings to set.
		List varbindList = new ArrayList();
		try {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.enableMultiPolicy, new Integer32(valueToSet)));

			// 3. set to device
			setConfigurationToDeviceWithSNMP(deviceId, varbindList);
		} catch (Exception e) {
			String msg = "Exception was thrown in setMultiPolicyGlobalEnable to device id:[" + deviceId + "]";
			LogUtils.error(this.getClass(), "ERROR: " + msg, e);
			ConfigurationException ce = new ConfigurationException(msg);
			ce.setErrorDescription(msg);
			throw ce;
		}
	}

	/**
	 * Failures are logged and swallowed, so the caller cannot tell whether the device was updated.
	 */
	public void setDynamicRulesGlobalEnable(Integer deviceId) throws ConfigurationException {
		List dynamicRulesVarbind = getGlobalDynamicRulesVarbind();

		try {
			setConfigurationToDeviceWithSNMP(deviceId, dynamicRulesVarbind);
		} catch (Exception e) {
			String msg = "Exception was thrown in setDynamicRulesEnable to device";
			LogUtils.error(this.getClass(), msg + "ERROR: " + e.getMessage());
		}
	}

	/**
	 * Disable the internal Deferred QoS support on the device
	 */
	public void setInternalDQosDisable(Integer deviceId) throws ConfigurationException {
		// set DTO for SNMP settings that disable this feature (value 2)
		// Create the list of variable bindings to set.
		List varbindList = new ArrayList();
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.internalDQosSupport, new Integer32(2)));
		try {
			// set to device
			setConfigurationToDeviceWithSNMP(deviceId, varbindList);
		} catch (Exception e) {
			String msg = "Exception was thrown in setInternalDQosDisable to device";
			LogUtils.error(this.getClass(), msg + "ERROR: " + e.getMessage());
		}
	}

	private SmfParameter getSmfIntParam(String name, String subName, Integer intVal) {
		SmfParameter smfParameter = new SmfParameter();
		smfParameter.setName(name);
		smfParameter.setSubName(subName);
		smfParameter.setIntVal(intVal);
		return smfParameter;
	}

	private ParameterDTO getNxIntParam(ParameterHelper parameterHelper, String name, String subName, Integer intVal) {
		ParameterDTO parameterDTO = parameterHelper.getParameter(name, subName);
		parameterDTO.setIntVal(intVal);
		return parameterDTO;
	}

	/**
	 * Pushes the tables as a MODIFY to every SMF returned for the value 1 that supports the CMTS
	 * property. It does nothing for null or empty input, or when no SMF qualifies.
	 */
	private void syncSmpsWithParams(Collection<SmfTable> smfParameters) {
		if (smfParameters != null && !smfParameters.isEmpty()) {
			DevicePropertyHelper dph = new DevicePropertyHelper();
			TopologyHelper topologyHelper = new TopologyHelper();
			Collection<Integer> smfIds = topologyHelper.getTopologySMFsEntriesAndOper(1);
			if (!smfIds.isEmpty()) {
				Collection<SmfProcessHandler> smfProcessHandlers = new ArrayList<SmfProcessHandler>();
				for (Integer smfId : smfIds) {
					boolean isCmtsSupported = dph.isSupported(smfId, Property.smpCmtsSupport);
					if (!isCmtsSupported) {
						continue;
					}
					SmfProcessHandler smfProcessHandler = new SmfProcessHandler(new DeviceHelper().getDeviceNetAddrById(smfId), new SmfTableProcess(SmfProcess.Process.MODIFY, smfParameters));
					smfProcessHandlers.add(smfProcessHandler);
				}
				if (smfProcessHandlers.size() > 0) {
					TopologyCollectorDTOManager.distributeProcessesToSMP(smfProcessHandlers, false);
				}
			}
		}
	}

	/**
	 * Appends read requests, with null values, for the eight ClearSee properties to the caller's
	 * list and returns that same list; createCsDevicePropFromSnmpResponse reads these same OIDs
	 * back.
	 */
	private List getCsPropConfCSVarbinds(List varbindList) {
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.csServerType, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.csDeploymentType, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.csCollectionMethod, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.csHaMode, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.csHaStatus, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.csHaType, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.csDbReplicationNumber, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.csOperationMode, null));
		return varbindList;
	}

	/**
	 * Each value is cast to Integer32, so a missing OID or a Null reply throws instead of
	 * defaulting. The admin state is always set on, and isNewSnmpAgent is not read.
	 */
	private CsDevicePropDTO createCsDevicePropFromSnmpResponse(SNMPResponse r, Integer pk, boolean isNewSnmpAgent) {
		CsDevicePropDTO dto = new CsDevicePropDTO();
		dto.setDeviceId(pk);

		int tempInt = 0;
		dto.setAdmin(DTOConstants.ADMIN_ON);

		tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.csServerType)).getValue();
		dto.setServerType(tempInt);
		tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.csDeploymentType)).getValue();
		dto.setDeploymentType(tempInt);
		tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.csCollectionMethod)).getValue();
		dto.setCollectionMethod(tempInt);
		tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.csHaMode)).getValue();
		dto.setHaMode(tempInt);
		tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.csHaStatus)).getValue();
		dto.setHaStatus(tempInt);
		tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.csHaType)).getValue();
		dto.setHaType(tempInt);
		tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.csDbReplicationNumber)).getValue();
		dto.setDbReplicationNumber(tempInt);
		tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.csOperationMode)).getValue();
		dto.setOperationMode(tempInt);

		return dto;
	}

	public void createCsDeviceProp(Integer deviceId, CsDevicePropDTO csPropDTO) throws ConfigurationException {
		try {
			deviceController.createCsDevicePropEntity(deviceId, csPropDTO);
		} catch (Exception e) {
			String errMsg = "failed to createCsCollectorPropConf, device id:[" + deviceId + "]";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * Any lookup failure is logged and reported as a count of 0, the same result as a device with
	 * no properties.
	 */
	public int findCsDevicePropDTO(Integer deviceId) {
		try {
			return csController.findCsDevicePropertyCountByDeviceId(deviceId);
		} catch (Exception e) {
			String errMsg = "failed to getCsDevicePropDTO, device id:[" + deviceId + "]";
			LogUtils.error(this.getClass(), errMsg, e);
			return 0;
		}
	}

	/**
	 * deviceId is used only in the error message; the DTO alone identifies what is updated.
	 */
	public void updateCsDeviceProp(Integer deviceId, CsDevicePropDTO csPropDTO) throws ConfigurationException {
		try {
			deviceController.updateCsDevicePropEnity(csPropDTO);
		} catch (Exception e) {
			String errMsg = "failed to updateCsDevicePropConf, device id:[" + deviceId + "]";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * Get the enterprise ClearSee topic DTO
	 * @return EnterpriseCsTopicDTO
	 */
	public EnterpriseCsTopicDTO getEnterpriseCsTopicDTO() {
		EnterpriseCsTopicDTO dto = csController.getEnterpriseCsTopicDTO();

		return dto;
	}

	/**
	 * Set the enterprise ClearSee topic DTO
	 * @param dto
	 */
	public void setEnterpriseCsTopicDTO(EnterpriseCsTopicDTO dto) {
		csController.setEnterpriseCsTopicDTO(dto);
	}

	/**
	 * Maps the model reported over SNMP to 11, 12 or 13 for the three ClearSee models; any other
	 * model throws, and because that throw is inside the try it is rewrapped with the generic
	 * message, so callers never see the model text.
	 */
	public Integer getCsDeviceMdType(String ip) throws ConfigurationException {
		SNMPHelper helper = new SNMPHelper();
		List varsToSet = new ArrayList();
		varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.modelType, null));

		try {
			SNMPResponse r = helper.getRequest(ip, varsToSet);
			String modelType = r.getVariableBindingValue(TopicDTOToSNMPConstants.modelType).toString();
			int sizeOfPrefix = TopicDTOToSNMPConstants.productTypePrefix.length();
			// The agent reports the model as the product type prefix, one separator character and
			// the numeric model id; skipping prefix length plus one leaves only the digits, so a
			// value without that shape fails the parse and lands in the catch.
			modelType = modelType.substring(sizeOfPrefix + 1);
			Integer modelTypeAsInteger = new Integer(modelType);
			if(modelTypeAsInteger.equals(DeviceModelType.CS_BI.getModelTypeId())){
				return 11;
			}else if(modelTypeAsInteger.equals(DeviceModelType.CS_BI_DW.getModelTypeId())){
				return 12;
			}else if(modelTypeAsInteger.equals(DeviceModelType.CS_DW.getModelTypeId())){
				return 13;
			}else{
				String msg = "Not ClearSee device, model:[" + modelType + "]";
				LogUtils.error(this.getClass(), "ERROR: " + msg);
				ConfigurationException ce = new ConfigurationException(msg);
				ce.setErrorDescription(msg);
				throw ce;
			}
		} catch (Exception e) {
			String msg = "Exception was thrown in getCsDeviceMdType ";
			LogUtils.error(this.getClass(), "ERROR: " + msg, e);
			ConfigurationException ce = new ConfigurationException(msg);
			ce.setErrorDescription(msg);
			throw ce;
		}
	}
	/**
	 * Reads the device's model type over SNMP and rejects it only when mdType is 14 or 15 and the
	 * reported model differs; any other mdType passes without a check, but an unreachable or
	 * unparsable device still fails.
	 */
	public void validateDeviceMdTypeBySNMP(String ip, Integer mdType) throws ConfigurationException {
		SNMPHelper helper = new SNMPHelper();
		List varsToSet = new ArrayList();
		varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.modelType, null));

		try {
			SNMPResponse r = helper.getRequest(ip, varsToSet);
			String modelType = r.getVariableBindingValue(TopicDTOToSNMPConstants.modelType).toString();
			int sizeOfPrefix = TopicDTOToSNMPConstants.productTypePrefix.length();
			modelType = modelType.substring(sizeOfPrefix + 1);
			Integer snmpModelTypeAsInteger = new Integer(modelType);
			Integer modelTypeID = null;
			String deviceType = null;
			switch (mdType) {
				case 14: //NX_CDC_ENGINE:
					modelTypeID = DeviceModelType.CDC.getModelTypeId();
					deviceType = "CDC Rule Engine";
					break;
				case 15: //DDOS_SECURE:
					modelTypeID = DeviceModelType.DDOS_SECURE.getModelTypeId();
					deviceType = "DDoS Secure";
					break;
			}
			if (modelTypeID != null && !snmpModelTypeAsInteger.equals(modelTypeID)) {
				String msg = "Not " + deviceType + " device, model:[" + modelType + "]";
				LogUtils.error(this.getClass(), "ERROR: " + msg);
				ConfigurationException ce = new ConfigurationException(msg);
				ce.setErrorDescription(msg);
				throw ce;
			}
		} catch (ConfigurationException e) {
			throw e; 
		} catch (Exception e) {
			String msg = "Exception was thrown in getCDCDeviceMdType: " + e.getMessage();
			LogUtils.error(this.getClass(), "ERROR: " + msg, e);
			ConfigurationException ce = new ConfigurationException(msg);
			ce.setErrorDescription(msg);
			throw ce;
		}
	}
	/**
	 * Builds the two license varbinds for the HBAD sensor and HTTP header enrichment: each is 1
	 * when its license attribute is active and 2 otherwise. When the NE is being deleted or no
	 * license is found, both are set to 2.
	 */
	private List<VariableBinding> getVarsLicenseToSetToNe(boolean isNeDeleted) {
		AdminHelper ah = new AdminHelper();
		LicenseAdapter la = ah.getNewLicense();
		if (la != null && !isNeDeleted ) {
			List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();
			Integer tmp = (la.isActive(NMSAttrTypes.nxSPHbad.getTypeId()) ? ENABLE : DISABLE);
			varsToSet.add(getVariableBinding(SNMPOidConstants.alLicenseHBADSensor, new Integer32(tmp)));
			tmp = (la.isActive(NMSAttrTypes.nxHeaderEnrichment.getTypeId()) ? ENABLE : DISABLE);
			varsToSet.add(getVariableBinding(SNMPOidConstants.alLicenseHTTPHeaderEnrichment, new Integer32(tmp)));
			return varsToSet;
		} else { //disable both
			List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();
			Integer tmp = DISABLE;
			varsToSet.add(getVariableBinding(SNMPOidConstants.alLicenseHBADSensor, new Integer32(tmp)));
			varsToSet.add(getVariableBinding(SNMPOidConstants.alLicenseHTTPHeaderEnrichment, new Integer32(tmp)));
			return varsToSet;
		}
	}

	/**
	 * SNMP enable and disable values for the license varbinds; they sit after their first use but
	 * are static, so order does not matter.
	 */
	private static final Integer ENABLE = 1;
	private static final Integer DISABLE = 2;

	/**
	 * The same varbind list is sent to every NE that supports license version 2; others are
	 * skipped. A failure on one device is logged and the loop continues, so delivery is per
	 * device, best effort.
	 */
	public void distributeNxLicenseToNe(Collection<Integer> neIds, boolean isNeDeleted) {
		SNMPHelper helper = new SNMPHelper();
		List vars = getVarsLicenseToSetToNe(isNeDeleted);
		for (Integer devId : neIds) {
			boolean licenseV2Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.licenseVersion2Support, devId);
			if (licenseV2Supported) {
				String ip = new DeviceHelper().getDeviceNetAddrById(devId);
				try {
					helper.setRequest(ip, vars);
				} catch (Exception e) {
					String msg = "Exception was thrown in distributeLicenseToNe version 2 to device id:[" + devId + "] " + e.getMessage();
					LogUtils.error(this.getClass(), "ERROR: " + msg);
					LogUtils.debug(this.getClass(), "Continue distribute...");
				}
			}
		}
	}

	/**
	 * Returns 0 rather than failing when no SMP addresses are found; the other counters below
	 * follow the same rule.
	 */
	public Long getNxActiveSubscribers() throws ConfigurationException{
		Collection<String> ips = getSmpInGroupsIps();
		if (ips != null && !ips.isEmpty()) {
			String oid = TopicDTOToSNMPConstants.smpNumOfActiveSubs;
			Long sumSubscrs = getResultFromSnmpResponse(oid, ips);
			return sumSubscrs;
		} else {
			String msg = "getNxActiveSubscribers: not found SMP ips for request, set active ActiveSubscribers to 0";
			LogUtils.debug(this.getClass(), msg);
			return 0L;
		}
	}

	public Long getNxActiveIpSessions() throws ConfigurationException {
		Collection<String> ips = getSmpInGroupsIps();
		if (ips != null && !ips.isEmpty()) {
			String oid = TopicDTOToSNMPConstants.smpNumOfActiveSess;
			Long sumSessions = getResultFromSnmpResponse(oid, ips);
			return sumSessions;
		} else {
			String msg = "getNxActiveIpSessions: not found SMP ips for request, set active ActiveIpSessions to 0";
			LogUtils.debug(this.getClass(), msg);
			return 0L;
		}
	}

	public Long getNxActiveVc() throws ConfigurationException{
		Collection<String> ips = getNeIpList();
		if (ips != null && !ips.isEmpty()) {
			String oid = TopicDTOToSNMPConstants.sumVcsPerNe;
			Long sumVcs = getResultFromSnmpResponse(oid, ips);
			return sumVcs;
		} else {
			String msg = "getNxActiveVc: not found NE ips for request, set active VCs to 0";
			LogUtils.debug(this.getClass(), msg);
			return 0L;
		}
	}

	/**
	 * Collects the addresses of devices with md_type 0 whose admin is not 3. A device with several
	 * DEVICE_NET rows contributes several addresses and is polled once per address.
	 */
	private Collection<String> getNeIpList() throws ConfigurationException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Collection<String> ips = new ArrayList<String>();
		String ip = null;
		try {
			con = dataSource.getConnection();
			String query = "SELECT dnet.NETADDR FROM DEVICE_NET dnet where dnet.DEVICE_ID in (SELECT ID FROM DEVICE where admin<>3 and md_type=0)";
			preStmt = con.prepareStatement(query, java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			rs = preStmt.executeQuery();
			while (rs.next()) {
				ip = rs.getString(1);
				ips.add(ip);
			}
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in getAllCsIpList ", e);
			throw new ConfigurationException(e);
		} finally {
			// Closing is guarded separately so a cleanup error cannot hide the query result or the
			// original exception.
			try {
				DBUtils.closeQuietly(con,preStmt,rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources", e);
			}
		}
		return ips;
	}
	
	/**
	 * Sums one numeric OID across all given IPs. A missing or Null value counts as 0, and an
	 * unreachable device is logged and skipped, so the total can be lower than the true figure
	 * with no error. For example, readings of 40, Null and a timeout give 40.
	 */
	private Long getResultFromSnmpResponse(String oid, Collection<String> ips){
		SNMPHelper helper = new SNMPHelper();
		Long sum = 0L;
		List varsToGet = new ArrayList();
		varsToGet.add(getVariableBinding(oid, null));
		for (String neIp : ips) {
			try {
				SNMPResponse r = helper.getRequest(neIp, varsToGet);
				Long limitValue = 0L;
				Variable var = (Variable)r.getVariableBindingValue(oid);
				if (var != null && !(var instanceof Null)) {	
					limitValue = var.toLong();
				} 
				sum = sum + limitValue;
			} catch (Exception e) {
				String msg = "ERROR: Exception was thrown in getResultFromSnmpResponse (for license schema 2), ip:[" + neIp + "], continue execution.";
				LogUtils.error(this.getClass(), msg, e);
			}
		}
		return sum;
	}

	@Override
	public Set<SmpRadiusTargetEntity> getSmpRadiusTargets() throws ConfigurationException {
		try {
			Query query = manager.createNamedQuery("SmpRadiusTarget.findAll");		
			Collection<SmpRadiusTargetEntity> selected = query.getResultList();
			// A HashSet collapses entities that compare equal, so the result can be smaller than
			// the query result.
			Set<SmpRadiusTargetEntity> retval = new HashSet<SmpRadiusTargetEntity>(selected.size());
			Iterator<SmpRadiusTargetEntity> i = selected.iterator();
			while (i.hasNext()) {
				SmpRadiusTargetEntity local = i.next();
				retval.add(local);
			}
			return retval;
		} catch (Exception e) {
			String errMsg = "failed to look up SmpRadiusTargetEntities"; 
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}
}
