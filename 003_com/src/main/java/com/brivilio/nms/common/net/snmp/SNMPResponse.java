package com.brivilio.nms.common.net.snmp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Encapsulates SNMP response information
 */
public class SNMPResponse {


	/**
	 * Holds variabled bindings
	 */
	Map varBinds = null;
	
	/**
	 * Stays null until setPureVarBinds is called; the constructor only creates the varBinds map.
	 */
	Vector pureVarBinds = null;
     /**
     * Constructs an instance of SNMPResponse with an empty
     * map of variable bindings
     */
    public SNMPResponse() {
        
        // Starts empty so lookups and toString work before any bindings are stored.
        varBinds = new HashMap();
    }
    

    
    /** 
     * Retrieves this SNMPResponse's Variable Bindings.
     * @return Map 
     */
    public Map getVariablesBindings() {
        
        return varBinds;
    }
    
    /*
	 * Returns the value of the specific key from the
     * hashmap of varbinds 
	 */
    public Object getVariableBindingValue(Object key) {
    
    // Returns null both for a missing key and for a key stored with a null value.
    return varBinds.get(key);
    
    }
    
    /**
     * Returns a string representing this SNMPResponse.
     * @return String
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer("[ALLOT-SNMPResponse [");
        // HashMap iteration order is not defined, so bindings may print in any order.
        for (Iterator varBindIter = varBinds.entrySet().iterator(); varBindIter.hasNext();) {
            Map.Entry varBindEntry = (Map.Entry)varBindIter.next();
            // Each binding prints as <key=value>, e.g. <1.3.6.1.2.1.1.3.0=1234>.
            buff.append('<').append(varBindEntry.getKey()).append('=').append(varBindEntry.getValue()).append('>');
        }
        buff.append(']');
        return buff.toString();
    }
    
    
    /**
     * @return Returns the pureVarBinds.
     */
    public Vector getPureVarBinds() {
        return pureVarBinds;
    }
    
    /**
     * @param pureVarBinds The pureVarBinds to set.
     */
    public void setPureVarBinds(Vector pureVarBinds) {
        this.pureVarBinds = pureVarBinds;
    }
    
    
    /**
     * Get the varBinds member
     * @return Returns the varBinds.
     */
    public Map getVarBinds() {
        return varBinds;
    }
    
    /**
     * Set the varBinds member
     * @param varBinds The varBinds to set.
     */
    public void setVarBinds(Map varBinds) {
        this.varBinds = varBinds;
    }
}
