package com.brivilio.nms.client.ui.group.view;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** Provides the table model for the Group Content.
 * Set the tube list to use with setData().  Set the parent table with setParentTable().
 * You need to hook up the event listeners yourself.
 *
 */
public class GroupTableModel extends AbstractTableModel implements Comparator {

    /**
     * Null until setData is called. getRowCount reports 0 then, but the row accessors need data
     * set first.
     */
    private ArrayList<CmsObjI> tubesList;
    private DataController dataController = null;

    private static final int columnCount = 2;
    private boolean bAscending = true; // current sort col direction
    private int iSortCol = 0; // the current sort column
    public ImageIcon ascendingArrowImage = Images.getImageIcon("common/ascendingArrow.png");
    public ImageIcon descendingArrowImage = Images.getImageIcon("common/descendingArrow.png");

    private JTable parentTable = null;

    public GroupTableModel(){
        dataController = Controller.getInstance().getDataController();
    }

    /** You must call this before using this class
     * @param parentTable The table to attach
     */
    public void setParentTable(JTable parentTable) {
        this.parentTable = parentTable;
    }

    /**
     * Uses the view row directly as a list index, which holds because sorting reorders this list
     * itself. The size check covers a selection left over from a longer list.
     */
    private CmsObjI getFirstSelectedGroupElement() {
        CmsObjI element = null;
        if ( parentTable != null ) {
            int iVisSelRow = parentTable.getSelectedRow();
            if ( (iVisSelRow != -1) && (iVisSelRow < tubesList.size()) ) {
                element = tubesList.get(iVisSelRow);
            }// end inner if
        }
        return element;
    } // getFirstSelectedGroupElement() method


    /** The number of columns in this table model.
     * @return The number of columns in the model
     */
    public int getColumnCount() {
        return columnCount;
    }

    /** The number of attributes in this table model.
     * @return The number of rows in the model
     */
    public int getRowCount() {
        if ( tubesList != null ) {
            return tubesList.size();
        }
        return 0;
    }

    /** When a column header is clicked this event handler
     * keeps track of the sort order.
     * @param iColumn The index of the column clicked
     */
    public void sortOnColumn(int iColumn) {

        // keep track of which way to sort
        if (iSortCol == iColumn) {
            // Clicking the sorted column again flips the direction. Clicking another column keeps
            // the current direction; for example, descending on column 0, then clicking column 1,
            // gives descending on column 1.
            bAscending = !bAscending;
        } else {
            iSortCol = iColumn;
        }// end else
        sortTable();
    } // end sortOnColumn() method

     /** Sort by table data, and use the current selection index.
     */
    public void sortTable() {

        // get the selected entry so we can restore it
        // our table may get a whole new set of instances
        CmsObjI selElement = null;
        selElement = getFirstSelectedGroupElement();

        // Sorts the backing list in place, with this model as comparator, using iSortCol and
        // bAscending as they are at call time.
        Collections.sort(tubesList, this);
        // restore the selection
        if ( selElement != null ) { 
            setSelectedElement(selElement);
        }

    } // end sortTable() method

    /*
     * Select the passed in element display.
     * @param selElement The element to select in the display
    */
    private void setSelectedElement(CmsObjI selElement) {

        if ( selElement == null ) {
            return;
        }
        // indexOf relies on equals of the entries, as setData requires.
        int ndx = tubesList.indexOf(selElement);
        if ( (ndx != -1) && (ndx < tubesList.size()) ) {
            parentTable.setRowSelectionInterval(ndx, ndx);
        }// end if

    } // end setSelectedElement() method

     /**
     * Builds a String path to the provided input tube from the names
     * of its parents; the tube's own name is not included.
     * Returns an empty string if a topology object cannot be retrieved.
     * @param groupTube The tube
     * @return The path to the passed in tube
     */
    private String buildTubeStringPath( Tube groupTube ) {

        if ( groupTube == null ){
            return "(null)";
        }// end if

        // The path leaves out the tube's own name: the first pass skips it and each parent name is
        // prepended. For a tube under B under A, the passes give "", "/B", "/A/B", and the leading
        // slash is then stripped to "A/B". A failed lookup at any level yields "" for the whole
        // path.
        TubeIdPath tubeIdPath = groupTube.getTubeIdPath();
        String sPath = "";
        boolean bFirst = true;
        if ( tubeIdPath != null ) {

            while ( tubeIdPath != null )  {

                TopologyObjI topologyObjI;
                try {
                    topologyObjI = dataController.getTopologyObj(tubeIdPath);
                } catch (Exception e) {
                    return "";
                }// end catch block
                String sName  = topologyObjI.getName();

                if ( !bFirst ) {
                    sPath = "/" + sName + sPath;
                }// end if
                bFirst = false;
                tubeIdPath = tubeIdPath.getParentPath();

            } // end while

        }// end if

        // Remove first slash
        //
        if ( sPath.length() > 1 && sPath.indexOf("/") == 0 ) {
            sPath = sPath.substring(1);
        }// end if

        return sPath;

    }  // end buildTubeStringPath() method

