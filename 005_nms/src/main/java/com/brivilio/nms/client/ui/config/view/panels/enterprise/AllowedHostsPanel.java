/*
 * Shows a choice between "allow all hosts" and "specific hosts" above a sortable table of allowed
 * hosts, and gathers edits for the enclosing EnterpriseServersPanel. initPanel splits the server's
 * list: an entry named ALLOW_ALL_HOST with address "*" selects the allow-all button and is held in
 * allowAllServerDto, while the other hosts feed an AllowedHostsTableModel wrapped in a
 * TableSorter. Add, edit and remove run through dialogs or the model and forward the event to the
 * parent when the model's change list is non-empty. getChangedHosts merges that change list with
 * the add or delete of the allow-all entry that the chosen button implies.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.AddressType;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings({"serial"})
public class AllowedHostsPanel  extends JPanel
{

    // main radio buttons
    protected JRadioButton allowAllRB = null;
    protected JRadioButton specificHostsRB = null;

    private ActionListener myActionListener = null;

    private JPanel hostsPanel;
    protected JTable hostsTable;
    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction removeAction;
    protected JButton addButton;
    protected JButton editButton;
    protected JButton removeButton;

    private AllowedHostsTableModel model;
    private TableSorter sorterModel;
    // Notified through its actionPerformed whenever hosts or the radio choice change.
    private EnterpriseServersPanel parentPanel;
    // Stays false until the first radio-button action after construction or refetchHosts. That
    // first action, fired by initPanel's doClick, only sets this flag and is not forwarded to the
    // parent.
    boolean wasInit = false;
    // The allow-all entry as received from the server, or null if the server had none. It is never
    // shown as a table row.
    protected HostAllowedDTO allowAllServerDto = null;


    // Together with the address "*", this name marks the allow-all entry in a host list.
    protected static final String ALLOW_ALL_HOST = "allowAllHosts";


    public AllowedHostsPanel(EnterpriseServersPanel parentPanel) {


        // Any failure while building the panel is printed and not rethrown.
        try {
            this.parentPanel = parentPanel;

            hostsTable = new JTable();
            AppLookAndFeel.tableGuiSet(hostsTable);



            addButton = new JButton(Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsPanel.ADD"));
            // The buttons start disabled; setSpecificState sets their real state once initPanel
            // clicks a radio button.
            addButton.setEnabled(false);
            editButton = new JButton(Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsPanel.EDIT"));
            editButton.setEnabled(false);
            removeButton = new JButton(Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsPanel.REMOVE"));
            removeButton.setEnabled(false);





            hostsPanel = PanelsFactory.createMutableTablePanel(hostsTable, addButton, editButton,
                    removeButton);

            setPreferredSize(new Dimension(522,175));
            addButton.setMaximumSize(new Dimension(95, addButton.getMaximumSize().height));
            addButton.setSize(95, addButton.getHeight());
            editButton.setMaximumSize(new Dimension(95, editButton.getMaximumSize().height));
            editButton.setSize(95, editButton.getHeight());
            removeButton.setMaximumSize(new Dimension(95, addButton.getMaximumSize().height));
            removeButton.setSize(95, removeButton.getHeight());

            setLayout(new BorderLayout(5,5));
            JPanel optionsPanel = new JPanel();
            // With no layout manager, the radio buttons rely on their absolute location and size.
            // The second row ends at 25 + 22 = 47 pixels, inside the 50-pixel preferred height.
            optionsPanel.setLayout(null);
            optionsPanel.setPreferredSize(new Dimension (500, 50));
            allowAllRB = new JRadioButton();
            allowAllRB.setText(Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsPanel.Allow_All_Hosts"));
            allowAllRB.setLocation(2, 2);
            allowAllRB.setSize(400,22);
            specificHostsRB = new JRadioButton();
            specificHostsRB.setText(Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsPanel.Specific_Hosts"));
            specificHostsRB.setLocation(2, 25);
            specificHostsRB.setSize(400,22);

            // The group makes the two radio buttons mutually exclusive.
            ButtonGroup mainRadioButtGroup = new ButtonGroup();
            mainRadioButtGroup.add(allowAllRB);
            mainRadioButtGroup.add(specificHostsRB);

            myActionListener = new MyAL();
            allowAllRB.addActionListener(myActionListener);
            specificHostsRB.addActionListener(myActionListener);


            optionsPanel.add(allowAllRB);
            optionsPanel.add(specificHostsRB);

            add(optionsPanel, BorderLayout.NORTH);
            add(hostsPanel, BorderLayout.CENTER);

             setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 11));


            addAction = new AddAction();
            editAction = new EditAction();
            removeAction = new RemoveAction();

            // setAction also copies the action's name and enabled state onto each button, so the
            // buttons are enabled again until setSpecificState runs.
            addButton.setAction(addAction);
            editButton.setAction(editAction);
            removeButton.setAction(removeAction);
            // The Delete key on the focused table runs the same remove action as the Remove
            // button.
            hostsTable.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                    JComponent.WHEN_FOCUSED);

            hostsTable.addMouseListener(new MyMouseAdapter());
            hostsTable.setDefaultRenderer(AddressI.class, new DefaultTableCellRenderer());
            hostsTable.setDefaultRenderer(AddressType.class, new DefaultTableCellRenderer());
            hostsTable.setShowGrid(false);

        }
        catch(Throwable t) {
            t.printStackTrace();
        }

    }

    // Adds the parent as a second listener on each button, so every click also reaches the parent
    // directly, whether or not the model changed.
    protected void setActionListener(EnterpriseServersPanel parentPanel) {
        this.addButton.addActionListener(parentPanel);
        this.editButton.addActionListener(parentPanel);
        this.removeButton.addActionListener(parentPanel);
    }

    protected void initPanel(Collection<HostAllowedDTO> hosts) {
        HostAllowedDTO allDto = new HostAllowedDTO();
        allDto.setName(ALLOW_ALL_HOST);
        allDto.setNetAddress("*");
        boolean isSpecific = false;
        // The search uses both name and address, so a host named ALLOW_ALL_HOST with any address
        // other than "*" stays an ordinary row. The returned index is positional in the
        // collection's order, which the copy below keeps.
        int allAllowedDtoIndex = AllowedHostsTableModel.containSameNameAndIp((List)hosts, allDto);

        boolean serverContainsAllowAll = (allAllowedDtoIndex != -1);
        isSpecific = !serverContainsAllowAll;

        ArrayList<HostAllowedDTO> list = new ArrayList<HostAllowedDTO>(hosts);

        if (serverContainsAllowAll) {
            allowAllServerDto =  list.get(allAllowedDtoIndex);
        }

        if (list != null && allowAllServerDto != null) {
            // Takes the allow-all entry out of the rows, so only specific hosts appear in the
            // table.
            list.remove(allowAllServerDto);
        }

        initHostsModel (list);

        allowAllRB.setSelected(false);
        specificHostsRB.setSelected(false);
        // doClick fires MyAL, which enables or greys out the table and buttons. On a first load it
        // only sets wasInit.
        if (!isSpecific) {
            allowAllRB.doClick();
        } else {
            specificHostsRB.doClick();
        }

    }


    // A fresh model is built on each load, so its change list starts empty. Sorting is set on
    // column 0, the host name.
    private void initHostsModel (final ArrayList<HostAllowedDTO> list) {
        model = new AllowedHostsTableModel(list, this);
        sorterModel = new TableSorter(model, hostsTable .getTableHeader());
        hostsTable .setModel(sorterModel);
        ((TableSorter)hostsTable.getModel()).setSortingStatus(0, 1);
    }


    // Called by the model after an add: maps the model row to its sorted view row, selects it and
    // scrolls it into view.
    protected void setSelectionModelIndex(int modelIndex) {
        int viewIndex = sorterModel.viewIndex(modelIndex);
        hostsTable.setRowSelectionInterval(viewIndex, viewIndex);
        Rectangle rect = hostsTable.getCellRect(viewIndex, 0, true);
        hostsTable.scrollRectToVisible(rect);
    }


    // Edit is enabled for exactly one selected row, and Remove for one or more.
    private void updateButtons() {
        boolean isSelection = hostsTable.getSelectedRow() >= 0;
        editButton.setEnabled(isSelection);
        removeButton.setEnabled(isSelection);

        if (hostsTable.getSelectedRows().length > 1){
            editButton.setEnabled(false);
        }
    }

    private void onEdit(ActionEvent e) {
        int viewIndex = hostsTable.getSelectedRow();
        if (viewIndex > -1) {
            int modelIndex = sorterModel.modelIndex(viewIndex);
            Frame frame = JOptionPane.getFrameForComponent(this);
            AllowedHostEditItemDialog dialog = new AllowedHostEditItemDialog(frame, model, modelIndex);
            AppUtils.centerDialog(dialog);
            dialog.setVisible(true);
            // The check reads the whole change list, so after any earlier change an OK with no
            // edits still notifies the parent.
            if (dialog.isOk() && !model.getChangedHosts().isEmpty()) {
                parentPanel.actionPerformed(e);
            }

            // A renamed host can move in the sorted view, so the selection is found again through
            // its unchanged model index.
            int newViewIndex = sorterModel.viewIndex(modelIndex);
            hostsTable.setRowSelectionInterval(newViewIndex, newViewIndex);
        }
    }

    private void onAdd(ActionEvent e) {
        Frame frame = JOptionPane.getFrameForComponent(this);
        AllowedHostAddItemDialog dialog = new AllowedHostAddItemDialog(frame, model);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);

        // Unlike edit, this does not check whether the dialog was confirmed; any pending change
        // notifies the parent.
        if (!model.getChangedHosts().isEmpty()) {
            parentPanel.actionPerformed(e);
        }

        updateButtons();
    }

    private void onRemove(ActionEvent e) {
        int[] indexes = hostsTable.getSelectedRows();
        if (indexes.length == 0) {
            return;
        }

        // Rows are removed by model index, and the parent is then notified if any change is
        // pending.
        removeItem(indexes);
        if (!model.getChangedHosts().isEmpty()) {
            parentPanel.actionPerformed(e);
        }
        updateButtons();
    }





    private class AddAction extends AbstractAction {

        public AddAction() {
            super(Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsPanel.ADD"));
        }


        public void actionPerformed(ActionEvent e) {
            onAdd(e);
        }
    }

    private class EditAction extends AbstractAction {
        public EditAction() {
            super(Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsPanel.EDIT"));
        }


        public void actionPerformed(ActionEvent e) {
            onEdit(e);
        }
    }

    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super(Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsPanel.REMOVE"));
        }

        public void actionPerformed(ActionEvent e) {
            onRemove(e);
        }
    }

    private class MyMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e){

            // Clicks are ignored while allow-all is chosen, and a double click opens the edit
            // dialog for the selected row.
            if (!specificHostsRB.isSelected()) {
                return;
            }

            updateButtons();

            if (e.getClickCount() == 2) {
                onEdit(new ActionEvent(editButton, ActionEvent.ACTION_PERFORMED, "edit"));
            }
            
        }
    }

    private class MyAL implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
            // Any source other than allowAllRB counts as choosing specific hosts.
            if (e.getSource() == allowAllRB)
                setSpecificState (false);
            else 
                setSpecificState (true);
           if (wasInit) {
               parentPanel.actionPerformed(e);
           } else {
               wasInit = true;
           }
        }
    }


     // Turning the specific mode off greys the table text and header, blocks row selection and
     // disables all three buttons. Turning it on enables Add and lets updateButtons decide Edit
     // and Remove from the current selection.
     private void setSpecificState(boolean isSpecific) {
        hostsPanel.setEnabled(isSpecific);
        hostsTable.setEnabled(isSpecific);
        hostsTable.setForeground(isSpecific ? Color.black : Color.gray);
        hostsTable.getTableHeader().setForeground(isSpecific ? Color.black : Color.gray);
        hostsTable.setRowSelectionAllowed(isSpecific);
        addButton.setEnabled(isSpecific);
         if (!isSpecific) {
             editButton.setEnabled(false);
             removeButton.setEnabled(false);
         } else {
             updateButtons();
         }

    }

    // The returned collection is the model's own list, which also holds any table edits. Three
    // cases apply. With specific hosts chosen, a server-side allow-all entry is marked deleted and
    // appended. With allow-all chosen and the server already having one, the list goes back
    // unchanged. With allow-all chosen and none on the server, a new allow-all entry is appended.
    public Collection<HostAllowedDTO> getChangedHosts() {

        if (specificHostsRB.isSelected()) { // mark the "allow all" entry as deleted if the server has one
            if (allowAllServerDto != null) {
                allowAllServerDto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                model.getChangedHosts().add(allowAllServerDto);

            }
            return model.getChangedHosts();
        } else {
            if (allowAllServerDto!= null) {
                return model.getChangedHosts();
            }

            model.getChangedHosts().add(createAllowAllDto());
            return model.getChangedHosts();
        }
    }

    // Builds the allow-all entry the server lacks, with NEW status and the current UTC time as its
    // last change.
    private HostAllowedDTO createAllowAllDto(){
        HostAllowedDTO allowAllDto = new HostAllowedDTO();
        allowAllDto.setName(ALLOW_ALL_HOST);
        allowAllDto.setNetAddress("*");
        allowAllDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

        TimeUtil timeUtil = TimeUtil.getInstance();
        Timestamp timeStamp = timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime());
        allowAllDto.setLastChange(timeStamp);
        return allowAllDto;
    }

    // All view indexes are mapped to model indexes before the model removes anything, because
    // removal shifts rows. Every removed host gets the same timestamp.
    private void removeItem(int[] viewIndexes) {

        int modelIndexes[] = new int[viewIndexes.length];
        for (int i=0; i<viewIndexes.length; i++) {
            modelIndexes[i] = sorterModel.modelIndex(viewIndexes[i]);
        }
        TimeUtil timeUtil = TimeUtil.getInstance();
        Timestamp timeStamp = timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime());

        model.removeItem(modelIndexes, timeStamp);
    }

    // Reloads from the server and clears allowAllServerDto and wasInit, so initPanel rebuilds as
    // on a first load and its radio click is not forwarded. On failure the error is logged and the
    // panel keeps its current content.
    protected void refetchHosts() {
        ConfigurationHelper configurationHelper = new ConfigurationHelper();
        try {
            EnterpriseServersTopicDTO enterpriseServersTopicDTO = configurationHelper.getEnterpriseServersTopicDTO();
            Collection<HostAllowedDTO> hosts = enterpriseServersTopicDTO.getAllowedHostDTOList();
            allowAllServerDto = null;
            wasInit = false;
            initPanel(hosts);
        } catch (Throwable t) {
            LogUtils.error(this.getClass(), "error when refetching hosts", t);

        }


    }

    /**
     *
     * @return lines to be printed in the Print list
     */
    protected Vector getPrintableLines() {

        Vector lines = new Vector();
        if (!specificHostsRB.isSelected()) { 
            String s = Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsPanel.Allow_All_Hosts");
            lines.addElement(s);
            return lines;
        }
        String s = Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsPanel.Specific_Hosts") ;
        lines.addElement(s);


        int linesNum = sorterModel.getRowCount();

        for(int i=0; i<linesNum; i++) {
            s = sorterModel.getValueAt(i, 0) + " " + sorterModel.getValueAt(i, 1);
            lines.addElement(s);
        }
        return lines;
    }
}
