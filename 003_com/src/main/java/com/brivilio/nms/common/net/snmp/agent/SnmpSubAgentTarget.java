package com.brivilio.nms.common.net.snmp.agent;

import java.util.Collection;

/**
 * A sub-agent address together with its community and the OIDs it serves.
 */
class SnmpSubAgentTarget extends SnmpTargetAddress {
	private String community;
	/**
	 * Untyped collection; its element type is set by whoever calls setSupportedOids.
	 */
	private Collection supportedOids;
		
	  /**
     * get community.
     * @return String
     */    
    public String getCommunity() {
        return community;
    }

    /**
     * set community.
     * @param pcommunity, String
     */    
    public void setCommunity(final String pcommunity) {
        this.community = pcommunity;
    }

    /**
     * C'tor.
     */
    public SnmpSubAgentTarget() {
        super();
    }

	/**
	 * @return Returns the subAgentSupportedOids.
	 */
	public Collection getSupportedOids() {
		return supportedOids;
	}
	/**
	 * @param subAgentSupportedOids The subAgentSupportedOids to set.
	 */
	public void setSupportedOids(Collection subAgentSupportedOids) {
		this.supportedOids = subAgentSupportedOids;
	}

}
