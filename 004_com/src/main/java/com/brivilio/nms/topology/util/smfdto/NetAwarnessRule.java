package com.brivilio.nms.topology.util.smfdto;

/**
 * Net-awareness rule row of the SMF: the host group used normally and the one used under
 * congestion.
 */
public class NetAwarnessRule implements SmfTable {

    /**
     * The id of the stored rule entity.
     */
    private Integer id;
    /**
     * These are host group ids, not service plan ids. Either one is null when its plan has no
     * entry in the converter's map.
     */
    private Integer basicHostGroupId;
    private Integer congestionHostGroupId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBasicHostGroupId() {
        return basicHostGroupId;
    }

    public void setBasicHostGroupId(Integer basicHostGroupId) {
        this.basicHostGroupId = basicHostGroupId;
    }

    public Integer getCongestionHostGroupId() {
        return congestionHostGroupId;
    }

    public void setCongestionHostGroupId(Integer congestionHostGroupId) {
        this.congestionHostGroupId = congestionHostGroupId;
    }
}
