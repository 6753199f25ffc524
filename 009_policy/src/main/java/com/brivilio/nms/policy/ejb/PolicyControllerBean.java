/*
 * Keeps device policies in JPA entities and pushes them to the devices. Tubes hang off a policy
 * through Policy2TubeEntity links whose admin marks them active or deleted. Reads go through
 * findTubes, which builds one JPQL query by line/pipe/vc, and toTubeDTO, which adds action,
 * filters, TCAs and child tubes. Writes go through applyTubeChanges, which walks the DTO tree by
 * change status. exportPolicyToDevice then turns all the device's policies into one XML message
 * that sendToDevice posts. Copying, import, default, full-setup and SG group policies all reuse
 * addTube, createPolicy and removeDevicePolicy.
 */
package com.brivilio.nms.policy.ejb;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.common.dto.EventPolicyBusDTO;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.DeviceOperation;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.communication.XMLMessageBuilder;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.enterprise.util.XmlToDeviceUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.client.EventBusMessagingHelper;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.monitor.common.InstanceID;
import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.dto.TubeGroupDTO;
import com.brivilio.nms.policy.dto.TubeGroupMemberDTO;
import com.brivilio.nms.webservices.cli.policy.PolicyCLIUtils;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.policy.utils.PolicyConstants;
import com.brivilio.nms.policy.utils.PolicyUtils;
import com.brivilio.nms.policy.utils.PolicyValidationUtils;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * The policy of the devices: a tree of tubes (lines, pipes below them, virtual channels (VCs)
 * below the pipes), each with an action and filters, held by the device's policies ("0" primary,
 * "1" secondary) through POLICY2TUBE; the tube groups, the tube and device TCAs (alert to action
 * assignments), the export of a policy to its device and its distribution to other devices.
 * Tubes are addressed by device, policy and line/pipe/VC numbers; a null policy id means the
 * device's primary policy.
 */
@Stateless
public class PolicyControllerBean implements PolicyController, PolicyControllerInternal {

	/**
	 * Short aliases of the shared admin constants, compared with equals against the Integer admin
	 * columns.
	 */
	private static final Integer ADMIN_ON = DTOConstants.ADMIN_ON;
	private static final Integer ADMIN_DELETED = DTOConstants.ADMIN_DELETED;
	/** The top byte of a line number tells the policy: 0 primary, 1 secondary. */
	private static final int SECONDARY_LINE_FLAG = 0x01000000;

	/**
	 * Injected persistence context of the "nms" unit, shared by every method of the bean.
	 */
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	// ------------------------------------------------------------------ tube groups

	public Collection<TubeGroupDTO> getTubeGroups() {
		// Every group is converted with its members, which costs one member query per group.
		return toTubeGroupDTOs(manager.createNamedQuery("TubeGroupEntity.findAll").getResultList());
	}

	public Collection<TubeGroupDTO> getTubeGroupsByUser(Integer userId) {
		// The user id binds positional parameter 1 of the named query.
		return toTubeGroupDTOs(manager.createNamedQuery("TubeGroupEntity.findByUser").setParameter(1, userId).getResultList());
	}

	public Collection<TubeGroupDTO> getTubeGroupsByIds(Collection<Integer> tubeGroupIds) {
		// A null or empty id collection returns at once, without running an IN query on an empty
		// list.
		if (tubeGroupIds == null || tubeGroupIds.isEmpty()) {
			return new ArrayList<TubeGroupDTO>();
		}
		return toTubeGroupDTOs(manager.createNamedQuery("TubeGroupEntity.findByIds").setParameter("ids", tubeGroupIds).getResultList());
	}

	/**
	 * Each group is persisted and flushed before its members are saved, because member rows need
	 * the generated group id. The DTOs are updated in place and returned. A nameless group throws
	 * in mid-loop, after the earlier groups have been persisted in the same transaction.
	 */
	public Collection<TubeGroupDTO> addTubeGroups(Collection<TubeGroupDTO> tubeGroups) {
		Collection<TubeGroupDTO> result = new ArrayList<TubeGroupDTO>();
		for (TubeGroupDTO dto : tubeGroups) {
			if (dto.getName() == null || dto.getName().trim().isEmpty()) {
				throw policyException("Tube group must have a name");
			}
			TubeGroupEntity group = new TubeGroupEntity();
			copyTubeGroup(dto, group);
			manager.persist(group);
			manager.flush();
			dto.setId(group.getId());
			dto.setLastChange(group.getLastChange());
			saveTubeGroupMembers(dto);
			result.add(dto);
		}
		return result;
	}

	public void updateTubeGroups(Collection<TubeGroupDTO> tubeGroups) throws MonitorException {
		for (TubeGroupDTO dto : tubeGroups) {
			// A missing group throws the checked MonitorException, unlike the PolicyException used
			// elsewhere in this bean.
			TubeGroupEntity group = manager.find(TubeGroupEntity.class, dto.getId());
			if (group == null) {
				throw new MonitorException("Tube group " + dto.getId() + " does not exist");
			}
			copyTubeGroup(dto, group);
			// Members are applied by change status; members marked untouched or updated are not
			// rewritten.
			saveTubeGroupMembers(dto);
		}
	}

	public void deleteTubeGroups(Collection<Integer> tubeGroupIds) {
		for (Integer id : tubeGroupIds) {
			// Member rows are deleted by a bulk query before the group is removed. For an unknown
			// id the members are still deleted and no error is raised.
			manager.createQuery("DELETE FROM TubeGroupMemberEntity m WHERE m.groupId = :id").setParameter("id", id).executeUpdate();
			TubeGroupEntity group = manager.find(TubeGroupEntity.class, id);
			if (group != null) {
				manager.remove(group);
			}
		}
	}

	/**
	 * Only the editable fields are copied; id and lastChange are left to the entity.
	 */
	private void copyTubeGroup(TubeGroupDTO dto, TubeGroupEntity group) {
		group.setName(dto.getName());
		group.setType(dto.getType());
		group.setAccessRight(dto.getAccessRight());
		group.setGroupType(dto.getGroupType());
		group.setUserId(dto.getUserId());
	}

	/**
	 * Members marked new (or sent with neither id nor status) are added, those marked deleted removed;
	 * the others are kept.
	 */
	private void saveTubeGroupMembers(TubeGroupDTO dto) {
		if (dto.getTubeGroupMembers() == null) {
			return;
		}
		for (TubeGroupMemberDTO memberDto : dto.getTubeGroupMembers()) {
			// A member without a template instance is stored, and matched for deletion, using the
			// key values of a new InstanceID().
			InstanceID instance = memberDto.getTemplateInstanceId() == null ? new InstanceID() : memberDto.getTemplateInstanceId();
			if (DTOConstants.CHANGE_STATUS_DELETED.equals(memberDto.getChangeStatus())) {
				// the client names a removed member by its tube and template instance
				if (memberDto.getId() == null) {
					// A member without an id is found by its group, tube, instance type and key
					// columns. key1 is split as in the insert below: high is key1 >> 64 and low is
					// the lower 64 bits, since longValue truncates. For example, key1 = 2^64 + 5
					// gives high 1 and low 5.
					manager.createQuery("DELETE FROM TubeGroupMemberEntity m WHERE m.groupId = :group AND m.tubeId = :tube"
							+ " AND m.instanceType = :type AND m.instanceKey1High = :high AND m.instanceKey1Low = :low AND m.instanceKey2 = :key2")
							.setParameter("group", dto.getId()).setParameter("tube", memberDto.getTubeId())
							.setParameter("type", instance.getInstanceIdType().getType()).setParameter("high", instance.getKey1().shiftRight(64).longValue())
							.setParameter("low", instance.getKey1().longValue()).setParameter("key2", instance.getKey2()).executeUpdate();
				} else {
					// With an id, the member is removed by primary key, and a missing row is
					// ignored.
					TubeGroupMemberEntity member = manager.find(TubeGroupMemberEntity.class, memberDto.getId());
					if (member != null) {
						manager.remove(member);
					}
				}
			} else if (DTOConstants.CHANGE_STATUS_NEW.equals(memberDto.getChangeStatus())
					|| memberDto.getId() == null && memberDto.getChangeStatus() == null) {
				// Reached for members marked new, and for members sent with neither an id nor a
				// status. Members that have an id but no status are left alone.
				TubeGroupMemberEntity member = new TubeGroupMemberEntity();
				member.setGroupId(dto.getId());
				member.setTubeId(memberDto.getTubeId());
				member.setInstanceType(instance.getInstanceIdType().getType());
				member.setInstanceKey1High(instance.getKey1().shiftRight(64).longValue());
				member.setInstanceKey1Low(instance.getKey1().longValue());
				member.setInstanceKey2(instance.getKey2());
				manager.persist(member);
				// Only the group id is written back into the member DTO; its own generated id is
				// not read back.
				memberDto.setGroupId(dto.getId());
			}
		}
	}

	private Collection<TubeGroupDTO> toTubeGroupDTOs(List<?> groups) {
		Collection<TubeGroupDTO> result = new ArrayList<TubeGroupDTO>();
		for (Object o : groups) {
			TubeGroupEntity group = (TubeGroupEntity) o;
			TubeGroupDTO dto = new TubeGroupDTO();
			dto.setId(group.getId());
			dto.setName(group.getName());
			dto.setType(group.getType());
			dto.setAccessRight(group.getAccessRight());
			dto.setGroupType(group.getGroupType());
			dto.setUserId(group.getUserId());
			dto.setLastChange(group.getLastChange());
			// Everything read here is marked untouched, so sending it back unchanged alters
			// nothing.
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
			List<?> members = manager.createQuery("SELECT m FROM TubeGroupMemberEntity m WHERE m.groupId = :id")
					.setParameter("id", group.getId()).getResultList();
			TubeGroupMemberDTO[] memberDtos = new TubeGroupMemberDTO[members.size()];
			for (int i = 0; i < memberDtos.length; i++) {
				TubeGroupMemberEntity member = (TubeGroupMemberEntity) members.get(i);
				TubeGroupMemberDTO memberDto = new TubeGroupMemberDTO();
				memberDto.setId(member.getId());
				memberDto.setGroupId(member.getGroupId());
				memberDto.setTubeId(member.getTubeId());
				memberDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
				// Rows without an instance type get no template instance.
				if (member.getInstanceType() != null) {
					// Rebuilds key1 from the two columns: high shifted left by 64, OR the low
					// column read as unsigned. For example, high 1 and low -1 give 2^64 + (2^64 -
					// 1) = 2^65 - 1, so a low value with its top bit set is restored correctly.
					BigInteger key1 = BigInteger.valueOf(member.getInstanceKey1High()).shiftLeft(64)
							.or(new BigInteger(Long.toUnsignedString(member.getInstanceKey1Low())));
					memberDto.setTemplateInstanceId(new InstanceID(InstanceID.Type.getTypeByValue(member.getInstanceType()), key1, member.getInstanceKey2()));
				}
				memberDtos[i] = memberDto;
			}
			dto.setTubeGroupMembers(memberDtos);
			result.add(dto);
		}
		return result;
	}

	// ------------------------------------------------------------------ filters and actions

	public FilterDTO getFilterDTO(Integer filterId) {
		FilterEntity filter = manager.find(FilterEntity.class, filterId);
		return filter == null ? null : toFilterDTO(filter);
	}

	public ActionDTO getActionDTO(Integer actionId) {
		ActionEntity action = manager.find(ActionEntity.class, actionId);
		return action == null ? null : toActionDTO(action);
	}

	/**
	 * The flush assigns the generated id before it is copied into the returned DTO.
	 */
	public FilterDTO addFilter(FilterDTO dto) {
		FilterEntity filter = new FilterEntity();
		copyFilter(dto, filter);
		manager.persist(filter);
		manager.flush();
		return toFilterDTO(filter);
	}

