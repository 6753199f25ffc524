/*
 * Editor panel for a host group catalog entry: a sortable table of member host entries, a scope
 * selector and a suppress-distributed check box. init must run before the other calls. It records
 * the editor context and catalog model, builds the map from entry ids to host catalog entries, and
 * installs the comparators and renderer that use that map. updateView loads a HostGroupData into
 * the controls. Add and Remove change the GroupTableModel through the shared table. getData
 * validates the edited state and builds a new HostGroupData from it.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.group;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.HostGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.common.EntrySelectionDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.common.HostGroupItemComparator;
import com.brivilio.nms.client.ui.catalogs.views.host.common.EntryScopeControl;
import com.brivilio.nms.client.ui.catalogs.views.host.common.SuppressDistributedControl;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class HostGroupView extends JPanel implements EntryViewI {
    
    private JTable table;
    /**
     * Holds every item, including ones marked deleted; the JTable sees it only through the filter
     * and sorter set up in the constructor.
     */
    private GroupTableModel tableModel;
    private AbstractAction addAction;
    private AbstractAction removeAction;
    private boolean hasDevices = false;
    private JButton addButton = new JButton(Msgi18n.getString("Catalog.Host.Group.PropertiesDlg.ADD"));
    private JButton editButton;
    private JButton removeButton;
    private CatalogsModel catalogsModel;
	private EntryScopeControl entryScopeControl;
	private SuppressDistributedControl suppressDistributedControl;
	/**
	 * Keyed by each host entry's getCmsObjId, matching the ids that group items refer to through
	 * getRefEntryId.
	 */
	private Map hostEntriesMap;
	
	private EditorContext editorContext;

    TableRowSorter<TableModel> tableSorter;

    public HostGroupView() {
        addButton.setToolTipText(Msgi18n.getString("Catalog.Host.Group.PropertiesDlg.Tooltip.ADD_HOST_LIST_CATALOG_ENTRY_TO_GROUP_HERE"));
        editButton = new JButton(Msgi18n.getString("Catalog.Host.Group.PropertiesDlg.EDIT"));
        editButton.setToolTipText(Msgi18n.getString("Catalog.Host.Group.PropertiesDlg.Tooltip.EDIT_SELECTED_HOST_LIST_CATALOG_ENTRY_HERE"));
        removeButton = new JButton(Msgi18n.getString("Catalog.Host.Group.PropertiesDlg.REMOVE"));
        removeButton.setToolTipText(Msgi18n.getString("Catalog.Host.Group.PropertiesDlg.Tooltip.REMOVE_SELECTED_HOST_LIST_CATALOG_ENTRIES"));
        
        String[] columns = { Msgi18n.getString("Catalog.Host.Group.PropertiesDlg.HOST_ENTRY_NAME"), Msgi18n.getString("Catalog.Host.Group.PropertiesDlg.SCOPE")};
		tableModel = new GroupTableModel(new GroupItem[0], columns);
		suppressDistributedControl = new SuppressDistributedControl(this);
    	     
        // Tooltip text and position are computed per cell by GuiUtils from the mouse event.
        table = new JTable() {
        	public String getToolTipText(MouseEvent e) {
        		//table tooltips service
        		return GuiUtils.getTableCellToolTipText(e);
        	}
        	public Point getToolTipLocation(MouseEvent event) {
        		//table tooltips service
        		return GuiUtils.getDataTipLocation(event);
        	}
        	
        };
        suppressDistributedControl.setItemsModel(tableModel);
		// The table's row count and values go through this filter model, so they can differ from
		// the items held in tableModel.
		TableModel filterLivingsModel = new StatablesTableModelFilter(tableModel);
		table.setModel(filterLivingsModel);
		
	    // The sorter wraps the filter model, so table.getValueAt and getSelectedRows use view
	    // indices that the table converts back to model rows.
	    tableSorter = new TableRowSorter<TableModel>(table.getModel());
	    table.setRowSorter(tableSorter);
		
		new EditableTableLogic(table, editButton, removeButton);
		
		entryScopeControl = new EntryScopeControl();
        
		setLayout(new BorderLayout(5,5));
        JPanel panel = PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton);
        add(panel, BorderLayout.CENTER);
        
		GridbagPanel bottomPanel = new GridbagPanel();
		bottomPanel.setInsets(new Insets(0,0,0,0));
		bottomPanel.add(entryScopeControl,0,0,1,1,0,0);
		// The suppress control is pushed right by the space the table width leaves after both
		// controls. For example, a 400-pixel table, a 150-pixel check box and a 200-pixel scope
		// control give a 50-pixel left inset. A result of zero or less becomes 10.
		int tableWidth =  panel.getComponent(0).getPreferredSize().width;
		int checkBoxWidth = suppressDistributedControl.getSuppressDistributedCBWidth(); 
        int scopePanelWidth = entryScopeControl.getPreferredSize().width;
		int optimalSpace = tableWidth - checkBoxWidth - scopePanelWidth;
		optimalSpace = optimalSpace <=0 ? 10: optimalSpace;  //whenever all too small put some space
		bottomPanel.setInsets(new Insets(0,optimalSpace,0,0));
		bottomPanel.add(suppressDistributedControl,1,0,1,1,100,100);

		bottomPanel.setBorder(BorderFactory.createEmptyBorder(5,0,13,0));
        
        add(bottomPanel, 
        BorderLayout.SOUTH);
        
        
        addAction = new AddAction();
        removeAction = new RemoveAction();
        addButton.setAction(addAction);
        removeButton.setAction(removeAction);
        
        // Delete on the focused table runs the same action as the Remove button, so disabling
        // removeAction in setAccessRights also turns off the key.
        table.registerKeyboardAction(removeAction,
                                      KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                                      JComponent.WHEN_FOCUSED);
        
        table.setShowGrid(false);
        editButton.setVisible(false);
    }
    
    public void updateView(EntryDataI data) {
        HostGroupData groupData = (HostGroupData) data;
		
        GroupItem[] items = groupData.getItems();
        tableModel.setItems(items);
        //setting entryScope for updated data
        entryScopeControl.updateView(groupData.getEntryScope());
        
        //the entryScope combo is enabled only for a global scope when devices exist
		boolean isGlobalScope = groupData.getEntryScope().isGlobal(); 
	    // The enabled state of the scope control is also set by init and setAccessRights, and the
	    // last of these calls decides it.
	    if (isGlobalScope && this.hasDevices)
	    		entryScopeControl.setEnabled(true);
	    else 
	    		entryScopeControl.setEnabled(false);

	    // TableRowSorter.toggleSortOrder makes column 0 the ascending sort key the first time. It
	    // reverses the order if column 0 is already the key, so a second updateView flips the sort
	    // to descending.
	    tableSorter.toggleSortOrder(0); //1st column

	    suppressDistributedControl.updateView(groupData.isSuppressDistributed());
    }
	
	public EntryDataI getData() throws ValidationException {
        
		// Counts rows that pass the filter model, not all items, so a group whose items are all
		// marked deleted may be rejected here.
		if (table.getRowCount() == 0) {
			throw new ValidationException(AppMsgs.CAT_018_HOST_NO_GROUP_ITEMS);
		}

		EntryScope entryScope = entryScopeControl.getEntryScope();
		GroupItem[] items = tableModel.getItems();
		for (int i = 0; i < items.length; i++) {
			GroupItem item = items[i];
			// Only live items are checked against the group scope; deleted ones may keep any
			// scope.
			if (item.getState() != State.DELETED && item.getState() != State.NEW_DELETED) {
				StatableObjId entryId = item.getRefEntryId();
				// The host entry is looked up in the map built in init, then in the catalog model
				// for entries added since. An item whose entry is absent from the catalog is skipped.
				CatalogEntry catalogEntry = (CatalogEntry) hostEntriesMap.get(entryId);
				if (catalogEntry == null)
					catalogEntry = catalogsModel.getCatalogEntry(CatalogType.HOST, entryId.getId());
				if (catalogEntry == null) //skip non existant entry
					continue;
				HostData hostData = (HostData)catalogEntry.getData(); // this is a host entry
				 //if the scope of one of the items deviates from the scope of the group, reject the data
				if (!hostData.getEntryScope().equals(entryScope)) 
					throw new ValidationException(AppMsgs.CAT_019_HOST_SCOPE_MISMATCH);
			}
		}
		boolean isSuppressDistributed = suppressDistributedControl.getIsSuppress();
        // All items go back, deleted ones included, so removals of saved members are carried in
        // the returned data.
        return new HostGroupData(entryScopeControl.getEntryScope(), isSuppressDistributed , tableModel.getItems(), DtoConstants.HOST_GROUP_TYPE_REGULAR);
    }
	
    public void setEntryId(int entryId) {
    }
    
    public JComponent getView() {
        return this;
    }
    

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }
    

    private class AddAction extends AbstractAction {
        public AddAction() {
            super(Msgi18n.getString("Catalog.Host.Group.PropertiesDlg.ADD"));
        }

        public void actionPerformed(ActionEvent e) {
            addRqst();
        }
    }

    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super(Msgi18n.getString("Catalog.Host.Group.PropertiesDlg.REMOVE"));
        }

        public void actionPerformed(ActionEvent e) {
            removeRqst();
        }
    }

    public void setAccessRights(AccessRights accessRight) {
        table.setEnabled(AccessRights.READ_WRITE == accessRight);
        addAction.setEnabled(AccessRights.READ_WRITE == accessRight);
        removeAction.setEnabled(AccessRights.READ_WRITE == accessRight);
        // Scope can change only with write access while adding a new entry, whatever updateView or
        // init set before.
        entryScopeControl.setEnabled(AccessRights.READ_WRITE == accessRight && EditMode.ADD == editorContext.getEditMode());
    }

    /**
     * Must be called before setAccessRights, updateView, getData or adding, since those read
     * editorContext, hostEntriesMap, catalogsModel or the comparators set here.
     */
    public void init(DataController dataController, EditorContext editorContext) {
    	this.editorContext = editorContext;
    	catalogsModel = dataController.getCatalogsModel();
    	TopologyModel topologyModel = dataController.getTopologyModel();
    	CatalogEntry[] entries = catalogsModel.getCatalogEntries( CatalogType.HOST);
    	
		hostEntriesMap = new HashMap();
		for (int i = 0; i < entries.length; i++) {
			CatalogEntry entry = entries[i];
			hostEntriesMap.put(entry.getCmsObjId(), entry);
		}
		
		// One comparator serves both columns because every cell value is the whole GroupItem,
		// which it can resolve through the host entry map.
		HostGroupItemComparator comparator = new HostGroupItemComparator(hostEntriesMap, CatalogType.HOST);
	    tableSorter.setComparator(0, comparator);  //column index
	    tableSorter.setComparator(1, comparator);  //column index
		
		Device[] devices = topologyModel.getDevices();
    	entryScopeControl.init(devices);
    	  	
    	GroupTableCellRenderer renderer = new GroupTableCellRenderer(hostEntriesMap, devices);
		table.setDefaultRenderer(Object.class, renderer);
    	
   		// With no devices the scope control stays disabled, and updateView will not enable it
   		// either.
   		hasDevices =  devices.length != 0;
    	entryScopeControl.setEnabled(hasDevices);
    }

	public void setParentDialog(EntryEditorDialog dialog) {
	}

    /**
     * Scans the visible rows only and returns the first item whose referenced entry id equals id,
     * or null.
     */
    private GroupItem findGroupItem(int id) {
        
        int rowCount = table.getRowCount();
        for (int i=0; i<rowCount; i++) {
            GroupItem groupItem = (GroupItem)table.getValueAt(i, 0);
            if (  groupItem.getRefEntryId().getId()  == id) {
                return groupItem;
            }
        }
        return null;
    }

    private void removeRqst()   {
        // Selected rows are view indices; table.getValueAt converts them through the sorter, so
        // the right items are collected even when sorted. An empty selection only fires a
        // data-changed event.
        int[] iRows = table.getSelectedRows();

		GroupItem[] items = new GroupItem[iRows.length];
		for (int i = 0; i < iRows.length; i++) {
			int iRow = iRows[i];
			items[i] = (GroupItem) table.getValueAt(iRow, 0);
		}
		tableModel.removeItems(items);
    }

    /**
     * Offers the host entries that could join the group, shows a selection dialog and appends a
     * new item for each chosen entry.
     */
    private void addRqst() {

        Frame frame = JOptionPane.getFrameForComponent(this);
       	CatalogEntry[] entries = catalogsModel.getCatalogEntries( CatalogType.HOST);
         
   	 	List list = new ArrayList();
        EntryScope scope = entryScopeControl.getEntryScope();
        //keep list-type entries of the current scope
       	for (int i = 0;i < entries.length; i++) {
       		CatalogEntry entry = entries[i];
       		HostData hostData = (HostData)entry.getData();
       		HostEntryType entryType = hostData.getHostEntryType();

       		// Only LIST-type host entries whose scope equals the currently selected group scope
       		// are candidates.
       		if (HostEntryType.LIST == entryType && scope.equals(hostData.getEntryScope())) {
       			list.add(entry);
       		}
       	}
       	ArrayList entriesInGroup = new ArrayList(); //in group entries
             	
       	//collect the catalog entries already referenced by the group items
		GroupItem[] allItems = tableModel.getItems();
		for (int i = 0; i < allItems.length; i++) {
			GroupItem groupItem = allItems[i];
			CatalogEntry e = catalogsModel.getCatalogEntry(CatalogType.HOST, groupItem.getRefEntryId().getId());
			if (e != null) { //skip non existant entry 
				entriesInGroup.add(e);
			}
		}
		
		//remove all items that are already in the group
		list.removeAll(entriesInGroup);

		entries = new CatalogEntry[list.size()];
    	entries = (CatalogEntry[]) list.toArray(entries);
        
        // A null result means nothing was chosen, and the table is left unchanged.
        CatalogEntry[] toAddEntries = EntrySelectionDialog.getCatalogEntries(frame, entries);
        if (toAddEntries != null) {
			for (int i = 0; i < toAddEntries.length; i++) {
    				int id = IdGenerator.getInstance().getId();
    				// Each new item gets a fresh id from IdGenerator and state NEW, so removing it
    				// before saving drops it instead of marking it deleted.
    				GroupItem groupItem = new GroupItem(id, State.NEW, (EntryId) toAddEntries[i].getCmsObjId());
					tableModel.addItem(groupItem);
			}
			//warn when items are added while distribution is suppressed
			if (suppressDistributedControl.getIsSuppress())
				suppressDistributedControl.checkYesNoWarning();
			
            // Needed because addItem fires no table event, and this one refreshes the filter,
            // sorter and view after the whole batch.
            tableModel.fireTableDataChanged();
        }
    }
    
}
