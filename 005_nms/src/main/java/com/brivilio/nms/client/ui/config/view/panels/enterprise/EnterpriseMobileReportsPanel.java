/*
 * Swing configuration panel for the enterprise mobile reports topic. It shows a table of
 * WorkServerDTO entries, which the user edits with Add, Edit and Remove buttons, the Delete key or
 * a double-click, plus on/off combo boxes and a target path field. setFieldsInPanel loads an
 * EnterpriseMobileReportsTopicDTO into the table and keeps it, and getFieldsFromPanel writes the
 * table rows back into that same DTO, so a load must come before any read. Edits from the table,
 * combo boxes and path field all reach changeState. changeState acts only after a load has
 * finished: it sets bHasChanged, notifies AppContext and marks the selected pane as modified.
 * clearChanges reloads the table through ConfigurationHelper and resets the per-control flags.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileReportsTopicDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatter;

public class EnterpriseMobileReportsPanel extends AbstractTopicPanel implements ActionListener, ChangeListener,
		ItemListener {
	private JTable table;
	private SgsnListTableModel model;
	private JButton bAdd;
	private JButton bEdit;
	private JButton bRemove;
	private JComboBox cbSDR;
	private JComboBox cbSessionUsage;
	private JComboBox cbVcStat;
	private JComboBox cbConversation;
	private JTextField tfPath;
	/**
	 * False until setFieldsInPanel finishes, and false again while it runs, so that changes made
	 * before or during a load are not counted as user edits; changeState, itemStateChanged and the
	 * path listener all check it.
	 */
	private boolean created = false;
	/**
	 * Last DTO passed to setFieldsInPanel; getFieldsFromPanel changes and returns this same
	 * instance, so it is null until the first load.
	 */
	private EnterpriseMobileReportsTopicDTO dto;
	/**
	 * Once true, it stays true through later add, edit or remove calls, even cancelled ones; only
	 * clearChanges resets it, and getFieldsFromPanel reads it.
	 */
	private boolean tableChanged = false;
	/**
	 * Per-control flags set by itemStateChanged and the path listener and reset by clearChanges.
	 */
	private boolean sdrChanged = false;
	private boolean sessionUsageChanged = false;
	private boolean vcStatChanged = false;
	private boolean conversationChanged = false;
	private boolean pathChanged = false;
	/**
	 * One action instance is shared by the Remove button and the Delete keystroke, so both run
	 * removeRqst.
	 */
	private RemoveAction removeAction;

	public EnterpriseMobileReportsPanel(ConfigPane configPane) {
		super(configPane);
		buildPanel();
		addFocusListeners();
	}

	/**
	 * Lays out a GridbagPanel with 10-pixel insets inside a left-aligned flow layout; mainPanel
	 * holds a label above the table panel, and mainPanel is placed in p, which is added to this
	 * panel.
	 */
	private void buildPanel() {
		GridbagPanel p = new GridbagPanel();
		p.setHorizontalFill();
		p.setInsets(new Insets(10, 10, 10, 10));
		setLayout(new FlowLayout(FlowLayout.LEFT));

		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setHorizontalFill();
		TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("EnterpriseMobileReportsPanel.MOB_REPORTS"));

		model = new SgsnListTableModel();
		table = new JTable(model);
		bAdd = new JButton(Msgi18n.getString("EnterpriseMobileReportsPanel.ADD"));
		bAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// addItem reports whether the model changed; the guard below keeps tableChanged
				// true once any edit has happened, so a later cancelled dialog does not clear it.
				boolean changed = SgsnItemDlg.addItem(model);
				if (!tableChanged) {
					tableChanged = changed;
				}
				// Tests the sticky flag, not this call's result, so after one real edit even a
				// cancelled add calls changeState again.
				if (tableChanged) {
					changeState(e.getSource());
				}
			}
		});
		bEdit = new JButton(Msgi18n.getString("EnterpriseMobileReportsPanel.EDIT"));
		bEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				editRqst(e.getSource());
			}
		});
		removeAction = new RemoveAction();
		bRemove = new JButton(Msgi18n.getString("EnterpriseMobileReportsPanel.REMOVE"));
		bRemove.setAction(removeAction);
		// Delete key removes the selected rows
		table.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(127, 0), JComponent.WHEN_FOCUSED);
		table.addMouseListener(new MyMouseAdapter());

		JPanel pt = PanelsFactory.createMutableTablePanel(table, bAdd, bEdit, bRemove, 360, 200);
		new EditableTableLogic(table, bEdit, bRemove);

		mainPanel.setBorder(titledBorder);
		mainPanel.add(new JLabel(Msgi18n.getString("EnterpriseMobileReportsPanel.SGSN_LIST")), 0, 0, 1, 1);
		mainPanel.add(pt, 0, 1, 1, 1, 0, 0);

		GridbagPanel statPanel = new GridbagPanel();
		titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("EnterpriseMobileReportsPanel.EXPORT_STAT_DEF"));
		statPanel.setBorder(titledBorder);
		JLabel lSdr = new JLabel(Msgi18n.getString("EnterpriseMobileReportsPanel.SESSION_DETAILS"));
		// Each combo lists both State constants and shows their localized labels through
		// State.toString; all four report to this panel's itemStateChanged.
		cbSDR = new JComboBox<>(State.values());
		cbSDR.addItemListener(this);
		JLabel lSessionUsage = new JLabel(Msgi18n.getString("EnterpriseMobileReportsPanel.SESSION_USAGE"));
		cbSessionUsage = new JComboBox<>(State.values());
		cbSessionUsage.addItemListener(this);
		JLabel lVcStat = new JLabel(Msgi18n.getString("EnterpriseMobileReportsPanel.VC_STAT"));
		cbVcStat = new JComboBox<>(State.values());
		cbVcStat.addItemListener(this);
		JLabel lConversation = new JLabel(Msgi18n.getString("EnterpriseMobileReportsPanel.CONVERC"));
		cbConversation = new JComboBox<>(State.values());
		cbConversation.addItemListener(this);
		JLabel lPath = new JLabel(Msgi18n.getString("EnterpriseMobileReportsPanel.TARGET"));
		tfPath = new JTextField(20);

		// All three callbacks do the same thing: after a load they set pathChanged and call
		// changeState, so typing, deleting and attribute changes all count as edits.
		tfPath.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(final DocumentEvent e) {
				if (created) {
					pathChanged = true;
					changeState(tfPath);
				}
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				if (created) {
					pathChanged = true;
					changeState(tfPath);
				}
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				if (created) {
					pathChanged = true;
					changeState(tfPath);
				}

			}

		});

		statPanel.add(lSdr, 0, 1, 1, 1);
		statPanel.add(cbSDR, 1, 1, 1, 1);
		statPanel.add(lSessionUsage, 0, 2, 1, 1);
		statPanel.add(cbSessionUsage, 1, 2, 1, 1);
		statPanel.add(lVcStat, 0, 3, 1, 1);
		statPanel.add(cbVcStat, 1, 3, 1, 1);
		statPanel.add(lConversation, 0, 4, 1, 1);
		statPanel.add(cbConversation, 1, 4, 1, 1);

		// The path row sits at grid row 0, above the four combo rows 1 to 4.
		statPanel.add(lPath, 0, 0, 1, 1);
		statPanel.add(tfPath, 1, 0, 1, 1);

		p.add(mainPanel, 0, 0, 1, 1);

		this.add(p);
	}

	@Override
	protected void addFocusListeners() {

	}

	@Override
	protected void setFieldsInPanel(final Object obj) throws ConfigurationException {
		// obj must be an EnterpriseMobileReportsTopicDTO; any other type makes the cast throw
		// ClassCastException, which leaves created false so later edits are ignored.
		created = false;
		dto = (EnterpriseMobileReportsTopicDTO) obj;
		// A null list becomes an empty table; otherwise the rows are copied into a new ArrayList
		// so the model does not hold the DTO's own list.
		ArrayList<WorkServerDTO> list = new ArrayList<>();
		if (dto.getSgsnList() != null) {
			list = new ArrayList<>(dto.getSgsnList());
		}
		model.setData(list);
		created = true;

	}

	@Override
	protected Object getFieldsFromPanel() {
		// The flag on the DTO is only ever set to true here, never cleared, while the full row
		// list is written back on every call.
		if (tableChanged) {
			dto.setSgsnListChanged(true);
		}
		dto.setSgsnList(model.getAllItems());
		return dto;
	}

	@Override
	public boolean hasChanged() {
		return bHasChanged;
	}

	@Override
	public int getTopicID() {
		return TopicDescriptor.ID_ENTERPRISE_MOBILE_REPORTS_TOPIC;
	}

	@Override
	protected void tagVariableChange(final Object source) {
		// Ignores source and only marks the selected title as being edited.
		Controller.getInstance().updateSelectedTitleEditState(true);
	}

	@Override
	protected boolean deviceNeedsReboot() {
		return bDeviceNeedsReboot;
	}

	@Override
	protected boolean panelNeedsReload() {
		return false;
	}

	@Override
	protected Vector getPrintableLines() {
		return new Vector<>();
	}

	/**
	 * Does nothing before a load completes; otherwise it marks the panel changed, tells AppContext
	 * the selection changed, tags the edit, and writes "Mod" into cell 1 of the selected
	 * ConfigPane's status line.
	 */
	private void changeState(final Object source) {
		if (created) {
			bHasChanged = true;
			AppContext.getInstance().selectionChanged(configPane);
			// The following status-line call casts the selected work pane to ConfigPane, so that
			// pane must be a ConfigPane.
			tagVariableChange(source);
			((ConfigPane) Controller.getInstance().getSelectedWorkPane()).getStatusLine().writeCell(1, "Mod");
		}
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Any action event routed to the panel counts as a change, whatever its source.
		changeState(e.getSource());
	}

	// Implement state change listener
	@Override
	public void stateChanged(final ChangeEvent e) {
		changeState(e.getSource());
	}

	/**
	 * Makes the spinner's text non-editable with a white background, makes its formatter reject
	 * invalid input, and aligns it left; the casts require a NumberEditor and a DefaultFormatter,
	 * otherwise they throw ClassCastException.
	 */
	private void formatSpinnerEditor(final JSpinner s) {
		JSpinner.NumberEditor editor;
		final JFormattedTextField field;
		editor = (JSpinner.NumberEditor) s.getEditor();
		field = editor.getTextField();
		field.setEditable(false);
		field.setBackground(Color.white);
		((DefaultFormatter) field.getFormatter()).setAllowsInvalid(false);
		field.setHorizontalAlignment(SwingConstants.LEFT);
	}

	// implement combobox state change listener
	@Override
	public void itemStateChanged(final ItemEvent e) {
		// A JComboBox selection change fires a DESELECTED and then a SELECTED event, so one user
		// choice sets the same flag and calls changeState twice, which only repeats the same
		// assignments.
		if (created) {
			if (e.getSource() instanceof JComboBox) {
				JComboBox cb = (JComboBox) e.getSource();
				if (cb.equals(cbSDR)) {
					sdrChanged = true;
				} else if (cb.equals(cbConversation)) {
					conversationChanged = true;
				} else if (cb.equals(cbSessionUsage)) {
					sessionUsageChanged = true;
				} else if (cb.equals(cbVcStat)) {
					vcStatChanged = true;
				}
			}
			changeState(e.getSource());
		}

	}

	/**
	 * Pairs each localized label with the DTO's integer constant; toString returns the label so
	 * that the combo boxes show readable text.
	 */
	private enum State {
		On(Msgi18n.getString("EnterpriseMobileReportsPanel.ENABLE"), EnterpriseMobileReportsTopicDTO.ON), Off(
				Msgi18n.getString("EnterpriseMobileReportsPanel.DISABLE"), EnterpriseMobileReportsTopicDTO.OFF);

		private String label;
		private Integer value;

		State(final String label, final Integer value) {
			this.label = label;
			this.value = value;
		}

		/**
		 * Any value other than the On constant, including the Off constant, maps to Off; a null
		 * value throws NullPointerException from the equals call.
		 */
		public static State getByValue(final Integer value) {
			if (value.equals(On.value)) {
				return On;
			}
			return Off;

		}

		public String getLabel() {
			return label;
		}

		public Integer getValue() {
			return value;
		}

		@Override
		public String toString() {
			return getLabel();
		}
	};

	private class RemoveAction extends AbstractAction {
		public RemoveAction() {
			super(Msgi18n.getString("EnterpriseMobileReportsPanel.REMOVE"));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			removeRqst(e.getSource());
		}
	}

	/**
	 * A release with a click count of 2 counts as a double-click and opens the edit dialog for the
	 * selected row.
	 */
	private class MyMouseAdapter extends MouseAdapter {
		@Override
		public void mouseReleased(final MouseEvent e) {
			if (e.getClickCount() == 2) {
				editRqst(e.getSource());
			}
		}
	}

	/**
	 * With no rows selected, deleteRows gets an empty array and tableChanged is not set, yet
	 * changeState still runs if an earlier edit had set it.
	 */
	public void removeRqst(final Object src) {
		int[] sel = table.getSelectedRows();
		model.deleteRows(sel);
		if (sel.length > 0) {
			tableChanged = true;
		}
		if (tableChanged) {
			changeState(src);
		}
	}

	public void editRqst(final Object src) {
		// getSelectedRow gives the first selected row, or -1 when nothing is selected, so with
		// several rows selected only the first is edited.
		Integer index = table.getSelectedRow();
		if (index == -1) {
			return;
		}

		boolean changed = SgsnItemDlg.editItem(model, index);
		if (!tableChanged) {
			tableChanged = changed;
		}
		if (tableChanged) {
			changeState(src);
		}
	}

	/**
	 * Resets the superclass state first, then fetches a fresh DTO; the local dto shadows the
	 * field, so the field and the combo and path controls keep their old values and only the table
	 * is reloaded.
	 */
	@Override
	public void clearChanges() {
		super.clearChanges();
		ConfigurationHelper configurationHelper = new ConfigurationHelper();

		try {
			EnterpriseMobileReportsTopicDTO dto = configurationHelper.getEnterpriseMobileReportsTopicDTO();
			ArrayList<WorkServerDTO> list = new ArrayList<>();
			if (dto.getSgsnList() != null) {
				list = new ArrayList<>(dto.getSgsnList());
			}
			model.setData(list);
			tableChanged = false;
			sdrChanged = false;
			sessionUsageChanged = false;
			vcStatChanged = false;
			conversationChanged = false;
			pathChanged = false;

		} catch (ConfigurationException e) {
			// On failure the table and all change flags are left as they were before the call.
			LogUtils.error(this.getClass(), "Exception refreshing SnmpAgentTrapTable", e);
			e.printStackTrace();
		}
	}

	@Override
	protected boolean validatePanel() {
		// Accepts every state without checks.
		return true;
	}

}
