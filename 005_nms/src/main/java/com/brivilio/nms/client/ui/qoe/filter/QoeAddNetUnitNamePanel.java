/*
 * Builds a panel for editing a list of net unit names: a text field with an add button, a
 * one-column table of the current names, and a remove button. Typed text is trimmed and passed to
 * the table model as a new entry, either from the add button or by pressing Enter in the field.
 * Removal collects the names of the selected rows and hands them to the model in one call.
 * Listeners keep the button states in step with the field text and the model contents, and
 * getSelEntries reads the final list back from the model.
 */
package com.brivilio.nms.client.ui.qoe.filter;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.table.QuickTableSearch;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Panel with a table of net unit names and options to add or remove
 * names.
 */

public class QoeAddNetUnitNamePanel extends JPanel {

	private JTextField tfAdd;
	private JButton bAdd;
	private JButton bRemove;
	private JTable  table;               // the main table
	QoeNetUnitNameListTableModel model;
	
	/**
	 * @param entries
	 *           initial net unit name list, for example a filter selection
	 */
	public QoeAddNetUnitNamePanel(ArrayList<String> entries) {
		JLabel descriptionLabel = new JLabel("Select names to add to filter");
		// The tooltip for each cell is looked up through GuiUtils from the mouse position of the
		// event.
		table = new JTable() {
			@Override
			public String getToolTipText(MouseEvent e) {
				return GuiUtils.getTableCellToolTipText(e);
			}
		};
		
		Border b = BorderFactory.createEmptyBorder(12, 12, 6, 6);
		setBorder(b);
		setLayout(new BorderLayout(5, 5));

		add(descriptionLabel, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(table);

		GridbagPanel gbp = new GridbagPanel();
		gbp.setHorizontalFill();
		this.tfAdd = new JTextField();
		// Add is enabled only while the trimmed text is non-blank, so input such as "  " leaves it
		// disabled; all three document events run the same check.
		tfAdd.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				bAdd.setEnabled(!tfAdd.getText().trim().isEmpty());
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				bAdd.setEnabled(!tfAdd.getText().trim().isEmpty());
				
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				bAdd.setEnabled(!tfAdd.getText().trim().isEmpty());
				
			}
		});
		bAdd = new JButton(Msgi18n.getString("MdnSelectionPanel.ADD"));
		bAdd.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				model.addEntry(tfAdd.getText().trim());
			}
		});
		// Pressing Enter in the field adds the trimmed text the same way the add button does.
		tfAdd.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				model.addEntry(tfAdd.getText().trim());
			}
		});
		this.bRemove = new JButton(Msgi18n.getString("MdnSelectionPanel.DELETE"));
		bRemove.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Names are read from column 0 of each selected row, so the model deletes by value
				// rather than by index; with no selection an empty list is passed.
				int[] selectedRows = table.getSelectedRows();
				ArrayList<String> entries = new ArrayList<>();
				for (int i = 0; i < selectedRows.length; i++) {
					int selectedRow = selectedRows[i];
					entries.add((String) table.getValueAt(selectedRow, 0));
				}
				model.deleteEntries(entries);
			}
		});
		gbp.add(tfAdd, 0, 0, 1, 1);
		gbp.add(bAdd, 1, 0, 1, 1);
		gbp.add(scrollPane, 0, 1, 1, 1);
		gbp.add(bRemove, 1, 1, 1, 1);
		
		add(gbp, BorderLayout.CENTER);
		
		scrollPane.setPreferredSize(new Dimension(360, 220));
		
		String columnName = "Net Unit Name";
		String[] columns = {columnName};
		// Sorts the caller's list in place before it becomes the model's data, so the list passed
		// in is reordered as well.
		Collections.sort(entries);
		model = new QoeNetUnitNameListTableModel(entries, columns);
		table.setModel(model);
		
		table.setShowGrid(false);

		table.addKeyListener(new QuickTableSearch(table));
		
		// Remove is enabled only while the model holds at least one name, and this is checked
		// again on every model change event.
		table.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				bRemove.setEnabled(!model.getAll().isEmpty());
			}
		});
	}


	/**
	 * Returns the list the model currently holds, after all adds and removals.
	 */
	public ArrayList<String> getSelEntries() { return this.model.getAll(); }
	

}
