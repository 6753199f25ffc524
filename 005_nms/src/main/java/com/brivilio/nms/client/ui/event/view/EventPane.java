/*
 * Builds the events workspace: a centred header label on top and, below it, a scroll pane that
 * shows the event table on a white panel. The constructor wires a two-way link in order: first the
 * model is built from the date range, then the table from the model, then the table and status
 * line are handed back to the model. Only after that are events between the range's start and end
 * loaded. The pane keeps a static reference to the most recently constructed instance. Menu bar,
 * toolbar, status line, printing, properties, select-all and reload are exposed to the framework,
 * mostly by delegating to the table.
 */
package com.brivilio.nms.client.ui.event.view;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.event.factory.EventWorkObj;
import com.brivilio.nms.client.ui.event.menus.EventMenuBar;
import com.brivilio.nms.client.ui.event.menus.EventToolbar;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The events workspace: a header label on top and the scrollable event table in the center.
 * 
 */
@SuppressWarnings("serial")
public class EventPane extends WorkPane {

    /**
     * Overwritten by every constructor call, so getInstance always sees the latest pane.
     */
    private static EventPane eventPaneInstance = null;
    private EventWorkObj parent;
    private EventMenuBar eventMenuBar = new EventMenuBar();
    private EventToolbar eventToolBar = new EventToolbar();

    private StatusLine statusLine = new StatusLine(10);

    private JLabel headerLabel = new JLabel("");
    private EventModel eventModel = null;
    private EventTable eventTable = null;

    private JScrollPane scrollPane = null;
    private JPanel colorPane = null;
 
    /**
     * Construct the event pane and load the events of the given date range.
     * 
     * @param dateRange
     * @param prnt
     */
    public EventPane(DateRange dateRange, EventWorkObj prnt) {

        parent = prnt;
        eventPaneInstance = this;

        this.setLayout(new BorderLayout(0, 0)); // Horizontal + Vertical gap.

        // Header label, aligned for the whole page. (located north)
        headerLabel.setOpaque(true);
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);

        this.add("North", headerLabel);
        // The model must exist before the table, because the table is constructed around it.
        eventModel = new EventModel(dateRange);

        eventTable = new EventTable(this, eventModel);
        // The back-references can only be set once the table exists, completing the model–table
        // link.
        eventModel.setParentTable(eventTable);
        eventModel.setParentStatusLine(statusLine);

        // Must run after eventTable is created; until then scrollPane is null and adding it would
        // fail.
        buildColorPanel();
        this.add("Center", scrollPane);

        // Load the events of the date range into the table.
        Calendar startCalendar = EventWorkObj.retrieveTimeBoundary(true, dateRange);
        long startTime = startCalendar.getTimeInMillis();

        Calendar endCalendar = EventWorkObj.retrieveTimeBoundary(false, dateRange);
        long endTime = endCalendar.getTimeInMillis();

        // Loading is the final step, after the model knows its table and status line.
        eventTable.loadEvents(startTime, endTime);
    }

    //Construct the color panel.
    private void buildColorPanel() {

        // White panel behind the table; any space the table doesn't fill shows white.
        colorPane = new JPanel();
        colorPane.setLayout(new BorderLayout());
        colorPane.setBackground(Color.WHITE);
        colorPane.add(eventTable, BorderLayout.CENTER);

        scrollPane = new JScrollPane(colorPane);
        // The table sits inside colorPane, not directly in the viewport. Its header is therefore
        // attached explicitly so it stays above the rows while scrolling.
        scrollPane.setColumnHeaderView(eventTable.getTableHeader());
    }

    /**
     * Return the most recently created event pane.
     * 
     * @return <b>EventPane</b> the event pane.
     */
    public static EventPane getInstance() {

        // Returns null if no pane has been constructed yet.
        return eventPaneInstance;
    }

    @Override
    public AppMenubar getSysMenuBar() {

        return eventMenuBar;
    }

    @Override
    public AppToolbar getSysToolBar() {

        return eventToolBar;
    }

    @Override
    public StatusLine getStatusLine() {

        return statusLine;
    }

    /**
     * Application can be called to close at any time.
     * 
     * @return <b>boolean</b>
     * @see com.brivilio.nms.client.ui.frm.WorkPane#canClose()
     */
    @Override
    public boolean canClose() {

        // The pane never vetoes closing.
        return true;
    }

    @Override
    public void hasClosed() {

        LogUtils.info(this.getClass(), "Event panel closed");
    }

    @Override
    public void printContents() {

        PageFormat pg = new PageFormat();
        // Landscape gives wide event rows more room on the page.
        pg.setOrientation(PageFormat.LANDSCAPE);

        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(eventTable, pg);

        // Printing runs only if the user confirms the dialog. A failure is logged and printed, not
        // rethrown.
        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch (Exception ex) {
                LogUtils.error(this.getClass(), "Error printing contents", ex);
                ex.printStackTrace();
            }
        }
    }

    @Override
    public ModuleType getAppType() {

        return ModuleType.EVENT;
    }

    @Override
    public Object getSelection() {

        // The pane exposes no selection to the framework.
        return null;
    }

    public void properties() {
        
        // Delegates to the table's properties dialog.
        eventTable.showPropertiesDlg();
    }

    /**
     * Select all events from the table.
     * 
     * @see com.brivilio.nms.client.ui.frm.WorkPane#selectAll()
     */
    @Override
    public void selectAll() {

        eventTable.selectAll();
    }

    /**
     * Delete is a no-op for events.
     */
    @Override
    public void delete() {

    }

    public void reload() {

        try {
            // The title is cleared before reloading. A RuntimeException at any step is logged and
            // swallowed, and the remaining status and edit-state updates are skipped.
            parent.clearTitleForReload();

            eventTable.reloadEvents();
            Controller.getInstance().clearAllStatusLines();
            // All status lines are cleared first, so only the reload message in cell 0 remains.
            Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Events.Statusline.EVENTS_RELOADED"));

            // false marks the selected title as no longer being edited after a reload.
            Controller.getInstance().updateSelectedTitleEditState(false);
        } catch (RuntimeException e1) {
            LogUtils.error(this.getClass(), "Error reloading events", e1);
            e1.printStackTrace();
        }

    }

    @Override
    public ImageIcon getTabIcon() {

        // Icon shown on the workspace tab for this pane.
        return Images.getImageIcon("common/event16.png");
    }
}
