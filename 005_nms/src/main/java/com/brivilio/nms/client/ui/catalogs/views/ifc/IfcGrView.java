/*
 * Lets the user build an interface group by moving interface-port catalog entries between an
 * "Available" list and a "Selected" list, and turns the selected list into group items for saving.
 * `init` must run first: it loads the editable port entries and creates both list models, which
 * every other method uses. `updateView` then loads an existing group, and `getData` turns the
 * "Selected" order back into items. In non-ADD mode it reuses the loaded items, creates new ones
 * for added ports and marks removed ones deleted. The buttons, double-clicks and selection
 * listeners all go through the move methods and `enableButtons`.
 */
package com.brivilio.nms.client.ui.catalogs.views.ifc;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcGrData;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcGrItem;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcPortData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IfcGrView extends GridbagPanel implements EntryViewI {

	private EditorContext editorContext;

	private DataController dataController;
	private JList avail = new JList();
	private JList inGroup = new JList();
	private JButton toGroup;
	private JButton fromGroup;
	private JButton toGroupAll;
	private JButton fromGroupAll;
	/**
	 * Every editable interface-port entry found by `init`; `updateView` rebuilds the "Available"
	 * list from it, minus whatever is already in the group.
	 */
	private ArrayList<CatalogEntry> allAvailPorts;
	private DefaultListModel availModel;
	private DefaultListModel inGroupModel;
	/**
	 * Items of the group as loaded by `updateView`, keeping only those whose referenced entry
	 * still exists; `createGroupItems` matches against them outside ADD mode.
	 */
	private IfcGrItem[] oldItems = null;

	public IfcGrView() {
		avail.setCellRenderer(new ISListCellRenderer());
		// Only the "Available" list is limited to single selection; "Selected" keeps the JList
		// default, so `doFromGroup` may move several rows at once.
		avail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		inGroup.setCellRenderer(new ISListCellRenderer());

		toGroup = new JButton(Images.getImageIcon("common/moveRight16.png"));
		fromGroup = new JButton(Images.getImageIcon("common/moveLeft16.png"));
		toGroupAll = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
		fromGroupAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

		JScrollPane availScrollPane = new JScrollPane(avail);
		availScrollPane.setPreferredSize(new Dimension(200, 300));
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(1, 1));
		TitledBorder titledBorder = new TitledBorder("Available");
		titledBorder.setBorder(new EtchedBorder());
		p.setBorder(titledBorder);

		p.add(availScrollPane);
		setHorizontalFill();
		add(p, 0, 1, 1, 1);

		JPanel buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[] { toGroup, fromGroup, toGroupAll, fromGroupAll });
		titledBorder = new TitledBorder(new EmptyBorder(18, 1, 1, 1));
		buttonsPanel.setBorder(titledBorder);
		add(buttonsPanel, 1, 1, 1, 1);

		JScrollPane inGroupPane = new JScrollPane(inGroup);
		inGroupPane.setPreferredSize(new Dimension(200, 300));
		p = new JPanel();
		p.setLayout(new GridLayout(1, 1));
		titledBorder = new TitledBorder("Selected");
		titledBorder.setBorder(new EtchedBorder());
		p.setBorder(titledBorder);

		p.add(inGroupPane);
		add(p, 2, 1, 1, 1);

		avail.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				enableButtons();
			}
		});

		// A double-click moves the clicked available entry into the group, the same as the
		// right-arrow button.
		avail.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1) {
					doToGroup();
				}
			}
		});

		inGroup.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				enableButtons();

			}
		});
		inGroup.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1) {
					doFromGroup();
				}
			}
		});

		toGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doToGroup();
			}
		});

		fromGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The move-left button does nothing unless some row in the group is selected.
				if (inGroup.getSelectedIndex() != -1) {
					doFromGroup();
				}
			}
		});

		toGroupAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doToGroupAll();
			}
		});

		fromGroupAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doFromGroupAll();
			}
		});
	}

	/**
	 * Moves the selected group row one place down and keeps it selected; it needs a selection that
	 * is not the last row, or the index is out of range.
	 */
	protected void doDown() {
		int selIndex = inGroup.getSelectedIndex();
		CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(selIndex);
		inGroupModel.remove(selIndex);
		inGroupModel.add(selIndex + 1, c);
		inGroup.setSelectedIndex(selIndex + 1);
		enableButtons();
	}

	/**
	 * Mirror of `doDown`: it needs a selected row other than the first.
	 */
	protected void doUp() {
		int selIndex = inGroup.getSelectedIndex();
		CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(selIndex);
		inGroupModel.remove(selIndex);
		inGroupModel.add(selIndex - 1, c);
		inGroup.setSelectedIndex(selIndex - 1);
		enableButtons();
	}

	/**
	 * Appends every group entry to the end of "Available" in group order and then empties the
	 * group. It selects the last entry moved, or row 0 when the group was already empty.
	 */
	protected void doFromGroupAll() {
		Enumeration sel = inGroupModel.elements();
		Object last = null;
		while (sel.hasMoreElements()) {
			last = sel.nextElement();
			availModel.addElement(last);
		}
		inGroupModel.removeAllElements();
		if (last != null) {
			avail.setSelectedValue(last, true);
		} else {
			avail.setSelectedIndex(0);
		}
		enableButtons();
	}

	protected void doToGroupAll() {
		Enumeration sel = availModel.elements();
		Object last = null;
		ArrayList<CatalogEntry> objectsToInsert = new ArrayList<>();

		while (sel.hasMoreElements()) {
			last = sel.nextElement();
			// Adding each entry at index 0 reverses the list. The loop below then inserts each one
			// at the same index, which reverses it again, so [A,B,C] lands in the group as A,B,C.
			objectsToInsert.add(0, (CatalogEntry) last);
		}
		availModel.removeAllElements();
		int indexToInsert;
		// New entries go in front of the selected group row, or at the end when no row is
		// selected.
		if (inGroup.getSelectedIndex() == -1) {
			indexToInsert = inGroupModel.size();
		} else {
			indexToInsert = inGroup.getSelectedIndex();
		}

		for (CatalogEntry c : objectsToInsert) {
			inGroupModel.add(indexToInsert, c);
		}

		if (inGroupModel.size() != 0) {
			inGroup.setSelectedIndex(0);
		}

		enableButtons();
	}

	protected void doFromGroup() {
		// Removal uses `removeElement`, which matches by equality, so each selected value leaves
		// the group wherever it sits.
		Object[] sel = inGroup.getSelectedValues();
		for (Object cur : sel) {
			inGroupModel.removeElement(cur);
			availModel.addElement(cur);
		}
		if (inGroupModel.size() != 0) {
			inGroup.setSelectedIndex(0);
		}
		if (availModel.size() != 0) {
			avail.setSelectedIndex(0);
		}
	}

	protected void doToGroup() {
		Object[] sel = avail.getSelectedValues();

		int indexToInsert;
		if (inGroup.getSelectedIndex() == -1) {
			indexToInsert = inGroupModel.size();
		} else {
			indexToInsert = inGroup.getSelectedIndex();
		}
		// Walking the selection backwards while inserting every entry at one fixed index keeps the
		// original order. For example, selection [A,B] inserted at index 2 gives C, D, A, B...
		// rather than B before A.
		for (int i = sel.length - 1; i >= 0; i--) {
			availModel.removeElement(sel[i]);
			CatalogEntry c = (CatalogEntry) sel[i];
			inGroupModel.add(indexToInsert, sel[i]);
		}
		if (inGroupModel.size() != 0) {
			inGroup.setSelectedIndex(0);
		}
		if (availModel.size() != 0) {
			avail.setSelectedIndex(0);
		}
	}

	@Override
	public CatalogType getCatalogType() {
		return CatalogType.IFC;
	}

	@Override
	public EntryDataI getData() throws ValidationException {
		// An empty "Selected" list is rejected before any items are built.
		if (inGroupModel.size() == 0) {
			throw new ValidationException(AppMsgs.CAT_153_IFC_GR_CANNOT_BE_EMPTY);
		}
		IfcGrItem[] newItems = createGroupItems();
		// Outside ADD mode the built array also holds items of removed ports, marked deleted, so
		// the group must still contain at least one item that is not deleted.
		if (!checkGroupNotEmpty(newItems)) {
			throw new ValidationException(AppMsgs.CAT_150_GRE_GR_CANNOT_BE_EMPTY);
		}
		return new IfcGrData(newItems);
	}

	private boolean checkGroupNotEmpty(IfcGrItem[] newItems) {
		if (newItems.length == 0) {
			return false;
		}
		int count = 0;
		for (IfcGrItem i : newItems) {
			if (!i.getState().equals(State.DELETED)) {
				count++;
			}
		}
		return (count != 0);
	}

	/**
	 * In ADD mode every selected entry becomes a NEW item with a fresh id. Otherwise each entry
	 * reuses the loaded item that references it, or gets a NEW one, and loaded items left
	 * unmatched are appended as deleted. For example, loaded {A,B} with selection [B,C] gives B
	 * (reused), C (new), A (deleted).
	 */
	private IfcGrItem[] createGroupItems() {
		ArrayList<IfcGrItem> res = new ArrayList<>();
		if (editorContext.getEditMode().equals(EditMode.ADD)) {
			for (int i = 0; i < inGroupModel.size(); i++) {
				CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(i);
				IfcGrItem item = new IfcGrItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId());
				res.add(item);
			}
		} else {
			// A working copy of the loaded items; matched items are removed from it, so whatever
			// remains at the end is what the user dropped.
			ArrayList<IfcGrItem> old = new ArrayList<>(Arrays.asList(oldItems));
			for (int i = 0; i < inGroupModel.size(); i++) {
				CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(i);
				if (c != null) {
					IfcGrItem item = findOld(c.getEntryId(), old);
					if (item == null) {
						item = new IfcGrItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId());
					} else {
						old.remove(item);
					}
					res.add(item);
				}
			}
			for (IfcGrItem i : old) {
				res.add((IfcGrItem) i.toDeleted());
			}
		}
		return res.toArray(new IfcGrItem[res.size()]);
	}

	/**
	 * Returns the first item in the list whose referenced entry id equals the one given, or null.
	 */
	private IfcGrItem findOld(EntryId entryId, ArrayList<IfcGrItem> old) {
		for (IfcGrItem i : old) {
			if (i.getRefEntryId().equals(entryId)) {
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
		this.editorContext = editorCont;
		this.dataController = dataController;

		// Only IFC catalog entries whose data is a port (not a group) and that are not read-only
		// can be offered as group members.
		CatalogEntry[] e = dataController.getCatalogsModel().getCatalogEntries(CatalogType.IFC);
		allAvailPorts = new ArrayList<>();
		for (CatalogEntry ifc : e) {
			if (ifc.getData() instanceof IfcPortData && !ifc.getAccessRights().equals(AccessRights.READ_ONLY)) {
				allAvailPorts.add(ifc);
			}
		}
		availModel = new DefaultListModel();
		for (CatalogEntry vlan : allAvailPorts) {
			availModel.addElement(vlan);
		}
		inGroupModel = new DefaultListModel();

		avail.setModel(availModel);
		inGroup.setModel(inGroupModel);
		// Sets the initial button state; the selection and mouse listeners only run after this
		// point, once the models exist.
		enableButtons();
	}

	private void enableButtons() {
		toGroup.setEnabled(availModel.size() > 0 && (avail.getSelectedIndex() != -1));
		fromGroup.setEnabled((inGroupModel.size() > 0) && (inGroup.getSelectedIndex() != -1));
		toGroupAll.setEnabled(availModel.size() > 0);
		fromGroupAll.setEnabled(inGroupModel.size() > 0);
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

	@Override
	public void updateView(EntryDataI entryDataI) {
		IfcGrData d = (IfcGrData) entryDataI;
		// Items whose referenced entry is missing from the catalog model are dropped here, so they
		// neither show in the list nor get carried over by `createGroupItems`.
		oldItems = createOldItems(d.getItems());
		availModel.clear();
		for (CatalogEntry c : allAvailPorts) {
			availModel.addElement(c);
		}
		ArrayList<CatalogEntry> entriesInGr = new ArrayList<>();
		for (IfcGrItem g : oldItems) {
			// Resolves each kept item to its catalog entry. Because `createOldItems` already
			// filtered the items, these lookups find an entry.
			CatalogEntry c = dataController.getCatalogsModel().getCatalogEntry(CatalogType.IFC, g.getRefEntryId());
			entriesInGr.add(c);
		}
		inGroupModel.clear();
		// Group members come out of "Available" and go into "Selected" in item order. A member
		// that is read-only appears only in "Selected", because `allAvailPorts` never held it.
		for (int i = 0; i < entriesInGr.size(); i++) {
			availModel.removeElement(entriesInGr.get(i));
			inGroupModel.addElement(entriesInGr.get(i));
		}
		enableButtons();
	}

	/**
	 * Keeps only those items whose referenced IFC entry is found in the catalogs model, preserving
	 * their order.
	 */
	private IfcGrItem[] createOldItems(IfcGrItem[] items) {
		CatalogsModel c = dataController.getCatalogsModel();
		ArrayList<IfcGrItem> res = new ArrayList<>();
		for (IfcGrItem i : items) {
			CatalogEntry ce = c.getCatalogEntry(CatalogType.IFC, i.getRefEntryId());
			if (ce != null) {
				res.add(i);
			}
		}
		return res.toArray(new IfcGrItem[res.size()]);
	}

	class ISListCellRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Shows each list row by the catalog entry's name; the cast assumes both models hold
			// only `CatalogEntry` objects.
			return super.getListCellRendererComponent(list, ((CatalogEntry) value).getName(), index, isSelected, cellHasFocus);
		}
	}
}
