/*
 * Defines the fixed set of policy table columns as shared constants. Each constant carries a
 * string identifier used for equality and hashing, a display name and header text, a weight that
 * orders columns left to right, a kind from ColumnTypeType with an optional RefType, a preferred
 * width, and flags for default visibility and editability. Swing TableColumn objects hold a
 * ColumnType as their identifier, and that identifier is what WEIGHT_ORDER casts and sorts on. The
 * constructor ties kind and RefType together, and isActionType and isFilterType rely on that
 * pairing to sort columns into action and filter groups, either by kind or by the RefType's
 * category.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.RefTypeType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.Comparator;

import javax.swing.table.TableColumn;

/**
 * Display strings come from Msgi18n or CatalogType once, when the class initializes its static
 * constants, so each constant's text stays fixed from then on.
 */
public final class ColumnType {
	/**
	 * Weight 10 is the lowest here, which keeps the name column leftmost; its preferred width of
	 * 85 is also the widest of all the constants.
	 */
	public final static ColumnType TREE =
		new ColumnType(
				"name.name", 
				Msgi18n.getString("Policy.Table.Column.NAME"), 
				Msgi18n.getString("Policy.Table.Column.NAME"), 
				10,
				ColumnTypeType.NAME, 
				null,
				true,
				85,
                true);

	public final static ColumnType DESCR =
		new ColumnType(
				"name.descr", 
				Msgi18n.getString("Policy.Table.Column.DESCRIPTION"),
				Msgi18n.getString("Policy.Table.Column.DESCRIPTION"),
				12,
				ColumnTypeType.NAME, 
				null,
				false,
				40,
                true
		);

	public final static ColumnType ALARMS =
			new ColumnType(
					"alarms.alarms", 
					Msgi18n.getString("Policy.Table.Column.ALARMS_ASSIGNMENT"), 
					Msgi18n.getString("Policy.Table.Column.ALARMS_ASSIGNMENT"),
					15,
					ColumnTypeType.ASSIGNED_ALARMS, 
					null,
					true,
					40,
                    true
			);

	public final static ColumnType STATUS =
		new ColumnType(
				"filter.status", 
				Msgi18n.getString("Policy.Table.Column.IN_USE"),
				Msgi18n.getString("Policy.Table.Column.IN_USE"),
				20,
				ColumnTypeType.STATUS, 
				null,
				true,
				40,
                true
		);

	/**
	 * A REF column must name a RefType, here RefType.SOURCE. isActionType and isFilterType
	 * classify it through that RefType's RefTypeType rather than through the column kind.
	 */
	public final static ColumnType SOURCE =
		new ColumnType(
				"filter.source", 
				Msgi18n.getString("Policy.Table.Column.INTERNAL"), 
				Msgi18n.getString("Policy.Table.Column.INTERNAL"), 
				30,
				ColumnTypeType.REF, 
				RefType.SOURCE,
				true,
				45,
                true
		);

	public final static ColumnType DIRECTION =
		new ColumnType(
				"filter.direction", 
				Msgi18n.getString("Policy.Table.Column.DIRECTION"), 
				Msgi18n.getString("Policy.Table.Column.DIRECTION"), 
				40,
				ColumnTypeType.DIRECTION, 
				null,
				true,
				30,
                true
		);

	public final static ColumnType DESTINATION =
		new ColumnType(
				"filter.destination", 
				Msgi18n.getString("Policy.Table.Column.EXTERNAL"), 
				Msgi18n.getString("Policy.Table.Column.EXTERNAL"), 
				50,
				ColumnTypeType.REF, 
				RefType.DESTINATION,
				true,
				45,
                true
		);
	public final static ColumnType PROTOCOL =
		new ColumnType(
				"filter.service", 
				CatalogType.SERVICE.getName(), 
				CatalogType.SERVICE.getName(), 
				60,
				ColumnTypeType.REF, 
				RefType.SERVICE,
				true,
				45,
                true
		);
	public final static ColumnType TIME =
		new ColumnType(
				"filter.time", 
				CatalogType.TIME.getName(), 
				CatalogType.TIME.getName(), 
				70,
				ColumnTypeType.REF, 
				RefType.TIME,
				true,
				45,
                true
		);
	public final static ColumnType TOS_COND =
		new ColumnType(
				"filter.tos", 
				CatalogType.TOS.getName(), 
				CatalogType.TOS.getName(), 
				80,
				ColumnTypeType.REF, 
				RefType.TOS_COND,
				false,
				45,
                true
		);
	public final static ColumnType VLAN_COND =
		new ColumnType(
				"filter.vlan", 
				CatalogType.ENCAP.getName(), 
				CatalogType.ENCAP.getName(), 
				90,
				ColumnTypeType.REF, 
				RefType.VLAN_COND,
				false,
				45,
                true
		);

