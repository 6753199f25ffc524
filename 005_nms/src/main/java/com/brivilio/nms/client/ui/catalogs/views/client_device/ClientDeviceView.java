/*
 * Lays out the client device or operating system catalog panel: a search bar, the
 * ClientDeviceTable in a scroll pane, and a three-part status line. Each edit to the search field
 * rebuilds the table's row filter from the text and the current SearchBy choice of columns and
 * case. The "search by" dialog can replace that choice, which also refilters. The table calls back
 * into updateStatus whenever data, filter or selection change, so the total, filtered and selected
 * counts stay current.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ClientDeviceView extends GridbagPanel {

	private JTextField tfSearch = new JTextField();

	private JButton bCancelSearch;
	private JButton bSearchBy;
	private ClientDeviceTable table;
	private ClientDeviceStatus statusLine = new ClientDeviceStatus();

	// Either this view displays client device catalog entries
	// or operating system entries
	private boolean isOs = false;

	private SearchBy searchBy = new SearchBy();

	private ClientDeviceDlg parentDlg;

	/**
	 * Select columns to search by
	 */
	protected void doSearchBy() {
		// The dialog edits a SearchBy for the current mode; only when it reports OK is its result
		// adopted, the tooltip refreshed and the filter re-run with the new columns.
		SearchByDlg d = new SearchByDlg(parentDlg, searchBy, isOs);
		d.pack();
		AppUtils.centerDialog(d);
		d.setVisible(true);

		if (d.isOk()) {
			searchBy = d.getResult();
			bSearchBy.setToolTipText(searchBy.getInfo());
			newFilter();
		}
	}

	/**
	 * Invoke when user enters a new search text
	 */
	protected void newFilter() {

		// Each chosen column type becomes its model index for this mode, which is the form the
		// table filter takes.
		int[] selColums = new int[searchBy.getSelectedColumns().size()];
		for (int i = 0; i < selColums.length; i++) {
			selColums[i] = searchBy.getSelectedColumns().get(i).getColumnNumber(isOs);
		}
		// With no columns chosen, the filter gets an empty varargs array instead of a column list.
		if (selColums.length == 0) {
			// Leading and trailing blanks in the search text are ignored, so "  win " filters like
			// "win".
			table.newFilter(tfSearch.getText().trim(), searchBy.isCaseSensitive());
		} else {
			table.newFilter(tfSearch.getText().trim(), searchBy.isCaseSensitive(), selColums);
		}
	}

	public void setData(ArrayList<ClientDevice> data) {
		table.setData(data);
	}

	public ArrayList<ClientDevice> getTableData() {
		return table.getData();
	}

	public ClientDeviceView(ClientDeviceDlg dlg, boolean isOs) {
		this.parentDlg = dlg;
		this.isOs = isOs;

		setHorizontalFill();

		// Search panel. Contains everything from search line & filter by & delete search
		GridbagPanel pSearch = new GridbagPanel();
		pSearch.setHorizontalFill();
		pSearch.setBorder(new EtchedBorder());

		// Button to delete current search text
		ImageIcon icon = Images.getImageIcon("common/close.png");
		bCancelSearch = new JButton(icon);

		// Search by button
		bSearchBy = new JButton(Msgi18n.getString("ClientDeviceView.searchby"));
		bSearchBy.setToolTipText(searchBy.getInfo());
		bSearchBy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doSearchBy();
			}
		});

		// Make clear search icon smaller to fit in 1 line with text search field
		Dimension d = new Dimension(bSearchBy.getPreferredSize().height, bSearchBy.getPreferredSize().height);
		bCancelSearch.setPreferredSize(d);
		bCancelSearch.setMaximumSize(d);
		bCancelSearch.setMinimumSize(d);

		bCancelSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clearing the text fires the document listener below, so the filter is reset with
				// no separate call.
				tfSearch.setText("");
			}
		});

		pSearch.add(new JLabel(Msgi18n.getString("ClientDeviceView.SEARCH")), 0, 0, 1, 1);

		// Gridbag panel for text field + clear search button
		GridbagPanel p = new GridbagPanel();
		p.setHorizontalFill();
		p.setInsets(NO_INSETS);

		p.add(tfSearch, 0, 0, 1, 1, 1, 1);
		p.add(bCancelSearch, 1, 0, 1, 1);
		pSearch.add(p, 1, 0, 1, 1, 1, 1);

		pSearch.add(bSearchBy, 2, 0, 1, 1);
		table = new ClientDeviceTable(this);
		// The table gets the same SearchBy object that this view holds at this point.
		table.setSearchBy(searchBy);

		// Update the status line when the table selection changes
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				int sel = table.getSelectedRow();
				int total = table.getDataCount();
				int filtered = table.getFilteredDataCount();
				updateStatus(total, filtered, sel);
			}
		});

		// White background pane behind the table
		JPanel colorPane = new JPanel();
		colorPane.setLayout(new BorderLayout());
		colorPane.setBackground(Color.WHITE);
		colorPane.add(table, BorderLayout.CENTER);

		// Add table to scroll bar area
		JScrollPane tableScrollPane = new JScrollPane(colorPane);
		// With horizontal scrolling off, the columns must share the visible width.
		tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Add header
		tableScrollPane.setColumnHeaderView(table.getTableHeader());

		// The table area is sized from the screen; on a 1920x1080 screen it asks for 1520x540.
		Dimension dim = getToolkit().getScreenSize();
		tableScrollPane.setPreferredSize(new Dimension(dim.width - 400, dim.height / 2)); // preferred size of the table area only

		// The status line takes the table area's width and keeps its own height.
		statusLine.setPreferredSize(
				new Dimension(tableScrollPane.getPreferredSize().width, statusLine.getPreferredSize().height));

		// All three document events refilter, so typing, deleting and attribute changes each
		// update the table at once.
		tfSearch.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
				newFilter();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				newFilter();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				newFilter();
			}
		});

		JPanel pp = new JPanel(new BorderLayout());
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("ClientDeviceView.ENTRIES"));
		titledBorder.setBorder(new EtchedBorder());
		pp.setBorder(titledBorder);
		pp.add(tableScrollPane, BorderLayout.CENTER);
		pp.add(statusLine, BorderLayout.SOUTH);

		add(pSearch, 0, 0, 1, 1);
		add(pp, 0, 2, 1, 1);
	}

	/**
	 * Update status line
	 */
	public void updateStatus(int total, int filtered, int selNum) {
		statusLine.writeStatus(total, filtered, selNum);
	}

	/**
	 * Status line
	 */
	private static class ClientDeviceStatus extends JPanel {
		private StatusLabel lTotal = new StatusLabel();
		private StatusLabel lFiltered = new StatusLabel();
		private StatusLabel lCount = new StatusLabel();

		private ClientDeviceStatus() {
			// One row of three equal cells holds the total, filtered and selection labels.
			super(new GridLayout(1, 3));
			add(lTotal);
			add(lFiltered);
			add(lCount);
		}

		public void writeStatus(int total, int filtered, int selNumber) {
			lTotal.setText(Msgi18n.getString("ClientDeviceView.TOTAL") + total);
			lFiltered.setText(Msgi18n.getString("ClientDeviceView.FILTERD") + filtered);
			// A selection index of -1 means no row is selected, so the selection cell is blanked.
			if (selNumber == -1) { // not selected
				lCount.setText("");
			} else {
				// The selection is shown 1-based against the filtered count: view row 0 of 12
				// visible rows reads "1/12" followed by the entries label.
				lCount.setText("" + (selNumber + 1) + "/" + filtered + Msgi18n.getString("ClientDeviceView.ENT"));
			}
		}
	}

	/**
	 * Label for the status line at the bottom of the view
	 */
	private static class StatusLabel extends JLabel {
		StatusLabel() {
			Border softBevelBorder = new SoftBevelBorder(BevelBorder.LOWERED);
			Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
			Border compound = BorderFactory.createCompoundBorder(softBevelBorder, emptyBorder);
			setBorder(compound);
			// A single space keeps the empty label at one line of height before the first status
			// is written.
			setText(" ");
		}
	}

	/**
	 * Getter for parentDlg
	 * 
	 * @return parentDlg
	 */
	public ClientDeviceDlg getParentDlg() {
		return parentDlg;
	}

	/**
	 * Getter for isOs
	 * 
	 * @return isOs
	 */
	public boolean isOs() {
		return isOs;
	}

}
