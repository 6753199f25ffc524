package com.brivilio.nms.common.net.snmp.agent;

/**
 * The UDP address of an SNMP target: its IP and port, as "ip/port" for snmp4j.
 */
class SnmpTargetAddress {
    private String ip;
    private String port;

    public SnmpTargetAddress() {
        super();
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * @return the address in the form "ip/port" that UdpAddress parses
     */
    public String getTargetAddress() {
        return ip + "/" + port;
    }
}
