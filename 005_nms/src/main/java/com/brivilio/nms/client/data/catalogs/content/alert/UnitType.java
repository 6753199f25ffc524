/*
 * Fixed set of measurement units, each with a numeric id, a short name and a longer description.
 * toString returns the description, not the name. compareTo sorts ascending by id.
 */
package com.brivilio.nms.client.data.catalogs.content.alert;

/**
 * Unit type
 */
public final class UnitType implements Comparable{
    /**
     * Ids run from 0 to 8 in declaration order. UNKNOWN, NUMBER_OF_CONNECTIONS, NUMBER and
     * MSG_PER_SEC have an empty name, so code that shows the name next to a value adds nothing for
     * these units.
     */
    public final static UnitType UNKNOWN =                              new UnitType (0, "", "Unknown");
    public final static UnitType Kbps =                                 new UnitType (1, "Kbps", "Kbps");
    public final static UnitType NUMBER_OF_CONNECTIONS=                 new UnitType (2, "", "Number of Connections");
    public final static UnitType PERCENTS   =                           new UnitType (3, "%", "%");
    public final static UnitType DEGREES =                              new UnitType (4, "degrees", "Degrees (Celsius)" );	
	public final static UnitType PACKETS =                              new UnitType (5, "packets", "Number of Packets");
	public final static UnitType CONNECTIONS_PER_SEC =                  new UnitType (6, "conn/sec", "Connections Per Second");
	public final static UnitType NUMBER =                               new UnitType (7, "", "Number Of Elements");
	public final static UnitType MSG_PER_SEC =                          new UnitType (8, "", "Messages per Second" );

    private final int id;
    private final String description;
	private final String name;

    private UnitType(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

	public String toString() {
        return description;
    }
    
    /**
     * For example, PERCENTS (3) compared with Kbps (1) gives 3 - 1 = 2, so PERCENTS sorts after
     * Kbps. Any argument that is not a UnitType throws ClassCastException.
     */
    public int compareTo(Object o) {
        UnitType unitType = (UnitType)o;
        return id - unitType.getId();
    }

	
	public String getName() {
		return name;
	}
}