    /** Gets the element attached to this table model at the given row.
     * @param rowIndex The requested row
     * @return The element at the given row
     */
    public CmsObjI getElementAt(int rowIndex) {
        return tubesList.get(rowIndex);
    }

    /** Gets the value to display at the given row and column.
     * @return The element (or its display name) for column 0, its path for column 1
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

        CmsObjI entry = tubesList.get(rowIndex);

        // Column 0 returns the entry itself so MyCellRenderer can draw its icon and name.
        // Template-instance tubes return the String "name (instance)" instead, so they render as
        // plain text with no icon.
        if ( columnIndex == 0 ) {

            if ( entry == null ) {
                return "(null)";
            }// end if
            if ( entry instanceof Tube && ((Tube) entry).isTemplateInstance() )  {
                String sTemplateInstanceName = ((Tube) entry).getTemplateInstanceName();
                return entry.getName() + " (" + sTemplateInstanceName + ")";
            }// end if
            return entry;

        } else if ( columnIndex == 1 ) {
            // Return the path to the tube
            Tube groupTube = (Tube) entry;
            String path = buildTubeStringPath( groupTube );
            if (groupTube.getCmsObjType().getId() == CmsObjType.VC.getId()) {
                if (!groupTube.isTemplateInstance()) {
                    if (groupTube.getTemplateInstanceId() != null) {
                        path += "/" + groupTube.getTemplateInstanceName();
                    } // end of if ()
                } // end of if ()
            }
            return path;
        }// end else if
        return null;

    }// end getValueAt()


    /**  Get the attribute entry in this table model at the specified row index.
     * @param index The row of the entry required
     * @return Returns the Object  from this model.
     */
    public Object getTubeAt(int index) {
        CmsObjI entry = tubesList.get(index);

        return entry;
    } // end getTubeAt() method

    /** The names of the columns in this model.
     * @param column Specifies the column name required
     * @return The column name
     */
    public String getColumnName(int column) {
        if (column == 0)
            return Msgi18n.getString("Groups.Table.GROUP_ITEM");
        else if (column == 1)
            return Msgi18n.getString("Groups.Table.PATH");
        else
            return "";
    }// end getColumnName()

   /** Sets the list of Tubes to display in this model.
     * @param entries The list of Tube items to add - each must have a equals() to compare them
     */
    public void setData(CmsObjI[] entries) {
        // Copies the entries into a new list, so sorting never reorders the caller's array.
        tubesList = new ArrayList<CmsObjI>(Arrays.asList(entries));

        iSortCol = 0;
        bAscending = true;

        sortOnColumn(iSortCol);
        fireTableDataChanged();
    } // setData() method

    /**   Compare entries in a column, for sorting.  Implementation of the Comparator interface.  Takes CmsObjI
     * @param obj1 The first object to compare with obj2, of type CmsObjI
     * @param obj2 The second object to compare with obj1, of type CmsObjI
     * @return negative value for obj1 before obj2, positive integer for obj1 after obj2, zero means they are equivalent
     */
    public int compare(Object obj1, Object obj2) {
        // get the two entries being compared
        CmsObjI entry1 = (CmsObjI) obj1;
        String s1 = "";

        CmsObjI entry2 = (CmsObjI) obj2;
        String s2 = "";

        // Column 0 compares toString values, with null entries as "(null)". Column 1 compares
        // paths and needs Tube entries. Any other column compares "" with "", so all entries tie.
        if (iSortCol == 0) {
            if ( entry1 == null ) {
                s1 = "(null)";
            } else {
                s1 = entry1.toString();
            }
            if ( entry2 == null ) {
                s2 = "(null)";
            }else{
                s2 = entry2.toString();
            }
        }// end if

        if (iSortCol == 1) {
            // Build the String paths
            s1 = buildTubeStringPath( (Tube) entry1 );
            s2 = buildTubeStringPath( (Tube) entry2 );
        }// end if

        // compare in the current sort direction
        if (bAscending) {
            return s1.compareTo(s2);
        } else {
            return s2.compareTo(s1);
        }// end else

    } // end compare() method

    /** Gets the current column sort index.
     * @return The column that is current sorted
     */
    public int getSortIndex() {
        return iSortCol;
    } // end getSortIndex()

    /**Gets the current column sort order.
     * @return True if sorted in ascending order
     */
    public boolean isSortAscending() {
        return bAscending;
    }// end isSortAscending
}
