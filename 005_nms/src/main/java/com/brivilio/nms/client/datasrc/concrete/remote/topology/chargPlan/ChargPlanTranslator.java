/*
 * Converts charging plans between the server's ChargingPlanEntity and the client's CatalogEntry
 * that holds a ChargPlanData. dto2entry copies the entity fields into a CatalogEntry marked CLEAN
 * and turns each linked charging application into a ChargPlanAppGroupItem. entry2Dto does the
 * reverse: it sets change status from the client State, leaves ids unset for new objects and drops
 * items in the NEW_DELETED state. Session exclusion is kept as an integer constant on the server
 * and as a SessionExclusionType on the client, and two private methods map it in each direction.
 * Any Throwable is logged; a DataSrcException is thrown again unchanged, and anything else becomes
 * a DataSrcException carrying only its message.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.chargPlan;

import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlan2ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanAppGroupItem;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanData;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.SessionExclusionType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class ChargPlanTranslator implements EntryTranslatorI {

	

	@Override
	public CatalogEntry dto2entry(Object dto) throws DataSrcException {
		try {
			CatalogEntry catalogEntry;

			ChargingPlanEntity chargPlanDTO = (ChargingPlanEntity) dto;
			AccessRights accessRights = TranslationUtils.getAccessRights(chargPlanDTO.getAccessRight());
			long lastChanged = TranslationUtils.getLastChanged(chargPlanDTO.getLastChange());
			// A null server id causes a NullPointerException here, which the catch below reports
			// as a DataSrcException.
			int id = chargPlanDTO.getId().intValue();
			// A missing local id becomes 0 on the client.
			int localId = (chargPlanDTO.getLocalId() == null ? 0 : chargPlanDTO.getLocalId().intValue());
			EntryDataI chargPlanData = createChargPlanData(chargPlanDTO);

			// The entry is marked CLEAN because it shows server state exactly, with no local edits
			// yet.
			catalogEntry = new CatalogEntry(id, chargPlanDTO.getName(), chargPlanDTO.getDescription(), 
					accessRights, State.CLEAN, localId, lastChanged,
					chargPlanData);
			return catalogEntry;
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in dto2Entry because " + t.getMessage(), t);
			if ( t instanceof DataSrcException ) {
				throw (DataSrcException)t;
			}
			else {
				throw new DataSrcException(t.getMessage());
			}
		}
	}

	@Override
	public Object entry2Dto(CatalogEntry catalogEntry)
	throws DataSrcException {
		try {
			ChargingPlanEntity chargPlanDTO = new ChargingPlanEntity();
			Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());

			chargPlanDTO.setChangeStatus(changeStatus);
			chargPlanDTO.setName(catalogEntry.getName());
			chargPlanDTO.setDescription(catalogEntry.getDescription());

			// An entry whose state is NEW goes out with no id. Every other state carries the
			// client's id.
			if (!catalogEntry.getState().equals(State.NEW)) {
				chargPlanDTO.setId(new Integer(catalogEntry.getId()));
			}

			// The local id is always sent, so a value of 0 that was read from a null comes back as
			// 0, not null.
			chargPlanDTO.setLocalId(new Integer(catalogEntry.getLocalId()));

			// lastChanged is treated as epoch milliseconds for the Date constructor.
			chargPlanDTO.setLastChange(new Date(catalogEntry.getLastChanged()));

			chargPlanDTO.setAccessRight(TranslationUtils.getAccessRights(catalogEntry.getAccessRights()));

			ChargPlanData chargPlanData = (ChargPlanData) catalogEntry.getData();
			ChargPlanAppGroupItem[] groupItems = chargPlanData.getGroupItems();
			ChargPlanAppGroupItem groupItem;

			for (int i = 0; i < groupItems.length; i++) {

				groupItem = groupItems[i];
				// Items that were added and then deleted on the client are skipped, so they never
				// reach the entity.
				if (State.NEW_DELETED!=groupItem.getState()){

					//create & populate the application in charging plan item.
					ChargingPlan2ChargingApplicationEntity applicationInPlan = new ChargingPlan2ChargingApplicationEntity();
					changeStatus = TranslationUtils.getChangeStatus(groupItem.getState());
					applicationInPlan.setChangeStatus(changeStatus);

					// Unlike the entry-level check above, this uses isNew() on the item's state
					// rather than equality with NEW.
					if (!groupItem.getState().isNew()){
						
					    applicationInPlan.setId(groupItem.getId());
					}

					// The link names the application only by the id of the referenced entry's
					// EntryId.
					applicationInPlan.setChargingApplicationId(groupItem.getRefEntryId().getId());
					applicationInPlan.setMonitorStatus(groupItem.getMonitorStatus());
					applicationInPlan.setRatingGroup(groupItem.getRatingGroup());

					// A null exclusion type throws and stops the whole translation. An
					// unrecognised one is stored as null.
					applicationInPlan.setSessionExclusion(get2ServerSessionExclusionType(groupItem));

					//add the application in charging plan element to the set of application in charging plan.
					chargPlanDTO.getChargingApplicationsList().add(applicationInPlan);

				}

			}

			return chargPlanDTO;
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in enry2Dto because " + t.getMessage(), t);
			if ( t instanceof DataSrcException ) {
				throw (DataSrcException)t;
			}
			else {
				throw new DataSrcException(t.getMessage());
			}
		}
	}

	/**
	 * Constructs a ChargPlanData from the provided ChargingPlanEntity.
	 * 
	 * @param chargPlanDTO the charging plan to wrap.
	 * 
	 * @return The ChargPlanData that wraps charging plan details.
	 * 
	 * @throws ValidationException if a session exclusion type is missing or unknown.
	 * 
	 */
	private ChargPlanData createChargPlanData(ChargingPlanEntity chargPlanDTO) throws ValidationException {

		ChargPlanAppGroupItem[] groupItems = getGroupItems(chargPlanDTO);
		return new ChargPlanData(groupItems);
	}

	/**
	 * Gets all the applications in the ChargingPlan as group items.
	 * 
	 * @param chargPlanDTO
	 *            the charging plan from which to get the applications.
	 * @return ChargPlanAppGroupItem[] an array that wraps the charging plan's application groups details.
	 */
	private ChargPlanAppGroupItem[] getGroupItems(ChargingPlanEntity chargPlanDTO) throws ValidationException {
		
		// The array below is sized to this set and filled in the set's iteration order, so item
		// order follows the set's order.
		Set<ChargingPlan2ChargingApplicationEntity> applicationsList = chargPlanDTO.getChargingApplicationsList();
		
		ChargPlanAppGroupItem[] groupItems = new ChargPlanAppGroupItem[applicationsList.size()];


		Iterator<ChargingPlan2ChargingApplicationEntity> iter = applicationsList.iterator();
		ChargingPlan2ChargingApplicationEntity applicationInPlan;
		
		int i = 0;

		while (iter.hasNext()) {

			applicationInPlan = iter.next();
			int id = applicationInPlan.getId().intValue();
			// Each item, and the EntryId that refers to it, starts CLEAN because it comes straight
			// from the server.
			State state = State.CLEAN;
			Integer applicationEntryId = applicationInPlan.getChargingApplication().getId();
			
			EntryId entryId = new EntryId(applicationEntryId, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
			Integer monitorStatus = applicationInPlan.getMonitorStatus();
			Integer ratingGroup = applicationInPlan.getRatingGroup();
			
			// A null or unknown exclusion value throws ValidationException, which aborts dto2entry
			// for the whole plan.
			SessionExclusionType exclusionType = get2ClientSessionExclusionType(applicationInPlan);

			
			groupItems[i] = new ChargPlanAppGroupItem(id, state, entryId, ratingGroup, exclusionType, monitorStatus);

			i++;
		}

		return groupItems;
	}

	
	/**
	 * Maps the server's integer exclusion value to the client enum by checking the four
	 * DTOConstants values in turn. The first match wins. A null value, or one that matches none of
	 * the four, throws ValidationException, so unlike the reverse mapping this direction never
	 * yields null.
	 */
	private SessionExclusionType get2ClientSessionExclusionType(
	        ChargingPlan2ChargingApplicationEntity applicationInPlan) throws ValidationException {
	    
	    Integer exclusionTypeInteger = applicationInPlan.getSessionExclusion();
	    if (exclusionTypeInteger == null){
	        throw new ValidationException("session exclusion type is null");
	    }
	    int exclusionType = exclusionTypeInteger.intValue();

	    if ( exclusionType == DTOConstants.SESSION_EXLUSION_OFF) { 
	        return SessionExclusionType.SESSION_EXLUSION_OFF; 
	    }
	    
	    if ( exclusionType == DTOConstants.SESSION_EXCLUDE_MONITOR) { 
	        return SessionExclusionType.SESSION_EXCLUDE_MONITOR;
	    }
	    
	    if ( exclusionType == DTOConstants.SESSION_EXCLUDE_ENFORCEMENT) { 
	        return SessionExclusionType.SESSION_EXCLUDE_ENFORCEMENT;
	    }
	    if ( exclusionType == DTOConstants.SESSION_EXCLUDE_ENFORCEMENT_MONITORING) { 
	        return SessionExclusionType.SESSION_EXCLUDE_ENFORCEMENT_MONITORING;
	    }
	    
	    throw new ValidationException("Cannot recognize this session exclusion type type: " + exclusionType);
    }

    /**
	 * Maps the session exclusion type of a group item to its server-side constant.
	 * 
	 * @param groupItem
	 *            the application group item holding the session exclusion type.
	 * 
	 * @return Integer the server-side session exclusion value, or null if the type is not recognized.
	 * @throws ValidationException if the session exclusion type is null.
	 */
	private Integer get2ServerSessionExclusionType(ChargPlanAppGroupItem groupItem) throws ValidationException {
        
        // The enum is compared by identity, which is reliable because each enum constant is a
        // single instance.
        SessionExclusionType clientType = groupItem.getSessionExclusionType();
        if (clientType == null){
            throw new ValidationException("session exclusion type is null");
        }
        if (clientType ==  SessionExclusionType.SESSION_EXLUSION_OFF){
            return DTOConstants.SESSION_EXLUSION_OFF;
        }

        if (clientType ==  SessionExclusionType.SESSION_EXCLUDE_MONITOR){
            return DTOConstants.SESSION_EXCLUDE_MONITOR;
        }

        if (clientType ==  SessionExclusionType.SESSION_EXCLUDE_ENFORCEMENT){
            return DTOConstants.SESSION_EXCLUDE_ENFORCEMENT;
        }
        
        if (clientType ==  SessionExclusionType.SESSION_EXCLUDE_ENFORCEMENT_MONITORING){
            return DTOConstants.SESSION_EXCLUDE_ENFORCEMENT_MONITORING;
        }
        return null;
    }

}
