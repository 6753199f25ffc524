/*
 * Builds a Swing table editor for the member list of a monitoring service group, where each row is
 * a GroupItem pointing at a service catalog entry. The constructor wires the table through a
 * wrapping model and a row sorter, and init must run next: it stores the catalogs model, rejects a
 * too-deep service path when adding, and installs the column comparator and a name-resolving
 * renderer. updateView fills the table from the group data plus child groups whose parent id
 * equals the id from setEntryId, and reads the modified date from the dialog given to
 * setParentDialog, so both setters must come first. The Add and Remove actions edit the table
 * model, and getData wraps its items back into group data.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.catalogs.content.service.monGroup.MonServiceGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.ServiceUtils;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.common.EntrySelectionDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.common.GroupItemComparator;
import com.brivilio.nms.client.ui.catalogs.views.host.group.GroupTableModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * View editing the member services of a monitoring service group.
 */

public class MonServiceGroupView extends GridbagPanel implements EntryViewI
{

  private JTable table;
  private GroupTableModel tableModel;
  private AbstractAction addAction;
  private AbstractAction removeAction;
  private JButton addButton;
  private JButton editButton;
  private JButton removeButton;
  private JLabel dateModifiedLabel;

  private CatalogsModel catalogsModel;
  private EditorContext editorContext;
  /**
   * -1 means no entry id has been set; updateView then adds no child-group rows.
   */
  private int entryId = -1;
  /**
   * Default SimpleDateFormat, so the modified date uses the default locale's pattern.
   */
  private DateFormat dateFormat = new SimpleDateFormat();
  private EntryEditorDialog parentDlg;

  /**
   * Package-visible sorter over the wrapped model; init sets its comparator for column 0.
   */
  TableRowSorter<TableModel> tableSorter;

