package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class transfers a single tube object data to a corresponding
 * TubeDTO object.
 * The translation is a matter of copying any member of the tube to the
 * dto's appropriate field.
 */
public class Tube2Dto {

    /**
     * expand mode mappings
     */
    private static Map expandMap;

    /**
     * static block to initialize the translation for expand modes
     */
    static {

        // Keys are ExpandMode constants, values are the matching DtoConstants tube-expand codes.
        expandMap = new HashMap();

        expandMap.put(ExpandMode.DO_NOT_EXPAND,
                DtoConstants.TUBE_EXPAND_NOT);
        expandMap.put(ExpandMode.EXPAND_NETUNIT,
                DtoConstants.TUBE_EXPAND_NETUNIT);
        expandMap.put(ExpandMode.EXPAND_SRC,
                DtoConstants.TUBE_EXPAND_SOURCE);
        expandMap.put(ExpandMode.EXPAND_DEST,
                DtoConstants.TUBE_EXPAND_DEST);

        // Wrapping the filled map makes later puts throw, so the four mappings above are the
        // complete set; an expand mode missing here makes getExpand throw.
        expandMap = Collections.unmodifiableMap(expandMap);

    }

    /**
     * returns the child tube DTO array for the given tube.
     *
     * @param tube the tube for which to get the children
     * @return always null
     */
    public static TubeDTO[] getChilds(Tube tube) {
        // Child tubes are never filled in by this translation, so callers get null rather than an
        // empty array.
        return null;
    }

    /**
     * returns the mapped cost of the tube.
     *
     * @param tube the tube for which to get the cost
     * @return the cost
     */
    public static Integer getCost(Tube tube) {
        return new Integer(tube.getCost());
    }

    /**
     * gets the description of the given tube.
     *
     * @param tube for which to get the description
     * @return the description
     */
    public static String getDescription(Tube tube) {
        return tube.getDescription();
    }

    /**
     * gets the name of the given tube
     *
     * @param tube for which to get the name
     * @return the name
     */
    public static String getName(Tube tube) {
        return tube.getName();
    }

    /**
     * returns the mapped action dto object for the tube.
     *
     * @param tube the tube for which to get the action dto
     * @return the action
     * @throws DataSrcException will be thrown if: anything
     *                          in translation is missing, or translation gone wrong
     */
    public static ActionDTO getAction(Tube tube) throws DataSrcException {

        TubeAction tubeAction = tube.getAction();
        Integer access = Action2Dto.getAccess(tubeAction);

        ActionDTO actionDTO = new ActionDTO();
        actionDTO.setAccess(access);
        // tube.getAction() must not return null, since its state is read here and its coc ref
        // below.
        actionDTO.setChangeStatus(TranslationUtils.getChangeStatus(tubeAction.getState()));

        // group and virtual server entries are set on their own fields
        // instead of the plain coc field

        Ref coc = tubeAction.getRef(RefType.COC);
        // The null check comes first because an entry with no catalog subtype falls through to the
        // plain coc field.
        if ((coc.getEntryId().getCatalogSubType() != null) &&
                (coc.getEntryId().getCatalogSubType().equals(CatalogSubType.IS_GROUP))) {

            // A group entry goes only to the coc group field; the coc and virtual server fields
            // stay unset.
            actionDTO.setCocGroup(Action2Dto.getCoc(tubeAction));
        } else {
            if ((coc.getEntryId().getCatalogSubType() != null) &&
                    (coc.getEntryId().getCatalogSubType().equals(CatalogSubType.VIRT_SRV))) {

                // A virtual server entry goes only to the vs field.
                actionDTO.setVs(Action2Dto.getCoc(tubeAction));
            } else {

                actionDTO.setCoc(Action2Dto.getCoc(tubeAction));
            }
        }
        actionDTO.setId(Action2Dto.getId(tubeAction));
        // The last change time is the moment of translation, not any time held on the tube.
        actionDTO.setLastChange(new Date(System.currentTimeMillis()));
        actionDTO.setQos(Action2Dto.getQos(tubeAction));
        actionDTO.setTos(Action2Dto.getTos(tubeAction));
        actionDTO.setDos(Action2Dto.getDos(tubeAction));
        actionDTO.setHhe(Action2Dto.getHHE(tubeAction));
		actionDTO.setReporting(Action2Dto.getReporting(tubeAction));


        return actionDTO;
    }

    /** Gets a lighter version of the tube's action */
    public static ActionDTO getActionForSecondary(Tube tube) throws DataSrcException {
		// Only the id, change status, last change time and QoS are set here; access, coc, TOS,
		// DOS, HHE and reporting stay unset.
		TubeAction tubeAction = tube.getAction();

		ActionDTO actionDTO = new ActionDTO();
        actionDTO.setChangeStatus(TranslationUtils.getChangeStatus(tubeAction.getState()));
		actionDTO.setId(Action2Dto.getId(tubeAction));
        actionDTO.setLastChange(new Date(System.currentTimeMillis()));
        actionDTO.setQos(Action2Dto.getQos(tubeAction));

		return actionDTO;
	}

