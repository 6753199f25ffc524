/*
 * Edits the WebSafe filter group of a COC catalog entry: a two-list picker moves WebSafe filter
 * entries between an available list and an ordered in-group list, alongside an admin status combo.
 * init must run before updateView, because it stores the data controller and editor context, loads
 * every WebSafe filter entry and creates both list models. updateView fills the lists from a
 * WsSrvData, placing each item at the position given by its cost. getData turns the group order
 * back into items, with list position as cost. Data flagged as default makes the picker read-only.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.coc.WebSafeAdminStatus;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * COC WebSafe view
 */
public final class WebSafeView extends GridbagPanel implements EntryViewI
{
	/**
	 * Data last passed to updateView; while null, the default-entry guards in the move methods and
	 * enableButtons do not apply.
	 */
	private WsSrvData d;
	private EditorContext editorContext;
	private DataController dataController;

	private JLabel lAdminStatus = new JLabel("Admin Status: ");
	private JComboBox<WebSafeAdminStatus> cbAdminStatus = new JComboBox<WebSafeAdminStatus>(
			WebSafeAdminStatus.values());

	private JList avail = new JList();
	private JList inGroup = new JList();

	private JButton toGroup;
	private JButton fromGroup;
	private JButton up;
	private JButton down;

	/**
	 * Snapshot of all WebSafe filter entries taken in init; each updateView rebuilds the available
	 * list from it before removing the entries already in the group.
	 */
	private ArrayList<CatalogEntry> allAvailFilters;

	private DefaultListModel availModel;
	private DefaultListModel inGroupModel;

	/**
	 * Items as loaded by updateView, kept as the baseline that createGroupItems compares the
	 * edited group against; never null after updateView.
	 */
	private ArrayList<WsSrvItem> oldItems = null;

	/**
	 * Creates new COC WebSafe view.
	 */
	public WebSafeView()
	{
		JPanel pAdminStatus = new JPanel();
		pAdminStatus.add(lAdminStatus);
		pAdminStatus.add(cbAdminStatus);
		// The admin status row spans all three grid columns above the available list, the button
		// column and the group list.
		add(pAdminStatus, 0, 0, 3, 1);

		avail.setCellRenderer(new CatalogEntryListCellRenderer());
		inGroup.setCellRenderer(new CatalogEntryListCellRenderer());

		toGroup = new JButton(Images.getImageIcon("common/moveRight16.png"));
		fromGroup = new JButton(Images.getImageIcon("common/moveLeft16.png"));
		up = new JButton(Images.getImageIcon("policy/moveup16.png"));
		down = new JButton(Images.getImageIcon("policy/movedown16.png"));

		JScrollPane availScrollPane = new JScrollPane(avail);
		availScrollPane.setPreferredSize(new Dimension(200, 300));

		JPanel pAvail = new JPanel();
		pAvail.setLayout(new GridLayout(1, 1));
		TitledBorder titledBorder = new TitledBorder("Available WebSafe Filters");
		titledBorder.setBorder(new EtchedBorder());
		pAvail.setBorder(titledBorder);
		pAvail.add(availScrollPane);

		setHorizontalFill();
		add(pAvail, 0, 1, 1, 1);

		JPanel buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[] { toGroup, fromGroup, up, down });
		titledBorder = new TitledBorder(new EmptyBorder(18, 1, 1, 1));
		buttonsPanel.setBorder(titledBorder);
		add(buttonsPanel, 1, 1, 1, 1);

		JPanel pInGroup = new JPanel(new BorderLayout(0, 5));

		JScrollPane inGroupPane = new JScrollPane(inGroup);
		inGroupPane.setPreferredSize(new Dimension(200, 300));

		JPanel ps = new JPanel(new BorderLayout());

		ps.add(inGroupPane, BorderLayout.CENTER);
		pInGroup.add(ps, BorderLayout.CENTER);

		JPanel p = new JPanel();
		p.setLayout(new GridLayout(1, 1));
		titledBorder = new TitledBorder("WebSafe Filters in the Group");
		titledBorder.setBorder(new EtchedBorder());
		p.setBorder(titledBorder);
		p.add(pInGroup);

		add(p, 2, 1, 1, 1);

