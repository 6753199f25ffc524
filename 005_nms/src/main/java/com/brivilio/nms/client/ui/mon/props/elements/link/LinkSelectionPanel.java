/*
 * Shows the chosen LinkDefiner items in a sortable table, filled at construction from the
 * manager's pre-selected items. The Select action opens a modal tree-selection dialog seeded with
 * the current rows and, on OK, replaces the table contents with the dialog's result. Remove, by
 * button or the Delete key, drops the highlighted rows. The table model is the one store of items:
 * getData, getSelectedItems and validatePanel all read from it. validatePanel checks the item
 * count against the manager's limit and its empty-selection rule.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.link.list.LinkTableCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.link.list.LinksListTableModel;
import com.brivilio.nms.client.ui.mon.props.elements.link.select.LinkTreeSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.link.select.LinkTreeSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.LinkDefiner;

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

/**
 * Panel for aggregation of subjects and selection of aggregated ones
 */

public class LinkSelectionPanel extends ItemsSelectionPanel {

	LinkSelectionPanelMgr linksMgr = null;
	
	// View
	private JTable table;

	private AbstractAction selectAction;
	private AbstractAction addAction; 
	private AbstractAction editAction;
	private AbstractAction removeAction;
	
	private JButton selectButton;
	private JButton addButton;
	private JButton editButton;
	private JButton removeButton;
	
	// Model
	private LinksListTableModel model;

	/**
	 * @param mgr
	 */
	public LinkSelectionPanel(ItemsSelectionPanelMgr mgr) {
		
		// The cast means the manager passed in must be a LinkSelectionPanelMgr;
		// addRqstFromSelectionPanel also reads its public fields.
		this.linksMgr = (LinkSelectionPanelMgr) mgr;

		table = new JTable();
		AppLookAndFeel.tableGuiSet(table);

		selectButton = new JButton(MonLabels.SELECT);
		addButton = new JButton(MonLabels.ADD);
		// Add and Edit are hidden, so only Select and Remove are visible, though a double-click on
		// a row still reaches editRqst.
		addButton.setVisible(false);
		editButton = new JButton(MonLabels.EDIT);
		editButton.setVisible(false);
		removeButton = new JButton(MonLabels.REMOVE);

		JButton[] addButtons = new JButton[] { addButton };
		final JPanel panel = PanelsFactory.createMutableTablePanel(table, selectButton, removeButton, editButton, addButtons);

        setPreferredSize(new Dimension(522,402));
		setLayout(new BorderLayout(5,5));
		add(Box.createRigidArea(new Dimension(0,3)), BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 11));

		
		// listeners
		selectAction = new AddFromListAction();
		addAction = new AddAction();
		editAction = new EditAction();
		removeAction = new RemoveAction();
		
		selectButton.setAction(selectAction);
		addButton.setAction(addAction);
		editButton.setAction(editAction);
		removeButton.setAction(removeAction);

		// Delete pressed while the table has focus runs the same action as the Remove button.
		table.registerKeyboardAction(removeAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

		table.addMouseListener(new MyMouseAdapter());

		table.setDefaultRenderer(LinkDefiner.class, new LinkTableCellRenderer());
		table.setShowGrid(false);

		ArrayList listItems = mgr.getPreSelectedItems();
		LinkDefiner[] items = null;
		// A null pre-selection becomes an empty array, so the model always gets an array.
		if (listItems != null) {
		    items = new LinkDefiner[listItems.size()];
		    items = (LinkDefiner[])listItems.toArray(items);
		} else {
			items = new LinkDefiner[0];
		}
		model = new LinksListTableModel(items);
		// The JTable's model is the sorter wrapping the list model, so row indices and getValueAt
		// on the table are in sorted view order, not model order; column 0 is sorted from the
		// start.
		TableSorter sorter = new TableSorter(model, table.getTableHeader());
		table.setModel(sorter);
		((TableSorter)table.getModel()).setSortingStatus(0, 1);
	}

