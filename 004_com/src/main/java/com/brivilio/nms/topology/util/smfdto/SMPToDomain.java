package com.brivilio.nms.topology.util.smfdto;

/**
 * A row of the SMF table relating an SMP to a domain (IP range) it serves. ADMIN codes as in
 * RedundantUnitDTO: 1 enabled, 2 disabled, 3 deleted.
 */
public class SMPToDomain implements SmfTable {

    /**
     * The SMP's id as in the Smp row, which is the topology collector id.
     */
    private Integer smpId;
    private Integer domainId;
    /**
     * Set through TopologyUtil.toSMPAdministrator, so any state other than disabled or deleted
     * goes out as enabled.
     */
    private Integer administrator;

    public Integer getSmpId() {
        return smpId;
    }

    public void setSmpId(Integer smpId) {
        this.smpId = smpId;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    public Integer getAdministrator() {
        return administrator;
    }

    public void setAdministrator(Integer administrator) {
        this.administrator = administrator;
    }
}
