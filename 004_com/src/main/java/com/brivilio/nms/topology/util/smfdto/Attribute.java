package com.brivilio.nms.topology.util.smfdto;

/**
 * An AVP attribute row of the SMF: its default value and whether it is reported to the OCS, OFCS,
 * PCRF and in mobile reports (1 yes, 0 no).
 */
public class Attribute implements SmfTable {

    private String name;
    private String defaultValue;
    /**
     * The flags are primitive ints, so a flag never set goes out as 0 (not reported).
     * NxToSmfConverter sets all four from the stored attribute.
     */
    private int OCS;
    private int OFCS;
    private int PCRF;
    private int mobileReports;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getOCS() {
        return OCS;
    }

    public void setOCS(int OCS) {
        this.OCS = OCS;
    }

    public int getOFCS() {
        return OFCS;
    }

    public void setOFCS(int OFCS) {
        this.OFCS = OFCS;
    }

    public int getPCRF() {
        return PCRF;
    }

    public void setPCRF(int PCRF) {
        this.PCRF = PCRF;
    }

    public int getMobileReports() {
        return mobileReports;
    }

    public void setMobileReports(int mobileReports) {
        this.mobileReports = mobileReports;
    }
}
