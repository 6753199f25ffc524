/*
 * Plain serializable row holder with one getter and setter per field and no checks.
 * SmfProcessHandler.createFup writes the scalar fields to the matching FUP columns under a CREATE,
 * then each entry of fupToDomains to FUP2DOMAIN, and any Integer left null there is written as SQL
 * NULL.
 */
package com.brivilio.nms.topology.util.smfdto;

import java.util.Collection;

/**
 * A FUP row of the SMF: the NE that forwards subscriber data to the SMP, with its data source
 * version, licence flags (1 active, 0 not) and the domains it serves.
 */
public class Fup implements SmfTable {

    private Integer id;
    private Integer primaryNeId;
    /**
     * The NE address is held as an Integer, not as a dotted string, and is bound as such to
     * PRIMARY_NE_IP.
     */
    private Integer primaryNeIP;
    private String primaryNeName;
    private Integer mobileReports;
    private Integer statisticsExport;
    private Integer dsVersion;
    /**
     * ADMIN code as TopologyUtil.toFupAdministrator yields it: 1 enabled, 2 disabled, 3 deleted; a
     * REMOVE_ALL of FUP sets 3 on every stored row.
     */
    private Integer administrator;
    /**
     * When null, createFup inserts the FUP row alone with no FUP2DOMAIN rows; each entry carries
     * its own fupId, which is not checked against id.
     */
    private Collection<FupToDomain> fupToDomains;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPrimaryNeId() {
        return primaryNeId;
    }

    public void setPrimaryNeId(Integer primaryNeId) {
        this.primaryNeId = primaryNeId;
    }

    public Integer getPrimaryNeIP() {
        return primaryNeIP;
    }

    public void setPrimaryNeIP(Integer primaryNeIP) {
        this.primaryNeIP = primaryNeIP;
    }

    public String getPrimaryNeName() {
        return primaryNeName;
    }

    public void setPrimaryNeName(String primaryNeName) {
        this.primaryNeName = primaryNeName;
    }

    public Integer getMobileReports() {
        return mobileReports;
    }

    public void setMobileReports(Integer mobileReports) {
        this.mobileReports = mobileReports;
    }

    public Integer getStatisticsExport() {
        return statisticsExport;
    }

    public void setStatisticsExport(Integer statisticsExport) {
        this.statisticsExport = statisticsExport;
    }

    public Integer getDsVersion() {
        return dsVersion;
    }

    public void setDsVersion(Integer dsVersion) {
        this.dsVersion = dsVersion;
    }

    public Integer getAdministrator() {
        return administrator;
    }

    public void setAdministrator(Integer administrator) {
        this.administrator = administrator;
    }

    public Collection<FupToDomain> getFupToDomains() {
        return fupToDomains;
    }

    public void setFupToDomains(Collection<FupToDomain> fupToDomains) {
        this.fupToDomains = fupToDomains;
    }
}
