/*
 * Lists the fallback steering modes, each with a display label (also returned by toString) and an
 * integer id from 0 to 4. Two static helpers resolve a mode from its id or from another mode's id.
 */
package com.brivilio.nms.catalog.coc.ejb;

public enum FallbackSteeringModeEnum {

	NONE("None", 0),
	BIDIRECTIONAL("Bidirectional", 1),
	CLIENT2SERVER("Client-to-Server", 2),
	SERVER2CLIENT("Server-to-Client", 3),
	IGNORE("Ignore", 4);
	
	    private final String label;
	    private final Integer id;
	    FallbackSteeringModeEnum(String label, Integer id) {
	        this.label = label;
	        this.id = id;
	    }

	    public String getLabel() {
	    	return label;
	    }

	    @Override
	    public String toString() {
	        return label;
	    }

	    public Integer getId() {
	    	return id;
	    }

	    /**
	     * A null id, or any id outside 0 to 4, returns null. For example, 3 returns SERVER2CLIENT.
	     */
	    public static FallbackSteeringModeEnum getFallbackSteeringModeById(Integer id) {
	        if(id == null) return null;

	        switch(id) {
	            case 0: return NONE;
	            case 1: return BIDIRECTIONAL;
	            case 2: return CLIENT2SERVER;
	            case 3: return SERVER2CLIENT;
	            case 4: return IGNORE;
	            default: return null;
	        }
	    }

	    /**
	     * Resolves the constant with the same id, which for every constant is the value itself. A
	     * null value throws NullPointerException at getId.
	     */
	    public static FallbackSteeringModeEnum getFallbackSteeringMode(FallbackSteeringModeEnum value) {
	        Integer id = value.getId();
	        switch(id) {
	            case 0: return NONE;
	            case 1: return BIDIRECTIONAL;
	            case 2: return CLIENT2SERVER;
	            case 3: return SERVER2CLIENT;
	            case 4: return IGNORE;
	            default: return null;
	        }
	    }
}
