/*
 * Panel for editing a list of strings. A text field and Add button append entries, a single-column
 * table shows them, and a Delete button removes the highlighted rows. All edits go through one
 * MdnSelectionTableModel built from the sorted incoming list, and getSelEntries returns that
 * model's full contents. Listeners keep Add enabled while the field holds non-blank text, and
 * re-check Delete on each model change so it is enabled only while entries remain.
 */
package com.brivilio.nms.client.ui.cmts;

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

final class MdnSelectionPanel extends JPanel {
    private JTextField tfAdd;
    private JButton bAdd;
	private JButton bRemove;
    private JTable table;
    /**
     * This is assigned near the end of the constructor; the button and field listeners use it only
     * when they fire, after construction.
     */
    MdnSelectionTableModel model ; 

	public MdnSelectionPanel(ArrayList<String> entries) {
        JLabel descriptionLabel = new JLabel(Msgi18n.getString("MdnSelectionPanel.SEL"));
        table = new JTable() {
            @Override
            public String getToolTipText(MouseEvent e) {
                // Per-cell tooltip text is delegated to GuiUtils, using the mouse event to find
                // the cell.
                return GuiUtils.getTableCellToolTipText(e);
            }
        };
        
        Border border = BorderFactory.createEmptyBorder(12, 12, 6, 6);
        setBorder(border);
        setLayout(new BorderLayout(5, 5));
        add(descriptionLabel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(table);
         
        GridbagPanel gbp = new GridbagPanel(); 
        gbp.setHorizontalFill(); 
        
        tfAdd = new JTextField();
         tfAdd.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				// Enablement is recomputed on every text change, and whitespace-only text counts
				// as empty, so "  " leaves Add disabled.
				bAdd.setEnabled(! tfAdd.getText().trim().isEmpty());
				
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				bAdd.setEnabled(! tfAdd.getText().trim().isEmpty());
				
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				bAdd.setEnabled(! tfAdd.getText().trim().isEmpty());
				 
			}
		});
         
          
        bAdd = new JButton( Msgi18n.getString("MdnSelectionPanel.ADD") ) ;
        bAdd.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) { 
				// The trimmed text is added and the field is not cleared, so pressing Add twice
				// passes the same string twice; what happens to the repeat depends on addEntry.
				model.addEntry(tfAdd.getText().trim());
				 
			}
		});
        
        tfAdd.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) { 
				// Pressing Enter in the field runs the same add as the Add button.
				model.addEntry(tfAdd.getText().trim());
				 
			}
		});
        
        
        bRemove = new JButton(Msgi18n.getString("MdnSelectionPanel.DELETE"));
        bRemove.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {  
				// Selected rows are turned into their values first and then deleted by value, so
				// removing one row cannot shift the indices of the others. For example, selecting
				// rows 1 and 3 in [a, b, c, d] gives deleteEntries([b, d]).
				int [] selectedRows =  table.getSelectedRows() ; 
				ArrayList<String> entries = new ArrayList<String>() ;
				for(int i=0; i< selectedRows.length; i++ ) {
					int selectedRow = selectedRows[i] ;
					entries.add((String)table.getValueAt(selectedRow, 0)) ; 	
				}
			
				 model.deleteEntries(entries)  ;
				
			}
		});
      
      gbp.add(tfAdd,0,0,1,1);
      gbp.add(bAdd,1,0,1,1);
      
      gbp.add(scrollPane,0,1,1,1) ; 
      gbp.add(bRemove,1,1,1,1);
      
      add(gbp, BorderLayout.CENTER);

        scrollPane.setPreferredSize(new Dimension(360, 220));
        
        String columnName = Msgi18n.getString("MdnSelectionPanel.MDN") ;
        
        String [] columns = {columnName } ;
        // Sorts the caller's list in place, so the table's first view and the caller's own list
        // are both in natural String order.
        Collections.sort(entries);
        this.model = new MdnSelectionTableModel(entries, columns) ;
     
        table.setModel(model);         
        
        table.setShowGrid(false);
        table.addKeyListener(new QuickTableSearch(table));
        // Registered on the model after setModel; Delete is re-evaluated only when the model fires
        // a change.
        table.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) { 
				bRemove.setEnabled(! model.getAll().isEmpty()) ;
				
			}
		});
         
    } 

    public ArrayList<String> getSelEntries() {
       // Returns every entry in the model, not the table selection.
       return model.getAll() ;
    }
}