	public ActionDTO addAction(ActionDTO dto) {
		ActionEntity action = new ActionEntity();
		copyAction(dto, action);
		manager.persist(action);
		manager.flush();
		return toActionDTO(action);
	}

	public FilterDTO updateFilterDTO(FilterDTO obj) {
		// The managed entity is changed in place and written at flush or commit. An unknown id
		// throws.
		FilterEntity filter = manager.find(FilterEntity.class, obj.getId());
		if (filter == null) {
			throw policyException("Filter " + obj.getId() + " does not exist");
		}
		copyFilter(obj, filter);
		return toFilterDTO(filter);
	}

	public ActionDTO updateActionDTO(ActionDTO obj) {
		ActionEntity action = manager.find(ActionEntity.class, obj.getId());
		if (action == null) {
			throw policyException("Action " + obj.getId() + " does not exist");
		}
		copyAction(obj, action);
		return toActionDTO(action);
	}

	/**
	 * A filter still linked to a tube that is not deleted cannot be removed.
	 */
	public void deleteFilters(Collection<Integer> filterIds) {
		for (Integer id : filterIds) {
			// Counts the tube links of the filter that are not marked 3, the value deleteTube
			// writes. Any such link throws, which stops the loop after the earlier ids have
			// already been removed in this transaction. A missing filter is skipped.
			Number used = (Number) manager.createQuery("SELECT COUNT(l) FROM Tube2FilterEntity l WHERE l.filterId = :id AND l.admin <> 3")
					.setParameter("id", id).getSingleResult();
			if (used.intValue() > 0) {
				throw policyException("Filter " + id + " is in use by " + used + " tubes");
			}
			FilterEntity filter = manager.find(FilterEntity.class, id);
			if (filter != null) {
				manager.remove(filter);
			}
		}
	}

	/**
	 * An action still used by a tube or a TCA cannot be removed.
	 */
	public void deleteActions(Collection<Integer> actionIds) {
		for (Integer id : actionIds) {
			// Counts every tube whose actionId is this action, whatever the state of that tube's
			// policy links.
			Number used = (Number) manager.createQuery("SELECT COUNT(t) FROM TubeEntity t WHERE t.actionId = :id")
					.setParameter("id", id).getSingleResult();
			if (used.intValue() > 0) {
				throw policyException("Action " + id + " is in use by " + used + " tubes");
			}
			ActionEntity action = manager.find(ActionEntity.class, id);
			if (action != null) {
				manager.remove(action);
			}
		}
	}

	public Collection<FilterEntity> getFiltersByIds(Collection<Integer> filterIds) {
		if (filterIds == null || filterIds.isEmpty()) {
			return new ArrayList<FilterEntity>();
		}
		// An empty or null collection skips the IN query.
		return manager.createNamedQuery("FilterEntity.findFiltersByIds").setParameter("ids", filterIds).getResultList();
	}

	public Collection<ActionEntity> getActionsByIds(Collection<Integer> actionIds) {
		if (actionIds == null || actionIds.isEmpty()) {
			return new ArrayList<ActionEntity>();
		}
		return manager.createNamedQuery("ActionEntity.findActionsByIds").setParameter("ids", actionIds).getResultList();
	}

	// ------------------------------------------------------------------ policies

	public Collection<PolicyDTO> getAllPoliciesByDeviceID(Integer deviceId) {
		Collection<PolicyDTO> result = new ArrayList<PolicyDTO>();
		// Policies whose admin equals ADMIN_DELETED are skipped. A null admin does not equal it,
		// so such a policy is kept.
		for (Object o : manager.createNamedQuery("PolicyEntity.findByDevice").setParameter(1, deviceId).getResultList()) {
			PolicyEntity policy = (PolicyEntity) o;
			if (!ADMIN_DELETED.equals(policy.getAdmin())) {
				result.add(toPolicyDTO(policy));
			}
		}
		return result;
	}

	public Integer getPolicyIdByName(Integer deviceId, String policyName) {
		PolicyEntity policy = findPolicy(deviceId, policyName);
		if (policy == null) {
			throw policyException("Policy " + policyName + " of device " + deviceId + " does not exist");
		}
		return policy.getId();
	}

	public void updatePoliciesDtosByDeviceId(Integer deviceId, Collection<PolicyDTO> list) {
		for (PolicyDTO dto : list) {
			updatePolicyDtoByDeviceId(deviceId, dto);
		}
	}

	/**
	 * Stores the status and the internal/external ordering of the device's policy of that name,
	 * adding the policy when the device has none of that name yet.
	 */
	public void updatePolicyDtoByDeviceId(Integer deviceId, PolicyDTO dto) {
		// A missing policy is first created with createPolicy's defaults, which the DTO values
		// then replace. A null admin in the DTO keeps the stored admin, but format and the two
		// orders are always overwritten, even with null.
		PolicyEntity policy = findPolicy(deviceId, dto.getName());
		if (policy == null) {
			policy = createPolicy(deviceId, dto.getName());
		}
		if (dto.getAdmin() != null) {
			policy.setAdmin(dto.getAdmin());
		}
		policy.setFormat(dto.getFormat());
		policy.setIntToExtOrder(dto.getIntToExtOrder());
		policy.setExtToIntOrder(dto.getExtToIntOrder());
	}

	private PolicyDTO toPolicyDTO(PolicyEntity policy) {
		PolicyDTO dto = new PolicyDTO();
		dto.setId(policy.getId());
		dto.setDeviceId(policy.getDeviceId());
		dto.setName(policy.getName());
		dto.setAdmin(policy.getAdmin());
		dto.setFormat(policy.getFormat());
		dto.setIntToExtOrder(policy.getIntToExtOrder());
		dto.setExtToIntOrder(policy.getExtToIntOrder());
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
		return dto;
	}

	private PolicyEntity findPolicy(Integer deviceId, String name) {
		// When several policies share the device and name, the first row returned is used.
		List<?> list = manager.createNamedQuery("PolicyEntity.findByDeviceAndName").setParameter(1, deviceId).setParameter(2, name).getResultList();
		return list.isEmpty() ? null : (PolicyEntity) list.get(0);
	}

	/**
	 * A new policy gets ADMIN_ON and format 0, with both orders 0 for the name "0" and 1 for any
	 * other name. It is flushed so its id can go into link rows at once. deviceId may be null,
	 * which SG group policies rely on.
	 */
	private PolicyEntity createPolicy(Integer deviceId, String name) {
		PolicyEntity policy = new PolicyEntity();
		policy.setDeviceId(deviceId);
		policy.setName(name);
		policy.setAdmin(ADMIN_ON);
		policy.setFormat(0);
		policy.setIntToExtOrder("0".equals(name) ? 0 : 1);
		policy.setExtToIntOrder("0".equals(name) ? 0 : 1);
		manager.persist(policy);
		manager.flush();
		return policy;
	}

	/**
	 * The policy a call addresses: the given id, else the device's primary policy. Null when the
	 * device has none.
	 */
	private PolicyEntity resolvePolicy(Integer deviceId, Integer policyId) {
		// An explicit id wins. It must exist and, when both device ids are known, belong to the
		// given device; a null device id on either side skips that check. Without an id, the
		// device's primary policy is looked up and may be null.
		if (policyId != null) {
			PolicyEntity policy = manager.find(PolicyEntity.class, policyId);
			if (policy == null || (deviceId != null && policy.getDeviceId() != null && !deviceId.equals(policy.getDeviceId()))) {
				throw policyException("Policy " + policyId + " does not belong to device " + deviceId);
			}
			return policy;
		}
		return findPolicy(deviceId, PolicyUtils.PRIMARY);
	}

	// ------------------------------------------------------------------ reading the tube tree

	/**
	 * The links of the policy's tubes, selected by line/pipe/vc: a null number matches any, and
	 * the level is the one of the deepest number given as -1 (e.g. line x, pipe -1: the pipes of
	 * line x). Deleted links are left out unless includeDeleted.
	 */
	private List<Object[]> findTubes(Integer policyId, Integer line, Integer pipe, Integer vc, boolean includeDeleted) {
		// Each result row is Object[]{TubeEntity, Policy2TubeEntity}, one per link of the policy,
		// so callers read row[0] and row[1].
		StringBuilder q = new StringBuilder("SELECT t, l FROM TubeEntity t, Policy2TubeEntity l WHERE l.tubeId = t.id AND l.policyId = :policyId");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("policyId", policyId);
		// Conditions are appended for line, pipe and vc in turn. For example, findTubes(p, -1, 0,
		// 0, false) selects lines: line > 0, pipe = 0 and vc = 0.
		appendLevel(q, params, "line", line);
		appendLevel(q, params, "pipe", pipe);
		appendLevel(q, params, "vc", vc);
		// The literal 3 matches the deleted admin value used for POLICY2TUBE.
		if (!includeDeleted) {
			q.append(" AND l.admin <> 3");
		}
		// Ordering by position returns lines before their pipes and pipes before their VCs, which
		// copyTubes relies on.
		q.append(" ORDER BY t.line, t.pipe, t.vc");
		Query query = manager.createQuery(q.toString());
		// Only levels given a concrete value got a named parameter, so the map matches exactly the
		// placeholders appended.
		for (Map.Entry<String, Object> e : params.entrySet()) {
			query.setParameter(e.getKey(), e.getValue());
		}
		return query.getResultList();
	}

	private void appendLevel(StringBuilder q, Map<String, Object> params, String field, Integer value) {
		if (value == null) {
			return;
		}
		// -1 means any positive number, i.e. every tube of that level. Any other value, including
		// 0, must match exactly.
		if (value.intValue() == -1) {
			q.append(" AND t.").append(field).append(" > 0");
		} else {
			q.append(" AND t.").append(field).append(" = :").append(field);
			params.put(field, value);
		}
	}

	private Collection<TubeDTO> toTubeDTOs(List<Object[]> rows, Integer policyId, boolean withChildren) {
		Collection<TubeDTO> result = new ArrayList<TubeDTO>();
		for (Object[] row : rows) {
			// The policy id is passed down so that children are read from the same policy as their
			// parent.
			result.add(toTubeDTO((TubeEntity) row[0], (Policy2TubeEntity) row[1], policyId, true, withChildren));
		}
		return result;
	}

	/**
	 * Lines of the policy with their action and filters; unless skeleton, each with its pipes and their VCs
	 * as child tubes.
	 */
	public Collection<TubeDTO> getPolicy(Integer deviceId, Integer policyId, boolean skeleton) {
		PolicyEntity policy = resolvePolicy(deviceId, policyId);
		if (policy == null) {
			return new ArrayList<TubeDTO>();
		}
		// Selects the lines: line > 0, pipe 0, vc 0. Unless skeleton, toTubeDTO adds the pipes and
		// VCs.
		return toTubeDTOs(findTubes(policy.getId(), -1, 0, 0, false), policy.getId(), !skeleton);
	}

	/**
	 * Pipes of a line (line 0: of all lines).
	 */
	public Collection<TubeDTO> getPipes(Integer deviceId, Integer policyId, Integer lineId, boolean skeleton) {
		PolicyEntity policy = resolvePolicy(deviceId, policyId);
		if (policy == null) {
			return new ArrayList<TubeDTO>();
		}
		return toTubeDTOs(findTubes(policy.getId(), isAny(lineId) ? null : lineId, -1, 0, false), policy.getId(), !skeleton);
	}

	/**
	 * VCs of a pipe (line or pipe 0: of all).
	 */
	public Collection<TubeDTO> getVcs(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId, boolean skeleton) {
		PolicyEntity policy = resolvePolicy(deviceId, policyId);
		if (policy == null) {
			return new ArrayList<TubeDTO>();
		}
		return toTubeDTOs(findTubes(policy.getId(), isAny(lineId) ? null : lineId, isAny(pipeId) ? null : pipeId, -1, false),
				policy.getId(), !skeleton);
	}

