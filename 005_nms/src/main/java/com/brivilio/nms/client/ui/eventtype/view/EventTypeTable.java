/*
 * Shows event types in a five-column table and lets the user edit each one's severity, alarm flag
 * and two dependent checkboxes, reporting each edit to the owning pane. The constructor wires the
 * table to its model, which keeps the rows, the sort column and its direction, and installs one
 * editor and one renderer per column. Header clicks pass a model column index to the model, and
 * the header renderers then read it back to place the sort arrow. The popup menu is rebuilt each
 * time it opens, from the row under the mouse or the selected row. Key and mouse listeners route
 * Ctrl+F, Tab and presses to the pane, the controller and the application context.
 */
package com.brivilio.nms.client.ui.eventtype.view;

import com.brivilio.nms.client.common.swing.print.PrintTable;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.eventtype.menus.EventTypePopupMenu;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EventTypeTable extends JTable implements ActionListener, MouseListener, KeyListener, Printable {

    /**
     * Icons are loaded once per table and shared by the severity and alarm renderers and by the
     * alarm combo's list renderer below.
     */
    private ImageIcon alertImage = Images.getImageIcon("alarmdef/alarmfroot12.png");
    private ImageIcon alertDisabledImage = Images.getImageIcon("alarmdef/alertDisabled12.png");
    private ImageIcon criticalImage = Images.getImageIcon("common/critical13.png");
    private ImageIcon warningImage = Images.getImageIcon("common/warn13.png");
    private ImageIcon minorImage = Images.getImageIcon("common/minor13.png");
    private ImageIcon majorImage = Images.getImageIcon("common/major13.png");
    private ImageIcon clearedImage = Images.getImageIcon("common/cleared13.png");
    private ImageIcon infoImage = Images.getImageIcon("common/info13.png");
    private ImageIcon emptyImage = Images.getImageIcon("common/empty16.png");

    private EventTypePane parentPane = null;
    private EventTypeTableModel eventTypeTablemodel = null;
    /**
     * One combo and two checkboxes serve as the editor components for every row of columns 2, 3
     * and 4, so a single instance edits whichever cell is active.
     */
    JComboBox alarmCombo;
    JCheckBox notifyCb, actionCb;

    private JPopupMenu popup = new JPopupMenu();

    public EventTypeTable(EventTypeTableModel eventTypeTablemodel, EventTypePane parentPane) {
        // The superclass builds its columns from the model, so the fixed column indices 0 to 4
        // used below need a model that reports at least five columns.
        super(eventTypeTablemodel);

        this.eventTypeTablemodel = eventTypeTablemodel;
        this.parentPane = parentPane;
        eventTypeTablemodel.setParentTable(this);
        // Columns 1 to 4 get their editors and renderers here, so only column 0's renderer is set
        // in the constructor itself.
        setupCombos();

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        AppLookAndFeel.tableGuiSet(this);
        setShowHorizontalLines(false);
        setShowVerticalLines(false);
        // Twenty pixels leaves room for the 12 and 13 pixel icons drawn in the severity and alarm
        // columns.
        setRowHeight(20);

        TableColumn col = getColumnModel().getColumn(0);
        col.setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                // A null value is passed through unchanged; anything else is turned into a string
                // and run through the white-labeling step before the standard label renders it.
                Object wlVal = value;
                if (value != null) {
                    wlVal = WLUtils.processWhiteLabeling(value.toString());
                }

                return super.getTableCellRendererComponent(table, wlVal, isSelected, hasFocus, row, column);
            }
        });
        col.setMinWidth(300);

        col = getColumnModel().getColumn(1);
        col.setMinWidth(100);
        col = getColumnModel().getColumn(2);
        col.setMinWidth(100);

        setupHeaderRenderers();

        JTableHeader header = getTableHeader();
        // The same listener serves the header and the body: presses on either report the selection
        // to the application context, while clicks sort only when their source is the header.
        header.addMouseListener(this);
        addMouseListener(this);
        addKeyListener(this);

        // The menu's items are filled in just before it shows, so they always match the row under
        // the mouse at that moment.
        popup.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                doEventTypePopupMenu(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        setComponentPopupMenu(popup);
    }

    private void setupHeaderRenderers() {
        // Each renderer is keyed by its loop index, which is the model index because renderers
        // travel with their TableColumn when columns are dragged; this assumes exactly five
        // columns.
        for (int i = 0; i < 5; i++) {
            TableColumn tc = this.getColumnModel().getColumn(i);
            tc.setHeaderRenderer(new SortHeaderRenderer(i));
        }
    }

    public Vector getDtoList() {
        return eventTypeTablemodel.getDtoList();
    }

    private void setupCombos() {
        // The editor offers five severities, while the renderer below also draws "Cleared", a
        // value that can be displayed but not picked.
        String[] values = {"Info", "Critical", "Major", "Minor", "Warning"};
        int vColIndex = 1;
        TableColumn col = getColumnModel().getColumn(vColIndex);
        JComboBox severityCombo = new JComboBox(values);

        // Every action fired by this combo, the alarm combo or either checkbox reaches
        // actionPerformed and marks the pane as changed.
        severityCombo.addActionListener(this);
        MyComboBoxEditor comboBoxEditor = new MyComboBoxEditor(severityCombo);
        col.setCellEditor(comboBoxEditor);

        col.setCellRenderer(new MySeverityRenderer());

        String[] checkValues = {"yes", "no"};
        vColIndex = 2;
        col = getColumnModel().getColumn(vColIndex);
        alarmCombo = new JComboBox(checkValues);
        // The drop-down list shows only an icon: "yes" gets the alert icon and any other entry the
        // disabled one, and the text is then blanked.
        alarmCombo.setRenderer(new BasicComboBoxRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

                JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (l.getText().equals("yes")) {
                    l.setIcon(alertImage);
                } else {
                    l.setIcon(alertDisabledImage);
                }
                l.setText("");
                return l;
            }
        });

        alarmCombo.addActionListener(this);

        MyComboBoxEditor checkBoxEditor = new MyComboBoxEditor(alarmCombo);
        col.setCellEditor(checkBoxEditor);

        col.setCellRenderer(new MyAlarmableRenderer());

        vColIndex = 3;
        col = getColumnModel().getColumn(vColIndex);
        notifyCb = new JCheckBox();
        notifyCb.addActionListener(this);

        // The notify checkbox is enabled or disabled per row by NotifiableEditor, according to the
        // alarm column.
        col.setCellEditor(new NotifiableEditor(notifyCb, this));
        col.setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                JCheckBox b = new JCheckBox();

                b.setBackground(c.getBackground());
                // Values in this column must be non-null Booleans, because the cast and unboxing
                // fail otherwise; a new checkbox is created for each painted cell and takes the
                // default renderer's selection-aware background.
                b.setSelected((Boolean) value);
                return b;
            }
        });

        vColIndex = 4;
        col = getColumnModel().getColumn(vColIndex);
        actionCb = new JCheckBox();
        actionCb.addActionListener(this);

        // The action checkbox follows the same rule as the notify checkbox: it is editable only
        // when column 2 of the row holds "yes".
        col.setCellEditor(new NotifiableEditor(actionCb, this));
        col.setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                JCheckBox b = new JCheckBox();

                b.setBackground(c.getBackground());
                b.setSelected((Boolean) value);
                return b;
            }
        });
    }

    @Override
    public void actionPerformed(ActionEvent evnt) {
        // Fires for any selection in either combo or any toggle of either checkbox, even when the
        // chosen value is unchanged.
        parentPane.setPanelChanged();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Runs for presses on both the table and its header, so the pane becomes the current
        // selection before any click or popup handling.
        AppContext.getInstance().selectionChanged(parentPane);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {

        Component comp = (Component) e.getSource();
        if (comp instanceof JTableHeader) {
            JTable table = ((JTableHeader) comp).getTable();
            TableColumnModel colModel = table.getColumnModel();
            // The x position gives a view column, which is converted to a model index so sorting
            // stays correct after columns are reordered. For example, if model column 4 was
            // dragged to view position 2, a click there sorts by 4.
            int vColIndex = colModel.getColumnIndexAtX(e.getX());
            int mColIndex = table.convertColumnIndexToModel(vColIndex);
            // A click to the right of the last column gives -1, and such clicks do nothing.
            if (vColIndex == -1) {
                return;
            }
            setSortIndex(mColIndex);
        }
    }

    public void setSortIndex(int iSortIndex) {
        // The model keeps the sort column and direction; SortHeaderRenderer reads both back when
        // the header repaints.
        eventTypeTablemodel.setSortIndex(iSortIndex);

    }

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Printing is delegated with the page index, and the returned value follows the Printable
        // contract that tells the print job whether that page exists.
        return PrintTable.print(this, g, pageFormat, pageIndex);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int iKeyCode = e.getKeyCode();
        if (e.isControlDown() && iKeyCode == KeyEvent.VK_F) {
            parentPane.findRqst();
        }

    }

    @Override
    public void keyReleased(KeyEvent e) {
        int iKeyCode = e.getKeyCode();
        if (iKeyCode == KeyEvent.VK_TAB) {
            // Tab is handled on release and moves focus to the alarm log area through the
            // controller.
            Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * getMousePosition is null when the popup is opened without the mouse over the table, such as
     * from the keyboard, and the selected row is used then. A click below the last row clears the
     * selection, and then -1 is passed to the model unconverted.
     */
    public void doEventTypePopupMenu(PopupMenuEvent e) {

        Point mousePos = getMousePosition();
        int iRowRef = mousePos != null ? rowAtPoint(mousePos) : getSelectedRow();

        // With no row under the mouse and no selection, every row is deselected so that no earlier
        // selection stays highlighted while the menu is shown for no row.
        if (iRowRef == -1 && getRowCount() > 0) {
            removeRowSelectionInterval(0, getRowCount() - 1);
        }

        // Sorting can make view and model rows differ, so the row is converted first. For example,
        // view row 3 showing model row 7 builds the menu for model row 7.
        EventTypePopupMenu evenTypePopupMenu = new EventTypePopupMenu(eventTypeTablemodel.getValueAt(iRowRef == -1 ? -1 : convertRowIndexToModel(iRowRef)));
        popup.removeAll();
        // The items are taken as an array first because adding a component to the popup removes it
        // from its previous parent, which would shift the source menu's indices during the loop.
        Component[] items = evenTypePopupMenu.getComponents();
        for (Component item : items) {
            popup.add(item);
        }

    }

    @Override
    public String getToolTipText(MouseEvent e) {
        return GuiUtils.getTableCellToolTipText(e);
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {
        return GuiUtils.getDataTipLocation(event);
    }

    /**
     * One label is reused for every cell of the column, so each call must set its colors and
     * opacity again; values must be Strings because of the casts below.
     */
    public class MySeverityRenderer extends JLabel implements TableCellRenderer {

        public MySeverityRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // Without opacity the label would not paint its background, and the selection color
            // would not show.
            setOpaque(true);
            if (((String) value).equals("Cleared")) {
                setText("Cleared");
                setIcon(clearedImage);
            }
            if (((String) value).equals("Info")) {
                setText("Info");
                setIcon(infoImage);
            }
            if (((String) value).equals("Critical")) {
                setText("Critical");
                setIcon(criticalImage);
            }
            if (((String) value).equals("Major")) {
                setText("Major");
                setIcon(majorImage);
            }
            if (((String) value).equals("Minor")) {
                setText("Minor");
                setIcon(minorImage);
            }
            if (((String) value).equals("Warning")) {
                setText("Warning");
                setIcon(warningImage);
            }

            return this;
        }
    }

    /**
     * Draws the alarm column as an icon only: "yes" gets the alert icon, "no" the disabled icon
     * and an empty string a blank icon, with no text set.
     */
    public class MyAlarmableRenderer extends JLabel implements TableCellRenderer {

        public MyAlarmableRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            setOpaque(true);
            if (((String) value).equals("yes")) {
                setIcon(alertImage);
            }
            if (((String) value).equals("no")) {
                setIcon(alertDisabledImage);
                setEnabled(true);
            }
            if (((String) value).equals("")) {
                setIcon(emptyImage);
            }
            return this;
        }
    }

    public class MyComboBoxEditor extends DefaultCellEditor {

        public MyComboBoxEditor(JComboBox comboBox) {
            super(comboBox);
        }
    }

    public class MyCheckBoxEditor extends DefaultCellEditor {

        public MyCheckBoxEditor(String[] items) {
            super(new JComboBox(items));
        }
    }

    /**
     * Wraps a checkbox whose enabled state depends on another column of the same row, checked each
     * time editing starts.
     */
    public class NotifiableEditor extends DefaultCellEditor {

        EventTypeTable t;

        public NotifiableEditor(JCheckBox cb, EventTypeTable parent) {

            super(cb);
            this.t = parent;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            JCheckBox cb = (JCheckBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
            // Notify/action checkboxes are editable only for alarmable event types
            if (t.getModel().getValueAt(table.convertRowIndexToModel(row), 2).equals("yes")) {
                cb.setEnabled(true);
            } else {
                cb.setEnabled(false);
            }

            return cb;
        }
    }

    /**
     * Keeps the header's default look and adds an arrow only on the column the model is sorting
     * by.
     */
    private class SortHeaderRenderer extends DefaultTableCellRenderer {

        int iColumn;

        SortHeaderRenderer(int iColumn) {
            this.iColumn = iColumn;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }
            }

            setText(value == null ? "" : value.toString());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));

            setHorizontalAlignment(JLabel.CENTER);
            // Putting the text to the left of the icon places the sort arrow after the column
            // title.
            setHorizontalTextPosition(SwingConstants.LEFT);

            // The arrow images come from the model, so the header shows whatever direction the
            // model reports after its last sort change.
            if (eventTypeTablemodel.getSortIndex() == iColumn) {
                if (eventTypeTablemodel.isSortAscending()) {
                    setIcon(eventTypeTablemodel.ascendingArrowImage);
                } else {
                    setIcon(eventTypeTablemodel.descendingArrowImage);
                }
            } else {
                setIcon(null);
            }
            return this;
        }
    }

    /**
     * Gives callers the same combo that edits column 2 in every row.
     */
    public JComboBox getAlarmCombo() {
        return alarmCombo;
    }
}
