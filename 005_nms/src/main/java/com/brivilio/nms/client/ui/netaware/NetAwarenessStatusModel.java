/*
 * Table model that shows one CellSectorDTO per row of dataVec. The constructor picks the columns
 * once, through MonUtil.isCsMonitorCollection. Each column index maps to a NetAwarenessStatusType,
 * and getRequiredVal turns that type's id into a value read from the row's DTO. getSectorAtRow and
 * isMonOnly read the same rows for callers that need the sector or the action mode.
 */
package com.brivilio.nms.client.ui.netaware;

import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;
import com.brivilio.nms.monitor.common.CellDefiner;
import com.brivilio.nms.monitor.common.SectorDefiner;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NetAwarenessStatusModel extends AbstractTableModel {
  /**
   * The row index is the element index in this vector.
   */
  Vector<CellSectorDTO> dataVec = new Vector<CellSectorDTO>();
  Map<Integer, NetAwarenessStatusType> columnsMap;
  TimeUtil timeUtil;
  
  public NetAwarenessStatusModel() {
    setColumnsIdentity();
    timeUtil = TimeUtil.getInstance();
  }
  
  private void setColumnsIdentity() {
	  // The collection mode picks a 5-column layout; otherwise 13 columns are used. Since the
	  // index is the map key, column 4 is last_changed in the short layout but capacity_in in the
	  // full one.
	  if (MonUtil.isCsMonitorCollection()) {
		  columnsMap = new HashMap<Integer, NetAwarenessStatusType> ();
		  columnsMap.put(0, NetAwarenessStatusType.name);		  
		  columnsMap.put(1, NetAwarenessStatusType.capacity_in);
		  columnsMap.put(2, NetAwarenessStatusType.capacity_out);
		  columnsMap.put(3, NetAwarenessStatusType.action);		  
		  columnsMap.put(4, NetAwarenessStatusType.last_changed);
	  } else {
		  columnsMap = new HashMap<Integer, NetAwarenessStatusType> ();
		  columnsMap.put(0, NetAwarenessStatusType.name);		  
		  columnsMap.put(1, NetAwarenessStatusType.cell_zone);
		  columnsMap.put(2, NetAwarenessStatusType.cell_region);
		  columnsMap.put(3, NetAwarenessStatusType.cell_city);
		  columnsMap.put(4, NetAwarenessStatusType.capacity_in);
		  columnsMap.put(5, NetAwarenessStatusType.capacity_out);
		  columnsMap.put(6, NetAwarenessStatusType.congestion_in_rate);		  
		  columnsMap.put(7, NetAwarenessStatusType.congestion_out_rate);
		  columnsMap.put(8, NetAwarenessStatusType.congestion_in_clear_rate);
		  columnsMap.put(9, NetAwarenessStatusType.congestion_out_clear_rate);
		  columnsMap.put(10, NetAwarenessStatusType.action);
		  columnsMap.put(11, NetAwarenessStatusType.status);		  
		  columnsMap.put(12, NetAwarenessStatusType.last_changed);
	  }
  }
  
  public int getColumnCount() {
    // Any Throwable yields zero columns instead of propagating.
    try {
      return columnsMap.size();
    }
    catch (Throwable e) {
      return 0;
    }
  }

  public int getRowCount() {
    try {
      return dataVec.size();
    }
    catch (Throwable e) {
      return 0;
    }
  }

  public Object getValueAt(int row, int col) {
	// A row outside 0..size-1 makes elementAt throw ArrayIndexOutOfBoundsException.
	CellSectorDTO dto = dataVec.elementAt(row);
    // A column with no map entry gives null, and getRequiredVal then throws a NullPointerException
    // when it calls getId.
    return getRequiredVal(dto, columnsMap.get(col));
  }

  public String getColumnName(int col) {
    return columnsMap.get(col).getLabel();
  }

  public void cleanAll() {
  }
  
  public Class getColumnClass(int c) {
	  // Types are compared by id. Only congestion_in_rate is declared String among the rates; the
	  // other rates, action, status and last_changed use the superclass default. For example,
	  // column 1 of the short layout is capacity_in and reports Integer.class.
	  int type = columnsMap.get(c).getId();
	  if (type == NetAwarenessStatusType.name.getId() ||
		  type == NetAwarenessStatusType.cell_zone.getId() ||
		  type == NetAwarenessStatusType.cell_region.getId() ||
		  type == NetAwarenessStatusType.cell_city.getId()) {
		  return String.class;
	  } else if (type == NetAwarenessStatusType.capacity_in.getId() ||
			  type == NetAwarenessStatusType.capacity_out.getId()) {
		  return Integer.class; 
	  } else if (type == NetAwarenessStatusType.congestion_in_rate.getId()) {
		   return String.class;
	  } else {
		  return super.getColumnClass(c);
	  }
  }
  
  private Object getRequiredVal(CellSectorDTO dto, NetAwarenessStatusType statusType) {
	int type = statusType.getId();
    if(type == NetAwarenessStatusType.name.getId()) {
      return dto.getName();
	} else if(type == NetAwarenessStatusType.cell_zone.getId()) {
	  return dto.getZone();
    } else if(type == NetAwarenessStatusType.cell_region.getId()) {
      return dto.getRegion();
    } else if(type == NetAwarenessStatusType.cell_city.getId()) {
      return dto.getCity();
    } else if(type == NetAwarenessStatusType.capacity_in.getId()) {
      return dto.getCapacityIn();
    } else if(type == NetAwarenessStatusType.capacity_out.getId()) {
      return dto.getCapacityOut();
    } else if(type == NetAwarenessStatusType.congestion_in_rate.getId()) {
      // Concatenating with an empty string turns each rate into a String.
      return "" + dto.getInCongestionRate();
    } else if(type == NetAwarenessStatusType.congestion_out_rate.getId()) {
      return "" + dto.getOutCongestionRate();
    } else if(type == NetAwarenessStatusType.congestion_in_clear_rate.getId()) {
      return "" + dto.getInCongestionClearRate();
    } else if(type == NetAwarenessStatusType.congestion_out_clear_rate.getId()) {
      return "" + dto.getOutCongestionClearRate();
    } else if(type == NetAwarenessStatusType.action.getId()) {
      // An action of 0 reads "mon only", and any other value reads "mon & enforcement". A null
      // action throws a NullPointerException.
      return dto.getAction().intValue() == 0 ? "mon only" : "mon & enforcement";
    } else if(type == NetAwarenessStatusType.status.getId()) {
      // Status is reduced to 0 or 1, so a status of 3 shows as 1.
      return dto.getStatus().intValue() == 0 ? new Integer(0) : new Integer(1);
    } else if(type == NetAwarenessStatusType.last_changed.getId()) {
      Long longTime = dto.getLastChange();
      // With no last-change time the cell is null rather than a formatted date.
      if (longTime != null) {
    	  return timeUtil.formatByLongPattern(longTime);
      }
      return null;
    }
    // A type with no branch above yields a null cell.
    return null;
  }
  
  public SectorDefiner getSectorAtRow(int row) {
	  CellSectorDTO dto = dataVec.elementAt(row);
	  // The sector is built from the row's internal id, sector value and name. Its CellDefiner
	  // receives the cell value for both arguments.
	  SectorDefiner sector = new SectorDefiner(dto.getInternalId().intValue(), 
			  		dto.getSectorValue(),
			  		dto.getName(),
			  		new CellDefiner(dto.getCellValue(), dto.getCellValue()));
	  return sector;
  }
  
  protected boolean isMonOnly(int row) {
	CellSectorDTO dto = dataVec.elementAt(row);
	// Uses the same rule as the action column, so true means the row shows "mon only".
	return dto.getAction().intValue() == 0;
  }
}
