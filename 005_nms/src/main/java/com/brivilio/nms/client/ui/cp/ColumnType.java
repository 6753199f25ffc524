package com.brivilio.nms.client.ui.cp;

import java.util.Comparator;

import javax.swing.table.TableColumn;

/** Stores list of all columns in Policy Manager.<br/>
 * 
 * Each column described with a unique identifier, name, preffered width and weight to sort table by.
 * 
 */
public enum ColumnType
{
	/**
	 * Arguments are id, name, weight, default visibility, relative width and editability; the
	 * weight sets the column order used by WEIGHT_ORDER.
	 */
	NAME("name.name", "Name", 1, true, 1, true),
	DESCR("name.descr", "Description", 2, true, 1, false),

	SP("cond.serviceplan", "Service Plan", 3, true, 2, true),
	CP("action.chargingplan", "Charging Plan", 4, true, 1, true);

	private final String identifier;

	private final String name;

	private final int preferredWidth;

	private final int weight;

	private final boolean appearsByDefault;

	/**
	 * Compares by weight compare
	 */
	public static final Comparator WEIGHT_ORDER = new WeightComparator();

	private final boolean editable;

	/** create a column
	 * 
	 * @param id - identifier of the column
	 * @param name - columns name
	 * @param weight - column weight (defines the order of columns in the table)
	 * 
	 */
	private ColumnType(String id, String name, int weight, boolean appearsByDefault, int relativeWidth, boolean editable)
	{
		this.editable = editable;
		this.identifier = id;
		this.name = name;
		this.weight = weight;
		// The constructor's relativeWidth is stored as preferredWidth, so it holds a proportion (1
		// or 2), not a pixel width.
		this.preferredWidth = relativeWidth;
		this.appearsByDefault = appearsByDefault;
	}

	/**
	 * @return unique string identifier of the column
	 */
	public String getIdentifier()
	{
		return identifier;
	}

	/**
	 * @return column name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return column weight that defines the order of columns in the table
	 */
	public int getWeight()
	{
		return weight;
	}

	@Override
	public String toString()
	{
		return name;
	}

	public int getPreferredWidth()
	{
		return preferredWidth;
	}

	/**
	 * @return true if appears by default
	 */
	public boolean appearsByDefault()
	{		
		return appearsByDefault;
	}

	/**
	 * @return true if column is editable
	 */
	public boolean isEditable()
	{		
		return editable;
	}

	/**
	 * @return true is current ColumnType stands for Action Type
	 */
	public boolean isActionType()
	{		
		// Only CP counts as an action column and only SP as a condition column; a new column must
		// be added to one of these checks.
		return equals(CP);
	}

	/**
	 * @return true is current ColumnType stands for Condition Type
	 */
	public boolean isCondType()
	{		
		return equals(SP);
	}

	/**
	 * @return true is current ColumnType stands for Id
	 */
	public boolean isIdType()
	{		
		return equals(NAME) || equals(DESCR);
	}

	/**
	 * Implements Comparator of TableColumn objects comparing them be weight.
	 * 
	 */
	static private class WeightComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			TableColumn column1 = (TableColumn) o1;
			TableColumn column2 = (TableColumn) o2;

			// Both columns must have a ColumnType as identifier; any other identifier throws
			// ClassCastException.
			ColumnType type1 = (ColumnType) column1.getIdentifier();
			ColumnType type2 = (ColumnType) column2.getIdentifier();

			// Subtraction is safe here because all weights are small positive values (1 to 4);
			// ascending weight gives NAME, DESCR, SP, CP.
			return type1.getWeight() - type2.getWeight();
		}
	}

}
