package com.brivilio.nms.client.ui.eventtype.view;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

/**
 * The model class for the event type table.
 */
@SuppressWarnings("unchecked")
public class EventTypeTableModel extends DefaultTableModel implements Comparator {

    /**
     * Column indexes used by getValueAt, setValueAt, isCellEditable and the sort; they must stay
     * within 0..4 to match getColumnCount.
     */
    public static final int COL_NAME = 0;
    public static final int COL_SEVERITY = 1;
    public static final int COL_ALARMABLE = 2;
    public static final int COL_NOTIFIABLE = 3;
    public static final int COL_ACTION = 4;

	/**
	 * Display strings for severities. getValueAt maps codes 1..6 to these, and severityStrToInt
	 * maps them back, except Cleared, which maps to 0.
	 */
	public static final String SEVERITY_CLEARED = "Cleared";
	public static final String SEVERITY_INFO = "Info";
	public static final String SEVERITY_CRITICAL = "Critical";
	public static final String SEVERITY_MAJOR = "Major";
	public static final String SEVERITY_MINOR = "Minor";
	public static final String SEVERITY_WARNING = "Warning";



    private EventTypeTable eventTypeTable = null;
    private Vector dtoList = null; // Vector of EventDefCoreClientDTO objects to display in the table

    private int iSortColumnIndex           = 0; 		// used to keep track of the sort column selected.
    /**
     * Starts false, so the first click on column 0 (the initial sort column) toggles to ascending,
     * while the first click on any other column sorts descending.
     */
    private boolean bSortOrderToggle       = false; 	// If true, sort is asc. If false, sort is desc.
    public ImageIcon ascendingArrowImage   = Images.getImageIcon("common/ascendingArrow.png");
    public ImageIcon descendingArrowImage  = Images.getImageIcon("common/descendingArrow.png");

    public EventTypeTableModel(Vector dtoList) {
        this.dtoList = dtoList;
    }

    public int getColumnCount() {
        return 5;
    }

    public void setParentTable(EventTypeTable eventTypeTable) {
        this.eventTypeTable = eventTypeTable;
    }


    public int getRowCount() {
        if (dtoList == null) {
            return 0;
        }
        return dtoList.size();
    }

    public String getColumnName(int iCol) {
        switch (iCol){
        case COL_NAME:
            return Msgi18n.getString("EventTypes.Table.EVENT_TYPE_NAME");
        case COL_SEVERITY:
            return Msgi18n.getString("EventTypes.Table.SEVERITY");
        case COL_ALARMABLE:
            return Msgi18n.getString("EventTypes.Table.ALARMABLE");
        case COL_NOTIFIABLE:
            return Msgi18n.getString("EventTypes.Table.NOTIFIABLE");
        case COL_ACTION:
            return Msgi18n.getString("EventTypes.Table.ACTION");
        default:
            return "";
        }
    }


    /**
     * return the value at row rowIndex as EventDefCoreClientDTO
     */
    public EventDefCoreClientDTO getValueAt(int rowIndex) {
        // Returns null for -1. Any other out-of-range index throws from elementAt.
        if ( rowIndex == -1 ) { // -1 is sent when no row is selected.
            return null;
        }
        return (EventDefCoreClientDTO)dtoList.elementAt(rowIndex);
    }