	public final static ColumnType INTERFACE =
		new ColumnType(
				"filter.ifc", 
				CatalogType.IFC.getName(), 
				CatalogType.IFC.getName(), 
				95,
				ColumnTypeType.REF, 
				RefType.INTERFACE,
				false,
				45,
                true
		);

    /**
     * Uses its own TETHERING kind rather than REF, so its refType is null and isFilterType counts
     * it through the TETHERING branch.
     */
    public final static ColumnType TETHERING =
            new ColumnType(
                    "filter.tethering",
					"Tethering",
					"Tethering",
                    96,
                    ColumnTypeType.TETHERING,
                    null,
                    false,
                    45,
                    true
            );
	public final static ColumnType NEXT_HOP_AS =
		new ColumnType(
				"filter.nexthopas", 
				"Next Hop AS", 
				"Next Hop AS",
				97,
				ColumnTypeType.REF, 
				RefType.NEXT_HOP_AS,
				false,
				45,
                true
		);

	public final static ColumnType DESTINATION_AS =
		new ColumnType(
				"filter.destas", 
				"Destination AS", 
				"Destination AS",
				98,
				ColumnTypeType.REF, 
				RefType.DEST_AS,
				false,
				45,
                true
		);

	public final static ColumnType SRC_AS_PATH =
		new ColumnType(
			"filter.srcas", 
			"Source AS-path", 
			"Source AS-path",
			101,
			ColumnTypeType.REF, 
			RefType.SRC_AS_PATH,
			false,
			45,
            true
		);
	
	/**
	 * Weight 99 places this between DESTINATION_AS (98) and SRC_AS_PATH (101), so declaration
	 * order is not display order; weight alone decides placement.
	 */
	public final static ColumnType CUSTOM_CAT =
            new ColumnType(
					"filter.us", 
					CatalogType.USER_SPECIFIC_SERVICE.getName(),
					CatalogType.USER_SPECIFIC_SERVICE.getName(),
					99,
					ColumnTypeType.REF, 
					RefType.USS,
					false,
					45,
					true
	            );

	public final static ColumnType QOE_RULE =
			new ColumnType(
					"filter.qoe", 
					CatalogType.QOE_RULE.getName(),
					CatalogType.QOE_RULE.getName(),
					100,
					ColumnTypeType.REF, 
					RefType.QOE_RULE,
					false,
					45,
					true
	            );
	
	 
	/**
	 * Shares weight 101 with SRC_AS_PATH, so WEIGHT_ORDER returns 0 for that pair and does not
	 * order them against each other.
	 */
	public final static ColumnType CONGESTION_STATE =
			new ColumnType(
					"filter.congstate", 
					"Congestion state",
					"Congestion state",
					101,
					ColumnTypeType.CONGESTION_STATE, 
					null,
					true,
					45,
                    true
	            );
	
	public final static ColumnType ACCESS =
		new ColumnType(
				"action.access", 
				Msgi18n.getString("Policy.Table.Column.ACCESS"), 
				Msgi18n.getString("Policy.Table.Column.ACCESS"), 
				110,
				ColumnTypeType.ACCESS, 
				null,
				true,
				45,
                true
		);

	public final static ColumnType QOS =
		new ColumnType(
				"action.qos", 
				CatalogType.QOS.getName(), 
				CatalogType.QOS.getName(), 
				120,
				ColumnTypeType.REF, 
				RefType.QOS,
				true,
				45,
                true
		);