		avail.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				enableButtons();
			}
		});

		avail.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() > 1)
				{
					doToGroup();
				}
			}
		});

		inGroup.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				enableButtons();
			}
		});

		inGroup.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() > 1)
				{
					doFromGroup();
				}
			}
		});

		toGroup.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doToGroup();
			}
		});

		fromGroup.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doFromGroup();
			}
		});
		
		up.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doUp();
            }
        });

		down.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doDown();
            }
        });

	}

	/**
	 * Recomputes button states from the current selections; for default data all four buttons are
	 * disabled regardless of selection.
	 */
	private void enableButtons()
	{
		if (d != null && d.isDefault())
		{
			toGroup.setEnabled(false);
			fromGroup.setEnabled(false);
			up.setEnabled(false);
			down.setEnabled(false);
			
			return;
		}

		toGroup.setEnabled(availModel.size() > 0 && avail.getSelectedIndex() != -1);
		fromGroup.setEnabled(inGroupModel.size() > 0 && inGroup.getSelectedIndex() != -1);

		// Up needs a selected group entry that is not first, and down one that is not last; with
		// three entries and index 2 selected, up is enabled and down is disabled.
		up.setEnabled(inGroupModel.size() > 0 && inGroup.getSelectedIndex() != -1
				&& inGroup.getSelectedIndex() != 0);

		down.setEnabled(inGroupModel.size() > 0 && inGroup.getSelectedIndex() != -1
				&& inGroup.getSelectedIndex() != inGroupModel.size() - 1);
	}

	/**
	 * Moves the selected filters out of the group.
	 */
	protected void doFromGroup()
	{
		if (d != null && d.isDefault())
		{
			return;
		}

		// Every selected entry moves to the end of the available list; afterwards the first entry
		// of each non-empty list is selected, which fires the selection listeners and so refreshes
		// the buttons.
		List sel = inGroup.getSelectedValuesList();
		for (Object cur : sel)
		{
			inGroupModel.removeElement(cur);
			availModel.addElement(cur);
		}

		if (inGroupModel.size() != 0)
		{
			inGroup.setSelectedIndex(0);
		}

		if (availModel.size() != 0)
		{
			avail.setSelectedIndex(0);
		}
	}

	/**
	 * Moves the selected available filters into the group.
	 */
	protected void doToGroup()
	{
		if (d != null && d.isDefault())
		{
			return;
		}

		List sel = avail.getSelectedValuesList();
		// Walking the selection backwards while always inserting at the old group size keeps the
		// selection order: with group [X, Y] and selection [A, B], B goes in at 2, then A at 2,
		// giving [X, Y, A, B].
		int indexToInsert = inGroupModel.size();
		for (int i = sel.size() - 1; i >= 0; i--)
		{
			availModel.removeElement(sel.get(i));
			CatalogEntry c = (CatalogEntry) sel.get(i);
			inGroupModel.add(indexToInsert, sel.get(i));
		}

		if (inGroupModel.size() != 0)
		{
			inGroup.setSelectedIndex(0);
		}

		if (availModel.size() != 0)
		{
			avail.setSelectedIndex(0);
		}
	}

	/**
	 * After "move down in group" button was pressed.
	 */
	protected void doDown()
	{
		// Swaps the selected entry with the one after it; the selection follows the moved entry
		// and the buttons are refreshed so down turns off once it reaches the last position.
		int selIndex = inGroup.getSelectedIndex();
		CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(selIndex);
		inGroupModel.remove(selIndex);
		inGroupModel.add(selIndex + 1, c);

		inGroup.setSelectedIndex(selIndex + 1);
		enableButtons();
	}

	/**
	 * After "move up in group" button was pressed.
	 */
	protected void doUp()
	{
		int selIndex = inGroup.getSelectedIndex();
		CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(selIndex);
		inGroupModel.remove(selIndex);
		inGroupModel.add(selIndex - 1, c);

		inGroup.setSelectedIndex(selIndex - 1);

		enableButtons();
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateView(EntryDataI data)
	{
		this.d = (WsSrvData) data;
		// A null item list is treated as an empty group, so oldItems is always usable by
		// createGroupItems.
		this.oldItems = d.getItems();
		if (oldItems == null)
		{
			oldItems = new ArrayList<WsSrvItem>();
		}

		availModel.clear();

		for (CatalogEntry ef : allAvailFilters)
		{
			availModel.addElement(ef);
		}

		// Each item's cost is used as its index in this array, so the group list shows items in
		// cost order; costs are expected to be the distinct positions 0 to size-1.
		CatalogEntry[] entriesInGr = new CatalogEntry[oldItems.size()];
		for (WsSrvItem g : oldItems)
		{
			CatalogEntry c = dataController.getCatalogsModel().getCatalogEntry(CatalogType.WEBSAFE_FILTERS,
					g.getRefEntryId());
			int ind = g.getCost(); // take cost from item

			entriesInGr[ind] = c;
		}

		inGroupModel.clear();
		for (int i = 0; i < entriesInGr.length; i++)
		{
			// Entries already in the group are taken out of the available list so no entry appears
			// in both lists.
			availModel.removeElement(entriesInGr[i]);
			inGroupModel.addElement(entriesInGr[i]);
		}

		// Default data empties the available list, so nothing can be added to its group.
		if (d.isDefault())
		{
			availModel.clear();
		}

		// A null status leaves the combo on whatever it showed before.
		if (d.getStatus() != null)
		{
			cbAdminStatus.setSelectedItem(d.getStatus());
		}

		enableButtons();
	}

	/**
	 * {@inheritDoc}
	 */
	public EntryDataI getData()
	{
		ArrayList<WsSrvItem> newItems = createGroupItems();
		WebSafeAdminStatus newStatus = (WebSafeAdminStatus) cbAdminStatus.getSelectedItem();
		WsSrvData result = new WsSrvData(newItems, newStatus);

		return result;
	}

	/**
	 * In add mode every group entry becomes a new item whose cost is its list position. Otherwise
	 * the group is compared with a copy of the loaded items: a matched item is reused and marked
	 * dirty only if its position changed, an unmatched entry becomes a new item, and loaded items
	 * left unmatched are returned marked deleted. For example, loaded [A cost 0, B cost 1] and
	 * group [B] give B with cost 0 as dirty plus A as deleted.
	 */
	private ArrayList<WsSrvItem> createGroupItems()
	{
		ArrayList<WsSrvItem> res = new ArrayList<WsSrvItem>();

		if (editorContext.getEditMode().equals(EditMode.ADD))
		{
			for (int i = 0; i < inGroupModel.size(); i++)
			{
				CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(i);
				WsSrvItem item = new WsSrvItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId(), i);
				res.add(item);
			}

		}
		else
		{
			// A copy is used so matched items can be removed from it without altering oldItems;
			// whatever remains afterwards is the set of deleted items.
			ArrayList<WsSrvItem> old = new ArrayList<WsSrvItem>(oldItems);

			// for each item in group,
			for (int i = 0; i < inGroupModel.size(); i++)
			{
				CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(i);
				WsSrvItem item = findOld(c.getEntryId(), old);// find it in
																// old items
																// list
				if (item == null)
				{
					// this item is new!! create new item
					item = new WsSrvItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId(), i);
				}
				else
				{
					// Removing the match means each loaded item is reused for at most one group
					// entry, and it will not be reported as deleted.
					old.remove(item);
					if (item.getCost() != i)
					{
						// cost has changed when compared to old.
						item.changeCost(i);
						item = (WsSrvItem) item.toDirty();
					}
				}
				res.add(item);
			}

			// handle all items that were deleted, -- they are left in the olds
			for (WsSrvItem i : old)
			{
				res.add((WsSrvItem) i.toDeleted());
			}
		}
		return res;
	}

	/**
	 * Linear search for the first loaded item that refers to the given catalog entry id; returns
	 * null when there is none.
	 */
	private WsSrvItem findOld(EntryId entryId, ArrayList<WsSrvItem> old)
	{
		for (WsSrvItem i : old)
		{
			if (i.getRefEntryId().equals(entryId))
			{
				return i;
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEntryId(int entryId)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public JComponent getView()
	{
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public CatalogType getCatalogType()
	{
		return CatalogType.COC;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAccessRights(AccessRights accessRight)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void init(DataController dataController, EditorContext editorContext)
	{
		this.editorContext = editorContext;
		this.dataController = dataController;

		// The filter entries are read once here; filters added to the catalog later do not appear
		// until init runs again.
		allAvailFilters = new ArrayList<CatalogEntry>(Arrays.asList(dataController.getCatalogsModel()
				.getCatalogEntries(CatalogType.WEBSAFE_FILTERS)));

		availModel = new DefaultListModel();
		for (CatalogEntry coc : allAvailFilters)
		{
			availModel.addElement(coc);
		}
		inGroupModel = new DefaultListModel();

		avail.setModel(availModel);
		inGroup.setModel(inGroupModel);

		enableButtons();

		// In add mode an empty available list means no filter can be placed in the group, so the
		// user is warned straight away.
		if (EditMode.ADD == editorContext.getEditMode())
		{
			if (availModel.size() == 0)
			{
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
						AppMsgs.CAT_132_NO_AVAIL_ENTRIES_FOR_SCOPE);
			}
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public void setParentDialog(EntryEditorDialog d)
	{
	}
}