	private boolean isAny(Integer number) {
		return number == null || number.intValue() == 0;
	}

	public List<Integer> getAllLineIdsFromDevice(Integer deviceId, Integer policyId) {
		// The last argument selects which number is collected: 0 for the line, 1 for the pipe, 2
		// for the VC.
		return tubeNumbers(deviceId, policyId, -1, 0, 0, 0);
	}

	public List<Integer> getAllPipeIdsFromLineFromDevice(Integer deviceId, Integer policyId, Integer lineId) {
		return tubeNumbers(deviceId, policyId, isAny(lineId) ? null : lineId, -1, 0, 1);
	}

	public List<Integer> getAllVcIdsFromPipeFromLineFromDevice(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId) {
		return tubeNumbers(deviceId, policyId, isAny(lineId) ? null : lineId, isAny(pipeId) ? null : pipeId, -1, 2);
	}

	private List<Integer> tubeNumbers(Integer deviceId, Integer policyId, Integer line, Integer pipe, Integer vc, int level) {
		List<Integer> result = new ArrayList<Integer>();
		PolicyEntity policy = resolvePolicy(deviceId, policyId);
		if (policy == null) {
			return result;
		}
		for (Object[] row : findTubes(policy.getId(), line, pipe, vc, false)) {
			TubeEntity tube = (TubeEntity) row[0];
			Integer number = level == 0 ? tube.getLine() : level == 1 ? tube.getPipe() : tube.getVc();
			// Removes duplicates while keeping first-seen order. For example, the pipes of two
			// lines that are both numbered 1 yield [1] once.
			if (!result.contains(number)) {
				result.add(number);
			}
		}
		return result;
	}

	public TubeDTO getTubeDTO(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId, Integer vcId, boolean discardDeleted) {
		List<Object[]> rows = findTubeAt(deviceId, policyId, lineId, pipeId, vcId, !discardDeleted);
		// Several rows at one position throw here; getTubeDTOReturnOne takes the first row
		// instead.
		if (rows.size() > 1) {
			throw policyException("More than one tube at line " + lineId + ", pipe " + pipeId + ", vc " + vcId);
		}
		return rows.isEmpty() ? null : toTubeDTO((TubeEntity) rows.get(0)[0], (Policy2TubeEntity) rows.get(0)[1], null, true, true);
	}

	public TubeDTO getTubeDTOReturnOne(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId, Integer vcId, boolean discardDeleted) {
		List<Object[]> rows = findTubeAt(deviceId, policyId, lineId, pipeId, vcId, !discardDeleted);
		return rows.isEmpty() ? null : toTubeDTO((TubeEntity) rows.get(0)[0], (Policy2TubeEntity) rows.get(0)[1], null, true, true);
	}

	public TubeDTO getActiveTubeDTO(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId, Integer vcId) {
		// Deleted links are already excluded, and the admin check also skips any other non-active
		// state.
		for (Object[] row : findTubeAt(deviceId, policyId, lineId, pipeId, vcId, false)) {
			if (ADMIN_ON.equals(((Policy2TubeEntity) row[1]).getAdmin())) {
				return toTubeDTO((TubeEntity) row[0], (Policy2TubeEntity) row[1], null, true, true);
			}
		}
		return null;
	}

	private List<Object[]> findTubeAt(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId, Integer vcId, boolean includeDeleted) {
		PolicyEntity policy = resolvePolicy(deviceId, policyId);
		if (policy == null) {
			return new ArrayList<Object[]>();
		}
		return findTubes(policy.getId(), zeroIfNull(lineId), zeroIfNull(pipeId), zeroIfNull(vcId), includeDeleted);
	}

	private Integer zeroIfNull(Integer number) {
		return number == null ? Integer.valueOf(0) : number;
	}

	public TubeDTO getTubeDTO(Integer id) {
		TubeEntity tube = manager.find(TubeEntity.class, id);
		// Looked up by id alone, so the admin comes from the first link the named query returns
		// for the tube. The DTO carries no action, filters or children.
		return tube == null ? null : toTubeDTO(tube, firstLink(id), null, false, false);
	}

	public TubeDTO getFullTubeDTO(Integer id) {
		TubeEntity tube = manager.find(TubeEntity.class, id);
		return tube == null ? null : toTubeDTO(tube, firstLink(id), null, true, true);
	}

	public Collection<TubeDTO> getFullTubeDTOs(Set<Integer> tubeIds) {
		Collection<TubeDTO> result = new ArrayList<TubeDTO>();
		for (Integer id : tubeIds) {
			TubeDTO dto = getFullTubeDTO(id);
			if (dto != null) {
				result.add(dto);
			}
		}
		return result;
	}

	private Policy2TubeEntity firstLink(Integer tubeId) {
		// Uses the first link found; null when the tube has no link.
		List<?> links = manager.createNamedQuery("Policy2TubeEntity.findByTube").setParameter(1, tubeId).getResultList();
		return links.isEmpty() ? null : (Policy2TubeEntity) links.get(0);
	}

	/**
	 * Tubes by name: "device/line/pipe/vc" by names, the device given by its id, the pipe and vc
	 * parts may be left out.
	 */
	public List<TubeDTO> getTubesByNames(List<String> tubeList) {
		List<TubeDTO> result = new ArrayList<TubeDTO>();
		for (String path : tubeList) {
			// For example, "12/WAN/Gold" means device 12, line "WAN", pipe "Gold". A non-numeric
			// device part throws NumberFormatException, parts beyond the fourth are ignored, and
			// paths that match no tube are skipped.
			String[] parts = path.split("/");
			if (parts.length < 2) {
				throw policyException("Tube name " + path + " is not device/line[/pipe[/vc]]");
			}
			TubeDTO dto = getTubeByNames(Integer.valueOf(parts[0].trim()), null, parts[1], parts.length > 2 ? parts[2] : null,
					parts.length > 3 ? parts[3] : null);
			if (dto != null) {
				result.add(dto);
			}
		}
		return result;
	}

	/**
	 * The tube named line (and pipe below it, and vc below that) in the policy; null when there is
	 * none.
	 */
	public TubeDTO getTubeByNames(Integer deviceId, Integer policyId, String line, String pipe, String vc) {
		PolicyEntity policy = resolvePolicy(deviceId, policyId);
		if (policy == null) {
			return null;
		}
		// Each level is searched by name below the tube found one level up. The search stops at
		// the deepest part given, and a level with no match returns null.
		TubeEntity lineTube = findByName(policy.getId(), line, null, null);
		if (lineTube == null || pipe == null) {
			return lineTube == null ? null : getFullTubeDTO(lineTube.getId());
		}
		TubeEntity pipeTube = findByName(policy.getId(), pipe, lineTube.getLine(), null);
		if (pipeTube == null || vc == null) {
			return pipeTube == null ? null : getFullTubeDTO(pipeTube.getId());
		}
		TubeEntity vcTube = findByName(policy.getId(), vc, lineTube.getLine(), pipeTube.getPipe());
		return vcTube == null ? null : getFullTubeDTO(vcTube.getId());
	}

	private TubeEntity findByName(Integer policyId, String name, Integer line, Integer pipe) {
		// The level is chosen from the parents given. With no line it searches lines (-1, 0, 0);
		// with a line only, the pipes of that line (line, -1, 0); with both, the VCs of that pipe
		// (line, pipe, -1). The search name is trimmed, stored names are compared as they are, and
		// the first match wins.
		List<Object[]> rows = findTubes(policyId, line == null ? -1 : line, line == null ? 0 : pipe == null ? -1 : pipe, line == null || pipe == null ? 0 : -1, false);
		for (Object[] row : rows) {
			if (name.trim().equals(((TubeEntity) row[0]).getName())) {
				return (TubeEntity) row[0];
			}
		}
		return null;
	}

	/**
	 * VCs not tied to a service plan, of every device.
	 */
	public Collection<TubeDTO> getNonServicePlanVCs() {
		// Covers every device. Only VCs with at least one link not marked deleted are included, in
		// device and position order.
		List<?> tubes = manager.createQuery("SELECT t FROM TubeEntity t WHERE t.vc > 0 AND t.servicePlanId IS NULL AND EXISTS "
				+ "(SELECT l FROM Policy2TubeEntity l WHERE l.tubeId = t.id AND l.admin <> 3) ORDER BY t.deviceId, t.line, t.pipe, t.vc").getResultList();
		Collection<TubeDTO> result = new ArrayList<TubeDTO>();
		for (Object o : tubes) {
			TubeEntity tube = (TubeEntity) o;
			// firstLink runs one extra query per tube to get its admin.
			result.add(toTubeDTO(tube, firstLink(tube.getId()), null, false, false));
		}
		return result;
	}

	/**
	 * Pipes of the device's primary policy, each with its TCAs.
	 */
	public Collection<TubeDTO> getDevicePipes(Integer deviceId) {
		PolicyEntity policy = resolvePolicy(deviceId, null);
		if (policy == null) {
			return new ArrayList<TubeDTO>();
		}
		Collection<TubeDTO> result = new ArrayList<TubeDTO>();
		// Selects pipes: line > 0, pipe > 0, vc 0. With full set, each pipe carries its action,
		// filters and TCAs, but no children.
		for (Object[] row : findTubes(policy.getId(), -1, -1, 0, false)) {
			result.add(toTubeDTO((TubeEntity) row[0], (Policy2TubeEntity) row[1], null, true, false));
		}
		return result;
	}

	public String getTubeNameByFilerID(int filterId) {
		// A native statement from PolicyConstants with one positional parameter. Returns the first
		// name found, or null.
		List<?> names = manager.createNativeQuery(PolicyConstants.TUBE_NAME_BY_FILTER_ID_STATEMENT).setParameter(1, filterId).getResultList();
		return names.isEmpty() ? null : (String) names.get(0);
	}

