/*
 * Bundles five collector configuration parts (general, SNMP, security, IP properties and date)
 * into one Serializable object. Each part is set and read through its own getter/setter pair, and
 * toString prints all five. Java serialization of this object also writes every non-null part, so
 * each part's class must itself be serializable for that to succeed.
 */
package com.brivilio.nms.configuration.management.collector.dto;

import java.io.Serializable;

public class CollectorConfDTO implements Serializable {

	/**
	 * All five part fields start as null and stay null until their setters are called; no
	 * constructor fills them.
	 */
	private CGeneralConfDTO cGeneralConfDTO;
	private CSnmpConfDTO cSnmpConfDTO;
	private CSecurityConfDTO cSecurityConfDTO;
	private CIPPropertiesConfDTO cIPPropertiesConfDTO;
	private CDateConfDTO cDateConfDTO;

	public CGeneralConfDTO getCGeneralConfDTO() {        return cGeneralConfDTO;	     	
    }
    
    /**
     * Stores the given reference as-is, with no copy or null check, so later changes to that part
     * object show through this holder.
     */
    public void setCGeneralConfDTO(CGeneralConfDTO generalConfDTO) {
        this.cGeneralConfDTO = generalConfDTO;
    }
    
    public CIPPropertiesConfDTO getCIPPropertiesConfDTO() {
        return cIPPropertiesConfDTO;
    }
    
    public void setCIPPropertiesConfDTO(CIPPropertiesConfDTO propertiesConfDTO) {
         this.cIPPropertiesConfDTO = propertiesConfDTO;
    }
    
    
    public CSecurityConfDTO getCSecurityConfDTO() {
        return cSecurityConfDTO;
    }
    
    public void setCSecurityConfDTO(CSecurityConfDTO securityConfDTO) {
        this.cSecurityConfDTO = securityConfDTO;
    }
    
    public CSnmpConfDTO getCSnmpConfDTO() {
        return cSnmpConfDTO;
    }
    public void setCSnmpConfDTO(CSnmpConfDTO snmpConfDTO) {
        this.cSnmpConfDTO = snmpConfDTO;
    }

    public CDateConfDTO getCDateConfDTO() {
		return cDateConfDTO;
	}

	public void setCDateConfDTO(CDateConfDTO dateConfDTO) {
		this.cDateConfDTO = dateConfDTO;
	}

	/**
     * {@inheritDoc}
     */
    
    @Override
    public String toString() {
        // Each part is printed by its own toString(), or as "null" when it has not been set.
        // The output always starts with "{" and ends with " }".
        StringBuilder str = new StringBuilder("{");
        str.append("cGeneralConfDTO="+cGeneralConfDTO+" ");
        str.append("cSnmpConfDTO="+cSnmpConfDTO+" ");
        str.append("cSecurityConfDTO="+cSecurityConfDTO+" ");
        str.append("cIPPropertiesConfDTO="+cIPPropertiesConfDTO+" ");
        str.append("cDateConfDTO="+cDateConfDTO+" ");
        str.append('}');
    
        return str.toString();
    }
    
}
