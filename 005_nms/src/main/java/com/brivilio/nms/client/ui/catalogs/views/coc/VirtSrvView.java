/*
 * Builds the Swing editor for an integrated-service COC catalog entry and turns its state into a
 * VirtSrvData. The top row is a two-list picker that moves COC entries of one service type between
 * "Available" and "Selected". Below it are tables of application rules and L4 port rules, an L4
 * connection-state combo, an execution-order spinner and a dynamic-activation checkbox. init must
 * run first, because it creates the list models that every move handler and enableButtons use.
 * updateView then optionally loads an existing entry, and getData validates the form and builds
 * the result, marking members as kept, new or deleted against the loaded items.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.catalog.coc.ejb.L4ConnectionStateEnum;
import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.spinner.NumericSpinner;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.DeviceType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.coc.AppGroupItem;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.L4PortRule;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntrySelectionDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class VirtSrvView extends GridbagPanel implements EntryViewI {
    private EditorContext editorContext;
    private DataController dataController;
    private JComboBox cbServiceType;
    private DefaultComboBoxModel srvTypeModel;
    private JList avail = new JList();
    private JList inGroup = new JList();
    private JButton toGroup;
    private JButton fromGroup;
    private JButton toGroupAll;
    private JButton fromGroupAll;
    private NumericSpinner execOrder;
    /**
     * Full candidate pool built by init; serviceTypeChanged rebuilds the Available list from it,
     * so entries dropped from Selected come back only through this pool.
     */
    private ArrayList<CatalogEntry> allAvailCocs;
    private DefaultListModel availModel;
    private DefaultListModel inGroupModel;
    /**
     * Items of the entry loaded by updateView; in any edit mode other than ADD, createGroupItems
     * passes this to Arrays.asList, so updateView must have run before getData.
     */
    private VirtSrvItem[] oldItems = null;
    private ServiceType[] availTypes;
    /**
     * Placeholder kept at index 0 of srvTypeModel until the first real type is chosen; several
     * handlers test index 0 against it to tell whether a type is fixed yet.
     */
    private static final String SELECT_TYPE = "Select Type...";

	private GridbagPanel			lsPanel;

    //add app rules table
    private ArrayList<AppGroupItem> existingItems = new ArrayList<AppGroupItem>();
    private GridbagPanel preClassPanel = new GridbagPanel();
    private JButton              addButton;
    private JTable               appTable;
    private JButton              removeButton;
    private AppsTableModel       appsTableModel;
    private AddAction            addAction;
    private RemoveAction         removeAction;

    //add l4 rules table
    private ArrayList<L4PortRule> existingl4ports = new ArrayList<L4PortRule>();
    private JButton              addButtonl4;
    private JTable               l4Table;
    private JButton              removeButtonl4;
    private L4TableModel l4TableModel;
    private AddActionl4            addActionl4;
    private RemoveActionl4         removeActionl4;

    //L4 connection state
    private JComboBox<L4ConnectionStateEnum> conState;
    /**
     * Entry data last loaded by updateView.
     */
    private VirtSrvData oldData;

    private JCheckBox dynamicActivationCB;
    /**
     * Set to true whenever the checkbox is clicked.
     */
    protected boolean dynamcActivationhasChanged;

	// Set to true if we want edit warning message window when editing service group.
	boolean bShowEditWarning = false;

	/**
	 * Lays out three rows on this panel: the list picker (row 0), the rule panels (row 1) and the
	 * execution-order/activation strip (row 2); the list listeners registered here call
	 * enableButtons, which needs the models created in init.
	 */
	public VirtSrvView() {
		lsPanel = new GridbagPanel();
		createLsPanel();
		add(lsPanel, 0, 0, 1, 1);

        createPreClassPanel();
        add(preClassPanel, 0,1, 1, 1);

		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel l = new JLabel("Execution order: ");

		execOrder = new NumericSpinner(8, 8, 256, 1);

		p.add(l);
		p.add(execOrder);

		dynamicActivationCB = new JCheckBox("Dynamic Activation");
		p.add(dynamicActivationCB);

		p.setBorder(new EtchedBorder());
		GridbagPanel pp = new GridbagPanel();
		pp.setBothFill();
		pp.add(p, 0, 0, 1, 1, 1, 1);
		setInsets(new Insets(0, 5, 35, 5));
		add(pp, 0, 2, 1, 1, 1, 1);

		dynamicActivationCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicking counts as a change even if a second click restores the original value.
                VirtSrvView.this.dynamcActivationhasChanged = true;
            }
        });

		// Button enablement depends on both lists' selections, so each selection change re-runs
		// enableButtons.
		avail.addListSelectionListener(new ListSelectionListener(){
            @Override
            public void valueChanged(ListSelectionEvent e) {
                VirtSrvView.this.enableButtons();
            }});

		// A double click in Available behaves like the move-right button.
		avail.addMouseListener(new MouseAdapter(){
			@Override
            public void mouseClicked(MouseEvent e){
				if(e.getClickCount() > 1){
					doToGroup();
				}
			}
		});

		inGroup.addListSelectionListener(new ListSelectionListener(){
            @Override
            public void valueChanged(ListSelectionEvent e) {
                VirtSrvView.this.enableButtons();
            }});
		
		// A double click in Selected behaves like the move-left button.
		inGroup.addMouseListener(new MouseAdapter(){
			@Override
            public void mouseClicked(MouseEvent e){
				if(e.getClickCount() > 1){
					doFromGroup();
				}
			}
		});

		toGroup.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                doToGroup();
            }
        });

		fromGroup.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                if(VirtSrvView.this.inGroup.getSelectedIndex() != -1){
                    doFromGroup();
                }
            }
        });

		toGroupAll.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                doToGroupAll();
            }
        });

		fromGroupAll.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                doFromGroupAll();
            }
        });
	}

    /**
     * Builds the application-rule table, the L4 port-rule table and the connection-state combo;
     * each table shows its own rule model through a StatablesTableModelFilter, and the row sorter
     * is built on that filtered model.
     */
    private void createPreClassPanel() {
        preClassPanel.setBothFill();

        //Add
        addButton = new JButton(Msgi18n.getString("Catalog.Service.Group.ADD"));
        removeButton = new JButton(Msgi18n.getString("Catalog.Service.Group.REMOVE"));
        appsTableModel = new AppsTableModel(new ArrayList<AppGroupItem>());
        addAction = new AddAction();
        removeAction = new RemoveAction();
        // setAction replaces the button text given in the constructor with the action's own name,
        // and ties enablement to the action.
        addButton.setAction(addAction);
        removeButton.setAction(removeAction);

        appTable = new JTable();
        AppLookAndFeel.tableGuiSet(appTable);
        TableModel filterLivingsModel = new StatablesTableModelFilter(appsTableModel);
        appTable.setModel(filterLivingsModel);

        // Because of this sorter, selected view rows differ from model rows; removeRqst relies on
        // JTable.getValueAt converting view indexes back to the model.
        javax.swing.table.TableRowSorter<TableModel> tableSorter = new javax.swing.table.TableRowSorter<TableModel>(appTable.getModel());
        appTable.setRowSorter(tableSorter);

        AppsTableCellRenderer renderer = new AppsTableCellRenderer();
        appTable.setDefaultRenderer(Object.class, renderer);
        // Pressing Delete while the table has focus runs the same remove action as the button.
        appTable.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        JPanel pAppRules = PanelsFactory.createMutableTablePanel(appTable, addButton, null, removeButton);
        TitledBorder titledBorder = new TitledBorder("Application rules");
        titledBorder.setBorder(new EtchedBorder());
        pAppRules.setBorder(titledBorder);
        preClassPanel.add(pAppRules, 0, 0, 1, 1);

        //Add l4 rule
        addButtonl4 = new JButton(Msgi18n.getString("Catalog.Service.Group.ADD"));
        removeButtonl4 = new JButton(Msgi18n.getString("Catalog.Service.Group.REMOVE"));
        l4TableModel = new L4TableModel(new ArrayList<L4PortRule>());
        addActionl4 = new AddActionl4();
        removeActionl4 = new RemoveActionl4();
        addButtonl4.setAction(addActionl4);
        removeButtonl4.setAction(removeActionl4);

        l4Table = new JTable();
        AppLookAndFeel.tableGuiSet(l4Table);
        filterLivingsModel = new StatablesTableModelFilter(l4TableModel);
        l4Table.setModel(filterLivingsModel);

        tableSorter = new javax.swing.table.TableRowSorter<TableModel>(l4Table.getModel());
        l4Table.setRowSorter(tableSorter);

        L4TableCellRenderer rendererL4 = new L4TableCellRenderer();
        l4Table.setDefaultRenderer(Object.class, rendererL4);
        l4Table.registerKeyboardAction(removeActionl4, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        JPanel l4Rules = PanelsFactory.createMutableTablePanel(l4Table, addButtonl4, null, removeButtonl4);
        titledBorder = new TitledBorder("L4 Port rules");
        titledBorder.setBorder(new EtchedBorder());
        l4Rules.setBorder(titledBorder);
        preClassPanel.add(l4Rules, 0, 1, 1, 1);

        //add l4 connction state
        conState = new JComboBox(L4ConnectionStateEnum.values());
        GridbagPanel l4ConState = new GridbagPanel();
        l4ConState.setHorizontalFill();
        l4ConState.add(new JLabel("L4 Connection state: "), 0,0,1,1);
        l4ConState.add(conState, 1,0,1,1,1,1);
        titledBorder = new TitledBorder("L4 Connection state rules");
        titledBorder.setBorder(new EtchedBorder());
        l4ConState.setBorder(titledBorder);
        preClassPanel.add(l4ConState, 0, 2, 1, 1);

        preClassPanel.add(new JLabel(), 0, 5, 1, 1, 1, 1);

    }

	/**
	 * Builds the service-type combo with the placeholder preselected, and the Available/Selected
	 * lists with the four move buttons between them.
	 */
	private void createLsPanel() {
		JPanel p = new JPanel();
		JLabel l = new JLabel("Service Type: ");
		p.add(l);
		availTypes = ServiceType.getEditableServiceTypes(DeviceType.na, false, false, false, false);
		srvTypeModel = new DefaultComboBoxModel(availTypes);
		// The placeholder is inserted at index 0 ahead of the editable types and selected, so no
		// type is fixed at start.
		srvTypeModel.insertElementAt(SELECT_TYPE, 0);
		cbServiceType = new JComboBox(srvTypeModel);
		cbServiceType.setSelectedIndex(0);
        // JComboBox fires an item event for the deselected and for the selected item, so
        // serviceTypeChanged can run twice per change; it recomputes everything from the current
        // selection, so the repeat gives the same result.
        cbServiceType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                serviceTypeChanged();
            }
        });
		p.add(cbServiceType);
		lsPanel.add(p, 0,0,3, 1);
		avail.setCellRenderer(new ISListCellRenderer());
		// Single selection while the placeholder is shown lets doToGroup take the service type
		// from exactly one entry; serviceTypeChanged and doToGroup switch to multiple selection
		// once a type is fixed.
		avail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		inGroup.setCellRenderer(new ISListCellRenderer());

        toGroup = new JButton(Images.getImageIcon("common/moveRight16.png"));
        fromGroup = new JButton(Images.getImageIcon("common/moveLeft16.png"));
        toGroupAll = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
        fromGroupAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

        JScrollPane availScrollPane = new JScrollPane(avail);
        availScrollPane.setPreferredSize(new Dimension(200,200));
        p = new JPanel();
        p.setLayout(new GridLayout(1,1));
        TitledBorder titledBorder = new TitledBorder("Available");
        titledBorder.setBorder(new EtchedBorder());
        p.setBorder(titledBorder);
        p.add(availScrollPane);
        setHorizontalFill();
        lsPanel.add(p, 0,1,1,1);

        JPanel buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[]{toGroup, fromGroup, toGroupAll, fromGroupAll});
        titledBorder = new TitledBorder(new EmptyBorder(18, 1, 1, 1));
        buttonsPanel.setBorder(titledBorder);

        lsPanel.add(buttonsPanel, 1,1,1,1);

        JScrollPane inGroupPane = new JScrollPane(inGroup);
        inGroupPane.setPreferredSize(new Dimension(200, 200));
        p = new JPanel();
        p.setLayout(new GridLayout(1,1));
        titledBorder = new TitledBorder("Selected");
        titledBorder.setBorder(new EtchedBorder());
        p.setBorder(titledBorder);
        p.add(inGroupPane);
        lsPanel.add(p, 2,1,1,1);
	}

	/**
	 * Applies the combo's service type to both lists: Selected is emptied if it holds any entry of
	 * another type, and Available is rebuilt from allAvailCocs with only entries of that type not
	 * already in Selected.
	 */
	protected void serviceTypeChanged() {
		int i = cbServiceType.getSelectedIndex();
		Object o = cbServiceType.getSelectedItem();
		// The placeholder itself is still chosen, so there is no type to filter by.
		if(i == 0 && srvTypeModel.getElementAt(0).equals(SELECT_TYPE)){
			return;
		}

		// The first real choice removes the placeholder for good and allows multi-selection in
		// Available.
		if(i != 0 && srvTypeModel.getElementAt(0).equals(SELECT_TYPE)){
			avail.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			srvTypeModel.removeElementAt(0);
		}

		ServiceType t = (ServiceType)o;
		// One mismatching member empties the whole list. Example: Selected holds two type-A
		// entries and the user picks type B; both are removed, and the loop below lists every
		// type-B entry from the pool.
		for(int ii = 0; ii<inGroupModel.size(); ii++){
			IntSrvData d = (IntSrvData)((CatalogEntry)inGroupModel.getElementAt(ii)).getData();
			if(!d.getSrvType().equals(t)) {
				inGroupModel.removeAllElements();
				break;
			}
		}
		// Rebuilt in allAvailCocs order, so entries moved back from Selected return to their
		// original position here.
		availModel.removeAllElements();
		for(CatalogEntry c: allAvailCocs){
			IntSrvData d = (IntSrvData)c.getData();
			if(	d.getSrvType().equals(t) &&
				!inGroupModel.contains(c)){
				availModel.addElement(c);
			}
		}

		enableButtons();
	}

	/**
	 * Moves the selected Selected entry one place down; a selection with an entry below it is
	 * required, or the index calls fail.
	 */
	protected void doDown() {
		int selIndex = inGroup.getSelectedIndex();
		CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(selIndex);
		inGroupModel.remove(selIndex);
		inGroupModel.add(selIndex+1,c);
		inGroup.setSelectedIndex(selIndex+1);
		enableButtons();
	}

	/**
	 * Moves the selected Selected entry one place up; a selection that is not at index 0 is
	 * required.
	 */
	protected void doUp() {
		int selIndex = inGroup.getSelectedIndex();
		CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(selIndex);
		inGroupModel.remove(selIndex);
		inGroupModel.add(selIndex-1,c);
		inGroup.setSelectedIndex(selIndex-1);
		enableButtons();
	}

	/**
	 * Appends every Selected entry to the end of Available in list order, then selects the last
	 * one moved so it scrolls into view, or index 0 when nothing was moved.
	 */
	protected void doFromGroupAll() {
		Enumeration sel = inGroupModel.elements();
		Object last = null;
		while(sel.hasMoreElements()){
			last = sel.nextElement();
			availModel.addElement(last);
		}
		inGroupModel.removeAllElements();
		if(last != null){
			avail.setSelectedValue(last, true);
		} else {
			avail.setSelectedIndex(0);
		}
		enableButtons();
	}

	/**
	 * Moves every Available entry into Selected as one block that keeps its Available order. It is
	 * placed before the selected Selected entry, or at the end when nothing is selected.
	 */
	protected void doToGroupAll() {
		Enumeration sel = availModel.elements();
		Object last = null;
        ArrayList<CatalogEntry> objectsToInsert = new ArrayList<CatalogEntry>();
        while(sel.hasMoreElements()){
			last = sel.nextElement();
            // Adding at index 0 reverses the order; each entry is then inserted at the same index,
            // which reverses it back. Example: Available [A,B,C], Selected [X,Y] with Y selected:
            // the reversed list is [C,B,A], and the inserts at index 1 give [X,C,Y], then
            // [X,B,C,Y], then [X,A,B,C,Y].
            objectsToInsert.add(0,(CatalogEntry)last);
		}

        availModel.removeAllElements();

        //add all objects to the right. When the selected part is hit and 'to group' is hit,
        //the selected object should be last on the list.
        int indexToInsert;
        if (inGroup.getSelectedIndex() == -1)
            indexToInsert = inGroupModel.size();
        else indexToInsert = inGroup.getSelectedIndex();

        for (CatalogEntry c : objectsToInsert) {
            inGroupModel.add(indexToInsert, c);
        }

        if(inGroupModel.size() != 0) inGroup.setSelectedIndex(0);
		enableButtons();
	}

	/**
	 * Each selected Selected entry goes to the end of Available; afterwards the first row of each
	 * non-empty list is selected, and enableButtons runs through the selection listeners whenever
	 * that changes a selection.
	 */
	protected void doFromGroup() {
		Object[] sel = inGroup.getSelectedValues();
		for(Object cur: sel){
            inGroupModel.removeElement(cur);
			availModel.addElement(cur);
		}
		if(inGroupModel.size() != 0) inGroup.setSelectedIndex(0);
		if(availModel.size() != 0) avail.setSelectedIndex(0);
	}

	protected void doToGroup() {
		Object[] sel = avail.getSelectedValues();
        // While the placeholder is still present, the type of the first picked entry becomes the
        // combo's type. Setting it fires serviceTypeChanged, which removes the placeholder and
        // rebuilds Available (and may clear Selected) before the insert index is taken below.
        if(srvTypeModel.getElementAt(0).equals(SELECT_TYPE)){
			avail.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			IntSrvData d = ((IntSrvData) ((CatalogEntry) sel[0]).getData());
			cbServiceType.setSelectedItem(d.getSrvType());
		}
        // Taken after the type change above, so it reflects Selected as serviceTypeChanged may
        // have left it.
        int indexToInsert;
        if (inGroup.getSelectedIndex() == -1)
            indexToInsert = inGroupModel.size();
        else indexToInsert = inGroup.getSelectedIndex();
        //add all objects to the right. When the selected part is hit and 'to group' is hit,
        //the selected object should be last on the list.
        for (int i = sel.length - 1; i >= 0; i--) {
			availModel.removeElement(sel[i]);
			CatalogEntry c = (CatalogEntry)sel[i];
			inGroupModel.add(indexToInsert, sel[i]);
		}
		if(inGroupModel.size() != 0) inGroup.setSelectedIndex(0);
		if(availModel.size() != 0) avail.setSelectedIndex(0);
	}

	@Override
	public CatalogType getCatalogType() {
		return CatalogType.COC;
	}

	@Override
	public EntryDataI getData() throws ValidationException {
		if(inGroupModel.size()==0){
			throw new ValidationException(AppMsgs.CAT_142_COC_VS_CANNOT_BE_EMPTY);
		}

		if(!isUniqExecOrder((Integer)execOrder.getValue())){
			throw new ValidationException("Execution order "+execOrder.getValue()+" is already used in the Integrated Service.") ;
		}

		// Example: members whose IntSrvData report device ids 5, 7 and 5 fail on the third entry
		// with the one-per-device message.
		ArrayList<Integer> usedDevices = new ArrayList<Integer>();
		for(int i=0;i < inGroupModel.size(); i++){
			IntSrvData d = (IntSrvData)((CatalogEntry)inGroupModel.get(i)).getData();
			Integer devId = d.getDeviceId();
			if(usedDevices.contains(devId)){
				throw new ValidationException(AppMsgs.CAT_143_COC_VS_ONE_PER_DEVICE);
			}
			usedDevices.add(devId);
		}
		VirtSrvItem[] newItems = createGroupItems();

		// The yes/no warning appears only when bShowEditWarning is on (updateView turns it on) and
		// membership actually changed; answering no aborts the save with a ValidationException
		// instead of returning data.
		if (bShowEditWarning && isLocalServiceChange(newItems)) {
			boolean res = AppUtils.showYesNoQuestionDialog(getParent(), AppMsgs.CAT_172_INTEGRATED_SERVICE_EDIT_WARNING,
						AppMsgs.SYSTEM_MESSAGE);

			if (res == false) {
				// Message was canceled
				throw new ValidationException(AppMsgs.CAT_173_INTEGRATED_SERVICE_CANCEL_EDIT);
			}
		}

		VirtSrvData d = new VirtSrvData(newItems);

        d.setPreClassAppRules(appsTableModel.getItemsList());
        d.setL4portRules(l4TableModel.getItemsList());
        d.setL4conState((L4ConnectionStateEnum)conState.getSelectedItem());

		d.setExecOrder((Integer)execOrder.getValue());
        // The checkbox is stored as 1 when checked and 0 when not; updateView reads it back by
        // comparing with 1.
        d.setDynamicActivation((dynamicActivationCB.isSelected())?1:0);
		return d;
	}

	/**
	 * True when some item is NEW (added) or DELETED (removed). Reordering members alone reuses the
	 * loaded items with the states they were loaded with, so it does not trigger the warning.
	 */
	private boolean isLocalServiceChange(VirtSrvItem[] items) {

		for (int i=0; i<items.length; i++) {
			if (items[i].getState() == State.NEW || items[i].getState() == State.DELETED) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Scans every COC entry of subtype VIRT_SRV in the catalog reached through Controller. In
	 * UPDATE mode it skips the entry being edited, so keeping its own order passes. Entries whose
	 * execution order is null never conflict.
	 */
	private boolean isUniqExecOrder(Integer value) {
		CatalogEntry[] cocs = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.COC);
		ArrayList<CatalogEntry> existingIs = new ArrayList<CatalogEntry>();
		for(CatalogEntry c: cocs){
			if(CatalogSubType.VIRT_SRV.equals(c.getData().getCatalogSubType())){
				existingIs.add(c);
			}
		}
		Integer curIsId = null;
		if(EditMode.UPDATE.equals(editorContext.getEditMode())){
			curIsId = editorContext.getCmsObj().getCmsObjId().getId();
		}
		for(CatalogEntry c: existingIs) {
			if(curIsId != null && (c.getId() == curIsId)) continue;
				VirtSrvData d = (VirtSrvData)c.getData();
				if(	d.getExecOrder() != null &&
					d.getExecOrder().equals(value)){
					return false;
				}
		}
		return true;
	}


	/**
	 * In ADD mode every member becomes a NEW item with a fresh id. Otherwise each member reuses
	 * the loaded item that references the same entry, unmatched members become NEW, and loaded
	 * items no longer present are appended as deleted copies. Example: loaded items reference
	 * [E1,E2] and Selected is [E2,E3]; the result is [loaded E2 item, NEW item for E3, deleted E1
	 * item].
	 */
	private VirtSrvItem[] createGroupItems() {
		ArrayList<VirtSrvItem> res = new ArrayList<VirtSrvItem>();
		if(editorContext.getEditMode().equals(EditMode.ADD)) {
			for(int i=0;i < inGroupModel.size(); i++){
				CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(i);
				VirtSrvItem item = new VirtSrvItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId());
				res.add(item);
			}
		} else {
			// A mutable copy, so matched items can be struck off and whatever remains is exactly
			// the set of removed members.
			ArrayList<VirtSrvItem> old = new ArrayList<VirtSrvItem>(Arrays.asList(oldItems));
			for(int i=0;i < inGroupModel.size(); i++) {
				CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(i);
				VirtSrvItem item = findOld(c.getEntryId(),old);
				if(item == null){
					item = new VirtSrvItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId());
				} else {
					old.remove(item);
				}
				res.add(item);
			}
			for(VirtSrvItem i: old){
				res.add((VirtSrvItem)i.toDeleted());
			}
		}
		return res.toArray(new VirtSrvItem[res.size()]);
	}

	/**
	 * Returns the first item whose referenced entry id equals the given one, or null when none
	 * matches.
	 */
	private VirtSrvItem findOld(EntryId entryId, ArrayList<VirtSrvItem> old) {
		for(VirtSrvItem i: old){
			if(i.getRefEntryId().equals(entryId)) {
				return i;
			}
		}
		return null;
	}

	@Override
	public JComponent getView() {
		return this;
	}

	@Override
	public void init(DataController dataController, EditorContext editorCont) throws InitException {
		editorContext = editorCont;
		this.dataController = dataController;
		TopologyModel topologyModel = dataController.getTopologyModel();
		Device[] devices = topologyModel.getDevices();
		ArrayList<Device> filteredDevices = new ArrayList<Device>();
		for (int i = 0; i < devices.length; i++) {
			if(devices[i].isCapabilitySupported(Property.integratedService)) {
				filteredDevices.add(devices[i]);
			}
		}

		// The candidate pool holds COC entries carrying IntSrvData, leaving out five specific
		// service types and any entry already used by another integrated service. Available starts
		// with all of them, of mixed types, and Selected starts empty.
		CatalogEntry[] cocs = dataController.getCatalogsModel().getCatalogEntries(CatalogType.COC);
		allAvailCocs = new ArrayList<CatalogEntry>();
		for(CatalogEntry coc: cocs){
			if(coc.getData() instanceof IntSrvData){
				IntSrvData d = ((IntSrvData)coc.getData());
				if( !d.getSrvType().equals(ServiceType.ServiceProtector) &&
					!d.getSrvType().equals(ServiceType.WebSafe) &&
					!d.getSrvType().equals(ServiceType.URLMonitoring) &&
					!d.getSrvType().equals(ServiceType.MediaSwift) &&
					!d.getSrvType().equals(ServiceType.MediaSwiftE) &&
                    !usedInExistingIS(coc)){
					allAvailCocs.add(coc);
				}
			}
		}
		availModel = new DefaultListModel();
		for(CatalogEntry coc: allAvailCocs){
			availModel.addElement(coc);
		}

		inGroupModel = new DefaultListModel();
		avail.setModel(availModel);
		inGroup.setModel(inGroupModel);
		enableButtons();
    }

    /**
     * True when any other VIRT_SRV entry has an item referencing this entry's id. The entry being
     * edited is skipped in UPDATE mode, so its own members stay selectable.
     */
    private boolean usedInExistingIS(CatalogEntry ls) {
		CatalogEntry[] cocs = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.COC);
		ArrayList<CatalogEntry> existingIs = new ArrayList<CatalogEntry>();
		for(CatalogEntry c: cocs){
			if(CatalogSubType.VIRT_SRV.equals(c.getData().getCatalogSubType())){
				existingIs.add(c);
			}
		}
		Integer curIsId = null;
		if(EditMode.UPDATE.equals(editorContext.getEditMode())){
			curIsId = editorContext.getCmsObj().getCmsObjId().getId();
		}
		Integer lsId = ls.getId();
		for(CatalogEntry c: existingIs) {
			if(curIsId != null && (c.getId() == curIsId)) continue;
            VirtSrvData d = (VirtSrvData)c.getData();
            VirtSrvItem[] items = d.getItems();
            for(VirtSrvItem i: items){
                if(i.getRefEntryId().getId() == lsId){
                    return true;
                }
            }
        }
		return false;
	}

	/**
	 * Enables each move button only when its source list has entries, and the single-move buttons
	 * only when something is also selected.
	 */
	private void enableButtons() {
		
		toGroup.setEnabled(availModel.size() > 0 && avail.getSelectedIndex() != -1);
		fromGroup.setEnabled(inGroupModel.size() > 0 && inGroup.getSelectedIndex() != -1);
		toGroupAll.setEnabled(availModel.size() > 0);
		fromGroupAll.setEnabled(inGroupModel.size() > 0);
		// Move-all-right stays off while the placeholder is shown, because doToGroupAll does not
		// fix a service type and Available still holds entries of every type at that point.
		if(cbServiceType.getSelectedItem().equals(SELECT_TYPE)) {
			toGroupAll.setEnabled(false);
		}
	}

	@Override
	public void setAccessRights(AccessRights accessRights) {
	}

	@Override
	public void setEntryId(int entryId) {
	}

	@Override
	public void setParentDialog(EntryEditorDialog d) {
	}

	/**
	 * Loads an existing entry: it fixes the combo's service type, fills Selected with the
	 * referenced entries (except in ADD mode), loads both rule tables, the connection state, the
	 * execution order and the activation flag, then refilters Available. It also turns on the edit
	 * warning, whatever setBShowEditWarning set earlier.
	 */
	@Override
	public void updateView(EntryDataI entryDataI) {

		bShowEditWarning = true;

		oldData = (VirtSrvData)entryDataI;
		oldItems = oldData.getItems();
		// For an NA service type the combo is set only when Available is empty; otherwise the
		// combo keeps its current choice.
		if(oldData.getSrvType().equals(ServiceType.NA)){
			//IS with unknown srv type
			if(availModel.size() == 0){
				cbServiceType.setSelectedItem(oldData.getSrvType());
			}
		} else {
			// JComboBox.setSelectedItem ignores items missing from the model, so these two types
			// are appended first; the combo is then disabled so the type cannot be changed.
			if(oldData.getSrvType().equals(ServiceType.MediaSwift) || oldData.getSrvType().equals(ServiceType.MediaSwiftE)) {
				if (cbServiceType.getModel() instanceof DefaultComboBoxModel) {
					((DefaultComboBoxModel)cbServiceType.getModel()).addElement(oldData.getSrvType());
				}
				cbServiceType.setEnabled(false);
			}
			// Selecting a real type fires serviceTypeChanged, which drops the placeholder and
			// filters Available before the members are placed.
			cbServiceType.setSelectedItem(oldData.getSrvType());
		}
		ArrayList<CatalogEntry> entriesInGr = new ArrayList<CatalogEntry>();
		for(VirtSrvItem g: oldItems){
			CatalogEntry c = dataController.getCatalogsModel().getCatalogEntry(CatalogType.COC, g.getRefEntryId());
			entriesInGr.add(c);
		}

        // Members are removed from Available in every mode, but in ADD mode they are not put into
        // Selected, so the group starts empty.
        inGroupModel.clear();
        for (int i = 0; i < entriesInGr.size(); i++) {
            availModel.removeElement(entriesInGr.get(i)); // entries in the group are removed from available
            if(! editorContext.getEditMode().equals(EditMode.ADD)) {
                 inGroupModel.addElement(entriesInGr.get(i));
            }
		}

        existingItems = oldData.getPreClassAppRules();
        appsTableModel.setItems(existingItems);
        existingl4ports = oldData.getL4portRules();
        l4TableModel.setItems(existingl4ports);
        conState.setSelectedItem(oldData.getL4conState());

        if(oldData.getExecOrder() != null) {
			execOrder.setValue(oldData.getExecOrder());
		}
        dynamicActivationCB.setSelected((oldData.getDynamicActivation() == 1));
        // Run again now that Selected is filled, so Available leaves out the members; it also
        // empties Selected if any member's type differs from the combo's.
        serviceTypeChanged();
		enableButtons();

        // Both Add buttons reflect whether each table model still accepts more rows.
        addButton.setEnabled(appsTableModel.canMoreAdd());
        addButtonl4.setEnabled(l4TableModel.canMoreAdd());
    }

    //Actions...
    private class AddAction extends AbstractAction {
        /**
         * The action's name becomes the button text once the action is attached with setAction.
         */
        public AddAction() {
            super(Msgi18n.getString("Catalog.Service.Group.ADD"));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            VirtSrvView.this.addRqst();
        }
    }
    /**
     * Offers the SERVICE_MEMBER entries of the SERVICE catalog that the application table does not
     * reference yet. It returns after logging when none are left, and turns each chosen entry into
     * a NEW AppGroupItem with a fresh id that references it.
     */
    private void addRqst(){
        Frame frame = JOptionPane.getFrameForComponent(this);
        CatalogsModel catalogsModel = Controller.getInstance().getDataController().getCatalogsModel();
        CatalogEntry[] srv = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        java.util.List<CatalogEntry> list = new ArrayList<CatalogEntry>();
        for(CatalogEntry c: srv){
            if(CatalogSubType.SERVICE_MEMBER.equals(c.getData().getCatalogSubType())){
                list.add(c);
            }
        }
        //remove existing entries from dialog
        ArrayList<CatalogEntry> entriesInGroup = new ArrayList<CatalogEntry>();
        AppGroupItem[] allItems = appsTableModel.getItems();
        for(int i=0; i<allItems.length; i++) {
            AppGroupItem groupItem = allItems[i];
            CatalogEntry e = catalogsModel.getCatalogEntry(CatalogType.SERVICE, groupItem.getRefEntryId().getId());
            if(e != null) {
                entriesInGroup.add(e);
            }
        }
        // Removal relies on CatalogEntry equality between the catalog's entries and those looked
        // up by id above.
        list.removeAll(entriesInGroup);
        if(list.size() == 0) {
            LogUtils.info(getClass(), "addRqst() no entries to add");
            return;
        }
        //display dialog
        CatalogEntry[] toAddEntries = EntrySelectionDialog.getCatalogEntries(frame, list.toArray(new CatalogEntry[list.size()]));

        // A null result from the selection dialog adds nothing and leaves the Add button
        // unchanged.
        if(toAddEntries != null) {
            for(int i=0; i<toAddEntries.length; i++) {
                int id = IdGenerator.getInstance().getId();
                AppGroupItem groupItem = new AppGroupItem(id, State.NEW, (EntryId)toAddEntries[i].getCmsObjId());
                appsTableModel.addItem(groupItem);
            }
            appsTableModel.fireTableDataChanged();
            addButton.setEnabled(appsTableModel.canMoreAdd());
        }
    }
    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super(Msgi18n.getString("Catalog.Service.Group.REMOVE"));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            VirtSrvView.this.removeRqst();
        }
    }
    /**
     * Row indexes are view indexes; JTable.getValueAt converts them through the sorter, and column
     * 0 is read as the AppGroupItem itself. An empty selection passes an empty array to
     * removeItems.
     */
    private void removeRqst() {
        int[] iRows = appTable.getSelectedRows();
        AppGroupItem[] items = new AppGroupItem[iRows.length];
        for(int i=0; i<iRows.length; i++){
            int iRow = iRows[i];
            items[i] = (AppGroupItem)appTable.getValueAt(iRow, 0);
        }
        appsTableModel.removeItems(items);

        addButton.setEnabled(appsTableModel.canMoreAdd());
    }

    private class AddActionl4 extends AbstractAction {
        public AddActionl4() {
            super(Msgi18n.getString("Catalog.Service.Group.ADD"));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            VirtSrvView.this.addRqstl4();
        }
    }
    /**
     * The dialog is given l4TableModel itself instead of returning a result, and the Add button
     * state is recomputed from that model after setVisible returns.
     */
    private void addRqstl4(){
        Frame frame = JOptionPane.getFrameForComponent(this);
        L4PortRuleDlg dialog = new L4PortRuleDlg(frame, l4TableModel);

        dialog.pack();
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);

        addButtonl4.setEnabled(l4TableModel.canMoreAdd());
    }
    private class RemoveActionl4 extends AbstractAction {
        public RemoveActionl4() {
            super(Msgi18n.getString("Catalog.Service.Group.REMOVE"));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            VirtSrvView.this.removeRqstl4();
        }
    }
    /**
     * Like removeRqst, view rows are resolved through JTable.getValueAt, and column 0 is read as
     * the L4PortRule object.
     */
    private void removeRqstl4() {
        int[] iRows = l4Table.getSelectedRows();

        L4PortRule[] items = new L4PortRule[iRows.length];
        for(int i=0; i<iRows.length; i++){
            int iRow = iRows[i];
            items[i] = (L4PortRule)l4Table.getValueAt(iRow, 0);
        }
        l4TableModel.removeItems(items);

        addButtonl4.setEnabled(l4TableModel.canMoreAdd());
    }

	/**
	 * Set (or not) message warning when user about to edit service group.
	 */
	public void setBShowEditWarning(boolean bShowEditWarning) {
		// updateView sets this flag to true, so a value set here before updateView is overwritten.
		this.bShowEditWarning = bShowEditWarning;
	}

	/**
	 * Shows each list entry by its catalog name; every value in both lists must be a CatalogEntry,
	 * or the cast fails.
	 */
	class ISListCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            return super.getListCellRendererComponent(list, ((CatalogEntry)value).getName(), index, isSelected, cellHasFocus);
        }
    }
}
