package com.brivilio.nms.topology.util.smfdto;

/**
 * A row of the SMF table relating a FUP (the forwarding NE of a routing map) to a domain.
 */
public class FupToDomain implements SmfTable {

    /**
     * The id of the FUP row this domain row belongs to.
     */
    private Integer fupId;
    private Integer domainId;
    /**
     * Coded as for FUP rows: 1 enabled, 2 disabled, 3 deleted.
     */
    private Integer administrator;

    public Integer getFupId() {
        return fupId;
    }

    public void setFupId(Integer fupId) {
        this.fupId = fupId;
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
