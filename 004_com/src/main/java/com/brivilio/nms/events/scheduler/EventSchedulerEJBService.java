/*
 * Runs a polling pass over managed devices and collectors on a one-second Quartz tick. The pass
 * runs every CYCLE seconds, or sooner when a request brings it forward. Each device gets one SNMP
 * get of its counters; the answer is turned into a DeviceDataUpdatesDTO and handed in a fixed
 * order to the configuration, event, catalog, policy and web-update helpers. After that, the
 * reboot counter is stored for the next comparison. A state change raises a reachable/unreachable
 * or up/down event only when the new state differs from the stored one. Collectors go through a
 * shorter path: state, HA status and operation mode.
 */
package com.brivilio.nms.events.scheduler;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.scheduler.SchedulerJob;
import com.brivilio.nms.common.scheduler.SchedulerManagerEJBService;
import com.brivilio.nms.common.scheduler.SchedulerTrigger;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.ejb.EventControllerBean;
import com.brivilio.nms.events.exception.FullExportControlledException;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.webupdates.client.WuHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.PostConstruct;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * The event scheduler: a pass every CYCLE seconds, and sooner when EventControllerBean.runEventScheduler
 * asks for one, polls each device of state 1, 4 or 0 over SNMP and each collector, and hands what
 * they answer to the configuration (state, bypass), event (missing events), catalog (changes the device
 * lacks), policy (export after a reboot) and web-update helpers. The new state of a device or collector
 * is kept through its reachable/unreachable handlers, so each change raises its event once.
 */
@Singleton
@Startup
@DependsOn("SchedulerManagerEJBService")
@DisallowConcurrentExecution
public class EventSchedulerEJBService implements Job {

    /** Seconds between passes. */
    static final int CYCLE = 60;

    /**
     * All of these objects are requested in a single get. pollDevice reads each answer back by the
     * same constant, so an object added here also needs a read there.
     */
    private static final String[] DEVICE_OIDS = { TopicDTOToSNMPConstants.eventCatalogCounter,
            TopicDTOToSNMPConstants.eventPolicyCounter, TopicDTOToSNMPConstants.eventDefCounter,
            TopicDTOToSNMPConstants.eventConfigurationCounter, TopicDTOToSNMPConstants.catalogLastChangeRequest,
            TopicDTOToSNMPConstants.snmpRebootCounter, TopicDTOToSNMPConstants.boxNumber, TopicDTOToSNMPConstants.bypass,
            TopicDTOToSNMPConstants.wuBaseCounter, TopicDTOToSNMPConstants.wuCurrentCounter,
            TopicDTOToSNMPConstants.wuCurrentMajorCounter, TopicDTOToSNMPConstants.wuCurrentPatchCounter };
    /**
     * The objects read from a collector: HA status and operation mode.
     */
    private static final String[] COLLECTOR_OIDS = { TopicDTOToSNMPConstants.csHaStatus, TopicDTOToSNMPConstants.csOperationMode };

    /** When the next pass is due (ms); the scheduler's ticks share it. */
    private static long nextPass;

