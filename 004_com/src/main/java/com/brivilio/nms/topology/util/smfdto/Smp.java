package com.brivilio.nms.topology.util.smfdto;

/**
 * An SMP as the SMF knows it: its topology collector id, address (and the unit's virtual address),
 * name, the SMF id of its redundant unit and its MD type.
 */
public class Smp implements SmfTable {

    /**
     * This is the topology collector id, not the device id. The address is looked up through the
     * device.
     */
    private Integer id;
    private String ipAddress;
    /**
     * Every SMP of the same redundant unit shares this address and the SMF id.
     */
    private String vipAddress;
    private String name;
    private Integer smfId;
    /**
     * An MD type code as listed in TopologyUtil. NxToSmfConverter only ever puts SMF codes (2, 3,
     * 4, 6) here.
     */
    private Integer type;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getVipAddress() {
        return vipAddress;
    }

    public void setVipAddress(String vipAddress) {
        this.vipAddress = vipAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSmfId() {
        return smfId;
    }

    public void setSmfId(Integer smfId) {
        this.smfId = smfId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
