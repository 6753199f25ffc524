/*
 * Form with a single text field for a cell name, placed as the only card of a card-layout panel.
 * updateView fills the field from an existing definition and keeps that definition for
 * getCellItem. createItem ignores the kept definition and builds a new CellDefiner from whatever
 * text is in the field when it is called.
 */
package com.brivilio.nms.client.ui.mon.props.elements.cell;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.CellDefiner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class CellItemPanel extends JPanel {
	
	private final String CELL = MonLabels.CELL_SUBJECT_TYPE;
	private JPanel cardsPanel;
	private JTextField cellNameTextField;
	
	private CellDefiner cellItem;

	public CellItemPanel() {
		// simulate cards layout
		JLabel cellNameLabel = new JLabel( MonLabels.CELL_SUBJECT_TYPE + " " + MonLabels.NAME );
		cellNameTextField = new JTextField( 13 );
		cellNameTextField.setDocument( DocumentsFactory.createTextDocument( 256 ) );
		
		cardsPanel = new JPanel( new CardLayout() );
		
		GridbagPanel cellNamePanel = new GridbagPanel();
		
		Border border = BorderFactory.createEmptyBorder( 0 , 0 , 5 , 0 );
		
		setBorder( border );
		cardsPanel.setBorder( BorderFactory.createEmptyBorder( 5 , 5 , 10 , 5 ) );
		setLayout( new BorderLayout() );
		add( cardsPanel , BorderLayout.CENTER );
		//layout the cell name panel
		cellNamePanel.add( cellNameLabel , 0 ,0 , 1 , 1 , 0 , 100 );
		cellNamePanel.add( cellNameTextField , 1 , 0 , 1 , 1 , 92 , 0 );
		// Only this card is added, under the CELL key, so the card layout always shows it.
		cardsPanel.add( cellNamePanel , CELL );
		
	}
	/*
	 * update the panel view - set the name
	 */
	
	public void updateView( CellDefiner cellItem ) {
		// getCellItem returns this stored definition; later edits to the field do not change it.
		this.cellItem = cellItem;
		
		cellNameTextField.setText( cellItem.getName() );
	}
	
	/*
	 * Create a CellDefiner object with the new name
	 */
	public CellDefiner createItem() throws Exception {
		String cellName = cellNameTextField.getText();

		CellDefiner cellDefiner =  null;
		// The panel does no checking of its own; any Throwable from the constructor is logged at
		// info level and rethrown as a plain Exception carrying only its message, which
		// AddCellItemDialog then shows to the user as a warning.
		try {
			cellDefiner =  new CellDefiner(null, cellName);
		} catch (Throwable e) {
			LogUtils.info( getClass() , e.getMessage() );
			throw new Exception(e.getMessage());
		}
		
		return cellDefiner;
		
	}
	private class MyActionListener implements ActionListener{

		public void actionPerformed( ActionEvent e ) {
			getRootPane().getDefaultButton().doClick();			
		}
	}
	
	/**
	 * @return Returns the cellItem.
	 */
	public CellDefiner getCellItem() {
		return cellItem;
	}
}
