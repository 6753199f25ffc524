/*
 * Searches host-list catalog entries for items matching an IPv4 or IPv6 text and lists each match
 * with the entry that holds it. TopPanel's radio buttons set the shared searchBy field, which
 * picks the text field that search reads. search stores that text in txtToFind and calls reload.
 * reload scans the catalog's entries through the DataController and fills ResultsTableModel; the
 * model's own listener then builds its row list and updates the status line. Double-clicking a row
 * opens that row's entry in EntryEditorDialog and then reloads with the same text.
 */
package com.brivilio.nms.client.ui.catalogs.views.host;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.CatalogsViewUtils;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.MaskFormatter;

@SuppressWarnings({"serial"})
public class HostSearchPanel extends JPanel {
	private static enum SearchBy {hostName, ipv4Addr, ipv6addr, macAddr}

	// Changed only by SearchOptionListener.actionPerformed; the start value matches the IPv4
	// button that the constructor selects.
	private SearchBy searchBy = SearchBy.ipv4Addr;

	// Kept between calls so that reload after an edit repeats the last search.
	private String txtToFind = "";
	private TopPanel topPanel;
	private TablePanel tablePanel;
	private JLabel statusLine;
	private DataController controler;
	private Window parent;
	private CmsObjI cmsObj;
	private static final long serialVersionUID = 1L;


