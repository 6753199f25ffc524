/*
 * Describes a cell filter identified by a string value, with an optional name and a list of sector
 * internal IDs. The value defaults to "Undefined" and the sector collection stays null until it is
 * set or added to. getComparisonStr uses only the value, but equals and hashCode cover the value,
 * name, path, sectors and all-others flag. setContent shares the source's sector collection, while
 * clone gives the copy its own list. getFilterType always reports FilterType.CELL.
 */
package com.brivilio.nms.monitor.common;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.ClassUtils;

/**
 * <p>This class defines Cell.</p>
 *
 */
public class CellDefiner extends FilterDefiner {

	private String value = "Undefined";
	private Collection<Integer> sectorInternalIds;

	/**
	 * @param allOthers true for one cell for all other cells,
	 *  false to create one cell.  
	 */
	public CellDefiner (boolean allOthers){
		if (allOthers) {
			super.initAllOthers();
		}
	}
	
	public CellDefiner (String value){
		this.value = value;
	}
	
	/**
	 * The value is assigned before the name check, but a null or empty name still makes
	 * construction fail with IllegalArgumentException.
	 */
	public CellDefiner (String value, String name){
		this(value);
		if(name == null || name.equals("")){
			throw new IllegalArgumentException("Cell's name cannot be empty");
		}
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Collection<Integer> getSectorInternalIds() {
		return sectorInternalIds;
	}

	public void setSectorInternalIds(Collection<Integer> sectorInternalIds) {
		this.sectorInternalIds = sectorInternalIds;
	}

	/**
	 * Add sector ID.
	 * @param sectorInternalId - the sector's internal ID.
	 */
	public void addSectorInternalId(Integer sectorInternalId) {
		if(sectorInternalIds == null){
			sectorInternalIds = new ArrayList<Integer>();
		}
		
		sectorInternalIds.add(sectorInternalId);
	}

	/**
	 * Unique description string of this cell, its value.
	 */
	@Override
	public String getComparisonStr() {
		// The value alone identifies the cell here, so two cells with equal values but different
		// names compare the same. A null value appends as "null".
		StringBuffer buffer = new StringBuffer("").append(value);
		return buffer.toString();
	}

	@Override
	public String toString(){
		String shortName = ClassUtils.getShortClassName(this.getClass());
		StringBuilder sb = new StringBuilder(shortName);
		sb.append("{" + value + " " + name);
		// Sector IDs are shown only when the collection is non-null and non-empty.
		if(sectorInternalIds != null && sectorInternalIds.size() > 0){
			sb.append(" "+sectorInternalIds);
		}
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void setContent(MonitorDefiner definer) {
		if (this != definer) {
			if (definer instanceof CellDefiner) {
				CellDefiner that = (CellDefiner) definer;
				
				this.allOthers = that.allOthers;
				this.name = that.name;
				this.pathName = that.pathName;
				// Assigns the same collection reference, so a later addSectorInternalId on either
				// definer is seen by both.
				this.sectorInternalIds = that.sectorInternalIds;
				this.value = that.value;
			}
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException{
		try {
			// An all-others cell clones to a fresh all-others instance, with no name, path or
			// sectors copied.
			if(allOthers){
				return new CellDefiner(true);
			}
			
			CellDefiner clonedDefiner = new CellDefiner(false);
			if(this.value != null){
				clonedDefiner.value = new String(value);
			}
			if(this.name != null){
				clonedDefiner.name = new String(name);
			}
			if(this.pathName != null){
				clonedDefiner.pathName = new String(this.pathName);
			}
			
			if(this.sectorInternalIds != null){
				// Copies the sectors into a new ArrayList so that later changes to either list do
				// not affect the other.
				clonedDefiner.sectorInternalIds = new ArrayList<Integer>(sectorInternalIds);
			}
			
			return clonedDefiner;
		}
		catch (Exception e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
		
	}

	@Override
	public FilterType getFilterType(){
		return FilterType.CELL;
	}
	
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		
		if (other instanceof CellDefiner) {
			CellDefiner that = (CellDefiner) other;
			boolean lEquals = true;

			if (this.value == null) {
				lEquals = lEquals && (that.value == null);
			}
			else {
				lEquals = lEquals && (this.value.equals(that.value));
			}
			
			if (this.name == null) {
				lEquals = lEquals && (that.name == null);
			}
			else {
				lEquals = lEquals && (this.name.equals(that.name));
			}
			
			if (this.pathName == null) {
				lEquals = lEquals && (that.pathName == null);
			}
			else {
				lEquals = lEquals && (this.pathName.equals(that.pathName));
			}
			
			if (this.sectorInternalIds == null) {
				lEquals = lEquals && (that.sectorInternalIds == null);
			}
			else {
				// Uses the collection's own equals. For two ArrayLists, [1, 2] and [2, 1] are
				// therefore unequal, while an empty list and null are also unequal.
				lEquals = lEquals && (this.sectorInternalIds.equals(that.sectorInternalIds));
			}

			lEquals &= (this.isAllOthers() == that.isAllOthers());

			return lEquals;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 17;

		result = 37 * result + (this.value != null ? this.value.hashCode() : 0);
		result = 37 * result + (this.name != null ? this.name.hashCode() : 0);
		result = 37 * result + (this.pathName != null ? this.pathName.hashCode() : 0);
		result = 37 * result + (this.allOthers ? 1231 : 1237);

		// The sector collection is hashed last, with null adding 0, which keeps hashCode
		// consistent with equals.
		result = 37 * result + (this.sectorInternalIds != null ? 
				this.sectorInternalIds.hashCode() : 0);

		return result;
	}
}