	/**
	 * @return Returns the linksMgr.
	 */
	public ItemsSelectionPanelMgr getPanelMgr() {
		return linksMgr;
	}
	
	  /**
	   * validate input
	   */
	  public boolean validatePanel(boolean bMuteError) {
		  // The count limit is checked first; e.g. a limit of 5 with 7 rows shows a warning naming
		  // 5 and 7 and returns false.
		  if (linksMgr.isSelectionNumLimited()) {
			  int iMaxCnt = linksMgr.getMaxAllowedSelections();
			  int iSelectedCnt = getData().length;
			  if (iSelectedCnt > iMaxCnt) {
				  if (!bMuteError) {
					  // If the panel is hidden, the manager is asked to show it before the warning
					  // so the user sees the table being complained about.
					  if (!isShowing()) {
						  linksMgr.setItemsPanelVisible(true);
					  }
					  String msg = MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1 + " " + iMaxCnt + ".";
					  msg += MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2 + " " + iSelectedCnt + " " + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;
					  msg += ".\n" + MonLabels.PLEASE_ADJUST;
					  AppUtils.showWarningMessage(this,msg);
				  }
				  // With bMuteError set, no dialog appears but the result is still false.
				  return false;
			  }
		  }
		  // && binds tighter than ||, so this passes when at least one item is present, or when
		  // the manager allows an empty selection.
		  if (getSelectedItems() != null && getSelectedItems().isEmpty() == false || linksMgr.isEmptySelectionAllowed()) {
		  	return true;
		  }
		  if (!bMuteError) {
			  if (!isShowing()) {
				  linksMgr.setItemsPanelVisible(true);
			  }
			  AppUtils.showWarningMessage(this,MonLabels.PLEASE_INDICATE_SOME_ITEMS);
		  }
		  return false;
	  }

	  public void updateView(LinkDefiner[] items) {
		  
		  model.setItems(items);
	  }

	  
	public LinkDefiner[] getData() {
		return model.getItems();
	}
	
	public JComponent getView() {
		return this;
	}

	/**
	 * Removes the selected rows from the model
	 */
	private void removeRqst() {
		// what is the current selection?
		int iRows[] = table.getSelectedRows();

		// Items are collected first and removed in one call, because removing row by row would
		// leave the later view indices pointing at shifted rows.
		LinkDefiner[] linkDefsToRemove = new LinkDefiner[iRows.length];
		for (int i = 0; i < iRows.length; i++) {
			int iRow = iRows[i];

			// now get the linkDef
			linkDefsToRemove[i] = (LinkDefiner)(table.getValueAt(iRow, 0));
		}

		// now remove the old versions
		model.removeItems(linkDefsToRemove);
	}

	private void editRqst() {
		// this is only if one is selected
		int iRow = table.getSelectedRow();
		
		// getSelectedRow returns -1 when no row is selected.
		if (iRow > -1) {
			LinkDefiner LinkDef = (LinkDefiner)table.getValueAt(iRow, 0);
			JOptionPane.getFrameForComponent(this);
			
			if (LinkDef != null) {
				model.setItems(model.getItems());
			}
		}
	}

	private void addRqst() {
	}

