package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.common.util.MathUtils;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.StatisticUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;

/**
 * Values of each statistic type for one subject. Quota subscriber-count types keep a set of
 * distinct values, and the stored value for them is the size of that set.
 */
public class MonitorStatisticDTO  implements Serializable {
	private Subject subject = null; 
	private Map<StatisticType, Number> statisticMap;
	
	protected Map<StatisticType, Collection<Number>> statisticCountMap;  

	public final static int EMPTY_VALUE = 0;
	public final static int MISSING_DATA_VALUE = -1;

	/**
	 * Default constructor.
	 * 
	 */
	public MonitorStatisticDTO(){
		statisticMap = new HashMap<StatisticType, Number>();
		statisticCountMap = new HashMap<StatisticType, Collection<Number>>();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param type	the subject type.
	 * @param definer		the monitor definer.
	 * @param statisticTypeArray	the statistic types.
	 * @see StatisticType
	 */
	public MonitorStatisticDTO(SubjectType type, MonitorDefiner definer, StatisticType[] statisticTypeArray){
		// Every given type starts at EMPTY_VALUE.
		this(type, definer, statisticTypeArray, EMPTY_VALUE);
	}

	/**
	 * Constructor.
	 * 
	 * @param type	the subject type.
	 * @param definer		the monitor definer.
	 * @param statisticTypeArray	the statistic types.
	 * @param value	the initial value of each statistic type.
	 * @see StatisticType
	 */
	public MonitorStatisticDTO(SubjectType type, MonitorDefiner definer, StatisticType[] statisticTypeArray, int value){
		this();
		subject = new Subject(type, definer);
		for(StatisticType statisticType : statisticTypeArray) {
			this.setStatisticTypeValue(statisticType, new Integer(value));
		}
	}
	
	/**
	 * Constructor.
	 * 
	 * @param statistic	MonitorStatisticDTO object.
	 */
	public MonitorStatisticDTO(MonitorStatisticDTO statistic){
		// The maps are copied and each count collection is copied too, so adding to a count set
		// through one object does not show in the other.
		this.subject = new Subject(statistic.getSubject().getType(), statistic.getSubject().getDefiner());
		this.statisticMap = new HashMap<StatisticType, Number>( statistic.statisticMap);
		this.statisticCountMap = new HashMap<StatisticType, Collection<Number>>();
		for (Map.Entry<StatisticType, Collection<Number>> entry : statistic.statisticCountMap.entrySet()) {
			this.statisticCountMap.put(entry.getKey(), entry.getValue() == null ? null : new HashSet<Number>(entry.getValue()));
		}
	}

	
	/**
	 * Add statistic type value.
	 * 
	 * @param statisticType the statistic type.
	 * @param value			the statistic type value.
	 */	
	public void addStatisticTypeValue(StatisticType statisticType, Number value) {
		Number statisticValue = value;

		// Only types already present are accumulated; unknown types and null values are ignored.
		// Ordinary types are summed, while subscriber counts pass the raw value on to be added to
		// the set.
		if(statisticMap.containsKey(statisticType) && value != null) {
			
			if(!StatisticUtil.isQuotaSubscriberCount(statisticType))  {
				statisticValue = MathUtils.sum(this.getStatisticValue(statisticType), value);
			}
			this.setStatisticTypeValue(statisticType, statisticValue);
		}
	}

	/**
	 * Set statistic type and its value.
	 * 
	 * @param statisticType the statistic type.
	 * @param value			the statistic type value.
	 */
	public void setStatisticTypeValue(StatisticType statisticType, Number value) {
		Number statisticValue = value;
		
		// For some type and definer pairs, the value is always stored as MISSING_DATA_VALUE.
		if(StatisticUtil.isMissingDataValue(statisticType, this.subject.getDefiner())) {
			statisticValue = new Integer(MISSING_DATA_VALUE);			
		} 
		
		// A subscriber-count value of EMPTY_VALUE resets the set to empty, so 0 is never counted
		// as a subscriber. Any other value is added to the set, and duplicates count once. For
		// example, adding 5, 7 and 5 stores 2. A null value here throws NullPointerException.
		if(StatisticUtil.isQuotaSubscriberCount(statisticType) && (value.intValue() != MISSING_DATA_VALUE))  {
			
			Collection<Number> countSet = null;
			if(value.intValue() == EMPTY_VALUE){
				countSet = new HashSet<Number>(); 
			} else {
				countSet = statisticCountMap.get(statisticType); 
				if(countSet == null){
					countSet = new HashSet<Number>();
				}
				countSet.add(value);
			}
			statisticCountMap.put(statisticType, countSet);
			statisticValue = new Integer(countSet.size());
		}		
		statisticMap.put(statisticType, statisticValue);
	}

	
	/**
	 * Get statistic type value.
	 * 
	 * @param statisticType the statistic type.
	 * 
	 * @return the statistic type value.
	 */	
	public Number getStatisticValue(StatisticType statisticType) {
		return statisticMap.get(statisticType);
	}

	/**
	 * Get array of statistic types.
	 * 
	 * @return the array of statistic type.
	 */	
	public StatisticType[] getStatisticTypeArray() {
		return statisticMap.keySet().toArray(new StatisticType[statisticMap.size()]);
	}

	
	/**
	 * Get map of statistic types.
	 * 
	 * @return the statistic type map.
	 */	
	public Map<StatisticType, Number> getStatisticMap() {
		return statisticMap;
	}


	/**
	 * Get the subject of this statistic.
	 * 
	 * @return the statistic subject.
	 */
	public Subject getSubject() {
		return subject;
	}


	public void setSubject(SubjectType type, MonitorDefiner definer){
		subject = new Subject(type, definer);
	}
	
	/**
	 * 
	 * @see java.util.Map#size()
	 */
	public int size(){
		return statisticMap.size();
	}
	
	/**
	 * Get subscriber count map.
	 * 
	 * @return	map of subscriber count.
	 */
	public Map<StatisticType, Collection<Number>> getStatisticCountMap() {
		return statisticCountMap;
	}


	/**
	 * Set subscriber count map.
	 * 
	 * @param statisticCountMap map of subscriber count.
	 */
	public void setStatisticCountMap(Map<StatisticType, Collection<Number>> statisticCountMap) {
		this.statisticCountMap = statisticCountMap;
	}


	/**
	 * 
	 * @return Overrides Object.toString
	 */
	public String toString() {
		String shortName = ClassUtils.getShortClassName(this.getClass());
		final String lineSeparator = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer(shortName + lineSeparator);
		sb.append("{"+lineSeparator);
		sb.append("statisticSubject="+this.getSubject() +lineSeparator);
		sb.append("statisticMap="+statisticMap.toString());
		sb.append(lineSeparator+"}");
		
		return sb.toString();
	}

}
