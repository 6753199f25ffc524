/*
 * Groups filter definers by their FilterType, so callers can fetch all definers, those of one
 * type, or those of every type that FilterUtil.isSameKind pairs with a given type. Each add goes
 * into a per-type ArrayList, which skips a definer equal to one it already holds. The bulk setters
 * replace the whole map and pass each element through addFilterDefiner. Getters return null rather
 * than an empty collection, and clone uses the copy constructor, which regroups definers returned
 * by MonitorUtil.cloneFilterDefiners.
 */
package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.util.FilterUtil;
import com.brivilio.nms.monitor.common.util.MonitorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class FilterTypeMapDTO implements Serializable
{
	/**
	 * May be null: the copy constructor leaves it null when the source is null or holds no
	 * definers, and the public setter accepts null; addFilterDefiner recreates it on demand.
	 */
	protected Map<FilterType,Collection<FilterDefiner>> filterType2DefinerMap;

	public FilterTypeMapDTO()
	{
		filterType2DefinerMap = new HashMap<FilterType,Collection<FilterDefiner>>();
	}
	
	@SuppressWarnings("unchecked")
	public FilterTypeMapDTO(FilterTypeMapDTO filterTypeMap)
	{
		if (filterTypeMap != null)
		{
			Collection<FilterDefiner> filterDefiners = filterTypeMap.getAllFilterDefiners();
			if (filterDefiners != null)
			{
				filterType2DefinerMap = new HashMap<FilterType,Collection<FilterDefiner>>();
				filterDefiners = MonitorUtil.cloneFilterDefiners(filterDefiners);
				setFilterDefiners(filterDefiners);
			}
		}
	}
	
	public void addFilterDefiner(FilterDefiner filterDefiner)
	{
		if (filterType2DefinerMap == null)
		{
			filterType2DefinerMap = new HashMap<FilterType,Collection<FilterDefiner>>();
		}
		
		// Each definer must be non-null since getFilterType is called on it; adding A of type X, B
		// of type Y, then A again yields {X=[A], Y=[B]}.
		if (! filterType2DefinerMap.containsKey(filterDefiner.getFilterType()))
		{
			filterType2DefinerMap.put(filterDefiner.getFilterType(), new ArrayList<FilterDefiner>());
		}
		
		Collection<FilterDefiner> thisFilterDefinerList = filterType2DefinerMap.get(filterDefiner.getFilterType());
		if (! thisFilterDefinerList.contains(filterDefiner))
		{
			thisFilterDefinerList.add(filterDefiner);
		}
	}
	
	public void setFilterDefinerArray(FilterDefiner[] filterDefinerArray)
	{
		if (filterDefinerArray != null)
		{
			// A null array keeps the current map; any non-null array, even an empty one, discards
			// it first.
			filterType2DefinerMap = new HashMap<FilterType,Collection<FilterDefiner>>();
			for (FilterDefiner filterDefiner : filterDefinerArray)
			{
				addFilterDefiner(filterDefiner);
			}
		}
	}
	
	public void setFilterDefiners(Collection<FilterDefiner> filterDefiners)
	{
		if (filterDefiners != null)
		{
			filterType2DefinerMap = new HashMap<FilterType,Collection<FilterDefiner>>();
			for (FilterDefiner filterDefiner : filterDefiners)
			{
				addFilterDefiner(filterDefiner);
			}
		}
	}
	
	public Collection<FilterDefiner> getAllFilterDefiners()
	{
		if (filterType2DefinerMap == null)
		{
			return null;
		}
		
		// Built fresh, so changes to the result do not reach the map; an empty result becomes null
		// below.
		Collection<FilterDefiner> allFilterDefiners = new ArrayList<FilterDefiner>();
		Collection<Collection<FilterDefiner>> values = filterType2DefinerMap.values();
		
		for (Collection<FilterDefiner> filterDefiners : values)
		{
			if (filterDefiners != null && ! filterDefiners.isEmpty())
			{
				allFilterDefiners.addAll(filterDefiners);
			}
		}
		
		if (allFilterDefiners.size() == 0)
		{
			return null;
		}
		
		return allFilterDefiners;
	}
	
	public Collection<FilterDefiner> getFilterDefiners(FilterType filterType)
	{
		if (filterType2DefinerMap != null)
		{
			// Returns the stored per-type list itself, so adding to it changes this DTO and
			// bypasses the duplicate check; null when the type was never added.
			return filterType2DefinerMap.get(filterType);
		}
		
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends FilterDefiner> Collection<T> getSameKindFilterDefiners(FilterType filterType)
	{
		Collection<FilterDefiner> filterDefiners = new ArrayList<FilterDefiner>();
		
		// Scans every enum constant, including filterType itself if isSameKind accepts it, and
		// concatenates their lists in enum order.
		for (FilterType type : EnumSet.allOf(FilterType.class))
		{
			if (FilterUtil.isSameKind(filterType, type))
			{
				Collection<FilterDefiner> definers = getFilterDefiners(type);
				if (definers != null && definers.size() > 0)
				{
					filterDefiners.addAll(definers);
				}
			}
		}
		
		if (filterDefiners.size() == 0)
		{
			return null;
		}
		
		// The cast is unchecked: the caller must know every collected definer is a T, or a
		// ClassCastException appears only when an element is read.
		return (Collection<T>) filterDefiners;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		try
		{
			FilterTypeMapDTO clonedFilterTypeMapDTO = new FilterTypeMapDTO(this);
			return clonedFilterTypeMapDTO;
		}
		catch (Exception e)
		{
			// Any failure while copying is rethrown as CloneNotSupportedException carrying only
			// its message.
			throw new CloneNotSupportedException(e.getMessage());
		}
	}

	public Map<FilterType, Collection<FilterDefiner>> getFilterType2DefinerMap()
	{
		return filterType2DefinerMap;
	}

	public void setFilterType2DefinerMap(Map<FilterType, Collection<FilterDefiner>> filterType2DefinerMap)
	{
		this.filterType2DefinerMap = filterType2DefinerMap;
	}
}
