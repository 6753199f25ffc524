/*
 * Shows an asymmetry group's VLAN values in a JTable backed by an AsyGroupLinksModel, with Integer
 * cells edited by an AsyIntegerEditor bounded to 0..4094 and buttons that call the model's
 * cleanAll and autofillAll. adjustTable sizes the table: it caps the viewport height by row count,
 * fixes every column at its base width, and lets the columns stretch only when their total is
 * narrower than the visible scroll area. It runs at construction and again whenever the scroll
 * pane is resized. validatePanel asks the shared Integer editor to stop editing, so invalid text
 * can hold the caller back.
 */
package com.brivilio.nms.client.ui.asymmetry.view.panels.links;

import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.model.AsyGroupLinksModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

/**
 * Registered as a listener on the scroll pane, not on this panel, so only the scroll pane's size
 * changes trigger a re-layout.
 */
public class AsyLinksPanel extends JPanel implements ComponentListener {

	AsyGroupDef groupDef = null;
	
	JTable linksTable;
	AsyGroupLinksModel model;
	JScrollPane scrollPane;

	private JButton clearAllButton = new JButton("Clear All");
	private JButton autofillButton = new JButton("Autofill All");
	/**
	 * Base column widths: column 0 is pinned at 65, column 1 (device name) gets at least 90, and
	 * each later column gets at least 60.
	 */
	int firstColWidth = 65;
	int nameColWidth = 90;
	int anyColWidth = 60;
	
	public AsyLinksPanel(AsyGroupDef groupDef) {
	
		this.groupDef = groupDef;
		buildPanel();
	}