    public Object getValueAt(int rowIndex, int columnIndex) {
    	// dtoList must be non-null here, even though getRowCount tolerates null.
    	EventDefCoreClientDTO eventTypeDTO = (EventDefCoreClientDTO)dtoList.elementAt(rowIndex);
        Integer iSev;
        Integer iAlarm;
        Integer iTrap;
        Integer iA;

        switch (columnIndex){
           case COL_NAME:
               return eventTypeDTO.getName();
           case COL_SEVERITY:
               iSev = eventTypeDTO.getSeverity();
               // Codes outside 1..6 show as an empty string. compareSeverities then weighs them 0,
               // the same as Info.
               switch (iSev.intValue()){
               case 1:
                   return SEVERITY_CLEARED;
               case 2:
                   return SEVERITY_INFO;
               case 3:
                   return SEVERITY_CRITICAL;
               case 4:
                   return SEVERITY_MAJOR;
               case 5:
                   return SEVERITY_MINOR;
               case 6:
                   return SEVERITY_WARNING;
               default:
                   return "";
               }
           case COL_ALARMABLE:
               iAlarm = eventTypeDTO.getIsAlarm();
               if ( iAlarm.intValue() == 1 ) {
                   return "yes";
               } else {
                    // Cleared rows show a blank alarm cell instead of "no". This recursive call
                    // only ever re-enters the severity branch.
                    if ( getValueAt(rowIndex, COL_SEVERITY).equals("Cleared") ) {
                        return "";
                    } else {
                        return "no";
                    }
               }
           case COL_NOTIFIABLE:
               iTrap = eventTypeDTO.getIsTrap();
               if ( iTrap.intValue() == 1 ) {
            	   // Returns a Boolean, not a String, so the renderer can draw these two columns
            	   // as check boxes. setValueAt casts the edited value back to Boolean.
            	   return true;
               } else {
            	   return false;
               }
           case COL_ACTION:
               iA = eventTypeDTO.getIsScript();
               if ( iA.intValue() == 1 ) {
            	   return true;
               } else {
            	   return false;
               }
           default:
               return null;
        }
    }

    /**
     * Deined which cells are editable
     *
     */
    public boolean isCellEditable(int rowIndex, int colIndex) {
        switch (colIndex){
           case COL_NAME:
               return false;
           case COL_SEVERITY:
           case COL_ALARMABLE:
           case COL_NOTIFIABLE:
           case COL_ACTION:
               EventDefCoreClientDTO eventTypeDTO = (EventDefCoreClientDTO)dtoList.elementAt(rowIndex);
               // Severity code 1 is Cleared. Cleared rows stay read-only in every column except
               // the name, which is always read-only.
               if (eventTypeDTO.getSeverity().intValue() == 1 ) {  // 1 = cleared. if for cleared, none of the columns are editable
                   return false;
               } else {
                   return true;
               }
           default:
               return false;
        }
    }

    public void setValueAt(Object value, int rowIndex, int colIndex) {


        EventDefCoreClientDTO eventTypeDTO = (EventDefCoreClientDTO)dtoList.elementAt(rowIndex);
        String s;
        // Column 2 is edited as the strings "yes"/"no". Any other string counts as no.
        if ( colIndex == COL_ALARMABLE ) {
            s = (String)value;
            if ( s.equals("yes")) {
            	eventTypeDTO.setIsAlarm(new Integer(1));
            } else {
            	eventTypeDTO.setIsAlarm(new Integer(0));
                // Alert user that disabling alarm also disables email and action
                if ( eventTypeDTO.getIsTrap().equals(1) || eventTypeDTO.getIsScript().equals(1) ) {
                 	AppUtils.showWarningMessage(Controller.getInstance().getFrame() ,AppMsgs.EVT_003_BLOCK_ALARM_BLOCK_NOTIFY);

                }
            	eventTypeDTO.setIsTrap(new Integer(0));
            	eventTypeDTO.setIsScript(new Integer(0));
            }
        }
        if ( colIndex == COL_NOTIFIABLE ) {
            Boolean s2 = (Boolean)value;

            if ( s2.booleanValue()){
            	eventTypeDTO.setIsTrap(new Integer(1));
            } else {
            	eventTypeDTO.setIsTrap(new Integer(0));
            }
        }
        if ( colIndex == COL_ACTION ) {
            Boolean s2 = (Boolean)value;

            if ( s2.booleanValue()){
            	eventTypeDTO.setIsScript(new Integer(1));
            } else {
            	eventTypeDTO.setIsScript(new Integer(0));
            }
        }
        // Cleared, or any unrecognised string, stores severity 0.
        if ( colIndex == COL_SEVERITY ) {
            s = (String)value;
            eventTypeDTO.setSeverity(new Integer(severityStrToInt(s)));
        }
    }

