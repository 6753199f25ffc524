/*
 * Subscriber selection panel: a table of chosen SubsDefiner entries with Select, Add and Remove
 * buttons, backed by a SubsListTableModel wrapped in a TableSorter. The initial rows come from the
 * manager's pre-selected list. Add opens AddSubsItemDialog, which is handed the model. Select
 * opens an ItemsSelectionDlg over a SubsListSelectionPanelMgr and replaces the rows with the
 * entries picked there. validatePanel checks the row count against the manager's limit and its
 * empty-selection rule, and getData or getSelectedItems hands back every row.
 */
package com.brivilio.nms.client.ui.mon.props.elements.subscriber;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.subscriber.list.SubsListSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class SubsSelectionPanel extends ItemsSelectionPanel {
	
    ItemsSelectionPanelMgr subsMgr = null;
    private JTable table;
    private AbstractAction selectAction;
    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction removeAction;
    private JButton selectButton;
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;
    private SubsListTableModel model;

    public SubsSelectionPanel(ItemsSelectionPanelMgr panelMgr) {
        super();
        subsMgr = panelMgr;
        table = new JTable();
        AppLookAndFeel.tableGuiSet(table);

        selectButton = new JButton(MonLabels.SELECT );
        addButton = new JButton(MonLabels.ADD );
        editButton = new JButton(MonLabels.EDIT );
        // The edit button is hidden and is not passed to createMutableTablePanel, so editing is
        // only reachable through editAction.
        editButton.setVisible(false);
        removeButton = new JButton(MonLabels.REMOVE );
        JPanel panel = PanelsFactory.createMutableTablePanel(table, selectButton, addButton, removeButton);

        setPreferredSize(new Dimension(522, 402));
        setLayout(new BorderLayout(5, 5));
        add(Box.createRigidArea(new Dimension(0, 10)), BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 11));

        selectAction = new AddFromListAction();
        addAction = new AddAction();
        editAction = new EditAction();
        removeAction = new RemoveAction();

        selectButton.setAction(selectAction);
        addButton.setAction(addAction);
        editButton.setAction(editAction);
        removeButton.setAction(removeAction);

        // Pressing Delete while the table has focus runs the same remove action as the Remove
        // button.
        table.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        table.addMouseListener(new MyMouseAdapter());

        // The model reports SubsDefiner as the class of column 0, so this renderer draws that
        // column.
        table.setDefaultRenderer(SubsDefiner.class, new SubsTableCellRenderer());
        table.setShowGrid(false);

        // A null pre-selected list yields an empty table rather than a failure.
        ArrayList list = subsMgr.getPreSelectedItems();
        SubsDefiner[] subs = null;
        if (list != null) {
            subs = new SubsDefiner[list.size()];
            subs = (SubsDefiner[]) list.toArray(subs);
        }else {
            subs = new SubsDefiner[0];
        }

        model = new SubsListTableModel(subs);

        TableSorter sorter = new TableSorter(model, table.getTableHeader());
        // Sorts the type column lexically, then starts with sorting set on the first column.
        sorter.setColumnComparator(SubscriberInstanceType.class, TableSorter.LEXICAL_COMPARATOR);
        table.setModel(sorter);
        ((TableSorter) table.getModel()).setSortingStatus(0, 1);
    }

    public ItemsSelectionPanelMgr getPanelMgr(){
    	return subsMgr;
    }


	public boolean validatePanel(boolean bMuteError) {
		// The count limit is checked before the empty rule. For example, with a maximum of 10 and
		// 12 rows, the warning cites 10 and 12 and the method returns false.
		if( subsMgr.isSelectionNumLimited() ){
            int iMaxCnt = subsMgr.getMaxAllowedSelections();
			int iSelectedCnt = getData().length;
			if( iSelectedCnt > iMaxCnt ){
				if( bMuteError == false ){
					// The manager is asked to show the items panel first, so the warning appears
					// while the offending list is visible.
					if( this.isShowing() == false ){
						subsMgr.setItemsPanelVisible(true); //make items panel visible
					}
					String msg = MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1
					             + " " + iMaxCnt + "."
					             + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2
					             + " " + iSelectedCnt + " "
					             + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3 ;
					msg += ".\n" + MonLabels.PLEASE_ADJUST ;
					AppUtils.showWarningMessage(this, msg);
				}
				return false ;
			}
		}

        // getSelectedItems builds a new list from all rows, so this branch runs when the table has
        // no rows, not when no row is highlighted.
        if ( getSelectedItems() == null || getSelectedItems().isEmpty() ) {
            if( subsMgr.isEmptySelectionAllowed() == false ){
                if( bMuteError == false ){
    				if( this.isShowing() == false ){
    					subsMgr.setItemsPanelVisible(true); //make items panel visible
    				}
                    AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS );
                }
                return false ;
            }
        }

        return true;
	}

    public void updateView(SubsDefiner[] items) {
        model.setItems(items);
    }

    public SubsDefiner[] getData() {
        return model.getItems();
    }

    public JComponent getView() {
        return this;
    }

	public void setSpecificMode(boolean val) {
	}

    /**
     * Row indices are view indices from the sorter, and table.getValueAt maps them through it. All
     * items are collected before any are removed, because removing one row first would shift the
     * indices of the rest.
     */
    private void removeRqst() {
        int[] iRows = table.getSelectedRows();
        SubsDefiner[] items = new SubsDefiner[iRows.length];
        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];
            items[i] = (SubsDefiner) table.getValueAt(iRow, 0);
        }
        model.removeItems(items);
    }


    /**
     * Only the first selected row is edited. When the dialog returns an item, resetting the model
     * with its own items fires a full data-changed event so the table redraws.
     */
    private void editRqst() {
		int iRow = table.getSelectedRow();
        if (iRow > -1) {
            SubsDefiner item = (SubsDefiner) table.getValueAt(iRow, 0);

            Frame frame = JOptionPane.getFrameForComponent(this);
			item = EditSubsItemDialog.getSubstItem(frame, item, model ) ;
            if (item != null) {
                model.setItems(model.getItems());
            }
        }
    }

    /**
     * No row is added in this method. The model is passed to the dialog instead.
     */
    private void addRqst() {
        Frame frame = JOptionPane.getFrameForComponent(this);
        AddSubsItemDialog dialog = new AddSubsItemDialog(frame, model);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);


    }



    /**
     * The current rows are passed in as pre-selected. On OK, every row is removed and the picked
     * entries are added again through addItem, which skips duplicates. Cancel leaves the rows as
     * they were, and any Throwable is logged rather than thrown.
     */
    private void addRqstFromList() {
        try
        {
            Frame frame = JOptionPane.getFrameForComponent(this);
            ArrayList preSelected = new ArrayList();

            int rowsNum = table.getRowCount();
            for (int i = 0; i < rowsNum; i++) {
                preSelected.add(table.getValueAt(i,0));
            }
            ItemsSelectionPanelMgr panelMgr = new SubsListSelectionPanelMgr(preSelected);
            ItemsSelectionDlg dlg = new ItemsSelectionDlg(frame, panelMgr, true, true);
            AppUtils.centerDialog(dlg);
            dlg.setModal(true);
            dlg.setVisible(true);
            if (dlg.isOK()) {
                model.removeAllItems();
                ArrayList selItems = panelMgr.getSelectedItems();
                for (int i = 0; i < selItems.size(); i++) {
                    SubsDefiner sub = (SubsDefiner) selItems.get(i);
                    model.addItem(sub);
                }
            }
        }catch( Throwable t )
        {
            LogUtils.error(getClass(), "Problem while trying to open Subscribers-list dialog", t);
        }
    }

    /**
     * Returns all rows, not the table's highlighted rows, as a new list on each call.
     */
    public ArrayList getSelectedItems( ){
        return new ArrayList(Arrays.asList(getData()));
    }

    public boolean isMost() {
        return false;
    }
    private class AddAction extends AbstractAction {
        public AddAction( ) {
            super(MonLabels.ADD + "...");
        }

        public void actionPerformed(ActionEvent e) {
            SubsSelectionPanel.this.addRqst();
        }
    }

    private class AddFromListAction extends AbstractAction {
        public AddFromListAction( ) {
            super(MonLabels.SELECT + "...");
        }

        public void actionPerformed(ActionEvent e) {
            SubsSelectionPanel.this.addRqstFromList();
        }
    }

    private class EditAction extends AbstractAction {
        public EditAction( ) {
            super(MonLabels.EDIT + "...");
        }

        public void actionPerformed(ActionEvent e) {
            SubsSelectionPanel.this.editRqst();
        }
    }

    private class RemoveAction extends AbstractAction {
        public RemoveAction(){
            super(MonLabels.REMOVE);
        }

        public void actionPerformed(ActionEvent e) {
            SubsSelectionPanel.this.removeRqst();
        }
    }

    /**
     * Enables or disables the table and all four buttons together. super.setEnabled is not called,
     * so the panel's own enabled flag is unchanged.
     */
    public void setEnabled(boolean val){
        table.setEnabled(val);
        selectButton.setEnabled(val);
        addButton.setEnabled(val);
        editButton.setEnabled(val);
        removeButton.setEnabled(val);
    }

    private class MyMouseAdapter extends MouseAdapter {

        public void mouseReleased(MouseEvent e) {
        }
    }
    

        /**
         * True only when the manager is a SubsSelectionPanelMgr that was built with
         * isQuotaInSpGraph set.
         */
        public boolean isAllInScope()

        {
            if ((subsMgr instanceof SubsSelectionPanelMgr)&& ((SubsSelectionPanelMgr)subsMgr).isQuotaInSpGraph)
            {
                return true;
            }
            return false;
        }
}
