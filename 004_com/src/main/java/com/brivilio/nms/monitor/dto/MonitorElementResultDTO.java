/*
 * Collects the statistic samples of one monitored subject, keyed by sample index, and aggregates
 * them per StatisticType on demand. Each sample sits both in a CopyOnWriteArrayList, in insertion
 * order or the order of the last sort, and in a ConcurrentHashMap from its index to the same
 * object; every mutator here updates both. A sample arriving for an index already held is merged
 * into the held one instead of being stored twice. Aggregates are cached in statisticValues, which
 * every mutating method clears.
 */
package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.MonitorStatisticSampleComparator;
import com.brivilio.nms.monitor.common.util.StatisticUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;

/** @see Subject */
public class MonitorElementResultDTO implements Serializable
{
    private Subject subject = null;

	protected List<MonitorStatisticSampleDTO> monitorStatisticSampleList = null;
	
	@NmsWebIgnore
	private Map<Integer, MonitorStatisticSampleDTO> monitorStatisticSampleMap = null; //key: monitorStatisticSample.getSampleIndex()
	
	/**
	 * Null means nothing has been computed since the last change; getStatisticValue rebuilds it
	 * lazily, one entry per requested type.
	 */
	@NmsWebIgnore
	private Map<StatisticType,Number> statisticValues = null;
	
	public MonitorElementResultDTO()
	{
		monitorStatisticSampleList = new CopyOnWriteArrayList<MonitorStatisticSampleDTO>(); // allow concurrent access to this collection
		monitorStatisticSampleMap = new ConcurrentHashMap<Integer, MonitorStatisticSampleDTO>();
	}
	
	public MonitorElementResultDTO(SubjectType type, MonitorDefiner definer)
	{
	    this();
		this.subject = new Subject(type, definer);
	}

	public Subject getSubject()
	{
		return subject;
	}

	public void setSubject(SubjectType type, MonitorDefiner definer)
	{
		this.subject = new Subject(type, definer);
	}
	public void setSubject(Subject subject)
	{
		this.subject = subject;
	}
	
	public boolean containsMonitorStatisticSample(int sampleIndex)
	{
		Integer statisticSampleKey = new Integer(sampleIndex);
		return monitorStatisticSampleMap.containsKey(statisticSampleKey);
	}
    
	public void removeMonitorStatisticSample(int sampleIndex)
	{
	    // For an index that is not held, get returns null, removing null from the list finds
	    // nothing, and only the cache is cleared.
	    this.statisticValues = null;
	    Integer statisticSampleKey = new Integer(sampleIndex);
	    
	    MonitorStatisticSampleDTO monitorStatisticSample = monitorStatisticSampleMap.get(statisticSampleKey);
	    // The list is searched with the object fetched from the map, so the map entry must still
	    // exist here; removing it first would leave the list entry behind.
	    monitorStatisticSampleList.remove(monitorStatisticSample);
	    monitorStatisticSampleMap.remove(statisticSampleKey);
	}
	
	public MonitorStatisticSampleDTO getMonitorStatisticSample(int sampleIndex)
	{
		Integer statisticSampleKey = new Integer(sampleIndex);
		return monitorStatisticSampleMap.get(statisticSampleKey);
	}
	
	/**
	 * if the map contains a sample with an equal sampleIndex (key) then
	 * append the monitorStatisticSample to the contained sample
	 * else set the monitorStatisticSample to the map.
	 * 
	 * @param monitorStatisticSample
	 */
	public void addMonitorStatisticSample(MonitorStatisticSampleDTO monitorStatisticSample)
	{
		this.statisticValues = null;
		if (containsMonitorStatisticSample(monitorStatisticSample.getSampleIndex()))
		{
			MonitorStatisticSampleDTO containedStatisticSample = getMonitorStatisticSample(monitorStatisticSample.getSampleIndex());
			// Merging changes the held sample in place, and the list and map keep pointing at it,
			// so neither needs updating.
			containedStatisticSample.appendsMonitorStatisticSample(monitorStatisticSample);
		}
		else
		{
			setMonitorStatisticSample(monitorStatisticSample);
		}
	}
	/**
	 * if there is an existing statistic sample append the statistic to it
	 * otherwise create a new sample from the statistic.
	 *   
	 * @param startUTCTime
	 * @param endUTCTime
	 * @param sampleIndex
	 * @param statistic
	 * @param statisticTypeArray
	 */
	public void add(long startUTCTime, long endUTCTime, int sampleIndex, MonitorStatisticDTO statistic, StatisticType[] statisticTypeArray)
	{	
		this.statisticValues = null;
		// The time bounds are used only when a new sample is created, and statisticTypeArray only
		// when appending to an existing one.
		if (containsMonitorStatisticSample(sampleIndex))
		{
			MonitorStatisticSampleDTO containedStatisticSample = getMonitorStatisticSample(sampleIndex);
			containedStatisticSample.append(sampleIndex, statistic, statisticTypeArray);
		}
		else
		{
			MonitorStatisticSampleDTO statisticSample = new MonitorStatisticSampleDTO(startUTCTime, endUTCTime, sampleIndex, statistic);
			setMonitorStatisticSample(statisticSample);
		}
	}
	
