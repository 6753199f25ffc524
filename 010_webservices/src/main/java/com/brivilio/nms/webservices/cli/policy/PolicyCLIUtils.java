/*
 * Builds and prints policy objects for a command line. It renders tubes, actions, filters, alerts
 * and charging rules as text, and creates default tubes, actions, filters and rules from
 * ConfigManager "client" properties. It also computes integer costs that order sibling tubes and
 * charging rules. New tubes, actions and filters take their ids from getUniqueId, a static counter
 * shared by all callers, so ids depend on call order. adjustCost hands off to redistCost when no
 * integer is left between two neighbours, and adjustRuleCost falls back to setAllCosts for the
 * same reason.
 */
package com.brivilio.nms.webservices.cli.policy;

import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleActionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleConditionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

public class PolicyCLIUtils {

    /**
     * Tube levels nest as line, then pipe, then vc. createDefaultAction rejects any other string,
     * and createDefaultTube copies the enclosing levels' numbers from its parent.
     */
    public static final String TUBE_TYPE_LINE = "line";
    public static final String TUBE_TYPE_PIPE = "pipe";
    public static final String TUBE_TYPE_VC = "vc";

    /**
     * Fixed values written into newly created DTOs by the factory methods below.
     */
    public static final Integer DEFAULT_ACCESS_ACCEPT = 1;
    public static final Integer DEFAULT_FILTER_STATUS_ENABLED = 1;
    public static final Integer DEFAULT_FILTER_DIRECTION_BI = 0;
    public static final Integer DEFAULT_ADMIN_MODE_ENABLE = 1;
    public static final Integer DEFAULT_EXPAND_MODE_NO = 0;
    public static final Integer DEFAULT_CLIENT_DEVICE = 1;
    public static final Integer DEFAULT_QOE_RULE_DEF_ID = 1;

    //id generator, for now we just count from one and upward
    public static int idGeneratorCounter = 1;
    /**
     * Platform line separator, appended after each section of the multi-line dumps.
     */
    private static String lf = System.getProperty("line.separator");

    /**
     * A skeleton dump holds only the tube's own fields and its action on one line. A full dump
     * appends every filter, alert action, alert and child tube, each on its own line, and recurses
     * into children with isSkelaton false, so the whole subtree is printed depth first. A null
     * tube gives "", and a null array element gives an empty line because each printer returns ""
     * for null.
     */
    public static String getTubeAsString(TubeDTO dto, boolean isSkelaton) {
        if (dto == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();

        result.append("******** [TubeDTO] ********");

        result.append(" id : " + dto.getId());
        result.append(" description : " + dto.getDescription());
        result.append(" name : " + dto.getName());
        result.append(" alarmStatus : " + dto.getAlarmStatus());
        result.append(" deviceId : " + dto.getDeviceId());
        result.append(" expand : " + dto.getExpand());
        result.append(" fallback : " + dto.getFallback());
        result.append(" cost : " + dto.getCost());
        result.append(" line : " + dto.getLine());
        result.append(" pipe : " + dto.getPipe());
        result.append(" vc : " + dto.getVc());
        result.append(" change status : " + dto.getChangeStatus());
        result.append(" lastchange : " + dto.getLastChange());
        // Nested inline: a null action prints as empty brackets, and the action's text has no line
        // breaks of its own.
        result.append(" action :[ " + getActionAsString(dto.getAction()) + "]");
        // The only line break in the header, so the header stays on a single line however many
        // sections follow.
        result.append(" admin : " + dto.getAdmin()).append(lf);

        if (!isSkelaton) {
            FilterDTO[] filters = dto.getFilters();
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    FilterDTO filterDto = filters[i];
                    result.append(getFilterAsString(filterDto)).append(lf);
                }
            }

            Tube2Alert2ActionDTO[] tube2alert2actions = dto.getTube2alert2actions();
            if (tube2alert2actions != null) {
                for (int i = 0; i < tube2alert2actions.length; i++) {
                    Tube2Alert2ActionDTO element = tube2alert2actions[i];
                    result.append(getTube2Alert2ActionAsString(element)).append(lf);
                }
            }

            AlertEntity[] tube2alerts = dto.getTube2alerts();
            if (tube2alerts != null) {
                for (int i = 0; i < tube2alerts.length; i++) {
                    AlertEntity element = tube2alerts[i];
                    result.append(getTubeAlertAsString(element)).append(lf);
                }
            }

            TubeDTO[] childTubes = dto.getChildTubes();
            if (childTubes != null) {
                for (int i = 0; i < childTubes.length; i++) {
                    TubeDTO element = childTubes[i];
                    // Each child, with its own subtree, appears after all of the parent's filters
                    // and alerts.
                    result.append(getTubeAsString(element, false)).append(lf);
                }
            }
        }

