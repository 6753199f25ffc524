/*
 * Hosts the event type configuration work pane. It loads event type definitions through
 * EventHelper into a Vector and shows them in a sortable, filterable EventTypeTable, with an alarm
 * actions panel in the lower half of a split pane. Selecting a table row sends that row's
 * definition to the alarm actions panel. Row editors call setPanelChanged, which sets the dirty
 * flag that canClose, reload and saveChanges check. Copy and paste move alarm actions through
 * CmsObjSelection, and a paste adds its new action on a background thread. The main constructor
 * stores the pane in a static field that getInstance returns.
 */
package com.brivilio.nms.client.ui.eventtype.view;

import com.brivilio.nms.client.common.swing.table.TableSearch;
import com.brivilio.nms.client.common.swing.utils.SearchablePanel;
import com.brivilio.nms.client.data.alarmaction.AlarmAction;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppTransferHandler;
import com.brivilio.nms.client.ui.app.CmsObjSelection;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.eventtype.menus.EventTypeMenuBar;
import com.brivilio.nms.client.ui.eventtype.menus.EventTypeToolbar;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;
import com.brivilio.nms.events.exception.EventException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

public class EventTypePane extends WorkPane implements FocusListener, SearchablePanel {

    private EventTypeToolbar eventTypeToolbar = null;
    private EventTypeMenuBar eventTypeMenuBar = null;
    private StatusLine statusLine = new StatusLine(6);
    private JScrollPane eventTypeScrollPane = null;
    /**
     * fetchDtoList clears and refills this same Vector in place rather than replacing it, so the
     * object handed to the table model in buildPanel is the one a reload updates.
     */
    private Vector dtoList = null;

    /**
     * Set by the main constructor; getInstance creates a bare pane through the no-argument
     * constructor only if no pane has been built yet.
     */
    private static EventTypePane eventTypePaneInstance = null;

    /**
     * Dirty flag: setPanelChanged sets it, and only a successful load in fetchAndSet or a
     * successful saveChanges clears it.
     */
    private boolean bHasChanged = false;
    private EventTypeTableModel eventTypeTableModel = null;
    private EventTypeTable eventTypeTable = null;
    private JPanel colorPane = null;
    private AlarmActionsPanel alarmActionsPanel = null;
    private JSplitPane sp = new JSplitPane();
    private TableSearch search = new TableSearch(this);
    /**
     * Because this sorter can reorder and filter rows, view indices differ from model indices, so
     * every lookup below converts with convertRowIndexToModel first.
     */
    private TableRowSorter<EventTypeTableModel> sorter;

    /**
     * The pane registers itself as the shared instance before building, and the toolbar and menu
     * bar take their actions from the same repository.
     */
    public EventTypePane(ActionsRepositoryI actionsRepositoryI) {

        eventTypePaneInstance = this;

        eventTypeToolbar = new EventTypeToolbar(actionsRepositoryI);
        eventTypeMenuBar = new EventTypeMenuBar(actionsRepositoryI);

        setLayout(new BorderLayout());
        buildPanel();
    }

    /**
     * Builds no components, so the table, sorter, scroll pane and alarm actions panel all stay
     * null.
     */
    public EventTypePane() {
        super();
    }

