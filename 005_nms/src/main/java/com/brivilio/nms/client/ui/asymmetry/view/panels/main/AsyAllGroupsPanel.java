package com.brivilio.nms.client.ui.asymmetry.view.panels.main;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupMgr;
import com.brivilio.nms.client.ui.asymmetry.factory.AsyFactory;
import com.brivilio.nms.client.ui.asymmetry.model.AsyAllGroupsModel;
import com.brivilio.nms.client.ui.asymmetry.view.listener.AsyGroupSelectionListener;
import com.brivilio.nms.client.ui.asymmetry.view.panels.group.AsyGroupPropertiesDlg;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This panel presents the list of all defined asymmetry groups.
 * <p>The only information used is the groups names and asymmetry IDs.</p>
 * <p>When a single group is refreshed, the table is sorted according to names (for presentation).
 * Selecting a group in the table notifies the registered group selection listeners.</p>
 */
public class AsyAllGroupsPanel extends JPanel {
    
    String addStr = Msgi18n.getString("Monitoring.MonLabels.ADD");
    String editStr = Msgi18n.getString("Monitoring.MonLabels.EDIT");
    String removeStr = Msgi18n.getString("Monitoring.MonLabels.REMOVE");

    private JButton addButton = new JButton(addStr + "...");
    private JButton editButton = new JButton(editStr + "...");
    private JButton removeButton = new JButton(removeStr);

    JTable myTable;
    ArrayList<AsyGroupSelectionListener> groupSelectionListeners;

    private MyTSL tableSelectionListener;
    private ActionListener myAL;
    private boolean isUserEditing = false;
    AsyMainPanel mainPanel;

    /**
     * Constructs an asymmetry groups panel.
     *
     * @param mainPanel The asymmetric main panel.
     */
    public AsyAllGroupsPanel(AsyMainPanel mainPanel) {
        super();
        this.mainPanel = mainPanel;
        // Read once here, so the Add and Remove buttons keep the editing rights the user had when
        // the panel was built.
        isUserEditing = Controller.getInstance().isUserEditingAllowed();
        buildPanel();
        // Must run after buildPanel, because the listeners attach to the buttons and the table
        // that buildPanel creates.
        setListeners();
    }

    private void buildPanel() {

        myTable = new JTable();

        myTable.setModel(new AsyAllGroupsModel());
        AppLookAndFeel.tableGuiSet(myTable);
        myTable.setShowGrid(false);
        // Single selection keeps getSelectedRow equal to the one group that Edit, Remove and the
        // selection listeners act on.
        myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myTable.setColumnSelectionAllowed(false);
        myTable.getTableHeader().setReorderingAllowed(false);

        JScrollPane scrollPane = new JScrollPane(myTable);
        myTable.setPreferredScrollableViewportSize(new Dimension(300,95));
        scrollPane.setPreferredSize(new Dimension(300, 95));
        scrollPane.setColumnHeaderView(myTable.getTableHeader());
        scrollPane.getViewport().setBackground(Color.WHITE);

        JPanel fixPanel = new JPanel();
        // Null layout, so the fixed button bounds below decide placement; the 104 pixel width fits
        // the 12 pixel inset plus the 80 pixel buttons.
        fixPanel.setLayout(null);
        fixPanel.setPreferredSize(new Dimension(104, 95));

        addButton.setBounds(12, 5, 80, 25);
        editButton.setBounds(12, 35, 80, 25);
        removeButton.setBounds(12, 65, 80, 25);

        fixPanel.add(addButton);

        fixPanel.add(editButton);
        fixPanel.add(removeButton);

        JPanel utilPanel = new JPanel();
        utilPanel.setLayout(new BorderLayout (0, 0));
        utilPanel.add("East", fixPanel);
        utilPanel.add("Center", scrollPane);

        TitledBorder titledBorder= new TitledBorder(Msgi18n.getString("Asymmetry.AsyGroupPropertiesDlg.ASYMMETRY_GROUPS"));
        titledBorder.setBorder(new EtchedBorder());
        Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        utilPanel.setBorder(BorderFactory.createCompoundBorder(
                titledBorder,
                emptyBorder));

        setLayout(new BorderLayout(0, 0));
        setBorder(new EmptyBorder(10, 50, 10, 50));
        add("Center", utilPanel);
    }

