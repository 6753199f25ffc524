package com.brivilio.nms.configuration.netawr.util;

import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator used for ordering collections of <code>CellSectorDTO</code>
 */
public class CellSectorDTOComparator implements Comparator, Serializable {
    /**
     * Comparison methods enumeration
     */
    public enum SortBy{
        NAME,
        GROUP,
        GROUP_AND_UNIT,
        GROUP_AND_NAME
    }
    private SortBy sortBy;

    public CellSectorDTOComparator(SortBy sortBy) {
        this.sortBy = sortBy;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Both arguments must be CellSectorDTO, otherwise ClassCastException is thrown.
        CellSectorDTO cellSectorDTO1 = (CellSectorDTO) obj1;
        CellSectorDTO cellSectorDTO2 = (CellSectorDTO) obj2;
        switch (sortBy) {
            case NAME:
                // Equal names fall back to lastChange in reverse order, so the most recently
                // changed sector sorts first among same-named entries.
                if (cellSectorDTO1.getName().equals(cellSectorDTO2.getName())) return cellSectorDTO2.getLastChange().compareTo(cellSectorDTO1.getLastChange());
                return cellSectorDTO1.getName().compareTo(cellSectorDTO2.getName());
            case GROUP:
                if (cellSectorDTO1.getCellValue().equals(cellSectorDTO2.getCellValue())) return cellSectorDTO2.getLastChange().compareTo(cellSectorDTO1.getLastChange());
                return cellSectorDTO1.getCellValue().compareTo(cellSectorDTO2.getCellValue());
            case GROUP_AND_UNIT:
                // Ordering is by cell value, then sector value, then lastChange descending; any
                // null among these fields throws NullPointerException.
                if (cellSectorDTO1.getCellValue().equals(cellSectorDTO2.getCellValue())) {
                    //cells are equal
                    if (cellSectorDTO1.getSectorValue().equals(cellSectorDTO2.getSectorValue())) {
                        //units are equal
                        return cellSectorDTO2.getLastChange().compareTo(cellSectorDTO1.getLastChange());
                    } else {
                        //compare c1 unit to c2 unit
                        return cellSectorDTO1.getSectorValue().compareTo(cellSectorDTO2.getSectorValue());
                    }
                } else {
                    return cellSectorDTO1.getCellValue().compareTo(cellSectorDTO2.getCellValue());
                }
            case GROUP_AND_NAME:
                // Cell value decides first; within one cell, entries are ordered by name, equal
                // names by sector value, and only equal sector values fall back to lastChange
                // descending.
                if (cellSectorDTO1.getCellValue().equals(cellSectorDTO2.getCellValue())) {
                    //cells are equal
                    if (cellSectorDTO1.getName().equals(cellSectorDTO2.getName())) {
                        //names are equal
                        if (cellSectorDTO1.getSectorValue().equals(cellSectorDTO2.getSectorValue())) {
                            //units are equal
                            return cellSectorDTO2.getLastChange().compareTo(cellSectorDTO1.getLastChange());
                        }
                        return cellSectorDTO1.getSectorValue().compareTo(cellSectorDTO2.getSectorValue());
                    } else {
                        //compare c1 name to c2 name
                        return cellSectorDTO1.getName().compareTo(cellSectorDTO2.getName());
                    }
                } else {
                    return cellSectorDTO1.getCellValue().compareTo(cellSectorDTO2.getCellValue());
                }
            default:
                // Reached only if sortBy is null-free but unmatched; a null sortBy throws
                // NullPointerException at the switch instead.
                return cellSectorDTO2.getLastChange().compareTo(cellSectorDTO1.getLastChange());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Two instances count as equal only when their sortBy settings match.
        if (obj instanceof CellSectorDTOComparator) return sortBy == ((CellSectorDTOComparator) obj).sortBy;
        else return false;
    }
}