    /**
     * The order matters: data is fetched before the model is created so the model starts filled,
     * and the table must exist before buildColorPanel wraps it and creates the scroll pane used
     * below.
     */
    private void buildPanel() {
        dtoList = new Vector();
        fetchAndSet();
        eventTypeTableModel = new EventTypeTableModel(dtoList);

        eventTypeTable = new EventTypeTable(eventTypeTableModel, this);

        sorter = new TableRowSorter<>(eventTypeTableModel);
        eventTypeTable.setRowSorter(sorter);

        eventTypeTable.addKeyListener(new EscapeFindKL());
        MyMouseAdapter adapter = new MyMouseAdapter();
        eventTypeTable.addMouseListener(adapter);
        eventTypeTable.addKeyListener(search);
        // A cleared selection reports -1 and is ignored; otherwise the view row is mapped to the
        // model row so the lower panel shows the definition actually clicked, even when the list
        // is sorted or filtered.
        eventTypeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int selectedRow = eventTypeTable.getSelectedRow();
                if (selectedRow == -1) {
                    return;
                }
                alarmActionsPanel.updateData((eventTypeTableModel.getValueAt(eventTypeTable.convertRowIndexToModel(selectedRow))));
            }
        });

        InputMap inputMap = eventTypeTable.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(stroke, KeyEvent.getKeyText(KeyEvent.VK_ESCAPE));

        Action escapeAction = new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                search.setVisible(false);
            }
        };

        getActionMap().put(KeyEvent.getKeyText(KeyEvent.VK_ESCAPE), escapeAction);

        // buildColorPanel has to run before setTopComponent because it creates
        // eventTypeScrollPane, which would otherwise still be null here.
        buildColorPanel();
        sp.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.7 gives the table seventy percent of any extra height when the
        // split pane grows.
        sp.setResizeWeight(0.7);
        sp.setDividerLocation(0.7);
        sp.setTopComponent(eventTypeScrollPane);

        sp.setDividerSize(6);
        sp.setOneTouchExpandable(true);

        alarmActionsPanel = new AlarmActionsPanel();
        JPanel aoaPanel = new JPanel(new BorderLayout());
        JLabel label = new JLabel("Actions on Alarms", JLabel.CENTER);
        label.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        aoaPanel.add(label, BorderLayout.NORTH);
        aoaPanel.add(alarmActionsPanel, BorderLayout.CENTER);
        sp.setBottomComponent(aoaPanel);
        add(sp, BorderLayout.CENTER);

        // Focus on the scroll pane reports this pane as the current selection source through
        // focusGained.
        eventTypeScrollPane.addFocusListener(this);
    }

    /**
     * The table sits inside a white BorderLayout panel, so the space below the last row is white.
     * Because the table is not the scroll pane's direct view, its header has to be attached by
     * hand with setColumnHeaderView.
     */
    private void buildColorPanel() {

        colorPane = new JPanel();
        colorPane.setLayout(new BorderLayout());
        colorPane.setBackground(Color.white);
        colorPane.add(eventTypeTable, BorderLayout.CENTER);
        eventTypeScrollPane = new JScrollPane(colorPane);
        eventTypeScrollPane.setColumnHeaderView(eventTypeTable.getTableHeader());
    }

    /**
     * If loading fails, both the dirty flag and the rows already in dtoList stay as they were.
     */
    private void fetchAndSet() {
        if (fetchDtoList())
            bHasChanged = false;
    }

    // Loads the event type definitions, leaving out those with config capability 2
    private boolean fetchDtoList() {

        EventHelper eventMgr = new EventHelper();

        Collection collDefs = null;
        // On failure the method returns before dtoList is cleared, so a failed reload keeps the
        // old rows visible.
        try {
            collDefs = eventMgr.getEventsDefCoreList();
        } catch (EventException ex) {
            LogUtils.error(getClass(), "Error fetching dto list", ex);
            // With description "D" and message "M" the detail text is "D", a blank line, then "M";
            // a null description yields just "M".
            String detailedMessage = ((ex.getErrorDescription() == null) ? ("") : (ex.getErrorDescription() + "\n\n")) +
                    ex.getMessage();
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.EVT_001_FAILED_TO_READ,
                    detailedMessage);
            return false;
        }
        dtoList.removeAllElements();

        Iterator it = collDefs.iterator();
        EventDefCoreClientDTO eDTO;
        while (it.hasNext()) {
            eDTO = (EventDefCoreClientDTO) it.next();
            Integer configCapability = eDTO.getConfigCapability();
            // A null capability is kept. Only the value 2 is filtered out, and EventTypeRecPanel
            // separately locks rows whose capability is 1.
            if (configCapability != null && configCapability.intValue() == 2) {
                continue;
            }
            dtoList.addElement(eDTO);
        }
        return true;
    }


    public AppToolbar getSysToolBar() {
        return eventTypeToolbar;
    }

    public AppMenubar getSysMenuBar() {
        return eventTypeMenuBar;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    /**
     * Returns false when the user cancels. Choosing Yes saves, and returns false if the save
     * fails.
     */
    public boolean canClose() {
        int iRet;

        // With nothing changed, closing is always allowed. When user editing is not allowed,
        // unsaved changes are dropped without a prompt.
        if (bHasChanged) {
            if (Controller.getInstance().isUserEditingAllowed() == false)
                return true;

            iRet = (JOptionPane.showConfirmDialog(
                    Controller.getInstance().getFrame(),
                    Msgi18n.getString("EventTypes.Popup.EVENT_TYPES_CONFIGURATION_HAS_NOT_BEEN_SAVED_SAVE_CHANGES_BEFORE_CONTINUING"),
                    AppMsgs.SYSTEM_MESSAGE,
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE));

            // Closing the dialog without choosing returns CLOSED_OPTION, which matches neither
            // branch and therefore leads to saveChanges.
            if (iRet == JOptionPane.CANCEL_OPTION)
                return false;
            else {
                if (iRet == JOptionPane.NO_OPTION)
                    return true;
                else
                    return saveChanges();
            }
        }

        return true;
    }

    public void hasClosed() {
    }

    public ModuleType getAppType() {
        return ModuleType.EVENT_TYPE;
    }

    /**
     * With no row selected, -1 is passed to the model unchanged.
     */
    public Object getSelection() {
        int selectedRow = eventTypeTable.getSelectedRow();
        if (selectedRow != -1) {
            selectedRow = eventTypeTable.convertRowIndexToModel(selectedRow);
        }
        return eventTypeTableModel.getValueAt(selectedRow);
    }

    /**
     * Prints the table in landscape. Cancelling the print dialog skips printing, and print errors
     * are only logged.
     */
    public void printContents() {
        PageFormat pg = new PageFormat();
        pg.setOrientation(PageFormat.LANDSCAPE);

        PrinterJob printJob = PrinterJob.getPrinterJob();

        printJob.setPrintable(eventTypeTable, pg);

        // Put up the dialog box
        if (printJob.printDialog()) {
            // Print the job if the user didn't cancel printing
            try {
                printJob.print();
            }
            catch (Exception ex) {
                LogUtils.error(getClass(), "Error printing alarm panel", ex);
                ex.printStackTrace();
            }
        }
    }

    public void properties() {
        alarmActionsPanel.doProperties();
    }

    public void selectAll() {
    }

    /**
     * Copies the action selected in the lower panel and returns null when none is selected.
     */
    public Transferable copy() {

        AlarmAction alarmAction = alarmActionsPanel.getSelection();
        if (alarmAction == null) {
            return null;
        }

        return new CmsObjSelection(alarmAction);
    }

    public void paste() {
        Transferable transferable = AppTransferHandler.getInstance().getClipboardContents();

        transferable.getTransferDataFlavors();

        // Only CmsObjSelection data is read; any other clipboard content leaves cmsObj null and
        // the method returns quietly.
        boolean bCmsObjFlavour = transferable.isDataFlavorSupported(CmsObjSelection.objFlavor);

        CmsObjI cmsObj = null;
        if (bCmsObjFlavour) {
            try {
                cmsObj = (CmsObjI) transferable.getTransferData(CmsObjSelection.objFlavor);
            } catch (UnsupportedFlavorException e) {
                LogUtils.error(getClass(), "paste()", e);
                return;
            } catch (IOException e) {
                LogUtils.error(getClass(), "paste()", e);
                return;
            }
        }

        if (cmsObj == null) {
            return;
        }

        JOptionPane.getFrameForComponent(this);

        CmsObjType type = cmsObj.getCmsObjType();


        if (CmsObjType.ALARM_ACTION == type) {
            AlarmAction alarmAction = (AlarmAction) cmsObj;

            // Builds a fresh action from the copied name, description, type, event ids and data,
            // with two null arguments, the current time and State.NEW, so the paste creates a new
            // object instead of reusing the clipboard one.
            alarmAction = new AlarmAction(alarmAction.getName(), alarmAction.getDescription(), alarmAction.getType(),
                    null, null, alarmAction.getEventId(), alarmAction.getCancelEventId(),
                    System.currentTimeMillis(), State.NEW, alarmAction.getData());

            int selectedRow = eventTypeTable.getSelectedRow();
            if (selectedRow != -1) {
                selectedRow = eventTypeTable.convertRowIndexToModel(selectedRow);
            }
            // The properties dialog receives the definition of the selected event type, using the
            // same view-to-model mapping as getSelection.
            AlarmActionPropertiesDlg dlg = new AlarmActionPropertiesDlg(Controller.getInstance().getFrame(), alarmAction,
                    true, eventTypeTableModel.getValueAt(selectedRow));
            AppUtils.centerDialog(dlg);
            dlg.setVisible(true);

            if (dlg.isOk()) {
                AlarmAction actionToAdd = dlg.getAction();

                // The add runs on its own thread so the busy status can show while the data
                // controller stores the action; cancelling the dialog adds nothing.
                Thread thread = new Thread(new AddAction(actionToAdd));
                thread.start();
            } else {
                return;
            }

        } else {
            // Any clipboard object that is not an alarm action produces a warning naming its type
            // and name.
            String sMessage = AppMsgs.CAT_052_CANT_PASTE_CAT_OBJECT_HERE_PREFIX +
                    cmsObj.getCmsObjType().getName() + " " + cmsObj.getName() + AppMsgs.CAT_052_CANT_PASTE_CAT_OBJECT_HERE_SUFFIX;
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sMessage);
        }
    }

    public void delete() {
        alarmActionsPanel.doDeleteActions();
    }

    /**
     * Does nothing if canClose refuses, for example when the user cancels. Toggling the scroll
     * pane's visibility forces the reloaded rows to be redrawn.
     */
    public void reload() {
        if (canClose()) {
            fetchAndSet();
            eventTypeScrollPane.setVisible(false);
            eventTypeScrollPane.setVisible(true);
            Controller.getInstance().updateSelectedTitleEditState(false);
            try {
                Controller.getInstance().getAlarmActionDataController().reloadAlarmActions();
            } catch (DataSrcException e) {
            }
        }
    }

    /**
     * The table's whole Vector is copied into an ArrayList and sent in one call. On success the
     * dirty flag and title edit marker are cleared and true is returned; on failure a warning is
     * shown, the flag stays set and false is returned, which canClose passes on.
     */
    public boolean saveChanges() {
        ArrayList list;
        Vector dtos = eventTypeTable.getDtoList();

        list = new ArrayList();
        for (int j = 0; j < dtos.size(); j++) {
            list.add(dtos.elementAt(j));
        }

        try {
            EventHelper eventMgr = new EventHelper();
            eventMgr.setEventsDefCoreList(list);
            Controller.getInstance().writeStatusMessage(Msgi18n.getString("EventTypes.Statusline.EVENT_TYPES_CHANGES_SUCCESSFULLY_UPDATED"));
            bHasChanged = false;
            Controller.getInstance().updateSelectedTitleEditState(false);
            return true;
        } catch (EventException ex) {
            LogUtils.error(getClass(), "Error saving changes", ex);
            String detailedMessage = ((ex.getErrorDescription() == null) ? ("") : (ex.getErrorDescription() + "\n\n")) +
                    ex.getMessage();
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.EVT_002_FAILED_TO_SAVE,
                    detailedMessage);
        }
        return false;
    }

    public static EventTypePane getInstance() {
        if (eventTypePaneInstance == null)
            eventTypePaneInstance = new EventTypePane();

        return eventTypePaneInstance;
    }

    public boolean hasChanged() {
        return bHasChanged;
    }

    /**
     * Called from each row editor's action listener; it also marks the selected tab title as
     * edited.
     */
    public void setPanelChanged() {
        bHasChanged = true;
        AppContext.getInstance().selectionChanged(this);
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    public void focusGained(FocusEvent e) {
        AppContext.getInstance().selectionChanged(this);
    }

    public void focusLost(FocusEvent e) {
    }

    public ImageIcon getTabIcon() {
        return Images.getImageIcon("alarmdef/alarmdefroot16.png");
    }

    /**
     * Releasing the mouse while no row is selected selects the first row and gives the table
     * focus, which fires the selection listener above.
     */
    private class MyMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            if ((e.getSource() instanceof JTable)) {
                JTable table = (JTable) e.getSource();
                if (table.getSelectedRow() == -1) {
                    table.setRowSelectionInterval(0, 0);
                    table.grabFocus();
                }

            }
        }
    }


    /**
     * Shows a waiting icon and sets the application busy around addAlarmAction, then clears the
     * status message.
     */
    private class AddAction implements Runnable {

        private AlarmAction aToAdd;

        public AddAction(AlarmAction aToAdd) {
            this.aToAdd = aToAdd;
        }

        public void run() {
            Controller.getInstance().getStatusLine().writeCell(0, "Adding Alarm Action...",
                    "", Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);
            Controller.getInstance().getAlarmActionDataController().addAlarmAction(aToAdd);
            Controller.getInstance().writeStatusMessage("");
            AppContext.getInstance().setBusy(false);
        }
    }

    /**
     * Matches case-insensitively against column 0, so "lin" keeps a row named "Link Down". A null
     * filter removes filtering, and an invalid pattern returns early, leaving the previous filter
     * in place.
     */
    public void doFilter(String filter) {
        RowFilter<EventTypeTableModel, Object> rf = null;
        try {
            if (filter != null) {
                rf = RowFilter.regexFilter("(?i)" + filter, 0);
            }
        } catch (PatternSyntaxException e) {
            return;
        }
        sorter.setRowFilter(rf);
    }

    public JPanel getPanel() {
        return this;
    }

    public void findRqst() {
        search.setVisible(true);
    }

    /**
     * Attached to the table; releasing Escape while the search box is visible hides it.
     */
    class EscapeFindKL implements KeyListener {

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE && search.isVisible()) {
                search.setVisible(false);
            }
        }

        public void keyTyped(KeyEvent e) {
        }
    }

    /**
     * Places the search box directly above the pane's top-left corner. For example, a pane at
     * screen point (100, 200) with a search box 30 pixels tall puts the box at (100, 170).
     */
    public void moveSearch() {
        if (search.isVisible()) {
            Point location = getLocationOnScreen();
            search.setLocation(location.x, location.y - search.getPreferredSize().height);
            search.toFront();
        }
    }
}