	public final static ColumnType COC =
		new ColumnType(
				"action.coc", 
				CatalogType.COC.getName(), 
				CatalogType.COC.getName(), 
				130,
				ColumnTypeType.REF, 
				RefType.COC,
				false,
				45,
                true
		);

	/**
	 * Name and header differ here: the name appends the localized action text to the TOS catalog
	 * name and is what toString shows, while the header appends the fixed text " Remarking".
	 */
	public final static ColumnType TOS_ACT =
		new ColumnType(
				"action.tos", 
				CatalogType.TOS.getName()  + Msgi18n.getString("Policy.Table.Column.ACTION"), 
				CatalogType.TOS.getName() + " Remarking", 
				140,
				ColumnTypeType.REF, 
				RefType.TOS_ACT,
				false,
				45,
                true
		);
    
	public final static ColumnType DOS =
		new ColumnType(
				"action.dos", 
				CatalogType.DOS.getName(), 
				CatalogType.DOS.getName(), 
				150,
				ColumnTypeType.REF, 
				RefType.DOS,
				false,
				45,
                true
		);

	public final static ColumnType HHE =
		new ColumnType(
				"action.hhe", 
				CatalogType.HTTP_HEADER_ENRICHMENT.getName(), 
				CatalogType.HTTP_HEADER_ENRICHMENT.getName(), 
				170,
				ColumnTypeType.REF, 
				RefType.HHE,
				false,
				45,
                true
		);

	/**
	 * Weight 160 places this before HHE (170) even though it is declared after it. Its kind is
	 * ACCESS with no RefType, so isActionType counts it as an action, and it is the only constant
	 * here created with editable false.
	 */
	public final static ColumnType QUOTA_PLAN =
		new ColumnType(
				"action.quotaplan", 
				CatalogType.QUOTA_PLAN.getName(), 
				CatalogType.QUOTA_PLAN.getName(), 
				160,
				ColumnTypeType.ACCESS, 
				null,
				false,
				45,
                false
		);

	public final static ColumnType REPORTING =
		new ColumnType(
				"action.reporting", 
				Msgi18n.getString("Policy.Table.Column.REPORTING"), 
				Msgi18n.getString("Policy.Table.Column.REPORTING"), 
				180,
				ColumnTypeType.REPORTING, 
				null,
				false,
				45,
                true
		);

	/**
	 * The sole key for equals and hashCode; it must be non-null, because hashCode calls
	 * identifier.hashCode() directly.
	 */
	private final String identifier;
	private final String name;
	private final String headerValue;
	private final ColumnTypeType columnTypeType;
	private final RefType refType;
	private final int preferredWidth;
	/**
	 * Sort key for WEIGHT_ORDER and for column placement in ColumnsSyncUnit; a lower weight sits
	 * further left.
	 */
	private final int weight;
	private final boolean appearsByDefault;
    private final boolean editable;
	/**
	 * A raw Comparator over TableColumn objects rather than ColumnType objects; it reads the
	 * ColumnType from each column's identifier.
	 */
	public static final Comparator WEIGHT_ORDER = new WeightComparator();
	
	public ColumnType(
			String identifier, 
			String name,
			String headerValue,
			int weight,
			ColumnTypeType columnTypeType, 
			RefType refType,
			boolean appearsByDefault,
			int preferredWidth,
            boolean editable)
	{
	    this.editable = editable;
		this.identifier = identifier;
		this.name = name;
		this.headerValue = headerValue;
		this.weight = weight;
		this.columnTypeType = columnTypeType;
		this.preferredWidth = preferredWidth;
        
		// Kind and RefType must agree: a REF column needs a RefType (otherwise
		// NullPointerException), and any other kind must pass null (otherwise
		// IllegalArgumentException). This lets isActionType and isFilterType call
		// getRefType().getRefTypeType() without a null check.
		if (columnTypeType == ColumnTypeType.REF && refType == null)
   		{
   		    throw new NullPointerException("reference type must be specified for column " + name);
   		}
		
		if (refType != null && columnTypeType != ColumnTypeType.REF)
		{
			throw new IllegalArgumentException("column type type must be ColumnTypeType.REF");
		}
		
		this.appearsByDefault = appearsByDefault;
		this.refType = refType;
	}

	public String getIdentifier()
	{
		return identifier;
	}
	
