/*
 * Swing table for the event log that hands data, paging, sorting and status-line work to an
 * EventModel and handles its own mouse, key and print callbacks. The constructor stores the model
 * and sets up columns and renderers in initTable. It also records itself in a static field that
 * getInstance returns. A header click turns the clicked column into a model sort index, and each
 * column's header renderer shows an arrow icon when its column is the one the model reports as
 * sorted. Text search walks view rows from the current selection, selects the first
 * case-insensitive match, refreshes the status line and scrolls to it. Double clicks open a
 * properties dialog, and releases report selection changes to the application context.
 */
package com.brivilio.nms.client.ui.event.view;

import com.brivilio.nms.client.common.swing.print.PrintTable;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.alarm.log.view.CustomTableEventSevCellRenderer;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.event.menus.EventPopupMenu;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.dto.EventDTO;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table component displayed on the <code>EventPane</code>. It is a <code>JTable</code>
 * with an <code>EventModel</code>. This class is also a listener to mouse and key events.
 *
 */
public class EventTable extends JTable implements MouseListener, KeyListener, Printable {

        /**
         * Functionality is derived from the <code>JTable</code> class.
         * It is necessary to keep a reference to the model as a specific
         * <code>EventModel</code> instance.
         */
        private EventModel eventModel = null; 

        /**
         * Set by each call of the two-argument constructor, so it holds the most recently built
         * table; getInstance falls back to a no-argument table only while this is still null.
         */
        private static EventTable eventTableInstance = null;
        private CustomTableEventSevCellRenderer customCellRenderer = new CustomTableEventSevCellRenderer();
        /**
         * Pane passed to AppContext.selectionChanged on mouse and key releases.
         */
        private EventPane eventPane = null;
        
        /**
         * Builds a table with no model attached, so eventModel stays null; of the methods that
         * delegate to the model, only getSortIndex checks for that.
         */
        public EventTable() {
        	//empty implementation
        }

        public EventTable(EventPane eventPane, EventModel model) {
                super(model);
                this.eventPane = eventPane;
                AppLookAndFeel.tableGuiSet(this);
                // eventModel must be assigned before initTable, because setupHeaderRenderers reads
                // its column count and the header renderers read its sort state.
                eventModel = model;
                // Publishes this table through getInstance, replacing any earlier instance.
                eventTableInstance = this;
                initTable();
                EventPopupMenu eventPopupMenu = new EventPopupMenu(this);
                this.setComponentPopupMenu(eventPopupMenu);
        }
        
        /**
         * Creates a model-less table only if no table has been constructed yet; otherwise returns
         * the last one built by the two-argument constructor.
         */
        public static EventTable getInstance() {
        	if (eventTableInstance == null) {
        		eventTableInstance = new EventTable();
        	}
        	return eventTableInstance;
        }
        
        public void setDateRange(DateRange dateRange) {
                eventModel.setDateRange(dateRange);
        }
        
        public DateRange getDateRange(){
                return eventModel.getDateRange();
        }
        
        /**
         * Pages the model with code 2 while the application is marked busy. A RuntimeException
         * from the model is logged and swallowed. The busy flag is cleared after the catch, so a
         * failed page still ends with busy set back to false.
         */
        public void pageBack(){
                try {
                	AppContext.getInstance().setBusy(true);
                	eventModel.pageEvents(2);
                } catch (RuntimeException e) {
                        LogUtils.error(getClass(),"Error paging back", e);
						e.printStackTrace();
                }
                AppContext.getInstance().setBusy(false);
        }
        
        /**
         * Same pattern as pageBack, passing paging code 1 to the model.
         */
        public void pageForward(){
                try {
                	AppContext.getInstance().setBusy(true);
                	eventModel.pageEvents(1);
                } catch (RuntimeException e) {
                        LogUtils.error(getClass(),"Error paging forward",e);
						e.printStackTrace();
                }
                AppContext.getInstance().setBusy(false);
        }
        
        /**
         * Same pattern as pageBack, passing paging code 3 to the model.
         */
        public void pageEnd(){
                try {
                	AppContext.getInstance().setBusy(true);
                	eventModel.pageEvents(3);
                } catch (RuntimeException e) {
                        LogUtils.error(getClass(),"Error paging to end", e);
						e.printStackTrace();
                }
                AppContext.getInstance().setBusy(false);
        }
        
