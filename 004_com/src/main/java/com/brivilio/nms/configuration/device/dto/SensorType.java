/*
 * Maps numeric sensor type codes to named constants, each with a display name, and formats a raw
 * sensor reading into a table label whose wording depends on the sensor kind.
 */
package com.brivilio.nms.configuration.device.dto;

import java.util.HashMap;

public enum SensorType {

    /**
     * Each constant pairs the numeric code used by getSensorType with a display name; na uses -1
     * and is the fallback for unknown codes.
     */
    na(-1, "N/A"), temperature(1, "Temperature"), fan(2, "Fan"), powerSupply(3, "PowerSupply"), cpu(4, "CPU"), memory(5, "Memory"), storage(6,
            "Storage"), voltage(7, "Voltage"), telco(8, "Telco Alarm"), cpuPico(9, "CPU Pico"), cer(10, "Connections/Sec"), noc(11,
            "Active Connections"), activeLines(12, "Active Lines"), activePipes(13, "Active Pipes"), activeVcs(14, "Active VCs"), registerSubscr(15,"Registered Subscribers");

    private Integer type;
    private String name;

    SensorType(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Chooses a label by sensor kind: getGUITableValue(temperature, 42) gives "42°C", (cpu, 75)
     * gives "75% Used", (voltage, 12) gives "12 Volt", and the counting kinds give the bare
     * number.
     */
    public static String getGUITableValue(SensorType type, int value) {
        switch (type) {
	        case temperature:
	            return "" + value + "\u00b0C"; 
	        case fan:
	            // For fans only 2 counts as working; every other reading, 0 included, is labelled
	            // "Failed".
	            if(value == 2)
	                return "OK";
	            else
	                return "Failed";
	        case powerSupply:
	            return createPowerSupplyLabel(value);
	        case cpu:
	        case memory:
	        case storage:
	        case cpuPico:
	            return "" + value + "% Used"; 
	        case voltage:
	            return "" + value + " Volt";
	        case activeLines:
	        case activePipes:
	        case activeVcs:
	        case noc:
	        case cer:
	        case registerSubscr:
	            return "" + value;
	    }
	
	    // Reached only for kinds with no case above, such as na and telco, which get the bare
	    // number.
	    return "" + value;
    }

    /**
     * Here the rule is the reverse of the fan case: 0 means OK and any other value means failure.
     */
    private static String createPowerSupplyLabel(int value) {
        if (value == 0)
            return "Power Supply OK";
        else
            return "Power Supply Fail";
	}
	
	private static int line1errorMask = 1;
	private static int line2errorMask = 2;
	private static int line3errorMask = 4;

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * A code missing from the map, or a null code, gives na rather than null, so callers always
	 * receive a constant.
	 */
	public static SensorType getSensorType(Integer type) {
		SensorType st = type2sensorType.get(type);
		if (st == null)
			return na;
		return st;
	}
	/**
	 * This field must stay declared before the static block below; Java runs static initializers
	 * in textual order after the enum constants exist, so the loop then fills the map with every
	 * constant keyed by its code.
	 */
	private static HashMap<Integer, SensorType> type2sensorType = new HashMap<Integer, SensorType>();
	static {
		for (int i = 0; i < SensorType.values().length; i++) {
			SensorType cur = SensorType.values()[i];
			type2sensorType.put(cur.getType(), cur);
		}
	}
}
