/*
 * Reads and changes charging plan catalog entries over the web-service binding inherited from
 * CatalogWSClient, using values taken from the command-line params table. The chargingPlan field
 * is the shared state: getCatalog loads it and its application links from the server, and buildDTO
 * creates it or edits it in place from the options. addCatalog, updateCatalog and deleteCatalog
 * then set a change status and send it as a one-element array. Those three read chargingPlan
 * without a null check, so getCatalog or buildDTO has to run first. updateChargingApps turns the
 * comma-separated application options into link entries inside the plan's set.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlan2ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.math.NumberUtils;

public class ChargingPlanWSClient extends CatalogWSClient {

	public ChargingPlanWSClient(CatalogCommand.Actions action, Hashtable params) {
		super(action, params);
	}

	/**
	 * Holds the plan being worked on. It is null until getCatalog loads it or buildDTO creates it,
	 * and buildDTO reuses a loaded plan so option values are laid over the server copy.
	 */
	ChargingPlanEntity chargingPlan = null;

	/**
	 * validateDefaults refuses these names, the empty name and the built-in plan name, so such
	 * plans can't be deleted or updated through this client.
	 */
	private final static String[] DEFAULTS = { "", "No-Plan" };

	/**
	 * updateChargingApps stores a session exclusion name as its ordinal, so "monitor" becomes 1
	 * and "enforcementMonitoring" becomes 3. Reordering the constants changes the stored values.
	 */
	private enum sessionExclusionOptions {
		off, monitor, enforcement, enforcementMonitoring
	}

	/**
	 * The ordinal is the stored value: "off" gives 0 and "on" gives 1.
	 */
	private enum monitorStatusOptions {
		off, on
	}

	/**
	 * Fails when the NAME option is absent or exactly matches a DEFAULTS entry. The match is
	 * case-sensitive, so "no-plan" passes.
	 */
	void validateDefaults() throws CatalogsClientException {
		String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
		if (name == null) {
			throw new CatalogsClientException("Charging plan catalog name not defined");
		}

		for (String val : DEFAULTS) {
			if (val.equals(name)) {
				throw new CatalogsClientException("Charging paln catalog:[" +
						name + "] cannot be deleted / updated."); 
			}
		}
			
	}

	/**
	 * Always turns admin on, and sets the default access right only when no ACCESS_RIGHT option
	 * supplied one.
	 */
	void addCatalog() throws RemoteException, CatalogsClientException {

		chargingPlan.setAdmin(DTOConstants.ADMIN_ON);
		if (chargingPlan.getAccessRight() == null) chargingPlan
				.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		
		// An empty link set is rejected before anything is sent. buildDTO always attaches a set,
		// so the list is non-null after it.
		if (chargingPlan.getChargingApplicationsList().isEmpty()) {
			throw new CatalogsClientException("Charging plan catalog must contains at least one charging application catalog entry");
		}
		
		chargingPlan.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		chargingPlan.setLastChange(new Timestamp(new GregorianCalendar()
				.getTimeInMillis()));
		// The ids are reset to 0 and the status to new, whatever a loaded plan carried.
		chargingPlan.setLocalId(0);
		chargingPlan.setId(0);

		ChargingPlanEntity[] chargingPlanList = new ChargingPlanEntity[1];
		chargingPlanList[0] = chargingPlan;
		binding.addChargingPlanEntries(chargingPlanList);
	}

	/**
	 * Fetches every plan and every plan-to-application link in two calls. For each plan it then
	 * moves the links whose plan name matches into a fresh set and prints the plan. A link whose
	 * name matches no plan is never printed.
	 */
	void listAll() throws RemoteException, CatalogsClientException {
		ChargingPlanEntity[] ChargingPlanEntities = binding
				.getChargingPlanEntries();
		ChargingPlan2ChargingApplicationEntity[] plan2App = binding
				.getChargingPlan2AppEntities();
		// The links are copied into an ArrayList because the list from Arrays.asList is
		// fixed-size, and removing through its iterator would throw UnsupportedOperationException.
		List<ChargingPlan2ChargingApplicationEntity> plan2AppList = new ArrayList<ChargingPlan2ChargingApplicationEntity>(
				Arrays.asList(plan2App));
		Set<ChargingPlan2ChargingApplicationEntity> plan2AppSet = null;
		for (ChargingPlanEntity chargingPlanEntity : ChargingPlanEntities) {
			plan2AppSet = new HashSet<ChargingPlan2ChargingApplicationEntity>();
			Iterator<ChargingPlan2ChargingApplicationEntity> plan2AppIterator = plan2AppList
					.iterator();
			ChargingPlan2ChargingApplicationEntity plan2AppEntity = null;
			while (plan2AppIterator.hasNext()) {
				plan2AppEntity = plan2AppIterator.next();
				if (plan2AppEntity.getChargingPlan().getName()
						.equals(chargingPlanEntity.getName())) {
					plan2AppSet.add(plan2AppEntity);
					// A matched link is removed so the scans for later plans get shorter.
					plan2AppIterator.remove();
				}
			}
			chargingPlanEntity.setChargingApplicationsList(plan2AppSet);

			printToLog(chargingPlanEntity);
		}
	}

	/**
	 * Sends the whole plan marked as deleted, with its link set unchanged.
	 */
	void deleteCatalog() throws RemoteException,
			CatalogsClientException {
		chargingPlan.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);

		ChargingPlanEntity[] entitiesArray = new ChargingPlanEntity[1];
		entitiesArray[0] = chargingPlan;
		binding.deleteChargingPlanEntries(entitiesArray);
	}

	/**
	 * Counts the links not marked deleted. For example, 3 links with 2 deleted leaves 1 and the
	 * update is sent, while 3 links all deleted leaves 0 and throws before any remote call.
	 */
	void updateCatalog() throws RemoteException,
			CatalogsClientException {
		
		int plan2AppSize = chargingPlan.getChargingApplicationsList().size();
		Set<ChargingPlan2ChargingApplicationEntity> plan2App = chargingPlan
				.getChargingApplicationsList();
		for (ChargingPlan2ChargingApplicationEntity plan2AppEntity : plan2App) {
			if (plan2AppEntity.getchangeStatus() == DTOConstants.CHANGE_STATUS_DELETED)
				plan2AppSize--;
		}
		if (plan2AppSize == 0) {
			throw new CatalogsClientException("Charging plan catalog must contains at least one charging application catalog entry");
		}
		chargingPlan.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

		ChargingPlanEntity[] entitiesArray = new ChargingPlanEntity[1];
		entitiesArray[0] = chargingPlan;
		binding.updateChargingPlanEntries(entitiesArray);
	}

	void getCatalog() throws RemoteException, CatalogsClientException {

		String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
		// Loads the plan by NAME, then fetches its links with the same name and attaches them as a
		// HashSet, which buildDTO later casts back to HashSet.
		chargingPlan = binding.getChargingPlanEntityByName(name);
		if (chargingPlan == null) {
			throw new CatalogsClientException("Catalog " + name + " not found");
		}

		ChargingPlan2ChargingApplicationEntity[] plan2App = binding
				.getChargingPlan2AppEntitieaByName(name);
		Set<ChargingPlan2ChargingApplicationEntity> plan2AppSet = new HashSet<ChargingPlan2ChargingApplicationEntity>(
				Arrays.asList(plan2App));
		chargingPlan.setChargingApplicationsList(plan2AppSet);
	}

	void printToLog() {
		printToLog(chargingPlan);
	}

	/**
	 * Writes the plan, then each link, to standard output. The plan and every link need a non-null
	 * last-change value, and each link needs its charging application set, because these are
	 * dereferenced without checks.
	 */
	void printToLog(ChargingPlanEntity entity) {
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();

		result.append("----------------------------------------").append(lf);
		result.append(" id : " + entity.getId()).append(lf);
		result.append(" local-id : " + entity.getLocalId()).append(lf);
		result.append(" name : " + entity.getName()).append(lf);
		result.append(" access-right : " + entity.getAccessRight()).append(lf);
		result.append(" description : " + entity.getDescription()).append(lf);
		result.append(" change-status : " + entity.getChangeStatus()).append(lf);
		result.append(" last-change : " +
				new Date(entity.getLastChange().getTime())).append(lf);
		result.append(lf);

		result.append(" charging application list: ").append(lf);
		// A null link set prints only the list header.
		if (entity.getChargingApplicationsList() != null) {
			for (ChargingPlan2ChargingApplicationEntity app : entity
					.getChargingApplicationsList()) {
				result.append("\tid : " + app.getId()).append(lf);
				result.append("\tcharging application name : " + 
						app.getChargingApplication().getName()).append(lf);
				result.append("\tcharging application id : " + 
						app.getChargingApplicationId()).append(lf);
				result.append("\trating group : " + 
						app.getRatingGroup()).append(lf);
				result.append("\tmonitor status : " + 
						app.getMonitorStatus()).append(lf);
				result.append("\tsession exclusion : " + 
						app.getSessionExclusion()).append(lf);
				result.append("\tlast-change : " +
						new Date(app.getLastChange().getTime())).append(lf);
				result.append(lf);
			}			
		}

		result.append("----------------------------------------").append(lf);
		System.out.println(result);
	}

	/**
	 * Starts from the plan loaded by getCatalog, or from a new empty one, and applies each option
	 * found in params; keys it doesn't know are ignored. Hashtable iteration order is not fixed,
	 * so add, remove and update options are applied in no set order.
	 */
	void buildDTO() throws RemoteException, CatalogsClientException {

		if (chargingPlan == null) {
			chargingPlan = new ChargingPlanEntity();
		}
		
		HashSet<ChargingPlan2ChargingApplicationEntity> chargingAppsSet;
		if (chargingPlan.getChargingApplicationsList() == null) {
			chargingAppsSet = new HashSet<ChargingPlan2ChargingApplicationEntity>();
		} else {
			// Sets attached by getCatalog, listAll and this method are HashSets, so the cast holds
			// for plans that came through them.
			chargingAppsSet = (HashSet<ChargingPlan2ChargingApplicationEntity>) 
					                  chargingPlan.getChargingApplicationsList();
		}
		
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.get(key);
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
				// A non-numeric value makes Integer.valueOf throw NumberFormatException.
				chargingPlan.setAccessRight(Integer.valueOf(value));
			} else if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
				chargingPlan.setName(value);
			} else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
				chargingPlan.setDescription(value);
			} else if (key.equals(CatalogsOptionBuilder.chargingPlan2AppOptions.ADD_APPLICATION.name())) {
				updateChargingApps(chargingAppsSet, value, ItemsActions.ADD);				
			} else if (key.equals(CatalogsOptionBuilder.chargingPlan2AppOptions.REMOVE_APPLICATION.name())) {
				updateChargingApps(chargingAppsSet, value, ItemsActions.REMOVE);				
			} else if (key.equals(CatalogsOptionBuilder.chargingPlan2AppOptions.UPDATE_APPLICATION.name())) {
				updateChargingApps(chargingAppsSet, value, ItemsActions.UPDATE);				
			}
		}

		// The set is written back so that a newly created one gets attached; a loaded set was
		// changed in place.
		chargingPlan.setChargingApplicationsList(chargingAppsSet);
	}
	
	/**
	 * Splits the value on commas. Add and update items have the form app:rating:session:monitor,
	 * and remove items are bare application names. Each name is resolved to an id through the
	 * binding. An unknown name throws at that item, and the items before it stay applied to the
	 * set.
	 */
	private void updateChargingApps(HashSet<ChargingPlan2ChargingApplicationEntity> chargingAppsSet, 
			                         String itemStr, ItemsActions action) throws CatalogsClientException {
		StringTokenizer tokenizer = new StringTokenizer(itemStr, ",");

		while (tokenizer.hasMoreElements()) {
			String appElement = tokenizer.nextToken();
			
			String application = "";
			String[] splitAppElement = new String[4];
			switch(action) {
			case ADD:
			case UPDATE:
				//splitting the element to variables - application should be the first element
				splitAppElement = appElement.split(":", 4);
				// With limit 4, any further colons stay inside the monitor field. An item with
				// fewer than four fields yields a shorter array, and the later index reads throw
				// ArrayIndexOutOfBoundsException.
				application = splitAppElement[0];
				break;
			case REMOVE:
				application = appElement;
				break;
			}
			
			//get application id
			Integer applicationId = binding.getChargingAppIdByName(application);
			if (applicationId == null) {
				throw new CatalogsClientException("Application " + application
							+ " not found");
			}
			
			switch(action) {
			case ADD:
				//creating entity
				ChargingPlan2ChargingApplicationEntity plan2App = new ChargingPlan2ChargingApplicationEntity();
				
				//checking if item already exist
				for (ChargingPlan2ChargingApplicationEntity item : chargingAppsSet) {
					// Duplicates are found by application id, not by set equality, so a link
					// already marked deleted still blocks adding the same application again.
					if (item.getChargingApplicationId().equals(applicationId)) {
						throw new CatalogsClientException("Application entry ("
								+ application + ") already exist");
					}
				}
				
				//set ChangeStatus to "New"
				plan2App.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

				//set the application ID
				plan2App.setChargingApplicationId(applicationId);
				
				//set the Rating Group
				String rating = splitAppElement[1];
				// The rating is required: an empty or non-numeric rating throws
				// NumberFormatException.
				plan2App.setRatingGroup(Integer.valueOf(rating));
				
				//set the Session Exclusion
				String session = splitAppElement[2];
				// For application id 1, session exclusion is always forced off, whatever was
				// given. For other ids, an empty field leaves it unset.
				if (session.isEmpty() || applicationId == 1) {
					if (applicationId == 1) {
						plan2App.setSessionExclusion(DTOConstants.SESSION_EXLUSION_OFF);
					}
				}
				else {
					//if input is string find the integer that represent this string
					Integer sessionExclusion = NumberUtils.isNumber(session) ? 
							Integer.valueOf(session).intValue() :
								sessionExclusionOptions.valueOf(session).ordinal();
					// A numeric field is used as is ("2" gives 2), and a name becomes its ordinal
					// ("enforcement" gives 2). A name not in the enum throws
					// IllegalArgumentException.
					plan2App.setSessionExclusion(sessionExclusion);
				}
					
				//set the Monitor Status
				String monitor = splitAppElement[3];
				//if input is string find the integer that represent this string
				Integer monitorStatus = NumberUtils.isNumber(monitor) ?
						Integer.valueOf(monitor).intValue() :
						monitorStatusOptions.valueOf(monitor).ordinal();
				
				// The monitor field can't be empty on add, because "" is neither a number nor a
				// constant and valueOf throws. For application id 1, a status of 0 leaves the
				// switch here, so that link is never added to the set.
				if (applicationId == 1 && monitorStatus == 0)
					break;
				else plan2App.setMonitorStatus(monitorStatus);
					
				chargingAppsSet.add(plan2App);
				break;
			// Every link with a matching id is marked updated. If several match, the last one
			// iterated receives the field changes.
			case UPDATE:
				//getting item for update
				ChargingPlan2ChargingApplicationEntity itemForUpdate = null;
				for (ChargingPlan2ChargingApplicationEntity item : chargingAppsSet) {
					if (item.getChargingApplicationId().equals(applicationId)) {
						itemForUpdate = item;
						//set ChangeStatus to "Update"
						itemForUpdate.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					}
				}
				// A missing link for application id 1 is created as new with session exclusion
				// off, then gets the given fields below. Any other missing id only prints a
				// message.
				if (itemForUpdate == null && applicationId == 1) {
						itemForUpdate = new ChargingPlan2ChargingApplicationEntity();
						//set ChangeStatus to "New"
						itemForUpdate.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

						//set the application ID
						itemForUpdate.setChargingApplicationId(applicationId);
						
						itemForUpdate.setSessionExclusion(DTOConstants.SESSION_EXLUSION_OFF);
						
						chargingAppsSet.add(itemForUpdate);

				}
				if (itemForUpdate != null) {
					//set the Rating Group
					rating = splitAppElement[1];
					// An empty field keeps the current value, so the item "x:7::" changes only the
					// rating to 7.
					if (!rating.isEmpty())
						itemForUpdate.setRatingGroup(Integer.valueOf(rating));
					//set the Session Exclusion
					session = splitAppElement[2];
					// Update never changes the session exclusion of application id 1.
					if (!session.isEmpty() && applicationId != 1) {
						//if input is string find the integer that represent this string
						Integer sessionExclusion = NumberUtils.isNumber(session) ? 
								Integer.valueOf(session).intValue() :
									sessionExclusionOptions.valueOf(session).ordinal();
						itemForUpdate.setSessionExclusion(sessionExclusion);
					}
						
					//set the Monitor Status
					monitor = splitAppElement[3];
					if (!monitor.isEmpty()) {
						//if input is string find the integer that represent this string
						monitorStatus = NumberUtils.isNumber(monitor) ?
											Integer.valueOf(monitor).intValue() :
											monitorStatusOptions.valueOf(monitor).ordinal();
						// For application id 1, monitor status 0 marks the link deleted, matching
						// add, which never creates such a link. The status is still stored.
						if (applicationId==1 && monitorStatus==0)
							itemForUpdate.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
											
						itemForUpdate.setMonitorStatus(monitorStatus);
					}
					
				} else System.out.println("Application entry ("
						+ application + ") not exist");
				break;
			// Remove only marks the link deleted; it stays in the set, where updateCatalog counts
			// it as deleted. A name with no link is silently ignored, and application id 1 can't
			// be removed.
			case REMOVE:
				itemForUpdate = null;
				for (ChargingPlan2ChargingApplicationEntity item : chargingAppsSet) {
					if (item.getChargingApplicationId().equals(applicationId)) {
						itemForUpdate = item;
					}
				}
				if (itemForUpdate != null)
					if (applicationId == 1) {
						throw new CatalogsClientException("Application entry Session cannot be deleted");
					} else itemForUpdate.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				break;
			}
		}
	}
}
