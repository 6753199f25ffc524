/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * A plain stand-in of the in-process CDC client: it keeps the configuration it is given, and as it
 * measures no traffic, it reports every requested network unit with an unknown status.
 * Only the members this project calls.
 */
package com.brivilio.cdc.client;

import com.brivilio.cdc.common.configuration.enums.NetunitBandwidthTypes;
import com.brivilio.cdc.common.configuration.enums.NetunitStatusTypes;
import com.brivilio.cdc.common.configuration.enums.NetunitWorkingModeTypes;
import com.brivilio.cdc.common.configuration.interfaces.CdcConfigInfoInterface;
import com.brivilio.cdc.common.configuration.interfaces.CdcNetunitStatusReportInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class CdcClientManager {

    private File homeDirectory;
    private String serverIp;
    private CdcConfigInfoInterface configuration;

    public void init(String homeDirectory, String serverIp, CdcConfigInfoInterface configuration) {
        this.homeDirectory = new File(homeDirectory);
        this.homeDirectory.mkdirs();
        this.serverIp = serverIp;
        this.configuration = configuration;
    }

    public void shutdown() {
        configuration = null;
    }

    public void updateConfigration(CdcConfigInfoInterface configuration) {
        this.configuration = configuration;
    }

    /**
     * Reports each named unit whose statuses match the given ones (null matches any status).
     */
    public Collection<CdcNetunitStatusReportInterface> createNetunitStatusReport(Collection<String> networkUnitNames,
            NetunitStatusTypes inboundStatus, NetunitStatusTypes outboundStatus) {
        Collection<CdcNetunitStatusReportInterface> reports = new ArrayList<>();
        if (networkUnitNames == null) {
            return reports;
        }
        for (String name : networkUnitNames) {
            UnmeasuredReport report = new UnmeasuredReport(name);
            if ((inboundStatus == null || inboundStatus == report.getInboundStatus())
                    && (outboundStatus == null || outboundStatus == report.getOutboundStatus())) {
                reports.add(report);
            }
        }
        return reports;
    }

    /**
     * The report of a unit the client has no measurement of: its name, unknown statuses and
     * status times of 0 (never reported).
     */
    private static class UnmeasuredReport implements CdcNetunitStatusReportInterface {
        private final String name;

        UnmeasuredReport(String name) {
            this.name = name;
        }

        public String getNetUnitName() { return name; }
        public Integer getNetUnitId() { return null; }
        public NetunitStatusTypes getInboundStatus() { return NetunitStatusTypes.UNKNOWN; }
        public Long getInboundStatusLastUpdate() { return 0L; }
        public NetunitStatusTypes getOutboundStatus() { return NetunitStatusTypes.UNKNOWN; }
        public Long getOutboundStatusLastUpdate() { return 0L; }
        public Integer getInternalRTTBaseline() { return null; }
        public Float getInboundPacketDropBaseline() { return null; }
        public Float getOutboundPacketDropBaseline() { return null; }
        public Integer getInboundMaxBW() { return null; }
        public NetunitBandwidthTypes getInboundMaxBWType() { return null; }
        public Integer getInboundBWUpperLimit() { return null; }
        public Integer getInboundBWLowerLimit() { return null; }
        public Integer getOutboundMaxBW() { return null; }
        public NetunitBandwidthTypes getOutboundMaxBWType() { return null; }
        public Integer getOutboundBWUpperLimit() { return null; }
        public Integer getOutboundBWLowerLimit() { return null; }
        public Integer getInternalRTTClearanceThreshold() { return null; }
        public Integer getInternalRTTCongestionThreshold() { return null; }
        public Float getInboundPacketDropCongestionThresholds() { return null; }
        public Float getOutboundPacketDropCongestionThresholds() { return null; }
        public Float getInboundPacketDropClearanceThresholds() { return null; }
        public Float getOutboundPacketDropClearanceThresholds() { return null; }
        public Integer getLastInternalWindowRTT() { return null; }
        public Float getLastInboundWindowPacketDrop() { return null; }
        public Float getLastOutboundWindowPacketDrop() { return null; }
        public String getNetworkUnitGroupName() { return null; }
        public NetunitWorkingModeTypes getInboundWorkingMode() { return null; }
        public NetunitWorkingModeTypes getOutboundWorkingMode() { return null; }
    }
}
