/*
 * Presents a list of LAG DTOs as a six-column, read-only table whose cell text getValueAt builds
 * on request from each DTO and the LAG enumerations. setData takes a list by reference, together
 * with a LAG-mode support flag, and fires a full data change. editRow replaces one element in that
 * same list. The overridden row, column and value methods bypass DefaultTableModel's own storage.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.LagDistributionFunction;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.LagMode;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.LagState;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.LagUsage;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class LagTableModel extends DefaultTableModel
{
	/**
	 * Column indexes used by getValueAt; their order must match the titles array.
	 */
	public static final int COL_NAME = 0;
	public static final int COL_STATE = 1;
	public static final int COL_MIN_ACTIVE_PORTS = 2;
	public static final int COL_MODE = 3;
	public static final int COL_DISTRIBUTION_FUNCTION = 4;
	public static final int COL_USAGE = 5;

	private List<LagTopicDTO> lagsList = new ArrayList<LagTopicDTO>();
	/**
	 * When false, getValueAt reads no mode from the DTOs and the Mode column shows NA.
	 */
	boolean isSupportLagMode = false;

	private final String NA = "Not applicable";
	/**
	 * getColumnCount returns this array's length, so a new title adds a column that getValueAt
	 * must also handle, or its default case returns null.
	 */
	private String[] titles =
	    {
		    Msgi18n.getString( "Configuration.Enterprise.INTERFACE.LAG.NAME" ), 
		    Msgi18n.getString( "Configuration.Enterprise.INTERFACE.LAG.STATE_AND_ACTIVE_PORTS" ),  
		    Msgi18n.getString( "Configuration.Enterprise.INTERFACE.LAG.MIN_ACTIVE_PORTS" ), 
		    "Mode", 
		    Msgi18n.getString( "Configuration.Enterprise.INTERFACE.LAG.DISTRIBUTE_FUNCTION" ), 
		    Msgi18n.getString( "Configuration.Enterprise.INTERFACE.LAG.USAGE" ), 
	    };

	public LagTableModel()
	{
		super();
	}

	public LagTableModel( List<LagTopicDTO> lagsList, boolean isSupportLagMode )
	{
		this();
		setData( lagsList, isSupportLagMode );
	}

	public void setData( List<LagTopicDTO> lags, boolean isSupportLagMode )
	{
		lagsList = lags;
		this.isSupportLagMode = isSupportLagMode;
		this.fireTableDataChanged();
	}

	@Override
	public int getRowCount()
	{
		// A null list, which setData accepts, counts as zero rows.
		return lagsList == null ? 0 : lagsList.size();
	}

	@Override
	public int getColumnCount()
	{
		return titles.length;
	}

	@Override
	public String getColumnName( int columnIndex )
	{
		if ( columnIndex >= 0 && columnIndex < titles.length )
			return titles[ columnIndex ];

		return "";
	}

	public LagTopicDTO getRowData( int rowIndex )
	{
		// A negative index or a missing list gives null; an index past the end is left to the
		// list, which throws.
		if ( rowIndex < 0 )
			return null;

		if ( lagsList == null )
			return null;

		return lagsList.get( rowIndex );
	}

	public Collection<LagTopicDTO> getData()
	{
		return lagsList;
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return false;
	}

	/**
	 * Does nothing, matching isCellEditable, so the table cannot change the DTOs through the
	 * model.
	 */
	@Override
	public void setValueAt( Object aValue, int rowIndex, int columnIndex )
	{
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		if ( rowIndex < 0 )
			return null;

		final LagTopicDTO entry = lagsList == null ? null : lagsList.get( rowIndex );
		if ( entry == null )
			return null;

		// When the mode is not supported, lagMode stays null, so isModeActiveBackup is false and
		// the distribution and usage columns still show values.
		LagMode lagMode = null;
		if ( isSupportLagMode )
			lagMode = LagMode.getLagModeById( entry.getProp().getLagMode() );

		boolean isModeActiveBackup = LagMode.ACTIVE_BACKUP.equals( lagMode );

		switch ( columnIndex )
		{
		case COL_NAME:
			return entry.getLabel();

		case COL_STATE:
			final LagState lState = LagState.getLagStateById( entry.getOper() );
			final String stateStr = ( lState == null ? " " : lState.getLabel() );

			final String actPortsStr = Integer.toString( entry.getProp().getNumActivePorts() );

			// For a state label L and 2 active ports this gives "L[2]"; an unknown state id gives
			// " [2]".
			return stateStr + "[" + actPortsStr + "]";        			

		case COL_MIN_ACTIVE_PORTS:
			return Integer.toString( entry.getProp().getMinActivePorts() );       
		case COL_MODE:
			if ( !isSupportLagMode )
				return NA;

			return lagMode.getLabel();

		case COL_DISTRIBUTION_FUNCTION:
			// In active-backup mode the distribution function and usage show NA instead of a
			// looked-up label.
			if ( isModeActiveBackup )
				return NA;

			final String distrFunStr = LagDistributionFunction.getDistributionFunctionById( entry.getProp().getDistributionFunction() ).getLabel();
			return distrFunStr;    

		case COL_USAGE:
			if ( isModeActiveBackup )
				return NA;

			final String usageStr = LagUsage.getUsageById( entry.getUsage() ).getLabel();
			return usageStr;

		default:
			return null;
		}
	}

	public void editRow( int selectedRow, LagTopicDTO lagObject )
	{
		// Writes through to the list shared with LagPanel and refreshes every row; selectedRow
		// must be a valid model index.
		lagsList.set( selectedRow, lagObject );
		fireTableDataChanged();

	}
}