    /**
     * gets the mapped expanded mode of the given tube.
     *
     * @param tube for which to get the expanded mode
     * @return the expanded mode
     * @throws DataSrcException will be thrown if there is no
     *                          created translation for the tube's expanded mode
     */
    public static Integer getExpand(Tube tube)
            throws DataSrcException {

        // A null or unmapped expand mode both yield null here and so both end in the exception
        // below.
        Integer expandMode = (Integer) expandMap.get(tube.getExpandMode());

        if (expandMode == null) {
            throw DataSrcException.createUnsupportedArgumentException(tube);
        }

        return expandMode;

    }

    /**
     * gets the fall back for the tube.
     *
     * @param tube for which to get the fall back
     * @return the fall back
     */
    public static Boolean getFallback(Tube tube) {
        return tube.isFallback() ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * gets a java List object, that contains all the mapped filters
     * for the given tube.
     *
     * @param tube the tube for which to get the mapped filters
     * @return the list with filters' dto
     * @throws DataSrcException will be thrown if a filter that cannot be
     *                          mapped
     */
    public static List getFilters(Tube tube)
            throws DataSrcException {

        Enumeration enumeration = tube.filters();
        List filtersList = new ArrayList();

        while (enumeration.hasMoreElements()) {
            Filter filter = (Filter) enumeration.nextElement();
            State state = filter.getState();
            //do not translate filters with state NEW_DELETED
            if (State.NEW_DELETED == state) {
                // Filters created and then deleted before any save are left out, so the list may
                // be shorter than the tube's filter count or empty.
                continue;
            }
            FilterDTO filterDTO = getFilter(filter);
            filtersList.add(filterDTO);

        }

        return filtersList;
    }

    /**
     * translates a single filter to its dto.
     *
     * @param filter the filter to translate
     * @return the filter dto
     * @throws DataSrcException will be thrown if the filter cannot be mapped
     */
    private static FilterDTO getFilter(Filter filter) throws DataSrcException {
        FilterDTO filterDTO = new FilterDTO();
        filterDTO.setAdmin(Filter2Dto.getEnabled(filter));
        filterDTO.setChangeStatus(TranslationUtils.getChangeStatus(filter.getState()));
        filterDTO.setDirection(Filter2Dto.getDirection(filter));
        filterDTO.setHostExternal(Filter2Dto.getHostExternal(filter));
        filterDTO.setHostGroupExternal(Filter2Dto.getHostGroupExternal(filter));
        filterDTO.setHostGroupInternal(Filter2Dto.getHostGroupInternal(filter));
        filterDTO.setHostInternal(Filter2Dto.getHostInternal(filter));
        filterDTO.setId(Filter2Dto.getId(filter));
        // Every filter gets interface index 1 regardless of the filter's content.
        filterDTO.setIfIndex(new Integer(1));
        // Unlike the action, the filter carries no last change time.
        filterDTO.setLastChange(null);
        filterDTO.setService(Filter2Dto.getService(filter));
        filterDTO.setServiceGroup(Filter2Dto.getServiceGroup(filter));
        filterDTO.setTimeCatalog(Filter2Dto.getTime(filter));
        filterDTO.setTos(Filter2Dto.getTos(filter));
        filterDTO.setVlan(Filter2Dto.getVlan(filter));
        filterDTO.setVlanGroup(Filter2Dto.getVlanGroup(filter));
        filterDTO.setGre(Filter2Dto.getGre(filter));
        filterDTO.setGreGroup(Filter2Dto.getGreGroup(filter));
        filterDTO.setIfcPort(Filter2Dto.getIfc(filter));
        filterDTO.setIfcGroup(Filter2Dto.getIfcGroup(filter));
        filterDTO.setTethering(Filter2Dto.getTethering(filter));
        filterDTO.setCongestionState(Filter2Dto.getCongState(filter));
        filterDTO.setDestinationAS(Filter2Dto.getDestinationAS(filter));
        filterDTO.setNextHopAS(Filter2Dto.getNextHopAS(filter));
        filterDTO.setSourceASPath(Filter2Dto.getSrcASPath(filter));
        filterDTO.setUserSpecificService(Filter2Dto.getUss(filter));
        filterDTO.setQoeRuleDef(Filter2Dto.getQoeRule(filter));
        return filterDTO;
    }

    /**
     * returns the integer representation of the tube's id
     * within the device.
     *
     * @param tube for which to get the id
     * @return the id
     */
    public static Integer getId(Tube tube) {
        return new Integer(tube.getTubeId());
    }

    /**
     * returns the integer representation of the tube's line id.
     *
     * @param tube the tube for which to get the line id
     * @return the line id
     */
    public static Integer getLine(Tube tube) {
        return new Integer(tube.getTubeIdPath().getLineId().getId());
    }

    /**
     * returns the integer representation of the tube's pipe id.
     * If the current tube is a line then the null tube id is returned.
     *
     * @param tube for which to get the pipe
     * @return the pipe id
     */
    public static Integer getPipe(Tube tube) {
        CmsObjType tubeType = tube.getCmsObjType();
        // A comparison of zero or more means the tube sits at pipe level or deeper, so its id path
        // holds a pipe id; a line gets the null tube id.
        int compare = TopologyUtils.TOPOLOGY_TYPE_LEVEL_ORDER.compare(CmsObjType.PIPE,
                tubeType);
        if (compare >= 0) {
            return new Integer(tube.getTubeIdPath().getPipeId().getId());
        }
        return DtoConstants.COMMON_TUBE_NULL_ID;
    }

    /**
     * returns the integer representation of the tube's vc id.
     * If the current tube is a line or a pipe then the null tube id is returned.
     *
     * @param tube for which to get the vc
     * @return the vc
     */
    public static Integer getVc(Tube tube) {
        CmsObjType tubeType = tube.getCmsObjType();
        // Same rule as getPipe one level down: only a VC or deeper tube reads the VC id from its
        // path.
        int compare = TopologyUtils.TOPOLOGY_TYPE_LEVEL_ORDER.compare(CmsObjType.VC,
                tubeType);
        if (compare >= 0) {
            return new Integer(tube.getTubeIdPath().getVcId().getId());
        }
        return DtoConstants.COMMON_TUBE_NULL_ID;
    }

    /**
     * gets the service plan id of the given tube.
     *
     * @param tube the tube
     * @return the service plan id of the tube
     */
    public static Integer getServicePlanID(Tube tube) {
        return tube.getServicePlanId();
    }

    /**
     * gets the change status of the given change type.
     *
     * @param changeType to convert to change status
     * @return the change status Integer that corresponds to the change type
     * @throws DataSrcException will be thrown if the change type is not supported
     */
    public static Integer getChangeStatus(ChangeType changeType)
            throws DataSrcException {

        if (ChangeType.DELETE == changeType) {
            return DTOConstants.CHANGE_STATUS_DELETED;
        }
        if (ChangeType.INSERT == changeType) {
            return DTOConstants.CHANGE_STATUS_NEW;
        }
        if (ChangeType.UPDATE == changeType) {
            return DTOConstants.CHANGE_STATUS_UPDATED;
        }
        if (ChangeType.UNCHANGED == changeType) {
            return DTOConstants.CHANGE_STATUS_UNTOUCHED;
        }

        // A null change type also reaches this throw, as it matches none of the four constants.
        throw DataSrcException.createUnsupportedArgumentException(changeType);
    }

    /**
     * translates the alert rules of the given tube to dtos.
     *
     * @param tube the tube for which to get the alert rules
     * @return the alert rule dtos
     * @throws DataSrcException will be thrown if an alert rule cannot be mapped
     */
    public static Tube2Alert2ActionDTO[] getTube2alert2actions(Tube tube) throws DataSrcException {

        Enumeration enumeration = tube.alertRules();
        Collection collection = new ArrayList();
        while (enumeration.hasMoreElements()) {
            Tube2Alert2ActionDTO tube2Alert2ActionDTO = new Tube2Alert2ActionDTO();
            AlertRule alertRule = (AlertRule) enumeration.nextElement();

            // Each alert rule becomes one DTO; the tube id is repeated on every entry.
            Integer alertConfigId = new Integer(alertRule.getAlertId());
            tube2Alert2ActionDTO.setAlertConfigId(alertConfigId);

            Integer changeStatus = TranslationUtils.getChangeStatus(alertRule.getState());
            tube2Alert2ActionDTO.setChangeStatus(changeStatus);

            Integer eventActionId = alertRule.getAlertActionId();
            tube2Alert2ActionDTO.setEventActionId(eventActionId);

            Integer id = new Integer(alertRule.getStatableObjId().getId());
            tube2Alert2ActionDTO.setId(id);

            String params = alertRule.getParams();
            tube2Alert2ActionDTO.setParams(params);

            Integer tubeId = new Integer(tube.getTubeId());
            tube2Alert2ActionDTO.setTubeId(tubeId);

            collection.add(tube2Alert2ActionDTO);

        }
        // An empty alert-rule enumeration yields an empty array, not null.
        return (Tube2Alert2ActionDTO[]) collection.toArray(new Tube2Alert2ActionDTO[collection.size()]);
    }

}
