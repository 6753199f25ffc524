/*
 * Shows the rule-action items of a quota plan in a sortable, filtered table and lets the user add,
 * edit and remove them. The constructor builds the table over a filter on QuotaPlanTableModel.
 * init must run before editing: it loads quota-rule and service-plan entries into id maps for the
 * cell renderer and into arrays for the dialogs, and it sets the sort order. updateView fills the
 * model and getData reads it back into a QuotaPlanData. Each button action opens a
 * RuleActionDialog or changes the model, then refreshes the button states.
 */
package com.brivilio.nms.client.ui.catalogs.views.quotaPlan;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaPlanData;
import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaRuleActionItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.quotaRule.QuotaRuleTranslator;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.quotaPlan.ruleActionInPlan.RuleActionComparator;
import com.brivilio.nms.client.ui.catalogs.views.quotaPlan.ruleActionInPlan.RuleActionDialog;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public final class QuotaPlanView extends GridbagPanel implements EntryViewI
{
    /**
     * Orders catalog entries by name, ignoring case, so the dialogs list rules and plans
     * alphabetically.
     */
    private static final Comparator ENTRY_NAME_ORDER = new EntryNameComparator();
    /**
     * When true at init time, the quota-rule array is replaced by one locally built rule, so the
     * dialogs offer only that rule.
     */
    public static  boolean isTest = false;

    private   JButton addButton;
    private   JButton editButton;
    private  JButton removeButton;
    private  AbstractAction addAction;
    private  AbstractAction editAction;
    private  AbstractAction removeAction;

    private  JTable quotaPlanTable;
    private QuotaPlanTableModel tableModel;
    /**
     * Sorter over the filtered model; its comparators and sort keys are set only in init, so
     * before init columns sort by the default rules.
     */
    TableRowSorter<TableModel> tableSorter;
    private EditorContext editorContext;
    /**
     * Stays -1 until setEntryId is called.
     */
    private int entryId = -1;
    private CatalogsModel catalogsModel;

   /**
    * Id-to-entry lookups filled in init and handed to the cell renderer.
    */
   private Map<Integer, CatalogEntry> quotaRuleEntriesMap;
    private Map<Integer, CatalogEntry> servicePlanEntriesMap;
    /**
     * Entry lists offered to the dialogs; addRqst and editRqst sort them by name in place before
     * each use.
     */
    private CatalogEntry quotaRuleEntries[];
    private CatalogEntry spEntries[];
    /**
     * adjustButtons disables Add once the visible item count reaches this value.
     */
    private static int MAX_ENTRIES = 32;

    JPanel cardPanel;
    JPanel quotaRulesPanel;

    public QuotaPlanView()
    {

        // Card container holding the single rule-action card, added under the name "applications".
        cardPanel = new JPanel(new CardLayout());
        buildQuotaRulesPanel();

        cardPanel.add("applications", quotaRulesPanel);


        add(cardPanel, 0, 0, 1, 1, 100, 100);
    }


    private void buildQuotaRulesPanel()
	{
        try
        {
            // Any failure in this block is printed and swallowed, so fields assigned after the
            // failing step stay null.
            quotaRulesPanel = new JPanel();
            addButton = new JButton(Msgi18n.getString("Catalog.quotaPlan.PropertiesDlg.ADD"));
            editButton = new JButton(Msgi18n.getString("Catalog.quotaPlan.PropertiesDlg.EDIT"));
            removeButton = new JButton(Msgi18n.getString("Catalog.quotaPlan.PropertiesDlg.REMOVE"));

            quotaPlanTable = new JTable();
            AppLookAndFeel.tableGuiSet(quotaPlanTable);

            tableModel = new QuotaPlanTableModel(new ArrayList<QuotaRuleActionItem>());
            // The table sees this filter rather than tableModel, so visible counts and row indices
            // refer to filtered items, while changes go to tableModel.
            TableModel filterLivingsModel = new MyStatableTableModelFilter(tableModel);
            quotaPlanTable.setModel(filterLivingsModel);
            // The sorter wraps the filter model, so sorting is applied on top of filtering.
            tableSorter = new TableRowSorter<TableModel>(quotaPlanTable.getModel());
            quotaPlanTable.setRowSorter(tableSorter);
            quotaPlanTable.setRowHeight(quotaPlanTable.getRowHeight() + 3);
            Dimension dim = quotaPlanTable.getTableHeader().getPreferredSize();
            // Adds two pixels to the header height, after three were added to each row.
            dim.height += 2;
            quotaPlanTable.getTableHeader().setPreferredSize(dim);
            quotaPlanTable.setModel(filterLivingsModel);
            quotaRulesPanel.setLayout(new BorderLayout(5,5));
            JPanel panel =  PanelsFactory.createMutableTablePanel(quotaPlanTable, addButton, editButton, removeButton);
            quotaRulesPanel.add(panel, BorderLayout.CENTER);

            // Widens the panel's preferred size by 250 pixels and fixes its preferred height at
            // 120.
            quotaRulesPanel.setPreferredSize(new Dimension(quotaRulesPanel.getPreferredSize().width + 250, 120));

            addAction = new AddAction();
            editAction = new EditAction();
            removeAction = new RemoveAction();

            addButton.setAction(addAction);
            editButton.setAction(editAction);
            removeButton.setAction(removeAction);

            // The Delete key, pressed while the table has focus, runs the same action as the
            // Remove button.
            quotaPlanTable.registerKeyboardAction(removeAction,
                    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                    JComponent.WHEN_FOCUSED);
            quotaPlanTable.setShowGrid(false);

            // Created only for its effect on the table and the edit and remove buttons; no
            // reference to it is kept.
            new EditableTableLogic(quotaPlanTable, editButton, removeButton);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.QUOTA_PLAN;
    }

    public EntryDataI getData() throws ValidationException
    {
            try
            {
                // Only items the filter lets through are counted, so a list whose items are all
                // hidden is still rejected as empty.
                int visibleEntriesNum =  ((MyStatableTableModelFilter)quotaPlanTable.getModel()).getVisibleItemsNum();
                if(visibleEntriesNum == 0)
                    throw new Exception(AppMsgs.CAT_174_QRA_LIST_CANNOT_BE_EMPTY);

                // Built from every item of the underlying model, including any item the filter
                // hides.
                QuotaPlanData newData = new QuotaPlanData(tableModel.getItems());
                return newData;
            }
            catch (Throwable t)
            {
                // Every failure, the empty-list check included, is logged and rethrown as a
                // ValidationException carrying the same message.
                LogUtils.info(getClass(), "problem in getData from Quota-Plan dialog, because " + t.getMessage());
                throw new ValidationException(t.getMessage());
            }
    }


    public JComponent getView()
    {
        return this;
    }

    public void init(DataController dataController, EditorContext editorContext) throws InitException
    {
        this.editorContext = editorContext;
        catalogsModel = dataController.getCatalogsModel();
        quotaRuleEntriesMap = new HashMap<Integer, CatalogEntry>();
        servicePlanEntriesMap = new HashMap<Integer, CatalogEntry>();
        // These arrays feed the dialogs and the empty-list check in addRqst and editRqst.
        quotaRuleEntries = catalogsModel.getCatalogEntries(CatalogType.QUOTA_RULE);
        spEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE_PLAN);


        // Entries are keyed by id; if two share an id, the later one wins.
        for (int i = 0; i < quotaRuleEntries.length; i++)
        {
            CatalogEntry entry = quotaRuleEntries[i];
                quotaRuleEntriesMap.put( entry.getId(), entry);
        }

        // Only the quota-rule side is replaced; service plans are still loaded normally below.
        if (isTest)
        {
            try
            {
                QuotaRuleEntity rule = new QuotaRuleEntity();
                rule.setId(99);
                rule.setName("test quotaRule");
                rule.setQuotaId(2);
                rule.setChargingAppId(2);
                rule.setLastChange(new Date(System.currentTimeMillis()));
                QuotaRuleTranslator tr = new QuotaRuleTranslator();
                CatalogEntry entry = tr.dto2entry(rule);
                // The test rule is added to the map alongside the real rules, but the array below
                // keeps only the test rule.
                quotaRuleEntriesMap.put(entry.getId(), entry);

                quotaRuleEntries = new CatalogEntry[1];
                quotaRuleEntries[0] = entry;
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

        }

        for (int i = 0; i < spEntries.length; i++)
        {
            CatalogEntry entry = spEntries[i];
                servicePlanEntriesMap.put( entry.getId(), entry);
        }

        // Column 0 is ordered by quota rule and column 1 by service plan, both looked up through
        // the catalogs model.
        RuleActionComparator quotaRuleComparator = new RuleActionComparator(catalogsModel, CatalogType.QUOTA_RULE);
        tableSorter.setComparator(0, quotaRuleComparator);

        RuleActionComparator servicePlanComparator = new RuleActionComparator(catalogsModel, CatalogType.SERVICE_PLAN);
        tableSorter.setComparator(1, servicePlanComparator);
        // Rows are sorted by column 0 ascending, and ties are broken by column 1 ascending; 25 is
        // only the list's starting capacity.
        List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>(25);
        sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
        sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));

        tableSorter.setSortKeys(sortKeys);
        // The renderer is used for every column whose class is QuotaRuleActionItem, resolving ids
        // through the two maps.
        QuotaPlanTableCellRenderer quotaPlanCelRenderer = new QuotaPlanTableCellRenderer(quotaRuleEntriesMap, servicePlanEntriesMap);
        quotaPlanTable.setDefaultRenderer(QuotaRuleActionItem.class, quotaPlanCelRenderer);

        adjustTable();
}

    private void adjustTable()
    {
        quotaPlanTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        quotaPlanTable.getTableHeader().setReorderingAllowed(false);
        TableColumnModel columnModel = quotaPlanTable.getColumnModel();

        int columnNum = columnModel.getColumnCount();
        // If the model reports no columns, the layout refresh is skipped.
        if (columnNum == 0)
            return;

        quotaPlanTable.doLayout();
        quotaPlanTable.revalidate();
        revalidate();
    }


    public void setAccessRights(AccessRights accessRights)
    {
        // Any value other than READ_WRITE, including null, disables the table and all three
        // actions.
        quotaPlanTable.setEnabled(AccessRights.READ_WRITE == accessRights);
        addAction.setEnabled(AccessRights.READ_WRITE == accessRights);
        editAction.setEnabled(AccessRights.READ_WRITE == accessRights);
        removeAction.setEnabled(AccessRights.READ_WRITE == accessRights);
    }

    public void setEntryId(int entryId)
    {
        this.entryId = entryId;
    }

    public void setParentDialog(EntryEditorDialog d)
    {

    }

    public void updateView(EntryDataI entryDataI)
    {
        // The cast requires a QuotaPlanData; any other type throws ClassCastException.
        QuotaPlanData quotaPlanData = (QuotaPlanData)entryDataI;
        List<QuotaRuleActionItem> items = quotaPlanData.getItems();
        tableModel.setItems(items);

        // After loading, Edit and Remove are enabled only when items are visible, and Add only
        // below the item limit.
        adjustButtons();
    }

    private class AddAction extends AbstractAction
    {
        public AddAction()
        {
            super(Msgi18n.getString("Catalog.quotaPlan.PropertiesDlg.ADD"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // Button states are recomputed once addRqst returns, so they reflect any items added
            // through the dialog.
            addRqst();
            adjustButtons();
        }
    }

    private class EditAction extends AbstractAction
    {
        public EditAction()
        {
            super(Msgi18n.getString("Catalog.quotaPlan.PropertiesDlg.EDIT"));

        }
        public void actionPerformed(ActionEvent e)
        {
            editRqst();
            adjustButtons();
        }
    }

    private class RemoveAction extends AbstractAction
    {
        public RemoveAction()
        {
            super(Msgi18n.getString("Catalog.quotaPlan.PropertiesDlg.REMOVE"));

        }
        public void actionPerformed(ActionEvent e)
        {
            removeRqst();
            adjustButtons();
        }
    }

    private void addRqst()
    {
        Frame frame = JOptionPane.getFrameForComponent(this);
        String title = "Add Quota Rule-Action Item";

        // If either list is empty, no item can be formed: a warning is shown and no dialog opens.
        if (quotaRuleEntries.length == 0 || spEntries.length == 0)
        {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),  AppMsgs.CAT_175_NO_QR_OR_SP_AVAILABLE);
            LogUtils.info(getClass(),"addRqst() no entries to add");
            return;
        }

        // The arrays are sorted in place, so the field order changes as well.
        Arrays.sort(quotaRuleEntries, ENTRY_NAME_ORDER);
        Arrays.sort(spEntries, ENTRY_NAME_ORDER);
        // The dialog gets the table model itself; null marks a new item, where editRqst passes the
        // selected one.
        RuleActionDialog dialog = new RuleActionDialog(frame, tableModel, title, quotaRuleEntries, spEntries, null);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);

    }

    private void editRqst()
    {
        // Nothing happens without a selection; with several rows selected, only the first is
        // edited.
        int iRow = quotaPlanTable.getSelectedRow();
        if (iRow == -1)
        {
            return;
        }
        // The table returns the item object itself in column 0; JTable maps the view row to the
        // model row.
        QuotaRuleActionItem selectedItem = (QuotaRuleActionItem)quotaPlanTable.getValueAt(iRow, 0);

        Frame frame = JOptionPane.getFrameForComponent(this);
        String title = "Edit Quota Rule-Action Item";

        if (quotaRuleEntries.length == 0 || spEntries.length == 0)
        {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),  AppMsgs.CAT_175_NO_QR_OR_SP_AVAILABLE);
            LogUtils.info(getClass(),"addRqst() no entries to add");
            return;
        }

        Arrays.sort(quotaRuleEntries, ENTRY_NAME_ORDER);
        Arrays.sort(spEntries, ENTRY_NAME_ORDER);
        RuleActionDialog dialog = new RuleActionDialog(frame, tableModel, title, quotaRuleEntries, spEntries, selectedItem);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);

    }


    private void removeRqst()
    {
        // Selected rows are view indexes; an empty selection passes an empty array to removeItems.
        int iRows[] = quotaPlanTable.getSelectedRows();


        QuotaRuleActionItem items[] = new QuotaRuleActionItem[iRows.length];
        for (int i = 0; i < iRows.length; i++)
        {
            int iRow = iRows[i];

            // Items are collected first and removed in one call, so removing one row cannot shift
            // the indexes of the others.
            items[i] = (QuotaRuleActionItem)quotaPlanTable.getValueAt(iRow, 0);
        }

            tableModel.removeItems(items);
    }
    private static class EntryNameComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            CatalogEntry entry1 = (CatalogEntry)o1;
            CatalogEntry entry2 = (CatalogEntry)o2;

            // The comparison ignores case, so "alpha" sorts before "Beta".
            return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
        }
    }

    private void adjustButtons()
    {

        // Reads the count after the filter: with 0 visible items, Edit and Remove are disabled.
        int entriesNum = ((MyStatableTableModelFilter)quotaPlanTable.getModel()).getVisibleItemsNum();
        if(entriesNum == 0)
        {
            removeButton.setEnabled(false);
            editButton.setEnabled(false);
        }
        else
        {
            removeButton.setEnabled(true);
            editButton.setEnabled(true);
        }
         // For example, with 31 visible items Add stays enabled; with 32, it is disabled.
         boolean isAddAvailable = entriesNum < MAX_ENTRIES;
        addButton.setEnabled(isAddAvailable);
    }

}
