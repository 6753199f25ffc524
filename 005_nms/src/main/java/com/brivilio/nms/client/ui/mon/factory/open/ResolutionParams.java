/*
 * Lazily created single instance that holds the length in milliseconds of each aggregation
 * resolution and each relative time unit. It also maps display labels such as "<count> <unit>" to
 * AggregationResType, in one map for short-term and one for long-term. The constructor runs
 * initResolutionParams once. That method first derives the unit label and count of each level from
 * its milliseconds, then builds the two maps and the ordered label vectors from those strings.
 * Labels are turned into types by map lookup, and types are turned back into labels by scanning
 * the map entries.
 */
package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ResolutionParams {
	String test = "myTest";
	/**
	 * Level lengths start at 30000 and 300000 ms. initResolutionParams reads them from
	 * configuration only when the value is -1, so with these starting values the configuration
	 * lookup is skipped.
	 */
	long LEVEL_0_millisec = 30000;
	long LEVEL_1_millisec = 300000;
	long SEC_millisec = 1000;
    long MIN_millisec = 60*1000;
    long HOUR_millisec = 60*60*1000;
    long DAY_millisec = 24*60*60*1000;
    int SEC_IN_MILLIS = 1000;

	 /**
	  * The month and year values are larger than the largest int (2147483647), so they need the L
	  * suffix. MONTH_millisec counts 31 days.
	  */
	 long WEEK_millisec = 604800000;   //7*24*60*60*1000
   long MONTH_millisec = 2678400000L; //31*24*60*60*1000
   long YEAR_millisec = 31536000000L; //365*24*60*60*1000
   
    String LEVEL_0_UNITS_LABEL = null;
    String LEVEL_1_UNITS_LABEL = null;
	/**
	 * These stay -1, and the labels stay null, until initLevel_0/1_labelAndNum run.
	 */
	int LEVEL_0_UNITS_NUM = -1;
	int LEVEL_1_UNITS_NUM = -1;
	
	String HOUR_UNIT_LABEL = MonLabels.HOUR;
	int HOUR_UNIT_NUM = 1;
	String DAY_UNIT_LABEL = MonLabels.DAY;
	int DAY_UNIT_NUM = 1;
	String MONTH_UNIT_LABEL = MonLabels.MONTH;
	int MONTH_UNIT_NUM = 1;		
   
	/**
	 * Raw maps keyed by the "<num> <label>" string. Each vector holds the same strings in
	 * insertion order, which the map cannot keep.
	 */
	Map ST_RES_MAP = null;
	Vector ST_RES_LABELS = null;
	Map LT_RES_MAP = null;
	Vector LT_RES_LABELS = null;

	private static ResolutionParams resolutionParamsRef = null;

    private ResolutionParams() {
        try {
        	// An exception from initialisation is printed and swallowed, so the instance is still
        	// returned. Fields not reached before the failure keep their initial values, and the
        	// maps stay null.
        	initResolutionParams();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Synchronized, so two threads calling this for the first time cannot create two instances.
     */
    public static synchronized ResolutionParams getInstance() {

        if (resolutionParamsRef == null) {
             resolutionParamsRef = new ResolutionParams();

        }
        return resolutionParamsRef;
    }

     public Object clone() throws CloneNotSupportedException
      {
          throw new CloneNotSupportedException();
      }
     
     private void initResolutionParams() throws ConfigurationException {
    	 if (LEVEL_0_millisec== -1) {
    		 ParameterDTO parameter = ParameterHelper.getInstance().getParameter("STC_DB", "level_0");
    		 // The configured value is in seconds and is converted to milliseconds. The
    		 // multiplication is done in int before it is widened to long.
    		 LEVEL_0_millisec = parameter.getIntVal().intValue() * SEC_IN_MILLIS;
    	 }
     
    	 if (LEVEL_1_millisec== -1) {
    		 ParameterDTO parameter = ParameterHelper.getInstance().getParameter("STC_DB", "level_1");
    		 LEVEL_1_millisec = parameter.getIntVal().intValue() * SEC_IN_MILLIS;
    	 }
    	 // Labels and counts must be set before the maps are built, because the map keys are made
    	 // from them.
    	 initLevel_0_labelAndNum();
    	 initLevel_1_labelAndNum() ;
    	 initStResMapAndVec();
    	 initLtResMapAndVec();
     }
     
     public long getMillisecResolution(AggregationResType resolutionType) {
    	 switch (resolutionType.getValue()) {
    	 case AggregationResType.AggregationResTypeConstants.LEVEL_1_VALUE :
    		 return LEVEL_1_millisec;
    	 case AggregationResType.AggregationResTypeConstants.HOUR_VALUE :
    		 return HOUR_millisec;
    	 case AggregationResType.AggregationResTypeConstants.DAY_VALUE :
    		 return DAY_millisec;
    	 case AggregationResType.AggregationResTypeConstants.MONTH_VALUE :
    		 return MONTH_millisec;
   		 // The default branch covers LEVEL_0 and any value not listed.
   		 default:    	 
    		 return LEVEL_0_millisec;
    	 }  		 
     }
     
     public long getFixRelativeTimeMillisec(RelativeTimeUnit relativeTime) {
    	 switch (relativeTime.getValue()) {
    	 case RelativeTimeUnit.RelativeTimeUnitConstants.DAY_VALUE:
    		 return DAY_millisec;
    	 case RelativeTimeUnit.RelativeTimeUnitConstants.WEEK_VALUE:
    		 return WEEK_millisec;
    	 case RelativeTimeUnit.RelativeTimeUnitConstants.MONTH_VALUE:
    		 return MONTH_millisec;
    	 case RelativeTimeUnit.RelativeTimeUnitConstants.YEAR_VALUE:
    		 return YEAR_millisec;
    	 case RelativeTimeUnit.RelativeTimeUnitConstants.MIN_VALUE:
    		 return MIN_millisec;
    	 case RelativeTimeUnit.RelativeTimeUnitConstants.SEC_VALUE:
    		 return SEC_millisec;
  		 // The default branch covers HOUR and any unit not listed; MONTH and YEAR use the fixed
  		 // 31-day and 365-day lengths.
  		 default:    	 
    		 return HOUR_millisec;
    	 }  		 
     }
     
     public long getDAY_millisec() {
 		return DAY_millisec;
 	}


 	public long getHOUR_millisec() {
 		return HOUR_millisec;
 	}


 	public long getLEVEL_0_millisec() {
 		return LEVEL_0_millisec;
 	}


 	public long getLEVEL_1_millisec() {
 		return LEVEL_1_millisec;
 	}
 	
    private void initLevel_0_labelAndNum () {
 		LEVEL_0_UNITS_LABEL = findUnitLabelForLevel(LEVEL_0_millisec);
 		LEVEL_0_UNITS_NUM = findUnitNumForLevel(LEVEL_0_UNITS_LABEL, LEVEL_0_millisec);
    }

 	private void initLevel_1_labelAndNum () {
 		LEVEL_1_UNITS_LABEL = findUnitLabelForLevel(LEVEL_1_millisec);
 		LEVEL_1_UNITS_NUM = findUnitNumForLevel(LEVEL_1_UNITS_LABEL, LEVEL_1_millisec);
 	}

 	
 	private String findUnitLabelForLevel(long levelMillisec) {
 		// Worked examples: 300000 ms gives 300 s, 300 % 60 == 0, so the unit is MINS; 30000 ms
 		// gives 30 s, so the unit is SECS. Sub-second remainders are dropped by integer division.
 		int levelSec = (int)(levelMillisec/1000);
 		if (levelSec%60==0) return MonLabels.MINS;  // pattern of MINS
 		else return MonLabels.SECS;
 	}
 	
 	private int findUnitNumForLevel(String levelLabel, long levelMillisec) {
  		// Worked examples: 300000 ms with MINS gives 300000/1000/60 = 5; 30000 ms with SECS gives
  		// 30.
  		if (levelLabel.equals(MonLabels.MINS))  return (int) (levelMillisec/1000/60);
 		return (int) (levelMillisec/1000);
 	}


	public int getDAY_UNIT_NUM() {
		return DAY_UNIT_NUM;
	}


	public String getDAY_UNIT_LABEL() {
		return DAY_UNIT_LABEL;
	}


	public String getHOUR_UNIT_LABEL() {
		return HOUR_UNIT_LABEL;
	}


	public int getHOUR_UNIT_NUM() {
		return HOUR_UNIT_NUM;
	}


	public String getLEVEL_0_UNITS_LABEL() {
		return LEVEL_0_UNITS_LABEL;
	}


	public int getLEVEL_0_UNITS_NUM() {
		return LEVEL_0_UNITS_NUM;
	}


	public String getLEVEL_1_UNITS_LABEL() {
		return LEVEL_1_UNITS_LABEL;
	}


	public int getLEVEL_1_UNITS_NUM() {
		return LEVEL_1_UNITS_NUM;
	}

	private void initStResMapAndVec () {
		ST_RES_MAP = new HashMap();
		ST_RES_LABELS = new Vector();
		// The key and the vector entry are built from the same string. If two levels produce the
		// same string, the later put replaces the map value, but the vector keeps both labels.
		ST_RES_MAP.put(LEVEL_0_UNITS_NUM + " " + LEVEL_0_UNITS_LABEL, AggregationResType.LEVEL_0);
		ST_RES_LABELS.addElement(LEVEL_0_UNITS_NUM + " " + LEVEL_0_UNITS_LABEL);
		ST_RES_MAP.put(LEVEL_1_UNITS_NUM + " " + LEVEL_1_UNITS_LABEL, AggregationResType.LEVEL_1);
		ST_RES_LABELS.addElement(LEVEL_1_UNITS_NUM + " " + LEVEL_1_UNITS_LABEL);
		// The hour label is a key in both the short-term and the long-term map.
		ST_RES_MAP.put(HOUR_UNIT_NUM + " " + HOUR_UNIT_LABEL, AggregationResType.HOUR);
		ST_RES_LABELS.addElement(HOUR_UNIT_NUM + " " + HOUR_UNIT_LABEL);
	}
	
	private void initLtResMapAndVec () {
		LT_RES_MAP = new HashMap();
		LT_RES_LABELS = new Vector();
		LT_RES_MAP.put(HOUR_UNIT_NUM + " " + HOUR_UNIT_LABEL, AggregationResType.HOUR);
		LT_RES_LABELS.addElement(HOUR_UNIT_NUM + " " + HOUR_UNIT_LABEL);
		LT_RES_MAP.put(DAY_UNIT_NUM + " " + DAY_UNIT_LABEL, AggregationResType.DAY);
		LT_RES_LABELS.addElement(DAY_UNIT_NUM + " " + DAY_UNIT_LABEL);
		LT_RES_MAP.put(MONTH_UNIT_NUM + " " + MONTH_UNIT_LABEL, AggregationResType.MONTH);
		LT_RES_LABELS.addElement(MONTH_UNIT_NUM + " " + MONTH_UNIT_LABEL);		
	}	


	public Map getLT_RES_MAP() {
		return LT_RES_MAP;
	}


	public Map getST_RES_MAP() {
		return ST_RES_MAP;
	}


	public Vector getLT_RES_LABELS() {
		return LT_RES_LABELS;
	}


	public Vector getST_RES_LABELS() {
		return ST_RES_LABELS;
	}

	/**
	 * request a resolutionType, by passing its label. this method does not know in advance if the resLabel belongs to ShortTerm or LongTerm resolutions.<br>
	 * so first we try to retrieve it from the ShortTerm encapsulated object, if this attempt returns a null, we try to read the resolutionType (based on the resLable)
	 * from the LongTerm encapsulated object.
	 * @param label  resolutionLabel
	 * @return AggregationResType  (could be a null)
	 */
	public AggregationResType getResAggrTypeByResLabel(String label) {
		AggregationResType aggrType = null;
		// The short-term map is tried first, so a label present in both maps, such as the hour
		// label, resolves from the short-term map.
		aggrType = getResAggrTypeByResLabel(ModuleType.SHORT_TERM, label);
		if (aggrType != null)
			return aggrType;
		return getResAggrTypeByResLabel(ModuleType.LONG_TERM, label);
	}
	
	/**
	 * request a resolutionType, by passing its label. this method needs to know if the label refers to LongTerm or ShortTerm resolution.
	 * @param appType ShortTerm or LongTerm module app.type
	 * @param label resolution label
	 * @return AggregationResType
	 * @see ModuleType
	 */
	public AggregationResType getResAggrTypeByResLabel(ModuleType appType, String label) {
		// Any module type other than SHORT_TERM or LONG_TERM yields null, as does a label with no
		// entry.
		if (appType == ModuleType.SHORT_TERM)
			return (AggregationResType) ST_RES_MAP.get(label);
		else if (appType == ModuleType.LONG_TERM)
			return (AggregationResType) LT_RES_MAP.get(label);
		return null;
	}	
	
	public String getLabelForResAggrType(ModuleType appType, AggregationResType resType) {
		if (appType == ModuleType.SHORT_TERM)
			return getLabelForResAggrType(resType, ST_RES_MAP);
		else if (appType == ModuleType.LONG_TERM)
			return getLabelForResAggrType(resType, LT_RES_MAP);
		return null;
	}
	
	private String getLabelForResAggrType(AggregationResType resType, Map map) {
		// Linear scan comparing values with ==. HashMap order is not fixed, so if two labels
		// mapped to one type, either could be returned. Null means no entry has that type.
		Iterator i = map.entrySet().iterator();
		Map.Entry entry = null;
		AggregationResType aggrResType=null;
		
		while(i.hasNext()) {
		    entry = (Map.Entry)i.next();
		    aggrResType = (AggregationResType)entry.getValue();
		    if (aggrResType==resType) {
		    	return (String)entry.getKey();
		    }
		}
		return null;
	}	
	
	public long getSEC_millisec () {
		return SEC_millisec;
	}
	
	/**
	 * These build the same strings used as map keys, so their results can be passed to
	 * getResAggrTypeByResLabel.
	 */
	public String getHourResolutionLabel () {
		return HOUR_UNIT_NUM + " " + HOUR_UNIT_LABEL;
	}
	public String getDayResolutonLabel () {
		return DAY_UNIT_NUM + " " + DAY_UNIT_LABEL;
	}	
	public String getMonthResolutionLabel () {
		return MONTH_UNIT_NUM + " " + MONTH_UNIT_LABEL;
	}	 	

}
