/*
 * Turns one audited action and its argument array into one or more syslog entries. logTransaction
 * picks a path by the handler's transaction group: policy actions are split per changed tube, per
 * charging rule or per collection element; configuration and device-config actions are split per
 * non-null topic DTO inside the first ConfigurationDTO or CollectorConfDTO; any other group is
 * logged once. Splitting works by temporarily rewriting shared state and logging an ActionContext
 * built over it. That state is the caller's collection, a copied argument array or the handler's
 * transaction group. The collection is put back afterwards, and the group is restored in a finally
 * block.
 */
package com.brivilio.nms.common.enterprise.audit;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.TopologyCollectorDTOManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stateless static helpers; the lookup methods pick arguments by runtime type and return null when
 * nothing matches.
 */
public class ParamsExtractorUtils {

	/**
	 * Returns the first non-null element whose runtime class is clazz or a subtype. For example,
	 * with clazz Integer and objs {"x", 5, 7} the result is 5. A null array or no match gives
	 * null.
	 */
	public static <T> T getParam(Object[] objs, Class<T> clazz){
		if (objs != null){
			for (Object obj : objs) {
				if ((obj != null) && clazz.isAssignableFrom(obj.getClass())){
					return (T)obj;
				}
			}
		}
		return null;
	}
	
