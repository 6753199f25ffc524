/*
 * Represents one sector as a monitor filter entry: an internal id, a string value and an owning
 * cell definer, plus the name, path name and all-others flag inherited from FilterDefiner.
 * setContent copies another sector's fields into this one, and clone builds a separate copy that
 * also clones the cell. equals and hashCode use the same six fields, so equal sectors always hash
 * alike. compareTo orders sectors by cell name, sector name and id.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * The sector definer class
 * this class represents a sector
 * 
 *
 */
@SuppressWarnings("serial")
public class SectorDefiner extends FilterDefiner
{
	/**
	 * Numeric id, 0 unless set; getComparisonStr renders it as text for sorting, and equals and
	 * hashCode both include it.
	 */
	private int internalId;
	private String value;
	private CellDefiner cellDefiner;

	/**
	 * When allOthers is false nothing is set, so the id is 0 and the name, value and cell are
	 * null; clone builds its copies starting from this empty entry.
	 */
	public SectorDefiner(boolean allOthers)
	{
		if(allOthers)
		{
			super.initAllOthers();
		}
	}

	public SectorDefiner(int internalId)
	{
		this.internalId = internalId;
	}

	/**
	 * The new cell definer gets "Undefined" as its first argument and cellName as its second; the
	 * internal id stays 0.
	 */
	public SectorDefiner(String cellName, String sectorName)
	{
		this.name = sectorName;
		this.cellDefiner = new CellDefiner("Undefined", cellName);
	}

	public SectorDefiner(String sectorName)
	{
		this.name = sectorName;
	}

	/**
	 * Full arguments constructor
	 * 
	 * @param internalId
	 *            the sector internal id
	 * @param value
	 *            the sector value
	 * @param name
	 *            the sector name
	 * @param cellDefiner
	 *            the cell definer
	 */
	public SectorDefiner(int internalId, String value, String name, CellDefiner cellDefiner)
	{

		// Only this constructor checks the name: a null or empty name throws
		// IllegalArgumentException before any field is set.
		if (name != null && !name.equals(""))
		{
			this.internalId = internalId;
			this.value = value;
			this.name = name;
			this.cellDefiner = cellDefiner;
		}
		else
		{
			throw new IllegalArgumentException("Sector's name cannot be empty");
		}
	}

	/**
	 * Returns the internal id as decimal text, so 42 gives "42"; compareTo appends it right after
	 * the sector name.
	 */
	public String getComparisonStr()
	{
		StringBuffer buffer = new StringBuffer("").append(internalId);
		return buffer.toString();
	}

	public String toString()
	{
		String shortName = ClassUtils.getShortClassName(this.getClass());
		return shortName + "{" + internalId + " " + value + " " + name + " " + pathName + " " + cellDefiner + "}";

	}

	/**
	 * Copies every field from another SectorDefiner but shares its cell definer rather than
	 * cloning it; passing this object or any other kind of definer changes nothing.
	 */
	public void setContent(MonitorDefiner monitorDefiner)
	{
		if (this != monitorDefiner)
		{
			if (monitorDefiner instanceof SectorDefiner)
			{
				SectorDefiner that = (SectorDefiner) monitorDefiner;
				allOthers = that.allOthers;
				name = that.name;
				pathName = that.pathName;
				cellDefiner = that.cellDefiner;
				internalId = that.internalId;
				value = that.value;
			}
		}
	}

	public Object clone() throws CloneNotSupportedException
	{
		try
		{
			// An all-others sector clones to a fresh all-others entry, which drops any id, name,
			// value, path name or cell it held.
			if (allOthers)
			{
				return new SectorDefiner(true);
			}

			// this is not "all others" clone it
			SectorDefiner clonedSectorDefiner = new SectorDefiner(false);
			clonedSectorDefiner.internalId = this.internalId;

			String clonedName = null;
			if (this.name != null)
			{
				clonedName = new String(this.name);
				clonedSectorDefiner.name = clonedName;
			}

			String clonedValue = null;
			if (getValue() != null)
			{
				clonedValue = new String(this.getValue());
				clonedSectorDefiner.setValue(clonedValue);
			}

			String clonedPathName = null;
			if (this.pathName != null)
			{
				clonedPathName = new String(this.pathName);
				clonedSectorDefiner.pathName = clonedPathName;
			}

			CellDefiner clonedCellDefiner = null;
			if (this.getCellDefiner() != null)
			{
				// Cloning the cell as well means changes to the copy's cell do not reach this
				// sector.
				clonedCellDefiner = (CellDefiner) this.getCellDefiner().clone();
			}
			clonedSectorDefiner.setCellDefiner(clonedCellDefiner);

			return clonedSectorDefiner;

		}
		catch (Exception ex)
		{
			// Any failure, including one while cloning the cell, is rethrown as
			// CloneNotSupportedException carrying only the message.
			throw new CloneNotSupportedException(ex.getMessage());
		}

	}

