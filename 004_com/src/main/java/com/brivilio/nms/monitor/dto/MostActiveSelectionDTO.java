package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.StatisticType;

import org.apache.commons.lang.ClassUtils;

/**
 * Selection for 'most active' selection type.
 * 
 */
public final class MostActiveSelectionDTO extends SelectionDTO
{
	/**
	 * At least 1; the default constructor sets 1 and the setter rejects zero and negatives.
	 */
	protected int subjectCapacity;
	protected StatisticType sortingCriteria;

	/**
	 * Empty CTOR
	 */
	public MostActiveSelectionDTO()
	{
		subjectCapacity = 1;
		sortingCriteria = null;		
	}
	
	/**
	 * Copy Constructor
	 * 
	 * @param mostActiveSelection
	 */
	public MostActiveSelectionDTO(MostActiveSelectionDTO mostActiveSelection) 
	{
		// Both fields are immutable values or enum references, so a field-by-field copy is enough
		// for the deep clone the javadoc promises.
		this.subjectCapacity = mostActiveSelection.subjectCapacity;
		this.sortingCriteria = mostActiveSelection.sortingCriteria;
	}	
	
	/**
	 * Return the request type. 'most active' for this object;
	 */
	@Override
	public SelectionType getSelectionType()
	{
		return SelectionType.MOST_ACTIVE;
	}	
	
	/**Sorting criteria or the subjects in scope in order to select a subset of the most active ones*/
	public StatisticType getSortingCriteria() { return sortingCriteria;}
	
	/**Sets Sorting criteria or the subjects in scope in order to select a subset of the most active ones*/
	public void setSortingCriteria(StatisticType type) { sortingCriteria = type;}
	
	/**
	 * Maximum number of subjects to select; always 1 or more.
	 */
	public int getSubjectCapacity() { return subjectCapacity;}
	
	/**Sets Subject capacity of the request, the maximum number of subjects to process*/
	public void setSubjectCapacity(int capacity) 
	{
		if (capacity <= 0)
		{
			throw new IllegalArgumentException("illegal value for graph's capacity: "+capacity);			
		}
		subjectCapacity = capacity;		
	}

	/***
	 * a String representation of this object
	 * 
	 * @return string representation
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("");
		
		sb.append(ClassUtils.getShortClassName(this.getClass()));
		sb.append("{");
		sb.append("selectionType=" + getSelectionType());
		sb.append(" subjectCapacity=" + subjectCapacity);
		sb.append(" sortingCriteria=" + sortingCriteria);
		sb.append("}");

		return sb.toString();
	}

	/***
	 * a deep clone of this object
	 * 
	 * @return 'most active' selection object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		MostActiveSelectionDTO cloned = null;
		try
		{
			// The copy constructor assigns only fields, so the catch is a safety net that turns
			// any failure into CloneNotSupportedException.
			cloned = new MostActiveSelectionDTO(this);	
		}
		catch(Exception e)
		{
			throw new CloneNotSupportedException(e.getMessage());
		}

		return cloned;
	}
}
