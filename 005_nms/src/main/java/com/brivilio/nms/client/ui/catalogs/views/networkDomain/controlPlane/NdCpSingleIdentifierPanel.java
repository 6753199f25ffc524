/*
 * Builds a Swing panel that edits one control-plane identifier. A combo picks the key name from
 * the available types, a read-only field shows its plane, and a card layout swaps between a
 * text-value editor and a host picker according to the selected key's value type. Changes to the
 * combo go through updateTypeField, which keeps the plane text and the visible card in step.
 * Editing the type list through a dialog pushes the result to the parent table panel and reloads
 * the combo. getData reads the widgets back into a new ControlPlaneIdentKeyItem and throws
 * ValidationException when no value was given.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.controlPlane;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyName;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyValueItem;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.sms.domain.ejb.Plane;
import com.brivilio.nms.sms.domain.ejb.ValueType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NdCpSingleIdentifierPanel extends JPanel {
	private ControlPlaneIdentKeyItem dialogIdentKeyItem;
	private boolean identTypeChanged = false;
	private ControlPlaneIdentKeyName selectedIdentType;
	private ArrayList<ControlPlaneIdentKeyName> availableTypes;
	private JComboBox<ControlPlaneIdentKeyName> identTypeCombo;
	private JButton bEditTypesList;
	private JTextField tfIdType;
	private JTextField addValueTF = new JTextField(20);
	private JButton bAddValue;
	private JComboBox<CatalogEntry> hostsCombo;
	JPanel valuesPanel;
	private JButton bRemove;
	private JList<ControlPlaneIdentKeyValueItem> visibleValuesList;
	private DefaultListModel<ControlPlaneIdentKeyValueItem> valuesListModel = new DefaultListModel<ControlPlaneIdentKeyValueItem>();
	private NdCpIdentifiersTablePanel parentIdentifiersPanel;
	/**
	 * These two labels are the only texts updateTypeField writes into tfIdType.
	 */
	private final String CONTROL_PLANE = "Control Plane";
	private final String USER_PLANE = "User Plane";
	private GridbagPanel gbp;
	private JPanel hostValuePanel;
	private JPanel cardPanel;

	/**
	 * A null identKeyItem means a new identifier: the combo keeps its default selection and both
	 * value editors start empty. All widgets are built here, before the panel is returned.
	 */
	public NdCpSingleIdentifierPanel(ControlPlaneIdentKeyItem identKeyItem, ArrayList<ControlPlaneIdentKeyName> availableTypes, NdCpIdentifiersTablePanel parentIdentifiersPanel,
			boolean isNew) {
		this.dialogIdentKeyItem = identKeyItem;
		this.availableTypes = availableTypes;
		this.parentIdentifiersPanel = parentIdentifiersPanel;
		buildPanel();
	}

	private void buildPanel() {
		cardPanel = new JPanel(new CardLayout());
		JLabel lIdType = new JLabel("Identifier Type");
		tfIdType = new JTextField();
		tfIdType.setEditable(false);
		tfIdType.setEnabled(false);

		JLabel l = new JLabel(Msgi18n.getString("NetworkDomain.IDENTIFIER_TYPE"));
		identTypeCombo = new JComboBox<ControlPlaneIdentKeyName>();
		// The model holds the list's elements at this moment, so later changes to availableTypes
		// reach the combo only when handleAvailableIdentKeyNamesList installs a new model.
		identTypeCombo.setModel(new DefaultComboBoxModel<ControlPlaneIdentKeyName>(
				availableTypes.toArray(new ControlPlaneIdentKeyName[availableTypes.size()])));
		// The stored key name is matched against the combo entries by equals. The listener is
		// attached only afterwards, so this preselection fires no update.
		if (dialogIdentKeyItem != null) {
			ControlPlaneIdentKeyName keyTypeName = dialogIdentKeyItem.getKeyTypeName();
			identTypeCombo.setSelectedItem(keyTypeName);
		}
		identTypeCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateTypeField();
			}
		});
		// Sets the plane text now. The cards are not added to cardPanel yet, so CardLayout.show
		// finds no card here, and the call is repeated at the end of buildPanel.
		updateTypeField();
		bEditTypesList = new JButton("...");
		bEditTypesList.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				handleAvailableIdentKeyNamesList();
			}
		});
		JSeparator separator = new JSeparator();
		GridbagPanel typePanel = new GridbagPanel();
		typePanel.setBorder(BorderFactory.createEmptyBorder(13, 3, 5, 3));
		typePanel.setHorizontalFill();
		typePanel.add(l, 0, 0, 1, 1);
		typePanel.add(identTypeCombo, 1, 0, 2, 1, 1, 1);
		typePanel.add(bEditTypesList, 3, 0, 1, 1);
		typePanel.add(lIdType, 0, 1, 1, 1);
		typePanel.add(tfIdType, 1, 1, 2, 1, 1, 1);
		typePanel.add(separator, 0, 2, 4, 1);

		GridbagPanel addValuePanel = new GridbagPanel();
		addValuePanel.setHorizontalFill();
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("NetworkDomain.ADD_VALUE"));
		titledBorder.setBorder(new EtchedBorder());
		addValuePanel.setBorder(titledBorder);
		addValueTF = new JTextField();
		addValueTF.setDocument(DocumentsFactory.createTextDocument(512));
		addValuePanel.add(addValueTF, 1, 0, 1, 1, 1, 1);
		bAddValue = new JButton(Msgi18n.getString("General.Button.ADD"));
		bAddValue.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Blank or whitespace-only input is ignored. Otherwise a new text item is built
				// with a fresh id and State.NEW. Whether it counts as a duplicate depends on the
				// item's equals.
				String val = addValueTF.getText().trim();
				if (val.equals("")) {
					return;
				}
				ControlPlaneIdentKeyValueItem newValue = new ControlPlaneIdentKeyValueItem(IdGenerator
						.getInstance().getId(), State.NEW, ValueType.text, val, null);
				if (!valuesListModel.contains(newValue)) {
					valuesListModel.addElement(newValue);
				}
				addValueTF.setText("");
				// The input is cleared and the new value is selected and scrolled into view, which
				// also enables Remove through the selection listener.
				visibleValuesList.setSelectedValue(newValue, true);
			}
		});
		bRemove = new JButton(Msgi18n.getString("General.Button.REMOVE"));
		bRemove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The selection is copied into an array before anything is removed, so removing
				// from the model inside the loop does not disturb which items are visited.
				// Afterwards the selection is empty and Remove is disabled again.
				Object[] sel = visibleValuesList.getSelectedValues();
				for (int i = 0; i < sel.length; i++) {
					ControlPlaneIdentKeyValueItem val = (ControlPlaneIdentKeyValueItem) (sel[i]);
					valuesListModel.removeElement(sel[i]);
					visibleValuesList.getSelectionModel().clearSelection();
					bRemove.setEnabled(false);
				}
			}
		});
		// Remove starts disabled. Only the selection listener enables it, and only the remove
		// handler disables it.
		bRemove.setEnabled(false);

		// The Add button takes Remove's maximum size as its preferred size so the two buttons line
		// up in width.
		Dimension d = bRemove.getMaximumSize();
		bAddValue.setPreferredSize(d);
		addValuePanel.add(bAddValue, 2, 0, 1, 1);

		GridbagPanel valuesListPanel = new GridbagPanel();
		valuesListPanel.setHorizontalFill();
		titledBorder = new TitledBorder(Msgi18n.getString("NetworkDomain.Values"));
		titledBorder.setBorder(new EtchedBorder());
		valuesListPanel.setBorder(titledBorder);
		valuesListPanel.add(bRemove, 2, 2, 1, 1);
		visibleValuesList = new JList<ControlPlaneIdentKeyValueItem>(valuesListModel);
		// List cells show each item's value string instead of the item's toString.
		visibleValuesList.setCellRenderer(new DefaultListCellRenderer() {
			@SuppressWarnings("unchecked")
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				ControlPlaneIdentKeyValueItem valueItem = (ControlPlaneIdentKeyValueItem) value;
				String str = valueItem.getValueStr();
				return (super.getListCellRendererComponent(list, str, index, isSelected, cellHasFocus));
			}
		});
		visibleValuesList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Object[] sel = visibleValuesList.getSelectedValues();
				// This only ever enables Remove. An empty selection leaves the button's state as
				// it was.
				if (sel.length > 0) {
					bRemove.setEnabled(true);
				}
			}
		});
		// Only text-type values are loaded into the list. Host values are shown through hostsCombo
		// instead.
		fillList();

		JScrollPane sp = new JScrollPane(visibleValuesList);
		sp.setPreferredSize(new Dimension(200, 180));
		sp.setMinimumSize(new Dimension(200, 180));
		valuesListPanel.add(sp, 0, 2, 2, 4, 1, 1);

		gbp = new GridbagPanel();
		gbp.setHorizontalFill();
		gbp.add(addValuePanel, 0, 0, 1, 1, 1, 1);
		gbp.add(valuesListPanel, 0, 1, 1, 1);

		GridbagPanel hostValueGbPanel = new GridbagPanel();
		hostValueGbPanel.setHorizontalFill();
		titledBorder = new TitledBorder("Value");
		titledBorder.setBorder(new EtchedBorder());
		hostValueGbPanel.setBorder(titledBorder);

		CatalogEntry[] availHosts = createHostsArray();
		hostsCombo = new JComboBox<CatalogEntry>(availHosts);
		hostsCombo.setRenderer(new CatalogEntryListCellRenderer());
		// For a host-type item the first key value is read, so such an item must carry at least
		// one value. Its host id is looked up in the HOST catalog to preselect the combo.
		if (dialogIdentKeyItem != null
				&& ValueType.host.equals(dialogIdentKeyItem.getKeyTypeName().getValueType())) {
			EntryId hostId = dialogIdentKeyItem.getKeyValues().get(0).getHostCatId();
			if (hostId != null) {
				CatalogEntry host = Controller.getInstance().getDataController().getCatalogsModel()
						.getCatalogEntry(CatalogType.HOST, hostId);
				hostsCombo.setSelectedItem(host);
			}
		}
		hostValueGbPanel.add(hostsCombo, 1, 0, 1, 1, 1, 1);
		
		hostValuePanel = new JPanel(new BorderLayout());
		hostValuePanel.add(hostValueGbPanel, BorderLayout.NORTH);
		
		// The card names are the ValueType names, the same strings updateTypeField passes to show.
		// A value type with no card here leaves the current card visible.
		cardPanel.add(gbp, ValueType.text.name());
		cardPanel.add(hostValuePanel, ValueType.host.name());
		setLayout(new BorderLayout(5, 5));
		add(typePanel, BorderLayout.NORTH);
		add(cardPanel, BorderLayout.CENTER);
		// Now that both cards exist, this shows the card that matches the selected key type.
		updateTypeField();
	}

	/**
	 * Keeps only those HOST catalog entries whose HostData reports a network-domain host for the
	 * entry's access rights. Every entry's data is cast to HostData.
	 */
	private CatalogEntry[] createHostsArray() {
		ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
		CatalogEntry[] allHosts = Controller.getInstance().getDataController().getCatalogsModel()
				.getCatalogEntries(CatalogType.HOST);
		for (CatalogEntry host : allHosts) {
			if (((HostData) host.getData()).isNetworkDomainHost(host.getAccessRights()))
				res.add(host);
		}
		return res.toArray(new CatalogEntry[res.size()]);
	}

	/**
	 * The list is cleared first, so a null item or a null value list leaves it empty.
	 */
	private void fillList() {
		valuesListModel.clear();
		if (dialogIdentKeyItem == null || dialogIdentKeyItem.getKeyValues() == null) {
			return;
		}
		ArrayList<ControlPlaneIdentKeyValueItem> valueItems = dialogIdentKeyItem.getKeyValues();
		for (int i = 0; i < valueItems.size(); i++) {
			if (ValueType.text.equals(valueItems.get(i).getValueType())) {
				valuesListModel.addElement((valueItems.get(i)));
			}
		}
	}

	/**
	 * getResult is read after setVisible returns; a null result leaves the types and the combo
	 * unchanged. The new list is handed to the parent and then read back from it, so the combo
	 * shows the parent's stored version. Selecting index 0 fires the item listener, so the plane
	 * field and the card follow.
	 */
	private void handleAvailableIdentKeyNamesList() {
		NdCpIdentTypesDlg dialog = new NdCpIdentTypesDlg(availableTypes);
		AppUtils.centerDialog(dialog);
		dialog.setVisible(true);
		ArrayList<ControlPlaneIdentKeyName> newAvailableList = dialog.getResult();
		if (newAvailableList == null) {
			return;
		}
		parentIdentifiersPanel.setAvailableIdentKeyNames(newAvailableList);
		availableTypes = parentIdentifiersPanel.getAvailableIdentKeyNames();
		identTypeCombo.setModel(new DefaultComboBoxModel<ControlPlaneIdentKeyName>(
				availableTypes.toArray(new ControlPlaneIdentKeyName[availableTypes.size()])));
		identTypeCombo.setSelectedIndex(0);
	}

	protected ControlPlaneIdentKeyItem getData() throws ValidationException {

		// An existing item keeps its id and takes its state from toDirty(). A new one gets a fresh
		// id and State.NEW.
		int id = dialogIdentKeyItem == null ? IdGenerator.getInstance().getId() : dialogIdentKeyItem
				.getId();
		State state = dialogIdentKeyItem == null ? State.NEW : dialogIdentKeyItem.toDirty().getState();

		ControlPlaneIdentKeyName identType = (ControlPlaneIdentKeyName) identTypeCombo.getSelectedItem();
		ArrayList<ControlPlaneIdentKeyValueItem> valueItemsArr = new ArrayList<ControlPlaneIdentKeyValueItem>();
		// For a host key a single host value is built, with a new id on every call. Without a
		// selected host the list stays empty and validation fails below.
		if(ValueType.host.equals(identType.getValueType())){
			CatalogEntry selHost = (CatalogEntry) hostsCombo.getSelectedItem();
			if(selHost != null) {
				ControlPlaneIdentKeyValueItem item = new ControlPlaneIdentKeyValueItem(IdGenerator.getInstance().getId(),
						State.NEW, ValueType.host, null, selHost.getEntryId());
				valueItemsArr.add(item);
			}
		}else{
			// Collections.list copies the model's elements into a new ArrayList, so the returned
			// item does not share storage with the list model.
			valueItemsArr = Collections.list(valuesListModel.elements());
		}
		if (valueItemsArr == null || valueItemsArr.isEmpty())
			throw new ValidationException(Msgi18n.getString("NetworkDomain.CONTROL_PANEL_IDENT_NO_VALUES_FOR_KEY"));
		
		return new ControlPlaneIdentKeyItem(id, state, null, identType.getKeyId(), identType,
				valueItemsArr);
	}

	/**
	 * Returns early when there is no selection, for example when the available list is empty.
	 * Otherwise Plane.user gives "User Plane" and every other plane gives "Control Plane", and the
	 * card named after the selected value type is shown.
	 */
	private void updateTypeField() {
		if (tfIdType == null || identTypeCombo.getSelectedItem() == null)
			return;

		ControlPlaneIdentKeyName sel = (ControlPlaneIdentKeyName) identTypeCombo.getSelectedItem();

		String typeStr = CONTROL_PLANE;
		if (Plane.user.equals(sel.getPlane())) {
			typeStr = USER_PLANE;
		}
		 ((CardLayout) cardPanel.getLayout()).show(cardPanel, sel.getValueType().name());
		tfIdType.setText(typeStr);
	}
}
