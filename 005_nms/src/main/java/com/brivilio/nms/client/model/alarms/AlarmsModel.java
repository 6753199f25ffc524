/*
 * Holds the client's list of alarms, keeps its size at or below a configured maximum by dropping
 * the alarms with the oldest dates, and notifies listeners of single adds, updates and removals
 * and of bulk replacement. It also selects alarms for a topology tree node, either those raised by
 * the node itself or those raised by objects beneath it, by comparing the alarm's source type and
 * device, line, pipe, vc and collector ids with the node's. When the application runs stand-alone,
 * long-term-collector alarms are dropped on add, update and bulk load.
 */
package com.brivilio.nms.client.model.alarms;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.utils.StandAlone;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNode;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.events.dto.AlarmClientDTO;

import java.util.ArrayList;
import java.util.List;

public class AlarmsModel {

    private List<Alarm> alarmsList;
    private List<AlarmsModelListener> listenersList;
    /**
     * Read once per model instance, at field initialisation.
     */
    private boolean bIsStandAlone = StandAlone.isStandAloneApp();
    /**
     * Kept when the configured limit is zero or negative or cannot be read.
     */
    private int maxAlarmCount = 1000; //initial value

    public AlarmsModel() {
        alarmsList = new ArrayList<Alarm>();
        listenersList = new ArrayList<AlarmsModelListener>();
        setMaxAlarmCount();
    }

    private void setMaxAlarmCount() {
        try {
            ParameterDTO parameter = ParameterHelper.getInstance().getAlarmMaxRowLimit();

            if (parameter.getIntVal() > 0) {
                maxAlarmCount = parameter.getIntVal();
            }
        } catch (ConfigurationException e) {
            // A configuration failure leaves maxAlarmCount at its current value.
            return;
        }
    }

    /**
     * Listeners get the added event before trimming runs, so an alarm older than every other may
     * be announced as added and then straight away as removed.
     */
    void addAlarm(Alarm alarm) {
        if (ignoreAlarm(alarm))
            return;
        alarmsList.add(alarm);
        this.fireTopologyAlarmAdded(alarm);
        removeExtraneousAlarms();
    }

    private void removeExtraneousAlarms() {
        if (alarmsList == null)
            return;
        // Size is re-read after each removal; for example with a limit of 1000 and 1002 alarms,
        // two passes remove the two oldest, each firing a removed event.
        for (int iCnt = alarmsList.size(); iCnt > maxAlarmCount; iCnt = alarmsList.size()) {
            removeAlarm(getOldestAlarmId());
        }

    }

    /**
     * Linear scan for the smallest date; returns -1 on an empty list. A date of 0 stands for no
     * candidate yet, so the next alarm takes over from it. On equal dates the earlier entry in the
     * list is kept, e.g. dates 50, 30, 30 give the id of the second alarm.
     */
    private int getOldestAlarmId() {
        int oldestId = -1;
        long oldestTime = 0;
        for (Alarm alarm : alarmsList) {
            if (oldestTime == 0) {
                oldestTime = alarm.getDate();
                oldestId = alarm.getId();
                continue;
            }
            if (oldestTime > alarm.getDate()) {
                oldestTime = alarm.getDate();
                oldestId = alarm.getId();
            }
        }
        return oldestId;
    }
    
    /**
     * Matches on the CMS object id, not the alarm id: every stored alarm for that object is
     * replaced by the same instance with one updated event per match, and an alarm with no match
     * is not added.
     */
    public void updateAlarm(Alarm alarm) {
        if (ignoreAlarm(alarm))
            return;
        for (int i = 0; i < alarmsList.size(); i++) {
            Alarm temp = alarmsList.get(i);
            if (temp.getCmsObjId().equals(alarm.getCmsObjId())) {
                alarmsList.set(i, alarm);
                fireTopologyAlarmUpdated(alarm);
            }
        }
    }

    public void addAlarmModelListener(AlarmsModelListener listener) {
        listenersList.add(listener);
    }

