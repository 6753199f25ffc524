/*
 * Describes one aggregation setting: its delay and retention values with their default, minimum
 * and maximum bounds, plus an edit state. The nested CsAggrOrder table ties every known
 * aggregation name to an order id, a bucket type and the units for retention and delay. compareTo
 * sorts definitions by looking their names up in that table. State transitions go through CsState,
 * and clone produces an independent copy through the private id-only constructor.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

public class CsAggrDef implements Comparable {
    /**
     * Unit words shared with the CsAggrOrder entries below; only days, hours and months are used
     * there.
     */
    protected static String HOURS_UNITS = "hours";
    protected static String DAY_UNITS = "days";
    protected static String MONTH_UNITS = "months";
    private Integer id;
    private String name = null;
    private Integer delay = null;
    private Integer delayDef = null;
    private Integer delayMin = null;
    private Integer delayMax = null;
    private Integer retention = null;
    private Integer retentionDef = null;
    private Integer retentionMin = null;
    private Integer retentionMax = null;
    // helper fields
    private CsState state = CsState.NEW;


    /**
     * Order ids run 1 to 15, grouped by resolution: Hour entries are 1-6, Day entries 7-12 and
     * Monthly entries 13-15, so sorting by id lists hourly before daily before monthly. Delay is
     * always in hours. Retention is in days for Hour and Day and in months for Monthly, which
     * exists only for VDR, HDR and Conversation.
     */
    public enum CsAggrOrder {

        vdrHour(1, "VDR Hour Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.vdr),
        hdrHour(2, "HDR Hour Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.hdr),
        sdrHour(3, "SDR Hour Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.sdr),
        cmdrHour(4, "CMDR Hour Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.cmdr),
        convHour(5, "Conversation Hour Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.conv),
        httpHour(6, "HTTP Hour Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.http),
        vdrDay(7, "VDR Day Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.vdr),
        hdrDay(8, "HDR Day Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.hdr),
        sdrDay(9, "SDR Day Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.sdr),
        cmdrDay(10, "CMDR Day Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.cmdr),
        convDay(11, "Conversation Day Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.conv),
        httpDay(12, "HTTP Day Aggregation", DAY_UNITS, HOURS_UNITS, CsAggrBucketType.http),
        vdrMonth(13, "VDR Monthly Aggregation", MONTH_UNITS, HOURS_UNITS, CsAggrBucketType.vdr),
        hdrMonth(14, "HDR Monthly Aggregation", MONTH_UNITS, HOURS_UNITS, CsAggrBucketType.hdr),
        convMonth(15, "Conversation Monthly Aggregation", MONTH_UNITS, HOURS_UNITS, CsAggrBucketType.conv)
        ;
        
        private Integer orderId = null;
        private String name = null;
        private String retentionUnits = null;
        private String delayUnits = null;
        private CsAggrBucketType bucketType = null;

        private CsAggrOrder(int aggrOrderId, String name, String retentionUnits, String delayUnits, CsAggrBucketType bucketType) {
            this.orderId = new Integer(aggrOrderId);
            this.name = name;
            this.retentionUnits = retentionUnits;
            this.delayUnits = delayUnits;
            this.bucketType = bucketType;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public String getName() {
            return name;
        }

		public String getRetentionUnits() {
			return retentionUnits;
		}

		public String getDelayUnits() {
			return delayUnits;
		}

		/**
		 * Linear scan by order id that returns "Unknown" when nothing matches, for example
		 * getName(16).
		 */
		public static String getName(Integer aggrOrderId) {
            CsAggrOrder []arr = CsAggrOrder.values();
            for(int i= 0; i < arr.length; ++i) {
                if(arr[i].getOrderId().equals(aggrOrderId)) {
                    return arr[i].getName();
                }
            }
            return "Unknown";
        }

        /**
         * Overloads the generated valueOf(String) with an id lookup that returns null for an
         * unknown id.
         */
        public static CsAggrOrder valueOf(Integer aggrOrderId) {
            CsAggrOrder []arr = CsAggrOrder.values();
            for(CsAggrOrder aggr : arr) {
                if(aggr.getOrderId().equals(aggrOrderId)) {
                    return aggr;
                }
            }
            return null;
        }
        
        /**
         * Needs the full display name: "HDR Day Aggregation" gives 8, while "HDR Day" or a
         * different letter case gives null.
         */
        public static Integer orderByName(String name) {
            CsAggrOrder []arr = CsAggrOrder.values();
            for(CsAggrOrder aggr : arr) {
                if(aggr.getName().equals(name)) {
                    return aggr.orderId;
                }
            }
            return null;
        }

        /**
         * Uses the same exact-name match as orderByName, e.g. "Conversation Monthly Aggregation"
         * gives conv; returns null when not found.
         */
        public static CsAggrBucketType bucketTypeByName(String name) {
            CsAggrOrder []arr = CsAggrOrder.values();
            for(CsAggrOrder aggr : arr) {
                if(aggr.getName().equals(name)) {
                    return aggr.bucketType;
                }
            }
            return null;
        }
        
        /**
         * For id 13 this returns months and for id 1 days; an unknown id gets the text "Unknown"
         * rather than null.
         */
        public static String getRetentionUnits(Integer aggrOrderId) {
            CsAggrOrder []arr = CsAggrOrder.values();
            for(int i= 0; i < arr.length; ++i) {
                if(arr[i].getOrderId().equals(aggrOrderId)) {
                    return arr[i].getRetentionUnits();
                }
            }
            return "Unknown";
        }

        public static String getDelayUnits(Integer aggrOrderId) {
            CsAggrOrder []arr = CsAggrOrder.values();
            for(int i= 0; i < arr.length; ++i) {
                if(arr[i].getOrderId().equals(aggrOrderId)) {
                    return arr[i].getDelayUnits();
                }
            }
            return "Unknown";
        }
    }
    
    /**
     * Used only by clone, which fills the remaining fields itself; state starts as NEW until
     * cloneState overwrites it.
     */
    private CsAggrDef(Integer id) {
        this.id = id;
    }

    /**
     * Stores every value as given; nothing checks that delay or retention fall between their
     * minimum and maximum.
     */
    public CsAggrDef(Integer id, String name, Integer delay, Integer delayDef,
			Integer delayMin, Integer delayMax, Integer retention,
			Integer retentionDef, Integer retentionMin, Integer retentionMax, CsState state) {
		this.id = id;
		this.name = name;
		this.delay = delay;
		this.delayDef = delayDef;
		this.delayMin = delayMin;
		this.delayMax = delayMax;
		this.retention = retention;
		this.retentionDef = retentionDef;
		this.retentionMin = retentionMin;
		this.retentionMax = retentionMax;
		this.state = state;
	}

	/**
	 * Copies all value fields into a new instance and sets state through cloneState with the value
	 * CsState.cloneState returns. Any Throwable along the way becomes CloneNotSupportedException
	 * with the original message.
	 */
	@Override
    public Object clone() throws CloneNotSupportedException {
        try {
            CsAggrDef cloned = new CsAggrDef(getId());
            cloned.setName(getName());
            cloned.setDelay(getDelay());
            cloned.setRetention(getRetention());
            cloned.delayDef = getDelayDef();
            cloned.delayMin = getDelayMin();
            cloned.delayMax = getDelayMax();
            cloned.retentionDef = getRetentionDef();
            cloned.retentionMin = getRetentionMin();
            cloned.retentionMax = getRetentionMax();
            cloned.cloneState(getState().cloneState());
            return cloned;
        }
        catch(Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    /**
     * CsState decides the transition; returning this lets callers chain the call.
     */
    public CsAggrDef toDeleted() {            
        state = state.toDeleted();
        return this;
    }

    public CsAggrDef toDirty() {
        state = state.toDirty();
        return this;
    }
    
    private void cloneState(CsState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    
    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    
    public Integer getRetention() {
        return retention;
    }

    public void setRetention(Integer retention) {
        this.retention = retention;
    }

    public Integer getId() {
        return id;
    }

    public Integer getDelayDef() {
        return delayDef;
    }

    public Integer getDelayMin() {
        return delayMin;
    }

    public Integer getDelayMax() {
        return delayMax;
    }

    public Integer getRetentionDef() {
        return retentionDef;
    }

    public Integer getRetentionMin() {
        return retentionMin;
    }

    public Integer getRetentionMax() {
        return retentionMax;
    }

    public CsState getState() {
        return state;
    }

    /**
     * Both names must appear in CsAggrOrder; if either is missing, or o is not a CsAggrDef, the
     * result is -1. Example: "VDR Hour Aggregation" (1) against "VDR Day Aggregation" (7) gives 1
     * - 7 = -6.
     */
    public int compareTo(Object o) {
        if(!(o instanceof CsAggrDef))
            return -1;
        Integer thisOrderId = CsAggrDef.CsAggrOrder.orderByName(this.name);
        if(thisOrderId == null)
            return -1;
        Integer thatOrderId = CsAggrDef.CsAggrOrder.orderByName(((CsAggrDef)o).getName());
        if(thatOrderId == null)
            return -1;
        return thisOrderId.intValue() - thatOrderId.intValue(); 
    }

}