	public FilterType getFilterType()
	{
		return FilterType.SECTOR;
	}

	/**
	 * Name, path name, value and cell must each match, with null equal only to null, and the
	 * all-others flag and internal id must be equal too.
	 */
	public boolean equals(Object obj)
	{
		if( this == obj )
			return true;
		
		if(obj instanceof SectorDefiner)
		{
			boolean lEquals = true;
			
			SectorDefiner that = (SectorDefiner)obj;
			
			if( this.name == null )
				lEquals = lEquals && that.name == null;
			else
				lEquals = lEquals && this.name.equals(that.name);

			if( this.pathName == null )
				lEquals = lEquals && that.pathName == null;
			else
				lEquals = lEquals && this.pathName.equals(that.pathName);
			
			if( this.value == null )
				lEquals = lEquals && that.value == null;
			else
				lEquals = lEquals && this.value.equals(that.value);
			
			if( this.cellDefiner == null )
				lEquals = lEquals && that.cellDefiner == null;
			else
				lEquals = lEquals && this.cellDefiner.equals(that.cellDefiner);
			
			lEquals &= this.isAllOthers() == that.isAllOthers();
			lEquals &= this.internalId == that.internalId;
			
			return lEquals;
		}	
		else
			return false;
	}

	public int hashCode()
	{
		// Mixes the same fields as equals with multiplier 37, using 1231 or 1237 for the flag, so
		// sectors that are equal produce equal hashes.
		int result = 17;
		
		result = 37*result + this.internalId;
		result = 37*result + ((this.name != null) ? this.name.hashCode() : 0);
		result = 37*result + ((this.pathName != null) ? this.pathName.hashCode() : 0);
		result = 37*result + ((this.allOthers) ? 1231 : 1237);
		result = 37*result + ((this.value != null) ? this.value.hashCode() : 0);
		result = 37*result + ((this.cellDefiner != null) ? this.cellDefiner.hashCode() : 0);
		return result;
	}

	/**
	 * We sort by cell name, then sector name and id, case insensitive
	 */
	@Override
	public int compareTo(Object obj) {
		// A missing cell counts as an empty cell name. The compared text is cell name, "-", sector
		// name, then the id with no separator, compared ignoring case: cell "North", sector "A",
		// id 12 gives "North-A12". Because the id is compared as text, id 12 sorts before id 2.
		// The argument must be a SectorDefiner, or the cast throws ClassCastException.
		String thisCellName = (this.getCellDefiner() != null ? this.getCellDefiner().getName() : "");
		String otherCellName = (((SectorDefiner)obj).getCellDefiner() != null ? ((SectorDefiner)obj).getCellDefiner().getName() : "");
		
		String thisStr = thisCellName + "-" + this.getName() + this.getComparisonStr();
		String otherStr = otherCellName + "-" + ((MonitorDefiner)obj).getName() + ((MonitorDefiner)obj).getComparisonStr();
		
		return thisStr.compareToIgnoreCase(otherStr);
	}

	/**
	 * @return the sector internal id
	 */
	public int getInternalId()
	{
		return internalId;
	}

	/**
	 * Sets the sector internal id
	 * @param internalId the id to set
	 */
	public void setInternalId(int internalId)
	{
		this.internalId = internalId;
	}

	/**
	 * @return the cell definer
	 */
	public CellDefiner getCellDefiner()
	{
		return cellDefiner;
	}

	/**
	 * Sets the cell definer
	 * @param cellDefiner the cellDefiner to set
	 */
	public void setCellDefiner(CellDefiner cellDefiner)
	{
		this.cellDefiner = cellDefiner;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