	/**
	 * Finds the first non-empty collection whose first non-null element is a clazz instance, e.g.
	 * {List[null, tube], List[rule]} with TubeDTO yields the first list. Empty collections,
	 * all-null collections and collections led by another type are passed over for the next array
	 * element. The caller's own collection is returned, and elements after the first non-null one
	 * are not checked.
	 */
	public static <T> Collection<T> getCollectionParam(Object[] objs, Class<T> clazz){
		if (objs != null){
			for (Object obj : objs) {
				if ((obj != null) && Collection.class.isAssignableFrom(obj.getClass())){
					Collection<?> collection = (Collection<?>)obj;
					if (collection.size() > 0){
						// the first non-null element decides the element type of the collection
						for (Object temp : collection) {
							if ((temp != null) && clazz.isAssignableFrom(temp.getClass())){
								return (Collection<T>)collection;
								
							} 
							// A non-null element of another type ends the scan of this collection,
							// while nulls are stepped over.
							if (temp != null){
								break;
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Unlike the typed overload, returns the first collection whatever its content, including an
	 * empty one.
	 */
	public static Collection<?> getCollectionParam(Object[] objs) {
		if (objs != null) {
			for (Object obj : objs) {
				if ((obj != null) && Collection.class.isAssignableFrom(obj.getClass())) {
					return (Collection<?>) obj;
				}
			}
		}
		return null;
	}
	
	/**
	 * Nothing is logged when actionHandler is null. The group is read from the handler, which
	 * handleConfiguration changes while it runs and then restores.
	 */
	public static void logTransaction(String userName, String clientIP, ActionHandler actionHandler, Object[] objects, AuditLogManager manager){
	    if (actionHandler != null) {
    		if (actionHandler.getTransactionGroup() == TransactionGroup.Policy){
    			handlePolicyMultyTransaction(userName, clientIP, actionHandler, objects, manager);
    		}else if (actionHandler.getTransactionGroup() == TransactionGroup.Configuration){
    			handleConfiguration(userName, clientIP, actionHandler, objects, manager);
    		} else if (actionHandler.getTransactionGroup() == TransactionGroup.DeviceConfig){
				handleCollectorConfiguration(userName, clientIP, actionHandler, objects, manager);
    		} else{
			    manager.getSyslogLogger().log(new ActionContext(userName, clientIP, actionHandler, objects));
			}
	    }
	}

	/**
	 * Tries the typed splitters in a fixed order, tubes first and then charging rules. Only when
	 * neither finds its collection does it fall back to one entry per element of the first
	 * collection, or one entry for the whole call.
	 */
	public static void handlePolicyMultyTransaction(String userName, String clientIP, ActionHandler actionHandler, Object[] objects, AuditLogManager manager){
		if (handlePolicyTubes(userName, clientIP, actionHandler, objects, manager)){
			return;
		}
		
		if (handleChargingPolicyRule(userName, clientIP, actionHandler, objects, manager)){
			return;
		}
		
		handleMultyTransaction(userName, clientIP, actionHandler, objects, manager);
	}
	
	private static boolean handleChargingPolicyRule(String userName, String clientIP, ActionHandler actionHandler, Object[] objects, AuditLogManager manager) {
		Collection<ChargingPolicyRuleEntity> collection = ParamsExtractorUtils.getCollectionParam(objects, ChargingPolicyRuleEntity.class);
		if (collection != null) {
			// The snapshot keeps every rule while the live collection, still referenced from
			// objects, is cut to one element per log call, so each ActionContext shows a single
			// rule. This needs a modifiable collection, since clear on an unmodifiable one throws
			// UnsupportedOperationException.
			ArrayList<ChargingPolicyRuleEntity> origCollection = new ArrayList<ChargingPolicyRuleEntity>(
					collection);
			for (ChargingPolicyRuleEntity obj : origCollection) {
				collection.clear();
				collection.add(obj);
				manager.getSyslogLogger().log(new ActionContext(userName, clientIP, actionHandler, objects));
			}
			// Puts the caller's collection back to its full contents in snapshot order; returning
			// true stops any further handling.
			collection.clear();
			collection.addAll(origCollection);
			return true;
		}
		return false;
	}

	private static boolean handlePolicyTubes(String userName, String clientIP, ActionHandler actionHandler, Object[] objects, AuditLogManager manager){
		Collection<TubeDTO> collection = ParamsExtractorUtils.getCollectionParam(objects, TubeDTO.class);
		if (collection != null){
			ArrayList<TubeDTO> origCollection = new ArrayList<TubeDTO>(collection);
			// The set gathers every node of each tube tree. Untouched tubes are left out, but
			// their children are still walked. Repeats collapse under TubeDTO's equals and
			// hashCode, and log order follows the HashSet, not the tree. If no tube changed,
			// nothing is logged, yet true is still returned, so the generic fallback is not used.
			Set<TubeDTO> flatTubes = new HashSet<TubeDTO>();
			for (TubeDTO tube : origCollection) {
				addTubes(flatTubes, tube);
			}
			for (TubeDTO obj  : flatTubes) {
				collection.clear();
				collection.add(obj);
				manager.getSyslogLogger().log(new ActionContext(userName, clientIP, actionHandler, objects));
			}
			collection.clear();
			collection.addAll(origCollection);
			return true;
		}
		return false;
	}
	
	/**
	 * Depth-first walk; a null node or a null child list ends that branch.
	 */
	private static void addTubes(Collection<TubeDTO> tubes, TubeDTO dto){
		if (dto != null){
			if (!DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(dto.getChangeStatus())){
				tubes.add(dto);
			}
			if (dto.getChildTubes() != null){
				for (TubeDTO tube  : dto.getChildTubes()) {
					addTubes(tubes, tube);
				}
			}
		}
	}
	
	/**
	 * Raw types are used because the element type is unknown here. An empty collection yields zero
	 * entries, while no collection at all yields one entry for the whole call. For example,
	 * objects {List[a, b]} gives two entries, with the list holding a and then b, and the list is
	 * then restored to [a, b].
	 */
	public static void handleMultyTransaction(String userName, String clientIP, ActionHandler actionHandler, Object[] objects, AuditLogManager manager){
		Collection collection = ParamsExtractorUtils.getCollectionParam(objects);
		if (collection != null){
			ArrayList origCollection = new ArrayList(collection);
			for (Object obj : origCollection) {
				collection.clear();
				collection.add(obj);
				manager.getSyslogLogger().log(new ActionContext(userName, clientIP, actionHandler, objects));
			}
			collection.clear();
			collection.addAll(origCollection);
		}else{
			manager.getSyslogLogger().log(new ActionContext(userName, clientIP, actionHandler, objects));
		}
	}
	
	/**
	 * Concatenates with no separator. A null array gives an empty string, and a null element is
	 * appended as the text null, as StringBuilder does.
	 */
	public static String join(String... strings) {
		StringBuilder buffer = new StringBuilder();
		if (strings != null) {
			for (String string : strings) {
				buffer.append(string);
			}
		}
		return buffer.toString();
	}
	
	private static void handleConfiguration(String userName, String clientIP, ActionHandler actionHandler, Object[] objects, AuditLogManager manager) {
		// Saved so the finally block can undo the per-topic group changes on the caller's handler,
		// even if a lookup or a log call throws.
		TransactionGroup origTransactionGroup = actionHandler.getTransactionGroup();
		try {
			// The first Integer argument is taken as the device id. When a UI name is found for
			// it, the name is appended after the original arguments so each entry carries it.
			Integer deviceId = ParamsExtractorUtils.getParam(objects, Integer.class);
			String deviceName = null;
			if (deviceId != null) {
				DeviceHelper deviceHelper = new DeviceHelper();
				deviceName = deviceHelper.getUINameById(deviceId);
			}
			// Copying into a new array keeps the topic swaps below away from the caller's objects.
			List<Object> objestsList = new ArrayList<Object>();
			for (Object obj : objects) {
				objestsList.add(obj);
			}
			if (deviceName != null) {
				objestsList.add(deviceName);
			}
			Object[] objectsArr = objestsList.toArray();
			int index = -1;
			ConfigurationDTO confDTO = null;
			// The slot of the first ConfigurationDTO is reused for each topic DTO in turn.
			for (int i = 0; i < objectsArr.length; i++) {
				if (objectsArr[i] instanceof ConfigurationDTO) {
					confDTO = (ConfigurationDTO) objectsArr[i];
					index = i;
					break;
				}
			}
			// Each non-null topic gets its own entry, with the ConfigurationDTO slot replaced by
			// that topic. The group is set per topic: License for the product key topic,
			// DeviceConfig for device-level topics and NmsConfig for enterprise topics. For
			// example, a DTO holding only SNMP and date topics gives two DeviceConfig entries.
			if (confDTO.getProductIDKeyTopicDTO() != null) {
				objectsArr[index] = confDTO.getProductIDKeyTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.License);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getSnmpTopicDTO() != null) {
				objectsArr[index] = confDTO.getSnmpTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.DeviceConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getSecurityTopicDTO() != null) {
				objectsArr[index] = confDTO.getSecurityTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.DeviceConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getNetworkingTopicDTO() != null) {
				objectsArr[index] = confDTO.getNetworkingTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.DeviceConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getDeviceIdentificationTopicDTO() != null) {
				objectsArr[index] = confDTO.getDeviceIdentificationTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.DeviceConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getDateTopicDTO() != null) {
				objectsArr[index] = confDTO.getDateTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.DeviceConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getCocTopic() != null) {
				objectsArr[index] = confDTO.getCocTopic();
				actionHandler.setTransactionGroup(TransactionGroup.DeviceConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getPortsTopicDTO() != null) {
				objectsArr[index] = confDTO.getPortsTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.DeviceConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getEnterpriseServersTopicDTO() != null) {
				objectsArr[index] = confDTO.getEnterpriseServersTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getEnterpriseSnmpTopicDTO() != null) {
				objectsArr[index] = confDTO.getEnterpriseSnmpTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getMobileTopicDTO() != null) {
				objectsArr[index] = confDTO.getMobileTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getEAccountingTopic() != null) {
				objectsArr[index] = confDTO.getEAccountingTopic();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getWuConfDTO() != null) {
				objectsArr[index] = confDTO.getWuConfDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getEnterpriseSpDTO() != null) {
				objectsArr[index] = confDTO.getEnterpriseSpDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getEnterpriseWebSafeDTO() != null) {
				objectsArr[index] = confDTO.getEnterpriseWebSafeDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getEnterpriseNetAwarnessTopicDTO() != null) {
				objectsArr[index] = confDTO.getEnterpriseNetAwarnessTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getEnterpriseMobileReportsTopicDTO() != null) {
				objectsArr[index] = confDTO.getEnterpriseMobileReportsTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getEnterpriseDMTopicDTO() != null) {
				objectsArr[index] = confDTO.getEnterpriseDMTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getEnterpriseGeneralTopicDTO() != null) {
				objectsArr[index] = confDTO.getEnterpriseGeneralTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
			if (confDTO.getEnterpriseCsTopicDTO() != null) {
				objectsArr[index] = confDTO.getEnterpriseCsTopicDTO();
				actionHandler.setTransactionGroup(TransactionGroup.NmsConfig);
				manager.getSyslogLogger()
						.log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
			}
		} finally {
			actionHandler.setTransactionGroup(origTransactionGroup);
		}
		
	}
	
	/**
	 * Splits per topic like handleConfiguration, but for CollectorConfDTO and without touching the
	 * transaction group, so every entry keeps DeviceConfig. The collector topology looked up by
	 * the first Integer argument is appended to the copy whether or not the lookup finds one.
	 */
	private static void handleCollectorConfiguration(String userName, String clientIP, ActionHandler actionHandler, Object[] objects, AuditLogManager manager) {
		Integer deviceId = ParamsExtractorUtils.getParam(objects, Integer.class);
		TopologyCollectorDTOManager topologyCollectorDTOManager = new TopologyCollectorDTOManager();
		CollectorTopologyDTO topologyCollectorDTO = topologyCollectorDTOManager.getTopologyCollectorByDeviceId(deviceId);
		List<Object> objestsList = new ArrayList<Object>();
		for (Object obj : objects) {
			objestsList.add(obj);
		}
		objestsList.add(topologyCollectorDTO);
		Object[] objectsArr = objestsList.toArray();
		int index = -1;
		CollectorConfDTO confDTO = null;
		for (int i = 0; i < objectsArr.length; i++) {
			if (objectsArr[i] instanceof CollectorConfDTO) {
				confDTO = (CollectorConfDTO) objectsArr[i];
				index = i;
				break;
			}
		}
		// One entry per non-null sub-config, in the order general, IP properties, security, SNMP,
		// date.
		if (confDTO.getCGeneralConfDTO() != null) {
			objectsArr[index] = confDTO.getCGeneralConfDTO();
			manager.getSyslogLogger().log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
		}
		if (confDTO.getCIPPropertiesConfDTO() != null) {
			objectsArr[index] = confDTO.getCIPPropertiesConfDTO();
			manager.getSyslogLogger().log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
		}
		if (confDTO.getCSecurityConfDTO() != null) {
			objectsArr[index] = confDTO.getCSecurityConfDTO();
			manager.getSyslogLogger().log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
		}
		if (confDTO.getCSnmpConfDTO() != null) {
			objectsArr[index] = confDTO.getCSnmpConfDTO();
			manager.getSyslogLogger().log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
		}
		if (confDTO.getCDateConfDTO() != null) {
			objectsArr[index] = confDTO.getCDateConfDTO();
			manager.getSyslogLogger().log(new ActionContext(userName, clientIP, actionHandler, objectsArr));
		}
	}
}
