/*
 * Shows a policy tube's filters in an editable table with Add, Edit and Remove buttons, and hands
 * back the edited list through getFilters. The constructor reads feature flags from an optional
 * PolicyPanel and wires the buttons, the space key, the Delete key and double-click to the add,
 * edit and remove handlers. init must run before any other public method, since it creates the
 * table model, the context and the visible columns. updateView then loads a tube's filters and
 * narrows which controls stay enabled, and setAccessRights can narrow them further. setExpandMode
 * replaces the shared context that every later edit dialog and cell editor receives.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

final class FiltersTablePanel extends JPanel {

    private CatalogsModel mCatalogsModel;
    private JTable mTable;
    private FiltersTableModel mFiltersTableModel;
    private JButton mAddButton;
    private JButton mEditButton;
    private JButton mRemoveButton;
    /**
     * Set by init and replaced by setExpandMode; editRef and the add and edit dialogs pass it on,
     * so it must be non-null before any of them run.
     */
    private EntriesFilterI.Context context;
    private boolean isMultilineEditingSupported;
    /**
     * These four flags stay false unless a PolicyPanel is given; init reads them to decide which
     * optional columns to hide.
     */
    private boolean isAutonomusSystemSupported = false;
    private boolean isCcEnabled = false;
    private boolean isQoeRuleToggle = false;
    private boolean isSrcAsSupports = false;
    private boolean isCongStateSupported = false;
    private MyMouseAdapter mouseAdapter;


    public FiltersTablePanel(boolean aIsMultilineEditingSupported) {
         this(aIsMultilineEditingSupported, null);
    }


    /**
     * pPanel may be null, in which case only the multiline flag is taken from the arguments.
     */
    public FiltersTablePanel(boolean aIsMultilineEditingSupported, PolicyPanel pPanel) {
        isMultilineEditingSupported = aIsMultilineEditingSupported;
        // Without a policy panel all feature flags keep their defaults
        if (pPanel != null) {
            isAutonomusSystemSupported = pPanel.isAutonomusSystemSupported();
            isCcEnabled = pPanel.isCustomerCatEnabled();
            isQoeRuleToggle = pPanel.isQoeRuleFeatureToggle();
            isSrcAsSupports = pPanel.isSrcAsPathFeatureToggle();
            isCongStateSupported = pPanel.isCongStateSupported();
        }

        mTable = new JTable();
        AppLookAndFeel.tableGuiSet(mTable);
        mAddButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.Policy.ADD"));
        mEditButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.Policy.EDIT"));
        mRemoveButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.Policy.REMOVE"));
        JPanel tablePanel = PanelsFactory.createMutableTablePanel(mTable, mAddButton, mEditButton, mRemoveButton, 850, 100);
        setLayout(new BorderLayout());
        add(tablePanel);
        // Ties the edit and remove buttons to the table's selection.
        new EditableTableLogic(mTable, mEditButton, mRemoveButton, 1);
        mTable.setRowHeight(24);
        mAddButton.addActionListener(new AddActionListener());
        mEditButton.addActionListener(new EditActionListener());
        mRemoveButton.addActionListener(new RemoveActionListener());
        // Space in the table, or in any component inside it that has focus, runs the same editRef
        // path as a double-click.
        InputMap iMap = mTable.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "editRef");
        Action editRefAction = new EditAction();
        mTable.getActionMap().put("editRef", editRefAction);
        mTable.addKeyListener(new DelKeyAdapter());
        // Kept in a field so updateView can detach it again for fallback tubes.
        mouseAdapter = new MyMouseAdapter();
        mTable.addMouseListener(mouseAdapter);
    }

    private class MyMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            // Only a release that ends a double or longer click opens the editor; single clicks
            // just change the selection.
            if (e.getClickCount() > 1) {
                editRef();
            }
        }
    }

    private class EditAction extends AbstractAction {

        public EditAction() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            editRef();
        }
    }

    /**
     * A new handler is built on each call, so it always gets the current catalogs model, table
     * model and context, including any expand mode set after init.
     */
    private void editRef() {
        FilterCellEditorHandler cellEditorHandler = new FilterCellEditorHandler(mCatalogsModel, mTable, mFiltersTableModel, context);
        cellEditorHandler.edit();
    }

    /**
     * Starts the model with no rows; rows only appear once updateView loads a tube.
     */
    public void init(CatalogsModel aCatalogsModel, EntriesFilterI.Context aContext) {
        context = aContext;
        mCatalogsModel = aCatalogsModel;
        Filter[] items = new Filter[0];
        ColumnType[] columnTypes = Settings.getFilterColumnTypes();
        String[] columns = new String[columnTypes.length];
        for (int i = 0; i<columnTypes.length; i++) {
            ColumnType columnType = columnTypes[i];
            columns[i] = columnType.toString();
        }
        mFiltersTableModel = new FiltersTableModel(items, columns);
        // The JTable shows the StatablesTableModelFilter wrapper, so row indices and getValueAt
        // calls on mTable.getModel() go through that wrapper and not straight to
        // mFiltersTableModel.
        StatablesTableModelFilter modelFilter = new StatablesTableModelFilter(mFiltersTableModel);
        mTable.setModel(modelFilter);
        // Walks from the last column down, so removing column i from the column model does not
        // shift the indices of columns not yet visited; a forward walk would skip or mislabel
        // columns after each removal.
        for (int i = columnTypes.length-1; i >= 0 ; i--) {
            ColumnType columnType = columnTypes[i];
            // The identifier is set before any removal, while view index i still matches
            // columnTypes[i].
            mTable.getColumnModel().getColumn(i).setIdentifier(columnType);
            // Removal only hides the column in the view; the model still has every column, so
            // getValueAt(row, 0) is unaffected.
            if(!isCcEnabled && columnType.equals(ColumnType.CUSTOM_CAT)) {
                mTable.getColumnModel().removeColumn(mTable.getColumnModel().getColumn(i));
            }
            if(!isQoeRuleToggle && columnType.equals(ColumnType.QOE_RULE)) {
                mTable.getColumnModel().removeColumn(mTable.getColumnModel().getColumn(i));
            }
            if(!isSrcAsSupports && columnType.equals(ColumnType.SRC_AS_PATH)) {
                mTable.getColumnModel().removeColumn(mTable.getColumnModel().getColumn(i));
            }
            if(!isCongStateSupported && columnType.equals(ColumnType.CONGESTION_STATE)) {
                mTable.getColumnModel().removeColumn(mTable.getColumnModel().getColumn(i));
            }
        }

        mTable.setDefaultRenderer(Filter.class, new FiltersTableCellRenderer(aCatalogsModel));
    }

    /**
     * Copies the model's items into a new array in enumeration order; an empty model gives a
     * zero-length array.
     */
    public Filter[] getFilters() {
        Enumeration enumeration = mFiltersTableModel.items();
        List list = new ArrayList();
        while (enumeration.hasMoreElements()) {
            Filter obj = (Filter)enumeration.nextElement();
            list.add(obj);
        }
        Filter[] filters = new Filter[list.size()];
        return (Filter[])list.toArray(filters);
    }

    /**
     * Loads the tube's filters into the model and then only disables controls; nothing here
     * re-enables a button that an earlier call switched off.
     */
    public void updateView(Tube aTube) {
        Enumeration enumeration = aTube.filters();
        List list = new ArrayList();
        while (enumeration.hasMoreElements()) {
            Filter f = (Filter)enumeration.nextElement();
            list.add(f);
        }
        Filter[] filters = new Filter[list.size()];
        filters = (Filter[])list.toArray(filters);
        mFiltersTableModel.setItems(filters);
        // A fallback tube's filters are read-only: the table is disabled and double-click editing
        // is detached.
        if (aTube.isFallback()) {
            mTable.setEnabled(false);
            mTable.removeMouseListener(mouseAdapter);
        }

        if (aTube.isTemplate()) {
            mAddButton.setEnabled(false);
            mRemoveButton.setEnabled(false);
        }
        // A LINE tube that is not a fallback can still be edited but not resized when multiline
        // editing is off.
        if(aTube.getCmsObjType() == CmsObjType.LINE && !aTube.isFallback() && !isMultilineEditingSupported) {
            mAddButton.setEnabled(false);
            mRemoveButton.setEnabled(false);
        }

        // Requires the selected work pane to be a PolicyPanel; it remembers which filter row was
        // selected for this tube.
        PolicyPanel panel = (PolicyPanel)Controller.getInstance().getSelectedWorkPane();
        int index = panel.getSelectedFilterIndex(aTube);
        // Selection is restored only for existing tubes with a valid index; a new tube or an index
        // of -1 leaves nothing selected.
        if (index >= 0 &&
            !aTube.getState().isNew()) {
            mTable.setRowSelectionInterval(index, index);
        }
    }

    /**
     * The dialog gets a fresh default NEW filter; only a non-null result is added, so any other
     * outcome leaves the table unchanged.
     */
    private void addFilterRqst() {
        Filter filter = TopologyUtils.createDefaultFilter(State.NEW, true);
        filter = FilterPropertiesDialog.getFilter(this, filter, mCatalogsModel, context, true, isMultilineEditingSupported);
        if (filter != null) {
            mFiltersTableModel.addItem(filter);
        }
    }


    /**
     * Without a selected row nothing happens.
     */
    private void editRqst() {
        int row = mTable.getSelectedRow();
        if (row == -1) {
            return;
        }

        // Column 0 of the wrapped model holds the Filter object itself.
        Filter structFilter = (Filter)mTable.getModel().getValueAt(row, 0);
        // Stored filters are switched to their dirty form before editing so the change is tracked;
        // NEW filters stay NEW so they are still treated as additions.
        if (State.NEW != structFilter.getState()) {
            structFilter = (Filter)structFilter.toDirty();
        }
        structFilter = FilterPropertiesDialog.getFilter(this, structFilter, mCatalogsModel, context, false, isMultilineEditingSupported);
        // Only a non-null result replaces the row's item through setItem.
        if (structFilter != null) {
            mFiltersTableModel.setItem(structFilter);
        }
    }

    /**
     * Shared by the Remove button and the Delete key.
     */
    private void removeRqst() {
        int totalRows = mTable.getRowCount();
        int[] selRows = mTable.getSelectedRows();
        if (selRows.length == 0) {
            return;
        }
        // At least one filter must remain: with 3 rows, selecting all 3 shows the warning and
        // removes nothing, while selecting 2 removes both.
        if (selRows.length == totalRows) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.PLC_015_CANT_REMOVE_ALL_FILTERS);
            return;
        }
        // Goes from the highest selected index down, so if a deletion drops a row from the view,
        // the lower indices still point at the rows that were selected.
        for (int i = selRows.length-1; i >= 0 ; i--) {
            Filter structFilter = (Filter)mTable.getModel().getValueAt(selRows[i], 0);
            mFiltersTableModel.deleteItems(new StatableI[]{structFilter});
        }
    }

    private class DelKeyAdapter extends KeyAdapter {

        @Override
        public void keyReleased(KeyEvent e) {
            int iKeyCode = e.getKeyCode();
            if (iKeyCode == KeyEvent.VK_DELETE) {
                removeRqst();
            }
        }
    }

    private class AddActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            addFilterRqst();
        }
    }

    private class EditActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            editRqst();
        }
    }

    private class RemoveActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            removeRqst();
        }
    }

    /**
     * Call after updateView: the table and Edit button follow the rights directly, but Add and
     * Remove can only be switched off here. A button already disabled by a template or line tube
     * stays disabled even with READ_WRITE.
     */
    public void setAccessRights(AccessRights accessRights) {
        mTable.setEnabled(AccessRights.READ_WRITE == accessRights);
        if(mAddButton.isEnabled()) {
            mAddButton.setEnabled(AccessRights.READ_WRITE == accessRights);
        }
        mEditButton.setEnabled(AccessRights.READ_WRITE == accessRights);
        if(mRemoveButton.isEnabled()) {
            mRemoveButton.setEnabled(AccessRights.READ_WRITE == accessRights);
        }
    }

    /**
     * Builds a new context that keeps device, tube, tube type and SG-group flag and changes only
     * the expand mode; init must have run first, or context is null.
     */
    public void setExpandMode(ExpandMode expandMode) {
        context = new EntriesFilterI.Context(context.getDevice(), context.getTube(), context.getTubeType(), expandMode, context.isInSgGroup());
    }
}
