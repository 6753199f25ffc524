/*
 * Holds one time slot of monitoring data: its start and end times in UTC milliseconds, its sample
 * index, and one MonitorStatisticDTO per subject definer. The statistics sit both in an ordered
 * list and in a map keyed by the definer's comparison string, and setMonitorStatistic keeps the
 * two in step. The add paths merge an incoming statistic into the stored one for the same definer
 * by adding its values, and complete fills in placeholder statistics for definers that have none.
 * Aggregates across statistics are cached per type and cleared whenever a statistic is added,
 * merged, replaced or removed through the statistic methods.
 */
package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.StatisticUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.time.DateFormatUtils;

public class MonitorStatisticSampleDTO implements Serializable {
	
	private long startUTCTime, endUTCTime;
	private int sampleIndex;

	/**
	 * Statistics in the order they were first stored; a replacement keeps its predecessor's
	 * position.
	 */
	protected List<MonitorStatisticDTO> monitorStatisticList;

	@NmsWebIgnore
	protected Map<String, MonitorStatisticDTO> monitorDefinerMap;

	/**
	 * Per-type cache for getStatisticValue; null means nothing has been computed since the last
	 * change.
	 */
	@NmsWebIgnore
	private Map<StatisticType, Number> statisticValues = null;
	
	public MonitorStatisticSampleDTO() {
		sampleIndex = 0;
		monitorDefinerMap = new HashMap<String, MonitorStatisticDTO>();
		monitorStatisticList = new ArrayList<MonitorStatisticDTO>();
	}
	
	public MonitorStatisticSampleDTO(final long startUTCTime, final long endUTCTime ,final int sampleIndex, final MonitorStatisticDTO statistic) {
		this();
		this.setMonitorStatistic(statistic);
		this.setStartUTCTime(startUTCTime);
		this.setEndUTCTime(endUTCTime);
		this.setSampleIndex(sampleIndex);
	}

    /**
     * Stores a statistic initialised with EMPTY_VALUE for each given type, but only when the
     * definer has no entry yet, so existing data is never overwritten.
     */
    public void complete(SubjectType subjectType, MonitorDefiner definer, StatisticType[] statisticTypeArray) {
    	if (!containsMonitorStatisticDefiner(definer))
    		setMonitorStatistic(new MonitorStatisticDTO(subjectType, definer, statisticTypeArray));
    }

    /**
     * Same as above, except that defaultValue is the initial value of each type.
     */
    public void complete(SubjectType subjectType, MonitorDefiner definer, StatisticType[] statisticTypeArray, int defaultValue) {
    	if (!containsMonitorStatisticDefiner(definer))
    		setMonitorStatistic(new MonitorStatisticDTO(subjectType, definer, statisticTypeArray, defaultValue));
    }

    public long getEndUTCTime() {
		return endUTCTime;
	}

	public long getStartUTCTime() {
		return startUTCTime;
	}


	public void setEndUTCTime(long sampleEndUTCTime) {
		this.endUTCTime = sampleEndUTCTime;
	}

	public void setStartUTCTime(long sampleSartUTCTime) {
		this.startUTCTime = sampleSartUTCTime;
	}
	
	public boolean containsMonitorStatisticDefiner(MonitorDefiner definer) {
		return monitorDefinerMap.containsKey(definer.getComparisonStr());
	}

	public MonitorStatisticDTO getMonitorStatistic(MonitorDefiner definer) {
		return monitorDefinerMap.get(definer.getComparisonStr());
	}

	/**
	 * Overwrites any statistic stored under the same key. The old entry's list slot is reused so
	 * order stays stable, and with no old entry the statistic is appended.
	 */
	public void setMonitorStatistic(MonitorStatisticDTO monitorStatistic) {	
		statisticValues = null;
		String statisticKey = monitorStatistic.getSubject().getDefiner().getComparisonStr();
		MonitorStatisticDTO oldStatistic = monitorDefinerMap.get(statisticKey);
		int index = monitorStatisticList.indexOf(oldStatistic);
		if(index == -1) {
			monitorStatisticList.add(monitorStatistic);
		} else {
			monitorStatisticList.set(index, monitorStatistic);
		}
		monitorDefinerMap.put(statisticKey, monitorStatistic);
	}
	
	/**
	 * Both samples must share the same sample index, or an IllegalArgumentException is raised;
	 * each incoming statistic is merged over the types it holds itself.
	 */
	public void appendsMonitorStatisticSample(MonitorStatisticSampleDTO monitorStatisticSample) {
		if (sampleIndex != monitorStatisticSample.getSampleIndex())
			throw new IllegalArgumentException("sample index are not equals");
			
		for (MonitorStatisticDTO monitorStatistic : monitorStatisticSample.monitorStatisticList) {
			addMonitorStatistic(monitorStatistic); 
		}
	}
	
	/**
	 * After the same index check, merges only the given types of the statistic.
	 */
	public void append(int sampleIndex, MonitorStatisticDTO statistic, StatisticType[] statisticTypeArray) {
		if (this.sampleIndex != sampleIndex)
			throw new IllegalArgumentException("sample index are not equals");
		
		add(statistic, statisticTypeArray);
	}

	public void addMonitorStatistic(MonitorStatisticDTO monitorStatistic) {
		StatisticType[] statisticTypeArray = monitorStatistic.getStatisticTypeArray();
		add(monitorStatistic, statisticTypeArray);
	}


