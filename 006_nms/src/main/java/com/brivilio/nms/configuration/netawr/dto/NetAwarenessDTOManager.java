/*
 * Reads and writes the Network Awareness settings that are kept as parameters, and pushes them out
 * to devices. Each setter writes to the parameter store through ParameterHelper first and then
 * acts outward. The working mode is sent to each SMF in the topology, over SOAP when the device
 * reports IPv6MngSupport and through the distributer otherwise. A new monitoring interval triggers
 * a scheduling adjustment. getAllCells uses the same per-device split to gather cell group IDs,
 * either from an SMPConfigHandler or by querying the device's NET_AWR_UNIT table through a pooled
 * connection.
 */
package com.brivilio.nms.configuration.netawr.dto;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.netawr.common.service.NetAwarenessSchedulerEJBService;
import com.brivilio.nms.configuration.netawr.ejb.NetAwareUnitEntity;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.TopologyCollectorDTOManager;
import com.brivilio.nms.topology.util.smfdto.SmfParameter;
import com.brivilio.nms.topology.util.smfdto.SmfTable;
import com.brivilio.nms.topology.util.smfdto.distributer.DistributerManager;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcess;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcessHandler;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds no per-instance state besides the constant; every call builds its own helpers, so
 * instances can be created freely.
 */
public class NetAwarenessDTOManager {

    public static final String CONFIGURATION_CATEGORY = "configuration";

    /**
     * this method checks whether Net Awareness Working Mode is enabled (0 < mode < 4)
     */
    public boolean isNetAwareness() {

            ParameterHelper parameterHelper = ParameterHelper.getInstance();

            try {
                ParameterDTO parameterDTO = parameterHelper.getParameter("Network Awareness", "Working_mode");

                // A missing parameter or value counts as disabled. With the range test below,
                // modes 1 to 3 count as enabled, while 0, 4 and 5 (which setWorkingMode also
                // accepts) do not.
                if (parameterDTO == null || parameterDTO.getIntVal() == null) return false;

                return (parameterDTO.getIntVal() > 0 && parameterDTO.getIntVal() < 4);
            } catch (Exception e) {
                // Any failure during the lookup is reported as disabled rather than thrown.
                return false;
            }
    }

