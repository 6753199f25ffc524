/*
 * Shows a modal table of SubscriberDTO results, one row per list element in list order, with name,
 * type and description columns. A row picked with OK or a double click sets the caller's text
 * field to that subscriber's name, records its type and closes the dialog. The caller reads
 * getSubscriberType afterwards to tell a choice from a cancel.
 */
package com.brivilio.nms.client.ui.subscriber;

import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Lists the subscribers found for a wildcard name. Choosing one (OK or double click) writes its
 * name into the caller's name field and keeps its type for getSubscriberType; Cancel changes
 * nothing and leaves the type null.
 */
public class SearchSubscriberDialog extends JDialog {

	private static final String[] COLUMNS = {"Name", "Type", "Description"};

	private JTextField nameText;
	private ArrayList<SubscriberDTO> results;
	private JTable table;
	private SubscriberInstanceType subscriberType = null;

	public SearchSubscriberDialog(String searchedName, JTextField nameText, ArrayList<SubscriberDTO> results) {
		// The dialog is modal, so showing it blocks the caller until choose or close hides it.
		super(Controller.getInstance().getFrame(), "Search Subscriber", true);
		this.nameText = nameText;
		this.results = results;
		buildDialog(searchedName);
		pack();
	}

	private void buildDialog(String searchedName) {
		JPanel main = new JPanel(new BorderLayout(5, 5));
		main.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		// For example, three results for "ab" read: 3 subscribers match "ab".
		main.add(new JLabel(results.size() + " subscribers match \"" + searchedName + "\""), BorderLayout.NORTH);

		table = new JTable(new ResultsModel());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Needs a selected row, because with none the list lookup in choose would get -1.
				if (e.getClickCount() == 2 && table.getSelectedRow() != -1) {
					choose();
				}
			}
		});
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(450, 250));
		main.add(scroll, BorderLayout.CENTER);

		final JButton okButton = new JButton("OK");
		okButton.setEnabled(false);
		// OK stays disabled while no row is selected, so a click on it always reaches choose with
		// a valid row.
		table.getSelectionModel().addListSelectionListener(e -> okButton.setEnabled(table.getSelectedRow() != -1));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		main.add(buttons, BorderLayout.SOUTH);
		setContentPane(main);
	}

	private void choose() {
		// The table has no sorter, so the view row is also the index into results.
		SubscriberDTO sel = results.get(table.getSelectedRow());
		nameText.setText(sel.getName());
		// Set only here; Cancel and closing the window leave it null.
		subscriberType = sel.getSubscriberType();
		close();
	}

	private void close() {
		setVisible(false);
		dispose();
	}

	/**
	 * The type of the subscriber chosen, or null when none was chosen.
	 */
	public SubscriberInstanceType getSubscriberType() {
		return subscriberType;
	}

	private class ResultsModel extends AbstractTableModel {
		public int getRowCount() {
			return results.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		public Object getValueAt(int row, int col) {
			// Null values show as empty cells. Column 1 shows the type through its toString, and
			// every column past 1 shows the description.
			SubscriberDTO s = results.get(row);
			Object v;
			switch (col) {
				case 0: v = s.getName(); break;
				case 1: v = s.getSubscriberType(); break;
				default: v = s.getDescription(); break;
			}
			return (v == null) ? "" : v.toString();
		}
	}
}