	public HostSearchPanel(CmsObjI cmsObj, DataController controler, Window parent) {
		this.setLayout(new GridBagLayout());
		this.cmsObj = cmsObj;
		this.parent = parent;
		this.controler = controler;
		topPanel = new TopPanel();
		tablePanel = new TablePanel();
		statusLine = new JLabel("     ");
		this.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
		this.add(tablePanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
		this.add(statusLine, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 12, 1, 1), 0, 0));
		// setSelected fires no ActionEvent, so the listener does not run here; searchBy and the
		// enabled fields already agree through the field default and SearchOptionListener's
		// constructor.
		topPanel.ipAddrSearchBtn.setSelected(true);
	}

	// If reading the address fails, the ValidationException propagates before reload, so txtToFind
	// and the table keep their previous contents.
	public void search() throws ValidationException {
		txtToFind = topPanel.getTextToSearch();
		reload();
	}

	// The cast requires cmsObj to be a Catalog. An item is kept only when its entry is not
	// READ_ONLY, its entry holds HostListData, and contains returns true for the untrimmed text.
	// Blank text matches nothing, so the table ends empty and the status line shows 0.
	public void reload() {
		tablePanel.clear();
		CatalogType cType = ((Catalog) cmsObj).getCatalogType();
		CatalogEntry[] entries = controler.getCatalogsModel().getCatalogEntries(cType);
		for (CatalogEntry entry : entries) {
			if (AccessRights.READ_ONLY.equals(entry.getAccessRights())) {
				continue;
			} else if (entry.getData() instanceof HostListData) {
				HostListData hostList = (HostListData) entry.getData();
				for (HostListItemI item : hostList.getItems()) {
					if (!txtToFind.trim().isEmpty() && (item.contains(txtToFind))) {
						tablePanel.getTableModel().add(item, entry);
					}
				}
			}
		}
		// Must come after the adds, because this event makes ResultsTableModel copy its map keys
		// into hostList; without it, getValueAt would index an empty list.
		tablePanel.getTableModel().fireTableDataChanged();
	}

	private class TopPanel extends JPanel {
		private ButtonGroup group = new ButtonGroup();
		private SearchOptionListener searchOptionChanger;
		private JRadioButton ipAddrSearchBtn;
		private JRadioButton ipv6AddrSearchBtn;
		private IpTextField ipTxtField;
		private JTextField ipv6textField;
		private MaskFormatter macFormater = GuiUtils.createMacFormatter();


		TopPanel() {
			super();
			this.setLayout(new GridBagLayout());
			ipAddrSearchBtn = new JRadioButton(Msgi18n.getString("Catalog.Host.SearchDlg.IP"));
			ipv6AddrSearchBtn = new JRadioButton(Msgi18n.getString("Catalog.Host.SearchDlg.IPV6"));
			ipTxtField = new IpTextField();
			ipv6textField = new JTextField();
			ipv6textField.setDocument(DocumentsFactory.createIpv6PrefixDocument());
			searchOptionChanger = new SearchOptionListener();
			this.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Host.SearchDlg.SEARCH_FOR")));
			initView();
		}

		private void initView() {
			ipAddrSearchBtn.addActionListener(searchOptionChanger);
			ipv6AddrSearchBtn.addActionListener(searchOptionChanger);
			group.add(ipAddrSearchBtn);
			group.add(ipv6AddrSearchBtn);
			this.add(ipAddrSearchBtn, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			this.add(ipTxtField, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 1, 0));
			this.add(ipv6AddrSearchBtn, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			this.add(ipv6textField, new GridBagConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 1, 0));
		}


		public String getTextToSearch() throws ValidationException {
			return searchOptionChanger.getTextToSearch();
		}

		private class SearchOptionListener implements ActionListener {
			public SearchOptionListener() {
				ipTxtField.setEnabled(true);
				ipv6textField.setEnabled(false);
			}

			/**
			 * Reads only the field that matches searchBy; an IllegalAddressException raised while
			 * reading becomes a ValidationException for search.
			 */
			public String getTextToSearch() throws ValidationException {
				try {
					if (searchBy == SearchBy.ipv4Addr) {
						return ipTxtField.getText();
					}
					return ipv6textField.getText();
				} catch (IllegalAddressException e) {
					throw new ValidationException(AppMsgs.CAT_089_CR_ERR_ENTER_LEGIT_HOST_VALUE);
				}
			}

			/**
			 * Disables both fields and then enables the selected one; the ButtonGroup allows one
			 * selection, so at most one field is enabled.
			 */
			public void actionPerformed(ActionEvent e) {
				ipTxtField.setEnabled(false);
				ipv6textField.setEnabled(false);
				if (ipAddrSearchBtn.isSelected()) {
					ipTxtField.setEnabled(true);
					searchBy = SearchBy.ipv4Addr;
				}
				if (ipv6AddrSearchBtn.isSelected()) {
					ipv6textField.setEnabled(true);
					searchBy = SearchBy.ipv6addr;
				}
			}
		}
	}

	private class TablePanel extends GridbagPanel {
		private JTable table;
		private ResultsTableModel tableModel;
		private JScrollPane pane;

		TablePanel() {
			tableModel = new ResultsTableModel();
			TableSorter sorter = new TableSorter(tableModel);
			// The JTable's model is the sorter; tableModel is kept so the map and row list can be
			// reached directly.
			table = new JTable(sorter);
			sorter.setTableHeader(table.getTableHeader());
			table.addMouseListener(new MyMouseAdapter());
			JPanel colorPane = new JPanel();
			colorPane.setLayout(new BorderLayout());
			colorPane.setBackground(Color.WHITE);
			colorPane.add(table, BorderLayout.CENTER);
			// The table sits in colorPane instead of directly in the viewport, so the scroll pane
			// does not take its header automatically; setColumnHeaderView adds it.
			pane = new JScrollPane(colorPane);
			pane.setColumnHeaderView(table.getTableHeader());
			pane.setPreferredSize(new Dimension(250, 150));
			table.setShowGrid(false);
			this.add(pane);
			this.setBorder(BorderFactory.createTitledBorder(
					Msgi18n.getString("Catalog.Host.SearchDlg.SEARCH_RESULTS")));
			AppLookAndFeel.tableGuiSet(table);
		}

		/**
		 * removeAll removes the JTable's child components. tableModel.clear empties both the map
		 * and the row list, so the next tableChanged rebuilds the list from scratch.
		 */
		public void clear() {
			table.removeAll();
			tableModel.clear();
		}

		public ResultsTableModel getTableModel() {
			return tableModel;
		}

		private class MyMouseAdapter extends MouseAdapter {
			public void mouseClicked(final MouseEvent e) {
				if (e.getClickCount() == 2) {
					// The row comes from the selection index of the table on top of the sorter. The
					// item is read through the sorter, so the entry matches the row as displayed.
					int rowIndex = table.getSelectionModel().getLeadSelectionIndex();
					HostListItemI item = (HostListItemI) table.getModel().getValueAt(rowIndex, 0);
					// The identity lookup finds the entry because the item comes from hostList,
					// which holds the same objects used as map keys.
					CatalogEntry catalogEntry = tableModel.map.get(item);
					Frame frame = JOptionPane.getFrameForComponent(parent);
					ViewType viewType = CatalogsViewUtils.entry2viewType(catalogEntry);
					if (viewType == null) {
						return;
					}
					EntryEditorDialog.editEntry(catalogEntry, frame, controler, viewType, false);
					// Reruns the last search so that changes made in the dialog appear in the
					// results; an entry with no view type returns earlier without a reload.
					reload();
				}
			}
		}

		/**
		 * Each matched item is mapped to the catalog entry that holds it. The map is keyed by item
		 * identity, so an equal item found in a second entry gets a row of its own.
		 * hostList gives rows a fixed order for index lookups.
		 */
		private class ResultsTableModel extends DefaultTableModel implements TableModelListener {
			private IdentityHashMap<HostListItemI, CatalogEntry> map = new IdentityHashMap<HostListItemI, CatalogEntry>();
			private ArrayList<HostListItemI> hostList = new ArrayList<HostListItemI>();

			public ResultsTableModel() {
				this.addTableModelListener(this);
			}


			public void add(HostListItemI item, CatalogEntry entry) {
				map.put(item, entry);
			}

			public void clear() {
				map.clear();
				hostList.clear();
			}

			public CatalogEntry getCatalogEntry(int index) {
				return map.get(hostList.get(index));
			}

			public int getRowCount() {
				// called from the superclass constructor before the map is initialized
				if (map == null) {
					return 0;
				}
				// Rows are counted from the map, not from hostList.
				return map.keySet().size();
			}

			public int getColumnCount() {
				// headersLbl belongs to the outer panel; its field initializer runs before the
				// constructor body creates TablePanel, so it is set here.
				return headersLbl.length;
			}

			@Override
			public String getColumnName(int columnIndex) {
				return headersLbl[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// Column 0 returns the item itself, which the double-click handler uses as the map
				// key; column 1 returns the holding entry's name.
				if (columnIndex == 0) {
					return hostList.get(rowIndex);
				} else {
					return map.get(hostList.get(rowIndex)).getName();
				}
			}

			@Override
			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			}

			/**
			 * Runs for every event on this model and appends all map keys to hostList, so hostList
			 * matches the map only if clear ran first, as reload does. The row order follows
			 * IdentityHashMap iteration, not the order of adds. The status text is the count
			 * followed by the translated suffix; for example, 3 matches gives "3" plus that
			 * suffix.
			 */
			public void tableChanged(TableModelEvent e) {
				Iterator<HostListItemI> it = map.keySet().iterator();
				while (it.hasNext()) {
					hostList.add(it.next());
				}
				statusLine.setText(map.keySet().size() + Msgi18n.getString("Catalog.Host.SearchDlg.Statusline.Suffix.MATCHES_FOUND"));
			}

		}
	}

	private String[] headersLbl = new String[]{
			Msgi18n.getString("Catalog.Host.SearchDlg.MATCHING_ITEM"),
			Msgi18n.getString("Catalog.Host.SearchDlg.ENTRY_REFERENCE")
	};
}
