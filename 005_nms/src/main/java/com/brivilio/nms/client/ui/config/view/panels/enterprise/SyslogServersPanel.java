/*
 * A Swing panel that shows a sortable table of syslog servers, with a network address column and a
 * port column, and Add, Edit and Remove buttons. initPanel copies the servers into a
 * SyslogServersTableModel, wraps that in a TableSorter and installs the sorter on the table. Row
 * indexes from the table are view indexes, so they go through sorterModel before they reach the
 * model. Add and edit open a SyslogServerItemDialog on the shared model. After add, edit or
 * remove, the event is forwarded to the parent panel whenever the model holds any live or deleted
 * server. initPanel must run before any method that touches model or sorterModel.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.AddressType;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

public class SyslogServersPanel extends JPanel {
	@SuppressWarnings("unused")
	private ActionListener myActionListener = null;
	private JPanel serversPanel;
	protected JTable serversTable;
	private AbstractAction addAction, editAction, removeAction;
	protected JButton addButton, editButton, removeButton;
	private SyslogServersTableModel model;
	private TableSorter sorterModel;
	private EnterpriseServersPanel parentPanel;
	/**
	 * Cleared by refetchServers before it rebuilds the model.
	 */
	boolean wasInit = false;

	/**
	 * Any Throwable during construction is printed and swallowed, so a failure can leave the panel
	 * only partly built.
	 */
	public SyslogServersPanel(EnterpriseServersPanel parentPanel) {
		try {
			this.parentPanel = parentPanel;
			serversTable = new JTable();
			AppLookAndFeel.tableGuiSet(serversTable);
			addButton = new JButton(Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.ADD"));
			addButton.setEnabled(false);

			editButton = new JButton(Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.EDIT"));
			editButton.setEnabled(false);

			removeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.REMOVE"));
			removeButton.setEnabled(false);

			serversPanel = PanelsFactory.createMutableTablePanel(serversTable, addButton, editButton, removeButton);

			setPreferredSize(new Dimension(522, 125));
			
			addButton.setMaximumSize(new Dimension(95, addButton.getMaximumSize().height));
			addButton.setSize(95, addButton.getHeight());

			editButton.setMaximumSize(new Dimension(95, editButton.getMaximumSize().height));
			editButton.setSize(95, editButton.getHeight());

			removeButton.setMaximumSize(new Dimension(95, addButton.getMaximumSize().height));
			removeButton.setSize(95, removeButton.getHeight());

			setLayout(new BorderLayout(5, 5));
			add(serversPanel, BorderLayout.CENTER);

			addAction = new AddAction();
			editAction = new EditAction();
			removeAction = new RemoveAction();

			// setAction configures each button from its action, including the button's text and
			// enabled state.
			addButton.setAction(addAction);
			editButton.setAction(editAction);
			removeButton.setAction(removeAction);

			// Pressing Delete while the table has focus runs the same remove path as the Remove
			// button.
			serversTable.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
					JComponent.WHEN_FOCUSED);
			serversTable.addMouseListener(new MyMouseAdapter());
			serversTable.setDefaultRenderer(AddressI.class, new DefaultTableCellRenderer());
			serversTable.setDefaultRenderer(AddressType.class, new DefaultTableCellRenderer());
			serversTable.setShowGrid(false);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Registers the parent as an extra listener on all three buttons, alongside the actions
	 * installed in the constructor.
	 */
	protected void setActionListener(EnterpriseServersPanel parentPanel) {
		addButton.addActionListener(parentPanel);
		editButton.addActionListener(parentPanel);
		removeButton.addActionListener(parentPanel);
	}

	protected void initPanel(Collection<WorkServerDTO> servers) {
		// A null collection is treated as empty, so the table shows no rows instead of failing.
		if (servers == null) {
			servers = new ArrayList<>();
		}
		ArrayList<WorkServerDTO> list;
		// The copy keeps later add and remove calls on the model from changing the caller's
		// collection.
		list = new ArrayList<>(servers);
		initServersModel(list);
	}

	private void initServersModel(ArrayList<WorkServerDTO> list) {
		// Each call builds a fresh model, so deleted servers held by the old model are dropped.
		model = new SyslogServersTableModel(list, this);
		sorterModel = new TableSorter(model, serversTable.getTableHeader());
		serversTable.setModel(sorterModel);
		((TableSorter) serversTable.getModel()).setSortingStatus(0, 1);
	}

	/**
	 * Used by the model after an add. It takes a model index, maps it to its current sorted row,
	 * selects that row and scrolls it into view.
	 */
	protected void setSelectionModelIndex(int modelIndex) {
		int viewIndex = sorterModel.viewIndex(modelIndex);
		serversTable.setRowSelectionInterval(viewIndex, viewIndex);
		Rectangle rect = serversTable.getCellRect(viewIndex, 0, true);
		serversTable.scrollRectToVisible(rect);
	}

	/**
	 * Edit is enabled only when exactly one row is selected, while Remove accepts any number of
	 * selected rows.
	 */
	private void updateButtons() {
		boolean isSelection = serversTable.getSelectedRow() >= 0;
		editButton.setEnabled(isSelection);
		removeButton.setEnabled(isSelection);
		if (serversTable.getSelectedRows().length > 1) {
			editButton.setEnabled(false);
		}
	}

	private void onEdit(ActionEvent e) {
		int viewIndex = serversTable.getSelectedRow();
		if (viewIndex > -1) {
			int modelIndex = sorterModel.modelIndex(viewIndex);
			Frame frame = JOptionPane.getFrameForComponent(this);
			SyslogServerItemDialog dialog = new SyslogServerItemDialog(frame, model, modelIndex);
			AppUtils.centerDialog(dialog);
			dialog.setVisible(true);
			// The parent is notified only when the dialog reports OK and the model holds at least
			// one live or deleted server.
			if (dialog.isOk() && !model.getAllServers().isEmpty()) {
				this.parentPanel.actionPerformed(e);
			}
			// The sorter may have moved the edited row, so its view index is looked up again from
			// the model index saved before the dialog opened.
			int newViewIndex = sorterModel.viewIndex(modelIndex);
			serversTable.setRowSelectionInterval(newViewIndex, newViewIndex);
		}

	}

	/**
	 * Passing -1 as the index opens the dialog for a new entry. The parent is notified whenever
	 * the model is non-empty, whatever the dialog result.
	 */
	private void onAdd(ActionEvent e) {
		Frame frame = JOptionPane.getFrameForComponent(this);
		SyslogServerItemDialog dialog = new SyslogServerItemDialog(frame, model, -1);
		AppUtils.centerDialog(dialog);
		dialog.setVisible(true);

		if (!model.getAllServers().isEmpty()) {
			this.parentPanel.actionPerformed(e);
		}
		updateButtons();
	}

	private void onRemove(ActionEvent e) {
		int[] indexes = serversTable.getSelectedRows();
		if (indexes.length == 0) {
			return;
		}
		// The parent is still notified after the last row is removed if that row was already
		// saved. Its deleted copy keeps getAllServers non-empty.
		removeItem(indexes);
		if (!model.getAllServers().isEmpty()) {
			this.parentPanel.actionPerformed(e);
		}
		updateButtons();
	}

	/**
	 * All view indexes are turned into model indexes before anything is removed, so removing one
	 * row cannot shift the rows still to be removed. Every removed saved server is stamped with
	 * the same current UTC time.
	 */
	private void removeItem(int[] viewIndexes) {
		int[] modelIndexes = new int[viewIndexes.length];
		for (int i = 0; i < viewIndexes.length; i++) {
			modelIndexes[i] = sorterModel.modelIndex(viewIndexes[i]);
		}
		TimeUtil timeUtil = TimeUtil.getInstance();
		Timestamp timeStamp = timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime());
		model.removeItem(modelIndexes, timeStamp);
	}

	private class AddAction extends AbstractAction {
		public AddAction() {
			super(Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.ADD"));
		}

		public void actionPerformed(ActionEvent e) {
			onAdd(e);
		}
	}

	private class EditAction extends AbstractAction {
		public EditAction() {
			super(Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.EDIT"));
		}

		public void actionPerformed(ActionEvent e) {
			onEdit(e);
		}
	}

	private class RemoveAction extends AbstractAction {
		public RemoveAction() {
			super(Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.REMOVE"));
		}

		public void actionPerformed(ActionEvent e) {
			onRemove(e);
		}
	}

	/**
	 * Every mouse release refreshes the button states. A double click opens the editor through a
	 * synthetic event whose source is the Edit button, with the command "edit".
	 */
	private class MyMouseAdapter extends MouseAdapter {
		
		@Override
		public void mouseReleased(MouseEvent e) {
			updateButtons();
			if (e.getClickCount() == 2) {
				onEdit(new ActionEvent(editButton, ActionEvent.ACTION_PERFORMED, "edit"));
			}
		}
	}

	@SuppressWarnings("unused")
	private void setSpecificState(boolean isSpecific) {
		serversPanel.setEnabled(isSpecific);
		serversTable.setEnabled(isSpecific);
		serversTable.setForeground(isSpecific ? Color.black : Color.gray);
		serversTable.getTableHeader().setForeground(isSpecific ? Color.black : Color.gray);
		this.serversTable.setRowSelectionAllowed(isSpecific);

		this.addButton.setEnabled(isSpecific);
		this.updateButtons();
	}

	public Collection<WorkServerDTO> getAllServers() {
		return model.getAllServers();
	}

	/**
	 * Reloads the syslog server list from ConfigurationHelper and rebuilds the table, which
	 * discards unsaved edits and deletions. On any error the failure is logged and the current
	 * model is left in place.
	 */
	protected void refetchServers() {
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		try {
			EnterpriseServersTopicDTO enterpriseServersTopicDTO = configurationHelper.getEnterpriseServersTopicDTO();
			Collection<WorkServerDTO> servers = enterpriseServersTopicDTO.getSyslogServerDTOList();
			wasInit = false;
			initPanel(servers);
		} catch (Throwable t) {
			LogUtils.error(getClass(), "error when refetching syslogServers", t);
		}
	}

	/**
	 * Starts with a heading line, then adds one "address port" line per row in the table's current
	 * sorted order.
	 */
	protected Vector getPrintableLines() {
		Vector lines = new Vector();
		lines.addElement(Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.SYSLOG_SERVERS = Syslog Servers:"));
		int linesNum = sorterModel.getRowCount();
		for (int i = 0; i < linesNum; i++) {
			String s = sorterModel.getValueAt(i, 0) + " " + sorterModel.getValueAt(i, 1);
			lines.addElement(s);
		}
		return lines;
	}
}
