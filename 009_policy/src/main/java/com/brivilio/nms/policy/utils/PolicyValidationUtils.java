/*
 * Validation helpers for policy configuration. They check whether a QoS entry fits a tube type
 * (line, pipe or vc, enhanced or not) and whether a secondary-policy QoS meets fixed wire limits.
 * They also check whether VLAN filters, interface groups and external host groups can be used on a
 * device, and whether a change to the dynamic grouping setting conflicts with the device's current
 * policies. Every method is static, and the only shared state is constants. The QoS checks report
 * failure by returning false; the others throw PolicyException, ConfigurationException or
 * CatalogException. The dynamic grouping check first reads coc group types through a direct JDBC
 * query, then consults catalog controllers.
 */
package com.brivilio.nms.policy.utils;

import com.brivilio.nms.catalog.coc.ejb.CocCatalogControllerBean;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.util.HostUtils;
import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.exception.PolicyException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PolicyValidationUtils {

	/**
	 * Public tube type values that callers pass as tubeType to validateQos4Tube.
	 */
	public static final String TUBE_TYPE_LINE = "line";
	public static final String TUBE_TYPE_PIPE = "pipe";
	public static final String TUBE_TYPE_VC = "vc";

	/**
	 * Internal categories for enhanced QoS types; they are only compared against the public tube
	 * types inside validateQos4Tube and never come from callers.
	 */
	private static final String TUBE_TYPE_ENH_LINE = "enh_line";
	private static final String TUBE_TYPE_ENH_PIPE = "enh_pipe";
	private static final String TUBE_TYPE_ENH_VC = "enh_vc";
	
	/**
	 * Returns one coc group type for each policy-to-tube link on the device, skipping policies
	 * with admin 4 and links with admin 3, so the same type can appear several times.
	 */
	private static final String VALIDATE_POLICY_ON_DYN_GROUP_CHANGE_STATEMENT = 
		"select cg.type from POLICY p, POLICY2TUBE p2t, TUBE t, ACTIONS a, COC_GROUP cg "
		+ "where p.device_id = ? and p.admin <> 4 and p.id = p2t.policy_id and p2t.tube_id = t.id and p2t.admin <> 3 "
		+ "and t.action_id = a.id and a.coc_group = cg.id";

	/**
	 * Console driver that loops over sample ids, the enhanced flag, the three tube types and every
	 * QosEntity.Type, and prints each type ordinal accepted by validateQos4Tube followed by a
	 * colon, one output line per tube type.
	 */
	public static void main(String[] args) {
		boolean[] bvals = { true, false };
		String[] tubes = { TUBE_TYPE_LINE, TUBE_TYPE_PIPE, TUBE_TYPE_VC };
		Integer[] ids = { 1, 2, 3, 4, 35 };
		QosEntity.Type[] types = QosEntity.Type.values();
		try {
			for (Integer id : ids) {
				System.out.println("Id:" + id);
				for (boolean bv : bvals) {
					System.out.println("Enhanced:" + bv);
					for (String tv : tubes) {
						System.out.println("Tube:" + tv);
						for (QosEntity.Type type : types) {
							int val = type.ordinal();
							if (val == -1) {
								continue;
							}
							QosEntity tmp = new QosEntity();
							tmp.setId(id);
							tmp.setType(val);
							tmp.setDescription("Test");
							tmp.setName("QoS Test");
							tmp.setDropPrecedence(0);
							tmp.setExpeditedForwarding(true);
							boolean ret = validateQos4Tube(bv, tv, tmp);
							if (ret) {
								System.out.print("" + val + ":");
							}
						}
						System.out.println();
					}
					System.out.println();
				}
				System.out.println();
			}
		} catch (Exception e) {
			System.out.println("Exception:\n");
			e.printStackTrace();
		}
	}

	/**
	 * This method validates the QOS for primary policies! For secondary
	 * policies see method - validateQosForSecondaryPolicy.
	 * 
	 * @param isEnhanced
	 *            - whether the tube is enhanced.
	 * @param tubeType
	 *            - TubeValue (line/pipe/vc)
	 * @param obj
	 *            - QOS
	 * @return true if the QOS fits the tube type
	 */
	public static boolean validateQos4Tube(boolean isEnhanced, String tubeType,
			QosEntity obj) {

		// Holds the tube category derived from the QoS type; it stays null when the type matches
		// no branch below, which leads to false.
		String tubeTypeValue = null;
		int type = -1;
		// A null tube type is rejected before the QoS is examined; a null QoS falls through to the
		// final return false.
		if (tubeType == null) {
			return false;
		}

		if (obj != null) {
			type = obj.getType();
			Integer id = obj.getId();

			// IGNORE fits every tube type; on an enhanced tube only the QoS with id 3 is accepted.
			if (type == QosEntity.Type.IGNORE.ordinal()) {
				if (isEnhanced && id != 3) {
					return false;
				}
				return true;
			}
			if ((type == QosEntity.Type.BOTH_LINE.ordinal())
					&& (TUBE_TYPE_LINE.equals(tubeType))) {
				if (isEnhanced && id != 4) {
					return false;
				}
				return true;
			}
			if ((type == QosEntity.Type.BOTH_PIPE.ordinal())
					&& (TUBE_TYPE_PIPE.equals(tubeType))) {
				if (isEnhanced && id != 2) {
					return false;
				}
				return true;
			}
			if ((type == QosEntity.Type.BOTH_VC.ordinal())
					&& (TUBE_TYPE_VC.equals(tubeType))) {
				if (isEnhanced && id != 1) {
					return false;
				}
				return true;
			}
			// The enhanced ranges compare ordinals, so reordering or inserting QosEntity.Type
			// constants changes which types fall inside each range.
			if ((type == QosEntity.Type.PCMM.ordinal()) ||
					(type == QosEntity.Type.SDX.ordinal())) {
				tubeTypeValue = TUBE_TYPE_VC;

			} else if ((type >= QosEntity.Type.ENH_EACH_LINE.ordinal())
					&& (type <= QosEntity.Type.ENH_BOTH_SLINE.ordinal())) {
				tubeTypeValue = TUBE_TYPE_ENH_LINE;

			} else if ((type >= QosEntity.Type.ENH_EACH_PIPE.ordinal())
					&& (type <= QosEntity.Type.ENH_BOTH_PIPE.ordinal())) {
				tubeTypeValue = TUBE_TYPE_ENH_PIPE;

			} else if ((type >= QosEntity.Type.ENH_EACH_VC.ordinal())
					&& (type <= QosEntity.Type.ENH_BOTH_VC.ordinal())) {
				tubeTypeValue = TUBE_TYPE_ENH_VC;

			} else if (type == QosEntity.Type.EACH_VC.ordinal()) {
				tubeTypeValue = TUBE_TYPE_VC;

			} else if ((type == QosEntity.Type.EACH_PIPE.ordinal())
					|| (type == QosEntity.Type.HALF_DUP_PIPE.ordinal())) {
				tubeTypeValue = TUBE_TYPE_PIPE;

			} else if ((type == QosEntity.Type.EACH_LINE.ordinal())
					|| (type == QosEntity.Type.HALF_DUP_LINE.ordinal())) {
				tubeTypeValue = TUBE_TYPE_LINE;
			}

			if (tubeTypeValue == null) {
				return false;
			}

			// An enhanced tube needs a QoS that passes checkEnhanced and maps to the enh_ category
			// of the same tube; a plain category such as line never matches here.
			if (isEnhanced) {
				if (!obj.checkEnhanced()) {
					return false;
				}
				// Because && binds tighter than ||, each tube test pairs with its own category
				// test; for example, tube line with a type in ENH_EACH_LINE..ENH_BOTH_SLINE gives
				// enh_line, which matches.
				if ((TUBE_TYPE_LINE.equals(tubeType))
						&& (tubeTypeValue.equals(TUBE_TYPE_ENH_LINE))
						|| ((TUBE_TYPE_PIPE.equals(tubeType))
								&& (tubeTypeValue.equals(TUBE_TYPE_ENH_PIPE)))
						|| ((TUBE_TYPE_VC.equals(tubeType))
								&& (tubeTypeValue.equals(TUBE_TYPE_ENH_VC)))) {
					return true;
				} else {
					return false;
				}

			} else {
				// A non-enhanced tube accepts only plain categories, so PCMM or SDX on a vc tube
				// gives true, and any enh_ category gives false.
				if ((TUBE_TYPE_LINE.equals(tubeType))
						&& (tubeTypeValue.equals(TUBE_TYPE_LINE))
						|| ((TUBE_TYPE_PIPE.equals(tubeType))
								&& (tubeTypeValue.equals(TUBE_TYPE_PIPE)))
						|| ((TUBE_TYPE_VC.equals(tubeType))
								&& (tubeTypeValue.equals(TUBE_TYPE_VC)))) {
					return true;
				} else {
					return false;
				}
			}

		}
		return false;
	}

	/**
	 * Secondary QoS in Secondary Tube (e.g. VC in line) constraints: 1. Minimum
	 * Service Rate [BPS] - Must be 0 2. Max Service Rate - Must be some
	 * specific value 3. Priority - Only 0 4. Expedited forwarding - OFF
	 * 
	 * Note: This type of secondary QoS can appear only with secondary Tube.
	 * 
	 * @param obj
	 * @return true if the qos is valid for secondary tube
	 */
	public static boolean validateQosForSecondaryPolicy(QosEntity obj) {
		// obj must not be null, because getType is called on it directly.
		boolean b = true;
		if (obj.getType().equals(QosEntity.Type.IGNORE.ordinal())) {
			// If qos ignore - valid
			return b;
		} else if ((obj.getType().equals(
				QosEntity.Type.ENH_BOTH_VC.ordinal())) || (obj.getType().equals(
						QosEntity.Type.ENH_EACH_VC.ordinal()))) {
			// Only the two enhanced VC types are checked further; any other type returns true.
			Collection<QosWireEntity> wires = obj.getQosWires();

			// Both helpers scan every wire, but the priority below comes from a single wire, and
			// iterator().next() throws NoSuchElementException if the collection is empty.
			boolean doNotHaveSpecificMinBW = doNotHaveSpecificMinBW(wires);
			boolean haveSpecificMaxBW = haveSpecificMaxBW(wires);
			// By calling iterator on a set - is returning the first element
			QosWireEntity firstElement = wires.iterator()
					.next();

			boolean isPriorityBestEffort = firstElement.getPriority()
					.intValue() == 0;
			boolean isNotExpeditedForwarding = !obj.getExpeditedForwarding();
			// All four conditions must hold: minimum 0, maximum non-zero, priority 0 and expedited
			// forwarding off.
			b = b && doNotHaveSpecificMinBW && haveSpecificMaxBW
					&& isPriorityBestEffort && isNotExpeditedForwarding;
		}

		return b;
	}

	/**
	 * @param wires
	 * @return true if max rate is NOT zero
	 */
	private static boolean haveSpecificMaxBW(Collection<QosWireEntity> wires) {
		// Returns false at the first wire whose maximum bandwidth truncates to 0, so 0.5 counts as
		// zero; an empty collection gives true.
		for (QosWireEntity qw : wires) {
			if (qw.getMaximumBandwidth().longValue() == BigDecimal.ZERO
					.longValue()) {
				return false;
			}

		}
		return true;
	}

	/**
	 * @param wires
	 * @return true if minRate zero!!
	 */
	private static boolean doNotHaveSpecificMinBW(
			Collection<QosWireEntity> wires) {
		// Returns false at the first wire whose minimum bandwidth truncates to a non-zero long;
		// 0.9 truncates to 0 and passes, and an empty collection gives true.
		for (QosWireEntity qw : wires) {
			if (qw.getMinimumBandwidth().longValue() != BigDecimal.ZERO
					.longValue()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Throws only when the filter's device lacks vlanTypeSupport; the stack type is checked before
	 * the tag range, so a non-ANY range reports the stack type error.
	 */
	public static void vlanValidationError(FilterDTO filter, VlanEntity vlan)
			throws PolicyException {
		// Defense code - in case someone calls this method but device does not
		// support property - there is no meaning to continue
		if (PolicyUtils.getInstance().isSupportProperty(filter,
				Property.vlanTypeSupport) == false) {
			// If the VLAN filter has Vlan stack type different from ANY and
			// device doesn't
			// supported this filter - invalid
			if (!VlanEntity.VlanStackTypeValue.ANY.getVlanType().equals(
					vlan.getVlanStackType())) {
				String msg = "Device does not support VLAN type different from ANY.";
				PolicyException pe = new PolicyException(msg);
				pe
						.setErrorCode(NMSReturnCodeEnum.ERR_DEVICE_NOT_SUPPORT_NON_ANY_VLAN_TYPE);
				throw pe;

			}
			// A range is a non-null tagLast that differs from tag: tag 10 with tagLast 20 fails,
			// while tag 10 with tagLast 10 passes as a single tag; tag must be non-null whenever
			// tagLast is set.
			if (vlan.getTagLast() != null
					&& vlan.getTagLast().intValue() != vlan.getTag().intValue()) {
				// range of vlan
				String msg = "Device does not support VLAN range.";
				PolicyException pe = new PolicyException(msg);
				pe
						.setErrorCode(NMSReturnCodeEnum.ERR_DEVICE_NOT_SUPPORT_VLAN_RANGE);
				throw pe;
			}
		}
	}

	/**
	 * Validate that physical port with usage network is assigned to the given
	 * interface group at filter.
	 * 
	 * @param ifcGroupId
	 * @throws PolicyException
	 */
	public static void validateIfcGroupAtFilter(Integer ifcGroupId,
			Integer deviceId) throws PolicyException {

		// No interface group on the filter means nothing to check.
		if (ifcGroupId == null) {
			return;
		}
		IfcCatalogHelper ifcHelper = new IfcCatalogHelper();
		IfcGroupEntity ifcGroup = ifcHelper.getIfcGroupCatalogEntry(ifcGroupId);
		// An id that is not found in the catalog passes silently.
		if (ifcGroup != null) {

			// Only members with admin on for this device count; a group with no such members
			// passes.
			Collection mems = ifcHelper.getGroupMemberIdsByDeviceAndGroupId(
					deviceId, ifcGroupId, DTOConstants.ADMIN_ON);
			if (mems.isEmpty()) {
				return;
			}

			Collection ifcPorts = ifcHelper.getIfcPortEntriesByIds(mems);
			boolean hasNetworkUsage = false;

			// A fresh DeviceHelper looks up the interface for each port, and the search stops at
			// the first interface whose usage equals 2, the case the error below calls network.
			for (Object obj : ifcPorts) {
				IfcPortEntity ifcPort = (IfcPortEntity) obj;
				DeviceHelper dh = new DeviceHelper();
				InterfaceDTO intf = dh.getInterfaceBySwitchIdPortIdAndDeviceId(
						ifcPort.getDeviceId(), ifcPort.getSwitchId(),
						ifcPort.getPortId());
				// Ports with no matching interface record are skipped and do not count as network.
				if (intf != null) {
					if (intf.getUsage().equals(2)) {
						hasNetworkUsage = true;
						break;
					}
				}
			}

			if (!hasNetworkUsage) {
				String errMsg = new String(
						"Cannot set interface group port:[" + ifcGroup.getName()
								+ "]. No physical port usage defined as \"network\".");
				PolicyException ex = new PolicyException(errMsg);
				ex.setErrorDescription(errMsg);
				ex.setErrorCode(NMSReturnCodeEnum.ERR_IFC_GROUP_PHYSICAL_PORT_USAGE_NETWORK_NOT_FOUND);
				throw ex;
			}
		}
	}

	/**
	 * Verify that the external host group exist and belongs to current device
	 * we are on. if not exists or not belongs to current device, throw
	 * exception.
	 * 
	 * @param hostGroupExternalId
	 *            - can be null
	 * @throws PolicyException
	 */
	public static void validateExternalHostFilter(Integer hostGroupExternalId,
			Integer deviceId) throws PolicyException {

		// A null external host group id means nothing to validate.
		if (hostGroupExternalId != null) {

			HostCatalogHelper hostHelper = new HostCatalogHelper();
			ArrayList<Integer> arr = new ArrayList<Integer>();
			arr.add(hostGroupExternalId);
			Collection<HostGroupEntity> hostGroups = hostHelper
					.getHostGroupsByIds(arr);
			// Exactly one group is required. A null result gets the not-found code; any other
			// size, including 0, gets the multiple-groups code, and only this case is logged.
			if ((hostGroups == null) || (hostGroups.size() != 1)) {
				StringBuffer errMsg = new StringBuffer();
				errMsg
						.append(
								"Host group helper returned invalid results for host group id- ")
						.append(hostGroupExternalId);
				NMSReturnCodeEnum errorCode = null;
				if (hostGroups == null) {
					errMsg.append(", return null");
					errorCode = NMSReturnCodeEnum.ERR_HOST_GROUP_NOT_FOUND;
				} else {
					errMsg.append(", [hostGroups size-")
							.append(hostGroups.size()).append("]");
					errorCode = NMSReturnCodeEnum.ERR_MULTIPLE_HOST_GROUP_WITH_THE_SAME_ID;
				}
				LogUtils.error(PolicyValidationUtils.class, errMsg.toString());
				PolicyException ex = new PolicyException(errMsg.toString());
				ex.setErrorDescription(errMsg.toString());
				ex.setErrorCode(errorCode);
				throw ex;
			}
			// 1 host group found for the host group id.
			Iterator<HostGroupEntity> iter = hostGroups.iterator();
			HostGroupEntity hostGroup = iter.next();

			// The single element can itself be null, which is reported as not found.
			if (hostGroup == null) {
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("Host group for host group id- ").append(
						hostGroupExternalId).append(" null.");
				PolicyException ex = new PolicyException(errMsg.toString());
				ex.setErrorDescription(errMsg.toString());
				ex.setErrorCode(NMSReturnCodeEnum.ERR_HOST_GROUP_NOT_FOUND);
				throw ex;
			}
			
			// A group with a null device id passes this check; only a group tied to a different
			// device is rejected.
			if (hostGroup.getDeviceId() != null
					&& !hostGroup.getDeviceId().equals(deviceId)) {
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("Host group " + hostGroup.getName()).append(
						" is a private catalog, that does not belong to device id- ").append(
						deviceId);
				PolicyException ex = new PolicyException(errMsg.toString());
				ex.setErrorDescription(errMsg.toString());
				ex.setErrorCode(NMSReturnCodeEnum.ERR_PRIVATE_HOST_GROUP_DOESNT_BELONG_TO_DEVICE);
				throw ex;
			}

			// Groups whose data source is dynamic are rejected whichever device they belong to.
			if (HostUtils.isHostGroupDynamicDataSource(hostGroup)) {
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("Dynamic Host group [").append(hostGroup.getName()).append(
						"] can not be used as external host group in policy.");
				PolicyException ex = new PolicyException(errMsg.toString());
				ex.setErrorDescription(errMsg.toString());
				ex.setErrorCode(NMSReturnCodeEnum.ERR_DYNAMIC_HOST_GROUP_CANT_BE_EXTERNAL_HOST_GROUP);
				throw ex;
			}
		}
	}

	/**
	 * Looks up the datasource through JNDI on every call; deviceId must be non-null because setInt
	 * unboxes it.
	 */
	private static Collection<Integer> getCocGroupTypesByDeviceId(
			Integer deviceId) {
		java.util.Collection<Integer> result = new java.util.ArrayList<Integer>();

		java.sql.Connection con = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;
		try {

			javax.naming.Context ctx = new javax.naming.InitialContext();
			javax.sql.DataSource ds = (javax.sql.DataSource) ctx
					.lookup("java:/AllotDS");

			con = ds.getConnection();
			stmt = con
					.prepareStatement(
							VALIDATE_POLICY_ON_DYN_GROUP_CHANGE_STATEMENT,
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY // read-only
					);
			stmt.setInt(1, deviceId);

			rs = stmt.executeQuery();
			while (rs.next()) {
				// For SQL NULL, getInt returns 0, so a link without a group type adds 0 to the
				// result.
				Integer id = rs.getInt(1);
				result.add(id);
			}

		} catch (Exception e) {
			// Naming, SQL and any other failures all become a PolicyException, which needs no
			// throws clause here, so it must be unchecked.
			throw new PolicyException(e);
		} finally {
			// Resources are closed in reverse order of opening.
			try {
				DBUtils.closeQuietly(rs);
				DBUtils.closeQuietly(stmt);
				DBUtils.closeQuietly(con);
			} catch (Exception e) {
				LogUtils.error(PolicyValidationUtils.class,
						"error deallocating DB resources", e);
			}
		}

		return result;
	}

	/**
	 * Validate policy on dynamic grouping changes validations:<br/>
	 * When the value of dynamic grouping attribute is changed to "enabled":<br/>
	 * -fail if the device has service chain policy.<br/>
	 * -fail if the local service that appears in the device policy is assign to
	 * more than one virtual service.<br/>
	 * -fail if the device version doesn`t support dynamic grouping.
	 * 
	 * When the value of dynamic grouping attribute is changed to "disabled":<br/>
	 * -fail if the device has service group policy.
	 * 
	 * @param deviceId,
	 *            integratedServiceDynamicGroupingEnable<br/> 
	 * @throws PolicyException if one or more of the validations fails 
	 */
	public static void validatePolicyOnDynamicGroupingChange(Integer deviceId,
			Integer integratedServiceDynamicGroupingEnable) {
		
		Collection<Integer> cocGroupTypes = new ArrayList<Integer>();
		// The query runs before the value is examined, so it also runs when the value is neither
		// enabled nor disabled.
		cocGroupTypes = getCocGroupTypesByDeviceId(deviceId);
		
		
		// The value must not be null, since intValue is called on it.
		if(integratedServiceDynamicGroupingEnable.intValue() == DTOConstants.DYNAMIC_GROUPING_DISABLED.intValue())
		{
			
			for(Integer type : cocGroupTypes)
			{
				if(type.equals(CocGroupEntity.DYNAMIC_GROUP_TYPE))
				{
					throw new PolicyException("Integrated service dynamic grouping can`t be disabled while the device has service groups assigned.\nPlease remove service groups from device policy before disabling dynamic service grouping");
				}
			}
		}
		
		// Enabling is checked in this order: the device property, then chain types on the device,
		// then each local service's virtual service count; the first failure stops the method.
		if(integratedServiceDynamicGroupingEnable.intValue() == DTOConstants.DYNAMIC_GROUPING_ENABLED.intValue())
		{
			if(!PolicyUtils.getInstance().isDeviceSupportProperty(deviceId, Property.DynamicIntegratedServiceGroup))
			{
				throw new ConfigurationException("Device version doesn`t support dynamic grouping");
			}
			
			for(Integer type : cocGroupTypes)
			{
				if(type.equals(CocGroupEntity.CHAIN_TYPE))
				{
					throw new PolicyException("Integrated service dynamic grouping can`t be enabled while the device has service chain assigned.\nPlease remove service chains from device policy before enabling dynamic service grouping");
				}
			}
			
			// The controller is built with the coc group catalog id and serves both the local
			// service lookup and the virtual service lookups.
			CocCatalogControllerBean controller = new CocCatalogControllerBean(
					DTOConstants.CATALOG_COC_GROUP_ID);
			Collection<CocEntity> cocs = controller.getCocEntriesByDeviceId(deviceId);
			for(Iterator iterator = cocs.iterator();iterator.hasNext();)
			{
				CocEntity coc = (CocEntity)iterator.next();
		
				try {
					Collection<Integer> vsId = controller.getVsIdByCocId(coc.getId(), coc.getAdmin());
					// Two or more virtual service ids fail the check. The PolicyException thrown
					// here is caught by the handler below, like any other exception from the
					// lookup.
					if(!vsId.isEmpty() && vsId.size() > 1)
					{
						throw new PolicyException("Local service " + coc.getName() + " is assigned in more than one virtual service. Please assign this local service in only one virtual service");
					}
					
				} catch (Exception e) {
					// ConfigurationException is rethrown as a new ConfigurationException;
					// everything else is logged and rethrown as CatalogException. Both copy only
					// the message, so the original cause and stack trace are not kept.
					if(e instanceof ConfigurationException)
					{
						throw new ConfigurationException(e.getMessage());
					}
					LogUtils.error(PolicyValidationUtils.class, e.getMessage());
					throw new CatalogException(e.getMessage());
				}
			}
		}
		

	}

}
