package com.brivilio.nms.client.ui.group.view;

import com.brivilio.nms.client.common.swing.print.PrintTable;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.groups.GroupsDataController;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.model.groups.GroupsModelListener;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.group.menus.GroupsMenubar;
import com.brivilio.nms.client.ui.group.menus.GroupsToolbar;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.exception.MonitorException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Shows the content of a group.
 */
public class GroupPanel extends WorkPane implements ModuleMgrI, Printable, KeyListener {

    private JTable groupTable;
    private GroupsModel groupsModel;
    private GroupsDataController dataController;
    private ActionsRepositoryI actionsRepository;
    private AppToolbar toolbar;
    private AppMenubar menubar;
    private StatusLine statusLine;
    private int myGroupId; // the object's id
    private Group myObj; // the displayed object
    private JPanel colorPane;
    private GroupTableModel groupTableModel = new GroupTableModel();
    private JScrollPane scrollPane = null;

    /**
     * Constructor.
     */
    public GroupPanel(GroupsModel groupsModel, GroupsDataController dataController, ActionsRepositoryI actionsRepositoryI, AppMgrI appMgr) {

        this.groupsModel = groupsModel;
        this.dataController = dataController;
        actionsRepository = actionsRepositoryI;

        setLayout(new BorderLayout());

        // JTable subclass so each cell under the mouse gets its tooltip text and tooltip position
        // from GuiUtils.
        groupTable = new JTable(){

            // Implement table tool tip
            public String getToolTipText(MouseEvent e) {
                return GuiUtils.getTableCellToolTipText(e);
            }// end getToolTipText()

            public Point getToolTipLocation(MouseEvent event){
                return GuiUtils.getDataTipLocation(event);
            }
        }; // end of Jtable

        // Rebuilds the context menu on every selection event, including intermediate ones, so
        // right-click offers actions for the current first selected row. With nothing selected,
        // getSelection returns null and the menu is built for null.
        groupTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                groupTable.setComponentPopupMenu(GroupsUtils.getPopupMenu(actionsRepository, (CmsObjI) getSelection()));
            }
        });


        AppLookAndFeel.tableGuiSet(groupTable);

        groupTable.setShowGrid(false);
        // Must run before add(scrollPane): buildColorPanel is what creates the scroll pane, and
        // the field is null until then.
        buildColorPanel();

        add(scrollPane);
        putClientProperty("JTree.lineStyle", "Angled");
        MyMouseAdapter mouseListener = new MyMouseAdapter();
        groupTable.addMouseListener(mouseListener);
        groupTable.addKeyListener(this);
        groupTable.getTableHeader().addMouseListener(mouseListener);
        // Second selection listener; unlike the one above, it only reacts to the final event of a
        // selection gesture.
        groupTable.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
        groupsModel.addGroupsModelListener(new MyTableListener());
        menubar = new GroupsMenubar(this.actionsRepository);
        toolbar = new GroupsToolbar(this.actionsRepository);
        statusLine = new StatusLine(6);

        // Set the model before touching columns. With auto-created columns, setModel rebuilds the
        // column model, so renderers installed earlier would be discarded. setParentTable must
        // also come before any setData, because sorting restores the selection through the table.
        groupTable.setModel(groupTableModel);
        groupTableModel.setParentTable(groupTable);
        TableColumn col = groupTable.getColumnModel().getColumn(0);
        // add the icon renderer to the first column
        col.setCellRenderer(new MyCellRenderer());
        setupHeaderRenderers();

    }// end constructor

    /*
     *  Build the GroupContent table
     *  and put it a scrollPane
     */
    private void buildColorPanel() {

        // The table sits in a white panel rather than directly in the viewport, so the area below
        // the last row is white. Because the table is not the viewport view, JTable does not
        // install its own header, hence the explicit setColumnHeaderView.
        colorPane = new JPanel();
        colorPane.setLayout(new BorderLayout());
        colorPane.setBackground(Color.WHITE);
        colorPane.add(groupTable, BorderLayout.CENTER);
        scrollPane = new JScrollPane(colorPane);
        scrollPane.setColumnHeaderView(groupTable.getTableHeader());
    }// end buildColorPanel() method

    private void setupHeaderRenderers() {
        // One header renderer per column, each given its model index at creation, so only the
        // sorted column shows an arrow.
        for (int i = 0; i < groupTableModel.getColumnCount(); i++) {
        TableColumn tc = groupTable.getColumnModel().getColumn(i);
        tc.setHeaderRenderer(new SortHeaderRenderer(i));
        }
    }


    /**
     * Gets the app toolbar
     *
     * @return this app's toolbar, or null if there is no toolbar
     */
	public AppToolbar getSysToolBar() {
        return toolbar;
    }

    /**
     * Gets the app menu bar
     *
     * @return this app's menu bar
     */
	public AppMenubar getSysMenuBar() {
        return menubar;
    }

    /**
     * Gets the status line if there is one
     *
     * @return The module's status line or null if none
     */
	public StatusLine getStatusLine() {
        return statusLine;
    }

    /**
     * Check if ready to close the module.
     *  
     * @return True if ready to close the module
     */
	public boolean canClose(){
        return true;
    }

    /**
     * Module has closed.
     */
	public void hasClosed() {
    }

    /**
     * Handle printing the content of the module.
     */
	public void printContents() {

        // initialise the print job..
        PageFormat pg = new PageFormat();
        pg.setOrientation(PageFormat.LANDSCAPE);
        PrinterJob printJob = PrinterJob.getPrinterJob();

        printJob.setPrintable(this, pg);
        // Printing only starts if the user confirms the dialog; cancelling does nothing. Failures
        // are logged and shown as a warning, not rethrown.
        if (printJob.printDialog()){
        try {
            printJob.print(); // perform the print action
        }
            catch(Exception ex)  {
                LogUtils.error(getClass(), "Error attempting to print", ex);
                ex.printStackTrace();
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.GRP_001_FAILED_TO_PRINT, ex.getMessage());
            } // end of catch()  block 
        } // end of if (printJob)  block

    }

    /**
     * Asked to refresh the view from it's data.
     * 
     * @param cmsObjI The CmsObjI object representing the data to update to
     */
    public void updateView(CmsObjI cmsObjI){

        // Null is ignored. An object equal to the one shown causes no reload, so the current sort
        // order and selection are kept.
        if (cmsObjI == null) return;
        if (cmsObjI.equals(myObj)) {
            return;
        }
        groupTableModel.setData(((Group) cmsObjI).getElements());

        // myGroupId is what the model listener matches incoming groups against, so it must change
        // together with myObj.
        myGroupId = cmsObjI.getCmsObjId().getId();
        myObj = (Group) cmsObjI;
        statusLine.writeCell(0, Msgi18n.getString("Groups.Statusline.CONTENT_OF_GROUP")
                + cmsObjI.getName());

    } // end updateView() method

    /**
     * Get the module's content type.
     *
     * @return The module's CM content type.
     */
    public ModuleType getAppType() {
        return ModuleType.GROUP_CONTENT;
    } // end getAppType() method

    /**
     * Get the current selection from this app.
     * 
     * @return A selected object from this app.
     */
        public Object getSelection() {
        CmsObjI selected = null;
        // Returns only the first selected row, even when several are selected, and null when
        // nothing is selected.
        int index = groupTable.getSelectedRow(); 
        if ( index != -1 ) {
            selected = (CmsObjI)(groupTableModel.getTubeAt ( index));
        }// end inner if
        return selected;
    } // end getSelection() method

    /** 
     * Method that retrieves an instance of the displayed group
     * @return an instance of Group class
     */
    public Group displayedGroup() {
        return myObj;
    }// end displayedGroup() method

    /**
     * This inner class implements a runnable instance that wraps 
     * all the logic required to delete entries from this group
     */
    public class DeleteGroupEntries implements Runnable {
        /**
         * Runs on its own thread, started by delete().
         */
        public void run() {

            Controller.getInstance().getStatusLine().writeCell(
                    0, Msgi18n.getString("Groups.Statusline.DELETING_GROUP_ENTRIES"), "",
                    Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);

            int j = 0;
            // The new array has room for exactly the unselected rows. For example, 5 elements with
            // rows 1 and 3 selected gives 3 slots, filled with rows 0, 2 and 4 in display order.
            // This relies on the table showing exactly myObj's elements.
            CmsObjI[] newElems = new CmsObjI[myObj.getElements().length - groupTable.getSelectedRows().length];
            for ( int i = 0; i < groupTableModel.getRowCount(); i++ ) {
                if ( !groupTable.isRowSelected(i) ) {
                    newElems[j] = groupTableModel.getElementAt(i);
                    j++;
                }
            }

            // The replacement group copies every attribute of the displayed one except the element
            // list.
            Group newObj = new Group(myObj.getName(), myObj.getCmsObjId().getId(),
                    myObj.getElementsCmsObjType(), newElems, myObj.getOperStatus(),
                    myObj.getOwner(), myObj.getLastChange());

            try {

                // Both the old and the new group go to the controller; the table itself is not
                // touched here.
                dataController.updateGroup(myObj, newObj);

                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage(Msgi18n.getString("Groups.Statusline.GROUP_ENTRIES_DELETED_SUCCESSFULLY"));

            } catch (DataSrcException e) {

                LogUtils.error(getClass(), "Error attempting to delete selected Group entries", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                                AppMsgs.GRP_003_GROUP_ENTRIES_DELETE_ERROR,
                                                e.getDetailedMessage());
                return;

            } catch (MonitorException e) {

                LogUtils.error(getClass(), "Error attempting to delete selected Group entries", e);
                String detailedMessage = ((e.getErrorDescription() == null ? "" : (e.getErrorDescription() + "\n\n"))
                                                + e.getMessage());
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                                AppMsgs.GRP_003_GROUP_ENTRIES_DELETE_ERROR,
                                                detailedMessage);
                return;

            } finally {
                // Clears the busy flag raised by delete(), on success and on both error returns.
                AppContext.getInstance().setBusy(false);
            }

        }// end run() method
    } // end DeleteGroupEntries  inner class

     /**
     * Select all.
     */
	public void selectAll() {
        groupTable.selectAll();
    }// end selectAll() method

     /**
     * Show the properties of the displayed group.
     */
	public void properties() {
        GroupsUtils.editGroup(myObj, groupsModel, dataController);
    }// end properties() method

     /**
     * Delete the selected group element.
     */
   	public void delete() {

        // Deletes only when something is selected and the user answers yes. The question is built
        // from two message keys around the group name.
        if ( (getSelection() != null) &&
        	( AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
        				Msgi18n.getString("Groups.Popup.Prefix.ARE_YOU_SURE_YOU_WANT_TO_DELETE_THE_SELECTED_OBJECTS_FROM_GROUP") + myObj.getName()
        			+ Msgi18n.getString("Groups.Popup.Prefix.QUESTION_MARK"), AppMsgs.SYSTEM_MESSAGE))) {


            Thread thread = new Thread(new DeleteGroupEntries());
            // Busy is raised before the thread starts, so the UI is marked busy before run()
            // begins.
            AppContext.getInstance().setBusy(true);
            thread.start();
        }

    } // end delete() method

    /**
     * Reloads entries from this group
     */
    public void reload() {

        // Reloads all groups through the data controller. This pane's table only changes later,
        // through setData from updateView or the model listener.
        Thread thread = new Thread(new ReloadGroupEntries());
        AppContext.getInstance().setBusy(true);
        thread.start();

    } // end reload() method

    public class ReloadGroupEntries implements Runnable {
        public void run() {

            Controller.getInstance().getStatusLine().writeCell(
                    0, Msgi18n.getString("Groups.Statusline.RELOADING_GROUP_ENTRIES"), "",
                    Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);

            try {
                dataController.reloadGroups();

                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage(Msgi18n.getString("Groups.Statusline.GROUP_ENTRIES_RELOADED_SUCCESSFULLY"));

            } catch (MonitorException e) {

                LogUtils.error(getClass(), "Error attempting to reload Groups", e);
                String detailedMessage = ((e.getErrorDescription() == null ? "" : (e.getErrorDescription() + "\n\n"))
                                                + e.getMessage());
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                                AppMsgs.GRP_004_GROUP_RELOAD_FAILED,
                                                detailedMessage);
                return;

            } finally {
                AppContext.getInstance().setBusy(false);
            }


        }// end run() method
    } // ReloadGroupEntries inner class


    /**
     * Prints the group table.
     *
     * @param g GraphicContext
     * @param pageFormat PageFormat
     * @param pageIndex int
     * @return the result of printing the requested page
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        return PrintTable.print(groupTable, g, pageFormat, pageIndex);

    } // end print() method


/**
     * Get the tab's icon
     * @return the icon
     */
    public ImageIcon getTabIcon() {
        return Images.getImageIcon("groups/group16.png");
    }// end getTabIcon() method


    /** Invoked when a key has been pressed.
     */
    public void keyPressed(KeyEvent e) {

    } // end keyPressed() method

  /** Invoked when a key has been released.
     */
    public void keyReleased(KeyEvent e) {


        int iKeyCode = e.getKeyCode();

        // Tab is handled on key release and moves focus to the alarm log area.
        if ( iKeyCode == KeyEvent.VK_TAB) {
            Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
        }

    } // end keyReleased() method

      public void keyTyped(KeyEvent e) {
    } // end keyTyped() method
						