    public void removeAlarmsModelListener(AlarmsModelListener listener) {
        listenersList.remove(listener);
    }

    /**
     * This function notifies all the registered
     * AlarmModelListener objects that a Topology
     * Alarm was created.
     */
    private void fireTopologyAlarmAdded(Alarm alarm) {
        // Listeners are called in registration order on the caller's thread.
        for (int i = 0; i < listenersList.size(); i++) {
            AlarmsModelListener alarmsModelListener = listenersList.get(i);
            alarmsModelListener.topologyAlarmAdded(alarm);
        }
    }

    /**
     * This function notifies all the registered
     * AlarmModelListener objects that a Topology
     * Alarm was removed
     */
    private void fireTopologyAlarmRemoved(Alarm alarm) {
        for (int i = 0; i < listenersList.size(); i++) {
            AlarmsModelListener alarmsModelListener = listenersList.get(i);
            alarmsModelListener.topologyAlarmRemoved(alarm);
        }
    }

    /**
     * This function notifies all the registered
     * AlarmModelListener objects that a Topology
     * Alarm was updated
     */
    private void fireTopologyAlarmUpdated(Alarm alarm) {
        for (int i = 0; i < listenersList.size(); i++) {
            AlarmsModelListener alarmsModelListener = listenersList.get(i);
            alarmsModelListener.topologyAlarmUpdated(alarm);
        }
    }

    /*
	 * get alarms array , but only of DirectSource
	 */
    public Alarm[] getAlarms(TopologyTreeNode node) {
        // Returns a new array, so callers can change it without touching alarmsList, though the
        // Alarm objects are shared.
        List<Alarm> list = new ArrayList<Alarm>();
        for (int i = 0; i < alarmsList.size(); i++) {
            Alarm alarm = alarmsList.get(i);
            if (isAlarmOf(alarm, node)) {
                list.add(alarm);
            }
        }
        //convert the alarms arrayList to alarm array
        Alarm[] topologyAlarms = new Alarm[list.size()];
        topologyAlarms = list.toArray(topologyAlarms);
        return topologyAlarms;
    }