        /**
         * Column indices used here are positions at construction time, when view order still
         * matches model order. In EventsConsts terms, 1 and 2 are date and time, 3 is severity, 4
         * is type and 6 is description.
         */
        public void initTable() {
                //setup events table
                setSize(800,150);
                setRowHeight(18);
                setShowVerticalLines(false);
                setShowHorizontalLines(false);
                setCellSelectionEnabled(false);
                setRowSelectionAllowed(true);
                this.setLayout(new FlowLayout());

                setupColumnWidths();
                //add mouse and key listeners
                this.addMouseListener(this);
                this.addKeyListener(this);
                JTableHeader header = this.getTableHeader();
                header.addMouseListener(this);
                        //set the severity column to use a special custom renderer
                TableColumn col = getColumnModel().getColumn(3);
            col.setCellRenderer(customCellRenderer);
            setupHeaderRenderers();                 
        }
        
        /**
         * Gives each column a header renderer bound to its index at construction time. A
         * TableColumn keeps its renderer when dragged, so that index stays the model index the
         * sort arrow is compared with.
         */
        private void setupHeaderRenderers() {
            for (int i=0; i < eventModel.getColumnCount(); i++) {
                TableColumn tc = getColumnModel().getColumn(i);
                tc.setHeaderRenderer(new SortHeaderRenderer(i));
            }
        }
        /**
         * Only preferred widths are set; columns 0, 3 and 5 keep the default.
         */
        private void setupColumnWidths() {
            //set date column width
                TableColumn col = getColumnModel().getColumn(1);
                col.setPreferredWidth(50);        
                //set time column width
                col = getColumnModel().getColumn(2);
                col.setPreferredWidth(50);
                col = getColumnModel().getColumn(4);
                col.setPreferredWidth(90);
                col = getColumnModel().getColumn(6);
                col.setPreferredWidth(200);
        }
        
        public void updateStatusLine() {
                eventModel.updateStatusLine();
        }
        
        /**
         * Returns -1 when no model is attached, as for the table built by the no-argument
         * constructor.
         */
        public int getSortIndex() {
          if (eventModel == null) {
            return -1;
          }
          
          return eventModel.getSortIndex();
        }
        
        public void setSortIndex(int sortIndex) {
          eventModel.setSortIndex(sortIndex);
        }
      
        /**
         * Searches forward from the row after the selection, or from row 0 when nothing is
         * selected, for the first cell in the named column that contains sText, ignoring case.
         * There is no wraparound: with 10 rows and row 4 selected, rows 5 to 9 are checked, and
         * false is returned if none match. Rows are view rows, so the search follows the current
         * display order. On a match the row is selected, the status line is refreshed and the cell
         * is scrolled into view.
         */
        public boolean findNextCell(String sText, String sColumn)
        {
                int iVisSelRowIndex = this.getSelectedRow();
                int iColumnIndex = convertColumnIndexToView(eventModel.getColumnIndex(sColumn));
                int iCurRow = iVisSelRowIndex;
                int iTotalRows = getRowCount();
                
                boolean state = false;
                if(iTotalRows == 0)
                        return state;            
                
                if(iCurRow == -1)
                        iCurRow = 0;
                else
                        iCurRow++;
                        
                // convertColumnIndexToView returns a negative model index unchanged, and a column
                // not in the view also converts to -1. In either case the search is skipped and
                // false is returned.
                if(iColumnIndex != -1)
                {
                        sText = sText.toLowerCase();
                        for(;iCurRow<=iTotalRows-1;iCurRow++)
                        {
                                // The model column was converted to its view position above, so
                                // this still reads the named column after columns are dragged.
                                Object cellObject = this.getValueAt(iCurRow,iColumnIndex);
                                String sCell = "";
                                // A JLabel cell is matched by its text; any other value is cast to
                                // String.
                                if(cellObject instanceof JLabel)
                                        sCell = ((JLabel)cellObject).getText();
                                else
                                        sCell = (String)cellObject;
                        
                                sCell = sCell.toLowerCase();
                                if(sCell.indexOf(sText)!= -1)
                                {
                                        setRowSelectionInterval(iCurRow,iCurRow);
                                        eventModel.updateStatusLine();
                                        scrollToVisible(iCurRow, iColumnIndex);
                                        state = true;
                                        break;
                                }
                        }
                 }
                  return state;         
        }
        
        
        /**
         * True when the selected view row is the last one. With an empty table both sides are -1,
         * so it also returns true.
         */
        public boolean isLastCell()
        {
                return(this.getSelectedRow() == this.getRowCount()-1);
        }
        