  public MonServiceGroupView()
  {
    addButton = new JButton(Msgi18n.getString("Catalog.Service.Group.ADD"));
    editButton = new JButton(Msgi18n.getString("Catalog.Service.Group.EDIT"));
    removeButton = new JButton(Msgi18n.getString("Catalog.Service.Group.REMOVE"));
    String[] columns = { Msgi18n.getString("Catalog.Service.Group" +
                                  ".SERVICE_ENTRY_NAME") };
    // Starts with no items; updateView supplies them later.
    tableModel = new GroupTableModel(new GroupItem[]{}, columns);
    table = new MyTable();
    AppLookAndFeel.tableGuiSet(table);
    // The table reads rows through this wrapper, not tableModel directly, so table row indexes
    // refer to the wrapped, sorted view; code that reads rows goes through table.getValueAt for
    // that reason.
    TableModel filterLivingsModel = new StatablesTableModelFilter(tableModel);
    table.setModel(filterLivingsModel);
    dateModifiedLabel = new JLabel();
    // The sorter is built on the wrapper set just above, so sorting applies to what the table
    // shows.
    tableSorter = new TableRowSorter<>(table.getModel());
    table.setRowSorter(tableSorter);
    new EditableTableLogic(table, editButton, removeButton);
    final JPanel panel = PanelsFactory.createMutableTablePanel(table, addButton,
        editButton, removeButton);
    add(panel, 0, 0, 2, 2, 100, 100);
    add(dateModifiedLabel, 0, 2, 2, 1, 100, 100);
    addAction = new AddAction();
    removeAction = new RemoveAction();
    addButton.setAction(addAction);
    removeButton.setAction(removeAction);
    // The Delete key on the focused table runs the same removeAction object, so disabling that
    // action in setAccessRights also disables the key.
    table.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                                                                      0),
                               JComponent.WHEN_FOCUSED);
    table.setShowGrid(false);
    // Only Add and Remove are offered; the Edit button is kept but hidden.
    editButton.setVisible(false);
    new EditableTableLogic(table, editButton, removeButton);
  }

  /**
   * Init view with entry data.
   *
   * @param dataController - provides navigation to catalog models.
   * @param editorContext  - provides additional information about edited object.
   * @throws com.brivilio.nms.client.common.exceptions.InitException   if can't init.
   */
  public void init(DataController dataController, EditorContext editorContext)
      throws InitException
  {
    this.editorContext = editorContext;
    this.catalogsModel = dataController.getCatalogsModel();
    // Fails before any setup, so on this path no comparator or renderer is installed.
    if (!checkPathLength(catalogsModel, editorContext))
      throw new InitException(AppMsgs.CAT_026_SRV_ERR_PATH_LENGTH);

    // don't try to resolve names every time!
    final Map<CmsObjIdI, CatalogEntry> serviceEntriesMap = new HashMap<>();
    final CatalogEntry[] entries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
    for (int i = 0; i < entries.length; i++)
    {
      final CatalogEntry entry = entries[i];
      serviceEntriesMap.put(entry.getCmsObjId(), entry);
    }
    GroupItemComparator comparator = new GroupItemComparator(catalogsModel,
                                                             CatalogType.SERVICE);
    // Column 0 holds the GroupItem, so sorting goes through this comparator rather than the
    // default.
    tableSorter.setComparator(0, comparator);
    final GroupTableCellRenderer renderer = new
        GroupTableCellRenderer(serviceEntriesMap);
    table.setDefaultRenderer(Object.class, renderer);
  }

  /**
   * Only ADD mode is checked; other modes, a null object or a non-catalog-entry object pass. The
   * length is that of the entry path returned by ServiceUtils, plus one when the entry itself is a
   * GROUP; for example a path of 3 for a group counts as 4 and fails if that exceeds
   * MAX_SERVICE_PATH_LENGTH.
   */
  private boolean checkPathLength(final CatalogsModel catalogsModel,
                                  final EditorContext editorContext)
  {
    final EditMode editMode = editorContext.getEditMode();
    if (EditMode.ADD != editMode)
      return true;

    final CmsObjI cmsObj = editorContext.getCmsObj();
    if (cmsObj == null) // unlikely
      return true;
    final CmsObjType cmsObjType = cmsObj.getCmsObjType();
    if (CmsObjType.CATALOG_ENTRY != cmsObjType) // unlikely
      return true;

    final CatalogEntry catalogEntry = (CatalogEntry)cmsObj;
    final CatalogEntry[] entries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
    final CatalogEntry[] path = ServiceUtils.getEntryPath(catalogEntry, entries);
    int pathLength = path.length;
    final ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
    final ServiceType serviceType = serviceData.getServiceType();
    if (ServiceType.GROUP == serviceType)
    {
      pathLength += 1;
    }
    if (pathLength > ServiceUtils.MAX_SERVICE_PATH_LENGTH)
    {
      return false;
    }
    return true;
  }

  @Override
  public void setEntryId(final int entryId)
  {
    this.entryId = entryId;
  }

  /**
   * Initializes view based on view descriptor
   *
   * @param entryDataI
   */
  public void updateView(EntryDataI entryDataI)
  {
    final MonServiceGroupData groupData = (MonServiceGroupData)entryDataI;
    // Copied into a mutable list because child-group rows are appended below.
    final ArrayList<GroupItem> items = new ArrayList<>(Arrays.asList(groupData.getItems()));
    Iterator services = Arrays.asList(catalogsModel.getCatalogEntries
        (CatalogType
             .SERVICE)).iterator
        ();
    while (services.hasNext())
    {
      final CatalogEntry entry = (CatalogEntry)services.next();
      final ServiceDataI service = (ServiceDataI)entry.getData();
      // A service group whose parent id equals this view's entry id is added as an extra row with
      // the child entry's own id, state and entry id; nothing is added while entryId is still -1.
      if ((this.entryId != -1) && (service.getServiceType() == ServiceType.GROUP) &&
          (((ServiceGroupData)service).getParentId() != null) &&
          (((ServiceGroupData)service).getParentId().intValue() == this.entryId))
      {
        final int id = entry.getId();
        final State state = entry.getState();
        final EntryId entryId = entry.getEntryId();
        items.add(new GroupItem(id, state, entryId));
      }
    }
    GroupItem[] groupItems = new GroupItem[items.size()];
    for (int i = 0; i < items.size(); i++)
    {
      groupItems[i] = items.get(i);
    }
    // Replaces every row; the items include both the stored members and the child groups found
    // above.
    tableModel.setItems(groupItems);
    // parentDlg must have been set through setParentDialog; the date line is filled only when the
    // dialog holds an entry.
    final CatalogEntry entry = parentDlg.getEntry();
    if (entry != null)
      dateModifiedLabel.setText(Msgi18n.getString("Catalog.Service" +
                                                  ".Group.DATE_MODIFIED") +
                                dateFormat.format(new Date(entry.getLastChanged())));
  }

  public void setAccessRights(final AccessRights accessRights)
  {
    // Any right other than READ_WRITE disables the table and both actions, including the Delete
    // key binding.
    table.setEnabled(AccessRights.READ_WRITE == accessRights);
    addAction.setEnabled(AccessRights.READ_WRITE == accessRights);
    removeAction.setEnabled(AccessRights.READ_WRITE == accessRights);
  }

  /**
   * Returns view descriptor data.
   *
   * @return the view descriptor containing all the data edited on that view.
   */
  public EntryDataI getData()
  {
    // Built from the model's current items, so child-group rows added in updateView are included
    // unless removed.
    return new MonServiceGroupData(tableModel.getItems());
  }

  /**
   * Returns visual component. it might be only a panel or a form.
   *
   * @return a component displaying the gui for that view.
   */
  public JComponent getView()
  {
    return this;
  }

  public CatalogType getCatalogType()
  {
    return CatalogType.SERVICE;
  }

  private void removeRqst()
  {
    // Indexes are view rows; reading them through table.getValueAt maps through the sorter, so the
    // items removed are the ones the user sees selected. An empty selection passes an empty array.
    final int[] iRows = table.getSelectedRows();
    GroupItem[] items = new GroupItem[iRows.length];
    for (int i = 0; i < iRows.length; i++)
    {
      final int iRow = iRows[i];
      items[i] = (GroupItem)table.getValueAt(iRow, 0);
    }
    tableModel.removeItems(items);
  }

  /**
   * Candidates are service entries that are neither GROUP nor MON_GROUP, not the edited entry
   * itself in UPDATE mode, and not already referenced by a row; the chosen ones become new rows.
   */
  private void addRqst()
  {
    final Frame frame = JOptionPane.getFrameForComponent(this);
    // Building list of available entries for add
    CatalogEntry[] entries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
    final List<CatalogEntry> list = new ArrayList<>();
    for (int i = 0; i < entries.length; i++)
    {
      final CatalogEntry entry = entries[i];
      final ServiceDataI hostData = (ServiceDataI)entry.getData();
      final ServiceType entryType = hostData.getServiceType();
      if ((ServiceType.GROUP == entryType) || (ServiceType.MON_GROUP == entryType))
        continue;
      // preventing from adding itself
      if (EditMode.UPDATE == editorContext.getEditMode())
      {
        // In UPDATE mode the edited object is cast to CatalogEntry and compared by entry id, so
        // the group cannot list itself.
        final CatalogEntry me = (CatalogEntry)editorContext.getCmsObj();
        if (me.getEntryId().equals(entry.getEntryId()))
          continue;
      }
      list.add(entry);
    }
    // Removing entries that are in group already
    final ArrayList<CatalogEntry> entriesInGroup = new ArrayList<>();
    final GroupItem[] allItems = tableModel.getItems();
    for (int i = 0; i < allItems.length; i++)
    {
      final GroupItem groupItem = allItems[i];
      CatalogEntry e = catalogsModel.getCatalogEntry(CatalogType.SERVICE,
                                                     groupItem.getRefEntryId().getId());
      // Rows whose referenced entry no longer resolves in the catalog are skipped.
      if (e != null)
        entriesInGroup.add(e);
    }
    // Removal relies on CatalogEntry equality between the catalog lookups and the listed entries.
    list.removeAll(entriesInGroup);
    entries = new CatalogEntry[list.size()];
    entries = list.toArray(entries);

    // With nothing left to offer, the selection dialog is not shown and only a log line is
    // written.
    if (entries.length == 0)
    {
      LogUtils.info(getClass(), "addRqst() no entries to add");
      return;
    }
    // select entry to add
    final CatalogEntry[] toAddEntries = EntrySelectionDialog.getCatalogEntries(frame,
                                                                               entries);
    // A null result means nothing was chosen, so the table stays unchanged.
    if (toAddEntries != null)
    {
      for (int i = 0; i < toAddEntries.length; i++)
      {
        // Each added row gets a fresh generated id and State.NEW, and refers to the chosen entry's
        // object id.
        final int id = IdGenerator.getInstance().getId();
        final GroupItem groupItem = new GroupItem(id, State.NEW,
                                                  (EntryId)toAddEntries[i].getCmsObjId());
        tableModel.addItem(groupItem);
      }
      // One change event after all additions refreshes the table once.
      tableModel.fireTableDataChanged();
    }
  }

  /**
   * Linear scan over view rows matching the referenced entry's id; returns the first match, or
   * null if none.
   */
  private GroupItem findGroupItem(final int id)
  {
    final int rowCount = table.getRowCount();
    for (int i = 0; i < rowCount; i++)
    {
      final GroupItem groupItem = (GroupItem)table.getValueAt(i, 0);
      if (groupItem.getRefEntryId().getId() == id)
      {
        return groupItem;
      }
    }
    return null;
  }

  /**
   * Plain JTable subclass that adds no members.
   */
  private class MyTable extends JTable
  {
  };

  /**
   * Label comes from the same i18n key as the Add button, which takes it over through setAction.
   */
  private class AddAction extends AbstractAction
  {

    public AddAction()
    {
      super(Msgi18n.getString("Catalog.Service.Group.ADD"));
    }

    public void actionPerformed(ActionEvent e)
    {
      addRqst();
    }
  }

  private class RemoveAction extends AbstractAction
  {
    public RemoveAction()
    {
      super(Msgi18n.getString("Catalog.Service.Group.REMOVE"));
    }

    public void actionPerformed(ActionEvent e)
    {
      removeRqst();
    }
  }


  /**
   * Must be called before updateView, which reads the entry's modification time from this dialog.
   */
  public void setParentDialog(EntryEditorDialog d)
  {
    this.parentDlg = d;

  }
}
