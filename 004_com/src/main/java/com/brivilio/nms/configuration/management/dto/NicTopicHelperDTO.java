/*
 * Keeps six separate lookup tables, for speed, mode, usage, usage capability, supported and
 * supported actions values, each mapping an Integer index to an arbitrary Object. Each add method
 * puts into its own HashMap and each matching get reads from it, so the same index can hold
 * different values in each table.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NicTopicHelperDTO implements Serializable {
    
    private static final long serialVersionUID = -8354587743160871336L;
    /**
     * Raw maps: values come back as Object, and the caller must cast them to the type that was
     * stored.
     */
    private Map speedVariablesMap =new HashMap();
    private Map modeVariablesMap =new HashMap();
    private Map usageVariablesMap =new HashMap();
    private Map usageCapabilityVariablesMap =new HashMap();
    private Map supportedVariablesMap =new HashMap();
    private Map supportedActionsVariablesMap =new HashMap();

    public NicTopicHelperDTO() {
        super();
    }

    
    /**
     * put replaces any earlier value under the same index; HashMap also accepts a null index or
     * value.
     */
    public void addVarToSpeedMap(Integer varIndex, Object value) {
        speedVariablesMap.put(varIndex, value);
    }

    public void addVarToModeMap(Integer varIndex, Object value) {
        modeVariablesMap.put(varIndex, value);
    }

    /**
     * Returns null both for an absent index and for an index stored with a null value, so the two
     * cases look the same.
     */
    public Object getVarFromSpeedMap(Integer varIndex) {
        return speedVariablesMap.get(varIndex);
    }

    public Object getVarFromModeMap(Integer varIndex) {
        return modeVariablesMap.get(varIndex);
    }

    public void addVarToUsageMap(Integer varIndex, Object value) {
        usageVariablesMap.put(varIndex, value);
    }
    
    public Object getVarFromUsageMap(Integer varIndex) {
        return usageVariablesMap.get(varIndex);
    }
    
    /**
     * Despite the name, this returns one entry of the map, not the map itself.
     */
    public Object getUsageCapabilityVariablesMap(Integer varIndex) {
        return usageCapabilityVariablesMap.get(varIndex);
    }

	public void addVarToUsageCapabilityVariablesMap(Integer varIndex, Object value) {
		usageCapabilityVariablesMap.put(varIndex, value);
	}

   public Object getSupportedVariablesMap(Integer varIndex) {
        return supportedVariablesMap.get(varIndex);
    }

	public void addVarToSupportedVariablesMap(Integer varIndex, Object value) {
		supportedVariablesMap.put(varIndex, value);
	} 

	public Object getSupportedActionsVariablesMap(Integer varIndex) {
        return supportedActionsVariablesMap.get(varIndex);
    }

	public void addVarToSupportedActionsVariablesMap(Integer varIndex, Object value) {
		supportedActionsVariablesMap.put(varIndex, value);
	} 
}
