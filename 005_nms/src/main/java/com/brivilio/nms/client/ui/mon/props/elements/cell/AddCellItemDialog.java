/*
 * Modal dialog that turns the name typed into a CellItemPanel into a new cell definition and adds
 * it to a shared CellListTableModel. Apply builds the item and hands it to the model, which skips
 * any item whose name is already listed. The dialog stays open after apply, so several cells can
 * be added in one session. Close only disposes the dialog; items already applied stay in the
 * model.
 */
package com.brivilio.nms.client.ui.mon.props.elements.cell;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.CellDefiner;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class AddCellItemDialog extends JDialog {
	private CellItemPanel cellItemPanel;
	private CellListTableModel model;
	
	/**
	 * The model is owned by the caller, and each successful apply changes it directly, so the
	 * caller's table gets the new rows without reading anything back from this dialog.
	 */
	public AddCellItemDialog( Frame frame , CellListTableModel model ) {
		super( frame , MonLabels.ADD_CELL_ITEM , true );
		
		setResizable( false );
		this.model = model ;
		cellItemPanel = new CellItemPanel(  );
		cellItemPanel.setBorder( BorderFactory.createEmptyBorder( 0 , 0 , 0 , 6 ) );
		//Create and initialize the buttons.
		JButton applyButton = new JButton(MonLabels.APPLY);
		JButton closeButton = new JButton(MonLabels.CLOSE);
		
		//do the layout
		JPanel panelActions = PanelsFactory.createOkCancelPanel( applyButton , closeButton );
		getContentPane().add( cellItemPanel, BorderLayout.CENTER );
		getContentPane().add( panelActions , BorderLayout.SOUTH );
		
		//Create an instance of the action to be performed when the button is pressed.
		//Register the action
		AbstractAction actionOk = new OkAction();

		// Setting an action replaces the button's text with the action's name; both actions are
		// named with the same labels as the buttons, so the captions do not change.
		applyButton.setAction( actionOk );
		AbstractAction actionCancel = new CloseAction();
		closeButton.setAction( actionCancel );
		
		pack();
		GuiUtils.installDefaultDialogBehavior( this , applyButton );
	}
	
	/*
	 * Add the cell item from the panel to the model
	 */
	private void apply() {
		CellDefiner item = null;
		// Any failure, including one thrown by the panel while building the item, is logged and
		// shown as a warning over the main frame; the model is not changed and the dialog stays
		// open so the name can be corrected.
		try {
			  item = createCellItem();
		
			  model.addItem( item );
		} catch ( Throwable e ) {
			LogUtils.error(getClass(), "problem in validation of item", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}
	
	private CellDefiner createCellItem() throws Exception{
		return cellItemPanel.createItem();
	}
	
	private class OkAction extends AbstractAction{
		public OkAction() {
			super(MonLabels.APPLY);
		}
		public void actionPerformed( ActionEvent e){
			apply();
		}
	}
	
	private class CloseAction extends AbstractAction{
		public CloseAction() {
			super(MonLabels.CLOSE);
		}
		public void actionPerformed( ActionEvent e){
			close();
		}
	}

	private void close() {
		dispose();
	}
}