	/**
	 * Map of "line/pipe/vc" to tube name over the active tubes of the device's policies.
	 */
	public Map<String, String> getTubeMapForDmId(Integer dmDeviceId) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		// Walks every policy row of the device, whatever its admin. A tube at the same numbers in
		// a later policy overwrites the earlier entry under a key such as "1/2/0".
		for (Object o : manager.createNamedQuery("PolicyEntity.findByDevice").setParameter(1, dmDeviceId).getResultList()) {
			PolicyEntity policy = (PolicyEntity) o;
			for (Object[] row : findTubes(policy.getId(), null, null, null, false)) {
				TubeEntity tube = (TubeEntity) row[0];
				result.put(tube.getLine() + "/" + tube.getPipe() + "/" + tube.getVc(), tube.getName());
			}
		}
		return result;
	}

	public Collection<Integer> getTubeIdsWithDeviceIdServicePlanId(Collection<Integer> deviceIds, Collection<Integer> servicePlanIds) {
		// Either collection being empty returns an empty list without a query.
		if (deviceIds == null || deviceIds.isEmpty() || servicePlanIds == null || servicePlanIds.isEmpty()) {
			return new ArrayList<Integer>();
		}
		return manager.createQuery("SELECT t.id FROM TubeEntity t WHERE t.deviceId IN (:devices) AND t.servicePlanId IN (:plans)")
				.setParameter("devices", deviceIds).setParameter("plans", servicePlanIds).getResultList();
	}

	/**
	 * Tubes of the service plan (the VCs made for it), ordered by their position.
	 */
	public TubeDTO[] getServicePlanTubes(Integer planId, Integer index) {
		// A null index becomes 0, which selects every tube of the plan. Link state is not checked
		// here.
		List<?> tubes = manager.createQuery("SELECT t FROM TubeEntity t WHERE t.servicePlanId = :plan AND t.vc >= :index ORDER BY t.vc")
				.setParameter("plan", planId).setParameter("index", index == null ? 0 : index).getResultList();
		TubeDTO[] result = new TubeDTO[tubes.size()];
		for (int i = 0; i < result.length; i++) {
			TubeEntity tube = (TubeEntity) tubes.get(i);
			result[i] = toTubeDTO(tube, firstLink(tube.getId()), null, true, false);
		}
		return result;
	}

	// ------------------------------------------------------------------ conversions

	private TubeDTO toTubeDTO(TubeEntity tube, Policy2TubeEntity link, Integer policyId, boolean full, boolean withChildren) {
		TubeDTO dto = new TubeDTO();
		dto.setId(tube.getId());
		dto.setDeviceId(tube.getDeviceId());
		dto.setLine(tube.getLine());
		dto.setPipe(tube.getPipe());
		dto.setVc(tube.getVc());
		dto.setName(tube.getName());
		dto.setDescription(tube.getDescription());
		dto.setCost(tube.getCost());
		dto.setFallback(tube.getFallback());
		// A null expand leaves the DTO's default untouched.
		if (tube.getExpand() != null) {
			dto.setExpand(tube.getExpand());
		}
		dto.setAlarmStatus(tube.getAlarmStatus());
		dto.setServicePlanId(tube.getServicePlanId());
		dto.setLastChange(tube.getLastChange());
		// The admin comes from the link given; without a link it is null.
		dto.setAdmin(link == null ? null : link.getAdmin());
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
		if (full) {
			// The full form adds the action, the filters reached through links not marked 3, and
			// the tube's TCAs.
			ActionEntity action = tube.getActionId() == null ? null : manager.find(ActionEntity.class, tube.getActionId());
			dto.setAction(action == null ? null : toActionDTO(action));
			List<?> filters = manager.createQuery("SELECT f FROM FilterEntity f, IN(f.tube2Filters) l WHERE l.tubeId = :id AND l.admin <> 3")
					.setParameter("id", tube.getId()).getResultList();
			FilterDTO[] filterDtos = new FilterDTO[filters.size()];
			for (int i = 0; i < filterDtos.length; i++) {
				filterDtos[i] = toFilterDTO((FilterEntity) filters.get(i));
			}
			dto.setFilters(filterDtos);
			Collection<Tube2Alert2ActionDTO> tcas = getTubeTCAs(tube.getId());
			dto.setTube2alert2actions(tcas.toArray(new Tube2Alert2ActionDTO[tcas.size()]));
		}
		// Children are added only to lines and pipes (vc 0) that have a link. A line gets its
		// pipes and a pipe gets its VCs. toTubeDTOs passes withChildren true, so a line comes back
		// with its pipes and their VCs.
		if (withChildren && link != null && tube.getVc().intValue() == 0) {
			Integer policy = policyId == null ? link.getPolicyId() : policyId;
			List<Object[]> children = tube.getPipe().intValue() == 0 ? findTubes(policy, tube.getLine(), -1, 0, false)
					: findTubes(policy, tube.getLine(), tube.getPipe(), -1, false);
			// The array is sized by the row count, which toTubeDTOs matches one for one.
			dto.setChildTubes(toTubeDTOs(children, policy, true).toArray(new TubeDTO[children.size()]));
		}
		return dto;
	}

	private ActionDTO toActionDTO(ActionEntity action) {
		ActionDTO dto = new ActionDTO();
		dto.setId(action.getId());
		dto.setAccess(action.getAccess());
		dto.setQos(action.getQos());
		dto.setTos(action.getTos());
		dto.setDos(action.getDos());
		dto.setCoc(action.getCoc());
		dto.setCocGroup(action.getCocGroup());
		dto.setVs(action.getVs());
		dto.setHhe(action.getHhe());
		dto.setReporting(action.getReporting());
		dto.setLastChange(action.getLastChange());
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
		return dto;
	}

	/**
	 * Only the nine settings are copied; the id and lastChange stay with the entity.
	 */
	private void copyAction(ActionDTO dto, ActionEntity action) {
		action.setAccess(dto.getAccess());
		action.setQos(dto.getQos());
		action.setTos(dto.getTos());
		action.setDos(dto.getDos());
		action.setCoc(dto.getCoc());
		action.setCocGroup(dto.getCocGroup());
		action.setVs(dto.getVs());
		action.setHhe(dto.getHhe());
		action.setReporting(dto.getReporting());
	}

	private FilterDTO toFilterDTO(FilterEntity filter) {
		FilterDTO dto = new FilterDTO();
		dto.setId(filter.getId());
		dto.setIfIndex(filter.getIfIndex());
		dto.setDirection(filter.getDirection());
		dto.setService(filter.getService());
		dto.setServiceGroup(filter.getServiceGroup());
		dto.setHostExternal(filter.getExternalHost());
		dto.setHostGroupExternal(filter.getExternalHostGroup());
		dto.setHostInternal(filter.getInternalHost());
		dto.setHostGroupInternal(filter.getInternalHostGroup());
		dto.setTimeCatalog(filter.getTimeCatalog());
		dto.setTos(filter.getTos());
		dto.setVlan(filter.getVlan());
		dto.setVlanGroup(filter.getVlanGroup());
		dto.setGre(filter.getGre());
		dto.setGreGroup(filter.getGreGroup());
		dto.setIfcPort(filter.getIfcPort());
		dto.setIfcGroup(filter.getIfcGroup());
		dto.setTethering(filter.getTethering());
		dto.setNextHopAS(filter.getNextHopAS());
		dto.setDestinationAS(filter.getDestinationAS());
		dto.setSourceASPath(filter.getSourceASPath());
		dto.setUserSpecificService(filter.getUserSpecificService());
		dto.setClientDevice(filter.getClientDevice());
		dto.setClientDeviceGroup(filter.getClientDeviceGroup());
		dto.setQoeRuleDef(filter.getQoeRuleDef());
		dto.setBgpCommunity(filter.getBgpCommunity());
		// A null congestion state is reported as IGNORED, so clients never receive null.
		dto.setCongestionState(filter.getCongestionState() == null ? CongestionStateEnum.IGNORED : filter.getCongestionState());
		dto.setLastChange(filter.getLastChange());
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
		return dto;
	}

	/**
	 * Every filter column is overwritten, including with nulls; the id is not touched.
	 */
	private void copyFilter(FilterDTO dto, FilterEntity filter) {
		filter.setIfIndex(dto.getIfIndex());
		filter.setDirection(dto.getDirection());
		filter.setService(dto.getService());
		filter.setServiceGroup(dto.getServiceGroup());
		filter.setExternalHost(dto.getHostExternal());
		filter.setExternalHostGroup(dto.getHostGroupExternal());
		filter.setInternalHost(dto.getHostInternal());
		filter.setInternalHostGroup(dto.getHostGroupInternal());
		filter.setTimeCatalog(dto.getTimeCatalog());
		filter.setTos(dto.getTos());
		filter.setVlan(dto.getVlan());
		filter.setVlanGroup(dto.getVlanGroup());
		filter.setGre(dto.getGre());
		filter.setGreGroup(dto.getGreGroup());
		filter.setIfcPort(dto.getIfcPort());
		filter.setIfcGroup(dto.getIfcGroup());
		filter.setTethering(dto.getTethering());
		filter.setNextHopAS(dto.getNextHopAS());
		filter.setDestinationAS(dto.getDestinationAS());
		filter.setSourceASPath(dto.getSourceASPath());
		filter.setUserSpecificService(dto.getUserSpecificService());
		filter.setClientDevice(dto.getClientDevice());
		filter.setClientDeviceGroup(dto.getClientDeviceGroup());
		filter.setQoeRuleDef(dto.getQoeRuleDef());
		filter.setBgpCommunity(dto.getBgpCommunity());
		filter.setCongestionState(dto.getCongestionState());
	}

	// ------------------------------------------------------------------ changing the tube tree

	public Collection<TubeDTO> updatePolicy(Integer deviceId, Integer policyId, Collection<TubeDTO> policy,
			boolean forceImmediateExport, boolean rollbackEnabled) throws Exception {
		// Same as the full overload, with no event bus.
		return updatePolicy(deviceId, policyId, policy, forceImmediateExport, rollbackEnabled, null);
	}

	/**
	 * Stores the tube changes (by change status, through the child tubes) in the policy, exports
	 * the policy to the device, publishes the changes on the event bus, and returns the policy's
	 * lines as stored. A failed forced export undoes the changes when rollbackEnabled; any other
	 * failed export leaves them stored.
	 */
	public Collection<TubeDTO> updatePolicy(Integer deviceId, Integer policyId, Collection<TubeDTO> tubes,
			boolean forceImmediateExport, boolean rollbackEnabled, EventPolicyBusDTO eventBus) throws Exception {
		// The licence and device version checks run before anything is stored.
		PolicyUtils.getInstance().checkServerLicense();
		PolicyUtils.getInstance().checkDeviceProperVersion(deviceId);
		PolicyEntity policy = resolvePolicy(deviceId, policyId);
		// A device without a policy gets a primary policy created here.
		if (policy == null) {
			policy = createPolicy(deviceId, PolicyUtils.PRIMARY);
		}
		applyTubeChanges(deviceId, policy, tubes, eventBus);
		// Flushing before the device is contacted makes database errors surface first.
		manager.flush();
		try {
			exportPolicyToDevice(deviceId);
		} catch (CommunicationException e) {
			if (forceImmediateExport && rollbackEnabled) {
				PolicyException pe = policyException("Policy of device " + deviceId + " was not exported: " + e.getMessage());
				pe.initCause(e);
				throw pe;
			}
			LogUtils.error(getClass(), "Policy of device " + deviceId + " was stored but not exported", e);
		}
		// The bus message, filled by notify during applyTubeChanges, is sent only when a bus
		// object was given, after the export attempt.
		if (eventBus != null) {
			EventBusMessagingHelper.getInstance().sendMessage(eventBus);
		}
		// Returns the lines with their children as now stored.
		return getPolicy(deviceId, policy.getId(), false);
	}

	private void applyTubeChanges(Integer deviceId, PolicyEntity policy, Collection<TubeDTO> tubes, EventPolicyBusDTO eventBus) {
		if (tubes == null) {
			return;
		}
		// Tubes with any other status, such as untouched or null, are not changed themselves, but
		// their children are still walked.
		for (TubeDTO dto : tubes) {
			Integer status = dto.getChangeStatus();
			if (DTOConstants.CHANGE_STATUS_NEW.equals(status)) {
				addTube(deviceId, policy, dto);
				notify(eventBus, Action.CREATE, dto);
			} else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(status)) {
				updateTube(deviceId, policy, dto);
				notify(eventBus, Action.UPDATE, dto);
			} else if (DTOConstants.CHANGE_STATUS_DELETED.equals(status)) {
				deleteTube(policy, dto);
				notify(eventBus, Action.DELETE, dto);
				// The children of a deleted tube are not walked, because deleteTube has already
				// marked everything below it.
				continue;
			}
			if (dto.getChildTubes() != null) {
				for (TubeDTO child : dto.getChildTubes()) {
					// A child takes the numbers of the tube above it.
					child.setLine(dto.getLine());
					if (dto.getPipe() != null && dto.getPipe().intValue() > 0) {
						child.setPipe(dto.getPipe());
					}
				}
				// Each parent is applied before its children. A pipe added above therefore already
				// exists when validateTube checks the nesting of its VCs.
				applyTubeChanges(deviceId, policy, java.util.Arrays.asList(dto.getChildTubes()), eventBus);
			}
		}
	}

	private void notify(EventPolicyBusDTO eventBus, Action action, TubeDTO dto) {
		if (eventBus != null) {
			eventBus.addChange(action, dto);
		}
	}

	/**
	 * Checks a tube before it is stored: a name, numbers that nest (a pipe below an existing line,
	 * a VC below an existing pipe), no other tube at the same place, and filters whose interface
	 * group and external host group fit the device.
	 */
	void validateTube(Integer deviceId, PolicyEntity policy, TubeDTO dto, Integer ownId) {
		if (dto.getName() == null || dto.getName().trim().isEmpty()) {
			throw policyException("Tube must have a name");
		}
		// Null numbers count as 0, as copyTube stores them.
		int line = dto.getLine() == null ? 0 : dto.getLine();
		int pipe = dto.getPipe() == null ? 0 : dto.getPipe();
		int vc = dto.getVc() == null ? 0 : dto.getVc();
		if (line <= 0 || pipe < 0 || vc < 0 || (vc > 0 && pipe == 0)) {
			throw policyException("Tube " + dto.getName() + " has invalid numbers line " + line + ", pipe " + pipe + ", vc " + vc);
		}
		// The parent must exist among the links of the same policy that are not marked deleted.
		if (pipe > 0 && findTubes(policy.getId(), line, 0, 0, false).isEmpty()) {
			throw policyException("Tube " + dto.getName() + ": line " + line + " does not exist");
		}
		if (vc > 0 && findTubes(policy.getId(), line, pipe, 0, false).isEmpty()) {
			throw policyException("Tube " + dto.getName() + ": pipe " + pipe + " of line " + line + " does not exist");
		}
		// The slot is taken by any other tube at exactly these numbers. When adding, ownId is null
		// and equals(null) is false, so any tube there throws.
		for (Object[] row : findTubes(policy.getId(), line, pipe, vc, false)) {
			if (!((TubeEntity) row[0]).getId().equals(ownId)) {
				throw policyException("Tube " + dto.getName() + ": line " + line + ", pipe " + pipe + ", vc " + vc + " is taken");
			}
		}
		// Each filter's interface group and external host group are checked against the device by
		// PolicyValidationUtils.
		if (dto.getFilters() != null) {
			for (FilterDTO filter : dto.getFilters()) {
				PolicyValidationUtils.validateIfcGroupAtFilter(filter.getIfcGroup(), deviceId);
				PolicyValidationUtils.validateExternalHostFilter(filter.getHostGroupExternal(), deviceId);
			}
		}
	}

	/**
	 * Steps in order: validate; persist and flush the tube to get its id; add the policy link;
	 * save the filters and TCAs. The new tube id and the device id are then written back into the
	 * DTO.
	 */
	private TubeEntity addTube(Integer deviceId, PolicyEntity policy, TubeDTO dto) {
		validateTube(deviceId, policy, dto, null);
		TubeEntity tube = new TubeEntity();
		tube.setDeviceId(deviceId);
		copyTube(dto, tube);
		// Creates an action row from the DTO, or leaves the tube without one when no action was
		// sent.
		tube.setActionId(saveAction(dto.getAction(), null));
		manager.persist(tube);
		manager.flush();
		Policy2TubeEntity link = new Policy2TubeEntity();
		link.setPolicyId(policy.getId());
		link.setTubeId(tube.getId());
		// The link's admin comes from the DTO, or ADMIN_ON when the DTO has none.
		link.setAdmin(dto.getAdmin() == null ? ADMIN_ON : dto.getAdmin());
		manager.persist(link);
		saveFilters(tube.getId(), dto.getFilters());
		saveTubeTCAs(tube.getId(), dto.getTube2alert2actions());
		dto.setId(tube.getId());
		dto.setDeviceId(deviceId);
		return tube;
	}

	private void updateTube(Integer deviceId, PolicyEntity policy, TubeDTO dto) {
		TubeEntity tube = dto.getId() == null ? null : manager.find(TubeEntity.class, dto.getId());
		if (tube == null) {
			throw policyException("Tube " + dto.getId() + " does not exist");
		}
		// The tube's own id keeps its current slot from counting as taken.
		validateTube(deviceId, policy, dto, tube.getId());
		copyTube(dto, tube);
		// An existing action row is updated in place, a missing one is created, and a null action
		// DTO keeps the current id.
		tube.setActionId(saveAction(dto.getAction(), tube.getActionId()));
		// Only this policy's link gets the new admin, and only when the DTO carries one. Links to
		// other policies keep theirs.
		for (Object o : manager.createNamedQuery("Policy2TubeEntity.findByTube").setParameter(1, tube.getId()).getResultList()) {
			Policy2TubeEntity link = (Policy2TubeEntity) o;
			if (link.getPolicyId().equals(policy.getId()) && dto.getAdmin() != null) {
				link.setAdmin(dto.getAdmin());
			}
		}
		// When filters are sent, every filter link of the tube is deleted and then rebuilt. An
		// empty array therefore leaves no links, while null leaves the links untouched.
		if (dto.getFilters() != null) {
			manager.createQuery("DELETE FROM Tube2FilterEntity l WHERE l.tubeId = :id").setParameter("id", tube.getId()).executeUpdate();
			saveFilters(tube.getId(), dto.getFilters());
		}
		// TCAs are applied one by one by their own change status.
		saveTubeTCAs(tube.getId(), dto.getTube2alert2actions());
	}

	/**
	 * Marks the tube deleted in the policy, with every tube below it.
	 */
	private void deleteTube(PolicyEntity policy, TubeDTO dto) {
		TubeEntity tube = dto.getId() == null ? null : manager.find(TubeEntity.class, dto.getId());
		if (tube == null) {
			throw policyException("Tube " + dto.getId() + " does not exist");
		}
		Integer pipe = tube.getPipe().intValue() == 0 ? null : tube.getPipe();
		Integer vc = tube.getVc().intValue() == 0 ? null : tube.getVc();
		// Links of this policy are marked deleted, and the filter links of each tube are set to 3
		// by a bulk update. The tube rows themselves stay.
		for (Object[] row : findTubes(policy.getId(), tube.getLine(), pipe, vc, false)) {
			((Policy2TubeEntity) row[1]).setAdmin(ADMIN_DELETED);
			manager.createQuery("UPDATE Tube2FilterEntity l SET l.admin = 3 WHERE l.tubeId = :id")
					.setParameter("id", ((TubeEntity) row[0]).getId()).executeUpdate();
		}
	}

	/**
	 * A null pipe or vc is stored as 0. Device and action ids are set elsewhere.
	 */
	private void copyTube(TubeDTO dto, TubeEntity tube) {
		tube.setLine(dto.getLine());
		tube.setPipe(dto.getPipe() == null ? 0 : dto.getPipe());
		tube.setVc(dto.getVc() == null ? 0 : dto.getVc());
		tube.setName(dto.getName());
		tube.setDescription(dto.getDescription());
		tube.setCost(dto.getCost());
		tube.setFallback(dto.getFallback());
		tube.setExpand(dto.getExpand());
		tube.setAlarmStatus(dto.getAlarmStatus());
		tube.setServicePlanId(dto.getServicePlanId());
	}

	/**
	 * A null DTO keeps the current action id. A missing current row leads to a new action, which
	 * is flushed for its id, and that id is written back into the DTO.
	 */
	private Integer saveAction(ActionDTO dto, Integer currentId) {
		if (dto == null) {
			return currentId;
		}
		ActionEntity action = currentId == null ? null : manager.find(ActionEntity.class, currentId);
		if (action == null) {
			action = new ActionEntity();
			copyAction(dto, action);
			manager.persist(action);
			manager.flush();
		} else {
			copyAction(dto, action);
		}
		dto.setId(action.getId());
		return action.getId();
	}

	/**
	 * A filter is reused by id unless it is new, since a new filter's id is the client's temporary
	 * one. New filters are flushed for their id. A link row is always added, so callers that
	 * replace filters delete the old links first.
	 */
	private void saveFilters(Integer tubeId, FilterDTO[] filters) {
		if (filters == null) {
			return;
		}
		for (FilterDTO dto : filters) {
			// a new filter comes with the client's temporary id
			FilterEntity filter = dto.getId() == null || DTOConstants.CHANGE_STATUS_NEW.equals(dto.getChangeStatus()) ? null
					: manager.find(FilterEntity.class, dto.getId());
			if (filter == null) {
				filter = new FilterEntity();
				copyFilter(dto, filter);
				manager.persist(filter);
				manager.flush();
				dto.setId(filter.getId());
			} else {
				copyFilter(dto, filter);
			}
			Tube2FilterEntity link = new Tube2FilterEntity();
			link.setTubeId(tubeId);
			link.setFilterId(filter.getId());
			// The link's admin comes from the filter DTO, or ADMIN_ON when it has none.
			link.setAdmin(dto.getAdmin() == null ? ADMIN_ON : dto.getAdmin());
			manager.persist(link);
		}
	}

	/**
	 * Adds a tube at a position of a service plan: the VC number is the service index below the
	 * given pipe, and the tube is held by policyId.
	 */
	public TubeDTO insertTube(TubeDTO tubeDTO, Integer policyId, int serviceIndex) {
		// The policy must exist, and the tube's device is taken from the policy.
		PolicyEntity policy = manager.find(PolicyEntity.class, policyId);
		if (policy == null) {
			throw policyException("Policy " + policyId + " does not exist");
		}
		if (serviceIndex <= 0) {
			throw policyException("Service index must be positive: " + serviceIndex);
		}
		// The VC number becomes the service index, and line and pipe come from the DTO. Validation
		// in addTube therefore requires that pipe to exist.
		tubeDTO.setVc(serviceIndex);
		tubeDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		addTube(policy.getDeviceId(), policy, tubeDTO);
		// Re-read in full, with action, filters and TCAs. A VC has no children.
		return getFullTubeDTO(tubeDTO.getId());
	}

	// ------------------------------------------------------------------ TCAs

	public Collection<Tube2Alert2ActionDTO> getTubeTCAs(Integer tubeId) {
		Collection<Tube2Alert2ActionDTO> result = new ArrayList<Tube2Alert2ActionDTO>();
		for (Object o : manager.createNamedQuery("Tube2Alert2ActionEntity.findTubeTCAs").setParameter(1, tubeId).getResultList()) {
			Tube2Alert2ActionEntity tca = (Tube2Alert2ActionEntity) o;
			Tube2Alert2ActionDTO dto = new Tube2Alert2ActionDTO();
			dto.setId(tca.getId());
			dto.setTubeId(tca.getTubeId());
			dto.setAlertConfigId(tca.getAlertId());
			dto.setEventActionId(tca.getActionId());
			dto.setParams(tca.getParams());
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
			result.add(dto);
		}
		return result;
	}

	private void saveTubeTCAs(Integer tubeId, Tube2Alert2ActionDTO[] tcas) {
		if (tcas != null) {
			for (Tube2Alert2ActionDTO dto : tcas) {
				dto.setTubeId(tubeId);
				saveTubeTCA(dto);
			}
		}
	}

	private void saveTubeTCA(Tube2Alert2ActionDTO dto) {
		Integer status = dto.getChangeStatus();
		// a new TCA comes with the client's temporary id
		Tube2Alert2ActionEntity tca = dto.getId() == null || DTOConstants.CHANGE_STATUS_NEW.equals(status) ? null
				: manager.find(Tube2Alert2ActionEntity.class, dto.getId());
		// Deleted: the row is removed if it exists, and a missing row is ignored.
		if (DTOConstants.CHANGE_STATUS_DELETED.equals(status)) {
			if (tca != null) {
				manager.remove(tca);
			}
			return;
		}
		// A TCA that is neither new nor found by its id throws. For example, id 42 marked updated
		// with no row 42 is an error.
		if (tca == null && !DTOConstants.CHANGE_STATUS_NEW.equals(status) && dto.getId() != null) {
			throw policyException("Tube TCA " + dto.getId() + " does not exist");
		}
		// Untouched or null status changes nothing. New and updated TCAs need an alert.
		if (DTOConstants.CHANGE_STATUS_NEW.equals(status) || DTOConstants.CHANGE_STATUS_UPDATED.equals(status)) {
			// no action: the alarm is only recorded in the alarm log
			if (dto.getAlertConfigId() == null) {
				throw policyException("A TCA needs an alert");
			}
			if (tca == null) {
				tca = new Tube2Alert2ActionEntity();
				// Persisted before its fields are set, since the values are written at flush. The
				// flush below gives the generated id for the DTO.
				manager.persist(tca);
			}
			tca.setTubeId(dto.getTubeId());
			tca.setAlertId(dto.getAlertConfigId());
			tca.setActionId(dto.getEventActionId());
			tca.setParams(dto.getParams());
			manager.flush();
			dto.setId(tca.getId());
		}
	}

	/**
	 * Stores the TCA and exports the tube's device policy, which carries the tube TCAs.
	 */
	public void updateTubeTCA(Tube2Alert2ActionDTO obj) throws CommunicationException {
		// The tube must exist. After the TCA is saved, all policies of the tube's device are
		// exported, and communication errors reach the caller.
		TubeEntity tube = manager.find(TubeEntity.class, obj.getTubeId());
		if (tube == null) {
			throw policyException("Tube " + obj.getTubeId() + " does not exist");
		}
		saveTubeTCA(obj);
		manager.flush();
		exportPolicyToDevice(tube.getDeviceId());
	}

	public Collection<Device2Alert2ActionDTO> getDeviceTCAs(Integer deviceId) {
		Collection<Device2Alert2ActionDTO> result = new ArrayList<Device2Alert2ActionDTO>();
		for (Object o : manager.createNamedQuery("Device2Alert2ActionEntity.findDeviceTCAs").setParameter(1, deviceId).getResultList()) {
			Device2Alert2ActionEntity tca = (Device2Alert2ActionEntity) o;
			Device2Alert2ActionDTO dto = new Device2Alert2ActionDTO();
			dto.setId(tca.getId());
			dto.setDeviceId(tca.getDeviceId());
			dto.setAlertConfigId(tca.getAlertId());
			dto.setEventActionId(tca.getActionId());
			dto.setParams(tca.getParams());
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
			result.add(dto);
		}
		return result;
	}

	/**
	 * Stores the device TCA and sends the change to the device.
	 */
	public void updateDeviceTCA(Device2Alert2ActionDTO obj) throws CommunicationException {
		Integer status = obj.getChangeStatus();
		// Looked up by id whatever the status. Unlike tube TCAs, an id sent with a new TCA is
		// looked up too.
		Device2Alert2ActionEntity tca = obj.getId() == null ? null : manager.find(Device2Alert2ActionEntity.class, obj.getId());
		if (DTOConstants.CHANGE_STATUS_DELETED.equals(status)) {
			if (tca != null) {
				manager.remove(tca);
			}
		} else {
			// no action: the alarm is only recorded in the alarm log
			if (obj.getAlertConfigId() == null || obj.getDeviceId() == null) {
				throw policyException("A device TCA needs a device and an alert");
			}
			if (tca == null) {
				// A missing row is accepted only for a new TCA.
				if (!DTOConstants.CHANGE_STATUS_NEW.equals(status)) {
					throw policyException("Device TCA " + obj.getId() + " does not exist");
				}
				tca = new Device2Alert2ActionEntity();
				manager.persist(tca);
			}
			tca.setDeviceId(obj.getDeviceId());
			tca.setAlertId(obj.getAlertConfigId());
			tca.setActionId(obj.getEventActionId());
			tca.setParams(obj.getParams());
			manager.flush();
			obj.setId(tca.getId());
		}
		// The device id comes from the DTO, or else from the removed entity. Only this one TCA is
		// sent to the device, not the whole policy.
		sendToDevice(obj.getDeviceId() != null ? obj.getDeviceId() : tca == null ? null : tca.getDeviceId(), Collections.singletonList(obj));
	}

	// ------------------------------------------------------------------ reference counts

	public Collection<Integer> countActionPointers(Integer actionId, String pointerOriginCatalogName) {
		// Passes count type 1 to countPointers; the meaning of each type lives in
		// PolicyUtils.getStatement.
		return countPointers(pointerOriginCatalogName, 1, actionId, null);
	}

	public Collection<Integer> countActiveActionPointers(Integer actionId, String pointerOriginCatalogName) {
		return countPointers(pointerOriginCatalogName, 2, actionId, null);
	}

	public Collection<Integer> countFilterPointers(Integer filterId, String pointerOriginCatalogName, Integer deviceId) {
		return countPointers(pointerOriginCatalogName, 3, filterId, deviceId);
	}

	public Collection<Integer> countActiveFilterPointers(Integer filterId, String pointerOriginCatalogName, Integer deviceId) {
		return countPointers(pointerOriginCatalogName, 4, filterId, deviceId);
	}

	public Collection<Integer> countActiveTubeTCAPointers(Integer alertId, String pointerOriginCatalogName) {
		// The tube action origin selects type 8 and any other origin type 6.
		boolean byAction = PolicyConstants.TUBE_ACTION_ORIGIN_NAME.equals(pointerOriginCatalogName);
		return countPointers(pointerOriginCatalogName, byAction ? 8 : 6, alertId, null);
	}

	public Collection<Integer> countActiveDeviceTCAPointers(Integer alertId, String pointerOriginCatalogName) {
		boolean byAction = PolicyConstants.DEVICE_ACTION_ORIGIN_NAME.equals(pointerOriginCatalogName);
		// The device action origin selects type 7 and any other origin type 5.
		return countPointers(pointerOriginCatalogName, byAction ? 7 : 5, alertId, null);
	}

	/**
	 * Ids of the actions, filters or TCAs that point at the catalog entry: the statement of
	 * PolicyUtils for the catalog and count type, the entry id bound to each of its placeholders
	 * and the device id (when given) to the last.
	 */
	private Collection<Integer> countPointers(String originName, int countType, Integer pointerId, Integer deviceId) {
		// A missing statement, or one whose text contains "null", means the catalog or type is
		// unknown and throws.
		String statement = PolicyUtils.getInstance().getStatement(originName, countType, deviceId);
		if (statement == null || statement.contains("null")) {
			throw policyException("Unknown catalog for reference count: " + originName);
		}
		// Counts the '?' characters. For example, a statement with three '?' gives 3.
		int placeholders = statement.length() - statement.replace("?", "").length();
		Query query = manager.createNativeQuery(statement);
		// For filter types 3 and 4 with a device id, the last placeholder takes the device id and
		// the rest take the entry id; otherwise every placeholder takes the entry id. For example,
		// 3 placeholders, type 3 and device 7 bind 1 and 2 to the filter id and 3 to 7.
		int idPlaceholders = deviceId != null && (countType == 3 || countType == 4) ? placeholders - 1 : placeholders;
		for (int i = 1; i <= idPlaceholders; i++) {
			query.setParameter(i, pointerId);
		}
		if (idPlaceholders < placeholders) {
			query.setParameter(placeholders, deviceId);
		}
		Collection<Integer> result = new ArrayList<Integer>();
		// Native results come back as Number and are converted to int.
		for (Object id : query.getResultList()) {
			result.add(((Number) id).intValue());
		}
		return result;
	}

	public int countCocRefInCocGroup(Integer cocId, Integer admin) {
		return count(PolicyConstants.COC_REF_STATEMENT, cocId, admin);
	}

	public int countCocRefInVirtualService(Integer cocId, Integer admin) {
		return count(PolicyConstants.COC_REF_VS_STATEMENT, cocId, admin);
	}

	public int countVsRefInCocGroup(Integer vsId, Integer admin) {
		return count(PolicyConstants.VS_REF_COC_GROUP_STATEMENT, vsId, admin);
	}

	public int countIfcPortRefInIfcGroup(Integer ifcPortId, Integer admin) {
		return count(PolicyConstants.IFC_PORT_REF_GROUP_STATEMENT, ifcPortId, admin);
	}

	private int count(String statement, Integer id, Integer admin) {
		// A native count binding the id to parameter 1 and the admin to parameter 2. A null result
		// counts as 0.
		Object result = manager.createNativeQuery(statement).setParameter(1, id).setParameter(2, admin).getSingleResult();
		return result == null ? 0 : ((Number) result).intValue();
	}

	/**
	 * Number of secondary-policy tubes whose action uses one of the QoS entries.
	 */
	public int countQosInSecondaryPolicy(Collection<Integer> qosIds) {
		if (qosIds == null || qosIds.isEmpty()) {
			return 0;
		}
		List<?> actionIds = manager.createQuery("SELECT a.id FROM ActionEntity a WHERE a.qos IN (:ids)").setParameter("ids", qosIds).getResultList();
		if (actionIds.isEmpty()) {
			return 0;
		}
		return ((Number) manager.createQuery("SELECT COUNT(t) FROM TubeEntity t WHERE t.actionId IN (:ids) AND t.line >= :secondary")
				.setParameter("ids", actionIds).setParameter("secondary", SECONDARY_LINE_FLAG).getSingleResult()).intValue();
	}

	public boolean isQosUsedBySecondaryPolicy(Integer qosId) {
		return countQosInSecondaryPolicy(Collections.singleton(qosId)) > 0;
	}

	public Collection<Integer> getDeviceIdsByQosId(Integer qosId) {
		Set<Integer> result = new HashSet<Integer>();
		// Column 0 of each native row is the device id, and the set removes duplicates.
		for (Object row : manager.createNativeQuery(PolicyConstants.QOS_INTO_POLICY_QUERY).setParameter(1, qosId).getResultList()) {
			result.add(((Number) ((Object[]) row)[0]).intValue());
		}
		return result;
	}

	/**
	 * A changed QoS must still fit where it is used: as a secondary-policy QoS, and with the
	 * bandwidth percentages of its siblings summing to at most 100 in each direction.
	 */
	public void validatePolicyOnQosChangeBwPercent(QosEntity inputObject) {
		// The secondary-policy fit is checked before the bandwidth sums.
		if (isQosUsedBySecondaryPolicy(inputObject.getId()) && !PolicyValidationUtils.validateQosForSecondaryPolicy(inputObject)) {
			throw policyException("QoS " + inputObject.getName() + " is used by a secondary policy and does not fit it");
		}
		// Each row gives a device id in column 0 and a tube id in column 1.
		for (Object row : manager.createNativeQuery(PolicyConstants.QOS_INTO_POLICY_QUERY).setParameter(1, inputObject.getId()).getResultList()) {
			Object[] cols = (Object[]) row;
			Integer deviceId = ((Number) cols[0]).intValue();
			TubeEntity tube = manager.find(TubeEntity.class, ((Number) cols[1]).intValue());
			String tubeType = PolicyUtils.getInstance().getTubeType(tube);
			// A bare tube DTO, without link, action or children, is enough for the percentage
			// count.
			TubeDTO tubeDto = toTubeDTO(tube, null, null, false, false);
			List<Integer> sums = PolicyUtils.getInstance().countBandwidthPercent(inputObject.getId(), deviceId, tubeDto, tubeType);
			// A tube with no sums, or a QoS with no wires, is skipped.
			if (sums == null || inputObject.getQosWires() == null) {
				continue;
			}
			for (QosWireEntity wire : inputObject.getQosWires()) {
				Integer percent = wire.getMaximumBandwidthPercent();
				Integer direction = wire.getDirection();
				// The wire's direction indexes the sums; a null or out-of-range direction is
				// ignored. For example, with sums [60, 30], a 50% wire in direction 0 gives 110
				// and throws, while in direction 1 it gives 80 and passes.
				if (percent != null && direction != null && direction >= 0 && direction < sums.size()
						&& sums.get(direction) + percent > 100) {
					throw policyException("QoS " + inputObject.getName() + ": bandwidth percentages of the " + tubeType + "s of device "
							+ deviceId + " would sum to " + (sums.get(direction) + percent));
				}
			}
		}
	}

	/**
	 * Whether a tube of the device (given by its id) uses the CoC while the device lacks the
	 * capability.
	 */
	public boolean isCocUsedInDevicePolicyThatNotSupportProductCapability(Integer cocId, Property capability) throws Exception {
		// Devices with a tube whose action uses the CoC and which still has a link not marked
		// deleted. The first such device lacking the capability returns true.
		List<?> deviceIds = manager.createQuery("SELECT DISTINCT t.deviceId FROM TubeEntity t, ActionEntity a WHERE t.actionId = a.id AND a.coc = :coc "
				+ "AND EXISTS (SELECT l FROM Policy2TubeEntity l WHERE l.tubeId = t.id AND l.admin <> 3)").setParameter("coc", cocId).getResultList();
		for (Object deviceId : deviceIds) {
			if (deviceId != null && !DevicePropertyHelper.isPropertySupportedByDevice(capability, (Integer) deviceId)) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ export and distribution

	public void exportPolicy(DeviceTopologyDTO fromDto, Collection<DeviceTopologyDTO> toDto) {
		// One target at a time; the first failure stops the loop.
		for (DeviceTopologyDTO to : toDto) {
			exportPolicy(fromDto, to);
		}
	}

	/**
	 * Copies the source device's policies onto the target device (replacing its tubes) after the
	 * distribution checks, and exports them to the target.
	 */
	public void exportPolicy(DeviceTopologyDTO fromDto, DeviceTopologyDTO toDto) {
		// PolicyUtils checks whether the distribution is allowed.
		PolicyUtils.getInstance().validateDistribution(fromDto, toDto);
		// When source and target are the same device, nothing is copied and the stored policy is
		// only exported.
		if (!PolicyUtils.getInstance().sameId(fromDto.getId(), toDto.getId())) {
			copyPolicies(fromDto.getId(), toDto.getId());
		}
		exportOrFail(toDto.getId());
	}

	private void copyPolicies(Integer fromDeviceId, Integer toDeviceId) {
		// The target's tubes, their links, filter links, TCAs and group memberships, and its
		// policies are removed first.
		removeDevicePolicy(toDeviceId);
		// Copies every policy row of the source, deleted ones included, keeping their admin.
		for (Object o : manager.createNamedQuery("PolicyEntity.findByDevice").setParameter(1, fromDeviceId).getResultList()) {
			PolicyEntity source = (PolicyEntity) o;
			PolicyEntity target = createPolicy(toDeviceId, source.getName());
			target.setAdmin(source.getAdmin());
			target.setFormat(source.getFormat());
			target.setIntToExtOrder(source.getIntToExtOrder());
			target.setExtToIntOrder(source.getExtToIntOrder());
			copyTubes(source.getId(), target, toDeviceId);
		}
	}

	private void copyTubes(Integer sourcePolicyId, PolicyEntity target, Integer toDeviceId) {
		// Copies the non-deleted tubes flat, in position order. Lines are therefore added before
		// their pipes and pipes before their VCs, which validateTube requires.
		for (Object[] row : findTubes(sourcePolicyId, null, null, null, false)) {
			// Ids are cleared and TCAs marked new, so addTube creates new action, filter and TCA
			// rows instead of reusing the source's. The source link's admin is carried over
			// through the DTO.
			TubeDTO dto = toTubeDTO((TubeEntity) row[0], (Policy2TubeEntity) row[1], sourcePolicyId, true, false);
			dto.setId(null);
			if (dto.getAction() != null) {
				dto.getAction().setId(null);
			}
			if (dto.getFilters() != null) {
				for (FilterDTO filter : dto.getFilters()) {
					filter.setId(null);
				}
			}
			if (dto.getTube2alert2actions() != null) {
				for (Tube2Alert2ActionDTO tca : dto.getTube2alert2actions()) {
					tca.setId(null);
					tca.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				}
			}
			addTube(toDeviceId, target, dto);
		}
	}

	private void exportOrFail(Integer deviceId) {
		try {
			exportPolicyToDevice(deviceId);
		} catch (CommunicationException e) {
			// The communication failure becomes a PolicyException carrying the cause.
			PolicyException pe = policyException("Policy was not exported to device " + deviceId + ": " + e.getMessage());
			pe.initCause(e);
			throw pe;
		}
	}

	/**
	 * A device without a policy gets a primary policy with the fallback line, pipe and VC, which
	 * is exported to it.
	 */
	public void exportDefaultPolicy(DeviceTopologyDTO deviceDto) throws Exception {
		Integer deviceId = deviceDto.getId();
		if (findPolicy(deviceId, PolicyUtils.PRIMARY) == null) {
			PolicyEntity policy = createPolicy(deviceId, PolicyUtils.PRIMARY);
			TubeDTO line = fallbackTube(1, 0, 0);
			// The children are nested so that applyTubeChanges adds the line, then the pipe, then
			// the VC.
			line.setChildTubes(new TubeDTO[] { fallbackTube(1, 1, 0) });
			line.getChildTubes()[0].setChildTubes(new TubeDTO[] { fallbackTube(1, 1, 1) });
			applyTubeChanges(deviceId, policy, Collections.singletonList(line), null);
			manager.flush();
		}
		exportPolicyToDevice(deviceId);
	}

	private TubeDTO fallbackTube(int line, int pipe, int vc) {
		TubeDTO tube = new TubeDTO();
		tube.setName("Fallback");
		tube.setLine(line);
		tube.setPipe(pipe);
		tube.setVc(vc);
		tube.setFallback(Boolean.TRUE);
		// The highest possible cost.
		tube.setCost(Integer.MAX_VALUE);
		tube.setAdmin(ADMIN_ON);
		// The default filter and action of a new tube (tube.default.*), as the client's fallbacks.
		FilterDTO filter = PolicyCLIUtils.createDefaultFilter();
		// The id is cleared so that saveFilters creates a new filter row.
		filter.setId(null);
		tube.setFilters(new FilterDTO[] { filter });
		// The action type follows the level: pipe 0 is a line, vc 0 a pipe, anything else a VC.
		tube.setAction(PolicyCLIUtils.createDefaultAction(pipe == 0 ? PolicyCLIUtils.TUBE_TYPE_LINE
				: vc == 0 ? PolicyCLIUtils.TUBE_TYPE_PIPE : PolicyCLIUtils.TUBE_TYPE_VC));
		tube.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		return tube;
	}

	public void exportDefaultPolicyToDevices(Set<DeviceTopologyDTO> devices) {
		for (DeviceTopologyDTO device : devices) {
			try {
				// A PolicyException passes through unchanged and any other exception is wrapped.
				// The first failure stops the loop, so later devices are not handled.
				exportDefaultPolicy(device);
			} catch (PolicyException e) {
				throw e;
			} catch (Exception e) {
				PolicyException pe = policyException("Default policy was not exported to device " + device.getId() + ": " + e.getMessage());
				pe.initCause(e);
				throw pe;
			}
		}
	}

	/**
	 * Removes the policies of a deleted device with their tubes, filters links and TCAs.
	 */
	public void removeDevice(DeviceTopologyDTO dto) {
		removeDevicePolicy(dto.getId());
		// Device TCAs are removed by a bulk delete after the policies.
		manager.createQuery("DELETE FROM Device2Alert2ActionEntity d WHERE d.deviceId = :id").setParameter("id", dto.getId()).executeUpdate();
	}

	private void removeDevicePolicy(Integer deviceId) {
		// Bulk deletes run children first (filter links, TCAs, group members, policy links), then
		// the tubes, then the policies. Filter and action rows are kept. Bulk JPQL bypasses the
		// persistence context, so entities already loaded are not updated.
		List<?> tubeIds = manager.createQuery("SELECT t.id FROM TubeEntity t WHERE t.deviceId = :id").setParameter("id", deviceId).getResultList();
		if (!tubeIds.isEmpty()) {
			manager.createQuery("DELETE FROM Tube2FilterEntity l WHERE l.tubeId IN (:ids)").setParameter("ids", tubeIds).executeUpdate();
			manager.createQuery("DELETE FROM Tube2Alert2ActionEntity l WHERE l.tubeId IN (:ids)").setParameter("ids", tubeIds).executeUpdate();
			manager.createQuery("DELETE FROM TubeGroupMemberEntity m WHERE m.tubeId IN (:ids)").setParameter("ids", tubeIds).executeUpdate();
			manager.createQuery("DELETE FROM Policy2TubeEntity l WHERE l.tubeId IN (:ids)").setParameter("ids", tubeIds).executeUpdate();
			manager.createQuery("DELETE FROM TubeEntity t WHERE t.id IN (:ids)").setParameter("ids", tubeIds).executeUpdate();
		}
		// Runs even when the device has no tubes.
		manager.createQuery("DELETE FROM PolicyEntity p WHERE p.deviceId = :id").setParameter("id", deviceId).executeUpdate();
	}

	/**
	 * A policy change reported by a device is answered by exporting the stored policy back to it,
	 * the server's copy being the master.
	 */
	public void handlePolicyChangeEvent(EntityEventDTO dto) throws CommunicationException {
		if (!EntityEventDTO.POLICY_CONFIGURATION_CHANGE.equals(dto.getEventType())) {
			LogUtils.debug(getClass(), "Not a policy change event: " + dto);
			return;
		}
		// Only a device with a stored primary policy gets the export.
		if (resolvePolicy(dto.getDeviceId(), null) != null) {
			exportPolicyToDevice(dto.getDeviceId());
		}
	}

	/**
	 * Reads the device's policy from the device and stores it, replacing the stored one; catalog
	 * ids are mapped to the ids of the catalog entries imported with it.
	 */
	public void importPolicy(DeviceTopologyDTO dto, Map<MultiKey, ImportedCatalogDTO> cocMapImported) {
		// A request with the RETRIEVE status for the primary policy. The device's answer is what
		// gets imported.
		PolicyDTO request = new PolicyDTO();
		request.setName(PolicyUtils.PRIMARY);
		request.setChangeStatus(DTOConstants.CHANGE_STATUS_RETRIEVE);
		DeviceMessage answer;
		try {
			answer = sendToDevice(dto.getId(), Collections.singletonList(request));
		} catch (CommunicationException e) {
			PolicyException pe = policyException("Policy of device " + dto.getId() + " was not read: " + e.getMessage());
			pe.initCause(e);
			throw pe;
		}
		// Maps catalog name to (old id to new id). Key 0 of the MultiKey is a Class, whose simple
		// name is used, or else any object turned into text. For example, QosEntity.class with old
		// 5 and new 12 gives idMap["QosEntity"][5] = 12.
		Map<String, Map<Integer, Integer>> idMap = new HashMap<String, Map<Integer, Integer>>();
		if (cocMapImported != null) {
			for (Map.Entry<MultiKey, ImportedCatalogDTO> e : cocMapImported.entrySet()) {
				Object type = e.getKey().getKey(0);
				String name = type instanceof Class ? ((Class<?>) type).getSimpleName() : String.valueOf(type);
				idMap.computeIfAbsent(name, k -> new HashMap<Integer, Integer>()).put(e.getValue().getOldId(), e.getValue().getNewId());
			}
		}
		// Without an answer, or without operations, the stored policy is kept.
		if (answer == null || answer.getOperations() == null) {
			return;
		}
		// Only now is the stored policy removed. Every PolicyDTO in the answer then becomes a new
		// policy with its tube tree.
		removeDevicePolicy(dto.getId());
		for (DeviceOperation operation : answer.getOperations()) {
			if (operation.getData() instanceof PolicyDTO) {
				PolicyDTO imported = (PolicyDTO) operation.getData();
				PolicyEntity policy = createPolicy(dto.getId(), imported.getName());
				if (imported.getAdmin() != null) {
					policy.setAdmin(imported.getAdmin());
				}
				policy.setFormat(imported.getFormat());
				Collection<TubeDTO> lines = new ArrayList<TubeDTO>();
				if (imported.getLines() != null) {
					for (Object line : imported.getLines()) {
						// The whole tree is marked new and its catalog ids are remapped before it
						// is stored.
						markNew((TubeDTO) line, idMap);
						lines.add((TubeDTO) line);
					}
				}
				applyTubeChanges(dto.getId(), policy, lines, null);
			}
		}
	}

	private void markNew(TubeDTO tube, Map<String, Map<Integer, Integer>> idMap) {
		tube.setId(null);
		tube.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		ActionDTO action = tube.getAction();
		if (action != null) {
			action.setId(null);
			// The catalog names must match the simple class names in the imported map. An id
			// without a mapping is kept.
			action.setQos(mapId(idMap, "QosEntity", action.getQos()));
			action.setTos(mapId(idMap, "TosEntity", action.getTos()));
			action.setDos(mapId(idMap, "DosEntity", action.getDos()));
			action.setCoc(mapId(idMap, "CocEntity", action.getCoc()));
			action.setCocGroup(mapId(idMap, "CocGroupEntity", action.getCocGroup()));
			action.setVs(mapId(idMap, "VirtualServiceEntity", action.getVs()));
			action.setHhe(mapId(idMap, "HttpHeaderEnrichmentEntity", action.getHhe()));
		}
		if (tube.getFilters() != null) {
			for (FilterDTO filter : tube.getFilters()) {
				filter.setId(null);
				filter.setService(mapId(idMap, "ServiceEntity", filter.getService()));
				filter.setServiceGroup(mapId(idMap, "ServiceGroupEntity", filter.getServiceGroup()));
				filter.setHostExternal(mapId(idMap, "HostEntity", filter.getHostExternal()));
				filter.setHostInternal(mapId(idMap, "HostEntity", filter.getHostInternal()));
				filter.setHostGroupExternal(mapId(idMap, "HostGroupEntity", filter.getHostGroupExternal()));
				filter.setHostGroupInternal(mapId(idMap, "HostGroupEntity", filter.getHostGroupInternal()));
				filter.setTimeCatalog(mapId(idMap, "TimeCatalogEntryEntity", filter.getTimeCatalog()));
				filter.setTos(mapId(idMap, "TosEntity", filter.getTos()));
				filter.setVlan(mapId(idMap, "VlanEntity", filter.getVlan()));
				filter.setVlanGroup(mapId(idMap, "VlanGroupEntity", filter.getVlanGroup()));
				filter.setIfcPort(mapId(idMap, "IfcPortEntity", filter.getIfcPort()));
				filter.setIfcGroup(mapId(idMap, "IfcGroupEntity", filter.getIfcGroup()));
			}
		}
		if (tube.getChildTubes() != null) {
			for (TubeDTO child : tube.getChildTubes()) {
				markNew(child, idMap);
			}
		}
	}

	/**
	 * The id is kept when the catalog or the id has no mapping. For example, with
	 * idMap["TosEntity"] = {3: 9}, id 3 becomes 9 and id 4 stays 4.
	 */
	private Integer mapId(Map<String, Map<Integer, Integer>> idMap, String catalog, Integer id) {
		Map<Integer, Integer> ids = idMap.get(catalog);
		Integer mapped = ids == null || id == null ? null : ids.get(id);
		return mapped == null ? id : mapped;
	}

	/**
	 * Sends the device's policies (lines with their pipes and VCs) to the device.
	 */
	private void exportPolicyToDevice(Integer deviceId) throws CommunicationException {
		Collection<PolicyDTO> policies = new ArrayList<PolicyDTO>();
		// Each non-deleted policy is sent with its full tree and status UPDATED. Nothing is sent
		// when the device has no policy.
		for (PolicyDTO policy : getAllPoliciesByDeviceID(deviceId)) {
			policy.setLines(getPolicy(deviceId, policy.getId(), false));
			policy.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			policies.add(policy);
		}
		if (!policies.isEmpty()) {
			sendToDevice(deviceId, policies);
		}
	}

	/**
	 * Builds the device message of the objects, signs it with the device password and posts it
	 * to the device; returns the device's answer.
	 */
	private DeviceMessage sendToDevice(Integer deviceId, Collection<?> objects) throws CommunicationException {
		// A key per thread, such as "57_exportPolicy_deviceId", holds the device id for the
		// duration of the call. The finally block removes it even when the send fails.
		String key = Thread.currentThread().getId() + "_exportPolicy_deviceId";
		NMSUtils.putInContext(key, deviceId);
		try {
			DeviceHelper deviceHelper = new DeviceHelper();
			String url = XmlToDeviceUtils.getInstance().getFullUrlStr(deviceHelper.getDeviceNetAddrById(deviceId));
			DeviceMessage message = new XMLMessageBuilder().buildXML(objects, new Object[] { null });
			String xml = XMLMappingManager.getInstance().toXML(message);
			// The device password from OldEncryptionUtils.downgrade replaces every literal
			// occurrence of the check element constant. String.replace does not treat it as a
			// pattern.
			String password = OldEncryptionUtils.downgrade(deviceHelper.getDevicePassword(deviceId));
			if (password != null && xml.contains(PolicyConstants.checkElementRegExp)) {
				xml = xml.replace(PolicyConstants.checkElementRegExp, "<check>" + password + "</check>");
			}
			Object answer = DeviceAwareHTTPSender.getInstance().sendPost(xml, url, deviceId);
			// An answer that is not a DeviceMessage is returned as null.
			return answer instanceof DeviceMessage ? (DeviceMessage) answer : null;
		} finally {
			NMSUtils.removeFromContext(key);
		}
	}

	// ------------------------------------------------------------------ full setup

	/**
	 * Builds a ready policy for the device: one line per named host group entry (idsByName maps a
	 * name to a host group id, used as the line's internal host group filter), each with a pipe
	 * and a VC tied to the service plan.
	 */
	public void createFullSetupPolicy(Integer deviceId, Map<String, Integer> idsByName, Integer servicePlanId) throws Exception {
		PolicyEntity policy = resolvePolicy(deviceId, null);
		if (policy == null) {
			policy = createPolicy(deviceId, PolicyUtils.PRIMARY);
		}
		int line = getAllLineIdsFromDevice(deviceId, policy.getId()).stream().mapToInt(Integer::intValue).filter(l -> l < SECONDARY_LINE_FLAG).max().orElse(0);
		Collection<TubeDTO> lines = new ArrayList<TubeDTO>();
		// One line per entry, numbered in the map's iteration order.
		for (Map.Entry<String, Integer> entry : idsByName.entrySet()) {
			line++;
			TubeDTO lineTube = setupTube(entry.getKey(), line, 0, 0, null);
			FilterDTO filter = new FilterDTO();
			filter.setHostGroupInternal(entry.getValue());
			lineTube.setFilters(new FilterDTO[] { filter });
			// Each line gets pipe 1, whose VC 1 is tied to the service plan.
			TubeDTO pipe = setupTube(entry.getKey(), line, 1, 0, null);
			pipe.setChildTubes(new TubeDTO[] { setupTube(entry.getKey(), line, 1, 1, servicePlanId) });
			lineTube.setChildTubes(new TubeDTO[] { pipe });
			lines.add(lineTube);
		}
		applyTubeChanges(deviceId, policy, lines, null);
		manager.flush();
		exportOrFail(deviceId);
	}

	private TubeDTO setupTube(String name, int line, int pipe, int vc, Integer servicePlanId) {
		TubeDTO tube = new TubeDTO();
		tube.setName(name);
		tube.setLine(line);
		tube.setPipe(pipe);
		tube.setVc(vc);
		tube.setAdmin(ADMIN_ON);
		tube.setServicePlanId(servicePlanId);
		// An empty ActionDTO becomes an action row with every value null.
		tube.setAction(new ActionDTO());
		tube.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		return tube;
	}

	// ------------------------------------------------------------------ SG groups

	/**
	 * The policy of an SG group is held under a group policy row (SG_GROUP_ID) and copied to the
	 * member devices.
	 */
	public Integer getSGGroupActivePolicyId(Integer sgGroupId) {
		PolicyEntity policy = findGroupPolicy(sgGroupId);
		return policy == null ? null : policy.getId();
	}

	public Collection<TubeDTO> getSGGroupPolicy(Integer sgGroupId) {
		PolicyEntity policy = findGroupPolicy(sgGroupId);
		if (policy == null) {
			return new ArrayList<TubeDTO>();
		}
		// The group policy's lines, with their pipes and VCs.
		return toTubeDTOs(findTubes(policy.getId(), -1, 0, 0, false), policy.getId(), true);
	}

	public Collection<TubeDTO> updateSGGroupPolicy(Integer sgGroupId, Collection<TubeDTO> policy, EventPolicyBusDTO eventBus) {
		PolicyUtils.getInstance().checkServerLicense();
		PolicyEntity groupPolicy = findGroupPolicy(sgGroupId);
		if (groupPolicy == null) {
			// A group policy has no device and carries the SG group id instead. The change is
			// written at the flush below.
			groupPolicy = createPolicy(null, PolicyUtils.PRIMARY);
			groupPolicy.setSgGroupId(sgGroupId);
		}
		applyTubeChanges(null, groupPolicy, policy, eventBus);
		manager.flush();
		TopologyHelper topologyHelper = new TopologyHelper();
		Set<Integer> members = new HashSet<Integer>();
		// Members are devices with any policy row whose topology SG group is this group, which
		// costs one topology lookup per device.
		for (Object deviceId : manager.createQuery("SELECT DISTINCT p.deviceId FROM PolicyEntity p WHERE p.deviceId IS NOT NULL").getResultList()) {
			if (sgGroupId.equals(topologyHelper.getSGGroupIdByDeviceId((Integer) deviceId))) {
				members.add((Integer) deviceId);
			}
		}
		exportPolicyToSGGroupAddedDevices(sgGroupId, groupPolicy.getId(), members);
		if (eventBus != null) {
			EventBusMessagingHelper.getInstance().sendMessage(eventBus);
		}
		return getSGGroupPolicy(sgGroupId);
	}

	/**
	 * Copies the group's policy onto each added device and exports it there.
	 */
	public void exportPolicyToSGGroupAddedDevices(Integer sgGrouId, Integer activePolicyId, Set<Integer> devicesAdded) {
		// An active policy id, when given, takes precedence over the lookup by group.
		PolicyEntity groupPolicy = activePolicyId == null ? findGroupPolicy(sgGrouId) : manager.find(PolicyEntity.class, activePolicyId);
		if (groupPolicy == null) {
			throw policyException("SG group " + sgGrouId + " has no policy");
		}
		for (Integer deviceId : devicesAdded) {
			// Each device's stored policy is replaced by a copy of the group's and flushed before
			// export. The first export failure throws, so later devices are not reached.
			removeDevicePolicy(deviceId);
			PolicyEntity target = createPolicy(deviceId, groupPolicy.getName());
			copyTubes(groupPolicy.getId(), target, deviceId);
			manager.flush();
			exportOrFail(deviceId);
		}
	}

	private PolicyEntity findGroupPolicy(Integer sgGroupId) {
		// When several policy rows carry the group id, the first returned is used.
		List<?> list = manager.createQuery("SELECT p FROM PolicyEntity p WHERE p.sgGroupId = :group").setParameter("group", sgGroupId).getResultList();
		return list.isEmpty() ? null : (PolicyEntity) list.get(0);
	}

	private PolicyException policyException(String message) {
		// The exception is logged and returned for the caller to throw. The message doubles as the
		// error description.
		LogUtils.error(getClass(), message);
		PolicyException pe = new PolicyException(message);
		pe.setErrorDescription(message);
		return pe;
	}
}
