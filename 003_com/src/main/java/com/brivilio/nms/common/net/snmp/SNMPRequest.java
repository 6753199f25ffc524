package com.brivilio.nms.common.net.snmp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.smi.OID;

/**
 * Encapsulates SNMP request information
 */
public class SNMPRequest {
    
    /**
     * -1 marks the version as unset; every constructor overwrites it, so it stays -1 only if a
     * subclass skips them.
     */
    private int version = -1;
    private int commandType = -1;
    /**
     * Raw map keyed by whatever the caller passes; each constructor starts it empty, but
     * setVarBinds can replace it with null or a shared map.
     */
    private Map varBinds = null;
    private String target = null;
    /**
     * Kept apart from varBinds and stays null until setVarBindsList is called; no constructor
     * fills it.
     */
    private List varBindsList = null;
    
    // Security information
    
    /**
     * User name
     */
    private String securityName = null;
    /**
     * Security level
     */
    private int securityLevel;
    
    /*
     *  Authentication information
     */
    /**
     * User authentication passphrase
     */
    private String authPassPhrase = null;
    /**
     * User authentication protocol
     */
    private OID authProtocol = null;
    
    // Optional privacy information
    /**
     * User privacy protocol
     */
    private OID privacyProtocol = null;
    /**
     * User privacy passphrase
     */
    private String privacyPassPhrase = null;
    
    
    /**
     * Constructs an instance of SNMPRequest having passed in
     * version, command type and target
     * @param version
     * @param commandType
     * @param target
     */
    public SNMPRequest(int version, int commandType, String target) {
        
        // The first constructor leaves all security fields null and securityLevel at 0, so it
        // carries no user credentials.
        this.version = version;
        this.commandType = commandType;
        this.target = target;
        varBinds = new HashMap();
    }
    
    /**
     * Constructs an instance of SNMPRequest having the passed in
     * security name, authentication passphrase and authentication protocol.
     * @param version
     * @param commandType
     * @param target
     * @param securityName
     * @param authPassPhrase
     * @param authProtocol
     */
    public SNMPRequest(
    		int version, 
    		int commandType, 
    		String target,
			String securityName,
			String authPassPhrase,
            OID authProtocol
    		) {
        
        // This form sets authentication only; securityLevel stays 0 and both privacy fields stay
        // null.
        this.version = version;
        this.commandType = commandType;
        this.target = target;
        varBinds = new HashMap();
        this.securityName = securityName;
        this.authPassPhrase = authPassPhrase;
        this.authProtocol = authProtocol;
    }
    
    /**
     * Constructs an instance of SNMPRequest having the passed in
     * security name, security level, authentication protocol and passphrase,
     * privacy protocol and privacy passphrase.
     * @param version
     * @param commandType
     * @param target
     * @param securityName
     * @param securityLevel
     * @param authProtocol
     * @param authPassPhrase
     * @param privacyProtocol
     * @param privacyPassPhrase
     */
    public SNMPRequest(
    		int version, 
    		int commandType, 
    		String target,
			String securityName,
            int securityLevel,
            OID authProtocol,
			String authPassPhrase,
			OID privacyProtocol,
			String privacyPassPhrase
    		) {
        
        // Only this form sets securityLevel and the privacy protocol and passphrase; null privacy
        // values are stored as given.
        this.version = version;
        this.commandType = commandType;
        this.target = target;
        varBinds = new HashMap();
        this.securityName = securityName;
        this.securityLevel = securityLevel;
        this.authProtocol = authProtocol;
        this.authPassPhrase = authPassPhrase;
        this.privacyProtocol = privacyProtocol;
        this.privacyPassPhrase = privacyPassPhrase;
    }
    
    /** Returns this SNMPRequest's version.
     *  @return int.
     */
    public int getVersion() {
        
        return version;
    }
    
    /** 
     * Returns this SNMPRequest's Command Type (i.e. get, set, etc).
     * @return int.
     */
    public int getCommandType() {
        
        return commandType;
    }
    
    /** 
     * Returns this SNMPRequest's target parameters.
     * @return String
     */
    public String getTarget() {
        
        return target;
    }
    
    /** 
     * Retrieves this SNMPRequest's Variable Bindings.
     * @return Map 
     */
    public Map getVariablesBindings() {
        
        // Returns the live map, not a copy, so changes by the caller show in this request.
        return varBinds;
    }
    
    /**
     * Adds Variable Bindings (name, value pairs).
     * @param key
     * @param value
     */
    public void addVariableBinding(Object key, Object value) {
        
        // A repeated key replaces the earlier value, since HashMap keeps one value per key.
        varBinds.put(key, value);
    }
    
    /**
     * Returns the authPassPhrase.
     * @return String
     */
    public String getAuthPassPhrase() {
        return authPassPhrase;
    }
    
    /** 
     * Returns the authProtocol.
     * @return OID
     */
    public OID getAuthProtocol() {
        return authProtocol;
    }
    
    /** 
     * Returns this SNMPRequest's security name (i.e. user name).
     * @return String
     */
    public String getSecurityName() {
        return securityName;
    }
    
    /** 
     * Sets this SNMPRequest's authentication passphrase.
     * @param string
     */
    public void setAuthPassPhrase(String string) {
        authPassPhrase = string;
    }
    
    /**
     * Sets this SNMPRequest's authentication protocol.
     * @param oid
     */
    public void setAuthProtocol(OID oid) {
        authProtocol = oid;
    }
    
    /** 
     * Sets this SNMPRequest's security name (i.e. user name).
     * @param string
     */
    public void setSecurityName(String string) {
        securityName = string;
    }
    
    /**
     * Returns this SNMPRequest's Variable Bindings.
     * @return Map 
     */
    public Map getVarBinds() {
        // Same map as getVariablesBindings; the two getters are interchangeable.
        return varBinds;
    }
    
    /**
     * @param map
     */
    public void setVarBinds(Map map) {
        // Replaces the map outright, so bindings added earlier are dropped; a null map makes
        // addVariableBinding throw NullPointerException.
        varBinds = map;
    }
	/**
	 * @return Returns the privacyPassPhrase.
	 */
	public String getPrivacyPassPhrase() {
		return privacyPassPhrase;
	}
	/**
	 * @param privacyPassPhrase The privacyPassPhrase to set.
	 */
	public void setPrivacyPassPhrase(String privacyPassPhrase) {
		this.privacyPassPhrase = privacyPassPhrase;
	}
	/**
	 * @return Returns the privacyProtocol.
	 */
	public OID getPrivacyProtocol() {
		return privacyProtocol;
	}
	/**
	 * @param privacyProtocol The privacyProtocol to set.
	 */
	public void setPrivacyProtocol(OID privacyProtocol) {
		this.privacyProtocol = privacyProtocol;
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
     * @return Returns the variable bindings list
     */
    public List getVarBindsList() {
        return varBindsList;
    }
    /**
     * @param varBindsList The variable bindings list to set
     */
    public void setVarBindsList(List varBindsList) {
        this.varBindsList = varBindsList;
    }  
    
    @Override
    public String toString(){
    	// Passphrases and protocols are left out, so request details can be logged without them.
    	String s = new String(" Version: " + version + " Target: " + target + " Security Name: " + securityName + " securityLevel: " + securityLevel);
    
    	return s;
    }
  
}
