/*
 * Shows the alarm log as a Swing table over an AlarmTableModel, which owns the rows, filter and
 * sort state; the table adds the rendering, searching, mouse and key handling, popup menu and
 * printing. The full constructor configures the table and then stores it in a static field that
 * getInstance returns. Clearing and acknowledging run on new threads: each writes a busy cell on
 * the status line, sets the application busy flag, calls the model, reports the outcome and resets
 * the flag in a finally block. A header click sets the model's sort column, and SortHeaderRenderer
 * reads that column and its direction back to draw the arrow. A mouse release makes the alarm
 * panel's module the active selection.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import com.brivilio.nms.client.common.swing.print.PrintTable;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.alarm.log.menus.AlarmPopupMenu;
import com.brivilio.nms.client.ui.alarm.log.view.filter.FilterDef;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.utils.SelectionUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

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
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Description:<br>
 * Paint alarms table.<br>
 *
 */

public class AlarmTable extends JTable implements MouseListener, KeyListener, Printable {

    /**
     * A single renderer instance serves every column whose cells fall back to the Object class, as
     * set in initTable.
     */
    private CustomTableCellRenderer customCellRenderer = new CustomTableCellRenderer();
    /**
     * Holds the table from the most recent full constructor call; getInstance and getSelectedAlarm
     * both read it.
     */
    private static AlarmTable alarmTableInstance = null;
    private AlarmTableModel alarmModel = null;
    private CatalogsModel catalogsModel = null;
    private ActionsRepositoryI actionsRepositoryI = null;
    private AlarmPanel alarmPanel = null;

    /**
     * Leaves the model and the collaborators null and skips initTable; getSortIndex is the only
     * method here that checks for a null model.
     */
    public AlarmTable() {
    }

    public AlarmTable(AlarmPanel alarmPanel,
                      AlarmTableModel model,
                      CatalogsModel catalogsModel,
                      ActionsRepositoryI actionsRepositoryI) {
        // Passing the model to JTable first creates the columns from it, which setupColumnWidths
        // and setupHeaderRenderers in initTable need.
        super(model);
        alarmModel = model;
        this.catalogsModel = catalogsModel;
        this.actionsRepositoryI = actionsRepositoryI;
        this.alarmPanel = alarmPanel;
        initTable();
        // The table is stored as the shared instance only after initTable has run.
        alarmTableInstance = this;
    }

    public void initTable() {
        AppLookAndFeel.tableGuiSet(this);
        setSize(800, 150);
        // Cells are painted by the custom renderer, which stripes unselected rows and recolors
        // selected ones.
        setDefaultRenderer(Object.class, customCellRenderer);
        setShowVerticalLines(false);
        setShowHorizontalLines(false);
        // With cell selection off and row selection on, a click selects whole rows, and
        // getSelectedRows then drives the clear, acknowledge and properties actions.
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setLayout(new FlowLayout());
        setupColumnWidths();

        // Listen to mouse events
        addMouseListener(this);
        addKeyListener(this);
        JTableHeader header = this.getTableHeader();
        // Header clicks reach mouseClicked as well, where they change the sort column.
        header.addMouseListener(this);
        setupHeaderRenderers();

        //Create pop-up menus:
        AlarmPopupMenu alarmPopupMenu = new AlarmPopupMenu(actionsRepositoryI);
        // Set as the component popup, so Swing shows it on the platform's popup trigger without a
        // handler in this class.
        this.setComponentPopupMenu(alarmPopupMenu);
    }

    /*
     *   This method must be called only after the
     *   alarmsTable has been initialized.
     */
    private void setupHeaderRenderers() {
        // Each column gets its own renderer that remembers index i. This index is taken as the
        // model column because, at setup time, view and model order still match.
        for (int i = 0; i < alarmModel.getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            tc.setHeaderRenderer(new SortHeaderRenderer(i));
        }
    }