    /*
	 * return true if the alarm is under this node
	 */
    private boolean isAlarmOf(Alarm alarm, TopologyTreeNode node) {
        // Each branch requires the alarm's source type to equal the node's type and every id along
        // the node's path to match; a node type with no branch yields no alarms.
        CmsObjType nodeType = node.getTopologyObj().getCmsObjType();
        if (nodeType.equals(CmsObjType.DEVICES_ROOT)) {//is devices root node
            if (alarm.getSourceType().equals(nodeType)) {
                return true;
            }
        } else if (nodeType.equals(CmsObjType.DEVICE)) {//is device node
            Device d = (Device) node.getTopologyObj();
            if (alarm.getSourceType().equals(nodeType) && alarm.getDeviceId() == d.getDeviceId()) {
                return true;
            }

        } else if (nodeType.equals(CmsObjType.LINE)) { //is line node
            Line l = (Line) node.getTopologyObj();
            TubeIdPath path = l.getTubeIdPath();
            int deviceId = path.getDeviceId().getId();
            if (alarm.getSourceType().equals(nodeType) && alarm.getDeviceId() == deviceId && alarm.getLineId() == l.getId()) {
                return true;
            }
        } else if (nodeType.equals(CmsObjType.PIPE)) { //is pipe node
            int pipeId;
            TubeIdPath path;
            // A PIPE-typed node may hold a ServicePlan, so the id and tube path are read from
            // whichever class the object is.
            if (node.getTopologyObj() instanceof ServicePlan) {
                pipeId = ((ServicePlan) node.getTopologyObj()).getId();
                path = ((ServicePlan) node.getTopologyObj()).getTubeIdPath();
            } else {
                pipeId = ((Pipe) node.getTopologyObj()).getId();
                path = ((Pipe) node.getTopologyObj()).getTubeIdPath();
            }
            int lineId = path.getLineId().getId();
            int deviceId = path.getDeviceId().getId();
            if (alarm.getSourceType().equals(nodeType) && alarm.getDeviceId() == deviceId
                    && alarm.getLineId() == lineId && alarm.getPipeId() == pipeId) {
                return true;
            }

        } else if (nodeType.equals(CmsObjType.VC)) { //is vc node
            int vcId;
            TubeIdPath path;
            if (node.getTopologyObj() instanceof ServicePlan) {
                vcId = ((ServicePlan) node.getTopologyObj()).getId();
                path = ((ServicePlan) node.getTopologyObj()).getTubeIdPath();
            } else {
                vcId = ((Vc) node.getTopologyObj()).getId();
                path = ((Vc) node.getTopologyObj()).getTubeIdPath();
            }
            int pipeId = path.getPipeId().getId();
            int lineId = path.getLineId().getId();
            int deviceId = path.getDeviceId().getId();
            if (alarm.getSourceType().equals(nodeType) && alarm.getDeviceId() == deviceId
                    && alarm.getLineId() == lineId && alarm.getPipeId() == pipeId && alarm.getVcId() == vcId) {
                return true;
            }
        } else if (nodeType.equals(CmsObjType.STM_COLLECTOR)
                || nodeType.equals(CmsObjType.LTM_COLLECTOR)
                || nodeType.equals(CmsObjType.MEDIATOR)
                || nodeType.equals(CmsObjType.DATA_MEDIATION)
                || nodeType.equals(CmsObjType.VDC)
                || nodeType.equals(CmsObjType.CS_BI)
                || nodeType.equals(CmsObjType.CS_DW)
                || nodeType.equals(CmsObjType.CDC)
                || nodeType.equals(CmsObjType.DDOS_SECURE)) { //is collector node
            // Every type in the condition above is treated as a Collector, and matching uses the
            // collector's device and collector ids.
            Collector c = (Collector) node.getTopologyObj();
            if (alarm.getSourceType().equals(nodeType) && alarm.getDeviceId() == c.getDeviceId().intValue()
                    && alarm.getCollectorId() == c.getCollectorId().intValue()) {
                return true;
            }
        }
        return false;
    }

    /*
	 * get alarms array , but only of children but NOT DirectSoure
	 */
    public Alarm[] getChildrenAlarms(TopologyTreeNode node) {
        // Same filtering as getAlarms, but with isChildAlarmOf, so alarms raised by the node
        // itself are left out.
        List<Alarm> list = new ArrayList<Alarm>();
        for (int i = 0; i < alarmsList.size(); i++) {
            Alarm alarm = alarmsList.get(i);
            if (isChildAlarmOf(alarm, node)) {
                list.add(alarm);
            }
        }
        //convert the alarms arrayList to alarm array
        Alarm[] topologyAlarms = new Alarm[list.size()];
        topologyAlarms = list.toArray(topologyAlarms);
        return topologyAlarms;
    }//end:get alarms array , but only of children