//	Listener for selection changes
    private class MyListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
            // Acts once per selection gesture, not for every intermediate event while the mouse is
            // dragged.
            if (!e.getValueIsAdjusting()) {
				AppContext.getInstance().selectionChanged(GroupPanel.this);

                // Focus is only pulled to the table when it has rows.
                if (groupTableModel.getRowCount() > 0) {
                    groupTable.requestFocus();
                }// end inner if

			}// end outer if
		}// end valueChanged
	} // end MyListSelectionListener class


    private class MyCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected,
                                                hasFocus, row, column);

            if (value != null && value instanceof CmsObjI) {
                String sIconName =  ((CmsObjI) value).getIconIdentifier();
                Icon icon = Images.getImageIcon("policy/" + sIconName + "16.png");
                setText(((CmsObjI) value).getName());
                setIcon(icon);
            }
            return this;

        }// end getTableCellRendererComponent()
    } // end MyCellRenderer inner class

    private class MyMouseAdapter extends MouseAdapter {

        public void mouseReleased(MouseEvent e) {

            // This listener is attached only to the table and its header, so the source is one of
            // those two. The last branch casts to JTable on that basis.
            Component comp = (Component) e.getSource();
            AppContext.getInstance().selectionChanged(GroupPanel.this);

            // A double click anywhere, header included, opens the editor for the displayed group,
            // not for the clicked row.
            if (e.getClickCount() == 2) {

                GroupsUtils.editGroup(myObj, groupsModel, dataController);

            } else if (comp instanceof JTableHeader) {


                JTable table = ((JTableHeader)comp).getTable();
                TableColumnModel colModel = table.getColumnModel();
                int vColIndex = colModel.getColumnIndexAtX(e.getX());
                // The view index is converted so sorting follows the model column even after
                // columns are dragged.
                int mColIndex = table.convertColumnIndexToModel(vColIndex);

                // Return if not clicked on any column header
                if (vColIndex == -1) {
                    return;
                }// end if

                groupTableModel.sortOnColumn(mColIndex);


            } else {
                ((JTable) comp).grabFocus();
            }
		}// end mouseReleased()
	} // end MyMouseAdapter inner class


	// Implement the sender's listener interface
    private class MyTableListener implements GroupsModelListener {


        /**
         * This event happens when groups have changed
         *
         * @param groups - the groups
         */
         public void groupsChanged(CmsObjI[] groups) {

            // Groups are matched by id, not by equals, so a changed instance of the same group
            // still replaces the table data and myObj. Later deletes then start from the fresh
            // element list. setData also resets the sort.
            for(int i = 0; i < groups.length; i++) {

                if(groups[i].getCmsObjId().getId() == myGroupId) {
                    Group group = (Group)groups[i];
                    CmsObjI[] groupElems = group.getElements();
                    groupTableModel.setData(groupElems);
                    myObj = group;

                }// end inner if

            }// end for loop

        }// end groupsChanged() method

       /**
         * This method is used every time a group is added
         *
         * @param group - the group that was added
         */
        public void groupAdded(CmsObjI group) {
        } // end groupAdded() method

        /**
         * This method is used every time a group (or any of its components)
         * changes its attribute
         *
         * @param oldObj - the old group
         * @param newObj - the new group (with the new attribute)
         */
        public void groupContentChanged(CmsObjI oldObj, CmsObjI newObj) {

            // Matched on the old object's id. updateView then skips the reload if the new group
            // equals the one displayed.
            if(oldObj.getCmsObjId().getId() == myGroupId) {

                // update the view with the new Group object
                updateView(newObj);
            }

        } // end groupContentChanged() method

        /**
         * This method is used every time a group is deleted;
         * closes this pane if the displayed group was deleted
         *
         * @param group - the deleted group
         */

        public void groupsDeleted(CmsObjI group) {

            // Closes this pane when the displayed group is deleted.
            if(group.getCmsObjId().getId() == myGroupId) {
                Controller.getInstance().closeWorkPane(21, null);

            }

        } // end groupsDeleted() method

    } // end MyTableListener  inner class


        /**
     * Handles rendering the sort icon on column headers
     */
    private class SortHeaderRenderer extends DefaultTableCellRenderer {

        int iColumn = 0;
        SortHeaderRenderer(int iColumn) {
            this.iColumn = iColumn;
        } // end constructor


        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // take the font, colour and border from the table header
            if (table != null) {
                // A custom header renderer replaces the look-and-feel one, so the header's
                // colours, font and cell border are copied to keep headers looking alike.
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }// end inner if
            }// end outer if
            setText((value == null) ? "" : value.toString());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));

            // render the column if it is the current sort col
            setHorizontalAlignment(SwingConstants.CENTER);
            // Text sits left of the icon, so the arrow appears after the title. The icon is
            // cleared on other columns so the arrow moves when the sort column changes.
            setHorizontalTextPosition(SwingConstants.LEFT);
            if (groupTableModel.getSortIndex() == iColumn) {
                if (groupTableModel.isSortAscending()) {
                    setIcon(groupTableModel.ascendingArrowImage);
                }// end if
                else {
                    setIcon(groupTableModel.descendingArrowImage);
                }// end else
            }// end if
            else {
                setIcon(null);
            }
            return this;
        } // end getTableCellRendererComponent() method
    } // end SortHeaderRenderer  inner class

} // end GroupPanel class