	/**
	 * For a known definer, values are added into the stored statistic through its
	 * addStatisticTypeValue, which skips null values and types the stored statistic lacks. For an
	 * unknown definer the argument object itself is stored, so later merges change that object.
	 */
	private void add(MonitorStatisticDTO monitorStatistic, StatisticType[] statisticTypeArray) {
		statisticValues = null;
		MonitorDefiner definer = monitorStatistic.getSubject().getDefiner();
		if(containsMonitorStatisticDefiner(definer)) {
			MonitorStatisticDTO containedStatistic = getMonitorStatistic(definer);
			for(StatisticType statisticType : statisticTypeArray) {
				// Subscriber counts are built from a set of distinct numbers, so each number is
				// added to the stored set one at a time. Example: merging {5, 7} into a stored {7,
				// 9} gives {5, 7, 9} and a count of 3 rather than a sum.
				if(StatisticUtil.isQuotaSubscriberCount(statisticType))  {
					// subscriber counts are merged value by value
					Collection<Number> numbers = monitorStatistic.getStatisticCountMap().get(statisticType);
					if(numbers != null){
						for(Number number  : numbers)	{
							containedStatistic.addStatisticTypeValue(statisticType,  number);
						}
					}
				} else {
					Number value = monitorStatistic.getStatisticValue(statisticType);
					containedStatistic.addStatisticTypeValue(statisticType, value);
				}
			}
		} else {
			setMonitorStatistic(monitorStatistic);
		}
	}

	
	
	/**
	 * Returns null, not an empty array, when the list has been set to null.
	 */
	public MonitorStatisticDTO[] getMonitorStatisticArray() {
		return (monitorStatisticList == null) ? null : monitorStatisticList.toArray(new MonitorStatisticDTO[monitorStatisticList.size()]);
	}

	
	/**
	 * Each entry is stored through setMonitorStatistic, so statistics held for other definers
	 * remain; a null array changes nothing.
	 */
	public void setMonitorStatisticArray(MonitorStatisticDTO[] monitorStatisticArray) {
		statisticValues = null;
		if(monitorStatisticArray != null) {
			for (MonitorStatisticDTO monitorStatistic: monitorStatisticArray) {
				setMonitorStatistic(monitorStatistic);
			}
		}
	}


	public int statisticSize() {
		return monitorStatisticList.size();
	}
	
	/**
	 * Aggregates the type across the contained statistics via StatisticUtil; the result is cached
	 * even when null, until a statistic changes.
	 */
	public Number getStatisticValue(StatisticType statisticType) {

		// check if the statistic value already calculated
		if (statisticValues == null)
			statisticValues = new HashMap<StatisticType, Number>();

		if (!statisticValues.containsKey(statisticType)) {  // calculate only once!!!
			Number[] statisticValueArray = new Number[statisticSize()];
			for (int i=0; i<statisticSize(); i++) {
				MonitorStatisticDTO monitorStatistic = monitorStatisticList.get(i);
				statisticValueArray[i] = monitorStatistic.getStatisticValue(statisticType);
			}
			Number statisticValue = StatisticUtil.calculateStatisticTypeValue(statisticType, statisticValueArray);
			statisticValues.put(statisticType, statisticValue);
		}
		return (statisticValues.get(statisticType));
	}
	
	public int getSampleIndex() {
		return sampleIndex;
	}

	public void setSampleIndex(int sampleIndex) {
		this.sampleIndex = sampleIndex;
	}
	
	public void removeMonitorStatistic(MonitorDefiner statisticDefiner) {
		statisticValues = null;
		String statisticKey = statisticDefiner.getComparisonStr();
		MonitorStatisticDTO monitorStatistic = monitorDefinerMap.get(statisticKey);
		monitorStatisticList.remove(monitorStatistic);
		monitorDefinerMap.remove(statisticKey);
	}

	public List<MonitorStatisticDTO> getMonitorStatisticList() {
		return monitorStatisticList;
	}

	/**
	 * These setters replace one structure without updating the other or clearing the cache, so the
	 * list and map must be given matching contents.
	 */
	public void setMonitorStatisticList(List<MonitorStatisticDTO> monitorStatisticList) {
		this.monitorStatisticList = monitorStatisticList;
	}


	public Map<String, MonitorStatisticDTO> getMonitorDefinerMap() {
		return monitorDefinerMap;
	}

	public void setMonitorDefinerMap(Map<String, MonitorStatisticDTO> monitorDefinerMap) {
		this.monitorDefinerMap = monitorDefinerMap;
	}

	public String toString() {
		String shortName = ClassUtils.getShortClassName(this.getClass());
		final String lineSeparator = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer(shortName + lineSeparator);
		sb.append("{" + lineSeparator);
		sb.append("startTime=" + DateFormatUtils.format(startUTCTime, "dd-MM-yyyy HH:mm:ss") + ", startUTCTime=" + DateFormatUtils.formatUTC(startUTCTime, "dd-MM-yyyy HH:mm:ss") + lineSeparator);
		sb.append("startTimeMills=" + startUTCTime + lineSeparator);
		sb.append("endTime=" + DateFormatUtils.format(endUTCTime, "dd-MM-yyyy HH:mm:ss") + ", endUTCTime=" + DateFormatUtils.formatUTC(endUTCTime, "dd-MM-yyyy HH:mm:ss") + lineSeparator);
		sb.append("endTimeMills=" + endUTCTime + lineSeparator);
		sb.append("sampleIndex="+sampleIndex +lineSeparator);

		if (monitorStatisticList.size() > 100)
			sb.append("monitorStatisticArray.size() > 100");
		else
			sb.append("monitorStatisticArray=" + ArrayUtils.toString(this.getMonitorStatisticArray()));
		sb.append(lineSeparator + "}");
		return sb.toString();
	}


}