    /**
     * Schedules the tick once when the singleton starts. The first pass is due one full CYCLE
     * later, not immediately.
     */
    @PostConstruct
    public void start() {
        nextPass = System.currentTimeMillis() + CYCLE * 1000L;
        // a tick a second: a pass runs when it is due or asked for
        SchedulerManagerEJBService.scheduleJob(new SchedulerJob("EventSchedulerJob", EventSchedulerEJBService.class),
                new SchedulerTrigger("EventSchedulerTrigger", "EventSchedulerJob", SchedulerTrigger.SIMPLE_TRIGGER_REPEAT_INDEFINITELY, 1000));
        LogUtils.info(getClass(), "Event scheduler started, a pass every " + CYCLE + " seconds");
    }

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        long now = System.currentTimeMillis();
        Integer latency = EventControllerBean.takeSchedulerRequest();
        if (latency != null) {
            // min means a request can only bring the pass forward, never push it back.
            nextPass = Math.min(nextPass, now + latency * 1000L);
        }
        if (now < nextPass) {
            return;
        }
        // The next due time is set before the pass runs, so the interval counts from the start of
        // this pass, not its end.
        nextPass = now + CYCLE * 1000L;
        runPass();
    }

    /** Polls every device, then every collector; one that fails is logged and the next one is polled. */
    public void runPass() {
        // This outer catch covers failures that happen before or between the loops, such as
        // reading the catalog id or a device list. Those end the pass; failures of one device or
        // collector are caught inside the loops.
        try {
            // Read once per pass and shared by every device, so all devices in a pass compare
            // against the same catalog change.
            Integer lastCatalogChangeLogId = new CatalogsHelper().getLastCatalogChangeLogId();
            for (Object o : new DeviceHelper().getActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance()) {
                EventSchedulerHelperDTO device = (EventSchedulerHelperDTO) o;
                device.setLastCatalogChangeLogId(lastCatalogChangeLogId);
                try {
                    pollDevice(device);
                } catch (Exception e) {
                    LogUtils.error(getClass(), "Event scheduler: polling device " + device.getDeviceDto().getUiName() + " failed", e);
                }
            }
            // Both ends are included, so every collector type from the short-term collector
            // constant to the DDoS-secure constant is polled.
            List<Integer> collectorTypes = IntStream.rangeClosed(CollectorDTO.TYPE_SHORT_TERM_COLLECTOR, CollectorDTO.TYPE_DDOS_SECURE)
                    .boxed().collect(Collectors.toList());
            for (EventSchedulerHelperDTO collector : new DeviceHelper().getEventSchedulersForCollectorDataPoller(collectorTypes)) {
                try {
                    pollCollector(collector);
                } catch (Exception e) {
                    LogUtils.error(getClass(), "Event scheduler: polling collector " + collector.getCollectorDto().getName() + " failed", e);
                }
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), "Event scheduler pass failed", e);
        }
    }

    private void pollDevice(EventSchedulerHelperDTO poll) throws Exception {
        DeviceDTO device = poll.getDeviceDto();
        DeviceEventCounterDTO counters = poll.getDeviceEventCounter();
        SNMPResponse r = read(poll.getDeviceNetAddr(), DEVICE_OIDS);
        DeviceDataUpdatesDTO data = new DeviceDataUpdatesDTO();
        data.addVarToMap(DeviceDataUpdatesDTO.DEVICE_ID, device.getId());
        // The only test of reachability is whether the get returned any answer.
        Integer state = r == null ? DeviceDataUpdatesDTO.DEVICE_STATE_UNREACHABLE : DeviceDataUpdatesDTO.DEVICE_STATE_REACHABLE;
        data.addVarToMap(DeviceDataUpdatesDTO.DEVICE_STATE, state);
        // Stays null when the device did not answer, and also when the reboot object is missing or
        // not an Integer32.
        Integer reboots = null;
        if (r != null) {
            data.addVarToMap(DeviceDataUpdatesDTO.EVENT_CATALOG_COUNTER, intValue(r, TopicDTOToSNMPConstants.eventCatalogCounter));
            data.addVarToMap(DeviceDataUpdatesDTO.EVENT_POLICY_COUNTER, intValue(r, TopicDTOToSNMPConstants.eventPolicyCounter));
            data.addVarToMap(DeviceDataUpdatesDTO.EVENT_DEFAULT_COUNTER, intValue(r, TopicDTOToSNMPConstants.eventDefCounter));
            data.addVarToMap(DeviceDataUpdatesDTO.EVENT_CONFIGURATION_COUNTER, intValue(r, TopicDTOToSNMPConstants.eventConfigurationCounter));
            data.addVarToMap(DeviceDataUpdatesDTO.CATALOG_LAST_CHANGE_REQUEST, intValue(r, TopicDTOToSNMPConstants.catalogLastChangeRequest));
            reboots = intValue(r, TopicDTOToSNMPConstants.snmpRebootCounter);
            data.addVarToMap(DeviceDataUpdatesDTO.SNMP_REBOOT_COUNTER, reboots);
            // True only when both counters are known and differ. For example, stored 7 and read 8
            // gives true, while a stored null, such as on the first poll, gives false.
            data.addVarToMap(DeviceDataUpdatesDTO.DEVICE_REBOOT_HAS_OCCURRED,
                    Boolean.valueOf(reboots != null && counters.getSnmpRebootCounter() != null
                            && !reboots.equals(counters.getSnmpRebootCounter())));
            data.addVarToMap(DeviceDataUpdatesDTO.DEVICE_SERIAL_NUMBER, stringValue(r, TopicDTOToSNMPConstants.boxNumber));
            data.addVarToMap(DeviceDataUpdatesDTO.DEVICE_BYPASS_STATUS, intValue(r, TopicDTOToSNMPConstants.bypass));
            data.addVarToMap(DeviceDataUpdatesDTO.WU_BASE_COUNTER, stringValue(r, TopicDTOToSNMPConstants.wuBaseCounter));
            data.addVarToMap(DeviceDataUpdatesDTO.WU_CURRENT_COUNTER, intValue(r, TopicDTOToSNMPConstants.wuCurrentCounter));
            data.addVarToMap(DeviceDataUpdatesDTO.WU_MAJOR_COUNTER, intValue(r, TopicDTOToSNMPConstants.wuCurrentMajorCounter));
            data.addVarToMap(DeviceDataUpdatesDTO.WU_PATCH_COUNTER, intValue(r, TopicDTOToSNMPConstants.wuCurrentPatchCounter));
        }

        // Runs even when the device is unreachable, with only the id and state. This is how the
        // new state gets stored.
        new ConfigurationHelper().insertVarsUpdatesFromDevice(data, device);
        // The event is raised only when the state differs from the device's stored operational
        // value, so an unchanged state raises nothing.
        if (!state.equals(device.getOperational())) {
            LogUtils.info(getClass(), "Event scheduler: device " + device.getUiName() + " is "
                    + (r == null ? "unreachable" : "reachable"));
            EntityEventDTO event = new EntityEventDTO();
            event.setDeviceId(device.getId());
            event.setEventType(r == null ? EntityEventDTO.DEVICE_UNREACHABLE : EntityEventDTO.DEVICE_REACHABLE);
            event.addVarToMap(EntityEventDTO.PARAM_DEVICE_OPER, state);
            new ConfigurationHelper().handleEvent(event);
        }
        // An unreachable device stops here, and none of its counters are analysed or stored.
        if (r == null) {
            return;
        }

        try {
            // false: the device is locked while its configuration is read again; its pass stops here
            if (!new EventHelper().analayzeMissingEvent(data, counters, device)) {
                return;
            }
        } catch (FullExportControlledException e) {
            // A full export request counts as handled. The pass then goes on to the catalog and
            // policy counters.
            new EventHelper().executeFullExport(device.getId(), e.getMessage());
        }
        new CatalogsHelper().handleCounters(data, poll.getLastCatalogChangeLogId());
        new PolicyHelper().handleCounters(data);
        // the web-update and reboot counters are the device's stored ones now; the event counters the missing
        // event analysis stored, or a configuration read meanwhile, are kept
        DeviceEventCounterDTO stored = new DeviceHelper().findDeviceEventCounterDTOByDeviceId(device.getId());
        new WuHelper().handleCounters(data, stored);
        // Stores this pass's reading so the next pass compares against it. A null reading is
        // stored as null too, which turns off the reboot flag on the next pass.
        stored.setSnmpRebootCounter(reboots);
        new DeviceHelper().updateDeviceEventCounterEntry(stored);
    }

    private void pollCollector(EventSchedulerHelperDTO poll) throws Exception {
        CollectorDTO collector = poll.getCollectorDto();
        SNMPResponse r = read(poll.getDeviceNetAddr(), COLLECTOR_OIDS);
        DeviceDataUpdatesDTO data = new DeviceDataUpdatesDTO();
        data.addVarToMap(DeviceDataUpdatesDTO.DEVICE_ID, collector.getDevice_id());
        // The same pattern as pollDevice. An answer of any kind means on, and no answer means off.
        Integer state = r == null ? DTOConstants.OPERATION_OFF : DTOConstants.OPERATION_ON;
        data.addVarToMap(DeviceDataUpdatesDTO.COLLECTOR_STATE, state);
        if (r != null) {
            data.addVarToMap(DeviceDataUpdatesDTO.CS_HA_STATUS_BI, intValue(r, TopicDTOToSNMPConstants.csHaStatus));
            data.addVarToMap(DeviceDataUpdatesDTO.CS_OPER_MODE_DW, intValue(r, TopicDTOToSNMPConstants.csOperationMode));
        }

        new ConfigurationHelper().insertVarsUpdatesFromCollector(data, collector);
        // Compared with the collector's stored operational value, so an up or down event is raised
        // only on a change.
        if (!state.equals(collector.getOper())) {
            LogUtils.info(getClass(), "Event scheduler: collector " + collector.getName() + " is "
                    + (r == null ? "unreachable" : "reachable"));
            EntityEventDTO event = new EntityEventDTO();
            event.setDeviceId(collector.getDevice_id());
            event.setEventType(r == null ? EntityEventDTO.COLLECTOR_IS_DOWN : EntityEventDTO.COLLECTOR_IS_UP);
            event.addVarToMap(EntityEventDTO.PARAM_COLLECTOR_ID, collector.getId());
            new CollectorManagerHelper().handleEvent(event);
        }
    }

    /** The device's answer to a get of the objects, or null when it does not answer. */
    private static SNMPResponse read(String address, String[] oids) throws Exception {
        // The bindings carry only the OIDs, which is all a get request needs.
        List<VariableBinding> vars = new ArrayList<VariableBinding>();
        for (String oid : oids) {
            vars.add(new VariableBinding(new OID(oid)));
        }
        try {
            return new SNMPHelper().getRequest(address, vars);
        } catch (DeviceUnReachableException e) {
            return null;
        }
    }

    /**
     * Returns null when the object is missing from the answer or is of another SNMP type, for
     * example an error value in place of an Integer32.
     */
    private static Integer intValue(SNMPResponse r, String oid) {
        Object value = r.getVariableBindingValue(oid);
        return value instanceof Integer32 ? Integer.valueOf(((Integer32) value).getValue()) : null;
    }

    /**
     * Returns null unless the value is an OctetString.
     */
    private static String stringValue(SNMPResponse r, String oid) {
        Object value = r.getVariableBindingValue(oid);
        return value instanceof OctetString ? value.toString() : null;
    }
}
