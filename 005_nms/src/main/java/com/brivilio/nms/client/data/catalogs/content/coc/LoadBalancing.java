/*
 * Links each load-balancing choice to a display label and to an int code taken from CocEntity
 * constants. toString returns the label. getEnumValueByInt turns a stored code back into a
 * constant.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;

public enum LoadBalancing {
	Cyclic ("Cyclic (round robin)", CocEntity.COC_LOAD_BALANCE_TYPE_ROUND_ROBIN),
	HashByIntIP ("Hash by Internal IP", CocEntity.COC_LOAD_BALANCE_TYPE_HASH_BY_SOURCE_IP),
	HashByExtIP ("Hash by External IP", CocEntity.COC_LOAD_BALANCE_TYPE_HASH_BY_DEST_IP),
	HashBySubsName ("Hash by Subscriber Name", CocEntity.COC_LOAD_BALANCE_TYPE_HASH_BY_SUBS_NAME);
	
	private final String label;
    private final int value;

    private LoadBalancing(String sLabel, int value) {
        this.label = sLabel;
        this.value=value;

    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
	
    public int getValue() {
    	return value;
    }
    
    /**
     * Scans values() in declaration order and returns the first constant whose code matches. It
     * returns null both for a null input and for a code that matches no constant.
     */
    public static LoadBalancing getEnumValueByInt(Integer value) {
    	if (value == null) {
    		return null;
    	}
    	for(LoadBalancing  cur : LoadBalancing .values()) {
    		// cur.getValue() is boxed to an Integer, so the comparison is numeric. For example, 3
    		// matches a constant whose code is 3.
    		if (value.equals(cur.getValue())) {
    			return cur;
    		}
    	}
    	return null;
    }
}
