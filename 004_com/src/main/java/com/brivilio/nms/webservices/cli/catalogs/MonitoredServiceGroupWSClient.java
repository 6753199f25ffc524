/*
 * Command-line operations for monitored service groups, sent to a remote catalog service through
 * the inherited binding. One entity held in dto is the shared state: getCatalog loads it by name,
 * buildDTO creates it if absent and copies command options into it, and addCatalog, updateCatalog
 * or deleteCatalog stamp a change status on it and send it as a one-element collection. Member
 * lists given as comma-separated service names are resolved to ids remotely and merged into the
 * entity's member set, with each entry marked new or deleted. listAll and printToLog write
 * entities to standard output, and revert resets chosen members or all groups to their defaults.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class MonitoredServiceGroupWSClient extends CatalogWSClient {

	// Actions of members operations (monitoredServicesGroup update command)
	static enum membersActions {
		/**
		 * Their names are compared as strings with the command action names ADD and DELETE in
		 * updateMembersList.
		 */
		ADD, DELETE
	}

	/**
	 * Group names that validateDefaults protects from delete and update; matching is exact and
	 * case-sensitive.
	 */
	private static final String[] DEFAULTS = { "", "Unclassified" };

	/**
	 * Entity the command works on; null until getCatalog or buildDTO sets it, and addCatalog,
	 * deleteCatalog, updateCatalog and the no-argument printToLog need it set.
	 */
	MonitoredServiceGroupEntity dto = null;

	public MonitoredServiceGroupWSClient(CatalogCommand.Actions action,
			Hashtable params) {
		super(action, params);
	}

	/**
	 * Fails when NAME is missing or equals one of DEFAULTS exactly, so those groups cannot be
	 * targeted.
	 */
	void validateDefaults() throws CatalogsClientException {
		String name = params
				.get(CatalogsOptionBuilder.globalOptions.NAME.name());
		if (name == null) {
			throw new CatalogsClientException(
					"Monitored service group name not defined");
		}
		for (String val : DEFAULTS) {
			if (val.equals(name)) {
				throw new CatalogsClientException(
						"Monitored service group:[" + name
								+ "] cannot be deleted / updated.");
			}
		}
	}

	/**
	 * Marks dto as new, stamps the current time as its last change, and sends it as a
	 * single-element collection.
	 */
	void addCatalog() throws RemoteException, CatalogsClientException {
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		Timestamp now = new Timestamp(
				new GregorianCalendar().getTimeInMillis());
		dto.setLastChange(now);
		Collection<MonitoredServiceGroupEntity> dtos = new ArrayList<MonitoredServiceGroupEntity>();
		dtos.add(dto);
		binding.addMonitoredServiceGroupEntries(dtos);
	}

	/**
	 * A null result from the service prints nothing rather than failing.
	 */
	void listAll() throws RemoteException, CatalogsClientException {
		Collection<MonitoredServiceGroupEntity> dtos = null;
		dtos = binding.getMonitoredServiceGroupEntries();
		if (dtos != null) {
			for (MonitoredServiceGroupEntity dto : dtos) {
				printToLog(dto);
			}
		}
	}

	/**
	 * Only the change status is set before sending; the rest of dto goes as loaded or built.
	 */
	void deleteCatalog() throws RemoteException,
			CatalogsClientException {
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		Collection<MonitoredServiceGroupEntity> dtos = new ArrayList<MonitoredServiceGroupEntity>();
		dtos.add(dto);
		binding.deleteMonitoredServiceGroupEntries(dtos);
	}

	void updateCatalog() throws RemoteException,
			CatalogsClientException {
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		Collection<MonitoredServiceGroupEntity> dtos = new ArrayList<MonitoredServiceGroupEntity>();
		dtos.add(dto);
		binding.updateMonitoredServiceGroupEntries(dtos);
	}

	/**
	 * Resolves NAME to an id via getCatalogID, fetches by that one id and replaces dto with the
	 * first returned entity; expects the array to hold at least one element.
	 */
	void getCatalog() throws RemoteException, CatalogsClientException {
		Integer id = getCatalogID(
				Catalogs.ID_MONITORED_SERVICE_GROUP,
				params.get(CatalogsOptionBuilder.globalOptions.NAME
						.name()));
		Collection<Integer> ids = new ArrayList<Integer>();
		ids.add(id);
		MonitoredServiceGroupEntity[] dtoList = binding
				.getMonitoredServiceGroupEntriesByIds(ids);

		dto = dtoList[0];
	}

	void printToLog() {
		printToLog(dto);
	}

	/**
	 * Needs a non-null lastChange, since its time is read directly. When the group has members,
	 * their service ids are gathered into an array sized by the member count and resolved in one
	 * remote call, and only service names are printed, in the order the service returns them.
	 */
	protected void printToLog(MonitoredServiceGroupEntity dto) {
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" changeStatus : " + dto.getChangeStatus()).append(lf);
		result.append(" lastChange : " + new Date(dto.getLastChange().getTime()))
				.append(lf);
		result.append(" description : " + dto.getDescription()).append(lf);

		if (dto.getMonitoredServiceGroupMembers() != null
				&& !dto.getMonitoredServiceGroupMembers().isEmpty()) {
			Integer[] serviceIds = new Integer[dto
					.getMonitoredServiceGroupMembers().size()];
			result.append(" members : ").append(lf);
			int i = 0;
			for (MonitoredServiceGroupMemberEntity member : dto
					.getMonitoredServiceGroupMembers()) {
				serviceIds[i] = member.getServiceId();
				i++;
			}
			Collection<ServiceEntity> serviceData = binding
					.getServiceDataByIds(serviceIds);
			for (ServiceEntity service : serviceData) {
				result.append("\tservice-name : " + service.getName() + "\n");

			}
		}

		result.append("----------------------------------------").append(lf);
		System.out.println(result);
	}

	/**
	 * Keeps an existing dto, so after getCatalog the loaded name, description and members are the
	 * starting point, then applies each option in params. Keys come from a Hashtable, so the order
	 * in which add and delete lists are applied is not fixed.
	 */
	void buildDTO() throws RemoteException, CatalogsClientException {
		if (dto == null) {
			dto = new MonitoredServiceGroupEntity();
		}
		Collection<MonitoredServiceGroupMemberEntity> membersCollection;
		if (dto.getMonitoredServiceGroupMembers() == null) {
			membersCollection = new ArrayList<MonitoredServiceGroupMemberEntity>();
		} else {
			membersCollection = (Collection<MonitoredServiceGroupMemberEntity>) dto
					.getMonitoredServiceGroupMembers();

		}
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.get(key);
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT
					.name())) {
				// A non-numeric ACCESS_RIGHT value makes Integer.valueOf throw
				// NumberFormatException.
				dto.setAccessRight(Integer.valueOf(value));

			} else if (key.equals(CatalogsOptionBuilder.globalOptions.NAME
					.name())) {
				dto.setName(value);
			} else if (key
					.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION
							.name())) {
				dto.setDescription(value);
			} else if (key
					.equals(CatalogsOptionBuilder.monitoredServiceGroupOptions.ADD_SERVICE_LIST
							.name())) {
				// Re-reads the entity's members only when the local collection is non-empty, so a
				// member set written by an earlier list option in this loop is picked up in that
				// case alone.
				if (dto.getMonitoredServiceGroupMembers() != null
						&& !membersCollection.isEmpty()) {
					membersCollection = (Collection<MonitoredServiceGroupMemberEntity>) dto
							.getMonitoredServiceGroupMembers();
				}
				updateMembersList(membersCollection, value, membersActions.ADD);
			} else if (key
					.equals(CatalogsOptionBuilder.monitoredServiceGroupOptions.DELETE_SERVICE_LIST
							.name())) {
				if (dto.getMonitoredServiceGroupMembers() != null
						&& !membersCollection.isEmpty()) {
					membersCollection = (Collection<MonitoredServiceGroupMemberEntity>) dto
							.getMonitoredServiceGroupMembers();
				}
				updateMembersList(membersCollection, value,
						membersActions.DELETE);
			}
		}
	}

	/**
	 * Merges a comma-separated list of service names into dto's members, keyed by member id.
	 * Existing members go into a map first, each resolved name becomes a new member entity whose
	 * id is looked up by service id, and the map values replace dto's member set. For example,
	 * with existing member 5 and the list "a,b" resolving to member ids 7 and 8 under ADD, the
	 * result holds 5, 7 and 8, with 7 and 8 marked new.
	 */
	private void updateMembersList(
			Collection<MonitoredServiceGroupMemberEntity> membersCollection,
			String memberStr, membersActions memAction)
			throws CatalogsClientException {

		/*
		 * dont allow ADD service in delete or add DELETE service in
		 * add/UPDATE/delete
		 */
		if (CatalogCommand.Actions.DELETE.equals(currentAct)
				&& memAction.name().equals(CatalogCommand.Actions.ADD.name())) {
			// An add list is refused only under the DELETE command.
			throw new CatalogsClientException(
					CatalogsOptionBuilder.monitoredServiceGroupOptions.ADD_SERVICE_LIST.name()
							+ " can be only use in ADD or update command");
		} else if (!CatalogCommand.Actions.UPDATE.equals(currentAct)
				&& memAction.name().equals(CatalogCommand.Actions.DELETE.name())) {
			// A delete list is accepted only under the UPDATE command.
			throw new CatalogsClientException(
					CatalogsOptionBuilder.monitoredServiceGroupOptions.DELETE_SERVICE_LIST.name()
							+ " can be only use in UPDATE command");
		}

		Map<Integer, MonitoredServiceGroupMemberEntity> fromDBMap = new HashMap<Integer, MonitoredServiceGroupMemberEntity>();
		for (MonitoredServiceGroupMemberEntity member : membersCollection) {
			fromDBMap.put(member.getId(), member);
		}

		// StringTokenizer skips empty tokens, so "a,,b" yields two names.
		StringTokenizer tokenizer = new StringTokenizer(memberStr, ",");
		List<CatalogIdentifier> membersIdentifier = new ArrayList<CatalogIdentifier>();

		while (tokenizer.hasMoreElements()) {
			CatalogIdentifier service = new CatalogIdentifier(
					Catalogs.ID_SERVICE_CATALOG, tokenizer.nextToken());
			membersIdentifier.add(service);

		}
		CatalogIdentifier[] memberArray = new CatalogIdentifier[membersIdentifier
				.size()];
		memberArray = membersIdentifier
				.toArray(memberArray);
		// Names are resolved in one remote call; an entry that comes back without an id aborts the
		// whole list with an exception, before dto is changed.
		memberArray = binding.resolveCatalogNames(memberArray);
		for (CatalogIdentifier identifier : memberArray) {
			Integer memberID = identifier.getId();
			if (memberID == null) {
				throw new CatalogsClientException("Service "
						+ identifier.getName() + " was not found");
			} else {
				MonitoredServiceGroupMemberEntity groupMemberEntity = new MonitoredServiceGroupMemberEntity();
				groupMemberEntity.setServiceId(memberID);
				groupMemberEntity.setServiceName(identifier.getName());
				// The member id from the service is the map key used for the duplicate and
				// presence checks below.
				groupMemberEntity.setId(binding
						.getGroupMemberIdByServiceId(groupMemberEntity
								.getServiceId()));

				switch (memAction) {
				case ADD: {
					groupMemberEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
					// An add fails if that member id is already present, whether it came from the
					// stored group or from earlier in the same list.
					if (!fromDBMap.containsKey(groupMemberEntity.getId())) {
						fromDBMap.put(groupMemberEntity.getId(),
								groupMemberEntity);
					} else {
						throw new CatalogsClientException("Service ["
								+ groupMemberEntity.getServiceName()
								+ "] cannot appear more than once in the same monitored group  .");
					}
				}
					break;

				case DELETE: {
					groupMemberEntity
							.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
					// A delete replaces the stored entry with the one marked deleted, so it stays
					// in the set and is sent with that status rather than dropped.
					if (fromDBMap.containsKey(groupMemberEntity.getId())) {
						fromDBMap.put(groupMemberEntity.getId(),
								groupMemberEntity);
					} else {
						throw new CatalogsClientException(
								"Service ["
										+ groupMemberEntity.getServiceName()
										+ "] is not in the group.");
					}
				}
					break;

				}
			}

		}// for
		// Copying into a HashSet and setting it on dto replaces the entity's member collection
		// with a new object.
		Set<MonitoredServiceGroupMemberEntity> membersSet = new HashSet<MonitoredServiceGroupMemberEntity>();
		for (MonitoredServiceGroupMemberEntity mem : fromDBMap.values()) {
			membersSet.add(mem);
		}
		dto.setMonitoredServiceGroupMembers(membersSet);

	}

	/**
	 * REVERT_MEMBERS wins when both options are given: its names are resolved and sent as member
	 * entities to be reset. Otherwise REVERT_ALL_GROUPS resets every group. The finish message
	 * prints even when neither option is present.
	 */
	void revert() throws RemoteException, CatalogsClientException {
		if (params
				.containsKey(CatalogsOptionBuilder.monitoredServiceGroupOptions.REVERT_MEMBERS.name())) {
			String membersSte = params
					.get(CatalogsOptionBuilder.monitoredServiceGroupOptions.REVERT_MEMBERS.name());
			// String.split keeps empty names between commas but drops trailing ones, so "a,,b"
			// gives three names, the middle one empty.
			String[] memberNames = membersSte.split(",");
			List<CatalogIdentifier> membersIdentifier = new ArrayList<CatalogIdentifier>();
			for (String name : memberNames) {
				CatalogIdentifier service = new CatalogIdentifier(
						Catalogs.ID_SERVICE_CATALOG, name);
				membersIdentifier.add(service);

			}

			CatalogIdentifier[] memberArray = new CatalogIdentifier[membersIdentifier
					.size()];
			memberArray = membersIdentifier
					.toArray(memberArray);
			memberArray = binding.resolveCatalogNames(memberArray);
			Collection<MonitoredServiceGroupMemberEntity> members = new ArrayList<MonitoredServiceGroupMemberEntity>();
			for (CatalogIdentifier identifier : memberArray) {
				Integer memberID = identifier.getId();
				// Any unresolved name aborts before the revert call, so nothing is reset.
				if (memberID == null) {
					throw new CatalogsClientException("Service "
							+ identifier.getName() + " was not found");
				} else {
					MonitoredServiceGroupMemberEntity groupMemberEntity = new MonitoredServiceGroupMemberEntity();
					groupMemberEntity.setServiceId(memberID);
					groupMemberEntity.setServiceName(identifier.getName());
					groupMemberEntity.setId(binding
							.getGroupMemberIdByServiceId(groupMemberEntity
									.getServiceId()));
					members.add(groupMemberEntity);
				}
			}
			binding.revertMonitoredServiceMembersToDefault(members);
		} else if (params
				.containsKey(CatalogsOptionBuilder.monitoredServiceGroupOptions.REVERT_ALL_GROUPS
						.name())) {

			binding.revertAllMonitoredServiceGroupToDefault();

		}
		System.out.println("Revert to default finished");
	}
}