	public void setMonitorStatisticSample(MonitorStatisticSampleDTO monitorStatisticSample)
	{
		this.statisticValues = null;
		
		Integer statisticSampleKey = new Integer(monitorStatisticSample.getSampleIndex());
		MonitorStatisticSampleDTO oldStatisticSample = monitorStatisticSampleMap.get(statisticSampleKey);
		
		// For a new index, oldStatisticSample is null and indexOf returns -1, so the sample is
		// appended; otherwise it takes the old sample's list position, keeping order stable and
		// one entry per index.
		int index = monitorStatisticSampleList.indexOf(oldStatisticSample);
		if (index == -1)
		{
			monitorStatisticSampleList.add(monitorStatisticSample);
		}
		else
		{
			monitorStatisticSampleList.set(index, monitorStatisticSample);
		}
		
		monitorStatisticSampleMap.put(statisticSampleKey, monitorStatisticSample);
	}
	
	public void setMonitorStatisticSampleArray(MonitorStatisticSampleDTO[] monitorStatisticSampleArray)
	{
		// Merges into the current contents rather than replacing them; a sample whose index is
		// held overwrites it.
		if (monitorStatisticSampleArray != null)
		{
			for (MonitorStatisticSampleDTO monitorStatisticSample : monitorStatisticSampleArray)
			{
				setMonitorStatisticSample(monitorStatisticSample);
			}
		}
	}
	
	public MonitorStatisticSampleDTO[] getMonitorStatisticSampleArray()
	{
		Comparator comparator = new MonitorStatisticSampleComparator();
		// Sorts the shared list in place, so the order seen through getMonitorStatisticSampleList
		// and used by getStatisticValue changes too; the returned array is a new one.
		Collections.sort(monitorStatisticSampleList, comparator); // return sorted array
		return monitorStatisticSampleList.toArray(new MonitorStatisticSampleDTO[monitorStatisticSampleList.size()]);
	}
	
	protected void addMonitorStatisticSampleList(List<MonitorStatisticSampleDTO> monitorStatisticSampleList)
	{
		if (monitorStatisticSampleList != null)
		{
			for (MonitorStatisticSampleDTO monitorStatisticSample : monitorStatisticSampleList)
			{
				// Uses addMonitorStatisticSample, so a sample sharing an index with a held one is
				// merged into it rather than replacing it, unlike the public array setter.
				addMonitorStatisticSample(monitorStatisticSample);
			}
		}
	}

	/**
	 * Counts the map, which holds the same samples as the list.
	 */
	public int statisticSampleSize()
	{
		return monitorStatisticSampleMap.size();
	}

	public Number getStatisticValue(StatisticType statisticType)
	{
		if (statisticValues == null)
		{
			statisticValues = new HashMap<StatisticType, Number>();
		}
		
		if (! statisticValues.containsKey(statisticType))
		{
			// Sized from the map but filled from the list by position, which relies on both
			// holding the same samples; with three samples valued 2, 4 and 6, StatisticUtil
			// receives {2, 4, 6} in list order and the result is cached until the next change.
			Number[] statisticValueArray = new Number[statisticSampleSize()];

			for (int i = 0; i < statisticSampleSize(); ++i)
			{
				MonitorStatisticSampleDTO monitorStatisticSample = monitorStatisticSampleList.get(i);
				statisticValueArray[i] = monitorStatisticSample.getStatisticValue(statisticType);
			}
			Number statisticValue = StatisticUtil.calculateStatisticTypeValue(statisticType, statisticValueArray);

			statisticValues.put(statisticType, statisticValue);
		}
		
		return statisticValues.get(statisticType);
	}

    public List<MonitorStatisticSampleDTO> getMonitorStatisticSampleList()
    {
        return monitorStatisticSampleList;
    }

    /**
     * Rebuilds the list and the index map from the given samples and clears the cached statistic values.
     */
    public void setMonitorStatisticSampleList(List<MonitorStatisticSampleDTO> monitorStatisticSampleList)
    {
        this.statisticValues = null;
        // New collections replace the old ones instead of clearing them, so a list obtained
        // earlier from the getter is left as it was.
        this.monitorStatisticSampleList = new CopyOnWriteArrayList<MonitorStatisticSampleDTO>();
        this.monitorStatisticSampleMap = new ConcurrentHashMap<Integer, MonitorStatisticSampleDTO>();
        if (monitorStatisticSampleList != null)
        {
            for (MonitorStatisticSampleDTO monitorStatisticSample : monitorStatisticSampleList)
            {
                setMonitorStatisticSample(monitorStatisticSample);
            }
        }
    }

    @Override
	public String toString()
	{
		String shortName = ClassUtils.getShortClassName(getClass());
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer(shortName + lineSeparator);
		sb.append("{" + lineSeparator);
		sb.append("elementSubject=" + getSubject() + lineSeparator);
		// Above 100 samples only a marker is printed; otherwise printing goes through
		// getMonitorStatisticSampleArray, which sorts the stored list as a side effect.
		if (monitorStatisticSampleList.size() > 100)
		{
			sb.append("monitorStatisticSampleArray.size() > 100");
		}
		else
		{
			sb.append("monitorStatisticSampleArray=" + ArrayUtils.toString(getMonitorStatisticSampleArray()));
		}
		sb.append(lineSeparator + "}");

		return sb.toString();
	}
}