    /**
     * Sets the initial list of asymmetry groups.
     * 
     * @param groups The initial list of asymmetry groups.
     * @param groupToSelect The asymmetry group to select.
     */
    protected void setGroups(ArrayList<AsyGroupDef> groups, AsyGroupDef groupToSelect) {
        ((AsyAllGroupsModel)myTable.getModel()).setGroups(groups);
        ((AsyAllGroupsModel)myTable.getModel()).fireTableDataChanged();

        // Defaults to the first row when no group is given or the given group is no longer in the
        // list.
        int selectionIndex = 0;

        if(groupToSelect != null) {
            int groupIndex = findIndexForGroupWithAsyId(groupToSelect.getGroupAsyId());

            if(groupIndex != -1) {
                selectionIndex = groupIndex;
            }
        }

        // Selecting the row fires MyTSL, which passes the selected group on to the registered
        // selection listeners.
        myTable.getSelectionModel().setSelectionInterval(selectionIndex, selectionIndex);
        myTable.scrollRectToVisible(myTable.getCellRect(selectionIndex, 0, true));
        myTable.requestFocusInWindow();
    }

    /**
     * Refreshes a single group in the panel's group list and in the GUI.
     *
     * @param refreshedGroup The refreshed asymmetry group.
     */
    protected void refreshSingleGroup(AsyGroupDef refreshedGroup) {
        // Takes the ID before sorting, because the sort can move the selected group to another
        // row; a null current group throws here.
        int currentSelectedGroupId = mainPanel.statusPanel.getCurrentGroup().getGroupAsyId();
        // The refreshed group must already be in the list; if it is not, the index is -1 and set
        // throws.
        int groupIndex = findIndexForGroupWithAsyId(refreshedGroup.getGroupAsyId());
        ArrayList<AsyGroupDef> groups = ((AsyAllGroupsModel)myTable.getModel()).getGroups();
        // This edits the model's own list in place, so the sort below reorders the rows the table
        // shows.
        groups.set(groupIndex, refreshedGroup);
        AsyGroupNameComparator nameComparator = new AsyGroupNameComparator();
        Collections.sort(groups, nameComparator);
        ((AsyAllGroupsModel)myTable.getModel()).fireTableDataChanged();
        // Restores the selection to the same group at its new row after sorting by name.
        groupIndex = findIndexForGroupWithAsyId(currentSelectedGroupId);
        myTable.getSelectionModel().setSelectionInterval(groupIndex, groupIndex);
        myTable.scrollRectToVisible(myTable.getCellRect(groupIndex, 0, true));
        myTable.requestFocusInWindow();
    }