	/**
	 * Opens the link selection dialog and replaces the table content with its selection
	 */
	private void addRqstFromSelectionPanel() {
	
		try {
			
			Frame parentFrame = JOptionPane.getFrameForComponent(this);
			
			// items currently in the table
			ArrayList preSelected = new ArrayList();
			// The current rows, in sorted view order, become the dialog's pre-selection.
			int rowsNum = table.getRowCount();
			for (int i = 0; i < rowsNum; i++) {
				preSelected.add(table.getValueAt(i,0));
			}
			
			// create the mgr to use
			boolean isPrimaryPolicy = linksMgr.getIsPrimaryPolicy();
			// The dialog's manager copies this manager's target, limiter type, scope flags, filter
			// type and policy flag, so the tree offers the same scope.
			ItemsSelectionPanelMgr panelMgr = new LinkTreeSelectionPanelMgr(linksMgr.graphTarget,
					                                                preSelected,  linksMgr.limiterType, 
					                                                linksMgr.isAllInScopeAvailable, 
					                                                linksMgr.isAllInScope,
					                                                linksMgr.getFilterType(),
					                                                isPrimaryPolicy);
	
			// show the dialog
			ItemsSelectionDlg dlg = new ItemsSelectionDlg(parentFrame, panelMgr, true, true);
	
			// use a proper preferred size
			dlg.setMinimumSize(new Dimension(LinkTreeSelectionPanel.MIN_WIDTH,LinkTreeSelectionPanel.MIN_HEIGHT+100));
			dlg.setResizable(true);
			AppUtils.centerDialog(dlg);
			dlg.setModal(true);
			// The dialog is modal, so setVisible blocks until it closes and isOK is read only
			// after the user is done.
			dlg.setVisible(true);
	
			if(dlg.isOK()) {
				
				// On OK the table is cleared and refilled with the dialog's selection; on cancel
				// it is left as it was.
				model.removeAllItems();
				ArrayList selItems = panelMgr.getSelectedItems();
				for (int i = 0; i < selItems.size(); i++) {
					LinkDefiner newMon = (LinkDefiner)selItems.get(i);
					model.addItem(newMon);
				}
			}
		} catch (Throwable t) {
			// Any Throwable is logged and not rethrown, so the button action always returns
			// normally.
			LogUtils.error(getClass(), "Problem while trying to open links selection dialog", t);
		}
	}
	

	private class AddAction extends AbstractAction {

		public AddAction() {
			super(MonLabels.ADD + "...");
		}
		public void actionPerformed(ActionEvent e) {
			addRqst();
		}
	}
	
	/**
	 * Backs the visible Select button; its label is SELECT followed by an ellipsis.
	 */
	private class AddFromListAction extends AbstractAction {

		public AddFromListAction() {
			super(MonLabels.SELECT + "...");
		}
		public void actionPerformed(ActionEvent e) {
			addRqstFromSelectionPanel();
		}
	}


	private class EditAction extends AbstractAction {
		public EditAction() {
			super(MonLabels.EDIT + "...");
		}

		public void actionPerformed(ActionEvent e) {
			editRqst();
		}
	}

	private class RemoveAction extends AbstractAction {
		public RemoveAction() {
			super(MonLabels.REMOVE);
		}

		public void actionPerformed(ActionEvent e) {
			removeRqst();
		}
	}
	
	private class MyMouseAdapter extends MouseAdapter {
		public void mouseReleased(MouseEvent e) {
			// Only a click count of exactly 2 triggers it; a triple click doesn't.
			if (e.getClickCount() == 2)
				editRqst();
		}
	}

	public ArrayList getSelectedItems() {
		// Arrays.asList wraps the items and new ArrayList copies them, so adding to or removing
		// from the returned list does not change the table.
		return new ArrayList(Arrays.asList(getData()));
	}

	@Override
	public void setSpecificMode(boolean val) {
		
	}

	@Override
	public void setEnabled(boolean val) {
		// Enabling or disabling covers the table and all four buttons, hidden ones included.
		table.setEnabled(val);
		selectButton.setEnabled(val);
		addButton.setEnabled(val);
		editButton.setEnabled(val);
		removeButton.setEnabled(val);
	}

	@Override
	public boolean isMost() {
		// Always false for this panel.
		return false;
	}

	@Override
	public boolean isAllInScope() {
		// Always false here, whatever the manager's isAllInScope field holds.
		return false;
	}
	
	public void removeAllTableItems() {
		// Every row's item is read through the sorter and then removed in a single removeItems
		// call.
		int rowsNum = table.getRowCount();
		LinkDefiner[] removedLinkDef = new LinkDefiner[rowsNum];
		for (int i = 0; i < rowsNum; i++) {
			removedLinkDef[i] = (LinkDefiner)table.getValueAt(i,0);
		}
		model.removeItems(removedLinkDef);
	}

}
