package com.brivilio.nms.common.net.snmp.agent;

/**
 * Holds the trap destination plus v2c community or v3 USM settings; which set applies depends on
 * trapsSecurityMode.
 */
class  SnmpTrapTarget extends SnmpTargetAddress {
	private int trapsSecurityMode;
    private String v2Community;
    
    private String v3SecurityName;
    private int securityLevel;
    //security authentication properties
    private int v3AuthProtocol;
    private String v3AuthPassword;
    
    //security privacy properties
    private int v3PrivacyProtocol;
    private String v3PrivacyPassword;
    
    /**
     * C'tor.
     */ 

    public SnmpTrapTarget() {
        super();
        // -1 marks "no protocol chosen" for authentication and privacy until a setter assigns one.
        v3AuthProtocol=-1;
        v3PrivacyProtocol=-1;
    }

	/**
	 * @return Returns the trapsSecurityMode.
	 */
	public int getTrapsSecurityMode() {
		return trapsSecurityMode;
	}
	/**
	 * @param trapsSecurityMode The trapsSecurityMode to set.
	 */
	public void setTrapsSecurityMode(int trapsSecurityMode) {
		this.trapsSecurityMode = trapsSecurityMode;
	}
	
	/**
	 * @return Returns the v2Community.
	 */
	public String getV2Community() {
		return v2Community;
	}
	/**
	 * @param community The v2Community to set.
	 */
	public void setV2Community(String community) {
		v2Community = community;
	}
	/**
	 * @return Returns the v3SecurityName.
	 */
	public String getV3SecurityName() {
		return v3SecurityName;
	}
	/**
	 * @param securityName The v3SecurityName to set.
	 */
	public void setV3SecurityName(String securityName) {
		v3SecurityName = securityName;
	}
	/**
	 * @return Returns the securityLevel.
	 */
	public int getSecurityLevel() {
		return securityLevel;
	}
	/**
	 * @param securityLevel The securityLevel to set.
	 */
	public void setSecurityLevel(int securityLevel) {
		this.securityLevel = securityLevel;
	}
	/**
	 * @return Returns the v3AuthProtocol.
	 */
	public int getV3AuthProtocol() {
		return v3AuthProtocol;
	}
	/**
	 * @param authProtocol The v3AuthProtocol to set.
	 */
	public void setV3AuthProtocol(int authProtocol) {
		v3AuthProtocol = authProtocol;
	}
	/**
	 * @return Returns the v3AuthPassword.
	 */
	public String getV3AuthPassword() {
		return v3AuthPassword;
	}
	/**
	 * @param authPassword The v3AuthPassword to set.
	 */
	public void setV3AuthPassword(String authPassword) {
		v3AuthPassword = authPassword;
	}
	/**
	 * @return Returns the v3PrivacyProtocol.
	 */
	public int getV3PrivacyProtocol() {
		return v3PrivacyProtocol;
	}
	/**
	 * @param privacyProtocol The v3PrivacyProtocol to set.
	 */
	public void setV3PrivacyProtocol(int privacyProtocol) {
		v3PrivacyProtocol = privacyProtocol;
	}
	/**
	 * @return Returns the v3PrivacyPassword.
	 */
	public String getV3PrivacyPassword() {
		return v3PrivacyPassword;
	}
	/**
	 * @param privacyPassword The v3PrivacyPassword to set.
	 */
	public void setV3PrivacyPassword(String privacyPassword) {
		v3PrivacyPassword = privacyPassword;
	}
	

    
}
