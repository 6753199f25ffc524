/*
 * Shows a modal, read-only report of CMTS interface statuses in a sortable table. The constructor
 * copies the given collection into its own list and builds a CmtsStatusTableModel over that list.
 * The table sits in a titled scroll pane, with a single Close button below it. Close only hides
 * the dialog, so a caller blocked in setVisible(true) gets control back once it is closed. The
 * dialog does not show itself; the caller must make it visible.
 */
package com.brivilio.nms.client.ui.cmts;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableRowSorter;

public class CmtsStatusResultDlg extends JDialog { 

	/**
	 * Preferred pixel widths: column_width_w is for columns 4, 7, 8 and 9 and column_width_n for
	 * every other column; both are 150, so every column starts at 150.
	 */
	private static final int column_width_w  = 150;
	private static final int column_width_n  = 150;
     
	private JButton cancelButton = new JButton(Msgi18n.getString("CmtsStatusResultDlg.CLOSE")); 
	private JTable table;
	ArrayList<CmtsInterfaceStatus> data ;
	
	public CmtsStatusResultDlg(Frame parent, Collection<CmtsInterfaceStatus> status )
	{
		super(parent);
		setModal(true);
		setTitle(Msgi18n.getString("CmtsStatusResultDlg.RPT"))  ;
	
		
		// This runs before any content exists, so the minimum size is that of the empty dialog;
		// the second pack() then sizes the dialog around the built content.
		this.setMinimumSize(this.getPreferredSize());
		pack();
		
		// The copy means the table works on a snapshot, so later changes to status do not reach
		// the model; a null status makes addAll throw NullPointerException.
		data = new ArrayList<CmtsInterfaceStatus> () ;
		data.addAll(status) ;
		buildDialog();
		
		
		
		pack();

		GuiUtils.installDefaultDialogBehavior(this, cancelButton);
	}
	private void buildDialog() { 
	
		getContentPane().setLayout(new BorderLayout()); 
			 
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) { 
				 // Hides rather than disposes, which ends the modal wait in the caller's
				 // setVisible(true).
				 setVisible(false) ; 
				
			}
		});
		
		   CmtsStatusTableModel model = new CmtsStatusTableModel(data) ;
		    table = new JTable(model);
		    // Clicking a header sorts the rows; how each column compares follows the model's
		    // getColumnClass.
		    TableRowSorter<CmtsStatusTableModel> sorter = new TableRowSorter<CmtsStatusTableModel>(model);
	        table.setRowSorter(sorter);
	        
	      
	        
	        int colw = 0;
		     int columnNum = ((CmtsStatusTableModel)table.getModel()).getColumnCount();
	        
	        
		        for (int i = 0; i < columnNum; i++) {  
		        	
			            // Because AUTO_RESIZE_OFF is set below, these preferred widths are kept as
			            // given, so for instance ten columns of 150 total 1500 pixels and a
			            // horizontal scroll bar appears in the 760-wide pane.
			            colw = (i == 4 || i == 7 || i == 8 || i == 9 ) ? column_width_w  : column_width_n ; 
		          
		            table.getColumn(table.getColumnName(i)).setPreferredWidth(colw); 
		            
		        } 	
				        
	       TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("CmtsStatusResultDlg.IFC_RPT")) ;
		   titledBorder.setBorder(new EtchedBorder()); 
		     	      
	        JPanel colorPane = new JPanel() ;
	        colorPane.setLayout(new BorderLayout(5,5) ); 
			
			 JScrollPane scrollPane = new JScrollPane(table) ;
			 scrollPane.getViewport().setBackground(Color.WHITE);
			 
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
			 scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED) ; 
				 
			 table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			  scrollPane.setColumnHeaderView(table.getTableHeader());
			 // Sets the initial viewport size of the report; the final pack() sizes the dialog
			 // around it.
			 scrollPane.setPreferredSize( new Dimension (760, 500));  
				
			 colorPane.add(scrollPane);  
			  scrollPane.setBorder(titledBorder);  
			   
	  
			// buttons panel
		JPanel panelActions = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{cancelButton});	
		 
		// The table fills the centre and takes any extra space on resize, while the Close button
		// panel stays at the bottom.
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(panelActions, BorderLayout.SOUTH);			      	
    } 
}