    /*
	 * return true if the alarm is under this node (children) but NOT DirectSoure
	 */
    private boolean isChildAlarmOf(Alarm alarm, TopologyTreeNode node) {
        // Matches alarms raised one or more levels below the node, so the source type must be a
        // deeper type than the node's own; types with no branch, such as VC, have no children and
        // return false.
        CmsObjType nodeType = node.getTopologyObj().getCmsObjType();
        if (nodeType.equals(CmsObjType.DEVICES_ROOT)) {//is devices root node
            if (alarm.getSourceType().equals(CmsObjType.DEVICE) ||
                    alarm.getSourceType().equals(CmsObjType.LINE) ||
                    alarm.getSourceType().equals(CmsObjType.PIPE) ||
                    alarm.getSourceType().equals(CmsObjType.VC)) {
                return true;
            }
        } else if (nodeType.equals(CmsObjType.SG_GROUP)) {
            SgGroup sgGroup = (SgGroup) node.getTopologyObj();
            if (alarm.getSourceType().equals(CmsObjType.DEVICE) ||
                    alarm.getSourceType().equals(CmsObjType.LINE) ||
                    alarm.getSourceType().equals(CmsObjType.PIPE) ||
                    alarm.getSourceType().equals(CmsObjType.VC)) {
                Integer alarmDeviceId = alarm.getDeviceId();
                // A null device id on the alarm means it cannot belong to any device in the group.
                if ((alarmDeviceId != null) && (null != sgGroup.getDeviceById(alarmDeviceId))) {
                    return true;
                }
            }
        } else if (nodeType.equals(CmsObjType.DEVICE)) {//is device node
            Device d = (Device) node.getTopologyObj();
            if ((alarm.getSourceType().equals(CmsObjType.LINE) ||
                    alarm.getSourceType().equals(CmsObjType.PIPE) ||
                    alarm.getSourceType().equals(CmsObjType.VC)) && alarm.getDeviceId() == d.getDeviceId()) {
                return true;
            }

        } else if (nodeType.equals(CmsObjType.LINE)) { //is line node
            Line l = (Line) node.getTopologyObj();
            TubeIdPath path = l.getTubeIdPath();
            // The line's device id is the last component of its parent path rather than
            // path.getDeviceId() as in isAlarmOf.
            int deviceId = path.getParentPath().getLastPathComponent().getId();
            if ((alarm.getSourceType().equals(CmsObjType.PIPE) || alarm.getSourceType().equals(CmsObjType.VC)) &&
                    alarm.getDeviceId() == deviceId && alarm.getLineId() == l.getId()) {
                return true;
            }
        } else if (nodeType.equals(CmsObjType.PIPE)) { //is pipe node
            int pipeId;
            TubeIdPath path;
            if (node.getTopologyObj() instanceof ServicePlan) {
                pipeId = ((ServicePlan) node.getTopologyObj()).getId();
                path = ((ServicePlan) node.getTopologyObj()).getTubeIdPath();
            } else {
                pipeId = ((Pipe) node.getTopologyObj()).getId();
                path = ((Pipe) node.getTopologyObj()).getTubeIdPath();
            }
            // For a pipe the parent path ends at its line and the grandparent at its device.
            int lineId = path.getParentPath().getLastPathComponent().getId();
            int deviceId = path.getParentPath().getParentPath().getLastPathComponent().getId();
            if (alarm.getSourceType().equals(CmsObjType.VC)
                    && alarm.getDeviceId() == deviceId
                    && alarm.getLineId() == lineId
                    && alarm.getPipeId() == pipeId) {
                return true;
            }

        } else if (nodeType.equals(CmsObjType.COLLECTORS_ROOT)) {
            // Any alarm of these collector types counts, whatever its device or collector id.
            if (alarm.getSourceType().equals(CmsObjType.STM_COLLECTOR)
                    || alarm.getSourceType().equals(CmsObjType.LTM_COLLECTOR)
                    || alarm.getSourceType().equals(CmsObjType.MEDIATOR)
                    || alarm.getSourceType().equals(CmsObjType.CS_BI)
                    || alarm.getSourceType().equals(CmsObjType.CS_DW)
                    || alarm.getSourceType().equals(CmsObjType.CDC)
                    || alarm.getSourceType().equals(CmsObjType.DDOS_SECURE)) {
                return true;
            }
        } else if (nodeType.equals(CmsObjType.COLLECTOR_GROUP)) {
            // Group members come from the shared topology model; only STM_COLLECTOR alarms match
            // here, and if the lookup fails the alarm is treated as not belonging.
            TopologyModel tm = Controller.getInstance().getDataController().getTopologyModel();
            try {
                TopologyObjI[] cs = tm.getGroupCollectors(node.getTopologyObj());
                for (TopologyObjI o : cs) {
                    Collector c = (Collector) o;
                    if (alarm.getSourceType().equals(CmsObjType.STM_COLLECTOR) && alarm.getDeviceId() == c.getDeviceId().intValue() && alarm.getCollectorId() == c.getCollectorId().intValue()) {
                        return true;
                    }
                }
            } catch (DataModelException e) {
                return false;
            }

        } else if (nodeType.equals(CmsObjType.MEDIATOR_GROUP)) {
            // Same as the collector group, but members come from getGroupMediators and only
            // MEDIATOR alarms match.
            TopologyModel tm = Controller.getInstance().getDataController().getTopologyModel();
            try {
                TopologyObjI[] cs = tm.getGroupMediators(node.getTopologyObj());
                for (TopologyObjI o : cs) {
                    Collector c = (Collector) o;
                    if (alarm.getSourceType().equals(CmsObjType.MEDIATOR) && alarm.getDeviceId() == c.getDeviceId().intValue() && alarm.getCollectorId() == c.getCollectorId().intValue()) {
                        return true;
                    }
                }
            } catch (DataModelException e) {
                return false;
            }
        } else if (nodeType.equals(CmsObjType.CS_BI_HA_GROUP)) {
            // Same pattern for BI groups, matching only CS_BI alarms.
            TopologyModel tm = Controller.getInstance().getDataController().getTopologyModel();
            try {
                TopologyObjI[] BIs = tm.getGroupBIs(node.getTopologyObj());
                for (TopologyObjI o : BIs) {
                    Collector c = (Collector) o;
                    if (alarm.getSourceType().equals(CmsObjType.CS_BI) && alarm.getDeviceId() == c.getDeviceId().intValue() && alarm.getCollectorId() == c.getCollectorId().intValue()) {
                        return true;
                    }
                }
            } catch (DataModelException e) {
                return false;
            }


        }
        return false;
    }