        return result.toString();
    }

    /**
     * Gives one line with no separators so it can sit inside the tube header; null gives "".
     */
    public static String getActionAsString(ActionDTO dto) {
        if (dto == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();

        result.append("******** [ActionDTO] ********");

        result.append(" id : " + dto.getId());
        result.append(" access : " + dto.getAccess());
        result.append(" coc : " + dto.getCoc());
        result.append(" Integrated Service : " + dto.getVs());
        result.append(" cocGroup : " + dto.getCocGroup());
        result.append(" vs : " + dto.getVs());
        result.append(" dos : " + dto.getDos());
        result.append(" qos : " + dto.getQos());
        result.append(" tos : " + dto.getTos());
        result.append(" reporting : " + dto.getReporting());
        result.append(" change status : " + dto.getChangeStatus());
        result.append(" lastchange : " + dto.getLastChange());

        result.append("***************************************");

        return result.toString();
    }

    /**
     * Same single-line form as the other printers: a null filter gives "" instead of an exception.
     */
    public static String getFilterAsString(FilterDTO dto) {
        if (dto == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append("******** [FilterDTO] ********");

        result.append(" id : " + dto.getId());
        result.append(" direction : " + dto.getDirection());
        result.append(" hostExternal : " + dto.getHostExternal());
        result.append(" hostGroupExternal : " + dto.getHostGroupExternal());
        result.append(" hostGroupInternal : " + dto.getHostGroupInternal());
        result.append(" hostInternal : " + dto.getHostInternal());
        result.append(" ifIndex : " + dto.getIfIndex());
        result.append(" service : " + dto.getService());
        result.append(" serviceGroup : " + dto.getServiceGroup());
        result.append(" timeCatalog : " + dto.getTimeCatalog());
        result.append(" tos : " + dto.getTos());
        result.append(" vlan : " + dto.getVlan());
        result.append(" lastchange : " + dto.getLastChange());
        result.append(" admin : " + dto.getAdmin());
        result.append("***************************************");

        return result.toString();
    }

    /**
     * Single-line dump of the link between a tube, an alert config and an event action; null gives
     * "".
     */
    public static String getTube2Alert2ActionAsString(Tube2Alert2ActionDTO dto) {
        if (dto == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append("******** [Tube2Alert2ActionDTO] ********");

        result.append(" id : " + dto.getId());
        result.append(" tubeId : " + dto.getTubeId());
        result.append(" AlertConfigId : " + dto.getAlertConfigId());
        result.append(" EventActionId : " + dto.getEventActionId());
        result.append(" params : " + dto.getParams());

        result.append("***************************************");

        return result.toString();
    }

    /**
     * Single-line dump of an alert attached to a tube; null gives "".
     */
    public static String getTubeAlertAsString(AlertEntity dto) {
        if (dto == null) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        result.append("******** [AlertDTO] ********");
        result.append(" id : " + dto.getId());
        result.append(" access right : " + dto.getAccessRight());
        result.append(" name : " + dto.getName());
        result.append(" desc : " + dto.getDescription());
        result.append(" alertCounter : " + dto.getAlertCounter());
        result.append(" alertType : " + dto.getAlertType());
        result.append(" changeStatus : " + dto.getChangeStatus());
        result.append(" lastChange : " + dto.getLastChange());
        result.append(" modeFlag : " + dto.getModeFlag());
        result.append(" normal : " + dto.getNormal());
        result.append(" reg : " + dto.getRegister());
        result.append(" unreg : " + dto.getUnregister());
        result.append(" relation : " + dto.getRelation());
        result.append(" severity : " + dto.getSeverity());
        result.append(" threshold : " + dto.getThreshold());
        result.append(" isAlarm : " + dto.getIsAlarm());
        result.append(" counter : " + dto.getCounter());
        result.append("***************************************");
        return result.toString();
    }

    /**
     * Only qos depends on the tube type; every other field reads one shared property. An unknown
     * or null type throws IllegalArgumentException before any id is drawn, so the counter does not
     * advance. For example, "pipe" reads tube.default.qos.pipe.
     */
    public static ActionDTO createDefaultAction(String tubeType) {
        int qos;
        if (TUBE_TYPE_LINE.equals(tubeType)) {
            qos = ConfigManager.getIntProperty("tube.default.qos.line", "client");
        } else if (TUBE_TYPE_PIPE.equals(tubeType)) {
            qos = ConfigManager.getIntProperty("tube.default.qos.pipe", "client");
        } else if (TUBE_TYPE_VC.equals(tubeType)) {
            qos = ConfigManager.getIntProperty("tube.default.qos.vc", "client");
        } else {
            throw new IllegalArgumentException("type:" + tubeType);
        }

        int coc = ConfigManager.getIntProperty("tube.default.coc", "client");
        int tos = ConfigManager.getIntProperty("tube.default.tos_act", "client");
        int dos = ConfigManager.getIntProperty("tube.default.dos", "client");
        int hhe = ConfigManager.getIntProperty("tube.default.hhe", "client");
        int reporting = ConfigManager.getIntProperty("tube.default.reporting", "client");

        ActionDTO tubeAction = new ActionDTO();

        // Draws one id from the shared counter.
        tubeAction.setId(getUniqueId());
        tubeAction.setAccess(DEFAULT_ACCESS_ACCEPT);
        tubeAction.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        tubeAction.setCoc(coc);
        tubeAction.setDos(dos);
        tubeAction.setQos(qos);
        tubeAction.setTos(tos);
        tubeAction.setHhe(hhe);
        tubeAction.setReporting(reporting);

        return tubeAction;
    }

    /**
     * Same as passing false, so the service comes from tube.default.service.
     */
    public static FilterDTO createDefaultFilter() {
        return createDefaultFilter(false);
    }

    /**
     * The flag only chooses between tube.default.service2 (true) and tube.default.service (false);
     * every other value is identical. The configured source goes to hostInternal and destination
     * to hostExternal, the direction is bidirectional, and every group field is set to null.
     */
    public static FilterDTO createDefaultFilter(boolean serviceSettings) {
        // The id is drawn before any property is read.
        int id = getUniqueId();
        int source = ConfigManager.getIntProperty("tube.default.source", "client");
        int destination = ConfigManager.getIntProperty("tube.default.destination", "client");
        int service;
        if (serviceSettings) {
            service = ConfigManager.getIntProperty("tube.default.service2", "client");
        } else {
            service = ConfigManager.getIntProperty("tube.default.service", "client");
        }

        int time = ConfigManager.getIntProperty("tube.default.time", "client");
        int tos = ConfigManager.getIntProperty("tube.default.tos_cond", "client");
        int vlan = ConfigManager.getIntProperty("tube.default.vlan", "client");
        int ifc = ConfigManager.getIntProperty("tube.default.ifc", "client");

        FilterDTO filter = new FilterDTO();

        filter.setId(id);
        filter.setAdmin(DEFAULT_FILTER_STATUS_ENABLED);
        filter.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        filter.setDirection(DEFAULT_FILTER_DIRECTION_BI);

        filter.setHostExternal(destination);
        filter.setHostInternal(source);
        filter.setService(service);
        filter.setTimeCatalog(time);
        filter.setTos(tos);

        filter.setVlan(vlan);
        filter.setGre(null);
        filter.setVlanGroup(null);
        filter.setGreGroup(null);

        filter.setIfcPort(ifc);
        filter.setIfcGroup(null);

        filter.setClientDevice(DEFAULT_CLIENT_DEVICE);
        filter.setClientDeviceGroup(null);

        filter.setQoeRuleDef(DEFAULT_QOE_RULE_DEF_ID);
        filter.setCongestionState(CongestionStateEnum.IGNORED);

        return filter;
    }

    public static TubeDTO createDefaultTube(TubeDTO parentTube, Integer deviceId, String tubeType, boolean isFallback) {

        FilterDTO filter = PolicyCLIUtils.createDefaultFilter(true);
        FilterDTO[] filters = {filter};

        // Called before the type checks below, so an unknown or null type throws here, and the
        // later tubeType.equals calls only see valid types.
        ActionDTO tubeAction = PolicyCLIUtils.createDefaultAction(tubeType);
        Integer uid = PolicyCLIUtils.getUniqueId();

        TubeDTO newDto = new TubeDTO();
        newDto.setId(uid);
        newDto.setAction(tubeAction);
        newDto.setAdmin(PolicyCLIUtils.DEFAULT_ADMIN_MODE_ENABLE);
        newDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        newDto.setDeviceId(deviceId);
        newDto.setExpand(PolicyCLIUtils.DEFAULT_EXPAND_MODE_NO);
        newDto.setFallback(false);
        newDto.setFilters(filters);
        // The tube's final id; uid, drawn just before, is kept for the vc number below.
        newDto.setId(PolicyCLIUtils.getUniqueId());

        newDto.setTubeType(tubeType);
        // Each level draws a fresh number for itself and copies the enclosing levels from the
        // parent; levels below its own stay 0.
        if (tubeType.equals(PolicyCLIUtils.TUBE_TYPE_LINE)) {
            newDto.setLine(PolicyCLIUtils.getUniqueId());
            newDto.setPipe(0);
            newDto.setVc(0);
        } else if (tubeType.equals(PolicyCLIUtils.TUBE_TYPE_PIPE)) {
            newDto.setLine(parentTube.getLine());
            newDto.setPipe(PolicyCLIUtils.getUniqueId());
            newDto.setVc(0);
        } else if (tubeType.equals(PolicyCLIUtils.TUBE_TYPE_VC)) {
            newDto.setLine(parentTube.getLine());
            newDto.setPipe(parentTube.getPipe());
            newDto.setVc(uid);
        }

        // A fallback gets cost Integer.MAX_VALUE so it sorts after every ordinary sibling, and
        // adjustCost treats it as the upper neighbour of any insert.
        if (isFallback) {
            newDto.setCost(Integer.MAX_VALUE);
            newDto.setName("Fallback");
            newDto.setFallback(true);
        }

        // Runs after line and pipe are set on newDto, because the child copies them from this
        // tube. A vc gets no child, so the recursion stops at depth three.
        if (tubeType.equals(PolicyCLIUtils.TUBE_TYPE_LINE)) {
            //create pipe fallback
            TubeDTO fallback = PolicyCLIUtils.createDefaultTube(newDto, deviceId, PolicyCLIUtils.TUBE_TYPE_PIPE, true);
            // The fallback's single filter gets service 1 instead of the tube.default.service2
            // value.
            fallback.getFilters()[0].setService(1);
            TubeDTO[] childs = {fallback};
            newDto.setChildTubes(childs);
        } else if (tubeType.equals(PolicyCLIUtils.TUBE_TYPE_PIPE)) {
            //create vc fallback
            TubeDTO fallback = PolicyCLIUtils.createDefaultTube(newDto, deviceId, PolicyCLIUtils.TUBE_TYPE_VC, true);
            fallback.getFilters()[0].setService(1);
            TubeDTO[] childs = {fallback};
            newDto.setChildTubes(childs);
        }

        return newDto;
    }

    /**
     * Builds a stand-alone vc with no parent and no fallback child. The line and pipe are fixed
     * values, vc is uid and the cost is left unset. It draws four ids in order: filter, action,
     * uid and id.
     */
    public static TubeDTO createVcTube(Integer deviceId, String vcName) {
        String tubeType = PolicyCLIUtils.TUBE_TYPE_VC;

        FilterDTO filter = PolicyCLIUtils.createDefaultFilter(true);
        FilterDTO[] filters = {filter};

        ActionDTO tubeAction = PolicyCLIUtils.createDefaultAction(tubeType);
        Integer uid = PolicyCLIUtils.getUniqueId();

        TubeDTO newDto = new TubeDTO();
        newDto.setId(uid);
        newDto.setAction(tubeAction);
        newDto.setAdmin(PolicyCLIUtils.DEFAULT_ADMIN_MODE_ENABLE);
        newDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        newDto.setDeviceId(deviceId);
        newDto.setExpand(PolicyCLIUtils.DEFAULT_EXPAND_MODE_NO);
        newDto.setFallback(false);
        newDto.setFilters(filters);
        newDto.setId(PolicyCLIUtils.getUniqueId());

        newDto.setTubeType(tubeType);

        newDto.setName(vcName);
        newDto.setLine(0x1000001);
        newDto.setPipe(1);
        newDto.setVc(uid);

        return newDto;
    }

    /**
     * Returns the current value and then advances it, so the first call returns 1 and later calls
     * never repeat a value while the counter has not wrapped.
     */
    public static int getUniqueId() {
        return idGeneratorCounter++;
    }

    ///calculate cost of new tube and modify existing tubes cost if needed, adjust tree parent if needed
    public static TubeDTO[] adjustCost(TubeDTO tubeToInsert, TubeDTO[] siblings, TubeDTO tubeParent, int offset) throws Exception {
        //get the cost of upper and lower box
        boolean redistribute = false;

        // After the sort, prevSibling is the last non-fallback tube below offset. nextSibling is
        // the first tube at or after offset, or the first fallback, whichever comes first. For
        // costs [100, 200, 300, MAX fallback], offset 2 gives neighbours 200 and 300, and offset 4
        // gives 300 and the fallback.
        TubeDTO prevSibling = null;
        TubeDTO nextSibling = null;

        //sort it
        Arrays.sort(siblings, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Sorts the caller's array in place by ascending cost; redistCost later relies on
                // this order when it indexes siblings by position.
                return (((TubeDTO) o1).getCost().intValue() - ((TubeDTO) o2).getCost().intValue());
            }
        });

        for (int i = 0; i < siblings.length; i++) {
            TubeDTO child = siblings[i];

            if (i < offset && !child.getFallback()) {
                prevSibling = child;
            }

            if (i >= offset || child.getFallback()) {
                nextSibling = child;
                break;
            }
        }

        // A missing neighbour counts as cost 0.
        int nextCost = (nextSibling == null) ? 0 : nextSibling.getCost().intValue();
        int prevCost = (prevSibling == null) ? 0 : prevSibling.getCost().intValue();

        // The new cost is the midpoint, with each side halved before the add so MAX_VALUE cannot
        // overflow. For prev 200 and next 300 the cost is 100 + 150 + 1 = 251. For prev 200 and
        // next 201 it is 201, which is not below next, so costs are redistributed. With no upper
        // neighbour, next is 0 and redistribution always happens.
        try {
            //calculate cost, maybe we need to repeat it with redistribution of cost.
            int cost = (nextCost / 2) + (prevCost / 2) + 1;
            ArrayList<TubeDTO> affectedTubes = new ArrayList<TubeDTO>();

            if (cost >= nextCost) {
                affectedTubes = redistCost(tubeToInsert, siblings, prevSibling, nextSibling, offset);

                redistribute = true;
            } else {
                tubeToInsert.setCost(cost);
            }

            // After redistribution, the result lists every re-costed sibling followed by the new
            // tube, and tubeParent is left untouched.
            if (redistribute) {
                TubeDTO[] finalChilds = new TubeDTO[affectedTubes.size() + 1];
                int i = 0;
                for (TubeDTO tubeDTO : affectedTubes) {
                    finalChilds[i] = tubeDTO;
                    i++;
                }

                finalChilds[i] = tubeToInsert;
                return finalChilds;
            }
        } catch (Exception e) {
            // Any exception from the calculation, including redistCost's own, comes out as this
            // fixed message.
            throw new Exception("cost calculation failed");
        }
        TubeDTO[] returnedTubes = {tubeToInsert};

        // In the simple case, only the new tube is returned, and the parent's child array is
        // replaced by that one-element array.
        if (tubeParent != null) {
            tubeParent.setChildTubes(returnedTubes);
        }

        return returnedTubes;
    }

    /**
     * Re-spaces sibling costs so the new tube fits between its neighbours. siblings must already
     * be sorted by cost. A partial re-spacing of one half is used only with at least 100 siblings
     * and a ratio of 2 or more; otherwise every sibling is spread evenly up to MAX_VALUE. Siblings
     * whose status is not NEW become UPDATED. The returned list holds every sibling whose cost was
     * rewritten.
     */
    private static ArrayList<TubeDTO> redistCost(TubeDTO tubeToInsert, TubeDTO[] siblings,
                                                 TubeDTO prevSibling, TubeDTO nextSibling, int offset) throws Exception {
        //calculate ration between boxes, by uprating block of boxes.
        //we will have to take under consideration the tubes that are above this tube
        int childTubesCount = siblings.length;
        int counter = 0;

        ArrayList<TubeDTO> affectedTubes = new ArrayList<TubeDTO>();
        //we have to make sure the sub children tubes cost was changed and the left tube unmracked as updated
        boolean canChangePartOfTubes = true;

        //the half of children
        int calcOffset = siblings.length / 2;
        boolean isTop = false;
        // isTop means the insert position lies in the cheaper half, so only that half is
        // re-spaced.
        if (offset < calcOffset) {
            isTop = true;
        }

        //we calculate special ratio in case position is in the half of boxes of upper keys.
        //it performs better than calculating ratio taking under consideration entire budget
        //(so free space in only on part of the hill means that we will represent it in higher ratio)
        //first check if in top half, we calculate ration by looking how much we can divide top of the hill to calculate we enough budget. and also that it big enough
        int ratio = 0;
        // Top half: the cost at the middle index is shared among calcOffset + 2 steps. With 200
        // siblings and cost 10,200 at index 100, ratio = 10200 / 102 = 100.
        if (isTop) {
            ratio = siblings[calcOffset].getCost().intValue() / (calcOffset + 2);
        }
        //we calculate it by using the offset of the new boxes in the down part of the hill, (from bottom up to cost of the upper in the new sorted list)
        else {
            // Bottom half: the room between the cost just below the middle and MAX_VALUE is shared
            // among the upper half plus two steps.
            ratio = (Integer.MAX_VALUE - siblings[calcOffset - 1].getCost()
                    .intValue())
                    / (siblings.length - calcOffset + 2);
        }

        // Below 100 siblings, or with steps under 2, partial re-spacing is skipped and every
        // sibling is re-spaced.
        if ((siblings.length < 100) || (ratio < 2)) {
            canChangePartOfTubes = false;
        }

        if (canChangePartOfTubes) {
            int costToAdd = 0;
            //set cost only to partial part inside the loop, means only for relevant part of tubes
            if (isTop) {
                // The bound is inclusive, so the middle tube is re-costed too. In the 200-sibling
                // example, indices 0 to 100 get 100, 200, ..., 10100, which stays below index
                // 101's unchanged cost of at least 10,200.
                for (int i = 0; i <= calcOffset; i++) {
                    affectedTubes.add(siblings[i]);

                }
            } else {
                // The upper half starts from the cost just below the middle, so the first
                // re-costed tube lands one ratio above that old cost.
                costToAdd = siblings[calcOffset - 1].getCost();
                for (int i = calcOffset - 1; i < siblings.length; i++) {
                    affectedTubes.add(siblings[i]);
                }
            }

            for (TubeDTO tubeDTO : affectedTubes) {
                counter++;
                int newCost = costToAdd + (counter * ratio);
                tubeDTO.setCost(newCost);

                // A tube still NEW keeps that status so it is still created rather than updated.
                if (!tubeDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    tubeDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                }
            }
        }
        //reset costs of all tubes, in case no enough budget in part of left tubes
        else {
            for (TubeDTO tubeDTO : siblings) {
                affectedTubes.add(tubeDTO);
            }

            // Even spacing over the whole int range: 4 siblings give step 536870911 and costs
            // 536870911, 1073741822, 1610612733 and 2147483644, which also lowers a fallback's
            // MAX_VALUE.
            ratio = Integer.MAX_VALUE / childTubesCount;

            // Throws only when there are more siblings than MAX_VALUE / 2, since each step must
            // leave room for a tube in between.
            if (ratio < 2) {
                throw new Exception("calculating cost failed");
            }

            for (TubeDTO tubeDTO : affectedTubes) {
                counter++;
                int newCost = (counter * ratio);
                tubeDTO.setCost(newCost);

                if (!tubeDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    tubeDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                }
            }
        }

        //set the cost of the new tube between its neighbours
        int nextCost = (nextSibling == null) ? 0 : nextSibling.getCost().intValue();
        // prevSibling and nextSibling are elements of siblings, so these read the costs just
        // rewritten above. A gap of exactly 2 gives prev + 1; otherwise the halved midpoint is
        // used, e.g. prev 100 and next 200 give 151.
        int prevCost = (prevSibling == null) ? 0 : prevSibling.getCost().intValue();
        int cost;
        if (nextCost - prevCost == 2) {
            cost = prevCost + 1;
        } else {
            cost = (nextCost / 2) + (prevCost / 2) + 1;
        }
        tubeToInsert.setCost(cost);

        return affectedTubes;
    }

    /**
     * The method creates New Charging Policy Rule with default values.
     *
     * @return ChargingPolicyRule
     */
    public static ChargingPolicyRuleEntity createDefaultRule() {
        // Name, cost, conditions and action are left unset; adjustRuleCost supplies the cost when
        // the rule is placed.
        ChargingPolicyRuleEntity chargingRuleEntity = new ChargingPolicyRuleEntity();
        chargingRuleEntity.setDescription("");
        chargingRuleEntity.setAdmin(DTOConstants.ADMIN_ON);
        chargingRuleEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        return chargingRuleEntity;
    }

    /**
     * Sorts a copy of rules by cost and inserts the new rule at offset, so the new rule's own cost
     * plays no part in the sort. offset must be below rules.length, because the next rule is read
     * at offset + 1. For neighbours 100 and 200 the new cost is 150; for 100 and 101 the gap is
     * too small and every rule is re-spaced. The returned list includes the new rule, and the
     * rules passed in may have their costs and statuses changed.
     */
    public static ArrayList<ChargingPolicyRuleEntity> adjustRuleCost(ChargingPolicyRuleEntity ruleToInsert, ChargingPolicyRuleEntity[] rules, int offset) {

        ArrayList<ChargingPolicyRuleEntity> ruleList = new ArrayList<ChargingPolicyRuleEntity>(Arrays.asList(rules));

        Collections.sort(ruleList, new ListRuleComparator());
        ruleList.add(offset, ruleToInsert);

        int nextCost = ruleList.get(offset + 1).getCost();

        int prevCost = 0;

        // Inserting first means a lower bound of 0.
        if (offset == 0) {
            prevCost = 0;
        } else {
            prevCost = ruleList.get(offset - 1).getCost();
        }

        if (nextCost - prevCost < 2) {
            // change all costs:
            setAllCosts(ruleList);
        } else {
            int cost = prevCost + (nextCost - prevCost) / 2;
            ruleList.get(offset).setCost(cost);
        }

        return ruleList;
    }

    /**
     * Has no null guard, unlike the tube printers: rule, its conditions, its action and the
     * action's charging plan are all dereferenced, so they must be non-null.
     */
    public static String getChargingRuleAsString(ChargingPolicyRuleEntity rule) {
        StringBuilder result = new StringBuilder();

        result.append("******** [Charging Policy Rule] ********").append(lf);

        result.append(" id: " + rule.getId());
        result.append(" name: " + rule.getName());
        result.append(" desc: " + rule.getDescription());
        result.append(" changeStatus: " + rule.getChangeStatus());
        result.append(" lastChange: " + rule.getLastChange());
        result.append(" cost: " + rule.getCost()).append(lf);

        Collection<CPRuleConditionEntity> conditions = rule.getConditions();
        for (CPRuleConditionEntity cpConditionEntity : conditions) {
            result.append(getChargingConditionAsString(cpConditionEntity)).append(lf);
        }

        // Charging Plan Action
        result.append(getChargingActionAsString(rule.getAction())).append(lf);

        return result.toString();
    }

    /**
     * Prints each linked service plan as its own sub-section after the condition's header.
     */
    private static String getChargingConditionAsString(CPRuleConditionEntity cpCondition) {
        StringBuilder result = new StringBuilder();

        result.append("**** [Charging Policy Rule Condition] *****").append(lf);

        result.append(" id: " + cpCondition.getId());
        result.append(" LastChange: " + cpCondition.getLastChange());

        Collection<CPRuleCond2ServicePlanEntity> cond2ServicePlan = cpCondition.getServicePlans();
        for (CPRuleCond2ServicePlanEntity cpCond2sp : cond2ServicePlan) {
            result.append(lf).append("**** [Condition To Service Plan] *****").append(lf);
            result.append(" id: " + cpCond2sp.getId());
            result.append(" lastChange: " + cpCond2sp.getLastChange());
            result.append(" servicePlanId: " + cpCond2sp.getServicePlanId());
        }

        return result.toString();
    }

    /**
     * Reads the name through the action's charging plan, which must therefore be loaded.
     */
    private static String getChargingActionAsString(CPRuleActionEntity cpRuleAction) {
        StringBuilder result = new StringBuilder();

        result.append("**** [Charging Policy Rule Action] *****").append(lf);

        result.append(" id: " + cpRuleAction.getId());
        result.append(" lastChange: " + cpRuleAction.getLastChange());
        result.append(" chargingPLlanId: " + cpRuleAction.getChargingPlanID());

        result.append(" chargingPlanName: " + cpRuleAction.getChargingPlan().getName()).append(lf);

        result.append("***************************************");

        return result.toString();
    }

    /**
     * Spaces costs evenly up to Integer.MAX_VALUE and marks the rules that are not NEW as UPDATED.
     * Every list element, including the last, gets a new cost.
     */
    private static void setAllCosts(ArrayList<ChargingPolicyRuleEntity> rules) {
        // Never empty when called from adjustRuleCost, which has just added a rule. For 3 rules
        // the step is 715827882 and the costs are 715827882, 1431655764 and 2147483646.
        // Objects.equals lets a null status count as not NEW, so such a rule is marked UPDATED.
        int step = Integer.MAX_VALUE / rules.size();

        for (int i = 0; i < rules.size(); i++) {
            rules.get(i).setCost(step * (i + 1));
            if (!Objects.equals(rules.get(i).getChangeStatus(), DTOConstants.CHANGE_STATUS_NEW)) {
                rules.get(i).setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }
        }
    }

    /**
     * Orders rules by ascending cost with Integer.compareTo, so extreme costs such as MAX_VALUE
     * compare without overflow; a null cost cannot be compared.
     */
    private static class ListRuleComparator implements Comparator<ChargingPolicyRuleEntity> {
        @Override
        public int compare(ChargingPolicyRuleEntity o1, ChargingPolicyRuleEntity o2) {

            Integer cost1 = o1.getCost();
            Integer cost2 = o2.getCost();

            return cost1.compareTo(cost2);
        }
    }

    /**
     * Splits a parameter string on quotes, keeping quoted values whole and breaking pieces that
     * start with "-" into space-separated tokens. For -name 'my tube' -id 5, single quotes become
     * double quotes, and the split gives "-name ", "my tube" and " -id 5", so the result is -name,
     * my tube, -id and 5. Pieces not starting with "-" are kept untrimmed, and a quoted value that
     * starts with "-" is split too.
     */
    public static Function<String, String[]> stringToParamArray = s -> {
        String filterString = s.replaceAll("'", "\"");
        String[] filterParams = filterString.split("\"");
        List<String> paramsList = new ArrayList<>();
        for (String filterParam : filterParams) {
            if (filterParam.trim().startsWith("-")) {
                paramsList.addAll(Arrays.asList(filterParam.trim().split(" ")));
            } else {
                paramsList.add(filterParam);
            }
        }
        return paramsList.toArray(new String[paramsList.size()]);
    };

}