    /**
     * Finds the row index of the asymmetry group with the specified asym ID.
     *
     * @param groupAsyId The asymmetry ID.
     * @return Returns the row of the asymmetry group, or -1 if not found.
     */
    protected int findIndexForGroupWithAsyId(int groupAsyId) {
        int rowsNum = myTable.getModel().getRowCount();

        for(int i = 0; i < rowsNum; i++) {
            // Column 0 of the model holds the whole AsyGroupDef, not just a displayed value.
            if(((AsyGroupDef)myTable.getModel().getValueAt(i, 0)).getGroupAsyId() == groupAsyId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Shows the asymmetry group properties dialog for adding or editing an asymmetry group.
     *
     * @param groupDef If <code>null</code> - add a new group, else, edit group.
     */
    private void handleNewEditGroupAction(AsyGroupDef groupDef) {
        try {
            // Buttons stay disabled while the modal dialog is open; the finally block turns them
            // on again on every path.
            setEnabledButtons(false);
            AsyAllGroupsModel groupsModel = (AsyAllGroupsModel)myTable.getModel();
            AsyGroupDef clonedGroup = null;
            int availableAsyId = -1;

            if(groupDef != null) {
                // Edits run on a clone, so cancelling the dialog leaves the group in the table
                // unchanged.
                clonedGroup = (AsyGroupDef) groupDef.clone();
                if (AsyFactory.isSim) {
                    clonedGroup.setGroupDbId(2); 	// in simulation mode, set a fixed group DB id
                }
            }
            else {
                if(!AsyFactory.isSim) {
                    ArrayList<Device> availableDevices = AsyGroupMgr.getAvailableDevicesForGroup(null,
                            groupsModel.getGroups());

                    // A new group needs at least two available devices; with fewer, the catch
                    // below reports an add failure.
                    if(availableDevices.size() < 2) {
                        throw new Exception("There are no available devices for a new Asymmetry group.");
                    }
                }

                // Used only for a new group; on edit it stays -1 and the dialog gets the clone
                // instead.
                availableAsyId = getNextGroupAsyId();
            }

            AsyGroupPropertiesDlg dlg = new AsyGroupPropertiesDlg(clonedGroup, availableAsyId, groupsModel);
            AppUtils.centerDialog(dlg);
            dlg.setModal(true);
            dlg.setVisible(true);

            if(dlg.isSave()) {
                AsyGroupDef groupToSave = dlg.getAsyGroup();
                mainPanel.saveAsyGroup(groupToSave);
            }
        }
        catch(Throwable e) {
            LogUtils.info(getClass(), "could not add or edit Asymmetry group, because " + e);
            // With a null groupDef the message is the add failure, otherwise the update failure.
            String errMsg = groupDef == null ? AppMsgs.GRP_005_GROUP_FAILED_TO_ADD : AppMsgs.GRP_006_FAILED_TO_UPDATE_GROUP;
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
            return;
        }
        finally {
			setEnabledButtons(true);
            myTable.grabFocus();
        }
	}

    /**
     * Removes the specified asymmetry group through the main panel, disabling the buttons meanwhile.
     *
     * @param groupToRemove The specified asymmetry group.
     */
    private void handleRemoveGroupAction(AsyGroupDef groupToRemove){
        setEnabledButtons(false);
        // Unlike add and edit, no exception is caught here, so a failure in removeAsyGroup leaves
        // the buttons disabled.
        mainPanel.removeAsyGroup(groupToRemove);
        setEnabledButtons(true);
        myTable.grabFocus();
    }

    /**
     * Registers as a listener of this panel. The listeners are notified everytime the selected group
     * is changed, by selecting a new item in the table.
     *
     * @param groupSelectionListener The asymmetry group selection listener.
     */
    public void registerGroupSelectionListener(AsyGroupSelectionListener groupSelectionListener) {
        // Only works after setListeners has created the list; the constructor runs it before
        // returning.
        groupSelectionListeners.add(groupSelectionListener);
    }

    private void setListeners() {
        myAL = new MyAL();
        addButton.addActionListener(myAL);
        editButton.addActionListener(myAL);
        removeButton.addActionListener(myAL);

        tableSelectionListener = new MyTSL();
        myTable.getSelectionModel().addListSelectionListener(tableSelectionListener);

        groupSelectionListeners = new ArrayList<AsyGroupSelectionListener>();
    }

    private class MyAL implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Tells the application context that this main panel is now the active selection
            // before any button action runs.
            AppContext.getInstance().selectionChanged(mainPanel);

            Object objSource = e.getSource();

            if(objSource == addButton) {
                handleNewEditGroupAction(null);
            }

            if(objSource == editButton) {
                int selIndex = myTable.getSelectedRow();
                // With no row selected the index is -1 and the model lookup fails;
                // setEnabledButtons disables Edit and Remove when the list is empty.
                AsyGroupDef selectedGroup = (AsyGroupDef)myTable.getModel().getValueAt(selIndex, 0);
                handleNewEditGroupAction(selectedGroup);
            }

            if(objSource == removeButton) {
                int selIndex = myTable.getSelectedRow();
                AsyGroupDef selectedGroup = (AsyGroupDef)myTable.getModel().getValueAt(selIndex, 0);
                handleRemoveGroupAction(selectedGroup);
            }
        }
    }

    private class MyTSL implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            try{
                // Skips the intermediate events of a drag so the listeners get one notification
                // per finished selection.
                if(e.getValueIsAdjusting()) {
                    return;
                }

                AppContext.getInstance().selectionChanged(mainPanel);
                
                int selIndex = myTable.getSelectedRow();
                
                // Happens while the model is cleared or refilled; the listeners keep their last
                // group.
                if(selIndex == -1) {
                    return;
                }
                AsyGroupDef selectedGroup = (AsyGroupDef)myTable.getModel().getValueAt(selIndex, 0);

                for(int i=0; i<groupSelectionListeners.size(); i++) {
                    groupSelectionListeners.get(i).setSelectedGroup(selectedGroup);
                }
            }
            catch(Throwable t) {
                LogUtils.info(getClass(), "in ListSelectionListener of table, no groups. " + t.getMessage());

                for(int i=0; i<groupSelectionListeners.size(); i++) {
                    groupSelectionListeners.get(i).setSelectedGroup(null);
                }
            }
        }
    }

    /**
     * Obtains the next available group Asymmetry ID for the panel's groups model.
     * <p>In simulation, the number that is 1 higher than the maximum group asym ID available is used.</p>
     * <p>If no ID can be obtained, a configuration exception is thrown.</p>
     *
     * @return Returns a next available group Asymmetry ID, if successful.
     * @throws Exception Failed to obtain next available group Asymmetry ID.
     */
    private int getNextGroupAsyId() throws Exception {
        try {
            if (AsyFactory.isSim) {
                // In simulation IDs are local: with highest ID 7 the next one is 8. An empty list
                // depends on what getHighestGroupAsyId returns.
                return ((AsyAllGroupsModel)myTable.getModel()).getHighestGroupAsyId() + 1;
            }
            else {
                AsymHelper helper = new AsymHelper();

                return helper.getNextAsymGroupId();
            }
        }
        catch(Throwable t) {
            LogUtils.error(getClass(), "cannot get next available group asyId, because " + t.getMessage(), t);
            // Every failure, whatever its cause, is reported as the group limit being reached.
            throw new ConfigurationException("The number of Asymmetry groups has reached " +
					"the maximum allowed.");
        }
    }

    /**
     * Cleans the panel's table entries, and calls the model to
     *  clean itself, releasing temporary objects.
     */
    public void cleanAll() {
        ((AsyAllGroupsModel)myTable.getModel()).cleanAll();
        myTable.removeAll();
        myAL = null;
    }

    /**
     * Returns the list of the table's asymmetry groups
     *
     * @return The list of the table's asymmetry groups
     */
    protected ArrayList<AsyGroupDef> getGroups() {
        return ((AsyAllGroupsModel)myTable.getModel()).getGroups();
    }

    /**
     * Enables the panel's buttons according to the given flag, the user's editing rights,
     * the existence of groups and whether multiple asymmetry groups are allowed.
     *
     * @param doEnable Sets enabled flag of buttons.
     */
    protected void setEnabledButtons(boolean doEnable) {
        addButton.setEnabled(doEnable && isUserEditing);
        // Edit does not depend on editing rights, so a user without them can still open the
        // dialog.
        editButton.setEnabled(doEnable);
        removeButton.setEnabled(doEnable && isUserEditing);

        // With an empty list, only Add can be on, and only for users with editing rights.
        if(doEnable &&
                ((AsyAllGroupsModel)myTable.getModel()).getGroups().isEmpty()) {
            editButton.setEnabled(false);
            removeButton.setEnabled(false);
            addButton.setEnabled(isUserEditing);
        }
        else if(!ParameterHelper.getInstance().isToggleMultiAsymGroupEnabled()) {
            addButton.setEnabled(false);
        }
    }

}
