package com.brivilio.nms.client.data.topology;

/**
 * A CMTS served by a mediator group: its name, IP address and SNMP community.
 */
public class Cmts
{
    private String name;
    private String ip;
    private String snmpCom;

    /**
     * All three values are stored as given and never change; nothing checks them, so any may be
     * null.
     */
    public Cmts(String name,
                String ip,
                String snmpCom)
    {
        this.name = name;
        this.ip = ip;
        this.snmpCom = snmpCom;
    }

    public String getName()
    {
        return name;
    }

    public String getIp()
    {
        return ip;
    }

    public String getSnmpCom()
    {
        return snmpCom;
    }
}