	private void buildPanel() {

		setLayout(new BorderLayout(0, 0));

		//Build Links Table 
		linksTable = new JTable(); 
        AppLookAndFeel.tableGuiSet(linksTable);     
        linksTable.setRowHeight(22);
        // AsyIntegerEditor casts the table model to AsyGroupLinksModel to look up the row's
        // device, so the model set here must stay of that type.
        model = new AsyGroupLinksModel(groupDef);   
        linksTable.setModel(model);
        
        linksTable.setColumnSelectionAllowed(true);
        linksTable.setRowSelectionAllowed(true);
        linksTable.getTableHeader().setReorderingAllowed(false);	        
        linksTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    
        // Center the ColumnHeader 
        JLabel renderer = (JLabel)linksTable.getTableHeader().getDefaultRenderer();
        renderer.setHorizontalAlignment(JLabel.CENTER);
        
        // Define the 'Integer' cell editor for the vlan tags
        linksTable.setDefaultEditor(Integer.class, new AsyIntegerEditor(0, 4094, linksTable));

        //Add the JScroll	
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(linksTable);
		scrollPane.setColumnHeaderView(linksTable.getTableHeader());		
		// Each resize of the scroll pane re-runs adjustTable through componentResized.
		scrollPane.addComponentListener(this);
		scrollPane.getViewport().setBackground(Color.white); 
		
		//Add the JTable to JScroll
		JPanel utilPanel = new JPanel();
		utilPanel.setLayout(new BorderLayout(0, 0));
		utilPanel.add(scrollPane, BorderLayout.CENTER);
		utilPanel.setBorder(new TitledBorder(Msgi18n.getString("Asymmetry.AsyLinksPanel.VLANS_TABLE")));

		
		//Add the JScrollPane 		
		add(utilPanel, BorderLayout.CENTER);		
		
		//Add the Clear All And Autofill All Buttons
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));		
		// Set clear all button callback
		clearAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				model.cleanAll();
			}
		});
		
		// Set autofill all button callback
		autofillButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				model.autofillAll();
			}
		});
		
		buttonsPanel.add(clearAllButton);
		buttonsPanel.add(autofillButton);		
		
		add(buttonsPanel, BorderLayout.SOUTH);
		
		//Set Border for the panel
		setBorder(new EmptyBorder(10, 12, 10, 12));
			
		//Make sure Table will appear with reasonable Height & Width 
		adjustTable();
	}
	
	private int getPrefWidth() {

		int min = 300;
		int max = 700;

		int colsNum = linksTable.getModel().getColumnCount();
        // Example: 6 model columns give 65 + 90 + 4*60 = 395, within the 300..700 range, while 12
        // columns give 755 and are clamped to 700.
        int colsWidth = firstColWidth + nameColWidth + (colsNum - 2)*anyColWidth;
        
        if (colsWidth < min)
        	return min;
        if (colsWidth > max)
        	return max;
        else		
			return colsWidth;
	}
	
	private int getPrefHeight() {

		//Calculate preferred height
		int rowsNum = linksTable.getModel().getRowCount();
        int rowHeight = 22;
        int maxAllowed = 200;
        // Uses the same 22 px row height set on the table. For example, 5 rows give 110 px, but 10
        // rows give 220 px, which is capped at 200 so the scroll pane takes over.
        int prefHeight = (rowsNum * rowHeight) > maxAllowed ? maxAllowed : (rowsNum * rowHeight);
        
        return prefHeight;
	}
	
	private int calcTableWidth() {
		
		TableColumnModel columnModel = linksTable.getColumnModel();

		//Calculate the table width
		int colsNum = columnModel.getColumnCount();
        int colsWidth = 0;
        // Sums the columns' current widths, not their preferred widths, so the result reflects
        // what handleColumnsSettings last applied.
        for (int i=0 ; i<colsNum ; i++)
        	colsWidth += columnModel.getColumn(i).getWidth();
        
        return colsWidth;
	}
	
	public void adjustTable() {
		
        int height = getPrefHeight();
		
		//Set Preferred sizes for the Links Table
		linksTable.setPreferredScrollableViewportSize(new Dimension(600, height));
			
		//Init the columns size
		handleColumnsSettings(false);		

		// Before the scroll pane has been laid out its visible width is 0, so on the first call
		// the fixed-width branch is taken.
		int visibleAreaWidth = scrollPane.getVisibleRect().width;	
        if (calcTableWidth() < visibleAreaWidth)
		{
        	// Stretch mode fills the spare width, but it only works after
        	// handleColumnsSettings(true) lifts the max widths that the earlier call pinned to the
        	// base values.
        	linksTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        	handleColumnsSettings(true);   	
		} else {
	        
			linksTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Makes the header as wide as the summed columns so it scrolls in step with the
			// wider-than-view body.
			linksTable.getTableHeader().setPreferredSize(new Dimension(calcTableWidth(), 20));
		}
        
        // Applies the new resize mode and widths immediately rather than waiting for the next
        // layout pass.
        linksTable.doLayout();
        linksTable.revalidate();			
		revalidate();
	}

	private void handleColumnsSettings(boolean isResizable) {

		//Handle the column settings - set Min, Max, Preferred and current widths of all columns
		TableColumnModel columnModel = linksTable.getColumnModel();		
		int columnNum = columnModel.getColumnCount();
		
        // Column 0 has min equal to max, so it keeps 65 px even in stretch mode.
        columnModel.getColumn(0).setMinWidth(firstColWidth);
        columnModel.getColumn(0).setMaxWidth(firstColWidth);
        columnModel.getColumn(0).setPreferredWidth(firstColWidth);
        columnModel.getColumn(0).setWidth(firstColWidth);	
        
       //For device name
        if (isResizable)
            columnModel.getColumn(1).setMaxWidth(Integer.MAX_VALUE);
        else
            columnModel.getColumn(1).setMaxWidth(nameColWidth);
        
        // The device-name column never shrinks below 90 px; its max width was left unbounded above
        // only in stretch mode.
        columnModel.getColumn(1).setMinWidth(nameColWidth);
        columnModel.getColumn(1).setPreferredWidth(nameColWidth);
        columnModel.getColumn(1).setWidth(nameColWidth);	
        
        //For ports links
        for (int i = 2; i < columnNum; i++) {
        	
            // Port columns follow the same rule as the name column, with 60 px as the floor and
            // the cap.
            columnModel.getColumn(i).setMinWidth(anyColWidth);

            if (isResizable)
                columnModel.getColumn(i).setMaxWidth(Integer.MAX_VALUE);
            else
                columnModel.getColumn(i).setMaxWidth(anyColWidth);
            
            columnModel.getColumn(i).setPreferredWidth(anyColWidth);
            columnModel.getColumn(i).setWidth(anyColWidth);
        }
	}
	
	/**
	 * Returns false when the editor's text is invalid and the user chooses Edit in its dialog, so
	 * the settings dialog's Save stays open.
	 */
	protected boolean validatePanel()
	{
		//Make sure the Table has valid cell values
		return linksTable.getDefaultEditor(Integer.class).stopCellEditing();
	}
	
@Override
		public void componentHidden(ComponentEvent e) {
		}

		@Override
		public void componentMoved(ComponentEvent e) {
		}

		/**
		 * The other three listener callbacks are intentionally empty; only size changes matter.
		 */
		@Override
		public void componentResized(ComponentEvent e) {
			adjustTable();
		}

		@Override
		public void componentShown(ComponentEvent e) {
		}
}
