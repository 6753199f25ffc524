/*
 * Swing editor panel for a charging-application catalog entry: an integer application id, an
 * optional precedence, an offline-units choice and a table of service references, each with a
 * tethering setting. The constructor lays out the widgets and builds the services table. init must
 * run before updateView or getData, because it fills the combo, sets the precedence default and
 * installs the sorter comparator, cell renderer and tethering editor. updateView copies a
 * ChargAppData into the widgets, and getData reads them back into a new ChargAppData. The add
 * action reconciles a dialog selection with the table model's items.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargApp;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.chargApp.ChargAppData;
import com.brivilio.nms.client.data.catalogs.content.chargApp.OfflineUnitsType;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.chargApp.serviceInApp.AppInPlanGroupTableModel;
import com.brivilio.nms.client.ui.catalogs.views.chargApp.serviceInApp.AppServicesDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.common.GroupItemComparator;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public final class ChargAppView extends GridbagPanel implements EntryViewI
{
	private JLabel appIdLabel;
	private JTextField appIdTF;
	
	private JLabel precedenceLabel;
	private JTextField precedenceTF;
	private JCheckBox precedenceCB;
	
	private JLabel offlineUnitsLabel;
	private JComboBox offlineUnitsCombo;

	private JPanel cardPanel;
	
	private JPanel servicesPanel;
	private JButton addButton;
	private JButton editButton;
	private JButton removeButton;
	private AbstractAction addAction;
	private AbstractAction removeAction;
	
	private JTable serviceTable;
	private AppInPlanGroupTableModel tableModel;
	/**
	 * Package-private and created in buildServicesPanel; init calls setComparator on it, so it
	 * must exist before init runs.
	 */
	TableRowSorter<TableModel> tableSorter;
	
	/**
	 * Stays -1 until setEntryId is called; updateView treats the value 1 as the default entry and
	 * locks add and remove for it.
	 */
	private int entryId = -1;
	
	private CatalogsModel catalogsModel;
	
	/**
	 * 0xFFFFFFFF is 4294967295. getData stores it when "None" is checked, and updateView shows
	 * "None" when it reads this value back or reads null.
	 */
	public final static long DEFAULT_PRECEDENCE = 0xFFFFFFFFL;
	
	/**
	* Construct a view.
	*/
	public ChargAppView()
	{
		appIdLabel = new JLabel(Msgi18n.getString( "ChargAppView.APP_ID") + ":");
		appIdTF = new JTextField();
		appIdTF.setDocument(DocumentsFactory.createIntDocument());
		
		precedenceLabel = new JLabel(Msgi18n.getString("ChargAppView.PRECEDENCE")+":");
		precedenceTF = new JTextField();
		precedenceTF.setDocument(DocumentsFactory.createUint32Document());
		precedenceCB = new JCheckBox("None");
		// Checking "None" clears and disables the text field. Unchecking only re-enables it, so a
		// previously typed value is not restored.
		precedenceCB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	if (precedenceCB.isSelected())
            		{
            		precedenceTF.setText("");
            		precedenceTF.setEnabled(false);
            		}
            	else
            		{
            		precedenceTF.setEnabled(true);
            		}
            }
        });
		
		
		offlineUnitsLabel = new JLabel(Msgi18n.getString("ChargAppView.OFFLINE_UNITS")+":");
		offlineUnitsCombo = new JComboBox();
		
		cardPanel = new JPanel(new CardLayout());
		
		buildServicesPanel();
		
		cardPanel.add("services", servicesPanel);
		
		add(appIdLabel,0,0,1,1);
		add(appIdTF,1,0,1,1,1,1);
		add(precedenceLabel,0,1,1,1);
		add(precedenceTF,1,1,1,1);
		add(precedenceCB,2,1,1,1);
		// Empty label in column 3 with a large weight, which absorbs spare width so the fields to
		// its left keep their size.
		add(new JLabel(),3,1,1,1,100,1);
		add(offlineUnitsLabel,0,2,1,1,0,0);
		add(offlineUnitsCombo,1,2,1,1,1,1);
		
		add(cardPanel, 0, 3, 4, 2, 100, 100);
	}
	public CatalogType getCatalogType()
	{
		return CatalogType.CHARGING_APPLICATION;
	}
	public EntryDataI getData() throws ValidationException
	{
		// An empty id is rejected. A non-numeric or out-of-int-range text makes parseInt throw
		// NumberFormatException, which is outside the try below and so is not converted to
		// ValidationException.
		String appIdStr = appIdTF.getText().trim();
		if (appIdStr.equals(""))
			throw new ValidationException(AppMsgs.CAT_157_CHARG_APP_ID_CANNOT_BE_EMPTY);
		Integer applicationId = Integer.parseInt(appIdStr);
		
		Long precedence;
		// With "None" checked, any text in the field is ignored and DEFAULT_PRECEDENCE is used.
		if (precedenceCB.isSelected())
			precedence = DEFAULT_PRECEDENCE;
		else
			{
			String precedenceStr = precedenceTF.getText().trim();
			if (precedenceStr.equals(""))
				throw new ValidationException(AppMsgs.CAT_171_PRECEDENCE_CANNOT_BE_EMPTY);
			precedence = Long.valueOf(precedenceStr);
			}
			 
		// Any Throwable from the cast or from the ChargAppData constructor is logged and rethrown
		// as a ValidationException that carries the same message.
		try
		{
		
		OfflineUnitsType offlineUnitType = (OfflineUnitsType)offlineUnitsCombo.getSelectedItem();
		
		return new ChargAppData(applicationId, precedence, offlineUnitType, tableModel.getItems());
		}
		catch(Throwable t)
		{
			LogUtils.info(this.getClass(), "problem in getData from Charging-Application dialog, because "+t.getMessage());
			throw new ValidationException(t.getMessage()); 
		}
	}

	public JComponent getView()
	{
		return this;
	}

	/**
	* Initialize the view. 
	*/
	public void init(DataController dataController, EditorContext editorContext) throws InitException
	{
		// Kept for addRqst, which resolves service entries by id when the add dialog opens.
		catalogsModel = dataController.getCatalogsModel();
		
		// Only these three units are offered; VOLUME_AND_TIME is preselected for a new entry until
		// updateView replaces it.
		OfflineUnitsType[] unitTypes = {	OfflineUnitsType.VOLUME_AND_TIME,
											OfflineUnitsType.VOLUME,
											OfflineUnitsType.TIME};
		ComboBoxModel model = new DefaultComboBoxModel(unitTypes);

		offlineUnitsCombo.setModel(model);
		offlineUnitsCombo.setSelectedItem(OfflineUnitsType.VOLUME_AND_TIME);
		// Gives both text fields the combo's preferred width so the column lines up.
		appIdTF.setPreferredSize(new Dimension(offlineUnitsCombo.getPreferredSize().width, appIdTF.getPreferredSize().height));
		precedenceTF.setPreferredSize(new Dimension(offlineUnitsCombo.getPreferredSize().width, precedenceTF.getPreferredSize().height));
		
		// A new entry starts with precedence set to "None"; updateView overrides this for an
		// existing entry.
		precedenceTF.setText("");
		precedenceTF.setEnabled(false);
		precedenceCB.setSelected(true);
		
		//table's renderer
		Map<CmsObjIdI, CatalogEntry> serviceEntriesMap = new HashMap<CmsObjIdI, CatalogEntry>();
		// The map is a snapshot of the SERVICE catalog taken at init. Items that reference an
		// entry not in it render as missing data.
		CatalogEntry[] entries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
		
		for (int i = 0; i < entries.length; i++)
			{
			CatalogEntry entry = entries[i];
			serviceEntriesMap.put(entry.getCmsObjId(), entry);
			}
		
		GroupItemComparator comparator = new GroupItemComparator(catalogsModel, CatalogType.SERVICE);
		// Column 0 sorts by the referenced service entry through GroupItemComparator rather than
		// by the GroupItem's own ordering.
		tableSorter.setComparator(0, comparator);
		
		GroupTableCellRenderer renderer = new GroupTableCellRenderer(serviceEntriesMap);
		serviceTable.setDefaultRenderer(Object.class, renderer);
		
		//add combo box editor to tethering column
		JComboBox tetCombo = new JComboBox(Tethering.values());
		TetEditor comboBoxEditor = new TetEditor(tetCombo);
		// Column 1 is edited with a combo that holds every Tethering value.
		serviceTable.getColumnModel().getColumn(1).setCellEditor(comboBoxEditor);
	}

	public void setAccessRights(AccessRights accessRights)
	{
		// Only READ_WRITE enables the table and both actions; any other right leaves the entry
		// read-only.
		serviceTable.setEnabled(AccessRights.READ_WRITE == accessRights);
		addAction.setEnabled(AccessRights.READ_WRITE == accessRights);
		removeAction.setEnabled(AccessRights.READ_WRITE == accessRights);
	}

	public void setEntryId(int entryId)
	{
		this.entryId = entryId;
	}

	public void setParentDialog(EntryEditorDialog d)
	{
		//does nothing.
	}
	
	/**
	* Update the view. Used for showing existing or default entry.
	*/
	public void updateView(EntryDataI entryDataI)
	{
		final ChargAppData chargAppData = (ChargAppData)entryDataI;
		
		appIdTF.setText("" + chargAppData.getApplicationId());
		// The text field is not cleared in this branch; it keeps whatever init or an earlier call
		// left there.
		if (chargAppData.getPrecedence() == null || chargAppData.getPrecedence().longValue() == DEFAULT_PRECEDENCE)
			{
			precedenceCB.setSelected(true);
			precedenceTF.setEnabled(false);
			}
		else
			{
			precedenceCB.setSelected(false);
			precedenceTF.setEnabled(true);
			String precedenceStr = "" + chargAppData.getPrecedence();
			precedenceTF.setText(precedenceStr);
			}
		offlineUnitsCombo.setSelectedItem(chargAppData.getOfflineUnitsType());
		
		GroupItem[] items = chargAppData.getItems();
		tableModel.setItems(items);
		
		// Entry id 1 is flagged as the default entry in the model, with add and remove disabled.
		// Otherwise Delete is bound to removeAction and selection logic is attached to the edit
		// and remove buttons.
		if (entryId == 1)
			{
			tableModel.setDefaultEntry(true);
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			}
		else
			{
			//delete key triggers the remove action
			serviceTable.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
			new EditableTableLogic(serviceTable, editButton, removeButton);
			}
	}
	
	
	/**
        * Creates the services group panel
        */
    private void buildServicesPanel()
    	{
        try
	   	{	 
            servicesPanel = new JPanel();
			addButton = new JButton(Msgi18n.getString("Catalog.ChargingApp.PropertiesDlg.ADD"));
            editButton = new JButton();
			removeButton = new JButton(Msgi18n.getString("Catalog.ChargingApp.PropertiesDlg.REMOVE"));
			
			String[] columns = {Msgi18n.getString("Catalog.Service.Group.SERVICE_ENTRY_NAME"), "Tethering"};
            // The model starts empty, and updateView fills it later. The JTable shows it through
            // StatablesTableModelFilter, and the sorter wraps that filter model.
            tableModel = new AppInPlanGroupTableModel(new GroupItem[0], columns);
            TableModel filterLivingsModel = new StatablesTableModelFilter(tableModel);
            serviceTable = new JTable();
            AppLookAndFeel.tableGuiSet(serviceTable); 
			
			
			//make the table header a little higher than a regular line
			Dimension dim = serviceTable.getTableHeader().getPreferredSize();
			// Adds 2 pixels to the header's preferred height.
			dim.height+=2;
			serviceTable.getTableHeader().setPreferredSize(dim); 
			
			serviceTable.setModel(filterLivingsModel);
			tableSorter = new TableRowSorter<TableModel>(serviceTable.getModel());
			serviceTable.setRowSorter(tableSorter);
			servicesPanel.setLayout(new BorderLayout(5,5));
			JPanel panel = PanelsFactory.createMutableTablePanel(serviceTable, addButton, editButton, removeButton);
			
			servicesPanel.add(panel, BorderLayout.CENTER);
			// Fixes the preferred height at 120 pixels and keeps the computed width.
			servicesPanel.setPreferredSize(new Dimension(servicesPanel.getPreferredSize().width, 120));
			addAction = new AddAction();
			removeAction = new RemoveAction();
			// setAction replaces the buttons' text with the actions' names and ties their enabled
			// state to the actions.
			addButton.setAction(addAction);
			removeButton.setAction(removeAction);
			serviceTable.setShowGrid(false);
			// The edit button is hidden but still passed to the table panel and, in updateView, to
			// EditableTableLogic.
			editButton.setVisible(false);
			}
		catch (Throwable t)
		{
		// Failures are only printed, so fields assigned after the failing step stay null and later
		// calls on them would throw.
		t.printStackTrace();
		}
		
    	}
	
	
	/**
	 * Action that opens the dialog for choosing the application's services.
	 */
	private class AddAction extends AbstractAction
	{

		public AddAction()
		{
			super(Msgi18n.getString("Catalog.ChargingApp.PropertiesDlg.ADD"));
		}
		public void actionPerformed(ActionEvent e)
		{

			addRqst();
		}

	}
	/**
	 * Action that removes the selected services from the table.
	 */
	private class RemoveAction extends AbstractAction
	{

		public RemoveAction()
		{
			super(Msgi18n.getString("Catalog.ChargingApp.PropertiesDlg.REMOVE"));
		}
		public void actionPerformed(ActionEvent e)
		{
			removeRqst();
		}

	}
	
	private void addRqst()
    {
    try
    	{
		// The owning frame becomes the parent of the modal selection dialog.
		Frame frame = JOptionPane.getFrameForComponent(this);
		
		//build the list of entries which already in app
		ArrayList<CatalogEntry> entriesInApp = new ArrayList();
		
		// Collects the catalog entries already in the application. Items in state DELETED or
		// NEW_DELETED are skipped, and so are references the catalog no longer resolves.
		GroupItem[] allAppItems = tableModel.getItems();
		
		for (int i = 0; i < allAppItems.length; i++)
			{
			GroupItem groupItem = allAppItems[i];
			if (groupItem.getState() != State.DELETED &&
				groupItem.getState() != State.NEW_DELETED)
				{
				CatalogEntry e = catalogsModel.getCatalogEntry(CatalogType.SERVICE,
														groupItem.getRefEntryId().getId());
				if (e !=null)
					entriesInApp.add(e);
				}
			}
		
		
		
		// The dialog returns the full chosen set, not just additions; null means the user
		// cancelled, and the table is left unchanged.
		CatalogEntry[] toAddEntries = AppServicesDialog.getCatalogEntries(frame, entriesInApp);
		
		if (toAddEntries == null)
			return;
		
		ArrayList<CatalogEntry> priorEntriesRemoved = new ArrayList();
		int num = entriesInApp.size();
		// A prior entry missing from the returned set, compared by getId, counts as deselected.
		// Example: the table holds A and B and the dialog returns B and C, so A is removed, C is
		// added and B is kept as is.
		for (int i = 0; i < num; i++)
			{
			//look if prior entry was removed
			CatalogEntry priorEntry = entriesInApp.get(i);
			boolean wasFound = false;
			if (toAddEntries != null)
				{
				for (int j = 0; j < toAddEntries.length; j++)
					{
					if (priorEntry.getId() == toAddEntries[j].getId())
						{
						wasFound = true;
						break;
						}
					}
				}
			if (!wasFound)
				{
				priorEntriesRemoved.add(priorEntry);
				}
			}
		
		if (!priorEntriesRemoved.isEmpty())
			{
			int removedNum = priorEntriesRemoved.size();
			GroupItem[] removedItems = new GroupItem[removedNum];
			for (int i = 0; i < removedNum; i++)
				{
				// Each deselected entry is mapped back to its table item by reference id, and the
				// whole batch is then removed in one call.
				GroupItem removed = tableModel.getItemWithSameRefEntryId(priorEntriesRemoved.get(i).getEntryId());
				removedItems[i] = removed;
				}
			tableModel.removeItems(removedItems);
			}
		
		GroupItem[] modelItems = tableModel.getItems();
		ArrayList <GroupItem> newList = new ArrayList(Arrays.asList(modelItems)); 
		
		
		
		
		// Each chosen entry yields a new item with a fresh id, state NEW and tethering Ignore, but
		// only if no item already references it. An existing DELETED item is replaced by its
		// toClean() copy, and any other existing item is kept unchanged.
		for (int i = 0; i < toAddEntries.length; i++)
			{
			int id = IdGenerator.getInstance().getId();
			GroupItem groupItem = new GroupItem(id, State.NEW, (EntryId)toAddEntries[i].getCmsObjId(), Tethering.Ignore);
			GroupItem inModelSameItem = tableModel.getItemWithSameRefEntryId(toAddEntries[i].getEntryId()); 
			if (inModelSameItem == null)
				newList.add(groupItem);
			else
				{
				//model's list already contain such ref entry
				if (inModelSameItem.getState() == State.DELETED)
					{
					//inModelItem was deleted and new was added, make it "clean"
					GroupItem cleanItem = (GroupItem)inModelSameItem.toClean();
					newList.remove(inModelSameItem);
					newList.add(cleanItem);
					}
				}
			}
	
		
		tableModel.setItems(newList);
		
		// toAddEntries is non-null at this point, so the change event always fires after a
		// completed dialog.
		if (toAddEntries != null || !priorEntriesRemoved.isEmpty())
			tableModel.fireTableDataChanged();
		}
    catch (Throwable t)
    	{
        // Any failure during reconciliation is only printed, and the table keeps whatever state it
        // reached.
        t.printStackTrace();
    	}
    }
	private void removeRqst()
	{
		// Row indexes are view indexes; JTable.getValueAt converts them through the sorter. Column
		// 0 holds the GroupItem itself. An empty selection passes an empty array.
		int[] iRows = serviceTable.getSelectedRows();
		
		GroupItem[] items = new GroupItem[iRows.length];
		
		for (int i = 0; i < iRows.length; i++)
			{
			int iRow = iRows[i];
			items[i] = (GroupItem)serviceTable.getValueAt(iRow, 0);
			}
		
		tableModel.removeItems(items);
	}
    
}