    /**
     * Returns the table built most recently by the full constructor. If there is none yet, it
     * stores and returns a bare table with no alarm model, which a later full constructor then
     * replaces.
     */
    public static AlarmTable getInstance() {
        if (alarmTableInstance == null)
            alarmTableInstance = new AlarmTable();
        return alarmTableInstance;
    }

    /**
     * Widths are set by model column constant, which is valid because the columns are still in
     * model order here. The TCA column (index 4) keeps its default width.
     */
    private void setupColumnWidths() {
        TableColumn col0 = getColumnModel().getColumn(AlarmsConsts.ACK_COLUMN_INDEX);
        col0.setPreferredWidth(30);

        col0 = getColumnModel().getColumn(AlarmsConsts.DATE_COLUMN_INDEX);
        col0.setPreferredWidth(50);

        col0 = getColumnModel().getColumn(AlarmsConsts.TIME_COLUMN_INDEX);
        col0.setPreferredWidth(50);

        col0 = getColumnModel().getColumn(AlarmsConsts.SEVERITY_COLUMN_INDEX);
        col0.setPreferredWidth(50);

        col0 = getColumnModel().getColumn(AlarmsConsts.SOURCE_COLUMN_INDEX);
        col0.setPreferredWidth(90);

        col0 = getColumnModel().getColumn(AlarmsConsts.DESCRIPTION_COLUMN_INDEX);
        col0.setPreferredWidth(300);
    }

    public void updateStatusLine() {
        alarmModel.updateStatusLine();
    }

    /**
     * The model owns the sort state; the header renderers read it back the next time they paint.
     */
    public void setSortIndex(int sortIndex) {
        alarmModel.setSortIndex(sortIndex);
    }

    public int getAlarmCount() {
        return alarmModel.getRowCount();
    }

    /**
     * The work runs off the calling thread, so the confirmation dialog in ClearAllAlarms is shown
     * from that worker thread.
     */
    public void clearAll() {
        Thread thread = new Thread(new ClearAllAlarms());
        thread.start();
    }
    /**
     * The busy flag is set before the try. Every return inside the try, including the empty-table
     * and cancelled cases, passes through finally, which resets the flag.
     */
    private class ClearAllAlarms implements Runnable {
        public void run() {
            Controller.getInstance().getStatusLine().writeCell(0,
                    "Clearing all Alarms...", "", Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);

            try {
                // The count is taken before clearing so the message can report it; for example, 12
                // rows gives "All alarms removed. (12 alarms)".
                int iAlarmCount = alarmModel.getRowCount();
                if (iAlarmCount == 0) {
                    return;
                }

                boolean bRes = AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                                                                "Are you sure you want to  remove all alarms ?",
                                                                AppMsgs.SYSTEM_MESSAGE);

                if (!bRes) {
                    return;
                }

                alarmModel.clearAll();
                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage("All alarms removed. (" + iAlarmCount + " alarms)");
            } catch (DataSrcException e) {
                LogUtils.error(getClass(), "Error removing all alarms", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ALM_001_FAILED_TO_CLEAR_ALL,
                                                e.getDetailedMessage());
                return;
            } finally {
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    /**
     * Unlike clearAll, this asks for confirmation on the calling thread, before any worker starts.
     * The selected view row indices are captured before the dialog, so the worker receives the
     * rows that were selected when the action began.
     */
    public void clearSelected() {
        int rows[] = this.getSelectedRows();
        int iLen = rows.length;


        if (rows == null) {
            return;
        }
        if (rows.length == 0) {
            return;
        }

        boolean bRes = AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                                                        "Are you sure you want to remove the selected alarms ?",
                                                        AppMsgs.SYSTEM_MESSAGE);
        if (!bRes) {
            return;
        }

        // iLen is rows.length, and both are handed to the worker together.
        Thread thread = new Thread(new ClearSelectedAlarms(iLen, rows));
        thread.start();

    }
    /**
     * Holds the snapshot of selected rows taken by clearSelected and removes them through the
     * model on its own thread.
     */
    private class ClearSelectedAlarms implements Runnable {
        private int iLen = 0;
        private int rows[] = null;

