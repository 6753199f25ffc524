/*
 * Panel that shows either a message label or a table of the alarm actions for the selected event
 * type, switching between them with a CardLayout. updateData reads the event's actions from the
 * shared AlarmActionModel and picks the card. The panel registers itself as the data controller's
 * listener, so alarmActionsChanged reloads the same event. A double click opens
 * AlarmActionPropertiesDlg for editing, and the Delete key starts a confirmed deletion. Each
 * change is sent to the data controller on a new thread while the application is marked busy.
 */
package com.brivilio.nms.client.ui.eventtype.view;

import com.brivilio.nms.client.data.alarmaction.AlarmAction;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.alarmaction.AlarmActionModel;
import com.brivilio.nms.client.model.alarmaction.AlarmActionModelListener;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.eventtype.menus.AlarmActionPopupMenu;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel listing the alarm actions defined for the selected event type
 */
@SuppressWarnings("serial")public class AlarmActionsPanel extends JPanel implements AlarmActionModelListener{

    /**
     * Switches between the label card "lp" and the table card "tp".
     */
    private CardLayout cl = new CardLayout();
    /**
     * The last event passed to updateData with a non-null value. alarmActionsChanged reloads it,
     * and the edit dialog and popup menus receive it.
     */
    private EventDefCoreClientDTO selectedEvent = null;
    private AlarmActionTableModel tableModel = new AlarmActionTableModel();
    private AlarmActionModel model;
    /**
     * Shows either the no-event-selected text or the no-actions text; doLabelPopupMenu compares
     * its text to tell which case applies.
     */
    private JLabel noLabel;
    private JTable table;
    
    /**
     * Both messages are resolved once, when the class is loaded.
     */
    private static final String NO_EVENT_TYPE_SELECTED = Msgi18n.getString("AlarmActionsPanel.NO_EVENT_TYPE_SEL");
    private static final String NO_ALARM_ACTIONS_DEFINED = Msgi18n.getString("AlarmActionsPanel.NO_ALARM_ACTION_DEF");

    public AlarmActionsPanel(){
        setLayout(cl);
        
        JPanel labelPanel = new JPanel(new BorderLayout());
        noLabel = new JLabel(NO_EVENT_TYPE_SELECTED, JLabel.CENTER);
        labelPanel.add(noLabel, BorderLayout.CENTER);
        noLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                 // Comparing the modifiers for equality with BUTTON3_MASK means the menu opens
                 // only on a right click with no modifier key held.
                 if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
                    doLabelPopupMenu(e);
                super.mouseClicked(e);
            }
        });
        add(labelPanel, "lp");
        
        // Starts on the label card with the no-event-selected text until updateData is called with
        // an event.
        cl.show(this, "lp");
        
        
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.setBackground(Color.WHITE);
        
        table = new JTable(tableModel);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                 // Right clicks get the popup menu; any other double click opens the properties
                 // dialog for the selected row.
                 if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
                    doTablePopupMenu(e);
                else if(e.getClickCount() > 1)
                    doProperties();
                super.mouseClicked(e);
            }
        });
        
        table.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // The Delete key does nothing when no row is selected.
                int sel = table.getSelectedRow();
                if (sel == -1)
                    return;
                int iKeyCode = e.getKeyCode();
                if (iKeyCode == KeyEvent.VK_DELETE) {
                    doDeleteActions();
                }
            }
        });
        
        TableColumn typeCol = table.getColumnModel().getColumn(0);
        // Column 0 holds ImageIcon values from the table model. The renderer sets the icon and
        // clears the text that the default renderer would take from the value's toString.
        typeCol.setCellRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int
                    column) {
                JLabel l = (JLabel)super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, column);
                l.setIcon((ImageIcon)value);
                l.setText("");
                return l;
            }
        });
        // Setting the preferred, current, minimum and maximum widths alike pins the icon column at
        // 18 pixels, so it cannot be resized.
        typeCol.setPreferredWidth(18);
        typeCol.setWidth(18);
        typeCol.setMaxWidth(18);
        typeCol.setMinWidth(18);
       
        AppLookAndFeel.tableGuiSet(table);
        table.setShowGrid(false);

        // The table sits in a white panel inside the scroll pane, not directly in the viewport, so
        // the header must be installed as the column header view here. JTable only does this
        // itself when it is the viewport view.
        p.add(table, BorderLayout.CENTER);
        JScrollPane s = new JScrollPane(p);
        s.setColumnHeaderView(table.getTableHeader());
        this.add(s, "tp");
        
        // The model is assigned before the panel registers as listener, so a change notification
        // reaches updateData with the model in place.
        model = Controller.getInstance().getAlarmActionDataController().getAlarmActionModel();
        Controller.getInstance().getAlarmActionDataController().setListener(this);
    }
    
    /**
     * Asks for confirmation, then hands the selected actions to DeleteActions, which runs the
     * delete on a new thread so that the event thread is not blocked.
     */
    public void doDeleteActions(){
        int[] iSelRows = table.getSelectedRows();
        if ( iSelRows.length == 0 )
            return;
        
        if ( !AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), Msgi18n.getString("AlarmAction.ARE_YOU_SURE_YOU_WANT_TO_DELETE_SELECTED_ACTIONS"), AppMsgs.SYSTEM_MESSAGE) )
            return;
        
        ArrayList<AlarmAction> actionsToDelete = tableModel.getSelectedActions(iSelRows);
        
        final Thread thread = new Thread(new DeleteActions(actionsToDelete));
        thread.start();
    }
    
    /**
     * Opens the edit dialog for the selected row. Because the dialog is modal, the check below
     * runs after it closes, and only a saved result is sent to the controller on a new thread.
     */
    public void doProperties(){
        int iSelRow = table.getSelectedRow();
        if ( iSelRow == -1 )
            return;

        AlarmAction selAction = tableModel.getValueAt(iSelRow);

        AlarmActionPropertiesDlg dlg = new AlarmActionPropertiesDlg(Controller.getInstance().getFrame(), selAction, false, selectedEvent);
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);

        if (dlg.isOk())    {
           AlarmAction actionToEdit = dlg.getAction();

            final Thread thread = new Thread(new EditAction(actionToEdit));
            thread.start();
        }
    }
    
    protected void doTablePopupMenu(MouseEvent e) {
        // rowAtPoint returns -1 when the click is not over a row, for example below the last row,
        // and then no menu is shown.
        int iRowRef = table.rowAtPoint(new Point(e.getX(), e.getY()));
        if (iRowRef != -1){
            AlarmActionPopupMenu popupMenu = new AlarmActionPopupMenu(selectedEvent, false);
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
    
    protected void doLabelPopupMenu(MouseEvent e) {
        // The label offers a menu only once an event is selected and has no actions; with the
        // no-event-selected text nothing is shown.
        if(noLabel.getText().equals(NO_ALARM_ACTIONS_DEFINED)){
            AlarmActionPopupMenu popupMenu = new AlarmActionPopupMenu(selectedEvent, true);
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
    
    /**
     * Gives null when nothing is selected, because getSelectedRow returns -1 and the table model
     * maps -1 to null.
     */
    public AlarmAction getSelection() {
        return tableModel.getValueAt(table.getSelectedRow());
    }
    
    @Override
    public void alarmActionsChanged() {
        updateData(selectedEvent);
    }

    /**
     * A null event is ignored and the current view is kept. With no actions the label card is
     * shown, and the table model keeps its previous list behind it.
     */
    public void updateData(EventDefCoreClientDTO selEvent) {
       if(selEvent != null){
            selectedEvent = selEvent;
            ArrayList<AlarmAction> actions = model.getActionsByEventId(selectedEvent.getId());
            
            if(actions.size() == 0) {
                noLabel.setText(NO_ALARM_ACTIONS_DEFINED);
                cl.show(this, "lp");
            }
            else{
                tableModel.setActionsList(actions);
                cl.show(this, "tp");
            }
       }
    }
    
    /**
     * Copies each action with the state set to DELETED while the task is built on the event
     * thread, leaving the originals unchanged; run then sends the copies to the controller.
     */
    private class DeleteActions  implements Runnable {
        private ArrayList<AlarmAction> actionsToDelete = new ArrayList<AlarmAction>();
        public DeleteActions(ArrayList<AlarmAction> actions) {
            for (AlarmAction action : actions) {
                AlarmAction delAction = new AlarmAction(action.getName(), action.getDescription(), action.getType(), action.getId(), 
                        action.getCancelId(), action.getEventId(), action.getCancelEventId(), action.getLastChanged(), State.DELETED, action.getData());
                actionsToDelete.add(delAction);
            }
        }
        
        @Override
        public void run() {
            // On success, the success message replaces this status text; the busy flag is cleared
            // in finally on every path.
            Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("AlarmAction.DELETING_ACTIONS"), "", Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);
            try {
                Controller.getInstance().getAlarmActionDataController().deleteAlarmActions(actionsToDelete);
                Controller.getInstance().writeStatusMessage(Msgi18n.getString("AlarmAction.ACTIONS_SUCCESSFULLY_DELETED"));
            }    catch (Exception e) {
                LogUtils.error(getClass(), "Error deleting alarm actions", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ALA_004_FAILED_TO_DELETE_ACTION, e.getMessage());
                return;
            }finally{
               AppContext.getInstance().setBusy(false); 
            }
        }
    }
    
    /**
     * Sends one edited action to the data controller when run.
     */
    private class EditAction implements Runnable {
        private AlarmAction aToEdit;
        public EditAction(AlarmAction aToEdit) {
            this.aToEdit = aToEdit;
        }
        
        /**
         * As in DeleteActions, the busy flag and the status line are cleared even when the edit
         * fails.
         */
        public void run() {
            Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("AlarmActionsPanel.UPDATING_ALARM_ACTION"), "", Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);
            try {
                Controller.getInstance().getAlarmActionDataController().editAlarmAction(aToEdit);
            } catch (Exception e) {
                LogUtils.error(getClass(), "Error editing alarm action", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ALA_003_FAILED_TO_EDIT_ACTION, e.getMessage());
            } finally {
                Controller.getInstance().writeStatusMessage("");
                AppContext.getInstance().setBusy(false);
            }
        }
    }


}
