/*
 * Shows a modal dialog where the user picks one inactive category, then reports that choice to the
 * caller once the dialog is hidden. The constructor builds an FBAddCategoryPanel from the given
 * list, connects OK to ok() and Cancel to cancel(), and adds a window listener that clears the
 * choice when the window is closed. Because the dialog is modal, the caller's setVisible(true)
 * blocks until the dialog is hidden. The caller then reads getCategoryToAdd(), which is null after
 * Cancel or a window close.
 */
package com.brivilio.nms.client.ui.facebook.categories;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog for adding a category to the Facebook Traffic Control ui.
 */
public class FBAddCategoryDlg extends JDialog {

	private JButton okButton;
	private JButton cancelButton;
	private FBAddCategoryPanel addCategoryPanel = null;
	/**
	 * Only ok() sets a non-null value here; cancel() and closing the window reset it to null.
	 */
	private FBRevisionDef categoryToAdd = null;
	/**
	 * Constructor
	 * @param parentFrame reference to the parent frame
	 * @param inactiveCategories the categories the user can choose from
	 */
	public FBAddCategoryDlg(Frame parentFrame, ArrayList<FBRevisionDef> inactiveCategories) {		
		super(parentFrame, true);
		setResizable(false);
		// super() has to run first, so a null parent is rejected only after the dialog object
		// exists; JDialog itself would accept a null owner.
		if (null == parentFrame) {
			throw new NullPointerException("parentFrame");
		}
		setTitle( Msgi18n.getString("Facebook.addCategoryDlg.ADD_CATEGORY") );
		okButton = new JButton( Msgi18n.getString("Facebook.PropertiesDlg.SAVE") );
		cancelButton = new JButton( Msgi18n.getString("Facebook.RevisionsDlg.CANCEL") );
		
		// With OK disabled, the user can only cancel or close, so the result always stays null.
		if (!Controller.getInstance().isUserEditingAllowed() ) {
			okButton.setEnabled(false);
		}
		
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		addCategoryPanel = new FBAddCategoryPanel(inactiveCategories);
		addCategoryPanel.constraints.insets = new Insets(2,5,2,5);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add( addCategoryPanel, BorderLayout.CENTER );
		getContentPane().add( okCancelPanel, BorderLayout.SOUTH );
		
		GuiUtils.installDefaultDialogBehavior(this, okButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		
		addWindowListener(new MyWindowAdapter());
	}
	
	/**
	 * Cancel action
	 */
	private void cancel() {
		categoryToAdd = null;
		setVisible( false );
	}
	
	/**
	 * User selected OK
	 */
	private void ok() {
		// This can still be null when the combo box has no entries, and the caller treats that the
		// same as a cancel.
		categoryToAdd = addCategoryPanel.getCategoryToAdd();
		setVisible( false );
	}
	
	// --------------------------------------------------------------
	// Overriding WindowAdapter class 

	private final class MyWindowAdapter extends WindowAdapter {
		public void windowClosing (WindowEvent e) {
			// Closing the window throws away any choice, just as Cancel does.
			categoryToAdd = null;
		}
	}
	
	/**
	 * Returns the category user want to add
	 * @return the selected category, or null if the dialog was cancelled
	 */
	protected FBRevisionDef getCategoryToAdd() {
		return categoryToAdd;
	}
}