        private ClearSelectedAlarms(int iLen, int[] rows) {
            this.iLen = iLen;
            this.rows = rows;
        }

        public void run() {
            Controller.getInstance().getStatusLine().writeCell(0,
                    "Clearing Alarms...", "", Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);

            try {
                // An empty snapshot skips the model call and the messages; for 3 rows the status
                // reads "3 alarms removed".
                if (iLen>0) {
                    alarmModel.clearSelectedAlarms(rows);
                    Controller.getInstance().clearAllStatusLines();
                    Controller.getInstance().writeStatusMessage("" + iLen + " alarms removed");
                }
            } catch (DataSrcException e) {
                LogUtils.error(getClass(), "Error removing selected alarms", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ALM_002_FAILED_TO_CLEAR,
                                                e.getDetailedMessage());
                return;
            } finally {
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    /**
     * Unlike clearAll, there is no confirmation and no empty-table check, so the model call runs
     * even when there are no rows.
     */
    public void ackAll() {
        Thread thread = new Thread(new AckAllAlarms());
        thread.start();
    }

    private class AckAllAlarms implements Runnable {
        public void run() {
            Controller.getInstance().getStatusLine().writeCell(0,
                    "Acknowledging all Alarms...", "", Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);

            try {
                alarmModel.ackAll();
                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage("All alarms acknowledged.");
            } catch (DataSrcException e) {
                LogUtils.error(getClass(), "Error acknowledging all alarms", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                                AppMsgs.ALM_003_FAILED_TO_ACK_ALL,
                                                e.getDetailedMessage());
                return;
            } finally {
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    /**
     * The selection is captured on the calling thread; an empty selection reaches the model as an
     * empty array.
     */
    public void ackSelected() {
        final int rows[] = this.getSelectedRows();
        Thread thread = new Thread(new AckSelectedAlarms(rows));
        thread.start();
    }

    private class AckSelectedAlarms implements Runnable {
        private int rows[] = null;

        private AckSelectedAlarms(int[] rows) {
            this.rows = rows;
        }

        public void run() {
            Controller.getInstance().getStatusLine().writeCell(0,
                    "Acknowledging selected Alarms...", "", Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);

            try {
                alarmModel.ackSelectedAlarms(rows);
                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage("Selected alarms acknowledged.");
            } catch (DataSrcException e) {
                LogUtils.error(getClass(), "Error acknowledging selected alarms", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ALM_004_FAILED_TO_ACK,
                                                e.getDetailedMessage());
                return;
            } finally {
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    /**
     * Searches downward, without wrapping, for the first row whose cell in the chosen column
     * contains sText, ignoring case. On a match it selects that row, refreshes the status line,
     * scrolls to the row and returns true. For example, with 10 rows and row 4 selected, rows 5 to
     * 9 are checked, and false is returned if none of them match.
     */
    public boolean findNextCell(String sText, String sColumn) {
        boolean state = false;
        int iVisSelRowIndex = this.getSelectedRow();
        // A column name unknown to the model gives -1, and the search then matches nothing. The
        // model column is converted to where the user has dragged it in the view.
        int iColumnIndex = convertColumnIndexToView(this.alarmModel.getColumnIndex(sColumn));
        int iCurRow = iVisSelRowIndex;
        int iTotalRows = this.getRowCount();

        if (iTotalRows == 0) {
            return state;
        }

        // A value of -1 means nothing is selected, so the search starts at the top; otherwise it
        // starts just after the current selection, so repeated calls step through the matches.
        if (iCurRow == -1) {
            iCurRow = 0;
        } else {
            iCurRow++;
        }

        if (iColumnIndex != -1) {
            // Both the search text and the cell text are lowercased, which makes the substring
            // test case-insensitive.
            sText = sText.toLowerCase();
            for (; iCurRow <= iTotalRows - 1; iCurRow++) {
                Object cellObject = this.getValueAt(iCurRow, iColumnIndex);
                String sCell = "";
                // A cell may hold a JLabel, in which case its text is searched; any other value is
                // cast to String.
                if (cellObject instanceof JLabel) {
                    sCell = ((JLabel) cellObject).getText();
                } else {
                    sCell = (String) cellObject;
                }
                sCell = sCell.toLowerCase();
                if (sCell.indexOf(sText) != -1) {
                    // The match replaces the whole selection, so the next search starts after this
                    // row.
                    this.setRowSelectionInterval(iCurRow, iCurRow);
                    this.alarmModel.updateStatusLine();
                    scrollToVisible(iCurRow, iColumnIndex);
                    state = true;
                    break;
                }
            }
        }

        return state;
    }

    /**
     * Mirrors findNextCell but searches upward and stops at row 0. With no selection it starts at
     * the last row; for example, with 10 rows and nothing selected it begins at row 9.
     */
    public boolean findPreviousCell(String sText, String sColumn) {
        boolean state = false;

        int iVisSelRowIndex = this.getSelectedRow();
        int iColumnIndex = convertColumnIndexToView(this.alarmModel.getColumnIndex(sColumn));
        int iCurRow = iVisSelRowIndex;
        int iTotalRows = this.getRowCount();

        if (iTotalRows == 0) {
            return false;
        }

        if (iCurRow == -1) {
            iCurRow = iTotalRows - 1;
        } else {
            iCurRow--;
        }

        if (iColumnIndex != -1) {
            sText = sText.toLowerCase();
            for (; iCurRow >= 0; iCurRow--) {
                Object cellObject = this.getValueAt(iCurRow, iColumnIndex);
                String sCell = "";
                if (cellObject instanceof JLabel) {
                    sCell = ((JLabel) cellObject).getText();
                } else {
                    sCell = (String) cellObject;
                }
                sCell = sCell.toLowerCase();
                if (sCell.indexOf(sText) != -1) {
                    this.setRowSelectionInterval(iCurRow, iCurRow);
                    this.alarmModel.updateStatusLine();
                    scrollToVisible(iCurRow, iColumnIndex);
                    state = true;
                    break;
                }
            }
        }

        return state;
    }

    /**
     * With no selection getSelectedRow returns -1, so this is true only for an empty table, where
     * -1 equals 0 - 1.
     */
    public boolean isLastCell() {
        return this.getSelectedRow() == this.getRowCount() - 1;
    }

    /**
     * Returns false when nothing is selected, because getSelectedRow then returns -1.
     */
    public boolean isFirstCell() {
        return this.getSelectedRow() == 0;
    }

    /**
     * Returns -1 when the table was made by the no-argument constructor and so has no alarm model.
     */
    public int getSortIndex() {
        if (alarmModel == null) {
            return -1;
        }
        return alarmModel.getSortIndex();
    }

    /**
     * On the table body, a double click opens the properties dialog for the first selected row. On
     * the header, any click sorts by the clicked column.
     */
    public void mouseClicked(MouseEvent e) {
        Component comp = (Component) e.getSource();
        if (comp instanceof AlarmTable &&
            e.getClickCount() == 2) {
            LogUtils.info(getClass(), "User double-clicked alarms table.");
            showPropertiesDlg();
            return;
        }

        // Make sure that the event source is a JTableHeader
        if (comp instanceof JTableHeader) {
            JTable table = ((JTableHeader) comp).getTable();
            TableColumnModel colModel = table.getColumnModel();

            // The index of the column whose header was clicked
            int vColIndex = colModel.getColumnIndexAtX(e.getX());
            // Converting to the model index means the right data column is sorted even after the
            // user has dragged columns into a new order.
            int mColIndex = table.convertColumnIndexToModel(vColIndex);
            // getColumnIndexAtX returns -1 when the click lands to the right of the last column.
            if (vColIndex == -1) {
                return;
            }

            setSortIndex(mColIndex);
        }
    }

    // Adjusts the row selection to the row under the mouse before a popup is shown.
    private void adjustSelectionsForPopup(MouseEvent e) {
        int row;

        if (!(e.getSource() instanceof JTable))
            return;
        JTable table = (JTable) e.getSource();

        // rowAtPoint returns -1 below the last row, and the selection is then left unchanged.
        row = table.rowAtPoint(e.getPoint());
        if (row == -1)
            return;
        // If there are multiple rows selected,
        // leave the selection as is.
        if (table.getSelectedRowCount() > 1) {
            // The existing multi-row selection is kept only when the clicked row is part of it;
            // otherwise it is replaced by the clicked row alone.
            int rows[] = table.getSelectedRows();
            boolean contains = false;
            for (int i = 0; i < rows.length; i++) {
                if (rows[i] == row) {
                    contains = true;
                    break;
                }
            }
            if (!contains)
                table.setRowSelectionInterval(row, row);
            return;
        }
        // Select the row that was right-clicked
        table.setRowSelectionInterval(row, row);
    }

    /**
     * A click outside every row first clears the selection. The remaining selection changes are
     * left to SelectionUtils, and then a new popup menu is shown at the mouse position.
     */
    private void doAlarmMenuPopup(MouseEvent e) {
        // Now let's see if there are any rows selected
        int iRowRef = this.rowAtPoint(new Point(e.getX(), e.getY()));

        // If the mouse was on no row, then I want to deselect all rows.
        if ((iRowRef == -1) && (this.getRowCount() > 0)) {
            // This removes every row from the selection, from index 0 to the last row.
            this.removeRowSelectionInterval(0, this.getRowCount() - 1);
        }
        SelectionUtils.adjustSelectionsForPopup(e);

        AlarmPopupMenu alarmPopupMenu = new AlarmPopupMenu(actionsRepositoryI);
        if (alarmPopupMenu != null) {
            alarmPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /*
     * Scroll the JTable ancestor viewport so that the given cell is visible.
     * @param rowIndex the row index in the table view
     * @param vColIndex the column index in the table view
     */
    private void scrollToVisible(int rowIndex, int vColIndex) {
        // Get the table's JViewport parent
        Component parent = getParent();
        // The code looks two levels up, so it scrolls only when the table's parent is the view of
        // a JViewport. In any other arrangement it returns without scrolling.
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
        JViewport viewport = (JViewport) parent;
        Rectangle rect = getCellRect(rowIndex, vColIndex, true);

        Point pt = viewport.getViewPosition();
        // Shifts the cell rectangle by the current view position; for example, a cell at y=400
        // with the view scrolled to y=300 is passed as y=100.
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);
        viewport.scrollRectToVisible(rect);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Fires for the table and for its header. If another module is active, the selection switches
     * to the alarm panel's module; the status line is then refreshed either way.
     */
    public void mouseReleased(MouseEvent e) {
        ModuleMgrI selectableAppPane = alarmPanel.getSelectableAppPane();
        if (Controller.getInstance().getActiveModuleMgr() != selectableAppPane) {
            AppContext.getInstance().selectionChanged(selectableAppPane);
        }
        // Reset the status line
        this.updateStatusLine();
    }

    /**
     * Ctrl+F opens the find dialog as modal, so setVisible does not return until the dialog is
     * closed.
     */
    public void keyPressed(KeyEvent e) {
        int iKeyCode = e.getKeyCode();
        if (e.isControlDown() &&
            (iKeyCode == KeyEvent.VK_F)) {
            FindAlarmDialog findDialog = new FindAlarmDialog(Controller.getInstance().getFrame());
            findDialog.setModal(true);
            findDialog.setVisible(true);
        }
    }

    public void keyReleased(KeyEvent e) {
        int iKeyCode = e.getKeyCode();

        // Delete removes the selected alarms only when the controller allows user editing, and
        // clearSelected still asks for confirmation.
        if (iKeyCode == KeyEvent.VK_DELETE) {
            LogUtils.info(getClass(), "User selected delete key in alarms table.");
            boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
            if (bCanEdit) {
                clearSelected();
            }
        }
        // Tab moves focus to the trees area instead of moving between table cells.
        if (iKeyCode == KeyEvent.VK_TAB) {
            Controller.getInstance().tabToArea(AppConsts.TAB_TREES);
        }

        if (e.isControlDown() &&
            (iKeyCode == KeyEvent.VK_F)) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "Ctrl F");
        }

    }

    public void keyTyped(KeyEvent e) {
    }

    public FilterDef getFilter() {
        return alarmModel.getFilter();
    }

    public void setFilter(FilterDef filterDef) {
        alarmModel.setFilter(filterDef);
    }

    public boolean isUpdateInProgress() {
        return alarmModel.isUpdateInProgress();
    }

    /**
     * Printing is left to PrintTable for each requested page index; its return value is the
     * Printable answer for that page.
     */
    public int print(Graphics g,
                     PageFormat pageFormat,
                     int pageIndex) throws PrinterException {
        return PrintTable.print(this, g, pageFormat, pageIndex);
    }

    /**
     * Does nothing when no row is selected. Otherwise it shows a centered modal dialog, and show()
     * blocks until the dialog is closed.
     */
    public void showPropertiesDlg() {
        Alarm alarm = getSelectedAlarm();
        if (alarm==null) {
            return;
        }
        AlarmPropertiesDlg dlg = new AlarmPropertiesDlg(alarm, catalogsModel);
        AppUtils.centerDialog(dlg);
        dlg.setModal(true);
        dlg.show();
    }

    /**
     * Returns the alarm for the first entry of getSelectedRows, which is the lowest selected view
     * row, or null when nothing is selected. The view row is converted to a model row so the right
     * alarm is found when the view is sorted.
     */
    public Alarm getSelectedAlarm() {
        int[] rows = this.getSelectedRows();
        if (rows==null) {
            return null;
        }
        if (rows.length == 0) {
            return null;
        }
        return alarmModel.getAlarmAt(alarmTableInstance.convertRowIndexToModel(rows[0]));
    }

    public String getToolTipText(MouseEvent e) {
        return GuiUtils.getTableCellToolTipText(e);
    }

    public Point getToolTipLocation(MouseEvent event) {
        return GuiUtils.getDataTipLocation(event);
    }

    /**
     * Each instance keeps the model column index it was built with and shows the sort arrow only
     * while the model sorts by that column.
     */
    private class SortHeaderRenderer extends DefaultTableCellRenderer {
        int iColumn;

        SortHeaderRenderer(int iColumn) {
            this.iColumn = iColumn;
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            // Inherit the colors and font from the header component
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }
            }

            // A null header value is shown as empty text.
            setText((value == null) ? "" : value.toString());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(CENTER);
            // The text is placed left of the icon, so the sort arrow appears to the right of the
            // column name.
            setHorizontalTextPosition(LEFT);
            // Both sides are model indexes, because mouseClicked converts the clicked view column
            // to a model column before calling setSortIndex.
            if (alarmModel.getSortIndex() == iColumn) {
                if (alarmModel.isSortAscending()) {
                    setIcon(alarmModel.ascendingArrowImage);
                } else {
                    setIcon(alarmModel.descendingArrowImage);
                }
            } else {
                setIcon(null);
            }
            // The same component is reused for every header cell of this column, so every visual
            // property is set again on each call, including clearing the icon.
            return this;
        }
    }
}