        /**
         * True only when the first view row is selected; false when nothing is selected.
         */
        public boolean isFirstCell()
        {
                return(this.getSelectedRow()==0);
        }
        
        /**
         * Mirror of findNextCell that walks backward from the row before the selection, or from
         * the last row when nothing is selected, and stops at row 0 without wrapping. With 10 rows
         * and row 4 selected, rows 3 down to 0 are checked.
         */
        public boolean findPreviousCell(String sText, String sColumn)
        {
                int iVisSelRowIndex = this.getSelectedRow();
                int iColumnIndex = convertColumnIndexToView(eventModel.getColumnIndex(sColumn));
                int iCurRow = iVisSelRowIndex;
                int iTotalRows = getRowCount();
            
                boolean state = false;
                if(iTotalRows == 0)
                        return state;                    
                if(iCurRow == -1)
                        iCurRow = iTotalRows-1;
                else
                        iCurRow--;
                        
                if(iColumnIndex != -1)
                {
                        sText = sText.toLowerCase();
                        for(;iCurRow>=0;iCurRow--)
                        {
                                Object cellObject = this.getValueAt(iCurRow,iColumnIndex);
                                String sCell = "";
                                if(cellObject instanceof JLabel)
                                        sCell = ((JLabel)cellObject).getText();
                                else
                                        sCell = (String)cellObject;
                        
                                sCell = sCell.toLowerCase();
                                if(sCell.indexOf(sText)!= -1)
                                {
                                        setRowSelectionInterval(iCurRow,iCurRow);
                                        eventModel.updateStatusLine();
                                        scrollToVisible(iCurRow, iColumnIndex);
                                        state = true;
                                        break;
                                }
                        }
                 }
                  return state;        
        }
        
        /* (non-Javadoc)
         * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
         */
        public void mouseClicked(MouseEvent e) {
          Component comp = (Component)e.getSource();

          // A double click on the table body opens the properties dialog for the selected row.
          // Single clicks do nothing here, because selection feedback is handled in mouseReleased.
          if (comp instanceof EventTable) {
            if (e.getClickCount() == 2) {
              showPropertiesDlg();
            }
            return;
          }
          else if (comp instanceof JTableHeader) {
    
            JTable table = ((JTableHeader) comp).getTable();
          TableColumnModel colModel = table.getColumnModel();
     
          // The index of the column whose header was clicked
          int vColIndex = colModel.getColumnIndexAtX(e.getX());
          int mColIndex = table.convertColumnIndexToModel(vColIndex);
     
          // Return if not clicked on any column header
          if (vColIndex == -1) {
              // convertColumnIndexToModel passes -1 through, so testing the view index after the
              // conversion still catches a click past the last column.
              return;
          }
      
          setSortIndex(mColIndex);
          
          }
          
        }
      
      
        /**
         * Scrolls only when the table's grandparent is a JViewport; otherwise it returns without
         * scrolling. The cell rectangle comes in table coordinates and is shifted by the current
         * view position before it goes to the viewport. For example, a cell at y=360 with the view
         * at y=300 is sent at y=60.
         */
        private void scrollToVisible(int rowIndex, int vColIndex) {
    
          
          Component parent = this.getParent();
          if (parent == null) {
            return;
          }
          parent = parent.getParent();
          if (parent == null) {
            return;
          }
          if (!(parent instanceof JViewport)) {
            return;
          }
          JViewport viewport = (JViewport)parent;
      
          Rectangle rect = this.getCellRect(rowIndex, vColIndex, true);
          Point pt = viewport.getViewPosition();
          rect.setLocation(rect.x - pt.x, rect.y - pt.y);
          viewport.scrollRectToVisible(rect);
        }
      
        public void reloadEvents() {
      eventModel.reloadEvents();
        }
      
        /**
         * Loads the given time window into the model, then calls clearAllStatusLines and writes
         * the loaded message into cell 0 of the main status line.
         */
        public void loadEvents(long startTime, long endTime) {
      eventModel.loadEvents(startTime, endTime);
      Controller.getInstance().clearAllStatusLines();
      Controller.getInstance().getStatusLine().writeCell(0,Msgi18n.getString("Events.Stausline.EVENTS_LOADED"));
        }
      