	public String getName()
	{
		return name;
	}

	public String getHeaderValue()
	{
		return headerValue;
	}

	public int getWeight()
	{
		return weight;
	}
	
	public ColumnTypeType getColumnTypeType()
	{
		return columnTypeType;
	}
	
	public RefType getRefType()
	{
		return refType;
	}
	
	/**
	 * Returns the name, not the header value, so anything that renders a ColumnType through
	 * toString shows the name text; for TOS_ACT, that is the form with the localized action
	 * suffix.
	 */
	public String toString()
   	{
   	    return name;
   	}

	public boolean isReference()
	{
		return columnTypeType == ColumnTypeType.REF;
	}

	public int getPreferredWidth()
	{
		return preferredWidth;
	}

	/**
	 * Equality and hashCode both rest on identifier alone, so width, weight and the other fields
	 * play no part.
	 */
	public boolean equals(Object o)
	{
	    if (this == o)
	    {
	        return true;
	    }
	    if (!(o instanceof ColumnType))
	    {
	    	return false;
	    }
	    final ColumnType columnType = (ColumnType)o;

	    if (identifier != columnType.identifier)
	    {
	        return false;
	    }

	    return true;
	}


	public int hashCode()
	{
	   return identifier.hashCode();
	}

	public boolean appearsByDefault()
	{
		return appearsByDefault;
    }
	
	public boolean isEditable()
	{
		return editable;
	}

	/**
	 * True if the column is an action 
	 */
	public boolean isActionType()
	{
	    // Action columns are REF columns whose RefType falls in the ACTION_ELEMENT category, plus
	    // the ACCESS and REPORTING kinds. For example, QUOTA_PLAN (kind ACCESS) and REPORTING
	    // return true, while columns of kind NAME, ASSIGNED_ALARMS or DIRECTION fall through to
	    // false.
	    boolean isActionType = false;
	    if (ColumnTypeType.REF == columnTypeType)
	    {
	        // refType is non-null here, because the constructor rejects a REF column without one.
	        RefType refType = getRefType();
	        if (refType.getRefTypeType() == RefTypeType.ACTION_ELEMENT)
	        {
	            isActionType = true;
	        }
	    }
	    else if (ColumnTypeType.ACCESS == columnTypeType)
        {
            isActionType = true;
        }
	    else if (ColumnTypeType.REPORTING == columnTypeType)
	    {
	        isActionType = true;
	    }
	    return isActionType;
	}

	/**
	 * True if the column is a filter (condition references, direction, status, tethering and congestion state)
	 */
	public boolean isFilterType()
	{
	    // A column can be neither filter nor action: TREE, DESCR and ALARMS return false both here
	    // and from isActionType.
	    boolean isFilterType = false;
	    if (ColumnTypeType.REF == columnTypeType)
	    {
	        RefType refType = getRefType();
	        if (refType.getRefTypeType() == RefTypeType.CONDITION)
	        {
	            isFilterType = true;
	        }
	    }
	    else if (ColumnTypeType.DIRECTION == columnTypeType)
	    {
	        isFilterType = true;
	    }
	    else if (ColumnTypeType.STATUS == columnTypeType)
	    {
	        isFilterType = true;
	    }
	    else if (ColumnTypeType.TETHERING == columnTypeType)
	    {
	        isFilterType = true;
	    }
        else if (ColumnTypeType.CONGESTION_STATE == columnTypeType)
        {
            isFilterType = true;
        }
	    return isFilterType;
	}
	
	/**
	 * Casts both arguments to TableColumn and their identifiers to ColumnType, so any other object
	 * raises ClassCastException. The result is the difference of the weights; for example, ACCESS
	 * (110) against QOS (120) gives -10, putting ACCESS first. Equal weights give 0, and the
	 * weights used here are small enough that the subtraction cannot overflow.
	 */
	private static class WeightComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			TableColumn tc1 = (TableColumn)o1;
			TableColumn tc2 = (TableColumn)o2;

			ColumnType columnType1 = (ColumnType)tc1.getIdentifier();
			ColumnType columnType2 = (ColumnType)tc2.getIdentifier();

			return columnType1.getWeight() - columnType2.getWeight();
		}
	}
}
