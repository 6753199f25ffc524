/*
 * Looks up a device's topology collector and sends SMF tables to SMP devices. The distribute
 * method splits its handlers by the device's IPv6 management property. Capable devices receive
 * each table over SOAP at once, and all the others go to one DistributerManager run after the
 * loop. Failures from both paths come back as a list instead of being thrown. The other methods
 * push parameters by address or device id, and push SMP and router-child data to router
 * collectors.
 */
package com.brivilio.nms.topology.dto;

import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitToRouterDTO;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.util.NxToSmfConverter;
import com.brivilio.nms.topology.util.smfdto.Attribute;
import com.brivilio.nms.topology.util.smfdto.NetAwarnessRule;
import com.brivilio.nms.topology.util.smfdto.SmfParameter;
import com.brivilio.nms.topology.util.smfdto.SmfTable;
import com.brivilio.nms.topology.util.smfdto.Smp;
import com.brivilio.nms.topology.util.smfdto.distributer.DistributerManager;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcess;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcessHandler;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Topology collectors, and the sending of SMF tables to the SMPs among them: an SMP with IPv6
 * management support takes them over its SOAP configuration service, the others in their SMF
 * database.
 */
public class TopologyCollectorDTOManager {

    public CollectorTopologyDTO getTopologyCollectorByDeviceId(Integer deviceId) {
        // A new helper is created on each call, and the manager holds no state of its own.
        return new TopologyHelper().getTopologyCollectorByDeviceId(deviceId);
    }

    /**
     * Sends the processes of every handler to its SMP and returns what failed.
     */
    public static List<Throwable> distributeProcessesToSMP(Collection<SmfProcessHandler> smfProcessHandlers, boolean isSerial) {
        // A RuntimeException from one handler is added to this list and the loop moves on to the
        // next handler. Tables already sent for that handler stay sent, and its remaining
        // processes are skipped.
        List<Throwable> throwables = new ArrayList<Throwable>();
        Collection<SmfProcessHandler> dbHandlers = new ArrayList<SmfProcessHandler>();
        DeviceHelper deviceHelper = new DeviceHelper();
        for (SmfProcessHandler handler : smfProcessHandlers) {
            try {
                Integer deviceId = deviceHelper.getDeviceIdByIpOrNetAddr(handler.getIpAddress());
                // Devices without the property are only queued here, and they are sent in one
                // batch once every handler has been seen.
                if (!DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId)) {
                    dbHandlers.add(handler);
                    continue;
                }
                SMPConfigHandler smpConfigHandler = new SMPConfigHandler(handler.getIpAddress(),
                        deviceHelper.isEnforceSSLConnectionToDevice(deviceId));
                for (SmfProcess process : handler.getProcesses()) {
                    // The cast assumes every process of a SOAP-capable handler is a table process;
                    // any other kind raises ClassCastException, which is recorded as that
                    // handler's failure.
                    setTablesBySOAP(smpConfigHandler, ((SmfTableProcess) process).getSmfTables());
                }
            } catch (RuntimeException e) {
                throwables.add(e);
            }
        }
        if (!dbHandlers.isEmpty()) {
            // The database path runs only if at least one handler was queued, and its failures are
            // added after the SOAP failures.
            throwables.addAll(new DistributerManager(dbHandlers).distribute(isSerial));
        }
        return throwables;
    }

    /**
     * The first row alone picks the service, so all rows are taken to be one kind. An empty
     * collection sends nothing and raises no error. Parameters and attributes are set, while
     * net-awareness rules and SMPs replace what the device held.
     */
    private static void setTablesBySOAP(SMPConfigHandler smpConfigHandler, Collection<SmfTable> rows) {
        if (rows.isEmpty()) {
            return;
        }
        SmfTable row = rows.iterator().next();
        if (row instanceof SmfParameter) {
            smpConfigHandler.setParams(rows);
        } else if (row instanceof Attribute) {
            smpConfigHandler.setAttributes(rows);
        } else if (row instanceof NetAwarnessRule) {
            smpConfigHandler.clearAndPutNetAwrRules(rows);
        } else if (row instanceof Smp) {
            smpConfigHandler.clearAndPutSMPs(rows);
        } else {
            // The caller's loop catches this and records it as a failure for that handler.
            throw new IllegalArgumentException("No SMP service takes " + row.getClass().getSimpleName() + " rows");
        }
    }

    public static void setParamsBySOAP(String ipAddress, Collection<SmfTable> smfParameters, boolean enforceSSL) {
        new SMPConfigHandler(ipAddress, enforceSSL).setParams(smfParameters);
    }

    /**
     * Resolves the device's address and its SSL setting, then sends the parameters the same way as
     * the address-based method.
     */
    public static void setParamsBySOAP(Integer deviceId, Collection<SmfTable> smfParameters) {
        DeviceHelper deviceHelper = new DeviceHelper();
        setParamsBySOAP(deviceHelper.getDeviceNetAddrById(deviceId), smfParameters,
                deviceHelper.isEnforceSSLConnectionToDevice(deviceId));
    }

    /**
     * Gives each collector the SMP table and the collectors of the SMP units it routes to.
     */
    public static void clearAndPutSoapRouterDataToCollector(Collection<Integer> deviceIds) {
        DeviceHelper deviceHelper = new DeviceHelper();
        RedundantHelper redundantHelper = new RedundantHelper();
        CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
        // The SMP table is built once and the same rows go to every device.
        Collection<SmfTable> smps = new NxToSmfConverter().getSMPsInGroupsSmfTableProcess().getSmfTables();
        for (Integer deviceId : deviceIds) {
            SMPConfigHandler smpConfigHandler = new SMPConfigHandler(deviceHelper.getDeviceNetAddrById(deviceId),
                    deviceHelper.isEnforceSSLConnectionToDevice(deviceId));
            // Each listed device has its SMP list cleared and replaced before its children are
            // worked out.
            smpConfigHandler.clearAndPutSMPs(smps);

            List<Integer> childCollectorIds = new ArrayList<Integer>();
            // Starting from the device's collector, every unit routed to it is loaded, and the
            // collector of each device in that unit is added. A device that sits in two such units
            // is therefore listed twice.
            Integer collectorId = collectorManagerHelper.findCollectorIdByDeviceId(deviceId);
            for (RedundantUnitToRouterDTO unitToRouter : redundantHelper.getRedundantUnitToRouterDTOsByRouterCollectorId(collectorId)) {
                RedundantUnitDTO unit = redundantHelper.getRedundantUnitByPrimaryKey(unitToRouter.getUnitId());
                for (RedundantToDeviceDTO unitToDevice : unit.getUnitToDevices()) {
                    childCollectorIds.add(collectorManagerHelper.findCollectorIdByDeviceId(unitToDevice.getDeviceId()));
                }
            }
            // A router with no routed units still gets this call, with an empty list.
            smpConfigHandler.clearAndPutSMP2Routers(childCollectorIds);
        }
    }
}