          public void mouseEntered(MouseEvent e) {
          }
          public void mouseExited(MouseEvent e) {
          }
          public void mousePressed(MouseEvent e) {
          }
          /**
           * Runs for both table and header releases, so the status line and the context's
           * selection are refreshed after row clicks and header sorts alike.
           */
          public void mouseReleased(MouseEvent e) {
              updateStatusLine();
              AppContext.getInstance().selectionChanged(this.eventPane);
          }
          public void keyPressed(KeyEvent e) {
            int iKeyCode = e.getKeyCode();
            // Ctrl+F opens the find dialog modally, so this call blocks until the user closes it.
            if(e.isControlDown() && iKeyCode == KeyEvent.VK_F) {
              // Control + F pressed to search
              FindEventDialog findDialog = new FindEventDialog(Controller.getInstance().getFrame());
              findDialog.setModal(true);
              findDialog.setVisible(true);
            }
          }
          public void keyReleased(KeyEvent e) {
            // Each key release, including arrow-key navigation, reports a possible selection
            // change. Tab also moves focus to the alarm log area.
            AppContext.getInstance().selectionChanged(this.eventPane);
                int iKeyCode = e.getKeyCode();
                if(iKeyCode == KeyEvent.VK_TAB)
                   Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
          }
          public void keyTyped(KeyEvent e) {
          }
      
          /**
           * Printing is delegated to PrintTable with this table as the source.
           */
          public int print(Graphics g,PageFormat pageFormat, int pageIndex) throws PrinterException {
        return PrintTable.print(this,g,pageFormat,pageIndex);
          }
          
          // Show properties dialog of the selected row
          public void showPropertiesDlg() {
            // The selected view row is converted to a model row to fetch the event, while the
            // dialog itself receives the view row.
            int iVisSelRowIndex = this.getSelectedRow();
            if(iVisSelRowIndex == -1)
              return;
              
            EventDTO eventDTO = eventModel.getEventAtRow(convertRowIndexToModel(iVisSelRowIndex));
                 
              EventPropertiesDlg dlg = new EventPropertiesDlg(this, eventDTO, iVisSelRowIndex);
                  AppUtils.centerDialog(dlg);
                  dlg.setModal(true);
                  // The dialog is modal, so show returns only after it closes.
                  dlg.show();            
          }         
          
          
          /* (non-Javadoc)
           * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
           */
          public String getToolTipText(MouseEvent e) {
             // Tooltip text and its placement are both computed by GuiUtils from the mouse event.
             return GuiUtils.getTableCellToolTipText(e);
          }
        
          public Point getToolTipLocation(MouseEvent event) {
             return GuiUtils.getDataTipLocation(event);
          }

      /**
       * Header renderer that copies the header's colors and font and centers the text with the
       * icon to its right. It shows the model's ascending or descending arrow only when its column
       * index equals the model's sort index.
       */
      private class SortHeaderRenderer extends DefaultTableCellRenderer {

    // The column index associated with this renderer
          int iColumn;
            
          SortHeaderRenderer(int iColumn) {
            this.iColumn = iColumn;
          }

          /**
           * This method renders an arrow icon and header text for each column
           * heading. This will be embedded inside the table's column header.
           *
           * @param table This is the source table
           * @param value Value of the renderer column
           * @param isSelected Selection flag
           * @param hasFocus Focus flag
           * @param row Row number
           * @param column Column number (rendered)
           *
           * @return Component
           */
          public Component getTableCellRendererComponent(JTable table,
                                                         Object value,
                                                         boolean isSelected,
                                                         boolean hasFocus,
                                                         int row, int column) {
          
            if (table != null) {
              JTableHeader header = table.getTableHeader();
      
              if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
              }
            }
      
            // A null header value renders as empty text.
            setText((value == null) ? "" : value.toString());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(SwingConstants.CENTER);
            setHorizontalTextPosition(SwingConstants.LEFT);
      
            // iColumn is the column's model index, so the arrow follows the sorted data column
            // after columns are reordered. A renderer keeps its last icon between calls, so
            // unsorted columns clear it explicitly.
            if (eventModel.getSortIndex() == this.iColumn) {
              if (eventModel.isSortAscending()) {
                setIcon(eventModel.ascendingArrowImage);
              } else {
                setIcon(eventModel.descendingArrowImage);
              }
            } else {
              setIcon(null);
            }
            return this;
          }
        }

        
    
}