    /**
     * Enter a severity string, get the corresponding Int value (0 if unknown)
     */
    private int severityStrToInt(String sSeverity) {
        // "Cleared" is not matched, so it yields 0, not 1, and the round trip through getValueAt
        // is lost for Cleared.
        int iSevId = 0;
        if ( sSeverity.equals("Info") ) {
            iSevId =  2;
        }
        if ( sSeverity.equals("Critical") ) {
            iSevId =  3;
        }
        if ( sSeverity.equals("Major") ) {
            iSevId =  4;
        }
        if ( sSeverity.equals("Minor") ) {
            iSevId =  5;
        }
        if ( sSeverity.equals("Warning") ) {
            iSevId =  6;
        }
        return iSevId;

    }


    private EventDefCoreClientDTO getFirstSelectedEvent() {
        EventDefCoreClientDTO event = null;

        if (eventTypeTable != null ) {

            int iVisSelRow = eventTypeTable.getSelectedRow();
            if ( iVisSelRow != -1 ) {
                // The selected view row is used directly as the list index, so this assumes the
                // table view is not sorted or filtered on its own.
                event = (EventDefCoreClientDTO) dtoList.get(iVisSelRow);
            }
        }

        return event;
    }


	/**
	 * Helper method for sorting table by column index. Selecting the
	 * currently sorted column again toggles the sort order.
	 * 
	 * @param sortIndex
	 *            the index of column to sort by.
	 */
    public void setSortIndex(int sortIndex){

        // Toggle sort asc/desc
        if ( sortIndex == iSortColumnIndex ) {
            // Re-selecting the current column flips the direction. Switching to a new column keeps
            // the current direction.
            bSortOrderToggle = !bSortOrderToggle;
        }

        iSortColumnIndex = sortIndex;

        tableSort();

    }

    public boolean isSortAscending() {
        return bSortOrderToggle;
    }

    /**
     * @return the index of column currently sorted.
     */
    public int getSortIndex(){ return iSortColumnIndex; }

    /**
     * sort the table with the current (iSortColumnIndex)
     *
     */
    private void tableSort() {

        EventDefCoreClientDTO genericTypeClientDTO = null; 	// defaults to null, in case we dont have table yet.

        // make sure 1) table is not null // is not empty
        if ( dtoList == null ) {
            return;
        }
        if ( dtoList.size() == 0 ) {
            return;
        }

       // The selected DTO is captured before sorting, because sorting moves rows and
       // fireTableDataChanged clears the selection.
       genericTypeClientDTO= getFirstSelectedEvent();

       // The list itself is reordered in place with this model as the comparator, so callers
       // holding getDtoList see the new order.
       Collections.sort(dtoList, this);
        fireTableDataChanged();

        // If the user has a selection, ensure that selection is maintainer after sort
       if ( genericTypeClientDTO != null ) {
           setSelectedEventType(genericTypeClientDTO);
       }

    }


    /**
     * Given an EventDefCoreClientDTO, select it on the eventTypeTable. This method is normally called after table sort.
     *
     */
    private void setSelectedEventType(EventDefCoreClientDTO eventDTO) {

        if ( eventDTO == null ) {
            return;
        }

        // find the event type in the table
        int ndx = dtoList.indexOf(eventDTO);

        if ( (ndx != -1 ) && ( ndx < dtoList.size()) ) {
            eventTypeTable.setRowSelectionInterval(ndx, ndx);
        }
    }


    /**
     * Gets the list of event types.
     *
     * @return the list of event types
     */
    public Vector getDtoList() {
        return dtoList;
    }