    /**
     * A value outside 0..5 is rejected before anything is written. The parameter is modified
     * before the device loop, so a failure on one device leaves the stored value changed and the
     * earlier devices updated, while the later ones are not.
     */
    public void setWorkingMode(int mode) {
        try {
            if (mode < 0 || mode > 5) {
                throw new IllegalArgumentException("WorkingMode cannot be less then 0 and more then 5 ");
            }

            ParameterDTO parameterDTO = new ParameterDTO();
            parameterDTO.setName("Network Awareness");
            parameterDTO.setSubName("Working_mode");
            parameterDTO.setIntVal(mode);

            ParameterHelper parameterHelper = ParameterHelper.getInstance();
            parameterHelper.modifyParameter(parameterDTO);
            TopologyHelper topologyHelper = new TopologyHelper();
            DevicePropertyHelper dph = new DevicePropertyHelper();

            // The argument 1 is passed as it stands; an empty result means only the stored
            // parameter changes.
            Collection<Integer> smfIds = topologyHelper.getTopologySMFsEntriesAndOper(1);
            if (!smfIds.isEmpty()) {
                SmfParameter smfParameter = new SmfParameter();
                smfParameter.setName("Network Awareness");
                smfParameter.setSubName("mode");
                smfParameter.setIntVal(mode);

                for (Integer smfId : smfIds) {
                    // the mode may have been disabled for a previous device that lacks support
                    smfParameter.setIntVal(mode);
                    // CMTC mode needs smpCmtsSupport and the two QoE modes need
                    // congestionDetectionControl. A device that lacks the needed property gets
                    // NET_AWARENESS_DISABLED instead of the requested mode, and every other mode
                    // goes out unchanged.
                    if (EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_CMTC.equals(mode)) {
                        boolean isCmtsSupported =  dph.isSupported(smfId, Property.smpCmtsSupport);
                        if (!isCmtsSupported) {
                            smfParameter.setIntVal(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_DISABLED);
                        }
                    } else if (EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE.equals(mode)
                            || EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE.equals(mode)) {
                        boolean isQoeSupported =  dph.isSupported(smfId, Property.congestionDetectionControl);
                        if (!isQoeSupported) {
                            smfParameter.setIntVal(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_DISABLED);
                        }
                    }
                    // Devices with IPv6MngSupport take the SOAP path. All others get a MODIFY
                    // process that the distributer sends to the device's net address.
                    if (DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, smfId)) {
                        TopologyCollectorDTOManager.setParamsBySOAP(smfId, Arrays.asList((SmfTable) smfParameter));
                    } else {

                        SmfProcessHandler smfProcessHandler = new SmfProcessHandler(new DeviceHelper().getDeviceNetAddrById(smfId),
                                new SmfTableProcess(SmfProcess.Process.MODIFY, smfParameter));
                        DistributerManager distributerManager = new DistributerManager(smfProcessHandler);
                        distributerManager.distribute();
                    }

                }
            }

        } catch (Exception e) {
            // Every failure, including the IllegalArgumentException from the range check, is
            // rewrapped with the same text as both message and error description. The method
            // declares no throws clause, so ConfigurationException must be unchecked.
            String errorMessage = "Attempt to set Working mode failed. reason: " + e.getMessage();
            ConfigurationException ce = new ConfigurationException(errorMessage);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }

    }

    /**
     * No range check is made on the interval. adjustScheduling runs only after the parameter has
     * been stored, and failures are wrapped the same way as in setWorkingMode.
     */
    public void setMonitoringInterval(int monitoringInterval) {
        try {


            ParameterDTO parameterDTO = new ParameterDTO();
            parameterDTO.setName("Network Awareness");
            parameterDTO.setSubName("Monitoring_interval");
            parameterDTO.setIntVal(monitoringInterval);

            ParameterHelper parameterHelper = ParameterHelper.getInstance();
            parameterHelper.modifyParameter(parameterDTO);

            NetAwarenessSchedulerEJBService netAwarenessService = new NetAwarenessSchedulerEJBService();
            netAwarenessService.adjustScheduling();

        } catch (Exception e) {
            String errorMessage = "Attempt to set Monitoring Interval failed. reason: " + e.getMessage();
            ConfigurationException ce = new ConfigurationException(errorMessage);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
    }


    /**
     * Collects cell group IDs from every SMF into one list. Errors inside either per-device path
     * are logged, and that device then adds nothing. An exception from the topology query or from
     * the address lookup before the branch reaches the caller. Duplicates are dropped only within
     * one device, so a group ID present on two SMFs appears twice.
     */
    public Collection<CellSectorDTO> getAllCells() throws Exception {
        TopologyHelper topologyHelper = new TopologyHelper();
        DeviceHelper deviceHelper = new DeviceHelper();
        Collection<Integer> allSMFIds = topologyHelper.getTopologySMFsEntriesAndOper(1);

        Collection<CellSectorDTO> cellSectorDTOs = new ArrayList<CellSectorDTO>();

        for (Integer smfId : allSMFIds) {
            String ip = deviceHelper.getDeviceNetAddrById(smfId);
            if (DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, smfId)) {
                try {
                    SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ip, deviceHelper.isEnforceSSLConnectionToDevice(smfId));
                    Collection<NetAwareUnitEntity> list = smpConfigHandler.getAllNetAwareUnits();
                    if (list != null && list.size() > 0) {
                        // Removes duplicate group IDs within this device's units; for units with
                        // group IDs g1, g2, g1 the list gains g1 and g2. The ADMIN=1 filter used
                        // on the database path is not applied here.
                        Set<String> set = new HashSet<String>();

                        for (NetAwareUnitEntity netAwareUnitEntity : list) {
                            if (!set.contains(netAwareUnitEntity.getGroupID())) {
                                CellSectorDTO cellSectorDTO = new CellSectorDTO();
                                cellSectorDTO.setCellValue(netAwareUnitEntity.getGroupID());
                                cellSectorDTOs.add(cellSectorDTO);
                                set.add(netAwareUnitEntity.getGroupID());
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(getClass(), "Exception was thrown " + e.getMessage(), e);
                }
            } else {


            Connection connection = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;

            try {
                CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory.getInstance();
                CollectorDBCP collectorDBCP = collectorDBCPFactory.getCollectorDBCP(ip, CollectorDBCP.Type.SMF);
                connection = collectorDBCP.getConnection();

                // DISTINCT yields each group ID once per device, and only rows with ADMIN=1 are
                // read.
                pstmt = connection.prepareStatement("SELECT DISTINCT(GROUP_ID) FROM NET_AWR_UNIT WHERE ADMIN=1");
                rs = pstmt.executeQuery();

                while (rs.next()) {

                    CellSectorDTO cellSectorDTO = new CellSectorDTO();
                    cellSectorDTO.setCellValue(rs.getString("GROUP_ID"));
                    cellSectorDTOs.add(cellSectorDTO);
                }

            } catch (Exception e) {
                LogUtils.error(this.getClass(), "Exception was thrown " + e.getMessage(), e);
            } finally {
                // Closing happens in finally, in reverse order of opening, so the result set,
                // statement and connection are released whether the query succeeded or failed.
                DBUtils.closeQuietly(rs);
                DBUtils.closeQuietly(pstmt);
                DBUtils.closeQuietly(connection);
            }
        }
        }

        return cellSectorDTOs;

    }

    /**
     * Maps every unit column of the current row into a full CellSectorDTO, whereas getAllCells
     * sets only the cell value. JDBC getInt returns 0 for SQL NULL, so for the numeric fields a
     * null cannot be told apart from zero.
     */
    private CellSectorDTO getCellSectorDTO(ResultSet rs) throws SQLException {
        CellSectorDTO cellSectorDTO = new CellSectorDTO();
        cellSectorDTO.setInternalId(rs.getInt("ID"));
        cellSectorDTO.setName(rs.getString("LABEL"));
        cellSectorDTO.setCellValue(rs.getString("GROUP_ID"));
        cellSectorDTO.setSectorValue(rs.getString("UNIT_ID"));
        cellSectorDTO.setAdministrator(rs.getInt("ADMIN"));
        // A null LAST_CHANGE stays null; otherwise TimeUtil converts the Timestamp to a UTC long.
        cellSectorDTO.setLastChange(rs.getObject("LAST_CHANGE") == null ? null : TimeUtil.getInstance()
                            .createUTCLongForUTCTimestamp((Timestamp)rs.getObject("LAST_CHANGE")));
        cellSectorDTO.setCapacityIn(rs.getInt("CAPACITY_IN"));
        cellSectorDTO.setCapacityOut(rs.getInt("CAPACITY_OUT"));
        cellSectorDTO.setInCongestionRate(rs.getInt("IN_CONGESTION_RATE"));
        cellSectorDTO.setOutCongestionRate(rs.getInt("OUT_CONGESTION_RATE"));
        cellSectorDTO.setInCongestionClearRate(rs.getInt("IN_CONGESTION_CLEAR_RATE"));
        cellSectorDTO.setOutCongestionClearRate(rs.getInt("OUT_CONGESTION_CLEAR_RATE"));
        cellSectorDTO.setAction(rs.getInt("ACTION"));
        cellSectorDTO.setStatus(rs.getInt("STATUS"));
        cellSectorDTO.setZone(rs.getString("ZONE"));
        cellSectorDTO.setRegion(rs.getString("REGION"));
        cellSectorDTO.setCity(rs.getString("CITY"));
        return cellSectorDTO;
    }

}
