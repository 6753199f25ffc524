/*
 * Shows quota events from a QuotaEventModel as a sortable, searchable, printable Swing table. The
 * table holds no event data of its own: it forwards paging, date range, service plan, subscribers,
 * sort column and status-line updates to the model. It handles selection, column widths, header
 * sort icons and user input itself. Mouse and key events from both the table and its header reach
 * the same listener methods. These open the properties dialog, change the sort column, open the
 * find dialog or tell AppContext that the selection changed. The two-argument constructor stores
 * the newest table in a static field, and getInstance returns it.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import com.brivilio.nms.client.common.swing.print.PrintTable;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.quotaevent.menus.QuotaEventPopupMenu;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.quota.dto.QuotaEventDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;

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
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class QuotaEventTable extends JTable implements MouseListener, KeyListener, Printable {
    /**
     * Set only by the two-argument constructor; a table built with the no-argument constructor
     * keeps it null, and getSortIndex is the only model-backed method here that checks for that.
     */
    private QuotaEventModel eventModel = null;
    /**
     * Holds the most recently constructed table with a model, or a bare table that getInstance
     * creates when none exists yet.
     */
    private static QuotaEventTable eventTableInstance = null;
    private QuotaEventPane eventPane = null;

    public QuotaEventTable() {
    }

    public QuotaEventTable(QuotaEventPane eventPane, QuotaEventModel model) {
        super(model);
        this.eventPane = eventPane;
        AppLookAndFeel.tableGuiSet(this);
        // Must be assigned before initTable, because setupHeaderRenderers reads the column count
        // from eventModel.
        this.eventModel = model;
        // Overwritten by every new table, so getInstance tracks the latest one.
        eventTableInstance = this;
        initTable();
    }

    public static QuotaEventTable getInstance() {
        if (eventTableInstance == null) {
            eventTableInstance = new QuotaEventTable();
        }
        return eventTableInstance;
    }

    public void setDateRange(DateRange dateRange) {
        eventModel.setDateRange(dateRange);
    }

    public DateRange getDateRange() {
        return eventModel.getDateRange();
    }

    public CatalogEntry getServicePlan() {
        return eventModel.getServicePlan();
    }

    public Collection<SubscriberDTO> getSubscribers() {
        return eventModel.getSubscribers();
    }

    /**
     * Each paging method passes the model a paging code (here 2) and lets the model do the paging.
     * A RuntimeException is logged and printed rather than propagated. The busy flag is reset
     * after the try/catch, so it is cleared whether paging succeeded or not.
     */
    public void pageBack() {
        try {
            AppContext.getInstance().setBusy(true);
            eventModel.pageEvents(2);
        } catch (RuntimeException rt) {
            LogUtils.error(getClass(), "Error paging back", rt);
            rt.printStackTrace();
        }
        AppContext.getInstance().setBusy(false);
    }

    public void pageForward() {
        try {
            AppContext.getInstance().setBusy(true);
            eventModel.pageEvents(1);
        } catch (RuntimeException rt) {
            LogUtils.error(getClass(), "Error paging forward", rt);
            rt.printStackTrace();
        }
        AppContext.getInstance().setBusy(false);
    }

    public void pageEnd() {
        try {
            AppContext.getInstance().setBusy(true);
            eventModel.pageEvents(3);
        } catch (RuntimeException rt) {
            LogUtils.error(getClass(), "Error paging to end", rt);
            rt.printStackTrace();
        }
        AppContext.getInstance().setBusy(false);
    }

    public void initTable() {
        setSize(800, 150);
        setRowHeight(18);

        setShowVerticalLines(false);
        setShowHorizontalLines(false);
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);

        setLayout(new FlowLayout());

        // Relies on super(model) having already created the columns from the model.
        setupColumnWidths();

        addMouseListener(this);
        addKeyListener(this);
        JTableHeader header = getTableHeader();
        // The table registers itself as a listener on its header as well, so mouseClicked tells
        // the two apart by the event source.
        header.addMouseListener(this);
        setComponentPopupMenu(new QuotaEventPopupMenu(this));
        setupHeaderRenderers();
    }

    /**
     * Gives each column its own renderer that remembers the model index i. At setup, view and
     * model order are the same, and the renderer stays attached to its TableColumn when the user
     * drags the column.
     */
    private void setupHeaderRenderers() {
        for (int i = 0; i < eventModel.getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            tc.setHeaderRenderer(new SortHeaderRenderer(i));
        }
    }

    /**
     * The indices match the Date, Time, Type and Description positions in QuotaEventsConsts.
     * getColumn throws if the model has fewer than seven columns.
     */
    private void setupColumnWidths() {
        TableColumn col = getColumnModel().getColumn(1);
        col.setPreferredWidth(50);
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
     * Returns the current sort index
     *
     * @return the index, or -1 if there is no model
     */
    public int getSortIndex() {
        if (eventModel == null) {
            return -1;
        }
        return eventModel.getSortIndex();
    }

    /**
     * Sets the sort index of the table.
     *
     * @param sortIndex the model column to sort by
     */
    public void setSortIndex(int sortIndex) {
        eventModel.setSortIndex(sortIndex);
    }

    /**
     * Does a case-insensitive substring search downward in one named column, starting just below
     * the selected row, or at row 0 if nothing is selected, with no wrap-around. For example, with
     * 10 rows and row 4 selected, rows 5 to 9 are checked. On a match it selects that row,
     * refreshes the status line, scrolls to the cell and returns true.
     */
    public boolean findNextCell(String sText, String sColumn) {
        final int iVisSelRowIndex = getSelectedRow();
        // The model returns -1 for an unknown column name, and the method then returns false
        // without searching. The model column is converted to where the user has dragged it.
        int iColumnIndex = convertColumnIndexToView(eventModel.getColumnIndex(sColumn));
        int iCurRow = iVisSelRowIndex;
        int iTotalRows = getRowCount();
        if (iTotalRows == 0) {
            return false;
        }
        if (iCurRow == -1) {
            // no previous find
            iCurRow = 0;
        } else {
            iCurRow++;
        }
        if (iColumnIndex != -1) {
            sText = sText.toLowerCase();
            while (iCurRow <= (iTotalRows - 1)) { // totalRows is the real # of rows, not the last index of rows
                Object cellObject = getValueAt(iCurRow, iColumnIndex);
                String sCell = "";
                // Cells may hold a JLabel, whose text is compared, or a String.
                if (cellObject instanceof JLabel) {
                    sCell = ((JLabel) cellObject).getText();
                } else {
                    sCell = (String) cellObject;
                }
                sCell = sCell.toLowerCase();
                if (sCell.indexOf(sText) != -1) {
                    setRowSelectionInterval(iCurRow, iCurRow);
                    eventModel.updateStatusLine();
                    scrollToVisible(iCurRow, iColumnIndex);
                    return true;
                } else {
                    iCurRow++;
                }
            }
        }

        return false;
    }

    /**
     * A double click on the table opens the properties dialog for the selected row. A click on the
     * header finds the view column under the pointer, converts it to a model index and passes it
     * to the model as the sort column.
     */
    public void mouseClicked(MouseEvent e) {
        Component comp = (Component) e.getSource();
        if (comp instanceof QuotaEventTable) {
            if (e.getClickCount() == 2) {
                showPropertiesDlg();
                return;
            }
        } else if (comp instanceof JTableHeader) {
            JTable table = ((JTableHeader) comp).getTable();
            TableColumnModel colModel = table.getColumnModel();
            int vColIndex = colModel.getColumnIndexAtX(e.getX());
            int mColIndex = table.convertColumnIndexToModel(vColIndex);
            // A click outside any column gives -1; convertColumnIndexToModel passes -1 through
            // unchanged, so the check can come after the conversion.
            if (vColIndex == -1) {
                return;
            }
            setSortIndex(mColIndex);
        }
    }

    /**
     * Scrolls to make a specified cell visible.
     *
     * @param rowIndex   the row to make visible
     * @param vColIndex  the index of the view column
     */
    private void scrollToVisible(int rowIndex, int vColIndex) {
        // Scrolling happens only when the table's grandparent is a JViewport. If there is no such
        // ancestor the method does nothing.
        Component parent = getParent();
        if (parent == null) return;
        parent = parent.getParent();
        if (parent == null) return;
        if (!(parent instanceof JViewport)) return;
        JViewport viewport = (JViewport) parent;
        Rectangle rect = getCellRect(rowIndex, vColIndex, true);
        Point pt = viewport.getViewPosition();
        // Converts the cell rectangle from table coordinates to viewport coordinates by
        // subtracting the view position. For example, a cell at y=360 with the view at y=200
        // becomes y=160.
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);
        viewport.scrollRectToVisible(rect);
    }

    public void reloadEvents() {
        eventModel.reloadEvents();
    }


    public void loadEvents(long startTime, long endTime, CatalogEntry servicePlan, Collection<SubscriberDTO> subscribers) {
        eventModel.loadEvents(startTime, endTime, servicePlan, subscribers);
        // Runs after the model has loaded, so the status line is cleared and then shows the load
        // message in cell 0.
        Controller.getInstance().clearAllStatusLines();
        Controller.getInstance().getStatusLine().writeCell(0, "Quota Events loaded");
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Runs after each mouse release on the table or header, so a click that changes the selection
     * refreshes the status line and notifies AppContext.
     */
    public void mouseReleased(MouseEvent e) {
        updateStatusLine();
        AppContext.getInstance().selectionChanged(eventPane);
    }

    public void keyPressed(KeyEvent e) {
        int iKeyCode = e.getKeyCode();
        if (e.isControlDown() && (iKeyCode == KeyEvent.VK_F)) {
            // Ctrl+F opens the find dialog. Because it is modal, setVisible blocks until the user
            // closes it.
            FindQuotaEventDialog findDialog = new FindQuotaEventDialog(Controller.getInstance().getFrame());
            findDialog.setModal(true);
            findDialog.setVisible(true);
        }
    }

    public void keyReleased(KeyEvent e) {

        // Runs on every key release, so keyboard navigation keeps AppContext's selection in step.
        // Tab also moves focus to the alarm log area.
        AppContext.getInstance().selectionChanged(eventPane);
        int iKeyCode = e.getKeyCode();
        if (iKeyCode == KeyEvent.VK_TAB) {
            Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
        }
    }


    public void keyTyped(KeyEvent e) {

    }

    /**
     * Hands printing of the requested page to PrintTable, which decides from pageIndex whether the
     * page exists.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        return PrintTable.print(this, g, pageFormat, pageIndex);
    }

    public String getToolTipText(MouseEvent e) {
        return GuiUtils.getTableCellToolTipText(e);
    }

    public Point getToolTipLocation(MouseEvent event) {
        return GuiUtils.getDataTipLocation(event);
    }


    private class SortHeaderRenderer extends DefaultTableCellRenderer {

        /**
         * Model column index captured at setup; compared with the model's sort index on every
         * paint.
         */
        int iColumn;


        SortHeaderRenderer(int iColumn) {
            this.iColumn = iColumn;
        }


        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    // Header colours and font are copied on each call, so a changed header look
                    // shows up on the next repaint.
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }
            }
            setText((value == null) ? "" : value.toString());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(SwingConstants.CENTER);
            // Places the text to the left of the sort arrow icon.
            setHorizontalTextPosition(SwingConstants.LEFT);

            if (eventModel.getSortIndex() == iColumn) {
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

    /**
     * Compares the selected view row with the last row. With no rows and no selection, both sides
     * are -1, so the result is true.
     */
    public boolean isLastCell() {
        if (getSelectedRow() == getRowCount() - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false when nothing is selected, because getSelectedRow then returns -1.
     */
    public boolean isFirstCell() {
        if (getSelectedRow() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirrors findNextCell but searches upward. It starts just above the selected row, or at the
     * last row if nothing is selected, and stops after row 0. For example, with row 3 selected,
     * rows 2, 1 and 0 are checked.
     */
    public boolean findPreviousCell(String sText, String sColumn) {
        final int iVisSelRowIndex = getSelectedRow();
        int iColumnIndex = convertColumnIndexToView(eventModel.getColumnIndex(sColumn));
        int iCurRow = iVisSelRowIndex;
        int iTotalRows = getRowCount();
        if (iTotalRows == 0) {
            return false;
        }
        if (iCurRow == -1) {
            // no previous find
            iCurRow = iTotalRows - 1;
        } else {
            iCurRow--;
        }
        if (iColumnIndex != -1) {
            sText = sText.toLowerCase();
            while (iCurRow >= 0) { // down to the 0th row
                Object cellObject = getValueAt(iCurRow, iColumnIndex);
                String sCell = "";
                if (cellObject instanceof JLabel) {
                    sCell = ((JLabel) cellObject).getText();
                } else {
                    sCell = (String) cellObject;
                }
                sCell = sCell.toLowerCase();
                if (sCell.indexOf(sText) != -1) {
                    setRowSelectionInterval(iCurRow, iCurRow);
                    eventModel.updateStatusLine();
                    scrollToVisible(iCurRow, iColumnIndex);
                    return true;
                } else {
                    iCurRow--;
                }
            }
        }

        return false;
    }


    /**
     * QuotaEvent Properties view
     */
    public void showPropertiesDlg() {
        QuotaEventPropertiesDlg dlg;
        int iVisSelRowIndex = getSelectedRow();
        boolean isTest = false;
        if (isTest) {
            Integer eventTypeId = 1;
            Integer quotaType = 1;
            SubscriberInstance subscriberInstance = null;
            Integer ruleId = 1;
            Long timemark = System.currentTimeMillis();
            String ip = "1.1.1.1";
            Integer sev = 1;
            iVisSelRowIndex = 1;
            QuotaEventDTO eventDTO = new QuotaEventDTO(eventTypeId, quotaType, subscriberInstance, ruleId, timemark, ip, sev);
            dlg = new QuotaEventPropertiesDlg(this, eventDTO, iVisSelRowIndex);
            AppUtils.centerDialog(dlg);
            dlg.setModal(true);
            dlg.show();
            return;
        }
        // With nothing selected there is no event to show, so no dialog opens.
        if (iVisSelRowIndex == -1) {
            return;
        }
        // The selected row index is passed to the model to fetch the event, and is also passed to
        // the dialog.
        QuotaEventDTO eventDTO = eventModel.getEventAtRow(iVisSelRowIndex);
        dlg = new QuotaEventPropertiesDlg(this, eventDTO, iVisSelRowIndex);
        AppUtils.centerDialog(dlg);
        dlg.setModal(true);
        dlg.show();
    }
}