    /*
	 * set from data source
	 */
    public void setData(Alarm[] alarms) {
        // A null array empties the current list in place; any other array replaces the list with a
        // new filtered one. The size limit is not applied here, and listeners get
        // alarmsDataChanged in both cases.
        if (alarms == null) {
            if (alarmsList != null) {
                alarmsList.removeAll(alarmsList);
            }
        } else {
            alarmsList = new ArrayList<Alarm>();
            for (Alarm alarm : alarms) {
                if (!ignoreAlarm(alarm)) {
                    alarmsList.add(alarm);
                }
            }
        }
        fireAlarmsDataChanged();

    }

    /*
	 * notify listens that data changed
	 */
    public void fireAlarmsDataChanged() {
        for (int i = 0; i < listenersList.size(); i++) {
            AlarmsModelListener alarmsModelListener = listenersList.get(i);
            alarmsModelListener.alarmsDataChanged();
        }
    }

    /**
     * Copies every stored alarm, unfiltered, into a new array.
     */
    public Alarm[] getTopologyAlarms() {
        List<Alarm> list = new ArrayList<Alarm>();
        for (int i = 0; i < alarmsList.size(); i++) {
            Alarm alarm = alarmsList.get(i);
            list.add(alarm);
        }
        Alarm[] topologyAlarms = list.toArray(new Alarm[list.size()]);
        return topologyAlarms;
    }//end:getTopologyAlarms

    /**
     * Removes each entry with the given id and fires a removed event for it; an unknown id changes
     * nothing and fires nothing.
     */
    public void removeAlarm(int id) {
        for (int i = 0; i < alarmsList.size(); i++) {
            Alarm temp = alarmsList.get(i);
            if (temp.getId() == id) {
                alarmsList.remove(temp);
                fireTopologyAlarmRemoved(temp);
            }
        }
    }

    /**
     * Compares alarm ids only, so a different object with the same id counts as existing.
     */
    public boolean alarmExists(Alarm srcAlarm) {
        int id = srcAlarm.getId();
        for (int i = 0; i < alarmsList.size(); i++) {
            Alarm alarm = alarmsList.get(i);
            if (alarm.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Outside stand-alone mode nothing is ignored; in stand-alone mode only alarms whose collector
     * type is the long-term collector type are dropped.
     */
    private boolean ignoreAlarm(Alarm alarm) {
        if (bIsStandAlone == false)
            return false;
        if (alarm.getCollectorType() == AlarmClientDTO.LONG_TERM_COLLECTOR_TYPE)
            return true;
        return false;
    }
}