	/**
	 * Get the value of the cell at the current sorted column (iSortColumnIndex)
	 * of the given EventDefCoreClientDTO as a string.
	 *
	 */
    public String getCellVal(Object obj) {

    	EventDefCoreClientDTO eventTypeDTO = (EventDefCoreClientDTO)obj;
        Integer iSev;
        Integer iAlarm;
        Integer iTrap;
        Integer iA;

        // Keyed on the sort column, not a parameter. Unlike getValueAt, it returns "no" for a
        // Cleared alarm, and text rather than Booleans.
        switch (iSortColumnIndex){
           case COL_NAME:
               return eventTypeDTO.getName();
           case COL_SEVERITY:
               iSev = eventTypeDTO.getSeverity();
               switch (iSev.intValue()){
               case 1:
            	   return SEVERITY_CLEARED;
               case 2:
            	   return SEVERITY_INFO;
               case 3:
            	   return SEVERITY_CRITICAL;
               case 4:
            	   return SEVERITY_MAJOR;
               case 5:
            	   return SEVERITY_MINOR;
               case 6:
            	   return SEVERITY_WARNING;
               default:
                   return "";
               }
           case COL_ALARMABLE:
               iAlarm = eventTypeDTO.getIsAlarm();
               if ( iAlarm.intValue() == 1 ) {
                   return "yes";
               } else {
                   return "no";
               }
           case COL_NOTIFIABLE:
               iTrap = eventTypeDTO.getIsTrap();
               if ( iTrap.intValue() == 1 ) {
            	   return "yes";
               } else {
            	   return "no";
               }
           case COL_ACTION:
               iA = eventTypeDTO.getIsScript();
               if ( iA.intValue() == 1 ) {
            	   return "yes";
               } else {
            	   return "no";
               }
           default:
        	   return "";
        }
    }

    /**
     * We want to sort with Critical first
     */
    private int compareSeverities(String severity1, String severity2) {

        int weight1 = 0;
        int weight2 = 0;

        // Inputs arrive lower-cased from compare, so the constants are lower-cased to match. Info
        // and unknown values get weight 0 and sort with each other.
        if ( severity1.equals(SEVERITY_CRITICAL.toLowerCase()) ) {
            weight1 =  5;
        }
        if ( severity1.equals(SEVERITY_MAJOR.toLowerCase()) ) {
            weight1 =  4;
        }
        if ( severity1.equals(SEVERITY_MINOR.toLowerCase()) ) {
            weight1 =  3;
        }
        if ( severity1.equals(SEVERITY_WARNING.toLowerCase()) ) {
            weight1 =  2;
        }
        if ( severity1.equals(SEVERITY_CLEARED.toLowerCase()) ) {
            weight1 =  1;
        }

        if ( severity2.equals(SEVERITY_CRITICAL.toLowerCase()) ) {
            weight2 =  5;
        }
        if ( severity2.equals(SEVERITY_MAJOR.toLowerCase()) ) {
            weight2 =  4;
        }
        if ( severity2.equals(SEVERITY_MINOR.toLowerCase()) ) {
            weight2 =  3;
        }
        if ( severity2.equals(SEVERITY_WARNING.toLowerCase()) ) {
            weight2 =  2;
        }
        if ( severity2.equals(SEVERITY_CLEARED.toLowerCase()) ) {
            weight2 =  1;
        }

        // Critical is weighted 5 and Cleared 1. Descending (toggle false) therefore puts Critical
        // first; for example, critical vs minor returns -1.
        if ( weight1 > weight2 ) {
            if ( bSortOrderToggle ) { // sort order is asc or desc?
                return 1;
            } else {
                return -1;
            }
        }

        if ( weight2 > weight1 ) {
            if ( bSortOrderToggle ) {
                return -1;
            } else {
                return 1;
            }
        }

        // severities lie on the same level, so compare as equal.
        return 0;
    }
    
    /**
     * This method performs sort based on specific compare method written for
     * that column index. Read {@link #getCellVal(Object)} for more info.
     */
    public int compare(Object obj1,Object obj2) {

        String cell1 = getCellVal(obj1);
        String cell2 = getCellVal(obj2);

        try {
            // A null cell is only logged here; the toLowerCase below would then still throw.
            cell1 = cell1.trim(); // handle spaces
            cell2 = cell2.trim();
        } catch( NullPointerException e ) {
            LogUtils.error(getClass(),"Null error in compare",e);
        }
        cell1 = cell1.toLowerCase(); // case insensitive compare
        cell2 = cell2.toLowerCase();

        if ( iSortColumnIndex == COL_SEVERITY ) {
            return compareSeverities(cell1, cell2);
        }

        // A true toggle means ascending, so natural string order applies. Otherwise the operands
        // are swapped.
        if ( bSortOrderToggle ) { // sort order is asc or desc?

            return cell1.compareTo(cell2);
        } else {
            return cell2.compareTo(cell1);
        }
    }

}
